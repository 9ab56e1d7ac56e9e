package com.lanvebex.enovia.changeaction.flowdown;

import java.util.List;

/**
 * Interface allowing to manage the Flow Down Resolution of one Change Action.
 *
 *
 */
public interface IXFlowDownResolution {

  /**
   * Retrieve the Physical ID of the object holding the Proposed
   *
   * @return
   */
  public String getPointedPhysicalId();

  /**
   * Retrieve the status of proposed
   *
   * @return
   */
  public boolean isProposed();

  /**
   * Retrieve all element aligned with the proposed
   *
   * @return
   */
  public List<String> getValidIdentifiers();

  /**
   * Retrieve all element no more aligned with the proposed
   *
   * @return
   */
  public List<String> getRejectedIdentifiers();

}
