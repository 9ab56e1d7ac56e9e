/*
 * Owns the in-memory DOM of the monitoring file and links request handling to the probe. The
 * constructor loads the file if it exists, or else builds an empty document with a Probe root.
 * setMeasures records one request by starting an ENOXProbeThread over that shared DOM. getMeasures
 * converts the DOM into ENOXProbe, ENOXServer and ENOXRestService objects. DeleteMonitoringFile
 * removes only the file on disk, so the counts stay in memory and the next recorded call rewrites
 * the file with them.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.infra.monitoring.model.Event.Status;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ENOXRestServicesMonitoring {
    private File _monitoringFile = null;
    private Document _doc = null;
    private Element _eRoot = null;

    /**
     * Probe is the root, with one Server per tenant and one RestService per verb and URI pair
     * under it.
     */
    protected static final String PROBE_NODE = "Probe";
    protected static final String SERVER_NODE = "Server";
    protected static final String RESTSERVICE_NODE = "RestService";

    /**
     * Constructors
     */
    public ENOXRestServicesMonitoring(String monitoringFilePath)
            throws IOException, ParserConfigurationException, SAXException {
        _monitoringFile = new File(monitoringFilePath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // The monitoring file never needs a DOCTYPE; refuse it to block external entities
        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        // An existing file is parsed as is, and malformed content makes the constructor throw
        // SAXException.
        if (_monitoringFile.exists()) {
            _doc = dBuilder.parse(_monitoringFile);
            _eRoot = _doc.getDocumentElement();
        } else {
            _doc = dBuilder.newDocument();
            _eRoot = _doc.createElement(PROBE_NODE);
            _doc.appendChild(_eRoot);
        }
    }

    /**
     * The boolean result of delete is ignored, so a failed deletion goes unreported.
     */
    public void DeleteMonitoringFile() {
        _monitoringFile.delete();
    }

    public ENOXProbe getMeasures() {
        ENOXProbe probe = new ENOXProbe();

        // Returns Server elements at any depth in document order.
        NodeList nlServers = _doc.getElementsByTagName(ENOXRestServicesMonitoring.SERVER_NODE);
        for (int i = 0; i < nlServers.getLength(); i++) {
            Node nServer = nlServers.item(i);
            if (nServer.getNodeType() == Node.ELEMENT_NODE) {
                Element eServer = (Element) nServer;
                ENOXServer server = new ENOXServer();
                server.tenant = eServer.getAttribute(ENOXProbeConstants.TENANT);
                NodeList nlRestServices = eServer.getElementsByTagName(RESTSERVICE_NODE);

                for (int j = 0; j < nlRestServices.getLength(); j++) {
                    Node nRestService = nlRestServices.item(j);
                    if (nRestService.getNodeType() == Node.ELEMENT_NODE) {
                        Element eRestService = (Element) nRestService;
                        ENOXRestService restService = new ENOXRestService();
                        restService.verb = eRestService.getAttribute(ENOXProbeConstants.VERB);
                        restService.uri = eRestService.getAttribute(ENOXProbeConstants.URI);
                        // Each RestService must have calls, KO and OK children with integer text.
                        // A missing child makes item(0) return null and this line throw.
                        restService.calls = Integer.parseInt(eRestService
                                .getElementsByTagName(ENOXProbeConstants.CALLS).item(0).getTextContent());
                        restService.KO = Integer
                                .parseInt(eRestService.getElementsByTagName(ENOXProbeConstants.KO).item(0).getTextContent());
                        restService.OK = Integer
                                .parseInt(eRestService.getElementsByTagName(ENOXProbeConstants.OK).item(0).getTextContent());

                        server.restservice.add(restService);
                    }
                }
                
                probe.server.add(server);
            }
        }

        return probe;
    }

    /**
     * A true status is recorded as OK, and false as KO.
     */
    public void setMeasures(Object context, HttpServletRequest request, boolean status)
            throws ParserConfigurationException, SAXException, IOException, TransformerException {
        // An empty tenant falls back to the request's server name. The verb is the HTTP method and
        // the URI is the servlet path. The thread is not joined, so this method returns before the
        // file is written.
        String server = ENOXContextManager.getContextManager().getXContext(context).getTenant();

        (new ENOXProbeThread(_monitoringFile, _doc, _eRoot, (server.equals("") ? request.getServerName() : server),
                request.getMethod(), request.getServletPath(), (status ? Status.OK : Status.KO))).start();
    }
}
