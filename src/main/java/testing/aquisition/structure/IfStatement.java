/*
 * Represents a conditional as a Scope node holding a guard string plus separate Scope objects for
 * the then and else branches, each replaceable through setters after construction.
 */
package testing.aquisition.structure;

public class IfStatement extends Scope
{
    private String guard;
    private Scope thenConditions;
    private Scope elseConditions;

    public IfStatement(final String guard, final Scope thenConditions, final Scope elseConditions)
    {
        // Runs the no-argument Scope setup; the constructor does not check any argument for null.
        super();

        this.guard = guard;
        this.thenConditions = thenConditions;
        this.elseConditions = elseConditions;
    }

    public String getGuard() { return this.guard; }

    public void setGuard(String guard) { this.guard = guard; }

    public Scope getThenConditions() { return thenConditions; }

    public void setThenConditions(Scope thenConditions) { this.thenConditions = thenConditions; }

    public Scope getElseConditions() { return elseConditions; }

    public void setElseConditions(Scope elseConditions) { this.elseConditions = elseConditions; }
}
