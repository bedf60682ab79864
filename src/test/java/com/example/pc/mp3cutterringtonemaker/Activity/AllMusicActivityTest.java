package com.example.pc.mp3cutterringtonemaker.Activity;

import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.addRecording;
import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.await;
import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iApp.mp3cutter.ringtonemaker.R;

import host.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllMusicActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static AllMusicActivity start() {
        return Robolectric.buildActivity(AllMusicActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("com.iApp.mp3cutter.ringtonemaker",
                        AllMusicActivity.class.getName())).setup().get();
    }

    /** Hands the browse button's GET_CONTENT answer back as the picker does. */
    private static void browse(AllMusicActivity activity, Uri picked) {
        activity.findViewById(R.id.imgBrowse).performClick();
        activity.onActivityResult(8, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void listsSongsAndRecordingsAndPullToRefreshReloads() throws Exception {
        Host.addSong("alpha.mp3", 2);
        addRecording("memo.wav");
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        assertEquals(List.of("alpha.mp3", "memo.wav"), shown(list, R.id.tvTitle, 2));
        assertEquals("00:02", ((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        Host.addSong("beta.mp3", 2);
        // A pull ends in the layout's listener; the gesture's animation does not run here.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        list = activity.findViewById(R.id.songList);
        assertEquals(List.of("alpha.mp3", "beta.mp3", "memo.wav"), shown(list, R.id.tvTitle, 3));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchThenPlayImageOpensThePlayerOnTheSearchedSong() throws Exception {
        Host.addSong("alpha_tone.mp3", 1);
        Host.addSong("beta_song.ogg", 1);
        File gamma = Host.addSong("gamma.wav", 1);
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        shown(list, R.id.tvTitle, 3);

        ((SearchView) activity.findViewById(R.id.svSongs)).setQuery("gamma", false);
        assertEquals(List.of("gamma.wav"), shown(list, R.id.tvTitle, 1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSong).performClick();

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        await(() -> player.currentPath != null);
        assertEquals(gamma.getAbsolutePath(), player.currentPath);
    }

    @Test
    public void browsedContentUriOpensTheEditorOnItsFile() throws Exception {
        File song = Host.tone(new File(Host.folder("Download"), "picked.mp3"), 3);
        Uri row = Host.scan(song);
        AllMusicActivity activity = start();

        browse(activity, DocumentsContract.buildDocumentUri("com.android.providers.media.documents",
                "audio:" + ContentUris.parseId(row)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), editor.getData().toString());
        assertEquals("00:00:03", editor.getStringExtra("endtime"));

        browse(activity, row);
        assertEquals(song.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void tappedOggIsConvertedToMp3WhichOpensInTheEditor() throws Exception {
        Host.addSong("voice.ogg", 2);
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        shown(list, R.id.tvTitle, 1);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list closes once the converted file's editor has been started.
        await(activity::isFinishing);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        File mp3 = new File(editor.getData().toString());
        assertTrue(mp3.getName().matches("voice_\\d+\\.mp3"));
        assertEquals(activity.getCacheDir(), mp3.getParentFile());
        assertTrue(new String(Files.readAllBytes(mp3.toPath()), "ISO-8859-1").startsWith("ID3"));
        assertEquals("00:00:02", editor.getStringExtra("endtime"));
    }

    @Test
    public void fileWithoutReadableDurationShowsErrorAndOpensNothing() throws Exception {
        File broken = new File(Host.folder("Download"), "broken.mp3");
        Files.write(broken.toPath(), "not audio".getBytes("UTF-8"));
        AllMusicActivity activity = start();

        browse(activity, Uri.fromFile(broken));

        assertEquals(activity.getString(R.string.somthing_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
