/*
 * Supplies the infra translation bundle and the configuration properties for a Context. Each
 * public getter passes its resource name and the matching static field to a protected helper. The
 * helper loads a fresh bundle or Properties when the passed value is null and otherwise returns
 * what it was given, reloading a bundle only on a language mismatch.
 */
package com.lanvebex.enovia.xapps.translation;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import matrix.db.Context;

/**
 * The utility class stores a ResourceBundle instance to be used by other Java
 * programs
 *
 */
public class ENOXCommonResourceBundle {

	static ResourceBundle xCommonTranslationBundle = null;
	static Properties xCommonConfigBundle = null;
    public static final String XCOMMON_TRANSLATION_BUNDLE_NAME = "ENOXERInfraStringResource";
    public static final String XCOMMON_CONFIG_BUNDLE_NAME = "ENOXERInfra.properties";
	
    /**
	 * Returns a resource bundle to properly display UTF-8 strings.
	 */
	public static ResourceBundle getXCommonTranslationBundle(Context context) {
		return getResourceBundle(context, XCOMMON_TRANSLATION_BUNDLE_NAME, xCommonTranslationBundle);
	}
	
	/**
	 * Returns the configuration properties of the application.
	 */
	public static Properties getXCommonConfigBundle(Context context) throws ENOXException {
		return getConfigProperties(context, XCOMMON_CONFIG_BUNDLE_NAME, xCommonConfigBundle);
	}
   

	protected static ResourceBundle getResourceBundle(Context context, String RESOURCE_BUNDLE_NAME, ResourceBundle resourceBundle) {	
		
		// A bundle is fetched for the session language when none is passed, or when the passed
		// bundle's locale language and the session language differ by != on the two Strings.
		if (resourceBundle == null) {
			resourceBundle = EnoviaResourceBundle.getBundle(context, RESOURCE_BUNDLE_NAME, context.getSession().getLanguage());
		} else if(resourceBundle.getLocale().getLanguage() != context.getSession().getLanguage()) {
			resourceBundle = EnoviaResourceBundle.getBundle(context, RESOURCE_BUNDLE_NAME, context.getSession().getLanguage());
		}
		
		return resourceBundle;
	}
	
	
    
	
	/**
	 * Only a null argument leads to a load, from the class path of this class's loader; a non-null
	 * Properties comes back unchanged.
	 */
	protected static Properties getConfigProperties(Context context, String RESOURCE_CONFIG_FILE, Properties properties) throws ENOXException {
        if (properties == null) {
            properties =  new Properties();
            try {
            	//Adding application's specific properties file
				properties.load(ENOXCommonResourceBundle.class.getClassLoader().getResourceAsStream(RESOURCE_CONFIG_FILE));
            } catch (IOException e) {
				e.printStackTrace();
                // A read failure becomes an ENOXException with status 500 that names the file.
                throw new ENOXException(500, "Unable to find the Application configuration bundle :" + RESOURCE_CONFIG_FILE);
			}
        } 
        return properties;
	}
}
