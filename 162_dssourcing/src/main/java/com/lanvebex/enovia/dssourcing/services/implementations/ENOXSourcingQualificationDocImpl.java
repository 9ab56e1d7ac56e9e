/*
 * Reads and changes the links between a qualification object and its reference documents and
 * qualification proofs. The two get methods choose the object types to fetch, adding proxy types
 * and proxy selectables when getApiHelper reports a cloud context. They then query related objects
 * through getHelper and append service info to each result. updateQualificationDocuments connects
 * every payload document to the parent of the first payload object. updateQualificationProofs
 * validates and then connects or disconnects one proof, and disconnectQualificationDocuments
 * removes a reference-document link only if a print of the qualification shows it exists.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

/**
 * 
 * ENOXSourcingQualificationDocImpl operation implementation
 */
@SuppressWarnings("unused")
public class ENOXSourcingQualificationDocImpl extends ENOXSourcingCommonBaseImpl{

	public final static String applicationName = "ENOXSourcing";

	/**
	 * Prefix of a select expression that follows a relationship outward from the object;
	 * disconnectQualificationDocuments closes it with "]".
	 */
	private static final String FROM = "from[";

	ProxyServices proxyServices = new ProxyServices();

	/**
	 * Returns objects linked from the qualification by the reference-document relationship. On
	 * cloud the type filter becomes the proxy type plus the document type, comma separated, and
	 * the proxy mask selectables are appended to docSelects, so the caller's list is changed.
	 */
	public Datacollection getQualificationDocuments(Context context, String qualificationId, List<Selectable> docSelects) throws FoundationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, InstantiationException, IOException {
		String documentType = getApiHelper().getDocumentType();

		if(getApiHelper().isCloud(context)) {
			documentType = getApiHelper().getDocumentProxyType()+","+getApiHelper().getDocumentType();
			docSelects.addAll(getApiHelper().getSelectablesFromMask_ReuseMask("dssourcing:Proxy.4"));
		}

		String relName = getApiHelper().getRelReferenceDocument();

		Datacollection documentDC = getHelper().getRelatedObjects(context, qualificationId, documentType, relName, false, true, docSelects);
		List<Dataobject>documents = documentDC.getDataobjects();
		// appendServiceInfo receives the same type string used for the query, so on cloud it sees
		// both the proxy and the document types.
		getApiHelper().appendServiceInfo(context, documentType, (List<Dataobject>)documents);
		return documentDC;
	}
	
	
	/**
	 * Same flow as getQualificationDocuments, but off cloud the filter also admits test
	 * specification objects. On cloud the filter is replaced by the qualification proof proxy type
	 * alone rather than widened.
	 */
	public Datacollection getQualificationProofs(Context context, String qualificationId, List<Selectable> docSelects) throws FoundationException, UnsupportedEncodingException {
		
		String documentType = getApiHelper().getDocumentType() + ","+ ENOComponentSourcingConstants.TYPE_VV_TEST_SPECIFICATION;
		if(getApiHelper().isCloud(context)) {
			documentType = getApiHelper().getQualificationProofProxyType();
			docSelects.addAll(getApiHelper().getSelectablesFromMask_ReuseMask("dssourcing:Proxy.4"));
		}

		// Relationship name given as a literal here, whereas the document lookup takes it from
		// getApiHelper.
		String relName = "SRCQUALIFICATIONPROOF";

		Datacollection documentDC = getHelper().getRelatedObjects(context, qualificationId, documentType, relName, false, true, docSelects);
		List<Dataobject>documents = documentDC.getDataobjects();
		getApiHelper().appendServiceInfo(context, documentType, (List<Dataobject>)documents);
		return documentDC;
	}

	/**
	 * Connects each payload document that has a non-empty document id to the qualification, and
	 * returns an object carrying only the qualification id.
	 */
	public Dataobject updateQualificationDocuments(Context context, ServiceParameters serviceParameters) throws FoundationException, IOException {
		Dataobject dataobject = new Dataobject();
		List<Selectable> qualificationSelects = serviceParameters.getSelects();
		if(qualificationSelects == null || qualificationSelects.isEmpty()) {
			getApiHelper().getSelectablesFromMask_ReuseMask("dssourcing:qualifications"); 
		}
		Datacollection docDatacollection  = serviceParameters.getDatacollection();
		
		// A payload without a data collection is rejected with a localized invalid-payload
		// message.
		if(docDatacollection == null) {
			throw new FoundationException(getApiHelper().getMessage(context,"emxXSourcing.Error.Invalid.Payloadtype"));
		}
		// The qualification is the parent of the first data object, and every document is attached
		// to it; an empty list makes get(0) throw.
		String qualificationId = docDatacollection.getDataobjects().get(0).getParent().getId();
		
		for(Dataobject docToAttach : docDatacollection.getDataobjects()) {
			
			String docId = (String) docToAttach.getDataelements().get(getApiHelper().getDocumentId());
			// Entries without a document id are skipped silently.
			if (UIUtil.isNotNullAndNotEmpty(docId)) {
				
				// Link attributes come from an optional attrMap element; without it the link is
				// created with no attributes.
				HashMap attributes = docToAttach.getDataelements().containsKey("attrMap") ? (HashMap)docToAttach.getDataelements().get("attrMap") : new HashMap<>();
				ObjectEditUtil.connect(context, qualificationId, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT, docId, attributes, false);
			}
		}
		dataobject.setId(qualificationId);
		return dataobject;
	}
	
	/**
	 * Validation against proof_id runs before any action and may throw; an action other than
	 * connect or disconnect leaves the links unchanged.
	 */
	public void updateQualificationProofs(Context context, String qualificationId, DataelementMap actionMap) throws FoundationException {
		HashMap<String, String> attributes = new HashMap<>();
	
		getApiHelper().validateQualificationProofsData(context, qualificationId, (String) actionMap.get("proof_id"));
		String action = (String) actionMap.get("action");
		if ("connect".equals(action)) {
           ObjectEditUtil.connect(context, qualificationId, ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPROOF, (String) actionMap.get("proof_id"), attributes, true, false, false);
		} else if ("disconnect".equals(action)) {
			ObjectEditUtil.disconnect(context, qualificationId, ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPROOF, (String) actionMap.get("proof_id"), true, true);
		}
	}
	
	/**
	 * Only the first data object is read: its parent is the qualification and its own id is the
	 * document to unlink.
	 */
	public Dataobject disconnectQualificationDocuments(Context context, ServiceParameters serviceParameters) throws FoundationException {
		String qualificationId = serviceParameters.getDatacollection().getDataobjects().get(0).getParent().getId();
		String docId = serviceParameters.getDatacollection().getDataobjects().get(0).getId();
		
		List<Select> qualificationSelects = new ArrayList<Select>(2); 
		
		// Selects the physical ids of all documents on the reference-document relationship, as
		// from[<rel>].to.physicalid, returned under the key referenceDocuments.
		qualificationSelects.add(new Select("referenceDocuments", FROM + getApiHelper().getRelReferenceDocument() + "].to.physicalid",ExpressionType.BUS,null,true));
		Dataobject dataobject = getHelper().print(context, qualificationId, qualificationSelects);
		
		List<String> relatedDocuments = (List<String>) dataobject.getDataelements().get("referenceDocuments");
		// The link is removed only when the document is among those ids; otherwise nothing
		// changes. Either way the printed object, which lists the documents as they were before
		// the disconnect, is returned.
		if(relatedDocuments != null && !relatedDocuments.isEmpty() && relatedDocuments.contains(docId))
			getHelper().disconnect(context, qualificationId, docId, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
		return dataobject;

	}

}
