package com.lanvebex.enovia.xapps.probes.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanvebex.infra.monitoring.model.Event;
import com.lanvebex.infra.monitoring.model.Event.Status;

/**
 * The REST-call monitoring file: each call is counted under its tenant and its verb and uri together (calls, KO,
 * OK), the file is rewritten after each call and read back as measures, and the probe reports one event per
 * tenant and service, then deletes the file for the next period.
 */
public class ENOXProbeThreadTest {

    /**
     * run() is called, not start(), so each call is counted and the file written before the next
     * call.
     */
    private static void call(File file, Document doc, Element root, String tenant, String verb, String uri, Status status) {
        new ENOXProbeThread(file, doc, root, tenant, verb, uri, status).run();
    }

    private static void assertCounts(ENOXRestService service, String verb, String uri, int calls, int ko, int ok) {
        assertEquals(verb, service.verb);
        assertEquals(uri, service.uri);
        assertEquals(verb + " " + uri + " calls", calls, service.calls);
        assertEquals(verb + " " + uri + " KO", ko, service.KO);
        assertEquals(verb + " " + uri + " OK", ok, service.OK);
    }

    @Test
    public void callsAreCountedPerTenantVerbAndUriAndPulledOncePerPeriod() throws Exception {
        // The file is deleted at once: this leaves a unique path with no file, so the test can
        // show that the thread creates it.
        File file = File.createTempFile("htn-probe", ".xml");
        file.delete();
        String tenant = "htn-" + System.nanoTime();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // The root must carry PROBE_NODE, the node name the monitoring reader looks for.
        Element root = doc.createElement(ENOXRestServicesMonitoring.PROBE_NODE);
        doc.appendChild(root);

        // Expected totals: this tenant has GET 3 calls (1 KO, 2 OK) and POST 1 OK; the other
        // tenant has GET 1 KO. The same uri under another verb is a separate service.
        call(file, doc, root, tenant, "GET", "/api/v1:items", Status.OK);
        call(file, doc, root, tenant, "GET", "/api/v1:items", Status.KO);
        call(file, doc, root, tenant, "GET", "/api/v1:items", Status.OK);
        call(file, doc, root, tenant, "POST", "/api/v1:items", Status.OK);
        call(file, doc, root, tenant + "-other", "GET", "/api/v1:items", Status.KO);
        assertTrue(file.exists());

        // read back from the file the thread wrote
        ENOXProbe measures = new ENOXRestServicesMonitoring(file.getPath()).getMeasures();
        // Tenants and services are listed in the order of their first call.
        assertEquals(2, measures.server.size());
        ENOXServer first = measures.server.get(0);
        assertEquals(tenant, first.tenant);
        assertEquals(2, first.restservice.size());
        assertCounts(first.restservice.get(0), "GET", "/api/v1:items", 3, 1, 2);
        assertCounts(first.restservice.get(1), "POST", "/api/v1:items", 1, 0, 1);
        ENOXServer other = measures.server.get(1);
        assertEquals(tenant + "-other", other.tenant);
        assertEquals(1, other.restservice.size());
        assertCounts(other.restservice.get(0), "GET", "/api/v1:items", 1, 1, 0);

        // the probe pulls one event per tenant and service, then the file is gone for the next period
        List<Event> saved = new ArrayList<>();
        // The instance initializer sets the file path in parameters before init() reads it.
        ENOXRestServicesProbe probe = new ENOXRestServicesProbe() {
            {
                parameters.put("monitoringFilePath", file.getPath());
            }
        };
        probe.init();
        probe.pull(saved::addAll);
        // 3 events: two services of the first tenant and one of the other.
        assertEquals(3, saved.size());
        // The pull deletes the file, so the next period starts from zero.
        assertFalse(file.exists());
    }
}
