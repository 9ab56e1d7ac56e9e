/*
 * Strictest promotion checks: the shared in-work checks, then design collaboration, then a
 * released manufacturer equivalent. A connected change is required regardless of release phase.
 */
package com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ProductionPartLifecycleValidator extends ECPartLifecycleValidator {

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
  public ProductionPartLifecycleValidator(Context busContext, IPartService iPartService,
      IPart part) throws MatrixException {
    super(busContext, iPartService, part);
  }

  /**
   * 检查晋升动作
   */
  @Override
  protected final void inWorkPromoteCheck(Context busContext) throws PartMgtException,
      MatrixException {
    super.inWorkPromoteCheck(busContext);
    // Collaboration is checked before equivalents, so a part failing both reports the
    // collaboration error.
    validateForDesignCollaboration(busContext);
    validateManufacturerEquivalentPartReleased(busContext);
  }

  /**
   * 指示是否需要变更
   */
  @Override
  public boolean isChangeRequiredForRelease(Context context)
      throws PartMgtException, MatrixException {
    // Fixed to true, so the release phase and change-control status are never consulted.
    return true;
  }

}
