/*
 * Validates a proposed "new minor version" operation on a change action using the same
 * constant-per-rule pattern as the evolution checks. It adds three local tests: whether a minor
 * version applies to the element, whether its current state has reached the policy's proposed
 * required state, and whether another live change action already proposes a minor version of it.
 * checkValid converts exceptions into report errors and a false result, and getErrorNotice falls
 * back to a fixed text. The revised-objects rule first loads revised objects into the operation
 * data and then scans them, so that rule reads state held on the operation data object.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewMinorVersionData;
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

/**
 * Checks specific to proposed change OperationData of type {@link OperationNewMinorVersionData} that can be performed.<br/>
 */
public enum OperationNewMinorVersionChecks implements OperationCheckItf<OperationNewMinorVersionData> {
  CHECK_VALID_TYPE_PROPOSED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return OperationCommonChecks.checkValidTypeProposedChange(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed");
    }
  },
  CHECK_MACRO_STATE_RELEASED_DEFINED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return OperationCommonChecks.checkMacroStateDefined(context, operationData.getElementToCheckWithSelect(), ECMConfigurationDataSchema.MacroState.RELEASE);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ReleaseStateNotDefined");
    }
  },
  CHECK_IS_NOT_ONCE_INSTANTIABLE {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return !OperationCommonChecks.checkIsOnceInstanciable(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed");
    }
  },
  /**
   * Delegates to the local helper, which inspects the element's type, policy minor sequence and
   * current-state revisability from its select data.
   */
  CHECK_IF_MINOR_APPLICABLE {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return checkIsMinorApplicable(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.VersioningNotAllowed");
    }
  },
  /**
   * Delegates to the local helper, which compares the element's maturity with the proposed
   * required state configured for its policy.
   */
  CHECK_CURRENT_PASSED_PROPOSED_REQUIRED_STATE {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return checkCurrentPassedProposedRequiredState(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ProposedRequiredStateNotReached");
    }
  },
  CHECK_OBJECT_IS_NOT_CONFIGURED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return !OperationCommonChecks.checkObjectIsConfigured(context, operationData.getElementToCheckWithSelect());
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.IsConfigured");
    }
  },
  CHECK_REVISED_OBJECTS_NOT_ALREADY_REVISED {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      // Loads the revised objects into the operation data before checkRevisedObjects reads them
      // back through getRevisedObjects, so the two calls must stay in this order.
      operationData.loadRevisedObjects(context);
      return checkRevisedObjects(context, operationData);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.VersioningAlreadyDefined");
    }
  },
  CHECK_CA_IS_BEFORE_IN_WORK {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return OperationCommonChecks.checkCAIsBeforeInWork(context, operationData);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
    		  operationData.getOwnerCa().getChangeActionPhysicalId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork");
    }
  },
  CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_MINOR_VERSION {
    @Override
    protected boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return OperationCommonChecks.checkNoDuplicateProposedChangeCopyFromObject(context, operationData);
    }

    @Override
    protected String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception {
      return ChangeCommonServices.getFormattedNoticeFromObjectId(context,
          operationData.getElementToCheckId(),
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
    }
  };
  /**
   * Logger obtained for ChangeAction, so trace lines from this enum are grouped under that class's
   * logger category.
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
  protected abstract boolean internalCheckValid(Context context, OperationNewMinorVersionData operationData) throws Exception;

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
  protected abstract String internalGetErrorNotice(Context context, OperationNewMinorVersionData operationData) throws Exception;

  /** {@inheritDoc} */
  @Override
  public boolean checkValid(Context context, ECMReport ecmReport, OperationNewMinorVersionData operationData) {
    try {
      // Exceptions from any check, including a failed cast or lookup inside the helpers below,
      // become a report error under getWhereObjectId and a false result.
      return internalCheckValid(context, operationData);
    } catch (Exception exception) {
      ecmReport.addError(operationData.getWhereObjectId(), exception.getMessage());
      return false;
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getErrorNotice(Context context, OperationNewMinorVersionData operationData) {
    try {
      return internalGetErrorNotice(context, operationData);
    } catch (Exception exception) {
      // Plain text fallback rather than a resource key, returned whenever building the real notice
      // throws.
      return "Error connection server, notice could not be retrieved";
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getCheckName() {
    // The constant name is the identity used by getMatchingCheck in every check family.
    return name();
  }

  /**
   * Retrieves the {@link OperationNewMinorVersionChecks} corresponding to the otherCheckName ({@link OperationCheckItf#getCheckName()} method)
   *
   * @param otherCheck
   *        the other check reference
   *
   * @return {@link OperationNewMinorVersionChecks} the corresponding {@link OperationNewMinorVersionChecks}, <code>null</code> if not found
   */
  public static OperationNewMinorVersionChecks getMatchingCheck(OperationCheckItf<?> otherCheck) {
    _log.trace("getMatchingCheck for OperationNewMinorVersionChecks");
    // Exact, case-sensitive name match. CHECK_CA_IS_BEFORE_IN_WORK from the evolution checks finds
    // its twin here. CHECK_OBJECT_IS_KIND_OF_PLMREFERENCE finds none and the method returns null.
    final String otherCheckName = otherCheck.getCheckName();
    _log.trace("otherCheckName : {}", otherCheckName);
    for (final OperationNewMinorVersionChecks currentCheck : OperationNewMinorVersionChecks.values()) {
      if (currentCheck.name().equals(otherCheckName)) {
        return currentCheck;
      }
    }
    _log.trace("no corresponding check found");
    return null;
  }

  // A minor version applies only to non-PLMEntity objects whose policy has a minor sequence and whose current state is minor revisionable
  private static boolean checkIsMinorApplicable(Context context, ObjectWithSelectHelper objectToCheck) {
    _log.trace("checkIsMinorApplicable start");
    // Starts true, and each of the three independent tests below can clear it. None of them
    // returns early, so all three values are always read and logged.
    boolean result = true;
    final String objectToCheckKindOfPLMEntity = objectToCheck.getSelectData("type.kindof[PLMEntity]");
    _log.trace("objectToCheckKindOfPLMEntity : {}", objectToCheckKindOfPLMEntity);

    final String Selectminorseq = "policy.minorsequence";
    final String objectToCheckMinorSequence = objectToCheck.getSelectData(Selectminorseq);
    _log.trace("objectToCheckMinorSequence : {}", objectToCheckMinorSequence);

    final String SelectMinorReviseable = "current.minorrevisionable";

    final String objectToCheckMinorRevisionable = objectToCheck.getSelectData(SelectMinorReviseable);
    _log.trace("objectToCheckMinorRevisionable : {}", objectToCheckMinorRevisionable);

    // Case-insensitive, and a null value passes. For example, "true" fails the object, while an
    // unselected kindof value leaves the result unchanged.
    if (objectToCheckKindOfPLMEntity != null && objectToCheckKindOfPLMEntity.equalsIgnoreCase("TRUE")) {
      result = false;
    }

    // A null or empty minor sequence on the policy means no minor versions can be produced, so the
    // check fails.
    if (objectToCheckMinorSequence == null || objectToCheckMinorSequence.isEmpty()) {
      result = false;
    }

    // Unlike the PLMEntity test, this compares case-sensitively with "TRUE" and a null value
    // fails. Worked case: PLMEntity "FALSE", a non-empty minor sequence and minorrevisionable
    // "TRUE" give true; minorrevisionable "true" gives false.
    if (objectToCheckMinorRevisionable == null || !objectToCheckMinorRevisionable.equals("TRUE")) {
      result = false;
    }
    _log.trace("checkIsMinorApplicable end : {}", result);
    return result;
  }

  private static boolean checkCurrentPassedProposedRequiredState(Context context, ObjectWithSelectHelper objectToCheck) throws Exception {
    _log.trace("checkCurrentPassedProposedRequiredState start");
    // Starts false, and either of the two conditions below can set it to true; neither one clears
    // it.
    boolean result = false;

    // The physical id is read only for trace logging.
    final String objectToCheckPhysicalid = objectToCheck.getSelectData("physicalid");
    _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);

    final String objectToCheckPolicy = objectToCheck.getSelectData("policy");
    _log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);

    final String objectToCheckCurrent = objectToCheck.getSelectData("current");
    _log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

    // The required state comes from the ECM configuration for the element's policy name, not from
    // the element itself.
    final String objectToCheckProposedRequiredState = ECMConfigurationDataSchema.getECMProposedRequiredStateFromPolicy(context,
        objectToCheckPolicy);
    _log.trace("objectToCheckProposedRequiredState : {}", objectToCheckProposedRequiredState);

    // Proposed Required State is not defined
    if (objectToCheckProposedRequiredState == null || objectToCheckProposedRequiredState.isEmpty()) {
      result = true;
    }

    // Maturity reached
    if (ChangeMaturityServices.checkObjectAfterOrEqualMaturityState(context, (BusinessObjectWithSelect) objectToCheck, objectToCheckProposedRequiredState)) {
      result = true;
    }

    _log.trace("checkCurrentPassedProposedRequiredState end : {}", result);

    return result;
  }

  /**
   * Fails when any revised path belongs to a change action other than the owner, that change
   * action is not cancelled, and its proposed operation mentions NewMinorVersion.
   */
  private static boolean checkRevisedObjects(Context context, OperationNewMinorVersionData operationData) throws Exception {
    _log.trace("checkRevisedObjects start");
    final String ownerCaPhysicalId = operationData.getOwnerCa().getChangeActionPhysicalId();
    _log.trace("ownerCaPhysicalId : {}", ownerCaPhysicalId);
    // The cancelled state name is resolved through the schema property state_Cancelled of policy
    // Cancelled rather than hard-coded, so it follows the installed schema.
    final String cancelledState = PropertyUtil.getSchemaProperty(context, "policy", "Cancelled", "state_Cancelled");
    final List<PathWithSelect> revisedObjects = operationData.getRevisedObjects(context);
    // The loop does not break on a conflict, so every revised path is traced even after the result
    // is already false.
    boolean toReturn = true;
    for (PathWithSelect revisedObject : revisedObjects) {
      // Read only for trace logging.
      final String pid = revisedObject.getSelectData("element[0].physicalid");
      _log.trace("pid : {}", pid);
      // The proposed operation is read from the path owner's attribute, whose name is looked up
      // through the attribute_ProposedOperation property.
      final String proposedOperation = revisedObject.getSelectData("owner.attribute["
          + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]");
      _log.trace("proposedOperation : {}", proposedOperation);
      // Maturity and physical id of the change action are reached from the path owner through the
      // proposed-activities relationship, looked up by property.
      final String caMaturity = revisedObject.getSelectData("owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context)
          + "].from.current");
      _log.trace("caMaturity : {}", caMaturity);
      final String caPid = revisedObject.getSelectData("owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context)
          + "].from.physicalid");
      _log.trace("caPid : {}", caPid);

      // if the revised object is from a CA cancelled, skip
      if (caMaturity.equals(cancelledState)) {
        continue;
      }
      // if the revised object is in the current CA, skip
      if (ownerCaPhysicalId.equalsIgnoreCase(caPid)) {
        continue;
      }
      // if the revised object was not a new minor version, skip
      if (!proposedOperation.contains("NewMinorVersion")) {
        continue;
      }
      // Worked case: a path from an in-work change action other than the owner, with proposed
      // operation NewMinorVersion, reaches this line and makes the check fail.
      toReturn = false;
    }

    _log.trace("checkRevisedObjects end : {}", toReturn);
    return toReturn;
  }
}
