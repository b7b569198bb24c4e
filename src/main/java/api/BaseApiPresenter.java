package api;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import ir.lorrilix.passenger.utils.RequestManager;
import network.ApiService;
import session.UserSession;

public abstract class BaseApiPresenter {
    protected ApiService api;
    protected Picasso picasso;
    protected UserSession session;
    protected Resources resources;
    protected RequestManager requests = new RequestManager();
    protected RequestManager requestHelper = requests;

    public BaseApiPresenter(ApiService api, Picasso picasso, UserSession session, Resources resources) {
        this.api = api;
        this.picasso = picasso;
        this.session = session;
        this.resources = resources;
    }
}
