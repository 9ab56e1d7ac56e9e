/*
 * Supports document change management on the client. It recognizes document node types, writes a
 * status transition onto a node's document children, and sends the node to the document server
 * through "EDD_" commands. Failures are shown in a centered error dialog, and the lock owner of a
 * node can be read from its attributes. UpdateStatus calls makeServerCall, which wraps
 * callDocumentServer with a wait cursor and a timing trace. Messages from a failed server call
 * stay in the enovimsg field until UpdateStatus shows them and clears it. setRealObjName should be
 * called before a failure so that the dialog's first line names the object.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.InetAddress;

import javax.swing.WindowConstants;

import org.omg.CORBA.SystemException;

public class ChangeManagementDocUtil {
	/**
	 * Type names accepted by isDoc. The array is static but only the constructor fills it, so
	 * isDoc returns false for every node until an instance exists, because equals(null) is false.
	 */
	private static String[] doclist = new String[4];
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private String realobjname = "";
	private ENOVIMessage[] enovimsg = null;
	/**
	 * Upper-cased once at class load, while lockUser values are compared unchanged, so a
	 * lower-case lock owner never counts as the current user.
	 */
	private static final String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
	public static final int UNLOCKED = 0;
	public static final int LOCKED_BY_CURRUSER = 1;
	public static final int LOCKED_BY_DIFFUSER = 2;
	public static final int LOCK_ERROR = 3;
	public static final int LOCK_INFO_UNSUPPORTED = 100;

	public ChangeManagementDocUtil() {
		populatedoclist();
	}

	private void populatedoclist() {
		doclist[0] = "ENOVIA_VPMDocumentRevision";
		doclist[1] = "ENOVIA_VPMDocFile";
		doclist[2] = "ENOVIA_VPMTPFolderVersion";
		doclist[3] = "ENOVIA_VPMTOCVersion";
	}

	/**
	 * Appended to the first line of every failure message; it is empty until set.
	 */
	public void setRealObjName(String aName) {
		realobjname = aName;
	}

	public static boolean isDoc(XNode thisNode) {
		for (int i = 0; i < doclist.length; i++)
			if (thisNode.Type.equals(doclist[i]))
				return true;
		return false;

	}

	/**
	 * Each direct child of the document revision, folder version or TOC version type gets the
	 * transition through DocumentNode and replaces its old entry in Nodes. Then only the parent is
	 * sent, with a command picked by the parent's own type. The method returns false when the
	 * transition is null, when the parent is none of the four types (no call is made), or when the
	 * server call fails.
	 */
	public boolean UpdateStatus(XNode iXNode, String transition) {
		XNode[] tempNodes = null;
		if (transition == null) {
			System.out.println("Transition string not set");
			return false;
		}
		for (int i = 0; i < iXNode.Nodes.length; i++) {
			if (iXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision") || iXNode.Nodes[i].Type.equals("ENOVIA_VPMTPFolderVersion")
					|| iXNode.Nodes[i].Type.equals("ENOVIA_VPMTOCVersion")) {
				DocumentNode aDocumentNode = new DocumentNode(iXNode, iXNode.Nodes[i], "", "");
				aDocumentNode.setStringValue("transition", transition);
				iXNode.Nodes[i] = aDocumentNode.getNode();
			}
		}
		XNode[] createNodes = new XNode[1];
		createNodes[0] = iXNode;
		boolean bvalue = false;
		// A folder version sends "ChangeStatFolder". callDocumentServer upper-cases the first
		// letter, so "changeStatToc" becomes "EDD_ChangeStatToc".
		if (iXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
			bvalue = makeServerCall(createNodes, "ChangeStatFolder", "");
		else if (iXNode.Type.equals("ENOVIA_VPMTOCVersion"))
			bvalue = makeServerCall(createNodes, "changeStatToc", "");
		else if (iXNode.Type.equals("ENOVIA_VPMDocumentRevision") || iXNode.Type.equals("ENOVIA_VPMDocFile"))
			bvalue = makeServerCall(createNodes, "changeStatus", "");
		// The dialog lists the not-transitioned message followed by any server messages. Resetting
		// enovimsg keeps those messages out of a later failure's dialog.
		if (!bvalue) {
			String tempstr = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg") + " " + realobjname;
			String[] msg = new String[1];
			msg[0] = tempstr;
			System.out.println("ERROR IS " + tempstr);
			showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), convertENOVIMsgtoStrMsg(enovimsg));
			enovimsg = null;
			Exception e = new Exception(tempstr);
		}
		return bvalue;
	}

	/**
	 * Returns true only when the server hands back a non-empty node sequence. The finally block
	 * hides the cursor and logs the elapsed milliseconds on every path.
	 */
	public boolean makeServerCall(XNode[] iXNodes, String command, String flag) {
		XNode[] tempNodes = null;
		CommonSupport.showWaitingCursor();
		DocDirUtil.printXNodeSeq(iXNodes, "The XnodeSeq sent to " + command + " contains:");
		long startTime = System.currentTimeMillis();
		try {
			tempNodes = callDocumentServer(iXNodes, command, flag);
		} catch (SystemException s) {
			CommonSupport.hideWaitingCursor();
			String excp = EnoviaLanguage.DocumentDirectorRB.getString("excpnTag");
			String[] objmsg = new String[1];
			objmsg[0] = excp + " -  " + command;
			showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), objmsg);
			return false;
		} finally {
			CommonSupport.hideWaitingCursor();
			long endTime = System.currentTimeMillis();
			DocDirUtil.trace.println("----------->" + (endTime - startTime) + " milli seconds for server call:" + command);
		}
		if (tempNodes == null || tempNodes.length == 0) {
			System.out.println("The XnodeSeq received from server is NULL");
			return false;
		}
		DocDirUtil.printXNodeSeq(tempNodes, "The XnodeSeq received from " + command + " contains:");
		return true;
	}

	/**
	 * Command "sendTo" becomes "EDD_SendTo". The method returns null when the command is null or
	 * empty, when execute reports false, or when anything is thrown; every throwable is caught and
	 * printed.
	 */
	public XNode[] callDocumentServer(XNode[] node, String command, String flag) {
		XNode[] results = null;
		if (command == null || command.length() <= 0)
			return results;
		try {
			try {
				String firstletter = command.substring(0, 1).toUpperCase();
				command = firstletter + command.substring(1, command.length());
				ENOVIAppCommand ecmd = ENOVAppCommandFactory.createCommand("EDD_" + command);
				ecmd.setXNodeSeqParameter("iXNodeSeq", node);
				ecmd.setParameter("FlagString", flag);
				// Only the SendTo command also passes the local host name.
				if (command.equalsIgnoreCase("SendTo"))
					ecmd.setParameter("HostName", InetAddress.getLocalHost().getHostName());
				boolean result = ecmd.execute();
				ENOVIMessage[] companyReturnMsgs = ecmd.getMessages();
				if (!result) {
					System.out.println("Server returned false for command:EDD_" + command);
					// Messages are stored only on failure and only when non-empty, so otherwise
					// the field keeps whatever was stored before.
					if (companyReturnMsgs != null && companyReturnMsgs.length > 0)
						enovimsg = companyReturnMsgs;
				} else {
					System.out.println("Server returned true for command:EDD_" + command);
					if (companyReturnMsgs != null && companyReturnMsgs.length > 0)
						for (int i = 0; i < companyReturnMsgs.length; i++)
							System.out.println(companyReturnMsgs[i]);
					results = (XNode[])ecmd.getXNodeSeqResult("oXNodeSeq");

				}

			} catch (ENOVDefinitionAlreadyExistsException defex) {
				defex.printStackTrace();

			} catch (Exception ex) {
				ex.printStackTrace();

			} catch (Throwable th) {
				th.printStackTrace();

			}
		} catch (Throwable th) {

		}
		return results;
	}

	private void showErrorBox(Frame parent, String title, String[] msgs) {
		ErrorBoxforDocUtil eDialog = new ErrorBoxforDocUtil(parent, title, msgs);
		eDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		eDialog.pack();
		// Centers the dialog on screen: on a 1920-wide screen, a 400-wide dialog gets x = 960 -
		// 200 = 760.
		eDialog.setLocation(screenSize.width / 2 - eDialog.getSize().width / 2, screenSize.height / 2 - eDialog.getSize().height / 2);
		eDialog.show();
	}

	/**
	 * The result always has len + 1 entries: the not-transitioned message with realobjname, then
	 * each message text in order. Null input gives a one-entry array.
	 */
	private String[] convertENOVIMsgtoStrMsg(ENOVIMessage[] congimsg) {
		int len = 0;
		if (congimsg != null)
			len = congimsg.length;
		String[] str = new String[len + 1];
		str[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg") + " " + realobjname;
		for (int i = 0; i < len; i++)
			str[i + 1] = congimsg[i].getMessage();

		return str;

	}

	/**
	 * Runs VDPApplyTransition with the node and the transition name, and on a false result shows
	 * the server's messages. Any exception is printed and rethrown as an Error carrying the same
	 * message after the cursor is hidden.
	 */
	public boolean changeStatus(XNode iNode, String aCommand) {
		XNode[] oNode = null;
		boolean bresult = false;
		try {
			ENOVIAppCommand ecmd = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			ecmd.setXNodeParameter("Param0", iNode);
			ecmd.setParameter("Param1", aCommand);
			bresult = ecmd.execute();
			if (bresult)
				ecmd.getXNodeResult("Result");
			else {
				ENOVIMessage[] companyReturnMsgs = ecmd.getMessages();
				this.showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
						convertENOVIMsgtoStrMsg(companyReturnMsgs));
			}

			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			throw new Error(e.getMessage());

		}
		CommonSupport.hideWaitingCursor();
		return bresult;

	}

	/**
	 * LOCK_ERROR is returned for a null node and LOCK_INFO_UNSUPPORTED for an unlisted type. An
	 * empty lockUser gives UNLOCKED, and a match with the current user gives LOCKED_BY_CURRUSER.
	 * Anything else, including a null lockUser, gives LOCKED_BY_DIFFUSER. A DocFile is read under
	 * the DocumentRevision attribute type.
	 */
	public static int getLockStatus(XNode thisnode) {
		String lockuser = null;
		int ret = 0;
		if (thisnode == null)
			return LOCK_ERROR;

		if (thisnode.Type.equals("ENOVIA_VPMDocumentRevision"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMDocumentRevision"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMDocumentIteration"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentIteration", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMTPDocumentMaster"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMTPDocumentMaster", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMDocFile"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMTOCVersion"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMTOCVersion", thisnode);
		else if (thisnode.Type.equals("ENOVIA_VPMTOCMaster"))
			lockuser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMTOCMaster", thisnode);
		else
			ret = LOCK_INFO_UNSUPPORTED;

		if (ret == LOCK_INFO_UNSUPPORTED)
			return LOCK_INFO_UNSUPPORTED;
		else if (lockuser != null && lockuser.equals(""))
			return UNLOCKED;
		else if (currentUser.equals(lockuser))
			return LOCKED_BY_CURRUSER;
		else
			return LOCKED_BY_DIFFUSER;
	}

}
