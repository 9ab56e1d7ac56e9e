/*
 * Creates dseno service implementations chosen at run time. Each getter reads a class name from
 * the dseno configuration under its own key, passing the URI version taken from the context as a
 * parameter. It then loads that class by reflection and calls its no-argument constructor, so each
 * call returns a new instance. An ENOXException from the configuration lookup passes through
 * unchanged. Any other failure, such as a missing class, a missing constructor or a class that
 * does not implement the expected interface, becomes an ENOXException with code 500 and a
 * translated internal-error message.
 */
package com.lanvebex.enovia.xapps.dseno.interfaces;

import com.lanvebex.enovia.xapps.dseno.implementations.dsenoResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsenoFactory {
    /**
     * Shared by all three getters, both for the class-name lookup and for the error message.
     */
    static dsenoResourceHandler _dsenoResourceHandler = new dsenoResourceHandler();

    public static IdsenoAuthoring getAuthoringServices(Context context) throws ENOXException {
        try {
            return  (IdsenoAuthoring) Class
                    .forName(_dsenoResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context)))
                    .getDeclaredConstructor()
                    .newInstance();
        }
        catch (ENOXException e) {
            throw e;
        }
        catch (Exception e){
            throw new ENOXException(500, _dsenoResourceHandler.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }

    public static IdsenoStream getStreamServices(Context context) throws ENOXException {
        try {
            return  (IdsenoStream) Class
                    .forName(_dsenoResourceHandler.getConfiguration("StreamFactory",ENOXMiscTools.getURIVersion(context)))
                    .getDeclaredConstructor()
                    .newInstance();
        }
        catch (ENOXException e) {
            throw e;
        }
        catch (Exception e){
            throw new ENOXException(500, _dsenoResourceHandler.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }

    public static IdsenoLifecycle getLifecycleServices(Context context) throws ENOXException {
        try {
            return  (IdsenoLifecycle) Class
                    .forName(_dsenoResourceHandler.getConfiguration("LifecycleFactory",ENOXMiscTools.getURIVersion(context)))
                    .getDeclaredConstructor()
                    .newInstance();
        }
        catch (ENOXException e) {
            throw e;
        }
        catch (Exception e){
            throw new ENOXException(500, _dsenoResourceHandler.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }
}
