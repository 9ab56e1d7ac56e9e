package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Copies the current model node to the VPM clipboard as a QueryXNodeFlavor and registers this
 * command as the clipboard owner.
 */
public class CopyNodeCommand
	extends Command
	implements ClipboardOwner 
{
	protected Trace cmdTrace;
												  
	/**
	* Constructor
	*/
	public CopyNodeCommand(){
	  cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
	  cmdTrace.println( "CopyNodeCommand::LockDocumentCommand",
											  10 );
  }


	/**
	* Sets the master CATlet associated with this command
	*
	* @param lCATlet the ICATlet to use as a master
	*/
	public void setMasterCATlet( ICATlet lCATlet ){
	  cmdTrace.println( "CopyNodeCommand::setMasterCATlet( ICATlet catlet )",
					  10 );
	  super.setMasterCATlet( lCATlet );
	}


	/**
	* Cleans up this command
	*/
	public void cleanup(){
	  cmdTrace.println( "CopyNodeCommand::cleanup()",
					  10 );
  }

	/**
	* Initializes this command
	*/
	public void initialize(){
	  cmdTrace.println( "CopyCommand::initialize",
											10 );
  }


	/**
	* When this command is executed, it copies the current node of the model to the VPM clipboard.
	*
	*/
	public void start(){
	  cmdTrace.println( "CopyNodeCommand::start",
					  10 );
      // The current node is dereferenced without a null check, so having no current node throws
      // here.
      EnovigatorNode currentNode = ( (IIRBrowserCATlet)getMasterCATlet() ).getIIRBrowserModel ().getCurrentNode();

      cmdTrace.println( "Current node => "
		+ currentNode.getName(),
		10 );

      // Only VpmCorbaNode nodes are supported; any other node kind throws ClassCastException.
      XNode xnode = ((VpmCorbaNode)currentNode).getXNode();

      QueryXNodeFlavor qxn_flav = null;
      XNodeFlavor xnode_flav = null;
      NodeFlavor nflavs[] = null;
      // With no XNode the clipboard keeps its old contents, but the completion event is still
      // fired.
      if ( !(xnode == null) )
      {
          // Builds one NodeFlavor per entry in xnode.Nodes, keeping the same order.
          nflavs = new NodeFlavor [xnode.Nodes.length];
          for (int i=0; i<xnode.Nodes.length; i++)
          {
              Node curfatnode = xnode.Nodes[i];
              int io = curfatnode.UUID.length;
              byte crefOID[] = new byte [io];
              // The UUID bytes are copied into a new array, so the flavor does not share the CORBA
              // node's array.
              System.arraycopy(curfatnode.UUID, 0, crefOID, 0, io);
              // Name is passed in both the name argument and the last argument.
              nflavs[i] = new NodeFlavor(crefOID, curfatnode.Type, curfatnode.Name, curfatnode.Level, curfatnode.Name);
          }
          xnode_flav = new XNodeFlavor(xnode.Name, xnode.Type, nflavs);
          qxn_flav = new QueryXNodeFlavor( xnode_flav );
          VPMClipboard.clipboard.setContents( qxn_flav, this );
      }
      fireCommandEvent( new CommandEvent( this,
					  this,
					  1 ) );
  }

	/**
	* This command is not deletable.
	*/
	public boolean isDeletable() {
	  // The framework must not delete this command.
	  return false;
	}

  /**
   * Losing clipboard ownership needs no action here, since no state is held after copying.
   */
  public void lostOwnership( Clipboard clipboard,
			     Transferable contents ) {}


	/**
	* When this command is stopped, it prints debugging messages to the Trace associated with this
	* command.
	*
	*/
	public void stop(){
	  cmdTrace.println( "CopyNodeCommand::stop",
					  10 );

	}

	/**
	* When this command is suspended, it prints debugging messages to the Trace associated with this
	* command.
	*
	*/
	  public void suspend(){
	    cmdTrace.println( "CopyNodeCommand::suspend",
					  10 );
	}

	/**
	* When this command is resumed, it prints debugging messages to the Trace associated with this
	* command.
	*
	*/

	public void resume(){
	  cmdTrace.println( "CopyNodeCommand::resume",
					  10 );
	}

}
