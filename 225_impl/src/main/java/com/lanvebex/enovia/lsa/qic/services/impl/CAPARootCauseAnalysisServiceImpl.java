package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.Helper.StringResource;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPARootCauseAnalysisService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.Pattern;

public class CAPARootCauseAnalysisServiceImpl extends AbstractService implements CAPARootCauseAnalysisService {
	/**
	 * Returns the objects that point at the given cause through IdentifiedCause, either a CAPA
	 * project or a parent Defect Cause, with their id, type and owner. Any failure is rethrown as
	 * QICException.
	 */
	private static List<Map<?,?>> getParentCAPA(Context ctx,String causeOID) throws QICException{
        String CAPA = PropertyUtil.getSchemaProperty(ctx,"type_CAPAProject");
        try {
        	//get the CAPA project or the Parent Root Cause which is impacted with the issue
        	DomainObject causedomainobject =  DomainObject.newInstance(ctx, causeOID);
			StringBuilder relPattern = new StringBuilder();
			relPattern.append("relationship_IdentifiedCause");
			StringBuilder typePattern = new StringBuilder();
	        typePattern.append("type_CAPAProject");
	        typePattern.append(",");
	        typePattern.append("type_DefectCause"); 
	        
	        // Only incoming IdentifiedCause connections are followed, so child causes hanging off
	        // this cause are never returned. The owner column is what the delete, cancel and
	        // restore permission checks read.
	        return QueryUtil.getRelatedObjects(ctx,
					causedomainobject,
					relPattern.toString(),
					typePattern.toString(),
					Helper.stringList("id", "type","owner"),
					Helper.stringList("id[connection]"),
					true, // get To relationships
					false, // don't get From relationships
					null,
					null,
					false,
					true,
					null,
					null,
					null);
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	@Override
	/**
	 * Creates a new Cause object and establishes a connection between the object (CAPA or Defect Cause Object)
	 * and the new Cause using the 'IdentifiedCause' relationship
	 * @param  ctx CAS context, assumed to have authority to perform operations
	 * @param  object CAPA or Defect Cause Object to connect cause to
	 * @param  objectAttributes  the attribute name/value pairs to set on new defect cause
	 *                  object in the open transaction. The key is the attribute name and
	 *                  the value the attribute value
	 * @param  relAttributes    the attribute name/value pairs to set on new connection in the open
	 *                  transaction. The key is the attribute name and the value the attribute
	 *                  value
	 * @return DomainObject representing a new Cause that is connected to this CAPA (Actually defect cause since cause is not part of 3dexp)
	 * @exception QICException -
	 *                  if any unexpected errors are encountered
	 */
	public DomainObject createAndConnectCause(Context ctx, DomainObject object, Map<String, String> objectAttributes,
			Map<String, String> relAttributes) throws QICException {
		QICUtil.checkQICLicense(ctx);
		String relIdentifiedCause = PropertyUtil.getSchemaProperty(ctx, "relationship_IdentifiedCause");
		DomainObject dobj_DefectCause;
		try {
			Helper.ensureNotNull(object, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullCAPAOrCauseObject"));
			Helper.ensureNotNull(objectAttributes,
				Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullObjectAttributeMap"));
			Helper.ensureNotNull(relAttributes,
				Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullRelAttributeMap"));
			if (!(Helper.getTypeKindOf(ctx, object, new String[]{"type_CAPAProject"}).containsValue(Boolean.TRUE) || Helper.getTypeKindOf(ctx,
				object, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
				throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidCAPAOrDefectCauseTypeError"));
			// Null map values are rejected one by one because the null check on the map itself
			// does not look inside it. An empty map passes.
			for (String attrValue: objectAttributes.values())
				Helper.ensureNotNull(attrValue, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullObjectAttributeMapValueError"));
				
			for (String relAttrValue: relAttributes.values())
				Helper.ensureNotNull(relAttrValue,
					Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullRelAttributeMapValueError"));
				
			// Validation runs before the transaction, so a bad type, a null map or a null
			// attribute value leaves nothing behind to roll back.
			ContextUtil.startTransaction(ctx, true);
			try {
				// The new cause is always a Defect Cause under the CauseAnalysis policy, whatever
				// type the parent object has.
				String doid=FrameworkUtil.autoName(ctx,
                    "type_DefectCause",
                    "policy_CauseAnalysis");
			    dobj_DefectCause = DomainObject.newInstance(ctx,doid);
			    Helper.ensureNotNull(dobj_DefectCause, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullCauseError"));
				// Setting attributes and connecting happen in one transaction. If either step
				// fails, the created object is aborted along with them rather than left
				// unconnected.
				dobj_DefectCause.setAttributeValues(ctx, objectAttributes);
				
				DomainRelationship domrelship=DomainRelationship.connect(ctx,
				    object,
				    relIdentifiedCause,
				    dobj_DefectCause);
				domrelship.setAttributeValues(ctx, relAttributes);
				ContextUtil.commitTransaction(ctx);
			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw new QICException(ex);
			}
		} catch (Exception ex){
			throw new QICException(ex);
		}
		return dobj_DefectCause;
	}
	/**
     * Retrieves a list of Cause objects related to this CAPA project.
     * @param  ctx CAS context, assumed to have authority to perform operations
     * @param  object DomainObject representing CAPA or Cause
     * @param cr - a valid CAPACauseFilter value representing type of causes to retrieve
     * if null assumes no filters are set
     *
     * @return              List of DomainObject representing Causes related to this CAPA
     * @exception QICException if any unexpected errors are encountered
     */
    @Override
    public List<Map<?,?>> getCauses(Context ctx,DomainObject object,CAPACauseFilter cr) throws QICException{
    	QICUtil.checkQICOrPGELicense(ctx);
    	String attributeForPrimaryCause = PropertyUtil.getSchemaProperty(ctx,"attribute_PrimaryCause");
    	
    	//returns a list of maps containing object ids
    	List<Map<?,?>> list_relatedObjects=null;
    	try {
    		Helper.ensureNotNull(object, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullCAPAOrCauseObject"));
    		if (!(Helper.getTypeKindOf(ctx, object, new String[]{"type_CAPAProject"}).containsValue(Boolean.TRUE) || Helper.getTypeKindOf(ctx,
				object, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
				throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidCAPAOrDefectCauseTypeError"));
			StringBuilder rel_Where=new StringBuilder();
			// The PRIMARY filter keeps only connections whose PrimaryCause attribute equals
			// "True". Other filters, or null, leave the relationship where clause empty.
			if(null!=cr && cr == CAPACauseFilter.PRIMARY){
				rel_Where.append(DomainRelationship.getAttributeSelect(attributeForPrimaryCause));
				rel_Where.append(" == ");
				rel_Where.append("\"");
				rel_Where.append("True");
				rel_Where.append("\"");
			}
			// To find the root cause(s)
			//Given the flexibility of the model it is possible to support 2 scenarios
			//1.Connect the CAPA to a Cause - does not have a 'from' relationship to any other child/sub cause
			//2.Connect the CAPA to a root cause whose to relationship is null but has a 'from' relationship to sub causes 
			//this is signified by the expand level
			short expandLevel = 1;
			// For ROOT, expand level 0 walks the whole IdentifiedCause tree below the object
			// rather than only direct children, so nested causes become candidates too.
			if (null!=cr && cr == CAPACauseFilter.ROOT)
				expandLevel = 0;			
			list_relatedObjects = QueryUtil.getRelatedObjects(ctx,
		            object,
		            "relationship_IdentifiedCause",
		            "type_DefectCause",
		            Helper.stringList("id", "name","current"),
		            Helper.stringList("id[connection]"),
		           	false,
			        true,
			        expandLevel,
			        null,
			        rel_Where.toString()
			        );
			// A root cause here is one with no outgoing IdentifiedCause connection, meaning a leaf
			// cause. Each result map holds only "id", and the name, current and connection columns
			// are dropped.
			if(null != cr && cr == CAPACauseFilter.ROOT){
				List<Map<?,?>> list_rootCauses = new ArrayList<Map<?,?>>();
				for (Iterator<Map<?,?>> iterator = list_relatedObjects.iterator(); iterator.hasNext(); ) {
					Map<?,?> causeRelatedObject = iterator.next();
	        		Map<String,Object> rootCause = new HashMap<String,Object> ();
	        		String rcOID = (String) causeRelatedObject.get("id");	        		
	        		// Rows without an id are skipped instead of failing the whole call.
	        		if (Helper.isNullOrEmpty(rcOID) || Helper.countConnectionsWithRel(ctx, DomainObject.newInstance(ctx, rcOID), "relationship_IdentifiedCause", "from") >=1)
	        			continue;	        		
					rootCause.put("id", rcOID);
					list_rootCauses.add(rootCause);	        			
	        	}	
			return list_rootCauses;
			}

		} catch (Exception ex) {
			throw new QICException(ex);
		}
		return list_relatedObjects;
	}


	@Override
	public void deleteCAPACauses(Context ctx, String... causeIDs) throws QICException {
		QICUtil.checkQICLicense(ctx);
		try {
			// Every id is checked for type, children and ownership before anything is deleted. One
			// failing id throws before the transaction, so none of the ids are removed.
			Helper.ensureAllNotBlank(causeIDs, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullDefectCause"));
			for (String objectID: causeIDs){
				DomainObject cause = DomainObject.newInstance(ctx, objectID);
				String objObjectOwner = cause.getInfo(ctx, "owner");
				if (!(Helper.getTypeKindOf(ctx, cause, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
					throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
				//a cause with child causes connected via 'from' IdentifiedCause cannot be deleted
				if (Helper.countConnectionsWithRel(ctx, cause, "relationship_IdentifiedCause", "from") > 0)
					throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.ParentCauseCanNotBeDeletedError"));
				//get CAPA connected to this object via 'to' IdentifiedCause
				List<Map<?,?>> list_relatedCAPAObjects = getParentCAPA(ctx, objectID);
				List<String> list_relatedCAPAOwners = new ArrayList<String>();
				for (Iterator<Map<?,?>> iterator_relatedCAPAObjects = list_relatedCAPAObjects.iterator(); iterator_relatedCAPAObjects.hasNext(); ) {
					Map<?,?> relatedCAPAObjects = iterator_relatedCAPAObjects.next();
					list_relatedCAPAOwners.add((String)relatedCAPAObjects.get("owner"));
				}	
				// Deletion is allowed to the cause owner or to the owner of any object pointing at
				// it. The owner comparison ignores case, but the match against parent owners is
				// case sensitive.
				boolean valid = true;
				if(!(ctx.getUser().equalsIgnoreCase(objObjectOwner)) &&
					!(list_relatedCAPAOwners.size() > 0 && list_relatedCAPAOwners.contains(ctx.getUser())))
					valid = false;
				if (!valid)
					throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.OnlyOwnerCanDeleteError"));
			}
			ContextUtil.startTransaction(ctx, true);
			try {
				// Remaining connections are cleared through the trigger JPO before the delete,
				// inside the same transaction, so either both steps happen or neither does.
				JPO.invoke(ctx, "com.lanvebex.enovia.lsa.qic.services.trigger.Admin", null, "disconnectoConnectedCauses", causeIDs);
				DomainObject.deleteObjects(ctx, causeIDs);
				ContextUtil.commitTransaction(ctx);
			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw new QICException(ex);
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}

	/**
	 * Retrieves a list of related tasks to the Cause
	 * 
	 * @param ctx
	 *            - user context
	 * @param doCause
	 *            - Cause object
	 * @return - map with task information (name, id) and the connection
	 *         relationship
	 */
	public List<Map<?,?>> getCauseTasks(Context ctx, DomainObject doCause) throws QICException {
		try {
			Helper.ensureNotNull(doCause,
				Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullDefectCause"));
        	if (!(Helper.getTypeKindOf(ctx, doCause, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
        		throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
        	return QueryUtil.getRelatedObjects(ctx,
	            doCause,
	            "relationship_RelatedTask",
	            "type_Task",
	            Helper.stringList("id", "name", "type", "owner", "current"),
	            Helper.stringList("id[connection]"),
	           	false,
		        true,
		        (short) 1,
		        null,
		        null
            	);
		} catch(Exception e) {
			throw new QICException(e);
        }	            	
	}
	
	/**
	* Allows to associate a list of tasks to a particular Cause.
	* 
	* @param  ctx  CAS context, assumed to have authority to perform operations
	* @param  doCause  Cause object
	* @param  strArrTaskIds  the list of Task object Ids
	* @exception  QICException if any unexpected errors are encountered
	*/
	public void associateTaskToCause(Context ctx, DomainObject doCause, String... strArrTaskIds) throws QICException {
		QICUtil.checkQICLicense(ctx);
		String relRelatedTask = PropertyUtil.getSchemaProperty(ctx,"relationship_RelatedTask");  
	   	try {
	        Helper.ensureNotNull(doCause,
                Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullDefectCause"));
       		Helper.ensureAllNotBlank(strArrTaskIds,
				Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullTaskError"));
	        if (!(Helper.getTypeKindOf(ctx, doCause, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
	                throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
			// Each task id maps to its own type-kind result. Any id that is not a Task fails the
			// call before the connect is attempted.
			Collection<Map<String,Boolean>> map_TaskTypes = (Collection<Map<String,Boolean>>) (Collection) Helper.getTypeKindOf(ctx, strArrTaskIds, new String[]{"type_Task"}).values();
			for (Map<String,Boolean> taskType: map_TaskTypes )
				if (!taskType.containsValue(Boolean.TRUE))
					throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.InvalidTaskError"));
            // The ids are joined with commas, and the matchlist where clause uses "," as its
            // separator. For example, ids A and B give: id matchlist "A,B" ",".
            String strTaskList=FrameworkUtil.join(strArrTaskIds, ",");
            StringBuilder objWhere=new StringBuilder();
            objWhere.append("id").append(" matchlist \"").append(strTaskList).append("\" \",\"");
	        List<Map<?,?>> list_Related=QueryUtil.getRelatedObjects(ctx,
	            doCause,
	            "relationship_RelatedTask",
	            "type_Task",
	            Helper.stringList("id"),
	            Helper.stringList("id[connection]"),
	           	false,
		        true,
		        (short) 1,
		        objWhere.toString(),
		        null
            	);
        	// Tasks already related to this cause are removed from the list, so connecting again
        	// never creates duplicate RelatedTask links. Duplicates within the input itself are
        	// only removed once.
        	List<String> list_Ids=new ArrayList<String>();
       		for (String objectId: strArrTaskIds) 
       			list_Ids.add(objectId);	        		
	        if (list_Related.size() > 0) {
	        	for (Iterator<Map<?,?>> itrTmp = list_Related.iterator(); itrTmp.hasNext(); ) {
	    		    Map<?,?> dataMap = itrTmp.next();
	        		String tmpstr = (String) dataMap.get("id");
	        		if (Helper.isNullOrEmpty(tmpstr))
	        			continue;
					list_Ids.remove(tmpstr);
	        	}	
	        }
        	ContextUtil.startTransaction(ctx, true);
			try {				
		        DomainRelationship.connect(ctx,
		                doCause,
		                relRelatedTask,
		                true,
		                list_Ids.toArray(new String[list_Ids.size()]));
                ContextUtil.commitTransaction(ctx);
            } catch (Exception ex) {
                ContextUtil.abortTransaction(ctx);
                throw new QICException(ex);
            }
        } catch(Exception e) {
            throw new QICException(e);
		} 
	}

	/**
	 * Allows to remove a list of tasks from a particular Cause.
	 * 
	 * @param ctx
	 *            CAS context, assumed to have authority to perform operations
	 * @param strArrRelatedTaskRelIDs
	 *            a List object which contains a list of RelatedTasks
	 *            relationship Ids
	 * @throws QICException
	 *             if any unexpected errors are encountered
	 */
	public void removeTaskFromCause(Context ctx, String... strArrRelatedTaskRelIDs) throws QICException {
		QICUtil.checkQICLicense(ctx);
		try {
			Helper.ensureAllNotBlank(strArrRelatedTaskRelIDs,
	            Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullRelatedTaskRelationshipIdError"));
            ContextUtil.startTransaction(ctx, true);
            try {
				// These are relationship ids, not task ids. Nothing here checks that they are
				// RelatedTask connections.
				DomainRelationship.disconnect(ctx, strArrRelatedTaskRelIDs); 
                ContextUtil.commitTransaction(ctx);
            } catch (Exception ex) {
                ContextUtil.abortTransaction(ctx);
                throw new QICException(ex);
            }
        } catch (Exception ex) {
            throw new QICException(ex);
        }
	}
	/**
	 * All causes move to the same target state inside one transaction. A non-cause id partway
	 * through the list aborts the changes already made for earlier ids.
	 */
	public void setCauseState(Context ctx, CAPARootCauseAnalysisService.CauseTargetState cts, String... causeObjectId) throws QICException{
		QICUtil.checkQICLicense(ctx);
        try {
        	Helper.ensureNotNull(cts,Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.NullTargetStateError"));
			Helper.ensureAllNotBlank(causeObjectId,
				Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullDefectCause"));
            ContextUtil.startTransaction(ctx, true);
            try {
        	    for(String sobjectid:causeObjectId){
					DomainObject causedomainobject =DomainObject.newInstance(ctx,sobjectid);	       	
					if (!(Helper.getTypeKindOf(ctx, causedomainobject, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
						throw new QICException(Helper.getI18NString(ctx, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
					// The enum name is turned into the real state name of the CauseAnalysis
					// policy.
					String targetstate= QICUtil.getActualStateName(ctx,"policy_CauseAnalysis", cts.toString());
        		    
					causedomainobject.setState(ctx,targetstate);
				}//end of for
            	ContextUtil.commitTransaction(ctx);
            } catch (Exception ex) {
                ContextUtil.abortTransaction(ctx);
                throw new QICException(ex);
            }
        } catch (Exception ex) {
            throw new QICException(ex);
        }
	}
	//The cancel cause function will prevent deletion of root cause
	public void cancelCause(Context context, String... causeIds) throws QICException {
		QICUtil.checkQICLicense(context);
		final String POLICY_CANCELLED_CAUSE = "policy_CancelledCause";
		final String POLICY_CAUSE_ANALYSIS = "policy_CauseAnalysis";
    	String schemaPolicyCancelledCause = PropertyUtil.getSchemaProperty(context, POLICY_CANCELLED_CAUSE);
		String stateCancelled = QICUtil.getActualStateName(context, POLICY_CANCELLED_CAUSE, "state_Cancelled");
		String stateCauseAnalysis = QICUtil.getActualStateName(context, POLICY_CAUSE_ANALYSIS, "state_Identified");
		try {
			Helper.ensureAllNotBlank(causeIds, Helper.getI18NString(context, StringResource.QIC, "QIC.Common.NullDefectCause"));
			ContextUtil.startTransaction(context, true);
            try {
	            for (String objectID : causeIds) {
					DomainObject cause = DomainObject.newInstance(context, objectID);
					String objObjectOwner = "";
					String causeState = "";
					// If the lookup returns no row, owner and state stay empty, and the state
					// check below then rejects the id.
					List<Map<?,?>> list_res = QueryUtil.getInfo(context, new String[]{objectID}, Helper.stringList("owner", "current"));
					for (Map<?,?> map : list_res) {
						objObjectOwner = (String)map.get("owner");
						causeState = (String)map.get("current");
					}		 
					if (!(Helper.getTypeKindOf(context, cause, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
					// Only causes in the Identified state of CauseAnalysis can be cancelled.
					if(Helper.isNullOrEmpty(causeState) || !(causeState.equalsIgnoreCase(stateCauseAnalysis)))
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.CauseNotInIdentifiedStateError"));
					//a cause with child causes that are not cancelled cannot be cancelled
					StringBuilder cancelWhere = new StringBuilder();
					cancelWhere.append("current")
					  .append("!=")
					  .append("\"")
					  .append(stateCancelled)
					  .append("\"");
					// This counts child causes, reached through outgoing IdentifiedCause
					// connections, that are not yet cancelled. Any such child blocks the cancel,
					// so children must be cancelled before their parent.
					if (Helper.countConnectionsOnObject(context, cause, "relationship_IdentifiedCause", "from", cancelWhere.toString()) > 0)
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.ParentCauseCanNotBeCancelledError"));
					//get CAPA connected to this object via 'to' IdentifiedCause
					List<Map<?,?>> list_relatedCAPAObjects = getParentCAPA(context, objectID);
					List<String> list_relatedCAPAOwners = new ArrayList<String>();
					for (Iterator<Map<?,?>> iterator_relatedCAPAObjects = list_relatedCAPAObjects.iterator(); iterator_relatedCAPAObjects.hasNext(); ) {
						Map<?,?> relatedCAPAObjects = iterator_relatedCAPAObjects.next();
						list_relatedCAPAOwners.add((String)relatedCAPAObjects.get("owner"));
					}	
					boolean valid = true;
					if(!(context.getUser().equalsIgnoreCase(objObjectOwner)) &&
						!(list_relatedCAPAOwners.size() > 0 && list_relatedCAPAOwners.contains(context.getUser())))
						valid = false;
					if (!valid)
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.OnlyOwnerCanCancelError"));
					List<String> relatedTaskConnectionIds = new ArrayList<String>();
					//Disconnect the CAUSE to the tasks
					List<Map<?,?>> list_tasks = getCauseTasks(context, cause);
					for (Iterator<Map<?,?>> iterator_relatedTasks = list_tasks.iterator(); iterator_relatedTasks.hasNext(); ) {
						Map<?,?> relatedTask = iterator_relatedTasks.next();
		        		// Only the connection ids are collected, and the Task objects themselves
		        		// are left in place.
		        		String connectionId = (String) relatedTask.get("id[connection]");
						if(Helper.isNullOrEmpty(connectionId))
							continue;
						relatedTaskConnectionIds.add(connectionId);
					}
					if(relatedTaskConnectionIds.size()>0)
						DomainRelationship.disconnect(context,relatedTaskConnectionIds.toArray(new String[relatedTaskConnectionIds.size()]));					
					cause.setPolicy(context, schemaPolicyCancelledCause);
            	}
	            ContextUtil.commitTransaction(context);
            } catch (Exception ex) {
                ContextUtil.abortTransaction(context);
                throw new QICException(ex);
            }
		} catch(Exception ex) {
			throw new QICException(ex);
		} 
	}

	/**
	 * This is the reverse of cancelCause. It switches the policy back to CauseAnalysis, but
	 * RelatedTask links removed during cancel are not restored.
	 */
	public void restoreCause(Context context, String... causeIds) throws QICException {
		QICUtil.checkQICLicense(context);
		final String POLICY_CANCELLED_CAUSE = "policy_CancelledCause";
		final String POLICY_CAUSE_ANALYSIS = "policy_CauseAnalysis";
    	String schemaPolicyCauseAnalysis = PropertyUtil.getSchemaProperty(context, POLICY_CAUSE_ANALYSIS);
		String stateCancelled = QICUtil.getActualStateName(context, POLICY_CANCELLED_CAUSE, "state_Cancelled");
		try {
			Helper.ensureAllNotBlank(causeIds, Helper.getI18NString(context, StringResource.QIC, "QIC.Common.NullDefectCause"));
			ContextUtil.startTransaction(context, true);
            try {
	            for (String objectID : causeIds) {
					DomainObject cause = DomainObject.newInstance(context, objectID);
					String objObjectOwner = "";
					String causeState = "";
					List<Map<?,?>> list_res = QueryUtil.getInfo(context, new String[]{objectID}, Helper.stringList("owner", "current"));
					for (Map<?,?> map : list_res) {
						objObjectOwner = (String)map.get("owner");
						causeState = (String)map.get("current");
					}		 
					if (!(Helper.getTypeKindOf(context, cause, new String[]{"type_DefectCause"}).containsValue(Boolean.TRUE)))
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.InvalidDefectCauseError"));
					if(Helper.isNullOrEmpty(causeState) || !(causeState.equalsIgnoreCase(stateCancelled)))
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.CauseNotInCancelledStateError"));
					//a cause with cancelled child causes cannot be restored
					StringBuilder restoreWhere = new StringBuilder();
					restoreWhere.append("current")
						  .append("==")
						  .append("\"")
						  .append(stateCancelled)
						  .append("\"");
					// A parent cannot be restored while any child is still cancelled, so children
					// come back only after their parent has been restored.
					if (Helper.countConnectionsOnObject(context, cause, "relationship_IdentifiedCause", "from", restoreWhere.toString()) > 0)
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.ParentCauseCanNotBeRestoredError"));
					//get CAPA connected to this object via 'to' IdentifiedCause
					List<Map<?,?>> list_relatedCAPAObjects = getParentCAPA(context, objectID);
					List<String> list_relatedCAPAOwners = new ArrayList<String>();
					for (Iterator<Map<?,?>> iterator_relatedCAPAObjects = list_relatedCAPAObjects.iterator(); iterator_relatedCAPAObjects.hasNext(); ) {
						Map<?,?> relatedCAPAObjects = iterator_relatedCAPAObjects.next();
						list_relatedCAPAOwners.add((String)relatedCAPAObjects.get("owner"));
					}	
					boolean valid = true;
					if(!(context.getUser().equalsIgnoreCase(objObjectOwner)) &&
						!(list_relatedCAPAOwners.size() > 0 && list_relatedCAPAOwners.contains(context.getUser())))
						valid = false;
					if (!valid)
						throw new QICException(Helper.getI18NString(context, StringResource.QIC, "QIC.CAPARootCauseAnalysis.OnlyOwnerCanRestoreError"));
					cause.setPolicy(context, schemaPolicyCauseAnalysis);
            	} 
	            ContextUtil.commitTransaction(context);
            } catch (Exception ex) {
                ContextUtil.abortTransaction(context);
                throw new QICException(ex);
            }
		} catch(Exception ex) {
			throw new QICException(ex);
		} 
	}
}
