/*
 * Registers the ds3sh corpus. Each method hands ENOCorpusPaths the connector number, the corpus
 * name and, for file lookups, a fixed JSON file name, and returns the paths or packages it
 * resolves. Fields are final constants, so the methods may be called in any order.
 */
package com.lanvebex.enovia.xapps.ds3sh.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class ds3shRegistryImpl implements IENOCorpusRegistry {
	private final String _corpus = "ds3sh";
	private final String _ds3shTypesIDCard = "DS3SH_TYPES_IDCARD.json";
	private final String _ds3shMasks = "DS3SH_MASK_SERVICES.json";
	/**
	 * A simple, unqualified name matching the OpenAPI implementation class in this package, so
	 * renaming that class means changing this string as well.
	 */
	private final String _ds3shOpenAPIclass = "ds3shOpenAPIImpl";
	private final String _ds3shFields = "DS3SH_FIELD_SERVICES.json";

	@Override
	public Set<String> getProcedurePackages(int connectorNum){
		return ENOCorpusPaths.getProcedurePaths(connectorNum, _corpus);
	}

	@Override
	public Set<String> getTypeIDCardFileNames(int connectorNum) {
		return ENOCorpusPaths.getTypeIDCardPaths (connectorNum, _corpus, _ds3shTypesIDCard);
	}

	@Override
	public Set<String> getMaskFileNames(int connectorNum) {
		return ENOCorpusPaths.getMaskPaths (connectorNum, _corpus, _ds3shMasks);
	}

	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		// ENOCorpusPaths turns the corpus and class name into an instance; any ENOXException it
		// raises passes through unchanged.
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _ds3shOpenAPIclass);
	}

	@Override
	public Set<String> getComputedPropertyPackages(int connectorNum) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(connectorNum,_corpus);
	}

	@Override
	public Set<String> getFieldFileNames(int connectorNum) {
		return ENOCorpusPaths.getFieldPaths (connectorNum, _corpus, _ds3shFields);
	}
}
