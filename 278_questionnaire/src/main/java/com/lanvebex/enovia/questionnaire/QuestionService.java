/*
 * Declares the question operations that callers reach through QuestionUtil.getQuestionService,
 * which builds a new QuestionServiceImpl on every call, so callers code against this interface
 * rather than the class. Every method takes the matrix Context as its first argument. All of them
 * except sortMapListOnSequenceOrder declare throws Exception, so callers must catch or rethrow a
 * checked Exception. Several methods pass QuestionServiceImpl.Question and TableRowId values,
 * which ties this interface to those types in the same package.
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Every implementing class must supply each method below, overloads included, so adding a method
 * here breaks those classes unless it gets a default body.
 */
public interface QuestionService {

	/**
	 * Overload of the three-argument createQuestion at the end; the extra parentId argument is
	 * what tells the two apart at compile time.
	 */
	List<QuestionServiceImpl.Question> createQuestion(Context context,
			List<QuestionServiceImpl.Question> questionList, String type, String parentId)
			throws Exception;

	MapList getAllRelatedQuestion(Context context, String parentId)
			throws Exception;

	void activeInactiveQuestions(Context context, List<String> listObject)
			throws Exception;

	List<TableRowId> copyQuestion(Context context, List<String> relId,
			Map<String, String> cQestionStr, String parentId) throws Exception;

	List<TableRowId> assignRelatedItemsToQuestions(Context context, Map<String, String> questionToRelatedObjectsMap, List<String> relatedObjectsIDs) throws Exception;

	void disconnectRelatedItem(Context context, List<TableRowId> listTableRowIds)
			throws Exception;

	/**
	 * Returns nothing, while the single-object deleteQuestion below returns an int, so only that
	 * form hands the caller a result to check.
	 */
	void deleteQuestions(Context context, String questionObjectId,List<String> listObject)
			throws Exception;
	
	int deleteQuestion(Context context, String questionObjectId)
	throws Exception;

	List<Map>  getQuestionRelatedObjects(Context context, String parentId,
			String relName, short direction, String objectSelect,
			String relSelect) throws Exception;

	List<Map> getQuestionResponseValues(Context context,
			String questionObjectId, List<TableRowId> listObject)
			throws Exception;

	Map<String, Map<String, List<String>>> getQuestionsResponseObjects(
			Context context, List<Map<String, String>> list, String cQstnRelName) throws Exception;

	List<Map> getQuestionsRelatedToObjects(Context context, String objectId,
			String relPattern) throws Exception;

	/**
	 * Takes four Strings, while the getQuestion at the end takes three, so the argument count
	 * alone picks the overload.
	 */
	MapList getQuestion(Context context, String args, String relPattern,
			String relId, String relName) throws Exception;

	List<Map> getItemsRelatedToTemplates(Context context, String relId,
			String symInfo) throws Exception;
	
	Map<String, String> checkQuestionResponseGiven(Context context, String ID,
			StringList call) throws Exception;
	
	String saveQuestionResponse(Context context, String cQstnParentObjectID,
			String cRelId, String cResRespValue, String cRestartDT)
			throws Exception;
	
	Map<String, Map<String,String>> getConfigureConnectedQuestions(Context context, String args)
			throws Exception;
	
	MapList expandForParentObject(Context context, String objectId, String relName, boolean bContractRelElem) throws Exception;
	
	void resetConfigureQuestionResponse(Context context,String parentId,
			StringList listQuestionId) throws Exception;
	
	/**
	 * Three-String form; the two-String getConfigureQuestion near the end omits typePattern.
	 */
	MapList getConfigureQuestion(Context context, String objectId,
			String relPattern, String typePattern) throws Exception;

	/**
	 * The final modifiers on these parameters do not bind implementing methods, which may declare
	 * them without final.
	 */
	void createAndCopyQuestions(final Context context, final List<String> questionIds,
			final Map<String, String> questionStruMap, final String parentObjectId) throws Exception;

	/**
	 * moveUp and moveDown share one parameter list, so the same arguments can be passed to either.
	 */
	void moveUp(Context context, DomainObject questionnaireOrTemplate,
			DomainObject fromQuestion, String relationshipPattern, String strSourceId) throws Exception;

	void moveDown(Context context, DomainObject questionnaireOrTemplate,
			DomainObject fromQuestion, String relationshipPattern, String strSourceId) throws Exception;

	/**
	 * The only method here without a throws clause, so callers need no try block around it.
	 */
	List<Map<?, ?>> sortMapListOnSequenceOrder(Context context, final List<Map<?, ?>> objectMapList);

	Map getParentTempateForQuestion(Context context, String templateToCheck, String ID) throws Exception;

	void copyChangeTemplate(Context context, String objectId) throws Exception;
	
	boolean checkAllQuestionSaved(Context context, String questionObjectID,
			Map<String, Map<String, String>> mapResponseList, String sQuesRelName) throws Exception;

	List<QuestionServiceImpl.Question> createQuestionForEForm(Context context,
			List<QuestionServiceImpl.Question> questionList)
			throws Exception;

	MapList getAllImpactTemplateRelatedQuestion(Context context)
			throws Exception;

	List<TableRowId> copyImpactTemplateQuestionnaire(Context context,
			List<String> listObject, List<String> selectedQuestionnaire)
			throws Exception;

	boolean checkAllQuestionSubmitted(Context context,
			String questionObjectID, String sQuesRelName) throws Exception;
	
	Map getTempatesForQuestion(Context context, String qObjectId,
			StringList question) throws Exception ;	

	Map  updateQuestionHistoryOnSubmit(Context context,
			Map<?, ?> inputMap) throws Exception;
	
	void createImportQuestion(Context context,
			String parentId, List<QuestionServiceImpl.Question>  questionList,String questionType)
			throws Exception;

	void updateConditionalQuestions(Context context, String questionToCheck,String relId)
			throws Exception;

	/**
	 * A call with exactly these three arguments binds here, not to the four-argument form taking
	 * parentId.
	 */
	List<QuestionServiceImpl.Question> createQuestion(Context context,
			List<QuestionServiceImpl.Question> questionList, String type)
			throws Exception;

	MapList getConfigureQuestion(Context context, String objectId,
			String relPattern) throws Exception;

	MapList getQuestion(Context context, String args, String relPattern,
			String typePattern) throws Exception;
}
