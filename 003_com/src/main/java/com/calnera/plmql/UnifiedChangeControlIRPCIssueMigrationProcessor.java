/*
 * For each object in a chunk, prints one CSV line with its ids, orders, policy, states and two
 * flags. In update mode, it reverts objects that no attached Change Action impacts and that are
 * not in their policy's frozen or released state. Update mode is read once per chunk from the
 * expression Enable_Update_CC_Migration_Issue. Reverting removes the Change Control interface and
 * sets PLMReference.V_AuthorityControl to FALSE. Impact is looked up in a private copy of the
 * object-to-CA map made in the constructor.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class UnifiedChangeControlIRPCIssueMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * This is the processor's own copy, with a new list per key, and it is only read after
	 * construction.
	 */
	private Map<String,List<String>> _objectToAttachedCAsMap = new HashMap<String, List<String>>();

	public UnifiedChangeControlIRPCIssueMigrationProcessor(Map<String,List<String>> objectToAttachedCAsMap) {
		for(Entry<String, List<String>> entry : objectToAttachedCAsMap.entrySet()) {
			List<String> attachedCAs = new ArrayList<String>();
			if (entry.getValue() != null) {
				for(String caId : entry.getValue()) {
					attachedCAs.add(caId);	
				}
			}
			_objectToAttachedCAsMap.put(entry.getKey(), attachedCAs);
		}
	}

	
	public void init(Context aContext) {
		_log.debug("init");
	}

	
	public void close(Context aContext) {
		_log.debug("close");
	}

	
	public void process(Context aContext, List<BusinessObjectWithSelect> chunk) throws Exception {
		System.out.println("Processing IRPC Issue start...");
		
		// The header goes to standard output at the start of every chunk, so the report repeats it
		// before each chunk's rows.
		System.out.println("physicalid,minororder,majororder,policy,current,frozenState,releaseState,isImpacted,isToBeChanged");
		
		boolean update = false;
		// Any output containing true switches on update mode. Otherwise the chunk is only
		// reported.
		String value = MqlUtil.mqlCommand(aContext, "list expression $1 select value dump", new String[]{"Enable_Update_CC_Migration_Issue"});
		value = value.trim();
		if(value != null && value.contains("true")) {
			update = true;
		}
		int i = 0;
		for (BusinessObjectWithSelect busWithSelect : chunk) {
			i++;
			String objId = busWithSelect.getSelectData("physicalid");
			String minorOrder = busWithSelect.getSelectData("minororder");
			String majorOrder = busWithSelect.getSelectData("majororder");
			String policyName = busWithSelect.getSelectData("policy");
			String currentState = busWithSelect.getSelectData("current");
			String frozenState = busWithSelect.getSelectData("policy.property[state_UnderEvaluation].value");
			String releasedState = busWithSelect.getSelectData("policy.property[state_Released].value");

			boolean isImpactedByCA = false;
			//Check for impacted by Change Action
			if(_objectToAttachedCAsMap.get(objId)!=null) {
				if(!_objectToAttachedCAsMap.get(objId).isEmpty()) {
					isImpactedByCA = true;
				}
			}
			
			//Only objects not impacted by a CA and not in frozen or released state are changed
			boolean isToBeChanged = false;
			// Impacted objects always stay false. For an unimpacted object whose current state and
			// releasedState are both Released, the second test gives false. A null frozenState
			// skips the first test, and a state matching neither name gives true.
			if(!isImpactedByCA) {
				if((currentState != null && frozenState != null) && currentState.equals(frozenState)) {
					isToBeChanged = false;
				} else if((currentState != null && releasedState != null) && (currentState.equals(releasedState)) ) {
					isToBeChanged = false;
				} else {
					isToBeChanged = true;
				}
			}
			
			System.out.println(objId+","+minorOrder+","+majorOrder+","+policyName+","+currentState+","+frozenState+","+releasedState+","+isImpactedByCA+","+isToBeChanged);
			// Without update mode, no object is modified and only the CSV lines are produced.
			if (update && isToBeChanged) {
				// Once both the interface and the attribute are cleared, the object no longer
				// matches this class's query or the IRPC migration query on a later run.
				MqlUtil.mqlCommand(aContext, "modify bus $1 remove interface $2", new String[]{objId,ChangeActionUtil.getInterface_ChangeControl(aContext)});
				MqlUtil.mqlCommand(aContext, "modify bus $1 $2 $3", new String[]{objId, "PLMReference.V_AuthorityControl","FALSE"});
			}
		}
		System.out.println("i is : "+i);
		System.out.println("Processing IRPC end...");
	}

}
