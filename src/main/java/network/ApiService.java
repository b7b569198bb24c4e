package network;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import ir.lorrilix.passenger.ChangeLanguage.ChangeLanguageResponse;
import ir.lorrilix.passenger.models.ArrayResponse;
import ir.lorrilix.passenger.models.ConfigResponse;
import ir.lorrilix.passenger.models.DataResponse;
import ir.lorrilix.passenger.models.JsonDataResponse;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.ListResponse;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.models.MessageList;
import ir.lorrilix.passenger.models.NotificationList;
import ir.lorrilix.passenger.models.ObjectResponse;
import ir.lorrilix.passenger.models.PaymentResponse;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.models.ServerResponse;
import ir.lorrilix.passenger.models.TaxiDataResponse;
import ir.lorrilix.passenger.models.TransactionList;
import ir.lorrilix.passenger.models.TravelRequest;
import ir.lorrilix.passenger.models.TravelsResponse;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.WalletResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for the passenger backend. Every call is a POST with a body, resolved against
 * the Retrofit instance's base URL. The returned Observables are cold, so each subscription sends
 * a new request.
 */
public interface ApiService {

    // sign-in

    @POST("api/passenger/user_request")
    Observable<JsonResultResponse> postUserRequest(@Body JsonObject body);

    @POST("api/passenger/verify_code")
    Observable<JsonResultResponse> verifyCode(@Body JsonObject body);

    @POST("api/passenger/resend_code")
    Observable<JsonResultResponse> resendCode(@Body JsonObject body);

    @POST("api/passenger/app_options")
    Observable<JsonResultResponse> getOptions(@Body JsonObject body);

    // config and user

    @POST("api/passenger/check_update")
    Observable<ConfigResponse> checkUpdate(@Body JsonObject body);

    @POST("api/passenger/user_info")
    Observable<JsonResultResponse> getUserInfo(@Body JsonObject body);

    @POST("api/passenger/change_user_info")
    Observable<ResultResponse> changeUserInfo(@Body JsonObject body);

    /**
     * The customer id goes into the URL path as well as the body. Retrofit URL-encodes the path
     * value and rejects a null one when the call is built.
     */
    @POST("api/passenger/change_language/{customer_id}")
    Observable<ChangeLanguageResponse> changeLanguage(@Path("customer_id") String customerId, @Body JsonObject body);

    @POST("api/passenger/push_id")
    Observable<ResultResponse> sendPushId(@Body JsonObject body);

    // cities

    @POST("api/passenger/current_city")
    Observable<ObjectResponse> getCurrentCity(@Body JsonObject body);

    @POST("api/passenger/select_city")
    Observable<ObjectResponse> setSelectedCity(@Body JsonObject body);

    @POST("api/passenger/cities")
    Observable<ObjectResponse> getCitiesList(@Body JsonObject body);

    // places and favourites

    @POST("api/passenger/favorites")
    Observable<JsonResultResponse> getFavoriteList(@Body JsonObject body);

    @POST("api/passenger/add_favorite")
    Observable<JsonResultResponse> addFavorite(@Body JsonObject body);

    @POST("api/passenger/remove_favorite")
    Observable<JsonResultResponse> removeFavorite(@Body JsonObject body);

    @POST("api/passenger/center_marker_address")
    Observable<JsonResultResponse> getCenterMarkerAddress(@Body JsonObject body);

    /**
     * Same endpoint and response type as getCenterMarkerAddress, so both methods send an identical
     * request.
     */
    @POST("api/passenger/center_marker_address")
    Observable<JsonResultResponse> centerMarkerAddress(@Body JsonObject body);

    @POST("api/passenger/auto_complete_search")
    Observable<JsonResultResponse> autoCompleteSearch(@Body JsonObject body);

    // taxis, services, cost

    @POST("api/passenger/around_taxies")
    Observable<JsonResultResponse> getAroundTaxies(@Body LocationRequest2 body);

    /**
     * Unlike getAroundTaxies, which posts a typed LocationRequest2, this one takes a free-form
     * JSON body.
     */
    @POST("api/passenger/around_taxies_by_service")
    Observable<JsonResultResponse> getAroundTaxisByService(@Body JsonObject body);

    @POST("api/passenger/service_types")
    Observable<ListResponse> getServiceTypes(@Body JsonObject body);

    @POST("api/passenger/service_type")
    Observable<JsonDataResponse> getServiceType(@Body JsonObject body);

    /**
     * calculateTravelCost and getTravelCost post the same TripRequest to the same path. The
     * Retrofit converter serializes the typed body.
     */
    @POST("api/passenger/travel_cost")
    Observable<JsonResultResponse> calculateTravelCost(@Body TripRequest body);

    @POST("api/passenger/travel_cost")
    Observable<JsonResultResponse> getTravelCost(@Body TripRequest body);

    @POST("api/passenger/check_discount_code")
    Observable<ObjectResponse> checkDiscountCode(@Body JsonObject body);

    // travels

    @POST("api/passenger/save_travel")
    Observable<JsonResultResponse> saveTravel(@Body TravelRequest body);

    @POST("api/passenger/update_travel")
    Observable<JsonResultResponse> updateTravel(@Body JsonObject body);

    /**
     * Posts to the travel_info endpoint and returns the same wrapper as the other travel calls.
     */
    @POST("api/passenger/travel_info")
    Observable<JsonResultResponse> updateTravelInfo(@Body JsonObject body);

    @POST("api/passenger/cancel_reasons")
    Observable<ArrayResponse> getTravelCancelReasons(@Body JsonObject body);

    @POST("api/passenger/cancel_travel")
    Observable<ResultResponse> cancelTravel(@Body JsonObject body);

    @POST("api/passenger/secure_call")
    Observable<ResultResponse> secureCall(@Body JsonObject body);

    /**
     * Travel history and scheduled travels share the TravelsResponse shape, so the same
     * payload/result parsing applies to both.
     */
    @POST("api/passenger/travels")
    Observable<TravelsResponse> getTravelsList(@Body JsonObject body);

    @POST("api/passenger/scheduled_travels")
    Observable<TravelsResponse> getScheduledTravels(@Body JsonObject body);

    @POST("api/passenger/cancel_scheduled_travel")
    Observable<JsonResultResponse> cancelScheduledTravel(@Body JsonObject body);

    @POST("api/passenger/edit_scheduled_travel")
    Observable<DataResponse> editScheduledTravel(@Body JsonObject body);

    // comment

    @POST("api/passenger/comment_tags")
    Observable<JsonResultResponse> getCommentTags(@Body JsonObject body);

    @POST("api/passenger/comment_info")
    Observable<TaxiDataResponse> getCommentInfo(@Body JsonObject body);

    @POST("api/passenger/send_comment")
    Observable<ResultResponse> sendComment(@Body JsonObject body);

    // wallet and payment

    @POST("api/passenger/wallet")
    Observable<WalletResponse> getWallet(@Body JsonObject body);

    /**
     * Same endpoint and response as getWallet.
     */
    @POST("api/passenger/wallet")
    Observable<WalletResponse> wallet(@Body JsonObject body);

    @POST("api/passenger/first_payment")
    Observable<PaymentResponse> firstPaymentRequest(@Body JsonObject body);

    /**
     * Same endpoint and response as firstPaymentRequest.
     */
    @POST("api/passenger/first_payment")
    Observable<PaymentResponse> firstPayment(@Body JsonObject body);

    /**
     * Payment verification answers in WalletResponse, the same shape as the wallet endpoint.
     */
    @POST("api/passenger/verify_payment")
    Observable<WalletResponse> verifyPayment(@Body JsonObject body);

    /**
     * Paged by the page and per_page fields that the caller puts in the body, for example
     * TransactionLoader.
     */
    @POST("api/passenger/transactions")
    Observable<TransactionList> getTransactions(@Body JsonObject body);

    // messages, support, about, invite

    @POST("api/passenger/notifications")
    Observable<NotificationList> notificationsList(@Body JsonObject body);

    /**
     * Returns the generic ServerResponse, not the NotificationList of the full list.
     */
    @POST("api/passenger/newer_notifications")
    Observable<ServerResponse> fetchNewerNotifications(@Body JsonObject body);

    @POST("api/passenger/support_list")
    Observable<MessageList> getSupportList(@Body JsonObject body);

    @POST("api/passenger/send_feedback")
    Observable<ResultResponse> sendFeedback(@Body JsonObject body);

    @POST("api/passenger/about_us")
    Observable<JsonResultResponse> getAboutUs(@Body JsonObject body);

    @POST("api/passenger/invite_code")
    Observable<JsonResultResponse> getInviteCode(@Body JsonObject body);
}
