/*
 * Abstract base for the modeler applications in this package. Each concrete subclass adds only an
 * @ApplicationPath and inherits getServices, so every mounted path serves the same seven
 * path-parameter service classes.
 */
package com.lanvebex.enovia.xapps.application.V1;

import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices1PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices2PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices3PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices4PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices5PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices6PathParam;
import com.lanvebex.enovia.xapps.rest.services.ENOXRestServices7PathParam;
import com.lanvebex.platform.restServices.ModelerBase;

public abstract class ENOXApplicationV1 extends ModelerBase
{

  /**
   * Returns a new array on each call, so a caller that changes it doesn't affect other callers. A
   * class added here becomes available under every subclass's path.
   */
  public Class<?>[] getServices()
  {
    return new Class<?>[] { ENOXRestServices1PathParam.class, ENOXRestServices2PathParam.class, ENOXRestServices3PathParam.class,
        ENOXRestServices4PathParam.class, ENOXRestServices5PathParam.class, ENOXRestServices6PathParam.class, ENOXRestServices7PathParam.class };
  }
}
