package com.lanvebex.enovia.xapps.dsgeoloc.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

/**
 * Class allowing to follow the openAPI standard.
 * 
 * This class is called by the developer framework to provide definition of json business object managed by the corpus.
 * 
 * A corpus refer to a 3dspace based development application with structured data, associated business logic but also some user interface.
 *
 */

public class dsgeolocOpenAPIImpl implements IENOXOpenAPI {
	/**
	 * The same corpus name is used by the registry and resource handler; all three must agree or
	 * the framework resolves files from different corpus folders.
	 */
	private final String _corpus="dsgeoloc";
	/**
	 * Bare file name; ENOCorpusPaths resolves it under the corpus folder for the requested
	 * framework version.
	 */
	private final String _dsgeolocOpenAPIHeader ="DSGEOLOC_OPENAPI_HEADER.json";
	private final String _dsgeolocOpenAPIType="DSGEOLOC_OPENAPI_TYPE.json";
	
	/**
	 * give definition for the swagger header for the current corpus.
	 * 
	 *	@param integer : major version of the Developer framework (like 1 for 1.x.x)
	 *	@return the absolute path of the file that contains the definition
	 */
	@Override
	public String getHeaderFileName(int argDevFwkVersion) {
		
	    // The returned path depends on the framework major version, so each supported version
	    // needs its own header file.
	    return ENOCorpusPaths.getOpenAPIHeaderPaths(argDevFwkVersion,  _corpus,  _dsgeolocOpenAPIHeader);
	}
	
	/**
	 * give definition for the swagger type for the current corpus.
	 * 
	 *	@param integer : major version of the Developer framework (like 1 for 1.x.x)
	 *	@return a set of the absolute paths of the files that contains the definition
	 */
	@Override
	public Set<String> getTypeFileNames(int argDevFwkVersion)
	{
		// A set is returned so several type files can be merged; this corpus supplies only one.
		return ENOCorpusPaths.getOpenAPITypePaths(argDevFwkVersion,  _corpus,  _dsgeolocOpenAPIType);		
	}
	/**
	 *
	 * Get the content of request body for postGeolocation service 
	 * 
	 * This builder is usefull to add content of the swagger/openapi definition
	 * 
	 * @Return the json builder that contain the requested content
	 * 
	 */	
	    
	 public static ENOXJsonObjectBuilder getPostGeolocationBodyExample(){		  
		 // The resulting shape is {"properties": {name: {type, example, description}}}, an OpenAPI
		 // schema fragment, not a sample request.
		 ENOXJsonObjectBuilder body = new ENOXJsonObjectBuilder();
		 ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();	
		 	
		 ENOXJsonObjectBuilder crsId = new ENOXJsonObjectBuilder();	
		 crsId.add("type", "string");	
		 // The example only fills the swagger page; the value is not checked against any CRS list
		 // here.
		 crsId.add("example", "epsg::2000");	
		 crsId.add("description", "Coordinates reference system ID");	
		 properties.add("crsId", crsId);	
		 	
		 ENOXJsonObjectBuilder axis1 = new ENOXJsonObjectBuilder();	
		 axis1.add("type", "number");	
		 axis1.add("example", 0.0);	
		 axis1.add("description", "Coordinate of first axis (in metre)");	
		 properties.add("axis1", axis1);	
		 	
		 ENOXJsonObjectBuilder axis2 = new ENOXJsonObjectBuilder();	
		 axis2.add("type", "number");	
		 axis2.add("example", 0.0);	
		 axis2.add("description", "Coordinate of second axis (in metre)");	
		 properties.add("axis2", axis2);	
		 	
		 ENOXJsonObjectBuilder axis3 = new ENOXJsonObjectBuilder();	
		 axis3.add("type", "number");	
		 axis3.add("example", 0.0);	
		 axis3.add("description", "Coordinate of third axis (in metre)");	
		 properties.add("axis3", axis3);	
		 	
		 ENOXJsonObjectBuilder azimuth = new ENOXJsonObjectBuilder();	
		 azimuth.add("type", "number");	
		 // An example of 12.45 lies outside one turn (about 6.28 radians), so range checks on
		 // azimuth would reject this example.
		 azimuth.add("example", 12.45);	
		 azimuth.add("description", "Azimuth (in radian)");	
		 properties.add("azimuth", azimuth);	
		 	
		 ENOXJsonObjectBuilder active = new ENOXJsonObjectBuilder();	
		 active.add("type", "boolean");	
		 active.add("example", true);	
		 active.add("description", "Define if geolocation on item is active or not");	
		 properties.add("active", active);	
		 // Properties must be fully filled before being added to the body, since the nested
		 // builder is added at this point.
		 body.add("properties", properties);		
	        return body;
	 }
	

}
