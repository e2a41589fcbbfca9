package symbol.table.generator;

import java.io.Serializable;

import type.parse.SpecType;

/**
 * This is the base class for all SPEST representations of class members of a class declaration. This is used to easily
 * associate fields and functions of a class with eachother to better track their accessor and that they both contain a
 * formatted return type.
 */
public class SPESTMember implements Serializable {

    /**
     * The type of the member.
     */
    private SpecType type;

    /**
     * Our accessor enum class allows us to easily maintain an accessor in a consistent format.
     * @see Accessor
     */
    private Accessor accessor;

    /**
     * Creates a new SPESTMember.
     * @param type This is the return type of the declared function.
     * @param accessor The accessor of the function that is to be declared.
     */
    public SPESTMember(SpecType type, Accessor accessor){
        this.type = type;
        this.accessor = accessor;
    }

    /**
     * Gets the type of this SPESTMember object.
     * @return the type of this SPESTMember object.
     * @see SpecType
     */
    public SpecType getType() {
        return type;
    }

    /**
     * Sets the type of this SPESTMember object.
     * @param type The new type of this SPESTMember object.
     * @see SpecType
     */
    public void setType(SpecType type) {
        this.type = type;
    }

    /**
     * Gets the Accessor associated with this SPESTMember object.
     * @return the Accessor associated with this SPESTMember object.
     * @see Accessor
     */
    public Accessor getAccessor() {
        return accessor;
    }

    /**
     * Sets the Accessor associated with this SPESTMember object.
     * @param accessor The new Accessor associated with this SPESTMember object.
     * @see Accessor
     */
    public void setAccessor(Accessor accessor) {
        this.accessor = accessor;
    }
}
