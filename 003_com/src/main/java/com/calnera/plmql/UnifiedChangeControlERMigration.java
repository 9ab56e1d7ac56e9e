/*
 * Builds a map from object physical id to the distinct Change Actions that realize or propose the
 * object, and lists the Parts that still need migrating. init fills the map and skips any Change
 * Action under the policy named by policy_Cancelled or in its policy's Complete state.
 * createObjectProcessor hands the map to a new UnifiedChangeControlERMigrationProcessor, which
 * copies it, so processors built before init has finished copy an incomplete map.
 * createObjectIterator yields Parts, subtypes included, that are Change Controlled but lack the
 * Change Control interface.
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

class UnifiedChangeControlERMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Maps an object physical id to the distinct CA physical ids attached to it. Only init writes
	 * to it, and it leaves this class only through createObjectProcessor.
	 */
	private Map<String,List<String>> _objectToAttachedCAsMap = new HashMap<String, List<String>>();

	public UnifiedChangeControlERMigration() {}

	public boolean supportMultiThreading() {
		return true;
	}
	
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		// Each call builds a fresh processor from the map's contents at that moment.
		return new UnifiedChangeControlERMigrationProcessor(_objectToAttachedCAsMap);
	}
	
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context aContext) throws Exception {
		_log.debug("createObjectIterator start at : " +System.currentTimeMillis());
		QueryIterator queryItr = null;
		
		//query for Parts (ER) 
		Query query = new Query();
		query.setBusinessObjectType("Part");
		query.setExpandType(true);
		// Leaving out Parts that already carry the Change Control interface keeps a rerun from
		// touching Parts that were already migrated, because the processor adds that interface to
		// every Part it handles.
		query.setWhereExpression("attribute[Change Controlled]==True && interface[Change Control]==FALSE");
	
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("policy");
		// The processor scans every select key containing from[ and treats a value of True, in any
		// letter case, as a configured relationship.
		busSelects.add("from[|interface[Effectivity Framework]==TRUE]");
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
		// These three selects return, for each CA, lists of object ids. They are reached through
		// its Realized Activity Where and After paths and through proposed activities whose
		// Proposed Operation matches ChangeStatus*.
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
			// This reads CA_PROPOSED_OBJECTS, the proposed-objects key that is in busSelects.
			StringList caProposedObjectsList =  objBoSelect.getSelectDataList(CA_PROPOSED_OBJECTS);
			
			// Cancelled CAs and CAs whose current state equals the state that their own policy
			// maps under state_Complete add nothing to the map. Their objects can therefore count
			// as unimpacted.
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
			// The processor sets a Change Id only when this list has exactly one entry, so a
			// duplicate CA here would change that outcome.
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
