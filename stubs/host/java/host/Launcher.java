// Stand-in for a user starting the app on a phone: boots it from its launcher under Robolectric and shows its first screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.pc.mp3cutterringtonemaker.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a user does on a phone: options name a folder of audio files (copied into
 * the device's Music folder and scanned), a sound file for the microphone, a promo folder (then
 * the promo server runs) and where the screenshot goes:
 * <pre>host.Launcher [--music DIR] [--mic FILE] [--promo DIR] [--shot FILE.png]</pre>
 * The app starts from its launcher intent with no permissions; the user's taps on the permission
 * prompts are the grant. It runs until MainActivity shows, prints the screen's texts and the ids
 * of its clickable views, and writes a PNG screenshot where Robolectric's native graphics runs
 * (x86_64); elsewhere it says that no screenshot was taken.
 */
public final class Launcher {

    private static final String PREFIX = "host.launcher.";

    private Launcher() {
    }

    public static void main(String[] args) {
        List<String> list = Arrays.asList(args);
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i);
            if (!Arrays.asList("--music", "--mic", "--promo", "--shot").contains(name) || i + 1 == list.size()) {
                System.err.println("usage: host.Launcher [--music DIR] [--mic FILE] [--promo DIR] [--shot FILE.png]");
                System.exit(2);
            }
            System.setProperty(PREFIX + name.substring(2), new File(list.get(++i)).getAbsolutePath());
        }
        System.setProperty(PREFIX + "shot", System.getProperty(PREFIX + "shot", new File("screenshot.png").getAbsolutePath()));
        String arch = System.getProperty("os.arch");
        boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
        System.setProperty(PREFIX + "native", String.valueOf(x86));
        System.setProperty("robolectric.graphicsMode", x86 ? "NATIVE" : "LEGACY");
        if (System.getProperty("maven.repo.local") == null) {
            System.setProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        }
        System.setProperty("robolectric.usePreinstrumentedJars",
                System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone the app runs on, a Robolectric test that the launcher runs. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {

        @Test
        public void start() throws Exception {
            Host.setUp();
            Application app = RuntimeEnvironment.getApplication();
            // A fresh install: the permissions wait for the user's taps.
            shadowOf(app).denyPermissions(Host.PERMISSIONS);
            String music = System.getProperty(PREFIX + "music");
            if (music != null) {
                File[] files = new File(music).listFiles(File::isFile);
                for (File file : files == null ? new File[0] : files) {
                    File copy = new File(Host.folder(Environment.DIRECTORY_MUSIC), file.getName());
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("Music: " + copy.getName() + (Host.scan(copy) != null ? "" : " (no audio)"));
                }
            }
            String mic = System.getProperty(PREFIX + "mic");
            if (mic != null) {
                Host.microphone(new File(mic));
            }
            String promo = System.getProperty(PREFIX + "promo");
            if (promo != null) {
                Host.startPromoServer(new File(promo));
            }
            try {
                Activity activity = run(app);
                if (promo != null) {
                    for (int i = 0; i < 100 && Host.promoRequests() == 0; i++) {
                        idle(100);
                    }
                }
                for (int i = 0; i < 20; i++) {
                    idle(100);
                }
                show(activity);
            } finally {
                Host.stopPromoServer();
            }
        }

        /** Launches the app and follows the activities it starts until MainActivity shows. */
        private static Activity run(Application app) throws ClassNotFoundException {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> controller = null;
            ShadowActivity.PermissionsRequest answered = null;
            for (int step = 0; step < 600; step++) {
                if (intent != null && intent.getComponent() == null) {
                    // The permission prompts are answered below; other apps are not on this phone.
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                        System.out.println("Started outside the app: " + intent.getAction());
                    }
                } else if (intent != null) {
                    if (controller != null) {
                        controller.pause().stop();
                        if (controller.get().isFinishing()) {
                            controller.destroy();
                        }
                    }
                    System.out.println("Started: " + intent.getComponent().getShortClassName());
                    Class<? extends Activity> type =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    controller = Robolectric.buildActivity(type, intent).setup();
                }
                Activity activity = controller.get();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    System.out.println("Permission prompts: " + String.join(", ", request.requestedPermissions)
                            + " -> Allow");
                    // Every prompt is answered Allow for all of its permissions at once, so a
                    // user's Deny or a partial grant never happens here.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null && activity instanceof MainActivity && !activity.isFinishing()) {
                    return activity;
                }
                if (intent == null) {
                    idle(100);
                }
            }
            throw new IllegalStateException("MainActivity did not show within 60 s");
        }

        /** Prints the screen's texts and clickable views and writes the screenshot. */
        private static void show(Activity activity) throws IOException {
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity, root);
            File shot = new File(System.getProperty(PREFIX + "shot"));
            if (!Boolean.getBoolean(PREFIX + "native")) {
                System.out.println("No screenshot taken: Robolectric's native graphics does not run on "
                        + System.getProperty("os.arch") + ".");
                return;
            }
            // The bitmap holds only the app's window, without the status and navigation bars that
            // a phone's screenshot shows.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            shot.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot.getAbsolutePath());
        }

        private static void print(Activity activity, View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            }
            if (view.isClickable()) {
                String id = view.getId() == View.NO_ID ? "(no id)"
                        : activity.getResources().getResourceEntryName(view.getId());
                System.out.println("  clickable: " + id + " (" + view.getClass().getSimpleName() + ")");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(activity, group.getChildAt(i));
                }
            }
        }

        /** Lets the phone run: the main looper for the given time, background threads meanwhile. */
        private static void idle(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            try {
                // Background threads get only 20 ms of real time for each 100 ms of main-looper
                // time, so slow background work finishes later on the looper's clock than it would
                // on a phone.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
