/*
 * Two-value setting, CONTRACT or DEFENSIVE, in the generation package.
 */
package testing.generation;

public enum DefenseLevel {
    CONTRACT,

    DEFENSIVE
}
