/*
 * Registers the dscfg corpus with the framework through IENOCorpusRegistry. Each getter passes the
 * fixed corpus name, plus one of the file or class names held in the fields where needed, to a
 * static ENOCorpusPaths helper and returns that result unchanged. The version argument is
 * forwarded as given, so all version-dependent path resolution happens in ENOCorpusPaths.
 * getResourceHandler builds a new dscfgResourceHandler on each call.
 */
package com.lanvebex.enovia.xapps.dscfg.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dscfgRegistryImpl implements IENOCorpusRegistry {

    /**
     * Same value as the corpus name in dscfgResourceHandler. Both pass it to ENOCorpusPaths to
     * locate this corpus's files.
     */
    private final String _corpus = "dscfg";
    private final String _dscfgTypesIDCard   = "DSCFG_TYPES_IDCARD.json";
    private final String _dscfgFields        = "DSCFG_FIELDS_SERVICES.json";
    private final String _dscfgMasks         = "DSCFG_MASK_SERVICES.json";
    /**
     * This is a simple class name, not a fully qualified one. ENOCorpusPaths receives it together
     * with the corpus name.
     */
    private final String _dscfgOpenAPIclass  =  "dscfgOpenAPIImpl";
    
    public Set<String> getProcedurePackages(int version) {
        return ENOCorpusPaths.getProcedurePaths(version, _corpus);
    }    
    
    /**
     * Only this method and getOpenAPIInterface declare ENOXException. The other path getters can
     * throw only unchecked exceptions.
     */
    public Set<String> getComputedPropertyPackages(int version) throws ENOXException {
    	return ENOCorpusPaths.getComputedPropertyPackages(version , _corpus);
    }

    public Set<String> getTypeIDCardFileNames(int version) {
        return ENOCorpusPaths.getTypeIDCardPaths(version, _corpus, _dscfgTypesIDCard);
    }    

    public Set<String> getFieldFileNames(int version) {
        return ENOCorpusPaths.getFieldPaths(version, _corpus, _dscfgFields);
    }    

    public Set<String> getMaskFileNames(int version) {
        return ENOCorpusPaths.getMaskPaths(version, _corpus , _dscfgMasks);
    }
    
    /**
     * Returns the OpenAPI interface for the corpus
     * @return The instantiated implementation
     * @throws ENOXException
     */
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
	    return ENOCorpusPaths.getOpenAPIInterface(_corpus,_dscfgOpenAPIclass);
    }    
    
	public ENOCorpusResourceHandler getResourceHandler() {
		return new dscfgResourceHandler();
	}
}
