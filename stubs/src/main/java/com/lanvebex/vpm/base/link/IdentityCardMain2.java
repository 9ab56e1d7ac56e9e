/* Stand-in for the client platform's identity card (the tabs of an object's attributes, defined per type on the
 * VPM server): with no server, no identity card is defined, so none initializes (NullPointerException, which its
 * callers take for "no identity card"); its tabs stay empty and no object is locked. */
package com.lanvebex.vpm.base.link;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class IdentityCardMain2 {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final JTabbedPane tabs = new JTabbedPane();
    private final JPanel ui = new JPanel(new BorderLayout());

    public IdentityCardMain2(String application, String type) {
        ui.add(tabs, BorderLayout.CENTER);
    }

    public IdentityCardMain2(String markerServer, String serverHost, LogonEvent logon) {
        this(markerServer, serverHost);
    }

    public void setServerParameters(String markerServer, String serverHost) {
    }

    public void InitializeIdentityCard(UEDialogPanel panel, XNode node, String type, String application, String mode) {
        throw new NullPointerException("No identity card of type " + type + ": the stand-in has no server");
    }

    public void updateFromTreeNode(VpmCorbaNode node, UEDialogPanel panel, String type, String application,
            String mode) {
        throw new NullPointerException("No identity card of type " + type + ": the stand-in has no server");
    }

    /** Shows the object's preview: the stand-in has none. */
    public void setPreviewInfo(XNode node) {
    }

    /** The lock of the object: the stand-in has no server holding locks ("unlocked"). */
    public String getLockType(XNode node) {
        return "unlocked";
    }

    public JPanel getUI() {
        return ui;
    }

    public JTabbedPane getJTabbedPane() {
        return tabs;
    }

    public void removeTab(String title) {
        int index = tabs.indexOfTab(title);
        if (index >= 0) {
            tabs.removeTabAt(index);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** The same, into the card's own dialog panel (see getUEDialogPanel). */
    public void InitializeIdentityCard(XNode node, String type, String application, String mode) {
        InitializeIdentityCard(getUEDialogPanel(), node, type, application, mode);
    }

    private UEDialogPanel dialogPanel;

    /** The card's own dialog panel (its edit and other buttons). */
    public UEDialogPanel getUEDialogPanel() {
        if (dialogPanel == null) {
            dialogPanel = new UEDialogPanel();
        }
        return dialogPanel;
    }

    /** The selected tab changed: the stand-in's tabs hold nothing to load. */
    public void stateChanged(javax.swing.event.ChangeEvent e) {
    }

    /** Adds a tab of that title, selected or not. */
    public void addComponent(String title, JPanel panel, boolean select) {
        tabs.addTab(title, panel);
        if (select) {
            tabs.setSelectedComponent(panel);
        }
    }

    /** Takes all tabs away. */
    public void removeAll() {
        tabs.removeAll();
    }
}
