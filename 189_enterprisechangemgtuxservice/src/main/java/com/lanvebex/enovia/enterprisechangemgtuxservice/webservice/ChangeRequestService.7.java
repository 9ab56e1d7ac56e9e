package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.Context;

public class ChangeRequestService implements ServiceConstants {
    // Builds the impact analysis summary for each change request in the parameters.
    // With "active" set to "false" only cancelled analyses are listed, otherwise only non-cancelled ones.
    public static Datacollections getImpactAnalysisSummary(Context ctx, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. getImpactAnalysisSummary... ", params.getStartTime());
        String activeImpactAnalysis = (String)params.getServiceArgs().get("active");
        String httpBaseUrl = params.getHttpBaseUrl();
        boolean activeOnly = true;
        // Only the value "false", in any case, switches to cancelled mode; a missing, empty or any
        // other value keeps active mode.
        if (UIUtil.isNotNullAndNotEmpty(activeImpactAnalysis) && activeImpactAnalysis.equalsIgnoreCase("false")) {
            activeOnly = false;
        }

        Datacollections result = new Datacollections();
        Datacollection dc = params.getDatacollection();
        // This single-entry select list is built once and reused for every attachment lookup in
        // the loops below.
        List selects = new ArrayList(1);
        String properties = "physicalid";
        selects.add(new Select(properties, properties, ExpressionType.BUS, null, false));
        // The relationship schema name is resolved once here rather than for each analysis.
        String relReferenceDocument = PropertyUtil.getSchemaName(ctx, "relationship_ReferenceDocument");
        FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
        // One services instance is shared by every change request lookup in this call.
        IXChangeRequestServices xChangeRequestService = XChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());

        // Each input data object produces exactly one Datacollection, added in input order. Output
        // collections therefore line up with the input, and a request with no matching analyses
        // yields an empty collection.
        for (Dataobject dataobj : (List<Dataobject>) (List) dc.getDataobjects()) {
            Datacollection chageRequestdc = new Datacollection();
            List dataobjects = chageRequestdc.getDataobjects();
            // The id is opened as-is, so it must name an existing change request.
            DomainObject changeRequestObj = DomainObject.newInstance(ctx, dataobj.getId());
            FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
            IXChangeRequest changeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, changeRequestObj);
            FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving impact analysis items... ", params.getStartTime());
            List changeAnalysisList = changeRequest.getConnectedChangeAnalysisesList(ctx);
            List dispatchAnalyses = changeRequest.getConnectedDispatchedChangeAnalysesList(ctx);
            List refinedAnalyses = new ArrayList();
            // Refined analyses are fetched only in cancelled mode. In active mode the list stays
            // empty, so the join below is not affected.
            if (!activeOnly) {
                refinedAnalyses = changeRequest.getConnectedRefinedChangeAnalysesList(ctx);
            }

            // The lists are joined in this order: connected, dispatched, then refined. Rows follow
            // that order, and nothing is removed if the same analysis comes back from more than
            // one list.
            List allAnalyses = new ArrayList();
            allAnalyses.addAll(changeAnalysisList);
            allAnalyses.addAll(dispatchAnalyses);
            allAnalyses.addAll(refinedAnalyses);

            for(int i = 0; i < allAnalyses.size(); ++i) {
                IXChangeAnalysis iCA = (IXChangeAnalysis)allAnalyses.get(i);
                Dataobject row = new Dataobject();
                row.setId(iCA.getPhysicalId());
                String currentStatus = iCA.getCurrent();
                // && binds tighter than ||, so a row is built only when the status matches the
                // mode: non-Cancelled in active mode, Cancelled otherwise. Analyses that don't
                // match are skipped with no row added.
                if (activeOnly && !currentStatus.equalsIgnoreCase("Cancelled") || !activeOnly && currentStatus.equalsIgnoreCase("Cancelled")) {
                    FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", params.getStartTime());
                    AttributeList attrList = iCA.getAttributes(ctx);
                    AttributeItr attrItr = new AttributeItr(attrList);

                    while(attrItr.next()) {
                        Attribute attribute = attrItr.obj();
                        // Attribute names and values are trimmed before use as keys and values.
                        // The fixed keys set below are written after this loop, so their order
                        // relative to the attributes is kept.
                        DataelementMapAdapter.setDataelementValue(row, attribute.getName().trim(), attribute.getValue().trim());
                    }

                    FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "cancelComment", iCA.getCancelComment(ctx));
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "Refinement", iCA.getRevision());
                    List dispatchedToList = iCA.getDispatchedToChangeRequestIds(ctx);
                    Datacollection dispatchedTodc = new Datacollection();
                    List dispatchedTodcDataobjects = dispatchedTodc.getDataobjects();

                    // Each dispatched-to id needs a separate database lookup to get its name,
                    // title and type. The cost grows with the number of targets per analysis.
                    for(int j = 0; j < dispatchedToList.size(); ++j) {
                        String changeRequestId = (String)dispatchedToList.get(j);
                        IXChangeRequest ixChangeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, DomainObject.newInstance(ctx, changeRequestId));
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        DataelementMapAdapter.setDataelementValue(dataobject, "Name", ixChangeRequest.getName());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Title", ixChangeRequest.getTitle());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Type", ixChangeRequest.getType());
                        dispatchedTodcDataobjects.add(dataobject);
                    }

                    // Dispatch_To is always attached, even when no targets exist, so the client
                    // gets an empty collection rather than a missing key.
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_To", dispatchedTodc);
                    List dispatchedFromList = iCA.getDispatchedFromChangeRequestIds(ctx);
                    List owningList = iCA.getOwningChangeRequestIds(ctx);
                    List refinedInChangeRequestIds = iCA.getRefinedInChangeRequestIds(ctx);
                    List owningOrRefinedList = new ArrayList();
                    owningOrRefinedList.addAll(owningList);
                    owningOrRefinedList.addAll(refinedInChangeRequestIds);
                    Datacollection dispatchedFromdc = new Datacollection();
                    Datacollection owningCRdc = new Datacollection();
                    Datacollection refinedFromdc = new Datacollection();
                    Datacollection parentCRdc = new Datacollection();
                    List dispatchedFromdcDataobjects = dispatchedFromdc.getDataobjects();
                    List owningdcDataobjects = owningCRdc.getDataobjects();
                    List refinedFromdcDataobjects = refinedFromdc.getDataobjects();
                    List parentdcDataobjects = parentCRdc.getDataobjects();

                    // Parent change requests carry only their Id. No lookup is done for them,
                    // unlike the other related lists.
                    for(int j = 0; j < dispatchedFromList.size(); ++j) {
                        String changeRequestId = (String)dispatchedFromList.get(j);
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        parentdcDataobjects.add(dataobject);
                    }

                    // Owning ids come first, then refined-in ids, and every one of them goes into
                    // Dispatch_From. The same Dataobject is also put into Owned when its id is in
                    // the owning list, and into Refined only when it is not. An id in both lists
                    // therefore appears twice in Dispatch_From but only under Owned.
                    for(int j = 0; j < owningOrRefinedList.size(); ++j) {
                        String changeRequestId = (String)owningOrRefinedList.get(j);
                        IXChangeRequest ixChangeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, DomainObject.newInstance(ctx, changeRequestId));
                        String crType = changeRequest.getType();
                        String typeImagePath = PropertyUtil.getTypeIcon(ctx, crType, false, null);
                        String typeImagePathBig = PropertyUtil.getTypeIcon(ctx, crType, true, null);
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        DataelementMapAdapter.setDataelementValue(dataobject, "Name", ixChangeRequest.getName());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Title", ixChangeRequest.getTitle());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Type", crType);
                        // The icon values are the request's base URL joined with the icon path.
                        // Small and large variants go to Icon and PreviewIcon.
                        DataelementMapAdapter.setDataelementValue(dataobject, "Icon", httpBaseUrl + typeImagePath);
                        DataelementMapAdapter.setDataelementValue(dataobject, "PreviewIcon", httpBaseUrl + typeImagePathBig);
                        dispatchedFromdcDataobjects.add(dataobject);
                        if (owningList.contains(changeRequestId)) {
                            owningdcDataobjects.add(dataobject);
                        } else if (refinedInChangeRequestIds.contains(changeRequestId)) {
                            refinedFromdcDataobjects.add(dataobject);
                        }
                    }

                    // All four related collections are attached whether or not they have entries.
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From", dispatchedFromdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_Owned", owningCRdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_Refined", refinedFromdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_ParentCR", parentCRdc);
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... ", params.getStartTime());
                    // Counts are stored as decimal strings; for example, three impact basis items
                    // give "3".
                    DataelementMapAdapter.setDataelementValue(row, "impactBasisCount", Integer.toString(iCA.getImpactBasisList(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impacted items for count... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "impactedItemsCount", Integer.toString(iCA.getImpactedItemsList(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving impacted items for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving contributors for count... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "contributorsCount", Integer.toString(iCA.getAssignees(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving contributors for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving attachments for count... ", params.getStartTime());
                    // Attachments are counted over the reference document relationship in the
                    // "from" direction. Only physicalid is selected, because only the size of the
                    // result is used.
                    DataelementMapAdapter.setDataelementValue(row, "attachmentCount", Integer.toString(Document.getRelatedDocuments(ctx, iCA.getPhysicalId(), relReferenceDocument, "from", selects).getDataobjects().size()));
                    FoundationUtil.debug(" .. Retrieving attachments for count... done", params.getStartTime());
                    dataobjects.add(row);
                }

                System.out.println(" .. Retrieving impact impact analysis current..." + currentStatus);
            }

            FoundationUtil.debug(" .. Retrieving impact analysis items... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving impact analysis details... ", params.getStartTime());
            // The requested selects are filled onto the finished rows before the collection is
            // added to the result.
            ObjectUtil.print(ctx, chageRequestdc, null, params.getSelects(), true);
            result.getDatacollections().add(chageRequestdc);
            FoundationUtil.debug(" .. Retrieving impact analysis details... done", params.getStartTime());
        }

        FoundationUtil.debug(" .. getImpactAnalysisSummary... done", params.getStartTime());
        return result;
    }
}
