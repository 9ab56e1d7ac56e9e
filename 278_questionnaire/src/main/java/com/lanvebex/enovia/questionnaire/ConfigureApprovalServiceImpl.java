/*
 * Builds approval routes for a change object from questionnaire answers, and turns eForm templates
 * into eForms linked to that object. The question service returns, per answer, lists of ids, types
 * and names. createCORoute and createRouteTemplateOnSubmit sort those ids by type, then find or
 * create one route template linked to the object and add approver route-node connections to it.
 * createRoute later makes a live route from each matching linked template and copies the
 * template's tasks in under the route owner's context; addTaskToRouteAndRemoveRouteTemplate reuses
 * a non-dummy route or calls createRoute, then deletes any dummy route. The eForm methods read
 * each template's name, description, interface and attribute values, create eForms from them, and
 * connect each eForm to its template and to the object.
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.User;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Implementation class for Service Method that creates Approvals.
 * 
 *
 */
public class ConfigureApprovalServiceImpl implements ConfigureApprovalService {

    /**
     * This method will create approval on CO has this has configurereds.
     * It connects the Route templates configured on question under CO.
     *
     * @param context ematrix context
     * @param strObjectId
     * @throws FrameworkException
     */
    @Override
    public void createCORoute(Context context, String strObjectId) throws FrameworkException {

        // Any exception raised below, checked or not, is rethrown as a FrameworkException that
        // carries only the localized message, so callers handle a single exception type.
        try {

            QuestionUtil.ensureNotEmpty(strObjectId, "Object Id is null");

            QuestionService qService = QuestionUtil.getQuestionService(context);

            DomainObject domObj = DomainObject.newInstance(context, strObjectId);

            // Policy and current state are read before anything is written, because the
            // createRoute call at the end takes them as its third and fourth arguments.
            StringList slSelectables = new StringList(DomainObject.SELECT_POLICY);
            slSelectables.add(DomainObject.SELECT_CURRENT);

            // createRoute overwrites the fourth argument with "In Approval", so the current state
            // read here is passed along but does not reach the route.
            Map coInfo = domObj.getInfo(context, slSelectables);
            Map HMapConfigurds = new HashMap<>();

            MapList requiredConfigureConnectedQuestions = new MapList();
            Map mapConnectedQuestions = new HashMap<>();

            // The service result is keyed by question id, and each value is a map that holds at
            // least the answer under "Response"; the empty HashMap made just above is discarded.
            HMapConfigurds = qService.getConfigureConnectedQuestions(context, strObjectId);
            Set sCon = HMapConfigurds.keySet();
            // Each configured question becomes a map with keys "id" and "QuestionResponse", the
            // shape getQuestionsResponseObjects takes. Unlike getAnsweredQuestions, this path
            // keeps no connection id and applies no category filter, so conditional and ordinary
            // questions are both used.
            for (Object sQ : sCon) {
                mapConnectedQuestions = new HashMap<>();
                String sQuestionId = (String) sQ;
                String sResponse = (String) ((Map) HMapConfigurds.get(sQuestionId)).get("Response");
                mapConnectedQuestions.put("id", sQuestionId);
                mapConnectedQuestions.put("QuestionResponse", sResponse);
                requiredConfigureConnectedQuestions.add(mapConnectedQuestions);
            }
            // Call Question service method which will return all the object ids related to Route Template
            // provided in the answer of each question connected to CO

            Map objInfoForConfigProMap = qService.getQuestionsResponseObjects(context, requiredConfigureConnectedQuestions,
                    "Approval");

            // One accumulator per target type. BRApprovalName grows only when slBRApprovalObj
            // does, so both lists stay aligned index by index for assignBusinessRoleActionTask.
            StringList slRouteIds = new StringList();
            StringList slApprovalObj = new StringList();
            StringList slBRApprovalObj = new StringList();
            StringList slInboxtAskId = new StringList();
            StringList BRApprovalName = new StringList();

            // Business role and inbox task type names are resolved once here, while the route
            // template and person names are resolved again inside the loop for every element.
            String sTypeBusinessRole = PropertyUtil.getSchemaProperty(context, "type_BusinessRole");
            String sTypeInboxtTask = PropertyUtil.getSchemaProperty(context, "type_InboxTask");

            // Each key names one answer, and its value holds id, type and name lists that the loop
            // reads with the same index, one entry per object the answer refers to.
            Iterator itr = objInfoForConfigProMap.keySet().iterator();

            while (itr.hasNext()) {
                String strCoItemRelId = (String) itr.next();
                Map objInfoMap = (Map) objInfoForConfigProMap.get(strCoItemRelId);
                StringList slObjectIds = (StringList) objInfoMap.get(DomainObject.SELECT_ID);
                StringList slObjectTypes = (StringList) objInfoMap.get(DomainObject.SELECT_TYPE);
                StringList slObjectName = (StringList) objInfoMap.get(DomainObject.SELECT_NAME);

                // Each referenced object goes into the list for its type, and objects of any other
                // type are ignored. The contains checks keep an object named by several answers
                // from being added twice. Example: answers A and B both naming person P leave
                // slApprovalObj as [P], so P gets one new approval node from this list.
                for (int i = 0; i < slObjectIds.size(); i++) {
                    if (!slRouteIds.contains(slObjectIds.get(i)) && ((String) slObjectTypes.get(i)).
                            equals(PropertyUtil.getSchemaProperty(context, "type_RouteTemplate"))) {
                        slRouteIds.add((String) slObjectIds.get(i));
                    }
                    if (!slApprovalObj.contains(slObjectIds.get(i)) && ((String) slObjectTypes.get(i)).
                            equals(PropertyUtil.getSchemaProperty(context, "type_Person"))) {
                        slApprovalObj.add((String) slObjectIds.get(i));
                    }

                    if (!slBRApprovalObj.contains(slObjectIds.get(i))
                            && ((String) slObjectTypes.get(i)).equals(sTypeBusinessRole)) {
                        slBRApprovalObj.add((String) slObjectIds.get(i));
                        // The name is added only when the id is new, which keeps it at the same
                        // index as its role id.
                        BRApprovalName.add((String) slObjectName.get(i));
                    }
                    if (!slInboxtAskId.contains(slObjectIds.get(i))
                            && ((String) slObjectTypes.get(i)).equals(sTypeInboxtTask)) {
                        slInboxtAskId.add((String) slObjectIds.get(i));
                    }
                }

            }

            // Nothing is written unless at least one answer referred to an object of one of the
            // four collected types; otherwise the method returns without creating a template or a
            // route.
            if (objInfoForConfigProMap != null && objInfoForConfigProMap.size() > 0
                    && (slRouteIds.size() > 0 || slApprovalObj.size() > 0 || slBRApprovalObj.size() > 0
                            || slInboxtAskId.size() > 0)) {

                // call the create Route Template
                String sConRouteTemplate = createAndConnectRouteTemplate(context, strObjectId);
                // connect the Person Object Approval to the Route Template  created via create route
                DomainObject domRoutTemplateObj = DomainObject.newInstance(context, sConRouteTemplate);

                // The route templates named in answers are used as sources: their existing route
                // nodes are copied onto the object's own template below. The ids go into an array
                // because the bulk select takes a String array.
                String[] sRouteIdobj = new String[slRouteIds.size()];
                slRouteIds.copyInto(sRouteIdobj);

                StringList slbusSelects = new StringList();
                slbusSelects.add(DomainObject.SELECT_ID);
                // The target-id and connection-id selects are read as two lists, and the loop
                // below pairs them by index, so element j of one is taken to be the far end of
                // element j of the other.
                slbusSelects.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
                slbusSelects.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");

                BusinessObjectWithSelectList objRouteWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
                        sRouteIdobj, slbusSelects);
                BusinessObjectWithSelectItr objRoutePersonWithSelectItr = new BusinessObjectWithSelectItr(
                        objRouteWithSelectList);

                // Each iteration handles one source template named in an answer.
                while (objRoutePersonWithSelectItr.next()) {
                    BusinessObjectWithSelect objBRoute = objRoutePersonWithSelectItr.obj();
                    StringList slPersonIds = objBRoute
                            .getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
                    StringList slRouteNodeIdObects = objBRoute
                            .getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");

                    // A source template without route nodes yields a null list for the select and
                    // adds nothing.
                    if (slRouteNodeIdObects != null) {
                        for (int j = 0; j < slRouteNodeIdObects.size(); j++) {
                            String strRouteNodeId = (String) slRouteNodeIdObects.get(j);
                            // For each source node, a new Route Node connection is made from the
                            // object's template to the same target object, and the source
                            // connection's whole attribute map is then written onto it, so values
                            // such as action and sequence carry over unchanged.
                            DomainRelationship dm = new DomainRelationship(strRouteNodeId);
                            Map mapAttributeProperties = dm.getAttributeMap(context);
                            String strPersonId = (String) slPersonIds.get(j);
                            DomainObject domPersonObj = DomainObject.newInstance(context, strPersonId);
                            DomainRelationship domRelt = DomainRelationship.connect(context, domRoutTemplateObj,
                                    new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), domPersonObj);

                            domRelt.setAttributeValues(context, mapAttributeProperties);
                        }
                    }
                }
                // Persons named directly in answers get new Approve nodes with sequence 1 in
                // addition to any nodes copied above, so a person reached both ways has two nodes
                // on the template; removeDuplicateTask can trim those later when its property is
                // enabled.
                assignPersonActionTask(context, sConRouteTemplate, slApprovalObj); // this will add the person to Route Approval Template

                // Business roles become Route Task User nodes; the role names read from the
                // answers are passed, so no second lookup of names happens.
                assignBusinessRoleActionTask(context, sConRouteTemplate, slBRApprovalObj, BRApprovalName);

                // Inbox task answers are expanded to their assigned persons, who then get Approve
                // nodes. After all nodes are in place, createRoute makes the live route with
                // purpose "Approval" from the template.
                assignInboxtaskTask(context, sConRouteTemplate, slInboxtAskId);
                // to create the a route
                createRoute(context, new String[] {
                        strObjectId,
                        "Approval",
                        (String) coInfo.get("policy"),
                        (String) coInfo.get("current")
                });
            }

        } catch (Exception e) {
            // The new exception keeps only the message text of whatever was caught.
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * This method will create approval on selected parent Object.
     * It connects the Route templates configured on question with relationship.
     *
     * @param context ematrix context
     * @param strObjectId
     * @param strRoutePurpose
     * @param strFormType eForm Related object type
     * @throws FrameworkException
     */
    @Override
    public void createRouteOnQuestionSubmit(Context context,
            String strObjectId, String strRoutePurpose, String strFormType)
            throws FrameworkException {

        // Defaults the questionnaire type to "ConfigureQuestionnaire", which makes
        // getAnsweredQuestions keep only the questions whose category is not "Conditional".
        createRouteOnQuestionSubmit(context, strObjectId, strRoutePurpose,
                strFormType, "ConfigureQuestionnaire");
    }

    /**
     * This method will create approval on selected parent Object.
     * It connects the Route templates configured on question with relationship.
     *
     * @param context ematrix context
     * @param strObjectId
     * @param strRoutePurpose
     * @param strFormType eForm Related object type
     * @param strQuestionnaireType questionnaire type
     * @throws FrameworkException
     */
    @Override
    public void createRouteOnQuestionSubmit(Context context,
            String strObjectId, String strRoutePurpose, String strFormType, String strQuestionnaireType)
            throws FrameworkException {

        try {

            // The id is checked first so a blank id fails before any schema lookup or question
            // read happens.
            QuestionUtil.ensureNotEmpty(strObjectId, "Object Id is null");
            // All template work happens in the private helper; this method only adds the id check
            // and the conversion of failures into FrameworkException.
            createRouteTemplateOnSubmit(context, strObjectId, strRoutePurpose, strFormType, strQuestionnaireType);

        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Fills the object's route template from the answers of one questionnaire type. It differs
     * from createCORoute in four ways: answers are filtered by category, strFormType is passed to
     * the service where createCORoute passes "Approval", member lists are collected where
     * createCORoute collects inbox tasks, and no route is created at the end.
     */
    private void createRouteTemplateOnSubmit(Context context, String strObjectId,
            String strRoutePurpose, String strFormType, String strQuestionnaireType) throws Exception {
        try {

            String sTypeBusinessRole = PropertyUtil.getSchemaProperty(context, "type_BusinessRole");
            String sMemberList = PropertyUtil.getSchemaProperty(context, "type_MemberList");
            // Only questions matching strQuestionnaireType are kept, and each map also carries the
            // connection id under "id[connection]".
            List<Map<String, String>> mListMapFrom = getAnsweredQuestions(context, strObjectId, strFormType,
                    strQuestionnaireType);

            QuestionService qService = QuestionUtil.getQuestionService(context);
            // Each key of the result names one answer, and its value holds id, type and name lists
            // read by the same index.
            Map answerIds = qService.getQuestionsResponseObjects(context, mListMapFrom, strFormType);
            StringList slRouteIds = new StringList();
            StringList slApprovalObj = new StringList();
            StringList slBRApprovalObj = new StringList();
            StringList slApprovalUsrObj = new StringList();
            StringList slMemberListObj = new StringList();
            StringList slBRApprovalName = new StringList();
            Iterator itr = answerIds.keySet().iterator();

            while (itr.hasNext()) {
                String strCoItemRelId = (String) itr.next();
                Map objInfoMap = (Map) answerIds.get(strCoItemRelId);
                StringList slObjectIds = (StringList) objInfoMap.get(DomainObject.SELECT_ID);
                StringList slObjectTypes = (StringList) objInfoMap.get(DomainObject.SELECT_TYPE);
                StringList slBusinessObjectName = (StringList) objInfoMap.get(DomainObject.SELECT_NAME);
                // Objects are sorted by type as in createCORoute; objects of any type other than
                // the four checked here are ignored.
                for (int i = 0; i < slObjectIds.size(); i++) {
                    if (!slRouteIds.contains(slObjectIds.get(i)) && ((String) slObjectTypes.get(i)).
                            equals(PropertyUtil.getSchemaProperty(context, "type_RouteTemplate"))) {
                        slRouteIds.add((String) slObjectIds.get(i));
                    }
                    if (!slApprovalObj.contains(slObjectIds.get(i)) && ((String) slObjectTypes.get(i)).
                            equals(PropertyUtil.getSchemaProperty(context, "type_Person"))) {
                        slApprovalObj.add((String) slObjectIds.get(i));
                    }
                    if (!slBRApprovalObj.contains(slObjectIds.get(i))
                            && ((String) slObjectTypes.get(i)).equals(sTypeBusinessRole)) {
                        slBRApprovalObj.add((String) slObjectIds.get(i));
                        slBRApprovalName.add((String) slBusinessObjectName.get(i));
                    }

                    // Member lists, unlike the other three types, are not checked for repeats, so
                    // a list named by two answers is expanded twice in assignMemberListTask.
                    if (((String) slObjectTypes.get(i)).equals(sMemberList)) {
                        slMemberListObj.add((String) slObjectIds.get(i));
                    }
                }
            }
            // The template is found or created only when at least one answer referred to a route
            // template, person, business role or member list.
            if (answerIds != null && answerIds.size() > 0
                    && (slRouteIds.size() > 0 || slApprovalObj.size() > 0 || slBRApprovalObj.size() > 0
                            || slApprovalUsrObj.size() > 0 || slMemberListObj.size() > 0)) {

                // call the create Route Template and returns created or existing route template object id
                String strCreateTemplate = createAndConnectRouteTemplate(context, strObjectId, strRoutePurpose);
                // The three-argument overload applies strRoutePurpose only when it has to create
                // the template; an existing linked template keeps the purpose it already has.
                DomainObject domRoutTemplateObj = DomainObject.newInstance(context, strCreateTemplate);
                String[] sRouteIdobj = new String[slRouteIds.size()];
                slRouteIds.copyInto(sRouteIdobj);

                StringList slbusSelects = new StringList();
                slbusSelects.add(DomainObject.SELECT_ID);
                slbusSelects.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
                slbusSelects.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");

                BusinessObjectWithSelectList objRouteWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
                        sRouteIdobj, slbusSelects);
                BusinessObjectWithSelectItr objRoutePersonWithSelectItr = new BusinessObjectWithSelectItr(
                        objRouteWithSelectList);
                // Same node copy as in createCORoute: each route node of each source template is
                // recreated on the object's template, and the source connection's attribute values
                // are written onto the copy.
                while (objRoutePersonWithSelectItr.next()) {
                    BusinessObjectWithSelect objBPerson = objRoutePersonWithSelectItr.obj();
                    StringList slPersonIds = objBPerson
                            .getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
                    StringList slRouteNodeIdObects = objBPerson
                            .getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");
                    // A source template with no route nodes gives a null list here and is skipped.
                    if (slRouteNodeIdObects != null) {
                        for (int j = 0; j < slRouteNodeIdObects.size(); j++) {
                            String strRouteNodeId = (String) slRouteNodeIdObects.get(j);
                            DomainRelationship dm = new DomainRelationship(strRouteNodeId);
                            Map mapAttributeProperties = dm.getAttributeMap(context);
                            String strPersonId = (String) slPersonIds.get(j);
                            DomainObject domPersonObj = DomainObject.newInstance(context, strPersonId);
                            DomainRelationship domRelt = DomainRelationship.connect(context, domRoutTemplateObj,
                                    new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), domPersonObj);

                            domRelt.setAttributeValues(context, mapAttributeProperties);
                        }
                    }
                }
                // this will add the person to Route Approval Template
                assignPersonActionTask(context, strCreateTemplate, slApprovalObj);
                // Each member list is expanded to its persons, who then receive Approve nodes with
                // sequence 1 like directly named persons.
                assignMemberListTask(context, strCreateTemplate, slMemberListObj);
                // Role names gathered from the answers are passed, so assignBusinessRoleActionTask
                // does not read them again.
                assignBusinessRoleActionTask(context, strCreateTemplate, slBRApprovalObj, slBRApprovalName);
            }

        } catch (Exception e) {
            // Failures are rethrown as a plain Exception with only the message; the public caller
            // turns that into a FrameworkException.
            throw new Exception(e.getLocalizedMessage());
        }

    }

    /**
     * Lists the questions configured on the object as maps with keys "id", "QuestionResponse" and
     * "id[connection]", keeping only those whose category matches the questionnaire type asked
     * for. strFormType is accepted but not read in this method.
     */
    private List<Map<String, String>> getAnsweredQuestions(Context context, String strObjectId, String strFormType,
            String strQuestionnaireType) throws Exception {
        try {

            String strQuestionCatAttribute = PropertyUtil.getSchemaProperty(context, "attribute_QuestionCategory");
            QuestionService qService = QuestionUtil.getQuestionService(context);

            Map mapConnectedQuestions = new HashMap<>();
            List requiredConfigureConnectedQuestions = new MapList();
            Map mapFromRelationship = new HashMap<>();
            Map HMapConfigurds = new HashMap<>();
            // The result maps each question id to a map holding the connection id, the answer and
            // the Question Category attribute value.
            HMapConfigurds = qService.getConfigureConnectedQuestions(context, strObjectId);

            Set sCon = HMapConfigurds.keySet();
            Iterator itr = sCon.iterator();
            while (itr.hasNext()) {
                mapConnectedQuestions = new HashMap<>();
                String sQuestionId = (String) itr.next();
                mapFromRelationship = (Map) HMapConfigurds.get(sQuestionId);
                String sRelId = (String) mapFromRelationship.get("id[connection]");
                String sResponse = (String) mapFromRelationship.get("Response");
                mapConnectedQuestions.put("id", sQuestionId);
                mapConnectedQuestions.put("QuestionResponse", sResponse);
                mapConnectedQuestions.put("id[connection]", sRelId);

                // The category attribute select key is built the same way the service map keys it,
                // so the lookup below finds the category value.
                String sCategorySelect = DomainObject.getAttributeSelect(strQuestionCatAttribute);
                String strQuestionCategory = (String) mapFromRelationship.get(sCategorySelect);

                // Only two questionnaire types select anything:
                // "ConfigureConditionalQuestionnaire" keeps questions whose category is
                // "Conditional", and "ConfigureQuestionnaire" keeps all others; any other type
                // yields an empty list. Example: Q1 (Conditional) and Q2 (General) give [Q1] for
                // the first type and [Q2] for the second.
                if (strQuestionnaireType.equals("ConfigureConditionalQuestionnaire")
                        && strQuestionCategory.equals("Conditional")) {
                    requiredConfigureConnectedQuestions.add(mapConnectedQuestions);
                } else if (strQuestionnaireType.equals("ConfigureQuestionnaire")
                        && !strQuestionCategory.equals("Conditional")) {
                    requiredConfigureConnectedQuestions.add(mapConnectedQuestions);
                }
            }
            // A MapList is returned through the generic List type; its elements are the string
            // maps built above.
            return requiredConfigureConnectedQuestions;
        } catch (Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * Expands every member list one level along outgoing List Member connections to Person
     * objects, gathers all person ids into one list, and makes one assignPersonActionTask call. A
     * person in two lists is collected twice and so gets two nodes.
     */
    private void assignMemberListTask(Context context, String strCreateTemplate, StringList slMemberListObj)
            throws FrameworkException {
        try {
            String strTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
            String sRelListMember = PropertyUtil.getSchemaProperty(context, "relationship_ListMember");
            StringList slPersonsList = new StringList();
            Iterator itrMemberLists = slMemberListObj.iterator();
            while (itrMemberLists.hasNext()) {
                String sMemberListId = (String) itrMemberLists.next();
                DomainObject domainMemberListObj = DomainObject.newInstance(context, sMemberListId);
                StringList slObjectSelect = new StringList();
                slObjectSelect.add(DomainConstants.SELECT_ID);
                StringList slRelSelect = new StringList();
                slRelSelect.add(DomainConstants.SELECT_RELATIONSHIP_ID);
                // Only person ids are read from each result row; the connection id select is
                // fetched but not used.
                List objMemberlist = domainMemberListObj.getRelatedObjects(context, sRelListMember,
                        strTypePerson, slObjectSelect, slRelSelect, false, true, (short) 1, null, null, 0);
                for (Object memberInfo : objMemberlist) {
                    String sPersonId = (String) ((Map) memberInfo).get("id");
                    slPersonsList.add(sPersonId);
                }
            }
            assignPersonActionTask(context, strCreateTemplate, slPersonsList);
        } catch (FrameworkException e) {
            // Only FrameworkException is caught, and it is rethrown with its message alone.
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Expands each inbox task one level along outgoing Project Task connections to Person objects
     * and gives every person found an Approve node through one assignPersonActionTask call. Unlike
     * assignMemberListTask, there is no try block, so errors pass through unchanged.
     */
    private void assignInboxtaskTask(Context context, String strCreateTemplate, StringList slInboxtAskId)
            throws FrameworkException {
        String strTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
        String sRelProjectTaskAssignee = PropertyUtil.getSchemaProperty(context, "relationship_ProjectTask");
        StringList slPersonList = new StringList();
        Iterator itrInboxTask = slInboxtAskId.iterator();
        while (itrInboxTask.hasNext()) {
            String sInboxTaskId = (String) itrInboxTask.next();
            DomainObject domainInboxtTaskObj = DomainObject.newInstance(context, sInboxTaskId);
            StringList slObjectSelect = new StringList();
            slObjectSelect.add(DomainConstants.SELECT_ID);
            StringList slRelSelect = new StringList();
            slRelSelect.add(DomainConstants.SELECT_RELATIONSHIP_ID);
            List objInboxTask = domainInboxtTaskObj.getRelatedObjects(context,
                    sRelProjectTaskAssignee,
                    strTypePerson, slObjectSelect, slRelSelect, false, true, (short) 1, null, null, 0);
            for (Object inboxTaskInfo : objInboxTask) {
                String sPersonId = (String) ((Map) inboxTaskInfo).get("id");
                slPersonList.add(sPersonId);
            }
        }
        assignPersonActionTask(context, strCreateTemplate, slPersonList);
    }

    /**
     * Connects the template to each listed object with a Route Node connection and sets action
     * "Approve", sequence 1 and Assignee Set Due Date "Yes". Returns object id to connection
     * string. A repeated id gets a connection each time but one map entry: [P1, P1] makes two
     * connections, and the map keeps the second.
     */
    @Override
    public Map<String, String> assignPersonActionTask(Context context, String strCreateTemplate,
            StringList sListApprovalObj) throws FrameworkException {
        try {

            Map<String, String> objConNodeIdMap = new HashMap<>();

            String strAttributeRoute = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
            String strAttributeAssigneeSetDueDate = PropertyUtil.getSchemaProperty(context,
                    "attribute_AssigneeSetDueDate");
            DomainObject domTemplateAppvrObj = DomainObject.newInstance(context, strCreateTemplate);
            String appTaskType = "Approve";
            Iterator itr = sListApprovalObj.iterator();
            while (itr.hasNext()) {
                String objPersonId = (String) itr.next();
                DomainObject domPersonObj = DomainObject.newInstance(context, objPersonId);
                DomainRelationship domRelt = DomainRelationship.connect(context, domTemplateAppvrObj,
                        new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), domPersonObj);

                Map mapAttributeProperties = new HashMap<>();
                mapAttributeProperties.put(strAttributeRoute, appTaskType);
                // Every node gets sequence "1", so all approvers added here sit in the same step
                // of the route.
                mapAttributeProperties.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
                mapAttributeProperties.put(strAttributeAssigneeSetDueDate, "Yes");
                domRelt.setAttributeValues(context, mapAttributeProperties);
                // The map value is the connection's string form from toString, and callers such as
                // disconnectActionTaskFromRouteTemplate take values like these as connection ids.
                objConNodeIdMap.put(objPersonId, domRelt.toString());
            }
            return objConNodeIdMap;
        } catch (FrameworkException e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Business roles are not connected directly: for each role a new Route Task User object is
     * created and connected as the node, and the node's Route Task User attribute holds the role's
     * alias. Returns role object id to connection string.
     */
    @Override
    public Map<String, String> assignBusinessRoleActionTask(Context context, String strCreateTemplate,
            StringList slBrAppVessel, StringList BusinessRoleName) throws FrameworkException {

        try {

            Map<String, String> objConNodetMap = new HashMap<>();

            String sTypeRouteTask = PropertyUtil.getSchemaProperty(context, "type_RouteTaskUser");
            String attributeTaskUser = PropertyUtil.getSchemaProperty(context, "attribute_RouteTaskUser");
            String sAttributeRoute = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
            String appTaskType = "Approve";
            String strAttributeAssigneeSetDueDate = PropertyUtil.getSchemaProperty(context,
                    "attribute_AssigneeSetDueDate");
            DomainObject domTemplateAppvrObj = DomainObject.newInstance(context, strCreateTemplate);

            // When no names are passed, as from assignActionTaskToRouteTemplate, they are read
            // from the role objects in one getInfo call; the loop below pairs names with ids by
            // index, so the rows must come back in input order.
            if (BusinessRoleName == null || BusinessRoleName.size() == 0) {
                String[] strRolesInfoarray = new String[slBrAppVessel.size()];
                slBrAppVessel.copyInto(strRolesInfoarray);

                BusinessRoleName = new StringList();
                MapList objRoleInfoMapList = DomainObject.getInfo(context, strRolesInfoarray, new StringList("name"));
                for (Object roleInfoObj : objRoleInfoMapList) {
                    Map roleInfoMap = (Map) roleInfoObj;
                    BusinessRoleName.add((String) roleInfoMap.get("name"));
                }
            }
            for (int iR = 0; iR < slBrAppVessel.size(); iR++) {
                // The role name is turned into its admin alias, which is the value stored on the
                // node.
                String objBusinessRoleName = FrameworkUtil.getAliasForAdmin(context, "role",
                        BusinessRoleName.get(iR).toString(), true);
                DomainObject domRoutTaskObj = DomainObject.newInstance(context);
                // A new Route Task User object is created on every call and for every role, so
                // calling this twice for the same role adds two objects and two nodes.
                domRoutTaskObj.createObject(context, sTypeRouteTask, null, null, null, null);
                DomainRelationship domRelt = DomainRelationship.connect(context, domTemplateAppvrObj,
                        new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), domRoutTaskObj);

                Map mapAttributeProperties = new HashMap<>();
                mapAttributeProperties.put(attributeTaskUser, objBusinessRoleName);
                mapAttributeProperties.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
                mapAttributeProperties.put(sAttributeRoute, appTaskType);
                mapAttributeProperties.put(strAttributeAssigneeSetDueDate, "Yes");
                domRelt.setAttributeValues(context, mapAttributeProperties);
                // Keyed by the role object's id, so a role listed twice keeps only its last
                // connection in the map.
                objConNodetMap.put(((String) slBrAppVessel.get(iR)).toString(), domRelt.toString());
            }
            return objConNodetMap;
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Works like assignBusinessRoleActionTask, except that the list holds group names, which are
     * turned into group aliases, and the returned map is keyed by those names rather than by
     * object ids.
     */
    @Override
    public Map<String, String> assignGroupActionTask(Context context, String strCreateTemplate,
            StringList slListGroups)
            throws FrameworkException {
        try {

            Map<String, String> objConNodeIdMap = new HashMap<>();

            String strTypeRouteTask = PropertyUtil.getSchemaProperty(context, "type_RouteTaskUser");
            String strAttributeTaskUser = PropertyUtil.getSchemaProperty(context, "attribute_RouteTaskUser");
            String strAttributeRoute = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
            String AppTaskType = "Approve";
            String strAttributeAssigneeSetDueDate = PropertyUtil.getSchemaProperty(context,
                    "attribute_AssigneeSetDueDate");
            DomainObject domTemplateAppvrObj = DomainObject.newInstance(context, strCreateTemplate);

            for (int iR = 0; iR < slListGroups.size(); iR++) {
                String objGroupname = FrameworkUtil.getAliasForAdmin(context, "group",
                        slListGroups.get(iR).toString(), true);
                DomainObject domRoutTaskObj = DomainObject.newInstance(context);
                // Each group gets its own new Route Task User object; the group is recorded only
                // in the node's Route Task User attribute.
                domRoutTaskObj.createObject(context, strTypeRouteTask, null, null, null, null);
                DomainRelationship domRelt = DomainRelationship.connect(context, domTemplateAppvrObj,
                        new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), domRoutTaskObj);

                Map mapAttributeProperties = new HashMap<>();
                mapAttributeProperties.put(strAttributeTaskUser, objGroupname);
                mapAttributeProperties.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
                mapAttributeProperties.put(strAttributeRoute, AppTaskType);
                mapAttributeProperties.put(strAttributeAssigneeSetDueDate, "Yes");
                domRelt.setAttributeValues(context, mapAttributeProperties);
                objConNodeIdMap.put(((String) slListGroups.get(iR)).toString(), domRelt.toString());
            }
            return objConNodeIdMap;
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Find-or-create: reuses the first Route Template already linked to the object by Related
     * Change Package Item. Otherwise it auto-names a new one under policy_RouteTemplate, sets
     * purpose "Approval" and Restrict Members "Organization", and connects it to the object's
     * owning organization and to the object. Returns the template id.
     */
    @Override
    public String createAndConnectRouteTemplate(Context context, String strObjectId) throws FrameworkException {
        try {
            QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");

            String sRelRouteConnectRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedChangePackageItem");
            String sOwningOrganizationRel = PropertyUtil.getSchemaProperty(context, "relationship_OwningOrganization");
            String strAttributeRestrictMembers = PropertyUtil.getSchemaProperty(context, "attribute_RestrictMembers");
            String strAttributeRouteBasePurpose = PropertyUtil.getSchemaProperty(context,
                    "attribute_RouteBasePurpose");
            String strCreateTemplate = "";
            MapList mapInfo = getCORouteTemplate(context, strObjectId);
            if (mapInfo != null && mapInfo.size() > 0) {
                // When several templates are linked, only the first row returned by
                // getRelatedObjects is used.
                Map routeTemplatInfo = (Map) mapInfo.get(0);
                strCreateTemplate = (String) routeTemplatInfo.get("id");
            } else {
                // The value returned by autoName is used directly as the new object's id.
                strCreateTemplate = FrameworkUtil.autoName(context, "type_RouteTemplate", "1", "policy_RouteTemplate");
                DomainObject domRoutTemplateObj = new DomainObject(strCreateTemplate);
                domRoutTemplateObj.setAttributeValue(context, strAttributeRouteBasePurpose, "Approval");
                domRoutTemplateObj.setAttributeValue(context, strAttributeRestrictMembers, "Organization");
                DomainObject domCOObj = new DomainObject(strObjectId);
                // The object's organization name is looked up as an Organization object by type
                // and name, and that object becomes the template's owner through the Owning
                // Organization connection.
                String strCOOwner = domCOObj.getInfo(context, "organization");
                String strOrganizationOwnerName = PropertyUtil.getSchemaProperty(context, "type_Organization");
                String strOrganizationOwnerId = QuestionUtil.getObjectIdFromTNR(context, strOrganizationOwnerName,
                        strCOOwner);
                DomainObject domOrgObj = DomainObject.newInstance(context, strOrganizationOwnerId);
                DomainRelationship.connect(context, domOrgObj, new RelationshipType(sOwningOrganizationRel),
                        domRoutTemplateObj);
                // Linking the new template to the object is what lets later calls to
                // getCORouteTemplate find it and reuse it.
                DomainRelationship.connect(context, domCOObj, new RelationshipType(sRelRouteConnectRel),
                        domRoutTemplateObj);
            }
            return strCreateTemplate;
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }

    }

    /**
     * Same find-or-create as the two-argument overload; the only difference is that a new template
     * takes strRoutePurpose as its Route Base Purpose.
     */
    public String createAndConnectRouteTemplate(Context context, String strObjectId, String strRoutePurpose) throws FrameworkException {
        try {
            QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");

            String sRelRouteConnectRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedChangePackageItem");
            String sOwningOrganizationRel = PropertyUtil.getSchemaProperty(context, "relationship_OwningOrganization");
            String strAttributeRestrictMembers = PropertyUtil.getSchemaProperty(context, "attribute_RestrictMembers");
            String strAttributeRouteBasePurpose = PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose");
            String strCreateTemplate = "";
            MapList mapInfo = getCORouteTemplate(context, strObjectId);
            if (mapInfo != null && mapInfo.size() > 0) {
                Map routeTemplatInfo = (Map) mapInfo.get(0);
                strCreateTemplate = (String) routeTemplatInfo.get("id");
            } else {
                strCreateTemplate = FrameworkUtil.autoName(context, "type_RouteTemplate", "1", "policy_RouteTemplate");
                DomainObject domRoutTemplateObj = new DomainObject(strCreateTemplate);
                //By default we are setting to Approval
                if(UIUtil.isNullOrEmpty(strRoutePurpose)) {
                	strRoutePurpose="Approval";
                }
                // Reached only when a template is created, so the purpose of a reused template is
                // never changed here.
                domRoutTemplateObj.setAttributeValue(context, strAttributeRouteBasePurpose, strRoutePurpose);
                
                domRoutTemplateObj.setAttributeValue(context, strAttributeRestrictMembers, "Organization");
                DomainObject domCOObj = new DomainObject(strObjectId);
                String strCOOwner = domCOObj.getInfo(context, "organization");
                String strOrganizationOwnerName = PropertyUtil.getSchemaProperty(context, "type_Organization");
                String strOrganizationOwnerId = QuestionUtil.getObjectIdFromTNR(context, strOrganizationOwnerName,
                        strCOOwner);
                DomainObject domOrgObj = DomainObject.newInstance(context, strOrganizationOwnerId);
                DomainRelationship.connect(context, domOrgObj, new RelationshipType(sOwningOrganizationRel),
                        domRoutTemplateObj);
                
                // The template is connected from the object by Related Change Package Item, which
                // is the link getCORouteTemplate follows.
                DomainRelationship.connect(context, domCOObj, new RelationshipType(sRelRouteConnectRel),
                        domRoutTemplateObj);
            }
            return strCreateTemplate;
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }

    }

    /**
     * Follows outgoing Related Change Package Item connections one level from the object to Route
     * Template objects and returns their id, name, type and connection id. Find-or-create,
     * addRelatedTemplateTaskToRoute and getCORouteActionTasks all use the first row or the whole
     * list.
     */
    @Override
    public MapList getCORouteTemplate(Context context, String strObjectId) throws FrameworkException {
        try {
            String sRelRouteConnectRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedChangePackageItem");
            String sTypeRouteTemplate = PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");

            StringList slObjectSelect = new StringList();
            slObjectSelect.add(DomainConstants.SELECT_ID);
            slObjectSelect.add(DomainConstants.SELECT_NAME);
            slObjectSelect.add(DomainConstants.SELECT_TYPE);

            StringList slRelSelect = new StringList();
            slRelSelect.add(DomainConstants.SELECT_RELATIONSHIP_ID);

            DomainObject domainchangeObj = DomainObject.newInstance(context, strObjectId);

            // With no linked template the list is empty, and callers read that as "create a new
            // one".
            return domainchangeObj.getRelatedObjects(context, sRelRouteConnectRel, sTypeRouteTemplate, slObjectSelect,
                    slRelSelect, false, true, (short) 1, null, null, 0);

        } catch (FrameworkException e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Searches all Route Template objects whose Route Base Purpose attribute is not "Approval" and
     * returns each one's id, current state and purpose value.
     */
    @Override
    public MapList findApprovalBasedRoutes(Context context) throws FrameworkException {

        String strTypeRouteTemplate = PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");
        String strAttrRouteBasepurpose = PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose");

        StringList objSelect = new StringList();
        objSelect.add(DomainObject.SELECT_ID);
        objSelect.add(DomainObject.SELECT_CURRENT);
        objSelect.add(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE));
        MapList mlRouteTemplateList = new MapList();

        // With a purpose attribute named X, the clause reads attribute[X]!='Approval'.
        String strwhereClause = "attribute[" + strAttrRouteBasepurpose + "]!='" + "Approval" + "'";

        try {

            mlRouteTemplateList = DomainObject.findObjects(context, strTypeRouteTemplate, null, strwhereClause,
                    objSelect);
        } catch (FrameworkException e) {
            throw new FrameworkException(e.getMessage());
        }

        return mlRouteTemplateList;

    }

    /**
     * Sorts the given ids by type into persons and business roles and gives each an approval node
     * on the template; ids of any other type are dropped. Example: [P1, R1, D1] gives P1 a person
     * node, R1 a Route Task User node, and D1 nothing. The two result maps are merged and
     * returned.
     */
    @Override
    public Map<String, String> assignActionTaskToRouteTemplate(Context context, String strCreateTemplate,
            StringList sListApprovalObj) throws FrameworkException {
        try {

            QuestionUtil.ensureNotEmpty(strCreateTemplate, "strObjectId");
            QuestionUtil.ensureNotNull(sListApprovalObj, "sListApprovalObj");
            String[] strBusArray = new String[sListApprovalObj.size()];
            sListApprovalObj.copyInto(strBusArray);

            String sTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
            String sTypeRole = PropertyUtil.getSchemaProperty(context, "type_BusinessRole");
            StringList objSelects = new StringList();

            StringList slPersonIds = new StringList();
            StringList slRoleIds = new StringList();

            objSelects.add(DomainConstants.SELECT_TYPE);
            objSelects.add(DomainConstants.SELECT_ID);
            objSelects.add(DomainConstants.SELECT_NAME);

            // One getInfo call reads type, id and name for every id at once.
            List objectInfoList = DomainObject.getInfo(context, strBusArray, objSelects);

            for (Iterator itrOb = objectInfoList.iterator(); itrOb.hasNext();) {
                Map objectInfo = (Map) itrOb.next();
                String sObjectId = (String) objectInfo.get(DomainConstants.SELECT_ID);
                String sObjectType = (String) objectInfo.get(DomainConstants.SELECT_TYPE);
                if (sObjectType.equals(sTypePerson))
                    slPersonIds.add(sObjectId);
                else if (sObjectType.equals(sTypeRole))
                    slRoleIds.add(sObjectId);
            }

            Map objConNodeIdMap = assignPersonActionTask(context, strCreateTemplate, slPersonIds);
            // Passing null for the names makes assignBusinessRoleActionTask read them from the
            // role objects; putAll merges role entries into the person map.
            objConNodeIdMap.putAll(assignBusinessRoleActionTask(context, strCreateTemplate, slRoleIds, null));

            return objConNodeIdMap;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * For an object of Change Order kind, returns the route templates linked to it (template rows,
     * not nodes). For any other object, the id is taken as a template and its Person and Route
     * Task User nodes are listed.
     */
    @Override
    public List<Map> getCORouteActionTasks(Context context, String strObjectId) throws FrameworkException {

        try {
            QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");
            String strChangeTypeName = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
            DomainObject dom = DomainObject.newInstance(context, strObjectId);

            List RouteTemplateActionTasks = new MapList();
            if (dom.isKindOf(context,
                    strChangeTypeName)) {
                RouteTemplateActionTasks = getCORouteTemplate(context, strObjectId);
            } else {
                RouteTemplateActionTasks = getRouteTemplateActionTasks(context, strObjectId);
            }

            return RouteTemplateActionTasks;
        } catch (FrameworkException e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * Lists the nodes of a route template: one level of outgoing Route Node connections to Person
     * or Route Task User objects, with each node's Route Task User and Route Sequence values taken
     * from the connection.
     */
    private List<Map> getRouteTemplateActionTasks(Context context, String strObjectId) throws FrameworkException {
        try {
            String sRelRouteNod = PropertyUtil.getSchemaProperty(context, "relationship_RouteNode");
            String sTypePerson = PropertyUtil.getSchemaProperty(context, "type_Person");
            String sTypeRouteTask = PropertyUtil.getSchemaProperty(context, "type_RouteTaskUser");
            String sAtrributetaskUser = PropertyUtil.getSchemaProperty(context, "attribute_RouteTaskUser");
            String sAtrribute_RouteSequence = PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence");

            StringList slObjectSelect = new StringList();
            slObjectSelect.add(DomainConstants.SELECT_ID);
            slObjectSelect.add(DomainConstants.SELECT_NAME);
            slObjectSelect.add(DomainConstants.SELECT_TYPE);

            StringList slRelSelect = new StringList();
            slRelSelect.add(DomainConstants.SELECT_RELATIONSHIP_ID);
            slRelSelect.add(DomainRelationship.getAttributeSelect(sAtrributetaskUser));
            slRelSelect.add(DomainRelationship.getAttributeSelect(sAtrribute_RouteSequence));
            DomainObject domainchangeObj = DomainObject.newInstance(context, strObjectId);

            // The comma-joined type pattern matches either type in a single expansion.
            MapList RouteTemplateActionTasks = domainchangeObj.getRelatedObjects(context, sRelRouteNod,
                    sTypePerson + "," + sTypeRouteTask,
                    slObjectSelect, slRelSelect, false, true, (short) 1, null, null, 0);

            return RouteTemplateActionTasks;

        } catch (FrameworkException e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

    /**
     * The list holds connection ids, such as values returned by the assign methods, and all of
     * them are disconnected in one call.
     */
    @Override
    public void disconnectActionTaskFromRouteTemplate(Context context, StringList sListApprovalObj)
            throws MatrixException {
        try {
            String[] sConnections = new String[sListApprovalObj.size()];
            sListApprovalObj.copyInto(sConnections);

            DomainRelationship.disconnect(context, sConnections);
        } catch (MatrixException e) {
            throw new MatrixException(e.getLocalizedMessage());
        }

    }

    /**
     * Writes the given attribute map onto one connection, for example a route node returned by the
     * assign methods.
     */
    @Override
    public void assigneeAttributeValues(Context context, String strConnectionId, Map mapSetAssignee)
            throws MatrixException {
        try {
            DomainRelationship relDom = DomainRelationship.newInstance(context, strConnectionId);
            relDom.setAttributeValues(context, mapSetAssignee);
        } catch (MatrixException e) {
            throw new MatrixException(e.getLocalizedMessage());
        }
    }

    /**
     * Finds routes linked to the object whose Object Route connection has Route Base State
     * "state_InApproval". A route whose name contains "DummyRoute" is set aside for deletion; any
     * other is reused and receives the template's tasks. With no such route, a new one is created,
     * and the dummy route is deleted either way.
     */
    @Override
    public void addTaskToRouteAndRemoveRouteTemplate(Context context, String strObjectId) throws FrameworkException {
        try {
            DomainObject domObject = DomainObject.newInstance(context, strObjectId);
            String sAttrRouteBaseState = PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState");
            String sRelObjectRoute = PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
            String sTypeRoute = PropertyUtil.getSchemaProperty(context, "type_Route");

            String sDummyRoute = "";
            String sRegularRoute = "";

            // Object Selects
            StringList slObjectSelect = new StringList();
            slObjectSelect.add(DomainConstants.SELECT_ID);
            slObjectSelect.add(DomainConstants.SELECT_NAME);
            slObjectSelect.add(DomainConstants.SELECT_TYPE);

            // Relationship Selects
            StringList slRelSelect = new StringList();
            slRelSelect.add(DomainConstants.SELECT_RELATIONSHIP_ID);
            slRelSelect.add(DomainRelationship.getAttributeSelect(sAttrRouteBaseState));

            // Type Pattern
            String strTypePattern = sTypeRoute;
            // The where clause compares the attribute with the symbolic text "state_InApproval"
            // exactly as written.
            String strObjectWhere = "attribute[" + sAttrRouteBaseState + "]=='"
                    + "state_InApproval"
                    + "'";
            // Related Objects
            List mlRoutes = domObject.getRelatedObjects(context, sRelObjectRoute, strTypePattern,
                    slObjectSelect, slRelSelect, false, true, (short) 1, null, strObjectWhere, 0);

            // Fetch the Dummy Route Object if any.
            if (mlRoutes.size() > 0) {
                // When several routes match, the last one of each kind in iteration order wins,
                // since each assignment overwrites the previous.
                Iterator itrMlRoutes = mlRoutes.iterator();
                while (itrMlRoutes.hasNext()) {
                    Map mapRoute = (Map) itrMlRoutes.next();
                    String strRouteObjectId = (String) mapRoute.get(DomainConstants.SELECT_ID);
                    String strRouteObjectName = (String) mapRoute.get(DomainConstants.SELECT_NAME);
                    if (strRouteObjectName.contains("DummyRoute")) {
                        sDummyRoute = strRouteObjectId;
                    } else {
                        sRegularRoute = strRouteObjectId;
                    }
                }
            }

            // The reused route is demoted, given the template's tasks, and promoted again, one
            // step each way.
            if (UIUtil.isNotNullAndNotEmpty(sRegularRoute)) {
                DomainObject domDeleteDummyRoute = DomainObject.newInstance(context, sRegularRoute);
                domDeleteDummyRoute.demote(context);
                addRelatedTemplateTaskToRoute(context, strObjectId, sRegularRoute);
                domDeleteDummyRoute.promote(context);
            } else {
                // to create the a route
                StringList slSelectables = new StringList(DomainObject.SELECT_POLICY);
                slSelectables.add(DomainObject.SELECT_CURRENT);
                Map coInfo = domObject.getInfo(context, slSelectables);
                // The state read here is passed on, but createRoute replaces it with "In
                // Approval".
                createRoute(context, new String[] {
                        strObjectId,
                        "Approval",
                        (String) coInfo.get("policy"),
                        (String) coInfo.get("current")
                });
            }
            // The dummy route is deleted only after the real route has its tasks, in both
            // branches.
            if (UIUtil.isNotNullAndNotEmpty(sDummyRoute)) {
                DomainObject.deleteObjects(context, new String[] {
                        sDummyRoute
                });
            }

        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }

    }

    /**
     * Copies the tasks of the first route template linked to strObjectId into the given route
     * while acting as the route's owner. When the object has no linked template, nothing happens.
     */
    private void addRelatedTemplateTaskToRoute(Context context, String strObjectId, String sFoundRoute)
            throws FrameworkException {

        try {
            MapList mapInfo = getCORouteTemplate(context, strObjectId);
            if (mapInfo != null && mapInfo.size() > 0) {
                Route routeDom = new Route(sFoundRoute);
                Map routeTemplatInfo = (Map) mapInfo.get(0);
                // Fetch route owner Id
                DomainObject domRoute = DomainObject.newInstance(context, sFoundRoute);
                User userRouteOwnerId = domRoute.getOwner(context);

                try {
                    // push Route owner context while connecting task from template
                    ContextUtil.pushContext(context, userRouteOwnerId.getName(), null, null);

                    String sRouteTemplateId = (String) routeTemplatInfo.get("id");

                    // The property value goes through Boolean.valueOf, so only "true" in any case
                    // turns duplicate removal on; a missing or other value leaves the template as
                    // it is.
                    if (Boolean.valueOf(EnoviaResourceBundle.getProperty(context,
    								"enoQuestionnaire.Route.UniqueTaskRequired"))) {

    					// Remove duplicate 'Person' tasks from the route template
                    	removeDuplicateTask(context, sRouteTemplateId);
    				}

                    // add tasks from approval template to Actual Route
                    routeDom.addMembersFromTemplate(context, (String) routeTemplatInfo.get("id"));
                } catch (Exception e) {
                    // This inner wrap is caught and wrapped again by the outer catch, leaving only
                    // the message.
                    throw new FrameworkException(e.getLocalizedMessage());
                } finally {
                    // pop Context
                    ContextUtil.popContext(context);
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

   /**
    * Removes extra Person nodes from a route template. It expands Route Node connections one level
    * in both directions, groups each Person's connection ids with their Route Sequence, and for a
    * person with several nodes disconnects all but the one with the lowest sequence. Example:
    * person P has c1 with sequence 2 and c2 with sequence 1; sorting gives [c2, c1], so c1 is
    * disconnected.
    */
   @SuppressWarnings("rawtypes")
   private void removeDuplicateTask(Context context, String strRouteTemplateId) throws FrameworkException {
		String strAttrRouteTaskUser = PropertyUtil.getSchemaProperty(context, "attribute_RouteTaskUser");
		String strAttrRouteSequence = PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence");

		DomainObject domObject = DomainObject.newInstance(context, strRouteTemplateId);
		StringList objectSelects = new StringList();
		objectSelects.add("id");
		objectSelects.add("type");

		StringList relSelects = new StringList();
		relSelects.add("id[connection]");
		relSelects.add(DomainRelationship.getAttributeSelect(strAttrRouteTaskUser));
		relSelects.add(DomainRelationship.getAttributeSelect(strAttrRouteSequence));

		// Expand the Route Node and get all the tasks
		List routeNodes =domObject.getRelatedObjects(context, //context
				DomainObject.RELATIONSHIP_ROUTE_NODE, //relationship pattern
				"*", //object pattern
				objectSelects,//object selects
				relSelects,//relationship selects.
				true,//to direction
				true,//from direction
				(short)1,//recursion level
				null, //where clause
				null, //relationship where clause
				0 //limit
		 );

		// Initialize variables
		StringList routePersonTasks = new StringList();
		// Only uniqueRoutePersonTasks is read later; the other list and map built here serve only
		// for grouping.
		StringList uniqueRoutePersonTasks = new StringList();
		StringList duplicateRoutePersonTasks = new StringList();
		Map<String, Map<String, String>> personTaskMap = new HashMap<String, Map<String, String>>();

		// Loop through all the tasks and get all the Person tasks
		for (Iterator iterator = routeNodes.iterator(); iterator.hasNext();) {
			Map routeNode = (Map) iterator.next();
			String sType = (String)routeNode.get("type");
			String sPerson = (String)routeNode.get("id");
			String relationshipId = (String)routeNode.get("id[connection]");
			String routeNodeSeq = (String)routeNode.get(DomainRelationship.getAttributeSelect(strAttrRouteSequence));

			// Only Person nodes are grouped, so Route Task User nodes for roles or groups are
			// never removed here.
			if(sType.equals(DomainConstants.TYPE_PERSON)){

				// Assign Person to  Map.
				if (personTaskMap.containsKey(sPerson)) {
					// Connection ids are the inner keys, so each node of a person is kept as its
					// own entry.
					Map<String, String> personRouteNodes = personTaskMap.get(sPerson);
					personRouteNodes.put(relationshipId, routeNodeSeq);
					personTaskMap.put(sPerson, personRouteNodes);
				} else {
					Map<String, String> personRouteNodes = new HashMap<String, String>();
					personRouteNodes.put(relationshipId, routeNodeSeq);
					personTaskMap.put(sPerson, personRouteNodes);
				}
			}
		}

		// Loop through each Person and find duplicate task
		for (String strPerson : personTaskMap.keySet()) {

			Map<String, String> relSeq = personTaskMap.get(strPerson);

			// Keeps each person's node with the smallest Route Sequence and removes the rest.
			// Despite its name, uniqueRoutePersonTasks holds the nodes to remove.
			if (relSeq.size() > 1) {
				// sort map based on value
				List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>( relSeq.entrySet() );
				Collections.sort( list, new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare( Map.Entry<String, String> o1, Map.Entry<String, String> o2 ) {
						// Sequences are compared as integers, so "10" sorts after "2"; a value
						// that is not a number throws NumberFormatException. With equal sequences,
						// the stable sort keeps HashMap order, so which node survives is not
						// fixed.
						return Integer.compare(Integer.parseInt(o1.getValue()), Integer.parseInt(o2.getValue()));
			        }
			    } );

			    Map<String, String> result = new HashMap<String, String>();
			    int index = 0;
			    for (Map.Entry<String, String> entry : list) {

			    	// Index 0 is the node that stays; every later entry is queued for
			    	// disconnection.
			    	if (index > 0) {
			    		uniqueRoutePersonTasks.add(entry.getKey());
			    	}

			    	index++;
			    }

			}
		}

		// Disconnect non-unique Person task.
		if (uniqueRoutePersonTasks.size() > 0) {
			// All extra nodes for all persons go in one disconnect call, and none is made when
			// there are no extras.
			DomainRelationship.disconnect(context, uniqueRoutePersonTasks
					.toArray(new String[uniqueRoutePersonTasks.size()]));
		}
	}

    /**
     * Builds a live route from each Route Template linked to the object whose purpose matches.
     * args[0] is the object id, args[1] the purpose, args[2] the object's policy, args[3] a state
     * (always replaced), and an optional args[4] an object to read templates from instead. Returns
     * the last route id created, or "" when no template matched.
     */
    @Override
    public String createRoute(Context context, String[] args) throws Exception {

        String objectId = "";
        objectId = args[0];
        // The caller's array is changed in place, so any state passed in is replaced by "In
        // Approval" before it is used for the route name and the base state lookup.
        args[3] = "In Approval";
        String state = args[3];

        String strRoutePurpose = args[1];
        String template = "";
        String description = "";
        String basePolicy = "";
        String baseState = "";
        // One Route instance is reused for every template; setId points it at each newly named
        // route in turn.
        Route sxRoute = (Route) DomainObject.newInstance(context, DomainObject.TYPE_ROUTE);
        String autoName = "";
        String route = "";
        String policy = FrameworkUtil.getAliasForAdmin(context, "policy", DomainObject.POLICY_ROUTE, true);
        String sType = FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_TYPE, DomainObject.TYPE_ROUTE, true);
        String sAttrRouteBasepurpose = PropertyUtil.getSchemaProperty(context,
                "attribute_RouteBasePurpose");
        String sRelRouteConnectRel = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
        String attributeAutoStopOnRejection = PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection");
        String attributeAutoStopSelectable = "attribute[" + attributeAutoStopOnRejection + "]";
        String strCompletionActionAttr = PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction");

        String strTemplateObjectId = "";
        StringList objectSelects = new StringList(5);
        objectSelects.add(DomainObject.SELECT_ID);
        objectSelects.add(DomainObject.SELECT_DESCRIPTION);
        objectSelects.add(DomainObject.SELECT_CURRENT);
        objectSelects.add(attributeAutoStopSelectable);
        objectSelects.add("attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]");
        StringList relSelects = new StringList(1);
        relSelects.add(DomainConstants.SELECT_RELATIONSHIP_ID);
        String AutoStopOnRejection = null;
        // With purpose "Approval" the full clause is attribute[Route Base Purpose] match
        // 'Approval' && (latest == 'true').
        String sbwclause3 = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE + "] match '" + strRoutePurpose
                + "'";
        String sbwclause = sbwclause3;
        sbwclause += " && (latest == 'true')";
        MapList templatesList = null;
        Map templateInfo = null;
        DomainObject domObject = DomainObject.newInstance(context, objectId);
        StringList selects = new StringList(DomainConstants.SELECT_NAME);
        selects.addElement(DomainConstants.SELECT_OWNER);

        // Name and owner are read from args[0]'s object before args[4] can replace domObject, so
        // they always describe the main object.
        Map coInfo = domObject.getInfo(context, selects);
        String assetName = (String) coInfo.get("name");
        String objectOwner = (String) coInfo.get("owner");
        try {
            // An optional fifth argument names the object to read the templates from
    		if (args.length == 5) {
    			domObject = DomainObject.newInstance(context, args[4]);
    		}

            /* Fetch the list of templates connected to the given object */
            templatesList = domObject.getRelatedObjects(context, // context
                    sRelRouteConnectRel, // rel Pattern
                    DomainObject.TYPE_ROUTE_TEMPLATE, // object Pattern
                    objectSelects, // object Selects
                    relSelects, // relationship Selects
                    false, // get To Relationship
                    true, // get From Relationship
                    (short) 1, // recurse Level
                    sbwclause, // object where clause
                    null, 0);

            // Each matching template produces its own route, all reusing sxRoute and overwriting
            // autoName.
            Iterator were = templatesList.iterator();
            while (were.hasNext()) {
                Map tempInfo = (Map) were.next();
                strTemplateObjectId = (String) tempInfo.get(DomainConstants.SELECT_ID);
                description = (String) tempInfo.get(DomainConstants.SELECT_DESCRIPTION);
                baseState = (String) tempInfo.get(DomainConstants.SELECT_CURRENT);
                AutoStopOnRejection = (String) tempInfo.get(attributeAutoStopSelectable);

                if (!UIUtil.isNullOrEmpty(strTemplateObjectId)) {

                    /*
                     * Create a Route object from the template for this CO
                     */
                    autoName = FrameworkUtil.autoName(context, sType, "", policy,
                            PropertyUtil.getSchemaProperty(context, "vault_eServiceProduction"));
                    sxRoute.setId(autoName);
                    route = sxRoute.getInfo(context, DomainConstants.SELECT_NAME);
                    // Example: auto name R-0001 and asset CO-42 give the route name
                    // "Route_R-0001_CO-42_In Approval".
                    sxRoute.setName(context, "Route_" + route + "_" + assetName + "_" + state);
                    template = strTemplateObjectId;

                    /* Attributes for the object-route connection */
                    Map route_attributes = new HashMap();
                    // Base state and base policy go on the Object Route connection, and the base
                    // purpose is fixed to "Approval" whatever args[1] was.
                    route_attributes.put(
                            DomainObject.ATTRIBUTE_ROUTE_BASE_STATE,
                            FrameworkUtil.reverseLookupStateName(context, args[2], args[3]));
                    route_attributes.put(
                            DomainObject.ATTRIBUTE_ROUTE_BASE_POLICY,
                            FrameworkUtil
                                    .getAliasForAdmin(context, "Policy", args[2], false));
                    route_attributes.put(sAttrRouteBasepurpose, "Approval");

                    sxRoute.open(context);
                    sxRoute.setDescription(context, description);
                    // On completion the route is set to promote the connected object, and the
                    // template's Auto Stop On Rejection value is copied onto the route.
                    sxRoute.setAttributeValue(context, strCompletionActionAttr, "Promote Connected Object");
                    sxRoute.setAttributeValue(context, attributeAutoStopOnRejection, AutoStopOnRejection);
                    // The object is connected as the from side of Object Route; the returned
                    // connection gets the route_attributes once the route has been promoted.
                    DomainRelationship relObject = sxRoute.addFromObject(context,
                            new RelationshipType(DomainObject.RELATIONSHIP_OBJECT_ROUTE), objectId);
                    sxRoute.connectTemplate(context, strTemplateObjectId);

                    // add tasks from approval template to Actual Route
                    addRelatedTemplateTaskToRoute(context, objectId, autoName);

                    StringList busSelects = new StringList(1);
                    busSelects.add(DomainConstants.SELECT_RELATIONSHIP_ID);
                    String sBusRoute = DomainObject.TYPE_PERSON + "," + DomainObject.TYPE_ROUTE_TASK_USER;

                    // Lists the route's nodes to Person and Route Task User objects, reading only
                    // each connection id.
                    MapList mlConnectedPersonAndRouteTemplatTaslList = sxRoute
                            .getRelatedObjects(
                                    context,
                                    DomainObject.RELATIONSHIP_ROUTE_NODE, // relationship pattern
                                    sBusRoute, // object pattern
                                    null, // object Selects
                                    busSelects, // relationship Selects
                                    false, // get To Relationship
                                    true, // get From Relationship
                                    (short) 1, // recurse Level
                                    null, // object where clause
                                    null,
                                    0);

                    Map assigneeInfo;
                    for (Iterator iterator = mlConnectedPersonAndRouteTemplatTaslList.iterator(); iterator.hasNext();) {
                        assigneeInfo = (Map) iterator.next();
                        String routeNodeId = (String) assigneeInfo.get("id[connection]");

                        DomainRelationship domRelt = new DomainRelationship(routeNodeId);
                        domRelt.setAttributeValues(context, new HashMap());

                    }

                    // The id is set again so the promote below acts on the route just built.
                    sxRoute.setId(autoName);
                    /* Promote the route */
                    sxRoute.promote(context);

                    /* Set the attributes on the object-route connection */
                    relObject.setAttributeValues(context, route_attributes);

                    /*
                     * Set the owner of the Route object to the Owner of the Asset
                     */
                    if ("User Agent".equals(sxRoute.getOwner(context).getName())) {
                        // The owner is changed only when the route is owned by "User Agent" and
                        // the object has a non-empty owner.
                        if (!UIUtil.isNullOrEmpty(objectOwner)) {
                            sxRoute.setId(autoName);
                            sxRoute.setOwner(context, objectOwner);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed first, and the rethrown exception keeps only the message.
            throw new FrameworkException(e.getMessage());
        }
        return autoName;
    }

    /**
     * This method connects external eForm Questins to Change Order
     * and connects eForms to each question which are mapped with Form Template
     *
     * @param context
     * @param strObjectId
     * @param strFormType
     * @throws Exception
     */
    @Override
    public void createCOEForms(Context context, String strObjectId, String strFormType) throws Exception {
        // Defaults the questionnaire type to "ConfigureQuestionnaire", so only non-Conditional
        // questions take part.
        createCOEForms(context, strObjectId, strFormType, "ConfigureQuestionnaire");
    }

    /**
     * This method connects external eForm Questins to Change Order
     * and connects eForms to each question which are mapped with Form Template
     *
     * @param context
     * @param strObjectId
     * @param strFormType
     * @param strQuestionnaireType
     * @throws Exception
     */
    @Override
    public void createCOEForms(Context context, String strObjectId, String strFormType, String strQuestionnaireType) throws Exception {
        // Takes the answered questions of the given questionnaire type, collects every object id
        // their answers refer to, creates an eForm from each of those that is an eForm template,
        // and connects all new eForms to the object.
        try {
            QuestionService qService = QuestionUtil.getQuestionService(context);
            MapList mapListTo = new MapList();
            List<Map<String, String>> mListMapFrom = getAnsweredQuestions(context, strObjectId, strFormType,
                    strQuestionnaireType);
            Map eFormInfoMap = qService.getQuestionsResponseObjects(context, mListMapFrom, strFormType);

            StringList listEFormIds = new StringList();
            Set sForm = eFormInfoMap.keySet();
            Iterator itr = sForm.iterator();
            while (itr.hasNext()) {
                Map objForm = (Map) eFormInfoMap.get((String) itr.next());
                StringList listObjectIds = (StringList) objForm.get(DomainObject.SELECT_ID);
                // An answer with no id list adds nothing; ids are not checked for repeats, so a
                // template named twice yields two eForms.
                if (listObjectIds != null)
                    listEFormIds.addAll(listObjectIds);
            }

            String[] strIdsArray = new String[listEFormIds.size()];
            listEFormIds.copyInto(strIdsArray);

            DomainObject objCO = DomainObject.newInstance(context, strObjectId);
            // The change object is the from side of the Related Change Package Item connections
            // made for the eForms.
            connectCOToEForms(context, objCO, strIdsArray);
        } catch (Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * This method connects external eForm questions to Change Order.
     *
     * @param context
     * @param objChange
     * @param eFormTemplateIds
     * @throws Exception
     */
    private void connectCOToEForms(Context context, DomainObject objChange, String[] eFormTemplateIds)
            throws Exception {

        try {
            // Only ids of Impact Questionnaire Template kind turn into eForms; the rest are
            // skipped inside createEFormsFromEFormTemplate.
            List<String> eFormIds = createEFormsFromEFormTemplate(context, eFormTemplateIds);

            String strForm[] = new String[eFormIds.size()];
            eFormIds.toArray(strForm);

            String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedChangePackageItem");
            // All new eForms are connected to the object in a single call.
            DomainRelationship.connect(context, objChange, new RelationshipType(relRelatedChangePackageItem),
                    true, strForm);

        } catch (FrameworkException e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * This method connects new created eForms to Form Template.
     *
     * @param context
     * @param eFormTemplateIds
     * @return - List of Ids of eForm created
     * @throws Exception
     */
    @Override
    public List<String> createEFormsFromEFormTemplate(Context context, String[] eFormTemplateIds) throws Exception {

        // For each id of Impact Questionnaire Template kind, creates an eForm named after the
        // template, copies the template's description, interface and attribute values onto it, and
        // connects it to the template. Returns the new eForm ids in input order; ids of other
        // kinds are skipped.
        try {

            // Fetch the type-attribute names from properties
            String TYPE_IMPACT_QUESTIONNAIRE_TEMPLATE = PropertyUtil.getSchemaProperty(context,
                    "type_ImpactQuestionnaireTemplate");
            String TYPE_eConfigureQuestion = PropertyUtil.getSchemaProperty(context, "type_eForm");
            String POLICY_eConfigureQuestion = PropertyUtil.getSchemaProperty(context, "policy_eForm");
            String relEFormTemplate = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate");

            // One getInfo pass reads all templates, giving id to a map of name, description,
            // interface and attributeMap.
            Map configureQuestionInfoMap = getEFormInfo(context, eFormTemplateIds);

            List<String> purposeInfoMapList = new StringList();
            for (String objId : eFormTemplateIds) {
                DomainObject objEquestion = DomainObject.newInstance(context, objId);

                if (objEquestion.isKindOf(context, TYPE_IMPACT_QUESTIONNAIRE_TEMPLATE)) {

                    Map eFormInfoMap = (Map) configureQuestionInfoMap.get(objId);

                    // Create the eForm from the template
                    DomainObject doConfigureQuestion = DomainObject.newInstance(context);
                    // The eForm takes the template's name, and the current time in milliseconds
                    // becomes its revision.
                    doConfigureQuestion.createObject(context,
                            TYPE_eConfigureQuestion,
                            eFormInfoMap.get("name").toString(),
                            String.valueOf(System.currentTimeMillis()),
                            POLICY_eConfigureQuestion, null);

                    doConfigureQuestion.setDescription(context, eFormInfoMap.get("description").toString());

                    // Fetch Id
                    String strObjectId = doConfigureQuestion.getObjectId();

                    // The interface value is stored as the text form of the select result; when it
                    // contains "[" the first and last characters are cut off. Example: "[IntA]"
                    // becomes "IntA", and "[A, B]" becomes "A, B", passed as one string.
                    String strInterface = eFormInfoMap.get("interface").toString();
                    if (strInterface != null && strInterface.contains("[")) {
                        strInterface = strInterface.substring(1, strInterface.length() - 1);
                    }
                    if (UIUtil.isNotNullAndNotEmpty(strInterface)) {
                        setInterface(context, strObjectId, strInterface);
                    }

                    // The attribute map comes from getEFormInfo, keyed by attribute name, and is
                    // written in one call only when it has entries.
                    Map attributeMap = (Map) eFormInfoMap.get("attributeMap");

                    // copy the template's attribute values to the eForm
                    if (attributeMap != null && attributeMap.size() > 0) {
                        doConfigureQuestion.setAttributeValues(context, attributeMap);
                    }

                    // The id is added only after creation and attribute copying succeed.
                    purposeInfoMapList.add(strObjectId);

                    // Create Form Template to Form connection
                    DomainRelationship.connect(context, strObjectId, relEFormTemplate, objId, true);
                }
            }
            return purposeInfoMapList;
        } catch (MatrixException e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * This method connects newly create eForm to Form Template
     *
     * @param context
     * @param strObjectId - Object Id
     * @param strFormTemplateId - Form Template Id
     * @param strEFormID - eFormId which need to connect with Form Template Id
     * @throws Exception
     */
    @Override
    public void connectEFormToEFormTemplate(Context context, String strObjectId, String strFormTemplateId,
            String strEFormID) throws Exception {
        // Applies a template to an eForm that already exists: copies the interface and attribute
        // values except Task Requirement and Due Date, then connects the eForm to the template and
        // the change object to the eForm.
        try {

            // Fetch schema names
            String relEFormTemplate = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate");
            String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedChangePackageItem");
            String attributeDueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
            String attributeTaskRequirement = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");

            // Fetch easyform info from Template
            String[] strTemplateIds = new String[1];
            strTemplateIds[0] = strFormTemplateId;
            // The same getEFormInfo reader is used with a one-element array, and the entry is read
            // back by the template id.
            Map configureQuestionInfoMap1 = getEFormInfo(context, strTemplateIds);

            List<String> purposeInfoMapList = new StringList();
            Map eFormInfoMap = (Map) configureQuestionInfoMap1.get(strFormTemplateId);

            // The interface text is trimmed in the same way as in createEFormsFromEFormTemplate.
            String strInterface = eFormInfoMap.get("interface").toString();
            if (strInterface != null && strInterface.contains("[")) {
                strInterface = strInterface.substring(1, strInterface.length() - 1);
            }
            if (UIUtil.isNotNullAndNotEmpty(strInterface)) {
                setInterface(context, strEFormID, strInterface);
            }

            Map attributeMap = (Map) eFormInfoMap.get("attributeMap");

            // Task Requirement and Due Date are removed from the copied map, so the eForm keeps
            // its own values for those two attributes.
            attributeMap.remove(attributeTaskRequirement);
            attributeMap.remove(attributeDueDate);

            // copy the template's attribute values to the eForm
            if (attributeMap != null && attributeMap.size() > 0) {
                DomainObject doEform = DomainObject.newInstance(context, strEFormID);
                doEform.setAttributeValues(context, attributeMap);
            }

            purposeInfoMapList.add(strEFormID);

            // Create Form Template to Form connection
            DomainRelationship.connect(context, strEFormID, relEFormTemplate, strFormTemplateId, true);

            // Create CO to Form connection
            DomainRelationship.connect(context, strObjectId, relRelatedChangePackageItem, strEFormID, true);
        } catch (MatrixException e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }


    /**
     * Adds one interface to an object through an MQL modify command; $1 and $2 are filled with the
     * object id and the interface name, and the command runs inside its own update transaction
     * that is committed afterwards.
     */
    private void setInterface(Context context, String strEFormID, String strInterface) throws Exception {
        try {
            ContextUtil.startTransaction(context, true);
            StringBuilder cmd = new StringBuilder();
            cmd.append("modify bus $1 add interface $2;");
            QuestionUtil.mqlCommand(context, cmd.toString(), false, strEFormID, strInterface);
            ContextUtil.commitTransaction(context);
        } catch (FrameworkException e) {
            throw new Exception(e.getLocalizedMessage());
        }

    }

    /**
     * This method will fetch the information from Form Template
     *
     * @param context
     * @param strObjectId - FormTemplate Ids
     * @return - Map of Map which will have Form Template ids as key and value will have informatin
     *         about Form Template like Name, description, interface, attributes as Map.
     * @throws Exception
     */
    private Map<String, Map> getEFormInfo(Context context, String[] strObjectId) throws Exception {

        // Reads name, description, interface and all attribute values of each template in one
        // getInfo call and returns template id to a map with keys "name", "description",
        // "interface" and "attributeMap".
        try {

            // Form and to be mapped to eForm
            Map<String, Map> encapsulateQuestionMap = new HashMap<>();

            StringList slObjectSelect = new StringList();
            slObjectSelect.add("id");
            slObjectSelect.add("name");
            slObjectSelect.add("description");
            // The attribute selects bring back one key per attribute. The loop below takes the
            // name between the first brackets of each key containing "attribute[" and stores its
            // value.
            slObjectSelect.add("attribute[].value");
            slObjectSelect.add("attribute.name dump ,");
            slObjectSelect.add("interface");

            String strAttrDump = "";

            MapList mInfoList = DomainObject.getInfo(context, strObjectId,
                    slObjectSelect);

            // Each result row becomes one entry; the id column gives its key.
            for (Iterator iterator = mInfoList.iterator(); iterator.hasNext();) {
                Map mObjectInfo = (Map) iterator.next();

                // Contains values of the object
                Map subMap = new HashMap<>();

                String obejctId = (String) mObjectInfo.get(DomainObject.SELECT_ID);

                Map attributes = new HashMap();
                for (Iterator iter1 = mObjectInfo.keySet().iterator(); iter1.hasNext();) {
                    String key = (String) iter1.next();
                    if (key.contains("attribute[")) {
                        // Example: the key "attribute[Due Date].value" yields the name "Due Date";
                        // keys without "attribute[" are skipped.
                        String name = key.substring(key.indexOf("[") + 1, key
                                .indexOf("]"));
                        // The value is looked up by rebuilding the key as attribute[name].value.
                        attributes.put(name, (String) mObjectInfo.get("attribute["
                                + name + "].value"));
                    }
                }

                // Name, description and interface go through toString, so a null value for any of
                // them makes the call fail.
                subMap.put("name", mObjectInfo.get(DomainObject.SELECT_NAME)
                        .toString());
                subMap.put("description", mObjectInfo.get(DomainObject.SELECT_DESCRIPTION)
                        .toString());
                subMap.put("interface", mObjectInfo.get("interface").toString());
                subMap.put("attributeMap", attributes);

                encapsulateQuestionMap.put(obejctId, subMap);
            }

            return encapsulateQuestionMap;
        } catch (FrameworkException e) {
            throw new Exception(e.getLocalizedMessage());
        }

    }

    /**
     * For one object, follows its Related Item Questionnaire connections and reads, for each, the
     * question at the to end of the connection it points at (torel.to.id) and the connection's own
     * id. Returns question id to a map with key "id[connection]".
     */
    @Override
    public Map<String, Map<String, String>> getEFormConfigureConnectedQuestions(Context context, String strObjectId) throws Exception {
        try {
            QuestionUtil.ensureNotEmpty(strObjectId, "Object Id is null");

            String relRelatedItemQuestionnaire = PropertyUtil.getSchemaProperty(context,
                    "relationship_RelatedItemQuestionnaire");
            String attributeResponse = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
            String relQuestionObject = PropertyUtil.getSchemaProperty(context, "relationship_Question");

            StringList objectSelects = new StringList();

            Map<String, Map<String, String>> configuredInfoMap = new HashMap<>();
            // The two selects are read as lists and paired by index in the loop below.
            objectSelects.add("from[" + relRelatedItemQuestionnaire + "].torel.to.id");
            objectSelects.add("from[" + relRelatedItemQuestionnaire + "].id");

            BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
                    new String[] {
                            strObjectId
                    }, objectSelects);
            BusinessObjectWithSelectItr objWithSelectItr = new BusinessObjectWithSelectItr(objWithSelectList);

            while (objWithSelectItr.next()) {
                BusinessObjectWithSelect bos = objWithSelectItr.obj();

                StringList objQuestionIds = bos.getSelectDataList("from[" + relRelatedItemQuestionnaire + "].torel.to.id");
                StringList objQuestionSelects = bos.getSelectDataList("from[" + relRelatedItemQuestionnaire + "].id");

                // An object with no such connections gives a null list and an empty result.
                if (objQuestionIds != null) {
                    for (int j = 0; j < objQuestionIds.size(); j++) {
                        Map<String, String> valueMap = new HashMap<>();

                        valueMap.put("id[connection]", ((String) objQuestionSelects.get(j)).toString());
                        String sQuestionId = ((String) objQuestionIds.get(j)).toString();
                        // A question reached through two connections keeps only the last
                        // connection id.
                        configuredInfoMap.put(sQuestionId, valueMap);
                    }
                }
            }

            return configuredInfoMap;
        } catch (

        Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }
}
