/*
 * Lists media-store audio and recordings, filters the list by a search box, and opens a tapped
 * item in RingtoneEditActivity. setupList creates an empty SongAdapter and runs loadSongs on an io
 * thread through RxJava. Each row is posted to the main thread on its own with runOnUiThread, and
 * the final "Success" or "fail" string selects the empty view or an error toast. The search
 * listener sets isFiltering, which is passed along with every added row. onCreate calls bindViews
 * before setupBackButton and setupList because both use the views it looks up.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AdConfig2;
import unnamed.BaseActivity;
import unnamed.MediaFileUtils;
import unnamed.MediaStoreInserter;
import unnamed.MediaStoreQuery;
import unnamed.OnItemClickListener;
import unnamed.SongAdapter;
import unnamed.SongItem;

public class SongListActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Hidden in bindViews; onNext shows it only when loading succeeded and the adapter is still
     * empty.
     */
    public LinearLayoutCompat emptyView;
    public ImageView backButton;
    public RecyclerView recyclerView;

    public SongAdapter adapter;

    public ProgressDialog progressDialog;

    /**
     * Starts as an empty SongItem and is replaced in onItemClick before openRingtoneEditor reads
     * its path and title.
     */
    public SongItem selectedSong = new SongItem();

    /**
     * True while the search query is non-empty; set before the filter runs.
     */
    public boolean isFiltering = false;


    /**
     * When no view has focus, a new View supplies the window token, so getWindowToken is never
     * called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void onBackClick(View view)
    {
        this.onBackPressed();
    }

    /**
     * Runs on the main thread through runOnUiThread, because loadSongs itself runs on the io
     * scheduler.
     */
    private void addAudioItem(SongItem song)
    {
        this.adapter.addSong(song, this.isFiltering);
    }

    private void addRecordingItem(SongItem songItem)
    {
        this.adapter.addSong(songItem, this.isFiltering);
    }

    /**
     * Reads media-store songs first and recordings second, closing each cursor after its loop.
     * Null items are skipped. Any exception becomes a "fail" result instead of an Rx error,
     * although rows already posted stay in the list.
     */
    private ObservableSource loadSongs(String query) throws Exception {
        Log.e("call", "observal");

        try
        {
            Cursor songCursor = MediaStoreQuery.getAudioCursor(this, true);
            if (songCursor != null && songCursor.moveToFirst())
            {
                do
                {
                    SongItem song = MediaStoreQuery.getSongItem(songCursor);
                    if (song != null)
                        this.runOnUiThread(() -> addAudioItem(song));

                }
                while (songCursor.moveToNext());
            }

            if (songCursor != null)
                songCursor.close();

            Cursor recordingsCursor = MediaStoreQuery.getRecordingCursor(this);
            if (recordingsCursor != null && recordingsCursor.moveToFirst())
            {
                do
                {
                    SongItem recording = MediaStoreQuery.getRecordingItem(recordingsCursor);
                    if (recording != null)
                        this.runOnUiThread(() -> addRecordingItem(recording));

                }
                while (recordingsCursor.moveToNext());
            }

            if (recordingsCursor != null)
                recordingsCursor.close();

            // A one-item Observable, so the flatMap in setupList emits exactly one result string.
            return Observable.just("Success");
        } catch (Exception e)
        {
            e.printStackTrace();
            return Observable.just("fail");
        }

    }

    /**
     * An IOException from opening the editor is only logged; the keyboard is hidden in either
     * case.
     */
    @Override
    public void onItemClick(final int index) {
        this.selectedSong = this.adapter.getSong(index);

        try {
            this.openRingtoneEditor(this.selectedSong.path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        hideKeyboard(this);
    }

    /**
     * The lambda sends a back-button tap through onBackPressed, so it behaves like the system back
     * key.
     */
    public final void setupBackButton() {
        this.backButton.setOnClickListener(view -> onBackClick(view));
    }

    public final void bindViews() {
        emptyView = findViewById(R.id.txtNoMusic);
        emptyView.setVisibility(View.GONE);

        backButton = findViewById(R.id.imgBack_songList);
        recyclerView = findViewById(R.id.songList_recycle);
    }

    /**
     * Creates the dialog as not cancelable; nothing in this class shows it.
     */
    public final void initProgressDialog() {
        this.progressDialog = new ProgressDialog(this, R.style.TransDialog);
        this.progressDialog.setTitle("Audio Format ! \n Converting Please Wait..");
        this.progressDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21)
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorMain));

        setContentView(R.layout.activity_song_list);

        bindViews();
        setupBackButton();
        initProgressDialog();
        setupList();
        setupSearch();

        GoogleNativeAdView adView = findViewById(R.id.adView);
        adView.setHeight(MediaFileUtils.dpToPx(60)); // Height In Dp
        adView.loadAd(AdConfig2.getInstance().getSongListAdId(), true);
        adView.reload();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Base name and extension are cut at the last '.'; a name without one has no extension.
     */
    @SuppressLint("DefaultLocale")
    public void openRingtoneEditor(String item) throws IOException {
        File f = new File(item);
        String dir = getCacheDir() + "";
        // Removes the cache directory itself when it exists; File.delete only succeeds on an empty
        // directory.
        if (getCacheDir().exists())
            MediaFileUtils.ignoreBoolean(getCacheDir().delete());


        String currentTime = Long.toString(System.currentTimeMillis() / 1000L);
        String file = dir + "/" + MediaFileUtils.removeExtension(f.getName()) + "_" + currentTime + ".mp3";
        String extension = MediaFileUtils.getFileExtension(item);
        try {
            // Takes the text after the last '.' of the selected path, for example "song.mp3" gives
            // "mp3", which MimeTypeMap maps to "audio/mpeg". A path without '.' gives lastIndexOf
            // -1, so the whole path is used.
            String input = this.selectedSong.path.substring(this.selectedSong.path.lastIndexOf(".") + 1);
            Log.e("extension", "" + extension);
            MediaStoreInserter.insertAudio(this, this.selectedSong.path, this.selectedSong.title, MimeTypeMap.getSingleton().getMimeTypeFromExtension(input));
            String endtime = MediaFileUtils.getDurationText(item);
            // "skipTrack" means no duration could be read, so the editor is not opened.
            if (endtime.equals("skipTrack")) {
                Toast.makeText(this, this.getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
            } else {
                // The editor receives the file as the data URI plus title, endtime and the
                // original path under "data".
                Intent glob_intent = new Intent("android.intent.action.EDIT", Uri.parse(item));
                glob_intent.setClass(this.getApplicationContext(), RingtoneEditActivity.class)
                        .putExtra("title", this.selectedSong.title)
                        .putExtra("endtime", endtime)
                        .putExtra("data", this.selectedSong.path);
                startActivity(glob_intent);
            }
        } catch (Exception e) {
            Log.e("error : ", "" + e);
            Toast.makeText(this, this.getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
        }

    }

    public final void setupSearch() {

        SearchView searchView = findViewById(R.id.svSongs);
        // search_src_text is the text field inside the androidx SearchView; it is coloured white
        // so the text shows on the screen's background.
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // isFiltering is updated before filter is called, so rows still arriving from
                // loadSongs see the current state. Returning false keeps SearchView's default
                // handling.
                isFiltering = s.length() != 0;
                adapter.getFilter().filter(s);
                return false;
            }
        });

    }

    public final void setupList()
    {
        // The adapter starts empty and grows as loadSongs posts rows; setHasFixedSize below states
        // that item changes do not alter the RecyclerView's own size.
        this.adapter = new SongAdapter(this, new ArrayList<>());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);

        // query the media store in the background and report the result on the main thread
        Observable.just("")
                .flatMap(query -> loadSongs(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable subscription) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only "Success" is checked; "fail" falls to the toast. The empty view
                        // shows only if no row was added by then.
                        if (String.valueOf(o).equals("Success")) {
                            if (adapter.getItemCount() != 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "" + getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Left empty; loadSongs catches its own exceptions and reports them as "fail"
                    // through onNext.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

}
