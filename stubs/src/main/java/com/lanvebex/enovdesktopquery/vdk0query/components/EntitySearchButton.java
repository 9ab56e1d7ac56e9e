/* Stand-in for the desktop query components' search button: opens the search of objects of its types into its result display. */
package com.lanvebex.enovdesktopquery.vdk0query.components;

import javax.swing.JButton;

public class EntitySearchButton extends JButton {

    private static final long serialVersionUID = 1L;

    private String[] entityTypes;
    private final SingleFullEntityResultDisplay display;

    public EntitySearchButton(String[] entityTypes, SingleFullEntityResultDisplay display) {
        super("...");
        this.entityTypes = entityTypes;
        this.display = display;
    }

    /** The types the search offers. */
    public void setEntityTypes(String[] entityTypes) {
        this.entityTypes = entityTypes;
    }

    public String[] getEntityTypes() {
        return entityTypes;
    }

    public SingleFullEntityResultDisplay getDisplay() {
        return display;
    }
}
