/* Stand-in for the IronSource mediation SDK's ad placement, which cannot be had here:
 * nothing is read from it. */
package com.ironsource.mediationsdk.model;

/**
 * Holds no reward name or amount, unlike the SDK's Placement.
 */
public class Placement {
}
