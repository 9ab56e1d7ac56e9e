/*
 * Holds only public static final String constants initialised from literals, and no methods, so
 * each value is a compile-time constant that Java copies into every class reading it; changing one
 * requires recompiling those classes. By form the values fall into bare keywords, fragments
 * opening with a curly brace, whole brace-enclosed uppercase tokens, file names, and
 * slash-separated element paths named EXPORT_.
 */
package com.lanvebex.enovia.uielements.util;

/**
 * This class is used for storing all the constants
 *
 */
public final class UIInstallerConstants {

	/**
	 * Several names differ from later ones only by case and hold different text: Description,
	 * Label, Alt, type and name are bare words, whereas DESCRIPTION, LABEL, ALT, TYPE and NAME
	 * hold brace forms such as "{label=".
	 */
	public static final String		Description							= "Description";
	public static final String		Label								= "Label";
	public static final String		HREF								= "HREF";
	public static final String		Alt									= "Alt";
	public static final String		Code								= "Code";
	public static final String		type								= "type";
	public static final String		SET									= "set";
	/**
	 * Like the brace fragments below, this one has no closing brace and ends in an equals sign, so
	 * text joined on follows at once: HEIGHT + "20" gives "{height=20".
	 */
	public static final String		HEIGHT								= "{height=";
	public static final String		JPO									= "JPO";
	public static final String		PORTAL								= "Portal";
	public static final String		CHANNEL								= "Channel";
	public static final String		TABLE								= "Table";
	public static final String		FORM								= "Form";
	public static final String		MENU								= "Menu";
	public static final String		COMMAND								= "Command";
	public static final String		PAGE								= "Page";
	public static final String		APPBUS								= "AppBus";
	/**
	 * Includes the leading dot: UIELEMENTS + XML gives "UIElements.xml", whereas UIELEMENTS_HF
	 * already ends in ".xml".
	 */
	public static final String		XML									= ".xml";
	public static final String		PROGRAMS							= "Programs";
	public static final String		APP_INSTALL							= "AppInstall";
	/**
	 * Each fragment from here opens a brace and none closes it; those ending in "=" (or "[" for
	 * SETTING) stop exactly where a value can be appended, while ones such as "{remove menu" end
	 * on a word with no trailing space.
	 */
	public static final String		OPEN_CURLY_BRACE					= "{";
	public static final String		REMOVE_MENU							= "{remove menu";
	public static final String		REMOVE_COMMAND						= "{remove command";
	public static final String		ADD_MENU							= "{add menu";
	public static final String		MENUELEMENT							= "{menu";
	public static final String		ADD_COMMAND							= "{add command";
	public static final String		COMMANDELEMENT						= "{command";
	public static final String		REMOVE_SETTING						= "{remove setting";
	public static final String		SETTING								= "{setting[";
	public static final String		ADDHREF								= "{href=";
	public static final String		LABEL								= "{label=";
	public static final String		SORTTYPE							= "{sorttype=";
	public static final String		DESCRIPTION							= "{description=";
	public static final String		NAME								= "{name=";
	public static final String		PROPERTY							= "{property=";
	/**
	 * Starts with the same word as SET but has no brace, and ends in an underscore with no space.
	 */
	public static final String		SET_L_LIST							= "set lList_";
	public static final String		REMOVE_USER							= "{remove user";
	public static final String		ADD_USER							= "{add user";
	public static final String		USER								= "{user=";
	public static final String		ALT									= "{alt=";
	public static final String		EXPRESSION							= "{expression=";
	public static final String		TYPE								= "{type=";
	public static final String		RANGE								= "{range=";
	/**
	 * Unlike the open fragments above, the FIELD and COLUMN tokens here and the DELETE pair below
	 * are complete: uppercase and enclosed in braces.
	 */
	public static final String		MODIFY_FIELD						= "{MODIFY FIELD}";
	public static final String		ADD_FIELD							= "{ADD FIELD}";
	public static final String		ORDER								= "{order";
	public static final String		MODIFY_COLUMN						= "{MODIFY COLUMN}";
	public static final String		ADD_COLUMN							= "{ADD COLUMN}";
	/**
	 * The source literal escapes the backslash, so the run-time value is one backslash character,
	 * of length 1.
	 */
	public static final String		LINE_SEPERATOR						= "\\";
	public static final String		E_SERVICESCHEMAVARIABLEMAPPING		= "eServiceSchemaVariableMapping.tcl";
	public static final String		File								= "File";
	public static final String		EMPTY_STRING						= "";
	public static final String		DELETE_FIELD						= "{DELETE FIELD}";
	public static final String		DELETE_COLUMN						= "{DELETE COLUMN}";
	public static final String		PREINSTALLMENU						= "PreInstallMenu";
	public static final String		PREINSTALLCOMMAND					= "PreInstallCommand";
	public static final String		PREINSTALLPORTAL					= "PreInstallPortal";
	public static final String		PREINSTALLCHANNEL					= "PreInstallChannel";
	public static final String		PREINSTALLTABLE						= "PreInstallTable";
	public static final String		PREINSTALLFORM						= "PreInstallForm";
	public static final String		FIELD_SETTING_VALUE					= "fieldSettingValue";
	public static final String		FIELD_SETTING_NAME					= "fieldSettingName";
	public static final String		FIELD_SETTING						= "fieldSetting";
	public static final String		PREVIOUSNAME						= "previousname";
	/**
	 * Holds the same text as EXPORT_NAME, so the two are equal under equals().
	 */
	public static final String		name								= "name";
	public static final String		COLUMN								= "column";
	public static final String		FIELD								= "field";
	/**
	 * This path is relative to an application's root folder: the installer's folder beside it.
	 */
	public static final String		XSD_RELATIVE_PATH					= "../ENOUIInstaller/AppInstall/Programs/UIElement.xsd";
	public static final String		FULL_BUILD							= "FULL_BUILD";
	public static final String		SERVICE_PACK						= "SERVICE_PACK";
	public static final String		UIELEMENTS							= "UIElements";
	public static final String		UIELEMENTS_HF						= "UIElements_HF.xml";
	public static final String		ACCESS								= "access";
	public static final String		HIDDEN								= "hidden";
	public static final String		POOLED								= "pooled";
	public static final String		FORCE								= "force";
	/**
	 * The EXPORT_ paths are slash-separated: the first two begin with a slash and start at the
	 * ematrix root, while the rest have none and are relative, e.g. EXPORT_STATE goes down through
	 * stateList and state to current.
	 */
	public static final String		EXPORT_BUSINESSOBJECT				= "/ematrix/businessObject";
	public static final String		EXPORT_RELATIONSHIP					= "/ematrix/relationship";
	public static final String		FROM_OBJECT_ID						= "fromObjectId";
	public static final String		PHYSICALID							= "physicalid";
	public static final String		TO_OBJECT_ID						= "toObjectId";
	public static final String		EXPORT_RELATIONSHIP_NAME			= "relationshipDefRef";
	public static final String		EXPORT_ATTRIBUTE					= "attributeList/attribute";
	public static final String		EXPORT_NAME							= "name";
	public static final String		EXPORT_ATTRIBUTE_STRING_VALUE		= "string";
	public static final String		EXPORT_ATTRIBUTE_BOOLEAN_VALUE		= "boolean";
	public static final String		EXPORT_OWNER						= "owner";
	public static final String		EXPORT_OWNER_USERNAME				= "userRef";
	public static final String		EXPORT_VAULT						= "vaultRef";
	public static final String		EXPORT_STATE						= "stateList/state/current";
	public static final String		EXPORT_POLICY						= "policyRef";
	public static final String		EXPORT_OBJECT_REVISION				= "objectRevision";
	public static final String		EXPORT_OBJECT_NAME					= "objectName";
	public static final String		EXPORT_OBJECT_TYPE					= "objectType";
	public static final String		EXPORT_DESCRIPTION					= "description";
	public static final String		UPDATED_APP_BUS_XML					= "updatedAppBus.xml";
	public static final String		APP_BUS_EXPORT_XML					= "appBusExport.xml";
	/**
	 * Each value is two words separated by one space.
	 */
	public static final String		VERB_ON								= "verbose on";
	public static final String		VERB_OFF							= "verbose off";
	/**
	 * Bare words, unlike USER, which holds "{user=".
	 */
	public static final String		CHECK_USER							= "user";
	public static final String		CHECK_ROLE							= "role";
	public static final String		CHECK_GROUP							= "group";
	public static final String		CHECK_ASSOCIATION					= "association";
}
