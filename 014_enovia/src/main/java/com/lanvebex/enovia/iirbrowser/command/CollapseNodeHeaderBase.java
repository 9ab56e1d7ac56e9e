package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.vpm.base.util.VpmNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for all headers that enable and disable collapse commands.
 */
public abstract class CollapseNodeHeaderBase extends CmdHeader implements EnovCATletEventListener
{
	protected Trace cmdTrace;
	/**
	* Constructor
    * disables this header and creates its Trace instance
	*/
  public CollapseNodeHeaderBase() {
    
    // The header starts disabled until a NEW_SELECTION event enables it.
    setEnabled( false );
    // createTraceInstance is abstract and is called here during construction, before any subclass
    // fields are initialised.
    cmdTrace = createTraceInstance();
    
  }

	/**
	* Interface method that assigns this command to an enovigator CATlet.
	* @param catlet the EnovigatorCatlet to which this command should be assigned
	*/
  public void setMasterCATlet( ICATlet catlet ) {	 
    // Listening is moved from the old master to the new one, so the header never stays registered
    // with a master it no longer has.
    if ( getMasterCATlet() != null )
      uninstallListener();
    
    super.setMasterCATlet( catlet );
    // installListener runs even when catlet is null; the cast or the call then fails, and the
    // subclass catches it.
    installListener();
  }
  
	/**
    * Interface method that cleans up this command: called when the header is replaced on the screen.
    * uninstalls this as an EnovCATletEventListener
    * @see ICATlet
    * @see CmdHeader
    */
  public void cleanup() {
    
    if ( getMasterCATlet() != null )
      uninstallListener();
    
    super.cleanup();
  }



  /**
    * added as a listener for 'new seletcion' events
    * enables this header if the selected EnovigatorNode has children and is expanded.
    * @param event the NEW_SELECTION event
    * @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent
    */
  public void handleEnovCATletEvent( EnovCATletEvent event ) {
    if ( com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent.NEW_SELECTION ==
	    event.getType() ) {
      cmdTrace.println( "CollapseNodeHeaderBase::handleEnovCATletEvent -- NEW_SELECTION",
	  3 );

      EnovigatorNode node = ( EnovigatorNode ) event.getNewValue();
      if ( node == null ) {
	setEnabled( false );
	return;
      }
      // This compares references with ==, so it matches only when getType returns the same string
      // instance as the literal.
      if ( node.getType() == "CONNECTION" ) {
	// There is no return here, so a connection node still reaches the isExpanded check below,
	// which overrides this value.
	setEnabled( false );
      }
      else if ( ( (DefaultMutableTreeNode) node ).getChildCount() <= 0 )
      {
	      setEnabled(false);
	      return;
      }

      // The node is cast to VpmNode, so a node of another kind throws ClassCastException here.
      setEnabled( ( (VpmNode)node ).isExpanded() );	     
    }

  }


  /**
    * abstract method that returns a Trace
    * @return Trace defined for this command
    */	
  protected abstract Trace createTraceInstance();


  /**
    * abstract method that installs this as an event listener
    * @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent
    * @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener
    */
  protected abstract void installListener();

  /**
    * abstract method that uninstalls this as an event listener
	* @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent
	* @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener   
    */
  protected abstract void uninstallListener();		
}
