/* Stand-in for the client platform's listener of the business objects handed to catlets (through the global hookup). */
package com.lanvebex.vpm.event;

public interface BOListener extends java.util.EventListener {

    void BOInitialized(BOEvent event);
}
