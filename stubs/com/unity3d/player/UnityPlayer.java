// Stand-in for the Unity engine's player (not Unity itself): a blank view for the game area, and
// UnitySendMessage, which prints each message as the game object would receive it and keeps it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every message sent so far, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Records only; Unity calls the method on that object.
        String received = gameObject + "." + method + "(" + message + ")";
        messages.add(received);
        System.out.println("UnitySendMessage " + received);
    }
}
