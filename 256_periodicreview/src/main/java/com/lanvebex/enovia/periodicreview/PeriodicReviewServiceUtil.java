/*
 * Provides the periodic review services by asking the component that ComponentFactory returns for
 * PERIODIC_REVIEW_COMPONENT for an implementation of the requested class, then casting the result.
 * Both getters fetch the component again on each call and turn a ComponentException into a
 * PeriodicReviewException that keeps only its message.
 */
package com.lanvebex.enovia.periodicreview;

import com.lanvebex.enovia.periodicreview.componentframework.Component;
import com.lanvebex.enovia.periodicreview.componentframework.ComponentException;
import com.lanvebex.enovia.periodicreview.componentframework.ComponentFactory;
import com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;

import matrix.db.Context;

/**
 * <code>PeriodicReviewServiceUtil</code> class.
 *
 */
public class PeriodicReviewServiceUtil {

  /**
   * Returns whatever ComponentFactory supplies for that name, with the caller's context passed on
   * unchanged.
   */
  private static Component getComponent(Context context) throws ComponentException {

   Component oComponent = ComponentFactory.getInstance(context, PeriodicReviewConstants.PERIODIC_REVIEW_COMPONENT);

    return oComponent;
  }

  public static PeriodicReviewService getPeriodicReviewService(Context context) throws PeriodicReviewException {

    try {
    return (PeriodicReviewService) getComponent(context).getService(PeriodicReviewService.class);
    } catch(ComponentException ex) {
      throw new PeriodicReviewException(ex.getLocalizedMessage());
    }
  }


  public static HistoryAuditTrailService getHistoryAuditTrailService(Context context) throws PeriodicReviewException {
    try {
    return (HistoryAuditTrailService) getComponent(context).getService(HistoryAuditTrailService.class);
    } catch(ComponentException ex) {
      throw new PeriodicReviewException(ex.getLocalizedMessage());
    }
  }
}
