/*
 * Asks for storage and microphone permissions on behalf of another activity, then relaunches it.
 * checkPermissionsOrRedirect is the entry point: when any permission in PERMISSIONS is missing, it
 * starts this activity with the caller's intent in the "previous_intent" extra and finishes the
 * caller. onCreate reads that extra and requests the permissions, and onRequestPermissionsResult
 * starts the saved intent again once every result is granted.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

public class RequestPermissionsActivity extends Activity {
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO"};

    public Intent previousIntent;

    /**
     * Returns false at the first permission that is not granted. The finally block closes the
     * Trace section on that early return too.
     */
    @TargetApi(23)
    public static boolean hasPermissions(Context context) {
        Trace.beginSection("hasPermission");
        try {
            for (String permission : PERMISSIONS) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
            return true;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Returns true when it redirected and finished the activity, so the caller should skip the
     * rest of its own setup.
     */
    public static boolean checkPermissionsOrRedirect(Activity activity) {
        if (!hasPermissions(activity)) {
            Intent intent = new Intent(activity, RequestPermissionsActivity.class);
            intent.putExtra("previous_intent", activity.getIntent());
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @TargetApi(23)
    public final void requestAllPermissions() {
        Trace.beginSection("requestPermissions");
        // Every permission in PERMISSIONS is requested each time, including ones already granted.
        requestPermissions(PERMISSIONS, 999);
        Trace.endSection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the extra that checkPermissionsOrRedirect put on the intent that started this
        // activity.
        this.previousIntent = (Intent) this.getIntent().getExtras().get("previous_intent");
        this.requestAllPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults counts as all granted. A denial asks for every permission again
        // while the system still shows the prompt; one it will not show again closes this screen.
        if (this.allGranted(grantResults)) {
            // FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) makes the
            // return to the original screen happen without a transition.
            this.previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(this.previousIntent);
            finish();
            this.overridePendingTransition(0, 0);
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !shouldShowRequestPermissionRationale(permissions[i])) {
                    finish();
                    return;
                }
            }
            this.requestAllPermissions();
        }

    }
}
