package ir.lorrilix.passenger.typeAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Number> {

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        // A JSON null reads as 0, not null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // nextString also accepts numeric tokens, so both 12 and "12" reach the parsing below.
        String text = in.nextString().trim();
        if (text.isEmpty()) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Decimals truncate toward zero ("12.7" gives 12). Out-of-int values saturate
            // ("3000000000" gives 2147483647). Non-numeric text still throws.
            return (int) Double.parseDouble(text);
        }
    }
}
