package support;

import java.lang.reflect.Array;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import type.parse.SpecType;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecInteger;

/**
 * A collection of helper constants and functions used during generation.
 */
public class GenerationSupport {

    /**
     * A static member used to represent the common concept of the -1 element.
     */
    public static final BigDecimal NEGATIVE_ONE = new BigDecimal("-1");

    /**
     * An abstract value used to represent the preferred maximum size for objects.
     */
    public static final int PREFERRED_OBJECT_COUNT = 5;

    /**
     * Sets the default maximum size of an array that can be randomly allocated
     */
    public static final int DEFAULT_MAX_ARRAY_SIZE = 200;

    /**
     * Sets the maximum primitive value size to be the max int value.
     */
    public static final int DEFAULT_MAX_PRIMITIVE_COUNT = Integer.MAX_VALUE;

    /**
     * Counter used to hand out quantifier ids.
     */
    private static int quantifierCount = 0;

    private static Logger logger = LoggerFactory.getLogger(GenerationSupport.class);

    /**
     * Creates a new BigDecimal object. The BigDecimal can be null if value is null.
     * @param value the value to build the BigDecimal on.
     * @return a BigDecimal object with the appropriate value.
     */
    public static BigDecimal getBigDecimal(Number value){
        // A null input gives null rather than zero.
        if(value == null){
            return null;
        }else if(value instanceof BigDecimal){
            // An existing BigDecimal is returned as the same instance.
            return (BigDecimal) value;
        }

        try{
            value.toString();
        }catch(Exception ex){
            logger.warn("Unable to build BigDecimal: ", ex);
            return BigDecimal.valueOf(value.longValue() + 1);
        }

        // Long values, and any other value outside the int range, go through longValue(), so a
        // fraction is dropped: a Double 3.5E10 gives 35000000000.
        if(value instanceof Long || value.longValue() > Integer.MAX_VALUE || value.longValue() < Integer.MIN_VALUE){
             // Long.MIN_VALUE is returned as one above it, -9223372036854775807.
             if(value.longValue() == Long.MIN_VALUE){
                return BigDecimal.valueOf(value.longValue() + 1);
             }
            return BigDecimal.valueOf(value.longValue());
        }

        // Integer, Short, Byte, Float and Double values in int range go through toString(), so a
        // Double 0.1 gives exactly 0.1, not its binary expansion.
        return new BigDecimal(value.toString());
    }


    /**
     * Retrieves the number of elements in n dimensional arrays.
     * @param valuesPerDimension The number of elements held by each dimension of the array.
     * @return The number of elements that the n dimensional array holds.
     */
    public static int getNumArrayElements(int[] valuesPerDimension){
        // An empty dimension array gives 1. For {2, 3, 4} the result is 24; the int product is not
        // checked and wraps past Integer.MAX_VALUE.
        int numElements = 1;
        for(Integer curValue : valuesPerDimension){
             numElements *= curValue;
        }
        return numElements;
    }

    /**
     * Simplistic method for setting new array elements.
     * @param array The array to add a new element to.
     * @param value The value to add to the array.
     * @param valueIndex The value of the array index used to identify the location within the array.
     */
    public static void setArrayValue(Object array, Object value, int valueIndex){
        setDeepArrayElement(array, value, valueIndex);
    }

    /**
     * Simple method used to determine whether generation can be deterministic.
     * @param type The type of the object.
     * @return Whether the type (or its array component type) is a primitive or one of the wrappers
     *         Boolean, Byte, Character, Short, Integer, Long, Float and Double.
     * @see SpecType
     */
    public static boolean isForPrimitiveGeneration(Class<?> type){
        // Only one array level is unwrapped: int[] counts, but int[][] has component type int[]
        // and gives false.
        Class<?> curType = type.isArray() ? type.getComponentType() : type;

        return curType.isPrimitive() ||
                Boolean.class.isAssignableFrom(curType) ||
                Byte.class.isAssignableFrom(curType) ||
                Character.class.isAssignableFrom(curType) ||
                Short.class.isAssignableFrom(curType) ||
                Integer.class.isAssignableFrom(curType) ||
                Long.class.isAssignableFrom(curType) ||
                Float.class.isAssignableFrom(curType) ||
                Double.class.isAssignableFrom(curType);
    }

    /**
     * Because array set operations cannot handle the instance where an object is provided, this method
     * must calculate the sub-array and set an element appropriately.
     * @param array The array that is anticipating the insertion of a new element.
     * @param value The value that needs to be added as a new element.
     * @param index The global index of the element.
     */
    private static void setDeepArrayElement(Object array, Object value, int index){
        /* Iterate down the elements of the array until a set of array elements is found to hold the
         * index that must be updated. */
        while(array.getClass().isArray() && Array.get(array, 0) != null && Array.get(array, 0).getClass().isArray()) {
            //Skip the elements held by the preceding sub-arrays
            int arrCount = getArrayIndex(array, index);
            // Subtract the elements held by earlier sub-arrays. For {{a, b}, {c, d, e}} and index
            // 3, sub-array 1 is chosen and the index becomes 3 - 2 = 1, which is e.
            for(int i = 0; i < arrCount; ++i){
                index -= getDeepNumElements(Array.get(array, i));
            }

            // Every level must be non-empty, because element 0 is read at each step.
            array = Array.get(array, arrCount);
        }

        //Keep adjusting the array until the array can actually hold this type of object
        Object temp = Array.get(array, 0);
        while(temp != null && temp.getClass().isArray()){
            array = Array.get(array, 0);
            temp = Array.get(array, 0);
        }

        // The index is now local to the innermost array; one outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        Array.set(array, index, value);
    }

    /**
     * Calculates the index of the sub-array that holds the element at the given global index.
     * @param array The array to reference.
     * @param index The global index of the array.
     * @return The array index. Or -1 if something is amiss.
     */
    private static int getArrayIndex(Object array, int index){
        int elements = 0;
        if(Array.get(array, 0).getClass().isArray()){
            for(int i = 0; i < Array.getLength(array); ++i){
                elements += getDeepNumElements(Array.get(array, i));
                // This is true when the index is below the running total. For {{a, b}, {c, d, e}}
                // the totals are 2 and 5, so index 3 gives 1.
                if(index <= elements - 1){
                    return i;
                }
            }

            return -1;
        }

        // If the first element is not an array, the index always maps to sub-array 0.
        return 0;
    }

    /**
     * Calculates the number of elements for a given (potentially multi-dimensional) array.
     * Nested arrays are counted by their own elements; null and non array entries count as one.
     * @param array The Object being tested.
     * @return The number of elements held by the array. 0 if the object is not an array.
     */
    private static int getDeepNumElements(Object array){
        if(!array.getClass().isArray()){
            return 0;
        }

        int numElements = 0;
        int internalLength = Array.getLength(array);
        for(int curIndex = 0; curIndex < internalLength; ++curIndex){
            Object arrElement = Array.get(array, curIndex);
            // A null entry counts as one slot, so an unallocated sub-array adds 1, not its
            // eventual length.
            if(arrElement == null || !arrElement.getClass().isArray()){
                ++numElements;
            }else{
                numElements += getDeepNumElements(arrElement);
            }
        }

        return numElements;
    }

    /**
     * Generates an int to represent the constraint size as it relates to the generation process.
     * @param constraintDepth An integer used to represent the constraint depth.
     * @return 8 raised to the power of the constraint depth modulo 5.
     */
    public static int getConstraintSize(int constraintDepth){
        // The exponent cycles through 0 to 4, so depth 2 and depth 7 both give 64. A negative
        // depth gives a negative exponent: -1 gives 0.125, which truncates to 0.
        return (int)Math.pow(8, constraintDepth % 5);
    }

    /**
     * Generates an int to represent the constraint size as it relates to the generation process. The final
     * dimension is adapted based on the number of non null parameters held by the group.
     * @param constraintDepth An integer used to represent the constraint depth.
     * @param finalDimension A double used to represent the number of non null parameters held
     *                       by the generation group. Values below 1 are treated as 1.
     * @return The constraint size, such that as the final dimension is increased, the size is decreased
     */
    public static int getConstraintSize(int constraintDepth, double finalDimension){
        // With the dimension at least 1 and a non-negative depth, the exponent is at most 4, so
        // the size never exceeds 81.
        finalDimension = finalDimension < 1 ? 1 : finalDimension;
        // The modulo is int arithmetic done before the division. Depth 4 with dimension 2 gives
        // 3^2 = 9, and depth 3 with dimension 2 gives 3^1.5 ≈ 5.196, truncated to 5.
        return (int)Math.pow(3, (constraintDepth %5) / finalDimension);
    }

    /**
     * Tests to determine if an object of the supposed class can be added to an overall structure.
     * @param receiverClass The class of the object that is being told to hold {specClass}.
     * @param specClass The class of the object that is trying to be held by the overall structure.
     * @return true if object can be added. False otherwise, including when receiverClass is null.
     */
    public static boolean isAssignmentPossible(Class<?> receiverClass, Class<?> specClass){
        if(receiverClass == null){
            return false;
        }

        // The check passes in either direction of inheritance, for equal names (the same class
        // from different loaders), for Character with any Number, and for any two Numbers. A
        // primitive such as int.class does not match Integer. A null specClass throws
        // NullPointerException.
        return receiverClass.isAssignableFrom(specClass) ||
                specClass.isAssignableFrom(receiverClass) ||
                receiverClass.getName().equals(specClass.getName()) ||
                (Character.class.isAssignableFrom(receiverClass) && Number.class.isAssignableFrom(specClass)) ||
                (Character.class.isAssignableFrom(specClass) && Number.class.isAssignableFrom(receiverClass)) ||
                (Number.class.isAssignableFrom(receiverClass) && Number.class.isAssignableFrom(specClass));
    }

    /**
     * Provides ids to the Quantified Identification. Rather than manually setting
     * the id, the ids are automatically generated in a consistent fashion.
     * @return a newly generated id.
     */
    public static int getQuantifierId(){
        // The first call returns 0; each later call returns one more than the previous.
        return quantifierCount++;
    }

    /**
     * SpecInteger, SpecCharacter and SpecDouble are mapped to their wrapper type names.
     * @param specType The type object that needs to be converted into one of the branching forms.
     * @return the object type without the SPEST/Spec prefixes.
     */
    public static String getObjectType(SpecType specType){
        // A null type gives an empty string, not null.
        if(specType == null){
            return "";
        }else if(specType instanceof SpecInteger){
            return "Integer";
        }else if(specType instanceof SpecDouble){
            return "Double";
        }else if(specType instanceof SpecCharacter){
            return "Character";
        }

        return specType.toString();
    }
}
