/*
 * Turns JSON request strings into typed version requests and passes them to
 * ENOVersioningItemVersionServices, and wraps the graph JSON that service produces. Each reader
 * parses one named array from a top-level object, checks every entry, and fills a map or list
 * owned by the caller, which it clears first. Most readers then make one service call with the
 * whole batch, so a malformed entry anywhere stops the call before any work is done. Every
 * physical id goes through unmarshallPid, which rejects anything that is not exactly 32
 * characters. The graph writers join fragments from the service into a {"graphs": [...]} envelope
 * and can append an "intents" array.
 */
package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.VersioningJsonConstants;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.AddVersionRequest;
import com.lanvebex.enovia.versioning.util.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.util.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.EditIntentRequest;
import com.lanvebex.enovia.versioning.util.GraphVersionRequest;
import com.lanvebex.enovia.versioning.util.LastVersionRequest;
import com.lanvebex.enovia.versioning.util.VersionNumberRequest;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;
import javax.json.JsonValue.ValueType;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance state: every method is static and the only fields are constants, so calls from
 * concurrent requests share nothing but the logger.
 */
public class VersioningJsonUtilities
{
    /**
     * Shared trace logger; each public method logs an entry and an exit line through it, and the
     * readers log each parsed request only when trace is enabled.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Message key raised when a second request for an id that is already in the output map is
     * parsed; most readers use it to enforce one request per source id.
     */
    private static final String _Exception_OneSourceAtOnce = "NonLinearVersioning.Error.OneSourceAtOnce";

    /**
     * Simple validation: the Id must have the length of a Universal Id
     * 
     * @param iContext
     * @param iUniqueId
     * @return
     * @throws ENOVersioningIllegalInputException
     */
    public static String unmarshallPid(Context iContext, final String iUniqueId) throws ENOVersioningException
    {
        // The length is the only rule applied: content is not inspected, so any 32-character
        // string passes and "abc" (length 3) is rejected.
        int $Version1999xUniversalId = 32;
        // A null id fails here with a NullPointerException from length(), before the illegal-input
        // exception can be built.
        if (iUniqueId.length() != $Version1999xUniversalId)
        {
            throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.PidFormat");
        }
        // Returns the input unchanged, so callers can use the result directly as a map key or
        // service argument.
        return iUniqueId;
    }

    /**
     * Version Graph from a set of unified Ids
     * 
     * @param iContext
     * @param iServices
     * @param iLIds
     * @param iOptions
     * @param iEdgeFilter
     * @param iWSList
     * @param iGraphExpand
     * @return one (or more) graph of versions as a JSON string
     * @throws ENOVersioningException
     */
    public static String versionGraphForSetOfObjectsToJson(final Context iContext, final ENOVersioningItemVersionServices iServices, final List<String> iLIds,
            final int iOptions, final int iEdgeFilter, final Set<String> iWSList, final Set<String> iGraphExpand) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::versionGraphForSetOfObjectsToJson({})", iLIds.size());
        StringBuilder $O = new StringBuilder();

        // The envelope is written by hand rather than with a JSON builder, because the graph
        // fragments arrive from the service as ready-made JSON strings.
        $O.append("{");
        $O.append("\"graphs\": [");
        // Despite its name, false means "no graph written yet"; it becomes true after the first
        // fragment, so every later fragment is prefixed with a comma.
        boolean $bFirst = false;

        // Set of partial graphs, if required (partial expand option 0x10)
        Map<String,ENOVersioningVersionImpl> lPartialGraphs = null;
        // The map is created only when bit 0x10 is set; it stays null otherwise, and the later
        // check tests the same bit first so it never touches the null map.
        if ((iOptions & 0x10) != 0)
            lPartialGraphs = new HashMap<String, ENOVersioningVersionImpl>();
        
        // Keep track of the ids already included in a graph to avoid encoding them twice
        Set<String> lIncluded = new HashSet<String>();
        
        _log.trace(" Start encoding JSON in full graph mode...");

        // lIncluded is only read here; it is filled by the service calls it is passed to. For ids
        // [A, B], if encoding A's graph adds B to the set, B is skipped and the output holds one
        // graph.
        for (String lId : iLIds)
        {
            // Skip Id if already mapped to a graph
            if (lIncluded.contains(lId))
                continue;
            
            // The comma goes in before the fragment is built, so a skipped id leaves no empty
            // element or doubled comma in the array.
            if ($bFirst)
            {
                $O.append(',');
            }
            else
                $bFirst = true;

            // The same lIncluded set and partial-graph map are passed for every id, which is what
            // lets the service record graphs and partial roots across the whole batch.
            $O.append(versionGraphFromIdToJson(iContext, iServices, lId, iOptions, iEdgeFilter, iWSList, lIncluded, lPartialGraphs));
        }

        // final step, check partial graphs
        if ((iOptions & 0x10) != 0 && !lPartialGraphs.isEmpty())
        {
            // The partial roots are visited in HashMap order, so the order of these extra graphs
            // in the output is not fixed.
            for(Entry<String, ENOVersioningVersionImpl> lEntry : lPartialGraphs.entrySet())
            {
                // The check runs again for each entry because each partial encoding below gets
                // lIncluded too and can cover keys that come later in the map.
                if (lIncluded.contains(lEntry.getKey())) // was already visited
                    continue;

                if ($bFirst)
                    $O.append(',');
                else
                    $bFirst = true;
                
                // Encodes from the stored version object rather than an id, so these ids are not
                // re-checked with unmarshallPid.
                $O.append(versionPartialGraphFromIdToJson(iContext, iServices, lEntry.getValue(), iOptions, iEdgeFilter, iWSList, lIncluded));
            }
        }
        
        // Closes the graphs array before the optional intents member, so with 0x2010 the result
        // looks like {"graphs": [...], "intents": [...]}.
        $O.append("]");
        // list intents option 0x2000
        if ((iOptions & 0x2000) != 0)
            $O.append(',').append(computeIntentsJson(iContext, iEdgeFilter));
        // With no ids, or all ids skipped, the result is {"graphs": []}, plus the intents member
        // if 0x2000 is set.
        $O.append("}");
        
        String $Return = $O.toString();
        _log.trace("<-- VersioningJsonUtilities::versionGraphForSetOfObjectsToJson output: {}", $Return);
        return $Return;
    }

    /**
     * Compute the JSON chunk describing all intents
     * @param iContext
     * @param iEdgeFilter
     * @return
     * @throws ENOVersioningException
     */
    public static String computeIntentsJson(final Context iContext, final int iEdgeFilter) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::computeIntentsJson({})", iEdgeFilter);
        StringBuilder $O = new StringBuilder();
        // Starts with a space and no opening brace because it is appended as a member inside the
        // caller's object after a comma.
        $O.append(" \"intents\": [");
        
        // Here true means "nothing written yet", the reverse of the flag in
        // versionGraphForSetOfObjectsToJson; addIntentsNlsInJson returns false once it has written
        // an entry.
        boolean $bFirst = true;
        // One constants helper is shared by all entries; it writes the key and value pairs into
        // the same builder.
        VersioningJsonConstants $JC = new VersioningJsonConstants();
        // list all intents according to input filter or as a intent list
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.EVOLUTION))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.EVOLUTION, $bFirst);
        // A filter that has SPLIT but not DERIVATIVE still adds a single DERIVATIVE entry, and
        // having both adds that entry only once; SPLIT never gets an entry of its own.
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.DERIVATIVE) || 
            ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.SPLIT))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.DERIVATIVE, $bFirst);
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.STUDY))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.STUDY, $bFirst);
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.FIX))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.FIX, $bFirst);
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.INTEGRATE))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.INTEGRATE, $bFirst);
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.SPINOFF))
            $bFirst = addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.SPINOFF, $bFirst);
        // The returned flag is dropped because no entry follows IMPORT.
        if (ENOVersioningSemanticRelationType.CheckIntentMask(iEdgeFilter, ENOVersioningSemanticRelationType.IMPORT))
            addIntentsNlsInJson(iContext, $JC, $O, ENOVersioningSemanticRelationType.IMPORT, $bFirst);

        // The order of entries is fixed by the order of the checks (EVOLUTION, DERIVATIVE, STUDY,
        // FIX, INTEGRATE, SPINOFF, IMPORT), not by bit order; a filter matching none gives
        // "intents": [].
        $O.append("]");
        String $Return = $O.toString();
        _log.trace("<-- VersioningJsonUtilities::computeIntentsJson output: {}", $Return);
        return $Return;
    }
    
    /**
     * Add the NLS information in the JSON structure
     * @param iContext
     * @param iJC
     * @param iO
     * @param iIntent
     * @param ibFirst
     * @return
     * @throws ENOVersioningException
     */
    public static boolean addIntentsNlsInJson(final Context iContext, VersioningJsonConstants iJC, StringBuilder iO, final ENOVersioningSemanticRelationType iIntent, final boolean ibFirst) throws ENOVersioningException
    {
        // ibFirst true means this is the first entry in the array, so no separating comma is
        // written.
        if (!ibFirst)
            iO.append(",");
        // The intent's toString value becomes the "id" field; "short", "title" and "detail" are
        // looked up by suffix through getNlsInformation with the current context.
        iJC.jsonStart(iO, "id", iIntent.toString());
        iJC.jsonAdd(iO, "short", iIntent.getNlsInformation(iContext, ".Short"));
        iJC.jsonAdd(iO, "title", iIntent.getNlsInformation(iContext, ".Title"));
        iJC.jsonAdd(iO, "detail", iIntent.getNlsInformation(iContext, ".Description"));
        // Closes the object whose fields jsonStart and jsonAdd wrote into the builder.
        iO.append("}");
        // Always false, so the caller prefixes every later entry with a comma.
        return false;
    }
    
    /**
     * Return the complete version graph from a single Id (unified format)
     * 
     * @param iContext
     * @param iId
     * @param iOptions
     * @param iEdgeFilter
     * @param iNodeWLAttributes
     * @return string with JSON complete result
     * @throws ENOVersioningException
     */
    public static String versionGraphFromIdToJson(final Context iContext, final ENOVersioningItemVersionServices iServices, final String iId, final int iOptions,
            final int iEdgeFilter, final Set<String> iNodeWLAttributes, final Set<String> iIncluded, Map<String,ENOVersioningVersionImpl> iPartialExpandGraphs) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::versionGraphFromIdToJson({},Options:{},Intent:{})", iId, iOptions, iEdgeFilter);
        // The id is length-checked before the service is called, so a bad id throws the
        // illegal-input exception and adds nothing to the builder.
        String $JSON = iServices.buildJsonVersionGraph(iContext, unmarshallPid(iContext, iId), true, iOptions, iEdgeFilter, iNodeWLAttributes, iIncluded, iPartialExpandGraphs);
        _log.trace("<-- VersioningJsonUtilities::versionGraphFromIdToJson output: {}", $JSON);
        return $JSON;
    }
    
    /**
     * Return the complete version graph of this version (unified format)
     * 
     * @param iContext
     * @param iId
     * @param iOptions
     * @param iEdgeFilter
     * @param iNodeWLAttributes
     * @return
     * @throws ENOVersioningException
     */
    public static String versionGraphForUniqueIdToJson(final Context iContext, final ENOVersioningItemVersionServices iServices, final String iId, final int iOptions,
            final int iEdgeFilter, final Set<String> iNodeWLAttributes, Map<String,ENOVersioningVersionImpl> iPartialExpandGraphs) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::versionGraphForUniqueIdToJson({})", iId);
        // Gives the same envelope as the batch method but never adds intents and holds exactly one
        // graph.
        StringBuilder $O = new StringBuilder();
        $O.append("{");
        $O.append("\"graphs\": [");
        // A fresh included set is passed, so no cross-graph deduplication applies to this single graph.
        $O.append(iServices.buildJsonVersionGraph(iContext, unmarshallPid(iContext, iId), true, iOptions, iEdgeFilter, iNodeWLAttributes, new HashSet<String>(), iPartialExpandGraphs));
        // Closes the array and the object in one step because only one fragment is written.
        $O.append("]}");

        String $JSONResult = $O.toString();
        _log.trace("<-- VersioningJsonUtilities::versionGraphForUniqueIdToJson output: {}", $JSONResult);
        return $JSONResult;
    }

    /**
     * Return the non expanded-previous graph of this version as a JSON
     * @param iContext
     * @param iServices
     * @param iVersion
     * @param iOptions
     * @param iIntent
     * @param iNodeWLAttributes
     * @param iIncluded
     * @return
     * @throws ENOVersioningException
     */
    public static String versionPartialGraphFromIdToJson(final Context iContext, final ENOVersioningItemVersionServices iServices, final ENOVersioningVersionImpl iVersion, final int iOptions,
            final int iIntent, final Set<String> iNodeWLAttributes, final Set<String> iIncluded) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::versionPartialGraphFromIdToJson({})", iVersion);
        // A thin wrapper that adds trace logging; the shared included set reaches the service so
        // ids it encodes are seen by the caller's later checks.
        String $JSON = iServices.buildJsonPartialVersionGraph(iContext, iVersion, iOptions, iIntent, iNodeWLAttributes, iIncluded);
        _log.trace("<-- VersioningJsonUtilities::versionPartialGraphFromIdToJson output: {}", $JSON);
        return $JSON;
    }

    /**
     * Read the AddVersionRequest from the given JSON string
     *
     * @param iContext
     * @param iJSON
     * @param oRequests
     * @throws ENOVersioningException
     */
    public static void createVersionsFromJson(final Context iContext,
    										  final ENOVersioningItemVersionServices iServices,
                                              final String iJSON,
                                              final String iJSONNoDuplicate,
                                              final int iOptions,
                                              final Map<String, AddVersionRequest> oRequests) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::createVersionsFromJson");

        String $U;
        AddVersionRequest $R;

        // Clearing the caller's map first means that after an exception it holds only the requests
        // parsed before the failure, and addVersions is never called for them.
        if (oRequests == null)
            throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionRequestNull");
        else
            oRequests.clear();

        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            // Any failure while reading, including invalid JSON or a top-level value that is not
            // an object, becomes a plain ENOVersioningJsonException with the cause dropped.
            $Reader = Json.createReader(new StringReader(iJSON));           
            $JSONRequests = $Reader.readObject().getJsonArray("addRequests");
        }
        catch (Exception e)
        {
            // The caught exception is not chained, so the parser's message does not reach the
            // caller.
            throw new ENOVersioningJsonException(iContext);
        }

        // A missing or empty "addRequests" array is an error rather than an empty batch, so
        // addVersions is never called with nothing to do.
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
            Map<String, ENOVersioningSemanticRelationType> $MapAncestors;
            
            for (JsonValue $JRequest : $JSONRequests)
            {
                // Get version object fields...
                if (! ($JRequest.getValueType() == ValueType.OBJECT))
                    throw new ENOVersioningJsonException(iContext);
                JsonObject $Version = (JsonObject) $JRequest;
                
                String $strOriginalId;
                // copyId is the only required field; it is length-checked and becomes both the
                // request's source and its key in oRequests.
                if ($Version.containsKey("copyId"))
                    $strOriginalId = unmarshallPid(iContext, $Version.getString("copyId"));
                else
                    throw new ENOVersioningJsonException(iContext, "copyId");

                String $strCode = null;
                if ($Version.containsKey("code"))
                    $strCode = $Version.getString("code");

                String $strLabel = null;
                if ($Version.containsKey("label"))
                    $strLabel = $Version.getString("label");
                                
                String $strPrefix = null;
                if ($Version.containsKey("prefix"))
                	$strPrefix = $Version.getString("prefix");
                                               
                // A new map for each request, so ancestors never carry over between entries; it
                // can stay empty when the request has no "ancestors" array.
                $MapAncestors = new HashMap<String, ENOVersioningSemanticRelationType>();
                // getJsonArray returns null when the key is absent, which is handled below; a
                // present value that is not an array fails with a ClassCastException that is not
                // wrapped.
                JsonArray $JSONEdges = $Version.getJsonArray("ancestors");               
                
                if (null != $JSONEdges && !$JSONEdges.isEmpty())
                {
                	_log.trace("\tedges:{}", $JSONEdges.size());
                    for (JsonValue $JEdge : $JSONEdges)
                    {
                        if (! ($JEdge.getValueType() == ValueType.OBJECT))
                            throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");

                        // Get edge object fields...
                        JsonObject $JAncestor = (JsonObject) $JEdge;

                        if (!$JAncestor.containsKey("id"))
                            throw new ENOVersioningJsonException(iContext, "id");
                        if (!$JAncestor.containsKey("semantic"))
                            throw new ENOVersioningJsonException(iContext, "semantic");
                        
                        // The semantic string decides how the id is checked: for NEW and DUPLICATE
                        // the id is kept as given, because it is not a physical id, while every
                        // other semantic requires a 32-character id.
                        ENOVersioningSemanticRelationType $Type = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType($JAncestor.getString("semantic"));
                        switch($Type)
                        {
	                        case NEW: // No ancestor...
	                        	$U = $JAncestor.getString("id");
	                        	break;
	                        case DUPLICATE: // The Id is a not a physical one...
	                        	$U = $JAncestor.getString("id");
	                        	break;                        	
	                        // Any semantic other than NEW or DUPLICATE, including ones the
	                        // converter maps to other values, goes through the length check.
	                        default:
	                        	$U = unmarshallPid(iContext, $JAncestor.getString("id"));
                                break;
                        }
                        
                        // Keyed by ancestor id, so if two edges give the same id, the later edge's
                        // semantic replaces the earlier one.
                        $MapAncestors.put($U, $Type);                            
                    }
                } // No ancestors expected for NEW version.
                
                // Get proposed attributes (if any)
                JsonArray $JSONAttributes = $Version.getJsonArray("attributes");               

                // Stays null when no attributes are given, so putAttributeValues is skipped rather
                // than called with an empty map.
                Map<String, ENOVersioningAttribute> $mapNameValues = null;
                if (null != $JSONAttributes && !$JSONAttributes.isEmpty())
                {
                	$mapNameValues = new HashMap<String,ENOVersioningAttribute>();
                    for (JsonValue $JAttribute : $JSONAttributes)
                    {
                        if (! ($JAttribute.getValueType() == ValueType.OBJECT))
                            throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");

                        // Get attribute
                        JsonObject $JA = (JsonObject) $JAttribute;

                        if (!$JA.containsKey("name"))
                            throw new ENOVersioningJsonException(iContext, "name");
                        if (!$JA.containsKey("value"))
                            throw new ENOVersioningJsonException(iContext, "value");
                        String $strName = $JA.getString("name");
                        String $strValue = $JA.getString("value");
                        // Each value is wrapped with a short of 0 as its first argument; a
                        // repeated name keeps the last value, and a value that is not a JSON
                        // string fails in getString.
                        $mapNameValues.put($strName, new ENOVersioningAttribute((short) 0, $strValue));
                    }
                } 
                
                // Only one request per source
                if (oRequests.containsKey($strOriginalId))
                    throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
                
                // The duplicate-source check above runs only after ancestors and attributes are
                // parsed, so a duplicate whose fields are malformed is reported as a format error
                // instead.
                $R = new AddVersionRequest($strOriginalId, $strCode, $MapAncestors); 
                
                if ($strLabel != null) 
                    $R.setNewVersionLabel($strLabel);
               
                if ($strPrefix != null)
                    $R.setDuplicationString($strPrefix);
                
                if ($mapNameValues!=null)
                    $R.putAttributeValues($mapNameValues);
                
                // Get preconditions
                JsonArray $JSONStates = $Version.getJsonArray("checks");

                // Preconditions are optional; each needs an id (length-checked) and a cestamp
                // string.
                if (null != $JSONStates && !$JSONStates.isEmpty())
                {
                    for (JsonValue $JState : $JSONStates)
                    {
                        if (! ($JState.getValueType() == ValueType.OBJECT))
                            throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");

                        // Get precondition object fields...
                        JsonObject $JPrecondition = (JsonObject) $JState;

                        if (!$JPrecondition.containsKey("id"))
                            throw new ENOVersioningJsonException(iContext, "id");
                        if (!$JPrecondition.containsKey("cestamp"))
                            throw new ENOVersioningJsonException(iContext, "cestamp");
                        String $strPhysicalId = unmarshallPid(iContext,$JPrecondition.getString("id"));
                        String $strCEStamp = $JPrecondition.getString("cestamp");
                        // Defaults to 'B'; only a "t" field equal to "R" (case-sensitive) gives
                        // 'R', so "r" or any other value keeps 'B'.
                        char $OptionTC = 'B';
                        if ( ($JPrecondition.containsKey("t")) && "R".equals($JPrecondition.getString("t")))
                            $OptionTC = 'R';

                        $R.addPreCondition($strPhysicalId, $strCEStamp, $OptionTC);
                    }
                }

                // Get instances to be handled (if any)
                JsonArray $JSONInstances = $Version.getJsonArray("instances");               

                if (null != $JSONInstances && !$JSONInstances.isEmpty())
                {
                	// Instance ids are collected in input order, each length-checked;
                	// onlyInstances is called only when the array has at least one entry.
                	List<String> $list = new ArrayList<String>();
                    for (JsonValue $JIc : $JSONInstances)
                    {
                        if (! ($JIc.getValueType() == ValueType.OBJECT))
                            throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");

                        // Get instance
                        JsonObject $JA = (JsonObject) $JIc;

                        if (!$JA.containsKey("id"))
                            throw new ENOVersioningJsonException(iContext, "id");
                        String $id = unmarshallPid(iContext,$JA.getString("id"));

                        $list.add($id);
                    }
                    // With no "instances" array the request is left without an instance
                    // restriction.
                    $R.onlyInstances($list);
                }                
                
                if (_log.isTraceEnabled()) 
                    _log.trace("   . {}", $R.toString());
                // Requests are stored as they are parsed, but nothing is sent to the service until
                // every entry has passed its checks.
                oRequests.put($strOriginalId, $R);
            }
        }
        else
            throw new ENOVersioningJsonException(iContext);
        
        // One batch call after all requests are built; iJSONNoDuplicate and iOptions are passed
        // through unread by this method.
        iServices.addVersions(iContext, iJSONNoDuplicate, iOptions, oRequests);
        _log.trace("<-- VersioningJsonUtilities::createVersionsFromJson");
    }
    
    /**
     * Read the DeleteVersionRequest from the given JSON string
     *
     * @param iContext
     * @param iJSON
     * @param oRequests
     * @throws ENOVersioningException
     */
    public static void deleteVersionsFromJson(final Context iContext,
    										  final ENOVersioningItemVersionServices iServices,
                                              final String iJSON,
                                              final int iOptions,                                              
                                              final Map<String, DeleteVersionRequest> oRequests) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::deleteVersionsFromJson");

        DeleteVersionRequest $R;

        // Same contract as the add reader: a null map is rejected and a given map is cleared
        // before parsing.
        if (oRequests == null)
            throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionRequestNull");
        else
            oRequests.clear();

        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));           
            // Reads the "deleteRequests" array; each entry needs only an "id" field.
            $JSONRequests = $Reader.readObject().getJsonArray("deleteRequests");
        }
        catch (Exception e)
        {
            throw new ENOVersioningJsonException(iContext);
        }

        // An absent or empty array is an error, so deleteVersions always receives at least one
        // request.
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {         
            for (JsonValue $JRequest : $JSONRequests)
            {
                // Get version object fields...
                if (! ($JRequest.getValueType() == ValueType.OBJECT))
                    throw new ENOVersioningJsonException(iContext);
                JsonObject $Version = (JsonObject) $JRequest;
                
                String $strOriginalId;
                // The id is length-checked; a second entry with the same id is rejected below
                // instead of being merged.
                if ($Version.containsKey("id"))
                    $strOriginalId = unmarshallPid(iContext, $Version.getString("id"));
                else
                    throw new ENOVersioningJsonException(iContext, "copyId");

               
                // Only one request per source
                if (oRequests.containsKey($strOriginalId))
                    throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
                
                // A delete request carries only the source id; nothing else from the entry is
                // read.
                $R = new DeleteVersionRequest($strOriginalId);   
                
                if (_log.isTraceEnabled()) 
                    _log.trace("   . {}", $R.toString());
                oRequests.put($strOriginalId, $R);
            }
        }
        else
            throw new ENOVersioningJsonException(iContext);
        
        // Called once with the full map after every entry has been checked.
        iServices.deleteVersions(iContext, iOptions, oRequests);
        
        _log.trace("<-- VersioningJsonUtilities::deleteVersionsFromJson");
    }
    
    /**
     * Get the version number proposals
     * @param iContext
     * @param iServices
     * @param iJSON
     * @param iVersionPattern
     * @param oRequests
     * @throws ENOVersioningException
     */
    public static void getVersionNumberProposalFromJson(final Context iContext,
			  							  final ENOVersioningItemVersionServices iServices,
                                          final String iJSON,
                                          final String iVersionPattern,                                                                              
                                          final Map<String, AddVersionRequest> oRequests) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::getVersionNumberProposalFromJson({})", iVersionPattern);
        String $U;
        AddVersionRequest $R;
        
        // Cleared before parsing, so on failure the map keeps the requests whose numbers were
        // already computed.
        if (oRequests == null)
        	throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
        else
        	oRequests.clear();
        
        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("addRequests");
        }
        catch (Exception e)
        {
        	// The raw request is written to the trace log before the exception is raised, because
        	// the exception carries no cause.
        	_log.trace("Message is:" + iJSON);
            throw new ENOVersioningJsonException(iContext);
        }
        
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
        	// Declared outside the loop but reset for each entry, so a label or prefix from one
        	// request never carries into the next.
        	String $strLabel = null;
        	String $strPrefix = null;
	        for (JsonValue $JRequest : $JSONRequests)
	        {
	        	// Get version object fields...
	        	if (! ($JRequest.getValueType() == ValueType.OBJECT))
	        		throw new ENOVersioningJsonException(iContext);
	        	JsonObject $Version = (JsonObject) $JRequest;
	        	
	        	String $strOriginalId;
	        	if ($Version.containsKey("copyId"))
	        		$strOriginalId = unmarshallPid(iContext, $Version.getString("copyId"));
	        	else
	        		throw new ENOVersioningJsonException(iContext, "copyId");
	        	
                $strLabel = null;
				if ($Version.containsKey("label"))
					$strLabel = $Version.getString("label");
				
                $strPrefix = null;
				if ($Version.containsKey("prefix"))
					$strPrefix = $Version.getString("prefix");
				
	        	
	        	
	        	JsonArray $JSONEdges = $Version.getJsonArray("ancestors");
	        	Map<String, ENOVersioningSemanticRelationType> $MapAncestors;
	        	
	        	// Unlike createVersionsFromJson, ancestors are required here: a missing or empty
	        	// "ancestors" array throws, so every proposal has at least one ancestor.
	        	if (null != $JSONEdges && !$JSONEdges.isEmpty())
        		{
        			$MapAncestors = new HashMap<String, ENOVersioningSemanticRelationType>();
        			for (JsonValue $JEdge : $JSONEdges)
        			{
        				if (! ($JEdge.getValueType() == ValueType.OBJECT))
        					throw new ENOVersioningJsonException(iContext);
        				
        				// Get edge object fields...
        				JsonObject $JAncestor = (JsonObject) $JEdge;
        				
        				if (!$JAncestor.containsKey("id"))
        					throw new ENOVersioningJsonException(iContext, "id");
        				if (!$JAncestor.containsKey("semantic"))
        					throw new ENOVersioningJsonException(iContext, "semantic");
        				
        				ENOVersioningSemanticRelationType $Type = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType($JAncestor.getString("semantic"));
	                    switch($Type)
	                    {
	                        case NEW: // No ancestor...
	                        	$U = $JAncestor.getString("id");
	                        	break;
	                        case DUPLICATE: // The Id is a not a physical one...
	                        	$U = $JAncestor.getString("id");
	                        	break;                        	
	                        default:
	                        	$U = unmarshallPid(iContext, $JAncestor.getString("id"));
	                            break;
	                    }
	                    
	                    $MapAncestors.put($U, $Type);                            
	                    _log.trace("* Ancestor: {} / Semantic: {}", $U, $Type.toString());
        			}
        		}
        		else
        			throw new ENOVersioningJsonException(iContext);
	        	
	        				
				// Only one request per source
				if (oRequests.containsKey($strOriginalId))
					throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
				
				// The code is an empty string and no attributes, preconditions or instances are
				// read; only what the number proposal needs is filled in.
				$R = new AddVersionRequest($strOriginalId, "", $MapAncestors); 
				if ($strLabel != null) $R.setNewVersionLabel($strLabel);
				if ($strPrefix != null) $R.setDuplicationString($strPrefix);
				
				// Get the proposed version number from adapter
				String $strNumber = iServices.computeVersionNumber(iContext, $strOriginalId, iVersionPattern, $R);
				// The service is called once per request inside the loop, so each proposal is
				// computed before the next entry is parsed; the number is stored as the request's
				// new version name for the caller to read from oRequests.
				$R.setNewVersionName($strNumber);
				
				_log.trace("* For {} ==> Proposed name is {}\n==> Request: {}", $strOriginalId, $strNumber, $R);
	            oRequests.put($strOriginalId, $R);
	        }
        } else
            throw new ENOVersioningJsonException(iContext);
        
        _log.trace("<-- VersioningJsonUtilities::getVersionNumberProposalFromJson");
    }

    /**
     * Get Partial graph requests
     * @param iContext
     * @param iJSON
     * @param oRequests
     * @throws ENOVersioningException
     */
    public static void getGraphRequestFromJson(final Context iContext,
                                          final String iJSON,
                                          final Map<String, GraphVersionRequest> oRequests) throws ENOVersioningException
    {
    	String $Id;
    	GraphVersionRequest $R;
    	_log.trace("--> VersioningJsonUtilities::getGraphRequestFromJson");
        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        
        // The map is checked and cleared before parsing, unlike the order in the other readers,
        // which makes no difference to the result.
        if (oRequests == null)
        	throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.GraphVersionsNull");
        else
        	oRequests.clear();

        // No service is called: this reader only turns the "graphRequests" array into
        // GraphVersionRequest objects for the caller to run.
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("graphRequests");
        }
        catch (Exception e)
        {
            throw new ENOVersioningJsonException(iContext);
        }
        
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
	        for (JsonValue $JRequest : $JSONRequests)
	        {
	        	// Get version object field Id
	        	if (! ($JRequest.getValueType() == ValueType.OBJECT))
	        		throw new ENOVersioningJsonException(iContext);
	        	JsonObject $Version = (JsonObject) $JRequest;
	        	
	        	// id is required and length-checked; it is also the key used for the
	        	// one-request-per-id check.
	        	if ($Version.containsKey("id"))
	        		$Id = unmarshallPid(iContext, $Version.getString("id"));
	        	else
	        		throw new ENOVersioningJsonException(iContext, "copyId");
	        	
	        	
	        	// Get whitelist
	        	Set<String> $locAttributes = null;
	        	// Each whitelist entry must be a JSON string. For example ["a","b","a"] gives the
	        	// set {a, b}, while a missing or empty array leaves the whitelist null rather than
	        	// an empty set.
	        	JsonArray $JAttributes = $Version.getJsonArray("attributes");
	        	if ((null != $JAttributes)&&(!$JAttributes.isEmpty()))
	        	{
	        		$locAttributes = new HashSet<String>();
	        		for (JsonValue $Entry : $JAttributes)
	        		{
	        			// A number or object in the list is rejected rather than turned into text.
	        			if (!($Entry.getValueType() == ValueType.STRING))
	        				throw new ENOVersioningJsonException(iContext);
	        			String $strAttribute = ((JsonString)$Entry).getString();
	        			$locAttributes.add($strAttribute);
	        			_log.trace("* Attribute: {}", $strAttribute);
	        		}
	        	}
	        	
	        	// Now build the request: object Id, whitelist
	        	if (oRequests.containsKey($Id))
	        		throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
	        	
	        	// The whitelist may be null; the request receives it exactly as built above.
	        	$R = new GraphVersionRequest($Id, $locAttributes);
	        	_log.trace("* For {} ==> {}\n", $Id,  $R);
	            oRequests.put($Id, $R);
	        }
        } else
            throw new ENOVersioningJsonException(iContext);
        
        _log.trace("<-- VersioningJsonUtilities::getGraphRequestFromJson");
    }
    
    /**
     * Get the authorized semantics for the given ancestors
     * @param iContext
     * @param iServices
     * @param iJSON
     * @param oAuthorizedSemantic
     * @throws ENOVersioningException
     */
    public static void getAuthorizeSemanticFromJson(final Context iContext,
			  							  final ENOVersioningItemVersionServices iServices,
                                          final String iJSON,
                                          final Map<String, List<String>> oAuthorizedSemantic) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::getAuthorizeSemanticFromJson");
        
        // The output map serves as both input and result: after parsing it holds one empty list
        // per ancestor id, and that map is what the service receives.
        if (oAuthorizedSemantic == null)
        	throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
        else
        	oAuthorizedSemantic.clear();
        
        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("allowedSemantics");
        }
        catch (Exception e)
        {
            throw new ENOVersioningJsonException(iContext);
        }
        
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
	        String $AncestorId;
	        
	        for (JsonValue $JRequest : $JSONRequests)
	        {
	        	if (! ($JRequest.getValueType() == ValueType.OBJECT))
	        		throw new ENOVersioningJsonException(iContext);
	        	
	        	// Get name description
				JsonObject $Ancestor = (JsonObject) $JRequest;
				
				if (!$Ancestor.containsKey("id"))
					throw new ENOVersioningJsonException(iContext, "id");
				
				// Only the "id" field of each entry is read; any other fields are ignored.
				$AncestorId = unmarshallPid(iContext, $Ancestor.getString("id"));
				_log.trace(" --> Ancestor Id: {}", $AncestorId);
				
				// A repeated ancestor id is rejected, so each key maps to exactly one list.
				if (oAuthorizedSemantic.containsKey($AncestorId))
					throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
				else
					oAuthorizedSemantic.put($AncestorId, new ArrayList<String>());
				
	        }
	        
	        // Runs only when at least one ancestor was parsed, since the empty case throws first.
	        iServices.getAuthorizedSemanticVersionIntent(iContext, oAuthorizedSemantic);
        }
        else
            throw new ENOVersioningJsonException(iContext);

        _log.trace("<-- VersioningJsonUtilities::getAuthorizeSemanticFromJson");
    }
    
	/**
	 * Get Last Versions
	 * @param iContext
	 * @param iServices
	 * @param iOption
	 * @param iJSON
	 * @param oLastVersions
	 * @throws ENOVersioningException
	 */
    public static void getLastVersionsFromJson(final Context iContext, 
				  final ENOVersioningItemVersionServices iServices,
				  final int iOption,
                  final String iJSON,
                  final Map<String, LastVersionRequest> oLastVersions) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::getLastVersionsFromJson");
        
        // A null map is rejected with its own message key; a given map is cleared so no earlier
        // results remain.
        if (oLastVersions == null)
        	throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.getLastVersionsFromJson");
        else
        	oLastVersions.clear();
        
        // Parse JSON input
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("lastVersionRequests");
        }
        catch (Exception e)
        {
            throw new ENOVersioningJsonException(iContext);
        }

        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
	        String $Id;
	        
	        for (JsonValue $JRequest : $JSONRequests)
	        {
	        	if (! ($JRequest.getValueType() == ValueType.OBJECT))
	        		throw new ENOVersioningJsonException(iContext);

	        	JsonObject $VersionId = (JsonObject) $JRequest;
	        	
	        	// Each entry needs an "id" of 32 characters; that id becomes both the map key and
	        	// the LastVersionRequest source.
	        	if ($VersionId.containsKey("id"))
            		$Id = unmarshallPid(iContext, $VersionId.getString("id"));
            	else
            		throw new ENOVersioningJsonException(iContext, "id");

	    		_log.trace(" --> Version Id: {}", $Id);
	        		
	        	// A duplicate id throws the one-source error, written here as a literal equal to
	        	// the shared constant.
	        	if (! oLastVersions.containsKey($Id))
	        		oLastVersions.put($Id, new LastVersionRequest($Id));
	        	else
	        		throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.OneSourceAtOnce");
	        }
	        
	        // One service call for the whole map; iOption is passed through and not read here.
	        iServices.getLastVersions(iContext, iOption, oLastVersions);        
        } else
        	// List of ids for which to reach last version must exist
            throw new ENOVersioningJsonException(iContext);
        
        _log.trace("<-- VersioningJsonUtilities::getLastVersionsFromJson");
    }
    
    
    /**
     * Parses a batch of edge edits, each with an ADD or REMOVE operator, an ancestor, a successor
     * and a semantic, and passes the whole list to editSemanticVersionEdges. The list is the
     * caller's: it is cleared first and holds every parsed request afterwards.
     */
    public static void editIntentFromJson(final Context iContext, 
			  final ENOVersioningItemVersionServices iServices,
              final String iJSON,
              List<EditIntentRequest> iEditLinkBatch) throws ENOVersioningException
    {
        _log.trace("--> VersioningJsonUtilities::editIntentFromJson");
        
        if (iEditLinkBatch == null) {
        	throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
        } else {
        	iEditLinkBatch.clear();
        }
        
        // Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        try
        {
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("edges");
        }
        catch (Exception e)
        {
        	throw new ENOVersioningJsonException(iContext);
        }
        
        // An absent or empty "edges" array throws, so the service never gets an empty batch.
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
        	String $Ancestor, $Successor;
        	ENOVersioningSemanticRelationType $Type;
            int operator;
	        EditIntentRequest $ER;
	        
	        // All four keys are checked before any value is read, so a missing key is reported by
	        // name.
	        for (JsonValue $JRequest : $JSONRequests)
	        {
	        	if (! ($JRequest.getValueType() == ValueType.OBJECT))
	        		throw new ENOVersioningJsonException(iContext);
	        	
				JsonObject $Edge = (JsonObject) $JRequest;
				
				if (!$Edge.containsKey("operator"))
					throw new ENOVersioningJsonException(iContext, "operator");
				if (!$Edge.containsKey("semantic"))
					throw new ENOVersioningJsonException(iContext, "semantic");
				if (!$Edge.containsKey("ancestor"))
					throw new ENOVersioningJsonException(iContext, "ancestor");
				if (!$Edge.containsKey("successor"))
					throw new ENOVersioningJsonException(iContext, "successor");
				
				// Both ends of the edge must be 32-character ids, whatever the semantic; there is
				// no NEW or DUPLICATE exception here.
				$Ancestor = unmarshallPid(iContext,$Edge.getString("ancestor"));
				$Successor = unmarshallPid(iContext,$Edge.getString("successor"));
				$Type = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType($Edge.getString("semantic"));
				
				String $Operator = $Edge.getString("operator");
                // The operator is matched case-insensitively: "add" gives 1 and "Remove" gives 2;
                // any other text throws and names the "operator" field.
                if ($Operator.equalsIgnoreCase("ADD"))
                    operator = 1;
                else if ($Operator.equalsIgnoreCase("REMOVE"))
                	operator = 2;
                else
                	throw new ENOVersioningJsonException(iContext, "operator");
				
	            
                _log.trace("* Operator: {} / Ancestor: {} / Successor: {} / Semantic: {}", operator, $Ancestor, $Successor, $Type.toString());
                // Duplicate edges are kept: the list holds one request per array entry, in input
                // order.
                $ER = new EditIntentRequest(operator, $Ancestor, $Successor, $Type);
                
                iEditLinkBatch.add($ER);

	        }
	        
	        // Called only after every edge has parsed, so one bad entry stops the whole batch
	        // before any edge is changed.
	        iServices.editSemanticVersionEdges(iContext, iEditLinkBatch);
        }
        else
            throw new ENOVersioningJsonException(iContext);

        _log.trace("<-- VersioningJsonUtilities::editIntentFromJson");
    }
    
    /**
     * Links each ancestor listed in the JSON "edges" array to the given successor by calling
     * addSemanticVersion once per distinct ancestor. successorId is passed to the service as
     * given, without the length check applied to the ancestors.
     */
    public static void addSemanticVersionLinkFromJson(final Context iContext, 
			final ENOVersioningItemVersionServices iServices, String successorId,														  
            final String iJSON) throws ENOVersioningException {

		_log.trace("--> VersioningJsonUtilities::addSemanticVersionLinkFromJson");
		// All edges are parsed and checked first, so a bad entry throws before any link is added.
		Map<String, ENOVersioningSemanticRelationType> $Edges = getEdges(iContext, iJSON);
		
		// Iterates a HashMap, so links are added in no fixed order; if a call fails partway, the
		// links added before it are kept by this method.
		for ( Entry<String, ENOVersioningSemanticRelationType> entry: $Edges.entrySet()) {
			_log.trace("adding semantic {}  to {} from {}", entry.getValue(),entry.getKey(), successorId);
			iServices.addSemanticVersion(iContext, entry.getKey(), successorId, entry.getValue());
		}
		
		_log.trace("<-- VersioningJsonUtilities::addSemanticVersionLinkFromJson");
	}
    
    /**
     * Mirror of addSemanticVersionLinkFromJson: parses the same "edges" format and calls
     * removeSemanticVersion once per distinct ancestor, with successorId passed unchecked.
     */
    public static void removeSemanticVersionLinkFromJson(final Context iContext, 
			final ENOVersioningItemVersionServices iServices, String successorId,
														  
            final String iJSON) throws ENOVersioningException {

		_log.trace("--> VersioningJsonUtilities::removeSemanticVersionLinkFromJson");
		Map<String, ENOVersioningSemanticRelationType> $Edges = getEdges(iContext, iJSON);
		
		for ( Entry<String, ENOVersioningSemanticRelationType> entry: $Edges.entrySet()) {
			
			// One service call per ancestor in HashMap order; a failure stops the loop without
			// undoing earlier removals.
			iServices.removeSemanticVersion(iContext, entry.getKey(), successorId, entry.getValue());
		}
		
		_log.trace("<-- VersioningJsonUtilities::removeSemanticVersionLinkFromJson");
	}
    
    /**
     * Reads the "edges" array into a map from ancestor id to semantic, for the add and remove link
     * methods. Each entry needs a 32-character "ancestor" and a "semantic" that does not convert
     * to NONE; an absent or empty array throws.
     */
    private static Map<String, ENOVersioningSemanticRelationType> getEdges(final Context iContext,                                          
            final String iJSON) throws ENOVersioningException {
    	
    	_log.trace("--> VersioningJsonUtilities::getEdges");
		// Keyed by ancestor, so each ancestor maps to a single semantic in the result.
		Map<String, ENOVersioningSemanticRelationType> result = new HashMap<String, ENOVersioningSemanticRelationType>();
    	        
    	// Parse input request
        JsonReader $Reader = null;
        JsonArray $JSONRequests = null;
        
            // Reads the same top-level key as editIntentFromJson, but only the ancestor and
            // semantic fields of each entry are used.
            $Reader = Json.createReader(new StringReader(iJSON));       
            $JSONRequests = $Reader.readObject().getJsonArray("edges");
        
       
        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
        	// No check if the same ancestor appears twice: the last one wins
	        for (JsonValue $JRequest : $JSONRequests)
	        {
				JsonObject $Edge = (JsonObject) $JRequest;
								
				if (!$Edge.containsKey("ancestor"))
					throw new ENOVersioningJsonException(iContext, "ancestor");
				if (!$Edge.containsKey("semantic"))
					throw new ENOVersioningJsonException(iContext, "semantic");

				// The ancestor is length-checked before the semantic is converted, so a bad id is
				// reported even if the semantic is also invalid.
				String ancestorId = unmarshallPid(iContext, $Edge.getString("ancestor"));				
				ENOVersioningSemanticRelationType $Type = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType($Edge.getString("semantic"));
                // NONE is rejected so that no link is added or removed without a real semantic.
                if ($Type==ENOVersioningSemanticRelationType.NONE) {
                	throw new ENOVersioningCheckException (iContext, "NonLinearVersioning.Error.SemanticNONE");                	
                }
				// A later entry for the same ancestor replaces the semantic of an earlier one.
				result.put(ancestorId, $Type);
				
				}
        }
        else
            throw new ENOVersioningJsonException(iContext);

        _log.trace("<-- VersioningJsonUtilities::getEdges");
    	return result;
    }
    

    /**
     * Returns a map from each requested id to its semantic version path. The map is created here
     * with an empty path name for every id in "pathRequests", then filled by a newly constructed
     * services object rather than one passed in by the caller.
     */
    public static Map<String,String> getSemanticVersionPathFromJson(final Context iContext, final String iJSON)
    throws ENOVersioningException
    {
    	_log.trace("--> VersioningJsonUtilities::getSemanticVersionPathFromJson");
    	JsonReader $Reader = Json.createReader(new StringReader(iJSON));       
        // A missing "pathRequests" key gives null, which falls through to the exception below.
        JsonArray $JSONRequests = $Reader.readObject().getJsonArray("pathRequests");

        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
        	Map<String,String> oPathSet = new HashMap<String,String>();
        	String iPhysicalId;
        	// Every id starts with the same empty path name; computeSemanticVersionPaths receives
        	// these entries in the map that is returned.
        	String iPathName = "";
	        for (JsonValue $JRequest : $JSONRequests)
	        {	        					
				JsonObject $Edge = (JsonObject) $JRequest;
							
				if (!$Edge.containsKey("id"))
					throw new ENOVersioningJsonException(iContext, "id");
				iPhysicalId = unmarshallPid(iContext, $Edge.getString("id"));
				// Ids are length-checked; repeated ids collapse to one key, so the result can hold
				// fewer entries than the input array.
				oPathSet.put(iPhysicalId,iPathName);			
	        }	        
	        // Uses a fresh ENOVersioningItemVersionServices instance for this one call.
	        new ENOVersioningItemVersionServices().computeSemanticVersionPaths(iContext, oPathSet);
	        _log.trace("<-- VersioningJsonUtilities::getSemanticVersionPathFromJson");
	        return oPathSet;
        }
        else
            throw new ENOVersioningJsonException(iContext);
    }
    
    /**
     * Builds a list of VersionNumberRequest objects from "versionNumberRequests", one per entry
     * and in input order, computes their numbers with a new services instance, and returns the
     * same list.
     */
    public static List<VersionNumberRequest> getVersionNumberFromPathFromJson(final Context iContext, final String iJSON)
    throws ENOVersioningException
    {
    	_log.trace("--> VersioningJsonUtilities::getVersionNumberFromPathFromJson");
    	JsonReader $Reader = Json.createReader(new StringReader(iJSON));       
        JsonArray $JSONRequests = $Reader.readObject().getJsonArray("versionNumberRequests");

        if (null != $JSONRequests && !$JSONRequests.isEmpty())
        {
        	// A list, not a map, so repeated entries are kept and no one-request-per-id rule
        	// applies.
        	List<VersionNumberRequest> oPathSet = new ArrayList<VersionNumberRequest>();
        	String iType;
    		String iName;
    		String iPolicy;
    		String iPath;        	        	
	        for (JsonValue $JRequest : $JSONRequests)
	        {	        					
				JsonObject $Edge = (JsonObject) $JRequest;
							
				if (!$Edge.containsKey("type"))
					throw new ENOVersioningJsonException(iContext, "type");
				if (!$Edge.containsKey("name"))
					throw new ENOVersioningJsonException(iContext, "name");
				if (!$Edge.containsKey("policy"))
					throw new ENOVersioningJsonException(iContext, "policy");
				if (!$Edge.containsKey("path"))
					throw new ENOVersioningJsonException(iContext, "path");
				
				iType = $Edge.getString("type");
				iName = $Edge.getString("name");
				iPolicy = $Edge.getString("policy");
				iPath = $Edge.getString("path");
				
				// type, name, policy and path are all required strings; none of them is
				// length-checked, since none is a physical id.
				oPathSet.add(new VersionNumberRequest(iType,iName,iPolicy,iPath));			
	        }	        
	        // The returned list holds the same request objects passed to
	        // computeVersionNumberFromSemanticVersionPath, so the caller reads the results from
	        // them.
	        new ENOVersioningItemVersionServices().computeVersionNumberFromSemanticVersionPath(iContext, oPathSet);
	        _log.trace("<-- VersioningJsonUtilities::getVersionNumberFromPathFromJson");
	        return oPathSet;
        }
        else
            throw new ENOVersioningJsonException(iContext);
    }
}
