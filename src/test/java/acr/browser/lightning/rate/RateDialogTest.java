/*
 * Builds the rate dialog over a Robolectric activity and checks its title and body text. It then
 * clicks both buttons and runs the star animation by advancing the paused main looper.
 */
package acr.browser.lightning.rate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import acr.browser.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The "rate us" dialog: its text, its buttons and the star animation. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void dialogShowsTheTextAndEachButtonCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateDialog.Builder builder = new RateDialog.Builder();
        RateDialog dialog = builder.create(activity, "Rate it now");
        final List<String> clicked = new ArrayList<String>();
        // Listeners are set after create() and still get the clicks, so the dialog reads them at
        // click time.
        builder.setLaterOnClickListener(v -> clicked.add("later"));
        builder.setRateOnClickListener(v -> clicked.add("rate"));
        dialog.show();

        TextView rate = (TextView) dialog.findViewById(R.id.dialog_rate_text);
        assertEquals("Rate it now", rate.getText().toString());
        assertEquals("Enjoying the browser? Give us 5 stars on the store!",
                ((TextView) dialog.findViewById(R.id.text_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_later_text).performClick();
        rate.performClick();
        // Later was clicked first, so it comes first in the list.
        assertEquals("[later, rate]", clicked.toString());

        builder.starAnim();
        // Robolectric's paused main looper runs nothing by itself, and advancing it five seconds
        // lets the animation's posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star_layout).getVisibility());
    }
}
