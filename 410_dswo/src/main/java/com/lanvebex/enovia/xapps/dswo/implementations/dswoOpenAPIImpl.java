/*
 * Tells the OpenAPI layer where the dswo header and type description files are, by passing the
 * group id, the dswo corpus name and a fixed file name to ENOCorpusPaths.
 */
package com.lanvebex.enovia.xapps.dswo.implementations;

import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dswoOpenAPIImpl  implements IENOXOpenAPI {

    // Constants
    private final String _corpus                    = "dswo";
    /**
     * Fixed file names; only the group id varies between calls.
     */
    private final String _dswoOpenAPIHeader         = "DSWO_OPENAPI_HEADER.json";
    private final String _dswoOpenAPIType           = "DSWO_OPENAPI_TYPE.json";

    @Override
    public String getHeaderFileName(int groupID) {
        return  ENOCorpusPaths.getOpenAPIHeaderPaths(groupID, _corpus, _dswoOpenAPIHeader);
    }

    @Override
    public Set<String> getTypeFileNames(int groupID) {
        return  ENOCorpusPaths.getOpenAPITypePaths(groupID, _corpus , _dswoOpenAPIType);
    }
}
