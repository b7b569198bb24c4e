/*
 * Shows a support screen where the user picks a topic from a server-loaded list, then writes and
 * sends a message about it, or dials a support number that arrives with the list. onAttach injects
 * dependencies, onCreateView inflates the layout, and onActivityCreated binds views, wires
 * listeners and starts loading when the network is up. loadSupportItems fills the ChoiceAdapter;
 * tapping a row stores selectedItemId and swaps the chooser for the message form, and onClose
 * swaps back. The isSending flag and setSending keep one send in flight at a time and switch the
 * send button between spinner and label.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.MessageItem;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.DialogHolder;
import ir.hi.passenger.R;

import java.util.ArrayList;

import api.SupportPresenter2;
import injection.modules.SupportFragmentModule;
import app.di.SupportFragmentComponentImpl;
import session.UserSession;
import helpers.AppUtils;
import network.ResponseCallback;

public class SupportFragment extends BaseFragment {
    View rootView;
    SupportPresenter2 supportPresenter;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    /**
     * Stays null until the support list loads; each successful load replaces it with a fresh
     * adapter over the copied items.
     */
    ChoiceAdapter adapter = null;
    UserSession supportModel;

    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.progressBar)
    RadialProgressView progressView;
    @BindView(R.id.support_list_loading)
    public AVLoadingIndicatorView support_list_loading;
    @BindView(R.id.support_tell_btn)
    CustomButton support_tell_btn;
    @BindView(R.id.support_send_btn)
    FrameLayout support_send_btn;
    @BindView(R.id.sp_edt_description)
    EditText edt_description;
    @BindView(R.id.sp_send_text_layout)
    ScrollView sp_send_text_layout;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView sp_back_btn;
    @BindView(R.id.sp_choose_item_layout)
    FrameLayout sp_choose_item_layout;
    @BindView(R.id.sp_list_view)
    ListView sp_list_view;
    @BindView(R.id.sp_txt_title)
    BoldTextView sp_txt_title;
    @BindView(R.id.sp_txt_explaination)
    TextView sp_txt_explaination;
    @BindView(R.id.sendTextView)
    BoldTextView sendTextView;
    /**
     * Filled from the second value of the list response and used to build the dial URI, so it is
     * null until a load succeeds.
     */
    String phoneNumber;
    private Unbinder unbinder;
    private DrawerActivity drawerActivity;

    /**
     * Empty until a row is tapped; bindRow sets it to that row's message id, and onSendClicked
     * sends it with the text.
     */
    private String selectedItemId = "";
    ArrayList<MessageItem> items;
    /**
     * True from the moment a send starts until showError or clearInput resets it through
     * setSending(false).
     */
    private boolean isSending=false;

    public SupportFragment() {
        new DialogHolder();
    }

    /**
     * Asks the presenter for the topic list; on success it fills the list view, reveals the call
     * button and hides the loader, and on error it hides the loader and shows the message.
     */
    private void loadSupportItems() {
        supportPresenter.loadSupportList(new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                try {
                    // The callback passes the item list first and the support phone number second;
                    // a wrong type or a missing value throws and is swallowed, leaving the screen
                    // as it was.
                    ArrayList<MessageItem> loadedItems = (ArrayList<MessageItem>) args[0];
                    phoneNumber = (String) args[1];
                    // Copies into a new list so the adapter owns its own list rather than the one
                    // the callback returned.
                    items = new ArrayList<>();
                    for (int i = 0; i < loadedItems.size(); i++) {
                        items.add(loadedItems.get(i));
                    }

                    adapter = new ChoiceAdapter(items);
                    // Each bound view is checked for null because a late response can arrive after
                    // onDestroyView, when the unbinder has cleared these fields.
                    if (sp_list_view != null)
                        sp_list_view.setAdapter(adapter);
                    if (support_tell_btn != null)
                        support_tell_btn.setVisibility(View.VISIBLE);
                    if (support_list_loading != null)
                        support_list_loading.smoothToHide();

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(String errorMsg) {
                try {
                    if (support_list_loading != null)
                        support_list_loading.smoothToHide();

                } catch (Exception ignored) {
                }
                // Sits outside the try so the error is still shown even if hiding the loader
                // throws.
                App.getInstance().showMessage(errorMsg, getDrawer());
            }
        });
    }

    private void onBackClicked(View view) {
        getDrawer().onBackPressed();

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void onCallClicked(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);

    }

    private void onSendClicked(View view) {
        // A second tap while a send is running returns here, so two quick taps send one message.
        if (isSending) return;
        setSending(true);

        // Only text that is exactly empty is rejected; text made only of spaces passes and is
        // sent. showError also clears the sending state that was just set.
        if (edt_description.getText().toString().equals("")) {
            showError(getResources().getString(R.string.err_text_is_empty));
            return;
        }
        // With no connection nothing is sent, and showError resets the sending state so the button
        // works again.
        if (App.getInstance().getNetworkHelper().isConnected())
            supportPresenter.sendFeedback(edt_description.getText().toString(), selectedItemId, new ResponseCallback() {
                @Override
                public void onSuccess(Object... args) {
                    App.getInstance().showMessage(AppUtils.getString(R.string.sendMessageoSupport), getDrawer());


                    // Resets the sending state and empties the field, so the next message starts
                    // blank.
                    clearInput();
                }

                @Override
                public void onError(String errorMsg) {
                    showError(errorMsg);

                }
            });
        else {
            showError(getResources().getString(R.string.err_internet_no_connection));
        }
    }

    /**
     * Retries the list load from the network banner, and only when a connection is now present;
     * otherwise the tap does nothing.
     */
    private void onRetryClicked(View view) {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            relative_network.setVisibility(View.GONE);
            if (support_list_loading != null)
                support_list_loading.smoothToShow();
            loadSupportItems();
        }
    }

    private void bindClickListeners() {
        sp_back_btn.setOnClickListener(view -> SupportFragment.this.onBackClicked(view));
        support_tell_btn.setOnClickListener(view -> SupportFragment.this.onCallClicked(view));
        support_send_btn.setOnClickListener(view -> SupportFragment.this.onSendClicked(view));
    }

    /**
     * Starts the first load only when connected; the retry listener is attached either way so the
     * banner can start a later load.
     */
    private void initContent() {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            try {
                relative_network.setVisibility(View.GONE);
                if (support_list_loading != null)
                    support_list_loading.smoothToShow();
                loadSupportItems();
            } catch (Exception ignored) {
            }
        }
        relative_network.setOnClickListener(view -> SupportFragment.this.onRetryClicked(view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.support_layout, container, false);

        return rootView;
    }


    /**
     * Drops the cached activity and presenter so neither outlives the fragment; getDrawer then
     * falls back to getActivity.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        drawerActivity = null;
        supportPresenter = null;
    }

    /**
     * Detaches the presenter from this fragment and cancels the tagged request before the views
     * are unbound, so a pending response does not reach cleared fields.
     */
    @Override
    public void onDestroyView() {

        try {
            if (supportPresenter != null) {
                if (supportPresenter.requestHelper != null) {
                    supportPresenter.fragment = null;
                    supportPresenter.requestHelper.cancelRequest("about_us_req");
                }
            }
        } catch (Exception ignored) {
        }

        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Prefers the activity cached in onAttach and falls back to getActivity once onDestroy has
     * cleared it.
     */
    public DrawerActivity getDrawer() {
        if (drawerActivity == null)
            return (DrawerActivity) getActivity();
        else
            return drawerActivity;
    }


    /**
     * When the message form is open, goes back to the topic list and restores the call button and
     * its label; otherwise it hands back navigation to the activity's own back handling.
     */
    @Override
    public void onClose() {
        super.onClose();
        if (sp_send_text_layout.getVisibility() == View.VISIBLE) {
            support_tell_btn.setText(AppUtils.getString(R.string.callSupport));
            sp_send_text_layout.setVisibility(View.GONE);
            sp_choose_item_layout.setVisibility(View.VISIBLE);
            support_tell_btn.setVisibility(View.VISIBLE);
        } else {
            try {
                getDrawer().superOnBackPressed();

            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Adapter for the topic list; each row shows a title and, when tapped, opens the message form
     * for that topic.
     */
    class ChoiceAdapter extends ArrayAdapter<MessageItem> {

        ArrayList<MessageItem> items;

        ChoiceAdapter(ArrayList<MessageItem> items) {
            super(getDrawer(), R.layout.support_list_row, items);
            this.items = items;
        }

        /**
         * Bind adapter data to UI element
         *
         * @param position position of the row
         * @param theView  view of the row
         */
        private void bindRow(final int position, final View theView) {
            ((BoldTextView) theView.findViewById(R.id.support_row_txt)).setText(items.get(position).getTitle());
            // The listener is set again on every bind, so a recycled row always acts on the
            // position it now shows.
            theView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    support_tell_btn.setVisibility(View.GONE);
                    // Choosing a topic records its id for the next send and fills the form's title
                    // and explanation from the same item.
                    selectedItemId = items.get(position).getMessageId();
                    sp_txt_title.setText(items.get(position).getTitle());
                    sp_txt_explaination.setText(items.get(position).getExplanation());
                    sp_choose_item_layout.setVisibility(View.GONE);
                    sp_send_text_layout.setVisibility(View.VISIBLE);
                }
            });
        }

        private View createRowView(final ViewGroup parent) {
            Activity activity = getDrawer();
            LayoutInflater inflater = activity.getLayoutInflater();
            return inflater.inflate(R.layout.support_list_row, parent, false);
        }

        /**
         * Reuses a recycled row when ListView passes one and inflates a new row only when it
         * passes null.
         */
        @Override
        public View getView(final int position, View theView, final ViewGroup parent) {
            if (theView == null)
                theView = createRowView(parent);
            bindRow(position, theView);
            return theView;
        }

    }

    /**
     * Resets the sending state before showing the message, so every failure path leaves the send
     * button usable.
     */
    public void showError(String errorMsg) {
        setSending(false);
        App.getInstance().showMessage(errorMsg, getDrawer());
    }

    public void clearInput() {
        setSending(false);
        try {
            if (edt_description != null)
                edt_description.setText("");
        } catch (Exception ignored) {

        }
    }

    /**
     * The order matters: views must be bound before listeners and content use them, and the title
     * is set last from a string resource.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        bindClickListeners();
        initContent();
        ab_main_title.setText(AppUtils.getString(R.string.support));
    }

    /**
     * Builds the fragment's component from a module holding this fragment and the app-wide
     * component, then injects; this runs before onActivityCreated, which starts the load.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        SupportFragmentComponentImpl.builder()
                .supportFragmentModule(new SupportFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent).build()
                .inject(this);
    }

    /**
     * Sending shows the spinner in place of the send label; not sending restores the label.
     */
    private void setSending(boolean isSending) {
        this.isSending=isSending;
        if(isSending) {
            progressView.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.GONE);
        }else {
            progressView.setVisibility(View.GONE);
            sendTextView.setVisibility(View.VISIBLE);
        }

    }
}
