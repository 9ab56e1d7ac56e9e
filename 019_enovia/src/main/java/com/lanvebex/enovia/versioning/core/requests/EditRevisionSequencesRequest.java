package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * An EditRevisionSequenceRequest contains all the information needed to add or
 * update or de/activate or delete or reset the sequence definitions in ENOVersioning.
 * 
 */
public class EditRevisionSequencesRequest extends CommonVersionRequest
        implements IRequestEditRevisionSequences
{
    /**
     * Fields
     */
    protected String _name = null;
    protected int _operator = 0;
    protected ENOVersioningRevisionSequence _seq = null;
    protected String _sequenceTemplate = null;

    /**
     * &nbsp;
     * Constructor with minimal information.
     * 
     * @param operator Operator: ADD, UPDATE, ACTIVATE, DEACTIVATE, DELETE, RESET, etc.
     * @param name Name of the revision sequence.
     * @param sequenceTemplate JSON template of the revision sequence.
     */
    public EditRevisionSequencesRequest(int operator, String name,
            String sequenceTemplate)
    {
        this._operator = operator;
        this._name = name;
        this._sequenceTemplate = sequenceTemplate;
        _log.trace("<--> EditRevisionSequencesRequest::EditRevisionSequencesRequest( {} , {} , {} )",
                getOperatorName(this._operator), this._name, this._sequenceTemplate);
    }

    /**
     * &nbsp;
     * Get the internal constant associated to the request type of requests.
     * <br>Note: not stored in configuration.
     * @throws ENOVersioningException 
     * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#getRequestName()
     */
    @Override
    public String getRequestName()
    {
        return "editRevisionSequencesRequests";
    }

    /**
     * &nbsp;
     * Get the original operator associated to the request.
     * <br>Note: not stored in configuration.
     * @see com.lanvebex.enovia.versioning.interfaces.IRequest#getRequestOperator()
     */
    public int getRequestOperator()
    {
        _log.trace("<--> EditRevisionSequencesRequest::getRequestOperator( {} )",
                _operator);
        return this._operator;
    }
    /**
     * &nbsp;
     * Get the <b>name</b> associated to the extended revision sequence.
     * <br>This is the symbolic name of the extended revision sequence.
     * <br>Note: not stored in configuration.
     * 
     * @return Name of the extended revision sequence or
     * <code>null</code> for unknown or default one.
     */
    public String getName()
    {
        return this._name;
    }

    /**
     * &nbsp;
     * Set the <b>name</b> associated to the extended revision sequence.
     * <br>This is the symbolic name of the extended revision sequence.
     * <br>Note: not stored in configuration.
     * 
     * @param name
     */
    public void setName(String name)
    {
        _log.trace("<--> EditRevisionSequencesRequest::setName( {} )", name);
        this._name = name;
    }

    /**
     * &nbsp;
     * Set the original operator associated to the request.
     * <br>Note: not stored in configuration.
     * @param operator 
     */
    public void setRequestOperator(short operator)
    {
        // The trace records the old operator value, before the assignment. The short parameter
        // widens into the int field.
        _log.trace("<--> EditRevisionSequencesRequest::setRequestOperator( {} )",
                this._operator);
        this._operator = operator;
    }
    /**
     * &nbsp;
     * Get the extended revision sequence as an ENOVersioningRevisionSequence object.
     * <br>Note: not stored in configuration.
     * 
     * @return The ENOVersioningRevisionSequence object corresponding to the extended revision sequence.
     */
    public ENOVersioningRevisionSequence getExtendedRevisionSequence()
    {
        _log.trace("<--> EditRevisionSequencesRequest::getExtendedRevisionSequence() ==> {}",
                this._seq);
        return this._seq;
    }

    /**
     * &nbsp;
     * Set the the extended revision sequence directly as an ENOVersioningRevisionSequence object, for instance as input.
     * <br>Note: not stored in configuration.
     * 
     * @param sequence the ENOVersioningRevisionSequence object
     */
    public void setExtendedRevisionSequence(ENOVersioningRevisionSequence sequence)
    {
        this._seq = sequence;
        _log.trace("<--> EditRevisionSequencesRequest::setExtendedRevisionSequence({})",
                this._seq);
    }

    /**
     * &nbsp;
     *  {@inheritDoc}
     */
    public String getSequenceTemplate()
    {
        return _sequenceTemplate;
    }
    /**
     * &nbsp;
     *  {@inheritDoc}
     */
    public void setSequenceTemplate(String sequenceTemplate)
    {
        _log.trace("<--> EditRevisionSequencesRequest::setJsonSequence( {} )",
                sequenceTemplate);
        this._sequenceTemplate = sequenceTemplate;
    }
    
    /**
     * &nbsp;
     * Reset the fields of the request to initial values.
     * <br>Note: not stored in configuration.
     * @see com.lanvebex.enovia.versioning.interfaces.IRequest#reset()
     * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#reset()
     */
    @Override
    public void reset()
    {
        _log.trace("<--> EditRevisionSequencesRequest::reset()");
        super.reset();
    }

    /**
     * &nbsp;
     * Nothing is checked on the request itself: its status as it stands.
     */
    @Override
    public Status validate(Context ctx)
    {
        return _status;
    }

    /**
     * &nbsp
     * Take in a Json array containing requests to define/edit extended Revision sequence
     * and decode it to provide a non-empty list of <code>EditRevisionSequencesRequest</code>
     * 
     * @param ctx VersioningContext of the client
     * @param minimalInfo whether notifications and global errors are decoded
     * @param json json string for creating a list of edit requests
     * @param parms Configuration options
     * @param auditRequests Output list of decoded EditRevisionSequencesRequest
     * @return Decoded global status as ENOVersioningGlobalStatus
     * @see com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences#decodeEditRevisionSequenceJson(Context,
     *      boolean, java.lang.String, ENOVersioningOptions,
     *      java.util.List)
     */
    public static ENOVersioningGlobalStatus decodeEditRevisionSequenceJson(
            Context ctx, boolean minimalInfo, String json, ENOVersioningOptions parms,
            List<IRequestEditRevisionSequences> auditRequests)
                    throws ENOVersioningException {

        _log.trace("--> EditRevisionSequencesRequest::decodeEditRevisionSequenceJson");
        
        // The caller must supply the output list, since it is filled in place.
        if (auditRequests == null)
        {
            throw new ENOVersioningIllegalInputException(ctx,
                    "NonLinearVersioning.Error.AddVersionRequestNull");
        }
        
        // The output list is cleared first, so it holds only the requests from this payload, even
        // when decoding fails part way.
        auditRequests.clear();
        EditRevisionSequencesRequest entry = null;
        JsonArray sequences = null;
        JsonObject entryJson = null, rootJson = null;
        JsonObject entryJsonNotifications = null;
        int reqOperatorType = 0;
        String entryName = null;
        ENOVersioningRevisionSequence seq = null;

        ENOVersioningGlobalStatus globalStatus = null;
        
        // A top-level array is the current format: it replaces the whole set of non-system
        // templates. An empty array means reset everything.
        if (json.trim().startsWith("["))
        {
            try {
                JsonReader jsonReader = Json.createReader(new StringReader(json));
                sequences = jsonReader.readArray();
            }
            catch (Exception e) {
                throw new ENOVersioningJsonException(ctx);
            }
        }
        else if (json.trim().startsWith("{"))
        {
            // is it old JSON format ?
            _log.trace("[INFO] Old JSON Format");

            try {
                JsonReader jsonReader = Json.createReader(new StringReader(json));
                rootJson = jsonReader.readObject();
                sequences = rootJson.getJsonArray("sequences");
            } catch (Exception e) {
                throw new ENOVersioningJsonException(ctx);
            }

            if (sequences == null)
            {
                throw new ENOVersioningJsonException(ctx,
                        "NonLinearVersioning.Error.JSONMissingKey",
                        "sequences");
            }
            else if (sequences.isEmpty())
            {
                throw new ENOVersioningJsonException(ctx,
                        "NonLinearVersioning.Error.JSONNoRequestDefined",
                        "sequences");
            }
        }
        else
        {
            throw new ENOVersioningJsonException(ctx,
                    "NonLinearVersioning.Error.JSONFormatUnexpected");
        }

        // The global error is decoded once the root object, if any, has been read. The array
        // format has no root object, so rootJson stays null there.
        if (minimalInfo)
            globalStatus = ENOVersioningGlobalStatus.decodeGlobalError(ctx, rootJson);

        // Reached for an empty top-level array only, because the object format has already
        // rejected an empty "sequences". Every template is reset, so the reset is refused while
        // any configured sequence is still used by a policy in a way other than as its major
        // sequence.
        if (sequences != null
                && sequences.equals(Json.createArrayBuilder().build()))
        {
            // Reset all revision templates
            
            //Check if some revision sequence definitions are associated to policies
            int i = checkRevisionSequencePolicyAssociation(ctx, null);
            if (i != 0)
            {
                throw new ENOVersioningCheckException(ctx,
                        "NonLinearVersioning.Error.RevisionSequenceStillAssociated");
            }
            // Operator 7 is RESET, as in the old-format switch and in writeJson. The single
            // request has neither a name nor a template.
            reqOperatorType = 7;
            _log.trace("Empty JSON --> Reset revision sequences with checks {}", sequences);
            entry = new EditRevisionSequencesRequest(reqOperatorType, null, null);
            auditRequests.add(entry);
            // rootJson is still null here because the array form never reads a root object.
            if (minimalInfo)
                entry.decodeNotificationsAndErrors(ctx, rootJson);

        } else if (sequences != null && json.trim().startsWith("["))
        {
            
                List<ENOVersioningRevisionSequence> reffedSequences = new ArrayList<>();
                String sequenceToCreate = null;
                // The configuration templates are read before the loop so that, afterwards, the
                // ones left out of the input can be found and removed.
                List<ENOVersioningRevisionSequence> configSequences = ENOVersioningRevisionSequenceManager.getConfigurationRevisionTemplates(ctx);
                
                for (JsonValue jv : sequences)
                {
                    // each JSON object is an edit request
                    seq = ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(ctx, false, ((JsonObject) jv).toString());
                    _log.trace(" --> Operator: {} / Name: {} / Sequence: {} ", reqOperatorType,
                            seq.getName(), seq);
                    
                    //Check if the revision sequence definition is currently associated to policies
                    int i = checkRevisionSequencePolicyAssociation(ctx, seq.getName());
                    if (i != 0)
                    {
                        throw new ENOVersioningCheckException(ctx,
                                "NonLinearVersioning.Error.RevisionSequenceStillAssociated");
                    }
                    
                    // Every array entry becomes an ADD (operator 1), whether or not the sequence
                    // already exists. The template string passed is null, so the decoded sequence
                    // object travels through setExtendedRevisionSequence instead.
                    reqOperatorType = 1;
                    entry = new EditRevisionSequencesRequest(reqOperatorType, seq.getName(), sequenceToCreate);
                    if (seq != null)
                        entry.setExtendedRevisionSequence(seq);
    
                    auditRequests.add(entry);
                    // entryJsonNotifications is never assigned on this path, so notifications are
                    // decoded from null here.
                    if (minimalInfo)
                        entry.decodeNotificationsAndErrors(ctx, entryJsonNotifications);
                    
                    // Only the decoded object is recorded. The removal loop below matches
                    // configuration templates with contains(), which relies on the equals of
                    // ENOVersioningRevisionSequence.
                    reffedSequences.add(seq);
                }
                
                // Refuse the removal while a template left out of the input is still used by a policy
                for(ENOVersioningRevisionSequence seq1 : configSequences) {
                    if (!seq1.isRevisionTemplateOfType(4)
                            && !reffedSequences.contains(seq1)
                            && checkRevisionSequencePolicyAssociation(ctx, seq1.getName()) != 0) {
                        throw new ENOVersioningCheckException(ctx,
                                "NonLinearVersioning.Error.RevisionSequenceStillAssociated");
                    }
                }
                
                // Remove the non-system configuration templates that are not in the input
                for(ENOVersioningRevisionSequence seq1 : configSequences) {
                    _log.trace("     .{} - Revision Name: {} / Type: {} ", seq1.toString(), seq1.getName(), seq1.getRevisionTemplateType());
                    if (!seq1.isRevisionTemplateOfType(4)
                            && !reffedSequences.contains(seq1)) {
                        ENOVersioningRevisionSequenceManager.removeConfigurationRevisionTemplate(ctx, seq1.getName());
                    }
                }
                
                // entry is the last request built, and rootJson is null in this format.
                if (minimalInfo)
                    entry.decodeNotificationsAndErrors(ctx, rootJson);
            
        }
        else if (sequences != null && json.trim().startsWith("{"))
        {
            // Legacy object format: { "sequences": [ {operator, name, sequence}, ... ] }. Each
            // entry carries its own operator.
            _log.trace("[INFO] Old JSON Format");
            for (JsonValue jv : sequences)
            {
                // Every element must be an object. The first element that is not one rejects the
                // whole payload.
                if (jv.getValueType() != JsonValue.ValueType.OBJECT)
                {
                    throw new ENOVersioningJsonException(ctx);
                }
                
                entryJson = (JsonObject)jv;
                entryJsonNotifications = entryJson;
                entryName = null;
                seq = null;
                String sequenceToCreate = null;

                // getString throws if "name" is present but is not a string. A missing name stays
                // null.
                if (entryJson.containsKey("name"))
                    entryName = entryJson.getString("name");

                if (entryJson.containsKey("operator"))
                {
                    // The operator is trimmed and upper-cased, so " add " is read as ADD. A
                    // non-string value throws from getString.
                    String op = entryJson.getString("operator").trim()
                            .toUpperCase();
                    // The codes here must match those in writeJson: ADD=1, DELETE=2, UPDATE=3,
                    // ACTIVATE=4, DEACTIVATE=5, RESET=7.
                    switch (op)
                    {
                        case ("ADD"):
                            reqOperatorType = 1;
                            break;
                        case ("UPDATE"):
                            reqOperatorType = 3;
                            break;
                        case ("DELETE"):
                            reqOperatorType = 2;
                            break;
                        case ("ACTIVATE"):
                            reqOperatorType = 4;
                            break;
                        case ("DEACTIVATE"):
                            reqOperatorType = 5;
                            break;
                        case ("RESET"):
                            reqOperatorType = 7;
                            break;
                        default:
                            throw new ENOVersioningJsonException(ctx,
                                    "NonLinearVersioning.Error.JSONInvalidValue",
                                    "operator", op);
                    }
                    
                    // Operators :  UPDATE, ADD statements must have a sequence extension template
                    switch (reqOperatorType)
                    {
                        case 1:
                        case 3:
                            if (entryJson.containsKey("sequence"))
                            {
                                // getJsonObject throws ClassCastException if "sequence" is not an
                                // object. toString() on an object never returns null, so the null
                                // check below does not catch that case.
                                sequenceToCreate = entryJson.getJsonObject("sequence").toString();
                                _log.trace("sequence template : {}", sequenceToCreate);
                                if (sequenceToCreate == null)
                                {
                                    throw new ENOVersioningJsonException(ctx,
                                            "NonLinearVersioning.Error.JSONInvalidValue",
                                            "sequence",
                                            "not an object");
                                }
        
                                // The template is decoded here so that a malformed template is
                                // rejected at decode time, not when the request runs.
                                seq = ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(ctx,
                                        false, sequenceToCreate);
                            }
                            else
                            {
                                throw new ENOVersioningJsonException(ctx,
                                        "NonLinearVersioning.Error.JSONMissingKey",
                                        "sequence");
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                            // DELETE, ACTIVATE and DEACTIVATE act on an existing sequence, so they
                            // need a name and no template. ADD and UPDATE may omit the name, and
                            // RESET needs neither.
                            if (entryName == null)
                                    throw new ENOVersioningJsonException(
                                        ctx,
                                        "NonLinearVersioning.Error.JSONMissingKey",
                                        "name");
                            break;
                        case 7:
                            break;
                        default:
                            break;
                    }

                    _log.trace(" --> Operator: {} / Name: {} / Sequence: {} ",
                            reqOperatorType, entryName, seq);
                    // The request keeps both the raw template string and the decoded object. The
                    // name comes only from "name", never from the template.
                    entry = new EditRevisionSequencesRequest(reqOperatorType,
                            entryName, sequenceToCreate);
                    if (seq != null)
                        entry.setExtendedRevisionSequence(seq);

                    auditRequests.add(entry);
                    if (minimalInfo)
                        entry.decodeNotificationsAndErrors(ctx, entryJsonNotifications);

                } else
                    throw new ENOVersioningJsonException(ctx,
                            "NonLinearVersioning.Error.JSONMissingKey",
                            "operator");
            }
        }
        _log.trace("<-- EditRevisionSequencesRequest::decodeEditRevisionSequenceJson()");
        return globalStatus;
    }

    /**
     * &nbsp;
     * Output the list of <code>IRequestEditRevisionSequences</code>,
     * as well as any global status for the operations, into a Json String.
     * <br>Note: not stored in configuration.
     * 
     * @param ctx VersioningContext of the client
     * @param globalStatus Any error at Json routines global level
     * @param auditRequests Input list of EditRevisionSequencesRequest
     * @param parms Configuration options instructions for results
     * @param forecastCtx Context forForecasting reply
     * @param failFirstWithException Optional parameter for single/first action
     * @param alwaysJournalForecast Unused
     * @return The built Json from <code>IRequestEditRevisionSequences</code>
     * @see com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences#buildJsonFromEditRevisionSequences(Context,
     *      ENOVersioningGlobalStatus, java.util.List, ENOVersioningOptions,
     *      ENOVersioningCache, boolean, boolean)
     */
    public static String buildJsonFromEditRevisionSequences(
        Context ctx,
        ENOVersioningGlobalStatus globalStatus,
        List<IRequestEditRevisionSequences> auditRequests,
        ENOVersioningOptions parms,
        ENOVersioningCache forecastCtx,
        boolean failFirstWithException,
        boolean alwaysJournalForecast
    )
            throws ENOVersioningException {

        _log.trace("--> EditRevisionSequencesRequest::buildJsonFromEditRevisionSequences");

        JsonWriter writer = new JsonWriter();

        // The global status goes before the array so that it sits at the root level of the reply.
        if (globalStatus != null)
            globalStatus.addGlobalServiceResultJson(writer);
        // Start Array
        writer.openArray("sequences");

        EditRevisionSequencesRequest entry = null;
        Iterator<IRequestEditRevisionSequences> i = auditRequests.iterator();
        while (i.hasNext())
        {
            // This cast assumes every element was built by this class, as
            // decodeEditRevisionSequenceJson does. Any other implementation of the interface
            // throws ClassCastException.
            entry = (EditRevisionSequencesRequest) i.next();
            entry.writeJson(ctx, writer, parms, null, failFirstWithException);
        }

        writer.closeArray();
        // End Array
        if (failFirstWithException)
            appendFormatOptions(ctx, parms, writer);

        // End root object
        writer.complete();
        _log.trace("<-- EditRevisionSequencesRequest::buildJsonFromEditRevisionSequences");
        return writer.toString();
    }
    
    /**
     * For each association request, the sequence linked to its target type is looked up and stored
     * with status SUCCEEDED. A lookup failure becomes the error of that entry and does not stop the
     * loop. The result is always false.
     */
    public static boolean checkRevisionSequenceTypeAssociation(Context ctx, List<IRequestAssociateRevisionSequences> associatedRequests ) throws ENOVersioningException  
    {
        boolean result = false;
        Iterator<IRequestAssociateRevisionSequences> i = associatedRequests.iterator();
        while (i.hasNext())
        {
            AssociateRevisionSequencesRequest entry = (AssociateRevisionSequencesRequest) i.next();
            // reset clears earlier results before the entry is filled again.
            entry.reset();
            String targetName = null;
            String targetType = null;
            ENOVersioningRevisionSequence seq = null;
            try
            {
                // Type-based revision sequence definition ?
                targetType = entry.getTargetType();
                targetName = ENOVersioningRevisionSequenceManager
                        .getFlexibleRevisionSequenceOnType(ctx, targetType);
                // Both an empty and a null name mean no type-level sequence, so the stored
                // sequence stays null.
                if (targetName != null && !targetName.isEmpty())
                    seq = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(ctx, targetName);

                // store RS object
                entry.setRevisionSequence(seq);
                // Keep name also
                if (seq != null)
                {
                    entry.setName(seq.getName());
                }

                entry.setStatus(Status.SUCCEEDED);

            } catch (ENOVersioningException e)
            {
                entry.setError(ctx, e);
            }
        }
        return result;
    }
    
    
    /**
     * &nbsp
     * Given a revision sequence name, return the number of policies using this revision sequence.
     * With a <code>null</code> name, count the uses of all configured revision sequences
     * that are not the major sequence of the policy.
     * @param ctx ctx VersioningContext of the client 
     * @param seqName Revision Template Name
     * @return Number of policy associations found
     * @throws ENOVersioningException
     */
    public static int checkRevisionSequencePolicyAssociation(
        Context ctx, 
        String  seqName
    )
            throws ENOVersioningException {
        _log.trace("--> EditRevisionSequencesRequest::checkRevisionSequencePolicyAssociation()");
        int policyAssociationCount = 0;

        // All policies with a non-empty numberingTemplate property are listed, one name per line,
        // and each is compared with the sequence it resolves to.
        MQLCommand mql = new MQLCommand();
        String mqlSelect = " list policy where  $1 ";
        String where = " property[numberingTemplate].value != '' ";

        List<ENOVersioningRevisionSequence> configSequences = ENOVersioningRevisionSequenceManager.getConfigurationRevisionTemplates(ctx);

        try  
        {
            if (mql.executeCommand(ctx, mqlSelect, new String[] { where} ))
            {
                // trim() runs before the null check, so a null result would throw first. Only the
                // emptiness test has any effect.
                String result = mql.getResult().trim();
                _log.trace("   . Policies:\n {} ", result);

                if (result == null || result.isEmpty())
                    {
                    // Nothing to do
                } else
                {
                    try
                    {
                        // Both LF and CRLF line endings are accepted when splitting the policy
                        // list.
                        String[] resultats = result.split("\\r?\\n");

                        for (String resultat : resultats)
                        {
                            _log.trace("    . Policy : {} ", resultat);                             
                            String rs = ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnPolicy(ctx, resultat);
                            _log.trace("   . Policy Revision Sequence {}: ", rs);  
                            ENOVersioningPolicy policy = ENOVersioningCache.getStaticPolicyInformation(ctx, resultat, true);
                            // With a null name, a configured sequence counts only when it is the
                            // policy's flexible sequence and not its major one. Use as a major
                            // sequence does not block a reset.
                            if ( seqName == null) {
                                for(ENOVersioningRevisionSequence sequence1 : configSequences) {
                                    String sequenceName1 = sequence1.getName();
                                    _log.trace("   . Revison Sequence {} studied in tenant", sequenceName1);
                                    String PolicySequence = policy.getMajorRevisionSequence();
                                    _log.trace("   . Policy Major Sequence {}", PolicySequence);
                                    if (sequenceName1.equals(rs) && !sequenceName1.equals(PolicySequence)) {
                                        _log.trace("   . Revision sequence {} is used by policy  {}", sequenceName1, resultat);
                                        policyAssociationCount++;
                                    }
                                }
                            } else if (seqName.equals(rs)) {
                                _log.trace("   . Revision sequence {} is used by policy  {}", seqName, resultat);
                                policyAssociationCount++;
                            }
                        }
                    } catch (Exception e)
                    {
                        throw new ENOVersioningJsonException(ctx,
                            "NonLinearVersioning.Error.JSONFormatUnexpected",
                            e);
                    }
                }
            }
        } catch (MatrixException e)
        {
            throw new ENOVersioningDBException(ctx,
                "NonLinearVersioning.Error.PopContext", e);
        }

        _log.trace("<-- EditRevisionSequencesRequest::checkRevisionSequencePolicyAssociation" +
                   "(<{}>)",
            policyAssociationCount);
        return policyAssociationCount;
    }


    /**
     * &nbsp;
     * Occur at the request level. Write the Request in internal Json.
     * <br>Note: not stored in configuration.
     * 
     * @param ctx VersioningContext of the client
     * @param writer Output writer.
     * @param parms Configuration/format options
     * @param forecastCtx Context forForecasting reply
     * @param failFirstWithException true for input JSON (no notifications written)
     * @throws ENOVersioningException
     * @see com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences#writeJson(Context,
     *      JsonWriter, ENOVersioningOptions, ENOVersioningCache,
     *      boolean)
     */
    @Override
    public void writeJson(
        Context ctx,
        JsonWriter writer,
        ENOVersioningOptions parms,
        ENOVersioningCache forecastCtx,
        boolean failFirstWithException
    )
            throws ENOVersioningException
    {
        _log.trace("--> EditRevisionSequencesRequest::writeJson(For input: {} )",
                failFirstWithException);

        // Fill what is possible

        writer.openObject();
        // always outputs operator
        switch (getRequestOperator())
        {
            case 1:
                writer.addVal("operator", "ADD");
                break;
            case 3:
                writer.addVal("operator", "UPDATE");
                break;
            case 2:
                writer.addVal("operator", "DELETE");
                break;
            case 4:
                writer.addVal("operator", "ACTIVATE");
                break;
            case 5:
                writer.addVal("operator", "DEACTIVATE");
                break;
            case 7:
                writer.addVal("operator", "RESET");
                break;
            default:
                // not managed
                break;
        }

        // name
        writer.addVal("name", _name);

        // sequence object
        if (_seq != null)
        {
            writer.openObject("sequence");
            _seq.writeJson(ctx, writer, null, null, failFirstWithException, false);
            writer.closeObject();
        }
        
        // Notifications are written only for replies. Input-style JSON leaves them out so that it
        // can be decoded again.
        if (!failFirstWithException)
        {
            appendNotificationsAndErrors(ctx, writer);
        }
        
        writer.closeObject();
        _log.trace("<-- EditRevisionSequencesRequest::writeJson()");
    }

}
