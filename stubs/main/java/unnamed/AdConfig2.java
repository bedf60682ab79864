// Stand-in for the ad SDK's configuration: hands out the ad unit ids, reaches no ad service.
package unnamed;

import android.app.Application;

public class AdConfig2 {
    private static final AdConfig2 INSTANCE = new AdConfig2();

    private Application application;

    public static AdConfig2 getInstance() {
        return INSTANCE;
    }

    public static AdConfig2 get() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public String getBannerId() {
        return "banner";
    }

    public String getNativeAd() {
        return "native";
    }

    public String getSongListAdId() {
        return "song_list";
    }

    public String getRecordedAdId() {
        return "recorded";
    }

    public String getConfig() {
        return "player";
    }
}
