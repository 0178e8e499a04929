/*
 * show() clears finished and starts the spinner activity. prepare() sets finished and closes the
 * instance on screen, if there is one.
 */
package com.cmcm.orion.picks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

/** A spinner shown while an ad's click URL resolves; prepare() closes it once the landing page is known. */
public class PicksLoadingActivity extends Activity {
    public static boolean finished = true;
    private static PicksLoadingActivity sShown;

    public static void show(Context context) {
        finished = false;
        Intent intent = new Intent(context, PicksLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void prepare(Context context) {
        finished = true;
        if (sShown != null) {
            sShown.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        sShown = this;
        // Covers prepare() running before this activity exists: finished is already true, so it
        // closes at once.
        if (finished) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if no newer instance has replaced it.
        if (sShown == this) {
            sShown = null;
        }
        super.onDestroy();
    }
}
