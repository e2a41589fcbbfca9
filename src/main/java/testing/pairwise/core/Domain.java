package testing.pairwise.core;

import java.util.Vector;

/**
 * This class represents the complex domain.
 *
 * It is basically a vector of dimensions.
 */
public class Domain {
    protected Vector<Dimension> dimensions = new Vector<Dimension>();

    public void add(Dimension newDimension) {
        dimensions.add(newDimension);
    }

    public void add(String dimName, String... values) {
        Dimension dim = new Dimension(dimName, values);
        dimensions.add(dim);
    }

    public int size() {
        return dimensions.size();
    }

    public Dimension get(int i) {
        return dimensions.get(i);
    }
}
