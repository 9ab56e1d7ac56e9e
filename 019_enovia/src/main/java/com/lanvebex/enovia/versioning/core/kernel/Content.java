package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.util.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.ObjectWithSelect;
import matrix.util.StringList;

public class Content {

	protected String				_anyId	= null ;

	private boolean					_isMibContent	= false;
	private Map<String, String>		_data = new HashMap<> ();
	protected LoadStatus			_status = LoadStatus.UNLOADED;

	private Map<String, ContentAttribute> _ENOVersioningAttributesMap = new HashMap<>();

	/**
	 * Create a content for the given any id ( busid or physicalid ).
	 * @param i_anyId
	 */
	public Content (String i_anyId) {
		_anyId = i_anyId;
		_data.put ( "physicalid", i_anyId );
	}

	public String getId () {
		return _anyId;
	}

	public LoadStatus getStatus () {
		return _status;
	}

	/** Flag object as UNEXIST. */
	public void flagUnexist () {
		_status = LoadStatus.UNEXIST;
	}

	/** Flag object as MIB. */
	public void flagMIB () {
		_isMibContent = true;
		_data.remove ( "physicalid" );
	}

	/** Get the value for a given selectable name.
	 * @param i_selectName
	 * @return
	 */
	public String getSelectValue (String i_selectName ) {

		String l_val = null;

		if ( "paths.path.id".equals( i_selectName ) ) {
			Set<String> l_set = new HashSet<> ();
			_data.keySet().stream ().filter ( s -> s.startsWith ( "paths[" ) ).forEach  ( e -> l_set.add( _data.get( e ) ) );
			l_val = l_set.stream().collect( Collectors.joining("\u0007") );
		} else if ( i_selectName.startsWith("attribute[")){
			ContentAttribute _attribute = _ENOVersioningAttributesMap.get(ContentAttribute.getSimpleAttributeName(i_selectName));
			l_val = _attribute == null ? null : _attribute.getValue();
		}
		else if ( _ENOVersioningAttributesMap.containsKey(i_selectName) ){
			l_val = _ENOVersioningAttributesMap.get(i_selectName).getValue();
		} else {
			l_val = _data.get( i_selectName );
		}
		return l_val;
	}

	public Set<String> getSelectables() {
		return _data.keySet();
	}

	public boolean isLoaded () {
		return (_status == LoadStatus.LOADED);
	}

	public boolean isOK () {
		return (_status == LoadStatus.LOADED) || (_status == LoadStatus.UNLOADED);
	}

	/*
	 * if passed object is null, nothing is done
	 */
	public void addData (Context context, ObjectWithSelect i_selectResult ) {

		if ( null == i_selectResult) {
			return;
		}
		if ( LoadStatus.UNLOADED == _status ) {
			_status = LoadStatus.LOADED;
		}
		/*
		 * Feed current content data map from result
		 */
		_data.putAll( i_selectResult.getSelectData () );

		String l_val;
		/*
		 * a few checks on the result data
		 */
		if (_isMibContent) {
			l_val = _data.get ( "fullcontenturl" ).substring (0, 76 );
			/*
			 * check that mib content is synched to the branch
			 */
			if ( ! _anyId.equals( l_val ) ) {
				_status = LoadStatus.MISMATCHID;
				return;
			}
		} else {
			/*
			 * check for consistent item after query
			 */
			if ( ! _anyId.equals( _data.get( "physicalid" ) ) ) {
				_status = LoadStatus.MISMATCHID;
				return;
			}
		}
		/*
		 * flag as DENIED if no access at all
		 */
		l_val = _data.get( "policy" );
		if ( null != l_val && l_val.equals ( "#DENIED!" ) ) {
			_status = LoadStatus.NOACCESS;
		}


		/* Generate and add content attributes */
		generateContentAttributes(context, i_selectResult);
	}

	/**
	 *
	 * Get the attributes for this content based on the attributes
	 * given as arguments, keyed by their simple name.
	 *
	 * @param i_attributes
	 * @return
	 */
	public Map<String, ContentAttribute> getSpecificAttributes(StringList i_attributes) {

		Trace.methodIn(this, "getSpecificAttributes");
		Trace.print("requested attributes : {}", i_attributes);
		Map<String, ContentAttribute> o_attributes = new HashMap<>();
		String l_simpleName;

		for (final String l_attributeSelectableName : i_attributes) {

			l_simpleName = ContentAttribute.getSimpleAttributeName(l_attributeSelectableName);
			o_attributes.put(l_simpleName, _ENOVersioningAttributesMap.get(l_simpleName));
		}

		Trace.methodOut(this, "getSpecificAttributes");
		return o_attributes;

	}

	/**
	 *
	 * Get all the attributes of this content.
	 *
	 * @return the attributes map, keyed by attribute name
	 */
	public Map<String, ContentAttribute> getAttributesMap(){
		return this._ENOVersioningAttributesMap;
	}

	public void addAttribute( final short i_type, final String i_attrName, final int i_value ){
		this.addAttribute(i_type, i_attrName, String.valueOf(i_value));
	}

	/**
	 * Add an content attribute in this content
	 *
	 * @param i_type attribute type
	 * @param i_attrName attribute name
	 * @param i_value attribute value
	 */
	public void addAttribute( final short i_type, final String i_attrName, final String i_value ){

		this._ENOVersioningAttributesMap.put(i_attrName, new ContentAttribute(i_type, i_attrName, i_value));
		this._data.put(i_attrName, i_value);
	}
	/**
	 * <p>
	 *   Build the content attributes from the select result.
	 * </p>
	 * @param i_selectResult select result holding data and types
	 */
	private void generateContentAttributes(Context context, ObjectWithSelect i_selectResult) {

		Trace.methodIn( this, "generateContentAttributes", this._anyId );

		ContentAttribute l_contentAttribute;
		Map<String, String> l_data = i_selectResult.getSelectData();

		if( null == l_data || l_data.isEmpty() ) return;

		final short[] l_selectableTypes = i_selectResult.getSelectTypes();

		int index = 0;

		for ( Map.Entry<String, String> l_selectable : l_data.entrySet() ) {
			final String l_selectableName = l_selectable.getKey();
			final String l_selectableValue = l_selectable.getValue();
			// Non-attribute selectables with a path are skipped (except the generic dates), but still use a type slot
			if(!l_selectableName.startsWith("attribute[") && (l_selectableName.contains(".") || l_selectableName.contains("["))
					&& !l_selectableName.equals("modified.generic") && !l_selectableName.equals("originated.generic")) {
				index++;
				continue;
			}

			l_contentAttribute = new ContentAttribute(l_selectableTypes[index], l_selectableName, l_selectableValue);
			this._ENOVersioningAttributesMap.put(l_contentAttribute.getName(), l_contentAttribute);
			index++;
		}

		Trace.methodOut(this, "generateContentAttributes", (this._ENOVersioningAttributesMap.size() + " in attribute map"));
	}

	@Override
	public String toString () {

		StringBuilder l_str = new StringBuilder ();
		l_str.append ("Dump Content <" ).append ( _anyId).append ( "> Status: " ).append ( _status );
		_data.entrySet().forEach ( e -> l_str.append( System.lineSeparator() ).append( e.getKey() ).append( " = " ).append( e.getValue() ) );
		return l_str.toString ();
	}


}
