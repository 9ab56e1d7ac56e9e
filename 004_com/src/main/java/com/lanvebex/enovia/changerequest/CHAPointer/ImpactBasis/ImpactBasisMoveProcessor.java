/*
 * Moves impact-basis pointers from a source change analysis (_cha1) to a target (_cha2) by filling
 * in the hooks of the generic move template. loadMasterChangeRequest picks the source's master
 * change request. preProcessDeletionMove then caches which of its affected items share a URI with
 * the moved pointers, and moveSinglePointer reads those fields, so these hooks must run before any
 * move. Each move deletes the pointer's link and creates a new one on the target, updates
 * affected-item mappings and both analyses' caches. updateCHAStamp then touches both analyses and
 * both master change requests.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerMoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ImpactBasisMoveProcessor extends ChangeAnalysisPointerMoveProcessor<ImpactBasis>
{
	/**
	 * True only when the source's contextual change request is also one of its owners; it decides
	 * which output stamp the source master gets.
	 */
	private boolean _isMasterContextual1;
	/**
	 * When true, a pointer whose URI matches an affected item of the source master cannot be
	 * moved.
	 */
	private boolean _analysisTypeIsSimple1;
	/**
	 * Filled only when mapping is on for the source master; read only under the same condition.
	 */
	private List<AffectedItem> _mappedAffectedItem1;
	/**
	 * Filled only when the analysis type is simple, and read only after the simple flag is
	 * checked.
	 */
	private Set<String> _existingAffectedItemPointedPids1;

	public ImpactBasisMoveProcessor(ChangeAnalysis cha1, ChangeAnalysis cha2, Collection<ImpactBasis> pointerList)
	{
		super(cha1, cha2, pointerList);
	}
	
	/**
	 * No extra selectables are requested for the move.
	 */
	@Override
	public QueriesSelectParams getQueryParams(Context context)
	{
		return new QueriesSelectParams();
	}
	
	@Override
	protected void checkLicense(Context context) throws Exception
	{
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

	@Override
	protected void checkCHAAllowsPointerManagement(Context context) throws Exception
	{
		// Both analyses are checked, so a move needs impact-basis privileges on the source and the
		// target.
		_cha1.checkImpactBasisManagementPrivileges(context);
		_cha2.checkImpactBasisManagementPrivileges(context);
	}

	@Override
	protected void loadMasterChangeRequest(Context context) throws Exception
	{
		// The contextual change request is used only if it is among the owners; otherwise the
		// first owning id is loaded from the database, and an empty owner list makes get(0) throw.
		ChangeRequest cha1MasterCR = _cha1.getContextualChangeRequest();
		List<String> cha1MasterCRsId = _cha1.getOwningChangeRequestIds(context);
		if (cha1MasterCR != null && cha1MasterCRsId.contains(cha1MasterCR.getPhysicalId()))
		{
			_masterCR1 = cha1MasterCR;
			_isMasterContextual1 = true;
		}
		else
		{
			_masterCR1 = ChangeRequest.loadExistingChangeRequestFromDatabase(context, cha1MasterCRsId.get(0));
		}
	}
	
	@Override
	protected void loadConnectedPointers(Context context) throws Exception
	{
		_cha1.getLoader().impactBasisLoading(context);
		_cha2.getLoader().impactBasisLoading(context);
	}

	@Override
	protected void preProcessDeletionMove(Context context) throws Exception
	{
		_log.trace("preProcessDeletionMove [Impact Basis] start");
		List<AffectedItem> existingAffectedItemCache = _masterCR1.getInternalAffectedItems(context);
		_analysisTypeIsSimple1 = _masterCR1.getCRAnalysisType() == CRAnalysisType.SIMPLE;
		if(_analysisTypeIsSimple1)
			_existingAffectedItemPointedPids1 = existingAffectedItemCache.stream()
																.map(affectedItem -> affectedItem.getResourceHandler().getURI())
																.collect(Collectors.toSet());
		
		// The affected items that share a URI with any pointer being moved; their link to the
		// source change analysis is cut when their own pointer is moved.
		if(_masterCR1.isMappingOn())
		{
			// URIs of every pointer in this move, gathered once for the filter below.
			List<String> pointedPids = _pointerList.stream()
					 .map(impactBasis -> impactBasis.getResourceHandler().getURI())
					 .collect(Collectors.toList());
			_mappedAffectedItem1 = existingAffectedItemCache.stream()
										.filter(affectedItem -> pointedPids.contains(affectedItem.getResourceHandler().getURI()))
										.collect(Collectors.toList());
		}
		_log.trace("preProcessDeletionMove [Impact Basis] end");
	}

	@Override
	protected void preProcessCreationMove(Context context) throws Exception
	{
		_masterCR2.loadAffectedItems(context);
	}
	
	@Override
	protected void moveSinglePointer(Context context, ImpactBasis impactBasis) throws Exception
	{
		_log.trace("moving Impact Basis {}", impactBasis.getResourceHandler().getURI());
		// Example: with a simple analysis type and an affected item at URI "u", moving the impact
		// basis at "u" throws the formatted notice before anything is changed.
		if(_analysisTypeIsSimple1 && _existingAffectedItemPointedPids1.contains(impactBasis.getResourceHandler().getURI()))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, impactBasis.getResourceHandler().getURI(), 
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.SimpleAnalysisType.RemoveImpactBasis"));
		// A pointer already present on the target is rejected before its link is touched.
		if(_cha2.containsImpactBasis(impactBasis))
			throw new ECMWarningException(impactBasis.getResourceHandler().getURI(), "Change Analysis has duplicate Impact Basis"); 
		// Disconnect deletes the old link and connect builds a new one on the target's business
		// object, reusing the same ImpactBasis instance.
		impactBasis.disconnectFromCHA(context);
		impactBasis.connectToCHA(context, _cha2.getBusinessObject());
		_log.trace("moved to CHA");
		// Only affected items with exactly the moved pointer's URI drop their mapping to the
		// source analysis.
		if(_masterCR1.isMappingOn())
			_mappedAffectedItem1.stream()
								.filter(affectedItem -> affectedItem.getResourceHandler().getURI().equals(impactBasis.getResourceHandler().getURI()))
								.forEach(affectedItem -> affectedItem.removeChangeAnalysis(_cha1));
		
		// Caches are updated only after both link operations succeed.
		_cha1.removeImpactBasisCache(impactBasis);
		_cha2.addImpactBasisCache(impactBasis);
		_log.trace("cache updated");
		
		// On the target side the affected item is found by resource handler, and it gains the
		// target analysis only when mapping is on there.
		AffectedItem affected_item = _masterCR2.getAffectedItemCache(impactBasis.getResourceHandler());
		if(_masterCR2.isMappingOn() && affected_item != null)
			affected_item.addChangeAnalysis(_cha2);
	}
	
	@Override
	protected void updateCHAStamp(Context context) throws Exception
	{
		// The source master gets the CHANGEANALYSIS output stamp only when it is contextual,
		// otherwise a null stamp; the target master always gets CHANGEANALYSIS.
		_cha1.getBusinessObject().update(context);
		_masterCR1.getBusinessObject().update(context);
		Utils.cestampUpdate(context, _masterCR1.getM1Id());
		_cha1.updateStamps(context, ChangeAnalysis.Stamps.IMPACTBASIS);
		if(_isMasterContextual1)
			_masterCR1.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		else
			_masterCR1.updateOutputStamp(context, null);
		
		_cha2.getBusinessObject().update(context);
		_masterCR2.getBusinessObject().update(context);
		Utils.cestampUpdate(context, _masterCR2.getM1Id());
		_cha2.updateStamps(context, ChangeAnalysis.Stamps.IMPACTBASIS);
		_masterCR2.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
	}
}
