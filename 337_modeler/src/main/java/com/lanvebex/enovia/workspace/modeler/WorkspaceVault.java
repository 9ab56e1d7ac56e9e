/*
 * Manages folder objects in the platform database. It creates folders under a holder or a parent
 * folder, clones whole folder trees with or without their content, moves, links and copies folders
 * and content, and grants or revokes ownership-based access. Many entry points that change data
 * open a transaction with ContextUtil, commit at the end, and on any exception abort and rethrow
 * as FrameworkException. Tree work expands relationships (workspace vaults, sub vaults, linked
 * folders) into a flat MapList whose rows carry a level key. The tree is rebuilt by keeping, per
 * level, the copy made last, so each row finds its new parent at level minus one. Instance fields
 * carry state between calls: _contentRelationship picks the relationship that content operations
 * use, and titleForClone with useTitleForCloneAsPrefix carries a clone title into
 * cloneStructureForId and its recursion.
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
import com.calnera.apps.domain.DomainConstants;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringList;

/**
 * WorkspaceVault class which extends the DomainObject class. The Workspace
 * Vault object is used to hold a collection of objects of vaulted objects,
 * documents, and/or vaulted documents. Workspace Vault objects can be placed
 * within each other to create sub workspace vaults. This implementation extends
 * the API of WorkspaceVault to include the ability to check access of an object,
 * set user permissions on an object, and determine subscribable events.
 */
public class WorkspaceVault extends DomainObject implements Subscribable, DocumentHolder, RouteHolder, MessageHolder {
    static int counter = 0;

    /** Serial number for serialization. */
    private static final long serialVersionUID = 1L;

    /**
     * Relationship that getItems, addContent and the relationship getters work with; it starts as
     * vaulted objects and changes only through setContentRelationshipType. Clone code sets it on
     * the target folder before each copied content item, and cloneTemplateFolderBookmarks switches
     * it to link URL, so an instance keeps whatever value the last such call left.
     */
    private String _contentRelationship = RELATIONSHIP_VAULTED_OBJECTS;

    /** Constant value for subscribable event. */
    public static final String EVENT_CONTENT_ADDED = "Content Added";

    /** Constant value for subscribable event. */
    public static final String EVENT_CONTENT_REMOVED = "Content Removed";

    /** Constant value for subscribable event. */
    public static final String EVENT_FOLDER_CREATED = "Folder Created";

    /** Constant value for subscribable event. */
    public static final String EVENT_FOLDER_DELETED = "Folder Deleted";

    /**
     * Together with the four events above, these make up the six names getSubscribableEvents
     * returns, in that order.
     */
    public static final String EVENT_ROUTE_STARTED = "Route Started";
    public static final String EVENT_ROUTE_COMPLETED = "Route Completed";

    /**
     * Access-type value marking a folder that keeps its own ownership list. Creation, cloning and
     * moving add or reset ownership only on folders with this value, and setUserPermissions
     * spreads a grant only to descendants whose access type differs from it.
     */
    public static final String ATTRIBUTE_ACCESSTYPE_SPECIFIC = "Specific";
    /**
     * Access-type value written on a copy made by cloneStructureForId when no parent folder is
     * given, in place of the copied source value.
     */
    private static final String ATTRIBUTE_ACCESSTYPE_INHERITED = "Inherited";

    // relationships are declared in super
    public static final String SELECT_GLOBAL_READ = getAttributeSelect(ATTRIBUTE_GLOBAL_READ);
    /**
     * Attribute select for the folder's access type; clone, move and permission code read it and
     * compare it with the Specific and Inherited values.
     */
    public static final String SELECT_ACCESS_TYPE = getAttributeSelect(ATTRIBUTE_ACCESS_TYPE);
    /**
     * Content selects over the vaulted-objects relationship. A select through from[...] yields one
     * value per connection, so rows can hold either a single String or a list. The clone code
     * handles both forms and pairs the id, relationship-name, hasfile and version-flag values
     * index by index.
     */
    public static final String SELECT_CONTENT_ID = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.id";
    protected static final String SELECT_CONTENT_RELTYPE = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].name";
    protected static final String SELECT_CONTENT_HASFILE = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.format.hasfile";

    /**
     * The same three content selects, built over the second-revision vaulted-objects relationship.
     */
    public static final String SELECT_CONTENT_ID2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].to.id";
    protected static final String SELECT_CONTENT_RELTYPE2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].name";
    protected static final String SELECT_CONTENT_HASFILE2 = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].to.format.hasfile";

    /**
     * Existence and navigation selects: from[...] or to[...] with no further path asks whether
     * such a connection exists, while the .from.id and .to.id forms return the object at the far
     * end.
     */
    public static final String SELECT_HAS_CONTENT = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "]";
    public static final String SELECT_HAS_PARENT_VAULT = "to[" + RELATIONSHIP_SUB_VAULTS + "]";
    public static final String SELECT_HAS_SUB_VAULTS = "from[" + RELATIONSHIP_SUB_VAULTS + "]";
    public static final String SELECT_PARENT_VAULT_ID = "to[" + RELATIONSHIP_SUB_VAULTS + "].from.id";
    /**
     * Holder selects follow the incoming workspace-vaults connection. getWorkspaceVaultParentId
     * tries the holder id first and falls back to the parent-vault id, so a top-level folder
     * reports its holder and a sub folder its parent folder.
     */
    public static final String SELECT_VAULT_HOLDER_ID = "to[" + RELATIONSHIP_WORKSPACE_VAULTS + "].from.id";
    public static final String SELECT_VAULT_HOLDER_TYPE = "to[" + RELATIONSHIP_WORKSPACE_VAULTS + "].from.type";
    public static final String SELECT_HOLDER_ID2 = "to[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].from.id";
    public static final String SELECT_HOLDER_GRANTEE2 = "to[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].from.grantee";
    /**
     * Version-object flags for content, one per connection; the clone routines use the
     * vaulted-objects variant together with the hasfile flag to decide which content items are
     * copied.
     */
    public static final String SELECT_IS_VERSION_OBJECT = "from[" + RELATIONSHIP_VAULTED_OBJECTS_REV2 + "].to." + CommonDocument.SELECT_IS_VERSION_OBJECT;
    public static final String SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to."
            + CommonDocument.SELECT_IS_VERSION_OBJECT;
    /**
     * Ids of direct sub folders and of directly vaulted content; cloneStructureForId reads both on
     * the source and recurses into each sub-folder id.
     */
    public static final String SELECT_SUB_VAULTS_IDS = "from[" + RELATIONSHIP_SUB_VAULTS + "].to.id";
    public static final String SELECT_VAULTED_OBJECT_IDS = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.id";
    public static final String PARENT_WORKSPACE_ID = "to[" + RELATIONSHIP_PROJECT_VAULTS + "].from.id";

    /**
     * Ids of the incoming sub-vault and project-vault connections themselves, not of the far
     * object. moveFolders and cloneStructureForId read them to find the parent connection to
     * disconnect, trying the sub-vault form first.
     */
    public static final String SELECT_PARENT_VAULT_RELATIONSHIP_ID = "to[" + RELATIONSHIP_SUB_VAULTS + "].id";
    public static final String PARENT_WORKSPACE_RELATIONSHIP_ID = "to[" + RELATIONSHIP_PROJECT_VAULTS + "].id";

    public static final String SELECT_ATTRIBUTE_FOLDER_TITLE = "attribute[" + ATTRIBUTE_TITLE + "]";

    /**
     * Ids of URL objects linked from a folder; the clone routines read them per row and hand them
     * to cloneTemplateFolderBookmarks, which copies each URL object under the new folder.
     */
    static final String SELECT_LINK_URLS = "from[" + RELATIONSHIP_LINK_URL + "].to.id";
    /**
     * Resolved once, when the class is initialised, through the schema-property lookup that takes
     * no context.
     */
    static final String ATTRIBUTE_PROJECT_ROLE_VAULT_ACCESS = PropertyUtil.getSchemaProperty("attribute_ProjectRoleVaultAccess");
    /** State values at which Workspace Vault is considered Active. */
    public static final String STATE_WORKSPACE_ACTIVE = "Active";

    /**
     * Translates the generic state keys passed as the state argument of checkAllowChangeConnection
     * into symbolic state names of the project policy, which are then resolved to real state
     * names. The instance wrapper always passes FROZEN, so a project-policy folder is checked
     * against the state that state_Review resolves to. A key not listed here maps to null.
     */
    static final Map<String, String> stateMapping = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;
        {
            put("PRIVATE", "state_Create");
            put("INWORK", "state_Active");
            put("FROZEN", "state_Review");
            put("RELEASED", "state_Complete");
            put("OBSOLETE", "state_Archive");
        }
    };

    /**
     * Default empty constructor.
     */
    public WorkspaceVault() {
        // does nothing
    }

    /**
     * Constructor with id.
     *
     * @param objectId -
     *            String containing an id.
     * @throws Exception -
     *             if the operation fails.
     */
    public WorkspaceVault(String objectId) throws Exception {
        super(objectId);
    }

    /**
     * Constructor with BusinessObject.
     *
     * @param object -
     *            BusinessObject with reference.
     * @throws Exception -
     *             if the operation fails.
     */
    public WorkspaceVault(BusinessObject object) throws Exception {
        super(object);
    }

    /**
     * Clones this folder as a top-level folder of the holder. The holder is cast to DomainObject,
     * so an implementation that is not one fails with ClassCastException before any transaction
     * starts.
     */
    public WorkspaceVault clone(Context context, String title, VaultHolder holder) throws FrameworkException {
        return clone(context, title, (DomainObject) holder, RELATIONSHIP_WORKSPACE_VAULTS);
    }

    /**
     * Clones this folder as a sub folder of the given folder, connected through the sub-vaults
     * relationship.
     */
    public WorkspaceVault clone(Context context, String title, WorkspaceVault vault) throws FrameworkException {
        return clone(context, title, vault, RELATIONSHIP_SUB_VAULTS);
    }

    /**
     * Shared body of both clone overloads. The new folder and its whole copied structure are built
     * in one transaction, so any failure, including one inside cloneStructure, aborts everything
     * and surfaces as FrameworkException.
     */
    protected WorkspaceVault clone(Context context, String title, DomainObject object, String relationship) throws FrameworkException {
        try {
            ContextUtil.startTransaction(context, true);
            // The parent is opened only to read its vault, which becomes the clone's vault; it is
            // closed again after the structure copy.
            object.openObject(context);
            String vault = object.getVault();
            String title2 = title;
            // Copies this folder's object under a generated name (type abbreviation, underscore,
            // ten digits), with a null revision, into the parent's vault.
            BusinessObject bus = cloneObject(context, createBookmarkAutoName(context, getTypeName(context)), null, vault);
            WorkspaceVault clone = new WorkspaceVault(bus);
            Map map = new HashMap();
            map.put(ATTRIBUTE_TITLE, title2);
            // The clone's folder path is the parent's path followed by the parent's physical id: a
            // parent with path P1|P2 and physical id P3 gives the clone P1|P2|P3.
            map.put(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"), clone.getFolderPath(context, object));
            clone.setAttributeValues(context, map);
            // Connects the clone to the parent through the relationship chosen by the calling
            // overload.
            clone.setRelatedObject(context, relationship, false, object.getObjectId());
            // Copies this folder's sub-folder tree and content below the clone. Passing null makes
            // cloneStructure create its own id-to-copy map, which is not returned here.
            cloneStructure(context, this, clone, null, false);
            object.closeObject(context, true);
            ContextUtil.commitTransaction(context);
            return clone;
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    // Variable to check whether the bookmark title should be prefixed with
    // anything
    private String titleForClone = "";
    /**
     * Title state read by cloneStructureForId. An empty titleForClone keeps the copied title;
     * otherwise the flag chooses between prefixing (titleForClone, a hyphen, then the source
     * title) and replacing. Recursion hands only titleForClone to each sub-folder instance, whose
     * flag keeps its default of true, so sub folders are always prefixed.
     */
    private boolean useTitleForCloneAsPrefix = true;

    /**
     * Clone WorkspaceVault.
     *
     * @param context -
     *            matrix context object for this connection.
     * @param titleForClone -
     *            string containing title of cloned object.
     * @param useTitle -
     *            whether the given title replaces the title instead of
     *            prefixing it.
     * @param object -
     *            the parent to create the clone in.
     * @param connectContent -
     *            boolean to check whether content should be connected to the
     *            clone.
     * @param grantAccess -
     *            passed on to the structure clone.
     * @return Map which contains the id and name of the clone.
     * @throws Exception -
     *             if the operation fails.
     */
    public Map<String, Object> clone(Context context, String titleForClone, boolean useTitle, DomainObject object, boolean connectContent, boolean grantAccess)
            throws Exception {
        // useTitle makes the given title replace the source title. Otherwise a non-null title
        // becomes a prefix, and a null title leaves the fields as an earlier call set them. With
        // title Copy and source title Specs, the copy is titled Copy in the first case and
        // Copy-Specs in the second.
        if (useTitle) {
            this.titleForClone = titleForClone;
            this.useTitleForCloneAsPrefix = false;
        } else if (titleForClone != null) {
            this.titleForClone = titleForClone;
            this.useTitleForCloneAsPrefix = true;
        }
        // The parent is wrapped through the BusinessObject constructor; the returned map carries
        // the copy's id and generated name.
        return cloneStructureForId(context, new WorkspaceVault(object), connectContent, grantAccess);
    }

    /**
     * Clones the folder structure below the workspace together with its
     * content onto the bookmark.
     *
     * @param context -
     *            matrix context object for this connection.
     * @param workspace -
     *            the source object.
     * @param bookmark -
     *            the target object.
     * @param relationshipNames -
     *            Map receiving the cloned objects by source id.
     * @param connectContent -
     *            not used.
     * @throws Exception -
     *             if the operation fails.
     */
    public static void cloneStructure(Context context, DomainObject workspace, DomainObject bookmark, Map<String, Object> relationshipNames, boolean connectContent)
            throws Exception {
        // Row selects: identity, policy and description, the parallel content lists (id,
        // relationship name, hasfile, version flag), linked URL ids and the folder title.
        StringList selectables = new StringList(11);
        selectables.add(DomainConstants.SELECT_ID);
        selectables.add(DomainConstants.SELECT_TYPE);
        selectables.add(DomainConstants.SELECT_NAME);
        selectables.add(DomainConstants.SELECT_POLICY);
        selectables.add(DomainConstants.SELECT_DESCRIPTION);
        selectables.add(SELECT_CONTENT_ID);
        selectables.add(SELECT_CONTENT_RELTYPE);
        selectables.add(SELECT_CONTENT_HASFILE);
        selectables.add(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
        selectables.add(SELECT_LINK_URLS);
        selectables.add(SELECT_ATTRIBUTE_FOLDER_TITLE);

        // The controlled-folder type plus every type derived from it, read by a database command
        // that dumps the derivatives separated by |. Copies of these types keep their first state;
        // every other copied folder is promoted once.
        StringList derivedTypeList = FrameworkUtil.split(
                MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true, new String[] { TYPE_CONTROLLED_FOLDER, "derivative", "|" }), "|");
        derivedTypeList.add(TYPE_CONTROLLED_FOLDER);

        // Expands every level below the source through workspace vaults, sub vaults and linked
        // folders. Only workspace and workspace-vault objects at their last revision are kept.
        // Each row carries level and relationship keys, which the loop below uses to rebuild the
        // tree.
        MapList data = getLatestWorkSpaceVaults(context, workspace, selectables, 0);
        Map info = new HashMap();
        BusinessObjectWithSelect busObject = null;
        StringList objectSelects = selectables;
        // The source itself is read separately with a query on its id. getSelectDataList returns
        // the multi-valued selects as StringList even for a single value, so row 0 holds lists
        // where expansion rows may hold plain strings.
        StringList eIds = new StringList(workspace.getObjectId());
        QueryParams params = QueryParams.getParams().setIds(eIds).setSelectStatements(objectSelects);
        QueryIterator queryItr = params.exec(context);
        try {
            // The query targets a single id, so this loop fills the info map at most once.
            while (queryItr.hasNext()) {
                busObject = (BusinessObjectWithSelect) queryItr.next();
                String ID = busObject.getSelectData(DomainConstants.SELECT_ID);
                String NAME = busObject.getSelectData(DomainConstants.SELECT_NAME);
                String TYPE = busObject.getSelectData(DomainConstants.SELECT_TYPE);
                String POLICY = busObject.getSelectData(DomainConstants.SELECT_POLICY);
                String DESC = busObject.getSelectData(DomainConstants.SELECT_DESCRIPTION);
                String TITLE = busObject.getSelectData(SELECT_ATTRIBUTE_FOLDER_TITLE);
                String accessType = busObject.getSelectData(SELECT_ACCESS_TYPE);
                StringList CONTENT = busObject.getSelectDataList(SELECT_CONTENT_ID);
                StringList RELTYPE = busObject.getSelectDataList(SELECT_CONTENT_RELTYPE);
                StringList HASFILE = busObject.getSelectDataList(SELECT_CONTENT_HASFILE);
                StringList IS_VERSION_OBJECT = busObject.getSelectDataList(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
                StringList url = busObject.getSelectDataList(SELECT_LINK_URLS);
                info.put(DomainConstants.SELECT_ID, ID);
                info.put(DomainConstants.SELECT_NAME, NAME);
                info.put(DomainConstants.SELECT_TYPE, TYPE);
                info.put(DomainConstants.SELECT_POLICY, POLICY);
                info.put(DomainConstants.SELECT_DESCRIPTION, DESC);
                info.put(SELECT_ATTRIBUTE_FOLDER_TITLE, TITLE);
                info.put(SELECT_ACCESS_TYPE, accessType);
                info.put(SELECT_ACCESS_TYPE, accessType);
                info.put(SELECT_CONTENT_ID, CONTENT);
                info.put(SELECT_CONTENT_RELTYPE, RELTYPE);
                info.put(SELECT_CONTENT_HASFILE, HASFILE);
                info.put(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT, IS_VERSION_OBJECT);
                info.put(SELECT_LINK_URLS, url);
            }
        } finally {
            queryItr.close();
        }
        // Putting the source row first makes the loop handle the source's own content and URLs,
        // through the bookmark itself, before any descendant. This row has no level key and takes
        // the branch that matches the source id.
        data.add(0, info);

        DebugUtil.debug("Data is " + data);

        // Maps each level to the copy created most recently at that level, starting with the
        // target bookmark at level 0. A row at level N takes the entry under N-1 as its parent.
        // With rows F1 (1), F1a (2), F2 (1), F2a (2) in that order, F1a is attached to the copy of
        // F1 and F2a to the copy of F2.
        Map<String, DomainObject> map = new HashMap<String, DomainObject>(1);
        map.put("0", bookmark);
        if (relationshipNames == null) {
            relationshipNames = new HashMap<String, Object>();
        }
        // One document handle is reused for every content item by resetting its id, and
        // relationshipNames is handed to every document clone.
        CommonDocument doc = (CommonDocument) DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);
        for (Iterator itrTableRows = data.iterator(); itrTableRows.hasNext();) {
            Map rowMap = (Map) itrTableRows.next();
            DomainObject newChild = null;
            String id = (String) rowMap.get("id");
            // Rows the expansion could not read carry this marker instead of an id and are
            // skipped.
            if (id.equalsIgnoreCase("#DENIED!")) {
                // access denied
                continue;
            }
            WorkspaceVault newClonedObject = null;
            // Every row other than the source becomes a new folder; the source row reuses the
            // target bookmark, so its content is attached there.
            if (!id.equals(workspace.getObjectId())) {
                String level = (String) rowMap.get("level");
                String relationship = (String) rowMap.get("relationship");
                // The level arrives as text; a row at level 3 looks up its parent under key 2.
                DomainObject parent = map.get(String.valueOf(Integer.parseInt(level) - 1));
                String type = (String) rowMap.get("type");
                WorkspaceVault objVault = new WorkspaceVault();
                objVault.setId(id);
                objVault.clear();
                // The copy is named from the row type's abbreviation and placed in the vault of
                // its new parent.
                BusinessObject bus = objVault.cloneObject(context, objVault.createBookmarkAutoName(context, type), null, parent.getVault());
                newClonedObject = new WorkspaceVault(bus);
                Map attMap = new HashMap();
                // Count restarts at 0, the current user becomes originator, and the folder path is
                // rebuilt from the new parent rather than copied from the source.
                attMap.put(ATTRIBUTE_COUNT, "0");
                attMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                attMap.put(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"), newClonedObject.getFolderPath(context, parent));
                newClonedObject.setAttributeValues(context, attMap);
                try {
                    // The connection to the new parent is made under a pushed context, which the
                    // finally block pops again even when the connect fails.
                    ContextUtil.pushContext(context);
                    newClonedObject.setRelatedObject(context, relationship, false, parent.getObjectId());
                } finally {
                    ContextUtil.popContext(context);
                }
                // Folders outside the controlled-folder family are promoted one state after they
                // are connected.
                if (!derivedTypeList.contains(type)) {
                    newClonedObject.promote(context);
                }
                // The copy is recorded under its source id, and as the latest folder of its level,
                // so later deeper rows attach to it.
                relationshipNames.put(id, newClonedObject);
                map.put(level, newClonedObject);
            } else {
                newClonedObject = new WorkspaceVault(bookmark);
            }
            // The URL select may be missing, a single String or a StringList; both present forms
            // are flattened into one list, and a missing value leaves the list empty.
            Object linkUrlIds = rowMap.get(SELECT_LINK_URLS);
            List<String> urlIdList = new StringList();
            if (linkUrlIds instanceof String) {
                urlIdList.add((String) linkUrlIds);
            } else if (linkUrlIds instanceof StringList) {
                urlIdList.addAll((StringList) linkUrlIds);
            }

            // Only folders of the workspace-vault kind get URL copies. That call also switches the
            // copy's content relationship to link URL, which the document loop below sets again
            // per item before cloning.
            if (newClonedObject.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
                cloneTemplateFolderBookmarks(context, urlIdList, newClonedObject);
            }
            // Content is copied only when the row has content ids. The single-String and list
            // forms become four parallel lists: ids, hasfile flags, relationship names and version
            // flags. In the hasfile list a value of TRUE stays TRUE, a non-String value counts as
            // TRUE, and any other string becomes FALSE.
            Object ids = rowMap.get(SELECT_CONTENT_ID);
            if (ids != null) {
                DebugUtil.debug("Cloning Folder Content...");
                List<String> idList = new ArrayList<String>(1);
                List<String> hasFileList = new ArrayList<String>(1);
                List<String> relTypeList = new ArrayList<String>(1);
                List<String> isVersionFoldercontentList = new ArrayList<String>(1);
                if (ids != null) {
                    if (ids instanceof String) {
                        idList.add((String) ids);
                        Object hasFiles = rowMap.get(SELECT_CONTENT_HASFILE);
                        if (hasFiles instanceof String) {
                            if ("TRUE".equals(hasFiles)) {
                                hasFileList.add("TRUE");

                            } else {
                                hasFileList.add("FALSE");
                            }

                        } else {
                            hasFileList.add("TRUE");
                        }

                        relTypeList.add((String) rowMap.get(SELECT_CONTENT_RELTYPE));
                        isVersionFoldercontentList.add((String) rowMap.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));

                    } else {
                        idList.addAll((Collection) ids);
                        for (Object hasFiles : (Collection) rowMap.get(SELECT_CONTENT_HASFILE)) {
                            if (hasFiles instanceof String) {
                                if ("TRUE".equals(hasFiles)) {
                                    hasFileList.add("TRUE");
                                } else {
                                    hasFileList.add("FALSE");
                                }
                            } else {
                                hasFileList.add("TRUE");
                            }

                        }
                        relTypeList.addAll((Collection) rowMap.get(SELECT_CONTENT_RELTYPE));
                        isVersionFoldercontentList.addAll((Collection) rowMap.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));
                    }
                }

                DomainObject contentChild = null;
                DomainObject contentObject = new DomainObject();
                int contentChildType = 0;
                // Schema name that each content id is tested against with isKindOf; only objects
                // of that kind are cloned.
                String documentPolicy = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
                // Every document copy is handed to the current user as owner.
                String owner = context.getUser();
                for (int idCounter = 0; idCounter < idList.size(); idCounter++) {
                    String contentId = idList.get(idCounter);
                    contentChild = DomainObject.newInstance(context);
                    // contentObject and doc are both pointed at the current id: contentObject
                    // answers the kind test and doc is the object actually cloned.
                    contentObject.setId(contentId);
                    boolean flag = contentObject.isKindOf(context, documentPolicy);
                    String hasfile = hasFileList.get(idCounter);
                    String isVersionfoldercontent = isVersionFoldercontentList.get(idCounter);
                    doc.setId(contentId);
                    // An item is skipped when it has no file and its version flag is anything but
                    // FALSE. Hasfile TRUE goes on to the next check, hasfile FALSE with flag FALSE
                    // goes on as well, and hasfile FALSE with flag TRUE is skipped.
                    if (!"TRUE".equalsIgnoreCase(hasfile) && !"FALSE".equalsIgnoreCase(isVersionfoldercontent)) {
                        // skip;
                    } else {
                    // Among several connected revisions of one document, only the newest is copied
                    // (see isLastConnectedRevision). The folder's content relationship is set to
                    // the source connection's relationship first, so the copy is connected the
                    // same way.
                    if (isLastConnectedRevision(context, doc, idList) && flag) {
                        newClonedObject.setContentRelationshipType(relTypeList.get(idCounter));
                            contentChild = null;
                            contentChild = doc.clone(context, newClonedObject, relationshipNames);
                            // Ownership passes to the current user on the copy and, through
                            // changeOwnersOfDocument, on its active versions.
                            contentChild.setOwner(context, owner);
                            new WorkspaceVault().changeOwnersOfDocument(context, owner, contentChild);
                        }
                    }
                }
            }

        }

    }

    /**
     * Follows outgoing Active Version connections one level from the given document, restricted to
     * the DOCUMENTS type, and sets the owner of each object found. The document itself is not
     * changed here.
     */
    private void changeOwnersOfDocument(Context context, String owner, DomainObject doc) throws FrameworkException {

        DomainObject v= null;
        String prop = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
        String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
        StringList listOfSelects = new StringList(1);
        listOfSelects.add("id");
        for (Iterator iterator = doc.getRelatedObjects(context, relPattern, prop, listOfSelects, null, false, true, (short) 1, null, null, 0, null, null, null).iterator(); iterator.hasNext();) {
            // Each row's id is loaded through newInstance and cast to CommonDocument, so a related
            // object whose instance class is not a CommonDocument raises ClassCastException.
            v = (CommonDocument) DomainObject.newInstance(context, (String) ((Map) iterator.next()).get("id"));
            v.setOwner(context, owner);
        }
    }

    /**
     * Relationship that create uses to connect the new folder to its holder. It starts as
     * workspace vaults and is overwritten by the protected create whenever that is given a
     * non-empty relationship; the new value stays on the instance for later calls.
     */
    public String BOOKMARK_RELATIONSHIP = RELATIONSHIP_WORKSPACE_VAULTS;
    /**
     * Never reassigned in this class, so creation grants the creator Add Remove whenever the other
     * conditions in create and createSubVault hold.
     */
    private boolean ADDOWNERSHIP = true;

    /**
     * Creates a Workspace Vault object that is connected to either a Group or
     * Person Object.
     *
     * @param context -
     *            the eMatrix <code>Context</code> object.
     * @param name -
     *            the name of this Workspace Vault object.
     * @param description -
     *            passed on as the policy of the new object.
     * @param group_or_person -
     *            the Group or Person to connect workspace vault to
     * @throws FrameworkException -
     *             if operation fails
     */
    public void create(Context context, String name, String description, VaultHolder group_or_person) throws FrameworkException {
        try {
            // MatrixException is passed on to callers as FrameworkException.
            create(context, TYPE_WORKSPACE_VAULT, name, description, group_or_person, null, null);

        } catch (MatrixException exp) {
            throw new FrameworkException(exp);
        }
    }

    /**
     * The holder must be a DomainObject at runtime; the relationship is fixed to workspace vaults,
     * and MatrixException is rewrapped as FrameworkException.
     */
    public void create(Context context, String type, String name, String description, VaultHolder group_or_person, Map<Object, Object> attributeMap,
            String connectDescription) throws FrameworkException {
        try {
            create(context, type, name, description, (DomainObject) group_or_person, RELATIONSHIP_WORKSPACE_VAULTS, attributeMap, connectDescription);
        } catch (MatrixException exp) {
            throw new FrameworkException(exp);
        }
    }

    /**
     * Records the relationship on the instance before delegating, so the full create connects
     * through it. Promotion is off here, although the full create may still promote a
     * project-policy folder through the BookmarkCreateInWork expression.
     */
    protected void create(Context context, String type, String name, String description, DomainObject obj, String relationship,
            Map<Object, Object> attributeMap, String connectDescription) throws MatrixException {
        if (UIUtil.isNotNullAndNotEmpty(relationship)) {
            this.BOOKMARK_RELATIONSHIP = relationship;
        }
        create(context, type, name, description, obj, attributeMap, connectDescription, false);
    }

    /**
     * Creates a Workspace Vault object for any DomainObject. If no name is
     * provided, a name is generated.
     *
     * @param context -
     *            the eMatrix <code>Context</code> object.
     * @param name -
     *            the name of this Workspace Vault object.
     * @param obj -
     *            the DomainObject to connect workspace vault to.
     * @throws MatrixException -
     *             if the operation fails.
     */
    public void create(Context context, String name, String description, DomainObject obj, Map<Object, Object> attributeMap, String connectDescription,
            boolean promote) throws MatrixException {
        // Same as the full create, with the workspace-vault type.
        create(context, TYPE_WORKSPACE_VAULT, name, description, obj, attributeMap, connectDescription, promote);
    }

    /**
     * Full create: validates the name, creates the object, sets originator and title, connects the
     * holder, grants the creator and promotes. All of this runs in one transaction that is aborted
     * and rethrown as FrameworkException on any failure.
     */
    public void create(Context context, String type, String name, String policy, DomainObject obj, Map<Object, Object> attributeMap, String connectDescription,
            boolean promote) throws MatrixException {
        // The transaction starts before the try block, so a failure to start it is thrown as is,
        // without an abort.
        ContextUtil.startTransaction(context, true);
        try {
            String objType = type;
            String objName = name;
            String objDesc = "";
            String objTitle = name;
            // An empty type falls back to workspace vault; an empty name is generated from the
            // type's abbreviation and also serves as the title.
            if (UIUtil.isNullOrEmpty(objType)) {
                objType = TYPE_WORKSPACE_VAULT;
            }
            if (UIUtil.isNullOrEmpty(objName)) {
                objName = createBookmarkAutoName(context, objType);
                objTitle = objName;
            } else {
                objTitle = objName;
                // With a given name, the holder's direct folders over workspace vaults or sub
                // vaults are checked for an exact name match. A match throws the localized
                // AlreadyExists message, and the catch below turns that into an abort.
                String relPattern = RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
                MapList vaultItems = obj.getRelatedObjects(context, relPattern, SYMB_WILD, new StringList(SELECT_NAME), EMPTY_STRINGLIST, false, true, (short) 1, null,
                        null, 0);
                if (containsValue(vaultItems, SELECT_NAME, objName)) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.Workspace.AlreadyExists"));
                }
            }
            // Creates the object under the given policy with a null revision and a null vault.
            createObject(context, objType, objName, null, policy, null);
            // A null attribute map is replaced. A map passed by the caller is modified in place,
            // gaining the originator and, when missing or empty, the title.
            if (attributeMap == null) {
                attributeMap = new HashMap<Object, Object>(2);
            }
            attributeMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            if (attributeMap.get(ATTRIBUTE_TITLE) == null || ((String) attributeMap.get(ATTRIBUTE_TITLE)).isEmpty()) {
                attributeMap.put(ATTRIBUTE_TITLE, objTitle);
            }
            setAttributeValues(context, attributeMap);

            // now setup ownership
            if (obj != null) {
                // Connects the holder (from end) to the new folder (to end) through
                // BOOKMARK_RELATIONSHIP; without a holder the folder stays unconnected.
                DomainRelationship.connect(context, obj, BOOKMARK_RELATIONSHIP, this);
            }
            // grant ownership if workspace
            if (ADDOWNERSHIP) {
                // Grants the creator Add Remove on this folder and on its non-Specific
                // descendants. setUserPermissions acts on a name only when name_PRJ is a listed
                // role or the name has the form domain.user; any other name is ignored.
                Map<String, String> ownershipmap = new HashMap<String, String>(1);
                ownershipmap.put(context.getUser(), "Add Remove");
                setUserPermissions(context, ownershipmap);

            }
            // connectDescription, not the description argument, becomes the object description.
            if (connectDescription != null) {
                setDescription(context, connectDescription);
            }
            // An explicit promote wins. Otherwise a project-policy folder is promoted once when
            // the server expression BookmarkCreateInWork prints true, compared case-insensitively.
            // The same check recurs in createSubVault, cloneFolderStructure, cloneFolders and
            // cloneStructureForId.
            if (promote) {
                promote(context);
            } else if (policy.equals(POLICY_PROJECT)) {
                String command = "print expression $1 select $2 dump $3";
                String result = "";
                String arguments[] = new String[3];
                arguments[0] = "BookmarkCreateInWork";
                arguments[1] = "value";
                arguments[2] = "|";
                result = MqlUtil.mqlCommand(context, command, arguments);
                if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")) {
                    promote(context);
                }
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Prefers connectDescription over description for the object description, and uses the
     * workspace-vault type.
     */
    public WorkspaceVault createSubVault(Context context, String name, String description, Map<Object, Object> attributeMap, String policy, String connectDescription,
            boolean promote) throws FrameworkException {
        return createSubVault(context, TYPE_WORKSPACE_VAULT, name, policy, attributeMap, connectDescription != null ? connectDescription : description, promote);
    }

    /**
     * Creates a direct sub folder of this folder in this folder's vault. Unlike create, it opens
     * no transaction of its own, so it runs in whatever transaction the caller holds.
     */
    public WorkspaceVault createSubVault(Context context, String type, String name, String policy, Map<Object, Object> attributeMap, String description, boolean promote)
            throws FrameworkException {
        String vault = getInfo(context, DomainConstants.SELECT_VAULT);
        String objType = type;
        String objName = name;
        String objDesc = "";
        String objTitle = name;
        if (UIUtil.isNullOrEmpty(objType)) {
            objType = TYPE_WORKSPACE_VAULT;
        }
        if (UIUtil.isNullOrEmpty(objName)) {
            objName = createBookmarkAutoName(context, objType);
            objTitle = objName;
        } else {
            objTitle = objName;
            // Name uniqueness is checked only among this folder's direct sub folders.
            String relPattern = RELATIONSHIP_SUB_VAULTS;
            MapList vaultItems = getRelatedObjects(context, relPattern, SYMB_WILD, new StringList(SELECT_NAME), EMPTY_STRINGLIST, false, true, (short) 1, null, null, 0);
            if (containsValue(vaultItems, SELECT_NAME, objName)) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.Workspace.AlreadyExists"));
            }
        }
        // A fresh instance is created, so this folder's content-relationship and title fields do
        // not carry over to the new sub folder.
        WorkspaceVault objVault = new WorkspaceVault();
        objVault.createObject(context, objType, objName, null, policy, vault);
        if (attributeMap == null) {
            attributeMap = new HashMap<Object, Object>();
        }
        if (attributeMap.get(ATTRIBUTE_TITLE) == null || ((String) attributeMap.get(ATTRIBUTE_TITLE)).isEmpty()) {
            attributeMap.put(ATTRIBUTE_TITLE, objTitle);
        }
        objVault.setAttributeValues(context, attributeMap);
        if (description != null) {
            objVault.setDescription(context, description);
        }
        // connect sub vault to workspace vault
        DomainRelationship.connect(context, this, RELATIONSHIP_SUB_VAULTS, objVault);
        // grant ownership if workspace
        String ownerAccess = (String) objVault.getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);
        // The access type is read back after creation, so it reflects the attribute map or the
        // type's default; only a Specific sub folder gets the creator grant.
        if (ADDOWNERSHIP && ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(ownerAccess)) {
            Map<String, String> ownershipmap = new HashMap<String, String>(1);
            ownershipmap.put(context.getUser(), "Add Remove");
            objVault.setUserPermissions(context, ownershipmap);

        }
        // Promotion errors are printed and not rethrown, so the sub folder is returned even if it
        // stayed in its first state.
        if (promote) {
            try {
                objVault.promote(context);
            } catch (MatrixException exp) {
                exp.printStackTrace();
            }
        } else if (policy.equals(POLICY_PROJECT)) {
            String command = "print expression $1 select $2 dump $3";
            String result = "";
            String arguments[] = new String[3];
            arguments[0] = "BookmarkCreateInWork";
            arguments[1] = "value";
            arguments[2] = "|";
            result = MqlUtil.mqlCommand(context, command, arguments);

            if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")) {
                try {
                    objVault.promote(context);
                } catch (MatrixException exp) {
                    exp.printStackTrace();
                }
            }
        }
        return objVault;
    }

    /**
     * Builds names of the form abbreviation_digits, e.g. AB_4903817265. The abbreviation is the
     * type's IPML.Abbreviation admin property. While it is empty, the loop asks for the type's
     * parent type, uses that type's abbreviation and moves one level up, falling back to the
     * workspace-vault abbreviation once no parent type is returned.
     */
    private String createBookmarkAutoName(Context context, String type) throws FrameworkException {
        String abbreviation = PropertyUtil.getAdminProperty(context, "type", type, "IPML.Abbreviation");
        String parenttype = type;
        String command = "print $1 $2 select $3 dump";
        while (abbreviation.isEmpty()) {
            String dertype = MqlUtil.mqlCommand(context, command, true, new String[] { "type", parenttype, "derived" });
            if (!dertype.trim().isEmpty()) {
                abbreviation = PropertyUtil.getAdminProperty(context, "type", dertype, "IPML.Abbreviation");
            } else {
                abbreviation = PropertyUtil.getAdminProperty(context, "type", TYPE_WORKSPACE_VAULT, "IPML.Abbreviation");
            }
            parenttype = dertype;
        }

        // take the first ten digits of a random UUID
        String uuid = UUID.randomUUID().toString();
        int i = 0;
        StringBuilder sb = new StringBuilder(10);
        // Collects the first ten decimal digits of the UUID in order, skipping hex letters and
        // hyphens; a UUID starting 3f2a9b1c contributes 3, 2, 9, 1 from that stretch. The loop
        // also stops at the end of the string, so fewer than ten digits are possible.
        for (int i2 = 0; i < 10 && i2 < uuid.length(); i2++) {
            char c = uuid.charAt(i2);
            if (c >= '0' && c <= '9') {
                sb.append(c);
                i++;
            }
        }
        return abbreviation + "_" + sb.toString();
    }

    public String getContentRelationshipType() {
        return this._contentRelationship;
    }

    /**
     * The document relationship is the content relationship, so both change together through
     * setContentRelationshipType.
     */
    public String getDocumentRelationshipType() {
        return getContentRelationshipType();
    }

    /**
     * Retrieve a list of representation about the contents and/or sub vaults
     * attached to this vault.
     *
     * @param context -
     *            matrix context object for this connection.
     * @param selectables -
     *            StringList containing the attributes whose values need to be
     *            retrieved for contents.
     * @param eleSelectables -
     *            StringList containing the attributes whose values need to be
     *            retrieved for relationships.
     * @param typePattern -
     *            where clause used for the objects.
     * @param relPattern -
     *            where clause used for the relationships.
     * @param inclSubVaults -
     *            boolean to check whether vault must be included.
     * @return MapList which contains the details.
     * @throws FrameworkException -
     *             if the operation fails.
     */
    public MapList getItems(Context context, StringList selectables, StringList eleSelectables, String typePattern, String relPattern, boolean inclSubVaults)
            throws FrameworkException {
        // Expands one level outward through the current content relationship, plus sub vaults when
        // asked, with any type. The typePattern and relPattern arguments are passed as the object
        // and relationship where clauses.
        String relationshipPattern = _contentRelationship;
        if (inclSubVaults) {
            relationshipPattern += "," + RELATIONSHIP_SUB_VAULTS;
        }
        return getRelatedObjects(context, relationshipPattern, SYMB_WILD, selectables, eleSelectables, false, true, (short) 1, typePattern, relPattern, 0, null, null,
                null);
    }

    /*
     * (non-Javadoc)
     *
     * @see Subscribable#getSubscribableEvents(matrix.db.Context)
     */
    public StringList getSubscribableEvents() {
        // Builds a new list on each call, so callers may change it; the six names keep this fixed
        // order.
        StringList events = new StringList(6);

        events.add(EVENT_CONTENT_ADDED);
        events.add(EVENT_CONTENT_REMOVED);
        events.add(EVENT_FOLDER_CREATED);
        events.add(EVENT_FOLDER_DELETED);
        events.add(EVENT_ROUTE_STARTED);
        events.add(EVENT_ROUTE_COMPLETED);

        return events;
    }

    /**
     * The context is not needed; the same fixed list is returned.
     */
    public StringList getSubscribableEvents(Context context) {
        return getSubscribableEvents();
    }

    /**
     * A new manager wrapping this folder is built on each call.
     */
    public SubscriptionManager getSubscriptionManager() {
        return new SubscriptionManager(this);
    }

    /**
     * Returns the sub vaults for this vault.
     *
     * @param context -
     *            the Matrix context associated with this request.
     * @param selectables -
     *            StringList containing the attributes whose values need to be
     *            retrieved for contents.
     * @param typePattern -
     *            where clause used for the sub vaults.
     * @param recursionlevel -
     *            how many levels to expand.
     * @return MapList containing the sub vaults. Each map in the list will
     *         contain the selected fields as key-value pairs for a object.
     * @throws FrameworkException -
     *             if the operation fails.
     */
    public MapList getSubVaults(Context context, StringList selectables, String typePattern, int recursionlevel) throws FrameworkException {
        // Follows outgoing sub-vault connections to the given depth; recursionlevel is narrowed to
        // short.
        return getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, SYMB_WILD, selectables, null, false, true, (short) recursionlevel, typePattern, null, 0, null, null,
                null);
    }

    /**
     * Reads the first folder connected to this one by an incoming sub-vault connection. A folder
     * attached only through workspace vaults has none and gets an empty string, not null.
     */
    public String getParentVaultId(Context context) throws FrameworkException {
        StringList sl = new SelectList(1);
        sl.add(SELECT_ID);
        MapList mlList = getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, SYMB_WILD, sl, null, true, false, (short) 1, null, null, 0, null, null, null);
        String ID = "";
        if (!mlList.isEmpty()) {
            ID = (String) ((Map) mlList.get(0)).get(SELECT_ID);
        }
        return ID;
    }

    /**
     * Expands upward through all levels and returns the last entry. When there is no parent, this
     * vault's own info is returned.
     */
    public Map<?, ?> getTopLevelVault(Context context, StringList selects) throws FrameworkException {
        // When the upward expansion from C in a chain A holds B holds C lists B and then A, A is
        // the last entry and is returned.
        MapList mlList = getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, SYMB_WILD, selects, null, true, false, (short) -1, null, null, 0, null, null, null);
        if (mlList.isEmpty()) {
            return getInfo(context, selects);
        }
        return (Map<?, ?>) mlList.get(mlList.size() - 1);

    }

    /**
     * Retrieves the permissions for a specific user on a vault.
     *
     * @param context -
     *            matrix context object for this connection.
     * @return - Map containing user information.
     * @throws RuntimeException
     */
    public Map<String, String> getUserPermissions(Context context, boolean mustIncludeGroupInheritance) throws RuntimeException {
        try {
            // Maps inherited access names to folder rights. An inherited value missing from this
            // table maps to null, whose rank below is -1, so the granted access wins for it.
            Map<String, String> level2Access = new HashMap<String, String>();
            // Prepare lookup table for relevant roles
            level2Access.put("Project Lead", "Add Remove");
            level2Access.put("Project Member", "Read Write");
            level2Access.put("Full", "Add Remove");

            // the only ordered list we have regarding access rights
            List<String> accessRightMatcher = new ArrayList<String>();
            // Rights are ranked by position, weaker first, and when a granted and an inherited
            // right both exist the higher index wins. Granted Read (1) against inherited Project
            // Lead, mapped to Add Remove (5), gives Add Remove.
            accessRightMatcher.add("Basic");
            accessRightMatcher.add("Read");
            accessRightMatcher.add("Read Write");
            accessRightMatcher.add("Add");
            accessRightMatcher.add("Remove");
            accessRightMatcher.add("Add Remove");
            accessRightMatcher.add("Full");

            // getId returns this folder's object id; only rows whose owner id, cut at the first
            // colon, equals it count as direct ownerships.
            String currentUser = getId(context);
            MapList objectOwnerships = DomainAccess.getAccessSummaryList(context, currentUser, true);
            Map dataRow;
            String owner;
            String grantedAccess;
            String inheritedAccess;
            String ownerAlias;

            Map<String, String> userName2Access = new HashMap<String, String>(objectOwnerships.size());

            for (Iterator itrDataRows = objectOwnerships.iterator(); itrDataRows.hasNext();) {
                dataRow = (Map) itrDataRows.next();

                // Rows marked Primary in their comment are left out of the result.
                if ("Primary".equalsIgnoreCase((String) dataRow.get("comment"))) {
                    // carry only one primary ownership now
                    continue;
                }

                owner = (String) dataRow.get("id");
                // Owner ids may carry a colon suffix; x:y is reduced to x before the comparison
                // below.
                StringTokenizer groupIdTokens = new StringTokenizer(owner, ":");
                if (groupIdTokens.hasMoreTokens()) {
                    owner = groupIdTokens.nextToken();
                }
                grantedAccess = (String) dataRow.get("access");
                inheritedAccess = (String) dataRow.get("inheritedAccess");
                ownerAlias = (String) dataRow.get("name");
                // Names containing _PRJ are cut at its first occurrence, so lead_PRJ is reported
                // as lead.
                if (ownerAlias != null && !ownerAlias.isEmpty() && ownerAlias.contains("_PRJ")) {
                    ownerAlias = ownerAlias.split("_PRJ")[0];
                }

                // With inheritance requested, a row that has inherited access is reported with the
                // stronger of its two rights; other rows count only when they are direct
                // ownerships. A later row for the same name overwrites an earlier one.
                if (mustIncludeGroupInheritance && UIUtil.isNotNullAndNotEmpty(inheritedAccess)) {
                    String mappedRightForInheritance = (String) level2Access.get(inheritedAccess);
                    userName2Access.put(ownerAlias, accessRightMatcher.indexOf(grantedAccess) >= accessRightMatcher.indexOf(mappedRightForInheritance) ? grantedAccess
                            : mappedRightForInheritance);
                } else if (currentUser.equals(owner)) {
                    // determining specifc ownerships is like retrieving direct
                    // ownerships only
                    userName2Access.put(ownerAlias, grantedAccess);
                }
            }
            return userName2Access;

        } catch (Exception e) {
            // Any failure, checked or not, reaches the caller as a RuntimeException wrapping the
            // cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * The VaultHolder is cast to DomainObject; the protected overload chooses the relationships.
     */
    public static MapList getWorkspaceVaults(Context context, VaultHolder vaultHolder, StringList selects, int recursionLevel) throws FrameworkException {
        return getWorkspaceVaults(context, (DomainObject) vaultHolder, selects, recursionLevel);
    }

    /**
     * Level 1 returns only the holder's direct folders over workspace vaults. Any other level also
     * follows sub vaults and linked folders; 0 is what the clone code passes to read a whole tree.
     */
    protected static MapList getWorkspaceVaults(Context context, DomainObject caller, StringList selects, int recursionLevel) throws FrameworkException {
        String relPatterm = RELATIONSHIP_WORKSPACE_VAULTS;
        if (recursionLevel != 1) {
            relPatterm += "," + RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS;
        }

        return caller.getRelatedObjects(context, relPatterm, SYMB_WILD, selects, null, false, true, (short) recursionLevel, null, null, 0, null, null, null);
    }

    /**
     * Same relationships as getWorkspaceVaults, but limited to workspace and workspace-vault types
     * and, through the object where clause, to objects at their last revision.
     */
    private static MapList getLatestWorkSpaceVaults(Context context, DomainObject caller, StringList selects, int recursionLevel) throws FrameworkException {
        String relPatterm = RELATIONSHIP_WORKSPACE_VAULTS;
        String typePatterm = TYPE_WORKSPACE + "," + TYPE_WORKSPACE_VAULT;
        String whereClause = "revision==last";
        if (recursionLevel != 1) {
            relPatterm += "," + RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS;
        }

        return caller.getRelatedObjects(context, relPatterm, typePatterm, selects, null, false, true, (short) recursionLevel, whereClause, null, 0, null, null, null);
    }

    /**
     * The ids are connection ids, not object ids. All are disconnected in one transaction, so one
     * failure leaves every connection in place.
     */
    public void removeContent(Context context, String[] removeIdArray) throws FrameworkException {
        try {
            ContextUtil.startTransaction(context, true);
            DomainRelationship.disconnect(context, removeIdArray);
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Changes the relationship used by getItems and addContent on this instance only.
     */
    public void setContentRelationshipType(String relationship) {
        this._contentRelationship = relationship;
    }

    /**
     * Applies the grants to this folder and its inheriting descendants through the list overload.
     */
    public void setUserPermissions(Context context, Map<String, String> userName2RightsMap) throws FrameworkException {
        BusinessObjectList businessObjectList = new BusinessObjectList(1);
        businessObjectList.add(this);
        setUserPermissions(context, userName2RightsMap, businessObjectList);
    }

    /**
     * Sets user access on a vault. The first string holds the name of the user
     * or group and the second string holds the user/group right.
     *
     * @param context -
     *            matrix context object for this connection.
     * @param userName2RightsMap -
     *            Map which contains user information for a specific user.
     * @throws FrameworkException -
     *             if the operation fails.
     */
    private void setUserPermissions(Context context, Map<String, String> userName2RightsMap, BusinessObjectList vaultList) throws FrameworkException {
        // get the list of all vaults which are not using their parents
        // workspacevault
        MapList vaultsWithPermissions = new MapList();
        // Builds the set of folders to update: each given folder, plus every workspace vault the
        // all-level sub-vault expansion returns below it whose access type is not Specific. Each
        // id is kept once, in first-seen order, and the rows then go to the MapList overload.
        if (vaultList != null && vaultList.size() > 0) {
            Iterator it = vaultList.iterator();
            String RELPATTERN = RELATIONSHIP_SUB_VAULTS;
            String WHEREPATTERN = SELECT_ACCESS_TYPE + " != Specific";
            StringList relSelects = new StringList(1);
            relSelects.add(SELECT_ID);

            StringList uniqueList = new StringList();
            DomainObject wsv = null;
            String childID = "";
            while (it.hasNext()) {
                wsv = (DomainObject) it.next();
                childID = wsv.getId(context);
                if (!uniqueList.contains(childID)) {
                    uniqueList.add(childID);
                    Map child = new HashMap();
                    child.put("id", childID);
                    vaultsWithPermissions.add(child);
                }
                // add recursively inherited workspacevaults
                MapList inheritedList = wsv.getRelatedObjects(context, RELPATTERN, TYPE_WORKSPACE_VAULT, relSelects, null, false, true, (short) 0, WHEREPATTERN, "",
                        0, null, null, null);
                if (inheritedList != null && inheritedList.size() > 0) {
                    for (int index = 0; index < inheritedList.size(); index++) {
                        Map child = (Map) inheritedList.get(index);
                        childID = (String) child.get("id");
                        if (!uniqueList.contains(childID)) {
                            uniqueList.add(childID);
                            Map clone = new HashMap();
                            clone.put("id", childID);
                            vaultsWithPermissions.add(clone);
                        }
                    }
                }
            }
            uniqueList = null;
            setUserPermissions(context, userName2RightsMap, vaultsWithPermissions);
        }
    }

    /**
     * Applies every name-to-right entry to every folder id in one transaction; a null or empty
     * list returns before any transaction starts. A right of None removes the ownership and any
     * other right creates it, and all entries carry the same granter text.
     */
    private void setUserPermissions(Context context, Map<String, String> userName2RightsMap, MapList vaultList) throws FrameworkException {
        if (vaultList == null || vaultList.size() < 1) {
            return;
        }
        ContextUtil.startTransaction(context, true);
        try {
            Map map = null;
            String granter = "Create Ownership on Workspace Vault";
            String ownershipAccess = "";
            // Project roles are listed once per call with the *_PRJ pattern, one per line; a name
            // counts as a role when name_PRJ is among them.
            StringList listOfRoles = StringUtil.split(MqlUtil.mqlCommand(context, "list role $1", new String[] { "*_PRJ" }), "\n");
            for (int index = 0; index < vaultList.size(); index++) {
                String objectId = (String) ((Map) vaultList.get(index)).get(DomainObject.SELECT_ID);
                for (Iterator it = userName2RightsMap.keySet().iterator(); it.hasNext();) {
                    String name = (String) it.next();
                    String rights = (String) userName2RightsMap.get(name);
                    boolean isRole = listOfRoles.contains(name + "_PRJ");
                    boolean isUser = false;
                    String userName = "";
                    String domainName = "";
                    // A non-role name with a dot is a user only if it splits into exactly two
                    // parts: dom.usr gives domain dom and user usr. A name that is neither role
                    // nor user is skipped without error.
                    if (!isRole && name.contains(".")) {
                        StringList domainAndUser = FrameworkUtil.splitString(name, ".");
                        if (domainAndUser != null && domainAndUser.size() == 2) {
                            isUser = true;
                            domainName = (String) domainAndUser.get(0);
                            userName = (String) domainAndUser.get(1);
                            domainAndUser = null;
                        }
                    }

                    if (rights.equals("None")) {
                        if (isRole) {
                            // Roles are removed by their _PRJ name with no domain, users by domain
                            // and user name.
                            DomainAccess.deleteObjectOwnership(context, objectId, null, name + "_PRJ", granter);
                        } else if (isUser) {
                            DomainAccess.deleteObjectOwnership(context, objectId, domainName, userName, granter);
                        }
                    } else {
                        if (isRole) {
                            // Role grants use the object id that Person.getPerson resolves for the
                            // bare name, with the right passed through as the access name.
                            String personOrGroupObjectId = Person.getPerson(context, name).getId(context);
                            DomainAccess.createObjectOwnership(context, objectId, personOrGroupObjectId, rights, granter);
                        } else if (isUser) {
                            DomainAccess.createObjectOwnership(context, objectId, domainName, userName, rights, granter);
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
     * Checks the names of direct sub folders under a pushed context, as an exact, case-sensitive
     * match. A null name throws inside the try, so it reaches the caller wrapped in
     * FrameworkException and the context is still popped.
     */
    public boolean isSubFolderExists(Context context, String subFolderName) throws FrameworkException {
        try {
            ContextUtil.pushContext(context);
            if (subFolderName == null) {
                throw new IllegalArgumentException("Sub-Bookmark Name is null");
            }
            boolean result = false;
            String SELECT_SUB_VAULT_NAME = "from[" + RELATIONSHIP_SUB_VAULTS + "].to.name";
            StringList names = getInfoList(context, SELECT_SUB_VAULT_NAME);
            if (names != null && names.contains(subFolderName)) {
                result = true;
            }
            return result;
        } catch (Exception exception) {
            throw new FrameworkException(exception);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    public WorkspaceVault cloneFolderStructure(Context context, String title, DomainObject newParent, String relationshipName, boolean topLevelOnly,
            boolean cloneContents, boolean promote) throws FrameworkException {
        // Copies this folder as a child of newParent together with its sub-folder tree, but not
        // its content, in one transaction; any failure aborts and surfaces as FrameworkException.
        try {
            ContextUtil.startTransaction(context, true);
            String sourceID = getId(context);
            String type = getInfo(context, DomainConstants.SELECT_TYPE);
            // Template parents switch the policy to the template folder policy and turn off owner
            // handling; every other parent gets the project policy.
            String objPolicy = POLICY_PROJECT;
            boolean changeOwner = true;
            boolean compartmentaccess = false;
            String objAccess = getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);
            if (newParent.getTypeName(context).equals(TYPE_WORKSPACE_TEMPLATE)) {
                objPolicy = POLICY_TEMPLATE_WORKSPACE_VAULT;
                changeOwner = false;
            }
            // The revision comes from the project policy's default, even when the template policy
            // is set afterwards.
            BusinessObject bus = cloneObject(context, createBookmarkAutoName(context, type), getDefaultRevision(context, POLICY_PROJECT), newParent.getVault());
            WorkspaceVault clone = new WorkspaceVault(bus);
            clone.setPolicy(context, objPolicy);
            Map attMap = new HashMap();
            attMap.put(ATTRIBUTE_COUNT, "0");
            attMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attMap.put(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"), clone.getFolderPath(context, newParent));
            clone.setAttributeValues(context, attMap);
            // A Specific copy whose project equals the user's default project is marked for
            // removal of its primary ownership, which happens only after the sub folders are
            // built.
            if (changeOwner && objAccess.equals(ATTRIBUTE_ACCESSTYPE_SPECIFIC)) {
                String projectId = DomainAccess.getDefaultProject(context);
                String defaultproject = clone.getInfo(context, "project");
                if (projectId.equals(defaultproject)) compartmentaccess = true;
            }
            try {
                // Connect failures are passed on, so the transaction is aborted.
                ContextUtil.pushContext(context);
                // Connected under a pushed context; the rethrow lets the outer catch abort the
                // transaction, and the finally pops the context either way.
                clone.setRelatedObject(context, relationshipName, false, newParent.getObjectId());
            } catch (Exception ex) {
                throw ex;
            } finally {
                ContextUtil.popContext(context);
            }

            // The current user gets the copy's owner access name as an extra ownership.
            String contextUserId = PersonUtil.getPersonObjectID(context, context.getUser());
            String clonedWorkspaceId = clone.getObjectId();
            String clonedWorkspaceDefaultAcess = DomainAccess.getOwnerAccessName(context, clonedWorkspaceId);
            DomainAccess.createObjectOwnership(context, clonedWorkspaceId, contextUserId, clonedWorkspaceDefaultAcess, "Multiple Ownership For Object");

            // copy the access grants (We assume that the if user can refer a
            // folder then he can make use of it as a template.)
            // Same goes for top level folder
            if (changeOwner || topLevelOnly) {
                // The source's ownership grants are copied onto the copy in owner-changing mode or
                // for a top-level-only copy.
                DomainAccess.updateOwnershipOnClone(context, sourceID, clonedWorkspaceId);
            }
            // Builds the sub-folder tree below the copy. cloneContents only affects which linked
            // folders are skipped there; no content is copied.
            cloneFolders(context, this, clone, null, topLevelOnly, cloneContents, promote);
            if (compartmentaccess) {
                clone.removePrimaryOwnership(context);
            }
            if (promote) {
                clone.promote(context);
            } else if (objPolicy.equals(POLICY_PROJECT)) {
                String command = "print expression $1 select $2 dump $3";
                String result = "";
                String arguments[] = new String[3];
                arguments[0] = "BookmarkCreateInWork";
                arguments[1] = "value";
                arguments[2] = "|";
                result = MqlUtil.mqlCommand(context, command, arguments);
                if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")) {
                    clone.promote(context);
                }
            }

            ContextUtil.commitTransaction(context);
            return clone;
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Rebuilds the folder tree below source under clone, one new folder per readable row, giving
     * each copy its policy, attributes, parent connection, ownership and state. Copies are
     * recorded in relationshipNames by source id; a null map is replaced by a local one.
     */
    protected static void cloneFolders(Context context, DomainObject source, DomainObject clone, Map<String, DomainObject> relationshipNames, boolean topLevelOnly,
            boolean cloneContents, boolean promote) throws Exception {

        StringList selectables = new StringList(3);
        selectables.add(DomainConstants.SELECT_ID);
        selectables.add(DomainConstants.SELECT_TYPE);
        selectables.add(SELECT_ACCESS_TYPE);

        // Reads all levels through workspace vaults, sub vaults and linked folders. The source's
        // own row is put first and then skipped by id, so the copy of the source must already be
        // the clone passed in.
        MapList data = getWorkspaceVaults(context, source, selectables, 0);
        data.add(0, source.getInfo(context, selectables));

        DebugUtil.debug("Data is " + data);

        // Level to latest copy, seeded with the clone at level 0; a row at level N attaches below
        // the entry at N-1.
        Map<String, DomainObject> bookmarks = new HashMap<String, DomainObject>(1);
        bookmarks.put("0", clone);

        if (relationshipNames == null) {
            relationshipNames = new HashMap<String, DomainObject>();
        }
        Map rowMap = null;
        for (Iterator itrTableRows = data.iterator(); itrTableRows.hasNext();) {
            rowMap = (Map) itrTableRows.next();
            String id = (String) rowMap.get(DomainConstants.SELECT_ID);
            if (id.equalsIgnoreCase("#DENIED!")) {
                // access denied
                continue;
            }
            if (id.equals(source.getObjectId(context))) {
                continue;
            }

            String level = (String) rowMap.get("level");
            String relationship = (String) rowMap.get("relationship");
            DomainObject parent = bookmarks.get(String.valueOf(Integer.parseInt(level) - 1));
            String type = (String) rowMap.get(DomainConstants.SELECT_TYPE);
            String access = (String) rowMap.get(SELECT_ACCESS_TYPE);

            // Linked folders are skipped when contents are cloned, and so are their descendants.
            if ((RELATIONSHIP_LINKED_FOLDERS.equalsIgnoreCase(relationship) && cloneContents) || parent == null) {
                // Removing the entry for this level means a child of the skipped folder finds no
                // parent under its own level minus one and is skipped by the null-parent test. A
                // skipped linked folder at level 2 thus drops its level-3 children.
                bookmarks.remove(level);
                continue;
            }
            String objPolicy = POLICY_PROJECT;
            boolean changeOwner = true;
            boolean compartmentaccess = false;
            // The policy of the top copy decides, for every row, whether copies use the template
            // policy and skip owner handling.
            if (clone.getPolicy(context).getName().equals(POLICY_TEMPLATE_WORKSPACE_VAULT)) {
                objPolicy = POLICY_TEMPLATE_WORKSPACE_VAULT;
                changeOwner = false;
            }
            // A workspace-vault instance is created through the application factory and pointed at
            // the row id, so the source row is the object cloned.
            WorkspaceVault sourceVault = (WorkspaceVault) DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT, "WorkspaceMdl");
            sourceVault.setId(id);
            // Copies land in the top copy's vault with the project policy's default revision, and
            // then get the chosen policy.
            BusinessObject bus = sourceVault.cloneObject(context, sourceVault.createBookmarkAutoName(context, type), sourceVault.getDefaultRevision(
                    context, POLICY_PROJECT), clone.getVault());
            WorkspaceVault newClonedObject = new WorkspaceVault(bus);
            newClonedObject.setPolicy(context, objPolicy);
            Map attMap = new HashMap();
            attMap.put(ATTRIBUTE_COUNT, "0");
            attMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attMap.put(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"), newClonedObject.getFolderPath(context, parent));
            newClonedObject.setAttributeValues(context, attMap);
            try {
                ContextUtil.pushContext(context);
                newClonedObject.setRelatedObject(context, relationship, false, parent.getObjectId());
            } finally {
                ContextUtil.popContext(context);
            }
            String clonedWorkspaceId = newClonedObject.getObjectId();
            // Only Specific rows get the compartment check and the current user's extra ownership;
            // inheriting rows only get the grants copied from their source below.
            if (access.equals(ATTRIBUTE_ACCESSTYPE_SPECIFIC)) {
                if (changeOwner) {
                    String projectId = DomainAccess.getDefaultProject(context);
                    String defaultproject = newClonedObject.getInfo(context, "project");
                    if (projectId.equals(defaultproject)) compartmentaccess = true;
                }

                DomainAccess.createObjectOwnership(context, clonedWorkspaceId, PersonUtil.getPersonObjectID(context, context.getUser()),
                        DomainAccess.getOwnerAccessName(context, clonedWorkspaceId), "Multiple Ownership For Object");
            }

            // copy the access grants (We assume that the if user can refer a
            // folder then he can make use of it as a template.)
            // Same goes for top level folder
            if (changeOwner || topLevelOnly) {
                DomainAccess.updateOwnershipOnClone(context, id, clonedWorkspaceId);
            }

            if (compartmentaccess) {
                newClonedObject.removePrimaryOwnership(context);
            }
            if (promote) {
                newClonedObject.promote(context);
            } else if (objPolicy.equals(POLICY_PROJECT)) {
                String command = "print expression $1 select $2 dump $3";
                String result = "";
                String arguments[] = new String[3];
                arguments[0] = "BookmarkCreateInWork";
                arguments[1] = "value";
                arguments[2] = "|";
                result = MqlUtil.mqlCommand(context, command, arguments);
                if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")) {
                    newClonedObject.promote(context);
                }
            }

            // Recorded by source id, and as the latest copy of its level for deeper rows.
            relationshipNames.put(id, newClonedObject);
            bookmarks.put(level, newClonedObject);
        }
    }

    /**
     * Looks for the id among the direct vaulted-object content of the DOCUMENTS type, under a
     * pushed context that the finally pops. A null id is rejected inside the try and reaches the
     * caller as FrameworkException.
     */
    public boolean isContentExists(Context context, String fileId) throws FrameworkException {

        try {
            ContextUtil.pushContext(context);

            if (fileId == null) {
                throw new IllegalArgumentException("File id is null");
            }

            boolean result = false;
            StringList busSelects = new StringList();
            busSelects.add(DomainConstants.SELECT_ID);

            String relPattern = RELATIONSHIP_VAULTED_OBJECTS;
            String typePattern = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");

            MapList items = getRelatedObjects(context, relPattern, typePattern, busSelects, null, false, true, (short) 1, null, "", 0, null, null, null);
            if (containsValue(items, DomainConstants.SELECT_ID, fileId)) {
                result = true;
            }

            return result;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Connects this folder to each id through the current content relationship, optionally under a
     * pushed context that is popped again in finally.
     */
    public void addContent(Context context, String[] contentIdArray, boolean removeInbetweenContext) throws FrameworkException {
        try {
            if (removeInbetweenContext) {
                ContextUtil.pushContext(context);
            }
            DomainRelationship.connect(context, this, _contentRelationship, true, contentIdArray);
        } catch (Exception ex) {
            // A check-trigger block is reported with the notices the trigger left as client tasks,
            // which parseMQLNotice collects and clears. The new exception carries only the message
            // text, not the original cause.
            String msg = ex.getMessage();
            if (msg.equals("Check trigger blocked event")) {
                msg = parseMQLNotice(context);
            }
            throw new FrameworkException(msg);
        } finally {
            if (removeInbetweenContext) {
                ContextUtil.popContext(context);
            }
        }

    }

    /**
     * True when any map in items holds value under key, compared with value.equals; a null list
     * gives false.
     */
    private static boolean containsValue(MapList items, String key, String value) {
        if (items != null) {
            for (Object item : items) {
                if (value.equals(((Map) item).get(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether doc is the newest of its revisions among idList: true if it is the last
     * revision, or if no later revision is in idList. With revisions A, B, C, where C is last, and
     * idList holding A and C, A gives false and C gives true, so only C is copied.
     */
    private static boolean isLastConnectedRevision(Context context, DomainObject doc, List<String> idList) throws Exception {
        if (doc.isLastRevision(context)) {
            return true;
        }

        DomainObject currentObject = null;
        currentObject = doc;

        List<String> revList = new ArrayList();
        // Walks forward one revision at a time until the last one, collecting the id of each later
        // revision.
        while (!currentObject.isLastRevision(context)) {
            currentObject = DomainObject.newInstance(context, currentObject.getNextRevision(context));
            revList.add(currentObject.getObjectId());
        }

        for (int i = 0; i < revList.size(); i++) {
            if (idList.contains(revList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clones this folder structure below the given parent and returns only
     * the details of the clone.
     *
     * @param context -
     *            matrix context object for this connection.
     * @param workspace -
     *            the parent folder of the clone.
     * @param connectContent -
     *            whether the content is connected to the clone.
     * @return Map containing the details.
     * @throws FrameworkException -
     *             if the operation fails.
     */

    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault workspace, boolean connectContent) throws FrameworkException {
        // Delegates with grantaccess false, so promotion depends on the project-policy expression.
        return cloneStructureForId(context, workspace, connectContent, false);

    }

    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault workspace, boolean connectContent, boolean grantaccess) throws FrameworkException {
        // Delegates with copying of direct grants enabled.
        return cloneStructureForId(context, workspace, connectContent, grantaccess, true);
    }

    /**
     * Copies this folder below workspace, or as a new top-level workspace when workspace is null,
     * then recurses into each sub folder, returning the copy's id and generated name.
     * Classification and ownership rules are checked before the transaction starts; any failure
     * aborts and is rethrown as FrameworkException with a mapped message.
     */
    public Map<String, Object> cloneStructureForId(Context context, WorkspaceVault workspace, boolean connectContent, boolean grantaccess, boolean isAccessGrantEnabled)
            throws FrameworkException {
        String name = "";
        Map ownerNameValueMap = new HashMap();

        try {

            // Reads this folder's identity, policy, direct sub-folder and content ids, access
            // type, title, owner, vault and folder classification in one call.
            StringList slSelectStmts = new StringList(10);
            slSelectStmts.add(DomainConstants.SELECT_TYPE);
            slSelectStmts.add(DomainConstants.SELECT_NAME);
            slSelectStmts.add(DomainConstants.SELECT_POLICY);
            slSelectStmts.add(SELECT_SUB_VAULTS_IDS);
            slSelectStmts.add(SELECT_VAULTED_OBJECT_IDS);
            slSelectStmts.add(SELECT_ACCESS_TYPE);
            slSelectStmts.add(SELECT_ATTRIBUTE_TITLE);
            slSelectStmts.add(DomainConstants.SELECT_OWNER);
            slSelectStmts.add(DomainConstants.SELECT_VAULT);
            String attributeFolderClassification = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderClassification"));
            slSelectStmts.add(attributeFolderClassification);

            Map data = getInfo(context, slSelectStmts);
            String id = (String) data.get(SELECT_ID);
            String type = (String) data.get(DomainConstants.SELECT_TYPE);
            name = (String) data.get(DomainConstants.SELECT_NAME);
            String policy = (String) data.get(DomainConstants.SELECT_POLICY);
            StringList vaultedObjectIds = (StringList) data.get(SELECT_VAULTED_OBJECT_IDS);
            StringList subVaultsIds = (StringList) data.get(SELECT_SUB_VAULTS_IDS);
            String accessType = (String) data.get(SELECT_ACCESS_TYPE);
            String owner = (String) data.get(DomainConstants.SELECT_OWNER);
            String folderClassification = (String) data.get(attributeFolderClassification);
            // A folder without a classification counts as Shared.
            if (folderClassification == null) {
                folderClassification = "Shared";
            }
            // Without a parent these defaults stand: classification Bookmark, and the owner and
            // vault of this folder.
            String parentFolderClassfication = "Bookmark";
            String parentFolderOwner = owner;
            String parentVault = (String) data.get(DomainConstants.SELECT_VAULT);
            String parentFolderType = null;
            String parentWorkspacePhysicalId = "";
            String parentFolderId = null;
            String attributeFolderPath = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"));

            if (workspace != null) {

                StringList slParentFolderSelectable = new StringList(7);
                slParentFolderSelectable.add(DomainConstants.SELECT_TYPE);
                slParentFolderSelectable.add(DomainConstants.SELECT_VAULT);
                slParentFolderSelectable.add(DomainConstants.SELECT_OWNER);
                slParentFolderSelectable.add(DomainConstants.SELECT_PHYSICAL_ID);
                slParentFolderSelectable.add(DomainConstants.SELECT_ID);
                slParentFolderSelectable.add(attributeFolderClassification);
                slParentFolderSelectable.add(attributeFolderPath);

                Map parentFolderTypeDetails = workspace.getInfo(context, slParentFolderSelectable);
                parentFolderClassfication = (String) parentFolderTypeDetails.get(attributeFolderClassification);
                if (parentFolderClassfication == null) {
                    parentFolderClassfication = "Shared";
                }
                parentFolderOwner = (String) parentFolderTypeDetails.get(DomainConstants.SELECT_OWNER);
                parentVault = (String) parentFolderTypeDetails.get(DomainConstants.SELECT_VAULT);
                parentFolderType = (String) parentFolderTypeDetails.get(DomainConstants.SELECT_TYPE);
                parentWorkspacePhysicalId = (String) parentFolderTypeDetails.get(DomainConstants.SELECT_PHYSICAL_ID);
                parentFolderId = (String) parentFolderTypeDetails.get(DomainConstants.SELECT_ID);

                String childFolderFullPath = (String) parentFolderTypeDetails.get(attributeFolderPath);

                // Throws when the target is a project-policy folder whose state has reached the
                // one mapped from FROZEN, because the check throws rather than returning false.
                checkAllowChangeConnection(context, parentFolderId);

                // copying into an own descendant is not allowed
                if (childFolderFullPath != null && childFolderFullPath.contains(this.getPhysicalId(context))) {
                    // The target's folder path lists the physical ids of all its ancestors, so
                    // finding this folder's id there means the target lies below it.
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.CopyFolder.ErrorCopyInDescendant"));
                }
            }
            // Copies may not cross classifications; copying a Shared folder under a Personal one,
            // for example, is refused.
            if (!parentFolderClassfication.equals(folderClassification)) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError"));
            }

            // Into a Personal parent, only folders owned by that parent's owner may be copied.
            if ("Personal".equalsIgnoreCase(parentFolderClassfication) && !parentFolderOwner.equals(owner)) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.PersonalFolderMoveCopyError"));
            }
            // The transaction begins only after validation.
            ContextUtil.startTransaction(context, true);
            // A copy with no parent is named as a workspace and later retyped to one.
            if (workspace == null) {
                type = TYPE_WORKSPACE;
            }

            name = createBookmarkAutoName(context, type);
            // Copies this object under the generated name into the parent's vault; the copy is
            // then read for an incoming sub-vault or project-vault connection and for its folder
            // path.
            BusinessObject bus = cloneObject(context, name, null, parentVault);
            WorkspaceVault clone = new WorkspaceVault(bus);

            String cloneId = clone.getId(context);
            Map attValueMap = new HashMap();
            attValueMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attValueMap.put(ATTRIBUTE_COUNT, "0");

            String title = (String) data.get(SELECT_ATTRIBUTE_TITLE);
            String modifiedTitle = "";

            // Title handling: an empty titleForClone keeps the copied title; prefix mode gives
            // titleForClone-title and replace mode gives titleForClone.
            if (!"".equals(this.titleForClone)) {
                if (this.useTitleForCloneAsPrefix) {
                    modifiedTitle = this.titleForClone + "-" + title;
                } else {
                    modifiedTitle = this.titleForClone;
                }
                attValueMap.put(ATTRIBUTE_TITLE, modifiedTitle);
            }
            // A copy with no parent is set to Inherited access.
            if (workspace == null) {
                attValueMap.put(ATTRIBUTE_ACCESS_TYPE, ATTRIBUTE_ACCESSTYPE_INHERITED);
            }

            clone.setAttributeValues(context, attValueMap);

            StringList newlyCreatedFolderSelectable = new StringList(3);
            newlyCreatedFolderSelectable.add(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            newlyCreatedFolderSelectable.add(PARENT_WORKSPACE_RELATIONSHIP_ID);
            newlyCreatedFolderSelectable.add(attributeFolderPath);

            Map plasticParentFolderTypeDetails = clone.getInfo(context, newlyCreatedFolderSelectable);

            String plasticFolderFullPath = (String) plasticParentFolderTypeDetails.get(attributeFolderPath);
            String parentRelationshipId = (String) plasticParentFolderTypeDetails.get(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            // The parent connection id is taken from sub vaults first, then from project vaults.
            if (UIUtil.isNullOrEmpty(parentRelationshipId)) {
                parentRelationshipId = (String) plasticParentFolderTypeDetails.get(PARENT_WORKSPACE_RELATIONSHIP_ID);
            }
            // The parent connection found on the copy is removed when the copy is not going under
            // that same parent, or when there is no target. "Same parent" means the copy's path
            // ends in the target's physical id: for a source under P copied into P, the path ends
            // in P's id and the connection is kept.
            if (UIUtil.isNotNullAndNotEmpty(parentRelationshipId) && (!plasticFolderFullPath.endsWith(parentWorkspacePhysicalId) || workspace == null)) {
                try {
                    ContextUtil.pushContext(context);
                    // The disconnect runs under a pushed context, with the
                    // ENO_BOOKMARK_BULK_REMOVE_CONTENT value set only around it.
                    PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", "true", true);
                    DomainRelationship.disconnect(context, parentRelationshipId);
                    PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_BULK_REMOVE_CONTENT", true);
                } finally {
                    ContextUtil.popContext(context);
                }
            }
            if (workspace == null) {
                // Retypes the copy with no parent to Workspace through a database command.
                MqlUtil.mqlCommand(context, "mod bus $1 type $2", new String[] { clone.getObjectId(), TYPE_WORKSPACE });
            }
            if (workspace != null) {
                String personalFolderType = PropertyUtil.getSchemaProperty(context, "type_PersonalWorkspace");
                String relationshipName = RELATIONSHIP_SUB_VAULTS;
                // Workspace, personal-workspace and project-space targets take the copy through
                // workspace vaults; any other target through sub vaults.
                if (TYPE_WORKSPACE.equals(parentFolderType) || personalFolderType.equals(parentFolderType) || TYPE_PROJECT_SPACE.equals(parentFolderType)) {
                    relationshipName = RELATIONSHIP_WORKSPACE_VAULTS;
                }

                try {
                    // A copy not yet under the target is connected to it. A copy already under it
                    // only gets, when its access type is Inherited, an ownership from the target
                    // folder.
                    if (!plasticFolderFullPath.endsWith(parentWorkspacePhysicalId)) {
                        DomainRelationship.connect(context, workspace, relationshipName, clone);
                    } else if ("Inherited".equals(accessType)) {
                        DomainAccess.createObjectOwnership(context, cloneId, parentFolderId, null);
                    }
                } catch (Exception e) {
                    // An ownership-rule failure is reported with just its localized text; any
                    // other failure gets a message naming the copy and its owner.
                    String errorMessage = e.getMessage();
                    String matchString = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.FolderOwnershipRuleError");

                    if (errorMessage.contains(matchString)) throw new FrameworkException(matchString);

                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.AccessError")
                            + " "
                            + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Command.Subfolder")
                            + ":"
                            + name
                            + " "
                            + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Bookmarks.Owner") + ":"
                            + owner);
                }
            }
            if (isAccessGrantEnabled) {
                // Copies the source's direct grants onto the copy when enabled, as both shorter
                // overloads request.
                DomainAccess.copyDirectSOV(context, id, cloneId);
            }

            ownerNameValueMap.put("id", cloneId);
            ownerNameValueMap.put(DomainConstants.SELECT_NAME, name);

            // A Specific copy gets the current user's owner access and, when default grants are
            // on, the project owner's as well, unless that owner is the current user.
            if ("Specific".equals(accessType)) {
                DomainAccess.createObjectOwnership(context, cloneId, PersonUtil.getPersonObjectID(context), DomainAccess.getOwnerAccessName(context, cloneId),
                        "Multiple Ownership For Object");

                if (isDefaultWSOaccessGrantEnabled(context)) {
                    String projectId = UserTask.getProjectId(context, cloneId);
                    DomainObject projectWorkspace = new DomainObject(projectId);
                    String projectOwner = projectWorkspace.getInfo(context, SELECT_OWNER);

                    // create ownership to project owner for cloned wsv by
                    // default.
                    if (UIUtil.isNotNullAndNotEmpty(projectOwner) && !projectOwner.equals(context.getUser())) {
                        DomainAccess.createObjectOwnership(context, cloneId, PersonUtil.getPersonObjectID(context, projectOwner),
                                DomainAccess.getOwnerAccessName(context, cloneId), "Multiple Ownership For Object");
                    }
                }
            }
            if (connectContent && vaultedObjectIds != null) {

                // All directly vaulted content is connected to the copy in one call, so the copy
                // points at the source's content objects instead of duplicating them; any failure
                // becomes the localized CopyError.
                String[] oids = new String[vaultedObjectIds.size()];
                vaultedObjectIds.toArray(oids);
                try {
                    DomainRelationship.connect(context, clone, RELATIONSHIP_VAULTED_OBJECTS, true, oids, true);
                } catch (Exception ex) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.CopyError"));
                }

            }
            if (subVaultsIds != null) {

                for (Iterator iterator = subVaultsIds.iterator(); iterator.hasNext();) {
                    String subFolderId = (String) iterator.next();
                    if (subFolderId != null) {
                        // Each sub folder becomes its own instance that copies itself below this
                        // copy, carrying titleForClone and the grant flags; its prefix flag stays
                        // at the default.
                        WorkspaceVault subFolder = (WorkspaceVault) DomainObject.newInstance(context, subFolderId, "WorkspaceMdl");

                        subFolder.titleForClone = this.titleForClone;
                        subFolder.cloneStructureForId(context, clone, connectContent, grantaccess, isAccessGrantEnabled);
                    }
                }
            }
            // grantaccess forces promotion of the copy; otherwise the project-policy expression
            // check applies.
            if (grantaccess) {
                clone.promote(context);
            } else if (policy.equals(POLICY_PROJECT)) {
                String command = "print expression $1 select $2 dump $3";
                String result = "";
                String arguments[] = new String[3];
                arguments[0] = "BookmarkCreateInWork";
                arguments[1] = "value";
                arguments[2] = "|";
                result = MqlUtil.mqlCommand(context, command, arguments);
                if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")) {
                    clone.promote(context);
                }

            }
            ContextUtil.commitTransaction(context);
            return ownerNameValueMap;

        } catch (Exception ex) {
            ex.printStackTrace();
            ContextUtil.abortTransaction(context);

            // Failure messages are mapped. One holding the digit string 1500789 after its second
            // character gets the framework's not-unique text. One naming a not-unique type name
            // revision gets CloneCopyError, with the generated name in place of <BOOKMARK>.
            // Anything else keeps the exception's toString.
            String errorMsg = ex.getMessage();
            String errorString = ex.toString();

            if (errorMsg.indexOf("1500789") > 1) {
                errorString = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Common.NotUniqueMsg");
            } else if (errorMsg.contains("Business object 'type name revision' not unique")) {
                errorString = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.WorkspaceVault.CloneCopyError")
                        .replace("<BOOKMARK>", name);
            }

            throw new FrameworkException(errorString);

        }

    }

    /**
     * Same as cloneStructureForId, discarding the returned map.
     */
    public void cloneStructure(Context context, WorkspaceVault workspace, boolean connectContent) throws FrameworkException {
        cloneStructureForId(context, workspace, connectContent);
    }

    public void cloneStructure(Context context, WorkspaceVault workspace, boolean connectContent, boolean grantaccess) throws FrameworkException {
        cloneStructureForId(context, workspace, connectContent, grantaccess);

    }

    /**
     * Moves the given folders below the target folder.
     *
     * @param context
     * @param target
     * @param objects
     * @throws FrameworkException
     */
    public static void moveFolders(Context context, String target, String[] objects) throws FrameworkException {
        // Moves each folder below target in one transaction. Each move validates access, loops and
        // classification, connects the new parent, records history on both ends, resets ownership
        // of Specific descendants, refreshes sub-folder connections and finally removes the old
        // parent connection. Any failure aborts all moves and is rethrown with a mapped message.
        try {
            ContextUtil.startTransaction(context, true);
            // The current user must be allowed to connect from the target.
            boolean hasAccess = hasAccess(context, target, "current.access[fromconnect]");

            if (!hasAccess) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.MoveCopyAccessError"));
            }
            DomainObject targetBookmark = DomainObject.newInstance(context, target, "WorkspaceMdl");
            WorkspaceVault object = (WorkspaceVault) DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT, "WorkspaceMdl");

            String folderClassification = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderClassification"));
            StringList slObjectSelectable = new StringList(5);
            slObjectSelectable.add(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            slObjectSelectable.add(PARENT_WORKSPACE_RELATIONSHIP_ID);
            slObjectSelectable.add(SELECT_ACCESS_TYPE);
            slObjectSelectable.add(folderClassification);

            StringList slParentFolderSelectable = new StringList();
            slParentFolderSelectable.add(DomainConstants.SELECT_TYPE);
            slParentFolderSelectable.add(DomainConstants.SELECT_NAME);
            slParentFolderSelectable.add(DomainConstants.SELECT_REVISION);
            slParentFolderSelectable.add(folderClassification);
            slParentFolderSelectable.add(SELECT_ID);

            Map parentFolderTypeDetails = targetBookmark.getInfo(context, slParentFolderSelectable);
            String parentFolderClassfication = (String) parentFolderTypeDetails.get(folderClassification);
            if (parentFolderClassfication == null) {
                parentFolderClassfication = "Shared";
            }
            // The target's type decides the relationship: workspace, project-space and
            // personal-workspace targets use workspace vaults, all others sub vaults.
            String plasticParentId = (String) parentFolderTypeDetails.get(SELECT_TYPE);
            String parentFolderId = (String) parentFolderTypeDetails.get(SELECT_ID);
            // The target's physical id, read through a print command and passed on to
            // updateFolderRevisions.
            String parentWorkSpaceVaultId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { parentFolderId, "physicalid", "|" });

            String relpatternToBeUsed = RELATIONSHIP_SUB_VAULTS;
            String personalFolderType = PropertyUtil.getSchemaProperty(context, "type_PersonalWorkspace");
            if (TYPE_WORKSPACE.equals(plasticParentId) || TYPE_PROJECT_SPACE.equals(plasticParentId) || personalFolderType.equals(plasticParentId)) {
                relpatternToBeUsed = RELATIONSHIP_WORKSPACE_VAULTS;
            }

            StringList allSubFolderPhysicalIds = new StringList();
            allSubFolderPhysicalIds.add(SELECT_PHYSICAL_ID);
            StringList relSelectableSubFolder = new StringList(1);
            relSelectableSubFolder.add(SELECT_ID);

            // Expands upward from the target through sub vaults at all levels, reading each
            // ancestor's physical id. Moving an ancestor below the target would form a loop, so
            // such ids are refused.
            MapList subFolderList = targetBookmark.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, "*", allSubFolderPhysicalIds, relSelectableSubFolder, true,
                    false, (short) 0, "", "", 0);
            List<String> listOfSubFolderPhysicalIds = new ArrayList<String>(subFolderList.size());
            for (Iterator iterator = subFolderList.iterator(); iterator.hasNext();) {
                Map subfolder = (Map) iterator.next();
                listOfSubFolderPhysicalIds.add((String) subfolder.get(SELECT_PHYSICAL_ID));
            }

            for (int objCnt = 0; objCnt < objects.length; objCnt++) {

                // Entries of objects are compared as text with the ancestors' physical ids and
                // with target itself.
                if (listOfSubFolderPhysicalIds.indexOf(objects[objCnt]) >= 0) {
                    throw new Exception(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveCopyFolderError"));
                }
                if (objects[objCnt].equals(target)) {
                    throw new Exception(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.CannotCopyMoveLinkToInvalidFolder"));
                }
                // The current user must also be allowed to disconnect each moved folder from its
                // old parent.
                boolean accessMoveFrom = hasAccess(context, objects[objCnt], "current.access[todisconnect]");
                if (!accessMoveFrom) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveCopyAccessError"));
                }
                object.setId(objects[objCnt]);
                Map plasticFolder = object.getInfo(context, slObjectSelectable);

                String folderClassfication = (String) plasticFolder.get(folderClassification);
                if (folderClassfication == null) {
                    folderClassfication = "Shared";
                }
                if (!folderClassfication.equals(parentFolderClassfication)) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError"));
                }

                String oldRelationshipId = (String) plasticFolder.get(SELECT_PARENT_VAULT_RELATIONSHIP_ID);

                // A missing sub-vault connection, read as null or as the text null, means the
                // folder hangs under a holder, so the project-vault connection id is used instead.
                if (oldRelationshipId == null || "null".equals(oldRelationshipId)) {
                    oldRelationshipId = (String) plasticFolder.get(PARENT_WORKSPACE_RELATIONSHIP_ID);
                }

                // The new parent is connected under a pushed context before the old connection is
                // removed at the end of this iteration, so inside the transaction the folder
                // briefly has both parents.
                ContextUtil.pushContext(context);
                try {
                    DomainRelationship.connect(context, targetBookmark, relpatternToBeUsed, object);
                } finally {
                    ContextUtil.popContext(context);
                }

                StringList selects = new StringList(3);
                selects.add(SELECT_TYPE);
                selects.add(SELECT_NAME);
                selects.add(SELECT_REVISION);
                Map result2 = targetBookmark.getInfo(context, selects);
                Map result3 = object.getInfo(context, selects);

                // The history text names the other end by type, name and revision: the target's
                // entry says connect ... to the moved folder, and the moved folder's entry says
                // connect ... from the target.
                String cmdConnP = "connect " + relpatternToBeUsed + " from " + result2.get(SELECT_TYPE) + " " + result2.get(SELECT_NAME) + " "
                        + result2.get(SELECT_REVISION);
                String cmdConnS = "connect " + relpatternToBeUsed + " to " + result3.get(SELECT_TYPE) + " " + result3.get(SELECT_NAME) + " "
                        + result3.get(SELECT_REVISION);

                // record the connection in the history of both ends
                String addHistory = "mod bus $1 add history $2 comment $3";
                String addHistoryMessage = "history added to identify actual user";
                MqlUtil.mqlCommand(context, addHistory, new String[] { targetBookmark.getObjectId(), cmdConnS, addHistoryMessage });
                MqlUtil.mqlCommand(context, addHistory, new String[] { object.getObjectId(), cmdConnP, addHistoryMessage });

                // Resets ownership of the moved folder for the current user when it is Specific,
                // and of its Specific descendants, throwing when a descendant may not be re-owned.
                updateSpecificWorkspaceVaultOwnership(context, objects[objCnt], null, null, null, "MOVE");
                // Replaces the moved folder's inner sub-vault connections with fresh ones.
                updateFolderRevisions(context, objects[objCnt], parentWorkSpaceVaultId, true);

                // The old parent connection goes last, after ownership and sub-folder connections
                // are updated.
                DomainRelationship.disconnect(context, oldRelationshipId);

            }

            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);
            // Ownership-rule failures keep only their localized text, missing-object failures
            // become MoveOperationError, and other failures pass their message on.
            String errorString = e.getMessage();
            String matchString = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                    "WorkspaceMdl.FolderOwnershipRuleError");

            if (errorString.contains(matchString)) throw new FrameworkException(matchString);
            if (errorString.contains("No business object") || errorString.contains("does not exist")) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.MoveOperationError"));
            } else {
                throw new FrameworkException(errorString);
            }

        }
    }

    /**
     * Checks whether the given access select evaluates to true on the object.
     *
     * @param context
     * @param objectId
     * @param access
     * @return
     * @throws FrameworkException
     */
    private static boolean hasAccess(Context context, String objectId, String access) throws FrameworkException {
        // Prints the access select on the object; only the text true, in any case, grants access,
        // so null or any other output denies it.
        String commandQuery = "print bus $1 select $2 dump";
        String result = MqlUtil.mqlCommand(context, commandQuery, new String[] { objectId, access });
        if (result != null && "true".equalsIgnoreCase(result)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reconnects the sub folders of a moved folder to their parents.
     *
     * @param context
     * @param movedFolderId
     * @param modifiedObjectParentId
     * @param backward
     * @throws Exception
     */
    private static void updateFolderRevisions(Context context, String movedFolderId, String modifiedObjectParentId, boolean backward) throws Exception {
        // Validates its three arguments. Then, only when backward is true, it walks every
        // workspace vault below the moved folder through sub vaults and replaces each one's
        // incoming sub-vault connection with a new one from the parent read through from.id on the
        // traversed connection.
        if (context == null) {
            throw new Exception("invalid context");
        }

        if (movedFolderId == null || movedFolderId.trim().isEmpty()) {
            throw new Exception("invalid folder id");
        }

        if (modifiedObjectParentId == null || modifiedObjectParentId.trim().isEmpty()) {
            throw new Exception("invalid parent folder revision");
        }
        if (backward) {
            StringList subId = new StringList(SELECT_ID);
            subId.add(SELECT_NAME);
            subId.add(SELECT_PARENT_VAULT_RELATIONSHIP_ID);
            StringList parentFolderId = new StringList("from.id");
            DomainObject parent = DomainObject.newInstance(context, movedFolderId.trim(), "WorkspaceMdl");

            String wherePattern = null;
            String relPattern = DomainObject.RELATIONSHIP_SUB_VAULTS;
            String typePattern = DomainObject.TYPE_WORKSPACE_VAULT;
            MapList islooped = null;
            String goodParent = null;

            islooped = parent.getRelatedObjects(context, relPattern, typePattern, subId, parentFolderId, false, true, (short) 0, wherePattern, null, 0, null, null,
                    null);

            Map childFolder = null;
            String parentId = null;
            String childFolderId = null;
            String parentRelId = null;
            DomainRelationship dr = null;

            for (Iterator itr = islooped.iterator(); itr.hasNext();) {
                childFolder = (Map) itr.next();
                childFolderId = (String) childFolder.get(SELECT_ID);
                parentRelId = (String) childFolder.get(SELECT_PARENT_VAULT_RELATIONSHIP_ID);

                // disconnect the old relationship
                DomainRelationship.disconnect(context, parentRelId);

                // from.id is a relationship select on the traversed connection, so the new
                // connection links the same parent and child as the one just removed.
                goodParent = (String) childFolder.get("from.id");

                // connect workspace vault to new parent vault
                DomainObject domParent = new DomainObject(goodParent);
                DomainObject domChild = new DomainObject(childFolderId);
                DomainRelationship.connect(context, domParent, RELATIONSHIP_SUB_VAULTS, domChild);
            } // end for

        }

        return;
    }

    /**
     * Connects target to every object through linked folders in one transaction; cloneFolders
     * skips linked folders like these when contents are cloned.
     */
    public static void linkFolders(Context context, String target, String[] objects) throws FrameworkException {
        try {
            ContextUtil.startTransaction(context, true);

            DomainObject folderObj = DomainObject.newInstance(context, target, "WorkspaceMdl");

            String relBetValue = RELATIONSHIP_LINKED_FOLDERS;
            DomainRelationship.connect(context, folderObj, relBetValue, true, objects);
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);

            throw new FrameworkException(e);
        }
    }

    /**
     * Copies or moves content objects into this folder in one transaction. Copying adds a
     * vaulted-documents connection and collects the names of items already present when overwrite
     * is off. Moving re-points the existing connections from the source folder to this one and
     * updates history, ownership, publish state and notifications.
     */
    public String moveCopyContent(Context context, String[] objects, String parentId, boolean isMove, boolean overwriteFlag) throws FrameworkException {
        String alreadyExistObjects = null;
        try {
            ContextUtil.startTransaction(context, true);
            if (isMove) {
                // Moves raise the global RPE_MOVE_FOLDER_CONTENT value for the rest of the
                // transaction; it is not reset here.
                PropertyUtil.setGlobalRPEValue(context, "RPE_MOVE_FOLDER_CONTENT", "1");
            }

            Document doc = (Document) DomainObject.newInstance(context, TYPE_DOCUMENT, "Team");
            if (parentId == null) {
                // Without a source id, the first object's folder-id select gives the source
                // folder.
                doc.setId(objects[0]);
                parentId = doc.getInfo(context, SELECT_FOLDER_ID);
            }

            // Only the first entry decides whether all entries are treated as object ids or as
            // physical ids.
            boolean isObjectId = isObjectId(objects[0]);

            HashSet objectIds = new HashSet<String>(Arrays.asList(objects));

            String selectIdentifier = SELECT_ID;
            if (!isObjectId) {
                selectIdentifier = SELECT_PHYSICAL_ID;
            }

            StringList busSelects = new StringList();
            busSelects.add(selectIdentifier);

            // Content already directly in this folder through vaulted documents. Any requested
            // object found among it stops the whole operation with
            // ContentExistsInSourceFolderError.
            MapList relatedObjects = getRelatedObjects(context, RELATIONSHIP_VAULTED_DOCUMENTS, SYMB_WILD, busSelects, null, false, true, (short) 1, null, null, 0);

            StringList targetParentIds = new StringList();
            Iterator itr = relatedObjects.iterator();
            Map objData = null;

            while (itr.hasNext()) {
                objData = (Map) itr.next();
                targetParentIds.add((String) objData.get(selectIdentifier));
            }

            if (targetParentIds.size() > 0) {
                itr = targetParentIds.iterator();

                while (itr.hasNext()) {
                    if (objectIds.contains(itr.next())) {
                        throw new Exception(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.MoveCopyContent.ContentExistsInSourceFolderError"));
                    }
                }
            }

            if (!isMove) {
                if (!isObjectId) {
                    busSelects.add(SELECT_ID);
                }
                busSelects.add(SELECT_NAME);
                // Reads the id and name of every requested object. Each one is connected to this
                // folder unless it is already present and overwrite is off; in that case its name
                // is appended instead, giving A, then A, B.
                MapList data = DomainObject.getInfo(context, objects, busSelects);
                itr = data.iterator();
                String parentObjectId = null;
                while (itr.hasNext()) {
                    objData = (Map) itr.next();
                    parentObjectId = (String) objData.get(DomainConstants.SELECT_ID);
                    String objectId = (String) objData.get(selectIdentifier);
                    doc.setId(parentObjectId);
                    if (targetParentIds.contains(objectId) && !overwriteFlag) {
                        if (!overwriteFlag) {
                            String objName = (String) objData.get(SELECT_NAME);
                            if (alreadyExistObjects == null) {
                                alreadyExistObjects = "" + objName;
                            } else {
                                alreadyExistObjects += ", " + objName;
                            }
                        }
                    } else {
                        DomainRelationship.connect(context, this, RELATIONSHIP_VAULTED_DOCUMENTS, doc);
                    }
                }
            } else {
                WorkspaceVault sourceObject = (WorkspaceVault) (DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT, "WorkspaceMdl"));
                sourceObject.setId(parentId);
                String relname = "to." + selectIdentifier;

                StringList objectSelects = new StringList();
                objectSelects.add("id[connection]");
                objectSelects.add(relname);
                objectSelects.add("to.type");
                objectSelects.add("to.id");
                objectSelects.add("to.name");
                objectSelects.add("to.revision");

                // Connections from the source through its content relationship, one level deep,
                // with the connection id and the far object's identifier, type, id, name and
                // revision.
                MapList moveContents = sourceObject.getItems(context, null, objectSelects, null, null, false);

                int count = 0;
                String otherFolderId = null;
                if (moveContents.size() > 0) {
                    itr = moveContents.iterator();
                    while (itr.hasNext()) {
                        objData = (Map) itr.next();
                        otherFolderId = (String) objData.get(relname);
                        if (objectIds.contains(otherFolderId)) {
                            count++;
                        }
                    }
                }

                // Every requested object must match at least one source connection; with three
                // objects and two matches, the move stops with DoesnotExistsInSourceFolderError.
                if (count < objects.length) {
                    throw new Exception(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                            "WorkspaceMdl.MoveCopyContent.DoesnotExistsInSourceFolderError"));
                }
                String newObjectId = getInfo(context, SELECT_ID);
                // Both folders are checked against the frozen state; a failed check throws rather
                // than returning false.
                boolean hasAccess = checkAllowChangeConnection(context, newObjectId);
                if (hasAccess) hasAccess = checkAllowChangeConnection(context, parentId);
                if (hasAccess) {
                    String oldObjectId = sourceObject.getInfo(context, SELECT_ID);
                    itr = moveContents.iterator();
                    String conId = null;
                    while (itr.hasNext()) {
                        objData = (Map) itr.next();
                        otherFolderId = (String) objData.get(relname);
                        if (objectIds.contains(otherFolderId)) {
                            conId = (String) objData.get("id[connection]");
                            // Re-points the from end of the existing connection to this folder, so
                            // the connection itself survives. The steps that follow add disconnect
                            // and connect history to the old and new folder, move ownership
                            // inheritance, apply publish-on-connect and send notifications.
                            DomainRelationship.setFromObject(context, conId, this);

                            String addHistory = "mod bus $1 add history $2 comment $3";
                            String toStringTo = "" + objData.get("to.type") + " " + objData.get("to.name") + " " + objData.get("to.revision");

                            String toStringFrom = "disconnect " + RELATIONSHIP_VAULTED_OBJECTS + " to " + toStringTo;
                            String toStringTo1 = "connect " + RELATIONSHIP_VAULTED_OBJECTS + " to " + toStringTo;
                            String msg4History = "To compute history for Bookmark notification";
                            MqlUtil.mqlCommand(context, addHistory, new String[] { oldObjectId, toStringFrom, msg4History });
                            MqlUtil.mqlCommand(context, addHistory, new String[] { newObjectId, toStringTo1, msg4History });
                            createObjectOwnershipInheritance(context, newObjectId, (String) objData.get("to.id"), RELATIONSHIP_VAULTED_OBJECTS, getTypeName(),
                                    (String) objData.get("to.type"), null, false);
                            deleteObjectOwnershipInheritance(context, oldObjectId, (String) objData.get("to.id"), (String) objData.get("to.type"), null, true);
                            publishOnConnect(context, newObjectId, (String) objData.get("to.id"));
                            sendNotificationForContentAddOnFolder(context, newObjectId, (String) objData.get("to.id"));

                        }
                    }
                }
            }

            ContextUtil.commitTransaction(context);

        } catch (Exception e) {

            e.printStackTrace();
            ContextUtil.abortTransaction(context);

            throw new FrameworkException(e);
        }

        // Null for moves, and for copies where nothing was skipped.
        return alreadyExistObjects;
    }

    private boolean isObjectId(String id) {
        int index = id.indexOf(":");
        if (index > -1) {
            id = id.substring(0, index);
        }

        StringList ids = FrameworkUtil.split(id, ".");
        Iterator itr = ids.iterator();
        while (itr.hasNext()) {
            String item = (String) itr.next();
            try {
                new Integer(item);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills only the relationship, folder-id and state slots of the argument array, with the state
     * key FROZEN. The static check returns 0 or throws, so this returns true or throws.
     */
    private boolean checkAllowChangeConnection(Context context, String parentId) throws Exception {
        String[] args = new String[7];
        args[1] = RELATIONSHIP_VAULTED_OBJECTS;
        args[2] = parentId;
        args[4] = "FROZEN";

        int allow = checkAllowChangeConnection(context, args);

        return allow == 0 ? true : false;
    }

    /**
     * Compares positions in the object's state list. It returns 1 when the named state is missing
     * or the current state has reached it, and 0 when the current state comes earlier. With states
     * S0, S1, S2 and S2 named, current S1 gives 0 and current S2 gives 1.
     */
    private static int checkObjState(Context context, DomainObject busObj, String stateName) throws FrameworkException {
        String currentState = busObj.getInfo(context, DomainConstants.SELECT_CURRENT);
        StringList busSelectStateList = busObj.getInfoList(context, DomainConstants.SELECT_STATE);
        int lowState = busSelectStateList.indexOf(stateName);
        int currentStateRank = busSelectStateList.indexOf(currentState);
        if (lowState < 0) {
            return 1;
        } else if (lowState <= currentStateRank) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Grants the content object an ownership inherited from the folder when the rules below allow
     * it, and for Specific objects also grants the current user's project role. Object data is
     * read under a pushed context that the finally pops; overwrite is forced on when the current
     * user owns the object.
     */
    private boolean createObjectOwnershipInheritance(Context context, String folderObjectId, String objectId, String type,
            // relationship
            String folderType, // from type
            String objectType, // to type
            String sourceLocation,
            boolean overwrite) throws Exception {

        String CONTEXTUSER = context.getUser();
        String access_type = null;
        boolean protectCheckInForNormalFolder = true;
        boolean applicableForInheritedPermission = false;
        ContextUtil.pushContext(context, null, null, null);
        try {
        DomainObject obj = DomainObject.newInstance(context, objectId);
        StringList slSelectable = new StringList(3);
        slSelectable.add(SELECT_ACCESS_TYPE);
        slSelectable.add(SELECT_TYPE);
        slSelectable.add(SELECT_OWNER);
        Map objInfo = obj.getInfo(context, slSelectable);
        access_type = (String) objInfo.get(SELECT_ACCESS_TYPE);
        String owner = (String) objInfo.get(SELECT_OWNER);
        if (objectType == null || objectType.isEmpty()) {
            objectType = (String) objInfo.get(SELECT_TYPE);
        }
        if (owner.equalsIgnoreCase(CONTEXTUSER)) {
            overwrite = true;
        }
        // Vaulted-objects content starts unprotected. In a project vault, a project, or a
        // controlled folder classified Shared, it becomes protected when its type alias is listed
        // in FolderContentTypesThatRequireGrants or that property cannot be read. Content under
        // any other relationship stays protected.
        if (RELATIONSHIP_VAULTED_OBJECTS.equals(type)) {
            protectCheckInForNormalFolder = false;
            DomainObject folder = DomainObject.newInstance(context, folderObjectId);
            String busTypeKindOfExpr = "type.kindof[" + TYPE_CONTROLLED_FOLDER + "]";
            StringList busSelectable = new StringList(2);
            busSelectable.add(SELECT_TYPE);
            busSelectable.add(busTypeKindOfExpr);
            Map folderInfo = folder.getInfo(context, busSelectable);
            boolean isControlledFolder = "TRUE".equalsIgnoreCase((String) folderInfo.get(busTypeKindOfExpr));
            if (folderType == null || folderType.isEmpty()) {
                folderType = (String) folderInfo.get(SELECT_TYPE);
            }
            if (folderType.equals(TYPE_PROJECT_VAULT) || isControlledFolder || folderType.equals(TYPE_PROJECT)) {

                String attributeFolderClassification = PropertyUtil.getSchemaProperty(context, "attribute_FolderClassification");
                String folderClassification = folder.getInfo(context, "attribute[" + attributeFolderClassification + "]");
                if ("Shared".equals(folderClassification)) {

                    // verify client allows ownership check for this object
                    String checkInEnabledTypes = "";
                    try {
                        checkInEnabledTypes = EnoviaResourceBundle.getProperty(context, "emxFramework.FolderContentTypesThatRequireGrants");
                    } catch (Exception ex) {
                        protectCheckInForNormalFolder = true;
                    }

                    if (protectCheckInForNormalFolder == false) {
                        String checkIntypeName = FrameworkUtil.getAliasForAdmin(context, SELECT_TYPE, objectType, true);
                        StringList aliasEnabledTypes = FrameworkUtil.split(checkInEnabledTypes, ",");
                        if (aliasEnabledTypes.indexOf(checkIntypeName) > -1) {
                            protectCheckInForNormalFolder = true;
                        }
                    }
                }

            }

        }
        } finally {
            ContextUtil.popContext(context);
        }

        // For a Specific object, the folder's template-folder interface still allows inheritance.
        // When the role user_PRJ exists, that role gets the last entry of the object's logical
        // access range.
        if (access_type != null && ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(access_type)) {
            String cmd = PropertyUtil.getSchemaProperty(context, "interface_TemplateFolder");
            String templateFolderInterfaceCheckCmd = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { folderObjectId,
                    "interface[" + cmd + "]" });
            if (("true".equalsIgnoreCase(templateFolderInterfaceCheckCmd))) {
                applicableForInheritedPermission = true;
            }
            // grant the context user's project role on the object if that role exists
            String roleName = CONTEXTUSER + "_PRJ";
            boolean isRoleExist = !UIUtil.isNullOrEmpty(MqlUtil.mqlCommand(context, "list role $1", new String[] { roleName }));
            if (isRoleExist) {
                List defaultRightList = DomainAccess.getObjectLogicalAccessRange(context, objectId);
                DomainAccess.createObjectOwnership(context, objectId, "", roleName, (String) defaultRightList.get(defaultRightList.size() - 1), sourceLocation);
            }
        }

        // Inheritance from the folder is created only for protected content whose access type is
        // missing or not Specific, or whose folder has the template interface.
        if (protectCheckInForNormalFolder && (access_type == null || access_type.isEmpty() || !ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(access_type) || applicableForInheritedPermission)) {
            DomainAccess.createObjectOwnership(context, objectId, folderObjectId, sourceLocation, overwrite);
        }
        return true;
    }

    /**
     * Removes ownership inheritance after content leaves a folder; the second argument is the
     * folder that granted it and the third the content object. Nothing is done while
     * RPE_DELETE_FOLDER is 1. For a DOCUMENT with several revisions, the folder's ownership is
     * removed from every other revision, then from the object itself unless its access type is
     * Specific.
     */
    private boolean deleteObjectOwnershipInheritance(Context context, String newPlasticId, String plasticParentId, String plasticParentType, String defaultResource,
            boolean overwrite) throws Exception {
        if ("1".equals(PropertyUtil.getGlobalRPEValue(context, "RPE_DELETE_FOLDER"))) {
            return true;
        } else {
            DomainObject object = new DomainObject(plasticParentId);
            if (TYPE_DOCUMENT.equalsIgnoreCase(plasticParentType)) {
                MapList mlAllRevisions = object.getRevisionsInfo(context, new StringList(), new StringList(DomainConstants.SELECT_REVISION));
                String revisionId;
                int countRevision = mlAllRevisions.size();

                if (countRevision > 1) {
                    String resourceType = null;

                    for (int counter = 0; counter < countRevision; ++counter) {
                        revisionId = (String) ((Map) mlAllRevisions.get(counter)).get(SELECT_ID);
                        if (!revisionId.equals(plasticParentId)) {
                            DomainAccess.deleteObjectOwnership(context, revisionId, newPlasticId, defaultResource, true);
                        }
                    }

                }
            }

            String access_type = object.getInfo(context, SELECT_ACCESS_TYPE);
            if (access_type == null || access_type.isEmpty() || (!ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(access_type))) {
                DomainAccess.deleteObjectOwnership(context, plasticParentId, newPlasticId, defaultResource, overwrite);
            }
            return true;
        }
    }

    /**
     * When the folder's PublishOnConnect attribute is True, moves the object forward, never
     * backward, to the state named by its policy's Folder Publish State property. With states A,
     * B, C, current A and publish state C, the object is set to C; a publish state not in the list
     * has index -1 and changes nothing.
     */
    private void publishOnConnect(Context context, String folderId, String objectId) throws Exception {

        try {
            String strPublishOnConnect = PropertyUtil.getSchemaProperty(context, "attribute_PublishOnConnect");
            String expFolder = "attribute[" + strPublishOnConnect + "]";
            String querylimitPublishOnConnect = DomainObject.newInstance(context, folderId).getInfo(context, expFolder);
            if ("True".equals(querylimitPublishOnConnect)) {

                DomainObject obj = DomainObject.newInstance(context, objectId);
                StringList objectSelects = new StringList(3);
                objectSelects.add(SELECT_POLICY);
                objectSelects.add(SELECT_CURRENT);
                objectSelects.add(SELECT_STATE);
                // Marks the state select as multi-valued, so getInfo returns it as a StringList.
                MULTI_VALUE_LIST.add(SELECT_STATE);
                Map objInfo = obj.getInfo(context, objectSelects);
                String objPolicyName = (String) objInfo.get(SELECT_POLICY);
                StringList stateList = (StringList) objInfo.get(SELECT_STATE);
                String objCurrent = (String) objInfo.get(SELECT_CURRENT);
                String stateAfterPublish = PropertyUtil.getAdminProperty(context, "policy", objPolicyName, "Folder Publish State");

                if (stateAfterPublish != null && !"".equals(stateAfterPublish)) {
                    int objCurrentIndex = stateList.indexOf(objCurrent);
                    int statePublishIndex = stateList.indexOf(stateAfterPublish);
                    if (objCurrentIndex < statePublishIndex) {
                        obj.setState(context, stateAfterPublish, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Publishes Content Added on the folder and Folder Content Modified on its workspace.
     * Ancestors are found upward through project vaults and sub vaults at all levels and filtered
     * to the workspace type, and the last such row supplies the workspace id. With no ancestors
     * nothing is published, not even the folder event.
     */
    private static void sendNotificationForContentAddOnFolder(Context context, String WorkspaceVaultId, String objectId) throws Exception {
        WorkspaceVault wfolder = new WorkspaceVault(WorkspaceVaultId);
        MapList objList = null;
        SubscriptionManager subMgr = null;
        String wobjId = "";
        // Get all All parents
        String strRel = RELATIONSHIP_PROJECT_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
        String strType = TYPE_WORKSPACE_VAULT + "," + TYPE_WORKSPACE;
        StringList slPattern = new StringList();
        slPattern.add(SELECT_ID);
        slPattern.add(SELECT_TYPE);
        objList = wfolder.getRelatedObjects(context, strRel, strType, slPattern, null, true, false, (short) 0, "", "", 0, new Pattern(TYPE_WORKSPACE), null, null);

        // get ancestor workspace Id
        if (objList != null && objList.size() > 0) {

            Map mapData = null;
            for (Iterator itr = objList.iterator(); itr.hasNext();) {
                mapData = (Map) itr.next();
                wobjId = (String) mapData.get(SELECT_ID);
            }

            // A blank id leaves subMgr null, so only the folder event is published below.
            if (UIUtil.isNotNullAndNotEmpty(wobjId)) {
                Workspace workspace = new Workspace(wobjId);
                subMgr = new SubscriptionManager(workspace);

            }
            if (UIUtil.isNotNullAndNotEmpty(objectId)) {
                SubscriptionManager submanager = new SubscriptionManager(wfolder);
                submanager.publishEvent(context, EVENT_CONTENT_ADDED, objectId);

                if (null != subMgr) {
                    subMgr.publishEvent(context, "Folder Content Modified", objectId);
                }
            }

        }
    }

    /**
     * The to[...] existence select reads True or False, and Boolean.valueOf accepts true in any
     * case, so a folder reached by at least one linked-folder connection returns true.
     */
    public static boolean isLinkedWorkspaceVault(Context context, String folderId) throws Exception {
        boolean isLinkedWSV = false;
        try {

            DomainObject wsv = new DomainObject(folderId);
            String fromRel = "to[" + RELATIONSHIP_LINKED_FOLDERS + "]";
            String isLinked = wsv.getInfo(context, fromRel);
            isLinkedWSV = Boolean.valueOf(isLinked);

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return isLinkedWSV;
    }

    /**
     * Clone template bookmark Objects which are linked to Workspace Template in it.
     *
     * @param context
     * @param urlIdList
     * @param parentBookmark
     * @throws MatrixException
     */
    protected static void cloneTemplateFolderBookmarks(Context context, List<String> urlIdList, WorkspaceVault parentBookmark) throws MatrixException {

        // Switches the parent's content relationship to link URL. For each URL id it copies the
        // URL object and changes the copy to the URL type and policy, keeping the source's name,
        // with a unique revision and the context vault. All copies are then connected at once
        // under a pushed context. A null or empty list changes only the relationship.
        try {
            parentBookmark.setContentRelationshipType(DomainRelationship.RELATIONSHIP_LINK_URL);
            DomainObject urlObject = DomainObject.newInstance(context);
            BusinessObject bus = null;
            if (null != urlIdList && !urlIdList.isEmpty()) {
                int urlnumber = urlIdList.size();
                String[] urlIds = new String[urlnumber];
                for (int i = 0; i < urlnumber; i++) {
                    urlObject.setId(urlIdList.get(i));
                    bus = urlObject.cloneObject(context, null);
                    bus.change(context, TYPE_URL, urlObject.getInfo(context, SELECT_NAME), urlObject.getUniqueName(context), context.getVault().toString(), POLICY_URL);
                    urlIds[i] = bus.getObjectId();
                }
                parentBookmark.addContent(context, urlIds, true);
            }
        } catch (MatrixException e) {
            throw new MatrixException(e);
        }
    }

    /**
     * @param context
     * @param objectId
     * @return
     * @throws FrameworkException
     */
    public static final MapList getAllParentWorkspaceVaults(Context context, String objectId) throws FrameworkException {
        // Lists ancestors reached upward through sub vaults, workspace-vault type only, then
        // appends a row for the object itself with its name, id and the sub-vaults relationship
        // key, so that row is the last entry.
        MapList allObjList = new MapList();

        try {
            // Get the Immediate Parents
            WorkspaceVault wfolder = (WorkspaceVault) DomainObject.newInstance(context, objectId, "WorkspaceMdl");
            StringList slPattern = new StringList();
            slPattern.add(SELECT_ID);
            slPattern.add(SELECT_NAME);
            allObjList = wfolder.getRelatedObjects(context, RELATIONSHIP_SUB_VAULTS, TYPE_WORKSPACE_VAULT, slPattern, null, true, false, (short) 0, "", "", 0, null,
                    null, null);
            Map currentPrj = new HashMap();
            currentPrj.put(SELECT_NAME, wfolder.getInfo(context, SELECT_NAME));
            currentPrj.put("relationship", RELATIONSHIP_SUB_VAULTS);
            currentPrj.put(SELECT_ID, objectId);
            allObjList.add(currentPrj);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        return allObjList;
    }

    /**
     * Variant of cloneStructure whose content handling is chosen by options: COPY clones content
     * as the other variant does, CONNECT_EXISTING connects the source's content objects to each
     * copy, and anything else copies only folders and URLs. Folders at every level are placed in
     * the target bookmark's vault.
     */
    public static void cloneStructure(Context context, DomainObject workspace, DomainObject bookmark, Map<String, Object> relationshipNames, boolean connectContent,
            ContentReplicateOptions options) throws Exception {

        StringList selectables = new StringList(11);
        selectables.add(DomainConstants.SELECT_ID);
        selectables.add(DomainConstants.SELECT_TYPE);
        selectables.add(DomainConstants.SELECT_POLICY);
        selectables.add(DomainConstants.SELECT_DESCRIPTION);
        selectables.add(SELECT_ATTRIBUTE_FOLDER_TITLE);
        selectables.add(SELECT_ACCESS_TYPE);
        selectables.add(SELECT_CONTENT_ID);
        selectables.add(SELECT_CONTENT_RELTYPE);
        selectables.add(SELECT_CONTENT_HASFILE);
        selectables.add(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
        selectables.add(SELECT_LINK_URLS);

        StringList derivedTypeList = FrameworkUtil.split(
                MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true, new String[] { TYPE_CONTROLLED_FOLDER, "derivative", "|" }), "|");
        derivedTypeList.add(TYPE_CONTROLLED_FOLDER);

        MapList data = new MapList();
        try {

            // The tree is read under a context pushed for the user-agent person and popped in
            // finally.
            ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            data = getLatestWorkSpaceVaults(context, workspace, selectables, 0);
        } finally {
            ContextUtil.popContext(context);
        }

        Map info = new HashMap();
        BusinessObjectWithSelect busObject = null;
        StringList objectSelects = selectables;
        StringList eIds = new StringList(workspace.getId(context));
        QueryParams params = QueryParams.getParams().setIds(eIds).setSelectStatements(objectSelects);
        QueryIterator queryItr = params.exec(context);
        try {
            while (queryItr.hasNext()) {
                busObject = (BusinessObjectWithSelect) queryItr.next();
                String ID = busObject.getSelectData(DomainConstants.SELECT_ID);
                String TYPE = busObject.getSelectData(DomainConstants.SELECT_TYPE);
                String POLICY = busObject.getSelectData(DomainConstants.SELECT_POLICY);
                String DESC = busObject.getSelectData(DomainConstants.SELECT_DESCRIPTION);
                StringList CONTENT = busObject.getSelectDataList(SELECT_CONTENT_ID);
                StringList RELTYPE = busObject.getSelectDataList(SELECT_CONTENT_RELTYPE);
                StringList HASFILE = busObject.getSelectDataList(SELECT_CONTENT_HASFILE);
                StringList IS_VERSION_OBJECT = busObject.getSelectDataList(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT);
                StringList url = busObject.getSelectDataList(SELECT_LINK_URLS);
                String TITLE = busObject.getSelectData(SELECT_ATTRIBUTE_FOLDER_TITLE);

                info.put(DomainConstants.SELECT_ID, ID);
                info.put(DomainConstants.SELECT_TYPE, TYPE);
                info.put(DomainConstants.SELECT_POLICY, POLICY);
                info.put(DomainConstants.SELECT_DESCRIPTION, DESC);
                info.put(SELECT_ATTRIBUTE_FOLDER_TITLE, TITLE);
                info.put(SELECT_CONTENT_ID, CONTENT);
                info.put(SELECT_CONTENT_RELTYPE, RELTYPE);
                info.put(SELECT_CONTENT_HASFILE, HASFILE);
                info.put(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT, IS_VERSION_OBJECT);
                info.put(SELECT_LINK_URLS, url);
            }

        } finally {
            queryItr.close();
        }
        data.add(0, info);

        DebugUtil.debug("Data is " + data);

        // Level to latest copy, seeded with the bookmark at level 0, as in the other variant.
        Map<String, DomainObject> bookmarks = new HashMap<String, DomainObject>(1);
        bookmarks.put("0", bookmark);

        if (relationshipNames == null) {
            relationshipNames = new HashMap<String, Object>();
        }

        Map rowMap = null;

        try {

            for (Iterator itrTableRows = data.iterator(); itrTableRows.hasNext();) {
                rowMap = (Map) itrTableRows.next();
                String id = (String) rowMap.get(DomainConstants.SELECT_ID);
                if (id.equalsIgnoreCase("#DENIED!")) {
                    // access denied
                    continue;
                }
                WorkspaceVault newClonedObject = null;
                if (!id.equals(workspace.getObjectId())) {

                    String level = (String) rowMap.get("level");
                    String relationship = (String) rowMap.get("relationship");
                    DomainObject parent = bookmarks.get(String.valueOf(Integer.parseInt(level) - 1));
                    String type = (String) rowMap.get(DomainConstants.SELECT_TYPE);
                    WorkspaceVault objVault = new WorkspaceVault();
                    objVault.setId(id);
                    objVault.clear();
                    // Unlike the other variant, every copy goes into the top bookmark's vault
                    // rather than its direct parent's.
                    BusinessObject bus = objVault.cloneObject(context, objVault.createBookmarkAutoName(context, type), null, bookmark.getVault());
                    newClonedObject = new WorkspaceVault(bus);
                    Map attMap = new HashMap();
                    attMap.put(ATTRIBUTE_COUNT, "0");
                    attMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                    attMap.put(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"), newClonedObject.getFolderPath(context, parent));
                    newClonedObject.setAttributeValues(context, attMap);
                    try {
                        ContextUtil.pushContext(context);
                        newClonedObject.setRelatedObject(context, relationship, false, parent.getObjectId());
                    } finally {
                        ContextUtil.popContext(context);
                    }
                    if (!derivedTypeList.contains(type)) {
                        newClonedObject.promote(context);
                    }
                    relationshipNames.put(id, newClonedObject);
                    bookmarks.put(level, newClonedObject);
                } else {
                    newClonedObject = new WorkspaceVault(bookmark);
                }
                // adding code changes for URL
                Object linkUrlIds = rowMap.get(SELECT_LINK_URLS);
                List<String> urlIdList = new StringList();
                if (linkUrlIds instanceof String) {
                    urlIdList.add((String) linkUrlIds);
                } else if (linkUrlIds instanceof StringList) {
                    urlIdList.addAll((StringList) linkUrlIds);
                }
                if (newClonedObject.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
                    cloneTemplateFolderBookmarks(context, urlIdList, newClonedObject);
                }
                // ends codes for URL
                switch (options) {

                // COPY duplicates qualifying documents; CONNECT_EXISTING links the very same
                // content objects to the copy.
                case COPY: {
                    cloneFolderContent(context, rowMap, relationshipNames, newClonedObject);
                    break;
                }
                case CONNECT_EXISTING: {
                    connectExistingFolderContent(context, rowMap, newClonedObject);
                    break;
                }
                default: {
                    break;
                }

                }

            }

        } catch (Exception ex) {

            // Failures abort the current transaction. Missing-object errors become
            // CloneStructureError, and others keep their message.
            ContextUtil.abortTransaction(context);

            String errorString = ex.toString();
            String exceptionText = ex.getMessage();
            if (errorString.contains("No business object") || errorString.contains("does not exist")) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                        "WorkspaceMdl.WorkspaceVault.CloneStructureError"));
            } else {
                throw new FrameworkException(exceptionText);
            }

        }

    }

    /**
     * Copies a row's document content into newClonedObject under the same rules as the loop in the
     * other cloneStructure: parallel lists, the hasfile and version-flag skip test, the
     * newest-connected-revision test, the per-item relationship and ownership for the current
     * user.
     */
    private static void cloneFolderContent(Context context, Map rowMap, Map<String, Object> relationshipNames, WorkspaceVault newClonedObject) throws Exception {

        DomainObject contentChild = null;
        CommonDocument doc = (CommonDocument) DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);
        Object ids = rowMap.get(SELECT_CONTENT_ID);
        if (ids != null) {
            DebugUtil.debug("Cloning Folder Content...");
            List<String> idList = new ArrayList<String>(1);
            List<String> hasFileList = new ArrayList<String>(1);
            List<String> relTypeList = new ArrayList<String>(1);
            List<String> isVaultedObjectListList = new ArrayList<String>(1);
            if (ids != null) {
                if (ids instanceof String) {
                    idList.add((String) ids);
                    Object hasFiles = rowMap.get(SELECT_CONTENT_HASFILE);
                    if (hasFiles instanceof String) {
                        if ("TRUE".equals(hasFiles)) {
                            hasFileList.add("TRUE");

                        } else {
                            hasFileList.add("FALSE");
                        }

                    } else {
                        hasFileList.add("TRUE");
                    }
                    relTypeList.add((String) rowMap.get(SELECT_CONTENT_RELTYPE));
                    isVaultedObjectListList.add((String) rowMap.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));

                } else {
                    idList.addAll((Collection) ids);
                    for (Object hasFiles : (Collection) rowMap.get(SELECT_CONTENT_HASFILE)) {
                        if (hasFiles instanceof String) {
                            if ("TRUE".equals(hasFiles)) {
                                hasFileList.add("TRUE");
                            } else {
                                hasFileList.add("FALSE");
                            }
                        } else {
                            hasFileList.add("TRUE");
                        }

                    }
                    relTypeList.addAll((Collection) rowMap.get(SELECT_CONTENT_RELTYPE));
                    isVaultedObjectListList.addAll((Collection) rowMap.get(SELECT_IS_VAULTED_OBJECT_VERSION_OBJECT));
                }
            }
            DomainObject contentObject = new DomainObject();
            int contentChildType = 0;
            String owner = context.getUser();
            for (int idCounter = 0; idCounter < idList.size(); idCounter++) {
                String contentId = idList.get(idCounter);
                contentChild = DomainObject.newInstance(context);
                contentObject.setId(contentId);
                boolean flag = contentObject.isKindOf(context, CommonDocument.TYPE_DOCUMENTS);
                String hasfile = hasFileList.get(idCounter);
                String isVaultedObject = isVaultedObjectListList.get(idCounter);

                doc.setId(contentId);
                // Same skip test as above: no file and a version flag other than FALSE.
                if (!"TRUE".equalsIgnoreCase(hasfile) && !"FALSE".equalsIgnoreCase(isVaultedObject)) {
                } else {

                    if (isLastConnectedRevision(context, doc, idList) && flag) {
                        newClonedObject.setContentRelationshipType(relTypeList.get(idCounter));
                        contentChild = doc.clone(context, newClonedObject, relationshipNames);
                        contentChild.setOwner(context, owner);
                        new WorkspaceVault().changeOwnersOfDocument(context, owner, contentChild);
                    }
                }
            }

        }
    }

    /**
     * Connects the row's existing content objects to the copy through vaulted objects, in one call
     * under a pushed context; no object is duplicated.
     */
    private static void connectExistingFolderContent(Context context, Map rowMap, WorkspaceVault newClonedObject) throws Exception {

        Object ids = rowMap.get(SELECT_CONTENT_ID);
        List<String> idList = new ArrayList<String>(1);
        String contentRelName = "";
        if (ids != null) {
            if (ids != null) {
                if (ids instanceof String) {
                    idList.add((String) ids);

                } else {
                    idList.addAll((Collection) ids);

                }
            }
            contentRelName = RELATIONSHIP_VAULTED_OBJECTS;
        }

        if (idList != null) {
            newClonedObject.setContentRelationshipType(contentRelName);

            String[] ary = new String[idList.size()];
            idList.toArray(ary);
            newClonedObject.addContent(context, ary, true);
        }
    }

    /**
     * Returns the holder id through workspace vaults or, when that is empty, the parent folder id
     * through sub vaults.
     */
    public static String getWorkspaceVaultParentId(Context context, String wsvFolderId) throws FrameworkException {

        DomainObject folder = new DomainObject();
        folder.setId(wsvFolderId);
        String selectToWorkspaceId = SELECT_VAULT_HOLDER_ID;
        String selectToWorkspaceVaultId = SELECT_PARENT_VAULT_ID;
        StringList selects = new StringList();
        selects.add(selectToWorkspaceId);
        selects.add(selectToWorkspaceVaultId);
        Map parentInfo = folder.getInfo(context, selects);
        String parentId = (String) parentInfo.get(selectToWorkspaceId);
        if (UIUtil.isNullOrEmpty(parentId)) {
            parentId = (String) parentInfo.get(selectToWorkspaceVaultId);
        }
        return parentId;
    }

    /**
     * Resets or removes ownership on a folder and its descendants. Owner arguments name one
     * ownership to delete; without them, a Specific folder is reset to the current user plus, when
     * default grants are on, the project leader. Descendants through workspace vaults and sub
     * vaults are handled under a pushed context.
     */
    public static void updateSpecificWorkspaceVaultOwnership(Context context, String wsvFolderId, String ownerDomainName, String ownerUserName,
            String ownerType, String updateMode) throws Exception {

        DomainObject sourceObj = DomainObject.newInstance(context, wsvFolderId);

        String accessType = (String) sourceObj.getAttributeValue(context, ATTRIBUTE_ACCESS_TYPE);
        String projectLeaderId = "";
        // The project owner is looked up only when default grants are enabled, through the project
        // found for the folder.
        if (isDefaultWSOaccessGrantEnabled(context)) {
            String projectId = UserTask.getProjectId(context, wsvFolderId);
            DomainObject projectWorkspace = new DomainObject(projectId);
            projectLeaderId = projectWorkspace.getInfo(context, SELECT_OWNER);
        }

        String personObjectId = PersonUtil.getPersonObjectID(context);
        String loggedInUser = context.getUser();

        if (WorkspaceVault.ATTRIBUTE_ACCESSTYPE_SPECIFIC.equals(accessType)) {
            if (UIUtil.isNotNullAndNotEmpty(ownerDomainName) || UIUtil.isNotNullAndNotEmpty(ownerUserName) || UIUtil.isNotNullAndNotEmpty(ownerType)) {
                DomainAccess.deleteObjectOwnership(context, wsvFolderId, ownerDomainName, ownerUserName, ownerType);
            } else {

                String personObjId = PersonUtil.getPersonObjectID(context);
                String access = DomainAccess.getOwnerAccessName(context, wsvFolderId);

                // Clearing and re-creating run under a pushed context popped in finally, leaving
                // the current user as the only multiple owner before the leader is added.
                ContextUtil.pushContext(context);
                try {
                    DomainAccess.clearMultipleOwnership(context, wsvFolderId);
                    DomainAccess.createObjectOwnership(context, wsvFolderId, personObjId, access, "Multiple Ownership For Object");
                } finally {
                    ContextUtil.popContext(context);
                }

                if (isDefaultWSOaccessGrantEnabled(context) && UIUtil.isNotNullAndNotEmpty(projectLeaderId) && !(projectLeaderId.equals(context.getUser()))) {
                    DomainAccess.createObjectOwnership(context, wsvFolderId, PersonUtil.getPersonObjectID(context, projectLeaderId),
                            DomainAccess.getOwnerAccessName(context, wsvFolderId), "Multiple Ownership For Object");
                }
            }

        }

        String relPattern = RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
        StringList objectSelects = new StringList(4);
        objectSelects.add(SELECT_ID);
        objectSelects.add(SELECT_OWNER);
        objectSelects.add(SELECT_ACCESS_TYPE);
        objectSelects.add("current.access[changeowner]");
        try {
            ContextUtil.pushContext(context);

            MapList mlChildSubFoldersList = sourceObj.getRelatedObjects(context, relPattern, TYPE_WORKSPACE_VAULT, objectSelects, null, false, true, (short) 0, null,
                    null, 0, null, null, null);
            for (Iterator iterator = mlChildSubFoldersList.iterator(); iterator.hasNext();) {
                Map childFolder = (Map) iterator.next();
                String accessTypeTo = (String) childFolder.get(SELECT_ACCESS_TYPE);
                String childFolderObjectId = (String) childFolder.get(SELECT_ID);
                String childFolderOwner = (String) childFolder.get(SELECT_OWNER);

                // With owner arguments and mode DELETE, the named ownership is removed from each
                // descendant as well.
                if (UIUtil.isNotNullAndNotEmpty(ownerDomainName) || UIUtil.isNotNullAndNotEmpty(ownerUserName) || UIUtil.isNotNullAndNotEmpty(ownerType)) {
                    if ("DELETE".equals(updateMode)) {
                        // delete specific to single to all subfolders
                        DomainAccess.deleteObjectOwnership(context, childFolderObjectId, ownerDomainName, ownerUserName, ownerType);
                    }
                }
                if ("MOVE".equals(updateMode)) {
                    // only for Move command
                    if (accessTypeTo.equals(WorkspaceVault.ATTRIBUTE_ACCESSTYPE_SPECIFIC)) {
                        // In MOVE mode a Specific child is reset only when the current user may
                        // change its owner or already owns it; otherwise the whole update throws
                        // AccessError, which moveFolders turns into an abort.
                        if (true == "true".equalsIgnoreCase((String) childFolder.get("current.access[changeowner]")) || childFolderOwner.equalsIgnoreCase(loggedInUser)) {

                            DomainAccess.clearMultipleOwnership(context, childFolderObjectId);

                            // re-create ownership for the context user
                            DomainAccess
                                    .createObjectOwnership(context, childFolderObjectId, personObjectId, DomainAccess.getOwnerAccessName(context,
                                            childFolderObjectId), "Multiple Ownership For Object");
                            // create ownerships projectworkspace leader if
                            // default wsogrant is enabled
                            if (isDefaultWSOaccessGrantEnabled(context) && UIUtil.isNotNullAndNotEmpty(projectLeaderId) && !(projectLeaderId.equals(loggedInUser))) {
                                DomainAccess.createObjectOwnership(context, childFolderObjectId, PersonUtil.getPersonObjectID(context, projectLeaderId),
                                        DomainAccess.getOwnerAccessName(context, childFolderObjectId), "Multiple Ownership For Object");
                            }

                        } else {
                            throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                    "WorkspaceMdl.WorkspaceVault.AccessError")
                                    + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Command.Subfolder")
                                    + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Bookmarks.Owner"));
                        } // end access verification
                    } // end if move-command

                }

            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * True only when the current user may connect from the folder and the workspace type offers
     * the person at least one policy in the context vault.
     */
    public static boolean hasCreateAccess(Context context, String wsFolderId) throws MatrixException {

        StringList objectSelects = new StringList();
        objectSelects.add("current.access[fromconnect]");
        Map result = (Map) DomainObject.getInfo(context, new String[] { wsFolderId }, objectSelects).get(0);
        String fromAccess = (String) result.get("current.access[fromconnect]");
        boolean isAllowedCreateContentAccess = false;
        String _policyWorkspace = TYPE_WORKSPACE;
        BusinessType busTypeWorkspace = new BusinessType(_policyWorkspace, context.getVault());
        boolean isWSCreatable = false;
        if (busTypeWorkspace.getPoliciesForPerson(context, false).size() > 0) {
            isWSCreatable = true;
        }

        if (isWSCreatable && fromAccess.equalsIgnoreCase("TRUE")) {
            isAllowedCreateContentAccess = true;
        }
        return (isAllowedCreateContentAccess);
    }

    /**
     * Defaults to true; only a readable property value of false, in any case, turns default grants
     * off.
     */
    public static boolean isDefaultWSOaccessGrantEnabled(Context context) {
        String result = "true";
        try {
            result = EnoviaResourceBundle.getProperty(context, "emxComponents.WSO_Default_AccessGrant");
        } catch (Exception ex) {
            // is default filter is not set, default value is applied as true
        }

        if ("false".equalsIgnoreCase(result)) {
            return false;
        }
        return true;

    }

    // collects the notices left by blocking triggers
    private static String parseMQLNotice(Context context) {
        // Joins the non-empty data of each client task, each followed by a newline, then clears
        // the tasks. Returns null when there are none, and an empty string when all are empty.
        ClientTaskList clientTasks = context.getClientTasks();
        String notice = null;
        if (clientTasks != null && clientTasks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < clientTasks.size(); i++) {
                String taskData = ((ClientTask) clientTasks.get(i)).getTaskData();
                if (taskData != null && !taskData.isEmpty()) {
                    sb.append(taskData);
                    sb.append("\n");
                }
            }
            context.clearClientTasks();
            notice = sb.toString();
        }
        return notice;
    }

    // folder path of the parent followed by the parent's physical id
    private String getFolderPath(Context context, DomainObject parent) throws FrameworkException {
        // With parent path X|Y and physical id Z the result is X|Y|Z; with no parent path it is
        // just Z.
        String attributeFolderPath = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"));
        StringList selects = new StringList(2);
        selects.add(attributeFolderPath);
        selects.add(DomainConstants.SELECT_PHYSICAL_ID);
        Map parentInfo = parent.getInfo(context, selects);
        String parentPhysicalId = (String) parentInfo.get(DomainConstants.SELECT_PHYSICAL_ID);
        String parentFolderPath = (String) parentInfo.get(attributeFolderPath);
        String folderPath = parentPhysicalId;
        if (UIUtil.isNotNullAndNotEmpty(parentFolderPath)) {
            folderPath = parentFolderPath + "|" + parentPhysicalId;
        }
        return folderPath;
    }

    /**
     * Trigger-style check with positional arguments: 1 relationship, 2 folder id, 3 an object id
     * for the delete shortcut, 4 a stateMapping key, 5 the action. Returns 0 when allowed and
     * throws otherwise. A Delete on vaulted documents, by a user with delete access on the object
     * in slot 3, sets ALLOW_BOOKMARK_CONTENT_DISCONNECT in the transaction data and returns at
     * once.
     */
    public static int checkAllowChangeConnection(Context context, String[] args) throws Exception {
        int denyResult = 0;

        String relationshipName = args[1];
        String parentId = args[2];
        String updateMode = args[3];
        String currentState = args[4];
        String action = args[5];
        try {
            if (relationshipName != null && updateMode != null && RELATIONSHIP_VAULTED_DOCUMENTS.equalsIgnoreCase(relationshipName) && "Delete"
                    .equalsIgnoreCase(action)) {
                DomainObject parentObj = DomainObject.newInstance(context, updateMode);
                StringList selects = new StringList();
                selects.add("current.access[delete]");
                Map parentInfoMap = parentObj.getInfo(context, selects);
                if ("TRUE".equalsIgnoreCase((String) parentInfoMap.get("current.access[delete]"))) {
                    context.getTransactionParams().setData(context, "ALLOW_BOOKMARK_CONTENT_DISCONNECT", "TRUE");
                    return denyResult;
                }
            }
        } catch (Exception e) {

            throw e;
        }

        try {

            // The remaining checks read the folder's state, policy and modify access under a
            // pushed context popped in finally.
            ContextUtil.pushContext(context);
            DomainObject domWsv = DomainObject.newInstance(context, parentId);

            StringList selects = new StringList();
            selects.add("current");
            selects.add("policy");
            selects.add("current.access[modify]");
            Map polInfo = domWsv.getInfo(context, selects);
            String policyName = (String) polInfo.get("policy");

            if (POLICY_PROJECT.equalsIgnoreCase(policyName)) {
                // check for "content" create right using expression that maps
                // to correct state
                String mappedStateName = WorkspaceVault.stateMapping.get(currentState);

                // A project-policy folder at or past the mapped state refuses changes: content
                // connections get MsgChangeContentFrozen, all others MsgChangeStructureFrozen.
                int result = checkObjState(context, domWsv, PropertyUtil.getSchemaProperty(context, "policy", POLICY_PROJECT, mappedStateName));

                if (result != 0) {
                    String errMsg = "";
                    if (relationshipName != null && RELATIONSHIP_VAULTED_DOCUMENTS.equalsIgnoreCase(relationshipName)) {
                        errMsg = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.Workspace.MsgChangeContentFrozen");
                    } else {
                        errMsg = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(),
                                "WorkspaceMdl.Workspace.MsgChangeStructureFrozen");
                    }
                    throw new FrameworkException(errMsg);
                } // end if policies match to restrict action or return true

            } // end outer if

            // Structure connections also need modify access; a value of False throws
            // MsgNoChangeStructureAccess.
            if (relationshipName != null && (RELATIONSHIP_SUBVAULTS.equalsIgnoreCase(relationshipName) || RELATIONSHIP_PROJECT_VAULTS
                    .equalsIgnoreCase(relationshipName))) {
                if ("False".equalsIgnoreCase((String) polInfo.get("current.access[modify]"))) {
                    String errMsg = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Workspace.MsgNoChangeStructureAccess");
                    throw new FrameworkException(errMsg);
                }
            }

            return denyResult;
        } catch (Exception e) {
            throw e;
        } finally {
            ContextUtil.popContext(context);
        }
    }

}
