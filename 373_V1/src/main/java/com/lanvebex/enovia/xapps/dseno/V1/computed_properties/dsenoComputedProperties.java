/*
 * Builds the JSON values behind several computed properties by matching the attributes stored on
 * an object against attribute definitions from the public dictionary, and resolves related type
 * and URI data through the corpus registry. getEnterpriseAttributes and getCustomerAttributes both
 * read an object's attributes through ENOXERDBAttributesHandler, compare each stored name with
 * dictionary definitions (owned attributes by full name, ownerless ones by plain name) and append
 * the first match to a JSON builder. getSupportedTypes walks a class's parent chain to collect
 * customer classes, the classes that share its public resource URI, their admissible interfaces
 * and the public extension links of a selected runtime. getReferencedItemsMetatypePublicURI
 * batch-selects objects and builds a relative path for each from a URI template. The only shared
 * state is static: the logger, the translation bundle and a fixed select list filled once at class
 * load.
 */
package com.lanvebex.enovia.xapps.dseno.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.version;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.crs.services.ENOXERCRS;
import com.lanvebex.enovia.xapps.dseno.V1.implementations.dsenoStreamImpl;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.ENOXERDBAttributesHandler;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionary;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance state, so each call builds its own dictionary handles, attribute handler and
 * JSON builders.
 */
public class dsenoComputedProperties {

    protected final static XLogger _log = XLoggerFactory.getXLogger("dsenoComputedProperties");
    /**
     * Used only to translate the generic internal-error text thrown when an interface is not an
     * enterprise interface.
     */
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
    /**
     * Selects fetched in one batch call by getReferencedItemsMetatypePublicURI; each entry is
     * later read back with getSelectData under the same key string.
     */
    private static final StringList referencedObjectsSelects;

    static {
        // Filled once in the static initializer, before any method can use it.
        referencedObjectsSelects = new StringList();
        referencedObjectsSelects.add("physicalid");
        referencedObjectsSelects.add("type.property[PublicResourceURI].value");
        referencedObjectsSelects.add("type");
    }
    /**
     * This methods returns all attributes of an enterprise interface
     * (attribute presence is allowed even if it has not been defined on the
     * object)
     *
     * @param context
     *            the eMatrix Context object
     * @param interfaceName
     *            an enterprise interface which declares attributes
     * @return the attributes list
     * @exception MatrixException
     *                when a database error occurs
     * @exception ENOXException
     *                when the interface is not an enterprise interface
     */
    private List<IPLMDictionaryPublicAttributeItf> getEnterpriseAttributesFromDictionary(Context context, String interfaceName)
            throws MatrixException,
            ENOXException {
        _log.entry(interfaceName);
        // Two dictionary handles are needed: the unification dictionary answers package questions,
        // while the public dictionary resolves the interface and its attributes.
        IPLMDictionaryItf dictionary = new IPLMDictionary() ;
        IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
        IPLMDictionaryPublicItf itf = factory.getDictionary();
        IPLMDictionaryPublicInterfaceItf interfaceItf = itf.getInterface(context, interfaceName);
        // The package of the interface decides admissibility: attributes are returned only when
        // that package is a deployment package and the interface itself is not custo.
        String sPkg = interfaceItf.getPackageName(context);
        _log.trace("Package name = {}", sPkg);

        // Only enterprise interfaces admissible to compute their attributes
        if (dictionary.getPackage(context, sPkg).isDeploymentPackage(context) && !interfaceItf.isCusto(context)) {

            // The result may be null; the size is computed with a null guard for the trace only,
            // and null is returned unchanged, so callers must check it.
            List<IPLMDictionaryPublicAttributeItf> res = interfaceItf.getAttributes(context, false);
            int size = (res == null) ? 0 : res.size();
            _log.trace("The interface {} contains {} attributes", interfaceName, size);
            _log.exit(res);
            return res;

        } else {

            // Status 500 with a translated generic message and the interface name as detail; it is
            // logged and rethrown, and getEnterpriseAttributes wraps it again in ENOXExceptionER.
            ENOXException ex = new ENOXException(500,
                    _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {}),
                    interfaceName + " is not an enterprise interface.");
            _log.catching(ex);
            throw ex;
        }
    }

    /**
     * Convenience overload that reads multi-valued attributes with the table option switched off.
     */
    public ENOXJsonObjectBuilder getEnterpriseAttributes(Context context, String interfaceName, String pid
            ) throws ENOXException {
        return getEnterpriseAttributes( context, interfaceName, pid, false );
    }
    /**
     * This methods parsed all attributes declared and set on an object and append
     * them to JSON (presence is allowed for an attribute which is not set on the
     * object)
     *
     * @param context
     *            the eMatrix Context object
     * @param interfaceName
     *            an enterprise interface which declares attributes
     * @param pid
     *            object physical ID to expand
     * @return the attributes list
     * @exception ENOXException
     *                when an error occurs
     */
    public ENOXJsonObjectBuilder getEnterpriseAttributes(Context context, String interfaceName, String pid, @attributeMVA boolean useTableForMVA
            ) throws ENOXException {
        _log.entry(interfaceName);
        // Collects one entry per stored attribute that matches a definition of the interface; it
        // stays empty when the dictionary list is null.
        ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();
        try {

            // The handler is bound to one object by its physical id and supplies both the stored
            // attributes and the JSON formatting of their values.
            ENOXERDBAttributesHandler handler = new ENOXERDBAttributesHandler(context, pid);
            // The table option is set before any values are appended, because AppendJSONWithValues
            // formats values according to it.
            handler.set_UseTableForMVA(useTableForMVA);
            List<IPLMDictionaryPublicAttributeItf> dictList = getEnterpriseAttributesFromDictionary(context, interfaceName);
            if (dictList != null) {
                // Outer loop over stored attributes, inner loop over the interface definitions; a
                // stored attribute with no matching definition is silently skipped.
                for (Iterator<Attribute> it = handler.GetAttributes().iterator(); it.hasNext();) {

                    Attribute dbAtt = it.next();
                    // Reset for every stored attribute so a match found for one attribute cannot
                    // carry over to the next.
                    boolean bOk = false;
                    String dbName = dbAtt.getName();
                    _log.trace("Parsing DB Attribute {}", dbName);
                    for (IPLMDictionaryPublicAttributeItf dictAtt : dictList) {

                        String dictName = dictAtt.getName();
                        String fullname = dictAtt.getFullName(context);
                        // A full name beginning with a dot has no owner prefix and is replaced by
                        // the plain name; for example ".Weight" becomes "Weight" as the JSON key.
                        if (fullname.startsWith(".")) fullname = dictName; // no owner prefix: use the plain name

                        _log.trace("Parsing Dictionnary Attribute {}", fullname);
                        // Definitions with an owner are matched on the untrimmed full name from
                        // the dictionary, ownerless ones on the plain name, so the trimmed key
                        // above is only used for output.
                        if (dictAtt.getOwner(context) != null) {
                            if (dbName.equals(dictAtt.getFullName(context))) {
                                bOk = true;
                            }
                        } else {
                            if (dbName.equals(dictAtt.getName())) {
                                bOk = true;
                            }
                        }
                        if (bOk) {
                            _log.debug("Adding Attribute {}", fullname);
                            // The break after appending guarantees each stored attribute appears
                            // at most once even if several definitions would match it.
                            handler.AppendJSONWithValues(context, job, fullname, dictName);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            _log.catching(ex);
            // Every failure, including the ENOXException for a non-enterprise interface, reaches
            // the caller wrapped in ENOXExceptionER.
            throw new ENOXExceptionER(context, ex);
        }
        _log.exit(job);
        return job;
    }

    /**
     * Fixed to the XP_VPMReference_Ext interface with the table option off.
     */
    public ENOXJsonObjectBuilder getParametricAttributes(@context Context context, String pid)
            throws ENOXException {
        return getEnterpriseAttributes( context,  "XP_VPMReference_Ext",  pid);
    }

    /**
     * Same fixed interface as the overload above, but with the multi-valued attribute option
     * passed through from the request.
     */
    @computedProperty(name = "dsmveno:program.CP.EnterpriseAttributes")
    public ENOXJsonObjectBuilder getParametricAttributes(@context Context context, String pid, @attributeMVA boolean useTableForMVA)
            throws ENOXException {
        return getEnterpriseAttributes( context,  "XP_VPMReference_Ext",  pid, useTableForMVA);
    }

    /**
     * Overload that defaults the multi-valued table option to false.
     */
    public ENOXJsonObjectBuilder getCustomerAttributes(@context Context context, String pid)
            throws ENOXException {
        return getCustomerAttributes(context, pid, false);
    }
    /**
     * This methods parsed all customer attributes declared and set on an object and append
     * them to JSON, attributes of public interfaces being grouped per interface
     *
     * @param context
     *            the eMatrix Context object
     * @param pid
     *            object physical ID to expand
     * @param useTableForMVA
     *            whether multi-valued attributes are read as tables
     * @return the attributes list
     * @exception ENOXException
     *                when an error occurs
     */
    @computedProperty(name = "dsmveno:CustomerAttributes")
    public ENOXJsonObjectBuilder getCustomerAttributes(@context Context context, String pid, @attributeMVA boolean useTableForMVA
            ) throws ENOXException {
        _log.entry(pid);
        ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();
        try {
            ENOXERDBAttributesHandler handler = new ENOXERDBAttributesHandler(context, pid);
            // The object's type drives the dictionary class lookup below, whose parent chain
            // supplies the type-level attributes.
            String pidType = handler.sType();
            String[] publicInterfaces;
            // Names of the interfaces applied to the object; its length is used directly, so the
            // handler must return an array, possibly empty.
            publicInterfaces = handler.GetBusinessInterfaces();

            handler.set_UseTableForMVA(useTableForMVA);

            _log.trace("Object pid={},type={} ({} interfaces)", pid, pidType, publicInterfaces.length);
            IPLMDictionaryItf dictionarySpec = new IPLMDictionary();
            // Get Dictionary Public
            IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
            IPLMDictionaryPublicItf dictionary = factory.getDictionary();

            // May be null, in which case the type-interface pass and the parent walk both do
            // nothing and only the standalone interface pass below can contribute attributes.
            IPLMDictionaryPublicEntityItf currentType = ENOXERKernelTools.getDictionaryClass(context, pidType);

            List<IPLMDictionaryPublicAttributeItf> dictionaryTypeAtt = new ArrayList<>();
            Map<String, List<IPLMDictionaryPublicAttributeItf>> dictionaryPublicInterfaceAtt = new HashMap<>();

            // Get all the custom public interface on the current type
            if (publicInterfaces.length > 0 && currentType != null) {

                // Interfaces that extend the object's type; the first pass keeps only those whose
                // name is also applied on the object.
                List<IPLMDictionaryPublicInterfaceItf> typeInterfaces = currentType.getExtendingInterfaces(context, true);

                // Sort the customerside and customer public interfaces
                for (String currentPublicInterfaces : publicInterfaces) {

                    // For each applied interface name, a matching type interface is kept when it
                    // is not an enterprise extension and is custo, customer or not OOTB; a later
                    // match under the same name replaces the earlier map entry.
                    for (int i = 0, size = typeInterfaces.size(); i < size; i++) {

                        IPLMDictionaryPublicInterfaceItf typeInterface = typeInterfaces.get(i);

                        if (typeInterface != null) {
                            if (typeInterface.getName().equals(currentPublicInterfaces)
                                    && !ENOXERKernelTools.isEnterpriseExtension(context, typeInterface)) {
                                if (typeInterface.isCusto(context) || typeInterface.isCustomerInterface(context)
                                        || !typeInterface.isOOTBInterface(context)) {

                                    dictionaryPublicInterfaceAtt.put(currentPublicInterfaces,
                                            typeInterface.getAttributes(context, false));

                                }
                            }
                        }
                    }

                }

            }

            // travel through all non-OOTB parent types to collect their attributes
            while (currentType != null && !currentType.isOOTB(context)) {

                // Walks up from the object's type while classes are non-OOTB, adding each level's
                // attributes child first, so definitions from the most specific type are tried
                // first during matching.
                dictionaryTypeAtt.addAll(currentType.getAttributes(context, false));
                currentType = currentType.getParent(context);

            }
            // Travel through the Public interface and get customerside and custom
            for (String pidInterface : publicInterfaces) {

                // Second pass, independent of the type: each applied interface is resolved
                // directly in the public dictionary, and an accepted one overwrites any entry
                // stored under the same name by the first pass.
                IPLMDictionaryPublicInterfaceItf currentInterface = dictionary.getInterface(context, pidInterface);

                if (currentInterface != null && !currentInterface.isOOTBInterface(context)) {

                    String sPkg = currentInterface.getPackageName(context);
                    // The three package flags feed the acceptance rule below; each comes from a
                    // separate package lookup on the same package name.
                    boolean bIsEnterprise = dictionarySpec.getPackage(context, sPkg).isDeploymentPackage(context);
                    boolean bDSPkg = dictionarySpec.getPackage(context, sPkg).isSpecializationPackage(context);
                    boolean bIsCusto = dictionarySpec.getPackage(context, sPkg).isCusto(context);
                    // Accepted when a custo deployment package holds a non-enterprise-extension
                    // interface, when a custo specialization package holds a customer interface,
                    // or when the interface itself is custo.
                    if ((bIsCusto && bIsEnterprise && !ENOXERKernelTools.isEnterpriseExtension(context, currentInterface)) ||
                            (bIsCusto && bDSPkg && currentInterface.isCustomerInterface(context)) ||
                            (currentInterface.isCusto(context))) {
                        dictionaryPublicInterfaceAtt.put(pidInterface, currentInterface.getAttributes(context, false));
                    }
                }
            }

            // One JSON builder per interface name, created only when an attribute actually matches
            // that interface.
            Map<String, ENOXJsonObjectBuilder> interfaceJsonObjects = new HashMap<>();

            // Each stored attribute goes first to the type-level definitions and only if none
            // matches to the interface definitions, so a name declared at both levels ends up at
            // the top level.
            for (String currentDbAtt : handler.GetAttributes().getNames()) {
                boolean bOk = false;
                handler.GetAttributeType(currentDbAtt);
                // for all attribute found in enovia get the dictionary type
                for (IPLMDictionaryPublicAttributeItf dictAtt : dictionaryTypeAtt) {
                    String dictName = dictAtt.getName();
                    String fullname = dictAtt.getFullName(context);
                    if (fullname.startsWith(".")) fullname = dictName; // no owner prefix: use the plain name
                    // Same matching rule as getEnterpriseAttributes: owned definitions by full
                    // name, ownerless ones by plain name.
                    if (dictAtt.getOwner(context) != null) {
                        if (currentDbAtt.equals(dictAtt.getFullName(context)))
                            bOk = true;
                    } else {
                        if (currentDbAtt.equals(dictAtt.getName())) {
                            bOk = true;
                        }
                    }
                    if (bOk) {
                        _log.debug("Adding Attribute {}", fullname);
                        // Type-level attributes are written directly into the top-level object.
                        handler.AppendJSONWithValues(context, job, fullname, dictName);
                        break;
                    }
                }

                // if no attribute found get the attribute from Public interface
                if (!bOk) {
                    // HashMap key order is unspecified, so for an attribute declared by several
                    // interfaces, which interface receives it is decided by that iteration order.
                    for (String currentInterface : dictionaryPublicInterfaceAtt.keySet()) {
                        for (IPLMDictionaryPublicAttributeItf currentPublicDictionaryAtt : dictionaryPublicInterfaceAtt
                                .get(currentInterface)) {
                            String attributeId = currentPublicDictionaryAtt.getName();
                            String fullname = currentPublicDictionaryAtt.getFullName(context);
                            if (fullname.startsWith(".")) fullname = attributeId; // no owner prefix: use the plain name
                            if (currentPublicDictionaryAtt.getOwner(context) != null) {
                                if (currentDbAtt.equals(currentPublicDictionaryAtt.getFullName(context)))
                                    bOk = true;
                            } else {
                                if (currentDbAtt.equals(currentPublicDictionaryAtt.getName())) {
                                    bOk = true;
                                }
                            }
                            if (bOk) {
                                // Lazy creation means interfaces with no matching stored attribute
                                // never appear in the output.
                                if (!interfaceJsonObjects.containsKey(currentInterface)) {
                                    interfaceJsonObjects.put(currentInterface, new ENOXJsonObjectBuilder());
                                }
                                ENOXJsonObjectBuilder interfaceJob = interfaceJsonObjects.get(currentInterface);
                                handler.AppendJSONWithValues(context, interfaceJob, fullname, attributeId);
                                interfaceJsonObjects.put(currentInterface, interfaceJob);
                                break;
                            }
                        }
                        // Leaves the interface loop as soon as the inner loop has placed the
                        // attribute, keeping one placement per stored attribute.
                        if (bOk) {
                            break;
                        }
                    }
                }
            }
            // Add the attributes grouped per interface
            for (String currentInterface : interfaceJsonObjects.keySet()) {
                // Each interface becomes a nested object under its own name, added after all
                // top-level type attributes.
                job.add(currentInterface, interfaceJsonObjects.get(currentInterface));
            }

        } catch (Exception ex) {
            // Any failure, including dictionary and handler errors, is returned as
            // ENOXExceptionER.
            throw new ENOXExceptionER(context, ex);
        }

        return job;
    }


    @computedProperty(name = "dsmveno:SupportedTypes")
    public ENOXJsonArrayBuilder getSupportedTypes(@context Context context, String sBusinessObjectType)
            throws ENOXException {
        // Receives class names, interface names and extension-link types in walk order; nothing
        // prevents the same name from being added twice.
        ENOXJsonArrayBuilder builder = new ENOXJsonArrayBuilder();
        ENOCorpusRegistryManager rm = ENOCorpusRegistryManager.getRegistryManager();
        try {
            // Decides whether the name is resolved as a business type or as a relationship; the
            // same choice later picks the evaluate command form.
            boolean bIsBusType = ENOXERKernelTools.isBusOrRel(context, sBusinessObjectType);
            IPLMDictionaryPublicItf publicDictionary = new IPLMDictionaryPublicFactory().getDictionary();
            IPLMDictionaryPublicEntityItf currentClass = null;
            if(bIsBusType) {
              currentClass = publicDictionary.getClass(context, ENOXERKernelTools.getType(
                  context,sBusinessObjectType,ENOXERKernelTools.ENOXBaseKind.businessobject));
            } else {
                currentClass = publicDictionary.getRelationClass(context, ENOXERKernelTools.getType(
                        context,sBusinessObjectType,ENOXERKernelTools.ENOXBaseKind.connection));
            }

            // record custo classes and interfaces
            Set<IPLMDictionaryPublicEntityItf> customerClasses = new HashSet<>();
            // Collects every non-OOTB class up the chain; when the loop ends, currentClass is the
            // first OOTB ancestor or null.
            while (currentClass != null && !currentClass.isOOTB(context)) {
                customerClasses.add(currentClass);
                currentClass = currentClass.getParent(context);
            };

            // climb to the first class that has a public resource uri,
            // it is used for the computation of meta type:
            while(ENOXERCRS.getPublicResourceURI(context, currentClass) == null) {
                // Climbs further until a class with a public resource URI is found; that URI is
                // the reference for the inherited-class walk.
                currentClass = currentClass.getParent(context);
            }
            String publicUri = ENOXERCRS.getPublicResourceURI(context, currentClass);

            Set<IPLMDictionaryPublicEntityItf> inheritedClasses = new HashSet<>();
            // Seeded with the same URI so the next loop runs at least once and records the
            // starting class.
            String parentUri = publicUri; // init with publicUri

            // Collects classes while they share the starting URI: if A and its parent B both carry
            // URI X and B's parent C carries Y, the set is {A, B}; a failed URI read yields an
            // empty string and ends the walk.
            while (currentClass != null && publicUri.equals(parentUri)) {
                inheritedClasses.add(currentClass);
                currentClass = currentClass.getParent(context);
                try {
                    parentUri = ENOXERCRS.getPublicResourceURI(context, currentClass);
                } catch(Exception e) {
                    parentUri = "";
                }
            }

            // populate the json with custo classes and interfaces
            for (IPLMDictionaryPublicEntityItf eClass : customerClasses) {
                // Customer classes are listed with only those of their extending interfaces that
                // are customer interfaces.
                builder.add(eClass.getName());

                // add custo interfaces for custo classes
                List<IPLMDictionaryPublicInterfaceItf> listExtInterface = eClass.getExtendingInterfaces(context, false);
                for (IPLMDictionaryPublicInterfaceItf dsInterface : listExtInterface) {
                    if (dsInterface.isCustomerInterface(context)) {
                        builder.add(dsInterface.getName());
                    }
                }
            }

            // populate the json with classes of concerned runtime
            for (IPLMDictionaryPublicEntityItf eClass : inheritedClasses) {
                String name = eClass.getName();
                builder.add(name);


                List<IPLMDictionaryPublicInterfaceItf> listExtInterface = eClass.getExtendingInterfaces(context, false);
                for (IPLMDictionaryPublicInterfaceItf dsInterface : listExtInterface) {
                    String ifaceName = dsInterface.getName();
                    IPLMDictionaryItf dictionarySpec = new IPLMDictionary();
                    String sPkg = dsInterface.getPackageName(context);
                    // For inherited classes, customer interfaces are listed, and so are interfaces
                    // from a deployment package that are not enterprise extensions.
                    if (dsInterface.isCustomerInterface(context)) {
                        builder.add(ifaceName);
                    } else if (dictionarySpec.getPackage(context, sPkg).isDeploymentPackage(context) && !ENOXERKernelTools.isEnterpriseExtension(context, dsInterface)) {
                        builder.add(ifaceName);
                    }
                }

                // Reset for each inherited class, so every class selects its own runtime.
                String sXRuntime = "";

                ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
                // The meta types are looked up by the admin alias of the class, taken as a type or
                // relationship alias according to isBusType.
                Set<String> metaTypesSet = rm.getMetaTypesFromBEType(xcontext, FrameworkUtil.getAliasForAdmin(
                    context, ENOXERKernelTools.isBusType(context, name) ? "type" : "relationship" , name, true));

                if(metaTypesSet != null) {

                    Iterator<String> iter = metaTypesSet.iterator();

                    // For every runtime, read
                    // classesWhereExpression. If it's null then use this
                    // runtime.
                    iterateoverMetatypes:
                    while (iter.hasNext()) {
                        // A runtime with no class-where expression is a fallback kept only if none
                        // was chosen yet; one whose expression evaluates to TRUE replaces it and
                        // stops the search, so with runtimes R1 (no expression) and R2 (true), R2
                        // wins.
                        String sRuntime = iter.next();

                        String classWhere = rm.getClassesWhere(xcontext, sRuntime);
                        if (ENOXMiscTools.isNullOrEmpty(classWhere)) {
                            if (ENOXMiscTools.isNullOrEmpty(sXRuntime))
                                sXRuntime = sRuntime;
                        } else {

                            // If classesWhereExpression is not empty, execute it
                            // and the
                            // first runtime that evaluates to true (against the
                            // current
                            // type) should be used.
                            try {
                                String sOutput = "";
                                if(bIsBusType) {
                                    // The expression is evaluated against the name passed in as
                                    // sBusinessObjectType, using the bus or relationship form
                                    // chosen earlier.
                                    sOutput = MqlUtil.mqlCommand(context,
                                            "evaluate expression $1 on bus $2",
                                            new String[] { classWhere, sBusinessObjectType });
                                } else {
                                    sOutput = MqlUtil.mqlCommand(context,
                                            "evaluate expression $1 on relationship $2",
                                            new String[] { classWhere, sBusinessObjectType });
                                }


                                // Any other output, or an exception from the evaluation, leaves
                                // the current choice unchanged and moves on to the next runtime.
                                if (sOutput.equalsIgnoreCase("TRUE")) {
                                    sXRuntime = sRuntime;
                                    break iterateoverMetatypes;
                                }

                            } catch (Exception exception) {
                            }
                        }
                    }

                    if (!ENOXMiscTools.isNullOrEmpty(sXRuntime)) {

                        // Extension links of the chosen runtime; only public ones are mapped back
                        // to a type name and added.
                        Set<String> linkedEntities = rm.getExtensionLinks(xcontext, sXRuntime);
                        for (String ref : linkedEntities) {
                            String val = rm.getBETypeFromMetaType(xcontext,ref);;
                            if (rm.isPublic(xcontext, ref)) {
                                // Names containing "virtual_" or "Virtual" are skipped; names
                                // starting with "interface_" are replaced by their schema property
                                // value before being added.
                                if (val != null && !val.contains("virtual_") && !val.contains("Virtual")) {
                                    if(val.startsWith("interface_")) {
                                        val= PropertyUtil.getSchemaProperty(context, val);// resolve the symbolic interface name
                                    }
                                    builder.add(val);
                                }

                            }
                        }
                    }
                }

            }

        } catch (Exception ex) {
            // Wraps every failure, including the dictionary, registry and admin alias lookups, in
            // ENOXExceptionER.
            throw new ENOXExceptionER(context, ex);
        }

        return builder;

    }

    /**
     * @param context the eMatrix {@code Context} object
     * @param version the version used in the constructed public URIs
     * @param objectIds the IDs of the referenced objects
     * @return for each physical ID, its source, identifier, relative path and type
     * @throws ENOXException
     */
    public Map<String, ENOXJsonObjectBuilder> getReferencedItemsMetatypePublicURI(@context Context context, @version int version, List<String> objectIds)
            throws ENOXException {
        // Fixed to false, so objects with no resolved class or no relative path are left out of
        // the result.
        boolean showNullPublicUris = false;
        // Keyed by physical id; an object whose entry is dropped simply has no key.
        Map<String, ENOXJsonObjectBuilder> resultMap = new HashMap<>();
        ENOXJsonArrayBuilder resultJsonArray = null;
        StringList busIds = new StringList(objectIds);
        try {
            // Reads physical id, type property URI and type for all ids in one database round
            // trip.
            BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData(context, busIds, referencedObjectsSelects, true);

            // Caches the resolved class per type name, including null results, so each type is
            // resolved through the dictionary once.
            Map<String, IPLMDictionaryPublicEntityItf> classMap = new HashMap<>();
            IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
            IPLMDictionaryPublicItf dictionary = factory.getDictionary();

            for (Iterator<BusinessObjectWithSelect> busWithSelectItr = busWithSelectList.iterator(); busWithSelectItr.hasNext();) {
                BusinessObjectWithSelect busObjectWithSelect = busWithSelectItr.next();
                String busType = busObjectWithSelect.getSelectData("type");
                IPLMDictionaryPublicEntityItf currentType = classMap.get(busType);

                // for Enovia-known public types, take it from registry. For Customer Types,
                // check if a PublicURI is available
                if (!classMap.containsKey(busType)) {
                    currentType = dictionary.getClass(context, busType);

                    // Climbs to the first OOTB ancestor of the object's type; a type without such
                    // an ancestor resolves to null and its objects are skipped.
                    while (currentType != null && !currentType.isOOTB(context)) {
                        currentType = currentType.getParent(context);
                    }
                    classMap.put(busType, currentType);
                }

                // filter the object if no class was found for the corresponding type
                if(currentType == null && !showNullPublicUris ) {
                    continue;
                }

                // fetch the PublicResourceURI for the Enovia-known public types
                ENOCorpusRegistryManager rm = ENOCorpusRegistryManager.getRegistryManager();
                ENOXContext xt = ENOXContextManager.getContextManager().getXContext(context);
                // The registry meta type of the object; a URI is constructed from it only when it
                // is non-empty and public.
                String metaType = rm.getMetaTypeFromID(xt, busObjectWithSelect.getPhysicalId(context));
                String publicUri = null;
                if(!ENOXMiscTools.isNullOrEmpty(metaType) && rm.isPublic(xt, metaType)) {
                    publicUri = constructPublicUriFromMetaType(xt, metaType, version);
                }

                if(ENOXMiscTools.isNullOrEmpty(publicUri)) {
                    // Fallback to the PublicResourceURI property of the type; when the type is not
                    // the resolved OOTB class itself, the class's own URI is used instead.
                    publicUri = busObjectWithSelect.getSelectData("type.property[PublicResourceURI].value");

                    // if type is other than currentType and the object of this type has PublicResourceURI,
                    // then fetch the "corresponding" PublicResourceURI. Currently code assumes the
                    // the corresponding uri is going to be in the parent
                    if(currentType != null && !busType.equals(currentType.getName())) {
                        publicUri = currentType.getPublicResourceURI(context);
                    }

                }

                String objectId = busObjectWithSelect.getSelectData("physicalid");
                ENOXJsonObjectBuilder jsonObject = new ENOXJsonObjectBuilder();
                // Every entry carries the public service URL as source and the physical id as
                // identifier.
                jsonObject.add("source", DiscoveryServices.getPublicURL(context));
                jsonObject.add("identifier", objectId);

                boolean addedRelPath = false;
                if (publicUri != null && !publicUri.isEmpty()) {
                    // The last "/{...}" placeholder is replaced by the physical id: with template
                    // "/res/v1/items/{pid}/tail" and id P, the path is "/res/v1/items/P/tail"; a
                    // placeholder at index 0 yields no path.
                    int beginIndex = publicUri.lastIndexOf("/{");
                    int endIndex = publicUri.lastIndexOf("}");
                    if (beginIndex > 0 && beginIndex < endIndex) {
                        String replaceUri = publicUri.substring(0, beginIndex);
                        String suffixRelPath = publicUri.substring(endIndex + 1);
                        jsonObject.add("relativePath", replaceUri + "/" + objectId + suffixRelPath);
                        addedRelPath = true;
                    }
                }
                jsonObject.add("type", busType);
                 // The type is added before this check, but an entry without a relative path is
                 // then discarded.
                 if ((!showNullPublicUris) && !addedRelPath) {
                    continue;
                }
                resultMap.put(objectId, jsonObject);

            }
            return resultMap;
        } catch(MatrixException ex) {
            String msg=ex.getLocalizedMessage();
            System.out.println("Error ==> "+msg);
            throw new ENOXException(500,ex.getLocalizedMessage(), ex);
        }
    }

    @computedProperty(name = "dsmveno:attribute.reference.isLastVersion")
    public Map<String, String> getLastVersion (@context Context context, List<String> objectIds) throws ENOXException {
        // Keyed by the given id, so duplicate ids collapse into one entry.
        Map<String, String> resultMap = new HashMap<>();
        try {
            for (String busId : objectIds) {
                // The boolean is stored as the upper-case string "TRUE" or "FALSE".
                resultMap.put(busId, Boolean.toString(ENOXERKernelTools.isLastVersion(context, busId)).toUpperCase());
            }
            return resultMap;
        }
        catch (Exception e) {
            // Any failure for any id aborts the whole call with status 500; no partial map is
            // returned.
            throw new ENOXException(500,e.getMessage(), e);
        }
    }


    private String constructPublicUriFromMetaType(ENOXContext xt,String metaType, int version) throws ENOXException {
        // Only root meta types produce a URI; any other kind returns null, and the caller then
        // falls back to the type property.
        ENOXCommonConstants.KindOfMetaType type = ENOCorpusRegistryManager.getRegistryManager().getKindOfType(xt, metaType);
        String publicUri = null;
        // only root meta types get a public uri
        if(type.equals(ENOXCommonConstants.KindOfMetaType.root)) {
            // The prefix is the text before the first colon; for meta type "abc:Part" and version
            // 2 the result is "/resources/v2/modeler/abc/abc:Part/{pid}", whose placeholder the
            // caller replaces with the physical id.
            String prefix = metaType.split(":")[0];
            publicUri = "/resources/v" + version + "/modeler/" + prefix + "/" + metaType + "/{pid}";
        }
        else {
            System.out.println("WARNING: the "
                    + "constructPublicUriFromMetaType method cannot yet handle non-root objects! Please check this method and modify it.");
        }
        return publicUri;
    }

    /**
     * To return Thumbnail url
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param objectId Physical id of the Object
     * @return Thumbnail URL
     * @throws ENOXException
     */
    @computedProperty(name = "dsmveno:thumbnail.url")
    public ENOXJsonObjectBuilder getThumbnailURL(@context Context context, String objectId
    ) throws ENOXException
    {
        // Stays null when the object has no thumbnail location, so the property is returned as
        // null rather than an empty object.
        ENOXJsonObjectBuilder jsonObjectBuilder = null;
        String sContentLoc  = dsenoStreamImpl.getPrimaryImageFormatURL(context, objectId,DomainObject.FORMAT_MX_THUMBNAIL_IMAGE);
        if (!ENOXMiscTools.isNullOrEmpty(sContentLoc))
        {
            jsonObjectBuilder = new ENOXJsonObjectBuilder();
            // Wraps the location in a single "url" member.
            jsonObjectBuilder.add("url",sContentLoc);
       }
        return jsonObjectBuilder;
   }


}
