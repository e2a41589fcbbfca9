package sample;

/**
 * A spec'd class whose tests the generate tests write and run; its methods refuse inputs that break their
 * preconditions, so a generated input that does fails the generated test.
 */
public class Account {
    /** Makes deposit wrong, so that its generated test can be seen to fail. */
    public static boolean broken = Boolean.getBoolean("sample.broken");

    private int balance;
    /**
     * Length 3 matches the bound i < 3 in the scale and bounded specs.
     */
    public int[] history = new int[3];

    /*@ pre: amount > 0;
        post: balance' == balance + amount;
              return == balance'; @*/
    public int deposit(int amount) {
        // The check comes before the change, so a refused amount leaves the balance as it was.
        require(amount > 0);
        // With broken set, the balance grows by amount + 1 and balance' == balance + amount fails;
        // a balance of 5 and a deposit of 2 give 8.
        balance += broken ? amount + 1 : amount;
        return balance;
    }

    /*@ pre: factor >= 1; factor <= 3;
        post: forall (int i; i >= 0 && i < 3; history[i] >= 0); @*/
    public void scale(int factor) {
        require(factor >= 1 && factor <= 3);
        for (int i = 0; i < history.length; i++)
            history[i] = Math.abs(history[i]) * factor;
    }

    /*@ post: return == balance; @*/
    private int peek() {
        // Private, yet named in the spec of current.
        return balance;
    }

    /*@ pre: other != null;
        post: return == other.getBalance() + balance; @*/
    public int combined(Account other) {
        require(other != null);
        return other.getBalance() + balance;
    }

    /*@ pre: name != null;
        post: return == c; @*/
    public static char same(char c, String name) {
        require(name != null);
        return c;
    }

    /*@ post: forall (int i; i >= 0 && i < 3; forall (int j; j >= 5 && j < 7; history[i] < j)); @*/
    public void bounded() {
    }

    /*@ post: return == peek(); @*/
    public int current() {
        return balance;
    }

    /*@ pre: a > 0; b > 0; c > 0;
        post: return == a + b - c; @*/
    public int net(int a, int b, int c) {
        require(a > 0 && b > 0 && c > 0);
        return a + b - c;
    }

    /*@ pre: n >= 0 && n < 10 || n == -1;
        post: return == n; @*/
    public int pick(int n) {
        // && binds tighter than ||, so -1 passes and 10 fails, as in the spec.
        require(n >= 0 && n < 10 || n == -1);
        return n;
    }

    /*@ post: return == counter.get(); @*/
    public int count(java.util.concurrent.atomic.AtomicInteger counter) {
        return counter.get();
    }

    /*@ post: return == 1; @*/
    public int dated(java.util.Date date) {
        return 1;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Throws before any state changes, so an input that breaks a precondition fails its generated
     * test.
     */
    private static void require(boolean precondition) {
        if (!precondition)
            throw new IllegalArgumentException("precondition broken");
    }
}
