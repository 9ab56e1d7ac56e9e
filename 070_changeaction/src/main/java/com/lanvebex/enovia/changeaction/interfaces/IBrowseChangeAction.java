package com.lanvebex.enovia.changeaction.interfaces;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Read-only view of a change action returned by a query.
 */
@Deprecated
public interface IBrowseChangeAction
{


	//--------------------------------------------------------------------------------
	//! IDs
	String getM1Id();

	/**
	 * The physical id is kept separate from the M1 id above; callers should not treat the two as
	 * interchangeable.
	 */
	String getPhysicalId();

	//--------------------------------------------------------------------------------
	//! Identification
	String getType();

	String getName();

	String getPolicy();

	String getCurrent();

	//--------------------------------------------------------------------------------
	//! Organization
	String getOrganization();

	String getProject();

	//--------------------------------------------------------------------------------
	//! People
	String getOwner();

	String getOriginator();

	//--------------------------------------------------------------------------------
	//! Attributes
	String getDescription();

	/**
	 * Originated and modified dates are returned as Date objects, not as the raw strings used by
	 * the other identification getters.
	 */
	Date getOriginatedDate();

	Date getModifiedDate();

	/**
	 * A primitive boolean, so an implementation must settle on a value even when the hold state
	 * was not selected.
	 */
	boolean getOnHoldStatus();

	Date getDueDate();

	String getSeverity();

	//--------------------------------------------------------------------------------
	//! MCO
	/**
	 * @return id of the governing CO
	 */
	String getGoverningCoId();

	/**
	 * @return name of the governing CO
	 */
	String getGoverningCoName();
	
	/**
	 * 
	 * @return formatted confiuration change order label
	 */
	String getGoverningCoLabel();

	
	//--------------------------------------------------------------------------------
	//! CR
	/**
	 * @return LIst of IDs for Connected Change Requests
	 */
	List<String> getGoverningCrIds();

	/**
	 * @return List of names for Connected Change Requests
	 */
	List<String> getGoverningCrNames();
	
	/**
	 * @return List of labels for Connected Change Requests
	 */
	List<String> getGoverningCrLabels();
	
	//--------------------------------------------------------------------------------
	//! Preview
	String getTypeIconUrl();

	String getPreviewUrl();

	//--------------------------------------------------------------------------------
	//! 6Ws
	List<Pair<String,String>> getDs6wTagFacet();   

	String getTitle();

	//--------------------------------------------------------------------------------
	//! Attributes
	Map<String, StringList> getAttributes();

	/**
	 * @param attributeName
	 */
	String getAttributeValue(String attributeName);

	/**
	 * @param selectable
	 */
	String getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables selectable);
	
	/**
	 * @param attributeName
	 */
	StringList getAttributeValueAsList(String attributeName);

	/**
	 * @param selectable
	 */
	StringList getAttributeValueAsList(IChangeActionQueryParameters.ChangeActionSelectables selectable);
		
	/**
	 * Applicability of the change action as a single string, kept apart from the generic attribute
	 * map above.
	 */
	String getApplicability();

	/**
	 * construct the images
	 * @param context
	 * @param physicalIds
	 * @throws Exception
	 */
	public Map<String,String> getBinariesFromIds(Context context, List<String> physicalIds) throws Exception;

	
}
