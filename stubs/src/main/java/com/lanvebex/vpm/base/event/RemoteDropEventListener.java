/* Stand-in for the client's listener of drops from another catlet. */
package com.lanvebex.vpm.base.event;

public interface RemoteDropEventListener extends java.util.EventListener {
}
