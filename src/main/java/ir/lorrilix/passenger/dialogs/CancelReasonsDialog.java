/*
 * Shows a full-screen dialog that asks the host activity for cancellation reasons, lists them, and
 * sends the chosen reason and any typed text back through ActivityCallback. onCreate binds the
 * views, shows the list spinner and calls loadCancelReasons on the listener. The activity is
 * expected to answer with setReasons or onLoadError, and to call onSendError if a send fails.
 * Tapping the network panel repeats the load. The listener is cleared in onStop, so a retry after
 * that only shows the spinner and reaches no activity.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;

import adapters.ReasonsAdapter;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.models.LocalizedItem;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import java.util.ArrayList;

import listeners.ActivityCallback;
import callbacks.RetryCallback;
import helpers.AppUtils;

public class CancelReasonsDialog extends Dialog implements RetryCallback {


    /**
     * Gives each row a 5 dp top gap and 5 raw pixels on the left and right, with no bottom gap.
     * Only the top value goes through dpToPx, so on a screen with density 3 the top is 15 px while
     * the sides stay 5 px.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = dpToPx(5);
            outRect.right = 5;
            outRect.bottom = 0;
            outRect.left = 5;
        }

        /**
         * Converts dp to pixels with the display metrics of the enclosing dialog's context.
         */
        public int dpToPx(int dp) {
            Resources r = getContext().getResources();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }
    }

    @BindView(R.id.cancel_dialog_accept)
    CustomDynamicButton cancel_dialog_accept;

    @BindView(R.id.cancel_dialog_input)
    CustomeEditText cancel_dialog_input;

    @BindView(R.id.relative_network)
    LinearLayout relative_network;

    @BindView(R.id.cancel_dialog_list)
    RecyclerView recyclerView;

    @BindView(R.id.listLoading)
    RadialProgressView listLoading;

    /**
     * Rebuilt on every submit, so values from an earlier attempt never carry over.
     */
    private JsonArray reasonsArray;

    /**
     * Holds the activity passed to the constructor; onStop sets it to null.
     */
    private ActivityCallback listener;

    private ReasonsAdapter adapter;

    public CancelReasonsDialog(MainActivity activity) {
        super(activity);
        this.listener = activity;
    }

    /**
     * Delegates to onRetry, so the first load and every retry go through the same spinner and
     * request path.
     */
    private void showLoading() {
        onRetry();
    }

    private void onSubmitClicked(View v) {
        // Blocks a submit only when the text is empty and adapter.items is also empty; either one
        // alone is enough to send.
        if (TextUtils.isEmpty(cancel_dialog_input.getText().toString()) && adapter.items.size() == 0) {
            AppUtils.showToast(AppUtils.getString(R.string.selectItem), getContext());
        } else {
            // The accept button stays in its loading state until onSendError switches it back.
            setAcceptLoading(true);
            String item = "";
            String reason = "";
            reasonsArray = new JsonArray();
            // With a selection, index 0 of adapter.items is sent as the item and index 1 becomes
            // the first array entry. The typed text is always appended last, even when empty. So a
            // selection with no text sends [reason, ""], and text alone sends item "" with [text].
            if (adapter.items.size() != 0) {
                item = adapter.items.get(0);
                reason = adapter.items.get(1);
                reasonsArray.add(reason);
            }
            String other = cancel_dialog_input.getText().toString();
            reasonsArray.add(other);
            listener.sendTravelMessage(item, reasonsArray);
        }

    }

    private void onRetryClicked(View v) {
        onRetry();
    }

    private void setupListeners() {
        cancel_dialog_accept.setOnClickListener(this::onSubmitClicked);
        relative_network.setOnClickListener(this::onRetryClicked);
    }

    /**
     * Shows the spinner and hides the retry panel before asking the activity to load the reasons.
     */
    @Override
    public void onRetry() {
        setLoading(true);
        if (listener != null) {
            listener.loadCancelReasons();
        }
    }

    /**
     * Hides the spinner and shows the retry panel; any exception is swallowed, so a late callback
     * does not throw back into the caller.
     */
    public void onLoadError() {
        try {
            setLoading(false);
            relative_network.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the list on only once setupRecyclerView has created the adapter; the spinner and
     * retry panel are hidden either way.
     */
    public void setReasons(ArrayList<LocalizedItem> items) {
        try {
            if (adapter != null) {
                adapter.setItems(items);
            }
            setLoading(false);
            relative_network.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void onSendError() {
        setAcceptLoading(false);
    }

    /**
     * onSubmitClicked reads adapter.items, so this must run before the accept button can be used.
     */
    public void setupRecyclerView() {
        adapter = new ReasonsAdapter(getContext().getResources(), CancelReasonsDialog.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);
    }

    void setAcceptLoading(boolean load) {
        try {
            if (cancel_dialog_accept != null) {
                cancel_dialog_accept.setLoading(load);
            }
        } catch (Exception e) {
        }
    }


    /**
     * With true, shows the spinner and hides the retry panel. With false, it only hides the
     * spinner and leaves the panel to onLoadError or setReasons.
     */
    public void setLoading(boolean load) {
        try {
            if (load) {
                listLoading.setVisibility(View.VISIBLE);
                if (relative_network != null) {
                    relative_network.setVisibility(View.GONE);
                }
                if (listLoading != null) {
                    listLoading.setVisibility(View.VISIBLE);
                }
            } else {
                listLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_travel);
        ButterKnife.bind(this);
        // Makes the dialog fill the screen and drops the window background; the window is sized
        // after the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        // The load request goes out before setupRecyclerView creates the adapter, and setReasons
        // skips the adapter while it is still null.
        showLoading();
        setupListeners();
        setupRecyclerView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, onRetry no longer calls the activity.
        listener = null;
    }
}
