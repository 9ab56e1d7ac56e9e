/*
 * Validity checks for adding a proposed new-version operation to a change action, with one enum
 * constant per rule. Each constant pairs a boolean test with the localized notice to show when
 * that test fails. Callers use checkValid, which runs the constant's test; if the test throws, the
 * exception becomes an error on the ECMReport, keyed by the where object, and the result is false.
 * getErrorNotice falls back to a fixed message if the notice lookup throws, and getMatchingCheck
 * maps a check from another operation family to the constant with the same name. All input arrives
 * through OperationNewVersionData, and the constants hold no fields of their own.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewVersionData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.services.ChangeMaturityServices;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathWithSelect;
import matrix.util.ObjectWithSelectHelper;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public enum OperationNewVersionChecks implements OperationCheckItf<OperationNewVersionData> {

    CHECK_VALID_TYPE_PROPOSED {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            return OperationCommonChecks.checkValidTypeProposedChange(context, data.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            // The notice is built from the element's own id, and the same holds for every rule
            // here except CHECK_CA_IS_BEFORE_IN_WORK.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed"
            );
        }
    },
    CHECK_MACRO_STATE_RELEASED_DEFINED {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // Requires the element to have a Release macro state defined, as judged by
            // OperationCommonChecks.checkMacroStateDefined.
            return OperationCommonChecks.checkMacroStateDefined(
                context,
                data.getElementToCheckWithSelect(),
                ECMConfigurationDataSchema.MacroState.RELEASE
            );
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.ReleaseStateNotDefined"
            );
        }
    },

    CHECK_IS_NOT_ONCE_INSTANTIABLE {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // Negated: the rule passes only when checkIsOnceInstanciable returns false, so a
            // once-instantiable element fails it.
            return !OperationCommonChecks.checkIsOnceInstanciable(context, data.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed"
            );
        }
    },

    CHECK_IF_MAJOR_APPLICABLE {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // checkIsMajorApplicable reads only select values already present on the element and
            // never uses the context, so this rule runs no extra query.
            return checkIsMajorApplicable(context, data.getElementToCheckWithSelect());

        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {

            String ecmNotice = ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.VersioningNotAllowed"
            );

            return ecmNotice;
        }
    },

    CHECK_CURRENT_PASSED_PROPOSED_REQUIRED_STATE {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // The cast assumes the element is a BusinessObjectWithSelect; any other type throws
            // ClassCastException, which checkValid records as a report error and treats as a
            // failed check.
            return checkCurrentPassedProposedRequiredState(context,
                (BusinessObjectWithSelect) data.getElementToCheckWithSelect());

        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {

            String ecmNotice = ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.ProposedRequiredStateNotReached"
            );

            return ecmNotice;
        }
    },

    CHECK_OBJECT_IS_NOT_CONFIGURED {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // Negated like CHECK_IS_NOT_ONCE_INSTANTIABLE: an element that checkObjectIsConfigured
            // reports as configured fails this rule.
            return !OperationCommonChecks.checkObjectIsConfigured(context, data.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.IsConfigured"
            );
        }
    },
    CHECK_REVISED_OBJECTS_NOT_ALREADY_REVISED {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            // The load comes first because checkRevisedObjects reads the list back through
            // getRevisedObjects on the same data object.
            data.loadRevisedObjects(context);
            return checkRevisedObjects(context, data);

        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {

            String ecmNotice = ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.VersioningAlreadyDefined"
            );
            return ecmNotice;
        }
    },

    CHECK_CA_IS_BEFORE_IN_WORK {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            return OperationCommonChecks.checkCAIsBeforeInWork(context, data);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            // Unlike the other notices, this one is formatted from the owner change action's
            // physical id, since the rule concerns the change action's maturity rather than the
            // element.
            return ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                context,
                data.getOwnerCa().getChangeActionPhysicalId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork"
            );
        }
    },

    CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_VERSION {
        @Override
        protected boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception {
            return OperationCommonChecks.checkNoDuplicateProposedChangeCopyFromObject(context, data);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed"
            );
        }
    };

    /**
     * Returns the constant whose name exactly equals otherCheck.getCheckName(), case-sensitively.
     * For example, OperationNoneChecks.CHECK_VALID_TYPE_PROPOSED maps to CHECK_VALID_TYPE_PROPOSED
     * here, while OperationNoneChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE has no same-named
     * constant and yields null, so callers must handle a null result.
     */
    static public OperationNewVersionChecks getMatchingCheck(OperationCheckItf<?> otherCheck) {
        _log.trace("getMatchingCheck for OperationNewVersionChecks");
        String otherCheckName = otherCheck.getCheckName();
        _log.trace("otherCheckName : {}", otherCheckName);
        for (OperationNewVersionChecks check : OperationNewVersionChecks.values()) {
            if (check.name().equals(otherCheckName))
                return check;
        }
        _log.trace("no corresponding check found");

        return null;
    }

    /**
     * Passes only if the policy's major sequence is non-blank and the current state's
     * majorrevisionable value is exactly TRUE. Each test clears isValid on its own, so one failing
     * test is enough to reject.
     */
    private static boolean checkIsMajorApplicable(Context context, ObjectWithSelectHelper objectToCheck) {
        _log.trace("checkIsMajorApplicable start");
        boolean isValid = true;

        String objectToCheckMajorSequence = objectToCheck.getSelectData(
            "policy.majorsequence"
        );
        _log.trace("objectToCheckMajorSequence : {}", objectToCheckMajorSequence);

        String objectToCheckMajorRevisionable = objectToCheck.getSelectData(
            "current.majorrevisionable"
        );
        _log.trace("objectToCheckMajorRevisionable : {}", objectToCheckMajorRevisionable);

        // If major sequence is blank then object not versionable
        if (objectToCheckMajorSequence == null || objectToCheckMajorSequence.isEmpty()) {
            isValid = false;
        }

        // The comparison is case-sensitive: a non-empty major sequence with majorrevisionable
        // reading "true" in lower case still fails, and so does a null value.
        if (objectToCheckMajorRevisionable == null || !objectToCheckMajorRevisionable.equals("TRUE")) {
            isValid = false;
        }

        _log.trace("checkIsMajorApplicable end : {}", isValid);
        return isValid;
    }

    /**
     * Starts from false and passes if either the policy maps to no proposed-required state (null
     * or empty) or the object's maturity is at or after that state. Both branches only ever set
     * true, so their order does not change the result.
     */
    public static boolean checkCurrentPassedProposedRequiredState(Context context, BusinessObjectWithSelect objectToCheck)
        throws Exception {
        _log.trace("checkCurrentPassedProposedRequiredState start");
        boolean isValid = false;
        // physicalid and current are read only for tracing; the decision depends on the policy and
        // on the object passed to the maturity service.
        String objectToCheckPhysicalid = objectToCheck.getSelectData("physicalid");
        _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
        String objectToCheckPolicy = objectToCheck.getSelectData("policy");
        _log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
        String objectToCheckCurrent = objectToCheck.getSelectData("current");
        _log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

        //retrieve the corresponding propose required state from policy
        String objectToCheckProposedRequiredState = ECMConfigurationDataSchema.getECMProposedRequiredStateFromPolicy(
            context,
            objectToCheckPolicy
        );
        _log.trace("objectToCheckProposedRequiredState : {}", objectToCheckProposedRequiredState);

        // If method returns blank or empty means there is possibly no match
        if (objectToCheckProposedRequiredState == null || objectToCheckProposedRequiredState.isEmpty()) {
            isValid = true;
        }

        //check if the current match the corresponding constant
        if (ChangeMaturityServices.checkObjectAfterOrEqualMaturityState(context, objectToCheck, objectToCheckProposedRequiredState)) {
            isValid = true;
        }

        _log.trace("checkCurrentPassedProposedRequiredState end : {}", isValid);
        return isValid;
    }

    // Fails when another non-cancelled change action already proposes a new version of a revised object.
    public static boolean checkRevisedObjects(Context context, OperationNewVersionData operationNewVersionData)
        throws Exception {
        _log.trace("checkRevisedObjects start");
        // isMatch starts true and is only ever cleared, so an empty revised-object list passes.
        // The loop keeps going after a conflict is found, tracing every remaining entry.
        boolean isMatch = true;
        String ownerCaPhysicalId = operationNewVersionData.getOwnerCa().getChangeActionPhysicalId();
        _log.trace("ownerCaPhysicalId : {}", ownerCaPhysicalId);

        //get the cancelled policy state
        String cancelledPolicyState = PropertyUtil.getSchemaProperty(
            context,
            "policy",
            "Cancelled",
            "state_Cancelled"
        );
        // Each path must carry the select values read below: the element's physicalid, the owner's
        // proposed operation attribute, and the state and physical id of the object on the from
        // side of the owner's Proposed Activities relationship.
        List<PathWithSelect> revisedObjectsList = operationNewVersionData.getRevisedObjects(context);
        for (PathWithSelect revisedObject : revisedObjectsList) {
            // pid is only traced; the skip and conflict tests depend only on caMaturity, caPid and
            // proposedOperation.
            String pid = revisedObject.getSelectData("element[0].physicalid");
            _log.trace("pid : {}", pid);

            String proposedOperation = revisedObject.getSelectData(
                "owner.attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]"
            );
            _log.trace("proposedOperation : {}", proposedOperation);

            String caMaturity = revisedObject.getSelectData(
                "owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current"
            );
            _log.trace("caMaturity : {}", caMaturity);

            String caPid = revisedObject.getSelectData(
                "owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid"
            );
            _log.trace("caPid : {}", caPid);

            // The physical id comparison ignores case, while the state comparison against the
            // resolved Cancelled state name is exact.
            if (caMaturity.equals(cancelledPolicyState) || ownerCaPhysicalId.equalsIgnoreCase(caPid)) {
                // If ECO in Cancelled state OR ECO's physical id is same as ECO in which ECM is to be added then object should not be considered for validildation
                continue;
            }

            // contains is a substring test, so any operation value that includes NewVersion
            // counts. For example, a path whose change action is not cancelled and differs from
            // the owner, and whose operation contains NewVersion, sets isMatch to false.
            boolean operationIsVersionning = proposedOperation.contains("NewVersion");
            if (operationIsVersionning) {
                isMatch = false;
            }
        }

        _log.trace("checkRevisedObjects end : {}", isMatch);
        return isMatch;
    }

    /**
     * The logger is obtained for ChangeAction, so trace output from these checks appears under
     * that class's logger category.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    protected abstract boolean internalCheckValid(Context context, OperationNewVersionData data) throws Exception;

    protected abstract String internalGetErrorNotice(Context context, OperationNewVersionData data) throws Exception;

    /**
     * Any exception from the rule, including the loads and casts above, is added to the report
     * against the where object id with its message and leaves result false. A check that throws
     * therefore counts as failed instead of propagating.
     */
    @Override
    public boolean checkValid(Context context, ECMReport ecmReport, OperationNewVersionData data) {
        boolean result = false;

        try {
            result = this.internalCheckValid(context, data);
        } catch (Exception e) {
            ecmReport.addError(data.getWhereObjectId(), e.getMessage());
        }

        return result;
    }

    /**
     * Never throws: if the notice lookup fails, the fixed English fallback text is returned
     * instead.
     */
    @Override
    public String getErrorNotice(Context context, OperationNewVersionData data) {
        try {
            return this.internalGetErrorNotice(context, data);
        } catch (Exception e) {
            return "Error connection server, notice could not be retrieved";
        }
    }

    /**
     * The enum name is the key that getMatchingCheck compares, so renaming a constant breaks
     * lookups from the other check families.
     */
    @Override
    public String getCheckName() {
        return this.name();
    }
}
