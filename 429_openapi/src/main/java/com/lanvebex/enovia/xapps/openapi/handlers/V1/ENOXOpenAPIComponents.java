/*
 * Builds the OpenAPI "schemas" object for a corpus into one ENOXJsonObjectBuilder. Type names come
 * from the manager and are widened with aggregated types from other corpora. Entries are then
 * written in this order: type schemas, procedure body schemas, field schemas, mask schemas, the
 * three default masks and a few fixed entries. The collected type set is the shared input:
 * procedure scanning, field lookup and mask lookup all iterate it, so it must be complete before
 * updateProcedureDefinitions runs. Masks are gathered in a set and closed over their applyTo
 * references before any mask schema is written, so each gathered mask is written once.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.openapi.util.OpenAPIUtil;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

public class ENOXOpenAPIComponents {

  /**
   * Used only to translate the internal-error message raised when a CUSTOM body template class
   * cannot be loaded or instantiated.
   */
  static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
  /******
   * get all the components definitions for openAPI as a ENOXJsonObjectBuilder
   * 
   * @throws ENOXException
   * 
   ******/
  public static ENOXJsonObjectBuilder getOpenAPIComponents(ENOXContext xContext, String corpus, ENOXCommonConstants.Visibility visibility, String basePath, Map<String, Set<String>> mapSupportedTypes) throws ENOXException {

    ENOXJsonObjectBuilder components = new ENOXJsonObjectBuilder();
    
    ENOXOpenAPIManager apiMgr = ENOXOpenAPIManager.getOpenAPIManager();
    
    // get data definition for all the types
    Set filteredDBOMData = new HashSet();
    // Types come from two sources, those exposed through masks and those exposed through fields;
    // the HashSet keeps one copy of a name returned by both.
    filteredDBOMData.addAll(apiMgr.getOpenAPI3DBOMTypesForMasks(xContext, corpus, visibility));
    filteredDBOMData.addAll(apiMgr.getOpenAPI3DBOMTypesForFields(xContext, corpus, visibility));
    
    // all data from other corpus
    Set allOtherCorpusData = new HashSet();
    // Starts as a copy so the original types stay in the result while the loop below adds their
    // aggregated types from other corpora; only one level is added, since the types added here are
    // not expanded again.
    allOtherCorpusData.addAll(filteredDBOMData);

    Iterator iter = filteredDBOMData.iterator();
    while (iter.hasNext()) {
      String aType = (String) iter.next();
      allOtherCorpusData.addAll(ENOXOpenAPITools.getOtherCorpusAggreegatedTypesSet(xContext, aType));      
    }
      
    // generate the case model definitions for all objet type 
    iter = allOtherCorpusData.iterator();
    while (iter.hasNext()) {
      String aType = (String) iter.next();          
      // Each type yields two schemas, keyed from the type name and from the name plus _PATCH,
      // differing only in the last flag passed to getAttributeDefinition.
      components.add(ENOXOpenAPITools.setStringDefinition(aType), ENOXOpenAPIItemsDefinition.getAttributeDefinition(xContext, corpus, visibility, basePath, aType, true));
      components.add(ENOXOpenAPITools.setStringDefinition(aType + "_PATCH"), ENOXOpenAPIItemsDefinition.getAttributeDefinition(xContext, corpus, visibility, basePath, aType, false));
    }
    
      // update components definition for REST procedures   
      updateProcedureDefinitions(xContext, corpus, visibility, allOtherCorpusData, mapSupportedTypes, components);

      // Mask and field names are collected across all types, so a field shared by several types
      // gets its schema written once.
      Set maskSet = new HashSet();
      Set fieldSet = new HashSet();
      // generate all custom fields definition
      iter = allOtherCorpusData.iterator();
      while (iter.hasNext()) {
          String aType = (String) iter.next();
          // Masks attached directly to the type; these are closed over their applyTo references
          // only in the second pass further down.
          Iterator maskIter = apiMgr.getOpenAPIMasks(xContext, aType, visibility).iterator();
          while (maskIter.hasNext()) {
              String aMask = (String) maskIter.next();
              if (!maskSet.contains(aMask)) {
                  maskSet.add(aMask);
              }
          }
          Set fieldSetTmp = apiMgr.getOpenAPIFields(xContext, aType, visibility);
          // the following 2 fields get no definition of their own
          if (fieldSetTmp.contains("dsmveno:SupportedTypes")) {
              fieldSetTmp.remove("dsmveno:SupportedTypes");
          }
          if (fieldSetTmp.contains("dsmveno:CustomerAttributes")) {
              fieldSetTmp.remove("dsmveno:CustomerAttributes");
          }
          Iterator fieldIter = fieldSetTmp.iterator();
          while (fieldIter.hasNext()) {
              String aField = (String) fieldIter.next();
              // On the first sighting of a field, its schema is written and its registry
              // dictionary is read into an ENOXField to learn whether it applies a mask.
              if (!fieldSet.contains(aField)) {
                  fieldSet.add(aField);
                  JsonObject jsObjField = ENOCorpusRegistryManager.getRegistryManager().getFieldDictionary(xContext, aField);
                  components.add(ENOXOpenAPITools.setStringDefinition(aField), ENOXOpenAPIDefinition.getFieldDefinition(xContext, corpus, visibility, basePath, aField));
                  ENOXField apiField = new ENOXField(xContext, jsObjField);
                  if (apiField.isApplyMask()) { 
                      maskSet.add(apiField.getMaskToApply());
                      // The applied mask is added first because getApplyToMasks adds only masks
                      // reached through the fields of the mask it is given, never that mask
                      // itself.
                      maskSet = getApplyToMasks(xContext, apiField.getMaskToApply(), maskSet);
                  }
              }
          }
      }
      // Second closure pass over every mask gathered so far, including masks attached directly to
      // types, which never went through getApplyToMasks. The iterator walks the set as it stood
      // before the loop; each call returns a new set that replaces maskSet, so the set being
      // iterated is never modified.
      Iterator maskIter = maskSet.iterator();
      while (maskIter.hasNext()) {
          String aMask = (String) maskIter.next();
          maskSet = getApplyToMasks(xContext, aMask, maskSet);
      }
      // generate all custom mask definitions
      maskIter = maskSet.iterator();
      while (maskIter.hasNext()) {
          String aMask = (String) maskIter.next();

              // Each mask gives two schemas, keyed from its name and from its name plus
              // _WithCEStamp, differing only in the addCEStamp flag.
              components.add(ENOXOpenAPITools.setStringDefinition(aMask), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, false));
              components.add(ENOXOpenAPITools.setStringDefinition(aMask + "_WithCEStamp"), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, true));
          }

      // generate the default mask definitions for ROOT mask
      String root = ENOXCRSFactory.getXCRS(xContext).getDefaultMask(xContext, ENOXCommonConstants.KindOfMetaType.root);
      // generate the default mask definitions for CONTENT mask
      String content = ENOXCRSFactory.getXCRS(xContext).getDefaultMask(xContext, ENOXCommonConstants.KindOfMetaType.content);
      // generate the default mask definitions for EXTENSION mask
      String extension = ENOXCRSFactory.getXCRS(xContext).getDefaultMask(xContext, ENOXCommonConstants.KindOfMetaType.extension);


      // Each default mask for root, content and extension kinds is written only when the loop
      // above has not already written it.
      if (!maskSet.contains(root)) {
        String aMask = root;
        components.add(ENOXOpenAPITools.setStringDefinition(aMask), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, false));
        components.add(ENOXOpenAPITools.setStringDefinition(aMask + "_WithCEStamp"), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, true));
      }

      if (!maskSet.contains(content)) {
        String aMask = content;
        components.add(ENOXOpenAPITools.setStringDefinition(aMask), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, false));
        components.add(ENOXOpenAPITools.setStringDefinition(aMask + "_WithCEStamp"), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, true));
      }

      if (!maskSet.contains(extension)) {
        String aMask = extension;
        components.add(ENOXOpenAPITools.setStringDefinition(aMask), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, false));
        components.add(ENOXOpenAPITools.setStringDefinition(aMask + "_WithCEStamp"), ENOXOpenAPIDefinition.getMaskDefinition(xContext, corpus, visibility, basePath, aMask, true));
    	
      }
     
      OpenAPIUtil oapiu = new OpenAPIUtil();
      // Receives the same builder after all schemas above are in place.
      oapiu.generateComponentsDefinition(xContext, corpus, components);
    
      //add anyvalue object
      components.add("anyValue", ENOXOpenAPICommonDataTypes.getAnyValues());
     
      return components;
  }

	/******
	 * get the different definitions for the REST procedures
	 * 
	 * @throws ENOXException
	 * 
	 ******/
	private static void updateProcedureDefinitions(ENOXContext xContext, String corpus, ENOXCommonConstants.Visibility visibility, 
	                       Set<String> otherCorpusTypes, Map<String, Set<String>> mapSupportedTypes, ENOXJsonObjectBuilder components) throws ENOXException {
		
        // The master corpus comes first, then every corpus prefix of the collected types. For each
        // corpus, each registered procedure package is scanned by reflection for methods marked
        // openAPIProcedure, and a body schema named after the method is written according to the
        // annotation's bodyTemplate.
        LinkedHashSet<String> corpusList = getUniqueCorpusList(corpus, otherCorpusTypes); 
        
        // for each corpus
        Iterator corpusIt = corpusList.iterator();
        while (corpusIt.hasNext()) {
            String aCorpus = (String) corpusIt.next();
                // get all REST procedures
                Set restProcedures = ENOCorpusRegistryManager.getRegistryManager().getProcedurePackages(xContext, aCorpus);
                Iterator it = restProcedures.iterator();
                while (it.hasNext()) {
                    String aProcedurePackage = (String) it.next();
                    // ClasspathHelper.forPackage yields the classpath roots that hold the package,
                    // so the scan can return annotated methods from other packages; the name check
                    // below discards those.
                    Reflections reflections = new Reflections(new ConfigurationBuilder().setUrls(ClasspathHelper.forPackage(aProcedurePackage))
                            .setScanners(new MethodAnnotationsScanner()));
                    Set<Method> allMethods = reflections.getMethodsAnnotatedWith(openAPIProcedure.class);
                    Iterator it2 = allMethods.iterator();
                    while (it2.hasNext()) {
                        Method method = (Method) it2.next();
                        // A substring test on the declaring class name, so any class whose full
                        // name contains the package text passes, sub-packages included.
                        if (!method.getDeclaringClass().getName().contains(aProcedurePackage)) {
                            continue;
                        }
                        openAPIProcedure procedureAnotation = method.getAnnotation(openAPIProcedure.class);
                        if (procedureAnotation == null) {
                            continue;
                        }

                        // Procedures hidden for the requested visibility get no body schema.
                        if (!ENOXOpenAPIVisibility.isProcedureVisible(visibility, procedureAnotation.exposition())) {
                            continue;
                        }
                 
                        String keyForTypes;
                        // The type key comes from the first annotation present among root, content
                        // and extension, in that order, falling back to the procedure's response
                        // type; it drives both the corpus filter and the supported-type lookup
                        // below.
                        if (method.isAnnotationPresent(root.class)) { // type is extracted from root annotation
                            root anot = method.getAnnotation(root.class);
                            keyForTypes = anot.rootType();
                        } else if (method.isAnnotationPresent(content.class)) { // type is extracted from content annotation
                            content anot = method.getAnnotation(content.class);
                            keyForTypes = ENOXOpenAPIUtil.getContentType(anot);
                        } else if (method.isAnnotationPresent(extension.class)) { // type is extracted from extension annotation
                            extension anot = method.getAnnotation(extension.class);
                            keyForTypes = anot.extensionType();
                        } else { // type extracted from procedure annotation
                            keyForTypes = procedureAnotation.response();
                        }
                        
                        // the procedure must be in the master corpus or its type must be one of the collected types
                        if (corpus.equals(aCorpus) || otherCorpusTypes.contains(keyForTypes)) {    

                            // The map is built by the handler from extension and parent types; a
                            // key with no entry, or with an empty set, leaves
                            // keyForTypesDefinition empty.
                            Set applicableTypes = mapSupportedTypes.get(keyForTypes);
                            
                            // first supported type, used in the placeholders
                            String keyForTypesDefinition = "";                            
                            if (applicableTypes != null && !applicableTypes.isEmpty()) {
                                // Takes the first element in the set's iteration order.
                                keyForTypesDefinition = (String) applicableTypes.toArray()[0];                                
                            }
                            
                            // Each case writes under a key derived from the Java method name, so
                            // visible procedures with the same method name share a key; a template
                            // value with no case here writes nothing.
                            switch (procedureAnotation.bodyTemplate()) {
                                case CREATE_ITEMS: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getReferencesDefinition(xContext, keyForTypes));
                                    break;
                                }
                                case ADD_CONNECTIONS: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getConnectionsDefinition(keyForTypes));
                                    break;
                                }
                                case REPLACE_INSTANCES: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getReplacesDefinition(keyForTypes));
                                    break;
                                }
                                case PARAMETERS: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getParametersDefinition(method));
                                    break;
                                }
                                case ARRAY: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getArrayDefinition(method));
                                    break;
                                }
                                case BULK_UPDATE: {
                                    components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), ENOXOpenAPIBodyTemplate.getBulkUpdatePayload());
                                    break;
                                }
                                case ADD_CONTENT_ID: {
                                    // ADD_CONTENT_ID needs a supported type for its placeholders
                                    // and then writes two schemas, suffixed _RefObject and
                                    // _RefItem; without one, the method gets no schema.
                                    if (!ENOXMiscTools.isNullOrEmpty(keyForTypesDefinition)) {
                                        components.add(ENOXOpenAPITools.setStringDefinition(method.getName() + "_RefObject"), ENOXOpenAPIBodyTemplate.getAddContentDefinitionForRefObject(keyForTypes, keyForTypesDefinition));
                                        components.add(ENOXOpenAPITools.setStringDefinition(method.getName() + "_RefItem"), ENOXOpenAPIBodyTemplate.getAddContentDefinitionForRefItem(keyForTypes, keyForTypesDefinition));                                        
                                    }
                                    break;
                                }
                                case ADD_CONTENT_OBJECT: {                                    
                                    // Same precondition as ADD_CONTENT_ID, but only the _RefObject
                                    // schema is written.
                                    if (!ENOXMiscTools.isNullOrEmpty(keyForTypesDefinition)) {
                                        components.add(ENOXOpenAPITools.setStringDefinition(method.getName() + "_RefObject"), ENOXOpenAPIBodyTemplate.getAddContentDefinitionForRefObject(keyForTypes, keyForTypesDefinition));
                                    }
                                    break;
                                }
                                case CUSTOM : {
                                    try {
                                        // call invoke to get the json definition 
                                        String programFullName = procedureAnotation.bodyExample()[0].replace("%1", Integer.toString(xContext.getVersion()));
                                        // With no dot, lastIndexOf returns -1 and substring
                                        // throws, which the outer catch turns into a 500
                                        // ENOXException.
                                        String programName = programFullName.substring(0, programFullName.lastIndexOf("."));
                                        String functionName = programFullName.substring(programFullName.lastIndexOf(".") + 1, programFullName.length());
                                        
                                        Class programClass = Class.forName(programName);
                                        // Class loading and instantiation through the no-argument
                                        // constructor go to the outer catch, so a failure there
                                        // aborts the whole schema build with a 500 error.
                                        Object programObj = programClass.getDeclaredConstructor().newInstance();
                                        try {

                                            // Failures from here on, including a missing method or
                                            // a result that is not an ENOXJsonObjectBuilder, are
                                            // only printed, and the procedure gets no schema.
                                            Method objMethod = programClass.getDeclaredMethod(functionName);
                                            components.add(ENOXOpenAPITools.setStringDefinition(method.getName()), (ENOXJsonObjectBuilder) objMethod.invoke(programObj));

                                        } catch (Exception ex3) {
                                            System.out.println("ERROR::CUSTOM BODY TEMPLATE ------------> programName " + programName + " ---- functionName " + functionName);
                                        }
                                    } catch (Exception ex2) {
                                        throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext.getContext(), "CRS.common.InternalError", new String[0]), ex2);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
        }

        //////////////////////////////////////////////////////
        // specific subschemas for specific rest procedures //
        //////////////////////////////////////////////////////
        components.add("addGetItems", ENOXOpenAPIBodyTemplate.getArrayItemsDefinition());
        // These fixed entries are written after the scan regardless of corpus or visibility.
        components.add("addEmpty", new ENOXJsonObjectBuilder());
        components.add("addLinks", ENOXOpenAPIBodyTemplate.getLinksDefinition());
        components.add("addVersions", ENOXOpenAPIBodyTemplate.getVersionsDefinition());
        components.add("POST_BULK_UPDATE", ENOXOpenAPIBodyTemplate.getBulkUpdatePayload());
        components.add("POST_BulkFetch", ENOXOpenAPIBodyTemplate.getArrayItemsDefinition());

	}

  /******
   * get the masks referenced by the mask applyTo
   * 
   * @throws ENOXException
   * 
   ******/
  private static Set<String> getApplyToMasks(ENOXContext xContext, String maskName, Set<String> maskSet) throws ENOXException {
    List enoxFieldList;
    ENOXMask apiMask;
    // Works on a copy and returns it, so callers must use the returned set. The walk is
    // depth-first: each mask reached through a field's applyTo is added before recursing, so a
    // cycle stops. For example, if A applies B and B applies A, starting from A with {A} adds B,
    // recurses into B, finds A present and returns {A,B}.
    Set newMaskSet = new HashSet();
    newMaskSet.addAll(maskSet);
    apiMask = new ENOXMask(xContext, maskName);
    enoxFieldList = apiMask.getMaskFields();
    Iterator it = enoxFieldList.iterator();
    while (it.hasNext()) { // check if the field has a maskApplyTo attribue
      ENOXField apiField = (ENOXField) it.next();
      if (apiField.isApplyMask()) {
        String otherMaskEmb = apiField.getMaskToApply();
        if (!newMaskSet.contains(otherMaskEmb)) {
          newMaskSet.add(otherMaskEmb);
          newMaskSet = getApplyToMasks(xContext, otherMaskEmb, newMaskSet);
        }
      }
    }
    return newMaskSet;
  }
  
  private static LinkedHashSet<String> getUniqueCorpusList(String corpus, Set<String> otherCorpusTypes) throws ENOXException {
      
      // Insertion order keeps the master corpus first. Each type contributes the text before its
      // first colon, so "dsmveno:Item" yields "dsmveno"; a type with no colon makes substring
      // throw.
      LinkedHashSet<String> corpusList = new LinkedHashSet<>();
      corpusList.add(corpus);     
      Iterator typesIt = otherCorpusTypes.iterator();
      while (typesIt.hasNext()) {
          String aType = (String) typesIt.next();
          String aCorpus = aType.substring(0, aType.indexOf(":"));
          if (!corpusList.contains(aCorpus)) {
              corpusList.add(aCorpus);
          }
      }
      return corpusList;
  }
}
