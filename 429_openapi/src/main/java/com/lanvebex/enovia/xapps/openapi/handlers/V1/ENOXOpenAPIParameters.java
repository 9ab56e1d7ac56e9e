/*
 * Static factories that build OpenAPI parameter objects for headers, path segments and query
 * options, each with a name, location, description, required flag and a string schema. The mask
 * and fields factories also ask the corpus registry and the OpenAPI manager for allowed values and
 * list them as a schema enum. Each call returns a new builder, and no state is kept between calls,
 * so the methods can be called in any order.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ENOXOpenAPIParameters {
	/**
	 * Declares the SecurityContext request header as required. The description tells the caller to
	 * send a role, organization and collaborative space joined by dots.
	 */
	public static ENOXJsonObjectBuilder getSecurityContextParameter() {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "SecurityContext");
		parameter.add("in", "header");
		parameter.add("description", "Role.Organization.CollabSpace value Ex:VPLMProjectLeader.MyCompany.Default");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	/**
	 * Declares the CSRF token header as required. The description points to the application
	 * resource that issues the token.
	 */
	public static ENOXJsonObjectBuilder getCSRFParameter() {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "ENO_CSRF_TOKEN");
		parameter.add("in", "header");
		parameter.add("description", "csrf token. You can get it from 3DSpace/resources/v1/application/CSRF");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	
	/**
	 * Declares the required "ID" path segment. The description is built by concatenation, so type
	 * "Part" gives "Part object ID", and a null type gives "null object ID".
	 */
	public static ENOXJsonObjectBuilder getIDPathParameter(String type) {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "ID");
		parameter.add("in", "path");
		parameter.add("description", type + " "+ "object ID");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}

	/**
	 * Optional $top query option. The schema is a plain string with no maximum, so the limit of
	 * 1000 appears only in the description text.
	 */
	public static ENOXJsonObjectBuilder getTopParameter() {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "$top");
		parameter.add("in", "query");
		parameter.add("description", "Represents the total number of items returned from the search, accepts a maximum value of 1000.");
		parameter.add("required", false);
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("type", "string");
		parameter.add("schema", schema1);
		return parameter;
	}

	/**
	 * Optional $skip query option, documented for paging together with $top and typed as a string.
	 */
	public static ENOXJsonObjectBuilder getSkipParameter() {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "$skip");
		parameter.add("in", "query");
		parameter.add("description", "Represents the number of items to skip (to be used along with $top query parameter)");
		parameter.add("required", false);
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("type", "string");
		parameter.add("schema", schema1);
		return parameter;
	}

	public static ENOXJsonObjectBuilder getSearchStrParameter() {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		// Appends the explanatory sentence and the examples with an HTML break between each pair.
		// The last example has no trailing break, so the description does not end in an empty
		// line.
		StringBuffer buffer = new StringBuffer();
		// The description uses HTML line breaks and escaped comparison operators (&gt;, &lt;)
		// because it is rendered as HTML in the documentation view.
		buffer.append("Provide a 3DEXPERIENCE search expression with a minimum of two characters. Note that this will run on indexed data only.").append("</br>");
		buffer.append("Example1 searchStr=\"FYD\" OR (modified&gt;\"2021-09-01T00:00:00Z\" AND modified&lt;\"2021-09-23T00:00:00Z\")").append("</br>");
		buffer.append("Example2 searchStr=[ds6wg:XP_VPMReference_Ext.Materiau]:(zinc)").append("</br>");
		buffer.append("Example3 searchStr=\"ARB\" AND modified&lt;\"2019-03-19T08:00:00.000Z\"");
		
		parameter.add("name", "$searchStr");
		parameter.add("in", "query");
		parameter.add("description", buffer.toString());
		parameter.add("required", false);
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("type", "string");
		parameter.add("schema", schema1);
		return parameter;
	}
	
	/**
	 * Builds the optional $mask query option. Its enum starts with the type's default mask,
	 * followed by any further masks the OpenAPI manager reports for the type and view.
	 */
	public static ENOXJsonObjectBuilder getMaskParameter(ENOXContext xcontext,String nameEndPoint,ENOXCommonConstants.Visibility viewType,String selection,String type) throws ENOXException {
		// The prefix before ":" is taken only when the type has one, so a null, empty or
		// unprefixed type still reaches the later null/empty check on type.
		String set = (type == null || type.indexOf(":") < 0) ? type : type.substring(0, type.indexOf(":"));

		// A null type skips the registry lookup and yields an empty string. The next line replaces
		// that empty string with the kernel default mask, as it does for an empty registry answer.
		String defaultMask = (type == null) ? "" : ENOCorpusRegistryManager.getRegistryManager().getDefaultMask(xcontext,type);
		defaultMask = ENOXMiscTools.isNullOrEmpty(defaultMask) ? "dskern:Mask.Default" : defaultMask;
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("in", "query");
		parameter.add("name", "$mask");
		parameter.add("description", "Mask defining what will be returned. Default Mask is:"+defaultMask);
		parameter.add("required", false);

		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("type", "string");

		// The linked set keeps the default mask first and drops repeats. For example, default "A"
		// with manager masks {"B", "A"} gives the enum [A, B].
		LinkedHashSet<String> masks = new LinkedHashSet<>();
		masks.add(defaultMask);
		// For a null or empty type, only the default mask is listed, and the manager is never
		// called.
		if(!ENOXMiscTools.isNullOrEmpty(type)) {
			masks.addAll(ENOXOpenAPIManager.getOpenAPIManager().getOpenAPIMasks(xcontext, type,viewType));
		}

		ENOXJsonArrayBuilder enumArrayBuilder = new ENOXJsonArrayBuilder();

		for (Iterator iterator = masks.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			enumArrayBuilder.add(string);
		}

		schema1.add("enum", enumArrayBuilder);
		parameter.add("schema", schema1);
		return parameter;
	}
	
	/**
	 * Builds the optional $fields query option, whose enum holds the fields the OpenAPI manager
	 * reports for the type and view. Here the type is passed to the manager without a null check.
	 */
	public static ENOXJsonObjectBuilder getFieldParameter(ENOXContext xcontext,String nameEndPoint,ENOXCommonConstants.Visibility viewType,String selection,String type) throws ENOXException {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("in", "query");
		parameter.add("name", "$fields");
		parameter.add("description", "We can add several fields with comma(,) separator to get in the response.");
		parameter.add("required", false);
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("type", "string");
		ENOXJsonArrayBuilder enumArrayBuilder = new ENOXJsonArrayBuilder();
		
		Set<String> fields = ENOXOpenAPIManager.getOpenAPIManager().getOpenAPIFields(xcontext, type,viewType);
		// A null or empty field set gives an empty object instead of a parameter. Callers receive
		// {} and not a $fields entry without an enum.
		if(null != fields && !fields.isEmpty()) {
			for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
				String string = (String) iterator.next();
				enumArrayBuilder.add(string);
			}
			schema1.add("enum", enumArrayBuilder);
			parameter.add("schema", schema1);
			return parameter;
		}else {
			return new ENOXJsonObjectBuilder();
		}
	}
	/**
	 * Same shape as the ID path parameter, but the segment is named "PID".
	 */
	public static ENOXJsonObjectBuilder getPIDPathParameter(String type) {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "PID");
		parameter.add("in", "path");
		parameter.add("description", type + " "+ "object ID");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	/**
	 * Required "ROOTID" path segment, with the same "<type> object ID" description.
	 */
	public static ENOXJsonObjectBuilder getRootIdPathParameter(String type) {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "ROOTID");
		parameter.add("in", "path");
		parameter.add("description", type + " "+ "object ID");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	/**
	 * Required "CONTENTID1" path segment, built the same way as the other ID segments.
	 */
	public static ENOXJsonObjectBuilder getContent1IdPathParameter(String type) {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "CONTENTID1");
		parameter.add("in", "path");
		parameter.add("description", type + " "+ "object ID");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	/**
	 * Required "CONTENTID2" path segment, built the same way as the other ID segments.
	 */
	public static ENOXJsonObjectBuilder getContent2IdPathParameter(String type) {
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "CONTENTID2");
		parameter.add("in", "path");
		parameter.add("description", type + " "+ "object ID");
		parameter.add("required", true);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}
	/**
	 * Declares the optional change authoring context header. Its description gives a JSON example
	 * of the expected value and warns that the older format is deprecated.
	 */
	public static ENOXJsonObjectBuilder getChangeSupportHeader() throws ENOXException {
		String information = "Its value must be a json containing the key source, identifier, type and relative path. For example: " +
				"{\"source\":\"$service_owning_changeaction\",relativePath\": \"/resources/v1/modeler/dslc/changeaction/$id\", \"type\":\"Change Action\","
				+ "\"identifier\":\"$id\"}. WARNING: THE VALUE FORMAT \"pid=xxx\" IS DEPRECATED";
		ENOXJsonObjectBuilder parameter = new ENOXJsonObjectBuilder();
		parameter.add("name", "DS-Change-Authoring-Context");
		parameter.add("in", "header");
		parameter.add("description", information);
		parameter.add("required", false);
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("type", "string");
		parameter.add("schema", schema);
		return parameter;
	}

}
