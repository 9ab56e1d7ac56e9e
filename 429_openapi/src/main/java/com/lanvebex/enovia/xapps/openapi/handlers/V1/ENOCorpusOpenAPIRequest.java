/*
 * Collects, all in the constructor, what is needed to describe a corpus's types as OpenAPI at a
 * requested visibility. That covers the types themselves, which of them are roots, visible,
 * patchable or searchable, and how contents, nested contents and extensions attach to their
 * parents. Type names come from the keys of the corpus's type ID card JSON files and are
 * classified through the registry manager, while the OpenAPI manager decides visibility. Links are
 * stored as child-to-parents maps, and inheritance is stored both as type-to-ancestors and as
 * ancestor-to-types. Derived maps, PUBLIC exclusions and the inverse inheritance map are built
 * after the main loop, so they see every link, including inherited ones.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.KindOfMetaType;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOCorpusOpenAPIRequest {
	
	protected static final XLogger _logger = XLoggerFactory.getXLogger("ENOCorpusOpenAPI");
        protected ENOXJsonObjectBuilder paths = new ENOXJsonObjectBuilder();
        protected Set<String> _servicesAlreadyDone = new HashSet<String>();
	
        protected ENOXContext _xContext=null;
        protected Object _context=null;
        protected String _corpus="";
        /**
         * Visibility the whole request is evaluated against; it drives every mask and field lookup
         * and the PUBLIC-only exclusion pass.
         */
        protected ENOXCommonConstants.Visibility _request_visibility=null;
        
        protected String _basepath="";
        
        /**
         * Content type to the root types it sits under, filled from root content links and from
         * inherited parent roots.
         */
        protected Map<String, Set<String>> _map_ContentAndRootSet=new HashMap<String, Set<String>>();
        /**
         * Nested content type to the parent content types that contain it.
         */
        protected Map<String, Set<String>> _map_ContentOfContentSet=new HashMap<String, Set<String>>();
        /**
         * Extension type to the root types it extends; direct links are added only when the
         * extension visibility check passes.
         */
        protected Map<String, Set<String>> _map_ExtensionAndRootSet=new HashMap<String, Set<String>>();
        /**
         * Extension type to the content types it extends; input for the root,content map built
         * after the main loop.
         */
        private Map<String, Set<String>> _map_ExtensionAndContentSet=new HashMap<String, Set<String>>();
        /**
         * Extension type to "root,content" strings, one for each root above each content the
         * extension applies to.
         */
        protected Map<String, Set<String>> _map_ExtensionAndRootContentSet=new HashMap<String, Set<String>>();
        /**
         * Type to its ancestor list, farthest ancestor first and direct parent last; the value is
         * null when there is no visible parent.
         */
        protected Map<String, List<String>> _map_Inheriting_InheritedSet=null;
        /**
         * Ancestor to every type whose ancestor list names it; built last in the constructor.
         */
        protected Map<String, Set<String>> _map_Inherited_InheritingSet=null;

    	protected Map<String,String> _map_delete_metaTypes = new HashMap<String,String>();
    	protected Map<String,String> _map_bulkupdate_metaTypes = new HashMap<String,String>();
            
        /**
         * Starts with the requested corpus, then gains each other corpus named before ':' in
         * linked type names; insertion order is kept and repeats are dropped.
         */
        protected Set<String> _corpusSet=new LinkedHashSet<String>();
        protected Set<String> _all_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _visible_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _root_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _patch_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _search_metaTypesSet=new LinkedHashSet<String>();
        /**
         * Operation names compared case-sensitively with PUBLICExcludedURIs entries; BulkFetch and
         * BULK_UPDATE hold values that differ from their names, so entries must read "bulkfetch"
         * and "BULKUPDATE".
         */
        protected static final String POST="POST";
        protected static final String POSTSearch="POSTSearch";;
        protected static final String PATCH="PATCH";
        protected static final String PATCHBulk="PATCHBulk";
        protected static final String GET="GET";
        protected static final String GETAll="GETAll";
        protected static final String getItems="getItems";
        protected static final String GETSearch="GETSearch";
        protected static final String BulkFetch="bulkfetch";
        protected static final String DELETE="DELETE";
        protected static final String DELETEBulk="DELETEBulk";
        protected static final String BULK_UPDATE="BULKUPDATE";
        
        /**
         * Per-operation sets of type IDs excluded from the PUBLIC OpenAPI; they stay empty unless
         * the request visibility is PUBLIC.
         */
        protected Set<String> _public_exclude_PATCH_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_PATCHBulk_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_GET_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_GETAll_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_GETSearch_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_getItems_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_DELETEBulk_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_BulkUpdate_metaTypesSet=new LinkedHashSet<String>();
        protected Set<String> _public_exclude_BulkFetch_metaTypesSet=new LinkedHashSet<String>();
        
        protected ENOXOpenAPIManager _openAPIManager=ENOXOpenAPIManager.getOpenAPIManager();
        protected ENOCorpusRegistryManager _corpusRegistryManager=ENOCorpusRegistryManager.getRegistryManager();
        protected String _root_type="";
        protected boolean _hasRootID=false;
        protected String _content_type="";
        protected String _content_of_content_type="";
        protected boolean _hasContentID=false;
        protected boolean _hasContentOfContentID=false;
        protected String _extension_type="";
        protected KindOfMetaType _extension_appliesTo=KindOfMetaType.extension;
        protected boolean _hasInvoke=false;
        protected String _invoke="";
        protected String _resource_operation="";
        protected String _resource_sub_operation="";
        protected String _operationID="";
        protected String _uriPath="";
        /**
         * Both flags are overwritten by the constructor; the inherited-data flag gates every
         * inheritance step.
         */
        protected boolean _bWithNativeData=true;
        protected boolean _bWithInheritedData=true;
        
        /**
         * Recursion depth and starting type used for loop detection in fillInheritingInheritedMap;
         * being static, they are shared by every instance.
         */
        private static int _iLevel = 0;
        private static String _sCurrentType = null;
        
	/**
	 * Constructor From Security Context
	 * @param context input business context.
	 * @throws ENOXException
	 */
	public ENOCorpusOpenAPIRequest(ENOXContext context, String corpus, ENOXCommonConstants.Visibility visibility,
			boolean withNativeData, boolean withInheritedData) throws ENOXException { 
		// Request settings are stored first because every lookup below reads them. For example,
		// corpus "abc" gives the base path "/resources/v1/modeler/abc/".
		_xContext=context;
		_corpus=corpus;
		_request_visibility=visibility;
		_bWithNativeData=withNativeData;
		_bWithInheritedData=withInheritedData;
		_basepath="/resources/v1/modeler/"+corpus+"/";
		_corpusSet.add(_corpus);
		// The inheritance maps are created before any fill call can read them.
		_map_Inheriting_InheritedSet=new  HashMap<String, List<String>>();
		_map_Inherited_InheritingSet=new HashMap<String, Set<String>>();

		try {
			_context = _xContext.getContext();
			// Each ID card is a JSON object whose keys are type names; a missing or unreadable
			// card ends construction with a 500.
			for (String typeIDCardFileName : this.getTypeIDCardFileNames()) {
				JsonObject jsonObject = this.getMetaTypeInfo(typeIDCardFileName);

				Set<String> innerMetaTypesSet = jsonObject.keySet();
				for (String metaType : innerMetaTypesSet) {
					    // Ancestors are resolved before the type is classified, so a looping
					    // declaration aborts construction.
					    fillInheritingInheritedMap(metaType);
						// Every type, whether listed or linked, goes through the same steps:
						// recorded, then tested for visibility, for patch support and for search.
						this.setMetaType(metaType);
						this.fillMetaTypesBasedOnVisibility(metaType);
						this.fillPATCHMetatTypes(metaType);
						this.fillActivatedSearchMetaTypes(metaType);
						// The kind decides which links are followed: roots contribute contents and
						// extensions, contents contribute nested contents and extensions, and
						// extensions contribute only inheritance.
						if (KindOfMetaType.root.equals(_corpusRegistryManager.getKindOfType(_xContext, metaType))) { 
							this.setRootType(metaType);
							Set<String> contents = _corpusRegistryManager.getContentLinks(_xContext, metaType);
							Set<String> extensions = _corpusRegistryManager.getExtensionLinks(_xContext, metaType);
							// Linked contents are recorded even when they are absent from this
							// corpus's ID cards, and their corpus prefix joins _corpusSet.
							for(String string:contents) {
								this.setMetaType(string);
								this.fillMetaTypesBasedOnVisibility(string);
								this.fillPATCHMetatTypes(string);
								this.fillActivatedSearchMetaTypes(string);
								this.setOtherCorpus(string);
								setContentAndRootMap(metaType, string);
							}
							
							for(String string:extensions) {
								this.setMetaType(string);
								this.fillMetaTypesBasedOnVisibility(string);
								this.fillPATCHMetatTypes(string);
								this.fillActivatedSearchMetaTypes(string);
								this.setOtherCorpus(string);
								// An extension is always recorded as a type, but it is linked to
								// this root only when the extension visibility check passes for
								// the root and request visibility.
								if(ENOXOpenAPIVisibility.getExtensionVisibility(_xContext,_request_visibility,metaType,string)) {
									this.setExtensionAndRootMap(metaType, string);
								}
							}
						}
						else if (KindOfMetaType.content.equals(_corpusRegistryManager.getKindOfType(_xContext, metaType))) { 
							Set<String> contents = _corpusRegistryManager.getContentLinks(_xContext, metaType);
							Set<String> extensions = _corpusRegistryManager.getExtensionLinks(_xContext, metaType);
							for(String string:contents) {						
								this.setMetaType(string);
								this.fillMetaTypesBasedOnVisibility(string);
								this.fillPATCHMetatTypes(string);
								this.fillActivatedSearchMetaTypes(string);
								this.setOtherCorpus(string);
								setContentOfContentMap(metaType, string); 
							}
							
							for(String string:extensions) {		
								this.setMetaType(string);
								this.fillMetaTypesBasedOnVisibility(string);
								this.fillPATCHMetatTypes(string);
								this.fillActivatedSearchMetaTypes(string);
								this.setOtherCorpus(string);
								if(ENOXOpenAPIVisibility.getExtensionVisibility(_xContext,_request_visibility,metaType,string)) {
									this.setExtensionAndContentMap(metaType, string);
								}
							}
							// Inherited parents are linked after the direct links.
							manageContentInheritance(metaType);
						}
						else if (KindOfMetaType.extension.equals(_corpusRegistryManager.getKindOfType(_xContext, metaType))) {
						    manageContentInheritance(metaType);
						}
					}
			}
			// These steps need complete link maps and the full corpus set, so they run only after
			// every ID card is processed. For example, a content-to-root link found through
			// inheritance must already exist before root,content pairs are built.
			setExtensionAndRootContentMap();
			processPublicExcludedURIs();
			fillInheritedInheritingMap();												
		}catch (ENOXException toBeCaught) {
			this._logger.catching(toBeCaught);
			throw toBeCaught;
		}catch (Exception exception) {
			this._logger.catching(exception);
			throw new ENOXException(500, exception.getMessage(), exception);
		}		
	}	
	
	
	/**
	 * Joins extension-to-content with content-to-root. For extension E on content C, where C sits
	 * under roots R1 and R2, E maps to {"R1,C", "R2,C"}. A content with no root entry adds
	 * nothing, but the extension still receives a set, possibly empty.
	 */
	private void setExtensionAndRootContentMap() {
		for (Map.Entry<String, Set<String>> entry : _map_ExtensionAndContentSet.entrySet()) {
			String extensionType=entry.getKey();
			Set<String> allContents=entry.getValue();
			Set<String> setRootContent=new HashSet<String>();
			
			for(String string:allContents) {
				Set<String> roots=_map_ContentAndRootSet.get(string);
				
				if(null!=roots) {
					roots.forEach(rootType->setRootContent.add(rootType+","+string));
				}
			}
			_map_ExtensionAndRootContentSet.put(extensionType, setRootContent);
		}
	}
	
	/**
	 * Adds the content to the set kept for the extension, creating the set when it is absent or
	 * empty; the one-element array only holds the chosen set, and repeats are absorbed by the
	 * HashSet.
	 */
	private void setExtensionAndContentMap(String content, String extension) {

		Set<String>[] setTables=new Set[1];				
		
		Set<String> set=_map_ExtensionAndContentSet.get(extension);
		if (set == null || set.isEmpty()) {
			setTables[0] = new HashSet<String>();
		}else {
			setTables[0]=set;
		}		
		setTables[0].add(content);		
		_map_ExtensionAndContentSet.put(extension, setTables[0]);
	}
	
	/**
	 * Same pattern keyed by extension, collecting roots.
	 */
	private void setExtensionAndRootMap(String root, String extension) {

		Set<String>[] setTables=new Set[1];				
		
		Set<String> set=_map_ExtensionAndRootSet.get(extension);
		if (set == null || set.isEmpty()) {
			setTables[0] = new HashSet<String>();
		}else {
			setTables[0]=set;
		}		
		setTables[0].add(root);		
		_map_ExtensionAndRootSet.put(extension, setTables[0]);
	}
	
	/**
	 * Same pattern keyed by content, collecting the roots it belongs to.
	 */
	private void setContentAndRootMap(String root, String content) {

		Set<String>[] setTables=new Set[1];				
		
		Set<String> set=_map_ContentAndRootSet.get(content);
		if (set == null || set.isEmpty()) {
			setTables[0] = new HashSet<String>();
		}else {
			setTables[0]=set;
		}		
		setTables[0].add(root);		
		_map_ContentAndRootSet.put(content, setTables[0]);
	}
	
	/**
	 * Keyed by the nested content and collecting parent contents; note that the parent comes first
	 * in the argument list.
	 */
	private void setContentOfContentMap(String parentcontent, String content) {

		Set<String>[] setTables=new Set[1];				
		
		Set<String> set=_map_ContentOfContentSet.get(content);
		if (set == null || set.isEmpty()) {
			setTables[0] = new HashSet<String>();
		}else {
			setTables[0]=set;
		}		
		setTables[0].add(parentcontent);		
		_map_ContentOfContentSet.put(content, setTables[0]);
	}
	
	/**
	 * ID card names depend on the context's version; a null result becomes an empty set, so the
	 * constructor loop then does nothing.
	 */
	private Set<String> getTypeIDCardFileNames() throws ENOXException {
			Set<String> typeIDCardFileNames = _corpusRegistryManager.getCorpusRegistry(_corpus).getTypeIDCardFileNames(this._xContext.getVersion());
			
			if (typeIDCardFileNames == null || typeIDCardFileNames.isEmpty()) {
				typeIDCardFileNames = new HashSet<String>();
			}
			
			return typeIDCardFileNames;
	}
	
	/**
	 * Reads the card as a class-path resource through the registry manager's class loader; any
	 * failure while opening or parsing prints a message and is rethrown as a 500 ENOXException.
	 */
	private JsonObject getMetaTypeInfo(String typeIDCardFileName) throws ENOXException {
		JsonObject metaTypeInfo = null;

		try {
			JsonReader jsonReader = Json.createReader(this._corpusRegistryManager.getClass().getClassLoader().getResourceAsStream(typeIDCardFileName));		
			metaTypeInfo = jsonReader.readObject();	
		} catch (Exception exception) {
			System.out.println("ERROR: TYPE ID CARD FILE " + typeIDCardFileName + " ASSOCIATED TO CORPUS " + _corpus + " HAS NOT BEEN FOUND ");
			throw new ENOXException(500, exception.getMessage(), "ERROR: TYPE ID CARD FILE " + typeIDCardFileName + " ASSOCIATED TO CORPUS " + _corpus + " HAS NOT BEEN FOUND ");
		}
		
		return metaTypeInfo;
	}
	
	/**
	 * Takes the prefix before the first ':' and records it when it differs, ignoring case, from
	 * the requested corpus, so "xyz:Part" adds "xyz". A name without ':' makes substring throw.
	 */
	private void setOtherCorpus(String string) {
		String other=string.substring(0,string.indexOf(":"));		
		if(!_corpus.equalsIgnoreCase(other)) {
			_corpusSet.add(other);
		}		
	}

	private void fillActivatedSearchMetaTypes(String string) throws ENOXException {
		boolean isSearchActivated = _corpusRegistryManager.isSearchActivated(this._xContext, string);
		if (isSearchActivated) {
			this._search_metaTypesSet.add(string);
		}		
	}



	/**
	 * A type counts as visible when the OpenAPI manager returns at least one mask or one field for
	 * it at the requested visibility.
	 */
	private boolean isMetatypeVisible(String string) throws ENOXException {
		return  _openAPIManager.getOpenAPIMasks(this._xContext, string, _request_visibility).size() > 0
				||
				_openAPIManager.getOpenAPIFields(this._xContext, string, _request_visibility).size() > 0;	
	}

	private void fillMetaTypesBasedOnVisibility(String string) throws ENOXException {
		if (isMetatypeVisible(string)) {
			this._visible_metaTypesSet.add(string);
		}
	}
	
	/**
	 * A type is patchable when it has customer attributes, or when a field of its attribute
	 * mapping class carries attributeEdit with value true; the scan stops at the first such field,
	 * and types without a mapping class are not added.
	 */
	private void fillPATCHMetatTypes(String string) throws ENOXException {
		if (_corpusRegistryManager.hasCustomerAttributes(_xContext, string)){
			this._patch_metaTypesSet.add(string);
			return;
		}
		
		Class<?> attributeMappingClass = this._corpusRegistryManager.getAttributeMappingClass(this._xContext, string);		
		if (null == attributeMappingClass) {
			return;
		}
		
		List<Field> fields = new ArrayList<Field>();
		ENOXAttributeDictionary.getAllFieldsRecursive(_xContext, attributeMappingClass, fields, new ArrayList<>());
		for (Field field : fields) {		
			final attributeEdit censorAttributeInfo = field.getAnnotation(attributeEdit.class);
			if (censorAttributeInfo != null && censorAttributeInfo.value()) {
				this._patch_metaTypesSet.add(string);
				break;
			}
		}	
	}
	
	/**
	 * Manages inheritance and fills inheritance MapSet
	 * @param metaTypeRegSheetName Represents the metatype name.
	 * @throws ENOXException
	 */
	private void manageContentInheritance(String metaTypeRegSheetName) throws ENOXException {
		
		_logger.debug("ECOAR.manageContentInheritance with {}  ",metaTypeRegSheetName);
		_logger.debug("ECOAR.manageContentInheritance with {} test against {} ",metaTypeRegSheetName, _map_Inheriting_InheritedSet.toString());
		// Does nothing unless inherited data was requested.
		if (_bWithInheritedData && 
				null != _corpusRegistryManager) {
			String inheritedMetaParentType=_corpusRegistryManager.getInheritedMetaParentType(_xContext, metaTypeRegSheetName);
			if (null != inheritedMetaParentType) {
				Set<String> validParentRootTypes = _corpusRegistryManager.getValidParentRootTypes(_xContext, metaTypeRegSheetName, inheritedMetaParentType);
				KindOfMetaType metaTypeFromKindOfMetaType = _corpusRegistryManager.getKindOfType(_xContext, metaTypeRegSheetName);;

				// Each non-null valid parent root type is recorded as a root type and its corpus
				// collected, whatever kind the registry reports for it.
				for (String inheritedRootType : validParentRootTypes) {
					if (null != inheritedRootType) {
						this.setOtherCorpus(inheritedRootType);
						this.setRootType(inheritedRootType);
					
					    KindOfMetaType rootTypeFromKindOfMetaType = _corpusRegistryManager.getKindOfType(_xContext, inheritedRootType);
					    
					    // The link depends on both kinds: content under content goes to the
					    // nested-content map, content under root goes to content-to-root, and an
					    // extension goes to the extension map that matches its parent. Any other
					    // pair of kinds adds no link.
					    if (KindOfMetaType.content.equals(metaTypeFromKindOfMetaType)) {
					    	
					        if(KindOfMetaType.content.equals(rootTypeFromKindOfMetaType)) {
					        	setContentOfContentMap(inheritedRootType, metaTypeRegSheetName);
					        }
					        else if(KindOfMetaType.root.equals(rootTypeFromKindOfMetaType)) {
						        	setContentAndRootMap(inheritedRootType, metaTypeRegSheetName);
						        }						        
					    } else if (KindOfMetaType.extension.equals(metaTypeFromKindOfMetaType)) {
						       boolean isExtensionVisible=ENOXOpenAPIVisibility.getExtensionVisibility(_xContext,_request_visibility,inheritedRootType,metaTypeRegSheetName); 
							   _logger.debug("ECOAR.manageContentInheritance visibility {} for adding {} as extrension of {} ",(isExtensionVisible)?"TRUE":"FALSE",metaTypeRegSheetName, inheritedRootType);
						       if(KindOfMetaType.content.equals(rootTypeFromKindOfMetaType)) {
						    		   setExtensionAndContentMap(inheritedRootType, metaTypeRegSheetName);
					    	}
					        else if(KindOfMetaType.root.equals(rootTypeFromKindOfMetaType)) {
						        	setExtensionAndRootMap(inheritedRootType, metaTypeRegSheetName);
					        }
					    }					    
				    } 
				}
			}
		}
	}
	
	/**
	 * Function fills the inheriting to inherited types map
	 * @param metaTypeRegSheetName Represents the metatype name.
	 * @throws ENOXException when an inheritance loop is detected
	 */
	private void fillInheritingInheritedMap(String metaTypeRegSheetName) throws ENOXException {
	    // The outermost call remembers its type; a deeper call that meets that same type again
	    // means the ancestor chain loops back to it, so a 500 is thrown.
	    _iLevel++;
	    if (1 == _iLevel ) {    //First iteration
	        _sCurrentType = metaTypeRegSheetName;
	    } else {
	        if (metaTypeRegSheetName.equals(_sCurrentType)) {
			    _logger.debug("ECAR::fillInheritingInheritedMap LOOP DETECTED with type {} amongst its own ancestor list",metaTypeRegSheetName);
	            throw new ENOXException(500,"TYPE DECLARATION INTERNAL ERROR","ERROR: TYPE " + metaTypeRegSheetName + " : LOOP DETECTED ");
	        } 
	    }
		// Each type is resolved once, because later calls find its entry and skip it. Only an
		// existing, visible parent is followed; otherwise the type is stored with null.
		if (_bWithInheritedData && !_map_Inheriting_InheritedSet.containsKey(metaTypeRegSheetName)) {
			String inheritedMetaParentType=_corpusRegistryManager.getInheritedMetaParentType(_xContext, metaTypeRegSheetName);
			if(null != inheritedMetaParentType && isMetatypeVisible(inheritedMetaParentType))
			{
				_logger.debug("ECAR::fillInheritingInheritedMap {} found inherited {}",metaTypeRegSheetName, inheritedMetaParentType);
				List<String> tempSet=null;
				
				// Recursing first makes the parent's ancestor list ready before the parent itself
				// is appended. Example: for C extends B extends A, with A having no visible
				// parent, A maps to null and C's list ends with A followed by B.
				fillInheritingInheritedMap(inheritedMetaParentType);
				if(_map_Inheriting_InheritedSet.containsKey(inheritedMetaParentType)) {
					tempSet=_map_Inheriting_InheritedSet.get(inheritedMetaParentType);
				}
				if (null==tempSet) {
					tempSet=new ArrayList<String>();
				}
				tempSet.add(inheritedMetaParentType);
				_logger.debug("ECAR::fillInheritingInheritedMap Setting ({},{}) in _map_Inheriting_InheritedSet ",tempSet );
				_map_Inheriting_InheritedSet.put(metaTypeRegSheetName,tempSet);
			}
			else
			{
				_logger.debug("ECAR::fillInheritingInheritedMap Setting ({},null) in _map_Inheriting_InheritedSet ",metaTypeRegSheetName );
				_map_Inheriting_InheritedSet.put(metaTypeRegSheetName, null);
			}		
		}
		// Restored on return so the next top-level call starts again at level one.
		_iLevel--;
	}

	/**
	 * Inverts the ancestor lists, so C mapped to [A, B] yields A to {C} and B to {C}. Null lists
	 * add nothing, and the map stays empty when inherited data is off.
	 */
	private void fillInheritedInheritingMap(  ) {
		if (_bWithInheritedData) {
			for (Map.Entry<String, List<String>> entry : _map_Inheriting_InheritedSet.entrySet()) {
				String inheritingType=entry.getKey();
				List<String> listInheritedTypes=entry.getValue();	
				if (null != listInheritedTypes) {
					for (String inheritedType : listInheritedTypes) {
						Set<String> setInherited=null;
						if(_map_Inherited_InheritingSet.containsKey(inheritedType)) {
							setInherited=_map_Inherited_InheritingSet.get(inheritedType);
						}
						if (null==setInherited) {
							setInherited=new HashSet<String>();
						}
						setInherited.add(inheritingType);
						_map_Inherited_InheritingSet.put(inheritedType, setInherited);
					}
				}
			}
		}
		_logger.debug("ECOAR.fillInheritedInheritingMap _map_Inherited_InheritingSet done: {} with _map_Inheriting_InheritedSet {} ",_map_Inherited_InheritingSet.toString(), _map_Inheriting_InheritedSet.toString() );
	}
	
	private void setRootType(String string) {
		_root_metaTypesSet.add(string);		
	}

	
	private void setMetaType(String string) {
		_all_metaTypesSet.add(string);		
	}

	/**
	 * Runs once per collected corpus, so exclusions declared by linked corpora apply too.
	 */
	private void processPublicExcludedURIs() throws ENOXException {		
		for(String corpus:_corpusSet) {	processPublicExcludedURIs(corpus); }
	}

	/**
	 * Only PUBLIC requests collect exclusions, yet the corpus OpenAPI is fetched first, so a
	 * failing fetch throws at any visibility.
	 */
	private void processPublicExcludedURIs(String corpus) throws ENOXException {		
		JsonObject corpusOpenAPI = _openAPIManager.getOpenAPIForTypeFileNames(_xContext, corpus);
	    if (!ENOXCommonConstants.Visibility.PUBLIC.equals(_request_visibility) 
	    		) {
	    	return;
	    }
			
		// Only keys containing ':' are treated as type IDs. Each PUBLICExcludedURIs entry is
		// compared with the operation constants, and entries that match none, such as POST or
		// DELETE, are ignored.
		for(String typeId:corpusOpenAPI.keySet()) {
			if(typeId.contains(":") && corpusOpenAPI.containsKey(typeId)) {
			JsonObject typeJSONObj = corpusOpenAPI.getJsonObject(typeId);
			if (typeJSONObj.containsKey("PUBLICExcludedURIs")) {
				JsonArray excludedOps = (JsonArray)typeJSONObj.get("PUBLICExcludedURIs");
				for (int i=0;i<excludedOps.size();i++) {
					if(PATCH.equals(excludedOps.getString(i))){
						_public_exclude_PATCH_metaTypesSet.add(typeId);
					}else if(PATCHBulk.equals(excludedOps.getString(i))){
						_public_exclude_PATCHBulk_metaTypesSet.add(typeId);
					}else if(GET.equals(excludedOps.getString(i))){
						_public_exclude_GET_metaTypesSet.add(typeId);
					}else if(GETAll.equals(excludedOps.getString(i))){
						_public_exclude_GETAll_metaTypesSet.add(typeId);
					}else if(getItems.equals(excludedOps.getString(i))){
						_public_exclude_getItems_metaTypesSet.add(typeId);
					}else if(GETSearch.equals(excludedOps.getString(i))){
						_public_exclude_GETSearch_metaTypesSet.add(typeId);
					}else if(DELETEBulk.equals(excludedOps.getString(i))){
						_public_exclude_DELETEBulk_metaTypesSet.add(typeId);
					}else if(BULK_UPDATE.equals(excludedOps.getString(i))){
						_public_exclude_BulkUpdate_metaTypesSet.add(typeId);
					}else if(BulkFetch.equals(excludedOps.getString(i))){
						_public_exclude_BulkFetch_metaTypesSet.add(typeId);
					}					
				}
			}
			}
		}
	}

}
