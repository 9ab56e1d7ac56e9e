package com.lanvebex.enovia.xapps.dscfg.advfilter.exception;

/**
 * Advanced Filter specific exception types
 *
 */
public enum EnumCfgAdvFilterException {

	/* Problem about the criteria input */
	ErrorCriteriaNotSupported("Criteria defined but not supported."),
	/* Error when ask for not yet implemented method */
	ErrorNotImplemented("Implementation of this usecase is not done yet."),
	/* Error when input is invalid */
	CfgErrorInput("Invalid input for the API."),
	/* Error when JSON input is malformatted */
	CfgErrorJSONInvalid("Invalid JSON definition"),
	/* Error when mandatory key of the JSON is missing */
	CfgErrorJSONMissingKey("Missing mandatory key in the JSON."),
	/* Error when a value of a JSON element is not the one expected */
	CfgErrorJSONInvalidValue("Invalid value in the JSON."),
	/* Error when the version of the JSON is not compatible with the content */
	CfgErrorJSONIncompatibleVersion("JSON content is not compatible with its version."),
	/* Error when the JSON content has an invalid data definition */
	CfgErrorJSONDataError("JSON content has invalid data definition."),
	/* Error when the JSON filter definition has one variant but mix selected and rejected values */
	CfgErrorJSONMixedSelectedRejectedVariant("The filter has a mix of selected and rejected variant values from the same variant."),
	/* Filter simplified to TRUE because of more than one rejected variant value */
	CfgErrorJSONFilterSimplifiedToTrue("The filter is simplified to TRUE because of more than one variant value rejected."),
	/* Error when the product configuration in input is not found or has not the correct type */
	CfgErrorProdConfNotFound("The product configuration used in input is not found or has not correct type."),
	/* Default error type */
	CfgUnknownError("Unkonw error.");

	/**
	 * Fixed per constant and used only as the fallback text when an exception is built with no
	 * usable message.
	 */
	private final String exceptionDefaultMsg;

	EnumCfgAdvFilterException(String eMsg) {
		this.exceptionDefaultMsg = eMsg;
	}
	public String getDefaultErrorMessage() {
		return exceptionDefaultMsg;
	}
}
