package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface contains all CAPA Services
 */
public interface CAPAProjectService extends Service {

	/**
	 * To Create new CAPA Id by using Passed Attributes and connect to passed object using passed connection name
	 *
	 * @param context       User context
	 * @param attributes    map of attributes
	 * @param strRelationId Connection name
	 * @return New CAPA id
	 * @throws QICException if the operation fails
	 */
	DomainObject createCAPA(Context context, Map<String, String> attributes,
							String... strRelationId) throws QICException;

	/**
	 * To Create new CAPA Id by using Passed Template and with Changed Attribute and connect to passed object using passed connection name
	 *
	 * @param context       User context
	 * @param strFromKey    Template Id
	 * @param attributes    map of attributes
	 * @param target        parent to be connected with newly created Task. (Parent could  be DB call or DS call)
	 * @param strRelationId Connection name
	 * @return New CAPA
	 * @throws QICException if the operation fails
	 */
	DomainObject createCAPAFromTemplate(Context context, String strFromKey, Map<String, String> attributes, HashMap target,
										String... strRelationId) throws QICException;

	/**
	 * To Clone Passed CAPA by using passed attributes and Connect Cloned CAPA with passed object using passed connection name
	 *
	 * @param context                      User context
	 * @param objCAPAID                    CAPA Id
	 * @param cloneStructureReplicateOpts  ContentReplicateOptions For Cloning CAPA Structure
	 * @param cloneContentReplicateOpts    ContentReplicateOptions se For Cloning CAPA Task Data and Deliverables
	 * @param cloneFinancialsReplicateOpts ContentReplicateOptions For Cloing Financial Summary
	 * @param bRecursive                   Is Recursive Cloning
	 * @param attributes                   Map of attributes
	 * @param strRelationId                Connection Names
	 * @return Cloned CAPA id
	 * @throws QICException if the operation fails
	 */
	DomainObject clone(Context context, String objCAPAID,
					   ContentReplicateOptions cloneStructureReplicateOpts,
					   ContentReplicateOptions cloneContentReplicateOpts,
					   ContentReplicateOptions cloneFinancialsReplicateOpts,
					   boolean bRecursive, Map<String, String> attributes,
					   String... strRelationId) throws QICException;

	/**
	 * Get List of CAPA Based on the filter
	 *
	 * @param context    User context
	 * @param objFilters filter
	 * @return List of CAPA
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCAPA(Context context, String objFilters) throws QICException;

	/**
	 * To Remove connected Data source from passed CAPA
	 *
	 * @param context      User context
	 * @param objProductId CAPA Id
	 * @param strRelID     Connection name
	 * @throws QICException if the operation fails
	 */
	void removeDataSources(Context context, DomainObject objProductId, String... strRelID)
			throws QICException;

	/**
	 * To get List of Releated CAPA
	 *
	 * @param context    User conext
	 * @param productObj CAPA Object
	 * @return List of releated CAPA
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getRelatedCAPA(Context context, DomainObject productObj) throws QICException;

	/**
	 * To Add Releated CAPA with CAPA
	 *
	 * @param context      User context
	 * @param objProductId CAPA Object
	 * @param strRelID     Connection names
	 * @throws QICException if operation fails
	 */
	void addRelatedCAPA(Context context, DomainObject objProductId, String... strRelID)
			throws QICException;

	/**
	 * To remove releated CAPA from CAPA
	 *
	 * @param context  User context
	 * @param strRelID Connection names
	 * @throws QICException if operation fails
	 */
	void removeRelatedCAPA(Context context, String... strRelID) throws QICException;

	/**
	 * To get CAPA associated CAPA Request
	 *
	 * @param context    User context
	 * @param productObj CAPA Object
	 * @return List of Assocaited CAPA Requests
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getAssociatedCAPARequest(Context context, DomainObject productObj)
			throws QICException;

	/**
	 * To Associated CAPA Requests with CAPA
	 *
	 * @param context      User context
	 * @param objProductId CAPA Object
	 * @param strRelID     Connection names
	 * @throws QICException if the operation fails
	 */
	void associateCAPARequest(Context context, DomainObject objProductId, String... strRelID)
			throws QICException;

	/**
	 * To remove associated CAPA Requests from CAPA
	 *
	 * @param context      User context
	 * @param objProductId CAPA Object
	 * @param strRelID     Connection name
	 * @throws QICException if the operation fails
	 */
	void removeAssociateCAPARequest(Context context, DomainObject objProductId, String... strRelID)
			throws QICException;

	/**
	 * To Clone CAPA Template
	 *
	 * @param context                      User context
	 * @param DomoEcrId                    CAPA Template Id
	 * @param cloneStructureReplicateOpts  ContentReplicateOptions For Cloning CAPA Template Structure
	 * @param cloneContentReplicateOpts    ContentReplicateOptions For Cloning CAPA Template Task Data and Deliverables
	 * @param cloneFinancialsReplicateOpts ContentReplicateOptions For Cloing Financial Summary
	 * @return Cloned CAPA Template
	 * @throws QICException if the operation fails
	 */
	DomainObject cloneTemplate(Context context, DomainObject DomoEcrId,
							   ContentReplicateOptions cloneStructureReplicateOpts,
							   ContentReplicateOptions cloneContentReplicateOpts,
							   ContentReplicateOptions cloneFinancialsReplicateOpts)
			throws QICException;

	/**
	 * To get list of Members From Team and Team Tasks
	 *
	 * @param context User context
	 * @param strMQL  Return value from DS program
	 * @return List of Members with additional informations
	 * @throws QICException if the operation fails
	 */
	MapList getMembers(Context context, String strMQL) throws QICException;

	/**
	 * To get the current Phase For Tasks based on the CAPA
	 *
	 * @param context      User context
	 * @param oidProductID CAPA Id
	 * @return Current Phase string
	 * @throws QICException if the operation fails
	 */
	String getCAPACurrentPhase(Context context, String[] oidProductID) throws QICException;

	/**
	 * To Add Program to CAPA
	 *
	 * @param context   User context
	 * @param objectObj CAPA Id
	 * @param strOID    Program Id
	 * @throws QICException if the operation fails
	 */
	void addProgram(Context context, DomainObject objectObj, String... strOID)
			throws QICException;
}
