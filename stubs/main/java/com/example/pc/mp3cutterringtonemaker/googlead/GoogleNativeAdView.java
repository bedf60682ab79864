// Stand-in for the ad SDK's native ad view: shows a small "Ad" placeholder, loads no ads.
package com.example.pc.mp3cutterringtonemaker.googlead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GoogleNativeAdView extends FrameLayout {
    private String adId;
    private boolean isNative;
    private Runnable callback;
    private final TextView label;

    public GoogleNativeAdView(Context context) {
        this(context, null);
    }

    public GoogleNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(0xFF212121);
        label.setBackgroundColor(0xFFFFF59D);
        label.setPadding(24, 6, 24, 6);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Keeps the ad unit id and kind, then loads. */
    public void loadAd(String adId, boolean isNative) {
        configure(adId, isNative);
        loadAd();
    }

    /** Keeps the ad unit id and kind for a later load. */
    public void configure(String adId, boolean isNative) {
        this.adId = adId;
        this.isNative = isNative;
    }

    /** Stands for a loaded ad: the "Ad" placeholder appears. */
    public void loadAd() {
        label.setVisibility(VISIBLE);
    }

    public void reload() {
        loadAd();
    }

    public void showAd() {
        show();
    }

    /** Makes the view visible, then runs the callback (posted), if one is set. */
    public void show() {
        setVisibility(VISIBLE);
        if (callback != null) {
            post(callback);
        }
    }

    /** Sets the layout height in pixels. */
    public void setHeight(int px) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        }
        params.height = px;
        setLayoutParams(params);
    }

    /** The callback runs once the view has been shown. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
