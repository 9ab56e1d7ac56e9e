package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.IOpointer.InputPointerResolution;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithPath;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

public class Resolution extends OutputPointerWithPath implements IResolution{
	
	protected Issue	_issue;
	
	private static StringList	resolutionSelectables;	

	public static StringList getResolutionPathSelectables(Context contextParam) {
		if ( resolutionSelectables == null) {
			resolutionSelectables = new StringList();
			resolutionSelectables.add( PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			resolutionSelectables.add( "element.physicalid"); //$NON-NLS-1$
			resolutionSelectables.add( "element.logicalid"); //$NON-NLS-1$
			resolutionSelectables.add( "element.majorid"); //$NON-NLS-1$
			resolutionSelectables.add( "element.type"); //$NON-NLS-1$
			resolutionSelectables.add( "element.kind"); //$NON-NLS-1$
		}
		return resolutionSelectables;
	}
			
	public static void	importResolutionFromDatabase(Context contextParam, Issue issueParam) throws Exception { 
		StringList	portPathSelectables = new StringList(); 
		String resolutionPathIds = "paths[Issue.Resolution Item].path.id"; //$NON-NLS-1$
		portPathSelectables.add( resolutionPathIds);
		BusinessObject objectLocal = issueParam.getBusinessObject();
		StringList resolutionPathIdList = objectLocal.select(contextParam,  portPathSelectables, false).getSelectDataList(resolutionPathIds);
		_log.trace("resolutionPathIds : {}", resolutionPathIdList); //$NON-NLS-1$
		if ( resolutionPathIdList == null || resolutionPathIdList.isEmpty() )
			return; 

		Iterator pathDataIterator = Path.getSelectPathData(contextParam, (String[]) resolutionPathIdList.toArray(new String[resolutionPathIdList.size()]), getResolutionPathSelectables( contextParam),false).iterator();
		while (pathDataIterator.hasNext()) {
			PathWithSelect pathSelect = (PathWithSelect) pathDataIterator.next();

			String pathId = pathSelect.getSelectData( PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			_log.trace("pathId : {}", pathId); //$NON-NLS-1$

			// the values of the path elements are separated by the BEL character
			String physicalIds = pathSelect.getSelectData( "element.physicalid"); //$NON-NLS-1$
			String[] physicalIdList= physicalIds.split("\u0007");
			String logicalId = pathSelect.getSelectData( "element.logicalid"); //$NON-NLS-1$
			String[] logicalIdList = logicalId.split("\u0007");
			String majorIds = pathSelect.getSelectData( "element.majorid"); //$NON-NLS-1$
			String[] majorIdList = majorIds.split("\u0007");
			String types = pathSelect.getSelectData( "element.type"); //$NON-NLS-1$
			String[] typeList = types.split("\u0007");
			String kinds = pathSelect.getSelectData( "element.kind"); //$NON-NLS-1$
			String[] kindList = kinds.split("\u0007");

			List<String> currentPhysicalId = new ArrayList<String>();
			List<String> currentLogicalId = new ArrayList<String>();
			List<String> currentMajorId = new ArrayList<String>();
			List<String> currentType = new ArrayList<String>();
			List<String> currentKind = new ArrayList<String>();

			for (int i = 0; i < physicalIdList.length; i++) {
				currentPhysicalId.add(physicalIdList[i]);
				_log.trace("physicalId[{}]  : {}",i , physicalIdList[i]); //$NON-NLS-1$
				currentLogicalId.add(logicalIdList[i]);
				_log.trace("pointedLogicalId[{}]  : {}",i , logicalIdList[i]); //$NON-NLS-1$
				currentMajorId.add(majorIdList[i]);
				_log.trace("pointedMajorId[{}]  : {}",i , majorIdList[i]); //$NON-NLS-1$
				currentType.add(typeList[i]);
				_log.trace("pointedType[{}]  : {}",i , typeList[i]); //$NON-NLS-1$
				currentKind.add(kindList[i]);
				_log.trace("physicalpointedKindId[{}]  : {}",i ,kindList[i]); //$NON-NLS-1$

			}

			Resolution resolution = new Resolution( pathId, currentPhysicalId, currentLogicalId, currentMajorId, currentType, currentKind);
			resolution._issue = issueParam;
			issueParam.addResolutionToCache( resolution);
		} 
	}

	public Resolution(InputPointerResolution input, Issue issue) {
		this._pathId = input.getPathId();
		this._physicalId = input.getPhysicalId();
		this._logicalId = input.getLogicalId();
		this._majorId = input.getMajorId();
		this._type = input.getType();
		this._kindOf = input.getKindOf();
		this._issue = issue;
	}

	public Resolution( String pathId, List<String> physicalId, List<String> logicalId, List<String> majorId, List<String> type, List<String> kindOf)	{
		super( pathId, physicalId, logicalId, majorId, type, kindOf);		
	}

	public void	delete(Context contextParam) throws Exception { 
		_log.trace("removeObjectsFromResolutionItems start {}", this._physicalId);
		BusinessObject localObj = _issue.getBusinessObject();
		_log.trace("_objectPhysicalId {}", _issue.getPhysicalId());
		_issue.checkAccessForResolutionAction( contextParam);

		boolean isContextPushed = contextParam.isTransactionActive(); 
		if ( !isContextPushed) {
			throw new Exception("Transaction should be active");
		}

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(contextParam);
		localObj.lockForUpdate( contextParam);
		_issue.loadIssueBasics( contextParam);
		List<?> resolutionList = _issue.getConnectedResolution( contextParam);
		if (resolutionList.contains( this)) {
			Path localPath = new Path(_pathId);
			localPath.remove( contextParam);
			_issue.removeResolutionFromCache(this);
			localObj.update( contextParam);
			_issue.updateStampsFromTo( _issue.getceStamp(), contextParam.getCEStamp());
		} else {
			throw new Exception( EnoviaResourceBundle.getProperty(contextParam, "emxIssueManagementStringResource",contextParam.getLocale(),"IssueMdl.Notice.NotConnectedAsResolutionItem") ); //$NON-NLS-1$  //$NON-NLS-2$
		}

		_log.trace("removeObjectsFromResolutionItems end");
	}


	@Override
	public boolean	checkIsSamePointer( List<String> pointedPhysicalId){

		if ( pointedPhysicalId.size() != this._physicalId.size())
			return false;

		for ( int i = 0 ; i < pointedPhysicalId.size(); i++) {
			if (   !pointedPhysicalId.get(i).equals( this._physicalId.get(i)))
				return false;
		}
		return true;

	}


}
