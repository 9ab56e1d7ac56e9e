/*
 * Lists the attribute keys for the common property set of electric flow storage device types as
 * public static String fields, each prefixed with the set name and carrying the same two
 * annotations. After reference and status come supply ratings (voltage, voltage offset,
 * frequency), a conductor function label, and then a run of short circuit and earth fault values.
 * These fault values come in pairs: a NUMBER current in ampere, followed by a power factor entry
 * declared as STRING with blank example text. The pairs cover short circuit three pole maximum,
 * two pole minimum, one pole maximum and minimum, and earth fault one pole maximum and minimum.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The declaration wraps onto a second line only for length; like its siblings it adds nothing but
 * static fields to ENOXERAttributeDictionary.
 */
public class dsifcIfcPset_ElectricFlowStorageDeviceTypeCommonAttributeDictionary
      extends ENOXERAttributeDictionary {

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String reference = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_Reference";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String status = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_Status";

   /**
    * Voltage is given in volt through the example text; the key value itself holds no unit.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in volt",
         dataType = attributeOpenAPIType.NUMBER)
   public static String nominalSupplyVoltage = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_NominalSupplyVoltage";

   /**
    * The offset shares the volt unit with the nominal voltage above, so both NUMBER entries use
    * the same unit.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in volt",
         dataType = attributeOpenAPIType.NUMBER)
   public static String nominalSupplyVoltageOffset = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_NominalSupplyVoltageOffset";

   /**
    * Frequency is a NUMBER in hertz.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in hertz",
         dataType = attributeOpenAPIType.NUMBER)
   public static String nominalFrequency = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_NominalFrequency";

   /**
    * The only enumerated entry besides status; its nine labels name phase conductors L1 to L3,
    * neutral and earth variants, then OTHER, NOTKNOWN and UNSET.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "PHASE_L1, PHASE_L2, PHASE_L3, NEUTRAL, PROTECTIVEEARTH, PROTECTIVEEARTHNEUTRAL, OTHER, NOTKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String connectedConductorFunction = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ConnectedConductorFunction";

   /**
    * First of the current and power factor pairs; the current is a NUMBER in ampere and its
    * matching power factor follows directly below.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String shortCircuit3PoleMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit3PoleMaximumState";

   /**
    * Power factor for the three pole maximum state; typed STRING with no example, unlike its
    * NUMBER current partner above.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String shortCircuit3PolePowerFactorMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit3PolePowerFactorMaximumState";

   /**
    * The two pole case records only a minimum, with no matching maximum anywhere in this set.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String shortCircuit2PoleMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit2PoleMinimumState";

   /**
    * Pairs with the two pole minimum current above and keeps the same STRING typing as the other
    * power factor entries.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String shortCircuit2PolePowerFactorMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit2PolePowerFactorMinimumState";

   /**
    * The one pole case has both a maximum and a minimum, each with its own power factor, giving
    * four entries from here to the end of the short circuit group.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String shortCircuit1PoleMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit1PoleMaximumState";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String shortCircuit1PolePowerFactorMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit1PolePowerFactorMaximumState";

   /**
    * One pole minimum current in ampere; its power factor follows below.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String shortCircuit1PoleMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit1PoleMinimumState";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String shortCircuit1PolePowerFactorMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_ShortCircuit1PolePowerFactorMinimumState";

   /**
    * Earth fault entries repeat the one pole maximum and minimum pattern of the short circuit
    * group, with the same split of NUMBER ampere currents and STRING power factors.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String earthFault1PoleMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_EarthFault1PoleMaximumState";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String earthFault1PolePowerFactorMaximumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_EarthFault1PolePowerFactorMaximumState";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in ampere",
         dataType = attributeOpenAPIType.NUMBER)
   public static String earthFault1PoleMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_EarthFault1PoleMinimumState";

   /**
    * Last entry of the class: the power factor for the one pole earth fault minimum, typed STRING
    * like the others.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String earthFault1PolePowerFactorMinimumState = "IfcPset_ElectricFlowStorageDeviceTypeCommon.IfcPset_ElectricFlowStorageDeviceTypeCommon_EarthFault1PolePowerFactorMinimumState";

}
