/* Stand-in for the IronSource mediation SDK's ad placement, which cannot be had here:
 * only a name. */
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
