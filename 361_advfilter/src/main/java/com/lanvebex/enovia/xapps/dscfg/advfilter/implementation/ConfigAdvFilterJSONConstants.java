package com.lanvebex.enovia.xapps.dscfg.advfilter.implementation;

/**
 * Constants definition for JSON parsing
 *
 */
public class ConfigAdvFilterJSONConstants {

	/* 
	 * --- Common tags
	 */
	public static final String JSON_CFGFILTERDEF = "configurationFilterDefinition";
	/**
	 * Key names below are matched exactly and are case-sensitive, as in "Id" and "State".
	 */
	public static final String JSON_CFGVERSION = "version";
	/* 
	 * Tag used to identify advanced filter 'VOLATILE' storage.
	 */
	public static final String JSON_CFGVOLATILEFILTER = "volatileFilter";
	/*
	 * Tag used to identify advanced filter 'persistent' storage.
	 */
	public static final String JSON_CFGPERSISTENTEFILTER = "persistentFilter";

	/**
	 * The value found under criteriaType is compared with JSON_CFGCRITERIATYPECONFIG.
	 */
	public static final String JSON_CFGCRITERIATYPE = "criteriaType";
	public static final String JSON_CFGCRITERIATYPECONFIG = "config";
	public static final String JSON_CFGCONFIGFILTER = "config_filter";

	/* 
	 * Tags used for 'persistent' storage
	 */
	public static final String JSON_CFGCONFIGFILTERID = "config_filter_id";
	/**
	 * Persistent entries refer to a stored filter by these keys, while volatile entries carry the
	 * filter definition inline.
	 */
	public static final String JSON_CFGPHYSICALID = "physical_id";
	public static final String JSON_CFGIDENTIFIER = "identifier";
	public static final String JSON_CFGTYPE = "type";

	/*
	 * Definition of the filter in a readable way (context criterion display) 
	 */
	public static final String JSON_DISPLAYEXPRESSION = "displayExpression";

	/*
	 * Filter definition: expression, view and variants
	 */
	public static final String JSON_EXPRESSION = "expression";
	public static final String JSON_MODELID = "modelId";
	public static final String JSON_VIEW = "view";
	public static final String JSON_FILTERXML = "filterXML";
	public static final String JSON_VARIANTS = "variants";
	public static final String JSON_SELECTEDOPTIONSFORCONFIGURATOR = "selectedOptionsforConfigurator";
	public static final String JSON_ID = "Id";
	public static final String JSON_STATE = "State";
	/**
	 * These two values are the allowed states of a selected option under JSON_STATE, where Chosen
	 * means selected and Dismissed means rejected.
	 */
	public static final String JSON_VAL_CHOSEN = "Chosen";
	public static final String JSON_VAL_DISMISSED = "Dismissed";
	
}
