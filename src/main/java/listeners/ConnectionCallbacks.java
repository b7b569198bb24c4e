package listeners;

import android.util.DisplayMetrics;

import ir.lorrilix.passenger.models.ServiceType;

public interface ConnectionCallbacks {

    /**
     * The implementer fills the passed DisplayMetrics in place.
     */
    void fillDisplayMetrics(DisplayMetrics displayMetrics);

    void onTravelInfoLoaded(ServiceType serviceItem);

    void onRideUpdate(ServiceType serviceType);

    void scrollToCarType(int position);
}
