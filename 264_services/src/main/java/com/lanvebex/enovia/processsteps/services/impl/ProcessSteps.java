/*
 * Builds a process view for business objects from XML pages stored in the database.
 * getProcessSteps walks the step elements of a policy's page into Step objects, following
 * reference pages recursively, and then interleaves grouped steps. getTasksForStep expands one
 * step's prereq elements into Task objects keyed by sequence, with status taken from validations,
 * check triggers, route inbox tasks and configurable program methods run through JPO.invoke.
 * Method results are memoized in globalDataCache and the two objectId result caches on the
 * instance; nothing in the class clears them. The other public methods cover page-name lookup,
 * HTML tooltips, reference-view URLs and read-only transaction helpers.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.ProcessStepsConstants;
import com.lanvebex.enovia.processsteps.services.Step;
import com.lanvebex.enovia.processsteps.services.Task;
import com.calnera.apps.common.Lifecycle;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.lifecycle.LifeCyclePolicyDetails;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Page;
import matrix.db.State;
import matrix.db.StateList;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProcessSteps implements ProcessStepsConstants {

	private final boolean DEBUG = true;

	/**
	 * Maps 'objectId|program|method' to the string a filter or access method returned for that
	 * object. getFilterResult stores every entry of one method result at once, so later objects of
	 * the same call are answered without another invoke.
	 */
	private Map<String, String> objectIdFilterMethodResultCache = new HashMap<String, String>();
	/**
	 * Uses the same keying as the filter cache, but each value is the list of row maps a
	 * datamethod returned for one object. Only the list-returning getRelatedData fills and reads
	 * it.
	 */
	private Map<String, List<Map<String, String>>> objectIdDataMethodResultCache = new HashMap<String, List<Map<String, String>>>();
	/**
	 * Prefix for image URLs built in getTasksForStep and getRouteTasks, and also passed to
	 * ProcessStepsUtil.getPersonImageURL. With the no-argument constructor it stays null, and
	 * string concatenation then puts the text 'null' at the start of those dashboard image URLs.
	 */
	private String mcsUrl = null;
	private String language = null;
	/**
	 * Holds the results of cache methods for the life of this instance, keyed by the bare method
	 * name that getCache derives. Only setCache writes to it.
	 */
	private Map<String, Map> globalDataCache = null;

	private static final Logger log = LoggerFactory.getLogger(ProcessSteps.class);

	/**
	 * Use this constructor when dashboard image URLs are needed; mcsURL is stored as given.
	 */
	public ProcessSteps(String mcsURL) {

		mcsUrl = mcsURL;
		globalDataCache = new HashMap<String, Map>();
	}

	/**
	 * Leaves mcsUrl null. The caches start empty, as with the other constructor.
	 */
	public ProcessSteps() {

		mcsUrl = null;
		globalDataCache = new HashMap<String, Map>();
		log.info("Start of the LOGGING process..............................................");
	}

	/**
	 * Stores globalData under key and replaces any earlier entry. getCache calls this after
	 * computing a missing entry, so a caller can also seed the cache here before evaluation
	 * starts.
	 */
	public void setCache(String key, Map<String, Map> globalData) {

		globalDataCache.put(key, globalData);
	}

	/**
	 * Returns the map produced by a step's cache method, or null when key is empty; in that case
	 * the JPO methods receive a null 'cachedData'. key may be 'program:method', or just 'method'
	 * for the page's default program. The method runs once per method name, with the ids packed
	 * under 'objectIds'. Later calls with the same method name return the stored map, whatever
	 * program or objectIds they pass. Example: 'progA:loadData' runs progA, and a later
	 * 'progB:loadData' returns progA's result.
	 */
	public Map getCache(Context context, String key, String defaultProgramName, String[] objectIds) throws Exception {

		Map returnCache = null;
		if (UIUtil.isNotNullAndNotEmpty(key)) {
			Map inputCacheMap = new HashMap();
			inputCacheMap.put("objectIds", objectIds);
			String[] methodargs = JPO.packArgs(inputCacheMap);

			Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, key);

			String cacheProgram = programMethodMap.get("program");
			String cacheMethod = programMethodMap.get("method");
			String cacheString = cacheMethod;
			returnCache = this.globalDataCache.get(cacheString);
			if (returnCache == null) {

				// The result is stored even when it is null. Because get then returns null again,
				// the next call with the same method name invokes the method once more.
				returnCache = (Map) JPO.invoke(context, cacheProgram, new String[] { null }, cacheMethod, methodargs, HashMap.class);
				this.setCache(cacheString, returnCache);
			}
		}
		return returnCache;
	}

	/**
	 * Entry point for the step list of the first object. It fills a flat list through
	 * getRecursiveProcessSteps, following reference pages depth-first, then pairs grouped steps
	 * with getOrderedProcessSteps. startingPoint is the group name given to top-level steps, range
	 * is an optional 'from,to' pair of step sequences, and policy is the key for the parsed page
	 * in cachePolicyToDocument. The map receives every page parsed during the walk, so a caller
	 * can reuse it for later calls.
	 */
	public List<Step> getProcessSteps(Context context, String[] objectIds, String startingPoint, String range, String section, Map<String, Document> cachePolicyToDocument, String selectedItems, String policy) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		List orderedProcessSteps = null;
		List<Step> stepList = new ArrayList<Step>();

		// The recursion appends into stepList in page order; the steps of a nested page land at
		// the position of the step that references it.
		getRecursiveProcessSteps(context, objectIds, startingPoint, range, section, stepList, cachePolicyToDocument, policy, selectedItems);

		String[] objectIdParam = { objectIds[0] };
		StringList busSelects = new StringList(5);
		busSelects.add(DomainConstants.SELECT_ID);
		busSelects.add(DomainConstants.SELECT_STATE);
		busSelects.add(DomainConstants.SELECT_POLICY);

		BusinessObjectWithSelect bWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, objectIdParam, busSelects).firstElement();

		// Ordering runs only after the whole walk, because groups from different reference
		// branches must all be known before they can be paired.
		orderedProcessSteps = getOrderedProcessSteps(context, stepList);

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		// ttime / 1000 is integer division, so a run of 999 ms logs as 0 seconds and one of 1500
		// ms logs as 1.
		log.info("Time elapsed for getProcessSteps : {} {}", (Long) ttime / 1000, "seconds");

		return orderedProcessSteps;

	}

	/**
	 * Reorders steps so that groups are merged in pairs by alternating their steps, first group
	 * with second, third with fourth, ranked by the position of each group's first step. Ungrouped
	 * steps keep their places. Example: A1,B1,X,A2,B2,C1 with groups A, B and C gives
	 * A1,B1,A2,B2,X,C1. The A/B pair is emitted at A1's position, X follows, and C has no partner.
	 */
	private List<Step> getOrderedProcessSteps(Context context, List<Step> processSteps) {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		List<Step> retProcessSteps = new ArrayList<Step>();

		Map<String, List<Step>> groupMap = new HashMap<String, List<Step>>();
		List<String> groups = new ArrayList<String>();
		List<Integer> groupIndices = new ArrayList<Integer>();

		for (int i = 0; i < processSteps.size(); i++) {

			Step step = processSteps.get(i);
			step.getState();
			String group = step.getGroupName();

			if (!isNullOrEmpty(group)) {

				// groups and groupIndices grow together, so a group's rank in groups is also its
				// position in groupIndices. That rank is the pairing number used below.
				if (!groups.contains(group)) {
					groups.add(group);
					groupIndices.add(i);
				}

				List<Step> currentGroupSteps = groupMap.get(group);
				if (currentGroupSteps == null) {
					currentGroupSteps = new ArrayList<Step>();
					currentGroupSteps.add(step);
					groupMap.put(group, currentGroupSteps);
				} else {

					currentGroupSteps.add(step);
				}
			}
		}

		// With at most one group nothing is paired, and the input list object itself is returned,
		// not a copy.
		if (groups.size() > 1) {

			for (int i = 0; i < processSteps.size(); i++) {

				// steps already placed by an earlier interleave are not added again
				if (retProcessSteps.contains(processSteps.get(i))) {
					continue;
				}
				if (groupIndices.contains(i)) {
					// groupNumber is the rank of this step's group. i appears in groupIndices only
					// for the first step of each group.
					int groupNumber = groupIndices.indexOf(i);
					List<Step> srcSteps = groupMap.get(groups.get(groupNumber));
					// Groups are paired in order (first with second, third with fourth). A group
					// at an odd position was already emitted through its partner's interleave; an
					// unpaired last group keeps its steps in place.
					if (groupNumber % 2 == 0 && groups.size() > groupNumber + 1) {
						List<Step> dstSteps = groupMap.get(groups.get(groupNumber + 1));

						Iterator<Step> srcIter = srcSteps.iterator();
						Iterator<Step> dstIter = dstSteps.iterator();
						int total = srcSteps.size() + dstSteps.size();

						// interleave the steps of this group with those of the next group; when
						// one group runs out, the rest of the other follows
						for (int j = 0; j < total; j++) {

							// Even turns take from the first group and odd turns from the second,
							// and an exhausted side hands its turn to the other. Example: three
							// steps S1..S3 against one step D1 give S1, D1, S2, S3. total is the
							// sum of both sizes, so every step is placed exactly once.
							if ((j % 2 == 0 && srcIter.hasNext()) || !dstIter.hasNext()) {
								retProcessSteps.add(srcIter.next());
							} else {
								retProcessSteps.add(dstIter.next());
							}
						}
					} else if (groupNumber % 2 == 0) {
						retProcessSteps.add(processSteps.get(i));
					}
				} else {
					// Ungrouped steps, and steps after the first one of an unpaired last group,
					// are emitted at their own position.
					retProcessSteps.add(processSteps.get(i));
				}
			}
		} else {
			retProcessSteps = processSteps;
		}
		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getOrderedProcessSteps {} {}", (Long) ttime / 1000, "seconds");

		return retProcessSteps;
	}

	/**
	 * Appends one ProcessStep per plain step element of the page for policy to processSteps, and
	 * recurses into each step that names a referencepage. The page comes from
	 * cachePolicyToDocument or, on a miss, from getProcessXML; a miss writes to the map, so the
	 * map must not be null. groupName is set on every step created at this level; nested calls
	 * pass a key from the reference method, or null. Returns the map it was given, because nested
	 * calls also return their argument.
	 */
	public Map<String, Document> getRecursiveProcessSteps(Context context, String[] objectIds, String groupName, String range, String section, List<Step> processSteps, Map<String, Document> cachePolicyToDocument, String policy, String selectedItems) throws Exception {
		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		try {

			// Only objectIds[0] drives the page lookup, the filter methods and the type and policy
			// aliases; each step stores the whole array.
			DomainObject rootObject = DomainObject.newInstance(context, objectIds[0]);

			Document doc = null;

			// The document is looked up by the policy argument. A miss stores the parsed page
			// under both the first object's policy alias and the argument, so a later lookup by
			// either key finds it.
			if (cachePolicyToDocument != null) {
				doc = cachePolicyToDocument.get(policy);
			}

			if (doc == null) {
				doc = getProcessXML(context, rootObject, policy, DomainConstants.EMPTY_STRING);
				rootObject.getInfo(context, DomainConstants.SELECT_POLICY);
				String policyAlias = FrameworkUtil.getAliasForAdmin(context, "policy", rootObject.getPolicy(context).getName(), true);
				cachePolicyToDocument.put(policyAlias, doc);
				cachePolicyToDocument.put(policy, doc);
			}

			doc.getDocumentElement().normalize();

			// Reads the first steps element and the first processview element. If the page lacks
			// one, item(0) is null and the getAttribute call throws.
			Element steps = (Element) doc.getElementsByTagName("steps").item(0);
			// The program attribute of the steps element is the default JPO program for every
			// method attribute written without a 'program:' prefix.
			String defaultProgramName = steps.getAttribute("program");

			Element processView = (Element) doc.getElementsByTagName("processview").item(0);
			String baseKey = processView.getAttribute("basekey");
			String registeredSuite = processView.getAttribute("registeredsuite");
			// getElementsByTagName searches the whole document, so step elements are visited in
			// document order wherever they sit.
			NodeList nList = doc.getElementsByTagName("step");
			int length = nList.getLength();

			String[] rangeArray = null;

			// Example: range '3,7' gives rangeArray ['3','7']. A null or empty range means every
			// step is read.
			if (range != null && !range.equals(DomainConstants.EMPTY_STRING)) {
				rangeArray = range.split(",");
			}

			for (int temp = 0; temp < length; temp++) {

				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element sElem = (Element) nNode;

					String filterMethod = sElem.getAttribute("filtermethod");

					// A step with a filtermethod is dropped when that method returns false. The
					// method receives only the first object's id, under 'objectId'.
					if (UIUtil.isNotNullAndNotEmpty(filterMethod)) {
						Map inputStepFilter = new HashMap();
						inputStepFilter.put("objectId", objectIds[0]);

						String[] methodargs = JPO.packArgs(inputStepFilter);

						Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, filterMethod);

						String program = programMethodMap.get("program");
						String method = programMethodMap.get("method");
						Boolean res = (Boolean) JPO.invoke(context, program, new String[] { null }, method, methodargs, Boolean.class);

						if (!res) {
							continue;
						}
					}

					String stopped = sElem.getAttribute("stopped");
					boolean isValidateStep = false;
					String validateTaskAttr = sElem.getAttribute("validatetask");
					if (UIUtil.isNotNullAndNotEmpty(validateTaskAttr)) {
						// Boolean.valueOf yields true only for 'true' in any letter case, so any
						// other value leaves the step a normal one.
						isValidateStep = Boolean.valueOf(validateTaskAttr);
					}
					String sequence = sElem.getAttribute("sequence");

					String description = DomainConstants.EMPTY_STRING;
					Node dNode = sElem.getElementsByTagName("description").item(0);
					if (null != dNode) {
						Element dElem = (Element) dNode;
						description = dElem.getTextContent();
					}

					// Steps below the range are skipped, and the first step past the upper bound
					// ends the whole scan. The range filter therefore relies on step elements
					// appearing in ascending sequence. Example with '3,7': sequence 2 is skipped,
					// 5 is kept, 8 stops the scan, and a later 6 is never reached. Whenever a
					// range is given, every sequence must parse as an integer.
					if (rangeArray != null) {
						if (Integer.parseInt(sequence) < Integer.parseInt(rangeArray[0])) {
							continue;
						} else if (Integer.parseInt(sequence) > Integer.parseInt(rangeArray[1])) {
							break;
						}
					}

					String title = sElem.getAttribute("title");
					String referenceMethod = sElem.getAttribute("referencemethod");
					String referenceViewPage = sElem.getAttribute("referencepage");
					String stateSymName = sElem.getAttribute("state");
					String cacheMethod = sElem.getAttribute("cachemethod");
					String stepType = sElem.getAttribute("type");

					String statusMethod = sElem.getAttribute("statusmethod");
					Element dDesc = (Element) sElem.getElementsByTagName("description").item(0);
					if (dDesc != null) {
						description = dDesc.getTextContent();
					}

					// A step with a referencepage attribute produces no step of its own. The steps
					// of the referenced page are appended in its place, limited by that step's
					// range attribute.
					if ((referenceViewPage != null) && !referenceViewPage.equals(DomainConstants.EMPTY_STRING)) {
						Document referenceViewXML = getProcessXML(context, sElem);
						Element referenceDoc = referenceViewXML.getDocumentElement();
						String referenceRange = sElem.getAttribute("range");
						referenceDoc.normalize();

						// With a referencemethod, the method receives the first object's id,
						// selectedItems and the cache-method map, and returns a map from key to a
						// list of object ids. Each entry recurses with those ids and with the key
						// as group name, so the keys become groups that getOrderedProcessSteps
						// pairs. Entries come in the map's own iteration order. Example:
						// {'A':[id1,id2], 'B':[id3]} yields two recursive calls, and the first
						// uses id1 for its lookups.
						if (UIUtil.isNotNullAndNotEmpty(referenceMethod)) {
							Map cacheData = getCache(context, cacheMethod, defaultProgramName, objectIds);

							String policyAlias = null;
							Map referenceObjectsMap;
							Map inputCacheMap = new HashMap();
							inputCacheMap.put("objectId", objectIds[0]);
							inputCacheMap.put("selectedproposeditems", selectedItems);
							inputCacheMap.put("cachedData", cacheData);

							Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, referenceMethod);

							String program = programMethodMap.get("program");
							String method = programMethodMap.get("method");
							String[] methodargs = JPO.packArgs(inputCacheMap);

							referenceObjectsMap = (HashMap) JPO.invoke(context, program, null, method, methodargs, HashMap.class);

							for (Object refObj : referenceObjectsMap.keySet()) {

								String key = (String) refObj;
								List<String> referenceObjectsList = (List<String>) referenceObjectsMap.get(key);

								String[] referenceObjects = referenceObjectsList.toArray(new String[0]);

								// The referenced page is cached under the policy alias of the
								// first id in the list, and the recursive call looks it up by that
								// same alias, so the page is parsed only once here. An empty id
								// list makes referenceObjects[0] throw.
								policyAlias = FrameworkUtil.getAliasForAdmin(context, "policy", DomainObject.newInstance(context, referenceObjects[0]).getPolicy(context).getName(), true);
								cachePolicyToDocument.put(policyAlias, referenceViewXML);

								// The call returns the map it was given, so this assignment keeps
								// the same object.
								cachePolicyToDocument = getRecursiveProcessSteps(context, referenceObjects, key, referenceRange, section, processSteps, cachePolicyToDocument, policyAlias, selectedItems);
							}
						} else {

							// Without a referencemethod, the policy attribute on the referenced
							// page's root becomes the cache key. That page's steps are read for
							// the same objects, with no group name.
							String refPolicy = referenceDoc.getAttribute("policy");
							cachePolicyToDocument.put(refPolicy, referenceViewXML);

							cachePolicyToDocument = getRecursiveProcessSteps(context, objectIds, null, referenceRange, section, processSteps, cachePolicyToDocument, refPolicy, selectedItems);
						}

					} else {

						// A plain step: its sequence becomes the step number, and all objectIds
						// are kept with it.
						ProcessStep newProcessStep = new ProcessStep(sequence, objectIds);

						// Only steps of type 'program' get a status string here. It comes from
						// their statusmethod, called with all objectIds.
						if (stepType.equals("program")) {

							newProcessStep.setStepStatus(this.getStepStatusFromProgram(context, objectIds, statusMethod, defaultProgramName));
						}
						newProcessStep.setTitle(context, title, baseKey, registeredSuite, objectIds[0]);
						newProcessStep.setStepXMLStateSymName(stateSymName);
						// The aliases come from this call's first object, so the steps of a
						// referenced page carry the referenced object's policy and type.
						String policyAlias = FrameworkUtil.getAliasForAdmin(context, "policy", rootObject.getPolicy(context).getName(), true);
						newProcessStep.setStepXMLPolicySymName(policyAlias);

						String typeAlias = FrameworkUtil.getAliasForAdmin(context, "type", rootObject.getInfo(context, DomainConstants.SELECT_TYPE), true);
						newProcessStep.setStepXMLTypeSymName(typeAlias);
						// groupName is null for top-level calls without startingPoint and for
						// references without a method. getOrderedProcessSteps treats null and
						// empty alike as ungrouped.
						newProcessStep.setGroupName(groupName);
						newProcessStep.setDescription(context, description, baseKey, registeredSuite, groupName, objectIds[0]);
						newProcessStep.setStoppedStep(stopped);
						newProcessStep.setIsValidateStep(isValidateStep);
						processSteps.add(newProcessStep);
					}

				}
			}
		} catch (Exception e) {
			// The stack trace is printed and the exception rethrown unchanged, so a failure at any
			// depth ends the whole walk.
			e.printStackTrace();
			throw e;
		}

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;

		log.info("Time elapsed for getRecursiveProcessSteps : {} {}", (Long) ttime / 1000, "seconds");

		return cachePolicyToDocument;
	}

	/**
	 * Splits a method attribute into program and method. Example: 'emxPart:getData' gives program
	 * 'emxPart' and method 'getData', while 'getData' alone uses defaultProgramName. The result is
	 * a new map with the keys 'program' and 'method'.
	 */
	private Map<String, String> getProgramMethodName(String defaultProgramName, String fullMethodName) {

		String program = defaultProgramName;
		String method = fullMethodName;

		if (fullMethodName.contains(":")) {
			List splitMethods = FrameworkUtil.split(fullMethodName, ":");
			program = (String) splitMethods.get(0);
			method = (String) splitMethods.get(1);
		}

		Map<String, String> programMethodMap = new HashMap<String, String>();

		programMethodMap.put("program", program);
		programMethodMap.put("method", method);
		return programMethodMap;
	}

	/**
	 * An object counts as accessible when DomainAccess returns a non-empty access summary list for
	 * it. Any exception, including one from a null list, is printed and gives false, so callers
	 * get false instead of an exception.
	 */
	public static boolean hasAccessToObject(Context context, String objectId) {

		boolean hasAccess = false;
		try {
			context.getUser();
			List l = (List) DomainAccess.getAccessSummaryList(context, objectId);
			if (l.size() == 0) {
				hasAccess = false;
			} else {
				hasAccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasAccess;
	}

	/**
	 * Builds one Step for the step element whose sequence equals step, in the page for policy and
	 * section, or in doc when given. For each accessible object in objectIds, each prereq of that
	 * step becomes zero or more ProcessTask entries in one LinkedHashMap, followed by route tasks
	 * for the state. processStepCompleted is the AND of every validation, trigger and referenced
	 * step evaluated. A non-null filter restricts prereqs to its sequences and marks this as a
	 * nested call; once its recursion limit is passed, the method returns null.
	 */
	public Step getTasksForStep(Context context, String[] objectIds, String step, TaskFilter filter, String policy, String section, String state, Document doc, String selectedItems) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		LinkedHashMap<String, Task> tasks = new LinkedHashMap<String, Task>();

		ProcessStep processStep = null;
		boolean isAdHoc = false;
		try {

			// recursionOverflow raises the level before comparing. A TaskFilter(1) set to level 0
			// lets exactly one call through, because the level becomes 1; a second call with the
			// same filter reaches 2 and returns null.
			if (filter != null) {
				if (filter.recursionOverflow()) {
					return null;
				}
			}

			// Without a document, the page is resolved from the first object. Nested calls that
			// pass null therefore get the page for referencePolicy and that object.
			if (doc == null) {
				DomainObject dObj = DomainObject.newInstance(context, objectIds[0]);
				doc = getProcessXML(context, dObj, policy, section);
			}

			Element steps = (Element) doc.getElementsByTagName("steps").item(0);
			String defaultProgramName = steps.getAttribute("program");
			// policyAS is the policy attribute of the steps element. It is matched against each
			// prereq's excludepolicies and passed to validations as the policy symbolic name.
			String policyAS = steps.getAttribute("policy");

			Element pvElem = (Element) doc.getElementsByTagName("processview").item(0);
			String baseKey = pvElem.getAttribute("basekey");
			String registeredSuite = pvElem.getAttribute("registeredsuite");

			processStep = new ProcessStep(step, objectIds);
			processStep.setStepXMLStateSymName(state);
			processStep.setStepXMLPolicySymName(policyAS);

			boolean processStepCompleted = true;
			// Counts accessible objects, starting at 1. It ends each task key, so the same prereq
			// evaluated for two objects yields distinct keys such as '3-1-1' and '3-1-2'.
			int ownerCtr = 1;
			List<Task> routeTaskList = new ArrayList<Task>();
			// Route container keys grow once per object that shows routes: '' becomes '-1', then
			// '-1-2', so each object's container key is unique.
			String finalKey = DomainConstants.EMPTY_STRING;
			int routeSequence = 1;
			for (String objectId : objectIds) {

				DomainObject dObj = new DomainObject(objectId);

				// Objects without access are skipped entirely and do not advance ownerCtr.
				if (hasAccessToObject(context, objectId)) {
					List<String> triggers = null;

					// In top-level calls, the failing check triggers are collected once per
					// object. With a filter, trigger prereqs are checked one by one through
					// getTriggerStatus instead.
					if (filter == null) {
						triggers = getFailedCheckTriggers(context, dObj);
					}

					NodeList nList = doc.getElementsByTagName("step");
					int length = nList.getLength();
					boolean stepFound = false;

					// The scan ends after the matching step with prereqs has been handled. A
					// matching step without prereqs does not end it.
					for (int temp = 0; temp < length && stepFound == false; temp++) {

						Node nNode = nList.item(temp);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {

							Element sElem = (Element) nNode;

							String cacheMethod = sElem.getAttribute("cachemethod");
							String stepSeq = sElem.getAttribute("sequence");
							String stepType = sElem.getAttribute("type");
							String statusMethod = sElem.getAttribute("statusmethod");
							String method = sElem.getAttribute("method");
							String title = sElem.getAttribute("title");
							String prerequisiteSequence = DomainConstants.EMPTY_STRING;
							String currentSequence = DomainConstants.EMPTY_STRING;

							// getCache runs for every visited step element, but after the first
							// call for a method name it only reads the stored map.
							Map cacheData = getCache(context, cacheMethod, defaultProgramName, objectIds);

							// The title is set from every step element visited up to the match. It
							// therefore ends as the matched step's title, or as the last element's
							// title when nothing matches.
							processStep.setTitle(context, title, baseKey, registeredSuite, objectIds[0]);

							// Routes are shown unless a filter is present that does not hold the
							// literal sequence 'route'. Route prereqs below may also turn this
							// off.
							boolean showRoute = true;
							if (filter != null) {
								if (!filter.matches("route")) {
									showRoute = false;
								}
							}

							if (stepSeq.equals(step)) {

								if (sElem.getElementsByTagName("prereqs").item(0) != null) {

									stepFound = true;

									if (stepType.equals("program")) {

										processStep.setStepStatus(this.getStepStatusFromProgram(context, objectIds, statusMethod, defaultProgramName));
									}

									Element prereqs = (Element) sElem.getElementsByTagName("prereqs").item(0);

									NodeList cList = prereqs.getElementsByTagName("prereq");
									int len = cList.getLength();

									MapList callMethod = null;

									// The step's method returns a MapList with one row per prereq
									// sequence. getMethodInfo later picks the row whose 'sequence'
									// equals the prereq's; that row supplies an 'ignore' flag, and
									// serves as the single related row when no datamethod is set.
									if (!isNullOrEmpty(method)) {
										Map inputMap = new HashMap();
										inputMap.put("objectId", objectId);
										inputMap.put("cachedData", cacheData);
										String[] methodargs = JPO.packArgs(inputMap);
										Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, method);

										String program = programMethodMap.get("program");
										String methodToInvoke = programMethodMap.get("method");
										callMethod = (MapList) JPO.invoke(context, program, new String[] { null }, methodToInvoke, methodargs, MapList.class);
									}

									// stop becomes true once a Mandatory or trigger prereq that
									// passes its filter method is WIP. stopFound becomes true at
									// the first shown Dependency prereq that is not OK. That
									// prereq gets 'stop' unless stop is already true, and every
									// shown prereq after it gets 'hold'.
									boolean stopFound = false;
									boolean stop = false;
									for (int iter = 0; iter < len; iter++) {
										Node cNode = cList.item(iter);

										if (cNode.getNodeType() == Node.ELEMENT_NODE) {

											Element cElem = (Element) cNode;
											String sequence = cElem.getAttribute("sequence");

											if (filter != null) {
												// In nested calls, only prereqs whose sequence the
												// filter holds are read. Skipped ones do not move
												// prerequisiteSequence.
												if (!filter.matches(sequence)) {
													continue;
												}
											}

											String filterMethod = cElem.getAttribute("filtermethod");
											String excludePolicy = cElem.getAttribute("excludepolicies");
											String type = cElem.getAttribute("tasktype");
											String show = isNullOrEmpty(cElem.getAttribute("showtask")) ? "true" : cElem.getAttribute("showtask");
											String datamethod = cElem.getAttribute("datamethod");
											String accessMethod = cElem.getAttribute("accessmethod");
											String dateTag = cElem.getAttribute("datetag");
											String label = cElem.getAttribute("datelabel");

											String adHocTask = cElem.getAttribute("adHocTask");
											String dependees = cElem.getAttribute("dependees");
											String targetState = cElem.getAttribute("targetstate");
											// prevSequence is the sequence of the prereq read just
											// before this one, whether or not that prereq produced
											// a task. dependees='previous' resolves against it.
											String prevSequence = prerequisiteSequence;
											prerequisiteSequence = sequence;

											List<Map<String, String>> relatedObjects = null;

											// isAdHoc keeps the value of the last prereq read.
											// That value is also used for the step-level route
											// lookup after this loop.
											isAdHoc = !isNullOrEmpty(adHocTask) && adHocTask.equals("true") ? true : false;
											// A route prereq with showtask set to false hides the
											// step's routes for this object.
											if (type.equalsIgnoreCase("route") && !Boolean.parseBoolean(show)) {
												showRoute = false;
											} else if (type.equalsIgnoreCase("route")) {
												List<String> routeObjectList = new ArrayList<String>();
												if (!isNullOrEmpty(datamethod)) {
													routeObjectList.addAll(this.getRelatedData(context, objectId, datamethod, defaultProgramName, cacheMethod));
												} else {
													routeObjectList.add(objectId);
												}
												if (null != routeObjectList && !routeObjectList.isEmpty()) {

													int routeSeq = 1;
													String pSequence = DomainConstants.EMPTY_STRING;
													List<Task> subTasks = new ArrayList<Task>();
													for (String routeObjectId : routeObjectList) {
														List<Task> routeTasks = getRouteTasks(context, routeObjectId, state, processStep, prerequisiteSequence + "-" + String.valueOf(routeSeq++), baseKey, registeredSuite, tasks, isAdHoc);
														subTasks.addAll(routeTasks);
													}
													ProcessTask task = new ProcessTask(sequence);
													task.setTaskType(type);
													task.setIgnore(true);
													task.setRouteTasks(subTasks);
													tasks.put(sequence, task);
												}

												// After a route prereq, the step-level route lookup
												// is off for this object, because its routes are
												// already listed.
												showRoute = false;
											} else {

												// For every other prereq, the related rows, filter
												// and access results and status are all worked out
												// before deciding whether a task is shown.
												Map methodOutput = null;
												if (callMethod != null) {
													methodOutput = getMethodInfo(sequence, callMethod);
												}

												// Related rows come from the datamethod, or else
												// from the step method's row for this sequence. With
												// neither, relatedObjects stays null and a single
												// task for the object is built further down.
												if (!isNullOrEmpty(datamethod)) {
													relatedObjects = this.getRelatedData(context, objectId, objectIds, datamethod, defaultProgramName, selectedItems, cacheMethod);
												} else if (methodOutput != null) {
													relatedObjects = new ArrayList<Map<String, String>>();
													relatedObjects.add(methodOutput);
												}

												String status = DomainConstants.EMPTY_STRING;

												// A prereq without a tasktype is Mandatory. When it
												// is WIP, it sets stop, which keeps a later
												// Dependency prereq from being marked 'stop'.
												type = isNullOrEmpty(type) ? "Mandatory" : type;

												boolean isContinue = true;

												boolean hasAccess = false;

												// isContinue defaults to true and hasAccess to
												// false. Both come from getFilterResult, which reads
												// the cached string result for this object as a
												// boolean.
												if (!isNullOrEmpty(filterMethod)) {
													isContinue = getFilterResult(context, objectId, objectIds, filterMethod, defaultProgramName, cacheMethod);
												}

												if (!isNullOrEmpty(accessMethod)) {
													hasAccess = getFilterResult(context, objectId, objectIds, accessMethod, defaultProgramName, cacheMethod);
												}

												// ignore='true' on the element wins. Otherwise the
												// 'ignore' value of the method row decides, and
												// anything other than 'true' means false.
												String ignoreStep = !isNullOrEmpty(cElem.getAttribute("ignore")) && cElem.getAttribute("ignore").equals("true") ? "true" : "false";
												String hidePositive = !isNullOrEmpty(cElem.getAttribute("hidepositive")) && cElem.getAttribute("hidepositive").equals("true") ? "true" : "false";

												if (ignoreStep.equals("false") && methodOutput != null) {
													ignoreStep = (String) methodOutput.get("ignore");
													ignoreStep = !isNullOrEmpty(ignoreStep) && ignoreStep.equals("true") ? "true" : "false";
												}
												boolean isTriggerTask = false;

												// getAttribute returns an empty string, not null,
												// for a missing attribute, so any trigger child
												// element marks this a trigger task.
												Element triggerE = (Element) cElem.getElementsByTagName("trigger").item(0);
												if (triggerE != null && triggerE.getAttribute("name") != null && triggerE.getAttribute("revision") != null) {
													isTriggerTask = true;
												}

												// Status starts as OK for an elapsed step and NA
												// otherwise. Non-trigger tasks of a step that is not
												// ensuing become WIP when the step is active or
												// elapsed, then OK or WIP from their validations.
												// Trigger tasks of the active step become WIP when
												// the trigger is listed as failed, or fails its
												// direct check, and OK otherwise. Example: an active
												// step with a passing validation gives OK; without
												// validations the task stays WIP.
												status = processStep.isElapsedStep(context) ? "OK" : "NA";

												if (!isTriggerTask && !processStep.isEnsuingStep(context)) {

													status = processStep.isActiveStep(context) || processStep.isElapsedStep(context) ? "WIP" : "NA";
													Element validations = (Element) cElem.getElementsByTagName("validations").item(0);

													if (validations != null) {
														boolean isValidated = this.getValidationResult(context, objectId, validations, policyAS);
														status = isValidated ? "OK" : "WIP";
														processStepCompleted = processStepCompleted && status.equals("OK");
													}
												} else if (processStep.isActiveStep(context) && isTriggerTask) {
													String triggerName = triggerE.getAttribute("name") + "|" + triggerE.getAttribute("revision");

													if (triggers != null) {
														status = triggers.contains(triggerName) ? "WIP" : "OK";
													} else {
														boolean getTriggerStatus = getTriggerStatus(context, objectId, triggerE);
														status = !getTriggerStatus ? "WIP" : "OK";
													}
													processStepCompleted = processStepCompleted && status.equals("OK");

												}

												// A Dependency never sets stop. A WIP Mandatory or
												// trigger task does, provided its filter method let
												// it through.
												if (!type.equals("Dependency") && (type.equals("Mandatory") || isTriggerTask) && status.equals("WIP") && isContinue) {

													stop = true;
												}

												// hidepositive hides tasks that are already OK or
												// that belong to an ensuing step.
												if (hidePositive.equals("true") && (status.equals("OK") || processStep.isEnsuingStep(context))) {
													ignoreStep = "true";
												}

												// The excludepolicies test is a substring match:
												// 'policy_A,policy_B' excludes a policyAS of
												// 'policy_A'. With an empty policyAS, indexOf
												// returns 0, so every prereq counts as excluded.
												if ((excludePolicy.indexOf(policyAS) == -1) && ignoreStep.equals("false") && isContinue) {

													String taskTitle = cElem.getAttribute("title");
													String depTitle = cElem.getAttribute("dependencytitle");
													String role = cElem.getAttribute("role");

													Element iElem = (Element) cElem.getElementsByTagName("instructions").item(0);
													String instructions = DomainConstants.EMPTY_STRING;

													if (iElem != null) {
														instructions = iElem.getTextContent();
													}

													// Updates the step's completion with the value
													// reached so far, before this prereq's own rows are
													// validated below.
													processStep.setCompleted(processStepCompleted);

													String actionLabel = DomainConstants.EMPTY_STRING;
													String actionHref = DomainConstants.EMPTY_STRING;

													String actionside = DomainConstants.EMPTY_STRING;
													String viewImage = DomainConstants.EMPTY_STRING;
													String actionImage = DomainConstants.EMPTY_STRING;
													String actionHrefParameter = DomainConstants.EMPTY_STRING;

													String actionObjectId = objectId;
													String viewLabel = DomainConstants.EMPTY_STRING;
													String accessPermission = DomainConstants.EMPTY_STRING;
													String actionCommand = DomainConstants.EMPTY_STRING;
													String actionLauncher = DomainConstants.EMPTY_STRING;

													String dashboardActionHref = DomainConstants.EMPTY_STRING;
													String dashboardActionLabel = DomainConstants.EMPTY_STRING;
													String dashboardActionImage = DomainConstants.EMPTY_STRING;
													String dashboardActionTargetLocation = DomainConstants.EMPTY_STRING;
													String dashboardViewHref = DomainConstants.EMPTY_STRING;
													String dashboardViewLabel = DomainConstants.EMPTY_STRING;
													String dashboardViewImage = DomainConstants.EMPTY_STRING;
													String dashboardViewTargetLocation = DomainConstants.EMPTY_STRING;
													if (stopFound) {
														status = "hold";
													} else if (type.equals("Dependency") && !status.equals("OK")) {
														stopFound = true;
														if (!stop) {
															status = "stop";
														}
													}

													// Action details are resolved only for tasks that
													// are not yet OK, for Optional ones, or when the
													// access method granted access. Otherwise the task
													// keeps empty action fields.
													if (status.equals("OK") == false || (status.equals("OK") && type.equals("Optional")) || hasAccess) {

														Map<String, Element> actionDetailsMap = null;
														Element actionHref1 = null;
														Element actionParameter = null;
														Element actionLauncher1 = null;

														Element actionElem = (Element) cElem.getElementsByTagName("action").item(0);

														if (actionElem != null) {
															// Only the direct href, launchers and urlparams
															// children of the action element are taken.
															// Dashboard values are read separately below.
															actionDetailsMap = getActionElements(context, actionElem);

															actionHref1 = actionDetailsMap.get("href");
															actionLauncher1 = actionDetailsMap.get("launchers");
															actionParameter = actionDetailsMap.get("urlparams");
															Element dashboardElement = (Element) actionElem.getElementsByTagName("dashboard").item(0);
															if (dashboardElement != null) {
																Element dashboardTempElement = (Element) dashboardElement.getElementsByTagName("href").item(0);
																if (dashboardTempElement != null) {
																	dashboardActionHref = dashboardTempElement.getTextContent();
																}

																dashboardTempElement = (Element) dashboardElement.getElementsByTagName("label").item(0);
																if (dashboardTempElement != null) {
																	dashboardActionLabel = dashboardTempElement.getTextContent();
																}
																dashboardTempElement = (Element) dashboardElement.getElementsByTagName("image").item(0);
																if (dashboardTempElement != null) {
																	dashboardActionImage = dashboardTempElement.getTextContent();
																}
																dashboardTempElement = (Element) dashboardElement.getElementsByTagName("targetLocation").item(0);
																if (dashboardTempElement != null) {
																	dashboardActionTargetLocation = dashboardTempElement.getTextContent();
																}
															}
														}

														// An href takes precedence. Launchers are turned
														// into JSON only when there is no href child.
														if (actionHref1 != null || actionLauncher1 != null) {

															if (actionHref1 != null) {
																Map<String, String> actionResult = getActionDetails(context, actionElem, actionHref1, actionParameter, status);

																actionHref = actionResult.get("href");
																actionHrefParameter = actionResult.get("urlparams");
																actionLabel = actionResult.get("label");
																actionImage = actionResult.get("image");
															} else if (actionLauncher1 != null) {
																actionLauncher = this.getLauncherJson(context, actionLauncher1, objectId, baseKey, registeredSuite);
															}

															Element accessMask = (Element) actionElem.getElementsByTagName("accessmask").item(0);
															if (accessMask != null) {
																// The accessmask text is checked against the action
																// object and gives 'true' or 'false'. Without a
																// mask, the access value stays empty.
																accessPermission = checkAccess(context, actionObjectId, accessMask.getTextContent()) ? "true" : "false";
															}
														}
													}

													String viewHref = DomainConstants.EMPTY_STRING;
													String relActionId = DomainConstants.EMPTY_STRING;

													String viewName = DomainConstants.EMPTY_STRING;

													String viewObjectIdValue = DomainConstants.EMPTY_STRING;

													Element viewEle = (Element) cElem.getElementsByTagName("view").item(0);

													// objectId='self' on the view points the view at
													// this object and uses the object's name as the view
													// name. 'related' is handled per related row below.
													if (viewEle != null) {

														Element hrefEle = (Element) viewEle.getElementsByTagName("href").item(0);
														viewObjectIdValue = viewEle.getAttribute("objectId");

														if (viewObjectIdValue.equals("self")) {
															relActionId = objectId;
															viewName = dObj.getName();
														}

														if (hrefEle != null) {

															viewHref = hrefEle.getTextContent();

															Element labelEle = (Element) viewEle.getElementsByTagName("label").item(0);
															if (labelEle != null) {
																viewLabel = labelEle.getTextContent();
																if (UIUtil.isNullOrEmpty(viewLabel)) {
																	viewName = dObj.getName();
																}
															}

															Element imageEle = (Element) viewEle.getElementsByTagName("image").item(0);
															// getElementsByTagName also finds an image inside a
															// dashboard child, so an image whose parent is
															// dashboard is not used as the view image.
															if (imageEle != null && !(imageEle.getParentNode().getNodeName().equalsIgnoreCase("dashboard"))) {
																viewImage = imageEle.getTextContent();
																viewImage = viewImage == null ? DomainConstants.EMPTY_STRING : viewImage;
															}
														}
														Element dashboardViewElement = (Element) viewEle.getElementsByTagName("dashboard").item(0);
														if (dashboardViewElement != null) {
															Element dashboardViewTempElement = (Element) dashboardViewElement.getElementsByTagName("href").item(0);
															if (dashboardViewTempElement != null) {
																dashboardViewHref = dashboardViewTempElement.getTextContent();
															}

															dashboardViewTempElement = (Element) dashboardViewElement.getElementsByTagName("label").item(0);
															if (dashboardViewTempElement != null) {
																dashboardViewLabel = dashboardViewTempElement.getTextContent();
															}
															dashboardViewTempElement = (Element) dashboardViewElement.getElementsByTagName("image").item(0);
															if (dashboardViewTempElement != null) {
																dashboardViewImage = dashboardViewTempElement.getTextContent();
																if (UIUtil.isNotNullAndNotEmpty(dashboardViewImage) && dashboardViewImage.contains("\\") || dashboardViewImage.contains("/")) {
																	try {
																		dashboardViewImage = dashboardViewImage.replaceAll("\\", File.separator);
																	} catch (Exception exe) {
																		dashboardViewImage = dashboardViewImage.replaceAll("/", File.separator);
																	}
																	dashboardViewImage = mcsUrl + File.separator + dashboardViewImage;
																}

															}
															dashboardViewTempElement = (Element) dashboardViewElement.getElementsByTagName("targetLocation").item(0);
															if (dashboardViewTempElement != null) {
																dashboardViewTargetLocation = dashboardViewTempElement.getTextContent();
															}
														}
													}

													// ownerImages holds the image URL, e-mail id and
													// tooltip, read at indexes 0, 1 and 2 below.
													String owner = dObj.getOwner(context).getName();
													String[] ownerImages = ProcessStepsUtil.getPersonImageURL(context, owner, mcsUrl);

													String dueDate = DomainConstants.EMPTY_STRING;
													String dueDateLabel = DomainConstants.EMPTY_STRING;

													String referenceViewPage = cElem.getAttribute("referencepage");
													String referenceStep = cElem.getAttribute("referencestep");
													String referencePolicy = cElem.getAttribute("referencepolicy");
													String referenceState = cElem.getAttribute("referencestate");
													String referenceSequence = cElem.getAttribute("referenceprereq");
													String referenceType = cElem.getAttribute("referencetype");
													dependees = cElem.getAttribute("dependees");

													String referenceObjectId = null;
													String calloutLinkId = null;
													String calloutLinkLabel = null;
													// A due date is read only when the prereq names both
													// a datetag and a datelabel. Per-row values below
													// replace it.
													if (!isNullOrEmpty(dateTag) && !isNullOrEmpty(label)) {
														dueDate = getDueDate(context, objectId, dateTag);
														dueDateLabel = label;
													}
													// seqCount numbers the tasks of this prereq: with
													// sequence '3' and ownerCtr 1, the related rows give
													// keys '3-1-1', '3-2-1'. A referenceprereq lookup
													// also uses up one number, so the row's own task
													// then takes the next one.
													int seqCount = 1;
													String calloutKey = DomainConstants.EMPTY_STRING;
													if (relatedObjects != null) {

														// Each related row becomes at most one task. Row
														// values override the element's. Several variables,
														// such as status, owner and the reference settings,
														// carry from one row to the next instead of
														// resetting.
														for (Map<String, String> relatedObject : relatedObjects) {

															String relatedActionObjectId = (String) relatedObject.get("relatedactionid");
															String relatedValidationObjectId = (String) relatedObject.get("validationobjectid");
															String relatedDataName = (String) relatedObject.get("relateddataname");
															String relatedViewObjectId = (String) relatedObject.get("relatedviewid");
															String relatedViewLabel = (String) relatedObject.get("relatedviewlabel");
															String relActionCommand = (String) relatedObject.get("actionCommand");
															String relActionLabel = (String) relatedObject.get("actionLabel");
															String relActionImage = (String) relatedObject.get("actionImage");
															String dateLabelPrefix = (String) relatedObject.get("dateprefix");
															String relActionHref = (String) relatedObject.get("actionhref");
															// When the row has a relatedactionid, it replaces
															// the object as the task's target for titles, access
															// checks and validation.
															String activeRelatedActionId = !isNullOrEmpty(relatedActionObjectId) ? relatedActionObjectId : actionObjectId;

															String activeActionCommand = actionCommand;
															String activeActionHref = !isNullOrEmpty(relActionHref) ? relActionHref : actionHref;
															String activeActionLabel = !isNullOrEmpty(relActionLabel) ? relActionLabel : actionLabel;
															String activeActionImage = !isNullOrEmpty(relActionImage) ? relActionImage : actionImage;
															// A reference setting found in one row stays in
															// force for later rows that lack it.
															referenceViewPage = relatedObject.get("referencepage") != null ? (String) relatedObject.get("referencepage") : referenceViewPage;
															referenceStep = relatedObject.get("referencestep") != null ? (String) relatedObject.get("referencestep") : referenceStep;
															referencePolicy = relatedObject.get("referencepolicy") != null ? (String) relatedObject.get("referencepolicy") : referencePolicy;
															referenceState = relatedObject.get("referencestate") != null ? (String) relatedObject.get("referencestate") : referenceState;
															referenceSequence = relatedObject.get("referenceprereq") != null ? (String) relatedObject.get("referenceprereq") : referenceSequence;
															referenceType = relatedObject.get("referencetype") != null ? (String) relatedObject.get("referencetype") : referenceType;
															owner = relatedObject.get("owner") != null ? (String) relatedObject.get("owner") : owner;
															// Row due dates are shown only while the status is
															// WIP, and the label prefix only when a due date
															// remains.
															dueDate = !status.equals("WIP") || relatedObject.get("dueDate") == null ? DomainConstants.EMPTY_STRING : (String) relatedObject.get("dueDate");
															dueDateLabel = isNullOrEmpty(dueDate) || isNullOrEmpty(dateLabelPrefix) ? DomainConstants.EMPTY_STRING : dateLabelPrefix;

															calloutKey = (String) relatedObject.get("referenceId");
															calloutLinkId = (String) relatedObject.get("calloutlinkid");
															calloutLinkLabel = (String) relatedObject.get("calloutlinklabel");

															Element validationEle = (Element) cElem.getElementsByTagName("validations").item(0);

															// Each row that has a target and a validations
															// element is validated against its
															// validationobjectid, or against its target when
															// that is absent, unless the step is ensuing.
															if (processStep.isEnsuingStep(context) == false && validationEle != null && !isNullOrEmpty(activeRelatedActionId)) {
																if (isNullOrEmpty(relatedValidationObjectId)) {
																	relatedValidationObjectId = activeRelatedActionId;
																}
																boolean isValidated = this.getValidationResult(context, relatedValidationObjectId, validationEle, null);
																// Once a Dependency has stopped the chain, a row
																// already on 'hold' keeps that status. Otherwise the
																// row becomes OK when validated, 'stop' for a
																// failing Dependency, and WIP in any other case. The
																// result also feeds the step's completion.
																if (!stopFound || !status.equals("hold")) {
																	if (isValidated) {
																		status = "OK";
																	} else if (type.equals("Dependency")) {
																		status = "stop";
																	} else {
																		status = "WIP";
																	}
																}
																processStepCompleted = processStepCompleted && status.equals("OK");
															}

															// A row with its own view id and label sets the
															// view. With view objectId 'related', the row's
															// action id is used instead, and the view name comes
															// from relateddataname or from the object itself.
															if (!isNullOrEmpty(relatedViewObjectId) && !isNullOrEmpty(relatedViewLabel)) {

																viewLabel = relatedViewLabel;
																relActionId = relatedViewObjectId;

															} else if (!isNullOrEmpty(viewObjectIdValue) && viewObjectIdValue.equals("related") && !isNullOrEmpty(relatedActionObjectId)) {
																relActionId = relatedActionObjectId;
																if (!isNullOrEmpty(relatedDataName)) {
																	viewName = relatedDataName;
																} else {
																	DomainObject relatedObject1 = new DomainObject(relActionId);
																	relatedObject1.open(context);
																	viewName = relatedObject1.getName();
																	relatedObject1.close(context);
																}

															}

															// The action is resolved again for each row, using
															// the row's current status. A row that became OK
															// therefore loses a promote command, because
															// getActionDetails empties it.
															Element actionEle = (Element) cElem.getElementsByTagName("action").item(0);
															if (null != actionEle) {
																Map<String, Element> actionDetailsMap = getActionElements(context, actionEle);

																Element actionHref1 = actionDetailsMap.get("href");
																Element actionParameter = actionDetailsMap.get("urlparams");

																if (actionHref1 != null) {
																	Map<String, String> actionResult = getActionDetails(context, actionEle, actionHref1, actionParameter, status);

																	actionHref = actionResult.get("href");
																	activeActionHref = actionHref;
																	actionHrefParameter = actionResult.get("urlparams");
																	actionLabel = actionResult.get("label");
																	actionImage = actionResult.get("image");
																}

																Element accessMask = (Element) actionEle.getElementsByTagName("accessmask").item(0);
																if (accessMask != null) {
																	accessPermission = checkAccess(context, activeRelatedActionId, accessMask.getTextContent()) ? "true" : "false";
																}
															}

															// A row command that has a label replaces the href
															// action, unless the row is OK and no access was
															// granted.
															if ((!status.equals("OK") || hasAccess) && !isNullOrEmpty(relActionCommand) && !isNullOrEmpty(relActionLabel)) {

																activeActionHref = DomainConstants.EMPTY_STRING;

																activeActionCommand = relActionCommand;
																activeActionLabel = relActionLabel;

															}

															Task[] prereqTasks = null;

															// Reference pages are followed only when
															// checkInternalDependeeStatus finds every dependee
															// of this prereq OK.
															boolean dependeeStatusOK = checkInternalDependeeStatus(context, cElem, tasks);
															boolean showports = false;
															boolean showStep = true;
															// A reference page and step pull tasks from another
															// process. The callout key is the row's referenceId,
															// else its target, else the object.
															if (!isNullOrEmpty(referenceViewPage) && !isNullOrEmpty(referenceStep) && dependeeStatusOK && isContinue) {

																if (isNullOrEmpty(calloutKey)) {
																	calloutKey = isNullOrEmpty(relatedActionObjectId) ? objectId : relatedActionObjectId;
																}
																if (isNullOrEmpty(calloutLinkId)) {
																	calloutLinkId = relActionId;
																}
																if (isNullOrEmpty(calloutLinkLabel)) {
																	calloutLinkLabel = viewName;
																}

																Map<String, Task> uiProcessView = null;
																Task processTask = null;
																// With a referenceprereq, a filter with limit 1,
																// restricted to that prereq and its dependees, loads
																// the referenced page, and the referenced task
																// becomes the row's prerequisite. Example:
																// referenceprereq '2' with seqCount 1 and ownerCtr 1
																// looks up '2', then '2-1-1', and the row's own task
																// later takes '-2-'.
																if (!isNullOrEmpty(referenceSequence)) {

																	TaskFilter subFilter = new TaskFilter(1);
																	List<String> taskSequences = new ArrayList<String>();

																	subFilter.setCurrentRecursionLevel(0);
																	showports = true;

																	Document myDoc = subFilter.loadExternalFilter(context, referenceViewPage, referenceSequence);

																	Step externalProcessStep = this.getTasksForStep(context, new String[] { calloutKey }, referenceStep, subFilter, referencePolicy, "", referenceState, myDoc, selectedItems);
																	uiProcessView = externalProcessStep.getStepTasksMap();

																	// A referenceprereq of 'route' makes every task of
																	// the referenced step a prerequisite.
																	if (!referenceSequence.equalsIgnoreCase("route") && uiProcessView != null) {

																		processTask = uiProcessView.get(referenceSequence);

																		if (processTask == null) {
																			processTask = uiProcessView.get(referenceSequence + "-" + String.valueOf(seqCount++) + "-" + ownerCtr);
																		}
																		prereqTasks = new Task[] { processTask };
																	} else if (uiProcessView != null && !uiProcessView.isEmpty()) {
																		prereqTasks = (Task[]) uiProcessView.values().toArray(new Task[0]);
																	}
																} else {

																	// Without a referenceprereq, the referenced step is
																	// evaluated in full. Its tasks are merged into this
																	// step, its completion counts toward this one, and
																	// the row shows no task of its own.
																	Step externalProcessStep = this.getTasksForStep(context, new String[] { calloutKey }, referenceStep, (TaskFilter) null, referencePolicy, "", referenceState, null, selectedItems);
																	uiProcessView = externalProcessStep.getStepTasksMap();
																	boolean extStepCompleted = externalProcessStep.isCompleted();
																	processStepCompleted = processStepCompleted && extStepCompleted;

																	tasks.putAll(uiProcessView);
																	showStep = false;
																}

															}

															// referencetype 'overwrite' stores the referenced
															// task under the bare prereq sequence instead of
															// building a task for the row.
															if (prereqTasks != null && referenceType != null && referenceType.equals("overwrite")) {

																tasks.put(sequence, prereqTasks[0]);
																continue;
															}

															if (showStep) {
																// Without a targetstate, the target state is the one
																// after the target object's current state in its
																// policy, read as a '|'-separated list. Example:
																// 'Draft|Review|Release' with current 'Review' gives
																// 'Release'; at 'Release' it stays empty.
																if (!isNullOrEmpty(activeRelatedActionId) && isNullOrEmpty(targetState) && hasAccessToObject(context, activeRelatedActionId)) {
																	DomainObject targetObj = DomainObject.newInstance(context, activeRelatedActionId);
																	StringList busSelect = new StringList();
																	busSelect.add(DomainConstants.SELECT_POLICY);
																	busSelect.add(DomainConstants.SELECT_CURRENT);
																	Map mb = targetObj.getInfo(context, busSelect);
																	String currentState1 = (String) mb.get(DomainConstants.SELECT_CURRENT);
																	String strStates = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { (String) mb.get(DomainConstants.SELECT_POLICY), "state", "|" });
																	StringList stateList = FrameworkUtil.split(strStates, "|");
																	int currentIndex = stateList.indexOf(currentState1);

																	if (currentIndex < stateList.size() - 1) {
																		targetState = (String) stateList.get(currentIndex + 1);
																	}
																}

																// The task key ends with ownerCtr, so rows of
																// different objects do not overwrite one another in
																// tasks.
																String calloutSequence = prerequisiteSequence + "-" + String.valueOf(seqCount++) + "-" + ownerCtr;
																ProcessTask task = new ProcessTask(calloutSequence);
																task.setStatus(status);
																task.setTitle(context, taskTitle, baseKey, registeredSuite, activeRelatedActionId);
																task.setDependencyTitle(context, depTitle, baseKey, registeredSuite, activeRelatedActionId);
																task.setStepTitle(context, title, baseKey, registeredSuite, activeRelatedActionId);
																task.setDueDate(dueDate);

																task.setDueDatePrefix(dueDateLabel);

																task.setRole(context, role, baseKey, registeredSuite, activeRelatedActionId);
																task.setOwner(context, owner);

																task.setOwnerImageURL(ownerImages[0]);
																task.setOwnerEmailId(ownerImages[1]);
																task.setOwnerImageTooltip(ownerImages[2]);
																task.setActionHref(activeActionHref);
																task.setActionLauncher(actionLauncher);
																task.setActionLabel(context, activeActionLabel, baseKey, registeredSuite, activeRelatedActionId);
																task.setActionImage(activeActionImage);
																task.setAccess(accessPermission);
																task.setActionCommand(activeActionCommand);
																task.setActionObjectId(activeRelatedActionId);
																task.setInstructions(context, instructions, baseKey, registeredSuite, activeRelatedActionId);
																task.setViewHref(viewHref);
																task.setViewImage(viewImage);
																task.setViewObjectId(relActionId);
																task.setTaskType(type);
																task.setCalloutLinkId(calloutLinkId);
																task.setCalloutLinkLabel(calloutLinkLabel);
																task.setDashboardActionHref(dashboardActionHref);
																task.setDashboardActionLabel(context, dashboardActionLabel);
																task.setDashboardActionImage(dashboardActionImage);
																task.setDashboardActionTargetLocation(dashboardActionTargetLocation);
																task.setDashboardViewHref(dashboardViewHref);
																task.setDashboardViewLabel(dashboardViewLabel);
																task.setDashboardViewImage(dashboardViewImage);
																task.setDashboardViewTargetLocation(dashboardViewTargetLocation);
																task.setTargetState(targetState);

																// Only tasks whose prerequisite came from a
																// referenceprereq carry the external page name.
																if (showports) {
																	task.setExternalProcessPage(referenceViewPage);
																}

																// An explicit view label is translated. Otherwise
																// the object or row name is used as it is.
																if (UIUtil.isNotNullAndNotEmpty(viewLabel)) {
																	task.setViewLabel(context, viewLabel, baseKey, registeredSuite, activeRelatedActionId);
																} else if (UIUtil.isNotNullAndNotEmpty(viewName)) {
																	task.setViewLabel(viewName);
																}

																// Dependees are resolved against entries already in
																// tasks, including tasks from earlier objects and
																// from merged referenced steps.
																setDependeeTasks(context, cElem, task, tasks, prevSequence, prereqTasks, activeRelatedActionId);

																// A task already stored under the same key is
																// replaced; keys differ by row number and object
																// counter.
																tasks.put(task.getSequenceNumber(), task);
															}

														}
													} else {

														// With no related rows, a reference page merges the
														// referenced step's tasks and completion instead of
														// creating a task of its own.
														if (!isNullOrEmpty(referenceViewPage) && !isNullOrEmpty(referenceStep)) {

															// referenceObjectId is still null here, so the
															// referenced step runs for the current object.
															if (isNullOrEmpty(referenceObjectId)) {
																referenceObjectId = objectId;
															}
															Step externalProcessStep = this.getTasksForStep(context, new String[] { referenceObjectId }, referenceStep, (TaskFilter) null, referencePolicy, "", referenceState, null, selectedItems);

															boolean extStepCompleted = externalProcessStep.isCompleted();
															LinkedHashMap<String, Task> externalTasks = externalProcessStep.getStepTasksMap();

															processStepCompleted = processStepCompleted && extStepCompleted;
															tasks.putAll(externalTasks);

														} else {

															if (!isNullOrEmpty(actionObjectId) && isNullOrEmpty(targetState)) {
																DomainObject targetObj = DomainObject.newInstance(context, actionObjectId);
																StringList busSelect = new StringList();
																busSelect.add(DomainConstants.SELECT_POLICY);
																busSelect.add(DomainConstants.SELECT_CURRENT);
																Map mb = targetObj.getInfo(context, busSelect);
																String currentState1 = (String) mb.get(DomainConstants.SELECT_CURRENT);
																String strStates = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { (String) mb.get(DomainConstants.SELECT_POLICY), "state", "|" });
																StringList stateList = FrameworkUtil.split(strStates, "|");
																int currentIndex = stateList.indexOf(currentState1);

																if (currentIndex < stateList.size() - 1) {
																	targetState = (String) stateList.get(currentIndex + 1);
																}
															}

															// seqCount is still 1 on this path, so the single
															// task's key is '<sequence>-1-<ownerCtr>'.
															String calloutSequence = prerequisiteSequence + "-" + String.valueOf(seqCount++) + "-" + ownerCtr;
															ProcessTask task = new ProcessTask(calloutSequence);
															task.setStatus(status);

															task.setTitle(context, taskTitle, baseKey, registeredSuite, actionObjectId);
															task.setDueDate(dueDate);

															task.setDueDatePrefix(dueDateLabel);
															task.setRole(context, role, baseKey, registeredSuite, actionObjectId);
															task.setOwnerImageURL(ownerImages[0]);
															task.setOwnerEmailId(ownerImages[1]);
															task.setOwnerImageTooltip(ownerImages[2]);
															task.setOwner(context, owner);

															task.setActionHref(actionHref);
															task.setActionHrefParameter(actionHrefParameter);
															task.setActionLauncher(actionLauncher);
															task.setActionLabel(context, actionLabel, baseKey, registeredSuite, actionObjectId);
															task.setInstructions(context, instructions, baseKey, registeredSuite, actionObjectId);
															task.setActionImage(actionImage);
															task.setAccess(accessPermission);
															task.setActionCommand(actionCommand);
															task.setViewHref(viewHref);
															task.setViewImage(viewImage);
															task.setActionObjectId(actionObjectId);
															task.setViewObjectId(relActionId);
															task.setDependencyTitle(context, depTitle, baseKey, registeredSuite, actionObjectId);
															task.setStepTitle(context, title, baseKey, registeredSuite, actionObjectId);
															task.setTaskActionType(context, type, baseKey, registeredSuite);

															if (UIUtil.isNotNullAndNotEmpty(viewLabel)) {
																task.setViewLabel(context, viewLabel, baseKey, registeredSuite, actionObjectId);
															} else if (UIUtil.isNotNullAndNotEmpty(viewName)) {
																task.setViewLabel(viewName);
															}
															task.setCalloutLinkId(calloutLinkId);
															task.setCalloutLinkLabel(calloutLinkLabel);

															task.setDashboardActionHref(dashboardActionHref);
															task.setDashboardActionLabel(context, dashboardActionLabel);

															task.setDashboardActionImage(dashboardActionImage);
															task.setDashboardActionTargetLocation(dashboardActionTargetLocation);

															task.setDashboardViewHref(dashboardViewHref);
															task.setDashboardViewLabel(dashboardViewLabel);

															task.setDashboardViewImage(dashboardViewImage);
															task.setDashboardViewTargetLocation(dashboardViewTargetLocation);
															task.setTargetState(targetState);

															setDependeeTasks(context, cElem, task, tasks, prevSequence, (Task[]) null, actionObjectId);

															tasks.put(task.getSequenceNumber(), task);
														}
													}

												}
											}
										}
									}
								}
								// Completion and tasks are set after all prereqs of the matched
								// step, before route tasks can add to them.
								processStep.setCompleted(processStepCompleted);
								processStep.setStepTasks(tasks);

								// Step-level routes: getRouteTasks lists the object's routes for
								// the state and adds their tasks to tasks. A container under
								// finalKey then refers to routeTaskList, which is shared across
								// objects and so holds the routes of all objects so far.
								if (showRoute) {
									finalKey += "-" + String.valueOf(routeSequence++);
									List<Task> routeTasks = getRouteTasks(context, objectId, state, processStep, finalKey, baseKey, registeredSuite, tasks, isAdHoc);
									if (routeTasks != null && !routeTasks.isEmpty()) {
										routeTaskList.addAll(routeTasks);
										ProcessTask routeTask = new ProcessTask(finalKey);
										routeTask.setIgnore(true);
										routeTask.setRouteTasks(routeTaskList);
										tasks.put(finalKey, routeTask);
										processStep.setStepTasks(tasks);
									}
								}
							}
						}
					}
					ownerCtr++;

				}
			}
			// Drops the client tasks queued on the context while programs and triggers ran, before
			// returning.
			context.clearClientTasks();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getTasksForSteps : {} {}", (Long) ttime / 1000, "seconds");
		// When no accessible object has a matching step with prereqs, the step comes back without
		// its tasks set.
		return processStep;
	}

	/**
	 * Turns an action element into 'href', 'urlparams', 'label' and 'image' strings. For an OK
	 * task whose href is the promote command, all four are empty, so no promote is offered for a
	 * finished task. label and image come from the first matching descendants of the action
	 * element, skipping an image directly under dashboard.
	 */
	private Map<String, String> getActionDetails(Context context, Element parentElement, Element elemHref, Element elemParameter, String status) {
		Map<String, String> actionResult = new HashMap<String, String>();
		String labelText = DomainConstants.EMPTY_STRING;
		String imageName = DomainConstants.EMPTY_STRING;
		String href = DomainConstants.EMPTY_STRING;
		String parameter = DomainConstants.EMPTY_STRING;
		href = elemHref.getTextContent();

		if (status.equals("OK") && href.equalsIgnoreCase("command_PROSProcessStepsPromote")) {
			actionResult.put("image", DomainConstants.EMPTY_STRING);
			actionResult.put("label", DomainConstants.EMPTY_STRING);
			actionResult.put("href", DomainConstants.EMPTY_STRING);
			actionResult.put("urlparams", DomainConstants.EMPTY_STRING);
		} else {
			if (elemParameter != null) {
				parameter = elemParameter.getTextContent();
			}
			Element labelNode = (Element) parentElement.getElementsByTagName("label").item(0);

			if (labelNode != null) {
				labelText = labelNode.getTextContent();
			}

			Element imageNode = (Element) parentElement.getElementsByTagName("image").item(0);
			if (imageNode != null && !(imageNode.getParentNode().getNodeName().equalsIgnoreCase("dashboard"))) {
				imageName = imageNode.getTextContent();
			}
			actionResult.put("image", imageName);
			actionResult.put("label", labelText);
			actionResult.put("href", href);
			actionResult.put("urlparams", parameter);
		}
		return actionResult;
	}

	/**
	 * Collects the direct href, launchers and urlparams children of actionElem. Missing ones map
	 * to null, and when a name repeats, the last one wins.
	 */
	private Map<String, Element> getActionElements(Context context, Element actionElem) {

		Element elemHref = null;
		Element elemLaunchers = null;
		Element elemParameter = null;

		Map<String, Element> actionDetailsMap = new HashMap<String, Element>();

		for (Node child = actionElem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if ("href".equals(child.getNodeName())) {
					elemHref = (Element) child;
				} else if ("launchers".equals(child.getNodeName())) {
					elemLaunchers = (Element) child;
				}

				if ("urlparams".equals(child.getNodeName())) {
					elemParameter = (Element) child;
				}
			}
		}

		actionDetailsMap.put("href", elemHref);
		actionDetailsMap.put("launchers", elemLaunchers);
		actionDetailsMap.put("urlparams", elemParameter);

		return actionDetailsMap;
	}

	/**
	 * Attaches to task the dependee tasks that are not done yet, and sets a callout header when
	 * there is one. dependees resolves to 'previous' (the prior prereq's key, if stored), to an
	 * exact key, or to all keys beginning with 'dependees-'. Example: dependees '2', with '2-1-1'
	 * OK and '2-2-1' WIP, attaches only '2-2-1'. A route dependee counts as pending when any of
	 * its route tasks is not OK. With nothing pending and no dependeetasktype, the external
	 * prereqTasks are attached instead.
	 */
	private void setDependeeTasks(Context context, Element cElem, Task task, LinkedHashMap<String, Task> tasks, String prevSequence, Task[] prereqTasks, String activeRelatedActionId) throws Exception {

		String dependees = cElem.getAttribute("dependees");
		String dependeeTaskType = cElem.getAttribute("dependeetasktype");
		boolean showCallout = false;
		// Setting a dependeetasktype forces the callout header even when no dependee is pending.
		if (!isNullOrEmpty(dependeeTaskType)) {
			task.setDependeeType(dependeeTaskType);
			showCallout = true;
		}

		List<Task> pretasks = new ArrayList<Task>();
		List<Task> prerequisiteTasks = new ArrayList<Task>();

		if (!isNullOrEmpty(dependees)) {
			Task prevTask = null;
			if (dependees.equals("previous") && tasks.containsKey(prevSequence)) {
				prevTask = tasks.get(prevSequence);
				pretasks.add(prevTask);
			} else {

				prevTask = tasks.get(dependees);
				if (prevTask == null) {

					pretasks = getDependeeTask(tasks, dependees);
				} else {

					pretasks.add(prevTask);
				}
			}

			for (int i = 0; i < pretasks.size(); i++) {
				prevTask = pretasks.get(i);
				List<Task> routeTasks = prevTask.getRouteTasks();
				if ((!prevTask.getTaskType().equalsIgnoreCase("route")) && !prevTask.getStatus().equals("OK")) {
					prerequisiteTasks.add(prevTask);
					showCallout = true;
				} else if (routeTasks != null) {
					List<Task> interimTasks = new ArrayList<Task>();
					for (Task iTask : routeTasks) {
						if (!iTask.getStatus().equals("OK")) {
							interimTasks.add(iTask);
						}
					}
					if (!interimTasks.isEmpty()) {
						prerequisiteTasks.add(prevTask);
						showCallout = true;
					}
				}
			}
			task.setDependeeTasks(prerequisiteTasks);
		}

		if (prerequisiteTasks.size() == 0 && showCallout == false && prereqTasks != null) {
			if (task.getDependeeTasks() == null) {
				List<Task> tasksList = new ArrayList<Task>();
				for (Task prereqTask : prereqTasks) {
					if (prereqTask != null) {
						tasksList.add(prereqTask);
					}
				}
				task.setDependeeTasks(tasksList);
			}
			showCallout = true;
		}

		if (showCallout) {
			// The header is translated with no base key, and getI18NString fills in ${TYPE},
			// ${NAME} and ${REVISION} of the target object.
			task.setCalloutHeader(getI18NString(context, null, "ProcessSteps", "enoProcessSteps.Label.CalloutHeader", activeRelatedActionId));
		}

	}

	/**
	 * Returns false when any dependee task is not OK; a route dependee counts as not OK when one
	 * of its route tasks is not OK. Returns true when there are no dependees. Dependees are
	 * matched as an exact key, or by the 'dependees-' prefix.
	 */
	private boolean checkInternalDependeeStatus(Context context, Element cElem, LinkedHashMap<String, Task> tasks) {

		String dependees = cElem.getAttribute("dependees");
		String dependeeTaskType = cElem.getAttribute("dependeetasktype");
		boolean show = true;

		if (!isNullOrEmpty(dependees)) {
			Task prevTask = tasks.get(dependees);
			List<Task> pretasks = new ArrayList<Task>();

			if (prevTask == null) {
				pretasks = getDependeeTask(tasks, dependees);
			} else {
				pretasks.add(prevTask);
			}

			for (int i = 0; i < pretasks.size(); i++) {
				prevTask = pretasks.get(i);
				List<Task> routeTasks = prevTask.getRouteTasks();
				if (prevTask != null && (!prevTask.getTaskType().equalsIgnoreCase("route")) && !prevTask.getStatus().equals("OK")) {
					return false;
				} else if (routeTasks != null) {
					for (Task iTask : routeTasks) {
						if (!iTask.getStatus().equals("OK")) {
							show = false;
							break;
						}
					}
				}

			}

			if (!show) {
				return false;
			}
		} else {
			return show;
		}
		return show;
	}

	/**
	 * Returns every stored task whose key starts with dependees + '-', in insertion order.
	 * Example: '3' matches '3-1-1' and '3-2-1' but not '31-1-1'.
	 */
	private ArrayList<Task> getDependeeTask(LinkedHashMap<String, Task> tasks, String dependees) {
		ArrayList<Task> prereqTasks = new ArrayList<Task>();
		for (String taskKey : tasks.keySet()) {
			if (taskKey.startsWith(dependees + "-")) {
				prereqTasks.add(tasks.get(taskKey));
			}
		}
		return prereqTasks;
	}

	/**
	 * Calls the datamethod with the single object id and returns the list of route object ids it
	 * gives. Unlike the other overload, it caches nothing.
	 */
	private List<String> getRelatedData(Context context, String objectId, String methodName, String defaultProgramName, String cacheMethod) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		List<String> nodeRelatedObjects = new ArrayList<String>();

		Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, methodName);

		String relatedDataProg = programMethodMap.get("program");
		String relatedDataMeth = programMethodMap.get("method");

		Map inputDataMap = new HashMap();
		inputDataMap.put("objectId", objectId);

		String[] methProgArgs = JPO.packArgs(inputDataMap);

		nodeRelatedObjects = (ArrayList<String>) JPO.invoke(context, relatedDataProg, new String[] { null }, relatedDataMeth, methProgArgs, ArrayList.class);

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getRelatedData : {} {} {}", relatedDataMeth, (Long) ttime / 1000, "seconds");

		return nodeRelatedObjects;

	}

	/**
	 * Builds the launcher JSON string: 'launchers' from the direct launcher children,
	 * 'dashboardLaunchers' from a direct dashboard child, and translated 'closelabel' and
	 * 'submitlabel' values.
	 */
	private String getLauncherJson(Context context, Element demoElem, String objectId, String baseKey, String registeredSuite) throws Exception {
		JsonObjectBuilder finalLauncher = Json.createObjectBuilder();

		finalLauncher.add("launchers", getLauncherInputJson(context, demoElem, objectId, baseKey, registeredSuite));

		NodeList subComponents = demoElem.getChildNodes();
		int nodeLength = subComponents.getLength();
		for (int temp = 0; temp < nodeLength; temp++) {
			Node subComponent = subComponents.item(temp);
			if (subComponent.getNodeName().equals("dashboard")) {
				JsonArrayBuilder jArArray = getLauncherInputJson(context, (Element) subComponent, objectId, baseKey, registeredSuite);
				finalLauncher.add("dashboardLaunchers", jArArray);
			}

		}

		// With base key 'enoProcessSteps.Label', 'Close' is first looked up as it is. If the
		// bundle returns it unchanged, it is looked up again as 'enoProcessSteps.Label.Close'.
		finalLauncher.add("closelabel", getI18NString(context, "enoProcessSteps.Label", "ProcessSteps", "Close", objectId));
		finalLauncher.add("submitlabel", getI18NString(context, "enoProcessSteps.Label", "ProcessSteps", "Submit", objectId));
		return finalLauncher.build().toString();
	}

	/**
	 * Returns a JSON array with one object per direct launcher child: name, translated label,
	 * image, and an 'inputs' array. Each launcher needs image, label and inputs children, and each
	 * input needs href, image and label children, because item(0) is read without a null check.
	 * Inputs whose href ends up empty are left out.
	 */
	private JsonArrayBuilder getLauncherInputJson(Context context, Element demoElem, String objectId, String baseKey, String registeredSuite) throws Exception {

		Element iElem;
		String name = null;
		String image = null;
		String label = null;
		String href = null;
		String target = null;
		NodeList subComponents = demoElem.getChildNodes();
		int nodeLength = subComponents.getLength();

		JsonArrayBuilder iAr = Json.createArrayBuilder();
		for (int temp = 0; temp < nodeLength; temp++) {
			Node subComponent = subComponents.item(temp);

			if (subComponent.getNodeName().equals("launcher") && subComponent.getNodeType() == Node.ELEMENT_NODE) {
				Element launcherNode = (Element) subComponent;
				name = launcherNode.getAttribute("name");
				image = launcherNode.getElementsByTagName("image").item(0).getTextContent();
				label = launcherNode.getElementsByTagName("label").item(0).getTextContent();
				label = getI18NString(context, baseKey, registeredSuite, label, objectId);

				image = ProcessStepsUtil.replaceActionParams(image, null, null);

				JsonObjectBuilder iJson = Json.createObjectBuilder();
				ProcessStepsUtil.addIfNotNull(iJson, "name", name);

				ProcessStepsUtil.addIfNotNull(iJson, "image", image);
				ProcessStepsUtil.addIfNotNull(iJson, "label", label);

				// launcherNode now points at the inputs element; a launcher without one makes the
				// next call throw.
				launcherNode = (Element) launcherNode.getElementsByTagName("inputs").item(0);

				NodeList inputList = launcherNode.getElementsByTagName("input");
				int k = inputList.getLength();

				JsonArrayBuilder launcherAr = Json.createArrayBuilder();

				for (int j = 0; j < k; j++) {
					Node nNode = inputList.item(j);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						iElem = (Element) nNode;
						name = iElem.getAttribute("name");
						href = iElem.getElementsByTagName("href").item(0).getTextContent();
						image = iElem.getElementsByTagName("image").item(0).getTextContent();
						label = iElem.getElementsByTagName("label").item(0).getTextContent();
						label = getI18NString(context, baseKey, registeredSuite, label, objectId);
						image = ProcessStepsUtil.replaceActionParams(image, null, null);
						target = DomainConstants.EMPTY_STRING;
						Element finalTarget = (Element) iElem.getElementsByTagName("targetLocation").item(0);
						if (finalTarget != null) {
							target = finalTarget.getTextContent();
						}
						String targetLocation = DomainConstants.EMPTY_STRING;

						// An href starting with 'command' is resolved through
						// ProcessStepsUtil.getCommandHref into a JSON string. Its target and href
						// replace the input's, and its label is used when the translated label is
						// empty.
						if (href.startsWith("command")) {

							href = ProcessStepsUtil.getCommandHref(context, href, objectId, null, null, null, null, null, true);

							if (UIUtil.isNotNullAndNotEmpty(href)) {
								JsonObject hrefJSON = ProcessStepsUtil.jsonFromString(href);
								target = hrefJSON.getString("target");
								href = hrefJSON.getString("href");
								if (isNullOrEmpty(label)) {
									label = hrefJSON.getString("label");
								}

							}
						}

						if (UIUtil.isNotNullAndNotEmpty(href)) {
							JsonObjectBuilder fJson = Json.createObjectBuilder();
							ProcessStepsUtil.addIfNotNull(fJson, "name", name);
							ProcessStepsUtil.addIfNotNull(fJson, "href", href);
							ProcessStepsUtil.addIfNotNull(fJson, "image", image);
							ProcessStepsUtil.addIfNotNull(fJson, "target", target);
							ProcessStepsUtil.addIfNotNull(fJson, "label", label);

							launcherAr.add(fJson);
						}
					}
				}
				iJson.add("inputs", launcherAr);
				iAr.add(iJson.build());
			}

		}
		return iAr;

	}

	/**
	 * Reads a date attribute named by a symbolic name such as 'attribute_DueDate' and formats it
	 * with ProcessStepsUtil.getDateinEmatrixFormat. Any other name gives an empty string.
	 */
	private String getDueDate(Context context, String activeRelatedActionId, String dateSymAdminName) throws Exception {
		String dueDate = DomainConstants.EMPTY_STRING;

		if (dateSymAdminName.startsWith("attribute_")) {

			String schemaDueDate = PropertyUtil.getSchemaProperty(context, dateSymAdminName);
			DomainObject rObj = new DomainObject(activeRelatedActionId);
			dueDate = rObj.getAttributeValue(context, schemaDueDate);

			dueDate = ProcessStepsUtil.getDateinEmatrixFormat(context, dueDate);
		}

		return dueDate;
	}

	/**
	 * Checks a validations element against an object, and returns false without access. Method
	 * validations and expression or rel validations are ORed into the result. Every other
	 * validation adds a select and an expected value to two parallel lists, which are checked
	 * together after all validations have been read.
	 */
	private boolean getValidationResult(Context context, String activeRelatedObjectId, Element validations, String policy) throws Exception {

		boolean validated = false;

		if (!hasAccessToObject(context, activeRelatedObjectId)) {
			return validated;
		}

		StringList selects = new StringList();
		ArrayList<String> nullValidationList = new ArrayList<String>();

		NodeList validation = validations.getElementsByTagName("validation");
		int length = validation.getLength();

		for (int temp = 0; temp < length; temp++) {
			Node nNode = validation.item(temp);

			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element valid = (Element) nNode;
				Element select = (Element) valid.getElementsByTagName("select").item(0);
				Element value = (Element) valid.getElementsByTagName("value").item(0);

				if (select != null) {
					String selType = select.getAttribute("admintype");

					// admintype 'method' names 'program:method'. The method receives the object id
					// and must return a Boolean.
					if (!isNullOrEmpty(selType) && selType.equals("method")) {
						List splitMethod = FrameworkUtil.split(select.getTextContent(), ":");
						Map emxEngineerProgram = new HashMap();
						emxEngineerProgram.put("objectId", activeRelatedObjectId);
						String[] methodProgArgs = JPO.packArgs(emxEngineerProgram);
						String methodClass = ((String) splitMethod.get(0)).toString();
						String method = ((String) splitMethod.get(1)).toString();
						boolean methodResult = (Boolean) JPO.invoke(context, methodClass, new String[] { null }, method, methodProgArgs, Boolean.class);
						validated = validated || methodResult;
					} else if (value != null) {

						// Values are substituted into the expression by UIExpression for the
						// object, and the expression is then evaluated on it. The text 'true' in
						// any case counts as passed.
						if (!isNullOrEmpty(selType) && selType.equals("expression")) {
							String exprValidation = UIExpression.substituteValues(context, select.getTextContent(), activeRelatedObjectId);
							boolean exprResult = Boolean.valueOf(MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { exprValidation, activeRelatedObjectId }));
							validated = validated || exprResult;
						} else if (!isNullOrEmpty(selType) && selType.equals("rel")) {
							// admintype 'rel' takes 'relationship,direction' and checks that a
							// connection exists. Example: 'Rel,from' evaluates from[Rel].id!=''.
							List splitMethod = FrameworkUtil.split(select.getTextContent(), ",");
							boolean relResult = Boolean.valueOf(MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { (String) splitMethod.get(1) + "[" + (String) splitMethod.get(0) + "].id!=''", activeRelatedObjectId }));
							validated = validated || relResult;
						} else {
							String selectVal;
							// A typed select is resolved from its symbolic name, and the type
							// 'attribute' wraps it as attribute[<name>]. An untyped select is used
							// literally.
							if (!isNullOrEmpty(selType)) {
								selectVal = PropertyUtil.getSchemaProperty(context, select.getTextContent());

								if (selType.equals("attribute")) {
									selectVal = String.format("attribute[%s]", selectVal);
								}

							} else {
								selectVal = select.getTextContent();
							}

							selects.add(selectVal);

							String valType = value.getAttribute("admintype");
							String valueVal = null;
							if (value.getFirstChild() != null) {
								valueVal = value.getFirstChild().getNodeValue();
							}

							// An expected value with admintype 'state' is turned from a symbolic
							// state into the real state name. The object's own policy is used when
							// no policy was passed.
							if (!isNullOrEmpty(valType) && valType.equals("state")) {

								if (isNullOrEmpty(policy)) {
									DomainObject rootObj = DomainObject.newInstance(context, activeRelatedObjectId);
									policy = rootObj.getPolicy(context).getName();
									valueVal = PropertyUtil.getSchemaProperty(context, DomainConstants.SELECT_POLICY, policy, valueVal);
								} else {
									valueVal = PropertyUtil.getSchemaProperty(context, DomainConstants.SELECT_POLICY, PropertyUtil.getSchemaProperty(context, policy), valueVal);
								}
							}

							nullValidationList.add(valueVal);

						}
					}
				}
			}
		}

			int nullListIndex = 0;
			// When 'current' is selected, the state list is selected as well for the order check,
			// and nullListIndex keeps it out of the comparison loop. Example: selects [current,
			// attribute[X]] plus state loops over the first two only.
			if (selects.contains(DomainConstants.SELECT_CURRENT)) {
				selects.add(DomainConstants.SELECT_STATE);
				nullListIndex = 1;
			}

			BusinessObjectWithSelect rootObject = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] { activeRelatedObjectId }, selects).getElement(0);

			// This runs once after all validations are read, and overwrites validated when any
			// select was gathered.
			for (int i = 0; i < (selects.size() - nullListIndex); i++) {

				validated = true;
				String currVal = (String) selects.elementAt(i);
				String sVal = rootObject.getSelectData(currVal);

				String valVal = (String) nullValidationList.get(i);

				// An expected value containing 'NONEMPTY' only requires a value that is not blank.
				if (valVal.indexOf("NONEMPTY") != -1 && sVal.trim().equals(DomainConstants.EMPTY_STRING)) {
					validated = false;
					break;
				} else if (currVal.equals(DomainConstants.SELECT_CURRENT)) {
					List stateList = rootObject.getSelectDataList(DomainConstants.SELECT_STATE);

					// For the current state, the object passes when its state comes at or after
					// the expected one in the policy's state order. Example with states A, B, C
					// and expected B: current C passes and A fails. An expected state that is not
					// in the list fails.
					if (stateList.indexOf(valVal) == -1 || stateList.lastIndexOf(sVal) < stateList.lastIndexOf(valVal)) {
						validated = false;
						break;
					}
				} else if (valVal.indexOf("NONEMPTY") == -1 && !sVal.equals(valVal)) {
					validated = false;
					break;
				}
			}

		return validated;

	}

	/**
	 * Looks up 'emxFramework.State.<policy>.<state>' with spaces turned into underscores. For
	 * example, 'My Policy' and 'In Work' give 'emxFramework.State.My_Policy.In_Work'. Falls back
	 * to stateSymName when the lookup is empty or returns the key.
	 */
	private String getI18NStateName(Context context, String symPolicy, String stateSymName) {
		String langState = stateSymName.replace(" ", "_");
		String policyString = symPolicy.replace(" ", "_");
		String langString = "emxFramework.State." + policyString + "." + langState;
		String stateName = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), langString);
		if (stateName == null || stateName.equals(DomainConstants.EMPTY_STRING) || stateName.equals(langString)) {

			stateName = stateSymName;
		}
		return stateName;
	}

	/**
	 * Runs a datamethod once for all objectIds and caches each object's rows under
	 * 'objectId|program|method'. Example: with objectIds [o1, o2] and a result {o1:[...],
	 * o2:[...]}, the call for o1 invokes the method and stores both, and the call for o2 reads the
	 * cache. If the result has no entry for the requested object, null is returned and the next
	 * call invokes again. selectedItems and the cache map are not part of the key.
	 */
	private List<Map<String, String>> getRelatedData(Context context, String activeRelatedActionId, String[] objectIds, String methDataName, String defaultProgramName, String selectedItems, String cacheMethod) throws Exception {

		Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, methDataName);
		String relatedDataProg = programMethodMap.get("program");
		String relatedDataMeth = programMethodMap.get("method");

		String cacheKey = activeRelatedActionId + "|" + relatedDataProg + "|" + relatedDataMeth;

		Map cacheData = getCache(context, cacheMethod, defaultProgramName, objectIds);

		List<Map<String, String>> nodeRelatedObjects = this.objectIdDataMethodResultCache.get(cacheKey);
		if (nodeRelatedObjects == null) {

			Map inputDataMap = new HashMap();
			inputDataMap.put("objectIds", objectIds);

			inputDataMap.put("cachedData", cacheData);
			inputDataMap.put("selectedproposeditems", selectedItems);

			String[] methProgArgs = JPO.packArgs(inputDataMap);

			HashMap objectIdRelatedObjectsList = (HashMap) JPO.invoke(context, relatedDataProg, new String[] { null }, relatedDataMeth, methProgArgs, HashMap.class);

			for (Object mObjId : objectIdRelatedObjectsList.keySet()) {

				List<Map<String, String>> objIdDataList = (List<Map<String, String>>) objectIdRelatedObjectsList.get(mObjId);
				String objId_program = (String) mObjId;
				String objId_program_method = objId_program + "|" + relatedDataProg + "|" + relatedDataMeth;

				objectIdDataMethodResultCache.put(objId_program_method, objIdDataList);
			}

			nodeRelatedObjects = objectIdDataMethodResultCache.get(cacheKey);
		}

		return nodeRelatedObjects;
	}

	/**
	 * Applies the same once-per-objectIds caching to filter and access methods, whose per-object
	 * results are strings read with Boolean.valueOf, so only 'true' in any case passes. Without
	 * access to the object, the cached value is returned without invoking, and a missing value
	 * gives false. An empty string result is treated as not cached, so the method runs again.
	 */
	private boolean getFilterResult(Context context, String activeRelatedActionId, String[] objectIds, String filterMethod, String defaultProgramName, String cacheMethod) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, filterMethod);

		String relatedDataProg = programMethodMap.get("program");
		String relatedDataMeth = programMethodMap.get("method");

		Map inputDataMap = new HashMap();

		Map cacheData = getCache(context, cacheMethod, relatedDataProg, objectIds);

		inputDataMap.put("objectIds", objectIds);
		inputDataMap.put("cachedData", cacheData);

		String[] methProgArgs = JPO.packArgs(inputDataMap);

		String cacheKey = activeRelatedActionId + "|" + relatedDataProg + "|" + relatedDataMeth;
		String cacheKeyProgram = relatedDataProg + ":" + relatedDataMeth;
		String result = objectIdFilterMethodResultCache.get(cacheKey);

		if (!hasAccessToObject(context, activeRelatedActionId)) {
			return (Boolean.valueOf(result));
		}

		if (isNullOrEmpty(result)) {

			HashMap objectIdDataMap = (HashMap) JPO.invoke(context, relatedDataProg, new String[] { null }, relatedDataMeth, methProgArgs, HashMap.class);
			for (Object mObjId : objectIdDataMap.keySet()) {

				String resultDataList = (String) objectIdDataMap.get(mObjId);
				String objId_program = (String) mObjId;
				String objId_program_method = objId_program + "|" + relatedDataProg + "|" + relatedDataMeth;

				objectIdFilterMethodResultCache.put(objId_program_method, resultDataList);
			}

			result = objectIdFilterMethodResultCache.get(cacheKey);
		}

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getFilterData : {} {} {}", relatedDataMeth, (Long) ttime / 1000, "seconds");

		return (Boolean.valueOf(result));

	}

	/**
	 * Calls a step's statusmethod with all objectIds and returns the String it gives, with no
	 * caching.
	 */
	public String getStepStatusFromProgram(Context context, String[] objectIds, String methodName, String defaultProgramName) throws Exception {

		String nodeRelatedObjects = null;

		Map<String, String> programMethodMap = this.getProgramMethodName(defaultProgramName, methodName);

		String program = programMethodMap.get("program");
		String method = programMethodMap.get("method");

		Map inputDataMap = new HashMap();
		inputDataMap.put("objectIds", objectIds);

		String[] methProgArgs = JPO.packArgs(inputDataMap);

		nodeRelatedObjects = (String) JPO.invoke(context, program, new String[] { null }, method, methProgArgs, String.class);

		return nodeRelatedObjects;

	}

	/**
	 * Checks 'modify' or 'promote' access (in any letter case) on the object, with access codes 1
	 * and 11. Any other text leaves access granted, and any exception denies it.
	 */
	private boolean checkAccess(Context context, String activeRelatedObjectId, String textContent) throws Exception {

		boolean hasAccess = true;
		try {
			DomainObject dObject = DomainObject.newInstance(context, activeRelatedObjectId);
			if (textContent.equalsIgnoreCase("modify"))
				hasAccess = dObject.checkAccess(context, (short) 1);
			else if (textContent.equalsIgnoreCase("promote"))
				hasAccess = dObject.checkAccess(context, (short) 11);
		} catch (Exception e) {
			hasAccess = false;
		}
		return hasAccess;

	}

	/**
	 * Returns the first row whose 'sequence' equals sequence, or null. Rows without a sequence are
	 * skipped.
	 */
	private Map getMethodInfo(String sequence, MapList maplist) throws Exception {
		Iterator iter = maplist.iterator();
		String seqId;

		while (iter.hasNext()) {
			Map map = (Map) iter.next();

			seqId = (String) map.get("sequence");

			if (!isNullOrEmpty(seqId)) {

				if (seqId.equals(sequence)) {
					return map;
				}

			}
		}
		return null;

	}

	/**
	 * Finds and parses the process page for policy and section; without a policy, both come from
	 * the root object's aliases. The lookup order is '<section>_<policy>_Process_Steps' (or
	 * '<policy>_Process_Steps' when section is empty), then, with a root object, the same name for
	 * each ancestor type in turn, then the policy-only page. Whitespace is removed from both
	 * names. If no page exists, parse receives a null stream and throws.
	 */
	private Document getProcessXML(Context context, DomainObject rootObject, String policy, String section) throws Exception {

		Document doc = null;

		String stateRef = DomainConstants.EMPTY_STRING;

		if (UIUtil.isNullOrEmpty(policy) && rootObject != null) {
			policy = FrameworkUtil.getAliasForAdmin(context, "policy", rootObject.getPolicy(context).getName(), true);
			section = FrameworkUtil.getAliasForAdmin(context, "type", rootObject.getInfo(context, DomainConstants.SELECT_TYPE), true);
		}

		InputStream is = Page.getContentsAsStream(context, getPageName(policy, section));

		if (null != rootObject) {

			String objectType = rootObject.getInfo(context, DomainConstants.SELECT_TYPE);

			if (is == null) {

				// walk up the type hierarchy until a page is found
				while (true) {
					// Each pass moves one level up the type hierarchy. The loop ends at the first
					// page found, or when no parent type is left.
					objectType = getParentType(context, objectType);
					is = Page.getContentsAsStream(context, getPageName(policy, FrameworkUtil.getAliasForAdmin(context, "type", objectType, true)));
					if (null != is || UIUtil.isNullOrEmpty(objectType)) {
						break;
					}
				}
			}
		}

		if (is == null) {
			is = Page.getContentsAsStream(context, getPageName(policy, DomainConstants.EMPTY_STRING));
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(is);

		return doc;
	}

	/**
	 * Returns the parent ('derived') type of a type, or an empty result for a type without one.
	 * Query errors are wrapped in FrameworkException.
	 */
	public static String getParentType(Context context, String sObjectType)
		throws FrameworkException
		{
		   String sType = DomainConstants.EMPTY_STRING;
		   try
		   {
		     sType = MqlUtil.mqlCommand(context, "print type '$1' select $2 dump", new String[]{sObjectType, "derived"});
		   }
		   catch (Exception e)
		   {
		     throw new FrameworkException(e);
		   }
		   return sType;
		 }

	/**
	 * Finds the page base name for an object by walking from its own type up through its parents
	 * until '<type>_<policy>_Process_Steps' exists, and returns that name without the suffix. If
	 * no page exists, it returns the policy alias. The answer is cached with CacheUtil under
	 * 'typeAlias|policyAlias', and any exception gives an empty string. Example: finding page
	 * 'type_Part_policy_X_Process_Steps' gives 'type_Part_policy_X'.
	 */
	public String getProcessStepsPageName(Context context, DomainObject rootObject) {
		try {
			String pageObjectName ="";
			String processWebFormName =DomainConstants.EMPTY_STRING;
			String policy =DomainConstants.EMPTY_STRING;
			String objectType = rootObject.getInfo(context, DomainConstants.SELECT_TYPE);
			String policyAlias = FrameworkUtil.getAliasForAdmin(context, "policy", rootObject.getPolicy(context).getName(), true);
			String typeAlias = FrameworkUtil.getAliasForAdmin(context, "type", objectType, true);
			String cacheKey = typeAlias + "|" + policyAlias;
			Map pageData = new HashMap();
			if(null ==CacheUtil.getCacheObject(context, cacheKey)){
				String derivedTypeQuery = "pri type $1 select $2 dump";
				String pageQuery = "list page $1 select $2 dump";
				processWebFormName = getPageName(policyAlias, typeAlias);
				String pageFoundObjectName = DomainConstants.EMPTY_STRING;
				String derivedType;
				do{
					// A non-empty answer to the list query means the page exists.
					pageFoundObjectName = MqlUtil.mqlCommand(context, pageQuery, new String[]{processWebFormName,"name"});
					if(null != pageFoundObjectName && !pageFoundObjectName.isEmpty()) {
						pageObjectName = processWebFormName.replace("_Process_Steps", "");
						pageData.put("PageObjectName", pageObjectName);
						CacheUtil.setCacheMap(context, cacheKey, pageData);
						break;
					}
					// The parent type is queried only after a miss, and an empty result ends the
					// loop.
					derivedType = MqlUtil.mqlCommand(context, derivedTypeQuery, new String[]{objectType,"derived"});
					if(null != derivedType && !derivedType.isEmpty())
					{
						objectType = derivedType;
						processWebFormName =getPageName(policyAlias, FrameworkUtil.getAliasForAdmin(context, "type", derivedType, true));
					}
				}while(null !=derivedType && !derivedType.isEmpty());
				if(null ==pageObjectName || pageObjectName.isEmpty()) {
					pageObjectName =policyAlias;
					pageData.put("PageObjectName", pageObjectName);
					CacheUtil.setCacheMap(context, cacheKey, pageData);
				}
			}else {
				pageData = CacheUtil.getCacheMap(context, cacheKey);
				pageObjectName =(String) pageData.get("PageObjectName");
			}
			return pageObjectName;
		}catch(Exception e) {
			return DomainConstants.EMPTY_STRING;
		}
	}

	/**
	 * Parses the page named by the step's referencepage attribute, with the same entity settings
	 * as the other overload.
	 */
	private Document getProcessXML(Context context, Element sElem) throws Exception {

		String referencePageName = sElem.getAttribute("referencepage");

		String referenceRange = sElem.getAttribute("range");

		InputStream is = Page.getContentsAsStream(context, referencePageName);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		DocumentBuilder builder = factory.newDocumentBuilder();
		Document processXML = builder.parse(is);

		return processXML;
	}

	/**
	 * Builds page names: policy 'My Policy' with no section gives 'MyPolicy_Process_Steps', and
	 * with section 'type_Part' it gives 'type_Part_MyPolicy_Process_Steps'.
	 */
	private String getPageName(String policy, String section) {
		if (!UIUtil.isNotNullAndNotEmpty(section)) {
			return policy.replaceAll("\\s+", DomainConstants.EMPTY_STRING) + "_Process_Steps";
		} else {
			return section.replaceAll("\\s+", DomainConstants.EMPTY_STRING) + "_" + policy.replaceAll("\\s+", DomainConstants.EMPTY_STRING) + "_Process_Steps";
		}
	}

	/**
	 * Lists, as 'name|revision', the promote-check triggers of the object's current state that do
	 * not pass. The RPE value RPE_PROCESS_STEPS_CHECK is set to TRUE while the triggers run and
	 * reset to empty afterwards.
	 */
	private List<String> getFailedCheckTriggers(Context context, DomainObject rootObj) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();
		PropertyUtil.setGlobalRPEValue(context, "RPE_PROCESS_STEPS_CHECK", "TRUE");
		List<String> failedTriggers = new ArrayList<String>();

		String objectId = rootObj.getId(context);

		MapList triggers = getPolicyCheckTriggers(context, objectId, true);

		StringList objectSelects = new StringList();
		objectSelects.add(DomainConstants.SELECT_NAME);
		objectSelects.add(DomainConstants.SELECT_REVISION);

		for (Iterator iter = triggers.iterator(); iter.hasNext();) {

			Map triggerMap = (Map) iter.next();
			String eachTriggerName = (String) triggerMap.get(DomainConstants.SELECT_NAME);
			String eachTriggerRevision = (String) triggerMap.get(DomainConstants.SELECT_REVISION);

			long startTime1, endTime1, ttime1;
			startTime1 = System.currentTimeMillis();

			// Each trigger is executed through getTriggerStatus by its id. Failed triggers are
			// then read back by id to build their names.
			boolean isTriggerOK = getTriggerStatus(context, objectId, (String) triggerMap.get(DomainConstants.SELECT_ID));
			endTime1 = System.currentTimeMillis();
			ttime1 = endTime1 - startTime1;

			log.info("Time elapsed for forEachTrigger : {} {} {} {}", eachTriggerName, eachTriggerRevision, (Long) ttime1 / 1000, "seconds");

			if (!isTriggerOK) {
				DomainObject eachTrigger = DomainObject.newInstance(context, (String) triggerMap.get(DomainConstants.SELECT_ID));
				Map eachTriggerObjectInfo = eachTrigger.getInfo(context, objectSelects);
				StringBuilder failedTriggerName = new StringBuilder();
				failedTriggerName.append((String) eachTriggerObjectInfo.get(DomainConstants.SELECT_NAME));
				failedTriggerName.append("|");
				failedTriggerName.append((String) eachTriggerObjectInfo.get(DomainConstants.SELECT_REVISION));
				failedTriggers.add(failedTriggerName.toString());
			}

		}
		PropertyUtil.setGlobalRPEValue(context, "RPE_PROCESS_STEPS_CHECK", DomainConstants.EMPTY_STRING);

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getFailedCheckTriggers : {} {}", (Long) ttime / 1000, "seconds");

		return failedTriggers;
	}

	/**
	 * Resolves the trigger element's type, name and revision to an object id, taking the type from
	 * its symbolic name. It then checks that id the same way as the id-based overload.
	 */
	private boolean getTriggerStatus(Context context, String objectId, Element triggerE) throws Exception {

		String triggerType = triggerE.getAttribute("type");

		String triggerSymbolic = PropertyUtil.getSchemaProperty(context, triggerType);
		String triggerName = triggerE.getAttribute("name");
		String triggerRevision = triggerE.getAttribute("revision");
		BusinessObject bo = new BusinessObject(triggerSymbolic, triggerName, triggerRevision, null);
		String triggerId = bo.getObjectId(context);
		return getTriggerStatus(context, objectId, triggerId);
	}

	/**
	 * Runs emxTriggerValidationResults.executeTriggers with 'objectId|triggerId'. A result
	 * starting with 'Pass~' counts as passed; anything else gives false.
	 */
	private boolean getTriggerStatus(Context context, String objectIds, String eachTriggerId) throws Exception {

		String[] triggerArgument = JPO.packArgs(objectIds + "|" + eachTriggerId);
		String status = (String) JPO.invoke(context, "emxTriggerValidationResults", new String[] { null }, "executeTriggers", triggerArgument, String.class);
		context.clearClientTasks();

		return status.startsWith("Pass~") ? true : false;
	}

	/**
	 * Builds tasks from an object's route information for currentState, which may list several
	 * states separated by '|'. Rows of infoType 'definedTask' become WIP Mandatory tasks, and
	 * 'activatedTask' rows get a status from their inbox task; signature rows are not used. Each
	 * task is keyed '<routeSequence>-<row index>', stored into tasks and also returned. The step's
	 * completion is ANDed with whether every activated task that counts is OK.
	 */
	private List<Task> getRouteTasks(Context context, String objectId, String currentState, ProcessStep processStep, String routeSequence, String basekey, String registeredSuite, LinkedHashMap<String, Task> tasks, boolean isAdHoc) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		Map paramMap = new HashMap();
		paramMap.put("objectId", objectId);

		String[] args = JPO.packArgs(paramMap);
		HashMap programMap = new HashMap();

		List<Task> routeTasks = new ArrayList<Task>();

		context.getUser();
		boolean isRouteComplete = true;
		MapList routeTasksList = new MapList();

		// Example: 'state_A|state_B' gathers the rows for both states, in that order.
		if (currentState.contains("|")) {
			List stateList = FrameworkUtil.split(currentState.trim(), "|");
			for (int index = 0; index < stateList.size(); index++) {
				MapList innerTaskList = getCurrentTaskSignaturesOnObject(context, objectId, (String) stateList.get(index), isAdHoc);
				routeTasksList.addAll(innerTaskList);
			}

		} else {
			routeTasksList = getCurrentTaskSignaturesOnObject(context, objectId, currentState, isAdHoc);
		}

		String state = DomainConstants.EMPTY_STRING;
		String completeState = PropertyUtil.getSchemaProperty(context, "Policy", DomainObject.POLICY_INBOX_TASK, "state_Complete");

		for (int ictr = 0; ictr < routeTasksList.size(); ictr++) {
			Map indMap = (Map) routeTasksList.get(ictr);
			String signatureName = (String) indMap.get("name");
			String infoType = (String) indMap.get("infoType");
			String assigneeName = (String) indMap.get("assigneeName");
			String assigneeType = (String) indMap.get("assigneeType");
			String approver = (String) indMap.get("approvalStatus");
			String ownerName = (String) indMap.get("owner");
			String routeBaseState = (String) indMap.get("routeBaseState");
			String routeAction = (String) indMap.get("routeAction");
			String routeId = (String) indMap.get("routeId");
			String comment = (String) indMap.get("comments");
			String reviewerComment = (String) indMap.get("reviewersComments");
			String instructions = (String) indMap.get("instructions");
			System.out.println("Instructions -- "+instructions);

			String taskState = DomainConstants.EMPTY_STRING;
			String key = DomainConstants.EMPTY_STRING;
			String link = DomainConstants.EMPTY_STRING;
			String role = DomainConstants.EMPTY_STRING;
			String viewLabel = DomainConstants.EMPTY_STRING;
			String acceptAction = DomainConstants.EMPTY_STRING;
			String acceptActionImage = DomainConstants.EMPTY_STRING;
			String acceptActionParameter = DomainConstants.EMPTY_STRING;
			String viewHref = DomainConstants.EMPTY_STRING;
			String viewImage = DomainConstants.EMPTY_STRING;
			String viewObjectId = DomainConstants.EMPTY_STRING;

			String operation = DomainConstants.EMPTY_STRING;
			String dashboardActionHref = DomainConstants.EMPTY_STRING;
			String dashboardActionLabel = DomainConstants.EMPTY_STRING;
			String dashboardActionImage = DomainConstants.EMPTY_STRING;
			String dashboardActionTargetLocation = DomainConstants.EMPTY_STRING;
			String dashboardViewHref = DomainConstants.EMPTY_STRING;
			String dashboardViewLabel = DomainConstants.EMPTY_STRING;
			String dashboardViewImage = DomainConstants.EMPTY_STRING;
			String dashboardViewTargetLocation = DomainConstants.EMPTY_STRING;
			String dueDate_label = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.Label.DueDate");
			String rId = DomainConstants.EMPTY_STRING;
			String routeOwner = DomainConstants.EMPTY_STRING;
			// The route name and owner are read once per row. The owner decides which dashboard
			// handlers apply below.
			if (UIUtil.isNotNullAndNotEmpty((String) indMap.get("routeId"))) {
				rId = DomainObject.newInstance(context, (String) indMap.get("routeId")).getInfo(context, "name");
				DomainObject routeObj = DomainObject.newInstance(context, (String) indMap.get("routeId"));
				StringList selectList = new StringList();
				selectList.add(DomainConstants.SELECT_OWNER);
				routeOwner = (String) routeObj.getInfo(context, selectList).get(DomainConstants.SELECT_OWNER);
			}
			// A defined task has no inbox task yet, so its status is always WIP. Only a Group
			// assignee gets the assignee-selection command.
			if (infoType.equals("definedTask")) {
				String approverName = (String) indMap.get("name");

				String assigneeId = (String) indMap.get("assigneeId");
				String taskStatus = "WIP";
				String title = (String) indMap.get("title");

				String dueDate = taskStatus.equals("WIP") ? (String) indMap.get("dueDate") : DomainConstants.EMPTY_STRING;

				String assigneeTitle = (String) indMap.get("assigneeName");

				String stepTitle = processStep.getTitle();

				// The view link and the dashboard view are set only when checkAccess with code 0
				// passes on the assignee.
				if (DomainObject.newInstance(context, assigneeId).checkAccess(context, (short) 0)) {
					link = getTaskTreeHref(key, (String) indMap.get("parentObjectId"), key, (String) indMap.get("assigneeId"), signatureName, (String) indMap.get("routeId"));
					dashboardViewHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:openProperties";
					dashboardViewImage =  mcsUrl + "/snresources/images/icons/small/iconSmallRoute.png";
					dashboardViewLabel =  rId;
				}
				if (assigneeType.equals("Group")) {

					key = "command_ProcessStepRouteTaskSelectAssignee";

				}

				// Example: routeSequence '4-1' and row index 0 give '4-1-0'. For step-level
				// routes, routeSequence is finalKey, such as '-1', which gives '-1-0'.
				ProcessTask approverTask = new ProcessTask(routeSequence + "-" + ictr);
				approverTask.setTaskType("Mandatory");
				approverTask.setStatus(taskStatus);
				approverTask.setTitle(title);
				approverTask.setStepTitle(stepTitle);
				approverTask.setDueDate(dueDate);
				approverTask.setDueDatePrefix(dueDate_label);
				approverTask.setOwnerImageURL(DomainConstants.EMPTY_STRING);
				approverTask.setOwnerEmailId(DomainConstants.EMPTY_STRING);
				approverTask.setOwnerImageTooltip(DomainConstants.EMPTY_STRING);

				approverTask.setRole(role);
				approverTask.setOwner(context, assigneeTitle);
				approverTask.setActionObjectId((String) indMap.get("routeId"));
				approverTask.setActionHref(key);
				approverTask.setActionImage("../common/images/UserGroupSettingsIcon.png");
				approverTask.setActionLabel(context, acceptAction, basekey, registeredSuite, assigneeId);
				approverTask.setViewHref(link);
				String routeName = DomainObject.newInstance(context, (String) indMap.get("routeId")).getInfo(context, DomainConstants.SELECT_NAME);
				approverTask.setViewLabel(routeName);
				viewImage = "${COMMON_DIR}/images/iconSmallRoute.gif";
				viewImage = ProcessStepsUtil.replaceActionParams(viewImage, null, null);
				approverTask.setViewImage(viewImage);
				approverTask.setViewObjectId((String) indMap.get("routeId"));
				routeTasks.add(approverTask);

				System.out.println("---routeTask.getSequenceNumber()" + approverTask.getSequenceNumber());
				tasks.put(approverTask.getSequenceNumber(), approverTask);

			}

			if (infoType.equals("activatedTask")) {

				String taskId = (String) indMap.get("taskId");
				String stateName = (String) indMap.get("currentState");
				// Status comes from the inbox task. A task not yet Complete is WIP. At Complete:
				// Approve gives OK, Reject gives KO, Abstain gives NA, and a Comment action with
				// status None gives OK. Any other None row is skipped without a task, and any
				// remaining row gives OK.
				if (!stateName.equals(PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_InboxTask"), "state_Complete"))) {
					taskState = "WIP";
				} else if (approver.equals("Approve")) {
					taskState = "OK";
				} else if (approver.equals("Reject")) {
					taskState = "KO";
				} else if (approver.equals("Abstain")) {
					taskState = "NA";
				} else if (stateName.equals(completeState) && approver.equals("None") && routeAction.equals("Comment")) {
					taskState = "OK";
				} else if (stateName.equals(completeState) && approver.equals("None")) {
					continue;
				} else if (stateName.equals(completeState)) {
					taskState = "OK";
				}
				// Skipped rows do not count here. KO, NA and WIP rows make the route incomplete.
				isRouteComplete = isRouteComplete && taskState.equals("OK");

				String ownerId = (String) indMap.get("routeTaskUser") == null ? DomainConstants.EMPTY_STRING : (String) indMap.get("routeTaskUser");
				String title = (String) indMap.get("title");

				String dueDate = taskState.equals("WIP") ? (String) indMap.get("dueDate") : DomainConstants.EMPTY_STRING;

				String assigneeTitle = (String) indMap.get("assigneeName");

				String stepTitle = processStep.getTitle();

				if (DomainObject.newInstance(context, taskId).checkAccess(context, (short) 0)) {
					link = getTaskTreeHref(key, (String) indMap.get("parentObjectId"), key, (String) indMap.get("taskId"), signatureName, (String) indMap.get("routeId"));
					dashboardViewHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:openProperties";
					dashboardViewImage =  mcsUrl + "/snresources/images/icons/small/iconSmallRoute.png";
					dashboardViewLabel =  rId;

				}
				// For a person with a WIP task, key lists the inbox commands, and the dashboard
				// fields collect one entry per command the inbox program grants, joined by '@'.
				// Example: if only approve and reject are granted and the assignee is not the
				// route owner, the href becomes '…ClickApprove@…ClickReject'. Whether
				// assigneeTitle equals routeOwner picks which of the two handler names is used for
				// each command.
				if (assigneeType.equals(DomainObject.TYPE_PERSON) && taskState.equals("WIP")) {
					key = getTaskApprovalHref((String) indMap.get("parentObjectId"), (String) indMap.get("parentObjectState"), (String) indMap.get("taskId"), signatureName);

					acceptAction = " ";
					Map mapPrg = new HashMap();
					Map commandMap = new HashMap();
					commandMap.put("objectId", (String) indMap.get("taskId"));

					mapPrg.put("objectId", (String) indMap.get("taskId"));
					mapPrg.put("requestMap", commandMap);
					String[] packedArgs = JPO.packArgs(mapPrg);
					// The inbox program returns a map from command names to Boolean grants, and
					// each flag below is read from it.
					Map accessCommands = (Map) JPO.invoke(context, "emxInboxTask", new String[] { null }, "getInboxTaskPropertiesAccessCommands", packedArgs, HashMap.class);
					if ((Boolean) accessCommands.get("APPApproveTask")) {
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickApproveTask";
						}else {
							dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickApprove";
						}
						dashboardActionImage = "fonticon wux-ui-3ds-thumbs-up";
						dashboardActionLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Approve");
					}
					if ((Boolean) accessCommands.get("APPRejectTask")) {
						// '@' is added only when something has already been collected, so the
						// first granted command starts the lists without a separator.
						if (UIUtil.isNotNullAndNotEmpty(dashboardActionHref)) {
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickRejectTask";
						}else {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickReject";
						}
						String rejectLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Reject");
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-thumbs-down";
						dashboardActionLabel = dashboardActionLabel + rejectLabel;
					}
					if ((Boolean) accessCommands.get("APPPromoteInboxTask")) {
						if (UIUtil.isNotNullAndNotEmpty(dashboardActionHref)) {
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickPromote";
						}else {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickPromoteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-promote";
						String promoteLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Promote");
						dashboardActionLabel = dashboardActionLabel + promoteLabel;
					}
					if ((Boolean) accessCommands.get("APPDemoteInboxTask")) {
						if (UIUtil.isNotNullAndNotEmpty(dashboardActionHref)) {
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String demoteLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Demote");
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickDemote";
						}else {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickDemoteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-demote";
						dashboardActionLabel = dashboardActionLabel + demoteLabel;
					}
					if ((Boolean) accessCommands.get("APPCompleteTask")) {
						if (UIUtil.isNotNullAndNotEmpty(dashboardActionHref)) {
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String completeLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Complete");
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickComplete";
						}else {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickCompleteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-thumbs-up";
						dashboardActionLabel = dashboardActionLabel + completeLabel;
					}
					if ((Boolean) accessCommands.get("APPTaskEdit")) {
						if (UIUtil.isNotNullAndNotEmpty(dashboardActionHref)) {
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String editLabel = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(), "enoProcessSteps.label.Edit");
						if (routeOwner.equals(assigneeTitle)) {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickEdit";
						}else {
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickEditTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-pencil";
						dashboardActionLabel = dashboardActionLabel + editLabel;
					}
				}

				// Route task users and groups with a WIP task get an accept command instead, and
				// the title falls back to the assignee name. If building the command throws, the
				// task gets no command.
				if (taskState.equals("WIP") && (assigneeType.equals("Route Task User") || assigneeType.equals("Group") || assigneeType.equals("Group Proxy"))) {
					try {
						assigneeTitle = (String) indMap.get("assigneeTitle");

						if (UIUtil.isNullOrEmpty(assigneeTitle)) {
							assigneeTitle = (String) indMap.get("assigneeName");
						}

						key = getTaskAcceptHref((String) indMap.get("parentObjectId"), (String) indMap.get("parentObjectState"), (String) indMap.get("taskId"), signatureName);
						acceptAction = "";

						dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickAccept";
						dashboardActionImage = "fonticon fonticon-user-ok";
						dashboardActionLabel = "Accept";

					} catch (Exception e) {

						key = DomainConstants.EMPTY_STRING;
					}
				}

				// A rejected task offers a route restart, and its action object becomes the route.
				if (taskState.equals("KO")) {
					key = getRouteActionHref((String) indMap.get("parentObjectId"), (String) indMap.get("parentObjectState"), (String) indMap.get("taskId"), signatureName);

					acceptAction = "";
					acceptActionImage = "../common/images/iconActionReStartRoute.png";
					taskId = (String) indMap.get("routeId");

					dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickRestart";
					dashboardActionImage = "fonticon fonticon-route-start";
					dashboardActionLabel = "Restart Route";

				}
				ProcessTask routeTask = new ProcessTask(routeSequence + "-" + ictr);
				// Tasks of 'Ad Hoc' routes are Optional; all others are 'routetask'.
				if (routeBaseState.equals("Ad Hoc")) {
					routeTask.setTaskType("Optional");
				} else {
					routeTask.setTaskType("routetask");
				}
				routeTask.setStatus(taskState);
				routeTask.setTitle(title);
				routeTask.setStepTitle(stepTitle);
				routeTask.setActionImage(acceptActionImage);
				routeTask.setDueDate(dueDate);
				routeTask.setDueDatePrefix(dueDate_label);
				// The route task user is resolved from its symbolic name and shown as the task's
				// role.
				if (UIUtil.isNotNullAndNotEmpty(ownerId)) {
					ownerId = PropertyUtil.getSchemaProperty(context, ownerId);
				}
				// Group-like assignees have no personal image, e-mail or tooltip.
				if (assigneeType.equals("Route Task User") || assigneeType.equals("Group") || assigneeType.equals("Group Proxy")) {
					routeTask.setOwnerImageURL(DomainConstants.EMPTY_STRING);
					routeTask.setOwnerEmailId(DomainConstants.EMPTY_STRING);
					routeTask.setOwnerImageTooltip(DomainConstants.EMPTY_STRING);
				} else {
					String[] userProps = ProcessStepsUtil.getPersonImageURL(context, assigneeTitle, mcsUrl);
					routeTask.setOwnerImageURL(userProps[0]);
					routeTask.setOwnerEmailId(userProps[1]);
					routeTask.setOwnerImageTooltip(userProps[2]);
				}
				routeTask.setRole(ownerId);
				routeTask.setOwner(context, assigneeTitle);
				routeTask.setActionObjectId(taskId);
				routeTask.setActionHref(key);
				routeTask.setActionLabel(context, acceptAction, basekey, registeredSuite, taskId);
				routeTask.setViewHref(link);
				String routeName = DomainObject.newInstance(context, (String) indMap.get("routeId")).getInfo(context, DomainConstants.SELECT_NAME);
				routeTask.setViewLabel(routeName);
				viewImage = "${COMMON_DIR}/images/iconSmallRoute.gif";
				viewImage = ProcessStepsUtil.replaceActionParams(viewImage, null, null);
				routeTask.setViewImage(viewImage);
				routeTask.setViewObjectId((String) indMap.get("routeId"));
				routeTask.setDashboardActionHref(dashboardActionHref);
				routeTask.setDashboardActionLabel(context, dashboardActionLabel);
				routeTask.setDashboardActionImage(dashboardActionImage);
				routeTask.setDashboardActionTargetLocation(dashboardActionTargetLocation);
				routeTask.setDashboardViewHref(dashboardViewHref);
				routeTask.setDashboardViewLabel(dashboardViewLabel);
				routeTask.setDashboardViewImage(dashboardViewImage);
				routeTask.setDashboardViewTargetLocation(dashboardViewTargetLocation);
				routeTask.setComment(comment);
				routeTask.setReviewerComment(reviewerComment);
				routeTask.setInstructions(instructions);
				System.out.println("routeTask " +routeTask);

				routeTasks.add(routeTask);
				tasks.put(routeTask.getSequenceNumber(), routeTask);
			}

		}

		// ANDing keeps an earlier incomplete result: a single non-OK activated task leaves the
		// step incomplete.
		processStep.setCompleted(processStep.isCompleted() && isRouteComplete);

		endTime = System.currentTimeMillis();
		ttime = endTime - startTime;
		log.info("Time elapsed for getRouteTasks : {} {}", (Long) ttime / 1000, "seconds");
		return routeTasks;
	}

	/**
	 * Orders maps by their route sequence attribute compared as strings, so '10' sorts before '9'.
	 */
	public Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {

		@Override
		public int compare(Map<String, String> m1, Map<String, String> m2) {
			return m1.get("attribute[" + DomainConstants.ATTRIBUTE_ROUTE_SEQUENCE + "]").compareTo(m2.get("attribute[" + DomainConstants.ATTRIBUTE_ROUTE_SEQUENCE + "]"));
		}
	};

	/**
	 * Lists the trigger parameter objects named in the current state's trigger definition for
	 * promote checks, or for demote checks when the flag is false. For each trigger entry
	 * containing the check prefix, the text between the next '(' and the first ')' is taken, and
	 * its spaces become commas. Example: 'PromoteCheck:prog(T1 T2)' gives the name pattern
	 * 'T1,T2', which findObjects searches among active objects of the trigger parameter type.
	 */
	private MapList getPolicyCheckTriggers(Context context, String objectId, boolean flagForwardCheck) throws Exception {

		String flagCheck = "";
		if (flagForwardCheck) {
			flagCheck = "PromoteCheck:";
		} else {
			flagCheck = "DemoteCheck:";
		}

		MapList mapListForLoop = new MapList();
		String selectedCurrentState = "";
		String selectedPolicy = "";
		String adminType = FrameworkUtil.getAliasForAdmin(context, "type", "type_eService_Trigger_Program_Parameters", true);
		List<String> triggerlistQueue = new StringList();
		List<String> objSelects = new StringList();
		objSelects.add(DomainConstants.SELECT_ID);
		objSelects.add(DomainConstants.SELECT_TYPE);
		objSelects.add(DomainConstants.SELECT_NAME);
		objSelects.add(DomainConstants.SELECT_REVISION);

		DomainObject rootObject = DomainObject.newInstance(context, objectId);
		List<String> selectables = new StringList();
		selectables.add(DomainConstants.SELECT_CURRENT);
		selectables.add(DomainConstants.SELECT_POLICY);
		Map objectData = rootObject.getInfo(context, (StringList) selectables);
		selectedCurrentState = (String) objectData.get(DomainConstants.SELECT_CURRENT);
		selectedPolicy = (String) objectData.get(DomainConstants.SELECT_POLICY);

		String selectedCurrent = rootObject.getInfo(context, DomainConstants.SELECT_CURRENT);
		String selectedPolicy1 = rootObject.getInfo(context, DomainConstants.SELECT_POLICY);
		String selectPoint = "state[" + selectedCurrent + "].trigger";
		String selectTrigger = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { selectedPolicy1, selectPoint, "|" });
		if (UIUtil.isNotNullAndNotEmpty(selectTrigger)) {
			List splitStr = FrameworkUtil.split(selectTrigger.trim(), "|");

			for (int i = 0; i < splitStr.size(); i++) {
				String str = (String) splitStr.get(i);
				int indextype = str.indexOf(flagCheck);

				if (indextype != -1) {
					int indexstart = str.indexOf("(", indextype);
					int indexend = str.indexOf(")");
					String target = str.substring(indexstart + 1, indexend);
					triggerlistQueue.add(target);
				}
			}

			for (int i = 0; i < triggerlistQueue.size(); i++) {
				String getTrigger = (String) triggerlistQueue.get(i);
				if (getTrigger.indexOf(" ") > 0) {
					getTrigger = getTrigger.replaceAll(" ", ",");
				}
				MapList triggerMapList = DomainObject.findObjects(context, adminType, getTrigger, "*", "*", "eService Administration", "current==Active", false, (StringList) objSelects);
				mapListForLoop.addAll(triggerMapList);
			}
		}
		return mapListForLoop;

	}

	/**
	 * Returns the route task table URL with routeId as its objectId; the other arguments do not
	 * appear in the result.
	 */
	private String getTaskTreeHref(String accessMethod, String objectId, String inboxTaskType, String inboxTaskId, String rowId, String routeId) throws Exception {

		return String.format("../common/emxIndentedTable.jsp?program=emxInboxTask:getAllRouteTasks,emxInboxTask:getActiveRouteTasks,emxInboxTask:getReviewRouteTasks&table=APPRouteTaskSummary&programLabel=emxComponents.Filter.AllTasks,emxComponents.Filter.Active,emxComponents.Filter.NeedsReview&header=emxComponents.Menu.Tasks&toolbar=APPRouteTaskSummaryActionsToolbar&sortColumnName=Name&sortDirection=ascending&selection=multiple&HelpMarker=emxhelproutetasks&selectedFilter=emxInboxTask:getAllRouteTasks&autoFilter=false&customize=true&Export=false&findMxLink=false&multiColumnSort=false&objectCompare=false&showClipboard=false&showPageURLIcon=false&freezePane=Name&displayView=details&suiteKey=Components&initSource=&jsTreeID=null&objectId=%s&contentPageIsDialog=true&usepg=false&warn=true&portalMode=false&launched=true&strfile=emxComponentsStringResource", routeId);
	}

	/**
	 * Returns the same '@'-separated list of inbox task commands for every input. routeName is
	 * passed to format, but the template has no placeholder.
	 */
	private String getTaskApprovalHref(String routeObjectId, String signaureName, String routeName, String routeTaskName) throws Exception {

		return String.format("command_APPCompleteTask@command_APPApproveTask@command_APPRejectTask@command_APPAcceptInboxTask@command_APPTaskEdit@command_APPPromoteInboxTask", routeName);
	}

	/**
	 * Returns the same command list as getTaskApprovalHref.
	 */
	private String getTaskAcceptHref(String routeObjectId, String signaureName, String routeName, String routeTaskName) throws Exception {

		return String.format("command_APPCompleteTask@command_APPApproveTask@command_APPRejectTask@command_APPAcceptInboxTask@command_APPTaskEdit@command_APPPromoteInboxTask", routeName);
	}

	/**
	 * Returns the route restart command name.
	 */
	private String getRouteActionHref(String routeObjectId, String signaureName, String routeName, String routeTaskName) throws Exception {

		return String.format("command_APPRouteRestartActionLink", routeName);
	}

	/**
	 * True for null or the empty string. Whitespace counts as content.
	 */
	private boolean isNullOrEmpty(String notCheck) {

		return notCheck == null || notCheck.equals(DomainConstants.EMPTY_STRING) ? true : false;
	}

	/**
	 * Collects route and signature rows for an object, and also for objects one level away when
	 * the lifecycle configuration for its type names relationships. For each of these objects it
	 * lists routes whose base policy is the object's policy alias and whose base state is
	 * policy_key, or 'Ad Hoc' when isAdHoc is true. It adds one 'activatedTask' row per connected
	 * inbox task, one 'definedTask' row per route node without one, and 'signature' rows for the
	 * lifecycle signatures leaving the current state.
	 */
	public MapList getCurrentTaskSignaturesOnObject(Context context, String objectId, String policy_key, boolean isAdHoc) throws Exception {

		long startTime, endTime, ttime;
		startTime = System.currentTimeMillis();

		String actualCompletionDateSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ACTUAL_COMPLETION_DATE + "]";
		String dueDateSelectable = "attribute[" + DomainConstants.ATTRIBUTE_SCHEDULED_COMPLETION_DATE + "]";

		String estimatedFinishDateSelectable = "attribute[" + DomainConstants.ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE + "]";
		String actualFinishDateSelectable = "attribute[" + DomainConstants.ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";

		String titleSelectable = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";

		String commentsSelectable = "attribute[" + DomainConstants.ATTRIBUTE_COMMENTS + "]";
		String reviewersCommentsSelectable = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ReviewersComments") + "]";
		String instructionsSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
		String actionSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_ACTION + "]";
		String approvalStatusSelectable = "attribute[" + DomainConstants.ATTRIBUTE_APPROVAL_STATUS + "]";
		String routeNodeIDSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_NODE_ID + "]";
		String routeTaskSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_TASK_USER + "]";
		String seqSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_SEQUENCE + "]";

		String projectTaskRelId = "from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.id";
		String projectTaskRelType = "from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.type";
		String projectTaskRelName = "from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.name";
		String projectTaskRelTitle = "from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.attribute[Title].value";

		String routeNodeIdRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_NODE_ID);
		String approvalStatusRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_APPROVAL_STATUS);
		String titleRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE);
		String instructionsRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_INSTRUCTIONS);
		String commentsRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_COMMENTS);
		String schDtRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
		String actualCompletionDateRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ACTUAL_COMPLETION_DATE);
		String routeTaskUserRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_TASK_USER);
		String routeBasePolicyRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_BASE_POLICY);
		String routeBaseStateRelAttr = DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_BASE_STATE);
		String routeStatusSelectable = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_STATUS + "]";

		String infotypeActivatedTask = "activatedTask", infotypeDefinedTask = "definedTask", infotypeSignature = "signature", infotypeEmptyRow = "emptyRow";

		try {
			MapList taskList = new MapList();
			String objectWhere = null;

			i18nNow loc = new i18nNow();
			String strLocale = "en";

			// These labels are read for locale 'en', whatever the context's locale is.
			String strPending = loc.GetString("emxFrameworkStringResource", strLocale, "emxFramework.LifecycleTasks.Pending");
			String strSignApprovals = loc.GetString("emxFrameworkStringResource", strLocale, "emxFramework.LifecycleTasks.AwaitingApproval");

			/* relList is a list of all related objects, plus the object itself */
			MapList relList = new MapList();

			DomainObject rootObject = new DomainObject(objectId);
			String parentObjectType = rootObject.getInfo(context, DomainConstants.SELECT_TYPE);
			Map relatedSearchData = new Lifecycle().getConfigurableParameters(context, parentObjectType);
			if (relatedSearchData != null) {
				String relTypes = (String) relatedSearchData.get("Relationships");
				String objTypes = "*";
				StringList relSelects = new StringList();
				int recurseLevel = 1;
				StringList busSelects = new StringList();
				busSelects.add(DomainConstants.SELECT_ID);
				busSelects.add(DomainConstants.SELECT_NAME);
				busSelects.add(DomainConstants.SELECT_TYPE);
				busSelects.add(DomainConstants.SELECT_CURRENT);
				busSelects.add(DomainConstants.SELECT_POLICY);
				String relWhere = null;
				objectWhere = null;

				boolean getTo = false;
				boolean getFrom = false;
				// Direction 'to' sets getFrom, 'from' sets getTo, and 'both' sets both. Any other
				// value leaves both false.
				if ("to".equals(relatedSearchData.get("Direction"))) {
					getTo = false;
					getFrom = true;
				} else if ("from".equals(relatedSearchData.get("Direction"))) {
					getTo = true;
					getFrom = false;
				} else if ("both".equals(relatedSearchData.get("Direction"))) {
					getTo = true;
					getFrom = true;
				}
				MapList relatedObjects = rootObject.getRelatedObjects(context, relTypes, objTypes, busSelects, relSelects, getTo, getFrom, (short) recurseLevel, objectWhere, relWhere);

				for (Iterator relListItr = relatedObjects.iterator(); relListItr.hasNext();) {
					Map infoMap = (Map) relListItr.next();
					// Related rows are marked so the returned rows can be told apart from the
					// object's own row, which is marked 'false' below.
					infoMap.put("isRelatedObject", "true");
				}
				relList.addAll(relatedObjects);
			}

			DomainObject domainObject = new DomainObject(objectId);
			StringList select = new StringList();
			select.add(DomainConstants.SELECT_NAME);
			select.add(DomainConstants.SELECT_TYPE);
			select.add(DomainConstants.SELECT_CURRENT);
			select.add(DomainConstants.SELECT_POLICY);
			Map domainObjectinfoMap = domainObject.getInfo(context, select);
			domainObjectinfoMap.put("isRelatedObject", "false");
			// id is added by hand because the select list above does not include it, and later
			// rows read it as the parent id.
			domainObjectinfoMap.put("id", objectId);
			relList.add(domainObjectinfoMap);

			for (Iterator itr = relList.iterator(); itr.hasNext();) {
				Map relData = (Map) itr.next();

				String parentObjID = (String) relData.get(DomainConstants.SELECT_ID);

				String parentObjCurrent = (String) relData.get(DomainConstants.SELECT_CURRENT);
				String parentObjPolicy = (String) relData.get(DomainConstants.SELECT_POLICY);
				String thisBasePolicy = policy_key;
				String thisPolicyName = FrameworkUtil.getAliasForAdmin(context, "Policy", parentObjPolicy, false);

				DomainObject relObj = new DomainObject(parentObjID);

				String routeRel = DomainObject.RELATIONSHIP_OBJECT_ROUTE;
				String routeType = DomainObject.TYPE_ROUTE;
				StringList routeRelSelect = new StringList();
				int recurseLevel = 1;
				StringList routeSelect = new StringList();
				routeSelect.add(DomainConstants.SELECT_ID);
				routeSelect.add(DomainConstants.SELECT_NAME);
				routeSelect.add(routeStatusSelectable);
				routeRelSelect.add(routeBaseStateRelAttr);

				// Example: policy alias 'policy_X', policy_key 'state_Review' and isAdHoc true
				// give the clause base policy == 'policy_X' && (base state == 'state_Review' ||
				// base state == 'Ad Hoc'). The closing parenthesis is added in the call.
				String strWhereClause = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_POLICY + "]=='" + thisPolicyName + "' && (attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_STATE + "]=='" + thisBasePolicy + "'";
				if (isAdHoc) {
					strWhereClause = strWhereClause + "||attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_STATE + "]=='Ad Hoc'";
				}

				MapList relatedRouteList = relObj.getRelatedObjects(context, routeRel, routeType, routeSelect, routeRelSelect, false, true, (short) recurseLevel, objectWhere, strWhereClause + ")");

				String groupProxyType = PropertyUtil.getSchemaProperty(context, "type_GroupProxy");
				String groupType = PropertyUtil.getSchemaProperty(context, "type_Group");

				for (Iterator routeItr = relatedRouteList.iterator(); routeItr.hasNext();) {
					Map routeToInfo = (Map) routeItr.next();
					String routeObjId = (String) routeToInfo.get(DomainConstants.SELECT_ID);
					String routeStatus = (String) routeToInfo.get(routeStatusSelectable);
					String routeBaseStateSel = (String) routeToInfo.get("attribute[Route Base State].value");

					DomainObject routeObj = new DomainObject(routeObjId);

					String nodeTaskRel = DomainObject.RELATIONSHIP_ROUTE_NODE;
					String nodeTasksTypes = DomainObject.TYPE_PERSON + "," + DomainObject.TYPE_ROUTE_TASK_USER + "," + groupProxyType;
					StringList nodeSelects = new StringList();
					nodeSelects.add(DomainConstants.SELECT_ID);
					nodeSelects.add(DomainConstants.SELECT_TYPE);
					nodeSelects.add(DomainConstants.SELECT_NAME);
					nodeSelects.add(DomainObject.SELECT_ATTRIBUTE_TITLE);
					StringList nodeRelSelects = new StringList();
					nodeRelSelects.add(titleRelAttr);
					nodeRelSelects.add(approvalStatusRelAttr);
					nodeRelSelects.add(routeNodeIdRelAttr);
					nodeRelSelects.add(schDtRelAttr);
					nodeRelSelects.add(instructionsRelAttr);
					nodeRelSelects.add(commentsRelAttr);
					nodeRelSelects.add(routeTaskUserRelAttr);
					nodeRelSelects.add(seqSelectable);

					// route nodes & route task users
					MapList distinctNodeTasks = routeObj.getRelatedObjects(context, nodeTaskRel, nodeTasksTypes, nodeSelects, nodeRelSelects, false, true, (short) 1, "", "");

					String routeTaskRel = DomainObject.RELATIONSHIP_ROUTE_TASK;
					String routeTaskTypes = DomainObject.TYPE_INBOX_TASK;
					StringList taskSelects = new StringList();
					taskSelects.add(DomainConstants.SELECT_ID);
					taskSelects.add(DomainConstants.SELECT_NAME);
					taskSelects.add(DomainConstants.SELECT_TYPE);
					taskSelects.add(DomainConstants.SELECT_OWNER);
					taskSelects.add(DomainConstants.SELECT_CURRENT);
					taskSelects.add(titleSelectable);
					taskSelects.add(approvalStatusSelectable);
					taskSelects.add(routeNodeIDSelectable);
					taskSelects.add(dueDateSelectable);
					taskSelects.add(actualCompletionDateSelectable);
					taskSelects.add(commentsSelectable);
					taskSelects.add(reviewersCommentsSelectable);
					taskSelects.add(instructionsSelectable);
					taskSelects.add(projectTaskRelId);
					taskSelects.add(projectTaskRelType);
					taskSelects.add(projectTaskRelName);
					taskSelects.add(projectTaskRelTitle);
					taskSelects.add(routeTaskSelectable);
					taskSelects.add(projectTaskRelTitle);
					taskSelects.add(actionSelectable);
					StringList emptyRelSels = new StringList();
					int taskRecurseLevel = 1;
					objectWhere = "";
					MapList distinctRouteTasks = routeObj.getRelatedObjects(context, routeTaskRel, routeTaskTypes, taskSelects, emptyRelSels, true, false, (short) taskRecurseLevel, objectWhere, "");

					// keep only the inbox tasks already connected to an assignee
					MapList actualRouteTasks = new MapList();
					for (Iterator interIT = distinctRouteTasks.iterator(); interIT.hasNext();) {
						Map infoList = (Map) interIT.next();
						if (infoList.get(projectTaskRelId) != null) {
							actualRouteTasks.add(infoList);
						}
					}

					// route nodes that have no inbox task yet
					MapList unusedRouteNodes = new MapList();
					for (Iterator nodeIT = distinctNodeTasks.iterator(); nodeIT.hasNext();) {
						Map infoList = (Map) nodeIT.next();
						String sigNodeID = (String) infoList.get(routeNodeIdRelAttr);
						boolean found = false;
						for (Iterator interIT = actualRouteTasks.iterator(); interIT.hasNext();) {
							Map foundAssigneeMap = (Map) interIT.next();
							// A node counts as used when an inbox task carries its route node id.
							if (sigNodeID != null && sigNodeID.equals(foundAssigneeMap.get(routeNodeIDSelectable))) {
								found = true;
								break;
							}
						}
						if (found == false) {
							unusedRouteNodes.add(infoList);
						}
					}

					for (Iterator interIT = actualRouteTasks.iterator(); interIT.hasNext();) {
						Map foundAssigneeMap = (Map) interIT.next();
						Map userTaskInfo = new HashMap();
						userTaskInfo.put("name", foundAssigneeMap.get(DomainConstants.SELECT_NAME));
						userTaskInfo.put("title", foundAssigneeMap.get(titleSelectable));
						userTaskInfo.put("approvalStatus", foundAssigneeMap.get(approvalStatusSelectable));
						userTaskInfo.put("routeNodeId", foundAssigneeMap.get(routeNodeIDSelectable));
						userTaskInfo.put("taskId", foundAssigneeMap.get(DomainConstants.SELECT_ID));
						userTaskInfo.put("routeId", routeObjId);
						userTaskInfo.put("routeStatus", routeStatus);
						userTaskInfo.put("routeBaseState", routeBaseStateSel);
						userTaskInfo.put("infoType", infotypeActivatedTask);
						userTaskInfo.put("currentState", foundAssigneeMap.get(DomainConstants.SELECT_CURRENT));
						userTaskInfo.put("dueDate", foundAssigneeMap.get(dueDateSelectable));
						userTaskInfo.put("completionDate", foundAssigneeMap.get(actualCompletionDateSelectable));
						userTaskInfo.put("comments", foundAssigneeMap.get(commentsSelectable));
						userTaskInfo.put("reviewersComments", foundAssigneeMap.get(reviewersCommentsSelectable));
						userTaskInfo.put("instructions", foundAssigneeMap.get(instructionsSelectable));
						userTaskInfo.put("assigneeId", foundAssigneeMap.get(projectTaskRelId));
						userTaskInfo.put("assigneeType", foundAssigneeMap.get(projectTaskRelType));
						userTaskInfo.put("assigneeTitle", foundAssigneeMap.get(projectTaskRelTitle));
						userTaskInfo.put("routeTaskUser", foundAssigneeMap.get(routeTaskSelectable));
						userTaskInfo.put("routeSequence", foundAssigneeMap.get(seqSelectable));
						userTaskInfo.put("owner", foundAssigneeMap.get(DomainConstants.SELECT_OWNER));
						userTaskInfo.put("routeAction", foundAssigneeMap.get(actionSelectable));
						// For group and group proxy assignees, the title is shown as the assignee
						// name, and the group's own name is kept under assigneeUserGroupName.
						if (!groupProxyType.equalsIgnoreCase((String) foundAssigneeMap.get(projectTaskRelType)) && !groupType.equalsIgnoreCase((String) foundAssigneeMap.get(projectTaskRelType))) {
							userTaskInfo.put("assigneeName", foundAssigneeMap.get(projectTaskRelName));
						} else {
							userTaskInfo.put("assigneeName", foundAssigneeMap.get(projectTaskRelTitle));
							userTaskInfo.put("assigneeUserGroupName", foundAssigneeMap.get(projectTaskRelName));
						}

						// Row id format: '<objectId>^<task state>^^<task id>^<inbox task type>'.
						userTaskInfo.put("emxFlatTableRowId", objectId + "^" + (String) foundAssigneeMap.get(DomainConstants.SELECT_CURRENT) + "^^" + (String) foundAssigneeMap.get(DomainConstants.SELECT_ID) + "^" + DomainObject.TYPE_INBOX_TASK);
						userTaskInfo.put("parentObjectId", relData.get(DomainConstants.SELECT_ID));
						userTaskInfo.put("parentObjectName", relData.get(DomainConstants.SELECT_NAME));
						userTaskInfo.put("parentObjectType", relData.get(DomainConstants.SELECT_TYPE));
						userTaskInfo.put("parentObjectState", relData.get(DomainConstants.SELECT_CURRENT));
						userTaskInfo.put("parentObjectPolicy", relData.get(DomainConstants.SELECT_POLICY));
						userTaskInfo.put("isFromRelatedObject", relData.get("isRelatedObject"));
						userTaskInfo.put("relationship", relData.get("relationship"));
						taskList.add(userTaskInfo);
					}

					for (Iterator interIT = unusedRouteNodes.iterator(); interIT.hasNext();) {
						Map nodeChildInfo = (Map) interIT.next();

						Map taskInfo = new HashMap();
						taskInfo.put("name", nodeChildInfo.get(titleRelAttr));
						taskInfo.put("title", nodeChildInfo.get(titleRelAttr));
						taskInfo.put("approvalStatus", nodeChildInfo.get(approvalStatusRelAttr));
						taskInfo.put("routeNodeId", nodeChildInfo.get(routeNodeIdRelAttr));
						taskInfo.put("routeId", routeObjId);
						taskInfo.put("routeStatus", routeStatus);
						taskInfo.put("routeBaseState", routeBaseStateSel);
						taskInfo.put("infoType", infotypeDefinedTask);
						taskInfo.put("dueDate", nodeChildInfo.get(schDtRelAttr));
						taskInfo.put("comments", nodeChildInfo.get(commentsRelAttr));
						taskInfo.put("instructions", nodeChildInfo.get(instructionsRelAttr));
						taskInfo.put("assigneeId", nodeChildInfo.get(DomainConstants.SELECT_ID));
						taskInfo.put("assigneeType", nodeChildInfo.get(DomainConstants.SELECT_TYPE));
						taskInfo.put("assigneeName", nodeChildInfo.get(DomainConstants.SELECT_NAME));
						taskInfo.put("routeTaskUser", nodeChildInfo.get(routeTaskUserRelAttr));
						taskInfo.put("routeSequence", nodeChildInfo.get(seqSelectable));
						if (!groupProxyType.equalsIgnoreCase((String) nodeChildInfo.get(DomainConstants.SELECT_TYPE)) && !groupType.equalsIgnoreCase((String) nodeChildInfo.get(DomainConstants.SELECT_TYPE))) {
							taskInfo.put("assigneeName", nodeChildInfo.get(DomainConstants.SELECT_NAME));
						} else {
							taskInfo.put("assigneeName", nodeChildInfo.get(DomainObject.SELECT_ATTRIBUTE_TITLE));
							taskInfo.put("assigneeUserGroupName", nodeChildInfo.get(DomainConstants.SELECT_NAME));
						}
						taskInfo.put("routeTaskUser", nodeChildInfo.get(routeTaskUserRelAttr));

						taskInfo.put("emxFlatTableRowId", objectId + "^" + (String) nodeChildInfo.get(DomainConstants.SELECT_CURRENT) + "^^" + (String) nodeChildInfo.get(DomainConstants.SELECT_ID) + "^" + DomainObject.RELATIONSHIP_ROUTE_NODE);
						taskInfo.put("parentObjectId", relData.get(DomainConstants.SELECT_ID));
						taskInfo.put("parentObjectName", relData.get(DomainConstants.SELECT_NAME));
						taskInfo.put("parentObjectType", relData.get(DomainConstants.SELECT_TYPE));
						taskInfo.put("parentObjectState", relData.get(DomainConstants.SELECT_CURRENT));
						taskInfo.put("parentObjectPolicy", relData.get(DomainConstants.SELECT_POLICY));
						taskInfo.put("isFromRelatedObject", relData.get("isRelatedObject"));
						taskInfo.put("relationship", relData.get("relationship"));
						taskList.add(taskInfo);
					}
				}

				// Signatures are looked up from the object's current state. When that state is not
				// in the policy's list, no signature rows are added.
				StateList statesList = LifeCyclePolicyDetails.getStateList(context, relObj, parentObjPolicy);
				State curState = null;
				State targetState = null;
				for (Iterator itr1 = statesList.iterator(); itr1.hasNext();) {
					State state = (State) itr1.next();
					if (curState == null && state.getName().equals(parentObjCurrent)) {
						curState = state;
					}
				}
				if (curState != null) {
					String strSignatureName = null;
					Vector<MapList> expected = new Vector<MapList>();
					// signatures from the current state to every other state
					for (Iterator itr2 = statesList.iterator(); itr2.hasNext();) {
						targetState = (State) itr2.next();
						if (targetState.getName().equals(curState.getName())) {
							continue;
						}
						// Each signature row gets the target state's scheduled date as its due
						// date.
						MapList sigList = relObj.getSignaturesDetails(context, curState, targetState);
						if (sigList != null && sigList.size() > 0) {
							for (Iterator itr3 = sigList.iterator(); itr3.hasNext();) {
								Map tmpSignatureMap = (Map) itr3.next();
								tmpSignatureMap.put("dueDate", targetState.getScheduledDate());
							}
							expected.add(sigList);
						}
					}
					MapList allSigList = new MapList();
					for (Iterator etr = expected.iterator(); etr.hasNext();) {
						for (Iterator itr3 = ((MapList) etr.next()).iterator(); itr3.hasNext();) {
							Map tmpSignatureMap = (Map) itr3.next();
							allSigList.add(tmpSignatureMap);
						}
					}

					String photoToCheckFor = "${SIGNATURE_NAME}";
					String strSigKey = "state[" + parentObjCurrent + "].signature[" + photoToCheckFor + "]";
					StringBuffer sbCommand = new StringBuffer(64);

					String finalUrl = "<a href=\"javascript:emxTableColumnLinkClick('emxLifecycleApprovalDialogFS.jsp?objectId="
							+ parentObjID
							+ "&signatureName=${SIGNATURE_NAME}&toState="
							+ targetState.getName()
							+ "&fromState="
							+ curState.getName()
							+ "&isInCurrentState=true&sHasApprove=${HAS_APPROVE}&sHasReject=${HAS_REJECT}&sHasIgnore=${HAS_IGNORE}','500','400','false','popup','')\"><img border='0' src='../common/images/iconActionApprove.png' />"
							+ strSignApprovals + "</a>";

					// The select fetches the approve, reject and ignore settings of a signature.
					// ${SIGNATURE_NAME} is replaced for each signature before the command runs.
					sbCommand.append("print policy \"");
					sbCommand.append(parentObjPolicy);
					sbCommand.append("\" select ");
					sbCommand.append(strSigKey).append(".approve ");
					sbCommand.append(strSigKey).append(".reject ");
					sbCommand.append(strSigKey).append(".ignore dump ,");

					for (Iterator itr2 = allSigList.iterator(); itr2.hasNext();) {
						Map signatureInfo = (Map) itr2.next();

						signatureInfo.put("infoType", infotypeSignature);

						String hasApprove = (String) signatureInfo.get("hasapprove");
						String hasReject = (String) signatureInfo.get("hasreject");
						String hasIgnore = (String) signatureInfo.get("hasignore");

						// An unsigned signature gets the query result as its approver, plus either
						// the pending text or an approval link carrying its flags. A signed one
						// takes the signer as its approver.
						if (!"true".equalsIgnoreCase((String) signatureInfo.get("signed"))) {
							strSignatureName = (String) signatureInfo.get("name");

							String strValue = MqlUtil.mqlCommand(context, FrameworkUtil.findAndReplace(sbCommand.toString(), photoToCheckFor, strSignatureName), true);
							FrameworkUtil.split(strValue, ",");

							// When none of the approve, reject and ignore flags is 'TRUE', the
							// signature shows the pending text.
							if (!"TRUE".equals(hasApprove) && !"TRUE".equals(hasReject) && !"TRUE".equals(hasIgnore)) {
								signatureInfo.put("approvalStatus", strPending);
							} else {
								String finalText = FrameworkUtil.findAndReplace(finalUrl, photoToCheckFor, strSignatureName);
								finalText = FrameworkUtil.findAndReplace(finalText, "${HAS_APPROVE}", hasApprove);
								finalText = FrameworkUtil.findAndReplace(finalText, "${HAS_REJECT}", hasReject);
								finalText = FrameworkUtil.findAndReplace(finalText, "${HAS_IGNORE}", hasIgnore);
								signatureInfo.put("approvalStatus", finalText);
							}
							signatureInfo.put("approver", strValue);
						} else {
							signatureInfo.put("approver", signatureInfo.get("signer"));
						}
						signatureInfo.put("parentObjectId", relData.get(DomainConstants.SELECT_ID));
						signatureInfo.put("parentObjectName", relData.get(DomainConstants.SELECT_NAME));
						signatureInfo.put("parentObjectType", relData.get(DomainConstants.SELECT_TYPE));
						signatureInfo.put("parentObjectState", relData.get(DomainConstants.SELECT_CURRENT));
						signatureInfo.put("parentObjectPolicy", relData.get(DomainConstants.SELECT_POLICY));
						signatureInfo.put("objectPolicy", relData.get(DomainConstants.SELECT_POLICY));
						signatureInfo.put("isFromRelatedObject", relData.get("isRelatedObject"));
						signatureInfo.put("relationship", relData.get("relationship"));

						signatureInfo.put("emxFlatTableRowId", objectId + "^" + (String) relData.get(DomainConstants.SELECT_CURRENT) + "^" + strSignatureName + "^^");
						taskList.add(signatureInfo);
					}

				}
			}
			endTime = System.currentTimeMillis();
			ttime = endTime - startTime;
			log.info("Time elapsed for getSignaturesinRouteTasks : {} {}", (Long) ttime / 1000, "seconds");
			return taskList;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Copies the 'id' of each map into an array the size of the list, skipping null entries and
	 * maps without an id, which leaves null slots at the end. Example: [{id:a}, null, {id:b}]
	 * gives [a, b, null]. A null or empty list gives an empty array.
	 */
	public String[] getObjectIdArrayFromList(List<?> objectList) throws Exception {
		try {

			if (objectList == null || objectList.isEmpty()) {
				return new String[0];
			}

			String[] objectIds = new String[objectList.size()];
			int i = 0;
			for (Object object : objectList) {
				if (object == null) {
					continue;
				}
				Map objectMap = (Map) object;
				if (objectMap.get("id") == null) {
					continue;
				}
				objectIds[i++] = (String) objectMap.get("id");
			}
			return objectIds;
		} catch (Exception exception) {
			throw new Exception(exception);
		}

	}

	/**
	 * Builds the HTML for an object link with a hover panel: view, lifecycle, edit (only with
	 * modify access) and history icons, then buttons for the previous, current and next lifecycle
	 * states. Without demote or promote access, the previous and next states are plain labels;
	 * with access, they are links to the page header action. canPromote, canDemote and canModify
	 * come from access codes 11, 12 and 1.
	 */
	public String formToolTip(Context context, String objectId, String divObjectId) throws Exception {

		try {
			StringBuilder tooltip = new StringBuilder(256);

			StringList selectElems = new StringList();
			selectElems.add(DomainConstants.SELECT_NAME);
			selectElems.add(DomainConstants.SELECT_TYPE);
			selectElems.add(DomainObject.getAttributeSelect("Title"));
			selectElems.add(DomainConstants.SELECT_DESCRIPTION);
			selectElems.add(DomainConstants.SELECT_OWNER);
			DomainObject dObj = DomainObject.newInstance(context, objectId);
			String type = (String) dObj.getInfo(context, selectElems).get(DomainConstants.SELECT_TYPE);

			boolean canPromote = dObj.checkAccess(context, (short) 11);
			boolean canDemote = dObj.checkAccess(context, (short) 12);
			boolean canModify = dObj.checkAccess(context, (short) 1);
			Map routeInfo = dObj.getRouteInfoForStates(context, EnoviaResourceBundle.getProperty(context, "emxFramework.Lifecycle.AdHocRouteName"));

			ArrayList<String> stateNames = new ArrayList<String>();
			String currentState = dObj.getInfo(context, DomainConstants.SELECT_CURRENT);
			for (Iterator iter = dObj.getStates(context).iterator(); iter.hasNext();) {
				State state = (State) iter.next();
				stateNames.add(state.getName());
			}
			// Example: states A, B, C with current B give prevState A and nextState C. At A there
			// is no previous state, and at C there is no next one.
			int currentIndex = stateNames.indexOf(currentState);
			String nextState = DomainConstants.EMPTY_STRING;
			if (currentIndex + 1 < stateNames.size()) {
				nextState = stateNames.get(currentIndex + 1);
			}
			String prevState = DomainConstants.EMPTY_STRING;
			if (currentIndex >= 1) {
				prevState = stateNames.get(currentIndex - 1);
			}

			tooltip.append("<div style= \"position: relative;display: inline-block;  \" ");
			tooltip.append("onmouseover=\"showTooltip('").append(divObjectId).append("' , '").append(objectId).append("' ); \"  ");
			tooltip.append("onmouseout=\"hideTooltip('").append(divObjectId).append("' , '') \" ");
			tooltip.append(" >");
			tooltip.append(getObjectLink(context, objectId, divObjectId));
			tooltip.append("</div>");
			tooltip.append("<div  style=\" visibility: hidden; width: 270px;    ");
			tooltip.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");
			tooltip.append(" z-index: 4; display:block;  ");
			tooltip.append("position: absolute;  white-space: nowrap;  overflow:visible;\" id='").append(divObjectId).append("' ");
			tooltip.append("onmouseover=\"showTooltip('").append(divObjectId).append("' , '') \" ");
			tooltip.append("onmouseout=\"hideTooltip('").append(divObjectId).append("' , '").append(objectId).append("' ) \" ");
			tooltip.append(">");
			tooltip.append("<div style= \"position: relative;display: inline-block; line-height:0;  margin-left: auto ; margin-right: auto  \">");
			tooltip.append("<img src=\"../common/images/iconActionProperties.png\" style=\"cursor:pointer;\"  alt=\"View\" onclick=\"openViewPage('").append(objectId).append("')\"  ");
			tooltip.append(" onmouseover=\"openViewPageDiv('").append(objectId).append("')\"  ");
			tooltip.append("onmouseout=\" var viewProperties= document.getElementById('").append(objectId).append("');  viewProperties.style.visibility= 'hidden'; \"");
			tooltip.append(">");
			tooltip.append("</img>");
			tooltip.append("<div  style=\" visibility: hidden; width: 270px; top:20px ;border-style: solid; line-height:0; left: 0; right: 0; ");
			tooltip.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");
			tooltip.append(" z-index: 4; display:inline-block;  float:left;");
			tooltip.append("position: absolute;  white-space: nowrap;  overflow:visible;\" id='").append(objectId).append("' > ");
			tooltip.append("</div>");
			tooltip.append(" <img src=\"../common/images/iconSmallLifecycle.gif\" style=\"cursor:pointer;\"  alt=\"Lifecycle\" title=\"Lifecycle\" onclick=\"openLifecycle('").append(objectId).append("')\" /> ");
			if (canModify) {
				tooltip.append("    <img src=\"../common/images/iconActionEdit.png\" style=\"cursor:pointer;\"  alt=\"Edit\" title=\"Edit\" onclick=\"openEditPage('").append(objectId).append("' , '").append(type).append("' )\" /> ");
			}
			tooltip.append("    <img src=\"../common/images/iconActionPageHistory.gif\" style=\"cursor:pointer;\"  alt=\"History\" title=\"History\" onclick=\"openHistoryPage('").append(objectId).append("' , '").append(type).append("' )\" /> ");
			tooltip.append("<div  style=\" visibility: hidden;  top:20px ;border-style: solid; line-height:0; left: 0; right: 0; ");
			tooltip.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");
			tooltip.append(" z-index: 4; display:inline-block;  float:left;");
			tooltip.append("position: absolute;  white-space: nowrap;  overflow:visible;\" width='100%' height='100%' id='").append(objectId).append("Blocking' > ");
			tooltip.append("</div>");
			tooltip.append("<span   id='").append(objectId).append("Images'> </span>");
			tooltip.append("</div>");
			tooltip.append("<BR/>");
			if (UIUtil.isNotNullAndNotEmpty(prevState)) {
				if (!canDemote) {
					tooltip.append(" <span class=\"button\" ");
					tooltip.append(" style=\"background-color: #F5F6F7;");
					tooltip.append(" border:1px solid #b4b6ba;");
					tooltip.append("  border-radius:2px;");
					tooltip.append(" -moz-border-radius:2px;");
					tooltip.append(" color: #5b5d5e;");
					tooltip.append(" padding: 3px 7px;");
					tooltip.append(" font-size: 14px;");
					tooltip.append(" margin:0 3px 0 0;");
					tooltip.append("  -moz-border-radius:2px;");
					tooltip.append("  -webkit-border-radius:2px;");
					tooltip.append("  white-space: nowrap;");
					tooltip.append(" line-height: 16px;");
					tooltip.append("\" ");
					tooltip.append("  > ").append(prevState).append(" </span>");
				} else {
					tooltip.append("<a style=\"color: #77797C; text-decoration: none;\" href='../documentcontrol/emxExtendedPageHeaderAction.jsp?action=demote&amp;objectId=").append(XSSUtil.encodeForURL(context, objectId)).append("' target='hiddenFrame' ").append(" title='").append("Demote").append("'>");
					tooltip.append("<button type=\"button\" ");
					tooltip.append("class=\"previous\"  ");
					tooltip.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(divObjectId).append("');  tooltip1.style.visibility= 'visible';\" ");
					tooltip.append(">");
					tooltip.append(prevState);
					tooltip.append("<img class=\"lc-button-arrow\" src=\"../common/images/utilArrowLeft.png\"/>");
					tooltip.append("</button> ");
					tooltip.append("</a>");
					// A route icon is added when the route info lists the previous state.
					if (routeInfo.containsKey(prevState)) {
						tooltip.append("<img class=\"lc-button-arrow\" style=\"cursor:pointer;\"  src=\"../common/images/lifecycleRouteWithSignatureW22.gif\" onClick=\"openRoute()\"/>");
					}
				}
			}
			tooltip.append("<span style=\"color:").append("#04A3CF").append("; cursor:pointer;\" ");
			tooltip.append(">");
			tooltip.append("<button type=\"button\" class=\"status\" ");
			tooltip.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(divObjectId).append("');  tooltip1.style.visibility= 'visible';\" ");
			tooltip.append("onClick=\"openLifecycle('").append(objectId).append("') \"");
			tooltip.append(">");
			tooltip.append(currentState);
			tooltip.append("</button> ");
			tooltip.append("</span>");
			if (UIUtil.isNotNullAndNotEmpty(nextState)) {
				// When there is a route for the current state, the first related route whose base
				// state is 'state_' plus the state name without spaces is linked; for example, 'In
				// Work' gives 'state_InWork'.
				if (routeInfo.containsKey(currentState)) {
					StringList routeSelects = new StringList();
					routeSelects.add(DomainConstants.SELECT_ID);
					routeSelects.add(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE));
					String routeWhere = DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE) + "== 'state_" + currentState.replace(" ", "") + "'";
					String routeId = (String) ((Map) dObj.getRelatedObjects(context, DomainObject.RELATIONSHIP_OBJECT_ROUTE, DomainObject.TYPE_ROUTE, routeSelects, null, false, true, (short) 1, "", routeWhere, 0).get(0)).get(DomainConstants.SELECT_ID);
					tooltip.append("<img class=\"lc-button-arrow\"  style=\"cursor:pointer;\" src=\"../common/images/lifecycleRouteLineW22.gif\" onClick=\"openTreePage('").append(routeId).append("') \" />");
				}
				if (!canPromote) {
					tooltip.append(" <span class=\"button\" ");
					tooltip.append(" style=\"background-color: #F5F6F7;");
					tooltip.append(" border:1px solid #b4b6ba;");
					tooltip.append("  border-radius:2px;");
					tooltip.append(" -moz-border-radius:2px;");
					tooltip.append(" color: #5b5d5e;");
					tooltip.append(" padding: 3px 7px;");
					tooltip.append(" font-size: 14px;");
					tooltip.append(" margin:0 3px 0 0;");
					tooltip.append("  -moz-border-radius:2px;");
					tooltip.append("  -webkit-border-radius:2px;");
					tooltip.append("  white-space: nowrap;");
					tooltip.append(" line-height: 16px;");
					tooltip.append("\"");
					tooltip.append("  > ").append(nextState).append("</span>");
				} else {
					tooltip.append("<a style=\"color: #77797C; text-decoration: none;\" href='../documentcontrol/emxExtendedPageHeaderAction.jsp?action=promote&amp;objectId=").append(XSSUtil.encodeForURL(context, objectId)).append("' target='hiddenFrame'").append(" title='").append("Promote").append("'>");
					tooltip.append("<button  type =\"button\" value=\"Demote\"  ");
					tooltip.append("class=\"next\"   ");
					tooltip.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(divObjectId).append("');  tooltip1.style.visibility= 'visible';\" ");
					tooltip.append(">");
					tooltip.append("<img class=\"lc-button-arrow\" src=\"../common/images/utilArrowRight.png\"/>");
					tooltip.append(nextState);
					tooltip.append("</button> ");
					tooltip.append("</a>");
				}
			}
			tooltip.append("</div>");
			return tooltip.toString();
		} catch (Exception exception) {
			throw new Exception(exception);
		}

	}

	/**
	 * Returns an icon and a link that opens the object tree in a dialog. The icon name comes from
	 * 'emxFramework.smallIcon.<type alias>' and falls back to the default type icon when that
	 * lookup throws. objectId is encoded for JavaScript, and label is inserted as given.
	 */
	public static String getObjectLink(Context context, String objectId, String label) throws FrameworkException {
		String admin_type_alias = FrameworkUtil.getAliasForAdmin(context, "type", DomainObject.newInstance(context, objectId).getInfo(context, DomainConstants.SELECT_TYPE), true);
		String smallIcon;
		try {
			smallIcon = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon." + admin_type_alias);
		} catch (FrameworkException e) {
			smallIcon = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
		}
		StringBuilder objectLink = new StringBuilder();
		objectLink.append("<img src = \"../common/images/").append(smallIcon).append("\"/>&#160;");
		objectLink.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
		objectLink.append(XSSUtil.encodeForJavaScript(context, objectId));
		objectLink.append("', '930', '650', 'true')\" >");
		objectLink.append(label);
		objectLink.append("</a>");
		return objectLink.toString();
	}

	/**
	 * Compares two symbolic state names by the index of their resolved names in stateList. Returns
	 * 0 when the first is at or before the second, and 1 otherwise.
	 */
	private class StateComparator implements Comparator {
		private String policy = null;
		private Context context = null;
		private List<String> stateList = null;

		public StateComparator(Context context, String policy,List<String> stateList) {
			super();
			this.policy = policy;
			this.context = context;
			this.stateList = stateList;
		}

		@Override
		public int compare(Object a, Object b) {
			String str1 = PropertyUtil.getSchemaProperty(context,
					DomainConstants.SELECT_POLICY, policy, (String) a);
			String str2 = PropertyUtil.getSchemaProperty(context,
					DomainConstants.SELECT_POLICY, policy, (String) b);
			if (this.stateList.indexOf(str1) <= this.stateList.indexOf(str2))
				return 0;
			else
				return 1;
		}

	}

	/**
	 * Returns the reference view of the object's process page as [text of the referenceview
	 * element, its amd attribute or 'false'], or an empty list when the page has no referenceview
	 * element. The page is cached in cachePolicyToDocument under the root policy alias, which is
	 * also the key it is looked up by.
	 */
	public List<String> getReferenceViewURL(Context context, String[] objectId, Map<String, Document> cachePolicyToDocument, String policy)throws Exception  {
		StringList responseList = new StringList(5);
		DomainObject rootObj = new DomainObject(objectId[0]);
		String strRootPolicy = PropertyUtil.getAliasForAdmin(context, "policy", rootObj.getPolicy(context).getName(), true);
		String typePolicy = FrameworkUtil.getAliasForAdmin(context, "type", rootObj.getInfo(context, "type"), true);
		if (UIUtil.isNullOrEmpty(policy)) {
			policy = strRootPolicy;
		}

		Document doc = null;
		if(cachePolicyToDocument!=null) {
			doc = cachePolicyToDocument.get(strRootPolicy);
		}
		if( doc == null) {
			doc = getProcessXML(context, rootObj, policy,typePolicy);
			cachePolicyToDocument.put(strRootPolicy, doc);
		}
		Element root = doc.getDocumentElement();
		root.normalize();
		String defaultProgramName = root.getAttribute("program");
		Element processView = (Element) doc.getElementsByTagName("referenceview").item(0);

		if(processView !=null) {
			responseList.add(processView.getTextContent().trim());
			String isAMDView = processView.getAttribute("amd");
			if(UIUtil.isNotNullAndNotEmpty(isAMDView))
				responseList.add(isAMDView);
			else
				responseList.add("false");
		}
		return responseList;
	}

	/**
	 * Translates keyVal using the string bundle of registeredSuite. With a base key, a key the
	 * bundle returns unchanged is retried as '<baseKey>.<keyVal>'; for example, base 'x.Label'
	 * with 'Close' missing leads to a lookup of 'x.Label.Close'. With an accessible objectId,
	 * ${TYPE}, ${NAME} and ${REVISION} in the text are replaced by that object's values. An empty
	 * key gives an empty string.
	 */
	protected static String getI18NString(Context context, String baseKey,
			String registeredSuite, String keyVal, String objectId)
			throws FrameworkException, Exception {
		if (UIUtil.isNullOrEmpty(keyVal))
			return "";

		String lbl = keyVal;
		String bundle = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
		String langval = "";
		if (!UIUtil.isNullOrEmpty(baseKey)) {
			if (EnoviaResourceBundle.getProperty(context,
					bundle.toString(), context.getLocale(), keyVal).equals(keyVal)) {
				lbl = baseKey + "." + keyVal;
			}
		} else
			lbl = keyVal;

		langval = EnoviaResourceBundle.getProperty(context, bundle.toString(),
				context.getLocale(), lbl);

		if (!UIUtil.isNullOrEmpty(objectId) && ProcessSteps.hasAccessToObject(context, objectId)) {
			StringList info = new StringList(3);
			info.add(DomainConstants.SELECT_TYPE);
			info.add(DomainConstants.SELECT_NAME);
			info.add(DomainConstants.SELECT_REVISION);

			Map typeMap = new DomainObject(objectId).getInfo(context, info);
			String typeName = (String) typeMap.get(DomainConstants.SELECT_TYPE);
			String name = (String) typeMap.get(DomainConstants.SELECT_NAME);
			String revision = (String) typeMap.get(DomainConstants.SELECT_REVISION);
			langval = FrameworkUtil.findAndReplace(langval, "${TYPE}",
					typeName);
			langval = FrameworkUtil.findAndReplace(langval, "${NAME}", name);
			langval = FrameworkUtil.findAndReplace(langval, "${REVISION}",
					revision);
		}
		return langval;
	}

	/**
	 * Restricts a nested getTasksForStep call to a set of prereq sequences and counts calls
	 * against a recursion limit. One filter belongs to one chain of nested calls, because its
	 * level only ever grows.
	 */
	class TaskFilter {

		TaskFilter(int recursionLimit) {
			this.recursionLimit = recursionLimit;
			this.taskSequenceNums = new ArrayList<String>();
		}

		public List<String> getTaskSequenceNums() {
			return taskSequenceNums;
		}

		public void setTaskSequenceNums(List<String> taskSequenceNums) {
			this.taskSequenceNums = taskSequenceNums;
		}

		private List<String> taskSequenceNums;
		private int recursionLimit;
		private int currentRecursionLevel;

		public int getCurrentRecursionLevel() {
			return currentRecursionLevel;
		}

		public void setCurrentRecursionLevel(int currentRecursionLevel) {
			this.currentRecursionLevel = currentRecursionLevel;
		}

		public void incrementRecursionLevel() {
			currentRecursionLevel++;
		}

		/**
		 * Every call raises the level, so calling this as a test also counts as a use. It returns
		 * true once the level exceeds the limit.
		 */
		public boolean recursionOverflow() {
			this.incrementRecursionLevel();
			if (currentRecursionLevel > this.recursionLimit)
				return true;
			else
				return false;
		}

		/**
		 * Exact string match against the collected sequences. 'route' has to be added explicitly
		 * for routes to stay shown.
		 */
		public boolean matches(String taskSeq) {

			return this.taskSequenceNums.contains(taskSeq);
		}

		/**
		 * Loads the page named refPageName and adds to the filter the prereq whose sequence is
		 * taskSequenceNum, together with its dependees. The page is fetched by policy name:
		 * 'policy_X_Process_Steps' gives 'policy_X', which getPageName turns back into the same
		 * page name. Example: a prereq '3' with dependees '1|2' leaves the filter holding '1', '2'
		 * and '3'. When no such prereq exists, only taskSequenceNum is added.
		 */
		public Document loadExternalFilter(Context context, String refPageName,
				String taskSequenceNum) throws Exception {
			Document doc = getProcessXML(context, null, refPageName.replace("_Process_Steps", ""), null);
			XPath xpath = XPathFactory.newInstance().newXPath();
			Node data = (Node) xpath.compile(
					"/processview/steps/step/prereqs/prereq[@sequence='"
							+ taskSequenceNum + "']").evaluate(doc,
					XPathConstants.NODE);
			if (data != null)
				if (data.getNodeType() == Node.ELEMENT_NODE) {
					Element sElem = (Element) data;
					String dependees = sElem.getAttribute("dependees");
					if (!isNullOrEmpty(dependees)){
						if (dependees.contains("|")){
							String[] depArr=dependees.split("\\|");
							for (int i=0;i<depArr.length;i++){
								this.taskSequenceNums.add(depArr[i]);
							}
						}else{
							this.taskSequenceNums.add(dependees);
						}
					}
				}
			this.taskSequenceNums.add(taskSequenceNum);
			return doc;
		}
	}

	/**
	 * Aborting discards any work pending in an open transaction before the new one starts.
	 */
	public static void startReadOnlyTransaction(matrix.db.Context context) throws Exception {
		if (context.isTransactionActive()) {
			context.abort();
		}
		context.start(false);
	}

	/**
	 * Does nothing when no transaction is active, so it can follow startReadOnlyTransaction even
	 * after an earlier abort or commit.
	 */
	public static void commitReadOnlyTransaction(matrix.db.Context context) throws Exception {
		if (context.isTransactionActive()) {
			context.commit();
		}
	}
}
