package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.dictionary.DictionaryIcon;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtilities;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.json.JSONObject;

import java.util.StringTokenizer;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/icon")
public class TypeIconWebServices extends RestService {
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

	@GET
	@Produces({"application/json", "application/ds-json"})
	public Response getTypeIconImagePath(@Context HttpServletRequest request, @DefaultValue("") @QueryParam("types") String types,
			@DefaultValue("small") @QueryParam("size") String size) throws Exception {
		matrix.db.Context context = null;

		// The message has no placeholders, so types and size are not written to the log.
		_log.trace("Entering @GET API getTypeIconImagePath...", types, size);
		JSONObject JOout = new JSONObject();

		try {
			context = authenticate(request);
			ChangeActionJsonUtilities.setContextLocaleFromRequest(context, request);
			_log.trace("Connection Successful");
		} catch (Exception e) {
			e.printStackTrace();
			return ChangeActionResponses.buildKoResponseFromException(e);
		}

		try {
			// constructTypeIconJSON catches its own errors, so this catch sees almost nothing and
			// a partial object may be returned with status 200.
			JOout = constructTypeIconJSON(context, types, size);
		} catch (Exception e) {
			e.printStackTrace();
			return ChangeActionResponses.buildKoResponseFromException(e);
		}

		_log.trace("Exiting API getTypeIconImagePath");
		return Response.status(200).entity(JOout.toString()).build();
	}

	/*
	 * function to construct the JSONOBject to return to UI
	 */
	public JSONObject constructTypeIconJSON(matrix.db.Context context, String types, String size)
			throws Exception {
		JSONObject JOout = new JSONObject();
		JSONObject JO_details = new JSONObject();
		JSONObject JO_typeIcons = new JSONObject();
		// Here is the structure of the JO being returned :
		// 		JOout contains
		// 			details contains
		// 				cestamp
		//				typeIcons contains 
		//					type's icon path
		// 			version
		String cestamp = "cestamp";
		String version = "version";
		String details = "details";
		String typeIcons = "typeIcons";
		String sizeDefault = "small";
		String iconStr = "Icon";

		String typeSymName = "";

		// Logic to construct the JSONObject :
		// 	- for each type (example: Issue, Project Issue) which is part of the "|"
		// 	separated list types :
		// 		. get it's type icon image path ( and do so while adjusting for size ( default : small )
		// 		. construct the JSONObject for each type as shown in the example below :
		//			Issue : Issue Icon
		//			Project Issue : Project Issue Icon
		//
		// 	- Construct the details JO which contains types icons JO which in turn contains the list of
		// 		individual type JOs
		//			type Icons JO : 	Issue - <val>
		// 								Project Issue - <val>
		//
		//  - Construct the JOout to be returned which contains the above details JO as well as a version string

		try {
			//	For each Type Icon image ( small / large )
			String strTypes = "";
			// Types are separated by "|"; empty tokens are skipped, and an empty types string
			// gives an empty typeIcons object.
			StringTokenizer strTkn = new StringTokenizer(types, "|");
			while (strTkn.hasMoreElements()) {
				strTypes = (String) strTkn.nextElement();

				// Dictionary lookups use the symbolic name, for example "Issue" becomes
				// "type_Issue".
				typeSymName = "type_" + strTypes;

				// Preset the size for later use..(size default is small and can overridden here.)
				if ((size == null) || ("".equals(size))) {
					// Any size other than small or large, compared case-insensitively, falls back
					// to small.
					size = sizeDefault;
				} else if ((!"small".equalsIgnoreCase(size)) && (!"large".equalsIgnoreCase(size))) {
					size = sizeDefault;
				}

				// Builds the icon key, for example "large" gives "largeIcon"; a valid size keeps
				// its own casing, such as "Large" giving "LargeIcon".
				String sizeIcon = size + iconStr;

				//   - get the type icon
				String imgPath = DictionaryIcon.getTypeIconAndPath( context, typeSymName, sizeIcon );

				//	 - construct and ad to typeIcons JO
				// 		each typeIcons JO will contain a list of types and there respective icons paths
				JO_typeIcons.put(strTypes,imgPath);
			}

			// Fill details Jo with typeIcons JO and specify the cestamp associated with the types JO
			JO_details.put(cestamp,"0000"); // by default cestamp set to "0000"
			// Placed after the loop, so one failing type skips every key after it, and an error
			// here returns JOout without details and version.
			JO_details.put(typeIcons,JO_typeIcons);

			// finally, construct the JSONObject to be returned
			JOout.put(details,JO_details);
			// The reply always has the shape {details:{cestamp, typeIcons:{type:path}}, version}
			// when nothing fails.
			JOout.put(version,"1.0.0");		// by default version set to 1.0.0
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return JOout;
	}
}
