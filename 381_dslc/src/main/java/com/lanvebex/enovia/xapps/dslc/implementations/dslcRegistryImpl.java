/*
 * Answers the framework's registry lookups for the dslc corpus. Every answer comes from an
 * ENOCorpusPaths helper keyed on the corpus name "dslc", except the resource handler, which is
 * built directly. Package lookups pass only the corpus name. File lookups pass the corpus name
 * with a fixed file name.
 */
package com.lanvebex.enovia.xapps.dslc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dslcRegistryImpl implements IENOCorpusRegistry{
	private final String _corpus = "dslc";
	private final String _dslcTypeIDCard = "DSLC_TYPES_IDCARD.json";	
	private final String _dslcMask = "DSLC_MASK_SERVICES.json";
	private final String _dslcField = "DSLC_FIELDS_SERVICES.json";
	/**
	 * This is the simple name of dslcOpenAPIImpl, kept as text. The compiler does not check it, so
	 * renaming that class requires changing this value too.
	 */
	private final String _dslcOpenAPIclass = "dslcOpenAPIImpl";
	
	public Set<String> getProcedurePackages(int iDebugLevel) {
		// Here the corpus name itself is the array element, while the file-name methods below pass
		// the corpus separately and put the file name in the array.
		return ENOCorpusPaths.getProcedurePaths(iDebugLevel, new String[] {_corpus});
	}

	public Set<String> getComputedPropertyPackages(int iDebugLevel) throws  ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(iDebugLevel, new String[] {_corpus});
	}

	public Set<String> getTypeIDCardFileNames(int iDebugLevel) {
		return ENOCorpusPaths.getTypeIDCardPaths(iDebugLevel, _corpus ,new String[] {_dslcTypeIDCard});
	}

	public Set<String> getMaskFileNames(int iDebugLevel) {
		return ENOCorpusPaths.getMaskPaths(iDebugLevel, _corpus ,new String[] {_dslcMask});
	}

	public Set<String> getFieldFileNames(int iDebugLevel) {
		return ENOCorpusPaths.getFieldPaths(iDebugLevel, _corpus ,new String[] {_dslcField});
	}
	
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dslcOpenAPIclass);
	}
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler is created on each call, and it holds only constant fields.
		return new dslcResourceHandler();
	}
	
}
