/* Stand-in for the desktop client framework's global event hookup: the stand-in's catlets register nothing in it, so cleaning it does nothing. */
package com.lanvebex.catweb.base.event;

public class Hookup {

    private static final Hookup GLOBAL = new Hookup();

    public static Hookup getGlobalHookup() {
        return GLOBAL;
    }

    public void cleanAll() {
    }

    /** Subscribes a listener to the events of the listener interface of that name: the stand-in publishes none. */
    public static void subscribe(Object listener, String listenerName) {
    }

    public static void unsubscribe(Object listener, String listenerName) {
    }

    /** Registers a publisher of events: the stand-in's hookup connects no subscriber to it. */
    public static void addPublisher(Object publisher) {
    }

    public static void removePublisher(Object publisher) {
    }
}
