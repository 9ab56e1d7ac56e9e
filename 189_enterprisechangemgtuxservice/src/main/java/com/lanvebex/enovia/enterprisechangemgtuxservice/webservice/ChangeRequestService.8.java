package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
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
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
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

	
	/**
	 * Builds, for each change request in the input collection, a summary of its rolled-up change
	 * analyses: attributes, cancel comment, revision, dispatch links and counts of impact basis,
	 * impacted items, assignees and attachments.
	 */
	public static Datacollections impactAnalysisForRolledUpViewSummary(Context context, ServiceParameters parameters)
			throws Exception {
		FoundationUtil.debug(" .. getImpactAnalysisSummary... ", parameters.getStartTime());
		ArgMap serviceArgs = parameters.getServiceArgs();

		String httpBaseUrl = parameters.getHttpBaseUrl();

		String strActive = (String) serviceArgs.get("active");
		// use to decide whether to show Active or Cancelled Impact Analysis
		boolean bool_Active = true;
		// Only an explicit "false", in any case, switches to the cancelled view; a missing, empty
		// or other value keeps the active view.
		if(UIUtil.isNotNullAndNotEmpty(strActive)&&(strActive.equalsIgnoreCase("false"))){
			bool_Active = false;
		}		
		
		Datacollections dacos = new Datacollections();

		Datacollection dinputCollection = parameters.getDatacollection();

		//------------------------------------------------------
		// selects used to count the related documents
		//------------------------------------------------------
		List<Select> documentSelects = new ArrayList<Select>(1);
		// Only physicalid is selected because the related documents are only counted, never shown.
		documentSelects.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));			

		// The reference-document relationship name is resolved once here and reused for every
		// attachment count in the loops below.
		String relPattern = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
		FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		// Instantiate a change request factory
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
		// Each input change request yields its own Datacollection in the result, in input order,
		// even when none of its analyses pass the state filter (the collection is then empty).
		for (Dataobject dobja_cr : dinputCollection.getDataobjects()) {
			Datacollection dcollCR = new Datacollection();
			List<Dataobject> dobjaListCR = dcollCR.getDataobjects();

			DomainObject domCR = DomainObject.newInstance(context, dobja_cr.getId());
			FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());

			// instantiate the change request object through the factory
			IChangeRequest oChangeRequest = factory.retrieveChangeRequestFromDatabase(context, domCR);
			
			FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

			// Get the change analyses
			FoundationUtil.debug(" .. Retrieving impact analysis items... ", parameters.getStartTime());
			List<IChangeAnalysis> toChangeAnalyses = oChangeRequest.getChangeAnalysisRolledUpView(context);
			// The analyses are copied into a local list and walked by index; the returned list
			// itself is never changed.
			List<IChangeAnalysis> unsortedAnalyses = new ArrayList<IChangeAnalysis>();

			// Copy the change analyses into a local list
			unsortedAnalyses.addAll(toChangeAnalyses);

			for (int analysisIndex = 0; analysisIndex < unsortedAnalyses.size(); analysisIndex++) {
				Dataobject doCN = new Dataobject();

				// Retrieve each change analysis from the list
				IChangeAnalysis changeAnalysis = (IChangeAnalysis) unsortedAnalyses.get(analysisIndex);

				// The physical id is set before the state check, but the object is only added to
				// the result when it passes the filter.
				doCN.setId(changeAnalysis.getPhysicalId());
				String strCurrent = changeAnalysis.getCurrent();
				// decide whether Active is required or not, if yes process only Active else process Cancelled ones
				if(bool_Active && !(strCurrent.equalsIgnoreCase("Cancelled"))){
					// Get the attributes
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", parameters.getStartTime());
					AttributeList oAttributeList = changeAnalysis.getAttributes(context);
					AttributeItr oAttributeItr = new AttributeItr(oAttributeList);
					while (oAttributeItr.next()) {
						Attribute oAttribute = oAttributeItr.obj();
						// Names and values are trimmed, so attribute names differing only by
						// surrounding spaces map to the same data element, and the last one read
						// wins.
						DataelementMapAdapter.setDataelementValue(doCN, oAttribute.getName().trim(), oAttribute.getValue().trim());
					}
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", parameters.getStartTime());
					
					// set the cancel comment
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "cancelComment", changeAnalysis.getCancelComment(context));
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", parameters.getStartTime());
					
					// set the revision
					FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "Refinement", changeAnalysis.getRevision());			
					
					// Dispatch To Maturity Change Request relationship
					List listDispatchTo = changeAnalysis.getDispatchedToChangeRequestIds(context);

					Datacollection dcollRelatedCR = new Datacollection();
					List<Dataobject> dobjaListRelatedCR = dcollRelatedCR.getDataobjects();

					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						// Each dispatched-to id costs one database load of its change request, so
						// the cost of this loop grows with the number of links.
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", oNewCR.getType());
						dobjaListRelatedCR.add(dobjaChild);
					}
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_To", dcollRelatedCR);

					// Dispatch From
					// Dispatch From Maturity Change Request List
					listDispatchTo = changeAnalysis.getDispatchedFromChangeRequestIds(context);
					// Dispatch From Mature Change Request List
					List listOwning = changeAnalysis.getOwningChangeRequestIds(context);
					// Dispatch From Refinement Change Request List
					List listRefining = changeAnalysis.getRefinedInChangeRequestIds(context);

					// Owning ids come first and refining ids after, which fixes the order of the
					// Dispatch_From collection.
					List listDispatchFrom = new ArrayList();
					listDispatchFrom.addAll(listOwning);
					listDispatchFrom.addAll(listRefining);

					Datacollection dcollRelatedCR_Parent = new Datacollection();
					Datacollection dcollRelatedCR_Owning = new Datacollection();
					Datacollection dcollRelatedCR_Refined = new Datacollection();

					Datacollection dcollRelatedCR_Child = new Datacollection();

					List<Dataobject> dobjaListRelatedCR_Parent = dcollRelatedCR_Parent.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Owning = dcollRelatedCR_Owning.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Refined = dcollRelatedCR_Refined.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Child = dcollRelatedCR_Child.getDataobjects();

					// The dispatched-from ids fill only the ParentCR collection with bare Id
					// elements; no change request is loaded for them, so they carry no name, title
					// or type.
					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						dobjaListRelatedCR_Parent.add(dobjaChild);
					}

					for (int cri = 0; cri < listDispatchFrom.size(); cri++) {
						String strid = (String) listDispatchFrom.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						// The icon and type here come from the outer change request
						// (oChangeRequest), not from oNewCR, so every Dispatch_From entry carries
						// the same type and icons whatever the related request is.
						String crtype = oChangeRequest.getType();
						String icon = PropertyUtil.getTypeIcon(context, crtype, false, null);
						String preicon = PropertyUtil.getTypeIcon(context, crtype, true, null);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", crtype);
						// The icon paths are joined straight onto the HTTP base URL with no
						// separator added.
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Icon", httpBaseUrl + icon);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "PreviewIcon", httpBaseUrl + preicon);

						dobjaListRelatedCR_Child.add(dobjaChild);
						// An id found in both the owning and refining lists is filed only under
						// Owned, and since listDispatchFrom holds both lists it is also added
						// twice to the Dispatch_From collection.
						if (listOwning.contains(strid)) {
							dobjaListRelatedCR_Owning.add(dobjaChild);
						} else if (listRefining.contains(strid))
							dobjaListRelatedCR_Refined.add(dobjaChild);
					}

					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From", dcollRelatedCR_Child);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Owned", dcollRelatedCR_Owning);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Refined", dcollRelatedCR_Refined);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_ParentCR", dcollRelatedCR_Parent);

					
					// set the impactBasisCount
					FoundationUtil.debug(" .. Retrieving impact basis items for count... ", parameters.getStartTime());
					// Counts are sent as decimal strings; an empty relation gives "0".
					DataelementMapAdapter.setDataelementValue(doCN, "impactBasisCount", Integer.toString(changeAnalysis.getImpactBasis(context).size()) );
					FoundationUtil.debug(" .. Retrieving impact basis items for count... done", parameters.getStartTime());
					
					// set the impactedItemsCount
					FoundationUtil.debug(" .. Retrieving impacted items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactedItemsCount", Integer.toString(changeAnalysis.getImpactedItems(context).size()) );
					FoundationUtil.debug(" .. Retrieving impacted items for count... done", parameters.getStartTime());
					
					// set the contributorsCount
					FoundationUtil.debug(" .. Retrieving contributors for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "contributorsCount", Integer.toString(changeAnalysis.getAssignees(context).size()) );
					FoundationUtil.debug(" .. Retrieving contributors for count... done", parameters.getStartTime());
					
					// set the attachmentsCount
					FoundationUtil.debug(" .. Retrieving attachments for count... ", parameters.getStartTime());
					// Attachments are counted as documents reached from the analysis over the
					// reference-document relationship in the "from" direction.
					DataelementMapAdapter.setDataelementValue(doCN, "attachmentCount", Integer.toString(Document.getRelatedDocuments(context, changeAnalysis.getPhysicalId(), relPattern, "from", documentSelects).getDataobjects().size()));
					FoundationUtil.debug(" .. Retrieving attachments for count... done", parameters.getStartTime());
					
					// put the change analysis in the collection list
					dobjaListCR.add(doCN);
				}else if(!bool_Active && strCurrent.equalsIgnoreCase("Cancelled")){
					// Get the attributes
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", parameters.getStartTime());
					AttributeList oAttributeList = changeAnalysis.getAttributes(context);
					AttributeItr oAttributeItr = new AttributeItr(oAttributeList);
					while (oAttributeItr.next()) {
						Attribute oAttribute = oAttributeItr.obj();
						DataelementMapAdapter.setDataelementValue(doCN, oAttribute.getName().trim(), oAttribute.getValue().trim());
					}
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", parameters.getStartTime());
					
					// set the cancel comment
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "cancelComment", changeAnalysis.getCancelComment(context));
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", parameters.getStartTime());
					
					// set the revision
					FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "Refinement", changeAnalysis.getRevision());			
					
					// Dispatch To Maturity Change Request relationship
					List listDispatchTo = changeAnalysis.getDispatchedToChangeRequestIds(context);

					Datacollection dcollRelatedCR = new Datacollection();
					List<Dataobject> dobjaListRelatedCR = dcollRelatedCR.getDataobjects();

					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", oNewCR.getType());
						dobjaListRelatedCR.add(dobjaChild);
					}
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_To", dcollRelatedCR);

					// Dispatch From
					// Dispatch From Maturity Change Request List
					listDispatchTo = changeAnalysis.getDispatchedFromChangeRequestIds(context);
					// Dispatch From Mature Change Request List
					List listOwning = changeAnalysis.getOwningChangeRequestIds(context);
					// Dispatch From Refinement Change Request List
					List listRefining = changeAnalysis.getRefinedInChangeRequestIds(context);

					List listDispatchFrom = new ArrayList();
					listDispatchFrom.addAll(listOwning);
					listDispatchFrom.addAll(listRefining);

					Datacollection dcollRelatedCR_Parent = new Datacollection();
					Datacollection dcollRelatedCR_Owning = new Datacollection();
					Datacollection dcollRelatedCR_Refined = new Datacollection();

					Datacollection dcollRelatedCR_Child = new Datacollection();

					List<Dataobject> dobjaListRelatedCR_Parent = dcollRelatedCR_Parent.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Owning = dcollRelatedCR_Owning.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Refined = dcollRelatedCR_Refined.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Child = dcollRelatedCR_Child.getDataobjects();

					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						dobjaListRelatedCR_Parent.add(dobjaChild);
					}

					for (int cri = 0; cri < listDispatchFrom.size(); cri++) {
						String strid = (String) listDispatchFrom.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						String crtype = oChangeRequest.getType();
						String icon = PropertyUtil.getTypeIcon(context, crtype, false, null);
						String preicon = PropertyUtil.getTypeIcon(context, crtype, true, null);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", crtype);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Icon", httpBaseUrl + icon);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "PreviewIcon", httpBaseUrl + preicon);

						dobjaListRelatedCR_Child.add(dobjaChild);
						if (listOwning.contains(strid)) {
							dobjaListRelatedCR_Owning.add(dobjaChild);
						} else if (listRefining.contains(strid))
							dobjaListRelatedCR_Refined.add(dobjaChild);
					}

					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From", dcollRelatedCR_Child);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Owned", dcollRelatedCR_Owning);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Refined", dcollRelatedCR_Refined);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_ParentCR", dcollRelatedCR_Parent);

					
					// set the impactBasisCount
					FoundationUtil.debug(" .. Retrieving impact basis items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactBasisCount", Integer.toString(changeAnalysis.getImpactBasis(context).size()) );
					FoundationUtil.debug(" .. Retrieving impact basis items for count... done", parameters.getStartTime());
					
					// set the impactedItemsCount
					FoundationUtil.debug(" .. Retrieving impacted items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactedItemsCount", Integer.toString(changeAnalysis.getImpactedItems(context).size()) );
					FoundationUtil.debug(" .. Retrieving impacted items for count... done", parameters.getStartTime());
					
					// set the contributorsCount
					FoundationUtil.debug(" .. Retrieving contributors for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "contributorsCount", Integer.toString(changeAnalysis.getAssignees(context).size()) );
					FoundationUtil.debug(" .. Retrieving contributors for count... done", parameters.getStartTime());
					
					// set the attachmentsCount
					FoundationUtil.debug(" .. Retrieving attachments for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "attachmentCount", Integer.toString(Document.getRelatedDocuments(context, changeAnalysis.getPhysicalId(), relPattern, "from", documentSelects).getDataobjects().size()));
					FoundationUtil.debug(" .. Retrieving attachments for count... done", parameters.getStartTime());
					
					// put the change analysis in the collection list
					dobjaListCR.add(doCN);
				}
				// This line runs for every analysis, kept or filtered out, and writes to standard
				// output rather than through the debug helper.
				System.out.println(" .. Retrieving impact impact analysis current..." + strCurrent);
			}
			FoundationUtil.debug(" .. Retrieving impact analysis items... done", parameters.getStartTime());
			FoundationUtil.debug(" .. Retrieving impact analysis details... ", parameters.getStartTime());
			// The input selects are applied to the whole collection after all analysis objects are
			// added, so they cover only the kept analyses.
			ObjectUtil.print(context, dcollCR, null, parameters.getSelects(), true);
			dacos.getDatacollections().add(dcollCR);
			FoundationUtil.debug(" .. Retrieving impact analysis details... done", parameters.getStartTime());
		}
		FoundationUtil.debug(" .. getImpactAnalysisSummary... done", parameters.getStartTime());
		return dacos;
	}

}
