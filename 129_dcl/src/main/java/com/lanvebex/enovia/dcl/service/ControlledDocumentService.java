package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service interface maintains controlled document services 
 */
public interface ControlledDocumentService extends Service {

	/**
	 * This method returns all governed polices connected to selected document.
	 * @param ctx  A user context
	 * @param objectId  A document object
	 * @param hierarchy Returns hierarchy if true
	 * @return A string list policy's objects
	 * @throws DCLException
	 */
	public StringList getGovernedPolicies(Context ctx, String objectId, boolean hierarchy) throws DCLException;

	/**
	 * Method to update Responsible Organization on the document.
	 *  @param ctx A user context
	 * @param objectId A document object
	 * @param parentid Parent of the organization
	 * @throws DCLException
	 */
	public void updateResponsibleOrganization(Context ctx, String objectId, String parentid) throws DCLException;

	/**
	 * This method copies selected document along with existing parts.
	 * @param objectID A document objectID
	 * @return new Id of the copied object
	 * @throws DCLException
	 */
	public String copySelectedAndExisting(Context ctx, String objectID) throws DCLException;

	/**
	 * This method updates attributes of the document with given values. 
	 * @param ctx A user context
	 * @param objectID  The Object ID supplied will be used to update the attribute.
	 * @param val Denotes type of update attribute value 
	 * @param attString attribute name
	 * @param attValue attribute value  
	 * @param attType attribute type
	 * @throws DCLException
	 */
	public void updateAttributes(Context ctx, String objectID, String val, String attString, String attValue, String attType) throws DCLException;

	/** 
	 * This method checks if Change Order is connected. 
	 * @param ctx A user context
	 * @param objectId The Object ID 
	 * @return boolean return true when CO is connected to document.
	 * @throws DCLException
	 */
	public boolean hasCOConnected(Context ctx, String objectId) throws DCLException; 

	/**
	 * This method deletes documents.
	 * @param ctx
	 * @param objects
	 * @param deleteErrors
	 * @return Map indicating status as true, if deleted successfully.
	 * @throws DCLException
	 */
	public Map deleteDocument(Context ctx, String objects[],boolean deleteErrors)throws DCLException;

	/**
	 * Delete document templates.
	 * 
	 * @param context
	 * @param objectId
	 * @param deleteErrors
	 * @throws DCLException
	 */
	public Map deleteDocumentTemplate(Context context, String objectId[],boolean deleteErrors) throws DCLException;

	/**
	 * Returns a list of documents according to the family.
	 * 
	 * @param context
	 * @param objectId
	 * @param objectSelectStmts
	 * @param relSelectStmts
	 * @return list of documents
	 * @throws DCLException
	 */
	public List<Map> getDocuments(Context context, String objectId, StringList objectSelectStmts, String relSelectStmts)throws DCLException;

	/**
	 * Creates a document from the template and populates the attributes.
	 * 
	 * @param context
	 * @param objectId
	 * @param infoMap
	 * @throws DCLException
	 */
	public String createDocumentFromTemplate(Context context, String objectId, Map infoMap) throws DCLException;	

	/**
	 * Creates document template from the post process.
	 * 
	 * @param context
	 * @param infoMap
	 * @throws DCLException
	 */
	public String createDocumentTemplatePostProcess(Context context,
			Map infoMap) throws DCLException;

	/**
	 * Performs replicate subscription on document from the template.
	 * 
	 * @param context
	 * @param objectId
	 * @param sourceMasterId
	 * @param taskSubscription1
	 * @param taskSubscription2
	 */
	public ArrayList<String> replicateSubscriptions(Context context,
			String objectId, String sourceMasterId,
			boolean taskSubscription1, boolean taskSubscription2)
					throws DCLException;

	/**
	 * Change the selected template state to Obselete or In Work.
	 * 
	 * @param context
	 * @param selectObject
	 * @throws DCLException
	 */
	public void changeTemplateState(Context context, List<String> selectObject)
			throws DCLException;


	/**
	 * To retrieve connected Change Orders and Change Actions information.
	 * 
	 * @param context
	 * @param objectId
	 * @param getTo
	 * @param getFrom
	 * @throws DCLException
	 */
	public List<Map> getConnectedCO(Context context, String objectId,
			boolean getTo, boolean getFrom) throws DCLException;

	/**
	 * To retrieve connected Change Tasks information.
	 * 
	 * @param context
	 * @param objectId
	 * @throws DCLException
	 */
	public List<Map> getConnectedImplementingOrganizations(Context context,
			String objectId) throws DCLException;

	/**
	 * Deleting the Selected Version of the object, which will be provided by
	 * the view.
	 * 
	 * @param context
	 * @param revIds
	 * @param objectIds
	 * @throws Exception
	 */
	public void deleteVersions(Context context, StringList revIds, StringList objectIds) throws Exception;

	/**
	 * Returns map containing valid and invalid documents for adding into Change
	 * Order document list.
	 * 
	 * @param context
	 * @param selectedDocumentIds
	 * @throws DCLException
	 */
	public Map getValidAndInvalidDocumentsForAddingChangeOrder(
			Context context, String[] selectedDocumentIds)
					throws DCLException;

	/*
	 * This method will return all the documents' revisions of specific document
	 * ID
	 * 
	 * @param context
	 * - user context
	 * 
	 * @param objectId
	 * - document object id
	 * 
	 * @return List - Returns all the revisions of the document
	 * 
	 * @throws DCLException
	 */

	public List<Map> getAllDocumentRevisions(Context context, String objectId)
			throws DCLException;

	/**
	 * Validates attribute and name physical ID 
	 * 
	 * @param context
	 * Action context
	 * @param objectId
	 * Document object ID
	 * @return Returns true if unique 
	 * @throws DCLException
	 */
	public boolean checkTypeNameRevisionUnique(Context context, String objectId) throws DCLException;

	/**
	 * Method returns File Name, Owner, File location and Group of file from Document.
	 * @param context A user context
	 * @param objectId A document object ID
	 * @return Map of server file name, file location, files parent object information,files group, host information
	 * @throws Exception
	 */
	public Map getFileData(Context context, String objectId) throws Exception;

	/**
	 * Checks if the document is locked or frozen to delete the file
	 * 
	 * @param context
	 * The user context
	 * @param docObj
	 * Document domain object
	 * @throws FrameworkException
	 */
	public void checkFileDelete(Context context, DomainObject docObj) throws FrameworkException;

	/**
	 * To Grant Read Access of the document to Proposed Implementing Organization Users.
	 * 
	 * @param context
	 * @param objectId 
	 * @param oid
	 * @throws DCLException
	 */
	public void grantDocumentReadAccess(Context context, String objectId, String oid) throws DCLException;
	/**
	 * To connect Document Template to Document as head to head relationship. 
	 * 
	 * @param context
	 * @param objectId
	 * @param selectedDocId
	 * @throws DCLException
	 * 
	 */
	public void connectTemplateToDocument(Context context, String objectId, String selectedDocId) throws DCLException;
	/**
	 * Method to reset file checkin/checkout status when document is revised for
	 * Trainee/Candidate policy.
	 * 
	 */
	public void copyTraineeCandidateToReviseDocument(Context context, String objectId) throws DCLException;

	/**
	 * Returns change requests connected to the document using relationship</br>
	 * Change Request To Object relationship at head to tail.
	 * 
	 * @param context	
	 * ENOVIA Context
	 * @param doc
	 *  Document Object for which connected CR need to find. 
	 *  @param objSelectionStmts
	 *   Object selectables string list.
	 *   @return list Map containing Change Requests information
	 *   @throws DCLException
	 */
	public List<Map> getConnectedCR(Context context, DomainObject doc, StringList objSelectionStmts)throws DCLException ;
	
	/**
	 * Checks whether Uncontrolled PDF copy of the document is required to be
	 * deleted. If deleted then returns true else returns false.
	 * 
	 * @param context
	 * ENOVIA Context
	 * @param document
	 * Document business object.
	 * @return returns true if should be deleted
	 * @throws DCLException
	 */
	public boolean isUnControlledPDFCopyToBeDeleted(Context context,
			DomainObject document) throws DCLException;

	/**
	 * Get MQL results using input values specified
	 * @param context
	 * ENOVIA Context
	 * @param levelNamesString
	 * @param whereClauseString
	 * @param expandType
	 * 
	 * @return Maplist of the MQL question.
	 * @throws Exception
	 */
	public MapList getAttributesByQuery(Context context, String levelNamesString, String whereClauseString, boolean expandType) throws Exception;

	/*
	 * Returns Attribute Group's attributes object information.
	 * @param context
	 *            ENOVIA context
	 * @param attributeGroupName
	 * 				  string attribute group name
	 * @param objectSelectable
	 * 				The String list of object selectables which need to be return as part of result.
	 * @return Maplist of attribute group's attribute information.
	 * @throws DCLException
	 */

	public MapList getAttributeGroupAttributesDetails(Context context,
			String attributeGroupName, StringList objectSelectable)
					throws DCLException;

	/**
	 * 
	 * Returns All available Attribute Group list as per defined filters
	 * @param context
	 *            ENOVIA context
	 * @param docType
	 * 				document type name
	 * @param suffix
	 * 				  doucment type suffix
	 * @return Maplist of attribute group name and information..
	 * @throws DCLException
	 */	
	public MapList getFilteredAttributeGroups(Context context, String docType,
			String suffix) throws DCLException;

	/**
	 * 
	 * Returns Attribute Group's associates attribute list 
	 * @param context
	 *            ENOVIA context
	 * @param objectId
	 * 				Document template ID
	 * @return List of Attribute Group's attribute name. 
	 * @throws DCLException
	 */
	public List<String> getDocumentTemplateAttributeGroupsAttributes(Context context, String objectId) throws DCLException;

	/**
	 * Add and removes Attribute Group connected to document Template
	 * @param context
	 *            ENOVIA context
	 * @param selectedAttributeGroups
	 * 				List of Selected Attributes Group
	 * @param objectId
	 * 				Document template Object ID.
	 * @param checkType
	 * 				check Type which define Add or Remove Attribute Group
	 * @return boolean pass flag
	 * @throws DCLException
	 */
	public boolean addOrRemoveDocumentTemplateAttributeGroups(Context context,
			List<String> selectedAttributeGroups, String objectId,
			String checkType) throws DCLException;

	/**
	 * Returns Attribute Group not be edit by user
	 * @param context
	 *            ENOVIA context
	 * @return List of Attribute Groups
	 * @throws DCLException
	 */
	public List<String> getAttributeGroupsNotToModify(Context context)
			throws DCLException;

	/**
	 * Remove attribute from attributeGroup
	 * @param context
	 *            ENOVIA context
	 * @param attributesToRemove
	 * 				string list of attribute to remove from Attribute Group
	 * @param attributeGroup
	 * 				 Attribute Group Name
	 * @return Boolean pass flag
	 * @throws DCLException
	 */
	public boolean removeAttributesFromAttributeGroup(Context context,
			List<String> attributesToRemove, String attributeGroup)
					throws DCLException;

	/**
	 * Returns the Attribute Groups of the document template. 
	 * 
	 * @param context
	 * @param objectId
	 * @throws DCLException
	 * 
	 */
	public List<String> getDocumentTemplateAttributeGroups(Context context,
			String objectId)  throws DCLException;

	/**
	 * Returns give select result of Attribute Group
	 * @param context
	 *            ENOVIA context
	 * @param attributeGroupName
	 * 				name of attribute group.
	 * @param seletableName
	 * 				select stmt 
	 * @return String of select result
	 * @throws DCLException
	 */
	public String getAttributeGroupDetails(Context context,String attributeGroupName, String seletableName) throws DCLException;

	/**
	 * Method to add the selected document attribute to attribute group as hidden.
	 * 
	 * @param context
	 *            The user context
	 * @param attributeGroup
	 *            Attribute group Name
	 * @param attributeName
	 *            Attribute Name
	 * @throws DCLException
	 */
	public void addAttributeToAttributeGroup(Context context,String attributeGroup, String attributeName) throws DCLException;

	/**
	 * Set document property on document.
	 * @param context
	 *            The user context
	 * @param docId
	 *            Document Object ID
	 * @param value
	 * Value to be set on the property
	 * @throws DCLException
	 */
	public void setPropertyMandatoryAttributes(Context context, String docId, String value) throws DCLException;

	/**
	 * Returns all attribute group information.
	 * @param context
	 *            ENOVIA context
	 * @param objectId
	 *            Document Object ID
	 * @return MapList containing all attribute group name 
	 * @throws DCLException
	 */
	public MapList getAttributeGroupsAttributesFromDocumentTemplate(Context context, String objectId) throws DCLException;	


	/**
	 * Transfer SME Review Assignments from the old user to the new user.
	 * 
	 * @param context
	 * The user context
	 * @param oldUser
	 * Old User Name
	 * @param newUser
	 * New User Name
	 * @throws DCLException
	 * 
	 */
	public int transferSMEReviewAssignments(Context context, String oldUser, String newUser) throws DCLException ;

	/**
	 * Transfers Implementing organization Representative role to new users and
	 * also to implementing organization.
	 * 
	 * @param context
	 * @param oldUser
	 * @param newUser
	 * @throws DCLException
	 */
	public int transferImplementingOrgRepresentative(Context context, String oldUser, String newUser)
			throws DCLException; 

	/**
	 * Returns the attributes to exclude from the given list.
	 * 
	 * @param context
	 * @param listName
	 * @throws DCLException
	 */
	public List<String> getAttributesToExcludeFromList(Context context, String listName) throws DCLException;

	/**
	 * Returns documents of the selected responsible organizations as
	 * specified by RelationShip expression.
	 * 
	 * @param context
	 * @param selectedOrgIds
	 * @param slDocumentObjectSelect
	 * @param strRelationshipPattern
	 * @throws DCLException
	 */
	public List<Map> getResponsibleOrganizationDocuments(Context context,
			String[] selectedOrgIds, StringList slDocumentObjectSelect,
			String strRelationshipPattern) throws DCLException;

	/**
	 * Checks whether the selected documents are already connected to the
	 * document family.
	 * 
	 * @param context
	 * @param objectId
	 * @param selectedObjectIds
	 * @throws DCLException
	 */
	public Map checkIfDocumentIsAlreadyConnectedToFamily(Context context,
			String objectId, String[] selectedObjectIds) throws DCLException;

	/**
	 * Return Change objects which are in connected state with Document object.
	 * 
	 * @param context
	 * @param objectId
	 * @throws DCLException
	 */
	public List<Map> getConnectedChange(Context context, String objectId) throws DCLException;

	/**
	 * Returns those document objects which are in connected state with Change
	 * Object.
	 * 
	 * @param context
	 * @param objectId
	 * @param slDocSelectable
	 * @throws DCLException
	 */
	public List<Map> getProposedFromChangeAction(Context context, String objectId,
			StringList slDocSelectable) throws DCLException;

	/**
	 * Returns those document object which are the result of Change Object
	 * Change Action relationships.
	 * 
	 * @param context
	 * @param objectID
	 * @param slDocSelectable
	 * @throws DCLException
	 */
	public List<Map> getRealizedFromChangeAction(Context context, String objectID,
			StringList slDocSelectable) throws DCLException;

	/**
	 * To retrieve connected Change Orders and Change Actions information.
	 * 
	 * @param context
	 * @param objectId
	 * @param getTo
	 * @param getFrom
	 * @throws DCLException
	 */
	public List<Map> getConnectedCA(Context context, String objectId,
			boolean getTo, boolean getFrom) throws DCLException;

	/**
	 * This Method returns the Change Order Owner.
	 *
	 * @param ctx
	 *            the eMatrix <code>Context</code> 
	 * @param objectID
	 *            Object id of Change Order
	 * @return Owner of the Change Order    
	 * @throws DCLException
	 */
	public String getCOOwner(Context ctx, String objectID) throws DCLException;

	/**
	 * This method returns the default value of attribute.
	 * 
	 * @param context
	 * @param attributeName
	 * @param sType
	 * @param vals
	 * @throws DCLException
	 */
	public StringList showDefaultValues(Context context, String attributeName, String sType, StringList vals) throws DCLException;

	/**
	 * Return Change objects which are in connected state with Document object.
	 * 
	 * @param context
	 * @param objects
	 * @throws DCLException
	 */
	public Map getConnectedChange(Context context, List<String> objects) throws DCLException;

	/**
	 * Check user entered unit value is already exist or not .
	 * 
	 * @param context
	 * @param rangeName
	 * @param rangeValue
	 * @throws FrameworkException
	 */
	public boolean checkIfRangeUniqueAndAlreadyExist(Context context,
			String rangeName, String rangeValue) throws FrameworkException;

	/**
	 * Method to get the INTENT range values of the specified object by
	 * evaluating the reltionship and the policy.
	 * 
	 * @param context
	 * The user context.
	 * @param strType
	 * Type of the object for which Intent range needs to be
	 * returned.
	 * @return a comma seperated string of INTENT range
	 * @throws Exception
	 */
	public String getCategories(Context context, String strType)
			throws Exception ;

	/**
	 * This method will move the category provided in the arguments one level
	 * below
	 * 
	 * @param context
	 *            The eMatrix Context object
	 * @param strRootId
	 * @param strParentNodeId
	 * @throws DCLException
	 */

	public void moveDown(Context context, String strRootId,
			String strParentNodeId) throws DCLException;

	/**
	 * This method will move the category provided in the arguments one level up
	 * 
	 * @param context
	 *            The eMatrix Context object
	 * @param strRootId
	 * @param strParentNodeId
	 * @throws DCLException
	 */

	public void moveUp(Context context, String strRootId, String strParentNodeId)
			throws DCLException;
	/**
	 * This Method will check if the File Categories functionality is enabled.
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> 
	 * @return boolean
	 * @throws DCLException
	 */
	public boolean isFileCategoriesEnabled(Context context)
			throws DCLException ;

	/**
	 * Checks whether the Reference Document validation feature is enabled or not.
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> 
	 * @return true if the Reference Document validation is turned "ON", or return false
	 * @throws DCLException
	 * 
	 */
	public boolean isReferenceDocumentValidationEnabled(Context context) throws DCLException ;

}
