/*
 * Registers the dsmfg corpus. Each path getter passes the corpus name, and where needed one fixed
 * file name, to ENOCorpusPaths and returns the resulting set. The OpenAPI and resource getters
 * return the corpus's helper objects. Only constant strings are held, so the getters can be called
 * in any order.
 */
package com.lanvebex.enovia.xapps.dsmfg.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsmfgRegistryImpl implements IENOCorpusRegistry {
	
	private final String _corpus = "dsmfg";
	private final String _dsmfgTypesIDCard = "DSMFG_TYPES_IDCARD.json";
	private final String _dsmfgMasks = "DSMFG_MASK_SERVICES.json";	
	private final String _dsmfgFields = "DSMFG_FIELDS_SERVICES.json";
	/**
	 * Holds the simple name of the OpenAPI class in this package as plain text, so renaming that
	 * class is not caught by the compiler here.
	 */
	private final String _dsmfgOpenAPIclass = "dsmfgOpenAPIImpl";

	@Override
	public Set<String> getProcedurePackages(int body) {
		// Procedure and computed property lookups take only an array of corpus names, not file
		// names.
		return ENOCorpusPaths.getProcedurePaths(body, new String[] {_corpus});
	}
	
	@Override
	public Set<String> getTypeIDCardFileNames(int body) {
		return ENOCorpusPaths.getTypeIDCardPaths(body, _corpus, new String[] {_dsmfgTypesIDCard});
	}
	
	@Override
	public Set<String> getMaskFileNames(int body) {
		return ENOCorpusPaths.getMaskPaths(body, _corpus, new String[] {_dsmfgMasks});
	}	

	@Override	
	public Set<String> getFieldFileNames(int body) {
		return ENOCorpusPaths.getFieldPaths(body, _corpus, new String[] {_dsmfgFields});
	}

	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus,_dsmfgOpenAPIclass);
	}
	
	@Override
	public Set<String> getComputedPropertyPackages(int body) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(body, new String[] {_corpus});
	} 
	
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler is created on every call; nothing is cached here.
		return new dsmfgResourceHandlerEx();
	}
}
