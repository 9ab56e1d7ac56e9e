/*
 * Base for modal document-director commands that show a subclass-supplied view panel with OK,
 * optional Create and Cancel buttons, painted over the catlet's notebook view. The command
 * framework calls initialize to build the button panel and dialog and to register the command as
 * active. It then calls start, which runs startCommand and either shows the view or at once fires
 * the unselect event. Button clicks come back to actionPerformed, which validates through
 * validateViewPanel and passes the outcome to finishCommand. The cached catlet, notebook view and
 * button fields are shared across these calls, so initialize must precede start and the button
 * setters.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class DocumentCommand extends Command implements ActionListener {

  /**
   * Localized button and prompt labels, resolved once when the class loads and shared by every
   * command instance.
   */
  protected static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
  protected static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
  protected static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
  protected static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");

  /**
   * Modal dialog created in initialize; stop hides it, and cleanup disposes it and sets it back to
   * null, which is why both guard against null.
   */
  protected OKCancelCommandDialog mDialog;
  /**
   * Cached master catlet, filled by setMasterCATlet or lazily by getDocumentCATlet, and read
   * directly by getSelectedXNode and initialize.
   */
  private DocumentCATlet docCATlet = null;

  private JPanel cmdPanel_;
  private JPanel viewPanel_;
  private JPanel buttonPanel_;
  private JButton okButton_;
  private JButton cancelButton_;
  private JButton addButton_;

  /**
   * Set only by the one-argument constructor; when true, a Create button is built and the dialog's
   * middle button is routed to this command.
   */
  private boolean addButtonFlag_ = false;
  /**
   * True only after the last click was a Create that passed validation. It is reset at the start
   * of every actionPerformed call, so finishCommand can tell Create from OK.
   */
  private boolean addButtonSelected_ = false;

  private DocumentNtbkView myDocumentNtbkView;
  /**
   * When false, OK runs finishCommand(true) but neither switches the notebook view nor fires the
   * unselect event, which leaves the command open.
   */
  private boolean bDefaultAction_ = true;


  /**
   * Default constructor.
   */
  public DocumentCommand() {
    cmdPanel_ = new JPanel();
    viewPanel_ = new JPanel();
    buttonPanel_ = new JPanel();
  }


  public DocumentCommand(boolean addFlag) {
    this();
    addButtonFlag_ = addFlag;
  }


  /**
   * Get the DocCATlet reference.
   * @return DocumentCATlet the parent catlet
   */
  protected DocumentCATlet getDocumentCATlet() {
    if (docCATlet == null) {
      // The cast throws ClassCastException if the master is not a DocumentCATlet.
      docCATlet = (DocumentCATlet) getMasterCATlet();
    }
    return docCATlet;
  }


  /**
   * Connects this command to the Catlet specified.
   *
   * @param catlet
   *            the catlet to connect to
   * 
   */
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    docCATlet = (DocumentCATlet) catlet;
  }


  /**
   * Returns the DocumentModel maintained by the CATlet.
   *
   * @return the object describing the catlet's current state
   * 
   */
  protected DocumentModel getDocumentModel() {
    // A model that is not a DocumentModel makes this cast throw ClassCastException.
    return (DocumentModel) (Object) ((JCATlet) getDocumentCATlet()).getModel();
  }


  /**
   * Returns The most recently selected XNode by the user.
   *
   * @return the current selection.
   */

  protected XNode getSelectedXNode() {
    // Reads the cached field rather than calling getDocumentCATlet, so setMasterCATlet or
    // getDocumentCATlet must have run first.
    return docCATlet.getCurrentXNode();
  }


  protected abstract boolean startCommand();


  protected abstract void finishCommand(final boolean okPressed);


  /**
   * Display Panel. ViewPanel part of dialog
   */
  protected abstract JPanel getViewPanel();


  /**
   * Initialize default values in view panel
   */
  protected abstract void setViewDefaults();


  /**
   * Save values from display panel
   * @return false if errors and ok is pressed
   */
  protected abstract boolean validateViewPanel();


  /**
   * Create widget
   * Create command view
   */
  public void initialize() {

    // Builds okButton_, cancelButton_ and, with the add flag, addButton_. actionPerformed compares
    // event sources against these buttons, not against the dialog's own buttons.
    buttonPanel_ = createButtonsPanel();

    // Create a VPM Command Displayer
    mDialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), getName());
    mDialog.setModal(true);

    // Override default ok button behaviour
    mDialog.OKButton.removeActionListener(mDialog);
    // Removing the dialog's own listener first stops the dialog handling OK itself, so only this
    // command reacts.
    mDialog.OKButton.addActionListener(this);

    // Clears any Create state left from an earlier run of this command.
    addButtonSelected_ = false;

    if (addButtonFlag_ == true) {
      mDialog.middleButton.removeActionListener(mDialog);
      mDialog.middleButton.addActionListener(this);
      mDialog.middleButton.setVisible(true);
    }

    // Override default cancel button behaviour
    mDialog.cancelButton.removeActionListener(mDialog);
    mDialog.cancelButton.addActionListener(this);
    mDialog.OKButton.setFocusPainted(true);
    mDialog.OKButton.setBorderPainted(true);

    ((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);
    ((DocumentCATlet) getMasterCATlet()).displayStatusBarMessage("");

    // After dialog has been created, move the divider if it is too close to the bottom

    int dvdrLoc = docCATlet.getDvdrLoc();
    DocumentCATlet.trace.println("***-----------------> Vertical Divider Location = " + dvdrLoc);
    // A stored location of 600 is moved to 190, while 549 is left unchanged.
    if (dvdrLoc >= 550) {
      docCATlet.setDvdrLoc(190);
    }

  }


  /**
   * Listener method
   * Listens to button events
   * @param e - Event Object
   */
  public void actionPerformed(ActionEvent e) {
    Object bouton = e.getSource();

    addButtonSelected_ = false;

    // User selected OK
    if (bouton == okButton_) {
      // Validate command
      if (validateViewPanel()) {
        if (bDefaultAction_ == true) { // Allow default behaviour
          // Switches the notebook back to its properties view before finishing; the event with
          // code 1 then unselects the command.
          myDocumentNtbkView.setView("propertiesNtbkView");
          finishCommand(true);
          fireCommandEvent(new CommandEvent(this, this, 1));
        } else {
          finishCommand(true); // true = validate is clicked and validateViewPanel was called
        }
      }
    } else if (bouton == cancelButton_) {
      // Points the notebook back at the model's selected node before finishing with false.
      myDocumentNtbkView.setNode(getDocumentModel().getSelectedNode());
      finishCommand(false);
      fireCommandEvent(new CommandEvent(this, this, 1));
    } else if ((addButtonFlag_ == true) && bouton == addButton_) {
      // Validate command
      if (validateViewPanel()) {
        DocumentCATlet.trace.println("***-----------------> ADD button selected");
        // Set before finishCommand so that subclasses can query isAddButtonSelected there. No
        // unselect event is fired, so the command stays active.
        addButtonSelected_ = true;
        finishCommand(true);
      }
    }
  }


  /**
   * Command has been selected
   */
  public void start() {
    // Start the command only if mandatory parameters are satisfied
    if (startCommand() == true) {
      showView();
    } else {
      // startCommand refused, so the command unselects itself without showing anything.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }


  /**
   * Create Dialog and display view panel
   */
  protected void showView() {
    viewPanel_ = getViewPanel();
    if (viewPanel_ == null) {
      // A subclass returning null leaves nothing painted and skips setViewDefaults.
      return;
    }

    cmdPanel_.setBorder(new TitledBorder(getName()));
    cmdPanel_.add(viewPanel_);

    try {
      // Looks the notebook view class up by name. If anything throws, the trace is printed and
      // myDocumentNtbkView keeps its earlier value.
      Class DocumentNtbkViewClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
      myDocumentNtbkView = (DocumentNtbkView) getDocumentCATlet().getSubView(DocumentNtbkViewClass);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The glass view carries both the titled command panel and the current button panel, which
    // setButtonPanel may have replaced after initialize.
    myDocumentNtbkView.paintGlassView(cmdPanel_, buttonPanel_);

    // Defaults are applied only after the panel has been painted.
    setViewDefaults();
  }


  /**
   * Command has been unselected
   */
  public void stop() {
    if (mDialog != null) {
      // Hides the dialog but does not dispose it; cleanup does that.
      mDialog.unlinkToComponent(getMasterCATlet());
      mDialog.setVisible(false);
    }
  }


  /**
   * Cleans up the command.
   * 
   */
  public void cleanup() {
    DocumentCATlet.trace.println("Entering DocumentCommand :: cleanup");
    if (mDialog != null) {
      mDialog.OKButton.removeActionListener(this);
      mDialog.cancelButton.removeActionListener(this);
      mDialog.dispose();
      mDialog = null;
    }
    DocumentCATlet.trace.println("Exiting DocumentCommand :: cleanup");
  }


  /**
   * Command suspended event.
   * Overriding Abstract method
   */
  public void suspend() {}


  /**
   * Command resumed event. 
   * Overriding Abstract method
   */
  public void resume() {}


  protected void sendErrorMessage(String errMsg) {
    CATJOvalButtonPane.showMessageDialog(mDialog, errMsg, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
  }


  protected boolean sendAcceptMessage(String msg) {
    String[] options = {okLabel, cancelLabel};
    // Returns true only when the first option, OK, is chosen; Cancel is the preselected option and
    // any other result gives false.
    if (CATJOvalButtonPane.showOptionDialog(mDialog, msg, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]) == 0)
      return true;

    return false;
  }


  protected int sendAcceptMessageYesNoCancel(String message) {
    String[] options = {yesLabel, noLabel, cancelLabel};
    // No is the preselected option. Results 0, 1 and 2 map to JOptionPane's YES, NO and CANCEL
    // constants, and any other value maps to -1.
    int rc = CATJOvalButtonPane.showOptionDialog(mDialog, message, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

    if (rc == JOptionPane.YES_OPTION)
      return JOptionPane.YES_OPTION;
    else if (rc == JOptionPane.NO_OPTION)
      return JOptionPane.NO_OPTION;
    else if (rc == JOptionPane.CANCEL_OPTION)
      return JOptionPane.CANCEL_OPTION;
    else
      return -1;
  }


  /**
   * Called from initialize; the setters below change the buttons it creates, so those setters need
   * initialize to have run.
   */
  private JPanel createButtonsPanel() {
    JPanel panel;
    panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    CATJZoneSeparator buttonSep = new CATJZoneSeparator();

    okButton_ = new CATJOvalButton(okLabel);
    okButton_.addActionListener(this);
    buttonSep.add(okButton_);

    if (addButtonFlag_ == true) {
      addButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
      addButton_.addActionListener(this);
      addButton_.setVisible(true);
      buttonSep.add(addButton_);
    }

    cancelButton_ = new CATJOvalButton(cancelLabel);
    cancelButton_.addActionListener(this);
    buttonSep.add(cancelButton_);

    panel.add(buttonSep);

    return panel;
  }


  public void setButtonPanel(JPanel buttonPanelIn) {
    // Takes effect only between initialize, which overwrites buttonPanel_, and showView, which
    // paints it.
    buttonPanel_ = buttonPanelIn;
  }


  public DocumentNtbkView getDocumentNtbkView() {

    return myDocumentNtbkView;
  }


  public void setTextOkButton(String okButtonDesc) {
    okButton_.setText(okButtonDesc);
  }


  public void showDefaultButtonOK() {
    okButton_.setVisible(true);
  }


  public void hideDefaultButtonOK() {
    okButton_.setVisible(false);
  }


  public boolean isAddButtonSelected() {
    return addButtonSelected_;
  }


  public void setOkButtonEnabled(boolean enabledFlag) {
    okButton_.setEnabled(enabledFlag);
  }


  public void setAddButtonEnabled(boolean enabledFlag) {

    // addButton_ exists only when the command was built with the add flag and then initialized.
    addButton_.setEnabled(enabledFlag);
  }


  public boolean getDefaultBehaviour() {
    return bDefaultAction_;
  }


  public void setDefaultBehaviour(boolean bDefaultAction) {
    bDefaultAction_ = bDefaultAction;
  }
}
