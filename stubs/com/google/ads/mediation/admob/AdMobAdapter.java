// Stand-in for the AdMob mediation adapter (not the real SDK): only its class is used, as the key
// under which network extras such as "npa" are attached to an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
