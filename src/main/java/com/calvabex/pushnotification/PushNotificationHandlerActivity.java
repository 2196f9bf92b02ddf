package com.calvabex.pushnotification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a notification (PUSH-DATA): logs the open, then opens the push's content as a
 * link from outside the app does.
 */
public class PushNotificationHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushData pushData = (PushData) getIntent().getSerializableExtra("PUSH-DATA");
        if (pushData != null) {
            Intent open = SchemeUrlHandler.getOnClickIntent(this, pushData, pushData.notificationId, pushData.notificationTag);
            PushMessageHandler.logPushOpenedEvent(getApplicationContext(), open);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        }
        finish();
    }
}
