/*
 * open() picks the target class by module code and passes title, code and url as extras. This
 * class then shows the page at "moduleUrl" through LoadActivity.
 */
package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.content.Intent;

import cn.calsaza.uikit.ui.news.NewsHomeActivity;

/**
 * The native home of a module: the news home for "article", else the module's title over its page.
 */
public class ModuleHomeActivity extends LoadActivity {

    public static void open(Activity activity, String title, String code, String url) {
        // Only the exact code "article" goes to NewsHomeActivity; null or any other code opens
        // this class.
        Intent intent = new Intent(activity, "article".equals(code) ? NewsHomeActivity.class : ModuleHomeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("moduleCode", code);
        intent.putExtra("moduleUrl", url);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("moduleUrl");
    }
}
