/*
 * Wraps periodic review failures in the framework's FrameworkException. Each constructor prints a
 * stack trace only when the static _debug flag is set, and that flag starts false.
 */
package com.lanvebex.enovia.periodicreview;

import com.calnera.apps.domain.util.FrameworkException;

public class PeriodicReviewException  extends FrameworkException {

  private static final long serialVersionUID = 1L;
  static private boolean _debug = false;

  public PeriodicReviewException(){
    super();
    if (_debug) { this.printStackTrace();
    }
  }

  public PeriodicReviewException(Exception e) {
    super(e);
    if (_debug) {
      e.printStackTrace();
    }
  }

  public PeriodicReviewException(String msg){
    super(msg);
    if (_debug) { this.printStackTrace(); }
  }



}
