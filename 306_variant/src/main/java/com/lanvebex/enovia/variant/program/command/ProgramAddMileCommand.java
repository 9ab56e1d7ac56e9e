/*
 * Creates a milestone under the program selected in the program catlet. subInitialize captures
 * that program and names the dialog after it, and getCreateTypes offers only ENOVIA_MILESTONE.
 * createObj checks the filled node and has the program model create the milestone under the
 * captured program.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ProgramAddMileCommand extends ProgramNewCommand {
	private Program program;

	public boolean subInitialize()
  {
		// Without a selected program the command stops with the wSelectProgram message.
		program = getProgramCATlet().getSelectionProgram();
		if (program == null) {
			stopCmdKey("wSelectProgram");
			return false;
		}

		setTitleKey("createMilestone", program.toString());
		return true;
	}

	protected String[] getCreateTypes()
  {
	  String[] types = new String[] {
		  "ENOVIA_MILESTONE"
	  };

		return types;
	}

  protected boolean createObj(XNode node) 
  {
    try 
    {		  
    	if (trace.getActive()) NodeUtilities.print(node,"AddMilestone XNode", ""); 
		    	
      if (program == null) {
        // should not happen
        System.out.println("ERROR! program object is null!");
        return false; // failed
      }                                                             
      // verify runs first, so a node it rejects never reaches createMilestone.
      Milestone.verify(node);
      getProgramModel().createMilestone(program, node);
      return true; 
    } 
    catch (ProgramException pe)
    {
      // Program errors are shown to the user as a message; any other exception is only printed,
      // and both cases return false.
      CommonSupport.sendNonAckMessage(1, ((ENOVGeneralException) pe).getMessage());
    }
    catch(Exception e)
    {
	 e.printStackTrace();
    }    
    return false;
  }

  protected String getGenObjName()
  {       
    return VariantLanguage.getString("milestone");
  }
}
