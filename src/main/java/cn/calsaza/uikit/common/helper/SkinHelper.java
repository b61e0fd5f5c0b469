/*
 * Reads the user's skin colour, a colour int kept in the private "skin" preferences under
 * "skinColor".
 */
package cn.calsaza.uikit.common.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.calsaza.uikit.R;

public class SkinHelper {
    public static final String PREFS = "skin";
    public static final String KEY_SKIN_COLOR = "skinColor";

    /**
     * The stored skin colour, or the default skin colour when none is stored.
     */
    public static int getSkinConfig(Context context) {
        // The default is resolved from resources on each call. A stored value, even 0, is returned
        // as it is.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_SKIN_COLOR, ContextCompat.getColor(context, R.color.skin_default));
    }
}
