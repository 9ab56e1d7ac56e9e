/*
 * Serves an authenticated GET endpoint that reads every JSON profile file in one resource
 * directory and returns them as {"results": [...]}. The handler first resets the shared static
 * error list and authenticates. It then calls loadModelerProfiles, which works out the directory
 * from ODT mode or from the class's own deployment location and passes it to loadProfilesFromDir.
 * Each file becomes an object holding its name and parsed content. Files that open but fail to
 * parse are recorded in the error list and left out of the results.
 */
package com.lanvebex.enovia.compare;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.logging.Logger;

@Path("")
public class CompareModelerProfiles extends cRestService
{
	JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
	
	private static final String sep = File.separator;
	private static final String ERROR_LOADING_FILE  = "Error Loading File";

	/**
	 * Static, so every instance and request shares it; the handler replaces it with a fresh
	 * builder at the start of each call.
	 */
	private static JsonArrayBuilder errorBuilder = null;
	
	/**
	 * Needs handleGetCompareProfiles to have created errorBuilder first; called before any request
	 * has run, it throws NullPointerException.
	 */
	static void logError(String str)
	{
		errorBuilder.add(str);
	}
	
	
    static final Logger _logger = Logger.getLogger(CompareModelerProfiles.class.toString());
    
	public CompareModelerProfiles()
	{
		super();
	}


	@GET
	@Path("/compareModelerProfiles")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response handleGetCompareProfiles(@Context HttpServletRequest request, @Context HttpServletResponse response) throws Exception {
		JsonObject result_json = null;
		String sLog = null;
		String errMsg = null;
		errorBuilder = Json.createArrayBuilder();
		
		String serviceName = "compareModelerProfiles";
		initService(serviceName);
		matrix.db.Context ctx = null;
        try {
        	// The catch below only logs, so a thrown exception and a null context both end in the
        	// auth-failed response.
        	ctx = getAuthenticatedContext(request,false);
        }
        catch(Exception e) { cs2Utils.dbgout(_logger,"AUTH FAILURE"); }
		
		Response r = null;
		if (ctx==null) {
			return this.buildResponse_authFailed();
		}
		else {
			try {
				JsonArray profiles = loadModelerProfiles();
				JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
				jsonBuilder.add("results", profiles);
				result_json = jsonBuilder.build();
			}
			catch(Exception e) {
				errMsg = "Exception in " + serviceName + ":: " + e.getMessage();
			}
			this.endService();
		}
		// Any exception during loading leaves result_json null and produces a failure response
		// carrying the exception message. This includes the NullPointerException thrown when the
		// directory could not be resolved.
		if (result_json==null) {
			if (errMsg==null) errMsg = "could not determine result";
			r = this.buildResponse_svcFailed(errMsg);
		}
		else
			r = this.buildResponse_OKOBJ(result_json);
		return r;
	}

	
	private JsonArray loadProfilesFromDir(String directory)
	{
		JsonArrayBuilder viewSetBuilder = Json.createArrayBuilder();
		String currentFileName = null;
		
	    // The match is case-insensitive, so "a.JSON" is included as well.
	    FilenameFilter JSON_files = (filepath, filename) -> filename.toLowerCase().endsWith(".json");
		
		File folder = new File(directory);
		File[] listOfFiles = folder.listFiles(JSON_files);
		// listFiles returns null when the path is not a readable directory; in that case the
		// result is an empty array rather than an error.
		if (listOfFiles!=null) {
			cs2Utils.dbgout(_logger, "Found ", Integer.toString(listOfFiles.length), " profile files; loading...");
			for (int i = 0; i < listOfFiles.length; i++) {
				File f = listOfFiles[i];
				try {
					if (f.exists() && f.canRead()) {
						// If getCanonicalPath throws, currentFileName still holds the previous
						// file's path, and the outer catch reports that path.
						currentFileName = f.getCanonicalPath();
						String shortName = f.getName();
						cs2Utils.dbgout(_logger,"Loading profiles from ", currentFileName);
						FileInputStream fis = new FileInputStream(currentFileName);
						if (fis!=null) {
							JsonReader jsonReader = null;
							try {
								jsonReader = Json.createReader(fis);
								JsonObject jsonObject = jsonReader.readObject();
								JsonObject fileObj = Json.createObjectBuilder()
										.add("fileName", shortName)
										.add("data", jsonObject).build();
								viewSetBuilder.add(fileObj);
							}
							catch(Exception e) {
								// A file that opens but does not hold a single JSON object is
								// reported only in the error list, and no entry is added for it.
								logError("ERROR LOADING VIEW SET SELECTOR FILE: " + shortName);
							}
							finally {
								if (jsonReader!=null) jsonReader.close();
								jsonReader = null;
							}
						} 
					}
				}
				catch(Exception e) {
					// Failures before parsing, such as opening the stream, instead add an entry
					// whose data is an error string in place of an object.
					cs2Utils.dbgout(_logger,"!!!!! EXCEPTION loading profiles from ", directory, ". compare profile definitions *cannot* be loaded from this file.  Continuing...");
					JsonObject fileObj = Json.createObjectBuilder()
							.add("fileName", currentFileName)
							.add("data","Error Loadding File").build();
					viewSetBuilder.add(fileObj);
				}
			} 
		}
		return viewSetBuilder.build();
	}
	
	private String getModelerProfilesDirectory()
	{
		String ret = null;
		if (cs2Utils.isODTMode()) {
			// In ODT mode the path is rooted at the ADL_ODT_IN environment variable and stops at
			// compareProfiles, without the templates folder used below.
			ret = Paths.get(System.getenv("ADL_ODT_IN"),"cw2_SelectViewSet", "WEB-INF", "classes","resources","compareProfiles").toString();
		} else {
			try {
				URL locationURL = CompareModelerProfiles.class.getProtectionDomain().getCodeSource().getLocation();
				// Climbs three levels from the code source: for example, /app/WEB-INF/lib/x.jar
				// gives /app, so the result is
				// /app/WEB-INF/classes/resources/compareProfiles/templates.
				String path = Paths.get(locationURL.toURI()).toAbsolutePath().getParent().getParent().getParent().toString();
				System.out.println("Current 3DSpace path: " + path);
				ret = Paths.get(path, "WEB-INF", "classes", "resources", "compareProfiles", "templates").toString();
				System.out.println("Current VSS path: " + ret);
			} catch (URISyntaxException e) {
				// On a bad URI, ret stays null and loadProfilesFromDir receives null.
				System.out.println("Error getting Modeler Profiles path");
			}
		}
		return ret;
	}
	
	private JsonArray loadModelerProfiles()
	{
		String directory = null;
		directory = getModelerProfilesDirectory();
		return loadProfilesFromDir(directory);
	}
	
	
}
