/*
 * Both create's Provider and providesEventBus make a new EventBus per call, so the Provider never
 * hands out one shared bus. The module is ignored.
 */
package modules;

import events.EventBus;

import javax.inject.Provider;

public class ProvidesEventModule_EventFactory {
    public static Provider<EventBus> create(CacheModule module) {
        return () -> providesEventBus(module);
    }

    public static EventBus providesEventBus(CacheModule module) {
        return new EventBus();
    }
}
