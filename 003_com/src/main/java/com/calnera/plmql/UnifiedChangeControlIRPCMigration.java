/*
 * Selects PLMReference objects, subtypes included, whose authority control is TRUE but that lack
 * the Change Control interface. It also builds a map from object physical id to the Change Actions
 * that realize or propose them. init fills the map, skipping Change Actions under the policy named
 * by policy_Cancelled or in their policy's Complete state. createObjectProcessor hands the map to
 * a new UnifiedChangeControlIRPCMigrationProcessor. Each object row carries its physical id plus
 * its V_hasConfigContext and V_EffectivityKind attribute values.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class UnifiedChangeControlIRPCMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Maps an object physical id to the distinct CA physical ids attached to it. Only init writes
	 * to it.
	 */
	private Map<String,List<String>> _objectToAttachedCAsMap = new HashMap<String, List<String>>();

	public UnifiedChangeControlIRPCMigration() {}

	public boolean supportMultiThreading() {
		return true;
	}
	
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		// Passes the map that init fills, so init must complete before processors are created if
		// they are to receive every CA link.
		return new UnifiedChangeControlIRPCMigrationProcessor(_objectToAttachedCAsMap);
	}
	
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context aContext) throws Exception {
		_log.debug("createObjectIterator start at : " +System.currentTimeMillis());
		QueryIterator queryItr = null;
		
		//query for PLMReference of type IRPC 
		Query query = new Query();
		query.setBusinessObjectType("PLMReference");
		query.setExpandType(true);
		// Objects already holding the Change Control interface are left out, so any object that
		// gains the interface drops out of later runs of this query.
		query.setWhereExpression("attribute[PLMReference.V_AuthorityControl]==TRUE && interface[Change Control]==FALSE");
	
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		// These two attribute selects are added to each row beside the physical id and are read by
		// these same keys.
		String SELECT_ATTRIBUTE_VHASCONFIGURECONTEXT = "attribute[PLMReference.V_hasConfigContext]";
		busSelects.add(SELECT_ATTRIBUTE_VHASCONFIGURECONTEXT);
		String SELECT_ATTRIBUTE_VEFFECTIVITYKIND = "attribute[PLMReference.V_EffectivityKind]";
		busSelects.add(SELECT_ATTRIBUTE_VEFFECTIVITYKIND);
		queryItr =  query.getIterator(aContext, busSelects, (short)1024);
		
		return new IteratorAdapterForBO(queryItr);
	}
	
	public void init(Context context, MTParameters mtParameters, String[] args) throws Exception{
		_log.debug("init start at : "+System.currentTimeMillis());
		
		// Resolved once per init. CAs whose policy name equals this value are skipped inside the
		// loop.
		String CANCELCLED_STAE_KEY = PropertyUtil.getSchemaProperty(context,"policy_Cancelled");
		String BUS_ID_KEY = "physicalid";
		String POLICY_KEY = "policy";
		String CURRENT_KEY = "current";
		String WHERE_REALIZED_OBJECTS = 
					"from[Realized Activities].to.paths[Realized Activity.Where].path.element[0].physicalid";
		String AFTER_REALIZED_OBJECTS = 
					"from[Realized Activities].to.paths[Realized Activity.After].path.element[0].physicalid";
		String CA_PROPOSED_OBJECTS = 
					"from[Proposed Activities].to.from[Proposed Activities|to.attribute[Proposed Operation] match ChangeStatus*].to.paths[Proposed Activity.What].path.element[0].physicalid";
		String PA_PROPOSED_OBJECTS = 
					"from[Proposed Activities].to.from[Proposed Activities].to.paths[Proposed Activity.What].path.element[0].physicalid";
		
		//query for Change Actions (CAs)
		Query query = new Query();
		query.setBusinessObjectType("Change Action");
		query.setExpandType(true);
		StringList busSelects = new StringList();
		busSelects.add(BUS_ID_KEY);
		busSelects.add(POLICY_KEY);
		busSelects.add(CURRENT_KEY);
		// These selects return object-id lists reached through the CA's Realized Activity Where
		// and After paths, and through proposed activities whose Proposed Operation matches
		// ChangeStatus*.
		busSelects.add(WHERE_REALIZED_OBJECTS);
		busSelects.add(AFTER_REALIZED_OBJECTS);
		busSelects.add(CA_PROPOSED_OBJECTS);
		QueryIterator queryItrCA = null;
		try {
			queryItrCA = query.getIterator(context, busSelects, (short)1024);
			while (queryItrCA.hasNext()) {
			BusinessObjectWithSelect objBoSelect = queryItrCA.next();
			String changeActionId = objBoSelect.getSelectData(BUS_ID_KEY);
			String changeActionPolicy = objBoSelect.getSelectData(POLICY_KEY);
			String changeActionCurrentState= objBoSelect.getSelectData(CURRENT_KEY);
			StringList whereRealizedObjectsList =  objBoSelect.getSelectDataList(WHERE_REALIZED_OBJECTS);
			StringList afterRealizedObjectsList =  objBoSelect.getSelectDataList(AFTER_REALIZED_OBJECTS);
			// This reads CA_PROPOSED_OBJECTS, which busSelects carries.
			StringList caProposedObjectsList =  objBoSelect.getSelectDataList(CA_PROPOSED_OBJECTS);
			
			// Cancelled CAs and CAs whose current state equals the state their policy maps under
			// state_Complete add nothing to the map, so their objects can count as unimpacted.
			if(changeActionPolicy.equals(CANCELCLED_STAE_KEY))
				continue;
			
			//NO PA's for CA's in Complete State
			if(changeActionCurrentState.equals(PropertyUtil.getSchemaProperty(context, "policy", changeActionPolicy, "state_Complete")))
				continue;
			
			//Prepare Map for those Objects to list of attached Change Actions 
			if (whereRealizedObjectsList!=null) {
				// A CA is added to an object's list only if it is not already there. If CA1
				// reaches object A through both Where and After, A maps to [CA1] once. A second
				// CA2 proposing A makes it [CA1, CA2].
				for (int i = 0; i < whereRealizedObjectsList.size(); ++i) {
					String objId = (String) whereRealizedObjectsList.get(i);
					if(_objectToAttachedCAsMap.get(objId) == null ) {
						List<String> caIds = new ArrayList<String>();
						caIds.add(changeActionId);
						_objectToAttachedCAsMap.put(objId, caIds);
					} else if (!_objectToAttachedCAsMap.get(objId).contains(changeActionId)){
						_objectToAttachedCAsMap.get(objId).add(changeActionId);
					}
				}
			}
			if (afterRealizedObjectsList!=null) {
				for (int i = 0; i < afterRealizedObjectsList.size(); ++i) {
					String objId = (String) afterRealizedObjectsList.get(i);
					if(_objectToAttachedCAsMap.get(objId) == null ) {
						List<String> caIds = new ArrayList<String>();
						caIds.add(changeActionId);
						_objectToAttachedCAsMap.put(objId, caIds);
					} else if (!_objectToAttachedCAsMap.get(objId).contains(changeActionId)){
						_objectToAttachedCAsMap.get(objId).add(changeActionId);
					}
				}
			}
			// Proposed objects are merged the same way, so each list holds each CA id at most once
			// however many paths reach the object.
			if (caProposedObjectsList!=null) {
				for (int i = 0; i < caProposedObjectsList.size(); ++i) {
					String objId = (String) caProposedObjectsList.get(i);
					if(_objectToAttachedCAsMap.get(objId) == null ) {
						List<String> caIds = new ArrayList<String>();
						caIds.add(changeActionId);
						_objectToAttachedCAsMap.put(objId, caIds);
					} else if (!_objectToAttachedCAsMap.get(objId).contains(changeActionId)){
						_objectToAttachedCAsMap.get(objId).add(changeActionId);
					}
				}
			}
			}//while
			} finally {
				// The CA query is closed even when reading a row throws. The map then keeps
				// whatever was merged before the failure.
				if (queryItrCA != null) {
					queryItrCA.close();
				}
			}
		
		_log.debug("init end at : "+System.currentTimeMillis());
	}

	public void close(Context context){
		_log.debug("close");
	}
}
