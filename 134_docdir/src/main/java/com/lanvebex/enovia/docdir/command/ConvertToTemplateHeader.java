/*
 * Controls whether the convert-to-template command can be chosen, by listening for view-change
 * events from the DocumentCATlet. The header starts enabled once registered in setMasterCATlet.
 * Each event re-enables it unless the first selected node already carries a template flag, as
 * decided by checkIfTemplate. cleanup unregisters the listener and clears the CATlet reference.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ConvertToTemplateHeader extends CmdHeader implements DocDirViewChgEventListener {
	private boolean flag = false;
	private DocumentCATlet docCATlet = null;

	public void setMasterCATlet(ICATlet catlet) {
		DocumentCATlet.trace.println("Entering TemplateHeader::setMasterCATlet()");
		docCATlet = (DocumentCATlet)catlet;
		super.setMasterCATlet(catlet);
		docCATlet.addDocDirViewChgEventListener(this);
		// Starts enabled, unlike the multi-sheet header, because only a detected template turns it
		// off.
		setEnabled(true);
		DocumentCATlet.trace.println("Exiting TemplateHeader::setMasterCATlet()");
	}

	public void cleanup(){
		DocumentCATlet.trace.println("Entering TemplateHeader::cleanup()");
		// Must follow setMasterCATlet, since docCATlet is null until then and is null again
		// afterwards.
		docCATlet.removeDocDirViewChgEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println("Exiting TemplateHeader::cleanup()");
	}

	/**
	 * Only node[0] is checked. An empty or missing selection leaves the header enabled.
	 */
	public void docDirViewChanged(DocDirViewChgEvent e) {
		DocumentCATlet.trace.println("Entering ConvertToTemplateHeader::docDirViewChanged(DocDirViewChgEvent)");

		DocumentNode[] node = (DocumentNode[])e.getEventData();

		if (node != null && node.length > 0 && node[0] != null && checkIfTemplate(node[0].getXNode())){
			setEnabled(false);
		}else{
			setEnabled(true);
		}

		DocumentCATlet.trace.println("Exiting ConvertToTemplateHeader::docDirViewChanged()");
	}

		/**
		 * Returns true as soon as any child node has V508_IsTemplate equal to "TRUE" or "true";
		 * other spellings such as "True" count as false. A null XNode or a null child array also
		 * gives false.
		 */
		private boolean checkIfTemplate(XNode tempNode){
		String pV = null;

		if (tempNode == null)
			return false;

	 	for (int i=0;tempNode != null && tempNode.Nodes != null && i < tempNode.Nodes.length; i++){

			pV = DocDirUtil.getAttributeValue(tempNode.Nodes[i], "V508_IsTemplate");

			if ((pV != null) && ((pV.equals("TRUE")) || (pV.equals("true")))){
				return true;
			}
		}
	return false;
	}
}
