/*
 * Records one REST call into the shared monitoring DOM on its own thread and then writes the whole
 * DOM back to the monitoring file. It looks for the Server element whose tenant attribute matches,
 * creating one under the root if none exists. It then looks inside that server for the RestService
 * with the same verb and uri. A new RestService starts with calls at 1 and a 1 in either KO or OK.
 * An existing one has calls and the matching counter incremented. The file, document and root all
 * come from ENOXRestServicesMonitoring, so every thread it starts edits and serializes the same
 * DOM.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

import com.lanvebex.infra.monitoring.model.Event.Status;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ENOXProbeThread extends Thread {
    private File _monitoringFile = null;
    private Document _doc = null;
    private Element _eRoot = null;

    private String _tenant = "";
    private String _verb = "";
    private String _uri = "";

    private Status _status = null;

    /**
     * Stores the references as given. The status must not be null, because run calls equals on it.
     */
    public ENOXProbeThread(File monitoringFile, Document doc, Element eRoot, String tenant, String verb, String uri,
            Status status) {
        _tenant = tenant;
        _monitoringFile = monitoringFile;
        _doc = doc;
        _eRoot = eRoot;
        _verb = verb;
        _uri = uri;
        _status = status;
    }

    @Override
    public void run() {
        // Merges adjacent text nodes, so the counter elements hold a single text node that parses
        // as one integer.
        _doc.getDocumentElement().normalize();

        // The search covers the whole document, and the first Server with an equal tenant wins.
        NodeList nlServers = _doc.getElementsByTagName(ENOXRestServicesMonitoring.SERVER_NODE);
        Node nServer = null;
        for (int i = 0; i < nlServers.getLength(); i++) {
            Node nTempServer = nlServers.item(i);
            if (nTempServer.getNodeType() == Node.ELEMENT_NODE
                    && ((Element) nTempServer).getAttribute(ENOXProbeConstants.TENANT).equals(_tenant)) {
                nServer = nTempServer;
                break;
            }
        }

        Node nRestService = null;
        // With no matching server there can be no matching service, so nRestService stays null and
        // a fresh RestService is built below.
        if (nServer == null) {
            nServer = _doc.createElement(ENOXRestServicesMonitoring.SERVER_NODE);
            Attr attrTenant = _doc.createAttribute(ENOXProbeConstants.TENANT);
            attrTenant.setValue(_tenant);
            ((Element) nServer).setAttributeNode(attrTenant);
            _eRoot.appendChild(nServer);
        } else {
            if (nServer.getNodeType() == Node.ELEMENT_NODE) {
                Element eServer = (Element) nServer;
                NodeList nlRestServices = eServer.getElementsByTagName(ENOXRestServicesMonitoring.RESTSERVICE_NODE);
                for (int i = 0; i < nlRestServices.getLength(); i++) {
                    Node nTempRestService = nlRestServices.item(i);
                    if (nTempRestService.getNodeType() == Node.ELEMENT_NODE) {
                        Element eTempRestService = (Element) nTempRestService;
                        if (eTempRestService.getAttribute(ENOXProbeConstants.VERB).equals(_verb)
                                && eTempRestService.getAttribute(ENOXProbeConstants.URI).equals(_uri)) {
                            nRestService = nTempRestService;
                            break;
                        }
                    }
                }
            }
        }

        // A new entry counts this call. For status KO it gets calls 1, KO 1 and OK 0.
        if (nRestService == null) {
            Element eRestService = _doc.createElement(ENOXRestServicesMonitoring.RESTSERVICE_NODE);
            Attr attrVerb = _doc.createAttribute(ENOXProbeConstants.VERB);
            attrVerb.setValue(_verb);
            eRestService.setAttributeNode(attrVerb);
            Attr attrURI = _doc.createAttribute(ENOXProbeConstants.URI);
            attrURI.setValue(_uri);
            eRestService.setAttributeNode(attrURI);

            Element eCalls = _doc.createElement(ENOXProbeConstants.CALLS);
            eCalls.appendChild(_doc.createTextNode("1"));
            eRestService.appendChild(eCalls);

            Element eKO = _doc.createElement(ENOXProbeConstants.KO);
            eKO.appendChild(_status.equals(Status.KO) ? _doc.createTextNode("1") : _doc.createTextNode("0"));
            eRestService.appendChild(eKO);

            Element eOK = _doc.createElement(ENOXProbeConstants.OK);
            eOK.appendChild(_status.equals(Status.OK) ? _doc.createTextNode("1") : _doc.createTextNode("0"));
            eRestService.appendChild(eOK);

            nServer.appendChild(eRestService);
        } else {
            if (nRestService.getNodeType() == Node.ELEMENT_NODE) {
                Element eRestService = (Element) nRestService;
                NodeList nlCalls = eRestService.getElementsByTagName(ENOXProbeConstants.CALLS);
                Node nCalls = nlCalls.item(0);
                // Reads the counter text and writes it back one higher, for example "4" becomes
                // "5". Non-numeric text throws NumberFormatException, which ends the thread before
                // the file is written.
                nCalls.setTextContent(String.valueOf(Integer.parseInt(nCalls.getTextContent()) + 1));
                // Only the counter for this call's status is incremented. The other one keeps its
                // value.
                NodeList nlStatus = _status.equals(Status.KO) ? eRestService.getElementsByTagName(ENOXProbeConstants.KO)
                        : eRestService.getElementsByTagName(ENOXProbeConstants.OK);
                Node eStatus = nlStatus.item(0);
                eStatus.setTextContent(String.valueOf(Integer.parseInt(eStatus.getTextContent()) + 1));
            }
        }

        // A default transformer writes the entire document over the monitoring file. Errors are
        // only printed, while the in-memory DOM keeps the update.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(_doc);

            StreamResult result = new StreamResult(_monitoringFile);
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
}
