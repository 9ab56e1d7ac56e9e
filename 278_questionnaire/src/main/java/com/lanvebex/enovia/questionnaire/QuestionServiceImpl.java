/*
 * Stores questionnaires as Question business objects and reads them back. Root Questionnaire links
 * join a template to its top questions, and Question links join a question to its child questions
 * and related items. A root link carries the action in Responsible Question Type; a Question link
 * carries the response that selects it in Question Response; both carry a Sequence Order
 * attribute. Creation methods set that order to the current highest plus one, and moveUp/moveDown
 * swap it between neighbours. A respondent's answer is a Related Item Questionnaire link from the
 * answering object to a question's connection, holding Question Response and Question Submit.
 * Those answers feed the tree expansion, completeness checks and history entries, while per-action
 * settings come from QuestionUtil.getQuestionnaireProperty under keys prefixed
 * "enoQuestionnaire.Component.<action>.".
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Declares no fields, so every method works only through its Context argument and the database,
 * and updateConditionalQuestions can simply make a fresh instance. Schema names are resolved again
 * on each call through PropertyUtil.getSchemaProperty instead of being cached.
 */
public class QuestionServiceImpl implements QuestionService{

	/**
	 *
	 * @param context
	 * @param listQuestions
	 * @param action
	 * @return List
	 * @throws Exception
	 * @desc This method is used to create Question objects and connect them with relationship_RootQuestionnaire
	 *       and with each other.
	 */
	@Override
	public List<Question> createQuestion(Context context, List<Question> listQuestions, String action) throws Exception {
		// Fixes the configure type to "ConfigureQuestionnaire". When the parent is a template-type
		// object, getQuestion then leaves out Conditional questions while getCurrentSequenceOrder
		// counts existing children, so numbering follows the non-conditional siblings.
		return createQuestion(context, listQuestions, action, "ConfigureQuestionnaire");
	}

	/**
	 *
	 * @param context
	 * @param listQuestions
	 * @param action
	 * @param configureType
	 * @return List
	 * @throws Exception
	 * @desc This method is used to create Question objects and connect them with relationship_RootQuestionnaire
	 *       and with each other.
	 */
	@Override
	public List<Question> createQuestion(Context context, List<Question> listQuestions, String action, String configureType) throws Exception {
		// Each input row gets its own transaction, opened before the object is created and
		// committed after the sequence number is written. A failure aborts only the current row's
		// work. Rows processed earlier stay in the database, but the caller gets the exception
		// instead of the result list.
		try {
			// A null list throws at once. An empty list skips the loop and returns an empty list,
			// without opening any transaction.
			QuestionUtil.ensureNotNull(listQuestions, "Questions Objects are null");			

            // Names are resolved from symbolic keys, so the code never depends on the literal
            // schema names behind them.
            String strRelationshipQuestionConnection        = PropertyUtil.getSchemaProperty(context, "relationship_Question");
            String strAttributeQuestionResponse             = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
			String strAttributeSelectConnectedQuestionType  = PropertyUtil.getSchemaProperty(context, "attribute_ResponsibleQuestionType");
			String strRelationshipRootQuestionnaire         = PropertyUtil.getSchemaProperty(context, "relationship_RootQuestionnaire");
			String strTypeQuestion                          = PropertyUtil.getSchemaProperty(context, "type_Question");
			String sseqequenceNumber                        = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
			
			// These three hold the connection choice for the current row; the if/else at the top
			// of each pass assigns all of them before use.
			String strComponentSelectParentConnection       = strAttributeSelectConnectedQuestionType;
			String strSelectConnectionName                  = strRelationshipRootQuestionnaire;	
			String strSelectAttribute                       = action;
			List<Question> listCreatedQuestions             = new ArrayList<>();
			// Caches, per parent id, the "true"/"false" answer of the kind-of-Question check, so
			// sibling rows under one parent cost only one lookup.
			Map<String, String> typeMap = new HashMap<>();

			for(Question questionObject : listQuestions) {
				TableRowId objTableRow                 = questionObject.getRowId();
				String strLevel                        = objTableRow.getLevel();
				String strParentOID                    = objTableRow.getParentObjectId();
				String strQuestionDescription          = questionObject.getStrQuestionDescription();
                String strQuestion                     = questionObject.getStrName();
				String strResponse                     = questionObject.getStrQuesResponse();
				String strQuestionComments             = questionObject.getStrQuesComments();
				String strQuestionCategory             = questionObject.getStrQuesCategory();
				String objectId                        = "";
				
				// A row must name its parent; a missing parent throws here, before any transaction
				// is open, so the catch below has nothing to abort.
				QuestionUtil.ensureNotEmpty(strParentOID, "Parent Object Id is Null");
				DomainObject objParent   = DomainObject.newInstance(context, strParentOID);
				String strIsParentQuestion = "";
				if(null != typeMap.get(strParentOID)){
					strIsParentQuestion = typeMap.get(strParentOID);
				}else {
					strIsParentQuestion = objParent.getInfo(context, "type.kindof["+strTypeQuestion+"]");
					typeMap.put(strParentOID, strIsParentQuestion);
				}
				// Parent is a Question: link through the Question relationship and store the row's
				// response in Question Response. Parent is anything else: link through Root
				// Questionnaire and store the action in Responsible Question Type. For example, a
				// child of Q1 with response "Yes" gets a Question link whose Question Response is
				// "Yes".
				if(strIsParentQuestion.equalsIgnoreCase("true")){
					strComponentSelectParentConnection = strAttributeQuestionResponse;
					strSelectConnectionName = strRelationshipQuestionConnection;
					strSelectAttribute = strResponse;
				} else {
					strComponentSelectParentConnection = strAttributeSelectConnectedQuestionType;
					strSelectConnectionName = strRelationshipRootQuestionnaire;
					strSelectAttribute = action;
				}
				// For a child question the row's response must be non-empty, and for a root
				// question the action must be; otherwise the localized "response required" message
				// is thrown.
				QuestionUtil.ensureNotEmpty(strSelectAttribute, EnoviaResourceBundle.getProperty(context, "enoQuestionnaireStringResource", context.getLocale(),
				            "enoQuestionnaire.Alert.Msg.ResponseRequired"));
				// Opened per row, after validation, so a row that fails the checks above never
				// leaves a transaction open.
				ContextUtil.startTransaction(context, true);
				String strQID = "";
                if(UIUtil.isNullOrEmpty(strQuestion)) {
                    strQID = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
                }
                else {
                    DomainObject questionObj=DomainObject.newInstance(context);
                    questionObj.createObject(context, strTypeQuestion, strQuestion,
                            String.valueOf(System.currentTimeMillis()),
                            PropertyUtil.getSchemaProperty(context, "policy_Question"), "");

                    strQID =  questionObj.getId(context);
                }

				DomainObject domQuestion = DomainObject.newInstance(context, strQID);

				domQuestion.setDescription(context, strQuestionDescription);

				// A row without a category defaults to "Conditional". getQuestion's
				// "ConfigureQuestionnaire" filter then hides it from root listings, while
				// "ConfigureConditionalQuestionnaire" shows it.
				if(UIUtil.isNullOrEmpty(strQuestionCategory)){
					strQuestionCategory = "Conditional";
				}
				domQuestion.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_QuestionCategory"), strQuestionCategory);
				domQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_Comment"),
						strQuestionComments);
				// The parent is the from end and the new question the to end. The attribute chosen
				// in the branch above is then written on this new link.
				DomainRelationship domainRel = DomainRelationship.connect(context, objParent,
						new RelationshipType(strSelectConnectionName), domQuestion);
				domainRel.setAttributeValue(context, strComponentSelectParentConnection, strSelectAttribute);
				// getCurrentSequenceOrder returns the highest Sequence Order among the parent's
				// listed children, or 0 if there are none, so existing children numbered 1, 2 and
				// 3 give 4 here.
				int currentSequenceOrder = getCurrentSequenceOrder(context, objParent, action, configureType)+1;
				domainRel.setAttributeValue(context, sseqequenceNumber, String.valueOf(currentSequenceOrder));	
				ContextUtil.commitTransaction(context);
				objectId = strQID;
				// The returned row carries the new object id, the relationship's string form, the
				// parent the row came with and its level. Callers can place the created question
				// in their table without another query.
				TableRowId objTableRowNew = new TableRowId(objectId, domainRel.toString(), strParentOID, strLevel);
				listCreatedQuestions.add(new Question(objTableRowNew,strQuestionDescription,strQuestion,strSelectAttribute,
						strQuestionComments,strQuestionCategory));
			} 
			return listCreatedQuestions;


		} catch (FrameworkException e) {
			// A failure may come from the checks before startTransaction, so the abort is guarded
			// by isTransactionActive. Both catch blocks rethrow only the localized message as a
			// plain Exception.
			if (context.isTransactionActive()) ContextUtil.abortTransaction(context);
			throw new Exception(e.getLocalizedMessage());
		} catch (Exception e) {
			if (context.isTransactionActive()) ContextUtil.abortTransaction(context);
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Gives the highest Sequence Order among the parent's direct children, or 0 when there are
	 * none or the value is blank. createQuestion, createImportQuestion and the copy methods add
	 * one to it for a new link.
	 */
	private int getCurrentSequenceOrder(Context context, DomainObject objParent, String action, String configureType) throws Exception {
		try {
			MapList questionListMap = new MapList();
			// With an action, children come from getQuestion at level "1", filtered by configure
			// type for template parents. Without one, all direct Question-relationship children
			// matching the type pattern "Question" are listed.
			if(UIUtil.isNotNullAndNotEmpty(action)) {
				questionListMap = getQuestion(context, objParent.getObjectId(context), action,"1",  configureType);
			} else {
				questionListMap = (MapList) getQuestionRelatedObjects(context, objParent.getObjectId(context), "Question", (short) 1, "", "");
			}
			// After sorting by sequence, the last entry holds the largest value, which is the only
			// one read below.
			questionListMap = (MapList) sortMapListOnSequenceOrder(context, questionListMap);
			String strSequenceOrder = DomainRelationship.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder"));
			String strSequenceNumber = "";
			
			// An empty list leaves the value blank, and the check below turns it into "0".
			if(questionListMap.size() > 0) {
				strSequenceNumber = (String) ((Map) questionListMap.get(questionListMap.size()-1)).get(strSequenceOrder);
			}
			if(UIUtil.isNullOrEmpty(strSequenceNumber)) {
				strSequenceNumber = "0";
			}
			// A non-numeric stored value makes parseInt throw; the catch rewraps it as a plain
			// Exception with the same message.
			return Integer.parseInt(strSequenceNumber);
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 *
	 * @param context
	 * @param responsibleQuestionType
	 * @return MapList
	 * @throws Exception
	 * @desc This method is used to find All Related Question Object on Root using  Responsible Question Type
	 */
	@Override
	public MapList getAllRelatedQuestion (Context context, String responsibleQuestionType) throws Exception {
		// Finds every Question object whose incoming Root Questionnaire link has Responsible
		// Question Type equal to the argument. Each result map carries the object id, the link id,
		// that attribute value and the type of the object on the link's from end.
		QuestionUtil.ensureNotEmpty(responsibleQuestionType, "Type can not be null");

		String typeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");
		String attributeResponsibleQuestionType = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
		String relRootQuestion = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
		StringList objSlList = new StringList();
		objSlList.add(DomainObject.SELECT_ID);
		objSlList.add("id[connection]");
		objSlList.add(DomainRelationship.getAttributeSelect(attributeResponsibleQuestionType));
		objSlList.add("to[" + relRootQuestion + "].from.type");
		// The where clause has the form to[<root rel>].attribute[<responsible type>]=='<value>',
		// so only exact matches of the whole value are returned.
		StringBuffer busWhereClause = new StringBuffer(128);
		String whereClause = busWhereClause
				.append("to[").append(relRootQuestion).append("].attribute[")
				.append(attributeResponsibleQuestionType).append("]=='")
				.append(responsibleQuestionType).append("'").toString();
		MapList questionData = new MapList();
		try {
			// The only exception converted here is FrameworkException, which is rethrown with its
			// message alone.
			questionData = DomainObject.findObjects(context,
					typeQuestion,
					null,
					whereClause,
					objSlList);
		} catch (FrameworkException e) {
			throw new Exception(e.getMessage());
		}

		return questionData;


	}

	/**
	 *
	 * @param context
	 * @return MapList
	 * @throws Exception
	 * @desc This method is used to fetch All Related Question for Impact Questionnaire Template
	 */
	@Override
	public MapList getAllImpactTemplateRelatedQuestion(Context context) throws Exception {
		// Lists every Question object reached by a Question link from an object of the impact
		// questionnaire template type. Each map holds its id, link id, the link's Sequence Order
		// and the source type.
		String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");
		String strRelationshipQuestionConnection = PropertyUtil.getSchemaProperty(context,"relationship_Question");
		String strImpactQuestionnaireTemplate = PropertyUtil.getSchemaProperty(context,"type_ImpactQuestionnaireTemplate");
		String strSeqAttribute   = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
		StringList objSlList = new StringList();
		objSlList.add(DomainObject.SELECT_ID);
		objSlList.add("id[connection]");
		objSlList.add(DomainRelationship.getAttributeSelect(strSeqAttribute));
		objSlList.add("to[" + strRelationshipQuestionConnection + "].from.type");
		// The filter compares the from-end type for equality, so objects of subtypes of the
		// template type are not matched.
		StringBuffer busWhereClause = new StringBuffer(128);
		String whereClause = busWhereClause
				.append("to[").append(strRelationshipQuestionConnection).append("].from.type=='")
				.append(strImpactQuestionnaireTemplate).append("'").toString();
		MapList questionData = new MapList();
		try {
			questionData = DomainObject.findObjects(context,
					strTypeQuestion,
					null,
					whereClause,
					objSlList);
		} catch (FrameworkException e) {
			throw new Exception(e.getMessage());
		}

		return questionData;
	}

	/**
	 *
	 * @param context
	 * @param slQuestionId
	 * @throws Exception
	 * @desc This method is used to Active Or Inactive Question.
	 *       If Question is in Inactive State change the State to Active,
	 * 		 otherwise change the State to Inactive.
	 */
	@Override
	public void activeInactiveQuestions(Context context, java.util.List<String> slQuestionId) throws Exception {
		
		// Flips each listed question between two states in list order, with no transaction. A
		// failure part way leaves the earlier questions already changed.
		try {
			QuestionUtil.ensureNotNull(slQuestionId, "slQuestionId");
			
			String sqRelQuestion                 = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			// Both state names are resolved against the policy whose name is held in
			// sqRelQuestion, the Question relationship's resolved name.
			String sqRelQuestionStateInactive    = PropertyUtil.getSchemaProperty(context,"policy", sqRelQuestion, "state_Inactive");
			String sqRelQuestionStateActive      = PropertyUtil.getSchemaProperty(context,"policy", sqRelQuestion, "state_Active");
							
			for (String strQuestionID : slQuestionId) {
				DomainObject domObject = DomainObject.newInstance(context, strQuestionID);
				String strCurrentState = domObject.getInfo(context, "current");
				// A question in the Inactive state becomes Active; a question in any other state,
				// including Active, becomes Inactive.
				if (strCurrentState.equals(sqRelQuestionStateInactive))
					domObject.setState(context, sqRelQuestionStateActive);
				else
                    domObject.setState(context, sqRelQuestionStateInactive);
			}
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}

	}

	/**
	 * @desc This method copies each Question given in responseMap and connects the copy
	 *       to the objects listed in sListQuestion. Non-question items connected to the
	 *       source Question are connected to the copied Questions.
	 *
	 * @param context
	 * @param sListQuestion
	 * @param responseMap
	 * @param strAction
	 * @return List
	 */
	@Override
	public List<TableRowId> copyQuestion(Context context, java.util.List<String> sListQuestion,
			java.util.Map<String, String> responseMap, String strAction) throws Exception {
		// Makes one new question for every pair of source question (the responseMap keys) and
		// target (sListQuestion). Two sources and three targets give six copies. Afterwards, each
		// source's non-question related items are linked to all copies of that source.
		try {
			QuestionUtil.ensureNotNull(sListQuestion, "sListQuestions");
			QuestionUtil.ensureNotNull(responseMap, "mapToObjectIdResponse");
			String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strTypeQuestion                  = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strAttributeSelectToObjResponse = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
			// Selecting type.kindof gives "true" or "false" per object, telling whether a target
			// is itself a Question.
			StringBuffer strNonQuestionTypeFromWhereClause = new StringBuffer()
					.append("type.kindof[" + strTypeQuestion + "]");
			// Reads the Question Response of each outgoing Question link. The list lines up by
			// index with the to.id and to.type lists selected next to it.
			StringBuffer strToObjResponseWhereClause = new StringBuffer()
					.append("from[").append(strRelQuestion)
					.append("].attribute[" + strAttributeSelectToObjResponse + "].value");
			List<String> lListSelect = new StringList();
			List<String> lListChildQuestionId = new StringList();

			lListSelect.add("description");
			lListSelect.add("from[" + strRelQuestion + "].to.id");
			lListSelect.add("from[" + strRelQuestion + "].to.type");
			lListSelect.add(strToObjResponseWhereClause.toString());
			lListSelect.add(strNonQuestionTypeFromWhereClause.toString());
			// Top object
			String[] sListQuestionOID = responseMap.keySet().toArray(new String[responseMap.size()]);
			// The copyInto cast below requires sListQuestion to really be a StringList; any other
			// List type throws ClassCastException.
			String[] componentList = new String[sListQuestion.size()];
			((StringList) sListQuestion).copyInto(componentList);
			BusinessObjectWithSelectList objBusinessSelectTopList = BusinessObject.getSelectBusinessObjectData(context,
					sListQuestionOID, (StringList) lListSelect);
			// Child object
			BusinessObjectWithSelectList objBusinessSelectChildList = BusinessObject.getSelectBusinessObjectData(context,
					componentList, (StringList) lListSelect);
			List<TableRowId> returnList = new ArrayList<>();
			// The outer loop runs over the sources, and the inner loop runs over every target
			// again for each source.
			BusinessObjectWithSelectItr objTopItr = new BusinessObjectWithSelectItr(objBusinessSelectTopList);

			// For each object from list
			while (objTopItr.next()) {
				// Cleared per source, so the relinking after the inner loop attaches related items
				// only to the copies made from this source.
				lListChildQuestionId.clear();
				BusinessObjectWithSelect objSelect = objTopItr.obj();
				String strOID = objSelect.getObjectId(context);
				String strQuestionDescription = objSelect.getSelectData("description");
				List<String> lToConnectObjIds = objSelect.getSelectDataList("from[" + strRelQuestion + "].to.id");
				List<String> lToConnectObjType = objSelect.getSelectDataList("from[" + strRelQuestion + "].to.type");
				List<String> lToConnectObjResponse = objSelect.getSelectDataList(strToObjResponseWhereClause.toString());

				// Looked up by the source's id; a source absent from the map's keys cannot appear
				// here, because the source list is built from those keys.
				String strResponse = responseMap.get(strOID);
				// For child object
				BusinessObjectWithSelectItr objBusinessItemSelectItr = new BusinessObjectWithSelectItr(
						objBusinessSelectChildList);
				while (objBusinessItemSelectItr.next()) {
					// Reset for every target, because a non-question target in the previous pass
					// replaced it with strAction.
					strResponse = responseMap.get(strOID);
					BusinessObjectWithSelect objChildItem = objBusinessItemSelectItr.obj();
					String strChildID = objChildItem.getObjectId(context);
					String strTopFromProductNonQuestionType = objChildItem
							.getSelectData(strNonQuestionTypeFromWhereClause.toString());
					// A non-question target gets a Root Questionnaire link carrying the action, so
					// strAction must be non-empty. A Question target gets a Question link carrying
					// the source's response.
					if (!strTopFromProductNonQuestionType.equalsIgnoreCase("true")) {
						QuestionUtil.ensureNotEmpty(strAction, "strAction");
						strResponse = strAction;
					}
					// The copy keeps only the source's description. Its name comes from
					// auto-naming, and category, comment and range attributes are not carried
					// over.
					String strQuestionId = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
					DomainObject objQuestion = DomainObject.newInstance(context, strQuestionId);
					objQuestion.setDescription(context, strQuestionDescription);
					lListChildQuestionId.add(strQuestionId);
					// This is Update the attribute value of Question to Question connection
					// attribute.
					List<TableRowId> returnList_inner = connectQuestionRelObjects(context, new StringList(strChildID), strQuestionId,
							strResponse, strTopFromProductNonQuestionType.equalsIgnoreCase("true"));
					returnList.addAll(returnList_inner);
				}

				// Find and connect Existing Relationship to the Question
				if (null != lToConnectObjIds) {

					// Index i walks the type, id and response lists together; they come from one
					// select on the same links, so they line up.
					for (int i = 0; i < lToConnectObjType.size(); i++) {
						if (!strTypeQuestion.equals(lToConnectObjType.get(i)))
							connectQuestionRelObjects(context, lListChildQuestionId, lToConnectObjIds.get(i),
								lToConnectObjResponse.get(i), true);
					}
				}
			}
			return returnList;
		} catch (MatrixException e) {
			// Only MatrixException is wrapped; other runtime failures pass up unchanged.
			throw new Exception(e);
		}
	}

    /**
     * @desc This method copies the Questions and connects the copies to the Impact Questionnaire Nodes.
     *       Sets the sequence Order on the new connection.
     * @param context
     * @param strListQuestionId
     * @param strListToImpactNodeId
     * @return List
     */
    @Override
    public List<TableRowId> copyImpactTemplateQuestionnaire(Context context, java.util.List<String> strListQuestionId,
                                            java.util.List<String> strListToImpactNodeId) throws Exception {

        // Makes one new question for every pair of source question and impact node. Each copy gets
        // the source's description, range type, range values and comment. It is linked under the
        // node with an empty response and then given the next Sequence Order among that node's
        // question children.
        try {
            QuestionUtil.ensureNotNull(strListQuestionId, "sListQuestions");
            QuestionUtil.ensureNotNull(strListToImpactNodeId, "sListToQuestions");
            // Attribute names used as keys of attrMap, so setAttributeValues writes all three in
            // one call.
            String strRangeType  = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeType");	
            String strRangeValue = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeValues");
            String strComment    = PropertyUtil.getSchemaProperty(context,"attribute_Comment");
            List<String> lListSelect = new StringList();
            lListSelect.add(DomainConstants.SELECT_DESCRIPTION);
            lListSelect.add(DomainObject.getAttributeSelect(strRangeType));
            lListSelect.add(DomainObject.getAttributeSelect(strRangeValue));
            lListSelect.add(DomainObject.getAttributeSelect(strComment));
            lListSelect.add(DomainConstants.SELECT_DESCRIPTION);

            String strQuestion  = "";
            // Top object
            String[] componentListId1 = new String[strListQuestionId.size()];
            ((StringList) strListQuestionId).copyInto(componentListId1);

            String[] componentListId2 = new String[strListToImpactNodeId.size()];
            ((StringList) strListToImpactNodeId).copyInto(componentListId2);

            // This list holds the selected data of the source questions (componentListId1); the
            // other list holds the impact nodes the copies go under.
            BusinessObjectWithSelectList objBusinessToImpactNodeList = BusinessObject
                    .getSelectBusinessObjectData(context, componentListId1, (StringList) lListSelect);

            BusinessObjectWithSelectList objBusinessChildList = BusinessObject.getSelectBusinessObjectData(context,
                    componentListId2, (StringList) lListSelect);

            List<TableRowId> returnList = new ArrayList<>();
            BusinessObjectWithSelectItr objTopItr = new BusinessObjectWithSelectItr(objBusinessToImpactNodeList);
            while (objTopItr.next()) {
                // Rebuilt per source, so each copy receives only its own source's range and
                // comment values.
                Map<String,String> attrMap = new HashMap<>();


                BusinessObjectWithSelect objSelect = objTopItr.obj();
                strQuestion = objSelect.getSelectData(DomainConstants.SELECT_DESCRIPTION);
                attrMap.put(strRangeType, objSelect.getSelectData(DomainObject.getAttributeSelect(strRangeType)));
                attrMap.put(strRangeValue, objSelect.getSelectData(DomainObject.getAttributeSelect(strRangeValue)));
                attrMap.put(strComment, objSelect.getSelectData(DomainObject.getAttributeSelect(strComment)));
                // For child object
                BusinessObjectWithSelectItr objBusinessItemSelectItr = new BusinessObjectWithSelectItr(objBusinessChildList);
                // The inner loop runs over every impact node again for each source, so n sources
                // and m nodes create n*m questions.
                while (objBusinessItemSelectItr.next()) {
                    BusinessObjectWithSelect objChildItem = objBusinessItemSelectItr.obj();
                    String strChildID = objChildItem.getObjectId(context);
                    String strQuestionId = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
                    DomainObject newQuestionObj = DomainObject.newInstance(context, strQuestionId);
                    newQuestionObj.setDescription(context, strQuestion);
                    newQuestionObj.setAttributeValues(context, attrMap);
                    // An empty value makes connectQuestionRelObjects skip setting Question
                    // Response. The Question link is made with the flag true.
                    List<TableRowId> returnList_inner = connectQuestionRelObjects(context, new StringList(strChildID), strQuestionId, "", true);
                    returnList.addAll(returnList_inner);

                    String sseqequenceNumber                        = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
                    //get the current sequence order
                    DomainObject domObjParent = DomainObject.newInstance(context, strChildID);
                    // Empty action and configure type make getCurrentSequenceOrder list the node's
                    // plain Question-relationship children. The value is read after the connect
                    // above.
                    int currentSequenceOrder = getCurrentSequenceOrder(context, domObjParent, "", "")+1;

                    //update sequence order on the relationship object
                    DomainRelationship domainRel = DomainRelationship.newInstance(context, returnList_inner.get(0).getRelationshipId());
                    domainRel.setAttributeValue(context, sseqequenceNumber, String.valueOf(currentSequenceOrder));
                }
            }
            return returnList;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
	
	
	/**
	 * @desc This inner method is used to connect the object strRelationshipId to each
	 *        object listed in parentOBJList using the Question relationship (or the Root
	 *        Questionnaire relationship). The Question Response (or Responsible Question Type)
	 *        attribute of each new relationship is set to strAttributeValue.
	 * @param context
	 * @param parentOBJList
	 * @param strRelationshipId
	 * @param strAttributeValue
	 * @param blSetQuestionResponse
	 * @return List
	 * @throws Exception
	 *             if the operation fails
	 */
	private List<TableRowId> connectQuestionRelObjects(Context context,
		List<String> parentOBJList, String strRelationshipId,
		String strAttributeValue, boolean blSetQuestionResponse) throws Exception {

	    // Connects the object strRelationshipId to every object in parentOBJList in one call.
	    // Despite its name, strRelationshipId is an object id here. Returns one TableRowId per new
	    // link, carrying that object id, the link id, the parent id and a null level.
	    try{
            String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");

            String strRelBetQuestion = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");

            String strRelRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");

            String strAttrResponsibleQuestionType = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");

            String strSelectConnectionName = "";
            String strSelectAttributeName = "";
            List<TableRowId> returnList_inner = new ArrayList<>();
            DomainObject domObj = DomainObject.newInstance(context, strRelationshipId);
            // True picks the Question relationship and its Question Response attribute; false
            // picks Root Questionnaire and Responsible Question Type.
            if (blSetQuestionResponse) {
                strSelectAttributeName = strRelBetQuestion;
                strSelectConnectionName = strRelQuestion;
            } else {
                strSelectConnectionName = strRelRootQuestionnaire;
                strSelectAttributeName = strAttrResponsibleQuestionType;
            }

            String strParentId = "";
            String strRelId = "";
            // An empty parent list skips the connect call entirely and returns an empty list.
            int len = parentOBJList.size();
            if (len > 0) {
                String[] objParentArray = new String[len];
                ((StringList) parentOBJList).copyInto(objParentArray);
                // The call returns a map from each parent id to its new relationship id. Rows are
                // built by iterating that map's keys, so their order need not match the input
                // order.
                Map<?, ?> relIdsByParentId = DomainRelationship.connect(context, domObj,
                        new RelationshipType(strSelectConnectionName), false, objParentArray);
                Iterator<?> itr = relIdsByParentId.keySet().iterator();
                while (itr.hasNext()) {
                    strParentId = (String) itr.next();
                    strRelId = (String) relIdsByParentId.get(strParentId);
                    DomainRelationship domainRel = DomainRelationship.newInstance(context, strRelId);
                    // A blank value leaves the new link's attribute at whatever the schema gives
                    // it instead of writing an empty string.
                    if (UIUtil.isNotNullAndNotEmpty(strAttributeValue)) {
                        domainRel.setAttributeValue(context, strSelectAttributeName, strAttributeValue);
                    }

                    returnList_inner.add(new TableRowId(strRelationshipId, strRelId, strParentId, null));
                }
            }
            return returnList_inner;

        }catch (FrameworkException e) {
	        throw new Exception(e.getLocalizedMessage());
        }

	}

	/**
	 * @desc This method is used to find all the Objects specified in the
	 *       mapToObjectIdResponse and connect them with the Question to ResponseType.
	 *       ResponseType of Question == value of Map.
	 *       If Question to Node connection exists, It would update the Question
	 *       Response of the existing connection.
	 * @param context
	 * @param mapToObjectIdResponse
	 * @param slQuesIds
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List<TableRowId> assignRelatedItemsToQuestions(Context context, java.util.Map<String, String> mapToObjectIdResponse,
		java.util.List<String> slQuesIds) throws Exception {
		// For each related item in the map, links it to every question in slQuesIds with the
		// item's response. Existing links are reused: a link from a listed question whose response
		// differs is updated. For example, with questions Q1 and Q2, an item already linked from
		// Q1 with "No" and a map value of "Yes", Q1's link is set to "Yes" and a new Q2 link with
		// "Yes" is made.
		try {
			QuestionUtil.ensureNotNull(mapToObjectIdResponse, "mapToObjectIdResponse");
			QuestionUtil.ensureNotNull(slQuesIds, "slQuesIds");

			String relQuestionSymbolicName = PropertyUtil.getSchemaProperty(context,"relationship_Question");

			String strAttributeSelect = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");

			List<TableRowId> returnList_inner = new ArrayList<>();

			List<String> slSelect = new StringList();
			slSelect.add("to[" + relQuestionSymbolicName + "].from.id");
			slSelect.add("to[" + relQuestionSymbolicName + "].id");
			slSelect.add("to[" + relQuestionSymbolicName + "].attribute[" + strAttributeSelect + "].value");
			// The keys of the map are the related items; their values are the responses to store.
			String[] strTopObjectArray = mapToObjectIdResponse.keySet()
					.toArray(new String[mapToObjectIdResponse.size()]);
			BusinessObjectWithSelectList objBusinessList = BusinessObject.getSelectBusinessObjectData(context,
					strTopObjectArray, (StringList) slSelect);

			BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objBusinessList);

			// No transaction is opened here, so a failure leaves earlier items' updates and links
			// in place.
			while (objItr.next()) {
				String strRelationshipId;
				List<String> listQuestions = new StringList();
				List<String> listQuestionsOID = new StringList();
				List<String> listConnectedQuestionsOID = new StringList();
				// A fresh copy of the question ids per item, because the removal further down
				// mutates it.
				listQuestionsOID.addAll(slQuesIds);
				BusinessObjectWithSelect objTopSelect = objItr.obj();
				// Currently selected objects
				String strTopOID = objTopSelect.getObjectId(context);
				// List of object connected to currently selected object
				listQuestions = objTopSelect.getSelectDataList("to[" + relQuestionSymbolicName + "].from.id");
				// List of Relationship to currently selected objects
				List<String> listQRel = objTopSelect.getSelectDataList("to[" + relQuestionSymbolicName + "].id");
				// List of current response connected upon the relationship
				// between selected top object and objects connected to that
				// object
				List<String> listQuestionsResponse = objTopSelect
						.getSelectDataList("to[" + relQuestionSymbolicName + "].attribute[" + strAttributeSelect
								+ "].value");
				// Response Object sent from the UI for current latest response
				// by current Top selected object
				String strResponse = mapToObjectIdResponse.get(strTopOID);
				// The three selects describe the same incoming Question links, so index i gives
				// one link's from-question, link id and response.
				if (null != listQuestions) {
					// Looping through the object connected using Question
					// between currently selected and the object.
					// Checking and updating the Question Response attribute
					// value
					for (int i = 0; i < listQuestions.size(); i++) {
						String strQuestionName = listQuestions.get(i);
						String strQueResponse = listQuestionsResponse.get(i);
						strRelationshipId = listQRel.get(i);
						// Only links from questions the caller listed are updated; links from
						// other questions keep their response.
						if (slQuesIds.contains(strQuestionName)) {
							// Compared without regard to case, so "yes" and "Yes" count as equal
							// and leave the link untouched.
							if (!strQueResponse.equalsIgnoreCase(strResponse)) {
								DomainRelationship domDomainRel = DomainRelationship.newInstance(context,
										strRelationshipId);
								domDomainRel.setAttributeValue(context, strAttributeSelect, strResponse);
							}
						}
						// Every linked question is recorded, listed or not. The removeAll that
						// follows therefore takes out of the copy only listed questions that
						// already have a link, and the rest are connected in one call with the
						// item's response.
						listConnectedQuestionsOID.add(strQuestionName);
					}
				}

				// Removing the Object which is currently connected to Question
				listQuestionsOID.removeAll(listConnectedQuestionsOID);
				// Connecting Rest of the Object which is not already connected
				// to selected Item.
				returnList_inner.addAll(connectQuestionRelObjects(context, listQuestionsOID, strTopOID, strResponse, true));
			}

			return returnList_inner;

		} catch (FrameworkException e) {
			throw new Exception(e);
		} catch (MatrixException e) {
			throw new Exception(e);
		}

	}

	/**
	 * @desc This method is used to disconnect the related items given by the
	 *       table rows from their Question or Questionnaire.
	 * @param context
	 * @param lTableRowId
	 * @throws Exception
	 */
	@Override
	public void disconnectRelatedItem(Context context, List<TableRowId> lTableRowId) throws Exception {

	    // Reads each row as an object id and relationship id. Rows whose object is not a Question
	    // have all their given relationship ids disconnected. Rows whose object is a Question
	    // instead lose every outgoing Question link that ends at a non-question object; the row's
	    // relationship id is ignored for these.
	    try{
            // A null list throws; an empty list reaches the disconnect call with an empty array.
            QuestionUtil.ensureNotNull(lTableRowId, "lTableRowId");

            String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

            String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");

            StringBuilder strFromWhereClause = new StringBuilder()
                    .append("type.kindof[" + strTypeQuestion + "]");

            StringBuilder strConnectedRelId = new StringBuilder();
            // Gives, per outgoing Question link, "true" or "false" for whether the object at its
            // far end is a Question. It lines up with the link ids selected by the expression
            // built next.
            strConnectedRelId.append("from[").append(strRelQuestion).append("].to.").append(strFromWhereClause);

            StringBuilder strConnectedQuestionId = new StringBuilder();
            strConnectedQuestionId.append("from[").append(strRelQuestion).append("].id");

            List<String> listSelect = new StringList();
            List<String> listObjectId = new StringList();
            // Groups relationship ids by object id, so several rows for one object are all handled
            // when that object comes back from the batch query.
            Map<String, List<String>> relIdsByObjectId = new HashMap<>();
            List<String> slDiconnectList = new StringList();
            // Object ids may repeat in listObjectId; the map above merges their relationship ids.
            for (TableRowId objTableRow : lTableRowId) {
                String strObjectId = objTableRow.getObjectId();
                String strRelId = objTableRow.getRelationshipId();
                QuestionUtil.ensureNotEmpty(strObjectId, "Object Id is required");
                QuestionUtil.ensureNotEmpty(strObjectId, "Relationship Id is required");
                listObjectId.add(strObjectId);
                List<String> listStoredRelId = new StringList();
                if( null != relIdsByObjectId.get(strObjectId)){
                    listStoredRelId  = relIdsByObjectId.get(strObjectId);
                }
                listStoredRelId.add(strRelId);
                relIdsByObjectId.put(strObjectId,listStoredRelId);
            }
            String strConnectedRelIdCondition = strConnectedRelId.toString();
            listSelect.add(strConnectedQuestionId.toString());
            listSelect.add(strConnectedRelIdCondition);
            listSelect.add(strFromWhereClause.toString());
            // One batch query fetches the kind-of flag and the link lists for every row object.
            BusinessObjectWithSelectList objBusinessWithSelectList = BusinessObject
                    .getSelectBusinessObjectData(context, listObjectId.toArray(new String[listObjectId.size()]), (StringList) listSelect);
            BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objBusinessWithSelectList);
            // Iteration through all the objects from List
            while (objItr.next()) {
                BusinessObjectWithSelect objectWithSelect=objItr.obj();
                String strObjectId = objectWithSelect.getObjectId(context);
                // A non-question row object gets its own recorded relationship ids disconnected,
                // skipping ids already collected.
                if (!objectWithSelect.getSelectData(strFromWhereClause.toString()).equalsIgnoreCase("true")) {
                    List<String> listStoredRelId = relIdsByObjectId.get(strObjectId);
                    for (String strRelId : listStoredRelId) {
                        if (!slDiconnectList.contains(strRelId)) {
                            slDiconnectList.add(strRelId);
                        }
                    }
                    listObjectId.remove(strObjectId);
                } else {
                    // For a Question, links are removed only when the far end is not a Question;
                    // child questions stay attached.
                    List<String> listRelationshipList = objectWithSelect.getSelectDataList(strConnectedRelIdCondition);
                    List<String> listObjectList = objectWithSelect.getSelectDataList(strConnectedQuestionId.toString());
                    if (null != listRelationshipList) {
                        for (int i = 0; i < listRelationshipList.size(); i++) {
                            String strRelationship = listRelationshipList.get(i);
                            // "true" marks a child question, so only related items are collected.
                            if (!strRelationship.equalsIgnoreCase("true")) {
                                if (!slDiconnectList.contains(listObjectList.get(i))) {
                                    slDiconnectList.add(listObjectList.get(i));
                                }
                            }
                        }
                    }
                }
            }
			// All collected ids are disconnected in a single call with no explicit transaction.
			DomainRelationship.disconnect(context,
                    slDiconnectList.toArray(new String[slDiconnectList.size()]));
		} catch (MatrixException e) {
			throw new Exception(e);
		}

	}

	/**
	 * Deletes the given Questions. Questions connected under another Question
	 * of the list are not passed to the delete call.
	 * 
	 * @param context
	 * @param strParentObjectId
	 * @param slQuestionIDs
	 * @throws Exception
	 */
	@Override
	public void deleteQuestions(Context context, String strParentObjectId, java.util.List<String> slQuestionIDs)
			throws Exception {
		// Deletes questions but leaves out any that appear under another listed question in the
		// parent's tree. Questions that are removed that way are not deleted by this call. The
		// caller's slQuestionIDs list is modified in place.
		try {

			QuestionUtil.ensureNotEmpty(strParentObjectId, "strParentObjectId");
			QuestionUtil.ensureNotNull(slQuestionIDs, "slQuestionIDs");
			// Maps each question in the parent's tree to the ids of objects below it reached
			// through Question links, built by getQuestionRelatedToParent.
			Map<String, List<String>> allConnectedObjects = getQuestionRelatedToParent(context, strParentObjectId);
			List<String> listQuestionCopy = new StringList();
			listQuestionCopy.addAll(slQuestionIDs);
			// Iterates a copy because entries are removed from slQuestionIDs inside the loop.
			for (String strQuestionId : listQuestionCopy) {
				List<?> listValue = (List<?>) allConnectedObjects.get(strQuestionId);
				if (null != listValue) {
					for (Object object : listValue) {
						String strObjectId = object.toString();
						if (slQuestionIDs.contains(strObjectId)) {
							// For example, with [Q1, Q2] where Q2 is below Q1, Q2 is removed and
							// only Q1 is passed to deleteObjects.
							slQuestionIDs.remove(strObjectId);
						}
					}
				}
			}

            // The copyInto cast requires slQuestionIDs to be a StringList.
            String[] componentList = new String[slQuestionIDs.size()];
            ((StringList) slQuestionIDs).copyInto(componentList);
            // Deletion is skipped when the list holds a null entry or nothing remains after the
            // filtering.
            if (!slQuestionIDs.contains(null)) {
                if (componentList.length > 0) {
                    DomainObject.deleteObjects(context, componentList);
                }
            }
			
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns a Map with Questions(Key) and value (List [List item connecting
	 * to Question])
	 * 
	 * @param context
	 * @param strParentObjectId
	 * @throws Exception
	 */
	private Map<String, List<String>> getQuestionRelatedToParent(Context context, String strParentObjectId)
			throws Exception {

		// Builds, from the parent's full question tree, a map from each question id to the ids
		// reached through its outgoing Question links. Lists of earlier questions grow to take in
		// descendants met later.
		Map<String, List<String>> connectedQuestion = new HashMap<>();
		StringBuilder strSelectIDConnectedQuestion = new StringBuilder();
        String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
        String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

        strSelectIDConnectedQuestion.append("from[").append(strRelQuestion).append("].to.id");
		// Level 0 expands all levels; the tree comes back in expansion order, with parents before
		// their children.
		List<Map> questionTree = getQuestionForParentObject(context, strParentObjectId, strTypeQuestion, null, null,
				(short) 0);
		List<String> connjunctionObjects;
		String questionId;
		Map<String, List<String>> questionRelatedTo_temp = new HashMap<>();
		// The select value is a single String for one outgoing link and a list for several; both
		// shapes become a list.
		for (Map map : questionTree) {
			connjunctionObjects = new StringList();
			questionId = (String) map.get(DomainObject.SELECT_ID);
			// The key is the same expression string that getQuestionForParentObject selects, so it
			// matches its map key.
			Object objConnectedItems = map.get(strSelectIDConnectedQuestion.toString());
			if (objConnectedItems instanceof List) {
				connjunctionObjects = (List<String>) objConnectedItems;
			} else if (objConnectedItems instanceof String) {
				connjunctionObjects.add((String) objConnectedItems);
			}

			// If there are already question recorded
			questionRelatedTo_temp = new HashMap<>();
			questionRelatedTo_temp.putAll(connectedQuestion);
			// When Q1 is recorded with [Q2] and the current question is Q2 with [Q3], Q1's list
			// becomes [Q2, Q3]. This is how an ancestor's list takes in deeper descendants.
			if (connectedQuestion.size() > 0) {
				Set<String> questionIds = questionRelatedTo_temp.keySet();
				for (String id : questionIds) {
					List<String> listOfConnectedObjects = new StringList();
					listOfConnectedObjects = connectedQuestion.get(id);
					if (null != listOfConnectedObjects) {
						// Only the lists of questions that directly contain the current question
						// are extended during this pass.
						if (listOfConnectedObjects.contains(questionId)) {
							listOfConnectedObjects.addAll(connjunctionObjects);
							connectedQuestion.put(id, listOfConnectedObjects);
						}
					}
					// Put inside the key loop, so it runs once per existing key, with the same
					// result as a single put.
					connectedQuestion.put(questionId, connjunctionObjects);
				}
			} else {
				connectedQuestion.put(questionId, connjunctionObjects);
			}
		}
		// Returns the copy taken at the start of the last pass. A key added only in that pass is
		// missing from it, and an empty tree gives an empty map.
		return questionRelatedTo_temp;
	}

	/**
	 * @param context
	 * @param strObjectId
	 * @throws Exception
	 *             if the operation fails
	 */
	private List<Map> getQuestionForParentObject(Context context, String strObjectId, String strSelectType, String strWhereCriteria,
			String strSelectCriteria , short recurseToLevel)
		throws Exception {

	    // Expands outward (getTo false, getFrom true) from the given object along both Root
	    // Questionnaire and Question links, to recurseToLevel levels. The type pattern and where
	    // clauses are applied by the expansion.
	    try{

            QuestionUtil.ensureNotEmpty(strObjectId, "Parent Object id is null");

            String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

            String strRelRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");

            String strAttributeSelectConnectedQuestionType = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");

            String attrSelectConnectedCOD = PropertyUtil.getSchemaProperty(context,"attribute_Comment");

            String strAttributeSelectConnectedResponse  = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");

            String strQuestionSelect = PropertyUtil.getSchemaProperty(context,"relationship_Question");

            String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");

            String strAttr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");

            String strAttr_QuestionRangeType = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeType");

            String strAttr_QuestionRangeValues = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeValues");

            // Connection selects add each link's id, name, both type/response attributes, Sequence
            // Order and from-end id, plus the answers attached to that link.
            List<String> slconnectionSelectables = new StringList();
            slconnectionSelectables.add(DomainConstants.SELECT_ID + "[connection]");
            slconnectionSelectables.add("name[connection]");
            slconnectionSelectables.add(DomainRelationship.getAttributeSelect(strAttributeSelectConnectedQuestionType));
            slconnectionSelectables.add(DomainRelationship.getAttributeSelect(strAttributeSelectConnectedResponse));
            slconnectionSelectables.add(DomainRelationship.getAttributeSelect(sSequenceNumber));

            // from.id[connection] gives the parent of each row. The copy and sort code rely on it
            // to rebuild parent relations.
            slconnectionSelectables.add("from.id[connection]");
            // These tomid selects read the Related Item Questionnaire links that point at each
            // connection. They give respondents' responses, comments and respondent ids, lined up
            // by index.
            slconnectionSelectables.add("tomid[Related Item Questionnaire].attribute[Question Response]");
            slconnectionSelectables.add("tomid[Related Item Questionnaire].from.id");
            slconnectionSelectables.add("tomid[Related Item Questionnaire].attribute[Comment]");

            // Object selects add category, comment and range attributes and the outgoing
            // Question-link targets. Callers use those targets to tell child questions from
            // related items.
            List<String> slobjectSelectables = new StringList();
            slobjectSelectables.add(DomainConstants.SELECT_ID);
            slobjectSelectables.add(DomainConstants.SELECT_TYPE);
            slobjectSelectables.add(DomainConstants.SELECT_NAME);
            slobjectSelectables.add(DomainConstants.SELECT_REVISION);
            slobjectSelectables.add(DomainConstants.SELECT_DESCRIPTION);
            slobjectSelectables.add(DomainConstants.SELECT_CURRENT);
            slobjectSelectables.add(DomainObject.getAttributeSelect(attrSelectConnectedCOD));
            slobjectSelectables.add(DomainObject.getAttributeSelect(strAttr_QuestionCategory));
            slobjectSelectables.add(DomainObject.getAttributeSelect(strAttr_QuestionRangeType));
            slobjectSelectables.add(DomainObject.getAttributeSelect(strAttr_QuestionRangeValues));

            slobjectSelectables.add("from[" + strQuestionSelect + "].to.id");
            slobjectSelectables.add("from[" + strQuestionSelect + "].to.type");
            slobjectSelectables.add("from[" + strQuestionSelect + "].to.name");
            slobjectSelectables.add("from[" + strQuestionSelect + "].to.revision");


            DomainObject objDomRoot = DomainObject.newInstance(context, strObjectId);

            // The relationship pattern joins both names with a comma, so root links and
            // question-to-question links are followed in one expansion.
            List<Map> listQuestionTopObjectQuestion = objDomRoot.getRelatedObjects(context,
                    strRelRootQuestionnaire
                            + ","
                            + strQuestionSelect,
                    strSelectType,
                    (StringList) slobjectSelectables,
                    (StringList) slconnectionSelectables,
                    false,
                    true,
                    recurseToLevel,
                    strWhereCriteria, strSelectCriteria, 0);

        return listQuestionTopObjectQuestion;

        }catch (FrameworkException e){
	        throw new Exception(e.getLocalizedMessage());
        }
	}


	/**
	 * @desc This method is used to delete the Question and all the Questions
	 *       connected under it within one transaction.
	 * @param context
	 * @param strQuestionID
	 * @return int
	 * @throws Exception
	 */
	@Override
	public int deleteQuestion(Context context, String strQuestionID) throws Exception {
		// Deletes a question and everything below it within one transaction. Any failure aborts
		// the transaction and is rethrown with its message. A successful call always returns 0.
		try {
			QuestionUtil.ensureNotEmpty(strQuestionID, "strQuestionId");

			// The transaction covers both the recursive descendant removal and the final delete,
			// so a failure part way undoes all of it.
			ContextUtil.startTransaction(context, true);

			// Remove the everything connected under it.
			deleteAllConnectedQuestions(context, strQuestionID);
			// The question itself is deleted last, after its children are gone.
			DomainObject.newInstance(context, strQuestionID).deleteObject(context);
			ContextUtil.commitTransaction(context);
			return 0;
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * @desc This method is used delete all the Question placed under it.
	 * @param context
	 * @param strObjectId
	 * @throws Exception
	 */
	private void deleteAllConnectedQuestions(Context context, String strObjectId) throws Exception {
		// Deletes depth-first every question below the given one, but not the given question
		// itself. The given object must be of Question kind; anything else throws.
		try {

			QuestionUtil.ensureNotEmpty(strObjectId, "Object Id is null");
			DomainObject objDomRoot = DomainObject.newInstance(context, strObjectId);
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

			String strQuesRel = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			// A non-question object reaches the else branch and throws, which deleteQuestion turns
			// into an abort.
			if (objDomRoot.isKindOf(context, strTypeQuestion)) {
				StringBuffer strIDSelect = new StringBuffer();
				strIDSelect.append("from[").append(strQuesRel).append("].to.id");
				MapList listQuestionObj = new MapList();
				// An object that no longer exists yields no children and nothing to delete.
				if (objDomRoot.exists(context)) {
					// Only direct children of Question type are listed here; deeper levels are
					// reached by recursion.
					listQuestionObj = (MapList) getQuestionRelatedObjects(context, strObjectId, strTypeQuestion, (short) 1, null, null);
					for (Object object : listQuestionObj) {
						Map mapTemp = (Map) object;
						String strObjectID = (String) mapTemp.get(DomainObject.SELECT_ID);
						// Null when the child has no outgoing Question links. Such a child is
						// deleted without a recursive call.
						Object obj = mapTemp.get(strIDSelect.toString());
						DomainObject objDomTemp = DomainObject.newInstance(context, strObjectID);
						// Recursion clears the grandchildren first, so a child is removed only
						// after everything under it.
						if (null != obj) {
							deleteAllConnectedQuestions(context, strObjectID);
						}
						// The exists check skips a child that an earlier deletion already removed.
						if (objDomTemp.exists(context)) {
							objDomTemp.deleteObject(context);
						}
					}
				}
			} else {
				throw new Exception("Inavlid Domain Object");
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * @desc Fetching the objects connected from strObjectId through the
	 *       Question relationship.
	 * @param context
	 * @param strObjectId
	 * @param strSelectType
	 * @param level
	 * @param whereClause
	 * @param selectAttrName
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List<Map>  getQuestionRelatedObjects(Context context, String strObjectId,
			String strSelectType , short level, String whereClause,
			String selectAttrName)
		throws Exception {
		// Expands outward from strObjectId along the Question relationship only, to level levels.
		// The object and relationship where clauses are passed straight through, and it returns
		// maps with object, link and answer data.
		try {


			String strQuesResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");

			String strQuestionSelect = PropertyUtil.getSchemaProperty(context,"relationship_Question");

			String strSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");

			String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");

			String attr_comment  = PropertyUtil.getSchemaProperty(context,"attribute_Comment");

			String strAttr_QuestionRangeType = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeType");

			String strAttr_QuestionRangeValues = PropertyUtil.getSchemaProperty(context,"attribute_QuestionRangeValues");

			// Connection selects carry the link id, Question Response, Sequence Order, parent id
			// and comment. The tree, sort and copy code read all of these.
			List<String> slconnectionSelectables = new StringList();
			slconnectionSelectables.add("id[connection]");
			slconnectionSelectables.add(DomainRelationship.getAttributeSelect(strQuesResponse));
			slconnectionSelectables.add(DomainRelationship.getAttributeSelect(strSequenceNumber));
			slconnectionSelectables.add("from.id[connection]");
			slconnectionSelectables.add(DomainRelationship.getAttributeSelect(attr_comment));

			// Object selects include the targets of each child's own outgoing Question links.
			// findRecursiveQuestions and deleteAllConnectedQuestions use them to decide whether to
			// descend.
			List<String> slobjectSelectables = new StringList();
			slobjectSelectables.add(DomainObject.SELECT_ID);
			slobjectSelectables.add(DomainObject.SELECT_TYPE);
			slobjectSelectables.add(DomainObject.SELECT_NAME);

			slobjectSelectables.add(DomainObject.SELECT_DESCRIPTION);
			slobjectSelectables.add(DomainObject.SELECT_CURRENT);
			slobjectSelectables.add(DomainObject.getAttributeSelect(strAttr_QuestionRangeType));
			slobjectSelectables.add(DomainObject.getAttributeSelect(strAttr_QuestionRangeValues));

			slobjectSelectables.add(DomainObject.getAttributeSelect(attr_comment));

			slobjectSelectables.add("from[" + strQuestionSelect + "].to.id");
			slobjectSelectables.add("from[" + strQuestionSelect + "].to.type");
			slobjectSelectables.add("from[" + strQuestionSelect + "].to.name");
			slobjectSelectables.add("from[" + strQuestionSelect + "].to.revision");

			// Answer data for each link is attached through the Related Item Questionnaire links
			// that point at it, lined up by index.
			slconnectionSelectables.add("tomid[Related Item Questionnaire].attribute[Question Response]");
			slconnectionSelectables.add("tomid[Related Item Questionnaire].attribute[Comment]");
			slconnectionSelectables.add("tomid[Related Item Questionnaire].from.id");

			slobjectSelectables.add(DomainObject.getAttributeSelect(attr_QuestionCategory));

			slobjectSelectables.add(DomainConstants.SELECT_ID);

			DomainObject objDomRoot = DomainObject.newInstance(context, strObjectId);
		// getTo false and getFrom true follow links in which strObjectId's side is the from end.
		return	objDomRoot.getRelatedObjects(context,
					strQuestionSelect,
					strSelectType,
					(StringList) slobjectSelectables,
					(StringList) slconnectionSelectables,
					false,
					true,
					level ,
					whereClause,
					selectAttrName, 0);

		} catch (FrameworkException e) {
			throw new Exception(e);
		}
	}


	/**
	 * @desc This method is used to Fetch the Question Response and Task Transfer
	 *       attributes from the Relationship objects (connection between parent and Question).
	 * @param context
	 * @param strRootParentOID
	 * @param tableRowIdList
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List<Map> getQuestionResponseValues(Context context, String strRootParentOID,
			List<TableRowId> tableRowIdList) throws Exception {

		// Finds the connection of each table row and reads its Question Response and Task Transfer
		// attributes. It also reads the parent's description and both end names, all in one batch
		// call.
		QuestionUtil.ensureNotEmpty(strRootParentOID, "strRootParentOID");
		QuestionUtil.ensureNotEmpty(tableRowIdList, "tableRowIdList");

		String strAttrTaskTransfer = PropertyUtil.getSchemaProperty(context,"attribute_TaskTransfer");
		String strQuestionResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
		String strRelRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
		String strRelQuestionEnovia = PropertyUtil.getSchemaProperty(context,"relationship_Question");
		String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

		List<String> slConnectedRelId = new StringList();
		MapList listResponseValues = new MapList();
		String strObjectId = strRootParentOID;
		String objectId = "";
		String strRelId = "";
		String strRelationShipName = strRelRootQuestionnaire;
		// Caches the parent's kind-of-Question answer, keyed by the row's object id.
		Map<String, String> typemap = new HashMap<>();
		QuestionUtil.ensureNotEmpty(strObjectId, "Parent Object Id is required");
		try {
			// No transaction is opened; the work here only reads data.
			for (TableRowId objTableRowId : tableRowIdList) {
				List<String> slSelectable = new StringList();
				strRelId = objTableRowId.getRelationshipId();
				objectId = objTableRowId.getObjectId();
				QuestionUtil.ensureNotEmpty(objectId, "Object Id is required");
				// A row without a parent id falls back to the root parent passed in.
				strObjectId = objTableRowId.getParentObjectId();
				if (UIUtil.isNullOrEmpty(strObjectId)) {
					strObjectId = strRootParentOID;
				}

				DomainObject objDomParent = DomainObject.newInstance(context, strObjectId);
				String strTemp = "";
				if (null != typemap.get(objectId))
					strTemp = typemap.get(objectId);
				else {
					strTemp = objDomParent.getInfo(context, "type.kindof[" + strTypeQuestion + "]");
					typemap.put(objectId, strTemp);
				}
				
				// A Question parent means the row's connection is a Question link; any other
				// parent means a Root Questionnaire link.
				if( strTemp.equalsIgnoreCase("true"))
					strRelationShipName = strRelQuestionEnovia;
				else
					strRelationShipName = strRelRootQuestionnaire;
				
				// When the row lacks a relationship id, it is found from the object's incoming
				// link of the chosen relationship.
				if (UIUtil.isNullOrEmpty(strRelId)) {
					slSelectable.add("to[" + strRelationShipName + "].id");
					Map objInfo = QuestionUtil.getInfo(context, objectId, slSelectable);
					strRelId = (String) objInfo.get("to[" + strRelationShipName + "].id");
				}
				if (UIUtil.isNotNullAndNotEmpty(strRelId)) {
					slConnectedRelId.add(strRelId);
				}
			}

			// Each returned map covers one connection, holding its response, task transfer, parent
			// description and the names at both ends.
			List<String> slRelSelectable = new StringList();
			slRelSelectable.add(DomainRelationship.getAttributeSelect(strQuestionResponse));
			slRelSelectable.add(DomainRelationship.getAttributeSelect(strAttrTaskTransfer));
			slRelSelectable.add("from.description");
			slRelSelectable.add("to.name");
			slRelSelectable.add("from.name"); 
			String[] componentList = new String[slConnectedRelId.size()];
			((StringList) slConnectedRelId).copyInto(componentList);
			// The batch read runs only when at least one connection was found; otherwise an empty
			// MapList is returned.
			if (slConnectedRelId.size() > 0)
				listResponseValues = DomainRelationship.getInfo(context, componentList, (StringList) slRelSelectable);

		} catch (FrameworkException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		}
		return listResponseValues;
	}

	/**
	 * @desc This method is used to Fetch the objects connected to the Questions
	 *       whose response matches the given response
	 * @param context
	 * @param liMap
	 * @param action
	 * @return Map
	 * @throws Exception
	 */
	@Override
	public Map<String, Map<String, List<String>>> getQuestionsResponseObjects(Context context,
			List<Map<String, String>> liMap , String action) throws Exception {
		// Takes maps with "id" and "QuestionResponse" entries. For each question it collects the
		// objects linked below it whose link response matches the question's response, whose type
		// is configured for the action and whose state is valid. The result is keyed by question
		// id, with parallel id, name, revision and type lists.
		try {
		    String strPrefix = "enoQuestionnaire.Component." + action + ".";
			QuestionUtil.ensureNotEmpty(action, "Action is null");
			QuestionUtil.ensureNotNull(liMap, "Question Response Map is null");
			String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strAttrQuestionResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");

			List<String> validStates = new StringList();
			// Response given for each question
			Map<String, String> responseListMap = new HashMap<>();
			// A repeated id keeps the response of its last map.
			for (Map<String, String> map : liMap) {
				responseListMap.put(map.get("id"), map.get("QuestionResponse"));
			}
			String[] componentList = responseListMap.keySet().toArray(new String[responseListMap.size()]);
			// Each configuration map names a type, a policy and valid states, read under the
			// action prefix.
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);
			// Valid states of the configured types
			Map<String, List<String>> typeMapWithState = new HashMap<>();
			for (Map map : strInputList) {
				validStates = new StringList();
				String strType = PropertyUtil.getSchemaProperty(context, (String) map.get(strPrefix + "Type"));
				String strPolicy = PropertyUtil.getSchemaProperty(context, (String) map.get(strPrefix + "Policy"));
				String strValidState = (String) map.get(strPrefix + "ValidState");
				// Several states are written as "state_A:state_B" and split on the colon. Each is
				// resolved against the configured policy.
				if (strValidState.contains(":")) {
					for (Object strState : FrameworkUtil.split(strValidState, ":")) {
						validStates.add(PropertyUtil.getSchemaProperty(context, "policy", strPolicy, (String) strState));
					}
				} else {
					validStates.add(PropertyUtil.getSchemaProperty(context, "policy", strPolicy, strValidState));
				}
				// Type names resolved from configuration key the allowed states used in the check
				// below.
				typeMapWithState.put(strType, validStates);
			}

			Map<String, Map<String, List<String>>> listResponse = new HashMap<>();

			Map<String, List<String>> responseObjects = new HashMap<>();
			// The selects all describe the outgoing Question links of each question, so index i
			// lines up target, state, name, revision and link response.
			String strQuestionSelect = "from[" + strRelQuestion + "].to.type";
			List<String> slSelect = new StringList();
			slSelect.add("id");
			slSelect.add("from[" + strRelQuestion + "].to.id");
			slSelect.add("from[" + strRelQuestion + "].to.current");
			slSelect.add(strQuestionSelect);
			slSelect.add("from[" + strRelQuestion + "].to.name");
			slSelect.add("from[" + strRelQuestion + "].to.revision");
			slSelect.add("from[" + strRelQuestion + "].attribute[" + strAttrQuestionResponse + "].value");

			// Adds one kind-of select per configured type, each giving a "true"/"false" list over
			// the same links.
			for (String strType : typeMapWithState.keySet()) {
				slSelect.add("from[" + strRelQuestion + "].to.type.kindof[" + strType + "]");
			}
			BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
					componentList, (StringList) slSelect);
			BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objWithSelectList);

			while (objItr.next()) {
				BusinessObjectWithSelect objTopWithSelect = objItr.obj();

				String strtopobjectID = objTopWithSelect.getSelectData("id");

				List<String> slStrQuestionType = objTopWithSelect.getSelectDataList(strQuestionSelect);
				List<String> slStrQuestionCurrent = objTopWithSelect
						.getSelectDataList("from[" + strRelQuestion + "].to.current");
				List<String> slStrQuestionId = objTopWithSelect.getSelectDataList("from[" + strRelQuestion + "].to.id");
				List<String> slStrQuestionName = objTopWithSelect
						.getSelectDataList("from[" + strRelQuestion + "].to.name");
				List<String> slStrQuestionRevision = objTopWithSelect
						.getSelectDataList("from[" + strRelQuestion + "].to.revision");
				List<String> slStrQuestionResponse = objTopWithSelect
						.getSelectDataList("from[" + strRelQuestion + "].attribute[" + strAttrQuestionResponse
								+ "].value");

				List<String> oidList = new StringList();
				List<String> nameList = new StringList();
				List<String> revList = new StringList();
				List<String> typeList = new StringList();

				boolean boolType = false;

				// Questions with no outgoing Question links get no entry at all in the result.
				if (null != slStrQuestionType) {
					for (int i = 0; i < slStrQuestionType.size(); i++) {
						String strQuestionType = slStrQuestionType.get(i);
						String strResponse = slStrQuestionResponse.get(i);
						String strCurrentState = slStrQuestionCurrent.get(i);
						responseObjects = new HashMap<>();
						// A target that is kind of several configured types takes the first one
						// found in HashMap order, and that type's valid states are checked.
						for (String strtypeTemp : typeMapWithState.keySet()) {
							boolType = false;
							String strType = strtypeTemp;
							String strBoolType = objTopWithSelect.getSelectDataList("from[" + strRelQuestion + "].to.type.kindof[" + strType + "]").get(i);
							if (strBoolType.equalsIgnoreCase("true")) {
								strQuestionType = strType;
								boolType = true;
								break;
							}
						}
						// An item is kept only if the question has a response, the item matched a
						// configured type and its current state is one of that type's valid
						// states.
						if (UIUtil.isNotNullAndNotEmpty(responseListMap.get(strtopobjectID)) && boolType
								&& typeMapWithState.get(strQuestionType).contains(strCurrentState)) {
							// Compared without regard to case. A question answered "Yes" keeps
							// items linked with "yes" and drops those linked with "No".
							if (responseListMap.get(strtopobjectID).equalsIgnoreCase(strResponse)) {
								oidList.add(slStrQuestionId.get(i));
								nameList.add(slStrQuestionName.get(i));
								revList.add(slStrQuestionRevision.get(i));
								typeList.add(slStrQuestionType.get(i));
							}
						}
					}
					// The four lists are parallel: index i of each describes one kept item.
					responseObjects.put(DomainObject.SELECT_ID, oidList);
					responseObjects.put(DomainObject.SELECT_NAME, nameList);
					responseObjects.put(DomainObject.SELECT_REVISION, revList);
					responseObjects.put(DomainObject.SELECT_TYPE, typeList);
					listResponse.put(strtopobjectID, responseObjects);
				}
			}
			return listResponse;

		} catch (MatrixException e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns the Question-kind objects linked directly to objectId through incoming Question
	 * links that also appear anywhere in parentId's question tree. When objectId is itself a
	 * Question, the list is empty.
	 */
	@Override
	public List<Map> getQuestionsRelatedToObjects(Context context, String parentId, String objectId)
			throws Exception {
		try {
			QuestionUtil.ensureNotEmpty(parentId, "Parent id is null");

			QuestionUtil.ensureNotEmpty(objectId, "Object id is null");

			List<String> templateQuestionList = new StringList();
			List<Map> listRelatedQuestions = new MapList();
			List<Map> listTemplateQuestionObject = new MapList();
			List<Map> questionConnectedToObject = new MapList();
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,
					"type_Question");

			// A Question object skips the whole lookup and gets an empty list.
			if (!DomainObject.newInstance(context,objectId).isKindOf(context, strTypeQuestion)) {
				listTemplateQuestionObject = getQuestionForParentObject(context, parentId, strTypeQuestion, null, null,
						(short) 0);
				questionConnectedToObject = getQuestionsConnectedToItem(context, objectId, null, null);

				for (Map map : listTemplateQuestionObject) {
					templateQuestionList.add((String) map.get(DomainConstants.SELECT_ID));
				}

				// Keeps only the questions from objectId's side that also belong to the parent's
				// tree, comparing ids.
				for (Map map : questionConnectedToObject) {
					if(templateQuestionList.contains((String) map.get(DomainConstants.SELECT_ID))){
						listRelatedQuestions.add(map);
					}
				}
			}
			return listRelatedQuestions;
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Lists, one level deep, the Question objects that hold a Question link to objectId (getTo
	 * true, getFrom false). Optional where clauses are passed on.
	 */
	private List<Map> getQuestionsConnectedToItem(Context context, String objectId, String whereClause,
			String selectAttrName) throws Exception {
		try {
			QuestionUtil.ensureNotEmpty(objectId, "Object id is null");
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");

			List<String> slobjectSelectables = new StringList();
			slobjectSelectables.add(DomainConstants.SELECT_ID);
			slobjectSelectables.add(DomainConstants.SELECT_NAME);
			slobjectSelectables.add(DomainConstants.SELECT_TYPE);

			List<String> slconnectionSelectables  = new StringList();
			slconnectionSelectables.add(DomainConstants.SELECT_ID + "[connection]");

			// Only id, name, type and link id are selected, enough for
			// getQuestionsRelatedToObjects to match by id.
			return DomainObject.newInstance(context, objectId).getRelatedObjects(context, strRelQuestion,
					strTypeQuestion,
					(StringList) slobjectSelectables,
					(StringList) slconnectionSelectables,
					true,
					false,
					(short) 1,
					whereClause,
					selectAttrName, 0);

		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}

	}

	@Override
	public MapList getQuestion(Context context, String strObjectId, String action, String strLevel) throws Exception {
		// Defaults the configure type to "ConfigureQuestionnaire", so template parents list
		// non-Conditional questions.
		return getQuestion(context, strObjectId, action, strLevel, "ConfigureQuestionnaire");
	}
	// To get the Question Structure.
	@Override
	public MapList getQuestion(Context context, String strObjectId, String action, String strLevel, String strConfigureType) throws Exception { 
		// Lists the question tree under an object for one action, sorted by Sequence Order. A
		// template-type parent gets root links for this action plus all Question links, filtered
		// by category for the configure type. A Question parent gets its Question-relationship
		// children. Any other object gives an empty list.
		try {
			QuestionUtil.ensureNotEmpty(strObjectId, "Object id is null");
			QuestionUtil.ensureNotEmpty(action,"strAction");
			String strPrefix = "enoQuestionnaire.Component." + action + ".";

			StringBuilder strWhereClause = new StringBuilder();

			StringBuilder strSelectClause = new StringBuilder();
			String strComponentSelectConnectedObject = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
			String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strRelRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			// Every configuration entry adds its type to the pattern, but only the last entry's
			// ParentTemplateType is kept.
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);
			String strChildType = "";
			StringBuilder strType = new StringBuilder(64);

			// Builds "T1,T2," from the configured types; the trailing comma is removed below.
			for (Map map : strInputList) {
				strType.append(PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "Type")));
				strType.append(",");
				strChildType = PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "ParentTemplateType"));
				
			}

			// With no configuration entries the builder is empty, and deleting its last character
			// throws.
			strType.deleteCharAt(strType.length() - 1);
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,	"type_Question");

			String strPolicyObject = PropertyUtil.getSchemaProperty(context,	"policy_Question");
			String strAttr_QuestionCategory = PropertyUtil.getSchemaProperty(context,	"attribute_QuestionCategory");
			
		    String strActive       = PropertyUtil.getSchemaProperty(context, "policy", strPolicyObject, "state_Active");
			MapList listQuestionObject = new MapList();
			DomainObject objDomParent = DomainObject.newInstance(context, strObjectId);
			List<String> slSelect = new StringList();
			slSelect.add("type.kindof[" + strChildType + "]");
			slSelect.add("type.kindof[" + strTypeQuestion + "]");
			// Reads both kind-of checks in one call to decide between the template branch and the
			// Question branch.
			Map obj = objDomParent.getInfo(context, (StringList) slSelect);
			
			// Relationship filter: (name[connection]=="<root rel>" && <responsible
			// type>==<action>) || name[connection]==<question rel>. Root links must belong to this
			// action; question-to-question links are all kept.
			if ("true".equalsIgnoreCase((String)obj.get("type.kindof[" + strChildType + "]"))){
				strWhereClause.append("(").append(DomainObject.SELECT_NAME + "[connection]").append("==\"").append(strRelRootQuestionnaire).append("\" && ");
				strWhereClause.append(DomainRelationship.getAttributeSelect(strComponentSelectConnectedObject)).append("==").append(action);
				strWhereClause.append(") ||").append(DomainObject.SELECT_NAME + "[connection]").append("==").append(strRelQuestion);		
				// "ConfigureConditionalQuestionnaire" keeps only Conditional questions and
				// "ConfigureQuestionnaire" keeps only the others; non-question rows pass either
				// way. Any other value adds no object filter.
				if(strConfigureType.equals("ConfigureConditionalQuestionnaire"))
				{
					strSelectClause.append("(").append(DomainConstants.SELECT_TYPE).append("==\"").append(strTypeQuestion).append("\" && ");
					strSelectClause.append(DomainObject.getAttributeSelect(strAttr_QuestionCategory)).append("==\"").append( "Conditional").append("\"").append( ") ||").append(DomainConstants.SELECT_TYPE).append("!=").append(strTypeQuestion);
				} else if(strConfigureType.equals("ConfigureQuestionnaire")) {
					strSelectClause.append("(").append(DomainConstants.SELECT_TYPE).append("==\"").append(strTypeQuestion).append("\" && ");
					strSelectClause.append(DomainObject.getAttributeSelect(strAttr_QuestionCategory)).append("!=\"").append( "Conditional").append("\"").append( ") ||").append(DomainConstants.SELECT_TYPE).append("!=").append(strTypeQuestion);
				}

				// "All" maps to 0, which expands every level. Any other value is parsed as a
				// short, so a blank or non-numeric level throws.
				Short sreccurseLvel =  UIUtil.isNotNullAndNotEmpty(strLevel) && "All".equals(strLevel) == true ? (short)0 : Short.valueOf(strLevel);
				List<Map> listQuestions = getQuestionForParentObject(context,
						strObjectId,
						strTypeQuestion + "," + strType,
						strSelectClause.toString(),
						strWhereClause.toString(),
						sreccurseLvel);

				// Marks every row from a template parent as not editable.
				for (Map map : listQuestions) {
					map.put("edit", "false"); 
					listQuestionObject.add(map);
				}
			}	else if("true".equalsIgnoreCase((String)obj.get("type.kindof["+strTypeQuestion+"]"))) {
				// The Question branch also honours "All" and numeric levels, but applies no
				// category filter.
				Short sreccurseLvel =  UIUtil.isNotNullAndNotEmpty(strLevel) && "All".equals(strLevel) == true ? (short)0 : Short.valueOf(strLevel);
				listQuestionObject =  (MapList) getQuestionRelatedObjects(context, strObjectId, strTypeQuestion + "," + strType, sreccurseLvel, null, null);
			}
			String strSequenceOrder = DomainRelationship.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder"));
			
			// The sort both drops rows nested under non-question items and orders siblings by
			// Sequence Order.
			listQuestionObject = (MapList) sortMapListOnSequenceOrder(context, listQuestionObject);

			return listQuestionObject;
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	@Override
	public MapList getConfigureQuestion(Context context, String strObjectId, String action) throws Exception {
		// Defaults the configure type to "ConfigureQuestionnaire".
		return getConfigureQuestion(context, strObjectId, action, "ConfigureQuestionnaire");
	}
	@Override
	public MapList getConfigureQuestion(Context context, String strObjectId, String action, String strConfigureType) throws Exception {
		// Lists the questions a respondent object should answer for an action. If the object is of
		// a configured TemplateParentType, it may climb to the template through the configured
		// connectors. It then lists that template's questions linked by this action's root links.
		// A Question object gets its direct children instead.
		try {
			QuestionUtil.ensureNotEmpty(strObjectId, "Object id is null");
			QuestionUtil.ensureNotEmpty(action, "Action is null");
			String strPrefix = "enoQuestionnaire.Component." + action + ".";

			StringBuilder strWhereClause = new StringBuilder();

			StringBuilder strSelectClause = new StringBuilder();
			String strComponentSelectConnectedObject = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);
			StringBuilder strType = new StringBuilder(64);

			List<String> arrImpacts = new StringList();

			String strConnectedParent = "";
			List<String> arrImpactsConnection = new StringList();

			// Only the last configuration entry's ParentTemplateType, TemplateParentType list and
			// connector list are kept.
			for (Map map : strInputList) {
				strType.append(PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "Type")));
				strType.append(",");
				strConnectedParent = PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "ParentTemplateType"));
				arrImpacts = FrameworkUtil.split((String) map.get(strPrefix + "TemplateParentType"), ":");
				arrImpactsConnection = FrameworkUtil.split((String) map.get(strPrefix + "TemplateParentTypeConnector"), ":");

			}
			// The TemplateParentType names are colon-separated symbolic names, resolved here into
			// type names.
			List<String> connectedParents = new StringList();
			for( String strImp: arrImpacts)
				connectedParents.add(PropertyUtil.getSchemaProperty(context,strImp));

			strType.deleteCharAt(strType.length() - 1);
			String strTypeQuestion 					= PropertyUtil.getSchemaProperty(context,"type_Question");
			String strPolicyQuestion 				= PropertyUtil.getSchemaProperty(context,"policy_Question");
			String strQuestionActiveState 			= PropertyUtil.getSchemaProperty(context,"policy", strPolicyQuestion, "state_Active");
			String strAttr_QuestionCategory         = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			MapList listQuestionObject = new MapList();
			DomainObject objDomParent = DomainObject.newInstance(context, strObjectId);
			List<String> slSelect = new StringList();
			boolean quesAsParent= false;
			// One kind-of select per template parent type, plus one for Question, all read in a
			// single getInfo call.
			if( connectedParents.size() !=0) {
				for (String strType1 : connectedParents)
					slSelect.add("type.kindof[" + strType1 + "]");
			}
			slSelect.add("type.kindof[" + strTypeQuestion + "]");
			Map obj = objDomParent.getInfo(context, (StringList) slSelect);
			// Sets quesAsParent when any non-Question kind-of check returns "true", that is, when
			// the object is of a template parent type.
			Iterator<?> slSelectItr = obj.keySet().iterator();
			while (slSelectItr.hasNext()) {
				    String str = (String) slSelectItr.next();
				    String strValue = (String) obj.get(str);
				    if (!str.equals("type.kindof["+strTypeQuestion+"]"))
				    	if(strValue.equalsIgnoreCase("true"))
				    		quesAsParent = true;
			}

			// Objects of a template parent type take the template route below, and Question
			// objects the else branch.
			if( quesAsParent){

				// Without configured connectors, the object itself is expanded and no state or
				// category filter is added.
				if(arrImpactsConnection.size() != 0) {					
					// Replaces the starting object with the template found by walking the
					// connector chain.
					String conntectedToTemplate = getTemplateForConnectedObject(context,strObjectId,action);
					strObjectId = conntectedToTemplate;
					// Only Active questions are listed. "ConfigureConditionalQuestionnaire" then
					// keeps Conditional ones, and any other configure type keeps the rest.
					strWhereClause.append(DomainConstants.SELECT_CURRENT).append("==").append(strQuestionActiveState);
					if(strConfigureType.equals("ConfigureConditionalQuestionnaire"))
					{
						strWhereClause.append("&&");
						strWhereClause.append(DomainObject.getAttributeSelect(strAttr_QuestionCategory)).append("==\"").append( "Conditional").append("\"");
					} else {
						strWhereClause.append("&&");
						strWhereClause.append(DomainObject.getAttributeSelect(strAttr_QuestionCategory)).append("!=\"").append( "Conditional").append("\"");
					
					}
					
				}
				// The relationship filter keeps only links whose Responsible Question Type equals
				// the action; Question links have no such value set by this code.
				strSelectClause.append(DomainRelationship.getAttributeSelect(strComponentSelectConnectedObject)).append("==").append(action);

				// Expands every level with the object filter built above, and each row is marked
				// as not editable.
				List<Map> listQuestions = getQuestionForParentObject(context,
						strObjectId,
						strTypeQuestion,
						strWhereClause.toString(),
						strSelectClause.toString(),
						(short)0);
				for (Map map : listQuestions) {
					map.put("edit", "false");
					listQuestionObject.add(map);
				}
			}

			else if("true".equalsIgnoreCase((String)obj.get("type.kindof["+strTypeQuestion+"]")))
			{
				// A Question parent lists one level of Question-relationship children of Question
				// or configured types.
				listQuestionObject =  (MapList) getQuestionRelatedObjects(context, strObjectId, strTypeQuestion + "," + strType, (short) 1, null, null);
			}

			return listQuestionObject;

		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}

	}


	/**
	 * Walks from an object to its template by following the configured connectors. The walk starts
	 * with the last configured step and moves back toward the first. When a step finds nothing the
	 * walk stays at the current object, so the result is the deepest object reached, or the start
	 * object itself.
	 */
	private String getTemplateForConnectedObject(Context context, String strParentObjectId, String action) throws Exception {
		try{
			QuestionUtil.ensureNotEmpty(strParentObjectId, "Object id is null");
			QuestionUtil.ensureNotEmpty(action, "Action is null");

			String strConnectedObject = strParentObjectId;

			String strPrefix = "enoQuestionnaire.Component." + action + ".";
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);	

			List<String> arrImpacts = new StringList();
			List<String> arrImpactsConnection = new StringList();
			List<String> arrImpactsTemp = new StringList();
			List<String> arrImpactsConnect = new StringList();
			List<String> arrConnectionNames = new StringList();

			// Only the last configuration entry's three colon-separated lists are kept; they must
			// have equal lengths for get(r) to succeed.
			for (Map map : strInputList) {
				arrImpactsTemp = FrameworkUtil.split((String) map.get(strPrefix + "TemplateParentType"), ":");
				arrImpactsConnection = FrameworkUtil.split((String) map.get(strPrefix + "TemplateParentTypeConnector"), ":");
				arrImpactsConnect = FrameworkUtil.split((String) map.get(strPrefix + "ParentChildTypeConnectorIsFrom"), ":");
			}

			for( String strImp: arrImpactsTemp)
				arrImpacts.add(PropertyUtil.getSchemaProperty(context,strImp));

			for( String strConnect: arrImpactsConnection)
				arrConnectionNames.add(PropertyUtil.getSchemaProperty(context,strConnect));

			// The type list only sets the number of steps; the types themselves are not checked
			// against the objects reached.
			for(int r=arrImpacts.size()-1; r>=0;r--){
				String strObjectType = arrImpacts.get(r);
				String strConnectionName =  arrConnectionNames.get(r);

				Map objTemp = null;
				List<String> slSelect = new StringList();
				String strValue = "";

				// "true" steps to the object on the from end of an incoming link, and anything
				// else steps to the object on the to end of an outgoing link. With connectors [r1,
				// r2] and flags [true, false], the walk takes from[r2].to.id first, then
				// to[r1].from.id.
				if( arrImpactsConnect.get(r).equals("true"))
					strValue = "to[" + strConnectionName + "].from.id";
				else
					strValue = "from[" + strConnectionName + "].to.id";

				slSelect.add(strValue);

				// When several objects match, the result is whatever getInfo returns for this key;
				// only a non-empty string advances the walk.
				objTemp = QuestionUtil.getInfo(context, strConnectedObject, slSelect);
				String strTempObject = (String) objTemp.get(strValue);

				if( UIUtil.isNotNullAndNotEmpty(strTempObject))
					strConnectedObject = strTempObject;
			}
			return strConnectedObject ;

		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	@Override
	public List<Map> getItemsRelatedToTemplates(Context context, String strParentObjectId, String action) throws Exception {
		// Collects the distinct ids of items of configured types that hang below any question in
		// the parent's full question tree. Each item is returned once, in a map holding only "id".
		try{
			QuestionUtil.ensureNotEmpty(strParentObjectId, "Object id is null");
			QuestionUtil.ensureNotEmpty(action, "Action is null");
			String strPrefix = "enoQuestionnaire.Component." + action + ".";
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);
			StringBuilder strWhereClause = new StringBuilder();
			List<String> typeList = new StringList();

			// The relationship filter becomes to.type=='T1' ||to.type=='T2'
			// ||to.type=='<Question>', so only links ending at configured types or questions are
			// followed.
			for (Map map : strInputList) {
				String strTypeTemp = PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "Type"));
				strWhereClause.append("to.type=='").append(strTypeTemp).append("' ||");

				typeList.add(strTypeTemp);
			}

			String sAttrResponse                     = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");			
			String strRelSelectQuestion	  			 = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strTypeQuestion               	 = PropertyUtil.getSchemaProperty(context,"type_Question");
			strWhereClause.append("to.type=='").append(strTypeQuestion).append("'");		
			// The filter is passed as the relationship clause, and the expansion covers every
			// level.
			List<Map> listTemplateQuestionObject = getQuestionForParentObject(context, strParentObjectId, strTypeQuestion, null, strWhereClause.toString(), (short)0);

			List<Map> listQuestionRelatedItems = new MapList();		

			List<String> slRelatedItemIdList = new StringList();
			// For each question, its own outgoing Question-link targets are checked, so items
			// found twice in the tree are added once.
			for (Map map : listTemplateQuestionObject) {	
				Map<String, String> mapRelatedItem = new HashMap<>();
				Object relatedItemList = map.get("from[" + strRelSelectQuestion + "].to.id");
				Object relatedItemTypeList = map.get("from[" + strRelSelectQuestion + "].to.type");
				// A single link gives String values. Several links give lists, with ids and types
				// lined up by index.
				if (null != relatedItemList && relatedItemList instanceof String) {
					String strRelatedItemId = (String) relatedItemList;
					if (!slRelatedItemIdList.contains(strRelatedItemId)) {	
						if (typeList.contains(relatedItemTypeList)) {
							slRelatedItemIdList.add(strRelatedItemId);
							mapRelatedItem.put("id", strRelatedItemId);
							listQuestionRelatedItems.add(mapRelatedItem);
						}
					}
				} else if(null != relatedItemList && relatedItemList instanceof List) {
					// These casts assume the library returns StringList for several links.
					StringList slRelatedObjectId = (StringList) relatedItemList;
					StringList slRelatedItemType = (StringList) relatedItemTypeList;
					for(int i=0;i<slRelatedObjectId.size();i++) {
						if (!slRelatedItemIdList.contains((String) slRelatedObjectId.get(i))) {
							if (typeList.contains((String)slRelatedItemType.get(i))) {
								Map<String, Object> mapItem = new HashMap<>();
								slRelatedItemIdList.add((String) slRelatedObjectId.get(i));
								mapItem.put("id", slRelatedObjectId.get(i));
								listQuestionRelatedItems.add(mapItem);
							}
						}
					}
				}		
			}				
			return listQuestionRelatedItems;	
			
		} catch (FrameworkException e) {
			// A FrameworkException is replaced by an Exception without message or cause.
			throw new Exception();
		}	
	}

	@Override
	public Map<String, String> checkQuestionResponseGiven(Context context, String strParentId, StringList slQuesId) throws Exception {

		// For each question, reports "true" when strParentId holds an answer link on any of the
		// question's incoming Root or Question connections, and "false" otherwise. The result is
		// keyed by question id.
		try	{
			QuestionUtil.ensureNotEmpty(strParentId, "strParentId");
			QuestionUtil.ensureNotEmpty(slQuesId, "slQuesId");

			Map<String, String> mapQuesResponseGiven = new HashMap<>();

			String[] objArray = new String[slQuesId.size()];
			slQuesId.copyInto(objArray);

			String strRelationRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strRelationQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strRelationRelatedItem = PropertyUtil.getSchemaProperty(context,"relationship_RelatedItemQuestionnaire");

			StringBuilder strFromQuestionSelect = new StringBuilder(64);
			StringBuilder strFromRootSelect = new StringBuilder(64);

			// Reads the objects on the from end of Related Item Questionnaire links that point at
			// the question's incoming root and Question connections, giving the respondents.
			strFromRootSelect.append("to[").append(strRelationRootQuestionnaire).append("].tomid[")
			.append(strRelationRelatedItem).append("].from.id");
			strFromQuestionSelect.append("to[").append(strRelationQuestion).append("].tomid[")
			.append(strRelationRelatedItem).append("].from.id");

			List<String> slSelect = new StringList();

			slSelect.add(strFromQuestionSelect.toString());
			slSelect.add(DomainConstants.SELECT_ID);				
			slSelect.add(strFromRootSelect.toString());

			// One batch query covers all question ids; their order need not match the input list.
			BusinessObjectWithSelectList objBusinessSelectList = BusinessObject.getSelectBusinessObjectData(context,objArray,(StringList)slSelect);

			BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objBusinessSelectList);

			while(objItr.next())
			{	
				BusinessObjectWithSelect objSelect = objItr.obj();
				String strId = objSelect.getSelectData(DomainConstants.SELECT_ID);

				StringList strRootList   = (StringList)(objSelect.getSelectDataList(strFromRootSelect.toString()));

				StringList strQuestionList   = (StringList)(objSelect.getSelectDataList(strFromQuestionSelect.toString()));

				// Either list containing the parent id counts as answered. A question with no
				// answer links at all gets "false".
				if( (null != strRootList && strRootList.contains(strParentId)) 
						|| ( null != strQuestionList && strQuestionList.contains(strParentId) ))
					mapQuesResponseGiven.put(strId, "true");	
				else
					mapQuesResponseGiven.put(strId, "false");	

			}
			return mapQuesResponseGiven;

		}catch (MatrixException e) {
			throw new Exception(e.getLocalizedMessage());
		} 
	}
	
	@Override
	public String saveQuestionResponse(Context context, String strRelatedObjectId, String strQuestionId, String strRelId, String strResponse) throws Exception {
		
		// Records a respondent's answer to one question connection and returns the new answer
		// link's id.
		try {
			QuestionUtil.ensureNotEmpty(strRelatedObjectId, "Related Object Id is null");
			QuestionUtil.ensureNotEmpty(strQuestionId, "Question Id is null");
			QuestionUtil.ensureNotEmpty(strRelId, "Relationship Id is null");

			// Snapshot of the current answers, taken before the disconnect below, so the history
			// entry can show the earlier response.
			Map<String, ?> mapConfigureConnectedQus = getConfigureConnectedQuestions(context, strRelatedObjectId);
			// Removes the earlier answer links for this question and for every descendant
			// question, so a changed response clears answers further down the tree.
			disconnectPreviousConfigureQuestion(context, strRelatedObjectId,strQuestionId);
			String strRelationRelatedItem = PropertyUtil.getSchemaProperty(context,"relationship_RelatedItemQuestionnaire");
			String strQuesAttr       = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
            // The placeholders $1 to $7 pass the ids as separate arguments. The command adds a
            // link from the related object to the connection strRelId and prints the new link's id
            // with "|" as separator.
            String strNewRelId    = QuestionUtil.mqlCommand(context, "add connection $1 $2 $3 $4 $5 select $6 dump $7",
                    true, strRelationRelatedItem, "from", strRelatedObjectId, "torel", strRelId, "id", "|");
			
			/*adding history */
			if ("true".equalsIgnoreCase(EnoviaResourceBundle.getProperty(context,
	                "enoQuestionnaire.Component.Approval.QuestionResponse.History"))) {
				// History is written only when the configured flag is "true". The earlier response
				// comes from the snapshot taken before the old links were removed.
				Map<String, ?> mapTemp =  (Map<String, ?>) mapConfigureConnectedQus.get(strQuestionId);
				String strNameKey = (String) DomainObject.newInstance(context, strQuestionId).getInfo(context, "name");
				String strDescription = (String) DomainObject.newInstance(context, strQuestionId).getInfo(context, "description");
				String strQsnName = "";
				// A question answered before with a non-empty response uses the two-response
				// message. One answered before with an empty response leaves the comment empty.
				if(null != mapTemp) {
					Object objLatestResponse = mapTemp.get("Response");
					if( null != objLatestResponse && UIUtil.isNotNullAndNotEmpty(objLatestResponse.toString()))
						strQsnName = MessageUtil.getMessage(context, null, "enoQuestionnaire.History.ResponseSave1", new String[] {"Response",strNameKey+"-"+strDescription, strResponse,objLatestResponse.toString()}, null, 
						        context.getLocale(), "enoQuestionnaireStringResource");
				}else {
					// A question with no active answer before this call uses the single-response
					// message.
					strQsnName = MessageUtil.getMessage(context, null, "enoQuestionnaire.History.ResponseSave2", new String[] {"Response",strNameKey+"-"+strDescription, strResponse}, null, 
	                        context.getLocale(), "enoQuestionnaireStringResource");
				}
				// The history entry goes on the related object, with the localized "response
				// changed" event name.
				setCustomHistory(context, strRelatedObjectId, EnoviaResourceBundle.getProperty(context, "enoQuestionnaireStringResource", context.getLocale(), "enoQuestionnaire.History.EventResponseChanged"), strQsnName);
			}
			
			// A blank response leaves the new link without a Question Response value; the link
			// itself still exists.
			if(UIUtil.isNotNullAndNotEmpty(strResponse)) {
			DomainRelationship domRel = new DomainRelationship(strNewRelId);			
				domRel.setAttributeValue(context, strQuesAttr,strResponse);
			}
			return strNewRelId;

		}catch (MatrixException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	//Disconnect question after getting new response for Enovia
	private void disconnectPreviousConfigureQuestion(Context context, String strRelatedObjectId, String strQuestionId) throws Exception {
		// Removes, in one disconnect call, the answer links of the question and of every
		// descendant question that the object has answered. Unanswered descendants add nothing.
		try{
			
			QuestionUtil.ensureNotEmpty(strRelatedObjectId, "Object Id is null");
			QuestionUtil.ensureNotEmpty(strRelatedObjectId, "Question Object Id is null"); 
			
			// Answers keyed by question id; the "id[connection]" of each entry is the answer link
			// to remove.
			Map<String, ?> mapConfigureConnectedQus = getConfigureConnectedQuestions(context, strRelatedObjectId);
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");
			List<String> conQustionsList = new StringList();
			List<String> conQustionsRelList = new StringList();
			conQustionsList.addAll(mapConfigureConnectedQus.keySet());
			
			// Level 0 lists every descendant question reached through Question links.
			List<Map> listTemplateQuestionObject = getQuestionRelatedObjects(context, strQuestionId, strTypeQuestion, (short) 0, null, null);
			
			
			// For example, with Q and child C answered and grandchild G unanswered, the answer
			// links of C and Q are collected and G's is not.
			for (Map map : listTemplateQuestionObject) {
				String strConQuesId = (String) map.get(DomainConstants.SELECT_ID);
				if( conQustionsList.contains(strConQuesId)) {
					Map<?, ?> mapTemp = (Map<?, ?>) mapConfigureConnectedQus.get(strConQuesId);
					conQustionsRelList.add((String) mapTemp.get("id[connection]"));
				}
			}
			if( conQustionsList.contains(strQuestionId))  {
				Map<?, ?> mapTemp = (Map<?, ?>) mapConfigureConnectedQus.get(strQuestionId);
				conQustionsRelList.add((String) mapTemp.get("id[connection]"));
			}
			
			 String[] componentList = new String[conQustionsRelList.size()];
			 conQustionsRelList.toArray(componentList);
			 // Skipped when nothing was answered, so no disconnect call runs with an empty array.
			 if(conQustionsRelList.size() > 0)
				 DomainRelationship.disconnect(context, componentList);
		}catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		
	}

	@Override
	public Map<String, Map<String, String>> getConfigureConnectedQuestions(Context context, String strRelatedObjectId) throws Exception {
		// Reads the object's answers: each outgoing Related Item Questionnaire link points at a
		// question connection. Answers are kept only where the question at that connection's far
		// end is in the Active state. Each is mapped by question id to the answer link's response,
		// link id and submit flag, plus the question's name, description, category, comment, type
		// and connection Sequence Order.
		try {

			QuestionUtil.ensureNotEmpty(strRelatedObjectId, "Object Id is null");
			// Connection Related question details from Enovia

			String strEnoviaConnectedQuestion   = PropertyUtil.getSchemaProperty(context,"relationship_RelatedItemQuestionnaire");
			String attr_QuestionResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
			String strQuestionConnection = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strSequenceNumber     = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			String attr_comment = PropertyUtil.getSchemaProperty(context,"attribute_Comment");

            // The Active state name is resolved against the policy whose name is held in
            // strQuestionConnection.
            String ksquitorConnActive = PropertyUtil.getSchemaProperty(context, "policy", strQuestionConnection, "state_Active");

			List<String> slSelect  = new StringList();
			Map<String, Map<String, String>> mapConfigureConnectedQus = new HashMap<>();

			// torel follows the answer link to the question connection, and to reaches the
			// question on that connection's far end.
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.id");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.type");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.id");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.current");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.name");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.description");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.attribute[" + attr_QuestionCategory + "]");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.to.attribute[" + attr_comment + "]");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].torel.attribute[" + strSequenceNumber + "]");

			// These selects describe the answer link itself: its id, Question Submit and Question
			// Response.
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].id");
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].attribute[Question Submit]");			
			slSelect.add("from[" + strEnoviaConnectedQuestion + "].attribute[" + attr_QuestionResponse + "]");

			// Only one object is queried, so the loop below runs at most once.
			String[] objListtemp = {strRelatedObjectId};
			BusinessObjectWithSelectList objBusinessSelectList = BusinessObject.getSelectBusinessObjectData(context,
					objListtemp,
					(StringList)slSelect);

			BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objBusinessSelectList);

			while(objItr.next())
			{	
				BusinessObjectWithSelect objSelect = objItr.obj();
				StringList slQuestionId = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.id");
				StringList slQuestionName = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.name");
				StringList sltypeName = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.type");
				StringList slQResponse = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].attribute["+attr_QuestionResponse+"]");
				StringList slConnectionId = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].id");
				StringList slseqequenceNumber = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.attribute[" + strSequenceNumber + "]");
				StringList slQuestionDescription = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.description");
				StringList slQuestionCategory = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.attribute[" + attr_QuestionCategory + "]");
				StringList slQuestionComment = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.attribute[" + attr_comment + "]");
				StringList slQuestionCurrent  = (StringList) objSelect	.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].torel.to.current");
				StringList slQuestionSubmit = (StringList)objSelect.getSelectDataList("from[" + strEnoviaConnectedQuestion + "].attribute[Question Submit]");

				// All the lists are index-aligned over the object's answer links; k picks one
				// answer.
				if( null != slQuestionId)
				for(int k=0;k< slQuestionId.size();k++)
				{
					Map<String, String> mapQusResponse = new HashMap<>();

					// Answers to questions not in the Active state are left out of the map
					// entirely.
					if( slQuestionCurrent.get(k).equals(ksquitorConnActive) )  {
						mapQusResponse.put("Response", slQResponse.get(k).toString());
						mapQusResponse.put("id[connection]", slConnectionId.get(k).toString());
						mapQusResponse.put(DomainConstants.SELECT_NAME, slQuestionName.get(k).toString());
						mapQusResponse.put(DomainConstants.SELECT_DESCRIPTION, slQuestionDescription.get(k).toString());
						mapQusResponse.put(DomainRelationship.getAttributeSelect(strSequenceNumber), slseqequenceNumber.get(k));

						mapQusResponse.put(DomainObject.getAttributeSelect(attr_QuestionCategory), slQuestionCategory.get(k).toString());
						mapQusResponse.put(DomainObject.getAttributeSelect(attr_comment), slQuestionComment.get(k).toString());
						mapQusResponse.put("Question Submit", slQuestionSubmit.get(k));
						mapQusResponse.put(DomainConstants.SELECT_TYPE, sltypeName.get(k));
						mapQusResponse.put("Parent", objListtemp[0]);
						// Two answers to the same question keep whichever comes later in the list.
						mapConfigureConnectedQus.put(slQuestionId.get(k).toString(), mapQusResponse);
					}
				}
			}
			return mapConfigureConnectedQus;
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	@Override
	public MapList expandForParentObject(Context context, String strParentId, String action, boolean expandLevel) throws Exception {

		// Builds the answered question tree of a respondent object for one action, reading its
		// answers once and passing them to expandQuestionLevel.
		try {
			QuestionUtil.ensureNotEmpty(strParentId, "Object Id is null");
			QuestionUtil.ensureNotEmpty(action, "Action is null");

			MapList listQuestionTree = new MapList();
			Map<String, Map<String, String>> listConfiguredQuestion = getConfigureConnectedQuestions(context, strParentId);
			listQuestionTree = expandQuestionLevel(context, listConfiguredQuestion, action, expandLevel);
			return listQuestionTree;

		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	private MapList expandQuestionLevel(Context context, Map<String, Map<String, String>> listConfiguredQuestion,
			String action, boolean expandLevel) throws Exception {
		// Turns each answered top question whose root link belongs to the action into a level "1"
		// row. Its answered descendants follow it, as found by findRecursiveQuestions. With
		// expandLevel true, rows are also added for unanswered children that the current response
		// would reveal.
		try{
			String strRelationRootQuestionnaire = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strRelationQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strOperatorAttribute = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
			String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			String attr_comment = PropertyUtil.getSchemaProperty(context,"attribute_Comment");
			MapList listQuestionTree = new MapList();

			List<String> slSelect = new StringList();
			StringBuilder strConnectedROOTSelect = new StringBuilder(64);
			
			StringBuilder strOperator = new StringBuilder(64);
			String strQuestionName = DomainConstants.SELECT_NAME;
			String strQuestionId = DomainConstants.SELECT_ID;
			// Selects the answered questions' own root-link data: parent id, Responsible Question
			// Type, link ids and their outgoing Question targets.
			strConnectedROOTSelect.append("to[").append(strRelationRootQuestionnaire).append("].from.id");
			
			strOperator.append("to[").append(strRelationRootQuestionnaire).append("].attribute[").append(strOperatorAttribute).append("].value");
			slSelect.add(strConnectedROOTSelect.toString());
			slSelect.add(strOperator.toString());
			slSelect.add("from[" + strRelationQuestion + "].to.name");
			slSelect.add("from[" + strRelationQuestion + "].to.type");
			slSelect.add("to[" + strRelationQuestion + "].id");
			slSelect.add("to[" + strRelationRootQuestionnaire + "].id");
			slSelect.add(DomainConstants.SELECT_ID);
			slSelect.add(DomainConstants.SELECT_NAME);
			
			// Queries only the answered questions; their order here is the batch result order.
			BusinessObjectWithSelectList objBusinessSelectList = BusinessObject.getSelectBusinessObjectData(context,
					listConfiguredQuestion.keySet().toArray(new String[listConfiguredQuestion.size()]), (StringList) slSelect);
			BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(objBusinessSelectList);

			while(objItr.next())
			{
				BusinessObjectWithSelect objSelect = objItr.obj();
				StringList slOperatorValue = (StringList) objSelect.getSelectDataList(strOperator.toString());
				String strTempQuestionId = objSelect.getSelectData(strQuestionId);
				String strTempQuestionName = objSelect.getSelectData(strQuestionName);
				// Uses the root-link id when there is one, otherwise the incoming Question-link
				// id, as the row's connection.
				String strQuestionParentID = objSelect.getSelectData("to[" + strRelationRootQuestionnaire + "].id");
				if (UIUtil.isNullOrEmpty(strQuestionParentID))
					strQuestionParentID = objSelect.getSelectData("to[" + strRelationQuestion + "].id");
				MapList mapQuestionTree = new MapList();
				MapList mapQuestionTree_inner = new MapList();
				Map<String, Object> mapTemp = new HashMap<>();
				// Only questions whose first root-link Responsible Question Type equals the action
				// start a branch. Answered child questions without a root link appear only through
				// their parent.
				if( slOperatorValue != null && slOperatorValue.size()>0 && slOperatorValue.get(0).equals(action)) {
					mapTemp.put("level", "1");
					mapTemp.put(DomainConstants.SELECT_ID, strTempQuestionId);
					mapTemp.put(DomainConstants.SELECT_NAME, strTempQuestionName);
					Map<?, ?> mapObjectInfo = listConfiguredQuestion.get(strTempQuestionId);
					String strResponse = (String) mapObjectInfo.get("Response");
					String strDescription = (String) mapObjectInfo.get("description");
					String strQuesCategory = (String) mapObjectInfo.get(DomainObject.getAttributeSelect(attr_QuestionCategory));
					String strComment           = (String) mapObjectInfo.get(DomainObject.getAttributeSelect(attr_comment));
					String strSeqNumber           = (String) mapObjectInfo.get(DomainRelationship.getAttributeSelect(sSequenceNumber));
					String strQuesSubmitted       = (String) mapObjectInfo.get("Question Submit");
					String marked       = (String) mapObjectInfo.get(DomainConstants.SELECT_TYPE);
					
					mapTemp.put("QuestionResponse", strResponse);
					// The connection placed here is the question's structural link, not the answer
					// link stored under the same key in the answer map.
					mapTemp.put("id[connection]", strQuestionParentID);
					mapTemp.put(DomainConstants.SELECT_DESCRIPTION, strDescription);
					mapTemp.put(DomainRelationship.getAttributeSelect(sSequenceNumber), strSeqNumber);
					mapTemp.put(DomainObject.getAttributeSelect(attr_QuestionCategory), strQuesCategory);
					mapTemp.put(DomainRelationship.getAttributeSelect(attr_comment), strComment);
					mapTemp.put("Question Submit", strQuesSubmitted);
					mapTemp.put(DomainConstants.SELECT_TYPE, marked);

					mapQuestionTree.add(mapTemp);
					// Children start at level "2". The recursive call fills the fresh list it is
					// given and returns it, so each branch stays together after its root row.
					mapQuestionTree.addAll(findRecursiveQuestions(context, listConfiguredQuestion, strTempQuestionId, strResponse, "2", mapQuestionTree_inner, expandLevel));
					listQuestionTree.addAll(mapQuestionTree);
				}
			}

			return listQuestionTree;
		}catch(MatrixException e) {
			throw new Exception (e.getLocalizedMessage());
		}
	}

	private MapList findRecursiveQuestions(Context context, Map<String, Map<String, String>> listConfiguredQuestion,
			String strQuestionId, String strQuestionResponse, String level,
			MapList mapQuestionTree, boolean expandLevel) throws Exception {

		// Lists the direct Question children of strQuestionId in Sequence Order and appends rows
		// to mapQuestionTree. An answered child is added with its answer and then searched in
		// turn; recursion goes on only when the child has question children of its own. An
		// unanswered child whose link response equals the parent's response becomes a placeholder
		// row with an empty response.
		try{
			String strQuestionTypeName = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelationQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			String strQuesResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
			String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			String attr_comment = PropertyUtil.getSchemaProperty(context,"attribute_Comment");
			// One level only; deeper levels come from the recursive call.
			MapList listQuestion = (MapList) getQuestionRelatedObjects(context, strQuestionId, strQuestionTypeName, (short) 1, null, null);
			Map<?, ?> mapObjectInfo;
			int iLevel = Integer.parseInt(level);
			List<Map> unselectOption = new MapList();

			// Sorting here orders siblings so the rows come out in Sequence Order.
			listQuestion = (MapList) sortMapListOnSequenceOrder(context, listQuestion);

			for (Object object : listQuestion) {
				Map map = (Map) object;
				String type = (String) map.get(DomainConstants.SELECT_TYPE);
				String strID = (String) map.get(DomainConstants.SELECT_ID);
				String strQuestionName = (String) map.get(DomainConstants.SELECT_NAME);
				String strDescription = (String) map.get(DomainConstants.SELECT_DESCRIPTION);
				String strSequenceNumber = (String) map.get(DomainRelationship.getAttributeSelect(sSequenceNumber));
				String strResponse = (String) map.get(DomainRelationship.getAttributeSelect(strQuesResponse));
				String strQuesCategory = (String) map.get(DomainObject.getAttributeSelect(attr_QuestionCategory));
				String strComment           = (String) map.get(DomainRelationship.getAttributeSelect(attr_comment));
				String strID_Connection = (String) map.get(DomainObject.SELECT_ID+"[connection]");
				
				// The child's own outgoing Question targets decide whether recursion is worth a
				// call; non-question targets are ignored.
				Object connectedQuestions = map.get("from[" + strRelationQuestion + "].to.id");
				Object connectedQuestionsType = map.get("from[" + strRelationQuestion + "].to.type");

				StringList slobjInnerList = new StringList();
				// One target gives String values; several give lists with ids and types at
				// matching indexes.
				if (null != connectedQuestions && connectedQuestions instanceof String) {
					String strConQues = (String) connectedQuestions;
					if (((String)connectedQuestionsType).equals(strQuestionTypeName))
						slobjInnerList.add(strConQues);
				} else if(null != connectedQuestions && connectedQuestions instanceof StringList) {
					StringList slObjectId = (StringList) connectedQuestions;
					StringList slObjectType = (StringList) connectedQuestionsType;
					for(int i=0;i<slObjectType.size();i++) {
						if( ((String)slObjectType.get(i)).equals(strQuestionTypeName)) {
							slobjInnerList.add((String)slObjectId.get(i));
						}
					}
				}

				// An answered child is shown whatever its link response, so answers given under an
				// earlier branch still appear.
				if (listConfiguredQuestion.containsKey(strID)) {
					Map<String, Object> objTemp = new HashMap<>();
					objTemp.put("level", String.valueOf(iLevel));
					objTemp.put(DomainConstants.SELECT_ID, strID);
					objTemp.put(DomainConstants.SELECT_NAME, strQuestionName);
					objTemp.put(DomainObject.SELECT_ID+"[connection]", strID_Connection);
					mapObjectInfo = listConfiguredQuestion.get(strID);
					strResponse = (String) mapObjectInfo.get("Response");
					strDescription = (String) mapObjectInfo.get("description");
					strSequenceNumber           = (String) mapObjectInfo.get(DomainRelationship.getAttributeSelect(sSequenceNumber));
					String strQuesSubmitted       = (String) mapObjectInfo.get("Question Submit");
				
					String marked       = (String) mapObjectInfo.get(DomainConstants.SELECT_TYPE);

					objTemp.put("QuestionResponse", strResponse);
					objTemp.put(DomainConstants.SELECT_DESCRIPTION, strDescription);
					objTemp.put(DomainRelationship.getAttributeSelect(sSequenceNumber), strSequenceNumber);
					objTemp.put(DomainObject.getAttributeSelect(attr_QuestionCategory), strQuesCategory);
					objTemp.put(DomainRelationship.getAttributeSelect(attr_comment), strComment);
					objTemp.put("Question Submit", strQuesSubmitted);
					objTemp.put(DomainConstants.SELECT_TYPE, marked);
					mapQuestionTree.add(objTemp);
					// The recursive call appends into the same mapQuestionTree, so each answered
					// child's subtree follows it directly.
					if (slobjInnerList != null && slobjInnerList.size() > 0) {
						findRecursiveQuestions(context, listConfiguredQuestion, strID, strResponse,
								String.valueOf(iLevel + 1), mapQuestionTree, expandLevel);
					}
				} else if (strResponse.equals(strQuestionResponse)) {
					// For example, with the parent answered "Yes", an unanswered child linked with
					// "Yes" becomes a placeholder and one linked with "No" is dropped. The
					// comparison is case-sensitive.
					Map<String, Object> objTemp = new HashMap<>();
					objTemp.put("level", String.valueOf(iLevel));
					objTemp.put(DomainConstants.SELECT_ID, strID);
					objTemp.put(DomainObject.SELECT_ID+"[connection]", strID_Connection);
					objTemp.put("QuestionResponse", "");
					objTemp.put(DomainConstants.SELECT_DESCRIPTION, strDescription);
					objTemp.put(DomainRelationship.getAttributeSelect(sSequenceNumber), strSequenceNumber);
					objTemp.put(DomainObject.getAttributeSelect(attr_QuestionCategory), strQuesCategory);
					objTemp.put(DomainRelationship.getAttributeSelect(attr_comment), strComment);
					objTemp.put(DomainConstants.SELECT_TYPE, type);
					unselectOption.add(objTemp);
					
				}

			}
			// Placeholders go after all answered rows of this level, and only when expandLevel is
			// true.
			if (expandLevel)
				mapQuestionTree.addAll(unselectOption);
			return mapQuestionTree;

		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}

	}

	@Override
	public void resetConfigureQuestionResponse(Context context, String strObjectId, StringList sListQuesId) throws Exception {
		// Removes the respondent's answers to the listed questions and to all their descendant
		// questions in a single disconnect call.
		try {
			QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");
			QuestionUtil.ensureNotEmpty(sListQuesId, "sListQuesId");
			String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");
			Map<String, Map<String, String>> mapConfigureConnectedQus = getConfigureConnectedQuestions(context, strObjectId);
			// Question id to the connection holding its response
			Map<String, String> mapQuestionConnection = new HashMap<>();
			// Maps each answered question id to its answer link id, for lookup by question below.
			for (String strQuesId : mapConfigureConnectedQus.keySet()) {
				mapQuestionConnection.put(strQuesId, mapConfigureConnectedQus.get(strQuesId).get("id[connection]"));
			}
			List<String> slDisconnectList = new StringList();
			for (Iterator<?> itr = sListQuesId.iterator(); itr.hasNext();) {
				String strQuesId = (String) itr.next();
				// Level 0 lists every descendant question of the listed one.
				List<Map> listChildQuestions = getQuestionRelatedObjects(context, strQuesId, strTypeQuestion, (short) 0, null,
						null);
				String strConnectionId = mapQuestionConnection.get(strQuesId);
				// Each answer link is added once, even when questions in the list share
				// descendants.
				if (!UIUtil.isNullOrEmpty(strConnectionId) && !slDisconnectList.contains(strConnectionId)) {
					slDisconnectList.add(strConnectionId);
				}
				for (Map map : listChildQuestions) {
					String strChildConnectionId = mapQuestionConnection.get((String) map.get(DomainConstants.SELECT_ID));
					if (!slDisconnectList.contains(strChildConnectionId) && !UIUtil.isNullOrEmpty(strChildConnectionId)) {
						slDisconnectList.add(strChildConnectionId);
					}
				}
			}
			// The disconnect is skipped when nothing was collected or the list holds a null entry.
			if (slDisconnectList != null && slDisconnectList.size() > 0 && !slDisconnectList.contains(null)) {
				String[] componentList = new String[slDisconnectList.size()];
				slDisconnectList.toArray(componentList);
				DomainRelationship.disconnect(context, componentList);
			}
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	@Override
	public void createAndCopyQuestions(Context context,
			java.util.List<String> listParents, java.util.Map<String, String> responseMap, String action)
			throws Exception {

		// Copies whole question trees under new parents. For each parent and each source question
		// in responseMap, it makes a top copy carrying that map value as its response and copies
		// the source's descendant questions. It builds a list of single-entry maps from old id to
		// {parentOID, newObjectId, Response}, and connectQuestionToParents then turns each old
		// parent id into its copy.
		try {
			String strRelationQuestion 		= PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strTypeQuestion 			= PropertyUtil.getSchemaProperty(context,"type_Question");
			String strQuestionResponse 		= PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
			String strAttr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			String strAttrCOD        		= PropertyUtil.getSchemaProperty(context,"attribute_Comment");
			MapList listQuestionToCopy 		= new MapList();
			String strThestriZerorder 		= "";
			
			// Gives "T1,T2," for the configured types; the type pattern becomes
			// "<Question>,T1,T2," with the trailing comma kept.
			String topTypeString = getQuestionConnectedTypesForQuestion(context, action);
			StringBuffer newQuestionType = new StringBuffer().append(strTypeQuestion).append(",").append(topTypeString);
			
			// Each parent gets a full, separate copy of every source tree.
			for (String strParentID : listParents) {
				for (Iterator<?> connIter = responseMap.keySet().iterator(); connIter.hasNext();) {
					List<Map> listRelatedQuestionToCopy = new MapList();
					String strIDToCopy = (String) connIter.next();	
					Map<String, Object> mapInfo = new HashMap<>();

					DomainObject objLibraryPQR = DomainObject.newInstance(context, strIDToCopy);
					String strQuestionCategory 	= objLibraryPQR.getAttributeValue(context, strAttr_QuestionCategory);
					String strCOD 	= objLibraryPQR.getAttributeValue(context, strAttrCOD);
					
					String strObjectId_QUESTION = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
					// Expands every level of the source's outgoing Question links, returning
					// questions and configured related items with their old parent ids.
					listQuestionToCopy = getRelatedObjects(context, objLibraryPQR, strRelationQuestion,	newQuestionType.toString(), "", "");
					// The list is reordered in place, so the return value is not needed.
					sortMapListOnSequenceOrder(context, listQuestionToCopy);
	
					// The top copy's parentOID is the new parent, which the self-mapping added at
					// the end resolves to itself.
					mapInfo.put("parentOID", strParentID);
					mapInfo.put("newObjectId", strObjectId_QUESTION);
					mapInfo.put("Response", responseMap.get(strIDToCopy));
					DomainObject objQuestion = DomainObject.newInstance(context, strObjectId_QUESTION);
					objQuestion.setDescription(context, objLibraryPQR.getDescription(context));
					Map<String, Object> mapInitial = new HashMap<>();
					mapInitial.put(strIDToCopy, mapInfo);
					listRelatedQuestionToCopy.add(mapInitial);
	
					DomainObject objPQr = DomainObject.newInstance(context, strObjectId_QUESTION);
					objPQr.setDescription(context, objLibraryPQR.getDescription(context));
					objPQr.setAttributeValue(context, strAttr_QuestionCategory, strQuestionCategory);
					objPQr.setAttributeValue(context, PropertyUtil.getSchemaProperty(context,"attribute_Comment"), strCOD);
	
					// Each tree row becomes an entry keyed by its old id, so later rows can find
					// their parent's copy by that key.
					for (Object object : listQuestionToCopy) {
						Map mapIndividual = (Map) object;
	
						String strObjectId       = (String) mapIndividual.get(DomainObject.SELECT_ID);
						String strObjectName     = (String) mapIndividual.get(DomainConstants.SELECT_DESCRIPTION);
						// from.id[connection] is the old parent's id. connectQuestionToParents
						// searches the whole list for it, so row order does not matter.
						String strParent         = (String) mapIndividual.get("from.id[connection]");
	
						strObjectId_QUESTION     = "";
						strThestriZerorder       = "";
						DomainObject objDomObj = DomainObject.newInstance(context, strObjectId);
						// Related items are not copied: newObjectId is the item's own id, so the
						// copy is linked to the existing item.
						if( !objDomObj.isKindOf(context, strTypeQuestion)) {
							strObjectId_QUESTION = strObjectId;
							strThestriZerorder   = (String) mapIndividual.get(DomainRelationship.getAttributeSelect(strQuestionResponse));
						}
						else {
							// Each descendant question gets a new auto-named copy with its
							// category, comment and description.
							strObjectId_QUESTION = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
							strThestriZerorder   = (String) mapIndividual.get(DomainRelationship.getAttributeSelect(strQuestionResponse));
							strQuestionCategory 	= (String) mapIndividual.get(DomainObject.getAttributeSelect(strAttr_QuestionCategory));
							strCOD 					= (String) mapIndividual.get(DomainObject.getAttributeSelect(strAttrCOD));
							objQuestion = DomainObject.newInstance(context, strObjectId_QUESTION);
							objQuestion.setAttributeValue(context, strAttr_QuestionCategory, strQuestionCategory);
							objQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context,"attribute_Comment"), strCOD);
							objQuestion.setDescription(context, strObjectName);
						}

						// The response is the old link's Question Response, so each copied link
						// selects the same branch as the original.
						mapInfo = new HashMap<>();
						mapInfo.put("parentOID", strParent);
						mapInfo.put("newObjectId", strObjectId_QUESTION);
						mapInfo.put("Response", strThestriZerorder);
						
						Map<String, Object> mapChild = new HashMap<>();
						mapChild.put(strObjectId, mapInfo);
						listRelatedQuestionToCopy.add(mapChild);
					}
					// Maps the new parent to itself. This lets the top copy's parentOID resolve,
					// and the key check in connectQuestionToParents keeps the entry from being
					// connected.
					Map<String, Object> mapParentInfo = new HashMap<>();
					mapParentInfo.put("parentOID", strParentID);
					mapParentInfo.put("newObjectId", strParentID);
					Map<String, Object> mapParent = new HashMap<>();
					mapParent.put(strParentID, mapParentInfo);
					listRelatedQuestionToCopy.add(mapParent);
	
					// Called once per source and parent; no transaction is opened, so earlier
					// copies stay if a later one fails.
					connectQuestionToParents(context, strParentID, listRelatedQuestionToCopy, action, "ConfigureQuestionnaire");
				}
			}
		} catch (FrameworkException e) {
			throw new FrameworkException(e);
		} catch (MatrixException e) {
			throw new MatrixException(e);
		}
	}
	
	/**
	 * Joins the resolved Type of every configuration entry for the action, leaving a trailing
	 * comma, or returns "" with no entries.
	 */
	private String getQuestionConnectedTypesForQuestion(Context context, String action) throws FrameworkException {
		try {
			StringBuffer typeBuffer = new StringBuffer();
			String strPrefixs = "enoQuestionnaire.Component." + action + ".";
			List<Map> strInput = QuestionUtil.getQuestionnaireProperty(context, action);

			for (Map map : strInput) {
				typeBuffer.append(PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefixs + "Type"))).append(",");
			}
			// A FrameworkException is rethrown as a new one without message.
			return typeBuffer.toString();
		}catch (FrameworkException e) {
			throw new FrameworkException();
		}
		
	}

	private void connectQuestionToParents(Context context, String strParentID, List<Map> listRelatedQuestionToCopy,
			String action, String strConfigureType) throws Exception {
		// For each entry except the parent's own, finds the entry keyed by its old parent id and
		// links that entry's new object above this entry's new object. A non-question parent gets
		// a Root link with the action and the next Sequence Order. A question parent gets a
		// Question link with the copied response, plus the next Sequence Order only when the child
		// is a Question.
		try {
			String strRelQuestion           = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strTypeQuestion          = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelRootQuestionnaire  = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strAttributeSelectConnectedQuestionType =  PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
			String strQuestionResponse = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
			String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			String strComponentSelectParentConnectionFrom = strAttributeSelectConnectedQuestionType;
			String strComponentSelectParentConnectionRelationship="";

			Map<String, Object> mapString = new HashMap<>();
			// Each list element is a one-entry map, so the first key is the old object id.
			for (Object object : listRelatedQuestionToCopy) {
				mapString = (Map) object;
				String strObjectKey = mapString.keySet().iterator().next();
				// The target parent's own entry has nothing above it to connect to.
				if (strObjectKey.equals(strParentID)) {
					continue;
				}
				Map<?, ?> mapObj = (Map<?, ?>) mapString.get(strObjectKey);
				String strConnectedObjectParentID  = (String) mapObj.get("parentOID");
				String strConnectedObjectNewId     = (String) mapObj.get("newObjectId");
				String strConnectedObjectResponse  = (String) mapObj.get("Response");

				// Searches every entry for the one whose key is this entry's old parent; an entry
				// whose parent is missing from the list is never connected.
				for(Object object1 : listRelatedQuestionToCopy)
				{
					mapString = (Map) object1;
					String strQuestionKey = mapString.keySet().iterator().next();
					if(!strQuestionKey.equals(strConnectedObjectParentID))
						continue;
					
					Map<?, ?> mapQuestionID = (Map<?, ?>) mapString.get(strConnectedObjectParentID);
					String strQuestionParentID    = (String) mapQuestionID.get("newObjectId");				
					DomainObject strQuestion = DomainObject.newInstance(context, strQuestionParentID);
					DomainObject strConnectedObjectNew = DomainObject.newInstance(context, strConnectedObjectNewId);
					// "false" means the new parent is not a Question, so the link is a root link
					// for the action.
					String questionAsParent = strQuestion.getInfo(context, "type.kindof["+strTypeQuestion+"]");
					if( "false".equalsIgnoreCase(questionAsParent)){ 
						
							strComponentSelectParentConnectionRelationship = strRelRootQuestionnaire;
							strComponentSelectParentConnectionFrom = strAttributeSelectConnectedQuestionType;
							
							//for first level set the sequence order from the object.
							int currentSequenceOrder = getCurrentSequenceOrder(context, strQuestion, action, strConfigureType)+1;
							// The next Sequence Order is read before this connect, as the highest
							// value among the parent's existing children plus one.
							DomainRelationship domainRel = DomainRelationship.connect(context, strQuestion,
									new RelationshipType(strComponentSelectParentConnectionRelationship),strConnectedObjectNew);
							
							domainRel.setAttributeValue(context, strComponentSelectParentConnectionFrom, action);
							domainRel.setAttributeValue(context, sSequenceNumber, String.valueOf(currentSequenceOrder));
						
					}else {
						
							strComponentSelectParentConnectionRelationship = strRelQuestion;
							strComponentSelectParentConnectionFrom = strQuestionResponse;
							// Read before the connect. One is added only when the child is a
							// Question, so related items get no Sequence Order here.
							int currentSequenceOrder = getCurrentSequenceOrder(context, strQuestion, action, strConfigureType);
							
							DomainRelationship domainRel = DomainRelationship.connect(context, strQuestion,
									new RelationshipType(strComponentSelectParentConnectionRelationship), strConnectedObjectNew);
							
							// The copied response is stored so the child still belongs to the same
							// branch under its copied parent.
							domainRel.setAttributeValue(context, strComponentSelectParentConnectionFrom, strConnectedObjectResponse);
							if( strConnectedObjectNew.isKindOf(context, strTypeQuestion))
								domainRel.setAttributeValue(context, sSequenceNumber, String.valueOf(currentSequenceOrder+1));
						
					}
				}
			}
		} catch (FrameworkException e) {
			throw new FrameworkException(e.getLocalizedMessage());
		}
	}
	
	
	
	/**
	 * Expands domObj outward along strRel through every level, matching strType. It returns id,
	 * name, description, category and comment for each object, and link id, response, Sequence
	 * Order, parent id and Responsible Question Type for each link.
	 */
	private MapList getRelatedObjects(Context context, DomainObject domObj, String strRel, String strType, String strRelWhere, String strObjectWhere) throws FrameworkException {
		
		String strQuesResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
		String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
		String strAttributeSelectConnectedQuestionType =  PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
		String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
		String attr_CommentOnDesign = PropertyUtil.getSchemaProperty(context,"attribute_Comment");
		
		List<String> relSelectables = new StringList();
		relSelectables.add("id[connection]");
		relSelectables.add(DomainRelationship.getAttributeSelect(strQuesResponse));
		relSelectables.add(DomainRelationship.getAttributeSelect(sSequenceNumber));
		relSelectables.add("from.id[connection]");
		relSelectables.add(DomainRelationship.getAttributeSelect(strAttributeSelectConnectedQuestionType));

		List<String> objectSelect = new StringList();
		objectSelect.add(DomainConstants.SELECT_ID);
		objectSelect.add(DomainConstants.SELECT_NAME);		
		objectSelect.add(DomainConstants.SELECT_DESCRIPTION);	
		objectSelect.add(DomainObject.getAttributeSelect(attr_QuestionCategory));
		objectSelect.add(DomainObject.getAttributeSelect(attr_CommentOnDesign));
		MapList objReturnList = new MapList();
		
		try {
			// The last two strings take the object and relationship where positions of
			// getRelatedObjects, in that order.
			objReturnList = domObj.getRelatedObjects(context, strRel, strType, (StringList) objectSelect, (StringList) relSelectables, false, true, (short) 0, strRelWhere, strObjectWhere, 0);
		} catch (FrameworkException e) {
			throw new FrameworkException(e);
		}
		return objReturnList;
	}

	/**
	 * A non-static inner class, so each instance is tied to an outer QuestionServiceImpl;
	 * createQuestion creates them through this. It carries one table row's question data into and
	 * out of the create methods.
	 */
	public class Question {
		/**
		 * Holds the row's level and parent id on input, and the created ids on output.
		 */
		private TableRowId rowId;
		private String strQuestionDescription;
		private String strName;
		private String strQuesResponse;
		private String strQuestionComments;
		private String strQuestionCategory;
		/**
		 * Range type and values are set only by the seven-argument constructor that
		 * createQuestionForEForm uses.
		 */
		private String strQuestionResponseRangeType;
		private String strQuestionResponseRangeValues;


		/**
		 * Builds on the four-argument form, then adds comments and category; the two range fields
		 * stay null.
		 */
		public Question(TableRowId strRowId, String strQuestionDescription, String strQuestion, String strResponse, String strQuestionComments, String strQuestionCategory) {

			this(strRowId, strQuestionDescription, strQuestion, strResponse);
			this.strQuestionComments = strQuestionComments;
			this.strQuestionCategory = strQuestionCategory;

		}

		/**
		 * Used for e-form rows: sets comments, category and both range fields but leaves the
		 * response null.
		 */
		public Question(TableRowId strRowId, String strQuestionDescription, String strQuestion, String strQuestionComments,
		                String strQuestionCategory, String strQuestionResponseRangeType, String strQuestionResponseRangeValues) {

			this.rowId = strRowId;
			this.strQuestionDescription = strQuestionDescription;
			this.strName = strQuestion;
			this.strQuestionComments = strQuestionComments;
			this.strQuestionCategory = strQuestionCategory;
			this.strQuestionResponseRangeType = strQuestionResponseRangeType;
			this.strQuestionResponseRangeValues = strQuestionResponseRangeValues;

		}

		/**
		 * strQuestion becomes strName, which the create methods use as the object name,
		 * auto-generating one when it is blank.
		 */
		public Question(TableRowId strRowId, String strQuestionDescription, String strQuestion, String strResponse) {
			this.rowId = strRowId;
			this.strQuestionDescription = strQuestionDescription;
			this.strName = strQuestion;
			this.strQuesResponse = strResponse;
		}

		public TableRowId getRowId() {
			return rowId;
		}

		public String getStrQuestionDescription() {
			return strQuestionDescription;
		}

		public String getStrName() {
			return strName;
		}

		public String getStrQuesResponse() {
			return strQuesResponse;
		}

		public String getStrQuesComments() {
			return strQuestionComments;
		}

		public String getStrQuesCategory() {
			return strQuestionCategory;
		}

		public String getStrQuesResponseRangeType() {
			return strQuestionResponseRangeType;
		}

		public String getStrQuesResponseRangeValues() {
			return strQuestionResponseRangeValues;
		}

	}

	@Override
	public void moveUp(Context context, DomainObject objDomain, DomainObject objDomainRoot, String action, String strConfigureType) throws Exception {
		// Moves a question one place earlier among the direct children of objDomainRoot. It swaps
		// the Sequence Order values on the question's link and on the link of the entry before it.
		// For example, order 2 with a neighbour at 1 becomes 1, and the neighbour becomes 2.
		try {
			String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			MapList listQuestionToCopy = new MapList();
			
			// With an action, siblings come from getQuestion at level "1" with the configure type;
			// without one, they are direct Question-relationship children.
			if(UIUtil.isNotNullAndNotEmpty(action)) {
				listQuestionToCopy = getQuestion(context, objDomainRoot.getObjectId(context), action, "1", strConfigureType);
			} else {
				listQuestionToCopy = (MapList) getQuestionRelatedObjects(context, objDomainRoot.getObjectId(context), "Question", (short) 1, "", "");
			}
			// Finds the moved question's row by case-insensitive id match; a question not among
			// the siblings gives null and the next line throws.
			Map<?, ?> mapObjectInformation = getMapKeyValue(listQuestionToCopy, "id", objDomain.getObjectId(context));
			String strRel = (String) mapObjectInformation.get("id[connection]");
			String strSeq = (String) mapObjectInformation.get(DomainRelationship.getAttributeSelect(sSequenceNumber));
			// For the first item (order "1") the neighbour is null, so the following get throws
			// and the move is rethrown as an exception.
			Map<?, ?> strSequenceInformation = getPrevQuestionBasedOnSequenceNumber(context, listQuestionToCopy, mapObjectInformation);
			String strPrevRel = (String) strSequenceInformation.get("id[connection]");
			// The two attribute writes are not wrapped in a transaction.
			DomainRelationship.setAttributeValue(context, strRel, sSequenceNumber, (String) strSequenceInformation.get(DomainRelationship.getAttributeSelect(sSequenceNumber)));
			DomainRelationship.setAttributeValue(context, strPrevRel, sSequenceNumber, strSeq);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns the first map whose value for key equals value, ignoring case, or null when none
	 * does.
	 */
	private Map<?, ?> getMapKeyValue(List<?> mapList, String key, String value) {
		for (Object object : mapList) {
			Map<?, ?> map = (Map<?, ?>) object;
			if (value.equalsIgnoreCase((String)map.get(key))) {
				return map;
			}
		}
		return null;
	}

	/**
	 * Sorts the list in place by numeric Sequence Order and returns the entry just before the one
	 * whose order equals mapInfo's. It returns null when mapInfo's order is "1" or no entry
	 * matches.
	 */
	private Map<?, ?> getPrevQuestionBasedOnSequenceNumber(Context context, List<Map<?, ?>> mapList, Map<?, ?> mapInfo) throws Exception {
		final String attributeSelect = DomainRelationship.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder"));
		// A missing or non-numeric order makes the comparator's parseInt throw, and the sort fails
		// with it.
		Collections.sort(mapList,new Comparator<Map<?, ?>>(){
	        @Override
	        public int compare(Map<?, ?> o1, Map<?, ?> o2){
	        	String a = (String)o1.get(attributeSelect);
	        	System.out.println(a);
	            return Integer.valueOf(Integer.parseInt((String)o1.get(attributeSelect))).compareTo(Integer.valueOf(Integer.parseInt((String)o2.get(attributeSelect))));
	        }
	    });	
		String strSequenceNumber = (String) mapInfo.get(attributeSelect);
		// The value "1" is treated as the first position and has no predecessor.
		if("1".equalsIgnoreCase(strSequenceNumber)){
			return null;
		}
		for (int i=0;i<mapList.size();i++) {
			Map<?, ?> map = (Map<?, ?>) mapList.get(i);
			if (strSequenceNumber.equalsIgnoreCase((String)map.get(attributeSelect))) {
				// A match at index 0 with a value other than "1" makes get(-1) throw; duplicated
				// values match the first occurrence.
				return (Map<?, ?>) mapList.get(i-1);
			}
		}
		return null;
	}

	@Override
	public void moveDown(Context context, DomainObject objDomain, DomainObject objDomainRoot, String action, String strConfigureType) throws Exception {
		// Moves a question one place later, swapping its Sequence Order with the next sibling's.
		// The last sibling has no next entry, so the lookup throws and the error is rethrown.
		try {
			String sSequenceNumber = PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder");
			MapList listQuestionToCopy = new MapList();
			
			if(UIUtil.isNotNullAndNotEmpty(action)) {
				listQuestionToCopy = getQuestion(context, objDomainRoot.getObjectId(context), action, "1", strConfigureType);
			} else {
				listQuestionToCopy = (MapList) getQuestionRelatedObjects(context, objDomainRoot.getObjectId(context), "Question", (short) 1, "", "");
			}
			Map<?, ?> mapObjectInformation = getMapKeyValue(listQuestionToCopy, "id", objDomain.getObjectId(context));
			String strRel = (String) mapObjectInformation.get("id[connection]");
			String strSeq = (String) mapObjectInformation.get(DomainRelationship.getAttributeSelect(sSequenceNumber));
			// Unlike moveUp, the neighbour comes from the tree-aware sort rather than a flat sort
			// by order.
			Map<?, ?> strSequenceInformation = getNextQuestionBasedOnSequenceNumber(context, listQuestionToCopy, mapObjectInformation);
			String strNextRel = (String) strSequenceInformation.get("id[connection]");
			// The two attribute writes are not wrapped in a transaction.
			DomainRelationship.setAttributeValue(context, strRel, sSequenceNumber, (String) strSequenceInformation.get(DomainRelationship.getAttributeSelect(sSequenceNumber)));
			DomainRelationship.setAttributeValue(context, strNextRel, sSequenceNumber, strSeq);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Sorts with sortMapListOnSequenceOrder and returns the entry after the one whose order equals
	 * mapInfo's, or null when none matches.
	 */
	private Map<?, ?> getNextQuestionBasedOnSequenceNumber(Context context, List<Map<?, ?>> mapList, Map<?, ?> mapInfo) {
		final String attributeSelect = DomainRelationship.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder"));
		String strSequenceNumber = (String) mapInfo.get(attributeSelect);
		mapList = sortMapListOnSequenceOrder(context, mapList);
		for (int i=0;i<mapList.size();i++) {
			Map<?, ?> map = (Map<?, ?>) mapList.get(i);
			if (strSequenceNumber.equalsIgnoreCase((String)map.get(attributeSelect))) {
				// A match at the last index makes get(i+1) throw IndexOutOfBoundsException.
				return (Map<?, ?>) mapList.get(i+1);
			}
		}
		return null;
	}

	@Override
	public List<Map<?, ?>> sortMapListOnSequenceOrder(Context context, List<Map<?, ?>> mapList) {
		boolean startExtraction = false;
		int compareLevel = 0;
		int currentQuesLevel = 0;
		MapList extractMapList = new MapList();
		// Entries below a non-question item are removed before sorting
		for (Map<?, ?> map : mapList) {
			// Rows come in expansion order, where a deeper level right after a row means a child
			// of that row.
			currentQuesLevel = Integer.parseInt(map.get("level").toString());
			// A row whose type is not exactly "Question" starts a removal zone at its level, while
			// no zone is active or when it has the same level as the zone.
			if (!map.get(DomainConstants.SELECT_TYPE).equals("Question") && (!startExtraction || compareLevel == currentQuesLevel)) {
				compareLevel = currentQuesLevel;
				startExtraction = true;
				continue;
			}
			// Inside a zone, rows deeper than the non-question row are queued for removal. For
			// levels [1 Q, 2 item, 3 Q, 2 Q], the level-3 row is removed and the second level-2
			// question ends the zone.
			if (startExtraction && currentQuesLevel > compareLevel) {
				extractMapList.add(map);
				continue;
			}
			// Any other row closes the zone without being removed.
			startExtraction = false;
		}
		// removeAll compares maps by content, so rows identical to a removed one are dropped too.
		mapList.removeAll(extractMapList);
		// Starting at index 0, doSort handles the top level and recurses into each nested group.
		doSort(context, mapList, 0);
		return mapList;
	}

	/**
	 * Recursively orders one sibling group, starting at start. The index of each Question row at
	 * this level is recorded in counter. When the next question row is deeper, the child group is
	 * sorted first and scanning resumes after it. When a shallower row or the list end is reached,
	 * the recorded siblings are bubble-sorted. Returns the index just before the next unprocessed
	 * row.
	 */
	private int doSort(Context context, List<Map<?, ?>> mapList, int start) {
		// Holds the list indexes of this group's sibling rows, in the order met.
		ArrayList<Integer> counter = new ArrayList<>();
		int i = 0;
		int k = 0;
		// Non-question rows are skipped while looking for the current and next question rows.
		for (i=start;i<mapList.size();i++) {
			Map<?, ?> mapObjectInformation = (Map<?, ?>) mapList.get(i);
			while (!mapObjectInformation.get(DomainConstants.SELECT_TYPE).equals("Question")) {
				if (i >= mapList.size() - 1) {
					break;
				}
				i++;
				mapObjectInformation = (Map<?, ?>) mapList.get(i);
			}
			int oneLevel = Integer.parseInt((String) mapObjectInformation.get("level"));
			int secondLevel = 0;

			// k finds the next question row, whose level decides whether a child group starts or
			// this group ends.
			k = i + 1;
			if (k <= mapList.size() - 1) {
				mapObjectInformation = (Map<?, ?>) mapList.get(k);
				while (!mapObjectInformation.get(DomainConstants.SELECT_TYPE).equals("Question")) {
					if (k >= mapList.size() - 1) {
						break;
					}
					k++;
					mapObjectInformation = (Map<?, ?>) mapList.get(k);
				}
				secondLevel = Integer.parseInt((String) mapObjectInformation.get("level"));
			} else {
				// At the last row, the next level is taken as one less, which closes the group.
				secondLevel = oneLevel - 1;
			}

			// For levels [1,2,2,1], indexes 1 and 2 form the inner group, sorted first, and then 0
			// and 3 form the outer group.
			counter.add(Integer.valueOf(i));
			// A deeper next row means a child group. The recursive call returns its last index so
			// this loop continues after that subtree.
			if (oneLevel < secondLevel) {
				int temp = i;
				// When the child group reaches the end of the list, this group is sorted at once
				// and the index returned.
				i = doSort(context, mapList, i + 1);
				if (i >= mapList.size() - 1) {
					doSortMapList(mapList, counter);
					return i;
				}
				// After the child group, the levels of the group head and of the next question row
				// are compared again.
				k = i + 1;
				mapObjectInformation = (Map<?, ?>) mapList.get(temp);
				Map<?, ?> mapForNext = (Map<?, ?>) mapList.get(k);
				while (!mapForNext.get(DomainConstants.SELECT_TYPE).equals("Question")) {
					if (k >= mapList.size() - 1) {
						break;
					}
					k++;
					mapForNext = (Map<?, ?>) mapList.get(k);
				}
				oneLevel = Integer.parseInt((String) mapObjectInformation.get("level"));
				secondLevel = Integer.parseInt((String) mapForNext.get("level"));
			}
			// A shallower next row ends this group: its siblings are sorted and the loop stops.
			if (oneLevel > secondLevel) {
				doSortMapList(mapList, counter);
				break;
			}
		}
		// k - 1 is the last row belonging to this group, where the caller resumes.
		return  k - 1;
	}

	/**
	 * Bubble-sorts the sibling rows named by counter by their numeric order under the literal key
	 * "attribute[Sequence Order].value". Each swap moves whole subtrees through swapMapInMapList.
	 */
	private void doSortMapList(List<Map<?, ?>> mapList, ArrayList<Integer> counter) {
		Map<?, ?> mapObjectInformation1;
		int temp;
		int counterCount = counter.size();
		int j;
		// The outer loop runs counterCount - 1 passes, the usual bubble-sort bound.
		for (int i = 0; i < counterCount - 1; i++) {
			mapObjectInformation1 = (Map<?, ?>) mapList.get((int) counter.get(i));
			for (int i1 = 0; i1 < counterCount - i - 1; i1++) {
				// Both values must be present and numeric, or parseInt throws.
				j = Integer.parseInt((String) ((Map<?, ?>) mapList.get((int) counter.get(i1))).get("attribute[Sequence Order].value"));
				temp = Integer.parseInt((String) ((Map<?, ?>) mapList.get((int) counter.get(i1 + 1))).get("attribute[Sequence Order].value"));
				// Adjacent siblings out of order are swapped; for orders [3, 1], the rows move to
				// give [1, 3].
				if (j > temp) {
					swapMapInMapList(mapList, i1, i1 + 1, counter);
					// swapMapInMapList writes the new start positions into these two counter
					// slots. Exchanging them afterwards keeps counter in ascending position order
					// for the next comparison.
					temp = (int) counter.get(i1);
					counter.set(i1, counter.get(i1+1));
					counter.set(i1+1, temp);
				}
			}
		}
	}

	/**
	 * Swaps two subtrees in the list: the rows at counter[index1] and counter[index2], each with
	 * the deeper rows that follow it. It rebuilds the list in place and writes new start positions
	 * into counter. It assumes the first position is earlier than the second and that a row
	 * follows it.
	 */
	private void swapMapInMapList(List<Map<?, ?>> mapList, int index1, int index2, ArrayList<Integer> counter) {
		List<Map<?, ?>> finalMapList = new MapList();
		List<Map<?, ?>> element1 = new MapList();
		List<Map<?, ?>> element2 = new MapList();
		int i = index1;
		int k = index2;
		// pos1 and pos2 are the list positions of the two sibling head rows.
		int pos1 = (int) counter.get(index1);
		int pos2 = (int) counter.get(index2);
		Map<?, ?> mapObjectInformation = (Map<?, ?>) mapList.get(pos1);
		Map<?, ?> mapInfo = (Map<?, ?>) mapList.get(pos1+1);
		int k1 = pos1+1;
		int oneLevel = Integer.parseInt((String) mapObjectInformation.get("level"));
		int secondLevel = Integer.parseInt((String) mapInfo.get("level"));
		
		// The first block is the head row plus the following rows deeper than it.
		element1.add(mapObjectInformation);
		if (oneLevel < secondLevel) {
			while (oneLevel < secondLevel) {
				element1.add(mapInfo);
				k1++;
				mapInfo = (Map<?, ?>) mapList.get(k1);
				secondLevel = Integer.parseInt((String) mapInfo.get("level"));
			}
		}
		
		// The second block is built the same way, stopping at the end of the list.
		Map<?, ?> mapObjectInformation1 = (Map<?, ?>) mapList.get(pos2);
		oneLevel = Integer.parseInt((String) mapObjectInformation1.get("level"));
		int k2 = k1;
		secondLevel = 0;
		// When the second head is the last row, its next level is taken as equal, so its block
		// holds only the head.
		if (pos2 < mapList.size() - 1) {
			mapInfo = (Map<?, ?>) mapList.get(pos2+1);
			k2 = pos2+1;
			secondLevel = Integer.parseInt((String) mapInfo.get("level"));
		} else {
			secondLevel = oneLevel;
		}
		
		// For [A(1), a1(2), B(1)], the first block is [A, a1] and the second [B], and the result
		// is [B, A, a1].
		element2.add(mapObjectInformation1);
		if (oneLevel < secondLevel) {
			while (oneLevel < secondLevel) {
				element2.add(mapInfo);
				if ((k2) >= mapList.size() - 1) {
					break;
				}
				k2++;
				mapInfo = (Map<?, ?>) mapList.get(k2);
				secondLevel = Integer.parseInt((String) mapInfo.get("level"));
			}
		}
		// The rebuilt list is: rows before pos1, the second block, rows between the first block
		// and pos2, the first block, then the rest.
		int l = 0;
		while (l < pos1) {
			finalMapList.add(mapList.get(l++));
		}
		finalMapList.addAll(element2);
		// The second block now starts at position l; this is stored in counter slot index2.
		counter.set(k, l);
		l = l + element1.size();
		while (l < pos2) {
			finalMapList.add(mapList.get(l++));
		}
		// The first block now starts at the current size of the rebuilt list; this is stored in
		// counter slot index1.
		counter.set(i, finalMapList.size());
		finalMapList.addAll(element1);
		l = l + element2.size();
		while (l < mapList.size()) {
			finalMapList.add(mapList.get(l++));
		}
		// Clear and addAll keep the caller's list object, so references held by callers see the
		// new order.
		mapList.clear();
		mapList.addAll(finalMapList);
	}

	@Override
	public Map getParentTempateForQuestion(Context context, String strQuestionId, String action) throws Exception {
		// Walks up from a question through incoming Root and Question links across all levels. It
		// returns the first ancestor whose type equals the last configuration entry's
		// ParentTemplateType exactly, or an empty map when there is none.
		try {
			String strTypeQuestion            = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelRootQuestionnaire    = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strRelQuestion             = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strQuestionParentTypeName = "";
			
			List<String> slconnectionSelectables = new StringList();
			slconnectionSelectables.add(DomainConstants.SELECT_ID + "[connection]");
			slconnectionSelectables.add("name[connection]");

			List<String> slobjectSelectables = new StringList();
			slobjectSelectables.add(DomainConstants.SELECT_ID);
			slobjectSelectables.add(DomainConstants.SELECT_TYPE);
			slobjectSelectables.add(DomainConstants.SELECT_NAME);
			slobjectSelectables.add(DomainConstants.SELECT_REVISION);
			slobjectSelectables.add(DomainConstants.SELECT_CURRENT);

			// Every entry is read, but only the last entry's ParentTemplateType is kept.
			List<Map> strInput = QuestionUtil.getQuestionnaireProperty(context, action);
			String strPrefix = "enoQuestionnaire.Component." + action + ".";
			for (Map map : strInput) {
				strQuestionParentTypeName = PropertyUtil.getSchemaProperty(context,(String) map.get(strPrefix + "ParentTemplateType"));
			}
			DomainObject objDomParent = DomainObject.newInstance(context, strQuestionId);
			// getTo true and getFrom false follow links in which the question is on the to end,
			// which moves toward its parents.
			MapList mapList = objDomParent.getRelatedObjects(context,
					   strRelRootQuestionnaire
				     + ","
				     + strRelQuestion,
				     strQuestionParentTypeName + "," + strTypeQuestion,
				     (StringList) slobjectSelectables,
				     (StringList) slconnectionSelectables,
					true,
					false,
					(short)0,
					"",
					"", 0);

			// The match is on exact type name, so subtypes of the template type are not returned.
			for (Map map : (List<Map>) mapList) {
				if( ((String) map.get(DomainConstants.SELECT_TYPE)).equals(strQuestionParentTypeName))
					return map;
			}

		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		return new HashMap();
	}

    @Override
    public void copyChangeTemplate(Context context, String strQuestionId) throws Exception{
        // Clones a template with its question tree. The clone is named with a localized "copy of"
        // prefix, and a number is appended when the name is taken. Its questions are copied with
        // empty responses, the clone is placed under the same Change Templates parent, and it is
        // set to the source's state.
        try {
            String strRelQuestion            = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
            String strTypeQuestion = PropertyUtil.getSchemaProperty(context,"type_Question");

            DomainObject doObj =DomainObject.newInstance(context, strQuestionId);
            // The new name is the localized prefix followed by the source's name.
            String newName= EnoviaResourceBundle.getProperty(context, "enoQuestionnaireStringResource", context.getLocale(),
                    "enoQuestionnaire.Name.CopyOf") + doObj.getInfo(context, DomainConstants.SELECT_NAME);
            doObj.getInfo(context, DomainConstants.SELECT_REVISION);

            String originalType =  PropertyUtil.getSchemaProperty(context,"type_ChangeTemplate");

            // The counter counts clone attempts and numbers the alternative names: first
            // "<name>_1", then "<name>_2", and so on.
            int i=1;
            String originalName = newName;

            BusinessObject objCopyToDomain;
            // Retry the clone with a numbered name until it succeeds
            while (true){
                // A clone that succeeds ends the loop.
                try {
                    objCopyToDomain = doObj.cloneObject(context, newName);
                    break;
                } catch (Exception e){
                    // If no object with this type, name and revision exists, the failure had
                    // another cause and is rethrown; otherwise the next numbered name is tried.
                    if (DomainObject.findObjects(context, doObj.getInfo(context, DomainConstants.SELECT_TYPE), newName,
                            doObj.getInfo(context, DomainConstants.SELECT_REVISION), "*", null, null, false,
                            new StringList(DomainConstants.SELECT_ID)).isEmpty()) {
                        throw e;
                    }
                    newName = originalName + "_" + i;
                }
                i++;
            }

            // The source's state is read before copying, so the clone can be set to it at the end.
            String currentState = doObj.getInfo(context,DomainConstants.SELECT_CURRENT);
            String cloneObjId = objCopyToDomain.getObjectId(context);
            DomainObject cLoneObjDom =   DomainObject.newInstance(context,cloneObjId);

            Map<String, String> mapQuestionToCopy = new HashMap<>();
            // strRelQuestion holds the Root Questionnaire relationship here, so this lists the
            // template's questions reached through root links at any depth.
            List<Map> mapQuestions = getRelatedObjects(context,doObj,strRelQuestion,strTypeQuestion, "","");
            String relID = "";
            for (Map map : mapQuestions){
                mapQuestionToCopy.put((String)map.get(DomainConstants.SELECT_ID),"");
                relID = (String)map.get("id[connection]");
            }

            // Only the last listed link's id is kept, and its Responsible Question Type is used as
            // the action for every copied question.
            if(UIUtil.isNotNullAndNotEmpty(relID)){
               DomainRelationship domainRelation =  DomainRelationship.newInstance(context,relID);
               // The attribute is read by its literal name rather than a resolved symbolic one.
               String responsibleTemplateType = domainRelation.getAttributeValue(context,"Responsible Question Type");
               List<String> listParentID =  new StringList();
               listParentID.add(cloneObjId);
               createAndCopyQuestions(context,listParentID,mapQuestionToCopy,responsibleTemplateType);
            }
            // The clone is connected under the object found on the from end of the source's
            // incoming Change Templates link.
            DomainRelationship.connect(context, DomainObject.newInstance(context,doObj.getInfo(context,"to[Change Templates].from.id")),
                    new RelationshipType("Change Templates"),cLoneObjDom);
            // setState moves the clone to the source's current state.
            cLoneObjDom.setState(context,currentState);

        }catch (FrameworkException e) {
            ContextUtil.abortTransaction(context);
            throw new Exception(e.getLocalizedMessage());
        }
    }
	
	/**
	 * Checks that every top question configured for the object and action is answered, and that
	 * under each one every child selected by its response is answered as well, down the whole
	 * tree. The first gap returns false.
	 */
	@Override
	public boolean checkAllQuestionSaved(Context context, String objectId, Map<String,Map<String,String>> configureConnectedQuestions, String action) throws Exception {
		
		String strSelectRelConnection = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
		
		List<String> strConnectedQuestions = new StringList();
		
		// Copies the answered question ids, so contains checks can run on a list.
		for( String strID: configureConnectedQuestions.keySet()) {
			strConnectedQuestions.add(strID);
		}
		// "Questionnaire" is not "ConfigureConditionalQuestionnaire", so when connectors are
		// configured only non-Conditional questions are listed.
		List<Map> listQusetions = getConfigureQuestion(context, objectId, action, "Questionnaire");
		for (Map map : listQusetions) {	
				String strID = (String)map.get(DomainConstants.SELECT_ID);
				// A top question the object has not answered makes the whole check false.
				if( !strConnectedQuestions.contains(strID)) {
					return false;
				}else {
					// One answer link to a connection gives a String. Several give a StringList
					// lined up with the respondent ids, from which the object's own response is
					// chosen.
					Object objResponseValue = map.get("tomid[Related Item Questionnaire].attribute[Question Response]");
					String value = "";
					if( objResponseValue instanceof String)
						value = (String)objResponseValue;
					else if( objResponseValue instanceof StringList) {
						List<String> listFromID = (List<String>) map.get("tomid[Related Item Questionnaire].from.id");
						StringList listValue = (StringList) objResponseValue;
						for( int i=0; i<listFromID.size(); i++)
							if(listFromID.get(i).equals(objectId)) {
								value = listValue.get(i);
							}
	
						}
					String questionName = (String)map.get(DomainObject.SELECT_NAME);
					// The children that must be answered are those whose link response equals this
					// response.
					boolean blChildResult = findRecursiveChild(context, strID, strConnectedQuestions, value, objectId);
					if( !blChildResult)
						return false;
					
				}
			}
		return true;

	}

	/**
	 * Checks that each child of the parent question, selected by its link response, is answered by
	 * parentId. Each must also hold a response or a comment for that respondent, and the same must
	 * hold below it. It returns false at the first gap.
	 */
	private boolean findRecursiveChild(Context context, String parentQuestionId,
			List<String> strConnectedQuestions, String strParentResponse, String parentId) throws Exception {

		try {
			String strQuestionTypeName = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelQuestion = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			String strQuesResponse = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
			// Only children whose link Question Response equals the parent's response are listed,
			// so unanswered branches that this response does not reveal are not required.
			MapList listQuestions = (MapList) getQuestionRelatedObjects(context, parentQuestionId, strQuestionTypeName, (short) 1 , "", "attribute[" +strQuesResponse + "].value" + "==\"" + strParentResponse + "\"");
			boolean returnValue = true;
			for (Object object : listQuestions) {
				Map map = (Map) object;
				String strId = (String)map.get(DomainConstants.SELECT_ID);

				Object objResponseValue = map.get("tomid[Related Item Questionnaire].attribute[Question Response]");
				String value = "";
				String attributeCommentValue = "";
				// One answer link gives single values; several give lists lined up with respondent
				// ids.
				if( objResponseValue instanceof String) {
					value = (String)objResponseValue;
					attributeCommentValue = (String) map.get("tomid[Related Item Questionnaire].attribute[Comment]");
				}
				else if( objResponseValue instanceof StringList) {
					List<String> listFromID = (List<String>) map.get("tomid[Related Item Questionnaire].from.id");
					StringList listValue = (StringList) objResponseValue;
					StringList attributeCommentStringList = (StringList) map.get("tomid[Related Item Questionnaire].attribute[Comment]");
					// The response is taken from the entry whose respondent is parentId. The
					// comment ends up as the last list entry, and any index error while reading it
					// is ignored.
					for( int i=0; i<listFromID.size(); i++) {
						if(listFromID.get(i).equals(parentId)) {
							value = listValue.get(i);
						}
						try {
							attributeCommentValue = attributeCommentStringList.get(i);
						} catch(Exception e) {

						}
					}

				}
				String questionName = (String)map.get(DomainObject.SELECT_NAME);
				// A revealed child without an answer from this object fails the check.
				if (!strConnectedQuestions.contains(strId) ) {
					return false;
				}else {
					// An answer with both response and comment empty also fails. Otherwise the
					// check goes on down with this child's response.
					if (!(UIUtil.isNullOrEmpty(value) && UIUtil.isNullOrEmpty(attributeCommentValue))) {
						returnValue = findRecursiveChild(context, strId, strConnectedQuestions, value, parentId);
						if (!returnValue)
							return false;
						}else {
							return false;
						}
				}
			}
			return returnValue;
		} catch(Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}

	}

	@Override
	public List<Question> createQuestionForEForm(Context context, List<Question> listQuestions) throws Exception {
		// Creates e-form questions, each in its own transaction. Every question is linked to its
		// parent through the Question relationship whatever the parent's kind, and gets its
		// category, comment, range type and range values plus the next Sequence Order.
		try {
			QuestionUtil.ensureNotNull(listQuestions, "Questions Objects are null");			

			String strRelationshipQuestionConnection        = PropertyUtil.getSchemaProperty(context, "relationship_Question");
            String strAttributeQuestionResponse             = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
			String strAttributeSelectConnectedQuestionType  = PropertyUtil.getSchemaProperty(context, "attribute_ResponsibleQuestionType");
			String strRelationshipRootQuestionnaire         = PropertyUtil.getSchemaProperty(context, "relationship_RootQuestionnaire");
			String strTypeQuestion                          = PropertyUtil.getSchemaProperty(context, "type_Question");
			String sseqequenceNumber                        = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
			
			List<Question> listCreatedQuestions             = new ArrayList<>();
			Map<String, String> typeMap = new HashMap<>();

			// No response is read or stored on the link, so these links carry no Question
			// Response.
			for(Question questionObject : listQuestions) {
				TableRowId objTableRow                 = questionObject.getRowId();
				String strLevel                        = objTableRow.getLevel();
				String strParentOID                    = objTableRow.getParentObjectId();
				String strQuestionDescription          = questionObject.getStrQuestionDescription();
                String strQuestion                     = questionObject.getStrName();
				
				String strQuestionCategory             = questionObject.getStrQuesCategory();
				String strQuesResponseRangeType        = questionObject.getStrQuesResponseRangeType();
				String strQuestionComments             = questionObject.getStrQuesComments();
				String strQuesResponseRangeValues      = questionObject.getStrQuesResponseRangeValues();
				String objectId                        = "";
				
				QuestionUtil.ensureNotEmpty(strParentOID, "Parent Object Id is Null");
				DomainObject objParent   = DomainObject.newInstance(context, strParentOID);
				String strIsParentQuestion = "";
				if(null != typeMap.get(strParentOID)){
					strIsParentQuestion = typeMap.get(strParentOID);
				}else {
					strIsParentQuestion = objParent.getInfo(context, "type.kindof["+strTypeQuestion+"]");
					typeMap.put(strParentOID, strIsParentQuestion);
				}
				
				// Committed after the Sequence Order write; only MatrixException is converted to a
				// plain Exception.
				ContextUtil.startTransaction(context, true);
				String strQID = "";
                if(UIUtil.isNullOrEmpty(strQuestion)) {
                    strQID = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
                }
                else {
                    DomainObject questionObj=DomainObject.newInstance(context);
                    questionObj.createObject(context, strTypeQuestion, strQuestion,"",
                            PropertyUtil.getSchemaProperty(context, "policy_Question"), "");

                    strQID =  questionObj.getId(context);
                }
                

				DomainObject domQuestion = DomainObject.newInstance(context, strQID);
				
				domQuestion.setDescription(context, strQuestionDescription);
				domQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_QuestionCategory"), strQuestionCategory);
				domQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_Comment"),strQuestionComments);
				// The range attributes are addressed by their literal names rather than resolved
				// symbolic ones.
				domQuestion.setAttributeValue(context, "Question Range Type", strQuesResponseRangeType);
				domQuestion.setAttributeValue(context, "Question Range Values", strQuesResponseRangeValues);
				DomainRelationship domainRel = DomainRelationship.connect(context, objParent,
						new RelationshipType(strRelationshipQuestionConnection), domQuestion);
				// Empty action and configure type make the count use the parent's direct
				// Question-relationship children.
				int currentSequenceOrder = getCurrentSequenceOrder(context, objParent, "", "")+1;
				domainRel.setAttributeValue(context, sseqequenceNumber, String.valueOf(currentSequenceOrder));	
				ContextUtil.commitTransaction(context);
				objectId = strQID;
				TableRowId objTableRowNew = new TableRowId(objectId, domainRel.toString(), strParentOID, strLevel);
				listCreatedQuestions.add(new Question(objTableRowNew,strQuestionDescription,strQuestion,strQuestionComments,
				strQuestionCategory, strQuesResponseRangeType, strQuesResponseRangeValues));
			} 
			return listCreatedQuestions;


		} catch (MatrixException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		
	}

	@Override
	public boolean checkAllQuestionSubmitted(Context context, String strObjectId, String action) throws Exception {
		// Decides whether a respondent may submit for an action. Every required question must be
		// answered, as checkAllQuestionSaved checks. When the configuration makes the whole
		// decision tree mandatory, every answered non-Conditional question must also be marked
		// submitted, and a template with root questions must have at least one answer.
		try {
			String strComponentSelectConnectedObject    = PropertyUtil.getSchemaProperty(context,"attribute_ResponsibleQuestionType");
			String strRelRootQuestionnaire  			= PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strTypeQuestion               		= PropertyUtil.getSchemaProperty(context,"type_Question");
			String strPrefix = "enoQuestionnaire.Component." + action + ".";
			String attr_QuestionCategory = PropertyUtil.getSchemaProperty(context,"attribute_QuestionCategory");
			String strAttr_QuestionSubmit = PropertyUtil.getSchemaProperty(context,"attribute_QuestionSubmit");
			String strEntireDecisionTreeResponseMandatory  = "";
			List<Map> strInputList = QuestionUtil.getQuestionnaireProperty(context, action);
			// Only the last configuration entry's flag is kept.
			for (Map map : strInputList) {
				strEntireDecisionTreeResponseMandatory = (String) map.get(strPrefix + "EntireDecisionTreeResponseMandatory");
			}
			Map<String, Map<String, String>> questionSubmit = getConfigureConnectedQuestions(context, strObjectId);
			// The template is found by the same connector walk that getConfigureQuestion uses.
			String templateObjectId = getTemplateForConnectedObject(context, strObjectId, action);
			DomainObject domTemplateObject = DomainObject.newInstance(context,templateObjectId);
			StringBuilder strWhereClause = new StringBuilder();
			StringBuilder strSelectClause = new StringBuilder();
			// Builds the two clauses for listing the template's root questions: Responsible
			// Question Type equal to the action, and category not Conditional.
			strWhereClause.append(DomainRelationship.getAttributeSelect(strComponentSelectConnectedObject)).append("==").append(action);
			strSelectClause.append(DomainRelationship.getAttributeSelect(attr_QuestionCategory)).append("!=").append( "Conditional");
			// The private helper passes its fifth argument as the object clause and its sixth as
			// the relationship clause.
			List<Map> listQuestions = getRelatedObjects(context, domTemplateObject, strRelRootQuestionnaire, strTypeQuestion, strSelectClause.toString(), strWhereClause.toString());
			boolean bResult = checkAllQuestionSaved(context, strObjectId, questionSubmit, action);
			if (bResult) {
				// The submit checks run only when the mandatory-tree flag is "true".
				if (UIUtil.isNotNullAndNotEmpty(strEntireDecisionTreeResponseMandatory) && "true".equalsIgnoreCase(strEntireDecisionTreeResponseMandatory)) {
					Map<String, String> mapSubmitValue = new HashMap<>();
					Iterator<?> itr = questionSubmit.keySet().iterator();
					while(itr.hasNext()) {
						String strId = (String) itr.next();
						mapSubmitValue = questionSubmit.get(strId);
						String attrValue = mapSubmitValue.get(strAttr_QuestionSubmit);
						String strCategory = mapSubmitValue.get(DomainObject.getAttributeSelect(attr_QuestionCategory));
						// An answer whose submit value is blank or "No" blocks submission unless
						// the question is Conditional.
						if (UIUtil.isNullOrEmpty(attrValue) || attrValue.equalsIgnoreCase("No")) {
							if(!strCategory.equals("Conditional")) {
								return false;
							}
						}
					}
						// A template that has root questions but no answers from the object cannot
						// be submitted.
						if( listQuestions !=null && listQuestions.size()>0 && 
							(questionSubmit == null || questionSubmit.size() == 0)) {
								return false;
						}
				}
				return true;
			} else {
				return false;
			}
		}catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	@Override
	public Map getTempatesForQuestion(Context context, String questionId, StringList templatesList)
			throws Exception {
		// Walks up from a question through incoming Root and Question links across all levels. It
		// returns the first ancestor whose type is in templatesList, or an empty map when there is
		// none.
		try {
			String strTypeQuestion               = PropertyUtil.getSchemaProperty(context,"type_Question");
			String strRelRootQuestionnaire    = PropertyUtil.getSchemaProperty(context,"relationship_RootQuestionnaire");
			String strRelQuestion             = PropertyUtil.getSchemaProperty(context,"relationship_Question");
			
			List<String> slconnectionSelectables = new StringList();
			slconnectionSelectables.add(DomainConstants.SELECT_ID + "[connection]");
			slconnectionSelectables.add("name[connection]");

			List<String> slobjectSelectables = new StringList();
			slobjectSelectables.add(DomainConstants.SELECT_ID);
			slobjectSelectables.add(DomainConstants.SELECT_TYPE);
			slobjectSelectables.add(DomainConstants.SELECT_NAME);
			slobjectSelectables.add(DomainConstants.SELECT_REVISION);
			slobjectSelectables.add(DomainConstants.SELECT_CURRENT);
			StringBuilder objTypes = new StringBuilder();
			// Builds "T1,T2," so appending the Question type gives a complete pattern.
			for ( Object obj : templatesList) {
				objTypes.append(obj).append(",");
			}
			DomainObject objDomParent = DomainObject.newInstance(context, questionId);
			MapList mapList = objDomParent.getRelatedObjects(context,
					   strRelRootQuestionnaire
				     + ","
				     + strRelQuestion,
				     objTypes + strTypeQuestion,
				     (StringList) slobjectSelectables,
				     (StringList) slconnectionSelectables,
					true,
					false,
					(short)0,
					"",
					"", 0);

			// An exact type match against the given list is required; the first match in expansion
			// order wins.
			for (Map map : (List<Map>) mapList) {
				if( templatesList.contains((String) map.get(DomainConstants.SELECT_TYPE)))
					return map;
			}

		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		return new HashMap();
	}

	@Override
	public Map updateQuestionHistoryOnSubmit(Context context, Map<?, ?> inputMap) throws Exception {
		// Writes a "submitted" history entry on the respondent object named by inputMap's
		// "Parent". The entry shows the question's name and description and the given response,
		// and the method always returns null.
		String strRel = PropertyUtil.getSchemaProperty(context,"relationship_RelatedItemQuestionnaire");
		String strQsnName = "";
		String strAttributeValue = EnoviaResourceBundle.getProperty(context, "enoQuestionnaireStringResource",context.getLocale(), "enoQuestionnaire.History.EventSubmit");		
		String strNameKey = (String) inputMap.get(DomainConstants.SELECT_NAME);
		String strDescription = (String) inputMap.get(DomainConstants.SELECT_DESCRIPTION);
		String strResponse = (String) inputMap.get("Response");
		// Uses the single-response message with the name-description pair and the response as
		// arguments.
		strQsnName = MessageUtil.getMessage(context, null, "enoQuestionnaire.History.ResponseSave2", new String[] {"Response",strNameKey+"-"+strDescription, strResponse}, null, 
						context.getLocale(), "enoQuestionnaireStringResource");
		setCustomHistory(context, (String) inputMap.get("Parent"), strAttributeValue, strQsnName);
		return null;
	}
	
	/**
	 * Adds a history entry with the given event and comment to objId through a parameterized
	 * database command. The placeholders keep the values as separate arguments.
	 */
	private void setCustomHistory(Context context, String objId, String event, String comment) throws Exception{
		MqlUtil.mqlCommand(context, "Modify bus $1 add history $2 comment $3", false, new String[] {objId, event, comment});
	}

	@Override
	public void createImportQuestion(Context context, String parentObjectId, List<Question> listQuestions, String action)
			throws Exception {
		// Imports a whole questionnaire in one transaction, aborted on any failure so no part of
		// the import stays. Question items create questions under the parent that their dotted
		// level names. String items of the form "type|response|level|name[|revision]" link an
		// existing person or template to the question at that level's parent, with the given
		// response.
		try {			
			QuestionUtil.ensureNotNull(listQuestions, "Questions Objects are null");
			String typeRouteTemplate = PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");
			String typeImpactTemplate = PropertyUtil.getSchemaProperty(context, "type_ImpactQuestionnaireTemplate");
			String personType = PropertyUtil.getSchemaProperty(context, "type_Person");
			String strRelationshipQuestionConnection        = PropertyUtil.getSchemaProperty(context, "relationship_Question");
            String strAttributeQuestionResponse             = PropertyUtil.getSchemaProperty(context, "attribute_QuestionResponse");
			String strAttributeSelectConnectedQuestionType  = PropertyUtil.getSchemaProperty(context, "attribute_ResponsibleQuestionType");
			String strRelationshipRootQuestionnaire         = PropertyUtil.getSchemaProperty(context, "relationship_RootQuestionnaire");
			String strTypeQuestion                          = PropertyUtil.getSchemaProperty(context, "type_Question");
			String sseqequenceNumber                        = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
			
			// Created question id for each level
			Map<String, String> levelInformation = new HashMap<>();
			// Maps each dotted level to the id created for it; "0" stands for the root parent, so
			// level "1" attaches to it.
			levelInformation.put("0", parentObjectId);
			Iterator<?> itr = listQuestions.iterator();
			// A single transaction spans every item, so the commit comes only after the last one
			// succeeds.
			ContextUtil.startTransaction(context, true);
			while (itr.hasNext()) {
				Question questionObject = null;
				String strInfo = "";
				Object objectInfo = itr.next();
				// The ClassCastException separates Question items from String items. An item of
				// any other type fails both casts, and the generic catch aborts.
				try {
					questionObject = (Question) objectInfo;
				} catch(java.lang.ClassCastException exp) {
					strInfo = (String) objectInfo;
				}
				
				if (!strInfo.isEmpty()) {
					// Fields: 0 is the type, 1 the response stored on the link, 2 the level, 3 the
					// name, and 4 the revision for non-person types.
					StringList values = FrameworkUtil.split(strInfo, "|");
					String strType = (String) values.get(0);
					String strQuestionOrInstruction = (String) values.get(1);
					String strLevel = (String) values.get(2);					
					String parentOID = "";
					String itemName = (String) values.get(3);
					// A person is found by name; a missing one aborts the import with a localized
					// message naming it.
					if (strType.equals(personType)) {
						try {
							parentOID = PersonUtil.getPersonObjectID(context, itemName);
						} catch (Exception exp) {
							String errorMessage = MessageUtil.getMessage(context, null, "enoQuestionnaire.Alert.Msg.CannotImportQuestions.PersonDoesNotExist", new String[] {itemName+""}, null, 
									context.getLocale(), "enoQuestionnaireStringResource"); 
							throw new Exception(errorMessage);
						}
					} else {
						String strRevision = (String) values.get(4);
						StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
						objectSelects.add(DomainConstants.SELECT_NAME);
						objectSelects.add(DomainConstants.SELECT_REVISION);
						// Searches both template types for the name and revision. Only an exact
						// match of both is accepted, and a missing one aborts with the name and
						// revision in the message.
						MapList objects = DomainObject.findObjects(context, typeRouteTemplate + "," + typeImpactTemplate, itemName, strRevision,
								"*", null, null, true, objectSelects);
						Map<?, ?> parentObject = null;
						if (null != objects) {
							for (Object object : objects) {
								Map<?, ?> candidate = (Map<?, ?>) object;
								if (itemName.equals(candidate.get(DomainConstants.SELECT_NAME))
										&& strRevision.equals(candidate.get(DomainConstants.SELECT_REVISION))) {
									parentObject = candidate;
									break;
								}
							}
						}
						if (null != parentObject) {
							parentOID = (String) parentObject.get(DomainConstants.SELECT_ID);
						} else {
							String errorMessage = MessageUtil.getMessage(context, null, "enoQuestionnaire.Alert.Msg.CannotImportQuestions.RouteTemplateDoesNotExist", new String[] {itemName+"-rev:"+strRevision}, null, 
									context.getLocale(), "enoQuestionnaireStringResource");
							throw new Exception(errorMessage);
						}
					}
					// The item attaches to the question at its level's parent: an item at level
					// "2.1" goes to the question created for level "2".
					String newParent = getParentFromLevel(strLevel, levelInformation);
					Map<String, String> objMap = new HashMap<>();
					objMap.put(parentOID, strQuestionOrInstruction);
					// assignRelatedItemsToQuestions links the item to that question, or updates an
					// existing link, with the given response.
					assignRelatedItemsToQuestions(context, objMap, new StringList(newParent));
				} else {
					String strLevel = questionObject.getRowId().getLevel();
					String objectId = "";
					String strQuestionDescription          = questionObject.getStrQuestionDescription();
					String strQuestion                     = questionObject.getStrName();
					String strResponse                     = questionObject.getStrQuesResponse();
					String strQuestionComments             = questionObject.getStrQuesComments();
					String strQuestionCategory             = questionObject.getStrQuesCategory();

					// Level "1.2" looks up the question recorded for "1"; a plain number looks up
					// "0", the root.
					String parentId = getParentFromLevel(strLevel, levelInformation);
					String strSelectAttributeName;
					String strConnectionName;
					// A parent other than the root means a question-to-question link, which needs
					// a response; a missing one aborts with a localized message.
					if (!parentId.equals(parentObjectId)) {
						strSelectAttributeName = strAttributeQuestionResponse;
						strConnectionName = strRelationshipQuestionConnection;
						if (QuestionUtil.isNullOrEmpty(strResponse)) {
							String strMessage = EnoviaResourceBundle.getProperty(context, "enoQuestionnaireStringResource", context.getLocale(),
						            "enoQuestionnaire.Alert.Msg.CannotImportQuestions.ResponseRequired");
							throw new Exception(strMessage);
						}
					} else {
						// Top questions store the action in Responsible Question Type on a root
						// link instead of a response.
						strResponse = action;
						strSelectAttributeName = strAttributeSelectConnectedQuestionType;
						strConnectionName = strRelationshipRootQuestionnaire;
					}
					DomainObject objParent   = DomainObject.newInstance(context, parentId);
					
					String strSelectConnectionAttr = strResponse; 
					String strQID = "";
	                if(UIUtil.isNullOrEmpty(strQuestion)) {
	                    strQID = FrameworkUtil.autoName(context, "type_Question", "policy_Question");
	                }
	                else {
	                    DomainObject questionObj=DomainObject.newInstance(context);
	                    questionObj.createObject(context, strTypeQuestion, strQuestion,"",
	                            PropertyUtil.getSchemaProperty(context, "policy_Question"), "");

	                    strQID =  questionObj.getId(context);
	                }
	                

					DomainObject domQuestion = DomainObject.newInstance(context, strQID);
					
					domQuestion.setDescription(context, strQuestionDescription);
					// The category is written only when given, so blank ones keep the schema
					// default.
					if(UIUtil.isNotNullAndNotEmpty(strQuestionCategory)) {
						domQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_QuestionCategory"), strQuestionCategory);						
					}
					domQuestion.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_Comment"),strQuestionComments);
					DomainRelationship domainRel = DomainRelationship.connect(context, objParent,
							new RelationshipType(strConnectionName), domQuestion);
					domainRel.setAttributeValue(context, strSelectAttributeName, strSelectConnectionAttr);
					// The next Sequence Order is counted after the connect, among the parent's
					// children of this action.
					int currentSequenceOrder = getCurrentSequenceOrder(context, objParent, action, "ConfigureQuestionnaire")+1;
					domainRel.setAttributeValue(context, sseqequenceNumber, String.valueOf(currentSequenceOrder));	
					objectId = strQID;
					// Records this question for its level, so later items at deeper levels attach
					// to it; a repeated level label points later children at the most recent one.
					levelInformation.put(strLevel, objectId);
				}
			}
			// Committed only after every item succeeds; both catch blocks abort and rethrow the
			// message.
			ContextUtil.commitTransaction(context);
		} catch (FrameworkException e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getLocalizedMessage());
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Gives the parent's entry for a dotted level by dropping the last segment: "2.3.1" looks up
	 * "2.3" and "4" looks up "0". A level whose parent was never recorded gives null.
	 */
	private String getParentFromLevel(String level, Map<String, String> mapLevel) {
		// Surrounding spaces are removed first, so " 1.2 " resolves like "1.2".
		level = level.trim();
		String key = "";
		if (level.contains(".")) {
			key = level.substring(0, level.lastIndexOf("."));
		} else {
			key = "0";
		}
		return mapLevel.get(key);
	}

	@Override
	public void updateConditionalQuestions(Context context, String strObjectId, String action) throws Exception {
		// Re-answers a respondent object's conditional questions from its own attributes. All
		// existing answers to those questions and their descendants are cleared first. Then each
		// Active conditional question whose description names an attribute of the object with a
		// value is answered with that value. save continues down the children that response
		// selects.
		try {
			String currentStateActive        =  PropertyUtil.getSchemaProperty(context,"policy", PropertyUtil.getSchemaProperty(context,"policy_Question"), "state_Active");
			QuestionServiceImpl question = new QuestionServiceImpl();
			// Lists the conditional questions for the object and action through a fresh instance,
			// which behaves the same because the class keeps no state.
			List<Map> questionTree = question.getConfigureQuestion(context, strObjectId, action, "ConfigureConditionalQuestionnaire");
			List<String> connectionList = new StringList();
			// Collects question ids, passed as the list of questions whose answers are reset.
			for( Map map : questionTree)  {
				String strTemp = "";
				String strConnectionId = (String) map.get(DomainObject.SELECT_ID+"[connection]");
				strTemp = (String) map.get(DomainObject.SELECT_ID);
				connectionList.add(strTemp);
			}
			
			// resetConfigureQuestionResponse also removes the answers of every descendant of these
			// questions.
			if(connectionList.size()>0)
				resetConfigureQuestionResponse(context, strObjectId, (StringList) connectionList);
			
			// The object's attribute map is keyed by attribute name, and a question's description
			// is used as that name. A question described "Risk Level", for example, takes the
			// value of the object's "Risk Level" attribute.
			Map attrMap = DomainObject.newInstance(context, strObjectId).getAttributeMap(context);
			for(Map map : questionTree)  {			
				String strConnectionId = (String) map.get(DomainObject.SELECT_ID+"[connection]");
				String strId = (String) map.get(DomainObject.SELECT_ID);
				String strName = (String) map.get(DomainObject.SELECT_DESCRIPTION);
				String currentState = (String) map.get(DomainObject.SELECT_CURRENT);
				String strResponse = (String) attrMap.get(strName);
				// Only Active questions with a non-empty matching attribute value are answered;
				// the others stay unanswered after the reset.
				if(UIUtil.isNotNullAndNotEmpty(strResponse) && currentState.equals(currentStateActive)) {
					saveQuestionResponse(context, strObjectId, strId, strConnectionId, strResponse);
					save(context, strObjectId, strId, strResponse, attrMap);
				}
			}
		} catch (Exception e) {
			throw new Exception (e);
		}
	}
	
	/**
	 * Answers, recursively, the Active child questions whose link response equals strResponse.
	 * Each child takes the value of the object attribute named by its description. Recursion stops
	 * where no such child has a value.
	 */
	private void save(Context context, String strObjectId, String strQuestionId, String strResponse, Map map) throws Exception {
		String strQuesAttr       = PropertyUtil.getSchemaProperty(context,"attribute_QuestionResponse");
		String strPolicyQuestion = PropertyUtil.getSchemaProperty(context,"policy_Question");
		String strQuestionType = PropertyUtil.getSchemaProperty(context,"type_Question");
		String strActiveCurrent = PropertyUtil.getSchemaProperty(context,"policy", strPolicyQuestion, "state_Active");
		// The relationship clause keeps children whose link Question Response equals the response
		// just saved.
		String strQuestionSelect = "attribute[" + strQuesAttr+ "].value" + "==\"" + strResponse + "\"";
		// Level 1 lists direct children only; the object clause admits only Active ones.
		MapList configureQuestionList = (MapList) getQuestionRelatedObjects(context, strQuestionId, strQuestionType, (short) 1, "current==" + strActiveCurrent, strQuestionSelect);
		for (Iterator iterator = configureQuestionList.iterator(); iterator.hasNext();) {
		Map qusmap = (Map) iterator.next();
			String strConnectionId = (String) qusmap.get(DomainObject.SELECT_ID+"[connection]");
			String strId = (String) qusmap.get(DomainObject.SELECT_ID);
			String strName = (String) qusmap.get(DomainObject.SELECT_DESCRIPTION);
			String strQuestionResponse = (String) map.get(strName);
			// A child whose description matches no attribute, or an empty one, is left unanswered
			// and its subtree is not visited.
			if (UIUtil.isNotNullAndNotEmpty(strQuestionResponse)) {
				saveQuestionResponse(context, strObjectId, strId, strConnectionId, strQuestionResponse);
				save(context, strObjectId, strId, strQuestionResponse, map);
			}
		}
	}
}
