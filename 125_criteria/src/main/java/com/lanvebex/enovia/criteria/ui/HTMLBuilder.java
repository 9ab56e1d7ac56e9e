package com.lanvebex.enovia.criteria.ui;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Builds an HTML fragment as a DOM document: HTMLElement creates its elements in doc, and
 * toString gives the markup of the document's root element.
 */
public class HTMLBuilder
{
	/**
	 * Package-private so that classes of this package can create their elements in this same
	 * document.
	 */
	Document doc;

	public HTMLBuilder()
	{
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The markup of the document (no XML declaration); empty while nothing was added to it.
	 */
	@Override
	public String toString()
	{
		// A new document has no root element; returning early gives "" for an empty builder
		// instead of running the transformer.
		if (doc.getDocumentElement() == null) {
			return "";
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// The html method writes empty elements the HTML way rather than as self-closing XML
			// tags.
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			StringWriter markup = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(markup));
			// trim drops the whitespace the transformer may write around the markup.
			return markup.toString().trim();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
