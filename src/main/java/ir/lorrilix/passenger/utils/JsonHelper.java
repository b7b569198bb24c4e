package ir.lorrilix.passenger.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.Discount;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.InitResponse;
import ir.lorrilix.passenger.models.LocalizedItem;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.RatingRecord;
import ir.lorrilix.passenger.models.ServiceLocation;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.typeAdapter.IntegerTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class JsonHelper, contains a set of
 * help-methods, for parsing json-string
 */
public class JsonHelper {

    /**
     * Parse address-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of localized-item
     */
    public static ArrayList<LocalizedItem> parseAddressList(String jsonArray) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime. Passing
        // ArrayList.class would produce LinkedTreeMap elements.
        Type arrayListType = new TypeToken<ArrayList<LocalizedItem>>() {
        }.getType();
        Gson addressListGson = new Gson();
        // Gson returns null for null or empty input and throws JsonSyntaxException for malformed
        // input. The same holds for every parse method below.
        return addressListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Parse zone-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of rating-record
     */
    public static ArrayList<RatingRecord> parseZoneList(String jsonArray) {
        Type arrayListType = new TypeToken<ArrayList<RatingRecord>>() {
        }.getType();
        Gson zoneListGson = new Gson();
        return zoneListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Parse trip-info models.
     *
     * @param jsonString the json string
     * @return the models of discount
     */
    public static Discount parseTripInfo(String jsonString) {
        Type discount = new TypeToken<Discount>() {
        }.getType();
        Gson tripInfoGson = new Gson();
        return tripInfoGson.fromJson(jsonString, discount);
    }

    /**
     * Parse rating-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of favorite-place
     */
    public static ArrayList<FavoritePlace> parseRatingList(String jsonArray) {
        Type arrayListType = new TypeToken<ArrayList<FavoritePlace>>() {
        }.getType();
        Gson ratingListGson = new Gson();
        return ratingListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Parse vehicle-info models.
     *
     * @param jsonString the json string
     * @return the models of city
     */
    public static City parseVehicleInfo(String jsonString) {
        Type city = new TypeToken<City>() {
        }.getType();
        Gson vehicleInfoGson = new Gson();
        return vehicleInfoGson.fromJson(jsonString, city);
    }

    /**
     * Parse vehicle-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of city
     */
    public static ArrayList<City> parseVehicleList(String jsonArray) {
        Type arrayListType = new TypeToken<ArrayList<City>>() {
        }.getType();
        Gson vehicleListGson = new Gson();
        return vehicleListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Parse promotion-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of option-item
     */
    public static ArrayList<OptionItem> parsePromotionList(String jsonArray) {
        Type arrayListType = new TypeToken<ArrayList<OptionItem>>() {
        }.getType();
        Gson promotionListGson = new Gson();
        return promotionListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Parse profile models.
     *
     * @param jsonString the json string
     * @return the models of service-type
     */
    public static ServiceType parseProfile(String jsonString) {
        Type serviceType = new TypeToken<ServiceType>() {
        }.getType();
        Gson profileGson = new Gson();
        return profileGson.fromJson(jsonString, serviceType);
    }

    /**
     * Parse tariff-list arraylist.
     *
     * @param jsonArray the json array
     * @return the arraylist of service-location
     */
    public static ArrayList<ServiceLocation> parseTariffList(String jsonArray) {
        Type arrayListType = new TypeToken<ArrayList<ServiceLocation>>() {
        }.getType();
        Gson tariffListGson = new Gson();
        return tariffListGson.fromJson(jsonArray, arrayListType);
    }

    /**
     * Converts a JSONObject to given object
     *
     * @param <T>   the type parameter
     * @param obj   jsonObject to be converted
     * @param clazz the clazz
     * @return the t
     */
    public static <T> T fromJsonObject(JSONObject obj, Class clazz) {
        Gson gson = new Gson();
        // The result is re-serialized through toString and parsed by Gson. The cast is unchecked,
        // so a mismatched T fails with ClassCastException at the caller's assignment.
        return (T) gson.fromJson(obj.toString(), clazz);
    }

    /**
     * Returns the named value as a string. Returns "" when the input is not valid JSON or the key
     * is missing, because getString throws JSONException for a missing key.
     */
    public static String getJsonString(String jsonString, String element) {

        try {
            JSONObject jObj = new JSONObject(jsonString);
            return jObj.getString(element);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parse JSONObject result to the InitResponse
     *
     * @param jsonObject the JSONObject
     * @return the InitResponse model
     */
    public <T> Object parseResult(JSONObject jsonObject) {
        // int and Integer fields are read through IntegerTypeAdapter. The result is always an
        // InitResponse, whatever T is.
        Gson gson=new GsonBuilder()
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class,Integer.class,new IntegerTypeAdapter()))
                .create();
        JsonElement jsonElement=new JsonParser().parse(jsonObject.toString());
        return gson.fromJson(jsonElement,new TypeToken<InitResponse>(){}.getType());
    }

}
