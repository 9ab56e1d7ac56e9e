/* Stand-in for the PLM platform's resource handler of the structure-view services: translations and configuration of a corpus. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

public class CommonResourceHandler extends ENOCommonResourceHandler {
}
