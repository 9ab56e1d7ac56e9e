/*
 * Static helpers for REST service handlers: opening a database context, reading JSON or multipart
 * request bodies, reading a corpus name and version number out of the request URL, and gating
 * calls on license options. The URL parsing feeds the authorization checks. Version 0 URLs and
 * URLs without a usable version skip them. Versioned URLs check either the options listed on a
 * method's cobot annotation or an option derived from a resource's nearest out-of-the-box type.
 * Both public authorization paths end in the private overload, which asks LicenseUtil to validate
 * the options and throws a procedure exception when none is granted.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.bps.widget.UIWidgetUtil;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRegistryConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.LicenseUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ENOXRestServicesTools {
    private static final String RESTSERVICE_URL_BASE_PATH = "resources";
    private static final String RESTSERVICE_URL_MODELER = "modeler";
    private static final String RESTSERVICE_URL_XAPPSTEST = "xappstest";

    /**
     * Starts a transaction only when none is active, passing bStartTransaction to start unchanged,
     * and then connects only if the context is not yet connected.
     */
    public static void connectContext(Context context, boolean bStartTransaction) throws MatrixException {
        if(!context.isTransactionActive())
            context.start(bStartTransaction);
        if(!context.isConnected())
            context.connect();
    }

    public static void setMCSUrl(Context context, HttpServletRequest requestContext)
            throws Exception{
        context.setCustomData("mcsUrl", UIWidgetUtil.getSeverRealPath(requestContext));
    }

    /**
     * Debug is on only when the ENOX_DEBUG environment variable equals TRUE in any letter case; an
     * unset variable or any other value yields false.
     */
    public static boolean isDebugEnabled(){
        String strEnvVarDebug = System.getenv("ENOX_DEBUG");
        Boolean bDebug = (strEnvVarDebug != null && "TRUE".equalsIgnoreCase(strEnvVarDebug))? Boolean.TRUE : Boolean.FALSE;
        return bDebug;
    }

    public static Object getBodyInput(HttpServletRequest request)
            throws IOException {
        // A null configuration gives a factory with default settings; read parses the whole
        // request body as one JSON value, object or array.
        JsonReaderFactory readerFactory = Json.createReaderFactory(null);
        JsonReader reader = readerFactory.createReader(request.getInputStream());
        return reader.read();
    }

    /**
     * Plain form fields map to their string value, so a repeated plain field name keeps only its
     * last value; file fields map to a list of FileItem holding every upload sent under that name.
     */
    public static Map<String, Object> getFormData(HttpServletRequest request)
            throws FileUploadException {
        Map<String, Object> mpResult = new HashMap<String, Object>();
        List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);

        for (FileItem item : items) {
            String strFieldName = item.getFieldName();
            if (item.isFormField()) {
                String strFieldValue = item.getString();
                mpResult.put(strFieldName, strFieldValue);
            }
            else{
                // Uploaded files are grouped per field name
                List<FileItem> lsFileItem = null;
                if(mpResult.containsKey(strFieldName))
                    lsFileItem = (List<FileItem>)mpResult.get(strFieldName);
                else{
                    lsFileItem = new ArrayList<>();
                    mpResult.put(strFieldName, lsFileItem);
                }
                lsFileItem.add(item);
            }
        }
        return mpResult;
    }

    /**
     * Lower-cases the URL and splits it on "/", so the returned corpus is always lower case. V0
     * URLs and URLs with neither a xappstest nor a resources segment return null.
     */
    public static String getCorpus(HttpServletRequest request){
        String strUrl = request.getRequestURL().toString();
        String strCorpusId = null;
        strUrl = strUrl.toLowerCase();
        StringList slUrlSplit = FrameworkUtil.split(strUrl, "/");
        if(!isV0Service(strUrl)){
            // For test URLs the corpus is the segment right after xappstest.
            if(slUrlSplit.contains(RESTSERVICE_URL_XAPPSTEST)){
                int nIdxXAppsTestId = slUrlSplit.indexOf(RESTSERVICE_URL_XAPPSTEST);
                if(nIdxXAppsTestId != -1)
                    strCorpusId = (String)slUrlSplit.get(nIdxXAppsTestId + 1);
            }
            else{
                int nIdxResourcesId = slUrlSplit.indexOf(RESTSERVICE_URL_BASE_PATH);
                if(nIdxResourcesId != -1){
                    // The corpus follows the version segment, or the "modeler" segment when present
                    int nIdxCorpusId = nIdxResourcesId + 2;
                    if(RESTSERVICE_URL_MODELER.equals(slUrlSplit.get(nIdxCorpusId)))
                        nIdxCorpusId = nIdxCorpusId + 1;
                    strCorpusId = (String)slUrlSplit.get(nIdxCorpusId);
                }
            }
        }
        return strCorpusId;
    }

    /**
     * Returns 0 for v0 URLs, and -1 when there is no resources segment or when the segment after
     * it does not parse as a number.
     */
    private static int getVersion(HttpServletRequest request){
        String strUrl = request.getRequestURL().toString();
        strUrl = strUrl.toLowerCase();
        if(isV0Service(strUrl))
            return 0;
        StringList slUrlSplit = FrameworkUtil.split(strUrl, "/");
        int nIdxResourcesId = slUrlSplit.indexOf(RESTSERVICE_URL_BASE_PATH);
        if(nIdxResourcesId == -1)
            return -1;
        String strVersion = (String)slUrlSplit.get(nIdxResourcesId + 1);
        // Drops the first character of the version segment, so "v2" parses to 2.
        strVersion = strVersion.substring(1);
        try{
            int nVersion = Integer.parseInt(strVersion);
            return nVersion;
        }
        catch(NumberFormatException nfe){
            return -1;
        }
    }

    /**
     * Matches "/v0/" anywhere in the URL; callers pass the already lower-cased URL, so "/V0/"
     * matches too.
     */
    private static boolean isV0Service(String strUrl){
        return strUrl.indexOf("/v0/") != -1;
    }

    /**
     * Validates the given options through LicenseUtil and lets the call through as soon as one
     * returned entry equals "true" in any letter case.
     */
    private static void authorizeOption(Context context, HttpServletRequest request, String[] strsAuthorizeOption)
            throws MatrixException, ENOXProcedureException {
        String[] strsValCoOptions = LicenseUtil.validateOptions(context, strsAuthorizeOption);
        boolean b = true;
        for (String bValCoOpt : strsValCoOptions){
            b = "true".equalsIgnoreCase(bValCoOpt);
            if(b)
                break;
        }
        if(!b){
            ResourceBundle resourceBundle = ENOXRestServicesInfraResourceBundle.getENOXRestServicesInfraTranslationBundle(context);
            // A refused option is reported with status 500 and the localized OptionNotAuthorized
            // message.
            throw new ENOXProcedureException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceBundle.getString("ENOXRestServicesInfra.OptionNotAuthorized"));
        }
    }

    /**
     * Checks nothing for version 0 URLs or URLs without a parsable version, nor for a null method
     * or a method without a cobot annotation.
     */
    public static void authorizeOption(Context context, HttpServletRequest request, Method method) throws ENOXException {
        try {
            int nVersion = getVersion(request);
            if(nVersion <= 0)
                return;
            String strAuthorizeOption = null;
            if(method != null && method.isAnnotationPresent(cobot.class)){
                cobot startTransaction = method.getAnnotation(cobot.class);
                // The annotation's options are joined with commas and split again, so an option
                // that itself contains a comma becomes several options.
                strAuthorizeOption = String.join(",", startTransaction.authorizeOptions());
            }
            if(!ENOXMiscTools.isNullOrEmpty(strAuthorizeOption)){
                String[] strsAuthorizeOption = strAuthorizeOption.split(",");
                authorizeOption(context, request, strsAuthorizeOption);
            }
        }
        catch(ENOXException enoxe){
            throw enoxe;
        }
        catch (Exception exception) {
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, exception.getMessage(), exception);
        }
    }

    /**
     * Checks only when the version is above 0, both corpus and resource are non-empty, and the
     * registry reports that this corpus and resource need an option of the given kind.
     */
    public static void authorizeOption(Context context, HttpServletRequest request, String strResource, ENOXRegistryConstants.AUTHORIZE_OPTION typeOption) throws ENOXException {
        try {
            int nVersion = getVersion(request);
            String strCorpus = getCorpus(request);
            if(nVersion <= 0 || ENOXMiscTools.isNullOrEmpty(strCorpus) || ENOXMiscTools.isNullOrEmpty(strResource))
                return;
            ENOXRestInfraRegistryManager asrm = ENOXRestInfraRegistryManager.getInfraManager();
            boolean bCheckAuthorizeOption = asrm.checkAuthorizeOption(context, strCorpus, strResource, typeOption);
            if(!bCheckAuthorizeOption)
                return;
            // The registry maps the resource to either a symbolic schema name, resolved through
            // PropertyUtil when it contains type_, relationship_ or interface_, or a name used as
            // it stands.
            String strEnoXResourceType = asrm.getERResourceFrom3DBOMResource(context, strResource);
            String strTypeName = "";
            if(strEnoXResourceType.indexOf("type_") > -1)
                strTypeName = PropertyUtil.getSchemaProperty(context, strEnoXResourceType);
            else if(strEnoXResourceType.indexOf("relationship_") > -1)
                strTypeName = PropertyUtil.getSchemaProperty(context, strEnoXResourceType);
            else if(strEnoXResourceType.indexOf("interface_") > -1)
                strTypeName = PropertyUtil.getSchemaProperty(context, strEnoXResourceType);
            else
                strTypeName = strEnoXResourceType;
            String strOOTBType = null;
            // Interface names are used directly; for other names the dictionary class is walked up
            // through its parents until isOOTB is true, and when no such ancestor exists no check
            // is made.
            if(strEnoXResourceType.startsWith("interface_"))
                strOOTBType = strTypeName;
            else{
                // Walk up the type hierarchy to the first out-of-the-box type
                IPLMDictionaryPublicEntityItf iplmeITD = (IPLMDictionaryPublicEntityItf)new IPLMDictionaryPublicFactory().getDictionary().getClass(context, strTypeName);
                while(iplmeITD != null && !iplmeITD.isOOTB(context))
                    iplmeITD = (IPLMDictionaryPublicEntityItf)iplmeITD.getParent(context);
                strOOTBType = iplmeITD != null ? iplmeITD.getName() : null;
            }
            if(ENOXMiscTools.isNullOrEmpty(strOOTBType))
                return;
            // Spaces become underscores, and a name longer than 24 characters is cut to its first
            // 23: a 30 character name becomes 23 characters, while a 24 character name is kept
            // whole.
            strOOTBType = FrameworkUtil.findAndReplace(strOOTBType, " ", "_");
            if(strOOTBType.length() > 24)
                strOOTBType = strOOTBType.substring(0, 23);
            // The kind's prefix is prepended, and this single option is then validated through the
            // private overload.
            strOOTBType = typeOption.getPrefix() + strOOTBType;
            authorizeOption(context, request, new String[]{strOOTBType});
        }
        catch(ENOXException enoxe){
            throw enoxe;
        }
        catch (Exception exception) {
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, exception.getMessage(), exception);
        }
    }

    /**
     * Delegates to the shared registry manager, which resolves the default mask for the type given
     * the parent mask.
     */
    public static String getDefaultMaskFrom3DBOMType(Context context, String strType, String strParentMask) throws Exception {
        ENOXRestInfraRegistryManager asrm = ENOXRestInfraRegistryManager.getInfraManager();
        return asrm.getDefaultMaskFrom3DBOMType(context, strType, strParentMask);
    }

    /**
     * Builds the default message from the type name, a space and the localized Extension.WithoutID
     * text, then applies the same check as the overload below.
     */
    public static void authorize3DBOMTypeNotAnExtension(Context context, String strTypeSource) throws Exception{
    	try {
            ResourceBundle resourceBundle = ENOXRestServicesInfraResourceBundle.getENOXRestServicesInfraTranslationBundle(context);
	    	authorize3DBOMTypeNotAnExtension(context, strTypeSource, strTypeSource + " " + resourceBundle.getString("ENOXRestServicesInfra.Extension.WithoutID"));
    	}
    	catch(ENOXException enoxe){
    		throw enoxe;
        }
    }

    /**
     * Rejects the type with status 400 when ENOXERKernelTools reports it as a 3DBOM extension,
     * turning a null or empty message into an empty string; otherwise it returns normally.
     */
    public static void authorize3DBOMTypeNotAnExtension(Context context, String strTypeSource, String strMessage) throws Exception{
    	try {
    		boolean bIsModelerBOM = ENOXERKernelTools.is3DBOMAnExtension(context, strTypeSource);
	    	if(bIsModelerBOM) {
	    		strMessage = ENOXMiscTools.isNullOrEmpty(strMessage) ? "" : strMessage;
	            throw new ENOXProcedureException(HttpServletResponse.SC_BAD_REQUEST, strMessage);
	    	}
    	}
    	catch(ENOXException enoxe){
    		throw enoxe;
        }
    }
}
