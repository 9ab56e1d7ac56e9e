/*
 * Keeps a command header's enabled state in step with the selection in the IIRBrowserCATlet it is
 * attached to. setMasterCATlet moves the header's EnovCATletEvent registration from the old catlet
 * to the new one, and cleanup removes it. Each NEW_SELECTION event then recomputes enablement from
 * several inputs: the selected node, its parent, the model's connection test and the catlet mode.
 * The header starts disabled and stays so until such an event arrives.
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

public class SynchronizeBranchCommandHeader extends CmdHeader
    implements EnovCATletEventListener
{
    
    /********************************
    * The trace
    */
    protected Trace cmdTrace = Trace.getInstance( "IIRB_Command" );
    
    
    /*********************************
    * The Constructor.
    */
    public SynchronizeBranchCommandHeader()
    {
        cmdTrace.println("SynchronizeBranchCommandHeader::SynchronizeBranchCommandHeader",10);
        // Stays disabled until a selection event shows an eligible node.
        setEnabled( false );
    }
    
    public void setMasterCATlet(ICATlet catlet)
    {
        cmdTrace.println("SynchronizeBranchCommandHeader::setMasterCATlet( ICATlet catlet )",10);
        
        // Unregister from the outgoing catlet before it is replaced; this is skipped on first
        // attach, when no catlet is set yet.
        if( getMasterCATlet() != null )
        {
            uninstallListener();
        }
        
        super.setMasterCATlet( catlet );
        
        // Runs after super.setMasterCATlet so getMasterCATlet returns the new catlet. A null or
        // non-IIRBrowserCATlet argument makes the cast or call throw inside installListener, where
        // it is caught and traced rather than propagated.
        installListener();
    }
    
    public void cleanup()
    {
        cmdTrace.println("SynchronizeBranchCommandHeader::cleanup()",10);
        
        // Removal happens before super.cleanup, using the catlet still set at that point.
        if( getMasterCATlet() != null )
        {
            uninstallListener();
        }
        
        super.cleanup();
    }
    
    protected void installListener()
    {
        cmdTrace.println("SynchronizeBranchCommandHeader::installListener",10);
        // Failures are traced at level 0 and printed, not rethrown, so attaching a catlet never
        // fails because of listener registration.
        try
        {
            ((IIRBrowserCATlet)getMasterCATlet()).addEnovCATletEventListener( this );
        }
        catch( Exception ex )
        {
            cmdTrace.println("- failed to add self as EnovCATletEvent listener",0);
            ex.printStackTrace();
        }
    }
    
    protected void uninstallListener()
    {
        cmdTrace.println("SynchronizeBranchCommandHeader::uninstallListener",10);
        try
        {
            ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener( this );
        }
        catch( Exception ex )
        {
            cmdTrace.println("- failed to remove self as EnovCATletEvent listener",0);
            ex.printStackTrace();
        }
    }
    
    public void handleEnovCATletEvent( EnovCATletEvent event )
    {
        // Other event types leave the enabled state unchanged.
        if( EnovCATletEvent.NEW_SELECTION == event.getType() )
        {
            cmdTrace.println("SynchronizeBranchCommandHeader::handleEnovCATletEvent",10);
            boolean bRootNew = false;
            EnovigatorNode  rNode = (EnovigatorNode)event.getNewValue();
            // The selected node is treated as a Swing tree node so its parent and root status can
            // be read; a null selection leaves both flags false.
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)rNode;
            DefaultMutableTreeNode parentNode = null;
            if(treeNode != null){
                parentNode = (DefaultMutableTreeNode)treeNode.getParent();
                bRootNew = treeNode.isRoot();
            }
            boolean bRootParentNew = false;
            if(parentNode != null){
                bRootParentNew = parentNode.isRoot();
            }
            
            // A null selection, or a node whose parent is the tree root (a top-level node),
            // disables the command.
            if( rNode == null || bRootParentNew )
            {
                setEnabled( false );
            } else {
                // The lines below only trace the root flags and the node's Name, Type and
                // DerivedType fields.
                cmdTrace.println("*************branchheader***************");
                if(bRootNew)
                    cmdTrace.println("root");
                else
                    cmdTrace.println("notroot");
                
                if(bRootParentNew)
                    cmdTrace.println("root");
                else
                    cmdTrace.println("notroot");
                
                cmdTrace.println(rNode.getNode().Name);
                cmdTrace.println(rNode.getNode().Type);
                cmdTrace.println(rNode.getNode().DerivedType);
                
                IIRBrowserCATlet catlet =
                    (IIRBrowserCATlet)getMasterCATlet();
                
                IIRBrowserModel model = catlet.getIIRBrowserModel();
                // Reaching setEnabled(true) requires that the model does not report rNode as a
                // connection and that the catlet mode equals 0; any other case disables.
                if(!model.isConnection(rNode) && catlet.getMode() == 0)
                {
                    cmdTrace.println(rNode.getName() + " is a connexion", 10);
                    // parentType holds the selected node's own type, not its parent's.
                    String parentType = rNode.getType();
                    EnovigatorNode parent = (EnovigatorNode)((
                            DefaultMutableTreeNode)rNode).getParent();
                    // Example: a node two levels down whose parent the model reports as a
                    // connection, whose own type is neither CONNECTION nor CONNECTOR and whose
                    // UUID has at least one byte is enabled; if the parent is not a connection, or
                    // the UUID array is empty, it is disabled.
                    if (parent != null && !model.isConnection(parent))
                    {
                        setEnabled( false );
                    }
                    else if("CONNECTION".equals(parentType) || "CONNECTOR".equals(parentType) || rNode.getNode().UUID.length == 0)
                    {
                        setEnabled( false );
                    }
                    else
                        setEnabled( true );
                }
                else
                {
                    cmdTrace.println(rNode.getName() + " is not a connexion", 10);
                    setEnabled( false );
                }
            }
        }
    }
}
