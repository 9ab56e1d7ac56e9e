package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigDataSchemaImpl;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionChangeStatusFailedException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionMaturityPathNotFoundException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema.ObjectMethod;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema.PackageMethod;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service entry point for change actions. It finds the active group change actions the current
 * user controls, runs the automated status changes on a list of change actions, and applies the
 * configured opening checks before an object is worked on under a change action.
 */
public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    @SuppressWarnings("deprecation")
    public List<GroupChangeAction> getControlledGroups(Context context) throws Exception {
        _log.trace("getControlledGroups start");
        List<GroupChangeAction> retGrpCAList = new ArrayList<GroupChangeAction>();
        
        Query queryGcaList = new Query("Group Change Actions");
        queryGcaList.setBusinessObjectType(ChangeActionUtil.getType_GCA(context));
        queryGcaList.setWhereExpression("current=='Active'");
        
    	StringList select = new StringList();
		String selectGcaId = "physicalid";
		select.add(selectGcaId);

		// The query results are read in pages of 1024 through the iterator. The finally block
		// always closes the iterator and the query.
		QueryIterator listGcaIter = queryGcaList.getIterator(context, select, (short)1024);

    	try {
			while (listGcaIter != null && listGcaIter.hasNext()) {

		    	BusinessObjectWithSelect boGCA = (BusinessObjectWithSelect) listGcaIter.next();
		    	GroupChangeAction grpCa = new GroupChangeAction(context, boGCA.getSelectData(selectGcaId));
		    	List<String> ca_list = grpCa.getChangeActions(context);
		    	StringList busSelects = new StringList();
		    	String selBusOwner = "owner";
		    	// These selects follow the change action back to its change order or change
		    	// request. They read the coordinator name and the change order owner in the same
		    	// call.
		    	String selBusCOCoord =  "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(context)+ "].to.name";
		    	String selBusCRCoord = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CR(context) + "].from["  + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
		    	String selBusCOOwner =  "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner";

		    	busSelects.add(selBusOwner);
		    	busSelects.add(selBusCOCoord);
		    	busSelects.add(selBusCRCoord);
		    	busSelects.add(selBusCOOwner);

		    	BusinessObjectWithSelectList BOSelectList = BusinessObject.getSelectBusinessObjectData(context, ca_list.toArray(new String[ca_list.size()]), busSelects, false);
		    	boolean userIsTopLevelResponsible = true;
		    	// If fewer rows come back than member IDs, some change actions could not be read.
		    	// The whole group is skipped rather than judged on the rows that were returned.
		    	if (BOSelectList != null && BOSelectList.size() < ca_list.size()) {
					continue;
				}
		    	for (Iterator<?> it = BOSelectList.iterator(); it.hasNext();) {
					BusinessObjectWithSelect bowsCa = (BusinessObjectWithSelect) it.next();						
	
					String owner = bowsCa.getSelectData(selBusOwner);
					_log.trace("owner : {}", owner);

					String coOwner = bowsCa.getSelectData(selBusCOOwner);
					_log.trace("coOwner : {}", coOwner);
					
					String coCoord = bowsCa
							.getSelectData(selBusCOCoord);
					_log.trace("coCoordinator : {}", coCoord);
					
					String crCoord = bowsCa
							.getSelectData(selBusCRCoord);
					_log.trace("crCoordinator : {}", crCoord);

					// Per change action, an owner match settles it. Otherwise only the first
					// non-empty value is compared with the user, in this order: change order
					// coordinator, change order owner, change request coordinator. If all three
					// are empty, the user is not responsible.
					if (owner != null && !owner.isEmpty() && owner.equals(context.getUser())){
						userIsTopLevelResponsible = true;
						continue;
					}
					else if(coCoord != null && !coCoord.isEmpty())
					{
						if(!coCoord.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else if(coOwner != null && !coOwner.isEmpty())
					{
						if(!coOwner.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else if(crCoord != null && !crCoord.isEmpty())
					{
						if(!crCoord.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else
						userIsTopLevelResponsible = false;
					
					
					// A single change action the user is not responsible for rules out the whole
					// group, so the remaining rows are not read.
					if(!userIsTopLevelResponsible)
						break;
				}
		    	
		    	if (userIsTopLevelResponsible==true) {
		    		// This is a linear scan by ID, which keeps each group in the result only once.
		    		boolean grpCaAlreadyAdded = false;
		    		for(GroupChangeAction grpCaInList : retGrpCAList) {
		    			if(grpCaInList.getId().equals(grpCa.getId()))
		    				grpCaAlreadyAdded = true;
		    		}
		    		if(!grpCaAlreadyAdded)
		    			retGrpCAList.add(grpCa);
		    	}

			}
    	}
    	finally {
			listGcaIter.close();
			queryGcaList.close(context);
		}

    	return retGrpCAList;

	}

    @Override
    public ECMConfigDataSchemaImpl getDataSchemaInterface() {
        _log.trace("getDataSchemaInterface");
    	return new ECMConfigDataSchemaImpl();
    }

    @Override
    public ChangeLogWriter CreateChangeLogWriter(Context context, String changeActionId)
            throws Exception {
        _log.trace("CreateChangeLogWriter");
        ChangeAction changeAction = ChangeActionServices.getChangeAction(context, changeActionId);
        // A change log writer is handed out only when the work-under check answers "allowed",
        // compared case-insensitively. Any other answer is raised as a formatted notice.
        if(!changeAction.isWorkUnderAllowed(context).equalsIgnoreCase("allowed")) {
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                    changeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
        }        
        return new ChangeLogWriter(context, changeAction);
    }
    
    @SuppressWarnings("unused")
    public int automatizeCaList(Context context, List<String> caList) throws Exception {
        _log.trace("automatizeCaList start");
        
        //Reject calls made outside of automation
        String automation = PropertyUtil.getGlobalRPEValue(context, "ECM_ChgDependenciesAutomation");
        if(automation == null || automation.isEmpty() || automation.equalsIgnoreCase("TRUE") == false)
        {
            throw new Exception("Method cannot be used outside of automation");
        }
        
        try {
            
            //First pass on all objects that CAs are responsible of
            HashSet<String> idsAlreadyReleasedOrObsoletedIds = new HashSet<String>();
            HashSet<String> idsAlreadyObsoletedIds = new HashSet<String>();
            Map<String,ChangeAction> idsToReleaseMap = new HashMap<String,ChangeAction>();
            Map<String,ChangeAction> idsToObsoleteMap = new HashMap<String,ChangeAction>();
            
            List<ChangeAction> localChgActLst = new ArrayList<ChangeAction>();
            for (Iterator it = caList.iterator(); it.hasNext();) {
                String physicalId = (String) it.next();
                
                ChangeAction toAutomatize = ChangeActionServices.getChangeAction(context, physicalId);
                localChgActLst.add(toAutomatize);
                
                HashSet<String> idsToRelease = toAutomatize.getPhysicalIdsToBeReleasedByChangeAction(context);
                // While the change action is not yet complete, objects it would restore are
                // released together with the ones it releases.
                if(!toAutomatize.isBeforeComplete(context))
                    idsToRelease.addAll(toAutomatize.getPhysicalIdsToBeRestoredByChangeAction(context));
                _log.trace("idsToRelease : {}",idsToRelease);
                
                HashSet<String> idsToObsolete = toAutomatize.getPhysicalIdsToBeObsoletedByChangeAction(context);
                _log.trace("idsToObosolete : {}",idsToObsolete);
                
                //Prepare list of CA that can release 
                for (Iterator iterator = idsToRelease.iterator(); iterator.hasNext();) {
                    String id = (String) iterator.next();
                    // When several change actions cover the same object, the first one in caList
                    // claims it. Later ones do not replace it, so the order of caList decides who
                    // acts.
                    if(idsToReleaseMap.get(id) == null)
                    {
                        idsToReleaseMap.put(id, toAutomatize);
                    }
                }
                //Prepare list of CA that can obsolete 
                for (Iterator iterator = idsToObsolete.iterator(); iterator.hasNext();) {
                    String id = (String) iterator.next();
                    if(idsToObsoleteMap.get(id) == null)
                    {
                        idsToObsoleteMap.put(id, toAutomatize);
                    }
                }
            }
                       
            
            //Second pass where status change will be applied
            for (Iterator iterator = localChgActLst.iterator(); iterator.hasNext();) {
                ChangeAction changeAction = (ChangeAction) iterator.next();
                // The two "already" sets are shared across all change actions in this pass. An
                // object handled by one change action is therefore visible to the next.
                changeAction.automatizedActionAtPromote(context, idsAlreadyReleasedOrObsoletedIds, idsAlreadyObsoletedIds, idsToReleaseMap, idsToObsoleteMap);
            }
            
            
            //Deactivate any GCAs
            for (Iterator iterator = localChgActLst.iterator(); iterator.hasNext();) {
                ChangeAction changeAction = (ChangeAction) iterator.next();
                GroupChangeAction changeGroup = changeAction.getChangeGroup();
                if(changeGroup != null) {
                    changeGroup.deactivate(context);
                }
            }
        }
        catch(ChangeActionObjectDoesNotExistException e) {
            _log.catching(e);
            String pass = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.ObjectNotAccesible");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {pass});
            throw e;
        }
        catch(ChangeActionMaturityPathNotFoundException e) {
            _log.catching(e);
            String identifier = e.getIdentifier();
            _log.trace("identifier: {}", identifier);

            String policy = e.getPolicy();
            _log.trace("policy : {}", policy);
            
            String from = e.getFromState();
            _log.trace("fromState : {}", from);
            
            String to = e.getToState();
            _log.trace("toState : {}", to);
            

            // Resource keys use underscores where state and policy names have spaces. For example,
            // a from state "In Work" becomes key "emxFramework.State.<policy>.In_Work".
            policy = policy.replace(" ", "_");
            from = from.replace(" ", "_");
            to = to.replace(" ", "_");
            
            String fromCode = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.State." + policy + "." + from);
            String toCode = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.State." + policy + "." + to);
            
            List<String> tokens = new ArrayList<String>();
            tokens.add("fromState");
            tokens.add("toState");

            List<String> translatedValues =  new ArrayList<String>();
            translatedValues.add(fromCode);
            translatedValues.add(toCode);
            String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, identifier, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.NoPathFoundFromTo",tokens,translatedValues);
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        catch(ChangeActionChangeStatusFailedException e) {
            _log.catching(e);
            String identifier = e.getIdentifier();
            _log.trace("identifier: {}", identifier);

            String additionalMessage = e.getAdditionalError();
            _log.trace("additionalError: {}", additionalMessage);
            String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, identifier, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.UnableToAutomatizeChangeStatus");
            if(additionalMessage != null && !additionalMessage.isEmpty()) {
                // The extra error code is appended only when the exception carries a non-empty
                // one.
                msgToDisplay += " : ErrorCode["+additionalMessage+"]";
            }
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        catch(Exception e) {
            _log.catching(e);
            String msgToDisplay = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.UnableToAutomatizeCa");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        
        _log.trace("Exiting automatizeCaList");
        return 0;
    }

    /**
     * An object may be added as proposed only when its type has ALLOWED proposed permission and
     * its policy maps to an ECM release state. A missing type or policy gives false.
     */
    public boolean isBusAllowedForProposed(Context context, BusinessObject sourceBO) throws Exception {
        _log.trace("isBusAllowedForProposed start");

        StringList busSelects = new StringList();
        busSelects.add("type");
        busSelects.add("policy");
        
        BusinessObjectWithSelect sourceBOWithSelect =  sourceBO.select(context, busSelects);
        
        // Despite its name, currentStr holds the object's type, not its state.
        String currentStr = sourceBOWithSelect.getSelectData("type");
        _log.trace("type : {}",currentStr);
        
        String policyStr = sourceBOWithSelect.getSelectData("policy");
        _log.trace("policy : {}",policyStr);
        
        if(currentStr == null || currentStr.isEmpty() || policyStr == null || policyStr.isEmpty())
            return false;
        
        ECMConfigurationDataSchema.TypePermission proposedPermission = ECMConfigurationDataSchema.getInstance(context).getProposedTypePermission(context, currentStr);
        _log.trace("proposedTypePermission : {}",proposedPermission);
        
        if(proposedPermission != ECMConfigurationDataSchema.TypePermission.ALLOWED) {
            return false;
        }
        
        String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policyStr);
        _log.trace("releaseState : {}",releaseState);
        
        if(releaseState == null || releaseState.isEmpty()) {
            return false;
        }
        
        _log.trace("isBusAllowedForProposed end");
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean openingChecks(Context context, BusinessObject workingObject, String operation, String changeActionId)
            throws Exception {
        _log.trace("openingChecks start");
        boolean isOpeningAllowed = true;      
        List<ObjectMethod> objectChecksMethods = new ArrayList();
        _log.trace("Entry Time openingChecks: {}",System.currentTimeMillis());
        StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add("type");
        BusinessObjectWithSelect sourceBOWithSelect =  workingObject.select(context, busSelects);
        
        String currentStr = sourceBOWithSelect.getSelectData("type");
        _log.trace("type : {}",currentStr);
        
        String workingObjectId = sourceBOWithSelect.getSelectData("physicalid");
        _log.trace("physicalid : {}",workingObjectId);
        
        // Without a type or physical ID, opening is refused before any check runs.
        if(currentStr == null || currentStr.isEmpty() || workingObjectId == null || workingObjectId.isEmpty())
            return false;
        
        HashMap<String,HashMap<String,List<PackageMethod>>> packages = ECMConfigurationDataSchema.getAdditionalChecks(context);
        _log.trace("openingChecks get ECMConfig data end: {}",System.currentTimeMillis());
        Map<String,HashMap<String,List<ObjectMethod>>> cache = ECMConfigurationDataSchema.getAdditionalChecksCache(context);
        HashMap<String,List<ObjectMethod>> checkMethodForType = cache.get(currentStr);
        
        // A cache entry per type and operation holds the resolved methods, including those of the
        // parent types. A cache hit therefore returns directly and skips the configuration lookup
        // and the parent walk. An empty cached list returns true.
        if(checkMethodForType != null) {
            _log.trace("A Cache was found for type {} ",currentStr);
            List<ObjectMethod> objectsMethodsOfOperation = checkMethodForType.get(operation);
            if(objectsMethodsOfOperation != null) {
                _log.trace("A Cache was found for operation {} ",operation);
                for (Iterator<ObjectMethod> iterator = objectsMethodsOfOperation.iterator(); iterator.hasNext();) {
                    _log.trace("Calling methods found in cache");
                    ObjectMethod objectMethod = iterator.next();
                    try {
                        _log.trace("Calling cache Method {} with CaId : {} and objectId : {} ",objectMethod.methodeName.getName(), changeActionId, workingObjectId);
                        _log.trace("openingChecks cache before call: {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) objectMethod.methodeName.invoke(objectMethod.object, context, changeActionId, workingObjectId);
                        _log.trace("openingChecks cache after call: {}",System.currentTimeMillis());
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                    
                }
                return isOpeningAllowed;
            }
        }

        
        HashMap<String, List<PackageMethod>> packagesForObjectType = packages.get(currentStr);
        
        if(packagesForObjectType != null) {
            List<PackageMethod> packagesOfOperation = packagesForObjectType.get(operation);
            if(packagesOfOperation != null) {
                for (Iterator<PackageMethod> iterator = packagesOfOperation.iterator(); iterator.hasNext();) {
                    _log.trace("openingChecks loop on checks found: {} for operation : {}",System.currentTimeMillis(), operation);
                    PackageMethod packageMethod = iterator.next();
                    try {
                        Class<?> className = null;
                        // Entries naming ChangeActionServices are redirected to
                        // VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized. The
                        // configured method name is not used for them.
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            className = Class.forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
                        }
                        else {
                            className = Class.forName(packageMethod.className);
                        }
                        // A new instance is created for each configured entry, so the class needs
                        // an accessible no-argument constructor.
                        Object obj = className.newInstance();
                        Method method = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            method = className.getMethod("isAttachmentToCAAuthorized", Context.class, String.class, String.class);
                        }
                        else {
                            method = className.getMethod(packageMethod.methodName, Context.class, String.class, String.class);
                        }
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
          
                        _log.trace("Fill the cache of method run");
                        ObjectMethod objectMethod = new ObjectMethod();
                        objectMethod.methodeName = method;
                        objectMethod.object = obj;
                        // Methods are recorded before they are invoked. The list can then be
                        // stored in the cache together with the parent-type methods added later.
                        objectChecksMethods.add(objectMethod);
                        
                        _log.trace("Calling Method {} with CaId : {} and objectId : {} ",packageMethod.methodName, changeActionId, workingObjectId);
                        _log.trace("openingChecks before call: {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) method.invoke(obj, context, changeActionId, workingObjectId);
                        _log.trace("openingChecks after call: {}",System.currentTimeMillis());
                        
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                    
                }
            }
        }
        
        
        // Parent-type checks run only when the checks so far allowed opening and the type supports
        // parent checks.
        if(isOpeningAllowed && ECMConfigurationDataSchema.isTypeSupportingParentChecks(context, currentStr)) {
            _log.trace("openingChecks before parent checks: {}",System.currentTimeMillis());
            
            isOpeningAllowed = applyParentChecks(context, currentStr, operation, packages, workingObjectId, changeActionId, currentStr, objectChecksMethods);
            _log.trace("openingChecks after parent checks: {}",System.currentTimeMillis());
        }

        // The cache is filled only when opening was allowed and the environment variable
        // ECM_CADeactivateCheckCache is unset or empty. A refusal is never cached, so it is
        // re-evaluated on the next call.
        String deactivateCache = System.getenv("ECM_CADeactivateCheckCache");
        if(isOpeningAllowed && (deactivateCache == null || deactivateCache.isEmpty()))
        {
            if(checkMethodForType != null) {
            checkMethodForType.put(operation, objectChecksMethods);
            }
            else {
                checkMethodForType = new HashMap<String, List<ObjectMethod>>();
                checkMethodForType.put(operation, objectChecksMethods);
                // The cache is fetched again before the put, and the new entry is placed in that
                // map.
                cache = ECMConfigurationDataSchema.getAdditionalChecksCache(context);
                cache.put(currentStr, checkMethodForType);
            }
        }

        _log.trace("Exit Time openingChecks: {}",System.currentTimeMillis());
        return isOpeningAllowed;
    }
    
    /**
     * Recursive looping and apply checks defined for parent objects
     */
    @SuppressWarnings("unchecked")
    private boolean applyParentChecks(Context context, String objectType, String operationType, HashMap<String,HashMap<String,List<PackageMethod>>> packages, String workingObjectId, String changeActionId, String localObjectType, List<ObjectMethod> objectCheckList) throws Exception {
        _log.trace("applyParentChecks start {}",System.currentTimeMillis());
        boolean isOpeningAllowed = true;
        // The MQL dump gives the parent type's name. A type without a parent yields an empty
        // string or the literal "null", which ends the walk with true.
        String parentObjectType =  MqlUtil.mqlCommand(context, "list type $1 select derived dump", true, new String[] {objectType});

        _log.trace("applyParentChecks getParentTypeName end {}",System.currentTimeMillis());
        
        if(parentObjectType == null || parentObjectType.isEmpty() || parentObjectType.equals("null"))
            return isOpeningAllowed;
        
        HashMap<String,List<PackageMethod>> packageObjectTypeList = packages.get(parentObjectType);
        
        if(packageObjectTypeList != null) {
            List<PackageMethod> packageObjectTypeOperationList = packageObjectTypeList.get(operationType);
            if(packageObjectTypeOperationList != null) {
                for (Iterator<PackageMethod> iterator = packageObjectTypeOperationList.iterator(); iterator.hasNext();) {
                    PackageMethod packageMethod = iterator.next();
                    try {
                        Class<?> className = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            className = Class.forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
                        }
                        else {
                            className = Class.forName(packageMethod.className);
                        }
                        Object obj = className.newInstance();
                        Method method = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            method = className.getMethod("isAttachmentToCAAuthorized", Context.class, String.class, String.class);
                        }
                        else {
                            method = className.getMethod(packageMethod.methodName, Context.class, String.class, String.class);
                        }
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
          
                        _log.trace("Fill the cache of method run on parents");
                        ObjectMethod objectMethod = new ObjectMethod();
                        objectMethod.methodeName = method;
                        objectMethod.object = obj;
                        objectCheckList.add(objectMethod);
                        
                        _log.trace("Calling Method {} with CaId : {} and objectId : {} ",packageMethod.methodName, changeActionId, workingObjectId);
                        _log.trace("applyParentChecks before call {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) method.invoke(obj, context, changeActionId, workingObjectId);
                        _log.trace("applyParentChecks after call {}",System.currentTimeMillis());
                        
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                }
            }
        }
        // The walk goes one level higher only while the result is true and the type just examined,
        // not its parent, supports parent checks.
        if(isOpeningAllowed && ECMConfigurationDataSchema.isTypeSupportingParentChecks(context, objectType)) {
            isOpeningAllowed =  applyParentChecks(context, parentObjectType, operationType, packages, workingObjectId, changeActionId, localObjectType, objectCheckList);
        }
        
        return isOpeningAllowed;
    }
}
