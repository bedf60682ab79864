/*
 * Robolectric tests of CreatedRingtoneActivity. Tones are written into MediaFileUtils' ringtone
 * directory and scanned, then the list is checked as empty or filled. The second test follows a
 * tap into PlayerActivity, deletes the played tone there and feeds the player's result back to the
 * list, which must reload without it.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MediaFileUtils;

@RunWith(RobolectricTestRunner.class)
public class CreatedRingtoneActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private void createTone(String name) {
        // Each tone lasts 5 seconds and is scanned into the media store, so the activity's query
        // finds it.
        Host.scan(Host.tone(new File(MediaFileUtils.getRingtoneDirectory(app), name), 5));
    }

    @Test
    public void showsTheEmptyTextWithoutRingtones() {
        // A song outside the ringtone directory must not be listed.
        Host.addSong("song.mp3", 5);
        CreatedRingtoneActivity created = Robolectric.buildActivity(CreatedRingtoneActivity.class).setup().get();
        assertEquals(0, created.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, created.emptyView.getVisibility());
    }

    @Test
    public void aTapOpensThePlayerAndADeletionReloadsTheList() throws Exception {
        createTone("one.mp3");
        createTone("two.mp3");
        CreatedRingtoneActivity created = Robolectric.buildActivity(CreatedRingtoneActivity.class).setup().get();
        // Idling the main looper lets the list's load post its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, created.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, created.emptyView.getVisibility());

        // Clicking the second child starts the player for result with that row's position.
        created.recyclerView.getChildAt(1).performClick();
        ShadowActivity.IntentForResult play = shadowOf(created).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(1, play.intent.getIntExtra("position", -1));
        // isAllSong false tells the player to play from the created-ringtone list.
        assertFalse(play.intent.getBooleanExtra("isAllSong", true));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play.intent).setup().get();
        // Polls for up to about 10 s until the player clears its dialog, idling the main looper
        // between sleeps so that posted work runs.
        for (int i = 0; i < 1000 && player.dialog != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 1 plays two.mp3.
        assertEquals("two.mp3", player.binding.tvFileName.getText().toString());
        player.binding.ivDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's result code is delivered by hand, as the platform would deliver it when the
        // player finishes.
        shadowOf(created).receiveResult(play.intent, shadowOf(player).getResultCode(), null);
        assertEquals(1, created.recyclerView.getAdapter().getItemCount());
    }
}
