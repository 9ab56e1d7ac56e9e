/*
 * Checks out the preferred iteration of each selected document: it asks the server for check-out
 * information, copies each vault file into its original local directory and commits each copy with
 * a server checkOut call. When a document's original directory is missing and it is the only
 * result, startCommand returns true and leaves cOInfo and chkOutView set, so that getViewPanel,
 * setViewDefaults, validateViewPanel and finishCommand can complete that single check-out. With
 * several results, such documents are collected in failedCheckoutInfo, and a modal dialog asks for
 * one common directory; its OK handler in actionPerformed copies and commits them. The checked-out
 * nodes then replace the matching preCheckOut results by name and are sent out in a DocDirEvent.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckOutView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * @memo Check Out the Document to view and/or work with on the local computer.
 * 
 */
public class ExpressCheckOutDocumentCommand extends DocumentCommand implements ActionListener {

	private static final String mTitle		= EnoviaLanguage.getDocMessage("checkoutCmdTitle");

	/**
	 * Status bar texts shown after the event is fired; which one appears depends only on whether
	 * the first checked-out node is non-null.
	 */
	private static final String successMsg	= EnoviaLanguage.DocumentDirectorRB.getString("expcheckOutSuccess");

	private static final String failMsg	    = EnoviaLanguage.DocumentDirectorRB.getString("expcheckOutFailed");

	/**
	 * Used to end directory paths typed in the common-directory field and to build paths from the
	 * chooser, so that every directory string ends with a separator.
	 */
	private static String fileSeparator = System.getProperty("file.separator");

	/**
	 * Texts of the label above the document list and the label beside the common-directory field.
	 */
	private final String iMsg1 =   EnoviaLanguage.DocumentDirectorRB.getString("NoCheckOutDirFound");

	private final String iMsg2 =   EnoviaLanguage.DocumentDirectorRB.getString("NewCommonCheckOutDir");

	/**
	 * One entry per preCheckOut result, at the same index as results; it is set to null when any
	 * entry fails to build, which ends startCommand.
	 */
	private CheckOutInformation[]	mInfo			= null;

	/**
	 * The single document handled by the view path; validateDocumentCheckOut replaces it with the
	 * view's information, and finishCommand copies and commits it.
	 */
	private CheckOutInformation		cOInfo			= null;

	private DocumentCATlet			docCATlet	= null;

	private CheckOutView			chkOutView		= null;

	boolean							isCADModelLocked	= false;

	/**
	 * Codes compared with the answer from sendAcceptMessageYesNoCancel in
	 * validateDocumentCheckOut.
	 */
	private final int	YesSelection		= 0;

	private final int	NoSelection		= 1;

	private final int	CancelSelection	= 2;

	/**
	 * Set only by the overwrite prompt; finishCommand overwrites an existing file only when this
	 * is YesSelection, so with no prompt the copy is done without overwrite.
	 */
	private int checkOutState	= CancelSelection;

	/**
	 * Loaded once in the constructor and wrapped in a new ImageIcon for each document row of the
	 * directory panel.
	 */
	private final java.awt.Image image;

	/**
	 * The dialog, browse button and text field are built only when some documents were deferred;
	 * actionPerformed checks cmdDlg for null before comparing event sources.
	 */
	private OKCancelCommandDialog cmdDlg = null;
	private CATJOvalButton bBrowse;
	private CATJTextField tfFile;

	/**
	 * Collects the first node returned by each successful checkOut call, from both the
	 * startCommand loop and the OK handler.
	 */
	private Vector checkedOutXNodeSeqVector;

	
	/**
	 * Documents whose original directory is missing while more than one document is being checked
	 * out; they wait for the common-directory dialog.
	 */
	private Vector failedCheckoutInfo = new Vector();
	
	/** @memo Create an instance of the ExpressCheckOutDocumentCommand */
	public ExpressCheckOutDocumentCommand() {
		super();
		image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("cmtGif"));
		DocumentCATlet.trace.println("Inside Express Check Out");
	}


	/**
	 * @memo Return the name of this command.
	 * @return the name of the command
	 */
	public String getName() {
		return mTitle;
	}


	public void initialize() {
		super.initialize();
		// startCommand and setViewDefaults use docCATlet, so initialize must run before them.
		docCATlet = getDocumentCATlet();
	}


	/**
	 * @memo Start the CheckInOut Command
	 * @return a boolean value.
	 * @exception None
	 */
	protected boolean startCommand() {
		DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentCommand::start()");
		// Each selected DocumentNode is converted to its XNode for the server calls.
		DocumentNode[] nodes = docCATlet.getCurrentNodes();
		XNode[] theNodes = new XNode[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			theNodes[i] = (nodes[i]).getXNode();
		}

		// No preferred iteration, or a first iteration without nodes, ends the command before
		// anything is checked out.
		XNode[] Iterations = getDocumentModel().makeServerCall(theNodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
		if (Iterations == null || Iterations.length == 0 || Iterations[0].Nodes.length == 0) {
			return false;
		}

		// preCheckOut returns one node per document, and each one is wrapped in a
		// CheckOutInformation below.
		XNode[] results = getDocumentModel().makeServerCall(Iterations, "preCheckOut", "preCheckOut", true);
		if (results == null) {
			return false;
		}

		// If any result fails to convert, all information is discarded and nothing is checked out.
		try {
			mInfo = new CheckOutInformation[results.length];
			for (int i = 0; i < results.length; i++) {
				mInfo[i] = new CheckOutInformation(results[i]);
			}
		} catch (DocumentModelServerException dmse) {
			dmse.printStackTrace();
			mInfo = null;
		}
		if(mInfo == null)
			return false;

		checkedOutXNodeSeqVector = new Vector(results.length);
		int i;
		for (i = 0; i < results.length; i++) {
			boolean isLocalFile = false;
			try {
				// A failed host lookup is only printed; the document keeps its previous host and
				// the loop goes on.
				mInfo[i].setHost(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}

			try {
				// The file goes back to the directory and name it was originally checked out to.
				mInfo[i].setDirectory(mInfo[i].getOriginalDirectory());
				mInfo[i].setFilename(mInfo[i].getOriginalFilename());
				// Documents that are not user-controlled always come from the vault;
				// user-controlled ones keep their existing retrieve flag.
				if (!mInfo[i].isUserControlled()) {
					mInfo[i].setRetrieveFromVault(true);
				}
				// Result 1 means the document may be committed; a null vault binding or a vault
				// error lowers it to 0.
				mInfo[i].setResult(1);

				// An original host containing SERVER skips the vault copy and is committed with
				// checkOutOnServer instead of checkOut.
				isLocalFile = (mInfo[i].getOriginalHost().indexOf("SERVER") != -1);
				if (mInfo[i].retrieveFromVault() && !isLocalFile) {
					// The file has to be copied from the vault to the local file system.

					ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(
					getDocumentModel().getOctetSeqValue(((EnovigatorNode) mInfo[i].getFileNode()).getNode(), "V_VaultDoc"));
					if (doc != null) {
						File targetFile = new File(mInfo[i].getOriginalDirectory(), mInfo[i].getOriginalFilename());
						// Make sure that the target directory exists
						File targetDir = new File(targetFile.getParent());
						if (targetFile == null || targetDir == null) {
							return false;
						}
						if (!targetDir.exists()){
							// With several documents, a common directory is asked for afterwards
							if(results.length > 1){									
								failedCheckoutInfo.addElement(mInfo[i]);
								continue;
								}
							
							// With a single result, startCommand returns true without copying or
							// committing; finishCommand does both once the view is confirmed.
							chkOutView = new CheckOutView();
							XNode[] selectedNodes = new XNode[] {results[i]};
							cOInfo = mInfo[i];
							try {
								cOInfo.setHost(InetAddress.getLocalHost().getHostName());
							} catch (UnknownHostException e) {
								e.printStackTrace();
							}
							DocumentCATlet.trace.println("Exiting CheckInOutDocumentCommand::startCommand()");
							return true;
						}
						// The copy is done without overwriting an existing local file.
						doc.openRead();
						doc.copyToLocalFile(targetFile.getAbsolutePath(), false);
						doc.close();
					}
					else {
						mInfo[i].setResult(0);
					}
				} else {
					DocumentCATlet.trace.println(" File is user-controlled");
				}
			} catch (ENOVIVaultError vde) {
				mInfo[i].setResult(0);
				vde.printStackTrace();
				CommonSupport.sendNonAckMessage(1, vde.getMessage());
			}

			if (mInfo[i].getResult() == 1) {
				XNode[] toCheckOut = new XNode[1];
				toCheckOut[0] = mInfo[i].getXNode();
				XNode[] results2;
				// Only the first node returned by the server call is kept as the checked-out node.
				if (isLocalFile) {
					results2 = getDocumentModel().makeServerCall(toCheckOut, "checkOutOnServer", "gen_iteration=FALSE", true);
				} else {
					results2 = getDocumentModel().makeServerCall(toCheckOut, "checkOut", "gen_iteration=FALSE", true);
				}
				if (results2 != null && results2.length > 0) {
					checkedOutXNodeSeqVector.addElement(results2[0]);
				}
			}
		}


		// The dialog is modal, so show() blocks until OK or Cancel disposes it, and the nodes that
		// the OK handler adds are already in checkedOutXNodeSeqVector when the code below reads
		// it.
		if(failedCheckoutInfo.size() > 0){
			cmdDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Express Checkout");
			cmdDlg.OKButton.addActionListener(this);
			cmdDlg.cancelButton.addActionListener(this);
			cmdDlg.getContentPane().add(createCheckOutDirPanel(failedCheckoutInfo), BorderLayout.CENTER);
			cmdDlg.OKButton.setFocusPainted(true);
			cmdDlg.OKButton.setBorderPainted(true);
			cmdDlg.linkToComponent((DocumentCATlet) getMasterCATlet());
			((Component)cmdDlg).setSize(200, 100);
			cmdDlg.centerDialog();
			((Dialog)cmdDlg).setModal(true);
			cmdDlg.show();
		}
		
		if (checkedOutXNodeSeqVector.size() > 0) {
			XNode[] checkoutnodes = new XNode[checkedOutXNodeSeqVector.size()];
			checkedOutXNodeSeqVector.copyInto(checkoutnodes);

			// Replace the original nodes by the checked-out ones
			for (i = 0; i < results.length; i++) {
				for (int j = 0; j < checkoutnodes.length; j++) {
					if (results[i].Name.equals(checkoutnodes[j].Name)) {
						results[i] = checkoutnodes[j];
					}
				}
			}

			DocDirEvent anEvent = null;
			// The event carries the whole results array, including documents that were not checked
			// out.
			anEvent = new DocDirEvent(this, results, 2);
			anEvent.setSubType(203);

			getDocumentModel().fireDocDirActionPerformed(anEvent);

			if ((checkoutnodes != null) && (checkoutnodes[0] != null)) {
				docCATlet.displayStatusBarMessage(successMsg);
			} else {
				docCATlet.displayStatusBarMessage(failMsg);
			}
		}
		// Every path that gets here fires the command event and returns false; only the
		// single-document view path returns true.
		fireCommandEvent(new CommandEvent(this, this, 1));
		DocumentCATlet.trace.println("Exiting ExpressCheckOutDocumentCommand::start()");
		return false;
	}


	/**
	 * @memo Finish the CheckInOut Command
	 * @param committed
	 *            a boolean value.
	 * @exception None
	 */
	protected void finishCommand(boolean committed) {
		DocumentCATlet.trace.println("Entering CheckInOutDocumentCommand::finishCommand()");
		// Nothing happens unless the view was confirmed; a directory that is missing and cannot be
		// created ends the method without copying or committing.
		if (committed) {
			File f = new File(cOInfo.getDirectory());
			if (!f.exists())
				if (!DocDirUtil.createNewDir(cOInfo.getDirectory()))
					return;
			try {

				ENOVIVaultDocument doc =
					VpmModel.getVaultSession().bindDocument(
                        getDocumentModel().getOctetSeqValue(((EnovigatorNode) cOInfo.getFileNode()).getNode(), "V_VaultDoc"));

				if (doc != null) {
					File targetFile = new File(cOInfo.getDirectory(), cOInfo.getFilename());
					// Make sure that the target directory exists
					File targetDir = new File(targetFile.getParent());
					if (targetFile == null || targetDir == null) {
						return;
					}
					if (targetDir.exists()) {
						doc.openRead();
						// Overwrites an existing file only when the user answered Yes to the
						// overwrite prompt.
						doc.copyToLocalFile(targetFile.getAbsolutePath(), checkOutState == YesSelection);
						doc.close();
					}
				}
			} catch (ENOVIVaultError vde) {
				cOInfo.setResult(0);
				vde.printStackTrace();
				CommonSupport.sendNonAckMessage(1, vde.getMessage());
			}
			//		Commit the checkOut
			if (cOInfo.getResult() == 1) {
				XNode[] take = new XNode[1];
				take[0] = cOInfo.getXNode();
				getDocumentModel().makeServerCall(take, "checkOut", "gen_iteration=FALSE");
			}
		}
		DocumentCATlet.trace.println("Exiting CheckInOutDocumentCommand::finishCommand()");
	}


	/**
	 * @memo Get the view panel
	 * @return a JPanel
	 * @exception None
	 */
	protected JPanel getViewPanel() {
		// Holds a view only after startCommand took the single-document path; otherwise it is
		// null.
		return chkOutView;
	}


	/**
	 * @memo Set some default values
	 * @exception None
	 */
	protected void setViewDefaults() {
		// Registers the document's vault with the CATlet before filling the view from cOInfo.
		docCATlet.addEnovVault(cOInfo.getVaultName(), cOInfo.getVaultHost());
		chkOutView.setInformation(cOInfo);
	}


	/**
	 * @memo Check if everything is ok
	 * @return a boolean value
	 * @exception None
	 */
	public boolean validateViewPanel() {
		DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentCommand::validateViewPanel()");
		boolean flag = validateDocumentCheckOut();
		DocumentCATlet.trace.println("Exiting ExpressCheckOutCommand::validateViewPanel()");
		return flag;
	}


	/**
	 * Takes the view's edited information as the new cOInfo, so that finishCommand uses the user's
	 * directory and file name.
	 */
	private boolean validateDocumentCheckOut() {
		// Validate locally: file availability, overwrite settings?
		CheckOutInformation chkInf = chkOutView.getInformation();
		File targetFile ;
		cOInfo = chkInf;
		// Documents whose original host contains SERVER, and user-controlled documents, pass
		// without local checks.
		if (chkInf.getOriginalHost().indexOf("SERVER") != -1) {
			return true;
		}
		if (!chkInf.isUserControlled()) {

			targetFile = new File(chkInf.getDirectory(), chkInf.getFilename());
			if ("".equals(targetFile.getPath())) {
				DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
				return false;
			}
			// An existing directory of that name is rejected; for an existing file the user
			// chooses: Yes and No both pass, Yes allows an overwrite in finishCommand, and Cancel
			// or any other answer fails.
			if (targetFile.exists()) {
				if (targetFile.isDirectory()) {
					DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] { targetFile.getPath()}));
					return false;
				}
				switch (DocDirUtil.sendAcceptMessageYesNoCancel(EnoviaLanguage.getEnoviaMessage("checkOutAcceptYNC", new String[] { targetFile.getPath(), yesLabel, noLabel, cancelLabel}))) {
					case YesSelection :
						checkOutState = YesSelection;
						return true;
					case NoSelection :
						checkOutState = NoSelection;
						return true;
					case CancelSelection :
						checkOutState = CancelSelection;
						return false;
					default :
						return false;
				}
			} else {
				// A missing directory is created here, and the result of creating it is the
				// validation result; an existing directory that cannot be written is rejected.
				File availableSpace = new File(chkInf.getDirectory());
				if (!availableSpace.exists()){
					return DocDirUtil.createNewDir(chkInf.getDirectory());
				}else{
					if (!availableSpace.canWrite()){
						DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
						return false;
					}
				}
			}
		}
		return true;
	}


	public void actionPerformed(ActionEvent e) {

		// The superclass handles the event first, then the browse button, OK and Cancel of the
		// common-directory dialog are handled here.
		super.actionPerformed(e);

		java.lang.Object source = e.getSource();
		if (source == bBrowse) {
			showFileDialog();
		}
		else if (cmdDlg != null && source == cmdDlg.OKButton) {
			cmdDlg.dispose();

			for(int i = 0 ; i < failedCheckoutInfo.size() ; i++){
				CheckOutInformation info = (CheckOutInformation) failedCheckoutInfo.elementAt(i);
				String selectedDir = tfFile.getText();
				// Appends a separator when the text does not already end with one: "/home/u/docs"
				// has its last '/' at 7 and 8 < 12, so it becomes "/home/u/docs/", while
				// "/home/u/docs/" gives 13 < 13, which is false, and stays the same.
				if((selectedDir.lastIndexOf(fileSeparator) + 1) < selectedDir.length())
					selectedDir = selectedDir + fileSeparator;

				info.setDirectory(selectedDir);
				// Every deferred document gets the same directory; if that directory cannot be
				// created, the document is skipped with no copy and no commit.
				if(new File(info.getDirectory()).exists() || DocDirUtil.createNewDir(info.getDirectory())){
					try {
						ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(((EnovigatorNode) info.getFileNode()).getNode(), "V_VaultDoc"));
						if(doc != null){
							//	The file has to be copied from the vault to the local file system.
							File targetFile = new File(info.getDirectory(), info.getFilename());
							// Make sure that the target directory exists
							File targetDir = new File(targetFile.getParent());
							if(targetFile == null || targetDir == null){
								return;
							}
							if(targetDir.exists()) {
								doc.openRead();
								doc.copyToLocalFile(targetFile.getAbsolutePath(), false);
								doc.close();
							}
						}
					} catch (ENOVIVaultError vde) {
						info.setResult(0);
						vde.printStackTrace();
						CommonSupport.sendNonAckMessage(1, vde.getMessage());
					}
					// Commit the checkOut!
					if (info.getResult() == 1) {
						XNode[] nodes = new XNode[1];
						nodes[0] = info.getXNode();
						XNode[] results2 = getDocumentModel().makeServerCall(nodes, "checkOut", "gen_iteration=FALSE", true);
						if (results2 != null && results2.length > 0) {
							checkedOutXNodeSeqVector.addElement(results2[0]);
						}
					}
				}
			}
		}
		else if (cmdDlg != null && source == cmdDlg.cancelButton) {
			// Cancel only closes the dialog, so deferred documents are neither copied nor checked
			// out.
			cmdDlg.dispose();
		}
	}



	/**
	 * Builds the dialog body: a label in row 0, one icon row per document in rows 2 to n+1, and a
	 * sub-panel in row 2n+1 with a label, the directory field and a browse button in columns 0, 1
	 * and 2; for n = 3 the documents use rows 2 to 4 and the sub-panel row 7.
	 */
	private CATJPanel createCheckOutDirPanel(Vector infoArray){
		if (infoArray == null) return null;

		CATJPanel centerPanel = new CATJPanel();

		CATJLabel infoLabel =  new CATJLabel(iMsg1);
		CATJLabel infoLabel2 = new CATJLabel(iMsg2);

		GridBagLayout gBgL = new GridBagLayout();
		centerPanel.setLayout(gBgL);

		// One constraints object is changed and reused for every component; setConstraints keeps
		// its own copy, so later changes do not affect components already placed.
		GridBagConstraints gBc = new GridBagConstraints();
		gBc.gridx = 0;
		gBc.gridy = 0;
		gBc.weightx = 0.0D;
		gBc.weighty = 0.0D;
		gBc.gridwidth = 1;
		gBc.gridheight =  1;
		gBc.insets = new Insets(4,4,4,4);
		gBc.anchor = GridBagConstraints.WEST;
		gBc.fill = GridBagConstraints.NONE;

		gBc.gridx = 0;
		gBc.gridy = 0;
		gBgL.setConstraints(infoLabel,gBc);
		centerPanel.add(infoLabel);

		for(int i = 0 ; i < infoArray.size() ; i++){
			XNode node = ((CheckOutInformation)infoArray.elementAt(i)).getXNode();
			//Main document Node
			gBc.gridy = i+2;
			ImageIcon imageIcon = new ImageIcon(image);
			// The row label is the name of the last node in the document's Nodes array.
			String nodeName = node.Nodes[node.Nodes.length -1].Name;
			CATJLabel tmpLabel = new CATJLabel(nodeName,imageIcon,SwingConstants.LEFT);
			gBgL.setConstraints(tmpLabel,gBc);
			centerPanel.add(tmpLabel);
		}


		int startRowSpace = (infoArray.size()*2);
		// Row with the common directory field and the browse button
		JPanel spacePanel = new JPanel();
		spacePanel.setLayout(gBgL);
		gBc.gridx = 0;
		gBc.gridy = startRowSpace+1;
		gBgL.setConstraints(spacePanel,gBc);
		centerPanel.add(spacePanel);

		gBc.gridx = 0;
		gBc.gridy = 0;
		gBgL.setConstraints(infoLabel2,gBc);
		spacePanel.add(infoLabel2);

		tfFile = new CATJTextField(15);
		// The field starts at the user's home directory; when the OS type ID is 2, the last
		// character of that path is replaced by the separator.
		String defdir = System.getProperty("user.home");
		if ( BrowserServices.get().getOSTypeID() == 2 ) {
			defdir =defdir.substring(0,defdir.length()-1)+fileSeparator;
		}
		tfFile.setText(defdir);
		gBc.gridx = 1;
		gBc.gridy = 0;
		gBc.fill = GridBagConstraints.HORIZONTAL;
		gBgL.setConstraints(tfFile,gBc);
		spacePanel.add(tfFile);

		bBrowse = new CATJOvalButton(EnoviaLanguage.getDocMessage("chinv_browse"));
		bBrowse.addActionListener(this);
		gBc.gridx = 2;
		gBc.gridy = 0;
		gBc.fill = GridBagConstraints.NONE;
		gBgL.setConstraints(bBrowse,gBc);
		spacePanel.add(bBrowse);

		int heightPerField = 25;
		int minHeight = 100;
		// The preferred height is 100 plus 25 per document; for example, four documents give 600
		// by 200.
		int computedHeight = minHeight + (heightPerField*infoArray.size());
		centerPanel.setPreferredSize(new Dimension(600,computedHeight));
		centerPanel.revalidate();
		centerPanel.repaint();
		return centerPanel;
	}



	/**
	 * Opens a directory chooser whose approved choice replaces the text in tfFile.
	 */
	private void showFileDialog() {
		DocDirUtil.trace.println("Entering CheckInView::showFileDialog()");
		javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();
		java.awt.Component tmplist[] = fileChooser.getComponents();

		// Removes and relabels child components of the chooser by fixed positions, so this depends
		// on the component order of the Swing chooser UI.
		if (tmplist != null && tmplist.length > 1) {
			javax.swing.JPanel panel1 = (javax.swing.JPanel) tmplist[1];

			java.awt.Component tmppanel1[] = panel1.getComponents();
			if (tmppanel1 != null && tmppanel1.length > 12) {
				panel1.remove(tmppanel1[11]);
				panel1.remove(tmppanel1[12]);
			}
			javax.swing.JPanel panel6 = (javax.swing.JPanel) tmplist[5];
			java.awt.Component tmppanel6[] = panel6.getComponents();
			javax.swing.JPanel panel = (javax.swing.JPanel) tmppanel6[1];
			java.awt.Component tmppanel[] = panel.getComponents();
			(((javax.swing.JLabel) tmppanel[0])).setText("Directory name:");
			panel.remove(tmppanel[2]);

			javax.swing.JPanel panel3 = (javax.swing.JPanel) tmppanel6[3];
			java.awt.Component tmppanel3[] = panel3.getComponents();
			panel3.remove(tmppanel3[3]);
		}

		// The chooser starts in the typed directory if it exists; an empty field on a system whose
		// separator is "/" falls back to the user's home directory.
		File initialTextFile = new File(tfFile.getText());
		if (initialTextFile.exists()) {
			fileChooser.setCurrentDirectory(initialTextFile);
		}

		if (tfFile.getText().length() == 0 && fileSeparator.equals("/")) {
			// if the text is empty and it is a unix system, then set the default file location to the user's home directory.
			initialTextFile = new File(System.getProperty("user.home"));
			if (initialTextFile.exists()) {
				fileChooser.setCurrentDirectory(initialTextFile);
			}
		}

		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_CHOOSE_DIRECTORY_TITLE"));
		fileChooser.setApproveButtonText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
		fileChooser.setApproveButtonMnemonic((EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC")).charAt(0));
		fileChooser.setApproveButtonToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));
		// An invisible CATletDialog serves as the parent of the chooser dialog.
		CATletDialog chooser = new ExpressCheckOutDocumentCommandClosure(this, CommonSupport.getMainFrame(), "Choose a Directory");
		chooser.setVisible(false);
		int returnVal = fileChooser.showDialog(chooser, null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			if (file != null) {
				// The field always ends with a separator; parent "/home/u" with name "docs" gives
				// "/home/u/docs/", and parent "/" gives "/docs/". The first setText is replaced at
				// once.
				tfFile.setText(file.getName());
				if (file.getParent().endsWith(fileSeparator)) {
					tfFile.setText(file.getParent() + file.getName()  + fileSeparator);
				} else {
					tfFile.setText(file.getParent() + fileSeparator + file.getName() + fileSeparator);
				}
				(tfFile).grabFocus();
			}
		}
		DocDirUtil.trace.println("Exiting CheckInView::showFileDialog()");
	}


}
