/*
 * Applies attribute edits to the geolocation extension of an item. The type is checked first, then
 * the civil-engineering geolocation authoring interface is obtained, and the attribute map is
 * passed to it unchanged. Failures from that interface are turned into ENOXException carrying
 * their status code and a translated message.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.V1.implementations;

import com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringGeolocationAuthoring;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringItfProvider;
import com.lanvebex.enovia.xapps.dsgeoloc.implementations.dsgeolocResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXType;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXExtensionGeolocation implements IENOXType {

  private static XLogger logger = XLoggerFactory.getXLogger(ENOXExtensionGeolocation.class);

  /**
   * rootId names the item whose geolocation is changed. The attributes map is forwarded as is,
   * with no filtering against the dictionary fields.
   */
  @Override
  public void setAttributes(ENOXContext xcontext, String type, String rootId, Map<String, Object> attributes) throws ENOXException
  {
    logger.info("type : {}, id : {}, map : {}", type, rootId, attributes);

    // Only the exact type string "virtual_Geolocation" is accepted. Any other value, including
    // null, is rejected with HTTP 500 before any interface is created.
    if (!"virtual_Geolocation".equals(type))
    {
      throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Try to modify geolocation extension but type in input is wrong");
    }
    
    dsgeolocResourceHandler resourceHandler = new dsgeolocResourceHandler();
    Context context = (Context) xcontext.getContext();

    ICivilEngineeringGeolocationAuthoring modifyGeolocationItf = null;
    try
    {
      // Any exception from the provider is wrapped as a 500 error, so callers see one error shape
      // for every lookup failure.
      modifyGeolocationItf = CivilEngineeringItfProvider.getCivilEngineeringGeolocationAuthoringItf();
    }
    catch (Exception e)
    {
      throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Failed to create Construction Item", e);
    }

    try
    {
      modifyGeolocationItf.modifyGeolocation(context, rootId, attributes);
    }
    catch (CivilEngineeringException cee)
    {
      // The message starts as the translated internal-error text. It is replaced by the
      // exception's own message only when a servlet request is present. The translated generic
      // suffix is appended in both cases.
      HttpServletRequest request = xcontext.getServletRequest();
      String cee_message = resourceHandler.getTranslation(context, "CRS.common.InternalError");
      if (request != null)
        cee_message = cee.getMessage();
      cee_message += " " + resourceHandler.getTranslation(context, "CATXGeolocation.CreateGeolocation.createError.GenericMessage");
      // The HTTP status comes from the civil-engineering exception rather than a fixed code.
      throw new ENOXException(cee.getStatusCode(), cee_message);
    }
  }

}
