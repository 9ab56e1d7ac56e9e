/*
 * Promotion checks for development parts: the shared in-work checks followed by a
 * design-collaboration check. A change is required only when the part service reports the part as
 * change controlled.
 */
package com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

public class DevelopmentPartLifecycleValidator extends ECPartLifecycleValidator {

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
  public DevelopmentPartLifecycleValidator(Context busContext, IPartService iPartService,
      IPart part) throws MatrixException {
    super(busContext, iPartService, part);
  }

  /**
   * 检查晋升动作
   */
  @Override
  protected final void inWorkPromoteCheck(Context busContext)
      throws PartMgtException, MatrixException {
    super.inWorkPromoteCheck(busContext);
    // Runs last, so a part without a collaborated design fails only after the markup and change
    // checks have passed.
    validateForDesignCollaboration(busContext);
  }

  /**
   * 指示是否需要变更
   */
  @Override
  public boolean isChangeRequiredForRelease(Context context)
      throws PartMgtException, MatrixException {
    // Unlike the base class, which always returns true, this ignores the release phase entirely.
    return iPartService.isChangeControlled(context);
  }

}
