/*
 * Four REST handlers for navigating 3DBOM resources: one resource by pid, a posted list of ids, a
 * paged class listing, and the children of a parent. Each sets the current 3DBOM type, checks the
 * navigate authorization and sets the MCS URL before running its work inside an ENOXTransaction,
 * whose onExecute builds a JSON payload and wraps it in a 200 Response. An ENOXException becomes
 * an error response through errorResponseForENOXException. Any other exception is wrapped as an
 * "Internal Server Error" ENOXException and converted by errorResponseForGenericException.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRegistryConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no state; every handler is static and depends only on its arguments and on the thread
 * state set through ENOXMiscTools and setMCSUrl.
 */
public class ENOXRestServicesNav {

	/**
	 * Returns one resource: when is_index is "TRUE" in any letter case, its expand data at level
	 * "1" with index urls; otherwise the masked output for is_pid.
	 */
	public static Response navResource(final Context i_context, final HttpServletRequest i_HttpServletRequest, final String is_type, final String is_pid, final String is_index, final String is_mask_And_Fields) throws Exception
	{

		Response ioResponse_Result = null;

		// Called before the try block, so a failure here reaches the caller as a thrown exception
		// rather than an error Response.
		ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);


		try {

			// resource navigation must be authorized
			ENOXRestServicesTools.authorizeOption(i_context, i_HttpServletRequest, is_type, ENOXRegistryConstants.AUTHORIZE_OPTION.navigate);

			// 3DBOM Type ERX resources only
			ENOXRestServicesTools.authorize3DBOMTypeNotAnExtension(i_context, is_type);

			// setThreadMCSurl
			ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);

			// execute receives Response.class and returns Object, so the cast relies on onExecute
			// producing a Response.
			ioResponse_Result = (Response) new ENOXTransaction() {
				@Override
				public Object onExecute() throws Exception
				{
					Object o_result = null;
					JsonObjectBuilder job_handled_result = null;

					// A null or any other value of is_index falls through to the mask branch,
					// because equalsIgnoreCase(null) returns false.
					if ("TRUE".equalsIgnoreCase(is_index)) {
						// expanding resource to get index urls
						job_handled_result = ENOXRestInfraIndexManager.getExpandData(i_context, i_HttpServletRequest, is_pid, "1", null, null, null, null);

					}
					else {

						// 2/2 - calling output generator to prepare/build output "data" payload
						// per 3DBOM Type, TNR and object ID
						job_handled_result = ENOXMaskServices.getOutputUsingMask(
								i_context,
								i_HttpServletRequest,
								is_pid,
								is_mask_And_Fields);
					}

					// 3- build response
					o_result = Response.ok(job_handled_result.build().toString()).build();
					return o_result;
				}
			}.execute(i_context, Response.class);

		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			// The ENOXException is passed through unchanged, so its own status decides the error
			// response.
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any other failure, including a runtime exception from the transaction, is mapped to
			// the root error status.
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;
	}


	/**
	 * Returns masked output for the ids posted as a JSON array in the request body, and also
	 * reports the ids that match neither a business object nor a connection.
	 */
	public static Response navResources(final Context i_context, final HttpServletRequest i_HttpServletRequest, final String is_type, final String is_mask_And_Fields) throws Exception
	{

		Response ioResponse_Result = null;

		ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

		try {

			// resource navigation must be authorized
			ENOXRestServicesTools.authorizeOption(i_context, i_HttpServletRequest, is_type, ENOXRegistryConstants.AUTHORIZE_OPTION.navigate);

			// 3DBOM Type ERX resources only
			ENOXRestServicesTools.authorize3DBOMTypeNotAnExtension(i_context, is_type);

			// setThreadMCSurl
			ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);

			ioResponse_Result = (Response) new ENOXTransaction() {
				@Override
				public Object onExecute() throws Exception
				{
					Object o_result = null;
					String s_tmp = null;

					// 1- filtering post id according to their existence as bus or connection
					JsonReader jsonReader = null;
					// Reads the whole request body; a body that is a JSON object rather than an
					// array fails the cast below and ends in the generic Internal Server Error
					// branch.
					jsonReader = Json.createReaderFactory(null).createReader(i_HttpServletRequest.getInputStream());
					JsonArray jar_postid = (JsonArray) jsonReader.read();
					jsonReader.close();

					jsonReader = null;

					JsonArrayBuilder _jar_postid_not_found = Json.createBuilderFactory(null).createArrayBuilder();
					StringList _slis_bus_outputpostid = new StringList();
					int i_loop_size_payload = jar_postid.size(), i_loop_count_notfound = 0;

					for (int i = 0; i < i_loop_size_payload; i++) {

						// getString throws if an element is not a JSON string, which also leads to
						// the generic error branch.
						s_tmp = jar_postid.getString(i);

						// Example: posting ["a","b","c"] where only "b" does not exist sends [a,
						// c] to the mask service and gives totalNonmembers 1 and nonmembers ["b"].
						if (ENOXERKernelTools.existsBusOrRel(i_context, s_tmp)) {
							_slis_bus_outputpostid.add(s_tmp);
						}
						else {
							_jar_postid_not_found.add(s_tmp);
							i_loop_count_notfound++;
						}
					}

					// 2/2 - calling output generator to prepare/build output "data" payload
					// per 3DBOM Type, TNR and object ID
					JsonObjectBuilder job_handled_result = ENOXMaskServices.getOutputUsingMask(
							i_context,
							i_HttpServletRequest,
							_slis_bus_outputpostid,
							is_mask_And_Fields);

					// The counts are added to the builder returned by the mask service, so they
					// sit beside its payload in the same JSON object.
					job_handled_result.add(
							"totalNonmembers",
							i_loop_count_notfound);

					job_handled_result.add(
							"nonmembers",
							_jar_postid_not_found);

					// 3- build response
					o_result = Response.ok(job_handled_result.build().toString()).build();
					return o_result;
				}
			}.execute(i_context, Response.class);

		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {
			e.printStackTrace();
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;
	}


	/**
	 * Lists the classes of a 3DBOM type, passing the skip, top and orderby paging parameters and
	 * the index flag to getERClasses.
	 */
	public static Response navClasses(final Context i_context, final HttpServletRequest i_HttpServletRequest,  final String is_type, final int ii_skip, final int ii_top, final String is_orderby, final String is_index, final String is_mask_And_Fields) throws Exception
	{
		Response ioResponse_Result = null;

		ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

		try {

			// resource navigation must be authorized
			ENOXRestServicesTools.authorizeOption(i_context, i_HttpServletRequest, is_type, ENOXRegistryConstants.AUTHORIZE_OPTION.navigate);

			// localizing error messages
			ResourceBundle restservices_infras_translation_bundle = ENOXRestServicesInfraResourceBundle.getENOXRestServicesInfraTranslationBundle(i_context);

			// 3DBOM Type ERX resources only
			ENOXRestServicesTools.authorize3DBOMTypeNotAnExtension(
					i_context,
					is_type,
					restservices_infras_translation_bundle.getString("ENOXRestServicesInfra.Extension.NotAlone") + is_type);

			// setThreadMCSurl
			ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);

			ioResponse_Result = (Response) new ENOXTransaction() {
				@Override
				public Object onExecute() throws Exception
				{

					// 2/2 - calling GET services for classes with $orderby, $skip, $top
					return Response.ok(ENOXRestServicesInfra.getERClasses(i_context, i_HttpServletRequest, is_type, ii_skip, ii_top, is_orderby, is_index, is_mask_And_Fields).build().toString()).build();

				}
			}.execute(i_context, Response.class);

		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {
			e.printStackTrace();
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;
	}


	/**
	 * Returns the objects or connections one level below a parent pid, filtered by what the
	 * registry declares for the type; an extension type yields the parent pid itself, which is why
	 * the extension check is absent here.
	 */
	public static Response navContentResource(final Context i_context, final HttpServletRequest i_HttpServletRequest,  final String is_type, final String is_parent_pid, final String is_mask_And_Fields) throws Exception
	{

		Response ioResponse_Result = null;

		// Obtained outside the try, so a failure getting the manager propagates to the caller.
		ENOXRestInfraRegistryManager riregman = ENOXRestInfraRegistryManager.getInfraManager();

		ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

		try {

			// resource navigation must be authorized
			ENOXRestServicesTools.authorizeOption(i_context, i_HttpServletRequest, is_type, ENOXRegistryConstants.AUTHORIZE_OPTION.navigate);

			// setThreadMCSurl
			ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);

			ioResponse_Result = (Response) new ENOXTransaction() {
				@Override
				public Object onExecute() throws Exception
				{
					Object o_result = null;

					/* a) 3DBOM Type is an extension : the parent pid itself is returned
					 * b) ER resource is a bus type  : expand from parent pid filtering on registry types and where clause
					 * c) ER resource is a relation  : expand from parent pid filtering on the relationship
					 * d) otherwise                  : expand from parent pid without filter
					 */

					StringList _slis_result = new StringList();
					String s_rel_pattern = null, s_type_pattern = null, s_tmp = null;
					StringList _slis_bus_select = null, _slis_relationship_select = null;
					short sh_level = (short) 1;
					// Expansion goes in the from direction only, one level deep, with page size 0
					// meaning no limit.
					boolean b_getTo = false, b_getFrom = !b_getTo ;
					String s_businessWhere = null;
					int i_page_size = 0; // If there is no limit, pass in a value of 0

					if (ENOXERKernelTools.is3DBOMAnExtension(i_context, is_type)) {

						_slis_result.add(is_parent_pid); // caution this is a PID
					}
					else {

						// Maps the 3DBOM resource to its ER resource name, falling back to is_type
						// itself when the registry gives nothing.
						s_tmp = riregman.getERResourceFrom3DBOMResource(i_context, is_type);

						if (ENOXMiscTools.isNullOrEmpty(s_tmp)) {
							s_tmp = is_type;
						}

						// patterns to retrieve objects from parent pid
						s_type_pattern = "*";
						s_rel_pattern = "*";
						_slis_bus_select = new StringList();
						_slis_relationship_select = new StringList();

						// A name containing "type_" is treated as a symbolic name and resolved to
						// the schema type name through getSchemaProperty below.
						if (s_tmp.indexOf("type_") > -1 || ENOXERKernelTools.isBusType(i_context, s_tmp)) {

							// Class types declared in the registry take precedence over the
							// resource's own type.
							s_type_pattern = riregman.getClassesTypesFrom3DBOMResource(i_context, is_type);

							if (ENOXMiscTools.isNullOrEmpty(s_type_pattern)) {

								s_type_pattern = s_tmp;

								if (s_tmp.indexOf("type_") > -1) {
									s_type_pattern = PropertyUtil.getSchemaProperty(i_context, s_type_pattern);
								}

							}

							// A where clause declared in the registry is used as is and suppresses
							// the generated type filter below.
							s_businessWhere = riregman.getClassesWhereFrom3DBOMResource(i_context, is_type);						

							if (ENOXMiscTools.isNullOrEmpty(s_businessWhere)) {
								// Example: pattern "A,B" with no registry where clause gives "type
								// == 'A' || type == 'B'".
								if (s_type_pattern.contains(",")) {

									StringList _slis_comma = new StringList();
									for (String comma : FrameworkUtil.split(s_type_pattern, ",")) {
										_slis_comma.add("type == '"+comma+"'");
									}

									s_businessWhere = FrameworkUtil.join(_slis_comma, " || ");
								}
							}

							_slis_bus_select.add("physicalid");
						}
						else if (s_tmp.indexOf("relationship_") > -1 || ENOXERKernelTools.isRelType(i_context, s_tmp)) {

							// For a relationship resource only the relationship pattern narrows
							// the expand; the type pattern stays "*".
							s_rel_pattern = s_tmp;

							if (s_tmp.indexOf("relationship_") > -1) {
								s_rel_pattern = PropertyUtil.getSchemaProperty(i_context, s_tmp);
							}

							// physicalid is selected on the connection, so the ids returned are
							// connection ids rather than object ids.
							_slis_relationship_select.add("physicalid");
						}
						else {
							// A name that is neither a type nor a relationship expands with both
							// patterns "*" and returns object ids.
							_slis_bus_select.add("physicalid");
						}

						DomainObject dobj_parent = new DomainObject(is_parent_pid);

						MapList maplis_result = dobj_parent.getRelatedObjects(
								i_context,
								s_rel_pattern,
								s_type_pattern,
								_slis_bus_select,
								_slis_relationship_select,
								b_getTo,
								b_getFrom,
								sh_level,
								s_businessWhere,
								null,
								i_page_size);

						dobj_parent = null;

						Map _relWithSelList_pid = null;
						Iterator _it_pid = maplis_result.iterator();

						while (_it_pid.hasNext()) {

							_relWithSelList_pid = (Map) _it_pid.next();
							// Each row carries the single physicalid select chosen above, which is
							// added in the order getRelatedObjects returns the rows.
							_slis_result.add((String) _relWithSelList_pid.get("physicalid"));
							_relWithSelList_pid = null;
						}
					}

					JsonObjectBuilder job_handled_result = Json.createObjectBuilder();

					// 2/2 - calling output generator to prepare/build output "data" payload
					// per 3DBOM Type, TNR and object ID
					job_handled_result = ENOXMaskServices.getOutputUsingMask(
							i_context,
							i_HttpServletRequest,
							_slis_result,
							is_mask_And_Fields);

					// 3- build response
					o_result = Response.ok(job_handled_result.build().toString()).build();
					return o_result;
				}
			}.execute(i_context, Response.class);

		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {
			e.printStackTrace();
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;
	}

}
