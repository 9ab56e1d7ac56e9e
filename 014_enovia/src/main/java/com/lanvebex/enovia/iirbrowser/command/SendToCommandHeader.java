/*
 * Builds the data sources for a send-to command from the nodes selected in the IIRBrowser tree
 * view, one EnovDataSource per selected node, in selection order. The header enables itself at
 * construction and returns null for both its toolbar and menu representations.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;

public class SendToCommandHeader extends SendToEditorCommandHeader
{
	protected Trace		cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	
    /**
     * Sets the enabled to be true
     */
	public SendToCommandHeader()
	{
		super();
		cmdTrace.println("SendToCommandHeader::SendToCommandHeader", 10);
		setEnabled(true);
	} // end constructor
	
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
	} // end setMasterCATlet()
	
	public void cleanup()
	{
		super.cleanup();
	} // end cleanup()

	public CmdRep createToolbarRep(Container toolBarContainer)
	{
		return(null);
	} // end createToolbarRep()

	public CmdRep createMenuRep(Container menuBarContainer)
	{
		return(null);
	} // end createMenuRep()


    /**
     * Get data sources corresponding to the nodes in the tree that are
     * currently selected
     * @return array of EnovDataSource instances corresponding to selected nodes
     */
	public EnovDataSource[] getSelectedDocuments()
	{
		cmdTrace.println("Entering SendToCommandHeader::getSelectedDocuments()");
		// The master CATlet must be an IIRBrowserCATlet, or this cast throws a ClassCastException.
		EnovigatorNode selectedNodes[] = ((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getSelectedNodes();
                EnovDataSource array[];

		// A null selection yields an empty array, so callers never receive null.
		if (selectedNodes != null)
		{
				int ii;
				int length = selectedNodes.length;
				// The result matches the selection index for index; for example, three selected
				// nodes give three data sources.
				array = new EnovDataSource[length];

                for (ii=0;ii<length;ii++)
                {
                        // Each selected node must be a VpmCorbaNode for this cast to succeed.
                        XNode node = ((VpmCorbaNode)selectedNodes[ii]).getXNode();
                        // A node without an XNode still gets a data source, with all null fields,
                        // so no slot in the array stays null.
                        if (node!=null)
							 array[ii] = new EnovDataSource(node, (Object)null, node.Type);
                        else
                                array[ii] = new EnovDataSource(null, (Object)null, (String)null);
                }
		}
		else
            array = new EnovDataSource[0];

		cmdTrace.println("Leaving SendToCommandHeader::getSelectedDocuments()");
                return array;
	} // end getSelectedDocuments()
} // end class SendToCommandHeader
