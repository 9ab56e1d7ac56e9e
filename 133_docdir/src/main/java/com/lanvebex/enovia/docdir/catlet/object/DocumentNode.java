/*
 * Wraps a server XNode, an array of Node entries, as a tree node whose EnovigatorNode base is
 * built from one chosen Node. It adds display-type strings, three optional parent links
 * (associated, hierarchical, external) whose is-methods report whether the parent is set, and type
 * tests for TOC, folder, sheet and CATIA data. The lock, name and status methods pick a sub-node:
 * Nodes[0] as the master, or Nodes[1] when a node that is not a revision has more than two Nodes.
 * They wrap that sub-node in a temporary DocumentNode to read its attributes. Lock state comes
 * back as "locked", "other_locked" or "unlocked".
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.ImageIcon;

/**
 * This class encapsulates an XNode to be exploited in EnovigatorManager.
 */
public class DocumentNode extends EnovigatorNode implements com.lanvebex.vpm.interfaces.ENOVITreeNode {
	/**
	 * Several methods read Nodes[0] as the master and Nodes[1] as the version; reset sets this
	 * field to null.
	 */
	private XNode xnode_;

	private String displayNodeType_;

	private String childDisplayNodeType_;

	private String _displayRootType;

	private XNode _associatedLinkParentXNode;

	private XNode _hierarchicalLinkParentXNode = null;

	private XNode _hierarchicalLinkChildXNode = null;

	private XNode _externalLinkParentXNode;

	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private int showLinkInfo = 0;

	public DocumentNode(XNode xnode, Node node, String displayNodeType, String childDisplayNodeType) {
		// The base node comes from the given Node, while xnode may hold several Nodes; getType and
		// getValue read from that base node.
		super(node);
		xnode_ = xnode;
		displayNodeType_ = displayNodeType;
		childDisplayNodeType_ = childDisplayNodeType;
	}

	public XNode getXNode() {
		return xnode_;
	}

	public void setDisplayNodeType(String displayNodeType) {
		displayNodeType_ = displayNodeType;
	}

	public String getDisplayNodeType() {
		return displayNodeType_;
	}

	public void setChildDisplayNodeType(String childDisplayNodeType) {
		childDisplayNodeType_ = childDisplayNodeType;
	}

	public String getChildDisplayNodeType() {
		return childDisplayNodeType_;
	}

	public void setDisplayRootType(String displayRootType) {
		_displayRootType = displayRootType;
	}

	public String getDisplayRootType() {
		return _displayRootType;
	}

	/* Follow links */
	public void setAssociatedLinkParentXNode(XNode parentXNode) {
		_associatedLinkParentXNode = parentXNode;
	}

	public XNode getAssociatedLinkParentXNode() {
		return _associatedLinkParentXNode;
	}

	/**
	 * True only after a non-null associated parent has been set.
	 */
	public boolean isAssociatedLink() {
		if (_associatedLinkParentXNode == null)
			return false;
		return true;
	}

	public void setHierarchicalLinkParentXNode(XNode parentXNode) {
		_hierarchicalLinkParentXNode = parentXNode;
	}

	public XNode getHierarchicalLinkParentXNode() {
		return _hierarchicalLinkParentXNode;
	}

	public boolean isHierarchicalLink() {
		if (_hierarchicalLinkParentXNode == null)
			return false;
		return true;
	}

	public void setHierarchicalLinkChildXNode(XNode childXNode) {
		_hierarchicalLinkChildXNode = childXNode;

	}

	public XNode getHierarchicalLinkChildXNode() {
		return _hierarchicalLinkChildXNode;
	}

	public void setExternalLinkParentXNode(XNode parentXNode) {
		_externalLinkParentXNode = parentXNode;
	}

	public XNode getExternalLinkParentXNode() {
		return _externalLinkParentXNode;
	}

	public boolean isExternalLink() {
		if (_externalLinkParentXNode == null)
			return false;
		return true;
	}

	/**
	 * TRUE if this represents an XNode of type TOC
	 *
	 * @return boolean.
	 */
	public boolean isTOC() {
		if (xnode_ == null)
			return false;

		// A folder version counts as a TOC when its second Node's DerivedType is the TOC version
		// type; a folder version with only one Node is never a TOC, and every other type is judged
		// by this node's own type.
		if (xnode_.Type.equals("ENOVIA_VPMTPFolderVersion")) {
			if (xnode_.Nodes.length > 1 && xnode_.Nodes[1].DerivedType.equals("ENOVIA_VPMTOCVersion"))
				return true;
			else
				return false;
		} else {
			if (getType().equals("ENOVIA_VPMTOCVersion"))
				return true;
			else
				return false;
		}
	}

	public boolean isFolder() {
		if (xnode_ == null)
			return false;
		// True for the folder version and folder master types.
		if (xnode_.Type.equals("ENOVIA_VPMTPFolderVersion") || xnode_.Type.equals("ENOVIA_VPMTPFolderMaster")
				|| xnode_.Type.equals("ENOVIA_VPMTPFolderVersion") || xnode_.Type.equals("ENOVIA_VPMTPFolderVersion"))
			return true;
		return false;
	}

	public boolean isSheet() {
		// Only revisions are checked: V507_SheetNum is read from a node built on Nodes[0], so "3"
		// gives true, while "0" or an empty value gives false; a non-numeric value makes the
		// Integer constructor throw NumberFormatException.
		if (!getType().equals("ENOVIA_VPMDocumentRevision"))
			return false;
		if (this.xnode_ != null) {
			EnovigatorNode version = new DocumentNode(this.getXNode(), this.getXNode().Nodes[0], "", "");
			if (version != null) {

				String sheetNum = version.getValue("V507_SheetNum");
				if (sheetNum != null && !sheetNum.equals("")) {
					int sheetNumInt = new Integer(sheetNum).intValue();
					if (sheetNumInt > 0)
						return true;
					else
						return false;
				} else
					return false;
			}
		}
		return false;
	}

	// is this an orphan node ??
	public boolean isOrphan() {
		// Orphan means there is no parent, or the parent is not a TOC; the parent must be a
		// DocumentNode for the cast.
		if (this.getParent() == null)
			return true;
		if (((DocumentNode) this.getParent()).isTOC())
			return false;
		else
			return true;
	}

	public boolean isCATIA() {
		boolean isCATIA = false;
		try {
			// Compares this node's V_type with the localized CAD3DType value; any exception is
			// printed and the result is false.
			String cadType = EnoviaLanguage.DocumentDirectorRB.getString("CAD3DType");
			String type = "";
			if (cadType != null) {
				type = getStringValue("V_type");
				if (cadType.equals(type)) {
					isCATIA = true;
				}
			} else {

				System.out.println("null entry at during read of CAD Type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCATIA;
	}

	public void setShowLinkInfo(int iInfo) {
		showLinkInfo = iInfo;
	}

	public int getShowLinkInfo() {
		return showLinkInfo;
	}

	public int getStdPartLockStatus() {
		// Returns 0 for unlocked, 1 for locked by the current user and 2 for locked by someone
		// else; only standard-part versions are checked, and a missing lockUser attribute on
		// Nodes[0] gives 0.
		String doc_type = "ENOVIA_ENOVStdPartVersion";
		XNode curxnode = this.xnode_;
		if (curxnode.Type.equals(doc_type)) {
			// find the lockUser attribute on the main version node
			Node mNode = curxnode.Nodes[0];
			for (int i = 0; i < mNode.AttributeList.length; i++) {
				ProductAttribute pa = mNode.AttributeList[i];
				if (pa.Name.equals("lockUser")) {
					String userName = VpmUtilities.convertAnyToString(pa.Value);
					String currentUserName = ServerAuthenticationServices.getUserNameFromClientID(CommonSupport
							.getClientId());

					if (userName == null || userName.equals("")) {// not locked
						return 0;
					}
					// User names are compared without regard to case, using the name found for the
					// current client ID.
					if (userName.equalsIgnoreCase(currentUserName)) {// I am the owner
						return 1;
					}
					// else locked by other
					return 2;
				}
			}
		}
		return 0; // not locked
	}

	public String getLockType(LogonEvent event) {
		DocumentNode vnode = this;

		XNode xnode = vnode.getXNode();
		String type = null;

		String doc_type = "ENOVIA_ENOVStdPartVersion";
		XNode curxnode = this.xnode_;
		// Standard parts use the lockUser attribute; other types read the is_locked and my_lock
		// flags.
		if (curxnode.Type.equals(doc_type)) {
			int lockStatus = getStdPartLockStatus();
			if (lockStatus == 1)
				return "locked";

			else if (lockStatus == 2)
				return "other_locked";
			else
				return "unlocked";
		}

		// For a non-revision node with more than two Nodes, the flags are read from Nodes[1]; with
		// three Nodes, for example, Nodes[1] is used.
		if (!((EnovigatorNode) vnode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
			Node[] children = xnode.Nodes;
			if (children.length > 2) {
				vnode = new DocumentNode(vnode.getXNode(), vnode.getXNode().Nodes[1], "", "");
			}
		}

		type = vnode.getStringValue("is_locked");
		String myLockStr = vnode.getStringValue("my_lock");

		boolean fileLocked = false;

		// Only "1" sets a flag; is_locked "1" with my_lock "0" gives "other_locked", and is_locked
		// "0" gives "unlocked" whatever my_lock holds.
		if (type.equals("1")) {
			fileLocked = true;
		}

		boolean myLock = false;
		if (myLockStr.equals("1")) {
			myLock = true;
		}

		if (fileLocked) {
			if (myLock == true) {
				return "locked";
			} else {
				return "other_locked";
			}

		} else {
			return "unlocked";
		}
	}

	public String getLongName() {
		DocumentNode vnode = (DocumentNode) this;

		XNode xnode = vnode.getXNode();

		// When an XNode is present, its Name is returned; otherwise the result joins the master's
		// V_ID and the version's V_version with a space.
		if (xnode_ != null)
			return xnode_.Name;
		if (!((EnovigatorNode) vnode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
			Node[] children = xnode.Nodes;
			if (children.length > 2) {
				vnode = new DocumentNode(vnode.getXNode(), vnode.getXNode().Nodes[1], "", "");
			}
		}
		DocumentNode master = new DocumentNode(vnode.getXNode(), vnode.getXNode().Nodes[0], "", "");
		String docId = master.getValue("V_ID");
		String docVersion = vnode.getValue("V_version");
		docId += " " + docVersion;

		return docId;
	}

	public String getConfigTitleName() {

		DocumentNode vnode = this;

		XNode xnode = vnode.getXNode();

		if (!((EnovigatorNode) vnode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
			Node[] children = xnode.Nodes;
			if (children.length > 2) {
				vnode = new DocumentNode(vnode.getXNode(), vnode.getXNode().Nodes[1], "", "");
			}
		}
		// Reads V_status from the node chosen by the same Nodes[1] rule as getLockType.
		return vnode.getValue("V_status");
	}

	public ImageIcon getThumbNail() {

		return null;
	}

	public void reset() {
		// After a reset, isTOC and isFolder return false.
		xnode_ = null;
	}

	public void setXNode(XNode xnode) {
		xnode_ = xnode;
	}

	public boolean isLightXNode() {
		// Always false, and isPastable always returns true.
		return false;
	}

	public void setIsLightXNode(boolean isLightXNode) {
		boolean a_tmp = isLightXNode;
		return;
	}

	public void computePastability() {
	}

	public boolean isPastable() {

		return true;
	}

}
