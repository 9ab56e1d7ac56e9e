package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class NLS {
	



	/**
	 * All handlers are static singletons shared by every caller. Any state a handler keeps between
	 * calls is therefore shared across requests.
	 */
	private static ENOInternalResourceHandler 		_internalResourceBundle	= new ENOInternalResourceHandler();	
	private static flpResourceHandler 				_flpResourceHandler		= new flpResourceHandler();
	private static flsadResourceHandler 			_flsadResourceHandler	= new flsadResourceHandler();
	private static dslogResourceHandler 			_dslogResourceHandler 	= new dslogResourceHandler();	
	private static dslogResourceHandlerPUBLIC 		_dslogPUBLIC 			= new dslogResourceHandlerPUBLIC();


	/**
	 * Looks up a translation in the internal bundle for the given corpus object. Failures surface
	 * as ENOXException.
	 */
	public static String crs(Object corpus, String key, String... values) throws ENOXException	{
		return _internalResourceBundle.getTranslation(corpus, key, values);
	}
	
	public static String flp(Object corpus, String key, String... values) throws ENOXException	{
		return _flpResourceHandler.getTranslation(corpus, key, values);
	}
	
	public static String flsad(Object corpus, String key, String... values) throws ENOXException	{
		return _flsadResourceHandler.getTranslation(corpus, key, values);
	}
	
	public static String dslog(Object corpus, String key, String... values) throws ENOXException	{
		return _dslogResourceHandler.getTranslation(corpus, key, values);
	}
	
	public static String dslogPUBLIC(Object corpus, String key, String... values) throws ENOXException	{
		return _dslogPUBLIC.getTranslation(corpus, key, values);
	}
	

	
	
	
	/**
	 * Reads a string from the ENOXFLPCommonERServices bundle in the session language.
	 * @param context
	 * @param key
	 * @return
	 * @throws ENOXException
	 */
	public static String ENOXFLPCommonERServices(Context context, String key) throws ENOXException {
		// Any failure, including a null context or session, is rethrown as ENOXException 500
		// carrying only the message. The original cause is not chained.
		try {
			// The language comes from the session here, but getAdminString takes it from the
			// context locale. The two lookups can therefore answer in different languages.
			return EnoviaResourceBundle.getProperty(context, "ENOXFLPCommonERServices", key, context.getSession().getLanguage());
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage());
		}
	}

	/**
	 * Method to retrieve the internationalized string for admintype
	 * @param context   The Context object  
	 * @param key		The name of the property 
	 * @return			The value associated to the property
	 * @throws ENOXException 
	 */
	public static String getAdminTypeString(Context context, String key) throws ENOXException {
		
		return getAdminString(context, "Type", key);
	}
	
	/**
	 * Method to retrieve the internationalized string for attribute
	 * @param context   The Context object  
	 * @param key		The name of the property 
	 * @return			The value associated to the property
	 * @throws ENOXException 
	 */
	public static String getAdminAttributeString(Context context, String key) throws ENOXException {
		return getAdminString(context, "Attribute", key);
	}
	
	/**
	 * 
	 * @param context
	 * @param adminType
	 * @param key
	 * @return String
	 * @throws ENOXException
	 */
	private static String getAdminString(Context context, String adminType, String key) throws ENOXException {
		try {
			return EnoviaResourceBundle.getAdminI18NString(context, adminType, key, context.getLocale().getLanguage());
		} catch (MatrixException e) {
			throw new ENOXException(500, e.getMessage());
		}
	}
	
}
