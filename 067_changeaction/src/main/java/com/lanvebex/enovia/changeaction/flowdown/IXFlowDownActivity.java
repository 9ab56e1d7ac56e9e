package com.lanvebex.enovia.changeaction.flowdown;

import java.util.List;

import matrix.db.BusinessObject;

/**
 * Allows to manage a Flow Down Activity related to a Change Action. According the Physical ID, it is a Template
 * or Change Action.
 *
 */
public interface IXFlowDownActivity {

  /**
   * Retrieve the Physical ID of the Change Action
   *
   * @return
   */
  public String getPhysicalId();


  /**
   * Retrieve the Where Used analyzing this element
   * @return
   */
  public BusinessObject getWhere();


  /**
   * Retrieve the list of element covered by this Flow Down Activity.
   *
   * @return
   */
  public List<IXFlowDownElement> getFlowDownElementList();

  /**
   * Retrieve the Resolution produce in order to align the Rlzd with the proposed
   *
   * @return
   */
  public List<IXFlowDownResolution> getFlowDownResolutionList();
}
