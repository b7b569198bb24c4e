/*
 * Screen controller where the passenger rates the driver by stars, picks suggested comment tags
 * and sends a text comment. When the controller is pushed on, it resets the rating bar, shows the
 * driver passed at construction, and asks the presenter for comment tags; loadCommentInfo may
 * later replace the shown driver. The fetched tags are split by star value into five lists, and
 * only after that split does a rating-bar listener swap the grid to the list for the chosen star
 * count. Sending combines the tags selected in the current adapter with the typed text and the
 * rating, and on success calls the host activity's onCommentSent.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import io.sentry.Sentry;

import adapters.CancelReasonAdapter;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.RatingRecord;
import ir.lorrilix.passenger.models.TaxiDataResponse;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.hi.passenger.R;

import java.util.ArrayList;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import network.ResponseCallback;

import helpers.AppUtils;

import presenters.CommentPresenter;

import views.CommentView;

import base.BaseController;

public class CommentController extends BaseController<MainActivity,CommentPresenter> implements CommentView {
    /**
     * Tag lists, one per star value, replaced by each parseComments call; they stay null until the
     * first successful load, which the rating listener checks.
     */
    ArrayList oneStarComments, twoStarComments, threeStarComments, fourStarComments, fiveStarComments;
    View rootView;
    /**
     * Driver shown on screen; set by the constructor and overwritten by every showDriverInfo call,
     * including the one made with the loadCommentInfo result.
     */
    TaxiDataResponse driverInfo;
    @BindView(R.id.comment_layout_driver_name)
    BoldTextView comment_layout_driver_name;
    @BindView(R.id.comment_layout_ratingbar_btn)
    AppCompatRatingBar comment_layout_ratingbar_btn;
    @BindView(R.id.comment_layout_driver_img)
    ImageView comment_layout_driver_img;
    @BindView(R.id.comment_layout_list)
    RecyclerView comment_layout_list;
    @BindView(R.id.comment_layout_connection_btn)
    BoldTextView comment_layout_connection_btn;
    Picasso picasso;
    @BindView(R.id.comment_layout_driver_car_name)
    BoldTextView comment_layout_driver_car_name;
    /**
     * Adapter for the star list currently shown, or null when the rating matches no list;
     * sendComment reads its selection, so changing the rating, which builds a new adapter, drops
     * the tags selected before.
     */
    CancelReasonAdapter commentAdapter = null;
    /**
     * Rebuilt on each send as parallel arrays: index i of tagTitles and of tagValues describe the
     * same selected tag.
     */
    JsonArray tagValues;
    JsonArray tagTitles;

    @BindView(R.id.comment_layout_send_comment_btn)
    CustomDynamicButton comment_layout_send_comment_btn;

    @BindView(R.id.comment_layout_input)
    CustomeEditText comment_layout_input;

    /**
     * Leaves driverInfo null; the first showDriverInfo call then throws inside its try block and
     * nothing is shown until loadCommentInfo answers.
     */
    public CommentController() {
    }

    public CommentController(TaxiDataResponse driverInfo) {
        this.driverInfo = driverInfo;
    }

    /**
     * Retry handler for the connection button, which loadComments makes visible when the tag
     * request fails.
     */
    private void onConnectionButtonClick(View view) {
        loadComments();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.comment_layout, container, false);
        // Status bar colouring needs API 21, and setStatusBarColor only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getHostActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getHostActivity().getWindow().setStatusBarColor(this.getResources().getColor(R.color.colorPrimary_1));
        }
        // Binds the @BindView fields to rootView and hands the Unbinder to the base controller.
        setUnbinder(ButterKnife.bind(this, rootView));
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Builds the comment component and injects this controller; the presenter calls in this
        // class are guarded by null checks on getPresenter().
        injectDependencies();
    }

    /**
     * Does nothing when offline or when no presenter is attached, so the connection button keeps
     * whatever visibility it had.
     */
    public void loadComments() {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            if (getPresenter() != null) {
                getPresenter().loadCommentTags(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... response) {
                        // The view may be unbound by the time the response arrives, so these view
                        // accesses are null-checked.
                        if (comment_layout_connection_btn != null) {
                            comment_layout_connection_btn.setVisibility(View.GONE);
                        }
                        // parseComments fills the five lists synchronously and then calls this
                        // callback, so the rating listener is installed only once tags exist; a
                        // rating picked earlier shows nothing until it changes again.
                        parseComments((JsonArray) response[0], new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... response) {
                                try {
                                    if (comment_layout_ratingbar_btn != null) {
                                        comment_layout_ratingbar_btn.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                            @Override
                                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromuser) {
                                                // Clearing first means a rating that matches no
                                                // case, such as 0, leaves the grid empty.
                                                comment_layout_list.setAdapter(null);

                                                // Ratings are floats and the cast truncates, e.g.
                                                // 4.5 becomes 4 and selects fourStarComments.
                                                int realrating = (int) rating;
                                                commentAdapter = null;
                                                switch (realrating) {
                                                    case 1:
                                                        if (oneStarComments != null)
                                                            commentAdapter = new CancelReasonAdapter(oneStarComments, realrating, getHostActivity().getResources());
                                                        break;
                                                    case 2:
                                                        if (twoStarComments != null)
                                                            commentAdapter = new CancelReasonAdapter(twoStarComments, realrating, getHostActivity().getResources());
                                                        break;
                                                    case 3:
                                                        if (threeStarComments != null)
                                                            commentAdapter = new CancelReasonAdapter(threeStarComments, realrating, getHostActivity().getResources());
                                                        break;
                                                    case 4:
                                                        if (fourStarComments != null)

                                                            commentAdapter = new CancelReasonAdapter(fourStarComments, realrating, getHostActivity().getResources());
                                                        break;
                                                    case 5:
                                                        if (fiveStarComments != null)
                                                            commentAdapter = new CancelReasonAdapter(fiveStarComments, realrating, getHostActivity().getResources());
                                                        break;
                                                }
                                                if (commentAdapter != null) {
                                                    // Two-column grid; a new layout manager is set
                                                    // together with each new adapter.
                                                    comment_layout_list.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));
                                                    comment_layout_list.setAdapter(commentAdapter);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    AppLogger.logException(CommentController.class.getSimpleName(), "getCommentList", e);
                                    Sentry.captureException(e, "getCommentList");
                                }

                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        // Shows the retry button and a generic server error; any exception raised
                        // here is swallowed.
                        try {
                            if (comment_layout_connection_btn != null)
                                comment_layout_connection_btn.setVisibility(View.VISIBLE);
                            App.getInstance().showMessage(AppUtils.getString(R.string.err_server), getHostActivity());
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    public void injectDependencies() {
        // The module wraps this controller so the created presenter reports back to it as its
        // CommentView; the app-wide component is taken from the host activity.
        CommentComponent.builder().commentControllerModule(new CommentControllerModule(this)).appComponent(App.getApp(getHostActivity()).appComponent).build().inject(this);
    }

    public void parseComments(JsonArray response, ResponseCallback callback) {
        // Records with a star value outside 1 to 5 are dropped; an empty array yields five empty
        // lists, so any rating then shows an empty grid.
        ArrayList<RatingRecord> list = JsonHelper.parseZoneList(response.toString());
        // The lists are replaced rather than appended to, so reloading after a retry does not
        // duplicate tags.
        oneStarComments = new ArrayList<>();
        twoStarComments = new ArrayList<>();
        threeStarComments = new ArrayList<>();
        fourStarComments = new ArrayList<>();
        fiveStarComments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RatingRecord ratingRecord = list.get(i);

            if (ratingRecord.getStar() == 1) {
                try {
                    ratingRecord.setText(ratingRecord.getText());
                    ratingRecord.setDate(ratingRecord.getDate());
                    ratingRecord.setId(ratingRecord.getId());
                    ratingRecord.setTime(ratingRecord.getTime());
                } catch (JsonParseException p) {

                }
                oneStarComments.add(ratingRecord);
            } else if (ratingRecord.getStar() == 2) {
                try {
                    ratingRecord.setText(ratingRecord.getText());
                    ratingRecord.setDate(ratingRecord.getDate());
                    ratingRecord.setId(ratingRecord.getId());
                    ratingRecord.setTime(ratingRecord.getTime());
                } catch (JsonParseException p) {

                }
                twoStarComments.add(ratingRecord);
            } else if (ratingRecord.getStar() == 3) {
                try {
                    ratingRecord.setText(ratingRecord.getText());
                    ratingRecord.setDate(ratingRecord.getDate());
                    ratingRecord.setId(ratingRecord.getId());
                    ratingRecord.setTime(ratingRecord.getTime());
                } catch (JsonParseException p) {

                }
                threeStarComments.add(ratingRecord);
            } else if (ratingRecord.getStar() == 4) {
                try {
                    ratingRecord.setText(ratingRecord.getText());
                    ratingRecord.setDate(ratingRecord.getDate());
                    ratingRecord.setId(ratingRecord.getId());
                    ratingRecord.setTime(ratingRecord.getTime());
                } catch (JsonParseException p) {

                }
                fourStarComments.add(ratingRecord);
            } else if (ratingRecord.getStar() == 5) {
                try {
                    ratingRecord.setText(ratingRecord.getText());
                    ratingRecord.setDate(ratingRecord.getDate());
                    ratingRecord.setId(ratingRecord.getId());
                    ratingRecord.setTime(ratingRecord.getTime());
                } catch (JsonParseException p) {

                }
                fiveStarComments.add(ratingRecord);
            }
        }
        // Called with no arguments on the current thread once sorting ends; the caller in
        // loadComments ignores the arguments.
        callback.onSuccess();
    }



    /**
     * Runs on every push-enter; setOnClickListener replaces earlier listeners instead of stacking
     * them, and nothing is set before the view exists.
     */
    public void setClickListeners() {
        if (rootView != null) {

            if (comment_layout_send_comment_btn != null) {
                comment_layout_send_comment_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getNetworkHelper().isConnected()) {
                            // A truncated rating of 0, including the 0 set on push-enter, blocks
                            // sending and shows a toast instead.
                            if ((int) comment_layout_ratingbar_btn.getRating() == 0)
                                showToast(AppUtils.getString(R.string.give_star_toast_txt));
                            else
                                sendComment();
                        } else {
                            App.getInstance().showMessage(AppUtils.getString(R.string.not_connected_toast_txt), getHostActivity());
                        }
                    }
                });
            }
            if (comment_layout_connection_btn != null) {
                comment_layout_connection_btn.setOnClickListener((View v) -> onConnectionButtonClick(v));
            }
        }
    }

    /**
     * true puts the send button into its loading state and false takes it out; skipped when the
     * view or button is gone.
     */
    public void setSendingState(boolean enabled) {
        try {
            if (rootView != null)
                if (comment_layout_send_comment_btn != null) {
                    comment_layout_send_comment_btn.setLoading(enabled);
                }

        } catch (Exception e) {

        }
    }

    private void sendComment() {
        if (getPresenter() != null) {
            if (App.getInstance().getNetworkHelper().isConnected()) {
                // Fresh arrays for each send; with no adapter both stay empty and the comment goes
                // out without tags.
                tagValues = new JsonArray();
                tagTitles = new JsonArray();
                if (commentAdapter != null && commentAdapter.getSelectedIds() != null)
                    for (int i = 0; i < commentAdapter.getSelectedIds().size(); i++) {
                        tagTitles.add(commentAdapter.getSelectedTitles().get(i).toString());
                        tagValues.add(commentAdapter.getSelectedIds().get(i).toString());
                    }
                setSendingState(true);
                // A rating of 0 is sent as 1; otherwise the truncated bar value is sent, e.g. 3.5
                // is sent as 3.
                getPresenter().sendComment(tagTitles, tagValues, comment_layout_input.getText().toString(),
                        (int) comment_layout_ratingbar_btn
                                .getRating() == 0 ? 1 :
                                (int) comment_layout_ratingbar_btn
                                        .getRating(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... response) {
                                try {
                                    setSendingState(false);
                                    // The loading state is cleared before the host activity is
                                    // told the comment was sent.
                                    getHostActivity().onCommentSent();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError(String message) {
                                try {
                                    setSendingState(false);
                                    showError(message);
                                } catch (Exception e) {

                                }
                            }
                        });
            } else {
                // Reached when connectivity is lost between the click check and this one; clears
                // the loading state and shows the no-connection error.
                try {
                    setSendingState(false);
                    showError(AppUtils.getString(R.string.err_internet_no_connection));
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    /**
     * Puts getPlate() in the name view and getModel() in the car-name view, and loads the image
     * from App.socketUrl, a slash and getColor(); Picasso fits and center-crops it, decodes as
     * RGB_565 and shows the grey circle while loading. Any exception, including one from a null
     * response, is swallowed and the remaining views stay unchanged.
     */
    public void showDriverInfo(TaxiDataResponse response) {
        driverInfo = response;
        try {

            comment_layout_driver_name.setText(response.getPlate());

            comment_layout_driver_car_name.setText(response.getModel());
            picasso.load(App.socketUrl + "/" + response.getColor()).fit().
                    centerCrop().
                    config(Bitmap.Config.RGB_565).
                    placeholder(R.drawable.grey_circle).into(comment_layout_driver_img);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStateChanged(ControllerChangeHandler action, ControllerChangeType trigger) {
        super.onStateChanged(action, trigger);
        // Only a push onto this controller reloads; other change types, such as popping back to
        // it, do nothing here.
        if (trigger == ControllerChangeType.PUSH_ENTER) {
            // Resets the stars so the user must rate again before sending.
            if (comment_layout_ratingbar_btn != null)
                comment_layout_ratingbar_btn.setRating(0);
            // Shows the constructor's driver at once; the loadCommentInfo answer below may replace
            // it.
            showDriverInfo(driverInfo);

            loadComments();
            setClickListeners();
            if (getPresenter() != null) {
                getPresenter().loadCommentInfo(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... response) {
                        try {
                            // Only the first element is used, cast to TaxiDataResponse; an empty
                            // array throws inside the try and is logged and reported.
                            if (response != null && response[0] != null)
                                showDriverInfo((TaxiDataResponse) response[0]);
                        } catch (Exception e) {
                            AppLogger.logException(CommentController.class.getSimpleName(), "getCommentInfo", e);
                            Sentry.captureException(e, "getCommentInfo");
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }

    }

    @Override
    protected void onUnbindView(View view) {
        super.onUnbindView(view);


    }

}
