/*
 * Robolectric tests of SongListActivity: the RecyclerView list of stored songs and recordings, the
 * empty view, search filtering, row taps that open RingtoneEditActivity, and row art loading. The
 * list loads on background threads, so every check goes through await or shown, which idle the
 * main looper and sleep until the expected state holds or ten seconds pass. performFiltering
 * reaches the filter's protected worker step, so a test can run that step alone and check that it
 * does not touch the adapter's shown list. Host and host.Ffmpeg create the audio and image files
 * that the store then scans.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.iApp.mp3cutter.ringtonemaker.R;

import host.Host;

import java.io.File;
import java.lang.reflect.Method;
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

import unnamed.SongAdapter;
import unnamed.SongItem;

@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** Idles the main looper until the condition holds (the list loads on RxJava's io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit. Each pass idles 20 ms of looper time and sleeps 20 ms, so both
        // background work and the results it posts can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs anything the final change posted, and the assertion fails the test if
        // the time ran out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(condition.getAsBoolean());
    }

    /** What the rows show, in the list's order, once the list holds count rows. */
    static List<String> shown(RecyclerView list, int titleId, int count) throws InterruptedException {
        // Rows are read only after the adapter holds exactly count items, so each position below
        // has a bound holder.
        await(() -> list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(titleId)).getText().toString());
        }
        return names;
    }

    /** Runs a filter's worker-thread step alone, as the filter's own thread runs it. */
    static void performFiltering(Filter filter, String query) throws Exception {
        // performFiltering is protected, so it is reached through reflection and called on the
        // test thread, without publishResults.
        Method method = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        method.setAccessible(true);
        method.invoke(filter, query);
    }

    static File addRecording(String name) {
        // A one-second tone in the Recordings folder, scanned so that the store lists it.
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

        // Songs and the recording show together in one list, and the empty view stays hidden.
        assertEquals(List.of("alpha.mp3", "beta.mp3", "memo.wav"), shown(list, R.id.txt_songTitle, 3));
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoMusic).getVisibility());

        SearchView search = activity.findViewById(R.id.svSongs);
        // "ALP" matches alpha.mp3, so the search ignores case.
        search.setQuery("ALP", false);
        assertEquals(List.of("alpha.mp3"), shown(list, R.id.txt_songTitle, 1));
        // Clearing the search brings all three rows back.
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
        // The path goes both in the "data" extra and as the intent's data URI string.
        assertEquals(song.getAbsolutePath(), editor.getStringExtra("data"));
        assertEquals(song.getAbsolutePath(), editor.getData().toString());
        // The title drops the extension: "alpha.mp3" gives "alpha".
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

    @Test
    public void tapOnASongWithoutExtensionOpensTheEditor() throws Exception {
        File mp3 = Host.tone(new File(Host.folder("Music"), "untitled.mp3"), 2);
        // The tone is renamed to have no extension at all, and the tap must still open the editor
        // with its path and length.
        File bare = new File(mp3.getParentFile(), "untitled");
        assertTrue(mp3.renameTo(bare));
        Host.scan(bare);
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.songList_recycle);
        shown(list, R.id.txt_songTitle, 1);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(bare.getAbsolutePath(), editor.getStringExtra("data"));
        assertEquals("00:00:02", editor.getStringExtra("endtime"));
    }

    @Test
    public void filterPublishesItsOwnListAndAClearedSearchAddsANewSongOnce() throws Exception {
        Host.addSong("alpha.mp3", 1);
        Host.addSong("beta.mp3", 1);
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.songList_recycle);
        shown(list, R.id.txt_songTitle, 2);
        SongAdapter adapter = (SongAdapter) list.getAdapter();

        // The worker thread leaves the shown list alone; only the published result replaces it.
        List<SongItem> before = adapter.songs;
        performFiltering(adapter.getFilter(), "alpha");
        // Checks identity, not equality: the shown list must be the same object after the worker
        // step ran.
        assertTrue(before == adapter.songs);

        SearchView search = activity.findViewById(R.id.svSongs);
        search.setQuery("alpha", false);
        shown(list, R.id.txt_songTitle, 1);
        search.setQuery("", false);
        shown(list, R.id.txt_songTitle, 2);
        SongItem gamma = new SongItem();
        gamma.path = Host.addSong("gamma.mp3", 1).getAbsolutePath();
        // Adding gamma after the search was cleared shows it once, three rows and not four.
        adapter.addSong(gamma, false);
        assertEquals(List.of("alpha.mp3", "beta.mp3", "gamma.mp3"), shown(list, R.id.txt_songTitle, 3));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnSongsArt() throws Exception {
        File plain = Host.addSong("plain.mp3", 1);
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        // ffmpeg first makes a 64x64 red PNG, then copies plain.mp3 into art.mp3 with the PNG
        // attached as ID3 cover art.
        host.Ffmpeg.ffmpeg(new String[]{"-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1", cover.getPath()});
        File art = new File(plain.getParentFile(), "art.mp3");
        host.Ffmpeg.ffmpeg(new String[]{"-i", plain.getPath(), "-i", cover.getPath(), "-map", "0", "-map", "1",
                "-c", "copy", "-id3v2_version", "3", "-disposition:v", "attached_pic", art.getPath()});
        Host.scan(art);
        SongListActivity activity = Robolectric.setupActivity(SongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.songList_recycle);
        // art.mp3 comes first in the list, so position 0 is the row whose art loads.
        assertEquals(List.of("art.mp3", "plain.mp3"), shown(list, R.id.txt_songTitle, 2));
        SongAdapter.SongViewHolder row = (SongAdapter.SongViewHolder) list.findViewHolderForAdapterPosition(0);
        // The drawable resource the row shows before its art arrives; the wait ends once it
        // changes.
        int placeholder = shadowOf(row.iconView.getDrawable()).getCreatedFromResId();
        await(() -> shadowOf(row.iconView.getDrawable()).getCreatedFromResId() != placeholder);

        // The row goes to the song without art.
        list.getAdapter().bindViewHolder(row, 1);
        // The sleep and idle give a late art load for art.mp3 time to land, and the row must still
        // show R.drawable.music.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.music, shadowOf(row.iconView.getDrawable()).getCreatedFromResId());
    }
}
