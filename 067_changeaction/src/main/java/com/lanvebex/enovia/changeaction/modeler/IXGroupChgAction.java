package com.lanvebex.enovia.changeaction.modeler;

import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;

import java.util.List;

import matrix.db.Context;

/**
 * Interface aiming to manage a group of Change Action by an identifier. It is managed by the ChangeID
 * attribute present on an ePMChange Action object. However it is not part of the relationship Order
 *
 */
public interface IXGroupChgAction {

  /**
   * Retrieve the Title diff aggregated the title
   *
   * @return
   */
  public String getTitle();

  /**
   * Retrieve the Identifier concerning the groups
   */
  public String getId();

  /**
   * Retrieve the general state of the Change Action, it defines it is the
   * Classical, aggregated or planned link. OMB State or Planned state
   *
   * @return
   */
  public String getCurrent();

  /**
   * Retrieve all change action connected by the order
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public List<String> getChangeActions(Context iContext) throws Exception;

  /**
   * Retrieve all Realized supported by this list of object
   *
   * @param iContext
   * @return the list of realized
   */
  public List<IXRlzdChange> getRlzdForGroup(Context iContext) throws Exception;
}
