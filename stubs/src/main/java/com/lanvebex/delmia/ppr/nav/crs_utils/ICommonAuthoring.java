/* Stand-in for the PLM platform's authoring interface of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

public interface ICommonAuthoring {
}
