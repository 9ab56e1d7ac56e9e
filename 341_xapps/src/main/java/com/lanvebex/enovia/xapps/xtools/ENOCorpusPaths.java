package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generate the path for the corpus files and Java classes/interfaces.
 */
public class ENOCorpusPaths {

	/**
	 * Java package paths below are joined with dots, and corpus file paths with this platform
	 * separator.
	 */
	private final static String _separator = File.separator;

	/**
	 * Default root, giving "com.lanvebex.enovia.xapps".
	 */
	private final static List<String> _defaultRootPackages =  new ArrayList<>(Arrays.asList("com", "lanvebex", "enovia", "xapps" ));
	private final static String _dot = ".";
	private final static String _V ="V";

	// Java related constant
	private final static String _procedures = "procedures";
	private final static String _computedProperties = "computed_properties";
	private final static String _attributeBLCheck = "attribute_bl_check";
	private final static String _implementations = "implementations";

	// Corpus file constant
	private final static String _typeIDCard = "typeIDCard";
	private final static String _masks = "masks";
	private final static String _fields = "fields";
	private final static String _openAPI = "openAPI";
	private final static String _NLS = "NLS";

	/*************************************************************************/
	/********************************* JAVA PATHS ****************************/
	/*************************************************************************/

	/**
	 * Get the path for the Procedure Classes of xTools for different corpus using the default root package
	 * [rootPackage].[corpus].V[version].procedures 
	 * @param version : version to target
	 * @param corpus : corpus to use
	 * @return the path
	 */
	public static Set<String> getProcedurePaths(int version,String... corpus) {
		return getProcedurePaths(version, _defaultRootPackages, corpus);
	}
	
	/**
	 * Get the path for the Procedure Classes of xTools for different corpus using a custom root package
	 * [rootPackage].[corpus].V[version].procedures 
	 * @param version : version to target
	 * @param rootPackages: List of string of the root package base to use
	 * @param corpus : corpus to use
	 * @return the path
	 */
	public static Set<String> getProcedurePaths(int version, List<String> rootPackages, String... corpus) {
		// A set is used, so duplicate corpus names produce a single entry, and an empty varargs
		// list returns an empty set.
		Set<String> result = new HashSet<>();
		for (String mycorpus : corpus) {
			// Example: version 3 with corpus "abc" gives
			// "com.lanvebex.enovia.xapps.abc.V3.procedures".
			String path = getRootPackages(rootPackages) + _dot + mycorpus + _dot+_V+Integer.toString(version)+_dot+_procedures;
			result.add(path);
		}
		return result;
	}

	/**
	 * Get the path for the implementation of the Computed Properties using the default root package
	 * [rootPackage].[corpus].V[version].computed_properties 
	 * @param version : version to target
	 * @param corpus : corpus to use
	 * @return the path
	 * @throws ENOXException 
	 */
	public static Set<String> getComputedPropertyPackages(int version,String...corpus) throws ENOXException {
		return getComputedPropertyPackages(version, _defaultRootPackages,corpus);
	}

	/**
	 * Get the path for the implementation of the Computed Properties
	 * [rootPackages].[corpus].V[version].computed_properties 
	 * @param version : version to target
	 * @param rootPackages: List of string of the root package base to use
	 * @param corpus : corpus to use
	 * @return the path
	 * @throws ENOXException 
	 */
	public static Set<String> getComputedPropertyPackages(int version, List<String> rootPackages, String... corpus)  throws ENOXException {
		Set<String> result = new HashSet<>();
		for (String mycorpus : corpus) {
			String path = getRootPackages(rootPackages) + _dot + mycorpus + _dot+_V+Integer.toString(version)+_dot+_computedProperties;
			result.add(path);
		}
		return result;
	}

	/**
	 * Get the path for the implementation of the Attribute BL Check using the default rootPckages
	 * [rootPckages].[corpus].V[version].attribute_bl_check 
	 * @param version : version to target
	 * @param corpus : corpus to use
	 * @return the path
	 * @throws ENOXException 
	 */
	public static Set<String> getAttributeBLCheckPackages(int version,String...corpus) throws ENOXException {
		return getAttributeBLCheckPackages(version, _defaultRootPackages,corpus);
	}

	/**
	 * Get the path for the implementation of the Attribute BL Check
	 * [rootPckages].[corpus].V[version].attribute_bl_check 
	 * @param version : version to target
	 * @param rootPackages: List of string of the root package base to use
	 * @param corpus : corpus to use
	 * @return the path
	 * @throws ENOXException 
	 */
	public static Set<String> getAttributeBLCheckPackages(int version, List<String> rootPackages, String... corpus)  throws ENOXException {
		Set<String> result = new HashSet<>();
		for (String mycorpus : corpus) {
			String path = getRootPackages(rootPackages) + _dot + mycorpus + _dot+_V+Integer.toString(version)+_dot+_attributeBLCheck;
			result.add(path);
		}
		return result;
	}

	/*************************************************************************/
	/********************************* CORPUS FILES PATH *********************/
	/*************************************************************************/

	/**
	 * Location [corpus]/V[version]/typeIDCard/[typeIDCard]
	 * 
	 * @param version of the CRS to use
	 * @param corpus : corpus
	 * @param typeIDCard : name of the typeIDCard
	 * @return path
	 */
	public static Set<String> getTypeIDCardPaths(int version, String corpus, String... typeIDCard) {
		Set<String> result = new HashSet<>();
		for (String mytypeIdCard : typeIDCard) {
			// Example on Unix: version 2, corpus "abc", card "t1" gives "abc/V2/typeIDCard/t1".
			String path = corpus + _separator+_V+Integer.toString(version)+_separator+_typeIDCard+_separator+mytypeIdCard;
			result.add(path);
		}
		return result;
	}

	/**
	 * Location [corpus]/V[version]/masks/[mask]
	 * 
	 * @param version of the CRS to use
	 * @param corpus : corpus
	 * @param mask : name of the mask
	 * @return path
	 */
	public static Set<String> getMaskPaths(int version, String corpus, String... mask) {
		Set<String> result = new HashSet<>();
		for (String mymask : mask) {
			String path = corpus + _separator+_V+Integer.toString(version)+_separator+_masks+_separator+mymask;
			result.add(path);
		}
		return result;
	}

	/**
	 * Location [corpus]/V[version]/fields/[field]
	 * 
	 * @param version of the CRS to use
	 * @param corpus : corpus
	 * @param field : name of the field
	 * @return path
	 */
	public static Set<String> getFieldPaths(int version, String corpus, String... field) {
		Set<String> result = new HashSet<>();
		for (String myfield : field) {
			String path = corpus + _separator+_V+Integer.toString(version)+_separator+_fields+_separator+myfield;
			result.add(path);
		}
		return result;
	}

	/*************************************************************************/
	/********************************* OPEN API PATH *********************/
	/*************************************************************************/
	/**
	 * Get the path for the implementations of the open API
	 * [rootPackage].[corpus].V[version].implementations.[name] with a default package
	 * @param version of the API
	 * @param corpus where the implementation reside
	 * @param name of the implementation
	 * @return the path
	 */
	public static String getOpenAPIImplPaths(int version,String corpus, String name) {
		return getOpenAPIImplPaths(version, _defaultRootPackages, corpus, name);
	}

	/**
	 * Get the path for the implementations of the open API
	 * [rootPackage].[corpus].V[version].implementations.[name] using a custom packages
	 * @param version of the API
	 * @param rootPackages: List of string of the root package base to use
	 * @param corpus where the implementation reside
	 * @param name of the implementation
	 * @return the path
	 */
	public static String getOpenAPIImplPaths(int version, List<String> rootPackages, String corpus, String name) {
		// Example: version 1, corpus "abc", name "Impl" gives
		// "com.lanvebex.enovia.xapps.abc.V1.implementations.Impl".
		String path = getRootPackages(rootPackages) + _dot + corpus + _dot + _V+Integer.toString(version) + _dot +_implementations+_dot+name;
		return path;
	}
	/*************************************************************************/
	/********************************* CORPUS PATHS **************************/
	/*************************************************************************/

	/**
	 * Location: [CRSCorpusRestService]/V[version]/NLS/[fileTranslation]
	 * 
	 * @param ctx : Context Object
	 * @param CRSCorpusRestService : Path to the Restservice to use to get the translation
	 * @param fileTranslation : file path
	 * @return path
	 */
	public static String getTranslationPaths(Object ctx,String CRSCorpusRestService, String fileTranslation) {
		// The version comes from the context, so the same call can resolve to different V folders
		// for different contexts.
		int version = ENOXContextManager.getContextManager().getXContext(ctx).getVersion();
		return CRSCorpusRestService + _separator+_V+Integer.toString(version)+_separator+_NLS+_separator+fileTranslation;
	}

	/**
	 * Location: [directory]/[fileConfiguration]
	 * @param directory : directory where the configuration resides 
	 * @param fileConfiguration : filename of the configuration
	 * @return path
	 */
	public static String getConfigurationPaths(String directory,String fileConfiguration) {
		return directory + _separator + fileConfiguration;
	}


	
	/*************************************************************************/
	/********************************* OPEN API INTERFACE ********************/
	/*************************************************************************/

	/**
	 * Get the interface for the openAPI corpus, use the default package to find it 
	 * @param corpus the package to look at
	 * @param interfaceName, the name of the interface to look at
	 * @return the IENOXOpenAPI implementation for the corresponding package
	 * @throws ENOXException
	 */
	public static IENOXOpenAPI getOpenAPIInterface(String corpus, String interfaceName) throws ENOXException {
		return getOpenAPIInterface(_defaultRootPackages, corpus, interfaceName);
	}


	/**
	 * Get the interface for the openAPI corpus 
	 * @param rootPackages: List of string of the root package base to use
	 * @param corpus the package to look at
	 * @param interfaceName, the name of the interface
	 * @return the IENOXOpenAPI implementation for the corresponding package
	 * @throws ENOXException
	 */
	public static IENOXOpenAPI getOpenAPIInterface(List<String> rootPackages,String corpus, String interfaceName) throws ENOXException {

		try {
			// Unlike getOpenAPIImplPaths, this class name has no V[version] segment, giving
			// "root.corpus.implementations.interfaceName".
			String path=getRootPackages(rootPackages)+ _dot+corpus + _dot + _implementations+_dot+interfaceName;
			// Use reflection to do look for the class and instantiate it
			Class<?> myClass = Class.forName(path);
			// The class needs a public no-argument constructor, and a class that does not
			// implement IENOXOpenAPI fails with ClassCastException, which is not caught here.
			@SuppressWarnings("deprecation")
			IENOXOpenAPI myHttpAPI = (IENOXOpenAPI)myClass.newInstance();
			return myHttpAPI;
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			// The original cause is not attached, so the missing class name appears only through
			// the path built above.
			throw new ENOXException(500,"Internal Error. Please, contact your administrator.","Instantiation of IENOXOpenAPI failed.");
		}
	}
	
	/*************************************************************************/
	/********************************* OPEN API PATHS ************************/
	/*************************************************************************/
	
	/**
	 * [crsCorpusAPI]/V[version]/openAPI/[fileName]
	 * @param version of the API to use
	 * @param crsCorpusAPI base directory of the API
	 * @param fileName name
	 * @return the path
	 */
	public static String getOpenAPIHeaderPaths(int version, String crsCorpusAPI, String fileName) {
		return crsCorpusAPI + _separator+_V+Integer.toString(version)+_separator+_openAPI+_separator+fileName;
	}

	/**
	 * [crsCorpusAPI]/V[version]/openAPI/[definition]
	 * @param version of the API to use
	 * @param crsCorpusAPI base directory of the API
	 * @param definitions of the corpus
	 * @return the path to the objects definitions
	 */
	public static Set<String> getOpenAPITypePaths(int version, String crsCorpusAPI, String... definitions) {
		Set<String> result = new HashSet<>();
		for (String myfield : definitions) {
			String path = crsCorpusAPI + _separator+_V+Integer.toString(version)+_separator+_openAPI+_separator + myfield;
			result.add(path);
		}
		return result;
	}
	
	/*************************************************************************/
	/********************************* Private Methods ***********************/
	/*************************************************************************/
	
	/**
	 * Convert the list or rootPackages strings to a main package
	 * @param rootPackages: Root package to use
	 * @return the main package
	 */
	private static String getRootPackages(List<String> rootPackages) {
		
		String rootPackagesStr = "";
		for ( String rootPackage : rootPackages) {
			// No dot is placed before the first element, so ["a","b"] gives "a.b" and an empty
			// list gives "".
			String separator = (rootPackagesStr.isEmpty()) ? "" : _dot;
			rootPackagesStr += separator + rootPackage; 
		}
		return rootPackagesStr;
	}

}
