package com.lanvebex.enovia.xapps.flp.arcnum.enums;

/**
 * This chooses whether removal goes through the pre and post steps or only validates.
 */
public enum AN_REMOVE_ACTION {
	
	VALIDATE_AND_REMOVE, //This is when Pre and Post process does not need to be called
	PRE_PROCESS_AND_REMOVE // This is when Pre and Post process need to be called

}
