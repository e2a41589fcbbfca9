/*
 * Marks a quantifier node as global scope, for-all or exists.
 */
package testing.aquisition.structure.quantifier;

public enum QuantifierType
{
    GLOBAL_SCOPE,
    FORALL,
    EXISTS
}
