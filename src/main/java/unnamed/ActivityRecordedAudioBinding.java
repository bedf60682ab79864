/*
 * Holds typed references to the views of the recorded-audio screen layout so callers avoid
 * repeated lookups. A caller either inflates the layout through one of the inflate overloads or
 * passes an already inflated root to bind, and both routes end in bind. bind looks up each
 * required view by ID in a fixed order and builds the instance. If a required view is absent, it
 * stops at the first missing one and throws with that view's resource name. The root must be a
 * LinearLayout, because bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

public final class ActivityRecordedAudioBinding {
  /**
   * Root of the inflated layout, also returned by getRootView.
   */
  public final LinearLayout rootView;

  /**
   * Taken from the view with ID chronometerTimer, while playChronometer comes from
   * playChronometerTimer.
   */
  public final Chronometer recordChronometer;

  public final AppCompatImageView imgBack;

  public final AppCompatImageView imgRecordAudio;

  public final Chronometer playChronometer;

  public final TextView tvBtnPlay;

  /**
   * Despite its name, this is an image view, bound to R.id.tvSave.
   */
  public final AppCompatImageView tvSave;

  public ActivityRecordedAudioBinding(LinearLayout rootView,
      GoogleNativeAdView adView, Chronometer chronometerTimer,
      AppCompatTextView descriptionForRecordingTV, RelativeLayout header,
      AppCompatImageView imgBack, AppCompatImageView imgRecordAudio,
      Chronometer playChronometerTimer, TextView tvBtnPlay,
      AppCompatImageView tvSave) {
    this.rootView = rootView;
    this.recordChronometer = chronometerTimer;
    this.imgBack = imgBack;
    this.imgRecordAudio = imgRecordAudio;
    this.playChronometer = playChronometerTimer;
    this.tvBtnPlay = tvBtnPlay;
    this.tvSave = tvSave;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  public static ActivityRecordedAudioBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRecordedAudioBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself afterwards, so root is the
    // layout's own root rather than parent, which is what bind needs. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recorded_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRecordedAudioBinding bind(View rootView) {
    int id;
    // Each lookup sets id before its null test, so breaking out of this labelled block leaves id
    // naming the first missing view. For example, a layout without tvBtnPlay reports that ID even
    // though every earlier view was found.
    missingId: {
      id = R.id.adView;
      GoogleNativeAdView adView = (GoogleNativeAdView) rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.chronometerTimer;
      Chronometer chronometerTimer = (Chronometer) rootView.findViewById(id);
      if (chronometerTimer == null) {
        break missingId;
      }

      id = R.id.descriptionForRecordingTV;
      AppCompatTextView descriptionForRecordingTV = (AppCompatTextView) rootView.findViewById(id);
      if (descriptionForRecordingTV == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = (AppCompatImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgRecordAudio;
      AppCompatImageView imgRecordAudio = (AppCompatImageView) rootView.findViewById(id);
      if (imgRecordAudio == null) {
        break missingId;
      }

      id = R.id.playChronometerTimer;
      Chronometer playChronometerTimer = (Chronometer) rootView.findViewById(id);
      if (playChronometerTimer == null) {
        break missingId;
      }

      id = R.id.tvBtnPlay;
      TextView tvBtnPlay = (TextView) rootView.findViewById(id);
      if (tvBtnPlay == null) {
        break missingId;
      }

      id = R.id.tvSave;
      AppCompatImageView tvSave = (AppCompatImageView) rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityRecordedAudioBinding((LinearLayout) rootView, adView, chronometerTimer,
          descriptionForRecordingTV, header, imgBack, imgRecordAudio, playChronometerTimer,
          tvBtnPlay, tvSave);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
