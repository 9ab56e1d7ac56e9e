/*
 * Builds one flat, read-only view of a change request from either of two sources: a real-time
 * database row (BusinessObjectWithSelect) or a full-text index hit (JSONHit). Both constructors
 * fill the same fields, so callers read them through one set of getters whatever the source. Extra
 * selectables that the caller asks for are kept in an attribute map keyed by the name they were
 * requested under. The isIndexQuery flag records which source was used, so that
 * getAttributeValueAsList(XChangeRequestSelectables) looks up the matching key. Sorting depends on
 * comparator lists installed by setOrderByList before a sort; compareTo reads the calling thread's
 * list first and falls back to the last list set by any thread.
 */
package com.lanvebex.enovia.changerequest.query;

import com.lanvebex.enovia.changerequest.interfaces.IBrowseChangeRequest;
import com.lanvebex.enovia.changerequestitf.query.IXBrowseChangeRequest;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestSelectables;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonPathingUtils;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The natural ordering is not fixed by this class: it comes from whichever comparator list is in
 * effect for the calling thread, so the same two objects can compare differently after
 * setOrderByList is called again.
 */
public class BrowseChangeRequest implements IBrowseChangeRequest, IXBrowseChangeRequest, Comparable<BrowseChangeRequest> {

	/**
	 * Logger instance.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");	
	
	private String _m1Id = null;
	private String _physicalId = null;
	private String _type = null;
	private String _name = null;
	private String _policy = null;
	private String _current = null;
	private String _organization = null;
	private String _project = null;
	private String _owner = null;
	private String _coordinator = null;
	private String _originator = null;
	private String _description = null;
	private Date _originated = null;
	private Date _modified = null;
	private boolean _isOnHold = false;
	private Date _dueDate = null;
	private String _severity = null;
	private String _title = null;
	private String _applicability = null;

	/**
	 * Holds the values of caller-requested selectables, keyed by the exact name passed in.
	 * Real-time rows store the whole value list returned by the query, while index hits collect
	 * the distinct values seen for each name.
	 */
	private Map<String, StringList> _attributes = new HashMap<String, StringList>();
	private String _typeIconUrl = null;
	private String _previewUrl = null;
	/**
	 * Filled only by the index constructor, with one (name, value) pair for each hit attribute
	 * whose format is ds6w_facet; repeated pairs are kept, not merged.
	 */
	private List<Pair<String, String>> _ds6wTagFacet = new ArrayList<Pair<String, String>>();

	/**
	 * Last sort order set by any thread; used only by a thread that has not called
	 * setOrderByList itself.
	 */
	private static volatile List<Comparator<BrowseChangeRequest>> _comparators = new ArrayList<Comparator<BrowseChangeRequest>>();
	/**
	 * Sort order set by the current thread, so concurrent queries keep their own order.
	 */
	private static final ThreadLocal<List<Comparator<BrowseChangeRequest>>> _threadComparators = new ThreadLocal<List<Comparator<BrowseChangeRequest>>>();
	/**
	 * Set to true only at the end of the index constructor. It stays false for real-time rows, and
	 * also for an index hit whose attributes are null, because that constructor returns early.
	 */
	private boolean isIndexQuery = false;

	/**
	 * Simply delegates to the real-time constructor, so any exception thrown while parsing dates
	 * or resolving icon paths reaches the caller unchanged.
	 */
	public static BrowseChangeRequest createBrowseChangeRequest(Context iContext, BusinessObjectWithSelect iBrowseResult, Set<String> iSelectableList) throws Exception {
		return new BrowseChangeRequest(iContext, iBrowseResult, iSelectableList);
	}

	public static BrowseChangeRequest createBrowseChangeRequest(Context iContext, JSONHit iHit, Set<String> iSelectableList) throws Exception {
		return new BrowseChangeRequest(iContext, iHit, iSelectableList);
	}	

	/**
	 * Realtime query public constructor for business entity of ChangeRequest.
	 * Basic properties are read from the query result.
	 * iRealTimeSelectableList(set of attribute name Strings) is used to retrieve dynamic attributes stored into MX business
	 * 
	 * @param iContext
	 * @param iBrowseResult
	 * @param iRealTimeSelectableList
	 * @throws Exception
	 */
	public BrowseChangeRequest(Context iContext, BusinessObjectWithSelect iBrowseResult, Set<String> iRealTimeSelectableList) throws Exception {

		// A null or empty selectable set leaves _attributes empty. A result that is exactly one
		// empty string counts as no value and is not stored: [""] is skipped, but ["", "x"] is
		// kept.
		if(iRealTimeSelectableList != null && !iRealTimeSelectableList.isEmpty()) {
			for(String attributeName : iRealTimeSelectableList)
			{
				StringList attributeValueList = iBrowseResult.getSelectDataList(attributeName);
				if(    attributeValueList != null &&
						!(attributeValueList.size() == 1 && attributeValueList.get(0).isEmpty()))
					_attributes.put(attributeName, attributeValueList);
			}
		}


		// Each basic property is copied only when its selectable returns a non-empty string. A
		// missing or empty value leaves the field at its default (null, or false for the on-hold
		// flag) rather than an empty string.
		if (! ((iBrowseResult.getSelectData("physicalid")==null)||(iBrowseResult.getSelectData("physicalid").isEmpty()))) {
			_physicalId = iBrowseResult.getSelectData("physicalid");
		} 
		if (! ((iBrowseResult.getSelectData("id")==null)||(iBrowseResult.getSelectData("id").isEmpty()))) {
			_m1Id = iBrowseResult.getSelectData("id");
		} 
		if (! ((iBrowseResult.getSelectData("type")==null)||(iBrowseResult.getSelectData("type").isEmpty()))) {
			_type = iBrowseResult.getSelectData("type");
		}	
		if (! ((iBrowseResult.getSelectData("name")==null)||(iBrowseResult.getSelectData("name").isEmpty()))) {
			_name = iBrowseResult.getSelectData("name");
		}	
		if (! ((iBrowseResult.getSelectData("policy")==null)||(iBrowseResult.getSelectData("policy").isEmpty()))) {
			_policy = iBrowseResult.getSelectData("policy");
		}	
		if (! ((iBrowseResult.getSelectData("current")==null)||(iBrowseResult.getSelectData("current").isEmpty()))) {
			_current = iBrowseResult.getSelectData("current");
		}
		if (! ((iBrowseResult.getSelectData("organization")==null)||(iBrowseResult.getSelectData("organization").isEmpty()))) {
			_organization = iBrowseResult.getSelectData("organization");
		}
		if (! ((iBrowseResult.getSelectData("project")==null)||(iBrowseResult.getSelectData("project").isEmpty()))) {
			_project = iBrowseResult.getSelectData("project");
		}	
		if (! ((iBrowseResult.getSelectData("owner")==null)||(iBrowseResult.getSelectData("owner").isEmpty()))) {
			_owner = iBrowseResult.getSelectData("owner");
		}	
		if (! ((iBrowseResult.getSelectData("attribute[Originator]")==null)||(iBrowseResult.getSelectData("attribute[Originator]").isEmpty()))) {
			_originator = iBrowseResult.getSelectData("attribute[Originator]");
		}	
		if (! ((iBrowseResult.getSelectData("from[Change Coordinator].to.name")==null)||(iBrowseResult.getSelectData("from[Change Coordinator].to.name").isEmpty()))) {
			_coordinator = iBrowseResult.getSelectData("from[Change Coordinator].to.name");
		}
		if (! ((iBrowseResult.getSelectData("interface[Change On Hold]")==null)||(iBrowseResult.getSelectData("interface[Change On Hold]").isEmpty()))) {
			// Boolean.parseBoolean gives true only for the text "true", ignoring case; any other
			// non-empty value sets the flag to false.
			_isOnHold =  Boolean.parseBoolean(iBrowseResult.getSelectData("interface[Change On Hold]"));
		}	
		if (! ((iBrowseResult.getSelectData("originated.generic")==null)||(iBrowseResult.getSelectData("originated.generic").isEmpty()))) {
			// Dates are read from the .generic form of each selectable and converted with
			// DateFormatUtil.parseGeneric.
			_originated = DateFormatUtil.parseGeneric(iBrowseResult.getSelectData("originated.generic"));
		}
		if (! ((iBrowseResult.getSelectData("modified.generic")==null)||(iBrowseResult.getSelectData("modified.generic").isEmpty()))) {
			_modified = DateFormatUtil.parseGeneric(iBrowseResult.getSelectData("modified.generic"));
		}
		if (! ((iBrowseResult.getSelectData("description")==null)||(iBrowseResult.getSelectData("description").isEmpty()))) {
			_description = iBrowseResult.getSelectData("description");
		}
		if (! ((iBrowseResult.getSelectData("attribute[Severity]")==null)||(iBrowseResult.getSelectData("attribute[Severity]").isEmpty()))) {
			_severity = iBrowseResult.getSelectData("attribute[Severity]");
		}
		if (! ((iBrowseResult.getSelectData("attribute[Estimated Completion Date].generic")==null)||(iBrowseResult.getSelectData("attribute[Estimated Completion Date].generic").isEmpty()))) {
			_dueDate = DateFormatUtil.parseGeneric(iBrowseResult.getSelectData("attribute[Estimated Completion Date].generic"));
		}
		if (! ((iBrowseResult.getSelectData("attribute[Title]")==null)||(iBrowseResult.getSelectData("attribute[Title]").isEmpty()))) {
			_title = iBrowseResult.getSelectData("attribute[Title]");
		}
		// Both URL fields are still null at this point, so both icon paths are always computed
		// here from _type through ChangeCommonPathingUtils. This step must stay after _type is
		// read so that the paths match the object's type.
		if(null == _typeIconUrl || _typeIconUrl.isEmpty())
			_typeIconUrl = new ChangeCommonPathingUtils(iContext, this._type).getSmallIconPath();

		if(null == _previewUrl || _previewUrl.isEmpty())
			_previewUrl = new ChangeCommonPathingUtils(iContext, this._type).getLargeIconPath(); 

		isIndexQuery = false;
	}



	/**
	 * Index-based query public constructor for business entity of ChangeRequest.
	 * Basic properties are read from the attributes of the hit.
	 * 
	 * @param iContext
	 * @param iBrowseJSONHit
	 * @param iRealTimeSelectableList names of the attributes to be stored into the attribute map
	 * @throws Exception
	 */
	public BrowseChangeRequest(Context iContext, JSONHit iBrowseJSONHit, Set<String> iRealTimeSelectableList) throws Exception {

		// A hit with no attribute list produces an object with every field at its default and
		// isIndexQuery still false.
		if (iBrowseJSONHit.attributes == null) {
			return;
		}
		// Routes each hit attribute by its format. ds6w_facet entries go to the tag facet list;
		// attribute and internal entries fill the fields and the attribute map; any other format
		// is ignored.
		for (JSONHit.HitAttribute field : (List<JSONHit.HitAttribute>) iBrowseJSONHit.attributes) {
			String name = field.getName();
			String value = field.getValue();
			String format = field.getFormat();
			_log.trace("Hit attribute: name:{}, value:{}, format:{}", name, value, format);

			if (format.equals("ds6w_facet")) {
				Pair<String, String> tagPair = Pair.make(name, value);
				_ds6wTagFacet.add(tagPair);
			} else {
				if ((format.equals("attribute") || format.equals("internal"))) {
					// Only names that appear in the requested selectable set are stored. The list
					// for a name collects distinct values in hit order: the values a, b, a under
					// one name are stored as [a, b].
					if (iRealTimeSelectableList != null && !iRealTimeSelectableList.isEmpty() && iRealTimeSelectableList.contains(name))
					{
						_attributes.putIfAbsent(name, new StringList());
						StringList attributeList= _attributes.get(name);
						if(!attributeList.contains(value))
							attributeList.add(value);
					}

					// Index field names differ from the real-time selectables (mxid instead of id,
					// policy_tag instead of policy, ds6w:label instead of attribute[Title]), so
					// this chain maps each name onto the same field. If the same name appears
					// again later, its value overwrites the earlier one.
					if ( name.equals("mxid")) _m1Id = value;

					if ( name.equals("physicalid")) _physicalId = value;

					if ( name.equals("type")) _type = value;
					if ( name.equals("name")) _name = value;
					if ( name.equals("policy_tag"))  _policy = value;
					if ( name.equals("current")) _current = value;
					if ( name.equals("organization")) _organization  =value;
					if ( name.equals("project")) _project = value;
					if ( name.equals("owner")) _owner  =value;
					if ( name.equals("ecm_cr_change_coordinator_name")) _coordinator   =value;
					if ( name.equals("originator")) _originator  =value;
					if ( name.equals("description")) _description = value;

					// Index timestamps are text in the pattern yyyy/MM/dd HH:mm:ss and are read as
					// GMT. Text that does not match the pattern makes parse throw ParseException
					// out of the constructor.
					if ( name.equals("modified")) {
						String dateTime = value;
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
						_modified = dateFormat.parse(dateTime);
					}	
					if ( name.equals("originated")) {
						String dateTime = value;
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
						_originated = dateFormat.parse(dateTime);
					}	

					if ( name.equals("description")) _description = value;
					if ( name.equals("ecm_chg_on_hold")) _isOnHold = Boolean.parseBoolean(value);
					if ( name.equals("ecm_chg_severity")) _severity = value;

					// The due date has no time part and is read as midnight GMT. A null or empty
					// value leaves _dueDate null, whereas modified and originated are parsed
					// without any such check.
					if (field.getName().equals("ecm_chg_estimated_completion_date")) {
						String dateTime = value;
						if (dateTime != null && !dateTime.isEmpty()) {

							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
							dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
							_dueDate = dateFormat.parse(dateTime);
						}
					}

					// Index hits supply the icon and preview URLs directly, so no
					// ChangeCommonPathingUtils lookup happens on this path.
					if (name.equals("type_icon_url")) {
						_typeIconUrl = value;
					}
					if (name.equals("preview_url")) {
						_previewUrl = value;
					}
					if (name.equals("ds6w:label")) {
						_title = value;
					}
				}		
			}
		}
		isIndexQuery = true;
	}


	/**
	 * Copies the given list, so later edits by the caller do not change the order in use. The copy
	 * is then installed for the current thread and also as the shared default for threads that
	 * never call this method. A null argument throws NullPointerException at the trace call.
	 */
	protected static void setOrderByList(List<Comparator<BrowseChangeRequest>> orderByClauseList) {
		_log.trace("setOrderByList {}", orderByClauseList.toString());
		List<Comparator<BrowseChangeRequest>> comparators = new ArrayList<Comparator<BrowseChangeRequest>>(orderByClauseList);
		_threadComparators.set(comparators);
		_comparators = comparators;
	}


	@Override
	public int compareTo(BrowseChangeRequest changeRequestToCompare) {
		int cmp = 0;
		// Applies the comparators in list order and returns the first non-zero result, so earlier
		// entries are the primary sort keys. If every comparator ties, or the list is empty, the
		// result is 0. For example, [Title asc, Modified desc] orders by name, then newest first
		// among equal names.
		List<Comparator<BrowseChangeRequest>> comparators = _threadComparators.get();
		if (comparators == null)
			comparators = _comparators;
		for (Comparator<BrowseChangeRequest> comp : comparators)  {
			cmp = comp.compare(this, changeRequestToCompare);
			if (cmp != 0)
				return cmp;
		}

		return cmp;
	}
	/**
	 * @return the _m1Id
	 */
	public String getM1Id() {
		return _m1Id;
	}

	/**
	 * @return the _physicalId
	 */
	public String getPhysicalId() {
		return _physicalId;
	}
	/**
	 * @return the _type
	 */
	public String getType() {
		return _type;
	}
	/**
	 * @return the _name
	 */
	public String getName() {
		return _name;
	}
	/**
	 * @return the _policy
	 */
	public String getPolicy() {
		return _policy;
	}
	/**
	 * @return the _current
	 */
	public String getCurrent() {
		return _current;
	}

	/**
	 * @return the _organization
	 */
	public String getOrganization() {
		return _organization;
	}
	/**
	 * @return the _project
	 */
	public String getProject() {
		return _project;
	}
	/**
	 * @return the _owner
	 */
	public String getOwner() {
		return _owner;
	}
	/**
	 * @return the _coordinator
	 */
	public String getChangeCoordinator() {
		return _coordinator;
	}

	public String getOriginator()
	{
		return _originator;
	}	

	/**
	 * @return the _description
	 */
	public String getDescription() {
		return _description;
	}
	/**
	 * @return the _originated
	 */
	public Date getOriginatedDate() {
		return _originated;
	}
	/**
	 * @return the _modified
	 */
	public Date getModifiedDate() {
		return _modified;
	}
	/**
	 * @return the _isOnHold
	 */
	public boolean getOnHoldStatus() {
		return _isOnHold;
	}
	/**
	 * @return the _dueDate
	 */
	public Date getDueDate() {
		return _dueDate;
	}
	/**
	 * @return the _severity
	 */
	public String getSeverity() {
		return _severity;
	}

	/**
	 * @return the _typeIconUrl
	 */
	public String getTypeIconUrl() {
		return _typeIconUrl;
	}
	/**
	 * @return the _previewUrl
	 */
	public String getPreviewUrl() {
		return _previewUrl;
	}
	/**
	 * @return the ds6wTagFacet
	 */
	public List<Pair<String, String>> getDs6wTagFacet() {
		return _ds6wTagFacet;
	}

	/**
	 * @return the _attributes
	 */
	public Map<String, StringList> getAttributes() {
		return _attributes;
	}

	/**
	 * Returns a new empty list instead of null when the name was not stored, so callers can
	 * iterate without a null check. When the name was stored, the map's own list is returned.
	 */
	public StringList getAttributeValueAsList(String iAttributeName)
	{
		StringList attributeValueList = _attributes.get(iAttributeName);
		if(attributeValueList==null)
			attributeValueList = new StringList();
		return attributeValueList;
	}


	/**
	 * Looks up the values with the index or the real-time selectable,
	 * depending on which kind of query built this object.
	 * 
	 * @param activeSelectables
	 * @return the values, or an empty list if none
	 */
	public StringList getAttributeValueAsList(XChangeRequestSelectables activeSelectables)
	{
		StringList attributeValueList ;
		// Index hits store values under index field names, and real-time rows store them under
		// selectable expressions. The key must therefore come from the same side as the
		// constructor that filled _attributes.
		if(isIndexQuery)
			attributeValueList = _attributes.get(activeSelectables.getIndexSelectable());
		else
			attributeValueList = _attributes.get(activeSelectables.getRealTimeSelectable());

		if(attributeValueList==null)
			attributeValueList = new StringList();
		return attributeValueList;
	}

	public String getTitle() {
		return _title;
	}


	/**
	 * Neither constructor sets _applicability, so it stays null until setApplicability is called.
	 */
	public String getApplicability() {
		return _applicability;
	}

	public void setApplicability(String iApplicability) {
		_applicability = iApplicability;
	}

}
