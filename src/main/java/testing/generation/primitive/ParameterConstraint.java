/*
 * Holds the values a generated parameter must take and the values it must not take, replacing null
 * collections with empty lists and dropping null elements.
 */
package testing.generation.primitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class ParameterConstraint<T> {

    private Collection<T> requires;
    private Collection<T> bans;

    /**
     * Null entries are removed from the passed collections themselves, which this object then
     * keeps and returns by reference, without copying.
     */
    public ParameterConstraint(Collection<T> required, Collection<T> bans) {
        this.requires = required;
        this.bans = bans;

        if (required == null) {
            requires = new ArrayList<>();
        }

        if (bans == null) {
            this.bans = new ArrayList<>();
        }

        requires.removeAll(Collections.singleton(null));
        this.bans.removeAll(Collections.singleton(null));
    }

    public Collection<T> getRequires() {
        return requires;
    }

    public Collection<T> getBans() {
        return bans;
    }

    /**
     * A null value is never reported as banned; containsRequirement treats null the same way.
     */
    public boolean containsBan(T value) {
        if (value == null) {
            return false;
        }

        return bans.contains(value);
    }

    public boolean containsRequirement(T value) {
        if (value == null) {
            return false;
        }

        return requires.contains(value);
    }

    /**
     * Equality and hash use only the two collections, compared with their own equals, so any
     * subclass instance with equal collections compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof ParameterConstraint))
            return false;

        ParameterConstraint<?> that = (ParameterConstraint<?>) o;

        if (requires != null ? !requires.equals(that.requires) : that.requires != null) {
            return false;
        }
        return bans != null ? bans.equals(that.bans) : that.bans == null;
    }

    @Override
    public int hashCode() {
        int result = requires != null ? requires.hashCode() : 0;
        result = 31 * result + (bans != null ? bans.hashCode() : 0);
        return result;
    }

}
