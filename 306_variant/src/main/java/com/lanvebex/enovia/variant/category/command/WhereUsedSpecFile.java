/*
 * Finds where the selected specs are used, lets the user choose a target file in an embedded
 * PanelFileDialog and writes the result there as an HTML report. subInitialize must succeed first:
 * it fills specs and UsedXNode, or stops the command. buildUI then wraps UsedXNode in the dialog,
 * doOkAction checks the chosen file, and apply writes the report through writeHTMLText. The fields
 * dialog and specs are shared by these steps, so apply depends on buildUI having run and
 * writeHTMLText depends on a non-empty selection.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JComponent;

public class WhereUsedSpecFile extends CatCommand {

    private Spec[] specs;
    private PanelFileDialog dialog;
    /**
     * Where-used groups for specs; if the model call throws it stays null, and buildUI then
     * returns no component.
     */
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] UsedXNode = null;
    
    public WhereUsedSpecFile() {
    }

    /**
     * Returns false to stop the command: after stopCmdKey with the wNoSelection key on an empty
     * selection, and after showing the message on a model error. True means specs holds at least
     * one Spec, which writeHTMLText reads for its heading.
     */
    public synchronized boolean subInitialize() {

        setTitleKey("WhereUsedTitle");

        try {
            Vector specVec =
                getCategoryCATlet().getSelection(class$("com.lanvebex.enovia.variant.category.object.Spec"));

            if (specVec.size() == 0) {
                stopCmdKey("wNoSelection");
                return false;
            } else {
                specs = new Spec[specVec.size()];
                specVec.copyInto(specs);
		        UsedXNode  = getCategoryModel().whereUsed(specs);
	       }
        } catch (ENOVGeneralException expt) {
            CommonSupport.sendNonAckMessage(0, expt.getMessage()); 
            return false;
        }

      return true;
    }

    /**
     * Construction de l'interface utilisateur (embedded).
     *
     */

    public JComponent buildUI() {
	  if(UsedXNode == null) return null;
	  // Kept in a field because apply and doOkAction later read the chosen file from it.
	  dialog = new PanelFileDialog(UsedXNode);
	    return dialog;
	}

    /**
     * Does nothing when no file was chosen. Any failure while writing, not only IOException, is
     * rethrown as a CategoryException with the fileWriteFailed key and the absolute path, and the
     * status message is not shown.
     */
    public void apply(CatEdObjectController objectController)
        throws ENOVGeneralException {
       File report = dialog.getFile();
        if (report == null)
            return;

        try {
	       writeHTMLText(report);		  
           String msg = CategoryCATlet.getString("fileWriteSuccess", report.getAbsolutePath());
           getMasterCATlet().displayStatusBarMessage(msg);
	    } catch (Exception v) {
		   throw new CategoryException("fileWriteFailed", report.getAbsolutePath());
	    }	
	}

    /**
     * With no file chosen, the OK action goes ahead and apply then writes nothing. With a file
     * chosen, it goes ahead only when the dialog reports the file as writable; otherwise nothing
     * happens.
     */
    public void doOkAction() {

	File filechk = dialog.getFile();
	if(filechk == null){
		super.doOkAction();
		return;
	  }

		if (dialog.canWriteFile(filechk)) 
            super.doOkAction();
        
    }

    /**
     * Same layout as the WhereUsedSpecBrowse report: null groups, groups without nodes, empty
     * Types and null nodes are left out, and names are escaped.
     */
    protected void writeHTMLText(File file)
        throws IOException {
		
        FileWriter fw =  new FileWriter(file);
        PrintWriter out = new PrintWriter(fw);

	 	String tagName = VariantLanguage.getString("tagspec");
		String hedrName = VariantLanguage.getString("tagspecheader");

	System.out.println("In the writeHTML textfile method");
	NodeUtilities.print(UsedXNode,"","");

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
        // Printed without a null check, relying on subInitialize having filled specs. Only the
        // first spec names the report, even though whereUsed was given every selected spec.
        out.println("<u>" +"<h3>" + tagName +":"+ "</h3>" + "</u>" + "   " + escapeHtml(specs[0].getName()));
        out.println("");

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

    /**
     * Replaces &, <, > and both quote characters with entities; a null value becomes the text
     * null.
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
     * Turns a missing class into NoClassDefFoundError, which subInitialize does not catch because
     * it handles only ENOVGeneralException.
     */
    static Class class$(String s) {
        try{
            return Class.forName(s);
        }catch(ClassNotFoundException _ex){
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
