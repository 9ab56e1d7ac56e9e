package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.utility.ENOXAuthoringServicesProvider;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.Response;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

	private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

	private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;

    private dsxcadResourceHandler mXCADResourceBundle = null;

	/**
	 * Builds one JSON object per component: its "physicalid" plus a "streaminfo" array with one
	 * entry per stream that has a projection file name.
	 */
	private ENOXJsonArrayBuilder generateStreamsInfoOutput(
			Map<IENOXComponentId, List<ENOXStreamInformation>> results)
			throws Exception {
		_log.entry("generateStreamsInfoOutput");
		ENOXJsonArrayBuilder objectsJSON = new ENOXJsonArrayBuilder();
		String streamId;
		ENOXJsonArrayBuilder streamInfoJSON; // "streaminfo"
		_log.debug("results :");
		for (Map.Entry<IENOXComponentId, List<ENOXStreamInformation>> result : results
				.entrySet()) {
			ENOXJsonObjectBuilder object = new ENOXJsonObjectBuilder();
			object.add("physicalid",
					result.getKey().getPublicId()); // "physicalid"
			_log.debug("   physicalid : "
					+ result.getKey().getPublicId());
			streamInfoJSON = new ENOXJsonArrayBuilder();
			for (ENOXStreamInformation streamInfo : result.getValue()) {
				// Streams without a projection file name are skipped entirely, so the "streaminfo"
				// array can hold fewer entries than the list it comes from.
				if (streamInfo.getProjectionFileNameWithoutType() != null) {
					_log.debug("   streamInfo : " + streamInfo);

					// Maps the service stream kind to the id the client sees; any other kind gets
					// an empty streamId instead of failing.
					switch (streamInfo.getStreamKind()) {
						case "Authoring":
							streamId = "authoring";
							break;
						case "Visu":
							streamId = "authoringvisu";
							break;
						case "Linkable":
							streamId = "linkable";
							break;
						default:
							streamId = "";
					}
					ENOXJsonObjectBuilder streamInfoObject = new ENOXJsonObjectBuilder();
					streamInfoObject.add("streamId", streamId); // "streamId"

					ENOXJsonArrayBuilder attributesJSON = new ENOXJsonArrayBuilder();// "attributes"
					_log.debug("      attribute : ");

					ENOXJsonObjectBuilder attributeObject1 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject1.add("key", "filename"); // "key"
					attributeObject1.add("value", streamInfo
							.getProjectionFileNameWithoutType()); // "value"
					_log.debug("         filename : "
							+ streamInfo.getProjectionFileNameWithoutType());
					attributesJSON.add(attributeObject1);

					ENOXJsonObjectBuilder attributeObject2 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject2.add("key", "filetype"); // "key"
					attributeObject2.add("value",
							streamInfo.getProjectionFileType()); // "value"
					_log.debug("         filetype : "
							+ streamInfo.getProjectionFileType());
					attributesJSON.add(attributeObject2);

					ENOXJsonObjectBuilder attributeObject3 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject3.add("key", "filewatermarkstamp"); // "key"
					attributeObject3.add("value", streamInfo.getFileChecksum()); // "value"
					_log.debug("         filewatermarstamp : "
							+ streamInfo.getFileChecksum());
					attributesJSON.add(attributeObject3);

					// "fileid" is the only optional attribute; the other four keys are always
					// written, even when their values are null.
					if (streamInfo.getStreamId() != null) {
						ENOXJsonObjectBuilder attributeObject4 = new ENOXJsonObjectBuilder(); // "attributes"
						attributeObject4.add("key", "fileid"); // "key"
						attributeObject4
								.add("value", streamInfo.getStreamId()); // "value"
						_log.debug("         fileid : "
								+ streamInfo.getStreamId());
						attributesJSON.add(attributeObject4);
					}


					ENOXJsonObjectBuilder attributeObject6 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject6.add("key", "corelationID"); // "key"
					attributeObject6.add("value",
							streamInfo.getStreamCorrelationID()); // "value"
					_log.debug("         corelationId : "
							+ streamInfo.getStreamCorrelationID());
					attributesJSON.add(attributeObject6);

					streamInfoObject.add("attributes", attributesJSON); // "attributes"
					streamInfoJSON.add(streamInfoObject);
				}

			}

			object.add("streaminfo", streamInfoJSON);
			objectsJSON.add(object);
		}

		// Every key of results yields one object, even when none of its streams qualify and its
		// "streaminfo" array is empty.
		_log.exit(objectsJSON.toString());
		return objectsJSON;
	}

	/**
	 * Asks for checkout tickets separately for each map in createdFiles and flattens all resulting
	 * tickets into one array.
	 */
	private ENOXJsonArrayBuilder generateTicketsInfoOutput(
			IENOXContext context,
			Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> createdFiles)
			throws Exception {
		_log.entry("generateTicketsInfoOutput");
		ENOXJsonArrayBuilder ticketsJSON = new ENOXJsonArrayBuilder();// "tickets"
		ENOXJsonObjectBuilder ticketJSON; // "ticket"
		ENOXJsonArrayBuilder corelationIdsJSON; // "corelationIDs"
		_log.debug("tickets :");
		for (Map<IENOXComponentId, List<ENOXStreamInformation>> createdFile : createdFiles) {
			Map<ENOXTicketInformation, List<ENOXStreamInformation>> ticketsInfo = mENOXXCADNavigationServices
					.checkOutXCADFilesForMultipleTickets(context,
							createdFile,
							false);
			// A ticket can cover several streams, so each ticket lists every correlation ID it
			// serves; clients match these against the "corelationID" attribute written by
			// generateStreamsInfoOutput.
			for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> ticketInfo : ticketsInfo
					.entrySet()) {
				ticketJSON = new ENOXJsonObjectBuilder(); // "ticket"
				ENOXTicketInformation ticket = ticketInfo.getKey();
				List<ENOXStreamInformation> correlationIds = ticketInfo
						.getValue();
				ticketJSON.add("ticket", ticket.getsTicket()); // "ticket"
				_log.debug("   ticket : " + ticket.getsTicket());
				ticketJSON.add("ticketURL", ticket.getsActionURL()); // "ticketURL"
				_log.debug("   ticketURL : " + ticket.getsActionURL());
				corelationIdsJSON = new ENOXJsonArrayBuilder(); // "corelationIDs"
				_log.debug("   corelationIds : ");
				for (ENOXStreamInformation corelationId : correlationIds) {
					corelationIdsJSON.add(corelationId.getStreamCorrelationID());
					_log.debug("      " + corelationId.getStreamCorrelationID());// "corelationIDs"
				}
				ticketJSON.add("corelationIDs", corelationIdsJSON); // "corelationIDs"
				ticketsJSON.add(ticketJSON); // "tickets"
			}
		}
		_log.exit(ticketsJSON.toString());
		return ticketsJSON;
	}

    /**
     * Returns, for each given physical id, the objects it points to through XCADBaseDependency,
     * each with its link type added as "cadlinktype".
     */
    @Override
	public ENOXJsonObjectBuilder expandDependencyLinks(Context mContext, JsonArray externalID)
	throws ENOXException {
		_log.entry("expandDependencyLinks");

		// The resource handler is created lazily and kept for later calls on this instance.
		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		ENOXJsonObjectBuilder outObj = new ENOXJsonObjectBuilder();

		String busPhysicalOIdSelect = "physicalid";

		String selectPointedObjToNavigate = "from[XCADBaseDependency].to.physicalid";

		String selectRelCADLinkType = "from[XCADBaseDependency].attribute[XCADBaseDependency.V_CADLinkType]";

		try {
			int lenAr = externalID.size();
			// totalItems is the number of ids requested, not the number of members returned.
			outObj.add("totalItems", lenAr);

			// An empty input array is rejected before the database is queried.
			if (lenAr == 0) {
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle
								.getTranslation(
										mContext,
										"ENOXCAD.GetPart.InvalidInput",
										new String[] {}));

			}

			String[] oids = new String[lenAr];

			for (int a = 0; a < lenAr; a++) {
				oids[a] = externalID.getString(a);
			}

			List<String> lReturnList = new ArrayList<>();

			lReturnList.add("physicalid");
			lReturnList.add("from[XCADBaseDependency].to.physicalid");
			lReturnList.add("from[XCADBaseDependency].attribute[XCADBaseDependency.V_CADLinkType]");
			StringList returnList = new StringList();
			returnList.add(busPhysicalOIdSelect);
			returnList.add(selectPointedObjToNavigate);
			returnList.add(selectRelCADLinkType);

			try {
				// All ids are read in one query; the three selectables must match the keys read
				// back below.
				BusinessObjectWithSelectList busSelectList = BusinessObject
						.getSelectBusinessObjectData(mContext, oids,
								returnList, false);

				// When the query returns nothing, the result has "totalItems" but no "member" key.
				if (busSelectList != null && busSelectList.size() > 0) {
					String currentPointingID, currentPointedID, currentPointedRelCADLinkType;
					JsonObject rootObject;

					ENOXJsonArrayBuilder membJson = new ENOXJsonArrayBuilder();
					int menLen = busSelectList.size();
					for (int m = 0; m < menLen; m++) {
						BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busSelectList.getElement(m);

						currentPointingID = (String) busWithSelect.getSelectData(busPhysicalOIdSelect);
						// Both select lists come from the same XCADBaseDependency relationships,
						// so position i in one matches position i in the other.
						StringList pointedObjs = (StringList) busWithSelect.getSelectDataList(selectPointedObjToNavigate);
						StringList pointedRelCADLinkType = (StringList) busWithSelect.getSelectDataList(selectRelCADLinkType);

						ENOXJsonObjectBuilder singleMemJson = new ENOXJsonObjectBuilder();
						singleMemJson.add("PointingId", currentPointingID);

						ENOXJsonArrayBuilder connectedRootJson = new ENOXJsonArrayBuilder();
						if (pointedObjs != null && pointedObjs.size() != 0) {
							// this will contain json of all logical objects
							// reached via the connection
							Map<String, JsonObject> rootObjMap = ENOLinkableData.encodeRoots(mContext, pointedObjs);
							// Walks the two lists by shared index to pair each pointed object with
							// the link type of its own relationship.
							for (int psz = 0; psz < pointedRelCADLinkType.size(); psz++) {
								currentPointedID = (String) pointedObjs.get(psz);
								currentPointedRelCADLinkType = (String) pointedRelCADLinkType.get(psz);
								// encodeRoots returns a map keyed by physical id, so each pointed
								// object is looked up by its id.
								rootObject = rootObjMap.get(currentPointedID);
								Map<String, JsonValue> kvMap = new HashMap<String, JsonValue>();
								kvMap.put("cadlinktype", Json.createValue(currentPointedRelCADLinkType));
								JsonObject newRootObj = addProperties(rootObject, kvMap);
								connectedRootJson.add(newRootObj);
							}
						}
						singleMemJson.add("PointedObjects", connectedRootJson);
						membJson.add(singleMemJson);
					}
					outObj.add("member", membJson);
				}
			} catch (Exception Ex) {
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle
								.getTranslation(
										mContext,
										"ENOXCAD.expandDependencyLinks.Error",
										new String[] {}));
			}
		} catch (ENOXException e) {
			throw e;
		}
		_log.exit(outObj);
		return outObj;
	}

	@Override
	@SuppressWarnings("deprecation")
	public Response createDependencyLink(Context mContext,
		JsonObject objectDependencyDocument) throws ENOXException {
		_log.entry("createDependencyLink");
		ENOXContextManager.getContextManager().getXContext(mContext);

		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		try {
			// The authoring service is fetched again on every call, at interface version "v3" for
			// the PSU model.
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider
					.getENOXXCADAuthoringServices(
							"v3",
							ENOXDeclarations.sENOPSUModelName);
		} catch (Exception Ex) {
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
				mXCADResourceBundle.getTranslation(mContext,
				"ENOXCAD.Modeler.Invalid",
				new String[] {}));
		}
		IENOXContext xcadContext = null ;

		try {
			xcadContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			// Both flags must be set before init so the context is opened in XCAD and CRS mode.
			Map<String, Object> optionalParams = new HashMap<String, Object>();
                        optionalParams.put(ENOXDeclarations.sIsXCADContext, true);
                        optionalParams.put(ENOXDeclarations.sIsCRSContext, true);
			xcadContext.init(mContext, optionalParams);
			xcadContext.open(true);

			// "pointingid", "pointedid" and "cadlinktype" are required: JsonObject.getString
			// throws when a key is absent. "childdocid" alone is checked with containsKey and may
			// be left out.
			String pointingCadID = objectDependencyDocument.getString("pointingid");
			IENOXComponentId pointingId = ENOXServicesProvider
					.createComponentId(
						ENOXDeclarations.sENOPSUModelName, pointingCadID);
			String pointedCadID = objectDependencyDocument.getString("pointedid");

            String cadLinkTypeValue =objectDependencyDocument.getString("cadlinktype");
            String pointedDocId = null;
			if(objectDependencyDocument.containsKey("childdocid"))
				pointedDocId = objectDependencyDocument.getString("childdocid");

			// An empty link type is rejected before any link is created.
			if(cadLinkTypeValue == null || cadLinkTypeValue.isEmpty()) {
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle.getTranslation(
						mContext, "ENOXCAD.Attach.InvalidInput",
						new String[] {}));
			}

			IENOXComponentId childId = ENOXServicesProvider
						.createComponentId(
							ENOXDeclarations.sENOPSUModelName,
							pointedCadID);

			// The service takes nested maps: child id, then relation type, then attribute name to
			// value. Here there is exactly one child and one relation type.
			Map<IENOXComponentId, Map<ENOXRelationType, Map<String, IENOXProperty>>> childIdsAndLinkInfoForPointingId = new HashMap<>();
			Map<ENOXRelationType, Map<String, IENOXProperty>> allRelTypesAndAttrAndValsOfChildId = new HashMap<>();

			// The link type given by the caller is paired with the XCADBaseDependency
			// relationship.
			ENOXRelationType type = new  ENOXRelationType(cadLinkTypeValue, "XCADBaseDependency");
			Map<String, IENOXProperty> attributesAndValsOfRelType = new HashMap<>();
			IENOXProperty propertyVal = null;
      // The pointed document id is stored only when the caller supplies it; otherwise the relation
      // gets an empty attribute map.
      if(pointedDocId != null) {
        propertyVal = ENOXServicesProvider
						.createProperty(
								ENOXDeclarations.sENOPSUModelName,
										xcadContext,
										IENOXProperty.TYPE.STRING,
										ENOXDeclarations.sPointedDocId,
										pointedDocId,
										IENOXProperty.FORMAT.STRING);
                          attributesAndValsOfRelType
                                  .put(ENOXDeclarations.sPointedDocId, propertyVal);

      }
			allRelTypesAndAttrAndValsOfChildId.put(type,
					attributesAndValsOfRelType);
			childIdsAndLinkInfoForPointingId.put(childId,
					allRelTypesAndAttrAndValsOfChildId);

			mENOXXCADAuthoringServices
					.createXCADDependencyLinks(xcadContext,
							pointingId,
							childIdsAndLinkInfoForPointingId);

		} catch (Exception Ex) {
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
					mXCADResourceBundle.getTranslation(mContext,
							"ENOXCAD.Attach.Error", new String[] {}));

		} finally {
			// The context is closed on every path once it has been created. An exception thrown
			// here replaces any exception already thrown from the try block.
			try {
				if (xcadContext != null) {
					xcadContext.close();
				}
			} catch (Exception Ex) {
				throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
					mXCADResourceBundle.getTranslation(mContext, "ENOXCAD.Context.Close",
					new String[] {}));
			}
		}

		// Success returns an empty 200 response; the created link is not echoed back.
		return Response.ok().build();
	}

}
