/* Stand-in for the client platform's model of item instances (a product structure catlet's): its selection and the listeners of it. */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public interface ItemInstanceModelInterface {

    CellTree[] getCurrentSelection();

    void addInstanceSelectedListener(InstanceSelectedEventListener listener);

    void removeInstanceSelectedListener(InstanceSelectedEventListener listener);
}
