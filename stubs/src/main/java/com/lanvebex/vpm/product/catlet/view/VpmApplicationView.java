/* Stand-in for the client platform's application view (the panel that lays out the sub-views of a catlet). */
package com.lanvebex.vpm.product.catlet.view;

public class VpmApplicationView extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    /** Lays the visible sub-views out again. */
    public void updateLayout() {
        revalidate();
        repaint();
    }
}
