/* Stand-in for the product class command header: a command header over the product class tree, told of its events
 * (productClassEventListener); it is valid or not for the product class selected (CmdHeader.setValid). */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;

public class ProductClassHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader
        implements productClassEventListener {

    @Override
    public void productClassActionPerformed(VpmNodeEvent event) {
    }
}
