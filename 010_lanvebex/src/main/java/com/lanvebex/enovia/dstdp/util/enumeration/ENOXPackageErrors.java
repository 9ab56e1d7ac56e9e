package com.lanvebex.enovia.dstdp.util.enumeration;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

/**
 * Each constant carries two message keys, one for the cloud and one for on-premise; the pair order
 * in the constructor is cloud first, on-premise second.
 */
public enum ENOXPackageErrors {

	ERROR_CANNOT_MODIFY_ALLOW_TO_PUBLISH_STATECHECK ("emxXPackage.Error.StateError_Cannot_Modify_AllowToPublishOnCloud", "emxXPackage.Error.StateError_Cannot_Modify_AllowToPublishOnPremise"),
	ERROR_CANNOT_ADD_CONTENT_STATECHECK ("emxXPackage.Error.StateError_AddingContentToPackageOnCloud", "emxXPackage.Error.StateError_AddingContentToPackageOnPremise"),
	/**
	 * Unlike the others, the two delete keys name different states: on the cloud deletion is
	 * refused outside In Work, on-premise outside In Draft.
	 */
	ERROR_CANNOT_DELETE_STATECHECK ("emxXPackage.Error.StateError_Deleting_OtherthanInWork", "emxXPackage.Error.StateError_Deleting_OtherthanInDraft"),
	;

	private String cloudMessage = null;
	private String onPremMessage = null;

	/**
	 * Instantiates this enum
	 * @param cloudMessage
	 * @param onPremMessage
	 */
	private ENOXPackageErrors ( String cloudMessage, String onPremMessage ) {
		this.cloudMessage = cloudMessage;
		this.onPremMessage = onPremMessage;
	}

	/**
	 * Returns the local message based on environment
	 * @return
	 * @throws FoundationException 
	 */
	public String getMessage() throws FoundationException {

		// The environment is checked on every call, so the chosen key follows the current
		// deployment rather than being fixed when the enum loads.
		if( UIUtil.isCloud() ) {
			return this.getMessageOnCloud();
		}

		return this.getMessageOnPremise();
	}


	/**
	 * Returns the local message on-prem
	 * @return
	 */
	private String getMessageOnPremise( ) {
		return this.onPremMessage;
	}

	/**
	 * Returns the local message on cloud
	 * @return
	 */
	private String getMessageOnCloud() {
		return this.cloudMessage;
	}


}
