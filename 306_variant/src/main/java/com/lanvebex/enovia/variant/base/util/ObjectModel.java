/*
 * Fetches a node structure by its raw UUID bytes through the "VDPGetXNode" server command and
 * returns it converted to its NLS form. The static getXNodeByUUID entry point routes every call
 * through one shared instance, created on first use by getInstance, and that instance runs the
 * command, reads its "Result" output and turns an empty or failed answer into null.
 */
package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

//--------------------------------------------------------------------------------------------------
// ObjectModel - Class for managing an ObjectModel structure
//--------------------------------------------------------------------------------------------------

public class ObjectModel
{
  // 
  //	Static service
  // 
  protected static ObjectModel instance = null;
  /**
   * Creates the shared instance on the first call and returns the same object on every later call.
   */
  static public ObjectModel getInstance ()
  {
  	if(instance==null)
  	{
  		instance = new ObjectModel ();
  	}
  	return instance;
  }

	static public NlsXNode getXNodeByUUID (byte[] iUuid)
	{
		return getInstance()._getXNodeByUUID (iUuid);
	}
 
  // 
  //	Implementation
  // 
	protected ObjectModel ()
  {
  }
  
	protected NlsXNode _getXNodeByUUID (byte[] iUuid)
	{
		XNode 	root 	= null;
		
		try 
		{
			// The UUID bytes travel as an octet list in "Param0", and the node structure is read
			// back from the "Result" output.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand ("VDPGetXNode");
			
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList (iUuid));
			((ENOVIBaseCommand)command).setParameter("Param1", "");
			
			boolean status = command.execute ();
			// On failure the command's messages are shown to the user in an error dialog and root
			// stays null.
			if (status)
				root = command.getXNodeResult ("Result");
			else
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
	 	
		} 
		catch(Exception ex) 
		{
		}
		
		// Null comes back when the command failed, when it threw before root was set, or when the
		// returned node has an empty Nodes array; only a non-empty result is converted.
		return  ((root!=null)&&(root.Nodes.length!=0)) ? root.convertToNlsXNode() : null;
	}
  
}
