/*
 * Builds implementations of the dsprcs navigation and authoring interfaces by reflection. Each
 * getter reads a class name from the dsprcsResourceHandlerEx configuration, keyed by a factory
 * name and the URI version taken from the Context. It then loads that class and calls its
 * no-argument constructor. A new instance is made on every call, and nothing is cached. An
 * ENOXException from the lookup passes through, and any other failure becomes an ENOXException
 * with status 500 and a translated internal-error message.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceHandlerEx;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsprcsFactory {
	/**
	 * Shared configuration reader for every getter; its lookup result decides which implementation
	 * class is loaded.
	 */
	static dsprcsResourceHandlerEx _dsprcsResource 	= new dsprcsResourceHandlerEx();

	/**
	 * Supplies the translated text for the 500 error raised on failure.
	 */
	static ENOInternalResourceHandler _internalResourceBundle 	= new ENOInternalResourceHandler();
	static private String _navigationFactory = "NavigationFactory";
	/**
	 * Same key as the literal used by getAuthoringInstance_v1, so both authoring getters load the
	 * same class.
	 */
	static private String _authoringFactory = "AuthoringFactory_v1";
	static private String _wkiAuthoringFactory = "WkiAuthoringFactory_v1";
	static private String _changeoverOperNavigationFactory = "ChangeoverNavigationFactory_v1";
	static private String _changeoverOperAuthoringFactory = "ChangeoverAuthoringFactory_v1";
	
	public static IdsprcsNavigation getNavigationInstance(Context context) throws Exception {
		IdsprcsNavigation result = null;
		try {
			// The URI version from the Context is passed along with the key, so the chosen class
			// can depend on it.
			String factory = _dsprcsResource.getConfiguration(_navigationFactory, ENOXMiscTools.getURIVersion(context));
			// getDeclaredConstructor() needs a no-argument constructor. A missing class or
			// constructor, a constructor that throws, or a class that is not an IdsprcsNavigation
			// all land in the general catch.
			result = (IdsprcsNavigation) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			// Caught first so that its own status and message pass through instead of being turned
			// into a 500.
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		// Never null on return, because the instance is either assigned or an exception is thrown.
		return result;
	}
	
	public static IdsprcsAuthoring getAuthoringInstance(Context context) throws Exception {
		IdsprcsAuthoring result = null;
		try {
			String factory = _dsprcsResource.getConfiguration(_authoringFactory, ENOXMiscTools.getURIVersion(context));
			result = (IdsprcsAuthoring) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		return result;
	}
	
public static IdsprcsAuthoring_v1 getAuthoringInstance_v1(Context context) throws Exception {
	IdsprcsAuthoring_v1 result = null;
		try {
			String factory = _dsprcsResource.getConfiguration("AuthoringFactory_v1", ENOXMiscTools.getURIVersion(context));
			// A class that implements IdsprcsAuthoring but not IdsprcsAuthoring_v1 succeeds in
			// getAuthoringInstance yet fails this cast, which surfaces as a 500.
			result = (IdsprcsAuthoring_v1) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		return result;
	}
	
	public static IdsprcsWkiAuthoring getWkiAuthoringInstance(Context context) throws Exception {
		IdsprcsWkiAuthoring result = null;
		try {
			String factory = _dsprcsResource.getConfiguration(_wkiAuthoringFactory, ENOXMiscTools.getURIVersion(context));
			result = (IdsprcsWkiAuthoring) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		return result;
	}
	
	public static IdsprcsChangeoverNavigation getChangeOverNavigationInstance(Context context) throws Exception {
		IdsprcsChangeoverNavigation result = null;
		try {
			String factory = _dsprcsResource.getConfiguration(_changeoverOperNavigationFactory, ENOXMiscTools.getURIVersion(context));
			result = (IdsprcsChangeoverNavigation) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		return result;
	}
	
	public static IdsprcsChangeoverAuthoring getChangeOverAuthoringInstance(Context context) throws Exception {
		IdsprcsChangeoverAuthoring result = null;
		try {
			String factory = _dsprcsResource.getConfiguration(_changeoverOperAuthoringFactory, ENOXMiscTools.getURIVersion(context));
			result = (IdsprcsChangeoverAuthoring) Class.forName(factory).getDeclaredConstructor().newInstance();
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
		}
		return result;
	}
}
