/*
 * Declares two language constants, JAVA and C, with no fields or behavior.
 */
package testing.generation.primitive;

public enum Language {
    JAVA,
    C
}
