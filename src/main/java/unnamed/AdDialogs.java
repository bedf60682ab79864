/*
 * Shows dialogs over an activity. One is a non-cancelable progress spinner held in a shared static
 * field; the others are an exit prompt with a native ad and a link to the developer's store apps,
 * and a rating prompt that records a preference flag. Callers pair showLoadingDialog with
 * dismissLoadingDialog, while the exit and rate dialogs are built fresh on every call through the
 * singleton.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pc.mp3cutterringtonemaker.Activity.SplashActivity;
import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

public class AdDialogs {

    /**
     * The holder class keeps one instance, which the JVM creates the first time getInstance
     * touches it.
     */
    public static class Holder {
        public static final AdDialogs INSTANCE = new AdDialogs();
    }

    public static AdDialogs getInstance() {
        return AdDialogs.Holder.INSTANCE;
    }

    /**
     * Every caller shares this field; null means no spinner is kept, so the next show builds one.
     */
    public static Dialog loadingDialog;

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field drops the reference to the dialog's Context and makes
            // showLoadingDialog build a new dialog next time.
            loadingDialog = null;
        }
    }

    public static void showLoadingDialog(Context c) {
        // An existing dialog is reused only for the Context it was created with; another Context
        // gets a new one, so a dialog of a finished activity is never shown again.
        if (loadingDialog == null || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != c) {
            loadingDialog = new Dialog(c, R.style.TransDialog);
            // The ProgressBar is the only content, sized to wrap its content.
            loadingDialog.addContentView(new ProgressBar(c),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back press and outside touches cannot close it, so it stays until
            // dismissLoadingDialog is called.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void showExitDialog(final Activity c) {
        final Dialog exitDialog = new Dialog(c);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit);
        try {
            // getWindow can return null; that case only prints the stack trace and keeps the
            // default background.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Typeface tf = Typeface.createFromAsset(c.getAssets(),
                "Roboto-Bold.ttf");
        final TextView txtNo = exitDialog.findViewById(R.id.txtNo);
        final TextView txtYes = exitDialog.findViewById(R.id.txtYes);
        final TextView txtAd = exitDialog.findViewById(R.id.txtMore);
        final LinearLayout loutMore = exitDialog.findViewById(R.id.loutMoreApp);

        txtNo.setTypeface(tf);
        txtYes.setTypeface(tf);
        txtAd.setTypeface(tf);

        GoogleNativeAdView adViewExit = exitDialog.findViewById(R.id.adView);
        // The ad view is filled with the native ad held by AdConfig2's shared instance before the
        // dialog is shown.
        adViewExit.loadAd(AdConfig2.getInstance().getNativeAd(), false);
        adViewExit.reload();

        txtNo.setOnClickListener(view -> exitDialog.dismiss());
        // Yes closes the dialog before finishing the activity, so the dialog is not left attached
        // to a finished window.
        txtYes.setOnClickListener(view -> {
            exitDialog.dismiss();
            c.finish();
        });

        loutMore.setOnClickListener(view -> {
            // Tries the store app's search for this developer name first; if no app handles that
            // URI, it falls back to the same search on the web.
            try {
                c.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:"
                                + c.getString(R.string.dev_name))));
            } catch (ActivityNotFoundException anfe) {
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/developer?id="
                                + c.getString(R.string.dev_name))));
            }
        });
        exitDialog.show();
    }

    public void showRateDialog(final Activity c, final AppPreferences settings) {
        final Dialog customDialog = new Dialog(c);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_rate);
        try {
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        final Button btnGive = customDialog.findViewById(R.id.okay);
        final TextView txtRemind = customDialog.findViewById(R.id.cancel);

        btnGive.setOnClickListener(view -> {
            // The rating flag is saved only when a network is available, so an offline tap leaves
            // ratingGiven unset.
            if (SplashActivity.isNetworkAvailable(c)) {
                settings.put("ratingGiven", Boolean.TRUE);
            }
            try {
                // Opens the app's store listing; if no store app exists, the fallback prefixes the
                // same package id with the menu_share_link string.
                c.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + "com.example.mp3cutter.ringtonemaker")));

            } catch (android.content.ActivityNotFoundException anfe) {
                c.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(c.getResources().getString(
                                R.string.menu_share_link)
                                + "com.example.mp3cutter.ringtonemaker")));
            }
            customDialog.dismiss();
            // Both buttons finish the activity after closing the dialog.
            c.finish();
        });
        txtRemind.setOnClickListener(view -> {
            customDialog.dismiss();
            c.finish();
        });
        customDialog.show();
    }}
