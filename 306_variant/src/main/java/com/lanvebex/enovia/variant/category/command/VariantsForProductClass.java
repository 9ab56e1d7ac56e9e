/*
 * Runs a variant report for the current product class. initialize reads the class into prodXNode,
 * and start opens a dialog with its name already filled in. Pressing OK, or Enter in any of the
 * dialog's text fields, builds a VARIANT_SEARCH node and sends it to the server with
 * ServerReference. The returned XNodes are written to an HTML file in a temporary directory and
 * opened with CommonSupport.showURL. initialize must run before start, because start and
 * getSearchXNode dereference prodXNode. writeHTMLText reads both infoXNode and UsedXNode, so a
 * search must be built before a report is written.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm.ServerReference;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VariantsForProductClass extends Command
{
// instance variables

    private ServerReference specRef=null;
    /**
     * Created in start and set back to null in stop. getSearchXNode reads the criteria from it, so
     * pressOK only works while it is non-null.
     */
    private VariantDialog varDlg=null;
    /**
     * Server result from the last successful OK; when the request fails no report is written.
     */
    private XNode[] UsedXNode=null;
    /**
     * Search node from the latest getSearchXNode call. writeHTMLText reads CONAME, CATNAME and
     * SPECNAME from its first node to build the report's criteria header.
     */
    private XNode infoXNode=null;
    /**
     * Current product class, set in initialize. Its Name fills in the dialog and its Type becomes
     * the COTYPE of every search.
     */
    private XNode prodXNode=null;
    protected Trace trace = Trace.getInstance("VariantForPClass");
    
    
    /**
     * Left empty: the report is produced from pressOK, not through apply.
     */
    public void apply(CatEdObjectController catEdObjectController) throws ENOVGeneralException
    {
        // nothing
    }
    
    
    /**
     * Overwrites the given file with one page: the title, a criteria header from infoXNode, then
     * one block per non-null result XNode. The writer is closed only when the method reaches its
     * end.
     */
    protected void writeHTMLText(File file)
    throws IOException
    {
        FileWriter fileWriter = new FileWriter(file);
        PrintWriter writer = new PrintWriter(fileWriter);

        XNode[] UsedXNodeTmp = UsedXNode;
        // A null result array counts as zero products, so the page still gets its header and
        // closing rule.
        int nodeCnt = (UsedXNodeTmp == null) ? 0 : UsedXNodeTmp.length;
        String prodName;

        writer.println("<html>");
        writer.println("");
        writer.println("<head>");
        writer.println("   <title>"+VariantLanguage.getString("tagVariantReportTitle")+"</title>");
        writer.println("</head>");
        writer.println("");
        writer.println("<body>");
        writer.println("   <h2><u>"+VariantLanguage.getString("tagVariantReportSubTitle")+" </u></h2>");
        writer.println("");
        writer.println("<hr width=50% align=left color = black>");
        writer.println(" <h3> "+VariantLanguage.getString("tagVariantReportCriteria")+" </h3>");
        writer.println("");
        //get the Information and display in the report 

        if (NodeUtilities.getStringValue(infoXNode.Nodes[0], "CONAME") == null){
        	prodName=" ";
        }
        else{
        	prodName=NodeUtilities.getStringValue(infoXNode.Nodes[0], "CONAME");
        }
        
        String catName;
        if (NodeUtilities.getStringValue(infoXNode.Nodes[0], "CATNAME") == null){
        	catName=" ";
        }
        else{
        	catName=NodeUtilities.getStringValue(infoXNode.Nodes[0], "CATNAME");
        }
        
        String specName;
        if (NodeUtilities.getStringValue(infoXNode.Nodes[0], "SPECNAME") == null){
        	specName=" ";
        }
        else{
        	specName=NodeUtilities.getStringValue(infoXNode.Nodes[0], "SPECNAME");
        }
        
        // The criteria are escaped because they come from text the user typed into the dialog.
        writer.println(" <h4> <b>Product</b>&nbsp &nbsp &nbsp &nbsp &nbsp - "+escapeHtml(prodName)+"</h4>");
        writer.println(" <h4> <b>Specification</b>  - "+escapeHtml(specName)+"</h4>");
        writer.println(" <h4> <b>Category</b> &nbsp &nbsp &nbsp &nbsp - "+escapeHtml(catName)+"</h4>");
        writer.println("");
        
       // Format the output
       
        for (int i=0; i < nodeCnt; i++)
        {
             writer.println("<p>");
            // iterate through products
                
            XNode prodNode = UsedXNodeTmp[i];
            
            
            String type;  // Type of the node

            // Loop through the returned used XNodes.
            if (prodNode != null)
            {
            	
            	
                // A product with no child nodes prints only its ID followed by a horizontal rule.
                int childCnt = (prodNode.Nodes == null) ? 0 : prodNode.Nodes.length;
                writer.println(" <hr width=100% align=left color=black>");
                writer.println("<font color=red>");
                writer.println(" Product ID - "+escapeHtml(prodNode.Name));
                writer.println("</font>");
                // Write out all category , specifications levels
                if (childCnt != 0)
                {    
                	int level=0;
                	for (int j = 0; j < childCnt; j++)
                    {
                    	// Children are written in array order, so each specification line appears
                    	// under whichever category line came before it.
                    	Node childNode = prodNode.Nodes[j];

                        // iterate through children
                        if (childNode != null)   
                        {
                            type = childNode.Type;
                        
                            // Only two child types are written: ENOVIA_CATEGORYSPEC as a short
                            // rule with a bold name, and ENOVIA_SPECIFICATION as a circle bullet.
                            // Children of any other type are skipped.
                            if (type.equals("ENOVIA_CATEGORYSPEC"))   // category
                            {
                            	writer.println("<hr width=10% align=left color=black><b>" + escapeHtml(childNode.Name) +"</b>");
                            }
                            if (type.equals("ENOVIA_SPECIFICATION"))  // specifications
                            {
                            	// The SPECLNKTYPE value is used as a resource key for
                            	// CategoryCATlet.getString, so the link type appears as its
                            	// localized text.
                            	writer.println("<li type=circle>"+ escapeHtml(childNode.Name) +" - "+ CategoryCATlet.getString(NodeUtilities.getStringValue(childNode, "SPECLNKTYPE")));
                            }
                        }
                        
                    }
                	writer.println("");
                } else
                {
                	 writer.println(" <hr width=100% align=left color = black>");
                }
            }
        } 
        writer.println(" <hr width=100% align=left color=black>");
        writer.println("</body>");
        writer.println("");
        writer.println("</html>");

        writer.close();
    }

    /**
     * Replaces the five HTML special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. Returns null for null input, which prints as the text "null".
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        // The initial capacity equals the input length. Each escaped character grows the output;
        // for example "<" becomes four characters.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
/**
 * Initialize routines here.
 */

    public void initialize()
    {
        // Must run before start. A ServerReference is created for pressOK, and prodXNode is read
        // from the master CATlet's model.
        trace.println("Getting Product and creating ServerReference");
        specRef=new ServerReference();
        prodXNode = getProduct();
    }
    
/**
 * Perform action here when command invoked.
 */

    public void runCommand()
    {
        // nothing to do
    }

/**
 * Perform cleanup here if necessary.
 */

    public void cleanup()
    {
        // nothing to do
    }
    
/**
 *  Command UI starts here
 */

    public void start()
    {
    	 	// The VariantDialog constructor already shows the dialog. setProduct then fills in the
    	 	// current product class name unless that name is empty.
    	 	varDlg = new VariantDialog(this, (JCATlet)getMasterCATlet());
    	 	varDlg.setProduct(prodXNode.Name);
        ((OKCancelCommandDialog)varDlg).OKButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // The OK button and Enter in any of the pane's fields both go to pressOK.
                pressOK();
            }
          
        }

        );
        ((OKCancelCommandDialog)varDlg).cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                pressCancel();
            }
           
        }

        );
        varDlg.addWindowListener(new VariantsForProductClassClosure3(this));
       
    }

/**
 *  Command has stopped, remove links to Dialog Box
 */
 
    public void stop()
    {
        // The guard lets stop run when no dialog was opened or it was already cleared. Focus is
        // moved away and the dialog is unlinked from the master CATlet before the reference is
        // dropped.
        if (varDlg != null)
        {
            varDlg.transferFocus();
            varDlg.unlinkToComponent(getMasterCATlet());
            varDlg = null;
        }
    }

/**
 *  Command suspended
 */

    public void suspend()
    {
        // nothing to do
    }

/**
 *  Command resumed
 */
    public void resume()
    {
        // nothing to do
    }
    
/**
 * Creates the search XNode from the dialog fields
 */
    
    public XNode getSearchXNode (){
    	// Field names here (SPECNAME, CATNAME) are the ones read back in writeHTMLText.
    	Node node = NodeUtilities.createNode("VARIANT_SEARCH", "" );
    	
    	// CONAME takes the product text as typed, which may differ from prodXNode.Name if the user
    	// edited it. COTYPE always comes from the product class found in initialize.
    	NodeUtilities.setStringValue(node,"CONAME",varDlg.getProduct());
    	NodeUtilities.setStringValue(node,"COTYPE",prodXNode.Type);
    	NodeUtilities.setStringValue(node,"SPECNAME",varDlg.getSpecification());
    	NodeUtilities.setStringValue(node,"CATNAME",varDlg.getCategory());
    	
    	// Stored so that the report header shows the same criteria that were sent to the server.
    	infoXNode = NodeUtilities.createXNode(node);
    	return infoXNode;
    }
    
   
/**
 * This function is called when OK is pressed 
 */
    
    public void pressOK()
    {
    	  try
          {
            	// Each getSearchXNode call rebuilds infoXNode from the current dialog fields
            	// before the request is sent.
            	getSearchXNode();
           		trace.println("The input XNode is " );
           		UsedXNode=specRef.sendMessageToServer("EDV_getVariantInformation", getSearchXNode());
           		trace.println("The search results are");
           		// Runs only if the server call returned without an exception.
           		launchReportInURL();
          }
          catch(ENOVGeneralException exc)
          {
            // On failure no report is written or shown; the user is told why.
            CommonSupport.sendNonAckMessage(0, exc.getMessage());
            exc.printStackTrace();
          }
          // Fired on both the success path and the failure path, after the report is shown or the
          // error message is sent.
          fireCommandEvent(new CommandEvent(this, this, 1));
    }
    
/**
 * This function is called when Cancel is pressed 
 */
    
    public void pressCancel()
    {
    	// Closes the dialog without sending any request, then fires the same command event as OK.
    	varDlg.dispose();
    	 fireCommandEvent(new CommandEvent(this, this, 1));
    }
    
    /**
     * Writes the variant report to an HTML file in the temporary directory
     * and shows it in the browser
     */
     
    public void launchReportInURL()
    {
    	trace.println("Entering the launchReportInURLFunction");
    	// The two custom properties are directory prefixes, and os.name picks between them:
    	// tagTemp on Windows-related systems, tagTmp otherwise. The file name is appended with no
    	// separator, so a prefix of /tmp/ gives /tmp/VariantsReport.html.
    	String tempDirectory=CategoryCATlet.getCustomProperty("tagTemp");
        String tmpDirectory=CategoryCATlet.getCustomProperty("tagTmp");
        
        // Write the HTML into a file and launch the Browser
        String fileName= "VariantsReport.html";
        File file;
        // The name is fixed, so each report overwrites the previous one in the same directory.
        String s = tempDirectory +fileName;
        String s2=tmpDirectory +fileName;
    	java.util.Properties properties = java.lang.System.getProperties();
        String os_name = properties.getProperty("os.name");
        
        if (VariantLanguage.isOSWindowsRelated(os_name)){
        	file = new File(s);
        	
        }
        
        else{
        	
        	file = new File(s2);
        }
        
        if (file == null)
            return;
        try
        {
            // An exception while writing is printed and the method goes on, so the URL is still
            // shown.
            writeHTMLText(file);
            CategoryCATlet.getString("fileWriteSuccess", file.getAbsolutePath());
        }
        catch(Exception exception)
        {	
        	exception.printStackTrace();
        }
        PortalURL url=null;
        try{
        	// The URL is "file:" followed by the same path string chosen for writing.
        	if (VariantLanguage.isOSWindowsRelated(os_name)){
        		String str="file:" + s;
        		url= new PortalURL(str);
        	}
        	else{
        		String str2="file:" + s2;
        		url= new PortalURL(str2);        		
        	}
        }
        catch(MalformedURLException e){
			e.printStackTrace();
        }
        
        // Show the HTML report
        trace.println("Calling showURL using portal URL");
        trace.println("Entering the launchReportInURLFunction");
        CommonSupport.showURL(url.toString());
    }
    
    /** 
     *  Gets the current product class from the CATlet model
     */
    
    protected XNode getProduct()
    {
     
        // preconditions
      
        ICATlet catlet = getMasterCATlet();
        // Preconditions: the master CATlet is non-null, its model implements PCModelInterface, and
        // it has a current product class whose Node type is PRODUCTROOTCLASS. Each check only
        // prints an ERROR line to standard output.
        if (catlet == null)
        {
            System.out.println("ERROR! Catlet is null");
        }
        Model model = catlet.getModel();
        if (!(model instanceof PCModelInterface))
        {
            System.out.println("ERROR! Catlet model does not implement PCModelInterface");
            if (model != null)
            {
                System.out.println("model: " + model.getClass().getName());
            }
        }

        VpmCorbaNode vpmNode = ((PCModelInterface)model).getCurrentProductClass();
        if (vpmNode == null)
        {
            System.out.println("ERROR! Selection is null");
        }
        Node node = vpmNode.getNode();
        if (!node.Type.equals("PRODUCTROOTCLASS"))
        {
            System.out.println("ERROR! Selection is not a product root class: " + node.Type);
        }
        // The class node is wrapped in a new XNode; its Name and Type are what start and
        // getSearchXNode read.
        XNode xnode = NodeUtilities.createXNode(node);
        

        return (xnode);
    
    }
    
    /**
     * Dialog Pane where User provides the Search Criteria
     */

    public static class VSearchPane extends JPanel
    {
         private JTextField categoryTF;
         private JTextField specificationTF;
         private JTextField productTF;
         private final VariantsForProductClass owner;
        
         /**
          * The listener is an inner CmdActionListener of owner, so Enter in any field calls that
          * command's pressOK.
          */
         public VSearchPane(VariantsForProductClass owner) {
	                this.owner = owner;
	                initComponents(owner.new CmdActionListener());
	                initLayout();
	                setPreferredSize(new Dimension(250, 150));
	            }
        
         public void initComponents(ActionListener actionListener)
         {
             productTF = new JTextField();
             productTF.addActionListener(actionListener);
             specificationTF = new JTextField();
             specificationTF.addActionListener(actionListener);
             categoryTF = new JTextField();
             categoryTF.addActionListener(actionListener);
         }

         public void initLayout()
         {
             setLayout(new GridBagLayout());
             // Rows are numbered in call order: product is 0, specification is 1, category is 2.
             int i = 0;
             addRow(i++, "Product", productTF);
             addRow(i++, "Specification", specificationTF);
             addRow(i++, "Category",categoryTF);
         }
         
         /**
          * The label goes in column 0 with no weight and no fill. The component goes in column 1
          * with weightx 1.0 and fill 2 (GridBagConstraints.HORIZONTAL), so it takes any extra
          * width. Anchor 17 is GridBagConstraints.WEST for both, with 5-pixel insets on every
          * side.
          */
         private void addRow(int i, String s, JComponent jcomponent)
         {
             GridBagConstraints gridbagconstraints = new GridBagConstraints();
             JLabel jlabel = new JLabel(s);
             gridbagconstraints.gridx = 0;
             gridbagconstraints.gridy = i;
             gridbagconstraints.weightx = 0.0D;
             gridbagconstraints.weighty = 0.0D;
             gridbagconstraints.gridwidth = 1;
             gridbagconstraints.gridheight = 1;
             gridbagconstraints.insets = new Insets(5, 5, 5, 5);
             gridbagconstraints.anchor = 17;
             gridbagconstraints.fill = 0;
             add(jlabel, gridbagconstraints);
             gridbagconstraints.gridx = 1;
             gridbagconstraints.gridy = i;
             gridbagconstraints.weightx = 1.0D;
             gridbagconstraints.weighty = 0.0D;
             gridbagconstraints.gridwidth = 1;
             gridbagconstraints.gridheight = 1;
             gridbagconstraints.insets = new Insets(5, 5, 5, 5);
             gridbagconstraints.anchor = 17;
             gridbagconstraints.fill = 2;
             add(jcomponent, gridbagconstraints);
         }
         
         public String getProdString(){
        	 return productTF.getText();
         }
         
         public String getCatString(){
        	 return categoryTF.getText();
         }
         
         public String getSpecString(){
        	 return specificationTF.getText();
        	
         }
         
         public void setProdField( String productName){
	    	String emptyString= "";
	    	// An empty name leaves the field as it is. A null name throws NullPointerException at
	    	// equals.
	    	if (!productName.equals(emptyString))
	    		 productTF.setText(productName);
	    }
         
		
    }	 
    
  
    
    /**
     * Dialog Box holding the search criteria pane
     */
    
    public static class VariantDialog extends OKCancelCommandDialog
    {
        
        
        /**
         * Builds the search pane, links the dialog to the CATlet, centers, packs and shows it. The
         * dialog is therefore visible as soon as it is constructed, before any listeners are added
         * in start.
         */
        public VariantDialog(VariantsForProductClass owner, JCATlet jcatlet)
        {
            super(jcatlet, CategoryCATlet.getString("VariantsReportDialog"));
            this.owner = owner;
            variantPane = null;
            variantPane = new VSearchPane(owner);
            getContentPane().add("Center", variantPane);
            getContentPane().validate();
            linkToComponent(jcatlet);
            centerDialog();
            pack();
            show();
        }

        
        public String getProduct()
        {
            return variantPane.getProdString();
        }
        public String getCategory()
        {
            return variantPane.getCatString();
        }
        
        public String getSpecification()
        {
            return variantPane.getSpecString();
        }
        
        public void setProduct( String productName)
        {
        	variantPane.setProdField(productName);
        }
        
        private VSearchPane variantPane;
        
        private final VariantsForProductClass owner;

    }
    
    /**
     * Inner, non-static class, so pressOK runs on the enclosing command. VSearchPane creates it
     * through owner.new.
     */
    protected class CmdActionListener implements ActionListener     {
        public void actionPerformed(ActionEvent e)     {
            pressOK();
        }

        protected CmdActionListener()     {
        }
    }
}
