package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.services.VersioningJsonConstants;
import com.lanvebex.enovia.versioning.services.VersioningJsonUtilities;
import com.lanvebex.enovia.versioning.services.VersioningResponses;
import com.lanvebex.enovia.versioning.util.AddVersionRequest;
import com.lanvebex.enovia.versioning.util.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.EditIntentRequest;
import com.lanvebex.enovia.versioning.util.LastVersionRequest;
import com.lanvebex.enovia.versioning.util.VersionNumberRequest;
import com.lanvebex.platform.restServices.RestService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>VersioningAuthoringWebServices</b> is the class representing the API's REST Authoring services.
 * 
 * <b>addVersions</b> is the method corresponding to the API adding new versions and semantic links.
 * 
 * <b>getVersionNumberProposal</b> is the method corresponding to the API giving semantic requests from input objects.
 * 
 * <b>getAllowedSemantics</b> is the method corresponding to the API getting the intent available when opening an objects.
 * 
 * <b>getLastVersions</b> is the method corresponding to the API giving the last versions within a set of input objects.
 * 
 * <b>deleteVersions</b> is the method corresponding to the API deleting the versions described by a Json input.
 * 
 * <b>deleteVersion</b> is the method corresponding to the API deleting a version from the PID input.
 * 
 * <b>editIntent</b> is the method corresponding to the API editing the semantic links within a set of input object semantic requests.
 * 
 * <b>addIntent</b> is the method corresponding to the API adding semantic links.
 * 
 * <b>removeIntent</b> is the method corresponding to the API removing a semantic link from 2 objects.
 * 
 * <b>getSemanticVersionPath</b> is the method corresponding to the API giving the semantic version path of objects.
 * 
 * <b>getVersionNumberFromSemanticVersionPath</b> is the method corresponding to the API giving version numbers from semantic version paths.
 */

@Path("")
public class VersioningAuthoringWebServices extends RestService {

    /** XLogger for logging purpose in this class */
    private static final XLogger _log = XLoggerFactory.getXLogger(VersioningAuthoringWebServices.class);

    // Query parameters
    /** Parameter entry identifier used to define the shape of the output */
    private static final String _answerFormat = "answerFormat";
    /** Parameter entry values indicating (if set) the output in a graph presentation */
    private static final String _graph = "graph";
    /** Parameter entry values indicating (if set) the output in attributes */
    private static final String _attributes = "attributes";

    /** Parameter entry values indicating (if set) with copy mode */
    private static final String _withCopy = "withCopyFrom";

    /** Parameter entry values indicating (if set) with thumbnail */
    private static final String _withThumbnail = "withThumbnail";

    /** Parameter entry values indicating (if set) with Islastversion */
    private static final String _withIsLastVersion = "withIsLastVersion";

    /** Parameter entry values indicating the set of valid intent option */
    private static final String _validIntents = "validIntents";

    /** Parameter entry values indicating (if set) with attributes on versions */
    private static final String _withAttributes = "withAttributes";

    /** Parameter entry values indicating (if set) to display system attributes */
    private static final String _withSystemAttributes = "withSystemAttributes";

    /** Parameter entry values indicating (if set) with adjacent versions */
    private static final String _withAdjacentVersion = "withAdjacentVersion";

    /** Parameter entry values indicating the prefix to be used when naming objects with DUPLICATE option */
    private static final String _withClonePrefix = "clonePrefix";

    /** Parameter entry values indicating (if not set to false) with objects modified to be displayed */
    private static final String _withModifiedObjects = "withModifiedObjects";

    /** Parameter entry values indicating (if set to true) with branches to be interpreted in as versions */
    private static final String _withBranchEmulation = "withBranchEmulation";

    /** Parameter entry values indicating (if set to true) with NLS copy information in the response */
    private static final String _withNlsInformation = "withNLS";

    /** Parameter entry values indicating (if not set to false) with file copy allowed to be triggered */
    private static final String _copyFiles = "copyFiles";

    /** Parameter entry values indicating to switch on mandatory attribute valuation instead of trusting default valuation*/
    private static final String _attributeValuation = "attributeValuation";

    /** Parameter entry for initialization BL  */
    private static final String _initializationBL = "initializationBL";
    
    /** PID parameter entry for the Service */
    private static final String _pid = "pid";

    // Error messages definition

    /** Internal message if unable to start session */
    private static final String _unableOpenSession = "Unable to open session!";

    /** Internal string for an empty Json answer */
    private static final String _emptyJSON = "{}";

    /** Internal message string for missing Json */
    private static final String _Missing_Json = "Missing Json!";

    /** Internal debug string for exception abort failure */
    private static final String _Debug_ExceptionInException = "+ Exception detected during Abort operation in treatment of another exception: {}";

    /** Internal debug string for exception during close session */
    private static final String _Debug_ExceptionInShutdown = "+ Exception detected during context shutdown: {}";


    //Literal definition of parameter default

    /** Internal definition for 0 ie FALSE value */
    private static final String _Default_FALSE = "0";

    /** Internal definition for 1 ie TRUE value */
    private static final String _Default_TRUE = "1";

    /** Internal definition for valid intent as ALL */
    private static final String _Default_ALL = "ALL";

    /** Internal definition for prefix clone string */
    private static final String _Default_DUP_STRING = "DUPL_";

    /** Internal definition for attribute valuation default behavior */
    private static final String _Default_DEFAULT = "default";
  
    /** Internal definition for null string */
    private static final String _Default_EMPTY = "";
  
   /** Versioning Core Exception message: "Commit failed" */
    protected static final String VERSIONNING_EXCEPTION_COMMIT_FAILED = "NonLinearVersioning.Error.CommitFailed";

    /** Debug string : "+ JSON input" */
    protected static final String DEBUG_JSON_INPUT = "+ JSON input: {}";

    /** Debug string : "+ Start encoding JSON:" */
    protected static final String DEBUG_START_JSON = "+ Start encoding JSON:";

    /** Debug string : "+ Start encoding JSON with attribute in flat mode:" */
    protected static final String DEBUG_START_JSON_ATT = "+ Start encoding JSON with attribute in flat mode:";

    /** Debug string used when exiting the intent APIs on error */
    protected static final String DEBUG_EXIT_ADDINTENT_ERR = "+ Exiting addintent @PUT API with error message of exception {}";

    /********************************************************************************************************************
     ************************ "VersioningService" REST Services functions ***********************************************
    *********************************************************************************************************************/

    /**
     * Method corresponding to the REST service "@POST addversions". It creates versions from the Json input.
     *
     * @param jsonBody
     *          is the Json input structure describing all the versions to be created.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li> 200 if version have been successfully created.</li>
     *          <li> both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     *          
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/addversions")
    public Response addVersions(@Context HttpServletRequest request,

            // Parameter for output structure
            @DefaultValue(_Default_FALSE)       @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withModifiedObjects) String withModifiedObjects,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withBranchEmulation) String withBranchEmulation,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_TRUE)        @QueryParam(_copyFiles) String copyFiles,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents,            

            // parameter for copy mode only
            @DefaultValue(_Default_DUP_STRING)  @QueryParam(_withClonePrefix) String clonePrefix,
            @DefaultValue(_Default_TRUE)        @QueryParam(_initializationBL) String initializationBL,
            @DefaultValue(_Default_DEFAULT)     @QueryParam(_attributeValuation) String attributeValuation,
          
            // Body content
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::addVersions(answerFormat: {}/ClonePrefix: {})", answerFormat, clonePrefix);
        _log.trace("    JSON input: {}", jsonBody);
        
        // Output structure definition
        String answer = null;

        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            // The body check comes before any session is opened, so this early return has nothing
            // to release. An empty body gives 415 with "Missing Json!", not 400.
            _log.trace("KO answer:\n<-- VersioningAuthoringWebServices::addVersions (error)");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {
            // Step 1 - Setup the output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                // Unlike the other endpoints, withAttributes here sets two bits at once: 8 for
                // attributes and 0x400 for system attributes. So withAttributes=1 alone gives
                // outputFlag 0x408 (1032), and withSystemAttributes adds nothing further. Do not
                // change this to plain 8 without checking what addversions callers expect in the
                // output.
                outputFlag |= 0x408;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withBranchEmulation)) {
                outputFlag |= 0x1000;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }
            // This test is inverted compared with the other flags. Any value other than "0"
            // switches on the tracking of modified objects. The default is "0", so tracking stays
            // off unless the parameter is given. Both "1" and, for example, "full" set bit 0x800;
            // line 330 then uses the exact value to pick how much detail is written.
            if (!_Default_FALSE.equals(withModifiedObjects)) {
                outputFlag |= 0x800;
            }
            if (_Default_TRUE.equals(copyFiles)) {
                outputFlag |= 0x40;
            }
            // Only the exact, case-sensitive value "mandatory" switches on mandatory attribute
            // valuation (0x100). The default "default", and any other text, leaves the default
            // valuation in place.
            if ("mandatory".equals(attributeValuation)) {
                outputFlag |= 0x100;
            }           
            if (_Default_TRUE.equals(initializationBL)) {
                outputFlag |= 0x80;
            }           
            
            // The comma-separated intent list from validIntents becomes a bit mask. That mask
            // limits the intents used in graph output and in the NLS intent block. The default
            // "ALL" keeps every intent. The mask is computed before the session opens, so a list
            // it cannot parse fails before any transaction exists.
            int validIntentRequest = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            // answerFormat has to equal "graph" exactly to select the graph output (0x200). Line
            // 365 compares it with "attributes" to add attribute values to the flat output. Any
            // other value, including the default "0", gives the flat output without attributes.
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }

            // Step 2 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Attribute loading mode (bit set)
            int attributeFlag =  5;
            // In graph mode the attribute loading mode grows from 5 to 7 (5|6). If withAttributes
            // is also set, 0x10 is added, giving 0x17 (23). Outside graph mode the value stays 5,
            // or 0x15 (21) with attributes. Here the attributes bit is tested apart from graph
            // mode; in deleteVersions it only counts inside graph mode.
            if ((outputFlag & 0x200) != 0) {
                attributeFlag |=  6;  
            }
            if ((outputFlag & 8) != 0) {
                attributeFlag |=  0x10;  
            }                  
            serviceRequest.setDefaultLoadingMode(attributeFlag);
            
            if (_log.isTraceEnabled()) {
                _log.trace(" Intent mask to be used for graph & stream copy mode:");
                ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntentRequest);
                _log.trace(" Output option selected\n:{}\n Attribute loading options:\n{}\n",
                                    Literals.displayOutputOptions(outputFlag),
                                    Literals.displayAttributeLoadRequest(attributeFlag));
            }
            // Step 3 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 3.1 -- Put this control here but should never fail
            if (null == context) {
                // The 415 status is reused for a failed session opening. Clients cannot tell this
                // case from a missing body by the status code alone; only the message differs.
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // If withModifiedObjects output parameters is valid
            // Register Object tracker for the whole transaction
            //                         Relationship tracker for the whole transaction
            // With "1" only ids and types of updated objects are listed, other values add their details

            boolean releaseConnection = true;
            if ((outputFlag & 0x800) != 0) {
                // With withModifiedObjects exactly "1", releaseConnection becomes false and each
                // update entry carries only its id, "t" and "type". Any other non-"0" value keeps
                // releaseConnection true and also adds name, code, cestamp, or from, to and
                // cestamp for relationships. The listener is registered before context.start, so
                // the tracker sees the whole transaction.
                releaseConnection = !_Default_TRUE.equals(withModifiedObjects);
                context.registerTransactionListener(serviceRequest);               
            }
            
            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 4 - Read the Json and store the internal structure needed
            Map<String, AddVersionRequest>      itemVersionMap = new LinkedHashMap<String, AddVersionRequest>();
            // itemVersionMap is a LinkedHashMap, so the flat output lists the creations in the
            // order the parser inserts them. Its keys are the copied-from ids and show up as
            // "copyId". The parser fills the map and also writes to the database inside the open
            // transaction. Nothing is stored until commitWithCheck succeeds.
            VersioningJsonUtilities.createVersionsFromJson(context, serviceRequest, jsonBody, clonePrefix, outputFlag, itemVersionMap);
            
            // Step 5 - Perform the commit
            if (!context.commitWithCheck()) {
                // A failed check-commit is turned into an ENOVersioningCheckException. The catch
                // block below then aborts the transaction and builds the error response, the same
                // way as for any other versioning error.
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }
            // Listeners are removed right after the commit, so reading data for the output cannot
            // add entries to the object and relationship trackers. The trackers are read later, in
            // the updates section.
            context.clearTransactionListeners();
            // Set to null so that each branch below has to assign the response text.
            out_JsonResponse = null;
            if ((outputFlag & 0x200) != 0)   {
                final Set<String> userList_Selected = new HashSet<String>();              
                    
                // Create entry level list
                List<String> entryLevelObject = new ArrayList<String>(itemVersionMap.size());
                Set<Entry<String, AddVersionRequest> > itemVersionMapSet = itemVersionMap.entrySet();
                for (Entry<String, AddVersionRequest> entry: itemVersionMapSet) {
                    AddVersionRequest addVersionRequest = entry.getValue();
                    // Only requests whose reason is 'R' become roots of the version graph. Other
                    // reasons, such as the 'C' completions flagged in the flat output, are reached
                    // from those roots or left out. If no request has reason 'R', the graph is
                    // built from an empty root list.
                    if (addVersionRequest.getReason() == 'R') {
                        entryLevelObject.add(addVersionRequest.getNewVersionId());
                    }
                }

                // Build Json response
                out_JsonResponse = VersioningJsonUtilities.versionGraphForSetOfObjectsToJson(context, serviceRequest, entryLevelObject, outputFlag, validIntentRequest, null, userList_Selected);                       
            }
            else {
                _log.trace(DEBUG_START_JSON_ATT);
                // Attribute values are written only when answerFormat is "attributes" and the
                // request has an attribute map. A null map just writes no attribute fields.
                boolean longOutput = _attributes.equals(answerFormat);
                StringBuilder textB = new StringBuilder();

                //Start JSON output
                boolean first = false;
                textB.append("{\"")
                     .append("addRequests")
                     .append("\":")
                     .append("[");                        

                Set<Entry<String, AddVersionRequest> >            itemVersionMapSet = itemVersionMap.entrySet();
                for (Entry<String, AddVersionRequest> entry: itemVersionMapSet) {
                    String objectId = entry.getKey();   
                    AddVersionRequest addVersionRequest = entry.getValue();
    
                    String newObjectId = addVersionRequest.getNewVersionId();
                    char operationType = addVersionRequest.getReason();
                    char originalType = addVersionRequest.getType(); 
                    
                    if (first) {
                        textB.append(",");
                    }
                    else {
                        first = true;
                    }

                    VersioningJsonConstants.jsonStart(textB, "copyId", objectId);

                    VersioningJsonConstants.jsonAdd(textB, "code", addVersionRequest.getNewVersionName());
                    VersioningJsonConstants.jsonAdd(textB, "id", newObjectId);

                    // Reason 'C' marks a completion; the field is only written when true.
                    if (operationType ==  'C') {
                        VersioningJsonConstants.jsonAdd(textB, "completion", true);
                    }
                    // The type letter is written only when it differs from 'B'. Clients must
                    // therefore read a missing "t" as 'B'. The updates section below always writes
                    // 'B' or 'R' explicitly.
                    if (originalType != 'B') {
                        VersioningJsonConstants.jsonAdd(textB, "t", String.valueOf(originalType));
                    }

                    // Add attribute if requested
                    Map<String, ENOVersioningAttribute> attributeMap = addVersionRequest.getAttributeValues();
                    if ((longOutput) && (attributeMap != null)) {
                        Set<Entry<String, ENOVersioningAttribute>> attMapSet = attributeMap.entrySet();
                        for (Entry<String, ENOVersioningAttribute> entry2 : attMapSet) {
                            VersioningJsonConstants.jsonAdd(textB, entry2.getKey(), entry2.getValue());
                        }
                    }
                    Map<String, ENOVersioningSemanticRelationType> ancestorList = addVersionRequest.getAncestorVersions();
                    // The "ancestors" key is left out entirely when the map is null or empty,
                    // instead of being written as an empty array. The same holds for "successors"
                    // below.
                    if ((ancestorList != null) && !ancestorList.isEmpty()) {
                        Set<Entry<String, ENOVersioningSemanticRelationType>>     ancestorListSet = ancestorList.entrySet();
                        textB.append(",\"")
                             .append("ancestors")
                             .append("\":[");

                        boolean firstAncestor = false;
                        for (Entry<String, ENOVersioningSemanticRelationType> itAncestor : ancestorListSet) {
                            if (firstAncestor) {
                                textB.append(",");
                            }
                            else {
                                firstAncestor = true;
                            }
                            // Each link becomes {"semantic": <intent name>, "id": <linked id>}.
                            // The map key is the linked version id and the value is its relation
                            // type.
                            VersioningJsonConstants.jsonStart(textB, "semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(itAncestor.getValue()));
                            VersioningJsonConstants.jsonAdd(textB, "id", itAncestor.getKey());
                            textB.append("}");
                        }
                        textB.append("]");
                    }
                    Map<String, ENOVersioningSemanticRelationType>      successorList = addVersionRequest.getSuccessorVersions();
                    if ((successorList != null) && !successorList.isEmpty()) {
                        Set<Entry<String, ENOVersioningSemanticRelationType>>     successorListSet = successorList.entrySet();                            
                        textB.append(",\"")
                             .append("successors")
                             .append("\":[");

                        boolean firstSuccessor = false;                           
                        for (Entry<String, ENOVersioningSemanticRelationType> itSuccessor : successorListSet) {
                            if (firstSuccessor) {
                                textB.append(",");
                            }
                            else {
                                firstSuccessor = true;
                            }                                
                            VersioningJsonConstants.jsonStart(textB, "semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(itSuccessor.getValue()));
                            VersioningJsonConstants.jsonAdd(textB, "id", itSuccessor.getKey());
                            textB.append("}");
                        } // for each successor version 
                        textB.append("]");
                    }                        
                    textB.append("}");
                } // for each creation

                textB.append("]"); 
                
                //Add Updates
                if ((outputFlag & 0x800) != 0) {
                    List<ENOVersioningVersion>        versionList;
                    List<ENOVersioningRelationship>   relationshipList;

                    versionList = serviceRequest.getObjectTrackerMap();
                    relationshipList = serviceRequest.getRelationshipTrackerMap(); 
                    textB.append(",\"")
                         .append("updates")
                         .append("\":[");            
                    // A single first-element flag is shared by the version loop and the
                    // relationship loop. Both write into the same "updates" array, and its entries
                    // are separated by commas across both loops.
                    boolean firstToDisplay = false;
                    List<ENOVersioningVersion>                vList = versionList;
                    for (ENOVersioningVersion dv: vList) {
                        if (dv != null) {
                            if (firstToDisplay) {
                                textB.append(",");
                            }
                            else {
                                firstToDisplay = true;
                            }
                            VersioningJsonConstants.jsonStart(textB, "id", dv.getPhysicalId());
                            // Tracked objects are written with "t":"B" and tracked relationships
                            // with "t":"R", so clients can tell them apart inside one array.
                            VersioningJsonConstants.jsonAdd(textB, "t", String.valueOf('B'));
                            String typeName = dv.getType();
                            if ((typeName != null) && !typeName.isEmpty())  {
                                VersioningJsonConstants.jsonAdd(textB, "type", typeName);
                            }
                            // Despite its name, releaseConnection here only controls the detail
                            // level. With withModifiedObjects=1 it is false, and name, code and
                            // cestamp are left out.
                            if (releaseConnection)  {
                                typeName = dv.getName();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "name", typeName);
                                }
                                typeName = dv.getCode();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "code", typeName);
                                }
                                typeName = dv.getCESTAMP();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "cestamp", typeName);
                                }
                            } 
                        }
                        textB.append("}");
                    }
                    List<ENOVersioningRelationship>                    rList = relationshipList;
                    for (ENOVersioningRelationship dr: rList) {
                        if (dr != null) {
                            if (firstToDisplay) {
                                textB.append(",");
                            }
                            else {
                                firstToDisplay = true;
                            }                    
                            VersioningJsonConstants.jsonStart(textB, "id", dr.getPhysicalId());
                            VersioningJsonConstants.jsonAdd(textB, "t", String.valueOf('R'));
                            String typeName = dr.getType();
                            if ((typeName != null) && !typeName.isEmpty())  {
                                VersioningJsonConstants.jsonAdd(textB, "type", typeName);
                            }
                            // With full detail, relationships carry their endpoint ids as "from"
                            // and "to", plus cestamp. Empty or null values are left out, not
                            // written as empty strings.
                            if (releaseConnection)  {
                                typeName = dr.getObjectIdFrom();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "from", typeName);
                                }
                                typeName = dr.getObjectIdTo();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "to", typeName);
                                }
                                typeName = dr.getCESTAMP();
                                if ((typeName != null) && !typeName.isEmpty())  {
                                    VersioningJsonConstants.jsonAdd(textB, "cestamp", typeName);
                                }
                            } 
                        }
                        textB.append("}");

                    }
                    textB.append("]");
                }                    
                    
                //Add NLS translation option (if requested)
                if ((outputFlag & 0x2000) != 0)  {
                    // The NLS block is appended after the main array, with a leading comma.
                    // computeIntentsJson must therefore return a "key":value fragment, not a full
                    // object. It is limited to validIntentRequest.
                    textB.append(',').append(VersioningJsonUtilities.computeIntentsJson(context, validIntentRequest));
                }
                //End JSON output
                textB.append("}");                                 
                out_JsonResponse = textB.toString();
            }

            answer = out_JsonResponse;
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::addVersions", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting addVersions @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                if (context != null) {
                    context.abort();
                }
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cve) {
            _log.trace("Exiting addVersions @POST API with error message of exception {}", cve.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                if (context != null) {
                    context.abort();
                }
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cve);
        }
        finally {
            // The listeners are cleared again here, because a failure before line 345 leaves the
            // tracker registered on the context. The session is shut down on every path, including
            // the successful one.
            try {
                if (context != null) {
                    context.clearTransactionListeners();
                    context.shutdown();
                }
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::addVersions({})", response);
        return response;
    }


    /**
     * Method corresponding to the REST service "@POST getversionnumberproposal". It gives from the "from" objects and semantic input link, version number proposal
     *
     * @param jsonBody is the Json input structure describing all the AdditionRequest versions to be created.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if version numbers have been successfully proposed.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/getversionnumberproposal")
    public Response getVersionNumberProposal(@Context HttpServletRequest request,

            // Body content
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::getVersionNumberProposal");
        _log.trace(DEBUG_JSON_INPUT, jsonBody);
        
        // Output structure definition
        String answer = null;

        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("<-- ERROR: VersioningAuthoringWebServices::getVersionNumberProposal");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {
            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
 
            // Step 3 - Read the Json and store the internal structure needed
            final Map<String, AddVersionRequest>      itemVersionMap = new LinkedHashMap<String, AddVersionRequest>();
            // This endpoint only proposes version numbers. Proposals are read from
            // getVersionIntents, not from the ancestor map that addVersions uses. The map order
            // gives the output order.
            VersioningJsonUtilities.getVersionNumberProposalFromJson(context, serviceRequest, jsonBody, itemVersionMap);

            // Step 4 - Build JSON Output

            _log.trace(DEBUG_START_JSON);

            //Start JSON output
            boolean first = false;
            StringBuilder textB = new StringBuilder();

            textB.append("{\"")
                 .append("addRequests")
                 .append("\":")
                 .append("[");
            //For each versions to be created
            for (Entry<String, AddVersionRequest> entry: itemVersionMap.entrySet()) {

                String objectId = entry.getKey();
                AddVersionRequest addVersionRequest = entry.getValue(); 

                if (first) {
                    textB.append(",");
                }
                else {
                    first = true;
                }

                VersioningJsonConstants.jsonStart(textB, "copyId", objectId);
                VersioningJsonConstants.jsonAdd(textB, "code", addVersionRequest.getNewVersionName());

                textB.append(",\"")
                     .append("ancestors")
                     .append("\":[");

                Map<String, ENOVersioningSemanticRelationType>              ancestorList = addVersionRequest.getVersionIntents();
                // "ancestors" is always written here, even when empty. Unlike addVersions,
                // getVersionIntents is dereferenced without a null check, so it has to return a
                // map.
                Set<Entry<String, ENOVersioningSemanticRelationType>>     ancestorListSet = ancestorList.entrySet();

                boolean firstAncestor = false;
                for (Entry<String, ENOVersioningSemanticRelationType> itAncestor : ancestorListSet) {
                    if (firstAncestor) {
                        textB.append(",");
                    }
                    else {
                        firstAncestor = true;
                    }
                    VersioningJsonConstants.jsonStart(textB, "semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(itAncestor.getValue()));
                    VersioningJsonConstants.jsonAdd(textB, "id", itAncestor.getKey());
                    textB.append("}");
                }
                textB.append("]");
                textB.append("}");
            } // for each creation
            
            textB.append("]")
                 .append("}");
            out_JsonResponse = textB.toString();
                                
            // The session is shut down here before the response is built. The finally block shuts
            // it down again, and any error from that second call is only traced.
            context.shutdown(); // is a Matrix Context
            answer = out_JsonResponse;
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::getVersionNumberProposal", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting getVersionNumberProposal @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting getVersionNumberProposal @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }
        }
        _log.trace("<-- VersioningAuthoringWebServices::getVersionNumberProposal({})", response);
        return response;
    }    

    /**
     * Method corresponding to the REST service "@POST getallowedsemantics". It returns, for each object, the set of semantic configuration that are open to being set.
     *
     * @param jsonBody is the Json input structure describing all object ids for which we want to know which semantic is available.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul> 
     *          <li>200 if the requested oids are OK.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */

    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/getallowedsemantics")
    public Response getAllowedSemantics(@Context HttpServletRequest request,

            // Parameter for NLS only
            @DefaultValue(_Default_FALSE)         @QueryParam(_withNlsInformation) String withNls,    
            
            // Body content
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::getAllowedSemantics");
        _log.trace(DEBUG_JSON_INPUT, jsonBody);
        
        // Output structure definition
        String answer = null;

        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("<-- ERROR: VersioningAuthoringWebServices::getAllowedSemantics");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        //Setup option flag for NLS option only supported on this API
        int                 outputFlag = 0;
        // NLS is the only output option this endpoint accepts. The intent block always uses the
        // full ALL mask, because no validIntents parameter exists here.
        if (_Default_TRUE.equals(withNls)) {
            outputFlag |= 0x2000;
        } 
        int intentMask = ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.ALL);
        
        Response response;
        try {

            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Loading mode 2 is enough for the allowed-semantics lookup. The graph and attribute
            // bits used elsewhere are not needed, since no graph is written.
            serviceRequest.setDefaultLoadingMode(2);
            
            // Step 3 - Read the Json and store the internal structure needed
            final Map<String, List<String>>      itemVersionMap = new LinkedHashMap<String, List<String>>();
            VersioningJsonUtilities.getAuthorizeSemanticFromJson(context, serviceRequest, jsonBody, itemVersionMap);

            // Step 4 - Build JSON Output

            _log.trace(DEBUG_START_JSON);

            //Start JSON output
            boolean first = false;
            StringBuilder textJ = new StringBuilder();

            textJ.append("{\"")
                 .append("allowedSemantics")
                 .append("\":")
                 .append("[");

            //For each object
            for (Entry<String, List<String>> entry: itemVersionMap.entrySet()) {

                String objectId = entry.getKey();
                List<String> addVersionRequest = entry.getValue(); 

                if (first) {
                    textJ.append(",");
                }
                else {
                    first = true;
                }

                VersioningJsonConstants.jsonStart(textJ, "id", objectId);

                textJ.append(",\"")
                     .append("semantic")
                     .append("\":")
                     .append("[");

                boolean firstAncestor = false;
                // Semantic names are written as JSON strings with hand-added quotes. Any object
                // with an empty list still appears with "semantic":[].
                for (String itAncestor : addVersionRequest) {
                    if (firstAncestor) {
                        textJ.append(",")
                             .append("\"")
                             .append(itAncestor)
                             .append("\"");
                    }
                    else {
                        textJ.append("\"")
                             .append(itAncestor)
                             .append("\"");
                        firstAncestor = true;
                    }
                }
                textJ.append("]");
                textJ.append("}");
            } // for each object

            textJ.append("]");
            
            //Add NLS translation option (if requested)
            if ((outputFlag & 0x2000) != 0)  {
                textJ.append(',').append(VersioningJsonUtilities.computeIntentsJson(context, intentMask));
            }
            textJ.append("}"); 
            
            out_JsonResponse = textJ.toString();
            answer = out_JsonResponse;
            
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::getAllowedSemantics", out_JsonResponse);
            context.shutdown(); // is a Matrix Context
            
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting getAllowedSemantics @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting getAllowedSemantics @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }
        }
        _log.trace("<-- VersioningAuthoringWebServices::getAllowedSemantics({})", response);
        return response;
    }


    /**
     * Method corresponding to the REST service "@POST getlastversions". It returns last version of each semantically connected assuming an intent mask
     *
     * @param jsonBody is the Json input structure describing all object ids for which the last versions are requested.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul> 
     *          <li>200 if the requested oids are OK.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/getlastversions")
    public Response getLastVersions(@Context HttpServletRequest request,

            // Parameter for intent mask only
            @DefaultValue("E,I")         @QueryParam("validIntents") String validIntents,    
            
            // Body content
            String jsonBody) {

        // The default intent list here is "E,I", not "ALL". Without a validIntents parameter, only
        // those intents are followed when looking for last versions.
        _log.trace("VersioningAuthoringWebServices::getLastVersions -->");
        _log.trace(". Selected intent type: {}", validIntents);
        _log.trace(DEBUG_JSON_INPUT, jsonBody);
        

        // Output structure definition
        String answer = null;

        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("ERROR: VersioningAuthoringWebServices::getLastVersions <-- (error)");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {

            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 - Setup the internal input structure to avoid multiple request to DB
            final int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);            
            if (_log.isTraceEnabled()) {
                ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }

            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Same minimal loading mode 2 as getAllowedSemantics. Only ids and the last-version
            // status are output.
            serviceRequest.setDefaultLoadingMode(2);
            
            // Step 3 - Read the Json and store the internal structure needed
            final Map<String, LastVersionRequest>            itemVersionMap = new LinkedHashMap<String, LastVersionRequest>();
            VersioningJsonUtilities.getLastVersionsFromJson(context, serviceRequest, intentMask, jsonBody, itemVersionMap);
            
            // Step 4 - Build JSON Output
            _log.trace(DEBUG_START_JSON);

            //Start JSON output
            boolean first = false;
            StringBuilder textJ = new StringBuilder();
            textJ.append("{\"")
                 .append("lastVersionRequests")
                 .append("\":")
                 .append("[");

            //For each object
            for (Entry<String, LastVersionRequest> entry: itemVersionMap.entrySet()) {

                String objectId = entry.getKey();
                final LastVersionRequest addVersionRequest = entry.getValue(); 

                if (first) {
                    textJ.append(",");
                }
                else {
                    first = true;
                }

                VersioningJsonConstants.jsonStart(textJ, "id", objectId);
                // "islast" is always written. "candidates" is always an array, possibly empty,
                // holding the ids found as later versions under the intent mask.
                VersioningJsonConstants.jsonAdd(textJ, "islast", addVersionRequest.isLastVersion());

                textJ.append(",\"")
                     .append("candidates")
                     .append("\":")
                     .append("[");

                boolean firstCandidate = false;
                for (String oneCandidate : addVersionRequest.getCandidateVersionIds()) {
                    if (firstCandidate) {
                        textJ.append(",")
                             .append("\"")
                             .append(oneCandidate)
                             .append("\"");
                    }
                    else {
                        textJ.append("\"")
                             .append(oneCandidate)
                             .append("\"");
                        firstCandidate = true;
                    }
                }
                textJ.append("]");      
                textJ.append("}");
            } // for each object 

            textJ.append("]")
                 .append("}");
            out_JsonResponse = textJ.toString();
                        
            answer = out_JsonResponse;
            _log.trace("OK answer: {}\nVersioningAuthoringWebServices::getLastVersions <--", out_JsonResponse);
            context.shutdown(); // is a Matrix Context

            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting getLastVersions @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting getLastVersions @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::getLastVersions({})", response);
        return response;
    }


    /**
     * Method corresponding to the REST service "@DELETE deleteversion". It deletes the version of the object.
     *
     * @param pid is the pid of the object to be deleted.
     * @param answerFormat describes the shape of the output.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if the version has been successfully deleted.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Produces({"application/json", "application/ds-json"})
    @DELETE
    @Path("/deleteversion/{pid}")
    public Response deleteVersion(@Context HttpServletRequest request,   

            @DefaultValue(_Default_EMPTY)       @PathParam(_pid) String pid,
            @DefaultValue("0")                  @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents) {

        _log.trace("--> VersioningAuthoringWebServices::deleteVersion");
        // The pid path parameter defaults to an empty string. It is turned into a physical id by
        // unmarshallPid once the session is open, and that id is the key for the single delete
        // request.
        _log.trace("answerFormat: {}\n. input pid: {}", answerFormat, pid);
    
        // Matrix context of the current session
        matrix.db.Context context = null;

        Response response;
        try {

            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                outputFlag |= 8;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }

            // Step 1.2 - Check intentvalidator
            final int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if (_log.isTraceEnabled()) {
                ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }
        
            // Step 1.3 - Find out if requested graph output
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }
            

            // Step 2 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            
            // Attribute loading mode (bit set)
            int attributeFlag = 5;
            // For a single delete, graph mode gives 5|2 = 7. With attributes it gives 7|0x14 =
            // 0x17 (23), the same final value that addVersions and deleteVersions reach by a
            // different route. Outside graph mode the mode stays 5 even when withAttributes is 1,
            // because only the graph output reads the extra attributes.
            if ((outputFlag & 0x200) != 0) {
                attributeFlag |=  2;  
                if ((outputFlag & 8) != 0) {
                    attributeFlag |=  0x14;  
                }
            }   
            serviceRequest.setDefaultLoadingMode(attributeFlag);
            

            // Step 3 - delete the PID and start building the result
            final String currentPid = VersioningJsonUtilities.unmarshallPid(context, pid);

            // A HashMap is enough here because the map only ever holds this one entry. The output
            // order cannot vary.
            final Map<String, DeleteVersionRequest>      itemVersionMap = new HashMap<String, DeleteVersionRequest>();
            itemVersionMap.put(currentPid, new DeleteVersionRequest(currentPid));
            // deleteVersions fills the request with label, code, reason and another version id.
            // buildJsonDeleteOutput reads these after the commit.
            serviceRequest.deleteVersions(context, outputFlag, itemVersionMap);
            
            // Step 6 - Perform the commit
            if (!context.commitWithCheck()) {
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }

            // Step 7 - Build the Output Json;
            String answer = buildJsonDeleteOutput(context, serviceRequest, outputFlag, intentMask,itemVersionMap);

            // Step 8 - Build Response
            VersioningResponses.buildOkResponse(answer);
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::deleteVersion", answer);
            response = VersioningResponses.buildOkResponse(answer);

        }
        catch (final MatrixException cme) {
            _log.trace("Exiting deleteversion API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            cme.printStackTrace();
            _log.trace("Exiting deleteversion API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
              _log.trace(_Debug_ExceptionInShutdown, cme3);
            }
        }
        _log.trace("<-- VersioningAuthoringWebServices::deleteVersion({})", response);
        return response;
    }

    /**
     * Method corresponding to the REST service "@POST deleteversion". It deletes complete or fragment version according to the reason of the delete.
     *
     * @param jsonBody is the Json input structure describing all the versions to be deleted.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if versions have been successfully deleted.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/deleteversion")
    public Response deleteVersions(@Context HttpServletRequest request,

            // Parameter for output structure
            @DefaultValue("0")                  @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents,
          
            // Body content
            String jsonBody) {

        // Both delete endpoints give the same flags the same meaning, but unlike addVersions,
        // withAttributes sets only bit 8 here.
        _log.trace("--> VersioningAuthoringWebServices::deleteVersions(answerFormat: {})", answerFormat);
        _log.trace("    JSON input: {}", jsonBody);
                        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("KO answer:\n<-- VersioningAuthoringWebServices::addVersions (error)");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {

            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Step 2.1 - Start DB transaction with context
            context.start(true); // true for Writing object

            // Setup the output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                outputFlag |= 8;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }
            final int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);

            // Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();

            // Attribute loading mode (bit set)
            int attributeFlag = 5;
            // The attributes bit 0x10 is added only when graph output was requested. The flat
            // deleteRequests output writes just id, label, code and completion, so it needs no
            // attribute loading. Graph plus attributes gives 5|6|0x10 = 0x17 (23).
            if ((outputFlag & 0x200) != 0) {
                attributeFlag |=  6;  
                if ((outputFlag & 8) != 0) {
                    attributeFlag |=  0x10;  
                }
            }   
            serviceRequest.setDefaultLoadingMode(attributeFlag);

            if (_log.isTraceEnabled()) {
                ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
                _log.trace(" Output option selected\n:{} Attribute loading options:\n{}",
                                    Literals.displayOutputOptions(outputFlag),
                                    Literals.displayAttributeLoadRequest(attributeFlag));

            }
            
            // Step 3 - Read the Json and store the internal structure needed
            final Map<String, DeleteVersionRequest>      itemVersionMap = new LinkedHashMap<String, DeleteVersionRequest>();
            // The JSON is parsed and the deletes are run within the same transaction. The
            // LinkedHashMap keeps the input order for the flat output.
            VersioningJsonUtilities.deleteVersionsFromJson(context, serviceRequest, jsonBody, outputFlag, itemVersionMap);
            

            // Step 4 - Perform the commit
            if (!context.commitWithCheck()) {
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }

            // Step 5 - Build the Output Json;
            String answer = buildJsonDeleteOutput(context, serviceRequest, outputFlag, intentMask,itemVersionMap);

            // Step 6 - Build Response
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting deleteVersions @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting deleteVersions @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::deleteVersions({})", response);
        return response;
    }

    /**
     * Internal method to build the Json 
     *
     * @param context Matrix input context
     * @param serviceRequest internal data structure used to store information relative to the request
     * @param outputFlag set of bit defining what information have to be output
     * @param availabledIntent information for NLS bundle
     * @param itemVersionMap structure for list of object to be deleted
     * @return the string corresponding to the output
     * @throws ENOVersioningException
     *          if errors occurred.
     */
    public String buildJsonDeleteOutput(   final matrix.db.Context context,
                                              final ENOVersioningItemVersionServices serviceRequest,
                                              final int outputFlag,
                                              final int availabledIntent,                                          
                                              final Map<String, DeleteVersionRequest>      itemVersionMap) throws ENOVersioningException {
        // This is shared by the single and bulk delete endpoints. It must be called after the
        // commit, and with the same serviceRequest that ran the delete, so the graph output reads
        // its loaded data.
        _log.trace("--> VersioningAuthoringWebServices::buildJsonDeleteOutput()");
        
        // Output structure definition

        String out_JsonResponse = _emptyJSON;
        String answer = null;

        // Prepare Output and return it.
        if ((outputFlag & 0x200) != 0)   {
            final Set<String> userList_Selected = new HashSet<String>();
            List<String> entryLevelObject = new ArrayList<String>(itemVersionMap.size());
            Set<Entry<String, DeleteVersionRequest>> itemVersionMapSet = itemVersionMap.entrySet();
            for (Entry<String, DeleteVersionRequest> entry: itemVersionMapSet) {
                DeleteVersionRequest deleteVersionRequest = entry.getValue();
                // A deleted version cannot be a graph root. A remaining version named by
                // getAnotherVersionId is used instead, and only when the deleted one was not the
                // last version. If every deleted item was a last version, the graph is built from
                // an empty root list.
                if (!deleteVersionRequest.isLastVersion()) {
                    final String newVersionId = deleteVersionRequest.getAnotherVersionId();
                    if ((newVersionId != null) && !newVersionId.isEmpty()){
                        entryLevelObject.add(newVersionId);
                    }
                }
            }
                    
            // Build Json response
            out_JsonResponse = VersioningJsonUtilities.versionGraphForSetOfObjectsToJson(context, serviceRequest, entryLevelObject, outputFlag, availabledIntent, null, userList_Selected);                       
        } // If -- Graph selected output
        else {

            _log.trace(DEBUG_START_JSON_ATT);

            //Start JSON output
            boolean first = false;

            StringBuilder textB = new StringBuilder();
            textB.append("{\"")
                 .append("deleteRequests")
                 .append("\":")
                 .append("[");
            for (Entry<String, DeleteVersionRequest> entry: itemVersionMap.entrySet()) {
                String objectId = entry.getKey();
                DeleteVersionRequest addVersionRequest = entry.getValue();

                if (first) {
                    textB.append(",");
                }
                else {
                    first = true;
                }
                
                VersioningJsonConstants.jsonStart(textB, "id", objectId);
                String subValue = addVersionRequest.getVersionLabel();
                if ((subValue != null) && !subValue.isEmpty()) {
                    VersioningJsonConstants.jsonAdd(textB, "label", subValue);
                }
                subValue = addVersionRequest.getVersionCode();
                if ((subValue != null) && !subValue.isEmpty()) {
                    VersioningJsonConstants.jsonAdd(textB, "code", subValue);
                }
                // Reason 'C' marks a completion delete; "completion" is written only in that case.
                // Label and code are left out when null or empty.
                if (addVersionRequest.getReason() == 'C') {
                    VersioningJsonConstants.jsonAdd(textB, "completion", true);
                }
                textB.append("}");              
            } // for each object
            textB.append("]");
            //Add NLS translation option (if requested)
            if ((outputFlag & 0x2000) != 0)  {
                // Same NLS fragment convention as addVersions: a comma followed by a key/value
                // pair, limited to the given intent mask.
                textB.append(',').append(VersioningJsonUtilities.computeIntentsJson(context, availabledIntent));
            }
            textB.append("}");
            out_JsonResponse = textB.toString();                    
        } // Else -- Graph selected output

        answer = out_JsonResponse;
        _log.trace("<-- VersioningAuthoringWebServices::buildJsonDeleteOutput({})", answer);
        return answer;
    }

    /**
     * Method corresponding to the REST service "@POST editintent". It modifies the semantic relationship links defining the intent of the version.
     *
     * @param jsonBody is the Json input structure describing all the semantic relationship to be modified.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if semantic links have been successfully been edited; the output value being intent field  or message indicating error.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/editintent")
    public Response editIntent(@Context HttpServletRequest request,

            // Parameter for output structure
            @DefaultValue("0")                  @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents,
            // Body content
            String jsonBody) {

        _log.trace("VersioningAuthoringWebServices::editIntent -->");
        _log.trace("--> VersioningAuthoringWebServices::editIntent(answerFormat:{})", answerFormat);
        _log.trace("JSON input: {}", jsonBody);


        // Output structure definition
        String answer = null;

        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("ERROR: VersioningAuthoringWebServices::editIntent <-- (error)");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {

            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 Setup the output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                outputFlag |= 8;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }
            final int availabledIntent = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if (_log.isTraceEnabled()) {
                ENOVersioningSemanticRelationType.DisplayIntentInMask(availabledIntent);
            }

            // Step 3 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Attribute loading mode (bit set)
            int attributeFlag = 7;   
            // The intent-editing endpoints always start from loading mode 7, whatever answerFormat
            // is. Only the attributes bit changes it, to 0x17 (23). The graph output may be built
            // from the same serviceRequest right after the commit, so the mode must be set before
            // the JSON is parsed.
            if ((outputFlag & 8) != 0) {
                attributeFlag |=  0x10;  
            }            
            serviceRequest.setDefaultLoadingMode(attributeFlag);           
            
            
            // A List, not a map, holds the edit requests. The same ancestor and successor pair can
            // therefore show up more than once, and the output order follows the input.
            final List<EditIntentRequest> itemVersionMap = new ArrayList<>();
            VersioningJsonUtilities.editIntentFromJson(context, serviceRequest, jsonBody, itemVersionMap);

            // Step 6 - Perform the commit
            if (!context.commitWithCheck()) {
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }
            
            // Step 7 - Prepare Output and return it.
            if ((outputFlag & 0x200) != 0)
            {
                final Set<String> userList_Selected = new HashSet<String>();
                    
                // Create entry level list
                List<String>        entryLevelObject = new ArrayList<>(itemVersionMap.size());
                for (EditIntentRequest editRequest: itemVersionMap) {
                    // In graph mode every edited link adds its successor as a root. A successor
                    // named by several edits is added several times.
                    entryLevelObject.add(editRequest.getSuccessorId());
                }
                    
                // Build Json response
                out_JsonResponse = VersioningJsonUtilities.versionGraphForSetOfObjectsToJson(context, serviceRequest, entryLevelObject, outputFlag, availabledIntent, null, userList_Selected);                                                    
            }
            else
            {
                _log.trace("+ Start encoding JSON Edit intent results:");

                //Start JSON output
                boolean first = false;
                StringBuilder    textJ = new StringBuilder();

                textJ.append("{\"")
                     .append("edges")
                     .append("\":")
                     .append("[");
                //For each editIntent structure
                for (EditIntentRequest editRequest: itemVersionMap) {
                    if (first) {
                        textJ.append(",");
                    }
                    else {
                        first = true;
                    }

                    // Operation: 1 for add, 2 for remove
                    switch (editRequest.getOperation()) { 
                        case 1: 
                            VersioningJsonConstants.jsonStart(textJ, "operator", "ADD"); 
                            break; 
                        case 2: 
                            VersioningJsonConstants.jsonStart(textJ, "operator", "REMOVE"); 
                            break; 
                        default:
                            VersioningJsonConstants.jsonStart(textJ, "operator", "NONE");  
                    } 

                    VersioningJsonConstants.jsonAdd(textJ, "ancestor", editRequest.getAncestorId());
                    VersioningJsonConstants.jsonAdd(textJ, "successor", editRequest.getSuccessorId());

                    VersioningJsonConstants.jsonAdd(textJ, "semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(editRequest.getIntent()));
                    // "msg" appears only for edits that failed their own check. The response can
                    // still be 200 while some edges carry an error message, so clients must test
                    // each edge for "msg".
                    if (!editRequest.isOKStatus()) {
                        VersioningJsonConstants.jsonAdd(textJ, "msg", editRequest.getErrorMessage());
                    }
                    textJ.append("}");
                }
                textJ.append("]");

                //Add NLS translation option (if requested)
                if ((outputFlag & 0x2000) != 0)  {
                    textJ.append(',').append(VersioningJsonUtilities.computeIntentsJson(context, availabledIntent));
                }
                textJ.append("}");
                out_JsonResponse = textJ.toString();
            }
            answer = out_JsonResponse;

            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace(DEBUG_EXIT_ADDINTENT_ERR, cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace(DEBUG_EXIT_ADDINTENT_ERR, cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::editIntent({})", response);
        return response;
    }


    /**
     * Method corresponding to the REST service "@PUT addintent". It adds the indicated semantic relationship link to the PID.
     *
     * @param pid is the pid where semantic link has to create a new link.
     * @param answerFormat describes the shape of the output.
     * @param validIntents is the set of intents available.
     * @param jsonBody is the Json input structure describing the semantic relationship to be added.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if semantic links have been successfully been added.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @PUT
    @Path("/addintent/{pid}")
    public Response addIntent(@Context HttpServletRequest request,

            @DefaultValue(_Default_EMPTY)       @PathParam(_pid) String pid,
            @DefaultValue("0")                  @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents,
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::addIntent");
        _log.trace(". input pid: \nanswerFormat: {}\n. JSON input: {}", pid, answerFormat, jsonBody);

        // Output structure definition
        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        Response response;
        try
        {
            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 Setup the output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                outputFlag |= 8;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }
            final int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if (_log.isTraceEnabled()) {
              ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }

            // Step 3 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Attribute loading mode (bit set)
            int attributeFlag = 7;   
            if ((outputFlag & 8) != 0) {
                attributeFlag |=  0x10;  
            }            
            serviceRequest.setDefaultLoadingMode(attributeFlag);           
            
            // Parse string and store data
            final String physicalId = VersioningJsonUtilities.unmarshallPid(context, pid);
            
            // The body describes the link to add to the physical id taken from the path. Both are
            // handled in the open transaction and stored only when the commit succeeds.
            VersioningJsonUtilities.addSemanticVersionLinkFromJson(context, serviceRequest, physicalId, jsonBody);

            // Perform the commit
            if (!context.commitWithCheck()) {
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }

            // Step 6 - Prepare Output and return it.
            if ((outputFlag & 0x200) != 0)
            {
                // Create entry level list
                List<String>        entryLevelObject = new ArrayList<>();
                entryLevelObject.add(physicalId);
                    
                // Build Json response
                out_JsonResponse = VersioningJsonUtilities.versionGraphForSetOfObjectsToJson(context, serviceRequest, entryLevelObject, outputFlag, intentMask, null, null);                                                    
            }
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::addIntent", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(out_JsonResponse);
        }
        catch (final MatrixException cme) {
            _log.trace(DEBUG_EXIT_ADDINTENT_ERR, cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
              _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace(DEBUG_EXIT_ADDINTENT_ERR, cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
              _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::addIntent({})", response);
        return response;
    }


    /**
     * Method corresponding to the REST service "@PUT removeintent". It removes the indicated semantic relationship link from the PID.
     *
     * @param pid  is the pid from which the semantic link has to be removed.
     * @param answerFormat describes the shape of the output.
     * @param validIntents is the set of intents available.
     * @param jsonBody is the Json input structure describing the semantic relationship to be removed.
     * @return  javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if semantic links have been successfully been removed.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @PUT
    @Path("/removeintent/{pid}")
    public Response removeIntent(@Context HttpServletRequest request,

            @DefaultValue(_Default_EMPTY)       @PathParam(_pid) String pid,
            @DefaultValue("0")                  @QueryParam(_answerFormat) String answerFormat,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withCopy) String withCopyFrom,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withThumbnail) String withThumbnail,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withIsLastVersion) String withIsLastVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAttributes) String withAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withSystemAttributes) String withSystemAttributes,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
            @DefaultValue(_Default_FALSE)       @QueryParam(_withNlsInformation) String withNls,
            @DefaultValue(_Default_ALL)         @QueryParam(_validIntents) String validIntents,
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::removeIntent");

        _log.trace(". input pid: {}\n. JSON input: {}", pid, jsonBody);

        // Output structure definition
        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        Response response;
        try
        {
            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 Setup the output option flag (bit set)
            int outputFlag = 0;
            if (_Default_TRUE.equals(withThumbnail)) {
                outputFlag |= 2;
            }
            if (_Default_TRUE.equals(withCopyFrom)) {
                outputFlag |= 1;
            }
            if (_Default_TRUE.equals(withIsLastVersion)) {
                outputFlag |= 4;
            }
            if (_Default_TRUE.equals(withAttributes)) {
                outputFlag |= 8;
            }
            if (_Default_TRUE.equals(withSystemAttributes)) {
                outputFlag |= 0x400;
            }
            if (_Default_TRUE.equals(withAdjacentVersion)) {
                outputFlag |= 0x10;
            }
            if (_Default_TRUE.equals(withNls)) {
                outputFlag |= 0x2000;
            }
            if (_graph.equals(answerFormat)) {
                outputFlag |= 0x200;
            }
            final int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if (_log.isTraceEnabled()) {
                ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }

            // Step 3 - Setup the internal input structure to avoid multiple request to DB
            ENOVersioningItemVersionServices serviceRequest = new ENOVersioningItemVersionServices();
            // Attribute loading mode (bit set)
            int attributeFlag = 7;   
            if ((outputFlag & 8) != 0) {
                attributeFlag |=  0x10;  
            }            
            serviceRequest.setDefaultLoadingMode(attributeFlag);           
            
            // Parse string and store data
            final String physicalId = VersioningJsonUtilities.unmarshallPid(context, pid);
            
            // Same flow as addIntent: the link named in the body is removed from the physical id,
            // and the response is "{}" unless graph output was requested.
            VersioningJsonUtilities.removeSemanticVersionLinkFromJson(context, serviceRequest, physicalId, jsonBody);

            // Perform the commit
            if (!context.commitWithCheck()) {
                throw new ENOVersioningCheckException(context, VERSIONNING_EXCEPTION_COMMIT_FAILED);
            }

            // Step 6 - Prepare Output and return it.
            if ((outputFlag & 0x200) != 0)
            {
                // Create entry level list
                List<String>        entryLevelObject = new ArrayList<>();
                entryLevelObject.add(physicalId);
                    
                // Build Json response
                out_JsonResponse = VersioningJsonUtilities.versionGraphForSetOfObjectsToJson(context, serviceRequest, entryLevelObject, outputFlag, intentMask, null, null);                                                    
            }
            _log.trace("<-- OK answer: {}VersioningAuthoringWebServices::removeIntent\n", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(out_JsonResponse);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting removeintent @PUT API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
              _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting removeintent @PUT API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
              _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }                
        }
        _log.trace("<-- VersioningAuthoringWebServices::removeIntent({})", response);
        return response;
    }

    /**
     * Method corresponding to the REST service "@POST getsemanticversionpath". It returns the semantic version path of each object.
     *
     * @param jsonBody is the JSON format describing all the input PIDs.
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if the paths have been successfully computed.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/getsemanticversionpath")
    public Response getSemanticVersionPath(@Context HttpServletRequest request,
          
            // Body content
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::getSemanticVersionPath");
        _log.trace(DEBUG_JSON_INPUT, jsonBody);
        
        // Output structure definition
        
        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("<-- ERROR: VersioningAuthoringWebServices::getSemanticVersionPath");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {
            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 - Read the Json and store the internal structure needed
            final Map<String, String>      itemMapPlusPath = VersioningJsonUtilities.getSemanticVersionPathFromJson(context, jsonBody);
            
            // Step 3 - Build JSON Output

            _log.trace(DEBUG_START_JSON);

            //Start JSON output
            boolean first = false;
            StringBuilder textB = new StringBuilder();

            textB.append("{\"")
                 .append("pathRequests")
                 .append("\":")
                 .append("[");

            //For each object
            for (Entry<String, String> entry: itemMapPlusPath.entrySet()) {

                String objectId = entry.getKey();
                String pathFrom = entry.getValue();
                  
                if (first) {
                    textB.append(",");
                }
                else {
                    first = true;
                }

                VersioningJsonConstants.jsonStart(textB, "id", objectId);

                VersioningJsonConstants.jsonAdd(textB, "path", pathFrom);

                textB.append("}");
            } // for each object

            textB.append("]")
                 .append("}");
            out_JsonResponse = textB.toString();
                              
            String answer = out_JsonResponse;
         
            context.shutdown(); // is a Matrix Context
            
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::getSemanticVersionPath", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting getSemanticVersionPath @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting getSemanticVersionPath @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }
        }
        _log.trace("<-- VersioningAuthoringWebServices::getSemanticVersionPath({})", response);
        return response;
    }

    /**
     * Method corresponding to the REST service "@POST getversionnumberfromsemanticversionpath". It returns the version numbers computed from semantic version paths.
     *
     * @param jsonBody is the Json format describing all the version numbers requested
     * @return javax.ws.rs.core.Response which status is:
     *          <ul>
     *          <li>200 if the version numbers have been successfully computed.</li>
     *          <li>both 415 and errors in body message (HTTP 415 means Missing or unauthorized media type).</li>
     *          </ul>
     */
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    @POST
    @Path("/getversionnumberfromsemanticversionpath")
    public Response getVersionNumberFromSemanticVersionPath(@Context HttpServletRequest request,
        
            // Body content
            String jsonBody) {

        _log.trace("--> VersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath");
        _log.trace(DEBUG_JSON_INPUT, jsonBody);
        
        // Output structure definition
        
        String out_JsonResponse = _emptyJSON;
        
        // Matrix context of the current session
        matrix.db.Context context = null;

        // Parameter setup / controls and recopy for calls
        if (jsonBody == null || jsonBody.isEmpty()) {
            _log.trace("<-- ERROR: VersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath");
            return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _Missing_Json);
        }

        Response response;
        try {
            // Step 1 - Start Open Core Session
            context = getAuthenticatedContext(request, true);

            // Step 1.1 -- Put this control here but should never fail
            if (null == context) {
                return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
            }

            // Start DB transaction with context
            context.start(true); // true for Writing object

            // Step 2 - Read the Json and store the internal structure needed
            final List<VersionNumberRequest>        versionNumberRequestList = VersioningJsonUtilities.getVersionNumberFromPathFromJson(context, jsonBody);

            // Step 3 - Sort the search requests 
            Collections.sort(versionNumberRequestList);

            
            // Step 4 - Build JSON Output
            _log.trace(DEBUG_START_JSON);
            
            //Start JSON output
            boolean first = false;
            StringBuilder textB = new StringBuilder();

            textB.append("{\"")
                 .append("versionNumberRequests")
                 .append("\":")
                 .append("[");
            for (VersionNumberRequest objectRequest: versionNumberRequestList) {
 
                if (first) {
                    textB.append(",");
                }
                else {
                    first = true;
                }
                
                // Each result repeats type, name and policy next to the path, so every entry can
                // be matched to its request after the sort.
                VersioningJsonConstants.jsonStart(textB, "type",         objectRequest.getType());
                VersioningJsonConstants.jsonAdd(textB,   "name",      objectRequest.getName());
                VersioningJsonConstants.jsonAdd(textB,   "policy",    objectRequest.getPolicy());

                VersioningJsonConstants.jsonAdd(textB,   "path",      objectRequest.getPath());
                VersioningJsonConstants.jsonAdd(textB,   "code",      objectRequest.getCode());

                textB.append("}");
            } // for each object

            textB.append("]")
                 .append("}");
            out_JsonResponse = textB.toString();   
            
            String answer = out_JsonResponse;
         
            context.shutdown(); // is a Matrix Context
            
            _log.trace("<-- OK answer: {}\nVersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath", out_JsonResponse);
            response = VersioningResponses.buildOkResponse(answer);
        }
        catch (final MatrixException cme) {
            _log.trace("Exiting getVersionNumberFromSemanticVersionPath @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        catch (final ENOVersioningException cme) {
            _log.trace("Exiting getVersionNumberFromSemanticVersionPath @POST API with error message of exception {}", cme.getMessage());
            try {
                // Put abort into try / catch to avoid throwing exception
                context.abort();
            } catch (MatrixException cme2) {
                _log.trace(_Debug_ExceptionInException, cme2);
            }
            response = VersioningResponses.buildKoResponseFromException(cme);
        }
        finally {
            try {
                context.shutdown();
            } catch (MatrixException cme3) {
                _log.trace(_Debug_ExceptionInShutdown, cme3);
            }
        }
        _log.trace("<-- VersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath({})", response);
        return response;
    }
}
