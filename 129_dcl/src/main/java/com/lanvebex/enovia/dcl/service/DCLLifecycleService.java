package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Interface method declares all the method required for DCL Lifecycle
 * 
 * */
public interface DCLLifecycleService extends Service {
	
	/**
	 * Returns documents related to the Change Action as per defined relationship.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 			  String change Action object ID.
	 * @param objectSelects
	 * 			  String list of objectselectables.
	 * @param relationshipSelects
	 * 			  String list of relationshipselectables.
	 * @param fromRel
	 * 			  string relationship defined between change action and document. 
	 * @return MapList of related documents.
	 * @throws DCLException
	 */
	public MapList getCARelatedDocuments(Context context, String objectId, 
			StringList objectSelects, StringList relationshipSelects, 
			String fromRel) throws DCLException;
	/**
	 * Returns Related Change Action objects as per defined relationship.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 			  String Document object ID.
	 * @param objectSelects
	 * 			  String list of objectselectables.
	 * @param relationshipSelects
	 * 			  String list of relationshipselectables.
	 * @return Map of Change Action.
	 * @throws DCLException
	 */
	public Map<?, ?> getRelatedCA(Context context, String objectId, 
			StringList objectSelects, StringList relationshipSelects)throws DCLException;

	/**
	 * Returns all the Active versions documents
	 * connected to avoid loops while looping in one way.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 			  String Document object ID.
	 * @param strRelation
	 * 			  string realtionship name.
	 * @return MapList Object of Active document
	 * @throws DCLException
	 */
	public MapList getActiveVersionDocuments(Context context,
			String objectId, String strRelation) throws DCLException;



	/**
	 * On Signing last approval triggers on Change Action policy it will automatically set Complete to Change Order connected 
	 * @param context
	 * 			  ENOVIA Context.
	 * @throws DCLException
	 * 
	 */
	public void completeChangeAction(Context context) throws DCLException ;


	/**
	 * On Signing last approval triggers on Change Action policy it will automatically set Complete to route connected to change action
	 * @param context
	 * 			  ENOVIA Context.
	 * @param changeActionId
	 * 	          String Change Action Object Id
	 * @throws DCLException
	 * 
	 */
	public void sendNotificationToCompleteRoute(Context context, String changeActionId) throws DCLException;

	/**
	 * Copy files from original document to new Revision of the document
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 	          String Document Object Id
	 * @throws DCLException
	 * 
	 */
	public void copyFilesToNewRevision(Context context,String objectId) throws DCLException ;

	/**
	 * Compare effective date with todays date
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectID
	 * 	          String Document Object Id
	 * @return int Date difference
	 * @throws DCLException
	 * 
	 */
	public int getEffectiveDateDifference(Context context, String objectID) throws DCLException ;

	/**
	 * Validates whether the document is first revision of multiple revisions
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 	          String Document Object Id
	 * @return boolean pass flag
	 * @throws DCLException
	 * 
	 */
	public boolean hasMultipleRevisions(Context context, String objectId) throws DCLException;

	/**
	 * Promote previous revision to obsolete.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectID
	 * 	          String Document Object Id
	 * @throws DCLException
	 * 
	 */
	public void promotePreviousRevision(Context context, String objectID)throws DCLException;


	/**
	 * Checks whether the Effectivity Date on the document is valid for release.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 	          String Document Object Id
	 * @throws DCLException
	 * 
	 */
	public void isEffectiveDateOnDocumentValidToReleased(Context context,String objectId) throws DCLException;

	/**
	 * Uploads the given PDF files to the new revision of the document.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param newRevFullName
	 * 	          String full name of the new revision
	 * @param attachFiles
	 * 			  lisfOfFiles to be added
	 * @throws DCLException
	 * 
	 */
	public int uploadPDF(Context context, String newRevFullName, StringList attachFiles)throws DCLException ;
}
