/*
 * Extracts a stored document to a file on the local machine. handlePortalURL resolves the document
 * and its file node from a portal URL, then asks the server to send it to the local machine, and
 * only then opens a modal dialog holding an ExtractView. actionPerformed handles the dialog's
 * buttons: on OK it checks the chosen path through validateViewPanel, which also sets the shared
 * file field, and then extracts FileNode there through the document model. The fields docXNode,
 * FileNode, file and mDialog carry state between these steps, so the calls must happen in that
 * order.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.event.EditorEvent;
import com.lanvebex.enovia.docdir.catlet.event.EditorEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ExtractView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

public class ExtractDocEditor implements PortalURLHandler, ActionListener {
   private DocumentModel docModel_;
   private ExtractView extractPanel = null;
   private OKCancelCommandDialog mDialog = null;
   private XNode docXNode = null;
   private File file = null;
   private DocumentNode FileNode = null;
   private String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
   private String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
   private String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractSuccess");
   private String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractFailed");
   private String title = EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommand");
   EventListenerList listenerList = new EventListenerList();
   static Class editorEventListenerClass;

   /**
    * The StartingModel is built only to read the marker server, and the document model gets the
    * same client ID and server host.
    */
   public ExtractDocEditor() {
	  String clientID = CommonSupport.getClientId();
	  String serverHost = CommonSupport.getServerHost();
	  StartingModel startModel = new StartingModel(clientID, serverHost);
	  String markerServer = startModel.getMarkerServer();
	  docModel_ = new DocumentModel(clientID, serverHost, markerServer, false);
   }

   /**
    * Only urls[0] is read, and an empty array returns silently without any message. A document
    * director URL uses the model's currently selected node; any other URL is resolved from the
    * UUID bytes it carries.
    */
   public void handlePortalURL(PortalURL[] urls) {
	  System.out.println("Entering ExtractDocEditor:handlePortalURL");

	  if (urls.length > 0) {
		 if (EnoviaURL.getDocDir(urls[0])) {
			docXNode = docModel_.getSelectedNode().getXNode();
			FileNode = DocDirUtil.getDocumentNode(docXNode, "ENOVIA_VPMDocFile");
		 } else {
			byte[] docIPF = EnoviaURL.getUUID(urls[0]);

			FileNode = null;
			docXNode = docModel_.getXNode(docIPF);
			if (docXNode != null) {
			   DocumentNode docNode = null;
			   // docNode is replaced on every match, so the last matching child wins. When the
			   // parent itself is a TOC version, every child matches because the second test does
			   // not depend on the child.
			   for (int i = 0; i < docXNode.Nodes.length; i++) {
				  if ((docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision")) || (docXNode.Type.equals("ENOVIA_VPMTOCVersion"))) {
					 docNode = new DocumentNode(docXNode, docXNode.Nodes[i], "", "");
				  }
			   }
			   // If the UUID resolves to nothing, or no child matches, FileNode stays null.
			   if (docNode != null) {
				  // A TOC document extracts its first sheet, and any other document extracts the
				  // model's preferred node.
				  if (docNode.isTOC()) {
					 FileNode = docModel_.getFirstBO5Sheet(docXNode);
				  } else {
					 FileNode = docModel_.getPreferredNode(docXNode);
				  }
			   }
			}
		 }
		 // FileNode is null here when the lookup failed or no child matched, and the user then
		 // sees the failure message.
		 if (FileNode == null)
			sendErrorMessage(failMsg);
		 else {
			System.out.println("FileNode is not null");

			XNode[] arrayXNode = new XNode[1];
			arrayXNode[0] = docXNode;
			// The document is sent as a one-element array, and the dialog opens only when the
			// server returns a non-null result; a null result is only logged.
			XNode[] resultXNodeSeq = docModel_.makeServerCall(arrayXNode, "sendTo", "Local Machine", true);
			if (resultXNodeSeq != null) {
			   getExtractPanel();
			} else {
			   System.out.println("resultXNodeSeq is  null");

			}
		 }
	  }
   }


   public void getExtractPanel() {
	  extractPanel = new ExtractView();
	  extractPanel.setData(FileNode);
	  mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);
	  // The dialog's own button handlers are swapped for this object, so the dialog stays open
	  // after a failed validation instead of closing on OK.
	  mDialog.OKButton.removeActionListener(mDialog);
	  ((AbstractButton) mDialog.cancelButton).removeActionListener(mDialog);
	  mDialog.OKButton.addActionListener(this);
	  ((AbstractButton) mDialog.cancelButton).addActionListener(this);
	  mDialog.getContentPane().add(extractPanel, BorderLayout.CENTER);
	  mDialog.centerDialog();
	  // Because the dialog is modal, show blocks until actionPerformed disposes it.
	  mDialog.setModal(true);
	  mDialog.show();
   }

   /**
	* Handles the OK and Cancel buttons of the extract dialog.
	*/
   public void actionPerformed(ActionEvent e) {
	  // If validation fails, nothing is disposed and the listeners stay attached, so the user can
	  // correct the path. A successful validation has just set file, which extractFile reads.
	  if (e.getSource() == mDialog.OKButton) {
		 if (validateViewPanel()) {

			if (docModel_.extractFile(FileNode, file.getPath())) {
			   sendInfoMessage(successMsg);
			} else {
			   sendErrorMessage(failMsg);
			}
			// Both listeners are detached before dispose, whatever the result of the extract.
			mDialog.OKButton.removeActionListener(this);
			((AbstractButton) mDialog.cancelButton).removeActionListener(this);
			mDialog.dispose();
		 }
	  } else if (e.getSource() == mDialog.cancelButton) {
		mDialog.OKButton.removeActionListener(this);
		((AbstractButton) mDialog.cancelButton).removeActionListener(this);
		mDialog.dispose();
		}
   }

   /**
	* Validates the file property of the extractPanel on the dialog box.
	*
	* @return true if the file can be extracted to the chosen location; false otherwise.
	*/
   public boolean validateViewPanel() {
	  System.out.println("Entering ExtractDocEditor:validateViewPanel");

	  // The checks run in this order: empty directory, blank path, existing directory, read-only
	  // file, overwrite confirmation, and finally creation of a missing parent directory.
	  boolean isValid = false;

	  String fileDir = extractPanel.getDir();
	  if ("".equals(fileDir)) {
		 sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutNoDirectory"));
		 return isValid;
	  }

	  String fileName = extractPanel.getFile();
	  file = new File(fileDir, fileName);
	  if ("".equals(file.getPath())) {
		 sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
		 return isValid;
	  }

	  // For example, if the user picks dir "out" and name "a.txt" and out/a.txt already exists as
	  // a plain file, the user must confirm before it is overwritten.
	  if (file.exists()) {
		 if (file.isDirectory()) {
			sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[]{file.getPath()}));
			return isValid;
		 } else {
			// The answer to the read-only warning is ignored, and false is returned either way, so
			// the user has to choose another location.
			if (!file.canWrite()) {
			   sendAcceptMessage(EnoviaLanguage.getDocMessage("ExistingFileIsReadOnly", new String[]{file.getPath(), okLabel, cancelLabel}));
			   return false;
			}
			// Overwriting goes ahead only when the user picks OK, which is option index 0.
			if (!sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("extractAccept", new String[]{file.getPath(), okLabel, cancelLabel}))) {
			   return false;
			}
		 }
	  } else {
		 // verification if directory exists
		 File dir = new File(file.getParent());
		 // If the parent directory cannot be created, the failure is only logged and the user sees
		 // no error dialog.
		 if (!dir.exists()) {
			if (!DocDirUtil.createNewDir(file.getParent())) {
			   System.out.println("Unable to create new directory");
			   return isValid;
			}
			System.out.println("Created new directory successfully");
		 }
	  }
	  return true;
   }

   /**
    * Builds the same path as validateViewPanel but does not store it in file.
    */
   private File getFileFromView() {
	  String fileDir = extractPanel.getDir();
	  String fileName = extractPanel.getFile();
	  return new File(fileDir, fileName);
   }

   /**
    * The message helpers use mDialog as their parent. Before the first dialog exists, as when
    * handlePortalURL reports a missing file node, that parent is null.
    */
   private void sendErrorMessage(String s) {
	  int mode;
	  mode = JOptionPane.ERROR_MESSAGE;
	  CATJOvalButtonPane.showMessageDialog(mDialog, s, BaseLanguage.getWidgetsString("Messages_Error"), mode);
   }

   private void sendInfoMessage(String s) {
	  int mode;
	  mode = JOptionPane.INFORMATION_MESSAGE;
	  CATJOvalButtonPane.showMessageDialog(mDialog, s, BaseLanguage.getWidgetsString("Messages_Information"), mode);
   }

   private void sendWarningMessage(String s) {
	  int mode;
	  mode = JOptionPane.WARNING_MESSAGE;
	  CATJOvalButtonPane.showMessageDialog(mDialog, s, BaseLanguage.getWidgetsString("Messages_Warning"), mode);
   }

   protected boolean sendAcceptMessage(String s) {
	  int result = -1;
	  // Cancel is the initial choice, so the default action declines.
	  Object[] options = {okLabel, cancelLabel};
	  result = CATJOvalButtonPane.showOptionDialog(
											mDialog, //Component parentComponent
											s, //Object message
											BaseLanguage.getWidgetsString("Messages_Warning"), //String title
											JOptionPane.DEFAULT_OPTION, //int optionType
											JOptionPane.WARNING_MESSAGE, //int messageType
                        null, //Icon icon
                        options, //Object[] options
											options[1] //Object initialValue
											);
	  // Only index 0, which is OK, confirms; Cancel and any other result count as a refusal.
	  switch (result) {
		 case 0:
			return true;
		 case 1:
		 default:
			return false;
	  }
   }


   /**
	* Notifies all listeners that have registered interest for
	* notification on this event type.  The event instance
	* is created using the parameters passed into
	* the fire method.
	* @see EventListenerList
	*/
   public void fireEditorEvent(String name) {
	  // Guaranteed to return a non-null array
	  Object[] listeners = listenerList.getListenerList();
	  // Process the listeners last to first, notifying
	  // those that are interested in this event
	  for (int i = listeners.length - 2; i >= 0; i -= 2) {
		 // The listener list holds class and listener pairs, so stepping back by two puts each
		 // class at i and its listener at i+1. The listener class is loaded into the static field
		 // on first use and is shared with add and remove. Every matching listener receives an
		 // EXTRACT_DONE event carrying name.
		 if (listeners[i] == (editorEventListenerClass == null ? (editorEventListenerClass = ExtractDocEditor.classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass)) {
			EditorEvent e = new EditorEvent(this, EditorEvent.EXTRACT_DONE, name);
			((EditorEventListener)listeners[i + 1]).editorActionPerformed(e);
		 }
	  }
   }

   /**
	* Adds the specified editor listener to receive editor events fired
	* by this editor dialog
	*/
   public void addEditorEventListener(EditorEventListener l) {
	  // Uses the same lazily loaded class key as fireEditorEvent, so listeners added here are
	  // found when an event is fired.
	  listenerList.add(editorEventListenerClass == null ? (editorEventListenerClass = ExtractDocEditor.classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass, l);
   }

   /**
	* Removes the specified editor listener.
	*/
   public void removeEditorEventListener(EditorEventListener l) {
	  listenerList.remove(editorEventListenerClass == null ? (editorEventListenerClass = ExtractDocEditor.classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass, l);
   }

   static Class classForName(String s) {
	  try {
		 return
			  Class.forName(s);
	  } catch (ClassNotFoundException x) {
		 // A missing class is turned into an unchecked error, so the one-line class lookups above
		 // do not need try blocks.
		 throw new NoClassDefFoundError(x.getMessage());
	  }
   }
}
