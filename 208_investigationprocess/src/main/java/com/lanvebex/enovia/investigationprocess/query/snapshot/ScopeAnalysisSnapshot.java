/*
 * Holds an in-memory snapshot of a scope analysis object and answers the ScopeAnalysisReader
 * queries from fields, not from the database. The constructor binds the business object and
 * creates empty containers. The initialize* methods then fill basic attributes, stamps, people,
 * primary and secondary scopes, dispositions and the four pointer kinds (reported against,
 * introduced in, fixed in, impacted by). Each collection initializer clears before refilling, so a
 * second call replaces the earlier contents rather than merging. The overloads that take a Context
 * ignore it and delegate to the context-free versions. Nothing in this class assigns _holder, so
 * getScopeHolder returns null unless a subclass sets it.
 */
package com.lanvebex.enovia.investigationprocess.query.snapshot;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionReader;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestReader;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisReader;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ScopeAnalysisSnapshot implements ScopeAnalysisReader {
	
	protected	static final XLogger						_log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	protected	InvestigationRequestReader					_holder;
	/**
	 * Filled by initializeBasic, while the input, output and rasci stamps below come from
	 * initializeStamps; each stays null until its initializer runs.
	 */
	protected	String										_ceStamp;
	protected	String										_inputStamp;
	protected	String										_outputStamp;
	protected	String										_rasciStamp;
	
	/**
	 * Created once in the constructor from the id passed there. It is not rebuilt when
	 * initializeBasic later replaces _physicalId, so the two can differ.
	 */
	protected	BusinessObject								_object;
	protected	String										_physicalId;
	protected	String										_m1Id;
	protected	String										_type;
	protected	String										_name;
	protected	String										_revision;
	protected	String										_title;
	protected	String										_policy;
	protected	String										_current;
	protected	String										_businessStateName;
	protected	String										_organization;
	protected	String										_project;
	protected	String										_relatedFamilyId;
	/**
	 * Final, but changed in place by the initializeOwner/Originator/Coordinator and assignee,
	 * contributor and follower initializers.
	 */
	protected	final InvestigationPeople					_people;
	/**
	 * Filled by initializeParentSecondaryScope, not by the child variant. The matching reference
	 * map below groups pairs of impacted-by keys under string keys.
	 */
	protected final	ScopeAnalysisCollection					_primaryScopeMap;
	protected final	Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>>			_primaryImpactedByReferenceMap;
	/**
	 * Filled by initializeChildSecondaryScope, together with the secondary reference map below.
	 */
	protected final	ScopeAnalysisCollection					_secondaryScopeMap;
	protected final	Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>>			_secondaryImpactedByReferenceMap;
	/**
	 * At most one reported-against pointer is kept; null means none was supplied.
	 */
	protected	ReportedAgainst								_reportedAgainst;
	/**
	 * The keyed maps below index each pointer by its own getKey(), so a lookup by key is a single
	 * hash lookup.
	 */
	protected final	Map<XFixedInKey, FixedIn>				_fixedInMap;
	protected final	Map<XIntroducedInKey, IntroducedIn>		_introducedInMap;
	protected final	Map<XImpactedByKey, ImpactedBy>			_impactedByMap;
	/**
	 * Despite the Map suffix on the next two names, all three are plain lists that keep insertion
	 * order and allow duplicates.
	 */
	protected final	List<DispositionReader>					_dispositionCollection;
	protected final List<DispositionReader>					_dispositionRefinedMap;
	protected final List<DispositionReader>					_dispositionSupersededMap;
	
	/**
	 * Creating the BusinessObject from the id is the only step that can throw MatrixException. All
	 * containers start empty, so the collection getters return empty results rather than null
	 * before any initializer runs.
	 */
	public ScopeAnalysisSnapshot(String sPhysicalId) throws MatrixException {
		_physicalId=sPhysicalId;
		_object = new BusinessObject(_physicalId);
		

		_people 					= new InvestigationPeople();
		_primaryScopeMap	 		= new ScopeAnalysisCollection();
		_primaryImpactedByReferenceMap = new HashMap<String,Set<Pair<XImpactedByKey,XImpactedByKey>>>();
		_secondaryScopeMap 			= new ScopeAnalysisCollection();
		_secondaryImpactedByReferenceMap = new HashMap<String,Set<Pair<XImpactedByKey,XImpactedByKey>>>();
		_fixedInMap 				= new HashMap<XFixedInKey, FixedIn>();
		_introducedInMap 			= new HashMap<XIntroducedInKey, IntroducedIn>();
		_impactedByMap 		= new HashMap<XImpactedByKey,ImpactedBy>();
		_dispositionCollection 		= new ArrayList<DispositionReader>();
		_dispositionRefinedMap 		= new ArrayList<DispositionReader>();
		_dispositionSupersededMap 		= new ArrayList<DispositionReader>();
	}
	
	/**
	 * Copies the scalar attributes from the DTO, including a fresh _physicalId that overrides the
	 * constructor's value for getPhysicalId.
	 */
	public void initializeBasic(BasicDTO dto) {
		_physicalId=dto.physicalId();
		_m1Id=dto.m1Id();
		_ceStamp=dto.ceStamp();
		_type=dto.type();
		_name=dto.name();
		_revision=dto.revision();
		_policy=dto.policy();
		_current=dto.current();
		_businessStateName=dto.itfBusinessStateName();
		_project=dto.project();
		_organization=dto.organization();
		_title=dto.title();
		_relatedFamilyId=dto.relatedFamilyId();
	}
	public void initializeStamps(StampDTO dto) {
		_inputStamp=dto.inputStamp();
		_outputStamp=dto.outputStamp();
		_rasciStamp=dto.rasciStamp();
	}

	@Override
	public InvestigationRequestReader getScopeHolder() {
		return _holder;
	}

	public String getM1Id() {
		return _m1Id;
	}

	@Override
	public String getPhysicalId() {
		return _physicalId;
	}
	
	@Override
	public BusinessObject getBusinessObject() {
		return _object;
	}

	public String getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}

	public String getRevision() {
		return _revision;
	}

	public String getOrganization() {
		return _organization;
	}

	public String getProject() {
		return _project;
	}

	public String getPolicy() {
		return _policy;
	}

	public String getCurrent() {
		return _current;
	}

	public String getBusinessStateName() {
		return _businessStateName;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * Always returns null; the snapshot keeps no attribute list.
	 */
	public AttributeList getAttributeList() {
		return null;
	}

	public String getCeStamp() {
		return _ceStamp;
	}

	public String getInputStamp() {
		return _inputStamp;
	}

	public String getOutputStamp() {
		return _outputStamp;
	}

	public String getRasciStamp() {
		return _rasciStamp;
	}

	public String getRelatedFamilyId() {
		return _relatedFamilyId;
	}

	/**
	 * Replaces the single owner in the shared people holder; originator and coordinator work the
	 * same way.
	 */
	public void initializeOwner(ECMPerson person) {
		_people.setOwner(person);
	}

	public void initializeOriginator(ECMPerson person) {
		_people.setOriginator(person);
	}

	public void initializeCoordinator(ECMPerson person) {
		_people.setCoordinator(person);
	}

	/**
	 * Resetting before adding makes this a replace. Without the reset, repeated calls would pile
	 * up assignees. The group, contributor and follower variants follow the same pattern.
	 */
	public void initializeAssignee(List<ECMPerson> persons) {
		_people.resetAssignee();
		_people.addAssignee(persons);
	}

	public void initializeAssigneeGroup(List<ECMGroupUser> groups) {
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(groups);
	}

	public void initializeContributor(List<ECMPerson> persons) {
		_people.resetContributor();
		_people.addContributor(persons);
	}

	public void initializeContributorGroup(List<ECMGroupUser> groups) {
		_people.resetContributorGroups();
		_people.addContributorGroup(groups);
	}

	public void initializeFollower(List<ECMPerson> persons) {
		_people.resetFollower();
		_people.addFollower(persons);
	}

	public void initializeFollowerGroup(List<ECMGroupUser> groups) {
		_people.resetFollowerGroups();
		_people.addFollowerGroup(groups);
	}
	
	@Override
	public InvestigationPeople getPeople() {
		return _people;
	}
	
	@Override
	public InvestigationPeople getPeople(Context context) throws Exception {
		return getPeople();
	}
	
	@Override
	public void initializeParentSecondaryScope(List<ScopeAnalysis> scopes, Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> impactedByMap) {
		_primaryScopeMap.clear();
		_primaryScopeMap.addAll(scopes);
		_primaryImpactedByReferenceMap.clear();
		_primaryImpactedByReferenceMap.putAll(impactedByMap);
	}

	@Override
	public void initializeChildSecondaryScope(List<ScopeAnalysis> scopes, Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> impactedByMap) {
		_secondaryScopeMap.clear();
		_secondaryScopeMap.addAll(scopes);
		_secondaryImpactedByReferenceMap.clear();
		_secondaryImpactedByReferenceMap.putAll(impactedByMap);
	}

	@Override
	public void initializeDisposition(List<Disposition> dispositions) {
		_dispositionCollection.clear();
		for (Disposition disposition : dispositions) {
			_dispositionCollection.add(disposition);
		}
	}
	public void initializeDispositionReader(List<DispositionReader> dispositions) {
		_dispositionCollection.clear();
		for (DispositionReader disposition : dispositions) {
			_dispositionCollection.add(disposition);
		}
	}
	
	@Override
	public void initializeRefinedDisposition(List<Disposition> dispositions) {
		_dispositionRefinedMap.clear();
		for (Disposition disposition : dispositions) {
			_dispositionRefinedMap.add(disposition);
		}
	}

	@Override
	public void initializeSupersededDisposition(List<Disposition> dispositions) {
		_dispositionSupersededMap.clear();
		for (Disposition disposition : dispositions) {
			_dispositionSupersededMap.add(disposition);
		}
	}
	@Override
	public List<DispositionReader> getDispositionCollection() {
		return _dispositionCollection;
	}
	@Override
	public List<DispositionReader> getDispositionCollection(Context context) throws Exception {
		return _dispositionCollection;
	}

	@Override
	public void initializeReportedAgainst(List<ReportedAgainst> ras) {
		_reportedAgainst = null;
        if (!ras.isEmpty()) _reportedAgainst = ras.get(0);
	}

	@Override
	public ReportedAgainst getReportedAgainst() {
		return _reportedAgainst;
	}

	@Override
	public ReportedAgainst getReportedAgainst(Context context) throws Exception {
		return getReportedAgainst();
	}

	/**
	 * Returns the stored pointer only when its key equals the requested one. It returns null both
	 * when nothing is stored and when the keys differ.
	 */
	public ReportedAgainst getReportedAgainst(XReportedAgainstKey xRAKey) {
        if (_reportedAgainst != null && _reportedAgainst.getKey().equals(xRAKey)) return _reportedAgainst;
        return null;
	}

	@Override
	public ReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey xRAKey) throws Exception {
		return getReportedAgainst(xRAKey);
	}

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection() {
		// With no pointer this returns a new empty list. Otherwise it returns a fixed-size
		// one-element list, which rejects add and remove.
		if (_reportedAgainst==null) return new ArrayList<ReportedAgainst>();
		return Arrays.asList(_reportedAgainst);
	}

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context context) throws Exception {
		return getReportedAgainstCollection();
	}

	@Override
	public boolean containsReportedAgainst(XReportedAgainstKey xRAKey) {
        // Uses the same key comparison as getReportedAgainst(XReportedAgainstKey), so the two
        // always agree.
        return _reportedAgainst != null && _reportedAgainst.getKey().equals(xRAKey);
	}

	@Override
	public void initializeIntroducedIn(List<IntroducedIn> ins) {
		_introducedInMap.clear();
		for (IntroducedIn in : ins) {
			_introducedInMap.put(in.getKey(), in);
		}
	}
	@Override
	public IntroducedIn getIntroducedIn(XIntroducedInKey xIntroducedKey) {
		return _introducedInMap.get(xIntroducedKey);
	}

	@Override
	public Collection<IntroducedIn> getIntroducedInCollection() {
		// Returns the map's live values view, which reflects any later reinitialization.
		return _introducedInMap.values();
	}
	@Override
	public IntroducedIn getIntroducedIn(Context context, XIntroducedInKey xIntroducedKey) throws Exception {
		return getIntroducedIn(xIntroducedKey);
	}

	@Override
	public Collection<IntroducedIn> getIntroducedInCollection(Context context) throws Exception {
		return getIntroducedInCollection();
	}
	@Override
	public boolean containsIntroducedIn(XIntroducedInKey xIntroducedKey) {
		return _introducedInMap.containsKey(xIntroducedKey);
	}

	@Override
	public void initializeFixedIn(List<FixedIn> fixes) {
		_fixedInMap.clear();
		for (FixedIn fix : fixes) {
			_fixedInMap.put(fix.getKey(), fix);
		}
	}
	@Override
	public FixedIn getFixedIn(XFixedInKey xFixedKey) {
		return _fixedInMap.get(xFixedKey);
	}

	@Override
	public Collection<FixedIn> getFixedInCollection() {
		// Live values view; it empties when initializeFixedIn clears the map.
		return _fixedInMap.values();
	}
	@Override
	public FixedIn getFixedIn(Context context, XFixedInKey xFixedKey) throws Exception {
		return getFixedIn(xFixedKey);
	}

	@Override
	public Collection<FixedIn> getFixedInCollection(Context context) throws Exception {
		return getFixedInCollection();
	}
	@Override
	public boolean containsFixedIn(XFixedInKey xFixedKey) {
		return _fixedInMap.containsKey(xFixedKey);
	}
	
	
	@Override
	public void initializeImpactedBy(List<ImpactedBy> outputAssesses) {
		_impactedByMap.clear();
		for (ImpactedBy asses : outputAssesses) {
			_impactedByMap.put(asses.getKey(), asses);
		}
	}

	@Override
	public ImpactedBy getImpactedBy(XImpactedByKey outputAsses) {
		return _impactedByMap.get(outputAsses);
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		// Live values view of the impacted-by map rather than a copy.
		return _impactedByMap.values();
	}

	@Override
	public ImpactedBy getImpactedBy(Context context, XImpactedByKey type) throws Exception {
		return getImpactedBy(type);
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context context) throws Exception {
		return getImpactedByCollection();
	}

	@Override
	public boolean containsImpactedBy(XImpactedByKey type) {
		return _impactedByMap.containsKey(type);
	}

}
