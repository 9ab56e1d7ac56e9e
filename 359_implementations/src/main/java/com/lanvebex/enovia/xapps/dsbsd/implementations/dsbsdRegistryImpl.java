/*
 * Registers the dsbsd corpus: each method hands the corpus name, and where needed its single file
 * name, to ENOCorpusPaths and returns the result. The scenario argument is forwarded unchanged,
 * and the last two methods link this registry to the OpenAPI and resource-handler classes of the
 * same package.
 */
package com.lanvebex.enovia.xapps.dsbsd.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsbsdRegistryImpl implements IENOCorpusRegistry {

	private final String _corpus = "dsbsd";
	private final String _dsbsdTypesIDCard = "dsbsd_TYPES_IDCARD.json";
	private final String _dsbsdMasks = "dsbsd_MASK_SERVICES.json";
	private final String _dsbsdFields = "dsbsd_FIELD_SERVICES.json";
	/**
	 * Equal to the simple name of the OpenAPI class in this package; getOpenAPIInterface passes it
	 * with the corpus name to ENOCorpusPaths.
	 */
	private final String _dsbsdOpenAPIclass = "dsbsdOpenAPIImpl";

	public Set<String> getComputedPropertyPackages(int scenario) throws ENOXException {

		// Package lookups take only the corpus list, with no file name.
		return ENOCorpusPaths.getComputedPropertyPackages(scenario, new String[] { _corpus });

	}

	public Set<String> getProcedurePackages(int scenario) {

		return ENOCorpusPaths.getProcedurePaths(scenario, new String[] { _corpus });

	}

	public Set<String> getTypeIDCardFileNames(int scenario) {

		return ENOCorpusPaths.getTypeIDCardPaths(scenario, _corpus, new String[] { _dsbsdTypesIDCard });
	}

	public Set<String> getMaskFileNames(int scenario) {

		return ENOCorpusPaths.getMaskPaths(scenario, _corpus, new String[] { _dsbsdMasks });
	}

	public Set<String> getFieldFileNames(int scenario) {

		return ENOCorpusPaths.getFieldPaths(scenario, _corpus, new String[] { _dsbsdFields });
	}

	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {

		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsbsdOpenAPIclass);

	}

	public ENOCorpusResourceHandler getResourceHandler() {

		// A new handler is created on each call; it holds only constant fields.
		return new dsbsdResourceHandler();
	}
}
