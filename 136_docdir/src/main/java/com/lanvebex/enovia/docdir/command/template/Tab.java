/*
 * Holds one tab's name, its XNode and an ordered list of TemplateIcon entries, which are matched
 * by equality of their template XNode.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class Tab {
	private String tabName;
	private XNode tabXnode;
	private Vector templateLabelVector = new Vector();

	public Tab() {

	}

	public void setTabXNode(XNode xnode) {
		tabXnode = xnode;

	}

	public XNode getTabXNode() {
		return tabXnode;
	}

	public void setTabname(String tname) {
		tabName = tname;

	}

	public String getTabname() {
		return tabName;
	}

	public void addATemplateIcon(TemplateIcon aTemplateIcon) {
		templateLabelVector.addElement(aTemplateIcon);

	}

	/**
	 * Removes every icon whose template node equals the given icon's node. It returns false only
	 * when the list is empty, and true otherwise even if nothing matched.
	 */
	public boolean deleteATemplateIcon(TemplateIcon aTemplateIcon) {
		XNode xnode = aTemplateIcon.getTemplateXNode();
		int NoofIcons = templateLabelVector.size();
		if (NoofIcons < 1)
			return false;
		// walk backwards so removals do not shift the elements still to be checked
		for (int i = NoofIcons - 1; i >= 0; i--) {
			if (xnode.equals(((TemplateIcon) templateLabelVector.elementAt(i)).getTemplateXNode()))
				templateLabelVector.removeElementAt(i);

		}
		return true;
	}

	/**
	 * Returns the internal vector itself, so changes by the caller affect this tab; it returns
	 * null when empty.
	 */
	public Vector getTemplateIcons() {
		if (templateLabelVector.size() < 1)
			return null;
		return templateLabelVector;
	}

	/**
	 * Returns the first icon whose template node equals aTemplateNode, or null.
	 */
	public TemplateIcon getTemplateIcon(XNode aTemplateNode) {

		int NoofIcons = templateLabelVector.size();
		if (NoofIcons < 1)
			return null;
		TemplateIcon tempTemplateIcon;
		for (int i = 0; i < NoofIcons; i++) {
			tempTemplateIcon = (TemplateIcon) templateLabelVector.elementAt(i);
			if (aTemplateNode.equals(tempTemplateIcon.getTemplateXNode()))
				return tempTemplateIcon;

		}
		return null;
	}

}
