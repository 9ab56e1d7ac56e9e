/*
 * Registers the dsxcad corpus by answering each IENOCorpusRegistry query through ENOCorpusPaths,
 * passing the fixed corpus name "dsxcad" and a fixed resource file or class name. Methods that
 * take a version pass it straight through unchanged.
 */
package com.lanvebex.enovia.xapps.dsxcad.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsxcadRegistryImpl implements IENOCorpusRegistry {
	
	/**
	 * The same "dsxcad" corpus name appears in dsxcadResourceHandler, and both classes resolve
	 * paths through ENOCorpusPaths with it.
	 */
	private final String _corpus = "dsxcad";
	private final String _dsxcadTypesIDCard = "DSXCAD_TYPES_IDCARD.json";
	private final String _dsxcadMasks = "DSXCAD_MASK_SERVICES.json";
	private final String _dsxcadFields = "DSXCAD_FIELD_SERVICES.json";
	/**
	 * A bare class name, not a fully qualified one, is handed over together with the corpus name.
	 */
	private final String _dsxcadOpenAPIclass = "dsxcadOpenAPIImpl";
	private final String _dsxcadComputedPropertiesclass = "dsxcadComputedProperties";
	
	@Override
	public Set<String> getProcedurePackages(int version) {
		return ENOCorpusPaths.getProcedurePaths(version,_corpus);
	}

	@Override
	public Set<String> getTypeIDCardFileNames(int version) {
		return ENOCorpusPaths.getTypeIDCardPaths(version,_corpus,_dsxcadTypesIDCard);
	}

	@Override
	public Set<String> getMaskFileNames(int version) {
		return ENOCorpusPaths.getMaskPaths(version,_corpus,_dsxcadMasks);
	}

	@Override
	public Set<String> getFieldFileNames(int version) {
		return ENOCorpusPaths.getFieldPaths(version,_corpus,_dsxcadFields);
	}
	
	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus,_dsxcadOpenAPIclass);
	}
	
	/**
	 * Builds a fresh handler on every call instead of keeping a shared instance.
	 */
	public ENOCorpusResourceHandler getResourceHandler() {
		return new dsxcadResourceHandler();
	}

	@Override
	public Set<String> getComputedPropertyPackages(int version) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(version,_corpus);
	}
}
