// Stand-in for the Adjust attribution SDK (not the real SDK): keeps each tracked event.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        // The real SDK sends the event rather than printing it.
        System.out.println("Adjust event " + event.eventToken + " " + event.revenue + " " + event.currency + " order " + event.orderId);
    }
}
