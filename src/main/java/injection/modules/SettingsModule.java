/*
 * Holds a CityListView and builds CityListPresenter objects, typed as CityPresenter, from an
 * ApiService, Picasso, UserSession, Resources and a CityListView.
 */
package injection.modules;

import android.content.res.Resources;
import api.CityListPresenter;
import com.squareup.picasso.Picasso;
import contracts.CityListView;
import contracts.CityPresenter;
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

    /**
     * The cityListView argument is used as passed; the stored repository field is not read here.
     */
    public CityPresenter provideSettingsPresenter(ApiService apiService, Picasso picasso, UserSession userSession, Resources resources, CityListView cityListView) {
        return new CityListPresenter(apiService, picasso, userSession, resources, cityListView);
    }
}
