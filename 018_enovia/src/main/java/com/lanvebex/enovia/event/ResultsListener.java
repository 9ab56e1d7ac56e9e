/* A results listener: told whether an operation succeeded. */
package com.lanvebex.enovia.event;

public interface ResultsListener extends java.util.EventListener {

    /**
     * Called once an operation ends: true only when it succeeded.
     */
    void setResult(boolean result);
}
