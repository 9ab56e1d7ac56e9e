/*
 * Models folders stored as business objects: creating folders and sub-folders, copying folder
 * trees with or without their content, moving folders and content to new parents, and keeping
 * ownership-based access in step with each change. The tree-copy methods first expand the source
 * into a flat list in which every entry carries a level and a relationship. They put the source
 * root's own data at the head of that list and walk it in order. A level-to-new-folder map lets
 * each copy connect under the copy of its parent. Most changing methods open a transaction, do
 * some connects or reads under a pushed context, and abort and rethrow wrapped on failure.
 * Instance fields hold the content relationship, the relationship used for new bookmarks and the
 * clone title settings, while two static fields collect disconnected clones across nested
 * cloneStructureForId calls.
 */
package com.lanvebex.enovia.workspace.modeler;

import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.common.Document;
import com.calnera.apps.common.DocumentHolder;
import com.calnera.apps.common.MessageHolder;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.RouteHolder;
import com.calnera.apps.common.Subscribable;
import com.calnera.apps.common.SubscriptionManager;
import com.calnera.apps.common.UserTask;
import com.calnera.apps.common.VaultHolder;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WorkspaceVault extends DomainObject implements Subscribable, DocumentHolder, RouteHolder, MessageHolder {
    static int counter = 0;
    private static final long serialVersionUID = 1L;
    private static final XLogger _log = XLoggerFactory.getXLogger(WorkspaceVault.class);
    /**
     * The relationship this instance uses for content: getItems expands through it, addContent
     * connects through it, and getContentRelationshipType and getDocumentRelationshipType return
     * it. It starts as Vaulted Objects and changes only through setContentRelationshipType. The
     * clone code calls that per content item, and cloneTemplateFolderBookmarks calls it to switch
     * to the URL link relationship, so a reused instance keeps whatever was set last.
     */
    private String _contentRelationship = RELATIONSHIP_VAULTED_OBJECTS;
    // Subscribable Event Keys

    public static final String EVENT_CONTENT_ADDED = "Content Added";

    public static final String EVENT_CONTENT_REMOVED = "Content Removed";

    public static final String EVENT_FOLDER_CREATED = "Folder Created";

    public static final String EVENT_FOLDER_DELETED = "Folder Deleted";

    public static final String EVENT_ROUTE_STARTED = "Route Started";

    public static final String EVENT_ROUTE_COMPLETED = "Route Completed";

    /**
     * Access Type value for a folder that keeps its own ownership list. Several paths make the
     * current user an owner when a folder has it, and inheritance grants are skipped for targets
     * that carry it.
     */
    public static final String ATTRIBUTE_ACCESSTYPE_SPECIFIC = "Specific";

    /**
     * Access Type value written onto a clone made with no parent in cloneStructureForId. A folder
     * with this value, copied into the parent it already has, gets an inheritance grant from that
     * parent.
     */
    private static final String ATTRIBUTE_ACCESSTYPE_INHERITED = "Inherited";

    public static final String SELECT_GLOBAL_READ = getAttributeSelect(ATTRIBUTE_GLOBAL_READ);

    public static final String SELECT_ACCESS_TYPE = getAttributeSelect(ATTRIBUTE_ACCESS_TYPE);

    /**
     * Multi-valued select over every object connected through Vaulted Objects. When a folder has
     * one such object the value may arrive as a single String rather than a list, which is why the
     * clone loops test instanceof before reading it. The RELTYPE, HASFILE and version selects
     * below are read alongside it, index for index.
     */
    public static final String SELECT_CONTENT_ID = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.id";

    protected static final String SELECT_CONTENT_RELTYPE = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].name";

    protected static final String SELECT_CONTENT_HASFILE = "from[" + RELATIONSHIP_VAULTED_OBJECTS
            + "].to.format.hasfile";

    public static final String SELECT_CONTENT_ID2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].to.id";

    protected static final String SELECT_CONTENT_RELTYPE2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].name";

    protected static final String SELECT_CONTENT_HASFILE2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2
            + "].to.format.hasfile";

    public static final String SELECT_HAS_CONTENT = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "]";

    public static final String SELECT_HAS_PARENT_VAULT = "to[" + RELATIONSHIP_SUB_VAULTS + "]";

    public static final String SELECT_HAS_SUB_VAULTS = "from[" + RELATIONSHIP_SUB_VAULTS + "]";

    public static final String SELECT_PARENT_VAULT_ID = "to[" + RELATIONSHIP_SUB_VAULTS + "].from.id";

    public static final String SELECT_VAULT_HOLDER_ID = "to[" + RELATIONSHIP_WORKSPACE_VAULTS + "].from.id";

    public static final String SELECT_VAULT_HOLDER_TYPE = "to[" + RELATIONSHIP_WORKSPACE_VAULTS + "].from.type";

    public static final String SELECT_HOLDER_ID2 = "to[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].from.id";

    public static final String SELECT_HOLDER_GRANTEE2 = "to[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].from.grantee";

    public static final String SELECT_IS_VERSION_OBJECT = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].to."
            + CommonDocument.SELECT_IS_VERSION_OBJECT;

    public static final String SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT = "from[" + RELATIONSHIP_VAULTED_OBJECTS
            + "].to." + CommonDocument.SELECT_IS_VERSION_OBJECT;

    public static final String SELECT_SUB_VAULTS_IDS = "from[" + RELATIONSHIP_SUB_VAULTS + "].to.id";

    public static final String SELECT_VAULTED_OBJECT_IDS = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.id";

    /**
     * Select for the id of the object holding this folder through Project Vaults, as opposed to
     * the Workspace Vaults holder read by SELECT_VAULT_HOLDER_ID.
     */
    public static final String PARENT_WORKSPACE_ID = "to[" + RELATIONSHIP_PROJECT_VAULTS + "].from.id";

    /**
     * Relationship id of the current parent link. cloneStructureForId and moveFolders read this
     * first and fall back to PARENT_WORKSPACE_RELATIONSHIP_ID when the folder hangs directly under
     * a workspace; the one id found is the link that gets disconnected or updated.
     */
    public static final String SELECT_PARENT_VAULT_RELATIONSHIP_ID = "to[" + RELATIONSHIP_SUB_VAULTS + "].id";

    public static final String PARENT_WORKSPACE_RELATIONSHIP_ID = "to[" + RELATIONSHIP_PROJECT_VAULTS + "].id";

    public static final String SELECT_ATTRIBUTE_FOLDER_TITLE = "attribute[" + ATTRIBUTE_TITLE + "]";

    final static String SELECT_LINK_URLS = "from[" + RELATIONSHIP_LINK_URL + "].to.id";

    /**
     * Resolved once when the class loads, through the inherited static context1, from the symbolic
     * schema name.
     */
    final static String ATTRIBUTE_PROJECT_ROLE_VAULT_ACCESS = PropertyUtil.getSchemaProperty(context1,
            "attribute_ProjectRoleVaultAccess");

    /**
     * Folder Path holds the physical ids of a folder's ancestors joined with "|", root first, with
     * the folder itself left out. getFolderPath builds it for one child and updateFolderPath
     * rebuilds it for a moved subtree. A folder C under P under root R therefore holds "R|P".
     * cloneStructureForId reads it to refuse copying a folder below itself.
     */
    public static final String ATTRIBUTE_FOLDER_PATH = PropertyUtil.getSchemaProperty(context1,
            "attribute_FolderPath");

    public static final String SELECT_ATTRIBUTE_FOLDER_PATH = "attribute[" + ATTRIBUTE_FOLDER_PATH + "]";

    public static final String STATE_WORKSPACE_ACTIVE = "Active";

    /**
     * Relationship name compared in checkAllowChangeConnection. For these link changes the check
     * needs fromconnect or fromdisconnect access instead of modify access.
     */
    public static final String LINKTYPE_VAULTEDOBJECTSLINK = "VaultedObjectsLink";

    /**
     * Selects on the cross-service links of this object. getExternalContent reads all four as
     * parallel lists and zips them into one map per link, keyed by these same strings.
     */
    public static final String SELECT_LINK_ID = "links.link.id";

    public static final String SELECT_LINK_URI = "links.link.uri";

    public static final String SELECT_LINK_SERVICE = "links.link.service";

    public static final String SELECT_LINK_APPDATA = "links.link.appdata";

    // Relationships that make up the bookmark structure
    private static final List<String> BOOKMARK_RELATIONSHIPS = Collections.unmodifiableList(StringList
            .create(new String[] { RELATIONSHIP_WORKSPACE_VAULTS, RELATIONSHIP_SUB_VAULTS, RELATIONSHIP_LINKED_FOLDERS }));

    /**
     * Empty instance; the clone loops give it an id later with setId before using it.
     */
    public WorkspaceVault() {

    }

    public WorkspaceVault(String id) throws Exception {
        super(id);
    }

    public WorkspaceVault(BusinessObject bo) throws Exception {
        super(bo);
    }

    /**
     * The parent is a workspace-like holder, so the clone is connected through Workspace Vaults;
     * the overload below uses Sub Vaults for a folder parent.
     */
    public WorkspaceVault clone(Context context, String title, VaultHolder parentFolder) throws FrameworkException {
        return clone(context, title, (DomainObject) parentFolder, RELATIONSHIP_WORKSPACE_VAULTS);
    }

    public WorkspaceVault clone(Context context, String title, WorkspaceVault parentFolder) throws FrameworkException {
        return clone(context, title, (DomainObject) parentFolder, RELATIONSHIP_SUB_VAULTS);
    }

    protected WorkspaceVault clone(Context context, String title, DomainObject parentFolder, String relationship)
            throws FrameworkException {
        try {
            ContextUtil.startTransaction(context, true);

            // Opened so its vault can be read; the matching closeObject runs just before the
            // commit.
            parentFolder.openObject(context);

            String vault = parentFolder.getVault();
            String newTitle = title;

            // The object name is not the title: createBookmarkAutoName builds the type
            // abbreviation plus random digits, and the null revision is passed straight to
            // cloneObject.
            BusinessObject vaultObj = cloneObject(context, createBookmarkAutoName(context, getTypeName(context)), null,
                    vault);
            WorkspaceVault newFolder = new WorkspaceVault(vaultObj);

            Map attributeMap = new HashMap();
            attributeMap.put(ATTRIBUTE_TITLE, newTitle);

            // getFolderPath reads only the parent's own path and physical id, so it can run before
            // the clone is connected.
            attributeMap.put(ATTRIBUTE_FOLDER_PATH, newFolder.getFolderPath(context, parentFolder));
            // Folder Count Should be reset to 0 on Clone
            attributeMap.put(ATTRIBUTE_COUNT, "0");
            newFolder.setAttributeValues(context, attributeMap);

            // Connects through the relationship chosen by the public overload: Workspace Vaults
            // for a holder, Sub Vaults for a folder. The static cloneStructure that follows copies
            // the subfolders and content of this source into the new folder. Because it is given
            // null, it makes its own old-id to new-folder map.
            newFolder.setRelatedObject(context, relationship, false, parentFolder.getObjectId());
            // Clone All Content of the Vault before Returning it.
            cloneStructure(context, this, newFolder, null, false);
            // close the opened parent
            parentFolder.closeObject(context, true);
            ContextUtil.commitTransaction(context);

            return newFolder;
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Title requested through the public clone method. cloneStructureForId ignores it while it is
     * empty and copies it into each sub vault it recurses into. The companion flag below decides
     * how it is used. While the flag is true the clone is titled "<title>-<own title>"; the root
     * flag turns it false, and then the title is replaced outright. Sub vaults are new instances
     * that keep the default, so copying "Specs" with child "Draft" under the title "Copy" gives
     * "Copy" and "Copy-Draft".
     */
    private String titleForClone = "";

    // For the root vault the requested title replaces the title instead of being
    // used as a prefix
    private boolean useTitleForCloneAsPrefix = true;

    /**
     *
     * @param context
     *            Context context
     * @param title
     *            String
     * @param rootFolder
     *            boolean
     * @param newVaultParent
     *            DomainObject
     * @param isCopy
     *            boolean
     * @param promotionRequired
     *            boolean
     * @return Map
     * @throws Exception
     *             if operation fails.
     */
    // If rootFolder is true then the given title is used as the title of the clone
    public Map<String, Object> clone(Context context, String title, boolean rootFolder,
            DomainObject newVaultParent, boolean isCopy, boolean promotionRequired) throws Exception {
        // Both fields are set on this instance before the recursive clone reads them and are not
        // reset afterwards. A later cloneStructureForId on the same instance therefore still uses
        // this title.
        if (rootFolder) {
            titleForClone = title;
            useTitleForCloneAsPrefix = false;
        }
        // The destination is wrapped as a WorkspaceVault whatever its type. cloneStructureForId
        // reads the destination's real type to choose between Workspace Vaults and Sub Vaults for
        // the connection.
        WorkspaceVault vaultObj = new WorkspaceVault(newVaultParent);
        // isCopy decides whether each clone gets the source's Vaulted Objects connected or has its
        // external links deleted; see cloneStructureForId.
        Map<String, Object> hmRootFolder = cloneStructureForId(context, vaultObj, isCopy, promotionRequired);
        return hmRootFolder;
    }

    /**
     * This method clones given non-root folder or whole folder structure including
     * sub-folder and documents
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param sourceFolder
     *            object, of class DomainObject, that represents the folder to be
     *            cloned
     * @param txmMap
     *            a container to maintain the {old id, new id} pairs during clone
     *
     * @return void
     * @throws Exception
     *             if the operation fails
     */
    public static void cloneStructure(Context context, DomainObject sourceFolder, DomainObject destinationFolder,
            Map<String, Object> txmMap, boolean promotionRequired) throws Exception {

        // Select list used for both the expansion and the root query. Besides the folder's own
        // fields, it pulls, for each object under Vaulted Objects, its id, relationship name,
        // has-file flag and version flag. It also pulls the ids of URL objects under the link
        // relationship. The content lists line up by index, and the content loop below depends on
        // that.
        StringList sl = new StringList();
        sl.add("id");
        sl.add("type");
        sl.add("name");
        sl.add("policy");
        sl.add("description");
        sl.add(SELECT_CONTENT_ID);
        sl.add(SELECT_CONTENT_RELTYPE);
        sl.add(SELECT_CONTENT_HASFILE);
        sl.add(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
        sl.add(SELECT_LINK_URLS);
        sl.add(SELECT_ATTRIBUTE_FOLDER_TITLE);

        // Types derived from Controlled Folder, which are not promoted
        StringList derivative = FrameworkUtil.split(
                MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true,
                        new String[] { TYPE_CONTROLLED_FOLDER, "derivative", "|" }),
                "|");
        // The type print returns a "|"-joined list of derived types. Adding the base type means a
        // folder whose type is Controlled Folder, or any type derived from it, is left unpromoted
        // after cloning.
        derivative.add(TYPE_CONTROLLED_FOLDER);
        // Level 0 (which is not 1) makes getLatestWorkSpaceVaults follow Workspace Vaults, Sub
        // Vaults and Linked Folders and keep only last revisions. Each returned map carries the
        // "level" and "relationship" keys that the loop uses to place clones.
        MapList mlFolderMaps = getLatestWorkSpaceVaults(context, sourceFolder, sl, 0);

        // Get rootFolder Properties and add it to mlFolderMaps
        Map mfolder = new HashMap();
        // The expansion does not include the start object, so the root's data comes from a direct
        // id query. It is built into a map shaped like the expansion entries but with no level
        // key. That key is never read for the root, because the loop recognizes the root by its
        // id.
        StringList folderIDs = new StringList(sourceFolder.getObjectId());
        QueryIterator itrRootFolderInfo = QueryParams.getParams().setIds(folderIDs).setSelectStatements(sl).exec(context);
        try {
            while (itrRootFolderInfo.hasNext()) {
                BusinessObjectWithSelect bosObject = (BusinessObjectWithSelect) itrRootFolderInfo.next();
                String oid = bosObject.getSelectData("id");
                String fname = bosObject.getSelectData("name");
                String ftype = bosObject.getSelectData("type");
                String policy = bosObject.getSelectData("policy");
                String desc = bosObject.getSelectData("description");
                String title = bosObject.getSelectData(SELECT_ATTRIBUTE_FOLDER_TITLE);
                String accessType = bosObject.getSelectData(SELECT_ACCESS_TYPE);

                StringList idList = bosObject.getSelectDataList(SELECT_CONTENT_ID);
                StringList relnames = bosObject.getSelectDataList(SELECT_CONTENT_RELTYPE);
                StringList hasFile = bosObject.getSelectDataList(SELECT_CONTENT_HASFILE);
                StringList isVersionObject = bosObject.getSelectDataList(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
                StringList linkURLList = bosObject.getSelectDataList(SELECT_LINK_URLS);

                mfolder.put("id", oid);
                mfolder.put("name", fname);
                mfolder.put("type", ftype);
                mfolder.put("policy", policy);
                mfolder.put("description", desc);
                mfolder.put(SELECT_ATTRIBUTE_FOLDER_TITLE, title);
                mfolder.put(SELECT_ACCESS_TYPE, accessType);
                mfolder.put(SELECT_ACCESS_TYPE, accessType);
                mfolder.put(SELECT_CONTENT_ID, idList);
                mfolder.put(SELECT_CONTENT_RELTYPE, relnames);
                mfolder.put(SELECT_CONTENT_HASFILE, hasFile);
                mfolder.put(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT, isVersionObject);
                mfolder.put(SELECT_LINK_URLS, linkURLList);
            }
        } finally {
            // Closing in finally releases the query iterator even when a select read throws.
            itrRootFolderInfo.close();
        }
        // Put first so the root's own links and content are cloned into destinationFolder before
        // any subfolder is handled.
        mlFolderMaps.add(0, mfolder);
        DebugUtil.debug("Data is " + mlFolderMaps);

        // Maps a level, as a string, to the newest clone made at that level; "0" is the
        // destination. A folder at level n is connected under the entry for n-1. A listing R,
        // A(1), A1(2), B(1) puts A under the destination and A1 under A's clone. B goes under the
        // destination again and replaces A at key "1". This finds the right parent only when each
        // folder follows its parent with no other folder of the parent's level in between.
        HashMap txnIdMap = new HashMap(1);
        txnIdMap.put("0", destinationFolder);

        // Old-id to new-object map shared with the caller. Each subfolder clone is recorded here,
        // and the same map is passed to every document clone.
        if (txmMap == null) {
            txmMap = new HashMap();
        }

        // One document instance is reused for every content item; the loop points it at each item
        // with setId before use.
        CommonDocument docType = (CommonDocument) newInstance(context, CommonDocument.TYPE_DOCUMENTS);

        for (Iterator iter = mlFolderMaps.iterator(); iter.hasNext();) {
            Map childFolder = (Map) iter.next();

            WorkspaceVault newFolder = null;
            String fromId = (String) childFolder.get("id");

            // Entries that come back as the denied marker instead of an id are passed over, so
            // nothing is cloned for them.
            if (fromId.equalsIgnoreCase("#DENIED!")) {
                continue;
            }

            if (!fromId.equals(sourceFolder.getObjectId())) {

                String str_level = (String) childFolder.get("level");
                String relName = (String) childFolder.get("relationship");

                // The parent lookup key is one level up; for level "3" it is "2".
                String parentId = String.valueOf(Integer.parseInt(str_level) - 1);
                DomainObject parentFolderObj = (DomainObject) txnIdMap.get(parentId);
                String clonedFolderType = (String) childFolder.get("type");

                WorkspaceVault folderObj = new WorkspaceVault();

                folderObj.setId(fromId);
                folderObj.clear();

                // The auto name follows the source folder's type, and the clone goes into the
                // vault of its new parent's clone.
                BusinessObject vaultObj = folderObj.cloneObject(context,
                        folderObj.createBookmarkAutoName(context, clonedFolderType), null,
                        parentFolderObj.getVault());
                newFolder = new WorkspaceVault(vaultObj);
                // The Folder Count should be set to 0 Irrespective of it being normal cloned
                // bookmark or promoted project
                Map attributeMap = new HashMap();
                // These three values replace whatever the clone would otherwise keep. The count
                // starts again at zero, Originator becomes the user running the clone, and the
                // path is built from the parent clone rather than copied from the source.
                attributeMap.put(ATTRIBUTE_COUNT, "0");
                attributeMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                attributeMap.put(ATTRIBUTE_FOLDER_PATH, newFolder.getFolderPath(context, parentFolderObj));
                newFolder.setAttributeValues(context, attributeMap);

                try {
                    // The connect runs under a pushed context, and the finally block pops it, so
                    // the caller's context is back in place even when the connect fails.
                    ContextUtil.pushContext(context);
                    newFolder.setRelatedObject(context, relName, false, parentFolderObj.getObjectId());
                } finally {
                    ContextUtil.popContext(context);
                }

                // Don't promote the Workspace Vaults that need to be generated as part of
                // Template Structure
                if (!derivative.contains(clonedFolderType)) {
                    newFolder.promote(context);
                }
                // Recorded so callers holding txmMap can find the clone of each source folder.
                txmMap.put(fromId, newFolder);

                // Overwrites any earlier clone at this level; folders one level deeper will be
                // connected to this one.
                txnIdMap.put(str_level, newFolder);

            } else {
                // The root entry clones nothing; its links and content go straight into
                // destinationFolder.
                newFolder = new WorkspaceVault(destinationFolder);
            }

            // The link select may give one String or a StringList, and both become one list.
            // Anything else, such as a missing value, leaves the list empty.
            Object links = childFolder.get(SELECT_LINK_URLS);
            List linkIdList = new StringList();
            if (links instanceof String) {
                linkIdList.add(links);

            } else if (links instanceof StringList) {
                linkIdList.addAll((StringList) links);
            }

            // Only Workspace Vault kinds receive cloned URL objects. cloneTemplateFolderBookmarks
            // also switches newFolder's content relationship to the URL link relationship, and the
            // content loop below resets it for each item it clones.
            if (newFolder.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
                cloneTemplateFolderBookmarks(context, linkIdList, newFolder);
            }

            Object cids = childFolder.get(SELECT_CONTENT_ID);
            if (cids != null) {

                DebugUtil.debug("Cloning Folder Content...");

                List contentIdList = new ArrayList(1);
                List hasFilelist = new ArrayList(1);
                List relNamelist = new ArrayList(1);
                List isVersionlist = new ArrayList(1);
                if (cids != null) {
                    // A single item arrives as Strings: one id, one relationship name and one
                    // version flag, with has-file reduced to TRUE or FALSE. A has-file value that
                    // is not a String counts as TRUE.
                    if (cids instanceof String) {
                        contentIdList.add(cids);
                        Object hasFile = childFolder.get(SELECT_CONTENT_HASFILE);
                        if (hasFile instanceof String) {
                            if ("TRUE".equals(hasFile)) {
                                hasFilelist.add("TRUE");
                            } else {
                                hasFilelist.add("FALSE");
                            }
                        } else {
                            hasFilelist.add("TRUE");
                        }

                        relNamelist.add(childFolder.get(SELECT_CONTENT_RELTYPE));
                        isVersionlist.add(childFolder.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));
                    } else {
                        // Several items arrive as collections. Has-file values are normalized one
                        // by one and the other lists are copied whole, which keeps all four lists
                        // aligned by index.
                        contentIdList.addAll((Collection) cids);
                        Collection hasFileList = (Collection) childFolder.get(SELECT_CONTENT_HASFILE);
                        Iterator it = hasFileList.iterator();
                        while (it.hasNext()) {
                            Object hasFile = it.next();
                            if (hasFile instanceof String) {
                                if ("TRUE".equals(hasFile)) {
                                    hasFilelist.add("TRUE");
                                } else {
                                    hasFilelist.add("FALSE");
                                }
                            } else {
                                hasFilelist.add("TRUE");
                            }
                        }
                        relNamelist.addAll((Collection) childFolder.get(SELECT_CONTENT_RELTYPE));
                        isVersionlist.addAll((Collection) childFolder.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));
                    }
                }

                DomainObject objDoc = new DomainObject();
                // Folder Content
                String strTypeDocument = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
                String currentUser = context.getUser();
                for (int index = 0; index < contentIdList.size(); index++) {
                    String obId = (String) contentIdList.get(index);
                    newInstance(context);
                    objDoc.setId(obId);
                    boolean isDocObj = objDoc.isKindOf(context, strTypeDocument);
                    String hasFile = (String) hasFilelist.get(index);
                    String isvoversionObj = (String) isVersionlist.get(index);
                    docType.setId(obId);
                    // An item is passed over when it has no file and its version flag is anything
                    // but FALSE. With has-file FALSE and version FALSE it is still considered;
                    // with has-file TRUE it always is.
                    if (!"TRUE".equalsIgnoreCase(hasFile) && !"FALSE".equalsIgnoreCase(isvoversionObj)) {
                        continue;
                    }
                    // An item is cloned only if it is a DOCUMENTS kind and no later revision of it
                    // is also in this folder's content list. If revisions A and C of one document
                    // are both in the folder, A finds C among its later revisions and is skipped,
                    // so only C is cloned.
                    if (isLastConnectedRevision(context, docType, contentIdList) && isDocObj) {
                        // Setting the source item's relationship on the new folder just before
                        // docType.clone makes the copy connect the same way the original did.
                        newFolder.setContentRelationshipType((String) relNamelist.get(index));
                        DomainObject newdocObj = docType.clone(context, newFolder, (Map<String, Object>) txmMap);
                        // The cloned document, and the documents it reaches through Active
                        // Version, are given to the user running the clone.
                        newdocObj.setOwner(context, currentUser);
                        new WorkspaceVault().changeOwnersOfDocument(context, currentUser, newdocObj);
                    }
                }
            }
        }
    }

    /**
     * Sets newOwner as owner of each DOCUMENTS object one level from obj through Active Version,
     * in the from direction; the caller sets obj's own owner. When no such object exists nothing
     * changes.
     */
    private void changeOwnersOfDocument(Context context, String currentUser, DomainObject obj) throws FrameworkException {
        Map content = null;

        String newOwner = currentUser;
        String objType = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
        String strRelationshipActiveVersion = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");

        StringList objSelect = new StringList();
        objSelect.add(SELECT_ID);
        MapList relatedObjects = obj.getRelatedObjects(context, strRelationshipActiveVersion, objType, objSelect, null,
                false, true, (short) 1, null, null, 0, null, null, null);

        Iterator objIdItr = relatedObjects.iterator();

        while (objIdItr.hasNext()) {
            content = (Map) objIdItr.next();
            CommonDocument comDoc = (CommonDocument) newInstance(context, (String) content.get(SELECT_ID));
            comDoc.setOwner(context, newOwner);
        }
    }

    /**
     * Relationship the eight-argument create uses to connect a new bookmark to its parent. The
     * protected create overwrites it when given a non-empty name, and the value then stays on this
     * instance for later create calls.
     */
    public String BOOKMARK_RELATIONSHIP = RELATIONSHIP_WORKSPACE_VAULTS;

    /**
     * Never changed in this class, so create always grants the creating user "Add Remove" through
     * setUserPermissions. createSubVault grants it only when the new vault's Access Type is
     * Specific.
     */
    private boolean ADDOWNERSHIP = true;

    /**
     * This method creates a Bookmark of type Workspace Vault with the given name
     * and Policy. The Bookmark created is connected to the parent VaultHolder
     * object via Workspace Vaults relationship and the Originator attribute is set
     * to the current user.
     * 
     * @param context
     *            - user's context.
     * @param name
     *            - Name of the Bookmark.
     * @param policy
     *            - Policy of the Bookmark.
     * @param parentObj
     *            - Parent VaultHolder object.
     * @throws FrameworkException
     */
    public void create(Context context, String name, String policy, VaultHolder parentObj)
            throws FrameworkException {

        // Any failure reaches the caller as a FrameworkException.
        try {
            // The type is fixed to Workspace Vault, with no attribute map and no description, and
            // the parent is connected through Workspace Vaults.
            create(context, TYPE_WORKSPACE_VAULT, name, policy, parentObj, null, null);
        } catch (MatrixException e) {
            e.printStackTrace();
            // A FrameworkException passes through unchanged; any other MatrixException is wrapped.
            throw (e instanceof FrameworkException) ? (FrameworkException) e : new FrameworkException(e);
        }

    }

    /**
     * This method creates a Bookmark with given name and Policy. The Bookmark
     * created is connected to the parent VaultHolder object via Workspace Vaults
     * relationship and the Originator attribute is set to the current user.
     * 
     * @param context
     *            - user's context.
     * @param type
     *            - Type of bookmark
     * @param name
     *            - Name of the Bookmark.
     * @param policy
     *            - Policy of the Bookmark.
     * @param project
     *            - Parent VaultHolder object.
     * @param mPolicyClass
     *            - Attribute values to set on the Bookmark.
     * @param description
     *            - Description of the Bookmark.
     * @throws FrameworkException
     */
    public void create(Context context, String type, String name, String policy, VaultHolder project,
            Map<Object, Object> mPolicyClass, String description) throws FrameworkException {

        try {
            // The holder is always connected through Workspace Vaults here.
            create(context, type, name, policy, (DomainObject) project, RELATIONSHIP_WORKSPACE_VAULTS, mPolicyClass,
                    description);
        } catch (MatrixException e) {
            e.printStackTrace();
            throw (e instanceof FrameworkException) ? (FrameworkException) e : new FrameworkException(e);
        }

    }

    /**
     * This method creates a Bookmark with given name and Policy. The Bookmark
     * created is connected to the parent object via the given relationship and
     * the Originator attribute is set to the current user.
     * 
     * @param context
     *            - user's context.
     * @param type
     *            - Type of bookmark
     * @param name
     *            - Name of the Bookmark.
     * @param policy
     *            - Policy of the Bookmark.
     * @param project
     *            - Parent object.
     * @param sBookmarkRel
     *            - Relationship used to connect the Bookmark to its parent.
     * @param mPolicyClass
     *            - Attribute values to set on the Bookmark.
     * @param description
     *            - Description of the Bookmark.
     * @throws FrameworkException
     */
    protected void create(Context context, String type, String name, String policy, DomainObject project,
            String sBookmarkRel, Map<Object, Object> mPolicyClass, String description) throws MatrixException {

        // A null or empty name keeps the relationship already on this instance, which starts as
        // Workspace Vaults.
        if (UIUtil.isNotNullAndNotEmpty(sBookmarkRel)) {
            BOOKMARK_RELATIONSHIP = sBookmarkRel;
        }

        // Delegates with propogateModified false, so promotion depends only on the policy and the
        // BookmarkCreateInWork expression.
        this.create(context, type, name, policy, project, mPolicyClass, description, false);

    }

    /**
     * This method creates a Bookmark of type Workspace Vault with given name and
     * Policy.
     * 
     * @param context
     *            - user's context.
     * @param title
     *            - Name of the Bookmark.
     * @param policy
     *            - Policy of the Bookmark.
     * @param targetId
     *            - Parent object.
     * @param mPolicyClass
     *            - Attribute values to set on the Bookmark.
     * @param description
     *            - Description of the Bookmark.
     * @param propogateModified
     *            - true to promote the Bookmark.
     * @throws FrameworkException
     */
    @Deprecated
    public void create(Context context, String title, String policy, DomainObject targetId,
            Map<Object, Object> mPolicyClass, String description, boolean propogateModified) throws MatrixException {
        // Same as the typed overload, with the type fixed to Workspace Vault.
        this.create(context, TYPE_WORKSPACE_VAULT, title, policy, targetId, mPolicyClass, description, propogateModified);
    }

    /**
     * Creates this object as a bookmark and, when targetId is given, connects it under targetId
     * with a tree order, all in one transaction. It picks the type and name and refuses a name
     * already used among targetId's direct children. It then creates the object, sets Originator,
     * Title and the caller's attributes, connects it, makes the creator an owner and sets the
     * description. Last it promotes the bookmark when asked, or when the Project policy and
     * BookmarkCreateInWork call for it. Any exception aborts the transaction and is rethrown
     * wrapped.
     */
    public void create(Context context, String type, String title, String policy, DomainObject targetId,
            Map<Object, Object> mPolicyClass, String description, boolean propogateModified) throws MatrixException {
        ContextUtil.startTransaction(context, true);
        try {

            String newTitle = "";
            // A null or empty type becomes Workspace Vault.
            if (UIUtil.isNullOrEmpty(type)) {
                type = TYPE_WORKSPACE_VAULT;
            }
            if (UIUtil.isNullOrEmpty(title)) {
                title = createBookmarkAutoName(context, type);
                newTitle = title;
            }

            else {
                // If Title is present we need to make sure the uniqueness is maintained
                String whereStatement = RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;

                StringList nameSelects = new StringList();
                nameSelects.add(SELECT_NAME);

                // The requested title is also the object name, so it must differ from the names of
                // objects one level below targetId through Workspace Vaults or Sub Vaults. The
                // comparison is exact, so "Specs" and "specs" are not duplicates.
                MapList duplicateChecker = targetId.getRelatedObjects(context, whereStatement, "*",
                        nameSelects, EMPTY_STRINGLIST, false, true, (short) 1, null, null, 0);
                if (containsValue(duplicateChecker, SELECT_NAME, title)) {
                    throw new FrameworkException(
                            EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                    "WorkspaceMdl.Workspace.AlreadyExists"));
                }
                newTitle = title;
            }

            // Created with the title as its name, no revision and no explicit vault.
            this.createObject(context, type, title, null, policy, null);

            // A caller's map is used directly, so Originator, and possibly Title, are written into
            // the caller's own map.
            if (mPolicyClass == null) {
                mPolicyClass = new HashMap<>(2);
            }

            // Set Originator attribute value of the Workspace Vault with Context user value.
            mPolicyClass.put(ATTRIBUTE_ORIGINATOR, context.getUser());

            // A Title supplied in the map wins over the name; a missing or empty one is filled
            // with the name.
            if (mPolicyClass.get(ATTRIBUTE_TITLE) == null
                    || ((String) mPolicyClass.get(ATTRIBUTE_TITLE)).isEmpty()) {
                mPolicyClass.put(ATTRIBUTE_TITLE, newTitle);
            }

            this.setAttributeValues(context, mPolicyClass);

            if (targetId != null) {
                // Get the SequenceOrder/TreeOrder for the new rel
                double newTreeOrder = WorkspaceMdlUtil.getSequenceOrder(context, null, null);
                // getSequenceOrder's value is stored as the tree order of the new parent
                // relationship. createSubVault, cloneStructureForId and moveFolders do the same
                // whenever a folder gets a new parent link.
                Attribute orderAttribute = new Attribute(new AttributeType(WorkspaceMdlUtil.ATTRIBUTE_TREEORDER),
                        String.valueOf(newTreeOrder));
                AttributeList attrList = new AttributeList();
                attrList.add(orderAttribute);
                ConnectParameters params = ConnectParameters.getParams();
                params.setFrom(true); // If from set to TRUE then Master->Bookmark else Bookmark->Master
                params.setTarget(this);
                // The relationship comes from BOOKMARK_RELATIONSHIP, which the protected create
                // may have changed.
                params.setRelType(BOOKMARK_RELATIONSHIP);
                params.setAttributeList(attrList);
                targetId.connect(context, params);
                _log.debug("bookmark connected to Parent!");
            }

            // Ownership is granted through setUserPermissions, which also reaches descendants that
            // are not Specific; a new bookmark has none yet.
            if (ADDOWNERSHIP) {
                Map users = new HashMap(1);
                users.put(context.getUser(), "Add Remove");
                this.setUserPermissions(context, users);
            }

            if (description != null) {
                this.setDescription(context, description);
            }

            if (propogateModified) {
                this.promote(context);
            } else {
                // For the Project policy, a bookmark that propogateModified did not promote is
                // promoted only when the BookmarkCreateInWork expression reads "true" in any case.
                // A missing, empty or other value leaves it in its first state.
                if (policy.equals(POLICY_PROJECT)) {
                    String createInwork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3",
                            new String[] { "BookmarkCreateInWork", "value", "|" });

                    if (!(createInwork == null || createInwork.isEmpty()) && createInwork.equalsIgnoreCase("true")) {
                        this.promote(context);
                    }
                }
            }

            ContextUtil.commitTransaction(context);

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);

            throw new FrameworkException(e);
        }

    }

    /**
     * This method is used to create a new Sub Bookmark by connecting it to this
     * Bookmark.
     * 
     * @param context
     *            - user's context.
     * @param name
     *            - Name of the Sub-Bookmark.
     * @param policy
     *            - Name of the Sub-Bookmark's Policy.
     * @param mPolicyClass
     *            - Policy classification values for attributes.
     * @param description
     *            - Description for the Sub-Bookmark.
     * @param boolIsTemplate
     *            - true if the template instance is to be created.
     * @return Bookmark - new sub-Bookmark created.
     * @throws FrameworkException
     */
    public WorkspaceVault createSubVault(Context context, String name, String policy,
            Map<Object, Object> mPolicyClass, String description, String sSubByLinkORPromote, boolean boolIsTemplate)
            throws FrameworkException {
        // Always creates a Workspace Vault; sSubByLinkORPromote is not passed on.
        return createSubVault(context, TYPE_WORKSPACE_VAULT, name, policy, mPolicyClass, description,
                boolIsTemplate);
    }

    /**
     * This method is used to create a new Sub Bookmark by connecting it to this
     * Bookmark.
     * 
     * @param context
     *            - user's context.
     * @param type
     *            - Type of the sub-Bookmark.
     * @param name
     *            - Name of the Sub-Bookmark.
     * @param policy
     *            - Name of the Sub-Bookmark's Policy.
     * @param mPolicyClass
     *            - Policy classification values for attributes.
     * @param description
     *            - Description for the Sub-Bookmark.
     * @param boolIsTemplate
     *            - true if the template instance is to be created.
     * @return Bookmark - new sub-Bookmark created.
     * @throws FrameworkException
     */
    public WorkspaceVault createSubVault(Context context, String type, String name, String policy,
            Map<Object, Object> mPolicyClass, String description, boolean boolIsTemplate) throws FrameworkException {
        // Creates a sub vault in this folder's vault and connects it under this folder through Sub
        // Vaults with a tree order, all in one transaction, then returns the new vault. Name and
        // Title follow the same rules as create. Duplicates are checked only among this folder's
        // direct Sub Vaults children.
        ContextUtil.startTransaction(context, true);
        try {
            String vaultName = this.getInfo(context, "vault");

            String newTitle = "";
            if (UIUtil.isNullOrEmpty(type)) {
                type = TYPE_WORKSPACE_VAULT;
            }
            if (UIUtil.isNullOrEmpty(name)) {
                name = createBookmarkAutoName(context, type);
                newTitle = name;
            }

            else {
                String whereStatement = RELATIONSHIP_SUB_VAULTS;
                StringList nameSelects = new StringList();
                nameSelects.add(SELECT_NAME);

                MapList duplicateChecker = this.getRelatedObjects(context, whereStatement, "*", nameSelects,
                        EMPTY_STRINGLIST, false, true, (short) 1, null, null, 0);
                if (containsValue(duplicateChecker, SELECT_NAME, name)) {
                    throw new FrameworkException(
                            EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                    "WorkspaceMdl.Workspace.AlreadyExists"));
                }
                newTitle = name;
            }

            WorkspaceVault vault = new WorkspaceVault();

            // The new vault goes into the same vault as this folder, read at the start.
            vault.createObject(context, type, name, null, policy, vaultName);

            if (mPolicyClass == null) {
                mPolicyClass = new HashMap();
            }

            if (mPolicyClass.get(ATTRIBUTE_TITLE) == null
                    || ((String) mPolicyClass.get(ATTRIBUTE_TITLE)).isEmpty()) {
                mPolicyClass.put(ATTRIBUTE_TITLE, newTitle);
            }
            vault.setAttributeValues(context, mPolicyClass);
            if (description != null) {
                vault.setDescription(context, description);
            }

            // Get the SequenceOrder/TreeOrder for the new rel
            double newTreeOrder = WorkspaceMdlUtil.getSequenceOrder(context, null, null);
            Attribute orderAttribute = new Attribute(new AttributeType(WorkspaceMdlUtil.ATTRIBUTE_TREEORDER),
                    String.valueOf(newTreeOrder));
            AttributeList attrList = new AttributeList();
            attrList.add(orderAttribute);
            ConnectParameters params = ConnectParameters.getParams();
            params.setFrom(true); // If from set to TRUE then Master->Bookmark else Bookmark->Master
            params.setTarget(vault);
            params.setRelType(RELATIONSHIP_SUB_VAULTS);
            params.setAttributeList(attrList);
            this.connect(context, params);
            _log.debug("bookmark connected to Parent!");

            // Read back after the attributes are set, so it reflects either the caller's map or
            // the type's default.
            String accessType = vault.getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);

            // The creator is made an owner only of Specific vaults; other vaults get their access
            // through the parent.
            if (ADDOWNERSHIP && ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(accessType)) {
                Map users = new HashMap(1);
                users.put(context.getUser(), "Add Remove");

                vault.setUserPermissions(context, users);
            }
            // Template instances are always promoted. Otherwise the same Project policy and
            // BookmarkCreateInWork rule as in create applies.
            if (boolIsTemplate) {
                vault.promote(context);
            } else {
                if (policy.equals(POLICY_PROJECT)) {
                    String createInwork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3",
                            new String[] { "BookmarkCreateInWork", "value", "|" });

                    if (!(createInwork == null || createInwork.isEmpty()) && createInwork.equalsIgnoreCase("true")) {
                        vault.promote(context);
                    }
                }
            }

            ContextUtil.commitTransaction(context);

            return vault;
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

    }

    // Returns true if any of the given objects has the given value for the key
    private static boolean containsValue(MapList objects, String key, String value) {
        // A null list or null value gives false. The match uses equals, so it is exact and
        // case-sensitive, and entries without the key never match.
        if (objects == null || value == null) {
            return false;
        }
        for (Object obj : objects) {
            if (value.equals(((Map) obj).get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "<abbreviation>_<digits>". The abbreviation is the type's IPML.Abbreviation property,
     * or that of the nearest ancestor type that has one; when a type has no parent, Workspace
     * Vault's abbreviation is used. The digits come from a random UUID's text, so names are random
     * rather than sequential.
     */
    private String createBookmarkAutoName(Context context, String type) throws FrameworkException {

        // Walk up the type hierarchy until an abbreviation is found
        String ipmlAbbrP = PropertyUtil.getAdminProperty(context, "type", type, "IPML.Abbreviation");
        String nextType = type;
        String inputQry = "print $1 $2 select $3 dump";
        // Each pass moves one step up the derived-type chain, and the loop ends as soon as a
        // non-empty abbreviation turns up.
        while (ipmlAbbrP.isEmpty()) {
            type = nextType;
            nextType = MqlUtil.mqlCommand(context, inputQry, true, new String[] { "type", type, "derived" });
            if (!nextType.trim().isEmpty()) {
                ipmlAbbrP = PropertyUtil.getAdminProperty(context, "type", nextType, "IPML.Abbreviation");
            } else {
                ipmlAbbrP = PropertyUtil.getAdminProperty(context, "type", TYPE_WORKSPACE_VAULT, "IPML.Abbreviation");
            }
        }

        UUID uid = UUID.randomUUID();
        String uidStr = uid.toString();
        int i = 0;

        // Take up to 10 digits of the UUID
        StringBuilder sb = new StringBuilder(10);
        // Only 0-9 characters are kept and counted; hex letters and dashes are skipped. For the
        // UUID text "3f2a9c41-07b8-4d1e-..." the digits taken are 3294107841, so an abbreviation
        // ABC gives ABC_3294107841. The loop also stops at the end of the text.
        for (int idx = 0; i < 10 && idx < uidStr.length(); ++idx) {
            char c = uidStr.charAt(idx);
            if (c >= '0' && c <= '9') {
                sb.append(c);
                ++i;
            }
        }
        return ipmlAbbrP + "_" + sb.toString();
    }

    public String getContentRelationshipType() {
        return _contentRelationship;
    }

    /**
     * DocumentHolder's name for the same relationship that getContentRelationshipType returns.
     */
    public String getDocumentRelationshipType() {
        return getContentRelationshipType();
    }

    /**
     * Returns the objects one level below this folder through the current content relationship.
     * includeSubFolders only adds Sub Vaults to the relationship pattern. Direct sub folders are
     * then listed beside the content, but what they hold is not, as the recursion level stays at
     * 1.
     */
    public MapList getItems(Context context, StringList objectSelects, StringList relSelects, String objectIdWhere,
            String relWhere, boolean includeSubFolders) throws FrameworkException {

        String vaultRelationship = _contentRelationship;

        if (includeSubFolders) {
            vaultRelationship = vaultRelationship + "," + RELATIONSHIP_SUB_VAULTS;

        }

        return getRelatedObjects(context, vaultRelationship, // relationship
                // pattern
                "*", // object pattern
                objectSelects, // object selects
                relSelects, // relationship selects
                false, // to direction
                true, // from direction
                (short) 1, // recursion level
                objectIdWhere, // object where clause
                relWhere, 0, null, null, null);

    }

    /**
     * Returns the events that can be subscribed to for this object.
     * 
     * @return StringList - events that can be subscribed to.
     */
    public StringList getSubscribableEvents() {
        // Returns a new list on each call, holding the six event keys in a fixed order; the
        // context overload returns the same.
        StringList list = new StringList();

        list.add(WorkspaceVault.EVENT_CONTENT_ADDED);

        list.add(WorkspaceVault.EVENT_CONTENT_REMOVED);

        list.add(WorkspaceVault.EVENT_FOLDER_CREATED);

        list.add(WorkspaceVault.EVENT_FOLDER_DELETED);

        list.add(WorkspaceVault.EVENT_ROUTE_STARTED);

        list.add(WorkspaceVault.EVENT_ROUTE_COMPLETED);

        return list;

    }

    public StringList getSubscribableEvents(Context context) {
        return getSubscribableEvents();

    }

    /**
     * Return the SubscriptionManager for this object.
     * 
     * @return SubscriptionManager for this object.
     */
    @Deprecated
    public SubscriptionManager getSubscriptionManager() {
        // A new manager wrapping this object is made on every call.
        return new SubscriptionManager(this);

    }

    /**
     * Returns the sub vaults of this vault.
     * 
     * @param context
     *            - user's context.
     * @param objectSelects
     *            - object selectables
     * @param whereExpr
     *            - object where clause
     * @param iLevel
     *            - recursion level
     * @return MapList
     * @throws FrameworkException
     */
    public MapList getSubVaults(Context context, StringList objectSelects, String whereExpr, int iLevel)
            throws FrameworkException {
        // Passes no relationship selects.
        return getSubVaults(context, objectSelects, null, whereExpr, iLevel);

    }

    /**
     * Returns the sub vaults of this vault.
     * 
     * @param context
     *            - user's context.
     * @param objectSelects
     *            - object selectables
     * @param relSelects
     *            - relationship selectables
     * @param whereExpr
     *            - object where clause
     * @param iLevel
     *            - recursion level
     * @return MapList
     * @throws FrameworkException
     */
    public MapList getSubVaults(Context context, StringList objectSelects, StringList relSelects, String whereExpr,
            int iLevel) throws FrameworkException {

        // Expands downward through Sub Vaults to iLevel levels. updateFolderPath passes 0 and
        // relies on each entry's level key.
        return getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, // relationship
                "*", // type
                objectSelects, relSelects, false, // to
                true, // from
                (short) iLevel, // recursion level
                whereExpr, null, 0, null, null, null);
    }

    /**
     * Returns the id of the first object reached upward through Sub Vaults. It returns an empty
     * string when this folder has no parent folder, as when it sits directly under a workspace.
     */
    public String getParentVaultId(Context context) throws FrameworkException {
        StringList selectables = new SelectList(1);
        selectables.add(DomainObject.SELECT_ID);

        MapList mlObjects = this.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, // relationship pattern
                "*", // object pattern
                selectables, null, // object query
                true, // to direction
                false, // from direction
                (short) 1, // recursion level
                null, // object where clause
                null, 0, null, null, null);

        String sourceObjId = "";
        if (!mlObjects.isEmpty()) {
            sourceObjId = (String) ((Map) mlObjects.get(0)).get(DomainObject.SELECT_ID);
        }

        return sourceObjId;
    }

    /**
     * Returns the information of the top level parent vault, or of this vault if
     * it has no parent vault.
     * 
     * @param context
     *            - user's context.
     * @param selectables
     *            - object selectables
     * @return Map
     * @throws FrameworkException
     */
    public Map<?, ?> getTopLevelVault(Context context, StringList selectables) throws FrameworkException {
        // Walks upward through Sub Vaults and takes the last entry of that listing as the
        // top-level vault. With no parent vault, this vault's own values for the same selects are
        // returned.
        MapList mlTopLevelVault = this.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, // relationship pattern
                "*", // object pattern
                selectables, null, // object query
                true, // to direction
                false, // from direction
                (short) -1, // recursion level
                null, // object where clause
                null, 0, null, null, null);
        Map topLevelObj;
        if (mlTopLevelVault.isEmpty()) {
            topLevelObj = this.getInfo(context, selectables);
        } else {
            topLevelObj = (Map) mlTopLevelVault.get(mlTopLevelVault.size() - 1);
        }

        return topLevelObj;

    }

    /**
     * Builds a user-to-access map from this object's access summary. Entries commented Primary are
     * skipped, and the user name loses everything from "_PRJ" on. With flattenGroups, an inherited
     * entry keeps the higher of its own access and the access tied to the role it inherits from.
     * Other entries are kept only when granted directly on this object. A later entry for the same
     * user overwrites an earlier one.
     */
    public Map<String, String> getUserPermissions(Context context, boolean flattenGroups) throws RuntimeException {
        try {
            Map<String, String> rolePriority = new HashMap<>();
            // Access tied to the role an entry is inherited from; a role not listed here yields
            // null.
            rolePriority.put("Project Lead", "Add Remove");
            rolePriority.put("Project Member", "Read Write");
            rolePriority.put("Full", "Add Remove");

            // Access names in rising order. An access's position in this list is its rank when two
            // accesses are compared, and a name not in the list ranks -1.
            List<String> accessList = new ArrayList<>();
            accessList.add("Basic");
            accessList.add("Read");
            accessList.add("Read Write");
            accessList.add("Add");
            accessList.add("Remove");
            accessList.add("Add Remove");
            accessList.add("Full");
            String role = "";
            String objId = getId(context);
            MapList objPermList = DomainAccess.getAccessSummaryList(context, objId, true);
            Map<String, String> permMap = new HashMap<>(objPermList.size());

            for (Iterator<?> objPermItr = objPermList.iterator(); objPermItr.hasNext();) {

                Map<?, ?> objPermMap = (Map<?, ?>) objPermItr.next();
                if ("Primary".equalsIgnoreCase((String) objPermMap.get("comment"))) {
                    continue;
                }
                // The grant id's part before the first ":" is later compared with this object's id
                // to spot grants made directly on it.
                role = ((String) objPermMap.get("id"));
                StringTokenizer st = new StringTokenizer(role, ":");
                if (st.hasMoreTokens()) {
                    role = st.nextToken();
                }

                String permission = (String) objPermMap.get("access");
                String inheritedFrom = (String) objPermMap.get("inheritedAccess");

                String user = (String) objPermMap.get("name");
                // A user name such as "jdoe_PRJ" becomes "jdoe", matching the keys
                // setUserPermissions accepts.
                if (user != null && !user.isEmpty() && user.contains("_PRJ")) {
                    user = user.split("_PRJ")[0];
                }

                // Now we process the role which has been inherited
                if (flattenGroups && UIUtil.isNotNullAndNotEmpty(inheritedFrom)) {
                    // Own access "Read" (rank 1) inherited from "Project Member" ("Read Write",
                    // rank 2) gives "Read Write". Own access "Full" (rank 6) from "Project Lead"
                    // ("Add Remove", rank 5) stays "Full". A role not in the table ranks -1, so
                    // the own access is kept.
                    String hierPerm = rolePriority.get(inheritedFrom);

                    // Now, compare the permissions and store the highest one
                    int privilegeIndex = accessList.indexOf(permission);
                    int inhPrivilegeIndex = accessList.indexOf(hierPerm);
                    if (privilegeIndex >= inhPrivilegeIndex) {
                        permission = permission;
                    } else {
                        permission = hierPerm;
                    }
                    permMap.put(user, permission);
                } else {
                    // Without flattening, or for entries that are not inherited, only grants whose
                    // id up to the first colon equals this object's id are kept.
                    if (objId.equals(role)) {
                        permMap.put(user, permission);
                    }
                }
            }
            return permMap;
        } catch (Exception e) {
            // Every failure, checked ones included, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a MapList of all Bookmarks or Projects associated with this VaultHolder
     * object via the Workspace Vaults relationship.
     * 
     * @param context
     *            - user's context.
     * @param objectSelects
     *            - MapList of selectable object parameters.
     * @param recurseLevel
     *            - Recursion level for related objects query.
     * @return MapList
     * @throws FrameworkException
     */
    public static MapList getWorkspaceVaults(Context context, VaultHolder obj, StringList objectSelects,
            int recurseLevel) throws FrameworkException {
        return getWorkspaceVaults(context, (DomainObject) obj, objectSelects, recurseLevel);
    }

    /**
     * Returns a MapList of all Bookmarks or Projects associated with this VaultHolder
     * object via the Workspace Vaults relationship.
     * 
     * @param context
     *            - user's context.
     * @param objectSelects
     *            - MapList of selectable object parameters.
     * @param recurseLevel
     *            - Recursion level for related objects query.
     * @return MapList
     * @throws FrameworkException
     */
    public static MapList getWorkspaceVaults(Context context, DomainObject domObj, StringList objectSelects,
            int recurseLevel) throws FrameworkException {
        // Follows Workspace Vaults, Sub Vaults and Linked Folders downward to recurseLevel levels
        // and keeps Project and Workspace Vault objects; cloneFolders walks this listing.
        return domObj.getRelatedObjects(context, RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_SUB_VAULTS + ","
                + RELATIONSHIP_LINKED_FOLDERS,
                TYPE_PROJECT + "," + TYPE_WORKSPACE_VAULT, // type
                objectSelects, // object selects
                null, // relationship selects
                false, // to direction
                true, // from direction
                (short) recurseLevel, // recursion level
                null, // object where clause
                null, 0, null, null, null);

    }

    private static MapList getLatestWorkSpaceVaults(Context context, DomainObject domObj, StringList objectSelects,
            int recurseLevel) throws FrameworkException {
        // Listing for the content-copying clones: keeps Workspace and Workspace Vault types and
        // only last revisions. With recurseLevel 1 it follows Workspace Vaults alone; any other
        // level adds Sub Vaults and Linked Folders.
        String relationshipName = RELATIONSHIP_WORKSPACE_VAULTS;
        String typeName = TYPE_WORKSPACE + "," + TYPE_WORKSPACE_VAULT;
        String objectWhere = "revision==last";
        if (recurseLevel != 1) {
            relationshipName = relationshipName + "," + RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS;
        }
        return domObj.getRelatedObjects(context, relationshipName, // relationship
                // pattern
                typeName, // type
                objectSelects, // object selects
                null, // relationship selects
                false, // to direction
                true, // from direction
                (short) recurseLevel, // recursion level
                objectWhere, // object where clause
                null, 0, null, null, null);
    }

    /**
     * Removes given relationship ids
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param relIds
     *            - String Array of relationship ids to be disconnected.
     * @throws FrameworkException
     */

    public void removeContent(Context context, String[] relIds) throws FrameworkException {
        // Disconnects the given relationships in one transaction. Details of each relationship's
        // two ends are first saved into the ENO_BOOKMARK_REMOVE_CONTENT value, so that value is
        // already set when the disconnect runs. Any failure aborts the transaction and is rethrown
        // wrapped.
        try {
            ContextUtil.startTransaction(context, true);
            final Properties relationPropsMailDetails = new Properties();
            StringList relSelects = new StringList();
            relSelects.add("to.name");
            relSelects.add("to.physicalid");
            relSelects.add("to.type");
            relSelects.add("to.type.property[PublicResourceURI].value");
            relSelects.add("from.type");
            relSelects.add("from.physicalid");
            RelationshipQueryParams queryParams = RelationshipQueryParams.getParams();
            queryParams.setIds(relIds);
            queryParams.setSelectStatements(relSelects);
            final RelationshipQueryIterator objectsIterator = queryParams.exec(context);
            // Each relationship adds one map keyed "name=<to-side name>". Two relationships to
            // objects with the same name share a key, so only the later one is kept. The whole
            // table is stored as its toString text.
            objectsIterator.forEach(relationship -> {
                Map mailProps = new LinkedHashMap();
                mailProps.put("to.physicalid", relationship.getSelectData("to.physicalid"));
                mailProps.put("to.type", relationship.getSelectData("to.type"));
                mailProps.put("to.type.property[PublicResourceURI].value",
                        relationship.getSelectData("to.type.property[PublicResourceURI].value"));
                mailProps.put("from.type", relationship.getSelectData("from.type"));
                mailProps.put("from.physicalid", relationship.getSelectData("from.physicalid"));
                relationPropsMailDetails.put("name=" + relationship.getSelectData("to.name"), mailProps);
            });
            objectsIterator.close();
            PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_REMOVE_CONTENT", relationPropsMailDetails.toString(), true);
            DomainRelationship.disconnect(context, relIds);

            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

    }

    /**
     * Set the name of the relationship to use when connecting Documents to and from
     * this vault.
     * 
     * @param relationshipName
     *            - name of the content relationship
     */
    public void setContentRelationshipType(String relationshipName) {
        // Affects getItems and addContent on this instance only.
        _contentRelationship = relationshipName;
    }

    /**
     *
     * @param context
     *            - user's context.
     * @param userPermissions
     *            - Map of User Permissions.
     * @throws FrameworkException
     */
    public void setUserPermissions(Context context, Map<String, String> userPermissions) throws FrameworkException {
        // Applies the permissions to this vault and to its descendants whose Access Type is not
        // Specific.
        BusinessObjectList inputList = new BusinessObjectList(1);
        inputList.add(this);
        setUserPermissions(context, userPermissions, inputList);
    }

    /**
     * Collects target ids: each vault in the list, then every Workspace Vault reached below it
     * through Sub Vaults whose Access Type is not Specific. Duplicates are dropped, so a vault
     * reached twice is processed once. Nothing happens for a null or empty list.
     */
    private void setUserPermissions(Context context, Map<String, String> userPermissions,
            BusinessObjectList VaultList) throws FrameworkException {
        MapList inputList = new MapList();
        if (VaultList != null && VaultList.size() > 0) {
            Iterator iter = VaultList.iterator();
            String relationshipPattern = RELATIONSHIP_SUB_VAULTS;
            String WhereClause = SELECT_ACCESS_TYPE + " != " + "Specific";
            StringList objectSelect = new StringList();
            objectSelect.add(SELECT_ID);

            StringList idsList = new StringList();
            Map map = null;
            while (iter.hasNext()) {
                DomainObject obj = (DomainObject) iter.next();
                String id = obj.getId(context);
                if (!idsList.contains(id)) {
                    idsList.add(id);
                    map = new HashMap();
                    map.put(SELECT_ID, id);
                    inputList.add(map);
                }
                MapList subVaultList = obj.getRelatedObjects(context, relationshipPattern, // relationship
                        // pattern
                        WorkspaceVault.TYPE_WORKSPACE_VAULT, // object pattern
                        objectSelect, // object selects
                        null, // relationship selects
                        false, // to direction
                        true, // from direction
                        (short) 0, // recursion level
                        WhereClause, // object where clause
                        "", 0, null, null, null);

                if (subVaultList != null && subVaultList.size() > 0) {
                    for (int i = 0; i < subVaultList.size(); i++) {

                        String subId = (String) ((Map) subVaultList.get(i)).get(SELECT_ID);
                        if (!idsList.contains(subId)) {
                            idsList.add(subId);
                            map = new HashMap();
                            map.put(SELECT_ID, subId);
                            inputList.add(map);
                        }
                    }
                }
            }
            setUserPermissions(context, userPermissions, inputList);
        }
    }

    /**
     * Applies each permission entry to each collected id in one transaction; an empty list returns
     * before any transaction starts. A key counts as a project role when "<key>_PRJ" is among the
     * roles ending in _PRJ. Otherwise it counts as "type.user" when it has exactly two
     * dot-separated parts, and any other key is skipped. "None" removes the matching ownership,
     * and any other value creates it with that access. The comment is always "Create Ownership on
     * Workspace Vault".
     */
    private void setUserPermissions(Context context, Map<String, String> userPermissions, MapList inputList)
            throws FrameworkException {
        if (inputList == null || inputList.size() < 1) {
            return;
        }
        ContextUtil.startTransaction(context, true);

        try {
            // InputList will be MapList with id as key
            int inputListCount = inputList.size();

            String type = "";
            String user = "";
            String strPermission = "Create Ownership on Workspace Vault";

            // Lists every role ending in _PRJ once, one per line, before the loops start.
            String listRoleResult = MqlUtil.mqlCommand(context, "list role $1", new String[] { "*_PRJ" });
            StringList strRoleList = StringUtil.split(listRoleResult, "\n");

            for (int i = 0; i < inputListCount; i++) {
                String id = (String) ((Map) inputList.get(i)).get(SELECT_ID);
                Iterator<String> iterRoleList = userPermissions.keySet().iterator();
                while (iterRoleList.hasNext()) {
                    String roleName = iterRoleList.next();
                    String strAccessType = (String) userPermissions.get(roleName);

                    boolean isRole = false;

                    if (strRoleList.contains(roleName + "_PRJ")) {
                        isRole = true;
                    }

                    // "type.user" keys are granted as organization/project ownership
                    boolean isTypeUser = false;
                    type = "";
                    user = "";
                    // A key such as "Design.Engineer" splits into type "Design" and user
                    // "Engineer". A key with three parts, or one already taken as a role, is not
                    // split.
                    if (!isRole && roleName.contains(".")) {
                        StringList type_User = FrameworkUtil.splitString(roleName, ".");
                        if (type_User != null && type_User.size() == 2) {
                            type = (String) type_User.get(0);
                            user = (String) type_User.get(1);
                            isTypeUser = true;
                        }
                    }

                    if (strAccessType.equals("None")) {
                        if (isRole) {
                            DomainAccess.deleteObjectOwnership(context, id, null, roleName + "_PRJ", strPermission);
                        } else {
                            if (!isTypeUser) {
                                continue;
                            }
                            DomainAccess.deleteObjectOwnership(context, id, type, user, strPermission);
                        }
                    } else {
                        if (isRole) {
                            // A role key names a person, and the person object with that name
                            // receives the ownership.
                            Person personObj = Person.getPerson(context, roleName);
                            DomainAccess.createObjectOwnership(context, id, personObj.getId(context), strAccessType,
                                    strPermission);
                        } else {
                            if (!isTypeUser) {
                                continue;
                            }
                            DomainAccess.createObjectOwnership(context, id, type, user, strAccessType, strPermission);
                        }
                    }
                }

            }
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

    }

    /**
     * This method is used to check if the sub bookmark with given name exists under
     * this bookmark.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param name
     *            - Name of the Sub-Bookmark to be checked for existence.
     * @return true
     *         <ul>
     *         <li>if the sub bookmark with same name exists.</li>.
     *         </ul>
     *         false otherwise.
     * @throws FrameworkException
     */
    public boolean isSubFolderExists(Context context, String name) throws FrameworkException {
        // Runs under a pushed context. The pop in finally restores the context even after the null
        // check throws, and that error reaches the caller wrapped. The name must match a direct
        // Sub Vaults child's name exactly.
        boolean result = false;
        try {
            ContextUtil.pushContext(context);
            if (name == null) {
                throw new IllegalArgumentException("Sub-Bookmark Name is null");
            }
            StringList subFolderList = getInfoList(context, "from[" + RELATIONSHIP_SUB_VAULTS + "].to.name");
            if (subFolderList != null && subFolderList.contains(name)) {
                result = true;
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        } finally {
            ContextUtil.popContext(context);
        }
        return result;
    }

    /**
     * This method clones the folder structure without connecting content.
     *
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @param title
     *            - New Title of the copied folder.
     * @param parentObj
     *            - The parent that will contain this folder. This may be a
     *            workspace, bookmark, or Domain Object.
     * @param BOOKMARK_RELATIONSHIP
     *            - String of the Bookmark Relationship used to connect the clone
     *            to its parent.
     * @param boolIsTemplate
     *            - true if the template instance is being copied.
     * @param projectFunctionalityFlag
     *            - true to skip linked folders.
     * @param promotionRequired
     *            - true if the cloned folders are to be promoted.
     * @return Bookmark - the cloned folder
     * @throws FrameworkException
     *             if the operation fails
     */
    public WorkspaceVault cloneFolderStructure(Context context, String title, DomainObject parentObj,
            String BOOKMARK_RELATIONSHIP, boolean boolIsTemplate, boolean projectFunctionalityFlag,
            boolean promotionRequired) throws FrameworkException {

        // Copies the folder tree only, without content, in one transaction. The root clone gets an
        // auto name and the Project policy's default revision in the parent's vault, then the
        // policy chosen for the parent kind. It also gets a zero count, the current user as
        // Originator and owner, and a path from the parent. cloneFolders then copies the
        // subfolders. Any exception aborts the transaction and is rethrown wrapped.
        try {
            ContextUtil.startTransaction(context, true);

            String masterBOID = getId(context);
            String masterVault = getInfo(context, "type");
            String policyName = POLICY_PROJECT;
            String parentAccessType = getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);

            boolean isOpBetween2projects = true;

            // A Workspace Template parent gives template folders and turns off the
            // between-projects handling. That means no primary ownership removal, and no ownership
            // copy unless boolIsTemplate.
            if (parentObj.getTypeName(context).equals(TYPE_WORKSPACE_TEMPLATE)) {
                policyName = POLICY_TEMPLATE_WORKSPACE_VAULT;
                isOpBetween2projects = false;
            }

            // Named from this folder's type, with the Project policy's default revision, then
            // switched to the chosen policy below.
            BusinessObject newFolder = cloneObject(context, createBookmarkAutoName(context, masterVault),
                    getDefaultRevision(context, POLICY_PROJECT), parentObj.getVault());

            WorkspaceVault resFolder = new WorkspaceVault(newFolder);
            // setting the policy on the cloned folder

            resFolder.setPolicy(context, policyName);

            // Folder Count Should be reset to 0 on Clone
            Map attributeMap = new HashMap();
            attributeMap.put(ATTRIBUTE_COUNT, "0");
            attributeMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attributeMap.put(ATTRIBUTE_FOLDER_PATH, resFolder.getFolderPath(context, parentObj));
            resFolder.setAttributeValues(context, attributeMap);

            boolean nonProjectSpecific = false;
            // When a Specific folder is copied between projects and the clone's project is the
            // caller's default project, the clone's primary ownership is removed after the
            // subfolders are done.
            if (isOpBetween2projects && parentAccessType.equals("Specific")) {
                String projectVaultName = DomainAccess.getDefaultProject(context);
                if (projectVaultName.equals(resFolder.getInfo(context, "project"))) {
                    nonProjectSpecific = true;
                }
            }

            // A failure to connect to the parent aborts the whole clone.
            try {
                ContextUtil.pushContext(context);
                // The connect runs under a pushed context, popped in finally; an exception from it
                // aborts the whole copy through the outer catch.
                resFolder.setRelatedObject(context, BOOKMARK_RELATIONSHIP, false, parentObj.getObjectId());
            } catch (Exception e) {
                throw e;
            } finally {
                ContextUtil.popContext(context);
            }
            String personID = PersonUtil.getPersonObjectID(context, context.getUser());
            String cloneBOID = resFolder.getObjectId();
            String defaultAccess = DomainAccess.getOwnerAccessName(context, cloneBOID);
            DomainAccess.createObjectOwnership(context, cloneBOID, personID, defaultAccess,
                    "Multiple Ownership For Object");

            // Copies ownership from the source root to the clone for project copies and for
            // template instances.
            if (isOpBetween2projects == true || boolIsTemplate) {
                DomainAccess.updateOwnershipOnClone(context, masterBOID, cloneBOID);
            }

            // Subfolders are cloned before the root clone is promoted, so promotion happens on the
            // finished tree.
            cloneFolders(context, this, resFolder, null, boolIsTemplate, projectFunctionalityFlag, promotionRequired);

            if (nonProjectSpecific) {
                resFolder.removePrimaryOwnership(context);
            }

            // promotionRequired always promotes. Otherwise Project folders are promoted only when
            // the BookmarkCreateInWork expression reads "true".
            if (promotionRequired) {
                resFolder.promote(context);
            } else {
                if (policyName.equals(POLICY_PROJECT)) {
                    String createInwork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3",
                            new String[] { "BookmarkCreateInWork", "value", "|" });

                    if (!(createInwork == null || createInwork.isEmpty()) && createInwork.equalsIgnoreCase("true")) {
                        resFolder.promote(context);
                    }
                }
            }

            ContextUtil.commitTransaction(context);

            return resFolder;
        } catch (Exception ex) {
            // abort the database transaction
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Recreates the folder tree below sourceFolder under destinationFolder, without content. The
     * listing from getWorkspaceVaults, headed by the root's own values, is walked in order. Each
     * folder's clone is placed under the clone found for the level above, as in cloneStructure.
     */
    protected static void cloneFolders(Context context, DomainObject sourceFolder, DomainObject destinationFolder,
            Map<String, DomainObject> txmMap, boolean boolIsTemplate, boolean projectFunctionalityFlag,
            boolean promotionRequired) throws Exception {

        StringList sl = new StringList();
        sl.add("id");
        sl.add("type");
        sl.add(SELECT_ACCESS_TYPE);

        // Only id, type and access type are read; each entry also carries level and relationship
        // keys from the expansion.
        MapList mlFolderMaps = getWorkspaceVaults(context, sourceFolder, sl, 0);

        // Get rootFolder Properties and add it to mlFolderMaps
        mlFolderMaps.add(0, sourceFolder.getInfo(context, sl));

        DebugUtil.debug("Data is " + mlFolderMaps);

        Map txnIdMap = new HashMap(1);
        txnIdMap.put("0", destinationFolder);

        if (txmMap == null) {
            txmMap = new HashMap();
        }
        for (Iterator iter = mlFolderMaps.iterator(); iter.hasNext();) {

            Map childFolder = (Map) iter.next();
            WorkspaceVault newFolder = null;

            String fromId = (String) childFolder.get("id");

            if (fromId.equalsIgnoreCase("#DENIED!")) {
                continue;
            }

            if (!fromId.equals(sourceFolder.getObjectId(context))) {

                String str_level = (String) childFolder.get("level");
                // Despite its name, this holds the relationship name: it is compared with Linked
                // Folders and used to connect the clone.
                String relId = (String) childFolder.get("relationship");

                String parentId = String.valueOf(Integer.parseInt(str_level) - 1);
                DomainObject parentFolderObj = (DomainObject) txnIdMap.get(parentId);
                String clonedFolderType = (String) childFolder.get("type");
                String accessType = (String) childFolder.get(SELECT_ACCESS_TYPE);

                // With projectFunctionalityFlag, folders reached through Linked Folders are
                // skipped. Their descendants find no parent at their level and are skipped too.
                if ((RELATIONSHIP_LINKED_FOLDERS.equalsIgnoreCase(relId) && projectFunctionalityFlag)
                        || parentFolderObj == null) {
                    // Dropping the level entry makes the folders below a skipped one find no
                    // parent and be skipped as well. For A (level 1) reached through Linked
                    // Folders with child A1 (level 2), A is skipped and key "1" removed. A1 then
                    // finds nothing at "1" and is skipped.
                    txnIdMap.remove(str_level);
                    continue;
                }

                String policyName = POLICY_PROJECT;
                boolean isOpBetween2projects = true;

                // The policy follows the clone root, not the immediate parent, so a template root
                // gives template folders throughout.
                if (destinationFolder.getPolicy(context).getName().equals(POLICY_TEMPLATE_WORKSPACE_VAULT)) {
                    policyName = POLICY_TEMPLATE_WORKSPACE_VAULT;
                    isOpBetween2projects = false;
                }

                WorkspaceVault folderObj = (WorkspaceVault) newInstance(context, TYPE_WORKSPACE_VAULT,
                        "WorkspaceMdl");

                folderObj.setId(fromId);
                // The clone goes into the root destination's vault, named from the source folder's
                // type, with the Project policy's default revision.
                BusinessObject newFolderObj = folderObj.cloneObject(context,
                        folderObj.createBookmarkAutoName(context, clonedFolderType),
                        folderObj.getDefaultRevision(context, POLICY_PROJECT), destinationFolder.getVault());

                newFolder = new WorkspaceVault(newFolderObj);

                newFolder.setPolicy(context, policyName);

                // Folder Count Should be reset to 0 on Clone
                Map attribMap = new HashMap();
                attribMap.put(ATTRIBUTE_COUNT, "0");
                attribMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                attribMap.put(ATTRIBUTE_FOLDER_PATH, newFolder.getFolderPath(context, parentFolderObj));
                newFolder.setAttributeValues(context, attribMap);

                try {
                    ContextUtil.pushContext(context);

                    newFolder.setRelatedObject(context, relId, false, parentFolderObj.getObjectId());

                } finally {
                    ContextUtil.popContext(context);
                }
                boolean nonProjectSpecific = false;

                String cloneBOID = newFolder.getObjectId();
                // Only Specific folders get the current user as owner. The primary ownership is
                // removed later for a project copy whose clone sits in the caller's default
                // project.
                if (accessType.equals("Specific")) {
                    if (isOpBetween2projects == true
                            && DomainAccess.getDefaultProject(context).equals(newFolder.getInfo(context, "project"))) {
                        nonProjectSpecific = true;
                    }

                    DomainAccess.createObjectOwnership(context, cloneBOID,
                            PersonUtil.getPersonObjectID(context, context.getUser()),
                            DomainAccess.getOwnerAccessName(context, cloneBOID), "Multiple Ownership For Object");
                }

                // Ownership of each source folder is copied to its clone for project copies and
                // template instances.
                if (isOpBetween2projects == true || boolIsTemplate) {
                    DomainAccess.updateOwnershipOnClone(context, fromId, cloneBOID);
                }

                if (nonProjectSpecific) {
                    newFolder.removePrimaryOwnership(context);
                }

                if (promotionRequired) {
                    newFolder.promote(context);
                } else if (policyName.equals(POLICY_PROJECT)) {

                    String createInwork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3",
                            new String[] { "BookmarkCreateInWork", "value", "|" });

                    if (!(createInwork == null || createInwork.isEmpty()) && createInwork.equalsIgnoreCase("true")) {
                        newFolder.promote(context);
                    }
                }

                // Recorded in both maps: txmMap for callers, txnIdMap for the folders one level
                // below.
                txmMap.put(fromId, newFolder);

                txnIdMap.put(str_level, newFolder);

            }
        }
    }

    /**
     * Checks, under a pushed context, whether contentID is among the DOCUMENTS objects one level
     * below this folder through Vaulted Objects; the context is popped in finally. A null id is
     * refused and the error reaches the caller wrapped.
     */
    public boolean isContentExists(Context context, String contentID) throws FrameworkException {
        boolean result = false;
        try {
            ContextUtil.pushContext(context);
            if (contentID == null) {
                throw new IllegalArgumentException("File id is null");
            }
            StringList busSelect = new StringList();
            busSelect.add(SELECT_ID);
            String strTypeDocument = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
            MapList docsList = this.getRelatedObjects(context, // context
                    RELATIONSHIP_VAULTED_OBJECTS, // relationship pattern
                    strTypeDocument, // object pattern
                    busSelect, // object selects
                    null, // relationship selects
                    false, // to direction
                    true, // from direction
                    (short) 1, // recursion level
                    null, // object where clause
                    "", 0, null, null, null);
            if (containsValue(docsList, SELECT_ID, contentID)) {
                result = true;
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        } finally {
            ContextUtil.popContext(context);
        }
        return result;
    }

    /**
     * Adds a set of Content to the vault.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param documentIds
     *            - String Array of elements to be added.
     * @throws FrameworkException
     */
    public void addContent(Context context, String[] documentIds, boolean pushIntoAgentCtx) throws FrameworkException {
        try {

            if (pushIntoAgentCtx)
                ContextUtil.pushContext(context);

            // Connects every id in one call, from this folder, through the current content
            // relationship.
            DomainRelationship.connect(context, this, _contentRelationship, true, // from
                    documentIds);
        } catch (Exception ex) {
            String exceptionMsg = ex.getMessage();
            // When a trigger blocked the connect, the notice text parsed by WorkspaceMdlUtil
            // replaces the generic message. Either way, only the message text is carried into the
            // new exception.
            if (exceptionMsg.contains("Check trigger blocked event")) {
                exceptionMsg = WorkspaceMdlUtil.parseMQLNotice(context);
            }
            throw new FrameworkException(exceptionMsg);
        } finally {
            if (pushIntoAgentCtx)
                ContextUtil.popContext(context);
        }

    }

    /**
     * Returns true when no later revision of docObj appears in documentIds; it follows next
     * revisions up to the last one and checks each. For revisions A, B, C with the list holding A
     * and C, A sees C and yields false, while C is last and yields true.
     */
    private static boolean isLastConnectedRevision(Context context, DomainObject docObj, List documentIds)
            throws Exception {
        if (docObj.isLastRevision(context)) {
            return true;
        }

        List revIdList = null;
        DomainObject dobj = docObj;
        revIdList = new ArrayList();

        while (!dobj.isLastRevision(context)) {
            dobj = (DomainObject) DomainObject.newInstance(context, dobj.getNextRevision(context));
            revIdList.add(dobj.getObjectId());
        }

        for (int i = 0; i < revIdList.size(); i++)
            if (documentIds.contains(revIdList.get(i))) {
                return false;
            }
        return true;
    }

    /**
     * Shared by every instance and every call. It collects the comma-joined type, name and
     * revision of each clone that cloneStructureForId disconnects from a parent, across nested
     * calls, for publishing under ENO_DISCONNECT_CLONE_BOOKMARK.
     */
    static private String clonedBookmarksTNR = "";
    /**
     * Goes up once per disconnect and down once after each successful cloneStructureForId commit;
     * while it is below 1 the text is published and emptied. From -1, one call that disconnects
     * once goes to 0, publishes its one name, then returns to -1.
     */
    static private int clonedBookmarksNumber = -1;

    /**
     * This method clones the folder structure. *
     *
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @return Map - id and name of the cloned folder.
     * @throws FrameworkException
     *             if the operation fails
     */
    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault parentObj, boolean isCopy)
            throws FrameworkException {
        // Defaults promotionRequired to false.
        return cloneStructureForId(context, parentObj, isCopy, false);
    }

    /**
     * This method clones the folder structure. *
     *
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @return Map - id and name of the cloned folder.
     * @throws FrameworkException
     *             if the operation fails
     */
    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault parentObj, boolean isCopy,
            boolean promotionRequired) throws FrameworkException {
        // Turns on copying of the source's direct security settings.
        return cloneStructureForId(context, parentObj, isCopy, promotionRequired, true);
    }

    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault parentObj, boolean isCopy,
            boolean promotionRequired, boolean addSecurity) throws FrameworkException {

        // Passes no prefix or suffix.
        return cloneStructureForId(context, parentObj, isCopy, promotionRequired, addSecurity, null, null);

    }

    /**
     * Clones this folder under parentObj, then clones each direct sub vault under the clone by
     * recursion; every call runs its own nested transaction. Checks come first: the parent must
     * accept new structure connections and must not lie below this folder. Its classification must
     * also match, and Personal folders need the same owner as well. Returns the new id and auto
     * name, plus objectTNR when this call publishes the disconnected-clone list.
     */
    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault parentObj, boolean isCopy,
            boolean promotionRequired, boolean addSecurity, String addPrefix, String addSuffix)
            throws FrameworkException {
        HashMap<String, Object> hMap = new HashMap<>();
        String objName = "";
        String mySmallName = "";
        try {
            // Declare the parameters object & set query criteria
            StringList sl = new StringList();

            sl.add("type");
            sl.add("name");
            sl.add("policy");
            sl.add(SELECT_SUB_VAULTS_IDS);
            sl.add(SELECT_VAULTED_OBJECT_IDS);

            sl.add(SELECT_ACCESS_TYPE);
            sl.add(SELECT_ATTRIBUTE_TITLE);
            sl.add(SELECT_OWNER);
            sl.add(SELECT_VAULT);
            sl.add(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);

            // Reads the source's direct sub vault ids for the recursion and its direct Vaulted
            // Objects ids for copying. It also reads its title, owner, vault, access type and
            // classification.
            Map mapMyFolderInfo = this.getInfo(context, sl);

            String masterBOID = (String) mapMyFolderInfo.get("id");
            String destOwner = (String) mapMyFolderInfo.get(SELECT_OWNER);
            String accessType = (String) mapMyFolderInfo.get(SELECT_ACCESS_TYPE);
            String cloneFolderType = (String) mapMyFolderInfo.get("type");
            String masterFolderTopClassification = (String) mapMyFolderInfo
                    .get(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
            // A folder without a classification counts as Shared, here and for the parent.
            if (masterFolderTopClassification == null) {
                masterFolderTopClassification = "Shared";
            }
            String srcPhyID = "";
            String origObjID = null;

            // Defaults used when there is no parent: Sub Vaults, the literal "Bookmark" as parent
            // classification, and the source's own owner and vault.
            String parentRelationship = RELATIONSHIP_SUB_VAULTS;
            String parentFldrType = "Bookmark";
            String parentFldrOwner = destOwner;

            String parentFldrVault = (String) mapMyFolderInfo.get(SELECT_VAULT);
            if (parentObj != null) {
                // To find destination Folder's Owner
                StringList sList = new StringList();
                sList.add(SELECT_TYPE);
                sList.add(SELECT_VAULT);
                sList.add(SELECT_OWNER);
                sList.add("physicalid");
                sList.add(SELECT_ID);
                sList.add(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
                sList.add(SELECT_ATTRIBUTE_FOLDER_PATH);
                Map parentObjMap = parentObj.getInfo(context, sList);

                parentFldrType = (String) parentObjMap.get(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
                if (parentFldrType == null) {
                    parentFldrType = "Shared";
                }
                parentFldrOwner = (String) parentObjMap.get(SELECT_OWNER);
                parentFldrVault = (String) parentObjMap.get(SELECT_VAULT);
                // To find destination Folder's Owner - END
                String parentObjectId = (String) parentObjMap.get(SELECT_TYPE);
                srcPhyID = (String) parentObjMap.get("physicalid");
                origObjID = (String) parentObjMap.get(SELECT_ID);
                String parentFolderPath = (String) parentObjMap.get(SELECT_ATTRIBUTE_FOLDER_PATH);
                if (TYPE_WORKSPACE.equals(parentObjectId)
                        || WorkspaceMdlUtil.TYPE_PERSONAL_WORKSPACE.equals(parentObjectId)
                        || TYPE_PROJECT_SPACE.equals(parentObjectId)) {
                    // if Destination Folder is Project, we have to connect to Root Folder instead
                    // of Sub Folder
                    parentRelationship = RELATIONSHIP_WORKSPACE_VAULTS;
                }
                // The returned flag is not used. The call matters for the exception it throws when
                // the parent's Project state is at or past the frozen state, or when the caller
                // lacks modify access on it.
                checkAllowChangeConnection(context, origObjID, parentRelationship);

                // A folder cannot be copied into one of its own descendants
                if (parentFolderPath != null && parentFolderPath.contains(getPhysicalId(context))) {
                    // The parent's path lists its ancestors, so finding this folder's physical id
                    // there means the parent is below this folder. For this folder F and a parent
                    // path "R|F|G", the copy is refused.
                    String sParam = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                            context.getLocale(), "WorkspaceMdl.CopyFolder.ErrorCopyInDescendant");
                    throw new FrameworkException(sParam);
                }
            }

            // Copies must stay within one classification; between Personal folders, the parent's
            // owner must also be the source's owner.
            if (!parentFldrType.equals(masterFolderTopClassification)) {
                String sParam = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                        context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError");
                throw new FrameworkException(sParam);
            } else if ("Personal".equalsIgnoreCase(parentFldrType) && !parentFldrOwner.equals(destOwner)) {
                String sParam = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                        context.getLocale(), "WorkspaceMdl.WorkspaceVault.PersonalFolderMoveCopyError");
                throw new FrameworkException(sParam);
            }

            StringList subVaultList = (StringList) mapMyFolderInfo.get(SELECT_SUB_VAULTS_IDS);
            StringList vaultedObjectsList = (StringList) mapMyFolderInfo.get(SELECT_VAULTED_OBJECT_IDS);

            objName = (String) mapMyFolderInfo.get("name");
            String PolicyName = (String) mapMyFolderInfo.get("policy");

            WorkspaceVault newFolder = null;

            ContextUtil.startTransaction(context, true);

            if (parentObj == null) {
                cloneFolderType = TYPE_WORKSPACE;
            }

            // The auto name follows the source type, or Workspace when there is no parent.
            objName = createBookmarkAutoName(context, cloneFolderType);

            BusinessObject newFolderBO = this.cloneObject(context, objName, null, // can be left
                    // null
                    parentFldrVault);
            newFolder = new WorkspaceVault(newFolderBO);
            String newFolderId = newFolder.getId(context);
            Map attributeMap = new HashMap();
            attributeMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attributeMap.put(ATTRIBUTE_COUNT, "0");

            // The title is built as prefix, then suffix, then titleForClone. For "Specs" with
            // prefix "New_" and suffix "_v2" it becomes "New_Specs_v2". With titleForClone "Copy"
            // in prefix mode it becomes "Copy-New_Specs_v2", and in replace mode just "Copy".
            mySmallName = (String) mapMyFolderInfo.get(SELECT_ATTRIBUTE_TITLE);

            if (UIUtil.isNotNullAndNotEmpty(addPrefix)) {
                mySmallName = addPrefix + mySmallName;
            }
            if (UIUtil.isNotNullAndNotEmpty(addSuffix)) {
                mySmallName = mySmallName + addSuffix;
            }

            if (!"".equals(titleForClone)) {
                if (useTitleForCloneAsPrefix) {
                    mySmallName = titleForClone + "-" + mySmallName;
                } else {
                    // For the root vault the requested title replaces the title
                    mySmallName = titleForClone;
                }
            }

            attributeMap.put(ATTRIBUTE_TITLE, mySmallName);
            if (parentObj == null) {
                attributeMap.put(ATTRIBUTE_ACCESS_TYPE, ATTRIBUTE_ACCESSTYPE_INHERITED);
            }
            newFolder.setAttributeValues(context, attributeMap);

            StringList slparentFldrRelInfo = new StringList();
            slparentFldrRelInfo.add(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            slparentFldrRelInfo.add(PARENT_WORKSPACE_RELATIONSHIP_ID);
            slparentFldrRelInfo.add(SELECT_ATTRIBUTE_FOLDER_PATH);

            // Read from the clone: its parent relationship id, Sub Vaults first and then Project
            // Vaults. Also its Folder Path as copied from the source, whose last element is the
            // source's parent.
            Map mapParentFolderRelInfo = newFolder.getInfo(context, slparentFldrRelInfo);
            String existingParentPath = (String) mapParentFolderRelInfo.get(SELECT_ATTRIBUTE_FOLDER_PATH);
            String parentFldrRelId = (String) mapParentFolderRelInfo.get(SELECT_PARENT_VAULT_RELATIONSHIP_ID);

            if (UIUtil.isNullOrEmpty(parentFldrRelId)) {
                parentFldrRelId = (String) mapParentFolderRelInfo.get(PARENT_WORKSPACE_RELATIONSHIP_ID);
            }

            // Disconnect the clone from the parent it inherited from the source
            if (UIUtil.isNotNullAndNotEmpty(parentFldrRelId)
                    && (!existingParentPath.endsWith(srcPhyID) || parentObj == null)) {
                // The copied parent link is removed when the copy goes to a different parent, or
                // to no parent. For a source under P copied under Q, the path ends with P rather
                // than Q, so the link goes. Copied under P again, the link stays and only its tree
                // order changes further down.
                try {
                    ContextUtil.pushContext(context);
                    String childObj = newFolder.getTypeName() + " " + newFolder.getName() + " "
                            + newFolder.getRevision();
                    // The clone's type, name and revision are added to the shared list. The bulk
                    // flag is set only around the disconnect itself.
                    if (!"".equals(clonedBookmarksTNR)) {
                        clonedBookmarksTNR += "," + childObj;
                    } else {
                        clonedBookmarksTNR = childObj;
                    }
                    clonedBookmarksNumber++;
                    PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);
                    DomainRelationship.disconnect(context, parentFldrRelId);
                    PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
                } finally {
                    ContextUtil.popContext(context);
                }
            }

            // A copy with no parent becomes a Workspace by changing its type.
            if (parentObj == null) {
                MqlUtil.mqlCommand(context, "mod bus $1 type $2",
                        new String[] { newFolder.getObjectId(), TYPE_WORKSPACE });
            }

            if (parentObj != null) {
                // The folder path is built from the new parent, not kept from the source.
                newFolder.setAttributeValue(context, ATTRIBUTE_FOLDER_PATH, newFolder.getFolderPath(context, parentObj));

                try {
                    double newTreeOrder = WorkspaceMdlUtil.getSequenceOrder(context, null, null);

                    if (!existingParentPath.endsWith(srcPhyID)) {
                        // Connect the clone to the new parent
                        Attribute orderAttribute = new Attribute(
                                new AttributeType(WorkspaceMdlUtil.ATTRIBUTE_TREEORDER), String.valueOf(newTreeOrder));
                        AttributeList attrList = new AttributeList();
                        attrList.add(orderAttribute);
                        ConnectParameters params = ConnectParameters.getParams();
                        params.setFrom(true); // If from set to TRUE then Master->Bookmark else
                        // Bookmark->Master
                        params.setTarget(newFolder);
                        params.setRelType(parentRelationship);
                        params.setAttributeList(attrList);

                        // The parent is the from side and the clone the to side, through the
                        // relationship chosen from the parent's type.
                        parentObj.connect(context, params);

                        _log.debug("COPY bookmark connected to Destination with updated TreeOrder!");
                    } else {
                        // The clone is already connected to the new parent

                        // Add inherited ownership on the Clone Folder
                        if (ATTRIBUTE_ACCESSTYPE_INHERITED.equals(accessType)) {
                            // An Inherited source copied into the parent it already has gets an
                            // inheritance grant from that parent.
                            DomainAccess.createObjectOwnership(context, newFolderId, origObjID, null);
                        }
                        _log.debug("Inherired Ownership added on COPY bookmark!");

                        // Update the exisitng rel with new TreeOder
                        DomainRelationship rel = new DomainRelationship(parentFldrRelId);
                        rel.setAttributeValue(context, WorkspaceMdlUtil.ATTRIBUTE_TREEORDER,
                                String.valueOf(newTreeOrder));

                        _log.debug("COPY bookmark to same parent and TreeOrder updated!");
                    }
                } catch (Exception Ex) {
                    String expt = Ex.getMessage();
                    String msgResource = EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.FolderOwnershipRuleError");

                    if (expt.contains(msgResource)) {
                        throw new FrameworkException(msgResource);
                    }
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.AccessError") + " "
                            + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                                    context.getLocale(), "WorkspaceMdl.Command.Subfolder")
                            + ":" + objName + " "
                            + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                                    context.getLocale(), "WorkspaceMdl.Bookmarks.Owner")
                            + ":" + destOwner);
                }
            }

            if (addSecurity) {
                // Copies the source's direct security settings onto the clone.
                DomainAccess.copyDirectSOV(context, masterBOID, newFolderId);
            }
            hMap.put("id", newFolderId);
            hMap.put("name", objName);

            // For Specific copies the current user becomes an owner. When the default grant is
            // enabled, the project's owner is added as well if it is someone else.
            if (ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(accessType)) {
                DomainAccess.createObjectOwnership(context, newFolderId, PersonUtil.getPersonObjectID(context),
                        DomainAccess.getOwnerAccessName(context, newFolderId), "Multiple Ownership For Object");
                if (isDefaultWSOaccessGrantEnabled(context)) {

                    String parentFldrId = UserTask.getProjectId(context, newFolderId);
                    String parentFldrOwners = new DomainObject(parentFldrId).getInfo(context, "owner");
                    String currentUser = context.getUser();
                    if (UIUtil.isNotNullAndNotEmpty(parentFldrOwners) && !parentFldrOwners.equals(currentUser)) {
                        DomainAccess.createObjectOwnership(context, newFolderId,
                                PersonUtil.getPersonObjectID(context, parentFldrOwners),
                                DomainAccess.getOwnerAccessName(context, newFolderId), "Multiple Ownership For Object");
                    }
                }
            }
            // A copy connects all of the source's Vaulted Objects to the clone in one call, and
            // any failure there becomes the generic copy error. Without isCopy no content is
            // connected, and every external link the clone reports is deleted.
            if (isCopy) {
                if (vaultedObjectsList != null) {
                    String[] documentIds = new String[vaultedObjectsList.size()];
                    vaultedObjectsList.toArray(documentIds);
                    try {
                        DomainRelationship.connect(context, newFolder, RELATIONSHIP_VAULTED_OBJECTS,
                                true, documentIds, true);

                    } catch (Exception e) {
                        throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                                "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.WorkspaceVault.CopyError"));
                    }
                }
            } else {
                MapList externalContents = newFolder.getExternalContent(context);
                if (externalContents.size() > 0) {
                    Iterator itr = externalContents.iterator();
                    Map externalContent = null;
                    while (itr.hasNext()) {
                        externalContent = (Map) itr.next();
                        newFolder.deleteExternalContent(context, (String) externalContent.get(SELECT_LINK_ID));
                    }
                }

            }
            // Each direct sub vault is cloned under the new folder with the same options, prefix
            // and suffix. Only titleForClone is passed down; the child's prefix flag keeps its
            // default, so its title is prefixed even when the root's title was replaced.
            if (subVaultList != null) {
                for (Iterator iter = subVaultList.iterator(); iter.hasNext();) {
                    String subVaultId = (String) iter.next();
                    if (subVaultId != null) {
                        WorkspaceVault wVault = (WorkspaceVault) DomainObject.newInstance(context, subVaultId,
                                "WorkspaceMdl");
                        wVault.titleForClone = titleForClone;
                        // Passing prefix or suffix (if existing) to all the subfolders
                        wVault.cloneStructureForId(context, newFolder, isCopy, promotionRequired, addSecurity,
                                addPrefix, addSuffix);
                    }
                }
            }
            // A folder is promoted after its whole subtree has been cloned. Otherwise the source
            // policy and the BookmarkCreateInWork expression decide.
            if (promotionRequired) {
                newFolder.promote(context);
            } else {
                if (PolicyName.equals(POLICY_PROJECT)) {
                    String createInwork = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3",
                            new String[] { "BookmarkCreateInWork", "value", "|" });

                    if (!(createInwork == null || createInwork.isEmpty()) && createInwork.equalsIgnoreCase("true")) {
                        newFolder.promote(context);
                    }
                }
            }
            // The outermost call publishes the disconnected clones
            if (clonedBookmarksNumber < 1) {
                PropertyUtil.setRPEValue(context, "ENO_DISCONNECT_CLONE_BOOKMARK", clonedBookmarksTNR, true);
                hMap.put("objectTNR", clonedBookmarksTNR);
                clonedBookmarksTNR = "";
            }
            ContextUtil.commitTransaction(context);
            clonedBookmarksNumber--;
        } catch (Exception ex) {
            ex.printStackTrace();
            ContextUtil.abortTransaction(context);
            String msg = ex.getMessage();
            String msgDisplayed = ex.toString();
            if (msg.indexOf("1500789") > 1) {
                msgDisplayed = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
                        context.getLocale(), "emxFramework.Common.NotUniqueMsg");
            } else if (msg.contains("Business object 'type name revision' not unique")) {
                msgDisplayed = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                        context.getLocale(), "WorkspaceMdl.WorkspaceVault.CloneCopyError").replace("<BOOKMARK>",
                                objName);
            }
            throw new FrameworkException(msgDisplayed);
        }
        // Holds "id" and "name", plus "objectTNR" when this call published the disconnected-clone
        // list.
        return hMap;
    }

    /**
     * This method clones the folder structure.
     * 
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @param parentObj
     *            the workspace vault the clone is connected to.
     * @return void.
     * @throws FrameworkException
     *             if the operation fails
     */
    public void cloneStructure(Context context, WorkspaceVault parentObj, boolean isCopy)
            throws FrameworkException {
        // The result map is dropped; cloneStructureForId returns the new id.
        cloneStructureForId(context, parentObj, isCopy);
    }

    public void cloneStructure(Context context, WorkspaceVault parentObj, boolean isCopy, boolean promotionRequired)
            throws FrameworkException {
        cloneStructureForId(context, parentObj, isCopy, promotionRequired);
    }

    /**
     * This method moves the given folders under the destination object.
     * 
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @param id
     *            - String id of destination workspace vault.
     * @param ids
     *            - String array of folders to be moved.
     * @return void.
     * @throws FrameworkException
     *             if the operation fails
     */
    public static void moveFolders(Context context, String id, String[] ids) throws FrameworkException {
        // Moves each folder in ids under the folder or workspace named by id, in one transaction.
        // For each folder it checks access and placement and disconnects the current parent link.
        // It then connects the folder to the destination under a pushed context with a new tree
        // order, writes history naming the real user, resets ownership and rebuilds the paths of
        // the moved subtree. The first folder that fails aborts the whole move, including folders
        // already moved in this call.
        try {
            ContextUtil.startTransaction(context, true);
            // The caller must have fromconnect access on the destination.
            if (!hasAccess(context, id, "current.access[fromconnect]")) {
                String sParam = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                        context.getLocale(), "WorkspaceMdl.WorkspaceVault.MoveCopyAccessError");
                throw new FrameworkException(sParam);
            }

            DomainObject destinationObject = DomainObject.newInstance(context, id, "WorkspaceMdl");
            // A single instance, pointed at each folder in turn with setId.
            WorkspaceVault folderObject = (WorkspaceVault) DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT,
                    "WorkspaceMdl");

            StringList validParentsForMove = new StringList();
            validParentsForMove.add(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            validParentsForMove.add(PARENT_WORKSPACE_RELATIONSHIP_ID);
            validParentsForMove.add(SELECT_ACCESS_TYPE);
            validParentsForMove.add(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
            StringList sl = new StringList();
            sl.add(SELECT_TYPE);
            sl.add(SELECT_NAME);
            sl.add(SELECT_REVISION);
            sl.add(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
            sl.add(SELECT_ID);
            Map mapDestinationFolderInfo = destinationObject.getInfo(context, sl);

            String destinationFolderClass = (String) mapDestinationFolderInfo
                    .get(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
            if (destinationFolderClass == null) {
                destinationFolderClass = "Shared";
            }
            String destTypeName = (String) mapDestinationFolderInfo.get(SELECT_TYPE);
            // Sub Vaults, unless the destination is a Workspace, Project Space or Personal
            // Workspace.
            String relName = RELATIONSHIP_SUB_VAULTS;
            if (TYPE_WORKSPACE.equals(destTypeName) || TYPE_PROJECT_SPACE.equals(destTypeName)
                    || WorkspaceMdlUtil.TYPE_PERSONAL_WORKSPACE.equals(destTypeName)) {

                relName = RELATIONSHIP_WORKSPACE_VAULTS;
            }

            StringList objectSelects = new StringList();
            objectSelects.add("physicalid");

            StringList relSelects = new StringList();
            relSelects.add("id");

            // Every ancestor of the destination through Sub Vaults, by physical id, is collected
            // for the placement check below.
            MapList mlDestFolders = destinationObject.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS,
                    // relationship pattern
                    "*", // type
                    objectSelects, // object selects
                    relSelects, // relationship selects
                    true, // to direction
                    false, // from direction
                    (short) 0, // recursion level
                    "", // object where clause
                    "", 0);

            List destFoldersPIds = new ArrayList(mlDestFolders.size());

            for (Iterator iterator = mlDestFolders.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                destFoldersPIds.add(map.get("physicalid"));
            }

            for (int i = 0; i < ids.length; i++) {

                // Checking for Move folders to one of the destination's parents
                if (destFoldersPIds.indexOf(ids[i]) >= 0) {
                    // A folder that is an ancestor of the destination cannot move into it, as it
                    // would then sit below itself.
                    throw new Exception(EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveCopyFolderError"));
                }

                // Checking for Move folders to itself
                if (ids[i].equals(id)) {
                    throw new Exception(EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.CannotCopyMoveLinkToInvalidFolder"));
                }

                // The caller must have todisconnect access on each folder.
                if (!hasAccess(context, ids[i], "current.access[todisconnect]")) {
                    String sParam = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                            context.getLocale(), "WorkspaceMdl.WorkspaceVault.MoveCopyAccessError");
                    throw new FrameworkException(sParam);
                }

                folderObject.setId(ids[i]);

                Map folderObjectInfo = folderObject.getInfo(context, validParentsForMove);
                String folderObjectClass = (String) folderObjectInfo
                        .get(WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
                if (folderObjectClass == null) {
                    folderObjectClass = "Shared";
                }
                // Folders cannot move between classifications; a missing classification counts as
                // Shared on both sides.
                if (!folderObjectClass.equals(destinationFolderClass)) {

                    String sParam = EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError");
                    throw new FrameworkException(sParam);
                }

                // The current parent link is the Sub Vaults relationship. When that is absent, or
                // is the string "null", the Project Vaults relationship is used.
                String parentId = (String) folderObjectInfo.get(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
                if (parentId == null || "null".equals(parentId)) {
                    parentId = (String) folderObjectInfo.get(PARENT_WORKSPACE_RELATIONSHIP_ID);
                }

                // The old link is disconnected as the caller, while the new link is made under the
                // pushed context.
                DomainRelationship.disconnect(context, parentId);
                _log.debug("MOVE bookmark disconnected from parent!");
                // The new link is made as the super user.
                ContextUtil.pushContext(context);
                try {
                    double newTreeOrder = WorkspaceMdlUtil.getSequenceOrder(context, null, null);

                    Attribute orderAttribute = new Attribute(new AttributeType(WorkspaceMdlUtil.ATTRIBUTE_TREEORDER),
                            String.valueOf(newTreeOrder));
                    AttributeList attrList = new AttributeList();
                    attrList.add(orderAttribute);
                    ConnectParameters params = ConnectParameters.getParams();
                    params.setFrom(true); // If from set to TRUE then Master->Bookmark else Bookmark->Master
                    params.setTarget(folderObject);
                    params.setRelType(relName);
                    params.setAttributeList(attrList);
                    destinationObject.connect(context, params);
                    _log.debug("MOVE bookmark connected to Destination!");
                } finally {
                    ContextUtil.popContext(context);
                }

                // Add history entries to identify the actual user
                StringList slVaultProperty = new StringList();
                slVaultProperty.add(SELECT_TYPE);
                slVaultProperty.add(SELECT_NAME);
                slVaultProperty.add(SELECT_REVISION);
                String source_val_id = ids[i];

                Map mapDestFolderInfo = destinationObject.getInfo(context, slVaultProperty);
                Map mapMovedFolderInfo = folderObject.getInfo(context, slVaultProperty);

                String tnr1 = (String) mapDestFolderInfo.get(SELECT_TYPE) + " "
                        + (String) mapDestFolderInfo.get(SELECT_NAME) + " "
                        + (String) mapDestFolderInfo.get(SELECT_REVISION);
                String tnr2 = (String) mapMovedFolderInfo.get(SELECT_TYPE) + " "
                        + (String) mapMovedFolderInfo.get(SELECT_NAME) + " "
                        + (String) mapMovedFolderInfo.get(SELECT_REVISION);
                // The history records the caller as making the connection. The destination gets
                // "connect <rel> to <moved folder type name revision>" and the moved folder gets
                // "connect <rel> from <destination type name revision>", both with the same
                // remark.
                String sCmd1 = "connect " + relName + " from " + tnr1;
                String sCmd2 = "connect " + relName + " to " + tnr2;
                String sRemark = "history added to identify actual user";
                String cmd1 = "mod bus $1 add history $2 comment $3";
                MqlUtil.mqlCommand(context, cmd1, new String[] { destinationObject.getObjectId(), sCmd2, sRemark });
                MqlUtil.mqlCommand(context, cmd1, new String[] { folderObject.getObjectId(), sCmd1, sRemark });

                String removeOwnershipProperty = MqlUtil.mqlCommand(context,
                        "list expression $1 select $2 dump", new String[] {
                                "BookmarkRemoveSourceOwnershipOnMoveOrCopy", "value" });
                // Ownership on the moved folder is reset unless the
                // BookmarkRemoveSourceOwnershipOnMoveOrCopy expression holds something other than
                // "true"; missing or empty counts as true.
                if (removeOwnershipProperty == null || removeOwnershipProperty.isEmpty()
                        || removeOwnershipProperty.equalsIgnoreCase("true")) {
                    updateSpecificWorkspaceVaultOwnership(context, source_val_id, null, null, null, "MOVE");

                }
                // Update the path of all folders in the moved hierarchy
                folderObject.setAttributeValue(context, ATTRIBUTE_FOLDER_PATH,
                        folderObject.getFolderPath(context, destinationObject));
                // The moved folder's own path is set from the destination first, because
                // updateFolderPath builds its children's paths from it.
                updateFolderPath(context, ids[i]);
                _log.debug("MOVE bookmark operation completed!");
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);

            // Errors are mapped as in the clone paths: the ownership-rule text is kept, a
            // missing-object message becomes the move error, and anything else keeps the original
            // message.
            String msg = e.getMessage();
            String msgResource = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                    context.getLocale(), "WorkspaceMdl.FolderOwnershipRuleError");
            if (msg.contains(msgResource)) {
                throw new FrameworkException(msgResource);
            } else {
                if (msg.contains("No business object") || msg.contains("does not exist")) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveOperationError"));
                }
                throw new FrameworkException(msg);

            }
        }
    }

    /**
     * True only when the printed value of the access select is "true" in any case; any other
     * output, including empty, gives false.
     */
    private static boolean hasAccess(Context context, String oid, String accessKey) throws FrameworkException {
        String accessInfo = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                new String[] { oid, accessKey });
        if (accessInfo != null && "true".equalsIgnoreCase(accessInfo)) {
            return true;
        } else {
            return false;
        }
    }

    // Updates the folder path of all folders below the given vault.
    private static void updateFolderPath(Context context, String vaultID) throws Exception {
        // Rebuilds Folder Path for every folder below vaultID from its parent's path. Level 1
        // children use vaultID's stored path. Deeper folders use the path already computed in this
        // loop for their parent, held in folderPathCache by physical id. For a moved M with path
        // "D", child C gets "D|M" and grandchild G gets "D|M|C". A parent must therefore come
        // before its children in the listing.
        WorkspaceVault vaultObj = new WorkspaceVault(vaultID);
        StringList folderIDList = new StringList("physicalid");
        StringList fromFolderIDList = new StringList();
        fromFolderIDList.add("from.physicalid");
        fromFolderIDList.add("from." + SELECT_ATTRIBUTE_FOLDER_PATH);

        MapList mlSubFolders = vaultObj.getSubVaults(context, folderIDList, fromFolderIDList, null, 0);

        Map folderPathCache = new HashMap();

        String currentPhyId = null, currentFromObjId = null, currentFromFolderPath = null, currentLevel = null,
                newFolderPath = null;
        int level = 1;

        DomainObject vaultToUpdateFolderPath = new DomainObject();

        for (Iterator iterator = mlSubFolders.iterator(); iterator.hasNext();) {
            Map subFolders = (Map) iterator.next();
            currentPhyId = (String) subFolders.get("physicalid");
            currentFromObjId = (String) subFolders.get("from.physicalid");
            currentLevel = (String) subFolders.get("level");
            level = Integer.parseInt(currentLevel);
            currentFromFolderPath = (String) subFolders.get("from." + SELECT_ATTRIBUTE_FOLDER_PATH);

            if (level == 1) {
                newFolderPath = currentFromFolderPath;
            } else {
                newFolderPath = (String) folderPathCache.get(currentFromObjId);
            }
            // Each path is the parent's path plus "|" and the parent's physical id.
            newFolderPath = newFolderPath + "|" + currentFromObjId;

            folderPathCache.put(currentPhyId, newFolderPath);

            vaultToUpdateFolderPath.setId(currentPhyId);
            vaultToUpdateFolderPath.setAttributeValue(context, ATTRIBUTE_FOLDER_PATH, newFolderPath);
        }
    }

    /**
     * Connects each id under the given folder through Linked Folders in one transaction; failures
     * abort it and are rethrown wrapped.
     */
    @Deprecated
    public static void linkFolders(Context context, String id, String[] ids) throws FrameworkException {
        try {
            ContextUtil.startTransaction(context, true);
            DomainObject destinationFolderObj = newInstance(context, id, "WorkspaceMdl");
            DomainRelationship.connect(context, destinationFolderObj, RELATIONSHIP_LINKED_FOLDERS, true, ids);
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

    }

    /**
     * This method moves or copies content to this folder
     * 
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @param folderToCopy
     *            Objects to be moved or copied
     * @param destinationFolderId
     *            id of the folder the content is moved from (Only for Move
     *            operation)
     * @param folderPasteOption
     *            Move=true,Copy=false
     * @param includeSubFolders
     *            whether content already in this folder is connected again.
     * @return String names of the content already present in this folder.
     * @throws FrameworkException
     *             if the operation fails
     */
    public String moveCopyContent(Context context, String[] folderToCopy, String destinationFolderId,
            boolean folderPasteOption, boolean includeSubFolders) throws FrameworkException {
        // Brings the given objects into this folder. With folderPasteOption, the existing Vaulted
        // Objects links in the other folder are re-pointed to this folder, together with history,
        // ownership, publishing, notification and a removal note. Otherwise new Vaulted Documents
        // links are made. Everything runs in one transaction, and any failure aborts it and is
        // rethrown wrapped.
        String contentNames = null;
        try {
            ContextUtil.startTransaction(context, true);
            if (folderPasteOption) {
                // The global value is set only for moves, before any other step.
                PropertyUtil.setGlobalRPEValue(context, "RPE_MOVE_FOLDER_CONTENT", "1");
            }

            // When no other folder id is given, the folder select of the first object supplies the
            // folder the content comes from.
            Document destinationFolderObj = (Document) DomainObject.newInstance(context, TYPE_DOCUMENT, "Team");
            if (destinationFolderId == null) {
                destinationFolderObj.setId(folderToCopy[0]);

                destinationFolderId = destinationFolderObj.getInfo(context, SELECT_FOLDER_ID);
            }

            // The first entry alone decides whether all objects are given as ids or as physical
            // ids; the same select is then used to compare every entry.
            boolean isId = FrameworkUtil.isObjectIdOnly(context, folderToCopy[0]);
            HashSet folderToCopyList = new HashSet(Arrays.asList(folderToCopy));
            String checkSelect = "id";
            if (!isId) {
                checkSelect = "physicalid";
            }

            StringList objectSelects = new StringList();
            objectSelects.add(checkSelect);

            // check for objects under this folder
            MapList mlCurrentFolderContent = getRelatedObjects(context, RELATIONSHIP_VAULTED_DOCUMENTS, // relationship
                    // pattern
                    "*", // type
                    objectSelects, // object selects
                    null, // relationship selects
                    false, // to direction
                    true, // from direction
                    (short) 1, // recursion level
                    null, // object where clause
                    null, 0);

            // Any requested object already directly under this folder through Vaulted Documents
            // stops the operation with the exists-in-source message.
            StringList currentFolderContentList = new StringList();

            Iterator itrContent = mlCurrentFolderContent.iterator();
            Map tempContentValue = null;
            while (itrContent.hasNext()) {
                tempContentValue = (Map) itrContent.next();
                currentFolderContentList.add((String) tempContentValue.get(checkSelect));
            }

            if (currentFolderContentList.size() > 0) {
                Iterator itr = currentFolderContentList.iterator();
                String objId = "";
                while (itr.hasNext()) {
                    objId = (String) itr.next();
                    if (folderToCopyList.contains(objId)) {
                        String sParam = EnoviaResourceBundle.getProperty(context,
                                "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.MoveCopyContent.ContentExistsInSourceFolderError");
                        throw new Exception(sParam);
                    }
                }
            }

            if (folderPasteOption) {
                WorkspaceVault destinationFldrObj = (WorkspaceVault) DomainObject.newInstance(context,
                        TYPE_WORKSPACE_VAULT, "WorkspaceMdl");
                destinationFldrObj.setId(destinationFolderId);

                String objSelectKey = "to." + checkSelect;

                StringList relSelectKey = new StringList();
                relSelectKey.add("id[connection]");
                relSelectKey.add(objSelectKey);
                relSelectKey.add("to.type");
                relSelectKey.add("to.id");
                relSelectKey.add("to.name");
                relSelectKey.add("to.revision");
                relSelectKey.add("to.physicalid");
                relSelectKey.add("to.type.property[PublicResourceURI].value");
                relSelectKey.add("from.type");
                relSelectKey.add("from.physicalid");
                // A fresh instance uses Vaulted Objects, so only items linked that way, one level
                // deep, are looked at.
                MapList destFldrObjects = destinationFldrObj.getItems(context, null, relSelectKey, null, null, false);

                // every content to move must be in the source folder
                int i = 0;
                // Counts the items of the source folder that are among the requested objects.
                // Fewer matches than requested entries means an object is not in the source
                // folder, so with three requested and two found the move is refused.
                if (destFldrObjects.size() > 0) {
                    Iterator itr = destFldrObjects.iterator();
                    while (itr.hasNext()) {
                        Map destFldrObject = (Map) itr.next();
                        if (folderToCopyList.contains((String) destFldrObject.get(objSelectKey))) {
                            i++;
                        }
                    }
                }

                if (i < folderToCopy.length) {
                    String sParam = EnoviaResourceBundle.getProperty(context,
                            "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.MoveCopyContent.DoesnotExistsInSourceFolderError");
                    throw new Exception(sParam);
                }

                String sourceFolderID = getInfo(context, SELECT_ID);

                String relName = RELATIONSHIP_VAULTED_OBJECTS;
                // Both folders are checked; a frozen folder or missing access throws from inside
                // the check.
                boolean connectAllowed = checkAllowChangeConnection(context, sourceFolderID, relName);
                connectAllowed = connectAllowed
                        && checkAllowChangeConnection(context, destinationFolderId, relName);

                if (connectAllowed) {

                    String destinationFolderID = destinationFldrObj.getInfo(context, SELECT_ID);
                    Iterator itr = destFldrObjects.iterator();
                    Properties relationPropsMailDetails = new Properties();
                    while (itr.hasNext()) {
                        Map destFldrObject = (Map) itr.next();
                        if (folderToCopyList.contains((String) destFldrObject.get(objSelectKey))) {
                            // The existing relationship is kept, and only its from side changes to
                            // this folder.
                            DomainRelationship.setFromObject(context, (String) destFldrObject.get("id[connection]"),
                                    this);

                            String cmd1 = "mod bus $1 add history $2 comment $3";

                            String newToTNR = (String) destFldrObject.get("to.type") + " "
                                    + (String) destFldrObject.get("to.name") + " "
                                    + (String) destFldrObject.get("to.revision");
                            // Here destinationFolderID is the folder the item leaves. It gets a
                            // "disconnect" history entry and this folder gets a "connect" entry,
                            // both naming the item's type, name and revision.
                            String sCmdNew = "disconnect " + RELATIONSHIP_VAULTED_OBJECTS + " to " + newToTNR;
                            String sCmdOld = "connect " + RELATIONSHIP_VAULTED_OBJECTS + " to " + newToTNR;
                            String sRemark = "To compute history for Bookmark notification";
                            MqlUtil.mqlCommand(context, cmd1, new String[] { destinationFolderID, sCmdNew, sRemark });
                            MqlUtil.mqlCommand(context, cmd1, new String[] { sourceFolderID, sCmdOld, sRemark });
                            Map relIdRelPropsMap = new LinkedHashMap();
                            relIdRelPropsMap.put("to.physicalid",
                                    (String) destFldrObject.get("to.physicalid"));
                            relIdRelPropsMap.put("to.type",
                                    (String) destFldrObject.get("to.type"));
                            relIdRelPropsMap.put("to.type.property[PublicResourceURI].value",
                                    (String) destFldrObject.get("to.type.property[PublicResourceURI].value"));
                            relIdRelPropsMap.put("from.type",
                                    (String) destFldrObject.get("from.type"));
                            relIdRelPropsMap.put("from.physicalid",
                                    (String) destFldrObject.get("from.physicalid"));
                            relationPropsMailDetails.put("name="
                                    + (String) destFldrObject.get("to.name"),
                                    relIdRelPropsMap);
                            // Access follows the item: an inheritance grant from this folder is
                            // added, and the one from the folder it left is removed.
                            createObjectOwnershipInheritance(context, sourceFolderID,
                                    (String) destFldrObject.get("to.id"),
                                    RELATIONSHIP_VAULTED_OBJECTS, getTypeName(),
                                    (String) destFldrObject.get("to.type"),
                                    null, false);

                            deleteObjectOwnershipInheritance(context, destinationFolderID,
                                    (String) destFldrObject.get("to.id"),
                                    (String) destFldrObject.get("to.type"), null,
                                    true);

                            // Moves the item on to its policy's publish state when this folder has
                            // Publish On Connect set.
                            publishOnConnect(context, sourceFolderID, (String) destFldrObject.get("to.id"));

                            sendNotificationForContentAddOnFolder(context, sourceFolderID,
                                    (String) destFldrObject.get("to.id"));
                        }

                    }
                    // The details of all moved items are stored together once the loop ends, keyed
                    // by "name=<item name>".
                    PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_REMOVE_CONTENT",
                            relationPropsMailDetails.toString(), true);
                }
            } else { // copy the content
                if (!isId) {
                    // The loop needs real ids for setId, so "id" is read as well when the input
                    // was physical ids.
                    objectSelects.add("id");
                }
                objectSelects.add("name");
                MapList contentInfoList = DomainObject.getInfo(context, folderToCopy, objectSelects);
                Iterator itr = contentInfoList.iterator();
                while (itr.hasNext()) {
                    Map contentInfo = (Map) itr.next();
                    String objID = (String) contentInfo.get("id");
                    String checkValue = (String) contentInfo.get(checkSelect);
                    destinationFolderObj.setId(objID);

                    if (currentFolderContentList.contains(checkValue) && !includeSubFolders) {
                        String name = (String) contentInfo.get("name");
                        if (contentNames == null) {
                            contentNames = "" + name;
                        } else {
                            contentNames = contentNames + ", " + name;
                        }
                        continue;
                    }
                    // connect new objects to current folder
                    DomainRelationship.connect(context, this, RELATIONSHIP_VAULTED_DOCUMENTS, destinationFolderObj);
                }
            }

            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
        // Comma-joined names collected by the copy loop, or null when it collected none.
        return contentNames;
    }

    private boolean checkAllowChangeConnection(Context context, String objectId, String relationShipName)
            throws Exception {
        // Only slots 1, 2 and 4 are filled. With slots 3 and 5 null, the static check skips its
        // delete shortcut and tests the frozen state mapped from "FROZEN".
        String[] args = new String[7];
        args[1] = relationShipName;
        args[2] = objectId;
        args[4] = "FROZEN";

        // The static check returns 0 or throws, so this yields true unless an exception
        // propagates.
        int error = checkAllowChangeConnection(context, args);
        return (error == 0);
    }

    // Returns 1 when the given state is unknown or has already been reached
    private static int checkObjState(Context context, DomainObject object, String policyStateName)
            throws FrameworkException {
        // Returns 1 when policyStateName is not among the object's states or the object is already
        // at or past it, and 0 otherwise. With states Create, Active, Review, Complete and target
        // Review, current Active gives 0, while current Review or Complete gives 1.
        String objStateName = object.getInfo(context, "current");
        StringList states = object.getInfoList(context, "state");
        int result = 0;
        int stateIndex = states.indexOf(policyStateName);
        int objStateIdx = states.indexOf(objStateName);
        if (stateIndex < 0 || stateIndex <= objStateIdx) {
            result = 1;
        }

        return result;
    }

    // Maps lifecycle state keys to the symbolic states of the Project policy
    static final Map<String, String> stateMapping = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            // Keys are the state keys passed as args[4]. Values are symbolic Project policy states
            // resolved through getSchemaProperty, so "FROZEN" means the Review state.
            put("PRIVATE", "state_Create");
            put("INWORK", "state_Active");
            put("FROZEN", "state_Review");
            put("RELEASED", "state_Complete");
            put("OBSOLETE", "state_Archive");
        }
    };

    /**
     * Grants targetObjectId access coming from fromObjectId, and gives the caller's project role
     * owner access on Specific targets. Reads run under a pushed context. For Vaulted Objects the
     * inheritance grant is made only in two cases: controlled, project-vault or project folders
     * classified Shared whose content type is listed as needing grants, or when that list cannot
     * be read. Returns true or throws.
     */
    private boolean createObjectOwnershipInheritance(Context context, String fromObjectId, String targetObjectId,
            String relName, String fromType, String targetType, String comment, boolean createOwner)
            throws Exception {
        String currentUser = context.getUser();
        // Reads run as the super user, so the target's owner and access type are visible.
        ContextUtil.pushContext(context, null, null, null);
        String accessType;
        boolean addOrganizationVault = true;
        boolean isTemplateFolder = false;
        try {
            DomainObject target = DomainObject.newInstance(context, targetObjectId);
            StringList objectSelectables = new StringList();
            objectSelectables.add(SELECT_ACCESS_TYPE);
            objectSelectables.add(SELECT_TYPE);
            objectSelectables.add(SELECT_OWNER);
            Map mResult = target.getInfo(context, objectSelectables);
            accessType = (String) mResult.get(SELECT_ACCESS_TYPE);
            String targetType1 = (String) mResult.get(SELECT_TYPE);
            String owner = (String) mResult.get(SELECT_OWNER);
            if (targetType == null || targetType.isEmpty()) {
                targetType = targetType1;
            }

            // The caller owning the target turns createOwner on, whatever was passed in.
            if (owner.equalsIgnoreCase(currentUser)) {
                createOwner = true;
            }

            if (RELATIONSHIP_VAULTED_OBJECTS.equals(relName)) {
                addOrganizationVault = false;

                String folderPolicyQuery = "type.kindof[" + TYPE_CONTROLLED_FOLDER + "]";
                StringList selectable = new StringList();
                selectable.add(SELECT_TYPE);
                selectable.add(folderPolicyQuery);

                DomainObject folderObj = DomainObject.newInstance(context, fromObjectId);
                Map resultMap = folderObj.getInfo(context, selectable);

                boolean isControlledFolder = "TRUE".equalsIgnoreCase((String) resultMap.get(folderPolicyQuery));
                if (fromType == null || fromType.isEmpty()) {
                    fromType = (String) resultMap.get(SELECT_TYPE);
                }

                if (fromType.equals(TYPE_PROJECT_VAULT) || isControlledFolder
                        || fromType.equals(TYPE_PROJECT)) {

                    String folderClassification = folderObj.getInfo(context,
                            WorkspaceMdlUtil.SELECT_FOLDER_CLASSIFICATION);
                    if ("Shared".equals(folderClassification)) {

                        String grantAccessRequiredfoForTypes = "";
                        // A missing or unreadable property turns the grant back on for every type.
                        try {
                            grantAccessRequiredfoForTypes = EnoviaResourceBundle.getProperty(context,
                                    "emxFramework.FolderContentTypesThatRequireGrants");
                        } catch (Exception ex) {
                            addOrganizationVault = true;
                        }
                        if (!addOrganizationVault) {
                            // The list is compared with the display alias of the target type, not
                            // its admin name.
                            String targetTypeNLS = FrameworkUtil.getAliasForAdmin(context, "type", targetType, true);
                            StringList grantAccessRequiredTypeslist = FrameworkUtil.split(grantAccessRequiredfoForTypes,
                                    ",");
                            if (grantAccessRequiredTypeslist.indexOf((Object) targetTypeNLS) > -1) {
                                addOrganizationVault = true;
                            }
                        }
                    }

                }
            }
        } finally {
            ContextUtil.popContext(context);
        }

        if (accessType != null && "Specific".equals(accessType)) {
            String templateFolderInterface = PropertyUtil.getSchemaProperty(context, "interface_TemplateFolder");
            String templateFolderProperty = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { fromObjectId, "interface[" + templateFolderInterface + "]" });
            isTemplateFolder = "true".equalsIgnoreCase(templateFolderProperty);

            // Only a caller with a personal "<user>_PRJ" role gets this grant. The access given is
            // the last entry of the target's logical access range.
            String userRole = currentUser + "_PRJ";
            String roleInfo = MqlUtil.mqlCommand(context, "list role $1", new String[] { userRole });

            if (!UIUtil.isNullOrEmpty(roleInfo)) {
                List accessRange = DomainAccess.getObjectLogicalAccessRange(context, targetObjectId);

                String ownerAccess = (String) accessRange.get((accessRange.size() - 1));
                DomainAccess.createObjectOwnership(context, targetObjectId, "", userRole, ownerAccess,
                        comment);
            }
        }

        // Inheritance is granted for targets that are not Specific, or for template folders even
        // when they are.
        if (addOrganizationVault
                && (accessType == null || accessType.isEmpty() || !"Specific".equals(accessType) || isTemplateFolder)) {
            DomainAccess.createObjectOwnership(context, targetObjectId, fromObjectId, comment, createOwner);
        }
        return true;
    }

    /**
     * Removes the access that fromObjectId grants to targetObjectId, and does nothing at all while
     * RPE_DELETE_FOLDER is "1". For a Document with several revisions the grant is first removed
     * from every other revision. On the target itself it is removed only when the target is not
     * Specific. Returns true or throws.
     */
    private boolean deleteObjectOwnershipInheritance(Context context, String fromObjectId, String targetObjectId,
            String targetType, String comment, boolean removeOwner) throws Exception {
        String removeProp = PropertyUtil.getGlobalRPEValue(context, "RPE_DELETE_FOLDER");
        if ("1".equals(removeProp)) {// while Deleting Folder, organization should not be removed from the
            // content vaulted to the folder.
            return true;
        }

        DomainObject target = new DomainObject(targetObjectId);
        if (TYPE_DOCUMENT.equalsIgnoreCase(targetType)) {
            StringList select = new StringList();
            select.add(SELECT_REVISION);
            MapList objList = target.getRevisionsInfo(context, new StringList(), select);
            String strBOId = "";
            int size = objList.size();

            if (size > 1) {
                for (int iCount = 0; iCount < size; iCount++) {
                    strBOId = (String) ((Map) objList.get(iCount)).get("id");
                    if (!strBOId.equals(targetObjectId)) {
                        DomainAccess.deleteObjectOwnership(context, strBOId, fromObjectId, comment, true);
                    }

                }
            }
        }

        String accessType = target.getInfo(context, SELECT_ACCESS_TYPE);
        if (accessType == null || accessType.isEmpty() || !"Specific".equals(accessType)) {
            DomainAccess.deleteObjectOwnership(context, targetObjectId, fromObjectId, comment, removeOwner);
        }
        return true;
    }

    /**
     * When the folder's Publish On Connect attribute is exactly "True", moves the target to the
     * state its policy names in "Folder Publish State", if the target is still before it. A policy
     * without that property leaves the target unchanged. Failures are printed and rethrown
     * wrapped.
     */
    private void publishOnConnect(Context context, String workspaceId, String targetId) throws Exception {
        try {
            String publishAttribute = PropertyUtil.getSchemaProperty(context, "attribute_PublishOnConnect");

            String attributeQuery = "attribute[" + publishAttribute + "]";

            DomainObject workspace = DomainObject.newInstance(context, workspaceId);

            String publishFlag = workspace.getInfo(context, attributeQuery);
            if ("True".equals(publishFlag)) {
                DomainObject target = DomainObject.newInstance(context, targetId);
                StringList objectSelecs = new StringList();
                objectSelecs.add(SELECT_POLICY);
                objectSelecs.add(SELECT_CURRENT);
                objectSelecs.add(SELECT_STATE);
                // Registers the state select in DomainObject's shared multi-value list, so getInfo
                // returns it as a StringList.
                DomainObject.MULTI_VALUE_LIST.add(SELECT_STATE);
                Map resultMap = target.getInfo(context, objectSelecs);
                String policyName = (String) resultMap.get(SELECT_POLICY);
                @SuppressWarnings("unchecked")
                StringList states = (StringList) resultMap.get(SELECT_STATE);
                String currentState = (String) resultMap.get(SELECT_CURRENT);

                String state = PropertyUtil.getAdminProperty(context, "policy", policyName, "Folder Publish State");

                if ((state != null) && !"".equals(state)) {
                    int currentStateIdx = states.indexOf(currentState);
                    int stateIndex = states.indexOf(state);

                    // With states A, B, C, current A and publish state C, index 0 is below 2 and
                    // the target is set to C. A target already at C or past it, or a publish state
                    // missing from the list, gives no change.
                    if (currentStateIdx < stateIndex) {
                        target.setState(context, state, false);
                    }
                }
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
            throw new Exception(Ex);
        }
    }

    /**
     * The first parameter holds the folder id. The method finds the folder's ancestors through
     * Project Vaults or Sub Vaults and takes the last one listed as the workspace. It publishes
     * Content Added on the folder and "Folder Content Modified" on that workspace. Nothing is
     * published when no ancestor is found or targetObjId is empty.
     */
    private static void sendNotificationForContentAddOnFolder(Context context, String sourceFolderName,
            String targetObjId) throws Exception {

        WorkspaceVault folder = new WorkspaceVault(sourceFolderName);

        String parentId = "";
        SubscriptionManager subscriptionManager = null;

        String relationshipPattern = RELATIONSHIP_PROJECT_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
        String typePattern = TYPE_WORKSPACE_VAULT + "," + TYPE_WORKSPACE;
        StringList objectSelects = new StringList();
        objectSelects.add(SELECT_ID);
        objectSelects.add(SELECT_TYPE);
        Pattern typePtrn = new Pattern(TYPE_WORKSPACE);

        MapList parents = folder.getRelatedObjects(context, relationshipPattern, // relationship pattern
                typePattern, // object pattern
                objectSelects, // object selects
                null, // relationship selects
                true, // to direction
                false, // from direction
                (short) 0, // recursion level
                "", // object where clause
                "", 0, typePtrn, null, null);
        if (parents != null && parents.size() > 0) {

            for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
                Map object = (Map) iterator.next();
                parentId = (String) object.get(SELECT_ID);
            }
            if (UIUtil.isNotNullAndNotEmpty(parentId)) {
                Workspace workspaceObj = new Workspace(parentId);
                subscriptionManager = new SubscriptionManager(workspaceObj);
            }

            if (UIUtil.isNotNullAndNotEmpty(targetObjId)) {
                new SubscriptionManager(folder).publishEvent(context, WorkspaceVault.EVENT_CONTENT_ADDED,
                        targetObjId);
                // Existing Folder Level Notification - To User
                if (subscriptionManager != null) {
                    subscriptionManager.publishEvent(context, "Folder Content Modified", targetObjId);
                }
            }
        }
    }

    /**
     * True when the to-side Linked Folders select reads "true" in any case, that is when some
     * folder links to this one.
     */
    public static boolean isLinkedWorkspaceVault(Context context, String bookmarkId) throws Exception {

        try {
            DomainObject domainObject = new DomainObject(bookmarkId);

            String queryByAttribute = "to[" + RELATIONSHIP_LINKED_FOLDERS + "]";
            String isLinkFolder = domainObject.getInfo(context, queryByAttribute);

            return Boolean.valueOf(isLinkFolder);

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

    /**
     * This method clones the given URL objects and adds them to the workspace
     * vault.
     * 
     * @param context
     *            - the eMatrix <code>Context</code> object
     * @param linkIdList
     *            - Object id List
     * @param workspaceVault
     *            the vault the cloned URLs are added to.
     * @return void.
     * @throws MatrixException
     *             if the operation fails
     */
    protected static void cloneTemplateFolderBookmarks(Context context, List linkIdList, WorkspaceVault workspaceVault)
            throws MatrixException {
        // Clones each URL object in linkIdList and adds the clones to workspaceVault through the
        // URL link relationship, connecting under a pushed context. The vault's content
        // relationship stays set to that relationship afterwards. A null or empty list clones
        // nothing.
        try {
            workspaceVault.setContentRelationshipType(DomainRelationship.RELATIONSHIP_LINK_URL);
            DomainObject newLink = DomainObject.newInstance(context);
            BusinessObject linkBO = null;

            if (null != linkIdList && !linkIdList.isEmpty()) {
                int linkCount = linkIdList.size();

                String[] linkIds = new String[linkCount];
                for (int i = 0; i < linkCount; i++) {
                    newLink.setId((String) linkIdList.get(i));
                    // Each clone becomes a URL object with the source's name, a unique revision,
                    // the context's vault and the URL policy.
                    linkBO = newLink.cloneObject(context, null);
                    linkBO.change(context, TYPE_URL, newLink.getInfo(context, SELECT_NAME), newLink.getUniqueName(context),
                            context.getVault().toString(), POLICY_URL);
                    linkIds[i] = linkBO.getObjectId();
                }

                workspaceVault.addContent(context, linkIds, true);
            }

        } catch (MatrixException e) {
            throw new MatrixException(e);
        }
    }

    /**
     * This method fetches a MapLists of All parent Bookmarks of a bookmark given
     * its IDs
     * 
     * @param context
     *            user's context.
     * @param id
     *            Bookmark Id
     * @return MapList ParentBookmark MapList
     * @throws FrameworkException
     */
    public static final MapList getAllParentWorkspaceVaults(Context context, String id) throws FrameworkException {
        // Lists the Workspace Vault ancestors of the bookmark through Sub Vaults, then appends the
        // bookmark itself with its name, its id and Sub Vaults as relationship, so the bookmark is
        // always the last entry.
        MapList parentList = new MapList();
        try {

            WorkspaceVault workspaceVault = (WorkspaceVault) DomainObject.newInstance(context, id,
                    "WorkspaceMdl"); // Bookmark Object
            // Fetch all Parent Bookmark
            StringList objectSelects = new StringList();
            objectSelects.add("id");
            objectSelects.add("name");

            parentList = workspaceVault.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, // relationship
                    // pattern
                    WorkspaceVault.TYPE_WORKSPACE_VAULT, // object pattern
                    objectSelects, // object selects
                    null, // relationship selects
                    true, // to direction
                    false, // from direction
                    (short) 0, // recursion level
                    "", // object where clause
                    "", 0, null, null, null);

            // We need to add Bookmark Details also

            HashMap bookmarkObj = new HashMap();
            bookmarkObj.put("name", workspaceVault.getInfo(context, "name"));
            bookmarkObj.put("relationship", RELATIONSHIP_SUB_VAULTS);
            bookmarkObj.put("id", id); // Vault Object Id
            parentList.add(bookmarkObj);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return parentList;
    }

    /**
     * Same walk as the five-argument cloneStructure, with three differences. The listing runs as
     * the person_UserAgent user, and every clone goes into destinationFolder's vault.
     * contentReplicateOption decides the content step: COPY clones documents as before,
     * CONNECT_EXISTING connects the original objects, and any other value copies none. Any
     * exception aborts the transaction, and missing-object errors become the clone-structure
     * message.
     */
    public static void cloneStructure(Context context, DomainObject sourceFolder, DomainObject destinationFolder,
            Map<String, Object> txmMap, boolean promotionRequired, ContentReplicateOptions contentReplicateOption)
            throws Exception {

        StringList sl = new StringList();
        sl.add("id");
        sl.add("type");
        sl.add("policy");
        sl.add("description");
        sl.add(SELECT_ATTRIBUTE_FOLDER_TITLE);
        sl.add(SELECT_ACCESS_TYPE);
        sl.add(SELECT_CONTENT_ID);
        sl.add(SELECT_CONTENT_RELTYPE);
        sl.add(SELECT_CONTENT_HASFILE);
        sl.add(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
        sl.add(SELECT_LINK_URLS);

        // Types derived from Controlled Folder, which are not promoted
        StringList derivative = FrameworkUtil.split(
                MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true,
                        new String[] { TYPE_CONTROLLED_FOLDER, "derivative", "|" }),
                "|");
        derivative.add(TYPE_CONTROLLED_FOLDER);

        MapList mlFolderMaps;
        try {
            // The listing runs as the person named by person_UserAgent; the caller's context is
            // restored in finally.
            ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            mlFolderMaps = getLatestWorkSpaceVaults(context, sourceFolder, sl, 0);
        } finally {
            ContextUtil.popContext(context);
        }

        // Get rootFolder Properties and add it to mlFolderMaps
        Map mfolder = new HashMap();
        StringList folderIDs = new StringList();
        folderIDs.add(sourceFolder.getId(context));
        QueryIterator itrRootFolderInfo = QueryParams.getParams().setIds(folderIDs).setSelectStatements(sl).exec(context);
        try {
            while (itrRootFolderInfo.hasNext()) {
                BusinessObjectWithSelect bosObject = (BusinessObjectWithSelect) itrRootFolderInfo.next();
                String oid = bosObject.getSelectData("id");
                String fname = bosObject.getSelectData("type");
                String policy = bosObject.getSelectData("policy");
                String desc = bosObject.getSelectData("description");

                StringList idList = bosObject.getSelectDataList(SELECT_CONTENT_ID);
                StringList relnames = bosObject.getSelectDataList(SELECT_CONTENT_RELTYPE);
                StringList hasFile = bosObject.getSelectDataList(SELECT_CONTENT_HASFILE);
                StringList isVersionObject = bosObject.getSelectDataList(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
                StringList linkIDS = bosObject.getSelectDataList(SELECT_LINK_URLS);
                String title = bosObject.getSelectData(SELECT_ATTRIBUTE_FOLDER_TITLE);

                mfolder.put("id", oid);
                mfolder.put("type", fname);
                mfolder.put("policy", policy);
                mfolder.put("description", desc);
                mfolder.put(SELECT_ATTRIBUTE_FOLDER_TITLE, title);
                mfolder.put(SELECT_CONTENT_ID, idList);
                mfolder.put(SELECT_CONTENT_RELTYPE, relnames);
                mfolder.put(SELECT_CONTENT_HASFILE, hasFile);
                mfolder.put(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT, isVersionObject);
                mfolder.put(SELECT_LINK_URLS, linkIDS);
            }
        } finally {
            itrRootFolderInfo.close();
        }
        mlFolderMaps.add(0, mfolder);
        DebugUtil.debug("Data is " + mlFolderMaps);

        HashMap txnIdMap = new HashMap(1);
        txnIdMap.put("0", destinationFolder);

        if (txmMap == null) {
            txmMap = new HashMap();
        }

        try {
            for (Iterator iter = mlFolderMaps.iterator(); iter.hasNext();) {
                Map childFolder = (Map) iter.next();
                WorkspaceVault newFolder = null;

                String id = (String) childFolder.get("id");

                if (id.equalsIgnoreCase("#DENIED!")) {
                    continue;
                }

                if (!id.equals(sourceFolder.getObjectId())) {
                    String levelStr = (String) childFolder.get("level");
                    String relName = (String) childFolder.get("relationship");
                    String parentId = String.valueOf(Integer.parseInt(levelStr) - 1);
                    DomainObject parentFolder = (DomainObject) txnIdMap.get(parentId);
                    String clonedFolderType = (String) childFolder.get("type");

                    WorkspaceVault vaultObj = new WorkspaceVault();
                    vaultObj.setId(id);
                    vaultObj.clear();
                    // Clones go into the root destination's vault, not the vault of their
                    // immediate parent.
                    BusinessObject folderBO = vaultObj.cloneObject(context,
                            vaultObj.createBookmarkAutoName(context, clonedFolderType),
                            null /* can be left null */, destinationFolder.getVault());
                    newFolder = new WorkspaceVault(folderBO);

                    // The Folder Count should be set to 0 Irrespective of it being normal cloned
                    // bookmark or promoted project
                    Map attributeMap = new HashMap();
                    attributeMap.put(ATTRIBUTE_COUNT, "0");
                    attributeMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                    attributeMap.put(ATTRIBUTE_FOLDER_PATH, newFolder.getFolderPath(context, parentFolder));
                    newFolder.setAttributeValues(context, attributeMap);

                    try {
                        ContextUtil.pushContext(context);
                        newFolder.setRelatedObject(context, relName, false, parentFolder.getObjectId());
                    } finally {
                        ContextUtil.popContext(context);
                    }

                    // Don't promote the Workspace Vaults that need to be generated as part of
                    // Template Structure
                    if (!derivative.contains(clonedFolderType))
                        newFolder.promote(context);

                    txmMap.put(id, newFolder);
                    txnIdMap.put(levelStr, newFolder);

                } else {
                    newFolder = new WorkspaceVault(destinationFolder);
                }

                Object links = childFolder.get(SELECT_LINK_URLS);

                List linkIdList = new StringList();
                if (links instanceof String) {
                    linkIdList.add(links);

                } else if (links instanceof StringList) {
                    linkIdList.addAll((StringList) links);
                }

                if (newFolder.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
                    cloneTemplateFolderBookmarks(context, linkIdList, newFolder);
                }

                // Runs after the URL links, so the content step is the last to set the folder's
                // content relationship.
                switch (contentReplicateOption) {
                case COPY:
                    cloneFolderContent(context, childFolder, txmMap, newFolder);
                    break;
                case CONNECT_EXISTING:
                    connectExistingFolderContent(context, childFolder, newFolder);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            String exceptionText = e.toString();
            String msg = e.getMessage();
            // Only missing-object failures are translated; other messages pass through as they
            // are.
            if (!exceptionText.contains("No business object") && !exceptionText.contains("does not exist")) {
                throw new FrameworkException(msg);
            }
            throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
                    context.getLocale(), "WorkspaceMdl.WorkspaceVault.CloneStructureError"));
        }
    }

    /**
     * Clones one folder's eligible documents into newFolder under the rules of the five-argument
     * cloneStructure. Items are aligned by index across the four lists, and items without a file
     * are skipped unless their version flag is FALSE. Only the newest connected revision of a
     * DOCUMENTS object is cloned, and the copy is then owned by the caller.
     */
    private static void cloneFolderContent(Context context, Map childFolder, Map<String, Object> txmMap,
            WorkspaceVault newFolder) throws Exception {
        CommonDocument docType = (CommonDocument) DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);
        Object cids = childFolder.get(SELECT_CONTENT_ID);
        if (cids != null) {
            DebugUtil.debug("Cloning Folder Content...");
            List contentIdList = new ArrayList(1);
            List hasFilelist = new ArrayList(1);
            List relNamelist = new ArrayList(1);
            List isVersionlist = new ArrayList(1);

            if (cids != null) {
                if (cids instanceof String) {
                    contentIdList.add(cids);
                    Object hasFile = childFolder.get(SELECT_CONTENT_HASFILE);
                    if (hasFile instanceof String) {
                        if ("TRUE".equals(hasFile)) {
                            hasFilelist.add("TRUE");
                        } else {
                            hasFilelist.add("FALSE");
                        }
                    } else {
                        hasFilelist.add("TRUE");
                    }

                    relNamelist.add(childFolder.get(SELECT_CONTENT_RELTYPE));
                    isVersionlist.add(childFolder.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));

                } else {
                    contentIdList.addAll((Collection) cids);
                    Collection hasFileList = (Collection) childFolder.get(SELECT_CONTENT_HASFILE);
                    Iterator it = hasFileList.iterator();
                    while (it.hasNext()) {
                        Object hasFile = it.next();
                        if (hasFile instanceof String) {
                            if ("TRUE".equals(hasFile)) {
                                hasFilelist.add("TRUE");
                            } else {
                                hasFilelist.add("FALSE");
                            }
                        } else {
                            hasFilelist.add("TRUE");
                        }
                    }
                    relNamelist.addAll((Collection) childFolder.get(SELECT_CONTENT_RELTYPE));
                    isVersionlist.addAll((Collection) childFolder.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));
                }
            }

            DomainObject objDoc = new DomainObject();
            // Folder Content
            String currentUser = context.getUser();
            for (int index = 0; index < contentIdList.size(); index++) {
                String obId = (String) contentIdList.get(index);
                newInstance(context);
                objDoc.setId(obId);
                boolean isDocObj = objDoc.isKindOf(context, CommonDocument.TYPE_DOCUMENTS);
                String hasFile = (String) hasFilelist.get(index);
                String isvoversionObj = (String) isVersionlist.get(index);
                docType.setId(obId);
                if (!"TRUE".equalsIgnoreCase(hasFile) && !"FALSE".equalsIgnoreCase(isvoversionObj)) {
                    continue;
                }
                if (isLastConnectedRevision(context, docType, contentIdList) && isDocObj) {
                    newFolder.setContentRelationshipType((String) relNamelist.get(index));
                    DomainObject newdocObj = docType.clone(context, newFolder, (Map<String, Object>) txmMap);
                    newdocObj.setOwner(context, currentUser);
                    new WorkspaceVault().changeOwnersOfDocument(context, currentUser, newdocObj);
                }

            }
        }
    }

    /**
     * Connects the source folder's Vaulted Objects to newFolder through Vaulted Objects under a
     * pushed context, without copying them. With no content, the relationship is set to an empty
     * name and an empty id array is passed on.
     */
    private static void connectExistingFolderContent(Context context, Map childFolder, WorkspaceVault newFolder) throws Exception {

        Object cids = childFolder.get(SELECT_CONTENT_ID);
        List contentIdList = new ArrayList(1);
        String relation = "";
        if (cids != null) {
            if (cids instanceof String) {
                contentIdList.add(cids);
            } else {
                contentIdList.addAll((Collection) cids);
            }
            relation = RELATIONSHIP_VAULTED_OBJECTS;
        }

        if (contentIdList != null) {
            newFolder.setContentRelationshipType(relation);
            String[] documentIds = new String[contentIdList.size()];
            contentIdList.toArray(documentIds);
            newFolder.addContent(context, documentIds, true);
        }
    }

    /**
     * Returns the holder reached through Workspace Vaults, or the parent folder through Sub Vaults
     * when there is no holder; null or empty when neither exists.
     */
    public static String getWorkspaceVaultParentId(Context context, String id) throws FrameworkException {

        DomainObject vaultObj = new DomainObject();
        vaultObj.setId(id);
        String expParentWorkspaceId = SELECT_VAULT_HOLDER_ID;
        String expParentFolderId = SELECT_PARENT_VAULT_ID;

        StringList selects = new StringList();
        selects.add(expParentWorkspaceId);
        selects.add(expParentFolderId);

        Map vaultHolderMap = vaultObj.getInfo(context, selects);
        String vaultHolderID = (String) vaultHolderMap.get(expParentWorkspaceId);
        if (UIUtil.isNullOrEmpty(vaultHolderID)) {
            vaultHolderID = (String) vaultHolderMap.get(expParentFolderId);

        }
        return vaultHolderID;

    }

    /**
     * Resets the ownership of a Specific folder to the caller, or deletes the ownership matching
     * type, name and revision when any of them is given. Descendants through Workspace Vaults and
     * Sub Vaults are read under a pushed context. In DELETE mode with one of those values, that
     * ownership is deleted from each descendant. In MOVE mode each Specific descendant gets the
     * caller, and the project owner when the default grant is on, as owners.
     */
    public static void updateSpecificWorkspaceVaultOwnership(Context context, String id, String type, String name,
            String revision, String mode) throws Exception {

        DomainObject vaultObj = DomainObject.newInstance(context, id);
        String accessType = (String) vaultObj.getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);

        String projectOwner = "";
        boolean isDefaultWSOaccessGrantEnabled = isDefaultWSOaccessGrantEnabled(context);

        // The project owner is looked up only when the default grant is enabled.
        if (isDefaultWSOaccessGrantEnabled) {
            String parentFldrId = UserTask.getProjectId(context, id);
            DomainObject parentFolder = new DomainObject(parentFldrId);
            projectOwner = parentFolder.getInfo(context, SELECT_OWNER);
        }
        String userObjectId = PersonUtil.getPersonObjectID(context);

        if (((ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(accessType)))) {

            if (UIUtil.isNotNullAndNotEmpty(type) || UIUtil.isNotNullAndNotEmpty(name)
                    || UIUtil.isNotNullAndNotEmpty(revision)) {
                DomainAccess.deleteObjectOwnership(context, id, type, name, revision);
            } else {
                // reset the ownership of the top folder to the current user
                String currentUserObjId = PersonUtil.getPersonObjectID(context);
                String defaultAccessName = DomainAccess.getOwnerAccessName(context, id);
                // The clear and the new grant run under a pushed context, popped in finally.
                ContextUtil.pushContext(context);
                try {
                    DomainAccess.clearMultipleOwnership(context, id);
                    DomainAccess.createObjectOwnership(context, id, currentUserObjId, defaultAccessName,
                            "Multiple Ownership For Object");
                } finally {
                    ContextUtil.popContext(context);
                }
                if (isDefaultWSOaccessGrantEnabled && UIUtil.isNotNullAndNotEmpty(projectOwner)
                        && !(projectOwner.equals(context.getUser()))) {
                    DomainAccess.createObjectOwnership(context, id,
                            PersonUtil.getPersonObjectID(context, projectOwner),
                            DomainAccess.getOwnerAccessName(context, id),
                            "Multiple Ownership For Object");
                }
            }
        }

        // update all the child folder's owner to local person
        String selectable = "current.access[changeowner]";
        String descPattern = RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
        StringList objSelects = new StringList();
        objSelects.add(SELECT_ID);
        objSelects.add(SELECT_OWNER);
        objSelects.add(SELECT_ACCESS_TYPE);
        objSelects.add(selectable);
        try {
            ContextUtil.pushContext(context);
            MapList objList = vaultObj.getRelatedObjects(context, descPattern, TYPE_WORKSPACE_VAULT, // object
                    // type
                    objSelects, // the object selects
                    null, // the relationship selects
                    false, // expand to direction
                    true, // expand from direction
                    (short) 0, // recursion level
                    null, // object where clause
                    null, 0, null, null, null);

            Map folderDetailsMap;
            for (Iterator itr = objList.iterator(); itr.hasNext();) {
                folderDetailsMap = (Map) itr.next();
                String folderAccessType = (String) folderDetailsMap.get(SELECT_ACCESS_TYPE);
                String cloneBOID = (String) folderDetailsMap.get(SELECT_ID);
                String ownerInfo = (String) folderDetailsMap.get(SELECT_OWNER);

                if ((UIUtil.isNotNullAndNotEmpty(type) || UIUtil.isNotNullAndNotEmpty(name)
                        || UIUtil.isNotNullAndNotEmpty(revision)) && "DELETE".equals(mode)) {

                    DomainAccess.deleteObjectOwnership(context, cloneBOID, type, name, revision);
                } else {
                    // in the move operation update all the folder owner to itself
                    if ("MOVE".equals(mode) && folderAccessType.equals(ATTRIBUTE_ACCESSTYPE_SPECIFIC)) {

                        // In MOVE mode a caller without changeowner access on a Specific
                        // descendant must own it; otherwise the operation stops with an access
                        // error.
                        if (!("true".equalsIgnoreCase((String) folderDetailsMap.get(selectable)))) {
                            if (!(ownerInfo.equalsIgnoreCase(context.getUser()))) {
                                String sParam = EnoviaResourceBundle.getProperty(context,
                                        "WorkspaceMdlStringResource", context.getLocale(),
                                        "WorkspaceMdl.WorkspaceVault.AccessError")
                                        + EnoviaResourceBundle.getProperty(context,
                                                "WorkspaceMdlStringResource", context.getLocale(),
                                                "WorkspaceMdl.Command.Subfolder")
                                        + EnoviaResourceBundle.getProperty(context,
                                                "WorkspaceMdlStringResource", context.getLocale(),
                                                "WorkspaceMdl.Bookmarks.Owner");
                                throw new FrameworkException(sParam);
                            }
                        }

                        DomainAccess.clearMultipleOwnership(context, cloneBOID);
                        String defaultAccessName = DomainAccess.getOwnerAccessName(context, cloneBOID);
                        DomainAccess.createObjectOwnership(context, cloneBOID, userObjectId, defaultAccessName,
                                "Multiple Ownership For Object");
                        if (isDefaultWSOaccessGrantEnabled && UIUtil.isNotNullAndNotEmpty(projectOwner)
                                && !projectOwner.equals(context.getUser())) {
                            DomainAccess.createObjectOwnership(context, cloneBOID,
                                    PersonUtil.getPersonObjectID(context, projectOwner), defaultAccessName,
                                    "Multiple Ownership For Object");
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * True only when the caller has fromconnect on oid and at least one policy of the Workspace
     * type is available to the caller.
     */
    public static boolean hasCreateAccess(Context context, String oid) throws MatrixException {
        String accessInfo = null;
        boolean isWSAdmin = false;
        boolean hasCreateAccess = false;

        StringList sList = new StringList();
        sList.add("current.access[fromconnect]");
        Map mWorkspaceMap = (Map) DomainObject
                .getInfo(context, new String[] { oid }, sList).get(0);
        accessInfo = (String) mWorkspaceMap.get("current.access[fromconnect]");

        // check if user has policies for the workspace type
        BusinessType typeWorkspace = new BusinessType(TYPE_WORKSPACE, context.getVault());
        List policiesList = typeWorkspace.getPoliciesForPerson(context);
        if (policiesList.size() > 0) {
            isWSAdmin = true;
        }

        if (isWSAdmin && accessInfo.equalsIgnoreCase("TRUE")) {
            hasCreateAccess = true;
        }

        return hasCreateAccess;
    }

    /**
     * The default grant is on unless the property reads "false" in any case; a missing or
     * unreadable property leaves it on.
     */
    public static boolean isDefaultWSOaccessGrantEnabled(Context context) {
        String isEnabled = "true";
        try {
            isEnabled = EnoviaResourceBundle.getProperty(context,
                    "emxComponents.WSO_Default_AccessGrant");
        } catch (Exception ex) {
            // do nothing
        }
        if ("false".equalsIgnoreCase(isEnabled)) {
            return false;
        } else {
            return true;
        }
    }

    // Builds the folder path of a child of the given parent
    private String getFolderPath(Context context, DomainObject parentObj) throws FrameworkException {
        // Returns the path a child of parentObj would have: the parent's path plus "|" and its
        // physical id, or just the physical id when the parent has no path. A root R with no path
        // gives "R"; a parent P with path "R" gives "R|P".
        StringList slInfo = new StringList();

        slInfo.add(SELECT_ATTRIBUTE_FOLDER_PATH);
        slInfo.add("physicalid");

        Map mapInfo = parentObj.getInfo(context, slInfo);

        String physicalID = (String) mapInfo.get("physicalid");
        String parentPath = (String) mapInfo.get(SELECT_ATTRIBUTE_FOLDER_PATH);

        String folderPath = physicalID;

        if (UIUtil.isNotNullAndNotEmpty(parentPath)) {
            folderPath = parentPath + "|" + physicalID;
        }

        return folderPath;
    }

    // Trigger check on bookmark connections: args[1] relationship, args[2] bookmark
    // id, args[3] object id, args[4] state key, args[5] operation
    public static int checkAllowChangeConnection(Context context, String[] argsString) throws Exception {

        // Returns 0 when the change is allowed and signals refusal by throwing FrameworkException
        // with a message. The argument slots are: 1 relationship, 2 folder id, 3 target id, 4
        // state key, 5 operation.
        String relName = argsString[1];
        String objectId = argsString[2];
        String targetObjectId = argsString[3];
        String newState = argsString[4];
        String operation = argsString[5];

        try {
            if (relName != null && targetObjectId != null) {
                // Deleting a target through Vaulted Documents is allowed at once when the caller
                // may delete that target. In that case the transaction parameter
                // ALLOW_BOOKMARK_CONTENT_DISCONNECT is set to TRUE.
                if (RELATIONSHIP_VAULTED_DOCUMENTS.equalsIgnoreCase(relName)) {
                    if ("Delete".equalsIgnoreCase(operation)) {
                        DomainObject obj = DomainObject.newInstance(context, targetObjectId);
                        StringList objSel = new StringList("current.access[delete]");
                        Map objData = obj.getInfo(context, objSel);
                        if ("TRUE".equalsIgnoreCase((String) objData.get("current.access[delete]"))) {
                            context.getTransactionParams().setData(context, "ALLOW_BOOKMARK_CONTENT_DISCONNECT", "TRUE");
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        }

        boolean needToRestore = false;
        try {
            // A role containing VPLMAdmin skips the state and access checks altogether.
            if (context.getRole().indexOf("VPLMAdmin") != -1) {
                return 0;
            }

            // The state is read under a pushed context. The context is popped before the access
            // checks, so those use the caller's rights, and the finally block pops only if that
            // has not happened yet.
            ContextUtil.pushContext(context);
            needToRestore = true;
            DomainObject obj = DomainObject.newInstance(context, objectId);
            StringList objSel = new StringList();
            objSel.add(SELECT_CURRENT);
            objSel.add(SELECT_POLICY);
            Map objData = obj.getInfo(context, objSel);

            // Only Project policy folders get the frozen check. Content relationships get the
            // frozen-content message and all others the frozen-structure message.
            if (POLICY_PROJECT.equalsIgnoreCase((String) objData.get(SELECT_POLICY))) {
                String stateKey = (String) WorkspaceVault.stateMapping.get(newState);
                int resultOnState = WorkspaceVault.checkObjState(context, obj,
                        PropertyUtil.getSchemaProperty(context, "policy", POLICY_PROJECT, stateKey));
                if (resultOnState != 0) {
                    String msgToDisplay = "";
                    if (relName != null && (RELATIONSHIP_VAULTED_DOCUMENTS.equalsIgnoreCase(relName)
                            || LINKTYPE_VAULTEDOBJECTSLINK.equalsIgnoreCase(relName))) {
                        msgToDisplay = EnoviaResourceBundle.getProperty(context,
                                "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.Workspace.MsgChangeContentFrozen");
                    } else {
                        msgToDisplay = EnoviaResourceBundle.getProperty(context,
                                "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.Workspace.MsgChangeStructureFrozen");
                    }
                    throw new FrameworkException(msgToDisplay.trim());
                }
            }
            if (needToRestore) {
                ContextUtil.popContext(context);
                needToRestore = false;
            }

            // objSel keeps current and policy and adds three access selects, read as the caller.
            if (relName != null) {
                obj = DomainObject.newInstance(context, objectId);
                objSel.add("current.access[modify]");
                objSel.add("current.access[fromconnect]");
                objSel.add("current.access[fromdisconnect]");

                objData = obj.getInfo(context, objSel);

                // For links, Create needs fromconnect and any other operation needs
                // fromdisconnect; only an explicit "False" refuses.
                if (LINKTYPE_VAULTEDOBJECTSLINK.equals(relName)) {
                    String modifyLinkAccess = "";
                    if (operation.equalsIgnoreCase("Create")) {
                        modifyLinkAccess = (String) objData.get("current.access[fromconnect]");
                    } else {
                        modifyLinkAccess = (String) objData.get("current.access[fromdisconnect]");
                    }

                    if ("False".equalsIgnoreCase(modifyLinkAccess)) {
                        String msgToDisplay = EnoviaResourceBundle.getProperty(context,
                                "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.links.ErrorNoAddRemoveModifyLinkAccess");
                        throw new FrameworkException(msgToDisplay.trim());
                    }
                } else {

                    if (BOOKMARK_RELATIONSHIPS.contains(relName)) {
                        if ("False".equalsIgnoreCase((String) objData.get("current.access[modify]"))) {
                            String msgToDisplay = EnoviaResourceBundle.getProperty(context,
                                    "WorkspaceMdlStringResource", context.getLocale(),
                                    "WorkspaceMdl.Workspace.MsgNoChangeStructureAccess");
                            throw new FrameworkException(msgToDisplay.trim());
                        }
                    } else {
                        // For Vaulted Objects the caller needs fromconnect or fromdisconnect as
                        // TRUE. Structure relationships refuse only on an explicit "False" for
                        // modify.
                        if (RELATIONSHIP_VAULTED_OBJECTS.equalsIgnoreCase(relName)) {
                            if (!"TRUE".equalsIgnoreCase((String) objData.get("current.access[fromconnect]"))
                                    && !"TRUE".equalsIgnoreCase(
                                            (String) objData.get("current.access[fromdisconnect]"))) {
                                String msgToDisplay = EnoviaResourceBundle.getProperty(context,
                                        "WorkspaceMdlStringResource", context.getLocale(),
                                        "WorkspaceMdl.Workspace.MsgNoChangeContentAccess");
                                throw new FrameworkException(msgToDisplay.trim());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (needToRestore)
                ContextUtil.popContext(context);
        }

        return 0;
    }

    public void addLinkedBookmarks(Context context, String[] linkedBookmarks) throws MatrixException {
        // Delegates to WorkspaceMdlUtil with this folder as the parent.
        WorkspaceMdlUtil.addLinkedBookmarks(context, (DomainObject) this, linkedBookmarks);
    }

    public void removeLinkedBookmarks(Context context, String[] linkedBookmarks) throws MatrixException {
        WorkspaceMdlUtil.removeLinkedBookmarks(context, (DomainObject) this, linkedBookmarks);
    }
    
    /**
     * Checks all three arguments, then trims the ids and asks the parent for a where-style select
     * over its Linked Folders links to the bookmark. A first value ending in "TRUE" gives true.
     */
    public static boolean isLinkedBookmark(Context context, String inParentId, String inBookmarkId) throws Exception {
        if (context == null) {
            throw new Exception("invalid context " + context);
        }
        if (inParentId == null || "".equals(inParentId.trim())) {
            throw new Exception("invalid parent id " + inParentId);
        }
        if (inBookmarkId == null || "".equals(inBookmarkId.trim())) {
            throw new Exception("invalid bookmark id " + inBookmarkId);
        }

        final String lsParentId     = inParentId.trim();
        final String lsBookmarkId   = inBookmarkId.trim();

        String lsWhere              = "from["+ RELATIONSHIP_LINKED_FOLDERS +"|to.id=="+ lsBookmarkId +"]";
        String lsSelectFromParent   = null;
        StringList loParentList     = null;
        DomainObject loParent       = DomainObject.newInstance(context, lsParentId);

        loParentList = (StringList) loParent.getInfoList(context, lsWhere);
        lsSelectFromParent = (String) loParentList.get(0);

        if (lsSelectFromParent != null && lsSelectFromParent.endsWith("TRUE")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null appData becomes empty. Returns the new link's id from createCrossServiceLink, and any
     * failure reaches the caller wrapped.
     */
    public String addExternalContent(Context context, String service, String url, String appData)
            throws FrameworkException {
        String linkId = "";
        if (appData == null) {
            appData = "";
        }
        try {
            linkId = WorkspaceMdlUtil.createCrossServiceLink(context, this.getId(context), service, url, appData);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return linkId;
    }

    public void deleteExternalContent(Context context, String linkId) throws FrameworkException {
        try {
            WorkspaceMdlUtil.deleteCrossServiceLink(context, linkId);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Builds one map per cross-service link of this object from four parallel select lists; app
     * data is included only when that select returned values. No links gives an empty list, and a
     * blocked-trigger message is replaced by the parsed notice.
     */
    public MapList getExternalContent(Context context) throws FrameworkException {
        MapList urlList = new MapList();
        try {
            StringList objSelectList = new StringList();
            objSelectList.add(SELECT_LINK_ID);
            objSelectList.add(SELECT_LINK_URI);
            objSelectList.add(SELECT_LINK_SERVICE);
            objSelectList.add(SELECT_LINK_APPDATA);

            Map resultMap = this.getInfo(context, objSelectList, objSelectList, false);
            StringList linkIdList = (StringList) resultMap.get(SELECT_LINK_ID);
            StringList linkUrlList = (StringList) resultMap.get(SELECT_LINK_URI);
            StringList linkServiceList = (StringList) resultMap.get(SELECT_LINK_SERVICE);
            StringList linkAppDataList = (StringList) resultMap.get(SELECT_LINK_APPDATA);
            Map linkURLInfo = null;

            for (int i = 0; linkIdList != null && i < linkIdList.size(); i++) {
                linkURLInfo = new HashMap();
                linkURLInfo.put(SELECT_LINK_ID, linkIdList.get(i));
                linkURLInfo.put(SELECT_LINK_URI, linkUrlList.get(i));
                linkURLInfo.put(SELECT_LINK_SERVICE, linkServiceList.get(i));
                if (linkAppDataList != null) {
                    linkURLInfo.put(SELECT_LINK_APPDATA, linkAppDataList.get(i));
                }
                urlList.add(linkURLInfo);
            }

        } catch (Exception e) {
            String msgDisplayed = e.getMessage();
            if (msgDisplayed.equals("Check trigger blocked event")) {
                msgDisplayed = WorkspaceMdlUtil.parseMQLNotice(context);
            }
            throw new FrameworkException(msgDisplayed);
        }
        return urlList;
    }

}
