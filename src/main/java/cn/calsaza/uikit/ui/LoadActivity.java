/*
 * Inflates activity_page, sets the title from the "title" extra and adds a PageLoadFragment for
 * getPageUrl() into frame_page. Subclasses change where the url comes from or style the title bar.
 */
package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.PageLoadFragment;

/**
 * A detail page: the title bar over the hybrid page of a url.
 */
public class LoadActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, LoadActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initData, which looks up tv_title and frame_page.
        setContentView(R.layout.activity_page);
        initData();
    }

    /**
     * Subclasses override this to read the url from another extra, as ModuleHomeActivity does with
     * "moduleUrl".
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initData() {
        TextView tvTitle = getView(R.id.tv_title);
        // open() sets no "title" extra, so pages opened through it show an empty title;
        // ModuleHomeActivity.open does set one.
        tvTitle.setText(getIntent().getStringExtra("title"));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_page, PageLoadFragment.newInstance(getPageUrl()))
                .commit();
    }

    @Override
    protected void registerStores() {

    }
}
