/*
 * Manages the folder tree below workspaces. Folders are objects of the vault type: one
 * relationship links a folder to its workspace, another links it to a parent folder, and documents
 * attach to folders through one of two content relationships. A static block resolves all schema
 * names and then builds the sub-folder selectables from them, and every method depends on those
 * values. Reads expand outward from a parent over the folder relationships. Create and rename
 * check sibling names through checkFolderName, which caches the parent's data in the context.
 * Deletes remove the expanded sub-folders before the folder itself, and content links choose their
 * relationship from the kind of the folder's first parent.
 */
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
 * Utility methods accessing folders in integration project.
 */
public class WorkspaceFolder implements ServiceConstants
{
    //--------------------------------------------------------------------------
    // BUSINESS TYPES AND RELATIONSHIP TYPES

    /**
     * Symbolic name of vault type.
     */
    private static String TYPE_WORKSPACE_VAULT = null;

    /**
     * Symbolic name of vault to project/folder relationship.
     */
    private static String RELATIONSHIP_DATA_VAULTS = null;

    /**
     * Symbolic name of vault to vault relationship.
     */
    private static String RELATIONSHIP_SUB_VAULTS = null;

    /**
     * Symbolic name of vaulted objects to folder.
     */
    private static String RELATIONSHIP_VAULTED_OBJECTS = null;

    /**
     * Symbolic name of revision 2 vaulted objects to folder.
     */
    private static String RELATIONSHIP_VAULTED_OBJECTS_REV2 = null;

    //--------------------------------------------------------------------------
    // POLICIES

    private static String POLICY_WORKSPACE_VAULTS = null;

    //--------------------------------------------------------------------------
    // CONSTANTS

    private final static String KEY_PARENT_INFO = "PARENT_INFO";

    //--------------------------------------------------------------------------
    // SELECTABLES

    private static Select SELECT_KINDOF_WORKSPACE = null; 
    /**
     * Multi-valued selects of the direct children's ids, physical ids and names; checkFolderName
     * reads them as parallel lists matched by index.
     */
    private static final Select SELECTABLE_SUB_FOLDERS_IDS;
    private static final Select SELECTABLE_SUB_FOLDERS_PHYSICALIDS;
    private static final Select SELECTABLE_SUB_FOLDERS;

    //--------------------------------------------------------------------------
    // METHODS

    /**
     * Code in static block is executed in an anonymous context when this class is loaded.
     */
    static
    {
        // Same anonymous-context initialization as in Workspace.
        ContextUtil.Callable c = new ContextUtil.Callable()
        {
            @Override
            public Object call(Context context) throws FoundationException
            {
                init(context);
                return null;
            }
        };
        try
        {
            // A failure is swallowed: the relationship names stay null, but the selectables below
            // are still assigned, and Java string concatenation writes "null" wherever a name is
            // missing.
            ContextUtil.runInAnonymousContext(c);
        }
        catch (Exception e)
        {
            // Schema names stay unset if initialization fails.
        }

        // Built after init so that the relationship names are known.
        SELECTABLE_SUB_FOLDERS_IDS
            = new Select(null,
                         "from[" + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + "].to.id",
                         ExpressionType.BUS,
                         null,
                         true);
        SELECTABLE_SUB_FOLDERS_PHYSICALIDS
            = new Select(null,
                         "from[" + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + "].to.physicalid",
                         ExpressionType.BUS,
                         null,
                         true);
        SELECTABLE_SUB_FOLDERS
            = new Select(null,
                         "from[" + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + "].to.name",
                         ExpressionType.BUS,
                         null,
                         true);
    }

    private static void init(Context context)
    {
        TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaName(context, "type_ProjectVault");
        RELATIONSHIP_DATA_VAULTS = PropertyUtil.getSchemaName(context, "relationship_ProjectVaults");
        RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaName(context, "relationship_SubVaults");
        RELATIONSHIP_VAULTED_OBJECTS = PropertyUtil.getSchemaName(context, "relationship_VaultedDocuments");
        RELATIONSHIP_VAULTED_OBJECTS_REV2 = PropertyUtil.getSchemaName(context, "relationship_VaultedDocumentsRev2");
        POLICY_WORKSPACE_VAULTS = PropertyUtil.getSchemaName(context, "policy_ProjectVault");
        // Reading Workspace.TYPE_WORKSPACE initializes Workspace first if it is not yet loaded, so
        // its type name is resolved before this kind-of select is built; isProjectFolder treats a
        // value of TRUE as a workspace parent.
        SELECT_KINDOF_WORKSPACE = new Select(null, "type.kindof[" + Workspace.TYPE_WORKSPACE + "]", null, null, false); 
    }

    //--------------------------------------------------------------------------
    // ACCESSORS

    /**
     * Gets content of sub folders.
     */
    public static Datacollections getSubFolders(Context context, Datacollection input, List<Selectable> selectables, int recurseToLevel)
                    throws FoundationException
    {
        // The public entry keeps level information in the result (preserveLevel true); the
        // internal delete path calls the private overload with false.
        return getSubFolders(context, input, selectables, recurseToLevel, true);
    }

    /**
     * Gets content of sub folders.
     */
    private static Datacollections getSubFolders(Context context,
                                                 Datacollection input,
                                                 List<Selectable> selectables,
                                                 int recurseToLevel,
                                                 boolean preserveLevel)
                    throws FoundationException
    {
        // When no selectables are requested, only the id is selected, so the result still
        // identifies each sub-folder.
        if (selectables == null || selectables.isEmpty())
        {
            selectables = new ArrayList<Selectable>(1);
            selectables.add(SELECTABLE_ID);
        }

        // Initialize the expand object.
        ExpandData expand = new ExpandData();
        // Follows both workspace-to-folder and folder-to-folder links outward (getFrom), so the
        // same call works whether the input is a workspace or a folder.
        expand.setRelationshipPattern(RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS);
        // recurseToLevel is handed to the expand unchanged; the expand API decides what zero or
        // negative values mean.
        expand.setRecurseToLevel(BigDecimal.valueOf(recurseToLevel));
        expand.setPreserveLevel(preserveLevel);
        expand.setGetFrom(true);

        return ObjectUtil.expand(context, input, expand, selectables);
    }

    /**
     * Gets content of sub folders of a folder.
     */
    protected static Datacollection getSubFolders(Context context,
                                                  String folderId,
                                                  List<Selectable> selectables,
                                                  int recurseToLevel,
                                                  boolean preserveLevel)
                    throws FoundationException
    {
        Datacollection input = new Datacollection();
        Dataobject dataobject = new Dataobject();
        dataobject.setId(folderId);
        input.getDataobjects().add(dataobject);
        // Exactly one input object is sent, so the first collection in the result belongs to
        // folderId.
        return getSubFolders(context, input, selectables, recurseToLevel, preserveLevel).getDatacollections().get(0);
    }

    /**
     * Gets the content of the folders.
     */
    public static Datacollections getFolderContent(Context context, Datacollection input, List<Selectable> selectables)
                    throws FoundationException
    {
        // Initialize the expand object.
        ExpandData expand = new ExpandData();
        // Both content relationships are expanded, so documents linked by either one are returned.
        expand.setRelationshipPattern(RELATIONSHIP_VAULTED_OBJECTS + "," + RELATIONSHIP_VAULTED_OBJECTS_REV2);
        expand.setGetFrom(true);

        return ObjectUtil.expand(context, input, expand, selectables);
    }

    //--------------------------------------------------------------------------
    // MODIFIERS

    /**
     * Creates a new folder in the parent object with the specified parameters.
     */
    public static Dataobject createFolder(Context context, String parentFolderId, String name, Map<String, String> attributesMap)
                    throws FoundationException
    {
        // Validates the name against the parent's current sub-folders and returns the parent data,
        // whose vault and type are used below.
        Dataobject parentInfo = checkFolderName(context, parentFolderId, name, null);

        // The new folder goes into the same vault as its parent.
        String vaultName = DataelementMapAdapter.getDataelementValue(parentInfo, SELECTABLE_VAULT.getName());
        // The parent's id is passed as the revision, so folders with the same name under different
        // parents differ in revision.
        String id = ObjectEditUtil.create(context,
                                          TYPE_WORKSPACE_VAULT,
                                          name,
                                          parentInfo.getId(), // revision
                                          POLICY_WORKSPACE_VAULTS,
                                          vaultName,
                                          null, // collab-space
                                          false,
                                          false,
                                          attributesMap);

        // The type test is an exact match: a parent of the folder type gets the sub-folder
        // relationship, and anything else, such as a workspace, gets the workspace-to-folder
        // relationship. A subtype of the folder type therefore also gets the workspace one.
        String relId = ObjectEditUtil.connect(context,
                                              parentFolderId,
                                              TYPE_WORKSPACE_VAULT.equals(parentInfo.getType()) ? RELATIONSHIP_SUB_VAULTS
                                                              : RELATIONSHIP_DATA_VAULTS,
                                              id,
                                              null,
                                              false);

        // Returns only the new folder's id and the id of its link to the parent.
        Dataobject folderObject = new Dataobject();
        folderObject.setId(id);
        folderObject.setRelId(relId);
        return folderObject;
    }

    private static Dataobject checkFolderName(Context context, String parentFolderId, String wsName, String idToExclude)
                    throws FoundationException
    {
        // Parent data is cached in the context under PARENT_INFO plus the parent id, so later
        // checks against the same parent in that context skip the print query.
        Dataobject parentInfo = (Dataobject) com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getAttribute(context,
                                                                                                                     KEY_PARENT_INFO + parentFolderId);
        if (parentInfo == null)
        {
            // Prints the parent's id, vault and type and the three parallel child lists in one
            // call.
            List<Selectable> selectables = new ArrayList<Selectable>(2);
            selectables.add(SELECTABLE_ID);
            selectables.add(SELECTABLE_VAULT);
            selectables.add(SELECTABLE_TYPE);
            selectables.add(SELECTABLE_SUB_FOLDERS_IDS);
            selectables.add(SELECTABLE_SUB_FOLDERS_PHYSICALIDS);
            selectables.add(SELECTABLE_SUB_FOLDERS);
            parentInfo = new Dataobject();
            parentInfo.setId(parentFolderId);
            ObjectUtil.print(context, parentInfo, null, selectables, true);
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.setAttribute(context,
                                                                                      KEY_PARENT_INFO + parentFolderId,
                                                                                      parentInfo);
        }

        List<String> subFolderIds = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_IDS.getName());
        List<String> subFolderPhysicalIds = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_PHYSICALIDS.getName());
        List<String> subFolderNames = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS.getName());
        // Example: names [A, B], ids [1, 2], physical ids [p1, p2]. Creating B (idToExclude null)
        // throws. Renaming object 2 to B finds i = 1, where 2 matches idToExclude1, so it passes.
        // Renaming object 1 to B compares 1 with 2 and p2, finds no match, and throws.
        if (subFolderNames.contains(wsName))
        {
            String idToExclude1 = null;
            String idToExclude2 = null;
            if (idToExclude != null)
            {
                // indexOf returns the first entry with the name, so only that sibling's ids are
                // compared.
                int i = subFolderNames.indexOf(wsName);
                idToExclude1 = subFolderIds.get(i);
                idToExclude2 = subFolderPhysicalIds.get(i);
            }
            if (idToExclude == null || (!idToExclude.equals(idToExclude1) && !idToExclude.equals(idToExclude2)))
            {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context,
                                                                                  "TeamCentral",
                                                                                  "emxTeamCentral.Workspace.AlreadyExists",
                                                                                  context.getLocale()));
            }
        }

        // Appends the checked name with null ids, keeping the three lists the same length so the
        // index lookups above stay aligned.
        subFolderNames.add(wsName);
        subFolderIds.add(null);
        subFolderPhysicalIds.add(null);

        return parentInfo;
    }

    /**
     * Modify a folder.
     */
    public static void modifyFolder(Context context, String id, Map<String, String> attributesMap)
                    throws FoundationException
    {
        // Only a "name" key triggers the sibling check; other attributes are written directly.
        String name = attributesMap.get("name");
        if (name != null)
        {
            // Reads the parent's id with MQL through whichever folder relationship points to this
            // object; checkFolderName then uses it as the cache key and print target.
            String parentFolderId = MqlUtil.mqlCommand(context,
                                                       "print bus $1 select $2 dump",
                                                       new String[] { id,
                                                                      "to[" + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + "].from.id" });
            // Passing the folder's own id lets an unchanged name match itself without failing.
            checkFolderName(context, parentFolderId, name, id);
        }

        ObjectEditUtil.modify(context, id, attributesMap, false);
    }

    /**
     * Deletes the folder and all its subfolders.
     */
    public static void deleteFolder(Context context, String folderId) throws FoundationException
    {
        // Sub-folders returned by the expand are deleted before the folder itself.
        deleteFolders(context, getSubFolders(context, folderId, null, 0, false));
        deleteSingleFolder(context, folderId);
    }

    /**
     * Deletes each folder of the collection.
     */
    protected static void deleteFolders(Context context, Datacollection folders) throws FoundationException
    {
        // Deletes folders in collection order; an exception stops the loop and propagates, so the
        // remaining folders are not deleted.
        for (Dataobject folderObject : folders.getDataobjects())
        {
            deleteSingleFolder(context, folderObject.getId());
        }
    }

    /**
     * Deletes a single folder.
     */
    private static void deleteSingleFolder(Context context, String folderId) throws FoundationException
    {
        ObjectEditUtil.delete(context, folderId);
    }

    //--------------------------------------------------------------------------
    // CONTENT

    public static String addFolderContent(Context context, String folderId, String contentId) throws FoundationException
    {
        // A folder whose first parent is a workspace links content through the first relationship,
        // and a folder under another folder uses the Rev2 one. removeFolderContent makes the same
        // choice, so the two agree as long as the folder's parent has not changed.
        return ObjectEditUtil.connect(context,
                                      folderId,
                                      isProjectFolder(context, folderId) ? RELATIONSHIP_VAULTED_OBJECTS
                                                      : RELATIONSHIP_VAULTED_OBJECTS_REV2,
                                      contentId,
                                      null,
                                      false);
    }

    public static void removeFolderContent(Context context, String folderId, String contentId) throws FoundationException
    {
        ObjectEditUtil.disconnect(context,
                                  folderId,
                                  isProjectFolder(context, folderId) ? RELATIONSHIP_VAULTED_OBJECTS
                                                  : RELATIONSHIP_VAULTED_OBJECTS_REV2,
                                  contentId);
    }

    /**
     * Tells whether the first parent found for the folder is a workspace.
     */
    private static boolean isProjectFolder(Context context, String folderId) throws FoundationException
    {
        Dataobject folderDataobject = new Dataobject();
        folderDataobject.setId(folderId);

        ExpandData expand = new ExpandData();
        // Expands toward parents (getTo) over both folder relationships with a recurse value of
        // -2, and selects only the workspace kind-of flag.
        expand.setRelationshipPattern(RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_DATA_VAULTS);
        expand.setRecurseToLevel(BigDecimal.valueOf(-2));
        expand.setGetTo(true);

        List<Selectable> selectables = new ArrayList<Selectable>(1);
        selectables.add(SELECT_KINDOF_WORKSPACE);

        Datacollection dc = ObjectUtil.expand(context, folderDataobject, expand, selectables);
        // Only the first returned object is examined; an empty result, whether from a missing
        // folder or one the user cannot see, is reported as a user error.
        Dataobject workspaceDataobject = dc.getDataobjects().isEmpty() ? null : dc.getDataobjects().get(0);

        if (workspaceDataobject == null)
        {
            throw new FoundationUserException("Error: inavlid folder for connection or no access to given folder.");
        }

        // Compares with the literal TRUE; any other value, including a missing one, counts as not
        // a workspace.
        return "TRUE".equals(DataelementMapAdapter.getDataelementValue(workspaceDataobject, SELECT_KINDOF_WORKSPACE.getName()));
    }
}
