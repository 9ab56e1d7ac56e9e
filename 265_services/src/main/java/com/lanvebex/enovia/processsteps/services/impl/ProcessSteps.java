/*
 * Builds the step and task data for a business object's process from XML pages read from the
 * database; each page name is derived from the object's type and policy aliases. getProcessSteps
 * walks the page's step elements, recursing into referenced pages and related objects, and then
 * interleaves steps that share a group name. getTasksForStep turns one step's prereq elements into
 * tasks keyed by sequence, judging each by validations, check triggers, program filters, data
 * rows, references to other steps and route signatures gathered by
 * getCurrentTaskSignaturesOnObject. A program method named in the XML is either a bare method on
 * the page's default program or a program:method pair, and it is invoked through JPO. Results of
 * cache, filter and data methods are kept in instance maps, so one instance shares them across all
 * its calls.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.ProcessStepsConstants;
import com.lanvebex.enovia.processsteps.services.Step;
import com.lanvebex.enovia.processsteps.services.Task;
import com.calnera.apps.common.Lifecycle;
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

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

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

/**
 * Instances carry three result caches (globalDataCache, objectIdFilterMethodResultCache and
 * objectIdDataMethodResultCache). No method here ever removes an entry from them, so an instance
 * keeps returning the first result it fetched for a key for as long as it is used.
 */
public class ProcessSteps implements ProcessStepsConstants {
	private final boolean DEBUG = true;

	// Cache method result per object and filter program-method
	private Map<String, String> objectIdFilterMethodResultCache = new HashMap<String, String>();

	// Cache method result per object and data program-method
	private Map<String, List<Map<String, String>>> objectIdDataMethodResultCache = new HashMap<String, List<Map<String, String>>>();

	/**
	 * Base URL put in front of dashboard image paths and passed to the person image lookup. The
	 * URL constructor sets it; the no-argument constructor leaves it null.
	 */
	private String mcsUrl = null;
	private String language = null;
	/**
	 * Maps a cache method name to the map its program returned. getCache and setCache fill it, and
	 * the key is the method part only, without the program or the object ids.
	 */
	private Map<String, Map> globalDataCache = null;

	private static final Logger log = LoggerFactory.getLogger(ProcessSteps.class);

	/***
	 * Constructor
	 * 
	 * @param mcsUrl
	 */
	public ProcessSteps(String mcsUrl) {
		this.mcsUrl = mcsUrl;
		globalDataCache = new HashMap<String, Map>();
	}

	/**
	 * Leaves mcsUrl null and starts with an empty globalDataCache, just as the URL constructor
	 * does apart from the URL.
	 */
	public ProcessSteps() {
		mcsUrl = null;
		globalDataCache = new HashMap<String, Map>();
		log.info("Start of the LOGGING process..............................................");
	}

	/**
	 * Stores or replaces the cached map for key. getCache uses the bare method name as the key, so
	 * callers that want to preload a result must use the same form.
	 */
	public void setCache(String key, Map<String, Map> value) {
		globalDataCache.put(key, value);
	}

	/**
	 * Returns the map produced by the cache program method named by cacheMethod, invoking that
	 * method at most once per method name while the result is non-null. Example: cacheMethod
	 * "Prog:loadAll" resolves to program Prog and method loadAll, and the result is stored under
	 * "loadAll". A later call with other object ids, or with another program but the same method
	 * name, gets that first map back. An empty or null cacheMethod returns null without any call.
	 */
	public Map getCache(Context context, String cacheMethod, String defaultProgram, String[] strObjIds)
			throws Exception {
		Map result = null;
		if (UIUtil.isNotNullAndNotEmpty(cacheMethod)) {
			Map argsMap = new HashMap();
			argsMap.put("objectIds", strObjIds);
			// The object ids reach the cache program packed in a map under the key objectIds.
			String[] jpoArgs = JPO.packArgs(argsMap);
			Map pgmMethdoName = getProgramMethodName(defaultProgram, cacheMethod);
			String program = (String) pgmMethdoName.get("program");
			String method = (String) pgmMethdoName.get("method");
			String key = method;
			// The lookup uses the method name alone, so two pages that use the same cache method
			// name share one entry.
			result = globalDataCache.get(key);
			if (result == null) {
				// On a miss the program's map is stored as returned. If the program returns null,
				// null is stored, the next get misses again, and the program runs once more.
				Map newResultMap = (Map) JPO.invoke(context, program, new String[1], method, jpoArgs, HashMap.class);
				setCache(key, newResultMap);
				return newResultMap;
			}
		}
		return result;
	}

	/**
	 * Collects the steps of the process XML for strObjId[0], through the recursive walk, into one
	 * flat list and returns it reordered by group. xmlCache is passed down the recursion, which
	 * adds parsed documents to it under policy aliases, so a caller can reuse it. strRange limits
	 * the top-level steps by sequence, and selectedProposedItems is forwarded to the reference
	 * methods.
	 */
	public List<Step> getProcessSteps(Context context, String[] strObjId, String groupName, String strRange,
			String strHref2, Map<String, Document> xmlCache, String selectedProposedItems, String xmlPolicyKey)
			throws Exception {

		// Start time
		long startTime = System.currentTimeMillis();

		List<Step> processStepList = new ArrayList<Step>();
		// Fills processStepList in place. The map the recursion returns is the same xmlCache, so
		// its value is not needed here.
		this.getRecursiveProcessSteps(context, strObjId, groupName, strRange, strHref2, processStepList, xmlCache,
				xmlPolicyKey, selectedProposedItems);
		String[] objType = new String[1];
		objType[0] = strObjId[0];
		StringList selStringList = new StringList(5);
		selStringList.add("id");
		selStringList.add("state");
		selStringList.add("policy");

		BusinessObjectWithSelect tempBusObjWithSel = (BusinessObjectWithSelect) BusinessObject
				.getSelectBusinessObjectData(context, objType, selStringList).firstElement();

		// Steps of consecutive groups are interleaved. Steps without a group keep their position.
		List<Step> orderedProcessList = getOrderedProcessSteps(context, processStepList);

		// end time
		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		// Elapsed time is logged in whole seconds, so any run shorter than one second logs 0.
		long timeElapsedInSecs = timeElapsed / 1000;
		log.info("Time elapsed for getProcessSteps : {} {}", timeElapsedInSecs, "seconds");
		return orderedProcessList;
	}

	/**
	 * Reorders steps so that the steps of paired groups alternate, while ungrouped steps stay at
	 * their index. methodName lists group names in order of first appearance, and methodNameNumber
	 * holds at the same position the list index of that first appearance. Groups pair in that
	 * order: with groups A, B, C and D, A pairs with B and C pairs with D, while with three groups
	 * C is added alone at its first index.
	 */
	private List<Step> getOrderedProcessSteps(Context context, List<Step> processStepList) {
		long startTime = System.currentTimeMillis();

		List<Step> orderedStepList = new ArrayList<Step>();
		Map<String, List<Step>> specialMethodStep = new HashMap<String, List<Step>>();
		List<String> methodName = new ArrayList<String>();
		List<Integer> methodNameNumber = new ArrayList<Integer>();

		for (int i = 0; i < processStepList.size(); i++) {
			Step presentStep = processStepList.get(i);
			presentStep.getState();
			String groupName = presentStep.getGroupName();

			// Steps with a null or empty group name are not recorded in either list and are
			// emitted unchanged in the second pass.
			if (!isNullOrEmpty(groupName)) {
				if (!methodName.contains(groupName)) {
					methodName.add(groupName);
					// Only the first index of each group is recorded. The second pass starts a
					// group's merge there.
					methodNameNumber.add(Integer.valueOf(i));
				}
				// specialMethodStep keeps each group's steps in their original relative order, and
				// the merge below draws them in that order.
				List<Step> stepSpecifcGrp = specialMethodStep.get(groupName);
				if (stepSpecifcGrp == null) {
					List<Step> newStepSpecifcGrp = new ArrayList<Step>();
					newStepSpecifcGrp.add(presentStep);
					specialMethodStep.put(groupName, newStepSpecifcGrp);
				} else {
					stepSpecifcGrp.add(presentStep);
				}
			}

		}
		// Example: steps [a1,a2,b1,b2] with groups A then B. The pass at index 0 emits a1,b1,a2,b2
		// and the consumed entries are passed over when reached. When group B has fewer steps than
		// group A, the rest of group A follows B's last step.
		if (methodName.size() > 1) {
			// looping through all the step
			for (int i = 0; i < processStepList.size(); i++) {
				// Steps already placed by an earlier interleave are not added again
				if (containsStep(orderedStepList, processStepList.get(i))) {
					continue;
				}
				// Only the first index of a group starts an interleave. A group whose successor
				// does not exist (the last group) adds its own steps at its first index.
				if (methodNameNumber.contains(i)) {
					// position of the group in the group name list
					int methodIndex = methodNameNumber.indexOf(i);
					List<Step> stepLeft = specialMethodStep.get(methodName.get(methodIndex));
					List<Step> stepRight = null;
					// checking so its not out of bound
					if (methodName.size() > methodIndex + 1) {
						stepRight = specialMethodStep.get(methodName.get(methodIndex + 1));
					}
					// Worked count: left of size 3 and right of size 1 give 3 + 1 = 4 turns. j=0
					// takes left, j=1 takes right, j=2 takes left because it is even, and j=3
					// takes left because right is used up. When the right group is longer, only
					// its first min(left, right) steps are placed here. Its later steps fail
					// containsStep afterwards and go in at their own list positions through the
					// ungrouped branch.
					if (stepRight != null) {
						Iterator<Step> stepLeftItr = stepLeft.iterator();
						Iterator<Step> stepRightItr = stepRight.iterator();
						// steps of the two groups are interleaved, so iterate twice the smaller group size
						// plus the rest of the left group
						for (int j = 0; j < stepLeft.size() + Math.min(stepLeft.size(), stepRight.size()); j++) {
							if (j % 2 == 0 || !stepRightItr.hasNext()) {
								orderedStepList.add(stepLeftItr.next());
							} else {
								orderedStepList.add(stepRightItr.next());
							}
						}
					} else {
						// A group with no following group is appended whole at its first index.
						// With an odd number of groups this is the last one.
						orderedStepList.addAll(stepLeft);
					}
				} else {
					// adding the step outside of any group in order
					orderedStepList.add(processStepList.get(i));
				}
			}
		} else {
			orderedStepList = processStepList;
		}

		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		long timeElapsedInSecs = timeElapsed / 1000;
		log.info("Time elapsed for getOrderedProcessSteps {} {}", timeElapsedInSecs, "seconds");
		return orderedStepList;
	}

	/**
	 * True when the list holds this very step instance.
	 */
	private boolean containsStep(List<Step> stepList, Step step) {
		// Compares by reference, not equals, so two distinct Step objects with equal contents both
		// count as absent. The scan is linear, which makes the caller's pass quadratic in the
		// number of steps.
		for (Step listed : stepList) {
			if (listed == step) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends steps from the process XML of objectId[0] to processStepList in document order, then
	 * returns xmlCache. The document is taken from xmlCache under xmlPolicyKey or, on a miss, read
	 * from the object's page and stored under both the object's policy alias and xmlPolicyKey.
	 * Each step element is filtered by its filtermethod and by strRange. It is then either
	 * expanded through its referencepage, by recursing for related objects or for the same object,
	 * or built into a ProcessStep. groupName tags every step built in this call.
	 */
	public Map<String, Document> getRecursiveProcessSteps(Context context, String[] objectId, String groupName,
			String strRange, String strHref2, List<Step> processStepList, Map<String, Document> xmlCache,
			String xmlPolicyKey, String selectedProposedItems) throws Exception {

		long startTime = System.currentTimeMillis();

		try {
			DomainObject dObj = DomainObject.newInstance(context, objectId[0]);

			Document doc = null;
			if (xmlCache != null) {
				doc = xmlCache.get(xmlPolicyKey);
			}
			if (doc == null) {
				// An empty type makes getProcessXML look up a policy-only page name. An empty
				// xmlPolicyKey instead makes it derive both the policy and the type aliases from
				// dObj and walk up the type hierarchy when the page is missing.
				doc = getProcessXML(context, dObj, xmlPolicyKey, "");
				dObj.getInfo(context, "policy");
				// The document is stored under both keys so that later lookups by either the
				// actual policy alias or the caller's key find it without parsing again.
				xmlCache.put(FrameworkUtil.getAliasForAdmin(context, "policy", dObj.getPolicy(context).getName(), true),
						doc);
				xmlCache.put(xmlPolicyKey, doc);
			}
			doc.getDocumentElement().normalize();
			// Only the first steps element is read. Its program attribute is the default program
			// for every method attribute that names no program.
			Node stepsInfoNode = doc.getElementsByTagName("steps").item(0);
			String stepProgramName = ((Element) stepsInfoNode).getAttribute("program");
			// Base key and registered suite used to resolve the i18n strings
			Element processViewInfoNode = (Element) doc.getElementsByTagName("processview").item(0);
			String baseKey = processViewInfoNode.getAttribute("basekey");
			String stringResourceDetail = processViewInfoNode.getAttribute("registeredsuite");
			// getElementsByTagName returns every step element at any depth, in document order.
			// Steps nested inside other elements are therefore visited too, in the same pass.
			NodeList stepNodes = doc.getElementsByTagName("step");
			int nStepCount = stepNodes.getLength();

			String[] ranges = null;
			// strRange has the form "low,high" on step sequence numbers. Example: "3,7" skips
			// steps below 3, keeps 3 through 7, and ends the loop at the first step above 7, so
			// the steps must appear in ascending sequence for later ones to be reached. A range
			// must hold two integers, or the indexing and parsing below throw.
			if (strRange != null && !strRange.equals("")) {
				ranges = strRange.split(",");
			}

			for (int i = 0; i < nStepCount; i++) {
				Node stepNode = stepNodes.item(i);

				if (stepNode.getNodeType() == Node.ELEMENT_NODE) {
					Element step = (Element) stepNode;

					String strNextNodeFilter = step.getAttribute("filtermethod");
					// The filter method receives the object id under objectId and returns a
					// Boolean. False drops the step, and a null result throws when it is unboxed.
					if (UIUtil.isNotNullAndNotEmpty(strNextNodeFilter)) {
						// Check Filter
						Map jpoInputMap = new HashMap();
						jpoInputMap.put("objectId", objectId[0]);
						String[] methodArgs = JPO.packArgs(jpoInputMap);
						Map pgmMethdoName = getProgramMethodName(stepProgramName, strNextNodeFilter);
						String filterProgram = (String) pgmMethdoName.get("program");
						String filterMethod = (String) pgmMethdoName.get("method");

						boolean filterMethodResult = (Boolean) JPO.invoke(context, filterProgram, new String[1],
								filterMethod, methodArgs, Boolean.class);

						if (!filterMethodResult) {
							// Skip this node processing
							continue;
						}
					}

					// The stopped attribute is passed to the step as raw text. An absent attribute
					// gives an empty string, because getAttribute never returns null.
					String strStoppedNode = step.getAttribute("stopped");

					boolean isValidateTask = false;
					String strValidateTask = step.getAttribute("validatetask");
					if (UIUtil.isNotNullAndNotEmpty(strValidateTask)) {
						// Boolean.valueOf reads only "true", ignoring case, as true. Any other
						// non-empty text, such as "yes", makes the step a non-validate step.
						isValidateTask = Boolean.valueOf(strValidateTask);
					}

					String strSequence = step.getAttribute("sequence");

					String strDescription = "";
					// Only the first description element under the step is read, and that includes
					// one nested deeper in the step.
					Node descNode = step.getElementsByTagName("description").item(0);
					if (null != descNode) {
						strDescription = ((Element) descNode).getTextContent();
					}

					// If the range is passed in, make sure we only return steps that fit in the
					// range
					if (ranges != null) {
						// Sequence and range values are parsed as integers only when a range is
						// given. A non-numeric sequence then throws NumberFormatException.
						if (Integer.parseInt(strSequence) < Integer.parseInt(ranges[0])) {
							continue;
						}
						if (Integer.parseInt(strSequence) > Integer.parseInt(ranges[1])) {
							break;
						}
					}

					String title = step.getAttribute("title");
					String method = step.getAttribute("referencemethod");
					String referencePage = step.getAttribute("referencepage");
					String stepState = step.getAttribute("state");
					String stepCacheMethod = step.getAttribute("cachemethod");
					String stepType = step.getAttribute("type");
					String stepStatusMethod = step.getAttribute("statusmethod");
					// Get the description of the step title.
					Element descNodeElm = (Element) step.getElementsByTagName("description").item(0);
					if (descNodeElm != null) {
						strDescription = descNodeElm.getTextContent();
					}
					// check if the step refers to another process steps page
					if (referencePage != null && !referencePage.equals("")) {
						Document newDoc = getProcessXML(context, step);
						Element newDocRoot = newDoc.getDocumentElement();
						String refRange = step.getAttribute("range");
						newDocRoot.normalize();
						// With a referencemethod, the program returns a map from a key to a list
						// of object ids. Each key becomes the group name of the steps built for
						// that list of objects, and the first id supplies the policy used to cache
						// and look up the referenced document.
						if (UIUtil.isNotNullAndNotEmpty(method)) {
							// The cache method result is computed once per method name by getCache
							// and then passed to the reference method as cachedData.
							Map cachedData = getCache(context, stepCacheMethod, stepProgramName, objectId);
							// Retrieve the related references
							HashMap relatedObjects = null;
							Map jpoInputMap = new HashMap();
							jpoInputMap.put("objectId", objectId[0]);
							jpoInputMap.put("selectedproposeditems", selectedProposedItems);
							jpoInputMap.put("cachedData", cachedData);
							Map pgmMethdoName = getProgramMethodName(stepProgramName, method);
							String program = (String) pgmMethdoName.get("program");
							String methodName = (String) pgmMethdoName.get("method");
							String[] methodArgs = JPO.packArgs(jpoInputMap);

							relatedObjects = (HashMap) JPO.invoke(context, program, null, methodName, methodArgs,
									HashMap.class);

							String key;
							Set keys = relatedObjects.keySet();
							Iterator itr = keys.iterator();
							while (itr.hasNext()) {
								key = (String) itr.next();
								List<String> list = (List<String>) relatedObjects.get(key);
								String[] objectIdList = list.toArray(new String[0]);
								// The first id of each list decides the policy alias, so each list
								// must hold at least one id. An empty list throws here.
								DomainObject relDo = DomainObject.newInstance(context, objectIdList[0]);
								String relAlias = FrameworkUtil.getAliasForAdmin(context, "policy",
										relDo.getPolicy(context).getName(), true);
								// Storing newDoc under the related object's policy alias before
								// recursing makes the recursive lookup find the referenced page
								// instead of reading that object's own page.
								xmlCache.put(relAlias, newDoc);
								// Keys are taken in HashMap iteration order, which is not
								// insertion order, so the order in which groups are appended can
								// vary.
								getRecursiveProcessSteps(context, objectIdList, key, refRange, strHref2,
										processStepList, xmlCache, relAlias, selectedProposedItems);
							}

						} else {
							// Without a referencemethod, the referenced root's policy attribute
							// becomes the cache key. The recursion for the same object therefore
							// reads newDoc, and it passes a null group name.
							String refType = newDocRoot.getAttribute("policy");
							xmlCache.put(refType, newDoc);
							// just recurse for the current object.
							getRecursiveProcessSteps(context, objectId, null, refRange, strHref2, processStepList,
									xmlCache, refType, selectedProposedItems);

						}
					} else {

						// create new step object
						ProcessStep stepObj = new ProcessStep(strSequence, objectId);
						// getAttribute yields an empty string for a missing type, so this
						// comparison never meets null. Only steps of type program get their status
						// from the status method.
						if (stepType.equals("program")) {
							String stepStatus = getStepStatusFromProgram(context, objectId, stepStatusMethod,
									stepProgramName);
							stepObj.setStepStatus(stepStatus);
						}
						stepObj.setTitle(context, title, baseKey, stringResourceDetail, objectId[0]);
						stepObj.setStepXMLStateSymName(stepState);
						// Symbolic policy and type aliases of dObj, which is objectId[0], are
						// stored on the step. These are the names the XML uses for states and
						// policies.
						stepObj.setStepXMLPolicySymName(FrameworkUtil.getAliasForAdmin(context, "policy",
								dObj.getPolicy(context).getName(), true));
						stepObj.setStepXMLTypeSymName(FrameworkUtil.getAliasForAdmin(context, "type",
								dObj.getInfo(context, "type"), true));
						stepObj.setGroupName(groupName);
						// The description text goes through the same resource lookup as the title,
						// with the group name and object id also passed.
						stepObj.setDescription(context, strDescription, baseKey, stringResourceDetail, groupName,
								objectId[0]);
						stepObj.setStoppedStep(strStoppedNode);
						stepObj.setIsValidateStep(isValidateTask);

						processStepList.add(stepObj);
					}
				}
			}
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure. The timing log below is skipped in that case.
			e.printStackTrace();
			throw e;
		}

		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		long timeElapsedInSecs = timeElapsed / 1000;

		log.info("Time elapsed for getRecursiveProcessSteps : {} {}", timeElapsedInSecs, "seconds");
		return xmlCache;
	}

	/**
	 * Splits "program:method" into its two parts, or pairs a bare method name with currentJPOName.
	 * Example: ("DefaultProg", "Other:check") gives program Other and method check, while
	 * ("DefaultProg", "check") gives program DefaultProg and method check. Only the first two
	 * parts of the split are read. A null method name throws on contains.
	 */
	private Map<String, String> getProgramMethodName(String currentJPOName, String jpoNameMethodName) {
		String finalJPOName = currentJPOName;
		String finalMethodName = jpoNameMethodName;
		if (jpoNameMethodName.contains(":")) {
			List pgMethod = FrameworkUtil.split(jpoNameMethodName, ":");
			finalJPOName = (String) pgMethod.get(0);
			finalMethodName = (String) pgMethod.get(1);
		}

		Map outputs = new HashMap();
		outputs.put("program", finalJPOName);
		outputs.put("method", finalMethodName);
		return outputs;
	}

	/**
	 * Read access is decided by ProcessStepsUtil. getTasksForStep, getValidationResult,
	 * getFilterResult and getI18NString use this check before they read object data.
	 */
	public static boolean hasAccessToObject(Context context, String objectId) {
		boolean hasReadAccess = ProcessStepsUtil.hasReadAccess(context, objectId);
		log.info("hasAccessToObject: " + hasReadAccess);
		return hasReadAccess;
	}

	/**
	 * Builds the Step whose sequence equals strSequence, with its tasks in a LinkedHashMap keyed
	 * by task sequence, for every object in objectId the user can read. subDoc is used when given;
	 * otherwise the page is loaded with strURL as the policy name and strHref2 as the type. A
	 * filter narrows tasks to its listed sequences and caps recursion, while a null filter allows
	 * all tasks and uses the failed-trigger list. completed starts true and is ANDed with every
	 * evaluated validation, trigger, referenced step and route status.
	 */
	public Step getTasksForStep(Context context, String[] objectId, String strSequence, TaskFilter filter,
			String strURL, String strHref2, String stepState, Document subDoc, String selectedProposedItems)
			throws Exception {

		long startTime = System.currentTimeMillis();

		LinkedHashMap<String, Task> returnTaskMap = new LinkedHashMap<String, Task>();
		boolean isAdHocTask = false;

		ProcessStep stepObj = null;
		try {

			// First check if the filter has exceeded the recursion limit
			if (filter != null && filter.recursionOverflow()) {
				return null;
			}
			if (subDoc == null) {
				subDoc = this.getProcessXML(context, DomainObject.newInstance(context, objectId[0]), strURL, strHref2);
			}

			// The steps element gives the default program and the policy symbolic name. That name
			// is used for state validations and matched against excludepolicies.
			Element stepsElement = (Element) subDoc.getElementsByTagName("steps").item(0);
			String stepProgramName = stepsElement.getAttribute("program");
			String policyName = stepsElement.getAttribute("policy");
			Element processViewInfoNode = (Element) subDoc.getElementsByTagName("processview").item(0);
			String baseKey = processViewInfoNode.getAttribute("basekey");
			String stringResourceDetail = processViewInfoNode.getAttribute("registeredsuite");

			stepObj = new ProcessStep(strSequence, objectId);
			stepObj.setStepXMLStateSymName(stepState);
			stepObj.setStepXMLPolicySymName(policyName);

			// completed, routeTasks, routePrefix and routeCount are shared across all objects in
			// objectId. routePrefix grows by appending: the first step-level route group key is
			// "-1", the next "-1-2", then "-1-2-3".
			boolean completed = true;
			// A 1-based counter of readable objects. It is the last part of each task key, so
			// tasks built for different objects get different keys, for example 3-1-1 and 3-1-2.
			int objectCount = 1;
			List<Task> routeTasks = new ArrayList<Task>();
			String routePrefix = "";
			int routeCount = 1;

			for (String strObjId : objectId) {
				DomainObject ldObj = new DomainObject(strObjId);
				// Objects the user cannot read are skipped entirely and do not advance
				// objectCount.
				if (hasAccessToObject(context, strObjId)) {
					List<String> failedTriggers = null;
					// filter is null when called from the expand callback
					if (filter == null) {
						// The failed promote-check triggers are computed once per object, in
						// advance. Trigger-backed prereqs then look up their name|revision in this
						// list instead of running the trigger again.
						failedTriggers = getFailedCheckTriggers(context, ldObj);
					}
					// Look for the requested step and collect its tasks
					NodeList steps = subDoc.getElementsByTagName("step");
					int maxSteps = steps.getLength();
					boolean stepFound = false;
					for (int j = 0; j < maxSteps; j++) {
						if (!stepFound) {
							Node node = steps.item(j);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								Element step = (Element) node;
								String stepCacheMethod = step.getAttribute("cachemethod");
								String stepId = step.getAttribute("sequence");
								String stepType = step.getAttribute("type");
								String stepStatusMethod = step.getAttribute("statusmethod");
								String stepMethod = step.getAttribute("method");
								String stepTitle = step.getAttribute("title");
								// sequence of the previously processed prereq
								String lastTaskId = "";

								// getCache runs before the sequence check, so the cache methods of
								// steps before the requested one also run, once per method name.
								Map cachedData = getCache(context, stepCacheMethod, stepProgramName, objectId);
								// The title is overwritten for each scanned step. The value left
								// is the matched step's, because scanning stops after it.
								stepObj.setTitle(context, stepTitle, baseKey, stringResourceDetail, objectId[0]);
								// Step-level route tasks are on by default. They are turned off by
								// the showRouteTask attribute, by a filter without "route", by a
								// route prereq with showtask false, or after a route prereq has
								// listed its tasks.
								boolean showRouteTask = true;
								String showRouteTaskProp = step.getAttribute("showRouteTask");
								if (UIUtil.isNotNullAndNotEmpty(showRouteTaskProp)) {
									showRouteTask = Boolean.valueOf(showRouteTaskProp);
								}
								// If the filter is specified, see if tasks of type "route" are requested
								if (filter != null && !filter.matches("route")) {
									showRouteTask = false;
								}

								// Task building needs both a matching sequence and a prereqs
								// element. A matching step without prereqs leaves stepFound false,
								// yet the completion and route block below still runs for it.
								if (stepId.equals(strSequence)) {
									if (step.getElementsByTagName("prereqs").item(0) != null) {
										stepFound = true;
										if (stepType.equals("program")) {
											String stepStatus = getStepStatusFromProgram(context, objectId,
													stepStatusMethod, stepProgramName);
											stepObj.setStepStatus(stepStatus);
										}

										NodeList stepTasks = ((Element) step.getElementsByTagName("prereqs").item(0))
												.getElementsByTagName("prereq");
										int taskCtr = stepTasks.getLength();

										// Task details returned by the step method, looked up by task sequence
										MapList methodInfo = null;

										// The step method returns a MapList of task details.
										// getMethodInfo matches each map to a prereq through the
										// map's sequence entry.
										if (!isNullOrEmpty(stepMethod)) {
											Map jpoInputMap = new HashMap();
											jpoInputMap.put("objectId", strObjId);
											jpoInputMap.put("cachedData", cachedData);
											String[] methodArgs = JPO.packArgs(jpoInputMap);
											Map pgmMethdoName = getProgramMethodName(stepProgramName, stepMethod);
											String program = (String) pgmMethdoName.get("program");
											String methodName = (String) pgmMethdoName.get("method");
											methodInfo = (MapList) JPO.invoke(context, program, new String[1],
													methodName, methodArgs, MapList.class);
										}

										// tasksInHold becomes true at the first Dependency task
										// that is not OK, and every later task of this step is
										// then put on hold. pendingMandatoryTask records whether
										// an earlier visible mandatory or trigger-backed task is
										// still WIP.
										boolean tasksInHold = false;
										boolean pendingMandatoryTask = false;
										for (int index = 0; index < taskCtr; index++) {
											Node taskNode = stepTasks.item(index);
											if (taskNode.getNodeType() == Node.ELEMENT_NODE) {
												Element prereq = (Element) taskNode;
												String taskId = prereq.getAttribute("sequence");

												// If we are filtering by sequence number, only return the requested task
												if (filter == null || filter.matches(taskId)) {
													String filterMethod = prereq.getAttribute("filtermethod");
													String excludePolicies = prereq.getAttribute("excludepolicies");
													String taskType = prereq.getAttribute("tasktype");
													// showtask defaults to "true" when absent. Only
													// route prereqs read it.
													String showTask = isNullOrEmpty(prereq.getAttribute("showtask"))
															? "true"
															: prereq.getAttribute("showtask");
													String dataMethod = prereq.getAttribute("datamethod");
													String accessMethod = prereq.getAttribute("accessmethod");
													String dueDateTag = prereq.getAttribute("datetag");
													String dateLabel = prereq.getAttribute("datelabel");
													String adHocTask = prereq.getAttribute("adHocTask");
													prereq.getAttribute("dependees");
													String targetState = prereq.getAttribute("targetstate");

													// previousTaskId is the sequence of the prereq
													// handled just before this one, whether or not that
													// prereq produced a task. For the first prereq it is
													// empty. setDependeeTasks uses it for dependees
													// "previous".
													String previousTaskId = lastTaskId;
													lastTaskId = taskId;

													List<Map<String, String>> stepPropertiesList = null;
													// isAdHocTask is a method-level variable. After the
													// loop it still holds the last prereq's value, which
													// is the value passed to the step-level route
													// lookup.
													isAdHocTask = !isNullOrEmpty(adHocTask) && adHocTask.equals("true");
													// A route prereq with showtask false turns off all
													// route tasks of the step, including the step-level
													// ones added after the loop.
													if (taskType.equalsIgnoreCase("route")
															&& !Boolean.parseBoolean(showTask)) {
														showRouteTask = false;
													} else if (showRouteTask && taskType.equalsIgnoreCase("route")) {
														List<String> routeObjectIDs = new ArrayList<String>();
														if (!isNullOrEmpty(dataMethod)) {
															// This overload returns a plain list of object ids.
															// The data method receives the object under
															// objectId.
															routeObjectIDs.addAll(getRelatedData(context, strObjId,
																	dataMethod, stepProgramName, stepCacheMethod));
														} else {
															routeObjectIDs.add(strObjId);
														}
														if (null != routeObjectIDs && !routeObjectIDs.isEmpty()) {
															int k = 1;
															List<Task> prereqRouteTasks = new ArrayList<Task>();
															for (String routeObjectId : routeObjectIDs) {
																prereqRouteTasks.addAll(getRouteTasks(context,
																		routeObjectId, stepState, stepObj,
																		taskId + "-" + String.valueOf(k++), baseKey,
																		stringResourceDetail, returnTaskMap,
																		isAdHocTask));
															}
															// A group task under the bare prereq sequence holds
															// the route tasks. It is marked ignore, and
															// checkInternalDependeeStatus and setDependeeTasks
															// look into its route tasks when a later prereq
															// names this sequence.
															ProcessTask routeTask = new ProcessTask(taskId);
															routeTask.setTaskType(taskType);
															routeTask.setIgnore(true);
															routeTask.setRouteTasks(prereqRouteTasks);
															returnTaskMap.put(taskId, routeTask);
														}
														// Setting this false keeps the step-level lookup
														// after the loop from listing the same routes again.
														showRouteTask = false;
													} else {
														// Get the task details of the step
														Map mInfo = null;
														if (methodInfo != null) {
															mInfo = getMethodInfo(taskId, methodInfo);
														}

														// The data method supplies one property row per
														// task. Without it, the step method's map for this
														// sequence becomes a single row. With neither, the
														// list stays null and the single default task
														// further down is built instead.
														if (!isNullOrEmpty(dataMethod)) {
															stepPropertiesList = getRelatedData(context, strObjId,
																	objectId, dataMethod, stepProgramName,
																	selectedProposedItems, stepCacheMethod);
														} else if (mInfo != null) {
															stepPropertiesList = new ArrayList<Map<String, String>>();
															stepPropertiesList.add(mInfo);
														}

														// A prereq with no tasktype counts as Mandatory for
														// the pending and display rules below.
														String taskTypeLabel = isNullOrEmpty(taskType) ? "Mandatory"
																: taskType;
														boolean showTaskResult = true;
														// accessResult is false unless an access method says
														// otherwise. When true, actions and commands are
														// built even for tasks that are already OK.
														boolean accessResult = false;
														if (!isNullOrEmpty(filterMethod)) {
															// Filter results are cached per object, program and
															// method by getFilterResult. A false result hides
															// the task and keeps it from counting as pending.
															showTaskResult = getFilterResult(context, strObjId,
																	objectId, filterMethod, stepProgramName,
																	stepCacheMethod);
														}

														if (!isNullOrEmpty(accessMethod)) {
															accessResult = getFilterResult(context, strObjId,
																	objectId, accessMethod, stepProgramName,
																	stepCacheMethod);
														}

														// The ignore attribute on the prereq has priority over the
														// one returned by the step method
														String ignoreTaskFromStep = prereq.getAttribute("ignore");
														// An ignore attribute set to "true" on the prereq
														// wins. The step method's own ignore entry is read
														// only when the attribute did not already set it.
														boolean ignore = !isNullOrEmpty(ignoreTaskFromStep)
																&& ignoreTaskFromStep.equals("true");
														String hidePositive = prereq.getAttribute("hidepositive");
														boolean hideEntryFlag = !isNullOrEmpty(hidePositive)
																&& hidePositive.equals("true");
														if (!ignore && mInfo != null) {
															String jpoIgnoreTaskFromStep = (String) mInfo.get("ignore");
															ignore = !isNullOrEmpty(jpoIgnoreTaskFromStep)
																	&& jpoIgnoreTaskFromStep.equals("true");
														}

														Element triggerNameRev = (Element) prereq
																.getElementsByTagName("trigger").item(0);
														// getAttribute returns an empty string rather than
														// null for a missing attribute, so in practice this
														// is true whenever a trigger element is present.
														boolean triggerExist = triggerNameRev != null
																&& triggerNameRev.getAttribute("name") != null
																&& triggerNameRev.getAttribute("revision") != null;

														// Status starts as OK for an elapsed step and NA
														// otherwise. Without a trigger, and unless the step
														// is ensuing, an active or elapsed step becomes WIP,
														// and validations, when present, then set OK or WIP.
														// With a trigger on an active step, the trigger
														// result sets OK or WIP. Example: an active step
														// without trigger whose validations fail gives WIP.
														String status = stepObj.isElapsedStep(context) ? "OK" : "NA";

														if (!triggerExist && !stepObj.isEnsuingStep(context)) {
															status = !stepObj.isActiveStep(context)
																	&& !stepObj.isElapsedStep(context) ? "NA" : "WIP";

															Element validationElement = (Element) prereq
																	.getElementsByTagName("validations").item(0);

															if (validationElement != null) {
																status = getValidationResult(context, strObjId,
																		validationElement, policyName) ? "OK" : "WIP";
																// Only evaluated validations and triggers affect
																// completed. Tasks given NA or WIP purely from the
																// step's position leave it unchanged.
																completed = completed && status.equals("OK");
															}
														} else if (stepObj.isActiveStep(context) && triggerExist) {
															// The key format name|revision matches the entries
															// that getFailedCheckTriggers returns.
															String triggerName = triggerNameRev.getAttribute("name")
																	+ "|" + triggerNameRev.getAttribute("revision");
															if (failedTriggers != null) {
																status = failedTriggers.contains(triggerName) ? "WIP"
																		: "OK";
															} else {
																// When a filter is given the failed list is null, so
																// the trigger is run directly for this object.
																status = !getTriggerStatus(context, strObjId,
																		triggerNameRev) ? "WIP" : "OK";
															}
															completed = completed && status.equals("OK");
														}

														// Example: a visible Mandatory task that is WIP sets
														// this flag, and a later incomplete Dependency then
														// keeps its own status instead of becoming stop.
														if (!taskTypeLabel.equals("Dependency")
																&& (taskTypeLabel.equals("Mandatory") || triggerExist)
																&& status.equals("WIP") && showTaskResult) {
															pendingMandatoryTask = true;
														}

														// With hidepositive, a task that is already OK, or
														// any task of an ensuing step, is hidden.
														if (hideEntryFlag
																&& (status.equals("OK") || stepObj.isEnsuingStep(context))) {
															ignore = true;
														}

														// excludepolicies is matched by substring: the task
														// is dropped when policyName occurs anywhere in that
														// text. Because indexOf of an empty string returns
														// 0, an empty policyName drops every task.
														if (excludePolicies.indexOf(policyName) == -1 && !ignore
																&& showTaskResult) {

															String title = prereq.getAttribute("title");
															String dependencyTitle = prereq.getAttribute("dependencytitle");
															String role = prereq.getAttribute("role");
															Element instructionsNode = (Element) prereq
																	.getElementsByTagName("instructions").item(0);
															String instructions = "";
															if (instructionsNode != null) {
																instructions = instructionsNode.getTextContent();
															}
															// The step's completion is updated with the running
															// value before this task's own action details are
															// built.
															stepObj.setCompleted(completed);
															String actionHref = "";
															String launcher = "";
															String actionLabel = "";
															String actionImage = "";
															String actionCommand = "";
															String defaultActionObject = strObjId;
															String actionAccess = "";
															String actionParams = "";
															String dashboardActionHref = "";
															String dashboardActionLabel = "";
															String dashboardActionImage = "";
															String dashboardActionTargetLocation = "";
															String dashboardViewHref = "";
															String dashboardViewLabel = "";
															String dashboardViewImage = "";
															String dashboardViewTargetLocation = "";

															// Tasks following an incomplete dependency are put on hold
															if (tasksInHold) {
																status = "hold";
															} else if (taskTypeLabel.equals("Dependency")
																	&& !status.equals("OK")) {
																tasksInHold = true;
																if (!pendingMandatoryTask) {
																	status = "stop";
																}
															}

															// Actions are built for tasks that are not OK, for
															// Optional tasks even when they are OK, and for any
															// task whose access method allowed it.
															if (!status.equals("OK")
																	|| status.equals("OK") && taskTypeLabel.equals("Optional")
																	|| accessResult) {
																Element nodeHref = null;
																Element nodeParam = null;
																Element nodeLaunchers = null;
																Element actionObject = (Element) prereq
																		.getElementsByTagName("action").item(0);
																if (actionObject != null) {
																	// Only direct children of the action element are
																	// considered for href, launchers and urlparams. The
																	// dashboard section is read separately below.
																	Map<String, Element> actionNodeMap = getActionElements(
																			context, actionObject);
																	nodeHref = actionNodeMap.get("href");
																	nodeLaunchers = actionNodeMap.get("launchers");
																	nodeParam = actionNodeMap.get("urlparams");

																	Element nodeDashBoard = (Element) actionObject
																			.getElementsByTagName("dashboard").item(0);

																	// Dashboard values come from the first href, label,
																	// image and targetLocation elements under the
																	// action's dashboard element.
																	if (nodeDashBoard != null) {
																		Element node1 = (Element) nodeDashBoard
																				.getElementsByTagName("href").item(0);
																		if (node1 != null) {
																			dashboardActionHref = node1.getTextContent();
																		}

																		node1 = (Element) nodeDashBoard
																				.getElementsByTagName("label").item(0);
																		if (node1 != null) {
																			dashboardActionLabel = node1.getTextContent();
																		}

																		node1 = (Element) nodeDashBoard
																				.getElementsByTagName("image").item(0);
																		if (node1 != null) {
																			dashboardActionImage = node1.getTextContent();
																		}

																		node1 = (Element) nodeDashBoard
																				.getElementsByTagName("targetLocation")
																				.item(0);
																		if (node1 != null) {
																			dashboardActionTargetLocation = node1
																					.getTextContent();
																		}
																	}
																}

																// A direct href child takes priority. Launchers are
																// turned into JSON only when there is no href.
																if (nodeHref != null || nodeLaunchers != null) {
																	if (nodeHref != null) {
																		Map<String, String> hrefMapInfo = getActionDetails(
																				context, actionObject, nodeHref,
																				nodeParam, status, null);
																		actionHref = hrefMapInfo.get("href");
																		actionParams = hrefMapInfo.get("urlparams");
																		actionLabel = hrefMapInfo.get("label");
																		actionImage = hrefMapInfo.get("image");
																	} else if (nodeLaunchers != null) {
																		launcher = getLauncherJson(context, nodeLaunchers,
																				strObjId, baseKey, stringResourceDetail);
																	}
																	Element nodeAccess = (Element) actionObject
																			.getElementsByTagName("accessmask").item(0);
																	// The accessmask text is compared ignoring case
																	// against modify and promote. Any other value leaves
																	// the access flag as "true".
																	if (nodeAccess != null) {
																		boolean result = checkAccess(context,
																				defaultActionObject,
																				nodeAccess.getTextContent());
																		actionAccess = (result) ? "true" : "false";
																	}
																}
															}
															String viewHref = "";
															String viewLabel = "";
															String viewObjectName = "";
															String viewImage = "";
															String viewObjId = "";
															String viewObjectIdType = "";
															Element viewElement = (Element) prereq
																	.getElementsByTagName("view").item(0);

															if (viewElement != null) {
																Element nodeView = (Element) viewElement
																		.getElementsByTagName("href").item(0);
																viewObjectIdType = viewElement.getAttribute("objectId");
																// A view objectId of "self" points the view at the
																// current object and shows its name. A value of
																// "related" is resolved per data row further down.
																if (viewObjectIdType.equals("self")) {
																	viewObjId = strObjId;
																	viewObjectName = ldObj.getName();
																}
																if (nodeView != null) {
																	viewHref = nodeView.getTextContent();

																	Element nodeAccess = (Element) viewElement
																			.getElementsByTagName("label").item(0);
																	if (nodeAccess != null) {
																		viewLabel = nodeAccess.getTextContent();

																		// An empty label falls back to the object's name as
																		// the view label.
																		if (UIUtil.isNullOrEmpty(viewLabel)) {
																			viewObjectName = ldObj.getName();
																		}
																	}

																	nodeAccess = (Element) viewElement
																			.getElementsByTagName("image").item(0);
																	// The first image element under view is taken only
																	// if it is not inside a dashboard element, so a
																	// dashboard image listed first leaves viewImage
																	// empty.
																	if (nodeAccess != null && !nodeAccess.getParentNode()
																			.getNodeName().equalsIgnoreCase("dashboard")) {
																		String temp = nodeAccess.getTextContent();
																		viewImage = temp == null ? "" : temp;
																	}
																}
																nodeView = (Element) viewElement
																		.getElementsByTagName("dashboard").item(0);
																if (nodeView != null) {
																	Element node1 = (Element) nodeView
																			.getElementsByTagName("href").item(0);
																	if (node1 != null) {
																		dashboardViewHref = node1.getTextContent();
																	}

																	node1 = (Element) nodeView
																			.getElementsByTagName("label").item(0);
																	if (node1 != null) {
																		dashboardViewLabel = node1.getTextContent();
																	}

																	node1 = (Element) nodeView
																			.getElementsByTagName("image").item(0);
																	if (node1 != null) {
																		dashboardViewImage = node1.getTextContent();
																		if ((UIUtil.isNotNullAndNotEmpty(dashboardViewImage)
																				&& dashboardViewImage.contains("\\"))
																				|| dashboardViewImage.contains("/")) {
																			try {
																				dashboardViewImage = dashboardViewImage
																						.replaceAll("\\", File.separator);
																			} catch (Exception e) {
																				dashboardViewImage = dashboardViewImage
																						.replaceAll("/", File.separator);
																			}
																			// An image path that contains a separator gets
																			// mcsUrl in front of it, with the platform's file
																			// separator between the two.
																			dashboardViewImage = mcsUrl + File.separator
																					+ dashboardViewImage;
																		}
																	}

																	node1 = (Element) nodeView
																			.getElementsByTagName("targetLocation").item(0);
																	if (node1 != null) {
																		dashboardViewTargetLocation = node1.getTextContent();
																	}
																}
															}

															// The object's owner is the default task owner. A
															// data row's owner entry replaces it below.
															String ownername = ldObj.getOwner(context).getName();

															// The result is read by position as image URL,
															// e-mail, tooltip and person object id.
															String[] userImageInfo = ProcessStepsUtil
																	.getPersonImageURL(context, ownername, mcsUrl);

															String dueDate = "";
															String dueDatePrefix = "";
															String referencePage = prereq.getAttribute("referencepage");
															String referenceStep = prereq.getAttribute("referencestep");
															String referencePolicy = prereq.getAttribute("referencepolicy");
															String referenceState = prereq.getAttribute("referencestate");
															String referencePrereq = prereq.getAttribute("referenceprereq");
															String referenceType = prereq.getAttribute("referencetype");
															prereq.getAttribute("dependees");
															String referenceObjectId = null;
															String calloutLinkId = null;
															String calloutLinkLabel = null;

															// A due date is shown only when both datetag and
															// datelabel are set. getDueDate resolves only
															// attribute_ tags.
															if (!isNullOrEmpty(dueDateTag) && !isNullOrEmpty(dateLabel)) {
																dueDate = getDueDate(context, strObjId, dueDateTag);
																dueDatePrefix = dateLabel;
															}

															// k numbers the tasks created for this prereq,
															// starting at 1, and gives keys of the form
															// taskId-k-objectCount. Example: prereq 3 with two
															// data rows on the second readable object gives
															// 3-1-2 and 3-2-2. k also advances when a referenced
															// prereq is looked up by its suffixed key.
															int k = 1;

															if (stepPropertiesList != null) {
																for (Map<String, String> stepProps : stepPropertiesList) {

																	String relatedActionId = stepProps.get("relatedactionid");
																	String validationObjectId = stepProps.get("validationobjectid");
																	String relatedDataName = stepProps.get("relateddataname");
																	String relatedViewObjId = stepProps.get("relatedviewid");
																	String relatedViewLabel = stepProps.get("relatedviewlabel");
																	String relatedActionTaskCommand = stepProps.get("actionCommand");
																	String relatedActionTaskLabel = stepProps.get("actionLabel");
																	String relatedActionTaskImage = stepProps.get("actionImage");
																	String relatedDueDatePrefix = stepProps.get("dateprefix");
																	String relatedHrefLabel = stepProps.get("actionhref");
																	// The row's relatedactionid, when present, becomes
																	// the object the task's action, title strings and
																	// access check refer to.
																	String taskObjectId = !isNullOrEmpty(relatedActionId)
																			? relatedActionId
																			: defaultActionObject;
																	String taskActionCommand = actionCommand;
																	String taskActionHref = !isNullOrEmpty(relatedHrefLabel)
																			? relatedHrefLabel
																			: actionHref;
																	String taskActionLabel = !isNullOrEmpty(relatedActionTaskLabel)
																			? relatedActionTaskLabel
																			: actionLabel;
																	String taskActionImage = !isNullOrEmpty(relatedActionTaskImage)
																			? relatedActionTaskImage
																			: actionImage;

																	// Override the reference details with the related data
																	referencePage = stepProps.get("referencepage") != null
																			? stepProps.get("referencepage")
																			: referencePage;
																	referenceStep = stepProps.get("referencestep") != null
																			? stepProps.get("referencestep")
																			: referenceStep;
																	referencePolicy = stepProps.get("referencepolicy") != null
																			? stepProps.get("referencepolicy")
																			: referencePolicy;
																	referenceState = stepProps.get("referencestate") != null
																			? stepProps.get("referencestate")
																			: referenceState;
																	referencePrereq = stepProps.get("referenceprereq") != null
																			? stepProps.get("referenceprereq")
																			: referencePrereq;
																	referenceType = stepProps.get("referencetype") != null
																			? stepProps.get("referencetype")
																			: referenceType;

																	ownername = (stepProps.get("owner") != null)
																			? stepProps.get("owner")
																			: ownername;

																	// A row's due date is kept only while the task is
																	// WIP. Its prefix is kept only when both the date
																	// and the row's dateprefix are present.
																	String taskDueDate = status.equals("WIP")
																			&& stepProps.get("dueDate") != null
																					? stepProps.get("dueDate")
																					: "";

																	String localdueDatePrefix = !isNullOrEmpty(taskDueDate)
																			&& !isNullOrEmpty(relatedDueDatePrefix)
																					? relatedDueDatePrefix
																					: "";
																	String referenceId = stepProps.get("referenceId");
																	String taskCalloutLinkId = stepProps.get("calloutlinkid");
																	String taskCalloutLinkLabel = stepProps.get("calloutlinklabel");

																	Element dependencyNode = (Element) prereq
																			.getElementsByTagName("validations").item(0);
																	// Each row runs the prereq's validations against its
																	// validationobjectid, falling back to the task
																	// object. Ensuing steps skip this.
																	if (!stepObj.isEnsuingStep(context) && dependencyNode != null
																			&& !isNullOrEmpty(taskObjectId)) {
																		if (isNullOrEmpty(validationObjectId)) {
																			validationObjectId = taskObjectId;
																		}

																		boolean result = getValidationResult(context,
																				validationObjectId, dependencyNode, null);

																		// A task already on hold keeps hold. Otherwise the
																		// row's validation sets OK, stop for a Dependency,
																		// or WIP.
																		if (!tasksInHold || !status.equals("hold")) {
																			status = result ? "OK"
																					: (taskTypeLabel.equals("Dependency"))
																							? "stop"
																							: "WIP";
																		}

																		completed = completed && status.equals("OK");
																	}

																	// A row can set its own view object and label. For a
																	// "related" view, the row's action object is shown
																	// with the row's name, or with the object's name
																	// read from the database.
																	if (!isNullOrEmpty(relatedViewObjId)
																			&& !isNullOrEmpty(relatedViewLabel)) {
																		viewLabel = relatedViewLabel;
																		viewObjId = relatedViewObjId;
																	} else if (!isNullOrEmpty(viewObjectIdType)
																			&& viewObjectIdType.equals("related")
																			&& !isNullOrEmpty(relatedActionId)) {
																		viewObjId = relatedActionId;
																		if (!isNullOrEmpty(relatedDataName)) {
																			viewObjectName = relatedDataName;
																		} else {
																			DomainObject relatedActionIdObj = new DomainObject(
																					viewObjId);
																			relatedActionIdObj.open(context);
																			viewObjectName = relatedActionIdObj.getName();
																			relatedActionIdObj.close(context);
																		}
																	}

																	Element actionNode = (Element) prereq
																			.getElementsByTagName("action").item(0);
																	// href, label and image are rebuilt from the row.
																	// Only taskActionHref takes the new href directly;
																	// the new label and image are stored in actionLabel
																	// and actionImage, which taskActionLabel and
																	// taskActionImage read at the start of the next row.
																	if (null != actionNode) {

																		Map<String, Element> actionNodeMap = getActionElements(
																				context, actionNode);

																		Element nodeHref = actionNodeMap.get("href");
																		Element nodeParam = actionNodeMap.get("urlparams");

																		if (nodeHref != null) {
																			Map<String, String> hrefMapInfo = getActionDetails(
																					context, actionNode, nodeHref, nodeParam,
																					status, stepProps);
																			actionHref = hrefMapInfo.get("href");
																			taskActionHref = actionHref;
																			actionLabel = hrefMapInfo.get("label");
																			actionImage = hrefMapInfo.get("image");
																		}

																		Element nodeAccess = (Element) actionNode
																				.getElementsByTagName("accessmask").item(0);
																		if (nodeAccess != null) {
																			boolean result = checkAccess(context,
																					taskObjectId,
																					nodeAccess.getTextContent());
																			actionAccess = (result) ? "true" : "false";
																		}

																	}

																	// A command from the related data replaces the action href
																	if ((!status.equals("OK") || accessResult)
																			&& !isNullOrEmpty(relatedActionTaskCommand)
																			&& !isNullOrEmpty(relatedActionTaskLabel)) {
																		taskActionHref = "";
																		taskActionCommand = relatedActionTaskCommand;
																		taskActionLabel = relatedActionTaskLabel;
																	}

																	Task[] refTasks = null;
																	// True when every dependee of this prereq already in
																	// the map is complete. A reference is followed only
																	// then.
																	boolean dependeesInternal = checkInternalDependeeStatus(
																			context, prereq, returnTaskMap);
																	boolean externalReference = false;
																	boolean addTask = true;
																	// A reference to another page and step is followed
																	// only when the dependees are complete and the
																	// filter method did not hide the task. The reference
																	// object, callout id and callout label then default
																	// to the row's object, view object and view name.
																	if (!isNullOrEmpty(referencePage)
																			&& !isNullOrEmpty(referenceStep)
																			&& dependeesInternal && showTaskResult) {
																		// Set the referenced object, callout link id and
																		// label to defaults if none are set by the method
																		if (isNullOrEmpty(referenceId)) {
																			referenceId = isNullOrEmpty(relatedActionId)
																					? strObjId
																					: relatedActionId;
																		}

																		if (isNullOrEmpty(taskCalloutLinkId)) {
																			taskCalloutLinkId = viewObjId;
																		}

																		if (isNullOrEmpty(taskCalloutLinkLabel)) {
																			taskCalloutLinkLabel = viewObjectName;
																		}
																		// With a referenced prereq, the other page is loaded
																		// under a fresh filter limited to that prereq and
																		// its dependees. Level 0 with limit 1 allows exactly
																		// this one nested call.
																		if (!isNullOrEmpty(referencePrereq)) {
																			// create a temp Filter to hold information for
																			// this recursion
																			TaskFilter tempFilter = new TaskFilter(1);
																			tempFilter.setCurrentRecursionLevel(0);
																			externalReference = true;
																			Document extSubDoc = tempFilter.loadExternalFilter(
																					context, referencePage, referencePrereq);

																			// The nested call gets a fresh filter at level 0, so
																			// it cannot overflow and its Step is never null.
																			LinkedHashMap<String, Task> relatedTaskMap = getTasksForStep(
																					context, new String[] { referenceId },
																					referenceStep, tempFilter, referencePolicy,
																					"", referenceState, extSubDoc,
																					selectedProposedItems).getStepTasksMap();
																			// A referenced non-route prereq is looked up by its
																			// bare sequence and then by the suffixed key.
																			// Example: referenceprereq 5 with k at 1 and
																			// objectCount 1 tries "5" and then "5-1-1". For
																			// route, every task of the referenced step is taken.
																			if (!referencePrereq.equalsIgnoreCase("route")
																					&& relatedTaskMap != null) {

																				Task currtask = relatedTaskMap.get(referencePrereq);

																				if (currtask == null) {
																					currtask = relatedTaskMap.get(referencePrereq
																							+ "-" + String.valueOf(k++) + "-"
																							+ objectCount);
																				}

																				refTasks = new Task[] { currtask };
																			} else if (relatedTaskMap != null
																					&& !relatedTaskMap.isEmpty()) {
																				refTasks = relatedTaskMap.values()
																						.toArray(new Task[0]);
																			}

																		} else {
																			// Without a referenced prereq, every task of the
																			// referenced step is merged into this step's map and
																			// its completion is ANDed in. No task of its own is
																			// created for this row.
																			Step tempStep = getTasksForStep(context,
																					new String[] { referenceId }, referenceStep,
																					null, referencePolicy, "", referenceState,
																					null, selectedProposedItems);
																			LinkedHashMap<String, Task> relatedTaskMap = tempStep
																					.getStepTasksMap();
																			boolean result = tempStep.isCompleted();
																			completed = completed && result;
																			// append the reference tasks to the main list
																			returnTaskMap.putAll(relatedTaskMap);
																			addTask = false;
																		}
																	}

																	// If the reference type is overwrite, use the first
																	// reference task.
																	if (refTasks != null && referenceType != null
																			&& referenceType.equals("overwrite")) {
																		returnTaskMap.put(taskId, refTasks[0]);
																		continue;
																	}
																	if (addTask) {
																		// Default the target state to the next state of the
																		// object's policy
																		if (!isNullOrEmpty(taskObjectId)
																				&& isNullOrEmpty(targetState)
																				&& hasAccessToObject(context, taskObjectId)) {
																			DomainObject taskObn = DomainObject
																					.newInstance(context, taskObjectId);
																			StringList select = new StringList();
																			select.add("policy");
																			select.add("current");
																			Map taskDetails = taskObn.getInfo(context, select);
																			String tmpCurrentState = (String) taskDetails
																					.get("current");
																			StringList stateNames = FrameworkUtil.split(
																					MqlUtil.mqlCommand(context,
																							"print policy $1 select $2 dump $3",
																							new String[] {
																									(String) taskDetails.get("policy"),
																									"state", "|" }),
																					"|");
																			if (stateNames.indexOf(tmpCurrentState) < stateNames
																					.size() - 1) {
																				targetState = (String) stateNames.get(
																						stateNames.indexOf(tmpCurrentState) + 1);
																			}
																		}

																		// The key is unique per prereq, row and object. It
																		// is also the prefix that dependee lookups match
																		// with "taskId-".
																		String taskSequence = taskId + "-"
																				+ String.valueOf(k++) + "-" + objectCount;
																		ProcessTask routeTask = new ProcessTask(taskSequence);
																		routeTask.setStatus(status);
																		routeTask.setTitle(context, title, baseKey,
																				stringResourceDetail, taskObjectId);
																		routeTask.setDependencyTitle(context, dependencyTitle,
																				baseKey, stringResourceDetail, taskObjectId);
																		routeTask.setStepTitle(context, stepTitle, baseKey,
																				stringResourceDetail, taskObjectId);
																		routeTask.setDueDate(taskDueDate);
																		routeTask.setDueDatePrefix(localdueDatePrefix);
																		routeTask.setRole(context, role, baseKey,
																				stringResourceDetail, taskObjectId);
																		routeTask.setOwner(context, ownername);
																		routeTask.setOwnerImageURL(userImageInfo[0]);
																		routeTask.setOwnerEmailId(userImageInfo[1]);
																		routeTask.setOwnerImageTooltip(userImageInfo[2]);
																		routeTask.setOwnerObjectId(userImageInfo[3]);
																		routeTask.setActionHref(taskActionHref);
																		routeTask.setActionLauncher(launcher);
																		routeTask.setActionLabel(context, taskActionLabel,
																				baseKey, stringResourceDetail, taskObjectId);
																		routeTask.setActionImage(taskActionImage);
																		routeTask.setAccess(actionAccess);
																		routeTask.setActionCommand(taskActionCommand);
																		routeTask.setActionObjectId(taskObjectId);
																		routeTask.setInstructions(context, instructions,
																				baseKey, stringResourceDetail, taskObjectId);
																		routeTask.setViewHref(viewHref);
																		routeTask.setViewImage(viewImage);
																		routeTask.setViewObjectId(viewObjId);
																		routeTask.setTaskType(taskTypeLabel);
																		routeTask.setCalloutLinkId(taskCalloutLinkId);
																		routeTask.setCalloutLinkLabel(taskCalloutLinkLabel);
																		routeTask.setDashboardActionHref(dashboardActionHref);
																		routeTask.setDashboardActionLabel(context,
																				dashboardActionLabel);
																		routeTask.setDashboardActionImage(dashboardActionImage);
																		routeTask.setDashboardActionTargetLocation(
																				dashboardActionTargetLocation);
																		routeTask.setDashboardViewHref(dashboardViewHref);
																		routeTask.setDashboardViewLabel(dashboardViewLabel);
																		routeTask.setDashboardViewImage(dashboardViewImage);
																		routeTask.setDashboardViewTargetLocation(
																				dashboardViewTargetLocation);
																		routeTask.setTargetState(targetState);
																		// Marks the task as coming from another page only
																		// when a referenced prereq was loaded from it.
																		if (externalReference) {
																			routeTask.setExternalProcessPage(referencePage);
																		}
																		if (UIUtil.isNotNullAndNotEmpty(viewLabel)) {
																			routeTask.setViewLabel(context, viewLabel, baseKey,
																					stringResourceDetail, taskObjectId);
																		} else if (UIUtil.isNotNullAndNotEmpty(viewObjectName)) {
																			routeTask.setViewLabel(viewObjectName);
																		}
																		// Dependee tasks are resolved against the tasks
																		// already in the map, so only prereqs listed earlier
																		// in the XML can be dependees. refTasks stands in
																		// when no dependee is pending.
																		setDependeeTasks(context, prereq, routeTask,
																				returnTaskMap, previousTaskId, refTasks,
																				taskObjectId);
																		// Populating the map which holds all tasks, key =
																		// task sequence number
																		returnTaskMap.put(routeTask.getSequenceNumber(),
																				routeTask);
																	}
																}
															} else if (!isNullOrEmpty(referencePage)
																	&& !isNullOrEmpty(referenceStep)) {
																if (isNullOrEmpty(referenceObjectId)) {
																	referenceObjectId = strObjId;
																}
																Step tempStep = getTasksForStep(context,
																		new String[] { referenceObjectId }, referenceStep,
																		null, referencePolicy, "", referenceState, null,
																		selectedProposedItems);
																boolean result = tempStep.isCompleted();
																LinkedHashMap<String, Task> relatedTaskMap = tempStep
																		.getStepTasksMap();
																completed = completed && result;
																returnTaskMap.putAll(relatedTaskMap);
															} else {
																// Default the target state to the next state of the
																// object's policy
																if (!isNullOrEmpty(defaultActionObject)
																		&& isNullOrEmpty(targetState)) {
																	DomainObject taskObn = DomainObject.newInstance(context,
																			defaultActionObject);
																	StringList select = new StringList();
																	select.add("policy");
																	select.add("current");
																	Map taskDetails = taskObn.getInfo(context, select);
																	String tmpCurrentState = (String) taskDetails
																			.get("current");
																	StringList stateNames = FrameworkUtil.split(
																			MqlUtil.mqlCommand(context,
																					"print policy $1 select $2 dump $3",
																					new String[] {
																							(String) taskDetails.get("policy"),
																							"state", "|" }),
																			"|");
																	if (stateNames.indexOf(tmpCurrentState) < stateNames.size()
																			- 1) {
																		targetState = (String) stateNames
																				.get(stateNames.indexOf(tmpCurrentState) + 1);
																	}
																}

																String taskSequence = taskId + "-" + String.valueOf(k++)
																		+ "-" + objectCount;
																ProcessTask routeTask = new ProcessTask(taskSequence);
																routeTask.setStatus(status);
																routeTask.setTitle(context, title, baseKey,
																		stringResourceDetail, defaultActionObject);
																routeTask.setDueDate(dueDate);
																routeTask.setDueDatePrefix(dueDatePrefix);
																routeTask.setRole(context, role, baseKey,
																		stringResourceDetail, defaultActionObject);
																routeTask.setOwnerImageURL(userImageInfo[0]);
																routeTask.setOwnerEmailId(userImageInfo[1]);
																routeTask.setOwnerImageTooltip(userImageInfo[2]);
																routeTask.setOwnerObjectId(userImageInfo[3]);
																routeTask.setOwner(context, ownername);
																routeTask.setActionHref(actionHref);
																routeTask.setActionHrefParameter(actionParams);
																routeTask.setActionLauncher(launcher);
																routeTask.setActionLabel(context, actionLabel, baseKey,
																		stringResourceDetail, defaultActionObject);
																routeTask.setInstructions(context, instructions, baseKey,
																		stringResourceDetail, defaultActionObject);
																routeTask.setActionImage(actionImage);
																routeTask.setAccess(actionAccess);
																routeTask.setActionCommand(actionCommand);
																routeTask.setViewHref(viewHref);
																routeTask.setViewImage(viewImage);
																routeTask.setActionObjectId(defaultActionObject);
																routeTask.setViewObjectId(viewObjId);
																routeTask.setDependencyTitle(context, dependencyTitle,
																		baseKey, stringResourceDetail, defaultActionObject);
																routeTask.setStepTitle(context, stepTitle, baseKey,
																		stringResourceDetail, defaultActionObject);
																// The task type is passed through the string
																// resources only in this branch. Data-row tasks get
																// the raw label from setTaskType.
																routeTask.setTaskActionType(context, taskTypeLabel, baseKey,
																		stringResourceDetail);

																if (UIUtil.isNotNullAndNotEmpty(viewLabel)) {
																	routeTask.setViewLabel(context, viewLabel, baseKey,
																			stringResourceDetail, defaultActionObject);
																} else if (UIUtil.isNotNullAndNotEmpty(viewObjectName)) {
																	routeTask.setViewLabel(viewObjectName);
																}

																routeTask.setCalloutLinkId(calloutLinkId);
																routeTask.setCalloutLinkLabel(calloutLinkLabel);
																routeTask.setDashboardActionHref(dashboardActionHref);
																routeTask.setDashboardActionLabel(context,
																		dashboardActionLabel);
																routeTask.setDashboardActionImage(dashboardActionImage);
																routeTask.setDashboardActionTargetLocation(
																		dashboardActionTargetLocation);
																routeTask.setDashboardViewHref(dashboardViewHref);
																routeTask.setDashboardViewLabel(dashboardViewLabel);
																routeTask.setDashboardViewImage(dashboardViewImage);
																routeTask.setDashboardViewTargetLocation(
																		dashboardViewTargetLocation);
																routeTask.setTargetState(targetState);
																setDependeeTasks(context, prereq, routeTask, returnTaskMap,
																		previousTaskId, null, defaultActionObject);
																// Populating the map which holds all tasks, key = task
																// sequence number
																returnTaskMap.put(routeTask.getSequenceNumber(), routeTask);
															}
														}
													}
												}
											}
										}
									}
									// Runs whenever the sequence matches, even for a step without
									// prereqs, so step-level route tasks can still be attached to
									// it.
									stepObj.setCompleted(completed);
									stepObj.setStepTasks(returnTaskMap);
									// Step-level route tasks use the growing routePrefix as their
									// key. The group task is given routeTasks, which holds every
									// step-level route task collected so far across objects.
									if (showRouteTask) {
										routePrefix = routePrefix + "-" + String.valueOf(routeCount++);
										List<Task> stepRouteTasks = getRouteTasks(context, strObjId, stepState,
												stepObj, routePrefix, baseKey, stringResourceDetail, returnTaskMap,
												isAdHocTask);
										if (stepRouteTasks != null && !stepRouteTasks.isEmpty()) {
											routeTasks.addAll(stepRouteTasks);
											ProcessTask routeTask = new ProcessTask(routePrefix);
											routeTask.setIgnore(true);
											routeTask.setRouteTasks(routeTasks);
											returnTaskMap.put(routePrefix, routeTask);
											stepObj.setStepTasks(returnTaskMap);
										}
									}
								}
							}
						}
					}
					objectCount++;
				}
			}

			// Clears client tasks left on the context by the programs and triggers run during the
			// evaluation.
			context.clearClientTasks();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		long timeElapsedInSecs = timeElapsed / 1000;
		log.info("Time elapsed for getTasksForSteps : {} {}", timeElapsedInSecs, "seconds");
		return stepObj;
	}

	/**
	 * Method to get the action details (href, url parameters, label and image) of an action node
	 * 
	 * @param context
	 * @param element
	 * @param hrefNode
	 * @param paramNode
	 * @param status
	 * @param relatedData
	 * @return
	 */

	private Map<String, String> getActionDetails(Context context, Element element, Element hrefNode, Element paramNode,
			String status, Map<String, String> relatedData) {

		// Returns empty values for the promote command on an OK task. Otherwise the label and
		// image come from the first label and image elements under the action element; the image
		// is skipped when it belongs to a dashboard element. The href comes from hrefNode unless
		// relatedData has an actionhref key, whose value, null included, then replaces it.
		Map<String, String> result = new HashMap<String, String>();
		String actionParams = "";
		String actionLabel = "";
		String actionImage = "";
		String href = hrefNode.getTextContent();

		// No promote action on a completed task
		if (status.equals("OK") && href.equalsIgnoreCase("command_PROSProcessStepsPromote")) {
			result.put("image", "");
			result.put("label", "");
			result.put("href", "");
			result.put("urlparams", "");
		} else {

			if (paramNode != null) {
				actionParams = paramNode.getTextContent();
			}

			Element nodeAccess = (Element) element.getElementsByTagName("label").item(0);
			if (nodeAccess != null) {
				actionLabel = nodeAccess.getTextContent();
			}

			nodeAccess = (Element) element.getElementsByTagName("image").item(0);
			if (nodeAccess != null && !nodeAccess.getParentNode().getNodeName().equalsIgnoreCase("dashboard")) {
				actionImage = nodeAccess.getTextContent();
			}

			result.put("image", actionImage);
			result.put("label", actionLabel);
			result.put("href", href);
			result.put("urlparams", actionParams);
			if (relatedData != null) {
				if (relatedData.containsKey("actionhref")) {
					href = relatedData.get("actionhref");
					result.put("href", href);
				}
			}
		}

		return result;

	}

	/**
	 * Scans direct children only. For each name it keeps the last href, launchers and urlparams
	 * element found, and absent ones map to null, so an href inside a dashboard child is never
	 * picked up here.
	 */
	private Map<String, Element> getActionElements(Context context, Element element) {
		Map<String, Element> result = new HashMap<String, Element>();
		Element actionElement = null;
		Element actionLauncher = null;
		Element hrefParameter = null;

		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ("href".equals(node.getNodeName())) {
					actionElement = (Element) node;
				} else if ("launchers".equals(node.getNodeName())) {
					actionLauncher = (Element) node;
				}

				if ("urlparams".equals(node.getNodeName())) {
					hrefParameter = (Element) node;
				}
			}
		}
		result.put("href", actionElement);
		result.put("launchers", actionLauncher);
		result.put("urlparams", hrefParameter);
		return result;
	}

	/**
	 * Records on dependeeTask the earlier tasks it still waits on, and sets the callout header
	 * when there is something to show. Unless dependees is "previous" and prereq2 is in the map,
	 * dependees is looked up as an exact task key and, failing that, as a prefix of keys such as
	 * "4-1-1". A dependeetasktype also turns the callout on. When no dependee is pending and no
	 * callout was set up, prevTasks from a reference become the dependee list.
	 */
	private void setDependeeTasks(Context context, Element prereq, Task dependeeTask, LinkedHashMap<String, Task> ldtaskMap, String prereq2,
			Task[] prevTasks, String actionObjectId) throws Exception{
		boolean buildCallout = false;
		String dependees = prereq.getAttribute("dependees");
		String dependeeTaskType = prereq.getAttribute("dependeetasktype");
		if (!isNullOrEmpty(dependeeTaskType)) {
			dependeeTask.setDependeeType(dependeeTaskType);
			buildCallout = true;
		}
		Task previousTask = null;

		ArrayList dependeePrevTaskList =  new ArrayList();
		ArrayList dependeePrevCompTaskList = new ArrayList();
		
			
		if(!isNullOrEmpty(dependees)){
			if (dependees.equals("previous") && ldtaskMap.containsKey(prereq2)) {
				previousTask = ldtaskMap.get(prereq2);
			}else{
				previousTask = ldtaskMap.get(dependees);
				if(previousTask == null)
					dependeePrevCompTaskList = getDependeeTask(ldtaskMap,dependees);
				else
					dependeePrevCompTaskList.add(previousTask);
			}
			// Collect the dependee tasks which are not yet complete
			for (int r = 0; r < dependeePrevCompTaskList.size(); r++) {
				Task routeTask =  (Task) dependeePrevCompTaskList.get(r);
				List rTaskList = routeTask.getRouteTasks();
				
		    // A non-route task counts as pending whenever its status is anything other than OK.
		    // Route tasks are judged by their sub-tasks instead.
		    if ((!(routeTask.getTaskType().equalsIgnoreCase("route")) && !(routeTask.getStatus().equals("OK"))) || (!(routeTask.getTaskType().equalsIgnoreCase("route")) && (routeTask.getStatus().equals("NA"))))
		    {
					dependeePrevTaskList.add(routeTask);
					buildCallout = true;
				} else if (rTaskList != null) {
					List oneTaskList = new ArrayList<Task>();
					Iterator rtIt = rTaskList.iterator();
					while (rtIt.hasNext()) {
						Task rt2 = (Task) rtIt.next();
		     if((rt2.getStatus().equals("NA") || !rt2.getStatus().equals("OK")))
						  oneTaskList.add(rt2);
					}
					if (!oneTaskList.isEmpty()) {
						dependeePrevTaskList.add(routeTask);
						buildCallout = true;
					}
				}
			}
	
			// This replaces any dependee list set before, even with an empty one, whenever
			// dependees is set.
			dependeeTask.setDependeeTasks(dependeePrevTaskList);
		}
		

		// prevTasks are used only when no dependee is pending, no callout was triggered, and no
		// dependee list has been set yet. Null entries are dropped.
		if (dependeePrevTaskList.size()== 0) {
			// use the prev task
			if (!buildCallout && prevTasks != null) {
				if(dependeeTask.getDependeeTasks()==null)
				{
					List dependTaskList = new ArrayList();
					for (Task dependTask: prevTasks) {
						if(dependTask!= null) {
							dependTaskList.add(dependTask);
						}
					}
					dependeeTask.setDependeeTasks(dependTaskList);
				}
				
				buildCallout = true;
			}
		}
		if (buildCallout ) {
			// The header text comes from the ProcessSteps resources. Its macros are filled from
			// the action object when that object is readable.
			dependeeTask.setCalloutHeader(getI18NString(context,null, "ProcessSteps", "enoProcessSteps.Label.CalloutHeader", actionObjectId));
		}
	}

	/**
	 * True when every task named by dependees is complete: a non-route task must be OK, and every
	 * route task of a group must be OK. Here "previous" is looked up as an ordinary key. Empty
	 * dependees or no matching task give true. Example: dependees 2 with tasks 2-1-1 OK and 2-2-1
	 * WIP gives false.
	 */
	private boolean checkInternalDependeeStatus(Context context, Element prereq, LinkedHashMap<String, Task> ldtaskMap) {

		String dependees = prereq.getAttribute("dependees");
		prereq.getAttribute("dependeetasktype");
		Task previousTask = null;
		ArrayList dependeePrevCompTaskList =  new ArrayList();
		boolean depStatus = true;
		if(!isNullOrEmpty(dependees)){
			previousTask = ldtaskMap.get(dependees);
			if(previousTask == null)
				dependeePrevCompTaskList = getDependeeTask(ldtaskMap,dependees);
			else
				dependeePrevCompTaskList.add(previousTask);
	
			for (int r = 0; r < dependeePrevCompTaskList.size(); r++) {
				Task routeTask =  (Task) dependeePrevCompTaskList.get(r);
				List rTaskList = routeTask.getRouteTasks();
		
				if (routeTask != null && (!routeTask.getTaskType().equalsIgnoreCase("route")) && !routeTask.getStatus().equals("OK")) {
					depStatus = false;
					break;
				}else if(rTaskList!=null){
					Iterator rtIt = rTaskList.iterator();
					while(rtIt.hasNext()){
						Task rt2 = (Task)rtIt.next();
						if(!rt2.getStatus().equals("OK")){
							 depStatus = false;
							 break;
						}
					}
				}
			}
		}
		return depStatus;
	}
	/**
	 * Method to search for multiple tasks with taskid prefix
	 * 
	 * @param ldtaskMap
	 * @param dependees
	 * @return
	 */
	private ArrayList<Task> getDependeeTask(LinkedHashMap<String, Task> ldtaskMap, String dependees) {
		// Matches keys that start with dependees followed by a dash. Example: dependees "4"
		// matches "4-1-1" and "4-2" but not "41-1". Results follow the map's insertion order.
		Iterator<String> dependCompTasks = ldtaskMap.keySet().iterator();
		ArrayList  dependeePrevTaskCompList =  new ArrayList();
		while (dependCompTasks.hasNext()) 	{
			String temStr = dependCompTasks.next();
			if (temStr.startsWith(dependees + "-")) {
				dependeePrevTaskCompList.add(ldtaskMap.get(temStr));
			}
		}
		return dependeePrevTaskCompList;
	}

	/**
	 * Method to get the related object ids returned by the data method
	 * 
	 * @param context
	 * @param objectId
	 * @param strStep1
	 * @param stepProgramName
	 * @param stepCacheMethod
	 * @return
	 */

	private List<String> getRelatedData(Context context, String objectId, String strStep1, String stepProgramName,
			String stepCacheMethod) throws Exception {
		// Invokes the data method for a single object passed under objectId and returns its list
		// as given. Unlike the seven-argument overload, nothing is cached, so every call runs the
		// program.
		List<String> returnList = new ArrayList<String>();
		long startTime = System.currentTimeMillis();

		Map pgmMethdoName = getProgramMethodName(stepProgramName, strStep1);
		String program = (String) pgmMethdoName.get("program");
		String methodName = (String) pgmMethdoName.get("method");

		Map jpoInputMap = new HashMap();
		jpoInputMap.put("objectId", objectId);
		String[] methodArgs = JPO.packArgs(jpoInputMap);
		returnList = (List) JPO.invoke(context, program, new String[1], methodName, methodArgs, ArrayList.class);

		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		long timeElapsedInSecs = timeElapsed / 1000;
		log.info("Time elapsed for getRelatedData : {} {} {}", methodName, timeElapsedInSecs, "seconds");
		return returnList;
	}

	private String getLauncherJson(Context context, Element launchersElement, String objectId, String baseKey,
			String stringResourceDetail) throws Exception {
		// The JSON has launchers (from the launcher children), optional dashboardLaunchers,
		// closelabel and submitlabel. Only direct dashboard children are read; with several of
		// them, the last one's array is the value the builder keeps for that key.
		JsonObjectBuilder launcherJson = Json.createObjectBuilder();
		launcherJson.add("launchers",
				getLauncherInputJson(context, launchersElement, objectId, baseKey, stringResourceDetail));
		NodeList childNodes = launchersElement.getChildNodes();
		int childCount = childNodes.getLength();
		for (int i = 0; i < childCount; i++) {
			Node node = childNodes.item(i);
			if (node.getNodeName().equals("dashboard")) {
				launcherJson.add("dashboardLaunchers",
						getLauncherInputJson(context, (Element) node, objectId, baseKey, stringResourceDetail));
			}
		}
		// getI18NString tries "Close" as a key and, failing that, "enoProcessSteps.Label.Close" in
		// the ProcessSteps resources.
		launcherJson.add("closelabel", getI18NString(context, "enoProcessSteps.Label", "ProcessSteps", "Close", objectId));
		launcherJson.add("submitlabel",
				getI18NString(context, "enoProcessSteps.Label", "ProcessSteps", "Submit", objectId));
		return launcherJson.build().toString();
	}

	/**
	 * Builds one JSON object per launcher child with name, image, label and inputs. Each launcher
	 * needs image, label and inputs elements, and each input needs href, image and label elements,
	 * or item(0) is null and the call throws. Inputs whose href ends up empty are left out. Images
	 * are passed through replaceActionParams with no parameters.
	 */
	private JsonArrayBuilder getLauncherInputJson(Context context, Element launchersElement, String objectId,
			String baseKey, String stringResourceDetail) throws Exception {
		JsonArrayBuilder launchers = Json.createArrayBuilder();
		NodeList childNodes = launchersElement.getChildNodes();
		int childCount = childNodes.getLength();
		for (int i = 0; i < childCount; i++) {
			Node node = childNodes.item(i);
			if (node.getNodeName().equals("launcher") && node.getNodeType() == Node.ELEMENT_NODE) {
				Element launcherElement = (Element) node;
				String launcherName = launcherElement.getAttribute("name");
				String launcherImageText = launcherElement.getElementsByTagName("image").item(0).getTextContent();
				String launcherLabel = getI18NString(context, baseKey, stringResourceDetail,
						launcherElement.getElementsByTagName("label").item(0).getTextContent(), objectId);
				String launcherImage = ProcessStepsUtil.replaceActionParams(launcherImageText, null, null);
				JsonObjectBuilder launcherJson = Json.createObjectBuilder();
				ProcessStepsUtil.addIfNotNull(launcherJson, "name", launcherName);
				ProcessStepsUtil.addIfNotNull(launcherJson, "image", launcherImage);
				ProcessStepsUtil.addIfNotNull(launcherJson, "label", launcherLabel);
				NodeList inputNodes = ((Element) launcherElement.getElementsByTagName("inputs").item(0))
						.getElementsByTagName("input");
				int inputCount = inputNodes.getLength();
				JsonArrayBuilder inputs = Json.createArrayBuilder();
				for (int j = 0; j < inputCount; j++) {
					Node inputNode = inputNodes.item(j);
					if (inputNode.getNodeType() == Node.ELEMENT_NODE) {
						Element inputElement = (Element) inputNode;
						String inputName = inputElement.getAttribute("name");
						String inputHref = inputElement.getElementsByTagName("href").item(0).getTextContent();
						String inputImageText = inputElement.getElementsByTagName("image").item(0).getTextContent();
						String inputLabel = getI18NString(context, baseKey, stringResourceDetail,
								inputElement.getElementsByTagName("label").item(0).getTextContent(), objectId);
						String inputImage = ProcessStepsUtil.replaceActionParams(inputImageText, null, null);
						String inputTarget = "";
						Element targetElement = (Element) inputElement.getElementsByTagName("targetLocation").item(0);
						if (targetElement != null) {
							inputTarget = targetElement.getTextContent();
						}
						// Commands are resolved to their href, target and label
						if (inputHref.startsWith("command")) {
							// A command href is resolved to JSON carrying href, target and label.
							// The command's label is used only when the XML label resolved to
							// nothing.
							inputHref = ProcessStepsUtil.getCommandHref(context, inputHref, objectId, null, null, null,
									null, null, true);
							if (UIUtil.isNotNullAndNotEmpty(inputHref)) {
								JsonObject commandJson = ProcessStepsUtil.jsonFromString(inputHref);
								inputTarget = commandJson.getString("target");
								inputHref = commandJson.getString("href");
								if (isNullOrEmpty(inputLabel)) {
									inputLabel = commandJson.getString("label");
								}
							}
						}
						if (UIUtil.isNotNullAndNotEmpty(inputHref)) {
							JsonObjectBuilder inputJson = Json.createObjectBuilder();
							ProcessStepsUtil.addIfNotNull(inputJson, "name", inputName);
							ProcessStepsUtil.addIfNotNull(inputJson, "href", inputHref);
							ProcessStepsUtil.addIfNotNull(inputJson, "image", inputImage);
							ProcessStepsUtil.addIfNotNull(inputJson, "target", inputTarget);
							ProcessStepsUtil.addIfNotNull(inputJson, "label", inputLabel);
							inputs.add(inputJson);
						}
					}
				}
				launcherJson.add("inputs", inputs);
				launchers.add(launcherJson.build());
			}
		}
		return launchers;
	}

	/**
	 * Only tags starting with attribute_ are handled. The symbolic name is resolved to the
	 * attribute's real name, and its value is formatted by ProcessStepsUtil. Any other tag gives
	 * an empty date.
	 */
	private String getDueDate(Context context, String objectId, String dueDateTag) throws Exception {
		String dueDate = "";
		if (dueDateTag.startsWith("attribute_")) {
			String attributeName = PropertyUtil.getSchemaProperty(context, dueDateTag);
			dueDate = ProcessStepsUtil.getDateinEmatrixFormat(context,
					new DomainObject(objectId).getAttributeValue(context, attributeName));
		}
		return dueDate;
	}

	/**
	 * Evaluates the validation elements against objectId and returns false at once for an
	 * unreadable object. Method, expression and rel checks are ORed into result. Plain selects are
	 * collected, and after each validation element all selects collected so far are fetched and
	 * compared; when at least one exists, result is recomputed from true, replacing earlier ORed
	 * values. Example: a passing attribute check followed by a failing method gives true, while a
	 * passing method followed by a failing attribute check gives false.
	 */
	private boolean getValidationResult(Context context, String objectId, Element validationsElement,
			String policyName) throws Exception {
		boolean result = false;
		if (!hasAccessToObject(context, objectId)) {
			return result;
		}
		StringList selects = new StringList();
		List<String> expectedValues = new ArrayList<String>();
		NodeList validationNodes = validationsElement.getElementsByTagName("validation");
		int validationCount = validationNodes.getLength();
		for (int i = 0; i < validationCount; i++) {
			Node node = validationNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element validation = (Element) node;
				Element selectElement = (Element) validation.getElementsByTagName("select").item(0);
				Element valueElement = (Element) validation.getElementsByTagName("value").item(0);
				if (selectElement != null) {
					String adminType = selectElement.getAttribute("admintype");
					if (!isNullOrEmpty(adminType) && adminType.equals("method")) {
						// The select text names program:method. The method receives the object id
						// under objectId and must return a Boolean.
						List programMethod = FrameworkUtil.split(selectElement.getTextContent(), ":");
						Map jpoInputMap = new HashMap();
						jpoInputMap.put("objectId", objectId);
						String[] methodArgs = JPO.packArgs(jpoInputMap);
						boolean methodResult = (Boolean) JPO.invoke(context, (String) programMethod.get(0),
								new String[1], (String) programMethod.get(1), methodArgs, Boolean.class);
						result = result || methodResult;
					} else if (valueElement != null) {
						if (!isNullOrEmpty(adminType) && adminType.equals("expression")) {
							String expression = UIExpression.substituteValues(context, selectElement.getTextContent(),
									objectId);
							// The expression is filled with the object's values and evaluated on
							// it. Only the text "true", ignoring case, counts as passing.
							boolean expressionResult = Boolean.valueOf(MqlUtil.mqlCommand(context,
									"eval expr $1 on bus $2", new String[] { expression, objectId }));
							result = result || expressionResult;
						} else if (!isNullOrEmpty(adminType) && adminType.equals("rel")) {
							// The select text is "relationship,direction". Example: "R,to"
							// evaluates to[R].id!='' and passes when at least one such connection
							// exists.
							List relDetails = FrameworkUtil.split(selectElement.getTextContent(), ",");
							boolean relResult = Boolean.valueOf(MqlUtil.mqlCommand(context, "eval expr $1 on bus $2",
									new String[] { (String) relDetails.get(1) + "[" + (String) relDetails.get(0)
											+ "].id!=''", objectId }));
							result = result || relResult;
						} else {
							String selectable;
							if (!isNullOrEmpty(adminType)) {
								// With an admin type, the text is a symbolic name resolved to the
								// real one. For attribute it becomes attribute[name]; other admin
								// types use the resolved name itself as the selectable.
								selectable = PropertyUtil.getSchemaProperty(context, selectElement.getTextContent());
								if (adminType.equals("attribute")) {
									selectable = String.format("attribute[%s]", selectable);
								}
							} else {
								selectable = selectElement.getTextContent();
							}
							selects.add(selectable);
							String valueAdminType = valueElement.getAttribute("admintype");
							String expectedValue = null;
							if (valueElement.getFirstChild() != null) {
								expectedValue = valueElement.getFirstChild().getNodeValue();
							}
							if (!isNullOrEmpty(valueAdminType) && valueAdminType.equals("state")) {
								// A state value is a symbolic state name, resolved against the
								// object's own policy when policyName is empty and otherwise
								// against the policy named by the symbolic policyName.
								if (isNullOrEmpty(policyName)) {
									policyName = DomainObject.newInstance(context, objectId).getPolicy(context).getName();
									expectedValue = PropertyUtil.getSchemaProperty(context, "policy", policyName,
											expectedValue);
								} else {
									expectedValue = PropertyUtil.getSchemaProperty(context, "policy",
											PropertyUtil.getSchemaProperty(context, policyName), expectedValue);
								}
							}
							// expectedValues stays aligned by index with selects, which lets the
							// comparison loop pair them.
							expectedValues.add(expectedValue);
						}
					}
				}
			}
			// The state list is needed to compare the current state
			int stateSelectCount = 0;
			if (selects.contains("current")) {
				selects.add("state");
				stateSelectCount++;
			}
			BusinessObjectWithSelect busSelect = (BusinessObjectWithSelect) BusinessObject
					.getSelectBusinessObjectData(context, new String[] { objectId }, selects).getElement(0);
			for (int j = 0; j < selects.size() - stateSelectCount; j++) {
				result = true;
				String selectable = (String) selects.get(j);
				String selectData = busSelect.getSelectData(selectable);
				String expectedValue = expectedValues.get(j);
				// An expected value containing NONEMPTY passes for any non-blank value and fails
				// for a blank one.
				if (expectedValue.indexOf("NONEMPTY") != -1 && selectData.trim().equals("")) {
					result = false;
					break;
				}
				// For current, the check passes when the object's state is at or after the
				// expected state in the state list. Example: states A, B, C with expected B pass
				// for B or C and fail for A.
				if (selectable.equals("current")) {
					List stateData = busSelect.getSelectDataList("state");
					if (stateData.indexOf(expectedValue) == -1
							|| stateData.lastIndexOf(selectData) < stateData.lastIndexOf(expectedValue)) {
						result = false;
						break;
					}
				} else if (expectedValue.indexOf("NONEMPTY") == -1 && !selectData.equals(expectedValue)) {
					result = false;
					break;
				}
			}
			// The added state select is taken off again so the next pass keeps selects aligned
			if (stateSelectCount > 0) {
				selects.remove(selects.size() - 1);
			}
		}
		return result;
	}

	private String getI18NStateName(Context context, String policy, String state) {
		// Spaces in policy and state become underscores. Example: policy "My Policy" and state "In
		// Work" give the key emxFramework.State.My_Policy.In_Work. A missing or unresolved
		// property falls back to the raw state name.
		String stateKey = state.replace(" ", "_");
		String key = "emxFramework.State." + policy.replace(" ", "_") + "." + stateKey;
		String property = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),
				key);
		if (property == null || property.equals("") || property.equals(key)) {
			property = state;
		}
		return property;
	}

	/**
	 * Returns the property rows for objectId from the data method. On the first miss it calls the
	 * program once for all objectIds; the program returns a map from object id to rows, and each
	 * entry is cached under id|program|method. Example: ids a and b give keys a|Prog|getRows and
	 * b|Prog|getRows, so the later object is served from the cache. Returns null when the program
	 * gives no rows for objectId.
	 */
	private List<Map<String, String>> getRelatedData(Context context, String objectId, String[] objectIds,
			String dataMethod, String stepProgramName, String selectedProposedItems, String stepCacheMethod)
			throws Exception {
		Map pgmMethdoName = getProgramMethodName(stepProgramName, dataMethod);
		String program = (String) pgmMethdoName.get("program");
		String method = (String) pgmMethdoName.get("method");
		String cacheKey = objectId + "|" + program + "|" + method;
		Map cachedData = getCache(context, stepCacheMethod, stepProgramName, objectIds);
		List<Map<String, String>> result = objectIdDataMethodResultCache.get(cacheKey);
		if (result == null) {
			Map jpoInputMap = new HashMap();
			jpoInputMap.put("objectIds", objectIds);
			jpoInputMap.put("cachedData", cachedData);
			jpoInputMap.put("selectedproposeditems", selectedProposedItems);
			String[] methodArgs = JPO.packArgs(jpoInputMap);
			HashMap relatedData = (HashMap) JPO.invoke(context, program, new String[1], method,
					methodArgs, HashMap.class);
			for (String key : (Set<String>) relatedData.keySet()) {
				List<Map<String, String>> data = (List<Map<String, String>>) relatedData.get(key);
				objectIdDataMethodResultCache.put(new StringBuilder(key).append("|").append(program)
						.append("|").append(method).toString(), data);
			}
			result = objectIdDataMethodResultCache.get(cacheKey);
		}
		return result;
	}

	/**
	 * Returns the filter method's verdict for objectId, parsed with Boolean.valueOf, so a missing
	 * or non-"true" value is false. Results for all objectIds are fetched in one call and cached
	 * under id|program|method. An unreadable object gets its cached value, or false, without any
	 * call. An empty cached value counts as a miss and triggers a new call.
	 */
	private boolean getFilterResult(Context context, String objectId, String[] objectIds, String filterMethod,
			String stepProgramName, String stepCacheMethod) throws Exception {
		long startTime = System.currentTimeMillis();
		Map pgmMethdoName = getProgramMethodName(stepProgramName, filterMethod);
		String program = (String) pgmMethdoName.get("program");
		String method = (String) pgmMethdoName.get("method");
		Map cachedData = getCache(context, stepCacheMethod, program, objectIds);
		String cacheKey = objectId + "|" + program + "|" + method;
		String filterResult = objectIdFilterMethodResultCache.get(cacheKey);
		if (!hasAccessToObject(context, objectId)) {
			return Boolean.valueOf(filterResult);
		}
		if (isNullOrEmpty(filterResult)) {
			Map jpoInputMap = new HashMap();
			jpoInputMap.put("objectIds", objectIds);
			jpoInputMap.put("cachedData", cachedData);
			String[] methodArgs = JPO.packArgs(jpoInputMap);
			HashMap filterResults = (HashMap) JPO.invoke(context, program, new String[1], method, methodArgs,
					HashMap.class);
			for (String key : (Set<String>) filterResults.keySet()) {
				String value = (String) filterResults.get(key);
				objectIdFilterMethodResultCache.put(new StringBuilder(key).append("|").append(program).append("|")
						.append(method).toString(), value);
			}
			filterResult = objectIdFilterMethodResultCache.get(cacheKey);
		}
		long endTime = System.currentTimeMillis();
		long timeElapsedInSecs = (endTime - startTime) / 1000;
		log.info("Time elapsed for getFilterData : {} {} {}", method, timeElapsedInSecs, "seconds");
		return Boolean.valueOf(filterResult);
	}

	/**
	 * Returns the text the status program gives for the objects, which are packed under objectIds.
	 * The method name may carry its own program as program:method.
	 */
	public String getStepStatusFromProgram(Context context, String[] strObjId, String functionName,
			String defaultPgm) throws Exception {
		String key = null;

		Map pgmMethdoName = getProgramMethodName(defaultPgm, functionName);
		String program = (String) pgmMethdoName.get("program");
		String method = (String) pgmMethdoName.get("method");
		Map jpoInputMap = new HashMap();
		jpoInputMap.put("objectIds", strObjId);
		String[] methodArgs = JPO.packArgs(jpoInputMap);
		key = (String) JPO.invoke(context, program, new String[1], method, methodArgs, String.class);

		return key;
	}

	/**
	 * The modify branch checks mask 1 and the promote branch mask 11. Any other accessType, read
	 * for example, returns true without a check. Any exception, such as for an invalid id, yields
	 * false.
	 */
	private boolean checkAccess(Context context, String objects, String accessType) throws Exception {
		boolean hasAccess = true;

		try {
			DomainObject dObj = DomainObject.newInstance(context, objects);
			if (accessType.equalsIgnoreCase("modify")) {
				hasAccess = dObj.checkAccess(context, (short) 1);
			} else if (accessType.equalsIgnoreCase("promote")) {
				hasAccess = dObj.checkAccess(context, (short) 11);
			}
		} catch (Exception e) {
			hasAccess = false;
		}

		return hasAccess;
	}

	/**
	 * Returns the first map whose sequence entry equals taskId, or null. Maps without a sequence
	 * are skipped.
	 */
	private Map getMethodInfo(String taskId, MapList methodInfo) throws Exception {
		Iterator methodInfoIt = methodInfo.iterator();

		while (methodInfoIt.hasNext()) {
			Map subset = (Map) methodInfoIt.next();
			String taskNumber = (String) subset.get("sequence");
			if (!isNullOrEmpty(taskNumber) && taskNumber.equals(taskId)) {
				return subset;
			}
		}

		return null;
	}

	/**
	 * Reads and parses the process page for the given policy and type. When policyName is empty,
	 * both aliases come from dobj. With an object, a missing page is looked up again for each
	 * ancestor type, and finally the policy-only page is tried. Example: policy "Policy A" and
	 * type "Type B" try "TypeB_PolicyA_Process_Steps", then the parent types' pages, then
	 * "PolicyA_Process_Steps". If none exists, parse receives null and throws.
	 */
	private Document getProcessXML(Context context, DomainObject dobj, String policyName, String type)
			throws Exception {
		Document doc = null;
		DocumentBuilder docBuilder;
		DocumentBuilderFactory docFac;
		InputStream pageStream = null;
		if (UIUtil.isNullOrEmpty(policyName) && dobj != null) {
			policyName = FrameworkUtil.getAliasForAdmin(context, "policy", dobj.getPolicy(context).getName(), true);
			type = FrameworkUtil.getAliasForAdmin(context, "type", dobj.getInfo(context, "type"), true);
		}
		pageStream = Page.getContentsAsStream(context, getPageName(policyName, type));

		if (null != dobj) {
			String parentType = dobj.getInfo(context, "type");
			// fall back to the pages of the parent types
			while (pageStream == null) {
				parentType = getParentType(context, parentType);
				pageStream = Page.getContentsAsStream(context,
						getPageName(policyName, FrameworkUtil.getAliasForAdmin(context, "type", parentType, true)));

				if (null != parentType && !UIUtil.isNullOrEmpty(parentType)) {
					continue;
				}
				break;
			}
		}
		if (pageStream == null) {
			pageStream = Page.getContentsAsStream(context, getPageName(policyName, ""));
		}
		docFac = DocumentBuilderFactory.newInstance();
		// The page is parsed without resolving external entities or DTDs
		docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docFac.setExpandEntityReferences(false);
		docBuilder = docFac.newDocumentBuilder();
		doc = docBuilder.parse(pageStream);
		return doc;
	}

	/**
	 * Returns the derived type printed for the type. Any failure of the command is wrapped in
	 * FrameworkException.
	 */
	public static String getParentType(Context context, String type) throws FrameworkException{
		try {
			return MqlUtil.mqlCommand(context, "print type '$1' select $2 dump", new String[] { type, "derived" });
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Method to get the Process steps page name
	 * 
	 * @param context
	 * @param objDomObject
	 * @return
	 */

	public String getProcessStepsPageName(Context context, DomainObject objDomObject) {
		// Returns the page base name for the object, meaning the page name without _Process_Steps,
		// by walking up the type hierarchy until a page exists, or the policy alias when none
		// does. Example: a found page "TypeB_PolicyA_Process_Steps" gives "TypeB_PolicyA". Answers
		// are cached through CacheUtil under typeAlias|policyAlias. Any exception returns an empty
		// string.
		try {
			String procesStepsPageName = "";

			String objectType = objDomObject.getInfo(context, "type");
			String objectPolicy = FrameworkUtil.getAliasForAdmin(context, "policy",
					objDomObject.getPolicy(context).getName(), true);
			String objectTypeAlias = FrameworkUtil.getAliasForAdmin(context, "type", objectType, true);
			String cacheKey = objectTypeAlias + "|" + objectPolicy;

			Map mCacheMap = new HashMap();
			if (null == CacheUtil.getCacheObject(context, cacheKey)) {
				String MQL_COMMAND_DERIVED = "pri type $1 select $2 dump";
				String MQL_COMMAND_PAGE_NAME = "list page $1 select $2 dump";
				String hrefParam = getPageName(objectPolicy, objectTypeAlias);
				String parentType;
				// walk up the type hierarchy until a page is found
				do {
					// Listing the page by name returns text only when that page exists, so a
					// non-empty answer marks the first type in the chain that has a page.
					String cName = MqlUtil.mqlCommand(context, MQL_COMMAND_PAGE_NAME, new String[] { hrefParam, "name" });
					if (null != cName && !cName.isEmpty()) {
						procesStepsPageName = hrefParam.replace("_Process_Steps", "");
						// set object in cache
						mCacheMap.put("PageObjectName", procesStepsPageName);
						CacheUtil.setCacheMap(context, cacheKey, mCacheMap);
						break;
					}
					// Moves to the parent type. When no parent is printed, the loop ends with the
					// policy alias as the fallback answer.
					parentType = MqlUtil.mqlCommand(context, MQL_COMMAND_DERIVED, new String[] { objectType, "derived" });
					if (null != parentType && !parentType.isEmpty()) {
						objectType = parentType;
						hrefParam = getPageName(objectPolicy,
								FrameworkUtil.getAliasForAdmin(context, "type", parentType, true));
					}
				} while (null != parentType && !parentType.isEmpty());
				if (null != procesStepsPageName && !procesStepsPageName.isEmpty()) {
					return procesStepsPageName;
				}
				procesStepsPageName = objectPolicy;
				// set object in cache
				mCacheMap.put("PageObjectName", objectPolicy);
				CacheUtil.setCacheMap(context, cacheKey, mCacheMap);
				return procesStepsPageName;
			}
			// get map from cache
			procesStepsPageName = (String) CacheUtil.getCacheMap(context, cacheKey).get("PageObjectName");
			return procesStepsPageName;
		} catch (Exception e) {

			return "";
		}
	}

	/**
	 * Parses the page named exactly by the step's referencepage attribute, with the same entity
	 * and DTD restrictions as the other loader. No type or policy fallback is tried.
	 */
	private Document getProcessXML(Context context, Element step) throws Exception {
		Document doc = null;
		DocumentBuilder docBuilder;
		DocumentBuilderFactory docFac;
		InputStream pageStream = null;
		String xmlPage = step.getAttribute("referencepage");
		step.getAttribute("range");
		pageStream = Page.getContentsAsStream(context, xmlPage);
		docFac = DocumentBuilderFactory.newInstance();
		// The page is parsed without resolving external entities or DTDs
		docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docFac.setExpandEntityReferences(false);
		docBuilder = docFac.newDocumentBuilder();
		doc = docBuilder.parse(pageStream);
		return doc;
	}

	// Builds the process steps page name from the type and policy names
	private String getPageName(String objectPolicy, String objectType) {
		// All whitespace is removed from both names. Example: ("Policy A", "Type B") gives
		// "TypeB_PolicyA_Process_Steps", and an empty type gives "PolicyA_Process_Steps". A null
		// objectPolicy throws.
		if (UIUtil.isNotNullAndNotEmpty(objectType)) {
			return objectType.replaceAll("\\s+", "") + "_" + objectPolicy.replaceAll("\\s+", "") + "_Process_Steps";
		} else {
			return objectPolicy.replaceAll("\\s+", "") + "_Process_Steps";
		}
	}

	/**
	 * This method identifies the failed trigger for an object
	 * 
	 * @param context
	 * @param refObj
	 * @return
	 * @throws Exception
	 */
	private List<String> getFailedCheckTriggers(Context context, DomainObject refObj) throws Exception {

		// Start time to measure performance
		long startTime = System.currentTimeMillis();

		// Sets the RPE_PROCESS_STEPS_CHECK flag on the context while the promote-check triggers of
		// the object's current state run one by one. Returns "name|revision" for each trigger that
		// did not pass, matching the keys built in getTasksForStep. The flag is reset to empty
		// after the loop.
		PropertyUtil.setGlobalRPEValue(context, "RPE_PROCESS_STEPS_CHECK", "TRUE");

		List<String> failedTriggers = new ArrayList<String>();
		String objID = refObj.getId(context);
		MapList policycheckTriggerList = getPolicyCheckTriggers(context, objID, true);

		StringList displaySelect = new StringList();
		displaySelect.add("name");
		displaySelect.add("revision");

		for (Iterator iterator = policycheckTriggerList.iterator(); iterator.hasNext();) {

			Map mTrigger = (Map) iterator.next();
			String tempName = (String) mTrigger.get("name");
			String tempRev = (String) mTrigger.get("revision");

			long timeToElapseForForEach = System.currentTimeMillis();
			// Each trigger is run through its parameter object id, not through the name and
			// revision in the map.
			boolean testResult = getTriggerStatus(context, objID, (String) mTrigger.get("id"));

			long finalTimeForForEach = System.currentTimeMillis();

			long totalTimeForForEach = finalTimeForForEach - timeToElapseForForEach;
			long tempDiffInSecs = totalTimeForForEach / 1000;

			log.info("Time elapsed for forEachTrigger : {} {} {} {}", tempName, tempRev, tempDiffInSecs,
					"seconds");

			if (true != testResult) {
				// The name and revision are read back from the trigger object to build the key for
				// the failed list.
				Map stepTriggerMapData = DomainObject.newInstance(context, (String) mTrigger.get("id"))
						.getInfo(context, displaySelect);
				StringBuilder tempRelTo = new StringBuilder();
				tempRelTo.append((String) stepTriggerMapData.get("name")).append("|")
						.append((String) stepTriggerMapData.get("revision"));
				failedTriggers.add(tempRelTo.toString());
			}
		}
		// Reset the RPE value
		PropertyUtil.setGlobalRPEValue(context, "RPE_PROCESS_STEPS_CHECK", "");

		// get end time
		long finalTime = System.currentTimeMillis();

		long totalTime = finalTime - startTime;
		long totalTimeInSecs = totalTime / 1000;
		log.info("Time elapsed for getFailedCheckTriggers : {} {}", totalTimeInSecs,
				"seconds");

		return failedTriggers;
	}

	/**
	 * The type attribute holds a symbolic name, which is resolved first. The trigger object is
	 * then found by type, name and revision with no vault given.
	 */
	private boolean getTriggerStatus(Context context, String object, Element triggers) throws Exception {
		String type = PropertyUtil.getSchemaProperty(context, triggers.getAttribute("type"));
		String name = triggers.getAttribute("name");
		String revision = triggers.getAttribute("revision");
		return getTriggerStatus(context, object,
				new BusinessObject(type, name, revision, null).getObjectId(context));
	}

	/**
	 * Runs the trigger validation program with one packed argument, "objectId|triggerId". The
	 * trigger passes only when the returned text starts with "Pass~"; a null result throws. Client
	 * tasks raised by the run are cleared afterwards.
	 */
	private boolean getTriggerStatus(Context context, String object, String trigger) throws Exception {
		String temp = object + "|" + trigger;
		String[] argsString = JPO.packArgs(temp);

		String result = (String) JPO.invoke(context, "emxTriggerValidationResults", new String[1], "executeTriggers",
				argsString, String.class);

		context.clearClientTasks();
		return result.startsWith("Pass~") ? true : false;
	}

	/**
	 * Turns the route task signatures of the object and its related objects, for the step's route
	 * base state, into ProcessTasks keyed prereq2-index. Each task is added to returnTaskMap and
	 * to the returned list, and their completion is ANDed into stepObj. stepState may list several
	 * states separated by |, and each is queried in turn. Defined tasks are WIP, while activated
	 * tasks take OK, KO, NA or WIP from their state and approval. Signatures of any other infoType
	 * add nothing.
	 */
	private List<Task> getRouteTasks(Context context, String instance, String stepState, ProcessStep stepObj,
			String prereq2, String baseKey, String stringResourceDetail, LinkedHashMap<String, Task> returnTaskMap,
			boolean isAdHocTask) throws Exception {

		long startTime = System.currentTimeMillis();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("objectId", instance);
		JPO.packArgs(map);

		List<Task> routeTaskList = new ArrayList<Task>();
		context.getUser();
		boolean completed = true;

		MapList signatures = new MapList();
		if (stepState.contains("|")) {
			// Signatures from every listed state are appended into one list, so the index used in
			// task keys runs across all states.
			List statelist = FrameworkUtil.split(stepState.trim(), "|");
			for (int k = 0; k < statelist.size(); k++) {
				signatures.addAll(getCurrentTaskSignaturesOnObject(context, instance, (String) statelist.get(k),
						isAdHocTask));
			}
		} else {
			signatures = getCurrentTaskSignaturesOnObject(context, instance, stepState, isAdHocTask);
		}
		String completeState = PropertyUtil.getSchemaProperty(context, "Policy", DomainObject.POLICY_INBOX_TASK,
				"state_Complete");
		for (int k = 0; k < signatures.size(); k++) {
			Map signature = (Map) signatures.get(k);
			String signatureName = (String) signature.get("name");
			String infoType = (String) signature.get("infoType");
			String defaultParent = (String) signature.get("assigneeName");
			String defaulttype = (String) signature.get("assigneeType");
			String sigApprovalState = (String) signature.get("approvalStatus");
			String routeBaseState = (String) signature.get("routeBaseState");
			String routeAction = (String) signature.get("routeAction");
			String comment = (String) signature.get("comments");
			String reviewerComments = (String) signature.get("reviewersComments");
			String instructions = (String) signature.get("instructions");
			String status = "";
			String role = "";
			String actionHref = "";
			String actionLabel = "";
			String actionImage = "";
			String viewHref = "";
			String dashboardActionHref = "";
			String dashboardActionLabel = "";
			String dashboardActionImage = "";
			String dashboardActionTargetLocation = "";
			String dashboardViewHref = "";
			String dashboardViewLabel = "";
			String dashboardViewImage = "";
			String dashboardViewTargetLocation = "";
			// Every route task shows the same due date prefix, taken from the resources in the
			// context's locale.
			String dueDatePrefix = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource",
					context.getLocale(), "enoProcessSteps.Label.DueDate");
			String routeName = "";
			String routeInitiator = "";
			// Route name and owner are read only when the signature has a route. The owner is
			// later compared with the assignee to choose the dashboard handlers.
			if (UIUtil.isNotNullAndNotEmpty((String) signature.get("routeId"))) {
				routeName = DomainObject.newInstance(context, (String) signature.get("routeId")).getInfo(context,
						"name");
				DomainObject domobj = DomainObject.newInstance(context, (String) signature.get("routeId"));
				StringList slSel = new StringList();
				slSel.add("owner");
				routeInitiator = (String) domobj.getInfo(context, slSel).get("owner");
			}

			if (infoType.equals("definedTask")) {
				String assigneeId = (String) signature.get("assigneeId");
				status = "WIP";
				String taskTitle = (String) signature.get("title");
				// Defined tasks are always WIP, so their due date is the node's scheduled date.
				String dueDate = status.equals("WIP") ? (String) signature.get("dueDate") : "";
				String assigneeName = (String) signature.get("assigneeName");
				String definedStepTitle = stepObj.getTitle();

				// The view link and dashboard view are set only when the access check with mask 0
				// on the assignee passes.
				if (DomainObject.newInstance(context, assigneeId).checkAccess(context, (short) 0)) {
					viewHref = getTaskTreeHref("", (String) signature.get("parentObjectId"), "",
							(String) signature.get("assigneeId"), signatureName, (String) signature.get("routeId"));
					dashboardViewHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:openProperties";
					dashboardViewImage = mcsUrl + "/snresources/images/icons/small/iconSmallRoute.png";
					dashboardViewLabel = routeName;
				}
				// A node assigned to a group gets the assignee selection command as its action.
				if (defaulttype.equals("Group")) {
					actionHref = "command_ProcessStepRouteTaskSelectAssignee";
				}

				// Example: prereq2 "4-1" and the third signature give "4-1-2". Index gaps appear
				// where signatures were skipped.
				ProcessTask routeProcessTask = new ProcessTask(prereq2 + "-" + k);
				routeProcessTask.setTaskType("Mandatory");
				routeProcessTask.setStatus(status);
				routeProcessTask.setTitle(taskTitle);
				routeProcessTask.setStepTitle(definedStepTitle);
				routeProcessTask.setDueDate(dueDate);
				routeProcessTask.setDueDatePrefix(dueDatePrefix);
				routeProcessTask.setOwnerImageURL("");
				routeProcessTask.setOwnerEmailId("");
				routeProcessTask.setOwnerImageTooltip("");
				routeProcessTask.setRole(role);
				routeProcessTask.setOwner(context, assigneeName);
				routeProcessTask.setActionObjectId((String) signature.get("routeId"));
				routeProcessTask.setActionHref(actionHref);
				routeProcessTask.setActionImage("../common/images/UserGroupSettingsIcon.png");
				routeProcessTask.setActionLabel(context, actionLabel, baseKey, stringResourceDetail, assigneeId);
				routeProcessTask.setViewHref(viewHref);
				routeProcessTask.setViewLabel(DomainObject.newInstance(context,
					(String) signature.get("routeId")).getInfo(context, "name"));
				routeProcessTask.setViewImage(ProcessStepsUtil.replaceActionParams("${COMMON_DIR}/images/iconSmallRoute.gif", null, null));
				routeProcessTask.setViewObjectId((String) signature.get("routeId"));
				routeTaskList.add(routeProcessTask);
				System.out.println("---routeTask.getSequenceNumber()" + routeProcessTask.getSequenceNumber());
				returnTaskMap.put(routeProcessTask.getSequenceNumber(), routeProcessTask);
			}

			if (infoType.equals("activatedTask")) {
				String taskid = (String) signature.get("taskId");
				String currentTaskState = (String) signature.get("currentState");
				// A task not in the complete state is WIP. Complete tasks take OK for Approve, KO
				// for Reject and NA for Abstain. A complete task with approval None is OK for a
				// Comment action and is skipped otherwise.
				if (!currentTaskState.equals(PropertyUtil.getSchemaProperty(context, "policy",
						PropertyUtil.getSchemaProperty(context, "policy_InboxTask"), "state_Complete"))) {
					status = "WIP";
				} else if (sigApprovalState.equals("Approve")) {
					status = "OK";
				} else if (sigApprovalState.equals("Reject")) {
					status = "KO";
				} else if (sigApprovalState.equals("Abstain")) {
					status = "NA";
				} else if (currentTaskState.equals(completeState) && sigApprovalState.equals("None")
						&& routeAction.equals("Comment")) {
					status = "OK";
				} else {
					if (currentTaskState.equals(completeState) && sigApprovalState.equals("None")) {
						continue;
					}
					if (currentTaskState.equals(completeState)) {
						status = "OK";
					}
				}
				// A signature skipped by continue never reaches this point and does not affect
				// completion.
				completed = completed && status.equals("OK");

				String assignee = (String) signature.get("routeTaskUser") == null ? "" : (String) signature
						.get("routeTaskUser");
				String taskTitle = (String) signature.get("title");
				String dueDate = status.equals("WIP") ? (String) signature.get("dueDate") : "";

				defaultParent = (String) signature.get("assigneeName");
				String hrefTitle = stepObj.getTitle();

				if (DomainObject.newInstance(context, taskid).checkAccess(context, (short) 0)) {
					viewHref = getTaskTreeHref("", (String) signature.get("parentObjectId"), "",
							(String) signature.get("taskId"), signatureName, (String) signature.get("routeId"));
					dashboardViewHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:openProperties";
					dashboardViewImage = mcsUrl + "/snresources/images/icons/small/iconSmallRoute.png";
					dashboardViewLabel = routeName;
				}

				// A WIP task assigned to a person gets inbox task commands and dashboard
				// context-menu actions. Which actions appear depends on the flags returned by
				// getInboxTaskPropertiesAccessCommands.
				if (defaulttype.equals(DomainObject.TYPE_PERSON) && status.equals("WIP")) {
					actionHref = getTaskApprovalHref((String) signature.get("parentObjectId"), (String) signature
							.get("parentObjectState"), (String) signature.get("taskId"), signatureName);
					actionLabel = " ";
					Map methodArgsMap = new HashMap();
					Map requestMap = new HashMap();
					requestMap.put("objectId", (String) signature.get("taskId"));
					methodArgsMap.put("objectId", (String) signature.get("taskId"));
					methodArgsMap.put("requestMap", requestMap);
					String[] methodArgs = JPO.packArgs(methodArgsMap);
					Map returnMap = (Map) JPO.invoke(context, "emxInboxTask", new String[1],
							"getInboxTaskPropertiesAccessCommands", methodArgs, HashMap.class);

					// Context menu actions are joined with "@"
					if ((Boolean) returnMap.get("APPApproveTask")) {
						// The handler name chosen depends on whether the route owner is also the
						// assignee.
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref  = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickApproveTask";
						}else{
							dashboardActionHref  = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickApprove";
						}
						dashboardActionImage = "fonticon wux-ui-3ds-thumbs-up";
						dashboardActionLabel = EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Approve");

					}
					if ((Boolean) returnMap.get("APPRejectTask")) {
						// href, image and label are three parallel @-joined strings. Example:
						// Approve then Reject gives "…Approve@…Reject" in the href and the
						// matching icons and labels at the same positions.
						if(UIUtil.isNotNullAndNotEmpty(dashboardActionHref)){
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickRejectTask";
						}else{
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickReject";
						}
						String Reject =  EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Reject");
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-thumbs-down";
						dashboardActionLabel = dashboardActionLabel + Reject;
					}
					if ((Boolean) returnMap.get("APPPromoteInboxTask")) {
						if(UIUtil.isNotNullAndNotEmpty(dashboardActionHref)){
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickPromote";
						}else{
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickPromoteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-promote";
						dashboardActionLabel = dashboardActionLabel + EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Promote");
					}
					if ((Boolean) returnMap.get("APPDemoteInboxTask")) {
						if(UIUtil.isNotNullAndNotEmpty(dashboardActionHref)){
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String Demote =  EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Demote");
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickDemote";
						}else{
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickDemoteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-demote";
						dashboardActionLabel = dashboardActionLabel + Demote;
					}
					if ((Boolean) returnMap.get("APPCompleteTask")) {
						if(UIUtil.isNotNullAndNotEmpty(dashboardActionHref)){
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String Complete =  EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Complete");
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickComplete";
						}else{
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickCompleteTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-thumbs-up";
						dashboardActionLabel = dashboardActionLabel + Complete;
					}
					if ((Boolean) returnMap.get("APPTaskEdit")) {
						if(UIUtil.isNotNullAndNotEmpty(dashboardActionHref)){
							dashboardActionHref = dashboardActionHref + "@";
							dashboardActionImage = dashboardActionImage + "@";
							dashboardActionLabel = dashboardActionLabel + "@";
						}
						String Edit =  EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",
								context.getLocale(),"enoProcessSteps.label.Edit");
						if(routeInitiator.equals(defaultParent)){
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickEdit";
						}else{
							dashboardActionHref = dashboardActionHref + "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickEditTask";
						}
						dashboardActionImage = dashboardActionImage + "fonticon wux-ui-3ds-pencil";
						dashboardActionLabel = dashboardActionLabel + Edit;
					}
				}

				// A WIP task for a group or route task user first has to be accepted. The accept
				// action replaces any action built above, and the owner shown becomes the group's
				// title, or its name when the title is empty.
				if (status.equals("WIP")
						&& (defaulttype.equals("Route Task User") || defaulttype.equals("Group") || defaulttype
								.equals("Group Proxy"))) {
					// Task assigned to a group, it has to be accepted first
					try {
						defaultParent = (String) signature.get("assigneeTitle");
						if (UIUtil.isNullOrEmpty(defaultParent)){
							defaultParent = (String) signature.get("assigneeName");
						}

						actionHref = getTaskAcceptHref((String) signature.get("parentObjectId"), (String) signature
								.get("parentObjectState"), (String) signature.get("taskId"), signatureName);
						actionLabel = "";
						dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickAccept";
						dashboardActionImage = "fonticon fonticon-user-ok";
						dashboardActionLabel = "Accept";
					} catch (Exception ee) {
						actionHref = "";
					}
				}

				// A rejected task offers the route restart action. The action object becomes the
				// route instead of the task.
				if (status.equals("KO")) {
					actionHref = getRouteActionHref((String) signature.get("parentObjectId"), (String) signature
							.get("parentObjectState"), (String) signature.get("taskId"), signatureName);
					actionLabel = "";
					actionImage = "../common/images/iconActionReStartRoute.png";
					taskid = (String) signature.get("routeId");
					dashboardActionHref = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickRestart";
					dashboardActionImage = "fonticon fonticon-route-start";
					dashboardActionLabel = "Restart Route";
				}
				ProcessTask routeProcessTask = new ProcessTask(prereq2 + "-" + k);
				// Tasks of Ad Hoc routes are typed Optional. All others are routetask.
				if (routeBaseState.equals("Ad Hoc")){
					routeProcessTask.setTaskType("Optional");
				}else{
					routeProcessTask.setTaskType("routetask");
				}
				routeProcessTask.setStatus(status);
				routeProcessTask.setTitle(taskTitle);
				routeProcessTask.setStepTitle(hrefTitle);
				routeProcessTask.setActionImage(actionImage);
				routeProcessTask.setDueDate(dueDate);
				routeProcessTask.setDueDatePrefix(dueDatePrefix);
				// The route task user value is a symbolic name and is resolved before being shown
				// as the role.
				if (UIUtil.isNotNullAndNotEmpty(assignee)){
					assignee = PropertyUtil.getSchemaProperty(context, assignee);
				}
				// Owner image and contact details are looked up only for person assignees. Groups
				// and route task users get empty values.
				if(!defaulttype.equals("Route Task User") && !defaulttype.equals("Group")&& !defaulttype.equals("Group Proxy") ){
					String[] personValues = ProcessStepsUtil.getPersonImageURL(context,defaultParent,mcsUrl);
					routeProcessTask.setOwnerImageURL(personValues[0]);
					routeProcessTask.setOwnerEmailId(personValues[1]);
					routeProcessTask.setOwnerImageTooltip(personValues[2]);
					routeProcessTask.setOwnerObjectId(personValues[3]);
				}else{
					routeProcessTask.setOwnerImageURL("");
					routeProcessTask.setOwnerEmailId("");
					routeProcessTask.setOwnerImageTooltip("");
				}
				routeProcessTask.setRole(assignee);
				routeProcessTask.setOwner(context, defaultParent);
				routeProcessTask.setActionObjectId(taskid);
				routeProcessTask.setActionHref(actionHref);
				routeProcessTask.setActionLabel(context, actionLabel, baseKey, stringResourceDetail, taskid);
				routeProcessTask.setViewHref(viewHref);
				routeProcessTask.setViewLabel(DomainObject.newInstance(context,
						(String) signature.get("routeId")).getInfo(context, "name"));

				routeProcessTask.setViewImage(ProcessStepsUtil.replaceActionParams("${COMMON_DIR}/images/iconSmallRoute.gif", null, null));
				routeProcessTask.setViewObjectId((String) signature.get("routeId"));
				routeProcessTask.setDashboardActionHref(dashboardActionHref);
				routeProcessTask.setDashboardActionLabel(context, dashboardActionLabel);
				routeProcessTask.setDashboardActionImage(dashboardActionImage);
				routeProcessTask.setDashboardActionTargetLocation(dashboardActionTargetLocation);
				routeProcessTask.setDashboardViewHref(dashboardViewHref);
				routeProcessTask.setDashboardViewLabel(dashboardViewLabel);
				routeProcessTask.setDashboardViewImage(dashboardViewImage);
				routeProcessTask.setDashboardViewTargetLocation(dashboardViewTargetLocation);
				routeProcessTask.setComment(comment);
				routeProcessTask.setReviewerComment(reviewerComments);
				routeProcessTask.setInstructions(instructions);

				routeTaskList.add(routeProcessTask);
				returnTaskMap.put(routeProcessTask.getSequenceNumber(), routeProcessTask);

			}
		} // end for loop
		// Route tasks can only clear the step's completion: the existing value is ANDed with
		// whether every activated task was OK.
		stepObj.setCompleted(stepObj.isCompleted() && completed);
		long endTime = System.currentTimeMillis();

		long timeElapsed = endTime - startTime;
		long timeElapsedInSecs = timeElapsed / 1000;
		log.info("Time elapsed for getRouteTasks : {} {}", timeElapsedInSecs, "seconds");

		return routeTaskList;
	}

	/**
	 * Orders rows by their route sequence attribute as strings, so "10" sorts before "9". A row
	 * without that entry throws on compareTo.
	 */
	public Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {
		@Override
		public int compare(Map<String, String> m1, Map<String, String> m2) {
			String v1 = m1.get("attribute[" + DomainObject.ATTRIBUTE_ROUTE_SEQUENCE + "]");
			String v2 = m2.get("attribute[" + DomainObject.ATTRIBUTE_ROUTE_SEQUENCE + "]");

			return v1.compareTo(v2);
		}
	};

	/**
	 * Returns the trigger parameter objects of the promote (or demote) check triggers
	 * defined on the current state of the object
	 * 
	 * @param ctx
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            object id
	 * @param promote
	 *            true for promote check triggers, false for demote check triggers
	 * @throws Exception
	 *             if the operation fails
	 */

	private MapList getPolicyCheckTriggers(Context ctx, String objectId, boolean promote) throws Exception {

		// Reads the trigger list of the object's current state from its policy and keeps the
		// entries containing PromoteCheck: (or DemoteCheck:). The text inside the parentheses is
		// taken as trigger parameter names. Example: "PromoteCheck:prog(N1 N2)" yields "N1,N2",
		// and the Active parameter objects with those names are returned. The substring ends at
		// the first ")" in the entry.
		String promoteCheckPrefix = promote ? "PromoteCheck:" : "DemoteCheck:";

		MapList result = new MapList();

		String TYPE_TRIGGER = FrameworkUtil.getAliasForAdmin(ctx, "type", "type_eService_Trigger_Program_Parameters", true);

		List triggerMethodList = new StringList();
		List infoList = new StringList();
		infoList.add("id");
		infoList.add("type");
		infoList.add("name");
		infoList.add("revision");

		DomainObject domObj = DomainObject.newInstance(ctx, objectId);
		List infoListPolicy1 = new StringList();
		infoListPolicy1.add("current");
		infoListPolicy1.add("policy");
		Map infoPolicy1 = domObj.getInfo(ctx, (StringList) infoListPolicy1);
		String currentstate = (String) infoPolicy1.get("current");
		String policy = (String) infoPolicy1.get("policy");

		String currentState = domObj.getInfo(ctx, "current");
		String policyName = domObj.getInfo(ctx, "policy");

		// The dump separator | splits the state's trigger list into one entry per trigger.
		String mqlCommand = MqlUtil.mqlCommand(ctx, "print policy $1 select $2 dump $3", new String[] { policyName,  "state[" + currentState + "].trigger","|" });

		if (UIUtil.isNotNullAndNotEmpty(mqlCommand)) {
			List signatures = FrameworkUtil.split(mqlCommand.trim(), "|");

			for (int m = 0; m < signatures.size(); m++) {
				String temp = (String) signatures.get(m);
				int stepCheckStartPos = temp.indexOf(promoteCheckPrefix);
				if (stepCheckStartPos != -1) {
					String triggerData = temp.substring(temp.indexOf("(", stepCheckStartPos) + 1, temp.indexOf(")"));
					triggerMethodList.add(triggerData);
				}
			}
			for (int m = 0; m < triggerMethodList.size(); m++) {
				String triggerName = (String) triggerMethodList.get(m);
				// Spaces become commas, which findObjects reads as a list of name patterns.
				if (triggerName.indexOf(" ") > 0) {
					triggerName = triggerName.replaceAll(" ", ",");
				}

				// Parameter objects are searched by name in the eService Administration vault, any
				// revision, and only those whose current state is Active are kept.
				MapList methodMapList = DomainObject.findObjects(ctx, TYPE_TRIGGER, triggerName, "*",
						"*", "eService Administration", "current==Active", false,
						(StringList) infoList);
				result.addAll(methodMapList);
			}
		}
		return result;
	}
	
	/**
	 * The URL opens the route's task table with objectId set to routeObjectId. The other arguments
	 * do not appear in it.
	 */
	private String getTaskTreeHref(String parameters, String busId, String defaultProperties, String taskId, String signatureName, String routeObjectId) throws Exception {
		return String.format("../common/emxIndentedTable.jsp?program=emxInboxTask:getAllRouteTasks,emxInboxTask:getActiveRouteTasks,emxInboxTask:getReviewRouteTasks&table=APPRouteTaskSummary&programLabel=emxComponents.Filter.AllTasks,emxComponents.Filter.Active,emxComponents.Filter.NeedsReview&header=emxComponents.Menu.Tasks&toolbar=APPRouteTaskSummaryActionsToolbar&sortColumnName=Name&sortDirection=ascending&selection=multiple&HelpMarker=emxhelproutetasks&selectedFilter=emxInboxTask:getAllRouteTasks&autoFilter=false&customize=true&Export=false&findMxLink=false&multiColumnSort=false&objectCompare=false&showClipboard=false&showPageURLIcon=false&freezePane=Name&displayView=details&suiteKey=Components&initSource=&jsTreeID=null&objectId=%s&contentPageIsDialog=true&usepg=false&warn=true&portalMode=false&launched=true&strfile=emxComponentsStringResource",routeObjectId);
	}	
	
	/**
	 * Returns a fixed @-joined list of inbox task command names. The format string has no
	 * placeholder.
	 */
	private String getTaskApprovalHref(String busid, String xsoPhyId, String taskId, String signatureName) throws Exception {
		return String.format("command_APPCompleteTask@command_APPApproveTask@command_APPRejectTask@command_APPAcceptInboxTask@command_APPTaskEdit@command_APPPromoteInboxTask", taskId);
	}	

	/**
	 * Returns the same fixed @-joined command list as getTaskApprovalHref.
	 */
	private String getTaskAcceptHref(String busid, String xsoPhyId, String taskId, String signatureName) throws Exception {
		return String.format("command_APPCompleteTask@command_APPApproveTask@command_APPRejectTask@command_APPAcceptInboxTask@command_APPTaskEdit@command_APPPromoteInboxTask", taskId);
	}
	
	/**
	 * Returns the fixed route restart command name.
	 */
	private String getRouteActionHref(String busid, String xsoPhyId, String taskId, String signatureName) throws Exception {
		return String.format("command_APPRouteRestartActionLink", taskId);
	}

	private boolean isNullOrEmpty(String arg0) {
		return arg0 == null || arg0.equals("") || false;
	}

	/**
	 * Retrieve the route tasks and signatures on an object and its related objects
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            oid
	 * @param strRouteBaseState
	 *            route base state
	 * @param isAdHocTask
	 *            include the ad hoc routes
	 * @return MapList
	 * @throws Exception
	 *             if operation fails
	 */

	public MapList getCurrentTaskSignaturesOnObject(Context context, String objectId, String strRouteBaseState, boolean isAdHocTask) throws Exception {

		// Rows have infoType activatedTask, definedTask or signature, and each is tagged with its
		// parent object. The objects covered are those related through the lifecycle
		// configuration's Relationships and Direction for the object's type, plus the object
		// itself, which is added last.
		long startTime = System.currentTimeMillis();

		// Format the attributes, relationships as selectables for the query
		String ATTRIBUTE_ACTUAL_COMPLETION_DATE = "attribute[" + DomainObject.ATTRIBUTE_ACTUAL_COMPLETION_DATE + "]";
		String ATTRIBUTE_SCHEDULED_COMPLETION_DATE = "attribute[" + DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE + "]";
		String ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "attribute[" + DomainObject.ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE + "]";
		String ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = "attribute[" + DomainObject.ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
		String ATTRIBUTE_TITLE = "attribute[" + DomainObject.ATTRIBUTE_TITLE + "]";
		String ATTRIBUTE_COMMENTS = "attribute[" + DomainObject.ATTRIBUTE_COMMENTS + "]";
		String ATTRIBUTE_REVIEWERS_COMMENTS = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ReviewersComments") + "]";
		String ATTRIBUTE_INSTRUCTIONS = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
		String ATTRIBUTE_ROUTE_ACTION = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_ACTION + "]";
		String ATTRIBUTE_APPROVAL_STATUS = "attribute[" + DomainObject.ATTRIBUTE_APPROVAL_STATUS + "]";
		String ATTRIBUTE_ROUTE_NODE_ID = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_NODE_ID + "]";
		String ATTRIBUTE_ROUTE_TASK_USER = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_TASK_USER + "]";
		String ATTRIBUTE_ROUTE_SEQUENCE = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_SEQUENCE + "]";
		String SELECT_ASSIGNEE_ID = "from[" + DomainObject.RELATIONSHIP_PROJECT_TASK + "].to.id";
		String SELECT_ASSIGNEE_TYPE = "from[" + DomainObject.RELATIONSHIP_PROJECT_TASK + "].to.type";
		String SELECT_ASSIGNEE_NAME = "from[" + DomainObject.RELATIONSHIP_PROJECT_TASK + "].to.name";
		String SELECT_ASSIGNEE_TITLE = "from[" + DomainObject.RELATIONSHIP_PROJECT_TASK + "].to.attribute[Title].value";
		String ROUTE_NODE_ID_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_NODE_ID);
		String APPROVAL_STATUS_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_APPROVAL_STATUS);
		String TITLE_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_TITLE);
		String INSTRUCTIONS_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS);
		String COMMENTS_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_COMMENTS);
		String SCHEDULED_COMPLETION_DATE_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
		DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ACTUAL_COMPLETION_DATE);
		String ROUTE_TASK_USER_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_TASK_USER);
		DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_POLICY);
		String ROUTE_BASE_STATE_REL_ATTR = DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE);
		String ATTRIBUTE_ROUTE_STATUS = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_STATUS + "]";

		String strActivatedTask = "activatedTask";
		String strDefinedTask = "definedTask";
		String strSignature = "signature";
		String strEmptyRow = "emptyRow";

		try {
			MapList result = new MapList();

			String objectWhere = null;

			// The pending and awaiting-approval texts are always read in English, whatever the
			// context's locale.
			i18nNow loc = new i18nNow();
			String languageStr = "en";
			String strPending = loc.GetString(
				"emxFrameworkStringResource", languageStr, "emxFramework.LifecycleTasks.Pending");
			String strAwaitingApproval = loc.GetString(
				"emxFrameworkStringResource", languageStr, "emxFramework.LifecycleTasks.AwaitingApproval");

			MapList relatedObjectList = new MapList();

			DomainObject dobjObject = new DomainObject(objectId);
			String objectType = dobjObject.getInfo(context, "type");

			Map configurableParameters = new Lifecycle().getConfigurableParameters(context,objectType);
			// Expand relationship
			if (configurableParameters != null) {
				String relNames = (String) configurableParameters.get("Relationships");
				String targetTypes = "*";
				StringList targetRelationshipSelects = new StringList();
				short l = 1;
				StringList targetObjectSelects =  new StringList();
				targetObjectSelects.add("id");
				targetObjectSelects.add("name");
				targetObjectSelects.add("type");
				targetObjectSelects.add("current");
				targetObjectSelects.add("policy");

				String relationshipWhere = null;
				objectWhere = null;
				boolean expandFrom = false;
				boolean expandTo = false;
				// Direction to, from or both sets which side is expanded. Any other value leaves
				// both off.
				if ("to".equals(configurableParameters.get("Direction"))) {
					expandFrom = false;
					expandTo = true;
				} else if ("from".equals(configurableParameters.get("Direction"))) {
					expandFrom = true;
					expandTo = false;
				} else if ("both".equals(configurableParameters.get("Direction"))) {
					expandFrom = true;
					expandTo = true;
				}
				MapList relatsGroupExpansionObjs = dobjObject.getRelatedObjects(context,
						relNames,
						targetTypes,
						targetObjectSelects,
						targetRelationshipSelects,
						expandFrom,
						expandTo,
						l,
						objectWhere,
						relationshipWhere);

				for (Iterator i = relatsGroupExpansionObjs.iterator(); i.hasNext();) {
					Map relatedObjectMap = (Map) i.next();
					// Related objects are marked "true" and the object itself "false". Rows copy
					// this as isFromRelatedObject.
					relatedObjectMap.put("isRelatedObject", "true");
				}
				relatedObjectList.addAll(relatsGroupExpansionObjs);
			}

			// Add the current object to the related objects list to retrieve its own routes
			DomainObject currentObject = new DomainObject(objectId);
			StringList infoListCurrObj = new StringList();
			infoListCurrObj.add("name");
			infoListCurrObj.add("type");
			infoListCurrObj.add("current");
			infoListCurrObj.add("policy");
			Map infoCurrObj = currentObject.getInfo(context, infoListCurrObj);
			infoCurrObj.put("isRelatedObject", "false");
			infoCurrObj.put("id", objectId);
			relatedObjectList.add(infoCurrObj);

			Iterator relatedObjIterator = relatedObjectList.iterator();
			while (relatedObjIterator.hasNext()) {

				Map relatedObjectMap = (Map) relatedObjIterator.next();
				String currentRelObjectId	= (String) relatedObjectMap.get("id");
				String currentRelObjectState	= (String) relatedObjectMap.get("current");
				String currentRelObjectPolicy	= (String) relatedObjectMap.get("policy");
				String currentRouteState 		= strRouteBaseState;
				String currentRelObjectPolicyName = FrameworkUtil.getAliasForAdmin(context, "Policy", currentRelObjectPolicy, false);

				DomainObject relatedObj = new DomainObject(currentRelObjectId);
				String routeRel = DomainObject.RELATIONSHIP_OBJECT_ROUTE;
				String routeType = DomainObject.TYPE_ROUTE;
				StringList routeRelSelects = new StringList();
				short levelr = 1;
				StringList routeObjSelects = new StringList();
				routeObjSelects.add("id");
				routeObjSelects.add("name");
				routeObjSelects.add("revision");
				routeObjSelects.add(ATTRIBUTE_ROUTE_STATUS);
				routeRelSelects.add(ROUTE_BASE_STATE_REL_ATTR);

				// Route base policy and state should match the policy and state of the object
				String routeWhere = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_POLICY + "]=='" + currentRelObjectPolicyName
						+ "' && (attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_STATE + "]=='" + currentRouteState + "'";
				// Include the ad hoc routes as well
				if(isAdHocTask){
					routeWhere = routeWhere + "||attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_STATE + "]=='Ad Hoc'";
				}

				List strRoutes = relatedObj.getRelatedObjects(context, routeRel, routeType, routeObjSelects, routeRelSelects, false, true, (short) levelr, objectWhere, routeWhere + ")");

				List activeRouteList = new ArrayList();
				for (Iterator i = strRoutes.iterator(); i.hasNext();) {
					Map routeInfoMap = (Map) i.next();
					// Only the last revision of each connected route is used.
					if (new DomainObject((String) routeInfoMap.get("id")).isLastRevision(context)) {
						activeRouteList.add(routeInfoMap);
					}
				}

				String strPropertyGroup = PropertyUtil.getSchemaProperty(context, "type_GroupProxy");
				String strGroupName = PropertyUtil.getSchemaProperty(context, "type_Group");

				// For each of the Route Process
				if (activeRouteList != null && !activeRouteList.isEmpty()) {
					for (Iterator It1 = activeRouteList.iterator(); It1.hasNext();) {
						Map routesMap = (Map) It1.next();
						String route = (String) routesMap.get("id");
						String routeStatus =  (String) routesMap.get(ATTRIBUTE_ROUTE_STATUS);
						String routeBaseState = (String) routesMap.get("attribute[Route Base State].value");
						DomainObject routeObj = new DomainObject(route);

						// Route nodes of the route
						String strRel = DomainObject.RELATIONSHIP_ROUTE_NODE;
						String routeNodeTypes = DomainObject.TYPE_PERSON + "," + DomainObject.TYPE_ROUTE_TASK_USER + ","
								+ strPropertyGroup;

						StringList slSelectObjFields = new StringList();
						slSelectObjFields.add("id");
						slSelectObjFields.add("type");
						slSelectObjFields.add("name");
						slSelectObjFields.add(DomainObject.SELECT_ATTRIBUTE_TITLE);

						StringList slSelectRelFields = new StringList();
						slSelectRelFields.add(TITLE_REL_ATTR);
						slSelectRelFields.add(APPROVAL_STATUS_REL_ATTR);
						slSelectRelFields.add(ROUTE_NODE_ID_REL_ATTR);
						slSelectRelFields.add(SCHEDULED_COMPLETION_DATE_REL_ATTR);
						slSelectRelFields.add(INSTRUCTIONS_REL_ATTR);
						slSelectRelFields.add(COMMENTS_REL_ATTR);
						slSelectRelFields.add(ROUTE_TASK_USER_REL_ATTR);
						slSelectRelFields.add(ATTRIBUTE_ROUTE_SEQUENCE);

						// Route nodes are the persons, route task users and group proxies
						// connected to the route. Their relationship attributes hold the task
						// title, approval, node id and scheduled date.
						MapList routeNodeObjects = routeObj.getRelatedObjects(context, strRel, routeNodeTypes, slSelectObjFields, slSelectRelFields, false, true, (short) 1, "", "");

						// Inbox tasks of the route
						String taskRel = DomainObject.RELATIONSHIP_ROUTE_TASK;
						String taskType = DomainObject.TYPE_INBOX_TASK;
						StringList taskSelects = new StringList();
						taskSelects.add("id");
						taskSelects.add("name");
						taskSelects.add("type");
						taskSelects.add("owner");
						taskSelects.add("current");
						taskSelects.add(ATTRIBUTE_TITLE);
						taskSelects.add(ATTRIBUTE_APPROVAL_STATUS);
						taskSelects.add(ATTRIBUTE_ROUTE_NODE_ID);
						taskSelects.add(ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
						taskSelects.add(ATTRIBUTE_ACTUAL_COMPLETION_DATE);
						taskSelects.add(ATTRIBUTE_COMMENTS);
						taskSelects.add(ATTRIBUTE_REVIEWERS_COMMENTS);
						taskSelects.add(ATTRIBUTE_INSTRUCTIONS);
						taskSelects.add(SELECT_ASSIGNEE_ID);
						taskSelects.add(SELECT_ASSIGNEE_TYPE);
						taskSelects.add(SELECT_ASSIGNEE_NAME);
						taskSelects.add(SELECT_ASSIGNEE_TITLE);
						taskSelects.add(ATTRIBUTE_ROUTE_TASK_USER);
						taskSelects.add(SELECT_ASSIGNEE_TITLE);
						taskSelects.add(ATTRIBUTE_ROUTE_ACTION);
						StringList taskRelSelects = new StringList();
						objectWhere = "";
						// Inbox tasks are fetched from the route. Those without an assignee
						// connection are dropped below.
						MapList inboxTasks = routeObj.getRelatedObjects(context, taskRel, taskType, taskSelects, taskRelSelects, true, false, (short) 1, objectWhere, "");

						// Only the tasks with an assignee
						MapList activatedTasks = new MapList();
						for (Iterator taskItr = inboxTasks.iterator(); taskItr.hasNext();) {
							Map taskMap = (Map) taskItr.next();
							if (taskMap.get(SELECT_ASSIGNEE_ID) != null) {
								activatedTasks.add(taskMap);
							}
						}

						// Route nodes without an activated task
						MapList definedTasks = new MapList();
						for (Iterator nodeItr = routeNodeObjects.iterator(); nodeItr.hasNext();) {
							Map routeNodeMap = (Map) nodeItr.next();
							String routeNodeId = (String) routeNodeMap.get(ROUTE_NODE_ID_REL_ATTR);
							boolean taskExists = false;
							for (Iterator taskItr = activatedTasks.iterator(); taskItr.hasNext();) {
								Map taskMap = (Map) taskItr.next();
								// A node counts as defined only when no activated task carries its
								// route node id.
								if (routeNodeId != null && routeNodeId.equals(taskMap.get(ATTRIBUTE_ROUTE_NODE_ID))) {
									taskExists = true;
									break;
								}
							}
							if (!taskExists) {
								definedTasks.add(routeNodeMap);
							}
						}

						for (Iterator taskItr = activatedTasks.iterator(); taskItr.hasNext();) {
							Map taskMap = (Map) taskItr.next();
							Map routeTaskMap = new HashMap();
							routeTaskMap.put("name", taskMap.get("name"));
							routeTaskMap.put("title", taskMap.get(ATTRIBUTE_TITLE));
							routeTaskMap.put("approvalStatus", taskMap.get(ATTRIBUTE_APPROVAL_STATUS));
							routeTaskMap.put("routeNodeId", taskMap.get(ATTRIBUTE_ROUTE_NODE_ID));
							routeTaskMap.put("taskId", taskMap.get("id"));
							routeTaskMap.put("routeId", route);
							routeTaskMap.put("routeStatus", routeStatus);
							routeTaskMap.put("routeBaseState", routeBaseState);
							routeTaskMap.put("infoType", strActivatedTask);
							routeTaskMap.put("currentState", taskMap.get("current"));
							routeTaskMap.put("dueDate", taskMap.get(ATTRIBUTE_SCHEDULED_COMPLETION_DATE));
							routeTaskMap.put("completionDate", taskMap.get(ATTRIBUTE_ACTUAL_COMPLETION_DATE));
							routeTaskMap.put("comments", taskMap.get(ATTRIBUTE_COMMENTS));
							routeTaskMap.put("reviewersComments", taskMap.get(ATTRIBUTE_REVIEWERS_COMMENTS));
							routeTaskMap.put("instructions", taskMap.get(ATTRIBUTE_INSTRUCTIONS));
							routeTaskMap.put("assigneeId", taskMap.get(SELECT_ASSIGNEE_ID));
							routeTaskMap.put("assigneeType", taskMap.get(SELECT_ASSIGNEE_TYPE));
							routeTaskMap.put("assigneeTitle", taskMap.get(SELECT_ASSIGNEE_TITLE));
							routeTaskMap.put("routeTaskUser", taskMap.get(ATTRIBUTE_ROUTE_TASK_USER));
							routeTaskMap.put("routeSequence", taskMap.get(ATTRIBUTE_ROUTE_SEQUENCE));
							routeTaskMap.put("owner", taskMap.get("owner"));
							routeTaskMap.put("routeAction", taskMap.get(ATTRIBUTE_ROUTE_ACTION));
							// For groups, the group title is shown as the assignee name and the
							// group's own name is kept under assigneeUserGroupName.
							if (!strPropertyGroup.equalsIgnoreCase((String) taskMap.get(SELECT_ASSIGNEE_TYPE))
									&& !strGroupName.equalsIgnoreCase((String) taskMap.get(SELECT_ASSIGNEE_TYPE))) {
								routeTaskMap.put("assigneeName", taskMap.get(SELECT_ASSIGNEE_NAME));
							} else {
								routeTaskMap.put("assigneeName", taskMap.get(SELECT_ASSIGNEE_TITLE));
								routeTaskMap.put("assigneeUserGroupName", taskMap.get(SELECT_ASSIGNEE_NAME));
							}
							// The row id has the form objectId^state^^taskId^inbox task type. The
							// defined-task rows below use the route node relationship name
							// instead.
							routeTaskMap.put("emxFlatTableRowId", objectId + "^" + (String) taskMap.get("current") + "^^"
									+ (String) taskMap.get("id") + "^" + DomainObject.TYPE_INBOX_TASK);
							routeTaskMap.put("parentObjectId", relatedObjectMap.get("id"));
							routeTaskMap.put("parentObjectName", relatedObjectMap.get("name"));
							routeTaskMap.put("parentObjectType", relatedObjectMap.get("type"));
							routeTaskMap.put("parentObjectState", relatedObjectMap.get("current"));
							routeTaskMap.put("parentObjectPolicy", relatedObjectMap.get("policy"));
							routeTaskMap.put("isFromRelatedObject", relatedObjectMap.get("isRelatedObject"));
							routeTaskMap.put("relationship", relatedObjectMap.get("relationship"));
							result.add(routeTaskMap);
						}
						for (Iterator nodeItr = definedTasks.iterator(); nodeItr.hasNext();) {
							Map routeNodeObjectsMap = (Map) nodeItr.next();
							Map routeTaskMap = new HashMap();
							routeTaskMap.put("name", routeNodeObjectsMap.get(TITLE_REL_ATTR));
							routeTaskMap.put("title", routeNodeObjectsMap.get(TITLE_REL_ATTR));
							routeTaskMap.put("approvalStatus", routeNodeObjectsMap.get(APPROVAL_STATUS_REL_ATTR));
							routeTaskMap.put("routeNodeId", routeNodeObjectsMap.get(ROUTE_NODE_ID_REL_ATTR));
							routeTaskMap.put("routeId", route);
							routeTaskMap.put("routeStatus", routeStatus);
							routeTaskMap.put("routeBaseState", routeBaseState);
							routeTaskMap.put("infoType", strDefinedTask);
							routeTaskMap.put("dueDate", routeNodeObjectsMap.get(SCHEDULED_COMPLETION_DATE_REL_ATTR));
							routeTaskMap.put("comments", routeNodeObjectsMap.get(COMMENTS_REL_ATTR));
							routeTaskMap.put("instructions", routeNodeObjectsMap.get(INSTRUCTIONS_REL_ATTR));
							routeTaskMap.put("assigneeId", routeNodeObjectsMap.get("id"));
							routeTaskMap.put("assigneeType", routeNodeObjectsMap.get("type"));
							routeTaskMap.put("assigneeName", routeNodeObjectsMap.get("name"));
							routeTaskMap.put("routeTaskUser", routeNodeObjectsMap.get(ROUTE_TASK_USER_REL_ATTR));
							routeTaskMap.put("routeSequence", routeNodeObjectsMap.get(ATTRIBUTE_ROUTE_SEQUENCE));
							if (!strPropertyGroup.equalsIgnoreCase((String) routeNodeObjectsMap.get("type"))
									&& !strGroupName.equalsIgnoreCase((String) routeNodeObjectsMap.get("type"))) {
								routeTaskMap.put("assigneeName", routeNodeObjectsMap.get("name"));
							} else {
								routeTaskMap.put("assigneeName", routeNodeObjectsMap.get(DomainObject.SELECT_ATTRIBUTE_TITLE));
								routeTaskMap.put("assigneeUserGroupName", routeNodeObjectsMap.get("name"));
							}
							routeTaskMap.put("routeTaskUser", routeNodeObjectsMap.get(ROUTE_TASK_USER_REL_ATTR));
							routeTaskMap.put("emxFlatTableRowId", objectId + "^" + (String) routeNodeObjectsMap.get("current")
									+ "^^" + (String) routeNodeObjectsMap.get("id") + "^" + DomainObject.RELATIONSHIP_ROUTE_NODE);
							routeTaskMap.put("parentObjectId", relatedObjectMap.get("id"));
							routeTaskMap.put("parentObjectName", relatedObjectMap.get("name"));
							routeTaskMap.put("parentObjectType", relatedObjectMap.get("type"));
							routeTaskMap.put("parentObjectState", relatedObjectMap.get("current"));
							routeTaskMap.put("parentObjectPolicy", relatedObjectMap.get("policy"));
							routeTaskMap.put("isFromRelatedObject", relatedObjectMap.get("isRelatedObject"));
							routeTaskMap.put("relationship", relatedObjectMap.get("relationship"));
							result.add(routeTaskMap);
						}
					}
				}

				// Signatures from the current state of the object
				StateList stateList = LifeCyclePolicyDetails.getStateList(context, relatedObj, currentRelObjectPolicy);
				State currentState = null;
				State toState = null;
				// Finds the State of the object's current state within its policy's state list.
				// Without a match, no signature rows are added.
				for (Iterator itrStateList = stateList.iterator(); itrStateList.hasNext();) {
					State state = (State) itrStateList.next();
					if (currentState == null && state.getName().equals(currentRelObjectState)) {
						currentState = state;
					}
				}

				if (currentState != null) {
					String signatureName = null;
					Vector approvalsStates = new Vector();
					Iterator itrStateList = stateList.iterator();
					while (itrStateList.hasNext()) {
						toState = (State) itrStateList.next();
						if (toState.getName().equals(currentState.getName())) {
							continue;
						}
						// Signatures are gathered from the current state toward every other state.
						// Each one's due date is the target state's scheduled date.
						MapList approvals = relatedObj.getSignaturesDetails(context, currentState, toState);
						if (approvals != null && approvals.size() > 0) {
							for (Iterator itrApprov = approvals.iterator(); itrApprov.hasNext();) {
								Map signatureDetailMap = (Map) itrApprov.next();
								signatureDetailMap.put("dueDate", toState.getScheduledDate());
							}
							approvalsStates.add(approvals);
						}
					}
					MapList routeStateApprovalsList = new MapList();
					Iterator itrApprovals = approvalsStates.iterator();
					while (itrApprovals.hasNext()) {
						for (Iterator itrApprov = ((MapList) itrApprovals.next()).iterator(); itrApprov.hasNext();) {
							Map signatureDetailMap = (Map) itrApprov.next();
							routeStateApprovalsList.add(signatureDetailMap);
						}
					}

					String signatureSelect = "state[" + currentRelObjectState + "].signature[${SIGNATURE_NAME}]";
					StringBuffer toSelect = new StringBuffer(64);
					String approvalLinkFormat = "<a href=\"javascript:emxTableColumnLinkClick('emxLifecycleApprovalDialogFS.jsp?objectId="
							+ currentRelObjectId + "&signatureName=${SIGNATURE_NAME}&toState=" + toState.getName() + "&fromState="
							+ currentState.getName()
							+ "&isInCurrentState=true&sHasApprove=${HAS_APPROVE}&sHasReject=${HAS_REJECT}&sHasIgnore=${HAS_IGNORE}','500','400','false','popup','')\"><img border='0' src='../common/images/iconActionApprove.png' />"
							+ strAwaitingApproval + "</a>";
					toSelect.append("print policy \"");
					toSelect.append(currentRelObjectPolicy);
					toSelect.append("\" select ");
					toSelect.append(signatureSelect).append(".approve ");
					toSelect.append(signatureSelect).append(".reject ");
					toSelect.append(signatureSelect).append(".ignore dump ,");
					for (Iterator routeStateApprovalIterator = routeStateApprovalsList.iterator(); routeStateApprovalIterator.hasNext();) {
						Map signatureMap = (Map) routeStateApprovalIterator.next();
						signatureMap.put("infoType", strSignature);
						String approveExist = (String) signatureMap.get("hasapprove");
						String rejectExist = (String) signatureMap.get("hasreject");
						String ignoreExist = (String) signatureMap.get("hasignore");
						// For an unsigned signature, the approvers are printed from the policy.
						// Its status is Pending when none of approve, reject or ignore is TRUE,
						// and an approval link otherwise. For a signed one, the approver is the
						// signer.
						if (!"true".equalsIgnoreCase((String) signatureMap.get("signed"))) {
							signatureName = (String) signatureMap.get("name");
							String signers = MqlUtil.mqlCommand(context,
									FrameworkUtil.findAndReplace(toSelect.toString(), "${SIGNATURE_NAME}", signatureName), true);
							FrameworkUtil.split(signers, ",");
							if (!"TRUE".equals(approveExist) && !"TRUE".equals(rejectExist) && !"TRUE".equals(ignoreExist)) {
								signatureMap.put("approvalStatus", strPending);
							} else {
								String approvalLink = FrameworkUtil.findAndReplace(approvalLinkFormat, "${SIGNATURE_NAME}", signatureName);
								approvalLink = FrameworkUtil.findAndReplace(approvalLink, "${HAS_APPROVE}", approveExist);
								approvalLink = FrameworkUtil.findAndReplace(approvalLink, "${HAS_REJECT}", rejectExist);
								approvalLink = FrameworkUtil.findAndReplace(approvalLink, "${HAS_IGNORE}", ignoreExist);
								signatureMap.put("approvalStatus", approvalLink);
							}
							signatureMap.put("approver", signers);
						} else {
							signatureMap.put("approver", signatureMap.get("signer"));
						}
						signatureMap.put("parentObjectId", relatedObjectMap.get("id"));
						signatureMap.put("parentObjectName", relatedObjectMap.get("name"));
						signatureMap.put("parentObjectType", relatedObjectMap.get("type"));
						signatureMap.put("parentObjectState", relatedObjectMap.get("current"));
						signatureMap.put("parentObjectPolicy", relatedObjectMap.get("policy"));
						signatureMap.put("objectPolicy", relatedObjectMap.get("policy"));
						signatureMap.put("isFromRelatedObject", relatedObjectMap.get("isRelatedObject"));
						signatureMap.put("relationship", relatedObjectMap.get("relationship"));
						// The signature row id has the form objectId^state^signatureName^^.
						signatureMap.put("emxFlatTableRowId", objectId + "^" + (String) relatedObjectMap.get("current") + "^" + signatureName + "^^");
						result.add(signatureMap);
					}
				}
			}

			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			long timeElapsedInSecs = timeElapsed / 1000;
			log.info("Time elapsed for getSignaturesinRouteTasks : {} {}", timeElapsedInSecs,
					"seconds");

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the id entries as an array sized to the list. Entries with no map or no id leave
	 * null slots at the end, since iPos advances only on a match. Example: three maps with the
	 * second lacking an id give [a, c, null]. A null or empty list gives an empty array.
	 */
	public String[] getObjectIdArrayFromList(List<?> containingList) throws Exception {
		String[] outputObjectIds = null;
		try {
			if (containingList != null && !containingList.isEmpty()) {
				outputObjectIds = new String[containingList.size()];
				int iPos = 0;
				Iterator objItr = containingList.iterator();
				Map objMap = null;
				while (objItr.hasNext()) {
					objMap = (Map) objItr.next();
					if (objMap != null && objMap.get("id") != null)
						outputObjectIds[iPos++] = (String) objMap.get("id");
				}
			} else
				outputObjectIds = new String[] {};

		} catch (Exception e) {
			throw new Exception(e);
		}

		return outputObjectIds;
	}
	
	/**
	 * Returns HTML for a hover tooltip around the object's link. The tooltip holds property,
	 * lifecycle, edit (only with modify access) and history icons, then the previous, current and
	 * next states, with demote and promote links when allowed and plain labels otherwise. txId is
	 * used both as the tooltip div's id and as the link title.
	 */
	public String formToolTip(Context context, String objectId, String txId) throws Exception 
			 { 
	
			   try { 
				 
				    StringBuilder returnString=new StringBuilder(256);
	
				    StringList objectSelects=new StringList(); 
				    objectSelects.add("name"); 
				    objectSelects.add("type"); 
				    objectSelects.add(DomainObject.getAttributeSelect("Title")); 
				    objectSelects.add("description"); 
					objectSelects.add("owner"); 
					 
					DomainObject domainObject=DomainObject.newInstance(context, objectId); 
					Map objMap=domainObject.getInfo(context, objectSelects); 
					String type=(String)objMap.get("type"); 
					// The promote check passes mask 11, demote 12 and modify 1. Each decides
					// whether a working link or a plain label is rendered.
					boolean canPromote = domainObject.checkAccess(context,(short) 11);
					boolean canDemote = domainObject.checkAccess(context,(short) 12);
					boolean canModify= domainObject.checkAccess(context,(short) 1);

					Map<?, ?> stateRouteInfo = domainObject.getRouteInfoForStates(context, EnoviaResourceBundle.getProperty(context,"emxFramework.Lifecycle.AdHocRouteName"));

					ArrayList<String> stateList = new ArrayList<String>();
					String currentState = domainObject.getInfo(context, "current");  
					for (Iterator iterator = (domainObject.getStates(context)).iterator(); iterator.hasNext();) {
						State mlObj = (State) iterator.next();
						stateList.add(mlObj.getName());
					}
					// Example: states A, B, C with the current state B give previous A and next C.
					// A current state missing from the list gives index -1, leaving previous empty
					// and making next the first state.
					int index = stateList.indexOf(currentState);
					String nextState = "";
					if ((index + 1) < stateList.size())
						nextState = stateList.get(index + 1);
					String previousState = "";
					if (index >= 1)
						previousState = stateList.get(index - 1);
					
					returnString.append("<div style= \"position: relative;display: inline-block;  \" ");
					returnString.append("onmouseover=\"showTooltip('").append(txId).append("' , '").append(objectId).append("' ); \"  ");
					returnString.append("onmouseout=\"hideTooltip('").append(txId).append("' , '") .append("') \" ");
					returnString.append(" >");
					returnString .append(getObjectLink(context,objectId,txId));
					returnString.append("</div>");
					
					returnString.append("<div  style=\" visibility: hidden; width: 270px;    ");
					returnString.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");
					returnString.append(" z-index: 4; display:block;  "); 
					returnString.append("position: absolute;  white-space: nowrap;  overflow:visible;\" id='").append(txId).append("' "); 
					returnString.append("onmouseover=\"showTooltip('").append(txId).append("' , '") .append("') \" "); 
					returnString.append("onmouseout=\"hideTooltip('").append(txId).append("' , '").append(objectId).append("' ) \" "); 
					returnString.append(">");
					
					returnString .append("<div style= \"position: relative;display: inline-block; line-height:0;  margin-left: auto ; margin-right: auto  \">");
					returnString .append("<img src=\"../common/images/iconActionProperties.png\" style=\"cursor:pointer;\"  alt=\"View\" onclick=\"openViewPage('"); 
					returnString.append(objectId).append("')\"  ");
					returnString.append(" onmouseover=\"openViewPageDiv('").append(objectId).append("')\"  ");
					returnString .append("onmouseout=\" var viewProperties= document.getElementById('").append(objectId).append("');  viewProperties.style.visibility= 'hidden'; \"");
					returnString.append(">");
					returnString.append("</img>");	
					
					returnString.append("<div  style=\" visibility: hidden; width: 270px; top:20px ;border-style: solid; line-height:0; left: 0; right: 0; ");
					returnString.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");
					returnString.append(" z-index: 4; display:inline-block;  float:left;"); 
					returnString.append("position: absolute;  white-space: nowrap;  overflow:visible;\" id='").append(objectId).append("' > "); 
					returnString.append("</div>");
					
					returnString.append(" <img src=\"../common/images/iconSmallLifecycle.gif\" style=\"cursor:pointer;\"  alt=\"Lifecycle\" title=\"Lifecycle\" onclick=\"openLifecycle('").append(objectId).append("')\" /> ");

					if (canModify) {

						returnString.append("    <img src=\"../common/images/iconActionEdit.png\" style=\"cursor:pointer;\"  alt=\"Edit\" title=\"Edit\" onclick=\"openEditPage('").append(objectId).append("' , '").append(type).append("' )\" /> ");

					}
					returnString.append("    <img src=\"../common/images/iconActionPageHistory.gif\" style=\"cursor:pointer;\"  alt=\"History\" title=\"History\" onclick=\"openHistoryPage('").append(objectId).append("' , '").append(type).append("' )\" /> ");

					returnString.append("<div  style=\" visibility: hidden;  top:20px ;border-style: solid; line-height:0; left: 0; right: 0; ");  
					returnString.append("color: #ffff; text-align: center;border-radius: 6px;  padding: 2px 0; background-color: #f8f8f8; ");  
					returnString.append(" z-index: 4; display:inline-block;  float:left;"); 
					returnString.append("position: absolute;  white-space: nowrap;  overflow:visible;\" width='100%' height='100%' id='").append(objectId).append("Blocking' > "); 
					returnString.append("</div>");
					returnString.append("<span   id='").append(objectId).append("Images'> </span>"); 
					
					
					returnString.append("</div>");
					
					returnString.append("<BR/>");
					
					if(UIUtil.isNotNullAndNotEmpty(previousState)){
						
						if( !canDemote ){
							returnString.append(" <span class=\"button\" ");
							returnString.append(" style=\"background-color: #F5F6F7;");
							returnString.append(" border:1px solid #b4b6ba;");
							returnString.append("  border-radius:2px;"); 
							returnString.append(" -moz-border-radius:2px;"); 
							returnString.append(" color: #5b5d5e;");
							returnString.append(" padding: 3px 7px;");
							returnString.append(" font-size: 14px;");
							returnString.append(" margin:0 3px 0 0;"); 
							returnString.append("  -moz-border-radius:2px;");
							returnString.append("  -webkit-border-radius:2px;");
							returnString.append("  white-space: nowrap;");
							returnString.append(" line-height: 16px;"); 
							returnString.append("\" ");
							returnString.append("  > ").append(previousState).append(" </span>");
							
									
						}
						else{
						// The demote link calls the page header action with action=demote in the
						// hidden frame, with the object id URL-encoded.
						returnString .append("<a style=\"color: #77797C; text-decoration: none;\" href='../documentcontrol/emxExtendedPageHeaderAction.jsp?action=demote&amp;objectId=") 
	
						.append(XSSUtil.encodeForURL(context,objectId)) .append("' target='hiddenFrame' ") .append(" title='").append("Demote").append("'>"); 
					
						
						returnString.append("<button type=\"button\" ");
						returnString.append("class=\"previous\"  ");
						returnString.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(txId).append("');  tooltip1.style.visibility= 'visible';\" ");
						returnString.append(">");
						returnString.append(previousState);
						returnString.append( "<img class=\"lc-button-arrow\" src=\"../common/images/utilArrowLeft.png\"/>");
						returnString.append("</button> ");
						returnString .append("</a>");
						
						// A route icon follows the previous state when the route info lists that
						// state.
						if (stateRouteInfo.containsKey(previousState)) {
							returnString.append("<img class=\"lc-button-arrow\" style=\"cursor:pointer;\"  src=\"../common/images/lifecycleRouteWithSignatureW22.gif\" onClick=\"openRoute()\"/>");
						}
						}
						
					
					}
					
					
					returnString.append("<span style=\"color:").append("#04A3CF").append("; cursor:pointer;\" ");
					returnString.append(">");
					returnString.append("<button type=\"button\" class=\"status\" ");
					returnString.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(txId).append("');  tooltip1.style.visibility= 'visible';\" ");
					returnString.append("onClick=\"openLifecycle('").append(objectId).append("') \"");
					returnString.append(">");
					returnString.append( currentState);
					returnString.append("</button> ");
					returnString.append("</span>");
					
					if (UIUtil.isNotNullAndNotEmpty(nextState)) {
						
						// When the current state has a route, the first connected route whose base
						// state is "state_" plus the state name without spaces is linked.
						if (stateRouteInfo.containsKey(currentState)) {
							StringList contextObjList = new StringList();
							contextObjList.add("id");
							contextObjList.add(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE));
							String objectWhere = DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE) + "== 'state_" + currentState.replace(" ", "") + "'";
							MapList ml = domainObject.getRelatedObjects(context, DomainObject.RELATIONSHIP_OBJECT_ROUTE, DomainObject.TYPE_ROUTE, contextObjList, null, false, true, (short) 1, "", objectWhere, 0);
							String tempObjId = (String) ((Map<?, ?>) ml.get(0)).get("id");
							returnString.append( "<img class=\"lc-button-arrow\"  style=\"cursor:pointer;\" src=\"../common/images/lifecycleRouteLineW22.gif\" onClick=\"openTreePage('").append(tempObjId).append("') \" />");
						}
						if(!canPromote ){
							
							returnString.append(" <span class=\"button\" ");
							returnString.append(" style=\"background-color: #F5F6F7;");
							returnString.append(" border:1px solid #b4b6ba;");
							returnString.append("  border-radius:2px;"); 
							returnString.append(" -moz-border-radius:2px;"); 
							returnString.append(" color: #5b5d5e;");
							returnString.append(" padding: 3px 7px;");
							returnString.append(" font-size: 14px;");
							returnString.append(" margin:0 3px 0 0;"); 
							returnString.append("  -moz-border-radius:2px;");
							returnString.append("  -webkit-border-radius:2px;");
							returnString.append("  white-space: nowrap;");
							returnString.append(" line-height: 16px;"); 
							returnString.append("\"");
							returnString.append("  > ").append(nextState).append("</span>");
							
						}
						else{
						
						// The promote link mirrors the demote link with action=promote.
						returnString .append("<a style=\"color: #77797C; text-decoration: none;\" href='../documentcontrol/emxExtendedPageHeaderAction.jsp?action=promote&amp;objectId=") 
						.append(XSSUtil.encodeForURL(context,objectId)) .append("' target='hiddenFrame'") .append(" title='").append("Promote").append("'>");

						returnString.append("<button  type =\"button\" value=\"Demote\"  ") ;
						returnString.append("class=\"next\"   ");
						returnString.append("onmouseover=\"javascript: var tooltip1= document.getElementById('").append(txId).append("');  tooltip1.style.visibility= 'visible';\" ");

						returnString.append(">");
						returnString.append( "<img class=\"lc-button-arrow\" src=\"../common/images/utilArrowRight.png\"/>");
						returnString.append(nextState);
						returnString.append("</button> ");
						returnString .append("</a>");
						}
					}
					returnString.append("</div>");
					
					return returnString.toString();
			        } catch (Exception e) { 
		
       		        throw new Exception(e); 
	
    		 	} 
		 
 	  }
	
	
	/**
	 * Builds an icon and a tree link for the object. The icon file comes from
	 * emxFramework.smallIcon.<type alias>, and the default type's icon is used when that lookup
	 * throws. linkTitle is inserted as given.
	 */
	public static String getObjectLink(Context context, String oid, String linkTitle) throws FrameworkException {
		String symbolicType = FrameworkUtil.getAliasForAdmin(context, "type", DomainObject.newInstance(context, oid).getInfo(context, "type"), true);
		String iconFileName;
		try {
			iconFileName = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon." + symbolicType);
		} catch (FrameworkException e) {
			iconFileName = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
		}
		StringBuilder oLinkString = new StringBuilder();
		
		oLinkString.append("<img src = \"").append("../common/images/").append(iconFileName).append("\"/>&#160;");

		oLinkString.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=").append(XSSUtil.encodeForJavaScript(context, oid)).append("', '930', '650', 'true')\" >").append(linkTitle).append("</a>");
	
		return oLinkString.toString();
	}
	

	/**
	 * Compares symbolic state names by their position in stateList after resolving them through
	 * the policy.
	 */
	private class StateComparator implements Comparator {

		private String policy = null;
		private Context context = null;
		private List<String> stateList = null;

		public StateComparator(Context context, String policy, List<String> stateList) {
			this.policy = policy;
			this.context = context;
			this.stateList = stateList;
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			// Returns 1 when the first state comes later and 0 otherwise. It never returns a
			// negative value.
			if (stateList.indexOf(PropertyUtil.getSchemaProperty(context, "policy", policy,
					(String) obj1)) > stateList.indexOf(PropertyUtil.getSchemaProperty(context, "policy", policy,
					(String) obj2))) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	
	/**
	 * Returns the text of the first referenceview element and its amd attribute, or "false" when
	 * the attribute is empty. When the page has no referenceview, the list is empty. The document
	 * is cached under the policy alias, and strType, defaulting to that alias, is passed as the
	 * page's policy name.
	 */
	public List<String> getReferenceViewURL(Context context,
			String[] strObjectIds, Map<String, Document> xmlCache, String strType) throws Exception
	{
		List<String> strResult =  new StringList(5);
		DomainObject dObj = new DomainObject(strObjectIds[0]);
		String xmlPolicyKey = PropertyUtil.getAliasForAdmin(context, "policy", dObj.getPolicy(context).getName(), true);
		String xmlTypeKey = FrameworkUtil.getAliasForAdmin(context, "type", dObj.getInfo(context, "type"), true);
		if(UIUtil.isNullOrEmpty(strType)) {
			strType = xmlPolicyKey;
		}
		Document doc = null;
		if(xmlCache != null) {
			doc = xmlCache.get(xmlPolicyKey);
		}
		if (doc == null) {
			doc = getProcessXML(context, dObj, strType, xmlTypeKey);
			xmlCache.put(xmlPolicyKey, doc);
		}

		Element root = doc.getDocumentElement();
		root.normalize();

		root.getAttribute("program");

		Element refNode = (Element) doc.getElementsByTagName("referenceview").item(0);
		if (refNode != null) {
			strResult.add(refNode.getTextContent().trim());

			String amdType = refNode.getAttribute("amd");
			if(UIUtil.isNotNullAndNotEmpty(amdType)) {
				strResult.add(amdType);
			} else {
				strResult.add("false");
			}
		}

		return strResult;
	}
	
	/**
	 * Resolves strToken in the resource file mapped from strFile. When strKey is given and the
	 * token is not a key by itself, strKey.token is looked up instead. Example: strKey
	 * "enoProcessSteps.Label" with token "Close" looks up "enoProcessSteps.Label.Close". ${TYPE},
	 * ${NAME} and ${REVISION} are then filled from the object when it is readable. An empty token
	 * gives an empty string.
	 */
	protected static String getI18NString(Context context, String strKey,
			String strFile, String strToken, String strObjectId) throws FrameworkException, Exception
	{
		if (UIUtil.isNullOrEmpty(strToken)) {
			return "";
		}
		String key = strToken;
		String sString = "";
		strFile = UINavigatorUtil.getStringResourceFileId(context, strFile);
		if (!UIUtil.isNullOrEmpty(strKey)) {
			String  sResult = EnoviaResourceBundle.getProperty(context, strFile.toString(),
                    context.getLocale(),strToken);
			// Prefix the token with the key when the token alone is not a resource key
			if(sResult.equals(strToken)) {
				key = strKey + "." + strToken;
			}
		} else {
			key = strToken;
		}

		sString = EnoviaResourceBundle.getProperty(context, strFile.toString(),
                context.getLocale(), key);

		// Update the macros in the string value if any.
		if(!(UIUtil.isNullOrEmpty(strObjectId)) && hasAccessToObject(context, strObjectId)) {
			StringList slObjDetailsList = new StringList(3);
			slObjDetailsList.add("type");
			slObjDetailsList.add("name");
			slObjDetailsList.add("revision");
			DomainObject dObj = new DomainObject(strObjectId);
			Map objInfoMap = dObj.getInfo(context, slObjDetailsList);
			String strType = (String)objInfoMap.get("type");
			String strName = (String)objInfoMap.get("name");
			String strRev = (String)objInfoMap.get("revision");
			String strNewValue = FrameworkUtil.findAndReplace(sString, "${TYPE}", strType); // Type
			strNewValue = FrameworkUtil.findAndReplace(strNewValue, "${NAME}", strName); // Name
			strNewValue = FrameworkUtil.findAndReplace(strNewValue, "${REVISION}", strRev); // Revision
			sString = strNewValue;			
		}
		return sString;
	}
	
	/**
	 * Restricts getTasksForStep to listed prereq sequences and counts nested calls. The level
	 * starts at 0, and each recursionOverflow call both raises it and tests it, so every check
	 * uses up one level.
	 */
	class TaskFilter {
		private int currentRecursionLevel;
		private int recursionLimit;
		private List<String> taskSequenceNums;

		// The recursion limit tells the calling code when to stop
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

		public int getCurrentRecursionLevel() {
			return currentRecursionLevel;
		}

		public void setCurrentRecursionLevel(int currentRecursionLevel) {
			this.currentRecursionLevel = currentRecursionLevel;
		}

		public void incrementRecursionLevel() {
			this.currentRecursionLevel++;
		}

		public boolean recursionOverflow() {
			incrementRecursionLevel();

			if (this.currentRecursionLevel > this.recursionLimit) {
				return true;
			}

			return false;
		}

		public boolean matches(String idx) {
			
			// An exact match against the allowed sequences. Route tasks are kept only when "route"
			// itself is listed.
			return taskSequenceNums.contains(idx);
		}

		/**
		 * Loads the page named refPolicy without _Process_Steps as a policy-only page with no
		 * object. It finds the prereq with the given sequence under processview/steps/step/prereqs
		 * and allows that sequence plus its dependees, given as one value or a |-separated list.
		 * Example: prereq 5 with dependees "2|3" allows 2, 3 and 5.
		 */
		public Document loadExternalFilter(Context context, String refPolicy,
				String prereq) throws Exception {
			// With no object and a null type, getPageName builds the policy-only name. Example:
			// "X_Process_Steps" becomes "X" and then "X_Process_Steps" again.
			Document doc = getProcessXML(context, null, refPolicy.replace("_Process_Steps", ""), null);
			
			String xPathTemplate = "/processview/steps/step/prereqs/prereq[@sequence='%s']";
			String xPath = String.format(xPathTemplate, prereq);

			XPathFactory xFactory = XPathFactory.newInstance();
			XPath x = xFactory.newXPath();

			Node prereqNode = (Node) x.compile(xPath).evaluate(doc, XPathConstants.NODE);

			if (prereqNode != null && prereqNode.getNodeType() == Node.ELEMENT_NODE) {
				Element prereqEle = (Element)prereqNode;
				String dependants = prereqEle.getAttribute("dependees");
				if(!isNullOrEmpty(dependants)) {
					// It can be a | separated string.
					if (dependants.contains("|")) {
						String[] dependantsList = dependants.split("\\|");
						for (int i = 0; i < dependantsList.length; i++) {
							this.taskSequenceNums.add(dependantsList[i]);
						}
					} else {
						this.taskSequenceNums.add(dependants);
					}
				}
			}
			// The requested prereq is always allowed, even when the XPath finds no node.
			this.taskSequenceNums.add(prereq);
			return doc;
		}
	}
	
	/**
	 * Method: startReadOnlyTransaction
	 * Description: aborts the transaction, if it is already active for the context and starts a new transaction.
	 */
	public static void startReadOnlyTransaction(Context context) throws Exception {
		// Abort discards any uncommitted work in an active transaction. start(false) then opens a
		// transaction without update.
		if (context.isTransactionActive()) {
			context.abort();
		}
		context.start(false);

	}
	
	/**
	 * Method: commitReadOnlyTransaction
	 * Description: Commits the transaction, if it is already active for the context.
	 */
	public static void commitReadOnlyTransaction(Context context) throws Exception {
		// Does nothing when no transaction is active, so it can be called after the transaction
		// has already ended.
		if (context.isTransactionActive()) {
			context.commit();
		}
	}
}
