/*
 * Loads a named database page, unmarshals its XML with JAXB into a Root of column definitions, and
 * then answers lookups of one definition by its dataIndex. The constructor does all the loading,
 * and rootObject is set only when the page has content that parses. JAXB and stream errors are
 * printed and swallowed, which leaves rootObject null, so callers should check getRootObject
 * before calling findColumnDefinition.
 */
package com.lanvebex.enovia.characteristic.util.xml;

import com.lanvebex.enovia.criteria.util.CriteriaUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import matrix.db.Context;
import matrix.db.Page;
import matrix.util.MatrixException;

public class ParseColumnPreferences {

	public Root rootObject = null;

	public ParseColumnPreferences(Context context, String xmlFileName) throws IOException, ClassNotFoundException, MatrixException {

		try {
			Page page = new Page(xmlFileName);
			page.open(context);
			String contents;
			try {
				contents = page.getContents(context);
			} finally {
				// Closing in finally releases the page even when getContents throws.
				page.close(context);
			}
			if (contents.length() > 0) {
				JAXBContext jaxbContext = JAXBContext.newInstance(Root.class);
				XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
				// The factory is configured before any reader is created, so the reader gets those
				// settings.
				CriteriaUtil.hardenXMLParser(xmlInputFactory);
				XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(new StringReader(contents.toString()));
				Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
				this.rootObject = (Root) unmarshaller.unmarshal(xmlStreamReader);
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}

	}

	public Root getRootObject() {
		return this.rootObject;
	}

	public ColumnDefinition findColumnDefinition(String dataIndex) {

		List<ColumnDefinition> columnList = rootObject.getColumn();
		ColumnDefinition column = null;
		// There is no break, so with duplicates the last match wins: for two entries with
		// dataIndex "x", the second is returned; null if none match.
		for (ColumnDefinition dataColumn: columnList) {
			if(dataIndex.equals(dataColumn.getDataIndex())) {
			 column = dataColumn;
			}
		}
		return column;
	}
}
