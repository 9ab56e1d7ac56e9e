/*
 * Holds the attributes of one investigation request as read from a browse query. Each attribute is
 * a getter over a protected field that subclasses fill in. A fixed set of selectables maps onto
 * typed fields. Other values live in a map of string lists keyed by name, read either as their
 * first value or as a whole list. Subclasses supply the lookups keyed by enum. The natural
 * ordering chains the instance's comparator list, and the first comparator that does not tie
 * decides.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest;

import com.lanvebex.enovia.query.IXBrowseInvestigationRequest;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class BrowseInvestigationRequest implements Comparable<BrowseInvestigationRequest>, IXBrowseInvestigationRequest {
	
	/**
	 * InvestigationQuery uses the same logger name, so both classes write to one logger.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Selectables fetched when a caller asks for none in particular, listed in the same order as
	 * the typed fields declared below.
	 */
	public static final EnumSet<XInvestigationRequestSelectables> DEFAULT_SELECTABLES = EnumSet.of(
			XInvestigationRequestSelectables.M1ID, 
			XInvestigationRequestSelectables.PHYSICAL_ID,			
			XInvestigationRequestSelectables.TYPE,
			XInvestigationRequestSelectables.NAME, 
			XInvestigationRequestSelectables.TITLE, 
			XInvestigationRequestSelectables.DESCRIPTION,
			XInvestigationRequestSelectables.SEVERITY, 
			XInvestigationRequestSelectables.POLICY, 
			XInvestigationRequestSelectables.CURRENT, 
			XInvestigationRequestSelectables.ORGANIZATION,
			XInvestigationRequestSelectables.PROJECT, 
			XInvestigationRequestSelectables.OWNER, 
			XInvestigationRequestSelectables.ORIGINATOR,
			XInvestigationRequestSelectables.COORDINATOR,
			XInvestigationRequestSelectables.ORIGINATED, 
			XInvestigationRequestSelectables.MODIFIED,
			XInvestigationRequestSelectables.TYPE_ICON_URL, 
			XInvestigationRequestSelectables.PREVIEW_ICON_URL);

	/**
	 * compareTo reads this list in order. It starts empty, and while it stays empty compareTo
	 * returns 0 for any pair.
	 */
	private List<Comparator<BrowseInvestigationRequest>> _comparators = new ArrayList<>();

	/**
	 * Every attribute stays null until a subclass assigns it, so each getter returns null for
	 * anything not loaded.
	 */
	protected String _m1Id = null;
	protected String _physicalId = null;
	protected String _type = null;
	protected String _name = null;
	protected String _title = null;
	protected String _description = null;
	protected String _severity = null;
	protected String _policy = null;
	protected String _current = null;
	protected String _organization = null;
	protected String _project = null;
	protected String _owner = null;
	protected String _originator = null;
	protected String _coordinator = null; 
	protected Date _originated = null;
	protected Date _modified = null;
	protected String _typeIconUrl = null;
	protected String _previewUrl = null;
	/**
	 * Keyed by selectable name; each key holds a list because one selectable may come back as
	 * several strings.
	 */
	protected final Map<String, List<String>> _otherSelectablesDataMap = new HashMap<>();

	protected BrowseInvestigationRequest() {
		super();
	}	

	public String getPhysicalId() {
		return _physicalId;
	}

	public String getM1Id() {
		return _m1Id;
	}

	public String getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}

	public String getPolicy() {
		return _policy;
	}

	public String getCurrent() {
		return _current;
	}
	
	public String getOrganization() {
		return _organization;
	}
	
	public String getProject() {
		return _project;
	}
	
	public String getOwner() {
		return _owner;
	}
	
	public String getOriginator() {
		return _originator;
	}

	public String getCoordinator() {
		return	_coordinator;
	}
	
	public Date getOriginatedDate() {
		return _originated;
	}
	
	public Date getModifiedDate() {
		return _modified;
	}

	public String getTitle() {
		return _title;
	}

	public String getDescription() {
		return _description;
	}
	
	public String getSeverity() {
		return _severity;
	}

	public String getTypeIconUrl() {
		return _typeIconUrl;
	}
	
	public String getPreviewUrl() {
		return _previewUrl;
	}

	/**
	 * Returns only the first stored string, or null when the name is absent. A name mapped to an
	 * empty list makes get(0) throw IndexOutOfBoundsException.
	 */
	public String getAdditionalSelectable(String selectableName) {
		List<String> selectableData = _otherSelectablesDataMap.get(selectableName);
		return (selectableData == null) ? null : selectableData.get(0);
	}
	
	/**
	 * Subclasses decide how an enum selectable resolves to a stored value.
	 */
	public abstract String getAdditionalSelectable(XInvestigationRequestSelectables investigationRequestSelectable);
	
	/**
	 * Returns the stored list itself when present, so the caller sees the same instance. An absent
	 * name yields a fresh empty list rather than null.
	 */
	public Iterable<String> getAdditionalSelectableAsList(String selectableName) {
		return _otherSelectablesDataMap.getOrDefault(selectableName, new ArrayList<String>());
	}

	public abstract Iterable<String> getAdditionalSelectableAsList(XInvestigationRequestSelectables investigationRequestSelectable);
	
	@Override
	public String toString() {
		return "BrowseInvestigationRequest [_m1Id=" + _m1Id + ", _physicalId=" + _physicalId + ", _type=" + _type + ", _name=" + _name + ", _title=" + _title
				+ ", _policy=" + _policy + ", _current=" + _current + ", _organization=" + _organization + ", _project=" + _project + ", _owner=" + _owner
				+ ", _originator=" + _originator + ", _originated=" + _originated + ", _modified=" + _modified + ", _typeIconUrl=" + _typeIconUrl + ", _previewUrl=" + _previewUrl
				+ ", _otherSelectablesDataMap=" + _otherSelectablesDataMap + "]";
	}

	/**
	 * Asks each comparator in list order and returns the first nonzero result. For example, if the
	 * first comparator gives 0 and the second gives -1, the result is -1. If every comparator
	 * ties, the result is 0.
	 */
	@Override
	public int compareTo(BrowseInvestigationRequest other) {
		for (Comparator<BrowseInvestigationRequest> comp : this._comparators) {
			int result = comp.compare(this, other);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

}
