/*
 * Synchronizes the model's current node when it is a connection and the catlet reports its MML
 * information as NOT_CONNECTION_SYNCHRO. On success it recolors the node and its children and
 * repaints the tree view. start does all the work; the other lifecycle methods only trace. Every
 * start ends by firing a CommandEvent, whether or not anything was synchronized.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

import java.awt.Component;
import java.awt.Container;

import javax.swing.tree.TreeNode;

public class SynchronizeConnexionCommand extends Command
{
    /***************************************
    * The Trace
    */
    protected Trace cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    
    
    /***************************************
    * The constructor
    */
    public SynchronizeConnexionCommand()
    {
        cmdTrace.println("SynchronizeConnexionCommand::SynchronizeConnexionCommand",10);
    }
    
    public void setMasterCATlet( ICATlet catlet )
    {
        cmdTrace.println("SynchronizeConnexionCommand::setMasterCATlet( ICATlet catlet )",10);
        super.setMasterCATlet( catlet );
    }
    
    /**
     * Only traces; this command registers no listener, so there is nothing to remove.
     */
    public void cleanup()
    {
        cmdTrace.println("SynchronizeConnexionCommand::cleanup()",10);
    }
    
    public void initialize()
    {
        cmdTrace.println("SynchronizeConnexionCommand::initialize",10);
    }
    
    public void start()
    {
        cmdTrace.println("SynchronizeConnexionCommand::start",10);
        
        IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
        IIRBrowserModel model = catlet.getIIRBrowserModel();
        EnovigatorNode  curNode = model.getCurrentNode();
        cmdTrace.println( "Current node => " + curNode.getName(),10);
        // The MML string is fetched for every current node, even one that is not a connection.
        String mml = catlet.getMMLInformation(curNode);
        
        // compareTo(...) == 0 is an exact, case-sensitive match; any other MML value skips
        // synchronization.
        if (model.isConnection(curNode) && mml.compareTo("NOT_CONNECTION_SYNCHRO") == 0 )  {
            boolean  ret = model.synchronizeConnexion( curNode );
            cmdTrace.println( "Connexion " + (ret?"Synchronized":"Not synchronized"),10);
            if( ret )
            {
                // Only the node itself and its direct children are recolored; grandchildren keep
                // their color, and each child is cast to EnovigatorNode.
                TreeNode root = curNode;
                catlet.changeCodeColor(curNode);
                for(int i = 0; i < root.getChildCount();i++)
                    catlet.changeCodeColor((EnovigatorNode)root.getChildAt(i));
                // The view is cast to Container and Component, so the tree view implementation
                // must be an AWT component for invalidate and repaint to run.
                IIRBrowserTreeView treeView = catlet.getTreeView();

                ((Container)treeView).invalidate();
                ((Component) treeView).repaint();
            }
        }
        
        // Fired on every path through start, including when the node is not a connection or
        // synchronizeConnexion returned false.
        fireCommandEvent( new CommandEvent( this, this, 1 ) );
    }
    
    public boolean isDeletable()
    {
        return( false );
    }
    
    public void stop()
    {
        cmdTrace.println("SynchronizeConnexionCommand::stop",10);
    }
    
    public void suspend()
    {
        cmdTrace.println("SynchronizeConnexionCommand::suspend",10);
    }
    
    public void resume()
    {
        cmdTrace.println("SynchronizeConnexionCommand::resume",10);
    }

}
