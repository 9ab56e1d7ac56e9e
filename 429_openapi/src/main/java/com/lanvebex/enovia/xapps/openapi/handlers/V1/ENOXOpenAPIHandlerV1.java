/*
 * Serves the OpenAPI 3.0.0 document for one corpus. It reads the optional mode argument, logs the
 * request at debug level and checks the registry version, then assembles info, servers, paths and
 * components in that order. Paths come from ENOXOpenAPIPaths with the native and inherited flags.
 * Schemas come from ENOXOpenAPIComponents, using the supported-type map from ENOXOpenAPITools. The
 * context, corpus and visibility fixed at construction are used for every request.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.handlers.ENOXOpenAPIHandlerBase;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXOpenAPIHandlerV1 extends ENOXOpenAPIHandlerBase {

	/**
	 * These fields hold the context, corpus and visibility given to this instance's constructor.
	 */
	private ENOXContext _xContext;
	private String _corpus;
	private ENOXCommonConstants.Visibility _visibility;
	private static String _basepath;
	protected static final XLogger _logger = XLoggerFactory.getXLogger("ENOCorpusOpenAPI");

	/******
	 * constructor
	 * 
	 ******/
	public ENOXOpenAPIHandlerV1(ENOXContext xContext, String corpus, ENOXCommonConstants.Visibility visibility) {
		_xContext = xContext;
		_corpus = corpus;
		_visibility = visibility;
	}

	
	/******
     * get the definitions for the swagger as a JsonBuilder
     * 
     * @throws ENOXException
     * 
     ******/	
	@Override
	public ENOXJsonObjectBuilder getOpenAPIFromCorpus(String requestUri, Map<String, String[]> uriMap) throws ENOXException {

        ENOXJsonObjectBuilder oapi = new ENOXJsonObjectBuilder();
        ENOXOpenAPIManager apiMgr = ENOXOpenAPIManager.getOpenAPIManager();
        // Both kinds of content are included by default; a mode value can clear at most one of the
        // two flags.
        boolean  bWithNativeData = true;
        boolean  bWithInheritedData = true;
        
        if (null != uriMap) {
          if (uriMap.containsKey("mode")) {          
           String[] mode = uriMap.get("mode");
           if (null != mode) {
             // Exactly one value is accepted: "implicit" drops native data, "explicit" drops
             // inherited data, and any other single value keeps both. Zero or several values give
             // a 404, while a null array is ignored.
             if (mode.length == 1) {
               String modeVal = mode[0];
               if (modeVal.equals("implicit")) {
                 bWithNativeData = false;
               } else if (modeVal.equals("explicit")) {
                 bWithInheritedData = false;
               }
             } else {
               throw new ENOXException(404, "invalid mode definition");
             }
           }
          }
        }

        if (_logger.isDebugEnabled()) {
          if (null != uriMap) {
            // Builds "key=[v1,v2,]" for each argument, so ?mode=implicit logs as
            // "mode=[implicit,]".
            String sLogArguments = new String();
            Iterator keys = uriMap.keySet().iterator();              
            while (keys.hasNext()) {
                String key = (String) keys.next();
                sLogArguments = sLogArguments + key + "=[";
                String[] values = uriMap.get(key);
                int iStringLength = values.length;
                for (int i = 0; i < iStringLength; i++) {
                  sLogArguments = sLogArguments.concat(values[i] + ",");
                }
                sLogArguments += "]";;
            }
            _logger.debug("OpenAPIHandlerV1 URI={}  arguments={}", requestUri,  sLogArguments);
          } else {
            _logger.debug("OpenAPIHandlerV1 URI={}  without arguments", requestUri);
          }
          String bNativeData    = bWithNativeData ? "true" : "false";
          String bInheritedData = bWithInheritedData ? "true" : "false";
          _logger.debug("OpenAPIHandlerV1 bWithNativeData={}, bWithInheritedData={}", bNativeData, bInheritedData);
        }

        // using the Openapi 3.0 spec
        oapi.add("openapi", "3.0.0");

        ENOXJsonObjectBuilder infoBuilder = new ENOXJsonObjectBuilder();

        // description from the registry
        String description = apiMgr.getOpenAPIDescription(_xContext, _corpus);
        infoBuilder.add("description", description);

        // get the version from the api registry; it needs at least two dots
        String version = apiMgr.getOpenAPIVersion(_xContext, _corpus);

        // The version needs at least two dots, counted by removing them and comparing lengths:
        // "1.0" has one dot and is rejected with a 500, while "1.0.0" has two and passes.
        if (ENOXMiscTools.isNullOrEmpty(version) || (version.length() - version.replace(".", "").length()<2)) {
          throw new ENOXException(500, "Please pass valid version in the Header file");
        }  else {
          String sWithWarningStatus = "";
          // Warnings for dropped content are appended to the title on new lines, so they show up
          // in the rendered document.
          if ((bWithNativeData == false) || (bWithInheritedData == false)) {
            if (bWithNativeData == false)  {
              sWithWarningStatus += "\nWarning:documentation generation without the corpus native content.";
            }
            if (bWithInheritedData == false) {
              sWithWarningStatus += "\nWarning:documentation generation without the corpus inherited content";
            }
          }

          infoBuilder.add("version", version);
          infoBuilder.add("title", apiMgr.getOpenAPITitle(_xContext, _corpus)+sWithWarningStatus);
          oapi.add("info", infoBuilder);

          // Server entries are derived from the incoming request URI.
          oapi.add("servers", ENOXOpenAPITools.getOpenAPIServers(requestUri));

          // get definitions for the paths
          ENOXOpenAPIPaths pathsData = new ENOXOpenAPIPaths(_xContext, _corpus, _visibility, bWithNativeData, bWithInheritedData);
          oapi.add("paths", pathsData.getOpenAPIPaths());

          // just retrieve extensions
          Map<String, Set<String>> mapSwaggerSupportedTypes = ENOXOpenAPITools.getExtensionAndParentTypeSet(_xContext, _corpus);
          // components
          ENOXJsonObjectBuilder components = new ENOXJsonObjectBuilder();
          // get definitions for all the types and fields

          components.add("schemas", ENOXOpenAPIComponents.getOpenAPIComponents(_xContext, _corpus, _visibility, _basepath, mapSwaggerSupportedTypes));
          oapi.add("components", components);
        }

		return oapi;
	}
}
