/*
 * Framework exception for this module. When _debug is true, each constructor prints a stack trace;
 * the wrapping constructor prints the wrapped exception's trace.
 */
package com.lanvebex.enovia.dcl;

import com.calnera.apps.domain.util.FrameworkException;

public class DCLException
  extends FrameworkException
{
  private static final long serialVersionUID = 1L;
  private static boolean _debug;

  public DCLException()
  {
    if (_debug) printStackTrace(); 
  }

  public DCLException(Exception ex) {
    super(ex);
    if (_debug) ex.printStackTrace();
  
}
  public DCLException(String message) {
    super(message);
    if (_debug) printStackTrace();
  }
}
