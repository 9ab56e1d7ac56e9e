/*
 * Declares the service contract for versioning business objects. It covers computing version and
 * revision numbers, adding, merging, deleting and restoring versions, editing semantic links
 * between versions, and reading version graphs and per-version information. Most batch methods
 * take a matrix Context plus a map or list of request objects and return void, so any per-request
 * result can only come back through those request objects. The newRequest factory methods at the
 * end build those request objects. Options are either an int made from the bit constants below or
 * an ENOVersioningOptions built from such an int by initializeOptions.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.CompletionCmd;
import com.lanvebex.enovia.versioning.util.CompletionMode;
import com.lanvebex.enovia.versioning.util.ENOVersioningCreatingVersionInTrans;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IVersioningServices {

	/**
	 * String key constant exposed to implementations; no method in this interface takes it as a
	 * parameter.
	 */
	public String DISABLE_PRECREATE ="NLV_DISABLE_PRECREATE";


	/**
	 * Every flag from WITH_COPY_FROM up is a distinct power of two, so flags combine with bitwise
	 * OR and are tested with AND. For example, WITH_THUMBNAIL | WITH_ATTRIBUTES is 2 | 8 = 10, and
	 * (10 & WITH_ATTRIBUTES) != 0 is true. WITH_NO_OPTIONS (0) is the empty set, and the largest
	 * flag, 8388608, is 2^23, so all 24 flags fit in one int.
	 */
	public int WITH_NO_OPTIONS = 0;
	public int WITH_COPY_FROM = 1;
	public int WITH_THUMBNAIL = 2;
	public int WITH_ISLASTVERSION = 4;
	public int WITH_ATTRIBUTES = 8;
	public int WITH_ADJACENT_VERSION = 16;
	public int WITHOUT_FID = 32;
	public int WITH_FILE_COPY = 64;
	public int WITH_INITIALIZATION_BL = 128;
	public int WITH_REQUEST_INPUT = 256;
	public int WITH_GRAPH_OUTPUT = 512;
	public int WITH_SYSTEM_ATTRIBUTES = 1024;
	public int WITH_UPDATED_OBJECTS = 2048;
	public int WITH_UPDATE_INPUT_ATTRIBUTES = 4096;
	public int WITH_OBJECT_DETAIL = 8192;
	public int WITH_NLS_INFOS = 16384;
	public int WITH_UPDATED_INFORMATION = 32768;
	public int WITH_KERNEL_FORMAT = 65536;
	public int WITH_VERSION_MODE = 131072;
	public int WITH_VERSION_PATH = 262144;
	public int WITH_VERSION_CONTENTS = 524288;
	public int WITH_UPDATED_TASKS = 1048576;
	public int WITH_INTENT = 2097152;
	public int WITH_REVISION_MODE = 4194304;
	public int WITH_GRAPH_PRORIETARY = 8388608;


	/**
	 * Returns the computed number for a single request within the family familyId. The overload
	 * below also takes an object id and a boolean switch that selects between two computation
	 * paths.
	 */
	public String computeVersionNumber(Context context, String familyId, IRequestAddVersion request)
			throws ENOVersioningException;

	public String computeVersionNumber(Context context, String familyId, String objectId, IRequestAddVersion request,
			boolean useNewGHS) throws ENOVersioningException;


	/**
	 * Batch forms take requests keyed by a String. Because nothing is returned, the computed
	 * numbers must be carried back by the IRequestAddVersion values.
	 */
	public void computeVersionNumbers(Context context, Map<String, IRequestAddVersion> requests)
			throws ENOVersioningException;

	public void computeVersionNumbers(Context context, String familyId, Map<String, IRequestAddVersion> requests,
			boolean useNewGHS) throws ENOVersioningException;


	/**
	 * The forceRecomputeRevision flag asks for the revision to be computed again even if a request
	 * already holds one.
	 */
	public void computeVersionNumbers(Context context, Map<String, IRequestAddVersion> requests,
			ENOVersioningOptions options, boolean forceRecomputeRevision) throws ENOVersioningException;

	/**
	 * Derives a revision string for a new object from the requested revision plus two int inputs:
	 * a revision sequence number and a version index.
	 */
	public String computeRevisionNumberAtCreation(Context context, String objectId, String requestRevision,
			int revisionSequenceNumber, int versionIndex) throws ENOVersioningException;


	/**
	 * The addVersions overloads differ only in how options are passed: none here, an int of the
	 * bit flags with a parent family id, or an ENOVersioningOptions.
	 */
	public void addVersions(Context context, Map<String, IRequestAddVersion> requests) throws ENOVersioningException;


	public void addVersions(Context context, String familyParentId, int flags, Map<String, IRequestAddVersion> requests)
			throws ENOVersioningException;

	/**
	 * Turns an int of the bit flags, together with an autoname business logic name, into the
	 * ENOVersioningOptions object that the option-taking overloads expect.
	 */
	public ENOVersioningOptions initializeOptions(String autonameBusinessLogic, int flags);

	public void addVersions(Context context, ENOVersioningOptions flags, Map<String, IRequestAddVersion> requests)
			throws ENOVersioningException;

	/**
	 * Also accepts replace-object requests, built by newRequestReplaceObject, alongside the
	 * add-version requests.
	 */
	public void addVersions(Context context, ENOVersioningOptions flags, Map<String, IRequestAddVersion> requests,
			Map<String, IRequestReplaceObject> requestReplace) throws ENOVersioningException;

	/**
	 * Merge requests are built by newRequestMerge from a source and a target id. The longer
	 * overloads also carry add-version requests and, last, a map of extra string context inputs.
	 */
	public void merge(Context context, List<IRequestMerge> requestMerge) throws ENOVersioningException;

	public void merge(Context ctx, ENOVersioningOptions flags, Map<String, IRequestAddVersion> requestAddVersions,
			List<IRequestMerge> requestMerge) throws ENOVersioningException;

	public void merge(Context ctx, ENOVersioningOptions flags, Map<String, IRequestAddVersion> requestAddVersions,
			List<IRequestMerge> requestMerge, Map<String, String> contextInputs) throws ENOVersioningException;

	public void deleteVersion(Context context, String vId) throws ENOVersioningException;

	/**
	 * The boolean bForce variant lets the caller force the deletion; the two-argument form passes
	 * no such choice.
	 */
	public void deleteVersion(Context context, String vId, boolean bForce) throws ENOVersioningException;

	/**
	 * The batch delete takes its options as a raw int of flags, not as ENOVersioningOptions.
	 */
	public void deleteVersions(Context context, int options, Map<String, IRequestDeleteVersion> requests)
			throws ENOVersioningException;

	public void restoreVersion(Context context, String vId) throws ENOVersioningException;

	public void restoreVersions(Context context, Map<String, IRequestRestoreVersion> requests)
			throws ENOVersioningException;

	/**
	 * Each IRequestEditIntent carries an int operation, two version ids and an intent type, as
	 * shown by newRequestEditIntent. The two single-edge methods below add or remove one such link
	 * directly.
	 */
	public void editSemanticVersionEdges(Context context, List<IRequestEditIntent> requests)
			throws ENOVersioningException;

	public void addSemanticVersion(Context context, String pVersionId, String pVersionDestId,
			ENOVersioningSemanticRelationType tSemanticVersionIntent) throws ENOVersioningException;

	public void removeSemanticVersion(Context context, String pVersionId, String pVersionDestId,
			ENOVersioningSemanticRelationType tSemanticVersionIntent) throws ENOVersioningException;

	/**
	 * Returns the whole graph for the version as a List. The getGraphSubset overloads below return
	 * a LinkedList and narrow it step by step: by mode, then by intent list, then by extra content
	 * parameters, or by all of these bundled in GraphSubsetParameters.
	 */
	public List<ENOVersioningVersion> getGraph(Context context, String vId) throws ENOVersioningException;

	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String id, GraphSubsetMode contentType)
			throws ENOVersioningException;

	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String vId, GraphSubsetMode contentType,
			List<ENOVersioningSemanticRelationType> listIntent) throws ENOVersioningException;


	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String vId, GraphSubsetMode contentType,
			List<ENOVersioningSemanticRelationType> listIntent, StringList contentParam)
			throws ENOVersioningException;

	public LinkedList<ENOVersioningVersion> getGraphSubset(Context ctx, String vId, GraphSubsetParameters params)
			throws ENOVersioningException;


	/**
	 * Batch form of the subset query; it returns nothing, so the results go back through the
	 * IRequestGraphVersion objects.
	 */
	public void getGraphSubset(Context context, ENOVersioningOptions options,
			List<IRequestGraphVersion> requests) throws ENOVersioningException;


	public void getGraphs(Context context, ENOVersioningOptions options, Map<String, IRequestGraphVersion> requests)
			throws ENOVersioningException;


	public void getBranchFilter(Context context, ENOVersioningOptions options, List<IRequestGetBranchFilter> requests)
			throws ENOVersioningException;

	/**
	 * Compares two version ids and answers true when both belong to one family.
	 */
	public boolean sameFamily(Context context, String vId1, String vId2) throws ENOVersioningException;

	/**
	 * This form returns void and takes only a map of string lists, so that map is where any answer
	 * has to be written.
	 */
	public void getAuthorizedSemanticVersionIntent(Context context, Map<String, List<String>> contentParam)
			throws ENOVersioningException;

	public void getAuthorizedSemanticVersionIntent(Context ctx, ENOVersioningOptions flags,
			Map<String, IRequestAllowedSemanticIntents> requests) throws ENOVersioningException;

	/**
	 * Reuses the IRequestAllowedSemanticIntents request type for revision information.
	 */
	public void getRevisionInfos(Context context, ENOVersioningOptions flags,
			List<IRequestAllowedSemanticIntents> requests) throws ENOVersioningException;


	public void getLastVersions(Context ctx, int flags, Map<String, IRequestLastVersion> requests)
			throws ENOVersioningException;


	/**
	 * The boolean displayLink changes what is reported; the four-argument form takes no such
	 * choice.
	 */
	public void getLastVersions(Context ctx, int flags, Map<String, IRequestLastVersion> requests, boolean displayLink)
			throws ENOVersioningException;

	/**
	 * The two calls here go in opposite directions: one computes semantic version paths for
	 * versions, the other computes version numbers from such paths.
	 */
	public void computeSemanticVersionPaths(Context ctx, Map<String, IRequestVersionPath> requests)
			throws ENOVersioningException;

	public void computeVersionNumberFromSemanticVersionPath(Context ctx, List<IRequestVersionNumber> requests)
			throws ENOVersioningException;


	public void updateProxies(Context ctx, List<IRequestUpdateProxy> requests) throws ENOVersioningException;

	public void setMatchingCode(Context ctx, List<IRequestMatchingCode> requests) throws ENOVersioningException;


	/**
	 * The int useCase lets one attribute name map to different display attributes depending on the
	 * caller's context.
	 */
	public String getAttributeToDisplay(Context ctx, String attributeName, int useCase)
			throws ENOVersioningException;

	/**
	 * Single-version form returns a string map directly; the batch form below fills
	 * IRequestVersionInformation objects.
	 */
	public Map<String, String> getVersionInformation(Context ctx, String versionId) throws ENOVersioningException;


	public void getVersionsInformation(Context ctx, ENOVersioningOptions option,
			Map<String, IRequestVersionInformation> requests) throws ENOVersioningException;

	public void manageBranchInfo(Context ctx, List<IRequestBranchInfo> requests) throws ENOVersioningException;

	/**
	 * Unlike the other batch calls, this one returns a map typed like its input requests instead
	 * of void.
	 */
	public Map<String, IRequestGetRevisionSequences> getExtendedRevisionSequences(Context context,
			Map<String, IRequestGetRevisionSequences> requests) throws ENOVersioningException;

	public void editExtendedRevisionSequences(Context context, List<IRequestEditRevisionSequences> requests)
			throws ENOVersioningException;

	public void associateExtendedRevisionSequences(Context context, List<IRequestAssociateRevisionSequences> requests)
			throws ENOVersioningException;

	/**
	 * Builds a family-creation request from a name, a type and a revision expression, for use with
	 * createFamilies.
	 */
	public IRequestCreateFamily newRequestCreateFamily(String name, String type, String sRevisionExpr);

	public void createFamilies(Context context, ENOVersioningOptions flags, List<IRequestCreateFamily> requests)
			throws ENOVersioningException;
	/**
	 * Takes no Context and declares no checked exception; it looks up its result only by the
	 * transaction id string.
	 */
	public Map<String, ENOVersioningCreatingVersionInTrans> getCloneReviseTargetFromTransaction(
			String TransactionId);

	public void getDataCompletion(Context ctx, List<IRequestCompletion> requests) throws ENOVersioningException;


	/**
	 * Takes no Context, unlike the graph readers, and returns a single version for an id.
	 */
	public ENOVersioningVersion getVersionFromCacheById(String vId) throws ENOVersioningException;

	/**
	 * Two completion request builders: one for a list of ids with an explicit command, and one for
	 * a single id without a command.
	 */
	public IRequestCompletion newRequestCompletion(ArrayList<String> ids, CompletionCmd cmd, CompletionMode mode, boolean flag);

	public IRequestCompletion newRequestCompletion(String id, CompletionMode mode, boolean flag);

	/**
	 * Each newRequest method builds a request object for the matching batch call above. None of
	 * them takes a Context or declares an exception.
	 */
	public IRequestEditIntent newRequestEditIntent(int operation, String id, String id2,
			ENOVersioningSemanticRelationType tIntent);

	public IRequestLastVersion newRequestLastVersion(String objectId);

	public IRequestVersionNumber newRequestVersionNumber(String objectId, String revision, String type, String objectId2);

	public IRequestAddVersion newRequestAddVersion(String versionObjectId,
			Map<String, ENOVersioningSemanticRelationType> objIntentTypeMap);

	public IRequestAddVersion newRequestAddVersion(String objectId, String contextId,
			Map<String, ENOVersioningSemanticRelationType> objIntentTypeMap);

	public IRequestDeleteVersion newRequestDeleteVersion(String versionId);

	public IRequestRestoreVersion newRequestRestoreVersion(String versionId);

	public IRequestReplaceObject newRequestReplaceObject(String objectId, String physicalId);

	public IRequestAllowedSemanticIntents newRequestAllowedSemanticIntents(String versionId);

	public IRequestGraphVersion newRequestGraphVersion(String versionId);

	public IRequestVersionInformation newRequestVersionInformation(String versionId);

	public IRequestGetRevisionSequences newRequestGetRevisionSequences(String name, boolean searchPattern);

	public IRequestEditRevisionSequences newRequestEditRevisionSequences(int operation, String name,
			String sequencecomp);

	public IRequestAssociateRevisionSequences newRequestAssociateRevisionSequences(int operation, String name,
			short mode, String target);

	public IRequestGetBranchFilter newRequestGetBranchFilter(String versionId);
	
	public IRequestGetComposition newRequestGetComposition(String objectId);

	public IRequestCompositionEdit newRequestCompositionEdit(int operation, String parentId, String childId);
	
	public IRequestUpdateProxy newRequestUpdateProxy(I3DXBOProxy referant);
	
	public IRequestMatchingCode newRequestMatchingCode(String objectId);
	
	public IRequestMerge newRequestMerge(String sourceId, String targetId);

	public IRequestBranchInfo newRequestBranchInfo(String ctx);
	
}
