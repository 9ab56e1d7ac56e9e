package com.lanvebex.enovia.xapps.openapi.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * IENOXOpenAPIComponentsDefinition is an interface that can be implemented by
 * CorpusRegistry to provide location for Components Definition for OpenAPI
 * service.
 *
 * <p>
 * Interface provides mechanism to provide locations of resource files(json)
 * which will be provided to OpenAPI service to generate Components Definition of
 * OpenAPI document.
 */
public interface IENOXOpenAPIComponentsDefinition {

	/**
	 * Default method provides paths to locate Components Definition.
	 * 
	 * @return List of Strings which are the path to components definition
	 */
	public default List<String> getComponentsDefinitionLocations() {
		// The empty list makes an implementation that does not override this contribute no
		// definitions; generateComponentsDefinition iterates it without a null check.
		return new ArrayList<String>();
	}

	/**
	 * Default method provides a path to locate Components Definition.
	 * 
	 * @return String which is the path to components definition
	 */
	@Deprecated
	public default String getComponentsDefinitionLocation() {
		// generateComponentsDefinition reads only the list method, so a value returned here is not
		// picked up there.
		return "";
	}

}
