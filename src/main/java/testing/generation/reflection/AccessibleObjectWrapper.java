package testing.generation.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * AccessibleObject does not provide the ability to query the return type.
 * To work around this limitation a wrapper is constructed which allows us
 * to use a Method or Constructor as an AccessibleObject which provides the
 * ability to query the return type.
 */
public class AccessibleObjectWrapper extends AccessibleObject {

// --- PRIVATE VARIABLES ---
    private AccessibleObject accessibleObject;


    public AccessibleObjectWrapper(AccessibleObject accessibleObject) {
        this.accessibleObject = accessibleObject;
    }

    /**
     * Returns the name of the member prepresented by this AccessibleObject.
     *
     * @return <code>String</code> value of the name.
     */
    public String getName() {
        if (accessibleObject == null) {
            return null;
        }
        if (accessibleObject instanceof Method) {
            return ((Method) accessibleObject).getName();
        } else if (accessibleObject instanceof Constructor) {
            return ((Constructor) accessibleObject).getName();
        } else {
            throw new RuntimeException("Unable to retrieve the name.");
        }
    }

    /**
     * Returns the type of the member represented by this AccessibleObject.
     *
     * @return <code>Class</code> value of the return type.
     */
    public Class<?> getReturnType() {
        if (accessibleObject == null) {
            return null;
        }
        if (accessibleObject instanceof Method) {
            return ((Method) accessibleObject).getReturnType();
        } else if (accessibleObject instanceof Constructor) {
            return ((Constructor) accessibleObject).getDeclaringClass();
        } else {
            throw new RuntimeException("Unable to determine the type.");
        }
    }

    /**
     * Returns the Java language modifiers for the member or constructor
     * represented by this AccessibleObject, as an integer. The <code>Modifier</code> class should
     * be used to decode the modifiers in the integer.
     *
     * @see java.lang.reflect.Modifier
     */
    public int getModifiers() {
        if (accessibleObject == null) {
            return Integer.MIN_VALUE;
        } else if (accessibleObject instanceof Method) {
            return ((Method) accessibleObject).getModifiers();
        } else if (accessibleObject instanceof Constructor) {
            return ((Constructor) accessibleObject).getModifiers();
        } else {
            throw new RuntimeException("Unable to determine the modifiers.");
        }
    }


    /**
     * Returns the parameter types of the member represented by this AccessibleObject.
     */
    @SuppressWarnings("rawtypes")
    public Class[] getParameterTypes(){
    	if (accessibleObject == null) {
    		return null;
    	} else if (accessibleObject instanceof Method) {
    		return ((Method) accessibleObject).getParameterTypes();
    	} else if (accessibleObject instanceof Constructor) {
    		return ((Constructor) accessibleObject).getParameterTypes();
    	} else {
    		throw new RuntimeException("Unable to determine the parameter types.");
    	}
    }
}
