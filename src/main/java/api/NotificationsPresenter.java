/*
 * Loads the paged notifications list for the message box. When the first page arrives, it tells
 * the server the newest notification id in that page. loadMessages checks connectivity, sends the
 * page request and reports the result to the view as an empty result, a received page or an error.
 * Page 1 also triggers fetchNewerNotifications. Both requests go through the base presenter's API
 * and request manager under the same key, and both deliver on the main thread.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.NotificationItem;
import ir.lorrilix.passenger.models.NotificationList;
import ir.lorrilix.passenger.models.ServerResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;
import session.UserSession;
import helpers.AppUtils;
import contracts.MessageBoxPresenterContract;
import views.NotificationsView;
import base.BasePresenter;

import java.util.ArrayList;

public class NotificationsPresenter<V extends NotificationsView> extends BasePresenter<V> implements MessageBoxPresenterContract<V> {
    public NotificationsPresenter(V view, UserSession session) {
        super(view, session);
    }

    @Override
    public void loadMessages(final int page) {
        JsonObject object = new JsonObject();
        object.addProperty("page", page);
        // The page size sent in the request is the value of App.maxRetries.
        object.addProperty("per_page", App.maxRetries);
        object.addProperty("customer_id", getSession().getCustomerId());
        object.addProperty("token", getSession().getToken());
        object.addProperty("is_android", true);

        if (App.getInstance().getNetworkHelper().isConnected()) {
            getRequests().add("notifications_list_req",
                    getApi()
                            .notificationsList(object)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new ApiSubscriber<NotificationList>() {
                                @Override
                                public void onNext(NotificationList data) {
                                    // Exceptions thrown while handling the page are caught and
                                    // ignored, so a malformed response leads to no view call at
                                    // all.
                                    try {
                                        // A one-shot flag: the next response that arrives while it
                                        // is set clears it and posts a sticky newMessagesSeen
                                        // event on the default EventBus. Later responses skip this
                                        // step until the flag is set again.
                                        if (App.isPlaybackReady) {
                                            App.isPlaybackReady = false;
                                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RequestItem("newMessagesSeen"));

                                        }
                                        ArrayList<NotificationItem> notifications = data.getNotifications();
                                        // An empty first page means there are no notifications at
                                        // all. An empty later page is still passed to
                                        // onMessagesReceived, as an empty list.
                                        if (notifications.size() == 0 && page == 1) {
                                            getView().onEmptyResult();
                                        } else {
                                            if (page == 1) {
                                                // On page 1 the first item's id is sent as the last
                                                // pushed message. This comes after the empty check,
                                                // because get(0) on an empty list would throw.
                                                fetchNewerNotifications(notifications.get(0).getNotificationId());
                                            }
                                            if (isViewAttached())
                                                getView().onMessagesReceived(page, notifications);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    try {
                                        // A failed request reports the page with the server-error
                                        // text and 0 as the third argument.
                                        if (isViewAttached())
                                            getView().onRequestError(page, AppUtils.getString(R.string.err_server), 0);
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
        } else {
            if (isViewAttached())
                getView().onConnectionError(page);
        }

    }

    /**
     * Sends the given id as last_pushed_message. The response and any failure are ignored, so the
     * request itself is the only effect. It is registered under the same key as the page request.
     */
    public void fetchNewerNotifications(String lastSeenId) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", getSession().getCustomerId());
        object.addProperty("token", getSession().getToken());
        object.addProperty("last_pushed_message", lastSeenId);

        getRequests().add("notifications_list_req",
                getApi()
                        .fetchNewerNotifications(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<ServerResponse>() {
                            @Override
                            public void onNext(ServerResponse data) {
                            }

                            @Override
                            public void onError(Throwable t) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }
}
