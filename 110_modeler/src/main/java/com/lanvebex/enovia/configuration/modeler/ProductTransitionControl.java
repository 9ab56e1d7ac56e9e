package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringTransitionControls;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Promotion gate for Product objects: vetoes a transition when directly connected Product
 * Configurations are in states that block it.
 */
public class ProductTransitionControl implements ITeamEngineeringTransitionControls {

	/**
	 * Transition control on the Product business object: vetoes the transition
	 * when connected Product Configurations are in states not allowed for the
	 * next state.
	 * 
	 * @param context      the eMatrix <code>Context</code> object
	 * @param args         holds the following input arguments:
	 *                     objectId         - id of the Product being promoted 
	 *                     sNextState       - name of the next state
	 * @throws Exception if the operation fails
	 * @return an <code>int</code>  0 = no veto, 
	 *                              1 = veto. 
	 */
	public int runTransitionControl(Context context, String[] args) throws Exception
	{
		// Defaults to veto, and any exception also vetoes, so errors never let a transition
		// through.
		int returnOk = 1;
		
		try {
			
			String strObjectId   = args[0];
			String sNextState 	 = args[1];
			
			// When the next state is neither a Product Management nor an Obsolete state, this
			// stays empty and the where clause matches against an empty list.
			String sSuccesorStates = "";
			
			// Get Product Management states
			StringList slPMStates = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", "state_ProductManagement", false);
			// remove treatment of Obsolete
			slPMStates.remove("Obsolete");
			// get Obsolete States
			StringList slObsoleteStates = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", "state_Obsolete", false);
			
			// If Product Management -> check children in Preliminary or Inactive
			if(slPMStates.contains(sNextState)) {
				sSuccesorStates = "Preliminary,Inactive";
			}
			// If Obsolete -> check children in Preliminary or Active
			else if(slObsoleteStates.contains(sNextState)) {
				sSuccesorStates = "Preliminary,Active";
			}
			
			String busSelects = "current";
			
			String strCommand = "expand bus $1 recurse to 1 from select bus $2 where $3 select rel where $4 dump $5";
			// Matchlist splits the state list on ','; only Product Configuration policy children
			// one level down are considered.
			String strWhereExpand = "current matchlist '"+sSuccesorStates+"' ',' && policy == 'Product Configuration'";
			String strWhereConnection = "type == 'Product Configuration'";
			String strDelimiter = "|";

			String[] args2 = { strObjectId, busSelects, strWhereExpand, strWhereConnection, strDelimiter };
			String strResults = MqlUtil.mqlCommand(context, strCommand, args2);

			// Any output line means a blocking child exists; empty output means no veto.
			if (strResults.trim().length() != 0) {
				returnOk = 1;
			}
			else {
				returnOk = 0;
			}
		}
		catch (Exception e) {
			returnOk = 1;
		}

		return returnOk;
	} // end of Method 

}
