/*
 * Reuses MainActivity's promo adapter unchanged for the strip and adds only a constructor.
 */
package unnamed;

import com.example.pc.mp3cutterringtonemaker.Activity.MainActivity;

import org.json.JSONObject;

/**
 * The home screen's horizontal promo strip: the same items from the same JSON as the "all apps"
 * panel, {"url": base of the icons, "list": [{"ic": icon, "id": store id, "nm": name}, ...]}.
 */
public class BannerAdapter extends MainActivity.MoreAppsAdapter {

    public BannerAdapter(MainActivity activity, JSONObject jsonObject) {
        // MoreAppsAdapter is an inner class of MainActivity, so its constructor needs the
        // enclosing instance, given here by qualifying super with activity.
        activity.super(activity, jsonObject);
    }
}
