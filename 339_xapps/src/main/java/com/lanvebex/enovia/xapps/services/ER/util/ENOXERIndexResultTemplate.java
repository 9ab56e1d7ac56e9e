/*
 * Builds a nested template of index attributes for one searched type, then flattens it into a list
 * of selectables. Callers first register fields through addMask, addFields or addcestamp.
 * buildStructuredTemplate then sorts each field into a customer, enterprise-extension,
 * hierarchical, collection or regular entry in _collection. Only after that do getSelectables and
 * printTemplate read the finished tree. Dictionary lookups and 6W tags are fetched through the
 * context held by the instance, and the tag map is loaded lazily and shared by every group built
 * by one instance.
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
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionary;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXERIndexResultTemplate {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ENOXERIndexResultTemplate.class);

	/**
	 * Registered fields keyed by field name; a later field with the same name replaces the earlier
	 * one but keeps the earlier insertion position, so build order follows first registration.
	 */
	private LinkedHashMap<String,ENOXField> _fields = new LinkedHashMap<String,ENOXField>();
	/**
	 * Extra items as key to index string, appended after the field-derived entries; being a
	 * HashMap, their relative order is not fixed.
	 */
	private Map<String,String> _AdditionalItems = new HashMap<String,String>();
	
	/**
	 * Top-level template tree filled by buildStructuredTemplate; each call appends to it without
	 * clearing.
	 */
	private List<ENOXERIndexAttributeBase> _collection = new ArrayList<ENOXERIndexAttributeBase>();
	
	private ENOXContext _xContext;
	
	private String _typeToSearch;
	/**
	 * Attribute-name to 6W-tag map, loaded on first use by addAllAttributesToGroup and reused for
	 * later groups of this instance.
	 */
	private Map<String,String> _sixWTagMap;
	
	/**
	 * Must be called before buildStructuredTemplate to take effect; the resulting item has
	 * displayName and index both "cestamp" and is skipped if an entry with that displayName
	 * already exists.
	 */
	public void addcestamp() {
		_log.entry();
		_AdditionalItems.put("cestamp", "cestamp");
		_log.exit();
	}
	
	/*
	 * Creates the Raw template contributed by multiple masks and fields
	 * This creates a nested structure which may contain masks to be handled in
	 * specific ways during buildStructuredTemplate
	 */
	public ENOXERIndexResultTemplate(ENOXContext xContext, String typeToSearch ) {
		_log.entry(typeToSearch);
		_xContext  = xContext;
		_typeToSearch = typeToSearch;
		_log.exit();
	}
	
	@SuppressWarnings("unchecked")
	public void addMask(String maskName) throws ENOXException {
		_log.entry(maskName);
		// The raw List cast is needed because getMaskFields is consumed here as a list of
		// ENOXField; every mask field is stored under its name.
		for(ENOXField field : (List<ENOXField>) (List) new ENOXMask(_xContext,maskName).getMaskFields()) {
			_fields.put(field.getFieldName(), field);
		}
		_log.exit();
	}
	
	public void addFields(String fieldkey) throws ENOXException {
		_log.entry(fieldkey);
		// The field definition comes from the corpus registry as JSON and is turned into an
		// ENOXField bound to the same context.
		JsonObject fieldDef = ENOCorpusRegistryManager.getRegistryManager().getFieldDefinition(_xContext,fieldkey);
		ENOXField field = new ENOXField(_xContext, fieldDef);			
		_fields.put(field.getFieldName(), field);
		_log.exit();
	}
	
	/**
	 * Fields registered after this call are not reflected until it runs again, and running it
	 * again appends duplicate groups.
	 */
	public void buildStructuredTemplate() throws ENOXException, MatrixException {
		_log.entry("Building Structure...");
		String maskedIndex=null;
		String hierarchiKey=null;
		String hierarchiIndex=null;
		ENOXERIndexAttributeGroup indexGroup=null;
		ENOXERIndexAttributeItem indexItem=null;
		
		// create groups or items from the registered fields
		for(String fieldkey : _fields.keySet()) {
			// The branch order below decides classification: a field named
			// dsmveno:CustomerAttributes (case-insensitive) wins over an enterprise-extension
			// match, which wins over hierarchical, then collection, then member, then regular.
			ENOXField field = _fields.get(fieldkey);
			_log.debug("Looking for Enterprise extensions" + field.getFieldName());
			// Returns the first enterprise-extension BE type sharing a metatype with this field,
			// or null.
			String enterpriseTypeName = getEnterpriseExtensionBETypeName(field);
			_log.debug("Enterprise extension returned: " + enterpriseTypeName);
			
			
			String key = null;
			if(field.getFieldName().equalsIgnoreCase("dsmveno:CustomerAttributes")) {
				
				_log.trace(field.getFieldName()+" is a customer attribute field");
				ENOXERIndexAttributeGroup indexCustomerGroup = createCustomerAttributesGroup(_typeToSearch);
					_collection.add(indexCustomerGroup);
			
			}else if(enterpriseTypeName != null) {
				_log.trace(field.getFieldName()+" is an Enterprise Extension field");
						indexGroup = createEnterpriseAttributesGroup(enterpriseTypeName,field.getFieldKey());
						_collection.add(indexGroup);
		
			}else if(field.isHierarchicalIndex()) {
				_log.trace(field.getFieldName()+" is a hierarchical index field");
			
						indexGroup = createHierarchicalGroup(field);
						_collection.add(indexGroup);
		
			}else if(field.isCollectionField()) { // identifies a field whose format builds a collection
				_log.trace(field.getFieldName()+" is a collection field"); 
			   
				indexGroup = createCollectionFieldsGroup(field);
				_collection.add(indexGroup);
			   
				
			}else if(field.isCollectionFieldMember()) {// if field is part of collection field then it skipped, we will look it out later on
				continue;
				
			}else {
				
				_log.trace(field.getFieldName()+" is a regular index field");
				// A null result means the field has no index, so nothing is added.
				indexItem = createRegularItem(field);
				
				// contains compares through the overridden equals, so a regular item is dropped
				// when any entry already has the same displayName; groups are never checked this
				// way.
				if(indexItem != null && !_collection.contains(indexItem)) {
					_collection.add(indexItem);
				}
			}
		}
		
		for(String key : _AdditionalItems.keySet()) {
			// Additional items are tagged with the searched type as their class name.
			indexItem = new ENOXERIndexAttributeItem( key, _AdditionalItems.get(key),_typeToSearch);
			_log.trace(" Adding Additional item= " +indexItem);
			if(indexItem != null && !_collection.contains(indexItem)) {
				_collection.add(indexItem);
			}
		}
		_log.exit();
	}
	
	public void addFields(Set<String> fields_keys) throws ENOXException {
		_log.entry(fields_keys);
		// A null or empty set adds nothing; otherwise each key goes through the single-key
		// addFields, so later duplicates replace earlier ones by field name.
		if(!ENOXMiscTools.isObjectNullOrEmpty(fields_keys)) {
			for( String key : fields_keys) {
				addFields(key);
			}
		}
		_log.exit();
	}


	@SuppressWarnings("unchecked")
	private ENOXERIndexAttributeGroup createCollectionFieldsGroup(ENOXField field) {
		_log.entry(field);
		// The group is named after the field key, not the field name used as the _fields key.
		ENOXERIndexAttributeGroup indexCollectionGroup = new  ENOXERIndexAttributeGroup();
		indexCollectionGroup.displayName=field.getFieldKey();

		
		ENOXERIndexAttributeItem indexItem;
		
		for( ENOXField collField : (List<ENOXField>) (List) field.getCollectionFieldMembersList()){

			// Members without an index yield null and are left out, so the group can end up empty.
			indexItem = createRegularItem(collField);
			if(indexItem != null) {
				indexCollectionGroup.items.add(indexItem);
			}
		}
		
		_log.exit(indexCollectionGroup);
		return indexCollectionGroup;
	}
	
	@SuppressWarnings("unchecked")
	private ENOXERIndexAttributeGroup createHierarchicalGroup(ENOXField field) {
		_log.entry(field);
		ENOXERIndexAttributeGroup indexHierarchyGroup = new  ENOXERIndexAttributeGroup();
		indexHierarchyGroup.displayName=field.getFieldKey();
		
		ENOXERIndexAttributeItem indexItem;
		
		// Each hierarchical-index entry becomes one item whose key is both display and attribute
		// name; a comma-separated value becomes several selectables, and no class name is set.
		for( Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) (Set) field.getHierarchicalIndex().entrySet()){
			String key = entry.getKey();
			String value= entry.getValue();
			indexItem = new ENOXERIndexAttributeItem(key, value);
			indexHierarchyGroup.items.add(indexItem);
		}
		
		_log.exit(indexHierarchyGroup);
		return indexHierarchyGroup;
	}
	

	private String getEnterpriseExtensionBETypeName(ENOXField field) throws ENOXException {
		_log.entry(field);
		String[] metaTypes = field.getMetaTypes();
		IENOXCRS xCRSService = ENOXCRSFactory.getXCRS(_xContext);
		// The cache key is suffixed with the context version, e.g. version 5 reads
		// CRS_BETYPE_METATYPE_CACHE5.
		String contextVersionName = Integer.toString(_xContext.getVersion());  // current version name of the context
		
		// Fields without metatypes are never treated as enterprise extensions.
		if(field.isMetatypesSet()) {
			@SuppressWarnings("unchecked")
			Map<String,Set<String>> enoCRS_BETYPE_MetaTypes_Map = (Map<String,Set<String>>) xCRSService.getCacheObject(_xContext, "CRS_BETYPE_METATYPE_CACHE"  + contextVersionName);
			_log.debug("Cache size: " +enoCRS_BETYPE_MetaTypes_Map.size());
			// The first BE type in the cache map's iteration order that matches wins.
			for(String beTypeName : enoCRS_BETYPE_MetaTypes_Map.keySet()) {
				_log.debug("Parsing BEType: " +beTypeName);
				// Only BE types that are enterprise extensions are compared; the others are passed
				// over.
				if(ENOXERKernelTools.isEnterpriseExtension(null,beTypeName)) {
					Set<String> collectionMetaTypes = enoCRS_BETYPE_MetaTypes_Map.get(beTypeName);
					
					for(String mtName : metaTypes) {
						_log.debug("Parsing MetaType: "+mtName);
				    	// A match means the field's metatype is among those recorded for this BE
				    	// type; the outer loop stops at the first one found.
				    	String found = collectionMetaTypes.stream().filter(metatype -> metatype.equals(mtName)).findFirst().orElse(null);
				    	if(found!=null) {
				    		_log.debug("Match: " +mtName + "(Metataype)=" + beTypeName + "(BEType)");
				    		_log.exit(beTypeName);
				    		return beTypeName;
				    	}
					}
				}
			}
		}
		_log.exit((String)null);
		return null;
	}

	@SuppressWarnings("unchecked")
	private ENOXERIndexAttributeGroup createCustomerAttributesGroup(String typeToSearch) throws ENOXException {
		_log.entry(typeToSearch);
		ENOXERIndexAttributeGroup indexCustomerGtoup;
		Context context = (Context) _xContext.getContext();
		try {
			// Looks up the dictionary class of the searched type; every group built here hangs
			// under a top group named customerAttributes.
			IPLMDictionaryPublicEntityItf pe = ENOXERKernelTools.getDictionaryClass(context, typeToSearch);
			 
			indexCustomerGtoup = new  ENOXERIndexAttributeGroup();
			indexCustomerGtoup.displayName="customerAttributes";
			_log.debug("Customer Group created" + indexCustomerGtoup);
			// First pass: customer-defined interfaces extending the searched type, excluding
			// enterprise extensions, each become a subgroup holding all their attributes.
			List<IPLMDictionaryPublicInterfaceItf> interfaces = (List<IPLMDictionaryPublicInterfaceItf>) (List) pe.getExtendingInterfaces(context, true, true, true, 1);
			for(IPLMDictionaryPublicInterfaceItf pi : interfaces) {
				String parentInterface= pi.getName();
				_log.debug("Processing Interface=" +parentInterface); 
				if(isCustomerType(context, pi) && !ENOXERKernelTools.isEnterpriseExtension(context, pi.getName())) {
					ENOXERIndexAttributeGroup indexGroup = new  ENOXERIndexAttributeGroup();
					indexGroup.displayName=parentInterface;
					addAllAttributesToGroup(context, pi, indexGroup);
					indexCustomerGtoup.items.add(indexGroup);
					_log.debug("Interface group created" + indexGroup); 
				}
			}
			_log.debug("Parsing children of " + typeToSearch); 
			// Second pass walks the direct children returned by getChildren for the searched type.
			List<IPLMDictionaryPublicEntityItf> children = (List<IPLMDictionaryPublicEntityItf>) (List) pe.getChildren(context);
			
			for(IPLMDictionaryPublicEntityItf piEntity : children) {
				String piEntityName = piEntity.getName();
				_log.debug("Processing SubType=" +piEntityName);
				
				if(isCustomerType(context, piEntity)) {
					// A customer subtype's own attributes go straight into the top group as items,
					// not into a subgroup.
					addAllAttributesToGroup(context, piEntity, indexCustomerGtoup);
					
					// Customer interfaces of a customer subtype become subgroups here without the
					// enterprise-extension or duplicate-name checks used in the other branch.
					List<IPLMDictionaryPublicInterfaceItf> subTypeInterfaces = (List<IPLMDictionaryPublicInterfaceItf>) (List) piEntity.getExtendingInterfaces(context, false, true, true, 1);
					for(IPLMDictionaryPublicInterfaceItf pi : subTypeInterfaces) {
						String piEntitySubTypeName = pi.getName();
						_log.debug("Parsing subtype interface=" +piEntitySubTypeName); 
						if(isCustomerType(context, pi)) {
							_log.debug("Creating sub group interface out of=" +piEntitySubTypeName); 
							String parentInterface = pi.getName();
							ENOXERIndexAttributeGroup indexGroup = new  ENOXERIndexAttributeGroup();
							indexGroup.displayName=pi.getName();
							addAllAttributesToGroup(context, pi, indexGroup);
							indexCustomerGtoup.items.add(indexGroup);
							_log.debug("SubType Interface group created="  + parentInterface); 
						}
					}
				}else {
					_log.debug("This type is NOT a customer type=" + piEntity); 
					List<IPLMDictionaryPublicInterfaceItf> subTypeInterfaces = (List<IPLMDictionaryPublicInterfaceItf>) (List) piEntity.getExtendingInterfaces(context, false, true, true, 1);
					for(IPLMDictionaryPublicInterfaceItf pi : subTypeInterfaces) {
						String piEntitySubTypeName = pi.getName();
						_log.debug("Parsing subtype interface=" +piEntitySubTypeName); 
						// For a non-customer subtype only its customer interfaces that are not
						// enterprise extensions are kept.
						if(isCustomerType(context, pi) && !ENOXERKernelTools.isEnterpriseExtension(context, piEntitySubTypeName)) {
							_log.debug("Creating sub group interface out of=" +piEntitySubTypeName); 
							String parentInterface = pi.getName();
							ENOXERIndexAttributeGroup indexGroup = new  ENOXERIndexAttributeGroup();
							indexGroup.displayName=pi.getName();
							
							addAllAttributesToGroup(context, pi, indexGroup);
							// The subgroup is added only when no entry of the top group already
							// has the same displayName.
							if(!indexCustomerGtoup.items.contains(indexGroup)) {
								indexCustomerGtoup.items.add(indexGroup);
							}
							_log.debug("SubType Interface group created="  + parentInterface); 
						}
					}
				}
			}
			
		}catch (MatrixException e) {
			// Dictionary failures are rethrown as the module's exception type with the context
			// attached.
			throw new ENOXExceptionER(context, e);
		} 

		_log.exit();
		return indexCustomerGtoup;
	}

	/**
	 * Turns every attribute of a dictionary entity into one item in the given group, using the
	 * entity name as the item's class name.
	 */
	@SuppressWarnings("unchecked")
	private void addAllAttributesToGroup(Context context, IPLMDictionaryPublicEntityItf pi, ENOXERIndexAttributeGroup indexGroup) throws MatrixException {
		// The tag map is fetched once and reused; it is fetched again whenever the check reports
		// it null or empty, such as when the property listing returned nothing.
		if(ENOXMiscTools.isObjectNullOrEmpty(_sixWTagMap)) {
			_sixWTagMap = getSIXWTagsMap(context);
		}
		for(IPLMDictionaryPublicAttributeItf pa : (List<IPLMDictionaryPublicAttributeItf>) (List) pi.getAttributes(context, false) ) {
			String sixWtag = null;
			// Local attributes are looked up by full name, the others by plain name.
			if(pa.isLocalAttribute(context)) {
				sixWtag = _sixWTagMap.get(pa.getFullName(context));
			}else {
				sixWtag = _sixWTagMap.get(pa.getName());
			}
			
			// Without a registered tag the index falls back to the ds6wg prefix, e.g. a non-local
			// attribute Weight with no entry gets ds6wg:Weight.
			if(ENOXMiscTools.isNullOrEmpty(sixWtag)){
				if(pa.isLocalAttribute(context)) {
					sixWtag = "ds6wg:"+pa.getFullName(context);
				}else {
					sixWtag = "ds6wg:"+pa.getName();
				}
			}
			
			ENOXERIndexAttributeItem indexItem = new ENOXERIndexAttributeItem( pa.getName(),sixWtag,pi.getName());
			_log.debug("Adding new item: " +sixWtag + " to the group: " + indexGroup.displayName);
			indexGroup.items.add(indexItem);
		}
	}

	/**
	 * The group is named after the field key and stays empty when the BE type has no dictionary
	 * class.
	 */
	private ENOXERIndexAttributeGroup createEnterpriseAttributesGroup(String enterpriseTypeName, String key) throws ENOXException, MatrixException {
		_log.entry(key+ " " + enterpriseTypeName);
		Context context = (Context) _xContext.getContext();
		ENOXERIndexAttributeGroup indexEnterpriseGroup = new  ENOXERIndexAttributeGroup();
		indexEnterpriseGroup.displayName=key;
		IPLMDictionaryPublicEntityItf pItfEntExtended = ENOXERKernelTools.getDictionaryClass(context, enterpriseTypeName);
		if(!ENOXMiscTools.isObjectNullOrEmpty(pItfEntExtended)) {
			_log.trace("Parsing enterprise attribute interface: " + pItfEntExtended.getName());
			addAllAttributesToGroup(context, pItfEntExtended, indexEnterpriseGroup);
		}
		 _log.exit(indexEnterpriseGroup);
		return indexEnterpriseGroup;
	}

	private ENOXERIndexAttributeItem createRegularItem(ENOXField field) {
		_log.entry(field);
		ENOXERIndexAttributeItem indexItem = null;
		// Only fields with a non-empty index produce an item; otherwise null is returned and
		// callers skip it.
		if(!ENOXMiscTools.isObjectNullOrEmpty(field.getIndex())) {
			indexItem = new ENOXERIndexAttributeItem(field);
			// The class name is always the searched type, overriding nothing set by the
			// constructor.
			indexItem.plmClassName = _typeToSearch;
			_log.debug("New Item created:" + indexItem);
		}
		_log.exit();
		return indexItem;
	}

	public List<ENOXERIndexAttributeBase> getCollection() {
		return _collection;
	}
	
	/*
	 * Creates the flat list of selectables from the items in _collection
	 */
	public List<String> getSelectables() throws ENOXException, MatrixException {
		_log.entry();
		// Depth-first traversal: each item's index entries are added in tree order and groups
		// recurse; duplicates are kept.
		List<String> selectables = new ArrayList<String>();
		extractSelectables(selectables, _collection);
		// The type selectable is always appended last, even when the tree is empty.
		selectables.add("ds6w:what/ds6w:type");
		_log.exit();
		return selectables;
	}
	
	private static void extractSelectables(List<String> selectables, List<ENOXERIndexAttributeBase> collection) {
		_log.entry();
			for(int i=0;i<collection.size();i++) {
				// An item contributes every entry of its index list, so an item built from "a, b"
				// adds two selectables.
				if(collection.get(i) instanceof ENOXERIndexAttributeItem) {
					ENOXERIndexAttributeItem attributeItem = (ENOXERIndexAttributeItem)collection.get(i);
					_log.debug("Processing item:" + attributeItem);
					// enrich to add multiple selectables
					for(String index:attributeItem.index ) {
						selectables.add(index);
					}
				}else if(collection.get(i) instanceof ENOXERIndexAttributeGroup) {
					// Groups add nothing themselves; only their nested items contribute.
					ENOXERIndexAttributeGroup attributeGroup = (ENOXERIndexAttributeGroup)collection.get(i);
					_log.debug("Processing group:" + attributeGroup);
					extractSelectables(selectables,attributeGroup.items);
				}
			}
		_log.exit();
	}
	
	public void printTemplate() {
		printTemplate(_collection,1);
	}
	
	private void printTemplate(List<ENOXERIndexAttributeBase> collection, int treeLevel) {
		// Builds treeLevel NUL characters and replaces each with three spaces, so level 1 indents
		// by 3 and level 2 by 6.
		String visualKeyTreelevel = new String(new char[treeLevel]).replace("\0", "   ");
		for(ENOXERIndexAttributeBase element : collection) {
			if(element instanceof ENOXERIndexAttributeGroup) {
				System.out.println(visualKeyTreelevel + element.displayName);
				printTemplate(((ENOXERIndexAttributeGroup)element).items, treeLevel+1);
			}else if(element instanceof ENOXERIndexAttributeItem) {
				System.out.println(visualKeyTreelevel + ((ENOXERIndexAttributeItem)element).displayName+"("+((ENOXERIndexAttributeItem)element).index +" "+((ENOXERIndexAttributeItem)element).plmClassName+")");
			}
		}
	}
	
	/**
	 * Inner, non-static base class; instances are created only from within this template's
	 * instance methods.
	 */
	public class ENOXERIndexAttributeBase{
		public String displayName;

		/**
		 * Equality is by displayName alone, which is what every contains check in this class
		 * relies on.
		 */
		@Override
		public boolean equals(Object obj) {
			int unused=0;
			return ((ENOXERIndexAttributeBase)obj).displayName.equals(this.displayName);
		}
		
		
	}
	
	
	public class ENOXERIndexAttributeGroup  extends ENOXERIndexAttributeBase{
		public List<ENOXERIndexAttributeBase> items = new ArrayList<ENOXERIndexAttributeBase>();
		
		public ENOXERIndexAttributeGroup() {
		}
		
		/**
		 * True when the group holds at least one entry.
		 */
		public boolean ContainsItems() {
			return items.size()>0;
		}
		
		@Override
		public String toString() {
			return "[key="+displayName+", items size=" +items.size()+ "]";
		}
	}
	
	public class ENOXERIndexAttributeItem extends ENOXERIndexAttributeBase{
		/**
		 * Selectables for this item; null when built with a null index string.
		 */
		public List<String> index = null;
		public String format;
		public String attributeName;
		public String plmClassName;
		public boolean isCustom = false;

		
    	/**
    	 * Sets both displayName and attributeName to the key; the index string is parsed below.
    	 */
    	public ENOXERIndexAttributeItem( String key,  String index) {
    		this.displayName=key;
    		this.attributeName=key;
    		if(index == null) {
    			this.index = null;
    		}else if(index.contains(",")) {
    			// With a comma, all whitespace is removed and the string is split, e.g. "ds6w:a,
    			// ds6w:b" gives [ds6w:a, ds6w:b] in a resizable list.
    			String indexArray[] = index.replaceAll("\\s", "").split(",");
    			this.index = new ArrayList<String>(Arrays.asList(indexArray));
    		}else {
        		// Without a comma the string is kept as is, whitespace included, in a fixed-size
        		// one-element list.
        		this.index = Arrays.asList(index);
    		}
    	}
    	
    	/**
    	 * Used for items whose class name is known at creation, such as attribute and additional
    	 * items.
    	 */
    	public ENOXERIndexAttributeItem( String key,  String index,String plmClassName ) {
    		this(key,index);
    		this.plmClassName = plmClassName;
    	}
    	
    	public ENOXERIndexAttributeItem( String key,  String index,String formatName, String schemaProperty ) {
    		this(key,index);
    		this.format = formatName;
    		// attributeName stays equal to the key unless a schema property is given.
    		if (!ENOXMiscTools.isNullOrEmpty(schemaProperty)) {
    			this.attributeName = getNameFromSchema(schemaProperty);
    		}
    	}
    	
    	/**
    	 * Display name is the field key, and the index, format and schema property come from the
    	 * field.
    	 */
    	public ENOXERIndexAttributeItem(ENOXField field) {
    		this(field.getFieldKey(),field.getIndex(),field.getFormatName(),field.getSchemaProperty());
    	}

    	
		private String getNameFromSchema(String schemaProperty) {
			String name = schemaProperty;
			// "attribute[" is 10 characters, so "attribute[Weight]" yields Weight by also dropping
			// the last character; other forms are returned unchanged.
			if (schemaProperty.startsWith("attribute[")) {
				name = schemaProperty.substring(10, schemaProperty.length()-1);
			}
			return name;
		}


		@Override
		public String toString() {
			return "[Key="+displayName+", Index="+index+", Format="+format+ "]";
		}
    }
	
	
	////// private utilities function //////
	
	private static boolean isCustomerType(@context Context context, IPLMDictionaryPublicEntityItf pItf) throws MatrixException {
		// Rejects abstract entities, entities with an abstract parent and OOTB entities; otherwise
		// it is a customer type only when its package is flagged as custom.
		_log.entry(pItf);
		if(pItf.isAbstract(context)) {
			return false;
		}
		// A null parent skips the parent check, leaving only the entity's own checks.
		IPLMDictionaryPublicEntityItf parent=pItf.getParent(context);
		if(parent != null) {
			if(parent.isAbstract(context)) {
				return false;
			}
		}
		if(pItf.isOOTB(context)) {
		return false;
		}
		IPLMDictionaryItf dict = new IPLMDictionary();
		// The package is looked up by the entity's package name through a new dictionary instance.
		if( dict.getPackage( context, pItf.getPackageName( context ) ).isCusto( context ) ) {
			_log.debug("isCustomerType:" + pItf.getName() + "=TRUE" );
			return true;
		}
		return false;
	}

	/**
	 * Retrieves sixW tags for attribute using property object
	 */
	private static Map<String, String> getSIXWTagsMap(matrix.db.Context context) throws FrameworkException {
		_log.entry(("... Initializing map for IPML.SIXW started"));
		Map<String, String> sixTagsmap = new HashMap<>();
		// The property name is passed as the $1 argument of the MQL command rather than joined
		// into the text.
		String cmd = "list property name $1";

		Pattern pattern = Pattern.compile("value");
		String busTypeWithProperty = "IPML.SIXW";
		String sResult = MqlUtil.mqlCommand(context, cmd, false, new String[]{ busTypeWithProperty });
		// An empty or null result gives an empty map.
		if( ENOXMiscTools.isNullOrEmpty( sResult ) ) {
			_log.debug( "No results for MQL query 'list property name " + busTypeWithProperty);
			return sixTagsmap;
		}

		StringTokenizer strTok = new StringTokenizer( sResult, "\n" );
		String[] resultArray;
		String[] schemaArray;

		while( strTok.hasMoreTokens() ) {
			// Each line is split on whitespace into at most four tokens, so the fourth keeps the
			// rest of the line, spaces included.
			resultArray = strTok.nextToken().trim().split( "\\s+", 4 );// split string into array by one or more spaces
			// Only lines whose third token is att describe attributes; all other lines are
			// ignored.
			if( !resultArray[ 2 ].equals( "att" ) ) {// check item is attribute
				continue;
			}
			// The remainder is split on the literal word value, e.g. "X value Y" maps X to Y.
			schemaArray = pattern.split( resultArray[ 3 ].trim() );// get attribute's 6W tag
			// "X value" splits into one part because trailing empties are dropped, so attributes
			// with a blank tag are left out, as is any remainder that splits into more than two
			// parts.
			if( schemaArray.length == 2 ) {// 6W tag can be blank
				sixTagsmap.put( schemaArray[ 0 ].trim(), schemaArray[ 1 ].trim() );
			}
		}
		_log.exit(("... Initializing map for IPML.SIXW done"));
		return sixTagsmap;
	}
	
	
}
