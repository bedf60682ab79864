/*
 * Gives the ringtone edit screen typed references to the views in the activity_ringtone_edit
 * layout. inflate builds that layout's tree, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each child by ID in a fixed order and casts it to its expected class. It
 * builds the binding only when every lookup succeeds; otherwise it throws with the first missing
 * ID's name. The root must itself be a LinearLayout, because bind casts it and stores it as both
 * rootView and rootLayout. No state is kept besides these final references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.pc.mp3cutterringtonemaker.Custom.MarkerView;
import com.example.pc.mp3cutterringtonemaker.Custom.WaveformView;
import com.example.pc.mp3cutterringtonemaker.TrimSong.MusicRangeSeekBar;
import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

/**
 * Every field is final and set once by the constructor, so a binding describes exactly the view
 * tree it was built from; a newly inflated tree needs a new binding.
 */
public final class RingtoneEditBinding {
    /**
     * From R.id.adView, the first ID bind checks, so a tree lacking it is reported before any
     * other missing view.
     */
    public final GoogleNativeAdView adView;
    /**
     * colon3 and colon4 come from R.id.colon3 and R.id.colon4 and are checked right after adView.
     */
    public final AppCompatTextView colon3;
    public final AppCompatTextView colon4;
    /**
     * Field names differ from IDs here: endMinusButton and endPlusButton come from R.id.end_minus
     * and R.id.end_plus.
     */
    public final LinearLayout endMinusButton;
    public final LinearLayout endPlusButton;
    /**
     * The three end time inputs come from R.id.endTextHours, R.id.endTextMinutes and
     * R.id.endTextSeconds.
     */
    public final AppCompatEditText endHoursInput;
    public final AppCompatEditText endMinutesInput;
    public final AppCompatEditText endSecondsInput;
    /**
     * From R.id.endmarker, all lower case; it is the last end control looked up before header.
     */
    public final MarkerView endMarker;
    /**
     * From R.id.header; imgBack, imgForward, imgPlay and imgRewind below use IDs spelled like
     * their fields.
     */
    public final RelativeLayout header;
    public final AppCompatImageView imgBack;
    /**
     * Looked up last in bind, after zoomOut, although it sits between imgBack and imgForward in
     * the constructor's argument order.
     */
    public final AppCompatImageView imgDone;
    public final AppCompatImageView imgForward;
    public final AppCompatImageView imgPlay;
    public final AppCompatImageView imgRewind;
    public final AppCompatImageView imgZoomIn;
    public final AppCompatImageView imgZoomOut;
    /**
     * From R.id.lay_seek, while llMediaController uses an ID spelled like the field.
     */
    public final LinearLayout laySeek;
    public final LinearLayout llMediaController;
    /**
     * From R.id.playsong; a plain ImageView, unlike the AppCompat image views around it.
     */
    public final ImageView playSongImage;
    /**
     * From R.id.range_seekbar; the view under that ID must be a MusicRangeSeekBar, or the cast in
     * bind throws ClassCastException instead of the missing-view error.
     */
    public final MusicRangeSeekBar rangeSeekBar;
    /**
     * From R.id.rlWaves, checked right after the three relative layouts that get no field.
     */
    public final RelativeLayout rlWaves;
    /**
     * The inflated top-level view itself, never a child lookup; getRoot returns it.
     */
    public final LinearLayout rootView;
    /**
     * Same object as rootView: bind casts its root to LinearLayout and passes that one reference
     * into both slots.
     */
    public final LinearLayout rootLayout;
    /**
     * startMinusButton and startPlusButton come from R.id.start_minus and R.id.start_plus.
     */
    public final LinearLayout startMinusButton;
    public final LinearLayout startPlusButton;
    /**
     * From R.id.startTextHours, R.id.startTextMinutes and R.id.startTextSeconds, mirroring the end
     * inputs.
     */
    public final AppCompatEditText startHoursInput;
    public final AppCompatEditText startMinutesInput;
    public final AppCompatEditText startSecondsInput;
    /**
     * From R.id.startmarker, lower case like endmarker.
     */
    public final MarkerView startMarker;
    /**
     * tvInfo and tvSave are AppCompatTextView while tvTitle is a plain TextView; each cast in bind
     * must match the class the layout declares.
     */
    public final AppCompatTextView tvInfo;
    public final AppCompatTextView tvSave;
    public final TextView tvTitle;
    /**
     * txtEnd and txtStart come from R.id.txt_end and R.id.txt_start, while txtEndTime uses the
     * camel-case R.id.txtEndTime.
     */
    public final TextView txtEnd;
    public final AppCompatTextView txtEndTime;
    public final TextView txtStart;
    public final AppCompatTextView txtTotalDuration;
    /**
     * From R.id.waveformView; the view must be a WaveformView for the cast in bind to pass.
     */
    public final WaveformView waveformView;
    /**
     * zoomIn and zoomOut come from R.id.zoom_in and R.id.zoom_out and are separate views from
     * imgZoomIn and imgZoomOut; the layout must contain all four.
     */
    public final AppCompatImageView zoomIn;
    public final AppCompatImageView zoomOut;

    /**
     * Only views that have fields are kept. relative1 to relative3, titleLay2 and txtStartTime
     * are accepted so bind can prove they exist, then
     * dropped. Arguments must be passed in exactly the order bind uses. Many neighbouring
     * parameters share a type, so a swap would still compile and silently bind the wrong view.
     */
    public RingtoneEditBinding(LinearLayout rootView, GoogleNativeAdView adView, AppCompatTextView colon3, AppCompatTextView colon4, LinearLayout endMinusButton, LinearLayout endPlusButton, AppCompatEditText endHoursInput, AppCompatEditText endMinutesInput, AppCompatEditText endSecondsInput, MarkerView endMarker, RelativeLayout header, AppCompatImageView imgBack, AppCompatImageView imgDone, AppCompatImageView imgForward, AppCompatImageView imgPlay, AppCompatImageView imgRewind, AppCompatImageView imgZoomIn, AppCompatImageView imgZoomOut, LinearLayout laySeek, LinearLayout llMediaController, ImageView playSongImage, MusicRangeSeekBar rangeSeekBar, RelativeLayout relative1, RelativeLayout relative2, RelativeLayout relative3, RelativeLayout rlWaves, LinearLayout rootLayout, LinearLayout startMinusButton, LinearLayout startPlusButton, AppCompatEditText startHoursInput, AppCompatEditText startMinutesInput, AppCompatEditText startSecondsInput, MarkerView startMarker, RelativeLayout titleLay2, AppCompatTextView tvInfo, AppCompatTextView tvSave, TextView tvTitle, TextView txtEnd, AppCompatTextView txtEndTime, TextView txtStart, AppCompatTextView txtStartTime, AppCompatTextView txtTotalDuration, WaveformView waveformView, AppCompatImageView zoomIn, AppCompatImageView zoomOut) {
        // Arguments are not checked here; non-null references are guaranteed only when bind is the
        // caller, since it constructs only after every lookup has succeeded.
        this.rootView = rootView;
        this.adView = adView;
        this.colon3 = colon3;
        this.colon4 = colon4;
        this.endMinusButton = endMinusButton;
        this.endPlusButton = endPlusButton;
        this.endHoursInput = endHoursInput;
        this.endMinutesInput = endMinutesInput;
        this.endSecondsInput = endSecondsInput;
        this.endMarker = endMarker;
        this.header = header;
        this.imgBack = imgBack;
        this.imgDone = imgDone;
        this.imgForward = imgForward;
        this.imgPlay = imgPlay;
        this.imgRewind = imgRewind;
        this.imgZoomIn = imgZoomIn;
        this.imgZoomOut = imgZoomOut;
        this.laySeek = laySeek;
        this.llMediaController = llMediaController;
        this.playSongImage = playSongImage;
        this.rangeSeekBar = rangeSeekBar;
        // Assignments follow the field list, so relative1 to relative3, which arrive between
        // rangeSeekBar and rlWaves in the argument list, have no line here.
        this.rlWaves = rlWaves;
        this.rootLayout = rootLayout;
        this.startMinusButton = startMinusButton;
        this.startPlusButton = startPlusButton;
        this.startHoursInput = startHoursInput;
        this.startMinutesInput = startMinutesInput;
        this.startSecondsInput = startSecondsInput;
        this.startMarker = startMarker;
        this.tvInfo = tvInfo;
        this.tvSave = tvSave;
        this.tvTitle = tvTitle;
        this.txtEnd = txtEnd;
        this.txtEndTime = txtEndTime;
        this.txtStart = txtStart;
        this.txtTotalDuration = txtTotalDuration;
        this.waveformView = waveformView;
        this.zoomIn = zoomIn;
        this.zoomOut = zoomOut;
    }

    /**
     * Returns the top-level view of the inflated layout, the one that holds every other bound
     * view.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching; with a null parent the
     * inflater has nothing to build the root's XML layout parameters against.
     */
    public static RingtoneEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot true needs a non-null parent, because parent.addView is then called on it
     * directly; a null parent there throws NullPointerException.
     */
    public static RingtoneEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates with attachToRoot false even when attaching: inflating attached would return
        // the parent instead of the layout's own root, which bind needs. Passing parent still lets
        // the root's XML layout parameters be built for it.
        View root = inflater.inflate(R.layout.activity_ringtone_edit, parent, false);
        if (attachToRoot) {
            // Adding the view separately, after inflation, keeps root pointing at the layout root
            // while still placing it in the parent.
            parent.addView(root);
        }
        // bind throws if the inflated layout lacks any required ID, so inflate never returns a
        // partial binding; when attachToRoot is true the view is already in parent by then.
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    public static RingtoneEditBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress. Each step writes it before
        // findViewById, so when a lookup returns null and the nested ifs fall through, the final
        // lines still name that view. A null rootView throws NullPointerException at this first
        // findViewById instead.
        int id = R.id.adView;
        // findViewById searches rootView's whole subtree, rootView included. Each cast throws
        // ClassCastException when the view under that ID is not of the cast class, and that
        // bypasses the missing-view message.
        GoogleNativeAdView adView = (GoogleNativeAdView) rootView.findViewById(id);
        if (adView != null) {
            id = R.id.colon3;
            AppCompatTextView colon3 = (AppCompatTextView) rootView.findViewById(id);
            if (colon3 != null) {
                // Example: if the layout has adView and colon3 but no colon4, id is R.id.colon4
                // when this lookup returns null. Every later step is skipped, and the thrown
                // message ends with colon4's resource name in package:id/colon4 form.
                id = R.id.colon4;
                AppCompatTextView colon4 = (AppCompatTextView) rootView.findViewById(id);
                if (colon4 != null) {
                    // End controls are checked in the order minus, plus, hours, minutes, seconds,
                    // marker; the start controls later repeat that order.
                    id = R.id.end_minus;
                    LinearLayout endMinusButton = (LinearLayout) rootView.findViewById(id);
                    if (endMinusButton != null) {
                        id = R.id.end_plus;
                        LinearLayout endPlusButton = (LinearLayout) rootView.findViewById(id);
                        if (endPlusButton != null) {
                            id = R.id.endTextHours;
                            AppCompatEditText endHoursInput = (AppCompatEditText) rootView.findViewById(id);
                            if (endHoursInput != null) {
                                id = R.id.endTextMinutes;
                                AppCompatEditText endMinutesInput = (AppCompatEditText) rootView.findViewById(id);
                                if (endMinutesInput != null) {
                                    id = R.id.endTextSeconds;
                                    AppCompatEditText endSecondsInput = (AppCompatEditText) rootView.findViewById(id);
                                    if (endSecondsInput != null) {
                                        id = R.id.endmarker;
                                        MarkerView endMarker = (MarkerView) rootView.findViewById(id);
                                        if (endMarker != null) {
                                            // relative1 to relative3, titleLay2 and
                                            // txtStartTime are required but not stored.
                                            id = R.id.header;
                                            // Lookups do not follow field order: header comes
                                            // after endMarker here, and the view reported missing
                                            // is the first in this lookup order, not in field
                                            // order.
                                            RelativeLayout header = (RelativeLayout) rootView.findViewById(id);
                                            if (header != null) {
                                                id = R.id.imgBack;
                                                AppCompatImageView imgBack = (AppCompatImageView) rootView.findViewById(id);
                                                if (imgBack != null) {
                                                    // imgDone is skipped here and checked last, so when
                                                    // imgDone and any other view are both missing, the
                                                    // other one is reported.
                                                    id = R.id.imgForward;
                                                    AppCompatImageView imgForward = (AppCompatImageView) rootView.findViewById(id);
                                                    if (imgForward != null) {
                                                        id = R.id.imgPlay;
                                                        AppCompatImageView imgPlay = (AppCompatImageView) rootView.findViewById(id);
                                                        if (imgPlay != null) {
                                                            id = R.id.imgRewind;
                                                            AppCompatImageView imgRewind = (AppCompatImageView) rootView.findViewById(id);
                                                            if (imgRewind != null) {
                                                                id = R.id.imgZoomIn;
                                                                AppCompatImageView imgZoomIn = (AppCompatImageView) rootView.findViewById(id);
                                                                if (imgZoomIn != null) {
                                                                    id = R.id.imgZoomOut;
                                                                    AppCompatImageView imgZoomOut = (AppCompatImageView) rootView.findViewById(id);
                                                                    if (imgZoomOut != null) {
                                                                        id = R.id.lay_seek;
                                                                        LinearLayout laySeek = (LinearLayout) rootView.findViewById(id);
                                                                        if (laySeek != null) {
                                                                            id = R.id.llMediaController;
                                                                            LinearLayout llMediaController = (LinearLayout) rootView.findViewById(id);
                                                                            if (llMediaController != null) {
                                                                                id = R.id.playsong;
                                                                                ImageView playSongImage = (ImageView) rootView.findViewById(id);
                                                                                if (playSongImage != null) {
                                                                                    id = R.id.range_seekbar;
                                                                                    MusicRangeSeekBar rangeSeekBar = (MusicRangeSeekBar) rootView.findViewById(id);
                                                                                    if (rangeSeekBar != null) {
                                                                                        // Removing any of relative1 to relative3 from the
                                                                                        // layout makes bind throw even though no field will
                                                                                        // hold it.
                                                                                        id = R.id.relative1;
                                                                                        RelativeLayout relative1 = (RelativeLayout) rootView.findViewById(id);
                                                                                        if (relative1 != null) {
                                                                                            id = R.id.relative2;
                                                                                            RelativeLayout relative2 = (RelativeLayout) rootView.findViewById(id);
                                                                                            if (relative2 != null) {
                                                                                                id = R.id.relative3;
                                                                                                RelativeLayout relative3 = (RelativeLayout) rootView.findViewById(id);
                                                                                                if (relative3 != null) {
                                                                                                    id = R.id.rlWaves;
                                                                                                    RelativeLayout rlWaves = (RelativeLayout) rootView.findViewById(id);
                                                                                                    if (rlWaves != null) {
                                                                                                        // This is not a lookup: the root itself is cast and
                                                                                                        // id is left unchanged. A root that is not a
                                                                                                        // LinearLayout throws ClassCastException here, and
                                                                                                        // only after every earlier child has been found.
                                                                                                        LinearLayout rootLayout = (LinearLayout) rootView;
                                                                                                        // Start controls come after the root cast, in the
                                                                                                        // same order as the end controls.
                                                                                                        id = R.id.start_minus;
                                                                                                        LinearLayout startMinusButton = (LinearLayout) rootView.findViewById(id);
                                                                                                        if (startMinusButton != null) {
                                                                                                            id = R.id.start_plus;
                                                                                                            LinearLayout startPlusButton = (LinearLayout) rootView.findViewById(id);
                                                                                                            if (startPlusButton != null) {
                                                                                                                id = R.id.startTextHours;
                                                                                                                AppCompatEditText startHoursInput = (AppCompatEditText) rootView.findViewById(id);
                                                                                                                if (startHoursInput != null) {
                                                                                                                    id = R.id.startTextMinutes;
                                                                                                                    AppCompatEditText startMinutesInput = (AppCompatEditText) rootView.findViewById(id);
                                                                                                                    if (startMinutesInput != null) {
                                                                                                                        id = R.id.startTextSeconds;
                                                                                                                        AppCompatEditText startSecondsInput = (AppCompatEditText) rootView.findViewById(id);
                                                                                                                        if (startSecondsInput != null) {
                                                                                                                            id = R.id.startmarker;
                                                                                                                            MarkerView startMarker = (MarkerView) rootView.findViewById(id);
                                                                                                                            if (startMarker != null) {
                                                                                                                                id = R.id.titleLay2;
                                                                                                                                RelativeLayout titleLay2 = (RelativeLayout) rootView.findViewById(id);
                                                                                                                                if (titleLay2 != null) {
                                                                                                                                    id = R.id.tvInfo;
                                                                                                                                    AppCompatTextView tvInfo = (AppCompatTextView) rootView.findViewById(id);
                                                                                                                                    if (tvInfo != null) {
                                                                                                                                        id = R.id.tvSave;
                                                                                                                                        AppCompatTextView tvSave = (AppCompatTextView) rootView.findViewById(id);
                                                                                                                                        if (tvSave != null) {
                                                                                                                                            id = R.id.tvTitle;
                                                                                                                                            TextView tvTitle = (TextView) rootView.findViewById(id);
                                                                                                                                            if (tvTitle != null) {
                                                                                                                                                // The underscore IDs txt_end and txt_start sit
                                                                                                                                                // beside the camel-case txtEndTime and txtStartTime;
                                                                                                                                                // renaming either kind in the layout needs the
                                                                                                                                                // matching R.id change here.
                                                                                                                                                id = R.id.txt_end;
                                                                                                                                                TextView txtEnd = (TextView) rootView.findViewById(id);
                                                                                                                                                if (txtEnd != null) {
                                                                                                                                                    id = R.id.txtEndTime;
                                                                                                                                                    AppCompatTextView txtEndTime = (AppCompatTextView) rootView.findViewById(id);
                                                                                                                                                    if (txtEndTime != null) {
                                                                                                                                                        id = R.id.txt_start;
                                                                                                                                                        TextView txtStart = (TextView) rootView.findViewById(id);
                                                                                                                                                        if (txtStart != null) {
                                                                                                                                                            id = R.id.txtStartTime;
                                                                                                                                                            AppCompatTextView txtStartTime = (AppCompatTextView) rootView.findViewById(id);
                                                                                                                                                            if (txtStartTime != null) {
                                                                                                                                                                id = R.id.txtTotalDuration;
                                                                                                                                                                AppCompatTextView txtTotalDuration = (AppCompatTextView) rootView.findViewById(id);
                                                                                                                                                                if (txtTotalDuration != null) {
                                                                                                                                                                    id = R.id.waveformView;
                                                                                                                                                                    WaveformView waveformView = (WaveformView) rootView.findViewById(id);
                                                                                                                                                                    if (waveformView != null) {
                                                                                                                                                                        id = R.id.zoom_in;
                                                                                                                                                                        AppCompatImageView zoomIn = (AppCompatImageView) rootView.findViewById(id);
                                                                                                                                                                        if (zoomIn != null) {
                                                                                                                                                                            id = R.id.zoom_out;
                                                                                                                                                                            AppCompatImageView zoomOut = (AppCompatImageView) rootView.findViewById(id);
                                                                                                                                                                            if (zoomOut != null) {
                                                                                                                                                                                // imgDone is the final lookup; reaching it means
                                                                                                                                                                                // every other required view exists and the root cast
                                                                                                                                                                                // succeeded.
                                                                                                                                                                                id = R.id.imgDone;
                                                                                AppCompatImageView imgDone = (AppCompatImageView) rootView.findViewById(id);
                                                                                // Only this branch returns, with every reference
                                                                                // proven non-null; a null anywhere above falls out
                                                                                // of all the nested blocks to the throw at the end.
                                                                                if (imgDone != null) {
                                                                                    // rootLayout is passed twice, once as rootView
                                                                                                                                                                                    // and once as rootLayout.
                                                                                                                                                                                    return new RingtoneEditBinding(rootLayout, adView, colon3, colon4, endMinusButton, endPlusButton, endHoursInput, endMinutesInput, endSecondsInput, endMarker, header, imgBack, imgDone, imgForward, imgPlay, imgRewind, imgZoomIn, imgZoomOut, laySeek, llMediaController, playSongImage, rangeSeekBar, relative1, relative2, relative3, rlWaves, rootLayout, startMinusButton, startPlusButton, startHoursInput, startMinutesInput, startSecondsInput, startMarker, titleLay2, tvInfo, tvSave, tvTitle, txtEnd, txtEndTime, txtStart, txtStartTime, txtTotalDuration, waveformView, zoomIn, zoomOut);
                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the numeric id into
        // its full package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers of bind and inflate get either a
        // complete binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
