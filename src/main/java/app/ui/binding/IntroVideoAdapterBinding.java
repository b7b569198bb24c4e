/*
 * Binds the intro_video_adapter_layout tree to a holder that exposes its RelativeLayout root and
 * its single TextureVideoView child; bind fails fast if that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.waynell.videolist.widget.TextureVideoView;

import ir.hi.passenger.R;

public final class IntroVideoAdapterBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextureVideoView videoView;

    private IntroVideoAdapterBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rootLayout,
            @NonNull TextureVideoView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroVideoAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here leaves attaching to the explicit addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.intro_video_adapter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IntroVideoAdapterBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even when videoView exists. rootLayout is the same object as
        // rootView, and the constructor does not store it.
        RelativeLayout rootLayout = (RelativeLayout) rootView;

        TextureVideoView videoView =
                ViewBindings.findChildViewById(rootView, R.id.videoView);
        // A missing videoView is reported by its resource name rather than its raw integer ID.
        if (videoView == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.videoView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new IntroVideoAdapterBinding((RelativeLayout) rootView, rootLayout, videoView);
    }
}
