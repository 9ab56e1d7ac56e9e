/*
 * Holds an in-memory copy of one investigation request so InvestigationRequestReader calls are
 * answered from loaded data. A loader fills it through the initialize methods. Basic fields and
 * stamps come from DTOs, people go into a shared InvestigationPeople, and issue ids go into a set.
 * Reported-against entries go into a map keyed by each entry's key, and scope analyses into a
 * list. Dispositions and impacted-by entries are not stored here; each call gathers them from the
 * loaded scope analyses, so the scopes must be initialized first. Overloads taking a Context
 * ignore it.
 */
package com.lanvebex.enovia.investigationprocess.query.snapshot;

import com.lanvebex.enovia.investigationprocess.disposition.DispositionReader;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestReader;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisReader;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationRequestSnapshot implements InvestigationRequestReader{
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	protected String _ceStamp;
	protected String _inputStamp;
	protected String _outputStamp;
	protected String _rasciStamp;
	
	/**
	 * Built once in the constructor; initializeBasic replaces _physicalId but does not rebuild
	 * this object.
	 */
	protected BusinessObject _object;
	protected String _physicalId;
	protected String _m1Id;
	
	protected String _type;
	protected String _name;
	protected String _revision;
	protected String _title;
	
	protected String _policy;
	protected String _current;
	protected String _businessStateName;
	
	protected String _organization;
	protected String _project;
	
	protected String _relatedFamilyId;
	protected final InvestigationPeople _people;
	protected final Map<XReportedAgainstKey, ReportedAgainst> _reportedAgainstMap;
	protected final List<ScopeAnalysisReader> _scopeAnalysisCollection;
	/**
	 * A HashSet, so duplicate issue ids collapse and iteration order need not match the order
	 * given to initializeIssuesPid.
	 */
	protected final Set<String> _issuesList;
	
	/**
	 * MatrixException from building the BusinessObject passes to the caller; every collection
	 * starts empty.
	 */
	public InvestigationRequestSnapshot(String physicalId) throws MatrixException {
		_physicalId = physicalId;		
		_object = new BusinessObject(_physicalId);
		_people = new InvestigationPeople();
		_reportedAgainstMap = new HashMap<>();
		_scopeAnalysisCollection = new ArrayList<>();
		_issuesList = new HashSet<>();
	}

	public void initializeBasic(BasicDTO in)
	{
		_physicalId = in.physicalId();
		_m1Id = in.m1Id();
		_ceStamp = in.ceStamp();
		_type = in.type();
		_name = in.name();
		_revision = in.revision();
		_policy = in.policy();
		_current = in.current();
		_businessStateName = in.itfBusinessStateName();
		_project = in.project();
		_organization = in.organization();
		_title = in.title();
		
		_relatedFamilyId = in.relatedFamilyId();
	}

	public void initializeStamps(StampDTO in)
	{
		_inputStamp = in.inputStamp();
		_outputStamp = in.outputStamp();
		_rasciStamp = in.rasciStamp();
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
	 * Returns null on every call, so callers get null rather than an empty attribute list.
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

	public void initializeOwner(ECMPerson in) {
		_people.setOwner(in);
	}

	public void initializeOriginator(ECMPerson in) {
		_people.setOriginator(in);
	}

	public void initializeCoordinator(ECMPerson in) {
		_people.setCoordinator(in);
	}

	/**
	 * Each people initializer resets its role before adding, so repeated calls replace that role's
	 * members instead of appending.
	 */
	public void initializeAssignee(List<ECMPerson> in) {
		_people.resetAssignee();
		_people.addAssignee(in);
	}

	public void initializeAssigneeGroup(List<ECMGroupUser> in) {
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(in);
	}

	public void initializeContributor(List<ECMPerson> in) {
		_people.resetContributor();
		_people.addContributor(in);
	}

	public void initializeContributorGroup(List<ECMGroupUser> in) {
		_people.resetContributorGroups();
		_people.addContributorGroup(in);
	}

	public void initializeFollower(List<ECMPerson> in) {
		_people.resetFollower();
		_people.addFollower(in);
	}

	public void initializeFollowerGroup(List<ECMGroupUser> in) {
		_people.resetFollowerGroups();
		_people.addFollowerGroup(in);
	}

	@Override
	public InvestigationPeople getPeople() {
		return _people;
	}

	@Override
	public InvestigationPeople getPeople(Context ctx) throws Exception {
		return getPeople();
	}

	@Override
	public void initializeIssuesPid(List<String> in) {
		// Clearing first makes the set mirror only the last input; a null list throws
		// NullPointerException from addAll with the set already emptied.
		_issuesList.clear();
		_issuesList.addAll(in);
	}

	@Override
	public Iterable<String> getIssueCollection() {
		return _issuesList;
	}

	@Override
	public Iterable<String> getIssueCollection(Context ctx) throws Exception {
		return getIssueCollection();
	}

	@Override
	public boolean containsIssuePid(String pid) {
		return _issuesList.contains(pid);
	}

	@Override
	public void initializeScope(List<ScopeAnalysis> in) {
		_scopeAnalysisCollection.clear();
		// ScopeAnalysis entries go straight into the reader list, which compiles only because
		// ScopeAnalysis is assignable to ScopeAnalysisReader; initializeScopeReader does the same
		// replacement for readers.
		_scopeAnalysisCollection.addAll(in);
	}
	
	public void initializeScopeReader(List<ScopeAnalysisReader> in) {
		_scopeAnalysisCollection.clear();
		_scopeAnalysisCollection.addAll(in);
	}

	@Override
	public List<ScopeAnalysisReader> getScopeAnalysisCollection() {
		// Returns the internal list itself, so changes a caller makes to it alter this snapshot's
		// scopes; the ctx overload returns the same list.
		return _scopeAnalysisCollection;
	}

	@Override
	public List<ScopeAnalysisReader> getScopeAnalysisCollection(Context ctx) throws Exception {
		return _scopeAnalysisCollection;
	}

	@Override
	public List<DispositionReader> getDispositionCollection() {
		// Flattens each scope's dispositions, in scope order, into a new modifiable ArrayList:
		// scopes holding 2 and 1 dispositions give a list of 3. The list is a fresh copy, so later
		// scope changes do not reach it, but it holds references to the same disposition objects.
		return new ArrayList<>(_scopeAnalysisCollection.stream().flatMap(it -> it.getDispositionCollection().stream()).toList());
	}
	
	@Override
	public List<DispositionReader> getDispositionCollection(Context ctx) throws Exception {
		return getDispositionCollection();
	}

	@Override
	public void initializeReportedAgainst(List<ReportedAgainst> in) {
		_reportedAgainstMap.clear();
		for (ReportedAgainst reportedAgainst : in)
		{
			// Equal keys overwrite each other; the last one in the input stays.
			_reportedAgainstMap.put(reportedAgainst.getKey(), reportedAgainst);
		}
	}

	@Override
	public ReportedAgainst getReportedAgainst(XReportedAgainstKey key) {
		return _reportedAgainstMap.get(key);
	}

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection() {
		return _reportedAgainstMap.values();
	}

	@Override
	public ReportedAgainst getReportedAgainst(Context ctx, XReportedAgainstKey key) throws Exception {
		// Reads the map directly and gives the same result as the overload without ctx.
		return _reportedAgainstMap.get(key);
	}

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context ctx) throws Exception {
		return getReportedAgainstCollection();
	}

	@Override
	public boolean containsReportedAgainst(XReportedAgainstKey key) {
		return _reportedAgainstMap.containsKey(key);
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		// Unlike getDispositionCollection, this keeps the list from Stream.toList, which is
		// unmodifiable, so callers cannot add or remove entries; it is rebuilt from the scopes on
		// every call.
		return _scopeAnalysisCollection.stream().flatMap(it -> it.getImpactedByCollection().stream()).toList();
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context ctx) throws Exception {
		return getImpactedByCollection();
	}
}
