/*
 * Exposes one change impact as read-only getters: identity and state of the change, proposal data,
 * realized data with before and after objects, a sigma delta value and investigation-request
 * fields. Each getter returns a String, except getECMImpactType, which returns the
 * ECMChangeImpactType enum, and getRealizedOperationList. Most deprecated getters sit directly
 * above a Where-named getter for the same attribute.
 */
package com.lanvebex.enovia.changecommon.interfaces;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;

import java.util.List;

public interface IChangeImpact
{
	String 		getChangePid();
	String 		getImpactType();
	/**
	 * The impact type is available both as a plain String and as the enum, so an implementation
	 * must supply both forms.
	 */
	ECMChangeImpactType getECMImpactType();
	String 		getChangeName();
	String 		getChangeTitle();
	String 		getChangeType();
	String 		getChangePolicy();
	String 		getChangeCurrentState();
	String 		getChangeSeverity();
	String 		getChangeOwner();
	
	//Proposal data
	String 		getProposedChangePid();
	String 		getProposedChangeOperation();
	/**
	 * Deprecated; getProposedChangeStatus is the non-deprecated status getter declared next.
	 */
	@Deprecated
	String 		getProposalStatus();
	
	String 		getProposedChangeStatus();
	String 		getProposedActivityPid();
	String 		getProposedActivityOperation();
	String 		getProposedReasonForChange();
	String 		getProposedActivityStatus();
	@Deprecated
	String 		getProposedPid();
	String 		getProposedWherePid();
	@Deprecated
	String 		getProposedName();
	String 		getProposedWhereName();
	@Deprecated
	String 		getProposedTitle();
	String 		getProposedWhereTitle();
	@Deprecated
	String 		getProposedType();
	String 		getProposedWhereType();
	@Deprecated
	String 		getProposedRevision();
	String 		getProposedWhereRevision();
	
	//Realized data
	String 		getRealizedChangePid();
	String 		getRealizedReasonForChange();
	@Deprecated
	String 		getRealizedPid();
	String 		getRealizedWherePid();
	@Deprecated
	String 		getRealizedName();
	String 		getRealizedWhereName();
	@Deprecated
	String 		getRealizedTitle();
	String 		getRealizedWhereTitle();
	@Deprecated
	String 		getRealizedType();
	String 		getRealizedWhereType();
	@Deprecated
	String 		getRealizedRevision();
	String 		getRealizedWhereRevision();
	
	//after
	String 		getRealizedAfterPid();
	String 		getRealizedAfterName();
	String 		getRealizedAfterTitle();
	String 		getRealizedAfterType();
	String 		getRealizedAfterRevision();
	//before
	String 		getRealizedBeforePid();
	String 		getRealizedBeforeName();
	String 		getRealizedBeforeTitle();
	String 		getRealizedBeforeType();
	String 		getRealizedBeforeRevision();	
	/**
	 * Deprecated single-operation getter; the List form below can carry several operations.
	 */
	@Deprecated
	String 		getRealizedOperation();
	
	List<String>getRealizedOperationList();
	
	//Sigma Delta data
	String 		getChangeSigmaDelta();
  
  //IR real data
  String    getIRBusinessState();
  String    getScopePid();
  String    getDispositionPid();
  String    getDispositionCurrent();
  String    getDispositionType();
  String    getDispositionName();
}
