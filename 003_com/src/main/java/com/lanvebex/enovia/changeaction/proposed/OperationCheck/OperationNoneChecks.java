/*
 * Validity checks for a proposed operation described by OperationNoneData, with one enum constant
 * per rule, each pairing a boolean test with the notice shown when it fails. It follows the
 * pattern of OperationNewVersionChecks. checkValid converts an exception into a report error and a
 * false result, getErrorNotice falls back to a fixed message, and getMatchingCheck finds the
 * constant with the same name. Three rules reuse OperationCommonChecks and format their notice
 * from the element id. The duplicate rule instead formats its notice against the where object and
 * names the localized operation.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNoneData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public enum OperationNoneChecks implements OperationCheckItf<OperationNoneData> {

    CHECK_VALID_TYPE_PROPOSED {
        @Override
        protected boolean internalCheckValid(Context context, OperationNoneData data) throws Exception {
            return OperationCommonChecks.checkValidTypeProposedChange(context, data.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNoneData data) throws Exception {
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
        protected boolean internalCheckValid(Context context, OperationNoneData data) throws Exception {
            return OperationCommonChecks.checkMacroStateDefined(
                context,
                data.getElementToCheckWithSelect(),
                ECMConfigurationDataSchema.MacroState.RELEASE
            );
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNoneData data) throws Exception {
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
        protected boolean internalCheckValid(Context context, OperationNoneData data) throws Exception {
            // Negated: the rule passes only when the element is not once-instantiable.
            return !OperationCommonChecks.checkIsOnceInstanciable(context, data.getElementToCheckWithSelect());
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNoneData data) throws Exception {
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getElementToCheckId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed"
            );
        }
    },

    CHECK_NO_DUPLICATE_PROPOSED_CHANGE {
        @Override
        protected boolean internalCheckValid(Context context, OperationNoneData data) throws Exception {
            // Unlike the new-version family, this rule uses checkNoDuplicateProposedChangeObject
            // rather than the copy-from variant, so the two duplicate checks do not match each
            // other by name.
            return OperationCommonChecks.checkNoDuplicateProposedChangeObject(context, data);
        }

        @Override
        protected String internalGetErrorNotice(Context context, OperationNoneData data) throws Exception {
            // keys and values each hold exactly one entry, in matching order. The value is the
            // label found under UnifiedChangeMgt.ProposedOperation followed by data.getWhat(), in
            // the context's locale; for example, a what of X reads the key
            // UnifiedChangeMgt.ProposedOperation.X.
            List<String> keys = new ArrayList<>();
            keys.add("operation");

            List<String> values = new ArrayList<>();
            values.add(
                EnoviaResourceBundle.getProperty(
                    context,
                    "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(),
                    "UnifiedChangeMgt.ProposedOperation." + data.getWhat()
                )
            );

            // Formatted from the where object id rather than the element id, matching the
            // SameWhere notice key, with the operation substitution passed along.
            return ChangeCommonServices.getFormattedNoticeFromObjectId(
                context,
                data.getWhereObjectId(),
                "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.ChangeActionAddProposedWithSameWhere",
                keys,
                values
            );
        }
    };

    /**
     * Exact, case-sensitive name lookup. For example,
     * OperationNewVersionChecks.CHECK_IF_MAJOR_APPLICABLE has no constant here and yields null,
     * while CHECK_VALID_TYPE_PROPOSED finds its match.
     */
    static public OperationNoneChecks getMatchingCheck(OperationCheckItf<?> otherCheck) {
        _log.trace("getMatchingCheck for OperationNoneChecks");
        String otherCheckName = otherCheck.getCheckName();
        _log.trace("otherCheckName : {}", otherCheckName);
        for (OperationNoneChecks check : OperationNoneChecks.values()) {
            if (check.name().equals(otherCheckName))
                return check;
        }
        _log.trace("no corresponding check found");

        return null;
    }

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    protected abstract boolean internalCheckValid(Context context, OperationNoneData data) throws Exception;

    protected abstract String internalGetErrorNotice(Context context, OperationNoneData data) throws Exception;

    @Override
    public boolean checkValid(Context context, ECMReport ecmReport, OperationNoneData data) {
        boolean result = false;

        try {
            // A thrown exception is recorded on the report against the where object with its
            // message, and the rule then reports false instead of propagating.
            result = this.internalCheckValid(context, data);
        } catch (Exception e) {
            ecmReport.addError(data.getWhereObjectId(), e.getMessage());
        }

        return result;
    }

    @Override
    public String getErrorNotice(Context context, OperationNoneData data) {
        try {
            // Never throws: a failed lookup, including the resource-bundle read for the duplicate
            // rule, returns the fixed fallback text.
            return this.internalGetErrorNotice(context, data);
        } catch (Exception e) {
            return "Error connection server, notice could not be retrieved";
        }
    }

    @Override
    public String getCheckName() {
        // This name is what getMatchingCheck in either family compares against, so constant names
        // must stay aligned across families for lookups to succeed.
        return this.name();
    }
}
