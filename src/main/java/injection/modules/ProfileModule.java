package injection.modules;

import android.content.res.Resources;
import api.PlaceSearchPresenter;
import com.squareup.picasso.s_2;
import presentation.SearchPresenter;
import presentation.SearchView;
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

    public SearchPresenter provideProfilePresenter(ApiService apiService, s_2 picasso, UserSession userSession, Resources resources, SearchView searchView) {
        return new PlaceSearchPresenter(apiService, picasso, userSession, resources, searchView);
    }
}
