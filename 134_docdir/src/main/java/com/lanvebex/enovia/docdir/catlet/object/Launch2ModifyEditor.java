/*
 * Runs the "launch to modify" flow for a document named by a portal URL. It resolves the
 * document's file node and rejects CAD models and revisions locked by someone else; otherwise it
 * calls the server's preCheckOut. It then shows a modal checkout dialog where the user picks an
 * editor registered for the file's MIME type. On OK it copies the file from the vault, checks it
 * out, runs the editor as an external process and waits for it, then opens a modal check-in
 * dialog. actionPerformed serves the buttons of both dialogs, and fields such as mInfo, command,
 * FileNode, success, ok and chkInInfo carry state between these steps, so handlePortalURL must run
 * first.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.command.view.Launch2CreateView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.event.EventListenerList;

/**
 * Acts both as the portal URL handler that starts the flow and as the single ActionListener for
 * the OK and Cancel buttons of the checkout and check-in dialogs it builds.
 */
public class Launch2ModifyEditor implements ActionListener, PortalURLHandler {
	private Launch2CreateView mView = null;
	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("launch2ModifySuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("launch2ModifyFailed");
	private String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
	private String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
	/**
	 * Built from the file node when the checkout panel is made, then replaced by the view's
	 * information in validateViewPanel; finishCommand and launchDocument read its directory,
	 * filename and result from here.
	 */
	private CheckOutInformation mInfo = null;
	private CheckInView inView;
	private CheckInInformation inInfo;
	private CheckInInformation chkInInfo;
	
	/**
	 * Read in finishCommand: while false, a successful result leads to the server checkOut call;
	 * when true, the nodes in xNodeSeq are refreshed instead.
	 */
	private boolean isCADModelLocked = false;
	private XNode[] xNodeSeq = null;
	private String fmt = null;
	private String app = null;
	/**
	 * Maps each editor's NLS name to its MIME command, so the application name chosen in the view
	 * can be turned back into a command; a repeated name keeps the last command put.
	 */
	private Hashtable editorTable = new Hashtable();
	private DocumentNode revNode = null;
	private PortalMIMECommand currentCommand = null;
	/**
	 * Editor command line read from the view's path field in validateViewPanel; launchDocument
	 * does nothing while it is null.
	 */
	private String command = null;
	private DocumentModel docModel;
	/**
	 * File node resolved by handlePortalURL and reused to build the check-in view, both after
	 * checkout and when check-in is reopened.
	 */
	private DocumentNode FileNode = null;
	// Dialog and View for Checkout part
	private OKCancelCommandDialog mDialog = null;
	// Dialog and View for Checkin part
	private OKCancelCommandDialog cinDialog = null;
	private XNode docXNode = null;
	private String genIteration = "FALSE";
	private boolean isDelFile = false;
	private boolean success = false;
	/**
	 * Set by validateDocumentCheckIn; it becomes false when the user declines to check in without
	 * generating a new iteration.
	 */
	boolean ok = true;
	boolean sendCadTypeFileToVault = false;
	/**
	 * True when the revision is already checked out by the current user; finishCommand then skips
	 * the vault copy and the checkOut call and only launches the editor.
	 */
	boolean selfCheckedOut = false;
	private JCATlet catlet;

	EventListenerList listenerList = new EventListenerList();

	/**
	 * Only the first URL is used; the document model is initialized first because its UUID lookup
	 * needs it.
	 */
	public void handlePortalURL(PortalURL[] command) {

		if (command.length > 0) {
			initializeDocumentModel();
			byte[] objectId = EnoviaURL.getUUID(command[0]);
			docXNode = docModel.getXNode(objectId);
			if (docXNode != null) {
				DocumentNode docNode = null;
				// Keeps the last matching child: a document revision child, or any child when the
				// document itself is a TOC version.
				for (int i = 0; i < docXNode.Nodes.length; i++) {

					if(docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision") || docXNode.Type.equals("ENOVIA_VPMTOCVersion"))
					{
						docNode = new DocumentNode(docXNode, docXNode.Nodes[i],"","");
					}
				}
				if(docNode!=null)
				{
					// TOC documents open their first BO5 sheet; other documents use the model's
					// preferred node.
					if(docNode.isTOC()){
						FileNode = docModel.getFirstBO5Sheet(docXNode);
					}else{
						FileNode = docModel.getPreferredNode(docXNode);
					}
				}
			}
			
			// Also reached when the UUID resolved to no XNode or no child matched.
			if (FileNode == null) {
				sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr1Tag"));
				return;
			}
				
			if (DocDirUtil.isCADModel(DocDirUtil.getDocumentNode(FileNode.getXNode(),"ENOVIA_VPMDocumentIterationFormat"))) {
				sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr2Tag"));
				return;
			}
			EnovigatorNode revisionNode=DocDirUtil.getDocumentNode(FileNode.getXNode(), "ENOVIA_VPMDocumentRevision");
			// preCheckOut does not check whether the lock is held by the current user, so it is checked here
			String lockFlag=revisionNode.getStringValue("V_IsCheckedIn");

			// Treats V_IsCheckedIn "FALSE" as checked out and my_lock "1" as the current user's
			// lock; in that case preCheckOut is skipped. A null reply from preCheckOut ends the
			// command with no message from this method.
			if (lockFlag.equals("FALSE"))
			{
				
				String isCheckOutBy=revisionNode.getStringValue("my_lock");
				if(!isCheckOutBy.equals("1"))
				{
					sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr3Tag"));
					return;
				}
				selfCheckedOut = true;
			}
	       else		
			{		
				
				XNode[] docXNodSeq = {FileNode.getXNode()};
				XNode[] ret = docModel.makeServerCall(docXNodSeq, "preCheckOut", "preCheckOut", true);
				if (ret == null)
		    	{
		    		return;
		    	}
		    	
	    	}
			           
			getLaunch2ModifyPanel(FileNode);
		}

	}
	
	/**
	 * The modal show at the end blocks until actionPerformed disposes the dialog, so the whole OK
	 * path, including the check-in dialog, runs while this call waits.
	 */
	public void getLaunch2ModifyPanel(DocumentNode FileNode) {
		DocDirUtil.trace.println("Entering Launch2ModifyEditor::startCommand()");

		mView = new Launch2CreateView();

		try {
			mInfo = new CheckOutInformation(FileNode.getXNode());
		} catch (DocumentModelServerException dex) {
			dex.printStackTrace();
		}
		// If the constructor threw, mInfo keeps its earlier value, which is null on the first run.
		if (mInfo == null)
			return;

		try {
			// A failed local host name lookup is ignored and both host fields stay unset.
			mInfo.setHost(InetAddress.getLocalHost().getHostName());
			mInfo.setOriginalHost(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException uhex) {
		}

		// The MIME type comes from the original filename's extension, for example "plan.txt" gives
		// "txt"; an unregistered extension yields "application/octet-stream".
		String type = getFormat(mInfo.getOriginalFilename());

		if (type == null)
			return;

		PortalMIMETypes mtypes = PortalRegistry.getMIMETypesForType(type);
		if (mtypes == null) {
			CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr4Tag"), BaseLanguage.getWidgetsString("Messages_Error"),
					0);
			return;
		}
		PortalMIMECommand[] commandList = mtypes.getCommandsList();

		int commandlistSize = 0;
		if (type != null) {
			if (commandList != null) {
				commandlistSize = commandList.length;
			}
		}
		if (commandlistSize == 0) {
			CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr5Tag"), BaseLanguage.getWidgetsString("Messages_Error"),
					0);
			return;
		}
		for (int i = 0; i < commandlistSize; i++) {
			new ChooseEditorAction(this, commandList[i]);
			// Registered by NLS name so the name the view returns for the chosen application maps
			// back to its command.
			editorTable.put(commandList[i].getNLSName(), commandList[i]);
		}

		mView.setInformation(mInfo);
		mView.fillApplication(commandList);
		// The view's current application after filling the list decides which command's path is
		// offered.
		app = mView.getApplication();
		if (app == null)
			return;

		currentCommand = (PortalMIMECommand) editorTable.get(app);
		if (currentCommand == null)
			return;
		String commandName = currentCommand.getCommandUrl();
		if (commandName == null)
			return;

		String getApplicationpath;
		PortalURL tempcommand = null;
		try {
			tempcommand = new PortalURL(commandName);
		} catch (MalformedURLException muex) {
			return;
		}

		// The "shell" argument of the command URL holds the application path; parseCommand turns
		// it into the line shown in the path field, which validateViewPanel later reads back as
		// command.
		getApplicationpath = tempcommand.getValueOfArgument("shell");

		String commandLine = DocDirUtil.parseCommand(getApplicationpath);
		mView.fillPath(commandLine);

		mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyTag1"));

		// The dialog's own handling is removed so both buttons reach actionPerformed here, which
		// can keep the dialog open when validation fails.
		mDialog.OKButton.removeActionListener(mDialog);
		mDialog.cancelButton.removeActionListener(mDialog);
		mDialog.OKButton.addActionListener(this);
		mDialog.cancelButton.addActionListener(this);
		mDialog.getContentPane().add(mView, "Center");

		mDialog.centerDialog();
		mDialog.setModal(true);
		mDialog.show();

		DocDirUtil.trace.println("Exiting Launch2ModifyEditor::startCommand()");

		return;

	}

	/**
	 * With success false the result is set to 0 and neither checkOut nor launch happens; the early
	 * self-checked-out return also bypasses the finally block.
	 */
	protected void finishCommand(boolean success) {
		DocDirUtil.trace.println("Entering Launch2CreateCommand::finishCommand()");
		if (selfCheckedOut) {
			selfCheckedOut = false;
			launchDocument();
			DocDirUtil.trace.println("Exiting Launch2CreateCommand::finishCommand()");
			return;
		}
		try {
			if (success) {
				mInfo.setResult(1);
				// The vault transaction is only started for non-CAD formats
				if (!((RevisionInformation) mInfo).isCADType()) {
					if (mInfo.retrieveFromVault()) {
						XNode vaultNode = DocumentModel.getVaultTransXNode(((EnovigatorNode) ((RevisionInformation) mInfo).getFileNode())
								.getStringValue("V_VaultName"));
						/** Start of vault transaction on the vault and setting the transaction value */
						XNode[] VTR = { vaultNode };
						
						// The transaction reply is stored on the model before the copy so the
						// vault binding below runs inside it.
						VTR = (XNode[]) docModel.makeServerCall(VTR, "startVaultTrans", "gen_iteration=TRUE", true);
						docModel.setVaultTrans(VTR[0]);
						
						// Retry after DocDirUtil.createNewDir() when the vault
						// interface is not able to create the file on the local machine
						boolean retryLoop = false;
						// An open-file failure is retried once the target directory is created,
						// with the result set back to 1; if the directory cannot be created, or
						// for any other vault error, the loop ends with result 0.
						do {
							retryLoop = false;
							ENOVIVaultDocument fVaultDoc = null;
							try {
								// Retrieve the Vault Document from Server
								fVaultDoc = VpmModel.getVaultSession().bindDocument((docModel
										.getOctetSeqValue(((EnovigatorNode) ((RevisionInformation) mInfo).getFileNode()).getNode(), "V_VaultDoc")));
								// Copy the file from Vault to Local Directory
								if (fVaultDoc != null) {
									File destFile;
									destFile = new File(mInfo.getDirectory(), mInfo.getFilename());
									fVaultDoc.openRead();
									fVaultDoc.copyToLocalFile(destFile.getAbsolutePath(), false);
								}
							} // try
							catch (ENOVIVaultError ve) {
								mInfo.setResult(0);
								if (ve.getCode() == ENOVIVaultError.VAULT_E_OPENEFILEFAILED) {
									if (DocDirUtil.createNewDir(mInfo.getDirectory())) {
										// Set up flags to do the retry() on this block of code.
										retryLoop = true;
										mInfo.setResult(1);
									} else {
										retryLoop = false;
									}
								} else {
									ve.printStackTrace();
									CommonSupport.sendNonAckMessage(1, ve.getMessage());
									retryLoop = false;
								}

							}

							finally {
								// Always close the vault document
								if (fVaultDoc != null)
									fVaultDoc.close();
							}
						} while (retryLoop);
					} else {
						DocDirUtil.trace.println(" File is user-controlled");
					}
				}
			} else {
				mInfo.setResult(0);
			}

		} catch (Exception ex) {
			mInfo.setResult(0);
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ex.getMessage());
		} finally {
			// Runs after success or exception: result 1 with no CAD lock calls checkOut and
			// launches only if that call returns true; result 1 with the lock only refreshes.
			if (mInfo.getResult() == 1 && isCADModelLocked == false) {
				
				XNode[] docXNodSeq = { mInfo.getXNode() };
				if (docModel.makeServerCall(docXNodSeq, "checkOut", "gen_iteration=FALSE"))
					launchDocument();
			} else if (mInfo.getResult() == 1 && isCADModelLocked == true) {

				docModel.makeServerCall(xNodeSeq, "refresh", "ALL_NODES_FLAG=FALSE");
			}
		}

		DocDirUtil.trace.println("Exiting Launch2CreateCommand::finishCommand()");

	}

	/**
	 * Appends the local file path to the command. On OS type 2 the whole command stays one
	 * element; otherwise it is split on whitespace, so "/opt/ed -w" becomes "/opt/ed", "-w", path.
	 * waitFor blocks the calling thread, the event thread when reached from a button, until the
	 * editor exits.
	 */
	private void launchDocument() {
		if (command != null) {
			try {
				// On OS type 2 the application path is kept as a single argument
				String fullPath = new File(mInfo.getDirectory(), mInfo.getFilename()).getAbsolutePath();
				String[] cmdArray;
				if(BrowserServices.get().getOSTypeID() == 2){
					cmdArray = new String[] { command, fullPath };
				} else {
					StringTokenizer st = new StringTokenizer(command);
					cmdArray = new String[st.countTokens() + 1];
					int i = 0;
					while (st.hasMoreTokens()) {
						cmdArray[i++] = st.nextToken();
					}
					cmdArray[i] = fullPath;
				}
				Process p = Runtime.getRuntime().exec(cmdArray);
				p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == mDialog.OKButton) {
			if (validateViewPanel() == false) {
				return;
			}
			// finishCommand runs before the dialog is disposed, and the check-in dialog then opens
			// whatever the checkout outcome was.
			finishCommand(true);
			mDialog.OKButton.removeActionListener(this);
			mDialog.cancelButton.removeActionListener(this);
			mDialog.dispose();
			getCheckInView(FileNode);
		} else if (e.getSource() == mDialog.cancelButton) {
			mDialog.OKButton.removeActionListener(this);
			mDialog.cancelButton.removeActionListener(this);
			mDialog.dispose();
		} else if (e.getSource() == cinDialog.OKButton) {
			if (finishCheckIn()) {
				cinDialog.OKButton.removeActionListener(this);
				cinDialog.cancelButton.removeActionListener(this);
				cinDialog.dispose();
			} else if (success == true && ok == false) {
				cinDialog.OKButton.removeActionListener(this);
				cinDialog.cancelButton.removeActionListener(this);
				cinDialog.dispose();
				getCheckInView(FileNode);
			}
		} else if (e.getSource() == cinDialog.cancelButton) {
			docModel.fireDocumentCatalogNodeRefreshed();
			cinDialog.cancelButton.removeActionListener(this);
			cinDialog.dispose();
		}

	}

	/**
	 * Copies the view's information and path into the fields before any check, so they are updated
	 * even when validation fails.
	 */
	public boolean validateViewPanel() {
		DocDirUtil.trace.println("Entering Launch2ModifyEditor::validateViewPanel()");
		CheckOutInformation info = mView.coutView.getInformation();
		mInfo = info;
		command = mView.getPath();

		File commandFile = new File(command);
		System.out.println("commandPath is " + commandFile);

		// Files already checked out by the current user need no local file checks.
		if (selfCheckedOut == true) {
			DocDirUtil.trace.println("Exiting Launch2ModifyEditor::validateViewPanel()");
			return true;
		}
		if (!info.isUserControlled()) {
			File destFile = new File(info.getDirectory(), info.getFilename());
			if ("".equals(destFile.getPath())) {
				DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
				return false;
			} else if (destFile.exists()) {
				if (destFile.isDirectory()) {
					DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] { destFile.getPath() }));
					return false;
				}
				return sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("checkOutAccept", new String[] { destFile.getPath(), okLabel, cancelLabel }));
			} else {
				File destDir = new File(info.getDirectory());
				if (!destDir.exists()) {
					// A missing target directory is created, and the outcome of that creation
					// becomes the validation result.
					return DocDirUtil.createNewDir(info.getDirectory());
				} else
					 // dir exists
					if (!destDir.canWrite()) {
						DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
						return false;
					}
			}
		}
		DocDirUtil.trace.println("Exiting Launch2ModifyEditor::validateViewPanel()");
		return true;
	}

	/**
	 * Action labelled with the command's NLS name that holds the owning editor and the command;
	 * its actionPerformed only reads the action command.
	 */
	public static class ChooseEditorAction extends AbstractAction {
		private PortalMIMECommand CurrentCommand;

		public ChooseEditorAction(Launch2ModifyEditor launch2ModifyEditor, PortalMIMECommand command) {
			super(command.getNLSName());
			editor = launch2ModifyEditor;
			CurrentCommand = command;
		}

		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
		}

		private final Launch2ModifyEditor editor;
	}

	/**
	 * With no dot, lastIndexOf gives -1 and the whole name is used as the extension, for example
	 * "README" is looked up as "README".
	 */
	private String getFormat(String fileName) {
		PortalMIMETypes PMT = null;
		String type = "application/octet-stream";
		int extIndex = fileName.lastIndexOf(".");
		String extension = fileName.substring(extIndex + 1);
		PMT = PortalRegistry.getMIMETypesForExtension(extension);
		if (PMT != null) {
			DocDirUtil.trace.println("DocDirDataSource.getContentType()=" + PMT.getType());
			type = PMT.getType();
		}
		return type;

	}

	private void sendErrorMessage(String message) {
		CATJOvalButtonPane.showMessageDialog(mDialog, message, BaseLanguage.getWidgetsString("Messages_Error"), 0);
	}

	private void sendWarningMessage(String message) {
		CATJOvalButtonPane.showMessageDialog(mDialog, message, BaseLanguage.getWidgetsString("Messages_Warning"), 2);
	}

	/**
	 * Cancel is the default option; any selection other than index 0, the OK label, returns false.
	 */
	protected boolean sendAcceptMessage(String message) {
		String[] options = { okLabel, cancelLabel };
		int selection = CATJOvalButtonPane.showOptionDialog(mDialog, message, BaseLanguage.getWidgetsString("Messages_Warning"),
				-1, 2, null, options, options[1]);
		if (selection == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Like the checkout panel, inInfo keeps its earlier value if the constructor throws; the modal
	 * show blocks until actionPerformed disposes the dialog.
	 */
	public void getCheckInView(DocumentNode FileNode) {
		DocDirUtil.trace.println("Entering getCheckInPanel::startCommand()");

		inView = new CheckInView(docModel);
		try {
			inInfo = new CheckInInformation(FileNode.getXNode());
		} catch (DocumentModelServerException dex) {
			dex.printStackTrace();
		}
		if (inInfo == null)
			return;
		inView.setInformation(inInfo);
		inView.getFormat();
		cinDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyTag2"));

		cinDialog.OKButton.addActionListener(this);
		cinDialog.cancelButton.addActionListener(this);
		cinDialog.getContentPane().add(inView, "Center");
		cinDialog.centerDialog();
		cinDialog.setModal(true);
		cinDialog.show();

		DocDirUtil.trace.println("Exiting getCheckInView::startCommand()");

		return;

	}

	/**
	 * Order of checks: an "other" selection that is a URL or external document passes at once; an
	 * unchanged view fails; CAD types skip the local file checks; a local file must exist and not
	 * be a directory.
	 */
	private boolean validateDocumentCheckIn() {

		CheckInInformation cInfo = inView.getInformation();
		if ((inView.getFileSelection().equals(CheckInView.FILE_OTHER) && (cInfo.getIsURL() || cInfo.isExternalDoc()))) {
			return true;
		}
		if (!inView.isDirty2()) {
			return false;
		}
		if (cInfo.isCADType()) {
			return true;
		} else {
			if (inView.getFileSelection().equals(CheckInView.FILE_ON_LOCAL_MACHINE)) {
				EnovFile fileHandle = cInfo.getFile();
				if (!fileHandle.exists()) {
					sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept", new String[] { fileHandle.getPath() }));
					return false;
				} else if (fileHandle.isDirectory()) {
					sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory", new String[] { fileHandle.getPath() }));
					return false;
				}
			}
		}
		if (inView.cbGenIter.isSelected()) {
			genIteration = "TRUE";

		} else {
			genIteration = "FALSE";
		}
		
			// Declining this confirmation still returns true, so finishCheckIn tells the cases
			// apart by ok rather than by the return value.
			ok = true;
			if (!inView.cbGenIter.isSelected()) {
				ok = sendAcceptMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyMsg1Tag"));
			}
		
		chkInInfo = cInfo;
		// The delete flag is set only when its checkbox is both visible and selected.
		if (inView.cbDelFile.isSelected() && inView.cbDelFile.isVisible())
			isDelFile = true;
		else
			isDelFile = false;
		return true;

	}

	/**
	 * Chooses a server or client check-in from the file location list; the check-in's own outcome
	 * is only traced, so a completed attempt returns true either way.
	 */
	protected boolean finishCheckIn() {

		success = validateDocumentCheckIn();

		if (success) {
			if (ok) {
				DocDirUtil.trace.println("Entering Launch2ModifyEditor::finishCheckIn()");
				if (chkInInfo.isCADType() && chkInInfo.isUserControlled()) {
					CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("catiaErrTag"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), 2);
				}

				if (inView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)) {
					if (docModel.doServerCheckIn(true, chkInInfo, true))
						DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifySuccessTag"));
					else
						DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
				} else {
					if (docModel.doClientCheckIn(true, chkInInfo, true))
						DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifySuccessTag"));
					else
						DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
				}
				DocDirUtil.trace.println("Exiting Launch2ModifyEditor::finishCheckIn()");
				return true;
			} else {
				DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
				DocDirUtil.trace.println("Exiting Launch2ModifyEditor::finishCheckIn()");
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Reuses the model of the active DocumentCATlet; otherwise a model kept from an earlier call
	 * stays, and only when none exists is a new one built from the client id, server host and
	 * marker server.
	 */
	public void initializeDocumentModel() {
		ApplicationController appController = 	ApplicationController.getInstance();
		if (appController.getActiveCATlet() instanceof DocumentCATlet) {
			docModel = ((DocumentCATlet) appController.getActiveCATlet())
        				 .getDocumentModel();
		}
		if (docModel == null) {
			  DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL"); 
			  StartingModel markerModel = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
			  docModel = new DocumentModel(CommonSupport.getClientId(),
					  CommonSupport.getServerHost(),
					  markerModel.getMarkerServer(),
					  false);
		}
	}

}
