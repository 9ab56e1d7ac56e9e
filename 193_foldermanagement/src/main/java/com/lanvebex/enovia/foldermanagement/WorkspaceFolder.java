/*
 * Static helpers that list, read, create, move, copy, rename and delete workspace folders and
 * attach content to them. Most public methods first call init to resolve schema names into the
 * static fields. They then either walk relationships with DomainObject.getRelatedObjects or run
 * MQL commands whose output is split on the "|" dump separator. Writing methods run inside a
 * ContextUtil transaction and abort it on failure, mostly rethrowing a FoundationException whose
 * message is cut to the text after its last colon. copyFolder is built on getSubFolders and
 * createFolder, and deleteFolders on deleteFolder, so those inner calls start transactions of
 * their own inside the caller's. Two type sets are filled lazily into CacheUtil under a lock on
 * the class.
 */
package com.lanvebex.enovia.foldermanagement;

import com.lanvebex.enovia.e6w.foundation.DBUtil;
import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Implements ServiceConstants, which supplies the VALUE_SEPARATOR used unqualified in the two
 * content-type methods.
 */
public class WorkspaceFolder implements ServiceConstants {

    /**
     * Passed as the dump separator in the MQL commands below and used again to split their output,
     * so both sides must stay the same character.
     */
    public static final String RECORD_SEPARATOR = "|";
    
    /**
     * Constants
     * These are initialized in the init() method
     */
    private static String RELATIONSHIP_VAULTED_OBJECTS = "Vaulted Objects";
    /**
     * These names are static and shared by every caller and thread; each init call reassigns them,
     * and until the first successful lookup they keep these literal defaults.
     */
    private static String RELATIONSHIP_DATA_VAULTS = "Data Vaults";
    private static String RELATIONSHIP_SUB_VAULTS = "Sub Vaults";
    private static String POLICY_WORKSPACE_VAULTS = "Workspace Vaults";
    private static String TYPE_WORKSPACE_VAULT = "Workspace Vault";
    private static String TYPE_WORKSPACE = "Workspace";
    
    /**
     * Keys under which the two lazily built type sets are stored in CacheUtil, so each context's
     * cache holds one set per key.
     */
    private static final String KEY_TENANT_WORKSPACE_CONTENT_TYPES = "TEAM_WORKSPACE_CONTENT_TYPES";
    private static final String KEY_TENANT_FOLDER_CONTENT_TYPES = "TEAM_FOLDER_CONTENT_TYPES";
    
    
    /**
     * Resolves each symbolic schema key through PropertyUtil in the order shown; an exception part
     * way leaves the earlier fields updated and the later ones unchanged, because the catch
     * swallows it.
     */
    private static void init(Context context) {
        try {
            RELATIONSHIP_VAULTED_OBJECTS = PropertyUtil.getSchemaProperty(context, "relationship_VaultedDocuments");
            RELATIONSHIP_DATA_VAULTS = PropertyUtil.getSchemaProperty(context, "relationship_ProjectVaults");
            RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaProperty(context, "relationship_SubVaults");
            POLICY_WORKSPACE_VAULTS = PropertyUtil.getSchemaProperty(context, "policy_ProjectVault");
            TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaProperty(context, "type_ProjectVault");
            TYPE_WORKSPACE = PropertyUtil.getSchemaProperty(context, "type_Project");
        } catch (Exception ex) {
            // keep the current names if the schema lookup fails
        }
    }

    /**
     *
     * @param context
     * @param folderId OBJECTID of the folder whose subfolders need to be collected
     * @param selectables Properties of the subfolders that need to be collected
     * @param level 0 - All levels, 1 - Immediate children, ...
     * @return A MapList containing the selectable properties requested for all the folders which are children of the given folder
     * @throws Exception
     */
    public static MapList getSubFolders(Context context, String folderId, StringList selectables, int level) throws Exception {
        // The license check runs before any argument check or database access.
        Workspace.checkFolderManagementLicense(context);      // this ensures that we have the FolderManagement license
        init(context);
        
        // A null or empty selectables list is rejected before any query, so callers must always
        // ask for at least one property.
        if ((selectables == null) || (selectables.isEmpty())) {
            throw new FoundationException("You must provide some selectables to WorkspaceFolder.getSubFolders");
        }
        
        MapList subfolders = null;
        DomainObject folderDO = new DomainObject(folderId);

        String objectPattern = "*";
        // Both folder relationships are matched, so the same call lists children whether folderId
        // is a workspace (Data Vaults children) or a folder (Sub Vaults children).
        String relationshipPattern = RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;

        String objectWhere = "";
        String relationshipWhere = "";

        // Each returned map also carries the id of the relationship that reached the folder, the
        // same key createFolder and moveFolder put in their results.
        StringList relationshipSelects = new StringList(2);
        relationshipSelects.addElement("id[connection]");

        // Only the outgoing side is followed, so the result holds children and never the folder's
        // parents.
        boolean getTo = false;
        boolean getFrom = true;

        // The int is narrowed to short; copyFolder passes 0 to get the whole tree and reads the
        // per-row level key to rebuild it.
        short recurseToLevel = (short) level;         // level 0 - All levels, 1 - Immediate children, ...

        subfolders = folderDO.getRelatedObjects(context, relationshipPattern,    // pattern to match relationships
                objectPattern,            // pattern to match objects
                selectables,            // object selectables
                relationshipSelects,    // relationship selectables
                getTo,                    // to direction
                getFrom,                // from direction
                recurseToLevel,            // recursion level
                objectWhere,            // object where clause
                relationshipWhere, 0);    // relationship where clause
        return subfolders;
    }

    /**
     * Retrieve the contents of a folder
     * @param context
     * @param folderId OBJECTID of the folder whose content need to be retrieved
     * @param selectables Properties of the contents that need to be retrieved
     * @param getSubFoldersToo - also get the content of subfolders under this folder
     * @return A MapList containing the properties (Map) for all the objects within this folder
     * @throws Exception
     */
    public static MapList getFolderContent(Context context, String folderId, StringList selectables, boolean getSubFoldersToo) throws Exception {
        // Defaults the depth to 1, so only direct content, plus direct subfolders when
        // getSubFoldersToo is true, is returned.
        return getFolderContent(context, folderId, selectables, getSubFoldersToo, 1);
    }

    public static MapList getFolderContent(Context context, String folderId, StringList selectables, boolean getSubFoldersToo, int recurseLevel) throws Exception {
        Workspace.checkFolderManagementLicense(context);      // this ensures that we have the FolderManagement license
        init(context);

        if ((selectables == null) || (selectables.isEmpty())) {
            throw new FoundationException("You must provide some selectables to WorkspaceFolder.getFolderContent");
        }
        
        MapList subfolders;
        DomainObject folderDO = new DomainObject(folderId);

        String objectPattern = "*";
        String relationshipPattern = RELATIONSHIP_VAULTED_OBJECTS;

        // With getSubFoldersToo false only Vaulted Objects links are followed; with true,
        // subfolders are returned as rows too and deeper levels reach their content. Example:
        // recurseLevel 1 with true gives direct content and direct subfolders, but not the
        // subfolders' content.
        if (getSubFoldersToo) {
            relationshipPattern += "," + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
        }
        
        String objectWhere = "";
        String relationshipWhere = "";

        boolean getTo = false;
        boolean getFrom = true;

        // deleteFolder passes 0 here, which gathers every folder and item under the given folder.
        short recurseToLevel = (short) recurseLevel;         // level 0 - All levels, 1 - Immediate children, ...

        subfolders = folderDO.getRelatedObjects(context, relationshipPattern,    // pattern to match relationships
                objectPattern,            // pattern to match objects
                selectables,            // object selectables
                null,                  // relationship selectables
                getTo,                    // to direction
                getFrom,                // from direction
                recurseToLevel,            // recursion level
                objectWhere,            // object where clause
                relationshipWhere, 0);    // relationship where clause
        return subfolders;
    }

    /**
     * Get the properties of a Folder
     * @param context
     * @param id - OBJECTID of the folder
     * @param attr - Selectables of which the attribute values need to be retrieved
     * @return a Map<String, String> containing requested properties
     * @throws Exception
     */
    public static Map<String, String> getFolderDetails(Context context, String id, StringList attr) throws Exception {
        Workspace.checkFolderManagementLicense(context);      // this ensures that we have the FolderManagement license
        init(context);

        if ((attr == null) || (attr.isEmpty())) {
            throw new FoundationException("You must provide some selectables to WorkspaceFolder.getFolderDetails");
        }
        
        try {
            // getInfo returns one entry per requested selectable; the catch rethrows the same
            // exception unchanged.
            DomainObject workfolderObj = DomainObject.newInstance(context, id);
            return (Map<String, String>) workfolderObj.getInfo(context, attr);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Creates a Sub-Folder of Type 'Workspace Vault'(Data Vault) or 'Sub Vault' type object under a 'Workspace'(Project) or 'Workspace Vault'(ProjectVault) type object
     * @param context
     * @param folderName
     * @param parentID
     * @param attr
     * @return
     * @throws Exception
     */
    public static Map<String, String> createFolder(Context context, String folderName, String parentID,Map<String, String> attr) throws Exception {
        Workspace.checkFolderManagementLicense(context);      // this ensures that we have the FolderManagement license
        init(context);
        try {
            // The duplicate check, create and connect below run in one transaction, so a failure
            // after the create leaves no unconnected folder behind.
            ContextUtil.startTransaction(context, true);
            // The parent's physicalid is fetched here and passed to DBUtil.create as the value
            // named vault; moveFolder likewise uses the new parent's physicalid when it re-saves a
            // moved folder.
            String vault = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {parentID, "physicalid"});
            StringList selectables = new StringList(2);
            selectables.add("name");
            // Only immediate children (level 1) are checked, with exact, case-sensitive equals.
            // Example: if the parent holds "Specs", creating "Specs" throws, while "specs" or a
            // name used only deeper in the tree passes.
            MapList subFolderList = getSubFolders(context, parentID, selectables, 1);
            for (Iterator iterator = subFolderList.iterator(); iterator.hasNext();) {
                Map resultMap = (Map) iterator.next();
                if(((String)resultMap.get("name")).equals(folderName)){
                    throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.DuplicateFolder.CreateErrorMessage"));
                }
            }
            
            // The folder is always created as the resolved Workspace Vault type under its policy,
            // with attr applied; the returned map's "id" is used to connect it next.
            Map<String, String> createdFolder = DBUtil.create(context, TYPE_WORKSPACE_VAULT, folderName, vault, POLICY_WORKSPACE_VAULTS, null, parentID, false, false, attr);
            
            String objectOID = createdFolder.get("id");
            // The relationship follows the parent's type: Sub Vaults when the parent is itself a
            // Workspace Vault, Data Vaults for any other parent, such as a workspace.
            String relationshipName = RELATIONSHIP_DATA_VAULTS;
            String parentType = DomainObject.newInstance(context, parentID).getInfo(context, "type");
            if ( TYPE_WORKSPACE_VAULT.equals(parentType)) {
                relationshipName = RELATIONSHIP_SUB_VAULTS;
            }
            // objectOID is reused to hold what DBUtil.connect returns, stored as id[connection],
            // so the result carries both the folder id and the link id.
            objectOID = DBUtil.connect(context, parentID, relationshipName, objectOID, null, false);
            createdFolder.put("id[connection]", objectOID);
            ContextUtil.commitTransaction(context);
            return createdFolder;
        } 
        catch (FoundationException e) {
            ContextUtil.abortTransaction(context);
            String errorMessage = e.getMessage();
            int indexMessage = errorMessage.lastIndexOf(":");
            if(indexMessage > 0){
                errorMessage = errorMessage.substring(indexMessage + 1, errorMessage.length());
            }
            throw new FoundationException(errorMessage);
        }
        catch (Exception e) {
            // Other exceptions abort the transaction but pass through unchanged, unlike the later
            // methods, which rewrap everything.
            ContextUtil.abortTransaction(context);
            throw e;
        }
        

    }

    /**
     * Moves a Sub-Folder of Type 'Workspace Vault'(Data Vault) or 'Sub Vault' type object under a 'Workspace'(Project) or 'Workspace Vault'(ProjectVault) type object
     * @param context
     * @param connectID
     * @param parentID
     * @return
     * @throws Exception
     */
    public static Map<String, String> moveFolder(Context context, String connectID, String parentID) throws Exception {
    // Records whether pushContext ran, so the finally block pops the context only in that case.
    boolean pushContextRequired = false;
        try {
            init(context);
            ContextUtil.startTransaction(context, true);

            // connectID is a relationship id; this reads its name and the id, name and Folder
            // Classification of the folder at its to end, as one "|"-separated line.
            String CMD_RELATIONSHIP_ATTRIBUTES = "print connection $1_ID select $2_NAME $3_toid $4_toName $5_toFolderClassification dump $6";
            String[] CMD_RELATIONSHIP_ATTRIBUTES_ARGS = new String[] { connectID, "name", "to.id", "to.name","to.attribute[Folder Classification]","|"};
            
            String ConnectionInfo = MqlUtil.mqlCommand(context, CMD_RELATIONSHIP_ATTRIBUTES, CMD_RELATIONSHIP_ATTRIBUTES_ARGS);
            
            // Positions follow the order of the selects: relationship name, folder id, folder
            // name, classification.
            StringList connectionDetail= FrameworkUtil.split(ConnectionInfo, RECORD_SEPARATOR);
            String relname=connectionDetail.get(0);
            String toID=connectionDetail.get(1);
            String toName=connectionDetail.get(2);
            String folderClassification = connectionDetail.get(3);
            
            // Reads the type and Folder Classification of the new parent in the same way.
            String objectSelect = "$1_ID select $2_type $3_folderClassification dump $4";
            String CMD_OBJECT_ATTRIBUTES = "print bus "+objectSelect;
            String[] CMD_OBJECT_ATTRIBUTES_ARGS = new String[] { parentID, "type" , "attribute[Folder Classification]", "|"};
            
            String parentInfo = MqlUtil.mqlCommand(context, CMD_OBJECT_ATTRIBUTES, CMD_OBJECT_ATTRIBUTES_ARGS);
            StringList parentDetail= FrameworkUtil.split(parentInfo,RECORD_SEPARATOR);
            String parentType=parentDetail.get(0);
            String parentClassification = parentDetail.get(1);
            
            // A folder can only move under a parent with an identical classification string;
            // otherwise a localized error is thrown before anything changes.
            if(!folderClassification.equals(parentClassification)) {
            	throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFolderManagement.InvalidMoveOfFolder.ErrorMessage"));
            }
            
            // Lists the names of the new parent's current children through Data Vaults for a
            // workspace, or Sub Vaults otherwise. Because the folder's own name is compared,
            // moving it onto the parent it already has is also refused here.
            String subfolderlistCMDselect = "from[" + RELATIONSHIP_SUB_VAULTS + "].to.name";
            if(parentType.equals(TYPE_WORKSPACE))
            	subfolderlistCMDselect = "from[" + RELATIONSHIP_DATA_VAULTS + "].to.name";
            String subfolderlistCMDselectable = "$1_ID select $2_select dump $3";
            String subfolderlistCMD = "print bus "+subfolderlistCMDselectable;
            String[] subfolderlistCMD_ARGS = new String[] { parentID,subfolderlistCMDselect,"|"};
            String subfolderlist = MqlUtil.mqlCommand(context, subfolderlistCMD, subfolderlistCMD_ARGS);
            StringList ExistingSubFolderlist= FrameworkUtil.split(subfolderlist,RECORD_SEPARATOR);
            if(ExistingSubFolderlist.contains(toName))
            throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.DuplicateFolder.MoveErrorMessage"));
           
            // Only ids are selected; they are compared with the moved folder's id in the loop
            // below.
            DomainObject pDomainObject = DomainObject.newInstance(context,parentID);
            StringList objectSelects = new StringList(2);
            objectSelects.addElement("id");
            
            String objectWhere = "";
            String relationshipWhere = "";
            
            String objectPattern = "*";
            String relationshipPattern = RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
            
            // ancestors of the new parent; the moved folder must not be one of them
            MapList AllSubfolderList = pDomainObject.getRelatedObjects(context, relationshipPattern,   // pattern to match relationships
                    objectPattern,            // pattern to match objects
                    objectSelects,            // object selects
                    null,                   // relationship selects
                    true,                   // to direction
                    false,                    // from direction
                    (short) 0,                // recursion level
                    objectWhere,            // object where clause
                    relationshipWhere, 0);

            // Moving a folder under one of its own descendants would create a cycle. Example: A
            // holds B, and A is moved under B; A is among B's ancestors, so the move is refused.
            // The parentID-equals-toID test sits inside the loop, so it is reached only when the
            // new parent has at least one ancestor.
            for (Iterator iterator1 = AllSubfolderList.iterator(); iterator1.hasNext();)
            {
                Map resultMap1 = (Map)iterator1.next();
                String ID1 = (String)resultMap1.get("id");
                if(ID1.equals(toID) || toID.equals(parentID))
                {
                	
                	throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.DuplicateFolder.MoveRecurssionErrorMessage"));
                }
            }
           
            
            // When the existing link already fits the new parent (Data Vaults to a workspace, or
            // Sub Vaults to a Workspace Vault), only its from end is re-pointed and connectID
            // stays the same; otherwise the link is replaced with one of the right kind.
            if(!RELATIONSHIP_DATA_VAULTS.equals(relname) ||  !TYPE_WORKSPACE.equals(parentType)){
            	if(!RELATIONSHIP_SUB_VAULTS.equals(relname) || !TYPE_WORKSPACE_VAULT.equals(parentType)){
            		String cmd = "print connection $1_ID select $2_toid dump";
            	// The folder id at the to end is read before the disconnect, since it cannot be
            	// read from the connection afterwards.
            	String from = MqlUtil.mqlCommand(context, cmd, new String [] {connectID,"to.id"});

            	DomainRelationship.disconnect(context, connectID);
                
                //create a new one
                DomainObject parent = new DomainObject(parentID);      
            	DomainObject child = new DomainObject(from);                      
            	// The same rule as in createFolder: Sub Vaults under a Workspace Vault, Data
            	// Vaults under anything else.
            	String relType = RELATIONSHIP_DATA_VAULTS;                      
            	if(TYPE_WORKSPACE_VAULT.equals(parentType)){                      
            		relType = RELATIONSHIP_SUB_VAULTS;                      
            		} 
            	// Only the connect runs under the pushed context; the flag makes the finally block
            	// pop it even if the connect throws.
            	ContextUtil.pushContext(context,null,null,null);
            	pushContextRequired = true;
            	DomainRelationship connection = DomainRelationship.connect(context,parent,relType, child);                      
        		// connectID now holds the value getName returns for the new relationship, and that
        		// is what the result reports as id[connection].
        		connectID = connection.getName();                     
            
            }
            	else{
            		DomainRelationship.setFromObject(context, connectID, new DomainObject(parentID));  
            	}
            }
            else{
            	// Same re-pointing as the inner else branch, for a Data Vaults link moving to a
            	// workspace.
            	DomainRelationship.setFromObject(context, connectID, new DomainObject (parentID));                 
            }
        
            DomainObject dObject = DomainObject.newInstance(context, toID);
            String originalName = dObject.getInfo(context, "name");
            String vaultName = DomainObject.newInstance(context, parentID).getInfo(context, "physicalid");
            
            // The folder is saved twice, first under its name plus "1" and then under its original
            // name, each time with the new parent's physicalid as the third value. Example:
            // "Specs" becomes "Specs1" and then "Specs" again, so only the third value ends up
            // changed.
            dObject.change(context, dObject.getTypeName(), originalName+"1", vaultName, dObject.getVault(), dObject.getPolicy(context).getName() );
            dObject.change(context, dObject.getTypeName(), originalName, vaultName, dObject.getVault(), dObject.getPolicy(context).getName() );
           
            ContextUtil.commitTransaction(context);
            // The result carries the moved folder's id and the id of whichever connection now
            // links it to the new parent.
            Map<String, String> movedFolder = new HashMap<String, String>();
            movedFolder.put("id", toID);
            movedFolder.put("id[connection]", connectID);
            return movedFolder;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            String errorMessage = e.getMessage();
            int indexMessage = errorMessage.lastIndexOf(":");
            if(indexMessage > 0){
                errorMessage = errorMessage.substring(indexMessage + 1, errorMessage.length());
            }
            throw new FoundationException(errorMessage);
        }
        finally
        {
        	// Pops only what this call pushed, so a failure before the connect leaves the caller's
        	// context stack untouched.
        	if(pushContextRequired)
        	    ContextUtil.popContext(context);
        }
       

    }

    /**
     * Copies a Sub-Folder of Type 'Workspace Vault'(Data Vault) or 'Sub Vault' type object under a 'Workspace'(Project) or 'Workspace Vault'(ProjectVault) type object
     * @param context
     * @param folderID
     * @param parentOID
     * @return
     * @throws Exception
     */
    public static Map<String, String> copyFolder(Context context, String folderID, String parentOID) throws Exception {
        try {
            init(context);
            ContextUtil.startTransaction(context, true);
            
            // Reads the source folder's name, description and to.physicalid; only the name and
            // description are used below.
            String objectSelect = "$1_ID select $2_NAME $3_desc $4_topid dump $5_Separator";
            String CMD_OBJECT_ATTRIBUTES = "print bus "+objectSelect;
            String[] CMD_OBJECT_ATTRIBUTES_ARGS = new String[] { folderID, "name" , "description", "to.physicalid", "|"};
            
            String parentInfo = MqlUtil.mqlCommand(context, CMD_OBJECT_ATTRIBUTES, CMD_OBJECT_ATTRIBUTES_ARGS);
            StringList objectDetail= FrameworkUtil.split(parentInfo,RECORD_SEPARATOR);
            String name=objectDetail.get(0);
        	
            StringList selectables = new StringList(3);
            selectables.addElement("id");
            selectables.addElement("name");
            selectables.addElement("description");
            
            // Fetches the whole subtree (level 0) with id, name and description; each row also
            // carries the level key that the loop below parses.
            MapList folderContent = getSubFolders(context, folderID, selectables, 0);
            Iterator contentItr = folderContent.iterator();
            
            Map<String, String> attr = new HashMap<String, String>();
            // One attr map is reused for every create, and its description is overwritten before
            // each child is created.
            attr.put("description", objectDetail.get(1));
            
            Map<String, String> createdFolder;
            ArrayList tempFolderList = new ArrayList();
            // create the parent folder
            createdFolder = createFolder(context, name, parentOID, attr);
            parentOID = (String) createdFolder.get("id");
            // tempFolderList maps depth to the newest copied folder at that depth: slot 0 is the
            // new top copy.
            tempFolderList.add(0, (String)createdFolder.get("id"));
            
            // now iterate through the list and create them
            while (contentItr.hasNext()) {
                Map oMap = (Map) contentItr.next();
                attr.put("description", (String) oMap.get("description"));
                String name2 = (String)oMap.get("name");
                
                // The level is 1 for direct children, 2 for their children, and so on.
                int level = Integer.parseInt((String) oMap.get("level"));
                
                // A child at level n is created under the entry at slot n - 1 and then inserted at
                // slot n, shifting older entries right. Example: A has B (with child C) and D. The
                // list goes [A'], then [A',B'], then [A',B',C'], and D, at level 1, is created
                // under A' to give [A',D',B',C']. This relies on every child row following its
                // parent row, as a depth-first expansion returns them.
                Map<String, String> childFolder = createFolder(context,name2, (String)tempFolderList.get(level - 1), attr);
                tempFolderList.add(level, (String)childFolder.get("id"));
            }
            
            ContextUtil.commitTransaction(context);
            return createdFolder;
            }
        catch (Exception e) {
            ContextUtil.abortTransaction(context);
            String errorMessage = e.getMessage();
            int indexMessage = errorMessage.lastIndexOf(":");
            if(indexMessage > 0){
                errorMessage = errorMessage.substring(indexMessage + 1, errorMessage.length());
            }
            throw new FoundationException(errorMessage);
        }

    }
    
    
    /**
     * Modifies the properties of a Folder
     * @param context
     * @param objectID
     * @param attr
     * @throws Exception
     */
    public static void modifyFolder(Context context, String objectID,Map<String, String> attr) throws Exception {
        Workspace.checkFolderManagementLicense(context);      // this ensures that we have the FolderManagement license
        init(context);
        // Only the name key triggers a duplicate check; other attribute changes go straight to
        // DBUtil.modify.
        String newfolderName = attr.get("name");
        String objectType = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectID, "type" });
        // For a folder, the parent is found first through Sub Vaults and, if that returns nothing,
        // through Data Vaults, and the new name is compared with every sibling name, its own
        // current name included.
        if (objectType.equals(TYPE_WORKSPACE_VAULT) && (newfolderName != null) && (!"".equals(newfolderName))) {
        	String parentFolderID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",new String[] {objectID,"to["+RELATIONSHIP_SUB_VAULTS+"].from.id"});
            
            String subFolderList = "";
             if(parentFolderID != null && !"".equals(parentFolderID) )
            {
                subFolderList = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[] {parentFolderID,"from["+RELATIONSHIP_SUB_VAULTS+"].to.name","|"});
            }
            else
            {
                parentFolderID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",new String[] {objectID,"to["+RELATIONSHIP_DATA_VAULTS+"].from.id"});
                subFolderList = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[] {parentFolderID,"from["+RELATIONSHIP_DATA_VAULTS+"].to.name","|"});
            }
            StringList ExistingSubFolderlist= StringUtil.split(subFolderList,RECORD_SEPARATOR);
            if(ExistingSubFolderlist.contains(newfolderName))
            {
            	throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.DuplicateFolder.MoveErrorMessage"));
            }
           
        }
        else if (objectType.equals(TYPE_WORKSPACE) && (newfolderName != null) && (!"".equals(newfolderName)) ) {
            // For a workspace, the new name is compared with every Workspace object in the same
            // vault, matched by the "*" name and revision patterns.
            String vaultName = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectID, "vault" });
            
           String vaultQueryCMD = "temp query bus $1 $2 $3 vault $4 select $5 dump $6";
   
           String subFolderList = MqlUtil.mqlCommand(context, vaultQueryCMD,true,new String[] {TYPE_WORKSPACE,"*","*",vaultName,"name","|"});
           StringList ExistingSubFolderlist= StringUtil.split(subFolderList,RECORD_SEPARATOR);
           if(ExistingSubFolderlist.contains(newfolderName))
           {
           	throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.DuplicateWorkspace.ErrorMessage"));
           }
        }
        // No transaction is opened here; modify failures are rewrapped with their full message,
        // while the duplicate errors above propagate directly.
        try {
            DBUtil.modify(context, objectID, attr, false);
            } catch (Exception e) {
                throw new FoundationException(e.getMessage());
            }
    }
    
    public static void deleteFolder(Context context, String objectID) throws Exception {
        // Defaults to non-forced deletion, which refuses any folder that holds non-folder content.
        deleteFolder(context, objectID, false);
    }

    public static void deleteFolder(Context context, String objectID, boolean forceDelete) throws Exception {
        try {
            init(context);
            ContextUtil.startTransaction(context, true);
            // The message is loaded before the checks so it is ready when content blocks the
            // delete.
            String errMsg = EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFolderManagement.Common.CannotDeleteFolder");
            // The delete list starts with the given object, followed by every related row in the
            // order the content query returns them.
            StringList folderOIDS = new StringList();
            folderOIDS.add(objectID);
            StringList attr = new StringList();
            attr.add("id");
            attr.add("type");

            DomainObject folderObj = DomainObject.newInstance(context, objectID);
            StringList objectSelect = new StringList(4);

            objectSelect.add("type");
            objectSelect.add("owner");

            Map infoMap = folderObj.getInfo(context, objectSelect);
            String type = (String) infoMap.get("type");
            String owner = (String) infoMap.get("owner");

            // The owner test uses Workspace.TYPE_WORKSPACE rather than this class's field; only
            // the owner may delete a workspace, while folders have no owner test.
            if (Workspace.TYPE_WORKSPACE.equals(type) && !(owner.equals(context.getUser()))) {
                String workspaceDeleteMsg = EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFolderManagement.Common.CannotDeleteWorkspace");
                throw new FoundationException(workspaceDeleteMsg);
            }
                           
            // Level 0 with subfolders included gathers the whole tree: every subfolder and every
            // item in any of them.
            MapList folderContent = getFolderContent(context, objectID, attr, true, 0);
            Iterator contentItr = folderContent.iterator();
            while (contentItr.hasNext()) {
                Map oMap = (Map) contentItr.next();
                String itemType = (String) oMap.get("type");
                String itemOID = (String) oMap.get("id");
                // Folders never block the delete; any other item throws unless forceDelete is
                // true, in which case that item is deleted too.
                if (!itemType.equals(TYPE_WORKSPACE_VAULT)) {
                    if (!forceDelete) {
                        throw new FoundationException(errMsg);
                    }
                }
                folderOIDS.add(itemOID);
            }
               for (int counter = 0; counter < folderOIDS.size(); counter++) {
                String objOID = (String) folderOIDS.get(counter);
                DomainObject delObj = new DomainObject(objOID);
                // The exists check skips ids that are already gone, for example an item linked
                // from two folders in the tree and therefore listed twice.
                if (delObj.exists(context)){
                    delObj.deleteObject(context, false);
                }
            }

            ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                e.printStackTrace();
                
                String errorMessage = e.getMessage();
                int indexMessage = errorMessage.lastIndexOf(":");
                if(indexMessage > 0){
                    errorMessage = errorMessage.substring(indexMessage + 1, errorMessage.length());
                }
                throw new FoundationException(errorMessage);
            }
    }

    public static void deleteFolders(Context context, String[] folderIDArr) throws FoundationException, Exception {
        try {
            init(context);
            // The outer transaction spans all the deletes, and each deleteFolder call starts and
            // commits its own transaction inside it.
            ContextUtil.startTransaction(context, true);
            Iterator iter = Arrays.asList(folderIDArr).iterator();
            while (iter.hasNext()) {
                String strOID = (String) iter.next();
                deleteFolder(context, strOID);
            }
            ContextUtil.commitTransaction(context);
        } catch (FoundationException e) {
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Add content to a folder
     * @param context
     * @param parentOID - OBJECTID of the folder the content is connected from
     * @param objectOID - OBJECTID of the content Object
     * @return  Map containing 'id[connection]' and 'id' of the content Object
     * @throws Exception
     */
    public static Map<String, String> addContent(Context context, String parentOID, String objectOID) throws Exception {
            try {
                init(context);
                ContextUtil.startTransaction(context, true);
                // The type of the object being added decides which relationship is used to connect
                // it.
                String objectType = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{objectOID, "type"});
                String relationshipName = RELATIONSHIP_VAULTED_OBJECTS;
                // A folder added as content is connected with Sub Vaults, not Vaulted Objects. The
                // folder is refused whenever the query for its Data Vaults parent returns a
                // parent id.
                if(TYPE_WORKSPACE_VAULT.equals(objectType)){
                    relationshipName = RELATIONSHIP_SUB_VAULTS;
                    String relObjectOID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{objectOID, "to[" + RELATIONSHIP_DATA_VAULTS +"].from.id"});
                    if(relObjectOID != null && !"".equals(relObjectOID.trim())){
                        throw new FoundationException(EnoviaResourceBundle.getProperty(context,"enoFolderManagementStringResource",context.getLocale(),"enoFodlerManagement.AddContent.FolderErrorMessage"));
                    }
                }
                
                // Connects the object from the folder and returns the new connection's id in the
                // same MQL command.
                String cmd = "connect bus $1 rel $2 to $3 select $4 dump";
                String objectOIDRel = MqlUtil.mqlCommand(context, cmd, new String[]{parentOID, relationshipName, objectOID, "id[connection]"});
                ContextUtil.commitTransaction(context);
                // The result has the same two keys that createFolder and moveFolder return.
                Map<String, String> addedObject = new HashMap<String, String>();
                addedObject.put("id[connection]", objectOIDRel);
                addedObject.put("id", objectOID);
                return addedObject;
            } catch (Exception e) {
                // Any failure aborts the connect and is rethrown as a FoundationException with the
                // message cut after its last colon.
                ContextUtil.abortTransaction(context);
                String errorMessage = e.getMessage();
                int indexMessage = errorMessage.lastIndexOf(":");
                if(indexMessage > 0){
                    errorMessage = errorMessage.substring(indexMessage + 1, errorMessage.length());
                }
                throw new FoundationException(errorMessage);
            }
        }
        

    public static Set<String> getWorkspaceContentTypes(Context context) throws Exception 
    {
        
        // The lock on the class lets only one thread at a time read and fill the cache entry, so a
        // set missing from the cache is built once per lock holder and not by several threads at
        // once.
        synchronized (WorkspaceFolder.class) 
        {
            Set<String> workspaceSet = null;
            
                workspaceSet = (Set<String>) CacheUtil.getCacheObject(context,KEY_TENANT_WORKSPACE_CONTENT_TYPES);
                if(workspaceSet == null)
                {
                    // No init call is made here, so the relationship name is whatever the last
                    // init resolved or its default. The query returns the to-types allowed on Data
                    // Vaults and their derivatives, split on VALUE_SEPARATOR.
                    String typeData = MqlUtil.mqlCommand(context, "print rel $1 select $2 $3 dump $4", new String[] { RELATIONSHIP_DATA_VAULTS,
                            "totype", "totype.derivative", VALUE_SEPARATOR });
                    StringList typeList  = FrameworkUtil.split(typeData, VALUE_SEPARATOR);
                    workspaceSet = new HashSet<>(typeList.size());
                    workspaceSet.addAll(typeList);
                    // An unmodifiable view is stored and then read back, so the first call and
                    // later calls both return what the cache holds.
                    CacheUtil.setCacheObject(context,KEY_TENANT_WORKSPACE_CONTENT_TYPES,Collections.unmodifiableSet(workspaceSet));
                    workspaceSet = (Set<String>) CacheUtil.getCacheObject(context,KEY_TENANT_WORKSPACE_CONTENT_TYPES);
                        
                }
                
            return workspaceSet;
        }
        
    }
    
    
    public static Set<String> getFolderContentTypes(Context context) throws Exception 
    {
        
        synchronized (WorkspaceFolder.class) 
        {
            Set<String> folderContentTypes = null;
            
                folderContentTypes = (Set<String>) CacheUtil.getCacheObject(context,KEY_TENANT_FOLDER_CONTENT_TYPES);
                if(folderContentTypes == null)
                {
                    // Unlike the workspace query, this one also selects fromtype, so the set mixes
                    // the from-side types of Vaulted Objects with its to-types and their
                    // derivatives.
                    String typeData = MqlUtil.mqlCommand(context, "print rel $1 select $2 $3 $4 dump $5", new String[] { RELATIONSHIP_VAULTED_OBJECTS,
                            "fromtype", "totype", "totype.derivative", VALUE_SEPARATOR });
                    StringList typeList  = FrameworkUtil.split(typeData, VALUE_SEPARATOR);
                    folderContentTypes = new HashSet<>(typeList.size());
                    folderContentTypes.addAll(typeList);
                    // Stored and read back the same way as the workspace set, under its own key.
                    CacheUtil.setCacheObject(context,KEY_TENANT_FOLDER_CONTENT_TYPES,Collections.unmodifiableSet(folderContentTypes));
                    folderContentTypes = (Set<String>) CacheUtil.getCacheObject(context,KEY_TENANT_FOLDER_CONTENT_TYPES);
                        
                }
            return folderContentTypes;
        }
    }
}
