package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.query.clause.XChangeActionSelectables;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * All content available from the change action query.
 */
public interface IXBrowseChangeAction {

	/**
	 * Get M1 Id
	 * @return m1 id
	 */
	public String getM1Id() ;

	/**
	 * Get physical id
	 * @return physical id
	 */
	public String getPhysicalId();

	/**
	 * Get Change Action type
	 * @return type
	 */
	public String getType();

   /**
    * Get Change Action name
    * @return name
    */
	public String getName();

	/**
	 * Get policy
	 * @return the name of the policy
	 */
	public String getPolicy();

   /**
    * Get current state
    * @return current state
    */
	public String getCurrent();

	/**
	 * Contains the Organization where the change action was created
	 * @return owner organization
	 */
	public String getOrganization();

	/**
	 * Contains the project where the change action was created
	 * @return project
	 */
	public String getProject();

	/**
	 * Contains the change action owner
	 * @return owner
	 */
	public String getOwner();

	/**
	 * Contains the person who is the originator of the change action
	 * @return originator
	 */
	public String getOriginator();

	/**
	 * Contains the description of the change action
	 * @return description
	 */
	public String getDescription();

	/**
	 * Contains the originated date of the change action
	 */
	public Date getOriginatedDate();

	/**
	 * Contains the last modified date of the change action
	 * @return date
	 */
	public Date getModifiedDate();

	/**
	 * Indicates whether the change action is 'onHold' or not
	 * @return true if it is on hold
	 */
	public boolean getOnHoldStatus();

	/**
	 * Contains the due date of the change action
	 * @return the due date
	 */
	public Date getDueDate();

	/**
	 * Contains the severity of the change action
	 * @return severity
	 */
	public String getSeverity();

	/**
	 * Contains the id of the governing change order. An action can have only one governing change.
	 * @return the id
	 */
	public String getGoverningCoId();

	/**
	 * Contains the name of the governing change order. An action can have only one governing change.
	 * @return the name
	 */
	public String getGoverningCoName();

	/**
	 * Contains the label of the governing change order. An action can have only one governing change.
	 * @return the label of the governing change order
	 */
	public String getGoverningCoLabel();

	/**
	 * Contains the ids of the implementing change requests. A change action can have one or many change requests
	 * @return the list of Ids
	 */
	public List<String> getGoverningCrIds();

	/**
	 * Contains the name of the implementing change requests. A change action can have one or many change requests
	 * @return the list of all <code>GoverningCr</code> name
	 */
	public List<String> getGoverningCrNames();

	/**
	 * Contains the labels of the implementing change requests. A change action can have one or many change requests
	 * @return the list of all <code>GoverningCr</code> label
	 */
	public List<String> getGoverningCrLabels();

	/**
	 * Contains the type icon for action
	 * @return the type icon URL
	 */
	public String getTypeIconUrl();

	/**
	 * Get the file preview URL
	 * @return returns the preview URL the file associated with the action if present.
	 */
	public String getPreviewUrl();

	/**
	 * Tags of the action as pairs, in the same form that facets and sort keys use with "ds6w:"
	 * names; an action with no tags gives an empty list.
	 */
	public List<Pair<String,String>> getDs6wTagFacet();

   /**
    * Return the title for action
    */
	public String getTitle();

	/**
	 * Return all the fetched attributes of the action
	 *
	 * @return map of Attr symbolic name and list of values
	 */
	public Map<String,StringList> getAttributes();

	/**
	 * Get attribute value as string.
	 * @param attributeName sm name of attr
	 * @return the value of the attribute as string
	 */
	public String getAttributeValue(String attributeName);

   /**
    * Same lookup as the String overload, keyed by a selectable from the enum, so callers need not
    * spell the symbolic name by hand.
    */
   public String getAttributeValue(XChangeActionSelectables attributeName);

	/**
	 * Get attribute value as string list
	 * @param attributeName symbolic name of attribute
	 * @return stringList value of the attribute
	 */
	public StringList getAttributeValueAsList(String attributeName);

	/**
	 * Same as the String overload, keyed by an enum selectable; use this form for attributes that
	 * can hold several values.
	 */
	public StringList getAttributeValueAsList(XChangeActionSelectables attributeName);

	/**
	 * Applicability of the action, filled only when the query parameters asked for applicabilities
	 * to be retrieved.
	 */
	public String getApplicability();

	/**
	 * Takes the caller's context and a list of ids and returns a map keyed by those ids, so it
	 * reads the database rather than the values already fetched for this action.
	 */
	public Map<String,String> getBinariesFromIds(Context context, List<String> ids) throws Exception;
}
