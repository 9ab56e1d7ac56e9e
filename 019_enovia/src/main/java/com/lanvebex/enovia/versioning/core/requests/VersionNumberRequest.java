package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionNumber;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.federated_search.utils.StringUtils;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.List;

import matrix.db.Context;

/**
 * Basic POJO supporting a single execution of a service request.<BR>
 */
public class VersionNumberRequest extends CommonVersionRequest implements IRequestVersionNumber {
    private String _type;
    private String _name;
    private String _policy;
    private String _path;

    /**
     * Stays null until a response supplies it or setCode is called; reset() returns it to null.
     */
    private String  _code = null;

    /*
     * Constructor for the Version Number Request object
     * @param type : type of the Object
     * @param name : name of the object
     * @param policy : policy
     * @param path : path of the object
     */
    public VersionNumberRequest(String type, String name, String policy, String path) {
        // The four keys are kept as given, even when null, so that decoding can build a request
        // first and validate() can report each missing key afterwards.
        super();
        _type = type;
        _name = name;
        _policy = policy;
        _path = path;
    }

    @Override
    public String getObjectType() {

        return _type;
    }

    @Override
    public String getName() {

        return _name;
    }

    public void setName(String newName) {
        
        _name = newName;
    }

    @Override
    public String getPolicy() {

        return _policy;
    }

    @Override
    public String getPath() {

        return _path;
    }

    /*
     * Get the code of the Version Number
     * @return  Version Number (result of the service)
     */
    public String getCode() {
        return _code;
    }

    /*
     * Set the code for the Version Number
     * @param code : next number
     */
    public void setCode(String code) {
        _code = code;
    }
    
    @Override
    public int compareTo(IRequestVersionNumber request){
        // Ordering is by type, then name, then path, then policy, which differs from the field and
        // constructor order. Any of these four being null on this side throws a
        // NullPointerException, so only validated requests should be sorted.
        int response = _type.compareTo(request.getObjectType());
        if (response == 0) {
            response = _name.compareTo(request.getName());
            if (response == 0) {
                response = _path.compareTo(request.getPath());
                if (response == 0) {
                    response = _policy.compareTo(request.getPolicy());
                }
            }
        }
        return response;
    }
    
    @Override
    public String getRequestName() {
        return "versionNumberRequests";
    }

    @Override
    public void reset() {
        _log.trace("<--> VersionNumberRequest::reset()");
        super.reset();
        _code = null;
    }

    @Override
    public Status validate(Context context) {
        _log.trace("--> VersionNumberRequest::validate()");
        // The checks stop at the first missing key, in the order type, name, policy, path. An
        // empty string is rejected just like null.
        if (StringUtils.isNullOrEmpty(_type)) {
            return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "type");
        }
        if (StringUtils.isNullOrEmpty(_name)) {
            return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "name");
        }
        if (StringUtils.isNullOrEmpty(_policy)) {
            return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "policy");
        }
        if (StringUtils.isNullOrEmpty(_path)) {
            return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "path");
        }

        // When every key is present, the status already held by the request is returned unchanged.
        _log.trace("<-- VersionNumberRequest::validate() --> {}", _status);
        return _status;
    }
    
    /**
     * Decode a JSON string to extract a set of requests
     * @param ctx : user context
     * @param isResponse : decode a request coming from REST call or a response sent back
     * @param jsonString : input JSON string
     * @param formatOptions : Format options to be completed with values in the JSON string (input or output)
     * @param requests : output list 
     * @return null or a global status error 
     * @throws ENOVersioningException : exception in case of invalid input
     */
    public static ENOVersioningGlobalStatus decodeVersionNumberJson(Context ctx,
           boolean isResponse , String jsonString, ENOVersioningOptions formatOptions, List<IRequestVersionNumber>requests)
            throws ENOVersioningException {
        _log.trace("--> VersionNumberRequest::decodeVersionNumberJson()");
        
        if (requests == null) {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull" ); 
        }
         // The caller's list is emptied before parsing starts, so on any later exception it is
         // left empty or only partly filled.
         requests.clear();
         // Build a Json object out
         JsonObject jsonRequestInputObject = null;
         JsonArray requestArray = null;
         try {
             // Both a malformed string and a root that is not an object land in the catch below
             // and are reported as an unexpected format.
             jsonRequestInputObject =  Json.createReader(new StringReader(jsonString)).readObject();
             requestArray  = jsonRequestInputObject.getJsonArray("versionNumberRequests");
         } catch (Exception e) {
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
         }
         // A missing key and an empty array are reported as separate errors, so a payload with
         // zero requests is refused.
         if(requestArray == null){
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey", "versionNumberRequests");
         } else if(requestArray.isEmpty()){
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONNoRequestDefined", "versionNumberRequests");
         }
         // Capture global error if we are decoding a response
         ENOVersioningGlobalStatus glbStatus = null;
        if (isResponse == true) {
            // The global error is read only from responses; for incoming requests the returned
            // status stays null.
            glbStatus = ENOVersioningGlobalStatus.decodeGlobalError(ctx, jsonRequestInputObject );
        }
         // Update the format option information by parsing the JSON string
        updateFormatOptionsFromJson(ctx, jsonRequestInputObject, formatOptions);
         
         // Parse array to generate the JAVA requests
         for (JsonValue jsonVal : requestArray) {
             // Every array element must be an object; any other value throws a ClassCastException
             // here, outside the format-error handling.
             JsonObject obj = (JsonObject) jsonVal;
             // Creation of the request
             String type = null;
             // Absent keys stay null instead of failing here, so validate() can report them later.
             // A key that is present with a non-string value throws from getString.
             if(obj.containsKey("type")==true) {
                 type = obj.getString("type");
             }
             String name=null;
             if(obj.containsKey("name")) {
                 name = obj.getString("name");
             }
             String policy=null;
             if(obj.containsKey("policy")) {
                 policy = obj.getString("policy");
             }
             String path=null;
             if(obj.containsKey("path")) {
                 path = obj.getString("path");
             }
             VersionNumberRequest request = new VersionNumberRequest(type, name, policy, path);
             // The request is added before its response fields are decoded, so if decoding throws
             // it is already in the list.
             requests.add(request);
             if(isResponse) {
                 // Decode the code result
                 if(obj.containsKey("code")==true) {
                     request.setCode(obj.getString("code"));
                 }
             }
             if (isResponse== true) {
                 request.decodeNotificationsAndErrors(ctx, obj);
             }
         }
         
        _log.trace("<-- VersionNumberRequest::decodeVersionNumberJson() --> {}", requests.size());
        return glbStatus;
    }
   
    /**
     * Convert a list of EWV Request into a Json string
     * @param ctx : user context
     * @param globalStatus : An error to be added to the global certificate. May be null
     * @param requests : requests to export in JSON
     * @param formatOptions : Format options
     * @param isResponse : request or response
     * @return the Json string
     */
    public static String buildJsonFromVersionNumberRequests(Context ctx, ENOVersioningGlobalStatus globalStatus, List<IRequestVersionNumber> requests, ENOVersioningOptions formatOptions, boolean isResponse) {
        _log.trace(" -- VersionNumberRequest::buildJsonFromVersionNumberRequests()");
        JsonWriter jWriter = new JsonWriter();
        // Add the global error if not null
        if (globalStatus != null) {
            globalStatus.addGlobalServiceResultJson(jWriter);
        }
        // Requests are written in list order. Every element must be a VersionNumberRequest, or the
        // cast throws.
        jWriter.openArray("versionNumberRequests");
        // Add the request data
        for (IRequestVersionNumber request : requests) {
            ((VersionNumberRequest)request).writeJson(ctx, jWriter, formatOptions, null, isResponse);
        }
        jWriter.closeArray();
        // Responses carry the format options, while requests carry the intents only when
        // WITH_NLS_INFOS is set.
        if (isResponse == true ) {
            // Add format option
            appendFormatOptions(ctx, formatOptions, jWriter);
        } else {
            // Check if we have to export the NLS code
            if (formatOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS) == true) {
                computeIntentsJson(ctx, jWriter, formatOptions.getIntentMask());
            }
         }
        
         jWriter.complete();
         return jWriter.toString();
    }
    
    @Override
    public void writeJson(Context ctx, JsonWriter jWriter, ENOVersioningOptions formatOptions,  
            ENOVersioningCache cache, boolean isInputRequired) {
        
        _log.trace("--> VersionNumberRequest::writeJson(For input: {} )", isInputRequired);
        // Write the value
        jWriter.openObject();
        jWriter.addVal("type", getObjectType());
        jWriter.addVal("name", getName());
        jWriter.addVal("policy", getPolicy());
        jWriter.addVal("path", getPath());
        // In input mode only the four keys are written; output mode also adds the code, which can
        // be null, along with notifications and errors.
        if (isInputRequired == false) {
            jWriter.addVal("code", getCode());
            appendNotificationsAndErrors(ctx, jWriter);
        }
        jWriter.closeObject();
        
        _log.trace("<-- VersionNumberRequest::writeJson()");
     }
  
    
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(100);

        buf.append(" Version number computation request: type: ").append(_type).append(" / name: ").append(_name);
        buf.append(" / Policy: ").append(_policy).append(" / path: ").append(_path).append(System.lineSeparator());
        // The proposed number is printed only when it is neither null nor empty.
        if ((_code != null) && (_code.isEmpty() == false)) {
            buf.append(" Proposed version number: ").append(_code).append(System.lineSeparator());
        }
        _addNotificationsAndErrors(buf);
        return buf.toString();
    }
}
