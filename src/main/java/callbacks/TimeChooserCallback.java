package callbacks;

/**
 * Single-method interface that receives the chosen value as an int.
 */
public interface TimeChooserCallback {
    void onTimeChosen(int value);
}
