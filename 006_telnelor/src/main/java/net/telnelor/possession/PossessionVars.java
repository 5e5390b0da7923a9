/*
 * Holds one mutable static integer id, initially -1.
 */
package net.telnelor.possession;

public class PossessionVars {
    public static int anomalyMobId = -1;
}
