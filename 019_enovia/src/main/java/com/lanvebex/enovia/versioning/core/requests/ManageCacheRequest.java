package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;

/**
 * A single entry of the "cache" JSON array: an operator, a scope (whole cache, one policy or one
 * business type) and an optional domain; after processing it may carry a created sequence or
 * generator for output.
 */
public class ManageCacheRequest extends CommonVersionRequest {
    
    /**
     * Codes are bare numbers: 6 is SET, 7 is RESET, 8 is GET; the decoder, validate, writeJson and
     * toString must agree on them.
     */
    protected int _oper = 0;            // Operator: GET (8), RESET (7), SET (6)
    
    /**
     * Domain codes 3 and 4 reuse the values of MODE_PRIMARY and MODE_MODE, but this field never
     * holds the MODE_POLICY or MODE_TYPE codes.
     */
    protected int _domain = 0;            // Domain: PRIMARY (3), MODE (4), or none (0)
    
    protected int _mode = 0;            // Mode : whole ENOVersioning cache, policy or type
    
    protected String _name = null;            // Name of the policy or business type
    
    protected String _target = null;        // Name of the targeted policy or business type
    
    protected ENOVersioningRevisionSequence _seq = null;
    
    ENOVersioningRevisionGenerator _generator = null;
    
    boolean _cache = false;
    
    /** The Constant MODE_UNKNOWN. */
    public static final short MODE_UNKNOWN = 0;
    
    /** The Constant MODE_POLICY. */
    public static final short MODE_POLICY = 1;
    
    /** The Constant MODE_TYPE. */
    public static final short MODE_TYPE = 2;
    
    /** The Constant MODE_PRIMARY. */
    public static final short MODE_PRIMARY = 3;
    
    /** The Constant MODE_MODE. */
    public static final short MODE_MODE = 4;
    
    /**
     * Instantiates a new request to manage cache response.
     *
     * @param oper the operation to perform
     * @param domain the targeted hybrid cache domain
     * @param name the name of the policy or business type coming in input
     * @param mode the cache mode: no cache, policy or business type
     * @param target the name of the target domain
     */
    public ManageCacheRequest(int oper, int domain, String name, short mode, String target) {
        _log.trace("<--> ManageCacheRequest::ManageCacheRequest( {}, {}, {}, {}, {})",
                CommonVersionRequest.getOperatorName(oper), name, ManageCacheRequest.getDomainName(domain), ManageCacheRequest.getModeName(mode), target);
        _oper = oper;
        _domain = domain;            // From JSON (PRIMARY, MODE)
        _mode = mode;
        // Empty strings become null so callers test only for null; the target gets the same rule.
        _name = ((name != null) && !name.isEmpty() ? name : null);            // Name from JSON
        _target = ((target != null) && !target.isEmpty() ? target : null);            // Policy or business type name
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#getRequestName()
     */
    @Override
    public String getRequestName() {
        return "ManageCacheRequest";
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#validate(matrix.db.Context)
     */
    @Override
    public Status validate(Context context) {
        _log.trace("<--> ManageCacheRequest::validate()");
        
        // Policy and type scopes need a domain, and SET needs a name; the whole-cache scope allows
        // neither SET nor any domain other than none.
        switch (_mode) {
            case MODE_POLICY:
                if (_domain == 0)
                    return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "domain");
                if (_oper == 6 && (_name == null || _name.isEmpty()))
                    return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "name");
                break;
            case MODE_TYPE:
                if (_domain == 0)
                    return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "domain");
                if (_oper == 6 && (_name == null || _name.isEmpty()))
                    return setError(context, "NonLinearVersioning.Error.JSONMissingKey", "name");
                break;
            case MODE_UNKNOWN:                // Case whole VersioningCache
                if (_oper == 6) {
                    return setError(context, "NonLinearVersioning.Error.JSONInvalidValue", "operator", "SET");
                }
                if (_domain == 4) {
                    return setError(context, "NonLinearVersioning.Error.JSONInvalidValue", "domain", "MODE");
                }
                if (_domain == 3) {
                    return setError(context, "NonLinearVersioning.Error.JSONInvalidValue", "domain", "PRIMARY");
                }
                break;
            default:
                break;
        }
        
        // Returns the status inherited from the parent when no rule fails, so an earlier error set
        // on it still passes through.
        return _status;
    }

    /**
     * Gets the operation to use (GET, RESET or SET).
     *
     * @return the operation
     */
    public int getOperation() {
        return _oper;
    }
    
    /**
     * Gets the domain to use (PRIMARY, MODE).
     *
     * @return the domain
     */
    public int getDomain() {
        return _domain;
    }
    
    /**
     * Gets the hybrid target of the operation: Policy.
     *
     * @return the target policy
     */
    public String getTargetPolicy() {
        // The target is returned only when the scope is a policy; a type scope yields null here
        // even though _target is set.
        String target = null;
        if (_mode == MODE_POLICY)
            target = _target;
        
        _log.trace("<--> ManageCacheRequest::getTargetPolicy( {} )", target);
        return target;
    }
    
    /**
     * Gets the hybrid target of the operation: Business Type.
     *
     * @return the target Business Type
     */
    public String getTargetType() {
        String target = null;
        if (_mode == MODE_TYPE)
            target = _target;
        
        _log.trace("<--> ManageCacheRequest::getTargetType( {} )", target);
        return target;
    }
    
    /**
     * Gets the mode.
     *
     * @return the mode
     */
    public int getMode() {
        return _mode;
    }
    
    /**
     * Gets the name: Policy or Business Type.
     *
     * @return the name
     */
    public String getName() {
        return _name;
    }
    
    /**
     * Sets the name: Policy or Business Type.
     *
     * @param name the name to set
     */
    public void setName(String name) {
        _name = name;
    }
    
    /**
     * Gets the revision sequence name
     *
     * @return the revision sequence name
     */
    public String getRevisionSequenceName() {
        String name = null;
        // The target doubles as the sequence name only for the PRIMARY domain (3); otherwise null.
        if (_domain == 3)
            name = _target;
        
        _log.trace("<--> ManageCacheRequest::getRevisionSequenceName( {} )", name);
        return name;
    }
    
    /**
     * Gets the revision generator name
     *
     * @return the revision generator name
     */
    public String getRevisionNumberGeneratorName() {
        String name = null;
        // The target doubles as the generator name only for the MODE domain (4); otherwise null.
        if (_domain == 4)
            name = _target;
        
        _log.trace("<--> ManageCacheRequest::getRevisionNumberGeneratorName( {} )", name);
        return name;
    }
    
    /*
     ** Reset all results (Revision Sequences, Revision generators) created with former call
     */
    @Override
    public void reset() {
        _log.trace("<--> ManageCacheRequest::reset()");
        // Clears the results from a former run so a reused request does not write a stale
        // sequence, generator or cache dump.
        super.reset();
        _seq = null;
        _generator = null;
        _cache = false;
    }
    
    /**
     * Sets the revision sequence.
     *
     * @param sequence the revision sequence definition
     */
    public void setRevisionSequence(ENOVersioningRevisionSequence sequence) {
        _log.trace("<--> ManageCacheRequest::setRevisionSequence( {} )", sequence);
        _seq = sequence;
    }
    
    /**
     * Gets the revision sequence.
     *
     * @return the revision sequence definition
     */
    public ENOVersioningRevisionSequence getRevisionSequence() {
        return _seq;
    }
    
    /**
     * Sets the revision number generator.
     *
     * @param generator the revision number generator definition
     */
    public void setRevisionNumberGenerator(ENOVersioningRevisionGenerator generator) {
        _log.trace("<--> ManageCacheRequest::setRevisionNumberGenerator( {} )", generator);
        _generator = generator;
    }
    
    /**
     * Gets the revision number generator.
     *
     * @return the revision number generator definition
     */
    public ENOVersioningRevisionGenerator getRevisionNumberGenerator() {
        return _generator;
    }
    
    /**
     * Sets the cache request.
     *
     * @param cache if yes, caches shall be put in output
     */
    public void setCacheDisplay(boolean cache) {
        _log.trace("<--> ManageCacheRequest::setCacheDisplay( {} )", cache);
        _cache = cache;
    }
    
    /**
     * Checks for cache display.
     *
     * @return yes if caches have to be displayed
     */
    public boolean istCacheDisplay() {
        return _cache;
    }

    /**
     * Decode manage cache JSON data to instanciate and append requests to the passed list.
     * If any mandatory parameter misssing in JSON or with wrong value => throw an Exception
     *
     * @param context the user context
     * @param globalError boolean to indicate if output shall contain the global error
     * @param returnJson the JSON to be decoded
     * @param options the ENOVersioning options
     * @param list - The list of requests into which results have to be appended
     * @return the Global Status to append to the out (or null)
     * @throws ENOVersioningException the ENOVersioning exception
     */
    public static ENOVersioningGlobalStatus decodeManageCacheJson(Context context,
            boolean globalError,
            String returnJson,
            ENOVersioningOptions options,
            List<ManageCacheRequest> list)
            throws ENOVersioningException {
        _log.trace("--> ManageCacheRequest::decodeManageCacheJson");
        // Both operands test list; returnJson is not checked here, and a null there ends in the
        // JSON exception below.
        if ((list == null) || (list == null))
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
        
        // Decoding replaces any previous content of the caller's list.
        list.clear();
        
        ENOVersioningGlobalStatus globalStatus = null;
        JsonObject jsonObj;
        JsonArray jsonCaches = null;
        
        try {
            jsonObj = Json.createReader(new StringReader(returnJson)).readObject();
            jsonCaches = jsonObj.getJsonArray("cache");
        }
        catch (Exception ex) {
            // Unparsable text, a root that is not an object, or a "cache" value that is not an
            // array all end here as a generic JSON error.
            throw new ENOVersioningJsonException(context);
        }
        
        // Get the array of cache requests
        if (jsonCaches == null) {
            throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "cache");
        }
        if (jsonCaches.isEmpty()) {
            throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONNoRequestDefined", "cache");
        }
        
        // The global error is decoded only after the array is known to be present and non-empty.
        if (globalError) {
            globalStatus = ENOVersioningGlobalStatus.decodeGlobalError(context, jsonObj);
        }
        
        // Now, check one by one all (at least one) cache requests
        // Each is a JSON object. Check that all necessary JSON keys are defined
        Iterator<JsonValue> iterator = jsonCaches.iterator();
        while (iterator.hasNext()) {
            JsonValue value = iterator.next();
            // Any array element that is not an object rejects the whole request; requests already
            // added stay in the list.
            if (value.getValueType() != JsonValue.ValueType.OBJECT) {
                throw new ENOVersioningJsonException(context);
            }
            JsonObject jsonVersion = (JsonObject) value;
            
            String bt = null;        // Business Type
            String policy = null;        // Policy name
            String name = null;            // Name of the policy or business type
            int mode = ManageCacheRequest.MODE_UNKNOWN;        // Mode: Unknown, policy, business type
            int domain = 0;                // PRIMARY, MODE, NA
            
            // The scope is defined via the key, POLICY, TYPE or none and then optional parameter NAME
            // Three possible situations:
            //  - The hybrid cache status shall be provided for one policy: { "policy" : "<policy name>", "operator" : "GET"}
            //  - The hybrid cache status shall be provided for one business type: { "type" : "<type name>", "operator" : "GET"}
            //  - The hybrid cache status shall be provided for all policy and business types: { "operator" : "GET"}
            // Key 'OPERATOR' is mandatory
            if (jsonVersion.containsKey("policy")) {
                _log.trace("--> Case Policy:");
                mode = ManageCacheRequest.MODE_POLICY;
                policy = jsonVersion.getString("policy");
            }
            else if (jsonVersion.containsKey("type")) {
                _log.trace("--> Case Type:");
                mode = ManageCacheRequest.MODE_TYPE;
                bt = jsonVersion.getString("type");
            }
            else {
                _log.trace("--> Case on whole Cache");
            }
            if (jsonVersion.containsKey("name")) {
                name = jsonVersion.getString("name");
            }
            
            // The key operator has to be defined
            if (jsonVersion.containsKey("operator")) {
                // Matching ignores case and surrounding spaces, so " get " is accepted as GET.
                String oper = jsonVersion.getString("operator").trim().toUpperCase();
                
                int oper2;
                switch (oper) {
                    case "SET":
                        oper2 = 6;
                        break;
                    case "RESET":
                        oper2 = 7;
                        break;
                    case "GET":
                        oper2 = 8;
                        break;
                    default:
                        throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "operator", oper);
                }
                
                // The domain key is optional
                if (jsonVersion.containsKey("domain")) {
                    String targetDomain = jsonVersion.getString("domain").trim().toUpperCase();
                    switch (targetDomain) {
                        case "PRIMARY":
                            domain = 3;
                            break;
                        case "MODE":
                            domain = 4;
                            break;
                        case "NONE":
                            domain = 0;
                            break;
                        default:
                            throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "domain", targetDomain);
                    }
                }
                // Create the new Request
                list.add(new ManageCacheRequest(oper2, domain, name, (short) mode, mode == ManageCacheRequest.MODE_POLICY ? policy : bt));
            }
            else {
                throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "operator");
            }
        }
        
        // Returns any Global Error arisen in processing Json request
        _log.trace("<-- ManageCacheRequest::decodeManageCacheJson()");
        return globalStatus;
    }

    /**
     * Generate final Cache to Json request.
     *
     * @param context the user context
     * @param globalHeader global status to include in the output
     * @param requests the ManageCacheRequest data
     * @param options the ENOVersioning Options to print the result
     * @param forInput if yes to be used for input, if no to be used for output
     * @return the JSON response of the ManageCache service return objects.
     */
    public static String buildJsonFromManageCacheRequest(Context context,
            ENOVersioningGlobalStatus globalHeader,
            List<ManageCacheRequest> requests,
            ENOVersioningOptions options,
            boolean forInput) {
        _log.trace("--> ManageCacheRequest::buildJsonFromManageCacheRequest()");
        JsonWriter json = new JsonWriter();
        
        // Add global status at beginning in case really something to display
        if (globalHeader != null)
            globalHeader.addGlobalServiceResultJson(json);
        
        json.openArray("cache");
        for (ManageCacheRequest req : requests) {
            req.writeJson(context, json, options, null, forInput);
        }
        json.closeArray();
        
        json.complete();
        _log.trace("<-- ManageCacheRequest::buildJsonFromManageCacheRequest");
        return json.toString();
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#writeJson(matrix.db.Context, com.lanvebex.enovia.versioning.core.json.JsonWriter, com.lanvebex.enovia.versioning.util.ENOVersioningOptions, com.lanvebex.enovia.versioning.core.services.ENOVersioningCache, boolean)
     */
    @Override
    public void writeJson(Context context,
            JsonWriter json,
            ENOVersioningOptions options,
            ENOVersioningCache cache,
            boolean forInput) {
        _log.trace("--> ManageCacheRequest::writeJson(For input: {})", forInput);
        
        // Options set on the request itself take precedence over those passed in.
        if (this.getCurrentOptions() != null)
            options = this.getCurrentOptions();
        
        json.openObject();
        
        // operator: SET, RESET or GET. Mandatory
        // policy: Name of the policy. Mandatory for SET operation. Optional for RESET and GET operation. Inexistant not allowed.
        // type: Name of the business type. Mandatory for SET operation. Optional for RESET and GET operation. Inexistant not allowed.
        switch (_oper) {
            case 6:
                json.addVal("operator", "SET");
                break;            
            case 7:
                json.addVal("operator", "RESET");
                break;
            case 8:
                json.addVal("operator", "GET");
                break;            
            default:
                break;
        }
        
        switch (_mode) {
            case MODE_POLICY:
                // getTargetPolicy matches _mode here, so the written value is _target.
                json.addVal("policy", this.getTargetPolicy());
                break;
            case MODE_TYPE:
                json.addVal("type", this.getTargetType());
                break;
            default:
                break;
        }
        
        // domain: PRIMARY or MODE. Optional
        // PRIMARY => The Result shall contain the output Primary Revision Sequence (for output)
        // MODE => The Result shall contain the output Revision Number Generator (for output)
        switch (_domain) {
            case 4:
                json.addVal("domain", "MODE");
                break;
            case 3:
                json.addVal("domain", "PRIMARY");
                break;
            default:
                break;
        }
        
        // name: Name of the Policy or Business Type
        json.addVal("name", _name);
        
        
        // Display, if any, what have been created during processing: sequence or generator
        if (forInput == false) {
            // A sequence excludes a generator in output: when both are set only the sequence is
            // written.
            if (_seq != null) {
                json.openObject("sequence");
                _seq.writeJson(context, json, null, null, forInput, false);
                json.closeObject();
            }
            else if (_generator != null) {
                json.openObject("mode");
                _generator.writeJson(context, json);
                json.closeObject();
            }
            
            // The ENOVersioning Cache information, if requested
            if (_cache == true) {
                // All three cache dumps are grouped under one "information" object.
                json.openObject("information");
                ENOVersioningCache.toJsonVersioningPolicyInformationCache(json);
                ENOVersioningCache.toJsonNonLinearVersioningStatusCache(context, json);
                ENOVersioningAttributeDefinition.toJsonAttributeDefinitionCache(json);
                json.closeObject();
            }
            
            // Display any Errors or Notifications together with the Outputs
            this.appendNotificationsAndErrors(context, json);
        }
        
        json.closeObject();
        _log.trace("<-- ManageCacheRequest::writeJson()");
    }
    
    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder dump = new StringBuilder(1000);
        
        switch (_oper) {
            case 6:
                dump.append(" ==> Set for ");
                break;
            case 7:
                dump.append(" ==> Reset for ");
                break;
            case 8:
                dump.append(" ==> Get for ");
                break;
            default:
                break;
        }
        switch (_mode) {
            case MODE_POLICY:
                // Prints _name, not the policy or type target used in the JSON output.
                dump.append("Policy ").append(_name);
                break;
            case MODE_TYPE:
                dump.append("Business type ").append(_name);
                break;
            default:
                dump.append("whole ENOVersioning cache ");
                break;
        }
        
        switch (_domain) {
            case 3:
                dump.append(" on Primary Revision Sequence").append(System.lineSeparator());
                break;
            case 4:
                dump.append(" on Revision Number Generator").append(System.lineSeparator());
                break;
            default:
                dump.append(System.lineSeparator());
                break;
        }
        
        // Dump, if any, the objects created during processing
        if (_seq != null)
            dump.append("+ Revision Sequence: ").append(_seq.getName()).append(System.lineSeparator());
        if (_generator != null)
            dump.append("+ Revision Number Generator: ").append(_generator.getName()).append(System.lineSeparator());
        if (_cache == true)
            dump.append("+ ENOVersioning Cache dump requested.").append(System.lineSeparator());
        
        // Display any dump from parent and its errors or notifications
        _addNotificationsAndErrors(dump);
        
        return dump.toString();
    }

    /**
     * Gets the domain name.
     *
     * @param domain the targeted domain
     * @return the domain name
     */
    public static String getDomainName(int domain) {
        switch (domain) {
            case 3:
                return "PRIMARY";
            case 4:
                return "MODE";
            case 0:
                return "NONE";
        }
        // Codes other than 0, 3 and 4 give lower-case "none", while 0 gives "NONE".
        return "none";
    }
    
    /**
     * Gets the mode name.
     *
     * @param mode the cache mode
     * @return the mode name
     */
    public static String getModeName(int mode) {
        switch (mode) {
            case ManageCacheRequest.MODE_POLICY:
                return "policy";
            case ManageCacheRequest.MODE_TYPE:
                return "type";
            case ManageCacheRequest.MODE_UNKNOWN:
                return "NONE";
        }
        // Modes other than the three known ones give lower-case "none", while MODE_UNKNOWN gives
        // "NONE".
        return "none";
    }
    
}
