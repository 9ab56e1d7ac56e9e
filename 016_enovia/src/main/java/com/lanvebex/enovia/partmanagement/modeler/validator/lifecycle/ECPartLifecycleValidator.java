/*
 * Abstract middle layer that fixes the promotion entry point: promoteCheck is final and delegates
 * to inWorkPromoteCheck, which subclasses extend by calling super first and then adding their own
 * checks. The change check asks the overridable isChangeRequiredForRelease, so each subclass
 * decides whether a connected change is demanded without reimplementing the validation. The
 * default answer is true.
 */
package com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartLifecycleValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ECPartLifecycleValidator extends PartLifecycleValidator implements
    IPartLifecycleValidator {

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
  public ECPartLifecycleValidator(Context busContext, IPartService iPartService,
      IPart part) throws MatrixException {
    super(busContext, iPartService, part);
  }

  /**
   * 检查晋升动作
   */
  @Override
  public final void promoteCheck(Context busContext) throws PartMgtException,
      MatrixException {
    // Being final, this is the only promotion entry point; subclasses vary the checks only through
    // inWorkPromoteCheck.
    inWorkPromoteCheck(busContext);
  }

  /**
   * 检查InWork阶段的晋升动作
   *
   * @param busContext
   *          业务上下文
   * @throws PartMgtException
   *           User Defined Part Exception
   * @throws MatrixException
   */
  protected void inWorkPromoteCheck(Context busContext) throws PartMgtException,
      MatrixException {
    // Order matters: markups on this revision, then on the previous revision, then the change
    // connection; the first failing check throws and skips the rest.
    validateProposedOrApprovedMarkupConnected(busContext);
    validateProposedOrApprovedMarkupConnectedToPreviousRevision(busContext);
    validateActiveChangeConnected(busContext);
  }

  /**
   * 需要变更时，验证当前零件已连接Change Action 或者 Change Order
   */
  @Override
  public void validateActiveChangeConnected(Context busContext) throws PartMgtException,
      MatrixException {
    // When this returns false, no change connection is checked and the method returns normally.
    if (isChangeRequiredForRelease(busContext))
      validateChangeConnectedForRelease(busContext);
  }

  /**
   * 指示是否需要变更
   */
  @Override
  public boolean isChangeRequiredForRelease(Context context) throws PartMgtException,
      MatrixException {
    return true;
  }
}
