package com.lanvebex.enovia.investigationprocess.pointer.fixedin;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnectionLink;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnectionPath;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AddPathParams;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Fixed In stored two ways on the investigation object: 3DSpace resources as paths and external
 * resources as links.
 */
public class FixedInDAO extends TemplateDAO<IRCommonHolder.FixedInHolder>
{

	public FixedInDAO(IRCommonHolder.FixedInHolder scope) 
	{
		super(StampType.INPUT_STAMP,scope);
	}

	/*
	 * ============================================
	 * LOAD - SAVE - DELETE
	 * ============================================
	 */
	/**   
	 * 
	 * TemplateDAO load
	 */
	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams queries)
	{
		// select the object with
		queries.addPid(_holder.getPhysicalId());
		// paths[Abstract Investigation Request.Found Fixed In] : path ids
		queries.addSelectable("paths[Abstract Investigation Request.Found Fixed In].path.id");
		// links[Abstract Investigation Request Found Fixed In] : link ids
		queries.addSelectable("links[Abstract Investigation Request Found Fixed In].link.id");

	}

	@Override
	protected void loadFull(Context ctx, SingleObjectQueryWithResults q) throws Exception
	{
		// build the list of data
		List<FixedIn> fixedInList = new ArrayList<>();

		// 1) 3DSpace items
		fixedInList.addAll(load3DSpace(ctx,q));

		// 2) External links
		fixedInList.addAll(loadExternal(ctx,q));

		// initialize data
		_holder.initializeFixedIn(fixedInList);
	}

	/**
	 * Load the Fixed In that are in the 3DSpace
	 * @param ctx
	 * @param q
	 * @return
	 */
	private List<FixedIn> load3DSpace(Context ctx, SingleObjectQueryWithResults q) throws Exception 
	{
		_log.trace("load 3DSpace Fixed In start");

		List<FixedIn> fixedInList = new ArrayList<>();

		// get the path ids of the Fixed In
		BusinessObjectWithSelect obj3DS = q.getElementWithSelect(_holder.getPhysicalId());
		
		StringList fixedInIdsList = obj3DS.getSelectDataList("paths[Abstract Investigation Request.Found Fixed In].path.id");
		_log.trace("fixedInIdsList : {}", fixedInIdsList);

		// A null or empty selection means no paths, so an empty list is returned without querying.
		if(fixedInIdsList == null || fixedInIdsList.isEmpty())
		{
			return fixedInList;
		}
		
		// load all the paths at once
		SinglePathQuerySelectParams pathQuery = new SinglePathQuerySelectParams();
		// All path ids go into one query instead of one per id.
		pathQuery.addPid(fixedInIdsList);
		pathQuery.addSelectable(PathElementFactory.getPathElementSelectables());
		
		for (PathWithSelect pathWithSelect : pathQuery.query(ctx).getListElementWithSelect()) 
		{
			// for each item : link + BO : standard factory
			FixedIn fixedIn = new FixedIn.InternalBuilder(_holder)
					.setConnection(new ECMConnectionPath(pathWithSelect))
					.setResourceHandler(PathElementFactory.buildPathElementHandler(pathWithSelect))
					.build();
			_log.trace("retrieving : {}", fixedIn);
			fixedInList.add(fixedIn);
		}
		
		_log.trace("load 3DSpace Fixed In end");

		return fixedInList;
		}

	/**
	 * Load the Fixed In that are external 
	 * @param ctx
	 * @param q
	 * @return
	 */
	private List<FixedIn> loadExternal(Context ctx, SingleObjectQueryWithResults q) throws Exception
	{
		_log.trace("load External Fixed In start");
		// build the list of data
		List<FixedIn> fixedInList = new ArrayList<>();

		// get the link ids of the Fixed In
		BusinessObjectWithSelect objExt = q.getElementWithSelect(_holder.getPhysicalId());

		// use the links ids to load them
		StringList fixedInIdsList = objExt.getSelectDataList("links[Abstract Investigation Request Found Fixed In].link.id");
		_log.trace("fixedInIdsList : {}", fixedInIdsList);

		// Same empty-case shortcut as for paths.
		if(fixedInIdsList == null || fixedInIdsList.isEmpty())
		{
			return fixedInList;
		}
		// for each id, retrieve it
		SingleLinkQuerySelectParams query = new SingleLinkQuerySelectParams();
		query.addPid(fixedInIdsList);

		// for each item : link + BO : standard factory
		for (LinkWithSelect linkWithSelect : query.query(ctx).getListElementWithSelect()) 
		{
			// call the corresponding builder
			FixedIn fixedIn = new FixedIn.InternalBuilder(_holder)
					.setConnection(new ECMConnectionLink(linkWithSelect))
					.setResourceHandler(new ExternalLinkHandler.Builder()
							.setGlobalInfo(linkWithSelect)
							.build())
					.build();

			_log.trace("retrieving : {}", fixedIn);

			// add to list
			fixedInList.add(fixedIn);
		}

		// return created list
		_log.trace("load External Fixed In end");
		return fixedInList;
	}

	/**
	 * save a fixedIn
	 * 
	 * @param ctx
	 * @param pointer
	 * @throws MatrixException 
	 */
	public void saveFixedIn(Context ctx, InvestigationResourcePointer pointer) throws MatrixException
	{
		// run with the IRModeler transaction data set
		
		ECMUtils.execRunnableWithTransactionData(ctx, "IRModeler", "TRUE", () -> 
		{
			_log.trace("Saving Fixed In start : {}",pointer);
			
			// get out data
			ResourceHandler poitedResource = pointer.getPointedResource();

			// The branch decides the storage type: external gives a link holding URI and service,
			// otherwise a path on the owner.
			if(poitedResource.isExternalResource())
			{
				// 1- external resource : call link logic			
				// prepare params
				LinkParams params = new LinkParams();
				params.setOwnerId(_holder.getPhysicalId());
				params.setLinkType("Abstract Investigation Request Found Fixed In");
				params.setURI(poitedResource.getURI());
				// it is an external resource
				params.setService(poitedResource.getService());
				// create Link
				Link link = params.build(ctx);
				// manage connection for this instance
				pointer.setConnection(new ECMConnectionLink(link));
				
				_log.trace("created link : {}", link);
			}
			else
			{
				// 2- 3DSpace resource : call paths logics
				// prepare parameters
				AddPathParams params = AddPathParams.getParams();
				params.setOwningObjectId(_holder.getPhysicalId());
				params.setPathType("Abstract Investigation Request.Found Fixed In");
				// add the element
				params.addPathElement(((IPathElementHandler) poitedResource).buildPathElement(ctx,0));
				// create Path
				String pathId = _holder.getBusinessObject().addPath(ctx, params);
				// manage connection for this instance, with path id
				pointer.setConnection(new ECMConnectionPath(new Path(pathId)));
				
				_log.trace("created path : {}", pathId);
			}
			_log.trace("Saving Fixed In end : {}",pointer);
		});
	}
	/**
	 * delete  a fixed In : remove it
	 * 
	 * @param ctx
	 * @param pointer
	 */
	public void deleteFixedIn(Context ctx, InvestigationResourcePointer pointer) throws MatrixException 
	{
		// run with the IRModeler transaction data set
		
		ECMUtils.execRunnableWithTransactionData(ctx, "IRModeler", "TRUE", () -> 
		{
			_log.trace("Deleting Fixed In start : {}",pointer);
			// delete the connection
			ECMConnection connection = pointer.getConnection();
			_log.trace("connection to delete : {}", connection);
			// Fails on a pointer that has no connection, such as one never saved or already
			// deleted.
			connection.deleteInDB(ctx);
			// Clearing the connection marks the pointer as no longer persisted.
			pointer.setConnection(null);
			_log.trace("Deleting Fixed In end : {}",pointer);
		});

	}

}
