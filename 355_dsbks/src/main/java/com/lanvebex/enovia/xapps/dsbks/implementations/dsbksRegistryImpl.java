/*
 * Registers the "dsbks" corpus with the framework. Each file getter passes the corpus name and a
 * fixed file name to ENOCorpusPaths and returns the path set it builds. The OpenAPI implementation
 * is located by its simple class name, and each request for the resource handler creates a new
 * dsbksResourceHandler.
 */
package com.lanvebex.enovia.xapps.dsbks.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsbksRegistryImpl implements IENOCorpusRegistry {

	private final String _corpus = "dsbks";
	private final String _dsbksTypesIDCard = "dsbks_TYPES_IDCARD.json";
	private final String _dsbksMasks = "dsbks_MASK_SERVICES.json";
	private final String _dsbksFields = "dsbks_FIELD_SERVICES.json";
	/**
	 * This is a simple class name with no package. It must stay equal to dsbksOpenAPIImpl's class
	 * name, because ENOCorpusPaths.getOpenAPIInterface receives only this string and the corpus.
	 */
	private final String _dsbksOpenAPIclass ="dsbksOpenAPIImpl";

	/**
	 * Returns the list of Corpus Computed Property Packages
	 */
	@Override
	public Set<String> getComputedPropertyPackages(int ctx) throws ENOXException
	{
		return ENOCorpusPaths.getComputedPropertyPackages(ctx,_corpus);
	}

	/**
	 * Returns the list of Corpus procedure Packages
	 */
	@Override
	public Set<String> getProcedurePackages(int ctx)
	{
		return ENOCorpusPaths.getProcedurePaths(ctx,_corpus);
	}

	@Override
	public Set<String> getTypeIDCardFileNames(int ctx) {

		return ENOCorpusPaths.getTypeIDCardPaths(ctx, _corpus, _dsbksTypesIDCard);
	}

	@Override
	public Set<String> getMaskFileNames(int ctx) {

		return ENOCorpusPaths.getMaskPaths(ctx, _corpus, _dsbksMasks);
	}

	@Override
	public Set<String> getFieldFileNames(int ctx) {

		return ENOCorpusPaths.getFieldPaths(ctx, _corpus, _dsbksFields);
	}

	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {

		// Exceptions from resolving or instantiating the named class reach the caller as
		// ENOXException.
		return ENOCorpusPaths.getOpenAPIInterface(_corpus,_dsbksOpenAPIclass);
	}

	/**
	 * Returns instance of Resource Handler (for translation purposes)
	 */
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {

		// A new handler is created on every call, and none is cached here.
		return new dsbksResourceHandler();
	}
}
