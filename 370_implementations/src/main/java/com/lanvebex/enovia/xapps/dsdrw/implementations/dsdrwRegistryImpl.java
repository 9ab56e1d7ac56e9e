package com.lanvebex.enovia.xapps.dsdrw.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

/**
 * Registry entry for the dsdrw corpus; each getter maps the corpus name plus one fixed file name
 * to paths through ENOCorpusPaths.
 */
public class dsdrwRegistryImpl implements IENOCorpusRegistry{
	
	private final String _corpus = "dsdrw";
	private final String _dsdrwTypesIDCard = "DSDRW_TYPES_IDCARD.json";
	private final String _dsdrwMasks = "DSDRW_MASK_SERVICES.json";
	/**
	 * Simple class name of the OpenAPI implementation, looked up by name; renaming
	 * dsdrwOpenAPIImpl without updating this breaks the lookup.
	 */
	private final String _dsdrwOpenAPIclass = "dsdrwOpenAPIImpl";
	private final String _dsdrwFields = "DSDRW_FIELDS.json";

	/**
	 * Get the java procedure package list
	 */
	public Set<String> getProcedurePackages(int context) {
		return ENOCorpusPaths.getProcedurePaths(context, _corpus);
	}

	/**
	 * Get the list of file names containing Type ID card definition 
	 */
	public Set<String> getTypeIDCardFileNames(int context) {
		return ENOCorpusPaths.getTypeIDCardPaths(context, _corpus, _dsdrwTypesIDCard);
	}

	/**
	 * Get the list of file names containing Mask services definitions 
	 */
	public Set<String> getMaskFileNames(int context) {
		return ENOCorpusPaths.getMaskPaths(context, _corpus, _dsdrwMasks);
	}

	/**
	 * Get the OpenAPI implementation of this app
	 */
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        // Unlike the other getters, this takes no context and may throw ENOXException when the
        // class cannot be obtained.
        return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsdrwOpenAPIclass);
    }
    
	/**
	 * Get the list of computed property packages for this app
	 */
	public Set<String> getComputedPropertyPackages(int context) throws ENOXException {
    	return ENOCorpusPaths.getComputedPropertyPackages(context, _corpus);
	}

	/**
	 * Get the list of file names containing field definitions for this app
	 */
	public Set<String> getFieldFileNames(int context) {
		return ENOCorpusPaths.getFieldPaths(context, _corpus, _dsdrwFields);
	}

}
