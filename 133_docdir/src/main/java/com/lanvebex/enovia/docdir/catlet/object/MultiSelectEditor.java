/*
 * Opens the files behind a batch of selected portal URLs in their registered desktop programs.
 * handlePortalURL resolves each URL to an XNode through the DocumentModel, asks the server for
 * preferred iterations and keeps the doc-file nodes. launchDocs then downloads each file to the
 * browser temp folder, finds the open command registered for its MIME type and builds one command
 * line per file. The command lines run only after every file has been processed. A static counter
 * keeps temp file names apart.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

public class MultiSelectEditor implements PortalURLHandler
{
    /**
     * Appended to the millisecond time in each temp file name, so two files written in the same
     * millisecond still get different names.
     */
    private static int token = 0;
    private DocumentModel docModel_;
    private String okLabel            = EnoviaLanguage.getDocMessage("CmdOK");
    private String cancelLabel        = EnoviaLanguage.getDocMessage("CmdCancel");
    /**
     * launchDocs picks a MIME command only when its NLS name is longer than four characters and
     * its first four characters equal this whole string.
     */
    private String nls_open           = VpmLanguage.VPMInstanceEditorRB.getString("command_openIS");

    public MultiSelectEditor()
    {
        // Reuses the model held by DocDirUtil; if there is none, a new one is built for this
        // client and server, with the marker server taken from a fresh StartingModel.
        this.docModel_ = DocDirUtil.getDocumentModel();
        if(this.docModel_ == null)
        {
            DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
            StartingModel startingModel   = new StartingModel (CommonSupport.getClientId (), CommonSupport.getServerHost ());
            this.docModel_ = new DocumentModel(CommonSupport.getClientId (), CommonSupport.getServerHost (),startingModel.getMarkerServer(),false);

        }
    }

    public void handlePortalURL(PortalURL[] urls)
    {
        Vector vecProxDoc = new Vector(0);

        byte[] itemID;
        // With no URLs nothing is collected, so the else branch further down reports that no
        // documents were found.
        if (urls.length > 0)
        {
            // Slots stay null for URLs whose UUID resolves to no node, and the array goes to the
            // server call with those gaps.
            XNode[] docsPhysiciagnomics = new XNode[urls.length];

            for(int i=0; i<urls.length; i++)
            {
                itemID = EnoviaURL.getUUID(urls[i]);
                XNode node = docModel_.getXNode(itemID);

                if(node!=null)
                {
                    // A single selected node of any other type ends the whole call with an error,
                    // before any server call or launch.
                    if(node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile"))
                    {
                        docsPhysiciagnomics[i] = node;
                    }
                    else
                    {
                        sendErrorMessage("This is not a valid operation on the selected object(s).");
                        return;
                    }
                }
            }

            // The server maps the selection to preferred document iterations; the reply can mix
            // types, so only doc-file nodes are kept below.
            XNode[] proxPhysDocs = docModel_.makeServerCall(docsPhysiciagnomics,"getPreferred","ENOVIA_VPMDocumentIteration",true);
            if(proxPhysDocs==null || proxPhysDocs.length==0)
            {
                sendErrorMessage("Could not find any documents to launch");
                return;
            }

            for(int j=0 ; j<proxPhysDocs.length; j++)
            {
                if(proxPhysDocs[j].Type.equals("ENOVIA_VPMDocFile"))
                    vecProxDoc.addElement(proxPhysDocs[j]);
            }

        }

        // This check also fails when the reply held no doc-file node, which gives the same message
        // as an empty reply.
        if(vecProxDoc.size()>0)
        {
            XNode[] docsProxPhysDoc = new XNode[vecProxDoc.size()] ;
            vecProxDoc.copyInto(docsProxPhysDoc);

            this.launchDocs(docsProxPhysDoc);
        }
        else
        {
            sendErrorMessage("Could not find any documents to launch");
            return;
        }

    }

    /**
     * Each document goes through lookup, download, command search and command-line building. A
     * failure at any step skips only that document, and the loop goes on to the next one.
     */
    public void launchDocs(XNode[] aDocNodes)
    {
        Vector commands = new Vector();
        for(int i=0;i<aDocNodes.length;i++){
            DocumentNode node = DocDirUtil.getDocumentNode(aDocNodes[i],"ENOVIA_VPMDocFile");

            // This value supplies the file name for both the MIME lookup and the temp file
            // extension; without it the document is skipped.
            String filename = ((EnovigatorNode)node).getValue("V_last_ci_name");

            if(filename != null){
                PortalMIMECommand[] commandsTocall = null;
                try{
                    // Any exception from the registry lookup, including a file name with no MIME
                    // match, skips this document.
                    commandsTocall = PortalRegistry.getMIMETypesForType(DocDirUtil.getMimeType(filename)).getCommandsList();
                }catch(IllegalArgumentException e){
                    continue;
                }catch(Exception err){
                    continue;
                }

                InputStream ins = docModel_.extractInputStream(node);

                if(ins != null){
                    // The temp name is the current milliseconds followed by the counter; for
                    // example, time 123456 and token 3 give 1234563.
                    String id= (Calendar.getInstance ().getTime ()).getTime ()+""+(token++);
                    // Everything after the last dot becomes the extension, so plan.v2.pdf gives
                    // pdf and the temp file 1234563.pdf. A name with no dot gives index -1, so the
                    // whole name becomes the extension.
                    int index = filename.lastIndexOf(".");
                    String extension = filename.substring(index+1);

                    // Creates temp file
                    if(extension!=null){
                        id += "."+extension;
                        File outputFile = null;
                        outputFile = BrowserServices.get().getFile ( BrowserServices.get().getTempPath()+ id);
                        OutputStream outStream = null;
                        try
                        {
                            outStream = BrowserServices.get().newFileOutputStream (outputFile);
                        }
                        catch (IOException e)
                        {
                            DocDirUtil.trace.println("Can't open an outputStream on " + outputFile.getAbsolutePath());
                            e.printStackTrace();
                            continue;
                        }

                        // Instanciates an array that will contain the data to write.
                        int nblen = 1024;
                        byte[] message = new byte[nblen];

                        // Read on the inputStream and write on the file
                        DocDirUtil.trace.println("Begin to write data");
                        try
                        {
                            int len = -1;
                            // read returns -1 at end of stream, which ends the copy.
                            while((len=ins.read(message))>0) {
                                outStream.write(message,0,len);
                            }
                        } catch(Exception err)
                        {
                            err.printStackTrace();
                            continue;
                        }

                        // Closes the stream.
                        try
                        {
                            // Closing the streams before building the command line leaves the file
                            // complete on disk; a failure here skips the launch for this file.
                            ins.close();
                            outStream.close();
                        }
                        catch(Exception err1)
                        {
                            continue;
                        }

                        DocDirUtil.trace.println("Data downloaded in "+ outputFile.getAbsolutePath());
                        DocDirUtil.trace.println("Parsing command......................");

                        // Parsing the commands
                        PortalMIMECommand command = null;
                        if (commandsTocall != null){
                            for (int j=0; j<commandsTocall.length; j++)
                            {
                                // The loop does not break, so if several commands match, the last
                                // one in the list is used.
                                if ((commandsTocall[j].getNLSName()).length()>4 &&(commandsTocall[j].getNLSName()).substring(0,4).equals(nls_open))
                                {
                                    command = commandsTocall[j];
                                }
                            }
                            if ( command != null)
                            {
                                String temp = command.getCommandUrl();
                                if (temp == null)
                                    continue;
                                String toexec = null;
                                try{
                                    PortalURL url = new PortalURL(temp);
                                    // The command URL's shell argument holds the program to run; a
                                    // URL that does not parse skips the document.
                                    toexec =  url.getValueOfArgument("shell");
                                }catch (MalformedURLException e){
                                    System.out.println(e.toString());
                                    continue;
                                }

                                // A null result from DocDirUtil.parseCommand skips this document.
                                String command1 = DocDirUtil.parseCommand(toexec);
                                DocDirUtil.trace.println("Successful in Parsing command...............");
                                if (command1 != null)
                                {
                                    try
                                    {
                                        // OS type 2: quote commands containing spaces
                                        if (BrowserServices.get().getOSTypeID()== 2 && command1.indexOf(" ")!=-1)
                                            command1 = "\"" + command1 + "\"";
                                        // The file path is quoted when it contains a space; for
                                        // example, viewer and C:\Temp Dir\1234563.pdf give viewer
                                        // "C:\Temp Dir\1234563.pdf". The program part was already
                                        // quoted on OS type 2 when it held a space.
                                        String file= outputFile.getAbsolutePath();
                                        String realFile;
                                        if(file.indexOf(" ")!= -1)
                                            realFile = command1 +" \"" + file + "\"";
                                        else
                                            realFile = command1 + " " + file + "";

                                        // Command lines are only collected here, so no program
                                        // starts until every document has been downloaded.
                                        commands.addElement(realFile);

                                    }
                                    catch (Exception err)
                                    {
                                        err.printStackTrace();
                                    }
                                }//end if( command1 != null)
                            }//end if ( command != null)
                        }//end if (commandsTocall != null)
                    }//end if(extension!=null)
                }//end if(ins != null)
            }// end if(filename != null)
        }

        // Runtime.exec(String) splits each line on whitespace; an IOException on one line is
        // printed and the remaining lines still run.
        for(int i=0;i<commands.size();i++){
            Runtime ru = Runtime.getRuntime();
            try {
                ru.exec((String)commands.elementAt(i));
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a modal error dialog with no parent window and a localized title.
     */
    private void sendErrorMessage(String aMessage)
    {
        CATJOvalButtonPane.showMessageDialog(null, aMessage, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
    }

    private void sendWarningMessage(String aMessage)
    {
        CATJOvalButtonPane.showMessageDialog(null, aMessage, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns true only for the first option, OK; Cancel, which is preselected, and closing the
     * dialog (-1) both give false.
     */
    protected boolean sendAcceptMessage(String aMessage)
    {
        String[] options = {this.okLabel, this.cancelLabel};
        int answer = CATJOvalButtonPane.showOptionDialog(null, aMessage, BaseLanguage.getWidgetsString("Messages_Warning"), -1, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

        if(answer == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
