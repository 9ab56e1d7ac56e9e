/*
 * Registers the dsspec corpus with the platform: each getter passes the corpus name, and the
 * version or fixed resource file names where it uses them, to ENOCorpusPaths, which turns them
 * into paths or loaded objects. Only the file names and the corpus string belong to this class;
 * the path building itself is left to ENOCorpusPaths.
 */
package com.lanvebex.enovia.xapps.dsspec.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsspecRegistryImpl implements IENOCorpusRegistry {
	
	protected String _corpus = "dsspec";
	
	protected String _dsspecMaskDictionary = "DSSPEC_MASK_SERVICES.json";
	
	protected String _dsspecTypeIDCard = "DSSPEC_TYPES_IDCARD.json";
	/**
	 * Holds the simple name of dsspecOpenAPIImpl as text; getOpenAPIInterface passes only this
	 * string and the corpus name to ENOCorpusPaths.
	 */
	protected String _dsspecOpenAPIImplementation = "dsspecOpenAPIImpl";
	private final String _dsspecPublicFields = "DSSPEC_FIELDS_PUBLIC_SERVICES.json";
	private final String _dsspecPublicMaskDictionary = "DSSPEC_MASK_PUBLIC_SERVICES.json";
	protected String _dsspecTypeCQIDCard = "DSSPEC_TYPES_CQ_IDCARD.json";
	private final String _dsspecPublicCQFields = "DSSPEC_FIELDS_CQ_SERVICES.json";
	private final String _dsspecPublicCQMaskDictionary = "DSSPEC_MASK_CQ_SERVICES.json";

	@Override
	public Set<String> getProcedurePackages(int version) {
		return ENOCorpusPaths.getProcedurePaths(version, new String[] {_corpus});
	}

	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsspecOpenAPIImplementation);
	}

	

	@Override
	public Set<String> getMaskFileNames(int version) {
		// Three mask files go together in one array: the internal dictionary, the public one and
		// the CQ one.
		return ENOCorpusPaths.getMaskPaths(version, _corpus, new String[] {_dsspecMaskDictionary, _dsspecPublicMaskDictionary, _dsspecPublicCQMaskDictionary});
	}

	@Override
	public Set<String> getTypeIDCardFileNames(int version) {
		return ENOCorpusPaths.getTypeIDCardPaths(version, _corpus, new String[] {_dsspecTypeIDCard, _dsspecTypeCQIDCard});
	}

	@Override
	public Set<String> getComputedPropertyPackages(int version) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(version, new String[] {_corpus});
	}

	@Override
	public Set<String> getFieldFileNames(int version) {
		return ENOCorpusPaths.getFieldPaths(version, _corpus, new String[] {_dsspecPublicFields, _dsspecPublicCQFields});
	}

	/**
	 * Narrows the return type to dsspecResourceHandler and builds a fresh handler on every call,
	 * so callers share no handler state through this registry.
	 */
	@Override
	public dsspecResourceHandler getResourceHandler() {
		return new dsspecResourceHandler();
	}

}
