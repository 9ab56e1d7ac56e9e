/*
 * Validates a proposed change-status operation through a set of named checks, each an enum
 * constant that pairs a pass/fail test with the localized notice shown when it fails. Callers run
 * checkValid, which wraps the constant's test and records any exception in the ECM report, then
 * ask getErrorNotice for the message on a failed check. The completion checks walk the objects
 * from the operation's completion and stop at the first failure. Six of them hand the failing
 * physical id to the notice through a per-thread slot, so the notice must be requested on the same
 * thread after the failing test.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData.OperationChangeStatusData;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.services.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each constant supplies internalCheckValid, which returns true when the operation passes, and
 * internalGetErrorNotice; the public interface methods further down are shared by every constant
 * and wrap these two.
 */
public enum OperationChangeStatusChecks implements OperationCheckItf<OperationChangeStatusData>{

    CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE {
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Inverted: passes only while the common check says the owning proposed change is not
            // complete.
            return !OperationCommonChecks.checkOwnerProposedIsComplete(data);
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // The simple checks format their notice against the element being checked; the
            // completion checks further down format it against the failing sub-object instead.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedStatusComplete");
        }
    },
    
    CHECK_RESOLUTION_IS_NOT_DEFINED {
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Inverted: passes when no resolution is connected to the owning proposed change, as
            // computed by checkResolutionIsDefined.
            return !checkResolutionIsDefined(context, data);
                        
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined");
        }   
    },
            
    CHECK_PARENT_PROPOSED_IS_NONE {
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Result of the common type check is used as is, with the literal "None" as the type
            // argument.
            return OperationCommonChecks.checkProposedIsCorrectType(data, "None");
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusNotNone");
        }   
    },
    
    CHECK_VALID_TYPE_PROPOSED{
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Only the element's selected data is handed over, not the whole operation data.
            return OperationCommonChecks.checkValidTypeProposedChange(context, data.getElementToCheckWithSelect());
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed");
        }           
    },

    CHECK_IS_NOT_ONCE_INSTANTIABLE{
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Inverted: passes when the common check reports the element as not once instanciable.
            return !OperationCommonChecks.checkIsOnceInstanciable(context, data.getElementToCheckWithSelect());
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed");
        } 
    },

    CHECK_OBJECT_IS_NOT_CONFIGURED{
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Inverted: passes when the common check reports the element as not configured.
            return !OperationCommonChecks.checkObjectIsConfigured(context, data.getElementToCheckWithSelect());
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.IsConfigured");
        }     
    },

    CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT {
        @Override
        protected boolean internalCheckValid(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Result of the common check is used as is, with no negation.
            return OperationCommonChecks.checkNoDuplicateProposedActivityObject(context, data);
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // The notice has an "operation" placeholder; keys and values are parallel lists, so
            // this single key pairs with the single label added below.
            List<String> keys = new ArrayList<String>();
            keys.add("operation");
            List<String> values = new ArrayList<String>();
            // The label is read in the context locale from the key
            // "UnifiedChangeMgt.ProposedOperation." followed by getWhat(); for example, a what of
            // X reads UnifiedChangeMgt.ProposedOperation.X.
            values.add(EnoviaResourceBundle.getProperty(
                    context,
                    "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), 
                    "UnifiedChangeMgt.ProposedOperation."+data.getWhat()));
        
            // Unlike the other simple checks, this notice is tied to the where object rather than
            // the element being checked.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,data.getWhereObjectId(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedWithSameWhere",keys, values);
        }        
    },
    
    CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE{
        // Set only when a check fails. Enum constants are single shared instances, so this value is
        // shared by every caller; the notice call therefore looks up its own failing id.
        private String subObjectIdWithFailure;
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            // Fails at the first object whose change id names neither the owning change action nor
            // its change group; objects with no change id pass, and an empty completion list
            // passes.
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                boolean isOK = checkControlledByCurrentCA(context,data,objectToCheck);
                if (!isOK) 
                {
                    subObjectIdWithFailure = objectToCheck.getSelectData("physicalid");
                    return false;
                }
            }
            return true;
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationChangeStatusData data) throws Exception
        {
            // Holds null if no object from the completion fails the check.
            String subObjectIdWithFailure = null;
            // Same scan in the same order as internalCheckValid, so for unchanged data it stops at
            // the same first failing object.
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion())
            {
                if (!checkControlledByCurrentCA(context,data,objectToCheck))
                {
                    subObjectIdWithFailure = objectToCheck.getSelectData("physicalid");
                    break;
                }
            }
            _log.trace("Get error id : {}",subObjectIdWithFailure);
            // When nothing fails, a null id reaches the formatter; any exception it throws becomes
            // the fallback text in getErrorNotice.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure,"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.MaturityAndImpact");
        }
    },

    CHECK_OBJECT_FROM_COMPLETION_NOT_RELEASED {
        // Per-thread slot carrying the failing physical id from internalCheckValid to
        // internalGetErrorNotice. It is never cleared, so a notice call on the same thread without
        // a new failure reads the last value set there, or null if none was.
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                // The object's policy decides which release state applies; policies with no
                // release state configured are skipped.
                String tnrPolicy = objectToCheck.getSelectData("policy");
                String policyRelease = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, tnrPolicy);

                //ignore if no release status has been defined for the policy
                if(policyRelease == null || policyRelease.isEmpty())
                {
                    continue;
                }

                boolean isReleased = ChangeMaturityServices.checkObjectEqualMaturityState(context, objectToCheck, policyRelease);
                
                // Fails at the first object already in its policy's release state; objects in any
                // other state pass.
                if (isReleased) 
                {
                     subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                     return false;
                }
            }
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Names the right object only when it follows a failing internalCheckValid on the same
            // thread.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.AlreadyReleased");
        }     
    },

    CHECK_OBJECT_FROM_COMPLETION_FROZEN_STATE_FOR_RELEASE {
        // This slot and the one below are always set together, just before the check returns
        // false.
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        // Holds the notice key because this check fails for two reasons: BeyondFrozenState or
        // NoPathToReleased.
        final ThreadLocal<String> nlsKey = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                String tnrPolicy = objectToCheck.getSelectData("policy");
                // A null current state makes the equals call below throw; checkValid then reports
                // the exception and the check fails.
                String currentState = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
                String policyRelease = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, tnrPolicy);
                
                //ignore if no release status has been defined for the policy
                if(policyRelease == null || policyRelease.isEmpty())
                {
                    continue;
                }
                
                String policyAcceptable = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, tnrPolicy);
                String policyFrozen = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, tnrPolicy);
                String policyObsolete = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, tnrPolicy);
                
                boolean isPolicyFrozenDefined = policyFrozen != null && !policyFrozen.isEmpty();
                boolean isPolicyFrozenOrApproved = currentState.equals(policyFrozen) || currentState.equals(policyAcceptable); 
                
                // Passed as the last argument of the current-to-frozen path query: the release and
                // obsolete states.
                List<String> listOfStartingPoints = new ArrayList<>();
                listOfStartingPoints.add(policyRelease);
                listOfStartingPoints.add(policyObsolete);
                
                // Passed to the frozen-to-release and current-to-release queries: the obsolete
                // state alone.
                List<String> listOfEndingPoints = new ArrayList<>();
                listOfEndingPoints.add(policyObsolete);
                
                ECMMaturityGraphServices.MaturityGraph policyGraph = ECMMaturityGraphServices.getGraphFromPolicy(context,
                        tnrPolicy);
                
                // Three cases: a frozen state is defined and the object is in neither frozen nor
                // approve state; it is in one of them; or no frozen state is defined. E.g. with
                // states A, Frozen and Release and the object in A, it needs paths A to Frozen and
                // Frozen to Release and must be before Release; in Frozen it needs only a path to
                // Release and to be before it.
                if(isPolicyFrozenDefined)
                {
                    if(!isPolicyFrozenOrApproved)
                    {
                        // Failing any one of the three conditions gives the BeyondFrozenState
                        // notice.
                        if(!policyGraph.checkPathExist(currentState,policyFrozen,listOfStartingPoints) || !policyGraph.checkPathExist(policyFrozen,policyRelease,listOfEndingPoints) || !ChangeMaturityServices.checkObjectBeforeMaturityState(context,objectToCheck,policyRelease))
                        { 
                            subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                            nlsKey.set("UnifiedChangeMgt.Notice.BeyondFrozenState");
                            return false;
                        }
                    }
                    else //check that the PolicyRelease is reachable from current state
                    {
                        // Same test as when no frozen state is defined, so a frozen or approved
                        // object gets the NoPathToReleased notice.
                        if(!policyGraph.checkPathExist(currentState,policyRelease,listOfEndingPoints) || !ChangeMaturityServices.checkObjectBeforeMaturityState(context, objectToCheck,policyRelease))
                        { 
                            subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                            nlsKey.set("UnifiedChangeMgt.Notice.NoPathToReleased");
                            return false;
                        }
                    }
                }
                else
                {
                    //check that the PolicyRelease is reachable from current state
                    if(!policyGraph.checkPathExist(currentState,policyRelease,listOfEndingPoints) || !ChangeMaturityServices.checkObjectBeforeMaturityState(context, objectToCheck,policyRelease))
                    { 
                        // Identical to the frozen-or-approved branch, with the same notice key.
                        subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                        nlsKey.set("UnifiedChangeMgt.Notice.NoPathToReleased");
                        return false;
                    }
                }
            }
            
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            // Reads both slots, so both must come from the same failing run on this thread; if no
            // failure was recorded there, the key is null.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", nlsKey.get());
        }     
    },


    CHECK_OBJECT_FROM_COMPLETION_OBSOLETE {
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                String tnrPolicy = objectToCheck.getSelectData("policy");
                String policyObsolete = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context,
                        tnrPolicy);

                //ignore if no obsolete status has been defined for the policy
                if(policyObsolete == null || policyObsolete.isEmpty())
                {
                    continue;
                }

                boolean isObsolete = ChangeMaturityServices.checkObjectEqualMaturityState(context, objectToCheck, policyObsolete);

                // Passes only when every object whose policy defines an obsolete state is already
                // in it; the first object that is not in it fails.
                if (!isObsolete) 
                {                    
                     subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                     return false;
                }
            }
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context,
                OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedRequiredStateNotReached");
        }     
    },
    
    CHECK_OBJECT_FROM_COMPLETION_NOT_OBSOLETE {
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                String tnrPolicy = objectToCheck.getSelectData("policy");
                String policyObsolete = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context,
                        tnrPolicy);

                //ignore if no obsolete status has been defined for the policy
                if(policyObsolete == null || policyObsolete.isEmpty())
                {
                    continue;
                }

                boolean isObsolete = ChangeMaturityServices.checkObjectEqualMaturityState(context, objectToCheck, policyObsolete);

                // The opposite of the check above: fails at the first object already in its
                // obsolete state.
                if (isObsolete) 
                {                    
                     subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                     return false;
                }
            }
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context, OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.AlreadyObsolete");
        }     
    },
    
    CHECK_OBJECT_FROM_COMPLETION_PATH_TO_OBSOLETE_WITHOUT_RELEASE {
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                String tnrPolicy = objectToCheck.getSelectData("policy");
                String currentState = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
                String policyRelease = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, tnrPolicy);
                String policyObsolete = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context,
                        tnrPolicy);

                //ignore if no obsolete status has been defined for the policy
                if(policyObsolete == null || policyObsolete.isEmpty())
                {
                    continue;
                }

                // The release state is the third argument of the path query; it may be null, since
                // only the obsolete state is tested for being empty.
                List<String> avoidList = new ArrayList<>();
                avoidList.add(policyRelease);
                ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices
                        .getGraphFromPolicy(context, tnrPolicy);

                // Fails when the maturity graph reports no path from the current state to obsolete
                // under that list.
                boolean areConnected = graph.checkPathExist(currentState,policyObsolete,avoidList);

                if (!areConnected) 
                {                    
                     subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                     return false;
                }
            }
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context, OperationChangeStatusData data) throws Exception
        {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.NoPathToObsolete");
        }     
    },
    
    CHECK_OBJECT_FROM_COMPLETION_DIRECT_PATH_TO_RELEASE {
        final ThreadLocal<String> subObjectIdWithFailure = new ThreadLocal<>();
        @Override
        protected boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception
        {
            for (BusinessObjectWithSelect objectToCheck : data.getObjectsFromCompletion()) 
            {
                String tnrPolicy = objectToCheck.getSelectData("policy");
                String currentState = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
                String policyRelease = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, tnrPolicy);
                
                //ignore if no release status has been defined for the policy
                if(policyRelease == null || policyRelease.isEmpty())
                {
                    continue;
                }

                ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices
                        .getGraphFromPolicy(context, tnrPolicy);

                // Uses checkDirectPathExist rather than checkPathExist, with no list of states.
                boolean isDirectlyConnected = graph.checkDirectPathExist(currentState, policyRelease);

                if ( !isDirectlyConnected) 
                {                    
                     subObjectIdWithFailure.set(objectToCheck.getSelectData("physicalid"));
                     return false;
                }
            }
            return true;
        }
        @Override
        protected String internalGetErrorNotice(Context context, OperationChangeStatusData data) throws Exception
        {
            // Shares the NoPathToReleased key with the frozen-state check.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context,subObjectIdWithFailure.get(),"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.NoPathToReleased");
        }     
    };
    
    /**
     * The logger is created for the ChangeAction class, so trace output of these checks appears
     * under that logger's name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Returns true when the operation passes; may throw, leaving checkValid to report it.
     */
    protected abstract boolean internalCheckValid(Context context, OperationChangeStatusData data) throws Exception;
    /**
     * Builds the localized text for a failed check.
     */
    protected abstract String internalGetErrorNotice(Context context, OperationChangeStatusData data) throws Exception;
    
    @Override
    public boolean checkValid(Context context, ECMReport report, OperationChangeStatusData data)
    {
        try
        {
            return internalCheckValid(context, data);
        }
        catch(Exception exc)
        {
            // The exception is recorded against the where object with its message and is not
            // rethrown; the return below then counts the check as failed.
            report.addError(data.getWhereObjectId(), exc.getMessage());
        }
        return false;
    }
    
    @Override
    public String getErrorNotice(Context context, OperationChangeStatusData data)
    {
        try
        {
            return internalGetErrorNotice(context, data);
        }
        catch(Exception exc)
        {
        }
        // Exceptions are swallowed here without a report entry, and this fixed English text is
        // returned instead.
        return "Error connection server, notice could not be retrieved";
    }
    
    @Override
    public String getCheckName()
    {
        // The constant name is the check name, which getMatchingCheck relies on.
        return this.name();
    }
    
    /**
     * Maps a check from any OperationCheckItf implementation to the constant with the same name;
     * for example, a check named CHECK_VALID_TYPE_PROPOSED maps to that constant. Returns null
     * when no name matches, so callers must handle null.
     */
    public static OperationChangeStatusChecks getMatchingCheck(OperationCheckItf<?> otherCheck)
    {
        _log.trace("getMatchingCheck for OperationChangeStatusChecks");
        String otherCheckName = otherCheck.getCheckName();
        _log.trace("otherCheckName : {}",otherCheckName);
        for(OperationChangeStatusChecks check : OperationChangeStatusChecks.values())
        {
            if(check.name().equals(otherCheckName))
            {
                return check;
            }
        }
        _log.trace("no corresponding check found");
        return null;
    }
    
    private static boolean checkResolutionIsDefined(Context context, OperationChangeStatusData data) throws Exception
    {
        _log.trace("checkResolutionIsDefined start");
        // The owner proposed change must be non-null; whether its resolution list is empty decides
        // the result.
        boolean resolutionDefined = !data.getOwnerProposedChange().getConnectedResolutions(context).isEmpty();              
        _log.trace("checkResolutionIsDefined end : {}", resolutionDefined);
        return resolutionDefined;
    }
    
    private static boolean checkControlledByCurrentCA(Context context, OperationChangeStatusData data, BusinessObjectWithSelect objectToCheck) throws Exception
    {

        _log.trace("checkControlledByCurrentCA start");
        ChangeAction matchingChangeAction = data.getOwnerCa();
        
        String objectToCheckPhysicalid = objectToCheck.getSelectData("physicalid");
        _log.trace("objectToCheckPhysicalid : {}",objectToCheckPhysicalid);
        // The change-id attribute name is resolved at run time, so the select key is built as
        // attribute[name].
        String objectToCheckChangeControl = objectToCheck.getSelectData("attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]");
        _log.trace("objectToCheckChangeControl : {}",objectToCheckChangeControl);
        
        // An empty or missing change id means the object is not under change control, which counts
        // as passing.
        if (objectToCheckChangeControl != null && !objectToCheckChangeControl.isEmpty()) 
        {
            String matchingChangePhysicalId = null;
            // The change group is optional; without one, only the change action id can match.
            if (matchingChangeAction.getChangeGroup(context) != null) 
            {
                matchingChangePhysicalId = matchingChangeAction.getChangeGroup(context).getId();
            }
            String matchingCAPhysicalId = matchingChangeAction.getChangeActionPhysicalId();
            boolean isChangeControlled = true;
            // Fails only when the id matches neither the action's physical id nor, if present, its
            // group's id; e.g. an id equal to the group id passes even though it differs from the
            // action id.
            if (!objectToCheckChangeControl.equals(matchingCAPhysicalId) && (matchingChangePhysicalId == null || !objectToCheckChangeControl.equals(matchingChangePhysicalId)))
            {
                isChangeControlled = false;
            }
            _log.trace("checkControlledByCurrentCA end : {}",isChangeControlled);
            return isChangeControlled;         
        }
        else
        {
            return true;
        }
    }
}
