package manager;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JCSManagerTest {

    /** Each put frees the region to write it to disk; the next one reads it back, whatever the calling thread. */
    @Test
    public void valuesStoredFromPoolThreadsAreKept() throws Exception {
        JCSManager<String, ArrayList<String>> manager = new JCSManager<>("test_pool_threads");
        for (String key : Arrays.asList("first", "second")) {
            Thread pooled = new Thread(() -> manager.put(key, new ArrayList<>(Arrays.asList(key))));
            // a context class loader that sees nothing, as on some pools' threads
            pooled.setContextClassLoader(new URLClassLoader(new URL[0], null));
            pooled.start();
            // Joining before the next put keeps the writes in order and finished before either
            // read below.
            pooled.join();
        }
        // Both reads run on the test thread, with its usual context class loader, after both
        // threads have put.
        assertEquals(Arrays.asList("first"), manager.get("first"));
        assertEquals(Arrays.asList("second"), manager.get("second"));
    }
}
