/*
 * Builds the "paths" section of an OpenAPI document for one corpus by scanning procedure packages
 * for methods annotated with openAPIProcedure and by walking the visible meta types.
 * getOpenAPIPaths runs three passes in a fixed order. The first pass records which types have
 * DELETE or BULKUPDATE procedures. The second adds POST entries for procedures and the default
 * resources of their types. The third adds default GET/PATCH/DELETE/list resources for every
 * remaining visible type. The passes share inherited state: the per-procedure fields such as
 * _root_type and _uriPath, the delete and bulk-update maps, the _servicesAlreadyDone set that
 * stops duplicate paths, and the paths builder that is returned.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.cobot.ENOXCobotOperation;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contents;
import com.lanvebex.enovia.xapps.annotations.corpus;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.KindOfMetaType;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Verb;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.inheritance.ENOXInheritance;
import com.lanvebex.enovia.xapps.services.inheritance.ENOXInheritedDataAccess;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Paths for OpenAPI : This class generates paths metatypes and procedures
 * 
 */
public class ENOXOpenAPIPaths extends ENOCorpusOpenAPIRequest {

	/** DELETE resource operation */
	private static final String RESOURCE_OPERATION_DELETE = "DELETE";
	/** BULKUPDATE resource operation */
	private static final String RESOURCE_OPERATION_BULK_UPDATE = "BULKUPDATE";

	/** Logger */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");

	/**
	 * Constructor
	 * 
	 * @param xContext
	 * @param corpusPath
	 * @param visibility
	 * @param withInheritedTypes
	 * @param withNativeTypes
	 */
	public ENOXOpenAPIPaths(ENOXContext xContext, String corpusPath, Visibility visibility, boolean withInheritedTypes,
			boolean withNativeTypes) throws ENOXException {
		// All the state read below is inherited from ENOCorpusOpenAPIRequest, which receives these
		// arguments, since this class declares only constants and a logger. That state includes
		// the corpus set, type maps, visibility, inheritance flags and the paths builder.
		super(xContext, corpusPath, visibility, withInheritedTypes, withNativeTypes);
	}

	/**
	 * This method gets paths for openAPI
	 * 
	 * @return
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder getOpenAPIPaths() throws ENOXException {

		// The internal tables are printed only when debug logging is on, both before and after
		// generation, so the state changed by the three passes can be compared.
		if (_log.isDebugEnabled()) {
			_log.debug("ENOXOpenAPIPaths.getOpenAPIPaths === Begin");
			ENOXInheritedDataAccess.dumpTables(_xContext);
			_log.debug("ENOXOpenAPIPaths.getOpenAPIPaths === dump of internal tables");
			dumpTables(_xContext);
		}
		// prepare the DELETE, BULK UPDATE meta type list
		prepareDeleteAndBulkUpdateMetaTypesSet();
		// process the package procedures associated with the meta types
		processPackageProcedures();
		// process the meta types resources
		processMetaTypeResources();

		// This is the second dump, taken after all three passes. It shows what the passes added to
		// the shared maps and sets.
		if (_log.isDebugEnabled()) {
			_log.debug("ENOXOpenAPIPaths.getOpenAPIPaths === End : start of dump");
			ENOXInheritedDataAccess.dumpTables(_xContext);
			_log.debug("ENOXOpenAPIPaths.getOpenAPIPaths === dump of internal tables");
			dumpTables(_xContext);
			_log.debug("ENOXOpenAPIPaths.getOpenAPIPaths === End");
		}

		// The order of the three preceding calls matters. The add*Resources methods read
		// _map_delete_metaTypes and _map_bulkupdate_metaTypes, which only the first pass fills.
		// Procedure passes also put their URI keys into _servicesAlreadyDone before the meta type
		// pass, which then skips those types.
		return paths;
	}

	/**
	 * This method identifies DELETE and BULKUPDATE possible on resources based on
	 * procedure and metatypes
	 */
	private void prepareDeleteAndBulkUpdateMetaTypesSet() throws ENOXException {
		// The outer loop walks every corpus in the set, including corpora other than _corpus.
		// Annotations from other corpora are filtered later by getProcedureAnnotaitons and
		// isOtherCorpusMetaType.
		for (String corpus : _corpusSet) {
			// The registry gives the Java package names whose classes hold the procedures of this
			// corpus. An empty set simply means no scanning for that corpus.
			Set<String> procedurePackages = _corpusRegistryManager.getProcedurePackages(_xContext, corpus);
			for (String procedurePackage : procedurePackages) {
				// ClasspathHelper.forPackage returns the classpath roots that contain the package,
				// so the scan can reach classes from other packages under the same root. The
				// declaring-class test below narrows the results back down.
				Reflections reflections = new Reflections(
						new ConfigurationBuilder().setUrls(ClasspathHelper.forPackage(procedurePackage))
								.setScanners(new MethodAnnotationsScanner()));
				// Only methods carrying openAPIProcedure are considered. Methods without it never
				// become paths in this pass or the next.
				Set<Method> methods = reflections.getMethodsAnnotatedWith(openAPIProcedure.class);
				for (Method m : methods) {
					// This is a substring test on the fully qualified class name. For example,
					// class "a.b.proc.Impl" passes for package "a.b.proc", and classes in
					// unrelated packages found by the root-wide scan are dropped.
					if (!m.getDeclaringClass().getName().contains(procedurePackage)) {
						continue;
					}

					// exposition() is the visibility declared on the procedure. It is compared
					// with the visibility of the request to decide whether the procedure appears
					// in this document at all.
					openAPIProcedure procedureAnnotation = m.getAnnotation(openAPIProcedure.class);
					Visibility procedureVisibility = procedureAnnotation.exposition();

					// A procedure not visible at the requested level is skipped entirely, so it
					// adds neither a DELETE nor a BULKUPDATE marker for its types.
					if (procedureAnnotation == null
							|| !ENOXOpenAPIVisibility.isProcedureVisible(_request_visibility, procedureVisibility)) {
						continue;
					}

					// These two locals hold the root and content type passed to
					// getCumulatedVisibility. They are only assigned when the operation's types
					// belong to this corpus.
					String extractedRootType = null;
					String extractedContentOfContentType = null;
					// The false flag keeps corpus and cobot annotations out of this pass. Only
					// root, extension, content and contents annotations can mark DELETE or
					// BULKUPDATE.
					Map<String, Object> procedureAnnotations = getProcedureAnnotaitons(m, corpus, false);
					Annotation[] annotationArr = (Annotation[]) procedureAnnotations.get("annotationArr");
					IENOXProcedureOperation[] procedureOperationArr = (IENOXProcedureOperation[]) procedureAnnotations
							.get("procedureOperationArr");
					// An empty map from getProcedureAnnotaitons gives null arrays here, meaning
					// the method has no usable operation annotation for this corpus.
					if (annotationArr == null || annotationArr.length == 0 || procedureOperationArr == null
							|| procedureOperationArr.length == 0) {
						continue;
					}

					// The two arrays are index-aligned: entry i of procedureOperationArr is the
					// operation taken from annotation i. This holds because
					// getProcedureAnnotaitons fills and filters both in step.
					for (int index = 0; index < procedureOperationArr.length; index++) {
						IENOXProcedureOperation procedureOperation = procedureOperationArr[index];
						Annotation procedureOperationAnnotation = annotationArr[index];

						// The shared fields are overwritten for each operation. The later branches
						// read them through getCumulatedVisibility and the map lookups, so they
						// must be set before those calls.
						_root_type = procedureOperation.getRootType(procedureOperationAnnotation);
						_content_type = ENOXOpenAPIUtil.getContent(procedureOperation, procedureOperationAnnotation);
						_content_of_content_type = ENOXOpenAPIUtil.getContentOfContent(procedureOperation,
								procedureOperationAnnotation);
						_extension_type = procedureOperation.getExtensionType(procedureOperationAnnotation);

						// The resource operation is the verb-like name compared with DELETE and
						// BULKUPDATE, case-insensitively. An invoke-style procedure is never
						// counted as either.
						_resource_operation = procedureOperation.getResourceOperation(procedureOperationAnnotation);
						_hasInvoke = procedureOperation.hasInvoke(procedureOperationAnnotation);

						// An operation with no content type is always kept. One with a content
						// type is kept only if its root type is not prefixed by another corpus.
						// For example, root "xyz:Part" with content set is skipped when _corpus is
						// "abc".
						if (ENOXMiscTools.isNullOrEmpty(_content_type) || !isOtherCorpusMetaType(_root_type)) {
							extractedRootType = _root_type;
							extractedContentOfContentType = _content_type;
						} else {
							continue;
						}
						// The value is the visibility text for the least visible of the method and
						// the involved types. It is stored as the map value and later appended to
						// the "Delete a ..." summary of the default resource.
						String procedureVisibilityName = getCumulatedVisibility(m, extractedRootType,
								extractedContentOfContentType, _content_of_content_type, _extension_type);

						// Only plain DELETE procedures register. The type chosen is the most
						// specific match, in this order: extension, then content of content, then
						// content, then root. Only one key is recorded per operation.
						if (!_hasInvoke && RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)) {
							// DELETE procedure
							if (ENOXOpenAPIVisibility.isProcedureVisible(_request_visibility, procedureVisibility)) {
								// An extension type can live in either extension map, depending on
								// whether it applies to a root/content pair or to a root alone.
								// Both count as extension-level DELETE.
								if (_map_ExtensionAndRootContentSet.containsKey(_extension_type)
										|| _map_ExtensionAndRootSet.containsKey(_extension_type)) {
									// extension related
									_map_delete_metaTypes.put(_extension_type, procedureVisibilityName);
								} else if (_map_ContentOfContentSet.containsKey(_content_of_content_type)) {
									// other content type
									_map_delete_metaTypes.put(_content_of_content_type, procedureVisibilityName);
								} else if (_map_ContentAndRootSet.containsKey(_content_type)) {
									// content type
									_map_delete_metaTypes.put(_content_type, procedureVisibilityName);
								} else if (_root_metaTypesSet.contains(_root_type)) {
									// root
									_map_delete_metaTypes.put(_root_type, procedureVisibilityName);
								}
							}
						}
						// BULKUPDATE uses the same order of specificity without the extension
						// level. A recorded type suppresses the generated default BULKUPDATE path
						// in the add*Resources methods.
						if (!_hasInvoke && RESOURCE_OPERATION_BULK_UPDATE.equalsIgnoreCase(_resource_operation)) {
							// BULK UPDATE procedure
							if (ENOXOpenAPIVisibility.isProcedureVisible(_request_visibility, procedureVisibility)) {
								// The content-of-content key is checked before the plain content
								// key. This means a nested type is recorded under its own name
								// rather than under its parent content type.
								if (_map_ContentOfContentSet.containsKey(_content_of_content_type)) {
									// other content type
									_map_bulkupdate_metaTypes.put(_content_of_content_type, procedureVisibilityName);
								} else if (_map_ContentAndRootSet.containsKey(_content_type)) {
									// content type
									_map_bulkupdate_metaTypes.put(_content_type, procedureVisibilityName);
								} else if (_root_metaTypesSet.contains(_root_type)) {
									// root
									_map_bulkupdate_metaTypes.put(_root_type, procedureVisibilityName);
								}
							}
						}
					}

				}

			}
		}
	}

	/**
	 * This method processes procedure present in java packages
	 */
	private void processPackageProcedures() throws ENOXException {
		// The scan repeats the one in prepareDeleteAndBulkUpdateMetaTypesSet so that, by this
		// point, the DELETE and BULKUPDATE maps are complete for every corpus.
		for (String corpus : _corpusSet) {
			Set<String> procedurePackages = _corpusRegistryManager.getProcedurePackages(_xContext, corpus);
			for (String procedurePackage : procedurePackages) {
				// The same root-wide Reflections scan is used, so the package-name check below is
				// again needed to keep only classes from the procedure package.
				Reflections reflections = new Reflections(
						new ConfigurationBuilder().setUrls(ClasspathHelper.forPackage(procedurePackage))
								.setScanners(new MethodAnnotationsScanner()));
				Set<Method> methods = reflections.getMethodsAnnotatedWith(openAPIProcedure.class);
				for (Method m : methods) {
					// This drops methods whose declaring class name does not contain the scanned
					// package name.
					if (!m.getDeclaringClass().getName().contains(procedurePackage)) {
						continue;
					}
					openAPIProcedure procedureAnnotation = m.getAnnotation(openAPIProcedure.class);
					Visibility procedureVisibility = procedureAnnotation.exposition();

					if (procedureAnnotation == null
							|| !ENOXOpenAPIVisibility.isProcedureVisible(_request_visibility, procedureVisibility)) {
						continue;
					}

					// Passing true lets corpus and cobot annotations supply the operation. They do
					// so only when the scanned corpus is _corpus itself.
					Map<String, Object> procedureAnnotations = getProcedureAnnotaitons(m, corpus, true);
					Annotation[] annotationArr = (Annotation[]) procedureAnnotations.get("annotationArr");
					IENOXProcedureOperation[] procedureOperationArr = (IENOXProcedureOperation[]) procedureAnnotations
							.get("procedureOperationArr");
					if (annotationArr == null || annotationArr.length == 0 || procedureOperationArr == null
							|| procedureOperationArr.length == 0) {
						continue;
					}

					// Each operation of the method is handled independently. A method annotated
					// with several content entries can therefore yield several path entries.
					for (int index = 0; index < procedureOperationArr.length; index++) {
						IENOXProcedureOperation procedureOperation = procedureOperationArr[index];
						Annotation procedureOperationAnnotation = annotationArr[index];

						// All per-operation fields are refreshed here. The add*Resources and
						// getProcedureResource methods read them as implicit parameters, so they
						// must stay in step with _uriPath and _operationID.
						_root_type = procedureOperation.getRootType(procedureOperationAnnotation);
						_hasRootID = procedureOperation.hasRootID(procedureOperationAnnotation);
						_content_type = ENOXOpenAPIUtil.getContent(procedureOperation, procedureOperationAnnotation);
						_content_of_content_type = ENOXOpenAPIUtil.getContentOfContent(procedureOperation,
								procedureOperationAnnotation);
						_hasContentID = procedureOperation.hasContentID(procedureOperationAnnotation);
						_extension_type = procedureOperation.getExtensionType(procedureOperationAnnotation);
						_extension_appliesTo = procedureOperation
								.getExtensionAppliesTo(procedureOperationAnnotation);
						_hasInvoke = procedureOperation.hasInvoke(procedureOperationAnnotation);
						_resource_operation = procedureOperation.getResourceOperation(procedureOperationAnnotation);
						_resource_sub_operation = procedureOperation
								.getResourceSubOperation(procedureOperationAnnotation);
						// _invoke becomes a path and operation id segment when the procedure is
						// invoke-style. The empty string is dropped by getURIPath and
						// getOperationID.
						_invoke = _hasInvoke ? "invoke" : "";

						// This applies the same corpus filter as the first pass: operations that
						// name a content type under another corpus's root are not generated here.
						if (!ENOXMiscTools.isNullOrEmpty(_content_type) && isOtherCorpusMetaType(_root_type)) {
							continue;
						}

						// Cobot operations keep the resource operation's case in the URI. All
						// other operations are lowercased, so "COPY" becomes "copy" in the path
						// while the operation id keeps "COPY".
						String resourceOperationTmp = (procedureOperation instanceof ENOXCobotOperation)
								? _resource_operation
								: _resource_operation.toLowerCase();
						// Both values are reset so that an operation matching none of the branches
						// below leaves no stale path from the previous operation.
						_operationID = "";
						_uriPath = "";
						// Each extension entry is a "root,content" pair that the extension applies
						// to. The branch runs only when the extension is declared to apply to
						// content or to extension.
						if (_map_ExtensionAndRootContentSet.containsKey(_extension_type)
								&& (_extension_appliesTo == KindOfMetaType.content
										|| _extension_appliesTo == KindOfMetaType.extension)) {
							// extension related based
							Set<String> extensionAndRootSet = _map_ExtensionAndRootContentSet.get(_extension_type);
							// One path is produced per root/content pair, so an extension attached
							// to two pairs yields two sets of entries.
							for (String extensionAndRoot : extensionAndRootSet) {
								List<String> rootContent = ENOXMiscTools.splitString(extensionAndRoot, ",");

								// The shared fields are overwritten with the pair values and both
								// IDs are forced on. getProcedureResource then emits the PID and
								// ID path parameters for these paths.
								_root_type = rootContent.get(0);
								_hasRootID = true;
								_content_type = rootContent.get(1);
								_hasContentID = true;

								// Example with root "R", content "C", extension "E", no invoke and
								// operation "update": the operation id is "R_PID_C_ID_E_update"
								// and the URI is "R/{PID}/C/{ID}/E/update".
								_operationID = getOperationID(_root_type, "PID", _content_type, "ID", _extension_type,
										_invoke, _resource_operation, _resource_sub_operation);
								_uriPath = getURIPath(_root_type, "{PID}", _content_type, "{ID}", _extension_type,
										_invoke, resourceOperationTmp, _resource_sub_operation);

								// Extension procedures are tagged with the extension type, so they
								// group under it in the document.
								ENOXJsonArrayBuilder tagNameBuilder = getTagName(_extension_type);

								// Operations with an invoke or a resource operation become POST
								// entries, with DELETE procedures left out. An operation with
								// neither produces the full default resource set, but only once
								// per URI.
								if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
									if (!RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)) {
										addProcedureResource(m, tagNameBuilder);
									}
								} else if (!_servicesAlreadyDone.contains(_uriPath)) {
									// The method is passed so the default resource set gets a POST
									// entry described by this procedure. _servicesAlreadyDone then
									// stops the meta type pass from regenerating this path without
									// it.
									addContentExtensionResources(m, _root_type, _content_type, _extension_type);
									_servicesAlreadyDone.add(_uriPath);
								}
							}
						} else if (_map_ExtensionAndRootSet.containsKey(_extension_type)
								&& (_extension_appliesTo == KindOfMetaType.root
										|| _extension_appliesTo == KindOfMetaType.extension)) {
							// extension related based
							Set<String> rootSet = _map_ExtensionAndRootSet.get(_extension_type);
							// Root-applied extensions produce one path per root type that carries
							// the extension.
							for (String rootType : rootSet) {

								_root_type = rootType;
								_hasRootID = true;
								_content_type = "";
								_hasContentID = false;

								// Example with root "R", extension "E" and operation "get": the
								// operation id is "R_ID_E_get" and the URI is "R/{ID}/E/get".
								_operationID = getOperationID(_root_type, "ID", _extension_type, _invoke,
										_resource_operation, _resource_sub_operation);
								_uriPath = getURIPath(_root_type, "{ID}", _extension_type, _invoke, resourceOperationTmp,
										_resource_sub_operation);

								ENOXJsonArrayBuilder tagNameBuilder = getTagName(_extension_type);
								// The same split applies: procedure-like operations add a POST
								// entry, except DELETE, while bare ones add the root-extension
								// defaults once per URI.
								if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
									if (!RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)) {
										addProcedureResource(m, tagNameBuilder);
									}
								} else if (!_servicesAlreadyDone.contains(_uriPath)) {
									addRootExtensionResources(m, _root_type, _extension_type);
									_servicesAlreadyDone.add(_uriPath);
								}
							}
						} else if (_map_ContentOfContentSet.containsKey(_content_of_content_type)) {
							// content of content based
							String rootTypeIdName = "ROOTID";
							// Content-of-content paths use ROOTID and CONTENTID1 placeholders
							// instead of PID and ID. These are the same names
							// getContentOfContentResource declares as path parameters.
							String contentIdName = "CONTENTID1";
							String rootTypeIdValue = "{ROOTID}";
							String contentIdValue = "{CONTENTID1}";

							// Example with root "R", content "C", nested type "N" and operation
							// "copy": the operation id is "R_ROOTID_C_CONTENTID1_N_copy" and the
							// URI is "R/{ROOTID}/C/{CONTENTID1}/N/copy".
							_operationID = getOperationID(_root_type, rootTypeIdName, _content_type, contentIdName,
									_content_of_content_type, _invoke, _resource_operation, _resource_sub_operation);
							_uriPath = getURIPath(_root_type, rootTypeIdValue, _content_type, contentIdValue,
									_content_of_content_type, _invoke, resourceOperationTmp, _resource_sub_operation);

							ENOXJsonArrayBuilder tagNameBuilder = getTagName(_content_of_content_type);
							// A DELETE procedure is still published as POST here unless its nested
							// type is listed in the DELETE exclusion set.
							if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
								if (!RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)
										|| !_public_exclude_DELETEBulk_metaTypesSet
												.contains(_content_of_content_type)) {
									addContentOfContentProcedureResource(m, tagNameBuilder);
								}
							} else if (!_servicesAlreadyDone.contains(_uriPath)) {
								addContentOfContentResources(m, _root_type, _content_type, _content_of_content_type);
								_servicesAlreadyDone.add(_uriPath);
							}
						} else if (_map_ContentAndRootSet.containsKey(_content_type)) {
							// content based
							String rootTypeIdName = _hasContentID ? "PID" : _hasRootID ? "ID" : "";
							// With a content ID the root is addressed by PID and the content by
							// ID. With only a root ID the root uses ID. With neither, no
							// placeholder is emitted, and getURIPath drops the empty strings.
							String contentIdName = _hasContentID ? "ID" : "";
							String rootTypeIdValue = _hasContentID ? "{PID}" : _hasRootID ? "{ID}" : "";
							String contentIdValue = _hasContentID ? "{ID}" : "";

							// Example with hasContentID true, root "R", content "C" and operation
							// "lock": the operation id is "R_PID_C_ID_lock" and the URI is
							// "R/{PID}/C/{ID}/lock".
							_operationID = getOperationID(_root_type, rootTypeIdName, _content_type, contentIdName,
									_invoke, _resource_operation, _resource_sub_operation);
							_uriPath = getURIPath(_root_type, rootTypeIdValue, _content_type, contentIdValue, _invoke,
									resourceOperationTmp, _resource_sub_operation);

							ENOXJsonArrayBuilder tagNameBuilder = getTagName(_content_type);
							// DELETE procedures on content types are kept unless the content type
							// is in the DELETE exclusion set. Bare operations fall through to the
							// content defaults.
							if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
								if (!RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)
										|| !_public_exclude_DELETEBulk_metaTypesSet.contains(_content_type)) {
									addProcedureResource(m, tagNameBuilder);
								}
							} else if (!_servicesAlreadyDone.contains(_uriPath)) {
								addContentResources(m, _root_type, _content_type);
								_servicesAlreadyDone.add(_uriPath);
							}
						} else if (_root_metaTypesSet.contains(_root_type)) {
							// root based
							String rootTypeIdName = _hasRootID ? "ID" : "";
							// The root ID placeholder is emitted only when the procedure declares
							// one. For example, root "R" without an ID and operation "create"
							// gives the URI "R/create".
							String rootTypeIdValue = _hasRootID ? "{ID}" : "";

							// Example with hasRootID true, root "R" and invoke "invoke" with
							// operation "copy": the operation id is "R_ID_invoke_copy" and the URI
							// is "R/{ID}/invoke/copy".
							_operationID = getOperationID(_root_type, rootTypeIdName, _invoke, _resource_operation,
									_resource_sub_operation);
							_uriPath = getURIPath(_root_type, rootTypeIdValue, _invoke, resourceOperationTmp,
									_resource_sub_operation);

							// Root procedures take their tag from the root type. The annotation's
							// tag() is used only when the root type is empty.
							ENOXJsonArrayBuilder tagNameBuilder = getTagName(m, _root_type);
							if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
								if (!RESOURCE_OPERATION_DELETE.equalsIgnoreCase(_resource_operation)
										|| !_public_exclude_DELETEBulk_metaTypesSet.contains(_root_type)) {
									addProcedureResource(m, tagNameBuilder);
								}
							} else if (!_servicesAlreadyDone.contains(_uriPath)) {
								addRootResources(m, _root_type);
								_servicesAlreadyDone.add(_uriPath);
							}
						} else if (ENOXMiscTools.isNullOrEmpty(_root_type)
								&& ENOXMiscTools.isNullOrEmpty(_content_of_content_type)
								&& ENOXMiscTools.isNullOrEmpty(_content_type)
								&& ENOXMiscTools.isNullOrEmpty(_extension_type)) {
							// no related type for procedure
							_operationID = getOperationID(_invoke, _resource_operation, _resource_sub_operation);
							// A procedure tied to no type gets a URI built only from invoke and
							// operation segments, for example "invoke/run". Its tag comes from the
							// annotation.
							_uriPath = getURIPath(_invoke, resourceOperationTmp, _resource_sub_operation);

							// The root type is empty here, so getTagName falls back to the tag()
							// value of openAPIProcedure.
							ENOXJsonArrayBuilder tagNameBuilder = getTagName(m, _root_type);
							// Without an invoke or resource operation, a type-less procedure has
							// no path at all and is silently skipped.
							if (_hasInvoke || !ENOXMiscTools.isNullOrEmpty(_resource_operation)) {
								addProcedureResource(m, tagNameBuilder);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Annotations are checked in a fixed order, and each one found replaces the arrays built
	 * before it. The last applicable annotation wins, so contents overrides content, which
	 * overrides extension, root, cobot and corpus.
	 */
	private Map<String, Object> getProcedureAnnotaitons(Method m, String corpus, boolean add_corpus_operation)
			throws ENOXException {

		Annotation procedureOperationAnnotation = null;
		Annotation[] annotationArr = null;
		IENOXProcedureOperation[] procedureOperationArr = null;

		// Corpus and cobot annotations only count for the corpus being generated, and only when
		// the caller asks for them, which processPackageProcedures does and the first pass does
		// not.
		if (!isOtherCorpus(corpus) && add_corpus_operation) {
			Annotation corpusAnnotation = m.getAnnotation(corpus.class);
			if (corpusAnnotation != null) {
				annotationArr = new Annotation[1];
				procedureOperationArr = new IENOXProcedureOperation[1];

				procedureOperationAnnotation = corpusAnnotation;
				annotationArr[0] = procedureOperationAnnotation;
				procedureOperationArr[0] = ((corpus) procedureOperationAnnotation).operation();
			}
			// A cobot operation is wrapped in ENOXCobotOperation. processPackageProcedures checks
			// for that wrapper to keep the original case of the resource operation in the URI.
			Annotation cobotAnnotation = m.getAnnotation(cobot.class);
			if (cobotAnnotation != null) {
				annotationArr = new Annotation[1];
				procedureOperationArr = new IENOXProcedureOperation[1];

				procedureOperationAnnotation = cobotAnnotation;
				annotationArr[0] = procedureOperationAnnotation;
				procedureOperationArr[0] = new ENOXCobotOperation(
						((cobot) procedureOperationAnnotation).operation());
			}
		}

		// A root annotation whose type is prefixed by another corpus is ignored, which leaves any
		// earlier result in place.
		Annotation rootAnnotation = m.getAnnotation(root.class);
		if (rootAnnotation != null && !isOtherCorpusRoot(rootAnnotation)) {
			annotationArr = new Annotation[1];
			procedureOperationArr = new IENOXProcedureOperation[1];

			procedureOperationAnnotation = rootAnnotation;
			annotationArr[0] = procedureOperationAnnotation;
			procedureOperationArr[0] = ((root) procedureOperationAnnotation).operation();
		}

		// An extension annotation is kept only if its type is present in one of the extension maps
		// known for this corpus.
		Annotation extensionAnnotation = m.getAnnotation(extension.class);
		if (extensionAnnotation != null && !isOtherCorpusExtension(extensionAnnotation)) {
			annotationArr = new Annotation[1];
			procedureOperationArr = new IENOXProcedureOperation[1];

			procedureOperationAnnotation = extensionAnnotation;
			annotationArr[0] = procedureOperationAnnotation;
			procedureOperationArr[0] = ((extension) procedureOperationAnnotation).operation();
		}

		// A single content annotation is kept only when its content type, and its nested type when
		// it has one, are known for this corpus.
		Annotation contentAnnotation = m.getAnnotation(content.class);
		if (contentAnnotation != null && !isOtherCorpusContent(contentAnnotation)) {
			annotationArr = new Annotation[1];
			procedureOperationArr = new IENOXProcedureOperation[1];

			procedureOperationAnnotation = contentAnnotation;
			annotationArr[0] = procedureOperationAnnotation;
			procedureOperationArr[0] = ((content) procedureOperationAnnotation).operation();
		}
		// The repeated content annotations are read through the container's value() by reflection.
		// A failure there is reported as an ENOXException with status 500 naming the method.
		Annotation contentsAnnotation = m.getAnnotation(contents.class);
		if (contentsAnnotation != null) {
			Method method = null;
			content[] contentArr = null;
			// Reflection reaches value() generically. Any access or lookup failure aborts
			// generation for the whole request instead of skipping this method.
			try {
				method = contents.class.getMethod("value");
				contentArr = (content[]) method.invoke(contentsAnnotation);
			} catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException exc) {
				throw new ENOXException(500, "Contents key not well defined the in the method " + m.getName());
			}

			// The arrays are sized for every entry, and entries from other corpora stay null at
			// their index. This keeps the two arrays aligned until the null filter below.
			procedureOperationArr = new IENOXProcedureOperation[contentArr.length];
			annotationArr = new Annotation[contentArr.length];

			for (int index = 0; index < contentArr.length; index++) {
				content ct = contentArr[index];
				// Null entries and entries from other corpora leave a null hole at the same index
				// in both arrays.
				if (ct != null && !isOtherCorpusContent(ct)) {
					procedureOperationAnnotation = ct;
					annotationArr[index] = procedureOperationAnnotation;
					procedureOperationArr[index] = ((content) procedureOperationAnnotation).operation();
				}
			}
		}
		// An empty map is the "nothing applicable" result. Callers read both keys as null and skip
		// the method.
		Map<String, Object> procedureAnnotations = new HashMap<String, Object>();
		// This covers a method that has none of the recognised annotations, or only ones rejected
		// by the corpus checks.
		if (annotationArr == null || procedureOperationArr == null) {
			return procedureAnnotations;
		}

		// Both arrays are compacted with the same null filter. Because their null slots match,
		// index i still pairs an annotation with its operation afterwards, and a contents
		// annotation with no entries for this corpus yields empty arrays.
		Annotation[] annotatioArrNoNull = Arrays.stream(annotationArr).filter(s -> s != null)
				.toArray(count -> new Annotation[count]);

		IENOXProcedureOperation[] procedureNoNull = Arrays.stream(procedureOperationArr).filter(s -> s != null)
				.toArray(count -> new IENOXProcedureOperation[count]);

		// The string keys here are the ones callers read back: "annotationArr" and
		// "procedureOperationArr".
		procedureAnnotations.put("annotationArr", annotatioArrNoNull);
		procedureAnnotations.put("procedureOperationArr", procedureNoNull);

		return procedureAnnotations;
	}

	/**
	 * This method processes meta types
	 */
	private void processMetaTypeResources() throws ENOXException {

		// Each visible type is classified by the first map that knows it, in this order: extension
		// on content, extension on root, content of content, content, then root. A type present in
		// several maps is generated only under the first one.
		for (String metaType : _visible_metaTypesSet) {
			// Entries in this map are "root,content" strings, which are split back into their two
			// parts below.
			if (_map_ExtensionAndRootContentSet.containsKey(metaType)) {
				// extension based type resource
				Set<String> extensionAndRootSet = _map_ExtensionAndRootContentSet.get(metaType);
				// One set of default resources is produced for each root/content pair that carries
				// the extension.
				for (String extensionAndRoot : extensionAndRootSet) {
					List<String> rootContent = ENOXMiscTools.splitString(extensionAndRoot, ",");
					String rootType = rootContent.get(0);
					String contentType = rootContent.get(1);
					String extensionType = metaType;

					// The key has the same shape as the URI built by processPackageProcedures for
					// the same extension, so paths already produced there with a procedure POST
					// are not regenerated here.
					String path = rootType + "/{PID}/" + contentType + "/{ID}/" + extensionType;
					// Membership in _servicesAlreadyDone is the only de-duplication between the
					// procedure pass and this pass. The key is recorded right after generation.
					if (!_servicesAlreadyDone.contains(path)) {
						addContentExtensionResources(rootType, contentType, extensionType);
						_servicesAlreadyDone.add(path);
					}
				}

			} else if (_map_ExtensionAndRootSet.containsKey(metaType)) {
				// extension base type resource
				Set<String> rootTypeSet = _map_ExtensionAndRootSet.get(metaType);
				// The default extension resources are generated once per root type that carries
				// this extension.
				for (String rootType : rootTypeSet) {

					String extensionType = metaType;

					// The key shape "R/{ID}/E" matches the URI the procedure pass builds for a
					// bare root extension operation.
					String path = rootType + "/{ID}/" + extensionType;
					if (!_servicesAlreadyDone.contains(path)) {
						addRootExtensionResources(rootType, extensionType);
						_servicesAlreadyDone.add(path);
					}
				}
			} else if (_map_ContentOfContentSet.containsKey(metaType)) {
				// CONTENT OF CONTENT based type resource
				Set<String> contentOfContentTypeSet = _map_ContentOfContentSet.get(metaType);
				// The set stored under a nested type is iterated, and each element is then looked
				// up as a content type to find its root types.
				for (String contentOfContentType1 : contentOfContentTypeSet) {
					Set<String> rootTypeSet = _map_ContentAndRootSet.get(contentOfContentType1);
					// Every root holding that content type gets its own nested path.
					for (String rootType : rootTypeSet) {
						String contentOfContentType = contentOfContentType1;
						String extensionType = metaType;
						String contentType = contentOfContentType;

						// The key matches the "{ROOTID}/.../{CONTENTID1}" shape used by
						// processPackageProcedures for nested types.
						String path = rootType + "/{ROOTID}/" + contentType + "/{CONTENTID1}/" + extensionType;
						if (!_servicesAlreadyDone.contains(path)) {
							addContentOfContentResources(rootType, contentOfContentType, extensionType);
							_servicesAlreadyDone.add(path);
						}
					}
				}

			} else if (_map_ContentAndRootSet.containsKey(metaType)) {
				// content based type resource
				Set<String> rootTypeSet = _map_ContentAndRootSet.get(metaType);
				// A content type reachable from several roots produces one resource set per root.
				for (String rootType : rootTypeSet) {

					String contentType = metaType;
					// The key "R/{ID}/C" is the same one the procedure pass records for a content
					// operation that has a root ID but no content ID.
					String path = rootType + "/{ID}/" + contentType;
					if (!_servicesAlreadyDone.contains(path)) {
						addContentResources(rootType, contentType);
						_servicesAlreadyDone.add(path);
					}
				}

			} else if (_root_metaTypesSet.contains(metaType)) {
				// For root types the de-duplication key is the bare type name, which is what
				// getURIPath returns for a root procedure without ID, invoke or operation.
				String rootType = metaType;
				// The key checked here is the meta type itself.
				if (!_servicesAlreadyDone.contains(metaType)) {
					addRootResources(rootType);
					_servicesAlreadyDone.add(metaType);
				}
			}
		}
	}

	/**
	 * This method is for procedures at root level or root&Content level
	 * 
	 * @param method
	 * @param tagName
	 * @throws ENOXException
	 */
	private void addProcedureResource(Method method, ENOXJsonArrayBuilder tagName) throws ENOXException {
		// The type list starts with the root type and adds only the non-null content, nested and
		// extension types. This is the set isGenerationToDo checks for inheritance.
		List<String> typeList = new ArrayList<>();
		typeList.add(_root_type);
		if (null != _content_type) {
			typeList.add(_content_type);
		}
		if (null != _content_of_content_type) {
			typeList.add(_content_of_content_type);
		}
		if (null != _extension_type) {
			typeList.add(_extension_type);
		}
		// Paths involving inherited types are dropped when inherited data is not requested, and
		// native-only paths are dropped when native data is not requested.
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The two-argument form builds the resource without the change-support header.
		ENOXJsonObjectBuilder resource = getProcedureResource(method, tagName);
		ENOXJsonObjectBuilder method_ = new ENOXJsonObjectBuilder();
		// Every procedure is published under the POST verb, whatever its resource operation.
		method_.add(Verb.POST.toString().toLowerCase(), resource);
		// The key is the corpus base path followed by _uriPath. Because of this, _uriPath and
		// _root_type must both be set by the caller before this call.
		paths.add(getBasePath(_root_type) + _uriPath, method_);
	}

	/**
	 * This method builds procedure resource
	 * 
	 * @param method
	 * @param tagName
	 * @return
	 * @throws ENOXException
	 */
	private ENOXJsonObjectBuilder getProcedureResource(Method method, ENOXJsonArrayBuilder tagName)
			throws ENOXException {
		// Passing false omits the change-support header. The add*Resources methods call the
		// three-argument form directly with the registry's change-support flag.
		return getProcedureResource(method, tagName, false);
	}

	/**
	 * This is the nested-type counterpart of addProcedureResource. It applies the same type list
	 * and inheritance check, and differs only in the resource builder, which declares ROOTID and
	 * CONTENTID1 parameters.
	 */
	private void addContentOfContentProcedureResource(Method method, ENOXJsonArrayBuilder tagName)
			throws ENOXException {
		List<String> typeList = new ArrayList<>();
		typeList.add(_root_type);
		if (null != _content_type) {
			typeList.add(_content_type);
		}
		if (null != _content_of_content_type) {
			typeList.add(_content_of_content_type);
		}
		if (null != _extension_type) {
			typeList.add(_extension_type);
		}
		// The same inheritance filter as addProcedureResource decides whether this path is
		// generated at all.
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The change-support header is not requested for nested procedure POST entries.
		ENOXJsonObjectBuilder resource = getContentOfContentProcedureResource(method, tagName, false);
		ENOXJsonObjectBuilder method_ = new ENOXJsonObjectBuilder();
		method_.add(Verb.POST.toString().toLowerCase(), resource);
		paths.add(getBasePath(_root_type) + _uriPath, method_);
	}

	/**
	 * This builds a POST operation object for a procedure on a nested type. The annotation
	 * supplies the summary, description, body template and response. The shared fields supply the
	 * operation id and the types used for visibility and path parameters.
	 */
	private ENOXJsonObjectBuilder getContentOfContentProcedureResource(Method method, ENOXJsonArrayBuilder tagName,
			boolean change_support) throws ENOXException {
		openAPIProcedure anno = method.getAnnotation(openAPIProcedure.class);
		String summary = anno.summary();
		String procedureVisibility = getCumulatedVisibility(method, _root_type, _content_type, _content_of_content_type,
				_extension_type);
		String description = anno.description();
		// FORM_DATA makes the request body come from the method's form-data description instead of
		// a named payload template.
		boolean hasFormData = anno.bodyTemplate().equals(BodyTemplate.FORM_DATA);

		ENOXJsonObjectBuilder resource = new ENOXJsonObjectBuilder();
		resource.add("summary", summary + procedureVisibility);
		resource.add("description", description);
		resource.add("operationId", _operationID);
		resource.add("tags", tagName);

		ENOXJsonArrayBuilder parameters = new ENOXJsonArrayBuilder();
		parameters.add(ENOXOpenAPIParameters.getSecurityContextParameter());

		// A csrf annotation on the method adds a CSRF header parameter. The same flag is passed to
		// ENOXOpenAPIResponse.getResponses.
		boolean csrfPresent = null != method && method.isAnnotationPresent(csrf.class);
		if (csrfPresent) {
			parameters.add(ENOXOpenAPIParameters.getCSRFParameter());
		}
		// Nested procedures always declare both ROOTID and CONTENTID1 path parameters, whatever
		// the flags set for the operation.
		parameters.add(ENOXOpenAPIParameters.getRootIdPathParameter(_root_type));
		parameters.add(ENOXOpenAPIParameters.getContent1IdPathParameter(_content_type));

		if (change_support) {
			parameters.add(ENOXOpenAPIParameters.getChangeSupportHeader());
		}
		// The response annotation selects the response schema. When it contains ":", the mask and
		// field query parameters are added for it.
		String reponse_anno = anno.response();

		// Only a response value containing ":" triggers the mask and field query parameters.
		if (reponse_anno.contains(":")) {
			parameters.add(ENOXOpenAPIParameters.getMaskParameter(_xContext, _corpus, _request_visibility, _basepath,
					reponse_anno));
			ENOXJsonObjectBuilder jsonParam = ENOXOpenAPIParameters.getFieldParameter(_xContext, _corpus,
					_request_visibility, _basepath, reponse_anno);
			// The field parameter is added only when it turns into a non-empty JSON object, so a
			// type with no selectable fields gets only the mask parameter.
			JsonObject json = ENOXMiscTools.getJsonObject(jsonParam);
			if (null != json && !json.isEmpty()) {
				parameters.add(jsonParam);
			}
		}

		resource.add("parameters", parameters);
		// A request body is always set for procedures, even an empty template, unlike getResource,
		// which omits empty bodies.
		ENOXJsonObjectBuilder request_body = getRequestBodyForProcedure(method, anno, hasFormData);
		resource.add("requestBody", request_body);
		resource.add("responses", ENOXOpenAPIResponse.getResponses(_xContext, _corpus, _request_visibility, _basepath,
				reponse_anno, csrfPresent));

		return resource;
	}

	/**
	 * This is the main procedure POST builder. Its path parameters follow _hasContentID and
	 * _hasRootID, so it must run while the shared fields still describe the current operation.
	 */
	private ENOXJsonObjectBuilder getProcedureResource(Method method, ENOXJsonArrayBuilder tagName,
			boolean change_support) throws ENOXException {
		openAPIProcedure anno = method.getAnnotation(openAPIProcedure.class);
		String summary = anno.summary();
		String procedureVisibility = getCumulatedVisibility(method, _root_type, _content_type, _content_of_content_type,
				_extension_type);
		String description = anno.description();
		boolean hasFormData = anno.bodyTemplate().equals(BodyTemplate.FORM_DATA);

		ENOXJsonObjectBuilder resource = new ENOXJsonObjectBuilder();
		resource.add("summary", summary + procedureVisibility);
		resource.add("description", description);
		resource.add("operationId", _operationID);
		resource.add("tags", tagName);

		ENOXJsonArrayBuilder parameters = new ENOXJsonArrayBuilder();
		parameters.add(ENOXOpenAPIParameters.getSecurityContextParameter());

		boolean csrfPresent = null != method && method.isAnnotationPresent(csrf.class);
		if (csrfPresent) {
			parameters.add(ENOXOpenAPIParameters.getCSRFParameter());
		}
		// With a content ID the root is the PID parameter and the content the ID parameter. With
		// only a root ID the root takes ID. With neither, no path parameter is declared.
		if (_hasContentID) {
			parameters.add(ENOXOpenAPIParameters.getPIDPathParameter(_root_type));
			parameters.add(ENOXOpenAPIParameters.getIDPathParameter(_content_type));
		} else if (_hasRootID) {
			parameters.add(ENOXOpenAPIParameters.getIDPathParameter(_root_type));
		}
		// The change-support header is added when the caller passes the registry flag, which
		// happens from the add*Resources methods.
		if (change_support) {
			parameters.add(ENOXOpenAPIParameters.getChangeSupportHeader());
		}
		String reponse_anno = anno.response();

		// Mask and field parameters are added only for a response value containing ":".
		if (reponse_anno.contains(":")) {
			parameters.add(ENOXOpenAPIParameters.getMaskParameter(_xContext, _corpus, _request_visibility, _basepath,
					reponse_anno));
			ENOXJsonObjectBuilder jsonParam = ENOXOpenAPIParameters.getFieldParameter(_xContext, _corpus,
					_request_visibility, _basepath, reponse_anno);
			JsonObject json = ENOXMiscTools.getJsonObject(jsonParam);
			if (null != json && !json.isEmpty()) {
				parameters.add(jsonParam);
			}
		}

		resource.add("parameters", parameters);
		ENOXJsonObjectBuilder request_body = getRequestBodyForProcedure(method, anno, hasFormData);
		resource.add("requestBody", request_body);
		resource.add("responses", ENOXOpenAPIResponse.getResponses(_xContext, _corpus, _request_visibility, _basepath,
				reponse_anno, csrfPresent));

		return resource;
	}

	/**
	 * This overload mirrors getContentOfContentProcedureResource, reading the same annotation and
	 * shared fields and declaring the same ROOTID/CONTENTID1 parameters. It is the builder used
	 * for the POST entry of default nested-type resources.
	 */
	private ENOXJsonObjectBuilder getContentOfContentResource(Method method, ENOXJsonArrayBuilder tagName,
			boolean change_support) throws ENOXException {
		openAPIProcedure anno = method.getAnnotation(openAPIProcedure.class);
		String summary = anno.summary();
		String procedureVisibility = getCumulatedVisibility(method, _root_type, _content_type, _content_of_content_type,
				_extension_type);
		String description = anno.description();
		boolean hasFormData = anno.bodyTemplate().equals(BodyTemplate.FORM_DATA);

		ENOXJsonObjectBuilder resource = new ENOXJsonObjectBuilder();
		resource.add("summary", summary + procedureVisibility);
		resource.add("description", description);
		resource.add("operationId", _operationID);
		resource.add("tags", tagName);

		ENOXJsonArrayBuilder parameters = new ENOXJsonArrayBuilder();
		parameters.add(ENOXOpenAPIParameters.getSecurityContextParameter());

		boolean csrfPresent = null != method && method.isAnnotationPresent(csrf.class);
		if (csrfPresent) {
			parameters.add(ENOXOpenAPIParameters.getCSRFParameter());
		}
		// ROOTID and CONTENTID1 are declared from the current _root_type and _content_type.
		parameters.add(ENOXOpenAPIParameters.getRootIdPathParameter(_root_type));
		parameters.add(ENOXOpenAPIParameters.getContent1IdPathParameter(_content_type));

		if (change_support) {
			parameters.add(ENOXOpenAPIParameters.getChangeSupportHeader());
		}
		String reponse_anno = anno.response();

		if (reponse_anno.contains(":")) {
			parameters.add(ENOXOpenAPIParameters.getMaskParameter(_xContext, _corpus, _request_visibility, _basepath,
					reponse_anno));
			ENOXJsonObjectBuilder jsonParam = ENOXOpenAPIParameters.getFieldParameter(_xContext, _corpus,
					_request_visibility, _basepath, reponse_anno);
			JsonObject json = ENOXMiscTools.getJsonObject(jsonParam);
			if (null != json && !json.isEmpty()) {
				parameters.add(jsonParam);
			}
		}

		resource.add("parameters", parameters);
		ENOXJsonObjectBuilder request_body = getRequestBodyForProcedure(method, anno, hasFormData);
		resource.add("requestBody", request_body);
		resource.add("responses", ENOXOpenAPIResponse.getResponses(_xContext, _corpus, _request_visibility, _basepath,
				reponse_anno, csrfPresent));

		return resource;
	}

	/**
	 * This method builds resource
	 * 
	 * @param metaType
	 * @param summary
	 * @param description
	 * @param operation_id
	 * @param tags
	 * @param csrf
	 * @param search_str
	 * @param change_support
	 * @param request_body
	 * @param response_anno
	 * @return
	 * @throws ENOXException
	 */
	private ENOXJsonObjectBuilder getResource(String metaType, String summary, String description, String operation_id,
			ENOXJsonArrayBuilder tags, boolean csrf, boolean search_str, boolean change_support,
			ENOXJsonObjectBuilder request_body, String response_anno) throws ENOXException {
		// This overload is for resources without path IDs: it calls the full builder with empty
		// PID and ID, so no path parameter is declared. Collection paths such as "R/getItems" use
		// it.
		return getResource(metaType, summary, description, operation_id, tags, csrf, search_str, change_support, "", "",
				request_body, response_anno);
	}

	private ENOXJsonObjectBuilder getResource(String metaType, String summary, String description, String operation_id,
			ENOXJsonArrayBuilder tags, boolean csrf, boolean search_str, boolean change_support, String id,
			ENOXJsonObjectBuilder request_body, String response_anno) throws ENOXException {
		// This overload carries one ID: the empty PID makes the full builder declare only an ID
		// parameter for the given type.
		return getResource(metaType, summary, description, operation_id, tags, csrf, search_str, change_support, "",
				id, request_body, response_anno);
	}

	/**
	 * This builds a non-procedure operation on a nested type. Its response_anno argument receives
	 * the nested type name, or "default" for DELETE, so a prefixed name such as "abc:N" adds mask
	 * and field parameters.
	 */
	private ENOXJsonObjectBuilder getContentOfContentResource(String metaType, String summary, String description,
			String operation_id, ENOXJsonArrayBuilder tags, boolean csrf, boolean search_str, boolean change_support,
			String rootid, String contentid1, String contentid2, ENOXJsonObjectBuilder request_body,
			String response_anno) throws ENOXException {
		ENOXJsonObjectBuilder resource = new ENOXJsonObjectBuilder();
		resource.add("summary", summary);
		resource.add("description", description);
		resource.add("operationId", operation_id);
		resource.add("tags", tags);

		ENOXJsonArrayBuilder parameters = new ENOXJsonArrayBuilder();
		parameters.add(ENOXOpenAPIParameters.getSecurityContextParameter());

		if (csrf) {
			parameters.add(ENOXOpenAPIParameters.getCSRFParameter());
		}
		if (change_support) {
			parameters.add(ENOXOpenAPIParameters.getChangeSupportHeader());
		}
		// Nested paths always declare ROOTID and CONTENTID1. The callers pass the root and content
		// type names, which the parameter helpers receive as the type name.
		parameters.add(ENOXOpenAPIParameters.getRootIdPathParameter(rootid));
		parameters.add(ENOXOpenAPIParameters.getContent1IdPathParameter(contentid1));
		// CONTENTID2 is declared only for item-level paths ending in "/{CONTENTID2}", where the
		// callers pass the nested type name. Collection-level callers pass "".
		if (!ENOXMiscTools.isNullOrEmpty(contentid2)) {
			parameters.add(ENOXOpenAPIParameters.getContent2IdPathParameter(contentid2));
		}
		// The search-string parameter needs both an operation id ending in "_Search" and
		// search_str. For example, "GET_R_ROOTID_C_CONTENTID1_N" gets only the top and skip
		// parameters.
		if (operation_id.endsWith("_Search") && search_str) {
			parameters.add(ENOXOpenAPIParameters.getSearchStrParameter());
		}
		if (response_anno.contains(":")) {
			parameters.add(ENOXOpenAPIParameters.getMaskParameter(_xContext, _corpus, _request_visibility, _basepath,
					response_anno));
			ENOXJsonObjectBuilder jsonParam = ENOXOpenAPIParameters.getFieldParameter(_xContext, _corpus,
					_request_visibility, _basepath, response_anno);
			JsonObject json = ENOXMiscTools.getJsonObject(jsonParam);
			if (null != json && !json.isEmpty()) {
				parameters.add(jsonParam);
			}
		}
		// Any search_str resource, including GETAll listings, gets the top and skip paging
		// parameters.
		if (search_str) {
			parameters.add(ENOXOpenAPIParameters.getTopParameter());
			parameters.add(ENOXOpenAPIParameters.getSkipParameter());
		}

		resource.add("parameters", parameters);
		// An empty request body is left out, so GET and DELETE operations carry no requestBody
		// key.
		if (request_body != null && !request_body.isEmpty()) {
			resource.add("requestBody", request_body);
		}
		resource.add("responses", ENOXOpenAPIResponse.getResponses(_xContext, _corpus, _request_visibility, _basepath,
				response_anno, csrf));

		return resource;
	}

	/**
	 * This is the full builder for root and content resources. pid and id are type names for the
	 * path parameter helpers, and response_anno is the meta type name or "default".
	 */
	private ENOXJsonObjectBuilder getResource(String metaType, String summary, String description, String operation_id,
			ENOXJsonArrayBuilder tags, boolean csrf, boolean search_str, boolean change_support, String pid, String id,
			ENOXJsonObjectBuilder request_body, String response_anno) throws ENOXException {
		ENOXJsonObjectBuilder resource = new ENOXJsonObjectBuilder();
		resource.add("summary", summary);
		resource.add("description", description);
		resource.add("operationId", operation_id);
		resource.add("tags", tags);

		ENOXJsonArrayBuilder parameters = new ENOXJsonArrayBuilder();
		parameters.add(ENOXOpenAPIParameters.getSecurityContextParameter());

		if (csrf) {
			parameters.add(ENOXOpenAPIParameters.getCSRFParameter());
		}
		if (change_support) {
			parameters.add(ENOXOpenAPIParameters.getChangeSupportHeader());
		}
		// A PID means a two-level path "R/{PID}/C/{ID}": the root is the parent and the content
		// the ID. Otherwise a single ID is declared if given.
		if (!ENOXMiscTools.isNullOrEmpty(pid)) {
			parameters.add(ENOXOpenAPIParameters.getPIDPathParameter(pid));
			parameters.add(ENOXOpenAPIParameters.getIDPathParameter(id));
		} else if (!ENOXMiscTools.isNullOrEmpty(id)) {
			parameters.add(ENOXOpenAPIParameters.getIDPathParameter(id));
		}
		// As in the nested builder, the search-string parameter needs both the "_Search" suffix
		// and the search flag.
		if (operation_id.endsWith("_Search") && search_str) {
			parameters.add(ENOXOpenAPIParameters.getSearchStrParameter());
		}
		if (response_anno.contains(":")) {
			parameters.add(ENOXOpenAPIParameters.getMaskParameter(_xContext, _corpus, _request_visibility, _basepath,
					response_anno));
			ENOXJsonObjectBuilder jsonParam = ENOXOpenAPIParameters.getFieldParameter(_xContext, _corpus,
					_request_visibility, _basepath, response_anno);
			JsonObject json = ENOXMiscTools.getJsonObject(jsonParam);
			if (null != json && !json.isEmpty()) {
				parameters.add(jsonParam);
			}
		}
		if (search_str) {
			parameters.add(ENOXOpenAPIParameters.getTopParameter());
			parameters.add(ENOXOpenAPIParameters.getSkipParameter());
		}

		resource.add("parameters", parameters);
		if (request_body != null && !request_body.isEmpty()) {
			resource.add("requestBody", request_body);
		}
		resource.add("responses", ENOXOpenAPIResponse.getResponses(_xContext, _corpus, _request_visibility, _basepath,
				response_anno, csrf));

		return resource;
	}

	/**
	 * This method generates resource for Content/Extension
	 * 
	 * @param rootType
	 * @param contentType
	 * @param extensionType
	 */
	private void addContentExtensionResources(String rootType, String contentType, String extensionType)
			throws ENOXException {
		// Passing a null method means the meta type pass generates no POST entry for this
		// extension path.
		addContentExtensionResources(null, rootType, contentType, extensionType);
	}

	/**
	 * This generates the default operations for an extension carried by a root/content pair, at
	 * "R/{PID}/C/{ID}/E". The procedure's POST is included only when a method is passed.
	 */
	private void addContentExtensionResources(Method m, String rootType, String contentType, String extensionType)
			throws ENOXException {
		List<String> typeList = new ArrayList<>();
		typeList.add(rootType);
		if (null != contentType) {
			typeList.add(contentType);
		}
		if (null != extensionType) {
			typeList.add(extensionType);
		}
		// The inheritance filter covers the root, content and extension types together.
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The map holds a single path here, and its verb list sets the order in which operations
		// are tried.
		Map<String, List<String>> pathMethodMap = new HashMap<String, List<String>>();
		pathMethodMap.put(rootType + "/{PID}/" + contentType + "/{ID}/" + extensionType,
				Arrays.asList("POST", "PATCH", "GET", "DELETE"));

		// The summary and description come from the OpenAPI manager for the extension type. They
		// are inserted into the generated "Gets a ..." and "Modifies the ..." texts.
		String summaryValueExt = _openAPIManager.getOpenAPI3DBOMTypeSummary(_xContext, extensionType);
		String descriptionValueExt = _openAPIManager.getOpenAPI3DBOMTypeDescription(_xContext, extensionType);
		// The visibility words are computed once per call and appended to the GET and PATCH
		// summaries. DELETE uses the text stored in _map_delete_metaTypes instead.
		String procedureVisibility = getCumulatedVisibility(m, rootType, contentType, extensionType);
		ENOXJsonArrayBuilder tagName = getTagName(extensionType);

		String rootTypeID = rootType;
		String contentIdName = contentType;
		String extensionTypeId = extensionType;
		// Each path key becomes one entry in paths, with the verbs that passed their checks.
		for (Entry<String, List<String>> data : pathMethodMap.entrySet()) {
			String path = data.getKey();

			List<String> methodList = data.getValue();
			ENOXJsonObjectBuilder methods = new ENOXJsonObjectBuilder();
			for (String method : methodList) {
				String summary = "";
				String description = "";
				String operation_id = "";
				ENOXJsonObjectBuilder request_body = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder resource = null;
				boolean csrf = false;
				boolean change_support = false;
				boolean search_str = false;

				// Change support is read again for every verb, so the PATCH and DELETE override
				// below does not leak into later verbs.
				change_support = _corpusRegistryManager.isChangeSupported(_xContext, extensionType);
				boolean restrictChangeSupport = _corpusRegistryManager.isRestrictedChangeSupport(_xContext,
						extensionType);

				// POST appears only for the procedure pass, which supplies the method. The meta
				// type pass passes null.
				if ("POST".equals(method) && m != null) {
					resource = getProcedureResource(m, tagName, change_support);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// GET is generated unless the extension is in the GET exclusion set. Change
				// support is forced off for it.
				if ("GET".equals(method) && !_public_exclude_GET_metaTypesSet.contains(extensionType)) {
					summary = "Gets a " + summaryValueExt + " of an " + contentType + procedureVisibility;
					description = "Gets a " + descriptionValueExt + " of an " + contentType;
					// Example with verb "GET", root "R", content "C" and extension "E": the
					// operation id is "GET_R_PID_C_ID_E".
					operation_id = getOperationID(method, rootType, "PID", contentType, "ID", extensionType);
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeID, contentIdName, request_body,extensionTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				// PATCH needs the extension to be patchable and not excluded. CSRF and the
				// "_PATCH" payload template then come from the registry and payload helper.
				if ("PATCH".equals(method) && _patch_metaTypesSet.contains(extensionType)
						&& !_public_exclude_PATCH_metaTypesSet.contains(extensionType)) {
					summary = "Modifies the " + summaryValueExt + " of an " + contentType + " attributes"
							+ procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " of an " + contentType + " attributes";
					operation_id = getOperationID(method, rootType, "PID", contentType, "ID", extensionType);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, extensionType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(extensionType + "_PATCH");
					// When change is both supported and restricted, the header is dropped for
					// PATCH. For example, supported true and restricted true give false.
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf,
							search_str, change_support, rootTypeID, contentIdName, request_body,extensionTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				}
				// DELETE is generated only when the first pass found a visible DELETE procedure
				// for this extension. The stored visibility text becomes the summary suffix.
				if ("DELETE".equals(method) && _map_delete_metaTypes.containsKey(extensionType)) {
					summary = "Delete a " + summaryValueExt + _map_delete_metaTypes.get(extensionType);
					description = "Delete a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "PID", contentType, "ID", extensionType);
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					// "default" is passed as the response value, so a DELETE never gets mask or
					// field parameters.
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf,
							search_str, change_support, rootTypeID, contentIdName, request_body, "default");
					methods.add(Verb.DELETE.toString().toLowerCase(), resource);
				}
			}
			// A path whose verbs were all filtered out is not added, so no empty path objects
			// appear.
			if (!methods.isEmpty()) {
				paths.add(getBasePath(rootType) + path, methods);
			}
		}
	}

	/**
	 * This method returns cumulated visibility
	 * 
	 * @param m
	 * @param metaTypes
	 * @return
	 */
	public String getCumulatedVisibility(Method m, String... metaTypes) throws ENOXException {
		// Without a method the procedure visibility starts at PUBLIC. It is then lowered to the
		// least visible of the given types.
		Visibility pVisibility = Visibility.PUBLIC;
		if (m != null) {
			pVisibility = m.getAnnotation(openAPIProcedure.class).exposition();
		}
		Set<String> metaTypeSet = new HashSet<String>();
		// Null and empty type names are skipped, and the set removes duplicates. For example,
		// ("R", "", "R") gives {"R"}.
		for (String item : Arrays.asList(metaTypes)) {
			if (null == item || item.isEmpty()) {
				continue;
			}
			metaTypeSet.add(item);
		}

		_log.debug("** EXOAP.getCumulatedVisibility calling ENOXOpenAPIVisibility.getLeastVisible <{}>**",
				metaTypeSet.toString());
		// The least visible level among the method and the types decides the suffix shown in
		// summaries.
		Visibility visibility = ENOXOpenAPIVisibility.getLeastVisible(_xContext, metaTypeSet, pVisibility);
		// The level is turned into text relative to the request visibility. That text is returned
		// and appended to summary strings.
		String words = ENOXOpenAPIVisibility.getVisibilityDescription(_xContext, _request_visibility, visibility);
		_log.debug("** EXOAP.getCumulatedVisibility computed ={} compared to {} **", words, pVisibility);
		return words;
	}

	/**
	 * This method generates resource for Root/Extension
	 * 
	 * @param rootType
	 * @param extensionType
	 */
	private void addRootExtensionResources(String rootType, String extensionType) throws ENOXException {
		// A null method means no POST entry for this root-extension path.
		addRootExtensionResources(null, rootType, extensionType);
	}

	/**
	 * This generates the default operations for an extension attached directly to a root, at
	 * "R/{ID}/E". Only one of GET, PATCH or DELETE is produced per verb name because they are
	 * chained.
	 */
	private void addRootExtensionResources(Method m, String rootType, String extensionType) throws ENOXException {
		List<String> typeList = new ArrayList<>();
		typeList.add(rootType);
		if (null != extensionType) {
			typeList.add(extensionType);
		}
		if (!isGenerationToDo(typeList)) {
			return;
		}
		Map<String, List<String>> pathMethodMap = new HashMap<String, List<String>>();
		// POST is tried first so the procedure entry is added before the other verbs on the same
		// path.
		pathMethodMap.put(rootType + "/{ID}/" + extensionType, Arrays.asList("POST", "PATCH", "GET", "DELETE"));

		String summaryValueExt = _openAPIManager.getOpenAPI3DBOMTypeSummary(_xContext, extensionType);
		String descriptionValueExt = _openAPIManager.getOpenAPI3DBOMTypeDescription(_xContext, extensionType);
		String procedureVisibility = getCumulatedVisibility(m, rootType, extensionType);
		ENOXJsonArrayBuilder tagName = getTagName(extensionType);

		String rootId = rootType;
		String extensionTypeId = extensionType;
		// Each path key becomes one paths entry, holding only the verbs that passed their checks.
		for (Entry<String, List<String>> data : pathMethodMap.entrySet()) {
			String path = data.getKey();
			List<String> methodList = data.getValue();
			ENOXJsonObjectBuilder methods = new ENOXJsonObjectBuilder();
			for (String method : methodList) {
				String summary = "";
				String description = "";
				String operation_id = "";
				ENOXJsonObjectBuilder request_body = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder resource = null;
				boolean csrf = false;
				boolean change_support = false;
				boolean search_str = false;

				change_support = _corpusRegistryManager.isChangeSupported(_xContext, extensionType);
				boolean restrictChangeSupport = _corpusRegistryManager.isRestrictedChangeSupport(_xContext,
						extensionType);

				// The POST entry describes the supplied procedure and uses the extension's
				// registry change-support flag.
				if ("POST".equals(method) && m != null) {
					resource = getProcedureResource(m, tagName, change_support);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// Example with verb "GET", root "R" and extension "E": the operation id is
				// "GET_R_ID_E" and the response value is "E".
				if ("GET".equals(method) && !_public_exclude_GET_metaTypesSet.contains(extensionType)) {
					summary = "Gets a " + summaryValueExt + " of an " + rootType + procedureVisibility;
					description = "Gets a " + descriptionValueExt + " of an " + rootType;
					operation_id = getOperationID(method, rootType, "ID", extensionType);
					// The single-ID overload declares only the root ID path parameter.
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootId, request_body,extensionTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				} else if ("PATCH".equals(method) && _patch_metaTypesSet.contains(extensionType)
						&& !_public_exclude_PATCH_metaTypesSet.contains(extensionType)) {
					summary = "Modifies the " + summaryValueExt + " of an " + rootType + " attributes"
							+ procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " of an " + rootType + " attributes";
					operation_id = getOperationID(method, rootType, "ID", extensionType);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, extensionType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(extensionType + "_PATCH");
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf,
							search_str, change_support, rootId, request_body,extensionTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("DELETE".equals(method) && _map_delete_metaTypes.containsKey(extensionType)) {
					summary = "Delete a " + summaryValueExt + _map_delete_metaTypes.get(extensionType);
					description = "Delete a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ID", extensionType);
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(extensionType, summary, description, operation_id, tagName, csrf,
							search_str, change_support, rootId, request_body, "default");
					methods.add(Verb.DELETE.toString().toLowerCase(), resource);
				}
			}
			if (!methods.isEmpty()) {
				paths.add(getBasePath(rootType) + path, methods);
			}
		}
	}

	/**
	 * This method generates resource for Content
	 * 
	 * @param rootType
	 * @param contentType
	 */
	private void addContentResources(String rootType, String contentType) throws ENOXException {
		// This is the meta type pass entry point: without a method no POST entry is generated.
		addContentResources(null, rootType, contentType);
	}

	/**
	 * This is the meta type pass entry point for nested types. Without a method, the nested
	 * collection path gets no POST entry.
	 */
	private void addContentOfContentResources(String rootType, String contentType, String contentOfContentType)
			throws ENOXException {
		addContentOfContentResources(null, rootType, contentType, contentOfContentType);
	}

	/**
	 * This generates the default operations for a type nested in a content type. It builds four
	 * paths: the collection, the item with CONTENTID2, getItems and BULKUPDATE.
	 */
	private void addContentOfContentResources(Method m, String rootType, String contentType, String contentOfContentType)
			throws ENOXException {
		List<String> typeList = new ArrayList<>();
		typeList.add(rootType);
		if (null != contentType) {
			typeList.add(contentType);
		}
		if (null != contentOfContentType) {
			typeList.add(contentOfContentType);
		}
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The collection path carries POST and the full listing. Item-level verbs go on the
		// "{CONTENTID2}" path below.
		Map<String, List<String>> pathMethodMap = new HashMap<String, List<String>>();
		pathMethodMap.put(rootType + "/{ROOTID}/" + contentType + "/{CONTENTID1}/" + contentOfContentType,
				Arrays.asList("POST", "GETAll"));
		// Item-level PATCH, GET and DELETE need the third identifier, which
		// getContentOfContentResource declares when it is given the nested type name.
		pathMethodMap.put(
				rootType + "/{ROOTID}/" + contentType + "/{CONTENTID1}/" + contentOfContentType + "/{CONTENTID2}",
				Arrays.asList("PATCH", "GET", "DELETE"));
		pathMethodMap.put(
				rootType + "/{ROOTID}/" + contentType + "/{CONTENTID1}/" + contentOfContentType + "/getItems",
				Arrays.asList("getItems"));
		pathMethodMap.put(
				rootType + "/{ROOTID}/" + contentType + "/{CONTENTID1}/" + contentOfContentType + "/BULKUPDATE",
				Arrays.asList("BULKUPDATE"));

		// The summary texts describe the nested type, not its root or parent content.
		String summaryValueExt = _openAPIManager.getOpenAPI3DBOMTypeSummary(_xContext, contentOfContentType);
		String descriptionValueExt = _openAPIManager.getOpenAPI3DBOMTypeDescription(_xContext, contentOfContentType);
		String procedureVisibility = getCumulatedVisibility(m, rootType, contentType, contentOfContentType);
		ENOXJsonArrayBuilder tagName = getTagName(contentOfContentType);
		String contentOfContentTypeId = contentOfContentType;

		for (Entry<String, List<String>> data : pathMethodMap.entrySet()) {
			String path = data.getKey();

			List<String> methodList = data.getValue();
			ENOXJsonObjectBuilder methods = new ENOXJsonObjectBuilder();
			for (String method : methodList) {
				String summary = "";
				String description = "";
				String operation_id = "";
				ENOXJsonObjectBuilder request_body = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder resource = null;
				boolean csrf = false;
				boolean change_support = false;
				boolean search_str = false;

				change_support = _corpusRegistryManager.isChangeSupported(_xContext, contentOfContentType);
				boolean restrictChangeSupport = _corpusRegistryManager.isRestrictedChangeSupport(_xContext,
						contentOfContentType);

				// This POST uses getContentOfContentResource so the procedure entry declares
				// ROOTID and CONTENTID1.
				if ("POST".equals(method) && m != null) {
					resource = getContentOfContentResource(m, tagName, change_support);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				// A generated BULKUPDATE is emitted only when no visible BULKUPDATE procedure
				// exists for the type, so the procedure's own path takes its place.
				if ("BULKUPDATE".equals(method) && !_map_bulkupdate_metaTypes.containsKey(contentOfContentType)
						&& !_public_exclude_BulkUpdate_metaTypesSet.contains(contentOfContentType)) {
					String opId = "BULKUPDATE";
					summary = "Bulk update of " + summaryValueExt + procedureVisibility;
					description = "Bulk update of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, opId);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentOfContentType);

					// Bulk updates use a shared "POST_BULK_UPDATE" payload template, not a
					// per-type template.
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("POST_BULK_UPDATE");

					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id,
							tagName, csrf, search_str, change_support, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				if ("getItems".equals(method) && !_public_exclude_getItems_metaTypesSet.contains(contentOfContentType)) {
					String opId = "getItems";
					summary = "Gets a list of " + summaryValueExt + procedureVisibility;
					description = "Gets a list of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, opId);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, false, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				if ("POSTSearch".equals(method) && _search_metaTypesSet.contains(contentOfContentType)) {
					String opId = "Search";
					summary = "Gets index-based search results of the type " + summaryValueExt + procedureVisibility;
					description = "Gets index-based search results of the type " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, opId);
					search_str = true;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, false, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// The listing gets search_str, so it carries top and skip paging parameters.
				if ("GETAll".equals(method) && !_public_exclude_GETAll_metaTypesSet.contains(contentOfContentType)) {
					summary = "Gets all the " + getPlural(summaryValueExt) + procedureVisibility;
					description = "Gets all the " + getPlural(descriptionValueExt);
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType);
					search_str = true;
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, false, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				if ("GETSearch".equals(method) && _search_metaTypesSet.contains(contentOfContentType)
						&& !_public_exclude_GETSearch_metaTypesSet.contains(contentOfContentType)) {
					String opId = "Search";
					summary = "Gets a list of " + getPlural(summaryValueExt) + " from indexed search "
							+ procedureVisibility;
					description = "Gets a list of " + getPlural(summaryValueExt)
							+ ". By default, returns a total of up to 50 items, can be optionally increased up to 1000 items using $top query parameter. Recommendation: Use $searchStr query parameter for better performances";
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, opId);
					search_str = true;
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, false, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				// Item GET passes the nested type as the third ID, so the CONTENTID2 parameter is
				// declared.
				if ("GET".equals(method) && !_public_exclude_GET_metaTypesSet.contains(contentOfContentType)) {
					summary = "Gets a " + summaryValueExt + procedureVisibility;
					description = "Gets a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, "CONTENTID2");
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, false, rootType, contentType, contentOfContentType, request_body,contentOfContentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				} else if ("PATCH".equals(method) && _patch_metaTypesSet.contains(contentOfContentType)
						&& !_public_exclude_PATCH_metaTypesSet.contains(contentOfContentType)) {
					summary = "Modifies the " + summaryValueExt + " attributes " + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes ";
					// PATCH reads CSRF from the registry and uses the "<type>_PATCH" payload.
					// Change support is dropped when the registry marks it as restricted.
					operation_id = getOperationID(method, method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, "CONTENTID2");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentOfContentType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(contentOfContentType + "_PATCH");
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, change_support, rootType, contentType, contentOfContentType, request_body,contentOfContentTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("PATCHBulk".equals(method) && _patch_metaTypesSet.contains(contentOfContentType)
						&& !_public_exclude_PATCHBulk_metaTypesSet.contains(contentOfContentType)) {
					summary = "Modifies the " + summaryValueExt + " attributes(Bulk) " + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes(Bulk) ";
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentOfContentType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(contentOfContentType + "_PATCH_Bulk");
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, change_support, rootType, contentType, "", request_body,contentOfContentTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("DELETE".equals(method) && _map_delete_metaTypes.containsKey(contentOfContentType)) {
					summary = "Delete a " + summaryValueExt + _map_delete_metaTypes.get(contentOfContentType);
					description = "Delete a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ROOTID", contentType, "CONTENTID1",
							contentOfContentType, "CONTENTID2");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentOfContentType);
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getContentOfContentResource(contentOfContentType, summary, description, operation_id, tagName,
							csrf, search_str, change_support, rootType, contentType, contentOfContentType, request_body, "default");
					methods.add(Verb.DELETE.toString().toLowerCase(), resource);
				}
			}
			// Only paths with at least one verb are added, under the base path of the root type.
			if (!methods.isEmpty()) {
				paths.add(getBasePath(rootType) + path, methods);
			}
		}

	}

	/**
	 * This is a plain English plural rule. A trailing "y" becomes "ies", and anything else gets
	 * "s": "Assembly" becomes "Assemblies" and "Part" becomes "Parts".
	 */
	private String getPlural(String word) {
		String str = "s";
		String plural = word;
		// The empty check keeps "".endsWith from being tested on an empty word. The empty string
		// still becomes "s".
		if (!word.isEmpty() && word.endsWith("y")) {
			plural = word.substring(0, word.length() - 1);
			str = "ies";
		}
		return plural + str;
	}

	/**
	 * This generates the default operations for a content type under a root. The collection,
	 * getItems, search, bulkfetch and bulkUpdate paths use "{ID}" for the root, while the item
	 * path uses "{PID}/C/{ID}".
	 */
	private void addContentResources(Method m, String rootType, String contentType) throws ENOXException {
		List<String> typeList = new ArrayList<>();
		typeList.add(rootType);
		if (null != contentType) {
			typeList.add(contentType);
		}
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The map holds six paths, each with its own verb list. HashMap iteration decides the
		// order in which they are added to paths.
		Map<String, List<String>> pathMethodMap = new HashMap<String, List<String>>();
		pathMethodMap.put(rootType + "/{ID}/" + contentType, Arrays.asList("POST", "GETAll"));
		// Item-level verbs address the root as PID and the content as ID, matching the pid/id
		// overload of getResource.
		pathMethodMap.put(rootType + "/{PID}/" + contentType + "/{ID}", Arrays.asList("PATCH", "GET", "DELETE"));
		pathMethodMap.put(rootType + "/{ID}/" + contentType + "/getItems", Arrays.asList("getItems"));
		pathMethodMap.put(rootType + "/{ID}/" + contentType + "/search", Arrays.asList("GETSearch"));
		pathMethodMap.put(rootType + "/{ID}/" + contentType + "/bulkfetch", Arrays.asList("bulkfetch"));
		pathMethodMap.put(rootType + "/{ID}/" + contentType + "/bulkUpdate", Arrays.asList("BULKUPDATE"));

		String summaryValueExt = _openAPIManager.getOpenAPI3DBOMTypeSummary(_xContext, contentType);
		String descriptionValueExt = _openAPIManager.getOpenAPI3DBOMTypeDescription(_xContext, contentType);
		String procedureVisibility = getCumulatedVisibility(m, rootType, contentType);
		ENOXJsonArrayBuilder tagName = getTagName(contentType);

		String contentTypeId = contentType;
		for (Entry<String, List<String>> data : pathMethodMap.entrySet()) {
			String path = data.getKey();

			List<String> methodList = data.getValue();
			ENOXJsonObjectBuilder methods = new ENOXJsonObjectBuilder();
			for (String method : methodList) {
				String summary = "";
				String description = "";
				String operation_id = "";
				ENOXJsonObjectBuilder request_body = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder resource = null;
				boolean csrf = false;
				boolean change_support = false;
				boolean search_str = false;

				change_support = _corpusRegistryManager.isChangeSupported(_xContext, contentType);
				boolean restrictChangeSupport = _corpusRegistryManager.isRestrictedChangeSupport(_xContext,
						contentType);

				if ("POST".equals(method) && m != null) {
					resource = getProcedureResource(m, tagName, change_support);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				// BULKUPDATE is generated only when neither a visible BULKUPDATE procedure nor the
				// exclusion set covers this content type.
				if ("BULKUPDATE".equals(method) && !_map_bulkupdate_metaTypes.containsKey(contentType)
						&& !_public_exclude_BulkUpdate_metaTypesSet.contains(contentType)) {
					String opId = "BULKUPDATE";
					summary = "Bulk update of " + summaryValueExt + procedureVisibility;
					description = "Bulk update of " + descriptionValueExt;
					// Example with verb "BULKUPDATE", root "R" and content "C": the operation id
					// is "BULKUPDATE_R_ID_C_BULKUPDATE".
					operation_id = getOperationID(method, rootType, "ID", contentType, opId);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentType);
					String rootTypeId = rootType;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("POST_BULK_UPDATE");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				if ("getItems".equals(method) && !_public_exclude_getItems_metaTypesSet.contains(contentType)) {
					String opId = "getItems";
					summary = "Gets a list of " + summaryValueExt + procedureVisibility;
					description = "Gets a list of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ID", contentType, opId);
					String rootTypeId = rootType;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				if ("POSTSearch".equals(method) && _search_metaTypesSet.contains(contentType)) {
					String opId = "Search";
					summary = "Gets index-based search results of the type " + summaryValueExt + procedureVisibility;
					description = "Gets index-based search results of the type " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ID", contentType, opId);
					String rootTypeId = rootType;
					search_str = true;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// bulkfetch is a POST with the "POST_BulkFetch" payload. It declares only the root
				// ID parameter.
				if ("bulkfetch".equals(method) && !_public_exclude_BulkFetch_metaTypesSet.contains(contentType)) {
					String opId = "bulkfetch";
					summary = "Gets index-based a list of " + summaryValueExt + procedureVisibility;
					description = "Gets index-based a list of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ID", contentType, opId);
					String rootTypeId = rootType;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("POST_BulkFetch");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// Example with verb "GETAll", root "R" and content "C": the operation id is
				// "GETAll_R_ID_C". Top and skip are added because search_str is true.
				if ("GETAll".equals(method) && !_public_exclude_GETAll_metaTypesSet.contains(contentType)) {
					summary = "Gets all the " + getPlural(summaryValueExt) + procedureVisibility;
					description = "Gets all the " + getPlural(descriptionValueExt);
					operation_id = getOperationID(method, rootType, "ID", contentType);
					String rootTypeId = rootType;
					search_str = true;
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				if ("GETSearch".equals(method) && _search_metaTypesSet.contains(contentType)
						&& !_public_exclude_GETSearch_metaTypesSet.contains(contentType)) {
					String opId = "Search";
					summary = "Gets a list of " + getPlural(summaryValueExt) + " from indexed search "
							+ procedureVisibility;
					description = "Gets a list of " + getPlural(summaryValueExt)
							+ ". By default, returns a total of up to 50 items, can be optionally increased up to 1000 items using $top query parameter. Recommendation: Use $searchStr query parameter for better performances";
					operation_id = getOperationID(method, rootType, "ID", contentType, opId);
					String rootTypeId = rootType;
					search_str = true;
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				// Item GET passes root and content as PID and ID, so both path parameters are
				// declared.
				if ("GET".equals(method) && !_public_exclude_GET_metaTypesSet.contains(contentType)) {
					summary = "Gets a " + summaryValueExt + procedureVisibility;
					description = "Gets a " + descriptionValueExt;
					// Example with verb "GET", root "R" and content "C": the operation id is
					// "GET_R_PID_C_ID".
					operation_id = getOperationID(method, rootType, "PID", contentType, "ID");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootType, contentType, request_body,contentTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				} else if ("PATCH".equals(method) && _patch_metaTypesSet.contains(contentType)
						&& !_public_exclude_PATCH_metaTypesSet.contains(contentType)) {
					summary = "Modifies the " + summaryValueExt + " attributes " + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes ";
					// PATCH uses the registry's CSRF flag and the "<content>_PATCH" payload.
					// Change support is dropped when the registry restricts it.
					operation_id = getOperationID(method, method, rootType, "PID", contentType, "ID");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentType);
					String rootTypeId = rootType;
					String contentTypeIdMix = contentType;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(contentType + "_PATCH");
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootTypeId, contentTypeIdMix, request_body,contentTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("PATCHBulk".equals(method) && _patch_metaTypesSet.contains(contentType)
						&& !_public_exclude_PATCHBulk_metaTypesSet.contains(contentType)) {
					summary = "Modifies the " + summaryValueExt + " attributes(Bulk) " + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes(Bulk) ";
					operation_id = getOperationID(method, rootType, "ID", contentType);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentType);
					String rootTypeId = rootType;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(contentType + "_PATCH_Bulk");
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootTypeId, request_body,contentTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("DELETE".equals(method) && _map_delete_metaTypes.containsKey(contentType)) {
					summary = "Delete a " + summaryValueExt + _map_delete_metaTypes.get(contentType);
					description = "Delete a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "PID", contentType, "ID");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, contentType);
					String rootTypeId = rootType;
					String contentTypeIdMix = contentType;
					// For DELETE, a restricted change support turns the header off. The "default"
					// response value keeps mask and field parameters out.
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(contentType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootTypeId, contentTypeIdMix, request_body, "default");
					methods.add(Verb.DELETE.toString().toLowerCase(), resource);
				}
			}
			// Each path with at least one verb is written under the base path of the root type's
			// corpus.
			if (!methods.isEmpty()) {
				paths.add(getBasePath(rootType) + path, methods);
			}
		}
	}

	/**
	 * This method generates resource for Root
	 * 
	 * @param rootType
	 */
	private void addRootResources(String rootType) throws ENOXException {
		// The meta type pass calls this for root types without a procedure, so no POST entry is
		// generated.
		addRootResources(null, rootType);
	}

	/**
	 * This generates the default operations for a root type. The collection and item paths are "R"
	 * and "R/{ID}", plus getItems, search, bulkfetch and bulkUpdate paths.
	 */
	private void addRootResources(Method m, String rootType) throws ENOXException {

		List<String> typeList = new ArrayList<>();
		typeList.add(rootType);
		// Only the root type takes part in the inheritance filter.
		if (!isGenerationToDo(typeList)) {
			return;
		}
		// The collection path holds POST and the listing, and the item path holds PATCH, GET and
		// DELETE. These item verbs are chained, so each produces at most one operation.
		Map<String, List<String>> pathMethodMap = new HashMap<String, List<String>>();
		// The bare root key is the same string the meta type pass records in _servicesAlreadyDone
		// for roots.
		pathMethodMap.put(rootType, Arrays.asList("POST", "GETAll"));
		pathMethodMap.put(rootType + "/{ID}", Arrays.asList("PATCH", "GET", "DELETE"));
		pathMethodMap.put(rootType + "/getItems", Arrays.asList("getItems"));
		pathMethodMap.put(rootType + "/search", Arrays.asList("GETSearch"));
		pathMethodMap.put(rootType + "/bulkfetch", Arrays.asList("bulkfetch"));
		pathMethodMap.put(rootType + "/bulkUpdate", Arrays.asList("BULKUPDATE"));

		String summaryValueExt = _openAPIManager.getOpenAPI3DBOMTypeSummary(_xContext, rootType);
		String descriptionValueExt = _openAPIManager.getOpenAPI3DBOMTypeDescription(_xContext, rootType);
		String procedureVisibility = getCumulatedVisibility(m, rootType);
		ENOXJsonArrayBuilder tagName = getTagName(rootType);

		String rootId = rootType;
		String rootTypeId = rootType;
		for (Entry<String, List<String>> data : pathMethodMap.entrySet()) {
			String path = data.getKey();

			List<String> methodList = data.getValue();
			ENOXJsonObjectBuilder methods = new ENOXJsonObjectBuilder();
			for (String method : methodList) {
				String summary = "";
				String description = "";
				String operation_id = "";
				ENOXJsonObjectBuilder request_body = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder resource = null;
				boolean csrf = false;
				boolean change_support = false;
				boolean search_str = false;

				// Change support is looked up per verb. GET, listing and fetch operations pass
				// false explicitly whatever this value is.
				change_support = _corpusRegistryManager.isChangeSupported(_xContext, rootType);
				boolean restrictChangeSupport = _corpusRegistryManager.isRestrictedChangeSupport(_xContext, rootType);

				if ("POST".equals(method) && m != null) {
					resource = getProcedureResource(m, tagName, change_support);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				// A generated BULKUPDATE is omitted when a visible BULKUPDATE procedure exists for
				// the root or the root is excluded.
				if ("BULKUPDATE".equals(method) && !_map_bulkupdate_metaTypes.containsKey(rootType)
						&& !_public_exclude_BulkUpdate_metaTypesSet.contains(rootType)) {
					String opId = "BULKUPDATE";
					summary = "Bulk update of " + summaryValueExt + procedureVisibility;
					description = "Bulk update of " + descriptionValueExt;
					// Example with verb "BULKUPDATE" and root "R": the operation id is
					// "BULKUPDATE_R_BULKUPDATE".
					operation_id = getOperationID(method, rootType, opId);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, rootType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("POST_BULK_UPDATE");
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, request_body,rootTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				// bulkfetch declares no path parameter because it uses the overload without IDs.
				if ("bulkfetch".equals(method) && !_public_exclude_BulkFetch_metaTypesSet.contains(rootType)) {
					String opId = "bulkfetch";
					summary = "Gets index-based a list of " + summaryValueExt + procedureVisibility;
					description = "Gets index-based a list of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, opId);
					change_support = _corpusRegistryManager.isChangeSupported(_xContext, rootType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("POST_BulkFetch");
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, request_body,rootTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				if ("getItems".equals(method) && !_public_exclude_getItems_metaTypesSet.contains(rootType)) {
					String opId = "getItems";
					summary = "Gets a list of " + summaryValueExt + procedureVisibility;
					description = "Gets a list of " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, opId);
					change_support = _corpusRegistryManager.isChangeSupported(_xContext, rootType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, request_body,rootTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}

				if ("POSTSearch".equals(method) && _search_metaTypesSet.contains(rootType)) {
					String opId = "Search";
					summary = "Gets index-based search results of the type " + summaryValueExt + procedureVisibility;
					description = "Gets index-based search results of the type " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, opId);
					search_str = true;
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addGetItems");
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, request_body,rootTypeId);
					methods.add(Verb.POST.toString().toLowerCase(), resource);
				}
				if ("GETAll".equals(method) && !_public_exclude_GETAll_metaTypesSet.contains(rootType)) {
					summary = "Gets all the " + getPlural(summaryValueExt) + procedureVisibility;
					description = "Gets all the " + getPlural(descriptionValueExt);
					change_support = _corpusRegistryManager.isChangeSupported(_xContext, rootType);
					operation_id = getOperationID(method, rootType);
					search_str = true;
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, request_body,rootTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}

				if ("GETSearch".equals(method) && _search_metaTypesSet.contains(rootType)
						&& !_public_exclude_GETSearch_metaTypesSet.contains(rootType)) {
					String opId = "Search";
					summary = "Gets a list of " + getPlural(summaryValueExt) + " from indexed search "
							+ procedureVisibility;
					description = "Gets a list of " + getPlural(summaryValueExt)
							+ ". By default, returns a total of up to 50 items, can be optionally increased up to 1000 items using $top query parameter. Recommendation: Use $searchStr query parameter for better performances";
					operation_id = getOperationID(method, rootType, opId);
					search_str = true;
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, request_body,rootTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}
				// Example with verb "GET" and root "R": the operation id is "GET_R_ID", and the
				// root ID path parameter is declared.
				if ("GET".equals(method) && !_public_exclude_GET_metaTypesSet.contains(rootType)) {
					summary = "Gets a " + summaryValueExt + procedureVisibility;
					description = "Gets a " + descriptionValueExt;
					change_support = _corpusRegistryManager.isChangeSupported(_xContext, rootType);
					operation_id = getOperationID(method, rootType, "ID");
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							false, rootId, request_body,rootTypeId);
					methods.add(Verb.GET.toString().toLowerCase(), resource);
				}

				else if ("PATCH".equals(method) && _patch_metaTypesSet.contains(rootType)
						&& !_public_exclude_PATCH_metaTypesSet.contains(rootType)) {
					// PATCH appears only for patchable, non-excluded roots. It gets the registry's
					// CSRF flag and the "<root>_PATCH" payload.
					summary = "Modifies the " + summaryValueExt + " attributes" + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes";
					operation_id = getOperationID(method, rootType, "ID");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, rootType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(rootType + "_PATCH");
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootId, request_body,rootTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("PATCHBulk".equals(method) && _patch_metaTypesSet.contains(rootType)
						&& !_public_exclude_PATCHBulk_metaTypesSet.contains(rootType)) {
					summary = "Modifies the " + summaryValueExt + " attributes(Bulk) " + procedureVisibility;
					description = "Modifies the " + descriptionValueExt + " attributes(Bulk) ";
					operation_id = getOperationID(method, rootType);
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, rootType);
					request_body = ENOXOpenAPIPayLoad.getPayLoadRequestBody(rootType + "_PATCH_Bulk");
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, request_body,rootTypeId);
					methods.add(Verb.PATCH.toString().toLowerCase(), resource);
				} else if ("DELETE".equals(method) && _map_delete_metaTypes.containsKey(rootType)) {
					// The DELETE summary suffix is the visibility text stored by the first pass,
					// not the one computed in this method.
					summary = "Delete a " + summaryValueExt + _map_delete_metaTypes.get(rootType);
					description = "Delete a " + descriptionValueExt;
					operation_id = getOperationID(method, rootType, "ID");
					csrf = _corpusRegistryManager.isPatchCSRF(_xContext, rootType);
					change_support = (change_support && restrictChangeSupport) ? false : change_support;
					resource = getResource(rootType, summary, description, operation_id, tagName, csrf, search_str,
							change_support, rootId, request_body, "default");
					methods.add(Verb.DELETE.toString().toLowerCase(), resource);
				}
			}
			// The key is the root's corpus base path followed by the relative path, for example
			// base + "R/{ID}".
			if (!methods.isEmpty()) {
				paths.add(getBasePath(rootType) + path, methods);
			}
		}
	}

	/**
	 * This method checks whether the extension belongs to another corpus
	 * @param annotation
	 * @return
	 */
	private boolean isOtherCorpusExtension(Annotation annotation) {
		// An extension counts as foreign when neither extension map of this corpus knows its type.
		return !_map_ExtensionAndRootSet.containsKey(((extension) annotation).extensionType())
				&& !_map_ExtensionAndRootContentSet.containsKey(((extension) annotation).extensionType()) ;
	}

	/**
	 * This method checks whether the root belongs to another corpus
	 * @param annotation
	 * @return
	 */
	private boolean isOtherCorpusRoot(Annotation annotation) {
		// A root annotation is foreign only when its type carries a prefix naming another corpus.
		// Unprefixed names are always treated as local.
		String rootType = ((root) annotation).rootType();
		return isOtherCorpusMetaType(rootType);
	}

	/**
	 * This method checks whether the content belongs to another corpus
	 * @param annotation
	 * @return
	 */
	private boolean isOtherCorpusContent(Annotation annotation) {
		// Both names are read from the content annotation, and the nested name may be empty.
		String contentType = ENOXOpenAPIUtil.getContentType((content)annotation);
		String contentOfContent = ENOXOpenAPIUtil.getContentOfContent((content)annotation);
		// A nested entry is foreign if either its nested type or its parent content type is
		// unknown to this corpus.
		if(!ENOXMiscTools.isNullOrEmpty(contentOfContent)) {
			return !_map_ContentOfContentSet.containsKey(contentOfContent) || !_map_ContentAndRootSet.containsKey(contentType) ;
		}
		// A plain content entry is foreign when its content type is not in the content map.
		return !_map_ContentAndRootSet.containsKey(contentType);

	}

	/**
	 * This method checks whether the prefixed meta type belongs to another corpus
	 * @param rootType
	 * @return
	 */
	private boolean isOtherCorpusMetaType(String rootType ) {
		// The prefix is everything before the first ":". For example, with _corpus "abc",
		// "xyz:Part" gives "xyz" and is foreign, while "abc:Part" and "Part" are not.
		int index = rootType.indexOf(":");
		if(index == -1) {
			return false;
		}
		// Only the first colon splits, so the type part may itself contain colons.
		String corpus = rootType.substring(0,index);
		return !_corpus.equals(corpus);
	}

	/**
	 * This method checks whether the corpus is another corpus
	 * @param corpus
	 * @return
	 */
	private boolean isOtherCorpus(String corpus) {
		// This is an exact string comparison with the corpus being generated.
		return !_corpus.equals(corpus);
	}

	/**
	 * This method gets base path pointing to the correct corpus
	 * 
	 * @param metatype
	 * @return
	 */
	private String getBasePath(String metatype) {
		// By default paths are rooted at the request's base path. Only a prefixed type from
		// another corpus changes it.
		String basePath = _basepath;

		// Unprefixed types always use the current base path.
		int index = metatype.indexOf(":");
		if (index != -1) {
			String corpus = metatype.substring(0, index);
			if (this.isOtherCorpus(corpus)) {
				// Example with _corpus "abc" and type "xyz:Part": the base is
				// "/resources/v1/modeler/xyz/", and the path key becomes that followed by
				// "xyz:Part/...".
				basePath = "/resources/v1/modeler/" + corpus + "/";
			}
		}
		return basePath;
	}

	/**
	 * This method checks if generation should be done
	 * 
	 * @param metaTypeESet
	 * @return
	 */
	private boolean isGenerationToDo(List<String> metaTypeESet) {
		// The default is to generate. If the inheritance lookup fails, the exception is only
		// logged and the path is still produced.
		boolean toBecomputed = true;
		try {
			// The result is true when any of the listed types involves inheritance. The two flags
			// then choose which side to keep.
			boolean isInherited = ENOXInheritance.isInheritanceInvolvedForTypes(_xContext, metaTypeESet);
			if (!_bWithInheritedData && (isInherited)) {
				toBecomputed = false;
			} else if (!_bWithNativeData && !isInherited) {
				toBecomputed = false;
			}
		} catch (ENOXException e) {
			// The failure is logged and ignored, so one bad lookup does not stop generation of the
			// remaining paths.
			_log.catching(e);
		}
		return toBecomputed;
	}

	/**
	 * This method returns operation id
	 * 
	 * @return
	 */
	private String getOperationID(String... params) {
		// Null and empty parts are dropped before joining with "_". For example, ("GET", "R", "",
		// "ID") gives "GET_R_ID".
		List<String> paramList = Arrays.asList(params);
		// Filtering keeps optional segments such as _invoke or an empty sub-operation from
		// producing doubled separators.
		List<String> paramFilterList = paramList.stream().filter(e -> !ENOXMiscTools.isNullOrEmpty(e))
				.collect(Collectors.toList());
		return ENOXMiscTools.join(paramFilterList, "_");
	}

	/**
	 * This method returns path uri
	 * 
	 * @param params
	 * @return
	 */
	private String getURIPath(String... params) {
		// This uses the same filtering as getOperationID, joined with "/". For example, ("R",
		// "{ID}", "", "copy") gives "R/{ID}/copy".
		List<String> paramList = Arrays.asList(params);
		List<String> paramFilterList = paramList.stream().filter(e -> !ENOXMiscTools.isNullOrEmpty(e))
				.collect(Collectors.toList());
		return ENOXMiscTools.join(paramFilterList, "/");
	}

	/**
	 * The root type wins as tag. The annotation's tag() is used only for type-less procedures, and
	 * if neither is available the array is empty.
	 */
	private ENOXJsonArrayBuilder getTagName(Method m, String rootType) {
		ENOXJsonArrayBuilder tags = new ENOXJsonArrayBuilder();
		openAPIProcedure anno = m.getAnnotation(openAPIProcedure.class);
		// An empty or null root type moves on to the annotation's tag.
		if (!ENOXMiscTools.isNullOrEmpty(rootType)) {
			tags.add(rootType);
		} else if (anno != null) {
			String tag = anno.tag();
			tags.add(tag);
		}
		return tags;
	}// End of Method getTagName

	/**
	 * An empty or null type gives an empty tags array rather than an array containing "".
	 */
	private ENOXJsonArrayBuilder getTagName(String type) {
		ENOXJsonArrayBuilder tags = new ENOXJsonArrayBuilder();
		if (!ENOXMiscTools.isNullOrEmpty(type)) {
			tags.add(type);
		}
		return tags;
	}// End of Method getTagName

	/**
	 * This chooses the request body for a procedure. Form data wins, and otherwise the body
	 * template maps to a named payload or a body built from the method name.
	 */
	private static ENOXJsonObjectBuilder getRequestBodyForProcedure(Method m, openAPIProcedure procedure, boolean hasFormData)
			throws ENOXException {

		ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
		// FORM_DATA skips the template switch entirely and builds the body from the method itself.
		if (hasFormData) {
			requestBody = ENOXOpenAPIPayLoad.getFormDataRequestBody(m);
		} else {

			// Each fixed template maps to a named payload. ADD_CONTENT_ID and ADD_CONTENT_OBJECT
			// build their body from the method name.
			switch (procedure.bodyTemplate()) {
			case EMPTY:
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addEmpty");
				break;
			case ADD_LINKS:
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addLinks");
				break;
			case ADD_VERSIONS:
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBody("addVersions");
				break;
			case ADD_CONTENT_ID:
				// The method name selects the content-ID body, so renaming the Java method changes
				// the generated schema.
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBodyForAddContentID(m.getName());
				break;
			case ADD_CONTENT_OBJECT:
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBodyForAddContentObject(m.getName());

				break;
			// Any other template uses the method name as the payload key, again tying the schema
			// to the Java method name.
			default:
				requestBody = ENOXOpenAPIPayLoad.getPayLoadRequestBody(m.getName());
				break;

			}

		}

		return requestBody;
	}

	/**
	 * This prints the four type maps to standard output, not to the logger. It is called only
	 * inside the debug checks of getOpenAPIPaths, and the xContext argument is not read.
	 */
	private void dumpTables(ENOXContext xContext) throws ENOXException {
		System.out.println("*** dump of _map_ContentAndRootSet : \t" + _map_ContentAndRootSet.toString() + "***");
		System.out.println("*** dump of _map_ContentOfContentSet : \t" + _map_ContentOfContentSet.toString() + "***");
		System.out.println("*** dump of _map_ExtensionAndRootSet : \t" + _map_ExtensionAndRootSet.toString() + "***");
		System.out.println("*** dump of _map_ExtensionAndRootContentSet : \t"
				+ _map_ExtensionAndRootContentSet.toString() + "***");
		System.out.println("*** end of dumps ***");

	}
}
