package injection.modules;

import android.content.res.Resources;
import api.CityListPresenter;
import com.squareup.picasso.s_2;
import presentation.CityListView;
import presentation.CityPresenter;
import network.ApiService;
import session.UserSession;

public class SettingsModule {
    private final CityListView repository;

    public SettingsModule(CityListView repository) {
        this.repository = repository;
    }

    public CityListView getRepository() {
        return repository;
    }

    public CityPresenter provideSettingsPresenter(ApiService apiService, s_2 picasso, UserSession userSession, Resources resources, CityListView cityListView) {
        return new CityListPresenter(apiService, picasso, userSession, resources, cityListView);
    }
}
