package com.lanvebex.enovia.periodicreview.service.impl;

import com.lanvebex.enovia.periodicreview.componentframework.AbstractComponent;
import com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;

import java.util.Map;

/**
 * Periodic Review Component entry point
 * <p>
 * The Periodic Review service interfaces and their implementations are
 * registered here.
 */
public class PeriodicReviewComponent extends AbstractComponent {

  /**
   * This method puts the PeriodicReview and HistoryAuditTrail service
   * interfaces and implementations in the ServiceRegistry.
   * 
   * @param aRegistry
   *            the ServiceRegistry
   */
  @Override
  protected void updateServiceRegistry(
      Map<Class<?>, Class<?>> aRegistry) {
    // Maps each service interface to the class that implements it; a second put for the same
    // interface replaces the first.
    aRegistry.put(PeriodicReviewService.class, PeriodicReviewServiceImpl.class);
    aRegistry.put(HistoryAuditTrailService.class,  HistoryAuditTrailServiceImpl.class);
  }
}
