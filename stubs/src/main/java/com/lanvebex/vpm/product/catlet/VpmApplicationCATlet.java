/* Stand-in for the client platform's product structure catlet (the product editor): the stand-in desktop has no
 * product editor; a command asks it for its model of item instances (the selection). */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;

public abstract class VpmApplicationCATlet extends JCATlet {

    public abstract ItemInstanceModelInterface getItemInstanceModel();
}
