/*
 * Creates the IdscfgAuthoring implementation named in configuration. The class name is read from
 * the "AuthoringFactory" key of the dscfg configuration, with the context's URI version as
 * parameter. That class is then loaded by reflection and built through its no-argument
 * constructor. Both resource handlers are static and shared by every call.
 */
package com.lanvebex.enovia.xapps.dscfg.interfaces;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dscfgFactory
{

    private static dscfgResourceHandler         _dscfgResourceBundle     = new dscfgResourceHandler();
    private static ENOInternalResourceHandler   _internalResourceBundle  = new ENOInternalResourceHandler();

    /**
     * Returns the authoring instance configured under "AuthoringFactory"
     * @param context
     * @return the authoring implementation
     * @throws Exception
     */
    public static  IdscfgAuthoring getAuthoringInstance(Context context) throws Exception
    {
        try
        {
            // The URI version is passed as a parameter, so the configured value can differ by
            // version.
            String factoryClass = _dscfgResourceBundle.getConfiguration("AuthoringFactory", ENOXMiscTools.getURIVersion(context));
            // Each call returns a new instance. A class that does not implement IdscfgAuthoring
            // fails the cast with ClassCastException, which the second catch handles.
            return (IdscfgAuthoring) Class.forName(factoryClass).newInstance();
        }
        catch (ENOXException e)
        {
            // An ENOXException from the configuration lookup is rethrown unchanged, keeping its
            // own code and message.
            throw e;
        }
        catch (Exception ex)
        {
            // Any other failure, such as an unknown class, no usable constructor or a failed cast,
            // becomes an ENOXException with code 500, a translated internal-error text and the
            // original cause.
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), ex);
        }
    }

 
}
