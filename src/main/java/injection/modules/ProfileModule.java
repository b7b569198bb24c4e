/*
 * Holds a SearchView and builds PlaceSearchPresenter objects, typed as SearchPresenter, from an
 * ApiService, Picasso, UserSession, Resources and a SearchView.
 */
package injection.modules;

import android.content.res.Resources;
import api.PlaceSearchPresenter;
import com.squareup.picasso.Picasso;
import contracts.SearchPresenter;
import contracts.SearchView;
import network.ApiService;
import session.UserSession;

public class ProfileModule {
    private final SearchView repository;

    public ProfileModule(SearchView repository) {
        this.repository = repository;
    }

    public SearchView getRepository() {
        return repository;
    }

    /**
     * Uses the searchView argument exactly as given; the stored repository field is not read here.
     */
    public SearchPresenter provideProfilePresenter(ApiService apiService, Picasso picasso, UserSession userSession, Resources resources, SearchView searchView) {
        return new PlaceSearchPresenter(apiService, picasso, userSession, resources, searchView);
    }
}
