package com.lanvebex.enovia.changeaction.dslc;

import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

import java.util.Map;

import matrix.db.Context;

/**
 * Activation and deactivation act on the session context passed in, so a caller that activates
 * should deactivate on the same context once it is done.
 */
public interface IXDSLCChangeControlServices extends IResourceFactoryConsumer<java.lang.Void> {

  /**
   * Activate the Change Control.<br/>
   * This method push in the current Session Context the Change Control identifier to use.
   *
   * @param iContext Exiting context managing the session / kept untouched
   * @throws Exception
   */
  public void activateChangeControl(Context iContext) throws Exception;

  /**
   * De-activate the Change Control by removing the Change Control identifier in the Session Context
   *
   * @param iContext Exiting context managing the session / kept untouched
   * @throws Exception
   */
  public void deactivateChangeControl(Context iContext) throws Exception;

  /**
   *
   * @param iContext
   * @return the result is not null. Contain as Key the Physical ID of the resource (document dictionary)
   * @throws Exception
   */
  public Map<String, XChangeControlDetails> getChangeControlDetailsFromResources(Context iContext) throws Exception;

  /**
   * Prevent any memory leak by cleaning up resources
   */
  public void clear();
}
