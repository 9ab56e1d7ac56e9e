/*
 * Holds the state of one relationship on top of the shared content fields: its type, stamps,
 * ownership, reservation and end physical ids. State arrives in one of two ways.
 * getAndLoadRelationship queries the relationship by id and setRelationshipFromSelect copies each
 * selected value into the fields. Alternatively, updateSelectedDatas reads a plain map of select
 * keys and also keeps every raw entry in a per-object cache. fillAttributes then turns the loaded
 * fields into an attribute map filtered by option bits.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningContent;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRelationship extends ENOVersioningContent {


	/**
	 * Physical ids of the to and from ends, taken from the "to.physicalid" and "from.physicalid"
	 * selects. Both stay null until a query result or a map supplies them.
	 */
	protected String _to = null;	
	
	protected String _from = null;	
	
	/**
	 * Set only by setRelationshipFromSelect or setRelationship. An instance built from a map
	 * leaves it null, and toString then omits the "allocated" line.
	 */
	protected Relationship _rel = null;

	/**
	 * Raw select key/value pairs gathered by updateSelectedDatas. Later maps add to and overwrite
	 * earlier entries, and nothing here clears them.
	 */
	protected Map<String, String> _selectCache;
		
    /** The logger. */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    
    public ENOVersioningRelationship(String id){
		super(id);
		_selectCache = new HashMap<>();
		
	}
    
    /**
     * The cache must exist before setSelectedCache runs, because updateSelectedDatas writes into
     * it. A "physicalid" key in selects replaces the id given here.
     */
    public ENOVersioningRelationship(String physicalId, Map<String, String> selects) {
		super(physicalId);
		_selectCache = new HashMap<>();
		setSelectedCache(selects);
	}
    
    public ENOVersioningRelationship(String physicalId, Map<String, String> selects, AttributeList attrs) {
		super(physicalId);
		_selectCache = new HashMap<>();
		setSelectedCache(selects);
		setAttributeValues(attrs);
	}
    
    public ENOVersioningRelationship(String physicalId, String idd){
		super(physicalId, idd);
		_selectCache = new HashMap<>();
		
	}

	public String getObjectIdFrom() {
		return _from;
	}

	public String getObjectIdTo() {
		return _to;
	}
	
	public Relationship getRelationship() {
		return _rel;
	}

	public Map<String,String> getSelectedCache() {
		return _selectCache;
	}
	
	/**
	 * A null or empty key returns "", while an unknown key returns null from the map.
	 */
	public String getFromSelectedCacheData(String data) {
		if (StringUtils.isNullOrEmpty(data))
			return "";
		return _selectCache.get(data);
	}
	
	/**
	 * Delegates with no attribute list. Keys missing from the map leave the current field values
	 * untouched.
	 */
	public void setSelectedCache(Map<String, String> selectdatas){
		updateSelectedDatas(selectdatas,null);
	}

	public void setObjectIdFrom(String objectIdFrom) {
		_from = objectIdFrom;
	}

	public void setObjectIdTo(String objectIdTo) {
		_to = objectIdTo;
	}
	
	public void setRelationship(Relationship rel) {
		_rel = rel;
	}
	
	/**
	 * @param ctx
	 * @param relationshipId
	 * @return
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningRelationship getAndLoadRelationship(Context ctx, String relationshipId)
			throws ENOVersioningException {

		// Queries the single id with the relationship selectable set. Each result builds a new
		// instance, so with several results the last one wins and with none the method returns
		// null. The iterator is closed in finally, both when the loop ends and when a
		// MatrixException is turned into a check exception.
		_log.trace("--> ENOVersioningRelationship::getAndLoadRelationship({})", relationshipId);

		String physicalId;
		ENOVersioningRelationship enoRel = null;
		RelationshipWithSelect rel;
		RelationshipQueryParams params = null;
		RelationshipQueryIterator qIt = null;

		StringList busSelects = Selectable.buildSelectableForRelationship();

		params = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams()
				.setIds(new StringList(relationshipId))).setSelectStatements(busSelects);

		try {
			qIt = params.exec(ctx);
			Iterator<?> it = qIt.iterator();
			while(it.hasNext()) {
				rel = (RelationshipWithSelect) it.next();
				physicalId = rel.getSelectData("physicalid");

				enoRel = new ENOVersioningRelationship(physicalId);
				enoRel.setRelationshipFromSelect(ctx, rel);
			}
		} catch (MatrixException exception) {
			throw new ENOVersioningCheckException( ctx, "NonLinearVersioning.Error.NoAccessToRelationship",  exception);
		} finally {
			if (qIt != null) {
				qIt.close();
			}
		}

		
		_log.trace("<-- ENOVersioningRelationship::getAndLoadRelationship() --> {}", enoRel);
		return enoRel;
	}
	
	/**
	 * Copies each select into its field and passes the date strings through the setters. The
	 * instance must already be keyed by physical id, because _physicalId is only logged here.
	 */
	public void setRelationshipFromSelect(Context ctx, RelationshipWithSelect rel) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningRelationship::setRelationshipFromSelect({})", _physicalId);
		
		_type = rel.getSelectData("type");
		_logicalId = rel.getSelectData("logicalid");
		_majorId = rel.getSelectData("majorid");
		_cestamp = rel.getSelectData("cestamp");
		_updateStamp = rel.getSelectData("updatestamp");
		 
		_creationDate = rel.getSelectData("originated.generic");
		_modifyDate = rel.getSelectData("modified.generic");
		
		_to = rel.getSelectData("to.physicalid");
		_from = rel.getSelectData("from.physicalid");
		
		setCreationDate(_creationDate);
    	setModificationDate(_modifyDate);

		_log.trace("Factory access: type {} / To {} / from {} / logicalid: {} / majorId {} / cestamp {} / updateStamp {} / creation {} / modification {} ", 
				_type, _to, _from, _logicalId, _majorId, _cestamp, _updateStamp, _creationDate, _modifyDate);
		
		_owner = rel.getSelectData("owner");
		_organization = rel.getSelectData("organization");
		_project = rel.getSelectData("project");
		_locker = rel.getSelectData("locker");
		

		_log.trace("Attributes publication: owner {} / organization {} / project {} / locker {}", _owner, 
				_organization, _project, _locker);
		
		// Reservation
		String isReserved = rel.getSelectData("reserved");
		
		// Only a case-insensitive "TRUE" marks the relationship as reserved. Otherwise the
		// reserver is cleared, but the comment is still read.
		if (isReserved != null && !isReserved.isEmpty() && "TRUE".equalsIgnoreCase(isReserved)) {
			_reserved = true;
			_reservedby = rel.getSelectData("reservedby");
			_reservedcomment = rel.getSelectData("reservedcomment");
		}else {
			_reserved = false;
			_reservedby = null;
			_reservedcomment = rel.getSelectData("reservedcomment");
		}
		_log.trace("Reservation : reserved {} / reserved by {} / comment {} ", _reserved, _reservedby, _reservedcomment);
		
		// Kept as the handle that getRelationship returns.
		_rel = (Relationship) rel;
		

		_log.trace("<-- ENOVersioningRelationship::setRelationshipFromSelect()");
	}


	/**
	 * Options are a bit mask. Bit 2 adds type, owner, organization, project, cestamp and locker;
	 * 0x80 adds to and from; 4 adds logicalid and majorid. Null or empty fields are skipped. For
	 * example, options 6 adds the first and third groups but not the ends.
	 */
	@Override
	public Map<String, ENOVersioningAttribute> fillAttributes(Map<String, ENOVersioningAttribute> f_setAttributes, final int f_options) {

		// A null map is replaced by a new one, so the return value must be used. A map passed in
		// is filled in place.
		Map<String, ENOVersioningAttribute> setAttributes = f_setAttributes;

		if (setAttributes == null) {
			setAttributes = new HashMap<>();
		}
		
		if ((f_options & 2) != 0) {
			if (_type != null && !_type.isEmpty()) {
				setAttributes.put("type", new ENOVersioningAttribute((short) 1, _type));					
			}
			if (_owner != null && !_owner.isEmpty()) {
				setAttributes.put("owner", new ENOVersioningAttribute((short) 1, _owner));					
			}
			if (_organization != null && !_organization.isEmpty()) {
				setAttributes.put("organization", new ENOVersioningAttribute((short) 1, _organization));					
			}
			if (_project != null && !_project.isEmpty()) {
				setAttributes.put("project", new ENOVersioningAttribute((short) 1, _project));					
			}

			if (_cestamp != null && !_cestamp.isEmpty()) {
				setAttributes.put("cestamp", new ENOVersioningAttribute((short) 4, _cestamp));					
			}
		
			if (_locker != null && !_locker.isEmpty()) {
				setAttributes.put("locker", new ENOVersioningAttribute((short) 1, _locker));					
			}
		
		}
		
		if ((f_options & 0x80) != 0) {

			if (_to != null && !_to.isEmpty()) {
				setAttributes.put("to", new ENOVersioningAttribute((short) 1, _to));					
			}
			
			if (_from != null && !_from.isEmpty()) {
				setAttributes.put("from", new ENOVersioningAttribute((short) 1, _from));					
			}
		}
		
		if ((f_options & 4) != 0) {
			if (_logicalId != null && !_logicalId.isEmpty()) {
				setAttributes.put("logicalid", new ENOVersioningAttribute((short) 6, _logicalId));					
			}
			if (_majorId != null && !_majorId.isEmpty()) {
				setAttributes.put("majorid", new ENOVersioningAttribute((short) 6, _majorId));					
			}
		}
		
		// Stored attribute values are merged last, so an attribute whose key matches a field key,
		// such as "owner", overwrites that entry.
		if (_attributeValueMap != null) {
			setAttributes.putAll(_attributeValueMap);
		}
		
		return setAttributes;
	}
	
	public void updateSelectedDatas(Map<String, String> fbusinessObjectDatas, AttributeList fbusinessObjectAttributes){
		
		// A null or empty map skips the field update, but attribute values are still applied
		// below.
		if (fbusinessObjectDatas != null && !fbusinessObjectDatas.isEmpty()) {
			if (_log.isTraceEnabled()) {
				_log.trace("ENOVersioningRelationship::updated field :");
				fbusinessObjectDatas.forEach((k,v) -> _log.trace(" * {} = {}\n",k,v));
			}

			// getOrDefault keeps the current value for each missing key, so a partial map updates
			// only the fields it carries.
			_physicalId = fbusinessObjectDatas.getOrDefault("physicalid", _physicalId);
			_type = fbusinessObjectDatas.getOrDefault("type", _type);
			_logicalId = fbusinessObjectDatas.getOrDefault("logicalid", _logicalId);
			_majorId = fbusinessObjectDatas.getOrDefault("majorid", _majorId);
			_cestamp = fbusinessObjectDatas.getOrDefault("cestamp", _cestamp);
			_updateStamp = fbusinessObjectDatas.getOrDefault("updatestamp", _updateStamp);
			 
			_creationDate = fbusinessObjectDatas.getOrDefault("originated.generic", _creationDate);
			_modifyDate = fbusinessObjectDatas.getOrDefault("modified.generic", _modifyDate);
			_to = fbusinessObjectDatas.getOrDefault("to.physicalid", _to);
			_from = fbusinessObjectDatas.getOrDefault("from.physicalid", _from);
			
			_owner = fbusinessObjectDatas.getOrDefault("owner", _owner);
			_organization = fbusinessObjectDatas.getOrDefault("organization", _organization);
			_project = fbusinessObjectDatas.getOrDefault("project", _project);
			_locker = fbusinessObjectDatas.getOrDefault("locker", _locker);
			_reservedby = fbusinessObjectDatas.getOrDefault("reservedby", _reservedby);
			_reservedcomment = fbusinessObjectDatas.getOrDefault("reservedcomment", _reservedcomment);
			// The current flag, as a string, is the default, so a missing key keeps it. A present
			// value is true only for a case-insensitive "true": "TRUE" sets true and "yes" sets
			// false.
			_reserved = Boolean.parseBoolean(fbusinessObjectDatas.getOrDefault("reserved", Boolean.toString(_reserved)));
			
			_selectCache.putAll(fbusinessObjectDatas);
			
		}
		
		updateAttributeValues(fbusinessObjectAttributes);
	}
	
	public ENOVersioningAttribute getAttribute(final String f_attributeName) throws ENOVersioningException{
		// A name that is missing, or mapped to null, throws with the relationship's physical id in
		// the message.
		if(getAttributeValues().get(f_attributeName) == null){
			throw new ENOVersioningException("No attribute named <"+ f_attributeName +"> found for relationship <" + getPhysicalId() + ">") ;
		}
		return (ENOVersioningAttribute)getAttributeValues().get(f_attributeName);
	}
    

	// ------------------------------------------------------------------
	//
	// COMPARATOR
	//
	// ------------------------------------------------------------------


	public int compareTo(ENOVersioningRelationship rel) {
		// Ordering uses the physical id string alone, so two instances of the same relationship
		// compare as equal.
		return this._physicalId.compareTo(rel.getPhysicalId());
	}

    
	@Override
	public String toString() {
		// Only non-null fields are appended, each as " / Label: value". Reservation and attribute
		// details follow on their own lines.
		StringBuilder s = new StringBuilder(1000);

		s.append("ENOVersioningRelationship--> phyId: ").append(_physicalId);
		
		if(_type != null)
			s.append(" / Type: ").append(_type);

		if(_logicalId != null)
			s.append(" / logId: ").append(_logicalId);

		if(_majorId != null)
			s.append(" / majId: ").append(_majorId);

		if(_project != null)
			s.append(" / Project: ").append(_project);
		
		if(_organization != null)
			s.append(" / Organization: ").append(_organization);
		
		if(_owner != null)
			s.append(" / Owner: ").append(_owner);
		
		if(_creationDate != null)
			s.append(" / Creation: ").append(_creationDate);
		
		if(_modifyDate != null)
			s.append(" / Modification: ").append(_modifyDate);
		
		if(_locker != null)
			s.append(" / Locker: ").append(_locker);
		
		if(_cestamp != null)
			s.append(" / CESTAMP: ").append(_cestamp);
		
		if(_updateStamp != null)
			s.append(" / Update stamp: ").append(_updateStamp);
		
		s.append(System.lineSeparator());
		
		if(_rel != null)
			s.append(" + Relationship allocated").append(System.lineSeparator());
		
		if(_reserved) {
			s.append(" + Reserved to <").append(_reservedby).append("> with comment: \"").append(_reservedcomment).append(">").append(System.lineSeparator());
		}
		
		if(_attributeValueMap != null) {
			s.append(" + Attribute values:\n");
			int i=0;
			for(Map.Entry<String , ENOVersioningAttribute> value : this._attributeValueMap.entrySet() ) {
				s.append(i++).append(": ").append(value.getKey()).append("->").append(value.getValue()).append(System.lineSeparator());
			}
		}
		
		return s.toString();
	}

}
