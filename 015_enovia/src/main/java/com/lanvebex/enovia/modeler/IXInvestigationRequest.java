/*
 * Declares the operations on an investigation request stored as a matrix BusinessObject. It
 * provides attribute getters including a title, and people roles: a single coordinator plus
 * assignees, contributors and followers, as persons or as groups. It lists issues as strings,
 * creates scope analyses from a reported-against key and dispositions from an impacted-by key, and
 * adds or removes resource pointers singly or in batches, each returning an IECMReport. It also
 * looks up reported-against pointers, lists impacted-by pointers and gives an access map. Methods
 * other than the plain getters take a matrix Context and may throw Exception.
 */
package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.IXScopeAnalysis;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXInvestigationRequest  {

		
	  		public String getPhysicalId();
	  		public BusinessObject getBusinessObject();
	  		/**
	  		 * Unlike IXDisposition, no revision getter is declared here.
	  		 */
	  		public String getType();
	  		public String getName();
	  		public String getOrganization();
	  		public String getProject();
	  		public String getPolicy();
	  		public String getCurrent();
	  		public String getTitle();
	  		
	  	
	  		 // PEOPLE
	  		public IXInvestigationPeople getPeople(Context context) throws Exception;
	  		
	  		
	  		/**
	  		 * The coordinator is set rather than added: it has one method taking one id, with no
	  		 * group or remove variant, unlike the assignee, contributor and follower roles.
	  		 */
	  		public void setCoordinator(Context context , String id) throws Exception ;
	  		public void addAssignee(Context context , String id) throws Exception ;
	  		public void addGroupAsAssignee(Context context , String id) throws Exception ;
	  		public void removeAssignee(Context context , String id) throws Exception ;
	  		public void removeGroupAsAssignee(Context context , String id) throws Exception ;
	  	 

	  		public void addContributor(Context context , String id) throws Exception ;
	  		public void addGroupAsContributor(Context context , String id) throws Exception ;
	  		public void removeContributor(Context context , String id) throws Exception ;
	  		public void removeGroupAsContributor(Context context , String id) throws Exception ;
	  		
	  		public void addFollower(Context context , String id) throws Exception ;
	  		public void addGroupAsFollower(Context context , String id) throws Exception ;
	  		public void removeFollower(Context context , String id) throws Exception ;
	  		public void removeGroupAsFollower(Context context , String id) throws Exception ; 		

	  		/**
	  		 * Returns plain strings rather than typed objects; what each string holds is decided
	  		 * by implementations.
	  		 */
	  		public  List<String> getIssuesList(Context context) throws Exception;
	  		
	  		//CREATE SCOPE ANALYSIS
	  		
	  		public IXScopeAnalysis createScopeAnalysis(Context context, XReportedAgainstKey scopeAnalysisKey) throws Exception;
			
			 
	  		public List<? extends IXScopeAnalysis> getScopeAnalysisList(Context context) throws Exception;
	  		
	  		
	  		/**
	  		 * A disposition is created from an impacted-by key, the same key type that
	  		 * IXDisposition uses for its own impacted-by lookup.
	  		 */
	  		public IXDisposition createDisposition(Context context, XImpactedByKey dispositionKey) throws Exception;
	  		
	  		public List<? extends IXDisposition> getDispositionList(Context context) throws Exception ;
	  		
	  		// RESOURCE POINTERS
	  			
	  		// ADD ONE
	  		public IECMReport addResourcePointer(Context context, IXInvestigationResourcePointerBuilder builder) throws Exception;
	  		
	  		// ADD MANY
	  		public IECMReport addResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerBuilder> xbuilders) throws Exception;
	  		
	  		// REMOVE ONE POINTER
	  		public IECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey key) throws Exception;
	  		
	  		// REMOVE MANY POINTER
	  		public IECMReport removeResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerKey> keylist) throws Exception;
	  	
	  		
	  		// ReportedAgainst
	  		
	  		public IXReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey id) throws Exception;
	  		
	  		// GET LIST
	  		public List<? extends IXReportedAgainst> getReportedAgainstList(Context context) throws Exception;
	  		
	  		
	  		//ImpactBy 
	  	 
	  		
	  		public List<? extends IXImpactedBy> getImpactedByList(Context context) throws Exception;
	  		
	  		public Map<String, Boolean>  getAccessMap(Context context) throws Exception ;

			
}
