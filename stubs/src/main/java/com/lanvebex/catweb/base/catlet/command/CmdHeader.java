/* Stand-in for the desktop client framework's command header (the menu or toolbar entry of a command): it knows
 * its master catlet, its name, command class and label in its workshop (Workbench), and whether it is enabled and
 * visible (its entries follow). A click on an entry starts its command, as the framework's command manager does. */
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
        for (Object rep : repList) {
            if (((com.lanvebex.catweb.base.catlet.CmdRep) rep).getUI() != null) {
                ((com.lanvebex.catweb.base.catlet.CmdRep) rep).getUI().setEnabled(enabled);
            }
        }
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

    /** The header's name in its workshop (null for a header built outside one). */
    protected String name;

    /** The label of the header's entries, as its workshop gives it. */
    private String label;

    /** The header as its workshop names it: its name, its command's class and the label of its entries. */
    public void setWorkshopEntry(String name, Class commandClass, String label) {
        this.name = name;
        this.commandClass = commandClass;
        this.label = label;
    }

    public String getHeaderName() {
        return name;
    }

    /** The header's entries (CmdRep) in the menus and toolbars. */
    protected java.util.Vector repList = new java.util.Vector();

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (Object rep : repList) {
            if (((com.lanvebex.catweb.base.catlet.CmdRep) rep).getUI() != null) {
                ((com.lanvebex.catweb.base.catlet.CmdRep) rep).getUI().setVisible(visible);
            }
        }
    }

    /** Called when the header is dropped. */
    public void cleanup() {
    }

    /** The header's command, once started. */
    protected Command command;

    /** Starts the header's command as the framework's command manager does: the first time, it builds the command of
     * the header's command class, gives it the header's master catlet and viewer, its listeners, and initializes it;
     * then (each time) starts it. A header without a command class (built outside a workshop) starts none. */
    public void startCommand() {
        if (command == null) {
            if (commandClass == null) {
                return;
            }
            try {
                command = (Command) commandClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Command " + commandClass.getName() + " cannot be built", e);
            }
            command.setMasterCATlet(getMasterCATlet());
            command.setMasterViewer(getMasterViewer());
            command.addPropertyChangeListener(this);
            command.addCommandListener(getMasterCATlet() != null && getMasterCATlet().getCommandSelector() != null
                    ? getMasterCATlet().getCommandSelector() : getCommandSelector());
            command.initialize();
        }
        command.start();
    }

    /** The header's entry in a menu: a menu item added to the container that acts on the header. */
    public com.lanvebex.catweb.base.catlet.CmdRep createMenuRep(java.awt.Container container) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(label);
        item.setEnabled(enabled);
        item.setVisible(visible);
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

    /** One of the header's entries was chosen: starts its command (the other events a header listens to, which its
     * own actionPerformed may pass on here, start nothing). */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        for (Object rep : repList) {
            if (((com.lanvebex.catweb.base.catlet.CmdRep) rep).getUI() == event.getSource()) {
                startCommand();
                return;
            }
        }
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

    /** The header's entry in a toolbar: a button of its label added to the container that acts on the header. */
    public com.lanvebex.catweb.base.catlet.CmdRep createToolbarRep(java.awt.Container container) {
        javax.swing.JButton button = new javax.swing.JButton(label);
        button.setEnabled(enabled);
        button.setVisible(visible);
        button.addActionListener(this::actionPerformed);
        if (container != null) {
            container.add(button);
        }
        com.lanvebex.catweb.base.catlet.CmdRep rep = new com.lanvebex.catweb.base.catlet.CmdRep(button);
        repList.addElement(rep);
        return rep;
    }

    /** Whether the command is shown (in its menus and toolbars). */
    public boolean isVisible() {
        return visible;
    }
}
