/*
 * Loads, creates and deletes the database connections that hold an investigation's Introduced In
 * pointers, working against the holder given to the constructor. Two storage forms coexist:
 * 3DSpace items are kept as paths of type Abstract Investigation Request.Introduced In, and
 * external items as links of type Abstract Investigation Request Introduced In. Loading selects
 * both id lists on the holder's object, queries each kind separately and hands the combined list
 * to the holder. Saving picks the form from whether the resource is external and stores the new
 * connection on the pointer; deletion removes that connection and clears it.
 */
package com.lanvebex.enovia.investigationprocess.pointer.introducedin;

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

public class IntroducedInDAO extends TemplateDAO<IRCommonHolder.IntroducedInHolder> {

    public IntroducedInDAO(final IRCommonHolder.IntroducedInHolder ana) {
        super(StampType.INPUT_STAMP, ana);
    }

    protected void populateQueryParamsFull(SingleObjectQuerySelectParams queryParam) {
        // Both selectables below use the same link and path types that saveIntroducedIn writes,
        // and load3DSpace and loadExternal read exactly these keys back.
        queryParam.addPid(_holder.getPhysicalId());

        /* retrieve link and path ids */
        queryParam.addSelectable("links[Abstract Investigation Request Introduced In].link.id");
        queryParam.addSelectable("paths[Abstract Investigation Request.Introduced In].path.id");
    }

    protected void loadFull(final Context context, final SingleObjectQueryWithResults queryResults) throws Exception {
        List<IntroducedIn> introducedInList = new ArrayList<>();

        /* load 3DSpace introduced ins*/
        introducedInList.addAll(load3DSpace(context, queryResults));

        /* load external introduced ins */
        introducedInList.addAll(loadExternal(context, queryResults));

        // The holder receives both kinds in a single list, 3DSpace entries first, then external
        // ones.
        _holder.initializeIntroducedIn(introducedInList);
    }

    private List<IntroducedIn> load3DSpace(final Context context, final SingleObjectQueryWithResults queryResults) throws Exception {
        _log.trace("load 3DSpace Introduced In start");

        /* result */
        List<IntroducedIn> result = new ArrayList<>();

        /* retrieve stored introduced in id */
        BusinessObjectWithSelect introducedInForm = queryResults.getElementWithSelect(_holder.getPhysicalId());
        // Gets the ids of all stored Introduced In paths. A null or empty list means the
        // investigation has none in 3DSpace, and no query is made.
        StringList introducedInIdsList = introducedInForm.getSelectDataList("paths[Abstract Investigation Request.Introduced In].path.id");

        _log.trace("introducedInIdsList : {}", introducedInIdsList);

        /* No introduced In check */
        if (introducedInIdsList == null || introducedInIdsList.isEmpty()) {
            return result;
        }

        /* Query these Introduced In */
        final SinglePathQuerySelectParams queryParam = new SinglePathQuerySelectParams();
        // All path ids go into one query, together with the selectables PathElementFactory needs
        // to rebuild a path element handler from each result.
        queryParam.addPid(introducedInIdsList);
        queryParam.addSelectable(PathElementFactory.getPathElementSelectables());

        /* return introduced in from query result */
        for(PathWithSelect introducedInPath : (List<PathWithSelect>) (List) queryParam.query(context).getListElementWithSelect()) {
            // Each loaded pointer keeps its existing path as its connection, so deleteIntroducedIn
            // can use it without another lookup; no family identifier is set.
            IntroducedIn introducedIn = new IntroducedIn.InternalBuilder(_holder)
                    .setConnection(new ECMConnectionPath(introducedInPath)) //new connection
                    .setResourceHandler(PathElementFactory.buildPathElementHandler(introducedInPath))
                    .build();
            _log.trace("retrieving : {}", introducedIn);
            result.add(introducedIn);
        }

        _log.trace("load 3DSpace Introduced In end");
        return result;
    }

    private List<IntroducedIn> loadExternal(final Context context, final SingleObjectQueryWithResults queryResults) throws Exception {
        _log.trace("load Introduced In start");

        /* result */
        List<IntroducedIn> result = new ArrayList<>();

        /* retrieve stored introduced in id */
        BusinessObjectWithSelect introducedInForm = queryResults.getElementWithSelect(_holder.getPhysicalId());
        // Follows the same steps as load3DSpace but on link ids, and each result becomes an
        // external link handler built from the link's global info.
        StringList introducedInIdsList = introducedInForm.getSelectDataList("links[Abstract Investigation Request Introduced In].link.id");

        _log.trace("introducedInIdsList : {}", introducedInIdsList);

        /* No introduced In check */
        if (introducedInIdsList == null || introducedInIdsList.isEmpty()) {
            return result;
        }

        /* Query these Introduced In */
        final SingleLinkQuerySelectParams queryParam = new SingleLinkQuerySelectParams();
        // Unlike the path query, no extra selectables are added here.
        queryParam.addPid(introducedInIdsList);

        /* return introduced in from query result */
        for(LinkWithSelect introducedInLink : (List<LinkWithSelect>) (List) queryParam.query(context).getListElementWithSelect()) {
            IntroducedIn introducedIn = new IntroducedIn.InternalBuilder(_holder)
                    .setConnection(new ECMConnectionLink(introducedInLink)) //new connection link
                    .setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(introducedInLink).build())
                    .build();
            _log.trace("retrieving : {}", introducedIn);
            result.add(introducedIn);
        }

        _log.trace("load Introduced In end");
        return result;
    }

    /**
     * Create in db an introducedIn and set the new connection on the pointer.
     *
     * @param context a non-null context
     * @param pointer a non-null introduced in, the connection in the introducedIn should then be non-null
     * @throws MatrixException from database or conversions
     */
    public void saveIntroducedIn(final Context context, final InvestigationResourcePointer pointer) throws MatrixException {
        // Every database write runs inside ECMUtils.execRunnableWithTransactionData with fixed
        // transaction data; deletion uses the same data.
        ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () ->{
            _log.trace("Saving Introduced In start : {}", pointer);
            final ResourceHandler resource = pointer.getPointedResource();
            // An external resource becomes a link owned by the investigation object, carrying the
            // resource URI and service. Any other resource becomes a path added to the
            // investigation's business object.
            if(resource.isExternalResource()) {
                final LinkParams linkParams = new LinkParams();
                linkParams.setOwnerId(_holder.getPhysicalId());
                linkParams.setLinkType("Abstract Investigation Request Introduced In");
                linkParams.setURI(resource.getURI());
                linkParams.setService(resource.getService());
                final Link impactedByLink = linkParams.build(context);
                pointer.setConnection(new ECMConnectionLink(impactedByLink));
                _log.trace("created link : {}", impactedByLink);
            }
            else {
                final AddPathParams addPathParams = AddPathParams.getParams();
                addPathParams.setOwningObjectId(_holder.getPhysicalId());
                addPathParams.setPathType("Abstract Investigation Request.Introduced In");
                // A non-external resource must implement IPathElementHandler or this cast throws.
                // Its path element is built with index 0 as the only element of the path.
                addPathParams.addPathElement(((IPathElementHandler) resource).buildPathElement(context, 0));
                final String pathId = _holder.getBusinessObject().addPath(context, addPathParams);
                // The connection wraps a Path built from the returned id and replaces whatever
                // connection the pointer held before.
                pointer.setConnection(new ECMConnectionPath(new Path(pathId)));
                _log.trace("created path : {}", pathId);
            }
            _log.trace("Saving Introduced In end : {}", pointer);
        });
    }

    public void deleteIntroducedIn (final Context context, final InvestigationResourcePointer pointer) throws MatrixException {
        ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () ->{
            _log.trace("Deleting Introduced In start : {}", pointer);
            // The pointer must already hold a connection, set either when it was loaded or by
            // saveIntroducedIn, because it is dereferenced without a null check.
            ECMConnection link = pointer.getConnection();
            _log.trace("connection to delete : {}", link);
            link.deleteInDB(context);
            // Clearing the connection afterwards marks the pointer as no longer stored. A second
            // deletion of the same pointer would fail on the null connection.
            pointer.setConnection(null);
            _log.trace("Deleting Introduced In end : {}", pointer);
        });
    }

}
