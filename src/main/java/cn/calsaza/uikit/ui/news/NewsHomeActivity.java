/*
 * Hosts a news home screen whose bottom navigation switches among five fragments held in pageList,
 * where the list index equals the navigation position. The first fragment is added to the
 * container in initView; the other four are appended in initData and added only the first time
 * they are selected, then hidden and shown. A checkbox toggles a "more modules" panel filled from
 * a server call, and taps in it open a module screen, the home activity or a detail page. Share
 * text comes from the module whose code equals this screen's moduleCode. The activity receives
 * detail-page events on the EventBus between onCreate and onDestroy.
 */
package cn.calsaza.uikit.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.business.API;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AccountUtils;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.event.EventOpenDetailPage;
import cn.calsaza.nativeui.server.client.HouseHomeClientFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.helper.SkinHelper;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleHomeActivity;
import cn.calsaza.uikit.ui.home.HNHomeFragment;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.PageLoadFragment;
import cn.calsaza.uikit.ui.widget.MoreModuleLayout;
import cn.calsaza.uikit.ui.widget.NewsBottomNavBar;
import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsHomeActivity extends BaseActivity {

    public static final String EXTRA_IS_HOME = "isHome";
    private final String TAG = NewsHomeActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. Once any instance resumes while
     * its current page is the home fragment, it stays false.
     */
    private static boolean isFirstOpen = true;

    /**
     * 标题
     */
    private String title;

    private String moduleUrl;
    private String moduleCode;
    /**
     * shareTitle/shareDescription/shareLogo由更多模块中获取
     */
    private String shareTitle;
    private String shareDescription;
    private String shareLogo;
    private Context context;

    /**
     * Does nothing when the caller is null or already destroyed. The extra keys written here are
     * the ones onCreate reads back.
     */
    public static void open(Activity activity, String title, String moduleCode, String moduleUrl, boolean isHome) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }


        Intent intent = new Intent(activity, NewsHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleCode", moduleCode);
        bundle.putString("moduleUrl", moduleUrl);
        bundle.putBoolean(EXTRA_IS_HOME, isHome);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private CheckBox moreCheck;
    private NewsBottomNavBar bottomNavBar;

    /**
     * Index = bottom navigation position: 0 home, 1 media tab, 2 publish page, 3 follow page, 4
     * user index page.
     */
    private final List<HNHomeFragment> pageList = new ArrayList<>();

    /**
     * 当前选中页面的位置
     */
    private int currentPosition = 0;

    /**
     * 点击底部导航栏时上一次的位置
     */
    private int lastPosition = 0;

    /**
     * 当前页面
     */
    private Fragment currentFragment;

    private boolean isHome = false;
    private MoreModuleLayout moreModuleLayout;
    private RelativeLayout titleBarLayout;

    /**
     * Fetches the module list used to fill the more-modules panel in initData.
     */
    private HouseHomeClientFactory houseHomeClientFactory = new HouseHomeClientFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy, so onOpenDetailPage
        // can fire for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_home);
        context = getApplicationContext();

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras fall back to non-home mode with empty title, module URL and module
            // code.
            isHome = extras != null && extras.getBoolean(EXTRA_IS_HOME, false);
            title = extras == null ? "" : extras.getString("title", "");
            moduleUrl = extras == null ? "" : extras.getString("moduleUrl", "");
            moduleCode = extras == null ? "" : extras.getString("moduleCode", "");
        }

        // initView must run first: initData uses the navigation bar, the more checkbox, the module
        // panel and pageList entry 0, all set up there.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //开启滑动关闭页面功能
        getSwipeBackLayout().setEnableGesture(true);

        registerStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCurrentPageHome() && isFirstOpen) {
            isFirstOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private boolean isCurrentPageHome() {
        return currentFragment instanceof NewsHomeFragment;
    }

    private void initView() {
        // 状态栏扩充
        if (!isHome) {
            // Outside home mode the root is padded by the status bar height so content starts
            // below it; in home mode this padding and the title bar are both skipped.
            LinearLayout layoutRoot = getView(R.id.layout_root);

            int statusBarHeight = super.getStatusBarHeight();
            layoutRoot.setPadding(0, statusBarHeight, 0, 0);
        }

        titleBarLayout = getView(R.id.layout_title_bar);
        titleBarLayout.setVisibility(isHome ? View.GONE : View.VISIBLE);

        ImageView ivBack = getView(R.id.iv_back);
        ivBack.setOnClickListener(view -> {
            // Calls the base back handling directly, so the video player's back check in
            // onBackPressed is bypassed for this icon.
            NewsHomeActivity.super.onBackPressed();
        });

        TextView tvTitle = getView(R.id.tv_title);
        tvTitle.setText(title);

        //更多模块
        moreModuleLayout = getView(R.id.layout_more_module);
        // Routing order: origin codes come first ("article" only closes the panel, others open
        // ModuleHomeActivity), then home navigation codes open HomeActivity with the saved skin
        // config, and any other code opens its URL as a detail page, where an empty URL is
        // ignored.
        moreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
            @Override
            public void onClickModule(String title, String code, String url) {
                if (isOriginModuleCode(code)) {
                    if ("article".equals(code)) {
                        // Unchecking fires the checkbox listener below, which flips the panel back
                        // to GONE.
                        moreCheck.setChecked(false);
                    } else {
                        ModuleHomeActivity.open(NewsHomeActivity.this, title, code, url);
                    }
                } else if (isHomeNavCode(code)) {
                    // 跳转到首页
                    HomeActivity.open(NewsHomeActivity.this, url, SkinHelper.getSkinConfig(getApplicationContext()));
                } else {
                    openDetailPage(url);
                }
            }

            @Override
            public void onOpenShare() {
                moreCheck.setChecked(false);
                // The share fields stay null until the module list has loaded and one module's
                // code matched moduleCode.
                openShare(shareTitle, shareDescription, moduleUrl, shareLogo);
            }
        });
        moreCheck = getView(R.id.check_more);
        moreCheck.setOnCheckedChangeListener((button, checked) -> {
            // Visibility is flipped rather than set from the checked value, so panel and checkbox
            // stay in step only while every change goes through a real checked-state change.
            moreModuleLayout.setVisibility(View.GONE == moreModuleLayout.getVisibility() ? View.VISIBLE : View.GONE);
        });

        bottomNavBar = getView(R.id.layout_bottom_nav_bar);
        // The lambda parameter shadows the field, hence the explicit this. Example: on page 0,
        // tapping item 2 unselects 0, selects 2, shows pageList[2] and stores 2 as lastPosition;
        // tapping 2 again returns at once.
        bottomNavBar.setOnClickNavItemListener(currentPosition -> {
            if (this.currentPosition == currentPosition) return;
            this.currentPosition = currentPosition;

            bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
            bottomNavBar.refreshBottomNavigationSelected(this.currentPosition);

            refreshCurrentPage(this.currentPosition);
            lastPosition = this.currentPosition;
        });

        //添加第一个fragment
        NewsHomeFragment homeFragment = NewsHomeFragment.newInstance(isHome);
        // Its first-load flag is never read, because position 0 is only shown; it is added to the
        // container right here.
        pageList.add(new HNHomeFragment(homeFragment, true));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        this.currentFragment = homeFragment;
        ft.add(R.id.frameLayout_home, currentFragment).commit();
    }

    /**
     * A banner tap on the home page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenDetailPage(EventOpenDetailPage event) {
        openDetailPage(event.getUrl());
    }

    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.open(this, url);
    }

    @Override
    protected void initData() {
        AppConfigModel appConfigs = AccountUtils.getAppConfigs(context);
        // Without stored app configs, the API base URL becomes the user index that positions 2 and
        // 4 build on.
        String userIndex = appConfigs == null ? API.getInstance().getBaseUrl() : appConfigs.getUserIndex();

        //添加其余的fragment
        pageList.add(new HNHomeFragment(MediaTabFragment.newInstance(isHome), true));
        // Insertion order fixes each fragment's navigation position, so reordering these lines
        // changes which tab opens which page.
        pageList.add(new HNHomeFragment(PageLoadFragment.newInstance(userIndex + "/fabu-article.html"), true));
        pageList.add(new HNHomeFragment(PageLoadFragment.newInstance(moduleUrl + "/follow.html"), true));
        pageList.add(new HNHomeFragment(PageLoadFragment.newInstance(userIndex), true));

        //初始化状态设为选中
        bottomNavBar.resetAllBottomNavigation();
        bottomNavBar.refreshBottomNavigationSelected(currentPosition);
        // At position 0 this hides the already-added home fragment and shows it again in the same
        // transaction, leaving it visible.
        refreshCurrentPage(currentPosition);

        houseHomeClientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onFail(HNError error) {
                // On failure the more checkbox is hidden, so the panel cannot be opened with an
                // empty list.
                if (moreCheck == null) {
                    return;
                }
                moreCheck.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> data) {
                if (moreCheck == null) {
                    return;
                }
                moreCheck.setVisibility(View.VISIBLE);
                List<FuncResp> funcList = new ArrayList<>();
                // Each module is copied field by field into a FuncResp for the panel.
                for (MoreModuleResp moduleResp : data) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moduleResp.getName());
                    funcResp.setCode(moduleResp.getCode());
                    funcResp.setIconUrl(moduleResp.getIconUrl());
                    funcResp.setUrl(moduleResp.getUrl());
                    funcResp.setTitle(moduleResp.getTitle());
                    funcResp.setDescription(moduleResp.getDescription());
                    funcResp.setLogo(moduleResp.getLogo());
                    funcList.add(funcResp);

                    //由moduleCode匹配shareTitle/shareDescription/shareLogo
                    if (moduleResp.getCode().equals(moduleCode)) {
                        shareTitle = moduleResp.getTitle();
                        shareDescription = moduleResp.getDescription();
                        shareLogo = moduleResp.getLogo();
                    }
                }
                moreModuleLayout.refreshModule(funcList);
            }
        });
    }

    /**
     * 切换当前页面
     */
    public void refreshCurrentPage(int currentPosition) {
        // The field is updated even when the guard below returns, so the position can name a page
        // that is not shown.
        this.currentPosition = currentPosition;

        // Skips indexes past the end: with 5 pages, position 5 gives 5 < 6 and returns before any
        // transaction starts.
        if (pageList.isEmpty() || pageList.size() < currentPosition + 1) {
            return;
        }

        HNHomeFragment hnHomeFragment = pageList.get(currentPosition);
        if (hnHomeFragment == null) return;

        Fragment page = hnHomeFragment.getFragment();

        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        //先隐藏当前页面
        if (currentFragment != null) {
            // The previous page is hidden in the same transaction that shows the new one, so only
            // one page stays visible.
            fTrans.hide(currentFragment);
        }

        //如果点击的是首页：直接显示出来
        if (currentPosition == 0) {
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost of that change possibly not surviving a restore.
            fTrans
                    .show(page)
                    .commitAllowingStateLoss();
            this.currentFragment = page;
            return;
        }

        //如果点击不是首页：首页以外的页面：需要先判断添加页面
        if (hnHomeFragment.isFirstLoad()) {
            // A page must be added only once. Adding it again on a later selection would fail, so
            // the flag is cleared after the first add and later selections only show it.
            fTrans
                    .add(R.id.frameLayout_home, page)
                    .show(page)
                    .commitAllowingStateLoss();
            hnHomeFragment.setFirstLoad(false);
            this.currentFragment = page;
        } else {
            fTrans
                    .show(page)
                    .commitAllowingStateLoss();
            this.currentFragment = page;
        }
    }

    @Override
    protected void registerStores() {

    }
}
