/*
 * Supplies the OpenAPI header and type file locations for the "dsreq" corpus. Both methods pass
 * the requested version, the corpus name and a fixed file name to ENOCorpusPaths and return its
 * result unchanged, so the three private constants decide what gets looked up.
 */
package com.lanvebex.enovia.xapps.dsreq.implementations;

import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsreqOpenAPIImpl implements IENOXOpenAPI {
    final private String _corpus = "dsreq";
    final private String _dsreqOpenAPIHeader = "dsreq_OPENAPI_HEADER.json";
    final private String _dsreqOpenAPIType = "dsreq_OPENAPI_TYPE.json";

    /**
     * @see IENOXOpenAPI#getHeaderFileName(int)
     */
    @Override
    public String getHeaderFileName(int version) {
        return ENOCorpusPaths.getOpenAPIHeaderPaths(version, _corpus, _dsreqOpenAPIHeader);
    }

    /**
     * @see IENOXOpenAPI#getTypeFileNames(int)
     */
    @Override
    public Set<String> getTypeFileNames(int version) {
        return ENOCorpusPaths.getOpenAPITypePaths(version, _corpus, _dsreqOpenAPIType);
    }

}
