/*
 * Mutable holder pairing a count with two arrays of MetricsBlock records.
 */
package unnamed;

public final class MenuNode {
    public int count;
    public MetricsBlock[] groups;
    public MetricsBlock[] extras;
}
