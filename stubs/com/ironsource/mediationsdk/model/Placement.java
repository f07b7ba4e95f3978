// Stand-in for the IronSource mediation SDK's placement (not the real SDK): the named placement a
// rewarded video was shown for.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
