package com.lanvebex.enovia.issue.interfaces;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Interface to browse issue from index query.
 * This interface is used instead of using Business
 * Object to minimize memory consumption during the query management.
 */
@Deprecated
public interface IBrowseIssue
{
	/**
	 * Retrieve the physical id of the bus object.
	 * @return the ID of bus object.
	 */
	String getPhysicalId();
	
	/**
	 * Retrieve the M1 id of the bus object.
	 * @return the M1 ID of bus object.
	 */
	String getM1Id();
	
	/**
	 * Get bus object type
	 * @return the type of bus object.
	 */
	String getType();

	/**
	 * Get bus object name.
	 * @return the name of the object.
	 */
	String getName();
	
	/**
	 * Get bus object policy name.
	 * @return the policy of the bus object.
	 */
	String getPolicy();
	
	/**
	 * Get bus object current state.
	 * @return the current state of bus object.
	 */
	String getCurrent();
	
	/**
	 * Get organization of bus object.
	 * @return the organization of the object.
	 */
	String getOrganization();
	
	/**
	 * Get the project of the bus object
	 * @return the projectName.
	 */
	String getProject();
	
	/**
	 * Get bus object owner.
	 * @return the owner of the bus object.
	 */
	String getOwner();
	
	/**
	 * Get the originator of the bus object
	 * @return the originator name.
	 */
	String getOriginator();
	
	/**
	 * Get the originated date of the object.
	 * @return originated date
	 */
	Date getOriginatedDate();
	
	/**
	 * Get the modified date of the object.
	 * @return the modified date of the object.
	 */
	Date getModifiedDate();
	
	/**
	 * Get bus object description.
	 * @return the description of the bus object.
	 */
	String getDescription();
	
	/**
	 * Get bus title.
	 * @return the title of the bus object.
	 */
	String getTitle();
	
	/**
	 * Get bus object icon url.
	 * @return the icon file name of the bus object	 
	 */
	String getTypeIconUrl();
	
	/**
	 * Get the URL to be used for preview.
	 * @return the URL to be used to preview the bus object	 
	 */
	String getPreviewUrl();
	
	/**
	 * Retrieve a list of additional info.
	 * @return the list of additional info pre-requisted in the query.
	 */
	Map<IIssueQueryParameters.IssueAdditionalIndexSelectables, StringList> getIndexAdditionalSelectablesAsList();
	
	/**
	 * Retrieve a list of additional info when running real-time query.
	 * @return list of additional info prerequisited in the query.
	 */
	Map<IIssueQueryParameters.IssueAdditionalRealTimeSelectables, StringList> getRealTimeAdditionalSelectables();
	
	/**
	 * Retrieve list of additional info for indexed base query.
	 * @return list of additional info of indexed based not prerequisited anywhere in the system. 
	 */
	Map<String, StringList> getIndexOtherAdditionalSelectablesAsList();
	
	/**
	 * Retrieve list of additional info for non indexed base query.
	 * @return list of additional info of non indexed based not prerequisited anywhere in the system. 
	 */
	Map<String, StringList> getRealTimeOtherAdditionalSelectables();
	
	/**
	 * Retrieve all 6Wtags associated to the object with the list of 
	 * possible facetValues.
	 * The list of facet values can have one or more elements even if
	 * only one 6W Tag value is present for the object (order by for example).
	 * @return The list of distinct 6W TAGs values on the object with the 6W facet values. 
	 * Pair contains the 6WTag name and the facet value.
	 */
	List<Pair<String, String>> getDs6wTagFacet();
	
	/**
	 * Retrieve the list of affected item for this Issue. The list is prerequisited in the query (out of scope parameter if any).
	 * @return the list of affected item and null (not empty) if no affected item is pre requisited in the query.
	 */
	List<IBrowseAffectedItem> getAffectedItems();
	
}
