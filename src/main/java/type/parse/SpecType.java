package type.parse;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 *
 * A type which knows:
 *  - the class which represents it;
 *  - a function for creating an array of that type.
 *
 */
public interface SpecType<T> extends Serializable {

    Class<?> getRepresentedClass();

    Class<T> getObjectClass();

    default <T> T getNewArray(int... dimensions) {
        return (T) Array.newInstance(getRepresentedClass(), dimensions);
    }
}
