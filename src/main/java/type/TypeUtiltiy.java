/*
 * Maps a list of parameter objects to their classes. A Parameter reports its represented class,
 * and any other object reports its runtime class. A null list or any null element logs a warning
 * and yields an empty list, so callers cannot tell these cases from empty input.
 */
package type;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.Parameter;

public class TypeUtiltiy {
    private static Logger logger = LoggerFactory.getLogger(TypeUtiltiy.class);

    public static List<Class<?>> getParameterClasses(final List<?> parameters) {
        if (parameters == null) {
            logger.warn("null parameter");
            return new ArrayList<>();
        }

        List<Class<?>> parameterClasses = new ArrayList<>();
        for (Object parameter : parameters) {
            if (parameter == null) {
                logger.warn("Attempted to get class from null");
                // Any partial results gathered before the null element are discarded.
                return new ArrayList<>();
            }

            // Checked before getClass so a Parameter yields the class it represents rather than
            // Parameter itself.
            if (parameter instanceof Parameter)
                parameterClasses.add(((Parameter) parameter).getRepresentedClass());
            else
                parameterClasses.add(parameter.getClass());
        }
        return parameterClasses;
    }
}
