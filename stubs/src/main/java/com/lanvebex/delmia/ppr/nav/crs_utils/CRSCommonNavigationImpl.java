/* Stand-in for the PLM platform's base of the navigation implementations of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

public class CRSCommonNavigationImpl implements ICommonNavigation {

    public CRSCommonNavigationImpl(CommonCRUDProvider.CRUDVersion version, CommonResourceHandler resourceHandler, Object options) {
    }
}
