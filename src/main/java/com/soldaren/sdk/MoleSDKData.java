/*
 * Holds string and integer fields in a JSONObject and moves them to and from JSON text for the
 * Unity bridge. Values are written with SetData or loaded all at once with StringToData. They are
 * read with defaults instead of exceptions, and DataToString writes the whole object back out.
 */
package com.soldaren.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value data passed between Unity and the SDK as a JSON object string.
 */
public class MoleSDKData {

    public static class BaseData {

        /**
         * Starts empty, so any Get call made before a load returns its default.
         */
        private JSONObject data = new JSONObject();

        public void SetData(String key, String value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                MoleLog.e("SetData ERROR", e);
            }
        }

        // "" when the key is absent.
        public String GetData(String key) {
            return data.optString(key, "");
        }

        // 0 when the key is absent or not a number.
        public int GetInt(String key) {
            // optInt also converts numeric strings. A "role_level" of "10" and one of 10 both give
            // 10.
            return data.optInt(key, 0);
        }

        // Replaces the data with the fields of the JSON object; text that is no JSON object leaves
        // it empty.
        public void StringToData(String json) {
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                // A failed parse wipes the earlier fields instead of keeping them, so old values
                // never mix with a load that failed.
                data = new JSONObject();
                MoleLog.e("StringToData ERROR", e);
            }
        }

        public String DataToString() {
            return data.toString();
        }
    }

    // The role data the game sends to SubmitGameData.
    public static class RoleInfoData extends BaseData {
    }
}
