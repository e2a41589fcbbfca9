package manager;

/**
 * The kinds of source file that tests are generated for.
 */
public enum FileType {
    JAVA
}
