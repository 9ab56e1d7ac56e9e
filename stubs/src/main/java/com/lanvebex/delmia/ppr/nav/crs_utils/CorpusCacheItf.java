/* Stand-in for the PLM platform's structure-view services: the cache of a corpus's front-end and database types. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import java.util.List;

import matrix.db.Context;

public interface CorpusCacheItf {

    String getFETypeFromRootDBType(Context context, String dbType);

    String getFETypeFromContentDBType(Context context, String dbType);

    String getFETypeFromExtensionDBType(Context context, String dbType);

    List<String> getAllSuportedRootDBTypes();

    List<String> getAllSuportedRootFETypes();

    List<String> getDBTypesFromRootFETypes(String feType);

    List<String> getAllSuportedContentDBTypes();

    List<String> getAllSuportedContentFETypes();

    List<String> getDBTypesFromContentFETypes(String feType);

    List<String> getAllSuportedExtensionDBTypes();

    List<String> getAllSuportedExtensionFETypes();

    List<String> getDBTypesFromExtensionFETypes(String feType);
}
