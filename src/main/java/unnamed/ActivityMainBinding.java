/*
 * Keeps references to the twelve required views of R.layout.activity_main and its RelativeLayout
 * root. inflate builds the tree and passes the root to bind. bind looks up each view by id, from
 * adsContainer through rlRecord in alphabetical order, and throws at the first one it cannot find,
 * so every field of a returned binding is non-null. A binding does not change once it is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

public final class ActivityMainBinding {
  public final RelativeLayout rootView;

  public final LinearLayout adsContainer;

  public final RecyclerView adsRecycler;

  public final LinearLayout allAppsPanel;

  public final TextView bannerPlaceholder;

  /**
   * bind casts this view to the app's GoogleNativeAdView, so the layout's view with id bannerView
   * must be of that type or bind throws ClassCastException.
   */
  public final GoogleNativeAdView bannerView;

  public final ImageView imgSetting;

  public final ImageView ivBack;

  public final LinearLayout loutSeeAll;

  public final RecyclerView moreAppsRecycler;

  public final RelativeLayout rlAllMusic;

  public final RelativeLayout rlCreation;

  public final RelativeLayout rlRecord;

  /**
   * Each argument is stored in the field of the same name, in the order bind passes them; the
   * constructor makes no checks, so a caller other than bind could pass null.
   */
  public ActivityMainBinding(RelativeLayout rootView, LinearLayout adsContainer,
      RecyclerView adsRecycler, LinearLayout allAppsPanel, TextView bannerPlaceholder,
      GoogleNativeAdView bannerView, ImageView imgSetting, ImageView ivBack,
      LinearLayout loutSeeAll, RecyclerView moreAppsRecycler, RelativeLayout rlAllMusic,
      RelativeLayout rlCreation, RelativeLayout rlRecord) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.adsRecycler = adsRecycler;
    this.allAppsPanel = allAppsPanel;
    this.bannerPlaceholder = bannerPlaceholder;
    this.bannerView = bannerView;
    this.imgSetting = imgSetting;
    this.ivBack = ivBack;
    this.loutSeeAll = loutSeeAll;
    this.moreAppsRecycler = moreAppsRecycler;
    this.rlAllMusic = rlAllMusic;
    this.rlCreation = rlCreation;
    this.rlRecord = rlRecord;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-specific layout parameters and is not
   * attached anywhere.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; addView below attaches the root only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // The labeled block sends every failed lookup to the single throw below, with id still set to
    // the id just tried. For example, if adsContainer and rlRecord are both missing, the first
    // check breaks with id equal to R.id.adsContainer, so the message names adsContainer and
    // rlRecord is never looked up.
    missingId: {
      id = R.id.adsContainer;
      LinearLayout adsContainer = (LinearLayout) rootView.findViewById(id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.adsRecycler;
      RecyclerView adsRecycler = (RecyclerView) rootView.findViewById(id);
      if (adsRecycler == null) {
        break missingId;
      }

      id = R.id.allAppsPanel;
      LinearLayout allAppsPanel = (LinearLayout) rootView.findViewById(id);
      if (allAppsPanel == null) {
        break missingId;
      }

      id = R.id.bannerPlaceholder;
      TextView bannerPlaceholder = (TextView) rootView.findViewById(id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.bannerView;
      GoogleNativeAdView bannerView = (GoogleNativeAdView) rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      ImageView imgSetting = (ImageView) rootView.findViewById(id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loutSeeAll;
      LinearLayout loutSeeAll = (LinearLayout) rootView.findViewById(id);
      if (loutSeeAll == null) {
        break missingId;
      }

      id = R.id.moreAppsRecycler;
      RecyclerView moreAppsRecycler = (RecyclerView) rootView.findViewById(id);
      if (moreAppsRecycler == null) {
        break missingId;
      }

      id = R.id.rlAllMusic;
      RelativeLayout rlAllMusic = (RelativeLayout) rootView.findViewById(id);
      if (rlAllMusic == null) {
        break missingId;
      }

      id = R.id.rlCreation;
      RelativeLayout rlCreation = (RelativeLayout) rootView.findViewById(id);
      if (rlCreation == null) {
        break missingId;
      }

      id = R.id.rlRecord;
      RelativeLayout rlRecord = (RelativeLayout) rootView.findViewById(id);
      if (rlRecord == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, adsContainer, adsRecycler,
          allAppsPanel, bannerPlaceholder, bannerView, imgSetting, ivBack, loutSeeAll,
          moreAppsRecycler, rlAllMusic, rlCreation, rlRecord);
    }
    // getResourceName turns the numeric id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
