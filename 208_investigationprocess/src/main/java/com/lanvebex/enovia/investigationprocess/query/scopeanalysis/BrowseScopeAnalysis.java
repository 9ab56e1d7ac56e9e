package com.lanvebex.enovia.investigationprocess.query.scopeanalysis;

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

/**
 * This class serves as container for indexation of investigation request object and display into list view
 */
public abstract class BrowseScopeAnalysis implements Comparable<BrowseScopeAnalysis> {
	
    /**
     * Logs under the same named logger as ScopeAnalysisQuery, so both classes' output can be
     * filtered together.
     */
    protected static final XLogger _log  = XLoggerFactory.getXLogger("InvestigationRequest");

    /**
     * Selectables which are mandatory to perform jsonification and display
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
        XInvestigationRequestSelectables.PREVIEW_ICON_URL
    );

    /**
     * Order matters: compareTo consults these comparators in list order and the first non-zero
     * result wins.
     */
    private List<Comparator<BrowseScopeAnalysis>> _comparators = new ArrayList<>();
    
    protected String _m1Id                  = null;
    protected String _physicalId            = null;
    protected String _type                  = null;
    protected String _name                  = null;
    protected String _title					= null;
    protected String _description				= null;
    protected String _severity					= null;
    protected String _policy 				= null;
    protected String _current 				= null;
    protected String _organization 			= null;
    protected String _project 				= null;
    protected String _owner 				= null;
    protected String _originator 			= null;
    protected String _coordinator 			= null;
    protected Date   _originated 			= null;
    protected Date   _modified 				= null;
    protected String _typeIconUrl 			= null;
    protected String _previewUrl 			= null;
    /**
     * Holds values for configured columns that have no field of their own, keyed by the column
     * name. A key may carry several values.
     */
    protected final Map<String, List<String>> _otherSelectablesDataMap = new HashMap<String, List<String>>();

    /**
     * Ctor - only available to subclasses
     */
    protected BrowseScopeAnalysis() {
    }

    public String getPhysicalId(){
    	return _physicalId;
    }

    public String getM1Id(){
    	return _m1Id;
    }

    public String getType(){
    	return _type;
    }
    
    public String getName() {
		return _name;
	}

	public String getPolicy(){
    	return _policy;
    }

    public String getCurrent(){
    	return _current;
    }

    public String getOrganization(){
    	return _organization;
    }

    public String getProject(){
    	return _project;
    }

    public String getOwner(){
    	return _owner;
    }

    public String getOriginator(){
    	return _originator;
    }

    public String getCoordinator(){
    	return _coordinator;
    }
    
    public Date getOriginatedDate(){
    	return _originated;
    }

    public Date getModifiedDate(){
    	return _modified;
    }

    public String getTitle(){
    	return _title;
    }

    public String getDescription(){
    	return _description;
    }

    public String getSeverity(){
    	return _severity;
    }
    
    public String getTypeIconUrl(){
    	return _typeIconUrl;
    }

    public String getPreviewUrl(){
    	return _previewUrl;
    }

    /**
     * A config item that is in the configurated table but not in {@code InvestigationRequestSelectables}
     * So when setting additional column "Xxx", you can use "Xxx" as key to this method
     * @see #getAdditionalSelectable(XInvestigationRequestSelectables)
     * @param key
     * @return first value of the selected config item, or null when it is not in the map
     */
	public String getAdditionalSelectable(String key){
		// A key that is absent from the map gives null here rather than throwing.
		List<String> lst =_otherSelectablesDataMap.get(key);
		// Multi-valued entries return only their first value. Use getAdditionalSelectableAsList to
		// read all of them.
		return (lst == null ? null : lst.get(0) );
    }

	/**
     * The selectables enum stands for business concepts' datamodel selectables.
     *  (type, name, description, etc...)
     * @param item
     * @return null when the selectable is not initiated or empty
     */
	public abstract String getAdditionalSelectable(XInvestigationRequestSelectables item);

    /**
     * A list of config items that are in the configurated table but not in {@code InvestigationRequestSelectables}
     * So when setting additional column "Xxx", you can use "Xxx" as key to this method
     * @see #getAdditionalSelectableAsList(XInvestigationRequestSelectables)
     * @param key
     * @return selected config items in a list, empty when it is not in the map
     */
	public Iterable<String> getAdditionalSelectableAsList(String key){
		// The default list is a fresh instance that is never stored. Adding to it does not change
		// the map.
		return _otherSelectablesDataMap.getOrDefault(key, new ArrayList<>());
    }

    /**
     * The selectables enum stands for business concepts' datamodel selectables.
     *  (type, name, description, etc...)
     * @param item multi-valued selectables
     * @return null when the selectable is not initiated or empty
     */
	public abstract Iterable<String> getAdditionalSelectableAsList(XInvestigationRequestSelectables item);

    @Override
	public String toString() {
		return "BrowseInvestigationRequest [" +
				"_m1Id=" 			+ _m1Id +
				", _physicalId=" 	+ _physicalId +
				", _type=" 			+ _type +
				", _name=" 			+ _name +
				", _title=" 		+ _title +
				", _policy=" 		+ _policy +
				", _current=" 		+ _current +
				", _organization=" 	+ _organization +
				", _project=" 		+ _project +
				", _owner=" 		+ _owner +
				", _originator=" 	+ _originator +
				", _originated=" 	+ _originated +
				", _modified=" 		+ _modified +
				", _typeIconUrl=" 	+ _typeIconUrl +
				", _previewUrl=" 	+ _previewUrl +
				", _otherSelectablesDataMap="  + _otherSelectablesDataMap +
				"]";
	}

	/**
	 * iterate over comparators to perform multi-compare
	 */
	@Override
	public int compareTo(BrowseScopeAnalysis other) {

		// Each comparator acts as a tie-breaker for the ones before it. For example, with a state
		// comparator then a date comparator, the date is only consulted when the states are equal.
		for (Comparator<BrowseScopeAnalysis> comparator:_comparators){
			int comparisonResult = comparator.compare(this, other); // once a comparator decides, there is no need to continue comparing other fields
			if (comparisonResult != 0){ // strictly > 0 or < 0
				return comparisonResult;
			}
		}
		// Every comparator tied, or the list is empty. In both cases the two objects rank equal.
		return 0; 
	}
    
    
}
