/*
 * Represents a resolution stored as one database path owned by the proposed change's business
 * object, whose elements are the resolution's objects and relationships in order. Pointers are
 * made through InternalBuilder, either fresh from ResolutionBuilder with no path id, or loaded
 * from existing paths by a two-step query. connectToProposed creates the path and records its id,
 * and disconnectFromProposed removes it and clears the id. delete hands the pointer to the
 * proposed change's removal of internal resolution pointers. checkIsValid enforces the object,
 * relationship, object shape before any path is built.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.XResolutionKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQueryWithResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Resolution pointer.
 *
 */
public class Resolution3DSpace extends Resolution {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	
	/**
	 * _pathId stays null until connectToProposed or a database load sets it, and is null again
	 * after disconnectFromProposed.
	 */
	private ProposedChange _proposedChange;
	private String _pathId;
	
	private List<ResourceHandler> _resourceHandlerList;
	
	/**
	 * The builder's list reference is stored as is; copies are made only when the list is handed
	 * out.
	 */
	public Resolution3DSpace(InternalBuilder builder) {
		_proposedChange=builder._proposedChange;
		_pathId = builder._pathId;
		_resourceHandlerList=builder._resourceHandlerList;
	}

	
	public String getPathId() {
		return _pathId;
	}
 	
	@Override
	public List<ResourceHandler> getInternalResourceHandlerList() {
		// A fresh copy on each call, so callers cannot reorder or change the stored elements
		// through it.
		return new ArrayList<>(_resourceHandlerList);
	}
	
	@Override
	public List<String> getPointedObjectURIList() {
		// URIs come in path order, one per element; for example, an object, relationship, object
		// path gives three URIs.
		return _resourceHandlerList.stream().map(r ->r.getURI()).collect(Collectors.toList());
	}
	
	@Override
	public ProposedChangePointerType getPointerType () {
		return ProposedChangePointerType.RESOLUTION;
	}

	public static List<String> getResolutionPathSelectables() {
		List<String> selectables = PathElementFactory.getPathMultiElementSelectables();
		return selectables;
	}
	
	
	public static Map<XResolutionKey,Resolution> loadExistingResolutionsFromDatabase(Context context, ProposedChange proposedChange) throws Exception{
		_log.trace("loadExistingResolutionsFromDatabase start");
		String selectPid=proposedChange.getPhysicalId();
		
		//query: to load Pathids
		String resolutionPaths="paths["+ChangeActionUtil.getProposedResolutionPathType(context)+"].path.id";
		SingleObjectQuerySelectParams query=new SingleObjectQuerySelectParams();
		query.addPid(selectPid);
		query.addSelectable(resolutionPaths);
		SingleObjectQueryWithResults res=query.query(context);
		BusinessObjectWithSelect proposeResolutionBo=res.getElementWithSelect(selectPid);
		StringList resolutionPathIds = proposeResolutionBo.getSelectDataList(resolutionPaths);
		
		_log.trace("resolutionPathIds : {}",resolutionPathIds)	;
		// No resolution paths, or a null select result, yields an empty map without running the
		// path query.
		if (resolutionPathIds == null || resolutionPathIds.isEmpty()) 
			return new HashMap<>();

		SinglePathQuerySelectParams pathquery=new SinglePathQuerySelectParams();
		// All path ids go into one path query that fetches the element selectables for every path
		// at once.
		pathquery.addPid(resolutionPathIds);
		pathquery.addSelectable(getResolutionPathSelectables());
		SinglePathQueryWithResults pathres=pathquery.query(context);

		_log.trace("loadExistingResolutionsFromDatabase end");
		// The per-path building is shared with callers that already hold PathWithSelect results.
		return loadExistingResolutionFromDatabase(context, proposedChange,pathres.getListElementWithSelect());
	}

	/**
	 * Builds one pointer per selected path. The map key is the pointer itself, so pointers equal
	 * under XResolutionKey's equality share one entry, which holds the later pointer as its value.
	 */
	public static Map<XResolutionKey,Resolution> loadExistingResolutionFromDatabase(Context context, ProposedChange proposedChange, Collection<PathWithSelect> pathWithSelectList) throws Exception{
	   	_log.trace("loadExistingResolutionFromDatabase with pathWithSelect start");
		Map<XResolutionKey,Resolution> loadedResolutionList= new HashMap<>();
		for (PathWithSelect pathSelect : pathWithSelectList) {

			// Element handlers are rebuilt from the path's selected data, in path order.
			List<ResourceHandler> resources=PathElementFactory.buildPathMultiElementHandlers(pathSelect);

			// The path id comes from the selected id so the loaded pointer can later be
			// disconnected.
			Resolution3DSpace pointer=new InternalBuilder(proposedChange)
					.setPathId(pathSelect.getSelectData("id"))
					.setResourceHandler(resources)
					.build();

			loadedResolutionList.put(pointer, pointer);
		}
    	_log.trace("loadExistingResolutionFromDatabase with pathWithSelect end");

		return loadedResolutionList;
	}

	
	public void connectToProposed(Context context) throws Exception {
		_log.trace("connectToProposed Resolution start");

        BusinessObject businessObject = _proposedChange.getBusinessObject();
        // One path is built whose elements follow the handler list order; every handler must
        // implement IPathElementHandler, or the cast throws.
        AddPathParams params = AddPathParams.getParams();
        params.setOwningObjectId(businessObject.getObjectId());
        params.setPathType(ChangeActionUtil.getProposedResolutionPathType(context));
        for(ResourceHandler resource : _resourceHandlerList){
            params.addPathElement(((IPathElementHandler)resource).buildPathElement(context, 0));
        }

        // The id returned by addPath replaces any earlier value and ties this pointer to the new
        // path.
        _pathId = businessObject.addPath(context, params);

        _log.trace("created path : {}", _pathId);

		_log.trace("connectToProposed Resolution end");
	}
	
	public void disconnectFromProposed(Context context) throws MatrixException  {
		_log.trace("disconnectFromProposed Resolution start : {}", _pathId);
		// The path is removed by id; the id is then cleared so the pointer no longer refers to a
		// removed path.
		Path path=new Path(_pathId);
		path.remove(context);
		_pathId=null;
	}

	public void delete(Context context) throws Exception  {
		// Removal is delegated to the proposed change, with this pointer as a one-element list.
		_proposedChange.removeInternalResolutionPointer(context, Arrays.asList(this));
	}
	
	/**
	 * Returns true or throws; it never returns false. Only the element kinds are checked here, and
	 * context and qr are not read.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resources,QueriesWithResults qr) throws Exception {
		_log.trace("CheckIsValid [Resolution] start");

		//Path are : OBJECT / (CONNECTION / OBJECT)*
		if (resources.size() == 0)
			throw new Exception("Invalid path definition"); 
		_log.trace("List of element not empty");
		if (!(resources.get(0) instanceof BusinessObjectHandler))
			throw new Exception("Invalid path definition"); 

		_log.trace("First element is business object");
		if (!(resources.get(resources.size() - 1) instanceof BusinessObjectHandler))
			throw new Exception("Invalid path definition"); 
		_log.trace("Last element is business object");

		// Inner elements are relationships; an object is also accepted at an even position, so
		// multi-hop paths such as [BO, Rel, BO, Rel, BO] pass.
		for (int i=1; i < resources.size() -1;  i++) {
			ResourceHandler element = resources.get(i);
			// Failing example: [BO, BO, BO] throws at i=1, because an odd position must hold a
			// relationship, while [BO, Rel, Rel] already fails on its last element above.
			if (!(element instanceof RelationshipHandler) && (i % 2 == 1 || !(element instanceof BusinessObjectHandler)))
				throw new Exception("Invalid path definition"); 
		}
		_log.trace("In between elements are relationships, or objects at even positions");
		
		_log.trace("CheckIsValid [Resolution] end");
		return true;
	}
	
	
	/**
	 * Collects the owner, an optional path id and the handler list; build passes the builder to
	 * the constructor, which reads these three fields.
	 */
	public static class InternalBuilder {
		private ProposedChange _proposedChange;
		private String _pathId;
		private List<ResourceHandler> _resourceHandlerList;
		
		public InternalBuilder(ProposedChange proposedChange) {
			_proposedChange=proposedChange;
		}
		
		/**
		 * Left unset for new pointers, whose id is assigned when connectToProposed creates the
		 * path.
		 */
		public InternalBuilder setPathId(String pathId) {
			_pathId=pathId;
			return this;
		}
		
		public InternalBuilder setResourceHandler(List<ResourceHandler> resources) {
			// The list is kept by reference, not copied.
			_resourceHandlerList=resources;
			return this;
		}
		
		public Resolution3DSpace build() {
			return new Resolution3DSpace(this);
		}
	}


	@Override
	@Deprecated
	public List<String> getPhysicalId() {
		// This and the other deprecated per-element accessors map each handler through
		// IPathElementHandler in path order, so each returned list has one entry per element.
		return _resourceHandlerList.stream().map(r -> ((IPathElementHandler)r).getPhysicalId()).collect(Collectors.toList());
	}

	@Deprecated
	public List<String> getLogicalId() {
		return _resourceHandlerList.stream().map(r -> ((IPathElementHandler)r).getLogicalId()).collect(Collectors.toList());
	}

	@Deprecated
	public List<String> getMajorId() {
		return _resourceHandlerList.stream().map(r -> ((IPathElementHandler)r).getMajorId()).collect(Collectors.toList());
	}

	@Deprecated
	public List<String> getType() {
		return _resourceHandlerList.stream().map(r -> ((IPathElementHandler)r).getType()).collect(Collectors.toList());
	}

	@Override
	@Deprecated
	public List<IInputPointer.PointedElementKindOf> getKindOf() {
		// Every element that is not a BusinessObjectHandler is reported as RELATIONSHIP; for
		// example, [BO, Rel, BO] gives [OBJECT, RELATIONSHIP, OBJECT].
		List<IInputPointer.PointedElementKindOf> kindOfList = new ArrayList<>();
		for (ResourceHandler resource : _resourceHandlerList) {
			if (resource instanceof BusinessObjectHandler)
				kindOfList.add(IInputPointer.PointedElementKindOf.OBJECT);
			else
				kindOfList.add(IInputPointer.PointedElementKindOf.RELATIONSHIP);
		}
		return kindOfList;
	}

	@Deprecated
	public List<String> getCompletedPhysicalId(Context context) throws Exception {
		return null;
	}

	@Override
	public String toString() {
		// Prints the path id, which is null when not connected, and the handler list.
		return "Resolution3DSpace [_pathId=" + _pathId + ", _resourceHandlerList=" + _resourceHandlerList + "]";
	}

}
