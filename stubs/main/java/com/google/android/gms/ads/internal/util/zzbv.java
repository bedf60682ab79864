// Stand-in for the ad SDK's JSON helper (zzbv): reads one JSON object from a JsonReader.
package com.google.android.gms.ads.internal.util;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class zzbv {
    private zzbv() {
    }

    public static JSONObject zzc(JsonReader reader) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        reader.beginObject();
        while (reader.hasNext()) {
            object.put(reader.nextName(), readValue(reader));
        }
        reader.endObject();
        return object;
    }

    private static Object readValue(JsonReader reader) throws IOException, JSONException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return zzc(reader);
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.put(readValue(reader));
                }
                reader.endArray();
                return array;
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return JSONObject.NULL;
            default:
                return reader.nextString();
        }
    }
}
