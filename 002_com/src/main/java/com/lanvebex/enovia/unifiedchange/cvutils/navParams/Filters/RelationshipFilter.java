/*
 * Holds the criteria for one navigation step: object types, relationship types, and attribute
 * name/value pairs on objects and on relationships. Filters are made only through
 * RelFilterBuilder, whose list and map instances the filter takes over as they are. getJsonInput
 * turns the four criteria into a JSON builder under fixed keys. Equality and hashing cover all
 * four collections, so two filters with the same contents are interchangeable as map keys.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RelationshipFilter extends PrimitiveFilter {

	private List<String> busTypeFilter; 
	private List<String> relTypeFilter;
	private Map<String,String> busAttributeFilter; 
	private Map<String,String> relAttributeFilter;
	
	private RelationshipFilter(RelFilterBuilder builder) {
		busTypeFilter        = builder.busTypeFilter;
		relTypeFilter        = builder.relTypeFilter;
		busAttributeFilter   = builder.busAttributeFilter;
		relAttributeFilter   = builder.relAttributeFilter;	
	}
	
	/**
	 * Returns only the first relationship type; with no type set the list is empty and get(0)
	 * throws IndexOutOfBoundsException.
	 */
	public String getRelType() {
		return relTypeFilter.get(0);
	}
	
	/**
	 * Replaces every relationship type with the single given one, so a following getRelType
	 * returns it. The list is changed in place, so any builder made from this filter sees the
	 * change too.
	 */
	public void setRelType(String _complement) {
		relTypeFilter.clear();
		relTypeFilter.add(_complement);
		
	}

	@Override
	public ChangeJsonObjectBuilder getJsonInput() {
		ChangeJsonObjectBuilder _filterBuilder = new ChangeJsonObjectBuilder();
		_filterBuilder.add("bo_type" , this.busTypeFilter);
		_filterBuilder.add("rel_type", this.relTypeFilter);
		_filterBuilder.add("bo_attrs", this.busAttributeFilter);
		_filterBuilder.add("rel_attrs",this.relAttributeFilter);
		return _filterBuilder;
	}

	@Override
	public int hashCode() {
		return Objects.hash(busAttributeFilter, busTypeFilter, relAttributeFilter, relTypeFilter);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RelationshipFilter other = (RelationshipFilter) obj;
		return Objects.equals(busAttributeFilter, other.busAttributeFilter) && Objects.equals(busTypeFilter, other.busTypeFilter)
				&& Objects.equals(relAttributeFilter, other.relAttributeFilter)
				&& Objects.equals(relTypeFilter, other.relTypeFilter);
	}

	public static class RelFilterBuilder {

		private List<String> busTypeFilter        = new ArrayList<String>(); 
		private List<String> relTypeFilter        = new ArrayList<String>();
		private Map<String,String> busAttributeFilter    = new HashMap<String, String>(); 
		private Map<String,String> relAttributeFilter    = new HashMap<String, String>();
		
		public RelFilterBuilder() {}
		
		/**
		 * Takes the filter's own list and map instances rather than copies, so adding types or
		 * attributes here also changes that filter and its hash code.
		 */
		public RelFilterBuilder(RelationshipFilter _rfb) {
			this.busTypeFilter     = _rfb.busTypeFilter;
			this.relTypeFilter     = _rfb.relTypeFilter;
			this.busAttributeFilter   = _rfb.busAttributeFilter;
			this.relAttributeFilter   = _rfb.relAttributeFilter;
		}
		
		
		public RelFilterBuilder addBusType(
				String _pattern) {
			this.busTypeFilter.add(_pattern);
			return this;
		}


		public RelFilterBuilder addBusAttribute(
				String _name, String _value) {
			// A repeated name replaces the earlier value.
			this.busAttributeFilter.put(_name, _value);
			return this;
		}
		
		public RelFilterBuilder addRelAttribute(
				String _name, String _value) {
			this.relAttributeFilter.put(_name, _value);
			return this;
		}		
	
		public RelationshipFilter build() {
			return new RelationshipFilter(this);
		}
		
	}
	
}
