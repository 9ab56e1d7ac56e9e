package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

// Create and delete procedures that add or remove dsifc extensions on an item, each one
// delegating to the authoring services.
public class dsifcProcedures {

  /**
   * Each procedure pairs an extension type name with one authoring call. The bare name, such as
   * "IfcPset_ProtectiveDeviceTypeCommon", goes to the service, and create also passes the prefixed
   * form "dsifc:IfcPset_ProtectiveDeviceTypeCommon". Both strings must match the extensionType and
   * tag in the annotations above the method. If they drift apart, the endpoint is registered for
   * one extension and acts on another.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeElectronicIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTypeElectronic(@context Context context, @rootID String rootId) throws Exception {
    // Delete takes no request body, which fits BodyTemplate.EMPTY in its annotation. It passes
    // only the bare extension name, not the "dsifc:"-prefixed one. The builder returned by the
    // authoring service goes straight back to the caller, and any exception from the service
    // propagates unchanged.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic");
  }

  /**
   * Each extension type has a create procedure marked CREATE and a delete procedure marked DELETE,
   * both under the same "dsifc:" extension type. When adding a new type, copy both and change
   * every occurrence of the name: the annotations, the method name and the string literals.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrentIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent")
  public static String createIfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // Create forwards the request body as given to the authoring service, along with the bare and
    // the "dsifc:"-prefixed extension names. It returns the service's String result without
    // change. The OpenAPI body example comes from the getPostBodyExample method named in the
    // annotation, so a change to the expected body shape should be reflected there.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent");
  }

  /**
   * The description string here and in the other annotations ends with "IfcSite" after the
   * extension name, while the summary does not. The code passes neither text to the service, so
   * changing them only alters the published OpenAPI text.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrentIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent(@context Context context, @rootID String rootId) throws Exception {
    // The literal must be exactly the name used when the extension was created,
    // "IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent". A different spelling would target
    // another extension name.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTrippingUnitTypeResidualCurrent");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeThermal",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeThermal extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeThermalIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeThermal")
  public static String createIfcPset_ProtectiveDeviceTrippingUnitTypeThermal(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The Thermal tripping unit follows the same create pattern: the bare name plus "dsifc:" and
    // the same name.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTrippingUnitTypeThermal", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeThermal");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeThermal",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeThermal extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeThermalIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeThermal")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTypeThermal(@context Context context, @rootID String rootId) throws Exception {
    // Removes the Thermal tripping unit extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTrippingUnitTypeThermal");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeCircuitBreaker",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeCircuitBreaker extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeCircuitBreaker")
  public static String createIfcPset_ProtectiveDeviceTypeCircuitBreaker(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The circuit breaker create call keeps the pattern: the second name argument is the first
    // with the "dsifc:" prefix.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeCircuitBreaker", "dsifc:IfcPset_ProtectiveDeviceTypeCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeCircuitBreaker",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeCircuitBreaker extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeCircuitBreaker")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeCircuitBreaker(@context Context context, @rootID String rootId) throws Exception {
    // Removes the circuit breaker extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeCommon",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeCommon extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeCommonIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeCommon")
  public static String createIfcPset_ProtectiveDeviceTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The common property set for protective devices is created through the same service call as
    // the specific device types.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeCommon", "dsifc:IfcPset_ProtectiveDeviceTypeCommon");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeCommon",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeCommon extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeCommonIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeCommon")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeCommon(@context Context context, @rootID String rootId) throws Exception {
    // Removes the common protective device extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeCommon");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker")
  public static String createIfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The earth leakage circuit breaker create passes the bare name and the "dsifc:"-prefixed
    // name, both matching its annotations.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker", "dsifc:IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker(@context Context context, @rootID String rootId) throws Exception {
    // Removes the earth leakage circuit breaker extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeEarthLeakageCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeFuseDisconnector",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeFuseDisconnector extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeFuseDisconnectorIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeFuseDisconnector")
  public static String createIfcPset_ProtectiveDeviceTypeFuseDisconnector(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The fuse disconnector create follows the same two-name pattern.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeFuseDisconnector", "dsifc:IfcPset_ProtectiveDeviceTypeFuseDisconnector");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeFuseDisconnector",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeFuseDisconnector extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeFuseDisconnectorIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeFuseDisconnector")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeFuseDisconnector(@context Context context, @rootID String rootId) throws Exception {
    // Removes the fuse disconnector extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeFuseDisconnector");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker")
  public static String createIfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The residual current circuit breaker create passes its bare and prefixed names.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker", "dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreakerIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker(@context Context context, @rootID String rootId) throws Exception {
    // Removes the residual current circuit breaker extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeResidualCurrentCircuitBreaker");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeResidualCurrentSwitchIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch")
  public static String createIfcPset_ProtectiveDeviceTypeResidualCurrentSwitch(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // The residual current switch create passes its bare and prefixed names.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch", "dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch");
  } 

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch",operation=extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceTypeResidualCurrentSwitchIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag="dsifc:IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch")
  public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeResidualCurrentSwitch(@context Context context, @rootID String rootId) throws Exception {
    // Removes the residual current switch extension from the item identified by rootId.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceTypeResidualCurrentSwitch");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType="dsifc:IfcPset_ProtectiveDeviceTypeVaristor",operation=extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTypeVaristor extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTypeVaristorIfcSite extension on an item", bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag="dsifc:IfcPset_ProtectiveDeviceTypeVaristor")
  public static String createIfcPset_ProtectiveDeviceTypeVaristor(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
    // Varistor has only a create procedure in this class. Its name strings still have to match its
    // annotations like the others.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ProtectiveDeviceTypeVaristor", "dsifc:IfcPset_ProtectiveDeviceTypeVaristor");
  }

}
