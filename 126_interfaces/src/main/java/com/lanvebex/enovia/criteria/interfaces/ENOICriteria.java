package com.lanvebex.enovia.criteria.interfaces;

import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Interface class for Criteria business object.
 *
 */
public interface ENOICriteria {

	/**
	 * Promotes the criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return boolean
	 * @throws Exception
	 *             Access level: public.
	 */
	public boolean promote(Context context) throws Exception;

	/**
	 * Demotes the criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return boolean
	 * @throws Exception
	 *             Access level: public.
	 */
	public boolean demote(Context context) throws Exception;

	/**
	 * Delete the Criteria Object.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return boolean
	 * @throws Exception
	 *             Access level: public.
	 */
	public boolean delete(Context context) throws Exception;

	/**
	 * Commit Criteria information to DB.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return boolean
	 * @throws Exception
	 *             Access level: public.
	 */
	public boolean commit(Context context) throws Exception;

	/**
	 * Create a new criteria output for given list of objectIds.<br>
	 * 
	 * @param context   - ENOVIA context.
	 * @param objectIds - object ids of Items which violates the criteria.
	 * @param exclude boolean.
	 * @throws Exception
	 *             Access level public.
	 */
	public void addCriteriaOutput(Context context, StringList objectIds, boolean exclude) throws Exception;

	/**
	 * Get criteria output records.<br>
	 * 
	 * @param context - ENO context.
	 * @param selects - select expression(attributes,relationship).
	 * @param relationshipPattern -relationship pattern.
	 * @return MapList
	 * @throws Exception
	 *             Access level: public.
	 */
	public MapList getCriteriaOutput(Context context, StringList selects, String relationshipPattern) throws Exception;

	/**
	 * Creates a new revision of Criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return ENOICriteria
	 * @throws Exception
	 *             Access level: public.
	 */
	public ENOICriteria reviseCriteria(Context context) throws Exception;

	/**
	 * Create new instance of Criteria.<br>
	 * 
	 * @param context       - ENOVIA context.
	 * @param cloneFromId   - object id of the Criteria to clone from.
	 * @param name          - Criteria Name.
	 * @param revision      - Criteria Revision.
	 * @param title         - Criteria Title.
	 * @param description   - Criteria Description.
	 * @param organizations - Criteria Applicable Organizations.
	 * @param collabSpaces  - Criteria Applicable CollabSpaces.
	 * @param attributes    - Criteria Attributes.
	 * @param copyOutput    - Connect Output Records to cloned.
	 * @return ENOICriteria
	 * @throws Exception
	 *             Access level: public.
	 */
	public ENOICriteria cloneCriteria(Context context, String cloneFromId, String name, String revision, String title, String description,
			StringList organizations, StringList collabSpaces, Map<String, StringList> attributes, boolean copyOutput) throws Exception;

	/**
	 * Get Criteria details.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return Map
	 * @throws Exception
	 *             Access level: public.
	 */
	public Map<String, ?> getCriteriaDetails(Context context) throws Exception;

	/**
	 * Gets the object Id of criteria.<br>
	 * 
	 * @return ObjectId
	 *         Access level: public.
	 */
	public String getObjectId();

	/**
	 * Gets the Name of criteria.<br>
	 * 
	 * @return Name
	 *         Access level: public.
	 */
	public String getName();

	/**
	 * Gets the Revision of criteria.<br>
	 * 
	 * @return Revision
	 *         Access level: public.
	 */
	public String getRevision();

	/**
	 * Gets the Title of criteria.<br>
	 * 
	 * @return Title
	 *         Access level: public.
	 */
	public String getTitle();

	/**
	 * Gets the description of criteria.<br>
	 * 
	 * @return Description
	 *         Access level: public.
	 */
	public String getDescription();

	/**
	 * Gets the Owner of criteria.<br>
	 * 
	 * @return Owner
	 *         Access level: public.
	 */
	public String getOwner();

	/**
	 * Gets the current state of criteria.<br>
	 * 
	 * @return State
	 *         Access level: public.
	 */
	public String getCurrent();

	/**
	 * Gets the applicable Type of criteria.<br>
	 * 
	 * @param context - ENO context.
	 * @return type
	 *         Access level: public.
	 */
	public String getApplicableType(Context context);

	/**
	 * Gets the applicable Organization of criteria.<br>
	 * 
	 * @return {StringList} organization
	 *         Access level: public.
	 */
	public StringList getApplicableOrganization();

	/**
	 * Gets the applicable Collab Space of criteria.<br>
	 * 
	 * @return {StringList} collabSpace
	 *         Access level: public.
	 */
	public StringList getApplicableCollabSpace();

	/**
	 * Gets the Criteria Attributes of criteria.<br>
	 * 
	 * @return {Map<String, StringList>} criteriaAttributes
	 *         Access level: public.
	 */
	public Map<String, StringList> getCriteriaAttributesMap();

	/**
	 * Sets criteria title.<br>
	 * 
	 * @param title - Criteria title.
	 *              Access level: public.
	 */
	public void setTitle(String title);

	/**
	 * Sets criteria description.<br>
	 * 
	 * @param description - Criteria description.
	 *                    Access level: public.
	 */
	public void setDescription(String description);

	/**
	 * Sets criteria Applicable Organization.<br>
	 * 
	 * @param organizations - Criteria Applicable Organization.
	 *                      Access level: public.
	 */
	public void setApplicableOrganization(StringList organizations);

	/**
	 * Sets criteria Applicable CollabSpace.<br>
	 * 
	 * @param collabSpace - Criteria Applicable CollabSpace.
	 *                    Access level: public.
	 */
	public void setApplicableCollabSpace(StringList collabSpace);

	/**
	 * Sets criteria Attributes.<br>
	 * 
	 * @param ENOCriteriaAttributes - Criteria Attributes.
	 *                              Access level: public.
	 * @param context       - ENO context.      
	 * @throws Exception               
	 */
	public void setCriteriaAttributes(Context context, Map<String, StringList> ENOCriteriaAttributes) throws Exception;

	/**
	 * Verify if the criteria is obsolete?.<br>
	 * 
	 * @param context - ENO context.
	 * @return boolean
	 *         Access level: public.
	 */
	public boolean isObsolete(Context context);

	/**
	 * Verifies if the criteria is evaluable.<br>
	 * 
	 * @param context - ENO context.
	 * @return boolean
	 *         Access level: public.
	 */
	public boolean isEvaluable(Context context);
	
	/**
	 * Get evaluable revision for given criteria.<br>
	 * 
	 * @param context - ENO context.
	 * @return ENOICriteria.
	 * @throws Exception
	 *
	 *             Access level: Can be called only in the context of server side
	 *             Java code.
	 */
	public ENOICriteria getEvaluableRevision(Context context) throws Exception;

	
	/**
	 * Disconnects the OutputRecord for given list of ObjectIds.<br>
	 * @param context - ENO context.
	 * @param objectIds - list of ObjectIds.
	 * @return boolean
	 * @throws Exception 
	 *
	 *             Access level: Can be called only in the context of server side
	 *             Java code.
	 */
	public boolean disConnectOutputObjects(Context context, String[] objectIds) throws Exception;
	
	

}
