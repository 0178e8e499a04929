/*
 * Builds a NotificationModel for a scenario name, picking its layout from NewsUISdk's define-mode
 * setting.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.PendingIntent;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Builds the default notification of a scenario, in the night or day layout. */
public class NotificationModelFactory {

    public static NotificationModel create(String scenario) {
        // Same as createWithIntent with no intent, so the model's contentIntent is null.
        return createWithIntent(scenario, null);
    }

    public static NotificationModel createWithIntent(String scenario, PendingIntent intent) {
        // onews__custom_notification when define mode is on, the _white layout otherwise.
        int layout = NewsUISdk.INSTANCE.isEnableDefineMode() ? R.layout.onews__custom_notification
                : R.layout.onews__custom_notification_white;
        return new NotificationModel(ONewsScenario.fromString(scenario), layout, intent);
    }
}
