/*
 * Opens a LoadActivity page with a skin colour extra and paints the title bar with that colour
 * after the base class sets the page up.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.content.Intent;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.LoadActivity;

/**
 * The app's home page, its bar in the skin colour.
 */
public class HomeActivity extends LoadActivity {
    public static final String EXTRA_SKIN = "skin";

    public static void open(Activity activity, String url, int skin) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SKIN, skin);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so tv_title is already set up. A missing extra gives 0, which
        // is a fully transparent colour.
        getView(R.id.tv_title).setBackgroundColor(getIntent().getIntExtra(EXTRA_SKIN, 0));
    }
}
