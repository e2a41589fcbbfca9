package symbol.table.generator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.Parameter;

import type.parse.SpecType;

/**
 * This class is intended to represent a function or method declaration from within
 * the section of the SPEST IR tree that contains methods and function declarations.
 */
public class Function extends SPESTMember {

    private static Logger logger = LoggerFactory.getLogger(Function.class);

    /**
     * The list of parameters of the function.
     */
    private List<Parameter> parameters;

    /**
     * Constructs a new Function object with the specified SpecType and Accessor.
     * @param type The return type of the new Function object.
     * @param accessor The accessor of the new Function object.
     */
    public Function(SpecType type, Accessor accessor){
        this(type, accessor, new ArrayList<>());
    }

    /**
     * Constructs a new Function object with the specified SpecType, Accessor, and parameter list.
     * @param type The return type of the new Function object.
     * @param accessor The accessor of the new Function object.
     * @param parameters The parameter list. A null list is replaced by an empty one.
     */
    public Function(SpecType type, Accessor accessor, List<Parameter> parameters){
        super(type, accessor);

        if(parameters == null) {
            logger.debug("no parameters were specified");
            parameters = new ArrayList<>();
        }
        this.parameters = parameters;
    }

    /**
     * Gets the parameter list of this Function object.
     * @return the parameter list of this Function object.
     */
    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Sets the parameter list of this Function object.
     * @param parameters The new parameter list of the object.
     */
    public void setParameters(List<Parameter> parameters) {
        if(parameters == null){
            parameters = new ArrayList<>();
        }
        this.parameters = parameters;
    }
}
