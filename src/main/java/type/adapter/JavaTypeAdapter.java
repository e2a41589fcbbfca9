/*
 * Maps Java classes to SpecType descriptors. getAdaptedType turns a primitive into its Spec* class
 * through a static table, picks a Spec* instance by checking whether the class is a Spec* class or
 * a subclass of one, and otherwise wraps the class in a SpecObject; arrays become a SpecArray.
 * getAdaptedPrimitiveType instead looks up wrapper classes such as Integer in a second table of
 * ready-made instances. Both methods are static, and the private constructor keeps the class from
 * being instantiated.
 */
package type.adapter;

import java.util.HashMap;
import java.util.Map;

import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecByte;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecFloat;
import type.parse.data.SpecInteger;
import type.parse.data.SpecLong;
import type.parse.data.SpecObject;
import type.parse.data.SpecShort;
import type.parse.special.SpecVoid;

/**
 * A TypeAdapter which abstracts object and primitive types and placed them in a SpecObject.
 *
 */
public class JavaTypeAdapter {
    /**
     * Built once at class load. Keys are the nine primitive classes, including void, and values
     * are the matching Spec* classes, not instances.
     */
    private static Map<Class<?>, Class<?>> primitiveObjectMap = getPrimitiveObjectMap();

    private JavaTypeAdapter() {
    }

    public static SpecType getAdaptedType(Class<?> type) {
        if (type == null)
            return null;
        // Example: int.class becomes SpecInteger.class here, which then matches the SpecInteger
        // check below and yields new SpecInteger(). A boxed class like Integer.class is not
        // primitive and matches none of the Spec* checks, so it ends as a SpecObject.
        if (type.isPrimitive())
            type = primitiveObjectMap.get(type);

        // Arrays are caught before the Spec* checks; SpecArray derives the rank from the class
        // name.
        if (type.isArray())
            return new SpecArray(type);
        if (SpecByte.class.isAssignableFrom(type))
            return new SpecByte();
        if (SpecShort.class.isAssignableFrom(type))
            return new SpecShort();
        if (SpecFloat.class.isAssignableFrom(type))
            return new SpecFloat();
        if (SpecInteger.class.isAssignableFrom(type))
            return new SpecInteger();
        if (SpecDouble.class.isAssignableFrom(type))
            return new SpecDouble();
        if (SpecLong.class.isAssignableFrom(type))
            return new SpecLong();
        if (SpecCharacter.class.isAssignableFrom(type))
            return new SpecCharacter();
        if (SpecBoolean.class.isAssignableFrom(type))
            return new SpecBoolean();
        if (SpecVoid.class.isAssignableFrom(type))
            return new SpecVoid();

        // Any class not matched above, including String and the wrapper classes, is wrapped as it
        // is.
        return new SpecObject(type);
    }

    /**
     * Unlike getAdaptedType, a non-array, non-primitive class is looked up by exact key in the
     * wrapper table. Integer.class gives a SpecInteger, but a class absent from the table, such as
     * String, gives null.
     */
    public static <T> SpecType<T> getAdaptedPrimitiveType(Class<T> type) {
        SpecType<T> adaptedPrimitive;
        if (type.isArray()) adaptedPrimitive = new SpecArray<>(type);
        else if(type.isPrimitive()) adaptedPrimitive = getAdaptedType(primitiveObjectMap.get(type));
        else adaptedPrimitive = (SpecType<T>) getObjectPrimitiveMap().get(type);
        return adaptedPrimitive;
    }

    private static Map<Class<?>, Class<?>> getPrimitiveObjectMap() {
        HashMap<Class<?>, Class<?>> primitiveObjectMap = new HashMap<>();
        primitiveObjectMap.put(void.class, SpecVoid.class);
        primitiveObjectMap.put(byte.class, SpecByte.class);
        primitiveObjectMap.put(short.class, SpecShort.class);
        primitiveObjectMap.put(int.class, SpecInteger.class);
        primitiveObjectMap.put(long.class, SpecLong.class);
        primitiveObjectMap.put(double.class, SpecDouble.class);
        primitiveObjectMap.put(float.class, SpecFloat.class);
        primitiveObjectMap.put(boolean.class, SpecBoolean.class);
        primitiveObjectMap.put(char.class, SpecCharacter.class);
        return primitiveObjectMap;
    }

    private static Map<Class<?>, SpecType<?>> getObjectPrimitiveMap() {
        HashMap<Class<?>, SpecType<?> > objectPrimitiveMap = new HashMap<>();

        // Number itself maps to SpecInteger. The map and its instances are rebuilt on every call,
        // so each lookup returns a fresh SpecType.
        objectPrimitiveMap.put(Number.class, new SpecInteger());
        objectPrimitiveMap.put(Void.class, new SpecVoid());
        objectPrimitiveMap.put(Byte.class, new SpecByte());
        objectPrimitiveMap.put(Short.class, new SpecShort());
        objectPrimitiveMap.put(Integer.class, new SpecInteger());
        objectPrimitiveMap.put(Long.class, new SpecLong());
        objectPrimitiveMap.put(Double.class, new SpecDouble());
        objectPrimitiveMap.put(Float.class, new SpecFloat());
        objectPrimitiveMap.put(Boolean.class, new SpecBoolean());
        objectPrimitiveMap.put(Character.class, new SpecCharacter());
        return objectPrimitiveMap;
    }
}
