package travel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ir.lorrilix.passenger.utils.JsonResult;
import ir.lorrilix.passenger.utils.RequestItem;

/**
 * Singleton that posts travel updates on the default EventBus.
 */
public final class TravelEventDispatcher {

    private static final TravelEventDispatcher INSTANCE = new TravelEventDispatcher();

    private TravelEventDispatcher() {
    }

    public static TravelEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchTravelState(String state, JSONObject travelData, JSONObject taxiData, boolean enabled) {
        // Subscribers pick this up by the call_back_function name; state carries the travel state.
        EventBus.getDefault().post(new JsonResult("call_back_function", state, travelData, taxiData, enabled));
    }

    public void dispatchNoTravel() {
        // No travel sends no JsonResult; it goes out as add_loading_state with 2 instead.
        EventBus.getDefault().post(new RequestItem("add_loading_state", 2));
    }
}
