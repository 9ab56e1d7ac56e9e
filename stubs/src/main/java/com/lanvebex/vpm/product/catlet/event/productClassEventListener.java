/* Stand-in for the product editor's listener of product class events. */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface productClassEventListener extends EventListener {

    void productClassActionPerformed(VpmNodeEvent event);
}
