/*
 * Describes the byte type and optionally holds one byte value. Bounds come from Byte, and parse
 * narrows any Number to a byte, passing null through.
 */
package type.parse.data;

import java.math.BigDecimal;

/**
 * Represents a byte type.
 */
public class SpecByte extends SpecNumber<Byte> {
    public SpecByte(){}
    public SpecByte(Byte value){
        super(value);
    }

    @Override
    public Byte getMaxValue() {
        return Byte.MAX_VALUE;
    }

    @Override
    public Byte getMinValue() {
        return Byte.MIN_VALUE;
    }

    @Override
    public Byte parse(Number number) {
        if(number == null) return null;
        if (number instanceof BigDecimal) {
            BigDecimal bd = ((BigDecimal) number);
            // ROUND_DOWN truncates toward zero before narrowing, so 3.9 becomes 3 and -3.9 becomes
            // -3. byteValue then keeps only the low eight bits, so 300 becomes 44.
            bd = bd.setScale(0, BigDecimal.ROUND_DOWN);
            return bd.byteValue();
        }
        return number.byteValue();
    }

    @Override
    public Class getRepresentedClass() {
        return byte.class;
    }

    @Override
    public Class getObjectClass() {
        return Byte.class;
    }
}
