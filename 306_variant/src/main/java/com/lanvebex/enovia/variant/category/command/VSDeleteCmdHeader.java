package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Enables the delete command only while the catlet's tree selection is a variability space, a
 * modification or a configuration handler; the master catlet must be a CategoryCATlet.
 */
public class VSDeleteCmdHeader extends CmdHeader implements TreeSelectionListener { 
    
    private final String TRACE = "VariabilitySpace";
    private Trace trace = Trace.getInstance( TRACE );
 
	public VSDeleteCmdHeader() {
		super();		
	}
	
   
    /**
     * Attaches a catlet to this header and disables the command by default.
     * @param tlet The catlet that this command header should be attached to.
     */
   public void setMasterCATlet( ICATlet tlet ) {
       super.setMasterCATlet( tlet );
       ((CategoryCATlet)tlet).addTreeSelectionListener( this );
       tracePrint( ".setMasterCATlet()-added to catlet tree selection listener list." );
       // Starts disabled until the first selection event arrives, so the command cannot run with
       // nothing selected.
       this.setEnabled(false);
       tracePrint( ".setMasterCATlet()-by default the command is disabled." );
       
   }
   
    /**
     * Removes this header from the catlet's tree selection listeners.
     */
   public void cleanup() {
       ((CategoryCATlet)this.getMasterCATlet()).removeTreeSelectionListener( this );
       tracePrint( ".cleanup()-removed from catlet tree selection listener list." );
   }
   
  public void valueChanged(TreeSelectionEvent e) {
        tracePrint( ".valueChanged()" );
        // Only the type reported by the catlet is checked, not how many nodes are selected.
        int type = ((CategoryCATlet)this.getMasterCATlet()).getSelectedType();
        if ((type == CategoryCATlet.VS) || 
        	(type == CategoryCATlet.MOD) || 
        	(type == CategoryCATlet.CH) 
        ) {
            this.setEnabled(true);
        }else{
        	this.setEnabled(false);	
        }
   }
    
   
   /**
    * Prints out the string value, prefixed with the class name, if
    * tracing is active.
    */
   protected void tracePrint( String string ) {
       if (trace.getActive()) 
           trace.println(TRACE + "VSDeleteCmdHeader:" + string);
   }
}
