package com.lanvebex.enovia.xapps.dsgeoloc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

/**
 * Class allowing to define all the resources to be loaded by the ENOXAPPS platform.
 * 
 * This class is called by the developer framework to get all the different file that have to be mounted on the system.
 * 
 * A corpus refer to a 3dspace based development application with structured data, associated business logic but also some user interface.
 *
 */
public class dsgeolocRegistryImpl implements IENOCorpusRegistry {
	/**
	 * Must match the corpus name in dsgeolocOpenAPIImpl and dsgeolocResourceHandler so every
	 * mounted file comes from one corpus folder.
	 */
	private final String _corpus="dsgeoloc";
	private final String _dsgeolocTypeIDCard = "DSGEOLOC_TYPES_IDCARD.json";
	private final String _dsgeolocMask = "DSGEOLOC_MASK_SERVICES.json";
	private final String _dsgeolocField = "DSGEOLOC_FIELDS_SERVICES.json";
	/**
	 * Class simple name, not a path; it must stay equal to the class name of dsgeolocOpenAPIImpl
	 * or lookup at mount time fails.
	 */
	private final String _dsgeolocOpenAPIclass = "dsgeolocOpenAPIImpl";

	/**
	* Get root list of procedures for the current corpora that will be activated during the mount
	* 
	* @Return an absolute file path in the mounted env that refer to the files that contains the list.
	* 
	*/
	@Override
	public Set<String> getProcedurePackages(int argDevFwkVersion) {
		// Procedures and computed properties take no file name, so every package found under the
		// corpus for this version is mounted.
		return ENOCorpusPaths.getProcedurePaths(argDevFwkVersion, _corpus);
	}

	/**
	 * Get root list of algorithms for the current corpora that will be activated during the mount
	 * 
	 * @Return set of absolute file path in the mounted env that refer to the files that contains
	 *         the list.
	 *
	 */
	@Override
	public Set<String> getComputedPropertyPackages(int argDevFwkVersion) throws ENOXException {
		return ENOCorpusPaths.getComputedPropertyPackages(argDevFwkVersion, _corpus);
	}


	/**
	 * Get root list of typeIDCards for the current corpora that will be activated during the mount
	 * 
	 * @Return set of absolute file path in the mounted env that refer to the files that contains the list.
	 * 
	 */
	@Override
	public Set<String> getTypeIDCardFileNames(int argDevFwkVersion) {
		// Type ID cards, masks and fields each name one file, resolved per framework version like
		// the OpenAPI files.
		return ENOCorpusPaths.getTypeIDCardPaths(argDevFwkVersion, _corpus, _dsgeolocTypeIDCard);
	}
	
	
	/**
	 * Get root list of mask services for the current corpora that will be activated during the mount
	 * 
	 * @Return a set of absolute file path in the mounted env that refere to the files that contains the list.
	 * 
	 */
	@Override
	public Set<String> getMaskFileNames(int argDevFwkVersion) {
		
		return ENOCorpusPaths.getMaskPaths(argDevFwkVersion, _corpus, _dsgeolocMask);
	}


	/**
	 * Get root list of querableField services for the current corpora that will be activated during the mount
	 * 
	 * @Return a set of absolute file path in the mounted env that refere to the files that contains the list.
	 */
	@Override
	public Set<String> getFieldFileNames(int argDevFwkVersion) {
		return ENOCorpusPaths.getFieldPaths(argDevFwkVersion, _corpus, _dsgeolocField);
	}


	/**
	 * Return the OpenAPIInterface (produced by IENOXOpenAPI) implementation class for the corpus
	 * 
	 * @Return the implementation of the IENOXOpenAPI interface.
	 * 
	 */
	@Override
	public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		// The interface is resolved by corpus and class name rather than instantiated directly,
		// unlike the resource handler below.
		return  ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsgeolocOpenAPIclass); 
	}


	/**
	 * Return the ResourceHandler (produced by ENOCorpusResourceHandler) implementation class for the corpus
	 * 
	 * @Return the implementation of the ENOCorpusResourceHandler abstract class.
	 * 
	 */
	@Override
	public ENOCorpusResourceHandler getResourceHandler() {
		// A new handler is built on every call; it holds only constant names, so instances are
		// interchangeable.
		return new dsgeolocResourceHandler();
	}

}
