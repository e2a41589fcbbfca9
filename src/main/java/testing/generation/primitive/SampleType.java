/*
 * Declares five sample kinds in ordinal order MIN, MINOFF, MID, MAXOFF, MAX, with no fields or
 * behavior.
 */
package testing.generation.primitive;

public enum SampleType {
    MIN,
    MINOFF,
    MID,
    MAXOFF,
    MAX
}
