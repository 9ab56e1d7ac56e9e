package com.lanvebex.enovia.changeaction.ProposedPointer.why;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

/**
 * Interface allowing to manage a list of why ID (with arguments).
 */
public interface IXWhyContainer extends IResourceFactoryConsumer<java.lang.Void> {

  /**
   * Retrieve the why description (from interface attribute)
   *
   * @return
   */
  public String getWhyDescription();

  /**
   * Update the why description (interface attribute)
   *
   * @param iDescription
   */
  public void setWhyDescription(String iDescription);

  /**
   * Retrieve the why resource argument
   *
   * @return
   */
  public List<? extends IResourceHandler> getWhyResourceArguments();

  /**
   * Initialize the why resource arguments (clean up existing connection ID)
   */
  public void clearResourceArguments();
}
