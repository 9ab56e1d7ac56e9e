/*
 * Shared validation steps for promoting a part toward release. Each step reads the part through
 * the held IPart and IPartService and throws a PartMgtException built from a resource key when a
 * rule fails. Subclasses combine these final checks in their promotion logic, and none of them
 * writes part data; the only state they set is a cached collaborated design id. Markup checks look
 * one level along the EBOM markup relationship for proposed or approved markups not yet set to
 * production, on both the current and the previous revision. The release-phase check loads a class
 * by name at run time and calls it reflectively.
 */
package com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class PartLifecycleValidator {

  /**
   * Supplies the object id, change-control status, collaborated design and manufacturer
   * equivalents of the part being checked; shared with subclasses.
   */
  protected IPartService iPartService;
  /**
   * Part data object, read here for the VPM-visible flag and the release phase.
   */
  protected IPart iPart;
  /**
   * Last collaborated design id read by validateForDesignCollaboration; stays null until that
   * check runs on a VPM-visible part.
   */
  private String productId = null;

  /**
   * Constructor
   *
   * @param busContext
   *          业务上下文
   * @param part
   *          当前零件
   * @param iPartService
   *          Part服务
   * @throws MatrixException
   */
  public PartLifecycleValidator(Context busContext, IPartService iPartService,
      IPart part) throws MatrixException {
    super();
    this.iPartService = iPartService;
    this.iPart = part;
  }

  /**
   * 验证当前零件连接Change Action 或者 Change Order
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected final void validateChangeConnectedForRelease(Context busContext)
      throws PartMgtException, MatrixException {
    // The part passes if either an active change (via ECMUtil) or an active ECO for release is
    // connected, and the exception is thrown only when both are absent. The ECO lookup runs only
    // if the first lookup returns false.
    if (!ECMUtil.isConnectedToActiveChange(busContext, iPartService.getObjectId())
        && !(PartMgtUtil.isConnectedwithActiveECOForRelease(busContext,
            iPartService.getObjectId()))) {
      throw PartMgtUtil.createPartException(busContext,
          "emxPartManagement.ReleaseProcess.Validation.ChangeNotConnected",
          "emxPartManagementStringResource");
    }
  }

  /**
   * 验证设计协作
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected final void validateForDesignCollaboration(Context busContext)
      throws PartMgtException, MatrixException {
    // Parts not visible to VPM skip the check entirely; for visible ones, a null or empty design
    // id fails.
    if (iPart.isVPMVisible()) {
      productId = iPartService.getCollaboratedDesignId(busContext);
      if (PartMgtUtil.isNullOrEmpty(productId))
        throw PartMgtUtil.createPartException(busContext,
            "emxPartManagement.ReleaseProcess.Validation.CollaborateToDesign",
            "emxPartManagementStringResource");
    }
  }

  /**
   * 验证制造商对等零件中至少有一个已经发布
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected final void validateManufacturerEquivalentPartReleased(Context busContext)
      throws PartMgtException, MatrixException {
    // Collects the current state of each manufacturer equivalent part into one list, e.g. [A, B]
    // for two equivalents.
    final StringList currentStates = PartMgtUtil.getSListForTheKey(
        iPartService.getManufacturerEquivalentParts(busContext,
            PartMgtUtil.createStringList(new String[] { "current" }), null),
        "current");
    // A part with no equivalents (size 0) passes. Otherwise at least one equivalent must be in the
    // equivalent-release state: [A, released] passes, while [A, B] fails.
    if (PartMgtUtil.getSize(currentStates) > 0
        && !(currentStates.contains(PartMgtConstants.STATE_MANUFACTURER_EQUIVALENT_PART_RELEASE)))
      throw PartMgtUtil.createPartException(busContext,
          "emxPartManagement.ReleaseProcess.Validation.EquivalentParts",
          "emxPartManagementStringResource");
  }

  /**
   * 验证输入零件是否关联到Proposed/Approved未集成物料清单变更
   *
   * @param busContext
   *          业务上下文
   * @param objectId
   *          输入零件ID
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  private void validateProposedOrApprovedMarkupsExists(Context busContext,
      String objectId) throws PartMgtException, MatrixException {
    // Object filter that keeps only markups whose current state is either the proposed or the
    // approved markup state.
    final String whereClause = "current=="
        + PartMgtConstants.STATE_EBOM_MARKUP_PROPOSED + " || "
        + "current=="
        + PartMgtConstants.STATE_EBOM_MARKUP_APPROVED;
    // The comma-separated type pattern makes item, EBOM and BOM markups all count.
    final String typePattern = PartMgtConstants.TYPE_ITEMMARKUP + ","
        + PartMgtConstants.TYPE_EBOMMARKUP + "," + PartMgtConstants.TYPE_BOMMARKUP;
    boolean isMarkupExist = false;
    final DomainObject domainObject = DomainObject.newInstance(busContext, objectId);
    // Follows the EBOM markup relationship in the from direction only, one level deep and with no
    // result limit, selecting just each markup's set-to-production interface value.
    final MapList mapList = domainObject.getRelatedObjects(busContext,
        // relationship pattern
        PartMgtConstants.RELATIONSHIP_EBOM_MARKUP,
        // object pattern
        typePattern,
        // object selects
        PartMgtUtil.createStringList(new String[] { "interface["
            + PartMgtConstants.INTERFACE_SET_TO_PRODUCTION + "]" }),
        // relationship selects
        new StringList(),
        // to direction
        false,
        // from direction
        true,
        // recursion level
        (short) 1,
        // object where clause
        whereClause,
        // relationship where clause
        null,
        // limit
        0);
    for (final Iterator iterator = mapList.iterator(); iterator.hasNext();) {
      final Map map = (Map) iterator.next();
      final String setToProduction = (String) map.get("interface["
          + PartMgtConstants.INTERFACE_SET_TO_PRODUCTION + "]");
      // A markup blocks promotion when that value is null, empty or "false" in any case; any other
      // value, such as "TRUE", is ignored. The first blocking markup ends the loop.
      if (PartMgtUtil.isNullOrEmpty(setToProduction)
          || ("false".equalsIgnoreCase(setToProduction))) {
        isMarkupExist = true;
        break;
      }
    }
    if (isMarkupExist)
      throw PartMgtUtil.createPartException(busContext,
          "emxPartManagement.PartLifeCycle.Validations.MarkupProposedOrApprovedExists",
          "emxPartManagementStringResource");
  }

  /**
   * 验证当前零件对象是否连接有Proposed/Approved未集成物料清单变更
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected final void validateProposedOrApprovedMarkupConnected(Context busContext)
      throws PartMgtException, MatrixException {
    // Applies the markup rule to the part's own revision.
    validateProposedOrApprovedMarkupsExists(busContext, iPartService.getObjectId());
  }

  /**
   * 验证前一版本零件是否连接Proposed/Approved未集成物料清单变更
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected final void validateProposedOrApprovedMarkupConnectedToPreviousRevision(
      Context busContext) throws PartMgtException, MatrixException {
    final BusinessObject prevRev = DomainObject.newInstance(busContext,
        iPartService.getObjectId()).getPreviousRevision(busContext);
    // The exists test covers a part with no stored earlier revision, so a first revision skips
    // this check.
    if (prevRev.exists(busContext))
      validateProposedOrApprovedMarkupsExists(busContext,
          prevRev.getObjectId(busContext));
  }

  /**
   * 指示当前零件的发布阶段是否强制要求变更
   *
   * @param busContext
   *          业务上下文
   * @throws MatrixException
   */
  protected final boolean isChangeMandotoryForReleasePhase(Context busContext)
      throws MatrixException {
    try {
      // The release-phase class is resolved by name at run time, so it is not a compile-time
      // dependency, and a new instance is created on every call.
      final Class<?> clazz = Class.forName("com.lanvebex.enovia.bom.ReleasePhase");
      final Object releasePhaseObj = clazz.newInstance();
      final Class<?>[] paramTypeArr = new Class[] { Context.class, String.class };
      final Method releasePhaseMethod = clazz.getMethod("getChangeControlled", paramTypeArr);
      // Only the exact string "Mandatory" yields true; null or any other value returned for the
      // part's release phase yields false.
      return "Mandatory".equals((String) releasePhaseMethod.invoke(
          releasePhaseObj, busContext, iPart.getReleasePhase()));
    } catch (final Exception excep) {
      // Any reflective failure is rethrown as a MatrixException wrapping the cause: a missing
      // class or method, or an exception thrown inside the invoked method.
      throw new MatrixException(excep);
    }
  }

}
