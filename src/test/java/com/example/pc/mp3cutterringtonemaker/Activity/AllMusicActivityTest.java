/*
 * Robolectric tests of AllMusicActivity on a host prepared by Host. Songs and recordings are added
 * to the media store, the activity is started with a launcher intent, and the test checks the
 * shown rows, the started intents, the toasts and the permission requests. The helpers shown and
 * await wait for asynchronous loads, and performFiltering runs a filter on the test thread.
 * Browsing clicks imgBrowse, then hands the picker's answer straight to onActivityResult. Some
 * cases reach real files and processes: the ogg-to-mp3 conversion, and a named pipe that holds
 * FFmpeg.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.addRecording;
import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.await;
import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.performFiltering;
import static com.example.pc.mp3cutterringtonemaker.Activity.SongListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import java.io.FileOutputStream;
import java.io.OutputStream;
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

import unnamed.SongItem;

@RunWith(RobolectricTestRunner.class)
public class AllMusicActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static AllMusicActivity start() {
        // setup() takes the activity through create, start and resume, so its list load has begun
        // on return.
        return Robolectric.buildActivity(AllMusicActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("com.iApp.mp3cutter.ringtonemaker",
                        AllMusicActivity.class.getName())).setup().get();
    }

    /** Hands the browse button's GET_CONTENT answer back as the picker does. */
    private static void browse(AllMusicActivity activity, Uri picked) {
        activity.findViewById(R.id.imgBrowse).performClick();
        // No picker runs here, so the result is delivered by hand under request code 8, the code
        // the activity handles for its browse request.
        activity.onActivityResult(8, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void listsSongsAndRecordingsAndPullToRefreshReloads() throws Exception {
        Host.addSong("alpha.mp3", 2);
        addRecording("memo.wav");
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        // shown waits until two rows are bound, then returns their titles in list order.
        assertEquals(List.of("alpha.mp3", "memo.wav"), shown(list, R.id.tvTitle, 2));
        // Host.addSong's second argument is the length in seconds, so the 2-second song shows as
        // 00:02.
        assertEquals("00:02", ((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        Host.addSong("beta.mp3", 2);
        // A pull ends in the layout's listener; the gesture's animation does not run here.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The refresh listener is read by reflection from the private mListener field, because
        // only the listener, not the pull gesture, can be triggered here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        list = activity.findViewById(R.id.songList);
        assertEquals(List.of("alpha.mp3", "beta.mp3", "memo.wav"), shown(list, R.id.tvTitle, 3));

        // A second pull while the first one's rows are still on their way lists each song once.
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The sleep lets both reloads finish; if their results were combined, songs would be
        // listed more than once.
        Thread.sleep(1000);
        assertEquals(List.of("alpha.mp3", "beta.mp3", "memo.wav"), shown(list, R.id.tvTitle, 3));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchThenPlayImageOpensThePlayerOnTheSearchedSong() throws Exception {
        Host.addSong("alpha_tone.mp3", 1);
        Host.addSong("beta_song.ogg", 1);
        // The file is kept so its absolute path can be compared with the player's path.
        File gamma = Host.addSong("gamma.wav", 1);
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        // Waiting for all three rows means the search filters a fully loaded list.
        shown(list, R.id.tvTitle, 3);

        ((SearchView) activity.findViewById(R.id.svSongs)).setQuery("gamma", false);
        // Typing without submitting already filters the list down to the match.
        assertEquals(List.of("gamma.wav"), shown(list, R.id.tvTitle, 1));
        // The click goes to the row's image, not the row, which opens the player instead of the
        // editor.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSong).performClick();

        // The started intent is run as a real PlayerActivity so that the path it loads can be
        // checked.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // currentPath is filled asynchronously, so the test waits for it.
        await(() -> player.currentPath != null);
        assertEquals(gamma.getAbsolutePath(), player.currentPath);
    }

    @Test
    public void browsedContentUriOpensTheEditorOnItsFile() throws Exception {
        // A 3-second tone is written into Download, and scan returns its media-store row URI.
        File song = Host.tone(new File(Host.folder("Download"), "picked.mp3"), 3);
        Uri row = Host.scan(song);
        AllMusicActivity activity = start();

        // A documents-provider URI holding audio: plus the row id must be resolved back to the row
        // and its file path.
        browse(activity, DocumentsContract.buildDocumentUri("com.android.providers.media.documents",
                "audio:" + ContentUris.parseId(row)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), editor.getData().toString());
        // endtime carries the duration as HH:MM:SS.
        assertEquals("00:00:03", editor.getStringExtra("endtime"));

        // The plain media-store row URI resolves to the same file.
        browse(activity, row);
        assertEquals(song.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void tappedOggIsConvertedToMp3WhichOpensInTheEditor() throws Exception {
        Host.addSong("voice.ogg", 2);
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        shown(list, R.id.tvTitle, 1);

        // Tapping an ogg row converts the file before the editor opens, so the test waits on
        // isFinishing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list closes once the converted file's editor has been started.
        await(activity::isFinishing);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        File mp3 = new File(editor.getData().toString());
        // The output is named after the source, with digits after an underscore and .mp3, for
        // example voice_1234.mp3.
        assertTrue(mp3.getName().matches("voice_\\d+\\.mp3"));
        assertEquals(activity.getCacheDir(), mp3.getParentFile());
        // ISO-8859-1 maps each byte to one char, so the check reads the first three raw bytes as
        // the ID3 header.
        assertTrue(new String(Files.readAllBytes(mp3.toPath()), "ISO-8859-1").startsWith("ID3"));
        assertEquals("00:00:02", editor.getStringExtra("endtime"));
    }

    @Test
    public void fileWithoutReadableDurationShowsErrorAndOpensNothing() throws Exception {
        File broken = new File(Host.folder("Download"), "broken.mp3");
        // Text content gives no readable duration, which must end in the error toast with no
        // editor started.
        Files.write(broken.toPath(), "not audio".getBytes("UTF-8"));
        AllMusicActivity activity = start();

        browse(activity, Uri.fromFile(broken));

        assertEquals(activity.getString(R.string.somthing_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oggConversionEndedBySignalShowsErrorWithoutCrashing() throws Exception {
        // A pipe under an .ogg name holds FFmpeg at the input until the test kills it.
        File held = new File(Host.folder("Download"), "held.ogg");
        // mkfifo exits 0 on success, so the test needs a host that has mkfifo.
        assertEquals(0, new ProcessBuilder("mkfifo", held.getPath()).start().waitFor());
        // Real ogg bytes from a 20-second tone feed the pipe, enough for the conversion to begin
        // reading.
        byte[] ogg = Files.readAllBytes(Host.tone(new File(Host.folder("Download"), "src.ogg"), 20).toPath());
        AllMusicActivity activity = start();

        browse(activity, Uri.fromFile(held));
        // Opening a FIFO for writing blocks until a reader opens it, so this also waits for the
        // conversion to start on the pipe.
        try (OutputStream in = new FileOutputStream(held)) {
            // Only part of the data is written and the pipe stays open, so the input never ends on
            // its own.
            in.write(ogg, 0, 20000);
            in.flush();
            Thread.sleep(1000);
            // SIGTERM ends FFmpeg with 255, the code the activity reads as a cancel.
            ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(held.getPath()))
                    .forEach(ProcessHandle::destroy);
            // The pipe is closed only after the process has been destroyed and given time to exit.
            Thread.sleep(500);
        }
        // The error toast is posted asynchronously once the process ends.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.somthing_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileNameWithoutDotOpensInTheEditor() throws Exception {
        File mp3 = Host.tone(new File(Host.folder("Download"), "voice.mp3"), 2);
        File bare = new File(mp3.getParentFile(), "voice");
        // The rename strips the extension, so the activity must handle a file name that has no
        // dot.
        assertTrue(mp3.renameTo(bare));
        AllMusicActivity activity = start();

        browse(activity, Uri.fromFile(bare));

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(bare.getAbsolutePath(), editor.getData().toString());
        assertEquals("00:00:02", editor.getStringExtra("endtime"));
    }

    @Test
    public void filterPublishesItsOwnListAndAClearedSearchAddsANewSongOnce() throws Exception {
        Host.addSong("alpha.mp3", 1);
        Host.addSong("beta.mp3", 1);
        AllMusicActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.songList);
        shown(list, R.id.tvTitle, 2);

        // The worker thread leaves the shown list alone; only the published result replaces it.
        List<SongItem> before = activity.adapter.songs;
        // performFiltering runs only the filter's worker step, without publishing its result.
        performFiltering(activity.adapter.getFilter(), "alpha");
        // The check is on identity: the adapter must still hold the very same list object.
        assertTrue(before == activity.adapter.songs);

        SearchView search = activity.findViewById(R.id.svSongs);
        search.setQuery("alpha", false);
        assertEquals(List.of("alpha.mp3"), shown(list, R.id.tvTitle, 1));
        // Clearing the query brings both songs back before the new song is added.
        search.setQuery("", false);
        shown(list, R.id.tvTitle, 2);
        SongItem gamma = new SongItem();
        gamma.path = Host.addSong("gamma.mp3", 1).getAbsolutePath();
        activity.adapter.addSong(gamma, false);
        // The song added after a cleared search must appear once, at the end.
        assertEquals(List.of("alpha.mp3", "beta.mp3", "gamma.mp3"), shown(list, R.id.tvTitle, 3));
    }

    @Test
    public void deniedContactPermissionIsAskedAgainOnlyWhileThePromptStillShows() throws Exception {
        AllMusicActivity activity = start();
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

        // -1 is PERMISSION_DENIED. With no rationale left to show, the denial is final and nothing
        // is asked again.
        activity.onRequestPermissionsResult(1, contacts, new int[]{-1, -1});
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Once the system would still prompt for WRITE_CONTACTS, a partial denial is asked again
        // under request code 1.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS, true);
        activity.onRequestPermissionsResult(1, contacts, new int[]{0, -1});
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
