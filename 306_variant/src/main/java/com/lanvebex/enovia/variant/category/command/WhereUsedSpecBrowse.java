/*
 * Produces an HTML where-used report for the specs selected in the category CATlet and opens it
 * for browsing. initialize must run first: it reads the OS name, copies the selected Spec objects
 * into specs and asks the category model for their where-used result. start then picks the temp
 * directory for that OS, writes the report there through writeHTMLText, shows the path in the
 * status bar, opens the file URL and fires a CommandEvent. showBrowseURL builds a comparable file
 * URL from the same state. The report writer escapes each spec, type and node name with
 * escapeHtml.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

public class WhereUsedSpecBrowse extends Command {

    /**
     * Filled from the selection in initialize and left null when nothing was selected;
     * writeHTMLText checks for null before printing the spec heading.
     */
    private Spec[] specs;
    /**
     * Where-used groups for specs, filled by initialize; null after an empty selection or a failed
     * model call, in which case showBrowseURL returns null.
     */
    private  com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] UsedXNode = null;
    /**
     * Read in initialize; showBrowseURL calls equals on it directly, so initialize must run before
     * showBrowseURL or start.
     */
    private String osName;
    /**
     * Appended to the temp directory by showBrowseURL only; start builds its own file name and
     * does not read this field.
     */
    private String repName = "WhereUsedReport.html";
    
    /**
     * Constructeur.
     * <p>
     *
     * Ce role est minimal. Construit une commande pour la CATlet ad hoc.
     *
     */

    public  WhereUsedSpecBrowse() {
    }

    /**
     * On an empty selection it returns early, leaving specs and UsedXNode null. An
     * ENOVGeneralException is shown as a non-acknowledged message and leaves UsedXNode null, even
     * if specs was already filled.
     */
    public void initialize() {

	osName = System.getProperties().getProperty("os.name");
	System.out.println("In the subinitialize routine");
        try {
            // class$ resolves the Spec class by name so it can be passed to getSelection as the
            // type of object wanted.
            Vector specVec =
                getCategoryCATlet().getSelection(class$("com.lanvebex.enovia.variant.category.object.Spec"));

            if (specVec.size() == 0) {
                return;
            } else {
                specs = new Spec[specVec.size()];
                // Vector.copyInto needs an array at least as long as the vector, which is why the
                // array is sized from specVec.size().
                specVec.copyInto(specs);
		        UsedXNode  = getCategoryModel().whereUsed(specs);
	       }
        } catch (ENOVGeneralException expt) {
	    CommonSupport.sendNonAckMessage(0, expt.getMessage()); 
        }

      return;

    }

	/**
	 * Builds a localhost file URL for the report in the OS temp directory, with no port, query,
	 * reference or user info and one MIMEType entry of text/html. Returns null when there is no
	 * where-used result, or when the constructor throws MalformedURLException, which is only
	 * printed.
	 */
	public PortalURL showBrowseURL(){
		
	  if(UsedXNode == null) return null;
	  PortalURL repURL  = null;	
	  String prot_name = "file";
	  String host_name = "localhost";
	  int port_num = -1;
	  System.out.println("The osName is : "+osName);
	  String file_name = "";
	  // Windows uses the tagTemp directory, other systems tagTmp
	  if (osName.equals(VariantLanguage.getString("tagWindows")) || osName.equals(CategoryCATlet.getCustomProperty("tagIntel"))) 
	  		 file_name = CategoryCATlet.getCustomProperty("tagTemp") + repName;
	  else
			file_name =  CategoryCATlet.getCustomProperty("tagTmp") + repName;
	  String query = null; 
	  String ref = null;
	  String usr_info = null;
	 
	  // Capacity 1 because only the MIME type entry is stored.
	  Hashtable  supports = new Hashtable(1) ; 
	  supports.put("MIMEType","text/html");
	  try {
			repURL = new PortalURL(prot_name,host_name,port_num,file_name,query,ref,usr_info,supports );
          } catch(MalformedURLException e ) {
			e.printStackTrace();
		  }
	  
	  
	  return repURL;
	}
   
    /**
     * No-op: this command produces its report in start, not through the object controller.
     */
    public void apply(CatEdObjectController objectController) throws ENOVGeneralException {
		
		return;	
	}
	
    public void runCommand() {
	}

    public void cleanup() { 
		return;
	}
	
    /**
     * Writes WhereUsedReports.html into the temp directory for this OS and then opens it. The
     * directory property is joined to the name with no separator, so it must end with one. A write
     * failure is only printed: the status message is skipped, but the URL is still opened and the
     * event still fires.
     */
    public void start() {

		String file_name = "";
		System.out.println("The osName is : "+osName);
		File report= null;
		if (VariantLanguage.isOSWindowsRelated(osName))
			file_name =  CategoryCATlet.getCustomProperty("tagTemp") + "WhereUsedReports.html";
		else 
			file_name = CategoryCATlet.getCustomProperty("tagTmp")   + "WhereUsedReports.html";
             	report = new File(file_name); 
        if (report == null) return;
        try {
	       writeHTMLText(report);		  
               String msg =
		CategoryCATlet.getString("fileWriteSuccess", report.getAbsolutePath());
                getMasterCATlet().displayStatusBarMessage(msg);
	       } catch (Exception v) {
				v.printStackTrace();
		    }	
			
		    PortalURL theURL = null ;
			try{			
			   if (VariantLanguage.isOSWindowsRelated(osName)) {
					 String fileName = "file:" + CategoryCATlet.getCustomProperty("tagTemp") + "WhereUsedReports.html";
					 theURL = new PortalURL(fileName);
			    } 
				else {
					 String fileName = "file:"+  CategoryCATlet.getCustomProperty("tagTmp") + "WhereUsedReports.html";
					 theURL = new PortalURL(fileName);
			   		}
			}catch(MalformedURLException e){
				e.printStackTrace();
			}
			
			System.out.println("Calling showURL using portal URL");
              CommonSupport.showURL(theURL.toString());

		    // Sent with this command as both source and command, and with id 1, after the URL has
		    // been shown.
		    this.fireCommandEvent(new CommandEvent(this, this, 1));
	}
    
    public void stop() {
    }
    
    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Writes one section per XNode that has a non-empty Type and at least one node, and lists each
     * non-null node name under it. The heading uses only the first spec and is omitted when no
     * spec was selected.
     */
    protected void writeHTMLText(File file)throws IOException {
		
        // FileWriter creates or truncates the file; PrintWriter.close at the end also closes this
        // writer.
        FileWriter fw =  new FileWriter(file);
        PrintWriter out = new PrintWriter(fw);

	 	String tagName = VariantLanguage.getString("tagspec");
		String hedrName = VariantLanguage.getString("tagspecheader");

	System.out.println("In the writeHTML textfile method");
	NodeUtilities.print(UsedXNode,"","");

	// A null result counts as zero groups, so the report still gets its header and footer.
	int sz =  UsedXNode != null ? UsedXNode.length : 0;
        out.println("<html>");
        out.println("");
        out.println("<head>");
        out.println("   <title>ENOVIA generated Where Used Report</title>");
        out.println("</head>");
        out.println("");
        out.println("<body>");

        out.println("   <h1>" + hedrName + "</h1>");
        out.println("");
        out.println("<hr width=100% align=left color=red>");
        out.println("<p>");
        // specs is only set when the selection was non-empty. After an empty selection the spec
        // line is left out.
        if (specs != null)
            out.println("<u>" +"<h3>" + tagName +":"+ "</h3>" + "</u>" + "   " + escapeHtml(specs[0].getName()));
        out.println("");

        // Each group becomes a green Type heading over a nested list of node names. Null groups,
        // groups without nodes and groups with an empty Type print only the leading <p>.
        for (int i = 0; i < sz; i++) {
		out.println("<p>");
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xn = UsedXNode[i];
		if (xn != null) {
			int xnsz = xn.Nodes != null ? xn.Nodes.length : 0;
			if (0 == xnsz || xn.Type.equals(""))
				continue;
			out.println("<hr width=50% align=left color = black>");
        		out.println("<ul>"+"<li>");
			out.println("<font color=green>");
			out.println(escapeHtml(xn.Type));
			out.println("</font>");
			out.println("<ul>");
			for (int j = 0; j < xnsz; j++) {
				Node nd = xn.Nodes[j];
				// Null entries inside Nodes are skipped, so a group of [A, null, B] lists only A
				// and B.
				if (xn.Nodes[j] != null)
					out.println("<li>"+escapeHtml(nd.Name));
			}
			out.println("</ul>"+"</ul>");
            		out.println("");	
			out.println("<hr width=50% align=left color = black>");	
		}
	   } 
            out.println("");
        out.println("<hr width=100% align=left color=red>");
        out.println("</body>");
        out.println("");
        out.println("</html>");
	
        out.close();
    }
	
    protected CategoryCATlet getCategoryCATlet() {
        return (CategoryCATlet) getMasterCATlet();
    }

    protected CategoryModel getCategoryModel() {
        return getCategoryCATlet().getCategoryModel();
    }

    /**
     * Escapes the five HTML-special characters so that names cannot break the markup. Null becomes
     * the text "null" through String.valueOf. For example, a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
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
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so initialize,
     * which catches only ENOVGeneralException, lets it propagate.
     */
    static Class class$(String s) {
        try{
            return Class.forName(s);
        }catch(ClassNotFoundException _ex){
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
