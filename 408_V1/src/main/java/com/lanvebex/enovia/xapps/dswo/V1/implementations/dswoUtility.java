package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.delmia.crud.workorder.utils.CrossServiceLinkObjectInfo;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

public class dswoUtility {

    public static final String PHYSICAL_ID = "physicalId";
    public static final String TYPE = "type";

    public static final String ROOT_PHYSICALID = "from.physicalid";
    public static final String ROOT_TYPE = "from.type";

    public static final String PUBLIC_URI_DSRSC_RESOURCE = "/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}";
    public static final String PUBLIC_URI_DSPRCS_OPERATIONINSTANCE_PARTIAL = "/dsprcs:MfgOperationInstance/{pid}";

    public static final String OBJECT_REFERENCE = "OBJECT_REFERENCE";
    public static final String SPECIFIED_OCCURRENCE = "SPECIFIED_OCCURRENCE";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SESSION = "session";

    /**
     * Get a Service URL, which is an absolute URL (E.g.:http://host/context/app) given a service Name. When the context
     * has a tenant, the URL is resolved through CrossServiceLinkObjectInfo.getServiceURL, otherwise
     * DiscoveryServices.getPublicURL(MatrixContext) is returned
     *
     * @param context     the matrix context
     * @param serviceName the name of the service referred by external application e.g:"3DSpace","3DPlan", etc.
     * @return a String which is an absolute URL (E.g. http://domain/context)
     * @throws Exception when a problem occurred
     */
    public static String getServiceURL(Context context, String serviceName) throws Exception {

        String tenant = context.getTenant();
        String url;
        // A non-empty tenant selects the cross-service lookup; a null or empty tenant falls back
        // to the public URL of this server.
        if (tenant != null && !tenant.isEmpty()) {
            url = CrossServiceLinkObjectInfo.getServiceURL(context, serviceName);
        } else
            url = DiscoveryServices.getPublicURL(context);

        return url;
    }

    /**
     * Resolves the public resource URI of a dictionary type or relationship, trying the API first,
     * then the property value, then an MQL print.
     */
    public static String getPublicResourceURI(Context context, String type, BaseKind kind) throws MatrixException {
        // Declared keys in dictionnary
        String key;
        String resourceURI = "";

        IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
        IPLMDictionaryPublicEntityItf boType = factory.getDictionary().getClass(context, type);

        try {
            resourceURI = boType.getPublicResourceURI(context);
        } catch (MatrixException e) {

            // Fallback when the dictionary API throws: read the same property directly.
            resourceURI = boType.getPropertyValue(context, "PublicResourceURI");
        }

        if (resourceURI.isEmpty()) {
            // MQL needs "type" for business objects and "rel" for anything else.
            String atype = kind.equals(BaseKind.businessobject) ? "type" : "rel";

            // Specific key for some type in dictionnary
            switch (type) {
                default:
                    key = "property[PublicResourceURI].value";
                    break;
            }

            // The arguments are passed as $1..$3 parameters, not concatenated into the command
            // text.
            String result = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump", new String[]{atype, boType.getName(), key});
            resourceURI = result;
        }

        return resourceURI;
    }

    public static ENOXJsonObjectBuilder constructObjectReference(String serviceName, String identifier, String relativePath, String specifiedType) throws ENOXException {
        ENOXJsonObjectBuilder objectReference = new ENOXJsonObjectBuilder();
        objectReference.add("source", serviceName);
        objectReference.add("identifier", identifier);
        objectReference.add("relativePath", relativePath);
        objectReference.add("type", specifiedType);

        return objectReference;
    }

    public static JsonObject constructObjectReferenceJson(String serviceName, String identifier, String relativePath, String specifiedType) throws ENOXException {
        JsonObjectBuilder objectReference = Json.createObjectBuilder();
        objectReference.add("source", serviceName);
        objectReference.add("identifier", identifier);
        objectReference.add("relativePath", relativePath);
        objectReference.add("type", specifiedType);

        return objectReference.build();
    }

    /**
     * Set an Identifier in place of the last placeholder of the URI template, e.g. {pid}
     *
     * @param uri            the URI template
     * @param identifier     the identifier replacing the last placeholder
     * @param baseIdentifier the identifier replacing a remaining {pid}, if any
     * @return the resulting path, or the input when no placeholder is found
     */
    public static String constructRelativePath(String uri, String identifier, String baseIdentifier) {

        if (uri != null && !uri.isEmpty()) {

            int posLCurlyBrace = uri.lastIndexOf("/{");
            int posRCurlyBrace = uri.lastIndexOf("}");

            // Requires "/{" after position 0 and before the last "}". For example, "/a/{pid}" with
            // id "X" gives "/a/X", and a template without braces is returned unchanged.
            boolean isOk = posLCurlyBrace > 0 && posLCurlyBrace < posRCurlyBrace;

            if (isOk) {
                // Only the last placeholder is replaced, and anything after its closing brace is
                // kept.
                uri = uri.substring(0, posLCurlyBrace) + "/" + identifier + uri.substring(posRCurlyBrace + 1);

                // Replace a remaining {pid} with the base identifier
                if (uri.contains("{pid}") && baseIdentifier != null && !baseIdentifier.isEmpty()) {
                    // Every remaining "{pid}" gets the same base identifier.
                    uri = uri.replace("{pid}", baseIdentifier);
                }
            }
        }

        return uri;
    }

    /**
     * Fetch the physicalId and type of the "from" parent for a given set of physicalIds.
     *
     * @return a map of key: physicalId, value: pair of parent physicalId and parent type
     * @throws Exception
     */
    public static Map<String, Pair<String, String>> callCVFetchToGetRootInfo(Context context, List<String> physicalIds) throws Exception {

        HttpSession session = getHttpSessionFromContext(context);
        try (InputStream response = CrossServiceLinkObjectInfo.postWebService(context, session, "3DSpace", "/cvservlet/fetch/v2",
                constructRequestBody(physicalIds).toString())) {
            return getRootInfoMapFromResponse(response);
        }
    }

    /**
     * Returns the existing HTTP session of the context's servlet request, without creating one.
     */
    public static HttpSession getHttpSessionFromContext(Context context) {
        // Passing false means no session is created; the result is null when the request has none.
        return ENOXContextManager.getContextManager().getXContext(context).getServletRequest().getSession(false);
    }

    public static StringBuilder constructRequestBody(List<String> physicalIds) {
        // Ids are written without JSON escaping, so they must not contain quotes or backslashes.
        // For ["a","b"] the output starts {"physicalid":["a","b"],...
        StringBuilder sb = new StringBuilder("{\"" + PHYSICAL_ID.toLowerCase() + "\":[");
        for (int i = 0; i < physicalIds.size(); i++) {
            sb.append("\"" + physicalIds.get(i) + "\"");
            if (i < physicalIds.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("],\"label\":\"dswoUtility-constructRequestBody\",");
        // These predicate names must match the attribute names read back in
        // getRootInfoMapFromResponse.
        sb.append("\"select_predicate\":[\"" + PHYSICAL_ID.toLowerCase() + "\",\"" + TYPE + "\",\"" + ROOT_PHYSICALID + "\",\"" + ROOT_TYPE + "\"],");
        sb.append("\"select_file\":[]" + "}");
        return sb;
    }

    /**
     * Create a JsonObject from an InputStream
     */
    public static JsonObject inputStreamToJsonObject(InputStream in) {
        // Uses the JVM default charset, which may differ from the stream's actual encoding.
        return inputStreamToJsonObject(in, Charset.defaultCharset());
    }

    /**
     * Create a JsonObject from an InputStream
     */
    public static JsonObject inputStreamToJsonObject(InputStream in, Charset charset) {
        JsonReader jsonReader = Json.createReader(new InputStreamReader(in, charset));
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();
        return jsonObject;
    }

    /**
     * Create a JsonObject from String
     *
     * @param jsonIn String input
     */
    public static JsonObject stringToJsonObject(String jsonIn) {
        JsonReader jsonReader = Json.createReader(new StringReader(jsonIn));
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();
        return jsonObject;
    }

    /**
     * Create a JsonArray from String
     *
     * @param jsonIn String input
     */
    public static JsonArray stringToJsonArray(String jsonIn) {
        JsonReader jsonReader = Json.createReader(new StringReader(jsonIn));
        JsonArray jsonArr = jsonReader.readArray();
        jsonReader.close();
        return jsonArr;
    }

    public static Map<String, Pair<String, String>> getRootInfoMapFromResponse(InputStream in) {
        // The reader is never closed and the stream is left to the caller.
        JsonReader jsonReader = Json.createReader(in);
        JsonObject jsonObject = jsonReader.readObject();

        Map<String, Pair<String, String>> physicalIdRootMap = new HashMap<String, Pair<String, String>>();
        if (jsonObject.containsKey("results")) {
            JsonArray results = jsonObject.getJsonArray("results");
            for (JsonValue resultValue : results) {

                // Each result is cast to JsonObject, so a non-object entry throws
                // ClassCastException.
                JsonObject resultJsonObject = (JsonObject) resultValue;
                String id = "";
                String rootType = "";
                String rootPid = "";

                if (resultJsonObject.containsKey("attributes")) {
                    JsonArray results2 = resultJsonObject.getJsonArray("attributes");

                    for (JsonValue resultValue2 : results2) {
                        JsonObject attrJsonObject = (JsonObject) resultValue2;

                        // Names are compared ignoring case because the request asks for
                        // "physicalid" while the constant is "physicalId".
                        if (attrJsonObject.containsKey("name") && attrJsonObject.getString("name").equalsIgnoreCase(PHYSICAL_ID)) {
                            id = attrJsonObject.containsKey("value") ? attrJsonObject.getString("value") : id;
                        }

                        if (attrJsonObject.containsKey("name") && attrJsonObject.getString("name").equalsIgnoreCase(ROOT_TYPE)) {
                            rootType = attrJsonObject.containsKey("value") ? attrJsonObject.getString("value") : rootType;
                        }

                        if (attrJsonObject.containsKey("name") && attrJsonObject.getString("name").equalsIgnoreCase(ROOT_PHYSICALID)) {
                            rootPid = attrJsonObject.containsKey("value") ? attrJsonObject.getString("value") : rootPid;
                        }
                    }
                }

                // Entries without both a root id and a root type are dropped. The id may still be
                // empty, and duplicate ids keep the last result.
                if (!rootPid.isEmpty() && !rootType.isEmpty()) {
                    // The pair order is (root physical id, root type).
                    physicalIdRootMap.put(id, new Pair(rootPid, rootType));
                }

            } // End results
        }
        return physicalIdRootMap;
    }

    /**
     * Generate an Object Reference (as golden Model's properties), the relativePath of the ObjectReference will be
     * constructed with origin PublicResourceURI (pathPrefix as "/resources/v1/modeler/dsrsc/dsrsc:Something/") and be
     * appended to the objectId.
     *
     * @param context       Enovia matrixContext
     * @param objectIds     List of IDs / PIDs of objects, it will be used in objectReference.identifier and relativePath
     * @param containerIds  Each id replaces, in order, the next '{pid}' in relativePath
     * @param specifiedType the type set in objectReference.type
     * @param pathPrefix    not a URI template like
     *                      "/resources/v1/modeler/dsrsc/dsrsc:Something/{pid}/dsrsc:Something_OWN_SomehingSubType/", but
     *                      "/resources/v1/modeler/dsrsc/dsrsc:Something/".
     * @return it returns a Map, Key = objectId, Value = ENOXJsonObjectBuilder
     * @throws Exception Any Exception when calling this API.
     */
    public static Map<String, ENOXJsonObjectBuilder> getContentBusReferencedObject(@context Context context, List<String> objectIds, List<String> containerIds, String specifiedType,
                                                                                   String pathPrefix) throws Exception {

        Map<String, ENOXJsonObjectBuilder> referencedObjects = new HashMap<>();

        for (String objectId : objectIds) {

            String identifier = objectId;
            // pathPrefix must already end with "/", since the id is appended directly.
            String relativePath = pathPrefix + identifier;

            // Cloud tenants, meaning non-empty and not "OnPremise", point at 3DMfgWorkOrder;
            // others point at 3DSpace. The URL is looked up again for every object.
            ENOXJsonObjectBuilder objectReference = constructObjectReference(getServiceURL(context, context.getTenant() != null && !context.getTenant().isEmpty()
                    && !context.getTenant().equals("OnPremise") ? "3DMfgWorkOrder" : "3DSpace")
                    , identifier, relativePath, specifiedType);
            referencedObjects.put(objectId, objectReference);
        }

        // Duplicate object ids collapse to one entry in the map.
        return fillObjectReferencesRelativeParentIds(referencedObjects, containerIds);
    }

    public static Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativeParentIds(Map<String, ENOXJsonObjectBuilder> referencedObjects,
                                                                                          List<String> containerIds) {
        Map<String, ENOXJsonObjectBuilder> referencedObjectsNewMap = new HashMap<>();
        // Fill in relativePath with containers ids which would be more friendly for client
        for (Map.Entry<String, ENOXJsonObjectBuilder> entry : referencedObjects.entrySet()) {

            ENOXJsonObjectBuilder objectReference = entry.getValue();
            // The builder is serialized and parsed again so that its keys can be iterated and
            // rebuilt with a filled relativePath.
            JsonReader jsonReader = Json.createReader(new StringReader(objectReference.getJSONObjectString()));
            JsonObject jsonObject = jsonReader.readObject();
            ENOXJsonObjectBuilder newObjectReference = new ENOXJsonObjectBuilder();
            for (String jsonKey : jsonObject.keySet()) {
                if (jsonKey.equals("relativePath"))
                    newObjectReference.add(jsonKey, fillRelativePathParentIds(jsonObject.getString(jsonKey), containerIds));
                else
                    newObjectReference.add(jsonKey, jsonObject.get(jsonKey));
            }
            referencedObjectsNewMap.put(entry.getKey(), newObjectReference);
        }
        return referencedObjectsNewMap;
    }

    public static String fillRelativePathParentIds(String relativePath, List<String> containerIds) {
        return fillRelativePathParentIds(relativePath, containerIds, "{pid}");
    }

    public static String fillRelativePathParentIds(String relativePath, List<String> containerIds, String pidPlaceholder) {

        String newRelativePath = relativePath;

        for (String parentId : containerIds) {

            // Each container id fills the first remaining placeholder, in list order. Extra ids do
            // nothing, and missing ids leave "{pid}" in place. For example, "/x/{pid}/y/{pid}"
            // with [A, B] gives "/x/A/y/B".
            newRelativePath = newRelativePath.replaceFirst(Pattern.quote(pidPlaceholder), parentId);
        }
        return newRelativePath;
    }

    /**
     * Same as getContentBusReferencedObject but return JsonObject.
     *
     * @param context       Enovia matrixContext
     * @param objectIds     List of IDs / PIDs of objects, it will be used in objectReference.identifier and relativePath
     * @param containerIds  Each id replaces, in order, the next '{pid}' in relativePath
     * @param specifiedType the type set in objectReference.type
     * @param pathPrefix    not a URI template like
     *                      "/resources/v1/modeler/dsrsc/dsrsc:Something/{pid}/dsrsc:Something_OWN_SomehingSubType/", but
     *                      "/resources/v1/modeler/dsrsc/dsrsc:Something/".
     * @return it returns a Map, Key = objectId, Value = JsonObject
     * @throws Exception Any Exception when calling this API.
     */
    public static Map<String, JsonObject> getContentBusReferencedObjectJson(@context Context context, List<String> objectIds, List<String> containerIds, String specifiedType,
                                                                            String pathPrefix) throws Exception {

        Map<String, JsonObject> referencedObjects = new HashMap<>();

        for (String objectId : objectIds) {

            String identifier = objectId;
            String relativePath = pathPrefix + identifier;

            // Uses the same service selection as the builder variant; keep the two consistent.
            JsonObject objectReference = constructObjectReferenceJson(getServiceURL(context, context.getTenant() != null && !context.getTenant().isEmpty()
                            && !context.getTenant().equals("OnPremise") ? "3DMfgWorkOrder" : "3DSpace")
                    , identifier, relativePath, specifiedType);
            referencedObjects.put(objectId, objectReference);

        }

        return fillObjectReferencesRelativeParentIdsJson(referencedObjects, containerIds);
    }

    public static Map<String, JsonObject> fillObjectReferencesRelativeParentIdsJson(Map<String, JsonObject> referencedObjects,
                                                                                    List<String> containerIds) {
        Map<String, JsonObject> referencedObjectsNewMap = new HashMap<>();
        // Fill in relativePath with containers ids which would be more friendly for client
        for (Map.Entry<String, JsonObject> entry : referencedObjects.entrySet()) {

            JsonObject objectReference = entry.getValue();
            // The object is parsed again from its string form before being rebuilt; this variant
            // could iterate it directly.
            JsonReader jsonReader = Json.createReader(new StringReader(objectReference.toString()));
            JsonObject jsonObject = jsonReader.readObject();
            JsonObjectBuilder newObjectReference = Json.createObjectBuilder();
            for (String jsonKey : jsonObject.keySet()) {
                if (jsonKey.equals("relativePath"))
                    newObjectReference.add(jsonKey, fillRelativePathParentIds(jsonObject.getString(jsonKey), containerIds));
                else
                    newObjectReference.add(jsonKey, jsonObject.get(jsonKey));
            }
            referencedObjectsNewMap.put(entry.getKey(), newObjectReference.build());
        }
        return referencedObjectsNewMap;
    }

    public static JSONAnswer callCVFetch(Context context, String optionalSeform, List<String> physicalIds, List<String> selectPredicates)
            throws FederatedSearchException, IOException {

        CVFetch cvFetch = new CVFetch(context);
        FetchQueryParam fetchparam = new FetchQueryParam();
        // The label combines the service name, the optional suffix, the tenant and a timestamp, so
        // calls can be told apart. A null suffix or tenant appears as "null".
        fetchparam.setLabel("3DMfgWorkOrder" + optionalSeform + "-" + context.getTenant() + "-" + Instant.now().toString());
        fetchparam.setResourceID(physicalIds);
        fetchparam.setSelectPredicate(selectPredicates);
        fetchparam.setSelectFile(new ArrayList<String>());
        // Synthesis attributes are turned off, so only the requested predicates are returned.
        fetchparam.setWithSynthesisAttribute(false);
        return cvFetch.run(fetchparam);
    }
}
