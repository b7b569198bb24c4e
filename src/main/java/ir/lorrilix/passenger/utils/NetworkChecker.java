/*
 * Reports whether the device has an active network that is connected or connecting, by asking the
 * context's ConnectivityManager.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    Context context;

    /**
     * Instantiates a new Network checker.
     *
     * @param context the context
     */
    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Is network available boolean.
     *
     * @return the boolean
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network; also true while still connecting, so the link may
        // not yet carry data.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }
}
