/*
 * Reads, creates, updates and deletes the request source objects of a part request and manages the
 * documents linked to each source. getSourceInformation gathers a source's own attributes,
 * inherited type attributes and interface attributes, and getRequestSources applies it to every
 * related source. Creation builds a new object tied to the part request and then reuses
 * updateSource and connectDocument, so their rules also apply to new sources. connectDocument and
 * disConnectDocument first list current documents through getDocuments, so they only add a missing
 * link or remove an existing one.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.type.TypeHierarchyImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.partrequest.RequestSource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RequestSourceImpl extends ENOXSourcingCommonBaseImpl implements RequestSource{

	@Override
	public Dataobject getSourceInformation(Context iContext,String requestSourceId,List<Selectable> iSelectables) throws FoundationException, MatrixException{
		//Get all dynamic attributes
		getTypeSpecificAttributes(iContext, requestSourceId, iSelectables);
		// The caller's selectable list was extended in place before this print, so attribute
		// values come back in the same call and the caller's list keeps the added selects.
		Dataobject dataobject = getHelper().print(iContext, requestSourceId, iSelectables);
		//Start -- Retrieve attributes added to object type's parent types 
		String type = dataobject.getType();
		// These results are appended as children of the printed object rather than merged into its
		// data elements.
		List<Dataobject> typeSpecificAttributes = new TypeHierarchyImpl().getTypeSpecificAttributes(iContext, dataobject, type, false,false);
		dataobject.getChildren().addAll(typeSpecificAttributes);
		String interfaceName = MqlUtil.mqlCommand(iContext, "print bus $1 select interface dump $2", new String[] {requestSourceId,"|"});
		if (UIUtil.isNotNullAndNotEmpty(interfaceName)) {
			// The MQL dump joins interface names with "|", so a value like "A|B" yields two names.
			// Each non-empty name adds that interface's attributes as further children.
			String[] interfaceNameSet = (interfaceName.contains("|")) ? interfaceName.split("\\|") : new String[] { interfaceName };
			for (String interfaceConfigName : interfaceNameSet) {
				if (UIUtil.isNotNullAndNotEmpty(interfaceConfigName)) {
					dataobject.getChildren().addAll(new TypeHierarchyImpl().getInterfaceSpecificAttributes(iContext, dataobject, interfaceConfigName));
				}
			}
		}
		// End -- Retrieve attributes added to object type's parent types

		return dataobject;
	}
	private void getTypeSpecificAttributes(Context iContext,String businessObject,List<Selectable> iSelectables) throws MatrixException {
		// Each attribute name becomes a select keyed by the name itself with the expression
		// attribute[name], so "Color" is read from attribute[Color].
		List<String> attributes = (List<String>) (List) getHelper().getAttributes(iContext, businessObject);
		for (String attribute : attributes) {
			iSelectables.add(new Select(attribute, "attribute[" + attribute + "]", ExpressionType.BUS, null, false));
		}
	}

	@Override
	public void deleteSource(Context iContext, String sourceId) throws FoundationException {
		getHelper().deleteObject(iContext, sourceId);
	}

	@Override
	public Dataobject updateSource(Context iContext, Dataobject dataobject) throws FoundationException,MatrixException{
		// With no data elements nothing is written and the object is returned as passed.
		if(null!=dataobject.getDataelements()){
			String descriptoin=(String)dataobject.getDataelements().get("description");
			// An empty description is skipped, so this path cannot clear an existing description.
			if(UIUtil.isNotNullAndNotEmpty(descriptoin)){
				getHelper().setDescription(iContext,dataobject.getId(),descriptoin);
			}
			// All attribute values derived from the data object are written in one call against
			// its id, which must already be set.
			Map<String, Object> attributemap = getApiHelper().getAttributeMap(iContext,dataobject,dataobject.getId());
			getHelper().setAttributeValues(iContext,dataobject.getId(), attributemap);
		}
		return dataobject;
		
	}

	@Override
	public List<Dataobject> getRequestSources(Context iContext,String partRequestId,List<Selectable> iSelectables)
			throws FoundationException, MatrixException {
		String iTypePattern = ENOComponentSourcingConstants.TYPE_SRC_REQUEST_SOURCE;
		String iRelationshipPattern = ENOComponentSourcingConstants.REL_SRC_REQUEST_SOURCE;
		Boolean isTo = true;
		// Only the ids of the related sources are used. Each source is then printed again through
		// getSourceInformation, which appends attribute selects to iSelectables on every pass.
		List<Dataobject> requestSourceDataobjects = (List<Dataobject>) (List) getHelper()
				.getRelatedObjects(iContext, partRequestId, iTypePattern, iRelationshipPattern, false, isTo, iSelectables)
				.getDataobjects();
		List<Dataobject> requestSources= new ArrayList<Dataobject>();
		for (Dataobject dataobject : requestSourceDataobjects) {
			String requestSourceId=dataobject.getId();
			Dataobject sourceInfo = getSourceInformation(iContext, requestSourceId, iSelectables);
			requestSources.add(sourceInfo);
		}
		List<Sort> sort=new ArrayList<Sort>();
		// Results are sorted by modification date, newest first.
		sort.add(Sortdata.newSortItem("modified", SortType.DATE,SortDirection.DESCENDING, ExpressionType.BUS));
		Sortdata.sortDataobjects(requestSources, sort);
		return requestSources;
	}

	@Override
	public List<Dataobject> updateRequestSources(Context iContext, List<Dataobject> dataobjects)throws FoundationException, MatrixException {
		for (Dataobject dataobject : dataobjects) {
			updateSource(iContext, dataobject);
			// A document id, when present, is linked after the update. connectDocument ignores a
			// null or empty id and one that is already connected.
			String documentId =(String) dataobject.getDataelements().get(ENOComponentSourcingConstants.KEY_DOCUMENT_ID);
			connectDocument(iContext, dataobject.getId(), documentId);
		}
		return dataobjects;
	}

	@Override
	public List<Dataobject> createRequestSources(Context iContext, String PartRequestId,List<Dataobject> dataobjects) throws FoundationException, MatrixException {
		List<Dataobject> requestSources= new ArrayList<Dataobject>();
		for (Dataobject dataobject : dataobjects) {
			// Output order follows input order, with one created source per input data object.
			requestSources.add(createRequestSource(iContext, PartRequestId, dataobject));
		}
		return requestSources;
	}

	@Override
	public Dataobject createRequestSource(Context iContext, String partRequestId,Dataobject dataobject)throws FoundationException, MatrixException {
		String type=dataobject.getType();
		// A payload without a type is rejected before any object is created.
		if(UIUtil.isNullOrEmpty(type)){
			throw new FoundationException(getApiHelper().getMessage(iContext,"emxXSourcing.Error.Invalid.Payloadtype"));
		}
		// The payload type is converted to its schema name. The revision comes from the policy's
		// sequence, and the name is generated for that type, policy and the context's vault.
		String iType=PropertyUtil.getSchemaName(iContext,type);
		String iPolicy=ENOComponentSourcingConstants.POLICY_SRC_REQUEST_SOURCE;
		String iRevision=getHelper().getRevisionSequence(iContext, iPolicy);
		String iVault=iContext.getVault().getName();
		String iName=getHelper().getAutoName(iContext,iType,iPolicy,iVault);
		// The new object is created together with a link to the part request through the request
		// source relationship.
		String requestSourceId = getHelper().createComposeeObject(iContext,iType, iPolicy, iName,iRevision, partRequestId,ENOComponentSourcingConstants.REL_SRC_REQUEST_SOURCE);
		// The id must be set before updateSource, which writes the description and attributes by
		// dataobject.getId(). The caller's object is returned carrying this id.
		dataobject.setId(requestSourceId);
		updateSource(iContext, dataobject);
		String documentId = null == dataobject.getDataelements() ? null : (String) dataobject.getDataelements().get(ENOComponentSourcingConstants.KEY_DOCUMENT_ID);
		connectDocument(iContext, requestSourceId, documentId);
		return dataobject;
	}

	@Override
	public void connectDocument(Context iContext, String sourceId,String documentId) throws FoundationException {
		Datacollection datacollection = getDocuments(iContext, sourceId, new ArrayList<Selectable>());
		// status stays true unless the id already matches a connected document (ignoring case),
		// which prevents a second connection to the same document.
		Boolean status=true;
		for (Dataobject documentDataobject : (List<Dataobject>) (List) datacollection.getDataobjects()) {
			if(documentId != null && documentId.equalsIgnoreCase(documentDataobject.getId())){
				status=false;
			}
		}
		if(UIUtil.isNotNullAndNotEmpty(documentId) && UIUtil.isNotNullAndNotEmpty(sourceId) && status){
			getHelper().connect(iContext, sourceId, documentId,ENOComponentSourcingConstants.SYMBOLIC_REL_SRC_SOURCE_DOCUMENT,null);
		}
		
	}

	@Override
	public Datacollection getDocuments(Context iContext, String sourceId,List<Selectable> iNewSelectables) throws FoundationException {
		// Any type is matched across the source document relationship. The connect methods pass an
		// empty selectable list because they compare ids only.
		String iType = "*";
		String iRel = ENOComponentSourcingConstants.REL_SRC_SOURCE_DOCUMENT;
		Boolean isTo = false;
		return getHelper().getRelatedObjects(iContext, sourceId, iType, iRel, isTo, true, iNewSelectables);
	}

	@Override
	public void disConnectDocument(Context iContext, String sourceId,String documentId) throws FoundationException {
		Datacollection datacollection = getDocuments(iContext, sourceId, new ArrayList<Selectable>());
		// Works as the inverse of connectDocument: disconnection happens only when the document is
		// currently linked and both ids are non-empty.
		Boolean status=false;
		for (Dataobject documentDataobject : (List<Dataobject>) (List) datacollection.getDataobjects()) {
			if(documentId != null && documentId.equalsIgnoreCase(documentDataobject.getId())){
				status=true;
			}
		}
		if(UIUtil.isNotNullAndNotEmpty(documentId) && UIUtil.isNotNullAndNotEmpty(sourceId) && status){
			getHelper().disconnect(iContext, sourceId, documentId,ENOComponentSourcingConstants.REL_SRC_SOURCE_DOCUMENT);
		}
		
	}
}
