/*
 * Builds an OpenAPI-style document model from a JAX-RS resource class by reflection, and offers
 * JAXB helpers for copying and loading those model objects. generateClassDocumentation reads the
 * class-level ApiClassInfo for the info block, the server and the global parameters. It then
 * relies on getClassRestServices, which walks the public methods and groups their operations by
 * combined URL, filling in verbs, media types, tags and parameters. getClassBaseRestUrl supplies
 * the URL prefix and getPathParameters extracts the {name} segments. One JAXBContext, created in
 * the static block, backs the marshallers and unmarshallers used by cloneSchema and
 * unMarshalXMLData.
 */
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
import com.lanvebex.enovia.openapi.jaxb.ApiSchema;
import com.lanvebex.enovia.openapi.jaxb.ApiSchemaType;
import com.lanvebex.enovia.openapi.jaxb.ApiServer;
import com.lanvebex.enovia.openapi.jaxb.Docelements;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

/**
 * The Class ApiDocGenerator.
 */
public class ApiDocGenerator {
	
	/**
	 * The match is non-greedy, so "/a/{id}/b/{sub}" yields two matches rather than one spanning
	 * "{id}/b/{sub}".
	 */
	private final static Pattern _pathParametersPattern = Pattern.compile("\\{(.*?)\\}");
	
	/**
	 * Package name passed to JAXBContext.newInstance, which looks up the bound classes in that
	 * package.
	 */
	protected static final String SERVICE_JAXB_PATH = "com.lanvebex.enovia.openapi.jaxb"; 

	/**
	 * Created once at class load and shared; JAXBContext is thread-safe, while the marshallers
	 * made from it are created fresh on each call.
	 */
	private static JAXBContext JAXB_CONTEXT = null;

	static {
		// On failure only a message is printed, and the field stays null.
		try {
			JAXB_CONTEXT = JAXBContext.newInstance(SERVICE_JAXB_PATH);
		} catch (Exception e) {
			System.out.println("Invalid JAXB Path: " + SERVICE_JAXB_PATH + "\n" + e.getMessage());
		}
	}

	
	/**
	 * Builds the model first, then hands it to ApiJsonGenerator to turn it into JSON.
	 */
	public static String generateJsonClassDocumentation(Class<?> clazz, String baseURL) {
		ApiDocument documentationelements = generateClassDocumentation(clazz, baseURL);
		return ApiJsonGenerator.generateJsonFromJAXB(documentationelements);
	}

	/**
	 * Without ApiClassInfo, no info block is set, the server keeps the default name, and there is
	 * no default tag and there are no global parameters.
	 */
	public static ApiDocument generateClassDocumentation(Class<?> clazz, String baseURL) {
		String defaultClassTag = null;
		String classServiceName = "3DEXPERIEMCE";
		ApiServiceParameter[] globalParams = null;
		
		ApiDocument doc = new ApiDocument();
		
		// Generate General Information
		if (clazz.isAnnotationPresent(ApiClassInfo.class)) {

			ApiClassInfo classInfo = clazz.getAnnotation(ApiClassInfo.class);
			
			ApiInfo info = new ApiInfo();
			doc.setInfo(info);
			
			info.setTitle(classInfo.title());
			info.setVersion(classInfo.version());
			info.setDescription(classInfo.description());
			List<String>services = Arrays.asList(classInfo.services());
			info.getServices().addAll(services);
			info.setClassInfo(classInfo);
			
			defaultClassTag = classInfo.tag();
			// The first listed service names the server and feeds its derived URL.
			classServiceName = classInfo.services()[0];
			globalParams = classInfo.parameters();
		} else {
			globalParams = new ApiServiceParameter[0];
		}
		
		// Generate the Servers
		ApiServer server = new ApiServer();
		doc.getServers().add(server);
		server.setName(classServiceName);
		if(baseURL !=null) {
			server.setUrl(baseURL);
		}else {
			server.setUrl("https://" + classServiceName.toLowerCase() + ".mydomain:443/" +classServiceName.toLowerCase() );
		}
		
		//	Generate the rest Services for the class
		List<ApiPath> classServices = getClassRestServices(clazz, defaultClassTag ,globalParams );
		doc.getPaths().addAll(classServices);
		
		return doc;
	}
	
	/**
	 * Returns one ApiPath per distinct URL, in the order first met; methods on the same URL share
	 * one path item. Only methods carrying ApiMethodInfo with a Public exposition are included.
	 */
	public static List<ApiPath> getClassRestServices(Class<?> clazz , String defaultClassTag , ApiServiceParameter[] globalParams ){
		
		List<ApiPath> urnPathList = new ArrayList<>();
		// Maps each URL to its ApiPath so that a second method on the same URL reuses that entry
		// instead of adding another.
		Map<String, ApiPath> urlsMap = new HashMap<>();
		
		// Loop on Method to get the ApiMethodInfo  and url of REST services
		String baseUrl = getClassBaseRestUrl(clazz);
		
		// getMethods returns public methods only, including inherited ones.
		for(Method method : clazz.getMethods()) {
			
			if ( method.getAnnotation(ApiMethodInfo.class) ==null) 
				continue;
			
			if ( ApiMethodInfo.Visibility.Public.equals(method.getAnnotation(ApiMethodInfo.class).exposition())) {
				
				// The jakarta Path is checked before the javax one; a method with neither
				// contributes "" and so uses the class prefix alone.
				String pathValue = method.getAnnotation(Path.class) != null ? method.getAnnotation(Path.class).value()
						: method.getAnnotation(javax.ws.rs.Path.class) != null ? method.getAnnotation(javax.ws.rs.Path.class).value() : "";
				// The prefix always ends in "/", so a leading "/" on the method path is dropped to
				// avoid "//": "/api/" plus "/items/{id}" gives "/api/items/{id}".
				String url = baseUrl == null ? pathValue
						: baseUrl + (pathValue.startsWith("/") ? pathValue.substring(1) : pathValue);
				// Only one trailing slash is removed, so a method without its own Path under
				// "/api/" gets the key "/api".
				if(url.endsWith("/")) url = url.substring(0,url.length()-1 );
				
				ApiPath apiPath = urlsMap.get(url);
				
				if (apiPath == null) {
					apiPath = new ApiPath();
					apiPath.setUrl(url);
					urnPathList.add(apiPath);
					urlsMap.put(url, apiPath);
					apiPath.setPathItem(new ApiPathItem());
				}
				
				ApiOperation apiOperation = new ApiOperation();
				// Every operation is recorded here, even when a later method with the same verb on
				// this URL replaces it in the verb slot below.
				apiPath.getPathItem().getAllOperations().add(apiOperation);
				
				ApiMethodInfo methodInfo = null;
				
				// A single pass over the annotations sets the verb slot, the ApiMethodInfo and the
				// media types; a method without a verb annotation still gets an operation, but no
				// verb slot.
				for ( Annotation methodAnnotations : method.getAnnotations() ) {
					
					if ( methodAnnotations instanceof GET || methodAnnotations instanceof javax.ws.rs.GET) {
						apiPath.getPathItem().setGet(apiOperation);
						apiOperation.setMethod(methodAnnotations);
						
					} else if ( methodAnnotations instanceof PUT || methodAnnotations instanceof javax.ws.rs.PUT) {
						apiPath.getPathItem().setPut(apiOperation);
						apiOperation.setMethod(methodAnnotations);
					} else if ( methodAnnotations instanceof POST || methodAnnotations instanceof javax.ws.rs.POST) {
						apiPath.getPathItem().setPost(apiOperation);
						apiOperation.setMethod(methodAnnotations);
					} else if ( methodAnnotations instanceof DELETE || methodAnnotations instanceof javax.ws.rs.DELETE) {
						apiPath.getPathItem().setDelete(apiOperation);
						apiOperation.setMethod(methodAnnotations);
					} else if ( methodAnnotations instanceof PATCH || methodAnnotations instanceof javax.ws.rs.PATCH) {
						apiPath.getPathItem().setPatch(apiOperation);
						apiOperation.setMethod(methodAnnotations);
					}else if ( methodAnnotations instanceof ApiMethodInfo) {
						methodInfo=(ApiMethodInfo)methodAnnotations;						
					
					}else if ( methodAnnotations instanceof Consumes) {
						apiOperation.setConsumes(((Consumes)methodAnnotations).value());						
										
					}else if ( methodAnnotations instanceof javax.ws.rs.Consumes) {
						apiOperation.setConsumes(((javax.ws.rs.Consumes)methodAnnotations).value());
					}else if ( methodAnnotations instanceof javax.ws.rs.Produces) {
						apiOperation.setProduces(((javax.ws.rs.Produces)methodAnnotations).value());
					}else if ( methodAnnotations instanceof Produces) {
						apiOperation.setProduces(((Produces)methodAnnotations).value());					
					}
				}
				
				// methodInfo is set by the loop above, since the method passed the ApiMethodInfo
				// check earlier.
				apiOperation.setSummary(methodInfo.summary());
				apiOperation.setDescription(methodInfo.description());
				// An empty operationId falls back to the Java method name.
				apiOperation.setOperationId((methodInfo.operationId().isEmpty()?method.getName():methodInfo.operationId()));
				apiOperation.setMethodInfo(methodInfo);
				
				// Check tags 
				List<String> currentMethodTags = Arrays.asList(methodInfo.tags());
				String exposition = methodInfo.exposition().name();
				
				// Method tags replace the class tag; the class tag is used only when the method
				// lists no tags and the class tag is non-empty.
				if (currentMethodTags.isEmpty()) {
					if (defaultClassTag!=null && !defaultClassTag.isEmpty()) {
						apiOperation.getTags().add(defaultClassTag);
					}
				}else {
					for (String tag : currentMethodTags) {
						apiOperation.getTags().add(tag);
					}
				}
				
				apiOperation.setExposition(exposition);
				
				// Add Path Parameters
				List<String> pathParameters = getPathParameters(pathValue);
				for (String param : pathParameters) {
					ApiParameter apiparam = new ApiParameter();
					apiparam.setName(param);
					apiparam.setRequired(true);
					apiparam.setIn(ApiParameterType.PATH);
					apiOperation.getParameters().add(apiparam);
				}
				
				// Class-wide parameters are added before method-specific ones, and parameters with
				// the same name are not merged.
				convertParameter(globalParams, apiOperation);
				convertParameter(methodInfo.parameters(), apiOperation);
			}
		}
		return urnPathList;
	}

	
	/**
	 * Parameter location and schema type are looked up by lowercasing the annotation enum constant
	 * names, so those lowercased names must be values the model enums accept.
	 */
	private static void convertParameter(ApiServiceParameter[] globalParams, ApiOperation apiOperation) {
		for (ApiServiceParameter param : globalParams) {
			ApiParameter apiParameter = new ApiParameter();
			apiParameter.setName(param.name() );
			apiParameter.setDescription( param.description() );
			apiParameter.setRequired( param.required() );
			apiParameter.setIn(ApiParameterType.fromValue(param.paramType().name().toLowerCase()));
			apiParameter.setSchemaType( ApiSchemaType.fromValue( param.dataType().name().toLowerCase() ) );
			
			apiOperation.getParameters().add(apiParameter );
		}
	}
	
	/**
	 * Returns the names inside braces in order, without the braces, e.g.
	 * "/users/{uid}/files/{fid}" gives ["uid", "fid"]; a path without braces gives an empty list.
	 */
	public static List<String> getPathParameters(String path) {
        List<String> params = new ArrayList<String>();
      
        Matcher matcher = _pathParametersPattern.matcher(path);
        while (matcher.find()) {
            params.add(path.substring(matcher.start() + 1, matcher.end() - 1));
        }
        return params;
    }
	
	/**
	 * Builds the class-level prefix. A Path annotation is appended to any ApplicationPath that came
	 * before it in getAnnotations order. The result always ends in "/": "/api" plus "/docs" gives
	 * "/api/docs/". It is null when there is neither ApplicationPath nor Path.
	 */
	public static  String getClassBaseRestUrl(Class<?> clazz) {
		String baseUrl = null;
		for(Annotation annotation : clazz.getAnnotations()) {
			System.out.println(annotation.toString());
			if (annotation  instanceof ApplicationPath ) {
				// An ApplicationPath replaces whatever prefix was built so far, including any Path
				// seen earlier.
				baseUrl = ((ApplicationPath)annotation).value();
			}
			else if (annotation  instanceof javax.ws.rs.ApplicationPath ) {
				baseUrl = ((javax.ws.rs.ApplicationPath)annotation).value();
			}
			else if ( annotation  instanceof javax.ws.rs.Path) {
				baseUrl = (baseUrl == null ? "" : baseUrl) + ((javax.ws.rs.Path)annotation).value();
			}
			
			else if ( annotation  instanceof Path) {
				baseUrl = (baseUrl == null ? "" : baseUrl) + ((Path)annotation).value();
			}
		}
		if (baseUrl != null) baseUrl += baseUrl.endsWith("/") ? "" : "/" ;
		
		return baseUrl;
	}
	
	
	/**
	 * Makes a deep copy through an XML round trip: the schema is wrapped in Docelements,
	 * marshalled, unmarshalled and given the new title. The original is not modified. If any step
	 * throws, the trace is printed and null is returned.
	 */
	public static ApiSchema cloneSchema(ApiSchema schema, String newName) {
		ApiSchema clone = null;
		try {
			Docelements documentationElements = new Docelements();
			documentationElements.getSchemas().add(schema);
			
			Marshaller marshaller = getMarshaller();
			StringWriter sw = new StringWriter();
			marshaller.marshal(documentationElements, sw);
			
			// The bytes are encoded as UTF-8, which matches JAXB's default output encoding.
			InputStream is = new ByteArrayInputStream(sw.toString().getBytes(StandardCharsets.UTF_8));
			Unmarshaller unmarshaller = getUnmarshaller();
			Docelements el = (Docelements) unmarshaller.unmarshal(is);
			
			// The wrapper held exactly one schema, so index 0 is the copy.
			clone = el.getSchemas().get(0);
			clone.setTitle(newName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return clone;
	}
	
    /**
     * Reads a resource through Class.getResourceAsStream, so the path is relative to this class's
     * package unless it starts with "/". A missing resource gives null rather than an exception,
     * while parse errors propagate as JAXBException.
     */
    public static Docelements unMarshalXMLData(String xmlPath, Unmarshaller unmarshaller) throws JAXBException {
    	
    	Docelements data = null;
    	InputStream xmlInpuStream = new ApiDocGenerator().getClass().getResourceAsStream(xmlPath);
    	if (xmlInpuStream != null) {
        	data = (Docelements) unmarshaller.unmarshal(new StreamSource(xmlInpuStream));
    	}
    	return data;
    }
    
	/**
	 * A new instance is made on each call because unmarshallers are not thread-safe.
	 */
	public static Unmarshaller getUnmarshaller() throws JAXBException {
		return JAXB_CONTEXT.createUnmarshaller();
	}

	/**
	 * A new instance is made on each call for the same reason as the unmarshaller.
	 */
	public static Marshaller getMarshaller() throws JAXBException {
		return JAXB_CONTEXT.createMarshaller();
	}
    
	
}
