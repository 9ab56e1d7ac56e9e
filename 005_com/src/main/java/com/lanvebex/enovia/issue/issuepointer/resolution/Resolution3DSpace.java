package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Resolution3DSpace  extends Resolution {
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");
	
	private Issue _issue;
	protected String _pathId;
	private List<ResourceHandler> _resourceHandler;
	private List<String> _physicalId;	
	private static StringList resolutionSelectables;
	private List<String> _pointerURI = new ArrayList<>();
 	
		
	private Resolution3DSpace(InternalBuilder builder){
		this._issue = builder._issue;		
		this._pathId = builder._pathId;
		this._resourceHandler = builder._resourceHandler;
		this._physicalId = builder._physicalIds;
		
		final int resolutionPathLength = _resourceHandler.size();		
		for(int i = 0 ; i < resolutionPathLength ; i++){
			ResourceHandler parDataInstance = this._resourceHandler.get(i);
			this._pointerURI.add(parDataInstance.getURI());
		}
	}

	public static class InternalBuilder{
		
		private Issue _issue;
		private String _pathId;	
		private List<ResourceHandler> _resourceHandler= new ArrayList<>();
		private List<String> _physicalIds = new ArrayList<>();
		
		public InternalBuilder(Issue issue){
			this._issue = issue;
		}
		
		public InternalBuilder setPathId(String pathId) {
			this._pathId = pathId;
			return this;
		}
		
		public InternalBuilder setResourceHandler(final List<ResourceHandler> pointedObjectPathHandlers){
			if(pointedObjectPathHandlers != null){
				this._resourceHandler = pointedObjectPathHandlers;
			}			
			return this;
		}
		
		public InternalBuilder setPhysicalId(final List<String> physicalIds){
			if(physicalIds !=null){
				this._physicalIds = physicalIds;
			}			
			return this;
		}

		
		public Resolution3DSpace build(){
			return new Resolution3DSpace(this);
		}
		
	}

	
	public static boolean checkIsValid(Context context, List<ResourceHandler> elementHandlers, QueriesWithResults queries) throws Exception {// path should always start and finish by object
		int pathSize = elementHandlers.size(); 
		if(elementHandlers.get(0) instanceof RelationshipHandler){
			throw new Exception("Resolution Item cannot start with a relationship");
		}
		if(elementHandlers.get(pathSize - 1) instanceof RelationshipHandler){
			throw new Exception("Resolution Item cannot end with a relationship");
		}
		for(int i = 1 ; i < pathSize - 1 ; i+=2){
			if(elementHandlers.get(i) instanceof BusinessObjectHandler){
				throw new Exception("Intermediate elements should be relationships");
			}
		}
		return true;
	}
	

	@Override
	public boolean checkIsSamePointer(List<String> pointerPhysicalId) {
		
		if(pointerPhysicalId.size() != this._physicalId.size()){
			return false;
		}
		
		for(int i = 0 ; i< pointerPhysicalId.size(); i++){
			if(!pointerPhysicalId.get(i).equals(this._physicalId.get(i))){
				return false;
			}
		}
		return true;		
	}
	
	public String getPathId() {		
		return this._pathId;
	}

	public List<String> getPhysicalId(){
		this._physicalId = new ArrayList<String>();
		
		final int resolutionPathLength = _resourceHandler.size();		
		for(int i = 0 ; i < resolutionPathLength ; i++){
			ResourceHandler parDataInstance = this._resourceHandler.get(i);
			this._physicalId.add(parDataInstance.getPhysicalId());
		}
		return this._physicalId;
	}
	
	public List<String> getLogicalId() {
		List<String> logicalIds = new ArrayList<String>();
		
		final int pathSize = _resourceHandler.size();
		for(int i =0 ; i < pathSize ; i++){
			ResourceHandler resHandler = this._resourceHandler.get(i);
			logicalIds.add(((IPathElementHandler)resHandler).getLogicalId());
		}
		
		return logicalIds;
	}
	
	public List<String> getMajorId() {
		List<String> majorIds = new ArrayList<String>();
		
		final int pathSize = _resourceHandler.size();
		for(int i =0 ; i < pathSize ; i++){
			ResourceHandler resHandler = this._resourceHandler.get(i);
			majorIds.add(((IPathElementHandler)resHandler).getMajorId());
		}
		
		return majorIds;
	}
	
	public List<String> getType() {
		List<String> types = new ArrayList<String>();
		
		final int pathSize = _resourceHandler.size();
		for(int i =0 ; i < pathSize ; i++){
			ResourceHandler resHandler = this._resourceHandler.get(i);
			types.add(resHandler.getType());
		}
		
		return types;
	}
	
	public List<IInputPointer.PointedElementKindOf> getKindOf() {
		List<IInputPointer.PointedElementKindOf> kindId = new ArrayList<IInputPointer.PointedElementKindOf>();
		//first element is always an object
		kindId.add(IInputPointer.PointedElementKindOf.OBJECT);
		
		for(int i= 1; i < this._resourceHandler.size() - 1 ; i++){
			//all middle elements are always links
			kindId.add(IInputPointer.PointedElementKindOf.RELATIONSHIP);
		}
		
		if(this._resourceHandler.size() > 1){
			//the final element is always an object
			kindId.add(IInputPointer.PointedElementKindOf.OBJECT);
		}
		
		return kindId;
	}

	public List<String> getCompletedPhysicalId(Context context) throws Exception {
		
		if(this._physicalId == null || this._physicalId.size() < 4) {
			// no intermediate link (which point to connection), so directly return original physicalIds
			return new ArrayList<>(this._physicalId);
		}
		// collect only intermediate link ids
		List<String> relIds = new ArrayList<>();
		for(int i = 1; i < this._physicalId.size() - 2; i++) {
			relIds.add(this._physicalId.get(i));
		}
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("to.physicalid");
		
		Map<String, String> previousRels = new HashMap<>();
		RelationshipQueryParams prevRelParms = RelationshipQueryParams.getParams();
		prevRelParms.setIds(new StringList(relIds.toArray(new String[relIds.size()])));
		prevRelParms.setSelectStatements(busSelects);
		prevRelParms.setSubstitute(false); // do not substitute => discover connection
		RelationshipQueryIterator it = null;
		try {
			it = prevRelParms.exec(context);
			while (it != null && it.hasNext()) {
				RelationshipWithSelect rws = (RelationshipWithSelect) it.next();
				previousRels.put(rws.getSelectData("physicalid"), rws.getSelectData("to.physicalid"));
			}
		}finally {
			if(it != null) { it.close(); }
		}
		List<String> completeOids = new ArrayList<>();
		for (String relId : this._physicalId) {
			completeOids.add(relId);
			if (previousRels.get(relId) != null) {
				completeOids.add(previousRels.get(relId));
			}
		}
		return completeOids;
	}
	
	

	public void delete(Context ctx) throws Exception {
		// call bulk delete
		this._issue.removeResolutionPointerInternal(ctx, Arrays.<Resolution>asList(this)).flushErrors();		
	}
	
	public List<String> getPointedObjectURI() {
		return this._pointerURI;
	}
	

	@Override
	public List<ResourceHandler> getInternalResourceHandler() {
		return new ArrayList<ResourceHandler>(this._resourceHandler);
	}

	@Override
	public void connectToIssue(Context ctx, BusinessObject issueBO) throws Exception {
		
		_log.trace("connectToIssue Resolution start");
		
		AddPathParams params = AddPathParams.getParams();
		params.setOwningObjectId(issueBO.getObjectId());
		params.setPathType(PLMJUnifiedChangeUtils.getPath_IssueResolution(ctx));
		
		final int resolutionPathLength = _resourceHandler.size();
		for(int i = 0 ; i < resolutionPathLength ; i++){
			ResourceHandler parDataInstance = this._resourceHandler.get(i);
			params.addPathElement(((IPathElementHandler)parDataInstance).buildPathElement(ctx, i)) ;
		}
		
		
		_pathId = issueBO.addPath(ctx, params);
		
		_log.trace("created path : {}", _pathId);		
		
		_log.trace("connectToIssue Resolution end");

	}

	@Override
	public void disconnectFromIssue(Context ctx) throws MatrixException {
		_log.trace("disconnectFromIssue Resolution start : {}", this._pathId);
		new Path(this._pathId).remove(ctx);
		this._pathId = null;
		
	}
	

	/**
	 * @param context
	 * @param issue
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public static Map<XResolutionKey, Resolution3DSpace> loadExistingResolutionFromDatabase(final Context context, final Issue issue) throws Exception {
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		Map<XResolutionKey, Resolution3DSpace> outputMap = new HashMap<XResolutionKey, Resolution3DSpace>();
		
		final String issuePid = issue.getPhysicalId();		
		final String selectPathId = "paths[" + PLMJUnifiedChangeUtils.getPath_IssueResolution(context) + "].path.id";
		
		
		final SingleObjectQuerySelectParams globaleQueryParam = new SingleObjectQuerySelectParams();
		globaleQueryParam.addPid(new String[]{issuePid});
		globaleQueryParam.addSelectable(new String[]{selectPathId});
		
		final StringList resolutionPathIds = ((BusinessObjectWithSelect) globaleQueryParam.query(context).getElementWithSelect(issuePid)).getSelectDataList(selectPathId);
		
		_log.trace("resolutionPathIds : {}", resolutionPathIds);
		if(resolutionPathIds == null || resolutionPathIds.isEmpty()){
			return outputMap;
		}
		
		final SinglePathQuerySelectParams pathParameters = new SinglePathQuerySelectParams();
		pathParameters.addPid(resolutionPathIds);		
		pathParameters.addSelectable(getResolutionPathSelectables(context));
		
		final List<PathWithSelect> pathWithSelects = (List<PathWithSelect>) (List<?>) pathParameters.query(context).getListElementWithSelect();		
		
		for(PathWithSelect pathWithSelect : pathWithSelects){

			String tempPathId = pathWithSelect.getSelectData("id");
			_log.trace("pathId : {}", tempPathId);
			List<String> pointedPhysicalId ;

			final String pointedPhysicalIdArray[] = pathWithSelect.getSelectData("element.physicalid").split("\u0007");
			final String pointedLogicalIdArray[] = pathWithSelect.getSelectData("element.logicalid").split("\u0007");
			final String pointedMajorIdArray[] = pathWithSelect.getSelectData("element.majorid").split("\u0007");
			final String pointedTypeArray[] = pathWithSelect.getSelectData("element.type").split("\u0007");
			final String pointedKindIdArray[] = pathWithSelect.getSelectData("element.kind").split("\u0007");


			
			pointedPhysicalId = new ArrayList<String>();
			
			List<String> pointedLogicalId = new ArrayList<String>();
			List<String> pointedMajorId = new ArrayList<String>();
			List<String> pointedType = new ArrayList<String>();
			List<String> pointedKindId = new ArrayList<String>();	
			final int pathLength = pointedPhysicalIdArray.length;
			for(int i = 0 ; i < pathLength ; i++){
				pointedPhysicalId.add(pointedPhysicalIdArray[i]);
				_log.trace("physicalId[{}]  : {}", i, pointedPhysicalIdArray[i]);
				pointedLogicalId.add(pointedLogicalIdArray[i]);
				_log.trace("pointedLogicalId[{}]  : {}", i, pointedLogicalIdArray[i]);
				pointedMajorId.add(pointedMajorIdArray[i]);
				_log.trace("pointedMajorId[{}]  : {}", i, pointedMajorIdArray[i]);
				pointedType.add(pointedTypeArray[i]);
				_log.trace("pointedType[{}]  : {}", i, pointedTypeArray[i]);				
				pointedKindId.add(pointedKindIdArray[i]);
				_log.trace("physicalpointedKindId[{}]  : {}", i, pointedKindIdArray[i]);}

			final Resolution3DSpace tempAffectedItemPath = 
					new InternalBuilder(issue)
					.setPathId(pathWithSelect.getSelectData("id"))
					.setResourceHandler(PathElementFactory.buildPathMultiElementHandlers(pathWithSelect))
					.setPhysicalId(pointedPhysicalId)
					.build();
			
					_log.trace("retrieving : {}", tempAffectedItemPath);

					outputMap.put(tempAffectedItemPath, tempAffectedItemPath);
					issue.addResolutionToCache(tempAffectedItemPath);
		}	
		
		

		_log.trace("loadExistingResolutionFromDatabase end");
		return outputMap;
	}
	
	private static synchronized StringList getResolutionPathSelectables(Context context){
		if(resolutionSelectables == null){
			resolutionSelectables = new StringList();
			resolutionSelectables.add("id");
			resolutionSelectables.add("id");
			// complete path element data			
			resolutionSelectables.add("element.physicalid");
			resolutionSelectables.add("element.logicalid");
			resolutionSelectables.add("element.majorid");
			resolutionSelectables.add("element.type");
			resolutionSelectables.add("element.kind");
			resolutionSelectables.add("element.proxystamp");
		} 
		return resolutionSelectables;
	}	

}
