/*
 * Disconnects the selected document revision from its parent node after a confirmation, and asks
 * for a new document ID when the server query calls for one. start builds a pair of XNodes
 * (parent, current), confirms with an OK/Cancel pane and runs the DocumentModel "whereUsed" query.
 * A null result opens a modal ID dialog. Its buttons and text field report back to this object
 * through actionPerformed and the DocumentListener methods, which set newId and turn the OK button
 * on or off. The entered ID goes into a new document master node, sent as the third element of a
 * "disconnectSheet" call with "FALSE"; any other result sends "disconnectSheet" on the pair with
 * "TRUE". initialize must run before start, because start reads models[0].
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DisconnectSheetCommand class.
 * <BR>Disconnects the selected sheet from its document.
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public class DisconnectSheetCommand extends Command implements ActionListener,DocumentListener {   
  
  /**
   * The status messages are read from the bundle once, when the class loads.
   */
  private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("disconSheetSuccess");
  private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("disconSheetFailed");
  /**
   * idDlg and tf are rebuilt each time the ID dialog is needed; the listener methods compare event
   * sources against them.
   */
  private OKCancelCommandDialog idDlg = null;
  private CATJTextField tf = null;
  /**
   * Holds the dialog outcome: empty while waiting, the trimmed non-blank text after OK, and null
   * after Cancel.
   */
  private String newId= "";
  private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("idDlgGif"));
  private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("idInfoMsg");
  private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString("diconShtDlgTitle");  


  /**
   * Creates a <TT>DisconnectSheetCommand</TT> object.
   */
  public DisconnectSheetCommand() {
    // The single slot is filled by initialize.
    models = new Model[1];
  }

  /**
  * Initializes the command.
  * <BR> Stores the <TT>Model</TT> of the master <TT>CATlet</TT>.
  * @see Command
  */
  public void initialize() {   
    models[0] = getMasterCATlet().getModel();
  }

  /**
  * Starts the command.
  * Overloads <TT>start</TT> in <TT>Command</TT>.
  * <BR> Launches the <TT>disconnectSheet</TT> server call.
  * Also displays status messages of success or failure on the 
  * status bar of the master <TT>CATlet</TT>.
  * @see Command
  */
  public void start() {
    DocumentCATlet.trace.println("Entering DisconnectSheetCommand::start()");
    DocumentCATlet documentCATlet = (DocumentCATlet)getMasterCATlet();
    documentCATlet.setActiveCommand(this);
    try {
      XNode[] obj = new XNode[2];
      obj[1] = documentCATlet.getCurrentXNode();
      // Takes the tree parent of the first current node; this assumes at least one current node
      // and a DocumentNode parent.
      obj[0] = ((DocumentNode)((DefaultMutableTreeNode)documentCATlet.getCurrentNodes()[0]).getParent()).getXNode();
      // A current node that is not found as a document revision ends the command with no server
      // call; the finally block still fires the command event.
      if(DocDirUtil.getDocumentNode(obj[1], "ENOVIA_VPMDocumentRevision") == null)
        return;
      if(confirmDisconnect()) {
        // A null result from whereUsed on the pair leads to the ID dialog; a non-null result
        // disconnects directly with "TRUE".
        if(((DocumentModel)models[0]).makeServerCall(obj, "whereUsed", "toc", true) == null) {
          // A new document ID is required for the disconnected sheet
          idDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);
          idDlg.OKButton.addActionListener(this);
          idDlg.cancelButton.addActionListener(this);
          idDlg.getContentPane().add(createPanel(), "Center");
          idDlg.OKButton.setFocusPainted(true);
          idDlg.OKButton.setBorderPainted(true);
          // OK stays disabled until insertUpdate sees non-blank text.
          idDlg.OKButton.setEnabled(false);
          idDlg.linkToComponent(documentCATlet);
          idDlg.setSize(200, 100);
          idDlg.centerDialog();
          // The dialog is modal, so each show call blocks until actionPerformed disposes it.
          idDlg.setModal(true);
          // A cancel in an earlier run leaves newId null, so this run returns here. Otherwise the
          // ID of an earlier run is cleared before the loop.
          if(newId == null)
            return;
          newId = "";
          // First pass: newId is empty, so the dialog is shown. After OK it holds the ID, and the
          // next pass makes the call and breaks. After Cancel it is null and the loop ends. If
          // show returns while newId is still empty, the dialog is shown again.
          do {
            if(newId.length() >= 1)
            {
              System.out.println((new StringBuffer()).append(" New ID is: = ").append(newId).toString());
              XNode nodeAry[] = new XNode[3];
              // The new master node carries the entered ID in V_ID and is converted to an XNode
              // for the call.
              DocumentNode docNode = new DocumentNode(null, (new EnovigatorNode("ENOVIA_VPMTPDocumentMaster")).getNode(), "", "");
              ((EnovigatorNode)docNode).setStringValue("V_ID", newId);
              nodeAry[0] = obj[0];
              nodeAry[1] = obj[1];
              nodeAry[2] = DocDirUtil.getXNode(docNode);
              if(((DocumentModel)models[0]).makeServerCall(nodeAry, "disconnectSheet", "FALSE"))
                documentCATlet.displayStatusBarMessage(successMsg);
              else
                documentCATlet.displayStatusBarMessage(failMsg);
              break;
            }
            idDlg.show();
          } while(newId != null);
          if(newId == null)
            return;
        }
        else if(((DocumentModel)models[0]).makeServerCall(obj, "disconnectSheet", "TRUE"))
          documentCATlet.displayStatusBarMessage(successMsg);
        else
          documentCATlet.displayStatusBarMessage(failMsg);
      }
      // On a normal finish the event is fired here and again in finally, so a type 1 event goes
      // out twice; early returns fire it only once, from finally.
      fireCommandEvent(new CommandEvent(this, this, 1));
      DocumentCATlet.trace.println("Exiting DisconnectSheetCommand::start()");
    }
    catch(Exception e) {
      System.out.println("Exception while in DeleteSheetCommand");
      e.printStackTrace();
    }
    finally {
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
    
  }

  /**
  * Stops the command.
  * Empty implementation.
  * @see Command
  */
  public void stop() {

  }
  public void cleanup() {}
  public void suspend() {}
  public void resume() {}

  /************************************************************************
   * <B>Description:</B>
   * <BR> Confirmatory dialog Ok/Cancel
   * @return
   *    <BR>true if OK was chosen
   ************************************************************************/
  private boolean confirmDisconnect() {
    final String editButton = EnoviaLanguage.getDocMessage("CmdOK");
    final String cancelButton = EnoviaLanguage.getDocMessage("CmdCancel");
    final String[] buttonLabel = { editButton, cancelButton };
    // The Cancel label is the default choice, and only the first button, at index 0, confirms.
    int returnValue = CATJOvalButtonPane.showOptionDialog((JCATlet)this.getMasterCATlet(),
        EnoviaLanguage.DocumentDirectorRB.getString("disconnectMsgTag"),
        BaseLanguage.getWidgetsString("Messages_Warning"),
        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
        buttonLabel, buttonLabel[1]);
    // YES_OPTION is 0, the index of the OK label in buttonLabel; closing the pane or choosing
    // Cancel returns something else, and so false.
    if (returnValue == JOptionPane.YES_OPTION) 
      return true;
    else
      return false;
  }

  /**
   *  Create a panel containing items (icon, labels, message box). 
  */
  private CATJPanel createPanel() {
    CATJPanel contentPanel = new CATJPanel();       
    CATJLabel imageName = new CATJLabel(iMsg);
    ImageIcon img= new ImageIcon(image);
    CATJLabel imageLabel = new CATJLabel(img);
    // The document listener makes typing in the field toggle the OK button.
    tf = new CATJTextField(20);
    tf.setEditable(true);
    tf.getDocument().addDocumentListener(this);
    GridBagLayout gbl = new GridBagLayout();  
    contentPanel.setLayout( gbl );
    Container imagePanel =  new CATJPanel();
    imagePanel.setLayout(new FlowLayout());
    imagePanel.add(imageLabel);
    imagePanel.add(imageName);      
    GridBagConstraints gbc = new GridBagConstraints();
    // Two rows in one column, left-aligned: the icon and message on row 0, the text field on row
    // 1.
    gbc.gridx = 0; gbc.gridy = 0;   
    gbc.weightx = 0.0;  gbc.weighty = 0.0;
    gbc.gridwidth = 1;  gbc.gridheight = 1;
    gbc.insets = new Insets( 4, 4, 4, 4 );
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE; 
    gbl.setConstraints(imagePanel, gbc);
    contentPanel.add(imagePanel);   
    gbc.gridy = 1;
    gbl.setConstraints(tf, gbc);
    contentPanel.add(tf);     
    contentPanel.setPreferredSize( new Dimension( 250, 100 ));
    contentPanel.revalidate();
    contentPanel.repaint();
    return contentPanel;  
  } 

  /**
   * @see java.awt.event.ActionListener#actionPerformed
   */
  public void actionPerformed(ActionEvent e){
    // OK with blank text stores "" in newId and keeps the dialog open, so show does not return
    // yet.
    if (e.getSource() == idDlg.OKButton){
      newId = tf.getText();
      if (newId != null){
        newId = newId.trim();
        if (newId.length() > 0){
          // Listeners are detached and the dialog disposed only for a non-blank ID; this ends the
          // blocking show call in start.
          idDlg.OKButton.removeActionListener(this);
          idDlg.cancelButton.removeActionListener(this);
          tf.getDocument().removeDocumentListener(this);
          idDlg.dispose();
        }
      }
    } else if (e.getSource() == idDlg.cancelButton){
      idDlg.OKButton.removeActionListener(this);
      idDlg.cancelButton.removeActionListener(this);
      tf.getDocument().removeDocumentListener(this);
      // null tells the loop in start to stop, and it also makes any later start return before the
      // loop.
      newId = null;
      idDlg.dispose();
    } else
      DocumentCATlet.trace.println(" Selection not recognizable ");     
  }

  public void insertUpdate(DocumentEvent e){
    if (tf == null)
      return;
    // Example: typing "a" enables OK, while typing only spaces leaves it disabled.
    if (tf.getText().trim().length() > 0)
      idDlg.OKButton.setEnabled(true);
  }

  public void removeUpdate(DocumentEvent e){
    if (tf == null)
      return;
    // Deleting back to empty or blank text disables OK again.
    if (tf.getText().trim().length() <= 0)
      idDlg.OKButton.setEnabled(false);
  }

  /**
   * Attribute changes do not affect the ID text, so they are ignored.
   */
  public void changedUpdate(DocumentEvent e){
    return;
  }
}
