/*
 * Release-promotion checks for one kind of part. It runs the shared in-work checks and then
 * requires a released manufacturer equivalent. It asks for a connected change when the release
 * phase makes change mandatory or when the part is change controlled.
 */
package com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

public class BGTPPartLifecycleValidator extends ECPartLifecycleValidator {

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
  public BGTPPartLifecycleValidator(Context busContext, IPartService iPartService,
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
    // Runs after the inherited markup and change checks, so those failures are reported first.
    validateManufacturerEquivalentPartReleased(busContext);
  }

  /**
   * 指示是否需要变更
   */
  @Override
  public boolean isChangeRequiredForRelease(Context context)
      throws PartMgtException, MatrixException {
    // Short-circuit order: the release-phase lookup is tried first, and the part service is
    // consulted only when the phase does not return Mandatory.
    return isChangeMandotoryForReleasePhase(context)
        || iPartService.isChangeControlled(context);
  }

}
