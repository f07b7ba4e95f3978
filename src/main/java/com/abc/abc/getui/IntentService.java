package com.abc.abc.getui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives Getui's pushed messages and hands each text on as a local broadcast, which MainActivity
 * registers MyReceiver for.
 */
public class IntentService extends GTIntentService {

    /**
     * Receivers must register for this exact action string; the pushed text travels under the
     * MESSAGE key.
     */
    public static final String BROADCAST = "com.abc.abc.getui.BROADCAST";
    public static final String MESSAGE = "message";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Intent intent = new Intent(BROADCAST);
        // The payload bytes are read in Android's default charset, UTF-8.
        intent.putExtra(MESSAGE, new String(msg.getPayload()));
        // A local broadcast stays inside this process, so only receivers registered in the app get
        // the text.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
