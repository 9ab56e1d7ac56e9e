/* Stand-in for the client platform's results listener: told whether an operation succeeded. */
package com.lanvebex.enovia.event;

public interface ResultsListener extends java.util.EventListener {

    void setResult(boolean result);
}
