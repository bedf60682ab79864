/*
 * Lists audio files and recordings from MediaStoreQuery in a searchable RecyclerView, and sends a
 * chosen file to the ringtone editor, the player or RingtoneHelper. Each refreshList call, made
 * from onResume and from pull-to-refresh, builds a new SongAdapter and fills it from a query on
 * the io scheduler that posts rows back to the main thread. The searching flag decides whether
 * addSong announces each insert. openAudioFile converts .ogg files to MP3 with FFmpeg on a
 * separate thread before opening the editor, and opens other files directly. Popup-menu actions
 * first record selectedPath and selectedName, and the contact-ringtone flow may pass through a
 * runtime permission request.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arthenica.mobileffmpeg.Config;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.SongClickListener;
import unnamed.BaseActivity;
import unnamed.ActivityAllMusicBinding;
import unnamed.FfmpegCommand;
import unnamed.MediaFileUtils;
import unnamed.SongItem;
import unnamed.PathUtils;
import unnamed.MediaStoreQuery;
import unnamed.RingtoneHelper;

public class AllMusicActivity extends BaseActivity implements SongClickListener, View.OnClickListener {
    /**
     * Replaced by every refreshList call; search, row clicks and onSongClick always go through the
     * current instance.
     */
    public SongAdapter adapter;
    public ArrayList<SongItem> songs;
    public ActivityAllMusicBinding binding;
    /**
     * Closes this screen when a "finish_activity" broadcast arrives; onResume registers it for
     * that action.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    public PopupMenu popupMenu;
    /**
     * File name without extension of the row whose menu was last opened; onBindViewHolder compares
     * it with each row's title to decide on the "new" label.
     */
    public String selectedName;
    /**
     * Absolute path of the row whose popup menu was last opened; the contact-length check, both
     * RingtoneHelper calls and the permission result all read it.
     */
    public String selectedPath;
    /**
     * True while the search box holds text; addSong then adds rows to the lists without notifying
     * the RecyclerView, and the next filter pass shows them.
     */
    public boolean searching = false;

    // Converts the given audio file to MP3 and opens the result in the editor.
    private void convertAudio(File audioFile, String output) {
        // Reads the input file and encodes its audio with the LAME MP3 encoder into the output
        // path, which openAudioFile places in the cache folder.
        String[] command = {"-i", audioFile.getAbsolutePath(), "-acodec", "libmp3lame", output};
        Log.println(Log.ASSERT,"ffmpegExecuting", audioFile.getAbsolutePath()+" ,   "+output);
        // The exit code picks the branch below: 0 opens the converted file, 255 shows a toast, and
        // any other value only logs FFmpeg's last output.
        int rc = FfmpegCommand.execute(command);
        if (rc == 0) {
            progressDialog.dismiss();
            MediaFileUtils.scanMediaFile(this, output);
            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution completed successfully. ");
            try {
                // "skipTrack" marks a file whose duration can't be read; any other text is passed
                // to the editor as "endtime".
                String durationText = MediaFileUtils.getDurationText(output);
                if (durationText.equals("skipTrack")) {
                    // This runs on the conversion thread, which has no Looper for a Toast.
                    runOnUiThread(() -> Toast.makeText(this, getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show());
                } else {
                    Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(output));
                    intent.setClass(getApplicationContext(), RingtoneEditActivity.class).putExtra("endtime", durationText);
                    startActivity(intent);
                    // Unlike the direct path in openAudioFile, a converted file also closes this
                    // list once the editor starts.
                    finish();
                }
            } catch (Exception e) {
                // The dialog is already dismissed at this point, so a failure here leaves the user
                // on the list with no message.
                Log.println(Log.ASSERT, "ffmpegExecuting", getString(R.string.somthing_went_wrong));
            }
        } else if (rc == 255) {
            progressDialog.dismiss();
            runOnUiThread(() -> Toast.makeText(this, getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show());
            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution cancelled by user.");
        } else {
            progressDialog.dismiss();
            Log.println(Log.ASSERT, "ffmpegExecuting", String.format("Command execution failed with rc=%d and the output below.", rc));
            Config.printLastCommandOutput(Log.INFO);
        }
    }

    /**
     * Runs on the main thread through runOnUiThread. It reads searching when the posted task runs,
     * not when the row was read from the cursor.
     */
    private void addSongOnUi(SongAdapter listAdapter, SongItem song) {
        listAdapter.addSong(song, searching);

    }

    private void addSongFromSecondSource(SongAdapter listAdapter, SongItem song) {
        listAdapter.addSong(song, searching);

    }

    /**
     * Runs on the io scheduler set in refreshList. Rows go to the adapter one at a time via
     * runOnUiThread, because a RecyclerView adapter may only change on the main thread. They go to
     * the adapter of the refresh that started this query, so a later refresh gets none of them.
     * The returned stream carries "Success" or "fail" and never an error.
     */
    private ObservableSource queryAudioFiles(SongAdapter listAdapter) throws Exception {
        Log.e("call", "observal");
        try {
            songs = new ArrayList<>();
            Cursor c = MediaStoreQuery.getAudioCursor(this, true);
            // moveToFirst returns false on an empty result, so the do-while body runs only when
            // there is at least one row.
            if (c != null && c.moveToFirst()) {
                do {
                    SongItem song = MediaStoreQuery.getSongItem(c);
                    if (song != null){
                        // Each loop pass has its own song variable, so every posted task carries
                        // its own row, and rows reach the adapter in cursor order.
                        runOnUiThread(() -> addSongOnUi(listAdapter, song));
                    }
                } while (c.moveToNext());

            }
            if (c != null) {
                c.close();
            }
            // Read after the audio cursor is finished, so recordings always appear after all audio
            // rows.
            Cursor c1 = MediaStoreQuery.getRecordingCursor(this);

            if (c1 != null && c1.moveToFirst()) {
                do {
                    SongItem song = MediaStoreQuery.getRecordingItem(c1);
                    if (song != null){
                        runOnUiThread(() -> addSongFromSecondSource(listAdapter, song));
                    }
                } while (c1.moveToNext());

            }
            if (c1 != null) {
                c1.close();
            }
            // Emitted only after every row has been posted; the observer in refreshList then sets
            // the empty view.
            return Observable.just("Success");
        } catch (Exception e) {
            e.printStackTrace();
            // Turns any exception thrown while reading either cursor into the "fail" value, which
            // the observer shows as a toast.
            return Observable.just("fail");
        }
    }

    @Override
    public void onSongClick(int pos) {
        try {
            // adapter.songs is the list currently shown, which may be filtered, and pos comes from
            // getAdapterPosition, so the tapped row's path is opened.
            openAudioFile(adapter.songs.get(pos).path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasContactPermission() {
        // Both read and write are required before a contact's ringtone is changed.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public final void setupListeners() {
        binding.swipeRefresh.setOnRefreshListener(() -> {
            refreshList();
            // refreshList only starts the asynchronous query, so the spinner stops right away,
            // before any rows have arrived.
            binding.swipeRefresh.setRefreshing(false);
        });
        binding.actionButton.setOnClickListener(this);
        binding.imgBack.setOnClickListener(this);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact picker result. It reads MediaFileUtils.ringtoneUri and
        // MediaFileUtils.title, which must already hold the chosen ringtone.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                Uri contentURI = data.getData();
                // Any failure, including a null or empty cursor, ends in the catch below and shows
                // the exception message; the cursor is closed either way.
                String id;
                String name;
                try (Cursor c = getContentResolver().query(contentURI, new String[]{"_id", "display_name"}, null, null, null)) {
                    c.moveToFirst();
                    id = c.getString(c.getColumnIndexOrThrow("_id"));
                    name = c.getString(c.getColumnIndexOrThrow("display_name"));
                }
                ContentValues values = new ContentValues();
                // MediaFileUtils.ringtoneUri is written into the contact's custom_ringtone column.
                values.put("custom_ringtone", MediaFileUtils.ringtoneUri);
                // The selection limits the update to the picked contact's row in the Contacts
                // table.
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = " + id, null);
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.ringSuccessful))
                        .setContentText("\"" + MediaFileUtils.title + "\" " + getString(R.string.success_contact_ring) + " \" " + name).show();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Request code 8 is the GET_CONTENT chooser started from imgBrowse. PathUtils.getPath
        // turns the returned Uri into a file path and gives null when it can't.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            String path = PathUtils.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                openAudioFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgBrowse:
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("audio/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Code 8 sends the picked file to the second branch of onActivityResult.
                    startActivityIfNeeded(Intent.createChooser(intent, getString(R.string.please_select_audio_file)), 8);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }

    }

    public SweetAlertDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(null);
        if (Build.VERSION.SDK_INT >= 21) {
            // The navigation bar color API exists only from Android 5.0 (API 21), hence the
            // version check.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorMain));
        }
        binding = ActivityAllMusicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This one progress dialog is reused for every .ogg conversion.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText("Audio Format ! \n Converting Please Wait..");
        progressDialog.setCancelable(false);
        setupListeners();

        setupSearch();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An interrupted permission request gives empty result arrays, and then nothing
            // happens.
            if (grantResults.length > 0) {
                // Indexes 0 and 1 follow the order READ_CONTACTS, WRITE_CONTACTS in
                // requestContactPermissions.
                boolean readContactsPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeContactsPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (readContactsPermission && writeContactsPermission) {
                    // Same call as the popup's contact action, for the row stored in selectedPath
                    // before the request.
                    RingtoneHelper.startAction(this, selectedPath, 100, 201);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
                    // Asked again only while the system still shows the prompt; a permanent denial
                    // ends here.
                    requestContactPermissions();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keeps two lists: allSongs holds every row added by addSong, and songs holds what is shown,
     * either the list passed in or a filtered copy set by publishResults.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements Filterable {

        public final ArrayList<SongItem> allSongs = new ArrayList<>();
        public final Context context;
        /**
         * Starts as the constructor's list; publishResults replaces it with each filter result.
         */
        public List<SongItem> songs;
        public final SongClickListener listener;

        public SongAdapter(ArrayList<SongItem> songs, Context context, SongClickListener listener) {
            this.context = context;
            this.listener = listener;
            this.songs = songs;
        }

        private void playSong(File audioFile, int position, View view) {
            // Stops before starting the player if the duration can't be read.
            if (MediaFileUtils.getDurationText(audioFile.getAbsolutePath()).equals("skipTrack")) {
                Toast.makeText(AllMusicActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            } else {
                try {
                    Intent playIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                    // PlayerActivity indexes the full list, so a filtered row's position is mapped
                    // back to it.
                    playIntent.putExtra("position", allSongs.indexOf(songs.get(position)));
                    playIntent.putExtra("isAllSong", true);
                    startActivity(playIntent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so RecyclerView reuses a holder only for
            // the same position; onCreateViewHolder ignores the type.
            return position;
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.row_audio, parent, false));
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void onBindViewHolder(SongViewHolder holder, final int pos) {
            String path = songs.get(pos).path;
            if (path != null) {
                final File audioFile = new File(path);
                holder.titleView.setText(audioFile.getName());
                holder.sizeView.setText(MediaFileUtils.formatFileSize(audioFile));
                try {
                    // getDurationText is split at ":". Example: "00:03:25" has zero hours and
                    // shows "03:25", while "01:02:03" shows all three parts. "skipTrack", or text
                    // with fewer than three parts, throws and shows "00:00".
                    String[] durationText = MediaFileUtils.getDurationText(audioFile.getAbsolutePath()).split(":");
                    String durationAndTime = Integer.parseInt(durationText[0]) > 0 ? durationText[0] + ":" + durationText[1] + ":" + durationText[2] : durationText[1] + ":" + durationText[2];
                    holder.timeView.setText(durationAndTime);
                } catch (Exception ex) {
                    holder.timeView.setText("00:00");
                }
                // The label shows only when the row's title equals selectedName and the row is
                // last in songs; while selectedName is null the label keeps its current
                // visibility.
                if (selectedName != null) {
                    if (selectedName.equals(songs.get(pos).title)) {
                        if (pos == songs.size() - 1) {
                            holder.newLabel.setVisibility(View.VISIBLE);
                        } else {
                            holder.newLabel.setVisibility(View.GONE);
                        }
                    } else {
                        holder.newLabel.setVisibility(View.GONE);
                    }
                }


                // pos is captured at bind time; playSong maps it to the song's place in allSongs.
                holder.songImage.setOnClickListener(v -> playSong(audioFile, pos, v));
                holder.menuButton.setOnClickListener(v -> holder.showPopupMenu(v, pos));
            }
        }

        /**
         * Always appends to both lists. The insert notice names the last index of songs, which is
         * the row just added.
         */
        public void addSong(SongItem song, boolean isSearching) {
            allSongs.add(song);
            songs.add(song);
            Log.e("Sizkhgkje", "" + song);
            if (!isSearching) {
                notifyItemInserted(songs.size() - 1);

            }
        }

        @Override
        public Filter getFilter() {
            // Copied here on the main thread, which adds the rows, so the worker thread reads a
            // list nobody changes.
            final List<SongItem> snapshot = new ArrayList<>(allSongs);
            return new Filter() {
                @Override

                public FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the Filter's worker thread. Matching is a case-insensitive substring
                    // test on the part after the last "/", so "/Music/My Song.mp3" matches "song".
                    // An empty query shows a copy of allSongs, so addSong adds each row once.
                    String charString = constraint.toString();
                    List<SongItem> filteredList = new ArrayList<>();
                    if (charString.isEmpty()) {
                        filteredList.addAll(snapshot);
                    } else {
                        for (SongItem obj : snapshot) {
                            // lastIndexOf gives -1 when there is no "/", and adding 1 makes the
                            // whole path the file name: "song.mp3" stays "song.mp3".
                            String filename = obj.path.substring(obj.path.lastIndexOf("/") + 1);
                            Log.e("filename>", "" + filename);
                            if (filename.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(obj);
                            }
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread. It replaces songs, so later addSong calls append to
                    // the filtered list and no longer to the constructor's list.
                    songs = (List<SongItem>) results.values;
                    if (songs == null) {
                        songs = new ArrayList<>();
                    }
                    notifyDataSetChanged();
                }
            };
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView sizeView;
            public TextView timeView;
            public TextView titleView;
            public ImageView menuButton;
            public ImageView songImage;
            public ImageView newLabel;
            public RelativeLayout rowLayout;

            private void onRowClick(View view) {

                // getAdapterPosition gives the row's current place in songs, which may differ from
                // the bind-time position after a filter.
                listener.onSongClick(getAdapterPosition());
            }

            private boolean onMenuItemSelected(File audioFile, int position, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.contact:
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(selectedPath);
                            // The duration is in milliseconds, and dividing by 1000 gives whole
                            // seconds. For example, 125000 ms is 125 s, i.e. 0 h, 2
                            // min, 5 s. A missing duration makes parseLong throw and ends in the
                            // toast below. The path is the selectedPath that showPopupMenu set for
                            // this row.
                            long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                            long hour = duration / 3600;
                            long minute = (duration - (3600 * hour)) / 60;
                            int second = (int) (duration - ((3600 * hour) + (60 * minute)));
                            // Contact ringtones may be at most 50 seconds long.
                            if (duration > 0) {
                                // Worked cases: 45 s gives second 45 and is accepted; 51 s gives
                                // second 51 and is rejected; 60 s gives minute 1, second 0 and is
                                // rejected. A duration under one second is 0 and does nothing.
                                if (second > 50 || minute > 0 || hour > 0) {
                                    Toast.makeText(AllMusicActivity.this, getString(R.string.contact_ringtone_size_should_not_longer), Toast.LENGTH_SHORT).show();
                                } else if (hasContactPermission()) {
                                    RingtoneHelper.startAction(AllMusicActivity.this, selectedPath, 100, 201);
                                } else {
                                    requestContactPermissions();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs in finally, so the retriever is released after success,
                            // rejection or exception.
                            MediaFileUtils.release(mmr);
                        }
                        break;
                    case R.id.cut:

                        try {
                            // Uses the same path as tapping the row: onSongClick opens the file in
                            // the editor.
                            listener.onSongClick(getAdapterPosition());
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.imgPlay:

                        if (MediaFileUtils.getDurationText(audioFile.getAbsolutePath()).equals("skipTrack")) {
                            Toast.makeText(AllMusicActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                Intent playIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                                // Same mapping as playSong, from the filtered position to the
                                // row's index in allSongs.
                                playIntent.putExtra("position", allSongs.indexOf(songs.get(position)));
                                playIntent.putExtra("isAllSong", true);
                                startActivity(playIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case R.id.ringtone:
                        // Uses the path stored by showPopupMenu, which belongs to the same row as
                        // audioFile.
                        RingtoneHelper.startAction(AllMusicActivity.this, selectedPath, 1, 0);
                        break;
                }
                // Returns true for every item, so each click counts as handled, even an unknown
                // id.
                return true;
            }


            public final void showPopupMenu(View view, int position) {
                File audioFile = new File(songs.get(position).path);
                // Set before the menu opens, so the menu handlers and any later permission result
                // act on this row.
                selectedPath = audioFile.getAbsolutePath();
                selectedName = MediaFileUtils.removeExtension(new File(songs.get(position).path).getName());
                popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_audio_merger_item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(audioFile, position, item));
                popupMenu.show();
            }

            public SongViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.tvTitle);
                this.sizeView = view.findViewById(R.id.tvSize);
                this.timeView = view.findViewById(R.id.tvTime);
                this.menuButton = view.findViewById(R.id.imgMenu);
                this.songImage = view.findViewById(R.id.imgSong);
                newLabel = view.findViewById(R.id.imgNewLabel);
                this.rowLayout = view.findViewById(R.id.rlMain);
                this.rowLayout.setOnClickListener(v -> onRowClick(v));
            }
        }

    }


    /**
     * Base name and extension are cut at the last dot; a name without one has no extension and
     * goes straight to the editor.
     */
    public void openAudioFile(String filePath) throws IOException {


        File audioFile = new File(filePath);

        if (getCacheDir().exists()) {
            // File.delete removes a folder only when it is empty, so leftover converted files stay
            // and the result is ignored.
            MediaFileUtils.ignoreBoolean(getCacheDir().delete());
        }
        // Taken after the delete: getCacheDir() makes the folder again, so FFmpeg can write there.
        String cacheFile = getCacheDir() + "/";

        // Whole seconds keep names unique per second. For example, "Song.ogg" becomes
        // "<cache>/Song_<seconds>.mp3".
        String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        String sourceName = MediaFileUtils.removeExtension(audioFile.getName());
        String path = cacheFile + sourceName + "_" + timeStamp + ".mp3";
        final String extension = MediaFileUtils.getFileExtension(filePath);
        // Only ".ogg" and ".OGG" match; a mixed-case extension such as ".Ogg" takes the direct
        // editor path.
        if (extension.equals(".ogg") || extension.equals(".OGG")) {
            progressDialog.show();
            // convertAudio runs on a new thread and itself dismisses the dialog and opens the
            // editor.
            Thread thread = new Thread(() -> convertAudio(audioFile, path));
            thread.start();
        } else {
            try {
                String durationText = MediaFileUtils.getDurationText(filePath);
                if (durationText.equals("skipTrack")) {
                    Toast.makeText(this, getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
                } else {
                    // The editor gets the original path, and this list stays open behind it.
                    Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(filePath));
                    intent.setClass(getApplicationContext(), RingtoneEditActivity.class).putExtra("endtime", durationText);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        // Reloading on resume picks up files added while another screen was in front. On first
        // start this is the first load: a second one here would add every row twice.
        refreshList();
    }

    @Override
    public void onDestroy() {
        // Registered in onResume; kept while paused, since the editor's save closes this list
        // from behind.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    public void requestContactPermissions() {
        // Request code 1 routes the answer to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
    }

    public final void setupSearch() {
        SearchView searchSongs = findViewById(R.id.svSongs);
        ((EditText) searchSongs.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        searchSongs.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                AllMusicActivity.this.searching = newText.length() != 0;
                // getFilter builds a new Filter and snapshot on each keystroke, so rows added
                // since the last keystroke are searched too.
                AllMusicActivity.this.adapter.getFilter().filter(newText);
                // Returning false lets SearchView keep its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    public final void refreshList() {
        // A new adapter drops the previous rows, so a refresh never adds duplicates to an existing
        // list.
        adapter = new SongAdapter(new ArrayList<SongItem>(), AllMusicActivity.this, AllMusicActivity.this);
        binding.songList.setLayoutManager(new LinearLayoutManager(AllMusicActivity.this, LinearLayoutManager.VERTICAL, false));
        binding.songList.setHasFixedSize(true);
        binding.songList.setAdapter(adapter);
        // subscribeOn moves the flatMap, and so queryAudioFiles, to the io scheduler; observeOn
        // delivers its "Success" or "fail" on the main thread.
        Observable.just(adapter)
                .flatMap(this::queryAudioFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object data) {
                if (String.valueOf(data).equals("Success")) {
                    // Checked once, after the query, to show or hide the empty-list view.
                    if (adapter.getItemCount() != 0) {
                        binding.emptyView.setVisibility(View.GONE);
                    } else {
                        binding.emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "" + getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
