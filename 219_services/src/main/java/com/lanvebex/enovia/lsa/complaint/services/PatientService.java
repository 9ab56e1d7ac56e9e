/*
 * Declares a patient service contract: create a patient DomainObject, attach event ids to it, read
 * its events back and update it for events. Every method needs a Context and reports failure as
 * ComplaintException.
 */
package com.lanvebex.enovia.lsa.complaint.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;

public interface PatientService extends Service {

    /**
     * The two overloads differ only in how the initial attributes arrive: a String map or an
     * AttributeList.
     */
    DomainObject createPatient(Context context, Map<String, String> attributes) throws ComplaintException;
    DomainObject createPatient(Context context, AttributeList attributes) throws ComplaintException;
    /**
     * Events are passed as a List of id strings, not as DomainObjects.
     */
    void addEventsToPatient(Context context, DomainObject patient, List<String> eventIds) throws ComplaintException;
    MapList getPatientEvents(Context context, DomainObject patient) throws ComplaintException;
    void updateAgeAtTimeOfEvent(Context context, DomainObject patient) throws ComplaintException;
	
}
