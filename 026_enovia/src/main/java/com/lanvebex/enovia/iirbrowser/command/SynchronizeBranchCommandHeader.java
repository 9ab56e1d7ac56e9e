/*
 * Enables or disables a browser command according to the node the user has just selected in the
 * master catlet's tree. The header starts disabled and registers itself as an event listener on
 * its master catlet, which must be an IIRBrowserCATlet. It drops that registration before a new
 * master is set and on cleanup. Each NEW_SELECTION event recomputes the enabled state from the
 * node's position in the tree, the model's connection check, the catlet mode, the node type and
 * its UUID.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

import javax.swing.tree.DefaultMutableTreeNode;

public class SynchronizeBranchCommandHeader extends CmdHeader implements EnovCATletEventListener{
	
	 protected Trace		cmdTrace				= Trace.getInstance("IIRB_Command");

	public SynchronizeBranchCommandHeader() {
		super();
		cmdTrace.println("SynchronizeBranchCommandHeader::SynchronizeBranchCommandHeader", 10);
		
		// Stays disabled until a selection event enables it.
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet tlet) {
		cmdTrace.println("SynchronizeBranchCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
		// Unregisters from the previous master first, so that catlet stops sending events to this
		// header once it is replaced.
		if (getMasterCATlet() != null)
			uninstallListener();
		super.setMasterCATlet(tlet);
		installListener();
	}
	
	public void cleanup(){
		cmdTrace.println("SynchronizeBranchCommandHeader::cleanup()", 10);
		if (getMasterCATlet() != null)
			uninstallListener();
		super.cleanup();
	}
	
	protected void installListener(){
		cmdTrace.println("SynchronizeBranchCommandHeader::installListener", 10);
		// A failure here, such as a master that is not an IIRBrowserCATlet, is only traced, and
		// the command then never receives selection events.
		try{
			((IIRBrowserCATlet)getMasterCATlet()).addEnovCATletEventListener((EnovCATletEventListener) this);
		}
		catch (Exception e) {
			cmdTrace.println("- failed to add self as EnovCATletEvent listener",0);
			e.printStackTrace();
		}
	}
	
	protected void uninstallListener(){
		cmdTrace.println("SynchronizeBranchCommandHeader::uninstallListener", 10);
		try{
			((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener((EnovCATletEventListener) this);
		}
		catch(Exception e){
			cmdTrace.println("- failed to remove self as EnovCATletEvent listener",0);
			e.printStackTrace();
		}
	}
	
	public void handleEnovCATletEvent(EnovCATletEvent event){
		// Other event types are ignored and leave the current enabled state as it is.
		if (EnovCATletEvent.NEW_SELECTION == event.getType()) {
			cmdTrace.println("SynchronizeBranchCommandHeader::handleEnovCATletEvent",10);
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node;
			DefaultMutableTreeNode parent = (child == null) ? null : (DefaultMutableTreeNode) child.getParent();
			boolean 	rootSelected = false;
			boolean parentRootSelected = false;
			rootSelected = (node == null) ? false:node.isRoot();
			parentRootSelected = (parent == null) ? false :parent.isRoot();
			// A null selection, or a node whose parent is the tree root (a top-level child),
			// disables the command at once.
			if((node == null) || parentRootSelected)
			{
				setEnabled(false);
				return;
			}else{
				cmdTrace.println("*************branchheader***************");
				if(rootSelected)
					cmdTrace.println("root");
				else
					cmdTrace.println("notroot");
				
				if(parentRootSelected)
					cmdTrace.println("root");
				else
					cmdTrace.println("notroot");
				cmdTrace.println(node.getNode().Name);
				cmdTrace.println(node.getNode().Type);
				cmdTrace.println(node.getNode().DerivedType);
			}
			
			IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
			IIRBrowserModel model = catlet.getIIRBrowserModel();			
			// Only nodes the model does not report as connections, and only when the catlet mode
			// is 0, can enable the command.
			if(!(model.isConnection(node)) && (catlet.getMode() == 0))
			{
				cmdTrace.println(node.getName() +" is a connexion",10);
				String type = node.getType();
				EnovigatorNode parentEnovNode = (EnovigatorNode)node.getParent();
				// The node qualifies only if it has no parent or its parent is a connection in the
				// model.
				if(parentEnovNode == null || (model.isConnection(parentEnovNode)))
				{
					// For example, a node of type "PART" with a non-empty UUID under a connection
					// parent enables the command, while a "CONNECTOR" node or an empty UUID
					// disables it.
					if(!"CONNECTION".equals(type) && !"CONNECTOR".equals(type) && node.getNode().UUID.length!=0)
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
				else
				{
					setEnabled(false);
				}
			}
			else
			{
				cmdTrace.println(node.getName() +" is not a connexion",10);
				setEnabled(false);
			}
		}
	}
}
