package com.lanvebex.enovia.xapps.dslib.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

/**
 * Registers the dslib corpus: its procedure and computed property packages, its definition files,
 * its OpenAPI implementation and its resource handler.
 */
public class dslibRegistryImpl implements IENOCorpusRegistry {

	private final String _corpus = "dslib";
	/**
	 * Each file name is "dslib" plus a fixed suffix, e.g. "dslib_MASK_SERVICES.json".
	 */
	private final String _dslibTypesIDCard = _corpus + "_TYPES_IDCARD.json";
	private final String _dslibMasks = _corpus + "_MASK_SERVICES.json";
	private final String _dslibFields = _corpus + "_FIELD_SERVICES.json";
	/**
	 * The simple class name is passed with the corpus name to ENOCorpusPaths.getOpenAPIInterface,
	 * so renaming dslibOpenAPIImpl requires changing this string too.
	 */
	private final String _dslibOpenAPIclass = "dslibOpenAPIImpl";

	// return the package name(s) of the custom procedure definition classes to be used for this
	// corpus
	public Set<String> getProcedurePackages ( int iFlag) {
		return  (ENOCorpusPaths.getProcedurePaths (iFlag, _corpus));
	}
	// return the package name(s) of the custom computed property definition classes to be used 
	// for this corpus
	public Set<String> getComputedPropertyPackages(int iFlag) throws ENOXException{
		return (ENOCorpusPaths.getComputedPropertyPackages (iFlag, _corpus));
	}   
	// return the list of the type idcard file(s) for this corpus
	public Set<String> getTypeIDCardFileNames (int iFlag) {
    	return ( ENOCorpusPaths.getTypeIDCardPaths (iFlag, _corpus, _dslibTypesIDCard));
    }

    // return the list of the mask file(s) for this corpus
	public Set<String> getMaskFileNames (int iFlag) {
		return ( ENOCorpusPaths.getMaskPaths (iFlag, _corpus, _dslibMasks));
	}
    // return the list of the field file(s) for this corpus
	public Set<String> getFieldFileNames (int iFlag) {
		return ( ENOCorpusPaths.getFieldPaths (iFlag, _corpus, _dslibFields));
	}
	// return instance of specific openAPI interface implementation for this corpus
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface (_corpus, _dslibOpenAPIclass);
	}
	// return the instance of customized CorpusResourceHandler for this corpus
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler instance is created on every call.
		return new dslibResourceHandler();
	}
}
