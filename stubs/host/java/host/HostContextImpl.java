// Stand-in for the phone's app-specific external storage: getExternalFilesDir(s) as <storage>/Android/data/<package>/files.
package host;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's context with the app's external files folder where a phone has it, under the
 * external storage root: &lt;storage&gt;/Android/data/&lt;package&gt;/files[/type].
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {

    @RealObject
    private Context context;

    @Implementation
    @Override
    protected File getExternalFilesDir(String type) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/files");
        if (type != null) {
            dir = new File(dir, type);
        }
        // A failing mkdirs is ignored and the path is still returned, whereas Android's
        // getExternalFilesDir gives null when the folder can't be made.
        dir.mkdirs();
        return dir;
    }
}
