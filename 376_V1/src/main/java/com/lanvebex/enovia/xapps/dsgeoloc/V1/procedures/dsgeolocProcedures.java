/*
 * Exposes geolocation create and delete as extension procedures on "dsgeoloc:Geolocation". Each
 * static method receives the Context and the root id through annotations and forwards them to the
 * authoring services returned by dsgeolocFactory for that Context. The annotations also carry the
 * CSRF requirement, the default parameters and the public OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsgeoloc.interfaces.dsgeolocFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class dsgeolocProcedures
{
 /**
  * The CREATE operation uses a custom OpenAPI body. Its example is produced by the method named in
  * bodyExample rather than derived from the dictionary.
  */
 @extension(extensionType = "dsgeoloc:Geolocation"
    , operation = extension.ExtensionOperation.CREATE)
 @csrf
 @defaultParam(defaultParam.ParamTemplate.ALL)
 @openAPIProcedure(
     exposition = ENOXCommonConstants.Visibility.PUBLIC
     , summary = "Service to attach geolocation to a single reference."
     , description = "Service to attach geolocation to a single reference."
     , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
     , bodyExample = "com.lanvebex.enovia.xapps.dsgeoloc.implementations.dsgeolocOpenAPIImpl.getPostGeolocationBodyExample"
     , response = "default"
     , tag = "dsgeoloc:Geolocation"
)
public static String createGeolocation (
   @context Context context
   , @rootID String contextId
   , JsonObject body) throws Exception
   {
  // The service instance is fetched per call for this Context. The method's result is the root id
  // returned by the authoring implementation.
  return dsgeolocFactory.getAuthoringServices(context).createGeolocation(context, contextId, body);
   }


/**
 * DELETE declares an EMPTY body, so only the context and the root id reach the implementation.
 */
@extension(extensionType = "dsgeoloc:Geolocation"
  , operation = extension.ExtensionOperation.DELETE)
@csrf
@defaultParam(defaultParam.ParamTemplate.ALL)
@openAPIProcedure(
  exposition = ENOXCommonConstants.Visibility.PUBLIC
  , summary = "Service to detach geolocation to a single reference."
  , description = "Service to detach geolocation to a single reference."
  , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
  , response = "default"
  , tag = "dsgeoloc:Geolocation"
)
public static ENOXJsonObjectBuilder deleteGeolocation (
@context Context context
, @rootID String contextId) throws Exception
  {
// contextId is passed as the second argument of deleteGeolocation, which is how the item to detach
// is identified.
return dsgeolocFactory.getAuthoringServices(context).deleteGeolocation(context, contextId);
  }

}
