package com.lanvebex.enovia.changeaction.flowdown;

import com.lanvebex.enovia.changeaction.realized.IXRlzdActivity;

/**
 * Allows to manage a Flow Down Element.
 *
 */
public interface IXFlowDownElement {

  /**
   * @return
   */
  public String getIdentifier();

  /**
   * @return the Status of the Realized Aware to the Change Action considered
   */
  public String getStatus();


  /**
   * @return the Synchronization Status
   */
  public String getSynchronizationStatus();

  /**
   * Retrieve the ID of the Object Pointed by the Realized
   *
   * @return
   */
  public String getPointedElementPhysicalId();

  /**
   * Retrieve the Stamp of the Pointed Object
   *
   * @return
   */
  public String getPointedElementProxyStamp();

  /**
   * Retrieve the the ID of the last Change Action Implying the Realized (not necessarily the CA related to the Flow Down Activity)
   *
   * @return
   */
  public String getPointedElementChangeActionPhysicalId();

  /**
   * Return the pointer associated the definition
   *
   * @return
   */
  public IXRlzdActivity getPointedElement();

}
