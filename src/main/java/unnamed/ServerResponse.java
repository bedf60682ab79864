/*
 * Reads a server's JSON reply in one streaming pass into a list of named actions, a list of ad
 * configs and a common config. parse wraps a JsonReader around the given Reader and always closes
 * that Reader, whether parsing succeeds or fails. When a section is absent, the result keeps an
 * empty ad config list, an empty action list and a common config built from an empty JSON object.
 */
package unnamed;

import android.util.JsonReader;

import com.google.android.gms.ads.internal.util.zzbv;
import com.google.android.gms.internal.ads.zzezc;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse {

  public final List<Action> actions;

  public final List<AdConfig> adConfigs;

  public final CommonConfig commonConfig;

  /**
   * Only the top-level keys "responses" and "actions" are read; others are skipped. Any error is thrown as-is;
   * parse() wraps these into zzezc.
   */
  public ServerResponse(JsonReader reader) throws IllegalStateException, IOException, JSONException,
      NumberFormatException, AssertionError {
    // This immutable empty list stays when no ad_configs key appears.
    List<AdConfig> adConfigList = Collections.emptyList();
    List<Action> anActions = new ArrayList<Action>();
    CommonConfig commonConfig = null;

    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();

      if ("responses".equals(name)) {
        reader.beginArray();
        // Only the first object of the array is read.
        reader.beginObject();
        while (reader.hasNext()) {
          String subName = reader.nextName();
          if ("ad_configs".equals(subName)) {
            // A repeated ad_configs key replaces the earlier list rather than extending it.
            adConfigList = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
              adConfigList.add(new AdConfig(reader));
            }
            reader.endArray();
          } else if (subName.equals("common")) {
            commonConfig = new CommonConfig(reader);
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
        reader.endArray();
      } else if (name.equals("actions")){
        reader.beginArray();
        while (reader.hasNext()) {
          reader.beginObject();
          String actionName = null;
          JSONObject actionInfo = null;
          while (reader.hasNext()) {
            String aName = reader.nextName();
            if ("name".equals(aName)) {
              actionName = reader.nextString();
            } else if ("info".equals(aName)) {
              actionInfo = zzbv.zzc(reader);
            } else {
              reader.skipValue();
            }
          }
          // Actions without a name are dropped, and a missing info leaves actionInfo null; for
          // example [{"name":"a"},{"info":{}}] yields one action.
          if (actionName != null) {
            anActions.add(new Action(actionName, actionInfo));
          }
          reader.endObject();
        }
        reader.endArray();
      } else {
        reader.skipValue();
      }
    }
    this.actions = anActions;
    this.adConfigs = adConfigList;
    // An absent common section still yields a CommonConfig, built by parsing an empty object, so
    // this field is never null.
    this.commonConfig = commonConfig == null ? 
        new CommonConfig(new JsonReader(new StringReader("{}"))) :
        commonConfig;
  }

  public static ServerResponse parse(final Reader reader) throws zzezc {
    try {
      return new ServerResponse(new JsonReader(reader));
    } catch (IOException | IllegalStateException | JSONException | NumberFormatException
        | AssertionError e) {
      // Each listed failure, including AssertionError, becomes one zzezc with the original as its
      // cause.
      throw new zzezc("unable to parse ServerResponse", e);
    } finally {
      IoUtils.closeQuietly(reader);
    }
  }
}
