/*
 * Connects AboutUsFragment's fields to views found under the source view, and routes clicks on the
 * two URL labels to the fragment's onClick through debouncing listeners. The required lookups
 * throw when an id is missing or has the wrong type. unbind clears every field and listener, and
 * it may run only once.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    /**
     * These are kept so that unbind can remove their click listeners.
     */
    private View viewAboutPageUrl;
    private View viewCompanyPageUrl;

    public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
        this.target = target;

        View view;
        target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
        target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
        target.about_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'about_back_btn'", AppCompatImageView.class);
        target.about_txt = Utils.findRequiredViewAsType(source, R.id.about_txt, "field 'about_txt'", BoldTextView.class);
        target.about_logo = Utils.findRequiredViewAsType(source, R.id.about_logo, "field 'about_logo'", AppCompatImageView.class);
        // A view that is both a field and a click target is found once, cast to the field type,
        // and then given a listener.
        view = Utils.findRequiredView(source, R.id.about_page_url, "field 'about_page_url' and method 'onClick'");
        target.about_page_url = Utils.castView(view, R.id.about_page_url, "field 'about_page_url'", BoldTextView.class);
        viewAboutPageUrl = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // does not open the link twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.company_page_url, "field 'company_page_url' and method 'onClick'");
        target.company_page_url = Utils.castView(view, R.id.company_page_url, "field 'company_page_url'", BoldTextView.class);
        viewCompanyPageUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
        target.no_connection_lay = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'no_connection_lay'", LinearLayout.class);
        target.content_loading = Utils.findRequiredViewAsType(source, R.id.content_loading, "field 'content_loading'", AVLoadingIndicatorView.class);
        target.about_social_media_list = Utils.findRequiredViewAsType(source, R.id.about_social_media_list, "field 'about_social_media_list'", RecyclerView.class);
        target.socialNetworkParent = Utils.findRequiredViewAsType(source, R.id.socialNetworkParent, "field 'socialNetworkParent'", FrameLayout.class);
        // Bound as a plain View, so no cast is needed.
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    }

    @Override
    public void unbind() {
        AboutUsFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ab_main_title = null;
        target.appNameTextView = null;
        target.about_back_btn = null;
        target.about_txt = null;
        target.about_logo = null;
        target.about_page_url = null;
        target.company_page_url = null;
        target.content_layout = null;
        target.no_connection_lay = null;
        target.content_loading = null;
        target.about_social_media_list = null;
        target.socialNetworkParent = null;
        target.view2 = null;

        // Removing the listeners stops the views from holding the fragment through their anonymous
        // callbacks.
        viewAboutPageUrl.setOnClickListener(null);
        viewAboutPageUrl = null;
        viewCompanyPageUrl.setOnClickListener(null);
        viewCompanyPageUrl = null;
    }
}
