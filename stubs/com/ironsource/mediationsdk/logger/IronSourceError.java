// Stand-in for the IronSource mediation SDK's error (not the real SDK): only the type is used.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
