package com.lanvebex.enovia.modeler.state;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * Interface for Investigation Request state transitions in the ECM system.
 * Defines the operations required to transition an Investigation Request between states.
 * 
 * <p>This interface provides access to state transition information including origin and target states,
 * as well as methods to perform the transition.</p>
 */
public interface IXInvestigationRequestTransition {

	/**
	 * Gets the origin state of the transition.
	 * 
	 * @return The origin state
	 */
	public InvestigationRequestBusinessState getOriginState();
	
	/**
	 * Gets the target state of the transition.
	 * 
	 * @return The target state
	 */
	public InvestigationRequestBusinessState getTargetState();
	
	/**
	 * Gets the attribute list for the transition.
	 * 
	 * @return The attribute list
	 */
	public AttributeList getAttributeList();
	
	/**
	 * Sets the attribute list for the transition.
	 * 
	 * @param attrList The attribute list to set
	 */
	public void setAttributeList(AttributeList attrList);
	
	/**
	 * Performs the state transition.
	 * 
	 * @param context User context
	 * @throws Exception If the transition cannot be performed
	 */
	public void performStateTransition(Context context) throws Exception;
	
}
