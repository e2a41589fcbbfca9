package testing.generation.object;

public enum ValueType {

    /* The maximum value for the given data type */

    MAXIMUM,

    /* The second largest value */

    MAXIMUM_OFFSET,

    /* The middle value */

    MIDDLE,

    /* The second smallest value */

    MINIMUM_OFFSET,

    /* The minimum value */

    MINIMUM



}
