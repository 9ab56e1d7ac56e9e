/*
 * Hands out dsreq service implementations chosen at run time. Each static method reads a fully
 * qualified class name from the dsreq configuration under its own key, passing the request's URI
 * version as the parameter. It then loads that class, builds a fresh instance through its
 * no-argument constructor and casts it to the expected interface. Any failure on that path becomes
 * an ENOXException with status 500 and a translated internal-error message. Nothing is cached, so
 * each call repeats the lookup and returns a new object.
 */
package com.lanvebex.enovia.xapps.dsreq.interfaces;

import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsreqFactory {


	

    /**
     * One handler shared by every method, created when the class loads; it serves both the
     * configuration lookups and the error messages.
     */
    static dsreqResourceHandler _dsreqResourceHandler = new dsreqResourceHandler();

public static IdsreqAuthoring getAuthoringServices(Context poContext) throws ENOXException {
		try {
			// If the configured class is missing, cannot be instantiated through a no-argument
			// constructor, or does not implement IdsreqAuthoring, the resulting exception,
			// including a ClassCastException, falls into the catch below.
			return (IdsreqAuthoring) Class.forName(_dsreqResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
            // The translation lookup runs inside the catch; if it throws its own ENOXException,
            // that one propagates and the original cause is not attached.
            throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
}
/**
 * Same lookup pattern under the AuthoringRequirementFactory key; the three root-type getters
 * differ only in the configuration key they read.
 */
public static IdsreqAuthoringRootTypes getAuthoringRequirementServices(Context poContext) throws ENOXException {
    	
		try {
			return (IdsreqAuthoringRootTypes) Class.forName(_dsreqResourceHandler.getConfiguration("AuthoringRequirementFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
            throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
}


public static IdsreqAuthoringRootTypes getAuthoringRequirementSpecificationServices (Context poContext) throws ENOXException {
	
	try {
		return (IdsreqAuthoringRootTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("AuthoringRequirementSpecificationFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
	} catch (Exception e) { // NOSONAR
        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
	}
}


public static IdsreqAuthoringRootTypes getAuthoringChapterServices (Context poContext) throws ENOXException {
	

	try {
		return (IdsreqAuthoringRootTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("AuthoringChapterFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
	} catch (Exception e) { // NOSONAR
        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
	}
}
	
	
	/**
	 * The four usage getters return IdsreqAuthoringContentTypes, each reading its own key such as
	 * RequirementUsagesFromReqSpecFactory, so pointing two keys at one class makes them share an
	 * implementation.
	 */
	public static IdsreqAuthoringContentTypes getRequirementUsagesFromReqSpecServices (Context poContext) throws ENOXException {
		
		
		try {
			return (IdsreqAuthoringContentTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("RequirementUsagesFromReqSpecFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
	        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
}
	

	
	public static IdsreqAuthoringContentTypes getChapterUsagesFromReqSpecServices (Context poContext) throws ENOXException {
		
		
		try {
			return (IdsreqAuthoringContentTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("ChapterUsagesFromReqSpecFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
	        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
	}

	
	public static IdsreqAuthoringContentTypes getRequirementUsagesFromChapterServices (Context poContext) throws ENOXException {
		
		
		try {
			return (IdsreqAuthoringContentTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("RequirementUsagesFromChapterFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
	        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
}
	
	
	public static IdsreqAuthoringContentTypes getChapterUsagesFromChapterServices (Context poContext) throws ENOXException {
		

		try {
			return (IdsreqAuthoringContentTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("ChapterUsagesFromChapterFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
	        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
	}
	
	
	
	/**
	 * Sub-requirement usages follow the same content-type contract as the chapter and requirement
	 * usage getters.
	 */
	public static IdsreqAuthoringContentTypes getSubRequirementUsagesFromRequirementServices (Context poContext) throws ENOXException {
		
		
		try {
			return (IdsreqAuthoringContentTypes ) Class.forName(_dsreqResourceHandler.getConfiguration("SubRequirementUsagesFromRequirementFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
		} catch (Exception e) { // NOSONAR
	        throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
		}
}	
	
    /**
     * Unlike the others, this getter has no get prefix in its name, but it follows the same lookup
     * and error handling.
     */
    public  static IdsreqNavigation navigationServices(Context poContext) throws ENOXException {


        try {
        	return (IdsreqNavigation) Class.forName(_dsreqResourceHandler.getConfiguration("NavigationFactory",ENOXMiscTools.getURIVersion(poContext))).newInstance();
        } catch (Exception e) { // NOSONAR
            throw new ENOXException(500, _dsreqResourceHandler.getTranslation(poContext,"CRS.common.InternalError"), e);
        }
    }
	


}
