/*
 * Binds the views of the register_layout resource to typed final fields, so callers can reach them
 * without their own lookups. An instance comes either from inflate, which builds the view tree and
 * then hands it to bind, or from bind directly when a tree already exists. bind looks up each
 * required id below the given root in a fixed order. It stops at the first id it cannot find and
 * throws an exception naming that id, so an instance exists only when every lookup succeeded. The
 * root must be a RelativeLayout, and getRoot returns it.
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

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

/**
 * Instances come only from bind through the private constructor, and every field is final, so the
 * references never change after construction.
 */
public final class RegisterLayoutBinding {
    /**
     * Top of the bound tree, the same view passed to bind; kept private and reached only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below holds the view found under the id of the same name in bind; because
     * bind throws on any null lookup, none of them is null on a built instance.
     */
    @NonNull
    public final AppCompatImageView backImageView;

    @NonNull
    public final CustomeEditText emailEditText;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final BoldTextView errorFirstnameTextView;

    @NonNull
    public final BoldTextView errorLastnameTextView;

    @NonNull
    public final BoldTextView erroremailTextView;

    @NonNull
    public final CustomeEditText firstNameEditText;

    @NonNull
    public final TextInputLayout firstNameInputLayout;

    @NonNull
    public final CustomeEditText inviteCodeEditText;

    @NonNull
    public final CustomeEditText lastNameEditText;

    @NonNull
    public final TextInputLayout lastNameInputLayout;

    @NonNull
    public final FrameLayout manSexBtn;

    @NonNull
    public final BoldTextView pastTermTextView;

    @NonNull
    public final BoldTextView phoneNumberTextView;

    @NonNull
    public final RadialProgressView progressBar;

    @NonNull
    public final FrameLayout registerButton;

    @NonNull
    public final RelativeLayout registerTextRelativeLayout;

    @NonNull
    public final FrameLayout womanSexBtn;

    /**
     * Arguments are matched by position only, and many share a type, such as the BoldTextView and
     * CustomeEditText ones, so swapping two in the call at the end of bind would still compile but
     * put views in the wrong fields. A view added to the layout has to be added here, to the
     * lookup sequence and to that call, in matching positions.
     */
    private RegisterLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull BoldTextView arrowImageText,
            @NonNull AppCompatImageView arrowImageView,
            @NonNull AppCompatImageView backImageView,
            @NonNull BoldTextView completeInfo,
            @NonNull CustomeEditText emailEditText,
            @NonNull TextInputLayout emailInputLayout,
            @NonNull BoldTextView errorFirstnameTextView,
            @NonNull BoldTextView errorInviteCodeTextView,
            @NonNull BoldTextView errorLastnameTextView,
            @NonNull BoldTextView erroremailTextView,
            @NonNull CustomeEditText firstNameEditText,
            @NonNull TextInputLayout firstNameInputLayout,
            @NonNull CustomeEditText inviteCodeEditText,
            @NonNull TextInputLayout inviteCodeInputLayout,
            @NonNull CustomeEditText lastNameEditText,
            @NonNull TextInputLayout lastNameInputLayout,
            @NonNull FrameLayout manSexBtn,
            @NonNull BoldTextView pastTermTextView,
            @NonNull BoldTextView phoneNumberTextView,
            @NonNull BoldTextView preTermTextView,
            @NonNull RadialProgressView progressBar,
            @NonNull FrameLayout registerButton,
            @NonNull RelativeLayout registerTextRelativeLayout,
            @NonNull RelativeLayout temsLinkLayout,
            @NonNull BoldTextView termTextView,
            @NonNull FrameLayout womanSexBtn) {
        // rootView arrives already cast to RelativeLayout by bind.
        this.rootView = rootView;
        this.backImageView = backImageView;
        this.emailEditText = emailEditText;
        this.emailInputLayout = emailInputLayout;
        this.errorFirstnameTextView = errorFirstnameTextView;
        this.errorLastnameTextView = errorLastnameTextView;
        this.erroremailTextView = erroremailTextView;
        this.firstNameEditText = firstNameEditText;
        this.firstNameInputLayout = firstNameInputLayout;
        this.inviteCodeEditText = inviteCodeEditText;
        this.lastNameEditText = lastNameEditText;
        this.lastNameInputLayout = lastNameInputLayout;
        this.manSexBtn = manSexBtn;
        this.pastTermTextView = pastTermTextView;
        this.phoneNumberTextView = phoneNumberTextView;
        this.progressBar = progressBar;
        this.registerButton = registerButton;
        this.registerTextRelativeLayout = registerTextRelativeLayout;
        this.womanSexBtn = womanSexBtn;
    }

    /**
     * Returns the stored root on every call, the same view that was inflated or passed to bind.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it directly
     * otherwise. Any view missing from the inflated layout makes this call throw through bind,
     * just as a direct bind would.
     */
    @NonNull
    public static RegisterLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout parameters for the new
        // root, and it returns the inflated view itself; with true, LayoutInflater would return
        // parent instead, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.register_layout, parent, false);
        if (attachToParent) {
            // Attachment happens here, before bind, so if bind then throws, the view is already a
            // child of parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks an existing tree: each required id is searched below rootView and the result must be
     * non-null. The checks run in a fixed order and the first failure wins. For example, if both
     * emailEditText and womanSexBtn are absent, id holds R.id.emailEditText when the break
     * happens, so only that name is reported.
     */
    @NonNull
    public static RegisterLayoutBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // A labeled block lets every failed lookup jump to the one error path after it, instead of
        // each check building its own exception.
        missingId:
        {
            // id is assigned before each lookup; without that, the error path would name the
            // previous view rather than the one not found.
            id = R.id.arrowImageText;
            // The result type is inferred from the variable, so a view of a different class under
            // this id would fail with ClassCastException on this assignment rather than reach the
            // null check.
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

            id = R.id.completeInfo;
            BoldTextView completeInfo = ViewBindings.findChildViewById(rootView, id);
            if (completeInfo == null) {
                break missingId;
            }

            // The edit texts and their input layouts are separate ids, looked up one by one, so
            // removing either from the layout breaks binding.
            id = R.id.emailEditText;
            CustomeEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.emailInputLayout;
            TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailInputLayout == null) {
                break missingId;
            }

            id = R.id.errorFirstnameTextView;
            BoldTextView errorFirstnameTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorFirstnameTextView == null) {
                break missingId;
            }

            id = R.id.errorInviteCodeTextView;
            BoldTextView errorInviteCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorInviteCodeTextView == null) {
                break missingId;
            }

            id = R.id.errorLastnameTextView;
            BoldTextView errorLastnameTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorLastnameTextView == null) {
                break missingId;
            }

            id = R.id.erroremailTextView;
            BoldTextView erroremailTextView = ViewBindings.findChildViewById(rootView, id);
            if (erroremailTextView == null) {
                break missingId;
            }

            id = R.id.firstNameEditText;
            CustomeEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (firstNameEditText == null) {
                break missingId;
            }

            id = R.id.firstNameInputLayout;
            TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInputLayout == null) {
                break missingId;
            }

            id = R.id.inviteCodeEditText;
            CustomeEditText inviteCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (inviteCodeEditText == null) {
                break missingId;
            }

            id = R.id.inviteCodeInputLayout;
            TextInputLayout inviteCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inviteCodeInputLayout == null) {
                break missingId;
            }

            id = R.id.lastNameEditText;
            CustomeEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (lastNameEditText == null) {
                break missingId;
            }

            id = R.id.lastNameInputLayout;
            TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInputLayout == null) {
                break missingId;
            }

            // manSexBtn and womanSexBtn are independent lookups of two FrameLayout views; the
            // constructor order is the only thing keeping them apart.
            id = R.id.manSexBtn;
            FrameLayout manSexBtn = ViewBindings.findChildViewById(rootView, id);
            if (manSexBtn == null) {
                break missingId;
            }

            id = R.id.pastTermTextView;
            BoldTextView pastTermTextView = ViewBindings.findChildViewById(rootView, id);
            if (pastTermTextView == null) {
                break missingId;
            }

            id = R.id.phoneNumberTextView;
            BoldTextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTextView == null) {
                break missingId;
            }

            id = R.id.preTermTextView;
            BoldTextView preTermTextView = ViewBindings.findChildViewById(rootView, id);
            if (preTermTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            RadialProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.registerButton;
            FrameLayout registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.registerTextRelativeLayout;
            RelativeLayout registerTextRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (registerTextRelativeLayout == null) {
                break missingId;
            }

            id = R.id.temsLinkLayout;
            RelativeLayout temsLinkLayout = ViewBindings.findChildViewById(rootView, id);
            if (temsLinkLayout == null) {
                break missingId;
            }

            id = R.id.termTextView;
            BoldTextView termTextView = ViewBindings.findChildViewById(rootView, id);
            if (termTextView == null) {
                break missingId;
            }

            // Last check; reaching the return below means every required id had a view.
            id = R.id.womanSexBtn;
            FrameLayout womanSexBtn = ViewBindings.findChildViewById(rootView, id);
            if (womanSexBtn == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a RelativeLayout; any other root
            // class throws ClassCastException here, even after all lookups passed.
            return new RegisterLayoutBinding((RelativeLayout) rootView, arrowImageText,
                    arrowImageView, backImageView, completeInfo, emailEditText, emailInputLayout,
                    errorFirstnameTextView, errorInviteCodeTextView, errorLastnameTextView,
                    erroremailTextView, firstNameEditText, firstNameInputLayout, inviteCodeEditText,
                    inviteCodeInputLayout, lastNameEditText, lastNameInputLayout, manSexBtn,
                    pastTermTextView, phoneNumberTextView, preTermTextView, progressBar,
                    registerButton, registerTextRelativeLayout, temsLinkLayout, termTextView,
                    womanSexBtn);
        }
        // Only reached through a break. getResourceName turns the numeric id into its
        // package:id/name form, so a missing emailEditText gives a message ending in
        // ":id/emailEditText".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it needs no throws clause and propagates out of inflate
        // as well as bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
