/*
 * Manages bookmark folders that sit under a workspace or under another folder. It lists subfolders
 * and folder content by expanding relationships, creates, renames and deletes folders, and
 * connects or disconnects content. The static initializer resolves the schema names for the folder
 * type and relationships once, and every method shares them and the selects built from them.
 * Creating and renaming a folder both go through checkFolderName, which keeps each parent's
 * sibling data as a context attribute, so repeated checks under one parent in the same context
 * reuse one query. Before adding or removing content, the code expands upward from the folder to
 * choose the relationship, and it refuses archived workspaces.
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

public class WorkspaceFolder implements ServiceConstants 
{
    /**
     * Prefix of the context attribute key under which checkFolderName caches a parent's
     * Dataobject. The parent id is appended to it, so each parent gets its own entry.
     */
    private static final String KEY_PARENT_INFO = "PARENT_INFO";
    /**
     * Schema names set by init; they stay null until init completes.
     */
    private static String TYPE_WORKSPACE_VAULT = null; 
    private static String RELATIONSHIP_DATA_VAULTS = null;
    private static String RELATIONSHIP_SUB_VAULTS = null;
    private static String RELATIONSHIP_VAULTED_OBJECTS = null;
    private static String RELATIONSHIP_VAULTED_OBJECTS_REV2 = null;
    private static final String POLICY_WORKSPACE_VAULTS = Workspace.POLICY_WORKSPACE;
    private static Select SELECT_KINDOF_WORKSPACE = null;
    /**
     * Multi-valued selects that read a parent's direct subfolders across both folder
     * relationships. checkFolderName matches ids, physical ids and names by the same index in
     * these three lists.
     */
    private static final Select SELECTABLE_SUB_FOLDERS_IDS;
    private static final Select SELECTABLE_SUB_FOLDERS_PHYSICALIDS;
    private static final Select SELECTABLE_SUB_FOLDERS;

    static 
    {
    	// initialize static variables in a unique place using anonymous context
    	// (needed because this may be called during classe loading phase)
    	ContextUtil.Callable callable = new ContextUtil.Callable() 
    	{
			// Wraps init so it can run through ContextUtil.runInAnonymousContext; the result is
			// ignored.
			@Override
			public Object call(Context c) throws FoundationException
			{
				init(c);
				return null;
			}
		};
		try 
		{
			// Any exception thrown here is swallowed, so class loading continues even if init did
			// not finish.
			ContextUtil.runInAnonymousContext(callable);
		} 
		catch (Exception e) 
		{
			// initialization failure is ignored
		}  
    	
        // These selects must be built after init has run, because their expressions concatenate
        // the relationship names that init assigns.
        SELECTABLE_SUB_FOLDERS_IDS = new Select(null, "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.id", ExpressionType.BUS, null, true);
        SELECTABLE_SUB_FOLDERS_PHYSICALIDS = new Select(null, "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.physicalid", ExpressionType.BUS, null, true);
        SELECTABLE_SUB_FOLDERS = new Select(null, "from["+RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS+"].to.name", ExpressionType.BUS, null, true);
    }
    
    /**
     * Maps symbolic property keys to real schema names through PropertyUtil, and builds the
     * type.kindof select that isProjectFolder reads.
     */
    private static void init( Context c )
    {
    	TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaName(c, "type_ProjectVault");
    	RELATIONSHIP_DATA_VAULTS = PropertyUtil.getSchemaName(c, "relationship_ProjectVaults");
        RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaName(c, "relationship_SubVaults");
        RELATIONSHIP_VAULTED_OBJECTS = PropertyUtil.getSchemaName(c, "relationship_VaultedDocuments");
        RELATIONSHIP_VAULTED_OBJECTS_REV2 = PropertyUtil.getSchemaName(c, "relationship_VaultedDocumentsRev2");
        SELECT_KINDOF_WORKSPACE = new Select(null, "type.kindof["+Workspace.TYPE_WORKSPACE+"]", null, null, false);
    }
    
    public static Datacollections getSubFolders(Context context, Datacollection dataColl, List<Selectable> selectables, int nbLevel) throws FoundationException 
    {
        return getSubFolders(context, dataColl, selectables, nbLevel, true);
    }
    
    /**
     * Expands downward (getFrom) from every object in dataColl along both folder relationships, to
     * nbLevel levels. When no selectables are given, only SELECTABLE_ID is requested, so each
     * result still carries its id.
     */
    private static Datacollections getSubFolders(Context context, Datacollection dataColl, List<Selectable> selectables, int nbLevel, boolean preserveLevel) throws FoundationException 
    {
            List<Selectable> selects = selectables;
            if ((selects == null) || selects.isEmpty()) 
            {
                selects = new ArrayList<>(1);
                selects.add(SELECTABLE_ID);
            }

            ExpandData expandData = new ExpandData();
            expandData.setRelationshipPattern(RELATIONSHIP_DATA_VAULTS+","+RELATIONSHIP_SUB_VAULTS);
            expandData.setRecurseToLevel(BigDecimal.valueOf(nbLevel));
            expandData.setPreserveLevel(preserveLevel);
            expandData.setGetFrom(true);

            Datacollections expandResult = ObjectUtil.expand(context, dataColl, expandData, selects);
            return expandResult;
    }
    
    /**
     * Wraps rootId in a one-object collection and returns the first collection of the expansion
     * result, which holds that root's subfolders.
     */
    protected static Datacollection getSubFolders(Context context, String rootId, List<Selectable> selectables, int nbLevel, boolean preserveLevel) throws FoundationException 
    {
            Datacollection dataColl = new Datacollection();
            Dataobject dataObj = new Dataobject();
            dataObj.setId(rootId);
            dataColl.getDataobjects().add(dataObj);

            return getSubFolders(context, dataColl, selectables, nbLevel, preserveLevel).getDatacollections().get(0);
    }

    /**
     * Lists the objects connected from each folder in dataColl by either vaulted-objects
     * relationship. The selectables pass through unchanged; unlike getSubFolders, no default is
     * added for null or empty.
     */
    public static Datacollections getFolderContent(Context context, Datacollection dataColl, List<Selectable> selectables) throws FoundationException 
    {
            ExpandData expandData = new ExpandData();
            expandData.setRelationshipPattern(RELATIONSHIP_VAULTED_OBJECTS+","+RELATIONSHIP_VAULTED_OBJECTS_REV2);
            expandData.setGetFrom(true);

            return ObjectUtil.expand(context, dataColl, expandData, selectables);
    }

    /**
     * Validates the name against the parent's existing subfolders, creates the folder in the
     * parent's vault, links it to the parent and sets its state. The sub-vaults relationship is
     * used when the parent's type equals the folder type; otherwise the data-vaults relationship
     * is used. The returned Dataobject carries only the new id and the connection id.
     */
    public static Dataobject createFolder(Context context, String parentId, String folderName,
                    Map<String,String> attributesMap) 
    													throws FoundationException 
    {
            Dataobject parentInfo = checkFolderName(context, parentId, folderName, null);
            String parentVaultId = DataelementMapAdapter.getDataelementValue(parentInfo, SELECTABLE_VAULT.getName()); 

            // create the native folder/Vault object
            String folderId = ObjectEditUtil.create(context, TYPE_WORKSPACE_VAULT, folderName, parentInfo.getId(), POLICY_WORKSPACE_VAULTS,
                    parentVaultId, null, false, false, attributesMap);

            // connect to parent
            String relId = ObjectEditUtil.connect(context, parentId, (TYPE_WORKSPACE_VAULT.equals(parentInfo.getType()) ? RELATIONSHIP_SUB_VAULTS : RELATIONSHIP_DATA_VAULTS),
                                  folderId, null, false);

            // set state for Folder depending on the BookmarkCreateInWork expression
            String getEnableBookmarkCreateInWork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3", new String[]{"BookmarkCreateInWork", "value", "|"});
            // The BookmarkCreateInWork expression sets the initial state. A value equal to "true"
            // in any letter case gives Active; any other value, an empty result or null gives
            // Create.
            if (getEnableBookmarkCreateInWork != null && !getEnableBookmarkCreateInWork.isEmpty())
            {
            	if (getEnableBookmarkCreateInWork.equalsIgnoreCase("true"))
            	{
            		ObjectEditUtil.setState(context, folderId, "Active");
            	}
            	else
            	{
            		ObjectEditUtil.setState(context, folderId, "Create");
            	}
            }
	        else
	        {
	        	ObjectEditUtil.setState(context, folderId, "Create");
	        }

            Dataobject createdFolderInfo = new Dataobject();
            createdFolderInfo.setId(folderId);
            createdFolderInfo.setRelId(relId);

            return createdFolderInfo;
    }

    /**
     * Returns the parent's data, querying it once per context and parent and then taking it from
     * the context attribute. With objectId null (creation), any sibling already named folderName
     * causes a throw. With objectId set (rename), a name match is allowed only when that sibling's
     * id or physical id equals objectId. Example: with siblings A and B, renaming folder X to A
     * throws unless X is A itself.
     */
    private static Dataobject checkFolderName(Context context, String parentId, String folderName, String objectId) 
                    throws FoundationException 
    {
            Dataobject parentInfo = (Dataobject)com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getAttribute(context, KEY_PARENT_INFO+parentId);
            if (parentInfo == null) 
            {
            	List<Selectable> parentSelectables = new ArrayList<Selectable>(2);
                parentSelectables.add(SELECTABLE_ID);                
                parentSelectables.add(SELECTABLE_VAULT);
                parentSelectables.add(SELECTABLE_TYPE);

                parentSelectables.add(SELECTABLE_SUB_FOLDERS_IDS);
                parentSelectables.add(SELECTABLE_SUB_FOLDERS_PHYSICALIDS);
                parentSelectables.add(SELECTABLE_SUB_FOLDERS);

                parentInfo = new Dataobject();
                parentInfo.setId(parentId);
                // Fills parentInfo in place with all six selects before it is stored in the
                // context.
                ObjectUtil.print( context, parentInfo, null, parentSelectables, true);
                com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.setAttribute(context, KEY_PARENT_INFO+parentId, parentInfo);
            }

            List<String> dataIds = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_IDS.getName());
            List<String> dataPhysicalids = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS_PHYSICALIDS.getName());
            List<String> dataNames = DataelementMapAdapter.getDataelementValues(parentInfo, SELECTABLE_SUB_FOLDERS.getName());
            if (folderName != null) 
            {
                    if (dataNames.contains(folderName)) 
                    {
                            String existingObjectId = null;
                            String existingObjectPhysicalId = null;

                            if (objectId != null) 
                            {
                                    // indexOf returns the first sibling with that name; its id and
                                    // physical id are read at the same position in the other two
                                    // lists.
                                    int index = dataNames.indexOf(folderName);
                                    existingObjectId = dataIds.get(index);
                                    existingObjectPhysicalId = dataPhysicalids.get(index);
                            }
                            if ((objectId == null)
                                            || !(objectId.equals(existingObjectId) || objectId
                                                            .equals(existingObjectPhysicalId))) 
                            {
                                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "emxTeamCentral.Workspace.AlreadyExists", context.getLocale()));
                            }
                    }

                    // add to cache
                    dataNames.add(folderName);
                    // A null id and a null physical id are appended alongside the name, so the
                    // three lists keep equal length and later index lookups still line up.
                    dataIds.add(null);
                    dataPhysicalids.add(null);
            }

            return parentInfo;
    }

    /**
     * When attributesMap has a name key, the new name is checked against the siblings under the
     * folder's parent, which an MQL print over the incoming folder relationships finds. Without a
     * name key, only the attribute update runs.
     */
    public static void modifyFolder(Context context, String folderId, Map<String, String> attributesMap)
                    throws FoundationException 
    {
            String newName = attributesMap.get("name");

            if (newName != null) 
            {
                String parentId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { folderId, "to["
                                                + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + "].from.id" });
                checkFolderName(context, parentId, newName, folderId);
            }

            ObjectEditUtil.modify(context, folderId, attributesMap, false);
    }

    /**
     * Deletes every folder returned by expanding from folderId without level markers, then
     * folderId itself, so descendants go before the folder that holds them.
     */
    public static void deleteFolder(Context context, String folderId) throws FoundationException 
    {
            deleteFolders(context, getSubFolders(context, folderId, null, 0, false));
            deleteSingleFolder(context, folderId);
    }

    protected static void deleteFolders(Context context, Datacollection foldersColl) throws FoundationException 
    {
            for (Dataobject folder : foldersColl.getDataobjects()) 
            {
                deleteSingleFolder(context, folder.getId());
            }
    }

    private static void deleteSingleFolder(Context context, String folderId) throws FoundationException 
    {
            ObjectEditUtil.delete(context, folderId);
    }

    /**
     * Uses the vaulted-objects relationship when isProjectFolder returns true, otherwise the Rev2
     * relationship, and returns the new connection id.
     */
    public static String addFolderContent(Context context, String folderId, String newContentId)
                    throws FoundationException 
    {
            final boolean isProjectFolder = isProjectFolder(context, folderId);
            return ObjectEditUtil.connect(context, folderId, (isProjectFolder ? RELATIONSHIP_VAULTED_OBJECTS : RELATIONSHIP_VAULTED_OBJECTS_REV2), newContentId,
                            null, false);
    }

    /**
     * Makes the same relationship choice as addFolderContent, so the disconnect targets the
     * relationship that addFolderContent would have used for this folder.
     */
    public static void removeFolderContent(Context context, String folderId, String contentId)
                    throws FoundationException 
    {
            final boolean isProjectFolder = isProjectFolder(context, folderId);
            ObjectEditUtil.disconnect(context, folderId, (isProjectFolder ? RELATIONSHIP_VAULTED_OBJECTS : RELATIONSHIP_VAULTED_OBJECTS_REV2), contentId);
    }

    /**
     * Expands upward (getTo) from the folder over both folder relationships and inspects only the
     * first object returned. It throws when nothing comes back, and throws when that object's
     * current state is Archive. Otherwise it returns true only when that object's type is a kind
     * of the workspace type, read as the string TRUE.
     */
    private static boolean isProjectFolder(Context context, String folderId) throws FoundationException 
    {
            Dataobject folder = new Dataobject();
            folder.setId(folderId);

            ExpandData expandData = new ExpandData();
            expandData.setRelationshipPattern(RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_DATA_VAULTS);
            expandData.setRecurseToLevel(BigDecimal.valueOf(-2));
            expandData.setGetTo(true);

            List<Selectable> selectables = new ArrayList<>(1);
            selectables.add(SELECT_KINDOF_WORKSPACE);
            selectables.add(SELECT_CURRENT);

            Datacollection mainFolderColl = ObjectUtil.expand(context, folder, expandData, selectables);
            Dataobject mainFolder = mainFolderColl.getDataobjects().isEmpty() ? null : mainFolderColl.getDataobjects().get(0);
            if (mainFolder == null)
            {
                 throw new FoundationUserException("Error: inavlid folder for connection or no access to given folder.");
            }
            
            String currentState = DataelementMapAdapter.getDataelementValue(mainFolder, SELECT_CURRENT.getName());
            if ("Archive".equals(currentState))
            {
                throw new FoundationUserException("Error: Cannont modify folder content while Workspace is in Archive state.");
            }
            
            String isKindOfWorkspace = DataelementMapAdapter.getDataelementValue(mainFolder, SELECT_KINDOF_WORKSPACE.getName());
            return "TRUE".equals(isKindOfWorkspace);
    }
}
