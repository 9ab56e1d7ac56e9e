/*
 * Runs the periodic-review workflow on top of the platform's business-object API. It lists
 * documents that are due for review for a person or Member List, and assigns, moves or removes
 * SubjectMatterExpert connections whose ProjectRole value is SMEOwner, Assigned or Temporary. It
 * also grants or withdraws the matching access and keeps the enabled flag, review interval and
 * review-date attributes current. Nearly every query goes through getPeriodicReviewRelatedData,
 * with type patterns from PeriodicReviewUtil and object where clauses from
 * getValidatePolicyStatesForPeridicReview. The select-expression fields are instance state filled
 * by getSelectList, so list methods must call it before reading SELECT_FROM_SME_ID, and updateSME
 * and completePeriodicReview overwrite some of them too. enablePeriodicReview and
 * disablePeriodicReview chain updatePeriodicReviewEnable, updatePRI and updateSME for each object,
 * and most public methods turn any failure into PeriodicReviewException.
 */
package com.lanvebex.enovia.periodicreview.service.impl;

import com.lanvebex.enovia.periodicreview.PeriodicReviewConstants;
import com.lanvebex.enovia.periodicreview.PeriodicReviewException;
import com.lanvebex.enovia.periodicreview.PeriodicReviewNotificationUtil;
import com.lanvebex.enovia.periodicreview.PeriodicReviewServiceUtil;
import com.lanvebex.enovia.periodicreview.PeriodicReviewUtil;
import com.lanvebex.enovia.periodicreview.componentframework.AbstractService;
import com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The fields below are rewritten by getSelectList, updateSME and completePeriodicReview on every
 * call, so one instance used by several callers at once can see values written by another call.
 */
public class PeriodicReviewServiceImpl extends AbstractService implements PeriodicReviewService {
    /**
     * Schema names resolved from symbolic names by setVariables; they hold nothing usable until
     * setVariables has run for a context.
     */
    private String strTypePerson = "";
    private String strRelSME = "";
    private String strAttributePeriodicReviewEnabled = "";
    private String strAttributeLRD = "";
    private String strAttributeNRD = "";
    private String strRelAttributeProjectRole = "";
    /**
     * Select expressions on a document's outgoing SME connections, rebuilt in getSelectList from
     * strRelSME. getPendingReviewObjects and getReassignedDocuments use the same strings as keys
     * when reading result maps, so they must match what was selected.
     */
    private String SELECT_FROM_SME_RELATIONSHIP_ID = "";
    private String SELECT_FROM_SME_ID = "";
    private String SELECT_FROM_SME_NAME = "";
    private String SELECT_FROM_SME_RELATIONSHIP_ATTRIBUTE_ROLE = "";

    /**
     * Refreshes the schema-name fields and rebuilds the four SME select fields from the current
     * relationship and ProjectRole names. It then returns a new list holding the review
     * attributes, the SME connection selects and getDocumentSelectables. Because it writes the
     * fields, calling it is what makes the SELECT_FROM_* keys valid for reading maps afterwards.
     * The list is new on each call, so callers may append to it.
     */
    private List<String> getSelectList(Context context){

        // Must run first, because the select strings below are built from strRelSME and
        // strRelAttributeProjectRole.
        setVariables(context);
        SELECT_FROM_SME_RELATIONSHIP_ID = "from[" + strRelSME + "].id";
        SELECT_FROM_SME_ID = "from[" + strRelSME + "].to.id";
        SELECT_FROM_SME_NAME = "from[" + strRelSME + "].to.name";
        // For relationship R and attribute A this yields from[R].attribute[A].value, one role
        // value per outgoing SME connection. getPendingReviewObjects reads it index by index in
        // parallel with the from[R].to.id values.
        SELECT_FROM_SME_RELATIONSHIP_ATTRIBUTE_ROLE = "from[" + strRelSME + "]." + DomainObject.getAttributeSelect(strRelAttributeProjectRole) + ".value";
        List<String> selectList = new StringList();
        selectList.add(DomainObject.getAttributeSelect(strAttributePeriodicReviewEnabled));
        selectList.add(DomainConstants.SELECT_TYPE);
        selectList.add(DomainConstants.SELECT_NAME);
        selectList.add(DomainConstants.SELECT_REVISION);
        selectList.add(DomainObject.getAttributeSelect(strAttributeLRD));
        selectList.add(DomainObject.getAttributeSelect(strAttributeNRD));
        selectList.add(SELECT_FROM_SME_RELATIONSHIP_ID);
        selectList.add(SELECT_FROM_SME_ID);
        selectList.add(SELECT_FROM_SME_NAME);
        selectList.add(SELECT_FROM_SME_RELATIONSHIP_ATTRIBUTE_ROLE);
        // getDocumentSelectables also adds type, name, revision, id and current, so the list can
        // hold some selects more than once. getPeriodicReviewRelatedData only checks for id and
        // current before adding them.
        selectList.addAll(getDocumentSelectables(context));
        return selectList;

    }
    /**
     * Resolves the symbolic names into the names configured in the database. It runs on each
     * getSelectList call, so the fields follow the most recent context passed.
     */
    private void setVariables(Context context){
        strTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
        strRelSME = PropertyUtil.getSchemaProperty(context, "relationship_SubjectMatterExpert");
        strAttributePeriodicReviewEnabled = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewEnabled");
        strAttributeLRD = PropertyUtil.getSchemaProperty(context, "attribute_LastReviewDate");
        strAttributeNRD = PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate");
        strRelAttributeProjectRole = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");
    }
    @Override
    public List<Map> getPendingReviewObjects(Context context, String strSMEId , PeriodicReviewConstants.PendingViewFilter filterValue,String strView) throws PeriodicReviewException {
        // This local variable shadows the field of the same name, and the Person check in the loop
        // uses this value.
        String strTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
        try {
            PeriodicReviewUtil.ensureNotEmpty(strSMEId,"SMEId cannot be empty");
            PeriodicReviewUtil.ensureNotNull(filterValue,"PendingReviewFilterValue cannot be empty");
            DomainObject domainPersonSMEObject = DomainObject.newInstance(context, strSMEId);
            // Fetched before the type and state lookups because it also sets SELECT_FROM_SME_ID
            // and SELECT_FROM_SME_RELATIONSHIP_ATTRIBUTE_ROLE, which the loop uses as map keys.
            List<String> listObjectWhereClause = getSelectList(context);
            List<Map> allAssignedList = new MapList();
            List<Map> assignedList = new MapList();
            List<Map> relatedObjects;
            List<String> relatedSME;
            List<String> roleList;
            Object objRelatedSME;
            // Extra select for the id of the last revision; it goes only into this call's own
            // list.
            listObjectWhereClause.add("last.id");
            Map typePolicies = PeriodicReviewUtil.getTypePoliciesForPeriodicReviewMode(context,strView);
            StringBuilder typePattern = new StringBuilder();
            // Joins the type names that carry periodic-review policies for the view into a comma
            // pattern. For keys A and B the builder holds A,B, and the trailing comma is then cut
            // to give A,B. With no keys the pattern stays empty and getPeriodicReviewRelatedData
            // falls back to the * pattern.
            for (Object objectType:
                 typePolicies.keySet()) {
                typePattern.append(objectType);
                typePattern.append(",");
            }
            if ((typePattern.length() >1))
                typePattern.deleteCharAt(typePattern.length()-1);

            StringBuilder statePolicy;
            StringList stateNames = new StringList();
            stateNames.add("ReviewStates");
            // Restricts results to each policy's review states and to objects whose
            // periodic-review-enabled attribute is Yes.
            statePolicy = getValidatePolicyStatesForPeridicReview(context,strView,stateNames);
            // With a null role list no relationship where clause applies, so every SME connection
            // of the person counts, plus those of objects holding a ListMember connection to it.
            // The merged list is passed through
            // PeriodicReviewUtil.getLatestRevisionObjectsOfEffectiveState before the role
            // filtering below.
            relatedObjects =
                    PeriodicReviewUtil.getLatestRevisionObjectsOfEffectiveState(context,
                            getPeriodicReviewRelatedData(context, strSMEId,
                                    null,
                                    typePattern.toString(),
                                    listObjectWhereClause,statePolicy.toString()));

            // Every map goes into the full list, while the assigned list keeps only maps that pass
            // the role tests. A single SME connection selects as a plain String and several as a
            // StringList, hence the two branches.
            for (Map objectMap : relatedObjects) {
                objRelatedSME = objectMap.get(SELECT_FROM_SME_ID);
                allAssignedList.add(objectMap);
                // With one connection the map is kept whenever the connected object is a Person;
                // its id is not compared with strSMEId.
                if (objRelatedSME instanceof String) {
                    if ((DomainObject.newInstance(context, objRelatedSME.toString())).isKindOf(context, strTypePerson)) {
                        assignedList.add(objectMap);
                    }
                } else if (objRelatedSME instanceof StringList) {
                    relatedSME = (StringList) objRelatedSME;
                    roleList = (StringList) objectMap.get(SELECT_FROM_SME_RELATIONSHIP_ATTRIBUTE_ROLE);
                    for (int k = 0; k < relatedSME.size(); k++) {

                        String assignedRole = (String) roleList.get(k);
                        String assignedSme = (String) relatedSME.get(k);
                        // SMEOwner counts only while no connection on the document holds Assigned
                        // or Temporary, and this person's Temporary counts while none holds
                        // Assigned. Example: roles [SMEOwner, Assigned] for ids [me, other] keep
                        // the map out. Roles [SMEOwner, Temporary] with me on the Temporary entry
                        // add it at k = 1.
                        if ("SMEOwner".equalsIgnoreCase(assignedRole) &&
                                assignedSme.equals((domainPersonSMEObject).getId(context)) &&
                                !(roleList.contains("Assigned")) &&
                                !(roleList.contains("Temporary"))){
                                assignedList.add(objectMap);


                                } else if ("Temporary".equalsIgnoreCase(assignedRole) &&
                                assignedSme.equals((domainPersonSMEObject).getId(context))&&(!(roleList.contains("Assigned")))) {
                                assignedList.add(objectMap);
                                }
                    }
                }

            }
            // Compares the filter's toString with the literal My Assignments; any other filter
            // value returns every map found.
            if (filterValue.toString().equals("My Assignments")){
                return assignedList;
            }else {
                return allAssignedList;
            }

        }catch (Exception pendingReviewException){
            // Any failure, including the empty and null checks above, is rethrown as
            // PeriodicReviewException carrying only the original message.
            throw new PeriodicReviewException(pendingReviewException.getLocalizedMessage());
        }

    }

    /**
     * Lists objects in editing or review states where the given person or Member List holds an
     * Assigned SME connection. It returns the maps exactly as getPeriodicReviewRelatedData yields
     * them, with no further filtering.
     */
    @Override
    public List<Map> getAwaitingAcceptanceObjects(Context context, String strSMEId,String strView) throws PeriodicReviewException {
        try {
            Map typePolicies = PeriodicReviewUtil.getTypePoliciesForPeriodicReviewMode(context, strView);
            StringBuilder typePattern = new StringBuilder();
            for (Object objectType :
                    typePolicies.keySet()) {
                typePattern.append(objectType);
                typePattern.append(",");
            }
            if ((typePattern.length() > 1))
                typePattern.deleteCharAt(typePattern.length() - 1);
            // Both state groups are merged per policy, so an object in either an editing or a
            // review state matches.
            StringList stateNames  = new StringList();
            stateNames.add("EditingStates");
            stateNames.add("ReviewStates");
            StringBuilder statePolicy;
            statePolicy = getValidatePolicyStatesForPeridicReview(context,strView,stateNames);

            // The id is checked only after the type and state lookups, so those lookups run even
            // for an empty id.
            PeriodicReviewUtil.ensureNotEmpty(strSMEId, "SMEId cannot be empty");
            List<String> listObjectWhereClause = getSelectList(context);
            StringList roleList = new StringList();
            roleList.add("Assigned");

            // The role filter becomes attribute[<ProjectRole name>].value =='Assigned' on each SME
            // connection.
            return getPeriodicReviewRelatedData(context, strSMEId, roleList,typePattern.toString(),listObjectWhereClause,statePolicy.toString());
        }catch (Exception awaitingAcceptanceException){
            throw new PeriodicReviewException(awaitingAcceptanceException.getLocalizedMessage());
        }

    }
    /**
     * Returns objects in review states where the person or Member List holds SMEOwner and the
     * object has more than one outgoing SME connection.
     */
    @Override
    public List<Map> getReassignedDocuments(Context context, String strSMEId,String strView) throws PeriodicReviewException {
        List<Map> assignedList;
        List<Map> rjectedList = new MapList();
        try {
            PeriodicReviewUtil.ensureNotEmpty(strSMEId, "strSMEId");
            // Must run before the loop, because it sets SELECT_FROM_SME_ID, the key whose value
            // type tells one connection from several.
            List<String>  listObjectWhereClause = getSelectList(context);
            Map typePolicies = PeriodicReviewUtil.getTypePoliciesForPeriodicReviewMode(context, strView);
            StringBuilder statePolicy;
            StringBuilder typePattern = new StringBuilder();
            for (Object objectType :
                    typePolicies.keySet()) {
                typePattern.append(objectType);
                typePattern.append(",");
            }
            if ((typePattern.length() > 1))
                typePattern.deleteCharAt(typePattern.length() - 1);
            StringList stateNames  = new StringList();
            stateNames.add("ReviewStates");
            statePolicy = getValidatePolicyStatesForPeridicReview(context, strView, stateNames);
            StringList roleList = new StringList();
            roleList.add("SMEOwner");
            assignedList = getPeriodicReviewRelatedData(context, strSMEId, roleList,typePattern.toString(),listObjectWhereClause,statePolicy.toString());
            for (Map objectMap : assignedList) {
                // A StringList here means the document has two or more outgoing SME connections; a
                // plain String means exactly one.
                if (objectMap.get(SELECT_FROM_SME_ID) instanceof StringList) {
                    rjectedList.add(objectMap);
                }
            }
        } catch (Exception rejectedDocsException) {
            throw new PeriodicReviewException(rejectedDocsException.getLocalizedMessage());
        }
        return rjectedList;
    }

    /**
     * Central lookup used by most other methods. It expands one level along SME connections from
     * strObjectId, then adds the results reached from every object holding a ListMember connection
     * to strObjectId, skipping ids already collected. arrRoleList becomes an OR'ed ProjectRole
     * filter, strObjType the type pattern (* when empty), listObjectWhereClause the object selects
     * (copied, with id and current ensured) and statePolicy the object where clause.
     */
    @Override
    public List<Map> getPeriodicReviewRelatedData(Context context,
                                                  String strObjectId,
                                                  List arrRoleList,
                                                  String strObjType,
                                                  List listObjectWhereClause,
                                                  String statePolicy) throws PeriodicReviewException{
        try {
            PeriodicReviewUtil.ensureNotEmpty(strObjectId, "strObjectId");
            String strMemberListType = PropertyUtil.getSchemaProperty(context, "type_MemberList");
            String strPersonType = PropertyUtil.getSchemaProperty(context, "type_Person");
            String projectRole = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");
            String strRelSME = PropertyUtil.getSchemaProperty(context, "relationship_SubjectMatterExpert");
            String strRelListMember = PropertyUtil.getSchemaProperty(context, "relationship_ListMember");

            DomainObject domainObjectId = DomainObject.newInstance(context, strObjectId);
            // Ids of the objects on the from side of ListMember connections ending at this object;
            // for a Person these are the lists that contain it, whose assignments are merged in
            // below.
            StringList strSMEPersonId = domainObjectId.getInfoList(context, "to[" + strRelListMember + "].from.id");
            // Set get from or to and set business object type to Any as we are setting the type pattern.
            boolean doGetFrom = false;
            // The first direction flag passed to getRelatedObjects is doGetFrom. For a Person or
            // Member List the query therefore follows SME connections that end at it and returns
            // the documents on their from side. For a document it follows its outgoing SME
            // connections to the assignees, matching how updateSME connects document to assignee.
            boolean doGetTo = true;

            // The caller's list is copied, so adding id and current below leaves the caller's
            // select list as it was.
            StringList busSelectList = new StringList(2);
            if (listObjectWhereClause != null) {
                busSelectList = new StringList(listObjectWhereClause.size() + 2);
                busSelectList.addAll(listObjectWhereClause);
            }

            // id is required by the duplicate check in the merge loop and by callers reading
            // SELECT_ID; each select is added only when missing.
            if (!busSelectList.contains(DomainConstants.SELECT_ID)) {
                busSelectList.add(DomainConstants.SELECT_ID);
            }
            if (!busSelectList.contains(DomainConstants.SELECT_CURRENT)) {
                busSelectList.add(DomainConstants.SELECT_CURRENT);

            }

            StringBuilder strBusWhere = new StringBuilder(256);
            if (!(UIUtil.isNullOrEmpty(statePolicy))) {
                strBusWhere.append(statePolicy);
            }

            // Work out whether we are collecting from or to objects.
            if ((domainObjectId.isKindOf(context, strPersonType)) || domainObjectId.isKindOf(context, strMemberListType)) {
                doGetFrom = true;
                doGetTo = false;
            }

            // id[connection] gives each map the connection id that updateSME, the accept and
            // reject methods and the disconnect calls use. The ProjectRole select gives the role
            // value they test.
            StringList relSelect = new StringList();
            relSelect.add("id[connection]");
            relSelect.add(DomainRelationship.getAttributeSelect(projectRole));
            StringBuilder strRelWhere = new StringBuilder();
            // For roles [SMEOwner, Temporary] and attribute name P the clause reads
            // attribute[P].value =='SMEOwner'|| attribute[P].value =='Temporary'. A null or empty
            // list leaves it empty, so no role filter applies.
            if ((null != arrRoleList) && (!arrRoleList.isEmpty())) {
                for (int count = 0; count < arrRoleList.size(); count++) {
                    if (count == 0) {
                        strRelWhere.append("attribute[")
                                .append(projectRole)
                                .append("].value =='")
                                .append(arrRoleList.get(count))
                                .append("'");
                    } else {
                        strRelWhere.append("|| attribute[")
                                .append(projectRole)
                                .append("].value =='")
                                .append(arrRoleList.get(count))
                                .append("'");
                    }
                }

            }
            // An empty or null type pattern widens the query to every type.
            String strType = PeriodicReviewUtil.isNullOrEmpty(strObjType) ? "*" : strObjType;


            MapList relatedObjects = domainObjectId.getRelatedObjects(context, strRelSME, // relationship
                    // pattern
                    strType, // object pattern
                    busSelectList, // object selects
                    relSelect, // relationship selects
                    doGetFrom, // to direction
                    doGetTo, // from direction
                    (short) 1, // recursion
                    // level
                    strBusWhere.toString(),// object where clause
                    strRelWhere.toString(), // relationship where clause
                    0);

            // Each object listing strObjectId through ListMember is always expanded toward the
            // from side of its incoming SME connections, whatever kind strObjectId is. This way a
            // Person also sees what its lists are assigned.
            if(strSMEPersonId != null && strSMEPersonId.size()>0 ){
                for (int i = 0; i < strSMEPersonId.size(); i++) {
                    DomainObject memberListObj = DomainObject.newInstance(context, ((String) strSMEPersonId.get(i)).toString());
                    MapList relatedObjects2 = memberListObj.getRelatedObjects(context, strRelSME, // relationship
                            // pattern
                            strType, // object pattern
                            busSelectList, // object selects
                            relSelect, // relationship selects
                            true, // to direction
                            false, // from direction
                            (short) 1, // recursion
                            // level
                            strBusWhere.toString(),// object where clause
                            strRelWhere.toString(), // relationship where clause
                            0);

                    // Each new map's id is compared with every map collected so far, including
                    // maps added from earlier lists. A document reached both directly and through
                    // a list therefore appears once, as the map found first.
                    for (Iterator iterator = relatedObjects2.iterator(); iterator.hasNext();) {
                        Map relatedPart = (Map) iterator.next();
                        boolean isExist = false;
                        for(int j=0;j<relatedObjects.size();j++){
                            Map map = (Map) relatedObjects.get(j);
                            if(map.get("id").equals(relatedPart.get("id").toString())){
                                isExist = true;
                                break;
                            }
                        }
                        if(!isExist){
                            relatedObjects.add(relatedPart);
                        }

                    }
                }
            }
            return relatedObjects;
        }
        catch (Exception related){
            throw new PeriodicReviewException(related.getLocalizedMessage());

        }
    }

    /**
     * Assigns, moves or removes the SME connections of one document. strSMEAsignmentRole is a
     * comma-separated value that serves as the role written to the connection and as the filter
     * for finding an existing one; its words Reassign and Remove also steer the flow. With a
     * non-empty strSMEId the first matching connection is re-pointed or a new one made, followed
     * by access and notification steps. With an empty strSMEId connections are only disconnected.
     */
    @Override
    public void updateSME(Context context, String strDocId, String strSMEId, String strSMEAsignmentRole) throws PeriodicReviewException {
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            PeriodicReviewUtil.ensureNotEmpty( strSMEAsignmentRole, "strSMEAsignmentRole");
            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            String strPersonType = PropertyUtil.getSchemaProperty(context, "type_Person");
            String strMemberList = PropertyUtil.getSchemaProperty(context, "type_MemberList");
            // These assignments overwrite shared fields, so later calls on this instance see the
            // names resolved here.
            strRelAttributeProjectRole = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");
            strRelSME = PropertyUtil.getSchemaProperty(context, "relationship_SubjectMatterExpert");
            String strQSDocument = PropertyUtil.getSchemaProperty(context, "type_QualitySystemDocument");

            // For SMEOwner,Reassign the lookup below matches connections whose role is SMEOwner or
            // Reassign.
            StringList strRoleReassign = FrameworkUtil.split(strSMEAsignmentRole, ",");
            StringList busSelect = new StringList();
            busSelect.add("name");
            busSelect.add("id[connection]");
            String SMEFromMemberList = "";

            SMEFromMemberList = getSMEIfMemberList(context, strDocId);
            // When a Member List already owns the document and the call reassigns, Temporary is
            // taken out of the lookup filter; for Temporary,Reassign the filter becomes just
            // Reassign.
            if(UIUtil.isNotNullAndNotEmpty(SMEFromMemberList) && strRoleReassign.contains("Reassign")){
                if(strRoleReassign.contains("Temporary")){
                    strRoleReassign.remove("Temporary");
                }
            }

            // Stays true only when strSMEId already holds a matching connection. Any re-pointed or
            // new connection sets it false, which is what lets a Member List's members be
            // connected further down.
            boolean correctRole = true;
            if (!UIUtil.isNullOrEmpty(strSMEId)) {
                DomainObject doAssignee = DomainObject.newInstance(context, strSMEId);
                // Only the first matching assignee is handled; others matching the same roles stay
                // connected.
                List<Map> connectedAssignment = getPeriodicReviewRelatedData(context, strDocId, strRoleReassign,strPersonType+","+strMemberList, busSelect,null);
                DomainRelationship doConnectedRel;
                if (connectedAssignment.size() > 0) {
                    Map assignedObject = connectedAssignment.get(0);
                    String strConnectedUserId = (String) assignedObject.get(DomainConstants.SELECT_ID);
                    String strConnectedRelationshipId = (String) assignedObject.get("id[connection]");
                    doConnectedRel = DomainRelationship.newInstance(context, strConnectedRelationshipId);
                    // Nothing changes when the matched assignee already is strSMEId, and
                    // doConnectedRel still refers to that connection for the Reassign step.
                    if (!strConnectedUserId.equals(strSMEId)) {
                        DomainObject assignedUserId = DomainObject.newInstance(context, strConnectedUserId);
                        // When the connection leaves a Member List, each SME member of that list
                        // may hold its own SME connection to this document. Those connections are
                        // disconnected, except one that is the list's own connection, which only
                        // gets the new role.
                        if(assignedUserId.isKindOf(context, strMemberList)){
                            List<Map> memberPersonList = getSMEMembersOfMemberList(context, assignedUserId);
                            for (Iterator iterator = memberPersonList.iterator(); iterator.hasNext();) {
                                Map tempMap = (Map) iterator.next();
                                // Looks from the member toward QualitySystemDocument objects,
                                // narrowed to this document by the id where clause, with
                                // id[connection] returned as a relationship select.
                                DomainObject MemberObj = DomainObject.newInstance(context, tempMap.get(DomainConstants.SELECT_ID).toString());
                                Person person = new Person(MemberObj);
                                MapList projectMemberList = person.getRelatedObjects(context,
                                        strRelSME, // relationship pattern
                                        strQSDocument, // object pattern
                                        new StringList(), // object selects
                                        busSelect, // relationship selects
                                        true, // to direction
                                        false, // from direction
                                        (short) 1, // recursion level
                                        "id==" + strDocId, // object where clause
                                        "", 0);
                                // A member with no SME connection to this document is skipped;
                                // otherwise only the first connection found decides the action.
                                if(null != projectMemberList && projectMemberList.size() >0){
                                    String idConnected = ((Map) projectMemberList.get(0)).get("id[connection]").toString();
                                    if(idConnected.equals(strConnectedRelationshipId))
                                    {
                                        DomainRelationship doRelationshipTemp = DomainRelationship.newInstance(context, idConnected);
                                        doRelationshipTemp.setAttributeValue(context, strRelAttributeProjectRole, strSMEAsignmentRole);
                                    }else {
                                        DomainRelationship.disconnect(context, ((Map) projectMemberList.get(0)).get("id[connection]").toString());
                                    }
                                }
                            }

                            // Access of the old list's members is withdrawn before the
                            // connection's to end moves to the new assignee. The connection keeps
                            // its id, so a fresh handle is made before its role is written.
                            deleteMultipleOwnershipForSME(context,strDocId,strConnectedUserId);
                            DomainRelationship.setToObject(context, strConnectedRelationshipId, doAssignee);
                            doConnectedRel = DomainRelationship.newInstance(context, strConnectedRelationshipId);
                            doConnectedRel.setAttributeValue(context, strRelAttributeProjectRole, strSMEAsignmentRole);
                        }
                        else {
                            // For a Person the connection is moved first and the old person's
                            // access removed afterwards; the same connection id is reused, so no
                            // new connection is made.
                            DomainRelationship.setToObject(context, strConnectedRelationshipId, doAssignee);
                            deleteMultipleOwnershipForSME(context, strDocId, strConnectedUserId);
                            doConnectedRel = DomainRelationship.newInstance(context, strConnectedRelationshipId);
                            doConnectedRel.setAttributeValue(context, strRelAttributeProjectRole, strSMEAsignmentRole);
                        }
                        correctRole = false;
                    }

                } else {
                    // With no matching connection, a new SME connection runs from the document to
                    // the assignee and its role is set. Ownership is created only after that,
                    // because createMultipleOwnershipForSME reads the role to choose the access
                    // name.
                    doConnectedRel = DomainRelationship.connect(context, doDocument, new RelationshipType(strRelSME), doAssignee);
                    doConnectedRel.setAttributeValue(context, strRelAttributeProjectRole, strSMEAsignmentRole);
                    createMultipleOwnershipForSME(context, strDocId, strSMEId);
                    correctRole = false;
                }
                // Overrides the role just written, so any call containing Reassign leaves the
                // connection as Assigned; SMEOwner,Reassign ends as Assigned.
                if(strRoleReassign.contains("Reassign")){

                    doConnectedRel.setAttributeValue(context, strRelAttributeProjectRole, "Assigned");
                }
                // A notification goes out only when PRActive is the string true and the document's
                // current state is in its ReviewStates list; both come from
                // PeriodicReviewUtil.getPeriodicReviewProperty.
                Map<String,Object> strPeriodicReviewProperties  = PeriodicReviewUtil.getPeriodicReviewProperty(context, strDocId);
                String strPRActive = strPeriodicReviewProperties.get("PRActive").toString();
                List<String> listReviewStates = (List) strPeriodicReviewProperties.get("ReviewStates");
                String strObjectCurrentState = DomainObject.newInstance(context, strDocId).getInfo(context, DomainConstants.SELECT_CURRENT);
                boolean inState = false;
                if(listReviewStates != null && !listReviewStates.isEmpty() && listReviewStates.contains(strObjectCurrentState))
                    inState = true;
                boolean sendNotification = false;
                if(inState && "true".equals(strPRActive))
                    sendNotification = true;

                // A new or moved Member List assignment also connects each SME member of the list
                // directly to the document as Assigned, then may notify them. An unchanged Member
                // List assignment adds nothing.
                if (doAssignee.isKindOf(context, strMemberList)) {
                    if (!correctRole) {
                        List<Map> memberPersonList = getSMEMembersOfMemberList(context, doAssignee);
                        for (Iterator iterator = memberPersonList.iterator(); iterator.hasNext();) {
                            Map tempMap = (Map) iterator.next();
                            DomainObject MemberObj = DomainObject.newInstance(context, tempMap.get(DomainConstants.SELECT_ID).toString());
                            DomainRelationship.connect(context, doDocument, new RelationshipType(strRelSME), MemberObj).setAttributeValue(context, strRelAttributeProjectRole,
                                    "Assigned");
                        }
                        if(sendNotification)
                            sendNotificationToMembersOfMemberList(context, strDocId, strSMEId, "", "enoPeriodicReview.Notification.MemberList.PendingReviewAssigned.Subject","enoPeriodicReview.Notification.MemberList.PendingReviewAssigned.Body");
                    }
                }
                else if(doAssignee.isKindOf(context, strPersonType)){
                    if(sendNotification){
                        String subjectKey = "enoPeriodicReview.Notification.PendingReviewAssigned.Subject";
                        String bodyKey = "enoPeriodicReview.Notification.PendingReviewAssigned.Body";
                        // The notification helper addresses the person by name, so the id is
                        // resolved to a name first.
                        String strSmeObjectName = (DomainObject.newInstance(context, strSMEId)).getInfo(context, DomainConstants.SELECT_NAME);

                        PeriodicReviewNotificationUtil periodicReviewNotification = new PeriodicReviewNotificationUtil();
                        periodicReviewNotification.sendNotficationToUser(context, strDocId, strSmeObjectName, subjectKey, bodyKey, null);
                    }
                }
            }
            else {
                // Remove disconnects every Person connection holding Assigned. If any existed and
                // the remaining SMEOwner or Temporary assignee is a single Member List, its SME
                // members are connected again as Assigned.
                if (strRoleReassign.contains("Remove")) {
                    strRoleReassign.clear();
                    strRoleReassign.add("Assigned");
                    List<Map> connectedAssignment = getPeriodicReviewRelatedData(context, strDocId, strRoleReassign,strPersonType, busSelect,null);

                    if (connectedAssignment.size() > 0) {
                        for (Map assignedObject : connectedAssignment) {
                            DomainRelationship.disconnect(context, (String) assignedObject.get("id[connection]"));
                        }

                        strRoleReassign.clear();
                        strRoleReassign.add("SMEOwner");
                        strRoleReassign.add("Temporary");
                        connectedAssignment = getPeriodicReviewRelatedData(context, strDocId, strRoleReassign,strPersonType+","+strMemberList, busSelect,null);
                        // The type must equal the Member List type name exactly, so subtypes do
                        // not trigger the reconnection.
                        if(connectedAssignment != null && connectedAssignment.size() == 1 && strMemberList.equals(connectedAssignment.get(0).get(DomainConstants.SELECT_TYPE).toString())){
                            DomainObject memberListObj = DomainObject.newInstance(context, connectedAssignment.get(0).get(DomainConstants.SELECT_ID).toString());
                            List<Map> memberPersonList = getSMEMembersOfMemberList(context, memberListObj);
                            for (Iterator iterator = memberPersonList.iterator(); iterator.hasNext();) {
                                Map tempMap = (Map) iterator.next();
                                DomainObject MemberObj = DomainObject.newInstance(context, tempMap.get(DomainConstants.SELECT_ID).toString());
                                DomainRelationship.connect(context, doDocument, new RelationshipType(strRelSME), MemberObj).setAttributeValue(context, strRelAttributeProjectRole, "Assigned");
                            }
                        }
                    }
                } else if (UIUtil.isNullOrEmpty(strSMEId)) {
                    // This branch already has an empty strSMEId, so it runs whenever the roles
                    // lack Remove. It disconnects every Assigned, SMEOwner or Temporary connection
                    // to a Person or Member List, which is how disablePeriodicReview clears a
                    // document.
                    strRoleReassign.clear();
                    strRoleReassign.add("Assigned");
                    strRoleReassign.add("SMEOwner");
                    strRoleReassign.add("Temporary");
                    List<Map> connectedAssignment = getPeriodicReviewRelatedData(context, strDocId, strRoleReassign,strPersonType+","+strMemberList, busSelect,null);
                    if (connectedAssignment.size() > 0) {
                        for (Map assignedObject : connectedAssignment) {
                            DomainRelationship.disconnect(context, (String) assignedObject.get("id[connection]"));
                        }
                    }
                }
            }

        }catch (Exception updateSMEException){
            throw new PeriodicReviewException(updateSMEException.getLocalizedMessage());
        }
    }

    /**
     * Returns the id of the first Member List connected to the document as SMEOwner, or an empty
     * string when there is none. Callers test for the empty string to choose between Member List
     * and single-person handling.
     */
    @Override
    public String  getSMEIfMemberList(Context context,String strDocId) throws PeriodicReviewException{
        try {
            String personMemberStr = PropertyUtil.getSchemaProperty(context, "type_MemberList");
            StringList smeList = new StringList();
            smeList.add("SMEOwner");
            StringList busSelects = new StringList();
            busSelects.add(DomainConstants.SELECT_ID);
            List<Map> objectlistMap = getPeriodicReviewRelatedData(context, strDocId, smeList, personMemberStr, busSelects, null);
            return  (null !=objectlistMap && objectlistMap.size() >0) ? objectlistMap.get(0).get(DomainConstants.SELECT_ID).toString() : "";
        }
        catch (Exception smeException){
            throw new PeriodicReviewException(smeException);
        }

    }
    /**
     * Follows the list's outgoing ListMember connections to Person objects and keeps those holding
     * the role resolved from role_SubjectMatterExpert, returning maps with id and name. Members
     * without that role are left out here, unlike deleteMultipleOwnershipForSME, which reads every
     * ListMember target.
     */
    @Override
    public MapList getSMEMembersOfMemberList(Context context, DomainObject domObjMemberList) throws PeriodicReviewException{
        try {
            MapList mlResultMapList = new MapList();
            String strSMERole = PropertyUtil.getSchemaProperty(context, "role_SubjectMatterExpert");
            String strPerson = PropertyUtil.getSchemaProperty(context, "type_Person");

            StringList busSelects = new StringList();
            busSelects.add("id");
            busSelects.add("name");
            List<Map> objectlistMap = domObjMemberList.getRelatedObjects(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_ListMember"), // relationship
                    // pattern
                    strPerson, // object pattern
                    busSelects, // object selects
                    new StringList(), // relationship selects
                    false, // to direction
                    true, // from direction
                    (short) 1, // recursion level
                    "", // object where clause
                    "", 0);
            for (Iterator iterator = objectlistMap.iterator(); iterator.hasNext();) {
                Map objMap = (Map) iterator.next();
                String assignedPersonId = (String) objMap.get("id");

                // A Person carrying only its id is enough for the role check.
                Person assignedPersonObj = new Person();
                assignedPersonObj.setId(assignedPersonId);

                if (assignedPersonObj.hasRole(context, strSMERole)) {
                    mlResultMapList.add(objMap);
                }
            }
            return mlResultMapList;
        }
        catch (Exception smeException){
            throw new PeriodicReviewException(smeException);
        }
    }

    /**
     * Gives a Person assignee access to the object; any other kind, such as a Member List, gets
     * nothing. On a controlled document an ownership entry is created, whose access name depends
     * on whether the person holds an SMEOwner or Temporary connection. On other objects read and
     * show are granted through MQL.
     */
    @Override
    public void createMultipleOwnershipForSME(Context context, String strObjectId,String strMembers) throws PeriodicReviewException{
        String strPerson = PropertyUtil.getSchemaProperty(context, "type_Person");
        String strControlledDocument = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");
        StringList busSelect = new StringList();
        StringList roleReassign = new StringList("SMEOwner");
        roleReassign.add("Temporary");
        try{
            DomainObject member = DomainObject.newInstance(context, strMembers);
            DomainObject doObject = DomainObject.newInstance(context, strObjectId);
            if (member.isKindOf(context, strPerson)) {
                // The object where clause id==strMembers keeps only this person, and the role
                // filter compares exact values. A connection whose role reads SMEOwner,Reassign
                // therefore does not match and leads to Review access.
                List<Map> connectedAssignment = getPeriodicReviewRelatedData(context,
                        strObjectId,
                        roleReassign,
                        strPerson,
                        busSelect,
                        "id=="+strMembers);
                // Subject Matter Expert access goes to an existing owner or temporary holder,
                // Review access to anyone else; both entries carry the comment Multiple Ownership
                // For Object.
                if (doObject.isKindOf(context, strControlledDocument)) {
                    if (connectedAssignment != null && !connectedAssignment.isEmpty()) {
                        DomainAccess.createObjectOwnership(context, strObjectId, strMembers, "Subject Matter Expert", "Multiple Ownership For Object", true, true);
                    } else
                        DomainAccess.createObjectOwnership(context, strObjectId, strMembers, "Review", "Multiple Ownership For Object", true, true);

                } else {
                    // No key is passed, so grantAccess runs mod bus $1 grant $2 access $3, $4 with
                    // read and show bound as arguments.
                    grantAccess(context, strObjectId, member.getInfo(context, DomainConstants.SELECT_NAME), "", "read,show");
                }
            }
        }
        catch (Exception multipleOwnerShipException){
            throw new PeriodicReviewException(multipleOwnerShipException);
        }
    }
    /**
     * Issues an MQL grant with every value bound as an argument: $1 is the object id, $2 the
     * grantee name, $3 onward the access names, and a non-empty key comes last. Nothing runs when
     * the id or name is empty. Failures are rethrown as a plain Exception wrapping the cause.
     */
    public static void grantAccess(Context context, String strObjId, String strName, String strKey, String strAccess) throws Exception {
        try {
            String accessList[] = strAccess.split(",");
            List<String> args = new StringList();
            args.add(strObjId);
            args.add(strName);
            // generateDynamicArguments appends the access names to args while numbering them, so
            // args must hold exactly the id and name beforehand for the numbering from $3 to line
            // up.
            String strAccessList = generateDynamicArguments(accessList,(StringList) args);
            if (!(UIUtil.isNullOrEmpty(strObjId)) && !(UIUtil.isNullOrEmpty(strName)) && (accessList != null)) {
                StringBuffer sAccessbuf = new StringBuffer("mod bus $1 grant $2 access ");
                sAccessbuf.append(strAccessList);
                // The key's placeholder is the list size after adding it; with read,show and key K
                // the list holds five values and the command ends in key $5.
                if (!(UIUtil.isNullOrEmpty(strKey))) {
                    args.add(strKey);
                    sAccessbuf.append(" key ");
                    sAccessbuf.append("$");
                    sAccessbuf.append(args.size());
                }
                MqlUtil.mqlCommand(context, sAccessbuf.toString(),true,args);
            }
        } catch (Exception grantAccessException) {
            throw new Exception(grantAccessException);
        }
    }
    /**
     * Appends each access name to args and returns matching placeholders starting at $3, separated
     * by commas with none trailing. For [read, show] it returns $3, $4 and args gains read and
     * show. An empty array returns an empty string.
     */
    private static String generateDynamicArguments(String[] accessList,List<String> args){
        String dynamicArgs = "";
        for (int indexAccessName = 0; indexAccessName < accessList.length ; indexAccessName ++){
             args.add(accessList[indexAccessName]);
             int bindVarIndex = indexAccessName+ 3;
             if( indexAccessName == accessList.length -1){
                 dynamicArgs += "$"+bindVarIndex+"";
             }
             else {
                 dynamicArgs += "$"+bindVarIndex+", ";
             }
        }
        return dynamicArgs;
    }

    /**
     * Revokes, through MQL, the object's grants with User Agent as grantor and userName as
     * grantee, binding the object id, grantor and grantee as $1 to $3.
     * deleteMultipleOwnershipForSME uses it for objects that are not controlled documents.
     */
    public static void revokeAccesses(Context context, DomainObject doObject, String userName) throws Exception {
        try {
            MqlUtil.mqlCommand(context, "mod bus $1 revoke grantor $2 grantee $3", true, doObject.getInfo(context, DomainConstants.SELECT_ID), "User Agent", userName);
        } catch (Exception revokeAccessException) {
            throw new Exception(revokeAccessException.getLocalizedMessage());
        }
    }

    /**
     * Withdraws the access a departing assignee holds on the object. If a Member List owns the
     * object and still lists the departing id, that person's ownership entry is replaced by one
     * with Review access (controlled documents) or read,show, and the method returns. Otherwise a
     * Person loses its ownership entry or grants, and a Member List has the same done for every
     * ListMember target.
     */
    @Override
    public void deleteMultipleOwnershipForSME(Context context, String strObjectId, String strMembers) throws PeriodicReviewException{
        String strPerson = PropertyUtil.getSchemaProperty(context, "type_Person");
        String strRelListMember = PropertyUtil.getSchemaProperty(context, "relationship_ListMember");
        String strMemberList = PropertyUtil.getSchemaProperty(context, "type_MemberList");
        String strControlledDocument = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");
        try {
            String strSMEId = getSMEIfMemberList(context,strObjectId);
            DomainObject member = DomainObject.newInstance(context, strMembers);
            String strMemberName = member.getInfo(context, DomainConstants.SELECT_NAME);
            DomainObject doObject = DomainObject.newInstance(context, strObjectId);
            if(UIUtil.isNotNullAndNotEmpty(strSMEId)){
                DomainObject doSmeObj = DomainObject.newInstance(context, strSMEId);
                StringList smeMemberList = doSmeObj.getInfoList(context, "from[" + strRelListMember + "].to.id");
                // The departing id must be one of the owning list's ListMember targets for this
                // path to apply.
                if(smeMemberList.contains(strMembers)){
                    // Ownership entries are addressed by the member's name followed by _PRJ,
                    // together with the comment Multiple Ownership For Object.
                    DomainAccess.deleteObjectOwnership(context, strObjectId, "", strMemberName+"_PRJ", "Multiple Ownership For Object");
                    if(doObject.isKindOf(context, strControlledDocument)){
                        DomainAccess.createObjectOwnership(context, strObjectId, strMembers, "Review", "Multiple Ownership For Object", true, true);
                    }
                    else{
                        DomainAccess.createObjectOwnership(context, strObjectId, strMembers, "read,show", "Multiple Ownership For Object", true, true);
                    }
                    return;
                }
            }
            if (member.isKindOf(context, strPerson)) {
                if (doObject.isKindOf(context, strControlledDocument)) {
                    DomainAccess.deleteObjectOwnership(context, strObjectId, "", strMemberName+"_PRJ", "Multiple Ownership For Object");
                } else {
                    revokeAccesses(context, doObject, strMemberName);
                }
            } else if (member.isKindOf(context, strMemberList)) {
                // Every ListMember target is processed here, not only members holding the
                // SubjectMatterExpert role, and each name is looked up per member.
                StringList strMemberListPerson = member.getInfoList(context, "from[" + strRelListMember + "].to.id");
                for (Iterator iterator = strMemberListPerson.iterator(); iterator.hasNext();) {
                    String strPersonMember = (String) iterator.next();
                    DomainObject personMember = DomainObject.newInstance(context, strPersonMember);
                    strMemberName = personMember.getInfo(context, DomainConstants.SELECT_NAME);
                    if (doObject.isKindOf(context, strControlledDocument)) {
                        DomainAccess.deleteObjectOwnership(context, strObjectId, "", strMemberName + "_PRJ", "Multiple Ownership For Object");
                    } else {
                        revokeAccesses(context, doObject, strMemberName);
                    }
                }
            }
        }
        catch (Exception multipleOwnerShipException){
            throw new PeriodicReviewException(multipleOwnerShipException);
        }
    }
    /**
     * Lets the context user take the document over as Temporary. The user must hold one of its
     * Assigned, SMEOwner or Temporary connections and must not be the last Person found holding
     * Temporary or SMEOwner; otherwise the localized AcceptNotAllowed message is thrown. When a
     * Member List is among the assignees, other connections are disconnected and ownership is
     * created for the user, and the owners are notified afterwards.
     */
    @Override
    public void acceptTemporaryAssignment(Context context, String strSMEId, String strDocId) throws PeriodicReviewException{
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            String strPersonType = PropertyUtil.getSchemaProperty(context, "type_Person");
            String strMemberListType = PropertyUtil.getSchemaProperty(context, "type_MemberList");
            String strProjectRole = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");


            String alertMessage = EnoviaResourceBundle.getProperty(context, "enoPeriodicReviewStringResource", context.getLocale(),
                    "enoPeriodicReview.ErrorMsg.AcceptNotAllowed");

            String strContextUserId = PersonUtil.getPersonObjectID(context, context.getUser());
            boolean flagTurn = false;
            boolean isTempExists = false;
            StringList roleReassign = new StringList();
            roleReassign.add("Assigned");
            roleReassign.add("SMEOwner");
            roleReassign.add("Temporary");
            String tempRoleConnId = "";
            String tempRolePersonId = "";
            List<Map> assignedObjects = getPeriodicReviewRelatedData(context,
                    strDocId,
                    roleReassign,
                    strPersonType+","+strMemberListType,
                    null,
                    null);
            int indexPerson = 0;
            int indexSMEMember = -1;
            int indexTempRole = -1;
            String strConnId;
            String strRoleType;
            // One pass records three things: the last Person holding Temporary or SMEOwner (id and
            // connection), the context user's position, and a Member List's position. Example:
            // assignees [ListA SMEOwner, me Assigned, P Temporary] give indexTempRole 0,
            // indexSMEMember 1 and P as the temp person.
            for (Map assignedObject : assignedObjects) {
                strConnId = (String) assignedObject.get(DomainConstants.SELECT_ID);
                strRoleType = (String) assignedObject.get(DomainConstants.SELECT_TYPE);
                String strAttributeSMERole = (String) assignedObject.get(DomainRelationship.getAttributeSelect(strProjectRole));
                String strRelationshipId = (String) assignedObject.get("id[connection]");
                if ((strAttributeSMERole.equals("Temporary") || strAttributeSMERole.equals("SMEOwner")) && !strRoleType.equals(strMemberListType)) {
                    isTempExists = true;
                    tempRolePersonId = strConnId;
                    tempRoleConnId = strRelationshipId;
                }
                if (strConnId.equals(strContextUserId)) {
                    indexSMEMember = indexPerson;
                }
                if (strMemberListType.equals(strRoleType)) {
                    flagTurn = true;
                    indexTempRole = indexPerson;
                }
                indexPerson++;
            }
            // This also turns away a user who already is that Temporary or SMEOwner Person.
            if (-1 == indexSMEMember || strContextUserId.equals(tempRolePersonId)) {
                throw new PeriodicReviewException(alertMessage);
            }
            // The user's connection id is kept before its map leaves the list, so the list then
            // holds only connections that may be disconnected.
            String strConnDelete = (String) assignedObjects.get(indexSMEMember).get("id[connection]");
            assignedObjects.remove(indexSMEMember);
            if (flagTurn) {
                // Removing the user's entry shifts later entries down by one. In the example index
                // 0 comes before 1 and is removed as is, while a Member List at 3 with the user at
                // 1 would now sit at 2.
                if (indexTempRole > indexSMEMember) {
                    assignedObjects.remove((indexTempRole - 1));
                } else {
                    assignedObjects.remove(indexTempRole);
                }
                Iterator iterator = assignedObjects.iterator();
                // Without a Temporary or SMEOwner Person, every remaining connection apart from
                // the user's and the Member List's is disconnected; with one, only that Person's
                // connection goes. In the example P's Temporary connection is removed.
                if (!isTempExists) {
                    while (iterator.hasNext()) {
                        Map assignedObject = (Map) iterator.next();
                        DomainRelationship.disconnect(context, (String) assignedObject.get("id[connection]"));
                    }
                } else {
                    DomainRelationship.disconnect(context, tempRoleConnId);
                }
                // The user's connection is reused with role Temporary. Ownership is created after
                // the role is written, so createMultipleOwnershipForSME finds the Temporary
                // connection and gives Subject Matter Expert access on controlled documents.
                DomainRelationship.newInstance(context, strConnDelete).setAttributeValue(context, strProjectRole, "Temporary");
                createMultipleOwnershipForSME(context, strDocId, strContextUserId);
            } else {
                // Without a Member List only the role changes; other connections and access stay
                // as they were.
                DomainRelationship.newInstance(context, strConnDelete).setAttributeValue(context, strProjectRole, "Temporary");
            }
            // If a Member List owns the document, its SME members are told who accepted. Otherwise
            // the first two Person connections holding SMEOwner or Temporary are notified by name,
            // so at least two must exist; with fewer, the index access fails and surfaces as
            // PeriodicReviewException.
            String smeMemberList = getSMEIfMemberList(context,strDocId);
            if(!("").equals(smeMemberList)){
                sendNotificationToMembersOfMemberList(context, strDocId, smeMemberList,strContextUserId, "enoPeriodicReview.Notification.MemberList.PendingReviewAccept.Subject","enoPeriodicReview.Notification.MemberList.PendingReviewAccept.Body");
            }
            else{
                StringList roleList = new StringList();
                roleList.add("SMEOwner");
                roleList.add("Temporary");
                StringList busForSelects = new StringList();
                busForSelects.add("name");
                List<Map> updatedSMEList = getPeriodicReviewRelatedData(context, strDocId, roleList,strPersonType,busForSelects, null);
                PeriodicReviewNotificationUtil periodicReviewNotification = new PeriodicReviewNotificationUtil();
                periodicReviewNotification.sendNotficationToUser(context, strDocId, (String) updatedSMEList.get(0).get("name"), "enoPeriodicReview.Notification.PendingReviewAccept.Subject","enoPeriodicReview.Notification.PendingReviewAccept.Body", null);
                periodicReviewNotification.sendNotficationToUser(context, strDocId, (String) updatedSMEList.get(1).get("name"), "enoPeriodicReview.Notification.PendingReviewAccept.Subject","enoPeriodicReview.Notification.PendingReviewAccept.Body", null);
            }
        } catch (Exception temporaryAssignmentException) {
            throw new PeriodicReviewException(temporaryAssignmentException.getLocalizedMessage());
        }
    }

    /**
     * Sends one notification per SME member of the Member List. It passes the list name and, when
     * strPersonId is given, that person's name as extra message arguments; otherwise the second
     * argument is an empty string.
     */
    @Override
    public void sendNotificationToMembersOfMemberList(Context context, String strDocumentId,String strMemberListId, String strPersonId, String subjectKey, String bodyKey) {
        try {
            DomainObject doMemberList = DomainObject.newInstance(context, strMemberListId);
            String strMemberListName = doMemberList.getInfo(context, "name");
            String strPersonName = "";
            if(UIUtil.isNotNullAndNotEmpty(strPersonId)){
                strPersonName = new DomainObject(strPersonId).getInfo(context, DomainConstants.SELECT_NAME);
            }
            List<Map> listMemberList = getSMEMembersOfMemberList(context, doMemberList);
            for (Iterator iterator = listMemberList.iterator(); iterator.hasNext();) {
                Map tempMap = (Map) iterator.next();
                String strMemberListObjectName = tempMap.get("name").toString();
                PeriodicReviewNotificationUtil periodicReviewNotification = new PeriodicReviewNotificationUtil();
                periodicReviewNotification.sendNotficationToUser(context, strDocumentId, strMemberListObjectName, subjectKey, bodyKey, null, new String[] { strMemberListName, strPersonName });
            }

        }catch(Exception notificationException) {
            // Notification failures are ignored.
        }
    }

    /**
     * Disconnects the first Person connection with role Assigned on the document. It then notifies
     * either the SME members of the owning Member List, naming the context user, or the first
     * SMEOwner Person, who also receives the rejection summary.
     */
    @Override
    public void rejectTemporaryAssignment(Context context, String strDocId, String strRejectionSummary) throws PeriodicReviewException{
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            PeriodicReviewUtil.ensureNotEmpty(strRejectionSummary, "strRejectionSummary");
            String strPersonType = PropertyUtil.getSchemaProperty(context, "type_Person");

            StringList roleReassign = new StringList();
            roleReassign.add("Assigned");
            StringList busForSelects = new StringList();
            busForSelects.add("name");
            String strConnId1 = "";
            List<Map> assignedObjects = getPeriodicReviewRelatedData(context, strDocId, roleReassign, strPersonType,busForSelects, null);
            // With no Assigned Person this index access fails before anything is disconnected; any
            // further Assigned Person connections stay in place.
            strConnId1 = (String) assignedObjects.get(0).get("id[connection]");
            DomainRelationship.disconnect(context, strConnId1);
            StringList roleList = new StringList();
            roleList.add("SMEOwner");
            StringList busselects = new StringList();
            busselects.add(DomainObject.SELECT_NAME);

            String smeMemberList = getSMEIfMemberList(context,strDocId);
            if(!("").equals(smeMemberList)){
                sendNotificationToMembersOfMemberList(context, strDocId, smeMemberList, PersonUtil.getPersonObjectID(context, context.getUser()),"enoPeriodicReview.Notification.MemberList.PendingReviewReject.Subject","enoPeriodicReview.Notification.MemberList.PendingReviewReject.Body");
            }
            else{
                List<Map> updatedSMEList = getPeriodicReviewRelatedData(context, strDocId, roleList,strPersonType,
                        busselects,
                        null);
                PeriodicReviewNotificationUtil periodicReviewNotification = new PeriodicReviewNotificationUtil();
                periodicReviewNotification.sendNotficationToUser(context, strDocId, (String) updatedSMEList.get(0).get("name"), "enoPeriodicReview.Notification.PendingReviewReject.Subject", "enoPeriodicReview.Notification.PendingReviewReject.Body",strRejectionSummary);
            }
        }
        catch (Exception smeException){
            throw new PeriodicReviewException(smeException.getLocalizedMessage());
        }
    }

    /**
     * For each object it disconnects Temporary connections, updates the review dates for the
     * disposition, connects the SME members of a Member List owner as Assigned, and writes an
     * audit entry.
     */
    @Override
    public void completePeriodicReview(Context context, String strReviewSummary, StringList arrObjectId,String strDisposition) throws PeriodicReviewException {
        try{
            PeriodicReviewUtil.ensureNotEmpty(arrObjectId,"arrObjectId");
            Iterator arrObjectIdItr = arrObjectId.iterator();
            HistoryAuditTrailService auditTrailService = PeriodicReviewServiceUtil.getHistoryAuditTrailService(context);
            String strPersonRelPattern = PropertyUtil.getSchemaProperty(context, "type_Person");
            String strMemberList =  PropertyUtil.getSchemaProperty(context, "type_MemberList");
            strRelSME = PropertyUtil.getSchemaProperty(context, "relationship_SubjectMatterExpert");

            while (arrObjectIdItr.hasNext())
            {
                String strObjectId = (String) arrObjectIdItr.next();
                String strProjectRole = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");
                StringList assignedRole = new StringList();
                assignedRole.add("SMEOwner");
                assignedRole.add("Temporary");
                StringBuilder selectProjectRole = new  StringBuilder();
                // Builds attribute[<ProjectRole name>], the key under which the relationship
                // select stores the role in each map.
                selectProjectRole.append("attribute").append("[").append(strProjectRole).append("]");
                List<Map> assignedObjects = getPeriodicReviewRelatedData(context, strObjectId,assignedRole,strPersonRelPattern+","+strMemberList, null, null);
                String smeOwner = "";
                for (Map assignedObject : assignedObjects) {
                    String strAttributeProjectRoleValue = (String) assignedObject.get(selectProjectRole.toString());
                    String strOwnerType = (String) assignedObject.get(DomainObject.SELECT_TYPE);
                    String strActualOwnerId = (String) assignedObject.get(DomainObject.SELECT_ID);
                    String strConnId = (String) assignedObject.get("id[connection]");

                    // Temporary connections end with the review. An SMEOwner connection is kept,
                    // and only a Member List owner is remembered, for reconnecting its members.
                    if(strAttributeProjectRoleValue.equals("Temporary")) {
                        DomainRelationship.disconnect(context, strConnId);
                    }
                    else if(strAttributeProjectRoleValue.equals("SMEOwner") && strMemberList.equals(strOwnerType))
                        smeOwner = strActualOwnerId;
                    // Sits inside the assignee loop, so it runs once per SMEOwner or Temporary
                    // connection and not at all for an object with none.
                    updatePeriodicReviewDates(context, strObjectId, strDisposition);

                }
                // Each SME member of the owning list gets a new SME connection from the object
                // with role Assigned.
                if(UIUtil.isNotNullAndNotEmpty(smeOwner)){
                    DomainObject doMemberList = DomainObject.newInstance(context, smeOwner);
                    List<Map>  listSMEMembersOfMemberList = getSMEMembersOfMemberList(context, doMemberList);
                    for (Iterator iterator = listSMEMembersOfMemberList.iterator(); iterator.hasNext();) {
                        Map tempMap = (Map) iterator.next();
                        DomainObject memberSmeObject = DomainObject.newInstance(context, tempMap.get(DomainObject.SELECT_ID).toString());
                        DomainRelationship.connect(context,DomainObject.newInstance(context, strObjectId),new RelationshipType(strRelSME),memberSmeObject).setAttributeValue(context, strProjectRole, "Assigned");
                    }

                }

                // Example: disposition Keep Released, summary ok and user u1 give Periodic Review
                // Disposition : Keep Released , ReviewSummary : ok  Periodic Review completed with
                // the sign-off by user u1.
                StringBuilder dispositionValue = new StringBuilder();
                dispositionValue.append("Periodic Review Disposition");
                dispositionValue.append(" : ");
                dispositionValue.append(strDisposition);
                dispositionValue.append(" , ");
                dispositionValue.append("ReviewSummary");
                dispositionValue.append(" : ");
                dispositionValue.append(strReviewSummary);
                dispositionValue.append("  Periodic Review completed with the sign-off by user ").append(context.getUser());
                // The history call receives the symbolic name attribute_PeriodicReviewDisposition,
                // not a resolved name, plus the label Periodic Review Disposition.
                auditTrailService.customHistoryUpdation(context,strObjectId,"attribute_PeriodicReviewDisposition",dispositionValue.toString(),"Periodic Review Disposition");
            }

        }
        catch (FrameworkException completePeriodicReviewException)
        {
            throw new PeriodicReviewException(completePeriodicReviewException.getLocalizedMessage());
        }
    }

    /**
     * Writes the interval and, when the current state is a valid periodic-review state, recomputes
     * the next review date from it.
     */
    @Override
    public void updatePRI(Context context, String strDocId, String strPRI) throws PeriodicReviewException {
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            doDocument.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewInterval"), strPRI);
            List<String> validatePolicyStatesForPeriodicReview = PeriodicReviewUtil.getValidateStatesForPeriodicReview(context,strDocId);
            String currentState =  doDocument.getInfo(context, DomainObject.SELECT_CURRENT);
            // States are compared in symbolic form, with spaces removed: a current state In Work
            // is looked up as state_InWork.
            if(validatePolicyStatesForPeriodicReview.contains("state_"+currentState.replace(" ",(""))))
            {
                updateNRD(context, strDocId);
            }
        }catch (MatrixException updateNRDExcptn){
            throw new PeriodicReviewException(updateNRDExcptn.getLocalizedMessage());
        }
    }

    /**
     * Acts only when the enabled attribute reads Yes in any letter case. Changes Required sets the
     * last review date and the disposition; Keep Released sets the last date, then the next date,
     * then the disposition. Any other value only recomputes the next date from the stored last
     * date. A null disposition on an enabled document fails at the first equals call.
     */
    @Override
    public void updatePeriodicReviewDates(Context context, String strDocId, String strDisposition) throws PeriodicReviewException {
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");

            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            String strEnabled = doDocument.getAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewEnabled"));
            String strPeriodicReviewDispositionAttr = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewDisposition");
            if ("Yes".equalsIgnoreCase(strEnabled) && !(strDisposition.equals("Changes Required"))&&!(strDisposition.equals("Keep Released"))) {
                updateNRD(context, strDocId);
            }
            if ("Yes".equalsIgnoreCase(strEnabled) && strDisposition.equals("Changes Required")){

                updateLRD(context, strDocId);
                doDocument.setAttributeValue(context, strPeriodicReviewDispositionAttr, "Changes Required");

            }
            if ("Yes".equalsIgnoreCase(strEnabled) && strDisposition.equals("Keep Released")) {
                updateLRD(context, strDocId);
                // Must follow updateLRD, since updateNRD reads the stored last review date and so
                // counts the interval from today.
                updateNRD(context, strDocId);
                doDocument.setAttributeValue(context, strPeriodicReviewDispositionAttr, "Keep Released");

            }
        }catch (MatrixException updatePeriodicReviewException){
            throw new PeriodicReviewException(updatePeriodicReviewException.getLocalizedMessage());
        }
    }

    /**
     * Parses the last date in the eMatrix date format with the US locale and takes the integer
     * before the first space of the interval as a day count. It passes both to
     * DateUtil.computeFinishDate and formats the result back, so an interval of 90 gives 90 days.
     * A non-numeric interval raises NumberFormatException, which is not converted here.
     */
    private String computeNRD(String strLRD, String strPRI) throws PeriodicReviewException {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
            int priDays = Integer.parseInt(strPRI.split(" ")[0]);
            Date nrd = DateUtil.computeFinishDate(sdf.parse(strLRD), 0, priDays);
            return sdf.format(nrd);
        }
        catch (ParseException nrdException)
        {
            throw new PeriodicReviewException(nrdException.getLocalizedMessage());
        }
    }

    /**
     * FALSE sets the enabled attribute to No and clears both review dates; TRUE only sets Yes and
     * leaves the dates; null changes nothing. Failures become a PeriodicReviewException without a
     * message.
     */
    @Override
    public void updatePeriodicReviewEnable(Context context, String strDocId, Boolean enablePeriodicReview) throws PeriodicReviewException{
        try
        {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            String strAttributePeriodicReviewEnabled = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewEnabled");
            String strAttributeLastReviewDate = PropertyUtil.getSchemaProperty(context, "attribute_LastReviewDate");
            String strAttributeNextReviewDate = PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate");

            if (Boolean.FALSE.equals(enablePeriodicReview))
            {
                doDocument.setAttributeValue(context, strAttributePeriodicReviewEnabled, "No");
                doDocument.setAttributeValue(context, strAttributeLastReviewDate, "");
                doDocument.setAttributeValue(context, strAttributeNextReviewDate, "");
            }
            else if (Boolean.TRUE.equals(enablePeriodicReview))
            {
                doDocument.setAttributeValue(context, strAttributePeriodicReviewEnabled, "Yes");
            }
        }
        catch (Exception enablePeriodicReviewException)
        {
            throw new PeriodicReviewException();
        }
    }

    /**
     * Stores the current time in the eMatrix date format with the US locale, the same format
     * computeNRD parses.
     */
    private void updateLRD(Context context, String strDocId) throws PeriodicReviewException {
        try {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            doDocument.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_LastReviewDate"), new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(new Date()));
        }
        catch (FrameworkException updateLRDException)
        {
            throw new PeriodicReviewException(updateLRDException.getLocalizedMessage());
        }
    }

    /**
     * Reads the last review date and interval in one call and writes the next review date computed
     * from them. When no last date is stored, the current time is the base.
     */
    private void updateNRD(Context context, String strDocId) throws PeriodicReviewException{
        try
        {
            PeriodicReviewUtil.ensureNotEmpty(strDocId, "strDocId");
            DomainObject doDocument = DomainObject.newInstance(context, strDocId);
            String strAttrPRI = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewInterval");
            String strAttrLRD = PropertyUtil.getSchemaProperty(context, "attribute_LastReviewDate");
            String strAttrNRD = PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate");
            StringList busSelect = new StringList();
            busSelect.add(DomainObject.getAttributeSelect(strAttrLRD));
            busSelect.add(DomainObject.getAttributeSelect(strAttrPRI));
            Map infoMap = PeriodicReviewUtil.getInfo(context, strDocId,busSelect);
            String strLRD = (String) infoMap.get(DomainObject.getAttributeSelect(strAttrLRD));
            String strPRI = (String) infoMap.get(DomainObject.getAttributeSelect(strAttrPRI));
            if (!UIUtil.isNullOrEmpty(strLRD))
            {
                doDocument.setAttributeValue(context, strAttrNRD, computeNRD(strLRD, strPRI));
            } else {
                doDocument.setAttributeValue(context, strAttrNRD, computeNRD(new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(new Date()), strPRI));
            }
        }
        catch (FrameworkException updateNRDException)
        {
            throw new PeriodicReviewException(updateNRDException.getLocalizedMessage());
        }
    }

    /**
     * Builds an object where clause from the view's type-to-policy map. Each policy with states
     * under the requested names contributes policy == P AND current in those states; the policies
     * are OR'ed, and the enabled attribute must also be Yes. Every policy map must hold a list
     * under each requested state name, because addAll is applied to it directly.
     */
    @Override
    public StringBuilder getValidatePolicyStatesForPeridicReview
            (Context context, String viewColumnType, List<String> listStateNames) throws PeriodicReviewException {
        try{

            String strAttrPeriodicReviewEnabled = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewEnabled");
            Map typePolicyMap = PeriodicReviewUtil.getObjectViewProperties(context,viewColumnType);
            List<String> listStates = new StringList();
            StringBuilder strPolicyStateStr = new StringBuilder();
            strPolicyStateStr.append("(");
            StringBuilder strFinalPolicyString = new StringBuilder();
            if(null != typePolicyMap &typePolicyMap.size() >0){
                strFinalPolicyString.append("(");
            }
            // Example: one policy P whose ReviewStates are S1 and S2 returns (((policy== 'P'&&
            // (current==const"S1" || current==const"S2" )))&&attribute[E].value=="Yes"), E being
            // the enabled attribute name.
            for (Object key : typePolicyMap.keySet()) {
                List<Map> typePolicyMapArray = (List<Map>) typePolicyMap.get((String) key);
                for (Map mapPolicy : typePolicyMapArray) {
                    String strPolicyName = (String) mapPolicy.get("policy");
                    if (UIUtil.isNotNullAndNotEmpty(strPolicyName)) {
                        listStates = new StringList();
                        for (String strStateName : listStateNames) {
                            listStates.addAll((List) mapPolicy.get(strStateName));
                        }
                        if (listStates.size() > 0) {
                            strFinalPolicyString.append("(");
                            strFinalPolicyString.append("policy")
                                    .append("== '")
                                    .append(strPolicyName)
                                    .append("'");
                            strFinalPolicyString.append("&& (");
                            for (String str_state : listStates) {
                                strFinalPolicyString.append(DomainConstants.SELECT_CURRENT);
                                strFinalPolicyString.append("==const\"");
                                strFinalPolicyString.append(str_state);
                                strFinalPolicyString.append("\"");
                                strFinalPolicyString.append(" || ");
                            }
                            // Cuts the trailing || and the space after it left by the state loop.
                            strFinalPolicyString.
                                    delete(strFinalPolicyString.lastIndexOf("||"), strFinalPolicyString.length());
                            strFinalPolicyString.append(")");
                            strFinalPolicyString.append(")");
                            strFinalPolicyString.append("||");
                        }
                    }
                }
            }
            // Drops the || after the last policy group; the length test skips a builder holding
            // only its opening parenthesis.
            if (strFinalPolicyString.length() > 2)
                strFinalPolicyString.delete(strFinalPolicyString.lastIndexOf("||"), strFinalPolicyString.length());
            // Closes the group opened before the loop, under the same test, so the parentheses
            // pair up.
            if(null != typePolicyMap &typePolicyMap.size() >0){
                strFinalPolicyString.append(")");
            }
            if (strFinalPolicyString.length() > 1){
                strPolicyStateStr.append(strFinalPolicyString);
            }

            strPolicyStateStr.append("&&attribute[").append(strAttrPeriodicReviewEnabled).append("].value==\"");
            strPolicyStateStr.append("Yes");
            strPolicyStateStr.append("\")");

            return  strPolicyStateStr;
        }
        catch (Exception validateStateException){
            throw new PeriodicReviewException(validateStateException.getLocalizedMessage());
        }
    }

    /**
     * Checks inputs before the try block, so those failures reach the caller unwrapped. Each
     * object gets the periodic-review interface if missing, is enabled, gets the interval (which
     * may recompute its next date) and gets the SME as SMEOwner. A failure stops the loop, with
     * earlier objects already changed.
     */
    @Override
    public void enablePeriodicReview(Context context,StringList arrObjectId, String strInterval, String strSMEObjectId) throws PeriodicReviewException {
        PeriodicReviewUtil.ensureNotNull(arrObjectId,"List of objects cannot be null");
        PeriodicReviewUtil.ensureNotEmpty(arrObjectId,"List of objects cannot be empty");
        PeriodicReviewUtil.ensureNotNull(strInterval,"interval cannot be null");
        PeriodicReviewUtil.ensureNotEmpty(strInterval,"interval cannot be empty");
        PeriodicReviewUtil.ensureNotNull(strSMEObjectId,"Subject Matter Expert ObjectId cannot be null");
        PeriodicReviewUtil.ensureNotEmpty(strSMEObjectId,"Subject Matter Expert ObjectId cannot be empty");

        String strPeriodicReviewInterface = PropertyUtil.getSchemaProperty(context, "interface_PeriodicReview");
        String strValue = "";
        String INTERFACE = "interface";

        try
        {

            String strSMEObjectType = DomainObject.newInstance(context, strSMEObjectId).getInfo(context, "type");
            String strPerson =  DomainConstants.TYPE_PERSON;
            String strMemberList = PropertyUtil.getSchemaProperty(context, "type_MemberList");

            // The type name must equal Person or Member List, ignoring case, so subtypes are
            // refused.
            if(!strPerson.equalsIgnoreCase(strSMEObjectType) && !strMemberList.equalsIgnoreCase(strSMEObjectType)){
                String errorMessage = EnoviaResourceBundle.getProperty(context, "enoPeriodicReviewStringResource", context.getLocale(),"enoPeriodicReview.ErrorMsg.IncorrectSMEType");
                throw new Exception(errorMessage);
            }

            for (int i = 0; i < arrObjectId.size(); i++)
            {
                strValue = (String) arrObjectId.get(i);

                // Reads the object's interfaces as a |-separated dump and adds the interface only
                // when absent, before any attribute is written.
                String strInterface = PeriodicReviewUtil.mqlCommand(context,"print bus $1 select $2 dump $3",false,strValue,INTERFACE,"|");
                StringList interfaceListPerson = FrameworkUtil.split(strInterface, "|");
                if (null != interfaceListPerson && !interfaceListPerson.contains(strPeriodicReviewInterface))
                {
                    PeriodicReviewUtil.mqlCommand(context,"modify bus $1 add interface $2",false, strValue,strPeriodicReviewInterface);
                }

                // Enabling comes first; updateSME with SMEOwner then re-points an existing
                // SMEOwner connection or creates a new one, with ownership and notification.
                updatePeriodicReviewEnable(context,strValue, Boolean.TRUE);
                updatePRI(context, strValue, strInterval);
                updateSME(context, strValue, strSMEObjectId, "SMEOwner");
            }

        }catch (Exception enablePeriodicReviewException)
        {
            throw new PeriodicReviewException(enablePeriodicReviewException.getLocalizedMessage());
        }

    }

    /**
     * For each object it makes sure the interface is present, sets the enabled attribute to No and
     * clears both dates, sets the interval to 0, and calls updateSME with an empty SME id. That
     * last call disconnects every Assigned, SMEOwner and Temporary connection. The two branches
     * differ only in adding the interface first, and a null split result skips the object.
     */
    @Override
    public void disablePeriodicReview(Context context, StringList arrObjectId) throws PeriodicReviewException {

        PeriodicReviewUtil.ensureNotNull(arrObjectId,"List of objects cannot be null");
        PeriodicReviewUtil.ensureNotEmpty(arrObjectId,"List of objects cannot be empty");
        String strPeriodicReviewInterface = PropertyUtil.getSchemaProperty(context, "interface_PeriodicReview");
        String strValue = "";
        String INTERFACE = "interface";

        try {
            for (int i = 0; i < arrObjectId.size(); i++) {
                strValue = (String) arrObjectId.get(i);
                String strInterface = PeriodicReviewUtil.mqlCommand(context,"print bus $1 select $2 dump $3",false,strValue,INTERFACE,"|");

                StringList interfaceListPerson = FrameworkUtil.split(strInterface, "|");
                if (null != interfaceListPerson && interfaceListPerson.contains(strPeriodicReviewInterface)) {
                    updatePeriodicReviewEnable(context, strValue, Boolean.FALSE);
                    // With the last date just cleared, a recomputation here starts from the
                    // current time with a 0-day interval when the current state is valid for
                    // periodic review.
                    updatePRI(context, strValue, "0");
                    updateSME(context, strValue, "", "SMEOwner");
                }
                else if (null != interfaceListPerson && !interfaceListPerson.contains(strPeriodicReviewInterface)) {

                    PeriodicReviewUtil.mqlCommand(context,"modify bus $1 add interface $2",false, strValue,strPeriodicReviewInterface);
                    updatePeriodicReviewEnable(context, strValue, Boolean.FALSE);
                    updatePRI(context, strValue, "0");
                    updateSME(context, strValue, "", "SMEOwner");
                }
            }
        } catch (Exception enablePeriodicReviewException) {
            throw new PeriodicReviewException(enablePeriodicReviewException.getLocalizedMessage());
        }
    }
    /**
     * Builds the document selects used for display. They cover versioning and active-version data
     * (title, lock, locker, id), file names, organization, the owner's kind, checkout, checkin and
     * toconnect access on the current state, and identity fields. Names are resolved from the
     * context on each call.
     */
    public static StringList getDocumentSelectables(Context context){
        String strAttributeSuspendVersioning = PropertyUtil.getSchemaProperty(context, "attribute_SuspendVersioning");
        String strRelActiveVersion = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
        String strAttributeTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");

        String SELECT_ATTRIBUTE_SUSPEND_VERSIONING = DomainObject.getAttributeSelect(strAttributeSuspendVersioning);
        String SELECT_FROM_ACTIVE_VERSION_TITLE = "from[" + strRelActiveVersion + "].to." + DomainObject.getAttributeSelect(strAttributeTitle);
        String SELECT_INTERFACE_ATTRIBUTE_FROM_VCDOCUMENT_VALUE = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "interface_VCDocument"));
        String INTERFACE_KINDOF_ATTRIBUTE_FROM_MOVEFILESTOVERSION = "interface.kindof["+PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion")+ "]";
        String SELECT_LOCKED_FROM_ACTIVE_VERSION = "from[" + strRelActiveVersion + "].to.locked";
        String SELECT_LOCKER_FROM_ACTIVE_VERSION = "from[" + strRelActiveVersion + "].to.locker";
        String SELECT_ACTIVE_VERSION_ID = "from[" + strRelActiveVersion + "].to.id";
        StringList objectSelect = new StringList(25);
        objectSelect.add(SELECT_ATTRIBUTE_SUSPEND_VERSIONING);
        objectSelect.add(DomainConstants.SELECT_ORGANIZATION);
        objectSelect.add(DomainConstants.SELECT_CURRENT + ".access[checkout]");
        objectSelect.add(DomainConstants.SELECT_CURRENT + ".access[checkin]");
        objectSelect.add(DomainConstants.SELECT_CURRENT + ".access[toconnect]");
        objectSelect.add(SELECT_FROM_ACTIVE_VERSION_TITLE);
        objectSelect.add("format.file.name");
        objectSelect.add(SELECT_INTERFACE_ATTRIBUTE_FROM_VCDOCUMENT_VALUE);
        objectSelect.add(INTERFACE_KINDOF_ATTRIBUTE_FROM_MOVEFILESTOVERSION);
        objectSelect.add("vcfile");
        objectSelect.add("vcmodule");
        objectSelect.add(SELECT_LOCKED_FROM_ACTIVE_VERSION);
        objectSelect.add(SELECT_LOCKER_FROM_ACTIVE_VERSION);
        objectSelect.add(SELECT_ACTIVE_VERSION_ID);
        objectSelect.add(DomainConstants.SELECT_OWNER);
        objectSelect.add(DomainConstants.SELECT_LOCKED);
        objectSelect.add(DomainConstants.SELECT_LOCKER);
        objectSelect.add(DomainConstants.SELECT_OWNER + ".isarole");
        objectSelect.add(DomainConstants.SELECT_OWNER + ".isagroup");
        objectSelect.add(DomainConstants.SELECT_OWNER + ".isaperson");
        objectSelect.add(DomainConstants.SELECT_ID);
        objectSelect.add(DomainConstants.SELECT_TYPE);
        objectSelect.add(DomainConstants.SELECT_NAME);
        objectSelect.add(DomainConstants.SELECT_REVISION);
        objectSelect.add(DomainConstants.SELECT_OWNER);
        objectSelect.add(DomainConstants.SELECT_CURRENT);
        return objectSelect;
    }
    /**
     * Fetches the given selects for one object in a single batch call and maps each select string
     * to its select data. The map is empty when no object comes back, and only MatrixException is
     * converted.
     */
    @Override
    public Map getDocumentInformation(Context context, String strDocumentID, StringList arrObjectSelects) throws PeriodicReviewException {
        try {
            BusinessObjectWithSelectList objInfoList;
            Map<String, Object> objectMap = new HashMap<String, Object>();

            objInfoList = BusinessObject.getSelectBusinessObjectData(context, new String[]{strDocumentID},
                    arrObjectSelects);
            if (objInfoList != null && objInfoList.size() > 0) {
                BusinessObjectWithSelect objrelatedObject = (BusinessObjectWithSelect) objInfoList.get(0);
                objectMap = new HashMap();
                for (Iterator iterator = arrObjectSelects.iterator(); iterator.hasNext(); ) {
                    String strEachselect = (String) iterator.next();
                    objectMap.put(strEachselect, objrelatedObject.getSelectData(strEachselect));
                }
            }
            return objectMap;
        }
        catch (MatrixException getDocumentInformationException){
            throw new PeriodicReviewException(getDocumentInformationException.getLocalizedMessage());
        }
    }
}
