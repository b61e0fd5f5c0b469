/*
 * Reads the account config saved as JSON under "appConfigs" in the private "account" preferences
 * and turns it into an AppConfigModel.
 */
package cn.calsaza.function.util;

import android.content.Context;

import cn.calsaza.business.model.AppConfigModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils {
    public static final String PREFS = "account";
    public static final String KEY_APP_CONFIGS = "appConfigs";

    /**
     * The app config stored as JSON, or null when none (or no valid one) is stored.
     */
    public static AppConfigModel getAppConfigs(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APP_CONFIGS, null);
        if (json == null) {
            return null;
        }
        try {
            // getString throws JSONException when "userIndex" is missing, so a config without it
            // yields null, just like malformed JSON.
            return new AppConfigModel(new JSONObject(json).getString("userIndex"));
        } catch (JSONException e) {
            return null;
        }
    }
}
