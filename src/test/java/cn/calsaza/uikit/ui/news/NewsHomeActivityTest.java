/*
 * Robolectric tests of NewsHomeActivity against a local HTTP backend that Backend.start brings up
 * before each test and tearDown stops. Screens fill from that backend asynchronously, so each test
 * waits with Backend.await for a condition on the views before reading them. The open helper keeps
 * the controller so tearDown can take the last opened screen through pause, stop and destroy.
 * shownPage finds the current tab as the fragment that is not hidden. Tests cover the banners,
 * bottom tabs, title bar, module panel and sharing, and a backend that answers errors or is down.
 */
package cn.calsaza.uikit.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.calsaza.business.API;
import cn.calsaza.uikit.Backend;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleHomeActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.PageLoadFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsHomeActivityTest {
    private HttpServer mServer;
    /**
     * Holds only the latest screen, so a test that opens a second one must destroy the first
     * itself, as two tests do.
     */
    private ActivityController<NewsHomeActivity> mController;

    @Before
    public void setUp() throws Exception {
        mServer = Backend.start();
    }

    @After
    public void tearDown() {
        if (mController != null) mController.pause().stop().destroy();
        mServer.stop(0);
    }

    private NewsHomeActivity open(Intent intent) {
        mController = Robolectric.buildActivity(NewsHomeActivity.class, intent).setup();
        return mController.get();
    }

    /**
     * Tabs are told apart by visibility: the first fragment in the manager's list that is not
     * hidden is the one on screen. Null comes back when there is none.
     */
    private static Fragment shownPage(NewsHomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) return fragment;
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndABannerTapOpensItsLink() throws Exception {
        NewsHomeActivity activity = open(new Intent());
        ViewPager banners = (ViewPager) shownPage(activity).getView();
        // Waits until the backend's banners have become the pager's two child pages.
        Backend.await(() -> banners.getChildCount() == 2);
        View firstBanner = banners.getChildAt(0);
        assertEquals(View.VISIBLE, firstBanner.findViewById(R.id.tv_banner_title).getVisibility());
        // the second banner's title is empty, so its title row is hidden
        assertEquals(View.GONE, banners.getChildAt(1).findViewById(R.id.tv_banner_title).getVisibility());

        // Clicking the banner image opens LoadActivity with the banner's link as its URL extra.
        firstBanner.findViewById(R.id.iv_adv).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://localhost/news/metro", detail.getStringExtra(LoadActivity.EXTRA_URL));

        ViewGroup navBar = activity.findViewById(R.id.layout_bottom_nav_bar);
        // Nav bar children follow tab order: 0 is the banner home, 1 the media tab and 2 the
        // publish page.
        navBar.getChildAt(1).performClick();
        Backend.await(() -> shownPage(activity) instanceof MediaTabFragment);
        assertTrue(navBar.getChildAt(1).isSelected() && !navBar.getChildAt(0).isSelected());
        // The media tab's first child is the container whose two children are the videos from the
        // backend.
        ViewGroup videos = (ViewGroup) ((ViewGroup) shownPage(activity).getView()).getChildAt(0);
        Backend.await(() -> videos.getChildCount() == 2);

        navBar.getChildAt(2).performClick();
        Backend.await(() -> shownPage(activity) instanceof PageLoadFragment);
        WebView publish = (WebView) shownPage(activity).getView();
        // The publish page is built on the API base URL rather than on a fixed host.
        assertEquals(API.getInstance().getBaseUrl() + "/fabu-article.html", shadowOf(publish).getLastLoadedUrl());

        // tapping the selected tab changes nothing
        navBar.getChildAt(2).performClick();
        // Idling lets any switch posted by the click run before the checks, so an unchanged
        // WebView means no new page was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(publish, shownPage(activity).getView());
        assertTrue(navBar.getChildAt(2).isSelected());
    }

    @Test
    public void theTitleBarIsGoneOnTheHomeAndItsBackArrowClosesOtherwise() {
        NewsHomeActivity home = open(new Intent().putExtra(NewsHomeActivity.EXTRA_IS_HOME, true));
        assertEquals(View.GONE, home.findViewById(R.id.layout_title_bar).getVisibility());
        // Destroyed here because open overwrites mController, which would otherwise leave this
        // screen for tearDown to miss.
        mController.pause().stop().destroy();

        // Without EXTRA_IS_HOME the title bar shows, and its back arrow finishes the screen.
        NewsHomeActivity module = open(new Intent().putExtra("title", "City News"));
        assertEquals(View.VISIBLE, module.findViewById(R.id.layout_title_bar).getVisibility());
        module.findViewById(R.id.iv_back).performClick();
        assertTrue(module.isFinishing());
    }

    @Test
    public void theModulesFillThePanelAndEachKindOfTapOpensItsPage() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent this starts is handed to open, so the screen is built as the house module
        // with that link.
        NewsHomeActivity.open(launcher, "House", "house", "http://localhost/house", false);
        NewsHomeActivity activity = open(shadowOf(launcher).getNextStartedActivity());
        ViewGroup modules = activity.findViewById(R.id.grid_module);
        // Four modules from the backend fill the grid. In order, they are this screen's own
        // module, another module, the home screen and a plain web page, which gives the cases
        // below.
        Backend.await(() -> modules.getChildCount() == 4);
        View panel = activity.findViewById(R.id.layout_more_module);
        activity.findViewById(R.id.check_more).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // "article" is this screen's own module: the panel only closes
        modules.getChildAt(0).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        modules.getChildAt(1).performClick();
        Intent module = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleHomeActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("House", module.getStringExtra("title"));
        assertEquals("house", module.getStringExtra("moduleCode"));
        assertEquals("http://localhost/house", module.getStringExtra("moduleUrl"));

        modules.getChildAt(2).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(activity.getResources().getColor(R.color.skin_default), home.getIntExtra(HomeActivity.EXTRA_SKIN, 0));

        modules.getChildAt(3).performClick();
        assertEquals("http://localhost/weather", shadowOf(activity).getNextStartedActivity().getStringExtra(LoadActivity.EXTRA_URL));

        // Opening a module whose code is article starts NewsHomeActivity rather than
        // ModuleHomeActivity, so routing goes by module code.
        ModuleHomeActivity.open(activity, "News", "article", "http://localhost/article");
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsHomeActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("article", news.getStringExtra("moduleCode"));

        // share: the title, description and logo of the screen's own module
        activity.findViewById(R.id.tv_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as Intent.createChooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Houses", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // matches must cover the whole text: the description, the module link and the logo link,
        // one per line. Each dot in the pattern matches any character.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Homes to rent and buy\\nhttp://localhost/house\\nhttp://localhost/logo/house.png"));

        ((ViewGroup) activity.findViewById(R.id.layout_bottom_nav_bar)).getChildAt(3).performClick();
        // The module screen's fourth tab loads follow.html under the module's own link.
        Backend.await(() -> shownPage(activity) instanceof PageLoadFragment);
        assertEquals("http://localhost/house/follow.html", shadowOf((WebView) shownPage(activity).getView()).getLastLoadedUrl());
    }

    @Test
    public void whenTheBackendAnswersAnErrorOrIsGoneTheMoreBoxIsHidden() throws Exception {
        // Requests now go under /missing, which the backend answers with an error, so the more box
        // hides.
        System.setProperty(API.BASE_URL_PROPERTY, API.getInstance().getBaseUrl() + "/missing");
        NewsHomeActivity notFound = open(new Intent());
        Backend.await(() -> notFound.findViewById(R.id.check_more).getVisibility() == View.GONE);
        mController.pause().stop().destroy();

        // With the server stopped, the same load cannot connect, which is the second way to a
        // hidden more box.
        mServer.stop(0);
        NewsHomeActivity unreachable = open(new Intent());
        Backend.await(() -> unreachable.findViewById(R.id.check_more).getVisibility() == View.GONE);
    }
}
