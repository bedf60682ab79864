/*
 * Robolectric tests that drive PlayerActivity through its buttons and its "more" menu over three
 * songs that Host puts in the media store. After each action they check the screen, the
 * MediaPlayer, the store rows, the default ringtone and contact rows. Every test but one opens the
 * player through start, which waits until the loading dialog is gone, so assertions run on a
 * loaded list. Idling the main looper stands in for time passing: idleFor of 56 seconds lets the
 * 55-second song reach its end. The menu and canWriteSettings helpers stand in for a user's menu
 * pick and for the write-settings app-op that the ringtone path checks.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The Robolectric application, used to build intents and to reach the content resolver and
     * system services.
     */
    private Application app;
    /**
     * The three songs in store order, lasting 20, 30 and 55 seconds, so position 1 shows "0:30"
     * and c is over the 50-second contact limit.
     */
    private File a, b, c;

    @Before
    public void setUp() {
        // Host.setUp comes first, and the songs added below go into the store it prepares.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // The number is the song's length in seconds, as the "0:30" and "0:55" total-time
        // assertions bear out.
        a = Host.addSong("a.mp3", 20);
        b = Host.addSong("b.mp3", 30);
        c = Host.addSong("c.mp3", 55);
    }

    /** Starts the player on the store's songs and waits until the list has loaded. */
    private PlayerActivity start(int position) throws Exception {
        // With "isAllSong" true the player lists every stored song, and "position" picks the first
        // one to play, counting from 0 over a, b, c.
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra("position", position).putExtra("isAllSong", true);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The list loads while player.dialog is showing, so the loop sleeps and idles the main
        // looper until dialog is null. It gives up after 1000 rounds of 10 ms, about ten seconds,
        // rather than hanging.
        for (int i = 0; i < 1000 && player.dialog != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    /** Picks an item of the "more" menu as a user would. */
    private void menu(PlayerActivity player, int itemId) {
        player.binding.ivMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button opens a popup whose content is a ListView of menu items. Only the item
        // whose id matches is clicked, and a missing id clicks nothing.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
            }
        }
        // A second idle lets the work posted by the item click run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this process's uid and package. MODE_ERRORED makes the
     * player find the right missing, and MODE_ALLOWED grants it.
     */
    private void canWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void playsTheSongAtThePositionWithItsTitleAndLength() throws Exception {
        PlayerActivity player = start(1);
        assertEquals("b.mp3", text(player.binding.tvFileName));
        // The expected title is read from b's own store row, so the test follows whatever title
        // the store holds instead of assuming one.
        Cursor row = app.getContentResolver().query(Host.scan(b), new String[]{"title"}, null, null, null);
        row.moveToFirst();
        assertEquals(row.getString(0), text(player.binding.tvSongTitle));
        row.close();
        assertEquals("0:30", text(player.binding.tvTotalTime));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        PlayerActivity player = start(0);
        // Previous from the first song wraps to the last, c, and Next from c wraps back to a.
        player.binding.ivPrevious.performClick();
        assertEquals("c.mp3", text(player.binding.tvFileName));
        assertEquals("0:55", text(player.binding.tvTotalTime));
        player.binding.ivNext.performClick();
        assertEquals("a.mp3", text(player.binding.tvFileName));
        player.binding.ivNext.performClick();
        assertEquals("b.mp3", text(player.binding.tvFileName));
    }

    @Test
    public void repeatCyclesOffOneAll() throws Exception {
        // Starting on c, the last song, shows how each repeat mode behaves at the end of the list.
        PlayerActivity player = start(2);
        player.binding.ivRepeat.performClick();
        assertEquals("Repeat One", ShadowToast.getTextOfLatestToast());
        // 56 seconds of looper time passes the end of the 55-second song; with Repeat One, c plays
        // again instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        assertEquals("c.mp3", text(player.binding.tvFileName));
        assertTrue(player.mediaPlayer.isPlaying());

        player.binding.ivRepeat.performClick();
        assertEquals("Repeat All", ShadowToast.getTextOfLatestToast());
        // With Repeat All, the end of the last song moves on to the first, a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        assertEquals("a.mp3", text(player.binding.tvFileName));

        player.binding.ivRepeat.performClick();
        assertEquals("Repeat Off", ShadowToast.getTextOfLatestToast());
        // Previous from a wraps to c, so Off is checked at the end of the last song.
        player.binding.ivPrevious.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        // Off stops at the end of the last song.
        assertEquals("c.mp3", text(player.binding.tvFileName));
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        PlayerActivity player = start(1);
        player.binding.ivDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        // Looking the row up by its DATA path shows that the store row is gone as well as the
        // file.
        Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{b.getAbsolutePath()}, null);
        assertEquals(0, rows.getCount());
        rows.close();
        // After deleting, the player sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }

    @Test
    public void setAsRingtoneMakesItTheDefaultRingtone() throws Exception {
        PlayerActivity player = start(1);
        menu(player, R.id.set_ringtone);
        // Host.scan(b) gives b's content URI, which must equal the system's default ringtone URI.
        assertEquals(Host.scan(b), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setAsRingtoneWithoutTheRightAsksForItThenFinishes() throws Exception {
        // With the app-op errored, the player cannot write the setting and has to ask for the
        // right first.
        canWriteSettings(AppOpsManager.MODE_ERRORED);
        PlayerActivity player = start(1);
        menu(player, R.id.set_ringtone);
        ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        // Request code 3 marks the write-settings request that the result below answers.
        assertEquals(3, asked.requestCode);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        // The right is granted just before this result, and the ringtone is set even though the
        // result code is RESULT_CANCELED.
        shadowOf(player).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Host.scan(b), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aPickedContactGetsTheSongAsItsRingtone() throws Exception {
        // The returned id is used below to build the contact's URI.
        long contact = Host.addContact("Ann");
        PlayerActivity player = start(0);
        menu(player, R.id.set_contact);
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Request code 1 marks the contact pick.
        assertEquals(1, pick.requestCode);

        Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact);
        // Plays the picker's answer: RESULT_OK with Ann's contact URI as data.
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The contact's custom_ringtone column must hold a's content URI as a string.
        Cursor row = app.getContentResolver().query(picked, new String[]{"custom_ringtone"}, null, null, null);
        row.moveToFirst();
        assertEquals(Host.scan(a).toString(), row.getString(0));
        row.close();
    }

    @Test
    public void aSongLongerThan50SecondsIsRefusedForAContact() throws Exception {
        // c lasts 55 s, over the limit, so only a toast shows and no picker is started.
        PlayerActivity player = start(2);
        menu(player, R.id.set_contact);
        assertEquals(app.getString(R.string.contact_ringtone_size_should_not_longer), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheFilesUri() throws Exception {
        PlayerActivity player = start(1);
        player.binding.ivShare.performClick();
        Intent sent = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // EXTRA_STREAM carries b's store content URI, not a file path.
        assertEquals(Host.scan(b), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutSongsTheButtonsDoNothingButBack() throws Exception {
        // With "isAllSong" false and no position, the three stored songs are not listed, so the
        // player has nothing to play.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("isAllSong", false);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // This is the same wait as in start, written out because start always sets "isAllSong" to
        // true.
        for (int i = 0; i < 1000 && player.dialog != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.no_ringtone_created), ShadowToast.getTextOfLatestToast());

        player.binding.ivPlay.performClick();
        player.binding.ivNext.performClick();
        player.binding.ivPrevious.performClick();
        player.binding.ivDelete.performClick();
        player.binding.ivMore.performClick();
        player.binding.ivShare.performClick();
        // On an empty list none of the buttons starts an activity; only back still acts.
        assertNull(shadowOf(player).getNextStartedActivity());
        player.binding.ivBack.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anUnreadableSongIsReportedAndNotShownAsPlaying() throws Exception {
        // Writing text over a makes preparing it fail.
        Files.write(a.toPath(), "not audio".getBytes("UTF-8"));
        PlayerActivity player = start(0);

        assertEquals(app.getString(R.string.somethingWentWrong), ShadowToast.getTextOfLatestToast());
        // isPrepared stays false and the play icon stays ic_play, so the screen never claims that
        // a.mp3 is playing.
        assertFalse(player.isPrepared);
        assertEquals(R.drawable.ic_play, shadowOf(player.binding.ivPlay.getDrawable()).getCreatedFromResId());
        // Next still works from the failed song and plays b.
        player.binding.ivNext.performClick();
        assertEquals("b.mp3", text(player.binding.tvFileName));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void nextStopsAfterARoundOfZeroLengthSongs() throws Exception {
        ContentValues zero = new ContentValues();
        zero.put(MediaStore.MediaColumns.DURATION, 0);
        // Sets DURATION to 0 on every audio row, so every song reads as zero length.
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, zero, null, null);
        PlayerActivity player = start(0);
        assertEquals("Audio File 0(Zero) length", ShadowToast.getTextOfLatestToast());
        // Reset so that the count below includes only toasts shown after this point.
        ShadowToast.reset();

        // Next looks for a playable song, and after one round of zero-length songs it stops with a
        // single toast instead of looping.
        player.binding.ivNext.performClick();
        assertEquals("Audio File 0(Zero) length", ShadowToast.getTextOfLatestToast());
        player.binding.ivPrevious.performClick();
        // Two toasts in all, one for Next and one for Previous: each click gives up after a single
        // round.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedContactPermissionIsAskedAgainOnlyWhileThePromptStillShows() throws Exception {
        PlayerActivity player = start(0);
        // The two contact permissions; request code 2 below is the player's contact-permission
        // request.
        String[] contacts = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. With both denied and no rationale
        // reported, the player does not ask again.
        player.onRequestPermissionsResult(2, contacts, new int[]{-1, -1});
        assertNull(shadowOf(player).getLastRequestedPermission());

        // Robolectric now reports that the rationale for READ_CONTACTS should show, so a denial
        // leads the player to ask again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(contacts[0], true);
        // Only READ_CONTACTS is denied here, and that one denial is enough for a new request with
        // code 2.
        player.onRequestPermissionsResult(2, contacts, new int[]{-1, 0});
        assertEquals(2, shadowOf(player).getLastRequestedPermission().requestCode);
    }
}
