/*
 * Builds the single reflection service when the factory creates this manager and hands it out to
 * every caller.
 */
package manager;

import com.google.common.eventbus.EventBus;

import testing.generation.reflection.ReflexiveSupportServices;

/**
 * Holds the program's services.
 */
public class ServiceManager {
    private final ReflexiveSupportServices reflexiveSupportServices;

    ServiceManager(EventBus eventBus) {
        reflexiveSupportServices = new ReflexiveSupportServices();
        // Registering lets the service receive the root directory changes posted on the shared
        // bus.
        eventBus.register(reflexiveSupportServices);
    }

    public ReflexiveSupportServices getReflexiveSupportService() {
        return reflexiveSupportServices;
    }
}
