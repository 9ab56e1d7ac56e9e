/*
 * Registers the dsdo corpus with the registry framework by answering each lookup with a call to
 * ENOCorpusPaths. Each call passes the corpus name and, where files are needed, a one-element
 * array holding the single dsdo dictionary file for that kind. The requested version is forwarded
 * unchanged, so the helper decides which paths come back.
 */
package com.lanvebex.enovia.xapps.dsdo.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsdoRegistryImpl implements IENOCorpusRegistry {
    private final String _dsdoMaskDictionary = "DSDO_MASKS.json";
    private final String _dsdoFieldDictionary = "DSDO_FIELDS.json";
    private final String _dsdoTypeIDCard = "DSDO_TYPES_IDCARD.json";
    private final String _corpus = "dsdo";
    /**
     * Simple class name handed, together with the corpus name, to the helper that supplies the
     * OpenAPI implementation.
     */
    private final String _dsdoOpenAPIclass = "dsdoOpenAPIImpl";

    public dsdoRegistryImpl() {
    }


    @Override
    public Set<String> getProcedurePackages(int iVersion) {
        return ENOCorpusPaths.getProcedurePaths(iVersion, new String[]{_corpus});
    }

    @Override
    public Set<String> getComputedPropertyPackages(int iVersion) throws ENOXException {
        Set<String> packages = ENOCorpusPaths.getComputedPropertyPackages(iVersion, new String[]{_corpus});
        // Prints the resolved package set to standard output on every call, then returns it
        // unchanged.
        System.out.println("DSDO Classes:" + packages.toString());
        return packages;
    }


    @Override
    public Set<String> getMaskFileNames(int iVersion) {
        return ENOCorpusPaths.getMaskPaths(iVersion, _corpus, new String[]{_dsdoMaskDictionary});
    }

    @Override
    public Set<String> getFieldFileNames(int iVersion) {
        return ENOCorpusPaths.getFieldPaths(iVersion, _corpus, new String[]{_dsdoFieldDictionary});
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int iVersion) {
        return ENOCorpusPaths.getTypeIDCardPaths(iVersion, _corpus, new String[]{_dsdoTypeIDCard});
    }

    @Override
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsdoOpenAPIclass);
    }
}
