/*
 * Writes a where-used HTML report for the specifications selected in the category CATlet.
 * subInitialize collects the selected Spec objects and asks the category model where they are
 * used, storing the XNode result. buildUI wraps that result in a PanelDialog, which supplies the
 * output file. doOkAction and apply use that file to write the report. The order subInitialize,
 * buildUI, then doOkAction or apply is required, because each step reads the fields the previous
 * one set.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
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

public class WhereUsedSpec extends CatCommand
{

	private XNode[] UsedXNode = null;
	
    public WhereUsedSpec()
    {
        specs = null;
        dialog = null;
        this.UsedXNode=null;
    }

    /**
     * Returns false to stop the command, in two cases: nothing is selected (stopCmdKey with
     * wNoSelection), or whereUsed throws, in which case the exception message is sent to the user.
     */
    public synchronized boolean subInitialize()
    {
        setTitleKey("WhereUsedTitle");
        try
        {
            Vector vector = ((CatCommand)this).getCategoryCATlet().getSelection(Spec.class);
            if (vector.size() == 0)
            {
                stopCmdKey("wNoSelection");
                return false;
            }
            specs = new Spec[vector.size()];
            // getSelection is filtered by Spec.class, so every element can be copied into the Spec
            // array.
            vector.copyInto(specs);
            UsedXNode= ((CatCommand)this).getCategoryModel().whereUsed(specs);
        }
        catch(ENOVGeneralException enovgeneralexception)
        {
            CommonSupport.sendNonAckMessage(0, enovgeneralexception.getMessage());
            return false;
        }
        return true;
    }

    public JComponent buildUI()
    {
    	// Without a where-used result no dialog is built and null is returned.
    	if (UsedXNode==null)
    		return null;
 
    	dialog = new PanelDialog(UsedXNode);
        return dialog;
    }

    public void apply(CatEdObjectController catedobjectcontroller)
    throws ENOVGeneralException
    {
    
            // With no file chosen, nothing is written and no error is raised. Any write failure
            // becomes a CategoryException keyed fileWriteFailed with the absolute path.
            File file = dialog.getFile();
            if(file == null)
                return;
            try
            {
                writeHTMLText(file);
                String s = CategoryCATlet.getString("fileWriteSuccess", file.getAbsolutePath());
                ((Command)this).getMasterCATlet().displayStatusBarMessage(s);
            }
            catch(Exception exception)
            {
                throw new CategoryException("fileWriteFailed", file.getAbsolutePath());
            }
        
    }

    /**
     * With no file chosen, OK proceeds. With a file, super.doOkAction runs only if the dialog
     * reports that the file can be written.
     */
    public void doOkAction()
    {
        File file = dialog.getFile();
        if(file == null)
        {
            super.doOkAction();
        } else
        {
            if(dialog.canWriteFile(file))
                super.doOkAction();
        }
    }

    /**
     * The page lists the names of the selected specs, then, for each product XNode with children,
     * its Type followed by each non-null child's Name as a list item. Null products and products
     * without children add only an empty paragraph.
     */
    protected void writeHTMLText(File file)
        throws IOException
    {
        FileWriter fileWriter = new FileWriter(file);
        PrintWriter writer = new PrintWriter(fileWriter);
        String tagspecsheader = VariantLanguage.getString("tagspecheader"); 
        String tagspecs = VariantLanguage.getString("tagspecs"); 
        XNode as1[] = UsedXNode;
        int nodeCnt = 0;
        if(as1 != null)
            nodeCnt = as1.length;

            writer.println("<html>");
            writer.println("");
            writer.println("<head>");
            writer.println("   <title>" + "ENOVIA generated Where Used Report" + "</title>");
            writer.println("</head>");
            writer.println("");
            writer.println("<body>");
            writer.println("   <h1>" + tagspecsheader + "</h1>");
            writer.println("");
            writer.println("<p>");
            writer.println(tagspecs + ":");
            int specCnt = 0;
            if (specs != null)
            	specCnt = specs.length;
            
            for (int i = 0; i < specCnt; i++)
            {
            	writer.println("<li>"+escapeHtml(specs[i].getName())+"</li>");
            }
            
            writer.println("");        
       
            
            for (int j=0; j < nodeCnt; j++)
            {
                writer.println("<p>");
                // iterate through products
                    
            	XNode prodNode = as1[j];

                if (prodNode != null)
                {
                    int childCnt = (prodNode.Nodes == null) ? 0 : prodNode.Nodes.length;
                    
                    // Write out the product node
                    if (childCnt != 0)
                    {    
                    	writer.println(escapeHtml(prodNode.Type));
                    	for (int i = 0; i < childCnt; i++)
                        {
                    		Node childNode = prodNode.Nodes[i];
                            
                            // iterate through children
                            if (childNode != null)
                            {
                                writer.println("<li>" + escapeHtml(childNode.Name)+ "</li>");
                            }
                        }
                    
                        writer.println("");        
                    }   
                }
           } 

         writer.println("</body>");
            writer.println("");
            writer.println("</html>");

        writer.close();
    }

    /**
     * Maps the same five characters as the escape in the variant report. Null input returns null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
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

    private Spec specs[];
    private PanelDialog dialog;
}
