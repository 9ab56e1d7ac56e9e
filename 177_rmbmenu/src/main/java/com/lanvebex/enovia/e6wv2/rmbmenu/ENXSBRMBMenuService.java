/*
 * Service entry point for the right-click menu. It unpacks the packed arguments into
 * ServiceParameters, builds an ENXSBRMBMenu from their service arguments, and returns a
 * Datacollection.
 */
package com.lanvebex.enovia.e6wv2.rmbmenu;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENXSBRMBMenuService implements ServiceConstants {
    public static Datacollection getRMBMenu(Context context, String[] args)
            throws FoundationException, MatrixException {
        // Unpack the Service Parameters
        ServiceParameters svcParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        ArgMap queryMap = svcParams.getServiceArgs();

        ENXSBRMBMenu enxsbRMBMenu = new ENXSBRMBMenu(context, queryMap);

        Datacollection result = new Datacollection();
        // getRMBMenu is called once on the new instance, so the collection holds exactly one
        // Dataobject: the root menu item.
        result.getDataobjects().add(enxsbRMBMenu.getRMBMenu());

        return result;
    }
}
