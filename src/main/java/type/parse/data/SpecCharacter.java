package type.parse.data;

/**
 * Represents a character type.
 */
public class SpecCharacter extends SpecNumber<Integer> {
    public SpecCharacter(){}
    public SpecCharacter(Character value) {
        super(value == null ? null : (int)value);
    }

    @Override
    public String toString() {
        return "char";
    }

    @Override
    public Integer getMaxValue() {
        return 128;
    }

    @Override
    public Integer getMinValue() {
        return 32; //Not sure what the max and min are yet for the char.
    }

    @Override
    public Integer parse(Number number) {
        if(number == null) return null;
        return number.intValue();
    }

    @Override
    public Class getRepresentedClass() {
        return char.class;
    }

    @Override
    public Class getObjectClass() {
        return Character.class;
    }
}
