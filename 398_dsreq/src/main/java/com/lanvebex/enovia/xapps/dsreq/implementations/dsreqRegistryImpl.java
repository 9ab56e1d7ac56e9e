/*
 * Registers the "dsreq" corpus with version-keyed lookups for procedure packages, type ID cards,
 * masks and fields, each done by handing the corpus name and a fixed file name to ENOCorpusPaths.
 * It also hands out the OpenAPI and resource-handler companions, and keeps no state beyond its
 * constants.
 */
package com.lanvebex.enovia.xapps.dsreq.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsreqRegistryImpl implements IENOCorpusRegistry {

	protected final String _dsreqTranslationFileName = "ENORequirementStringResource";

	final private String _corpus = "dsreq";
	final private String _dsreqTypesIDCard = "dsreq_TYPES_IDCARD.json";
	final private String _dsreqMasksServices = "dsreq_MASK_SERVICES.json";
	final private String _dsreqFields = "dsreq_FIELDS_SERVICES.json";
	/**
	 * Passed as a plain string, so renaming dsreqOpenAPIImpl is not caught by the compiler and
	 * must be mirrored here.
	 */
	final private String _dsreqOpenAPIclass = "dsreqOpenAPIImpl";

	@Override
	public Set<String> getProcedurePackages(int version) {

		// The procedure lookup is the only one here that takes no file name; its path set comes
		// from the version and corpus alone.
		return ENOCorpusPaths.getProcedurePaths(version, _corpus);
	}

	@Override
	public Set<String> getTypeIDCardFileNames(int version) {

		return ENOCorpusPaths.getTypeIDCardPaths(version, _corpus, _dsreqTypesIDCard);
	}

	@Override
	public Set<String> getMaskFileNames(int version) {

		return ENOCorpusPaths.getMaskPaths(version, _corpus, _dsreqMasksServices);
	}

	@Override
	public Set<String> getFieldFileNames(int version) {

		return ENOCorpusPaths.getFieldPaths(version, _corpus, _dsreqFields);
	}
	
	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsreqOpenAPIclass);
	}
	
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler is built on every call, so callers never share one instance.
		return new dsreqResourceHandler();
	}
}
