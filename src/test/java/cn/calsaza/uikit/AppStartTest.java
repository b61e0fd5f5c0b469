/*
 * Runs the launcher screen end to end against a local HTTP server. Backend.start sets the base URL
 * before the activity is created, so the screen's requests reach that server. The test then waits
 * until the module grid fills, reads the texts of the bottom bar and the grid, checks their counts
 * and renders the window. texts walks any view tree and collects the text of every TextView in it.
 */
package cn.calsaza.uikit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the stand-in backend serving stubs/data, then the manifest's
 * launcher activity. Prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        HttpServer server = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Finds the launcher activity through the package manager, so the test follows whatever
        // the manifest marks as launcher instead of naming a class.
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        ViewGroup modules = activity.findViewById(R.id.grid_module);
        // The grid is filled from a network answer, so the main looper runs until at least one
        // module cell exists.
        Backend.await(() -> modules.getChildCount() > 0);

        List<String> tabs = texts(activity.findViewById(R.id.layout_bottom_nav_bar));
        List<String> moduleNames = texts(modules);
        System.out.println("screen: " + launcher + ", title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        System.out.println("tabs: " + tabs);
        System.out.println("more modules: " + moduleNames);
        // These counts come from the served data and layouts; any extra TextView inside either
        // tree changes them.
        assertEquals(5, tabs.size());
        assertEquals(4, moduleNames.size());

        View screen = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size; GraphicsMode NATIVE is what makes
        // Robolectric produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist under the working directory, or FileOutputStream throws.
        // The quality value has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView is a leaf and its text is taken. Groups are searched depth first, child by
        // child, so the list follows layout order, and all other views add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
