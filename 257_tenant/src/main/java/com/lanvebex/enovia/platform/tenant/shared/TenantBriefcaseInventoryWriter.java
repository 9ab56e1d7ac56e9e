/*
 * Writes an inventory XML file named inventory_<suffix>.xml, encoded as UTF-8, inside the given
 * folder. The constructor opens the root inventory element. Each write call appends one child
 * element holding text, optionally with a stamp attribute. close ends the root element and the
 * document, so the file is complete only after close runs.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class TenantBriefcaseInventoryWriter implements AutoCloseable {
	XMLStreamWriter _out;
	private static final String STAMP_ATTR = "stamp";
	
	public TenantBriefcaseInventoryWriter(File folder, String suffix) throws Exception {
		// An existing file with the same name is overwritten.
		FileOutputStream fos = new FileOutputStream(new File(folder, String.format("inventory_%s.xml", suffix)));
		_out = XMLOutputFactory.newInstance().createXMLStreamWriter(new OutputStreamWriter( fos, "utf-8"));
		_out.writeStartDocument();
		_out.writeStartElement("inventory");
	}
	
	public void write(String elementName, String data) throws Exception {
		_out.writeStartElement(elementName);
		_out.writeCharacters(data);
		_out.writeEndElement();
	}
	
	public void write(String elementName, String data, String stamp) throws Exception {
		_out.writeStartElement(elementName);
		_out.writeAttribute(STAMP_ATTR, stamp);
		_out.writeCharacters(data);
		_out.writeEndElement();
	}
	
	@Override
	public void close() throws Exception {
		// This ends the root element opened in the constructor.
		_out.writeEndElement();
		_out.writeEndDocument();
		_out.close();
	}
}
