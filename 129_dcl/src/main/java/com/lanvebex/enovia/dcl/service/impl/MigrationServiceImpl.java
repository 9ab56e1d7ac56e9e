/*
 * Migrates a list of source document objects into controlled Quality System Document objects
 * inside one database transaction, and can also write a CSV report of the result and store it.
 * migrate creates or auto-names each target and sets its owner, title, review flag and responsible
 * organization. It then copies the source files across and has addChangeBlockToMigratedQSDDoc
 * attach a first change block. When reporting is on, createMigrationReportData builds one row per
 * object, createMigrationReport writes the rows to a temporary CSV file, and
 * createDocumentWithFile checks that file in to a new Document. The helpers rethrow failures as
 * DCLException, so any failure reaches the catch in migrate and aborts the whole batch.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ChangeBlockService;
import com.lanvebex.enovia.dcl.service.MigrationService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class MigrationServiceImpl extends AbstractService implements MigrationService {

  /**
   * Each input map is read for its id, name and Title attribute. The transaction starts before any
   * schema lookup, so creations, file copies, change blocks and the report are committed together
   * at the end, or rolled back together on the first exception.
   */
  @Override
  public void migrate(Context context, List<Map> objectsToMigrate, boolean report) throws DCLException {

    try {

      ContextUtil.startTransaction(context, true);

      String CONTROLLED_DOCUMENTS_POLICY = PropertyUtil.getSchemaProperty(context, "policy_ControlledDocuments");
      String TITLE_ATTR = PropertyUtil.getSchemaProperty(context, "attribute_Title");
      String PERIODIC_REVIEW_FLAG_ATTR = PropertyUtil.getSchemaProperty(context, "attribute_PeriodicReviewEnabled");

      // The responsible organization comes from a resource property. When that property is empty,
      // the current user's default organization is used instead, and the same value is applied to
      // every migrated object.
      String responsibleOrganization =
              EnoviaResourceBundle.getProperty(context, "enoDocumentChangeControl.Migration.ResponsibleOrganization");
      if (UIUtil.isNullOrEmpty(responsibleOrganization)) {
        responsibleOrganization = PersonUtil.getDefaultOrganization(context, context.getUser());
      }

      MapList migrationReportData = new MapList();
      // Reused across iterations; the same two keys are overwritten for each object, so no value
      // carries over from the previous one.
      Map attributeMap = new HashMap();
      StringList persistentControlledDocSelects = new StringList();
      Map persistentObjectDetails = null;
      String persistentObjectId = "";
      StringList controlledDoc = new StringList();
      controlledDoc.add(DomainConstants.SELECT_TYPE);
      controlledDoc.add(DomainConstants.SELECT_ID);
      controlledDoc.add(DomainConstants.SELECT_NAME);
      // Wildcards are passed for name, revision, owner and vault, so every existing object of the
      // controlled documents type is fetched; only the names are kept, for the collision check
      // below.
      List<Map> existingControlledDocs = DomainObject.findObjects(context,
          PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS"), DomainConstants.QUERY_WILDCARD,
          DomainConstants.QUERY_WILDCARD, DomainConstants.QUERY_WILDCARD, DomainConstants.QUERY_WILDCARD, null, true,
          controlledDoc);
      Iterator iterator2 = existingControlledDocs.iterator();
      while (iterator2.hasNext()) {
        persistentControlledDocSelects.add((String) ((Map) (iterator2.next())).get(DomainConstants.SELECT_NAME));
      }

      for (Map objectMap : objectsToMigrate) {
        // nonPersistentId is the source object; its files and details are read from it later,
        // while obj becomes the target.
        String nonPersistentId = (String) objectMap.get(DomainConstants.SELECT_ID);
        String objectName = (String) objectMap.get(DomainConstants.SELECT_NAME);
        String title = (String) objectMap.get("attribute[" + TITLE_ATTR + "]");
        DomainObject obj;
        // The lookup list holds names of all controlled documents read once before the loop. Names
        // created within this loop are added to it, so a repeated input name takes the auto-name
        // branch.
        if (!persistentControlledDocSelects.contains(objectName)) {
          obj = DomainObject.newInstance(context);
          obj.createObject(context, PropertyUtil.getSchemaProperty(context, "type_QualitySystemDocument"), objectName, null,
              CONTROLLED_DOCUMENTS_POLICY, null);
          // persistentObjectId is needed below by updateResponsibleOrganization, so it is set in
          // both branches.
          persistentObjectId = obj.getObjectId(context);
          persistentControlledDocSelects.add(objectName);
        } else {
          // name already taken by a controlled document, so an auto-named object is created instead
          persistentObjectId = FrameworkUtil.autoName(context, "type_QualitySystemDocument",
            "", "policy_ControlledDocuments", context.getVault().getName(), "", false, false);
          // The auto-named object already exists and is only wrapped here. The input name is not
          // added to the lookup list because it is already in it.
          obj = DomainObject.newInstance(context, persistentObjectId);
        }
        // Both branches arrive here with obj pointing at a saved target, so owner, attributes and
        // organization are set the same way whichever branch created it.
        obj.setOwner(context, context.getUser());
        attributeMap.put(TITLE_ATTR, title);
        attributeMap.put(PERIODIC_REVIEW_FLAG_ATTR, "No");
        obj.setAttributeValues(context, attributeMap);
        DCLServiceUtil.getControlledDocumentService(context)
            .updateResponsibleOrganization(context, persistentObjectId, responsibleOrganization);

        CommonDocument nonPersistentObj = new CommonDocument(nonPersistentId);

        // The source's files are first checked in to the target and then copied with the flag
        // true; both calls take the same source and target pair.
        DCLUtil.checkInFile(context, nonPersistentObj, obj);
        nonPersistentObj.copyDocumentFiles(context, nonPersistentId, obj, true);

        // A fresh handle on the source id is passed so its type, name and revision can be read for
        // the change block text.
        addChangeBlockToMigratedQSDDoc(context, obj, DomainObject.newInstance(context, nonPersistentId));

        // Rows are collected only when reporting is requested, so an empty list below means
        // reporting was off or no objects were given.
        if (report) {
          Map rowData = createMigrationReportData(context, objectMap, obj);
          migrationReportData.add(rowData);
        }
      }
      if (!migrationReportData.isEmpty()) {
        createMigrationReport(context, migrationReportData);
      }

      ContextUtil.commitTransaction(context);

    } catch (Exception e) {
      // Aborting here discards every object created earlier in the loop, not only the one that
      // failed.
      ContextUtil.abortTransaction(context);
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Records where the migrated object came from as a single change block. The summary message
   * takes the target's type, name and revision. The justification message takes those three plus
   * the source's three, and is wrapped as "User <login> <message> <timestamp>", with the time
   * formatted in the eMatrix date pattern. Sequence is fixed at "1" and the reason at "Migration".
   */
  private void addChangeBlockToMigratedQSDDoc(Context context, DomainObject obj, DomainObject nonPersistentObj) throws DCLException {

    try {
      ChangeBlockService changeBlockService = DCLServiceUtil.getChangeBlockService(context);

      String SEQUENCE_ATTR = PropertyUtil.getSchemaProperty(context, "attribute_Sequence");
      String CHANGE_SUMMARY = PropertyUtil.getSchemaProperty(context, "attribute_ChangeSummary");
      String REASON_FOR_CHANGE = PropertyUtil.getSchemaProperty(context, "attribute_ReasonforChange");
      String CHANGE_JUSTIFICATION = PropertyUtil.getSchemaProperty(context, "attribute_ChangeJustification");

      Map changeBlockAttributeMap = new HashMap();

      Date date = new Date();
      String timeStamp = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(date);
      StringList objectSelectable = new StringList();
      objectSelectable.add(DomainObject.SELECT_TYPE);
      objectSelectable.add(DomainObject.SELECT_NAME);
      objectSelectable.add(DomainObject.SELECT_REVISION);

      Map newObject = obj.getInfo(context, objectSelectable);
      Map originalObject = nonPersistentObj.getInfo(context, objectSelectable);
      String changeSummaryMessage = MessageUtil.getMessage(context, null,
              "enoDocumentControl.Migration.ChangeBlockSummary", new String[]{(String) newObject.get(DomainConstants.SELECT_TYPE),
              (String) newObject.get(DomainConstants.SELECT_NAME), (String) newObject.get(DomainConstants.SELECT_REVISION)},
              null, context.getLocale(), "enoDocumentControlStringResource");
      String justificationMessage = MessageUtil.getMessage(context, (String) null, "enoDocumentControl.MigrationMsg.ChangeJustification",
              new String[]{(String) newObject.get(DomainConstants.SELECT_TYPE), (String) newObject.get(DomainConstants.SELECT_NAME),
              (String) newObject.get(DomainConstants.SELECT_REVISION), (String) originalObject.get(DomainConstants.SELECT_TYPE),
              (String) originalObject.get(DomainConstants.SELECT_NAME), (String) originalObject.get(DomainConstants.SELECT_REVISION)},
              null, context.getLocale(), "enoDocumentControlStringResource");
      StringBuilder changeJustificationMessage = new StringBuilder(256);
      changeJustificationMessage.append("User ").append(context.getUser()).append(" ").append(justificationMessage).append(" ").append(timeStamp);
      changeBlockAttributeMap.put(CHANGE_JUSTIFICATION, changeJustificationMessage.toString());
      changeBlockAttributeMap.put(CHANGE_SUMMARY, changeSummaryMessage);
      changeBlockAttributeMap.put(REASON_FOR_CHANGE, "Migration");
      changeBlockAttributeMap.put(SEQUENCE_ATTR, "1");

      // The target's id is passed for both object arguments of create.
      changeBlockService.create(context, obj.getObjectId(context), obj.getObjectId(context), changeBlockAttributeMap);

    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Builds one report row. The From keys hold type, name and revision read from obj, the newly
   * created target. The To keys and Owner are taken from the input map of the source.
   */
  private Map<String, String> createMigrationReportData(Context context, Map objectMap, DomainObject obj) throws DCLException {
    try {
      StringList docSelects = new StringList();
      docSelects.add(DomainConstants.SELECT_TYPE);
      docSelects.add(DomainConstants.SELECT_NAME);
      docSelects.add(DomainConstants.SELECT_REVISION);

      Map nonPersistentObjectData = obj.getInfo(context, docSelects);

      Map<String, String> map = new HashMap<String, String>();
      map.put("FromType", (String) nonPersistentObjectData.get(DomainConstants.SELECT_TYPE));
      map.put("FromName", (String) nonPersistentObjectData.get(DomainConstants.SELECT_NAME));
      map.put("FromRevision", (String) nonPersistentObjectData.get(DomainConstants.SELECT_REVISION));
      map.put("MigrationStatus", "Migrated Successfully");
      map.put("ToType", (String) objectMap.get(DomainConstants.SELECT_TYPE));
      map.put("ToName", (String) objectMap.get(DomainConstants.SELECT_NAME));
      map.put("ToRevision", (String) objectMap.get(DomainConstants.SELECT_REVISION));
      map.put("Owner", (String) objectMap.get(DomainConstants.SELECT_OWNER));

      return map;
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  private void createMigrationReport(Context context, List<Map> migrationReportData) throws DCLException {
    try {
      String delimiter = ",";
      // The temporary file is created only to get its parent directory and a unique name. It is
      // deleted at once, and that name becomes a subdirectory under backup in the same directory,
      // for example <tmp>/backup/domain123.tmp.
      File temp = File.createTempFile("domain", null);
      StringBuffer sb = new StringBuffer(111);
      sb.append(temp.getParent());
      sb.append(File.separator);
      sb.append("backup");
      sb.append(File.separator);
      sb.append(temp.getName());
      temp.delete();
      File tempDir = new File(sb.toString());
      tempDir.mkdirs();
      File file = new File(tempDir + "\\MigrationReport.csv");
      file.createNewFile();
      // k marks whether the header row has been written; it moves from 0 to 1 once and then stays
      // there.
      int k = 0;
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempDir + "\\MigrationReport.csv"), "UTF-8"));
      String fromType = "";
      String fromName = "";
      String fromRevision = "";
      String migrationStatus = "";
      String toType = "";
      String toName = "";
      String toRevision = "";
      String owner = "";
      Iterator it = migrationReportData.iterator();
      // For n rows the loop runs n+1 times: one pass writes the header and one pass handles each
      // row, and it stops when the iterator is exhausted.
      while (it.hasNext()) {
        StringBuffer line = new StringBuffer();
        // the first pass writes the header row without consuming a data row
        if (k == 0) {
          fromType = "Type";
          fromName = "Name";
          fromRevision = "Revision";
          migrationStatus = "Status";
          toType = "New Type";
          toName = "New Name";
          toRevision = "New Revision";
          owner = "Owner";
          k++;
        } else {
          Map map = (Map) it.next();
          // Values are assigned crosswise: the To keys fill the from variables and the From keys
          // fill the to variables. Because the to values are written first, each row reads target
          // type, name, revision, status, then source type, name, revision and owner, which
          // matches the header order.
          fromType = (String) map.get("ToType");
          fromName = (String) map.get("ToName");
          fromRevision = (String) map.get("ToRevision");
          migrationStatus = (String) map.get("MigrationStatus");
          toType = (String) map.get("FromType");
          toName = (String) map.get("FromName");
          toRevision = (String) map.get("FromRevision");
          owner = (String) map.get("Owner");
        }

        // When any checked value is null, the row text stays empty, but newLine still runs, so
        // each entry still produces one line. Owner is not part of the check.
        if (toType != null && fromName != null && fromRevision != null && migrationStatus != null && toType != null && toName != null
            && toRevision != null) {
          line.append(toType);
          line.append(delimiter);
          line.append(toName);
          line.append(delimiter);
          line.append(toRevision);
          line.append(delimiter);
          line.append(migrationStatus);
          line.append(delimiter);
          line.append(fromType);
          line.append(delimiter);
          line.append(fromName);
          line.append(delimiter);
          line.append(fromRevision);
          line.append(delimiter);
          line.append(owner);
        }
        writer.write(line.toString());
        writer.newLine();
      }
      writer.flush();
      writer.close();
      // The writer is closed before this call, so the file checked in is complete.
      createDocumentWithFile(context, file, "Migrated Successfully");
      tempDir.delete();
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Stores the report file on a new Document object. The Originator attribute is set to the
   * current user and the Title attribute to the status text passed in.
   */
  private void createDocumentWithFile(Context context, File file, String status) throws DCLException {
    try {
      String DOCUMENT_TYPE = PropertyUtil.getSchemaProperty(context, "type_Document");
      String DOCUMENT_POLICY = PropertyUtil.getSchemaProperty(context, "policy_Document");
      String TITLE_ATTRIBUTE = PropertyUtil.getSchemaProperty(context, "attribute_Title");
      String ORIGINATOR_ATTRIBUTE = PropertyUtil.getSchemaProperty(context, "attribute_Originator");
      String vault = context.getVault().getName();
      Date date = new Date();
      String timeStamp = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(date);
      DomainObject domObj = DomainObject.newInstance(context);
      // The current timestamp in the name tells report documents from separate runs apart.
      domObj.createObject(context, DOCUMENT_TYPE, "Migration Report From LHC to DCL : " + timeStamp, null, DOCUMENT_POLICY, vault);
      String objectId = domObj.getObjectId(context);
      CommonDocument document = new CommonDocument(objectId);
      // A version entry is created under the file's name before the file content itself is checked
      // in below.
      document.createVersion(context, null, file.getName(), null);
      DomainObject doc = DomainObject.newInstance(context, objectId);
      doc.setAttributeValue(context, ORIGINATOR_ATTRIBUTE, context.getUser());
      doc.setAttributeValue(context, TITLE_ATTRIBUTE, status);
      // The $1 and $2 placeholders are filled with the new object's id and the file's absolute
      // path, which checks the CSV file in to that Document.
      DCLUtil.mqlCommand(context, "checkin bus $1 server $2", false, objectId, file.getAbsolutePath());
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }

  }
}
