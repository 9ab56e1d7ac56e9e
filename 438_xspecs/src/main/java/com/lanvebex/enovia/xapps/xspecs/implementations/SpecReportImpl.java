/*
 * Creates, copies and maintains specification report objects, and serves report data to callers as
 * JSON. Report state is kept in the inherited SpecReport fields: physical id, template, associated
 * item and associated report data. The create paths set type, policy, name and revision before
 * create(). Only after that do they record the item and template, apply the template and connect
 * the item. generatePDF and checkForPDFFileAvailability hand the associated report data id to
 * XSRCATReportServices, which generates reports and reports their status. Helper methods list the
 * product types and read relationship attributes.
 */
package com.lanvebex.enovia.xapps.xspecs.implementations;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.exception.XspecException;
import com.lanvebex.enovia.xapps.xspecs.common.implementations.ProductTypes;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSRResourceBundle;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecUtil;
import com.lanvebex.enovia.xapps.xspecs.interfaces.ISpecReport;
import com.lanvebex.enovia.xapps.xspecs.model.SpecReport;
import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;
import com.lanvebex.enovia.xapps.xspecs.services.XSRCATReportServices;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.StringList;

public class SpecReportImpl extends SpecReport implements ISpecReport {

  public SpecReportImpl() {
    // NOOP
  }

  public SpecReportImpl(String pid) throws XspecException {
    super(pid);
  }

  /**
   * Reads "itemPid" and "template" from the input. It creates a report only when isValidTemplate
   * confirms that the template's input type matches the item's type; otherwise it ends with an
   * XspecException built from "InvalidTemplate". The metadata map passed to create is always empty
   * here.
   */
  public String createSpecReport(JsonObject properties) throws XspecException {
    String pid = XspecUtil.string(properties,"itemPid");
    String templateId = XspecUtil.string(properties,"template");
    Map<String,Object> reportMetaData = new HashMap<>();
    if(isValidTemplate(templateId,pid)) {
   return create(pid,templateId, reportMetaData);
    }else {
      try {
        throw new XspecException("InvalidTemplate");
      } catch (Exception e) {
        e.printStackTrace();
        throw new XspecException(e);
      }
    }
  }

	/**
	 * Creates a new report object that reuses this instance's template but never sets or connects
	 * an associated item, unlike create. The template is set and applied only after create() has
	 * run on the new object.
	 */
	public String copyWithoutItem() throws XspecException {

		try {
			setType(XSpecsSchema.TYPE_SPECIFICATION_REPORT.get());
			setPolicy(XSpecsSchema.POLICY_SPECIFICATION_REPORT.get());
			setName("");
			setRevision("A");
			create();
			setTemplate(getTemplate());
			applyTemplate();
			return getPhysicalId();
		} catch (XspecException e) {
			e.printStackTrace();
			throw new XspecException(e);
		}

	}

  @Override
  public void setAsFrom(String id, String itemId) throws Exception {
    super.setAsFrom(id, itemId);
    setAssociatedItem(itemId);
  }

  
  /**
   * Returns null without creating anything when pid is null or empty. connectToItem runs last,
   * after the associated item and template are stored and applied. The reportMetaData argument is
   * not read.
   */
  private String create(String pid, String templateId, Map<?, ?> reportMetaData)
      throws XspecException {
    
    try {
        // Guard: an empty pid stops creation before any object is created.
        if(!XspecUtil.isNotNullAndNotEmpty(pid))
          return null;
        setType(XSpecsSchema.TYPE_SPECIFICATION_REPORT.get());
        setPolicy(XSpecsSchema.POLICY_SPECIFICATION_REPORT.get());
        setName("");
        setRevision("A");
        create();
        setAssociatedItem(pid);
        setTemplate(templateId);
        applyTemplate();
        connectToItem();
        return getPhysicalId();
    } catch (XspecException e) {
      e.printStackTrace();
      throw new XspecException(e);
    }
  }
  
	/**
	 * Gathers four values into one JSON object: the release snapshot content, the report name as
	 * "fileName", the snapshot creation date and the template's obsolete flag. A failure in any of
	 * the lookups is wrapped in XspecException.
	 */
	public JsonObjectBuilder downloadReport() throws XspecException {
		String pdfName = getReportName();
		JsonObjectBuilder JOBreportdata = Json.createObjectBuilder();
		try {
			String fileContent = downloadReleaseSnapShot();
			String generationTime = getReleaseSnapshotCreationDate();
			boolean isTemplateObsoleteStatus = isTemplateObsolete();
			JOBreportdata.add("fileContent", fileContent);
			JOBreportdata.add("fileName", pdfName);
			JOBreportdata.add("generatedTime", generationTime);
			JOBreportdata.add("isTemplateObsolete", isTemplateObsoleteStatus);
		} catch (Exception e) {
			throw new XspecException(e);
		}

		return JOBreportdata;
	}

  /**
   * When associated report data already exists, the report is regenerated under that id. Otherwise
   * an empty "reportId" is sent, and the id returned by the service is stored and connected. Later
   * calls then take the first branch instead of creating new report data.
   */
  public String generatePDF() throws XspecException {
    String reportId = "";
    try {
      String templateId = getTemplate();
      String itemId = getAssociatedItem();
      String pdfId = getAssociatedReportData();
      String reportName = getReportName();
      JsonObjectBuilder builder = Json.createObjectBuilder();
      builder.add("templateId", templateId);
      builder.add("itemId", itemId);
      builder.add("reportName", reportName);
      builder.add("specReportId", this.getPhysicalId());
      XSRCATReportServices reportServices = new XSRCATReportServices();
      if (XspecUtil.isNotNullAndNotEmpty(pdfId)) {
        builder.add("reportId", pdfId);
        reportId = reportServices.generateReport(builder.build());
      } else {
        builder.add("reportId", "");
        reportId = reportServices.generateReport(builder.build());
        setAssociatedReportData(reportId);
        connectToReportData();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new XspecException(e);
    }
    return reportId;
  }

  /**
   * Reports the generation status of the associated report data and whether its PDF is available.
   * @return builder holding the report status, message and PDF availability
   * @throws XspecException
   */
  public JsonObjectBuilder checkForPDFFileAvailability() throws XspecException {
    JsonObjectBuilder builder = Json.createObjectBuilder();
    XSRCATReportServices services = new XSRCATReportServices();

    try {
      // The service answers with a map whose "state" and "message" entries are copied under
      // "reportStatus" and "reportMessage".
      Map<String,String> response = services.getReportSatus(getAssociatedReportData());
      String status = response.get("state");
      builder.add("reportStatus", status);
      String message = response.get("message");
      builder.add("reportMessage", message);
    } catch (Exception e) {
      e.printStackTrace();
      throw new XspecException(e);
    }
    // Added after the try block, so it is reached only when the status lookup succeeded.
    builder.add("isPDFAvailable", isPDFAvailable());
    return builder;
  }

/**
 * An empty or null newTemplate changes nothing and returns an empty object. Otherwise the context
 * item's type must match the template's input type, ignoring case, or "InvalidTemplate" is raised.
 * After the change, "responseStatus" is "success" only when changeTemplate returned a non-empty
 * response.
 */
public JsonObjectBuilder changeReportTemplate(String newTemplate) throws XspecException {
		String res = "";
		JsonObjectBuilder finalJOB = Json.createObjectBuilder();
		try {
			if (XspecUtil.isNotNullAndNotEmpty(newTemplate)) {
				String contextItemType = getContextItemType();
				String templateInputType = getTemplateInputTypeAttribute(newTemplate);
				if (contextItemType.equalsIgnoreCase(templateInputType)) {
					String changeTemplateResponse = changeTemplate(newTemplate);
					// The new template is recorded whether or not changeTemplate returned a
					// response.
					setTemplate(newTemplate);
					if (XspecUtil.isNotNullAndNotEmpty(changeTemplateResponse)) {
						JsonObjectBuilder builder = Json.createObjectBuilder();
						builder.add("specReportPid", getPhysicalId());
						builder.add("templateId", getTemplate());
						builder.add("itemId", getAssociatedItem());
						builder.add("reportName", getReportName());
						finalJOB.add("responseStatus", "success");
					}
				}else {
					throw new XspecException("InvalidTemplate");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
		return finalJOB;

	}

  /**
   * Deletes the specification report with the given physical id.
   * @param specReportId
   * @return 0 on success, 1 on failure
   */
  public int deleteSpecificationReport(String specReportId) {
    try {
      // The physical id must be set first so that delete() acts on specReportId. Any exception
      // from either step is turned into the return value 1.
      setPhysicalid(specReportId);
      delete();
    } catch (Exception e) {
      return 1;
    }
    return 0;
  }
  
  /**
   * Creates a new report for the given item using this report's template.
   * @param itemPid
 * @return 
 * @throws XspecException 
   */
  @SuppressWarnings("rawtypes")
  public String copySpecReport(String itemPid) throws XspecException {
    // Creates a new report for itemPid with this report's current template. The result is null
    // when itemPid is null or empty, as in create.
    Map reportMetaData = new HashMap();
    return create(itemPid, getTemplate(), reportMetaData);
  }
  
  /**
   * Builds one {labelItem, valueItem} entry per label. The entries come out sorted by label
   * because the source map is a TreeMap.
   */
  public JsonArray getPhysicalPrdTypes() throws Exception
  {

      JsonArrayBuilder jsonArray = Json.createArrayBuilder();
      getPhysicalPrdSubTypes().entrySet().forEach((ProdType) -> {
          JsonObjectBuilder prodTypeObj = Json.createObjectBuilder();
          prodTypeObj.add("labelItem", ProdType.getKey());
          prodTypeObj.add("valueItem", ProdType.getValue());
          jsonArray.add(prodTypeObj.build());
      });
      return jsonArray.build();
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  private Map<String, String> getPhysicalPrdSubTypes() throws Exception {
      String sProductSubTypes = XSpecsSchema.TYPE_PRODUCTSPECIFICATIONTYPE.get();
      String exceptDeprecatedTypes = "emxFramework.";
      List<String> specSubTypeList = new ArrayList<>();
      if (XspecUtil.isNotNullAndNotEmpty(sProductSubTypes)) {
          // The query lists every type derived from the product specification type as one string
          // joined by "|", which is then split into single type names.
          String derivedTypes = DAOUtil.mqlCommand("print type $1 select derivative dump $2", new String[] { sProductSubTypes, "|" });
          String[] subDrivedTypes = derivedTypes.split("\\|");
          specSubTypeList = new ArrayList<>(Arrays.asList(subDrivedTypes));
      }
      // The reference type is always offered, even when the specification type name is empty.
      specSubTypeList.add(XSpecsSchema.TYPE_VPMREFERENCE.get());
      // Keyed by translated label: when two types translate to the same label, the later one
      // replaces the earlier.
      Map PrdSubTypeMap = new TreeMap();
      for (String sPrdType : specSubTypeList) {
          String sI18nDerivedType = XSRResourceBundle.getTypeI18NString(sPrdType);
          // untranslated types keep their internal name as label
          if (sI18nDerivedType.startsWith(exceptDeprecatedTypes)) {
              sI18nDerivedType = sPrdType;
          }
          PrdSubTypeMap.put(sI18nDerivedType, sPrdType);

      }
      return PrdSubTypeMap;
  }
  
  /**
   * Checks whether the template of this Specification Report is in the obsolete state.
   * @return
   * @throws Exception
   */
  public boolean isTemplateObsolete() throws Exception {
	  // Compares the template's state, ignoring case, with the obsolete state of the report model
	  // policy. A null state makes Optional.of throw, and that exception, like any other, yields
	  // false.
	  boolean retValue = false;
	  try {
		  String currentTemplateState = getTemplateState();
		  String obselateState = XSpecsSchema.STATE_OBSOLETE.getState(XSpecsSchema.POLICY_REPORT_MODEL.get());
		  if(Optional.of(currentTemplateState).isPresent()) {
			  if(currentTemplateState.equalsIgnoreCase(obselateState)) {
				  retValue = true;
			  }
		  }
	  }catch(Exception e) {
		  retValue = false;
	  }
	  
	return retValue;
  }
  
  public String getConnectedItemCurrentState() {
	return super.getContextItemState();
  }
  
  public List<ENONewType> getPrdTypes(Context context, String level) throws ENONewAppException{
	  // The context is handed to ProductTypes and the level to getListofTypes; the type list comes
	  // from there.
	  return new ProductTypes(null,context).getListofTypes(level, true);
  }

  /**
   * Method to retrieve relationship instance attributes
   * @param context
   * @param jsonObject
   * @return
   * @throws Exception 
   */
  @SuppressWarnings("unchecked")
  public List<Map<String, Object>> getInstanceAttributeData(Context context,JsonObject jsonObject) throws Exception {
     // Expects "relIds" and "attributes" string arrays in jsonObject. Each attribute name becomes
     // a select such as "attribute[Weight]" for "Weight", and "physicalid" is always selected too.
     List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
      JsonArray relIdsObj = jsonObject.getJsonArray("relIds");
      StringList SelectList = new StringList();
      List<String> relIds = getListFromJsonArray(relIdsObj);
      JsonArray selectedAttributes = jsonObject.getJsonArray("attributes");
      List<String> attributesList = getListFromJsonArray(selectedAttributes);
      attributesList.stream().map(attr -> "attribute[" + attr + "]").forEach(SelectList::add);
      SelectList.add("physicalid");
      MapList DataListMap = DomainRelationship.getInfo(context, relIds.toArray(new String[relIds.size()]), SelectList);
      
      // Each Map row is reduced to its attribute keys and physicalid and then added; rows that are
      // not Maps are skipped.
      for (Object obj: DataListMap) {
         
    	  Map<String, Object> DataMap = new HashMap<>();
          if(obj instanceof Map) {
            Map<String, Object> KeyMap = (Map<String, Object>) obj;
                for(Map.Entry<String, Object> entry:KeyMap.entrySet()) {
               String key     = entry.getKey();
               if (key.startsWith("attribute") || "physicalid".equalsIgnoreCase(key)) {
            	   DataMap.put(key, entry.getValue());
               } 
                }
            listData.add(DataMap);
          }
      }
      return listData;
  }

/**
 * Get List from Json Array
 * @param jsonArray
 * @return
 */
public static List<String> getListFromJsonArray(JsonArray jsonArray){
	 // Copies the array in order, reading each element with getString, so every element is
	 // expected to be a JSON string.
	 List<String> list = new ArrayList<>();
     for (int i = 0; i < jsonArray.size(); i++) {
         list.add(jsonArray.getString(i));
     }
     return list;
  }
  
  /**
   * The item type comes from the object with id pid. A blank template input type, a
   * case-insensitive type mismatch or any exception (which is printed) yields false.
   */
  private boolean isValidTemplate(String templateId,String pid) {
    try {
      String itemType = new DAOObject(pid).getType();
      String templateInputType = getTemplateInputTypeAttribute(templateId);
      if(!XspecUtil.isNotNullAndNotEmpty(templateInputType))return false;
      if(templateInputType.equalsIgnoreCase(itemType)) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  } 
}
