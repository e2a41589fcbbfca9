/*
 * Tests how ReflexiveSupportServices turns names into classes and finds methods. Class lookup
 * takes either a canonical source-file path or a simple name with an import list, falls back to
 * java.lang, and yields null for names that match nothing. Method lookup has a strict form and a
 * loose form that accepts widened, boxed and null argument types.
 */
package testing.generation.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import gui.event.RootDirectoryChangeEvent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import manager.DataManagerFactory;

import org.junit.BeforeClass;
import org.junit.Test;

import sample.Account;

public class ReflexiveSupportServicesTest {
    private static ReflexiveSupportServices services = DataManagerFactory.getServiceManager().getReflexiveSupportService();

    @BeforeClass
    public static void loadSample() {
        // Runs once before all tests and posts the working directory as the new root on the shared
        // event bus; the path lookup of Account relies on this.
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(new File(".")));
    }

    @Test
    public void namesResolveThroughPathsImportsAndJavaLang() throws Exception {
        String path = new File("src/test/java/sample/Account.java").getCanonicalPath();
        assertEquals(Account.class, services.getClassLoaderClass(path, null).get());
        List<String> imports = Arrays.asList("java.util.List", "java.io.*");
        // List matches a single-type import, while File is found through the wildcard import
        // java.io.*.
        assertEquals(List.class, services.getClassLoaderClass("List", imports).get());
        assertEquals(File.class, services.getClassLoaderClass("File", imports).get());
        // String appears in no import, so it is found through java.lang.
        assertEquals(String.class, services.getClassLoaderClass("String", imports).get());
        assertNull(services.getClassLoaderClass("Nowhere", imports).get());
        assertNull(services.getClassLoaderClass(new File("src/test/java/sample/Nowhere.java").getCanonicalPath(),
                imports).get());
    }

    @Test
    public void looseLookupAcceptsWideningBoxingAndNull() {
        // Math.max has no (long, Integer) overload; unboxing Integer to int and widening it to
        // long lets max(long, long) match.
        Method max = ReflexiveSupportServices.getMethodWithLooseTypes(Math.class, "max",
                Arrays.asList(long.class, Integer.class)).get();
        assertEquals(2, max.getParameterCount());
        // A null entry stands for a null argument, which matches the Account parameter of
        // combined.
        assertEquals("combined", ReflexiveSupportServices.getMethodWithLooseTypes(Account.class, "combined",
                Collections.singletonList(null)).get().getName());
        assertFalse(ReflexiveSupportServices.getMethodWithLooseTypes(Account.class, "deposit",
                Collections.singletonList(String.class)).isPresent());
        // The strict lookup does not unbox, so Integer does not match deposit(int).
        assertFalse(ReflexiveSupportServices.getMethod(Account.class, "deposit",
                Collections.singletonList(Integer.class)).isPresent());
    }
}
