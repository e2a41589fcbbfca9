package sample;

/**
 * Specs that do not check: a wrong operand type, then an unknown name.
 */
public class Broken {
    /**
     * The bodies are ordinary; only the spec comments fail to check.
     */
    private int total;

    /*@ pre: amount > true; @*/
    public void add(int amount) {
        total += amount;
    }

    /*@ pre: missing > 0; @*/
    public void sub(int amount) {
        total -= amount;
    }
}
