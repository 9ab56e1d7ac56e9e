package com.lanvebex.enovia.xapps.probes.implementations;

import com.lanvebex.infra.monitoring.model.Event;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import matrix.db.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Collects REST service call measures in an XML monitoring file. */
public class ENOXRestServicesMonitoring
{

	private File		_monitoringFile	= null;
	private Document	_doc			= null;
	private Element		_eRoot			= null;

	protected static final String	PROBE_NODE			= "Probe";
	protected static final String	SERVER_NODE			= "Server";
    protected static final String	RESTSERVICE_NODE	= "RestService";

    /**
     * Loads the monitoring file, or creates an empty document if it does not exist.
     *
     * @param fileName
     *            the monitoring file path
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws ParserConfigurationException
     *             the parser configuration exception
     * @throws SAXException
     *             the SAX exception
     */
    public ENOXRestServicesMonitoring(String fileName) throws IOException, ParserConfigurationException, SAXException
    {
        _monitoringFile = new File(fileName);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs while parsing
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A missing file is not an error: measures start from an empty Probe root, and the file is
		// only written later.
		if (_monitoringFile.exists())
		{
			_doc = builder.parse(_monitoringFile);
			_eRoot = _doc.getDocumentElement();
		} else
		{
			_doc = builder.newDocument();
			_eRoot = _doc.createElement(PROBE_NODE);
			_doc.appendChild(_eRoot);
		}
	}

    
    public void DeleteMonitoringFile()
    {
    	// The in-memory document is kept, so later measures still include previously loaded data.
    	_monitoringFile.delete();
    }
	/**
	 * Gets the measures.
	 *
	 * @return the measures
	 */
	public ENOXProbe getMeasures()
	{
		// With no Server elements the returned probe has an empty server list.
		ENOXProbe probe = new ENOXProbe();
		NodeList nList = _doc.getElementsByTagName(SERVER_NODE);
		for(int nodeServers = 0; nodeServers < nList.getLength();nodeServers++)
		{
			Node node = nList.item(nodeServers);
			// Only element nodes are turned into servers; other node types in the list are
			// skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) node;
				ENOXServer s = new ENOXServer();
				s.tenant = element.getAttribute("tenant");
				
				// Searches all descendants of the Server element, not only its direct children.
				NodeList nListRests = element.getElementsByTagName(RESTSERVICE_NODE);
				for(int nodeRests = 0; nodeRests < nListRests.getLength();nodeRests++)
				{
					Node nodeRest = nListRests.item(nodeRests);
					if (nodeRest.getNodeType() == Node.ELEMENT_NODE)
					{
						// Reuses the outer variable; the server element is not read again after
						// this point, so the tenant is already captured.
						element = (Element) nodeRest;
						ENOXRestService r = new ENOXRestService();
						r.verb =  element.getAttribute("verb");
						r.uri =  element.getAttribute("uri");
						// Each RestService element must carry calls, KO and OK children holding
						// integers; a missing child or non-numeric text makes this call fail.
						r.calls = Integer.parseInt(element.getElementsByTagName("calls").item(0).getTextContent());
                        r.KO = Integer.parseInt(element.getElementsByTagName("KO").item(0).getTextContent());
                        r.OK = Integer.parseInt(element.getElementsByTagName("OK").item(0).getTextContent());
						s.restservice.add(r);
					}
				}
				probe.server.add(s);
			}
		}
		return probe;
	}
	/**
	 * Sets the measures.
	 *
	 * @param context
	 *            the context
	 * @param request
	 *            the request
	 * @param isOK
	 *            whether the call succeeded
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws TransformerException
	 *             the transformer exception
	 */
	public void setMeasures(Context context, HttpServletRequest request, boolean isOK) throws ParserConfigurationException, SAXException, IOException, TransformerException 
	{
		// An empty tenant on the context falls back to the request's server name, so measures are
		// still grouped under a server key. The document update runs on a new thread per call, so
		// this method returns without waiting for the write.
		new ENOXProbeThread(_monitoringFile,_doc,_eRoot,(context.getTenant().equals("") ? request.getServerName():context.getTenant()),
							request.getMethod(),request.getServletPath(),((isOK) ? Event.Status.OK:Event.Status.KO)).start();
	}


}
