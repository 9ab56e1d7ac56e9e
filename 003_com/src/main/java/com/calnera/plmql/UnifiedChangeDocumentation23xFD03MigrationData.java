/*
 * Collects, from a batch of rows produced by the documentation query, one record per relationship
 * whose from end is a kind of any of five change types. Each record holds the relationship,
 * change-object and document physical ids, plus whether the change object is a change action.
 * processDocumentRelData appends to a list that getDocumentRelData returns directly. Repeated
 * calls on one instance therefore accumulate records across batches.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeDocumentation23xFD03MigrationData {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Returned as the same list object, so callers that modify it change this instance's contents.
	 */
	List<DocumentRelData> _documentRelDataList = new ArrayList<>();
	public UnifiedChangeDocumentation23xFD03MigrationData() {
		
	}
	
	public List<DocumentRelData> getDocumentRelData() {
		return _documentRelDataList;
	}
	
	public void processDocumentRelData(Context ctx, List<RelationshipWithSelect> objs) throws Exception {
		_log.trace("processDocumentRelData start");
		for (RelationshipWithSelect rel: objs) {
			String relPid = rel.getSelectData("physicalid");
			_log.trace("relPid : {}", relPid);	
			String changeObjectPid = rel.getSelectData("from.physicalid");
			_log.trace("changeObjectPid : {}", changeObjectPid);			
			String documentPid = rel.getSelectData("to.physicalid");
			_log.trace("documentPid : {}", documentPid);
			
			String kindOfCA = rel.getSelectData("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(ctx) +"]");
			_log.trace("kindOfCA : {}", kindOfCA);
			String kindOfCO = rel.getSelectData("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(ctx) +"]");
			_log.trace("kindOfCO : {}", kindOfCO);
			String kindOfCR = rel.getSelectData("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(ctx) +"]");
			_log.trace("kindOfCR : {}", kindOfCR);
			String kindOfCHA = rel.getSelectData("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(ctx) +"]");
			_log.trace("kindOfCHA : {}", kindOfCHA);
			String kindOfIssue = rel.getSelectData("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(ctx) +"]");
			_log.trace("kindOfIssue : {}", kindOfIssue);
			
			// All five selects must be present; a null value makes its equalsIgnoreCase call throw
			// NullPointerException and ends the batch.
			if(kindOfCA.equalsIgnoreCase("TRUE") ||  kindOfCO.equalsIgnoreCase("TRUE") || kindOfCR.equalsIgnoreCase("TRUE") || kindOfCHA.equalsIgnoreCase("TRUE") || kindOfIssue.equalsIgnoreCase("TRUE")) {
				DocumentRelData dData = new DocumentRelData();
				dData.changeObjectPid = changeObjectPid;
				dData.relationshipPid = relPid;
				dData.documentPid = documentPid;
				// True only for a change-action source; e.g. a row from a change order or issue
				// gets false.
				dData.isKindOfCA = kindOfCA.equalsIgnoreCase("TRUE") ? true : false;
				_documentRelDataList.add(dData);
			}
		}
		_log.trace("processDocumentRelData end");
	}
	
	/**
	 * A non-static inner class whose public fields are filled directly by processDocumentRelData,
	 * so each instance is tied to an enclosing data object.
	 */
	public class DocumentRelData {
		public String relationshipPid;
		public String changeObjectPid;
		public String documentPid;
		public boolean isKindOfCA;
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("DocumentRelData : [");
			// Each field is appended as "name : value; ", with null fields printed as the text
			// null.
			builder.append("relationshipPid : " + relationshipPid + "; ");
			builder.append("changeObjectPid : " + changeObjectPid + "; ");
			builder.append("documentPid : " + documentPid + "; ");
			builder.append("isKindOfCA : " + isKindOfCA + "; ");
			
			return builder.toString();
		}
	}
}
