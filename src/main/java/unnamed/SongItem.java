/*
 * Mutable holder for one song, filled field by field after the empty constructor.
 */
package unnamed;

/**
 * One audio file of the media store: its path, its title and its duration in milliseconds.
 */
public class SongItem {
    public String path;
    public String title;
    public long duration;

    public SongItem() {
    }
}
