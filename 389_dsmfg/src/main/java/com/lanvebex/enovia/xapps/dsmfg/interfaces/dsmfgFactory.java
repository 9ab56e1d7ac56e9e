/*
 * Resolves the navigation and authoring service implementations at run time: each getter reads a
 * class name from the dsmfg resource configuration, keyed by a factory name and the URI version
 * taken from the context, then builds that class through its no-argument constructor and casts it
 * to the requested interface. Nothing is cached, so every call returns a new object. Any other
 * failure becomes an ENOXException carrying HTTP 500 and a translated internal-error message.
 */
package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceHandlerEx;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class dsmfgFactory 
{
	static dsmfgResourceHandlerEx _dsmfgResource = new dsmfgResourceHandlerEx();
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();


	/**
	 * Configuration keys naming the implementation class; the v1 getters below pass the same
	 * literal strings.
	 */
	private static String _navigationFactory = "NavigationFactory_v1";
	private static String _authoringFactory = "AuthoringFactory_v1";

	public static IdsmfgNavigation getNavigationInstance(Context context) throws Exception 
	{ 
		try 
		{ 
			// A missing class, a missing no-argument constructor, or a ClassCastException from a
			// class lacking this interface all fall into the generic catch.
			return (IdsmfgNavigation) Class.forName(dsmfgResourceUtil.getResourceHandler().getConfiguration(_navigationFactory, ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
		} catch (ENOXException e) 
		{
			throw e;
		}catch (Exception e) 
		{
			// The original exception stays attached as the cause.
			throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
		}
	}
	
	public static IdsmfgAuthoring getAuthoringInstance(Context context) throws Exception 
	{ 
		try 
		{ 
			return (IdsmfgAuthoring) Class.forName(dsmfgResourceUtil.getResourceHandler().getConfiguration(_authoringFactory, ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
		} catch (ENOXException e) 
		{
			throw e;
		}catch (Exception e) 
		{
			throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
		}
	}

    public static IdsmfgAuthoring_v1 getAuthoringInstance_v1(Context context) throws Exception { 
        try { 
            // Same key as getAuthoringInstance, so both return the same configured class; this
            // cast fails if it implements only the base interface.
            return (IdsmfgAuthoring_v1) Class.forName(dsmfgResourceUtil.getResourceHandler().getConfiguration("AuthoringFactory_v1", ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
        } catch (ENOXException e) {
            throw e;
        }catch (Exception e) {
            throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
        }
    }
    
    public static IdsmfgNavigation_v1 getNavigationInstance_v1(Context context) throws Exception { 
        try { 
            // Same key as getNavigationInstance, so the configured class must implement the v1
            // interface too.
            return (IdsmfgNavigation_v1) Class.forName(dsmfgResourceUtil.getResourceHandler().getConfiguration("NavigationFactory_v1", ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
        } catch (ENOXException e) {
            throw e;
        }catch (Exception e) {
            throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
        }
    }
}
