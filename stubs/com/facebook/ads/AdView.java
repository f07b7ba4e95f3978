// Stand-in for the Facebook Audience Network SDK's banner view (not the real SDK): only the type
// is used.
package com.facebook.ads;

public class AdView {
}
