/* Stand-in for the desktop client's listener of transferred objects. */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface TransferObjectListener extends EventListener {

    void transferObjectPerformed(TransferObjectEvent event);
}
