/*
 * Links documents to document-family libraries and reads or removes those links, choosing the
 * relationship by the document's policy. A document under the controlled-template policy is linked
 * from the library through the associate-library relationship; any other document is connected
 * from itself as a classified item. getRelatedLibraries applies the same split when reading, and
 * its maps, each holding "id" and "id[connection]", feed the list-based connect and
 * disocnnectLibraries. copyLibrariesFromTemplateToDocument finds a document's template and
 * classifies the document under the template's libraries. Caught framework or matrix exceptions
 * are rethrown as DCLException carrying only the localized message.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.DocumentLibraryService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DocumentLibraryServiceImpl extends AbstractService implements DocumentLibraryService {

	@Override
	public void connectDocumentToDocumentFamilies(Context context, String documentId, String[] libraryIds)
			throws DCLException {
		try {
			// Symbolic schema keys are mapped to the actual relationship and policy names at run
			// time, so comparisons and connects use the real names.
			String relTemplate = PropertyUtil.getSchemaProperty(context, "relationship_AssociateLibrary");
			String policyTemplate = PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate");
			DomainObject docObj = DomainObject.newInstance(context, documentId);
			String policy = docObj.getInfo(context, "policy");
			// Templates are linked from the library side; other documents are classified items
			if (policy.equals(policyTemplate)) {
				// One connect per library, with the library as the from end and the document as
				// the to end; an empty array connects nothing.
				for (int i = 0; i < libraryIds.length; i++) {
					DomainRelationship.connect(context,
							DomainObject.newInstance(context, libraryIds[i]),
							relTemplate,
							DomainObject.newInstance(context, documentId));
				}
			} else {
				// A single call connects the document to every id in libraryIds.
				DomainRelationship.connect(context,
						DomainObject.newInstance(context, documentId),
						new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem")), false, libraryIds);
			}
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void connectDocumentToDocumentFamilies(Context context, List<String> documentIds, List<String> libraryIds)
			throws DCLException {
		try {
			String relTemplate = PropertyUtil.getSchemaProperty(context, "relationship_AssociateLibrary");
			String policyTemplate = PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate");
			// Each document gets its own filtered copy of libraryIds, so only libraries it is not
			// yet linked to are connected.
			for (String docId : documentIds) {
				DomainObject docObj = DomainObject.newInstance(context, docId);
				List<Map> libraryList = getRelatedLibraries(context, docId);
				// A fresh list per document keeps the caller's libraryIds unchanged by the
				// removals below.
				List<String> filterIds = new StringList();
				filterIds.addAll(libraryIds);
				for (Map libInfo : libraryList) {
					String libId = (String) libInfo.get("id");
					// remove drops one occurrence: with libraryIds [A, B, C] and B already linked,
					// filterIds becomes [A, C]; a library listed twice and not linked stays twice.
					if (filterIds.contains(libId)) {
						filterIds.remove(libId);
					}
				}
				// When every requested library is already linked, the policy lookup and connect
				// are skipped.
				if (filterIds.size() > 0) {
					String policy = docObj.getInfo(context, "policy");
					if (policy.equals(policyTemplate)) {
						for (String libId : filterIds) {
							DomainRelationship.connect(context,
									DomainObject.newInstance(context, libId),
									relTemplate,
									docObj);
						}
					} else {
						String relClassifiedItem = PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem");
						DomainRelationship.connect(context,
								docObj,
								new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem")),
								false,
								(String[]) filterIds.toArray(new String[filterIds.size()]));
					}
				}
			}
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<Map> getRelatedLibraries(Context context, String documentId) throws DCLException {
		try {
			MapList relLibraryList = new MapList();
			DomainObject docObj = DomainObject.newInstance(context, documentId);
			String templatePolicy = PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate");
			String policy = docObj.getInfo(context, "policy");
			if (policy.equals(templatePolicy)) {
				relLibraryList = getTemplateRelatedLibraries(context, docObj);
			} else {
				relLibraryList = getDocumentRelatedLibraries(context, docObj);
			}
			return relLibraryList;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Reads classified-item links to document-family objects, selecting each library's name and id
	 * plus the connection's name and id.
	 */
	private MapList getDocumentRelatedLibraries(Context context, DomainObject docObj) throws FrameworkException {
		StringList objectSelects = new StringList();
		objectSelects.add("name");
		objectSelects.add("id");
		StringList relSelects = new StringList();
		// id[connection] is what disocnnectLibraries reads to remove these links.
		relSelects.add("name[connection]");
		relSelects.add("id[connection]");
		MapList relLibraryList = docObj.getRelatedObjects(context,
				PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem"),
				PropertyUtil.getSchemaProperty(context, "type_DocumentFamily"),
				objectSelects,
				relSelects,
				true,
				false,
				(short)0, null, null, 0);
		return relLibraryList;
	}

	/**
	 * Same selects as the document lookup, but over associate-library links and with true passed
	 * for both direction flags.
	 */
	private MapList getTemplateRelatedLibraries(Context context, DomainObject docObj) throws FrameworkException {
		StringList objectSelects = new StringList();
		objectSelects.add("name");
		objectSelects.add("id");
		StringList relSelects = new StringList();
		relSelects.add("name[connection]");
		relSelects.add("id[connection]");
		MapList relLibraryList = docObj.getRelatedObjects(context,
				PropertyUtil.getSchemaProperty(context, "relationship_AssociateLibrary"),
				PropertyUtil.getSchemaProperty(context, "type_DocumentFamily"),
				objectSelects,
				relSelects,
				true,
				true,
				(short)0, null, null, 0);
		return relLibraryList;
	}

	@Override
	public void disconnect(Context context, String[] relationshipIds) throws DCLException {
		try {
			// The relationship ids are passed straight to the framework disconnect.
			DomainRelationship.disconnect(context, relationshipIds);
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void copyLibrariesFromTemplateToDocument(Context context, DomainObject docObj) throws DCLException {
		try {
			DocumentLibraryService libraryService = DCLServiceUtil.getLibraryService(context);
			String relTemplateToDocument = PropertyUtil.getSchemaProperty(context, "relationship_TemplateToDocument");
			// Builds the select from[<template-to-document>].to.id, read on the document to get
			// the id of the object on the to end of that relationship.
			StringBuilder codeLibraryId = new StringBuilder(64);
			codeLibraryId.append("from[")
					.append(relTemplateToDocument)
					.append("].to.id");
			String templateId = docObj.getInfo(context, codeLibraryId.toString());
			// With no template linked the document is left unchanged.
			if (UIUtil.isNotNullAndNotEmpty(templateId)) {
				templateId = DomainObject.newInstance(context, templateId).getObjectId(context);
				// The template's own policy decides which lookup runs, so a template under the
				// template policy yields its associate-library links.
				List<Map> libraryInfoList = libraryService.getRelatedLibraries(context, templateId);
				StringList libIdList = new StringList();
				for (Map libraryInfo : libraryInfoList) {
					String libId = (String) libraryInfo.get("id");
					libIdList.add(libId);
				}
				// The library ids are copied into an array in the order returned, as the connect
				// call takes an array.
				String[] libIds = new String[libIdList.size()];
				for (int i = 0; i < libIdList.size(); i++) {
					libIds[i] = (String) libIdList.get(i);
				}
				// The document is always linked as a classified item here, whatever its own
				// policy.
				DomainRelationship.connect(context,
						docObj,
						new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem")),
						false,
						libIds);
			}
		} catch (MatrixException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void disocnnectLibraries(Context context, String fileId) throws DCLException {
		try {
			// Collects connection ids rather than library ids, since disconnect works on
			// relationships.
			List relIds = new StringList();
			List<Map> relLibraries = this.getRelatedLibraries(context, fileId);
			for (Map libInfo : relLibraries) {
				String relId = (String) libInfo.get("id[connection]");
				relIds.add(relId);
			}
			// The disconnect call is made only when at least one link was found.
			if (relIds.size() > 0) {
				DomainRelationship.disconnect(context, (String[]) relIds.toArray(new String[0]));
			}
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

}
