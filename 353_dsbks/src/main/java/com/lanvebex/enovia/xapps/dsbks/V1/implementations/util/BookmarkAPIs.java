/*
 * Adds content objects to bookmark folders, removes them, and creates or deletes bookmarks. A
 * folder is either a workspace vault or a workspace, and each operation returns a result bean or a
 * JSON payload built from one. The attach and detach entry points validate their input and then
 * delegate to addContent and removeContent. Adding maps each input id through
 * preprocessofIdstobeAdded, drops ids already connected, and runs inside an explicit transaction.
 * Removal selects the folder's "Vaulted Objects" relationships whose target physicalid matches the
 * input and removes them by relationship physical id. During a bulk removal the
 * ENO_BOOKMARK_BULK_REMOVE_CONTENT RPE value is set, and it is unset again on both success and
 * failure.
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

public class BookmarkAPIs
{
	/**
	 * Logs at FINE for the built where clauses and each relationship id found, and at SEVERE for
	 * failures that are caught and turned into result errors.
	 */
	private static final Logger _log = Logger.getLogger(BookmarkAPIs.class.getName());

	protected static final String TYPE_WORKSPACE_VAULT = "Workspace Vault";
	protected static final String TYPE_WORKSPACE = "Workspace";
	protected static final String TYPE_PERSONAL_WORKSPACE = "Personal Workspace";
	protected static final String RELATIONSHIP_DATA_VAULTS = "Data Vaults";
	protected static final String RELATIONSHIP_SUB_VAULTS = "Sub Vaults";
	protected static final String RELATIONSHIP_VAULTED_OBJECTS = "Vaulted Objects";
	protected static final String SELECT_ATTRIBUTE_COUNT = "attribute[" + DomainConstants.ATTRIBUTE_COUNT + "]";
	protected static final String SELECT_ATTRIBUTE_ACCESSTYPE = "attribute[" + DomainConstants.ATTRIBUTE_ACCESS_TYPE + "]";
	protected static final String SELECT_PROJECT = "project";
	protected static final String SELECT_ORGANIZATION = "organization.property[Title].value";
	protected static final String SELECT_ATTRIBUTE_TITLE = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
	protected static final String SELECT_ATTRIBUTE_VNAME = "attribute[PLMEntity.V_Name]";
	protected static final String SELECT_ATTRIBUTE_VNAME_EBOM = "attribute[V_Name]";
	protected static final String SELECT_ATTRIBUTE_DISPLAY_NAME = "attribute[Display Name]";
	protected static final String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[Marketing Name]";
	protected static final String SELECT_ATTRIBUTE_PLMEXTERNALID = "attribute[PLMEntity.PLM_ExternalID]";
	protected static final String SELECT_ATTRIBUTE_VDESCRIPTION = "attribute[PLMEntity.V_description]";
	protected static final String SELECT_ATTRIBUTE_ISLASTVERSION = "attribute[PLMReference.V_isLastVersion]";
	protected static final String SELECT_PHYSICALID = "physicalid";
	protected static final String FOLDER_CLASSIFICATION_2 = "Folder Classification";
	protected static final String SELECT_PUBLISH_ON_CONNECT = "attribute[Publish On Connect]";
	protected static final String SELECT_FOLDER_CLASSIFICATION = "attribute[Folder Classification]";
	protected static final String SELECT_ACCESS_TYPE = "attribute[Access Type]";
	/**
	 * These kindof selectables yield the string "TRUE" when the object's type derives from the
	 * named type; checks elsewhere in this class compare against that exact string.
	 */
	protected static final String TYPE_KIND_OF_WORKSPACE_VAULT = "type.kindof[Workspace Vault]";
	protected static final String TYPE_KIND_OF_DOCUMENT = "type.kindof[Document]";
	protected static final String TYPE_KIND_OF_DOCUMENTS = "type.kindof[DOCUMENTS]";
	protected static final String TYPE_KIND_OF_MCAD_MODEL = "type.kindof[MCAD Model]";
	protected static final String TYPE_KIND_OF_MCAD_DRAWING = "type.kindof[MCAD Drawing]";


	/** Key in JsonObject for number of sub folder & items found  */
	protected final static String COUNT = "count";

	/** Key in JsonObject for label  */
	protected final static String LABEL = "label";

	/** Key in JsonObject for icon  */
	protected final static String ICON = "icon";

	/** Key in JsonObject for  largeicon */
	protected final static String LARGEICON = "largeicon";

	/** Key in JsonObject for  thumbnail */
	protected final static String THUMBNAIL = "thumbnail";

	/** Key in JsonObject for  responsible */
	protected final static String RESPONSIBLE = "responsible";
	
	/** Key in JsonObject for  organizationResponsible */
	protected final static String ORGANIZATIONRESPONSIBLE = "organizationResponsible";

	/** Key in JsonObject for  project */
	protected final static String PROJECT = "project";

	/** Key in JsonObject for  id */
	protected final static String ID = "id";

	/** Key in JsonObject for  mxid */
	protected final static String MXID = "mxid";

	/** Key in JsonObject for  created */
	protected final static String CREATED = "created";

	/** Key in JsonObject for  status */
	protected final static String STATUS = "status";
	
		/** Key in JsonObject for  displayType */
	protected final static String DISPLAYTYPE = "displayType";
	
	/** Key in JsonObject for  accessType and attribute name */
	protected final static String ACCESSTYPE = "Access Type";

	/** Key in JsonObject for  accessType inherited*/
	protected final static String ACCESSTYPE_INHERITED = "Inherited";

	/** Key in JsonObject for  accessType specific*/
	protected final static String ACCESSTYPE_SPECIFIC = "Specific";

	/** Key in JsonObject for  inherited*/
	protected final static String INHERITEDACCESS = "inheritedaccess";
	/** Key in JsonObject for  publishONConnect */
	protected final static String PUBLISH_ON_CONNECT = "publishOnConnect";

	/** Key in JsonObject for  folder classification*/
	protected final static String FOLDER_CLASSIFICATION = "folderClassification";

	/** Key in JsonObject for  accessType */
	protected final static String ACCESS_TYPE = "accessType";

	/** value in JsonObject for true */
	protected final static String YES = "yes";
	/** value in JsonObject for false */
	protected final static String NO = "no";
	/** value in JsonObject for all */
	protected final static String ALL = "All";

	/** value for ATTRIBUTE_VALUE TRUE */
	protected final static String TRUE = "TRUE";

	/** value for ATTRIBUTE_VALUE FALSE */
	protected final static String FALSE = "FALSE";

	protected static final String EMPTY_STRING = "";

	public static final String KEY_ORGTITLE_CACHEMAP = "FOL_ORGANIZATIONTITLE";

	/** <useful for ODT>
	 * Set when the ADL_ODT_NOID environment variable is defined
	 */
	protected static final boolean odtNoID = System.getenv("ADL_ODT_NOID")!=null;
	/**
	 * Needs a non-empty value, whereas odtNoID above is true for any defined value, including an
	 * empty one.
	 */
	protected static final boolean bIsInODT = System.getenv("ADL_ODT_IN") != null && System.getenv("ADL_ODT_IN").length() > 0;
	protected static final String ORIGINATED_Value_ForODT = "5/21/2015 10:00:00 AM";
	protected static final String MODIFIED_Value_ForODT = "5/21/2015 10:00:02 AM";
	protected static final String PHYSICALID_Value_ForODT = "ODT_hidden";

	/**
	 * Always throws, with status 403. Every caller here calls it inside its own try block, so the
	 * exception is caught there and handed to BookmarkUtil.manageCatch with any other failure.
	 */
	private static void manageError(String errStr) throws ENOXException {
		throw new ENOXException(403, errStr );
	}

	/**
	 * Validates the bookmark and the items, then connects the items in strict mode. If any item is
	 * already connected, nothing is added and the call fails. The given bookmarkId is returned
	 * unchanged.
	 */
	public static String attachItems(Context context, String bookmarkId, Collection<String> childIds) throws ENOXException {
		try {
			BookmarkUtil.checkBookmark(context, bookmarkId);
			BookmarkUtil.checkItems(context, childIds);
			// Passing false makes an already-connected item an error. For example, with ids
			// [a,b,c] where b is already in the bookmark, 2 ids remain to connect against 3
			// distinct ones, so addContent throws ObjectAlreadyConnected and aborts.
			ConnectionResult result = addContent(context, bookmarkId, childIds.toArray(new String[childIds.size()]), false);
			if (result.getError() != null) {
				// The "error" entry holds the translated message that addContent stored from the
				// mapped exception or error key.
				manageError(result.getError().get("error"));
			}
		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		} 
		return bookmarkId;
	}

	/**
	 * Uses the strict three-argument removeContent. Every given id must match a connected
	 * relationship, otherwise nothing is removed and an error is reported.
	 */
	public static String detachItems(Context context, String bookmarkId, Collection<String> childIds) throws ENOXException {
		try {
			BookmarkUtil.checkBookmark(context, bookmarkId);
			BookmarkUtil.checkItems(context, childIds);
			DisconnectionResult result = removeContent(context, bookmarkId, childIds.toArray(new String[childIds.size()]));
			if (result.getError() != null) {
				manageError(result.getError().get("error"));
			}
		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		} 
		return bookmarkId;
	}

	/*
	 * USAGE:
	 * String parentId = "";
	 * ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>();
	 * Map<String,String> map1 = new HashMap<String,String>();
	 * map1.put("title","title/myFirst/ref/1");
	 * map1.put("inheritedAccess", "Read only");
	 * map1.put("description", "ref description");
	 * data.add(map1);
	 * List<String> result = BookmarkAPIs.createBookmarks(context, parentId, data);
	 */
	public static List<String> createBookmarks(Context context, String parentId, List<Map<String,String>> data) throws ENOXException {
		List<String> result = new ArrayList<String>();
		try {
			// A null or empty parentId skips the parent check and is passed to NewFolder as given.
			if (!(null == parentId || parentId.isEmpty()))
			{
				BookmarkUtil.checkBookmark(context, parentId);
			}
			for (int i = 0 ; i < data.size(); ++i) {
				// Each map supplies the "title", "description" and "inheritedAccess" entries, and
				// every folder is created with the kind "Bookmark".
				String id = FolderNGServices_newfolderService.NewFolder(context,
						parentId, null, data.get(i).get("title"),
						data.get(i).get("description"), data.get(i).get("inheritedAccess"), "Bookmark");
				// Null or empty ids are dropped, so the returned list can be shorter than data.
				if (!(null == id || id.isEmpty())) result.add(id);
			}	
		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		} 
		return result;
	}

	/**
	 * Returns the string "True" when the vault check passes and the exception's message when it
	 * throws. Callers therefore test the returned text rather than catching an exception.
	 */
	public static String checkAllowChangeConnection(Context context, String folderId) throws MatrixException {
		String result = "True";
		try {
			// Only positions 1, 2 and 4 of the positional arguments are filled; the rest stay
			// null.
			String[] args = new String[7];
			args[1] = RELATIONSHIP_VAULTED_OBJECTS;
			args[2] = folderId;
			args[4] = "FROZEN";
			WorkspaceVault.checkAllowChangeConnection(context, args);
		} catch (Exception e) {
			result = e.getMessage();
		}   
		return result;
	}

	/**
	 * Runs in lenient mode, so missing relationships do not fail the call. NumberOfContentRemoved
	 * counts what was actually found; for example, 3 ids of which 2 are connected report 2.
	 */
	public static JsonObject RemoveContent(Context context, String folderId, String[] objectIds) throws MatrixException {
		DisconnectionResult result = removeContent(context, folderId, objectIds, true);

		JsonObjectBuilder output = null;
		if (result.getError() != null) {
			output = FolderNGServices_errorMapping.getJSONObject(context, result.getError());
		} else {
			output = Json.createObjectBuilder();
			output.add("status", "success");
			if (result.getBookmarkInfo() != null) {
				output.add("NumberOfContentRemoved", Integer.parseInt(result.getBookmarkInfo().get("NumberOfContentRemoved")));
			}
		}	
		return output.build();
	}

	/**
	 * Accepts at most 20 folders. Folders that fail checkAllowChangeConnection go to
	 * changeNotAllowedFoldersIds and are never touched. The three list entries are List.toString
	 * texts such as "[x, y]", not JSON arrays.
	 */
	public static JsonObject RemoveContent(Context context, String[] folderIds, String objectId) throws MatrixException {
		JsonObjectBuilder output = Json.createObjectBuilder();
		if (folderIds.length > 20) throw new MatrixException("More than 20 parent folders.");

		List<String> changeNotAllowedFoldersIds = new ArrayList<String>();
		List<String> allowedFolderIds = new ArrayList<String>();

		for ( String folderId : folderIds) {
			// Any text other than "True", ignoring case, counts as a refusal.
			if (!checkAllowChangeConnection(context, folderId).equalsIgnoreCase("True")) { 
				changeNotAllowedFoldersIds.add(folderId);
				continue;
			} 
			allowedFolderIds.add(folderId);
		}
		output.add("changeNotAllowedFoldersIds", changeNotAllowedFoldersIds.toString());

		JsonObject j = removeContent(context, allowedFolderIds.toArray(new String[0]), objectId);
		// Copies the two string entries built by the per-folder removeContent below.
		output.add("noRelationFoundFoldersIds", j.get("noRelationFoundFoldersIds"));
		output.add("successFoldersIds", j.get("successFoldersIds"));
		return output.build();
	}

	/**
	 * Removes objectId from each folder independently and does no allow-change check of its own. A
	 * folder goes to noRelationFoundFoldersIds when any step for it throws; otherwise it goes to
	 * successFoldersIds, and processing continues with the next folder.
	 */
	public static JsonObject removeContent(Context context, String[] foldersArray, String objectId) throws MatrixException {
		JsonObjectBuilder output = Json.createObjectBuilder();
		List<String> noRelationFoundFoldersIds = new ArrayList<String>();
		List<String> successFoldersIds = new ArrayList<String>();

		StringList selects = new StringList();
		selects.add(SELECT_PHYSICALID);
		// The where clause matches only the single objectId, so only relationships to that object
		// are expanded.
		String objWhere = MQLServices.createMatchListQuery(Arrays.asList(SELECT_PHYSICALID), Arrays.asList(objectId)).toString();
		_log.log(Level.FINE, String.format("### objectWhere=%s", objWhere));

		for (String folderId: foldersArray) {

			ExpansionIterator expansionIterator = null;
			try {
				DomainObject boBookmark = new DomainObject(folderId);
				ExpandParams expParam = ExpandParams.getParams();
				expParam.setRelPattern(RELATIONSHIP_VAULTED_OBJECTS);
				expParam.setRelSelects(selects);
				expParam.setDirection(ExpandParams.ExpandDirection.FROM);
				// Recurse 1 keeps the expansion to direct contents, and the limit below returns at
				// most one relationship per folder.
				expParam.setRecurse((short)1);
				expParam.setObjWhere(objWhere);
				expParam.setLimit((short)1);
				List<String> rel_ids = new ArrayList<String>();
				// Anything that is not a kind of Workspace Vault is handled as a Workspace.
				if (boBookmark.isKindOf(context,TYPE_WORKSPACE_VAULT)) {
					WorkspaceVault workspaceVault = new WorkspaceVault(boBookmark);
					workspaceVault.open(context);
					expansionIterator = workspaceVault.getExpansionIterator(context, expParam);
					String selectable;
					int ii_max = -1;
					while(expansionIterator.hasNext()) {
						// physicalid was set as a relationship select, so this is the
						// relationship's id, which is what the remove calls take.
						selectable = ((RelationshipWithSelect)expansionIterator.next()).getSelectData(SELECT_PHYSICALID);
						rel_ids.add(selectable);
						_log.log(Level.FINE, String.format("### rel_id[%s]=%s",Integer.toString(++ii_max),selectable));
					}
					// Closed and nulled here so the close after the try runs only when an
					// exception left the iterator open.
					expansionIterator.close(); 
					expansionIterator = null;
					workspaceVault.removeContent(context, rel_ids.toArray(new String[rel_ids.size()]));
					successFoldersIds.add(folderId);
				} else {
					Workspace workspace = new Workspace(folderId);
					workspace.open(context);
					expansionIterator = workspace.getExpansionIterator(context, expParam);
					String selectable;
					int ii_max = -1;
					while(expansionIterator.hasNext()) {
						selectable = ((RelationshipWithSelect)expansionIterator.next()).getSelectData(SELECT_PHYSICALID);
						rel_ids.add(selectable);
						_log.log(Level.FINE, String.format("### rel_id[%s]=%s",Integer.toString(++ii_max),selectable));
					}
					expansionIterator.close(); 
					expansionIterator = null;
					workspace.removeContents(context,rel_ids.toArray(new String[rel_ids.size()]));
					successFoldersIds.add(folderId);
				}
			} 
			catch (Exception e) { 
				_log.log(Level.SEVERE, "Error during RemoveContent",e);
				noRelationFoundFoldersIds.add(folderId);
			}
			if (expansionIterator != null) {
				expansionIterator.close();
			}
		}
		output.add("noRelationFoundFoldersIds", noRelationFoundFoldersIds.toString());
		output.add("successFoldersIds", successFoldersIds.toString());
		return output.build();
	}

	/**
	 * Strict overload: a relationship that cannot be found makes the whole removal fail.
	 */
	public static DisconnectionResult removeContent(Context context, String folderId, String[] objectIds) throws MatrixException {
		return removeContent(context, folderId, objectIds, false);
	}
	/**
	 * Runs the allow-change check first and returns its error without touching anything. Otherwise
	 * it expands the matching relationships and, in strict mode, requires one match per given id.
	 * Note that duplicate ids make the count differ: [a,a] can match at most 1 relationship,
	 * against a length of 2.
	 */
	public static DisconnectionResult removeContent(Context context, String folderId, String[] objectIds, boolean continueIfCannotRemove) throws MatrixException {
		DisconnectionResult result = new DisconnectionResult();
		// check allow change connection
		String strChangeConnectionAllowed = checkAllowChangeConnection(context, folderId);
		// Only the exact string "True" passes here.
		if (!strChangeConnectionAllowed.equals("True")) {
			Exception ex = new Exception (strChangeConnectionAllowed);
			result.setError(FolderNGServices_errorMapping.getErrorMessage(context, "RemoveContent", ex));
			return result;
		}

		StringList selects = new StringList();
		selects.add(SELECT_PHYSICALID);
		// The where clause matches the target physicalid against every given id.
		String objWhere = MQLServices.createMatchListQuery(Arrays.asList(SELECT_PHYSICALID), Arrays.asList(objectIds)).toString();
		_log.log(Level.FINE, String.format("### objectWhere=%s", objWhere));

		ExpansionIterator expansionIterator = null;
		try {
			DomainObject boBookmark = new DomainObject(folderId);
			ExpandParams expParam = ExpandParams.getParams();
			expParam.setRelPattern(RELATIONSHIP_VAULTED_OBJECTS);
			expParam.setRelSelects(selects);
			expParam.setDirection(ExpandParams.ExpandDirection.FROM);
			expParam.setRecurse((short)1);
			expParam.setObjWhere(objWhere);
			if (boBookmark.isKindOf(context,TYPE_WORKSPACE_VAULT)) {
				WorkspaceVault workspaceVault = new WorkspaceVault(boBookmark);
				expansionIterator = workspaceVault.getExpansionIterator(context, expParam);
				List<String> rel_ids = new ArrayList<String>();
				String selectable;
				int ii_max = -1;
				while(expansionIterator.hasNext()) {
					selectable = ((RelationshipWithSelect)expansionIterator.next()).getSelectData(SELECT_PHYSICALID);
					rel_ids.add(selectable);
					_log.log(Level.FINE, String.format("### rel_id[%s]=%s",Integer.toString(++ii_max),selectable));
				}
				expansionIterator.close(); 
				expansionIterator = null;
				// When objectIds is empty, 0 matches against length 0 passes, and the vault
				// removes nothing.
				if (rel_ids.size() != objectIds.length && ! continueIfCannotRemove) {
					throw new MatrixException(EnoviaResourceBundle.getProperty(context,"FolderNGServices",context.getLocale(),"RemoveContent.RelationsNotFound"));
				}
				// Set only after the count checks pass. It is unset after the removal, or in the
				// catch, so it does not stay on the context.
				PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);
				// The vault is opened only after every check has passed, just before the removal.
				workspaceVault.open(context);
				workspaceVault.removeContent(context, rel_ids.toArray(new String[rel_ids.size()]));
				Map<String, String> bookmarkMap = new HashMap<>();
				bookmarkMap.put("NumberOfContentRemoved", String.valueOf(rel_ids.size()));
				result.setBookmarkInfo(bookmarkMap);
			} else {
				Workspace workspace = new Workspace(folderId);
				expansionIterator = workspace.getExpansionIterator(context, expParam);
				List<String> rel_ids = new ArrayList<String>();
				String selectable;
				int ii_max = -1;
				while(expansionIterator.hasNext()) {
					selectable = ((RelationshipWithSelect)expansionIterator.next()).getSelectData(SELECT_PHYSICALID);
					rel_ids.add(selectable);
					_log.log(Level.FINE, String.format("### rel_id[%s]=%s",Integer.toString(++ii_max),selectable));
				}
				expansionIterator.close(); 
				expansionIterator = null;
				// Unlike the vault branch, the workspace branch rejects zero matches even when
				// objectIds is empty.
				if (rel_ids.size() == 0 && ! continueIfCannotRemove){
					throw new MatrixException("relation not found. no content to remove");
				}
				if (rel_ids.size() != objectIds.length && ! continueIfCannotRemove) {
					throw new MatrixException("some relations not found. contents cannot be removed");
				}
				PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);
				workspace.open(context);
				workspace.removeContents(context, rel_ids.toArray(new String[rel_ids.size()]));
				Map<String, String> bookmarkMap = new HashMap<>();
				bookmarkMap.put("NumberOfContentRemoved", String.valueOf(rel_ids.size()));
				result.setBookmarkInfo(bookmarkMap);
			}
			PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
		} 
		catch (Exception e) { 
			_log.log(Level.SEVERE, "Error during RemoveContent",e);
			PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
			result.setError(FolderNGServices_errorMapping.getErrorMessage(context, "RemoveContent", e));
		}
		// Closes an iterator that an exception left open in the middle of the expansion.
		if (expansionIterator != null) {
			expansionIterator.close();
		}
		return result;
	}
	/**
	 * Returns the first value of the select, or null when the key is absent or its list is empty.
	 */
	private static String getValue(Map<String, StringList> map, String key) {
		StringList sl = map.get(key);
		String value = null;
		if (sl != null && sl.size() > 0) {
			value = sl.get(0);
		}
		return value;
	}
	/**
	 * Resolves each input id to the id that should really be connected. A plain object gives its
	 * own physicalid; an object with the XCADEmbeddedCmp interface gives its XCADComposition
	 * parent. Nothing is examined if errorKey already holds text. Otherwise at most one error key
	 * and one info key are appended, and the HashSet merges duplicates, so two components of the
	 * same parent yield one id.
	 */
	public static HashSet<String> preprocessofIdstobeAdded(Context ctx,StringBuilder errorKey, StringBuilder infoKey, String[] objectIds) throws MatrixException {
		List<String> idsList = new ArrayList<String>(Arrays.asList(
				"physicalid", 
				"interface[XCADEmbeddedCmp]",
				"to",
				"to.type.kindof[XCADComposition]",
				"to[XCADComposition].from.physicalid"
				));
		// Reads every needed select for all ids in a single call and then walks the results per
		// object.
		Map<String, Map<String,StringList>> idsTree = MQLServices.getMultipleObjectSelect2(ctx, Arrays.asList(objectIds), idsList, GenericServiceConstants.MetaType.bus);
		HashSet<String> idsTobeAdded = new HashSet<String>();
		String errorKey_2 = "";
		String infoKey_2 = "";
		if (errorKey.toString().isEmpty()) {
			for (Map<String, StringList> object : idsTree.values()) {
				// Any value other than exactly "TRUE", including null when the interface is
				// absent, treats the object as simple.
				if (!"TRUE".equals(getValue(object ,"interface[XCADEmbeddedCmp]"))) {
					// Simple Objects
					String id = getValue(object, "physicalid");
					if (id != null) {
						idsTobeAdded.add(id);
						continue;
					} else {
						// A missing physicalid records the error but keeps scanning, so a later
						// error can overwrite this key.
						errorKey_2 = "AddContent.NotFoundId";
						continue;
					}
				}
				// XCAD components.
				// add parent instead
				String parentId = getValue(object ,"to[XCADComposition].from.physicalid");
				// Falls back to scanning the names in "to" and uses the first one whose kindof
				// entry reads "TRUE".
				if (parentId == null) {
					StringList to = object.get("to");
					if (to != null) {
						for (String relName: to) {
							String isXCADComposition = getValue(object ,"to["+relName+"].type.kindof[XCADComposition]");
							if ("TRUE".equals(isXCADComposition)) {
								parentId = getValue(object ,"to["+relName+"].from.physicalid");
								break;
							}
						}
					}
				}
				if (parentId == null) {
					errorKey_2 = "AddContent.XCADComponentWithoutParent";
					// A component without a parent stops the scan, and this key is the error
					// reported.
					break;
				}
				// Set whenever at least one component was replaced by its parent.
				infoKey_2 = "AddContent.XCADComponentNav";
				idsTobeAdded.add(parentId);
			}
			// Appending an empty string leaves the builder empty when nothing was flagged.
			errorKey.append(errorKey_2);
			infoKey.append(infoKey_2);
			return idsTobeAdded;
		}
		return idsTobeAdded;
	}
	/**
	 * Uses the lenient overload, so already-connected objects are counted rather than treated as
	 * errors. The information and added entries are included on the error path too; added lists
	 * only the ids that were newly connected.
	 */
	public static JsonObject AddContent(Context context, String folderId, String[] objectIds) throws MatrixException {
		ConnectionResult result = addContent(context, folderId, objectIds);
		JsonObjectBuilder output = null;
		// error
		if (result.getError() != null) {
			output = FolderNGServices_errorMapping.getJSONObject(context, result.getError());
		} else {
			output = Json.createObjectBuilder();
			output.add("status", "success");
			output.add("objectsAdded", result.getNumberAdded());
			output.add("objectsAlreadyPresent", result.getNumberPresent());
		}
		if (result.getInformation() != null) {
			output.add("information", result.getInformation());
		}
		if (result.getAdded().size() > 0) {
			JsonArrayBuilder addedArray = Json.createArrayBuilder();
			result.getAdded().forEach((String added)->{
				addedArray.add(added);
			});
			output.add("added", addedArray);
		}
		return output.build();
	}

	public static ConnectionResult addContent(Context context, String folderId, String[] objectIds) throws MatrixException {
		return addContent(context, folderId, objectIds, true);
	}

	/**
	 * countObjectsDistinct is taken after deduplication and parent substitution, but before
	 * already-connected ids are removed. For example, with [a,b,c] and b present, lenient mode
	 * connects a and c and reports 2 added and 1 present.
	 */
	public static ConnectionResult addContent(Context context, String folderId, String[] objectIds, boolean continueIfAlreadyConnected) throws MatrixException {
		String infoKey = "";
		StringBuilder infoKey_2 = new StringBuilder(infoKey);
		ConnectionResult result = new ConnectionResult();
		try {
			// The transaction is committed only when at least one connection is made. Every other
			// path aborts it, in the catch block or before returning with nothing written.
			ContextUtil.startTransaction(context, true);
			DomainObject dom = new DomainObject(folderId);
			StringBuilder errorKey = new StringBuilder("");
			HashSet<String> idsTobeAdded = preprocessofIdstobeAdded(context, errorKey, infoKey_2, objectIds);
			String errorKeyStr = errorKey.toString();
			// Copied out before any connection so the catch block can still report the info
			// message.
			infoKey = infoKey_2.toString();
			int countObjectsDistinct = idsTobeAdded.size();
			// This early return aborts the transaction started above.
			if (!errorKeyStr.isEmpty()) {
				Map<String, String> errorMap = new HashMap<>();
				errorMap.put("error", FolderNGServices_errorMapping.translate(context, errorKeyStr));
				result.setError(errorMap); 
				ContextUtil.abortTransaction(context);
				return result;
			}
			if (dom.isKindOf(context,TYPE_WORKSPACE_VAULT)) {
				WorkspaceVault vault = new WorkspaceVault(folderId);

				StringList slSelect = new StringList();
				slSelect.add(SELECT_PHYSICALID);

				// Physical ids of the objects the folder already holds through "Vaulted Objects";
				// these are subtracted so existing connections are not duplicated.
				List<String> physical_ids = vault.getInfoList(context, "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.physicalid");
				idsTobeAdded.removeAll(physical_ids);
				String[] idsTobeAddedArray = idsTobeAdded.toArray(new String[idsTobeAdded.size()]);
				int countObjectsToBeConnected = idsTobeAddedArray.length;
				boolean bThrowException = (continueIfAlreadyConnected) ? false : (countObjectsToBeConnected != countObjectsDistinct);

				if (bThrowException) {
					throw new MatrixException(EnoviaResourceBundle.getProperty(context,
							"FolderNGServices", context.getLocale(), "AddContent.ObjectAlreadyConnected"));
				} else if (countObjectsToBeConnected != 0) {
					vault.addContent(context, idsTobeAddedArray, false);
					ContextUtil.commitTransaction(context);
				} else {
					ContextUtil.abortTransaction(context);
				}
				// In lenient mode this is the number of resolved ids the folder already held.
				int countObjectsAlreadyPresent = countObjectsDistinct - countObjectsToBeConnected;
				if (!infoKey.isEmpty()) result.setInformation(FolderNGServices_errorMapping.translate(context, infoKey));
				result.setAdded(idsTobeAdded);
				result.setNumberAdded(countObjectsToBeConnected);
				result.setNumberPresent(countObjectsAlreadyPresent);
			}
			else {
				Workspace workspace = new Workspace(folderId);

				StringList slSelect = new StringList();
				slSelect.add(SELECT_PHYSICALID);    

				List<String> physical_ids = workspace.getInfoList(context, "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.physicalid");
				idsTobeAdded.removeAll(physical_ids);
				String[] idsTobeAddedArray = idsTobeAdded.toArray(new String[idsTobeAdded.size()]);
				int countObjectsToBeConnected = idsTobeAddedArray.length;
				boolean bThrowException = (continueIfAlreadyConnected) ? false : (countObjectsToBeConnected != countObjectsDistinct);
				if (bThrowException) {
					throw new MatrixException(EnoviaResourceBundle.getProperty(context,
							"FolderNGServices", context.getLocale(), "AddContent.ObjectAlreadyConnected"));
				} else if (countObjectsToBeConnected != 0) {
					workspace.addContents(context, idsTobeAddedArray);
					ContextUtil.commitTransaction(context);
				} else {
					ContextUtil.abortTransaction(context);
				}
				int countObjectsAlreadyPresent = countObjectsDistinct - countObjectsToBeConnected;
				if (!infoKey.isEmpty()) result.setInformation(FolderNGServices_errorMapping.translate(context, infoKey));
				result.setAdded(idsTobeAdded);
				result.setNumberAdded(countObjectsToBeConnected);
				result.setNumberPresent(countObjectsAlreadyPresent);
			}
		} catch (Exception e) {
			// Also reached by the strict ObjectAlreadyConnected throw, so nothing from this call
			// is kept.
			ContextUtil.abortTransaction(context);
			_log.log(Level.SEVERE, "Error during AddContent",e);
			result.setError(FolderNGServices_errorMapping.getErrorMessage(context, "AddContent", e));
			if (!infoKey.isEmpty()) {
				result.setInformation(FolderNGServices_errorMapping.translate(context, infoKey));
			}
		} 
		return result;
	}

	/**
	 * Checks every id before deleting any, so one invalid bookmark stops the whole batch. The
	 * success response is built after the try block.
	 */
	public static ENOXJsonObjectBuilder deleteBookmark(Context context, String[] bookmarkIds) throws ENOXException {
		try {
			for (int i = 0; i < bookmarkIds.length; ++i) {
				BookmarkUtil.checkBookmark(context, bookmarkIds[i]);
			}
			Workspace.workspaceDelete(context, bookmarkIds);
			
		} catch (Exception e) {
			BookmarkUtil.manageCatch(context, e);
		}
		return ENOXMiscTools.getStandardResponseSuccess(BookmarkUtil.dsbksResourceBundle.getTranslation(context, "dsbks.Message.Deleted", new String[0]));
	}
}
