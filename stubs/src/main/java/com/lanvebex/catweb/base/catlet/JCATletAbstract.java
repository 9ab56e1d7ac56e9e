/* Stand-in for the desktop client framework's abstract catlet: the Swing panel of a catlet, with its views and the
 * cache of its workshop (unused: the stand-in's catlet keeps the workshop it shows, JCATlet.getDisplayedWorkshop). */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public class JCATletAbstract extends javax.swing.JPanel {

    public ViewInterface[] views;

    public Object workshopCache;

    public JCATletAbstract(java.awt.LayoutManager layout) {
        super(layout);
    }

    /** The catlet's first view. */
    public ViewInterface getView() {
        return views == null ? null : views[0];
    }
}
