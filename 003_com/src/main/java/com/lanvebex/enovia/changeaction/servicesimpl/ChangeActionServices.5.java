package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MessageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices
{
	
	/**
	 * The logger is keyed on ChangeAction, so this class's trace output appears under that logger
	 * name.
	 */
	protected final static  XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Removes change control from business objects after checking transaction, license,
	 * once-instantiable rules, user rights and blocking change action impacts, then hands all
	 * items to the ECM trigger.
	 */
	@Override
    public void unsetChangeControlFromPidList(Context context, List<String> pidList) throws Exception {
		_log.trace("start unsetChangeControlFromPidList : {}",pidList);
		// The copy lets later steps add completion-requested and mirror ids without changing the
		// caller's list; an empty list returns before any transaction, license or database check.
		pidList = new ArrayList<String> (pidList);
		if(pidList == null || pidList.isEmpty()) {
			return;
		}
		
		// The trigger work must join the caller's transaction, so the call fails early without
		// one.
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to unset change control");
		}
		
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		StringList slSelects = new StringList();
		slSelects.add("physicalid");
		slSelects.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
		ChangeActionUtil.addSelectablesForConfig(context, slSelects);
		BusinessObjectWithSelectList bWithSelList = BusinessObject.getSelectBusinessObjectData(context, pidList.toArray(new String[pidList.size()]), slSelects);
		
		boolean useChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
		
		for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
			BusinessObjectWithSelect bo = bItr.next();
			String physicalid = bo.getSelectData("physicalid");
			_log.trace("physicalid : {}",physicalid);
			//If the selected business object has Is Once Instantiable set to TRUE -> Throw Error, unless granularity allows it
			String isOnceInstantiable = bo.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
			_log.trace("isOnceInstantiable : {}",isOnceInstantiable);
			// An item marked once-instantiable is refused outright unless granularity is on; with
			// granularity, it is refused only when the matching representation instance below is
			// not configured.
			if(isOnceInstantiable != null && !isOnceInstantiable.isEmpty() && isOnceInstantiable.equalsIgnoreCase("TRUE")) {
				if(!useChangeControlGranularity) {
					String strNotice= MessageUtil.getMessage(context,
				              physicalid,
				              "UnifiedChangeMgt.Notice.UnableToUnsetChangeControlOnceInstantiable",
				              null, null,
			                  context.getLocale(),
			                  "emxEnterpriseChangeMgtStringResource");
					_log.trace(strNotice);
					throw new ChangeActionException(strNotice);
				}else {
					//Granularity is ON! Find the instance with the same minor order and throw an error if it is not configured
					StringList selectable = new StringList();
					selectable.add("minororder");
					selectable.add("lastpublished.physicalid");
					selectable.add("last.physicalid");
					BusinessObject actualBO = new BusinessObject(physicalid);
					// Read the minor order and the last and last-published revisions, so the
					// instance search starts from the revision that actually carries the
					// instances.
					BusinessObjectWithSelect boWithSel = actualBO.select(context,selectable,false);
					String minororder = boWithSel.getSelectData("minororder");
					_log.trace("minorOrder: {}",minororder);
					String lastPublishedPhysicalId = boWithSel.getSelectData("lastpublished.physicalid");
					_log.trace("lastPublishedPhysicalId: {}",lastPublishedPhysicalId);
					String lastPhysicalId = boWithSel.getSelectData("last.physicalid");
					_log.trace("lastPhysicalId: {}",lastPhysicalId);
					String repToUsePhysicalid = null;
					if(lastPublishedPhysicalId != null && !lastPublishedPhysicalId.isEmpty() && !lastPublishedPhysicalId.equals("physicalid")) {
						//use last published
						repToUsePhysicalid = lastPublishedPhysicalId;
					}else {
						repToUsePhysicalid = lastPhysicalId;
					}
					_log.trace("repToUsePhysicalid: {}",repToUsePhysicalid);
					String relRepInstance = ChangeActionUtil.getRel_RepInstance(context);
					StringList slRepInstaceSelects =  new StringList();
					slRepInstaceSelects.add("physicalid");
					slRepInstaceSelects.add("minororder");
					ChangeActionUtil.addSelectablesForConfig(context, slRepInstaceSelects);
					ExpansionIterator rp = null;
					BusinessObject boToExpand= new BusinessObject(repToUsePhysicalid);
					try {
						// Expands one level through the rep-instance relationship, reading
						// physicalid, minor order and the config selectables of each target.
						rp = boToExpand.getExpansionIterator(context, relRepInstance, "*",
								   slRepInstaceSelects, new StringList(), true,
								   false, (short) 1, "", "",
								   (short) 0, false, true, (short) 1024,
								   false);
						//if one children has the same minor order -> Get information about configuration section
						while(rp != null && rp.hasNext()) {
							RelationshipWithSelect rel = (RelationshipWithSelect) rp.next();
							BusinessObjectWithSelect relChildEndBo = rel.getTarget();
							String referencePhysicalId = relChildEndBo.getSelectData("physicalid");
							_log.trace("referencePhysicalId: {}",referencePhysicalId);
							String referenceMinorOrder = relChildEndBo.getSelectData("minororder");
							_log.trace("referenceMinorOrder: {}",referenceMinorOrder);
							boolean referenceIsConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, relChildEndBo);
							_log.trace("referenceIsConfigured : {}",referenceIsConfigured);
							// Only the first child whose minor order equals the item's own is
							// looked at; the loop stops there, so later children with the same
							// minor order are never checked. If none matches, the item passes.
							if(referenceMinorOrder != null && referenceMinorOrder.equals(minororder)) {
								//corresponding minororder found
								if(!referenceIsConfigured) {
									//Not configured -> Throw Error
									String strNotice= MessageUtil.getMessage(context,
								              physicalid,
								              "UnifiedChangeMgt.Notice.UnableToUnsetChangeControlOnceInstantiable",
								              null, null,
							                  context.getLocale(),
							                  "emxEnterpriseChangeMgtStringResource");
									_log.trace(strNotice);
									throw new ChangeActionException(strNotice);
								} 
								break;
							}
						}
						
					}finally {
						// The iterator is closed even when the not-configured error is thrown from
						// inside the loop.
						if(rp != null) {
							rp.close();
						}
					}
				}
			}
		}
		
		Set<String> pidWithWhereImpactlist = new HashSet<String>();
		Set<String> pidWithOutWhereImpactlist = new HashSet<String>();
		
		// Without granularity every item goes through the where-impact lookup. With it, configured
		// items take the other lookup overload with false, and only unconfigured items are checked
		// for where impact.
		if(!useChangeControlGranularity) {
			pidWithWhereImpactlist.addAll(pidList);
		}else {
			for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
				BusinessObjectWithSelect bo = bItr.next();
				String physicalid = bo.getSelectData("physicalid");
				_log.trace("physicalid : {}",physicalid);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bo);
				_log.trace("isConfigured : {}",isConfigured);
				if(isConfigured) {
					pidWithOutWhereImpactlist.add(physicalid);
				}else {
					pidWithWhereImpactlist.add(physicalid);
				}
			}
		}
		
		_log.trace("itemsWithoutWhereImpact : {}",pidWithOutWhereImpactlist);
		_log.trace("itemsWithWhereImpact : {}",pidWithWhereImpactlist);
		
		Map<String,Map<String, String>> impactmap = new HashMap<String,Map<String, String>>();
		// Both branches grow their own set with completion-requested items and with mirror keys
		// before reading impacts, so the impact map and allItem include them; null mirror keys are
		// skipped.
		if(!pidWithWhereImpactlist.isEmpty()) {
			ArrayList<String> toCheck = new ArrayList<String>();
			toCheck.addAll(pidWithWhereImpactlist);
			//Additional check for Completion as Maturity
			ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck, "Change Control");
			if(extraPidList != null) {
				pidWithWhereImpactlist.addAll(extraPidList);
			}
			
			//Check mirrors
			Map<String,String> mirrors =  ChangeActionUtil.retrieveMirrorIds(context,new ArrayList<String>(pidWithWhereImpactlist));
			for (Map.Entry<String, String> entry : mirrors.entrySet())
			{
				if(entry.getKey() !=null) {
					pidWithWhereImpactlist.add(entry.getKey());
				}
			}
			
			Map<String, Map<String,String>> impactMapToMerge = getImpactsFromListObject(context,new ArrayList<String>(pidWithWhereImpactlist));
			//merge map
			impactmap.putAll(impactMapToMerge);
		}
		
		if(!pidWithOutWhereImpactlist.isEmpty()) {
			ArrayList<String> toCheck = new ArrayList<String>();
			toCheck.addAll(pidWithOutWhereImpactlist);
			//Additional check for Completion as Maturity
			ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck, "Change Control");
			if(extraPidList != null) {
				pidWithOutWhereImpactlist.addAll(extraPidList);
			}
			
			//Check mirrors
			Map<String,String> mirrors = ChangeActionUtil.retrieveMirrorIds(context,new ArrayList<String>(pidWithOutWhereImpactlist));
			for (Map.Entry<String, String> entry : mirrors.entrySet())
			{
				if(entry.getKey() != null) {
					pidWithOutWhereImpactlist.add(entry.getKey());
				}
			}
			
			
			Map<String, Map<String,String>> impactMapToMerge = getImpactsFromListObject(context,new ArrayList<String>(pidWithOutWhereImpactlist),false);
			//merge map
			impactmap.putAll(impactMapToMerge);
		}
		
		
		//check conf
		Set<String> allItem =  new HashSet<String>();
		allItem.addAll(pidWithWhereImpactlist);
		allItem.addAll(pidWithOutWhereImpactlist);
		
		StringList slSelectsConfig = new StringList();
		slSelectsConfig.add("physicalid");
  	    ChangeActionUtil.addSelectablesForConfig(context, slSelectsConfig);
  	    Map<String, Boolean> configuredCache = new HashMap<String, Boolean>();
  	    try {
  	    	// The configured check runs under a pushed context so that it sees every item whatever
  	    	// the user's own access; the pop in finally restores the user before the rights check
  	    	// below.
  	    	ContextUtil.pushContext(context, null, null, null);
  	    	for( Iterator<BusinessObjectWithSelect> bAllWithSelItr = BusinessObject.getSelectBusinessObjectData(context, allItem.toArray(new String[allItem.size()]), slSelectsConfig).iterator();bAllWithSelItr.hasNext();) {
				BusinessObjectWithSelect boConf = bAllWithSelItr.next();
				boolean isConf = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boConf);
				configuredCache.put(boConf.getSelectData("physicalid"),isConf);
			}
  	    	}
  	    finally {
  	   		ContextUtil.popContext(context);
  	   	}
  	    
  	    // Rights are checked against the expanded set, so a user must be allowed to remove change
  	    // control on the added completion and mirror items as well as on the ones passed in.
  	    boolean hasRightsToRemoveChangeControl = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<String>(allItem),null);
	  	if(!hasRightsToRemoveChangeControl) {
			//User cannot remove, get required profile (through role) and throw corresponding exception
			String changeControlRemovalLevel = ChangeActionUtil.getChangeControlRemovalLevelExpression(context);
			if(changeControlRemovalLevel.equals("Access")) {
				//Access Based, no profile (role) required -> get always the same
				String requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");
	  			String strNotice = MessageUtil.getMessage(context,
	  		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControlAccessBased",
	  		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
	  		              null,
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
			//Otherwise the removal is profile (role) based
			String requiredRoleOrProfile = null;
			if(changeControlRemovalLevel.equals("Admin")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMAdmin");
			}else if(changeControlRemovalLevel.equals("Owner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectAdministrator");
			}else if(changeControlRemovalLevel.equals("RestrictedOwner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedOwner");
			}else if(changeControlRemovalLevel.equals("Leader")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectLeader");
			}else {
				//If Admin,Owner,RestrictedOwner or Leader are not set -> we use by default RestrictedLeader
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");	
			}
			String strNotice = MessageUtil.getMessage(context,
		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControl",
		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
		              null,
	                  "emxEnterpriseChangeMgtStringResource");
			_log.trace(strNotice);
			throw new ChangeActionException(strNotice);
		}
	  	
		for(Map.Entry<String, Map<String, String>> entry: impactmap.entrySet()) {
			String pid = entry.getKey();
			_log.trace("pid : {}",pid);
			boolean configured = false;  
			// Items missing from the cache count as not configured, so only OnGoing or Prepare
			// impacts can block them.
			if(configuredCache.get(pid) != null) {
				configured = configuredCache.get(pid);
			}
			_log.trace("isConfigured : {}",configured);
			Map<String,String> impactMap = entry.getValue();
			_log.trace("impactMap : {}",impactMap);
			if(impactMap != null && !impactMap.isEmpty()) {
				for(Map.Entry<String, String> entryImpact :  impactMap.entrySet()) {
					String caId = entryImpact.getKey();
					_log.trace("caId : {}",caId);
					String caStatus = entryImpact.getValue();
					_log.trace("caStatus : {}",caStatus);
					// OnGoing or Prepare impacts always block removal, and a Complete impact
					// blocks it only when the item is configured; any other status lets removal go
					// ahead.
					if(caStatus.equals("OnGoing") || caStatus.equals("Prepare") || (caStatus.equals("Complete") && configured)) {
						String strNotice= MessageUtil.getMessage(context,
					              pid,
					              "UnifiedChangeMgt.Notice.UnableToRemoveChangeControlImpactFound",
					              null, null,
				                  context.getLocale(),
				                  "emxEnterpriseChangeMgtStringResource");
						_log.trace(strNotice);
						throw new ChangeActionException(strNotice);
					}
				}
			}
		}
		
		// Only runs once every check has passed, so the trigger gets all direct, completion and
		// mirror items together or none at all.
		if(allItem != null && !allItem.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"unsetObjectAsChangeControlled",JPO.packArgs(new ArrayList<String>(allItem)));
		}
	}
	
	/**
	 * Removes change control from relationships; needs an active transaction and granularity
	 * enabled, and fails on a blocking impact or missing rights.
	 */
	@Override
    public void unsetChangeControlFromRelPidList(Context context, List<String> relIdList) throws Exception {
		_log.trace("start unsetChangeControlFromRelPidList : {}",relIdList);
		// The copy keeps the caller's list unchanged; an empty list returns before any
		// transaction, license or granularity check.
		relIdList = new ArrayList<String> (relIdList);
		
		if(relIdList == null || relIdList.isEmpty()) {
			return;
		}
		
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to unset change control");
		}
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		//change control granularity must be enabled to unset change control on relationships
		boolean useChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
		// Relationships can only lose change control when granularity is on; otherwise the call is
		// refused with a notice before any impact is read.
		if(!useChangeControlGranularity) {
			String strNotice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeControlGranularityIsNotEnabled");
			throw new ChangeActionException(strNotice);
		}else {
			Map<String,String> hasEffectivityToCheck = new ConfigurationNavFactory().getIConfigListOfFilterables().doInstancesHaveEffectivity(context, relIdList);
			Map<String, Map<String,String>> impactmap = getImpactsFromListObject(context, relIdList);
			for(Map.Entry<String, Map<String, String>> entry: impactmap.entrySet()) {
				String relId = entry.getKey();
				_log.trace("pid : {}",relId);
				Map<String,String> impactMap = entry.getValue();
				_log.trace("impactMap : {}",impactMap);
				if(impactMap != null && !impactMap.isEmpty()) {
					for(Map.Entry<String, String> entryImpact :  impactMap.entrySet()) {
						String caId = entryImpact.getKey();
						_log.trace("caId : {}",caId);
						String caStatus = entryImpact.getValue();
						_log.trace("caStatus : {}",caStatus);
						// A relationship with effectivity is blocked by Complete and Cancelled
						// impacts as well as by OnGoing and Prepare ones. Every impacted relId
						// must have an entry in hasEffectivityToCheck when the status is Complete
						// or Cancelled.
						if(caStatus.equals("OnGoing") || caStatus.equals("Prepare") || (caStatus.equals("Complete") && hasEffectivityToCheck.get(relId).equals("TRUE")) || (caStatus.equals("Cancelled") && hasEffectivityToCheck.get(relId).equals("TRUE"))) {
							String strNotice = ChangeCommonServices.getFormattedNoticeFromRelId(context, relId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.UnableToRemoveChangeControlRelationshipImpactFound");
							_log.trace(strNotice);
							throw new ChangeActionException(strNotice);
						}
					}
				}
			}
		}
		
		//now check that the user is grant to remove change control
		boolean hasRightsToRemoveChangeControl = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, null,relIdList);
		if(!hasRightsToRemoveChangeControl) {
			//User cannot remove, get required profile (through role) and throw corresponding exception
			String changeControlRemovalLevel = ChangeActionUtil.getChangeControlRemovalLevelExpression(context);
			// The Access level always names the restricted leader role in its notice; the other
			// levels map to a role by name, and any unknown value also falls back to the
			// restricted leader role.
			if(changeControlRemovalLevel.equals("Access")) {
				//Access Based, no profile (role) required -> get always the same
				String requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");
	  			String strNotice = MessageUtil.getMessage(context,
	  		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControlAccessBased",
	  		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
	  		              null,
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
			//Otherwise the removal is profile (role) based
			String requiredRoleOrProfile = null;
			if(changeControlRemovalLevel.equals("Admin")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMAdmin");
			}else if(changeControlRemovalLevel.equals("Owner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectAdministrator");
			}else if(changeControlRemovalLevel.equals("RestrictedOwner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedOwner");
			}else if(changeControlRemovalLevel.equals("Leader")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectLeader");
			}else {
				//If Admin,Owner,RestrictedOwner or Leader are not set -> we use by default RestrictedLeader
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");	
			}
			String strNotice = MessageUtil.getMessage(context,
		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControl",
		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
		              null,
	                  "emxEnterpriseChangeMgtStringResource");
			_log.trace(strNotice);
			throw new ChangeActionException(strNotice);
		}
		
		if(relIdList != null && !relIdList.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"unsetRelationshipAsChangeControlled",JPO.packArgs(relIdList));
		}
	}
	
	
	/**
	 * Sets change control on business objects plus their completion-requested and collaboration
	 * ids; fails on once-instantiable items or on items already in strict mode.
	 */
	@Override
    public void setChangeControlFromPidList(Context context,List<String> pidList) throws Exception {
		_log.trace("start setChangeControlFromPidList on list : {}",pidList.toString());
		// The copy lets completion and collaboration ids be appended without changing the caller's
		// list; appended ids are checked with contains so each occurs once.
		pidList = new ArrayList<String> (pidList);
		
		if(pidList == null || pidList.isEmpty()) {
			return;
		}
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to set change control");
		}
		
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		StringList slSelects = new StringList();
		String physicalid = "physicalid";
		String isonceInstantiable = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
		slSelects.add(physicalid);
		slSelects.add(isonceInstantiable);
		BusinessObjectWithSelectList bWithSelList = BusinessObject.getSelectBusinessObjectData(context, pidList.toArray(new String[pidList.size()]), slSelects);

		for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
			BusinessObjectWithSelect bo = bItr.next();
			String pid = bo.getSelectData(physicalid);
			_log.trace("physicalid : {}",pid);
			String isOnceInstantiable = bo.getSelectData(isonceInstantiable);
			_log.trace("isOnceInstantiable : {}",isOnceInstantiable);
			// Every once-instantiable item is refused here, with no granularity exception, and
			// this is checked only on the ids passed in, not on the ids added below.
			if(isOnceInstantiable != null && !isOnceInstantiable.isEmpty() && isOnceInstantiable.equalsIgnoreCase("TRUE")) {
				String strNotice= MessageUtil.getMessage(context,
			              pid,
			              "UnifiedChangeMgt.Notice.UnableToSetChangeControlOnceInstantiable",
			              null, null,
		                  context.getLocale(),
		                  "emxEnterpriseChangeMgtStringResource");
				_log.trace(strNotice);
				throw new ChangeActionException(strNotice);
			}
		}
		
		//Additional check for Completion as Maturity
		ArrayList<String> toCheck = new ArrayList<String>(pidList);
		ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck,"Change Control");
		if(extraPidList != null) {
			for(String elt : extraPidList) {
				if(!pidList.contains(elt)) {
					pidList.add(elt);
				}
			}
		}
		
		//Now Check those related to entities handled by PLMJUnifiedChange service
		Map<?, ?> pidToCheck = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().postProcessingSync(context, null, null, pidList);
		for(Map.Entry<?, ?> entry : pidToCheck.entrySet()) {
			String idCollab = (String) entry.getKey();
			if(idCollab != null && !idCollab.isEmpty()) {
				if(!pidList.contains(idCollab)) {
					pidList.add(idCollab);
				}
			}
		}
		
		//Check the current change control mode of each item (strict mode already on -> Throw Error)
		List<String> itemsToSetChangeControl = new ArrayList<String>();
		Map<String, String> checkChangeControlMapList = new HashMap<String, String>();
		// Modes are read under a pushed context so every item is visible; the pop in finally
		// restores the user context even if the read fails.
		try {
			ContextUtil.pushContext(context, null, null, null);
			checkChangeControlMapList = getChangeControlFromPidList(context,pidList);
		}
		finally {
			ContextUtil.popContext(context);
		}
		
		for(Map.Entry<String, String> entry: checkChangeControlMapList.entrySet()) {
			String rowPid = entry.getKey();
			String checkMode = entry.getValue();
			// NONE items get change control, ANY items are skipped as already set, and any other
			// mode means strict control is already on and the whole call fails before the trigger
			// runs.
			if(checkMode.equals("NONE")) {
				//Need to set Change Control at one level
				_log.trace("pid : {} is added to the list",rowPid);
				itemsToSetChangeControl.add(rowPid);
			}else if(checkMode.equals("ANY")) {
				//Change control is already set, we can ignore this item -> SO NOOP
				_log.trace("pid : {} is ignored in the set change control because it's already done",rowPid);
				continue;
			}else {
				String strNotice= MessageUtil.getMessage(context,
	  		              rowPid,
	  		              "UnifiedChangeMgt.Notice.UnableToSetChangeControlStrictModeAlreadyOn",
	  		              null, null,
	  	                  context.getLocale(),
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
		}
		
		// The trigger runs only for items that had no change control, so calling again on the same
		// list does nothing once all items are set.
		if(itemsToSetChangeControl != null && !itemsToSetChangeControl.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"setObjectAsChangeControlled",JPO.packArgs(itemsToSetChangeControl));
		}
	}
}
