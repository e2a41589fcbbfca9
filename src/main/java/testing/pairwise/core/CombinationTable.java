/*
 * Holds generated combinations in insertion order: algorithms append through add, and callers read
 * them back by position with size and get.
 */
package testing.pairwise.core;

import java.util.Vector;

/**
 * The combinations a generation algorithm produced.
 */
public class CombinationTable {
    private Vector<Combination> combinations = new Vector<Combination>();

    public void add(Combination combination) {
        combinations.add(combination);
    }

    public int size() {
        return combinations.size();
    }

    public Combination get(int i) {
        return combinations.get(i);
    }
}
