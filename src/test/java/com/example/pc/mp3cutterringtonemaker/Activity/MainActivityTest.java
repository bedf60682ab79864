/*
 * Robolectric tests of the splash-to-home flow, MainActivity's promo lists, its back-press
 * dialogs, the permission gate through RequestPermissionsActivity, and AdDialogs' loading dialog.
 * Promo answers come from a local HTTP server that Host runs over a temporary folder holding
 * promo.json. The fetch runs off the main thread, so the tests poll Host.promoRequests and then
 * idle the main looper. AppPreferences caches the answer under AdJson and the next fetch date
 * under nextCallDate.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.iApp.mp3cutter.ringtonemaker.R;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdDialogs;
import unnamed.MediaFileUtils;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two list entries, so a parsed answer fills each adapter with two items.
     */
    private static final String PROMO = "{\"url\":\"http://127.0.0.1:18089/\",\"list\":["
            + "{\"ic\":\"a.png\",\"id\":\"com.a\",\"nm\":\"App A\"},"
            + "{\"ic\":\"b.png\",\"id\":\"com.b\",\"nm\":\"App B\"}]}";

    @Rule
    public TemporaryFolder promoFolder = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.setUp();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees it for the next test's server.
        Host.stopPromoServer();
    }

    private void servePromo(String answer) throws Exception {
        Files.write(new File(promoFolder.getRoot(), "promo.json").toPath(), answer.getBytes("UTF-8"));
        Host.startPromoServer(promoFolder.getRoot());
    }

    /** Idles the main looper until the promo fetch's answer has been handled on it. */
    private void awaitPromoAnswer(int requests) throws InterruptedException {
        // Waits up to 10 s for the requests to arrive, then idles the looper 50 times at 20 ms,
        // about a second, so that the answer posted back after the network call is handled.
        long end = System.currentTimeMillis() + 10000;
        while (Host.promoRequests() < requests && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launcherLeadsHomeWhoseButtonsOpenTheirScreens() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling 2 s of looper time runs the splash's delayed start of the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        int[] buttons = {R.id.rlAllMusic, R.id.rlRecord, R.id.rlCreation, R.id.imgSetting};
        Class<?>[] screens = {AllMusicActivity.class, RecordedAudioActivity.class,
                CreatedRingtoneActivity.class, SettingActivity.class};
        // Each button must start its own screen, in the same order as the screens array.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.loutSeeAll).performClick();
        assertEquals(View.VISIBLE, main.binding.allAppsPanel.getVisibility());
        main.findViewById(R.id.ivBack).performClick();
        // Back hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.binding.allAppsPanel.getVisibility());
    }

    @Test
    public void promoAnswerFillsBothListsAndIsCachedWithItsDate() throws Exception {
        servePromo(PROMO);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        awaitPromoAnswer(1);

        assertEquals(2, main.bannerAdapter.getItemCount());
        assertEquals(2, main.moreAdapter.getItemCount());
        assertEquals(View.VISIBLE, main.binding.adsContainer.getVisibility());
        AppPreferences prefs = new AppPreferences(main);
        // The raw answer is cached exactly as served.
        assertEquals(PROMO, prefs.getString("AdJson", null));
        // The stored date is parsed with the activity's own format; the whole days from now to
        // that date, rounded down, must be 2.
        Date next = main.dateFormat.parse(prefs.getString("nextCallDate", null));
        long days = (next.getTime() - System.currentTimeMillis()) / TimeUnit.DAYS.toMillis(1);
        assertEquals(2, days);
    }

    @Test
    public void cachedListBeforeItsDateIsShownWithoutARequest() throws Exception {
        servePromo(PROMO);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("AdJson", PROMO);
        // The activity is built but not started, only to reach its dateFormat, so the cached date
        // is written in the same format.
        MainActivity unstarted = Robolectric.buildActivity(MainActivity.class).get();
        // A date 3 days ahead marks the cache as still current.
        prefs.putString("nextCallDate", unstarted.dateFormat.format(MediaFileUtils.addDays(new Date(), 3)));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The sleep gives a wrongly started request time to reach the server before the count is
        // read.
        Thread.sleep(500);

        assertEquals(2, main.moreAdapter.getItemCount());
        assertEquals(0, Host.promoRequests());
    }

    @Test
    public void answerThatIsNotJsonLeavesTheCache() throws Exception {
        servePromo("not json");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        awaitPromoAnswer(1);

        // A body that is not JSON is neither cached nor shown.
        assertNull(new AppPreferences(main).getString("AdJson", null));
        assertEquals(0, main.moreAdapter.getItemCount());
        assertEquals(View.INVISIBLE, main.binding.adsContainer.getVisibility());
    }

    @Test
    public void backShowsRateThenExitFourTimesThenRate() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The rate dialog is found by okay and the exit dialog by txtYes; the sixth press brings
        // rate back.
        String[] expected = {"rate", "exit", "exit", "exit", "exit", "rate"};
        for (String kind : expected) {
            main.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(kind.equals("rate") ? R.id.okay : R.id.txtYes));
            dialog.dismiss();
        }
        main.onBackPressed();
        // The seventh press shows the exit dialog, and its yes button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingPermissionAsksAndTheGrantReturnsHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(RequestPermissionsActivity.PERMISSIONS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // Main finishes once it has started the request screen, so it is not left behind it.
        assertTrue(main.isFinishing());

        RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(RequestPermissionsActivity.PERMISSIONS);
        int[] granted = new int[RequestPermissionsActivity.PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // With every permission granted, the request screen starts MainActivity again.
        request.onRequestPermissionsResult(999, RequestPermissionsActivity.PERMISSIONS, granted);
        assertEquals(MainActivity.class.getName(),
                shadowOf(request).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPermissionTheSystemNoLongerAsksForClosesTheRequest() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(RequestPermissionsActivity.PERMISSIONS);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        int[] denied = new int[RequestPermissionsActivity.PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The system's answer, delivered as a phone delivers it, which ends the pending request.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", RequestPermissionsActivity.PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);

        for (String permission : RequestPermissionsActivity.PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // This is the path by which an activity receives the platform's permission answer; with
        // every rationale still shown, the screen stays open.
        shadowOf(request).internalCallDispatchActivityResult("@android:requestPermissions:", 999, -1, answer);
        assertTrue(!request.isFinishing());

        // Once the third permission shows no rationale, the system will not prompt again, so the
        // request screen finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RequestPermissionsActivity.PERMISSIONS[2], false);
        shadowOf(request).internalCallDispatchActivityResult("@android:requestPermissions:", 999, -1, answer);
        assertTrue(request.isFinishing());
        // Only the prompts were started, not the screen that asked.
        for (Intent started; (started = shadowOf(request).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void theLoadingDialogOfAClosedScreenIsNotShownOnTheNext() {
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                Robolectric.buildActivity(MainActivity.class).setup();
        AdDialogs.showLoadingDialog(first.get());
        // The first screen is destroyed while AdDialogs still holds its loading dialog.
        first.pause().stop().destroy();

        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        AdDialogs.showLoadingDialog(second);
        // The static loadingDialog must be rebuilt for the second screen; its context is a wrapper
        // whose base context is the activity.
        assertTrue(((ContextWrapper) AdDialogs.loadingDialog.getContext()).getBaseContext() == second);
        assertTrue(AdDialogs.loadingDialog.isShowing());
        // Dismissing it leaves no dialog showing when the test ends.
        AdDialogs.dismissLoadingDialog();
    }
}
