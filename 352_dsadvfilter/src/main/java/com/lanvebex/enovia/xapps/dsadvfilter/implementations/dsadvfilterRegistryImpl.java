/*
 * Registers the dsadvfilter corpus by answering registry queries with paths and handlers derived
 * from one fixed corpus name. Each path getter passes jvmMemory and the corpus name to
 * ENOCorpusPaths, and adds a JSON file name where one applies. The OpenAPI interface is resolved
 * from the corpus name and a class-name string, and resources come from
 * dsadvfilterResourceHandler.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsadvfilterRegistryImpl implements IENOCorpusRegistry {
	private final String _corpus = "dsadvfilter";
	private final String _TypesIDCard = "dsadvfilter_Types_IDCard.json";
	private final String _Masks = "dsadvfilter_Masks.json";
	private final String _Fields = "dsadvfilter_Fields.json";
	/**
	 * Holds the simple name of dsadvfilterOpenAPIImpl and is handed with the corpus name to
	 * ENOCorpusPaths.getOpenAPIInterface.
	 */
	private final String _OpenAPIclass = "dsadvfilterOpenAPIImpl";
 	
	@Override
	public Set<String> getProcedurePackages(int jvmMemory) {
		return ENOCorpusPaths.getProcedurePaths(jvmMemory, _corpus);
	}

	@Override
	public Set<String> getComputedPropertyPackages(int jvmMemory) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(jvmMemory, _corpus);
	}
	
	@Override
	public Set<String> getTypeIDCardFileNames(int jvmMemory) {
		return ENOCorpusPaths.getTypeIDCardPaths(jvmMemory, _corpus, _TypesIDCard);
	}
	
	@Override
	public Set<String> getMaskFileNames(int jvmMemory) {
		return ENOCorpusPaths.getMaskPaths(jvmMemory, _corpus, _Masks);
	}

	@Override
	public Set<String> getFieldFileNames(int jvmMemory) {
		return ENOCorpusPaths.getFieldPaths(jvmMemory, _corpus, _Fields);
	}

	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _OpenAPIclass);	}
	
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler is created on every call, and nothing is cached here.
		return new dsadvfilterResourceHandler();
	}
	
	@Override
	public Set<String> getAttributeBLCheckPackages(int jvmMemory) throws ENOXException {
		return ENOCorpusPaths.getAttributeBLCheckPackages(jvmMemory, _corpus);
	}
}
