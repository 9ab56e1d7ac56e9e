/*
 * Abstract base for one disposition record in browse results: subclasses fill the protected
 * fields, and the getters expose them to the comparators in DispositionComparators and to the
 * pages served by DispositionQuery. Fixed attributes have their own fields, while any extra
 * selectable is kept in _otherSelectablesDataMap as a list of string values keyed by its name.
 * Ordering through compareTo consults a private comparator list in sequence.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.query.disposition.IXBrowseDisposition;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class BrowseDisposition implements Comparable<BrowseDisposition>, IXBrowseDisposition{

	/** Logger */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
		/**
		 * As an EnumSet, this iterates in the enum's declaration order, not in the order the
		 * constants are listed here.
		 */
		public static final EnumSet<XDispositionSelectables> DEFAULT_SELECTABLES = 
			EnumSet.of(XDispositionSelectables.M1ID,XDispositionSelectables.PHYSICAL_ID, XDispositionSelectables.TYPE,
							 XDispositionSelectables.NAME, XDispositionSelectables.POLICY,
							 XDispositionSelectables.CURRENT, XDispositionSelectables.ORGANIZATION,
							 XDispositionSelectables.PROJECT,
							 XDispositionSelectables.OWNER, XDispositionSelectables.ORIGINATED,
							 XDispositionSelectables.MODIFIED,
							 XDispositionSelectables.TITLE, XDispositionSelectables.DESCRIPTION,XDispositionSelectables.DISPOSITION_KIND
							 );
	
	/**
	 * Tie-break chain read by compareTo; comparators earlier in the list take precedence.
	 */
	private List<Comparator<BrowseDisposition>> _comparators = new ArrayList<>();
	
	protected String _m1Id = null;
	protected String _physicalId = null;
	protected String _type = null;
	protected String _name = null;
	protected String _policy = null;
	protected String _current = null;
	protected String _organization = null;
	protected String _project = null;
	protected String _owner = null;
	protected Date _originated = null;
	protected Date _modified = null;
	protected String _title = null;
	protected String _description = null;
	protected DispositionType _dispositionType = null;
	/**
	 * Extra selectable values keyed by selectable name; one key may hold several values, which is
	 * why there are both a first-value accessor and a list accessor.
	 */
	protected final Map<String, List<String>> _otherSelectablesDataMap = new HashMap<>();

	protected BrowseDisposition() {		
	}

	public String getM1Id() {
		return _m1Id;
	}

	public String getPhysicalId() {
		return _physicalId;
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

	public DispositionType getDispositionType()
	{
		return _dispositionType;
	}


	/**
	 * Gives only the first stored value, or null when the key is absent; a key mapped to an empty
	 * list would throw IndexOutOfBoundsException from get(0).
	 */
	public String getAdditionalSelectable(String additionalSelectable) {
	  List<String> strList = this._otherSelectablesDataMap.get(additionalSelectable);
		  if(strList == null)
			  return null;
		  return strList.get(0);
	}

	/**
	 * Returns the first value of the additionalSelectable
	 *
	 * @param additionalSelectable
	 * @return the first value, or null if there is none
	 */
	public abstract  String getAdditionalSelectable(XDispositionSelectables additionalSelectable);
	  
	/**
	 * An absent key yields a new empty list rather than null, so callers can iterate without a
	 * null check; for a present key the stored list itself is returned.
	 */
	public Iterable<String> getAdditionalSelectableAsList(String additionalSelectable) {
		return _otherSelectablesDataMap.getOrDefault(additionalSelectable, new ArrayList<>());
	}

	/**
	 * Returns all the values of the additionalSelectable
	 *
	 * @param additionalSelectable
	 * @return all the values of the additionalSelectable
	 */
	public abstract Iterable<String> getAdditionalSelectableAsList(XDispositionSelectables additionalSelectable);

	@Override
	public String toString() {
		return "BrowseDisposition [_m1Id=" + _m1Id + ", _physicalId=" + _physicalId + ", _type=" + _type +
			", _name=" + _name + ", _title=" + _title + ", _policy=" + _policy + ", _current=" + _current + 
			", _organization="  + _organization + ", _project=" + _project + ", _owner=" + _owner + 
			", _originated=" + _originated + ", _modified=" + _modified + 
			", _otherSelectablesDataMap=" + _otherSelectablesDataMap + "]";
	}

	/**
	 * Runs each comparator in list order and returns the first nonzero result, so later
	 * comparators only break ties; with an empty list or all ties the result is 0. Example: with
	 * comparators [A, B], if A gives 0 and B gives -3, the result is -3.
	 */
	@Override
	public int compareTo(BrowseDisposition disposition) {

		for (Comparator<BrowseDisposition> orderByComparator : _comparators) {
			int comparison = orderByComparator.compare(this, disposition);
			if (comparison != 0) {
				return comparison;
			}
		}
		return 0;
	}
	
}
