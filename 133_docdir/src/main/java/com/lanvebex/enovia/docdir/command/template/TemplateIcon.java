package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A document template of a tab: the name, description and id of the template
 * document, and its node.
 */
public class TemplateIcon implements Cloneable {

    private String documentName;
    private String docDescription;
    private String documentId;
    private XNode templateXNode;

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public void setDocDescription(String docDescription) {
        this.docDescription = docDescription;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public XNode getTemplateXNode() {
        return templateXNode;
    }

    public void setTemplateXNode(XNode templateXNode) {
        this.templateXNode = templateXNode;
    }

    /**
     * A copy of the template; the node is shared.
     */
    public Object clone() {
        try {
            // Shallow copy: the strings are immutable, but the XNode is the same object, so a
            // change to it shows in every copy.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; turned into an error rather
            // than a checked exception.
            throw new InternalError(e.toString());
        }
    }
}
