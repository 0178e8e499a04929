package com.cmcm.orion.picks.webview;

import com.cmcm.orion.picks.core.PicksContext;
import com.cmcm.orion.utils.IntentUtils;

/** Opens an ad's landing page in a browser. */
public class PicksBrowser {

    public static void open(PicksContext context, String url) {
        // Empty or null addresses open nothing, and a failed start is only logged.
        IntentUtils.openLink(context, url);
    }
}
