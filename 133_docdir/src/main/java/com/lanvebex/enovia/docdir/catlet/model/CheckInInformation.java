package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class stores XML information for a Check In of a document to an e-Vault.
 */
public class CheckInInformation extends RevisionInformation {

    /**
     * The summary text for the iteration.
     */
    private String mIterationSummary = "";

    /**
     * Constuctor.
     * 
     * @param documentNode  DocumentNode tree.
     * @throws DocumentModelServerException  Unable to obtain revision information.
     */
    public CheckInInformation(DocumentNode documentNode, XNode xNode) throws DocumentModelServerException {
        // Builds the parent state from an existing document tree plus the server reply. The parent
        // throws if the reply carries no child nodes, so no instance exists without unpacked data.
        super(documentNode, xNode);
    }

    /**
     * Constuctor.
     * 
     * @param xNode Tree of nodes.
     * @throws DocumentModelServerException Unable to obtain revision information.
     */
    public CheckInInformation(XNode xNode) throws DocumentModelServerException {
        // The parent throws when xNode is null or has no child nodes, using the reply's Name as
        // the message when present.
        super(xNode);
    }

    /**
     * Gets the summary description for the iteration.
     * 
     * @return the summary description for the iteration.
     */
    public String getIterationSummary() {
        return mIterationSummary;
    }

    /**
     * Sets the summary description for the iteration.
     * 
     * @param summary summary description for the iteration.
     */
    public void setIterationSummary(String summary) {
        this.mIterationSummary = summary;
    }

    /**
     * Gets the node tree including the representation and iteration summary.
     */
    @Override
    public EnovXNode getEnovXNode() {
       
        // The parent tree already holds the representation node, so this call adds it to the
        // returned tree a second time.
        EnovXNode returnedXNode = super.getEnovXNode();
        returnedXNode.add(getRepresentationNode());

        // iteration summary
        EnovigatorNode iteration = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIteration")).getNode(), "", "");
        iteration.setStringValue("V_iteration_summary", getIterationSummary());
        returnedXNode.add(iteration);
        return returnedXNode;
    }

    
    @Override
     public EnovXNode getEnovXNode2() {
        EnovXNode returnedXNode = super.getEnovXNode2();
        returnedXNode.add(getRepresentationNode());

        // iteration summary
        EnovigatorNode iteration = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIteration")).getNode(), "", "");
        iteration.setStringValue("V_iteration_summary", getIterationSummary());
        returnedXNode.add(iteration);
        return returnedXNode;
    }
      
    /**
     * Gets the operation name.
     * 
     * @return the operation name.
     */
    public String getName() {
        // The name and the type return the same literal.
        return "Checkin";
    }

    /**
     * Gets the operation type.
     * 
     * @return the operation type.
     */
    public String getType() {
        return "Checkin";
    }
}
