package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.pc.mp3cutterringtonemaker.Activity.MainActivity;
import com.iApp.mp3cutter.ringtonemaker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's horizontal promo strip, filled from the same JSON as the "all apps" panel:
 * {"url": base of the icons, "list": [{"ic": icon, "id": store id, "nm": name}, ...]}.
 */
public class BannerAdapter extends RecyclerView.Adapter<MainActivity.MoreAppViewHolder> {
    public JSONArray items;
    public String baseUrl;
    public Context context;

    public BannerAdapter(Context context, JSONObject jsonObject) {
        this.context = context;
        try {
            items = jsonObject.getJSONArray("list");
            baseUrl = jsonObject.getString("url");
        } catch (JSONException e) {
            items = new JSONArray();
        }
    }

    public void updateData(JSONObject jsonObject) {
        try {
            items = jsonObject.getJSONArray("list");
            baseUrl = jsonObject.getString("url");
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MainActivity.MoreAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_item_more, parent, false);
        return new MainActivity.MoreAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainActivity.MoreAppViewHolder holder, int position) {
        try {
            JSONObject cur = items.getJSONObject(position);
            String link = context.getString(R.string.menu_share_link) + cur.getString("id");
            holder.nameView.setText(cur.getString("nm"));
            Glide.with(context)
                    .load(baseUrl + cur.getString("ic"))
                    .apply(MediaFileUtils.placeholderRequestOptions)
                    .into(holder.iconView);
            holder.cardView.setOnClickListener(v ->
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }
}
