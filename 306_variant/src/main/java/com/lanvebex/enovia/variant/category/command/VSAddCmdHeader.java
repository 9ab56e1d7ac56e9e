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
 * <b>DESCRIPTION :</b><br> Command header for the config handler creation
 * command. It is initially disabled and is enabled only when exactly one
 * variability space is selected in the tree.
 *
 */
public class VSAddCmdHeader extends CmdHeader implements TreeSelectionListener {

    private final String TRACE = "VariabilitySpace";
//--> Trace		
private Trace trace = Trace.getInstance("VariabilitySpace");
  
  ///////////////////////////////////////////////////////////////
  /**
	 * @param catlet ICATlet
	 */
    public void setMasterCATlet( ICATlet catlet )
    {
        super.setMasterCATlet( catlet );
        ( ( CategoryCATlet )catlet ).addTreeSelectionListener( this );
        tracePrint(".setMasterCATlet()-added to catlet tree selection listener list.");

        // The header starts disabled until a tree selection event reports a suitable selection.
        this.setEnabled( false );
        tracePrint(".setMasterCATlet()-by default the command is disabled.");
    }

    /**
	 * Remove the CmdHeader as a listener of variability tree
	 */
    public void cleanup()
    {
        ( ( CategoryCATlet )getMasterCATlet() ).removeTreeSelectionListener( this );
        tracePrint(".cleanup()-removed from catlet tree selection listener list.");
    }

    /**
     * Enables the command header only when a single variability space is selected
     */
    public void valueChanged( TreeSelectionEvent e )
    {
        tracePrint(".valueChanged()");
        TreePath[] paths = ( ( CategoryCATlet )getMasterCATlet() ).getSelectionPaths();
        // When IS_IN_VS is false the header stays disabled whatever is selected.
        if( VarCATlet.IS_IN_VS )
        {
            CategoryCATlet catlet = ( CategoryCATlet )this.getMasterCATlet();
                // It is enabled only for exactly one selected path whose selected type is VS;
                // multiple selections disable it even if all of them are variability spaces.
                if( catlet.getSelectedType() == CategoryCATlet.VS
                        && paths != null && paths.length == 1 )
            {
                this.setEnabled( true );
            }
            else
            {
                this.setEnabled( false );
            }
        }
        else
        {
            this.setEnabled( false );
        }
    }

    /**
	 * For debugging purpose
	 */
    protected void tracePrint( String s ) {
        // The message is built only when tracing is active, which avoids string concatenation on
        // every selection change.
        if (trace.getActive())
          trace.println( "VariabilitySpace" + " VSAddCmdHeader:" + s);
    }
}
