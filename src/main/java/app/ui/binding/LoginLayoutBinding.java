/*
 * Binds the login_layout tree, which holds a phone-number field, an error text, a progress view
 * and a terms link, to typed references. inflate builds the tree and delegates to bind. bind looks
 * up fourteen children in a fixed order and throws on the first one that is missing, naming it.
 * The constructor keeps the root and nine of those views as fields; several fields carry names
 * that differ from their layout IDs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.utils.BoldEditText;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.SimpleTextView;
import ir.hi.passenger.R;

public final class LoginLayoutBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView backImageView;

    /**
     * Bound from R.id.errorTextView, so searching the layout for errorText finds nothing.
     */
    @NonNull
    public final BoldTextView errorText;

    @NonNull
    public final FrameLayout loginButton;

    /**
     * Bound from R.id.loginTextRelativeLayout.
     */
    @NonNull
    public final RelativeLayout loginTextLayout;

    @NonNull
    public final BoldEditText phoneNumberEditText;

    @NonNull
    public final TextInputLayout phoneNumberInputLayout;

    @NonNull
    public final RadialProgressView progressBar;

    /**
     * Bound from R.id.temsLinkLayout, spelled that way in the layout.
     */
    @NonNull
    public final RelativeLayout termsLinkLayout;

    /**
     * Bound from R.id.termTextView.
     */
    @NonNull
    public final SimpleTextView termText;

    /**
     * Parameters follow bind's lookup order. arrowImageText, arrowImageView, contryCode,
     * descVerificationCodeTextView and enterNumberTextView are required by bind but not stored
     * here.
     */
    private LoginLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull BoldTextView arrowImageText,
            @NonNull AppCompatImageView arrowImageView,
            @NonNull AppCompatImageView backImageView,
            @NonNull BoldTextView contryCode,
            @NonNull BoldTextView descVerificationCodeTextView,
            @NonNull BoldTextView enterNumberTextView,
            @NonNull BoldTextView errorText,
            @NonNull FrameLayout loginButton,
            @NonNull RelativeLayout loginTextLayout,
            @NonNull BoldEditText phoneNumberEditText,
            @NonNull TextInputLayout phoneNumberInputLayout,
            @NonNull RadialProgressView progressBar,
            @NonNull RelativeLayout termsLinkLayout,
            @NonNull SimpleTextView termText) {
        this.rootView = rootView;
        this.backImageView = backImageView;
        this.errorText = errorText;
        this.loginButton = loginButton;
        this.loginTextLayout = loginTextLayout;
        this.phoneNumberEditText = phoneNumberEditText;
        this.phoneNumberInputLayout = phoneNumberInputLayout;
        this.progressBar = progressBar;
        this.termsLinkLayout = termsLinkLayout;
        this.termText = termText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only lends layout parameters during inflation. The root is added by hand only
     * when attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginLayoutBinding bind(@NonNull View rootView) {
        // After a break, id still holds the ID of the failed lookup, and the message below is
        // built from it.
        int id;
        // Every lookup breaks out of this block on null, so only the first missing view in this
        // order is reported. Example: if arrowImageText is present but arrowImageView is not, the
        // exception names arrowImageView even when later views such as progressBar are also
        // missing.
        missingId:
        {
            id = R.id.arrowImageText;
            BoldTextView arrowImageText = ViewBindings.findChildViewById(rootView, id);
            if (arrowImageText == null) {
                break missingId;
            }

            id = R.id.arrowImageView;
            AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (arrowImageView == null) {
                break missingId;
            }

            id = R.id.backImageView;
            AppCompatImageView backImageView = ViewBindings.findChildViewById(rootView, id);
            if (backImageView == null) {
                break missingId;
            }

            id = R.id.contryCode;
            BoldTextView contryCode = ViewBindings.findChildViewById(rootView, id);
            if (contryCode == null) {
                break missingId;
            }

            id = R.id.descVerificationCodeTextView;
            BoldTextView descVerificationCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (descVerificationCodeTextView == null) {
                break missingId;
            }

            id = R.id.enterNumberTextView;
            BoldTextView enterNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (enterNumberTextView == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            BoldTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.loginButton;
            FrameLayout loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginTextRelativeLayout;
            RelativeLayout loginTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginTextLayout == null) {
                break missingId;
            }

            id = R.id.phoneNumberEditText;
            BoldEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberEditText == null) {
                break missingId;
            }

            id = R.id.phoneNumberInputLayout;
            TextInputLayout phoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInputLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            RadialProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The layout ID keeps the temsLinkLayout spelling; changing only one side of that name
            // makes this lookup fail at runtime.
            id = R.id.temsLinkLayout;
            RelativeLayout temsLinkLayout = ViewBindings.findChildViewById(rootView, id);
            if (temsLinkLayout == null) {
                break missingId;
            }

            id = R.id.termTextView;
            SimpleTextView termTextView = ViewBindings.findChildViewById(rootView, id);
            if (termTextView == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. The root must be a RelativeLayout.
            // The argument order must match the constructor's parameter order, because several
            // adjacent parameters share a type and a swap would still compile.
            return new LoginLayoutBinding((RelativeLayout) rootView, arrowImageText, arrowImageView,
                    backImageView, contryCode, descVerificationCodeTextView, enterNumberTextView,
                    errorText, loginButton, loginTextLayout, phoneNumberEditText, phoneNumberInputLayout,
                    progressBar, temsLinkLayout, termTextView);
        }
        // The numeric ID is turned into its resource name for the message; an ID with no name
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
