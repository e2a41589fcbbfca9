/*
 * Describes an array class by its Class object and its rank, and adapts the innermost element type
 * through JavaTypeAdapter. The constructors either receive the array class directly or get it by
 * creating a throwaway array with Array.newInstance and taking its class; each then counts the
 * rank from the class name. getDimensions and getNewArray work as a pair: getDimensions(n) yields
 * one length per rank, which getNewArray turns into a full multidimensional array of the innermost
 * element type.
 */
package type.parse.data;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;

/**
 *
 * A specification object which can represent any array type.
 *
 */
public class SpecArray<T> implements SpecType<T> {
    private Class<T> arrayType;
    /**
     * Rank of the array class, for example 2 for int[][]; it is zero if arrayType is not an array.
     */
    private int numSubArrays;
    private Logger logger = LoggerFactory.getLogger(SpecArray.class);

    public SpecArray(String componentClassName, Collection<String> imports, int[] dimensions) {
        try {
            // get() blocks until the reflective lookup finishes. The length of dimensions sets the
            // rank: String with {2, 3} gives String[][], and an empty dimensions array makes
            // Array.newInstance throw IllegalArgumentException.
            Class<T> componentType = (Class<T>) DataManagerFactory.getServiceManager().getReflexiveSupportService().getClassLoaderClass(componentClassName, imports).get();
            this.arrayType = (Class<T>) Array.newInstance(componentType, dimensions).getClass();
            numSubArrays = getNumSubArrays(arrayType);
        } catch (InterruptedException | ExecutionException e) {
            // Restores the interrupt flag before wrapping, so callers further up the stack can
            // still see the interruption.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            throw new IllegalStateException("Unable to load the class: " + componentClassName, e);
        }
    }

    public SpecArray(Class<T> arrayType) {
        this.arrayType = arrayType;
        numSubArrays = getNumSubArrays(arrayType);
    }

    public SpecArray(Class<T> componentType, int[] dimensions) {
        this.arrayType = (Class<T>) Array.newInstance(componentType, dimensions).getClass();
        numSubArrays = getNumSubArrays(arrayType);
    }

    public static int[] getDimensions(int numSubArrays, int lengths) {
        int[] dimensions = new int[numSubArrays];
        // Example: getDimensions(3, 5) returns {5, 5, 5}; a rank of 0 returns an empty array.
        for(int arrayIndex = 0; arrayIndex < numSubArrays; arrayIndex++)
            dimensions[arrayIndex] = lengths;
        return dimensions;
    }

    public static int getNumSubArrays(Class<?> componentType) {
        //We can extract how many sub-arrays there are by the number of leading [], e.g. [[[Ljava/lang/String; is a 3-array of strings
        String componentTypeName = componentType.getName();
        // A non-array name has no '[', so lastIndexOf returns -1 and the count comes out as 0.
        int indexExclusive = componentTypeName.lastIndexOf('[');
        int numArrays = indexExclusive + 1;
        return numArrays;
    }

    public SpecType getComponentType() {
        Class componentType = arrayType.getComponentType();
        // Walks down to the innermost element: for int[][] the loop steps from int[] to int.
        // arrayType must be an array class, or the first getComponentType call returns null.
        while(componentType.getComponentType() != null)
            componentType = componentType.getComponentType();
        return JavaTypeAdapter.getAdaptedType(componentType);
    }

    @Override
    public String toString() {
        // Shows only the immediate component, so String[][] prints as "Array:
        // [Ljava.lang.String;".
        return "Array: " + (arrayType == null ? "null" : (arrayType.getComponentType() == null ? "null" : arrayType.getComponentType().getName()));
    }

    @Override
    public Class getRepresentedClass() {
        return arrayType;
    }

    @Override
    public Class getObjectClass() {
        return arrayType;
    }

    /**
     * @param dimensions depicts how many elements can fit in the array.
     */
    @Override
    public T getNewArray(int... dimensions) {
        // Because the innermost element class is used, the rank comes from the number of lengths
        // passed. For a two-dimensional descriptor, getNewArray(getDimensions(4)) gives a 4 by 4
        // array, while getNewArray(4) gives a flat array of length 4.
        return (T) Array.newInstance(getComponentType().getRepresentedClass(), dimensions);
    }

    /**
     * @param lengths: the length of every dimension
     * Creates an array of dimensions {lengths, lengths, ..., lengths, lengths}, where there are #numSubArrays entries.
     */
    public int[] getDimensions(int lengths) {
        return getDimensions(numSubArrays, lengths);
    }
}
