/*
 * Resolves and runs the Java procedure that serves a corpus REST request.
 * getMethodFromAnnotationValue scans the packages registered for a prefix with Reflections and
 * narrows the annotated methods by their annotation attributes against the request's operation,
 * sub-operation and resource types, then caches the single match through _xCRS. runProcedure then
 * checks CSRF and cobot license options, builds the argument list from annotations, the context,
 * the servlet request or the payload, and invokes the method. Both rely on request state set by
 * the parent constructor, such as _payload, _resourceFETypes, _resourceKind and
 * _procedureOperation, so lookup comes before running.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contents;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.rest.tools.ENOReflectionTools;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.fileupload.FileItem;
import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Corpus procedures handler.
 * 
 */
public abstract class ENOCorpusProcedureRequest extends ENOCorpusRequest {

	/**
	 * Logger obtained under a fixed name rather than this class's name; methods trace entry and
	 * exit values through it.
	 */
	private static final XLogger _log = XLoggerFactory
			.getXLogger("ENOCorpusRESTProcessor");

	/**
	 * Common constructor, looking for the corpus specified in parameter.
	 * 
	 * @param iExecCtx
	 * @param iServletRequest
	 * @param iServletResponse
	 * @param iResourceKind
	 * @param iCorpus
	 * @param iOption
	 * @throws ENOXException
	 */
	protected ENOCorpusProcedureRequest(ENOXContext iExecCtx,
			HttpServletRequest iServletRequest,
			HttpServletResponse iServletResponse,
			ENOXCommonConstants.ResourceKind iResourceKind, String iCorpus,
			ENORegistryConstants.AuthorizeOption iOption) throws ENOXException {

		// Corpus lookup and authorization with the given option happen in the parent constructor;
		// this class adds no instance fields of its own.
		super(iExecCtx, iServletRequest, iServletResponse, iResourceKind,
				iCorpus, iOption);
	}

	/**
	 * Run the annotated procedure - mainly, find what params should be send to
	 * it and invoke it.
	 * 
	 * @return What's returned by the procedure.
	 * @throws ENOXException
	 */
	protected Object runProcedure(Method iMethod) throws ENOXException {
		_log.entry(iMethod.getName());

		// The CSRF check runs only outside test mode and only for methods marked @csrf; any
		// failure from checkCSRF surfaces to the client as 403 with the translated message,
		// whatever status the original exception carried.
		if (!_xappstest && iMethod.isAnnotationPresent(csrf.class))
			try {
				_xCRS.checkCSRF(_xContext, _servletRequest, _servletResponse);
			} catch (ENOXException e) {
				throw new ENOXException(
						HttpServletResponse.SC_FORBIDDEN,
						_internalResourceHandler.getTranslation(_context,
								"CRS.internal.csrf"));
			}

		// Cobot procedures must carry @cobot, whose annotation is read unconditionally; a
		// non-empty authorizeOptions list must pass the license check or the request fails with
		// 400, while an empty list skips the check.
		if (_resourceKind.equals(ENOXCommonConstants.ResourceKind.COBOT)) {
			String[] lLicenseOptions = iMethod.getAnnotation(cobot.class)
					.authorizeOptions();
			if (lLicenseOptions.length > 0)
				if (!_xCRS.checkLicenseOption(_xContext, lLicenseOptions)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context,
									"CRS.internal.OptionNotAuthorized"));
				}
		}

		// Arguments are resolved completely before invocation, so a payload error is reported
		// before the procedure runs at all.
		ArrayList<Object> lMethodInputParams = getMethodInputParams(iMethod);
		Object lResult = ENOReflectionTools.invokeMethod(_xContext, iMethod,
				lMethodInputParams);

		_log.exit(lResult);
		return lResult;
	}

	/**
	 * Looks up for the parameters to give to the resource procedure, looking
	 * for annotations on arguments: if an argument is annotated with
	 * {@link param} annotation, try to match a CRS query parameter with the
	 * param name. If not found, try to see if it is a valid parameter to send
	 * to the procedure regarding if and defaultParam annotation is present.
	 * 
	 * @param iMethod
	 *            Resource procedure (typically a CREATE, UPDATE, DELETE...).
	 * @return A List of the arguments built with the param value.
	 * @throws ENOXException
	 */
	private ArrayList<Object> getMethodInputParams(Method iMethod)
			throws ENOXException {

		_log.entry(iMethod.getName());
		ArrayList<Object> lParameterValues = new ArrayList<Object>();

		if (iMethod != null) {
			Parameter[] lParameters = iMethod.getParameters();
			param[] lMethodAnnotatedParams = iMethod
					.getAnnotationsByType(param.class);
			defaultParam[] lMethodAnnotatedDefaultParam = iMethod
					.getAnnotationsByType(defaultParam.class);

			// @param and @defaultParam are mutually exclusive on one procedure; having both is a
			// declaration error reported as 500, not a client error.
			if (lMethodAnnotatedDefaultParam.length == 1
					&& lMethodAnnotatedParams.length > 0) {
				throw new ENOXException(
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
						_internalResourceHandler.getTranslation(
								_xContext.getContext(), "CRS.common.InternalError"),
						"The " + iMethod.getName()
								+ " method cannot have both @param and @defaultParam annotation.");
			}

			// param[] ==> @param usage
			// defaultParam ==> @defaultParam usage

			if (lMethodAnnotatedDefaultParam.length == 1) {

				switch (lMethodAnnotatedDefaultParam[0].value()) {
				// DEFAULT mode expects exactly the signature (context, payload): the first
				// argument is the context cast to its runtime class, the second must be a
				// JsonObject or JsonArray matching the second parameter's declared type.
				case DEFAULT:
					lParameterValues.add(_xContext.getContextClass().cast(
							_xContext.getContext()));
					addPayloadToParameterValues(lParameters[1],
							lParameterValues, _payload);
					break;

				case ALL:
					// In ALL mode each argument either comes from its own parameter annotation (null
					// where the path lacks it, as a cobot's root id) or must be the whole JSON
					// payload; there is no per-name lookup.
					for (Parameter lParameter : lParameters) {
						Object lAnnotationValue = ENOReflectionTools
								.getParameterAnnotationValue(this, lParameter);
						if (lAnnotationValue != null || (lParameter.getAnnotations().length > 0
								&& !lParameter.isAnnotationPresent(payload.class))) {
							lParameterValues.add(lAnnotationValue);
						} else {
							addPayloadToParameterValues(lParameter,
									lParameterValues, _payload);
						}
					}
					break;
				// CONTEXT_ONLY and SERVLET_REQUEST_ONLY each supply a single argument, so the
				// procedure must declare exactly one parameter of the matching type.
				case CONTEXT_ONLY:
					lParameterValues.add(_xContext.getContextClass().cast(
							_xContext.getContext()));
					break;

				case SERVLET_REQUEST_ONLY:
					lParameterValues.add(_servletRequest);
					break;

				// Any other mode adds nothing, so the procedure is invoked with an empty argument
				// list.
				default:
					break;
				}
			} else {
				// Without @defaultParam each parameter is resolved individually from its own
				// annotation, the JSON payload or the request parameter map.
				lParameterValues.addAll(processParams(iMethod));
			}
		}

		_log.exit(lParameterValues);

		return lParameterValues;
	}

	/**
	 * Set the payload entered by the client to the corresponding reference
	 * 
	 * @param iParameter
	 * @param iParameterValues
	 * @param iPayload
	 * @throws ENOXException
	 */
	private void addPayloadToParameterValues(Parameter iParameter,
			ArrayList<Object> iParameterValues, Object iPayload)
			throws ENOXException {
		// Checks run in a fixed order: a missing payload gives PayloadEmpty, a parameter type
		// other than JsonObject or JsonArray gives JsonPayloadNotValid, and a payload of the other
		// JSON kind gives PayloadNotValid; for example a JsonObject parameter receiving a JSON
		// array fails the third check.
		String lSimpleParameterName = iParameter.getType().getSimpleName();
		if (iPayload == null)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context,
							"CRS.internal.PayloadEmpty"));
		if (!"JsonArray".equalsIgnoreCase(lSimpleParameterName)
				&& !"JsonObject".equalsIgnoreCase(lSimpleParameterName)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context,
							"CRS.internal.JsonPayloadNotValid"));
		}
		if (iParameter.getType().isInstance(iPayload)) {
			iParameterValues.add(iPayload);
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context,
							"CRS.internal.PayloadNotValid"));
		}
	}

	private ArrayList<Object> processParams(Method iMethod)
			throws ENOXException {
		ArrayList<Object> lParameterValues = new ArrayList<Object>();

		Parameter[] lParameters = iMethod.getParameters();
		param[] lMethodAnnotatedParams = iMethod
				.getAnnotationsByType(param.class);

		int lParamIndex = 0;
		for (Parameter lParameter : lParameters) {
			Object lAnnotationValue = ENOReflectionTools
					.getParameterAnnotationValue(this, lParameter);
			if (lAnnotationValue != null) {
				lParameterValues.add(lAnnotationValue);
			} else if (_payload instanceof JsonObject
					|| _payload instanceof JsonArray) {
				// The name is read even when the whole JsonArray is passed, so a @param must still
				// exist at this index for every payload-resolved parameter.
				String lParamName = lMethodAnnotatedParams[lParamIndex].name();
				String lSimpleName = lParameter.getType().getSimpleName();
				if ("JsonArray".equalsIgnoreCase(lSimpleName)
						&& (_payload instanceof JsonArray)) {
					lParameterValues.add((JsonArray) _payload);
					lParamIndex++;
				} else if (_payload instanceof JsonObject) {
					// Values are converted by the declared type's simple name, so "int" matches
					// only the primitive; an Integer parameter falls to the last branch and
					// receives the raw JsonValue. The typed getters throw when the JSON value has
					// a different type.
					JsonObject lJsonValue = (JsonObject) _payload;
					if (lJsonValue.containsKey(lParamName)) {
						if ("String".equalsIgnoreCase(lSimpleName)) {
							lParameterValues.add(lJsonValue
									.getString(lParamName));
						} else if ("int".equalsIgnoreCase(lSimpleName)) {
							lParameterValues.add(lJsonValue.getInt(lParamName));
						} else if ("float".equalsIgnoreCase(lSimpleName)) {
							// float and double values accept either a JSON number or a string
							// such as "1.5".
							lParameterValues.add(Float.parseFloat(lJsonValue
									.get(lParamName) instanceof JsonNumber ? lJsonValue
									.get(lParamName).toString() : lJsonValue
									.getString(lParamName)));
						} else if ("double".equalsIgnoreCase(lSimpleName)) {
							lParameterValues.add(Double.parseDouble(lJsonValue
									.get(lParamName) instanceof JsonNumber ? lJsonValue
									.get(lParamName).toString() : lJsonValue
									.getString(lParamName)));
						} else if ("boolean".equalsIgnoreCase(lSimpleName)) {
							lParameterValues
									.add(lJsonValue.getBoolean(lParamName));
						} else if ("JsonObject".equalsIgnoreCase(lSimpleName)) {
							lParameterValues.add(lJsonValue
									.getJsonObject(lParamName));
						} else if ("JsonArray".equalsIgnoreCase(lSimpleName)) {
							lParameterValues.add(lJsonValue
									.getJsonArray(lParamName));
						} else {
							// Any type not listed above receives the untyped JsonValue and the
							// procedure must convert it itself.
							lParameterValues.add(lJsonValue.get(lParamName));
						}
					} else {
						// A missing key is rejected only for a required parameter whose type is
						// neither JsonObject nor JsonArray; optional or JSON-typed parameters fall
						// through to the default-value branch.
						if (!lMethodAnnotatedParams[lParamIndex].optional()
								&& !"JsonObject".equalsIgnoreCase(lSimpleName)
								&& !"JsonArray".equalsIgnoreCase(lSimpleName)) {
							throw new ENOXException(
									HttpServletResponse.SC_BAD_REQUEST,
									_internalResourceHandler
											.getTranslation(_context,
													"CRS.internal.PayloadNotValid"),
									"Payload does not match with the procedure input arguments.");
						} else {
							String lParamDefaultValue = lMethodAnnotatedParams[lParamIndex]
									.defaultValue();

							// No value in the payload: use the annotation's
							// default value
							if ("String".equalsIgnoreCase(lSimpleName)) {
								// The annotation's defaultValue string is parsed by declared type;
								// an optional int with defaultValue "10" yields 10, and a default
								// that does not parse throws NumberFormatException out of this
								// method.
								lParameterValues.add(lParamDefaultValue);
							} else if ("int".equalsIgnoreCase(lSimpleName)) {
								lParameterValues.add(Integer
										.parseInt(lParamDefaultValue));
							} else if ("float".equalsIgnoreCase(lSimpleName)) {
								lParameterValues.add(Float
										.parseFloat(lParamDefaultValue));
							} else if ("double".equalsIgnoreCase(lSimpleName)) {
								lParameterValues.add(Double
										.parseDouble(lParamDefaultValue));
							} else if ("boolean".equalsIgnoreCase(lSimpleName)) {
								lParameterValues.add(Boolean
										.parseBoolean(lParamDefaultValue));
							}
						}
					}
					// The index advances once per parameter in this branch, whether the value came
					// from the payload or a default.
					lParamIndex++;
				} else {
					// Reached when the payload is a JsonArray but the parameter is not typed
					// JsonArray; a bare array can only fill a JsonArray parameter.
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context,
									"CRS.internal.JsonPayloadNotValid"));
				}
			} else {
				// A non-JSON payload is turned into a name-to-value map and each parameter is
				// looked up by its @param name.
				Map<String, Object> lRestParams = ENOXMiscTools
						.objectToMap(_payload);

				// Recuperation of the param annotation associated with current
				// parameter
				String lParamName = lMethodAnnotatedParams[lParamIndex].name();
				if (lRestParams.containsKey(lParamName))
					if (lParameter.getType() == FileItem.class) {
						// For a FileItem parameter the value is converted to a list and only its
						// first element is passed.
						lParameterValues.add(ENOXMiscTools.objectToList(
								lRestParams.get(lParamName)).get(0));
					} else {
						lParameterValues.add(lRestParams.get(lParamName));
					}
				else {
					// A missing optional parameter gets null for FileItem, an empty list for List,
					// and otherwise the raw defaultValue string without conversion.
					if (lMethodAnnotatedParams[lParamIndex].optional()) {

						if (lParameter.getType() == FileItem.class) {
							lParameterValues.add(null);
						} else if (lParameter.getType() == List.class) {
							lParameterValues.add(new ArrayList<Object>());
						} else
							lParameterValues
									.add(lMethodAnnotatedParams[lParamIndex]
											.defaultValue());
					}
				}
				lParamIndex++;
			}
		}
		return lParameterValues;
	}

	/**
	 * Look for the appropriate procedure sent in parameter.
	 * 
	 * @param iThrowIfNotFound
	 * @return
	 * @throws ENOXException
	 */
	protected Method getMethodFromAnnotationValue(boolean iThrowIfNotFound)
			throws ENOXException {

		// Without a procedure operation there is nothing to match; null is returned and nothing is
		// cached.
		if (_procedureOperation == null) {
			return null;
		}

		Method lResult = null;

		// The key lists corpus, every resource type in path order, operation string and
		// sub-operation; List equality is element-wise, so the same path and operation on a later
		// request hits the same entry.
		List<Object> lCacheKey = new ArrayList<>();
		lCacheKey.add(_corpus);
		lCacheKey.addAll(_resourceFETypes);
		lCacheKey.add(_procedureOperation.getProcedureOperation());
		lCacheKey.add(_resourceSubOperation);

		// The cache map is stored through _xCRS under a fixed name and is null until the first
		// successful lookup stores it.
		@SuppressWarnings("unchecked")
		Map<List<Object>, Method> lMethodsCache = (Map<List<Object>, Method>) _xCRS
				.getCacheObject(_xContext, "CRS_PROCEDURE_METHODS_CACHE");

		if (null != lMethodsCache && lMethodsCache.containsKey(lCacheKey))
			lResult = lMethodsCache.get(lCacheKey);
		else {
			// The prefix selects which registered packages to scan: for a cobot the text before
			// the first ':' of the operation, for a corpus its name, otherwise the text before ':'
			// in the final resource type, e.g. "pfx:Type" gives "pfx". Operation and type strings
			// must contain ':' here, or substring throws.
			String lPrefix = "";
			switch (_resourceKind) {
			case COBOT:
				lPrefix = _procedureOperation.getProcedureOperation()
						.substring(
								0,
								_procedureOperation.getProcedureOperation()
										.indexOf(":"));
				break;
			case CORPUS:
				lPrefix = _corpus;
				break;
			default:
				lPrefix = _finalResourceFEType.substring(0,
						_finalResourceFEType.indexOf(":"));
				break;
			}

			Set<String> lPackages = _corpusRegistryManager
					.getProcedurePackages(_xContext, lPrefix);

			// An unregistered prefix is a server configuration error (500), not a bad request.
			if (lPackages == null || lPackages.size() == 0) {
				throw new ENOXException(
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
						_internalResourceHandler.getTranslation(_context,
								"CRS.common.InternalError"),
						lPrefix
								+ ": Prefix registration not found, please register this prefix within CRS.");
			}

			// Packages are tried in turn and the loop stops at the first one yielding exactly one
			// method; otherwise the set from the last package scanned decides the outcome.
			Set<Method> lFilteredMethods = null;
			for (String lPackage : lPackages) {
				// get all procedures within the package
				Reflections lReflections = new Reflections(
						new ConfigurationBuilder()
								.setUrls(
										ClasspathHelper.forPackage(lPackage))
								.setScanners(new MethodAnnotationsScanner()));

				Set<Method> lMethods = lReflections
						.getMethodsAnnotatedWith(_procedureOperation
								.getProcedureAnnotationClass());

				// Content procedures may also be declared through the @contents container, so
				// those methods join the candidates and are matched per inner content in
				// filterMethodsFromAnnotationValue.
				if (_resourceKind.equals(ENOXCommonConstants.ResourceKind.CONTENT)) {
					lMethods.addAll(lReflections
							.getMethodsAnnotatedWith(contents.class));
				}

				int lResourceFETypesNumber = _resourceFETypes.size();
				int lResourceIDsNumber = _resourceIDs.size();

				// The first narrowing is by "operation": cobots compare the full operation string,
				// all other kinds compare the _procedureOperation value itself.
				lFilteredMethods = filterMethodsFromAnnotationValue(lMethods,
						"operation",
						_resourceKind.equals(ENOXCommonConstants.ResourceKind.COBOT) ? _procedureOperation
								.getProcedureOperation() : _procedureOperation);

				// The sub-operation filter applies only when the resource operation exactly names
				// an ExtensionOperation constant other than CREATE or DELETE; the name match is
				// case-sensitive while the two exclusions ignore case.
				boolean matched = Arrays.stream(extension.ExtensionOperation.values())
						.anyMatch(
								extensionOp -> extensionOp.name().equals(
										_resourceOperation));

				if (matched
						&& !_resourceOperation
								.equalsIgnoreCase(extension.ExtensionOperation.CREATE
										.toString())
						&& !_resourceOperation
								.equalsIgnoreCase(extension.ExtensionOperation.DELETE
										.toString()))
					lFilteredMethods = filterMethodsFromAnnotationValue(
							lFilteredMethods, "subOperation",
							_resourceSubOperation);

				switch (_resourceKind) {

				case COBOT:
					// Cobot paths are narrowed by how many resource types they hold: one gives
					// rootType, two give extensionType when one id is present and otherwise
					// contentType as a one-element array, three give extensionType of the third;
					// other counts add no filter.
					switch (lResourceFETypesNumber) {

					case 1:
						lFilteredMethods = filterMethodsFromAnnotationValue(
								lFilteredMethods, "rootType",
								_resourceFETypes.get(0));

						break;

					case 2:
						if (lResourceIDsNumber == 1) {// extension type requested
							lFilteredMethods = filterMethodsFromAnnotationValue(
									lFilteredMethods, "extensionType",
									_resourceFETypes.get(1));

						} else {// content type requested for root id
							lFilteredMethods = filterMethodsFromAnnotationValue(
									lFilteredMethods, "contentType",
									new String[] { _resourceFETypes.get(1) });
						}

						break;

					case 3:

						lFilteredMethods = filterMethodsFromAnnotationValue(
								lFilteredMethods, "extensionType",
								_resourceFETypes.get(2));

						break;
					}

					break;

				case ROOT:
					lFilteredMethods = filterMethodsFromAnnotationValue(
							lFilteredMethods, "rootType",
							_resourceFETypes.get(0));

					break;

				case CONTENT:
					// only one content id requested
					if (_resourceFETypes.size() == 1) {

						// contentType attributes are arrays compared with Arrays.equals, so the
						// annotation must list exactly these types in this order; a path [R, C1,
						// C2] matches rootType R and contentType {C1, C2}.
						lFilteredMethods = filterMethodsFromAnnotationValue(
								lFilteredMethods, "contentType",
								_resourceFETypes.toArray(new String[0]));

					} else {
						lFilteredMethods = filterMethodsFromAnnotationValue(
								filterMethodsFromAnnotationValue(
										lFilteredMethods, "rootType",
										_resourceFETypes.get(0)),
								"contentType",
								_resourceFETypes
										.subList(1, _resourceFETypes.size())
										.toArray(new String[0]));
					}

					break;

				case EXTENSION:

					// When several extensions share the final type in a chained path, the kind of
					// the preceding type, root or content, is matched against appliesTo to
					// separate them.
					lFilteredMethods = filterMethodsFromAnnotationValue(
							lFilteredMethods, "extensionType",
							_finalResourceFEType);

					if (lFilteredMethods.size() > 1
							&& _resourceFETypes.size() > 1) {// chained extension
																// creation
						ENOXCommonConstants.KindOfMetaType type = getKindOfType(_xContext,
								_resourceFETypes.get(_resourceFETypes.size()
										- 2));
						if (type == ENOXCommonConstants.KindOfMetaType.root
								|| type == ENOXCommonConstants.KindOfMetaType.content)
							lFilteredMethods = filterMethodsFromAnnotationValue(
									lFilteredMethods, "appliesTo", type);

					}
					break;

				default:
					break;
				}

				if (lFilteredMethods.size() == 1)
					break; // found method
			}

			if (lFilteredMethods != null) {
				// Several matches mean duplicate URI declarations (500); no match throws only when
				// iThrowIfNotFound is set and otherwise returns null, and misses are never cached,
				// so they are rescanned next time.
				if (lFilteredMethods.size() > 1) {
					throw new ENOXException(
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
							_internalResourceHandler.getTranslation(_context,
									"CRS.common.InternalError"),
							"Duplicated URIs found ...");

				} else if (lFilteredMethods.size() == 0) {
					if (iThrowIfNotFound) {
						throw new ENOXException(
								HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
								_internalResourceHandler.getTranslation(
										_context, "CRS.common.InternalError"),
								"URI annotation " + _finalResourceFEType
										+ " not found.");
					}

				} else {
					// The single match is cached and the whole map is written back through
					// setCacheObject so later requests with the same key skip scanning.
					lResult = lFilteredMethods.iterator().next();

					if (null == lMethodsCache)
						lMethodsCache = new HashMap<>();

					lMethodsCache.put(lCacheKey, lResult);
					_xCRS.setCacheObject(_xContext,
							"CRS_PROCEDURE_METHODS_CACHE", lMethodsCache);
				}
			}
		}
		return lResult;
	}

	private Set<Method> filterMethodsFromAnnotationValue(
			Set<Method> iMethods, String iKey, Object iTarget)
			throws ENOXException {

		Class<? extends Annotation> lProcedureAnnotationClass = _procedureOperation
				.getProcedureAnnotationClass();

		Set<Method> lFiltredMethods = new HashSet<Method>();

		for (Method lMethod : iMethods) {
			try {
				Annotation lTempAnnot = null;

				if ((lTempAnnot = (Annotation) lMethod
						.getAnnotation(lProcedureAnnotationClass)) != null) {

					Object lAttribute = lProcedureAnnotationClass.getMethod(
							iKey).invoke(lTempAnnot);
					if (lAttribute.getClass().isArray()
							&& iTarget.getClass().isArray()) {
						if (Arrays.equals((Object[]) lAttribute,
								(Object[]) iTarget)) {

							lFiltredMethods.add(lMethod);

						}
					} else {
						if (lAttribute.equals(iTarget)) {
							lFiltredMethods.add(lMethod);
						}
					}
				} else if (_resourceKind
						.equals(ENOXCommonConstants.ResourceKind.CONTENT)) {
					contents lContentsAnnotations = (contents) lMethod
							.getAnnotation(contents.class);
					if (lContentsAnnotations != null)
						for (content c : lContentsAnnotations.value()) {
							Object lAttribute = lProcedureAnnotationClass
									.getMethod(iKey).invoke(c);

							if (lAttribute.getClass().isArray()
									&& iTarget.getClass().isArray()) {
								if (Arrays.equals((Object[]) lAttribute,
										(Object[]) iTarget)) {

									lFiltredMethods.add(lMethod);
									break;
								}
							} else if (lAttribute.equals(iTarget)) {
								lFiltredMethods.add(lMethod);
								break;
							}
						}
				}

			} catch (Exception e) {
				throw new ENOXException(
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
						_internalResourceHandler.getTranslation(
								_xContext.getContext(), "CRS.common.InternalError"), e);
			}
		}
		return lFiltredMethods;
	}
}
