package testing.pairwise.core;

/**
 * This class is responsible for input
 * to the algorithm. It represents
 * the domain of the input values and
 * their names.
 */
public class Dimension {
    public String name;
    public String[] value;

    public Dimension(String theName, String[] theValues) {
        name = theName;
        value = theValues;
    }
}
