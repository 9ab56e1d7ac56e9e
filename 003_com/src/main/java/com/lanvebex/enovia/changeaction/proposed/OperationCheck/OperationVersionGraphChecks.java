/*
 * Validation rules for a proposed version-graph operation, one enum constant per rule. Each
 * constant supplies a boolean test on the operation's data and a localized error notice. The
 * public checkValid and getErrorNotice wrap these two so that no exception escapes: a failed test
 * becomes a report error, and a failed notice becomes a fixed fallback text. Most tests pass the
 * element's preloaded selectable data to OperationCommonChecks, so that data must be loaded before
 * a check runs. getMatchingCheck maps a check from another operation's enum to the constant with
 * the same name, and checkIntentAllowed asks the versioning service which version intents the
 * element allows.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationVersionGraphData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public enum OperationVersionGraphChecks implements OperationCheckItf<OperationVersionGraphData> {

    /**
     * Passes when the shared check accepts the element's type as a proposed change; the notice is
     * formatted from the checked element's id.
     */
    CHECK_VALID_TYPE_PROPOSED{

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            return OperationCommonChecks.checkValidTypeProposedChange(context, operationData.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed");
        }

    },
    /**
     * Passes when the shared check finds a state mapped to the RELEASE macro state for the
     * element.
     */
    CHECK_MACRO_STATE_RELEASED_DEFINED{

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            return OperationCommonChecks.checkMacroStateDefined(context, operationData.getElementToCheckWithSelect(), ECMConfigurationDataSchema.MacroState.RELEASE);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ReleaseStateNotDefined");
        }

    },
    CHECK_IS_NOT_ONCE_INSTANTIABLE{

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            // The result is negated, so this passes only when checkIsOnceInstanciable returns
            // false; a once-instantiable element fails and yields the
            // OnceInstantiableAddedAsProposed notice.
            return ! OperationCommonChecks.checkIsOnceInstanciable(context, operationData.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed");
        }

    },
    CHECK_OBJECT_IS_NOT_CONFIGURED{

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            // Also negated: a configured element fails this check.
            return ! OperationCommonChecks.checkObjectIsConfigured(context, operationData.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.IsConfigured");
        }

    },
    CHECK_INTENT_ALLOWED{

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            // Delegates to the static checkIntentAllowed below, which compares the operation's
            // intent argument with the intents the versioning service authorizes.
            return checkIntentAllowed(context, operationData);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed");
        }

    },
    CHECK_CA_IS_BEFORE_IN_WORK {

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            return OperationCommonChecks.checkCAIsBeforeInWork(context, operationData);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            // Unlike the other notices, this one is formatted from the owning change action's
            // physical id, so getOwnerCa must return a change action whenever this notice is
            // requested.
            return ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, operationData.getOwnerCa().getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork");
        }

    },
    CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_VERSION_GRAPH {

        @Override
        protected boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception {
            // The duplicate test receives the whole operation data rather than only the element's
            // selectables.
            return OperationCommonChecks.checkNoDuplicateProposedChangeCopyFromObject(context, operationData);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(context, operationData.getElementToCheckId(),"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
        }

    };

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * Constants implement these two methods and may throw; the public wrappers below decide what a
     * failure means.
     */
    protected abstract boolean internalCheckValid(Context context, OperationVersionGraphData operationData) throws Exception;
    protected abstract String internalGetErrorNotice(Context context, OperationVersionGraphData operationData) throws Exception;

    @Override
    public boolean checkValid(Context context, ECMReport report, OperationVersionGraphData operationData) {
        // Any exception from the test counts as a failed check: its message is added to the report
        // under the where object's id and false is returned, so a thrown error looks like a plain
        // negative result unless the report is read.
        try {
            return internalCheckValid(context, operationData);
        } catch (Exception e) {
            //we add the error
            report.addError(operationData.getWhereObjectId(), e.getMessage());
            return false;
        }
    }

    @Override
    public String getErrorNotice(Context context, OperationVersionGraphData operationData) {
        try{
            return internalGetErrorNotice(context, operationData);
        } catch (Exception e) {
            // A failure to build the localized notice never propagates; the caller gets this fixed
            // English text instead.
            return "Error connection server, notice could not be retrieved";
        }
    }

    @Override
    public String getCheckName() {
        // The constant's name is the key that lets checks from different operation enums be
        // matched with each other in getMatchingCheck.
        return name();
    }

    /**
     * Linear scan over the constants comparing names exactly; returns null when no constant has
     * the other check's name, so callers must filter nulls. Example: a check named
     * CHECK_CA_IS_BEFORE_IN_WORK from another operation's enum maps to CHECK_CA_IS_BEFORE_IN_WORK
     * here.
     */
    public static OperationVersionGraphChecks getMatchingCheck(OperationCheckItf<?> otherCheck) {
        _log.trace("getMatchingCheck for OperationVersionGraphChecks");
        String otherCheckName = otherCheck.getCheckName();
        _log.trace("otherCheckName : {}", otherCheckName);
        for(OperationVersionGraphChecks item : OperationVersionGraphChecks.values()) {
            if(item.name().equals(otherCheckName))
                return item;
        }
        _log.trace("no corresponding check found");
        return null;
    }

    public static boolean checkIntentAllowed(Context context, OperationVersionGraphData operationData) throws ENOVersioningException {
        _log.trace("checkIntentAllowed start");
        String objectToCheckPhysicalid = operationData.getElementToCheckWithSelect().getSelectData("physicalid");
        _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
        String intentAsArg = operationData.getIntentAsArg();
        _log.trace("intentAsArg : {}", intentAsArg);

        IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
        // The service works on this map in place: the element's physical id is keyed to an empty
        // list, and the authorized intents are read back from the same key after the call.
        Map<String, List<String>> dataBrute = new HashMap<String, List<String>>();
        List<String> listReturn = new ArrayList<String>();
        dataBrute.put(objectToCheckPhysicalid, listReturn);
        versioningServices.getAuthorizedSemanticVersionIntent(context, dataBrute);
        List<String> authorizedIntents = dataBrute.get(objectToCheckPhysicalid);
        _log.trace("authorizedIntents is : {}", authorizedIntents);
        boolean isIntentAuthorized = true;
        // Fails when the service left no list, an empty list, or a list without the requested
        // intent; for example, authorized intents [X, Y] with an intent argument of Z gives false.
        if (authorizedIntents == null || authorizedIntents.isEmpty() || ! authorizedIntents.contains(intentAsArg)){
            isIntentAuthorized = false;
        }
        _log.trace("checkIntentAllowed end : {}", isIntentAuthorized);
        return isIntentAuthorized;
    }

}
