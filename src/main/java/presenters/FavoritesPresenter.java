package presenters;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import adapters.FavoritesAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.JsonHelper;

/**
 * Loads the passenger's favourite places into the list adapter as soon as it is created.
 */
public class FavoritesPresenter {
    private final FavoriteListFragment fragment;
    private final FavoritesAdapter adapter;

    public FavoritesPresenter(FavoriteListFragment fragment, FavoritesAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
        // Loading starts in the constructor, so the fragment's dataStore and settings must be set
        // before this presenter is created.
        loadFavorites();
    }

    private void loadFavorites() {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", fragment.dataStore.getCustomerId());
        params.addProperty("token", fragment.dataStore.getToken());

        fragment.settings.getFavoriteList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onNext(JsonResultResponse response) {
                        // Only a result whose result member is a JSON array is parsed. Any other
                        // shape adds nothing but still ends the refresh.
                        if (response.getResult() != null && response.getResult().get("result") instanceof JsonArray) {
                            ArrayList<FavoritePlace> places = JsonHelper.parseRatingList(response.getResult().getAsJsonArray("result").toString());
                            for (FavoritePlace place : places) {
                                // The location elements are passed reversed: index 1 first, then
                                // index 0.
                                adapter.addFavorite(place.getPlaceId(), place.getLocation().get(1), place.getLocation().get(0),
                                        place.getPlaceName(), place.getFavPlaceName());
                            }
                            // An empty array shows the adapter's empty state. A wrong-shaped
                            // response never reaches this check.
                            if (places.isEmpty())
                                adapter.checkEmpty();
                        }
                        fragment.onRefreshDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors call onDataLoaded, while the success path calls onRefreshDone.
                        fragment.onDataLoaded();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
