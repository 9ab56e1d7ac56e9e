/*
 * Validates a proposed "new evolution" operation on a change action, with one enum constant per
 * rule. Each constant pairs internalCheckValid with internalGetErrorNotice. Most constants
 * delegate the test to OperationCommonChecks and build the notice from a key in
 * emxEnterpriseChangeMgtStringResource. Callers go through checkValid, which turns any exception
 * into an error recorded on the ECMReport against the operation's where-object id and a false
 * result. getErrorNotice replaces a failed notice lookup with a fixed fallback text.
 * getMatchingCheck maps a check from another check family to the constant here with the same name.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewEvolutionData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;

import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Checks specific to proposed change OperationData of type {@link OperationNewEvolutionData} that can be performed.<br/>
 */
public enum OperationNewEvolutionChecks implements OperationCheckItf<OperationNewEvolutionData> {
  /**
   * Passes the element's preloaded select data, not its id, so the common check reads values
   * already fetched with the element.
   */
  CHECK_VALID_TYPE_PROPOSED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return OperationCommonChecks.checkValidTypeProposedChange(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed");
    }
  },
  CHECK_MACRO_STATE_RELEASED_DEFINED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return OperationCommonChecks.checkMacroStateDefined(context, operationData.getElementToCheckWithSelect(), ECMConfigurationDataSchema.MacroState.RELEASE);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ReleaseStateNotDefined");
    }
  },
  /**
   * The result is inverted: this rule passes only when the common check reports the element as
   * once-instantiable false, and the notice describes the opposite case.
   */
  CHECK_IS_NOT_ONCE_INSTANTIABLE {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return !OperationCommonChecks.checkIsOnceInstanciable(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed");
    }
  },
  /**
   * Uses the local helper below rather than OperationCommonChecks, so a missing kindof value
   * counts as a pass here.
   */
  CHECK_OBJECT_IS_KIND_OF_PLMREFERENCE {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return checkObjectKindOfPLMReference(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.VersioningNotAllowed");
    }
  },
  /**
   * Also inverted: a configured element fails this rule.
   */
  CHECK_OBJECT_IS_NOT_CONFIGURED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return !OperationCommonChecks.checkObjectIsConfigured(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.IsConfigured");
    }
  },
  /**
   * Works on the whole operation data rather than the element alone. Its notice is built from the
   * owning change action's physical id through the change-object variant of the formatter, so it
   * names the change action, not the element.
   */
  CHECK_CA_IS_BEFORE_IN_WORK {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return OperationCommonChecks.checkCAIsBeforeInWork(context, operationData);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
    		  operationData.getOwnerCa().getChangeActionPhysicalId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork");
    }
  },
  /**
   * Needs the whole operation data, so the common check can compare this operation against others,
   * not just inspect the element.
   */
  CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_EVOLUTION {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception {
      return OperationCommonChecks.checkNoDuplicateProposedChangeCopyFromObject(context, operationData);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
    }
  };
  /**
   * The logger is obtained for ChangeAction, so trace output from these checks appears under that
   * class's logger category.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * Performs the check on the temporary data in the context of the operation to be performed
   *
   * @param context
   *        {@link Context} the user session information
   * @param operationData
   *        the temporary data for the operation to perform
   *
   * @return <code>boolean</code> the result of the verification
   */
  protected abstract boolean internalCheckValid(Context context, OperationNewEvolutionData operationData) throws Exception;

  /**
   * Retrieves the not localized message in case of error following the check
   *
   * @param context
   *        {@link Context} the user session information
   * @param operationData
   *        the temporary data for the operation to perform
   *
   * @return {@link String} the not localized message in case of error following the check
   */
  protected abstract String internalGetErrorNotice(Context context, OperationNewEvolutionData operationData) throws Exception;

  /** {@inheritDoc} */
  @Override
  public boolean checkValid(Context context, ECMReport ecmReport, OperationNewEvolutionData operationData) {
    // Any exception from a check is swallowed here and reported as a failed check, with its
    // message added to the report under getWhereObjectId rather than the checked element's id.
    try {
      return internalCheckValid(context, operationData);
    } catch (Exception exception) {
      ecmReport.addError(operationData.getWhereObjectId(), exception.getMessage());
      return false;
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getErrorNotice(Context context, OperationNewEvolutionData operationData) {
    try {
      return internalGetErrorNotice(context, operationData);
    } catch (Exception exception) {
      // This fallback is plain text, not a resource key, so it bypasses the formatting used for
      // the other notices.
      return "Error connection server, notice could not be retrieved";
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getCheckName() {
    // Returning the enum constant name is what lets getMatchingCheck pair constants across check
    // enums.
    return name();
  }

  /**
   * Retrieves the {@link OperationNewEvolutionChecks} corresponding to the otherCheckName ({@link OperationCheckItf#getCheckName()} method)
   *
   * @param otherCheck
   *        the other check reference
   *
   * @return {@link OperationNewEvolutionChecks} the corresponding {@link OperationNewEvolutionChecks}, <code>null</code> if not found
   */
  public static OperationNewEvolutionChecks getMatchingCheck(OperationCheckItf<?> otherCheck) {
    _log.trace("getMatchingCheck for OperationNewEvolutionChecks");
    // Matching is exact and case-sensitive on names. For example, CHECK_CA_IS_BEFORE_IN_WORK from
    // the minor-version checks maps to the constant of that name here. CHECK_IF_MINOR_APPLICABLE
    // has no counterpart and yields null.
    final String otherCheckName = otherCheck.getCheckName();
    _log.trace("otherCheckName : {}", otherCheckName);
    // Linear scan over all constants; names are unique within an enum, so at most one can match.
    for (final OperationNewEvolutionChecks currentCheck : OperationNewEvolutionChecks.values()) {
      if (currentCheck.name().equals(otherCheckName)) {
        return currentCheck;
      }
    }
    _log.trace("no corresponding check found");
    return null;
  }

  /**
   * Check if objectToCheck is kind of PLMReference
   *
   * @param context
   *        {@link Context} the user session data
   * @param objectToCheck
   *        {@link ObjectWithSelectHelper} the object to check
   *
   * @return <code>false</code> if objectToCheck is known not to be kind of PLMReference, <code>true</code> otherwise
   */
  public static boolean checkObjectKindOfPLMReference(Context context, ObjectWithSelectHelper objectToCheck) throws Exception {
    _log.trace("checkObjectKindOfPLMReference start");
    // Starts true so that only an explicit non-TRUE value can fail the check.
    boolean result = true;

    // The physical id is read only for trace logging and plays no part in the result.
    final String objectToCheckPhysicalid = objectToCheck.getSelectData("physicalid");
    _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);

    final String objectToCheckKindOfPLMReference = objectToCheck.getSelectData("type.kindof[PLMReference]");
    _log.trace("objectToCheckKindOfPLMReference : {}", objectToCheckKindOfPLMReference);

    // Compared case-insensitively with a null value treated as a pass. So "TRUE" or "true" gives
    // true, "FALSE" gives false, and an unselected value (null) gives true.
    if (objectToCheckKindOfPLMReference != null && !objectToCheckKindOfPLMReference.equalsIgnoreCase("TRUE")) {
      result = false;
    }

    _log.trace("checkObjectKindOfPLMReference end");

    return result;
  }
}
