/*
 * Monitoring-agent probe that publishes the accumulated REST call counters as events. init opens
 * ENOXRestServicesMonitoring on the monitoringFilePath parameter. pull makes one event per tenant
 * and endpoint, with calls, KO and OK measures, saves the events through the serializer, and then
 * deletes the monitoring file.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

import com.lanvebex.infra.monitoring.agent.AbstractProbe;
import com.lanvebex.infra.monitoring.model.Event;
import com.lanvebex.infra.monitoring.model.Event.Status;
import com.lanvebex.infra.monitoring.model.EventFactory;
import com.lanvebex.infra.monitoring.probe.itf.ISerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ENOXRestServicesProbe extends AbstractProbe {
    private ENOXRestServicesMonitoring _monitoring = null;

    @Override
    public void init() {
        String monitoringFilePath = (String) parameters.get("monitoringFilePath");

        try {
            // If construction fails, the error is only printed and _monitoring stays null, so a
            // later pull throws NullPointerException.
            _monitoring = new ENOXRestServicesMonitoring(monitoringFilePath);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pull(ISerializer serializer) {
        List<Event> listEvents = new ArrayList<Event>();
        for (ENOXServer server : _monitoring.getMeasures().server) {
            for (ENOXRestService restService : server.restservice) {
                // Slashes and colons become underscores, so verb GET with URI "/api/v1:x" gives
                // the event name "GET__api_v1_x".
                Event event = EventFactory.createEvent(restService.verb + "_" + restService.uri.replaceAll("/", "_").replaceAll(":", "_"));
                event.addIntMeasure("calls", restService.calls);
                event.addIntMeasure("KO", restService.KO);
                event.addIntMeasure("OK", restService.OK);

                // One failed call marks the event KO, whatever the OK count.
                if(restService.KO > 0) {
                    event.setStatus(Status.KO);
                } else {
                    event.setStatus(Status.OK);
                }

                event.getSource().setTenant(server.tenant);

                listEvents.add(event);
            }
        }
        
        if (listEvents.isEmpty()) {
        }
        serializer.save(listEvents);

        // Deletion follows the save, so the next call writes a fresh file from the in-memory
        // counts.
        _monitoring.DeleteMonitoringFile();
    }
}
