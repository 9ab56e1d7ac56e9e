/*
 * Receives the node array taken from the clipboard by PasteCommand and creates one milestone per
 * node under each Program currently selected in the ProgramCATlet. With no program selected, it
 * shows a warning and creates nothing. On success the status bar reports the node count; if the
 * model raises ENOVGeneralException, a failure message is shown instead.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.PasteCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

/**
 * This class launches a paste operation, creating the pasted
 * milestones under each selected Program.
 */
public class ProgramPasteCommand extends PasteCommand
{
    static Class programClass;

    /**
     * The PasteCommand will send whatever was in the clipboard to this method.
     * Each node is created as a milestone under every selected program.
     */
    protected void sendXnodesToCatlet(XNode[] programs)
    {

    	ProgramCATlet catlet = (ProgramCATlet)getMasterCATlet();
        // The Program class is loaded by name on the first call and cached in the static field.
        Vector       copiedProgs = catlet.getSelection( programClass == null ? programClass=loadClass("com.lanvebex.enovia.variant.program.object.Program") : programClass );
        Program      newProg;

        if ( copiedProgs == null || copiedProgs.size() == 0 )
        {
            CommonSupport.sendNonAckMessage (
                                             0,
                                             VariantLanguage.getString(
                                                                       "PasteAvailWarning.Msg"));
            return;
        }

    	try
    	{
            ProgramModel model = catlet.getProgramModel();

            for( int i = 0; i < copiedProgs.size(); i++ )
            {
                newProg = (Program)copiedProgs.elementAt(i);
                
                // The loops nest, so with 2 programs selected and 3 nodes pasted, createMilestone
                // runs 6 times.
                for(int k = 0; k < programs.length; k++)
                {
        			model.createMilestone( newProg, programs[k]);
        		}	
                
            }
            
            // The count shown is programs.length, the number of pasted nodes, so in the 2-by-3
            // case the message shows 3.
            getMasterCATlet().displayStatusBarMessage (""+programs.length+" " +    
					                    	VariantLanguage.getString( "pasteOk" ));

    	}
    	catch(ENOVGeneralException ex)
    	{
        	CommonSupport.sendNonAckMessage (
                                             1, ex.getMessage());

        	getMasterCATlet().displayStatusBarMessage (VariantLanguage.getString ("pasteFail"));
       	
    	}

    }

    static Class loadClass( String name )
    {
      try
      {
        return( Class.forName( name ) );
      }
      catch(ClassNotFoundException e)
      {
        throw( new NoClassDefFoundError( e.getMessage() ) );
      }
    }

}
