package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Main service interface for document library.
 * 
 */

public interface DocumentLibraryService extends Service {
	/**
	 * Connect selected document to selected document library objects.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param docObjectIds
	 * ObjectId of Documents
	 * @param docFamilyObjectIds
	 * ObjectId of Document Families to be connected with the documents
	 * @throws DCLException
	 */
	public void connectDocumentToDocumentFamilies(Context context, List<String> docObjectIds, List<String> docFamilyObjectIds) throws DCLException;

	/**
	 * Gives Libraries information connected to Document Family.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 *            ObjectId of DocumentFamily
	 * @return List of connected Libraries
	 * @throws DCLException
	 */
	public List<Map> getRelatedLibraries(Context context, String objectId) throws DCLException;

	/**
	 * Disconnects Document Library.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param LibraryIdArray
	 * Array containing string ObjectIds.
	 * @throws DCLException
	 */
	public void disconnect(Context context, String[] LibraryIdArray) throws DCLException;


	/**
	 * Copies document library from Document template to new document.
	 * @param context
	 *            ENOVIA context
	 * @param dobj
	 * 				document object
	 * @throws DCLException
	 */
	public void copyLibrariesFromTemplateToDocument(Context context, DomainObject dobj) throws DCLException ;


	/**
	 * Connect Document to Document Library
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * 	          String Document Object ID
	 * @param objectIdArray
	 * 	          String array of Library Object Ids 
	 * @throws DCLException
	 */
	public void connectDocumentToDocumentFamilies(Context context, String objectId, String[] objectIdArray) throws DCLException ;

	/**
	 * Disconnects Document Library.
	 * @param context
	 * 			  ENOVIA Context.
	 * @param objectId
	 * String ObjectId.
	 * @throws DCLException
	 */
	public void disocnnectLibraries(Context context, String objectId) throws DCLException; 
}
