/*
 * Runs the app once for a look rather than an assertion. It starts the news server as the proxy,
 * turns Wi-Fi on and launches MainActivitynews. It waits for the first ListView to have items,
 * then lets images load for three more seconds. It prints each feed title and draws the window
 * into target/feed.png. The server is stopped even when a step fails.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.cmcm.negativescreen.ui.MainActivitynews;
import com.cmcm.newssdk.ui.item.BaseNewsItem;

import newsserver.StandInNewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a person would see it here: the stand-in news server, then the launcher screen under
 * Robolectric (the host). Prints the titles the feed shows and saves a screenshot to target/feed.png.
 * Run: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInNewsServer server = StandInNewsServer.start(0).useAsProxy();
        try {
            AppHost.wifi(true);
            MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
            final ListView list = Screens.firstList(activity.getWindow().getDecorView());
            // Waits up to the limit in Screens.waitFor for the first feed rows.
            Screens.waitFor(() -> list.getAdapter().getCount() > 0);
            long pictures = System.currentTimeMillis() + 3000;
            // Keeps idling the looper for three seconds of wall time so that images loading after
            // the rows can appear in the screenshot.
            Screens.waitFor(() -> System.currentTimeMillis() > pictures);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                System.out.println("feed: " + (item instanceof BaseNewsItem ? ((BaseNewsItem) item).title() : item));
            }
            View root = activity.getWindow().getDecorView();
            // 720 by 1280 pixels matches the configured 360dp by 640dp at xhdpi, which is 2 pixels
            // per dp.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/feed.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Always stopped, so a failed run leaves no server behind.
            server.stop();
        }
    }
}
