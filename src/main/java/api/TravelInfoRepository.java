package api;

import network.ApiService;
import session.UserSession;

/**
 * Network access and session of the travel info screen.
 */
public class TravelInfoRepository {
    public final ApiService api;
    public final UserSession session;

    public TravelInfoRepository(ApiService api, UserSession session) {
        this.api = api;
        this.session = session;
    }
}
