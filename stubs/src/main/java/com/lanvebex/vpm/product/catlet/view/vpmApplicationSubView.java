/* Stand-in for the client platform's application sub-view: a titled panel that a view lays out among its others,
 * listening to the changes of its sub-model (none unless the view says). */
package com.lanvebex.vpm.product.catlet.view;

import javax.swing.JPanel;

public class vpmApplicationSubView extends JPanel implements com.lanvebex.catweb.base.catlet.view.ViewInterface {

    private String title;

    /** The sub-model the view shows. */
    protected com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel myModelInstance;

    public void setSubModel(com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel subModel) {
        myModelInstance = subModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void propertyChange(java.beans.PropertyChangeEvent event) {
    }

    /** The sub-view shows itself. */
    public java.awt.Component getGUI() {
        return this;
    }
}
