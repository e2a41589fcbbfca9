package symbol.table.generator;

import java.io.Serializable;

/**
 * Simple way to handle accessors programmatically.
 */
public enum Accessor implements Serializable {
    PUBLIC,
    PACKAGE_PROTECTED,
    PROTECTED,
    PRIVATE
}
