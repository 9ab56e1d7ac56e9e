/*
 * Holds an in-memory copy of one disposition's data so DispositionReader calls are answered from
 * loaded values rather than the database. A caller builds it from a physical id and then fills it
 * through the initialize methods. initializeBasic and initializeStamps copy fields from DTOs. The
 * people methods refill a shared DispositionPeople, and the pointer methods index impacted-by and
 * resolved-by entries by their keys. The getters, including the overloads that take a Context,
 * only read what the last initialize call stored.
 */
package com.lanvebex.enovia.investigationprocess.query.snapshot;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionReader;
import com.lanvebex.enovia.investigationprocess.disposition.people.DispositionPeople;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisReader;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.calnera.apps.common.RouteTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionSnapshot implements DispositionReader{
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	protected ScopeAnalysisReader _holder;
	
	protected String _ceStamp;
	protected String _inputStamp;
	protected String _outputStamp;
	protected String _rasciStamp;
	
	/**
	 * Built once in the constructor from the id given there; initializeBasic later replaces
	 * _physicalId but leaves this object unchanged, so the two can refer to different ids if the
	 * DTO's id differs.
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
	/**
	 * Final, so one people instance lives as long as the snapshot; the initialize methods reset
	 * and refill it rather than replacing it.
	 */
	protected final DispositionPeople _people;
	
	protected final List<ECMRoute> _routeList;
	protected final List<RouteTemplate> _routeTemplateList;
	protected final Map<XImpactedByKey, ImpactedBy> _impactedByMap;
	protected final Map<XResolvedByKey, ResolvedBy> _resolvedByMap;
	
	/**
	 * MatrixException from building the BusinessObject passes to the caller; all collections start
	 * empty, so getters give empty results, not null, before any initialize call.
	 */
	public DispositionSnapshot(String physicalId) throws MatrixException {
		_physicalId = physicalId;
		_object = new BusinessObject(_physicalId);
		_people = new DispositionPeople();
		_routeList = new ArrayList<>();
		_routeTemplateList = new ArrayList<>();
		_impactedByMap = new HashMap<>();
		_resolvedByMap = new HashMap<>();
	}

	public void initializeBasic(BasicDTO in)
	{
		// Every basic field is overwritten with whatever the DTO returns, null included, replacing
		// the id set by the constructor.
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

	/**
	 * Returns FIX for every instance, whatever data was loaded.
	 */
	public DispositionType getDispositionType() {
		return DispositionType.FIX;
	}
	
	/*
	 * Can be null
	 */
	@Override
	public ScopeAnalysisReader getDispositionHolder()
	{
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
	
	/*******
	 * Stamps
	 *******/
	public String getCeStamp()
	{
		return _ceStamp;
	}
	
	public String getInputStamp()
	{
		return _inputStamp;
	}
	
	public String getOutputStamp()
	{
		return _outputStamp;
	}
	
	public String getRasciStamp()
	{
		return _rasciStamp;
	}
	
	public String getRelatedFamilyId()
	{
		return _relatedFamilyId;
	}
	
	/*****
	 * People data
	 *****/
	public void initializeOwner(ECMPerson in)
	{
		_people.setOwner(in);
	}

	public void initializeOriginator(ECMPerson in)
	{
		//Nothing to do
	}

	/**
	 * Reset before add, so a second call replaces the assignees instead of appending; the group,
	 * follower and reviewer methods below use the same pattern.
	 */
	public void initializeAssignee(final List<ECMPerson> in)
	{
		_people.resetAssignee();
		_people.addAssignee(in);
	}
	public void initializeAssigneeGroup(final List<ECMGroupUser> in)
	{
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(in);
	}

	public void initializeFollower(List<ECMPerson> in) {
		_people.resetFollower();
		_people.addFollower(in);
	}
	public void initializeFollowerGroup(List<ECMGroupUser> in) {
		_people.resetFollowerGroups();
		_people.addFollowerGroup(in);
	}

	public void initializeReviewer(List<ECMPerson> in) {
		_people.resetReviewer();
		_people.addReviewer(in);
	}
	
	@Override
	public DispositionPeople getPeople(Context ctx) throws Exception {
		return _people;
	}
	
	public void initializeRouteTemplate(List<RouteTemplate> in) throws Exception {
		// Clearing first makes the list hold exactly the last input; a null input throws
		// NullPointerException from addAll after the old entries are already gone.
		_routeTemplateList.clear();
		_routeTemplateList.addAll(in);
	}
	
	public void initializeRoute(List<ECMRoute> in) throws Exception {
		_routeList.clear();
		_routeList.addAll(in);
	}

	@Override
	public void initializeImpactedBy(List<ImpactedBy> in) {
		_impactedByMap.clear();
		// Equal keys overwrite each other and the last wins: for keys A, B, A the map keeps two
		// entries, holding the second A. A null list throws NullPointerException after the map has
		// been cleared.
		for (ImpactedBy impactedBy : in)
		{
			_impactedByMap.put(impactedBy.getKey(), impactedBy);
		}
	}

	@Override
	public ImpactedBy getImpactedBy(XImpactedByKey key) {
		return _impactedByMap.get(key);
	}

	@Override
	public ImpactedBy getImpactedBy(Context ctx, XImpactedByKey key) throws Exception {
		// Context overloads ignore ctx and answer from the map filled by initializeImpactedBy.
		return getImpactedBy(key);
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		// Returns the map's values view, not a copy, so a later initializeImpactedBy changes what
		// an earlier caller holds.
		return _impactedByMap.values();
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context ctx) throws Exception {
		return getImpactedByCollection();
	}

	@Override
	public boolean containsImpactedBy(XImpactedByKey key) {
		return _impactedByMap.containsKey(key);
	}

	@Override
	public void initializeResolvedBy(List<ResolvedBy> in) {
		// Same replace-and-index scheme as initializeImpactedBy; duplicate keys keep the last
		// entry.
		_resolvedByMap.clear();
		for (ResolvedBy resolvedBy : in)
		{
			_resolvedByMap.put(resolvedBy.getKey(), resolvedBy);
		}
	}

	@Override
	public ResolvedBy getResolvedBy(XResolvedByKey key) {
		return _resolvedByMap.get(key);
	}

	@Override
	public ResolvedBy getResolvedBy(Context ctx, XResolvedByKey key) throws Exception {
		return this.getResolvedBy( key);
	}

	@Override
	public Collection<ResolvedBy> getResolvedByCollection() {
		// Live values view of the map, like getImpactedByCollection.
		return _resolvedByMap.values();
	}

	@Override
	public Collection<ResolvedBy> getResolvedByCollection(Context ctx) throws Exception {
		return getResolvedByCollection();
	}

	@Override
	public boolean containsResolvedBy(XResolvedByKey key) {
		return _resolvedByMap.containsKey(key);
	}
}
