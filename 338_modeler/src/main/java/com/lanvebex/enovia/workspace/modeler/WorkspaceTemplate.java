package com.lanvebex.enovia.workspace.modeler;

import com.calnera.apps.common.BuyerDesk;
import com.calnera.apps.common.Company;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** 
 * The <code>WorkspaceTemplate</code> class represents the WorkspaceTemplate type
 * 
 */
public class WorkspaceTemplate extends DomainObject {
    private static final long serialVersionUID = 157706909075580563L;

    /**
     * Constructs a new WorkspaceTemplate type object.
     */
    public WorkspaceTemplate()
    {
    }

    /**
     * Constructs a new WorkspaceTemplate type object.
     * @param id the Object ID.
     * 
     * @exception Exception if the operation fails.
     */
    public WorkspaceTemplate(String id) throws Exception{
        super(id);
    }

    /**
     * Constructs a new WorkspaceTemplate type object.
     * @param obj the business object
     * @exception Exception if the operation fails.
     */
    public WorkspaceTemplate(BusinessObject obj)  throws Exception{
        super(obj);
    }

    /**
     * Creates workspace template object
     * @param context the eMatrix Context object
     * @param workspaceId - parent workspace
     * @param name - name of workspace template
     * @param createMembers - should members be added
     * @param addBuyerDesk - should members of associated buyer desk be added
     * @param createFolders - should folder structure be added
     * @param availability - template availability
     * @return String
     * @exception FrameworkException
     *
     */
    public String createWorkspaceTemplate(Context context, String workspaceId, String name, boolean createMembers,
            boolean addBuyerDesk, boolean createFolders, String availability) throws FrameworkException {

	BusinessObject workspaceTemplateBusObj = null;
	String workspaceTemplateRevision = "1";

	Workspace workspace = (Workspace) DomainObject.newInstance(
	        context, TYPE_WORKSPACE, "WorkspaceMdl");
        workspace.setId(workspaceId);
        DomainObject workspaceTemplate = DomainObject.newInstance(context);
        // A new template always starts at revision "1" in the vault of this object.
        workspaceTemplate.createObject(context, TYPE_WORKSPACE_TEMPLATE, name, workspaceTemplateRevision, POLICY_WORKSPACE_TEMPLATE, getVault());

        // Before creating connection between Workspace and the newly created template,
        // need to remove any existing connection Workspace and already existing template
        String strOldTemplateId = workspace.getInfo(context, "to["+ RELATIONSHIP_WORKSPACE_TEMPLATE +"].from.id");

        // Null when the workspace has no template connected yet. Otherwise the existing link is
        // removed first, so the workspace keeps a single template relationship.
        if (strOldTemplateId != null) {
            // disconnect the old template
            DomainObject oldTemplate = DomainObject.newInstance(context, strOldTemplateId, "WorkspaceMdl");

            try {
                oldTemplate.disconnect(context, new RelationshipType(RELATIONSHIP_WORKSPACE_TEMPLATE), true, workspace);
            } catch (MatrixException e) {
                throw new FrameworkException(e);
            }
        }

        DomainRelationship.connect(context, workspaceTemplate, RELATIONSHIP_WORKSPACE_TEMPLATE, workspace);

        // Adds members from WS.
        if (createMembers){
            addMembersToTemplate(context, workspaceTemplate, workspace, addBuyerDesk);
        }

        // Adds folders from WS
        if (createFolders) {
            // On creation, moveFolders is true, so the workspace folders are moved under the
            // template. The revise path uses the overload that passes false, so there the folders
            // are copied.
            addFoldersToTemplate(context, workspaceTemplate, workspace, createMembers, true);
            setFolderAccess(context, workspaceTemplate.getObjectId(), workspaceId);
        }

        // Availability is set last and is tied to the company of the current person, not to the
        // workspace's organization.
        setAvailability(context, availability, Person.getPerson(context).getCompany(context), workspaceTemplate);

        return workspaceTemplate.getObjectId();
    }

    /**
     * Revises a workspace template and connects the new revision to the workspace.
     * @param context the eMatrix Context object
     * @param templateId - template to revise
     * @param workspaceId - parent workspace
     * @param addMembers - should members be added
     * @param addBuyerDesk - should members of associated buyer desk bee added
     * @param addFolders - should folder structure be preserved
     * @param availability - template availability to be set to
     * @return the id of the new template revision
     * @throws Exception
     */
    public String reviseWorkspaceTemplate(Context context, String templateId, String workspaceId, boolean addMembers, 
            boolean addBuyerDesk, boolean addFolders, String availability) throws Exception{
        WorkspaceTemplate workspaceTemplate;

        Workspace workspace = (Workspace) DomainObject.newInstance(context,
                TYPE_WORKSPACE, "WorkspaceMdl");
        workspace.setId(workspaceId);
        workspaceTemplate = new WorkspaceTemplate(templateId);
        // The revision is created before the old template is disconnected. A failed revise
        // therefore leaves the workspace still linked to the old template.
        Map objInfo = workspaceTemplate.createRevisedObject(context);
        String newTemplateId = (String) objInfo.get(SELECT_ID);
        DomainObject newTemplate = DomainObject.newInstance(context, newTemplateId, "WorkspaceMdl");
        try {
            workspaceTemplate.disconnect(context, new RelationshipType(RELATIONSHIP_WORKSPACE_TEMPLATE), true, workspace);
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        DomainRelationship.connect(context, newTemplate, RELATIONSHIP_WORKSPACE_TEMPLATE, workspace);

        // Adds members from WS.
        if (addMembers){
            addMembersToTemplate(context, newTemplate, workspace, addBuyerDesk);
        }else{
            // Clear all ownerships
            DomainAccess.clearMultipleOwnership(context, newTemplateId);
        }

        // Adds folders from WS
        if (addFolders) {
            // Content is copied only when members are copied too.
            addFoldersToTemplate(context, newTemplate, workspace, addMembers);
            setFolderAccess(context, newTemplate.getObjectId(), workspaceId);
        }

        setAvailability(context, availability, Person.getPerson(context).getCompany(context), newTemplate);

        return newTemplateId;
    }

    /**
     * Create a new revision of the object
     * 
     * @param context the eMatrix Context object
     * @return Map a Map containing the new object's basic information
     * @throws FrameworkException
     */
    private Map<?, ?> createRevisedObject(Context context)
            throws FrameworkException {

        Map<?, ?> map = null;
        Map<?, ?> mapBasics = null;
        try {
            BusinessObject prevBusObj = getLastRevision(context);

            // The next revision label comes from the sequence of the last revision, not of this
            // object, so revising an older revision still moves forward.
            String nextRevision = prevBusObj.getNextSequence(context);

            // retrieve the vault to create the revised object
            String nextVault = getDefaultVault(context, prevBusObj);

            // START OF TRANSACTION
            ContextUtil.startTransaction(context, true);
            BusinessObject newBusObj = prevBusObj.revise(context, nextRevision,
                    nextVault);
            ContextUtil.commitTransaction(context);
            // END OF TRANSACTION

            // expand this new revised bus object as a DomainObject and return
            // its basic information
            DomainObject doNewObject = new DomainObject(newBusObj);
            // A select list with initial capacity 4, filled with the four basics returned to the
            // caller.
            StringList objWhereList = getObjectSelectList(4);
            objWhereList.add(SELECT_TYPE);
            objWhereList.add(SELECT_NAME);
            objWhereList.add(SELECT_REVISION);
            objWhereList.add(SELECT_ID);
            mapBasics = doNewObject.getInfo(context, objWhereList);
        } catch (Exception ex) {
            // Aborts on any failure, including ones raised after the commit.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        return mapBasics;
    }

    /**
     * Clones workspace folder structure to template newly created from workspace
     * @param context
     * @param workspaceTemplate
     * @param workspace
     * @throws FrameworkException
     */
    protected void addFoldersToTemplate(Context context, DomainObject workspaceTemplate, DomainObject workspace) throws FrameworkException {
        addFoldersToTemplate(context, workspaceTemplate, workspace, false);
    }

    /**
     * Clones workspace folder structure to template newly created from workspace
     * @param context
     * @param workspaceTemplate
     * @param workspace
     * @param addContent - should content be added
     * @throws FrameworkException
     */
    protected void addFoldersToTemplate(Context context, DomainObject workspaceTemplate, DomainObject workspace, boolean addContent) throws FrameworkException {
        addFoldersToTemplate(context, workspaceTemplate, workspace, addContent, false);
    }

    /**
     * Worker method clones workspace folder structure to template newly created from workspace
     * @param context
     * @param workspaceTemplate
     * @param workspace
     * @param addContent - should content be added
     * @param moveFolders- should folders be moved or copied
     * @throws FrameworkException
     */
    protected void addFoldersToTemplate(Context context, DomainObject workspaceTemplate, DomainObject workspace, boolean addContent, boolean moveFolders) throws FrameworkException {
        StringList vaultWhere = new StringList();
        vaultWhere.add(SELECT_NAME);
        vaultWhere.add(SELECT_ID);

        // Gets only the top-level folders, one level in the from direction. These are reached
        // either through the workspace vault relationship or the linked folder relationship.
        MapList workspaceVaults = workspace.getRelatedObjects(context,
                RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS,
                TYPE_PROJECT_VAULT, vaultWhere, null, false, true, (short) 1, "",
                "", 0, null, null, null);

        for (Iterator iterator = workspaceVaults.iterator(); iterator.hasNext();) {
            Hashtable vault = (Hashtable) iterator.next();
            String vaultId = (String) vault.get(SELECT_ID);
            String vaultName = (String) vault.get(SELECT_NAME);
            WorkspaceVault wsVault = (WorkspaceVault) DomainObject.newInstance(context,
                    TYPE_WORKSPACE_VAULT, "WorkspaceMdl");
            wsVault.setId(vaultId);
            try {
                // Each top-level folder is cloned under the template with the workspace vault
                // relationship, so the template mirrors the workspace's first level.
                wsVault.cloneFolderStructure(context, vaultName, workspaceTemplate, RELATIONSHIP_WORKSPACE_VAULTS, addContent, moveFolders, false);
            } catch (Exception e){
                // Only the message of the cause is kept.
                throw new FrameworkException("Exception :" + e.getMessage());
            }
        }
    }

    /**
     * Clones workspace membership to template newly created from workspace
     * @param context
     * @param workspaceTemplate
     * @param workspace
     * @param addBuyerDesk - should members of associated buyer desk bee added
     * @throws FrameworkException
     */
    protected void addMembersToTemplate(Context context, DomainObject workspaceTemplate, DomainObject workspace, boolean addBuyerDesk) throws FrameworkException {
        try {
            // Runs with a pushed context so the ownership and membership changes are made
            // regardless of the caller's own access. The finally block pops it on every path.
            ContextUtil.pushContext(context);

            // Get Ownership of Workspace
            MapList objectAccessList;
            objectAccessList = DomainAccess.getAccessSummaryList(context, workspace.getObjectId(context));

            // last seen ownership comment, reused for buyer desk ownerships
            String comment = "";
            for (Iterator iterator = objectAccessList.iterator(); iterator.hasNext();) {
                Map fromObjectAccessRecord = (Map) iterator.next();
                String org = (String) fromObjectAccessRecord.get("org");
                String ownerName = (String) fromObjectAccessRecord.get("name");
                String project = (String) fromObjectAccessRecord.get("project");
                // If the owner name does not contain the record's project, the owner name is used
                // as the project for the new ownership instead.
                if(!ownerName.contains(project)){
                    project = ownerName;
                }
                String [] jpos = new String[]{project};
                // The MQL command "list role" prints the role name only when a role of that name
                // exists. A project that is not a role therefore fails the next check.
                String role = MqlUtil.mqlCommand(context, "list role $1", jpos);
                // If the value is not an existing role, fall back to the owner name. Either way,
                // the project passed on is a role or the owner name.
                if(!project.equals(role)){
                    project = ownerName;
                }
                String permission = (String) fromObjectAccessRecord.get("access");
                comment = (String) fromObjectAccessRecord.get("comment");

                DomainAccess.createObjectOwnership(context, workspaceTemplate.getObjectId(context), org, project, permission, comment);
            }

            // A set, so that a person who is both a workspace member and a buyer desk assignee is
            // connected to the template only once.
            Set<String> members = new HashSet<String>();
            StringList personWhere = new StringList();
            personWhere.add(SELECT_ID);
            MapList workspaceMembers = workspace.getRelatedObjects(context,
                    RELATIONSHIP_WORKSPACE_MEMBER, TYPE_PERSON, personWhere, null,
                    false, true, (short) 1, "", "", 0, null, null, null);

            for (Iterator iterator = workspaceMembers.iterator(); iterator.hasNext();) {
                Map person = (Map) iterator.next();
                members.add((String) person.get(SELECT_ID));
            }

            if (addBuyerDesk) {
                // Look for BuyerDesk
                String selectBuyerDesk = "from[" + RELATIONSHIP_WORKSPACE_BUYER_DESK + "].to.id";
                String buyerDesk = "";
                try {
                    buyerDesk = workspace.getInfo(context, selectBuyerDesk);
                } catch (Exception e) {
                }

                // getInfo yields null when the workspace has no buyer desk connected, and then
                // this block is skipped.
                if (buyerDesk != null) {
                    BuyerDesk buyerDeskObj = (BuyerDesk) DomainObject.newInstance(context, buyerDesk);
                    StringList bdPersWhereList = new StringList();
                    bdPersWhereList.add(SELECT_ID);
                    bdPersWhereList.add(SELECT_NAME);
                    // Finds member of a buyer desk
                    MapList buyerDeskAssignment = buyerDeskObj.getRelatedObjects(context,
                            RELATIONSHIP_ASSIGNED_BUYER, // relationship pattern
                            TYPE_PERSON, // objectPattern object pattern
                            bdPersWhereList, // object selects
                            null, // relationship selects
                            true, // to direction
                            false, // from direction
                            (short) 1, // recursion level
                            "", // object where clause
                            "", // relationship where clause
                            0, null, null, null);

                    // Adds the collected persons to the member list
                    for (Iterator iterator = buyerDeskAssignment.iterator(); iterator.hasNext();) {

                        Hashtable person = (Hashtable) iterator.next();
                        String personId = (String) person.get(SELECT_ID);
                        members.add(personId);

                         // grant ownership (access) for each member
                        DomainAccess.createObjectOwnership(context, workspaceTemplate.getObjectId(context), personId, "Basic", comment);

                    }
                }
            }
            // Adds the collected persons to template
            for (Iterator iterator = members.iterator(); iterator.hasNext();) {
                String personId = (String) iterator.next();

                Person templateMember = (Person)DomainObject.newInstance(context, personId);
                // Members get the template member relationship only after all ownerships are
                // created. Any failure in this method is rethrown as a FrameworkException carrying
                // only the message.
                DomainRelationship.connect(context, workspaceTemplate, RELATIONSHIP_WORKSPACE_TEMPLATE_MEMBER, templateMember);
            }
        } catch (Exception e){
            throw new FrameworkException("Error:"+e.getMessage());
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Sets correct availability on workspace template
     * @param context
     * @param availability
     * @param company
     * @param templateWorkspace
     * @throws FrameworkException
     */
    private void setAvailability(Context context,
            String availability,
            Company company,
            DomainObject templateWorkspace) throws FrameworkException {
        try {

            // The object is opened around the reads and connects and closed afterwards. Exceptions
            // in this method are swallowed, so availability failures do not stop creation or
            // revision.
            templateWorkspace.open(context);

            // This is the id of the organization-to-template relationship, or null when the
            // template has no organization link. Null is what marks a template as not Enterprise.
            String workspaceTemplateId2 = templateWorkspace.getInfo(context, "to["+RELATIONSHIP_ORGANIZATION_TEMPLATE+"].id");

            // Only the exact string "Enterprise" connects the template. Any other value, null
            // included, removes an existing organization link.
            if ("Enterprise".equals(availability)) {
                // Enterprise selected
                if (workspaceTemplateId2 == null) {
                    // There is no organization connection yet
                    DomainRelationship.connect(context, company, RELATIONSHIP_ORGANIZATION_TEMPLATE,
                            templateWorkspace);
                }
            } else { // not Enterprise
                if (workspaceTemplateId2 != null) {
                    // Only if the workspace is Enterprise, we need to remove the
                    // relationship
                    DomainRelationship.disconnect(context, workspaceTemplateId2);
                }
            }
            templateWorkspace.close(context);
        } catch (Exception e) {
        }

    }

    /**
     * Sets access for folders, currently removes workspace access
     * @param context
     * @param templateId
     * @param workspaceId
     * @throws FrameworkException
     */
    private void setFolderAccess(Context context, String templateId, String workspaceId) throws FrameworkException {
        DomainObject template = DomainObject.newInstance(context, templateId, "WorkspaceMdl");
        StringList selects = new StringList();
        selects.add("id");

        // Recursion level 0 expands all levels, so nested sub-folders are included, not just
        // top-level folders.
        MapList children = template.getRelatedObjects(context,
                RELATIONSHIP_WORKSPACE_VAULTS + "," +
                RELATIONSHIP_SUB_VAULTS,
                TYPE_PROJECT_VAULT, selects, null,
                false, true, (short)0, "", "", 0, null, null, null);

        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Map childMap = (Map) iterator.next();
            String children_id = (String)childMap.get("id");
            // Removes from every template folder the ownership entries that refer to the source
            // workspace, since folders moved or cloned from it may carry them.
            DomainAccess.deleteObjectOwnership(context, children_id, workspaceId, null);
        }
    }

    /**
     * Deletes WorkspaceTemplates
     * @param context
     * @param workspaceTemplateIds - array of templates
     * @throws FrameworkException
     */
    public static void deleteWorkspaceTemplates(Context context, String[] workspaceTemplateIds) 
    throws FrameworkException{
        try {
            // All deletions share one transaction. If any id fails to delete, including a null
            // array, everything is rolled back and none of the templates is deleted.
            ContextUtil.startTransaction(context, true);
            // One object is reused and only its id changes per iteration.
            DomainObject obj = DomainObject.newInstance(context);
            for(int i=0;i<workspaceTemplateIds.length;i++){
                obj.setId(workspaceTemplateIds[i]);
                obj.deleteObject(context);
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex.getMessage());
        }
    }

    /**
     * Check if workspace template exists
     * @param context
     * @param workspaceTemplateName - name template
     * @throws FrameworkException
     */
    public static boolean isWorkspaceTemplateExists(Context context, String workspaceTemplateName)
    throws FrameworkException{
        boolean isTemplateExists = false;

        // Matches by name across all revisions and vaults. Any found object, in any revision,
        // counts as existing.
        MapList templates = DomainObject.findObjects(context,  TYPE_WORKSPACE_TEMPLATE, workspaceTemplateName, null, null, null,
                null, false, null);

        if(templates.size() > 0)
            isTemplateExists = true;

        return isTemplateExists;
    }
}
