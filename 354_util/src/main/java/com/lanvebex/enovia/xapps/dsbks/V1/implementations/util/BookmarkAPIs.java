/*
 * Adds, removes and lists the content of bookmark folders, which are stored as Workspace or
 * Workspace Vault objects, and creates and deletes the folders themselves. Each content operation
 * first checks whether the folder's Vaulted Objects relations may be changed. It then finds the
 * matching relations with a one-level expansion filtered on physicalid and calls the Workspace or
 * WorkspaceVault removal or addition method that fits the folder type. The core removeContent and
 * addContent methods report failures in a DisconnectionResult or ConnectionResult rather than
 * throwing. The JSON wrappers and the attach/detach entry points turn those results into JSON or
 * into an ENOXException. Adding runs inside a transaction, and bulk removal sets a runtime
 * property on the context that is cleared on both the success and the error path.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import com.lanvebex.basicServicesClasses.GenericServiceConstants;
import com.lanvebex.basicServicesClasses.MQLServices;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.workspace.modeler.Workspace;
import com.lanvebex.enovia.workspace.modeler.WorkspaceVault;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans.ConnectionResult;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans.DisconnectionResult;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BookmarkAPIs {

	private static final Logger _log = Logger.getLogger(BookmarkAPIs.class.getName());

	protected static final String TYPE_WORKSPACE_VAULT 			= "Workspace Vault";
	protected static final String TYPE_WORKSPACE 			= "Workspace";
	protected static final String TYPE_PERSONAL_WORKSPACE 			= "Personal Workspace";

	protected static final String RELATIONSHIP_DATA_VAULTS 			= "Data Vaults";
	protected static final String RELATIONSHIP_SUB_VAULTS 			= "Sub Vaults";
	protected static final String RELATIONSHIP_VAULTED_OBJECTS 			= "Vaulted Objects";

	/**
	 * Select expressions put the attribute name taken from DomainConstants inside attribute[...],
	 * so they follow whatever name that constant holds.
	 */
	protected static final String SELECT_ATTRIBUTE_COUNT 			= "attribute[" + DomainConstants.ATTRIBUTE_COUNT + "]";
	protected static final String SELECT_ATTRIBUTE_ACCESSTYPE 			= "attribute[" + DomainConstants.ATTRIBUTE_ACCESS_TYPE + "]";
	protected static final String SELECT_PROJECT 			= "project";
	protected static final String SELECT_ORGANIZATION 		= "organization.property[Title].value";
	protected static final String SELECT_ATTRIBUTE_TITLE	= "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
	protected static final String SELECT_ATTRIBUTE_VNAME 			= "attribute[PLMEntity.V_Name]";
	protected static final String SELECT_ATTRIBUTE_VNAME_EBOM = "attribute[V_Name]";

	protected static final String SELECT_ATTRIBUTE_DISPLAY_NAME = "attribute[Display Name]";

	protected static final String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[Marketing Name]";


	protected static final String SELECT_ATTRIBUTE_PLMEXTERNALID 			= "attribute[PLMEntity.PLM_ExternalID]";
	protected static final String SELECT_ATTRIBUTE_VDESCRIPTION 			= "attribute[PLMEntity.V_description]";
	protected static final String SELECT_ATTRIBUTE_ISLASTVERSION 			= "attribute[PLMReference.V_isLastVersion]";
	protected static final String SELECT_PHYSICALID 	= "physicalid";
    protected static final String FOLDER_CLASSIFICATION_2 = "Folder Classification";
    protected static final String SELECT_PUBLISH_ON_CONNECT 		  = "attribute[Publish On Connect]";
    protected static final String SELECT_FOLDER_CLASSIFICATION 		  = "attribute[Folder Classification]";
    protected static final String SELECT_ACCESS_TYPE       = "attribute[Access Type]";

	/**
	 * kindof selects return TRUE or FALSE for whether the object's type derives from the named
	 * type.
	 */
	protected static final String TYPE_KIND_OF_WORKSPACE_VAULT =  "type.kindof[Workspace Vault]"; 
	protected static final String TYPE_KIND_OF_DOCUMENT		   =  "type.kindof[Document]";
	protected static final String TYPE_KIND_OF_DOCUMENTS	   =  "type.kindof[DOCUMENTS]";
	protected static final String TYPE_KIND_OF_MCAD_MODEL	   =  "type.kindof[MCAD Model]";
	protected static final String TYPE_KIND_OF_MCAD_DRAWING	   =  "type.kindof[MCAD Drawing]";

	/**
	 * JSON keys and fixed values used when building responses; STATUS is the key that the JSON
	 * wrappers set to success.
	 */
	protected static final String COUNT               = "count";
    protected static final String LABEL               = "label";
    protected static final String ICON                = "icon";
    protected static final String LARGEICON           = "largeicon";
    protected static final String THUMBNAIL           = "thumbnail";
    protected static final String RESPONSIBLE         = "responsible";
    protected static final String ORGANIZATIONRESPONSIBLE         = "organizationResponsible";
    protected static final String PROJECT             = "project";
    protected static final String ID                  = "id";
    protected static final String MXID                = "mxid";
    protected static final String CREATED             = "created";
    protected static final String STATUS              = "status";
    protected static final String DISPLAYTYPE         = "displayType";
    protected static final String ACCESSTYPE          = "Access Type";
    protected static final String ACCESSTYPE_INHERITED   = "Inherited";
    protected static final String ACCESSTYPE_SPECIFIC = "Specific";
    protected static final String INHERITEDACCESS     = "inheritedaccess";
    protected static final String PUBLISH_ON_CONNECT  = "publishOnConnect";
    protected static final String FOLDER_CLASSIFICATION  = "folderClassification";
    protected static final String ACCESS_TYPE         = "accessType";
    protected static final String YES 			      = "yes";
    protected static final String NO 			      = "no";
    protected static final String ALL                 = "All";
    protected static final String TRUE                = "TRUE";
    protected static final String FALSE               = "FALSE";
    protected static final String EMPTY_STRING        = "";
    public static final String KEY_ORGTITLE_CACHEMAP = "FOL_ORGANIZATIONTITLE";

    //ODT

    protected static final boolean odtNoID = (System.getenv("ADL_ODT_NOID")!=null);
    /**
     * True only when the variable is set and non-empty, whereas odtNoID needs the variable only to
     * be present.
     */
    protected static final boolean bIsInODT = (System.getenv("ADL_ODT_IN") != null && System.getenv("ADL_ODT_IN").length()>0);

    protected static final String ORIGINATED_Value_ForODT = "5/21/2015 10:00:00 AM";
    protected static final String MODIFIED_Value_ForODT = "5/21/2015 10:00:02 AM";
    protected static final String PHYSICALID_Value_ForODT = "ODT_hidden";


	/**
	 * Always throws, so a caller never runs past it; when called inside a try, the catch of that
	 * caller receives the exception.
	 */
	private static void manageError(String aMsg) throws ENOXException{
		throw new ENOXException (403, aMsg);
	}
	/**
	 * Validates the bookmark and the items, then adds with partial adding off, so one
	 * already-connected item makes the whole attach fail; the same id is returned on success.
	 */
	public static String attachItems(Context context, String id, Collection<String> objects) throws ENOXException{
		try {
        	BookmarkUtil.checkBookmark(context, id);
                BookmarkUtil.checkItems(context, objects);
			// Duplicate strings in the collection survive this conversion and are collapsed later
			// by the HashSet in preprocessofIdstobeAdded.
			ConnectionResult result = BookmarkAPIs.addContent(context, id, objects.toArray(new String[objects.size()]), false);
			if(result.getError()!=null) {
                // The ENOXException thrown here is caught by the catch below and passed to
                // manageCatch, like any other failure.
                manageError((String)result.getError().get("error"));
            }

		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		}
		return id;

	}
	/**
	 * Goes through the three-argument removeContent, which disallows partial removal, so there
	 * must be as many matching relations as ids passed.
	 */
	public static String detachItems(Context context, String id, Collection<String> objects) throws ENOXException{
		try {
        	BookmarkUtil.checkBookmark(context, id);
                BookmarkUtil.checkItems(context, objects);
			DisconnectionResult result = BookmarkAPIs.removeContent(context, id, objects.toArray(new String[objects.size()]));
			if(result.getError()!=null) {
                manageError((String)result.getError().get("error"));
            }
		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		}
		return id;

	}
	/**
	 * Creates one Bookmark folder per map using its title, description and inheritedAccess
	 * entries, all under the same parent.
	 */
	public static List<String> createBookmarks(Context context, String parentFolder,List<Map<String,String>> bookmarks) throws ENOXException{
		List<String> resLst = new ArrayList<>();
		try {
            // The parent is checked only when given, so a null or empty parent is passed on to
            // NewFolder unchecked.
            if (null != parentFolder && !parentFolder.isEmpty()) {
            	BookmarkUtil.checkBookmark(context, parentFolder);
            }
        	for(int i=0; i < bookmarks.size();i++) {
				String id = FolderNGServices_newfolderService.NewFolder(context, parentFolder,null,
                        bookmarks.get(i).get("title"), bookmarks.get(i).get("description"),bookmarks.get(i).get("inheritedAccess"), "Bookmark");
                // Null or empty ids are dropped, so the returned list can be shorter than the
                // input and loses the index match with it.
                if (null != id && !id.isEmpty()) {
                	resLst.add(id);
                }
            }

		} catch (Exception e) {
			// An exception stops the loop; folders already created stay created and are not
			// removed here.
			BookmarkUtil.manageCatch(context, e);
		}
		return resLst;

	}

	/**
	 * Asks WorkspaceVault whether Vaulted Objects relations on this folder may change, with FROZEN
	 * in the argument array, and treats a zero return as allowed.
	 */
	private static boolean checkAllowChangeConnection(Context context, String folderId) {
		try {
			String relationship = RELATIONSHIP_VAULTED_OBJECTS;

	        String[] methodargs = {null, relationship, folderId, null, "FROZEN", null, null};

			if(WorkspaceVault.checkAllowChangeConnection(context, methodargs)==0) //0 not blocked
				return true;

			return false;
		}
		catch (Exception e) {
			// Any exception counts as not allowed, so a folder that cannot be checked is refused
			// rather than modified.
			return false;
		}

	}

	/**
	 * To remove content at top level.
	 */
	public static JsonObject RemoveContent(Context context, String aBookmarkId, String[] aDocumentIds) throws MatrixException {

		// User-triggered removal allows partial results, so missing relations do not fail the call
		// as they do for detachItems.
		final boolean isUserIntent = true;
		DisconnectionResult oResult = removeContent(context, aBookmarkId, aDocumentIds, isUserIntent );

		JsonObjectBuilder result = null;

		if (oResult.getError() != null) {
			result = FolderNGServices_errorMapping.getJSONObject(context, oResult.getError());
		} else {
			result = Json.createObjectBuilder();
			result.add(STATUS, "success");
			if( oResult.getBookmarkInfo() != null) {
				// The count comes back as a string in the info map and is parsed here into a JSON
				// number.
				result.add("NumberOfContentRemoved", 
						Integer.parseInt(oResult.getBookmarkInfo().get("NumberOfContentRemoved") )
						);
			}
		}

		return result.build();
	}
	/**
	 * Remove only relations to objects
	 */
	public static JsonObject RemoveContent(Context context, String[] folderIds, String objectId)  throws MatrixException{

		JsonObjectBuilder result= Json.createObjectBuilder();
		// The limit is checked before any folder is touched, so 21 folders fail with nothing
		// removed.
		if (folderIds.length > 20) {
			throw new MatrixException("More than 20 parent folders."); 
		}
		List<String> success = new ArrayList<>();
		List<String> cannotChangeList = new ArrayList<>();
		// Folders are split by the change check; only the allowed ones reach the removal below.
		for (String folderId : folderIds) {
			if(checkAllowChangeConnection(context,folderId)){
				success.add(folderId);
			}
			else{
				cannotChangeList.add(folderId);
			}
		}
		// The list is written with toString, so the value is a string such as "[f1, f2]", not a
		// JSON array.
		result.add("changeNotAllowedFoldersIds", cannotChangeList.toString());

		// The two lists copied next are already strings in the same toString form.
		JsonObject oValues=removeContent(context, success.toArray(new String[0]), objectId);
		result.add("noRelationFoundFoldersIds",oValues.get("noRelationFoundFoldersIds"));
		result.add("successFoldersIds", oValues.get("successFoldersIds"));
		return(result.build());
	}

	/**
	 * Remove only relations to objects
	 */
	public static JsonObject removeContent(Context context, String[] folderIds, String objectId)  throws MatrixException{

		JsonObjectBuilder result= Json.createObjectBuilder();
		List<String> error = new ArrayList<>();
		List<String> success = new ArrayList<>();

		StringList selectObjWhere = new StringList();
		selectObjWhere.add(SELECT_PHYSICALID);

		// The where clause is built once for the single object and reused for every folder.
		String Object_WhereExp =  MQLServices.createMatchListQuery(Arrays.asList(SELECT_PHYSICALID), Arrays.asList(objectId)).toString();

		_log.log(Level.FINE, "### objectWhere="+Object_WhereExp);

		// Each folder is handled on its own, so one failure adds that folder to the error list and
		// the loop goes on.
		for(String bookMark : folderIds) {
            ExpansionIterator interator = null;
			try {
				DomainObject localObj = new DomainObject(bookMark);

                ExpandParams params = ExpandParams.getParams();
                params.setRelPattern(RELATIONSHIP_VAULTED_OBJECTS);
                // The physicalid selected here is the relationship's, so the collected ids are
                // relation ids, not object ids.
                params.setRelSelects(selectObjWhere);
                params.setDirection(ExpandParams.ExpandDirection.FROM);
                params.setRecurse((short) 1); // 1 == one-level
                params.setObjWhere(Object_WhereExp);
                // With the limit of 1, at most one matching relation is removed per folder.
                params.setLimit((short) 1);
                List<String> listRelId = new ArrayList<String>();

				// Vaults and plain workspaces need different wrapper classes and removal methods,
				// so the same expansion is written once for each branch.
				if(localObj.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
					WorkspaceVault workspaceVaultObj = new WorkspaceVault(localObj);
					workspaceVaultObj.open(context);

                    interator = workspaceVaultObj.getExpansionIterator(context,params);
                    RelationshipWithSelect objWithSelect = null;
                    int index1=-1;

                    while (interator.hasNext()) {
                        objWithSelect = (RelationshipWithSelect) interator.next();
                        String aRId = objWithSelect.getSelectData(SELECT_PHYSICALID);

                        listRelId.add(aRId);
                        _log.log(Level.FINE, "### rel_id["+Integer.toString(++index1)+"]="+aRId);
                    }
                    // Closing and nulling here keeps the finally block from closing the iterator a
                    // second time.
                    interator.close();
                    interator = null;
                    
					workspaceVaultObj.removeContent(context, listRelId.toArray(new String[listRelId.size()]));
					// The folder is recorded as successful once the removal call returns without
					// an exception.
					success.add(bookMark);
				}
				else {
					Workspace workspaceObj = new Workspace(bookMark);
					workspaceObj.open(context);
                    interator = workspaceObj.getExpansionIterator(context,params);
                    RelationshipWithSelect objWithSelect = null;
                    int index1=-1;

                    while (interator.hasNext()) {
                        objWithSelect = (RelationshipWithSelect) interator.next();
                        String aRId = objWithSelect.getSelectData(SELECT_PHYSICALID);

                        listRelId.add(aRId);
                        _log.log(Level.FINE, "### rel_id["+Integer.toString(++index1)+"]="+aRId);
                    }
                    interator.close();
                    interator = null;
                    
					workspaceObj.removeContents(context, listRelId.toArray(new String[listRelId.size()]));
					success.add(bookMark);
				}
			}
			catch(Exception e) {
				_log.log(Level.SEVERE, "Error during RemoveContent", e);
				error.add(bookMark);
			}
            finally {
                // cleanup in case of error
                if (interator != null) {
                    interator.close();
                    interator = null;
                }

            }
		}
		// Any exception puts the folder in this list, and both lists are stored as toString
		// strings.
		result.add("noRelationFoundFoldersIds", error.toString());
		result.add("successFoldersIds", success.toString());

		return(result.build());

	}
	/**
    * @param context - the eMatrix <code>Context</code>.
    * @param aBookmarkId - the Bookmark Object's id.
    * @param aDocumentIds - the identifiers of the content to be removed
    * @return the results of the removal
    * @throws MatrixException if there is a problem deleting the objects
    */
	public static DisconnectionResult removeContent(Context context, String aBookmarkId, String[] aDocumentIds ) throws MatrixException {

		// Internal callers get all-or-nothing removal.
		final boolean isUserIntent = false;
		return removeContent(context, aBookmarkId, aDocumentIds, isUserIntent );
	}
	public static DisconnectionResult removeContent(Context context, String id, String[] objects, boolean allowPartial) throws MatrixException {
		DisconnectionResult oResult = new DisconnectionResult ();
		ExpansionIterator interator = null;
		Map<String,String> oBookmarkInfo = null;
		// A blocked folder yields an error result built from the RelationsNotModifiable bundle
		// message, with no exception and nothing removed.
		if (!checkAllowChangeConnection(context, id)){
			final String errKey ="RelationsNotModifiable";

			Exception e = new Exception (
					EnoviaResourceBundle.getProperty(context,"FolderNGServices",
							context.getLocale(),errKey));


			Map<String,String> oError = FolderNGServices_errorMapping.getErrorMessage(context, "RemoveContent", e);
			oResult.setError(oError);
			return oResult;
		}

		StringList selectObjWhere = new StringList();
		selectObjWhere.add(SELECT_PHYSICALID);

		// Matches any of the given objects, so a single expansion finds every relation to them.
		String Object_WhereExp =  MQLServices.createMatchListQuery(Arrays.asList(SELECT_PHYSICALID), Arrays.asList(objects)).toString();

		_log.log(Level.FINE, "### objectWhere="+Object_WhereExp);

		try {

			DomainObject localObj = new DomainObject(id);

                // Unlike the per-folder variant there is no limit, so every matching relation is
                // collected.
                ExpandParams params = ExpandParams.getParams();
                params.setRelPattern(RELATIONSHIP_VAULTED_OBJECTS);
                params.setRelSelects(selectObjWhere);
                params.setDirection(ExpandParams.ExpandDirection.FROM);
                params.setRecurse((short) 1); // 1 == one-level
                params.setObjWhere(Object_WhereExp);
                List<String> toBeRemoved = new ArrayList<>();

			if(localObj.isKindOf(context, TYPE_WORKSPACE_VAULT)) {

                        WorkspaceVault workspaceVaultObj = new WorkspaceVault(localObj);

                        interator = workspaceVaultObj.getExpansionIterator(context,params);
                        RelationshipWithSelect objWithSelect = null;
                        int index1=-1;

                        while (interator.hasNext()) {
                            objWithSelect = (RelationshipWithSelect) interator.next();
                            String aRId = objWithSelect.getSelectData(SELECT_PHYSICALID);

                            toBeRemoved.add(aRId);
                            _log.log(Level.FINE, "### rel_id["+Integer.toString(++index1)+"]="+aRId);
                        }

                        if (interator != null) {
                            interator.close();
                            interator = null;
                        }


                        // Example: three ids with two relations found gives 2 != 3, so without
                        // allowPartial the call throws and the catch turns it into an error
                        // result; with allowPartial the two are removed.
                        if(toBeRemoved.size() == objects.length || allowPartial) {
                            // The flag is set only around the bulk removal and is cleared at the
                            // end of the try and in the catch, so it does not stay on the context.
                            PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);

                            workspaceVaultObj.open(context);

                            workspaceVaultObj.removeContent(context, toBeRemoved.toArray(new String[toBeRemoved.size()]));

                            oBookmarkInfo = new HashMap<> ();
                            // Stored as a string because the info map is String to String.
                            oBookmarkInfo.put("NumberOfContentRemoved", String.valueOf( toBeRemoved.size() ) );
                            oResult.setBookmarkInfo(oBookmarkInfo);

                        }
                        else {
                            // Thrown inside the try, so it reaches the caller only as the error
                            // map built in the catch.
                            throw new MatrixException(EnoviaResourceBundle.getProperty(context,"FolderNGServices",
                                                                                       context.getLocale(),"RemoveContent.RelationsNotFound"));

                        }
                    }
                else {
                Workspace workspaceObj = new Workspace(id);
                interator = workspaceObj.getExpansionIterator(context, params);
                RelationshipWithSelect objWithSelect = null;
                int index1 = -1;

                while (interator.hasNext()) {
                    objWithSelect = (RelationshipWithSelect)interator.next();
                    String aRId = objWithSelect.getSelectData("physicalid");

                    toBeRemoved.add(aRId);
                    _log.log(Level.FINE, "### rel_id[" + Integer
                                                            .toString(++index1) + "]=" + aRId);
                }
                if (interator != null) {
                    interator.close();
                    interator = null;
                }

                
                // Unlike the vault branch, finding no relation is rejected here even when no ids
                // were passed, unless partial removal is allowed.
                if (toBeRemoved.size() == 0 && !allowPartial) {
                    throw new MatrixException("relation not found. no content to remove");
                }
                // Same count rule as the vault branch: all requested relations must be found
                // unless partial removal is allowed.
                if (toBeRemoved.size() == objects.length || allowPartial) {
                    PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);
                    workspaceObj.open(context);
                    workspaceObj
                                .removeContents(context, toBeRemoved.toArray(new String[toBeRemoved.size()]));

                    oBookmarkInfo = new HashMap();
                    oBookmarkInfo.put("NumberOfContentRemoved",String.valueOf(toBeRemoved.size()));
                    oResult.setBookmarkInfo(oBookmarkInfo);

                }
                else {
                    throw new MatrixException("some relations not found. contents cannot be removed");
                }
            }

            
            PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
        }
			catch(Exception e) {
				_log.log(Level.SEVERE, "Error during RemoveContent", e);
				PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
				Map<String, String> error = FolderNGServices_errorMapping.getErrorMessage(context, "RemoveContent", e);
				// creation error message in the web service
				oResult.setError(error);
			}
            finally {
			// cleanup in case of error
			if (interator != null) {
				interator.close();
				interator = null;
				}
            }

        return oResult;
		}

	/**
	 * Returns the first value of a select, or null when the select is missing or has no values.
	 */
	private static String getValue(Map<String, StringList> data, String name) {
		StringList objectVals = data.get(name);
		String value = null;
		if(objectVals!=null && objectVals.size()>0) {
			value = objectVals.get(0);
		}
		return value;
	}

	/**
	 * Resolves the ids to add: plain objects by their own physicalid, XCAD embedded components by
	 * the physicalid of their parent composition; the result keys go into the two buffers.
	 */
	public static HashSet<String> preprocessofIdstobeAdded(Context context, StringBuilder errBuffer, StringBuilder infoBuffer, String[] objects) throws MatrixException{
    	
    	List<String> selects = new ArrayList<String>(Arrays.asList("physicalid",
                                                                       "interface[XCADEmbeddedCmp]",
                "to",
                "to.type.kindof[XCADComposition]",
                "to[XCADComposition].from.physicalid"));
    	// One query fetches all the selects for every object; each value map goes from select name
    	// to its values.
    	Map<String,Map<String, StringList>> docobjectsinfo = (Map<String,Map<String, StringList>>) MQLServices.getMultipleObjectSelect2(context,  Arrays.asList(objects), selects, GenericServiceConstants.MetaType.bus);

        String errKey = "";
        String infoKey = "";
    	HashSet<String> idstobeadded = new HashSet<String>();
        // When the caller passes a non-empty error buffer, no ids are collected and an empty set
        // is returned.
        if(errBuffer.toString().isEmpty() ) { // skip when errors were already found
    	//Collect the ids of the objects to add to the workspace
    	for(Map<String, StringList> data : docobjectsinfo.values()){
    		// An object counts as an XCAD component only when the interface select reads TRUE
    		// exactly.
    		boolean isXCADComponent = TRUE.equals(getValue(data, "interface[XCADEmbeddedCmp]"));
    		if(!isXCADComponent) {
    			String id = getValue(data, SELECT_PHYSICALID);
    			if(id != null)
    				idstobeadded.add(id);
    			else {
    				// A missing physicalid sets the error key but the loop goes on, and the caller
    				// then adds nothing because the key is non-empty.
    				errKey = "AddContent.NotFoundId";
    			}
    		} else {
    			// The direct composition select is tried first; the loop over "to" values is a
    			// fallback used only when it gives no id.
    			String assemblyId = getValue(data, "to[XCADComposition].from.physicalid");
    			if(assemblyId==null) {
    				StringList ctos = data.get("to");
    				if(ctos!=null) {


    			        for(String cto:ctos) {
    			        	// Keys are built from each "to" value, and the first one whose kindof
    			        	// check reads TRUE supplies the assembly id.
    			        	String isComposition = getValue(data, "to["+cto+"].type.kindof[XCADComposition]");
    			        	if(!TRUE.equals(isComposition))
    		           		 	continue;

    		           		 assemblyId =  getValue(data, "to["+cto+"].from.physicalid");
    		           		 break;
    				        }
    				   }
    			}

    			if(assemblyId != null) {
    				// The HashSet merges duplicates, so components c1 and c2 of assembly A plus
    				// document d give {A, d}.
    				idstobeadded.add(assemblyId);
		    		infoKey = "AddContent.XCADComponentNav";
    			} else  {
    				errKey = "AddContent.XCADComponentWithoutParent";
                    // A component without a parent ends the scan, so later objects are not
                    // examined.
                    break;
                }
    		}

    	}
        }
        // Only the last key set is appended, and an empty key leaves the buffer unchanged.
        errBuffer.append(errKey);
        infoBuffer.append(infoKey);
    	return idstobeadded;
        }

	/**
	 * Partial adding is allowed, so already-connected items are skipped instead of failing the
	 * call.
	 */
	public static ConnectionResult addContent(Context context, String aBookmarkId, String[] aDocumentIds) throws MatrixException {
		return addContent(context, aBookmarkId, aDocumentIds, true);
	}

	/**
    * API that iterates through a List of objects and adds each object to the content of
    * this bookmark if the physicalId is not already contained in the bookmark.
    *
    * @param context the eMatrix <code>Context</code>
    * @param aBookmarkId The bookmark id
    * @param aDocumentIds Ids of Objects to be added
    * @param aPartialAddOk indicates if partial success is accepted
    * @return ConnectionResult result of the addContent
    * @throws MatrixException if operation fails
    *
    */public static ConnectionResult addContent(Context context, String aBookmarkId, String[] aDocumentIds,boolean aPartialAddOk) throws MatrixException {
	// The transaction starts before any read, is committed after the add in each branch, and is
	// aborted on an error key or an exception.
	ConnectionResult oResult = null;


	String infoKey = "";
	StringBuilder infoBuffer =new StringBuilder(infoKey);
	oResult = new ConnectionResult();

        try {
                ContextUtil.startTransaction(context,true);

		 DomainObject localObj = new DomainObject(aBookmarkId);


		 StringBuilder errBuffer =new StringBuilder("");
		 // The error buffer is fresh and empty, so preprocessing always collects ids here.
		 HashSet<String> aDocumentIds2  =  preprocessofIdstobeAdded(context, errBuffer, infoBuffer, aDocumentIds);
		 String errKey = errBuffer.toString();
		 infoKey = infoBuffer.toString();
		 // Taken after duplicates are merged and components mapped to assemblies, but before
		 // already-connected ids are removed.
		 int availToBeAdded = aDocumentIds2.size();
         if(errKey.isEmpty()) {
		 int count;
		 if(localObj.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
			 WorkspaceVault oBookmark = new WorkspaceVault(aBookmarkId);
			  StringList objectSelects = new StringList();
			  objectSelects.add(SELECT_PHYSICALID);
                            // Physicalids of everything already connected; removing them leaves
                            // only ids that are new to this folder.
                            StringList existingItems = (StringList)oBookmark.getInfoList(context,
                                                                                                    "from[Vaulted Objects].to.physicalid");

			  aDocumentIds2.removeAll(existingItems);

			  aDocumentIds = aDocumentIds2.toArray(new String[aDocumentIds2.size()]);
			  count = aDocumentIds.length;
			 // Fails when nothing is new, or when some ids were already present and partial adding
			 // is off; for example 3 resolved with 1 present gives 2 != 3.
			 if((0 == count) || (count != availToBeAdded && !aPartialAddOk)){throw new MatrixException(EnoviaResourceBundle.getProperty(context,"FolderNGServices",
					 context.getLocale(),"AddContent.ObjectAlreadyConnected"));}
			 oBookmark.addContent(context, aDocumentIds, false);
                            ContextUtil.commitTransaction(context);


		 } else {
			 // Same steps as the vault branch, using the Workspace wrapper and addContents.
			 Workspace oBookmark = new Workspace(aBookmarkId);
			  StringList objectSelects = new StringList();
			  objectSelects.add(SELECT_PHYSICALID);
			  StringList existingItems = (StringList)oBookmark.getInfoList(context, "from[Vaulted Objects].to.physicalid");
			  aDocumentIds2.removeAll(existingItems);
			  aDocumentIds = aDocumentIds2.toArray(new String[aDocumentIds2.size()]);
			  count = aDocumentIds.length;
			 if((0 == count) || (count != availToBeAdded && !aPartialAddOk))
					 {throw new MatrixException(EnoviaResourceBundle.getProperty(context,"FolderNGServices",
							 context.getLocale(),"AddContent.ObjectAlreadyConnected"));}
			 oBookmark.addContents(context, aDocumentIds);
                            ContextUtil.commitTransaction(context);


		 }
		 // Despite its name this is the number already present: 3 resolved minus 2 added gives 1.
		 int nItemAdded = availToBeAdded - count;
			
			if(!infoKey.isEmpty()) {
				oResult.setInformation(FolderNGServices_errorMapping.translate(context, infoKey));
			}
			// The set now holds only the newly added ids, since the existing ones were removed
			// from it.
			oResult.setAdded(aDocumentIds2);
			oResult.setNumberAdded(count);
    			oResult.setNumberPresent(nItemAdded);
          } else { // errors found, nothing added
            Map<String,String> oError = new HashMap<>();
            oError.put("error", FolderNGServices_errorMapping.translate(context, errKey));
            oResult.setError(oError);
            // Nothing was added, but the transaction is still aborted because it was started at
            // the top.
            ContextUtil.abortTransaction(context);
        }

		} catch (Exception e) {
                        // Aborts the transaction for any failure in the try, including the
                        // already-connected check.
                        ContextUtil.abortTransaction(context);

			_log.log(Level.SEVERE, "Error during AddContent", e);

			Map<String,String> oError = FolderNGServices_errorMapping.getErrorMessage(context, "AddContent", e);
			// creation error message in the web service
			oResult.setError(oError);
			// Information about XCAD redirection is kept even on failure, if preprocessing got
			// that far.
			if(!infoKey.isEmpty()) {
				oResult.setInformation(FolderNGServices_errorMapping.translate(context, infoKey));
			}
                }
		return oResult;
	}

	/**
	 * API that iterates through a List of objects and adds each object to the content of
	 * this bookmark if the physicalId is not already contained in the bookmark.
	 *
	 * @param context the eMatrix <code>Context</code>
	 * @param aBookmarkId The bookmark id
	 * @param aDocumentIds Ids of Objects to be added
	 * @return JsonObject result of the addContent
	 * @throws MatrixException
	 *             if operation fails
	 *
	 */

        public static JsonObject AddContent(Context context, String aBookmarkId, String[] aDocumentIds ) throws MatrixException {

		// Uses the partial-allowed addContent, so a response can succeed with some objects already
		// present.
		JsonObjectBuilder oRetJSon = null;
		ConnectionResult oResult = addContent(context, aBookmarkId, aDocumentIds);

		if(oResult.getError()!=null) {
			oRetJSon = FolderNGServices_errorMapping.getJSONObject(context, oResult.getError());
		}
                else {
			oRetJSon = Json.createObjectBuilder();
			oRetJSon.add(STATUS, "success");
			oRetJSon.add("objectsAdded", oResult.getNumberAdded());
			oRetJSon.add("objectsAlreadyPresent", oResult.getNumberPresent());
		}

		// Added on both the success and the error path.
		if(oResult.getInformation()!=null) {
			oRetJSon.add("information", oResult.getInformation());
		}
		// The added array appears only when at least one new id was connected.
		if(oResult.getAdded().size() > 0) {
			JsonArrayBuilder addedArray = Json.createArrayBuilder();
			oResult.getAdded().forEach(csId -> addedArray.add(csId));
			oRetJSon.add("added", addedArray);
		}
		return(oRetJSon.build());

	}

    public static ENOXJsonObjectBuilder deleteBookmark(Context context, String[] bookmarkIds) throws ENOXException {

        try {
            // All ids are deleted in one call, and any failure fails the whole request.
            Workspace.workspaceDelete(context, bookmarkIds);
        } catch (Exception ex) {
        	String msg = ex.getMessage();
            
            // Keeps only the text after the last part "java.lang.Exception: ", so "x
            // java.lang.Exception: Not allowed" becomes "Not allowed".
            if(msg.contains("java.lang.Exception"))
            	msg = msg.substring(msg.indexOf("java.lang.Exception: ")+"java.lang.Exception: ".length());
            
            // Every deletion failure is reported with code 400, using the trimmed message.
            throw new ENOXException(400, msg);

        }
        
        // On success only a translated confirmation is returned, not the deleted ids.
        return ENOXMiscTools.getStandardResponseSuccess(BookmarkUtil.dsbksResourceBundle.getTranslation(context, "dsbks.Message.Deleted"));
    }
}
