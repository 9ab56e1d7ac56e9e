/*
 * Supplies the platform registry with where the dspfl corpus resources live by handing the corpus
 * name, and for some resources a fixed JSON file name, to ENOCorpusPaths. Each getter is a single
 * delegating call, and the class keeps no state beyond its constants.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

/**
 * This class is used to register the resources of the "dspfl" corpus
 * (procedures, type ID cards, masks, fields, OpenAPI implementation and resource handler)
 *
 */
public class dspflRegistryImpl implements IENOCorpusRegistry {

	/**
	 * Corpus key passed to every ENOCorpusPaths call below, so changing it moves where all of
	 * these resources are looked up.
	 */
	private final static String _corpus = "dspfl";

	/**
	 * Dictionary file names handed to the field and mask lookups, while procedures and computed
	 * properties need only the corpus key.
	 */
	private final static String _dspflFieldDictionary = "DSPFL_FIELDS_SERVICES.json";
	private final static String _dspflMaskDictionary = "DSPFL_MASK_SERVICES.json";

	private final static String _dspflTypeIDCard = "DSPFL_TYPES_IDCARD.json";

	private final static String _dspflOpenAPIImplementation = "dspflOpenAPIImpl";


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getProcedurePackages(int pResourceLocation) {
		return ENOCorpusPaths.getProcedurePaths(pResourceLocation, _corpus);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getTypeIDCardFileNames(int pResourceLocation) {


		return ENOCorpusPaths.getTypeIDCardPaths(pResourceLocation, _corpus, _dspflTypeIDCard);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getComputedPropertyPackages(int pResourceLocation) throws ENOXException {

		return ENOCorpusPaths.getComputedPropertyPackages(pResourceLocation, _corpus);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getMaskFileNames(int pResourceLocation) {

		return ENOCorpusPaths.getMaskPaths(pResourceLocation, _corpus, _dspflMaskDictionary);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getFieldFileNames(int pResourceLocation) {

		return ENOCorpusPaths.getFieldPaths(pResourceLocation, _corpus, _dspflFieldDictionary);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {

		// Names the OpenAPI implementation by its simple class name and leaves turning it into an
		// instance to ENOCorpusPaths, which may throw ENOXException.
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dspflOpenAPIImplementation);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {

		// Builds a new handler on each call; it holds only constants, so any two instances behave
		// the same.
		return new dspflResourceHandler();

	}

}
