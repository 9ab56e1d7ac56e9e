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
 * Enables the modification editor only when exactly one modification is selected and the
 * variability-space flag is set.
 */
public class VSModEditCmdHeader 
	extends 
		CmdHeader 
	implements 
		TreeSelectionListener 
{ 

    private final String TRACE = "VariabilitySpace";
    private Trace trace = Trace.getInstance( TRACE );
 
	public VSModEditCmdHeader() {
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
       // Starts disabled until a selection event arrives.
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
        TreePath [] tp=((CategoryCATlet)this.getMasterCATlet()).getSelectionPaths();
        if (VarCATlet.IS_IN_VS) {
            // With no selection, tp may be null and tp.length would throw; the type is checked
            // first only when IS_IN_VS is true.
            if ((((CategoryCATlet)this.getMasterCATlet()).getSelectedType() == CategoryCATlet.MOD) && (tp.length == 1)) {
                this.setEnabled(true);
            }
            else {
                this.setEnabled(false);
            }
        }
        else {
            this.setEnabled(false);
        }
    }
  
   
   /**
    * Prints out the string value, prefixed with a header name, if
    * tracing is active.
    */
   protected void tracePrint( String string ) {
       if (trace.getActive()) 
           trace.println(TRACE + "VSDisplayCatsCmdHeader: "+string);
   }
}
