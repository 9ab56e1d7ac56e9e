/*
 * Serves the POST /SelectViewSet endpoint, which picks the view sets that fit a compare request.
 * handleSelectViewSet authenticates, parses the JSON body and passes it to
 * serviceSelectViewSetRequest. That method loads every .json selector file from the directory
 * found by getVSSDirectory, scores each selector use case against the input with UseCase_VSS, and
 * ranks the matches. Non-fatal problems go to a per-thread error array, which is set at the start
 * of each request, removed at its end, and returned under "errors" beside "results".
 */
package com.lanvebex.enovia.compare;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@Path("")
public class SelectViewSet extends cRestService {
	private static final String sep = File.separator;
	
	private static final String DEFAULT_VSS_FILE_NAME = "viewSetSelector.json";
	private static final String[] compareSettingsRelPathArray = { "WEB-INF", "classes", "resources", "compareSettings" }; 
	private static final String ERROR_LOADING_FILE = "Error Loading File";

	JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
	/**
	 * Set at the start of each request on the handling thread; logError outside a request throws
	 * NullPointerException.
	 */
	private static final ThreadLocal<JsonArrayBuilder> errorBuilderPerThread = new ThreadLocal<JsonArrayBuilder>();

	/**
	 * Hides the inherited _logger; UseCase_VSS also logs through SelectViewSet._logger.
	 */
	static final Logger _logger = Logger.getLogger(SelectViewSet.class.toString());

	static void logError(String errString) {
		errorBuilderPerThread.get().add(errString);
	}

	@POST
	@Path(value = ("/SelectViewSet"))
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response handleSelectViewSet(@Context HttpServletRequest requestContext,
			@Context HttpServletResponse response, @DefaultValue("") String strParam) throws Exception {

		String failedMsg = null;
		Response rval = null;
		JsonObject jo_rval = null;
		// This must happen before anything calls logError or reads the error builder, so it comes
		// first; the matching remove is at the end of this method.
		errorBuilderPerThread.set(Json.createArrayBuilder());

		String methodName = "SelectViewSet";
		initService(methodName);

		// Failures in getAuthenticatedContext are swallowed and leave context null, which becomes
		// a 401 authorization-failure reply below.
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(requestContext, false);
		} catch (Exception e) {
			cs2Utils.dbgout(_logger, "AUTH FAILURE");
		}

		if (context == null) {
			rval = buildResponse_authFailed();
		} else {
			// context is valid, dispatch based on input
			try {

				// The body is parsed as a single JSON object; an empty or malformed body throws
				// here and is reported through failedMsg.
				JsonObject input = Json.createReader(new StringReader(strParam)).readObject();

				jo_rval = serviceSelectViewSetRequest(context, input);

			} catch (Exception ex) {
				failedMsg = "Exception in " + methodName + ":: " + ex.getMessage();
			}

			// endService runs only on the authenticated path; the auth-failure reply is built
			// without it.
			endService();
		}

		// build reply based on result
		if (jo_rval == null) {
			// rval already holds the 401 reply when authentication failed; otherwise a null result
			// becomes a FAIL reply carrying the exception text, sent with HTTP 200.
			if (rval == null) {
				rval = buildResponse_svcFailed(failedMsg != null ? failedMsg : "could not determine result");
			}
		} else {
			// send reply
			rval = buildResponse_OKOBJ(jo_rval);
		}

		// Drops this thread's error builder so the thread keeps no reference to it once the reply
		// is built.
		errorBuilderPerThread.remove();
		return rval;
	}

	private JsonObject serviceSelectViewSetRequest(matrix.db.Context context, JsonObject input) throws Exception {
		List<UseCase_VSS> selectedVSSList = new ArrayList<UseCase_VSS>();

		JsonArray infoArray = input.getJsonArray("typeInfoArray");
		// A missing typeInfoArray or fewer than two type entries ends the request with an
		// exception; the input must also carry "roles" and "app", which the UseCase constructor
		// reads.
		if (infoArray == null || infoArray.size() < 2) {
			throw new Exception("viewSetName Query must contain at least two types");
		}

		// Load the Input Use Case
		UseCase_InputJson inputUseCase = new UseCase_InputJson(context, input);

		// 1. Load the view set selector files
		JsonArray viewSetDefs = loadViewSetSelectors();
		// An empty directory or an unreadable settings path yields an empty array and fails the
		// request here.
		if (viewSetDefs == null || viewSetDefs.size() == 0) {
			throw new Exception("Failued to find any viewSetSelector rules");
		}

		// Build list of all matching UseCases based on matchCode
		for (int i = 0, length = viewSetDefs.size(); i < length; i++) {
			JsonObject viewSetDef = viewSetDefs.getJsonObject(i);
			String vssFilePath = viewSetDef.getString("fileName");
			// Entries whose data is not an object, such as the placeholder added for files that
			// could not be opened, are skipped without an error entry.
			if (viewSetDef.get("data").getValueType().equals(JsonValue.ValueType.OBJECT)) {		
				JsonObject viewSetDefData =  viewSetDef.getJsonObject("data");
				// isDefault applies to every use case in the file and sets the lowest bit of each
				// one's match score.
				boolean isDefaultFile =  viewSetDefData.containsKey("isDefault")  ? 
						viewSetDefData.getBoolean("isDefault") : false  ; 
				
				
				JsonArray viewSets = viewSetDefData.getJsonArray("viewSetSelectorArray");
				int viewSetCount = viewSets.size();
				if (viewSetCount > 0) {
					cs2Utils.dbgout(_logger, ">>> [", Integer.toString(i), "] ViewSetSelector file name: '", vssFilePath,
							"'");
					cs2Utils.dbgout(_logger, ">>> [", Integer.toString(i), "] ViewSetSelector file contains selectors for ",
							Integer.toString(viewSetCount), " viewSets");

					for (int j = 0; j < viewSetCount; j++) {
						JsonObject viewSetDefViewSet = viewSets.getJsonObject(j);
						String viewSetMod = viewSetDefViewSet.getString("viewSetMod");
						String viewSetName = viewSetDefViewSet.getString("viewSetName");
						JsonArray mainToolbarConfig = viewSetDefViewSet.getJsonArray("MainToolbarConfig");
						// An absent userSettingsModule becomes an empty string in the reply.
						String userSettingsModule = viewSetDefViewSet.containsKey("userSettingsModule")
								? viewSetDefViewSet.getString("userSettingsModule")
								: "";
						JsonArray usecaseArr = viewSetDefViewSet.getJsonArray("UseCases");

						int usecaseCount = usecaseArr.size();
						for (int k = 0; k < usecaseCount; k++) {

							// A use case that fails to build or evaluate is logged and skipped, so
							// one bad entry does not drop the rest of the file.
							try {
								JsonObject js = usecaseArr.getJsonObject(k);
								
								UseCase_VSS useCase = new UseCase_VSS(context, js, vssFilePath, viewSetMod, viewSetName,
										mainToolbarConfig, userSettingsModule, isDefaultFile, k);

								int matchScore = useCase.evaluateMatchScore(inputUseCase);
								// A match is possible
								if (matchScore != -1) {
									selectedVSSList.add(useCase);
								}
							} catch (Exception ex) {
								cs2Utils.dbgout(_logger, "Error in processing Use Case", vssFilePath, " ",
										Integer.toString(j), ex.getMessage());
							}
						}
					}
				} else {
					logError(viewSetDef.getString("fileName") + ": DOES NOT CONTAIN VIEWSETS");
				}
			}
		}

		List<UseCase_VSS> finalSelectedVSS = null;
		// With no matches, finalSelectedVSS stays null, so the reply has only the error and no
		// "results" key; a single match is returned as is, without role adjustment.
		if (selectedVSSList.size() == 0)
			errorBuilderPerThread.get().add("NO MATCHES FOUND FOR THE GIVEN USE CASE");
		else if (selectedVSSList.size() == 1)
			finalSelectedVSS = selectedVSSList;
		else {
			// 1. Eliminate default properties only configuration
			List<UseCase_VSS> nonDefaultVSS = selectedVSSList.stream().filter(vss -> !vss.isDefaultPropertiesOnly())
					.collect(Collectors.toList());
			// 1. If nonDefaultVSS is empty default properties config has wining match -
			// otherwise role scoring is needed
			if (nonDefaultVSS.size() > 0) {
				// 2. Calculate Role Based Score
				// Get Highest bit of the winiing match score
				Integer highestMatchScore = selectedVSSList.stream().map(UseCase_VSS::getMatchScore)
						.max(Integer::compare).get();
				// Picks the bit just above the highest score among all candidates,
				// default-properties-only ones included. Example: a highest score of 5 (binary
				// 101) gives highestOneBit 4, with two trailing zeros, plus one makes 3, so the
				// adjustment adds 8, which outweighs any score up to 7.
				int roleAdjustBit = Integer.numberOfTrailingZeros(Integer.highestOneBit(highestMatchScore)) + 1;

				cs2Utils.dbgout(_logger,
						"===========================Final Computation Role Adjustment =========================");
				cs2Utils.dbgout(_logger, "Role Adjustment Bit: ", Integer.toString(roleAdjustBit));
				// 2. Set Role Adjustment to Each UseCase
				nonDefaultVSS.forEach(c -> c.adjustMatchScoreWithRole(roleAdjustBit));

				// 3. Sort based on Score
				nonDefaultVSS.sort(Comparator.comparing(UseCase_VSS::getMatchScore));
				// Adding 1 << roleAdjustBit only to use cases without the preferred role, then
				// sorting ascending, puts preferred-role matches first, each group ordered by its
				// own score.
				finalSelectedVSS = nonDefaultVSS;
			} else {
				// Every candidate is default-properties-only, so all of them are returned in load
				// order with no score adjustment.
				finalSelectedVSS = selectedVSSList;
			}
		}

		// Build Json Reponse Object
		JsonArrayBuilder resultBuilder = Json.createArrayBuilder();
		if (finalSelectedVSS != null) {
			for (UseCase_VSS c : finalSelectedVSS) {
				// Each entry carries its final score as "eval" and the roles that matched.
				resultBuilder.add(c.createResponeJsonObject());
			}
			responseBuilder.add("results", resultBuilder.build());
		}

		// The errors array is always present, even when it is empty.
		responseBuilder.add("errors", errorBuilderPerThread.get().build());
		return responseBuilder.build();
	}

	/**
	 * Returns one {fileName, data} object per .json file in the directory, matched
	 * case-insensitively, in whatever order listFiles gives. listFiles returns null when the path
	 * is not a readable directory, which yields an empty array.
	 */
	private JsonArray loadViewSetSelectorsFromDir(String strVSSRootPath) {
		JsonArrayBuilder jab = Json.createArrayBuilder();
		FileInputStream is;
		String vssFilePath = null;

		FilenameFilter xmlFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				String lowercaseName = name.toLowerCase();
				if (lowercaseName.endsWith(".json")) {
					return true;
				} else {
					return false;
				}
			}
		};
		File d = new File(strVSSRootPath);
		File[] path_files = d.listFiles(xmlFilter);

		if (path_files != null) {
			cs2Utils.dbgout(_logger, "Found ", Integer.toString(path_files.length), " viewSetDef files; loading...");
			for (int i = 0; i < path_files.length; i++) {
				File file2 = path_files[i];
				try {
					if (file2.exists() && file2.canRead()) {
						// add to the collection
						String filename = file2.getName();
						// The canonical path is stored as fileName; UseCase_VSS later keeps only
						// the part after the last separator.
						vssFilePath = file2.getCanonicalPath();
						cs2Utils.dbgout(_logger, "Loading viewSetDefs from ", vssFilePath);

						is = new FileInputStream(vssFilePath);
						if (is != null) {
							JsonReader jrdr = null;
							try {
								jrdr = Json.createReader(is);
								JsonObject jo = jrdr.readObject();
								jab.add(Json.createObjectBuilder().
										add("fileName", vssFilePath).
										add("data", jo) .build());
							
								
							} catch (Exception ex) {
								// A file with invalid JSON is reported in the errors array and
								// left out of the result.
								logError("ERROR LOADING VIEW SET SELECTOR FILE: " + filename);
							} finally {
								// Closing the reader also closes the FileInputStream it wraps.
								if (jrdr != null) {
									jrdr.close();
									jrdr = null;
								}
							}
						}

					}

				} catch (Exception ex) {
					cs2Utils.dbgout(_logger, "!!!!! EXCEPTION loading viewSetDef from ", strVSSRootPath,
							". ViewSetSelector definitions *cannot* be loaded from this file.  Continuing...");
					// A failure outside parsing still adds an entry, but with a string as data,
					// which serviceSelectViewSetRequest skips because it is not an object.
					jab.add(Json.createObjectBuilder().
							add("fileName", vssFilePath).
							add("data", "Error Loadding File") .build());
				}

			}
		}
		return jab.build();
	}

	
	/**
	 * When cs2Utils.isODTMode is true, the directory is resolved under the ADL_ODT_IN environment
	 * variable; otherwise it is derived from the code source location of this class.
	 */
	private String getVSSDirectory() {
		// check if running in odt mode
		if (cs2Utils.isODTMode()) {

			String[] vssParts = { "cw2_SelectViewSet", "WEB-INF", "classes", "resources", "compareSettings" };

			String odtIn = System.getenv("ADL_ODT_IN");

			java.nio.file.Path ppp = Paths.get(odtIn, vssParts);
			return ppp.toString();
		}
		
		String rval = null;
		try {
			// Three getParent calls climb from the code source location. For example, a jar at
			// X/WEB-INF/lib/a.jar climbs to X, which gives
			// X/WEB-INF/classes/resources/compareSettings.
			String currentDir = Paths.get(SelectViewSet.class.getProtectionDomain().getCodeSource().getLocation().toURI())
					.toAbsolutePath().getParent().getParent().getParent().toString();
			System.out.println("Current 3DSpace path: "  + currentDir);			

			rval = Paths.get(currentDir, compareSettingsRelPathArray).toString();

			System.out.println("Current VSS path: "  + rval);
		}
		catch (URISyntaxException e) {
			// A malformed location URI makes the method return null.
			System.out.println("Error getting SelectViewSet jar path");
		}
		return rval;
	}
	

	private JsonArray loadViewSetSelectors() {
		return loadViewSetSelectorsFromDir(getVSSDirectory());
	}

}
