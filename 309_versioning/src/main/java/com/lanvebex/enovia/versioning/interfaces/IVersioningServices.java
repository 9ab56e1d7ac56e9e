package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.AddVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.EditIntentRequest;
import com.lanvebex.enovia.versioning.util.LastVersionRequest;
import com.lanvebex.enovia.versioning.util.VersionNumberRequest;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IVersioningServices {

    /**
     * Option bits meant to be OR-ed together into one int, e.g. WITH_THUMBNAIL | WITH_ATTRIBUTES
     * gives 10.
     */
    final int WITH_NO_OPTIONS = 0 ;
    final int WITH_COPY_FROM = 1 ;
    final int WITH_THUMBNAIL  = 2;
    final int WITH_ISLASTVERSION = 4 ;
    final int WITH_ATTRIBUTES = 8 ;
    final int WITH_ADJACENT_VERSION = 16;
    final int WITHOUT_FID = 32;
    final int WITH_FILE_COPY = 64;
    final int WITH_INITIALIZATION_BL = 128;
    final int FORCE_ATTRIBUTE_VALUE = 256;
    final int WITH_GRAPH_OUTPUT = 512;
    final int WITH_SYSTEM_ATTRIBUTES = 1024;
    final int WITH_UPDATED_OBJECTS = 2048;
    final int WITH_UPDATE_INPUT_ATTRIBUTES = 4096;
    /**
     * Shares the value 4096 with WITH_UPDATE_INPUT_ATTRIBUTES, so a bit test cannot tell these two
     * options apart.
     */
    final int WITH_BRANCH_EMULATION = 4096;
    final int WITH_NLS_INFOS = 8192;
	/**
	 * Compute versionId's for a list of AddInstance Versions
	 * Associated input and outputs data are filled (modeType, newVersion, ...)
	 * Computed newVersionId won't be locked for an "add version" transaction process
	 * @param contextThe current user context
	 * @param sID_Parent's Id (physicalId or relId) input to fill
	 * @param iAddRequest: the request
	 * @throws ENOVersioningException
	 */
	String computeVersionNumber(Context context, String sID_Parent, AddVersionRequest iAddRequest) throws ENOVersioningException ;

	/**
	 * Compute versionId's for a list of AddInstance Versions
	 * Associated input and outputs data are filled (modeType, newVersion, ...)
	 * Computed newVersionId won't be locked for an "add version" transaction process
 	 * @param contextThe current user context
	 * @param iAddRequests: list of requests
	 * @throws ENOVersioningException
	 */
	void computeVersionNumbers(Context context, Map<String, AddVersionRequest> iAddRequests) throws ENOVersioningException ;


		/**
	 * Last step of the "add version" transaction process
	 * Compute/check last versionId (locked) and add nodes and edges to the graph
	 * Associated input and outputs data are filled (modeType, newVersion, ...)
	 * Method is using an existing VPLM versioning implementation
	 * (VPLM services for generic model, VPM services for BOM)
	 * 
	 * @param context
	 * @param addRequests: list of requests
	 * @throws ENOVersioningException
	 */
	void addVersions(Context context ,Map<String, AddVersionRequest> addRequests) throws ENOVersioningException;
	

	/**
	 * Last step of the "add version" transaction process
	 * Try to compute/check last versionId (locked) and add nodes and edges to the graph
	 * Associated input and outputs data are filled (modeType, newVersion, ...)
	 * Method is using an existing VPLM versioning implementation
	 * (VPLM services for generic model, VPM services for BOM)
	 * If computed last versionId is not available
	 * and retries number is > 0, method will re-compute a new last versionId and will try to add version again
	 * If success to add version on retry, complete all input requests with new Version infos

	 * @param context
	 * @param sID_Parent
	 * @param iRetry: number of retries to add version if previous computations is not OK
	 * @param addRequests: list of input requests
	 * @throws ENOVersioningException
	 */
	void addVersions(Context context, String sID_Parent, int iRetry ,Map<String, AddVersionRequest> addRequests) throws ENOVersioningException;

	
	/**
	 * Delete the input version from the semantic versioning graph
	 * 
	 * @param context
	 * @param sID_Target
	 * @throws ENOVersioningException
	 */
	void deleteVersion(Context context, String sID_Target ) throws ENOVersioningException ;
	
	
	/**
	 * Edit the semantic graph based on the versioning intent per version
	 * 
	 * @param context
	 * @param iInputs: The list of versions intent 
	 * @throws ENOVersioningException
	 */
	void editSemanticVersionEdges(Context context,List<EditIntentRequest> iInputs) throws ENOVersioningException ;

	
	/**
	 * Create the semantic version link between the input versions and the removed version intent
	 * 
	 * @param context
	 * @param sID_Source
	 * @param sID_Target
	 * @param iVersionIntent
	 * @throws ENOVersioningException
	 */
	void addSemanticVersion(Context context,String sID_Source, String sID_Target, ENOVersioningSemanticRelationType iVersionIntent) throws ENOVersioningException ;
	
	/**
	 * Delete the semantic version link between the input versions and the removed version intent
	 * 
	 * @param context
	 * @param sID_Source
	 * @param sID_Target
	 * @param iVersionIntent
	 * @throws ENOVersioningException
	 */
	void removeSemanticVersion(Context context, String sID_Source, String sID_Target,ENOVersioningSemanticRelationType iVersionIntent) throws ENOVersioningException ;
	
	
	/**
	 * Compute the graph from the starting node and return an ordered list of node's graph
	 * [GRAPH] [objectId] [previousNode] [nextNode] [type] [labels]
	 * 
	 * @param context
	 * @param iItemID: version ID input to fill
	 * @return
	 * @throws ENOVersioningException
	 */
	List<ENOVersioningVersion> getGraph(Context context, String iItemID) throws ENOVersioningException ;
	
	
	/**
	 * Return True if the input versions are from the same family
	 * [SAMEFAMILY] [objectId1] [objectId2] [true/false]
	 * 
	 * @param context
	 * @param iItemID_1: first version ID input to fill
	 * @param iItemID_2: second version ID input to fill
	 * @return
	 * @throws ENOVersioningException
	 */
	boolean sameFamily(Context context, String iItemID_1, String iItemID_2) throws ENOVersioningException ;
	
	
	
	/**
	 * Find the list of version intent associated to the input version searching semantically into the graph
	 * [GRAPH] [intent authorized] [key] [value]
	 * 
	 * @param context
	 * @param iIntent_To_Authorize: boolean input to set
	 * @throws ENOVersioningException
	 */
	void getAuthorizedSemanticVersionIntent(Context context, Map<String,List<String>> iIntent_To_Authorize) throws ENOVersioningException ;
	
	
	/**
	 * Find last versions from the input versions: all successors/revisions/splits of an input version
	 * Method use the "getPDMLastVersion"/"getLastRevision" Input data are updated with added output nodes
	 * If WITH_COPY_FROM is set, will bypass errors and log error message String LogMessage Method use the
	 * "getPDMLastVersion" ("Latest-Successor")/"getLastRevision" ("Latest-Revision") symbolic expressions Input
	 * data are updated with added output nodes " If WITH_THUMBNAIL is set, the thumbnail path is fill
     *
     * @param context
     * @param oOptions: options to compute / update
     * @param mInput: List of versions Id input/output data
	 * @throws ENOVersioningException
     */
	void getLastVersions(Context context, int oOptions, Map<String, LastVersionRequest> mInput) throws ENOVersioningException;
	
	
	/**
	 * Compute semantic paths for a list of input objects Return the result if the input versions are from the same
	 * family The message to build is
	 * [%{SOLID-Id@0}->%{REPLICA-Id-Date@1}%]-%{SPLIT-Id@3}%[%+=>%{REFINEMENT-Id@4}%][%+(=>%{FORBIDDEN-Id@6}%][(=>%{SUITS-Id-Date@5}%][%+=!=>%{DYNREPLICA-Id@2}%]/
	 * Data []
	 * 
	 * @param context
	 * @param iIdsMap
	 * @throws ENOVersioningException
	 */
	void computeSemanticVersionPaths(Context context, Map<String, String> iIdsMap) throws ENOVersioningException;
	
	
	/**
	 * Compute semantic paths for a list of AddInstance Versions
	 * As a result, the new versionId is computed (won't be locked)
	 * 
	 * Ex: 
	 * [A]-[New] (SPLIT)
	 * [A]-[C.01] (REPLICA)
	 * [C.01]-[D.01] (EVOLUTION)
	 * 
	 * @param context
	 * @param oRequests
	 * @throws ENOVersioningException
	 */
	void computeVersionNumberFromSemanticVersionPath(Context context, List<VersionNumberRequest> oRequests) throws ENOVersioningException ;
}
