package contracts;

import com.google.gson.JsonArray;

public interface SearchView {
    /**
     * Results arrive as a raw Gson JsonArray; each implementation parses the fields itself.
     */
    void onAddressesLoaded(JsonArray places);

    void onError(String message);
}
