/* Stand-in for the desktop client framework's command header (the menu or toolbar entry of a command): it knows
 * its master catlet, and whether it is enabled and visible. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

public class CmdHeader implements java.beans.PropertyChangeListener, java.awt.event.ActionListener {

    private ICATlet masterCATlet;
    private boolean enabled = true;
    private boolean visible = true;

    public void setMasterCATlet(ICATlet catlet) {
        masterCATlet = catlet;
    }

    public ICATlet getMasterCATlet() {
        return masterCATlet;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean valid = true;

    /** Whether the header's command may run now (its header stays enabled or not apart from this). */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    /** The header's name in its workshop: the stand-in loads no workshop, so headers have none (null). */
    protected String name;

    public String getHeaderName() {
        return name;
    }

    /** The header's entries (CmdRep) in the menus and toolbars. */
    protected java.util.Vector repList = new java.util.Vector();

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Called when the header is dropped. */
    public void cleanup() {
    }

    /** The header's command, once started. */
    protected Command command;

    /** Starts the header's command: the stand-in runs no command manager, so none starts. */
    public void startCommand() {
    }

    /** The header's entry in a menu: a menu item added to the container that acts on the header. */
    public com.lanvebex.catweb.base.catlet.CmdRep createMenuRep(java.awt.Container container) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem();
        item.setEnabled(enabled);
        item.addActionListener(this::actionPerformed);
        if (container != null) {
            container.add(item);
        }
        com.lanvebex.catweb.base.catlet.CmdRep rep = new com.lanvebex.catweb.base.catlet.CmdRep(item);
        repList.addElement(rep);
        return rep;
    }

    /** The header's entry in a contextual menu, as in a menu. */
    public com.lanvebex.catweb.base.catlet.CmdRep createCtxMenuRep(java.awt.Container container) {
        return createMenuRep(container);
    }

    /** The header's entry was chosen: starts its command. */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        startCommand();
    }

    /** A property the header listens to changed: the header itself does nothing with it. */
    public void propertyChange(java.beans.PropertyChangeEvent event) {
    }

    /** The class of the header's command, as its workshop names it. */
    protected Class commandClass;

    private final CommandSelector commandSelector = new CommandSelector();

    public CommandSelector getCommandSelector() {
        return commandSelector;
    }

    /** The viewer the header is shown in: the stand-in shows headers in none. */
    public Object getMasterViewer() {
        return null;
    }

    /** The header's entry in a toolbar, as in a menu. */
    public com.lanvebex.catweb.base.catlet.CmdRep createToolbarRep(java.awt.Container container) {
        return createMenuRep(container);
    }

    /** Whether the command is shown (in its menus and toolbars). */
    public boolean isVisible() {
        return visible;
    }
}
