/*
 * Runs a dialog that collects a protocol ID and a schema name and hands them to the master CATlet.
 * initialize registers that CATlet as a property-change listener, start builds and shows the form,
 * actionPerformed handles both buttons, and cleanup removes the listener. On OK with both fields
 * filled, the values go into a Hashtable delivered through a COMMAND_CREATE_PROTOCOLID property
 * change, and the listener does the real work. After a completed OK, or after Cancel, the dialog
 * is disposed and a CommandEvent is fired.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.CustomDocumentForTextFields;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class CreateProtocolCommand extends Command implements ActionListener {
  protected CATJTextField textProtocolID, textSchemaName, textLibraryName;
  protected CATJLabel labelProtocolID, labelSchemaName, labelLibraryName;
  protected CATJPanel panelCreateProtocol;
  protected OKCancelCommandDialog dialog = null;
  /**
   * Created by the first addPropertyChgListener call, normally from initialize; actionPerformed
   * fires through it directly, so initialize must run before OK is pressed.
   */
  protected PropertyChangeSupport localPropertyChangeSupport;

  /**
   * Passed to the CustomDocumentForTextFields of both text fields, so the protocol ID and schema
   * name get the same value.
   */
  static final int MAX_CHARACTERS = 40;

  // ------------------------------------------------------------------------------------
  public void initialize() {
    System.out.println("CreateProtocolCommand - initialize");
    // The cast requires the master CATlet to be a SupplierChainCATlet; any other type throws
    // ClassCastException here. The matching removal is in cleanup.
    addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());
  }

  // ------------------------------------------------------------------------------------
  public void start() {
    System.out.println("CreateProtocolCommand - start");
    createCreateProtocolPanel();
    dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), DecMgrConstants.createProtocolID);

    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);
    dialog.getContentPane().add("Center", panelCreateProtocol);
    dialog.linkToComponent(getMasterCATlet());
    dialog.centerDialog();
    dialog.setSize(new Dimension(395, 200));
    dialog.show();
    dialog.setModal(true);
    textProtocolID.grabFocus();
  }

  // ------------------------------------------------------------------------------------
  public void stop() {
  }

  // ------------------------------------------------------------------------------------
  public void cleanup() {
    removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());
  }

  // ------------------------------------------------------------------------------------
  public void suspend() {
  }

  // ------------------------------------------------------------------------------------
  public void resume() {
  }

  // ------------------------------------------------------------------------------------
  synchronized public void addPropertyChgListener(PropertyChangeListener p) {
    // The support object is built on first registration with this command as its source, so every
    // event a listener receives reports this command as getSource.
    if (localPropertyChangeSupport == null)
      localPropertyChangeSupport = new PropertyChangeSupport(this);
    localPropertyChangeSupport.addPropertyChangeListener(p);
  }

  // ------------------------------------------------------------------------------------
  synchronized public void removePropertyChgListener(PropertyChangeListener p) {
    // The null check makes removal do nothing when no listener was ever added, for example if
    // cleanup runs before initialize.
    if (localPropertyChangeSupport != null)
      localPropertyChangeSupport.removePropertyChangeListener(p);
  }

  // ------------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent event) {
    // OK button
    if ((dialog != null) && (event.getSource() == dialog.OKButton)) {
      String strProtocolId = textProtocolID.getText();
      String strSchemaName = textSchemaName.getText();
      // The library name is not read from the form; the same literal is sent under LIBRARY_NAME
      // every time.
      String strLibraryName = "bidon";
      // Trimming rejects whitespace-only input: "   " trims to "" and shows the EmptyProtocol
      // error. The null test comes first, so trim is never called on null.
      if ((strProtocolId == null) || (strProtocolId.trim().equals(""))) {
        CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocol, DecMgrConstants.Error,
            JOptionPane.ERROR_MESSAGE);
        // Hiding and re-showing brings the form back after the message box, and the return skips
        // the close block below, so the user corrects the entry in the same dialog.
        dialog.setVisible(false);
        dialog.show();
        return;
      }
      if ((strSchemaName == null) || (strSchemaName.trim().equals(""))) {
        CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocolName, DecMgrConstants.Error,
            JOptionPane.ERROR_MESSAGE);
        dialog.setVisible(false);
        dialog.show();
        return;
      }

      // These three keys are what the listener reads, each mapped to a String.
      Hashtable hashCreateProtocolInformation = new Hashtable();
      hashCreateProtocolInformation.put("PROTOCOL_IDS", strProtocolId);
      hashCreateProtocolInformation.put("SCHEMA_NAME", strSchemaName);
      hashCreateProtocolInformation.put("LIBRARY_NAME", strLibraryName);
      
      // The wait cursor is set on both the application and the dialog because the property change
      // below runs its listeners on this thread before returning.
      CommonSupport.showWaitingCursor();
      dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // With a null old value, PropertyChangeSupport always delivers the event, since it
      // suppresses a change only when old and new are both non-null and equal.
      localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_PROTOCOLID", null,
          hashCreateProtocolInformation);

      // Reached only after every listener has returned; an exception thrown by a listener skips
      // the cursor reset and the close block.
      CommonSupport.hideWaitingCursor();
      dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    // Close DiaLogBox
    if (event.getSource() == dialog.OKButton || event.getSource() == dialog.cancelButton) {
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
      dialog.dispose();
      // Reports the close to CommandEvent listeners, with this command as both source and command.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  // ------------------------------------------------------------------------------------
  private void createCreateProtocolPanel() {
    panelCreateProtocol = new CATJPanel();
    
    ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
    GridBagLayout gbl = new GridBagLayout();
    panelCreateProtocol.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(20, 30, 20, 30);
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    panelCreateProtocol.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),
      DecMgrConstants.createProtocolID));
    CATJPanel panelSpecs = new CATJPanel();
    panelSpecs.setLayout(new GridBagLayout());

    // The label column gets weightx 0 and the field column weightx 1, so any extra width goes to
    // the text fields.
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 0;
    gbc.gridx = 0;
    gbc.gridy = 0;
    labelProtocolID = new CATJLabel(DecMgrConstants.protocolID, icon, SwingConstants.LEFT);
    panelSpecs.add(labelProtocolID, gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    CustomDocumentForTextFields documentProtocolID = new CustomDocumentForTextFields(MAX_CHARACTERS);
    textProtocolID = new CATJTextField(documentProtocolID, "", 20);
    textProtocolID.setName("textProtocolID");
    panelSpecs.add(textProtocolID, gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0;
    labelSchemaName = new CATJLabel(DecMgrConstants.schemaName, icon, SwingConstants.LEFT);
    panelSpecs.add(labelSchemaName, gbc);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1;
    CustomDocumentForTextFields documentSchemaName = new CustomDocumentForTextFields(MAX_CHARACTERS);
    textSchemaName = new CATJTextField(documentSchemaName, "", 20);
    textSchemaName.setName("textSchemaName");
    panelSpecs.add(textSchemaName, gbc);
    
    // The reused constraints still hold the schema row's values, so panelSpecs goes into the outer
    // panel at gridx 1, gridy 1, weightx 1, with 5-pixel insets.
    panelCreateProtocol.add(panelSpecs, gbc);
    return;
  }

  // ------------------------------------------------------------------------------------
  public Component getGUI() {
    // Returns the dialog from the latest start, or null if start has not run.
    return dialog;
  }
}
