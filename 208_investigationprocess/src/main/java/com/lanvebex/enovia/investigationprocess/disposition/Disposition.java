/*
 * Declares the full contract of a disposition object in one interface. It combines the read-only
 * disposition API with assignee, follower, reviewer, route template, impacted-by and resolved-by
 * managers, and adds loading, people, route, state, pointer and refine operations. Loading is
 * split into parts named by DispositionLoader. A caller can either load those parts directly with
 * loadDispositionBatch, or collect the matching DAOs with getDispositionDAO so that many
 * dispositions are loaded in one engine pass. Several getters come in pairs, one taking only a key
 * or nothing and one also taking a Context.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionAccessTable;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionMember;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.disposition.people.DispositionPeople;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface Disposition extends IXDisposition, DispositionReader,BasicCommonManager.AssigneeManager,BasicCommonManager.FollowerManager,BasicCommonManager.ReviewerManager,BasicCommonManager.RouteTemplateManager,IRCommonManager.ImpactedByManager, IRCommonManager.ResolvedByManager {

	/**
	 * Selects which parts of a disposition a batch load fills. DispositionDAO loads each child
	 * with BASIC, PEOPLE and IMPACTED_BY. DispositionDocument adds BASIC and PEOPLE to every set
	 * it is given.
	 */
	public enum DispositionLoader {
		BASIC,
		PEOPLE,
		IMPACTED_BY,
		RESOLVED_BY,

		ROUTE,
		ROUTE_TEMPLATE,
		

	}
	
	void loadBasic(Context context) throws Exception;

	/**
	 * Loads the selected parts for this one disposition. For a whole set of dispositions,
	 * DispositionCollection.loadDispositionBatch instead gathers getDispositionDAO results from
	 * each disposition and calls DAOEngine.load once.
	 */
	void loadDispositionBatch(Context context, EnumSet<DispositionLoader> dispositionLoaders) throws Exception;
	
	/**
	 * The returned DAOs are what DispositionCollection hands to a shared DAOEngine. They must
	 * therefore be ready to run when that engine loads, not only when this disposition loads
	 * itself.
	 */
	List<? extends TemplateDAO<?>> getDispositionDAO(Collection<DispositionLoader> dispositionLoaders);

	TemplateDAO<?> getDispositionDAO(DispositionLoader dispositionLoader);

	/**
	 * Returns the ScopeAnalysis that acts as the holder, which is the object DispositionDAO
	 * connects dispositions under.
	 */
	@Override
	ScopeAnalysis getDispositionHolder();

	DispositionAccessTable getDispositionAccessTable();

	DispositionSymbolicState getSymbolicState();
	
	/**
	 * Redeclared so that the result is typed as this Disposition interface rather than an
	 * inherited type.
	 */
	@Override
	Disposition modifyDispositionType(Context context, DispositionType newDispositionType) throws Exception;

	void setNoCheckDispositionType(Context context, DispositionType MPN) throws MatrixException;
/*
 *#################
 * PEOPLE
 */
	void loadPeople(Context context) throws Exception;
	
	DispositionPeople getPeople();

	@Override
	DispositionPeople getPeople(Context context) throws Exception;
	
	EnumSet<DispositionMember> getDispositionMemberAccessSet(Context context) throws Exception;

	void addGroupAsAssignee(Context context, ECMGroupUser group2add) throws Exception;
	
	void removeGroupAsAssignee(Context context, ECMGroupUser group2remove) throws Exception;

	void addGroupAsFollower(Context context, ECMGroupUser group2add) throws Exception;

	void removeGroupAsFollower(Context context, ECMGroupUser group2remove) throws Exception;

/*
 *#################
 * Routes
 */
	void loadRouteTemplate(Context context) throws Exception;
	
	List<RouteTemplate> getRouteTemplateList();

	@Override
	List<RouteTemplate> getRouteTemplateList(Context context) throws Exception;
	
	void loadRoute(Context context) throws Exception;
	
	List<Route> getRouteList();
	
	@Override
	List<Route> getRouteList(Context context) throws Exception;
	
	List<Route> getActiveRouteList();
	
	List<Route> getActiveRouteList(Context context) throws Exception;


	Route createApprovalRoute(Context context) throws Exception;
	void completeRouteConnectedToDispositionForState(Context context, String state2complete) throws Exception;
	

/*
 *#################
 * STATE MANAGEMENT
 */
	void checkPromotionManagement(Context context) throws Exception;

	void performStateInitPromoteAction(Context context) throws Exception;
	
	void checkDemotionManagement(Context context) throws Exception;

	void performStateInitDemoteAction(Context context) throws Exception;
/*
 *#################
 * POINTERS
 */
	@Override
	ECMReport addResourcePointer(Context context, IXInvestigationResourcePointerBuilder pointerBuilder) throws Exception;
	/**
	 * The collection overload returns a single ECMReport covering every builder in the list.
	 */
	@Override
	ECMReport addResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerBuilder> pointerBuilderList) throws Exception;
	@Override
	ECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey pointerKey) throws Exception;
	/**
	 * The collection overload likewise returns one ECMReport for all the keys given.
	 */
	@Override
	ECMReport removeResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerKey> pointerKeyList) throws Exception;
/*
 *#################
 * Impacted By
 */
	public void loadImpactedBy(Context context) throws Exception;
	
	@Override
	ImpactedBy getImpactedBy(XImpactedByKey key);

	@Override
	ImpactedBy getImpactedBy(Context context, XImpactedByKey key) throws Exception;

	/**
	 * Takes serializable ancestor records produced through ChangeBackgroundJobService. The boolean
	 * unlinkImpactedBy is passed through to the implementation.
	 */
	public void addNewVersionImpactedBy(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestorsSerializable, boolean unlinkImpactedBy) throws Exception;
	
/*
 *#################
 * Resolved By
 */

	void loadResolvedBy(Context context) throws Exception;
	
	@Override
	ResolvedBy getResolvedBy(XResolvedByKey resolvedByKey);
	
	@Override
	ResolvedBy getResolvedBy(Context context, XResolvedByKey resolvedByKey) throws Exception;

	
	/*
	 *#################
	 * Refine
	 */

	void initializeRefinedDisposition(Disposition refinedDispositionNoRevision);
	
	void checkRefineManagement(Context context) throws Exception;
	
	/**
	 * Redeclared so that the refined result is typed as Disposition; addNoCheckNewVersion below
	 * returns the same type.
	 */
	@Override
	Disposition refine(Context context) throws Exception;
	
	Disposition addNoCheckNewVersion(Context context) throws Exception;

	Map<String, Boolean> getAccessMap(Context context) throws Exception;
}
