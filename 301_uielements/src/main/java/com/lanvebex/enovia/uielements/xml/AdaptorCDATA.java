/*
 * Wraps each string in a CDATA section when marshalling, and when unmarshalling returns the
 * trimmed text between the first CDATA start marker and the end marker after it.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class is used while marshalling to deal with the CDATA
 *
 */
public class AdaptorCDATA extends XmlAdapter<String, String> {

	@Override
	public String marshal(String v) throws Exception {
		return "<![CDATA[" + v + "]]>";
	}

	@Override
	public String unmarshal(String v) throws Exception {

		final String cdataStart = "<\\s*!\\s*\\[\\s*[Cc][Dd][Aa][Tt][Aa]\\s*\\[";
		final String cdataEnd = "]\\s*]\\s*>";

		String texts[] = v.split(cdataStart);

		// With no start marker the split leaves one piece and v comes back unchanged; "<![CDATA[ a
		// ]]>" splits into "" and " a ]]>", giving "a".
		if (texts.length > 1) {
			return texts[1].split(cdataEnd)[0].trim();
		}

		return v;

	}
}
