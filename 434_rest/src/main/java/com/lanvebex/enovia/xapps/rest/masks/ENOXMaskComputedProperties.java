/*
 * Finds and calls the annotated Java method that computes a mask field's value, either once for a
 * batch of object IDs or once per object. invokeComputedProperty searches the corpus's registered
 * computed property packages for the one method whose annotation names the field. It caches that
 * method in the CRS cache, builds its arguments from the parameter annotations and invokes it.
 * fetchAllComputedPropertiesData has to run before getComputedPropertyData reads a fetch-once
 * field, because the latter reads the map the former stores on the mask.
 */
package com.lanvebex.enovia.xapps.rest.masks;

import com.lanvebex.enovia.xapps.annotations.computedProperties;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.filter;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusRequest;
import com.lanvebex.enovia.xapps.rest.tools.ENOReflectionTools;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOXMaskComputedProperties
{
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	protected static Object invokeComputedProperty(ENOCorpusRequest pRequestObject, ENOXField pFieldObject, Object pInput)
			throws ENOXException
	{
		IENOXCRS xCRS = pRequestObject.getXCRS();
		ENOXContext xcontext = pRequestObject.getXContext();
		Object context = xcontext.getContext();

		String sCorpusName = pFieldObject.getCorpusName();
		String sComputerPropertyName = pFieldObject.getFieldName();

		Method mCPMethod = null;

		// Resolved methods are cached per context under the corpus name and the field name,
		// so two corpora sharing a field name each keep their own method.
		String lCacheKey = sCorpusName + "/" + sComputerPropertyName;
		// The cache map lives in the CRS cache for this context, so every call made with the same
		// context reuses methods already resolved.
		Object oCacheMap = xCRS.getCacheObject(xcontext, "CRS_COMPUTED_PROPERTY_METHODS_CACHE");
		Map mapCPMethodCacheData = (oCacheMap != null) ? (Map) oCacheMap : null;

		if ((mapCPMethodCacheData != null) && (mapCPMethodCacheData.containsKey(lCacheKey)))
		{
			mCPMethod = (Method) mapCPMethodCacheData.get(lCacheKey);
		}
		else
		{
			ENOCorpusRegistryManager registryManagerObject = ENOCorpusRegistryManager.getRegistryManager();
			Set packageSet = registryManagerObject.getComputedPropertyPackages(xcontext, sCorpusName);
			// collect the annotated methods of the computed property packages
			Set<Method> typesAnnotated = ENOReflectionTools.getMethodsFromAnnotation(packageSet, computedProperty.class);
			// A method may carry either the single annotation or the container form, so both
			// results are merged; the set keeps a method found by both lookups only once.
			typesAnnotated.addAll(ENOReflectionTools.getMethodsFromAnnotation(packageSet, computedProperties.class));

			Set<Method> searchMethods = new HashSet<>();
			for (Method mMethod : typesAnnotated)
			{
				computedProperties annotationComputerProperties = mMethod.getAnnotation(computedProperties.class);
				computedProperty annotationComputerProperty = mMethod.getAnnotation(computedProperty.class);

				if (annotationComputerProperties != null)
				{
					computedProperty[] computedPropertyList = annotationComputerProperties.value();
					for (int i = 0; i < computedPropertyList.length; i++)
					{
						if (computedPropertyList[i].name().equals(pFieldObject.getFieldName()))
						{
							searchMethods.add(mMethod);
							break;
						}
					}
				}

				if (annotationComputerProperty != null)
				{
					if (pFieldObject.getFieldName().equals(annotationComputerProperty.name()))
					{
						searchMethods.add(mMethod);
					}

				}
			}

			// Exactly one method must match. For example, two methods both naming "price" give a
			// 500 error, and so does no match; a failed lookup is not cached, so it repeats on
			// every call.
			if (searchMethods.size() > 1)
			{
				// duplicated computed property detected
				throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError"),
						"Duplicated computed property found ...");
			}
			else if (searchMethods.size() == 0)
			{
				throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError"),
						"Computed property annotation " + sComputerPropertyName + " not found.");
			}

			mCPMethod = searchMethods.iterator().next();
			// Whether the map was new or already cached, it is stored back so the next call finds
			// the method under lCacheKey.
			if (mapCPMethodCacheData == null)
			{
				mapCPMethodCacheData = new HashMap();
			}
			mapCPMethodCacheData.put(lCacheKey, mCPMethod);
			xCRS.setCacheObject(xcontext, "CRS_COMPUTED_PROPERTY_METHODS_CACHE", mapCPMethodCacheData);
		}

		// Arguments follow the declared parameter order. An annotated parameter takes its value
		// from the request. A filter parameter whose resolved value is null falls back to the
		// request filter. Every unannotated parameter receives pInput, which is the ID list when
		// fetching once and a single ID otherwise.
		Parameter[] parameters = mCPMethod.getParameters();
		ArrayList parameterList = new ArrayList();
		for (Parameter representedParameter : parameters)
		{
			boolean annotationPresent = representedParameter.getAnnotations().length > 0 ? true : false;
			if (annotationPresent)
			{
				// get value of parameter according to internal
				Object pResult = ENOReflectionTools.getParameterAnnotationValue(pRequestObject, representedParameter);
				if (pResult == null && representedParameter.getAnnotationsByType(filter.class).length > 0)
				{
					parameterList.add(pRequestObject.getFilter());
				}
				else
				{
					parameterList.add(pResult);
				}
				continue;
			}
			else
			{
				// a parameter without annotation receives the input data
				parameterList.add(pInput);
			}
		}

		return ENOReflectionTools.invokeMethod(xcontext, mCPMethod, parameterList);
	}

	/**
	 * Each fetch-once field is computed with one call over the whole ID list, and its result is
	 * kept under the field key. The new map replaces any data already on the mask, and an empty
	 * field list stores an empty map.
	 */
	protected static void fetchAllComputedPropertiesData(ENOCorpusRequest pRequestObject, ENOXMask pMaskObject,
			List<String> pMCreateObjectIDsList) throws ENOXException
	{
		Map mapComputedPropertyData = null;

		List<ENOXField> oFetchOnceComputedPropertyFieldsList = pMaskObject.getFetchOnceComputedPropertyFields();
		mapComputedPropertyData = new HashMap();
		for (ENOXField representedFieldObject : oFetchOnceComputedPropertyFieldsList)
		{
			mapComputedPropertyData.put(representedFieldObject.getFieldKey(),
					invokeComputedProperty(pRequestObject, representedFieldObject, pMCreateObjectIDsList));
		}

		pMaskObject.setComputedPropertyData(mapComputedPropertyData);

	}

	protected static Object getComputedPropertyData(ENOCorpusRequest pRequestObject, ENOXMask pMaskObject, ENOXField pFieldObject,
			String pObjectID) throws ENOXException
	{
		Object oData = null;

		// Fetch-once fields read results computed earlier; any other field costs one method
		// invocation for each object ID.
		if (pFieldObject.isFetchOnce())
		{
			// retrieve computer property data from Data Object
			Map mapAllComputedPropertyData = pMaskObject.getComputedPropertyData();
			// The stored result is cast to a Map and looked up by object ID, so a fetch-once
			// method must return values keyed by ID.
			Map mapFieldData = (Map) mapAllComputedPropertyData.get(pFieldObject.getFieldKey());
			oData = mapFieldData.get(pObjectID);
		}
		else
		{
			// invoke java method of computer property who related to corpus with
			// field name
			oData = invokeComputedProperty(pRequestObject, pFieldObject, pObjectID);
		}

		return oData;
	}

}
