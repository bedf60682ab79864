/*
 * Keeps references to the views of R.layout.activity_all_music, so a screen can reach them without
 * its own lookups. inflate builds the view tree from the layout and hands the root to bind. bind
 * looks up each required child by id in a fixed order, then either returns a binding or throws at
 * the first id it cannot find. The fields are final and set only in the constructor, so a binding
 * never changes after bind returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iApp.mp3cutter.ringtonemaker.R;

public final class ActivityAllMusicBinding {
  public final LinearLayout rootView;

  public final AppCompatImageView actionButton;

  public final TextView emptyView;

  public final AppCompatImageView imgBack;

  public final RecyclerView songList;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * actionButton is filled from the imgBrowse argument, so code that needs the browse icon must
   * use actionButton.
   */
  public ActivityAllMusicBinding(LinearLayout rootView, TextView emptyView, RelativeLayout header,
      AppCompatImageView imgBack, AppCompatImageView imgBrowse, RecyclerView songList,
      SearchView svSongs, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionButton = imgBrowse;
    this.emptyView = emptyView;
    this.imgBack = imgBack;
    this.songList = songList;
    this.swipeRefresh = swipeRefresh;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAllMusicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAllMusicBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout parameters made for that
    // parent; false delays attaching until the next line, and only when asked. parent must be
    // non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_all_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAllMusicBinding bind(View rootView) {
    int id;
    // After a break, id holds the last id tried, so it names the view that was not found. For
    // example, if imgBack is missing, the checks stop there and the message ends with imgBack's
    // resource name in the "package:id/imgBack" form that getResourceName returns. Only the first
    // missing view is reported.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = (AppCompatImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgBrowse;
      AppCompatImageView imgBrowse = (AppCompatImageView) rootView.findViewById(id);
      if (imgBrowse == null) {
        break missingId;
      }

      id = R.id.songList;
      RecyclerView songList = (RecyclerView) rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.svSongs;
      SearchView svSongs = (SearchView) rootView.findViewById(id);
      if (svSongs == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAllMusicBinding((LinearLayout) rootView, emptyView, header, imgBack,
          imgBrowse, songList, svSongs, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
