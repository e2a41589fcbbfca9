/*
 * Describes the int type and optionally holds one int value. The bounds are Integer's, and parse
 * converts any Number to an int, keeping null as null.
 */
package type.parse.data;

/**
 * Represents an integer type.
 */
public class SpecInteger extends SpecNumber<Integer> {
    public SpecInteger(){}
    public SpecInteger(Integer integer) {
        super(integer);
    }

    @Override
    public String toString() {
        return "int";
    }

    @Override
    public Integer getMaxValue() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Integer getMinValue() {
        return Integer.MIN_VALUE;
    }

    @Override
    public Integer parse(Number number) {
        if(number == null) return null;
        // A Long keeps only its low 32 bits, so 4294967297L becomes 1. A Double truncates toward
        // zero and clamps to the int range.
        return number.intValue();
    }

    @Override
    public Class getRepresentedClass() {
        return int.class;
    }

    @Override
    public Class getObjectClass() {
        return Integer.class;
    }
}
