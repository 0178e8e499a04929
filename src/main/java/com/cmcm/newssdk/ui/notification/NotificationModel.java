package com.cmcm.newssdk.ui.notification;

import android.app.PendingIntent;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** The default push notification of a scenario: which list it shows and what a tap opens. */
public class NotificationModel {
    public final ONewsScenario scenario;
    public final int layoutId;
    /**
     * Null when the model was built with create(), which passes no intent.
     */
    public final PendingIntent contentIntent;

    /**
     * Package-private: models are made within this package, as NotificationModelFactory does.
     */
    NotificationModel(ONewsScenario scenario, int layoutId, PendingIntent contentIntent) {
        this.scenario = scenario;
        this.layoutId = layoutId;
        this.contentIntent = contentIntent;
    }
}
