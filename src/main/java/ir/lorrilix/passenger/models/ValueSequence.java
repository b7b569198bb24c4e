/*
 * Holds an active flag and an ordered list of integer values. Its methods step forward or back
 * through that list from a current value.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class ValueSequence implements Serializable {
    @Expose
    @SerializedName("active")
    boolean active;
    @Expose
    @SerializedName("values")
    ArrayList<Integer> values;

    public int getNextValue(int currentValue) {
        int index = values.indexOf(currentValue);
        // With values [5, 10, 15], 10 gives 15 and 15 stays 15. An absent value such as 7 has
        // index -1, so it gives the first value, 5. An empty list returns the current value.
        return index == values.size() - 1 ? currentValue : values.get(index + 1);
    }

    public int getPreviousValue(int currentValue) {
        int index = values.indexOf(currentValue);
        // With [5, 10, 15], 10 gives 5, while 5 or an absent value such as 7 gives 0.
        return index <= 0 ? 0 : values.get(index - 1);
    }

    public int indexOfValue(int value) {
        return values.indexOf(value);
    }

    public ArrayList<Integer> getValues() {
        return values;
    }

    public boolean isActive() {
        return active;
    }

    public void sortValues() {
        // Sorts the list in place in ascending order, so next and previous then step upward and
        // downward by size.
        Collections.sort(values);
    }
}
