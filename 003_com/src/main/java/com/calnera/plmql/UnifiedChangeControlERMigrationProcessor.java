/*
 * For each Part in a chunk, adds the Change Control interface. When the Part is impacted by
 * exactly one Change Action and is not configured, it also writes that CA's id into the Change Id
 * attribute. A Part counts as configured when its policy is the one named by
 * policy_ConfiguredPart, or when a from[ select on its row reads True. Impact comes from a private
 * copy of the object-to-CA map made in the constructor, which process only reads.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class UnifiedChangeControlERMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * This is the processor's own copy. A new list is built per key, so later edits to the source
	 * lists never reach it.
	 */
	private Map<String,List<String>> _objectToAttachedCAsMap = new HashMap<String, List<String>>();

	public UnifiedChangeControlERMigrationProcessor(Map<String,List<String>> objectToAttachedCAsMap) {
		for(Entry<String, List<String>> entry : objectToAttachedCAsMap.entrySet()) {
			List<String> attachedCAs = new ArrayList<String>();
			// A null list is stored as an empty one, which process treats as not impacted.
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
		_log.debug("Processing ER start...");
		
		// The chunk must hold at least one object, because its first entry is read before the
		// loop, only to log its id.
		BusinessObjectWithSelect busWithSelectFirst = chunk.get(0);
		String firstBoId = busWithSelectFirst.getSelectData("physicalid");
		_log.debug("Start time with firstBoId : "+firstBoId+" is : "+System.currentTimeMillis());		
		int i = 0;
		for (BusinessObjectWithSelect busWithSelect : chunk) {
			i++;
			String objId = busWithSelect.getSelectData("physicalid");
			_log.debug("pid is : {}",objId);
			String policyName = busWithSelect.getSelectData("policy");
			_log.debug("policy is : {}",policyName);
			Vector<String> selectKeysList = busWithSelect.getSelectKeys();
			boolean hasConfiguredRel = false;
			// Any key containing from[ whose value equals True, ignoring case, sets the flag. For
			// example, the Effectivity Framework select reading TRUE marks the Part configured. A
			// later non-matching key never clears it.
			for(String selectKey : selectKeysList) {
				if(selectKey.contains("from[") && busWithSelect.getSelectData(selectKey).equalsIgnoreCase("True")){
					hasConfiguredRel = true;
				}
			}
			_log.debug("hasConfiguredRel is : {}",hasConfiguredRel);
			boolean isImpactedByCA = false;
			//Check for impacted by Change Action
			if(_objectToAttachedCAsMap.get(objId)!=null) {
				if(!_objectToAttachedCAsMap.get(objId).isEmpty()) {
					isImpactedByCA = true;
				}
			}
			_log.debug("isImpacted is : {}",isImpactedByCA);
			
			//Not impacted by ChangeAction
			if(!isImpactedByCA) {
				// Unimpacted Parts only get the interface, and continue skips the configured
				// check.
				MqlUtil.mqlCommand(aContext, "modify bus $1 add interface $2", new String[]{objId,ChangeActionUtil.getInterface_ChangeControl(aContext)});
				continue;
			}
			
			//Impacted by ChangeAction
			if((policyName != null && policyName.equals(PropertyUtil.getSchemaProperty(aContext, "policy_ConfiguredPart"))) || hasConfiguredRel) {
				// Configured Parts get the interface but no Change Id, however many CAs are
				// attached.
				MqlUtil.mqlCommand(aContext, "modify bus $1 add interface $2", new String[]{objId,ChangeActionUtil.getInterface_ChangeControl(aContext)});
			} else {
				//not configured: set the Change Id when exactly one CA is attached
				MqlUtil.mqlCommand(aContext, "modify bus $1 add interface $2", new String[]{objId,ChangeActionUtil.getInterface_ChangeControl(aContext)});
				List<String> list = _objectToAttachedCAsMap.get(objId);
				// The list cannot be null here because isImpactedByCA was true. With two or more
				// CAs, Change Id stays unset.
				if(list.size() == 1) {
					MqlUtil.mqlCommand(aContext, "modify bus $1 $2 $3", new String[]{objId, ChangeActionUtil.getAttribute_ChangeId(aContext), list.get(0)});
				}
			}
		}
	
		
		_log.debug("end time with firstBoId : "+firstBoId+" is : "+System.currentTimeMillis());	
		// i ends equal to the number of objects in the chunk.
		_log.debug("i is : "+i);	
		_log.debug("Processing ER end...");
	}

}
