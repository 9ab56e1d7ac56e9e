/* Stand-in for the client platform's application sub-view: a panel that a view lays out among its others. */
package com.lanvebex.vpm.product.catlet.view;

import javax.swing.JPanel;

public class vpmApplicationSubView extends JPanel {
}
