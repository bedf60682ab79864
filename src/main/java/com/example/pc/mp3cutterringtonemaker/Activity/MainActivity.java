/*
 * Runs the home screen of the ringtone maker: button taps open the other screens, a bottom banner
 * ad loads, and two lists (a horizontal strip and a three-column "all apps" grid) show promoted
 * apps from a JSON object. On creation, the lists are filled at once from the JSON cached in
 * AppPreferences. When no fetch date is stored, or the stored one has passed, the JSON is fetched
 * again on a background thread. The response returns to the UI thread, where it refreshes both
 * adapters and is cached with a date three days later. The back button closes the grid panel
 * first, then cycles between a rate dialog and an exit dialog.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerAdapter;
import unnamed.BaseActivity;
import unnamed.ActivityMainBinding;
import unnamed.AdConfig2;
import unnamed.AdDialogs;
import unnamed.MediaFileUtils;
import unnamed.AppPreferences;

/**
 * Home screen: it opens the music, recording, creation and settings screens, and shows a promo
 * strip and an "all apps" panel fed by a JSON list that is cached in AppPreferences.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews, so it is null if onCreate returns early for permissions.
     */
    public AppPreferences prefs;
    /**
     * Cached ad JSON parsed at startup; both adapters are built from it.
     */
    public JSONObject adJson = null;
    public BannerAdapter bannerAdapter;
    public MoreAppsAdapter moreAdapter;
    /**
     * Filled in by the MoreAppsAdapter constructor and used as the prefix of each grid item's link
     * in onBindViewHolder.
     */
    public String shareLink;

    public Animation slideUpAnim;
    public Animation slideDownAnim;

    public ActivityMainBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorMain));
        }

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When the permission helper returns true, onCreate stops here, so views, lists and the
        // banner are not set up on this pass.
        if (Build.VERSION.SDK_INT >= 23) {
            if (RequestPermissionsActivity.checkPermissionsOrRedirect(this))
                return;
        }

        initViews();
        setupAdLists();
        setupBanner();
    }

    public final void setupBanner() {
        // The placeholder behind the banner is hidden only when the banner view fires its
        // callback.
        binding.bannerView.setCallback(this::hideProgress);
        binding.bannerView.loadAd(AdConfig2.getInstance().getBannerId(), false);
        binding.bannerView.showAd();
    }

    private void hideProgress() {
        binding.bannerPlaceholder.setVisibility(View.INVISIBLE);
    }

    public void initViews() {
        prefs = new AppPreferences(this);

        slideDownAnim = AnimationUtils.loadAnimation(this,
                R.anim.action_ads_down);
        slideUpAnim = AnimationUtils.loadAnimation(this,
                R.anim.action_ads_up);

        // All six click targets share the onClick switch below.
        binding.loutSeeAll.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlAllMusic.setOnClickListener(this);
        binding.rlCreation.setOnClickListener(this);
        binding.rlRecord.setOnClickListener(this);
        binding.imgSetting.setOnClickListener(this);
    }

    public final void setupAdLists() {
        binding.adsRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // A missing cache gives "{}", which yields an empty object, so the strip container
            // starts invisible and both adapters start empty.
            adJson = new JSONObject(prefs.getString("AdJson", "{}"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        bannerAdapter = new BannerAdapter(this, adJson);
        binding.adsRecycler.setAdapter(bannerAdapter);
        binding.adsContainer.setVisibility(adJson.length() == 0 ? View.INVISIBLE : View.VISIBLE);

        binding.moreAppsRecycler.setLayoutManager(
                new GridLayoutManager(this, 3));
        moreAdapter = new MoreAppsAdapter(this, adJson);
        binding.moreAppsRecycler.setAdapter(moreAdapter);

        // Ads are fetched again only once the stored next call date has passed
        if (prefs.getString("AdJson", null) != null && prefs.getString("nextCallDate", null) != null) {
            String dateStr = prefs.getString("nextCallDate", null);
            Date currentDate = new Date();
            try {
                Date nextCallDate = dateFormat.parse(dateStr);
                // compareTo is positive only when the current time is strictly after the stored
                // date. A date saved three days after the last fetch therefore blocks refetching
                // until those three days pass. If the stored string fails to parse, nothing is
                // fetched.
                if (currentDate.compareTo(nextCallDate) > 0) {
                    loadAds(getResources().getString(R.string.ads_json));

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            loadAds(getResources().getString(R.string.ads_json));
        }
    }

    /**
     * Used only on the UI thread (setupAdLists and handleAdResponse), so the non-thread-safe
     * SimpleDateFormat is never shared across threads. Its pattern must match on write and on
     * read, or parsing fails.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());

    /**
     * Network I/O runs on a plain new thread because Android rejects network calls on the main
     * thread.
     */
    public void loadAds(String url) {
        Runnable runnable = () -> fetchAds(url);
        new Thread(runnable).start();
    }

    private void fetchAds(String url) {
        String response;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) ((new URL(url).openConnection()));
            // setDoOutput(true) makes HttpURLConnection send a POST with the form body written
            // below.
            con.setDoOutput(true);
            con.setDoInput(true);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("appId", "com.iApp.mp3cutter.ringtonemaker");

            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

            writer.write(buildQuery(jsonParam));

            writer.flush();
            writer.close();
            os.close();

            // Lines are joined with no separator, which is harmless for JSON but drops the
            // newlines.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuilder responseBuilder = new StringBuilder();

            while ((inputLine = in.readLine()) != null) {
                responseBuilder.append(inputLine);
            }
            in.close();
            response = responseBuilder.toString();
        } catch (Exception e) {
            System.out.println("MainActivity.LongOperation.doInBackground()" + e);
            // Any failure, such as no network or an HTTP error, leaves an empty string.
            // handleAdResponse then fails to parse it and stores nothing, so the fetch is retried
            // on the next launch.
            response = "";
        } finally {
            // Releases the connection and its streams on success and on failure alike.
            if (con != null) {
                con.disconnect();
            }
        }
        String finalResponse = response;

        // Adapters, views and the non-thread-safe dateFormat are touched only after hopping back
        // to the UI thread.
        runOnUiThread(() -> handleAdResponse(finalResponse));
    }

    private void handleAdResponse(String response) {
        try {
            // The cache and the next call date are written only if the whole response parses as a
            // JSON object.
            JSONObject responseJson = new JSONObject(response);
            bannerAdapter.updateData(responseJson);
            moreAdapter.updateData(responseJson);

            try {
                int adCount = responseJson.getJSONArray("list").length();
                binding.adsContainer.setVisibility(adCount > 0 ? View.VISIBLE : View.INVISIBLE);
            } catch (JSONException e) {
                binding.adsContainer.setVisibility(View.INVISIBLE);
            }
            prefs.putString("AdJson", response);
            // Schedules the next fetch three days from now; setupAdLists compares against this
            // value.
            prefs.putString("nextCallDate", dateFormat.format(MediaFileUtils.addDays(new Date(), 3)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. {"appId":"a b"} becomes "appId=a+b", and
     * each key after the first is preceded by "&". Key order follows the JSONObject's iteration
     * order.
     */
    public String buildQuery(JSONObject jsonObject) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);

            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        return result.toString();
    }

    @Override
    public void onBackPressed() {
        // An open grid panel takes the back press and is slid down instead of leaving the screen.
        if (binding.allAppsPanel.getVisibility() == View.VISIBLE) {
            binding.allAppsPanel.startAnimation(slideDownAnim);
            binding.allAppsPanel.setVisibility(View.INVISIBLE);

        } else {
            boolean isRateGiven = prefs.getBoolean("ratingGiven", false);

            if (!isRateGiven) {
                // The counter makes the rate dialog recur. With ratingInterval of 3, a stored 1
                // becomes 2 and shows the exit dialog, 2 becomes 3 and shows the exit dialog, and
                // 3 resets to 1 and shows the rate dialog, so every third back press asks for a
                // rating. A stored 0 also triggers the rate dialog.
                if (prefs.getInt("ratingCnt") == MediaFileUtils.ratingInterval || prefs.getInt("ratingCnt") == 0) {
                    prefs.putInt("ratingCnt", 1);
                    AdDialogs.getInstance().showRateDialog(this, prefs);
                } else {
                    prefs.putInt("ratingCnt", prefs.getInt("ratingCnt") + 1);
                    AdDialogs.getInstance().showExitDialog(this);
                }
            } else {
                AdDialogs.getInstance().showExitDialog(this);
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgSetting:
                intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.ivBack:
                // Closing the panel here matches the first branch of onBackPressed; otherwise the
                // press is treated as a system back.
                if (binding.allAppsPanel.getVisibility() == View.VISIBLE) {
                    binding.allAppsPanel.startAnimation(slideDownAnim);
                    binding.allAppsPanel.setVisibility(View.INVISIBLE);
                } else {
                    onBackPressed();
                }
                break;

            case R.id.loutSeeAll:
                // The animation starts before the panel becomes visible, so the slide-up plays
                // from its first frame.
                binding.allAppsPanel.startAnimation(slideUpAnim);
                binding.allAppsPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.rlAllMusic:
                intent = new Intent(MainActivity.this, AllMusicActivity.class);
                startActivity(intent);
                break;

            case R.id.rlRecord:
                intent = new Intent(this, RecordedAudioActivity.class);
                startActivity(intent);
                break;

            case R.id.rlCreation:
                intent = new Intent(getApplicationContext(), CreatedRingtoneActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the card, icon and name views of one grid cell, so they are looked up once per
     * inflated cell and not on each bind.
     */
    public static class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView iconView;
        public TextView nameView;

        public MoreAppViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view_more);
            iconView = view.findViewById(R.id.appIconMore);
            nameView = view.findViewById(R.id.appNameMore);
        }
    }

    /**
     * Inner, not static, because it reads and writes the activity's shareLink field.
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppViewHolder> {
        public JSONArray items;
        public String baseUrl;
        public Context context;
        public LayoutInflater inflater;

        public MoreAppsAdapter(Context context, JSONObject jsonObject) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            try {
                // If "list" is missing, items falls back to an empty array, so getItemCount stays
                // usable and the grid shows nothing.
                items = jsonObject.getJSONArray("list");
                baseUrl = jsonObject.getString("url");
            } catch (JSONException e) {
                items = new JSONArray();
            }
            shareLink = context.getString(R.string.menu_share_link);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void updateData(JSONObject jsonObject) {
            try {
                // If the new object has no "list", the previous items are kept and the grid is not
                // redrawn.
                items = jsonObject.getJSONArray("list");
                baseUrl = jsonObject.getString("url");
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public MoreAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.ad_item_more, parent, false);
            return new MoreAppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MainActivity.MoreAppViewHolder holder, int position) {
            try {
                JSONObject cur = items.getJSONObject(position);
                // Both the icon URL and the store link are plain concatenation: the "ic" value is
                // appended to baseUrl, and the "id" value to shareLink.
                String imgUrl = baseUrl + cur.getString("ic");
                String link = shareLink + cur.getString("id");
                holder.nameView.setText(cur.getString("nm"));

                Glide.with(context)
                        .load(imgUrl)
                        .apply(MediaFileUtils.placeholderRequestOptions)
                        .into(holder.iconView);

                holder.cardView.setOnClickListener(v -> openLink(link, v));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void openLink(String url, View v) {
            // Opens the link with any app that handles the URI, started from the context passed
            // in, which is the activity here.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }

        @Override
        public int getItemCount() {
            return items.length();
        }
    }
}
