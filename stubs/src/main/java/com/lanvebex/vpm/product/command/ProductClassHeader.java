/* Stand-in for the product class command header: a command header over the product class tree, told of its events
 * (productClassEventListener), which is enabled while it is valid for the product class selected. */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;

public class ProductClassHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader
        implements productClassEventListener {

    /** Whether the header's command applies (its entry is enabled). */
    public void setValid(boolean valid) {
        setEnabled(valid);
    }

    @Override
    public void productClassActionPerformed(VpmNodeEvent event) {
    }
}
