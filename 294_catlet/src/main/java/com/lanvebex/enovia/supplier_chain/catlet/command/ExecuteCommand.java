/*
 * Asks the user to confirm saving or executing the end-user panel, then passes the confirmation to
 * the master CATlet given to the constructor. start registers that CATlet as a property-change
 * listener and checks its save validation code. If the code allows, start shows a dialog whose
 * text depends on the launch mode. OK fires a COMMAND_SAVE_ENDUSER_PANEL property change, both
 * buttons dispose the dialog, and cleanup removes the listener.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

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

public class ExecuteCommand extends Command implements ActionListener {

  private SupplierChainCATlet _masterCATlet;

  private OKCancelCommandDialog dialog = null;
  private CATJLabel labelComment;
  private String strLaunch = null;
  protected PropertyChangeSupport localPropertyChangeSupport;

  // ------------------------------------------------------------------------------------
  public ExecuteCommand(SupplierChainCATlet sc) {
    _masterCATlet = sc;
  }

  public void initialize() {
  }

  // ------------------------------------------------------------------------------------
  public void start() {
    // Registered in start rather than initialize, so the support object exists before any OK
    // press. Each call to start adds another registration.
    addPropertyChgListener(_masterCATlet);
    strLaunch = _masterCATlet.LaunchMode();
    String strLabelSave = VpmLanguage.SupplierChainRB.getString("SaveEnduserPanel");
    String strLabelExecute = VpmLanguage.SupplierChainRB.getString("ExecEnduserPanel");
    String strCommand = VpmLanguage.SupplierChainRB.getString("executeCommand");
    // Codes 41, 42 and 43 each send their own non-acknowledged message and return before a dialog
    // is built; for example 42 sends ExchangeFileNotEntered. On a first start that returns here,
    // getGUI returns null. Any other code goes on to the dialog.
    int iSaveValidation = _masterCATlet.getSaveValidation();
    if (iSaveValidation == 42) {
      CommonSupport.sendNonAckMessage(0, DecMgrConstants.ExchangeFileNotEntered);
      return;
    }
    if (iSaveValidation == 41) {
      CommonSupport.sendNonAckMessage(0, DecMgrConstants.ObjectNotEntered);
      return;
    }
    if (iSaveValidation == 43) {
      CommonSupport.sendNonAckMessage(0, DecMgrConstants.ExchangeFileExists);
      return;
    }
    dialog = new OKCancelCommandDialog(_masterCATlet, strCommand);

    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);
    CATJPanel panelMain = new CATJPanel();
    panelMain.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The execute text is shown for YES_LAUNCH and the save text otherwise, while the property
    // fired on OK is the same in both cases.
    if (strLaunch == "YES_LAUNCH")
      labelComment = new CATJLabel(strLabelExecute);
    else
      labelComment = new CATJLabel(strLabelSave);
    panelMain.add(labelComment, gbc);
    dialog.getContentPane().add("Center", panelMain);
    dialog.linkToComponent(_masterCATlet);
    dialog.centerDialog();
    dialog.setSize(new Dimension(375, 135));
    dialog.setModal(true);
    dialog.show();
  }

  // ------------------------------------------------------------------------------------
  synchronized public void addPropertyChgListener(PropertyChangeListener p) {
    if (localPropertyChangeSupport == null)
      localPropertyChangeSupport = new PropertyChangeSupport(this);
    localPropertyChangeSupport.addPropertyChangeListener(p);
  }

  // ------------------------------------------------------------------------------------
  synchronized public void removePropertyChgListener(PropertyChangeListener p) {
    if (localPropertyChangeSupport != null)
      localPropertyChangeSupport.removePropertyChangeListener(p);
  }

  public void actionPerformed(ActionEvent event) {
    // OK button for save enduser panel
    if ((dialog != null) && (event.getSource() == dialog.OKButton)) {
      CommonSupport.showWaitingCursor();
      dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      Hashtable hashTableInformation = new Hashtable();
      // The Hashtable is empty, so the property name alone tells the listener what to do, and the
      // null old value means the event is always delivered. The listener runs on this thread, so
      // the wait cursor covers its work.
      localPropertyChangeSupport.firePropertyChange("COMMAND_SAVE_ENDUSER_PANEL", null, hashTableInformation);
      System.out.println("ExecuteCommand - actionPerformed - apres firePropertyChange pour Save");

      CommonSupport.hideWaitingCursor();
      dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    } // end if((dialog != null) && (event.getSource() == dialog.OKButton))

    // Close DiaLogBox
    if (event.getSource() == dialog.OKButton || event.getSource() == dialog.cancelButton) {
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
      dialog.dispose();
    }
  }

  public void stop() {
  }

  public void resume() {
  }

  /**
   * Delegates to stop, whose body is empty, so suspending has no effect.
   */
  public void suspend() {
    stop();
  }

  public void cleanup() {
    // Removes one registration of the master CATlet, matching one call to start.
    removePropertyChgListener(_masterCATlet);
  }

  public Component getGUI() {
    return dialog;
  }
}
