package manager;

import com.google.common.eventbus.EventBus;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import testing.generation.FuncTest;

/**
 * Hands out the program's shared parts: its event bus, its services and its stores.
 */
public class DataManagerFactory {
    private static final EventBus EVENT_BUS = new EventBus();
    private static final ServiceManager SERVICE_MANAGER = new ServiceManager(EVENT_BUS);
    private static final Map<FileType, JCSManager<Class<?>, Collection<FuncTest>>> FUNC_TEST_MANAGERS =
            new EnumMap<>(FileType.class);

    private DataManagerFactory() {
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    public static ServiceManager getServiceManager() {
        return SERVICE_MANAGER;
    }

    /**
     * @return the store of the FuncTests found for each class of the given kind of file.
     */
    public static synchronized JCSManager<Class<?>, Collection<FuncTest>> getFuncTestManager(FileType fileType) {
        return FUNC_TEST_MANAGERS.computeIfAbsent(fileType, type -> new JCSManager<>("funcTests_" + type));
    }
}
