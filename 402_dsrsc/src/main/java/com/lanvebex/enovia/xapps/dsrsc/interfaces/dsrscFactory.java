/*
 * Creates navigation and authoring implementations by reading a class name from the dsrsc
 * configuration, with the request context's URI version as a parameter, and instantiating that
 * class reflectively through its no-argument constructor. An ENOXException raised during
 * configuration lookup passes through unchanged. Any other failure, such as a missing class or a
 * failed cast, becomes a 500 ENOXException with a translated internal-error message.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsrscFactory {
    private static final XLogger _log = XLoggerFactory.getXLogger(dsrscFactory.class);
    /**
     * One handler is shared by every factory call, for configuration lookups and error
     * translation.
     */
    static dsrscResourceHandler _dsrscResourceHandler = new dsrscResourceHandler();

    public dsrscFactory() {
    }

    public static IdsrscNavigation getNavigationInstance(Context iContext) throws ENOXException {
        _log.info("dsrscFactory::getNavigationInstance");
        _log.entry(iContext);
        try {
            // The cast throws ClassCastException if the configured class does not implement
            // IdsrscNavigation, and the generic catch turns that into a 500.
            return (IdsrscNavigation) Class.forName(_dsrscResourceHandler.getConfiguration("NavigationFactory", ENOXMiscTools.getURIVersion(iContext))).newInstance();
        }catch (ENOXException e) {
            throw e;
        }catch (Exception e) {
            throw new ENOXException(500, _dsrscResourceHandler.getTranslation(iContext, "CRS.common.InternalError"), e);
        }
    }


    public static IdsrscAuthoring getAuthoringInstance(Context iContext) throws ENOXException {
        _log.info("dsrscFactory::getAuthoringInstance");
        _log.entry(iContext);
        try {
            _log.debug("Debug : DELMIA_CRUD_VERSION_4_DEACTIVATED = {}", new Object[]{System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED")});
            // Only the value "1" selects the legacy AuthoringFactory entry; an unset variable or
            // any other value selects AuthoringFactory_V2. The null check comes first so equals is
            // never called on null.
            if(System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED") != null && System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED").equals("1")) {
                return (IdsrscAuthoring) Class.forName(_dsrscResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(iContext))).newInstance();
            } else {
                return (IdsrscAuthoring) Class.forName(_dsrscResourceHandler.getConfiguration("AuthoringFactory_V2",ENOXMiscTools.getURIVersion(iContext))).newInstance();
            }
        }catch (ENOXException e) {
            throw e;
        }catch (Exception e) {
            _log.debug("Debug : Exception ERROR = {}", new Object[]{e.getMessage()});
            throw new ENOXException(500, _dsrscResourceHandler.getTranslation(iContext, "CRS.common.InternalError"), e);
        }
    }

    public static IdsrscAuthoring_V2 getAuthoringInstance_V2(Context iContext) throws ENOXException {
        _log.info("dsrscFactory::getScopeInstance");
        _log.entry(iContext);
        try {
            _log.debug("Debug : DELMIA_CRUD_VERSION_4_DEACTIVATED = {}", new Object[]{System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED")});
            // The environment variable is only logged here: this method always reads
            // AuthoringFactory_V2 and requires the class to implement IdsrscAuthoring_V2.
            return (IdsrscAuthoring_V2) Class.forName(_dsrscResourceHandler.getConfiguration("AuthoringFactory_V2", ENOXMiscTools.getURIVersion(iContext))).newInstance();
        }catch (ENOXException e) {
            throw e;
        }catch (Exception e) {
            _log.debug("Debug : Exception ERROR = {}", new Object[]{e.getMessage()});
            throw new ENOXException(500, _dsrscResourceHandler.getTranslation(iContext, "CRS.common.InternalError"), e);
        }
    }

}
