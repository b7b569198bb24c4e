/*
 * Plays one bundled raw video, picked by an index into the slider_video string array, inside a
 * dialog fragment. The index travels through the fragment arguments: the int constructor stores
 * it, onCreateView reads it back and inflates the binding, and onActivityCreated turns the name
 * into a raw resource URI and starts playback. The lifecycle hooks pause the video on pause and
 * stop, resume it on resume, and stop it before dropping the binding when the view is destroyed.
 */
package ir.lorrilix.passenger.fragments;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.waynell.videolist.widget.ScaleType;
import com.waynell.videolist.widget.TextureVideoView;

import app.ui.binding.IntroVideoAdapterBinding;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import base.BaseDialogFragment;

public class SliderVideoFragment extends BaseDialogFragment<Intro> {
    IntroVideoAdapterBinding binding;
    int position = 0;
    private String[] videoNames;

    public SliderVideoFragment() {
        // Each instance loads the whole name array, and position selects one entry from it.
        videoNames = App.getAppContext().getResources().getStringArray(R.array.slider_video);
    }

    public SliderVideoFragment(int position) {
        this();
        this.position = position;
        // The index is also put into the arguments because onCreateView reads it only from there,
        // overwriting the field.
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, which happens when the no-argument
        // constructor is used on its own.
        position = requireArguments().getInt("position");
        binding = IntroVideoAdapterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding.videoView != null) {
            binding.videoView.stop();
        }
        // The binding is cleared only after the video has been stopped.
        binding = null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPause() {
        if (binding.videoView != null && binding.videoView.isPlaying()) {
            binding.videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Any exception from resuming is swallowed, and super.onResume still runs.
        try {
            if (binding.videoView != null && !binding.videoView.isPlaying()) {
                binding.videoView.resume();
            }
        } catch (Exception ignore) {

        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (binding.videoView != null && binding.videoView.isPlaying()) {
            binding.videoView.pause();
        }
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources resources = App.getAppContext().getResources();
        final String pkgName = App.getAppContext().getPackageName();
        // getIdentifier returns 0 when no raw resource has this name, and then nothing is played.
        final int resourceId = resources.getIdentifier(videoNames[position].toString(), "raw", pkgName);
        if (resourceId != 0) {

            final Uri path = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(pkgName)
                    .path("" + resourceId)
                    .build();
            binding.videoView.setVideoURI(path);
            binding.videoView.setSoundEffectsEnabled(false);
            // FIT_XY stretches the video to the view's bounds whatever its aspect ratio.
            binding.videoView.setScaleType(ScaleType.FIT_XY);
            // All callbacks are empty, and onInfo and onError return false.
            binding.videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {

                }

                @Override
                public void onPrepared(MediaPlayer mp) {

                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            binding.videoView.start();
        }
    }
}
