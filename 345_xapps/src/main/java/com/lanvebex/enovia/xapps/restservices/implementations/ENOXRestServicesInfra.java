/*
 * Finds the Java method that serves a REST call by scanning the registered packages for annotated
 * methods, caching the match, and invoking it with arguments built from the request. Object ids
 * and types are parsed from "ds…:Type/id" segments of the request URL, and the last and
 * second-to-last segments give the object and its parent. The module also lists objects of a
 * business or relationship type with optional paging. It updates attributes and basic fields from
 * a JSON body, with an optional cestamp check. Results pass through the mask services to shape the
 * JSON output, and the registry manager supplies packages, where clauses, resource mappings and
 * CSRF or cestamp settings.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contents;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.id;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.modify;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.parentid;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.type;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.probes.annotations.probe;
import com.lanvebex.enovia.xapps.probes.implementations.ENOXRestServicesMonitoring;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;
import com.lanvebex.enovia.xapps.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.VaultUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * Stateless helpers; every member is static, and the only shared state is the method caches kept
 * through CacheUtil under the context.
 */
public class ENOXRestServicesInfra {

//CHECKSTYLE:OFF
	public static Response invokeMethodFromAnnotation(Context context, HttpServletRequest request, HttpServletResponse response,
			Class<? extends Annotation> annotationClazz, String anot, Object inputParams, String mask, ENOXRestServicesConstants.CSRF isCsrf)
// CHECKSTYLE:ON
			throws Exception {

		// Stays null only until the invoked method returns; any return type other than Response or
		// JsonObjectBuilder ends in an exception, so a null is never returned.
		Response rc = null;

		ResourceBundle resourceBundleRestServicesInfra = ENOXRestServicesInfraResourceBundle
				.getENOXRestServicesInfraTranslationBundle(context);
		String api = anot;
		String type = "";
		String id = "";
		String objType = "";
		String parentType = "";
		String parentId = "";

		// Only content and modify calls address a specific object, so only they need ids from the
		// URL; other annotations leave id, objType and parent fields empty.
		if (annotationClazz == content.class || annotationClazz == modify.class) {

			ArrayList<String> occurrences = getIdsOccurenceFromURI(context, request);
			if (occurrences.isEmpty()) {
				throw new ENOXException(500,
						"id " + resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.NotFound"));
			} else {
				int occurrencesSize = occurrences.size();
				// For a URL with segments "dsa:Part/111" then "dsa:Doc/222", the object is
				// "dsa:Doc" with id "222" and the parent is "dsa:Part" with id "111".
				if (occurrencesSize > 0) {
					String objOccurrence = occurrences.get(occurrencesSize - 1);
					id = getIdFromOccurence(objOccurrence);
					objType = getTypeFromOccurence(objOccurrence);
				}
				if (occurrencesSize > 1) {
					String parentOccurrence = occurrences.get(occurrencesSize - 2);
					parentId = getIdFromOccurence(parentOccurrence);
					parentType = getTypeFromOccurence(parentOccurrence);
				}
			}
		}

		long t1 = System.currentTimeMillis();

		// objType is needed here because content and modify lookups are keyed and filtered by the
		// object type as well as the annotation value.
		Method method = getMethodsFromAnnotationValue(context, annotationClazz, api, objType);

		long t2 = System.currentTimeMillis();
		// A token in the header always triggers validation; otherwise only methods annotated with csrf are checked
		if ((!ENOXMiscTools.isNullOrEmpty(request.getHeader("ENO_CSRF_TOKEN")))
				|| ((!ENOXMiscTools.isNullOrEmpty(request.getParameter("ENO_CSRF_TOKEN"))) || (isCsrf.equals(ENOXRestServicesConstants.CSRF.enable))) && method.isAnnotationPresent(csrf.class)) {
			ENOCsrfGuard.validateRequest(context, request.getSession(), request, response);
		}
		// Integer division prints whole seconds, so a 1500 ms lookup prints 1 and anything under a
		// second prints 0.
		System.out.println("Resultant time in seconds taken for finding Apps API--->" + (t2 - t1) / 1000);
		// Custom cobot operations get an extra authorization check on the resolved method before
		// any arguments are built or the method runs.
		if (annotationClazz.equals(cobot.class)) {
			ENOXRestServicesTools.authorizeOption(context, request, method);
		}

		// The type argument is still the empty string set at the start; the URL type goes only
		// into the method lookup, while id and parentId go on to the argument list.
		ArrayList<Object> listParams = getMethodInputParams(context, request, method, type, inputParams, mask,
				annotationClazz, id, parentId);

		Object androidObj;
		// A new instance of the declaring class is created on each call, so that class needs an
		// accessible no-argument constructor, and an exception thrown by the target surfaces from
		// invoke.
		androidObj = method.invoke(method.getDeclaringClass().newInstance(), listParams.toArray());
		if (androidObj instanceof Response) {
			rc = (Response) androidObj;
		} else if (androidObj instanceof JsonObjectBuilder) {
			// A builder result is completed here and wrapped in a 200 OK response carrying the
			// JSON text.
			rc = Response.ok(((JsonObjectBuilder) androidObj).build().toString()).build();
		} else {
			throw new ENOXException(400,
					resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.NoReturnFromJSONObj"));
		}

		// Probing happens only after a successful invocation, so a failed call records no
		// measures.
		if (method.isAnnotationPresent(probe.class)) {
			String osName = System.getProperty("os.name");
			// The probe file goes to the system temp folder for the OS, named after the request
			// corpus, for example "/tmp/<corpus>_probe.xml" on non-Windows hosts.
			String probeFilePath = osName.contains("Windows") ? "c:\\temp\\" : "/tmp/";
			ENOXRestServicesMonitoring monitorEvent = new ENOXRestServicesMonitoring(
					probeFilePath + ENOXRestServicesTools.getCorpus(request) + "_probe.xml");
			monitorEvent.setMeasures(context, request, true);
		}

		return rc;
	}

	/**
	 *
	 * Get Classes Json Object
	 *
	 * @param context           Matrix Context
	 * @param request           The HttpServletRequest Object
	 * @param resource          The ER Type. eg. "Part"
	 * @return JsonObjectBuilder
	 * @throws Exception
	 */

	// CHECKSTYLE:OFF
	public static JsonObjectBuilder getERClasses(Context context, HttpServletRequest request, String resource, int skip, int top,
			String selectable, String indexOption, String mask) throws Exception {
		// CHECKSTYLE:ON

		JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
		String resourceType = "";
		StringList slSelect = new StringList(1);

		ResourceBundle resourceBundleRestServicesInfra = ENOXRestServicesInfraResourceBundle
				.getENOXRestServicesInfraTranslationBundle(context);

		// Negative values are rejected, and a skip without a page size is refused because paging
		// needs top to define the page boundaries.
		if (skip < 0) {
			throw new ENOXException(400,
					resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.Skip"));
		} else if (top < 0) {
			throw new ENOXException(400,
					resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.Top"));
		} else if (skip > 0 && top == 0) {
			throw new ENOXException(400,
					resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.Top.InputMand"));
		}
		// Paging is used only when both values are positive; skip 0 with top 10 just returns the
		// first page of 10.
		boolean isPagingReq = (skip > 0 && top > 0) ? true : false;

		// Check if input is ER Resource or Bus Schema Type
		String eRResource = ENOXRestInfraRegistryManager.getInfraManager().getERResourceFrom3DBOMResource(context,
				resource);
		// A resource that maps to an ER resource is queried by that resource; otherwise the input
		// is taken as a schema type or relationship name.
		if (!ENOXMiscTools.isNullOrEmpty(eRResource)) {
			resourceType = eRResource;
		} else {
			resourceType = resource;
		}

		// if select for attribute is not passed, default to modified date
		if (!ENOXMiscTools.isNullOrEmpty(selectable)) {
			slSelect = FrameworkUtil.splitString(selectable, ",");
		}
		if (slSelect.size() < 1) {
			slSelect.add("modified");
		}

		// The where clause and type list come from the registry keyed by the original input
		// resource, not by the mapped ER resource.
		String whereClause = ENOXRestInfraRegistryManager.getInfraManager().getClassesWhereFrom3DBOMResource(context,
				resource);
		String bomType = ENOXRestInfraRegistryManager.getInfraManager().getClassesTypesFrom3DBOMResource(context,
				resource);
		// Without a registry type list, the business query uses the resolved resource type itself.
		if (bomType == null) {
			bomType = resourceType;
		}
		// Search using index service.
		if ("TRUE".equalsIgnoreCase(indexOption)) {
			// The index path receives only the first selectable, so a comma list like
			// "modified,owner" passes just "modified".
			objectBuilder = ENOXRestInfraIndexManager.getERClasses(context, request, resourceType, skip, top,
					slSelect.get(0), mask);

			// Search using schema
		} else if (resourceType.indexOf("type_") > -1 || ENOXERKernelTools.isBusType(context, resourceType)) {
			// A symbolic "type_" name or a known business type goes to the business object query,
			// which uses bomType rather than resourceType.
			objectBuilder = getBusData(context, request, bomType, skip, top, whereClause, slSelect, isPagingReq,
					mask);

		} else if (resourceType.indexOf("relationship_") > -1 || ENOXERKernelTools.isRelType(context, resourceType)) {
			// Relationship queries use resourceType directly; the registry type list is applied
			// only to business objects.
			objectBuilder = getRelData(context, request, resourceType, skip, top, whereClause, slSelect, isPagingReq,
					mask);

		} else {
			// Input that is not indexed, not a business type and not a relationship type is
			// reported as an invalid type with a 500 status.
			throw new ENOXException(500,
					resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.ProvidedType") + " " + resource + " "
							+ resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.NotValid"));
		}
		return objectBuilder;
	}

	/**
	 * Convenience overload that passes a null resource, so the resource is derived from the
	 * object's type inside the full version.
	 */
	public static JsonObjectBuilder setAttributes(Context context, HttpServletRequest request, HttpServletResponse response, String oid, Object body, String mask, ENOXRestServicesConstants.CSRF isCsrf)
			throws Exception {
		return setAttributes(context, request, response, oid, null, body, mask, isCsrf);
	}

	/**
	 *
	 * Set Attributes
	 *
	 * @param context Matrix Context
	 * @param request The HttpServletRequest Object
	 * @param oid     The ID of the DEN3 Object
	 * @param body    JSON input
	 * @return JsonObjectBuilder
	 * @throws Exception
	 */

	public static JsonObjectBuilder setAttributes(Context context, HttpServletRequest request, HttpServletResponse response, String oid,
			String resource, Object body, String mask, ENOXRestServicesConstants.CSRF isCsrf) throws Exception {

		ResourceBundle resourceBundleAPP = ENOXCommonResourceBundle.getXCommonTranslationBundle(context);

		// check only if JSON object. Do not apply dictionary on JSON Array and
		// other update scenarios

		if (body instanceof JsonObject) {
			ENOXRestInfraRegistryManager manager = ENOXRestInfraRegistryManager.getInfraManager();

			// Resolves the resource by reading the object's type with MQL, turning it into its
			// admin alias, and mapping that alias to a registry resource.
			if (resource == null) {
				resource = manager.get3DBOMResourceFromERResource(context,
						PropertyUtil.getAliasForAdmin(context, "type",
								MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { oid, "type" }), true));
			}

			// CSRF validation runs only when the caller enables it and the registry marks PATCH as
			// protected for this resource.
			if (isCsrf.equals(ENOXRestServicesConstants.CSRF.enable)) {
				if (manager.isPatchCSRF(context, resource)) {
					ENOCsrfGuard.validateRequest(context, request.getSession(), request, response);

				}

			}

			// The dictionary check on editable attributes runs before any database read or write,
			// so a rejected body changes nothing.
			ENOXAttributeDictionary.checkAttributesEdition(context, resource, (JsonObject) body);
			// Decides whether oid is a business object or a connection, which selects the cestamp
			// print command and the domain class used for the update.
			boolean isBusinessObject = ENOXERKernelTools.isBusOrRel(context, oid);

			// get the cestamp from the input JSON
			if (manager.isCEstampActivated(context, resource)) {
				// The stamp check is optimistic concurrency: it is skipped when the body has no
				// "cestamp" key, and a mismatch with the stored value rejects the whole update.
				if (((JsonObject) body).containsKey("cestamp")) {
					String sCEStampSubmitted = ((JsonObject) body).getString("cestamp");
					String strObjCEstamp = "";
					if (isBusinessObject) {
						strObjCEstamp = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
								new String[] { oid, "cestamp" });
					} else {
						strObjCEstamp = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump",
								new String[] { oid, "cestamp" });
					}
					if (!sCEStampSubmitted.equals(strObjCEstamp)) {
						throw new ENOXProcedureException(500,
								resourceBundleAPP.getString("ENOXERInfra.ENOXRestInfraReg.CEstampDeprecated"));
					}
				}
			}

			// convert json input to HashTable of attributeName/Value.
			Hashtable<Object, Object> htAttrShortNames = ENOXAttributeDictionary.getAttributeHashTableForER(context,
					resource, (JsonObject) body);
			// Collects attribute values as strings keyed by the names the update expects; every
			// value is converted with toString.
			Hashtable<Object, Object> htAttrValues = new Hashtable<>();
			for (Object attributeKey : htAttrShortNames.keySet()) {
				String attributeName = (String) attributeKey;

				// "Ext(.../extName)paramName" becomes "extNameparamName"
				if (attributeName.startsWith("Ext(")) {
					// For "Ext(p/Kit)Mass" the text between the first slash and the closing
					// parenthesis is "Kit", and "Mass" follows it, giving the key "KitMass".
					int iPos = attributeName.indexOf(")");
					String attributeExtName = attributeName.substring(attributeName.indexOf("/") + 1, iPos);
					String attributeParamName = attributeName.substring(iPos + 1, attributeName.length());
					attributeName = attributeExtName + attributeParamName;
					htAttrValues.put(attributeName, htAttrShortNames.get(attributeKey).toString());
				} else {
					htAttrValues.put(attributeKey, htAttrShortNames.get(attributeKey).toString());
				}

			}
			// Basic fields such as name, revision, description and type are read separately from
			// the attribute table because they are applied by a different call.
			Hashtable<Object, Object> newhtAttrValues = ENOXAttributeDictionary.getBasicHashTable(context, resource, (JsonObject) body);

			// On a key present in both tables the basic value wins, since it is put second; the
			// merged map feeds only the business logic check.
			Map<Object, Object> allAttributes = new HashMap<>();
			allAttributes.putAll(htAttrValues);
			allAttributes.putAll(newhtAttrValues);
			ENOXAttributeDictionary.attributeEditBusinessLogicCheck(context, request, oid, resource, mask, allAttributes);

			// Business objects get attribute values first, then basic fields; relationships
			// receive only the attribute values, and basic fields are not applied to them.
			if (isBusinessObject) {
				DomainObject targetObject = DomainObject.newInstance(context, oid);
				targetObject.setAttributeValues(context, htAttrValues);
				setBasicValues(context, oid, targetObject, newhtAttrValues);

			} else {
				DomainRelationship targetObject = DomainRelationship.newInstance(context, oid);
				targetObject.setAttributeValues(context, htAttrValues);
			}

		} else {
			throw new ENOXProcedureException(400,
					resourceBundleAPP.getString("ENOXERInfra.ENOXApplicationBadJsonInput"));
		}

		// The response is the updated object re-read through the mask, so it reflects the stored
		// values after the update.
		return ENOXMaskServices.getOutputUsingMask(context, oid, mask);

	}

	/**
	 * Update standard attributes for a business object
	 *
	 * @param sBusId        object Id
	 * @param htBasicValues Basic attributes
	 */
	private static void setBasicValues(Context context, String sBusId, DomainObject targetObject, Hashtable<Object, Object> htBasicValues) throws Exception {
		// Counter tracks the next MQL placeholder number; $1 is always the object id.
		int counter = 1;
		String name = (String) htBasicValues.get("name");
		String revision = (String) htBasicValues.get("revision");
		String description = (String) htBasicValues.get("description");
		String type = (String) htBasicValues.get("type");

		// When only a revision is supplied, the current name is read so the command sets name and
		// revision together.
		if (revision != null && name == null) {
			name = targetObject.getInfo(context, "name");
		}

		StringList slInputs = new StringList();
		// With description "D" and name "N" the command becomes "modify businessobject $1
		// description $2 name $3" with inputs id, "D", "N".
		String sQuery = String.format("modify businessobject $%d", counter);
		slInputs.add(sBusId);

		if (description != null) {
			counter++;
			sQuery += String.format(" description $%d", counter);
			slInputs.add(description);
		}

		if (name != null) {
			counter++;
			sQuery += String.format(" name $%d", counter);
			slInputs.add(name);
		}
		if (revision != null) {
			counter++;
			sQuery += String.format(" revision $%d", counter);
			slInputs.add(revision);
		}
		if (type != null) {
			counter++;
			sQuery += String.format(" type $%d", counter);
			slInputs.add(type);
		}

		// Counter still equals 1 when no basic field was supplied, so no command is run.
		if (counter > 1) {
			MqlUtil.mqlCommand(context, sQuery, false, slInputs);
		}

	}

	/**
	 * Resolves the single method whose annotation value matches anot, consulting a cache first;
	 * zero or several matches raise errors, and only a unique match is cached.
	 */
	protected static Method getMethodsFromAnnotationValue(Context context, Class<? extends Annotation> annotationClazz,
			String anot, String objType) throws Exception {

		Method meth = null;

		Set<String> packages = null;

		ResourceBundle resourceBundleRestServicesInfra = ENOXRestServicesInfraResourceBundle
				.getENOXRestServicesInfraTranslationBundle(context);
		boolean isContentReqd = annotationClazz.equals(content.class);
		boolean isModifyReqd = annotationClazz.equals(modify.class);
		// Content lookups have their own cache; every other annotation shares the general one,
		// which is why modify keys carry the object type.
		String cacheName = isContentReqd ? "ENOX_REST_API_CONTENT_CACHE" : "ENOX_REST_API_CACHE";
		@SuppressWarnings("unchecked")
		Map<Object, Object> cachedMethods = (Map<Object, Object>) CacheUtil.getCacheObject(context, cacheName);

		if (cachedMethods == null) {
			cachedMethods = new HashMap<Object, Object>();
		}

		// Content and modify key example: objType "dsa:Part" and anot "files" give
		// "dsa:Part/files"; other annotations use anot alone.
		String api = (isContentReqd || isModifyReqd) ? objType + '/' + anot : anot;
		// A cache hit skips both the package scan and the registry lookup entirely.
		if (cachedMethods.containsKey(api)) {
			meth = (Method) cachedMethods.get(api);
		} else {
			boolean isCustom = annotationClazz.equals(cobot.class);
			String apiPrefix = "";
			// The text before the first colon selects the registered packages; for "ab:list" the
			// prefix is "ab", and a value with no colon uses the empty prefix.
			if (!ENOXMiscTools.isNullOrEmpty(anot) && anot.indexOf(":") != -1) {
				apiPrefix = anot.substring(0, anot.indexOf(":"));
			}

			packages = ENOXRestInfraRegistryManager.getInfraManager().getCorpusPackages(context, apiPrefix);
			Reflections reflections = null;

			if (packages != null && packages.size() != 0) {
				// CHECKSTYLE:OFF
				String props = "value";
				// Names the annotation attribute compared with anot: operation for cobot,
				// contentType for content, value for everything else.
				if (isCustom)
					props = "operation";
				else if (isContentReqd)
					props = "contentType";

				Iterator<Method> iter = null;
				Method methodUsingSearch = null;
				Set<Method> methods = null;
				Set<Method> methodSet = new HashSet<>();
				String keyword = null;
				// Each package is scanned on its own, and matches from all packages are pooled in
				// methodSet so that duplicates across packages are caught.
				for (String pkg : packages) {
					reflections = new Reflections(
							new ConfigurationBuilder().setUrls(ClasspathHelper.forPackage(pkg))
									.setScanners(new MethodAnnotationsScanner()));
					methods = reflections.getMethodsAnnotatedWith(annotationClazz);
					iter = methods.iterator();
					while (iter.hasNext()) {
						methodUsingSearch = iter.next();
						Annotation methodAnno = methodUsingSearch.getAnnotation(annotationClazz);
						// Removes every method whose annotation attribute, as a string, differs
						// from anot; the attribute is read reflectively because the annotation
						// class varies.
						if (!(annotationClazz.getMethod(props).invoke(methodAnno)).toString().equals(anot)) {
							iter.remove();
						}
					}

					// Content methods are filtered on rootType and modify methods on type; an
					// empty value means the method applies to every object type.
					if (isContentReqd || isModifyReqd) {
						keyword = isContentReqd ? "rootType" : "type";
						// filter based on object type.
						iter = methods.iterator();
						while (iter.hasNext()) {
							Method method = iter.next();
							Annotation methodAnno = method.getAnnotation(annotationClazz);
							String key = (annotationClazz.getMethod(keyword).invoke(methodAnno)).toString();
							if (!key.isEmpty() && !key.equals(objType))
								iter.remove();
						}

						if (isContentReqd) {
							// Methods carrying a contents container also match when any one of
							// their content entries lists anot and has an empty or equal rootType;
							// one match is enough to add the method.
							for (Method method : reflections.getMethodsAnnotatedWith(contents.class)) {
								content[] annotatedContents = method.getAnnotation(contents.class)
										.value();
								for (int counter = 0; counter < annotatedContents.length; counter++) {
									content tmpAnnotationContent = annotatedContents[counter];
									if (Arrays.asList(tmpAnnotationContent.contentType()).contains(anot)
											&& (ENOXMiscTools.isNullOrEmpty(tmpAnnotationContent.rootType())
													|| 0 == tmpAnnotationContent.rootType().compareTo(objType))) {
										methods.add(method);
										break;
									}
								}
							}
						}
					}
					if (!methods.isEmpty())
						methodSet.addAll(methods);
				}
				// From here on the pooled set across all packages decides the outcome.
				methods = methodSet;
				// CHECKSTYLE:ON
				if ((methods.size() == 0) && isCustom) {
					// An unmatched cobot operation is retried as a uri annotation with no object
					// type before giving up.
					return getMethodsFromAnnotationValue(context, uri.class, anot, "");
				} else if (methods.size() > 1) {
					// More than one match is an error rather than an arbitrary pick, keeping
					// dispatch deterministic.
					throw new ENOXProcedureException(400, resourceBundleRestServicesInfra
							.getString("ENOXRestServicesInfra.DuplicateURIsFound"));
				} else if (methods.size() == 0) {
					throw new ENOXProcedureException(400,
							resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.URIAnnotation")
									+ " " + anot + " "
									+ resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.NotFound"));
				} else {
					// Only a unique match reaches the cache, and the whole map is written back so
					// later calls find it.
					meth = methods.iterator().next();
					cachedMethods.put(api, meth);
					CacheUtil.setCacheObject(context, cacheName, cachedMethods);
				}

			} else {
				throw new ENOXProcedureException(500, apiPrefix + " "
						+ resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.PrefixRegistration"));
			}
		}
		return meth;
	}

	/**
	 * Builds the argument array for the target method in parameter order; the first param
	 * annotation's name picks the mode, and an empty list is returned when method is null.
	 */
	private static ArrayList<Object> getMethodInputParams(Context context, HttpServletRequest request, Method method,
			String objectType, Object body, String mask, Class<? extends Annotation> annotationClazz, String id,
			String parentId) throws ENOXException {

		ResourceBundle resourceBundleAPP = ENOXCommonResourceBundle.getXCommonTranslationBundle(context);
		ArrayList<Object> arrayList = new ArrayList<>();
		if (method != null) {

			Parameter[] params = method.getParameters();
			param[] paramAnn = method.getAnnotationsByType(param.class);

			String optionValue = "";
			// Without any param annotation the mode is empty and the arguments are built from the
			// annotations on each parameter.
			if (paramAnn.length > 0)
				optionValue = paramAnn[0].name();

			// The default mode passes context, the id when a content or modify call has one, then
			// body and mask, so the target signature must match that order.
			if ("default".equalsIgnoreCase(optionValue)) {
				arrayList.add(context);
				if ((annotationClazz == content.class || annotationClazz == modify.class) && !id.isEmpty())
					arrayList.add(id);
				arrayList.add(body);
				arrayList.add(mask);
			} else if ("All".equalsIgnoreCase(optionValue)) {
				// In All mode every parameter must carry an injection annotation or be typed
				// JsonObject or JsonArray, which then receives the whole body; any other parameter
				// fails with 400.
				for (Parameter parm : params) {
					if (parm.getAnnotationsByType(context.class).length > 0) {
						arrayList.add(context);
					} else if (parm.getAnnotationsByType(servletRequest.class).length > 0) {
						arrayList.add(request);
					} else if (parm.getAnnotationsByType(mask.class).length > 0) {
						arrayList.add(mask);
					} else if (parm.getAnnotationsByType(id.class).length > 0) {
						arrayList.add(id);
					} else if (parm.getAnnotationsByType(type.class).length > 0) {
						arrayList.add(objectType);
					} else if (parm.getAnnotationsByType(parentid.class).length > 0) {
						arrayList.add(parentId);
					} else {
						String objClass = parm.getType().getSimpleName();
						if ("JsonArray".equalsIgnoreCase(objClass) || "JsonObject".equalsIgnoreCase(objClass))
							arrayList.add(body);
						else
							throw new ENOXException(400, resourceBundleAPP
									.getString("ENOXRestServicesInfra.JsonArrayORJsonObjectMand"));

					}
				}
			} else if ("contextonly".equalsIgnoreCase(optionValue)) {
				arrayList.add(context);
			} else if ("maskonly".equalsIgnoreCase(optionValue)) {
				arrayList.add(mask);
			} else {
				// Any other mode name falls through to per-parameter mapping, where the param
				// names select fields of the body.
				ArrayList<Object> arrProcessedList = processParams(context, request, objectType, id, params, paramAnn,
						body, mask);
				arrayList.addAll(arrProcessedList);
			}

		}

		return arrayList;
	}

	/**
	 * Returns null when the request URL is null or empty, and an empty list when no segment
	 * matches.
	 */
	public static ArrayList<String> getIdsOccurenceFromURI(Context context, HttpServletRequest request) {

		String reqURI = request.getRequestURL().toString();

		if (!ENOXMiscTools.isNullOrEmpty(reqURI)) {
			// Matches case-insensitively segments of the form "ds" plus letters, a colon, a type
			// name, a slash and an id of letters, digits and dots, such as "dsa:Part/111".
			String regex = "((?i)ds[a-zA-Z]+:[a-zA-Z0-9_.]+\\/[a-zA-Z0-9.]+)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(reqURI);
			ArrayList<String> occurrences = new ArrayList<String>();
			while (matcher.find()) {
				occurrences.add(matcher.group());
			}
			return occurrences;
		}

		return null;
	}

	/**
	 * Takes everything after the last slash, so "dsa:Part/111" gives "111".
	 */
	public static String getIdFromOccurence(String occurrence) {
		return occurrence.substring(occurrence.lastIndexOf("/") + 1, occurrence.length());
	}

	/**
	 * Takes everything before the last slash, so "dsa:Part/111" gives "dsa:Part".
	 */
	public static String getTypeFromOccurence(String occurrence) {
		return occurrence.substring(0, occurrence.lastIndexOf("/"));
	}

	/**
	 * Maps each parameter either to an injected value or to a body field named by the next param
	 * annotation; counter advances only for body-derived parameters.
	 */
	private static ArrayList<Object> processParams(Context context, HttpServletRequest request, String objectType,
			String id, Parameter[] params, param[] paramAnn, Object body, String mask) throws ENOXException {

		ArrayList<Object> arrayList = new ArrayList<>();
		ResourceBundle resourceBundleRestServicesInfra = ENOXRestServicesInfraResourceBundle
				.getENOXRestServicesInfraTranslationBundle(context);

		// The nth param annotation names the nth non-injected parameter; with @param "name" and
		// "count" and body {"name":"x","count":3}, a method (Context, String, int) gets context,
		// "x", 3.
		int counter = 0;
		for (Parameter parm : params) {

			if (parm.getAnnotationsByType(context.class).length > 0) {
				arrayList.add(context);
			} else if (parm.getAnnotationsByType(servletRequest.class).length > 0) {
				arrayList.add(request);
			} else if (parm.getAnnotationsByType(type.class).length > 0) {
				arrayList.add(objectType);
			} else if (parm.getAnnotationsByType(mask.class).length > 0) {
				arrayList.add(mask);
			} else if (parm.getAnnotationsByType(id.class).length > 0) {
				arrayList.add(id);
			} else if (body instanceof JsonObject || body instanceof JsonArray) {
				String key = paramAnn[counter].name();
				String objClass = parm.getType().getSimpleName();
				if ("JsonArray".equalsIgnoreCase(objClass) && (body instanceof JsonArray)) {
					arrayList.add((JsonArray) body);
					counter++;
				} else if (body instanceof JsonObject) {
					JsonObject jsonObj = (JsonObject) body;
					// Float and double accept either a JSON number or a numeric string; other
					// types use the typed getters, and a key absent from the body fails with 400.
					if (jsonObj.containsKey(key)) {
						if ("String".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.getString(key));
						else if ("int".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.getInt(key));
						else if ("float".equalsIgnoreCase(objClass))
							arrayList.add((float) (jsonObj.get(key) instanceof JsonNumber ? jsonObj.getJsonNumber(key).doubleValue()
									: Float.parseFloat(jsonObj.getString(key))));
						else if ("double".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.get(key) instanceof JsonNumber ? jsonObj.getJsonNumber(key).doubleValue()
									: Double.parseDouble(jsonObj.getString(key)));
						else if ("boolean".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.getBoolean(key));
						else if ("JsonObject".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.getJsonObject(key));
						else if ("JsonArray".equalsIgnoreCase(objClass))
							arrayList.add(jsonObj.getJsonArray(key));
						else
							arrayList.add(jsonObj.get(key));
						counter++;
					} else {
						throw new ENOXException(400, resourceBundleRestServicesInfra
								.getString("ENOXRestServicesInfra.JSONInputNotMatching"));
					}
				} else {
					// An array body reaching a parameter not typed JsonArray cannot be mapped by
					// name and is rejected.
					throw new ENOXException(400,
							resourceBundleRestServicesInfra.getString("ENOXRestServicesInfra.JSonInputArray"));
				}
			} else {
				// A non-JSON body is treated as a name-to-value map; a missing key yields a null
				// argument instead of an error.
				@SuppressWarnings("unchecked")
				Map<String, Object> inputParams = (Map<String, Object>) body;
				String key = paramAnn[counter].name();
				arrayList.add(inputParams.get(key));
				counter++;
			}

		}
		return arrayList;
	}

	/**
	 * Queries business objects of the type, optionally paged, and returns the masked JSON for the
	 * physical ids of the page that was kept.
	 */
	private static JsonObjectBuilder getBusData(Context context, HttpServletRequest request, String busType, int skip,
			int top, String whereClause, StringList slSelect, boolean isPagingReq, String mask) throws Exception {

		BusinessObjectWithSelectList busObjWithSelectList = null;
		JsonObjectBuilder objectBuilder = null;
		Query query = new Query();
		query.setVaultPattern(VaultUtil.getSearchVaultPattern(context));
		query.setWhereExpression(whereClause);

		// Symbolic "type_" names are turned into real schema names before the query is set.
		if (busType.indexOf("type_") > -1) {
			busType = PropertyUtil.getSchemaProperty(context, busType);
		}

		query.setBusinessObjectType(busType);
		query.setBusinessObjectName("*");
		StringList slBusSelect = new StringList(1);
		slBusSelect.add("physicalid");
		slBusSelect.add("name");
		// top is the page size and is cast to short, so it must fit in a short; slSelect is passed
		// as the select list for each object.
		QueryIterator queryItr = query.getIterator(context, slBusSelect, (short) top, slSelect);
		if (isPagingReq) {
			// Pages 0 through skip/top are drained and only the last is kept; with skip 20 and top
			// 10, three pages are read and items 21 to 30 are returned.
			int loopCtr = skip / top;
			for (int counter = 0; counter <= loopCtr; counter++) {
				busObjWithSelectList = queryItr.drainPage();
				queryItr.nextPage();
			}
		} else {
			busObjWithSelectList = queryItr.drainPage();
		}
		queryItr.close();

		// An empty list is passed to the mask when nothing was drained, so the output is built
		// from no objects.
		StringList sListPhysicalId = new StringList();
		if (busObjWithSelectList != null) {
			sListPhysicalId = ENOXMiscTools.getStringListFromMapList(
					FrameworkUtil.toMapList(busObjWithSelectList), "physicalid");
		}
		objectBuilder = ENOXMaskServices.getOutputUsingMask(context, request, sListPhysicalId, mask);

		return objectBuilder;
	}

	/**
	 * Same flow as the business query, but for relationships, selecting only physicalid for each
	 * connection.
	 */
	private static JsonObjectBuilder getRelData(Context context, HttpServletRequest request, String relType, int skip,
			int top, String whereClause, StringList slSelect, boolean isPagingReq, String mask) throws Exception {

		RelationshipWithSelectList RelObjWithSelectList = null;

		JsonObjectBuilder objectBuilder = null;
		RelationshipQuery query = new RelationshipQuery();

		query.setVaultPattern(VaultUtil.getSearchVaultPattern(context));
		query.setWhereExpression(whereClause);

		// Symbolic "relationship_" names are turned into schema names before the query is set.
		if (relType.indexOf("relationship_") > -1) {
			relType = PropertyUtil.getSchemaProperty(context, relType);
		}

		query.setRelationshipType(relType);
		StringList slRelIDSelect = new StringList(1);
		slRelIDSelect.add("physicalid");
		RelationshipQueryIterator queryItr = query.getIterator(context, slRelIDSelect, (short) top, slSelect);

		if (isPagingReq) {
			// Paging works as in the business query: the page at index skip/top is the one kept,
			// so skip 30 with top 10 returns connections 31 to 40.
			int loopCtr = skip / top;
			for (int counter = 0; counter <= loopCtr; counter++) {
				RelObjWithSelectList = queryItr.drainPage();
				queryItr.nextPage();
			}
		} else {
			RelObjWithSelectList = queryItr.drainPage();
		}

		queryItr.close();

		StringList sListPhysicalId = new StringList();
		if (RelObjWithSelectList != null) {
			sListPhysicalId = ENOXMiscTools.getStringListFromMapList(
					FrameworkUtil.toMapList(RelObjWithSelectList),
					"physicalid");
		}
		objectBuilder = ENOXMaskServices.getOutputUsingMask(context, request, sListPhysicalId, mask);

		return objectBuilder;
	}
}
