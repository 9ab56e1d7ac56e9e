package com.lanvebex.enovia.xapps.dspfl.implementations.utils;

import com.lanvebex.basicServicesClasses.ENONavUtils;
import com.lanvebex.basicServicesClasses.ENOResourcesServices;
import com.lanvebex.basicServicesClasses.beans.Icon;
import com.lanvebex.basicServicesClasses.itf.ObjectWrapperAbstract;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariabilityGroup;
import com.lanvebex.enovia.configuration.modeler.Variant;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflResourceHandler;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.FileURL;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.AttributeType;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflUtils {

    final class dspflWrapperIcon extends ObjectWrapperAbstract {
        public dspflWrapperIcon(String type) {
            super(type);
        }

        public List<String> getAttribute(String attrname) {
            return null;
        }
    }

    private static final XLogger _xLogger = XLoggerFactory
            .getXLogger(dspflUtils.class.getSimpleName());

    public static Map<String, String> mpNls = new HashMap<>();
    public static Map<String, JsonObject> mpNlsLabel = new HashMap<>();
    public static JsonBuilderFactory jsonFactory = Json
            .createBuilderFactory(null);

    public static dspflResourceHandler dspflResourceHandler = new dspflResourceHandler();

    private static String mcsURL = "http://localhost:3030/enovia";

    private static Map<String, String> m_typeIconPathMap = new ConcurrentHashMap<>();

    public static Map<String, String> relativePathMap = new HashMap<>();

    private static Map<String, String> sixWTagMap = new HashMap<>();
    public static Map<String, Map<String, Map<String, String>>> customPredicatesMap = new HashMap<>();

    static {
        relativePathMap.put("dspfl:ModelVersion", "/resources/v1/modeler/dspfl/dspfl:ModelVersion/{pid}");
        relativePathMap.put("dspfl:ProductConfiguration",
                "/resources/v1/modeler/dspfl/dspfl:ModelVersion/{pid}/dspfl:ProductConfiguration/{pid}");
        relativePathMap.put("dspfl:Unit", "/resources/v1/modeler/dspfl/dspfl:Unit/{pid}");
        relativePathMap.put("dspfl:Model", "/resources/v1/modeler/dspfl/dspfl:Model/{pid}");
        relativePathMap.put("dspfl:ManufacturingPlan",
                "/resources/v1/modeler/dspfl/dspfl:ModelVersion/{pid}/dspfl:ManufacturingPlan/{pid}");
    }

    public static List<IPLMDictionaryPublicInterfaceItf> getClassInterfaces(Context context, String dictName, String dictType) throws MatrixException {

        List<IPLMDictionaryPublicInterfaceItf> allInterfaces = new ArrayList<>();
        List<IPLMDictionaryPublicInterfaceItf> customInterfaces = new ArrayList<>();

        IPLMDictionaryPublicItf plmDicPub = (new IPLMDictionaryPublicFactory()).getDictionary();
        List<IPLMDictionaryPublicInterfaceItf> ifList = new ArrayList<>();
        IPLMDictionaryPublicEntityItf plmDicEntityItf = null;

        switch (dictType.toLowerCase()) {

            case "class":
                plmDicEntityItf = plmDicPub.getClass(context, dictName);
                if (plmDicEntityItf == null) {
                    throw (new MatrixException("No class with this name : " + dictName));
                }

                break;

            case "interface":
                plmDicEntityItf = plmDicPub.getInterface(context, dictName);
                if (plmDicEntityItf == null) {
                    throw (new MatrixException("No interface with this name : " + dictName));
                }
                break;

            case "relationclass":
                plmDicEntityItf = plmDicPub.getRelationClass(context, dictName);

                if (plmDicEntityItf == null) {
                    throw (new MatrixException("No relationclass with this name : " + dictName));
                }

                break;
        }
        if (plmDicEntityItf != null) {
            allInterfaces.addAll(plmDicEntityItf.getExtendingInterfaces(context, true, true, true, 1));
            List<IPLMDictionaryPublicEntityItf> children = plmDicEntityItf.getChildren(context);

            children.forEach(child -> {
                try {
                    allInterfaces.addAll(child.getExtendingInterfaces(context, false, true, true, 1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // Filter allInterfaces to include only custom interfaces
            for (IPLMDictionaryPublicInterfaceItf iface : allInterfaces) {
                if (!iface.isOOTBInterface(context)) {
                    customInterfaces.add(iface);
                }
            }
        }

        Set<String> seen = new HashSet<>();
        IPLMDictionaryPublicInterfaceItf current = null;

        for (Iterator<IPLMDictionaryPublicInterfaceItf> iterator = customInterfaces.iterator(); iterator.hasNext();) {
            if (!seen.add(iterator.next().getName())) {
                iterator.remove();
            }
        }

        return customInterfaces;
    }

    public static Map<String, Map<String, Map<String, String>>> getPredicates(Context context, HttpServletRequest request,
            List<String> dictClassNameList, List<String> dictInterfaceNameList) {

        Map<String, Map<String, Map<String, String>>> customPredicatesMap = new HashMap<>();

        StringBuilder allTypeNames = new StringBuilder();

        if (!ENOXMiscTools.isObjectNullOrEmpty(dictClassNameList)) {
            dictClassNameList.stream().forEach(className -> {
                allTypeNames.append(className + ",");
            });
        }

        if (!ENOXMiscTools.isObjectNullOrEmpty(dictInterfaceNameList)) {
            dictInterfaceNameList.stream().forEach(interfaceName -> {
                allTypeNames.append(interfaceName + ",");
            });
        }

        if(allTypeNames.length()>0){
            allTypeNames.deleteCharAt(allTypeNames.length()-1);
        }

        String response = "";
        try {

            Map<String, String> callInfo = extractCallInfo(request);

            if (callInfo.containsKey("hostname") && callInfo.containsKey("rootURI") && callInfo.containsKey("x-3dslogin-ticket")) {

                String url = "https://" + callInfo.get("hostname") + "/" + callInfo.get("rootURI") + "/resources/6WVocab/access/Predicates";
                String payload = allTypeNames.toString();

                String xTicket = callInfo.get("x-3dslogin-ticket");

                String securityContext = callInfo.get("securitycontext");
                String verb = "POST";

                response = sendHttpRequestWithTicket(context, url, payload, xTicket, securityContext, verb);
            } else if (callInfo.containsKey("hostname") && callInfo.containsKey("rootURI") && callInfo.containsKey("cookie")) {
                String cookie = callInfo.get("cookie");

                String url = "https://" + callInfo.get("hostname") + "/" + callInfo.get("rootURI") + "/resources/6WVocab/access/Predicates";
                String payload = allTypeNames.toString();

                response = sendHttpRequest(context, url, payload, cookie);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!ENOXMiscTools.isNullOrEmpty(response)) {
            customPredicatesMap = extractPredicates(context, dictInterfaceNameList, dictClassNameList, response);
        }

        return customPredicatesMap;
    }

    public static Map<String, Map<String, Map<String, String>>> extractPredicates(Context context, List<String> interfaceList, List<String> classList,
            String json) {

        JsonObject jsonObject = null;
        Map<String, Map<String, Map<String, String>>> customPredicatesMap = new HashMap<>();

        try {
            jsonObject = stringToJsonObject(json);
            Map<String, Object> jsonMap = jsonToMap(jsonObject);
            if (jsonMap.containsKey("classPredicates")) {

                List<Map<String, Object>> classPredicateResultList = (List<Map<String, Object>>) jsonMap.get("classPredicates");

                if (classPredicateResultList != null) {
                    for (int i = 0; i < classPredicateResultList.size(); i++) {
                        String typeName = "";
                        Map<String, Object> classPredicateMap = classPredicateResultList.get(i);

                        if (classPredicateMap.containsKey("className")) {
                            typeName = classPredicateMap.get("className").toString();
                            typeName = typeName.substring(typeName.indexOf(":") + 1);
                        }

                        if (interfaceList.contains(typeName.toString())) {
                            if (classPredicateMap.containsKey("vocabularyPredicateInfo")) {

                                List<Map<String, String>> classPredicateInfoResultList = (List<Map<String, String>>) classPredicateMap.get("vocabularyPredicateInfo");

                                Map<String, Map<String, String>> classPredicateToAttributeName = new HashMap<>();

                                for (int j = 0; j < classPredicateInfoResultList.size(); j++) {
                                    Map<String, String> classPredicateInfoMap = (Map<String, String>) classPredicateInfoResultList.get(j);
                                    Map<String, String> classPredicateAttributeNameMap = new HashMap<>();

                                    if (classPredicateInfoMap.containsKey("name")) {
                                        classPredicateAttributeNameMap.put("name", (String) classPredicateInfoMap.get("name"));
                                    }
                                    if (classPredicateInfoMap.containsKey("lineage")) {
                                        classPredicateAttributeNameMap.put("lineage", (String) classPredicateInfoMap.get("lineage"));
                                    }
                                    if (classPredicateInfoMap.containsKey("uri")) {
                                        classPredicateAttributeNameMap.put("uri", (String) classPredicateInfoMap.get("uri"));
                                    }

                                    classPredicateToAttributeName.put((String) classPredicateInfoMap.get("name"), classPredicateAttributeNameMap);
                                }

                                customPredicatesMap.put(typeName, classPredicateToAttributeName);

                            }
                        } else if (classList.contains(typeName.toString())) {

                            if (classPredicateMap.containsKey("vocabularyPredicateInfo")) {
                                List<Map<String, String>> classPredicateInfoResultList = (List<Map<String, String>>) classPredicateMap.get("vocabularyPredicateInfo");

                                Map<String, Map<String, String>> classPredicateToAttributeName = new HashMap<>();

                                for (int j = 0; j < classPredicateInfoResultList.size(); j++) {
                                    Map<String, String> classPredicateInfoMap = (Map<String, String>) classPredicateInfoResultList.get(j);
                                    Map<String, String> classPredicateAttributeNameMap = new HashMap<>();

                                    if (classPredicateInfoMap.containsKey("userAccess")) {

                                        if (classPredicateInfoMap.containsKey("name")) {
                                            classPredicateAttributeNameMap.put("name", (String) classPredicateInfoMap.get("name"));
                                        }
                                        if (classPredicateInfoMap.containsKey("lineage")) {
                                            classPredicateAttributeNameMap.put("lineage", (String) classPredicateInfoMap.get("lineage"));
                                        }
                                        if (classPredicateInfoMap.containsKey("uri")) {
                                            classPredicateAttributeNameMap.put("uri", (String) classPredicateInfoMap.get("uri"));
                                        }

                                        classPredicateToAttributeName.put((String) classPredicateInfoMap.get("name"), classPredicateAttributeNameMap);
                                    }
                                }

                                customPredicatesMap.put(typeName, classPredicateToAttributeName);

                            }

                        }

                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return customPredicatesMap;
    }

    private static Map<String, Object> jsonToMap(JsonObject json) {

        Map<String, Object> result = new HashMap<>();

        for (Map.Entry<String, JsonValue> entry : json.entrySet()) {
            String key = entry.getKey();
            JsonValue value = entry.getValue();

            switch (value.getValueType()) {
                case STRING:
                    result.put(key, ((JsonString) value).getString());
                    break;
                case OBJECT:
                    result.put(key, jsonToMap((JsonObject) value));
                    break;
                case ARRAY:
                    result.put(key, jsonToList((JsonArray) value));
                    break;
                case NUMBER:
                    result.put(key, new Double(((JsonNumber) value).doubleValue()));
                    break;
                case FALSE:
                    result.put(key, Boolean.FALSE);
                    break;
                case TRUE:
                    result.put(key, Boolean.TRUE);
                    break;
                case NULL:
                    result.put(key, null);
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    private static List<Object> jsonToList(JsonArray array) {
        List<Object> result = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JsonValue value = array.get(i);
                Object item = null;

                switch (value.getValueType()) {
                    case STRING:
                        item = ((JsonString) value).getString();
                        break;
                    case OBJECT:
                        item = jsonToMap((JsonObject) value);
                        break;
                    case ARRAY:
                        item = jsonToList((JsonArray) value);
                        break;
                    case NUMBER:
                        item = new Double(((JsonNumber) value).doubleValue());
                        break;
                    case FALSE:
                        item = Boolean.FALSE;
                        break;
                    case TRUE:
                        item = Boolean.TRUE;
                        break;
                    case NULL:
                        item = null;
                        break;
                    default:
                        break;
                }
                result.add(item);
            }
        }

        return result;
    }

    public static JsonObject stringToJsonObject(String jsonString) {
        JsonReader jsonReader = Json.createReader(new StringReader(jsonString));
        JsonObject json = jsonReader.readObject();
        jsonReader.close();
        return json;
    }

    public static Map<String, String> extractCallInfo(HttpServletRequest req) {

        Map<String, String> callInfo = new HashMap<>();

        if (req == null) {
            return callInfo;
        }

        try {

            Enumeration<String> reqHdrNames = req.getHeaderNames();
            Enumeration<String> reqParamsName = null;
            Map<String, String> headerMap = new HashMap<>();
            Map<String, String[]> params = null;

            params = req.getParameterMap();

            if (params != null) {
                for (Map.Entry<String, String[]> entry : params.entrySet()) {
                    if (entry.getKey().equals("ticket")) {
                        callInfo.put("ticket", Arrays.toString(entry.getValue()));

                    }
                }
            }

            // Extract the context root URI from the HttpServletRequest
            String requestURI = req.getRequestURI();

            if (requestURI != null) {
                String[] uriParts = requestURI.split("/");
                if (uriParts.length > 1) {
                    String rootURI = uriParts[1];
                    callInfo.put("rootURI", rootURI);
                }
            }

            while (reqHdrNames.hasMoreElements()) {
                String key = reqHdrNames.nextElement();
                String value = req.getHeader(key);
                headerMap.put(key, value);
            }

            if (headerMap.containsKey("x-3dslogin-ticket")) {
                callInfo.put("x-3dslogin-ticket", headerMap.get("x-3dslogin-ticket"));
            }
            if (headerMap.containsKey("cookie")) {
                callInfo.put("cookie", headerMap.get("cookie"));
            }
            if (headerMap.containsKey("securitycontext")) {
                callInfo.put("securitycontext", headerMap.get("securitycontext"));
            }

            String hostname = req.getServerName();
            if (!ENOXMiscTools.isNullOrEmpty(hostname)) {
                callInfo.put("hostname", hostname);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return callInfo;
    }

    private static String sendHttpRequest(Context context, String url, String payload, String cookieString) {
        String response = "";
        try {

            URL SNAURL = new URL(url);

            HttpURLConnection postConnection = (HttpURLConnection) SNAURL.openConnection();
            postConnection.setRequestMethod("POST");
            postConnection.setRequestProperty("Accept", "application/json");
            postConnection.setRequestProperty("Content-type", "application/json");
            postConnection.setRequestProperty("SecurityToken", getSecurityToken(context));

            String cookie = context.getSession().getCookieString();
            
            if(!ENOXMiscTools.isNullOrEmpty(cookie)){
                postConnection.setRequestProperty("Cookie", cookie);
            }

            if (!cookieString.isEmpty()) {
                postConnection.setRequestProperty("Cookie", cookieString);
            }
            // Enable input and output streams
            postConnection.setDoInput(true);
            postConnection.setDoOutput(true);
            postConnection.setUseCaches(false);

            DataOutputStream out = new DataOutputStream(postConnection.getOutputStream());
            out.writeBytes(payload);
            out.flush();
            out.close();

            int status = postConnection.getResponseCode();

            // If request succeed
            if (HttpURLConnection.HTTP_OK == status) {
                InputStream input = postConnection.getInputStream();

                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                String readLine = null;
                while (null != (readLine = reader.readLine())) {
                    builder.append(readLine);
                }
                response = builder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private static String getSecurityToken(Context context) {
        String token = "preferred";
        String securityToken = "";
        String securityRole = null;
        String securityVault = null;
        String securityOrg = null;

        if (null != context) {
            String securityuser = context.getUser();
            String securityrole = context.getRole();

            if (securityrole.startsWith("ctx::")) {
                securityrole = securityrole.substring(5);
            }
            securityToken = securityuser + "|" + securityrole + "|" + token;
        }
        return securityToken;

    }

    private static String sendHttpRequestWithTicket(Context context, String url, String payload, String ticket, String securityContext, String verb) {
        String response = "";
        try {

            URL SNAURL = new URL(url);

            HttpURLConnection postConnection = (HttpURLConnection) SNAURL.openConnection();
            postConnection.setRequestMethod(verb);
            postConnection.setRequestProperty("Accept", "application/json");
            postConnection.setRequestProperty("Content-type", "application/json");

            postConnection.setRequestProperty("SecurityContext", securityContext);
            postConnection.setRequestProperty("x-3dslogin-ticket", ticket);

            // Enable input and output streams
            postConnection.setDoInput(true);
            postConnection.setDoOutput(true);
            postConnection.setUseCaches(false);

            DataOutputStream out = new DataOutputStream(postConnection.getOutputStream());
            out.writeBytes(payload);
            out.flush();
            out.close();

            int status = postConnection.getResponseCode();

            // If request succeed
            if (HttpURLConnection.HTTP_OK == status) {
                InputStream input = postConnection.getInputStream();

                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String readLine = null;
                while ((readLine = reader.readLine()) != null) {
                    builder.append(readLine);
                }
                response = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static JsonObjectBuilder getCustomerAttributes(Context context, String sType, List<IPLMDictionaryPublicInterfaceItf> interfaceNameList)
            throws MatrixException {

        List<String> slAttributeNames = new ArrayList<>();

        Map<String, List<String>> mpCustomerAttributes = new HashMap<>();

        JsonObjectBuilder joCustomerAttributes = jsonFactory.createObjectBuilder();

        Map<String, String> shortNames = new HashMap<>();
        
        for (IPLMDictionaryPublicInterfaceItf plmDicInterfaceItf : interfaceNameList) {

            boolean isEnterpriseExtensionName = false;
            
            String sInterfaceName = plmDicInterfaceItf.getName();        
            
            if(sInterfaceName.startsWith("XP_") && sInterfaceName.endsWith("_Ext")){
                isEnterpriseExtensionName = true;
             } 

            List<String> attributeNames = new ArrayList<>();
            JsonArrayBuilder attributesJArray = jsonFactory.createArrayBuilder();
            List<IPLMDictionaryPublicAttributeItf> attributes = plmDicInterfaceItf.getAttributes(context, false);

            for (IPLMDictionaryPublicAttributeItf attr : attributes) {
                        
                String sAttrName = attr.getName();
                if(isEnterpriseExtensionName) {
                    sAttrName = attr.getFullName(context);
                }

                attributeNames.add(sAttrName);
                attributesJArray.add(sAttrName);
                slAttributeNames.add("attribute[" + sAttrName + "]");
                shortNames.put(sAttrName, attr.getName());
            }

            mpCustomerAttributes.put(plmDicInterfaceItf.getName(), attributeNames);
        }
        DomainObject dmo = DomainObject.newInstance(context, sType);

        Map<String, Object> mpRetVal = dmo.getInfo(context, new StringList(slAttributeNames), slAttributeNames);

        if (!ENOXMiscTools.isObjectNullOrEmpty(mpCustomerAttributes)) {
            for (String sIfName : mpCustomerAttributes.keySet()) {

                JsonObjectBuilder jo = jsonFactory.createObjectBuilder();

                List<String> attrList = mpCustomerAttributes.get(sIfName);

                boolean addEntryToJO = false;

                for (String sAttrName : attrList) {

                    if (!ENOXMiscTools.isObjectNullOrEmpty(mpRetVal) && mpRetVal.containsKey("attribute[" + sAttrName + "]")) {

                        Object attributeValue = mpRetVal.get("attribute[" + sAttrName + "]");

                        if (attributeValue instanceof StringList) {

                            addEntryToJO = true;
                            StringList attrValues = (StringList) attributeValue;

                            if(shortNames.containsKey(sAttrName)){
                                sAttrName = shortNames.get(sAttrName);
                            }

                            if (Objects.nonNull(attributeValue)) {
                                if (attrValues.size() > 1) {
                                    jo.add(sAttrName, Json.createArrayBuilder(attrValues.toList()));
                                } else {
                                    jo.add(sAttrName, (String) attrValues.toList().get(0));
                                }
                            } else {
                                jo.addNull(sAttrName);
                            }
                        }
                    }
                }

                if (addEntryToJO) {
                    joCustomerAttributes.add(sIfName, jo.build());
                }

            }
        }
        return joCustomerAttributes;
    }

    public static String[] getImageUrls(Context context, List<String> slListBusObjectsPhysicalIds, List<String> slListBusObjectsTypes) {
        String[] urls = new String[1];

        try {
            ArrayList<BusinessObjectProxy> listOfBusObjectProxies = new ArrayList<BusinessObjectProxy>();
            for (int i = 0; i < slListBusObjectsPhysicalIds.size(); i++) {
                listOfBusObjectProxies.add(new BusinessObjectProxy(slListBusObjectsPhysicalIds.get(i), "mxLarge Image", slListBusObjectsTypes.get(i), false, false));
            }
            urls = FileURL.getFileURLs(context, mcsURL, listOfBusObjectProxies);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    public static void setMcsURL(String url) {
        mcsURL = url;
    }

    public static String getMcsURL() {
        return mcsURL;
    }

    public static void setMcsURL(HttpServletRequest request) {

        String scheme = request.getScheme();
        String serverName = request.getServerName();
        int serverPort = request.getServerPort();
        String contextPath = request.getContextPath();

        // Construct the base URL

        StringBuffer baseURL = new StringBuffer();
        baseURL.append(scheme).append("://").append(serverName);

        if ((serverPort != 80) && (serverPort != 443)) {
            baseURL.append(":").append(serverPort);
        }
        baseURL.append(contextPath);
        mcsURL = baseURL.toString();

    }

    public static StringList parseToStringList(Object value) {
        StringList list = new StringList();
        if (value instanceof String) {
            String sValue = (String) value;
            list.add(sValue);
        } else {
            list = (StringList) value;
        }
        return list;
    }

    /** Basic relationship selects: name, id and physical id of the connection **/
    public static StringList getBasicRelSelects() {
        StringList relSelects = new StringList("name[connection]");
        relSelects.add("id[connection]");
        relSelects.add("physicalid[connection]");
        return relSelects;
    }

    /** Basic object selects: type, name, revision, id, physical id and owner **/
    public static StringList getBasicObjectSelects() {
        StringList objectSelects = new StringList("type");
        objectSelects.add("name");
        objectSelects.add("revision");
        objectSelects.add("id");
        objectSelects.add("physicalid");
        objectSelects.add("owner");
        return objectSelects;
    }

    public static StringList getAllOptionObjectSelects() {
        StringList objectSelects = getBasicObjectSelects();
        objectSelects.add("current");
        objectSelects.add("policy");
        objectSelects.add("modified");
        objectSelects.add("originated");
        objectSelects.add("description");
        objectSelects.add("organization");  // organization
        objectSelects.add("project");       // collab space
        objectSelects.add("attribute[Display Name]");
        objectSelects.add("logicalid");
        objectSelects.add("to[Grouped Variability Criteria].physicalid");
        objectSelects.add("to[Grouped Variability Criteria].logicalid");
        objectSelects.add(dspflConstants.SELECT_ATTRIB_OPTION_INSTANCE_DEF_SELECT);
        objectSelects.add(dspflConstants.SELECT_ATTRIB_OPTION_INSTANCE_SEQ_NUMBER);
        return objectSelects;
    }

    public static StringList getAllValueObjectSelects() {
        StringList objectSelects = getBasicObjectSelects();
        objectSelects.add("current");
        objectSelects.add("policy");
        objectSelects.add("modified");
        objectSelects.add("originated");
        objectSelects.add("description");
        objectSelects.add("organization");  // organization
        objectSelects.add("project");       // collab space
        objectSelects.add("attribute[Display Name]");
        objectSelects.add("logicalid");
        objectSelects.add("to[Variant Values].physicalid");
        objectSelects.add("to[Variant Values].logicalid");
        objectSelects.add(dspflConstants.SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_DEF_SELECT);
        objectSelects.add(dspflConstants.SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_SEQ_NUMBER);
        return objectSelects;
    }

    public static StringList getAllVariantInstanceSelects() {
        StringList objectSelects = getBasicObjectSelects();
        objectSelects.add(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        objectSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
        objectSelects.add("attribute[Configuration Selection Criteria]");
        objectSelects.add("physicalid");
        objectSelects.add("logicalid");
        objectSelects.add("to.physicalid");
        objectSelects.add("to.from[Variant Values].to.physicalid");
        objectSelects.add("to.name");
        objectSelects.add("to.type");
        objectSelects.add("to.id");
        objectSelects.add("to.current");
        objectSelects.add("to.policy");
        objectSelects.add("to.modified");
        objectSelects.add("to.originated");
        objectSelects.add("to.description");
        objectSelects.add("to.owner");
        objectSelects.add("to.organization"); // organization
        objectSelects.add("to.project");      // collaboration space
        objectSelects.add("to.attribute[Display Name]");
        objectSelects.add("to.logicalid");
        return objectSelects;
    }

    public static StringList getAllOptionGroupInstanceSelects(){
        StringList objectSelects = getBasicObjectSelects();
        objectSelects.add(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        objectSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
        objectSelects.add("attribute[Configuration Selection Criteria]");
        objectSelects.add("physicalid");
        objectSelects.add("logicalid");
        objectSelects.add("to.physicalid");
        objectSelects.add("to.from[Grouped Variability Criteria].to.physicalid");
        objectSelects.add("to.name");
        objectSelects.add("to.type");
        objectSelects.add("to.id");
        objectSelects.add("to.current");
        objectSelects.add("to.policy");
        objectSelects.add("to.modified");
        objectSelects.add("to.originated");
        objectSelects.add("to.description");
        objectSelects.add("to.owner");
        objectSelects.add("to.organization"); // organization
        objectSelects.add("to.project");      // collaboration space
        objectSelects.add("to.attribute[Display Name]");
        objectSelects.add("to.logicalid");
        return objectSelects;

    }

    public static StringList getRuleBusSelects(Context context) {
        String strLayoutdata = PropertyUtil.getSchemaProperty(context, "attribute_LayoutData");
        String strExpressionType = PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType");
        String strMasterExpression = PropertyUtil.getSchemaProperty(context, "attribute_MasterExpression");
        String strCompiledExpression = PropertyUtil.getSchemaProperty(context, "attribute_CompiledExpression");
        String strTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");
        String layoutdata = "attribute[" + strLayoutdata + "]";
        String expressionType = "attribute[" + strExpressionType + "]";
        String masterExpression = "attribute[" + strMasterExpression + "]";
        String compiledExpression = "attribute[" + strCompiledExpression + "]";
        String title = "attribute[" + strTitle + "]";

        StringList objectSelects = getBasicObjectSelects();
        objectSelects.add("description");
        objectSelects.add("current");
        objectSelects.add("originated");
        objectSelects.add("modified");
        objectSelects.add("organization");  //add organization select
        objectSelects.add("project");       // add collab space select
        objectSelects.add(layoutdata);
        objectSelects.add(expressionType);
        objectSelects.add(masterExpression);
        objectSelects.add(compiledExpression);
        objectSelects.add(title);

        return objectSelects;
    }

    public static StringList getStringListFromInput(Object input) {
        if (input instanceof String) {
            return new StringList(input.toString());
        }
        return (StringList) input;
    }

    public static void checkType(Context context, StringList listObjects, String expectedType) throws Exception {
        String[] array = new String[listObjects.size()];
        listObjects.toArray(array);
        StringList selects = new StringList("type");
        selects.add("attribute[Display Name]");
        selects.add("attribute[Marketing Name]");

        MapList mlInfo = DomainObject.getInfo(context, array, selects);

        Map mRow = null;
        for (int i = 0; i < mlInfo.size(); i++) {
            mRow = (Map) mlInfo.get(i);
            if (!((String) mRow.get("type")).equalsIgnoreCase(expectedType)) {
                if (((String) mRow.get("attribute[Marketing Name]")).isEmpty()) {
                    throw new ENOXException(400, ((String) mRow.get("attribute[Display Name]")) + " " + dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.CheckType") + " " + expectedType);

                } else {
                    throw new ENOXException(400, ((String) mRow.get("attribute[Marketing Name]")) + " " + dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.CheckType") + " " + expectedType);

                }
            }
        }
    }

    public static void checkValidChild(Context context, Map<String, StringList> mfeatureToArrayListOfoptionMap, String instanceType) throws Exception {
        StringList selects = new StringList("physicalid");
        MapList physicalIds = new MapList();

        /**
         * This method handles both Variant and VariabilityGroup to validate the options
         * For Variant and Value - from product to VariantInstance and then check with physical id to => VariantValueInstance
         * For OptionGroup and Option - from product to OptionGroupInstance and then check with physical id to => OptionInstance
         */
        try {
            for (Map.Entry<String, StringList> mfeatureToArrayListOfoption : mfeatureToArrayListOfoptionMap.entrySet()) {

                if (instanceType.equalsIgnoreCase("Variant")) {
                    physicalIds = new Variant(mfeatureToArrayListOfoption.getKey()).getVariantValues(context, selects, null, null);
                } else {
                    physicalIds = new VariabilityGroup(mfeatureToArrayListOfoption.getKey()).getVariabilityOptions(context, selects, null, null);
                }

                Iterator iterator = physicalIds.iterator();
                StringList physicalIdList = new StringList();
                while (iterator.hasNext()) {
                    physicalIdList.add((String) ((Map) iterator.next()).get("physicalid"));
                }

                Iterator<String> iterator1 = mfeatureToArrayListOfoption.getValue().iterator();
                while (iterator1.hasNext()) {
                    String physicalIdObj = iterator1.next();
                    if (!physicalIdList.contains(physicalIdObj)) {
                        throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.CheckOptions"));
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public static Map<String, StringList> checkVariability(Context context, String productId, StringList listFeatures, StringList listOptions, String featureType) throws Exception {
        StringList selects = new StringList("physicalid");
        selects.add("attribute[Display Name]");
        MapList variantStructure = new MapList();
        short recurseToLevel = (short) 0;
        boolean getTo = true;
        StringList objectSelects = null;
        StringList relationSelects = null;
        String filter = "";
        Product product = new Product(productId);
        if (productId != null && !productId.isEmpty()) {
            filter = getProductFilterBinary(context, productId);
        }
        if (featureType.equalsIgnoreCase("Variant")) {
            variantStructure = product.getVariantStructure(context, selects, relationSelects, null, null, filter,
                    recurseToLevel, getTo);
        } else {
            variantStructure = product.getVariabilityGroupStructure(context, selects, relationSelects, null, null,
                    filter, recurseToLevel, getTo);
        }

        // Map each variant physical id to its connection id, and each option physical id to its display name.
        String variantId = null;
        String optionId = null;
        Map<String, String> hFeatIdMap = new HashMap<>();
        Map<String, String> hFeatOptionMap = new HashMap<>();
        Iterator it = variantStructure.iterator();
        while (it.hasNext()) {
            Map variantMap = (Map) it.next();
            variantId = (String) ((Map) variantMap.get("Feature")).get("physicalid");
            hFeatIdMap.put(variantId, (String) ((Map) variantMap.get("Feature")).get("physicalid[connection]"));
            if (variantId != null) {
                MapList mlValuesConnected = (MapList) (variantMap.get("Options"));

                for (Iterator iterator = mlValuesConnected.iterator(); iterator.hasNext();) {
                    Map valueMap = (Map) iterator.next();
                    optionId = (String) valueMap.get("physicalid");
                    hFeatOptionMap.put(optionId, (String) valueMap.get("attribute[Display Name]"));
                }
            }
        }

        // Fail if any given option is already connected
        for (Iterator<String> iterator2 = listOptions.iterator(); iterator2.hasNext();) {
            variantId = iterator2.next();

            if (hFeatOptionMap.containsKey(variantId)) {
                throw new ENOXException(400, hFeatOptionMap.get(variantId) + " " + dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.CheckVariability"));
            }
        }

        StringList removeConnect = new StringList();
        Iterator<String> iterator = new StringList(listFeatures).iterator();

        while (iterator.hasNext()) {
            String ftr = (String) iterator.next();
            if (hFeatIdMap.containsKey(ftr)) {
                removeConnect.add((String) hFeatIdMap.get(ftr));
                listFeatures.remove(ftr);
            }
        }
        Map<String, StringList> hRes = new HashMap<>();
        hRes.put("Feature", listFeatures);
        hRes.put("instanceId", removeDuplicateFromStringList(context, removeConnect));

        return hRes;
    }

    public static void checkDetach(Context context, String productId, StringList listFeatures, StringList listOptions, String featureType) throws Exception {
        StringList selects = new StringList("physicalid");
        selects.add("attribute[Display Name]");
        MapList variantStructure = new MapList();
        short recurseToLevel = (short) 0;
        boolean getTo = true;
        StringList objectSelects = null;
        StringList relationSelects = null;
        String filter = "";
        Product product = new Product(productId);
        if (productId != null && !productId.isEmpty()) {
            filter = getProductFilterBinary(context, productId);
        }
        if (featureType.equalsIgnoreCase("Variant")) {
            variantStructure = product.getVariantStructure(context, selects, relationSelects, null, null, filter,
                    recurseToLevel, getTo);
        } else {
            variantStructure = product.getVariabilityGroupStructure(context, selects, relationSelects, null, null,
                    filter, recurseToLevel, getTo);
        }

        String variantId = null;
        String optionId = null;

        // Map each variant physical id to its connection id, and each option physical id to its display name.
        Map<String, String> hFeatIdMap = new HashMap<>();
        Map<String, String> hFeatOptionMap = new HashMap<>();

        Iterator it = variantStructure.iterator();
        while (it.hasNext()) {
            Map variantMap = (Map) it.next();
            variantId = (String) ((Map) variantMap.get("Feature")).get("physicalid");
            hFeatIdMap.put(variantId, (String) ((Map) variantMap.get("Feature")).get("physicalid[connection]"));
            if (variantId != null) {
                MapList mlValuesConnected = (MapList) (variantMap.get("Options"));

                for (Iterator iterator = mlValuesConnected.iterator(); iterator.hasNext();) {
                    Map valueMap = (Map) iterator.next();
                    optionId = (String) valueMap.get("physicalid");
                    hFeatOptionMap.put(optionId, (String) valueMap.get("attribute[Display Name]"));
                }
            }
        }

        // Every given variant and option must already be attached to the product
        for (Iterator<String> iterator2 = listFeatures.iterator(); iterator2.hasNext();) {
            variantId = iterator2.next();
            if (!hFeatIdMap.containsKey(variantId)) {
                throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.VariantIfAttached"));
            }
        }

        for (Iterator<String> iterator2 = listOptions.iterator(); iterator2.hasNext();) {
            variantId = iterator2.next();
            if (!hFeatOptionMap.containsKey(variantId)) {
                throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.ValueIfAttached"));
            }
        }

    }

    public static StringList removeDuplicateFromStringList(Context context, StringList listStr) throws Exception {

        Set<String> setString = new LinkedHashSet<>(listStr.toList());
        String[] newList = new String[setString.size()];
        StringList strList = new StringList(setString.toArray(newList));
        return strList;
    }

    public static void checkParameterAttached(Context context, String productId, StringList listPhysicalIds)
            throws Exception {
        Set<String> setPrm = new HashSet<>();
        Map<String, String> mParameterPhysicalID = new HashMap<>();
        StringList selectList = new StringList();
        selectList.add("physicalid");
        selectList.add("attribute[Display Name]");
        short sLevel = 0;
        String filter = "";
        if (productId != null && !productId.isEmpty()) {
            filter = getProductFilterBinary(context, productId);
        }
        MapList mlistSubTypes = getParameterStructure(context, selectList, null, null, null, filter, sLevel, productId, false, null);

        for (int i = 0; i < mlistSubTypes.size(); i++) {
            // get each row object
            Map mapObject = (Map) mlistSubTypes.get(i);
            mParameterPhysicalID.put((String) mapObject.get("physicalid"), (String) mapObject.get("attribute[Display Name]"));
        }

        for (String physicalID : mParameterPhysicalID.keySet()) {
            if (listPhysicalIds.contains(physicalID)) {
                setPrm.add(mParameterPhysicalID.get(physicalID));
            }
        }

        String strPrm = setPrm.toString();
        if (!setPrm.isEmpty()) {
            throw new ENOXException(400, (dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.ParameterAttached", strPrm.substring(1, strPrm.length() - 1))));
        }

    }

    /**
     * Utility method to retrieve the custom attributes for a given type, clubbed together by each custom interface name.
     * This method also processes and updates the input param selects (StringList) with all the custom attributes
     * 
     * @param context     -The matrix context
     * @param sDictType   -The Dictionary Type Name
     * @param selects     -The StringList of all Business select attributes to be updated with the custom attributes from the dictionary.
     * @param customTypes - JsonObjectBuilder in which the custom attributes for a particular dictionary type are returned clubbed together by each interface/extension name.
     * @throws Exception
     */
    public static void populateCustomAttributesFromDictionary(Context context, String sDictType, StringList selects, JsonObjectBuilder customTypes, Map<String, Boolean> multiValuatedAttributesMap) throws Exception {
        JsonObjectBuilder childJson = jsonFactory.createObjectBuilder();

        List<IPLMDictionaryPublicInterfaceItf> interfaceNameList = getClassInterfaces(context, sDictType, "class");
        String sParamsConfigType = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");

        /**
         * Iterate through each of the Interface for the particular parsedType to process custom custom attributes in each of those
         * interfaces
         **/
        for (IPLMDictionaryPublicInterfaceItf plmDicInterfaceItf : interfaceNameList) {
            JsonArrayBuilder joaAllAttributesForType = jsonFactory.createArrayBuilder();

            String sInterfaceName = plmDicInterfaceItf.getName();
            boolean isEnterpriseExtensionName = isValidEnterpriseExtension(sInterfaceName);

            //Enforcing enterprise extension for VP interfaces
            if (sParamsConfigType.equals(sDictType) && !isEnterpriseExtensionName) {
                // Skipping non-enterprise interfaces for VP
                continue;
            }

            /** Retrieve and process all custom attributes from each of the custom interfaces to include them in select **/
            List<IPLMDictionaryPublicAttributeItf> plmDicAttributeItfs = plmDicInterfaceItf.getAttributes(context, false);

            for (IPLMDictionaryPublicAttributeItf plmDicAttributeItf : plmDicAttributeItfs) {

                String sAttributeName = isEnterpriseExtensionName ? plmDicAttributeItf.getFullName(context)
                        : plmDicAttributeItf.getName();

                // Storing multivalued of attribute for current type.
                multiValuatedAttributesMap.put(sAttributeName, plmDicAttributeItf.isMultiValuated(context));

                // Adding a json array that would contain a list of attributenames for the current custom interface
                joaAllAttributesForType.add(sAttributeName);

                if (!selects.contains("attribute[" + sAttributeName + "]")) {
                    selects.add("attribute[" + sAttributeName + "]");
                }
            }
            childJson.add(plmDicInterfaceItf.getName(), joaAllAttributesForType);

            /** Once all custom attributes are processed for a particular interface, those are added with the interface name as a json object to the Json builder passed in param **/
            customTypes.add(sDictType, childJson);
        }
    }
    /**
     * Returns whether the given interface name is one of the enterprise extensions.
     */
    public static boolean isValidEnterpriseExtension (String ifName){
        for (dspflConstants.EnterpriseExtensions ext : dspflConstants.EnterpriseExtensions.values()) {
            if (ext.name().equals(ifName)) {
                return true;
            }
        }
        return false;
    }

    public static String getEnterpriseAttributeNameFromFullName(String fullName) {
        for (dspflConstants.EnterpriseExtensions name : dspflConstants.EnterpriseExtensions.values()) {
            if (fullName.startsWith(name.name())) {
                int ind = fullName.indexOf('.');
                if (ind != -1 && (ind + 1) < fullName.length())
                    return fullName.substring(ind + 1);
            }
        }
        return fullName;
    }

    public static MapList getParameterStructure(Context context, StringList objectSelects, StringList relationshipSelects,
            String objectWhere, String relationshipWhere, String filterExpression, short recurseToLevel, String modelID,
            boolean isCustomAttributeRequired, JsonObjectBuilder customAttributes) throws FrameworkException, ENOXException, Exception {
        try {
            MapList variantStructure = new MapList();

            JsonObjectBuilder customSelectsJoB = customAttributes;
            String dictParamType = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
            StringList customSelects = new StringList();
            Map<String, Boolean> customAttributeMultiValuedMap = new HashMap<>();

            // get relationshipNames
            String relationshipName = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
            String relpattern = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
            String interfaceType = "interface";

            modelID = getModelId(context, modelID);

            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("description");
            objectSelects.add("current");
            objectSelects.add("policy");
            objectSelects.add("owner");
            objectSelects.add("organization"); 
            objectSelects.add("project");      
            if (objectSelects == null || objectSelects.size() == 0) {
                objectSelects = dspflUtils.getBasicObjectSelects();
            }

            if (relationshipSelects == null || relationshipSelects.size() == 0) {
                relationshipSelects = dspflUtils.getBasicRelSelects();
            }
            relationshipSelects.add("logicalid[connection]");

            objectSelects.add(interfaceType);

            StringList nlsParams = dspflConstants.getParameterInterfaces();
            if (nlsParams != null && !nlsParams.isEmpty()) {
                for (int i = 0; i < nlsParams.size(); i++) {
                    String attrValue = nlsParams.get(i) + ".Value";
                    String MinValue = nlsParams.get(i) + ".MinValue";
                    String MaxValue = nlsParams.get(i) + ".MaxValue";
                    objectSelects.add("attribute[" + attrValue + "].type");
                    objectSelects.add("attribute[" + MinValue + "].dbunit");
                    objectSelects.add("attribute[" + MinValue + "].dbvalue");
                    objectSelects.add("attribute[" + MinValue + "].inputunit");
                    objectSelects.add("attribute[" + MinValue + "].inputvalue");
                    objectSelects.add("attribute[" + MaxValue + "].dbunit");
                    objectSelects.add("attribute[" + MaxValue + "].dbvalue");
                    objectSelects.add("attribute[" + MaxValue + "].inputunit");
                    objectSelects.add("attribute[" + MaxValue + "].inputvalue");
                }
            }

            if (isCustomAttributeRequired) {
                populateCustomAttributesFromDictionary(context, dictParamType, customSelects, customSelectsJoB, customAttributeMultiValuedMap);
                objectSelects.addAll(customSelects);
            }

            JsonObject customAttributesJo = null != customSelectsJoB ? customSelectsJoB.build()
                    : Json.createObjectBuilder().build();

            int direction = 0;

            if (filterExpression == null || filterExpression.isEmpty()
                    || "undefined".equalsIgnoreCase(filterExpression)) {
                filterExpression = "";
            }

            if (null != modelID && !modelID.isEmpty()) {
                DomainObject domObj = DomainObject.newInstance(context, modelID);

                StringList selectionFilterList = dspflFactory.getVariabilityServices(context).filterWhereClause(context, objectWhere, relationshipWhere, filterExpression);
                ExpansionIterator expnIts = dspflFactory.getVariabilityServices(context).getExpansionIterator(context, domObj, relationshipName, relpattern, objectSelects, relationshipSelects, false, true,
                        recurseToLevel, (short) direction, (short) 1000, selectionFilterList);
                if (null != expnIts) {
                    while (expnIts.hasNext()) {
                        RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expnIts.next();
                        BusinessObjectWithSelect busObjWithSelect = relWithSelect.getTarget();

                        Map<String, Object> mapData = new HashMap<>();
                        String type = "";

                        if (null != busObjWithSelect) {
                            Map<String, Object> customAttributesFromDB = new HashMap<>();
                            type = (String) busObjWithSelect.getSelectData("type");

                            for (int i = 0; i < objectSelects.size(); i++) {
                                if (isCustomAttributeRequired && customSelects.contains(objectSelects.get(i))) {
                                    String attributeFullName = (String) objectSelects.get(i);
                                    if (!ENOXMiscTools.isNullOrEmpty(attributeFullName)
                                            && attributeFullName.startsWith("attribute[")
                                            && attributeFullName.endsWith("]")) {
                                        attributeFullName = attributeFullName.substring("attribute[".length(),
                                                attributeFullName.length() - 1);
                                    }

                                    boolean isMultiValuated = customAttributeMultiValuedMap
                                            .containsKey(attributeFullName)
                                                    ? customAttributeMultiValuedMap.get(attributeFullName) : false;

                                    if (!isMultiValuated) {
                                        customAttributesFromDB.put(attributeFullName,
                                                (String) busObjWithSelect.getSelectData((String) objectSelects.get(i)));
                                    } else {
                                        customAttributesFromDB.put(attributeFullName,
                                                (StringList) busObjWithSelect.getSelectDataList((String) objectSelects.get(i)));
                                    }
                                }

                                mapData.put((String) objectSelects.get(i), busObjWithSelect.getSelectData((String) objectSelects.get(i)));
                            }

                            // Modifying the structure json of custom attributes so it can be added to response mapData
                            if (isCustomAttributeRequired && customAttributesJo.containsKey(type)
                                    && !ENOXMiscTools.isObjectNullOrEmpty(customAttributesJo.getJsonObject(type))) {
                                JsonObjectBuilder slClubbedCustomAttributesJo = jsonFactory.createObjectBuilder();
                                JsonObject joTempCustomAttributes = customAttributesJo.getJsonObject(type);
                                for (String key : joTempCustomAttributes.keySet()) {
                                    JsonArray jaTempCustomAttributes = joTempCustomAttributes.getJsonArray(key);
                                    JsonObjectBuilder allAttributesJO = jsonFactory.createObjectBuilder();
                                    for (int j = 0; j < jaTempCustomAttributes.size(); j++) {
                                        String attributeName = jaTempCustomAttributes.getString(j);
                                        if (customAttributesFromDB.containsKey(attributeName)) {

                                            if (customAttributesFromDB.get(attributeName) instanceof String) {
                                                allAttributesJO.add(getEnterpriseAttributeNameFromFullName(attributeName), customAttributesFromDB.get(attributeName).toString());
                                            } else if (customAttributesFromDB.get(attributeName) instanceof StringList) {
                                                StringList attributeValues = (StringList) customAttributesFromDB.get(attributeName);
                                                JsonArrayBuilder slBuilder2 = jsonFactory.createArrayBuilder();
                                                for (String strValue : attributeValues) {
                                                    slBuilder2.add(strValue);
                                                }
                                                allAttributesJO.add(getEnterpriseAttributeNameFromFullName(attributeName), slBuilder2);
                                            }

                                        }
                                    }
                                    slClubbedCustomAttributesJo.add(key, allAttributesJO);
                                }

                                mapData.put("customerAttributes", slClubbedCustomAttributesJo);
                            }
                        }

                        // Process rel selects
                        if (null != relWithSelect) {
                            for (int i = 0; i < relationshipSelects.size(); i++) {
                                mapData.put((String) relationshipSelects.get(i),
                                        relWithSelect.getSelectData((String) relationshipSelects.get(i)));
                            }
                        }
                        variantStructure.add(mapData);
                    }
                }
                expnIts.close();
            }
            return variantStructure;
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    public static String getProductFilterBinary(Context context, String productID) throws Exception {
        Product product = new Product(productID);
        Map modelObject = null;
        ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon();
        modelObject = product.getModelDetails(context, null);
        String filterExpressions = product.buildXMLFilterExpression(context, (String) modelObject.get("id"), productID);
        StringList forTypes = new StringList();
        forTypes.add("ProductRevision");
        String filter = "";
        filter = configurationGovernanceCommon.getFilterCompiledBinary(context, filterExpressions, (String) modelObject.get("physicalid"), forTypes);
        return filter;
    }

    public static ENOXJsonObjectBuilder getAttributeInfo(Context context) throws ENOXException {
        ENOXJsonObjectBuilder attrsJOB = new ENOXJsonObjectBuilder();

        ENOXJsonObjectBuilder attrNameJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrVersionJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrTypeJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrThumbnailJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrDescJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrCreationJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrCreatorJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrOwnerJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrModificationJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrMaturityJoB = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder attrTitleJoB = new ENOXJsonObjectBuilder();

        attrNameJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.name"));
        attrNameJoB.add("@type", "xs:normalizedString");
        attrVersionJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.version"));
        attrVersionJoB.add("@type", "xs:normalizedString");
        attrTypeJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.type"));
        attrTypeJoB.add("@type", "xs:normalizedString");
        attrThumbnailJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.thumbnail"));
        attrThumbnailJoB.add("@type", "image");
        attrDescJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.description"));
        attrDescJoB.add("@type", "xs:String");
        attrCreationJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.creationDate"));
        attrCreationJoB.add("@type", "xs:date");
        attrModificationJoB.add("@name",
                dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.modificationDate"));
        attrModificationJoB.add("@type", "xs:date");
        attrCreatorJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.creator"));
        attrCreatorJoB.add("@type", "person");
        attrOwnerJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.owner"));
        attrOwnerJoB.add("@type", "person");
        attrMaturityJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.maturity"));
        attrMaturityJoB.add("@type", "xs:String");
        attrTitleJoB.add("@name", dspflResourceHandler.getTranslation(context, "xportfolio.details.attribute.title"));
        attrTitleJoB.add("@type", "xs:String");

        attrsJOB.add("attr_name", attrNameJoB);
        attrsJOB.add("attr_version", attrVersionJoB);
        attrsJOB.add("attr_type", attrTypeJoB);
        attrsJOB.add("attr_thumbnail", attrThumbnailJoB);
        attrsJOB.add("attr_description", attrDescJoB);
        attrsJOB.add("attr_created", attrCreationJoB);
        attrsJOB.add("attr_creator", attrCreatorJoB);
        attrsJOB.add("attr_owner", attrOwnerJoB);
        attrsJOB.add("attr_modified", attrModificationJoB);
        attrsJOB.add("attr_maturity", attrMaturityJoB);
        attrsJOB.add("attr_title", attrTitleJoB);

        return attrsJOB;
    }

    @Deprecated
    public static String getDefaultImageForType(Context context, String objectType, String iconSize) throws Exception {
        String imagePath = "";
        try {
            if (objectType != null && !objectType.isEmpty()) {

                StringBuffer objectTypeKey = new StringBuffer(objectType);
                objectTypeKey.append("_");
                iconSize = iconSize.equals("SMALL") || iconSize.equals("LARGE") ? iconSize : "LARGE";

                objectTypeKey.append(iconSize);

                if (m_typeIconPathMap.containsKey(objectTypeKey.toString())) {
                    imagePath = m_typeIconPathMap.get(objectTypeKey.toString());
                } else {
                    imagePath = ENOResourcesServices.getTypeIconProperty(context, objectType, iconSize.equals("SMALL") ? ENOResourcesServices.IconSizeBase.SMALL : iconSize.equals("LARGE") ? ENOResourcesServices.IconSizeBase.LARGE : ENOResourcesServices.IconSizeBase.LARGE,
                            (String) context.getCustomData("mcsUrl"), ENONavUtils.ElementType.BUSINESSOBJECT);

                    m_typeIconPathMap.put(objectTypeKey.toString(), imagePath);
                }
            }

        } catch (Exception e) {
            throw new ENOXException(400, "[xPortfolioUtils:getDefaultImageForType] Exception Occurted: " + e.getMessage());
        }

        return imagePath;
    }

    public static String getDefaultIconForBus(Context context, Map object, String iconSize) throws Exception {
        String imagePath = "";
        Map typeIconMap = new HashMap();
        Map iconMap = new HashMap();
        try {
            String sMcsURL = (String) context.getCustomData("mcsUrl");
            String objectId = (String) object.get("physicalid");
            String objectType = (String) object.get("type");

            if (ENOXMiscTools.isNullOrEmpty(objectType) || ENOXMiscTools.isNullOrEmpty(objectId)) {
                return "";
            }
            typeIconMap.put(objectId, new dspflUtils().new dspflWrapperIcon(objectType));
            ENOResourcesServices.IconSizeBase sizeBase = iconSize.equals("SMALL") ? ENOResourcesServices.IconSizeBase.SMALL : iconSize.equals("LARGE") ? ENOResourcesServices.IconSizeBase.LARGE : ENOResourcesServices.IconSizeBase.LARGE;
            iconMap = ENOResourcesServices.getIcons(context, typeIconMap, ENONavUtils.ElementType.BUSINESSOBJECT);
            if (sizeBase.toString().equals("SMALL")) {
                imagePath = ((Icon) iconMap.get(objectId)).getSmallUrl(sMcsURL);
            } else {
                imagePath = ((Icon) iconMap.get(objectId)).getLargeUrl(sMcsURL);
            }

        } catch (Exception e) {
            throw new ENOXException(400, "[xPortfolioUtils:getDefaultImageForType] Exception Occurted: " + e.getMessage());
        }

        return imagePath;
    }

    public static String getDefaultIconForRel(Context context, Map object, String iconSize) throws Exception {
        String imagePath = "";
        Map typeIconMap = new HashMap();
        Map iconMap = new HashMap();
        try {
            String sMcsURL = (String) context.getCustomData("mcsUrl");
            String objectId = (String) object.get("physicalid");
            String objectType = (String) object.get("type");

            if (ENOXMiscTools.isNullOrEmpty(objectType) || ENOXMiscTools.isNullOrEmpty(objectId)) {
                return "";
            }
            typeIconMap.put(objectId, new dspflUtils().new dspflWrapperIcon(objectType));
            ENOResourcesServices.IconSizeBase sizeBase = iconSize.equals("SMALL") ? ENOResourcesServices.IconSizeBase.SMALL : iconSize.equals("LARGE") ? ENOResourcesServices.IconSizeBase.LARGE : ENOResourcesServices.IconSizeBase.LARGE;

            iconMap = ENOResourcesServices.getIcons(context, typeIconMap, ENONavUtils.ElementType.RELATIONSHIP);
            if (sizeBase.toString().equals("SMALL")) {
                imagePath = ((Icon) iconMap.get(objectId)).getSmallUrl(sMcsURL);
            } else {
                imagePath = ((Icon) iconMap.get(objectId)).getLargeUrl(sMcsURL);
            }

        } catch (Exception e) {
            throw new ENOXException(400, "[xPortfolioUtils:getDefaultImageForType] Exception Occurted: " + e.getMessage());
        }

        return imagePath;
    }

    public static void beginUserFact(Context pContext, String pProgram, String pAction) throws MatrixException {

        String sCHANGE_ID = pContext.getCustomData("Change Id");
        if (UIUtil.isNotNullAndNotEmpty(sCHANGE_ID)) {
            LWCServices.beginUserfact(pContext, pProgram, pAction);
        }
    }

    public static void endUserFact(Context pContext) throws MatrixException {

        boolean vIsUserFacrStated = LWCServices.isUserFactStarted(pContext);
        if ((vIsUserFacrStated)) {
            String sCHANGE_ID = pContext.getCustomData("Change Id");
            if (UIUtil.isNotNullAndNotEmpty(sCHANGE_ID)) {
                LWCServices.endUserfact(pContext);
            }
        }
    }

    public static void logChangeAction(Context pContext, String pObjId, String pEventType, String pOwnerId)
            throws MatrixException {
        logChangeAction(pContext, pObjId, pEventType, false, pOwnerId, null);
    }

    public static void logChangeAction(Context pContext, String pObjId, String pEventType, boolean pAdded, String pOwnerId)
            throws MatrixException {
        logChangeAction(pContext, pObjId, pEventType, pAdded, pOwnerId, null);
    }

    public static void logChangeAction(Context pContext, String pObjId, String pEventType, boolean pAdded, String pOwnerId, String pAssignmentId) throws MatrixException {
        logChangeAction(pContext, pObjId, pEventType, pAdded, pOwnerId, pAssignmentId, null);
    }

    public static void logChangeAction(Context pContext, String pObjId, String pEventType, boolean pAdded, String pOwnerId, String pAssignmentId, String pSubstituteOf) throws MatrixException {
        try {
            String sCHANGE_ID = pContext.getCustomData("Change Id");
            if (UIUtil.isNotNullAndNotEmpty(sCHANGE_ID)) {
                boolean bActiveTransaction = false;
                if (!pContext.isTransactionActive()) {
                    pContext.start(true);
                    bActiveTransaction = true;
                }
                List<LWCEvent> vlstLwcEvents = new ArrayList<>();
                LWCEvent lwcEvent = new LWCEvent(pEventType, pAdded, pObjId, "");
                lwcEvent.setOwnerId(pOwnerId);
                lwcEvent.setInstanceOf(pAssignmentId);
                lwcEvent.setDerivedFromId(pSubstituteOf);
                vlstLwcEvents.add(lwcEvent);
                LWCServices.logEvents(pContext, vlstLwcEvents);
                if (bActiveTransaction) {
                    pContext.commit();
                }
            }

        } catch (Exception e) {
            throw new MatrixException(e);
        }
    }

    public static boolean isFrozenState(Context context, String sProductID) throws Exception {
        boolean frozen = false;
        try {
            DomainObject domProduct = new DomainObject(sProductID);
            final StringList selectable = new StringList();
            selectable.add("current");
            final String curr = (String) ((Hashtable) domProduct.getInfo(context, selectable)).get("current");
            if (domProduct.isKindOf(context, "Configuration Rule")) {
                if ("Release".equalsIgnoreCase(curr) || "Obsolete".equalsIgnoreCase(curr)) {
                    frozen = true;
                }
            } else if (domProduct.isKindOf(context, "Products")) {
                if ("Review".equalsIgnoreCase(curr) || "Release".equalsIgnoreCase(curr) || "Obsolete".equalsIgnoreCase(curr)) {
                    frozen = true;
                }
            }

        } catch (Exception e) {
            throw e;
        }
        return frozen;
    }

    public static boolean isNullOrEmpty(String strValue) {
        return (strValue == null || "".equals(strValue)) || "null".equalsIgnoreCase(strValue);
    }

    public static Boolean checkNameUniqueness(Context context, String objecttype, String strName) throws FrameworkException, Exception {
        try {
            if (!"".equals(MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 dump $4", new String[] { objecttype, strName, "*", "|" }))) {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    public static String getInterface(Context context, Map mapObj) {
        String key = "interface";
        String interfaceName = "";
        Object obj = mapObj.get(key);
        String subStr = "XP_VariantParameter_Ext";
        if (null != obj && obj instanceof String) {
            if (obj.toString().contains(subStr)) {
                String[] array = obj.toString().split("\\u0007");

                for (String s : array) {
                    if (s.startsWith("VP_")) {
                        interfaceName = s;
                    }
                }
            } else {
                interfaceName = (String) obj;
            }
        } else if (obj instanceof StringList) {
            StringList list = (StringList) obj;
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String val = iterator.next();
                if (val.startsWith("VP_")) {
                    interfaceName = val;
                }
            }
        }
        return interfaceName;
    }

    public static void checkFETypeForID(Context context, String feObjectType, String beObjectId) throws Exception {
        String productType = PropertyUtil.getSchemaProperty(context, "type_Products");
        ENOXContext enoXcontext = ENOXContextManager.getContextManager().getXContext(context);
        if (isNullOrEmpty(beObjectId)) {
            throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidInput", feObjectType));
        } else {
            DomainObject dmoObj = new DomainObject(beObjectId);
            String objectType = dmoObj.getInfo(context, "type");
            if (getSubtypes(context, productType).contains(objectType)) {
                objectType = productType;
            }
            objectType = FrameworkUtil.getAliasForAdmin(context, "Type", objectType, true);
            String dbType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(enoXcontext, feObjectType);
            if (!objectType.equals(dbType)) {
                throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidInput", feObjectType));
            }
        }
    }

    public static List<String> getSubtypes(Context context, String type) throws Exception {
        List<String> subtypeList = new ArrayList<>();
        IPLMDictionaryPublicItf plmDicPub = (new IPLMDictionaryPublicFactory()).getDictionary();
        IPLMDictionaryPublicEntityItf plmDicEntityItf = plmDicPub.getClass(context, type);

        for (IPLMDictionaryPublicEntityItf child : plmDicEntityItf.getChildren(context)) {
            subtypeList.add(child.getName());
        }
        subtypeList.add(type);
        return subtypeList;
    }

    public static JsonObject getJsonObject(String data) {
        final int MAX_STRING_LENGTH = 256 * 1024;
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("org.apache.johnzon.max-string-length", MAX_STRING_LENGTH);
        // Reader configured with a larger maximum string length
        JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(data));
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();
        return jsonObject;
    }

    public static JsonObject getJsonObject(ENOXJsonObjectBuilder jsonBuilder) {
        return getJsonObject(jsonBuilder.getJSONObjectString());
    }

    public static JsonArray getJsonArray(String data) {
        final int MAX_STRING_LENGTH = 256 * 1024;
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("org.apache.johnzon.max-string-length", MAX_STRING_LENGTH);
        // Reader configured with a larger maximum string length
        JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(data));
        JsonArray jsonArray = jsonReader.readArray();
        jsonReader.close();
        return jsonArray;
    }

    public static JsonArray getJsonArray(ENOXJsonArrayBuilder jsonBuilder) {
        return getJsonArray(jsonBuilder.getJSONArrayString());
    }

    public static StringList getChildrenTypes(Context context, String typename) throws Exception {

        StringList children = new StringList();
        String childrenoftype = "";

        if (typename == null) {
            return children;
        }
        childrenoftype = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true, new String[] { typename, "derivative", "|" });
        StringTokenizer strTokenizer = new StringTokenizer(childrenoftype, "|");
        while (strTokenizer.hasMoreTokens()) {
            String type = strTokenizer.nextToken();
            children.add(type);
        }
        return children;
    }

    public static String getPIDFromID(Context context, String sBEObjectId) throws Exception {
        DomainObject domoBE = DomainObject.newInstance(context, sBEObjectId);
        return domoBE.getInfo(context, "physicalid");
    }

    public static StringList convertObjToStringList(Context context, Object sValue) throws FrameworkException {
        StringList slListOfValues = new StringList();
        try {
            if (sValue != null) {
                if (sValue instanceof StringList) {
                    slListOfValues = (StringList) sValue;
                } else if (sValue instanceof String) {
                    slListOfValues.add((String) sValue);
                }
            }

        } catch (Exception ex) {
            throw ex;
        }

        return slListOfValues;
    }

    public static String getOrganizationTitlefromName(Context context, String sOrgAttrName) throws FrameworkException {

        String sMqlCommand = null;
        String resultString = null;
        String sOrganizationTitle = "";
        HashMap<String,String> hmOrgNames = null;
        Boolean oganizationMated = false ;

        hmOrgNames = (HashMap<String,String>) CacheUtil.getCacheMap(context,"DSPFL_ORGANIZATIONTITLE");

        if( hmOrgNames != null){

            if(hmOrgNames.containsKey(sOrgAttrName)){
                sOrganizationTitle = (String) hmOrgNames.get(sOrgAttrName);
                oganizationMated = true;
            }
        }else{
            hmOrgNames = new HashMap<String,String>();
        }

        if(oganizationMated == false){
            final String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
            sMqlCommand = "temp query bus $1 $2 $3 select $4 dump $5";
            StringList slObjAttrTitle = new StringList();

            String[] arrQArgument = new String[] { "Organization",sOrgAttrName, "*", SELECT_ATTRIBUTE_TITLE, "|"};
            resultString = MqlUtil.mqlCommand(context, sMqlCommand, arrQArgument);

            if (!ENOXMiscTools.isNullOrEmpty(resultString)) {

                StringList slObjAttributes = FrameworkUtil.split(resultString, "|");

                sOrganizationTitle = (String) slObjAttributes.get(3);

                if (!ENOXMiscTools.isNullOrEmpty(sOrganizationTitle)) {
                    hmOrgNames.put(sOrgAttrName, sOrganizationTitle);
                } else {
                    hmOrgNames.put(sOrgAttrName, sOrgAttrName);
                    sOrganizationTitle = sOrgAttrName;
                }
            }

            CacheUtil.setCacheMap(context,"DSPFL_ORGANIZATIONTITLE",hmOrgNames);
        }
        return sOrganizationTitle;
    }

    public static String getCollabspaceTitlefromName(Context context, String sCollabAttrName) throws FrameworkException {
        String sMqlCommand = null;
        String resultString = null;
        String sCollabspaceTitle = null;
        HashMap<String,String> hmCollabspaceNames = null;
        Boolean collaspaceMated = false;
        hmCollabspaceNames = (HashMap<String,String>) CacheUtil.getCacheMap(context,"DSPFL_COLLABSPACETITLE");

        if( hmCollabspaceNames != null){

            if(hmCollabspaceNames.containsKey(sCollabAttrName)){
                sCollabspaceTitle = (String) hmCollabspaceNames.get(sCollabAttrName);
                collaspaceMated = true;
            }
        }else{
            hmCollabspaceNames = new HashMap<String,String>();
        }

        if(collaspaceMated == false){
            final String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
            sMqlCommand = "temp query bus $1 $2 $3 select $4 dump $5";
            StringList slObjAttrTitle = new StringList();

            String[] arrQArgument = new String[] { "PnOProject",sCollabAttrName, "*", SELECT_ATTRIBUTE_TITLE, "|"};
            resultString = MqlUtil.mqlCommand(context, sMqlCommand, arrQArgument);

            if (!ENOXMiscTools.isNullOrEmpty(resultString)) {

                StringList slObjAttributes = FrameworkUtil.split(resultString, "|");

                sCollabspaceTitle = (String) slObjAttributes.get(3);

                if (!ENOXMiscTools.isNullOrEmpty(sCollabspaceTitle)) {
                    hmCollabspaceNames.put(sCollabAttrName, sCollabspaceTitle);
                } else {
                    hmCollabspaceNames.put(sCollabAttrName, sCollabAttrName);
                    sCollabspaceTitle = sCollabAttrName;
                }

            }

            CacheUtil.setCacheMap(context,"DSPFL_COLLABSPACETITLE",hmCollabspaceNames);
        }
        return sCollabspaceTitle;
    }

    public static String expandMVFromDB(Context context, String productId, String payload) throws Exception {

        String sRelationConfigStructures = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
        String sRelConfigurationRulerel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
        String sTypeConfigurationFeature = PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES");
        String sTypeConfigurationRuleBO = PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule");
        String sTypeVarParam = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
        StringList childrenOfVarParamtype = getChildrenTypes(context, sTypeVarParam);
        childrenOfVarParamtype.add(sTypeVarParam);
        StringList childrenOfConfRuletype = getChildrenTypes(context, sTypeConfigurationRuleBO);
        childrenOfConfRuletype.add(sTypeConfigurationRuleBO);
        MapList ml = new MapList();
        MapList results = new MapList();
        ArrayList<String> listOfSkippedNodeIds = new ArrayList<String>();

        String sKeyUsedFrommainProductRel = "to[Main Product].from.physicalid";
        String sKeyusedFromProductsRel = "to[Products].from.physicalid";
        String sFilter = "";
        StringList selectsBusinessObject = new StringList();
        StringList busSelectsRel = new StringList();
        String relPattern = "";
        StringBuffer relStringBuff = new StringBuffer();
        StringBuffer strBuff2 = new StringBuffer();
        try {
            selectsBusinessObject.addAll(getBasicObjectSelects());
            selectsBusinessObject.add("attribute[Display Name]");
            busSelectsRel.addAll(getBasicRelSelects());

            String strCompiledRegularExpression = getProductFilterBinary(context, productId);
            final DomainObject domobjOfPCMORRule = new DomainObject(productId);
            MapList mlPCMContext = domobjOfPCMORRule.getRelatedObjects(context, sRelationConfigStructures, sTypeConfigurationFeature, selectsBusinessObject, busSelectsRel,
                        false, true, (short) 0, "", "", (short) 0, true, false, (short) 1000, null,
                        null, null, "", strCompiledRegularExpression, (short) 0);

            Iterator togetPCMContext = mlPCMContext != null ? mlPCMContext.iterator() : null;
            while (togetPCMContext != null && togetPCMContext.hasNext()) {
                Map pcmContext = (Map) togetPCMContext.next();
                String feature_ConnectionID = (String) pcmContext.get("physicalid[connection]");

                listOfSkippedNodeIds.add(feature_ConnectionID);
            }

            relStringBuff.append(sRelConfigurationRulerel);
            strBuff2.append(sTypeConfigurationRuleBO);

            StringList relFromProdROLS = new StringList();
            relFromProdROLS.add(sKeyUsedFrommainProductRel);
            relFromProdROLS.add(sKeyusedFromProductsRel);

            final Map mRelValues = domobjOfPCMORRule.getInfo(context, relFromProdROLS);
            String sModelId = (String) mRelValues.get(sKeyUsedFrommainProductRel);
            if (sModelId == null || sModelId.trim().isEmpty()) {

                sModelId = (String) mRelValues.get(sKeyusedFromProductsRel);
            }

            selectsBusinessObject.clear();
            selectsBusinessObject.addAll(getBasicObjectSelects());
            selectsBusinessObject.add("attribute[Title]");
            selectsBusinessObject.add("modified");
            selectsBusinessObject.add("originated");

            busSelectsRel.clear();
            busSelectsRel.addAll(getBasicRelSelects());

            if (isVPEnabled(context)) {

                // Also expand variant parameters connected through the configuration structures relationship
                relStringBuff.append(",");
                relStringBuff.append(sRelationConfigStructures);
                strBuff2.append(",");
                strBuff2.append(sTypeVarParam);

                selectsBusinessObject.add("interface");
                selectsBusinessObject.add("attribute[Display Name]");
                StringList nlsParams = dspflConstants.getParameterInterfaces();
                if (nlsParams != null && !nlsParams.isEmpty()) {
                    String sAttributeName = "";
                    String sMinAttributeName = "";
                    String sMaxAttributeName = "";
                    for (int i = 0; i < nlsParams.size(); i++) {
                        String attrValue = nlsParams.get(i) + ".Value";
                        String MinValueAttribute = nlsParams.get(i) + ".MinValue";
                        String MaxValueAttribute = nlsParams.get(i) + ".MaxValue";
                        selectsBusinessObject.add("attribute[" + attrValue + "].type");
                        selectsBusinessObject.add("attribute[" + MinValueAttribute + "]");
                        selectsBusinessObject.add("attribute[" + MinValueAttribute + "].inputunit");
                        selectsBusinessObject.add("attribute[" + MaxValueAttribute + "]");
                        selectsBusinessObject.add("attribute[" + MaxValueAttribute + "].inputunit");
                    }
                }

            }

            boolean bToExpand = true;
            int iFromExpand = 0;
            short sLimit = 0;
            if (strCompiledRegularExpression == null || strCompiledRegularExpression.isEmpty() || "undefined".equalsIgnoreCase(strCompiledRegularExpression)) {
                strCompiledRegularExpression = "";
            }

            if (null != sModelId && !sModelId.isEmpty()) {
                final DomainObject domobjModel = DomainObject.newInstance(context, sModelId);

                ml = domobjModel.getRelatedObjects(context, relStringBuff.toString(), strBuff2.toString(), selectsBusinessObject, busSelectsRel, false, bToExpand,
                        (short) iFromExpand, null, null, (short) sLimit, true, false, (short) 1000, null,
                        null, null, "", strCompiledRegularExpression, (short) 0);
            }

            JsonObjectBuilder occurencesJosonBuilder = jsonFactory.createObjectBuilder();
            JsonObject JsonObj = getJsonObject(payload);
            StringList slListOfId = new StringList();
            StringList slListOfPCM = new StringList();
            JsonArray occurrences = JsonObj.getJsonArray("occurrences");
            JsonArray nodes = JsonObj.getJsonArray("nodes");
            int iRootOccurrence = JsonObj.getInt("rootoccurrence");
            boolean isFilter = JsonObj.getBoolean("isFilter");
            int version = JsonObj.getInt("version");
            JsonArray occurencesRelationShipJsonArray = JsonObj.getJsonArray("occurrencerelationships");
            String relationShipSelectSkipcode = "";
            JsonArrayBuilder occurencesRelationShipJsonBuilder = jsonFactory.createArrayBuilder();

            Iterator occurencesRelationShipitr = occurencesRelationShipJsonArray.iterator();
            while (occurencesRelationShipitr != null && occurencesRelationShipitr.hasNext()) {

                JsonValue relJsonValue = (JsonValue) occurencesRelationShipitr.next();
                JsonValue.ValueType relEachJsonvalueType = relJsonValue.getValueType();
                if (JsonValue.ValueType.OBJECT == relEachJsonvalueType) {
                    JsonObject junoJsonObj = (JsonObject) relJsonValue;
                    String strphyID = junoJsonObj.getString("physicalid");
                    int iChildid = junoJsonObj.getInt("child");
                    if (listOfSkippedNodeIds.contains(strphyID)) {
                        occurencesRelationShipJsonBuilder.add(relJsonValue);
                    } else {
                        slListOfPCM.add(String.valueOf(iChildid));
                    }
                }
            }
            if (slListOfPCM.isEmpty() && ml.isEmpty()) {

                return payload;

            } else {
                int childmax = 0;
                int parentMax = 0;
                JsonArrayBuilder occurencesBuilder = jsonFactory.createArrayBuilder();
                Iterator occurrencesItrator = occurrences.iterator();
                while (occurrencesItrator != null && occurrencesItrator.hasNext()) {
                    JsonValue eachJsonvalue = (JsonValue) occurrencesItrator.next();
                    JsonValue.ValueType eachJsonvalueType = eachJsonvalue.getValueType();
                    if (JsonValue.ValueType.OBJECT == eachJsonvalueType) {

                        JsonObject junoJsonObj = (JsonObject) eachJsonvalue;
                        int iOccurrenceid = junoJsonObj.getInt("occurrenceid");
                        String strNodeid = junoJsonObj.getString("nodeid");
                        if (!slListOfPCM.contains(String.valueOf(iOccurrenceid))) {
                            occurencesBuilder.add(eachJsonvalue);
                        } else {
                            slListOfId.add(strNodeid);
                        }
                        if (!occurrencesItrator.hasNext()) {
                            parentMax = iOccurrenceid;
                        }
                    }
                }

                JsonArrayBuilder nodesBuilder = jsonFactory.createArrayBuilder();
                Iterator nodesItrator = nodes.iterator();

                int maxnodes = 0;
                while (nodesItrator != null && nodesItrator.hasNext()) {
                    JsonValue eachNodeJsonvalue = (JsonValue) nodesItrator.next();
                    JsonValue.ValueType eachJsonvalueType = eachNodeJsonvalue.getValueType();
                    if (JsonValue.ValueType.OBJECT == eachJsonvalueType) {

                        JsonObject junoJsonObj = (JsonObject) eachNodeJsonvalue;
                        int iNodeid = junoJsonObj.getInt("nodeid");

                        if (!slListOfId.contains(String.valueOf(iNodeid))) {
                            nodesBuilder.add(eachNodeJsonvalue);
                        }
                        if (!nodesItrator.hasNext()) {
                            maxnodes = iNodeid;
                        }

                    }
                }

                String Title = "";
                if (ml.size() > 0) {
                    int lastNodeid = maxnodes + 1;
                    int lastOccurenceid = parentMax + 1;
                    String sObjectId = "";
                    for (int index = 0; index < ml.size(); index++) {
                        lastNodeid = lastNodeid + index;
                        lastOccurenceid = lastOccurenceid + index;
                        Map configObject = (Map) ml.get(index);
                        String type = (String) configObject.get("type");
                        String objectId = (String) configObject.get("physicalid");

                        JsonObjectBuilder nodesJosonBuilder = jsonFactory.createObjectBuilder();
                        String strModifiedDate = (String) configObject.get("modified");

                        nodesJosonBuilder.add("mod", strModifiedDate);
                        nodesJosonBuilder.add("physicalid", objectId);
                        if (childrenOfVarParamtype.contains(type)) {

                            nodesJosonBuilder.add("icon", "/snresources/images/icons/large/I_ConfigurationFeature_Thumbnail.png");

                            Title = (String) configObject.get("attribute[Display Name]");
                            nodesJosonBuilder.add("Title", Title);

                        } else if (childrenOfConfRuletype.contains(type)) {

                            nodesJosonBuilder.add("icon", "/snresources/images/icons/large/I_VariabilityRulesThumbnail.png");
                            Title = (String) configObject.get("attribute[Title]");
                            nodesJosonBuilder.add("Title", Title);

                        }

                        JsonObjectBuilder attributesBuilder = jsonFactory.createObjectBuilder();
                        String owner = (String) configObject.get("owner");

                        String strOriginated = (String) configObject.get("originated");
                        attributesBuilder.add("owner", owner);
                        attributesBuilder.add("revision-physicalid", objectId);
                        attributesBuilder.add("name", (String) configObject.get("name"));
                        attributesBuilder.add("PLMReference.V_DerivedFrom", objectId);
                        attributesBuilder.add("isViewerSupported", false);
                        attributesBuilder.add("locked", "FALSE");
                        attributesBuilder.add("originated", strOriginated);
                        attributesBuilder.add("revision", "-");
                        nodesJosonBuilder.add("attributes", attributesBuilder);

                        nodesJosonBuilder.add("type", (String) configObject.get("type"));
                        nodesJosonBuilder.add("nodeid", lastNodeid);
                        nodesBuilder.add(nodesJosonBuilder);

                        final JsonObjectBuilder occuerncesJsonObjbuilder = jsonFactory.createObjectBuilder();
                        occuerncesJsonObjbuilder.add("occurrenceid", lastOccurenceid);
                        occuerncesJsonObjbuilder.add("nodeid", String.valueOf(lastNodeid));
                        occurencesBuilder.add(occuerncesJsonObjbuilder);

                        final JsonObjectBuilder relBuilder1 = jsonFactory.createObjectBuilder();
                        relBuilder1.add("parent", 0);
                        relBuilder1.add("physicalid", (String) configObject.get("physicalid[connection]"));
                        relBuilder1.add("child", lastOccurenceid);
                        occurencesRelationShipJsonBuilder.add(relBuilder1);
                    }
                }

                occurencesJosonBuilder.add("occurrences", occurencesBuilder);
                occurencesJosonBuilder.add("nodes", nodesBuilder);
                occurencesJosonBuilder.add("rootoccurrence", iRootOccurrence);
                occurencesJosonBuilder.add("isFilter", isFilter);
                occurencesJosonBuilder.add("occurrencerelationships", occurencesRelationShipJsonBuilder);
                occurencesJosonBuilder.add("version", version);

                return occurencesJosonBuilder.build().toString();
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    public static boolean isVPEnabled(Context context) throws Exception {
        boolean isEnabled = false;
        String mqlComds = "list expression $1";
        String resultComData = MqlUtil.mqlCommand(context, mqlComds, true);
        try {
            if (resultComData != null && !"null".equalsIgnoreCase(resultComData) && !"".equalsIgnoreCase(resultComData)) {
                String mqlCmds = "list expression $1 select value dump";
                String resultData = MqlUtil.mqlCommand(context, mqlCmds, true);
                isEnabled = Boolean.parseBoolean(resultData.trim());
            }
        } catch (Exception e) {
            throw e;
        }
        return isEnabled;
    }

    public static Map<String, StringList> checkVariabilityForPrivate(Context context, String productId, StringList listFeatures, StringList listOptions, String featureType) throws Exception {
        StringList selects = new StringList("physicalid");
        selects.add("attribute[Display Name]");
        MapList variantStructure = new MapList();
        short recurseToLevel = (short) 0;
        boolean getTo = true;
        try {
            Product product = new Product(productId);
			if (featureType.equalsIgnoreCase("Variant")) {
				variantStructure = product.getVariantStructure(context, selects, null, null, null, null, recurseToLevel, getTo);
			} else {
				variantStructure = product.getVariabilityGroupStructure(context, selects, null, null, null, null, recurseToLevel, getTo);
			}

            String variantId = null;
            Map<String, String> hFeatIdMap = new HashMap<>();
            Iterator it = variantStructure.iterator();
            while (it.hasNext()) {
                Map variantMap = (Map) it.next();
                variantId = (String) ((Map) variantMap.get("Feature")).get("physicalid");
                hFeatIdMap.put(variantId, (String) ((Map) variantMap.get("Feature")).get("physicalid[connection]"));
            }
            StringList removeConnect = new StringList();
            Iterator<String> iterator = new StringList(listFeatures).iterator();

            while (iterator.hasNext()) {
                String ftr = (String) iterator.next();
                if (hFeatIdMap.containsKey(ftr)) {
                    removeConnect.add((String) hFeatIdMap.get(ftr));
                    listFeatures.remove(ftr);
                }
            }
            removeConnect = removeDuplicateFromStringList(context, removeConnect);
            Map<String, StringList> hRes = new HashMap<>();
            hRes.put("Feature", listFeatures);
            hRes.put("instanceId", removeConnect);
            return hRes;
        } catch (Exception e) {
            throw e;
        }
    }

    public static Map<String, String> getNlsValues(Context context, String type, String state, String policy) throws Exception {
        Map<String, String> mNlsValue = new HashMap<String, String>();
        String sTypeNls = "";
        String sStateNls = "";
        String sessionLanguage = context.getSession().getLanguage();
        if (policy != null && state != null) {
            if (mpNls.containsKey(state) && mpNls.containsKey(type)) {
                sStateNls = mpNls.get(state);
                sTypeNls = mpNls.get(type);
            } else {
                try {
                    sTypeNls = EnoviaResourceBundle.getTypeI18NString(context, type, sessionLanguage);
                    sStateNls = EnoviaResourceBundle.getStateI18NString(context, policy, state, sessionLanguage);

                    if (ENOXMiscTools.isNullOrEmpty(sStateNls)) {
                        mpNls.put(state, sStateNls);
                    }
                    if (ENOXMiscTools.isNullOrEmpty(sTypeNls)) {
                        mpNls.put(type, sTypeNls);
                    }
                } catch (MatrixException ex) {
                    throw (new Exception(dspflResourceHandler.getTranslation(context, "dspfl.Error.TypeState.TranslationError") + " " + dspflError.getErrorMessage(context, ex)));
                }
            }

            mNlsValue.put("nlsType", sTypeNls);
            mNlsValue.put("nlsState", sStateNls);
        }
        return mNlsValue;
    }

    public static JsonObject getNlsLabel(Context context, String maskName) throws Exception {

         if (mpNlsLabel.containsKey(maskName)) {
            return mpNlsLabel.get(maskName);
        }

        JsonObject columns = null;

        ENOCorpusRegistryManager cm = ENOCorpusRegistryManager.getRegistryManager();
        ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);

        ENOXJsonArrayBuilder maskDictionary = new ENOXJsonArrayBuilder();

        if (!ENOXMiscTools.isNullOrEmpty(maskName)) {

            JsonArray jaMasks = cm.getMaskDictionary(xcontext, maskName);
            Iterator it = jaMasks.iterator();
            while (it.hasNext()) {
                JsonValue jvValue = (JsonValue) it.next();
                maskDictionary.add(jvValue);
            }
        }
        
        columns = ENOXMiscTools.getJsonObject(ENOXNLSLabel.getNLSLabel(xcontext, new ENOXMask(xcontext, ENOXMiscTools.getJsonArray(maskDictionary), maskName), new ENOXJsonObjectBuilder()));

        mpNlsLabel.put(maskName, columns);

        return columns;
    }

    public static void jsonValueIsNullAndTypeCheck(Context context, JsonValue jsonValue, JsonValue.ValueType Expected_valueType,
            String key) throws Exception {
        if (jsonValue == null) {
            throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey", key));
        }

        if (Expected_valueType != jsonValue.getValueType()) {
            throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey", key));
        }
    }

    public static boolean runningOnCloud(Context context) throws Exception {

        String sTenantUid = context.getTenantUid();
        return ((sTenantUid != null && sTenantUid.length() > 0) ? true : false);

    }

    public static String getUTCFormattedDate(Context context, String sDateGiving) throws ENOXException {
        String sUTCDate = sDateGiving;
        try {

            SimpleDateFormat global_sdfENOVIA = (SimpleDateFormat) ContextUtil.getAttribute(context, "KEY_ENOVIA_DATE");
            if (global_sdfENOVIA == null) {
                global_sdfENOVIA = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
                ContextUtil.setAttribute(context, "KEY_ENOVIA_DATE", global_sdfENOVIA);
            }
            if (sDateGiving.contains("GMT")) {
                SimpleDateFormat sdf_sDateGiving = new SimpleDateFormat("yyyy/MM/dd'@'HH:mm:ss':GMT'");
                sdf_sDateGiving.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = sdf_sDateGiving.parse(sDateGiving);

                SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                sUTCDate = sdfUTC.format(date);

            }
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }

        return sUTCDate;
    }

    public Map<String, Map<String, String>> getCfgDictionary(Context context, String productID) throws Exception {
        MapList cfgFeatureStructures = new MapList();
        Map<String, Map<String, String>> mpCfgDictionary = new HashMap<>();

        Map selectMap = ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);
        StringList busSelect = (StringList) selectMap.get("busSelects");
        busSelect.add("originated");
        busSelect.add("owner");
        busSelect.add("modified");
        String compiledRegExpression = getProductFilterBinary(context, productID);
        try {
            Product sa = new Product(productID);
            cfgFeatureStructures = sa.getCfgFeatureStructure(context, busSelect, (StringList) selectMap.get("relSelects"),
                    compiledRegExpression, (short) 0, true);
            // Index features and options by physical and logical id, linking parents and children
            String parentBusId = "";
            String parentRelId = "";
            String parentLogicalId = "";
            String parentLogicalRelId = "";
            Map options_child;
            Map options_child_logical;
            StringBuilder childrenIDs;
            StringBuilder childrenIDs_Logical;
            for(Iterator itr_cfgFtrStrct = cfgFeatureStructures.iterator(); itr_cfgFtrStrct.hasNext(); ) {
                Map cfgFtrStrctMap = (Map)itr_cfgFtrStrct.next();
                Map feature_physical = (Map)cfgFtrStrctMap.get("Feature");
                Map feature_logical = (Map)cfgFtrStrctMap.get("Feature");
                MapList options = (MapList)cfgFtrStrctMap.get("Options");
                childrenIDs = new StringBuilder();
                childrenIDs_Logical = new StringBuilder();
                parentBusId = (String)feature_physical.get("physicalid");
                parentLogicalId = (String)feature_logical.get("logicalid");
                for(Iterator itr_options = options.iterator(); itr_options.hasNext(); ) {
                    Object option = itr_options.next();
                    options_child = (Map) option;
                    options_child_logical = (Map) option;
                    parentRelId = (String)options_child.get("physicalid");
                    parentLogicalRelId = (String)options_child_logical.get("logicalid[connection]");
                    if(childrenIDs.length() == 0) {
                        childrenIDs.append(parentRelId);
                        childrenIDs_Logical.append(parentLogicalRelId);
                    }else {
                        childrenIDs.append(",");
                        childrenIDs.append(parentRelId);
                        childrenIDs_Logical.append(",");
                        childrenIDs_Logical.append(parentLogicalRelId);
                    }
                    options_child.put("parent", parentBusId);
                    options_child_logical.put("parent", parentLogicalId);
                    mpCfgDictionary.put(parentRelId, options_child);
                    mpCfgDictionary.put(parentLogicalRelId, options_child_logical);
                }
                feature_physical.put("children", childrenIDs.toString());
                feature_logical.put("children", childrenIDs_Logical.toString());
                mpCfgDictionary.put(parentBusId, feature_physical);
                mpCfgDictionary.put(parentLogicalId, feature_logical);
            }
            _xLogger.trace("mpCfgDictionary =  " + mpCfgDictionary);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        _xLogger.trace("Exit getCfgDictionary");
        return mpCfgDictionary;
    }

    public static void getCustomTypes(Context context, IPLMDictionaryPublicEntityItf plmDictionaryEntityItfs, ENOXJsonObjectBuilder customTypes) throws Exception {

        ENOXJsonArrayBuilder joaChildTypes = new ENOXJsonArrayBuilder();
        ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();

        try {
            for (IPLMDictionaryPublicEntityItf childPlmDicTypeItf : plmDictionaryEntityItfs.getChildren(context)) {
                if (!childPlmDicTypeItf.isOOTB(context) && !childPlmDicTypeItf.isAbstract(context)) {
                    String nlsValue = childPlmDicTypeItf.getNLSValue(context);
                    String typeName = childPlmDicTypeItf.getName();
                    joaChildTypes.add(typeName);
                    job.add(typeName, nlsValue);
                    customTypes.add("types", joaChildTypes);
                    customTypes.add("nlsValues", job);
                    if (childPlmDicTypeItf.getChildren(context).size() > 0) {
                        getCustomTypes(context, childPlmDicTypeItf, customTypes);
                    }
                } else if (childPlmDicTypeItf.isAbstract(context)) {
                    getCustomTypes(context, childPlmDicTypeItf, customTypes);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }

    }

    /**
    * Method to create a relative url using the parts passed in as params
    * @param path - The string array that contains the different parts of the path.
    * @return The relative path in a string.
    */
    public static String getRelativePath(String... path) {

        int iLength = path.length;
        String sRelativePath = "";
        if (iLength > 0) {
            String sPidPlaceHolder = "{pid}";
            if (!relativePathMap.containsKey(path[0])) {
                return sRelativePath;
            }
            sRelativePath = relativePathMap.get(path[0]);
            int indexOfOne = sRelativePath.indexOf(sPidPlaceHolder);
            if (indexOfOne > 0) {
                String sName = path[1];
                switch (iLength) {
                    case 2:
                        sRelativePath = sRelativePath.substring(0, indexOfOne) + sName;
                        break;
                    case 3:
                        String sNameTwo = path[2];
                        sRelativePath = sRelativePath.substring(0, indexOfOne) + sName  + sRelativePath.substring(indexOfOne + sPidPlaceHolder.length());
                        int indexOfTwo = sRelativePath.indexOf(sPidPlaceHolder);
                        if(indexOfTwo >= 0) {
                            sRelativePath = sRelativePath.substring(0, indexOfTwo) + sNameTwo;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return sRelativePath;
    }

    public static String getModelId(Context context, String sObjectId) throws Exception{

        String sModelId = null;
        StringList slSelectables = new StringList();
        String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
        String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");

        String sKeyUsedFromProductsRel = "to["+relProducts+"].from.physicalid";
        String sKeyUsedFromMainProductRel = "to["+relMainProduct+"].from.physicalid";
        slSelectables.add(sKeyUsedFromProductsRel);
        slSelectables.add(sKeyUsedFromMainProductRel);

        DomainObject dmo = DomainObject.newInstance(context,sObjectId);
        Map mRelValues = dmo.getInfo(context,slSelectables);

        if(mRelValues.containsKey(sKeyUsedFromProductsRel)){

            sModelId = (String)mRelValues.get(sKeyUsedFromProductsRel);

        }else if(mRelValues.containsKey(sKeyUsedFromMainProductRel)){

            sModelId = (String)mRelValues.get(sKeyUsedFromMainProductRel);
        }

        return sModelId;
    }

    public static void processAttributes(Context context, String sFEType, String sBEType, JsonObject attributesJson, Map<String, String> ootbAttributeMap, Map<String, Object> customAttributeMap) throws Exception{
        _xLogger.trace("In dspflUtils.processAttributes() ");
        _xLogger.trace("sFEType = "+sFEType+" sBEType = "+sBEType+" attributesJson = "+attributesJson);
        final ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);

        Map<String, Object> ootbAttributes = new HashMap<String, Object>();
        Map<String, Map<String, Object>> customAttributes = new HashMap<String, Map<String, Object>>();

        if (!"dspfl:VariantValue".equals(sFEType)&&!"dspfl:Option".equals(sFEType)) {

            ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(xcontext, sFEType, sBEType, attributesJson, ootbAttributes, customAttributes);

        } else {

            JsonObjectBuilder job = Json.createObjectBuilder();
            attributesJson.entrySet().forEach(entry -> {
                if (!"sequenceNumber".equals(entry.getKey())) {
                    job.add(entry.getKey(), entry.getValue());
                }
            });

            ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(xcontext, sFEType, sBEType, job.build(), ootbAttributes, customAttributes);

        }

        Set<String> ootbAttributesKeys = ootbAttributes.keySet();
        _xLogger.trace("ootbAttributesKeys = "+ootbAttributesKeys);
        for (String oootbAttribute : ootbAttributesKeys) {
            ootbAttributeMap.put(oootbAttribute.toString(), String.valueOf(ootbAttributes.get(oootbAttribute)));
        }
        _xLogger.trace("ootbAttributeMap = "+ootbAttributeMap);
        for (String ootbCustomAttributes : customAttributes.keySet()) {

            Map customAttributesMap = new HashMap();
            Map<String, Object> ootbCustomAttributesMap = customAttributes.get(ootbCustomAttributes);

            Iterator ootbCustomAttributesMapIterator = ootbCustomAttributesMap.entrySet().iterator();

            while (ootbCustomAttributesMapIterator.hasNext()) {

                Map.Entry<String, Object> attributesPair = (Map.Entry) ootbCustomAttributesMapIterator.next();
                String customAttribute = attributesPair.getKey();
                
                _xLogger.trace("customAttribute = "+customAttribute);

                AttributeType customDSPFLAttribute = new AttributeType(customAttribute);
                customDSPFLAttribute.open(context);
                boolean bIsMultiValue = customDSPFLAttribute.isMultiVal();
                _xLogger.trace("customAttribute = " + customAttribute + " is MultiValue = " + bIsMultiValue);
                customDSPFLAttribute.close(context);

                if (!bIsMultiValue) {
                    customAttributeMap.put(customAttribute, attributesPair.getValue().toString());
                } else {

                    if ((attributesPair.getValue() instanceof JsonArray)) {
                        JsonArray ja = (JsonArray) attributesPair.getValue();

                        StringList listValues = getListFromJSONArray(ja);
                        _xLogger.trace("customValuesList for = "+customAttribute+" = "+listValues);
                        customAttributeMap.put(customAttribute, listValues);
                    } else {
                        throw new ENOXException(400, dspflResourceHandler.getTranslation(context, "dspfl.Error.AttributeUpdateFailure"), customAttribute);
                    }
                }

            }
        }
        _xLogger.trace("customAttributeMap = "+customAttributeMap);
        _xLogger.trace("End Of dspflUtils.processAttributes() ");
    }

    private static StringList getListFromJSONArray(JsonArray ja) {
        StringList listValues = new StringList();

        Iterator it = ja.iterator();

        while (it.hasNext()) {
            JsonValue jv = (JsonValue) it.next();
            if ((jv instanceof JsonString)) {
                listValues.add(((JsonString) jv).getString());
            } else if ((jv instanceof JsonNumber)) {
                listValues.add(((JsonNumber) jv).toString());
            } else {
                // Other value types are kept as their JSON text
                listValues.add(jv.toString());
            }
        }
        return listValues;
    }

    
}
