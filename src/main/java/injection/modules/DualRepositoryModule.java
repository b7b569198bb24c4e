/*
 * Holds an OptionsCallback and builds a TravelCostPresenter, exposed as CostCalculator, from two
 * ApiService instances, Picasso, UserSession, Resources and an OptionsCallback.
 */
package injection.modules;

import android.content.res.Resources;
import com.squareup.picasso.Picasso;
import callbacks.CostCalculator;
import callbacks.OptionsCallback;
import network.ApiService;
import session.UserSession;

public class DualRepositoryModule {
    private final OptionsCallback repository;

    public DualRepositoryModule(OptionsCallback repository) {
        this.repository = repository;
    }

    public OptionsCallback getRepository() {
        return repository;
    }

    /**
     * The optionsCallback argument is used exactly as given; the stored repository field is not
     * read here.
     */
    public CostCalculator provideDualPresenter(ApiService apiService, ApiService secondApiService, Picasso picasso, UserSession userSession, Resources resources, OptionsCallback optionsCallback) {
        return new api.TravelCostPresenter(apiService, secondApiService, picasso, userSession, resources, optionsCallback);
    }
}
