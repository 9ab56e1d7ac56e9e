package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.accessible.ICAPeople;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

@Deprecated
public interface IChangeAction
{
	String getChangeActionPhysicalId ();

	String getChangeActionM1Id ();

	BusinessObject getCaBusinessObject ();

	String getName ();

	String getPolicy ();

	String getCurrent ();

	/**
	 * Retrieve the attributes of the change action
	 * 
	 * @param context User's context
	 * @return
	 * @throws Exception
	 */
	Map<String, Attribute> getAttributes (Context context) throws Exception;

	People getPeople (Context context) throws Exception;

	void addPersonAsContributor (Context ctx, String personName) throws Exception;

	void addGroupAsContributor (Context ctx, String personName) throws Exception;

	void removePersonAsContributor (Context ctx, String personName) throws Exception;

	void removeGroupAsContributor (Context ctx, String personName) throws Exception;

	void addPersonAsReviewer (Context ctx, String personName) throws Exception;

	void removePersonAsReviewer (Context ctx, String personName) throws Exception;

	void addPersonAsFollower (Context ctx, String personName) throws Exception;

	void addGroupAsFollower (Context ctx, String personName) throws Exception;

	void removePersonAsFollower (Context ctx, String personName) throws Exception;

	void removeGroupAsFollower (Context ctx, String personName) throws Exception;


	/**
	 * The list holds business objects; addReferentialObjects and removeReferentialObjects take ids
	 * instead.
	 */
	@Deprecated List<BusinessObject> getReferentialObjects (Context context) throws Exception;

	/**
	 * Referentials are passed as a list of object id strings.
	 */
	void addReferentialObjects (Context context, List<String> referentials) throws Exception;

	void removeReferentialObjects (Context context, List<String> referentials) throws Exception;


	List<BusinessObject> getContextObjects (Context context) throws Exception;

	void addContextObjects (Context context, List<String> contextObjects) throws Exception;

	void removeContextObjects (Context context, List<String> contextObjects) throws Exception;


	BusinessObject getConnectedChangeOrder (Context context) throws Exception;

	String getXMLApplicabilityExpression (Context context) throws Exception;

	String getXSLTransformedApplicabilityExpression (Context context) throws Exception;

	void setApplicabilityExpression (Context context, String applicability) throws Exception;

	List<IProposedChanges> getProposed (Context context) throws Exception;

	/**
	 * The proposed-change factories all take the business object to be changed. The version
	 * variants also take a position or configuration, and the evolution variant takes an
	 * attribute.
	 */
	IProposedChanges createNoneProposedChange (Context context, BusinessObject business) throws Exception;

	IProposedChanges createNewMinorVersionProposedChange (Context context, BusinessObject business, String positionOrConfiguration) throws Exception;

	IProposedChanges createNewVersionProposedChange (Context context, BusinessObject business, String positionOrConfiguration) throws Exception;

	IProposedChanges createNewEvolutionProposedChange (Context context, BusinessObject business, String positionOrConfiguration, String attribute)  throws Exception;

	/**
	 * Builds the proposed change over a revision range, from fromRevisionId to toRevisionId,
	 * filtered by state.
	 */
	IProposedChanges createVersionGraphProposedChange (Context context, BusinessObject business, String fromRevisionId, String toRevisionId, String stateFilter, ENOVersioningSemanticRelationType versioningRelationType) throws Exception;

	List<IRealizedChange> getRealized (Context context) throws Exception;

	/**
	 * Returns only the realized changes whose activity status is in the given set.
	 */
	List<IRealizedChange> getRealized (Context context, EnumSet<RealizedActivityStatus> activityStatuses) throws Exception;

	void cancel (Context context) throws Exception;

	void cancel (Context context, String comments) throws Exception;

	String getCancelComment (Context context) throws Exception;

	boolean isCancelled  (Context context) throws Exception;

	boolean isComplete (Context context) throws Exception;

	boolean isApproved (Context context) throws Exception;

	boolean isPrepareOrInWork (Context context) throws Exception;

	void setOnHold (Context context) throws Exception;

	void setOnHold (Context context, String comments) throws Exception;

	void resume (Context context) throws Exception;

	void resume (Context context, String comments) throws Exception;

	String getOnHoldResumeComment (Context context) throws Exception;

	boolean isOnHold (Context context) throws Exception;

	/**
	 * Returns a String rather than a boolean; callers must read the returned value, not just test
	 * it.
	 */
	String isWorkUnderAllowed (Context context) throws Exception;

	void setAsPreProcess (Context context) throws Exception;

	void setAsPostProcess (Context context) throws Exception;

	boolean isPostProcess (Context context) throws Exception;

	boolean isPreProcess (Context context) throws Exception;

	
	/**
	 * Returns a raw Hashtable, so its keys and values are untyped.
	 */
	Hashtable synchronize (Context context) throws Exception;

	void	changeOwner (Context context, String owner,	String transferComment) throws Exception;

	String getTransferComment (Context context) throws Exception;

	HashMap<String, Boolean> getAccessMap (Context context) throws Exception;

	void changeActionAutomation (Context context) throws Exception;

	void addApprovalRouteTemplate (Context context, String routeTemplate) throws Exception;

	void removeApprovalRouteTemplate (Context context, String routeTemplate) throws Exception;

	/**
	* This method retrieves all approval route templates associated with the change action.
	* 	 
	* @param context user's context
	* @return List<RouteTemplate>
	* @throws Exception if the operation fails
	*/
	List<RouteTemplate> getAllApprovalRouteTemplates (Context context) throws Exception;

	List<RouteTemplate> getActiveApprovalRouteTemplates (Context context) throws Exception;

	@Deprecated List<Route> getAllApprovalRoutes (Context context) throws Exception;

	String getLastApprovalRoute (Context context) throws Exception;

	String getChangeGroupIdentifier (Context context) throws Exception;

	/**
	* This method retrives the ignored flowdown elements
	* @param context  user's context
	* @param excludeDiscarded  flag to exclude  discarded flowdown elements or not
	* @return List containing flowdown elements
	* @throws Exception  if the operation fails 
	*/
	List<IFlowDownElement> getIgnoredFlowDowns (Context context, boolean excludeDiscarded) throws Exception;

	/**
	* This method retrives the flowdowns
	* @param context  user's context
	* @param excludeDiscarded  flag to exclude  discarded flowdowns or not
	* @return List containing flowdowns.
	* @throws Exception  if the operation fails 
	*/
	List<IFlowDownActivity> getFlowDowns (Context context, boolean excludeDiscarded) throws Exception;

	/**
	* This method retrives the connected change requests
	* 
	* @param context  user's context
	* @return List containing connected change request objects.
	* @throws Exception  if the operation fails 
	*/
	List<BusinessObject> getConnectedChangeRequests (Context context) throws Exception;

	/**
	* This method retrives the connected change analyses
	* 
	* @param context  user's context
	* @return List containing connected change analyis objects.
	* @throws Exception  if the operation fails 
	*/
	List<BusinessObject> getConnectedChangeAnalyses (Context context) throws Exception;

	/**
	 * this method will clone this change actions with different value of clonning action/relationships.
	 * 
	 * @param context user's context
	 * @param cloneParametersArg IChangeActionCloneParameters for CAT interface, null otherwise.
	 * @return IChangeAction the newly created Change Action
	 */
	IChangeAction clone (Context context, IChangeActionCloneParameters cloneParametersArg) throws Exception;

	/**
	 * Use addReferentialObjects instead
	 */
	@Deprecated void AddObjectAsReferential (Context ctx, BusinessObject referential) throws Exception;

	/**
	 * Use removeReferentialObjects instead
	 */
	@Deprecated void RemoveReferentialObject (Context ctx, BusinessObject referential) throws Exception;

	/**
	 * Use getReferentialObjects instead
	 */
	@Deprecated List<BusinessObject> GetReferentialObjects (Context context) throws Exception;

	/**
	 * Use addPersonAsContributor instead
	 */
	@Deprecated void AddPersonAsContributor (Context ctx, String name) throws Exception;

	/**
	 * Use removePersonAsContributor instead
	 */
	@Deprecated void RemovePersonFromContributors (Context ctx, String name) throws Exception;

	/**
	 * Deprecated; getPeople returns contributors together with their groups.
	 */
	@Deprecated List<String> GetContributors (Context context) throws Exception;


	/**
	 * Use addPersonAsReviewer instead
	 */
	@Deprecated void AddPersonAsReviewer (Context ctx, String name) throws Exception;

	/**
	 * Use removePersonAsReviewer instead
	 */
	@Deprecated void RemovePersonFromReviewers (Context ctx, String name) throws Exception;

	@Deprecated List<String> GetReviewers (Context context) throws Exception;


	/**
	 * Use addPersonAsFollower instead
	 */
	@Deprecated void AddPersonAsFollower (Context ctx, String name) throws Exception;

	/**
	 * Use removePersonAsFollower instead
	 */
	@Deprecated void RemovePersonFromFollowers (Context ctx, String name) throws Exception;

	@Deprecated List<String> GetFollowers (Context context) throws Exception;

	@Deprecated String getOwner (Context context) throws Exception;

	/**
	 * Use addContextObjects instead
	 */
	@Deprecated void addObjectsAsContext (Context ctx, List<String> objectIds) throws Exception;

	/**
	 * Use removeContextObjects instead
	 */
	@Deprecated void removeObjectsAsContext (Context ctx, List<String> objectIds) throws Exception;

	/**
	 * Use getConnectedChangeOrder instead
	 */
	@Deprecated BusinessObjectWithSelect getChangeOrder (Context context) throws Exception;

	/**
	 * Use setApplicabilityExpression instead
	 */
	@Deprecated void SetApplicabilityExpression (Context ctx, String applicability) throws Exception;

	/**
	 * Use getXMLApplicabilityExpression instead
	 */
	@Deprecated String GetXMLApplicabilityExpression (Context ctx) throws Exception;

	/**
	 * Use getXSLTransformedApplicabilityExpression instead
	 */
	@Deprecated String GetXSLTransformedApplicabilityExpression (Context ctx) throws Exception;

	/**
	 * Use getProposed instead
	 */
	@Deprecated List<IProposedChanges> getProposedChanges (Context context) throws Exception;

	/**
	 * Use getRealized instead
	 */
	@Deprecated  List<IRealizedChange> getRealizedChanges (Context context) throws Exception;

	/**
	 * Deprecated; isPrepareOrInWork, isApproved and isComplete give finer-grained state checks.
	 */
	@Deprecated boolean isInWorkOrMore (Context context) throws Exception;

	/**
	 * People class.
	 * Contains owner, change coordinator, contributors, followers and reviewers.
	 */
	class People
	{
		/** An empty structure, filled by the caller (e.g. from JSON input). */
		public People ()
		{
		}

		/**
		 * caPeople itself must not be null; its getters are called without a check.
		 */
		public People (ICAPeople caPeople)
		{
			// A null list leaves the field as its initialised empty HashMap, so readers never see
			// a null map.
			if (caPeople.getContributorList() != null)
			{
				// Collectors.toMap throws IllegalStateException if two contributors share a name,
				// and NullPointerException if a name is null. The same holds for every map built
				// below.
				contributors = caPeople.getContributorList().stream().collect(Collectors.toMap(p -> p.getName (), p -> new Person (p)));
			}

			if (caPeople.getContributorGroupList() != null)
			{
				// Groups are keyed by physical id rather than name, so two groups with the same
				// display name still get separate entries.
				contributorGroups = caPeople.getContributorGroupList().stream().collect(Collectors.toMap(g -> g.getPid(), g -> new IECMUserGroups.ECMUserGroup(g)));
			}


			if (caPeople.getFollowerList() != null)
			{
				followers = caPeople.getFollowerList().stream().collect(Collectors.toMap(p -> p.getName (), p -> new Person (p)));
			}

			if (caPeople.getFollowerGroupList() != null)
			{
				followerGroups = caPeople.getFollowerGroupList().stream().collect(Collectors.toMap(g -> g.getPid(), g -> new IECMUserGroups.ECMUserGroup(g)));
			}


			if (caPeople.getReviewerList() != null)
			{
				reviewers = caPeople.getReviewerList().stream().collect(Collectors.toMap(p -> p.getName (), p -> new Person (p)));
			}

			if (caPeople.getTemplateReviewerList() != null)
			{
				templateReviewers = caPeople.getTemplateReviewerList().stream().collect(Collectors.toMap(p -> p.getName (), p -> new Person (p)));
			}

			if (caPeople.getRouteReviewerList() != null)
			{
				routeReviewers = caPeople.getRouteReviewerList().stream().collect(Collectors.toMap(p -> p.getName (), p -> new Person (p)));
			}

			// Owner and coordinator stay null when absent, unlike the maps, so callers must
			// null-check them.
			if (caPeople.getOwner() != null)
			{
				owner = new Person (caPeople.getOwner());
			}

			if (caPeople.getChangeCoordinator() != null)
			{
				changeCoordinator = new Person (caPeople.getChangeCoordinator());
			}



		}
		//--------------------------------------------------------------------------------
		//! People list
		/**
		 * Owner information of the Change Action.
		 */
		public Person owner = null;

		/**
		 * Change Coordinator information of the Change Action.
		 */
		public Person changeCoordinator = null;
		
		/**
		 * Contributors information, keyed by person name.
		 */
		public Map<String, Person> contributors = new HashMap<> ();

		/**
		 * Keyed by group physical id, unlike the person maps, which are keyed by name.
		 */
		public Map<String, IECMUserGroups.ECMUserGroup> contributorGroups = new HashMap<>();

		/**
		 * Followers information, keyed by person name.
		 */
		public Map<String, Person> followers = new HashMap<> ();
		
		public Map<String, IECMUserGroups.ECMUserGroup> followerGroups = new HashMap<>();

		/**
		 * Reviewers information, keyed by person name.
		 */
		public Map<String, Person> reviewers = new HashMap<> ();

		/**
		 * Reviewers that come from a route template are held apart from those added directly to
		 * reviewers.
		 */
		public Map<String, Person> templateReviewers = new HashMap<> ();

		/**
		 * Reviewers that come from an approval route.
		 */
		public Map<String, Person> routeReviewers = new HashMap<> ();
	}

	/**
	 * Person Class.
	 * Contains Person details like name.
	 */
	@Deprecated
	class Person
	{
		/** An empty person, whose name the caller sets. */
		public Person ()
		{
		}

		public Person (IECMPerson p)
		{
			// Only name is filled in; First_Name and Last_Name stay null for every Person this
			// constructor builds.
			name = p.getName ();
		}

		//--------------------------------------------------------------------------------
		//! Person information

		public String name = null;
		public String First_Name = null;
		public String Last_Name = null;
	}



}
