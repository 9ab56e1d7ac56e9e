package com.lanvebex.enovia.xapps.xtools.ER;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Wraps ENOLinkableData, resolving business types against the registry meta-types.
 */
public class  ENOXLinkableDataWrapper{


    /**
     * Decode a JSON line to download a public resource from this component.
     *
     * @param context the user executing the function.
     * @param root the description of the resource to download as a JsonObject.
     * @throws ENOXExceptionER if an error occured.
     */
    public static void decodePublicRoot(Context context, JsonObject root) throws ENOXExceptionER {
        // Absent keys become empty strings rather than failing, so a root missing "type" reaches
        // decodeRoot with "" and takes the dictionary lookup branch.
        String source = root.containsKey("source") ? root.getString("source") : "";
        String type = root.containsKey("type") ? root.getString("type") : "";
        String identifier = root.containsKey("identifier") ? root.getString("identifier") : "";
        String relativePath = root.containsKey("relativePath") ? root.getString("relativePath") : "";
        // The public variant always passes true, so the decoded resource is kept within the root
        // folder.
        decodeRoot(context, source, type, identifier, relativePath, true);
    }

    /**
     * Decode a JSON line to download a public resource from this component.
     *
     * @param context the user executing the function.
     * @param source the source of the resource.
     * @param type the type of the resource.
     * @param identifier the identifier of the resource.
     * @param relativePath the relative path of the resource.
     * @throws ENOXExceptionER if an error occured.
     */
    public static void decodePublicRoot(Context context, String source, String type, String identifier, String relativePath) throws ENOXExceptionER {
        decodeRoot(context, source, type, identifier, relativePath, true);
    }

    /**
     * Decode a JSON line and download the resource from this component.
     *
     * @param context the user executing the function.
     * @param root the description of the resource to download as a JsonObject.
     * @param limitDirToRoot force tool to remain within root folder.
     * @throws ENOXExceptionER if an error occured.
     */
    public static void decodeRoot(Context context, JsonObject root, boolean limitDirToRoot) throws ENOXExceptionER {
        // Same defaulting as the public variant; only the folder restriction is left to the
        // caller.
        String source = root.containsKey("source") ? root.getString("source") : "";
        String type = root.containsKey("type") ? root.getString("type") : "";
        String identifier = root.containsKey("identifier") ? root.getString("identifier") : "";
        String relativePath = root.containsKey("relativePath") ? root.getString("relativePath") : "";
        decodeRoot(context, source, type, identifier, relativePath, limitDirToRoot);
    }

    /**
     * Decode a JSON line and download the resource from this component.
     *
     * @param context the user executing the function.
     * @param source the source of the resource.
     * @param type the type of the resource.
     * @param identifier the identifier of the resource.
     * @param relativePath the relative path of the resource.
     * @param limitDirToRoot force tool to remain within root folder.
     * @throws ENOXExceptionER if an error occured.
     */
    public static void decodeRoot(Context context, String source, String type, String identifier, String relativePath, boolean limitDirToRoot) throws ENOXExceptionER {
        try {
            ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
            ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);

            // The meta-type is resolved before the type is rewritten, because the lookup needs the
            // original value to know whether it is already a meta-type.
            ENOXPair<String, String> data = getMetaTypeAndClassesWhere(context, type, identifier);
            String metaType = data.getKey();
            String classesWhere = data.getValue();
            // A colon marks a registry meta-type rather than a business type; it is mapped back to
            // its business type and then to its schema name, since the linkable data layer works
            // on business types.
            if(type.contains(":")){
                type = PropertyUtil.getSchemaProperty(context, registryManager.getBETypeFromMetaType(xcontext, metaType));
            }

            // The resource URI is only fetched and passed when the meta-type declares a classes
            // where; otherwise the plain overload is used.
            if (!ENOXMiscTools.isNullOrEmpty(classesWhere)) {
                ENOLinkableData.decodeRoot(context, source, type, identifier, relativePath, classesWhere,
                            registryManager.getPublicResourceURI(xcontext, metaType), limitDirToRoot);
            } else {
                ENOLinkableData.decodeRoot(context, source, type, identifier, relativePath, limitDirToRoot);
            }
        } catch (Exception e) {
            // Every failure, including registry and dictionary errors, surfaces as
            // ENOXExceptionER.
            throw new ENOXExceptionER(context, e);
        }
    }

    /**
     * Encode a root to a resource.
     * 
     * @param context the user executing the function.
     * @param reference an internal or external reference from the resource.
     * @return the resource description as a JSON payload.
     * @throws ENOXExceptionER if an error occured.
     */
    public static ENOXJsonObjectBuilder encodeRoot(Context context, String reference) throws ENOXExceptionER {
        // Returns null if the linkable data layer produced no entry for this reference.
        return encodeRoots(context, Arrays.asList(reference)).get(reference);
    }

    /**
     * Encode multiple roots to resources.
     * 
     * @param context the user executing the function.
     * @param references internal or external references from the resource.
     * @return the resources description as JSON payloads.
     * @throws ENOXExceptionER if an error occured.
     */
    public static Map<String, ENOXJsonObjectBuilder> encodeRoots(Context context, List<String> references) throws ENOXExceptionER {
        Map<String, ENOXJsonObjectBuilder> roots = new HashMap<String, ENOXJsonObjectBuilder>();
        try {
            ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
            ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
            Map<String, JsonObject> encodedRoots = ENOLinkableData.encodeRoots(context, references);
            // Only references that ENOLinkableData encoded appear in the result, so the returned
            // map may hold fewer keys than the input list.
            for (String reference: encodedRoots.keySet()) {
                JsonObject inputRoot = encodedRoots.get(reference);
                ENOXJsonObjectBuilder rootBuilder = new ENOXJsonObjectBuilder();

                if (inputRoot.containsKey("source")) {
                    rootBuilder.add("source", inputRoot.getString("source"));
                }

                String type = "";
                if (inputRoot.containsKey("type")) {
                    type = inputRoot.getString("type");
                    // When one business type maps to several meta-types, the reference itself
                    // decides which one applies; a single mapping is used directly and no mapping
                    // keeps the raw type.
                    Set<String> sreconciledTypes =  registryManager.getMetaTypesFromBEType(xcontext, FrameworkUtil.getAliasForAdmin(context, "type", type, true));
                    if(sreconciledTypes == null || sreconciledTypes.isEmpty()){
                        rootBuilder.add("type", type);
                    } else if(sreconciledTypes.size() == 1){
                        rootBuilder.add("type", sreconciledTypes.iterator().next());
                    } else{
                        rootBuilder.add("type", registryManager.getMetaTypeFromID(xcontext, reference));
                    }
                }

                rootBuilder.add("identifier", reference);

                // Type is still the raw business type here, not the meta-type just written, so the
                // lookup walks the type hierarchy.
                ENOXPair<String, String> data = getMetaTypeAndClassesWhere(context, type, reference);
                String metaType = data.getKey();
                String classesWhere = data.getValue();

                // Only public meta-types get a relativePath computed from the public resource;
                // others copy it from the input if present.
                if (!ENOXMiscTools.isNullOrEmpty(metaType) && registryManager.isPublic(xcontext, metaType)) {
                    if (!ENOXMiscTools.isNullOrEmpty(classesWhere)) {
                        String publicRessource = registryManager.getPublicResourceURI(xcontext, metaType);
                        if (ENOXMiscTools.isNullOrEmpty(publicRessource)) {
                            // A public meta-type with a classes where but no public resource URI
                            // is a registry setup error and aborts the whole batch, not just this
                            // reference.
                            throw new ENOXException(500,
                                    new ENOInternalResourceHandler().getTranslation(context, "CRS.common.InternalError", new String[0]),
                                    "Public meta-type having a classes where must set the \"publicResource\" key within the type ID card.");
                        }

                        rootBuilder.add("relativePath", ENOLinkableData.getRelativePath(reference, publicRessource));
                    } else {
                        // Unlike the non-public branch, this read assumes the input carries
                        // "relativePath"; a missing key makes getString fail and aborts the batch.
                        rootBuilder.add("relativePath", inputRoot.getString("relativePath"));
                    }
                } else {
                    if (inputRoot.containsKey("relativePath")) {
                        rootBuilder.add("relativePath", inputRoot.getString("relativePath"));
                    }
                }

                roots.put(reference, rootBuilder);
            }
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return roots;
    }

    /**
     * Get the metadata necessary for the adapter call.
     * 
     * @param context the user executing the function.
     * @param type internal or external type of the resource to get information for.
     * @param identifier unique identifier of the resource to get information for.
     * @return the metadata as a pair (metaType, classesWhere).
     * @throws ENOXExceptionER if an error occured.
     */
    public static ENOXPair<String, String> getMetaTypeAndClassesWhere(Context context, String type, String identifier) throws ENOXExceptionER {
        String metaType = "";
        String classesWhere = "";
        try {
            ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
            ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
            // A type already holding a colon is taken as the meta-type itself, with no check
            // against the identifier.
            if (type.contains(":")) {
                metaType = type;
                classesWhere = registryManager.getClassesWhere(xcontext, metaType);
            } else {
                IPLMDictionaryPublicEntityItf curBusType = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, type);
                String typeName = "";
                // walk up the type hierarchy until a registered meta-type is found
                while (ENOXMiscTools.isNullOrEmpty(metaType) && curBusType != null) {
                    Set<String> cortegues = registryManager.getMetaTypesFromBEType(xcontext, FrameworkUtil.getAliasForAdmin(context, "type", curBusType.getName(), true));
                    if(cortegues != null && !cortegues.isEmpty()){
                        // The identifier chooses among the candidate meta-types, so a business
                        // type with several meta-types can resolve differently per object.
                        metaType = registryManager.getMetaTypeFromID(xcontext, identifier, cortegues);
                    }
                    if (!ENOXMiscTools.isNullOrEmpty(metaType)) {
                        classesWhere = registryManager.getClassesWhere(xcontext, metaType);
                    } else {
                        curBusType = curBusType.getParent(context);
                    }
                }
            }
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return new ENOXPair<String, String>(metaType, classesWhere);
    }
}
