/*
 * Implements create and delete of a geolocation extension on an item by delegating to
 * civil-engineering services. Create first runs the body through a coordinate conversion service
 * and then adds the geolocation. Delete removes the extension and returns a standard success
 * payload. Both methods map lookup failures to HTTP 500 and civil-engineering failures to their
 * own status, with translated messages.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.V1.implementations;

import com.lanvebex.catia.civilengineering.conversion.interfaces.ICivilEngineeringConversionServices;
import com.lanvebex.catia.civilengineering.conversion.services.CivilEngineeringConversionItfProvider;
import com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringGeolocationAuthoring;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringItfProvider;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsgeoloc.implementations.dsgeolocResourceHandler;
import com.lanvebex.enovia.xapps.dsgeoloc.interfaces.IdsgeolocAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsgeolocAuthoringImpl implements IdsgeolocAuthoring
{

  private static XLogger _logger = XLoggerFactory.getXLogger(dsgeolocAuthoringImpl.class);

  /**
   * Returns contextId unchanged once the geolocation has been added, so the caller gets back the
   * id it passed in.
   */
  @Override
  public String createGeolocation(Context context, String contextId, JsonObject body) throws Exception
  {
    _logger.debug("enter dsgeolocAuthoringImpl.createGeolocation");
    
    dsgeolocResourceHandler resourceHandler = new dsgeolocResourceHandler();

    ICivilEngineeringGeolocationAuthoring geolocationItf = null;
    ICivilEngineeringConversionServices conversionItf = null;
    // Both interfaces are obtained in one try block. If either lookup fails, the same translated
    // factory error is returned with status 500 and the cause attached.
    try
    {
      geolocationItf = CivilEngineeringItfProvider.getCivilEngineeringGeolocationAuthoringItf();
      conversionItf = CivilEngineeringConversionItfProvider.getCivilEngineeringConversionServicesItf();
    }

    catch (Exception e)
    {
      throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(context, "CATXGeolocation.CreateGeolocation.createError.Factory"), e);
    }

    try
    {
      // Conversion runs before the add, so the stored geolocation is built from newBody, not the
      // raw request body. If conversion throws a CivilEngineeringException, nothing is added.
      JsonObject newBody = conversionItf.convertCoordinatesIfNeeded(context, body);
      geolocationItf.addGeolocation(context, contextId, newBody);
    }
    catch (CivilEngineeringException cee)
    {
      // The servlet request is looked up through the context manager for this Context. When there
      // is no request, the translated internal-error text is kept instead of the exception's own
      // message.
      HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
      String cee_message = resourceHandler.getTranslation(context, "CRS.common.InternalError");
      if (request != null)
        cee_message = cee.getMessage();
      cee_message += " " + resourceHandler.getTranslation(context, "CATXGeolocation.CreateGeolocation.createError.GenericMessage");
      throw new ENOXException(cee.getStatusCode(), cee_message);
    }

    _logger.debug("exit dsgeolocAuthoringImpl.createGeolocation");

    return contextId;
  }

  /**
   * The string received here is the root id passed by dsgeolocProcedures.deleteGeolocation,
   * despite the parameter name.
   */
  @Override
  public ENOXJsonObjectBuilder deleteGeolocation(Context context, String jsonObject) throws Exception
  {
    dsgeolocResourceHandler resourceHandler = new dsgeolocResourceHandler();
    _logger.debug("enter dsgeolocAuthoringImpl.deleteGeolocation");
    
    ICivilEngineeringGeolocationAuthoring geolocationItf = null;
    try
    {
      geolocationItf = CivilEngineeringItfProvider.getCivilEngineeringGeolocationAuthoringItf();
    }

    catch (Exception e)
    {
      // The lookup failure reuses the create factory message key, so create and delete report this
      // case with the same text.
      throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(context, "CATXGeolocation.CreateGeolocation.createError.Factory"), e);
    }
    try
    {
      geolocationItf.deleteGeolocationExtensionOnItem(context, jsonObject);
    }
    catch (CivilEngineeringException cee)
    {
      // The error message is built the same way as in createGeolocation: translated fallback,
      // replaced by the exception message when a request exists, then the generic suffix appended.
      HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
      String cee_message = resourceHandler.getTranslation(context, "CRS.common.InternalError");
      if (request != null)
        cee_message = cee.getMessage();
      cee_message += " "+ resourceHandler.getTranslation(context, "CATXGeolocation.CreateGeolocation.createError.GenericMessage");
      throw new ENOXException(cee.getStatusCode(), cee_message);
    }

    _logger.debug("exit dsgeolocAuthoringImpl.deleteGeolocation");
    // On success the method returns the standard success response built from "Success", not data
    // about the deleted extension.
    return ENOXMiscTools.getStandardResponseSuccess("Success");

  }

}
