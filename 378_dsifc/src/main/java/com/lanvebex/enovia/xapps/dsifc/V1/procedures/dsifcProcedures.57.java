package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Each IFC property set gets one CREATE and one DELETE procedure, and every procedure only
 * forwards to the authoring services from dsifcFactory. The extension name appears in four places
 * per procedure: extensionType, tag, summary, and the literals in the call. All four must change
 * together when a set is added or renamed. Every method is static and keeps no state, so each call
 * builds its services again from the given context.
 */
public class dsifcProcedures { 

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_StackTerminalTypeCommon",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_StackTerminalTypeCommon extension on an item ",
				description = "Deletes IfcPset_StackTerminalTypeCommonIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_StackTerminalTypeCommon"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_StackTerminalTypeCommon(@context Context context, @rootID String jsondata) throws Exception {
			// Delete takes only the bare extension name, with no prefix and no body. The name must
			// match the extensionType above once its "dsifc:" prefix is dropped. The return type,
			// ENOXJsonObjectBuilder, differs from the String returned by the create methods, so
			// the two operations cannot share one signature.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_StackTerminalTypeCommon");
        }

		/**
		 * The bodyExample value names a method as a string. Renaming or moving getPostBodyExample
		 * is not caught by the compiler and would break the example shown for every create
		 * procedure. The same holds for each CUSTOM-body create below.
		 */
		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeCommon",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeCommon extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeCommonIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeCommon"
		)
        public static String createIfcPset_SwitchingDeviceTypeCommon(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// Create passes the extension name twice, bare and with the "dsifc:" prefix, while
			// delete passes only the bare name. Both literals must match the extensionType in the
			// @extension annotation above. A mismatch compiles cleanly and only shows up at run
			// time, because the names are plain strings.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeCommon", "dsifc:IfcPset_SwitchingDeviceTypeCommon");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeCommon",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeCommon extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeCommonIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeCommon"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeCommon(@context Context context, @rootID String jsondata) throws Exception {
			// This mirrors the create above with the same bare name. Keep the pair in step so that
			// whatever create adds, delete can find and remove.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeCommon");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeContactor",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeContactor extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeContactorIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeContactor"
		)
        public static String createIfcPset_SwitchingDeviceTypeContactor(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The prefixed literal must equal the extensionType and tag of this method. The bare
			// literal is the same text without "dsifc:".
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeContactor", "dsifc:IfcPset_SwitchingDeviceTypeContactor");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeContactor",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeContactor extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeContactorIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeContactor"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeContactor(@context Context context, @rootID String jsondata) throws Exception {
			// Only the bare name is passed here, matching the first name argument given by
			// createIfcPset_SwitchingDeviceTypeContactor.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeContactor");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeDimmerSwitch",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeDimmerSwitch extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeDimmerSwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeDimmerSwitch"
		)
        public static String createIfcPset_SwitchingDeviceTypeDimmerSwitch(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// Both names must stay identical to the DimmerSwitch extensionType, once with the
			// prefix and once without.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeDimmerSwitch", "dsifc:IfcPset_SwitchingDeviceTypeDimmerSwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeDimmerSwitch",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeDimmerSwitch extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeDimmerSwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeDimmerSwitch"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeDimmerSwitch(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the bare name passed by the DimmerSwitch create, so an item extended there
			// can be found here.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeDimmerSwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeEmergencyStop",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeEmergencyStop extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeEmergencyStopIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeEmergencyStop"
		)
        public static String createIfcPset_SwitchingDeviceTypeEmergencyStop(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The prefixed and bare literals must match the EmergencyStop extensionType and differ
			// only by "dsifc:".
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeEmergencyStop", "dsifc:IfcPset_SwitchingDeviceTypeEmergencyStop");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeEmergencyStop",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeEmergencyStop extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeEmergencyStopIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeEmergencyStop"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeEmergencyStop(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the same bare name as the EmergencyStop create. Changing one without the
			// other leaves the two operations pointing at different extensions.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeEmergencyStop");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeKeypad",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeKeypad extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeKeypadIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeKeypad"
		)
        public static String createIfcPset_SwitchingDeviceTypeKeypad(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The Keypad names are given twice and must agree with the annotation above.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeKeypad", "dsifc:IfcPset_SwitchingDeviceTypeKeypad");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeKeypad",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeKeypad extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeKeypadIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeKeypad"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeKeypad(@context Context context, @rootID String jsondata) throws Exception {
			// Only the bare Keypad name is passed, matching the first name argument of its create.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeKeypad");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeMomentarySwitch",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeMomentarySwitch extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeMomentarySwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeMomentarySwitch"
		)
        public static String createIfcPset_SwitchingDeviceTypeMomentarySwitch(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The MomentarySwitch literals must match the extensionType, with and without the
			// prefix.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeMomentarySwitch", "dsifc:IfcPset_SwitchingDeviceTypeMomentarySwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeMomentarySwitch",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeMomentarySwitch extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeMomentarySwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeMomentarySwitch"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeMomentarySwitch(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the bare name the MomentarySwitch create passes.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeMomentarySwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeSelectorSwitch",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeSelectorSwitch extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeSelectorSwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeSelectorSwitch"
		)
        public static String createIfcPset_SwitchingDeviceTypeSelectorSwitch(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The SelectorSwitch literals must agree with the annotation's extensionType.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeSelectorSwitch", "dsifc:IfcPset_SwitchingDeviceTypeSelectorSwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeSelectorSwitch",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeSelectorSwitch extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeSelectorSwitchIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeSelectorSwitch"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeSelectorSwitch(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the bare SelectorSwitch name, the same one its create passes.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeSelectorSwitch");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeStarter",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeStarter extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeStarterIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeStarter"
		)
        public static String createIfcPset_SwitchingDeviceTypeStarter(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The Starter literals must equal the extensionType with and without "dsifc:".
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeStarter", "dsifc:IfcPset_SwitchingDeviceTypeStarter");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeStarter",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeStarter extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeStarterIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeStarter"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeStarter(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the bare Starter name from the matching create.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeStarter");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeSwitchDisconnector",
				operation = ExtensionOperation.CREATE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Adds IfcPset_SwitchingDeviceTypeSwitchDisconnector extension on an item ",
				description = "Adds IfcPset_SwitchingDeviceTypeSwitchDisconnectorIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeSwitchDisconnector"
		)
        public static String createIfcPset_SwitchingDeviceTypeSwitchDisconnector(@context Context context, @rootID String jsondata, JsonObject bodyJson) throws Exception {
			// The SwitchDisconnector literals must agree with the annotation. The prefix appears
			// only on the second one.
			return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, jsondata, bodyJson, "IfcPset_SwitchingDeviceTypeSwitchDisconnector", "dsifc:IfcPset_SwitchingDeviceTypeSwitchDisconnector");
        }

		@defaultParam
		(defaultParam.ParamTemplate.ALL)
		@csrf()
		@extension(
				extensionType = "dsifc:IfcPset_SwitchingDeviceTypeSwitchDisconnector",
				operation = ExtensionOperation.DELETE
		)
        @openAPIProcedure(
				exposition = Visibility.PUBLIC, 
				summary="Deletes IfcPset_SwitchingDeviceTypeSwitchDisconnector extension on an item ",
				description = "Deletes IfcPset_SwitchingDeviceTypeSwitchDisconnectorIfcSite extension on an item", 
				bodyTemplate = BodyTemplate.EMPTY, 
				response = "default",
				tag = "dsifc:IfcPset_SwitchingDeviceTypeSwitchDisconnector"
		)
        public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeSwitchDisconnector(@context Context context, @rootID String jsondata) throws Exception {
			// This uses the bare SwitchDisconnector name passed by its create.
			return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, jsondata, "IfcPset_SwitchingDeviceTypeSwitchDisconnector");
        }
}
