package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * CmdHeader class to Edit a CH node.
 */
public class VSCHEditCmdHeader extends CmdHeader implements TreeSelectionListener
{
    private final String TRACE = "VariabilitySpace";
    private Trace trace = Trace.getInstance(TRACE);
	 
    /**
     * Fulls up internally command data from specified port.
     */
    public void setMasterCATlet(ICATlet port)
    {
		// get the tree from the port to add listeners
    	super.setMasterCATlet(port);
    	// The port must be a CategoryCATlet, or this cast throws ClassCastException.
    	CategoryCATlet myPort = (CategoryCATlet)port;
    	myPort.addTreeSelectionListener(this);
    	tracePrint(".setMasterCATlet()-added to catlet tree selection listener list.");
		// The command starts disabled and is enabled only by a later selection change.
		setEnabled(false);
		tracePrint(".setMasterCATlet()-by default the command is disabled.");
    }
    /**
     * Removes command data from specified port.
     */
    public void cleanup()
    {
		// get the tree from the port to remove listeners
		CategoryCATlet myPort = (CategoryCATlet)getMasterCATlet();
		// Removing the listener is required so a discarded header no longer receives tree
		// selection events.
		myPort.removeTreeSelectionListener(this);
		tracePrint(".cleanup()-removed from catlet tree selection listener list.");
    }

    /**
     * Listens the ConfigTree selection and enable/disable command
     * accordingly.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
	tracePrint(".valueChanged()");
	// get the Category catlet 
	CategoryCATlet myPort = (CategoryCATlet)getMasterCATlet();    
	// The selection paths are read from the catlet rather than from the event, so the check uses
	// the full current selection.
	TreePath selections[] = myPort.getSelectionPaths();
	// Depending on the state and number of selections,
	// enable or disable the command
	if(VarCATlet.IS_IN_VS == true)
	{	
		// Enabled only in variability-space mode, with exactly one node selected and that node a
		// CH.
		if( myPort.getSelectedType() == CategoryCATlet.CH && selections.length == 1 ){
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}	
	}else{
		setEnabled(false);
	}

    }

	/**
	 * The trace text is built only when tracing is active.
	 */
	protected void tracePrint(String msg)
    {
		if(trace.getActive()){
			trace.println("VariabilitySpace VSCHEditCmdHeader:" + msg);
		}		
    }

}
