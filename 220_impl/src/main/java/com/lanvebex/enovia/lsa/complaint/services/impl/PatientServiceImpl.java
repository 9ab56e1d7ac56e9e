/*
 * Creates patient objects, links complaint events to a patient, and keeps each link's
 * age-at-time-of-event attribute in step with the patient's date of birth. Both creation paths
 * auto-name the object and set its attributes. They then pass it to the ticket service for
 * organization ownership, so that component must be registered and reachable. Event linking and
 * updating compute ages with TicketUtil.daysBetween from the date of birth and each event's
 * origination time. The class also handles deployment of a parameter that stores a patient-enabled
 * flag on the Patient type.
 */
package com.lanvebex.enovia.lsa.complaint.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.complaint.services.ComplaintException;
import com.lanvebex.enovia.lsa.complaint.services.PatientService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintTicketService;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.StringList;

public class PatientServiceImpl extends AbstractService implements PatientService, IOtbParameter {

  /**
   * Looks the ticket component up by name on every call instead of caching it; the cast assumes
   * the returned service implements ComplaintTicketService.
   */
  private ComplaintTicketService getComplaintTicketService(Context context) throws ComponentException {
    return (ComplaintTicketService) ComponentFactory.getInstance(context, "LSATicketCoreComponent")
        .getService(ComplaintTicketService.class);
  }

  @Override
  public DomainObject createPatient(Context context, Map<String, String> attrMap) throws ComplaintException {
    // Sits outside the try, so whatever it raises for a null map reaches the caller unwrapped
    // rather than as a ComplaintException.
    Helper.ensureNotNull(attrMap, "attributeMap");
    try {
      String patientId = Helper.autoName(context, "type_Patient", "policy_Patient");
      // create the Patient
      DomainObject patient = DomainObject.newInstance(context, patientId);
      // read the id of the new object
      Map<?, ?> patientBusInfo = patient.getInfo(context, Helper.stringList("id"));
      // handle race
      String attributeRace = PropertyUtil.getSchemaProperty(context, "attribute_Race");
      // Read before the key is removed so the value survives; a map without the race key yields
      // null here, and the mql step below is then skipped.
      String raceValue = attrMap.get(attributeRace);
      // race is not set with the other attributes but separately through mql
      if (attrMap.containsKey(attributeRace)) {
        // The removal also changes the caller's map, and it keeps setAttributeValues from writing
        // race, which is written only by the mql command below.
        attrMap.remove(attributeRace);
      }
      patient.setAttributeValues(context, attrMap);
      // set the multi choice race attribute using mql
      if (!Helper.isNullOrEmpty(raceValue)) {
        // The supplied race value is written as one quoted value for the multi-value attribute
        // in one mod command.
        StringBuilder sb = new StringBuilder("mod bus $1 $2 \"$3\"");
        // Order matters: $1 takes the object id, $2 the attribute name and $3 the value, in the
        // order they are added.
        List<String> mqlargs = new ArrayList<String>();
        mqlargs.add((String) patientBusInfo.get("id"));
        mqlargs.add(attributeRace);
        // The value written is the raceValue read from the map.
        mqlargs.add(raceValue);
        MqlUtil.mqlCommand(context, sb.toString(), mqlargs);
      }

      // Ownership is assigned last, after all attributes, including race, have been written.
      ComplaintTicketService ptService = getComplaintTicketService(context);
      ptService.setOrganizationOwnership(context, patient, "");

      return patient;
    } catch (Throwable e) { // delegate any other exception as ComplaintException
      throw new ComplaintException(e);
    }
  }

  @Override
  public DomainObject createPatient(Context context, AttributeList attrList) throws ComplaintException {
    // Unlike the map overload, there is no race handling here: the attribute list is written in
    // one call as given.
    Helper.ensureNotNull(attrList, "attrList");
    try {
      String patientId = Helper.autoName(context, "type_Patient", "policy_Patient");
      // create the Patient
      DomainObject patient = DomainObject.newInstance(context, patientId);
      patient.setAttributeValues(context, attrList);
      ComplaintTicketService ptService = getComplaintTicketService(context);
      ptService.setOrganizationOwnership(context, patient, "");
      return patient;
    } catch (Throwable e) { // delegate any other exception as a ComplaintException
      throw new ComplaintException(e);
    }
  }

  @Override
  public void addEventsToPatient(Context context, DomainObject patient, List<String> events)
      throws ComplaintException {
    try {
      // These checks run inside the try, so their failures are wrapped as ComplaintException,
      // unlike in createPatient.
      Helper.ensureNotNull(patient, "patient");
      Helper.ensureNotEmpty(events, "events");

      // Selects the origination time that serves as the event date in the age calculation below.
      StringList expectedSelectables = Helper.stringList("originated");
      // connect complaint events to patient first with no age at time of event set
      Map<String, String> connectIds = DomainRelationship.connect(context, patient,
          PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventPatient"), false,
          events.toArray(new String[events.size()]));
      // Fetches the date of birth once for all new links; get(0) takes the single row returned for
      // the patient id.
      String dob = (String) ((Map) QueryUtil
          .getInfo(context, new String[] { patient.getId(context) },
              Helper.stringList(DomainObject.getAttributeSelect("attribute_DateofBirth")))
          .get(0)).get(DomainObject.getAttributeSelect("attribute_DateofBirth")); // Get the DOB of patient
      // now set the age at time of event as the difference between patient DOB and origination of event
      for (Object relId : connectIds.keySet()) {
        // Each key of the map returned by connect is queried for its originated value, while the
        // value paired with that key names the connection that receives the age.
        String create = (String) ((Map) QueryUtil
            .getInfo(context, new String[] { (String) relId }, expectedSelectables).get(0))
                .get("originated");

        String daysinbetween = TicketUtil.daysBetween(context, dob, create);
        Map<String, String> attrMap = new HashMap<String, String>(1);
        attrMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AgeAtTimeOfEvent"), daysinbetween);
        // One attribute update is made per linked event, on the connection built from the mapped
        // value.
        String rId = connectIds.get(relId);
        DomainRelationship daysBetween = new DomainRelationship(rId);
        daysBetween.setAttributeValues(context, attrMap);
      }
    } catch (Exception e) {// delegate as complaint exception
      throw new ComplaintException(e);
    }
  }

  @Override
  public MapList getPatientEvents(Context context, DomainObject patient) throws ComplaintException {
    Helper.ensureNotNull(patient, "patient");
    try {
      // Follows the event-patient relationship to complaint event objects, selecting only id and
      // name, with no relationship selects and no where clauses.
      List<Map<?, ?>> relatedObjects = QueryUtil.getRelatedObjects(context, // context
          patient, // dobj
          "relationship_ComplaintEventPatient", // rel
          "type_ComplaintEvent", // type
          Helper.stringList("id", "name"), // domainObjectSelects
          Helper.stringList(), // relationshipSelects
          true, // getTo
          false, // getFrom
          (short) 1, // recurse level
          null,
          null);

      // Copies each row into a MapList to match the return type; the unchecked cast relies on the
      // rows having string keys.
      MapList mapList = new MapList();
      for (Map<?, ?> map : relatedObjects) {
        @SuppressWarnings("unchecked") Map<String, Object> theMap = (Map<String, Object>) map;
        mapList.add(theMap);
      }
      return mapList;
    } catch (Exception e) { // delegate all as ComplaintException
      throw new ComplaintException(e);
    }
  }

  @Override
  public void updateAgeAtTimeOfEvent(Context context, DomainObject patient) throws ComplaintException {
    try {
      Helper.ensureNotNull(patient, "patient");
      // Reads the date of birth directly from the patient, so calling this after a date-of-birth
      // change recomputes the age on every linked event.
      String dateOfBirth = patient.getAttributeValue(context,
          PropertyUtil.getSchemaProperty(context, "attribute_DateofBirth"));
      // Requests each event's originated time and the connection id, which the loop uses to find
      // the relationship to update.
      List<Map<?, ?>> eventList = QueryUtil.getRelatedObjects(context, // context
          patient, // dobj
          "relationship_ComplaintEventPatient", // rel
          "type_ComplaintEvent", // type
          Helper.stringList("originated"), // domainObjectSelects
          Helper.stringList("id[connection]"), // relationshipSelects
          true, // getTo
          false, // getFrom
          (short) 0, // recurse level
          null,
          null);

      // A patient with no linked events returns at once and nothing is written.
      if (eventList.size() == 0) {
        return;
      }

      Iterator<?> it = eventList.iterator();
      // Each row produces one age value, written onto its own connection; the attribute's schema
      // name is resolved again on each pass.
      for (int i = 0; i < eventList.size(); i++) {
        @SuppressWarnings("unchecked") Map<String, String> event = (Map<String, String>) eventList.get(i);
        // age in days at the time of the event
        String daysinbetween = TicketUtil.daysBetween(context, dateOfBirth, event.get("originated"));
        String agettoe = PropertyUtil.getSchemaProperty(context, "attribute_AgeAtTimeOfEvent");
        String relId = event.get("id[connection]");

        DomainRelationship daysBetween = new DomainRelationship(relId);
        daysBetween.setAttributeValue(context, agettoe, daysinbetween);
      }
    } catch (Exception e) { // delegate all as ComplaintException
      throw new ComplaintException(e);
    }
  }

  @Override
  public int deployParameter(Context context, IOtbParameterArgs parameterArgs) throws LSAException {
    String appDependancyMsg = Helper.getI18NString(context, Helper.StringResource.COLS,
        "OOTBParameterization.Automation.Complaints.AERGInstalled.CanNotConfigurePatient");
    try {
      String deploymentVal = parameterArgs.getArgument("Argument");
      // store the argument as the isPatientEnabled property of the Patient type
      PropertyUtil.setAdminProperty(context, "Type", PropertyUtil.getSchemaProperty(context, "type_Patient"),
          "isPatientEnabled", deploymentVal);
      // Returns 0 on success and -1 if reading the argument or setting the property throws; the
      // exception itself is dropped.
      return 0;
    } catch (Exception e) {
      return -1;
    }
  }

  @Override
  public int initParameter(Context context, IOtbParameterArgs parameterArgs) throws ComplaintException {
    // Reads the argument but uses nothing from it, and always returns 0.
    String deploymentVal = parameterArgs.getArgument("Argument");
    // no initialization required
    return 0;
  }

}
