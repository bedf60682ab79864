/*
 * inflate builds the view tree and passes the root to bind. bind looks up each of the sixteen
 * views by id in a fixed order and builds the binding only when all of them are found. Otherwise
 * it throws a NullPointerException that names the first missing id. Fields are final and assigned
 * once in the constructor, so a binding always describes one view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

/**
 * Typed handles to the views of R.layout.player, the screen of PlayerActivity.
 */
public final class PlayerBinding {
    public final LinearLayout rootView;

    /**
     * bind casts this view to the app's GoogleNativeAdView, so the layout's adView must be of that
     * class.
     */
    public final GoogleNativeAdView adView;

    public final ImageView albumArtPlaceholder;

    public final ImageView ivAlbumArt;

    public final ImageView ivBack;

    public final ImageView ivDelete;

    public final ImageView ivMore;

    public final ImageView ivNext;

    public final ImageView ivPlay;

    public final ImageView ivPrevious;

    public final ImageView ivRepeat;

    public final ImageView ivShare;

    public final SeekBar seekBar;

    public final TextView tvCurrentTime;

    public final TextView tvFileName;

    public final TextView tvSongTitle;

    public final TextView tvTotalTime;

    /**
     * Stores each argument in the field of the same name; bind passes them in field order, and
     * there are no null checks here.
     */
    public PlayerBinding(LinearLayout rootView, GoogleNativeAdView adView,
            ImageView albumArtPlaceholder, ImageView ivAlbumArt, ImageView ivBack,
            ImageView ivDelete, ImageView ivMore, ImageView ivNext, ImageView ivPlay,
            ImageView ivPrevious, ImageView ivRepeat, ImageView ivShare, SeekBar seekBar,
            TextView tvCurrentTime, TextView tvFileName, TextView tvSongTitle,
            TextView tvTotalTime) {
        this.rootView = rootView;
        this.adView = adView;
        this.albumArtPlaceholder = albumArtPlaceholder;
        this.ivAlbumArt = ivAlbumArt;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.ivMore = ivMore;
        this.ivNext = ivNext;
        this.ivPlay = ivPlay;
        this.ivPrevious = ivPrevious;
        this.ivRepeat = ivRepeat;
        this.ivShare = ivShare;
        this.seekBar = seekBar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvFileName = tvFileName;
        this.tvSongTitle = tvSongTitle;
        this.tvTotalTime = tvTotalTime;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout parameters and stays unattached
     * until the caller attaches it.
     */
    public static PlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false stops the inflater from attaching, so attaching happens only through addView
        // below. parent must be non-null when attachToParent is true and may be null otherwise.
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id just tried, so
        // the throw below names exactly that view. For example, if ivPlay and seekBar are both
        // missing, the checks pass adView through ivNext, ivPlay fails with id equal to
        // R.id.ivPlay, and seekBar is never checked.
        missingId: {
            id = R.id.adView;
            GoogleNativeAdView adView = (GoogleNativeAdView) rootView.findViewById(id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.albumArtPlaceholder;
            ImageView albumArtPlaceholder = (ImageView) rootView.findViewById(id);
            if (albumArtPlaceholder == null) {
                break missingId;
            }

            id = R.id.ivAlbumArt;
            ImageView ivAlbumArt = (ImageView) rootView.findViewById(id);
            if (ivAlbumArt == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = (ImageView) rootView.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.ivMore;
            ImageView ivMore = (ImageView) rootView.findViewById(id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ivNext;
            ImageView ivNext = (ImageView) rootView.findViewById(id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView ivPlay = (ImageView) rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.ivPrevious;
            ImageView ivPrevious = (ImageView) rootView.findViewById(id);
            if (ivPrevious == null) {
                break missingId;
            }

            id = R.id.ivRepeat;
            ImageView ivRepeat = (ImageView) rootView.findViewById(id);
            if (ivRepeat == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView ivShare = (ImageView) rootView.findViewById(id);
            if (ivShare == null) {
                break missingId;
            }

            // bind casts this view to SeekBar, so a view of another type under this id fails the
            // cast instead of the null check.
            id = R.id.seekBar;
            SeekBar seekBar = (SeekBar) rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tvCurrentTime;
            TextView tvCurrentTime = (TextView) rootView.findViewById(id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = (TextView) rootView.findViewById(id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tvSongTitle;
            TextView tvSongTitle = (TextView) rootView.findViewById(id);
            if (tvSongTitle == null) {
                break missingId;
            }

            id = R.id.tvTotalTime;
            TextView tvTotalTime = (TextView) rootView.findViewById(id);
            if (tvTotalTime == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException instead of
            // the missing-view error.
            return new PlayerBinding((LinearLayout) rootView, adView, albumArtPlaceholder,
                    ivAlbumArt, ivBack, ivDelete, ivMore, ivNext, ivPlay, ivPrevious, ivRepeat,
                    ivShare, seekBar, tvCurrentTime, tvFileName, tvSongTitle, tvTotalTime);
        }
        // getResourceName turns the numeric id into its "package:id/name" form for the message; in
        // the case above the message ends in "id/ivPlay".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
