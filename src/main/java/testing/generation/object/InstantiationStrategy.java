/*
 * Creates instances for the cloning library. The class's no-argument constructor is tried first;
 * if there is none, or each attempt throws one of the caught exceptions, Objenesis builds the
 * object without running any constructor. The array helpers delegate to java.lang.reflect.Array.
 */
package testing.generation.object;

import com.rits.cloning.IInstantiationStrategy;
import com.rits.cloning.ObjenesisInstantiationStrategy;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.reflection.ReflexiveSupportServices;

public class InstantiationStrategy implements IInstantiationStrategy {

    Logger logger = LoggerFactory.getLogger(InstantiationStrategy.class);

    @Override
    public <T> T newInstance(Class<T> clazz) {

        /* Prefer a no-argument constructor, falling back to Objenesis */
        for(Constructor constructor : ReflexiveSupportServices.getConstructors(clazz)) {
            if(constructor.getParameterTypes().length == 0) {
                try {
                    return (T) constructor.newInstance();
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    // The failure is only logged, so the loop goes on and Objenesis stays the
                    // fallback.
                    logger.warn("Failed to construct through the constructor: " + e.getMessage());
                }
            }
        }


        return ObjenesisInstantiationStrategy.getInstance().newInstance(clazz);
    }

    /**
     * Makes a one-dimensional array of clazz components with the given length, cast unchecked to
     * T.
     */
    public <T> T newArrayInstance(Class<T> clazz, int dimension) {
        return (T) Array.newInstance(clazz, dimension);
    }

    /**
     * Dimensions {2, 3} yield a 2-by-3 array whose leaf components are clazz.
     */
    public <T> T newArrayInstance(Class<T> clazz, int... dimensions) {
        return (T) Array.newInstance(clazz, dimensions);
    }
}
