/*
 * Registers the dspfl module with a REST infrastructure registry by returning fixed names: its
 * package path, mask services file, 3DBOM ER mapping file, OpenAPI implementation class name and
 * translation resource. Each set getter builds a new one-element set per call.
 */
package com.lanvebex.enovia.xapps.dspfl.impl;

import com.lanvebex.enovia.xapps.registry.admin.IENOXRestInfraRegistry;

import java.util.HashSet;
import java.util.Set;

public class dspflRegistryImpl implements IENOXRestInfraRegistry{
	protected final String	_dspflPackagePath 		= "com.lanvebex.enovia.xapps.dspfl";
	protected final String	_dspflMaskDictionary 	= "DSPFL_MASK_SERVICES.json";
	protected final String	_dspfl3DBOMERMapping 	= "DSPFL_3DBOM_ER_MAPPING.json";
	/**
	 * Given as a string rather than a class reference, so it must match the package and name of
	 * dspflOpenAPIImpl; renaming that class without updating this value breaks the link.
	 */
	protected final String	_dspflOpenAPIImplementation 	= "com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl";
	protected final String	_dspflTranslationFileName 		= "XPortfolioStringResource";
	
	public Set<String> getApplicationPackage() {
		Set <String> packagePath = new HashSet<String>();
		packagePath.add(_dspflPackagePath);
		return packagePath;
	}
	
	@Override
	public Set<String> getMaskFileName() {
		Set <String> filePath = new HashSet<String>();
		filePath.add(_dspflMaskDictionary);
		return filePath;
	}
	
	@Override
	public Set<String> get3DBOMERMappingFileName() {
		Set <String> filePath = new HashSet<String>();
		filePath.add(_dspfl3DBOMERMapping);
		return filePath;
	}
	
	@Override
	public String getOpenAPIImplementation() {
		return _dspflOpenAPIImplementation;
	}
	public String getTranslationFileName() {
		return _dspflTranslationFileName;
	}
}
