package com.lanvebex.enovia.xapps.openapi.implementations;

import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;

import java.util.ResourceBundle;

import matrix.db.Context;

/**
 * Gives access to the Open API translation strings through the shared resource-bundle loader.
 */
public class ENOXOpenAPIResourceBundle extends ENOXCommonResourceBundle {

   // Declaring the resource bundle of Open API
   static ResourceBundle openAPIResourceBundle = null;
   /**
    * Base name of the properties bundle that holds the Open API translations.
    */
   public static final String openAPI_RESOURCE_BUNDLE_NAME = "ENOXEROpenAPIStringResource";

	/**
	 * OPEN API TRANSLATION BUNDLE INSTANCE
	 * @param context
	 * @return
	 */
	public static ResourceBundle getOpenAPITranslationBundle(Context context) {
       // The static field is passed by value, so the loader cannot assign it; it stays null unless
       // set elsewhere.
       return getResourceBundle(context, openAPI_RESOURCE_BUNDLE_NAME, openAPIResourceBundle);
   }

}
