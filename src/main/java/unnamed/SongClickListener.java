/*
 * Callback through which a song list reports a tapped row by its position.
 */
package unnamed;

/**
 * Told which song of a list was tapped.
 */
public interface SongClickListener {

    void onSongClick(int position);
}
