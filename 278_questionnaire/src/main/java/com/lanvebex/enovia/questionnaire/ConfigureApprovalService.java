package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Service contract for configuring approval routes, route templates and eForms around a Change
 * Order; the constants below are symbolic schema names resolved at runtime.
 */
public interface ConfigureApprovalService {

	//***********************[CLASS VARIABLES]*****************************************
	
	public static final String RESPONSE						 		= "Response";
	/**
	 * Literal answer values compared against a question response; matching is exact and
	 * case-sensitive if done with equals.
	 */
	public static final String YES									= "Yes"	;
	public static final String NO									= "No";
	public static final String STRING_RESOURCE					 	= "enoQuestionnaireStringResource";
	/**
	 * Symbolic names, not real schema names: resolve them through PropertyUtil before using them
	 * in queries.
	 */
	public static final String SYMBOLIC_TYPE_CHANGE_ORDER			= "type_ChangeOrder";
	public static final String SYMBOLIC_STATE_IN_APPROVAL 			= "state_InApproval";
	/**
	 * Route base purpose value used to pick approval routes.
	 */
	public static final String ROUTE_BASE_PURPOSE					= "Approval";
	public static final String SYMBOLIC_RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM = "relationship_RelatedChangePackageItem";
	public static final String SYMBOLIC_STATE_ACTIVE				= "state_Active";

	
	/**
	 * Get all Route Templates of type Action Task properties.
	 * 
	 * @param context The ENOVIA <code>Context</code> object.
	 * @throws FrameworkException if the operation fails.
	 */
    public MapList findApprovalBasedRoutes(Context context) throws FrameworkException;
    
    
	/**
	 * Assign Action Task to be associated with a Route Template.
	 * 
	 * @param context The ENOVIA <code>Context</code> object.
	 * @param routeTemplateId routeTemplateId : This is a type of <code>java.lang.String</code>
	 * @param actionTaskIds which are ids of the Action Task : This is a type of <code>matrix.util.StringList</code>
	 * @throws FrameworkException if the operation fails.
	 */
    public Map<String,String> assignActionTaskToRouteTemplate(Context context, String routeTemplateId, StringList actionTaskIds) throws FrameworkException;
    
    /**
     * Returns one map per action task of the Change Order's route.
     */
    public List<Map> getCORouteActionTasks(Context context, String changeOrderId) throws FrameworkException;
    
    /**
     * Disconnect Action Task Connected to the Route Template.
     * 
     * @param context The ENOVIA <code>Context</code> object.
     * @throws MatrixException if the operation fails.
     */
    public void disconnectActionTaskFromRouteTemplate(Context context, StringList actionTaskIds) throws MatrixException;
    
    /**
     * Operation assignee attribute values for Action Task
     * 
     * @param context The ENOVIA <code>Context</code> object.
     * @throws MatrixException if the operation fails.
     */
    public void assigneeAttributeValues(Context context,String taskId,Map attrMap) throws MatrixException;
      
    /**
     * create and connect route template with Change Order.
     * 
     * @param context The ENOVIA <code>Context</code> object.
     * @throws FrameworkException if the operation fails.
     */
    public String createAndConnectRouteTemplate(Context context, String sChangeOrderId) throws FrameworkException;
    
    /**
     * Both steps happen in one call, so the template is removed only after its tasks are added to
     * the route.
     */
    public void addTaskToRouteAndRemoveRouteTemplate(Context context,  String objectId) throws FrameworkException;
    
    /**
     * Two overloads of createCOEForms exist: one takes an explicit owner and one does not.
     */
    public MapList getCORouteTemplate(Context context, String strObjectId) throws FrameworkException;
   
    public void createCOEForms(Context context, String strObjectId, String strEFormTemplateId,String strOwner) throws Exception;
    
    public void connectEFormToEFormTemplate(Context context, String strEFormId, String strTemplateId,String sRelName) throws Exception;
    
    public List<String> createEFormsFromEFormTemplate(Context context, String[] arrEFormTemplateId)throws Exception;

    public Map<String,Map<String,String>> getEFormConfigureConnectedQuestions(Context context,String strEFormId) throws Exception;
   
    public String createRoute(Context context, String[] arrEFormsToProperties) throws Exception;
    
    /**
     * Overloaded with and without assigneeType; callers choose by argument count.
     */
    public void createRouteOnQuestionSubmit(Context context, String changeOrderId, String questionId, String assigneeType, String routeTemplateId) throws FrameworkException;
    
    public void createRouteOnQuestionSubmit(Context context, String changeOrderId, String questionId, String routeTemplateId) throws FrameworkException;
    
    public void createCORoute(Context context, String changeOrderId) throws FrameworkException;
    
    /**
     * Each assign method returns a map of outcomes keyed by string, not an exception per failed
     * id.
     */
    public Map<String, String> assignBusinessRoleActionTask(Context context, String routeTemplateId, StringList slActionTaskIds, StringList slUserIds)  throws FrameworkException;
    
    public Map<String, String> assignGroupActionTask(Context context, String routeTemplateId, StringList slGroupIds)  throws FrameworkException ;
    
    public Map<String, String> assignPersonActionTask(Context context, String routeTemplateId, StringList slPersonIds)  throws FrameworkException ;
    
    public void createCOEForms(Context context, String strObjectId, String strEFormTemplateId) throws Exception;

}
