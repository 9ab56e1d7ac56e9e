/*
 * Registers the dsprcs corpus by telling the registry where its resources live. Each file-list
 * method passes the requested level, the corpus name and the file names for three groups (base,
 * WKI and changeover) to the matching ENOCorpusPaths lookup. The remaining getters return the
 * OpenAPI interface and the resource handler that serve this corpus.
 */
package com.lanvebex.enovia.xapps.dsprcs.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsprcsRegistryImpl implements IENOCorpusRegistry
{
    private final String _corpus = "dsprcs";

    // ID card files related to dsprcs
    private final String _dsprcsTypesIDCard = "DSPRCS_TYPES_IDCARD.json";
    private final String _dsprcsWkiTypesIDCard = "DSPRCS_WKI_TYPES_IDCARD.json";
    private final String _dsprcsChangeoverTypesIDCard = "DSPRCS_CHANGEOVER_TYPES_IDCARD.json";

    // Mask files related to dsprcs
    private final String _dsprcsMasks = "DSPRCS_MASK_SERVICES.json";
    private final String _dsprcsWkiMasks = "DSPRCS_WKI_MASK_SERVICES.json";
    private final String _dsprcsChangeoverMasks = "DSPRCS_CHANGEOVER_MASK_SERVICES.json";

    // Field files related to dsprcs
    private final String _dsprcsFields = "DSPRCS_FIELDS_SERVICES.json";
    private final String _dsprcsWkiFields = "DSPRCS_WKI_FIELDS_SERVICES.json";
    private final String _dsprcsChangeoverFields = "DSPRCS_CHANGEOVER_FIELDS_SERVICES.json";

    // Class extending the OpenAPI definition related to dsprcs
    private final String _dsprcsOpenAPIclass = "dsprcsOpenAPIImpl";


    @Override
    public Set<String> getProcedurePackages(int level) {
        // Procedure and computed-property packages need only the level and the corpus name; no
        // file names are involved.
        return ENOCorpusPaths.getProcedurePaths(level, _corpus);
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int level) {
        // The three ID card files share one call, in the order base, WKI, changeover, the same
        // grouping used for masks and fields below.
        return ENOCorpusPaths.getTypeIDCardPaths(level, _corpus, _dsprcsTypesIDCard, _dsprcsWkiTypesIDCard, _dsprcsChangeoverTypesIDCard);
    }

    @Override
    public Set<String> getMaskFileNames(int level) {
        return ENOCorpusPaths.getMaskPaths(level, _corpus, _dsprcsMasks, _dsprcsWkiMasks, _dsprcsChangeoverMasks);
    }

    @Override
    public Set<String> getFieldFileNames(int level) {
        return ENOCorpusPaths.getFieldPaths(level, _corpus, _dsprcsFields, _dsprcsWkiFields, _dsprcsChangeoverFields);
    }
    @Override
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        // The OpenAPI implementation is looked up by its simple class name held as a string, so
        // that string must change together with any rename of dsprcsOpenAPIImpl.
        return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsprcsOpenAPIclass);
    }

    @Override
    public Set<String> getComputedPropertyPackages(int level) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(level, _corpus);
    }

    @Override
    public ENOCorpusResourceHandler getResourceHandler() {
        // A new handler is created on every call, so callers do not share one instance through
        // this registry.
        return new dsprcsResourceHandlerEx();
    }
}
