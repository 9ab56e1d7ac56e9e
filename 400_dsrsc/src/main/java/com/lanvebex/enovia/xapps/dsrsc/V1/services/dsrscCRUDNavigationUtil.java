/*
 * Validates a bulk request payload of object ids and sorts them into resource kinds for the
 * inherited CRUD navigation. validatePayloadIds rejects the whole payload when it is null, longer
 * than the metatype's bulk-fetch limit, or holds any non-string entry. Only after those checks
 * does it query the database once for each id's type and flattened taxonomies. An id whose
 * taxonomies include one of the listed interfaces for dsrsc:ResourceItem,
 * dsrsc:OrganizationalResource or dsrsc:Worker goes into the inherited allowedTypeAndIDsMapping
 * and memberIds. Every other id, including ids the query did not return, goes into nonMemberIds.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSMetaTypeUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRUDNavigationUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dsrscCRUDNavigationUtil extends CRUDNavigationUtil {
    
    public dsrscCRUDNavigationUtil(Context ctx, HttpServletRequest req, CommonCRUDProvider.CRUDVersion version, String metaType,
            CommonResourceHandler commonRs, String dbToQuery, JsonArray payloadobjects,  String intf, Set<String> interfaces)
            throws Exception {
        super(ctx, req, version, metaType, commonRs, dbToQuery, payloadobjects, intf, interfaces);
    }

    @Override
    public void validatePayloadIds(JsonArray jsonArray) throws Exception {
        Map<String, List<String>> mandatoryItfs = new HashMap<>();

        // The parameter is already typed JsonArray, so this test fails only for null, which is
        // reported as a bad request rather than a NullPointerException.
        if (!(jsonArray instanceof JsonArray))
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, CommonResourceUtil.getENOInternalResourceHandler()
                    .getTranslation(this.iContext, "CRS.internal.PayloadNotArray", new String[] {}));

        JsonArray array = jsonArray;
        // get the maximum number of ids allowed in the payload
        int payloadSize = 1000;
        JsonObject _objMetaTypeInfo = CRSMetaTypeUtil.getMetaTypeInfo(ENOXContextManager.getContextManager().getXContext(iContext), metaType);
        // The limit defaults to 1000 and is replaced by the metatype's indexBulkFetchMaxLimit when
        // present; with a limit of 500, a payload of 500 ids passes and one of 501 is rejected
        // with 500 in the message.
        if (_objMetaTypeInfo != null && _objMetaTypeInfo.containsKey("indexBulkFetchMaxLimit")) {
          payloadSize = _objMetaTypeInfo.getInt("indexBulkFetchMaxLimit");
        }
    
        int length = array.size();
        
        // If payload exceeds a max value , throw an exception 
        if (length > payloadSize)
          throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, CommonResourceUtil.getENOInternalResourceHandler()
                    .getTranslation(this.iContext, "CRS.internal.MaximumAllowedObjects", new String[] { String.valueOf(payloadSize) }));
        
        List<String> objIds = new ArrayList<String>();

        // Get the object ids from the payload, rejecting non-string entries.
        for (int i = 0; i < length; i++) {
            JsonValue jsonVal = array.get(i);
            // A single non-string entry, such as a number or a nested object, fails the whole
            // payload; nothing has been recorded yet, because classification happens only after
            // this loop.
            if (jsonVal instanceof JsonString) {
                JsonString jsonString = (JsonString) jsonVal;
                String strId = jsonString.getString();
                objIds.add(strId);
            } else {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, CommonResourceUtil.getENOInternalResourceHandler()
                        .getTranslation(this.iContext, "CRS.internal.PayloadNotValid", new String[] {}));
            }
        }
        
        // The set collapses duplicate ids, so each distinct id is fetched once, and only the type
        // and flattenedTaxonomies properties are read.
        Map<String, Map<String, Object>> fetchedMap = CommonCRUDProvider.getProperties(iContext, dbToQuery, new HashSet<String>(objIds), Arrays.asList("type", "flattenedTaxonomies"));
        // Starts with every distinct id; each id classified below is removed, so what remains is
        // exactly the set handed to nonMemberIds.
        Set<String> resourceTypeIds = new HashSet<>(objIds);
        // Each key maps to the taxonomy paths that mark an object as that kind; no path appears
        // under two keys, so an id matches at most one key.
        mandatoryItfs.put("dsrsc:ResourceItem", Arrays.asList("interfaces/Robot", "interfaces/IndustrialMachine", "interfaces/NCMachine",
                "interfaces/ToolDevice", "interfaces/Transport", "interfaces/Conveyor", "interfaces/Inspect",
                "interfaces/Sensor", "interfaces/ControlDevice", "interfaces/LogicController", "interfaces/UserDefined",
                "interfaces/Storage", "interfaces/ResourceManufacturingSetup"));
        mandatoryItfs.put("dsrsc:OrganizationalResource", Arrays.asList("interfaces/Organizational", "interfaces/WorkCenter",
                "interfaces/ResourceArea"));
        mandatoryItfs.put("dsrsc:Worker", Arrays.asList("interfaces/Worker"));
        
        for (String oid : objIds) {
            // Ids absent from the fetch result, or fetched without a type, are left unclassified
            // and end up as non-members.
            if (fetchedMap.containsKey(oid) && fetchedMap.get(oid).containsKey("type")) {
                List<String> givenTaxonomies = (List<String>) fetchedMap.get(oid).get("flattenedTaxonomies");
                Set<String> keys = mandatoryItfs.keySet();
                for (String typeKey: keys) {
                    List<String> mandatoryItf = mandatoryItfs.get(typeKey);
                    for (String mandItf : mandatoryItf) {
                        if (givenTaxonomies.contains(mandItf)) {
    
                            // The first list for a key is copied into an ArrayList because
                            // Arrays.asList alone is fixed-size, and the add for the next id of
                            // that key would fail on it.
                            if (allowedTypeAndIDsMapping.containsKey(typeKey)) {
                                allowedTypeAndIDsMapping.get(typeKey).add(oid);
                            } else {
                                allowedTypeAndIDsMapping.put(typeKey, new ArrayList<>(Arrays.asList(oid)) );
                            }
                            memberIds.add(oid);
                            resourceTypeIds.remove(oid);
                            // Stops scanning this key's interfaces after the first hit, so the id
                            // is recorded once for the key.
                            break;
                        }
                    }
                }
            }
        }
        nonMemberIds.addAll(resourceTypeIds);
    }
    
}
