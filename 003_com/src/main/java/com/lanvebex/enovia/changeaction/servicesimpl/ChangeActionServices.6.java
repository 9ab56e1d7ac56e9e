package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices,IXChangeActionServices,IPublicChangeActionServices {
    /**
     * Logger
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Adds change control only to relationships that have none yet. Requires an open transaction,
     * a licence that passes the lite check and change control granularity enabled. Entries already
     * set to "ANY" are skipped, and any other value aborts the whole call before anything is
     * written.
     */
    public void setChangeControlFromRelPidList(Context context, List<String> relPidList) throws Exception {
        // The list is dereferenced here, so a null relPidList throws before the emptiness check
        // below is reached.
        _log.trace("start setChangeControlFromRelPidList on list : {}",relPidList.toString());
        
        List<String> tmp = new ArrayList<>(relPidList);
        if(tmp==null || tmp.isEmpty()) {
            return;
        }
        
        // The trigger invoked at the end writes data, so it must run inside the caller's
        // transaction, which can then roll it back if this call throws.
        if(!context.isTransactionActive()) {
            throw new Exception("Transaction should be active to set change control");
        }
        
        ChangeActionUtil.checkForLiteLicenseAllowed(context);
        
        final Boolean isChangeControlGranularityEnabled = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
        if (!isChangeControlGranularityEnabled) {
            
            throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), 
                    "UnifiedChangeMgt.Notice.ChangeControlGranularityIsNotEnabled"));
        }
        
        List<String> finalList = new ArrayList<>();
        Map<String,String> changeControlMap = new HashMap<>();
        
        try {
            // The lookup runs under a pushed context so it can read every relationship whatever
            // the caller's access. The pop in finally restores the user context even if the lookup
            // throws.
            ContextUtil.pushContext(context, null, null,null);
            changeControlMap = getChangeControlFromRelPidList(context,tmp);
        }
        finally {
            ContextUtil.popContext(context);
        }
        
        for (Entry<String, String> elem : changeControlMap.entrySet()) {
            String idToControl = elem.getKey();
            String changeControlVal = elem.getValue();
            if(changeControlVal.equals("NONE")) {
                _log.trace("pid : {} is added to the list",idToControl);
                // we can add Change Control
                finalList.add(idToControl);
            }
            else if(changeControlVal.equals("ANY")) {
                // we ignore
                _log.trace("pid : {} is ignored in the set change control because it's already done");
            }
            else {
                // Cas qui ne doit pas arriver sauf si on se trouve dans un contexte impacté par le stricte mode
                String noticeToDisplay = ChangeCommonServices.getFormattedNoticeFromRelId(context,
                        idToControl,
                        "emxEnterpriseChangeMgtStringResource",
                        "UnifiedChangeMgt.Notice.UnableToSetChangeControlRelationshipStrictModeAlreadyOn");
                _log.trace(noticeToDisplay);
                throw new ChangeActionException(noticeToDisplay);
            }
        }
        
        if(finalList != null && !finalList.isEmpty()) {
            // Only the ids whose value was "NONE" reach the trigger. If none qualify, no trigger
            // call is made.
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setRelationshipAsChangeControlled", JPO.packArgs(finalList));
        }
    }

    /**
     * Return codes: 0 allowed, 1 already controlled by a specific change, 3 missing one of the two
     * access checks, 4 licence check failed. Code 2 is never returned here.
     */
    public int canObjectBeSetAsChangeControl(Context context, String idToControl) throws Exception {
        _log.trace("start canObjectBeSetAsChangeControl");
        // check for lic
        try {
            ChangeActionUtil.checkForLiteLicenseAllowed(context);
        }catch(Exception e) {
            return 4;
        }
        
        List<String> tmpList = new ArrayList<>();
        tmpList.add(idToControl);
        Map<String, String> changeControlInfos = getChangeControlFromPidList(context, tmpList);
        // A value is assumed to exist for the id. A missing entry makes the equals call throw a
        // NullPointerException.
        String changeControlValue = changeControlInfos.get(idToControl);

        if(changeControlValue.equals("ANY") || changeControlValue.equals("NONE")) {
            DomainObject dObj = new DomainObject(idToControl); 
            
            // Both access checks must pass (the shorts 1 and 21); failing either one gives 3.
            if(!(dObj.checkAccess(context, (short) 1)) || !(dObj.checkAccess(context, (short) 21))) {
                _log.trace("no modify or changetype access...returning 3");
                return 3;
            }
            
            _log.trace("everything ok returning 0");
            return 0;
        }
        else {
            _log.trace("changeControlValue is : {} returning 1", changeControlValue); 
            return 1;
        }
    }
    
    /**
     * Return codes: 0 removable, 1 still impacted by an active change, 2 controlled by a specific
     * change, 3 removal not granted to the user, 4 licence check failed. The checks run in that
     * order, so the first failing rule decides the code.
     */
    public int canObjectBeUnsetAsChangeControl(Context context, String idToControl ) throws Exception {
        _log.trace("start canObjectBeUnsetAsChangeControl");
        // check for lic
        try {
            ChangeActionUtil.checkForLiteLicenseAllowed(context);
        }catch(Exception e) {
            return 4;
        }
        Boolean enableChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
        BusinessObject bo = new BusinessObject(idToControl);
        StringList selectables = new StringList();
        selectables.add("physicalid");
        ChangeActionUtil.addSelectablesForConfig(context, selectables);
        List<String> list = new ArrayList<>();
        list.add(idToControl);
        Map<String, String> impactMap;
        
        if(!ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, list, null)) {
            return 3;
        }
        
        BusinessObjectWithSelect bows = bo.select(context,selectables);
        
        // Configured objects under granularity use the other getImpactsFromListObject overload,
        // called with false.
        if(enableChangeControlGranularity && ChangeActionUtil.checkIfConfiguredFromSelectables(context,bows)){
            impactMap = getImpactsFromListObject(context,list,false).get(idToControl);
        }
        else {
            impactMap = getImpactsFromListObject(context,list).get(idToControl);
        }
        
        _log.trace("impactMap : {}",impactMap); 
        if(impactMap != null && !impactMap.isEmpty()) {
            for(Entry<String,String> entry : impactMap.entrySet()) {
                String caId = entry.getKey();
                _log.trace("caId : {}" ,caId);
                String caStatus = entry.getValue();
                _log.trace("caStatus : {}" , caStatus); 
                // "Complete" blocks removal only for configured objects; "OnGoing" and "Prepare"
                // block it always. For example, a non-configured object whose only impact is
                // Complete goes on to the change control check.
                if(caStatus.equals("OnGoing") || caStatus.equals("Prepare")
                        || ( caStatus.equals("Complete") && ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows))) {
                    _log.trace("Impact not null returning 1"); 
                    return 1;
                }
            }
        }
        
        List<String> tmpList = new ArrayList<>();
        tmpList.add(idToControl);
        Map<String, String> changeControlInfos = getChangeControlFromPidList(context, tmpList);
        String changeControlValue = changeControlInfos.get(idToControl);

        if(changeControlValue.equals("ANY") || changeControlValue.equals("NONE")) {
            _log.trace("everything ok returning 0"); 
            return 0;
        }
        else {
            _log.trace("changeControlValue is : {} returning 1", changeControlValue); 
            // The trace text says 1, but the code returned here is 2.
            return 2;
        }
        
    }

    /**
     * Puts change control owned by changeAction, or by its change group when there is one, on the
     * object. It also covers completion-requested ids and ids returned by the collaboration sync.
     * Fails if any of them is already controlled by another change or group.
     */
    public void setCCForProposedActivityChangeStatus(Context context, String idToControl, ChangeAction changeAction) throws Exception {
        ArrayList<String> inputIds = new ArrayList<>();
        inputIds.add(idToControl);
        
        // The input id is appended when it is not returned, so the set always contains at least
        // idToControl.
        List<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputIds, "Change Control");
        for(String elem : inputIds) {
            if(!outputIdsFromCompletion.contains(elem)) {
                outputIdsFromCompletion.add(elem);
            }
        }
        _log.trace("outputIdsFromCompletion : {}" ,outputIdsFromCompletion);
        
        Map<String,List<BusinessObject>> syncResult = new HashMap<>();
        syncResult = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().postProcessingSync(context,null,null,outputIdsFromCompletion);
        
        Set<Entry<String,List<BusinessObject>>> entries = syncResult.entrySet();
        for(Entry<String,List<BusinessObject>> entry : entries) {
            String key = entry.getKey();
            // Sync keys extend the set without duplicates, and null or empty keys are dropped.
            if(key != null && !key.isEmpty() && !outputIdsFromCompletion.contains(key)) {
                outputIdsFromCompletion.add(key);
            }
        }
        
        _log.trace("outputIdsFromCompletion after sync : {}" ,outputIdsFromCompletion);
        
        try {
            // Reads and writes run under a pushed context and are popped in finally. The attribute
            // and interface updates therefore do not depend on the user's own modify access.
            ContextUtil.pushContext(context, null, null,null);
            List<BusinessObjectWithSelect> bowsList;
            String SELECT_ID = "physicalid";
            String SELECT_IF_CHANGE_CONTROL = "interface["+ChangeActionUtil.getInterface_ChangeControl(context)+"]";
            String SELECT_ATT_ID = "attribute["+ChangeActionUtil.getAttribute_ChangeId(context)+"]";
            String SELECT_IF_ATT_AC = "attribute[PLMReference.V_AuthorityControl]";
            String SELECT_ATT_CC_PART = "attribute[Change Controlled]";
            String SELECT_TYPE_KINDOF_PLMREF="type.kindof[PLMReference]";
            String SELECT_TYPE_KINDOF_PART="type.kindof[Part]";
            StringList selects = new StringList();
            selects.add(SELECT_ID);
            selects.add(SELECT_IF_CHANGE_CONTROL);
            selects.add(SELECT_ATT_ID);
            selects.add(SELECT_IF_ATT_AC);
            selects.add(SELECT_ATT_CC_PART);
            selects.add(SELECT_TYPE_KINDOF_PLMREF);
            selects.add(SELECT_TYPE_KINDOF_PART);
            ChangeActionUtil.addSelectablesForConfig(context, selects);

            bowsList = BusinessObject.getSelectBusinessObjectData(context, outputIdsFromCompletion.toArray(new String[outputIdsFromCompletion.size()]), selects );
            
            for(BusinessObjectWithSelect bows : bowsList) {
                
                String idToControlBo = bows.getSelectData(SELECT_ID);
                _log.trace("physicalid is : {}",idToControlBo);
                String oldVal = bows.getSelectData(SELECT_IF_ATT_AC);
                _log.trace("oldAttribute is : {}",oldVal);
                
                String oldValueCCPart = bows.getSelectData(SELECT_ATT_CC_PART);
                _log.trace("oldPartAttribute is : {}",oldValueCCPart);
                
                String kindOfPLMRef = bows.getSelectData(SELECT_TYPE_KINDOF_PLMREF);
                _log.trace("kindOf is : {}",kindOfPLMRef);
                
                String kindOfPart = bows.getSelectData(SELECT_TYPE_KINDOF_PART);
                _log.trace("kindOfPart is : {}",kindOfPart);
                
                String isAlreadyCC = bows.getSelectData(SELECT_IF_CHANGE_CONTROL);
                _log.trace("isInterface is : {}",isAlreadyCC);
                
                String att = bows.getSelectData(SELECT_ATT_ID);
                _log.trace("attribute is : {}",att);
                
                String changeId = changeAction.getChangeActionPhysicalId();
                _log.trace("changeId is {}",changeId);
                
                String changeGroupIdentifier = null;
                if(changeAction.getChangeGroup(context) != null) {
                    changeGroupIdentifier = changeAction.getChangeGroup(context).getId();
                }
                _log.trace("changeGroupIdentifier is {}", changeGroupIdentifier);
                boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
                _log.trace("isConfigured is {}", isConfigured);
                
                // A non-empty Change Id that matches neither this change nor its group means
                // another owner holds the control, and the call fails.
                if(isAlreadyCC != null && att != null && isAlreadyCC.equalsIgnoreCase("TRUE") && !att.equals("") && !att.equals(changeId) && !att.equals(changeGroupIdentifier)) {
                    String noticeToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, 
                            idToControlBo, 
                            "emxEnterpriseChangeMgtStringResource", 
                            "EnterpriseChangeMgt.Notice.ChangeActionAddProposedChangeStatusAlreadyCC");

                    throw new Exception(noticeToDisplay);
                }
                else if(isAlreadyCC != null && att != null && isAlreadyCC.equalsIgnoreCase("TRUE") && !att.equals("")) {
                    _log.trace("Change Control already positioned on object...");
                }
                else {
                    BusinessObject busObj = new BusinessObject(idToControlBo);
                    
                    AttributeList atList = new AttributeList();
                    AttributeType atAuthorityControl = new AttributeType("PLMReference.V_AuthorityControl");
                    AttributeType atChangeControl = new AttributeType("Change Controlled");
                    AttributeType atValType = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
                    
                    
                    // set Authority control attribute if it's a PLM Reference
                    if(kindOfPLMRef != null && kindOfPLMRef.equals("TRUE")) {
                        // An attribute is written only when its value is not already TRUE, which
                        // avoids redundant updates.
                        if(oldVal == null || !oldVal.equalsIgnoreCase("TRUE")) {
                            atAuthorityControl.open(context);
                            atList.add(new Attribute(atAuthorityControl,"TRUE"));
                        }
                    }

                    // set Change Controlled attribute if it's a Part
                    if(kindOfPart != null && kindOfPart.equals("TRUE")) {
                        if(oldValueCCPart == null || !oldValueCCPart.equalsIgnoreCase("TRUE")) {
                            atChangeControl.open(context);
                            // The Part attribute is written as "True", while the PLM Reference
                            // attribute uses "TRUE".
                            atList.add(new Attribute(atChangeControl,"True"));
                        }
                    }
                    
                    if(isAlreadyCC == null || isAlreadyCC.equalsIgnoreCase("FALSE")) {
                        // add Change Control Interface
                        BusinessInterface bi = new BusinessInterface("Change Control", new Vault(""));
                        busObj.addBusinessInterface(context, bi);
                    }
                    
                    
                    // CC with Change Group (multi owner) or not and proper attribute "Change Id" in all cases
                    // if configured mode
                    if(isConfigured) {
                        // Configured objects keep an empty Change Id, which means control by any
                        // change ("ANY") instead of ownership by one change.
                        if(att== null || !att.equals("")) {
                            atValType.open(context);
                            atList.add(new Attribute(atValType,""));
                        }
                    }
                    else if(att==null || !att.equals(changeId)) {
                        atValType.open(context);
                        Attribute valTypeAttr = null;
                        // The group id takes priority over the change id, so every change action
                        // in the group shares ownership.
                        if(changeGroupIdentifier != null) {
                            valTypeAttr =  new Attribute(atValType,changeGroupIdentifier);
                        }
                        else {
                            valTypeAttr =  new Attribute(atValType,changeId);
                        }
                        atList.add(valTypeAttr);
                    }

                    if(!atList.isEmpty()) {
                        busObj.setAttributeValues(context,atList);
                    }
                    
                    // update is called even when atList is empty, for example when only the
                    // interface was added.
                    busObj.update(context);
                }

            }
        }
        finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Removes control owned by this change or its group, but only once no id is still impacted by
     * an OnGoing or Prepare action of that group.
     */
    public void unsetCCForProposedActivityChangeStatus(Context context, List<String> idToControlList,ChangeAction changeAction)throws Exception {
        if(idToControlList.isEmpty()) {
            return;
        }
        GroupChangeAction gca = changeAction.getChangeGroup();
        List<String> caIds = new ArrayList<>();
        if(gca!=null) {
            caIds = gca.getChangeActions(context);
        }
        else {
            caIds.add(changeAction.getPhysicalid(context));
        }
        
        Map<String, Map<String, String>> impacts = getImpactsFromListObject(context,idToControlList);
        _log.trace("impacts : {}",impacts); 
        boolean completionStillImpacted = false;
        for(String idToControl : idToControlList) {
            if(impacts != null && impacts.get(idToControl) != null) {
                Map<String, String> idImpacts = impacts.get(idToControl);
                for(Entry<String, String> elem : idImpacts.entrySet()) {
                    String causes = elem.getKey();
                    String status = elem.getValue();
                    // Only impacts from this change or its group block removal. Active impacts
                    // from other changes are ignored.
                    if(caIds.contains(causes) && (status.equals("OnGoing") || status.equals("Prepare"))) {
                        _log.trace("idToControl: {}, still impacted by caId: {}",idToControl,causes);    
                        completionStillImpacted = true;
                    }
                }

            }
        }
        
        _log.trace("completionStillImpacted : {}",completionStillImpacted);
        if(completionStillImpacted) {
            // they are still impacted by an Ongoing or Prepare change action, we exit
            return;
        }
        
        //information collection
        StringList uoSelectables = new StringList();  
        uoSelectables.add("physicalid");
        final String SELECT_INTERFACE_CHANGE_CONTROL = "interface[Change Control]";
        uoSelectables.add(SELECT_INTERFACE_CHANGE_CONTROL);
        final String SELECT_ATTRIBUTE_CHANGE_ID = "attribute[Change Id]";
        uoSelectables.add(SELECT_ATTRIBUTE_CHANGE_ID);
        List<BusinessObjectWithSelect> buswsList;
        buswsList = BusinessObject.getSelectBusinessObjectData(context, idToControlList.toArray(new String[idToControlList.size()]), uoSelectables);
        Map<String,String> changeControlInfo = new HashMap<>();
        for(BusinessObjectWithSelect bos :  buswsList) {
            String pid = bos.getSelectData("physicalid");
            _log.trace("pid is {}",pid);
            String itf = bos.getSelectData(SELECT_INTERFACE_CHANGE_CONTROL);
            _log.trace("itf is {}",itf);
            String att = bos.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
            _log.trace("att is {}",att);
            if(itf != null && itf.equalsIgnoreCase("TRUE")) {
                if(att != null && !att.isEmpty()) {
                    changeControlInfo.put(pid, att);
                }
                else {
                    changeControlInfo.put(pid, "ANY");
                }
            }
            else {
                // Values follow the same scheme as the lookup helpers: "NONE" means no interface,
                // "ANY" means the interface with an empty Change Id, and otherwise the value is
                // the owner id.
                changeControlInfo.put(pid, "NONE");
            }
        }
        Set<String> finalListToRemoveCC = new HashSet<>();
        Set<String> finalListToSetCC = new HashSet<>();
        
        boolean isFullChangeControlRemovalEnable = false;
        // Full removal applies only in an OCDX context where the expression is enabled, and also
        // requires the removal grant for the user on all collected ids.
        if(ChangeActionUtil.isOCDXContext(context)) {
            isFullChangeControlRemovalEnable = ChangeActionUtil.getEnableFullChangeControlRemovalExpression(context);
        }
        boolean allowRemovalOfChangeControlForCurrentUser = true;

        if(isFullChangeControlRemovalEnable) {
            allowRemovalOfChangeControlForCurrentUser = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<>(changeControlInfo.keySet()) , null);
        }
        
        if(isFullChangeControlRemovalEnable && allowRemovalOfChangeControlForCurrentUser) {
            for(Map.Entry<String, String> entry :  changeControlInfo.entrySet()) {
                String idToHandle = entry.getKey();
                String changeControlVal = entry.getValue();

                if(changeControlVal.equals("ANY") || changeControlVal.equals(changeAction.getPhysicalid(context))) {
                    // With full removal, "ANY" objects lose control too, not only those owned by
                    // this change or group.
                    finalListToRemoveCC.add(idToHandle); 
                }
                else if(gca!=null && changeControlVal.equals(gca.getId())) {
                    finalListToRemoveCC.add(idToHandle);
                }
            }
        }
        else { 
            for(Map.Entry<String, String> entry :  changeControlInfo.entrySet()) {
                String idToHandle = entry.getKey();
                String changeControlVal = entry.getValue();
                if(changeControlVal.equals("ANY") || changeControlVal.equals("NONE")) {
                    // we do nothing
                    continue; 
                }
                if(changeControlVal.equals(changeAction.getPhysicalid(context))) {
                    // Without full removal, owned objects are passed to
                    // setObjectAsChangeControlled rather than unset. "ANY" and "NONE" objects are
                    // left as they are.
                    finalListToSetCC.add(idToHandle);
                }
                // else if gca is not null and changeControlVal is equal to gca then we can add it in finalListToSetCC
                else if(gca!=null && changeControlVal.equals(gca.getId())) {
                    finalListToSetCC.add(idToHandle);
                }   
            }
        }
        
        
        if(!finalListToRemoveCC.isEmpty()) {
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled",
                    JPO.packArgs(new ArrayList<>(finalListToRemoveCC)));
        }
        
        if(!finalListToSetCC.isEmpty()) {
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled",
                    JPO.packArgs(new ArrayList<>(finalListToSetCC)));
        }
    }

    /**
     * checking Limited Tracking on and configured operation to see if we authorize them on non configured.
     */ 
    public void checkIfConfiguredOperationAllowedOnObjectForChange(Context context, BusinessObject bo) throws Exception {
        _log.trace("checkIfConfiguredOperationAllowedOnObjectForChange start");
        // Configured operations are restricted only under limited tracking. When it is off,
        // everything passes.
        final boolean ecmLimitedTracking = ChangeActionUtil.getECMLimitedTrackingExpression(context);

        if(!ecmLimitedTracking) {
            return;
        }
        
        _log.trace("ECMLimitedTracking is on");
        StringList selectables = new StringList();
        String SELECT_CHANGE_CONTROL_INTERFACE = "interface["+ChangeActionUtil.getInterface_ChangeControl(context)+"]";
        selectables.add(SELECT_CHANGE_CONTROL_INTERFACE);
        BusinessObjectWithSelect bows  = bo.select(context, selectables);
        
        
        String interf  = bows.getSelectData(SELECT_CHANGE_CONTROL_INTERFACE);
        _log.trace("interfaceValue is {}",interf);

        // Under limited tracking a configured operation requires the object to already carry the
        // change control interface.
        if(interf!= null && interf.equalsIgnoreCase("TRUE")) {
            return;
        }
        else {
            throw new Exception(EnoviaResourceBundle
                    .getProperty(context,
                            "emxEnterpriseChangeMgtStringResource",
                            context.getLocale(),
                            "UnifiedChangeMgt.Notice.ConfiguredOperationNotAuthorizedInLimitedTracking"));
        }
    }

    /**
     * this method return the list of ignored elements in the context of the passed stamp
     * @param context the user context
     * @param stamp the stamp to check the ignored elements
     * @return a list of ignored elements id for the stamp in parameter
     */
    public List<String> getIgnoredElementsForGivenStamp(Context context, String stamp) throws Exception {
        return ChangeActionUtil.getIgnoredElementsForGivenStamp(context, stamp);
    }

    /**
     * Returns false when there is no active change id on the context. Returns true when change
     * automation is flagged. Otherwise the result depends on the limited tracking expression.
     */
    public boolean willNewVersionBeChangeControlled(Context context, BusinessObject model) throws Exception {
        String activeChangeOnContext = (String) context.getCustomData("Change Id");
        _log.trace("getActiveChangeOnContext : {}", activeChangeOnContext);

        if (activeChangeOnContext == null || activeChangeOnContext.isEmpty()) {
            return false;
        }
        String changeAutomationCase = (String) context.getCustomData("ChangeAutomation");
        _log.trace("changeAutomationCase : {}", changeAutomationCase);
        
        if (changeAutomationCase != null && changeAutomationCase.equals("true")) {
            return true;
        }
        
        final boolean ecmLimitedTracking = ChangeActionUtil.getECMLimitedTrackingExpression(context);
        if (ecmLimitedTracking) {
            final boolean enableRevisionCheckForControl = ChangeActionUtil.getEnableReviseChangeControlCheckExpression(context);
            // Under limited tracking with the revise check disabled, the result is always false.
            // With the check enabled, the model's current interface decides.
            if (!enableRevisionCheckForControl) {
                return false;
            }
            String SELECT_CHANGE_CONTROL_INTERFACE = "interface["
                    + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
            String interf = model.select(context, SELECT_CHANGE_CONTROL_INTERFACE);
            if (interf != null && interf.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        }
        // Without limited tracking, any active change makes the new version controlled.
        return true;
    }

}
