package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.iApp.mp3cutter.ringtonemaker.R;

import host.Host;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** Idles the main looper until the condition holds (the list loads on RxJava's io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(condition.getAsBoolean());
    }

    /** What the rows show, in the list's order, once the list holds count rows. */
    static List<String> shown(RecyclerView list, int titleId, int count) throws InterruptedException {
        await(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(titleId)).getText().toString());
        }
        return names;
    }

    static File addRecording(String name) {
        File recording = Host.tone(new File(Host.folder("Recordings"), name), 1);
        Host.scan(recording);
        return recording;
    }

    @Test
    public void listsSongsAndRecordingsAndSearchFiltersByFileName() throws Exception {
        Host.addSong("alpha.mp3", 2);
        Host.addSong("beta.mp3", 2);
        addRecording("memo.wav");
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.songList_recycle);

        assertEquals(List.of("alpha.mp3", "beta.mp3", "memo.wav"), shown(list, R.id.txt_songTitle, 3));
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoMusic).getVisibility());

        SearchView search = activity.findViewById(R.id.svSongs);
        search.setQuery("ALP", false);
        assertEquals(List.of("alpha.mp3"), shown(list, R.id.txt_songTitle, 1));
        search.setQuery("", false);
        assertEquals(3, shown(list, R.id.txt_songTitle, 3).size());
    }

    @Test
    public void tapOpensTheEditorWithTitleDurationAndPath() throws Exception {
        File song = Host.addSong("alpha.mp3", 2);
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.songList_recycle);
        shown(list, R.id.txt_songTitle, 1);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), editor.getStringExtra("data"));
        assertEquals(song.getAbsolutePath(), editor.getData().toString());
        assertEquals("alpha", editor.getStringExtra("title"));
        assertEquals("00:00:02", editor.getStringExtra("endtime"));
    }

    @Test
    public void emptyStoreShowsTheEmptyView() throws Exception {
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        View empty = activity.findViewById(R.id.txtNoMusic);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.songList_recycle)).getAdapter().getItemCount());
    }
}
