/*
 * Looks up localized strings and settings from Java resource bundles, taking the locale from a
 * Matrix Context or from a given Locale. Locale-based lookups normalize the language through
 * getLanguage and processLanguageAndCountry, mapping zh_CN to zh-cn before building the Locale.
 * When a lookup throws, they return the key itself. getNLSString tries the package bundle first
 * and then the framework bundle. Settings come from a fixed common bundle with no locale.
 */
package com.lanvebex.enovia.dstdp.util;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class XTDPResourceBundle {

	private static final String ZH_CN2 = "zh_CN";
	private static final String ZH_CN = "zh-cn";
	private static final String UTF8 = "UTF8";
	final static XLogger LOGGER = XLoggerFactory.getXLogger(XTDPResourceBundle.class);
	
	public static String getProperty(Context context, String key) 
	{
		String strBundle = "";
		
		// strBundle is always empty at this point, so this branch always runs and the package
		// bundle is always used.
		if(UIUtil.isNullOrEmpty(strBundle))
		{
			strBundle = "emxXPackageStringResource";
		}
		
		return getNLSStringS (context, key, strBundle);
	}

	public static String getProperty(String key) {

		String strValue = "";
		ResourceBundle bundle  = ResourceBundle.getBundle("emxXPackageStringResource");

		// An absent key yields an empty string rather than the key; only an encoding failure
		// returns the key.
		if(bundle.containsKey(key)) {
			try {
				strValue = new String(bundle.getString(key).getBytes("UTF8"), "UTF8");
			} catch (UnsupportedEncodingException e) {
				strValue = key;
			}
		}
		
		return strValue;
	}
	
	private static String getNLSStringS(Context context, String key, String strBundleName) {		
		
		String value;
		Locale locale = context.getLocale();		
		try {	
			String strLang = getLanguage(locale.getLanguage());
			// Locale.toString() gives "zh_CN" for that locale, so strLang becomes "zh-cn", which
			// processLanguageAndCountry splits into language zh and country cn.
			if(ZH_CN2.equalsIgnoreCase(locale.toString())) {
				strLang = ZH_CN;
			}

			ResourceBundle bundle  = ResourceBundle.getBundle(strBundleName, processLanguageAndCountry(strLang));
			value = new String(bundle.getString(key).getBytes(UTF8), UTF8);
		}
		catch(Exception e) {
			value = key;
		}

		return value;
	}
	
	public static String getNLSString(Context context, String key) {		
	
		String value = XTDPResourceBundle.getNLSStringS (context, key, "emxXPackageStringResource");
		// getNLSStringS returns the key when lookup fails, so a value equal to the key, ignoring
		// case, counts as a miss and the framework bundle is tried next.
		if(key.equalsIgnoreCase(value) || value.isEmpty()) {
			value = XTDPResourceBundle.getNLSStringS (context, key, "emxFrameworkStringResource");
		}
		return value;
	}

	public String getPropertyValue(Context context, String strBundle, String key) {
		String value;
		try {
			// The static getProperty already catches lookup failures, so this catch only covers
			// exceptions raised before that, such as from reading the context's locale.
			value = getProperty(context, strBundle, key);
		} catch (Exception exception) {
			value = key;
		}
		return value;
	}

	public static String getProperty(Context context, String strBundle, String key) {
		return getProperty(context.getLocale(), strBundle, key);
	}
	
	public static String getProperty(Locale locale, String strBundle, String key) {
		String strLang = "";
		String value = "";
		
		if(UIUtil.isNullOrEmpty(strBundle))
		{
			strBundle = "emxXPackageStringResource";
		}
		
		strLang = getLanguage(locale.getLanguage());


		try {
			if(ZH_CN2.equalsIgnoreCase(locale.toString())) {
				strLang = ZH_CN;
			}

			ResourceBundle bundle  = ResourceBundle.getBundle(strBundle, processLanguageAndCountry(strLang));
			value = new String(bundle.getString(key).getBytes(UTF8), UTF8);
		} catch(Exception exception) {
			value = key;
		}
		
		return value;
	
	}
	
	public static Locale processLanguageAndCountry(String languageAndCountry)
	{
		Locale locale = null;
		// For "en-US;q=0.8" the parts are "en" and "US;q=0.8", and the country is cut at ';' to
		// give Locale("en","US"). With more than two parts the country stays empty and only the
		// language is used.
		String[] localeArray = languageAndCountry.split("-");
		String lang = "";
		String country = "";
		if (localeArray[0] != null)
		{
			lang = localeArray[0];
		}

		if (localeArray.length == 2)
		{
			country = localeArray[1];
		}

		// Cut the country code at the first ',' or ';'
		int dotIndex = country.indexOf(',');
		if (dotIndex != -1)
		{
			country = country.substring(0, dotIndex);
		}

		int colonIndex = country.indexOf(';');
		if (colonIndex != -1)
		{
			country = country.substring(0, colonIndex);
		}

		if (UIUtil.isNotNullAndNotEmpty(country))
		{
			locale = new Locale(lang, country);
		}
		else
		{
			locale = new Locale(lang);
		}
		return locale;
	}
	
	public static String getLanguage(String strLang) {
		  String languageName = "";  
		  // Keeps the text before the first comma, so "fr,en" gives "fr", and an empty string
		  // falls back to "en".
		  String language = strLang.split(",")[0];
		  languageName = language;
		  if(UIUtil.isNullOrEmpty(languageName))
		  {
			  languageName = "en";
		  }
		  return languageName;
		 }
	
	public static String getLanguageForTranslation(Context context) {
		String strLang = context.getLocale().getLanguage();

		return strLang;
	}
	
	public static String getSetting(String key) {

		String strValue = "";
		// getBundle throws if this bundle cannot be found; only encoding failures are caught
		// below.
		ResourceBundle bundle  = ResourceBundle.getBundle("ENOXTDPCommon");

		if(bundle.containsKey(key)) {
			try {
				strValue = new String(bundle.getString(key).getBytes("UTF8"), "UTF8");
			} catch (UnsupportedEncodingException e) {
				strValue = "";
			}
		}
		
		return strValue;
	}
	
	public static DataelementMap getProperties(Context ctx, String bundlePath,java.util.List<String> keys, String lang) throws MatrixException {
		DataelementMap map = new DataelementMap();
		// lang is used directly as the language, without getLanguage, the zh_CN mapping or country
		// parsing. Each key falls back to itself when its lookup throws.
		Locale locale = new Locale(lang);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			map.put(key, getProperty(locale, bundlePath, key));
		}
		return map;
	}

}
