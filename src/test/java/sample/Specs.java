package sample;

import java.util.ArrayList;
import java.util.List;

/**
 * Every form of the spec language, read by the parser tests (validated only).
 */
public class Specs {
    /**
     * MAX is named in add's precondition.
     */
    public static final int MAX = 10;
    private int count;
    private int[] values = new int[4];
    private List<String> names = new ArrayList<>();
    private Specs next;

    /*@ post: count' == start; @*/
    public Specs(int start) {
        count = start;
    }

    /*@ pre: n >= 0 && n < MAX || n == -1;
        post: if (n > 0) count' == count + n else count' == count;
              return == count'; @*/
    @Deprecated
    public synchronized int add(final int n) {
        // A spec marker and braces inside a string, and a brace in a char, must not be read as a
        // spec or as body bounds.
        String text = "}{ /*@ not a spec @*/";
        char c = '}';
        // Adds only positive n, as the if-else postcondition says; a count of 2 with n of -1 stays
        // 2.
        count += n > 0 ? n : 0;
        return count;
    }

    /*@ pre: xs != null;
        post: forall (int i; i >= 0 && i < 4; values[i] >= 0);
              exists (int j; j >= 0 && j < 4; values[j] == 0); @*/
    public void fill(int xs[]) {
    }

    /*@ pre: !(names == null);
        post: (count > 0) iff (return > 0); @*/
    public <T extends Comparable<T>> int size(List<? extends String> names, String... extra) {
        return count;
    }

    /*@ post: this.count' == this.count; return == 'a'; @*/
    protected char letter() {
        return 'a';
    }

    /*@ pre: d > 1.5; f < 2.5f; l != 10L; b == true;
        post: return == null; @*/
    static String mix(double d, float f, long l, boolean b) throws IllegalStateException, RuntimeException {
        return null;
    }

    /*@ pre: k < 0;
        post: throws IllegalArgumentException; // whatever k is @*/
    public void fail(int k) {
        // Always throws, as the postcondition says for any k.
        throw new IllegalArgumentException();
    }

    /*@ post: return == next.count + Math.max(count, 1) - -1 * 2 / 1; @*/
    public int chain() {
        return 0;
    }
}
