/*
 * Turns a JSON body holding a "versions" array into one version-information request per physical
 * id, and turns those requests back into JSON. decodeVersionsInformationJson fills a
 * caller-supplied map keyed by id and stores per-request options, select attributes, type, reason
 * and semantic intents. Between decoding and output, callers attach the resolved object, its
 * owner, its children and the candidate ids through the setters. buildJsonFromVersionInformation
 * then asks each request to write itself with writeJson, either in the reduced input form or as a
 * full result. reset clears the request's own state after the inherited state so the same instance
 * can serve another id.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionInformation;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import matrix.db.Context;

/**
 * Retrieve the information related to one or list of 'version' id.
 *
 */
public class VersionInformationRequest extends LastVersionRequest implements IRequestVersionInformation {

    /**
     * List of authorized list of semantic relation allowing to navigate from the physical id in results
     */
    private List<ENOVersioningSemanticRelationType> _oAuthorizedIntents = null;

    /**
     * related object, null if none
     */
    private ENOVersioningVersionImpl _oObject = null;

    /**
     * Owning object, null if none.
     */
    private ENOVersioningVersionImpl _owningObject = null;

    /**
     * List of direct children, null if none.
     */
    @SuppressWarnings("rawtypes")
    private List _directChildren = null;

    /**
     * Create a request from a known version id
     *
     * @param vid the version id in the request
     */
    public VersionInformationRequest(final String vid) {
        // The id given here becomes the version id that writeJson reads back through
        // getVersionId() and that toString prints.
        super(vid);
    }

    /**
     * Sets the inherited reason and type fields directly. decode uses the type codes 'M', 'B',
     * 'R', 'P' or '?' and the reasons 'R' or 'C', while toString also recognizes the reasons 'S'
     * and 'E'.
     */
    public VersionInformationRequest(final String id, final char reason, final char type) {
        super(id);
        _oReason = reason;
        _oType = type;
    }

    /**
     * Returns the request name: "versions"
     *
     * @param context The user's context
     * @return the key of the array of external requests
     */
    @Override
    public String getRequestName() {
        // This is the same key that decodeVersionsInformationJson reads and
        // buildJsonFromVersionInformation writes as the array name.
        return"versions";
    }

    /**
     * Clean the object when you need to re-use it
     */
    @Override
    public void reset() {
        // Inherited state is cleared first. Both lists are cleared in place rather than set to
        // null, so a list handed in through setAuthorizedIntents or setChildren is emptied too,
        // because the setters keep the caller's reference.
        super.reset();
        if (_oAuthorizedIntents != null) {
            _oAuthorizedIntents.clear();
        }
        // With no object, getVersionMode, getVersionLevel and isConfiguredItem fall back to 0
        // until setObject is called again.
        _oObject = null;
        _owningObject = null;

        if (_directChildren != null) {
            _directChildren.clear();
        }
    }

    /**
     * Validation step
     * In this request,
     * Notifications or errors can be added dynamically in this service
     *
     * @param context the user context
     * @return the status of the validation.
     */
    @Override
    public Status validate(final Context context) {
        _log.trace("--> VersionInformationRequest::validate()");
        // The parent checks run first. An error set below or by them gives the status returned.
        super.validate(context);
        // The do/while(false) block gives a single break target, so a missing attribute map skips
        // straight to reading the status.
        do {
            // With no attribute values there is nothing to check here, and the status comes only
            // from the parent checks.
            if (_attributesValues == null) {
                break;
            }

            // Only attribute names are tested. The value appears only as the second argument of
            // the error message.
            for (Map.Entry<String, ENOVersioningAttribute> currentAttribute : _attributesValues.entrySet()) {
                String sAttrName = currentAttribute.getKey();
                ENOVersioningAttribute attribute = currentAttribute.getValue();

                // Each forbidden attribute sets the request in error, and the loop does not stop
                // at the first one: the last one found is the error reported.
                if (Literals.isAttributeForbidInUpdatClause(sAttrName)) {
                    // The message arguments are the attribute name and its first value.
                    setError(context,
                            "NonLinearVersioning.Error.ForbiddenAttributeUpdate",
                            new String[]{sAttrName, attribute.getFirstValue()});
                }
            }

        } while (false);

        // The status is the one set so far, by the parent checks or the loop above.
        Status status = _status;
        _log.trace("--> VersionInformationRequest::validate() --> {}", status);
        return status;
    }

    //-----------------------------------------------------------------------------------
    //                  GETTER AND SETTERS
    //-----------------------------------------------------------------------------------

    /**
     * @return the object related to the requested version id or null
     */
    @Override
    public ENOVersioningVersionImpl getObject() {
        // The object is null until setObject is called, and null again after reset. writeJson uses
        // it to decide whether to write label, code, thumbnail and attribute details.
        return _oObject;
    }

    /**
     * Update the related object.
     *
     * @param oObject the related object.
     */
    public void setObject(final ENOVersioningVersionImpl oObject) {
        // Stores the reference as given. getVersionMode, getVersionLevel and isConfiguredItem all
        // read their values through this object's factory.
        _oObject = oObject;
    }

    /**
     * Retrieve the version mode of the object.
     * see {@link ENOVersioningItemVersionHandlerFactory#getVersionMode()}
     *
     * @return the version mode, or 0 if object not defined
     */
    public short getVersionMode() {
        // The mode stays 0 when there is no object or no factory. The switch in writeJson has no
        // case for 0, so such a request gets an empty "mode" array.
        short vmode = 0;
        if (_oObject != null) {
            ENOVersioningItemVersionHandlerFactory oFact = _oObject.getFactory();
            if (oFact != null) {
                vmode = oFact.getVersionMode();
            }
            _log.trace("<--> VersionInformationRequest::getVersionMode() ==> Factory: {} / Mode {}", oFact, vmode);

        }
        return vmode;
    }

    /**
     * Retrieve the version level of the object.
     * see {@link ENOVersioningItemVersionHandlerFactory#getVersionLevel()}
     *
     * @return the version level, or 0 if object not defined.
     */
    public short getVersionLevel() {
        // The level stays 0 without an object or factory. writeJson only tests for the value 6,
        // which selects "primary" over "both".
        short vlevel = 0;
        if (_oObject != null) {
            ENOVersioningItemVersionHandlerFactory oFact = _oObject.getFactory();
            if (oFact != null) {
                vlevel = oFact.getVersionLevel();
            }
            _log.trace("<--> VersionInformationRequest::getVersionLevel() ==> Factory: {} / Mode {}", oFact, vlevel);

        }
        return vlevel;
    }

    /**
     * Returns a short rather than a boolean. writeJson tests it against 1, and only when the
     * version mode is 1, to add "baseline".
     */
    public short isConfiguredItem() {
        short iscfield = 0;
        if (_oObject != null) {
            ENOVersioningItemVersionHandlerFactory oFact = _oObject.getFactory();
            if (oFact != null) {
                iscfield = oFact.isConfiguredItem();
            }
            _log.trace("<--> VersionInformationRequest::isConfiguredItem() ==> Factory: {} / Mode {}", oFact, iscfield);

        }
        return iscfield;
    }

    /**
     * Retrieve list of direct children identified
     *
     * @return the list of child
     */
    @SuppressWarnings("unchecked")
    public List<ENOVersioningVersion> getChildren() {
        // Returns the stored raw list unchecked. writeJson casts every element to
        // ENOVersioningVersionImpl, so callers must not add other implementations.
        return _directChildren;
    }

    /**
     * Update the list of direct children...
     *
     * @param oChildren null if none..
     */
    @SuppressWarnings("rawtypes")
    public void setChildren(final List<ENOVersioningVersionImpl> oChildren) {
        // Keeps the caller's list itself, so later changes to that list, including the clear done
        // by reset, are visible in both places.
        _directChildren = oChildren;
    }

    /**
     * Retrieve the owning object
     *
     * @return the object, or null if none.
     */
    public ENOVersioningVersion getOwningObject() {
        // The owner is written as the "father" object by writeJson. The setter only accepts
        // ENOVersioningVersionImpl, which makes the cast there hold.
        return _owningObject;
    }

    /**
     * Update the owning version.
     *
     * @param owningObject
     */
    public void setOwningObject(final ENOVersioningVersionImpl owningObject) {
        this._owningObject = owningObject;
    }

    /**
     * @return list of authorized intents, or null if none
     */
    public List<ENOVersioningSemanticRelationType> getAuthorizedIntents() {
        return _oAuthorizedIntents;
    }

    /**
     * Update the list of intent
     *
     * @param oAuthorizedIntents
     */
    public void setAuthorizedIntents(final List<ENOVersioningSemanticRelationType> oAuthorizedIntents) {
        // Replaces the list reference. Passing null makes toString print nothing about intents,
        // while an empty list prints that no intent is authorized.
        _oAuthorizedIntents = oAuthorizedIntents;
    }

    /**
     * Add one possible intent
     *
     * @param semanticRelation
     */
    public void addAuthorizedIntents(final String semanticRelation) {
        // Strings that convert to UNKNOWN are dropped silently. The list is created on the first
        // recognized intent, so it stays null until then, and duplicates are kept.
        ENOVersioningSemanticRelationType oType = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(semanticRelation);
        if (oType != ENOVersioningSemanticRelationType.UNKNOWN) {
            if(_oAuthorizedIntents == null) {
                _oAuthorizedIntents = new ArrayList<>();
            }
            this._oAuthorizedIntents.add(oType);
        }
    }

    //-----------------------------------------------------------------------------------
    //                  I/O JSON
    //-----------------------------------------------------------------------------------
    /**
     * Read the JSON request for the GetVersionInformation.
     * uses updateAuthoringOptionsFromJson to read options
     *
     * @param ctx         the current user context
     * @param forInput    true when read following service is provided by a consumer
     * @param sJSON       the input JSON
     * @param configOptions the current configuration provided by the server.
     * @param outputMap   The list of requests decoded.
     * @return the global status of the input request.
     * @throws ENOVersioningException on error
     */
    public static ENOVersioningGlobalStatus decodeVersionsInformationJson(final Context ctx, final boolean forInput, final String sJSON, final ENOVersioningOptions configOptions,
                                                                          final Map<String, IRequestVersionInformation> outputMap

    ) throws ENOVersioningException {
        // The order is: validate the map, parse the body, read global status and format options,
        // then build one request per array element.
        _log.trace("--> VersionInformationRequest::decodeVersionsInformationJson");

        // A null map is rejected before parsing. The map is cleared so entries from an earlier
        // call do not mix with this one.
        if (outputMap == null)
            throw new ENOVersioningIllegalInputException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull");
        outputMap.clear();

        JsonArray oVersions = null;
        JsonObject rootJson = null;
        // Any failure while reading is reported as a generic JSON error. That covers unparsable
        // text, a root that is not an object, or a "versions" value that is not an array, for
        // which getJsonArray throws ClassCastException.
        try {
            JsonReader reader = Json.createReader(new StringReader(sJSON));
            rootJson = reader.readObject();
            oVersions = rootJson.getJsonArray("versions");

        } catch (Exception e) {
            throw new ENOVersioningJsonException(ctx);
        }

        // An absent key and an empty array raise distinct messages. A key that is present but
        // empty still fails.
        if (oVersions == null) {
            throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey", "versions");
        }

        if (oVersions.isEmpty()) {
            throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONNoRequestDefined", "versions");
        }

        // The global status is decoded only for input JSON, so the method returns null when
        // forInput is false.
        ENOVersioningGlobalStatus status = null;
        if (forInput) {
            status = ENOVersioningGlobalStatus.decodeGlobalError(ctx, rootJson);
        }

        // Update the default formatting options.
        updateFormatOptionsFromJson(ctx, rootJson, configOptions);

        VersionInformationRequest oNewRequest;
        // Each element must be a JSON object. One bad element aborts the whole decode, and
        // requests already put in the map before it remain there.
        for (Iterator it = oVersions.iterator(); it.hasNext(); ) {
            JsonValue currentRequest = (JsonValue) it.next();
            JsonObject currentJsonRequest;
            if (currentRequest.getValueType() == JsonValue.ValueType.OBJECT)
                currentJsonRequest = (JsonObject) currentRequest;
            else {
                throw new ENOVersioningJsonException(ctx);
            }

            // The id must be present. A non-string id makes getString throw ClassCastException,
            // which is not converted here.
            if (!currentJsonRequest.containsKey("id")) {
                throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey", "id");
            }

            String physicalId = currentJsonRequest.getString("id");
            _log.trace(" --> Physical Id: {}", physicalId);
            // Ids must be unique within one body. For ids "A", "B", "A", the third element throws
            // after "A" and "B" are already in the map.
            if (outputMap.containsKey(physicalId)) {
                throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.OneSourceAtOnce");
            }

            // The request is registered before its fields are read, so a later error in this
            // element leaves a partly filled request in the map.
            oNewRequest = new VersionInformationRequest(physicalId);
            outputMap.put(physicalId, oNewRequest);

            // Per-request authoring options are computed before the branch but applied only after
            // the do/while, so they are set whether the block ends by break or not.
            ENOVersioningOptions requestOptions = updateAuthoringOptionsFromJson(ctx, currentJsonRequest, configOptions, false);
            // The do/while(false) block lets the input branch stop after its own fields. As a
            // result, only non-input JSON has its "select" clause read.
            do {
                if (forInput) {
                    String sVType = "?";
                    char vType;
                    char reason;

                    // Type and reason are only set when "t" is present; otherwise the
                    // constructor's values stay. For example, "t":"B" with "completion":true gives
                    // type 'B' and reason 'C', while "t":"X" with no completion gives '?' and 'R'.
                    if (currentJsonRequest.containsKey("t")) {
                        sVType = currentJsonRequest.getString("t");
                        switch (sVType) {
                            case "M":
                                vType = 'M';
                                break;
                            case "B":
                                vType = 'B';
                                break;
                            case "R":
                                vType = 'R';
                                break;
                            case "P":
                                vType = 'P';
                                break;
                            default:
                                vType = '?';
                                break;
                        }
                        oNewRequest.setType(vType);

                        reason = 'R';
                        // getBoolean throws ClassCastException when "completion" is not a JSON
                        // boolean.
                        if (currentJsonRequest.containsKey("completion")) {
                            if (currentJsonRequest.getBoolean("completion")) {
                                reason = 'C';
                            }
                        }
                        oNewRequest.setReason(reason);
                    }

                    String name = null;
                    String code = null;
                    String label = null;

                    if (currentJsonRequest.containsKey("name")) {
                        name = currentJsonRequest.getString("name");
                    }
                    if (currentJsonRequest.containsKey("code")) {
                        code = currentJsonRequest.getString("code");
                    }
                    if (currentJsonRequest.containsKey("label")) {
                        label = currentJsonRequest.getString("label");
                    }
                    _log.trace("   . Name: {} / Code: {} / Label: {}", name, code, label);

                    // A "semantic" value that is not an array makes getJsonArray throw
                    // ClassCastException. Inside the array, every entry must be a string, and
                    // unrecognized strings are dropped by addAuthorizedIntents.
                    if (currentJsonRequest.containsKey("semantic")) {
                        JsonArray iList = currentJsonRequest.getJsonArray("semantic");

                        if (null != iList && !iList.isEmpty()) {
                            for (Iterator it2 = iList.iterator(); it2.hasNext(); ) {

                                JsonValue currentIntent = (JsonValue) it2.next();
                                if (currentIntent.getValueType() == JsonValue.ValueType.STRING) {
                                    JsonString jsonStr = (JsonString) currentIntent;
                                    oNewRequest.addAuthorizedIntents(jsonStr.getString());
                                } else {
                                    throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.JSONFormatUnexpected");
                                }
                            }
                        }
                    }

                    // Notifications and errors carried by this element are restored onto the
                    // request, which lets writeJson emit them again later.
                    oNewRequest.decodeNotificationsAndErrors(ctx, currentJsonRequest);
                    break;
                }

                // Select clause.
                JsonArray oSelect = currentJsonRequest.getJsonArray("select");
                // A missing or empty select clause leaves the request with no attributes to
                // publish. It still receives its options below.
                if (null == oSelect || oSelect.isEmpty())
                    break; // Skip this one, no select field...

                // The token "interface" is not an attribute; it switches on interface publishing.
                // The set removes duplicates, so ["a","interface","a"] gives attributes {a} and a
                // single interface request.
                boolean withInterface = false;
                Set<String> iAttr = new HashSet<>();
                String sAT;
                for (Iterator itS = oSelect.iterator(); itS.hasNext(); ) {
                    JsonValue currentAttr = (JsonValue) itS.next();
                    if (currentAttr.getValueType() == JsonValue.ValueType.STRING) {
                        JsonString jsonStr = (JsonString) currentAttr;
                        sAT = jsonStr.getString();
                        if (sAT.equals("interface"))
                            withInterface = true;
                        else
                            iAttr.add(sAT);
                    } else {
                        throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.JSONFormatUnexpected");
                    }
                }

                // The attributes come from a HashSet, so they are added in no particular order.
                for (String sAttr : iAttr) {
                    oNewRequest.addAttributeToPublish(sAttr);
                }

                if (withInterface)
                    oNewRequest.addInterfacesToPublish(null);
                _log.trace("--> Attribute(s) declare in select clause: {} / Interfaces to be searched: {}", iAttr, withInterface);

            } while (false);

            // This runs for both branches, including after either break, so every decoded request
            // carries its own options.
            oNewRequest.setOptions(requestOptions);

            // The toString text is only built when tracing is enabled, because it walks every
            // attribute, request and intent.
            if (_log.isTraceEnabled()) {
                _log.trace("   . {}", oNewRequest.toString());
            }
        }

        _log.trace("<-- VersionInformationRequest::decodeVersionsInformationJson()");
        // A null status here means no global status was decoded, not that the request succeeded.
        return status;
    }

    /**
     * Build the JSON for a specific results
     *
     * @param ctx,        the current user context
     * @param oGlobalError an eventual error or notifications on complete JSON
     * @param oResults    the list of direct results
     * @param configOptions the general configuration of the service returned
     * @param services    the use of services
     * @param forInput    a JSON for an input, i.e. simple limitation.
     * @return the JSON
     */
    public static String buildJsonFromVersionInformation(
            final Context ctx, final ENOVersioningGlobalStatus oGlobalError,
            final Map<String, IRequestVersionInformation> oResults, final ENOVersioningOptions configOptions,
            final ENOVersioningCache services, final boolean forInput
    ) throws ENOVersioningException {
        // oResults must not be null. configOptions is dereferenced whenever forInput is false.
        _log.trace(" -- VersionInformationRequest::buildJsonFromVersionInformation()");
        JsonWriter writer = new JsonWriter();

        // The global error or notification block is written before the "versions" array.
        if (oGlobalError != null)
            oGlobalError.addGlobalServiceResultJson(writer);

        IRequestVersionInformation oCurrent;
        writer.openArray("versions");
        // Entries are written in the map's iteration order. Each value is cast to
        // VersionInformationRequest, so any other IRequestVersionInformation implementation raises
        // ClassCastException.
        for (Map.Entry<String, IRequestVersionInformation> currentPair : oResults.entrySet()) {
            oCurrent = currentPair.getValue();
            ((VersionInformationRequest) oCurrent).writeJson(ctx, writer, configOptions, services, forInput);
        }

        writer.closeArray();

        // Input JSON gets the format options appended so they can be decoded again. A result only
        // gets the intents block when WITH_NLS_INFOS is set, built from the intent mask.
        if (forInput)
            appendFormatOptions(ctx, configOptions, writer);
        else if (configOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
            CommonVersionRequest.computeIntentsJson(ctx, writer, configOptions.getIntentMask());

        // The writer is completed before its text is taken.
        writer.complete();
        return writer.toString();
    }

    /**
     * Write  result into the Json...
     *
     * @param ctx         the user context
     * @param outWriter   the writer to populate
     * @param options     the current configuration provided by the server.
     * @param services    the cache providing the conversion services used to transform kernel value into JSON, or null to build them.
     * @param forInput    if you want to write the diplay only for an input, and not a complete result.
     * @throws ENOVersioningException on error
     */
    @Override
    public void writeJson(final Context ctx, final JsonWriter outWriter, final ENOVersioningOptions options,
                          final ENOVersioningCache services, final boolean forInput
    ) throws ENOVersioningException {
        _log.trace("--> VersionInformationRequest::writeJson(For input: {} )", forInput);

        // Options stored on the request by decode take precedence over the server options. Only
        // the attribute-detail flag below reads them; the other format flags are read from the
        // options argument.
        ENOVersioningOptions currentOptions = getCurrentOptions();
        if (currentOptions == null)
        {
            currentOptions = options;
        }

        // Object details are never written in the input form, whatever the options say.
        boolean withObjectDetail = false;
        if (!forInput) {
            withObjectDetail = options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL) ;
        }

        boolean detailsAttribute = false;
        // Either attribute flag in the current options turns on type, logicalid and majorid for
        // the main object.
        if (currentOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES) || currentOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES) ) {
            detailsAttribute = true;
        }

        // thisVersion and outWriter are the same writer. Helpers that write to outWriter therefore
        // land inside the object opened here.
        JsonWriter thisVersion = outWriter;
        thisVersion.openObject();
        addObjectIdInJson(ctx, services, withObjectDetail, outWriter, "id", getVersionId());

        ENOVersioningVersionImpl oVersion = getObject();
        // label and code are only written once an object has been attached with setObject.
        if (oVersion != null) {
            thisVersion.addVal("label", oVersion.getLabel());
            thisVersion.addVal("code", oVersion.getCode());
        }

        // The input form holds only the id, label, code, the select attributes and the inherited
        // authoring options. Everything in the else branch is skipped.
        if (forInput) {
            appendSelectAttributeInJson(ctx, thisVersion);
            appendAuthoringOptions(ctx, _options, thisVersion);
        } else {

            // The "semantic" array is left out when the intents list is null or empty.
            if (_oAuthorizedIntents != null && !_oAuthorizedIntents.isEmpty()) {
                thisVersion.openArray("semantic");
                for (ENOVersioningSemanticRelationType oST : _oAuthorizedIntents) {
                    thisVersion.addVal(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(oST));
                }
                thisVersion.closeArray();
            }

            // Mode 1 gives ["none"], plus "baseline" when isConfiguredItem is 1. Mode 4 gives
            // ["linear", "primary"] for level 6, otherwise ["linear", "both"]. Modes 2 and 3 give
            // "graph" with the same second value. Any other mode, including 0 with no object,
            // gives [].
            if ( options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_MODE)) {
                thisVersion.openArray("mode");
                switch (getVersionMode()) {
                    case 1:
                        thisVersion.addVal("none");
                        if (isConfiguredItem() == 1 ) {
                            thisVersion.addVal("baseline");
                        }
                        break;
                    case 4:
                        thisVersion.addVal("linear");
                        if (getVersionLevel() == 6 ) {
                            thisVersion.addVal("primary");
                        } else {
                            thisVersion.addVal("both");
                        }
                        break;
                    case 2:
                    case 3:
                        thisVersion.addVal("graph");
                        if (getVersionLevel() == 6 ) {
                            thisVersion.addVal("primary");
                        } else {
                            thisVersion.addVal("both");
                        }
                        break;
                }
                thisVersion.closeArray();
            }
            // Thumbnail, icon and attribute details all need a resolved object. Owner and children
            // are written below whether or not it exists.
            if (oVersion != null) {
                if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL)) {
                    thisVersion.addVal("thumbnail", oVersion.getThumbnail());
                    thisVersion.addVal("icon", oVersion.getIcon());
                }

                // name and revision repeat the label and code under other keys. These four keys
                // need WITH_ATTRIBUTES in the options argument in addition to detailsAttribute.
                if (detailsAttribute) {
                    thisVersion.addVal("type", oVersion.getType());
                    thisVersion.addVal("logicalid", oVersion.getLogicalId());
                    thisVersion.addVal("majorid", oVersion.getMajorId());

                    if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
                        thisVersion.addVal("name", oVersion.getLabel());
                        thisVersion.addVal("revision", oVersion.getCode());
                        thisVersion.addVal("current", oVersion.getMaturity());
                        thisVersion.addVal("versionid", oVersion.getVersionId());
                    }
                }
            }

            // The owner is written as a nested "father" object with the same id helper and detail
            // flag as the main version.
            oVersion = (ENOVersioningVersionImpl) getOwningObject();
            if (oVersion != null) {
                thisVersion.openObject("father");
                addObjectIdInJson(ctx, services, withObjectDetail, outWriter, "id", oVersion.getPhysicalId());
                thisVersion.addVal("label", oVersion.getLabel());
                thisVersion.addVal("code", oVersion.getCode());
                thisVersion.addVal("type", oVersion.getType());

                // For the owner and the children, logicalid and majorid depend only on
                // WITH_SYSTEM_ATTRIBUTES in the options argument, not on the request's current
                // options.
                if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) {
                    thisVersion.addVal("logicalid", oVersion.getLogicalId());
                    thisVersion.addVal("majorid", oVersion.getMajorId());
                }

                if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
                    thisVersion.addVal("name", oVersion.getLabel());
                    thisVersion.addVal("revision", oVersion.getCode());
                    thisVersion.addVal("current", oVersion.getMaturity());
                    thisVersion.addVal("versionid", oVersion.getVersionId());
                }

                thisVersion.closeObject();
            }

            // The "children" key is left out when the list is null or empty. Null elements inside
            // it are skipped without writing anything.
            List<ENOVersioningVersion> list = getChildren();
            if (null != list && !list.isEmpty()) {
                thisVersion.openArray("children");
                for (ENOVersioningVersion oChild : list) {

                    oVersion = (ENOVersioningVersionImpl) oChild;
                    if (oVersion != null) {
                        thisVersion.openObject();
                        addObjectIdInJson(ctx, services, withObjectDetail, outWriter, "id", oVersion.getPhysicalId());
                        thisVersion.addVal("label", oVersion.getLabel());
                        thisVersion.addVal("code", oVersion.getCode());

                        thisVersion.addVal("type", oVersion.getType());

                        if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) {
                            thisVersion.addVal("logicalid", oVersion.getLogicalId());
                            thisVersion.addVal("majorid", oVersion.getMajorId());
                        }

                        if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
                            thisVersion.addVal("name", oVersion.getLabel());
                            thisVersion.addVal("revision", oVersion.getCode());
                            thisVersion.addVal("current", oVersion.getMaturity());
                            thisVersion.addVal("versionid", oVersion.getVersionId());
                        }

                        thisVersion.closeObject();
                    }
                }
                thisVersion.closeArray();
            }

            // "islast" is written whenever the flag is on. "candidates" only appears when at least
            // one candidate id exists.
            if ( options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION)) {
                thisVersion.addVal("islast", _isLastVersion);

                if (_oVersionIdCandidates != null && !_oVersionIdCandidates.isEmpty()) {
                    thisVersion.openArray("candidates");
                    for (String sPid : _oVersionIdCandidates) {
                        thisVersion.addVal(sPid);
                    }
                    thisVersion.closeArray();
                }
            }

            // The semantic version path is only written when an object is attached.
            if ( options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_PATH) && getObject() != null) {
                thisVersion.addVal("path", getObject().getSemanticVersionPath());
            }

            // The conversion service comes from the cache when one is given; otherwise a new one
            // is built for this call only.
            boolean withKernelFormat = options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
            ENOVersioningConversionServices map = null;
            if (services == null)
                map = new ENOVersioningConversionServices(ctx);
            else
                map = services.getFormatConvertor(ctx);

            // Basic attributes come first, then attribute results, then notifications and errors,
            // all inside the open version object.
            appendBasicAttributeInJson(ctx, outWriter, withKernelFormat, map);
            appendAttributeResultInJson(ctx, outWriter, withKernelFormat, map);
            appendNotificationsAndErrors(ctx, outWriter);
        }

        // This closes the object opened at the start, for both the input and the result branches.
        thisVersion.closeObject();
        _log.trace("<-- VersionInformationRequest::writeJson()");
    }

    /**
     * Debug function only.
     *
     * @return the textual information of the request.
     */
    @Override
    public String toString() {

        // The initial capacity of 200 is only a sizing hint; the buffer grows as needed.
        StringBuilder sBuffer = new StringBuilder(200);
        sBuffer.append("Get Version information Request--> for: ").append(_versionId).append(" / Type: ").append(_oType);

        // Reasons 'C' and 'S' print as completion, with the source id when one is known. 'E'
        // prints as engine. Any other reason, including the 'R' set by decode, adds nothing.
        switch (_oReason) {

            case 'C':
            case 'S':
                if (_completionOfId != null && !_completionOfId.isEmpty()) {
                    sBuffer.append(" by completion (").append(_oReason).append(") of ").append(_completionOfId);
                } else {
                    sBuffer.append(" by completion (").append(_oReason).append(")");
                }
                break;

            case 'E':
                sBuffer.append(" by engine ");
                break;

            default:
                break;
        }
        sBuffer.append(System.lineSeparator());

        // Getting attributes
        if (_attributesSet != null && !_attributesSet.isEmpty()) {
            sBuffer.append(" Select clause: ").append(_attributesSet).append(System.lineSeparator());
        }

        // Three states are distinguished. Null means interfaces were not requested, empty means
        // they were requested but none are listed, and a non-empty set lists each name.
        if (_interfacesToPublish == null) {
            sBuffer.append(System.lineSeparator()).append("No access to interfaces requested").append(System.lineSeparator());
        } else if (_interfacesToPublish.isEmpty()) {
            sBuffer.append(System.lineSeparator()).append("Access to interfaces requested").append(System.lineSeparator());
        } else {
            sBuffer.append(System.lineSeparator()).append("Some interfaces has been found:").append(System.lineSeparator());
            for (String sInterfaces : _interfacesToPublish) {
                sBuffer.append(" + ").append(sInterfaces).append(System.lineSeparator());
            }
        }

        if (null != _attributesValues && !_attributesValues.isEmpty()) {
            sBuffer.append(System.lineSeparator()).append(" Attribute list:").append(System.lineSeparator());

            List<String> noValue;
            String sAttrName;

            for (Map.Entry<String, ENOVersioningAttribute> currentPair : _attributesValues.entrySet()) {
                sAttrName = currentPair.getKey();
                // Entries with a null name are skipped.
                if (sAttrName == null) {
                    continue;
                }

                // A null value list prints as unset. A single value prints bare, and several print
                // as the list text, so values a and b on x give "x"="[a, b]".
                noValue = currentPair.getValue()._values;
                if (noValue == null) {
                    sBuffer.append(" . \"").append(sAttrName).append("\" unset").append(System.lineSeparator());
                    continue;
                }

                if (noValue.size() == 1) {
                    sBuffer.append(" . \"").append(sAttrName).append("\"=\"").append(noValue.get(0)).append("\"").append(System.lineSeparator());
                } else {
                    sBuffer.append(" . \"").append(sAttrName).append("\"=\"").append(noValue).append("\"").append(System.lineSeparator());
                }
            }
        }

        if (null != _attributesRequest && !_attributesRequest.isEmpty()) {
            // The count is the map size, so it includes any null-key entries that the loop then
            // skips.
            sBuffer.append(System.lineSeparator()).append(_attributesRequest.size()).append(" attribute request(s):").append(System.lineSeparator());
            for (Map.Entry<String, ENOVersioningAttributeRequest> currentAttr : _attributesRequest.entrySet()) {
                if (currentAttr.getKey() == null) {
                    continue;
                }
                sBuffer.append(currentAttr.getValue().toString()).append(System.lineSeparator());
            }
        }

        // Null intents print nothing. An empty list, such as one emptied by reset, prints that no
        // intent is authorized.
        if (_oAuthorizedIntents != null) {
            sBuffer.append(System.lineSeparator());
            if (_oAuthorizedIntents.isEmpty()) {
                sBuffer.append(" * No intent is authorized");
            } else {
                sBuffer.append(" * Authorized intents: ");
                sBuffer.append(_oAuthorizedIntents);
            }
            sBuffer.append(System.lineSeparator());
        }

        // When the request is the last version, its candidates are not printed even if some exist.
        if (_isLastVersion) {
            sBuffer.append(" For Version id: ").append(_versionId).append(" --> last of version branch").append(System.lineSeparator());
        } else if (_oVersionIdCandidates != null && !_oVersionIdCandidates.isEmpty()) {
            sBuffer.append(" For Version id: ").append(_versionId).append(" --> could be replaced by:").append(System.lineSeparator());

            for (String candidate : _oVersionIdCandidates) {
                sBuffer.append("  + ").append(candidate).append(System.lineSeparator());
            }
        } else {
            sBuffer.append(" For Version id: ").append(_versionId).append(" --> No candidate identified.").append(System.lineSeparator());
        }

        if (_isMajorId) {
            sBuffer.append("(Major ids)").append(System.lineSeparator());
        }

        // Notifications and errors are appended last, after all request details.
        _addNotificationsAndErrors(sBuffer);

        return sBuffer.toString();
    }
}
