/* Stand-in for the PLM platform's navigation interface of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

public interface ICommonNavigation {
}
