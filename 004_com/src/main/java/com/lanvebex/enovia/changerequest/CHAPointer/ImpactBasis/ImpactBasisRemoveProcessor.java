/*
 * Removes impact-basis pointers from one change analysis by filling in the hooks of the generic
 * remove template. loadMasterChangeRequest sets _masterCR. preProcessDeletion reads that master's
 * affected items into fields, and disconnectAndRemoveSinglePointer later uses them, so it depends
 * on both earlier hooks. Each removal deletes the pointer's link, cuts matching affected-item
 * mappings and drops the pointer from the analysis cache. updateCRStamp then touches the analysis
 * and its master change request.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ImpactBasisRemoveProcessor extends ChangeAnalysisPointerRemoveProcessor<ImpactBasis>
{
	/**
	 * True only when the analysis' contextual change request is one of its owners; it selects the
	 * output stamp in updateCRStamp.
	 */
	private boolean _isMasterContextual;
	/**
	 * When true, pointers whose URI matches an affected item of the master cannot be removed.
	 */
	private boolean _analysisTypeIsSimple;
	/**
	 * Filled only when mapping is on for the master; read only under the same condition.
	 */
	private List<AffectedItem> _mappedAffectedItem;
	/**
	 * Filled only for a simple analysis type, and read only after that flag is checked.
	 */
	private Set<String> _existingAffectedItemPointedPids;

	public ImpactBasisRemoveProcessor(ChangeAnalysis cha, Collection<ImpactBasis> pointerList)
	{
		super(cha, pointerList);
	}
	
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
		// Only the single analysis is checked, since nothing is added elsewhere.
		_cha.checkImpactBasisManagementPrivileges(context);
	}

	@Override
	protected void loadMasterChangeRequest(Context context) throws Exception
	{
		ChangeRequest chaMasterCR = _cha.getContextualChangeRequest();
		List<String> chaMasterCRsId = _cha.getOwningChangeRequestIds(context);
		// The contextual change request is used only if it is among the owners; otherwise one is
		// built from the first owning id, and an empty owner list makes get(0) throw.
		if (chaMasterCR != null && chaMasterCRsId.contains(chaMasterCR.getPhysicalId()))
		{
			_masterCR = chaMasterCR;
			_isMasterContextual = true;
		}
		else
		{
			_masterCR = new ChangeRequest(context, chaMasterCRsId.get(0));
		}
	}
	
	@Override
	protected void loadConnectedPointers(Context context) throws Exception
	{
		_cha.getLoader().impactBasisLoading(context);
	}

	@Override
	protected void preProcessDeletion(Context context) throws Exception
	{
		_log.trace("preProcessDeletion [Impact Basis] start");
		List<AffectedItem> existingAffectedItemCache = _masterCR.getInternalAffectedItems(context);
		
		_analysisTypeIsSimple = _masterCR.getCRAnalysisType() == CRAnalysisType.SIMPLE;
		if(_analysisTypeIsSimple)
			_existingAffectedItemPointedPids = existingAffectedItemCache.stream()
																.map(affectedItem -> affectedItem.getResourceHandler().getURI())
																.collect(Collectors.toSet());
		
		// The affected items whose URI matches any pointer being removed; each one loses its
		// mapping to this change analysis when its own pointer is removed.
		if(_masterCR.isMappingOn())
		{
			// URIs of every pointer being removed, gathered once for the filter below.
			List<String> pointedPids = _pointerList.stream()
					 .map(impactBasis -> impactBasis.getResourceHandler().getURI())
					 .collect(Collectors.toList());
			_mappedAffectedItem = existingAffectedItemCache.stream()
										.filter(affectedItem -> pointedPids.contains(affectedItem.getResourceHandler().getURI()))
										.collect(Collectors.toList());
		}
		_log.trace("preProcessDeletion [Impact Basis] end");
	}


	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, ImpactBasis impactBasis) throws Exception
	{
		_log.trace("removing Impact Basis {}", impactBasis.getResourceHandler().getURI());
		// Example: with a simple analysis type and an affected item at URI "u", removing the
		// impact basis at "u" throws the formatted notice before its link is deleted.
		if(_analysisTypeIsSimple && _existingAffectedItemPointedPids.contains(impactBasis.getResourceHandler().getURI()))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, impactBasis.getResourceHandler().getURI(), 
			                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.SimpleAnalysisType.RemoveImpactBasis"));

		// Mapping is cut and the cache is updated only after a successful delete.
		impactBasis.disconnectFromCHA(context);
		if(_masterCR.isMappingOn())
			_mappedAffectedItem.stream()
								.filter(affectedItem -> affectedItem.getResourceHandler().getURI().equals(impactBasis.getResourceHandler().getURI()))
								.forEach(affectedItem -> affectedItem.removeChangeAnalysis(_cha));
		
		// Drops the pointer from the analysis' in-memory impact-basis cache after the database
		// delete.
		_cha.removeImpactBasisCache(impactBasis);
	}
	
	@Override
	protected void updateCRStamp(Context context) throws Exception
	{
		// The analysis and master business objects are touched first. The master gets the
		// CHANGEANALYSIS output stamp only when it is contextual, otherwise a null stamp.
		_cha.getBusinessObject().update(context);
		_masterCR.getBusinessObject().update(context);
		Utils.cestampUpdate(context, _masterCR.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTBASIS);
		if(_isMasterContextual)
			_masterCR.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		else
			_masterCR.updateOutputStamp(context, null);
	}
}
