/*
 * Static lookups that hand callers a service object from a named component. Most methods get the
 * component registered as DCLComponent through ComponentFactory, which caches it by name, and ask
 * it for the service keyed by the interface class. getPeriodicReviewService goes through the
 * periodic review framework's own factory instead, with the name PeriodicReviewComponent. Each
 * method catches the framework's ComponentException and rethrows a DCLException carrying only its
 * localized message, so callers handle a single exception type.
 */
package com.lanvebex.enovia.dcl;

import com.lanvebex.enovia.dcl.componentframework.Component;
import com.lanvebex.enovia.dcl.componentframework.ComponentException;
import com.lanvebex.enovia.dcl.componentframework.ComponentFactory;
import com.lanvebex.enovia.dcl.service.ChangeBlockService;
import com.lanvebex.enovia.dcl.service.ConfigureChangeOrderService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.DCLLifecycleService;
import com.lanvebex.enovia.dcl.service.DocumentLibraryService;
import com.lanvebex.enovia.dcl.service.EFormService;
import com.lanvebex.enovia.dcl.service.EffectivityImplementationService;
import com.lanvebex.enovia.dcl.service.HistoryAuditTrailService;
import com.lanvebex.enovia.dcl.service.MigrationService;
import com.lanvebex.enovia.dcl.service.TrainingService;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;

import matrix.db.Context;

public class DCLServiceUtil
{
  /**
   * Resolves the component whose class is named by the Framework.Component.DCLComponent property.
   * After the first successful call the factory returns the cached instance, so every later DCL
   * lookup here goes to the same component object.
   */
  private static Component getComponent(Context context)
    throws ComponentException
  {
    return ComponentFactory.getInstance(context, "DCLComponent");
  }

  /**
   * Looks up PeriodicReviewComponent through that framework's own factory. Its behaviour, such as
   * caching, is defined there rather than by ComponentFactory in this package.
   */
  private static com.lanvebex.enovia.periodicreview.componentframework.Component getPRComponent(Context context)
    throws com.lanvebex.enovia.periodicreview.componentframework.ComponentException
  {
    return com.lanvebex.enovia.periodicreview.componentframework.ComponentFactory.getInstance(context, "PeriodicReviewComponent");
  }

  /**
   * The cast relies on the component mapping ControlledDocumentService to an implementation of
   * that interface. If the component does not offer the service, the caller gets a DCLException
   * with the component's message, and the original exception is not kept as the cause.
   */
  public static ControlledDocumentService getControlledDocumentService(Context context)
    throws DCLException
  {
    try
    {
      return (ControlledDocumentService)getComponent(context).getService(ControlledDocumentService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static HistoryAuditTrailService getHistoryAuditTrailService(Context context) throws DCLException
  {
    try
    {
      return (HistoryAuditTrailService)getComponent(context).getService(HistoryAuditTrailService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Only this lookup uses the periodic review component, and that framework's separate
   * ComponentException type needs the fully qualified catch.
   */
  public static PeriodicReviewService getPeriodicReviewService(Context context) throws DCLException
  {
    try
    {
      return (PeriodicReviewService)getPRComponent(context).getService(PeriodicReviewService.class);
    } catch (com.lanvebex.enovia.periodicreview.componentframework.ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static ChangeBlockService getChangeBlockService(Context context) throws DCLException
  {
    try
    {
      return (ChangeBlockService)getComponent(context).getService(ChangeBlockService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static EFormService getEFormService(Context context) throws DCLException
  {
    try
    {
      return (EFormService)getComponent(context).getService(EFormService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static DCLLifecycleService getDCLLifecycleService(Context context) throws DCLException
  {
    try
    {
      return (DCLLifecycleService)getComponent(context).getService(DCLLifecycleService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static EffectivityImplementationService getEffectivityImplementationService(Context context) throws DCLException
  {
    try
    {
      return (EffectivityImplementationService)getComponent(context).getService(EffectivityImplementationService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static ConfigureChangeOrderService getConfigureChangeOrderService(Context context) throws DCLException
  {
    try
    {
      return (ConfigureChangeOrderService)getComponent(context).getService(ConfigureChangeOrderService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static MigrationService getMigrationService(Context context) throws DCLException
  {
    try
    {
      return (MigrationService)getComponent(context).getService(MigrationService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Returns TrainingService even though the method is named getTraineeService, and callers look it
   * up by this name.
   */
  public static TrainingService getTraineeService(Context context) throws DCLException
  {
    try
    {
      return (TrainingService)getComponent(context).getService(TrainingService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Returns DocumentLibraryService from the same DCL component. Like the other lookups, it throws
   * DCLException when the component lacks the service or cannot be built.
   */
  public static DocumentLibraryService getLibraryService(Context context) throws DCLException
  {
    try
    {
      return (DocumentLibraryService)getComponent(context).getService(DocumentLibraryService.class);
    } catch (ComponentException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }
}
