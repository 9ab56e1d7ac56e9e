/*
 * Registers the dsppr corpus with the framework by pairing the corpus name with its file names and
 * passing both, with the level, to ENOCorpusPaths. The OpenAPI interface is obtained by class name
 * from the same corpus, and each request for a resource handler returns a new
 * dspprResourceHandlerEx. No state is held beyond the constant names, so calls can come in any
 * order.
 */
package com.lanvebex.enovia.xapps.dsppr.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dspprRegistryImpl implements IENOCorpusRegistry {

    /**
     * Same corpus value used by dspprOpenAPIImpl and dspprResourceHandlerEx; the lookups depend on
     * these staying equal.
     */
    private final String _corpus = "dsppr";
    private final String _dspprTypesIDCard = "DSPPR_TYPES_IDCARD.json";
    private final String _dspprMasks = "DSPPR_MASK_SERVICES.json";
    private final String _dspprFields = "DSPPR_FIELDS_SERVICES.json";
    /**
     * Holds the simple name of dspprOpenAPIImpl in this package, so renaming that class means
     * updating this string as well.
     */
    private final String _dspprOpenAPIclass = "dspprOpenAPIImpl";

    @Override
    public Set<String> getProcedurePackages(int i) {
        return ENOCorpusPaths.getProcedurePaths(i, _corpus);
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int i) {
        return ENOCorpusPaths.getTypeIDCardPaths(i, _corpus, _dspprTypesIDCard);
    }

    @Override
    public Set<String> getMaskFileNames(int i) {
        return ENOCorpusPaths.getMaskPaths(i, _corpus, _dspprMasks);
    }

    @Override
	public Set<String> getFieldFileNames(int level) {
		return ENOCorpusPaths.getFieldPaths(level, _corpus, _dspprFields);
	}

    @Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		// Passes only the corpus and class name, with no level, unlike the file lookups above.
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dspprOpenAPIclass);
	}

    @Override
    public Set<String> getComputedPropertyPackages(int i) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(i, _corpus);
    }
    
    @Override
    public ENOCorpusResourceHandler getResourceHandler(){
        // A fresh handler is built on each call, with no instance shared between callers.
        return new dspprResourceHandlerEx();
    }
}
