/*
 * Creates CAPA projects and CAPA templates, clones them, and renders the name of a CAPA's current
 * phase as a worklist cell. The creating paths copy this object's attribute values into a map,
 * leaving out actual dates, percent complete and originator. They then make a new object and call
 * cloneStructure to copy folders, tasks, bookmarks and members from this object into the new one.
 * Each public path opens a transaction and commits on success; on an exception it aborts and
 * rethrows the error wrapped in QICException. getCAPACurrentPhase stands apart from creation: it
 * reads the tasks of the object named in the request and picks one as the current phase.
 */
package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.common.MemberRelationship;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.SubtaskRelationship;
import com.calnera.apps.common.WorkspaceVault;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.program.CheckList;
import com.calnera.apps.program.Program;
import com.calnera.apps.program.ProgramCentralUtil;
import com.calnera.apps.program.ProjectSpace;
import com.calnera.apps.program.Task;
import com.calnera.apps.program.URL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Extends ProjectSpace, so calls such as getMembers, getTasks, getAttributeMap and
 * setAttributeValues come from that base. The instance a method runs on is the source that is
 * read, and a fresh CAPA built with the no-argument constructor becomes the target.
 */
public class CAPA extends ProjectSpace {
    /**
     * Constructor
     */
    public CAPA() {
        super();
    }

    /**
     * Constructor.
     *
     * @param object CAPA as a BusinessObject object.
     */
    public CAPA(BusinessObject object) {
        super(object);
    }

    /**
     * Constructor.
     *
     * @param decoratedAareaOid A unique id (UID) representing the object.
     */
    public CAPA(DecoratedOid decoratedAareaOid) throws Exception {
        super(decoratedAareaOid);
    }

    /**
     * Constructor.
     *
     * @param objectId A unique id (UID) representing the object.
     */
    public CAPA(String objectId) throws Exception {
        super(objectId);
    }

    private enum Mode { CREATE, CLONE, CREATE_CAPA_TEMPLATE }

    /**
     * Creates a CAPA from this template
     * @param context
     * @param type
     * @param name
     * @param policy
     * @param objectAttributes
     * @param vault
     * @param copyContext
     * @return the new CAPA
     * @throws QICException
     */
    public DomainObject createFromTemplate(Context context, String type, String name, String policy, Map objectAttributes, String vault, final boolean copyContext) throws QICException {

        // A value is returned only after the inner transaction commits; on failure the method
        // throws, so a failed run returns no object.
        CAPA project = null;
        // Attribute names come from the CAPA project type resolved through the schema property,
        // not from this object's own type. Names this object lacks give null from getAttributeMap
        // and are skipped below.
        String OBJECT_CLASS = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
        try {
            // The work up to commitTransaction runs in one transaction, and the inner catch aborts
            // it. A failure of startTransaction itself goes straight to the outer catch, which
            // does not abort.
            ContextUtil.startTransaction(context, true);
            try {
                // Get the type attributes.
                StringList attributeList = getTypeAttributeNames(context, OBJECT_CLASS);
                // Exclude a few attributes from attributeList.
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_DURATION);
                // Actual dates, percent complete and originator are dropped so the copy does not
                // take over the source's progress data or its originator; create then sets the
                // originator to the current user.
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_START_DATE);
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_FINISH_DATE);
                attributeList.remove(ATTRIBUTE_PERCENT_COMPLETE);
                attributeList.remove(ATTRIBUTE_ORIGINATOR);

                //get attribute values
                Map attributes = getAttributeMap(context);
                // A name left in attributeList is carried over only when this object has a
                // non-null value for it. For example, with six remaining type attributes and one
                // absent from the source, attrMap ends with five entries.
                Map attrMap = new HashMap();
                //	for All Attributes
                for (Iterator i = attributeList.iterator(); i.hasNext();) {
                    String attrName = (String) i.next();
                    String attrValue = (String) attributes.get(attrName);
                    if (attrValue != null) {
                        attrMap.put(attrName, attrValue);
                    }
                }
                // The target has no id until create makes the object. Create also adds the
                // originator and, when no estimated duration was copied, default estimated dates
                // to attrMap.
                project = new CAPA();
                // Mode.CREATE generates its own name, so the requested name is not used.
                project.create(context, type, policy, vault, attrMap, Mode.CREATE);

                // flag is added to update Estimated Dates in
                // SequentialBusinessProccess
                Map taskClonemap = new HashMap();
                // Passed as the last map argument to cloneStructure, so task cloning receives this
                // keyword set to "true", while the caller's objectAttributes goes in the earlier
                // map position.
                taskClonemap.put(ATTRIBUTE_ESTIMATED_DURATION_KEYWORD, "true");

                // If a Project Template is selected and the new object is a Project Space,
                // link it to the template it was initiated from
                if(this.isKindOf(context, DomainConstants.TYPE_PROJECT_TEMPLATE)
                        && project.isKindOf(context, DomainConstants.TYPE_PROJECT_SPACE)){
                    // The initiated-template link is made only when this object is a project
                    // template and the new one is a project space; it runs from the new project to
                    // this object. The two cloneStructure calls differ only in the fifth argument:
                    // false in this case, true for every other pairing.
                    DomainRelationship.connect(context
                            ,project.getObjectId(context)
                            ,ProjectSpace.RELATIONSHIP_INITIATED_TEMPLATE_PROJECT
                            ,this.getObjectId(context)
                            ,true);
                    cloneStructure(context,this, (CAPA)project, objectAttributes, false,copyContext, taskClonemap );
                }else {
                    cloneStructure(context,this, (CAPA)project, objectAttributes, true,copyContext, taskClonemap );
                }
                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                // An exception from create or cloneStructure is already a QICException; it is
                // wrapped again here and once more by the outer catch.
                ContextUtil.abortTransaction(context);
                throw new QICException(e);
            }
        } catch (Exception ex) {
            throw new QICException(ex);
        }
        return project;
    }

    /**
     * Clones an existing CAPA Record
     * @param context		the user Context
     * @param type			the capa type
     * @param name			the capa name
     * @param policy		the capa policy
     * @param vault			the capa vault
     * @param objectAttributes	the object attributes to set
     * @return the cloned CAPA Record
     * @throws QICException
     */
    @SuppressWarnings("unchecked")
    public DomainObject clone(Context context, String type, String name, String policy , String vault , Map objectAttributes,
                              final String imageType, final boolean copyContext, final ContentReplicateOptions optionForCopyFolders,
                              final ContentReplicateOptions selectedOptionForTask, final ContentReplicateOptions selectedOptionForTaskDeliverable) throws QICException {
        // Follows createFromTemplate step for step, except that no template link is made and the
        // full cloneStructure overload runs with the caller's three replicate options.
        CAPA project = null;
        String OBJECT_CLASS = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
        try {
            ContextUtil.startTransaction(context, true);
            try {
                // Get the type attributes.
                StringList attributeList = getTypeAttributeNames(context, OBJECT_CLASS);
                // Exclude a few attributes from attributeList.
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_DURATION);
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_START_DATE);
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_FINISH_DATE);
                attributeList.remove(ATTRIBUTE_PERCENT_COMPLETE);
                attributeList.remove(ATTRIBUTE_ORIGINATOR);

                //get attribute values
                Map attributes = getAttributeMap(context);
                Map attrMap = new HashMap();
                //	for All Attributes
                for (Iterator i = attributeList.iterator(); i.hasNext();) {
                    String attrName = (String) i.next();
                    String attrValue = (String) attributes.get(attrName);
                    if (attrValue != null) {
                        attrMap.put(attrName, attrValue);
                    }
                }
                project = new CAPA();
                project.create(context, type, policy, vault, attrMap, Mode.CREATE);

                // flag is added to update Estimated Dates in
                // SequentialBusinessProccess
                Map taskClonemap = new HashMap();
                // In the cloneStructure call below, copyFiles and copyDeliverables are both true
                // and copyContext decides copyTasks. The three replicate options must be non-null,
                // or cloneStructure rejects them before anything is copied.
                taskClonemap.put(ATTRIBUTE_ESTIMATED_DURATION_KEYWORD, "true");

                // Clone all the attributes.
                cloneStructure(context,this, (CAPA)project,  objectAttributes, true,copyContext, taskClonemap,
                        true, optionForCopyFolders, selectedOptionForTask,
                        selectedOptionForTaskDeliverable);

                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                throw new QICException(e);
            }
        } catch (Exception ex) {
            throw new QICException(ex);
        }
        return project;
    }

    /**
     * Makes the object through createObject, fills in attribute defaults, writes the attributes
     * and fires the create action, all inside its own transaction. A non-null attributes map is
     * changed in place, so callers see the added dates and originator afterwards.
     */
    private void create(Context context, String type, String policy, String vault, Map<String, String> attributes, Mode mode) throws QICException {
        try {
            ContextUtil.startTransaction(context, true);
            try {
                String object_name = "";
                // Every object made here gets revision "1".
                String revisionStr = "1";
                String sChemicalAuto = "";
                String capaType="";
                String capaType1="";
                switch (mode) {
                    case CREATE:
                        // The name comes from the auto-name series of the CAPA project type; the
                        // type argument sets only the object's type, not which series is used.
                        object_name = getAutoGeneratedName(context, "type_CAPAProject", "");
                        createObject(context, type,object_name, revisionStr, policy, vault);
                        break;
                    case CREATE_CAPA_TEMPLATE:
                        capaType=PropertyUtil.getSchemaProperty(context,"type_CorrectiveActionTemplate");
                        capaType1=PropertyUtil.getSchemaProperty(context,"type_PreventiveActionTemplate");
                        // The type is matched case-insensitively against the schema names of the
                        // corrective and preventive template types, and the matching series
                        // supplies the name. A type that matches neither leaves sChemicalAuto
                        // unchanged.
                        if( type.equalsIgnoreCase(capaType) ){
                            sChemicalAuto = getAutoGeneratedName(context, "type_CorrectiveActionTemplate", "");
                        }else if(type.equalsIgnoreCase(capaType1)){
                            sChemicalAuto = getAutoGeneratedName(context, "type_PreventiveActionTemplate", "");
                        }
                        createObject(context, type,sChemicalAuto , revisionStr, policy, vault);
                        break;
                }
                // A null map is replaced by an empty one so the defaults and the originator below
                // can still be written.
                if (attributes == null) {
                    attributes = new HashMap<String, String>();
                }
                // Defaults apply only when no estimated duration is given: start and finish both
                // become the object's originated date, and duration becomes "1.0". A map that
                // already holds a duration keeps whatever dates it has.
                if(!attributes.containsKey(ATTRIBUTE_TASK_ESTIMATED_DURATION)){
                    // Set standard dates.
                    String today = getInfo(context, DomainConstants.SELECT_ORIGINATED);
                    attributes.put(ATTRIBUTE_TASK_ESTIMATED_START_DATE, today);
                    attributes.put(ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE, today);
                    attributes.put(ATTRIBUTE_TASK_ESTIMATED_DURATION, "1.0");
                }
                // The originator is always the current user, overriding any value already in the
                // map.
                attributes.put(ATTRIBUTE_ORIGINATOR, context.getUser());
                setAttributeValues(context, attributes);


                // The create action fires after the attributes are written, inside the same
                // transaction, so an exception from it aborts the whole creation.
                triggerCreateAction(context, null);
                ContextUtil.commitTransaction(context);

            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                throw new QICException(e);
            }
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }

    public void create(Context context, String type, String policy, String vault, Map<String, String> attributes) throws QICException {
        try {
            create(context, type, policy, vault, attributes, Mode.CREATE);
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }

    /**
     * Clone the structure of the CAPA object into another CAPA
     * <br>
     *
     * @param context		the user session context must not be null
     * @param sourceSubmission	the source submission must not be null
     * @param targetSubmission	the target submission must not be null
     * @param taskClonemap	contains data to be copied
     * @param copyFiles		states whether the folder contents should be copied
     * @param copyTasks		states whether the Task should be copied
     * @param taskAttributes	contains attributes of the Task to be copied
     * @param copyDeliverables states whether the Deliverables should be copied
     * @param optionForCopyFolders  the parameters for the Copy folders
     * @param selectedOptionForTask  the parameters for the tasks
     * @param selectedOptionForTaskDeliverable  the parameters for the task deliverable
     * @throws QICException
    */
    @SuppressWarnings("unchecked")
    protected void cloneStructure(Context context, CAPA sourceSubmission,
                                  CAPA targetSubmission, Map taskClonemap, boolean copyFiles, boolean copyTasks, Map taskAttributes, boolean copyDeliverables, final ContentReplicateOptions optionForCopyFolders, final ContentReplicateOptions selectedOptionForTask, final ContentReplicateOptions selectedOptionForTaskDeliverable)throws QICException {

        // Both CAPAs and all three replicate options must be non-null. These checks run before the
        // try, so their errors reach the caller without passing through the catch below.
        Helper.ensureNotNull(sourceSubmission, "sourceSubmission");
        Helper.ensureNotNull(targetSubmission, "targetSubmission");
        Helper.ensureNotNull(selectedOptionForTaskDeliverable, "selectedOptionForTaskDeliverable");
        Helper.ensureNotNull(optionForCopyFolders, "selectedOptionForFolderContent");
        Helper.ensureNotNull(selectedOptionForTask, "selectedOptionForTask");
        try {
            //clone safe folder first with (child) content details
            HashMap objMap = new HashMap();
            // Folders are cloned first. objMap, filled here, is then handed to the task clone so
            // both steps share it, which is why this order must hold.
            WorkspaceVault.cloneStructure(context,sourceSubmission, targetSubmission,objMap, copyFiles, optionForCopyFolders);

            // Tasks are copied only for the COPY option; any other option leaves the target
            // without tasks from this step.
            if (selectedOptionForTask.equals(ContentReplicateOptions.COPY)) {
                // Wraps the source CAPA as a Task so its task tree can be cloned; the CheckList
                // listener is attached only for the duration of this clone call.
                Task project = new Task(sourceSubmission);
                CheckList checkList=new CheckList();
                project.addEventListener(checkList);
                project.cloneStructure(context,targetSubmission, taskClonemap,
                        objMap, copyTasks, taskAttributes, copyDeliverables, selectedOptionForTaskDeliverable);
                project.removeEventListener(checkList);
            }

            // Bookmark ids are read with the select also passed as a multi-value select, so the
            // value arrives as a List. When it is null, the URL copy is skipped.
            String[] oids = null;
            StringList objectSelects = new StringList(1);
            objectSelects.add(SELECT_URL_IDS);
            Map objectMap = sourceSubmission.getInfo(context, objectSelects, objectSelects);
            List urlIds   = (List)objectMap.get(SELECT_URL_IDS);
            if(urlIds != null) {
                DebugUtil.debug("Cloning bookmarks.");
                // Copies the ids into an array because copyURLs takes a String array; three ids
                // give a three-element array.
                int size  = urlIds.size();
                oids = new String[size];
                for(int i=0; i<size; i++) {
                    oids[i] = (String)urlIds.get(i);
                }
                URL.copyURLs(context, oids, targetSubmission);
            }

            // The select list is reused for the member queries, now asking only for each member's
            // id.
            objectSelects.clear();
            objectSelects.add(DomainConstants.SELECT_ID);

            // Connection id, project access and project role are read from each membership
            // connection, not from the person object.
            StringList selectRelational = new StringList(3);
            selectRelational.add("id[connection]");
            selectRelational.add(MemberRelationship.SELECT_PROJECT_ACCESS);
            selectRelational.add(MemberRelationship.SELECT_PROJECT_ROLE);

            // The target's members are read before any are added here, so the loop below sees only
            // the memberships the new CAPA already has.
            MapList templateMembers   = targetSubmission.getMembers(context, objectSelects, selectRelational, null, null);

            // Keep the connection id of the last member of the target
            String connectionId = "";
            // Only the last member's connection id survives the loop. That connection is the one
            // updated below with the current user's source role; with no target members it stays
            // at its initial value.
            Iterator templateListItr = templateMembers.iterator();
            while (templateListItr.hasNext()) {
                Map objVals = (Map) templateListItr.next();

                connectionId = (String) objVals.get("id[connection]");

            }

            // The extra trailing true selects a different getMembers overload from the target
            // query. The loop below treats entries with no person id as possible roles or groups.
            MapList sourceMembers   = sourceSubmission.getMembers(context, objectSelects, selectRelational, null, null, true);

            int size = sourceMembers.size();
            // Nothing is added or changed when the source has no members.
            if(size > 0) {
                // Get Context user
                Person person = Person.getPerson(context);
                String contextUserId     = person.getObjectId();

                // Keyed by person id, so a person listed twice in the source keeps only the last
                // entry's access and role.
                Map mpMembersToAdd  = new HashMap(size);
                Iterator memberItr = sourceMembers.iterator();
                Map roleGroupMap= new HashMap();
                while(memberItr.hasNext()) {
                    Map  member   = (Map)memberItr.next();
                    String personId   = (String)member.get("id");
                    // An entry without a person id is kept only when its type is Role or Group
                    // (case-insensitive), mapping its name to its project access. Any other such
                    // entry is dropped.
                    if (Helper.isNullOrEmpty(personId)) {
                        String type = (String) member.get("type");

                        if (ProgramCentralUtil.isNotNullString(type)) {
                            if ("Role".equalsIgnoreCase(type) || "Group".equalsIgnoreCase(type)) {
                                String name   = (String)member.get("name");
                                String memberrole = (String) member.get(MemberRelationship.SELECT_PROJECT_ACCESS);
                                roleGroupMap.put(name,memberrole);
                            }
                        }
                        continue;
                    }
                    // The current user is not added as a new member; instead, the project role
                    // this user held on the source is written onto the remembered target
                    // connection.
                    if (personId.equals(contextUserId)) {
                        String role   = (String)member.get(MemberRelationship.SELECT_PROJECT_ROLE);


                        DomainRelationship.setAttributeValue(context,connectionId,
                                ATTRIBUTE_PROJECT_ROLE,              role);
                        continue;
                    }
                    // Access and role are copied per person, but "Project Owner" access becomes
                    // "Project Lead". A source owner with role Reviewer, for example, joins the
                    // copy with Project Lead access and role Reviewer.
                    Map attrMap      = new HashMap(2);
                    String role      = (String)member.get(MemberRelationship.SELECT_PROJECT_ACCESS);
                    if ("Project Owner".equals(role)) {
                        role = "Project Lead";
                    }
                    attrMap.put(ATTRIBUTE_PROJECT_ACCESS, role);
                    attrMap.put(ATTRIBUTE_PROJECT_ROLE,                (String)member.get(MemberRelationship.SELECT_PROJECT_ROLE));
                    mpMembersToAdd.put(personId, attrMap);
                }

                // All collected people are added in one call after the loop.
                targetSubmission.addNewMembers(context, mpMembersToAdd);

                // Group and role memberships are applied only when at least one Role or Group
                // entry was found.
                if (null != roleGroupMap && roleGroupMap.size() != 0) {
                    targetSubmission.setGroupRoleMembership(context, roleGroupMap);
                }
            }
            DebugUtil.debug("Executing project cloneStructure - completed.");
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }

    /**
     * Clone Template
     * @param context
     * @param typeClone
     * @param nameClone
     * @param policyClone
     * @param vaultClone
     * @param mpAttribute
     * @param copyTasks
     * @param forFolderContents
     * @param forTasks
     * @param forTaskDeliverables
     * @return the cloned template
     * @throws QICException
     */
    public DomainObject cloneTemplate(Context context, String typeClone,
                                      String nameClone, String policyClone, String vaultClone,
                                      Map<?, ?> mpAttribute, boolean copyTasks, ContentReplicateOptions forFolderContents,
                                      ContentReplicateOptions forTasks, ContentReplicateOptions forTaskDeliverables)
            throws QICException {
        // Type, name and policy must be non-empty and all three options non-null; these checks run
        // before the transaction opens.
        Helper.ensureNotEmpty(typeClone, "typeClone");
        Helper.ensureNotEmpty(nameClone, "nameClone");
        Helper.ensureNotEmpty(policyClone, "policyClone");
        Helper.ensureNotNull(forFolderContents, "forFolderContents");
        Helper.ensureNotNull(forTasks, "forTasks");
        Helper.ensureNotNull(forTaskDeliverables, "forTaskDeliverables");

        DomainObject projectTemplate = null;

        try {
            ContextUtil.startTransaction(context, true);
            try {
                // The QIC license check runs inside the transaction, before anything is read or
                // created.
                Helper.isLicenseAssigned(context, new Helper.LSALicense[]{Helper.LSALicense.QIC});
                // Unlike the create paths, the names come from typeClone, so only attributes of
                // the requested type are copied from this object.
                StringList attributeList = getTypeAttributeNames(context, typeClone);

                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_DURATION);
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_START_DATE);
                attributeList.remove(ATTRIBUTE_TASK_ACTUAL_FINISH_DATE);
                attributeList.remove(ATTRIBUTE_PERCENT_COMPLETE);
                attributeList.remove(ATTRIBUTE_ORIGINATOR);

                CAPA project = new CAPA();

                //get attribute values
                Map attributes    = getAttributeMap(context);
                Map                 attrMap       = new HashMap();
                //		for All Attributes
                for (Iterator i = attributeList.iterator(); i.hasNext();) {
                    String attrName = (String)i.next();
                    String attrValue = (String)attributes.get(attrName);
                    if(attrValue != null){
                        attrMap.put(attrName, attrValue);
                    }
                }
                // The description is read from this object and applied after the attributes. The
                // template takes the given name, and it goes into the context's vault when
                // vaultClone is null or empty.
                String description = (String) getInfo (context, DomainConstants.SELECT_DESCRIPTION);
                // The template is created with revision "1", then the copied attribute map and
                // description are applied.
                project.createObject(context, typeClone, nameClone, "1", policyClone, Helper.isNullOrEmpty(vaultClone) ? context.getVault().getName() : vaultClone);
                project.setAttributeValues(context, attrMap);
                project.setDescription(context, description);

                projectTemplate = project;

                // flag is added to update Estimated Dates in SequentialBusinessProccess
                Map taskClonemap = new HashMap();
                // In the cloneStructure call below, copyFiles is true, copyDeliverables is false
                // and copyTasks comes from the caller. mpAttribute takes the same map position
                // that objectAttributes takes in the other paths.
                taskClonemap.put(ATTRIBUTE_ESTIMATED_DURATION_KEYWORD, "true");

                // Clone all the attributes.
                cloneStructure(context,this, (CAPA)projectTemplate, mpAttribute, true,copyTasks, taskClonemap,false, forFolderContents, forTasks, forTaskDeliverables);
                ContextUtil.commitTransaction(context);
            }
            catch (Exception e) {
                ContextUtil.abortTransaction(context);
                throw new QICException(e);
            }
        }
        catch (Exception ex) {
            throw new QICException(ex);
        }
        // projectTemplate is set only after the object is created, and the method throws on any
        // failure, so a value is returned only from a committed run.
        return projectTemplate;
    }

    /**
     * Creates a CAPA Template
     * @param context		the user Context
     * @param type			the capa type
     * @param args			the capa attributes to set
     * @return the new CAPA record
     * @throws QICException
     */
    public DomainObject createCAPATemplate(Context context , String type , Map args) throws QICException {

        // Created with the project template policy in the context user's vault.
        // CREATE_CAPA_TEMPLATE picks the corrective or preventive auto-name by type, and args
        // receives the default dates and originator as in create; no structure is cloned.
        try {
            CAPA projectTemplate = new CAPA();
            projectTemplate.create(context, type, POLICY_PROJECT_TEMPLATE, context.getVault().getName(), args, Mode.CREATE_CAPA_TEMPLATE);
            return projectTemplate;
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }


    /**
     * Get CAPA Phase
     * @param context 	the user Context
     * @param args		the argument appropriate to the worklist to be executed
     * @return String	the HTML display to render in the worklist page cell for the CAPA_Current_Phase
     * @throws QICException
     */
    @SuppressWarnings("unused")
    public String getCAPACurrentPhase(Context context, String[] args) throws QICException {
        // Result is the current phase task's name as a link, the plain name for reports, or the
        // initial imgHTML when no task is found.
        double interval = 0.00;
        double diffHours = 0.00;
        long diffMinutes = 0;
        long diffSeconds = 0;
        String slipDefaultBGColor = "";
        int predcounter = 1;
        int dangerlevel = 0;
        int moderatelevel = 0;
        String dangerslipBGColor = "";
        String moderateslipBGColor = "";
        String defaultslipBGColor = "";
        String sSlipStatusColor="";
        Date currentPhaseDate = new Date();
        String linkPhaseDate = "";
        List alpredecessors = new ArrayList(); //All the predecessor tasks to the task in consideration.
        List compredecessors = new ArrayList(); //Completed predecessor tasks to the task in consideration.
        String imgHTML = "";
        String image = "";
        String gif = "";
        String img = "";
        String checkpredecessors = "0";
        Map openTasksMap = new HashMap();
        Map completeTasksMap = new HashMap();
        String key     = "";
        String CAPACurrentPhase = "";

        try {

            /**
             * Declare the Objects
             */
            ProjectSpace objProjectPlan = (ProjectSpace)DomainObject.newInstance(context, DomainConstants.TYPE_PROJECT_SPACE, "Program");
            Task objTask = (Task) DomainObject.newInstance(context, DomainConstants.TYPE_TASK, "Program"); //Task
            Person objPerson = (Person)DomainObject.newInstance(context, DomainConstants.TYPE_PERSON); //Person
            Program objProgram = (Program)DomainObject.newInstance(context, DomainConstants.TYPE_PROGRAM, "Program");

            // Display-time and date-format preferences are read here and used only to format the
            // finish dates stored in taskvalues.
            boolean modifyforTimeZone = false;
            int format = 0;

            //get the display time format user preference
            modifyforTimeZone = PersonUtil.getPreferenceDisplayTimeValue(context);

            //get the date format user preference
            format = PersonUtil.getPreferenceDateFormatValue(context);
            /**
             * Add the items that the required columns at the Map.
             */
            StringList selectionList = new StringList(6);
            // Each task map carries these keys; id, the finish dates and the baseline end date
            // build the grouping keys and the date comparisons below.
            selectionList.add(DomainConstants.SELECT_ID);
            selectionList.add(DomainConstants.SELECT_NAME);
            selectionList.add(Task.SELECT_TASK_ESTIMATED_START_DATE);
            selectionList.add(Task.SELECT_TASK_ACTUAL_FINISH_DATE);
            selectionList.add(Task.SELECT_TASK_ESTIMATED_FINISH_DATE);
            selectionList.add(DomainConstants.SELECT_CURRENT);
            selectionList.add(Task.SELECT_BASELINE_CURRENT_END_DATE);
            selectionList.add(Task.SELECT_PERCENT_COMPLETE);
            /**
             * Specify Task Selects
             */
            StringList objectSelects = new StringList(1);
            // Each task's WBS number comes from its subtask relationship and breaks ties between
            // open tasks with equal estimated finish dates.
            objectSelects.add(SubtaskRelationship.SELECT_TASK_WBS);
            StringBuffer sbMILESTONE = new StringBuffer(64);

            //Unpack the args

            HashMap paramMap = (HashMap) JPO.unpackArgs(args);
            // The request map must hold objectId, timeZone and localeObj; objectId names the CAPA
            // whose tasks are read.
            HashMap requestMap = (HashMap) paramMap.get("requestMap");
            String sChildIds = (String) requestMap.get("objectId");
            String jsTreeId = (String) requestMap.get("SuiteDirectory");
            String timeZone = (String) requestMap.get("timeZone");
            Locale local = (Locale) requestMap.get("localeObj");
            // timeZone is parsed as a double, so a missing or non-numeric value throws and the
            // method fails with QICException.
            double clientTZOffset = (Double.valueOf(timeZone)).doubleValue();
            Map taskvalues = new HashMap();
            long slipDaysL = 0;
            long slipunplannedDays = 0;
            String sCurrentPhase ="";

            double diffDays = 0.00;
            long diffMinutesL = 0;
            long diffSecondsL = 0;
            String sPercentCompleteMsg = "";
            String sSlipDaysMsg = "";
            objProjectPlan.setId(sChildIds);
            Person poPerson = Person.getPerson(context,objProjectPlan.getInfo(context, DomainConstants.SELECT_OWNER));

            // Get Tasks
            MapList ml = objProjectPlan.getTasks(context, 1, selectionList, objectSelects, false);
            // Both maps are cleared before filling, so each call groups only the tasks it just
            // read.
            openTasksMap.clear();
            completeTasksMap.clear();

            if(!ml.isEmpty()){
                for (Iterator itr3 = ml.iterator(); itr3.hasNext();) {
                    Map taskMap = (Map) itr3.next();
                    String sCurrent = (String) taskMap.get(DomainConstants.SELECT_CURRENT);

                    // Tasks in state Complete go to completeTasksMap and all others to
                    // openTasksMap. The key is the baseline current end date when present,
                    // otherwise the actual finish (complete) or estimated finish (open) date,
                    // followed by the id, so each task gets its own key and keys sort as text.
                    objTask.setId((String)taskMap.get(DomainConstants.SELECT_ID));

                    /**
                     * Group the tasks into complete and open ones, keyed by end date and id
                     */
                    if ("Complete".equals(sCurrent)) {
                        key = "";
                        String sBaselineCurrentEndDate = (String) taskMap.get(Task.SELECT_BASELINE_CURRENT_END_DATE);
                        if (null != sBaselineCurrentEndDate && !("").equals(sBaselineCurrentEndDate)) {
                            key = sBaselineCurrentEndDate + taskMap.get(DomainConstants.SELECT_ID);
                        }
                        else{
                            key = (String) taskMap.get(Task.SELECT_TASK_ACTUAL_FINISH_DATE) + taskMap.get(DomainConstants.SELECT_ID);
                        }
                        completeTasksMap.put(key, taskMap);
                    }
                    else {
                        key = "";
                        String sBaselineCurrentEndDate = (String) taskMap.get(Task.SELECT_BASELINE_CURRENT_END_DATE);
                        if (null != sBaselineCurrentEndDate && !("").equals(sBaselineCurrentEndDate)) {
                            key = sBaselineCurrentEndDate + taskMap.get(DomainConstants.SELECT_ID);
                        }
                        else{
                            key = (String) taskMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE) + taskMap.get(DomainConstants.SELECT_ID);
                        }
                        openTasksMap.put(key, taskMap);
                    }
                }
            }

            // Stored date strings are parsed with the eMatrix date format pattern and Locale.US.
            SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
            // Reference date: today, or the estimated finish date of the current task when all tasks are complete
            Date nearEstimatedFinishDate = new Date();
            Map taskMap = null;

            //Finds the Current Task
            if(!openTasksMap.isEmpty() || !completeTasksMap.isEmpty()){

                // When no task is open, the current phase is the complete task with the latest
                // actual finish; otherwise it is the open task with the earliest estimated finish.
                if (openTasksMap.isEmpty()) {
                    if (!completeTasksMap.isEmpty()) {
                        Object[] dkeys = completeTasksMap.keySet().toArray();
                        Arrays.sort(dkeys);

                        // The scan starts from the first key in text order, and a task replaces
                        // the pick only when its actual finish is strictly later, so equal dates
                        // keep the earlier key. Finishes on the 3rd, 9th and 5th leave the 9th.
                        key = (String)dkeys[0];
                        Map cachedValueMap;
                        Map currentCachedValueMap;

                        for(int i=0;i<dkeys.length;i++)
                        {
                            cachedValueMap = (Map)completeTasksMap.get((String)dkeys[i]);
                            String taskActualFinishDate = (String)cachedValueMap.get(Task.SELECT_TASK_ACTUAL_FINISH_DATE);
                            if (ProgramCentralUtil.isNotNullString(taskActualFinishDate)){
                                currentCachedValueMap = (Map)completeTasksMap.get(key);
                                Date dTempdateI = sdf.parse(taskActualFinishDate);
                                Date dTempdateJ = sdf.parse((String)currentCachedValueMap.get(Task.SELECT_TASK_ACTUAL_FINISH_DATE));

                                if (dTempdateI.after(dTempdateJ)){
                                    key = (String)dkeys[i];
                                }
                            }
                        }
                    }

                    // With every task complete, the phase date is the chosen task's actual finish
                    // and the reference date becomes its estimated finish, so the slip compares
                    // when it finished with when it was planned to.
                    taskMap = (Map) (completeTasksMap.get(key));
                    currentPhaseDate = sdf.parse((String)taskMap.get(Task.SELECT_TASK_ACTUAL_FINISH_DATE));
                    nearEstimatedFinishDate = sdf.parse((String)taskMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE));
                }
                else{
                    if (!openTasksMap.isEmpty()){
                        Object[] dkeys = openTasksMap.keySet().toArray();
                        Arrays.sort(dkeys);
                        key = (String)dkeys[0];

                        // Each open task is compared with the current pick. It wins with an
                        // earlier estimated finish, or with the same date when checkTaskSeniority
                        // of its WBS against the pick's WBS is positive. Finishes on the 12th,
                        // 10th and 10th end on one of the two 10th tasks, decided by WBS.
                        for(int i=0;i<dkeys.length;i++) {
                            Map currentCachedValueMap = (Map)openTasksMap.get(key);
                            Date dTempdateI = sdf.parse((String)currentCachedValueMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE));
                            Map cachedValueMap = (Map)openTasksMap.get((String)dkeys[i]);
                            Date dTempdateJ = sdf.parse((String)cachedValueMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE));
                            String sWBSPrevious=(String)((Map)openTasksMap.get(key)).get(SubtaskRelationship.SELECT_TASK_WBS);
                            String sWBSCurrent=(String)((Map)openTasksMap.get(dkeys[i])).get(SubtaskRelationship.SELECT_TASK_WBS);
                            boolean bSeniority=false;
                            if (new Task().checkTaskSeniority(sWBSCurrent,sWBSPrevious) > 0) {
                                bSeniority = true;
                            }
                            if (dTempdateJ.before(dTempdateI) || (dTempdateJ.equals(dTempdateI) && bSeniority)) {
                                key = (String)dkeys[i];
                            }
                        }
                        // For an open phase the phase date is its estimated finish, while the
                        // reference date stays at today.
                        taskMap = (Map) (openTasksMap.get(key));
                        currentPhaseDate = sdf.parse((String)taskMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE));
                    }
                }

            }
            // Both dates are set to hour, minute and second zero so the duration below compares
            // days rather than times of day.
            currentPhaseDate.setHours(0);
            currentPhaseDate.setMinutes(0);
            currentPhaseDate.setSeconds(0);

            /**
             * Calculate the SlipDays between the current phase date and the reference date
             */

            nearEstimatedFinishDate.setHours(0);
            nearEstimatedFinishDate.setMinutes(0);
            nearEstimatedFinishDate.setSeconds(0);
            int thisDate=0;

            if(taskMap!=null){

                // Both finish dates are formatted with the user's preferences, the client offset
                // and the locale. The shown date is the estimated finish for an open phase and the
                // actual finish once every task is complete.
                String estFinishDateStr = (String) taskMap.get(Task.SELECT_TASK_ESTIMATED_FINISH_DATE);
                String actFinishDateStr = (String) taskMap.get(Task.SELECT_TASK_ACTUAL_FINISH_DATE);

                String CurrentPhaseEstFinishDateStr="";
                String CurrentPhaseActFinishDateStr="";
                CurrentPhaseEstFinishDateStr = eMatrixDateFormat.getFormattedDisplayDateTime(context, estFinishDateStr , modifyforTimeZone, format,clientTZOffset, local);
                CurrentPhaseActFinishDateStr = eMatrixDateFormat.getFormattedDisplayDateTime(context, actFinishDateStr , modifyforTimeZone, format,clientTZOffset, local);

                String sCAPADateStr=CurrentPhaseEstFinishDateStr;

                if(openTasksMap.isEmpty() && !completeTasksMap.isEmpty()) {
                    sCAPADateStr = CurrentPhaseActFinishDateStr;
                }
                String sCAPACurrentPhaseTable="";
                if( sCAPADateStr !=null ){
                    sCAPACurrentPhaseTable=sCAPADateStr;
                }else{
                    sCAPACurrentPhaseTable="";
                }

                taskvalues.put("CurrentPhaseDate",sCAPACurrentPhaseTable);
                taskvalues.put("CurrentPhaseEstimatedEndDate",CurrentPhaseEstFinishDateStr );
                taskvalues.put("CurrentPhaseActualEndDate", CurrentPhaseActFinishDateStr);
                String strpercentComplete=(String) taskMap.get(Task.SELECT_PERCENT_COMPLETE);
                taskvalues.put("percentComplete",strpercentComplete);

                // When the phase date lies after the reference date, the duration is counted from
                // reference to phase date, minus one when the reference falls on a weekday (getDay
                // not 0 for Sunday or 6 for Saturday), and the danger colour is used.
                if (currentPhaseDate.after(nearEstimatedFinishDate)){
                    thisDate= nearEstimatedFinishDate.getDay();
                    if(thisDate !=0 && thisDate !=6){
                        diffDays=Task.computeDuration( nearEstimatedFinishDate, currentPhaseDate)-1;
                    } else {
                        diffDays=Task.computeDuration( nearEstimatedFinishDate, currentPhaseDate);

                    }

                    // Slip days are kept as a positive whole number: a diffDays of 3.0 or -3.0
                    // both give 3.
                    slipDaysL = Math.abs((long)diffDays);
                    sSlipStatusColor="#"+dangerslipBGColor;
                }else{
                    // Otherwise the duration runs from phase date to reference date, minus one.
                    // With moderatelevel and dangerlevel both 0, a result of 0 or more takes the
                    // default colour and a negative one the danger colour; with no open task, the
                    // danger colour applies regardless.
                    diffDays = Task.computeDuration(currentPhaseDate, nearEstimatedFinishDate) - 1;

                    if (diffDays >= moderatelevel) {
                        slipDaysL = Math.abs((long)diffDays);
                        sSlipStatusColor="#"+defaultslipBGColor;
                    } else if(diffDays > dangerlevel && diffDays < moderatelevel) {
                        slipDaysL = Math.abs((long)diffDays);
                        sSlipStatusColor="#"+moderateslipBGColor;
                    } else {
                        slipDaysL = Math.abs((long)diffDays);
                        sSlipStatusColor="#"+dangerslipBGColor;
                    }

                    if(openTasksMap.isEmpty()) {
                        sSlipStatusColor="#"+dangerslipBGColor;
                    }

                }

                // The link points at the tree page for the chosen task's id, and the displayed
                // phase is that task's name.
                StringBuffer sbth = new StringBuffer(64);
                sbth.append("../common/emxTree.jsp?objectId=");
                sbth.append(taskMap.get(DomainConstants.SELECT_ID));
                CAPACurrentPhase = (String)taskMap.get(DomainConstants.SELECT_NAME);
                sbMILESTONE.append(sbth.toString());
                taskvalues.put("slipDays", String.valueOf(slipDaysL));

            } else{
                // Without any task, the date and slip entries are blank and CAPACurrentPhase stays
                // empty.
                taskvalues.put("CurrentPhaseEstimatedEndDate","" );
                taskvalues.put("CurrentPhaseActualEndDate","");
                taskvalues.put("CurrentPhaseDate","" );
                taskvalues.put("slipDays","" );
            }


            // Any non-null reportFormat in the parameters switches the output to the plain phase
            // name.
            String sReportFormat =(String)paramMap.get("reportFormat");

            boolean isHTMLReport = false;
            if (sReportFormat != null )
                isHTMLReport = true;

            StringList resultList = new StringList();
            String curPhase = CAPACurrentPhase;

            StringBuffer sbtipNew = new StringBuffer(100);

            String sMILESTONE1 = sbMILESTONE.toString();
            String sMILESTONEURL="";
            // The URL is HTML-encoded before it is placed in the javascript call, and the name is
            // XML-encoded inside the anchor.
            sMILESTONEURL=XSSUtil.encodeForHTML(context, sMILESTONE1);
            // No anchor is built when no phase name was found, so imgHTML keeps its initial value.
            if(!"".equals(curPhase)) {

                sbtipNew.append("<a href ='javascript:showModalDialog(\"");
                sbtipNew.append(sMILESTONEURL);
                sbtipNew.append("\", \"875\", \"550\", \"false\", \"popup\")'>");
                sbtipNew.append(XSSUtil.encodeForXML(context, curPhase));
                sbtipNew.append("</a>");
                if(!isHTMLReport) {
                    imgHTML = sbtipNew.toString();
                } else {
                    imgHTML= curPhase;
                }
            }

            resultList.add(imgHTML);

            // Returns the anchor, the plain name for reports, or the initial value when the CAPA
            // has no tasks.
            return imgHTML;
        }
        catch (Exception ex) {
            throw new QICException(ex);
        }
    }
}
