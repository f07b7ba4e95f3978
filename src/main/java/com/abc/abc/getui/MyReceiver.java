/*
 * Turns each local broadcast from the push service into a long toast, shown on the context given
 * at construction.
 */
package com.abc.abc.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows the text of each pushed message to the player.
 */
public class MyReceiver extends BroadcastReceiver {

    private Context context;

    public MyReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the constructor's context rather than the one this call receives.
        Toast.makeText(this.context, intent.getStringExtra(IntentService.MESSAGE), Toast.LENGTH_LONG).show();
    }
}
