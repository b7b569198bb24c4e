package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.models.TaxiDataResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.hi.passenger.R;
import network.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;
import presenters.CommentPresenter;
import views.CommentView;
import base.BasePresenter;

public class CommentPresenterImpl<V extends CommentView> extends BasePresenter<V> implements CommentPresenter {

    public CommentPresenterImpl(V view, UserSession session) {
        super(view, session);
    }

    private JsonObject travelParams() {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", getSession().getCustomerId());
        object.addProperty("token", getSession().getToken());
        object.addProperty("travel_id", getSession().getTravelId());
        return object;
    }

    @Override
    public void loadCommentTags(final ResponseCallback callback) {
        getRequests().add("comment_tags_req",
                getApi()
                        .getCommentTags(travelParams())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                JsonObject result = response.getResult();
                                if (result != null && result.get("result").getAsBoolean())
                                    callback.onSuccess(result.getAsJsonArray("tags"));
                                else
                                    callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onError(Throwable t) {
                                callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    @Override
    public void loadCommentInfo(final ResponseCallback callback) {
        getRequests().add("comment_info_req",
                getApi()
                        .getCommentInfo(travelParams())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<TaxiDataResponse>() {
                            @Override
                            public void onNext(TaxiDataResponse response) {
                                if (response.isResult())
                                    callback.onSuccess(response);
                                else
                                    callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onError(Throwable t) {
                                callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    @Override
    public void sendComment(JsonArray tagTitles, JsonArray tagValues, String comment, int rating, final ResponseCallback callback) {
        JsonObject object = travelParams();
        object.add("tag_titles", tagTitles);
        object.add("tag_values", tagValues);
        object.addProperty("comment", comment);
        object.addProperty("rate", rating);

        getRequests().add("send_comment_req",
                getApi()
                        .sendComment(object)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<ResultResponse>() {
                            @Override
                            public void onNext(ResultResponse response) {
                                if (response.isResult())
                                    callback.onSuccess();
                                else
                                    callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onError(Throwable t) {
                                callback.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }
}
