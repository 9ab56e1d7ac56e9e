/*
 * Serves resource navigation requests: locating resources from a JSON payload, expanding one
 * resource into a structure view, bulk fetching, and checking that an id is a resource. Locate
 * builds a LocateParserValidator to get the matching ids and separately parses the payload to
 * learn which extra navigations were asked for. It then assembles one JSON object per id with its
 * reference info and, on request, its instances and primary capable resources. Expansion and bulk
 * fetch hand the work to shared structure-view and CRUD navigation helpers, configured with this
 * module's resource handler, masks and limits.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRUDNavigationUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewCVExpandV2ResultBuilderImpl;
import com.lanvebex.delmia.ppr.nav.utils.LocateParserValidator;
import com.lanvebex.delmia.ppr.nav.utils.ResourceTypeUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsrsc.V1.constants.dsrscCorpusConstants;
import com.lanvebex.enovia.xapps.dsrsc.V1.constants.dsrscQueryMQLConstants;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscLocatePayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscPayloadServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscAttributesServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscCRUDNavigationUtil;
import com.lanvebex.enovia.xapps.dsrsc.V1.utils.dsrscStructureViewMasksDefnRegistry;
import com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscResourceHandler;
import com.lanvebex.enovia.xapps.dsrsc.interfaces.IdsrscNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsrscNavigationImpl extends CRSCommonNavigationImpl implements IdsrscNavigation  {

	/**
	 * One handler instance is shared by every navigation object; it goes to the superclass
	 * constructor and supplies the translated message for a missing object reference.
	 */
	private static dsrscResourceHandler dsrscResourceBundle = new dsrscResourceHandler();
	/**
	 * Passed to LocateParserValidator together with the resource search options.
	 */
	private static final String _sReferenceType = "VPMReference";


	private static final XLogger _log        = XLoggerFactory.getXLogger(dsrscNavigationImpl.class);

	public dsrscNavigationImpl()
    {
		super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY, dsrscResourceBundle);

    }

	/**
	 * Legacy locate entry point, used when LOCATEVERSION is "v1".
	 * Currently returns an empty response.
	 *
	 * @param context
	 * @param payload
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder locateResource(Context context, JsonObject payload)
    		throws Exception {
		ENOXJsonObjectBuilder oJSResponse = new ENOXJsonObjectBuilder();

		return oJSResponse;
	}


	/**
	 * Locates resources matching the payload and returns their reference info,
	 * optionally with their instances and primary capable resources.
	 * A payload that cannot be parsed gives a 400 error.
	 *
	 * @param context
	 * @param top
	 * @param skip
	 * @param payload
	 * @return ENOXJsonObjectBuilder with "totalItems" and "member"
	 * @throws Exception
	 */
	@Override
	public ENOXJsonObjectBuilder locateResource_top_skip(Context context, int top , int skip, JsonObject payload)
			throws Exception {
		String sMethodName = "dsrscNavigationImpl::locateResource_top_skip";

        _log.info(sMethodName);
        _log.entry(new Object[]{context, top , skip, payload});
        _log.debug("Debug : LOCATEVERSION = {}", System.getenv("LOCATEVERSION"));

        // Setting the environment variable LOCATEVERSION to exactly "v1" routes every call to
        // locateResource, which skips the search and returns an empty object; any other value, or
        // none, runs the search below.
        if(System.getenv("LOCATEVERSION") != null && System.getenv("LOCATEVERSION").equals("v1")){
            return locateResource(context, payload);
        }
		List<String> filteredListPhysicalID ;
		List<String> listNavigateTo ;

		// Prepare the proposal
		String[] arrPossibleNavigation = { "instance", "primaryCapableResource" };
		// Navigation names handed to the validator, copied into a resizable ArrayList rather than
		// the fixed-size Arrays.asList view.
		List<String> listPossibleNavigation = new ArrayList<String>(Arrays.asList(arrPossibleNavigation));
		List<String> listResourceType_filter = new ArrayList<String>();
		
		int totalItems = 0;
        
        ENOXJsonArrayBuilder responseBuilderArray = new ENOXJsonArrayBuilder();
		
		// The validator gets the raw payload, the paging values, the organizational details mask,
		// "resource" and the 1000-result cap from dsrscQueryMQLConstants.
		LocateParserValidator locateParserValidator = new LocateParserValidator(context, dsrscResourceBundle, top, skip, null, dsrscCorpusConstants.RSCORGA_DETAILS_MASKNAME, payload, "resource", listResourceType_filter,listPossibleNavigation,_sReferenceType,  dsrscQueryMQLConstants.LOCATE_RSC_MAX_LIMIT);
        _log.debug("Debug : locateParserValidator = {}", locateParserValidator);

        dsrscLocatePayload resourceJson = null;
		try {
			// The payload is parsed into dsrscLocatePayload here only to read navigateTo; any
			// parse error becomes a 400 carrying the parser's message.
			resourceJson = (dsrscLocatePayload) dsrscPayloadServices.JSONToPayload(payload.toString(), dsrscLocatePayload.class);
		} catch (Exception e) {
            _log.error(e.getMessage());
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
        _log.debug("Debug : locatePayload = {}", resourceJson);

		// A null result from the parser is also reported as 400, with the translated missing
		// object reference message.
		if (resourceJson == null) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsrscResourceBundle.getTranslation(context, "dsrsc.ErrorMessage.MissingObjRefParam"));
		}
        //get navigate information from request.
        listNavigateTo = resourceJson.getNavigateTo();
        _log.debug("Debug : listNavigateTo = {}", listNavigateTo);


		filteredListPhysicalID = new ArrayList<>();
		// The empty list made on the previous line is discarded; the validator's results are what
		// the loop walks.
		filteredListPhysicalID = locateParserValidator.getSearchResults();
        _log.debug("Debug : filteredListPhysicalID = {}", filteredListPhysicalID);

		// iterate over all the ids, and build the response resource based on object containment.
        for (int i=0;i<filteredListPhysicalID.size();i++) {
        	// PhysicalID
            String referenceID = filteredListPhysicalID.get(i);

            ENOXJsonObjectBuilder resourceBuilder = new ENOXJsonObjectBuilder();
            Map<String, Object> resourceObject = null;
            try {
                // A failure reading any one reference aborts the whole locate with 400, so no
                // partial list is returned.
                resourceObject = dsrscAttributesServices.getReferenceInfo(context, referenceID);
            } catch (Exception e) {
                _log.error(e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
            }
            _log.debug("Debug : referenceID = {}", referenceID);
            resourceBuilder.add(resourceObject);


        	// get the physicalID, query the resource item, and its direct instance
        	if((listNavigateTo!=null && listNavigateTo.contains("instance")))	
        	{
                ENOXJsonArrayBuilder instancesArrayJson = dsrscAttributesServices.getResourceInstanceInfo(context, referenceID);
                _log.debug("Debug : instancesArrayJson = {}", instancesArrayJson.toString());
                resourceBuilder.add("instance",instancesArrayJson);
        	}
        	
        	// get the physicalID, query the resource, and its direct capable resource
        	if ((listNavigateTo!=null && listNavigateTo.contains("primaryCapableResource")))
        	{
                ENOXJsonArrayBuilder cnxArrayJson = dsrscAttributesServices.getCapableResourceInfo(context, referenceID);
                _log.debug("Debug : cnxArrayJson = {}", cnxArrayJson.toString());
                resourceBuilder.add("primaryCapableResource",cnxArrayJson);
        	}

            responseBuilderArray.add(resourceBuilder);

            // totalItems counts the objects built here, so it equals the size of the validator's
            // result list; for example, 3 ids give totalItems 3.
            totalItems++;

        }
        ENOXJsonObjectBuilder oJSResponse = new ENOXJsonObjectBuilder();
        oJSResponse.add("totalItems", totalItems);
        oJSResponse.add("member", responseBuilderArray);

		return oJSResponse;
	}

	@Override
	public Response expandResource(Context context, String resourceID, String maskName, Set<String> selectables, JsonObject payload) throws Exception {

		// Ids that are not resources get 404 before any mask or expansion work.
		if (!ResourceTypeUtil.isResourceCheck(context, resourceID))
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound"));

		dsrscStructureViewMasksDefnRegistry masksDefnRegistry = new dsrscStructureViewMasksDefnRegistry(context);
		// A missing, empty or common resource mask name becomes the default expand mask, e.g.
		// "dsmvrsc:ResourceMask.Common" turns into "dsrsc:Resource.ExpandMask.Default"; any other
		// name is checked against the registry as given.
		if(maskName == null || maskName.isEmpty() || maskName.equals(dsrscCorpusConstants.RSC_DEFAULT_MASKNAME)) {
			maskName = dsrscCorpusConstants.RSC_DEFAULT_EXPAND_MASKNAME;
		}
		
		if (!masksDefnRegistry.isMaskAllowed(maskName)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.MaskNotFound"));
		}
		
		StructureViewCVExpandV2ResultBuilderImpl expandResult = new StructureViewCVExpandV2ResultBuilderImpl(context, maskName, masksDefnRegistry, new  dsrscResourceHandler(), Arrays.asList(resourceID), payload);		
		// Caps the expansion at GET_ALL_MAX_ITEMS * 1000L = 10 * 1000 = 10000 occurrences; the
		// long literal keeps the product in long arithmetic.
		expandResult.checkTotalOccCountIsLessThanAllowed(dsrscCorpusConstants.GET_ALL_MAX_ITEMS*1000L);
		// The HTTP status comes from the result builder, and the body is its expand result
		// serialized as a JSON string.
		return Response.status(expandResult.getStatusCode()).entity(expandResult.getExpandResult(null, null).getJSONObjectString()).build();


	}

	/*
	 * bulk services for multiple types
	 */
	@Override
	public Object bulkFetchResource(Context _context, HttpServletRequest _request, JsonArray _payload,
			String _typeOfResource, String _fetchAgainstType, Set<String> _reqResponseFields) throws Exception {

		// Each call builds a fresh dsrscCRUDNavigationUtil from the request, payload, requested
		// type, fetch-against type and response fields; fillUpAllItemsData produces the returned
		// object.
		CRUDNavigationUtil navUtil = new dsrscCRUDNavigationUtil(_context, _request, CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY, CommonCRUDProvider.DB_Index, new dsrscResourceHandler(), _typeOfResource, _payload, _fetchAgainstType, _reqResponseFields);

		return navUtil.fillUpAllItemsData();

	}

	
	@Override
	public Object readResource(Context context, String resourceID) throws Exception {
		// Same 404 check as expandResource; on success the id itself is returned unchanged, and no
		// attributes are read.
		if (!ResourceTypeUtil.isResourceCheck(context, resourceID))
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound"));

			return resourceID;
	}
	
	
}
