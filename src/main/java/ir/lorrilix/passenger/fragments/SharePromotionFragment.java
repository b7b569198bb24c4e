package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.SharePromotionPresenter;
import app.di.SharePromotionComponentImpl;
import injection.modules.SharePromotionFragmentModule;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import network.ApiService;
import session.UserSession;

public class SharePromotionFragment extends BaseFragment {

    public ApiService presenter;
    public UserSession promotion;
    public SharePromotionPresenter loader;

    private ProgressBar progressBar;
    private BoldTextView messageText;
    private BoldTextView inviteCodeText;
    private CustomButton shareButton;
    private CustomButton retryButton;
    private String shareMessage;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        SharePromotionComponentImpl.newBuilder()
                .module(new SharePromotionFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar);

        messageText = new BoldTextView(inflater.getContext(), false, false);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inviteCodeText = new BoldTextView(inflater.getContext(), true, true);
        inviteCodeText.setGravity(Gravity.CENTER);
        inviteCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        inviteCodeText.setPadding(0, padding, 0, padding);
        root.addView(inviteCodeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        shareButton = new CustomButton(inflater.getContext());
        shareButton.setText(R.string.share_dialog_title);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(v -> share());
        root.addView(shareButton);

        retryButton = new CustomButton(inflater.getContext());
        retryButton.setText(R.string.try_aging);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(v -> loadPromotion());
        root.addView(retryButton);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPromotion();
    }

    private void loadPromotion() {
        if (loader == null) {
            showNoNetwork();
            return;
        }
        retryButton.setVisibility(View.GONE);
        setLoading(true);
        loader.loadInviteCode();
    }

    @Override
    public void refresh() {
        if (retryButton != null) {
            loadPromotion();
        }
    }

    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void showPromotion(String primaryMessage, String shareMessage, String inviteCode) {
        this.shareMessage = shareMessage;
        if (messageText == null) {
            return;
        }
        messageText.setText(primaryMessage);
        inviteCodeText.setText(inviteCode);
        shareButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    public void showNoNetwork() {
        if (messageText == null) {
            return;
        }
        setLoading(false);
        messageText.setText(R.string.err_internet_no_connection);
        shareButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void share() {
        if (shareMessage == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(intent, getString(R.string.share_dialog_title)));
    }
}
