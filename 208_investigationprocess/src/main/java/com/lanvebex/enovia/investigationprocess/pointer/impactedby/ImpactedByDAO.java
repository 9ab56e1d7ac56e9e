/*
 * Loads and persists the Impacted By pointers of the holder object. loadFull reads the ids of two
 * kinds of connection on that object: internal paths of type "Impacted By IR" and CSL links of
 * type "CSL Impacted By IR". It queries each set, wraps every result in an ImpactedBy and hands
 * the combined list to the holder. saveImpactedBy creates either a link or a path, depending on
 * whether the resource is external, and stores the new connection on the pointer. deleteImpactedBy
 * removes that connection and clears it. Both writes run through
 * ECMUtils.execRunnableWithTransactionData with the "IRModeler" transaction data.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder.ImpactedByHolder;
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

public class ImpactedByDAO extends TemplateDAO<ImpactedByHolder> {

	public ImpactedByDAO(ImpactedByHolder holder) {
		super(StampType.INPUT_STAMP, holder);
	}

	/**
	 * These selectable strings must match the ones that load3DSpace and loadExternal read back
	 * from the result.
	 */
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
		params.addPid(_holder.getPhysicalId());
		params.addSelectable("paths[Impacted By IR].path.id");
		params.addSelectable("links[CSL Impacted By IR].link.id");
	}

	protected void loadFull(Context context, SingleObjectQueryWithResults queryWithResults) throws Exception {
		List<ImpactedBy> outputList = new ArrayList<ImpactedBy>();
		// Path-based pointers come first and link-based ones follow, and the holder receives the
		// list in that order.
		outputList.addAll(load3DSpace(context, queryWithResults));
		outputList.addAll(loadExternal(context, queryWithResults));
		_holder.initializeImpactedBy(outputList);
	}


	/**
	 * Builds one pointer per returned path, each with an ECMConnectionPath and a resource handler
	 * built from the same path. The family identifier is not set on these pointers, so it stays
	 * null.
	 */
	private List<ImpactedBy> load3DSpace(Context context, SingleObjectQueryWithResults queryWithResults) throws Exception{
		_log.trace("load 3DSpace Impacted By start");
		List<ImpactedBy> outputList = new ArrayList<ImpactedBy>();

		BusinessObjectWithSelect boWS= queryWithResults.getElementWithSelect(_holder.getPhysicalId());

		StringList impactedByIdsList = boWS.getSelectDataList("paths[Impacted By IR].path.id");
		_log.trace("impactedByIdsList : {}",impactedByIdsList);

		// With no ids this returns an empty list and runs no path query at all.
		if(impactedByIdsList==null || impactedByIdsList.isEmpty()) {
			return outputList;
		}

		SinglePathQuerySelectParams params = new SinglePathQuerySelectParams();
		params.addPid(impactedByIdsList);
		params.addSelectable(PathElementFactory.getPathElementSelectables());
		for (PathWithSelect path :params.query(context).getListElementWithSelect()) {
			ImpactedBy impactedBy = new ImpactedBy.InternalBuilder(_holder)
					.setConnection(new ECMConnectionPath(path))
					.setResourceHandler(PathElementFactory.buildPathElementHandler(path)).build();
			_log.trace("retrieving : {}",impactedBy);
			outputList.add(impactedBy);
		}
		_log.trace("load 3DSpace Impacted By end");
		return outputList;
	}

	/**
	 * Mirrors load3DSpace for CSL links, but adds no extra selectables. The resource handler is
	 * built from the link's global info.
	 */
	private List<ImpactedBy> loadExternal(Context context, SingleObjectQueryWithResults queryWithResults) throws Exception{
		_log.trace("load External Impacted By start");
		List<ImpactedBy> outputList = new ArrayList<ImpactedBy>();

		BusinessObjectWithSelect boWS= queryWithResults.getElementWithSelect(_holder.getPhysicalId());

		StringList impactedByIdsList = boWS.getSelectDataList("links[CSL Impacted By IR].link.id");
		_log.trace("impactedByIdsList : {}",impactedByIdsList);

		// With no link ids this returns an empty list and runs no link query.
		if(impactedByIdsList==null || impactedByIdsList.isEmpty()) {
			return outputList;
		}

		SingleLinkQuerySelectParams params = new SingleLinkQuerySelectParams();
		params.addPid(impactedByIdsList);
		for (LinkWithSelect link :params.query(context).getListElementWithSelect()) {
			ImpactedBy impactedBy = new ImpactedBy.InternalBuilder(_holder)
					.setConnection(new ECMConnectionLink(link))
					.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(link).build()).build();
			_log.trace("retrieving : {}",impactedBy);
			outputList.add(impactedBy);
		}

		_log.trace("load Impacted By In end");
		return outputList;
	}


	/**
	 * Records the new connection on the pointer, so that deleteImpactedBy can later find it.
	 */
	public void saveImpactedBy(Context context, InvestigationResourcePointer impactedBy) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {

			_log.trace("connect Impacted By start");
			ResourceHandler resource = impactedBy.getPointedResource();

			// An external resource becomes a CSL link owned by the holder object. The link carries
			// its type, the resource URI and the resource service.
			if(resource.isExternalResource()) {//for Pointer, CSL only
				LinkParams linkParam = new LinkParams();
				linkParam.setOwnerId(_holder.getPhysicalId());
				linkParam.setLinkType("CSL Impacted By IR");
				linkParam.setURI(resource.getURI());
				linkParam.setService(resource.getService());
				Link link = linkParam.build(context);
				impactedBy.setConnection(new ECMConnectionLink(link));
				_log.trace("created link : {}",link);
			}else {
				// Any resource that is not external must implement IPathElementHandler, because
				// the cast below fails otherwise. The new path has a single element.
				AddPathParams pathParam = AddPathParams.getParams();
				pathParam.setOwningObjectId(_holder.getPhysicalId());
				pathParam.setPathType("Impacted By IR");
				pathParam.addPathElement(((IPathElementHandler)resource).buildPathElement(context, 0));
				// addPath returns the id of the new path, and that id is wrapped in a Path so the
				// connection can refer to it.
				String id= _holder.getBusinessObject().addPath(context, pathParam);
				impactedBy.setConnection(new ECMConnectionPath(new Path(id)));
				_log.trace("created path : {}",id);
			}

			_log.trace("connect Impacted by end");

		});

	}

	/**
	 * The pointer must already carry a connection, either loaded or saved, because a null
	 * connection fails at deleteInDB. The connection is cleared afterwards so the pointer no
	 * longer refers to the deleted one.
	 */
	public void deleteImpactedBy(Context context, InvestigationResourcePointer impactedBy) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {

			_log.trace("disconnect Impacted By start");

			ECMConnection connection= impactedBy.getConnection();
			_log.trace("connection to delete : {}", connection);

			connection.deleteInDB(context);
			impactedBy.setConnection(null);
			_log.trace("disconnect Impacted By end");
		});
	}


}
