/* Stand-in for the PLM platform's base of the authoring implementations of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class CRSCommonAuthoringImpl implements ICommonAuthoring {

    private CommonCRUDProvider.CRUDVersion crudVersion;
    private CommonResourceHandler resourceHandler;

    public CRSCommonAuthoringImpl(CommonCRUDProvider.CRUDVersion version, CommonResourceHandler resourceHandler, Object options) {
        this.crudVersion = version;
        this.resourceHandler = resourceHandler;
    }

    public CRSCommonAuthoringImpl(CommonResourceHandler resourceHandler) {
        this(null, resourceHandler, null);
    }

    public CommonCRUDProvider.CRUDVersion getCRUDVersion() {
        return crudVersion;
    }

    public CommonResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    /** The entry of the payload, of the type expected; a missing entry or one of another type is refused (400). */
    protected JsonValue getValidJsonValueFromPayloadEntry(Context context, JsonObject payload, String entry, JsonValue.ValueType type)
            throws Exception {
        if (payload == null || !payload.containsKey(entry))
            throw new ENOXException(400, resourceHandler.getTranslationForErrorCode(context,
                    CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), entry));
        JsonValue value = payload.get(entry);
        if (value == null || value.getValueType() != type)
            throw new ENOXException(400, resourceHandler.getTranslationForErrorCode(context,
                    CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), entry));
        return value;
    }

    /** Adds the payload's attributes of the meta type to the CRUD entry: the corpus type definitions are not read by the stand-in, so none. */
    protected void addAttributesToCrudInput(Context context, String metaType, CommonCRUDProvider provider, JsonObject payload,
            Map<String, ?> crudEntry) throws Exception {
    }

    /** The generic creation of references writes through the CRUD service: none stands behind the stand-in, so it is refused. */
    protected List<String> createReferences(Context context, JsonObject payload, String metaType, boolean withInstances) throws Exception {
        throw new ENOXException(400, "No CRUD service is known to the stand-in");
    }

    /** Checks the change stamp (cestamp) a payload gives against the object's: the store keeps no stamps, so none is stale. */
    protected void validateCestamp(Context context, String objectId, JsonObject payload) throws Exception {
    }

    /** The instance type that goes with a reference type: the corpus type definitions are not read by the stand-in, so none. */
    protected String getInstanceTypeName(Context context, String referenceType) {
        return null;
    }

    /** The generic creation writes through the CRUD service: none stands behind the stand-in, so it is refused. */
    @Override
    public Object createItems(Context context, HttpServletRequest request, JsonObject payload, String mask, Set<String> fields,
            String[] rootAndContentTypes) throws Exception {
        throw new ENOXException(500, "No CRUD service is known to the stand-in");
    }

    /** The generic deletion writes through the CRUD service: none stands behind the stand-in, so it is refused. */
    @Override
    public ENOXJsonObjectBuilder deleteItems(Context context, String rootType, String rootId, String contentType, JsonArray items)
            throws Exception {
        throw new ENOXException(500, "No CRUD service is known to the stand-in");
    }

    /** The generic creation of instances writes through the CRUD service: none stands behind the stand-in, so it is refused. */
    protected List<String> createInstances(Context context, String parentId, String referenceType, String instanceType,
            String referenceId, JsonObject payload) throws Exception {
        throw new ENOXException(500, "No CRUD service is known to the stand-in");
    }

    /** The database type of a payload item of the meta type: the corpus type definitions are not read by the stand-in, so none. */
    protected String getValidTypeFromJsonItem(Context context, String metaType, JsonObject item, boolean mandatory) throws Exception {
        return null;
    }
}
