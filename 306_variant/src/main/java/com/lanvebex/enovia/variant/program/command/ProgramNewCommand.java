/*
 * Creates ENOVIA_PROGRAM objects through the create-object flow of CreateObjCommand, passing each
 * created node to the ProgramModel held by the ProgramCATlet. createObj reports success as a
 * boolean: a ProgramException is shown to the user as a message, any other exception is printed,
 * and both cases return false. Display strings come from ProgramCATlet, and the generic object
 * name comes from VariantLanguage.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Command that creates a new program in the program model.
 */
public class ProgramNewCommand extends CreateObjCommand {
	protected ProgramCATlet getProgramCATlet() {
		return (ProgramCATlet)getMasterCATlet();
	}
	
	protected ProgramModel getProgramModel() {
		return getProgramCATlet().getProgramModel();
	}
	
	public boolean subInitialize() {
        setTitleKey("createProgram");

		return true;
	}

	/**
	 * The only type this command offers for creation.
	 */
	protected String[] getCreateTypes() {
        return new String[] {"ENOVIA_PROGRAM"};
	}
	
	
	protected boolean createObj(XNode tNode) {
		try {
			getProgramModel().createProgram( tNode);

			return true;
		}   	catch (ProgramException ex ) {
	                CommonSupport.sendNonAckMessage(1, ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
       
		return false;
	}
	
	/**
	 * Left empty; the model object is created in createObj.
	 */
	public void okAction() throws VariantException{}

	public VariantCommandListener getCommandListener() 
	{
		return ((VarCATlet)getProgramCATlet()).getCommandListener();
	}
	
	/**
	 * Uses the plain lookup when arguments is null or empty, and the formatting lookup otherwise.
	 */
	public String getString(String key, String[] arguments) 
	{
		String retVal = null;
		if (arguments == null || arguments.length == 0)
			retVal = ProgramCATlet.getString(key);
		else
			retVal = ProgramCATlet.getString(key, arguments);
		return retVal;				  		
		
	}

	/**
	 * Implementation of getGenObjName from CreateObjCommand.
	 * @see com.lanvebex.enovia.variant.base.command.CreateObjCommand#getGenObjName()
	 */
	protected String getGenObjName ()
	{
		return VariantLanguage.getString("program");
	}

}
