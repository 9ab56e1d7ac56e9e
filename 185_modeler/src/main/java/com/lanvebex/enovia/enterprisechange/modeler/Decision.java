package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Modeler for a decision; applicability calls go through an ApplicabilityHolder built on this
 * object's id.
 */
public class Decision extends ChangeCommon {

	
		
	
	/**
     * Default constructor
     */

    @Deprecated	
	public Decision()throws Exception {
         super();
    }

    /**
     * @param id
     * @exception Exception if the operation fails
     */

    @Deprecated	
	public Decision(String id) throws Exception {
    	super(id);
    }

    /**
     * @param boDecision BusinessObject instance
     * @exception Exception if the operation fails
     */

    @Deprecated	
	public Decision(BusinessObject boDecision)throws Exception {
        super(boDecision);
    }

    /**
     *Set the string contain query for applicability 
     * @param context the eMatrix <code>Context</code> object
     * @param applicabilityExpression Expression in string format
     * @throws Exception 
     */

    @Deprecated	
	public void setApplicability(Context context, String applicabilityExpression) throws FrameworkException  {
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityHolder.setApplicability(context, applicabilityExpression);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}	
     }
    
    /**
     *returns  the applicability as query string.
     *@param context the eMatrix <code>Context</code> object
     *@return string, applicabilityinstring
     * @throws Exception 
    */

    @Deprecated	
	public String getApplicability(Context context) throws FrameworkException  {
    	
    	String applicabilityStr="";
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityStr=applicabilityHolder.getXMLApplicability(context);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}
    	 
         return applicabilityStr;

     }

    /**
     *returns the applicability as query string to be displayed on web page.
     *@param context the eMatrix <code>Context</code> object
     *@return string, applicabilityinstring
     * @throws Exception 
    */

    @Deprecated	
	public String getApplicabilityForDisplay(Context context) throws FrameworkException  {
    	
    	String applicabilityStr="";
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityStr=applicabilityHolder.getApplicabilityForDisplay(context);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}
    	 
         return applicabilityStr;

     }

    /**
     *returns the applicability Expression Map 
     * @param context the eMatrix <code>Context</code> object
     *@return a map having the applicability expression.
     */

    @Deprecated	
	public Map<String,String> getApplicabilityExpressionMap(Context context) throws FrameworkException {
    	Map<String,String> applicabilityExpressionMap = new HashMap<String, String>();
    	 
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityExpressionMap=applicabilityHolder.getApplicability(context);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}
         return applicabilityExpressionMap;
     }

    /**
     *sets the applicability as query Json string.
     * @param context the eMatrix <code>Context</code> object
     * @param applicabilityInJson string
     * @throws Exception 
     */
   
    @Deprecated	
	public void setApplicabilityInJson(Context context, String applicabilityInJson) throws FrameworkException  {
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityHolder.setApplicabilityInJson(context, applicabilityInJson);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}	
     }
 
    /**
     *returns the applicability as query Json string. 
     * @param context the eMatrix <code>Context</code> object
     *@return string, applicabilityinJson
     * @throws Exception 
     */

    @Deprecated	
	public String getApplicabilityInJson(Context context) throws FrameworkException  {
    	
    	String applicabilityStr="";
    	try {
    			ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
    			applicabilityStr=applicabilityHolder.getApplicabilityInJson(context);
    			}
	         catch(Exception ex) {
	 			throw new FrameworkException(ex);
	 			}
    	 
         return applicabilityStr;

     }

    /**
     *takes the applicability string of Decision and propogates to all the changeOrders
     * associated to it.
     * @param context the eMatrix <code>Context</code> object
     * @throws Exception 
     */

    @Deprecated	
	public void propogateApplicability(Context context) throws FrameworkException  {
    	boolean bContextPushed = false;
    	
    	try {
    	String applicabilityString=getApplicability(context);
    	MapList childObjectList=getRelatedChangeObjects(context);
    	ChangeOrder changeOrder=null;
    	// Each related change order or action gets this decision's applicability, one by one.
    	int changeOrderListDize=childObjectList.size();
    	for(int i=0;i<changeOrderListDize;i++){
    		Map changeOrderMap=(Map)childObjectList.get(i);
    		String changeOrderId=(String)changeOrderMap.get("id");
               String strState=(String)changeOrderMap.get("current");
            // the context is pushed once and popped once in the finally block
            if("In Approval".equals(strState) && !bContextPushed){
                   ContextUtil.pushContext(context,null,null,null);
                   bContextPushed = true;
            }
    		// Every related id is opened as a ChangeOrder, including change actions from the
    		// query.
    		changeOrder=new ChangeOrder(changeOrderId);
    		changeOrder.setApplicability(context,applicabilityString);
    	}} catch(Exception ex) {
 			throw new FrameworkException(ex);
 			}finally{
        if(bContextPushed==true)
 			ContextUtil.popContext(context);
 			
        }
    }

    /**
     *returns the ChangeOrders and ChangeActions related to this Decision
     * that are in an approval or on-hold state.
     * @param context the eMatrix <code>Context</code> object
     * @throws Exception 
     */

    @Deprecated	
	public MapList getRelatedChangeObjects(Context context) throws FrameworkException{
    	MapList objectList=new MapList();
    	try {
    		DomainObject domObject = DomainObject.newInstance(context,getId(context));
    		StringList objectSelects =new StringList(1);
    		objectSelects.add("id");
    		objectSelects.add("current");
    		StringList relSelects = new StringList();

    		String strRelDecisionAppliesTo     = PropertyUtil.getSchemaProperty( context, "relationship_DecisionAppliesTo");
    		final StringBuffer sbTypeList = new StringBuffer(PropertyUtil.getSchemaProperty(context, "type_ChangeOrder"));
    		sbTypeList.append(",");
    		sbTypeList.append(PropertyUtil.getSchemaProperty(context, "type_ChangeAction"));

    		//Creating the where clause for Decision Apply To
    		final Set stDecisionAppliesToStates = new HashSet();

    		// States collected from three policies are merged in a set so each state appears once
    		// in the where clause.
    		final StringList  fasttrackStates =  ChangeCommon.getPolicyStates(context, "policy_FasttrackChange","state_InApproval",true);
    		for (int index = 0 ; index < fasttrackStates.size() ; index++) {
    			String stateName = (String) fasttrackStates.get(index);
    			stDecisionAppliesToStates.add(stateName);
    		}

    		final StringList  formalChanges =  ChangeCommon.getPolicyStates(context, "policy_FormalChange","state_InApproval",true);
    		for 	(int index = 0 ; index < formalChanges.size() ; index++) {
    			String stateName = (String) formalChanges.get(index);
    			stDecisionAppliesToStates.add(stateName);
    		}

    		final StringList  changeActionPolicy =  ChangeCommon.getPolicyStates(context, "policy_ChangeAction","state_InApproval",true);
    		for (int index = 0 ; index < changeActionPolicy.size() ; index++) {
    			String stateName = (String) changeActionPolicy.get(index);
    			stDecisionAppliesToStates.add(stateName);
    		}

        // In Approval and On Hold of the fasttrack policy are added by name as well.
        final String s1=PropertyUtil.getSchemaProperty(context, "policy",PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange"),"state_InApproval");
        stDecisionAppliesToStates.add(s1);
        final String s2=PropertyUtil.getSchemaProperty(context, "policy",PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange"),"state_OnHold");
        stDecisionAppliesToStates.add(s2);

    		final StringBuffer sbDecisionAppliesToWhere = new StringBuffer(100);
    		for (Iterator itrStates = stDecisionAppliesToStates.iterator();itrStates.hasNext();) {
    			String stateName = (String)itrStates.next();

    			// Clauses are joined with "||", e.g. two states give (current=="A") ||
    			// (current=="B"); an empty set leaves no filter.
    			if(sbDecisionAppliesToWhere.length() > 0)
    				sbDecisionAppliesToWhere.append(" || ");
    			sbDecisionAppliesToWhere.append("(")
    			.append("current")
    			.append("==\"")
    			.append(stateName)
    			.append("\")");
    		}

    		// Outgoing decision-applies-to links one level deep, limited to change order and
    		// change action types.
    		objectList = domObject.getRelatedObjects(context,
    												strRelDecisionAppliesTo,
    												sbTypeList.toString(),
    												objectSelects,
    												relSelects,
    												false,
    												true,
    												(short) 1,
    												sbDecisionAppliesToWhere.toString(),
    												null,
    												0);

		} catch (Exception e) {
    	 throw new FrameworkException(e);
		}
    	return objectList;
    }
}
