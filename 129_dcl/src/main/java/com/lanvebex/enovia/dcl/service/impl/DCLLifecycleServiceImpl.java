/*
 * Serves the document-control lifecycle, linking controlled documents to change actions and moving
 * them between states. getCARelatedDocuments and getRelatedCA collect the change actions and
 * documents on each side. completeChangeAction scans approved documents whose effective date has
 * arrived, and for each completed change action promotes the document through
 * promoteDocumentAsPerRequestedChange, which in turn sends the effectivity notification.
 * getEffectiveDateDifference is the day count that both completeChangeAction and
 * isEffectiveDateOnDocumentValidToReleased use. Most methods wrap any failure in a DCLException
 * that carries only the original localized message.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.DCLLifecycleService;
import com.lanvebex.enovia.downloadpackage.componentframework.ComponentFactory;
import com.lanvebex.enovia.downloadpackage.services.DownloadPackageService;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.JPO;
import matrix.util.StringList;

public class DCLLifecycleServiceImpl extends AbstractService implements DCLLifecycleService {

	@Override
	public MapList getCARelatedDocuments(Context ctx, String changeActionId, StringList busSelects, StringList relBusSelect, String control) throws DCLException {

		List<Map> CRDoc = new ArrayList<Map>();
		MapList caRelatedDocuments = new MapList();

		String connectedCAStatus = "";
		String docNum = "";
		String docRev = "";
		String docTitle = "";

		try {

			String controlledDocumnetType = PropertyUtil.getSchemaProperty(ctx, "type_CONTROLLEDDOCUMENTS");

			if (busSelects == null) {
				busSelects = new StringList();
			}

			// The four selects are appended to the caller's list, so a passed-in list comes back
			// longer. The kind-of select is read back below under the same built key.
			busSelects.add("policy");
			busSelects.add("current");
			busSelects.add(DomainConstants.SELECT_ID);
			busSelects.add("type.kindof[" + controlledDocumnetType + "]");

			String ChangeActionType = PropertyUtil.getSchemaProperty(ctx, "type_ChangeAction");

			DomainObject domInput = DomainObject.newInstance(ctx, changeActionId);

			// Any object that is not a kind of change action is rejected before either document
			// query runs. The DCLException thrown here is caught below and rewrapped with the same
			// message.
			if (!domInput.isKindOf(ctx, ChangeActionType)) {
				final String caIdError = MessageUtil.getMessage(ctx, "enoDocumentControl.Error.Msg.InValidId", null, new String[] { ChangeActionType }, null, ctx.getLocale());

				throw new DCLException(caIdError);
			}

			ControlledDocumentService controlledDocumentService = DCLServiceUtil.getControlledDocumentService(ctx);

			List<Map> proposedDocuments = controlledDocumentService.getProposedFromChangeAction(ctx, changeActionId, busSelects);

			List<Map> realizedDocuments = controlledDocumentService.getRealizedFromChangeAction(ctx, changeActionId, busSelects);

			// Realized records are appended to the proposed list. Nothing removes duplicates, so a
			// document that is both proposed and realized is returned twice.
			proposedDocuments.addAll(realizedDocuments);

			String status = null;

			for (Object record : proposedDocuments) {

				Map relatedDocumentInfo = new HashMap();

				relatedDocumentInfo = (Map) record;

				// Each select value comes back as a list and only its first element is used. The
				// value read under "policy" holds the policy name and the one under "current"
				// holds the state, whatever the variable names suggest.
				status = (((List) relatedDocumentInfo.get("type.kindof[" + controlledDocumnetType + "]")).get(0)).toString();
				docNum = (((List) relatedDocumentInfo.get("policy")).get(0)).toString();
				docRev = (((List) relatedDocumentInfo.get("current")).get(0)).toString();

				// Only records whose type is a kind of controlled document are kept; any other
				// proposed or realized item is dropped.
				if ("TRUE".equalsIgnoreCase(status)) {

					if (!UIUtil.isNullOrEmpty(control)) {

						// The control argument is a symbolic state name such as "state_Released".
						// It is resolved to the real state name in the document's own policy and
						// compared case-insensitively with the current state, so only documents
						// sitting in that state pass. An empty or null control keeps every
						// controlled document.
						String docPolicyStdState = PropertyUtil.getSchemaProperty(ctx, "policy", docNum, control);
						if (docPolicyStdState.equalsIgnoreCase(docRev)) {
							caRelatedDocuments.add(relatedDocumentInfo);
						}
					} else {
						caRelatedDocuments.add(relatedDocumentInfo);

					}
				}
			}
			return caRelatedDocuments;
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}

	@Override

	public int getEffectiveDateDifference(Context ctx, String effectiveDate) throws DCLException {
		int diff = 0;

		try {
			Date todayDate = new Date();
			todayDate = DCLUtil.cleanTime(todayDate);

			Date effectiveDatePlain = eMatrixDateFormat.getJavaDate(effectiveDate);
			effectiveDatePlain = DCLUtil.cleanTime(effectiveDatePlain);
			// Both dates are passed through DCLUtil.cleanTime before subtracting, and the
			// milliseconds are divided by 86,400,000, with integer division truncating toward
			// zero. For example, an effective date three days ahead gives 259,200,000 / 86,400,000
			// = 3, today gives 0 and yesterday gives -1. Callers treat a value of 0 or less as
			// effective and a positive value as future.
			diff = (int) ((Long.valueOf(effectiveDatePlain.getTime() - todayDate.getTime())) / (1000 * 60 * 60 * 24));

			return diff;

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public Map<?, ?> getRelatedCA(Context ctx, String documentId, StringList objSelects, StringList relSelects) throws DCLException {

		Map relatedCAmap = null;

		try {

			// Proposed change objects are read under the caller's own context.
			relatedCAmap = ChangeUtil.getChangeObjectsInProposed(ctx, objSelects, new String[] { documentId }, 1);

			try {
				// Realized change objects are read under the "User Agent" context. Their entries
				// are merged into the same map, so a key present in both results takes the
				// realized value.
				ContextUtil.pushContext(ctx, "User Agent", DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING);

				relatedCAmap.putAll(ChangeUtil.getChangeObjectsInRealized(ctx, objSelects, new String[] { documentId }, 1));

			} catch (Exception vEx) {
				throw new DCLException(vEx.getLocalizedMessage());

			} finally{
				// The pop sits in finally so the pushed context is removed whether the realized
				// query succeeds or fails.
				ContextUtil.popContext(ctx);
			}

		} catch (Exception ex) {

			throw new DCLException(ex.getLocalizedMessage());

		}

		return relatedCAmap;

	}

	@Override
	public MapList getActiveVersionDocuments(Context ctx, String objId, String vaultPattern) throws DCLException {

		MapList mlDocuments;

		// Unless objId is a kind of controlled document, the empty MapList created below is
		// returned unchanged instead of an error.
		final String CONTROLLED_DOC = PropertyUtil.getSchemaProperty(ctx, "type_CONTROLLEDDOCUMENTS");
		final String tFileSequence = PropertyUtil.getSchemaProperty(ctx, "attribute_FileSequence");
		final String tFileCategory = PropertyUtil.getSchemaProperty(ctx, "attribute_FileCategory");
		final String tFileTitle = PropertyUtil.getSchemaProperty(ctx, "attribute_FileTitle");


		mlDocuments = new MapList();
		// These selects cover identity, state, lock and interface data plus the title and file
		// attributes of each related version object.
		StringList basicStringlist = new StringList(6);
		basicStringlist.addElement(DomainConstants.SELECT_ID);
		basicStringlist.addElement(DomainConstants.SELECT_NAME);
		basicStringlist.addElement(DomainConstants.SELECT_REVISION);
		basicStringlist.addElement(DomainConstants.SELECT_CURRENT);
		basicStringlist.addElement(DomainConstants.SELECT_TYPE);
		basicStringlist.addElement("locked");
		basicStringlist.add(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		basicStringlist.add(DomainObject.getAttributeSelect(tFileSequence));
		basicStringlist.add(DomainObject.getAttributeSelect(tFileTitle));
		basicStringlist.add(DomainObject.getAttributeSelect(tFileCategory));
		basicStringlist.add("interface");


		try {

			DomainObject controlledDoc = DomainObject.newInstance(ctx, objId);

			if (controlledDoc.isKindOf(ctx, CONTROLLED_DOC)) {

				// get Active version docs
				mlDocuments = controlledDoc.getRelatedObjects(ctx, PropertyUtil.getSchemaProperty(ctx, "relationship_ActiveVersion"), PropertyUtil.getSchemaProperty(ctx, "type_CONTROLLEDDOCUMENTS"), basicStringlist,
						null, false, true, (short) 1, vaultPattern, "", 0);
			}

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}

		return mlDocuments;

	}

	/**
	 * Builds a subject of the form "<type> <name> <effective text>" and a message from the
	 * resource bundle around the document name. Mail is sent only when the subject-matter-expert
	 * relationship yields a name; otherwise the method does nothing.
	 */
	private void sendNotificationOnDocumentEffective(Context ctx, String docId) throws DCLException {

		StringList objSelectable = new StringList(3);
		objSelectable.addElement(DomainObject.SELECT_TYPE);
		objSelectable.addElement(DomainObject.SELECT_NAME);

		StringBuilder sbDOSMEConnectedIdSelectable = new StringBuilder();

		sbDOSMEConnectedIdSelectable.append("from[");
		sbDOSMEConnectedIdSelectable.append(PropertyUtil.getSchemaProperty(ctx, "relationship_SubjectMatterExpert"));
		sbDOSMEConnectedIdSelectable.append("].to.name");

		objSelectable.addElement(sbDOSMEConnectedIdSelectable.toString());

		try {

			Map<String, String> objInfo = DomainObject.newInstance(ctx, docId).getInfo(ctx, objSelectable);

			StringBuilder subjectMsg = new StringBuilder(256);

			subjectMsg.append(objInfo.get(DomainObject.SELECT_TYPE));
			subjectMsg.append(" ");
			subjectMsg.append(objInfo.get(DomainObject.SELECT_NAME));
			subjectMsg.append(" ");
			subjectMsg.append(EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.DocumentEffective"));

			StringBuilder docNotificationMsg = new StringBuilder(256);

			docNotificationMsg.append(EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.Doc"));
			docNotificationMsg.append(" ");
			docNotificationMsg.append(objInfo.get(DomainObject.SELECT_NAME));
			docNotificationMsg.append(" ");
			docNotificationMsg.append(EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.DocPromotedToReleased"));

			// The key must be built exactly like the selectable added at 227, because getInfo
			// returns values keyed by the select string.
			String tSubjectMatterExpertName = objInfo.get("from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_SubjectMatterExpert") + "].to.name");

			if (!UIUtil.isNullOrEmpty(tSubjectMatterExpertName)) {

				HashMap<String, Object> inputHashtable = new HashMap<String, Object>();
				// Pass To People as StringList to args.
				inputHashtable.put("toList", new StringList(tSubjectMatterExpertName));
				inputHashtable.put("ccList", null);
				inputHashtable.put("bccList", null);
				inputHashtable.put("subject", subjectMsg.toString());
				inputHashtable.put("message", docNotificationMsg.toString());

				// Mail goes through the emxMailUtil JPO's sendMessage with the map packed as
				// arguments, with no cc or bcc recipients.
				JPO.invoke(ctx, "emxMailUtil", null, "sendMessage", JPO.packArgs(inputHashtable));
			}

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void sendNotificationToCompleteRoute(Context ctx, String caId) throws DCLException {

		StringList objSelectable = new StringList(2);
		objSelectable.addElement(DomainObject.SELECT_NAME);
		objSelectable.addElement(DomainObject.SELECT_OWNER);

		try {
			DomainObject domCA = DomainObject.newInstance(ctx, caId);

			// The change action's owner becomes the sole recipient, and its name is placed in the
			// message body.
			Map<String, String> caInfo = domCA.getInfo(ctx, objSelectable);

			String subjectMsg = EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.CompleteRoute");

			StringBuilder sbCompleteRoute = new StringBuilder(256);

			sbCompleteRoute.append(EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.AllCAs"));
			sbCompleteRoute.append(" ");
			sbCompleteRoute.append(caInfo.get(DomainObject.SELECT_NAME));
			sbCompleteRoute.append(" ");
			sbCompleteRoute.append(EnoviaResourceBundle.getProperty(ctx, "enoDocumentControlStringResource", ctx.getLocale(), "enoDocumentControl.Information.Msg.AllCAsContinue"));

			HashMap<String, Object> inputHashtable = new HashMap<String, Object>();
			// Pass To People as StringList to args.
			inputHashtable.put("toList", new StringList(caInfo.get(DomainObject.SELECT_OWNER)));
			inputHashtable.put("ccList", null);
			inputHashtable.put("bccList", null);
			inputHashtable.put("subject", subjectMsg);
			inputHashtable.put("message", sbCompleteRoute.toString());
			// The change action id is passed as objectIdList so that the message refers to that
			// object.
			inputHashtable.put("objectIdList", new StringList(caId));

			JPO.invoke(ctx, "emxMailUtil", null, "sendMessage", JPO.packArgs(inputHashtable));
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}

	@Override
	public void completeChangeAction(Context ctx) throws DCLException {

		try {

			ControlledDocumentService controlledDocumentService = DCLServiceUtil.getControlledDocumentService(ctx);

			String objSelectable = "";
			String propertyName = "";
			String emxCMDRoot = null;
			String callClass = null;
			final String controlledDocumentType = PropertyUtil.getSchemaProperty(ctx, "type_CONTROLLEDDOCUMENTS");

			final String controlledDocumentPolicy = DCLUtil.getStateName(ctx, "policy_ControlledDocuments", "state_Approved");

			final String changeActionPolicy = DCLUtil.getStateName(ctx, "policy_ChangeAction", "state_Complete");

			StringBuilder sbWhereExp = new StringBuilder();
			// The where clause keeps documents whose current state equals the resolved Approved
			// state name and whose effective-date attribute is not blank. This means a document
			// with no effective date is never picked up here.
			sbWhereExp.append(DomainConstants.SELECT_CURRENT).append("==const \"").append(controlledDocumentPolicy).append("\"").append("&& ");

			objSelectable = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_EffectiveDate") + "]";

			sbWhereExp.append(objSelectable).append("!=\"").append("\"");

			StringList objSelects = new StringList(4);

			objSelects.addElement(DomainObject.SELECT_ID);
			objSelects.addElement(DomainObject.SELECT_NAME);
			objSelects.addElement(DomainObject.SELECT_CURRENT);

			propertyName = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_EffectiveDate") + "]";

			objSelects.addElement(propertyName);

			// Every vault ("*") is searched for objects of the controlled-document type that match
			// the clause.
			MapList controlledDocumentList = DCLUtil.getObjects(ctx, (String) controlledDocumentType, (String) "*", (String) sbWhereExp.toString(), objSelects);

			if (!controlledDocumentList.isEmpty()) {

				Iterator itr = controlledDocumentList.iterator();

				while (itr.hasNext()) {

					Map documentInfo = (Map) itr.next();

					propertyName = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_EffectiveDate") + "]";

					String DocEffectiveDate = (String) documentInfo.get(propertyName);

					int diff = getEffectiveDateDifference(ctx, DocEffectiveDate);

					// Only documents whose effective date is today or earlier go on. For example,
					// a date two days ahead gives diff 2 and the document is skipped until a later
					// run.
					if (diff <= 0) {

						String documentId = (String) documentInfo.get(DomainObject.SELECT_ID);

						// Both boolean flags are passed to getConnectedCA; the records it returns
						// must carry current and id, which are read next.
						List<Map> connectedChangeAction = controlledDocumentService.getConnectedCA(ctx, documentId, true, true);

						for (Object changeActionInfo : connectedChangeAction) {

							Map record = null;

							record = (Map) changeActionInfo;

							String caCurrentState = (record.get(DomainConstants.SELECT_CURRENT)).toString();

							String caId = (record.get(DomainConstants.SELECT_ID)).toString();

							// A document is promoted once for each connected change action that is
							// already in the Complete state. Change actions in any other state are
							// ignored.
							if (changeActionPolicy.equalsIgnoreCase(caCurrentState)) {

								// Each promotion runs in its own transaction, so promotions
								// committed before a later failure stay committed.
								ContextUtil.startTransaction(ctx, true);
								promoteDocumentAsPerRequestedChange(ctx, documentId, caId);
								ContextUtil.commitTransaction(ctx);

							}

						}
					}
				}
			}
		} catch (Exception e) {
			// The first failure aborts the open transaction and ends the whole scan, so the
			// remaining documents wait for the next call.
			ContextUtil.abortTransaction(ctx);
			throw new DCLException(e.getLocalizedMessage());
		}

	}

	/**
	 * Promote the supplied Document based on request in CA
	 *
	 * @param ctx
	 * @param documentId
	 * @param caId
	 */
	protected void promoteDocumentAsPerRequestedChange(Context ctx, String documentId, String caId) throws DCLException {
		DomainObject domainObject = null;
		Boolean pushedUserContext = Boolean.FALSE;
		String request = "";
		try {
			ChangeAction changeAction = new ChangeAction(caId);
			// The requested change is read under the caller's context before switching, because
			// the owner context is pushed only afterwards.
			request = changeAction.getRequestedChangeFromChangeAction(ctx, documentId, caId);
			// The document owner's context is pushed so that the state change and notification run
			// as the owner; the flag on the next line records that a pop is owed.
			ContextUtil.pushContext(ctx, DomainObject.newInstance(ctx, documentId).getOwner(ctx).getName(), null, null);
			pushedUserContext = Boolean.TRUE;

			// Only the exact request "For Obsolescence", ignoring case, sends the document to
			// Obsolete. Any other request, including an empty one, releases it and notifies the
			// subject-matter expert.
			if ("For Obsolescence".equalsIgnoreCase(request)) {

				final String docObsoletePolicy = DCLUtil.getStateName(ctx, "policy_ControlledDocuments", "state_Obsolete");

				domainObject = new DomainObject(documentId);

				// setState moves the document directly to the named state instead of promoting it
				// one step along the policy.
				domainObject.setState(ctx, docObsoletePolicy);
			} else {

				final String docReleasePolicy = DCLUtil.getStateName(ctx, "policy_ControlledDocuments", "state_Released");

				domainObject = new DomainObject(documentId);

				domainObject.setState(ctx, docReleasePolicy);

				sendNotificationOnDocumentEffective(ctx, documentId);
			}

		}
		catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		finally {
			try {
				// The context is popped only when the push succeeded, so a failure while reading
				// the request does not pop a context this method never pushed.
				if (pushedUserContext) {
					ContextUtil.popContext(ctx);
				}
			} catch (Exception ex) {
				throw new DCLException(ex.getLocalizedMessage());
			}
		}

	}

	/**
	* Copies the files of a Controlled Document to its latest revision and deletes
	* the files there that no Active Version refers to by title.
	* @param ctx the eMatrix Context object
	* @param objectId the id of the document
	* @throws DCLException if operation fails.
	*/

	@Override
	public void copyFilesToNewRevision(Context ctx, String objectId) throws DCLException {

		
		try {
			DomainObject domainObject = DomainObject.newInstance(ctx, objectId);
			
			// last.id names the newest revision in the object's revision chain, so oldId refers to
			// that latest revision despite its name.
			String oldId = domainObject.getInfo(ctx, "last.id");
			String controlledDocumentPolicy =domainObject.getInfo(ctx, "policy"); 
			String controlledDocumentPolicyrefName=PropertyUtil.getSchemaProperty(ctx, "policy_ControlledDocuments");

			// Only objects governed by the controlled-documents policy are handled; objects under
			// any other policy are left untouched without error.
			if ((controlledDocumentPolicy.equals(controlledDocumentPolicyrefName))) {

				DomainObject commonDocument = DomainObject.newInstance(ctx, objectId);

				DomainObject commonDocument1 = DomainObject.newInstance(ctx, oldId);

				// The DOCO_CHECKIN global RPE value is set to TRUE only for the duration of the
				// check-in and reset right after it, so code reading it sees TRUE only during
				// DCLUtil.checkInFile.
				PropertyUtil.setGlobalRPEValue(ctx, "DOCO_CHECKIN", "TRUE");

				DCLUtil.checkInFile(ctx, commonDocument, commonDocument1);

				PropertyUtil.setGlobalRPEValue(ctx, "DOCO_CHECKIN", "");

				FileList list = commonDocument1.getFiles(ctx);

				// Collects the Title attribute of every object reached through Active Version from
				// the latest revision; these titles are the file names to keep.
				StringList CheckStringList = commonDocument1.getInfoList(ctx, "from[Active Version].to.attribute[Title]");

				for (Object fName : list) {
					String fData = fName.toString();
					// A file on the latest revision whose name matches no Active Version title is
					// deleted from the "generic" format. For example, files a.doc and b.doc with
					// only "a.doc" as a title leave a.doc and remove b.doc.
					if (!(CheckStringList.contains(fData)))
						new CommonDocument(oldId).deleteFile(ctx, fData, "generic");
				}
			}

		} catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}

	}

	/**
	 Checks whether the object has more than one revision.
	 @param ctx the eMatrix Context object
	 @param objectId the id of the object
	 @throws DCLException if operation fails.
	 @return true if there is more than one revision
	 */
	@Override
	public boolean hasMultipleRevisions(Context ctx, String objectId) throws DCLException {

		boolean hasMultipleRevisions = false;

		try {
			String cmd = "print bus $1 select $2 dump";
			// MQL prints the object's revisions as one comma-separated line, with the object id
			// and selectable bound to $1 and $2.
			String output = DCLUtil.mqlCommand(ctx, cmd, false, objectId, "revisions");

			// The count is the number of comma-separated entries, so "A,B" gives 2 and returns
			// true while a single "A" gives 1 and returns false.
			int  totalRevisions = FrameworkUtil.split(output, ",").size();
			if (totalRevisions > 1) {
				hasMultipleRevisions = true;
			}
		}
		catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}
		return hasMultipleRevisions;
	}

	/**
	Promotes the previous revision of the object if it is in the Released or Superseded state.
	@param ctx the eMatrix Context object
	@param objectId the id of the object
	@throws DCLException if operation fails.
	 */

	@Override
	public void promotePreviousRevision(Context ctx, String objectId) throws DCLException {

			try {
				String controlledDocumentPolicy = PropertyUtil.getSchemaProperty(ctx, "policy_ControlledDocuments");
 
				// Both state names are resolved through the controlled-documents policy, so the
				// comparison below uses real state names rather than symbolic ones.
				String controlledDocumentReleasedState = PropertyUtil.getSchemaProperty(ctx, "policy", controlledDocumentPolicy, "state_Released");
				
				String controlledDocumentSupersededState = PropertyUtil.getSchemaProperty(ctx, "policy", controlledDocumentPolicy, "state_Superseded");
				
				BusinessObject prvsRev = DomainObject.newInstance(ctx, objectId).getPreviousRevision(ctx);
				// When there is no previous revision, the method returns without doing anything.
				if (prvsRev.exists(ctx)) {

					DomainObject prvsRevision = DomainObject.newInstance(ctx, prvsRev.getObjectId(ctx));

					String oldObjectState = prvsRevision.getInfo(ctx, DomainConstants.SELECT_CURRENT);

					// A previous revision in Released or Superseded is promoted one step along its
					// policy; in any other state it is left alone.
					if (oldObjectState.equals(controlledDocumentReleasedState) || oldObjectState.equals(controlledDocumentSupersededState)) {
						prvsRevision.promote(ctx);
					}

				}
			} catch (Exception ex) {
				throw new DCLException(ex.getLocalizedMessage());
			}

	}

	/**
	 Throws an error if the Effective Date is in the future and the Effectivity Option is other than "Effective By Date".
	 * @param ctx the eMatrix Context object
	 * @param objectId the id of the document
	 * @throws DCLException if the document may not be released or the operation fails.
	 */
	@Override
	public void isEffectiveDateOnDocumentValidToReleased(Context ctx, String objectId) throws DCLException {
		
		try {
			final String EFFECT_OPTION = PropertyUtil.getSchemaProperty(ctx, "attribute_EffectivityOption");

			StringList selectables = new StringList();
			selectables.add(DomainConstants.SELECT_TYPE);
			selectables.add(DomainConstants.SELECT_NAME);
			selectables.add(DomainConstants.SELECT_REVISION);
			selectables.add(DomainObject.getAttributeSelect(EFFECT_OPTION));
			selectables.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(ctx, "attribute_EffectiveDate")));

			DomainObject domainObject = DomainObject.newInstance(ctx, objectId);

			Map<String, String> objectInfo = domainObject.getInfo(ctx, selectables);

			String objectType = objectInfo.get(DomainConstants.SELECT_TYPE);
			String objectName = objectInfo.get(DomainConstants.SELECT_NAME);
			String objectRev = objectInfo.get(DomainConstants.SELECT_REVISION);
			String effDate = objectInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(ctx, "attribute_EffectiveDate")));
			String effectiveOption = objectInfo.get(DomainObject.getAttributeSelect(EFFECT_OPTION));
			
			// The effective date is reformatted to the display format of the context locale only
			// so it can appear in the error message.
			String effectivityDate = eMatrixDateFormat.getFormattedDisplayDate(effDate,eMatrixDateFormat.getEMatrixDisplayDateFormat(),ctx.getLocale());

			int diff = getEffectiveDateDifference(ctx, effDate);

			// Blocks release only for a future date, when diff is above 0, combined with any
			// option other than "Effective By Date". For example, a date two days ahead with
			// another option throws, while a date of today (diff 0) always passes.
			if ((diff > 0) && (!(effectiveOption.equals("Effective By Date")))) {

				String sMessage = MessageUtil.getMessage(ctx, null, "enoDocumentControl.Error.Msg.DocumentNotPromoted", new String[] { objectType, objectName, objectRev, effectivityDate }, null, ctx.getLocale(), "enoDocumentControlStringResource");

				// The message is thrown as a plain Exception and rewrapped by the catch below into
				// a DCLException with the same text.
				throw new Exception(sMessage);

			}
		} catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}
	}

	/**
	* This function convert the provided files to pdf and then check-in into controlled document.
	*
	* @param context
	* @param args
	* @throws DCLException
	*/
	@Override
	public int uploadPDF(Context context, String args, StringList fileList) throws DCLException {

		try {
			DownloadPackageService service = (DownloadPackageService) ComponentFactory.getInstance(context, "DownloadPackageCoreComponent").getService(DownloadPackageService.class);

			boolean isError = false;

			if (UIUtil.isNullOrEmpty(args)) {

				isError = true;
			}

			if (DCLUtil.isNullOrEmpty(fileList)) {

				isError = true;
			}

			Map<String, CommonDocument> fileDocumentMap = new HashMap<String, CommonDocument>();

			// controlledDocument is built from the documents type constant.
			CommonDocument controlledDocument  =(CommonDocument)DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);

			CommonDocument docObject  =(CommonDocument)DomainObject.newInstance(context, args);

			for (int i = 0; i < fileList.size(); i++) {
				// Each fileList entry is an object id. Its Title attribute becomes the map key, so
				// when two entries share a title, the later entry replaces the earlier one.
				CommonDocument tempDocument =(CommonDocument) DomainObject.newInstance(context, ((String) fileList.get(i)).toString());
				String fileName = tempDocument.getInfo(context, "attribute[Title]");
				// Any title containing ".pdf" anywhere, case-sensitive, is treated as already
				// converted and skipped.
				if (!fileName.contains(".pdf")) {
					fileDocumentMap.put(fileName, tempDocument);
				}
			}

			if (!fileDocumentMap.isEmpty()) {
				StringList listItems = new StringList(args);
				HashMap objectIdMap = new HashMap<>();
				Map filePathMap = (Map) objectIdMap.get(args);
				// Each key in filePathMap is a source file path and its value is the matching PDF
				// path. Both are split on the server's File.separator, and only their last
				// segments are used as file names.
				Set fileKey = filePathMap.keySet();
				Object[] temp = fileKey.toArray();
				for (int j = 0; j < temp.length; j++) {

					String oldPdfFilePath = (String) filePathMap.get(temp[j].toString());
					StringList pdfSplit = FrameworkUtil.split(oldPdfFilePath, File.separator);
					if (!DCLUtil.isNullOrEmpty(pdfSplit)) {
						String pdfFileName = (String) (pdfSplit.get(pdfSplit.size() - 1));
						StringList fileNameSplit = FrameworkUtil.split(temp[j].toString(), File.separator);
						String fileName = (String) fileNameSplit.get(fileNameSplit.size() - 1);
						// The source file name must match a Title collected above; that document
						// is locked before a new version is revised on the args document from the
						// source name to the PDF name.
						CommonDocument docObject1 = fileDocumentMap.get(fileName);
						docObject1.lock(context);
						docObject.reviseVersion(context, fileName, pdfFileName, null);
						String cmd = "checkin bus $1 server append $2";
						// The PDF at oldPdfFilePath is then checked into the args object with
						// append, so files already checked in stay.
						MqlUtil.mqlCommand(context, cmd, new String[] { args, oldPdfFilePath}) ;
					}
				}
			}
		} catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage());
		}
		// The method returns 0 whenever no exception escapes.
		return 0;
	}
	
}
