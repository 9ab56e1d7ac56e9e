/*
 * Holds the JSON key names used in replies and the name of the MQL expression the service writes.
 */
package com.lanvebex.enovia.xapps.dscfgux.utils;

public class CfgUXConstants {

	
 	//Json Constants
    public static final String RESPONSE = "response";
    public static final String ERRORID_STRING = "errorID";
    public static final String ERRORMESSAGE_STRING = "errorMessage";
   
    
    
    
    //Expression Name
    public static final String DISABLE_EDITVARIANT_INWEBAPP = "CFG_DisableEditVariantInWebApp";
    
}
