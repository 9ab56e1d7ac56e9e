/*
 * Holds one search facet entry, copied from a HitFacet or built directly from a tag, a value list,
 * a type and a field. In the second form, the counts stay 0 and the concatenated object, refine id
 * and display value stay null. Values are returned through getters without any checks or
 * conversion.
 */
package com.lanvebex.enovia.changerequest.query;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestFacet;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestFacet;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeRequestFacet implements IChangeRequestFacet, IXChangeRequestFacet {

	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	
	private String _sixw = null ;
	private List<String> _object = new ArrayList<String>();
	private String _concatenateObject = null;
	private long _count;
	private String _enoviaRefineId = null;
	private String _field = null;
	private long _globalCount;
	private String _type=null;
	private String _displayValue=null;

	
	public ChangeRequestFacet(HitFacet iHitFacet){
	
	 _sixw = iHitFacet.getSixw();
     _object = iHitFacet.getObject();
	 _concatenateObject = iHitFacet.getConcatenateObject();
     _count = iHitFacet.getCount();
     _enoviaRefineId = iHitFacet.getENOVIARefineId();
     _field = iHitFacet.getField();
     _globalCount = iHitFacet.getGlobalCount();
     _type = iHitFacet.getType();
     _displayValue = iHitFacet.getDispValue();
	}
	
	
	
	 /**
     * constructor.
     *
     * @param sixw
     * @param object
     * @param type
     * @param field
     */
	
	public ChangeRequestFacet (String sixw , List<String> object , String type , String field) {
		// Only these four fields are set here; _object is replaced by the caller's list reference,
		// which may be null, instead of the empty list the field starts with.
		_sixw = sixw ;
		_object = object ;
		_type = type ;
		_field = field ;
    }
	
	
	/**
	 * @return the _sixw
	 */
	public String getSixw() {
		return _sixw;
	}
	/**
	 * @return the _object
	 */
	public List<String> getObject() {
		return _object;
	}
	/**
	 * @return the _concatenateObject
	 */
	public String getConcatenateObject() {
		return _concatenateObject;
	}
	/**
	 * @return the _count
	 */
	public long getCount() {
		return _count;
	}
	/**
	 * @return the _enoviaRefineId
	 */
	public String getEnoviaRefineId() {
		return _enoviaRefineId;
	}
	/**
	 * @return the _field
	 */
	public String getField() {
		return _field;
	}
	/**
	 * @return the _globalCount
	 */
	public long getGlobalCount() {
		return _globalCount;
	}
	/**
	 * @return the _type
	 */
	public String getType() {
		return _type;
	}



	/**
	 * Returns a value only for facets built from a HitFacet; the four-argument constructor leaves
	 * it null.
	 */
	@Deprecated
	public String getDisplayValue() {
		return _displayValue;
	}
	
}
