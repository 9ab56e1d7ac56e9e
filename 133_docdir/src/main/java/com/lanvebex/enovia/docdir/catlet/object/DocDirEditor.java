/*
 * Opens documents by running a configured shell command on their local file. doDefaultAction and
 * handlePortalURL resolve a File, either from a DocDirDataSource's client path or through the
 * DocumentModel built at construction. They pass it to doAction, which puts the file path in place
 * of %s and runs the result. For commands containing RunDoors, parseDoors reads dash-separated
 * fields from the file and writeDoorsDXL writes a script beside the command. The command line is
 * then rebuilt from the first two fields.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class DocDirEditor implements PortalURLHandler {

    protected String contentType;
	protected String description;
    protected String name="DocDirEditor";
    protected String command_;
    private Process proc;

    private DocumentModel  docModel_;


    /**
     * Builds a StartingModel only to obtain its marker server for the DocumentModel that resolves
     * files; the shell-only constructor reaches this through this().
     */
    public DocDirEditor() {
        System.out.println("Constructing DocDirEditor");
	StartingModel startModel_ = new StartingModel(CommonSupport.getClientId(),
                                               CommonSupport.getServerHost());

	docModel_ = new DocumentModel(CommonSupport.getClientId(),
                                               CommonSupport.getServerHost(),
					       startModel_.getMarkerServer(), false);
    }

    public void setShell(String shell_) {
      command_ = shell_;
    }

    public String getShell() {

      return command_;
    }

    public DocDirEditor(String shell_, String name_) {
        System.out.println("Constructing DocDirEditor");
	StartingModel startModel_ = new StartingModel(CommonSupport.getClientId(),
                                               CommonSupport.getServerHost());

	docModel_ = new DocumentModel(CommonSupport.getClientId(),
                                               CommonSupport.getServerHost(),
					       startModel_.getMarkerServer(), false);
	command_ = shell_;
	name = name_;
    }


    public DocDirEditor(String shell_) {
      this();
      System.out.println("default Constructing DocDirEditor");
      command_ = shell_;
    }


	public String getDescription() {
         return description;
    }

    public void setDescription(String description) {
         this.description = description;
    }


	public String getContentType() {
         return contentType;
    }

    public void setContentType(String contentType) {
         this.contentType = contentType;
    }


	public String getCommand() {
		 return  command_;
	}

    public void doDefaultAction(EnovDataSource[] documents) {
        String clientPathName = null;

			int length = documents.length;

        	// Only the last data source is used. A DocDirDataSource supplies its own client path;
        	// any other source is resolved through the document model's preferred file.
        	if ( (documents[length-1]) instanceof DocDirDataSource ) {
			 // use property:
        	DocDirDataSource doc = (DocDirDataSource) documents[length-1];

				File local = null;
				if ( doc.isURLDoc() ) {
				   	local = new URLFile(doc.getClientPathName());
				} else {
        	 	   local = new File(doc.getClientPathName());
				}

           	doAction(local);
           	System.out.println("doDefaultAction on  DocDirDataSource");
			}
			else { // use getPreferredFile
           	doAction(docModel_.getPreferredFile(documents[length-1] ));
           	System.out.println("doDefaultAction on  EnovDataSource");
			}

    }


    public void doAction(File file) {

	       // Null means there is nothing to open. Plain files must exist; otherwise an error
	       // message with the path is sent and nothing runs. URLFile instances skip this check.
	       if ( file == null ) return;

	       if ( ! (file instanceof URLFile) ) {
			if ( file.exists() ) {
	    	 	;
			} else {
	    		String errorMsg = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropErrorMsg7.ErrMessage");
				CommonSupport.sendNonAckMessage(1, errorMsg + ": " + file.getPath());
	    		return;
			}
	       }

        	try {
        	String  command =  command_.toString();
		   		System.out.println("appCommand = " + command);

		   		// With %s, the text before it is kept and the quoted absolute path is appended,
		   		// and text after %s is dropped; for example, notepad %s with C:\a b.txt gives
		   		// notepad, two spaces and "C:\a b.txt". Without %s, the path is appended unquoted.
		   		int iSub   =  command.indexOf("%s");
		   		System.out.println("1. SubIndex is " + iSub);

        	String newCommand = null;
				if (iSub != -1) {
					String commandHead = command.substring(0, iSub);
        			newCommand = commandHead + " " + "\"" + file.getAbsolutePath() + "\"";
		  		System.out.println("2. command is "+newCommand);
				} else {
        		newCommand = command + " " + file.getAbsolutePath() + "";
		  		System.out.println("3. command is "+newCommand);
				}


			  	if (command != null) {
		  				System.out.println("4. appCommand is " + command);

    	  				// The RunDoors index is taken from command but read from newCommand; the
    	  				// two share their text up to %s, so the check matches when RunDoors comes
    	  				// before %s.
    	  				int iDoors = 	command.indexOf("RunDoors");
		   				System.out.println("5. iDoors is " + iDoors);

						String commandType = null;

		    			if (iDoors != -1) {
							commandType = 	newCommand.substring(iDoors, iDoors + 8);
				}

		  			System.out.println("6.commandType is  " + commandType);

		    			if ( commandType != null && commandType.compareTo("RunDoors") == 0) {

							// parsing the name and module. Then write the correct in dxl file
		        				newCommand  = 	parseDoors( file,  command );
				}


		  			System.out.println("7. command is " + newCommand);
			  	}



	                System.out.println("DocDirEditor Executing [" + newCommand + "]");

			// The process is started and kept in proc without waiting for it; an IOException from
			// exec is caught and ignored.
			proc = Runtime.getRuntime().exec(newCommand);

        } catch ( IOException e ) { // ignore exceptions
			}
    }



    public String toString() {
        return name;
    }

    public void handlePortalURL(PortalURL[] urls) {
		System.out.println("handlePortalURL in DocDirEditor");
		// Only the first URL is used. Its UUID is resolved to an XNode through the document model,
		// and the URL's DocDir flag chooses between the model's selected file and the preferred
		// file of a data source built on that XNode.
		if (urls.length > 0) {
			byte[] uuid = EnoviaURL.getUUID(urls[0]);

			XNode xnode = docModel_.getXNode(uuid);

			System.out.println("selected object=" + xnode.Name);

			EnovDataSource ds = new EnovDataSource(xnode, null, xnode.Type);

			if (EnoviaURL.getDocDir(urls[0])) {
				System.out.println("DocDirEditor::handlePortal... calling getSelectedFile");
				doAction(docModel_.getSelectedFile());
			} else {
				System.out.println("DocDirEditor::handlePortal... calling getPreferredFile");
				doAction(docModel_.getPreferredFile(ds));
			}
		}

	}


    public String parseDoors(File file, String command )  {


    	String commandHead = command.substring(0, command.indexOf("%s"));


         try {
        	BufferedReader reader = new BufferedReader(new FileReader(file));
	        String line = reader.readLine();
			 // Leading empty lines are skipped until the first line with text.
			 while ( line.length() < 1) {
				line = reader.readLine();
			}

	    	// The line is split on dashes into the five-slot words array; for example, A-B-Mod-12
	    	// fills words with A, B, Mod and 12.
	    	StringTokenizer p = new StringTokenizer(line, "-");


	    	String[] words = new String[5];
	    	int i = 0;

	    	while (p.hasMoreTokens()) {
				words[i] = p.nextToken();
				i++;
	    	}


	    	// the first non-empty line holds dash-separated fields; words[2] is the module, words[3] the object identifier
	writeDoorsDXL( command, words);

	// The rebuilt command is the head followed by the first two fields, each passed through
	// quoteArgument; if reading fails, only the head is returned.
	return  commandHead + " " + quoteArgument(words[0]) + " " + quoteArgument(words[1]);


         } catch ( IOException e ) { // ignore exceptions
	             }

	return   commandHead  ;


    }


    /**
     * Wraps a value in double quotes for a command line. Embedded quotes are dropped, and each
     * trailing backslash is doubled so it cannot escape the closing quote; for example, a followed
     * by one backslash becomes a quote, a, two backslashes and a quote. A null value becomes the
     * text null through String.valueOf.
     */
    private static String quoteArgument(String value) {
        String s = String.valueOf(value);
        StringBuffer b = new StringBuffer("\"");
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c != '"') {
                b.append(c);
            }
        }
        int end = b.length();
        while (end > 1 && b.charAt(end - 1) == '\\') {
            b.append('\\');
            end--;
        }
        b.append('"');
        return b.toString();
    }


    /**
     * Builds a double-quoted DXL string literal. Backslashes and quotes get a backslash prefix,
     * and newline and carriage return become \n and \r escapes, so a"b becomes "a\"b".
     */
    private static String dxlStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuffer b = new StringBuffer("\"");
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\\' || c == '"') {
                b.append('\\');
            }
            if (c == '\n') {
                b.append("\\n");
            } else if (c == '\r') {
                b.append("\\r");
            } else {
                b.append(c);
            }
        }
        b.append('"');
        return b.toString();
    }


    public void writeDoorsDXL(String command, String words []) {


	try {


        	int iSub = command.indexOf("RunDoors");
	        // The script path is the command text before the character preceding RunDoors, plus
	        // \readModl.dxl; for example, C:\tools\RunDoors %s gives C:\tools\readModl.dxl.
	        // RunDoors must therefore appear at index 1 or later.
	        String dxlFileName  = command.substring(0, iSub - 1) + "\\readModl.dxl";

       		System.out.print("DocDirEditor doors dxl file : "  + dxlFileName);

	   	OutputStreamWriter fw = new FileWriter(dxlFileName);
	   	BufferedWriter bw = new BufferedWriter(fw);
	   	PrintWriter out = new PrintWriter(bw);

	   	out.println("//* script generated by Enovia EV5 *//");
		// The generated script opens the module for editing and walks its objects until an
		// identifier matches. It then makes that object current and refreshes the view.
		out.println("Module m = edit " +  dxlStringLiteral(words[2]));
		out.println("Object o = null");
		out.println("string id = null");
		out.println("for o in m do {");
		out.println("id = identifier(o)");
		out.println("if id == " + dxlStringLiteral(words[3]) + " then {");
		out.println("current = o"); //  this is the part that shows the identified object
		out.println("break } }");
		out.println("refresh current");

		out.close();
		bw.close();
		fw.close();
	  }
	  catch (IOException e) { //ignore exceptions
	  	}


    }

}
