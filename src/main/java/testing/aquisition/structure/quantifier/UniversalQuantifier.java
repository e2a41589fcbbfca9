/*
 * Models a quantifier as a Scope carrying postconditions, a list of guard strings, its
 * QuantifierType, a sub-expression flag and an id drawn from GenerationSupport. A bound variable,
 * when given, is stored as a declaration in the scope, and getParameter reads it back from the
 * local scope.
 */
package testing.aquisition.structure.quantifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import support.GenerationSupport;

import testing.aquisition.structure.Scope;
import testing.generation.Parameter;

import type.parse.SpecType;

public class UniversalQuantifier extends Scope
{
    private List<String> guard;
    private QuantifierType quantifierType;
    private boolean subExpression;
    private int uniqueId;

    public UniversalQuantifier(final QuantifierType quantifierType)
    {
        // Passes a null id, so no variable declaration is made, and starts with empty guard and
        // postcondition lists.
        this(quantifierType, null, null, new ArrayList<String>());
    }

    public UniversalQuantifier(final QuantifierType quantifierType, final String id, final SpecType type, final List<String> postconditions)
    {
        // Supplies a fresh empty guard list, so getGuard returns an empty mutable list rather than
        // null.
        this(quantifierType, id, type, new ArrayList<String>(), postconditions);
    }

    public UniversalQuantifier(final QuantifierType quantifierType, final String id, final SpecType type, final List<String> guard, final List<String> postconditions)
    {
        super(postconditions);
        this.guard = guard;
        this.quantifierType = quantifierType;

        // A null id skips the declaration, leaving the type argument unused.
        if(id != null)
        {
            this.addVariableDeclaration(id, type);
        }
        // Every constructor ends here, so each new instance fetches an id; setUniqueId can replace
        // it later.
        this.uniqueId = GenerationSupport.getQuantifierId();
    }

    public List<String> getGuard()
    {
        return guard;
    }

    public void setGuard(List<String> guard)
    {
        this.guard = guard;
    }

    public QuantifierType getQuantifierType()
    {
        return quantifierType;
    }

    public void setQuantifierType(QuantifierType quantifierType)
    {
        this.quantifierType = quantifierType;
    }

    public Parameter getParameter()
    {
        // Only the first key from the local scope's iterator is used, so with several declarations
        // the result depends on that map's ordering; an empty scope gives null.
        Iterator iterator = getLocalScope().keySet().iterator();
        if(iterator.hasNext())
        {
            String id = (String) iterator.next();
            Parameter parameter = new Parameter(id, getLocalScope().get(id));
            return parameter;
        }
        return null;
    }

    public List<UniversalQuantifier> getNestedQuantifiers()
    {
        // Builds a new list on each call, keeping only nested scopes that are quantifiers, in the
        // order getNestedScopes yields them; other scopes such as IfStatement are skipped.
        List<UniversalQuantifier> universalQuantifiers = new ArrayList<>();

        for (Scope scope : this.getNestedScopes())
        {
            if(scope instanceof UniversalQuantifier)
            {
                universalQuantifiers.add((UniversalQuantifier) scope);
            }
        }
        return universalQuantifiers;
    }

    public boolean isSubExpression()
    {
        return subExpression;
    }

    public void setSubExpression(boolean subExpression)
    {
        this.subExpression = subExpression;
    }

    public int getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(final int uniqueId)
    {
        this.uniqueId = uniqueId;
    }
}
