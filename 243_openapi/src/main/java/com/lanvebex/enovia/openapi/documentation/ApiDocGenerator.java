package com.lanvebex.enovia.openapi.documentation;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiInfo;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiParameterType;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import com.lanvebex.enovia.openapi.jaxb.ApiPathItem;
import com.lanvebex.enovia.openapi.jaxb.ApiSchemaType;
import com.lanvebex.enovia.openapi.jaxb.ApiServer;
import com.lanvebex.enovia.openapi.jaxb.Docelements;
import com.lanvebex.platform.restServices.PATCH;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

/**
 * This class is in charge of generating the Api Documentation as an XML tree of {@link ApiDocument} classes.
 * It is built upon three annotation:
 * - {@link ApiClassInfo} (on a service class)
 * - {@link ApiMethodInfo} (on a service class method)
 * - {@link ApiServiceParameter} (on a class or method, to define ab API parameter)
 * 
 * It uses the convenient {@link ApiJsonGenerator} to generate a JSON document of a Service Class
 * from the XML tree of {@link ApiDocument} classes.
 */
public class ApiDocGenerator {

    /**
     * The lazy `.*?` makes "{a}/{b}" give two matches instead of one match running from the first
     * "{" to the last "}". Each match includes its braces.
     */
    private static final Pattern _pathParametersPattern = Pattern.compile("\\{(.*?)\\}");

    /**
     * Generate a JSON Open API document from a Rest Service Class
     * 
     * @param clazz a Rest Class
     * @param baseUrl the base Rest Url
     * @return a JSON String of an OpenAPI document
     */
    public static String generateJsonClassDocumentation(Class<?> clazz, String baseUrl) {
        return ApiJsonGenerator.generateJsonFromJAXB(ApiDocGenerator.generateClassDocumentation(clazz, baseUrl));
    }

    /**
     * Generate the Api Documentation of a Rest Class
     * @param clazz a Rest Class
     * @param baseUrl the base Rest Url
     * @return an XML tree of {@link ApiDocument} classes
     */
    public static ApiDocument generateClassDocumentation(Class<?> clazz, String baseUrl) {

        ApiDocument apiDocument = new ApiDocument();

        ApiServer apiServer;
        String classTag = null;
        String serverName = "3DEXPERIEMCE";
        ApiServiceParameter[] classApiParameters = new ApiServiceParameter[0];

        // Without ApiClassInfo the document has no info, no class tag and no class parameters.
        // Methods are still listed when they carry both Path and ApiMethodInfo.
        if (clazz.isAnnotationPresent(ApiClassInfo.class)) {

            // Valorisation of the Api Doc from the Class Annotation
            ApiClassInfo apiClassInfo = clazz.getAnnotation(ApiClassInfo.class);

            ApiInfo api = new ApiInfo();
            apiDocument.setInfo(api);
            api.setTitle(apiClassInfo.title());
            api.setVersion(apiClassInfo.version());
            api.setDescription(apiClassInfo.description());

            // List of 3DSpace services present in this class
            List<String> apiServices = Arrays.asList(apiClassInfo.services());
            api.getServices().addAll(apiServices);

            api.setClassInfo(apiClassInfo);

            classTag = apiClassInfo.tag();
            // Only the first service names the server and its default url. The full list is still
            // kept in the info.
            serverName = apiClassInfo.services()[0];  // Only the first service is used as server name
            classApiParameters = apiClassInfo.parameters();
        }

        // Default generated server url
        apiServer = new ApiServer();
        apiDocument.getServers().add(apiServer);
        apiServer.setName(serverName);
        // An explicit baseUrl replaces the generated url. The server name is still taken from the
        // class annotation or the default.
        if (baseUrl != null) {
            apiServer.setUrl(baseUrl);
        }
        else {
            apiServer.setUrl("https://" + serverName.toLowerCase() + ".mydomain:443/" + serverName.toLowerCase());
        }

        // Generating client method list
        List<ApiPath> apiPathList = getClassRestServices(clazz, classTag, classApiParameters);
        apiDocument.getPaths().addAll(apiPathList);

        return apiDocument;
    }

    public static List<ApiPath> getClassRestServices(Class<?> clazz, String classTag,
            ApiServiceParameter[] classApiParameters) {

        List<ApiPath> restServiceList = new ArrayList<>();
        // Keyed by the full url, so a GET and a DELETE on the same path share one ApiPath. The
        // list order follows first appearance in getMethods(), which has no defined order.
        Map<String, ApiPath> methodsMap = new HashMap<>(); // Map useful to group API operations which are working on the same REST success path

        String basePath = getClassBaseRestUrl(clazz);

        for (Method method : clazz.getMethods()) {
            if (!method.isAnnotationPresent(Path.class) || !method.isAnnotationPresent(ApiMethodInfo.class)) {
                continue;
            }

            Path path = method.getAnnotation(Path.class);
            String url = basePath + path.value();

            // Remove trailing "/"
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            // Check if this url is already defined
            ApiPath apiPath = methodsMap.get(url);
            if (apiPath == null) {
                apiPath = new ApiPath();
                apiPath.setUrl(url);
                restServiceList.add(apiPath);
                methodsMap.put(url, apiPath);

                apiPath.setPathItem(new ApiPathItem());

            }
            ApiMethodInfo apiMethodInfo = null;

            ApiOperation apiOperation = new ApiOperation();
            // The operation is registered even when no HTTP verb annotation is found. If several
            // verbs are present, each verb slot points to this same operation.
            apiPath.getPathItem().getAllOperations().add(apiOperation);
            for (Annotation anno : method.getAnnotations()) {
                if (anno instanceof GET) {
                    apiPath.getPathItem().setGet(apiOperation);
                }
                else if (anno instanceof PUT) {
                    apiPath.getPathItem().setPut(apiOperation);
                }
                else if (anno instanceof POST) {
                    apiPath.getPathItem().setPost(apiOperation);
                }
                else if (anno instanceof DELETE) {
                    apiPath.getPathItem().setDelete(apiOperation);
                }
                else if (anno instanceof PATCH) {
                    apiPath.getPathItem().setPatch(apiOperation);
                }
                else if (anno instanceof ApiMethodInfo) {
                    apiMethodInfo = (ApiMethodInfo) anno;

                }
                else if (anno instanceof Consumes) {
                    Consumes consumes = (Consumes) anno;
                    apiOperation.setConsumes(consumes.value());
                }
                else if (anno instanceof Produces) {
                    Produces produces = (Produces) anno;
                    apiOperation.setProduces(produces.value());
                }
            } // End of Annotations loop

            ApiMethodInfo methodInfo = apiMethodInfo;

            apiOperation.setSummary(methodInfo.summary());
            apiOperation.setDescription(methodInfo.description());
            apiOperation.setMethodInfo(methodInfo);

            List<String> operationTags = Arrays.asList(methodInfo.tags());
            String exposition = methodInfo.exposition().name();

            // Sets to operation the same tag than the class if it is not overiden
            if (operationTags.isEmpty()) {
                if (classTag != null && !classTag.isEmpty()) {
                    apiOperation.getTags().add(classTag);
                }
            }
            else {
                for (String tag : operationTags) {
                    apiOperation.getTags().add(tag);
                }
            }
            apiOperation.setExposition(exposition);

            // Add path basics variable parameters to API operation
            for (String pathParamName : getPathParameters(path.value())) {
                ApiParameter apiParameter = new ApiParameter();
                apiParameter.setName(pathParamName);
                apiParameter.setRequired(true);
                apiParameter.setIn(ApiParameterType.PATH);
                apiOperation.getParameters().add(apiParameter);
            }

            // Add class declared API Parameters to operation
            convertParameter(classApiParameters, apiOperation);

            // Add method declared API Parameters to operation
            convertParameter(methodInfo.parameters(), apiOperation);

        } // End of Methods loop

        return restServiceList;
    }

    /**
     * Convert a {@link ApiServiceParameter} array into a list of {@link ApiParameter}
     * to the ApiOperation 
     * @param parameters array of {@link ApiServiceParameter}
     * @param apiOperation An Operation description
     */
    private static void convertParameter(ApiServiceParameter[] parameters, ApiOperation apiOperation) {
        for (ApiServiceParameter parameter : parameters) {
            ApiParameter apiParameter = new ApiParameter();
            apiParameter.setName(parameter.name());
            apiParameter.setRequired(parameter.required());

            // Convert JavaDoc ParamType to Serialized format : PathVariable => ParamType.PATH => Open API "path"
            String uParamType = parameter.paramType().name().toLowerCase();
            ApiParameterType parameterType = ApiParameterType.fromValue(uParamType);
            apiParameter.setIn(parameterType);

            // Convert JavaDoc DataType to Serialized format : DataType.INTEGER => "integer"
            String uDataType = parameter.dataType().name().toLowerCase();
            ApiSchemaType dataType = ApiSchemaType.fromValue(uDataType);
            apiParameter.setSchemaType(dataType);

            apiOperation.getParameters().add(apiParameter);
        }

    }

    public static List<String> getPathParameters(String rawResourcePath) {
        List<String> parameters = new ArrayList<>();
        Matcher m = _pathParametersPattern.matcher(rawResourcePath);
        while (m.find()) {
            // The braces are cut off each match, so "/items/{id}/parts/{pid}" gives ["id", "pid"].
            // Any text inside the braces is kept as it is, so "{id: [0-9]+}" gives "id: [0-9]+".
            parameters.add(rawResourcePath.substring(m.start() + 1, m.end() - 1));
        }
        return parameters;
    }

    /**
     * Gets base Url of a rest service as defined by the {@link ApplicationPath} and {@link Path}
     * Defined annotations. 
     * Note: Base Url always ends with a "/".
     * @param apiClazz A rest Service class
     * @return the resulting Url
     */
    public static String getClassBaseRestUrl(Class<?> apiClazz) {

        String basePath = null;
        // A class Path is appended only after ApplicationPath has been seen in this iteration
        // order. A Path met earlier is ignored, and a class without ApplicationPath yields null.
        for (Annotation anno : apiClazz.getAnnotations()) {
            System.out.println(anno.toString());
            if (anno instanceof ApplicationPath) {
                // Retrieve main path of the application from the annotation
                ApplicationPath applicationPath = (ApplicationPath) anno;
                basePath = applicationPath.value();
            }
            else if (basePath != null) {
                if (anno instanceof Path) {
                    Path path = (Path) anno;
                    basePath += path.value();
                }
            }
        }
        if (basePath != null) {
            // This guarantees a trailing "/", so a method Path "items" gives "app/items". A method
            // Path that starts with "/" produces "//".
            basePath += (basePath.endsWith("/") ? "" : "/");
        }

        return basePath;
    }

    protected static final String SERVICE_JAXB_PATH = "com.lanvebex.enovia.openapi.jaxb";
    private static JAXBContext JAXB_CONTEXT = null;

    static {
        try {
            JAXB_CONTEXT = JAXBContext.newInstance(SERVICE_JAXB_PATH);
        }
        catch (Exception e) {
            System.out.println("Invalid JAXB Path: " + SERVICE_JAXB_PATH + "\n" + e.getMessage());
        }
    }

    /**
     * Un-marshall the JAXB API Documentation file
     * @param docPath the documentation xml path under this package resources
     * @return An {@link Docelements} XML root tree.
     * @throws JAXBException
     */
    public static Docelements unMarshalXMLData(String docPath, Unmarshaller jaxbUnmarshaller) throws JAXBException {
        Docelements root = null;

        // Load the resource XML File
        ApiDocGenerator instance = new ApiDocGenerator();
        // The path is resolved by Class.getResourceAsStream, relative to this class's package
        // unless it starts with "/". A missing resource makes the method return null rather than
        // throw.
        InputStream xmlStream = instance.getClass().getResourceAsStream(docPath);

        if (xmlStream != null) {
            // Un-marshall the xml data
            root = (Docelements) jaxbUnmarshaller.unmarshal(new StreamSource(xmlStream));
        }
        return root;
    }

    /**
     * Creates a un-marshaller to be used for one or more requests
     * @return a new un-marshaller
     * @throws JAXBException
     */
    public static Unmarshaller getUnmarshaller() throws JAXBException {
        // A JAXB Unmarshaller is not thread-safe, so each thread should get its own from this
        // method while sharing the single context.
        Unmarshaller jaxbUnmarshaller = JAXB_CONTEXT.createUnmarshaller();
        return jaxbUnmarshaller;
    }

}
