/*
 * Common base of the app's screens, built on a swipe-back activity. It adds typed view lookup, the
 * status bar height, module-code checks against string-array resources, short toasts and a
 * plain-text share sheet. Subclasses supply initData and registerStores.
 */
package cn.calsaza.uikit.base;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.calsaza.uikit.R;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import java.util.Arrays;

public abstract class BaseActivity extends SwipeBackActivity {

    protected abstract void initData();

    protected abstract void registerStores();

    /**
     * Generic so callers assign without a cast; a wrong target type fails with ClassCastException
     * at the assignment.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's own dimen by name; an id of 0 means it was not found, and the
        // height is then 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Codes of the modules that have a native home (ModuleHomeActivity or the news home).
     */
    public boolean isOriginModuleCode(String code) {
        // Reloads and scans the array on every call and matches exact, case-sensitive strings.
        return Arrays.asList(getResources().getStringArray(R.array.origin_module_codes)).contains(code);
    }

    /**
     * Codes of the modules that open the app's home page.
     */
    public boolean isHomeNavCode(String code) {
        return Arrays.asList(getResources().getStringArray(R.array.home_nav_codes)).contains(code);
    }

    protected void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void openShare(String title, String description, String url, String logo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The three parts go into one text, one line each; a null description or logo appears as
        // "null".
        intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + url + "\n" + logo);
        // createChooser shows the app picker every time, with the title as its heading.
        startActivity(Intent.createChooser(intent, title));
    }
}
