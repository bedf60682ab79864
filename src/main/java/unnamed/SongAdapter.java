/*
 * Shows a list of songs in a RecyclerView, each row with the file name, size, duration and any
 * album art embedded in the file. Two lists are kept: allSongs collects every song passed to
 * addSong, while songs is what the rows show and what getFilter replaces with its matches. Art is
 * read on an RxJava io thread and applied on the main thread through Glide, but only if the row
 * still shows the same position. Row clicks are forwarded to the listener with the adapter
 * position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.iApp.mp3cutter.ringtonemaker.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements Filterable {

    /**
     * Backs the rows and getItemCount. It starts as the constructor's list and is swapped
     * wholesale by filtering.
     */
    public List<SongItem> songs;
    public Activity activity;
    public OnItemClickListener listener;
    /**
     * Overwritten on each bind, so it holds whichever song was bound last.
     */
    public SongItem currentSong = new SongItem();

    /**
     * Appends to both lists. With isSearch true the insertion is not announced to the
     * RecyclerView.
     */
    public void addSong(SongItem songItem, boolean isSearch) {

        allSongs.add(songItem);
        songs.add(songItem);
        Log.e("Sizkhgkje", "" + songItem);
        if (!isSearch) {
            // The new item's index: a shown list of 3 grows to 4, so index 3 is announced.
            notifyItemInserted(songs.size() - 1);
        }


    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SongItem getSong(int i) {

        return songs.get(i);
    }

    /**
     * Only songs added through addSong land here, and the filter draws from this list alone.
     */
    public ArrayList<SongItem> allSongs = new ArrayList<>();

    public SongAdapter(Activity activity, ArrayList<SongItem> songs) {
        this.activity = activity;
        // The caller's list is stored itself, not copied, so outside changes to it show up in the
        // rows.
        this.songs = songs;
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int itemPosition) {

        currentSong = songs.get(itemPosition);
        holder.moreButton.setVisibility(View.GONE);
        // A recycled row drops the art of the song it showed before.
        Glide.with(activity).clear(holder.iconView);
        holder.iconView.setImageResource(R.drawable.music);
        try {
            // A one-slot array lets the extraction lambda, running on the io thread, pass the
            // decoded bitmap to the observer.
            final Bitmap[] b = new Bitmap[1];


            // The empty string only triggers the chain. Extraction runs on Schedulers.io() and the
            // result is delivered on the main thread.
            Observable.just("")
                    .flatMap(s -> extractThumbnail(itemPosition, b, s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object success) {
                            // The icon is set only when extraction reported Success, the file had
                            // embedded art and the row still shows this song. Otherwise the view
                            // keeps the placeholder.
                            if (String.valueOf(success).equals("Success") && b[0] != null
                                    && holder.getAdapterPosition() == itemPosition) {

                                // The art is scaled to 80 by 80 pixels before loading, and Glide's
                                // memory cache is skipped.
                                Glide.with(activity)
                                        .load(Bitmap.createScaledBitmap(b[0], 80, 80, true))
                                        .centerCrop()
                                        .apply(MediaFileUtils.musicRequestOptions)
                                        .skipMemoryCache(true).into(holder.iconView);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }


                    });

            holder.durationView.setText(TimeFormatter.toShortTime((int) currentSong.duration));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "" + e);
        }

        // The title is the text after the last slash: /music/a.mp3 gives a.mp3. A path without a
        // slash is used whole, since -1 plus 1 is 0.
        String filename = currentSong.path.substring(currentSong.path.lastIndexOf("/") +
                1);
        holder.titleView.setText(filename);

        if (currentSong.path != null) {
            File file = new File(currentSong.path);
            holder.sizeView.setText(MediaFileUtils.formatFileSize(file));
        }

    }


    /**
     * Reads the song at position when the io thread runs, not at bind time. Returns Success even
     * when the file has no art, leaving b[0] null, and returns fail when any step throws. The
     * retriever is released in both cases.
     */
    private ObservableSource extractThumbnail(int position, Bitmap[] b, String s) throws Exception {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(songs.get(position).path);

            byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
            if (art != null) {
                b[0] = BitmapFactory.decodeByteArray(art, 0, art.length);
            }
            return Observable.just("Success");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaFileUtils.release(mediaMetadataRetriever);
        }
        return Observable.just("fail");
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_list_item, null);


        return new SongViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only the matches are counted.
        return songs.size();
    }

    @Override
    public Filter getFilter() {
        // A blank query restores a copy of the full list. Otherwise it matches case-insensitive
        // substrings against the file name only, not the folder part. The worker thread reads a
        // copy taken here on the main thread, and only publishResults swaps songs.
        final List<SongItem> snapshot = new ArrayList<>(allSongs);
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                List<SongItem> filtered = new ArrayList<>();
                if (query.isEmpty()) {
                    filtered.addAll(snapshot);
                } else {
                    for (SongItem model : snapshot) {
                        String filename = model.path.substring(model.path.lastIndexOf("/") +
                                1);
                        Log.e("filename>", "" + filename);
                        // Both sides are lowercased, so the query Rock matches my_rock.mp3.
                        if (filename.toLowerCase().contains(query.toLowerCase())) {
                            filtered.add(model);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // A null result becomes an empty list, so filtering never leaves the shown list
                // null.
                songs = (List<SongItem>) filterResults.values;
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        };
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView, sizeView, durationView;
        public ImageView moreButton;
        public ImageView iconView;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_songTitle);

            this.sizeView = itemView.findViewById(R.id.song_size);
            this.durationView = itemView.findViewById(R.id.song_duration);
            moreButton = itemView.findViewById(R.id.more_icon);
            iconView = itemView.findViewById(R.id.song_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION when the row is no longer bound
            // to data, and that value is passed on unchanged.
            listener.onItemClick(this.getAdapterPosition());
        }
    }
}
