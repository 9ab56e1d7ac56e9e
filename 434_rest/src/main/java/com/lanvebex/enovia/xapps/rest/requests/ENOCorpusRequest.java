package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.KindOfMetaType;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.ResourceKind;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Verb;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.rest.masks.ENOXMaskInfra;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;
import com.lanvebex.enovia.xapps.streaming_async.IENOCorpusStreamingOutputAsync;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * this class centralizes all related functionalities/processing to REST API
 */
public abstract class ENOCorpusRequest {

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");

	/** resource handler for internal REST messages (errors, payloads, ...), the locale is the one of the user */
	protected static ENOInternalResourceHandler _internalResourceHandler = new ENOInternalResourceHandler();

	/** context object from X-Apps infrastructure */
	protected ENOXContext _xContext = null;
	/** context object from backend for domain operations */
	protected Object _context = null;
	/** representation of CRS class from X-Apps */
	protected IENOXCRS _xCRS = null;
	/** service that manages several registries */
	protected ENOCorpusRegistryManager _corpusRegistryManager = null;
	/** servlet and http request */
	protected HttpServletRequest _servletRequest = null;
	/** servlet and http response */
	protected HttpServletResponse _servletResponse = null;
	/** the maximum time for extension to answer before returning an asynchronous response, in ms */
	protected int _waitingTime = 15000;
	/** the taskId to use to resume an asynchronous response */
	protected String _taskID = "";
	/** the HTTP verb of the request */
	protected ENOXCommonConstants.Verb _verb = null;
	/** the service related to the request */
	protected String _service = "";
	/** the API version */
	protected int _version = 1;
	/** test if request is for ER */
	protected boolean _xappstest = false;
	/** the corpus related to the request */
	protected String _corpus = "";
	/** the kind of resource the request is related to */
	protected ENOXCommonConstants.ResourceKind _resourceKind = null;
	/** list of 3D BOM Object Types given in REST URL for corresponding FE platforms */
	protected List<String> _resourceFETypes = new ArrayList<>();
	/** list of 3D BOM Object Types of corresponding "view" onto their corresponding BE platform */
	protected List<String> _resourceBETypes = new ArrayList<>();
	/** list of NLS Class Types of corresponding 3D BOM Object Types */
	protected List<String> _resourceClassesTypes = new ArrayList<>();
	/** Final URI path 3D BOM Object Type corresponding for corresponding FE platform */
	protected String _finalResourceFEType = "";
	/** Final URI path 3D BOM Object Type of corresponding "view" onto their corresponding BE platform */
	protected String _finalResourceBEType = "";
	/** list of id related to the request */
	protected List<String> _resourceIDs= new ArrayList<>();
	/** operation if any related to the request */
	protected String _resourceOperation = "";
	/** sub-operation if any related to the request */
	protected String _resourceSubOperation = "";
	/** query parameters of the request */
	protected Map<String, String[]> _queryParameters = new HashMap<>();
	/** mask parameter of the request */
	protected String _mask = "";
	/** fields parameter of the request */
	protected Set<String> _fields = new HashSet<>();
	/** skip parameter of the request */
	protected int _skip = 0;
	/** top parameter for instance */
	protected int _top;
	/** orderby parameter for instance */
	protected String _orderby = "";
	/** searchStr parameter for instance */
	protected String _searchStr = "*";
	/** filter parameter of the request */
	protected String _filter = "";
	/** flag to know if multivalue attributes should be converted into table */
	protected Boolean _mva = false;
	/** the parsed URI to use in a ENOXXURI object */
	protected String _corpusURI = "";
	/** the parsed URI elements to use in a ENOXXURI object */
	protected List<ENOXPair<String,String>> _uriElements = new ArrayList<>();
	/** object payload  of the request */
	protected Object _payload = null;
	/** resource kinds for which the URI existence check is skipped */
	private static List<ResourceKind> _ignoreURICheck = new ArrayList<>();
	/** To know and handle procedures operations */
	protected IENOXProcedureOperation _procedureOperation = null;

	static{
		_ignoreURICheck.add(ResourceKind.COBOT);
		_ignoreURICheck.add(ResourceKind.DOCUMENTATION);
	}

	// OVERRIDE / IMPLEMENT FOR EACH CORPUS
	protected abstract Object run() throws ENOXException;

	/**
	 * constructor that initializes the attributes of the class
	 * 
	 * @param xContext, the proxy context representing the request environment and security aspect
	 * @param request, the JEE object that represents the request
	 * @param response, the JEE object that represents the response 
	 * @param resourceKind, the kind of request (ROOT, CONTENT, EXTENSION, ...)
	 * @param resourceOperation, the domain operation expected by the request
	 * @param licenseOption, the required license to be checked
	 * @throws ENOXException
	 */
	public ENOCorpusRequest(ENOXContext xContext, HttpServletRequest request, HttpServletResponse response, ResourceKind resourceKind, String resourceOperation, ENORegistryConstants.AuthorizeOption licenseOption) throws ENOXException {
		_log.entry();

		_xContext = xContext;
		_xCRS = ENOXCRSFactory.getXCRS(_xContext);
		_corpusRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
		_context = xContext.getContext();
		_corpusURI = xContext.getUriInfo().getURI();
		_corpus = xContext.getUriInfo().getCorpus();
		_version = xContext.getUriInfo().getVersion();
		_service = xContext.getUriInfo().getService();
		_xappstest = xContext.getUriInfo().getXappstest();
		_servletRequest = request;
		_servletResponse = response;
		_verb = Verb.valueOf(request.getMethod());
		_resourceKind = resourceKind;
		// URI path indexes run from getResourceIdx() up to indexMax (exclusive); the steps below
		// shrink indexMax so trailing non-resource segments are not read as type/ID pairs.
		int indexMax = xContext.getUriInfo().getURIPath().length;
		// note: COBOT and DOCUMENTATION follows EXTENSION pattern in URL so we remove the last 2 path elements from a global point of view
		if (resourceKind.equals(ResourceKind.COBOT) || resourceKind.equals(ResourceKind.DOCUMENTATION)) {
			// Example: a path of 8 elements for a COBOT request leaves indexMax at 6, so the last
			// two elements never reach processURIPathParams.
			indexMax -= 2;
		} else if(!ENOXMiscTools.isNullOrEmpty(resourceOperation)) {
			// not a COBOT/DOCUMENTATION and operation provided is not empty, e.g. EXTENSION or ROOT or CONTENT
			String lastURIParam = xContext.getUriInfo().getURIPath()[indexMax-1];
			// Only a trailing segment equal to the operation, compared case-insensitively, is
			// dropped; otherwise it is still parsed as a type or an ID.
			if(lastURIParam.toLowerCase().compareTo(resourceOperation.toLowerCase()) == 0)
				indexMax--;
		}
		_resourceOperation = resourceOperation;
		// For extension operations other than CREATE and DELETE, a last segment that differs from
		// the operation is taken as a sub-operation, and two more trailing elements are excluded.
		if(Arrays.stream(ExtensionOperation.values()).anyMatch((t) -> t.name().equals(_resourceOperation)) &&
				!_resourceOperation.equalsIgnoreCase(ExtensionOperation.CREATE.toString())&&
				!_resourceOperation.equalsIgnoreCase(ExtensionOperation.DELETE.toString())){
			// This reads the real last element of the path, not the one at indexMax-1, so it is
			// unaffected by the trimming done above.
			String lastURIParam = xContext.getUriInfo().getURIPath()[xContext.getUriInfo().getURIPath().length-1];
			if(!_resourceOperation.equalsIgnoreCase(lastURIParam)){
				_resourceSubOperation = lastURIParam;
				indexMax-=2;
			}
		}
		// Must run before licensing, default mask and URI checks, since they all read the FE/BE
		// type and ID lists this fills.
		processURIPathParams(xContext.getUriInfo().getURIPath(), xContext.getUriInfo().getResourceIdx(), indexMax);
		if (!_resourceFETypes.isEmpty()){
			// The last type in the URI path decides the licensing, the default mask and the
			// existence check; the BE list is filled in step with the FE list, so both indexes
			// match.
			_finalResourceFEType = _resourceFETypes.get(_resourceFETypes.size()-1);
			_finalResourceBEType = _resourceBETypes.get(_resourceBETypes.size()-1);
			ENOXMiscTools.setCurrent3DBOMType(_xContext, _finalResourceFEType);
			String feType="", id;
			for (int idx = 0; idx < _resourceFETypes.size();idx++ ) {
				feType = _resourceFETypes.get(idx);
				// The URI elements stop at the first extension type, so types after an extension
				// are never passed on as type/ID pairs.
				if(_corpusRegistryManager.getKindOfType(xContext, feType) == ENOXCommonConstants.KindOfMetaType.extension)
					break;
				// A type given without an ID (a collection at the end of the path) is paired with
				// null.
				id = idx < _resourceIDs.size() ? _resourceIDs.get(idx) : null;
				_uriElements.add( new ENOXPair<String, String>(feType, id));
			}
		}
		// get licensing
		if(_finalResourceFEType != null && !resourceKind.equals(ResourceKind.COBOT) && !resourceKind.equals(ResourceKind.DOCUMENTATION))
			checkLicensing(licenseOption);

		// get query parameters
		_queryParameters = request.getParameterMap();
		if (_queryParameters.containsKey("$mask"))
			_mask = _queryParameters.get("$mask")[0];
		if (_queryParameters.containsKey("$fields"))
			Collections.addAll(_fields, _queryParameters.get("$fields")[0].split("\\s*,\\s*"));

		// skip, top, orderby & search parameters
		boolean isSearch = !ENOXMiscTools.isNullOrEmpty(_resourceOperation) &&
				_resourceOperation.equalsIgnoreCase("search");
		if (_queryParameters.containsKey("$skip")) {
			try {
				_skip = Integer.parseInt(_queryParameters.get("$skip")[0]);
				// Negative skip is rejected only for search; other operations keep any integer,
				// including a negative one.
				if (isSearch && _skip < 0)
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.Skip"));
			}
			catch (NumberFormatException e) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.Skip"));
			}
		}
		if (_queryParameters.containsKey("$top")) {
			try {
				_top = Integer.parseInt(_queryParameters.get("$top")[0]);
				// For search, top must be from 1 to 1000; it defaults to 50 for search and to 0
				// otherwise.
				if (isSearch && (_top < 1 || _top > 1000))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.Top.Range", Integer.toString(1000)));
			}
			catch (NumberFormatException e) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.Top.Range", Integer.toString(1000)));
			}
		} else if (isSearch)
			_top = 50;
		else {
			_top = 0;
		}
		if (_queryParameters.containsKey("$orderby"))
			_orderby = _queryParameters.get("$orderby")[0];
		if (_queryParameters.containsKey("$searchStr"))
			_searchStr = _queryParameters.get("$searchStr")[0];
		if (_queryParameters.containsKey("$filter"))
			_filter = _queryParameters.get("$filter")[0];
		if (_queryParameters.containsKey("$waitingTime")) {
			try {
				// No range check is made, so zero or a negative waiting time is accepted as given.
				_waitingTime = Integer.parseInt(_queryParameters.get("$waitingTime")[0]);
			}
			catch (NumberFormatException e) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.WaitingTime"));
			}
		}
		if (_queryParameters.containsKey("$taskID"))
			_taskID = _queryParameters.get("$taskID")[0];


		// attribute MVA mode
		if (_queryParameters.containsKey("$mva")){
			// "true" in any case or "1" turns MVA on; any other value turns it off.
			_mva = Boolean.parseBoolean(_queryParameters.get("$mva")[0]) ? true : _queryParameters.get("$mva")[0].equals("1") ? true : false;
		}
		//Set MVA as table mode
		_xCRS.setMultivalueAsTable(_mva);

		// mask and/or fields not given, use default mask of the dictionary
		if (!ENOXMiscTools.isNullOrEmpty(_finalResourceFEType) && _verb != Verb.DELETE) {
			// A default mask is looked up only when neither a mask nor fields were given; DELETE
			// and requests without a type skip this.
			if (ENOXMiscTools.isNullOrEmpty(_mask) && _fields.isEmpty())
				_mask = _corpusRegistryManager.getDefaultMask(xContext, _finalResourceFEType );
			// The generic mask name, or a registry with no default mask, falls back to the CRS
			// default for the type's kind.
			if ( "dskern:Mask.Default".equalsIgnoreCase(_mask) || (ENOXMiscTools.isNullOrEmpty(_mask) && _fields.isEmpty()))
				_mask = _xCRS.getDefaultMask(_xContext, _corpusRegistryManager.getKindOfType(_xContext, _finalResourceFEType) );
		}

		// if not GET or DELETE on EXTENSION, set the payload & other custom stuff
		if (!_verb.equals(Verb.GET) && !(_verb.equals(Verb.DELETE) && _resourceKind.equals(ResourceKind.EXTENSION))) {			
			// The payload is read here, before checkURI, because the existence and subtype checks
			// use it.
			setPayload();
		}

		// URI validity checks
		checkURI();
		_log.exit();
	}


	/**
	 * process the extra path param from the given URI index
	 * 
     * @param uriPath the URI path as array of strings
     * @param fromIdx, the index to start from
     * @param toIdx, the last index to process
     * @throws ENOXException the exception to be thrown
	 */
	private void processURIPathParams(String[] uriPath, int fromIdx, int toIdx) throws ENOXException {
		KindOfMetaType previousKindOf = null;

		// After fromIdx the elements alternate: even offsets are types, odd offsets are IDs, e.g.
		// type/id/type/id.
		for(int i = fromIdx ; i < toIdx ; i++){
			String next = uriPath[i];
			switch((i-fromIdx)%2){
			case 0:
				KindOfMetaType kindOf = getKindOfType(_xContext, next);
				// The first element must be a type known to the registry; after it, only content
				// or extension types may follow.
				if(_resourceFETypes.isEmpty() && kindOf == null) // other extension case
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				if(!_resourceFETypes.isEmpty() && kindOf != KindOfMetaType.content && kindOf != KindOfMetaType.extension)
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				previousKindOf = kindOf;
				_resourceFETypes.add(next);
				_resourceBETypes.add(_corpusRegistryManager.getBETypeFromMetaType(_xContext, next));
				String nlsClass = _corpusRegistryManager.getClassesTypes(_xContext, next);
				if (nlsClass != null) {
					// The class types string is comma separated, and each token is appended in
					// order.
					String[] tokens = nlsClass.split("[,]");
					_resourceClassesTypes.addAll(Arrays.asList(tokens));
				}
				break;
			case 1:
				if(getKindOfType(_xContext, next) != null) // we have no feature kind of type
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				// An ID segment must not follow an extension type, and must not itself be the name
				// of a registered type.
				if(previousKindOf == ENOXCommonConstants.KindOfMetaType.extension)
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				_resourceIDs.add(next);
				break;
			default:
				break;
			}
		}
	}	

	/**
	 * run the request within a transaction and return the JAXRS related REST response for its output
	 * 
	 * @param xContext, the X-Apps context
	 * @return the JAXRS response for Jersey
	 */
	public Response getResponse(ENOXContext xContext) throws ENOXException {

		Response response = null;
		try {
			// Navigation requests run in a read transaction; every other request kind runs in a
			// write transaction.
			boolean isWriteRequest = !(this instanceof ENOCorpusNavigationRequest);
			response = (Response) new ENOXTransaction(isWriteRequest) {

				@Override
				public Response onExecute() throws ENOXException {

					Response response = null;
					Object output = null;
					try {
						output = run();
						// The order matters: run() may return String, Set, List, a builder or a
						// Response; streaming output is accepted only for the corpora named here,
						// and anything else gives a 500.
						if (output instanceof String)
							response = getResponse((String)output);
						else if (output instanceof Set)
							response = getResponse((Set<String>)output);
						else if (output instanceof List)
							response = getResponse((List<String>)output);
						else if(output instanceof ENOXJsonObjectBuilder)
							response = getResponse((ENOXJsonObjectBuilder)output);
						else if(output instanceof Response)
							response = (Response) output;
						else if(output instanceof StreamingOutput
								&& (_corpus.equalsIgnoreCase("dssyseng") || _corpus.equalsIgnoreCase("dstestER"))) {
							// Specific content for ER responses
							response = Response.status(HttpServletResponse.SC_OK).entity((StreamingOutput)output).build();
						}else if(output instanceof IENOCorpusStreamingOutputAsync && _corpus.equalsIgnoreCase("dsmbse")){
							// asynchronous streaming content
							response = Response.status(HttpServletResponse.SC_OK).entity(new ENOApacheStreamingOutputAsync(_xContext, (IENOCorpusStreamingOutputAsync)output, _waitingTime, isWriteRequest)).build();
						}
						else {
							throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceHandler.getTranslation(_context, "CRS.common.InternalError"),
									"Procedure does not return a valid object. It must be either String, Set<String>, List<String>, ENOXJsonObjectBuilder or Response.");
						}

					} catch(ENOXException cre) {
						throw cre;	
					}
					return response;
				}
			}.execute((Context) xContext.getContext());
		} catch(ENOXException cre) {
			// Any ENOXException from run() or the transaction becomes its own HTTP response
			// instead of being thrown further.
			response = cre.getResponse();
		}
		return response;
	}

	/**
	 * return JAXRS related REST response from the String as it may be JSON object string, or JSON array string
	 * 
	 * @param output
	 * @return the JAXRS response for Jersey
	 */
	private Response getResponse(String output) throws ENOXException {

		Response rep = null;
		rep= getResponse(getOutputUsingMaskAndFields(output, _mask, _fields));
		return rep;
	}

	/**
	 * return JAXRS related REST response from the Set<String> as it contains JSON object string
	 * 
	 * @param outputs
	 * @return the JAXRS response for Jersey
	 */
	private Response getResponse(Set<String> outputs) throws ENOXException {

		Response rep = null;
		rep= getResponse(getOutputUsingMaskAndFields(new ArrayList<String>(outputs), _mask, _fields));
		return rep;
	}

	/**
	 *  return JAXRS related REST response from the List<String> as it contains JSON object string
	 * 
	 * @param outputs
	 * @return the JAXRS response for Jersey
	 * @throws ENOXException
	 */
	private Response getResponse(List<String> outputs) throws ENOXException {

	  Response rep = null;
	  rep= getResponse(getOutputUsingMaskAndFields(outputs, _mask, _fields)); 
	  return rep;
  }

	private Response getResponse(ENOXJsonObjectBuilder job) throws ENOXException {
		return Response.ok(job.getJSONObjectString()).build();
	}

	/**
	 * build the final JSON output with the given mask
	 * 
	 * @param output, the string object containing the object to return via JAXRS
	 * @param mask, the mask to be used
	 * @return the final JSON output builder for the object after the mask has been applied
	 * @throws ENOXException the exception to be thrown
	 */
	protected ENOXJsonObjectBuilder getOutputUsingMaskAndFields(String output, String mask, Set<String> fields)
			throws ENOXException {

		return getOutputUsingMaskAndFields(Collections.singletonList(output), mask, fields);
	}


	/**
	 * build the final JSON output with the given mask
	 * 
	 * @param outputs, the list of string object containing the objects to return via JAXRS
	 * @param mask, the mask to be used
	 * @return the final JSON output builder for the objects after the mask has been applied
	 * @throws ENOXException the exception to be thrown
	 */
	protected ENOXJsonObjectBuilder getOutputUsingMaskAndFields(List<String> outputs, String mask, Set<String> fields)
			throws ENOXException {

		ENOXJsonObjectBuilder finalOutputBuilder = new ENOXJsonObjectBuilder();
		Set<String> customerAttributeNames = new HashSet<>();
		// An empty list gives an empty JSON object with no items and no nlsLabel.
		if (outputs.isEmpty()) {
			return finalOutputBuilder;
		}

		ENOXJsonArrayBuilder filteredOutputBuilder = new ENOXJsonArrayBuilder();

		// add fields requested by the mask (by this order, to give the priority to the fields to the mask, instead of ENOXCoreANO)
		if (!ENOXMiscTools.isNullOrEmpty(mask)) {
			List<JsonValue> fieldsList = _corpusRegistryManager.getMaskDictionary(_xContext, mask) ;
			for (JsonValue fieldDesc: fieldsList) {
				filteredOutputBuilder.add(fieldDesc);
			}
		}

		// add fields requested by the "fields" parameter, if any
		if (!fields.isEmpty()) {
			Map<String, JsonObject> fieldSet = _corpusRegistryManager.getFieldsDictionary(_xContext, fields);
			for (Entry<String, JsonObject> field : fieldSet.entrySet()) {
				// get by directly by attribute name only the one not in a customer attribute table
				if (fields.contains(field.getKey())) {
					filteredOutputBuilder.add(field.getValue());
				}
				// if fields requests attributes in "customerAttributes" table, no getter for given object type: we'll use all customer attributes
				else if (field.getKey().equals("customerAttributes")) {
					JsonValue customerAttributeNameValue = field.getValue().get("customerAttributes");
					if (customerAttributeNameValue != null) {
						JsonArray customerAttributeNamesArray = field.getValue().getJsonArray("customerAttributes");
						for (int idx2 = 0 ; idx2 < customerAttributeNamesArray.size() ; idx2++) {
							customerAttributeNames.add(customerAttributeNamesArray.getString(idx2));
						}
					}
				}
			}
		}

		// create a dummy mask from that datadriven array...
		ENOXMask fakeMask = new ENOXMask(_xContext, ENOXMiscTools.getJsonArray( filteredOutputBuilder), mask);
		finalOutputBuilder =  ENOXMaskInfra.fillUpAllItemsData( this, fakeMask, outputs);
		ENOXJsonObjectBuilder nlsJSON = new ENOXJsonObjectBuilder();

		JsonObject nls =  ENOXMiscTools.getJsonObject( ENOXNLSLabel.getNLSLabel(_xContext, fakeMask, nlsJSON));
		// nlsLabel is added only when at least one label was produced.
		if ((nls != null) && (!nls.isEmpty())) {
			if (nls.size() > 0) {
				finalOutputBuilder.add("nlsLabel", nls);
			}
		}
		return finalOutputBuilder;
	}



	/**
	 * check validity of the current request vs licensing
	 * 
	 * @param option to check against
	 * @throws ENOXException the exception to be thrown
	 */
	protected void checkLicensing(ENORegistryConstants.AuthorizeOption option) throws ENOXException {

		try {
			// When the registry asks for an option for this type, the license to check comes from
			// its BE type; a missing option name is treated as not authorized. Otherwise the
			// default license check is used.
			if (_corpusRegistryManager.getAuthorizeOption(_xContext, _corpus, _finalResourceFEType, option) ) {
				String beType = _corpusRegistryManager.getBETypeFromMetaType(_xContext, _finalResourceFEType);
				String optToCheck = _xCRS.getLicenseOptionToBeChecked(_xContext, beType, option);
				if(ENOXMiscTools.isNullOrEmpty(optToCheck) || !_xCRS.checkLicenseOption(_xContext, optToCheck)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.OptionNotAuthorized"));
				}
			} else {
				if(!_xCRS.checkLicenseOption(_xContext))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.OptionNotAuthorized"));
			}
		} catch (ENOXException cre) {
			throw cre;
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage(), e);
		}
	}

	/**
	 * check validity of the current URI vs declarative rules (registry)
	 * 
	 * @throws ENOXException the exception to be thrown
	 */
	private void checkURI() throws ENOXException {
		String fatherType = "";
		String childType = "";
		// Each adjacent parent/child pair in the path must be a declared content or extension
		// link; a root type below another type is rejected.
		for (int idx=0; idx < _resourceFETypes.size() -1; idx++) {
			fatherType = _resourceFETypes.get(idx);
			childType = _resourceFETypes.get(idx+1);
			KindOfMetaType metaTypeKind = _corpusRegistryManager.getKindOfType(_xContext, childType);
			switch (metaTypeKind){
			case root:
				throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
			case content:
				if (!_corpusRegistryManager.getContentLinks(_xContext, fatherType).contains(childType))
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				break;
			case extension:
				if (!_corpusRegistryManager.getExtensionLinks(_xContext, fatherType).contains(childType))
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
				break;
			default:
				break;
			}
		}

		// no existence check for virtual objects (except extensions) or ignored resource kinds
		if((_finalResourceBEType.contains("virtual_") && _resourceKind != ResourceKind.EXTENSION) || _ignoreURICheck.contains(_resourceKind)){
			return;
		}else{
			// do the "type/ID" existence check
			_xCRS.checkURI(_xContext,_verb, _corpusURI,_uriElements,  _finalResourceFEType, _resourceOperation, _queryParameters, _payload);
			// For POST on ROOT or CONTENT, each item's "type" in "instances" (used before "items"
			// when both exist) must be a valid subtype; a malformed array gives 400.
			if((ResourceKind.ROOT.equals(_resourceKind)||ResourceKind.CONTENT.equals(_resourceKind)) && Verb.POST.equals(_verb) && 
					_payload instanceof JsonObject && (
							((JsonObject)_payload).containsKey("items") ||((JsonObject)_payload).containsKey("instances"))){
				try{
					String keyName = ((JsonObject)_payload).containsKey("instances") ? "instances":"items";
					JsonArray itemsArray = ((JsonObject)_payload).getJsonArray(keyName);
					for(int i=0; i< itemsArray.size();i++){
						if(itemsArray.getJsonObject(i).containsKey("type")){
							String resourceTypeFromPayload =itemsArray.getJsonObject(i).getString("type") ;
							if(!ENOXMiscTools.isNullOrEmpty(resourceTypeFromPayload))
								_xCRS.checkSubType(_xContext, _corpusURI, _uriElements, resourceTypeFromPayload);
						}
					}
				}catch(ENOXException xceptimus){
					throw xceptimus;
				}catch(Exception e){
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
				}
			}
		}
	}

	/**
	 * Set the payload of the request depending on what's inside the HTTP request, either pure JSON or multipart/formdata
	 * 
	 * @throws ENOXException the exception to be thrown
	 */
	private void setPayload() throws ENOXException {

		try {
			if (_verb.equals(Verb.DELETE)) {
				// DELETE carries no body; the payload is a one-element array holding the last ID
				// from the URI.
				_payload = Json.createArrayBuilder().add(_resourceIDs.get(_resourceIDs.size() - 1)).build();
			}
			else if (_servletRequest.getContentType().contains("application/json")) {

				try {
					_payload = Json.createReaderFactory(null).createReader(_servletRequest.getInputStream()).read();	
				} catch (Exception ex) {
					// an inputStream that has nothing to read fails with an exception, which is not an error
					if(!ex.getMessage().equals("Nothing to read")) {
						ex.printStackTrace();
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
					}
				}
				// if PATCH, we transform JSONObject Payload in JSONArray with the ID, & Root or Content, by using the ID from the URL
				if (_verb.equals(Verb.PATCH) 
						&& (_resourceKind.equals(ENOXCommonConstants.ResourceKind.ROOT) || _resourceKind.equals(ENOXCommonConstants.ResourceKind.CONTENT)) ) {
					
					// A PATCH on ROOT or CONTENT must send a JSON object. It is wrapped in a
					// one-element array, and the last URI ID is added only if the body has no
					// "id".
					if (!(_payload instanceof JsonObject)) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.JsonObjectPayloadNotValid"));
					}
					
					try {
						ENOXJsonArrayBuilder jab = new ENOXJsonArrayBuilder();
						if (!((JsonObject)_payload).containsKey("id")) {
							ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder((JsonObject)_payload);
							job.add("id", _resourceIDs.get(_resourceIDs.size() - 1));
							_payload = Json.createReaderFactory(null).createReader(new StringReader(job.getJSONObjectString())).readObject();
						}
						jab.add(_payload);
						_payload = Json.createReaderFactory(null).createReader(new StringReader(jab.getJSONArrayString())).readArray();	
						
					} catch (Exception e) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
					}
				}
				
			} else {
				// Parameters after ';' in the content type, such as a boundary, are dropped before
				// comparing.
				String contentType = _servletRequest.getContentType().split(";")[0];
				if("multipart/form-data".equals(contentType) || "application/x-www-form-urlencoded".equals(contentType)) {
					ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
					List<FileItem> items = upload.parseRequest(ServiceResource.toJavax(_servletRequest));
					Map<String,Object> payload = new HashMap<>();
					for(FileItem item : items){
						String field = item.getFieldName();
						if(item.isFormField())
							payload.put(field, item.getString());
						else{
							// Form fields map to strings; file parts with the same field name are
							// gathered into one list.
							if(payload.containsKey(field)){
								((List<FileItem>)payload.get(field)).add(item);
							}else{
								List<FileItem> files = new ArrayList<>();
								files.add(item);
								payload.put(field, files);
							}
						}
					}
					_payload = payload;
				} else {
						// Content types that are neither JSON nor form data give a 500, not a 415.
						throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,_internalResourceHandler.getTranslation(_context, "CRS.internal.MediaTypeNotSupported"));
				}
			}
		} 
		catch(ENOXException cwMvcException){
			throw cwMvcException;
		}
		catch (Exception ex) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,_internalResourceHandler.getTranslation(_context, "CRS.common.InternalError"), ex);
		}
	}

	public ENOXContext getXContext() {
		return _xContext;
	}

	public IENOXCRS getXCRS() {
		return _xCRS;
	}

	public int getVersion() {
		return _version;
	}

	public HttpServletRequest getServletRequest() {
		return _servletRequest;
	}

	public String getCorpus() {
		return _corpus;
	}

	public List<String> getResourceFETypes() {
		return _resourceFETypes;
	}

	public List<String> getResourceBETypes() {
		return _resourceBETypes;
	}

	public List<String> getResourceIDs() {
		return _resourceIDs;
	}

	public String getMaskName() {
		return _mask;
	}

	public Set<String> getFields() {
		return _fields;
	}

	public String getFilter() {
		return _filter;
	}

	public Object getPayload() {
		return _payload;
	}

	public ENOXCommonConstants.ResourceKind getResourceKind() {
		return _resourceKind;
	}

	public int getTop() {
		return _top;
	}

	public int getSkip() {
		return _skip;
	}

	public boolean getAttributeMVA() {
		return _mva;
	}

	/**
	 * return the kind of type from the registry, any failure being reported as a URI not found ENOXException
	 * 
	 * @param xContext
	 * @param name
	 * @return the kind of type associated to 3DBOMType equaling 'name' parameter
	 * @throws ENOXException
	 */
	protected ENOXCommonConstants.KindOfMetaType getKindOfType(ENOXContext xContext, String name) throws ENOXException{
		KindOfMetaType kindOf = null;
		try{
			kindOf = _corpusRegistryManager.getKindOfType(xContext, name);
		}catch(Exception ex){
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,_internalResourceHandler.getTranslation(xContext, "CRS.internal.URINotFound"));
		}
		return kindOf;
	}

}
