package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.ContextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Static helpers for folders below a workspace: sub folders via the two vault relationships,
 * content via the two vaulted-object relationships.
 */
public class WorkspaceFolder implements ServiceConstants {
    
    // context variable strings
    private final static String KEY_PARENT_INFO = "PARENT_INFO";

    // Types
    private static String TYPE_WORKSPACE_VAULT = null;

    // Relationships
    private static String RELATIONSHIP_DATA_VAULTS = null;
    private static String RELATIONSHIP_SUB_VAULTS = null;
    private static String RELATIONSHIP_VAULTED_OBJECTS = null;
    private static String RELATIONSHIP_VAULTED_OBJECTS_REV2 = null;

    // Policies
    private static final String POLICY_WORKSPACE_VAULTS = Workspace.POLICY_WORKSPACE;
    
    // select
    private static Select SELECT_KINDOF_WORKSPACE = null;
    
    // selectables - sub folder ids, physical ids and names
    private final static Select SELECTABLE_SUB_FOLDERS_IDS;
    private final static Select SELECTABLE_SUB_FOLDERS_PHYSICALIDS;
    private final static Select SELECTABLE_SUB_FOLDERS;
    
    private static void init(Context ctx) {
	TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaName(ctx, "type_ProjectVault");
	RELATIONSHIP_DATA_VAULTS = PropertyUtil.getSchemaName(ctx, "relationship_ProjectVaults");
	RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaName(ctx, "relationship_SubVaults");
	RELATIONSHIP_VAULTED_OBJECTS = PropertyUtil.getSchemaName(ctx, "relationship_VaultedDocuments");
	RELATIONSHIP_VAULTED_OBJECTS_REV2 = PropertyUtil.getSchemaName(ctx, "relationship_VaultedDocumentsRev2");
	// Reads Workspace.TYPE_WORKSPACE, so the kindof test depends on Workspace having resolved its
	// schema names.
	SELECT_KINDOF_WORKSPACE = new Select(null, "type.kindof["+Workspace.TYPE_WORKSPACE+"]", null, null, false);
    }

    static {
	ContextUtil.Callable initCall = new ContextUtil.Callable() {
	    public Object call(Context ctx) throws FoundationException {
		init(ctx);
		return null;
	    }
	};
	try {
	    // Errors are swallowed; on failure the names below stay null and the selectables are built
	    // containing the text "null".
	    ContextUtil.runInAnonymousContext(initCall);
	} catch (Exception e) {}
	// built after init so that relationship names are resolved
	SELECTABLE_SUB_FOLDERS_IDS = 
	    new Select(null, 
		    "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.id", 
		    ExpressionType.BUS, 
		    null, 
		    true);
	SELECTABLE_SUB_FOLDERS_PHYSICALIDS = 
	    new Select(null, 
		    "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.physicalid", 
		    ExpressionType.BUS, 
		    null, 
		    true);
	SELECTABLE_SUB_FOLDERS = 
	    new Select(null, 
		    "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.name", 
		    ExpressionType.BUS, 
		    null, 
		    true);
    }

    /**
     * Retrieve workspace sub folders.
     */
    public static Datacollections getSubFolders(Context ctx, Datacollection objs, List<Selectable> selectables, int level) throws FoundationException {
	return getSubFolders(ctx, objs, selectables, level, true);
    }
    private static Datacollections getSubFolders(Context ctx, Datacollection objs, List<Selectable> selectables, int level, boolean preserveLevel) throws FoundationException {
	List<Selectable>  selectablesTmp = selectables;
	if (selectablesTmp == null || selectablesTmp.isEmpty()) {
	    selectablesTmp = new ArrayList<Selectable>(1);
	    selectablesTmp.add(SELECTABLE_ID);
	}
	ExpandData expandData = new ExpandData();
	expandData.setRelationshipPattern(RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS);
	// Level 0 appears to mean all levels here; the deletes rely on it returning every descendant.
	expandData.setRecurseToLevel(BigDecimal.valueOf(level));
	expandData.setPreserveLevel(preserveLevel);
	expandData.setGetFrom(true);
	return ObjectUtil.expand(ctx, objs, expandData, selectablesTmp);
    }
    /**
     * Retrieve sub folders of the given workspace or folder.
     * 
     * @param ctx
     * @param folderId
     * @param selectables
     * @param level
     * @param preserverLevel
     * @return sub folders of the given folder
     * @throws FoundationException 
     */
    protected static Datacollection getSubFolders(Context ctx, String folderId, List<Selectable> selectables, int level, boolean preserverLevel) throws FoundationException {
	Datacollection dc = new Datacollection();
	Dataobject dobj = new Dataobject();
	dobj.setId(folderId);
	dc.getDataobjects().add(dobj);
	// One input object gives one result collection, so index 0 holds the sub folders of folderId.
	dc = (Datacollection) getSubFolders(ctx, dc, selectables, level, preserverLevel).getDatacollections().get(0);
	return dc;
    }

    /**
     * Retrieve workspace folder content.
     */
    public static Datacollections getFolderContent(Context ctx, Datacollection objs, List<Selectable> selectables) throws FoundationException {
	ExpandData expandData = new ExpandData();
	expandData.setRelationshipPattern(RELATIONSHIP_VAULTED_OBJECTS + "," + RELATIONSHIP_VAULTED_OBJECTS_REV2);
	expandData.setGetFrom(true);
	return ObjectUtil.expand(ctx, objs, expandData, selectables);
    }

    /**
     * Create sub folder to given folder (either workspace or an existing sub folder).
     * 
     * @param ctx
     * @param folder
     * @param name
     * @param attributes
     * @return new folder with its id and relationship id
     * @throws FoundationException
     */
    public static Dataobject createFolder(Context ctx, String folder, String name, Map<String, String> attributes) throws FoundationException {
	// name check, parent info is cached in the context
	Dataobject parentInfo = checkFolderName(ctx, folder, name, null);
	// fetch vault name for new folder
	String vaultName = DataelementMapAdapter.getDataelementValue(parentInfo, SELECTABLE_VAULT.getName());
	// Revision is the parent id, giving each folder a name and revision pair scoped to its parent;
	// the vault is taken from the parent.
	String id = ObjectEditUtil.create(ctx, TYPE_WORKSPACE_VAULT, name, parentInfo.getId(), POLICY_WORKSPACE_VAULTS, vaultName, null, false, false, attributes);
	// A folder under a folder uses the sub vault relationship; under anything else, the workspace
	// relationship.
	String relId = ObjectEditUtil.connect(ctx, folder, TYPE_WORKSPACE_VAULT.equals(parentInfo.getType()) ? RELATIONSHIP_SUB_VAULTS : RELATIONSHIP_DATA_VAULTS, id, null, false);
	// set state Active for new sub folder
	ObjectEditUtil.setState(ctx, id, Workspace.STATE_WORKSPACE_ACTIVE);
	Dataobject result = new Dataobject();
	result.setId(id);
	result.setRelId(relId);
	return result;
    }

    /**
     * Extract sub folders info of given parent (workspace or folder) and check
     * for name duplicates among the sub-folders. Will return parent info to
     * check for incomming name.
     */
    private static Dataobject checkFolderName(Context ctx, String parentId, String name, String excludeFolderId) throws FoundationException {
	// Parent info is cached on the context per parent id, so repeated creates in one context reuse
	// it and skip a database read.
	Dataobject parentInfo = (Dataobject) com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getAttribute(ctx, KEY_PARENT_INFO+parentId);
	if (parentInfo == null) {
	    List<Selectable> selectables = new ArrayList<Selectable>(2);
	    selectables.add(SELECTABLE_ID);
	    selectables.add(SELECTABLE_VAULT);
	    selectables.add(SELECTABLE_TYPE);
	    selectables.add(SELECTABLE_SUB_FOLDERS_IDS);
	    selectables.add(SELECTABLE_SUB_FOLDERS_PHYSICALIDS);
	    selectables.add(SELECTABLE_SUB_FOLDERS);
	    parentInfo = new Dataobject();
	    parentInfo.setId(parentId);
	    // The printed sub folder ids, physical ids and names are expected to be parallel lists
	    // indexed alike.
	    ObjectUtil.print(ctx, parentInfo, null, selectables, true);
	    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.setAttribute(ctx, KEY_PARENT_INFO+parentId, parentInfo);
	}
	// check, using sub folder list from parent info
	List<String> subIds = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_IDS.getName());
	List<String> subIds2 = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_PHYSICALIDS.getName());
	List<String> subNames = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS.getName());
	// if no name given, return parents info
	if (name != null) {
	    if (subNames.contains(name)) {
		// fetch id of collision for name on hand if exclude folder id is given
		String id = null;
		String id2 = null;
		if (excludeFolderId != null) {
		    // Only the first folder with this name is compared against the exclude id.
		    int index = subNames.indexOf(name);
		    id = subIds.get(index);
		    id2 = subIds2.get(index);
		}
		// The exclude id may be given as either object id or physical id, so both are compared.
		if (excludeFolderId == null || !(excludeFolderId.equals(id) || excludeFolderId.equals(id2))) {
		    throw new FoundationUserException(PropertyUtil.getTranslatedValue(ctx, "TeamCentral", "emxTeamCentral.Workspace.AlreadyExists", ctx.getLocale()));
		}
	    }
	    // register the new name so that later checks on the cached parent info see it
	    subNames.add(name);
	    // Null ids keep the three lists aligned; a later rename colliding with a pending name
	    // never matches the exclude id and so is rejected.
	    subIds.add(null);
	    subIds2.add(null);
	}
	return parentInfo;
    }

    /**
     * Modify folder name.
     */
    public static void modifyFolder(Context ctx, String folderId, Map<String, String> attributes) throws FoundationException {
	String newName = attributes.get("name");
	if (newName != null) {
	    // A folder has one parent, either a workspace or another folder, so this dump returns that
	    // single id.
	    String parent = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[] { folderId, "to["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].from.id" });
	    // throws exception if name already taken
	    checkFolderName(ctx, parent, newName, folderId);
	}
	// Unlike modifyWorkspace, the name is always written when present, even if unchanged.
	ObjectEditUtil.modify(ctx, folderId, attributes, false);
    }
    
    /**
     * Delete folder.
     */
    public static void deleteFolder(Context ctx, String folderId) throws FoundationException {
	// delete sub folders before the folder itself
	deleteFolders(ctx, getSubFolders(ctx, folderId, null, 0, false));
	// Descendants are deleted first, then the folder itself.
	deleteSingleFolder(ctx, folderId);
    }

    /**
     * Delete the given folders.
     */
    protected static void deleteFolders(Context ctx, Datacollection dc) throws FoundationException {
	// Folders are deleted in expand order; no relationship-based cascade is relied on.
	for (Dataobject obj : (List<Dataobject>) (List) dc.getDataobjects()) {
	    deleteSingleFolder(ctx, obj.getId());
	}
    }

    /**
     * Delete single folder.
     */
    private static void deleteSingleFolder(Context ctx, String folderId) throws FoundationException {
	ObjectEditUtil.delete(ctx, folderId);
    }

    /**
     * Add objects to folder.
     * 
     * @param folder
     * @param objects
     * @return relationship id
     * @throws FoundationException
     */
    public static String addFolderContent(Context ctx, String folder, String objects) throws FoundationException {
	// Folders under a workspace use the older vaulted relationship; all others use the Rev2
	// relationship.
	return ObjectEditUtil.connect(ctx, folder, (isProjectFolder(ctx, folder) ? RELATIONSHIP_VAULTED_OBJECTS : RELATIONSHIP_VAULTED_OBJECTS_REV2), objects, null, false);
    }

    /**
     * Remove objects from folder.
     * 
     * @param folder
     * @param objects
     * @throws FoundationException
     */
    public static void removeFolderContent(Context ctx, String folder, String objects) throws FoundationException {
	ObjectEditUtil.disconnect(ctx, folder, (isProjectFolder(ctx, folder) ? RELATIONSHIP_VAULTED_OBJECTS : RELATIONSHIP_VAULTED_OBJECTS_REV2), objects);
    }
    
    // true if the parent reached by expanding the folder upwards is a workspace; fails if none is found or it is archived
    private static boolean isProjectFolder(Context ctx, String folderId) throws FoundationException {
	Dataobject projectFolder = new Dataobject();
	projectFolder.setId(folderId);
	ExpandData expand = new ExpandData();
	expand.setRelationshipPattern(RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_DATA_VAULTS);
	// Recurse level -2 is passed to the expand; the first returned object is taken as the owning
	// parent.
	expand.setRecurseToLevel(BigDecimal.valueOf(-2));
	expand.setGetTo(true);
	List<Selectable> selectables = new ArrayList<Selectable>(1);
	selectables.add(SELECT_KINDOF_WORKSPACE);
	selectables.add(SELECT_CURRENT);
	Datacollection dc = ObjectUtil.expand(ctx, projectFolder, expand, selectables);
	Dataobject obj = dc.getDataobjects().isEmpty() ? null : ((Dataobject)dc.getDataobjects().get(0));
	if (obj == null) {
	    // No parent object means the folder is unreachable or invisible to this user.
	    throw new FoundationUserException("Error: inavlid folder for connection or no access to given folder.");
	}
	// An archived parent blocks content changes for both add and remove.
	if (Workspace.STATE_WORKSPACE_ARCHIVE.equals(DataelementMapAdapter.getDataelementValue(obj, SELECT_CURRENT.getName()))) {
	    throw new FoundationUserException("Error: Cannont modify folder content while Workspace is in Archive state.");
	}
	// The kindof selectable yields the text "TRUE", compared exactly.
	return "TRUE".equals(DataelementMapAdapter.getDataelementValue(obj, SELECT_KINDOF_WORKSPACE.getName()));
    }
    
}
