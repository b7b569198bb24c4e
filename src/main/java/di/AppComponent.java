package di;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import network.ApiService;
import okhttp3.OkHttpClient;
import session.UserSession;

/**
 * Several getters below are aliases. The ApiService aliases do not all share one getter:
 * apiService, router and configService each use a different one.
 */
public interface AppComponent {

    ApiService getServiceRepository();

    ApiService getRepository();

    ApiService getNetworkRepository();

    Picasso getPicasso();

    Picasso getPicassoInstance();

    OkHttpClient getOkHttpClient();

    Resources getResources();

    UserSession getSessionManager();

    default UserSession getUserSession() {
        return getSessionManager();
    }

    default UserSession userSession() {
        return getSessionManager();
    }

    /**
     * Resolves through getRepository, not getServiceRepository or getNetworkRepository.
     */
    default ApiService apiService() {
        return getRepository();
    }

    default ApiService router() {
        return getServiceRepository();
    }

    default ApiService configService() {
        return getNetworkRepository();
    }

    default Picasso picasso() {
        return getPicasso();
    }

    default Picasso imageLoader() {
        return getPicasso();
    }

    /**
     * This is the only Picasso alias that uses getPicassoInstance; picasso, imageLoader and
     * commentDependency all use getPicasso.
     */
    default Picasso imageCache() {
        return getPicassoInstance();
    }

    default Picasso commentDependency() {
        return getPicasso();
    }

    default Resources resources() {
        return getResources();
    }

    /**
     * Returns the same Resources as resources(), whatever its name suggests.
     */
    default Resources connectionManager() {
        return getResources();
    }
}
