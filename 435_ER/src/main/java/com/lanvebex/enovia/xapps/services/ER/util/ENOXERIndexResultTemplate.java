/*
 * Builds a tree of attribute groups and attribute items from index field definitions, then
 * flattens it into the list of index selectables a search should request. A caller creates the
 * template with a context and a type name, adds fields with addMask or addFields and extra items
 * with addDefaultFields or addcestamp, then calls buildStructuredTemplate before getCollection,
 * getSelectables or printTemplate. While building, the customer type and interface names met along
 * the way are gathered into two shared sets. Those sets drive a single predicate lookup, whose
 * results become custom items inside the groups whose vocabulary names match. Each build appends
 * to the same collection.
 */
package com.lanvebex.enovia.xapps.services.ER.util;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.json.JsonObject;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds the list of selectable index attributes, grouped in a hierarchy of groups and items,
 * used by a search that returns raw index data.
 */
public class ENOXERIndexResultTemplate {

    /**
     * One static logger for all instances; every public and private method brackets its work with
     * entry/exit tracing.
     */
    protected final static XLogger _log = XLoggerFactory.getXLogger(ENOXERIndexResultTemplate.class);

    /**
     *填充默认数据Fields
     *
     */
    public void addDefaultFields() {
        _log.entry();

        // Keys become display names and values become index selectables of the additional items. A
        // later put with the same key replaces the earlier value, and the HashMap does not keep
        // insertion order when these are turned into items.
        _AdditionalItems.put("name", "ds6w:identifier");
        _AdditionalItems.put("title", "ds6w:label");
        _AdditionalItems.put("description", "ds6w:description");
        _AdditionalItems.put("id", "resourceid");
        _AdditionalItems.put("type", "ds6w:what/ds6w:type");
        _AdditionalItems.put("modified", "MODIFIED");
        _AdditionalItems.put("created", "ORIGINATED");
        _AdditionalItems.put("revision", "revision");
        _AdditionalItems.put("state", "current");
        _AdditionalItems.put("owner", "ds6w:who/ds6w:responsible");
        _AdditionalItems.put("organization", "organization");
        _AdditionalItems.put("collabspace", "ds6w:where/ds6w:context/ds6w:project");
        _log.exit();
    }

    /**
     * 增加cestamp字段
     */
    public void addcestamp(){
        _log.entry();
        // The same string serves as both display name and index selectable.
        _AdditionalItems.put("cestamp","cestamp");
        _log.exit();
    }

    /**
     * Map of Additional String Attributes added to the Template
     */
    private Map<String, String> _AdditionalItems = new HashMap<String, String>();

    /**
     * 字段集合
     */
    private LinkedHashMap<String, ENOXField> _fields = new LinkedHashMap<String, ENOXField>();

    /**
     * The hierarchy of Attributes to be used for display (groups of attributes and single attributes)
     */
    private List<ENOXERIndexAttributeBase> _collection = new ArrayList<ENOXERIndexAttributeBase>();

    /**
     * Execution context
     */
    private ENOXContext _xContext;

    /**
     * The type to be searched
     */
    private String _typeToSearch;

    /**
     * Store name of all customer types and interface extracted after querying the registry
     */
    private Set<String> _CustomerTypes = new HashSet<String>();
    /**
     * Both sets are filled while customer and enterprise groups are built and are read once, after
     * all fields are classified, to request predicates. Being sets, a type or interface met
     * several times is requested only once.
     */
    private Set<String> _CustomerInterfaces = new HashSet<String>();

    /**
     * Default Constructor
     * @param xContext
     * @param typeToSearch
     */
    public ENOXERIndexResultTemplate(ENOXContext xContext, String typeToSearch) {
        _log.entry(typeToSearch);
        // The searched type is stamped as plmClassName on regular and additional items, and it is
        // the root of the customer attribute lookup.
        this._xContext = xContext;
        this._typeToSearch = typeToSearch;
        _log.exit();
    }

    /**
     * 添加Mask Fields
     * @param maskName
     * @throws ENOXException
     */
    public void addMask(String maskName)
            throws ENOXException {
        _log.entry(maskName);
        // Fields are keyed by name in a LinkedHashMap, so a field already added under the same
        // name is replaced but keeps its original position, and that position decides where its
        // group or item lands in the tree.
        ENOXMask mask = new ENOXMask(this._xContext, maskName);

        for (ENOXField field : mask.getMaskFields())
            this._fields.put(field.getFieldName(), field);
        _log.exit();
    }

    /**
     * 增加fields
     * @param fieldName
     * @throws ENOXException
     */
    public void addFields(String fieldName)
            throws ENOXException {
        _log.entry(fieldName);

        // The field definition comes from the registry as JSON; lookup or parsing failures
        // propagate as ENOXException and leave the map unchanged.
        JsonObject jo = ENOCorpusRegistryManager.getRegistryManager().getFieldDefinition(_xContext, fieldName);
        ENOXField field = new ENOXField(_xContext, jo);
        _fields.put(field.getFieldName(), field);
        _log.exit();
    }

    /**
     * 增加fields
     * @param fieldNames
     * @throws ENOXException
     */
    public void addFields(Set<String> fieldNames)
            throws ENOXException {
        _log.entry(fieldNames);

        // A null or empty set does nothing; otherwise each name is resolved separately, so one
        // failing name stops the loop and keeps the fields added before it.
        if (!ENOXMiscTools.isObjectNullOrEmpty(fieldNames)) {
            for (String fieldName : fieldNames) {
                this.addFields(fieldName);
            }
        }
        _log.exit();
    }

    /**
     * Builds the hierarchy of groups and items out of the registered fields and additional items
     */
    public void buildStructuredTemplate()
            throws ENOXException, MatrixException {
        _log.entry("Building Structure...");
        ENOXERIndexAttributeGroup group = null;
        boolean hasCustomerAttributes = false;
        ENOXERIndexAttributeItem item;

        String enterpriseExtensionType = null;
        // Fields are visited in insertion order, so the top-level collection keeps the order in
        // which fields were added, with additional items after them.
        for (String fieldName : this._fields.keySet()) {
            ENOXField field = this._fields.get(fieldName);

            _log.debug("Looking for Enterprise extensions" + field.getFieldName());
            // The enterprise extension lookup runs for every field, before the name test below, so
            // it is also paid for the customer attributes field.
            enterpriseExtensionType = getEnterpriseExtensionBETypeName(field);
            _log.debug("Enterprise extension returned: " + enterpriseExtensionType);

            // Branch order decides the classification: the customer attributes field name wins,
            // then an enterprise extension match, then hierarchical, then collection, then
            // regular. Collection members are not added on their own here, because they are placed
            // inside their collection's group.
            if (field.getFieldName().equalsIgnoreCase("dsmveno:CustomerAttributes")) {
                _log.trace(field.getFieldName() + " is a customer attribute field");
                hasCustomerAttributes = true;
                // The customer group is derived from the searched type, not from the field; it
                // also fills the customer type and interface sets used further down.
                group = createCustomerAttributesGroup(this._typeToSearch);
                this._collection.add(group);
            } else if (enterpriseExtensionType != null) {
                hasCustomerAttributes = true;
                _log.trace(field.getFieldName() + " is an Enterprise Extension field");
                group = createEnterpriseAttributesGroup(enterpriseExtensionType, field.getFieldKey());
                this._collection.add(group);
            } else if (field.isHierarchicalIndex()) {
                _log.trace(field.getFieldName() + " is a hierarchical index field");
                group = createHierarchicalGroup(field);
                this._collection.add(group);
            } else if (field.isCollectionField()) {
                _log.trace(field.getFieldName() + " is a collection field");
                group = createCollectionFieldsGroup(field);
                this._collection.add(group);
            } else if (!field.isCollectionFieldMember()) {
                _log.trace(field.getFieldName() + " is a regular index field");
                item = createRegularItem(field);
                // A null item means the field has no index. contains relies on equals, which
                // compares display names only, so an item is skipped if any entry, item or group,
                // already carries the same display name.
                if (item != null) {
                    if (!this._collection.contains(item))
                        this._collection.add(item);
                }
            }
        }

        // add additional items
        ENOXERIndexAttributeItem additionalItem;
        // Additional items come after the fields and use the same display-name check, so a field
        // item whose key is, for example, "name" keeps its place and the default "name" item is
        // dropped.
        for (String key : this._AdditionalItems.keySet()) {
            additionalItem = new ENOXERIndexAttributeItem(key, this._AdditionalItems.get(key), this._typeToSearch);
            _log.trace(" Adding Additional item= " + additionalItem);
            if (additionalItem != null) {
                if (!this._collection.contains(additionalItem))
                    this._collection.add(additionalItem);
            }
        }

        // if no customer extensions found do not continue recursion
        if (hasCustomerAttributes == false) {
            _log.exit();
            return;
        }

        // now parse groups to update them with the required predicate
        Context ctx = (Context) this._xContext.getContext();
        // The sets are copied into lists for the vocabulary call; idList carries customer type
        // names and typeNames carries interface and enterprise type names.
        List<String> idList = new ArrayList<String>(this._CustomerTypes);
        List<String> typeNames = new ArrayList<String>(this._CustomerInterfaces);

        _log.trace("Customer types:" + idList);
        _log.trace("Customer interfaces:" + typeNames);


        ENOXER6wVocabularyUtil util = new ENOXER6wVocabularyUtil(ctx, this._xContext.getServletRequest());
        // One call fetches the predicates for every collected type and interface; each group below
        // then picks out the predicates whose names appear in its vocabulary.
        List<ENOXER6wVocabularyUtil.ENOXERPredicate> predicates = util.getCustomerAttributesPredicates(idList, typeNames);

        _log.trace("Predicates:" + predicates);
        // Only top-level groups are passed; updateGroupsWithPredicate recurses into nested groups
        // itself. The groups are first copied to a separate list, so the walk does not iterate the
        // collection directly.
        List<ENOXERIndexAttributeBase> groups = this._collection.stream().filter((e)
                -> e instanceof ENOXERIndexAttributeGroup).collect(Collectors.toList());
        Iterator<ENOXERIndexAttributeBase> itr = groups.iterator();
        while (itr.hasNext()) {
            ENOXERIndexAttributeBase base = itr.next();
            updateGroupsWithPredicate((ENOXERIndexAttributeGroup) base, predicates);
        }

        _log.exit();
    }

    /**
     * @param field. Groups the collection field members, creating a sub group 
     * @return nested ATttributeGroup
     */
    private ENOXERIndexAttributeGroup createCollectionFieldsGroup(ENOXField field) {
        _log.entry(field);
        // The group is named after the collection field's key and has no vocabulary, so the
        // predicate pass adds nothing to it directly. Members without an index are dropped.
        ENOXERIndexAttributeGroup group = new ENOXERIndexAttributeGroup();
        ENOXERIndexAttributeItem member;

        group.displayName = field.getFieldKey();
        for (ENOXField fieldmember : field.getCollectionFieldMembersList()) {
            member = createRegularItem(fieldmember);
            if (member != null)
                group.items.add(member);
        }
        _log.exit(group);
        return group;
    }

    /**
     * @param field Group the hierarchical indexes, creating a sub group 
     * @return An attribute Group
     */
    private ENOXERIndexAttributeGroup createHierarchicalGroup(ENOXField field) {
        _log.entry(field);
        ENOXERIndexAttributeGroup group = new ENOXERIndexAttributeGroup();
        group.displayName = field.getFieldKey();
        // Each entry of the hierarchical index map becomes an item with the key as display name
        // and the value as index string; a comma-separated value yields several selectables. These
        // items get no plmClassName.
        for (Map.Entry<String, String> entry : field.getHierarchicalIndex().entrySet()) {
            ENOXERIndexAttributeItem member = new ENOXERIndexAttributeItem(entry.getKey(), entry.getValue());
            group.items.add(member);
        }
        _log.exit(group);
        return group;
    }

    /**
     * Specific implementation for Enterprise Extension fields
     * @param field
     * @return the enterprise extension (or parameter package) BE type matching one of the field's metatypes, or null
     * @throws ENOXException
     */
    private String getEnterpriseExtensionBETypeName(ENOXField field)
            throws ENOXException {
        _log.entry(field);

        // Do we know something about this attribute, in terms of Metatype(s)?
        String[] metaTypes = field.getMetaTypes();

        IENOXCRS crs = ENOXCRSFactory.getXCRS();
        // The cache key is suffixed with the context version, e.g. version 3 gives
        // "CRS_BETYPE_METATYPE_CACHE3", so each version reads its own cache entry.
        String sTenant = Integer.toString(_xContext.getVersion());
        Context ctx = (Context) _xContext.getContext();

        // A field without metatypes never qualifies as an enterprise extension and gets null at
        // once.
        if (field.isMetatypesSet()) {
            Map<String, Set<String>> cstmTypesWithMetaTypes = (Map<String, Set<String>>) crs.getCacheObject(_xContext, "CRS_BETYPE_METATYPE_CACHE" + sTenant);
            _log.debug("Cache size: " + cstmTypesWithMetaTypes.size());

            Set<String> entries = cstmTypesWithMetaTypes.keySet();
            for (Iterator<String> iterator = entries.iterator(); iterator.hasNext(); ) {
                String cstmBEType = iterator.next();
                _log.debug("Parsing BEType: " + cstmBEType);

                // Only BE types that are enterprise extensions or belong to parameter packages are
                // compared; the first one found in the cache map's iteration order with a matching
                // metatype is returned.
                if (ENOXERKernelTools.isEnterpriseExtension(null, cstmBEType) || ENOXERKernelTools.isInParamPackages(ctx, cstmBEType)) {
                    Set<String> cstmMetatypes = cstmTypesWithMetaTypes.get(cstmBEType);

                    for (String metatype : metaTypes) {
                        _log.debug("Parsing MetaType: " + metatype);
                        // Metatypes are compared with exact, case-sensitive equality.
                        String match = cstmMetatypes.stream().filter(p -> p.equals(metatype)).findFirst().orElse(null);
                        if (match != null) {
                            _log.debug("Match: " + match + "(Metataype)=" + cstmBEType + "(BEType)");
                            _log.exit(cstmBEType);
                            return cstmBEType;
                        }
                    }
                }
            }
        }
        _log.exit(null);
        return null;
    }

    /**
     * Get the customer Attribute group from the dictionary
     * @param typeNameToSearch the type whose customer interfaces and subtypes are collected
     * @return A group, with custom predicate
     */

    private ENOXERIndexAttributeGroup createCustomerAttributesGroup(String typeNameToSearch)
            throws ENOXException {
        _log.entry(typeNameToSearch);
        ENOXERIndexAttributeGroup group = null;
        ENOXERIndexAttributeGroup subGroup;
        Context ctx = (Context) this._xContext.getContext();

        try {

            // The dictionary entry of the searched type is the starting point; its extending
            // interfaces and its direct children are both inspected.
            IPLMDictionaryPublicEntityItf dictItf = ENOXERKernelTools.getDictionaryClass(ctx, typeNameToSearch);

            group = new ENOXERIndexAttributeGroup();
            group.displayName = "customerAttributes";
            _log.debug("Customer Group created" + group);

            Collection<? extends IPLMDictionaryPublicInterfaceItf> interfaces = dictItf.getExtendingInterfaces(ctx, true, true, true, 1);

            // first treating interfaces
            for (Iterator<? extends IPLMDictionaryPublicInterfaceItf> iterator = interfaces.iterator(); iterator.hasNext(); ) {

                IPLMDictionaryPublicInterfaceItf iInfo = iterator.next();
                String interfaceName = iInfo.getName();
                _log.debug("Processing Interface=" + interfaceName);

                // A qualifying interface gets its own subgroup whose vocabulary is just its name,
                // so the predicate pass fills that subgroup with the interface's attributes.
                // Interfaces in parameter packages are left out.
                if (isCustomerType(ctx, iInfo) && (!ENOXERKernelTools.isInParamPackages(ctx, iInfo.getName()))) {
                    subGroup = new ENOXERIndexAttributeGroup();
                    subGroup.displayName = interfaceName;
                    subGroup.sixWVocab.add(interfaceName);
                    group.items.add(subGroup);
                    this._CustomerInterfaces.add(interfaceName);
                    _log.debug("Interface group created" + subGroup);
                }
            }

            _log.debug("Parsing children of " + typeNameToSearch);
            // Children are handled in two ways: customer subtypes add their name to the top
            // group's vocabulary, while for any other subtype only its own customization
            // interfaces are collected.
            List<? extends IPLMDictionaryPublicEntityItf> childs = dictItf.getChildren(ctx);

            // treating subtypes
            for (Iterator<? extends IPLMDictionaryPublicEntityItf> iterator = childs.iterator(); iterator.hasNext(); ) {
                IPLMDictionaryPublicEntityItf sInfo = iterator.next();
                String subtypeName = sInfo.getName();
                _log.debug("Processing SubType=" + subtypeName);

                // A customer subtype becomes vocabulary of the top group rather than a subgroup,
                // so its attributes are later added directly to customerAttributes with the
                // subtype as plmClassName.
                if (isCustomerType(ctx, sInfo)) {
                    group.sixWVocab.add(subtypeName);
                    _log.debug("Added to customer attribute sixWVocab=" + subtypeName);
                    this._CustomerTypes.add(subtypeName);

                    // Treat subtype supports iterfaces
                    Collection<? extends IPLMDictionaryPublicInterfaceItf> subTypeInterfaces = sInfo.getExtendingInterfaces(ctx, false, true, true, 1);
                    for (Iterator<? extends IPLMDictionaryPublicInterfaceItf> subTypeIntiterator = subTypeInterfaces.iterator(); subTypeIntiterator.hasNext(); ) {
                        IPLMDictionaryPublicInterfaceItf siiInfo = subTypeIntiterator.next();
                        String subTypeInterfaceName = siiInfo.getName();
                        _log.debug("Parsing subtype interface=" + subTypeInterfaceName);

                        // Interfaces of a customer subtype are accepted with the same
                        // isCustomerType test as the searched type's interfaces.
                        if (isCustomerType(ctx, siiInfo)) {
                            _log.debug("Creating sub group interface out of=" + subTypeInterfaceName);

                            String siiName = siiInfo.getName();
                            subGroup = new ENOXERIndexAttributeGroup();
                            subGroup.displayName = siiInfo.getName();
                            subGroup.sixWVocab.add(siiName);
                            this._CustomerInterfaces.add(siiName);
                            group.items.add(subGroup);
                            _log.debug("SubType Interface group created=" + siiName);
                        }
                    }

                } else {
                    _log.debug("This type is NOT a customer type=" + sInfo);

                    // Parsing sub-subtype customization interface, which is not a customer type"
                    Collection<? extends IPLMDictionaryPublicInterfaceItf> subTypeInterfaces = sInfo.getExtendingInterfaces(ctx, false, true, true, 1);
                    for (Iterator<? extends IPLMDictionaryPublicInterfaceItf> subTypeIntiterator = subTypeInterfaces.iterator(); subTypeIntiterator.hasNext(); ) {
                        IPLMDictionaryPublicInterfaceItf siiInfo = subTypeIntiterator.next();
                        String subTypeInterfaceName = siiInfo.getName();
                        _log.debug("Parsing subtype interface=" + subTypeInterfaceName);

                        // For a non-customer subtype the interface test is different: it only
                        // needs to be non-OOTB and not an enterprise extension, so an abstract
                        // interface can pass here.
                        if (!siiInfo.isOOTBInterface(ctx) && !ENOXERKernelTools.isEnterpriseExtension(ctx, subTypeInterfaceName)) {
                            _log.debug("Creating sub group interface out of=" + subTypeInterfaceName);

                            String siiName = siiInfo.getName();
                            // skip interfaces that have already been added
                            if (!this._CustomerInterfaces.contains(siiName)) {
                                subGroup = new ENOXERIndexAttributeGroup();
                                subGroup.displayName = siiInfo.getName();
                                subGroup.sixWVocab.add(siiName);
                                group.items.add(subGroup);
                                this._CustomerInterfaces.add(siiName);
                                _log.debug("SubType Interface group created=" + siiName);
                            }
                        }
                    }
                }
            }
        } catch (MatrixException e) {
            // Dictionary failures are wrapped as ENOXExceptionER, so on a normal return the group
            // is always non-null.
            throw new ENOXExceptionER(ctx, e);
        }

        _log.exit();
        return group;
    }

    /**
     * Visitor pattern for attribute group, looking to associate/conditionate attributes to a context (6wVocab)
     * @param group
     * @param predicates
     * @throws ENOXException
     * @throws MatrixException
     */
    private void updateGroupsWithPredicate(ENOXERIndexAttributeGroup group, List<ENOXER6wVocabularyUtil.ENOXERPredicate> predicates)
            throws ENOXException, MatrixException {
        _log.entry(group);
        List<String> vocbulary = group.sixWVocab;
        Map<String, ENOXERIndexAttributeItem> fields = new HashMap<String, ENOXERIndexAttributeItem>();
        // For each vocabulary name, only the first predicate with an equal name is used; its
        // attribute entries become custom items tagged with that name as plmClassName.
        for (String value : vocbulary) {
            Optional<ENOXER6wVocabularyUtil.ENOXERPredicate> result = predicates.stream().filter(predicate -> predicate.name().equals(value)).findFirst();
            if (result.isPresent()) {
                _log.debug("Matching predicate found for " + value);
                // Iterate over predicate info and use equivalent value as an item
                List<ENOXER6wVocabularyUtil.ENOXERVocabularyPredicateInfo> arAttributes = result.get().VocabularyPredicateInfo;
                for (ENOXER6wVocabularyUtil.ENOXERVocabularyPredicateInfo attr : arAttributes) {
                    ENOXERIndexAttributeItem item = new ENOXERIndexAttributeItem(attr.Name, attr.Uri);
                    item.plmClassName = value;
                    item.isCustom = true;
                    _log.debug("New Item created " + item);
                    // Items are keyed by attribute name, so when two vocabulary names yield the
                    // same attribute, e.g. types A then B both with "X", a single item remains
                    // with plmClassName B.
                    fields.put(attr.Name, item);
                }
            }
        }
        // New items are appended after the group's existing entries, in the HashMap's order and
        // without the display-name check used at top level.
        for (String key : fields.keySet()) {
            group.items.add(fields.get(key));
        }

        // Subgroups are gathered after the items are added; the new entries are items, so only the
        // group's own subgroups are visited, and the recursion goes as deep as the nesting.
        List<ENOXERIndexAttributeBase> groups = group.items.stream().filter((e)
                -> e instanceof ENOXERIndexAttributeGroup).collect(Collectors.toList());
        Iterator<ENOXERIndexAttributeBase> itr = groups.iterator();
        while (itr.hasNext()) {
            ENOXERIndexAttributeBase base = itr.next();
            updateGroupsWithPredicate((ENOXERIndexAttributeGroup) base, predicates);
        }
        _log.exit();
    }


    /**
     * Creates a group for an enterprise extension, registering the extension type as a customer interface
     * @param typeName the enterprise extension type name, used as 6w vocabulary
     * @param registryKey the field key, used as display name
     * @throws ENOXException
     */
    private ENOXERIndexAttributeGroup createEnterpriseAttributesGroup(String typeName, String registryKey)
            throws ENOXException {
        _log.entry(registryKey + " " + typeName);
        ENOXERIndexAttributeGroup group = new ENOXERIndexAttributeGroup();
        // The field key is shown to the user, while the type name is the vocabulary; registering
        // the type as an interface makes the single predicate call include it.
        group.displayName = registryKey;
        group.sixWVocab.add(typeName);
        this._CustomerInterfaces.add(typeName);

        _log.debug("New Group Created: " + group);
        _log.exit(group);
        return group;
    }

    /**
     * @param field
     * @return a item based on the field, or null when the field has no index,
     * removing "attribute[]" from the schema property
     */
    private ENOXERIndexAttributeItem createRegularItem(ENOXField field) {
        ENOXERIndexAttributeItem item = null;
        _log.entry(field);

        // A null or empty index yields null, which callers treat as "no item"; otherwise the item
        // is tagged with the searched type.
        if (!ENOXMiscTools.isObjectNullOrEmpty(field.getIndex())) {
            item = new ENOXERIndexAttributeItem(field);
            item.plmClassName = this._typeToSearch;
            _log.debug("New Item created:" + item);
        }
        _log.exit();
        return item;
    }

    /**
     * Get the Attribute collection
     *
     * @return
     */
    public List<ENOXERIndexAttributeBase> getCollection() {
        // The caller gets the same list the template builds into, not a copy.
        return this._collection;
    }

    /**
     * Iterate over the collection hierarchy to extract iridex selectable values, 
     * hence the name selectables ;)
     * @return the list of selectable attributes
     * @throws MatrixException
     */
    public List<String> getSelectables()
            throws ENOXException, MatrixException {
        _log.entry();
        List<String> selectables = new ArrayList<String>();
        // The walk is depth-first in collection order and keeps duplicates; the type selectable is
        // always appended last, so with the default fields it appears twice.
        ENOXERIndexResultTemplate.extractSelectables(selectables, this._collection);
        selectables.add("ds6w:what/ds6w:type");
        _log.exit();
        return selectables;
    }

    /**
     * recursively parsing the collection hierarchy to extract selectables
     * @param selectables
     * @param attributes
     */
	private static void extractSelectables(List<String> selectables,
                                           List<ENOXERIndexAttributeBase> attributes) {
		_log.entry();
        // An item contributes each of its index strings in order; a group contributes its subtree
        // at its own position, so nesting only affects ordering.
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i) instanceof ENOXERIndexAttributeItem) {
                ENOXERIndexAttributeItem item = (ENOXERIndexAttributeItem) attributes.get(i);
                _log.debug("Processing item:" + item);
                for (String selectable : item.index)
                    selectables.add(selectable);
            } else if (attributes.get(i) instanceof ENOXERIndexAttributeGroup) {
                ENOXERIndexAttributeGroup group = (ENOXERIndexAttributeGroup) attributes.get(i);
                _log.debug("Processing group:" + group);
                ENOXERIndexResultTemplate.extractSelectables(selectables, group.items);
            }

        }

        _log.exit();
    }

    /**
     * Print the complete template, for debugging 
     */
    public void printTemplate() {
        // Printing starts at depth 1, so even top-level entries are indented.
        this.printTemplate(this._collection, 1);
    }

    private void printTemplate(List<ENOXERIndexAttributeBase> items, int space) {
        // The array holds space NUL characters, each replaced by three blanks: depth 2 gives six
        // blanks.
        String spaceString = new String(new char[space]).replace("\0", "   ");
        for (ENOXERIndexAttributeBase item : items) {
            if (item instanceof ENOXERIndexAttributeGroup) {
                System.out.println(spaceString + item.displayName);
                this.printTemplate(((ENOXERIndexAttributeGroup) item).items, space + 1);
            } else if (item instanceof ENOXERIndexAttributeItem) {
                System.out.println(spaceString + ((ENOXERIndexAttributeItem) item).displayName + "("
                        + ((ENOXERIndexAttributeItem) item).index + " "
                        + ((ENOXERIndexAttributeItem) item).plmClassName + ")");
            }
        }
    }

    /**
     * An object that can hold attribute or group of Attribute
     */
    public class ENOXERIndexAttributeBase {
        /**
         * The display name is the only value that equality looks at.
         */
        public String displayName;

        /**
         * Two entries are equal when their display names match, whatever their class;
         * List.contains in the build relies on this.
         */
        @Override
        public boolean equals(Object obj) {
            int i = 0;
            return ((ENOXERIndexAttributeBase) obj).displayName.equals(this.displayName);
        }
    }

    /**
     * A group of Attribute
     */
    public class ENOXERIndexAttributeGroup extends ENOXERIndexAttributeBase {

        /**
         * items may mix plain items and nested groups; sixWVocab lists the type or interface names
         * whose predicates are turned into items of this group.
         */
        public List<ENOXERIndexAttributeBase> items = new ArrayList<ENOXERIndexAttributeBase>();
        public List<String> sixWVocab = new ArrayList<String>();

        public boolean ContainsItems() {
            return (items.size() > 0);
        }

        @Override
        public String toString() {
            return "[key=" + this.displayName + ", items size=" + this.items.size() + ", Vocab size=" + this.sixWVocab.size() + "]";
        }
    }

    /**
     * A single Attribute
     */
    public class ENOXERIndexAttributeItem extends ENOXERIndexAttributeBase {

        /**
         * Every index string here is returned as a selectable by getSelectables.
         */
        public List<String> index = null;
        public String format;
        public String attributeName;
        public String plmClassName;
        public boolean isCustom = false;

        /**
         * attributeName starts as the display name and is replaced only when a schema property is
         * given.
         */
        public ENOXERIndexAttributeItem(String displayName, String indexes) {

            this.displayName = displayName;
            this.attributeName = displayName;

            // Several selectables can share one attribute: whitespace is removed, then the string
            // is split, so " a, b ,c" gives [a, b, c]. A single value is kept as is, spaces
            // included.
            if (indexes == null)
                index = null;
            else if (indexes.contains(",")) {    // handle multiple iridex index for same attribute like DesignResponsible

                // Remove spaces
                String noSpaceIndexString = indexes.replaceAll("\\s", "");
                String[] values = noSpaceIndexString.split(",");
                index = new ArrayList<String>(Arrays.asList(values));
            } else
                index = Arrays.asList(indexes);
        }

        public ENOXERIndexAttributeItem(String displayName, String indexes, String plmClassName) {
            this(displayName, indexes);
            this.plmClassName = plmClassName;
        }

        public ENOXERIndexAttributeItem(String displayName, String indexes, String format, String schemaProperty) {
            this(displayName, indexes);
            this.format = format;

            // A null or empty schema property keeps the display name as attributeName.
            if (!ENOXMiscTools.isNullOrEmpty(schemaProperty))
                attributeName = getNameFromSchema(schemaProperty);
        }

        public ENOXERIndexAttributeItem(ENOXField field) {
            // The field key is shown, and the field's index, format and schema property fill the
            // rest.
            this(field.getFieldKey(), field.getIndex(), field.getFormatName(), field.getSchemaProperty());
        }

        /**
         * "attribute[Weight]" becomes "Weight": the prefix and the last character are removed;
         * strings without the prefix are returned unchanged.
         */
        private String getNameFromSchema(String schema) {
            String newSchema = schema;
            String ATTRIBUTE_PREFIX = "attribute[";
            if (schema.startsWith(ATTRIBUTE_PREFIX))
                newSchema = schema.substring(ATTRIBUTE_PREFIX.length(), schema.length() - 1);
            return newSchema;
        }

        @Override
        public String toString() {
            return "[Key=" + this.displayName + ", Index=" + this.index + ", Format=" + this.format + "]";
        }
    }

    /**
     * @param ctx
     * @param dictItf
     * @return true if this type or interface is NOT abstract NOR OOTB, and its parent (if any) is not abstract
     */
    private static boolean isCustomerType(@context Context ctx, IPLMDictionaryPublicEntityItf dictItf)
            throws MatrixException {

        _log.entry(dictItf);
        boolean found = false;
        // An abstract parent disqualifies the entity even when it is itself concrete and not OOTB;
        // with no parent, only the entity's own flags count.
        IPLMDictionaryPublicEntityItf parent = dictItf.getParent(ctx);
        if (parent != null)
            found = parent.isAbstract(ctx);
        boolean bResult = !dictItf.isOOTB(ctx) && !dictItf.isAbstract(ctx) && !found;

        _log.exit(bResult);
        return bResult;
    }

}
