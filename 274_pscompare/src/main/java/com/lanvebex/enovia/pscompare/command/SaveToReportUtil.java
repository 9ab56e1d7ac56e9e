/*
 * Turns a DOM tree into indented, tag-style text held in one buffer. convertNodeToStringBuffer
 * walks the tree depth-first, calling itself for child nodes, and getConvertedXmlFile returns
 * whatever has built up so far. The buffer and the depth counter are instance state that carries
 * over between calls, so converting two trees with one instance appends the second after the
 * first. Attribute values of elements named STATUS are swapped for text from a resource bundle.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that converts an XML node to a Tree Structured output and returns it as a StringBuffer.
 */

public class  SaveToReportUtil {

	protected String userFilePath;
	protected StringBuffer out = new StringBuffer("");

	private Trace trace = Trace.getInstance("PSCompareReport");
	/**
	 * Number of tabs written before each line; it rises by one when an element opens and falls by
	 * one before its closing tag, so it is back to its starting value once a whole element is
	 * written.
	 */
	int indentLvl = 0;
 
    /**
     * Appends an indented textual form of the node passed to this method
     * to the internal StringBuffer.
     * 
     * @param node the node to serialize
     */

    public void convertNodeToStringBuffer(Node node) {
    	
        // is there anything to do?
        
        if ( node == null ) {
            return;
        }

        // Only document, element, CDATA and text nodes produce output; any other node type, such
        // as a comment, matches no case and adds nothing.
        int type = node.getNodeType();

        switch (type) {
            
            // print document
            case Node.DOCUMENT_NODE: {
            	// A document node writes nothing itself and does not change the indentation; its
            	// children start at the current level.
            	NodeList childNodes = node.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++ ) {
                	convertNodeToStringBuffer(childNodes.item(i));
                }
                
                break;
            }

            // print element with attributes
            case Node.ELEMENT_NODE: {
            	for(int i = 0; i < indentLvl; i++) 
                	out.append('\t');
            	
            	indentLvl++;
                out.append('<');
                out.append(node.getNodeName().trim());
                
                NamedNodeMap attributes = node.getAttributes();
                
                int length = ( attributes != null ) ? attributes.getLength() : 0;
                // The attributes are copied into an array first; a null attribute map gives length
                // 0, so the element is written with no attributes.
                Attr attributeArray[] = new Attr[length];
                for ( int i = 0; i < length; i++ ) {
                    attributeArray[i] = (Attr)attributes.item(i);
                }
                for ( int i = 0; i < attributeArray.length; i++ ) {
                    Attr attribute = attributeArray[i];
                    
                    out.append(' ');
                    out.append(attribute.getNodeName().trim());
                    out.append("=\"");
                    // For a STATUS element the raw value picks the bundle key; for example, value
                    // "X" looks up "PSCompareResult.X". This value is not trimmed, unlike other
                    // attribute values.
                    if(node.getNodeName().equalsIgnoreCase("STATUS")){
                    	out.append(EnoviaLanguage.PSCompareRB.getString("PSCompareResult." + attribute.getNodeValue()));
                    }
                    else
                    	out.append(attribute.getNodeValue().trim());
                    out.append('\"');
                }
                out.append('>');
                out.append('\n');

                NodeList childNodes = node.getChildNodes();
                if ( childNodes != null ) {
                    int len = childNodes.getLength();
                    for ( int i = 0; i < len; i++ ) {
                    	convertNodeToStringBuffer(childNodes.item(i));
                    }
                }

                break;
            }

            // print cdata sections
            case Node.CDATA_SECTION_NODE: {

                
                for(int i = 0; i < indentLvl; i++) 
                	out.append('\t');
                
                out.append("<![CDATA[");
                out.append(node.getNodeValue().trim());
                out.append("]]>");
                out.append('\n');
                
                break;
            }

            // print text
            case Node.TEXT_NODE: {
            	
            	for(int i = 0; i < indentLvl; i++) 
                	out.append('\t');
            	
                // A text node holding only whitespace between elements trims to empty but still
                // writes its tabs and a newline, so the output contains indented blank lines.
                out.append( node.getNodeValue().trim() );
                out.append('\n');
                
                break;
            }
        }
        
        // The closing tag is written after the switch, once the children have been written. For
        // example, <A><B/></A> gives "<A>", then "\t<B>", then "\t</B>", then "</A>", each on its
        // own line, so even an empty element gets its own closing tag.
        if ( type == Node.ELEMENT_NODE ) {

        	indentLvl--;
        	
        	for(int i = 0; i < indentLvl; i++) 
            	out.append('\t');
        	
            out.append("</");
            out.append(node.getNodeName().trim());
            out.append('>');
            out.append('\n');
        }

        return;
    
    }

    public StringBuffer getConvertedXmlFile(){
    	return out;
    }
    
}
