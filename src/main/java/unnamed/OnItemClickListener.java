/*
 * Callback that a list adapter calls with the position of the tapped row.
 */
package unnamed;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
