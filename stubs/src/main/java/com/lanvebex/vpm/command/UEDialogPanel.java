/* Stand-in for the client platform's object dialog panel (creates, shows or modifies an object through the identity
 * card of its type, defined on the VPM server): the stand-in has no server, so no identity card fills it: its
 * buttons do nothing of their own, it executes nothing (execute() answers false) and it keeps the object it is
 * given. endExecute closes the dialog the panel is in. */
package com.lanvebex.vpm.command;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class UEDialogPanel extends JPanel implements ActionListener, PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    protected JButton btnOK = new JButton("OK");
    protected JButton btnADD = new JButton("Add");
    protected JButton btnRESET = new JButton("Reset");
    private final JButton editButton = new JButton("Edit");

    /** The panel above the attributes: none without an identity card. */
    protected JPanel myNorthJPanel;

    private XNode xnode;

    public UEDialogPanel() {
    }

    public UEDialogPanel(String markerServer, String serverHost) {
    }

    /** Shows the object read-only: the stand-in has no identity card to show it in. */
    public void browseModePanel(XNode node, XNode context, String type, String application, String mode) {
    }

    /** Shows the form to create an object of one of the basic types: the stand-in has no identity card. */
    public void createModePanel(XNode node, String[] basicTypes, Object customization) {
    }

    /** Fills the attribute fields from the object: the stand-in has none. */
    public void fillAttrView(XNode node) {
    }

    public void setUEXNode(XNode node) {
        xnode = node;
    }

    /** The object of the panel. */
    public XNode getResultXNode() {
        return xnode;
    }

    /** Runs the panel's operation on the server: the stand-in has none, so nothing is done (false). */
    protected boolean execute() {
        return false;
    }

    /** Called after a successful execute: the stand-in has nothing left to do (done: true). */
    public boolean afterExecute() {
        return true;
    }

    /** Ends the panel's operation: closes the dialog it is in. */
    public void endExecute() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
    }

    public void enableButtons(JComponent[] buttons, boolean enable) {
        for (JComponent button : buttons) {
            if (button != null) {
                button.setEnabled(enable);
            }
        }
    }

    public JButton getEDITButton() {
        return editButton;
    }

    public JButton getRESETButton() {
        return btnRESET;
    }

    public void setAutomaticMode(boolean automatic) {
    }

    public void setCustomizePanel(Hashtable panels) {
    }

    public void setCustomizeXNode(Hashtable nodes) {
    }

    /** Makes the named attribute fields read-only: the stand-in shows none. */
    public void disableAttributes(String[] names, String type) {
    }

    public void setAddBtnEnabledAndVisible(boolean enabled, boolean visible) {
        btnADD.setEnabled(enabled);
        btnADD.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }

    /** The edit button, as the panel's subclasses reach it. */
    protected JButton btnEDIT = getEDITButton();

    /** The panel of the environment (the type) of the object shown. */
    public static class EnvPanel {
        private String currentType;

        public void setCurrentType(String type) {
            currentType = type;
        }

        public String getCurrentType() {
            return currentType;
        }
    }

    protected EnvPanel myEnvPanel = new EnvPanel();

    private boolean editable = true;

    /** Whether the attribute fields may be edited: the stand-in shows none, it keeps the setting. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** The types an object of that type may be created as: the type itself. */
    protected String[] getTypes(String type) {
        return new String[] {type};
    }

    /** The panel's trace channel. */
    protected com.lanvebex.catweb.base.util.Trace _trace = com.lanvebex.catweb.base.util.Trace.getInstance("UEDialogPanel");

    protected JButton btnCANCEL = new JButton("Cancel");

    /** The attribute fields of the identity card and their model: none without an identity card. */
    protected com.lanvebex.vpm.command.view.AttributCustoView myViewAttribut;
    protected com.lanvebex.vpm.command.model.AttributsCustoModel myModelAttribut;

    /** Checks the mandatory attributes are filled: the stand-in shows none. */
    protected void checkMandatories() {
    }
}
