/*
 * Models a lexical scope: identifiers mapped to SpecType declarations, plus postcondition strings,
 * exception names and child scopes, with a parent reference leading outward. Lookups walk from
 * this scope through each parent, so the innermost declaration of an identifier hides outer ones.
 * FuncTest scopes mark where method parameters are declared. addNestedScope does not set the
 * child's parent, and lookups only follow setParent links.
 */
package testing.aquisition.structure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testing.generation.FuncTest;
import testing.generation.Parameter;

import type.parse.SpecType;

public class Scope implements Serializable
{
    private Map<String, SpecType<?>> localScope; // The local scope of variable declarations
    private List<String> postconditions; // The asserts.
    private List<Scope> nestedScopes;
    private List<String> exceptions; // exceptions this scope can throw.
    /**
     * Null for a root scope; every upward walk stops there.
     */
    private Scope parent; // used if scopes are nested

    public Scope()
    {
        this(new ArrayList<String>());
    }

    /**
     * The given list is stored as is, so later changes by the caller show through
     * getPostconditions.
     */
    public Scope(final List<String> postconditions)
    {
        this.postconditions = postconditions;
        this.nestedScopes = new ArrayList<>();
        this.exceptions = new ArrayList<>();
        this.localScope = new HashMap<>();
    }

    public List<Scope> getNestedScopes()
    {
        return nestedScopes;
    }

    public void addNestedScope(final Scope scope)
    {
        if(scope != null)
        {
            this.nestedScopes.add(scope);
        }
    }

    /**
     * Returns the type from the innermost scope that declares id, or null when no ancestor does;
     * an id declared with a null type also yields null but stops the search there.
     */
    public SpecType getParameterType(final String id)
    {
        // todo replace parent with a stack maybe?
        Scope tempParent = this;
        while (tempParent != null)
        {
            if(tempParent.localScope.containsKey(id))
            {
                return tempParent.localScope.get(id);
            }
            tempParent = tempParent.parent;
        }
        return null;
    }

    /**
     * Collects the parameter ids of every FuncTest on the parent chain, innermost first, so ids of
     * enclosing FuncTests follow those of nearer ones.
     */
    public List<String> getMethodParameterIds()
    {
        List<String> parameterIds = new ArrayList<>();

        Scope tempParent = this;
        while (tempParent != null)
        {
            if(tempParent instanceof FuncTest)
            {
                for (Parameter parameter : ((FuncTest) tempParent).getParameters())
                {
                    parameterIds.add(parameter.getId());
                }
            }

            tempParent = tempParent.parent;
        }
        return parameterIds;
    }

    /**
     * Gathers types from every level, innermost first; a shadowed name contributes both its inner
     * and its outer type.
     */
    public Collection<SpecType<?>> getParameterTypes()
    {
        // todo replace parent with a stack maybe?

        Collection<SpecType<?>> specTypes = new ArrayList<>();

        Scope tempParent = this;
        while (tempParent != null)
        {
            specTypes.addAll(tempParent.localScope.values());
            tempParent = tempParent.parent;
        }
        return specTypes;
    }

    public Map<String, SpecType<?>> getLocalScope()
    {
        return localScope;
    }

    public List<String> getPostconditions()
    {
        return postconditions;
    }

    public void setPostconditions(List<String> postconditions)
    {
        this.postconditions = postconditions;
    }

    public Scope getParent()
    {
        return this.parent;
    }

    public void setParent(final Scope scope)
    {
        this.parent = scope;
    }

    /**
     * A null id is ignored; redeclaring an id replaces its earlier type in this scope only.
     */
    public void addVariableDeclaration(final String id, final SpecType type)
    {
        if(id == null)
        {
            return;
        }

        this.localScope.put(id, type);
    }

    /**
     * Copies only this scope's own map, not its ancestors' maps; the SpecType values are shared,
     * not copied.
     */
    public Map<String, SpecType> getVariableDeclarations()
    {
        HashMap<String, SpecType> deepCopy = new HashMap<>();

        for (String key : this.localScope.keySet())
        {
            deepCopy.put(key, this.localScope.get(key));
        }

        return deepCopy;
    }

    /**
     * Decided by the first scope that declares the identifier: a local variable in an inner plain
     * scope hides a parameter of the same name, giving false.
     */
    public boolean isMethodParameter(final String identifier)
    {
        Scope tempParent = this;
        while (tempParent != null)
        {
            if(tempParent.localScope.containsKey(identifier))
            {
                return tempParent instanceof FuncTest;
            }
            tempParent = tempParent.parent;
        }
        return false;
    }
}
