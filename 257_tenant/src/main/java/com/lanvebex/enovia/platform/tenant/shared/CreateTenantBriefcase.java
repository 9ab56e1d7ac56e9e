/*
 * Exports a tenant's admin schema, business objects and connections into a new briefcase directory
 * named <tenant>_<random id> under a given path, and optionally zips it into a file placed beside
 * that directory. mxMain parses the arguments, rejects tenant contexts, and runs every export as
 * the user creator@@<tenant>, popping that context in a finally block. exportAll handles admin
 * types first, then business objects, then connections, writing one inventory per category through
 * TenantBriefcaseInventoryWriter, and finally starts a flat-table export program. Business objects
 * and connections are written in bulk files of CHUNK_SIZE objects, each selected by a where clause
 * built from physicalid matchlist groups.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.StringList;
import matrix.util.Version;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateTenantBriefcase extends TenantBriefcaseBase {

  /**
   * Maximum number of objects per bulk export file; when the count reaches this value the file is
   * written and a new file number begins.
   */
  private static final int CHUNK_SIZE = 500;
  /**
   * Maximum ids per matchlist group. Since chk and list start at 1 and rise together, and the
   * CHUNK_SIZE test comes first, with both limits at 500 the chunk branch always fires first, so
   * each file holds one group.
   */
  private static final int MATCHLIST_LIMIT = 500;

  private Context _context = null;
  /**
   * Built in the constructor; tenantName and path are required, while description and createzip
   * are optional.
   */
  private StdArgs argsSpec = null;
    /**
     * Briefcase directory that receives every export file, the inventories and the manifest.
     */
    private File _bdir = null;

   
    /**
     * Only declares the argument spec; the context and args passed here are not used.
     */
    public CreateTenantBriefcase(Context context,  String... args )        {
	argsSpec = new StdArgs(CreateTenantBriefcase.class);
	argsSpec.addString( "tenantName", "tenant name", true  );
	argsSpec.addString( "path", "briefcase path", true  );
	argsSpec.addString( "description", "description", false  );
	argsSpec.addBoolean("createzip", "create a zip file from briefcase directory", false  );

    }
  
    public void mxMain( Context context,  String... args )
        throws Exception {

    _context = context;

    // When process rejects the arguments, mxMain returns without creating a directory or exporting
    // anything.
    if(!argsSpec.process( args ) )   {
      return;
	}
    if( context.isTenant() ) {
      throw new MatrixException( "cannot be run in tenant context");
	}
	

    String path = (String)argsSpec.getValue("path","");
    String description = (String)argsSpec.getValue("description","");
    String tenantName = (String)argsSpec.getValue("tenantName","");
    boolean createZip = ((Boolean)argsSpec.getValue("createzip",false)).booleanValue();
    // Random non-negative int below Integer.MAX_VALUE; it becomes part of the directory name and
    // is also written as the manifest id.
    String id = Integer.toString( new Random().nextInt(0x7fffffff) );
    
	File f = new File( path );
	// Only the parent path must already exist; the briefcase directory is created inside it.
	if( !f.exists() ) {
	    throw new Exception( (f + " doesn't exist."));
	}

    _bdir = new File( f, tenantName + "_" + id);
    _bdir.mkdir();

    System.out.println("TenantBriefcase at " + _bdir.getCanonicalPath());
    // Tenant "acme" gives the user "creator@@acme"; all exports run under that user, and the
    // finally block pops the context even if an export fails.
    MQLCommand.exec( context, "push context user $1", new String[] { ("creator" + '@' + '@' + tenantName) });
    try {
      // Zipping comes last because createzip only packs files already present in the directory, so
      // the manifest must be written first.
      exportAll( _context, _bdir);
      createInfoFile( _bdir, tenantName,id, description);
      if (createZip) {
        createzip( f, _bdir, tenantName + "_" + id);
	  }
	  
	} finally {
      MQLCommand.exec( context, "pop context", new String[0]);
	}
	}
	
    private void exportAll( Context context,  File bdir)
        throws Exception {
	    TenantBriefcaseInventoryWriter inventory = new TenantBriefcaseInventoryWriter( bdir,  "admin");
        try {
          String[] admin_types = { "attribute", "role", "person", "type", "rel", "pathtype", "linktype",
            "rule", "interface", "command", "channel","page", "portal", "form", "menu","table", "expression",
            "format", "policy", "program", "application"};

          for( int t = 0; t < admin_types.length; t++) {
            List nonprivate = new ArrayList();
            List system = new ArrayList();
            // Splits the names of this type into those with no tenant, which go to nonprivate, and
            // tenant-owned ones, which go to system.
            listObject( context, admin_types[t], nonprivate, system);
            for( int i = 0; i < nonprivate.size(); i++) {
              // A global admin item is listed in the inventory only when its history export
              // produced some output.
              if( exportGlobalAdmin( context, bdir, admin_types[t], (String)nonprivate.get(i))) {
                inventory.write( admin_types[t], (String)nonprivate.get(i));
			  }
			   
              // smart webservice person
              if( "person".equals(admin_types[t])) {
                // Persons also get a web-service XML export, and a person_ws inventory line is
                // written for each of them whatever the history export returned.
                exportGlobalWS( context, bdir, (String)nonprivate.get(i));
			  }
			  
              if( "person".equals(admin_types[t])) {
                inventory.write( admin_types[t] + "_ws", (String)nonprivate.get(i));
			}  
			}
			  
            for( int i = 0; i < system.size(); i++) {
              // Tenant-owned items get a full XML export, and their inventory line carries the
              // modification stamp.
              exportTenantAdmin( context, bdir, admin_types[t], (String)system.get(i));
              String stamp = getStamp( context, admin_types[t], (String)system.get(i));
              inventory.write( admin_types[t], (String)system.get(i), stamp );
            }
          }



        } finally {
          inventory.close();
        }
        TenantBriefcaseInventoryWriter inventory2 = new TenantBriefcaseInventoryWriter( bdir, "bus");
        try {
          // Free and linked objects share one "bus" inventory; their files are told apart by the
          // freebus and linkedbus prefixes.
          exportBus( context, bdir, true, inventory2);
          exportBus( context, bdir, false, inventory2);
        } finally {
          inventory2.close();
        }

        TenantBriefcaseInventoryWriter inventory3 = new TenantBriefcaseInventoryWriter( bdir,  "conn");
        try {
          exportConnection( context, bdir, inventory3);
        } finally {
          inventory3.close();
        }

        // Runs after all three inventories are closed, as a separate program called through MQL
        // with the briefcase's absolute path.
        exportFlattable( context, bdir);
      }

      /**
       * For admin types, returns modified.generic trimmed; for "bus" and "connection", returns
       * cestamp. Only admin types reach it from exportAll.
       */
      private String getStamp( Context context,  String type,  String name)
          throws Exception {
          
	      String stamp = "";
	      String system="";
          String cmd = "";
	      if( "table".equals( type)) {
            system=" system";
	      }
	      
	      
           // For example, type "table" builds "print table $1  system select modified.generic
           // dump", with the name bound to $1.
           if(!("bus".equals(type))&&(! ("connection".equals(type)))){
            cmd = String.format( "print %s $1 %s select modified.generic dump", type, system);
            stamp = MQLCommand.exec( context, cmd, new String[] { name }).trim();
            return stamp;
            }else{
	      // In this branch the name is placed directly into the command text instead of being
	      // bound as a parameter.
	      cmd = String.format( "print %s %s select cestamp dump", type, name);
          }
	      
	      
        
          stamp = MQLCommand.exec( context, cmd, new String[0]).trim();
          return stamp;
        }

        private void exportFlattable( Context context,  File bdir)
            throws Exception {
	        MQLCommand.exec( context, String.format( "java com.lanvebex.enovia.platform.tenant.shared.ExportFlatTableData -path %s;", bdir.getAbsolutePath()), new String[0]);
          
          }

          private void exportGlobalWS( Context context,  File bdir,  String name)
              throws Exception {
	          // stripUnsafeCharacters is applied only to the file name; MQL receives the raw
	          // person name as $1.
	          String filepath = String.format( "%s/export_ws_%s.xml", bdir.getCanonicalPath(), stripUnsafeCharacters( name));
	          String cmd = "export person $1 xml !history !archive !mail into file $2";
	          MQLCommand.exec( context, cmd, new String[] { name, filepath });

            }

	            private boolean exportGlobalAdmin( Context context,  File bdir,  String type,  String name)
                    throws Exception {
                String filepath = String.format( "%s/export_%s_%s.his", bdir.getCanonicalPath(), type, stripUnsafeCharacters( name));
		        // The type is quoted into the command, while the name is bound as $1 and the
		        // output path is appended as-is.
		        String cmd = "java com.lanvebex.enovia.platform.tenant.shared.ExportTenantHistory -type \"" + type + "\" -name $1 -filepath " + filepath;
		        String result = MQLCommand.exec( context, cmd, new String[] { name });
		        // Any non-empty output from the history program counts as success for the
		        // inventory decision.
		        return result.length() > 0;
              }

              private void exportTenantAdmin( Context context,  File bdir,  String type, String name)
                  throws Exception {
	              String filepath = String.format( "%s/export_%s_%s.xml", bdir.getCanonicalPath(), type, stripUnsafeCharacters( name));
	              String cmd = String.format( "export %s $1 xml !archive into file $2", type);
	              MQLCommand.exec( context, cmd, new String[] { name, filepath });
				}
				
    /**
     * Exports business objects in bulk files of CHUNK_SIZE objects each,
     * either the free ones (no ownership or access) or the linked ones.
     */
    private void exportBus( Context context,  File bdir,  boolean free,
                            TenantBriefcaseInventoryWriter iw)
        throws Exception {
        QueryIterator itr = null;
        try {
          Query q = new Query();
          // The two where clauses are exact negations of each other, so the free pass and the
          // linked pass together cover each object in any vault once.
          String wheres = free
              ? "(NOT((ownership != '' and (ownership.businessobject != '' or ownership.relationship != '')) or (access != '')))"
              : "((ownership != '' and (ownership.businessobject != '' or ownership.relationship != '')) or (access != ''))";
          q.setWhereExpression( wheres);
          q.setVaultPattern( "*");
          StringList sl = new StringList();
          sl.add( "physicalid");
          sl.add( "cestamp");
          itr = q.getIterator( context, sl, (short) 1000);
          // chk is the position within the current file (1 means the next object starts a new
          // file); list is the position within the current matchlist group (1 means the next
          // object starts a new group).
          int chk = 1;
          int list = 1;
          int flnum = 1;
          String flname = "";
          StringBuffer ids = new StringBuffer();
          while( itr.hasNext()) {
            BusinessObjectWithSelect rws = (BusinessObjectWithSelect)itr.next();
            String physicalid = rws.getSelectData( "physicalid");
            String cestamp = rws.getSelectData( "cestamp");
            // The first object of a file fixes the file name, e.g. export_freebus_1.xml, and opens
            // the first matchlist group.
            if( chk == 1) {
	            String flpath = String.format( "%s/export_%sbus_%s.xml", bdir.getCanonicalPath(), free ? "free" : "linked", flnum);
              flname = flpath;
              chk++;
              list++;
              ids.append(" physicalid matchlist \"");
              ids.append( physicalid + ",");
			}  
			  
            else if( list == 1) {
                ids.append(" or physicalid matchlist \"");
              ids.append( physicalid + ",");
              chk++;
              list++;
            } else if( chk == CHUNK_SIZE) {
              ids.append( physicalid + ",");
              ids.append("\" \",\"");
              exportBusBulk( context, bdir, flname, ids.toString());
              ids = new StringBuffer();
              chk = 1;
              list = 1;
              flnum++;
            } else if( list == MATCHLIST_LIMIT) {
              ids.append( physicalid + ",");
              ids.append( "\" \",\"");
              chk++;
              list = 1;
            } else {
              ids.append( physicalid + ",");
              chk++;
              list++;
            }
            // Every object is written to the inventory as it is read, before its chunk's export
            // runs.
            iw.write( "bus", physicalid, cestamp);
          }
          // Flushes a partial chunk. With 1203 objects, files 1 and 2 are written inside the loop
          // and file 3, holding 203 ids, is written here; with no objects at all, no file is
          // written.
          if( chk != 1) {
            if( list != 1) {
              ids.append( "\" \",\"");
			}  
			  
            exportBusBulk( context, bdir, flname, ids.toString());
          }
        } finally {
          if( itr != null) {
            itr.close();
          }
        }
      }
      private void exportBusBulk( Context context,  File bdir,  String flname,  String ids)
          throws Exception {
          // The id clause is wrapped in single quotes as the where expression; !relationship
          // leaves connections to exportConnection.
          MQLCommand.exec( context, (("export businessObject * * * where '"+ids+"' xml bulk force !archive !captured !relationship into file $1")), new String[] { flname });
        }

        private void exportConnection( Context context,  File bdir,  TenantBriefcaseInventoryWriter iw)
            throws Exception {
        RelationshipQueryIterator itr = null;
        try {
          // No where clause is set, so a single pass reads every connection in all vaults into
          // export_conn_N.xml files.
          RelationshipQuery q = new RelationshipQuery();
          q.setVaultPattern( "*");
          StringList sl = new StringList();
          sl.add( "physicalid");
          sl.add( "cestamp");
          itr = q.getIterator( context, sl, (short) 1000);
          int chk = 1;
          int list = 1;
          int flnum = 1;
          String flname = "";
          StringBuffer ids = new StringBuffer();
          while( itr.hasNext()) {
            RelationshipWithSelect rws = (RelationshipWithSelect)itr.next();
            String physicalid = rws.getSelectData( "physicalid");
            String cestamp = rws.getSelectData( "cestamp");
             // Uses the same chk/list chunking and matchlist quoting as exportBus.
             if( chk == 1) {
                String flpath = String.format( "%s/export_conn_%s.xml", bdir.getCanonicalPath(), flnum);
                flname = flpath;
                chk++;
                list++;
                ids.append(" physicalid matchlist \"");
                ids.append( physicalid + ",");
  			  }  
  			  
              else if( list == 1) {
                  ids.append(" or physicalid matchlist \"");
                ids.append( physicalid + ",");
                chk++;
                list++;
              } else if( chk == CHUNK_SIZE) {
                ids.append( physicalid + ",");
                ids.append("\" \",\"");
                exportConnectionBulk( context, bdir, flname, ids.toString());
                ids = new StringBuffer();
                chk = 1;
                list = 1;
                flnum++;
              } else if( list == MATCHLIST_LIMIT) {
                ids.append( physicalid + ",");
                ids.append( "\" \",\"");
                chk++;
                list = 1;
              } else {
                ids.append( physicalid + ",");
                chk++;
                list++;
              }
            iw.write( "conn", physicalid, cestamp);
          }
          if( chk != 1) {
            if( list != 1) {
              ids.append( "\" \",\"");
			}  
			  
                exportConnectionBulk( context, bdir, flname, ids.toString());
          }
        } finally {
          if( itr != null) {
            itr.close();
          }
        }
      }

      private void exportConnectionBulk( Context context,  File bdir,  String flname, String ids)
            throws Exception {
        MQLCommand.exec( context, (("export connection * where '"+ids+"' xml bulk !archive into file $1")), new String[] { flname });
      }

      private void listObject( Context context, String type, 
                               List nonprivate,  List system)
          throws Exception {
		  String system_="";
          if( "table".equals( type)) {
            system_=" system";
          }
           // Tokens are split only on tab, newline, carriage return and form feed, so a name
           // containing spaces stays one token.
           String obj = MQLCommand.exec( context, "list " + type + system_, new String[0]);
          StringTokenizer tokenizer = new StringTokenizer( obj, "\t\n\r\f");
          while( tokenizer.hasMoreTokens()) {
          String name = tokenizer.nextToken();
          // Each name costs one print query; an empty tenant marks the item as global.
          String tenant = MQLCommand.exec( context, String.format( "print %s $1 %s select tenant dump", type, system_), new String[] { name }).trim();
	        if( tenant.length() == 0) {
              nonprivate.add( name);
            }
            else if( "attribute".equals( type) && (name.indexOf(".") != -1)) {
              String ptenant = MQLCommand.exec( context, String.format( "print %s $1 %s select owner.tenant dump", type, system_), new String[] { name }).trim();
			  if( ptenant.length() == 0) {
                nonprivate.add( name);
              }
			}  
			  
            else {
              system.add( name);
            }
          }
        }

		private void createzip(File dir, File bdir, String name) throws Exception
		{
		  List entries = new ArrayList();
		  // Only top-level regular files are zipped, and subdirectories are skipped; the zip goes
		  // into the parent directory as <name>.zip.
		  File[] files = bdir.listFiles();
	        for( File entry : files) {
          if( entry.isFile()) {
              entries.add( entry);
            }
          }
          File f = new File(dir, name + ".zip");
          FileOutputStream fos = new FileOutputStream(f);
          ZipOutputStream zos = new ZipOutputStream( fos);
          for( Iterator i = entries.iterator(); i.hasNext();) {
            File entry = (File)i.next();
            addToZip( entry, zos);
          }

          zos.close();
          fos.close();
        }
        /**
         * Each entry is named by the file name alone, so the archive is flat.
         */
        public static void addToZip(File f,  ZipOutputStream zos) throws Exception
        {
          FileInputStream fis = new FileInputStream(f);
          String fname = f.getName();
          // begin writing a new ZIP entry, positions the stream to the start of the entry data
          zos.putNextEntry(new ZipEntry(fname));
          // Transfer bytes from the file to the ZIP file
          int size = 1 << (10 + 10);
          // 1 << 20 gives a buffer of 1,048,576 bytes; the loop ends when read returns -1.
          byte[] buffer = new byte[size];
          int len;
          while( (len = fis.read(buffer)) >= 0) {
            zos.write(buffer, 0, len);
          }
          // complete the entry
          zos.closeEntry();
          fis.close();
        }
        private void createInfoFile( File dir,  String tenant,  String id,  String desc)
            throws Exception {
          // The manifest holds the version string, the local time as MM/dd/yyyy HH:mm:ss, the
          // description, the tenant, the random id and a predecessor of the literal text "null".
          File f = new File( dir, "tenantbriefcasemanifest.xml");
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          Document doc = factory.newDocumentBuilder().newDocument();
          Element root = doc.createElement( "briefcaseinfo");
          doc.appendChild( root);
          Element versionelem = doc.createElement( "version");
          versionelem.appendChild( doc.createTextNode( Version.getVersionString()));
          root.appendChild( versionelem);
          Element dateelem = doc.createElement( "date");
          String date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format( new Date());
          dateelem.appendChild( doc.createTextNode( date));
          root.appendChild( dateelem);
          Element descelem = doc.createElement( "description");
          descelem.appendChild( doc.createTextNode( desc));
          root.appendChild( descelem);
          Element tenantelem = doc.createElement( "tenant");
          tenantelem.appendChild( doc.createTextNode( tenant));
          root.appendChild( tenantelem);
          Element idelem = doc.createElement( "id");
          idelem.appendChild( doc.createTextNode( id));
          root.appendChild( idelem);
          Element preelem = doc.createElement( "predecessor");
          preelem.appendChild( doc.createTextNode( "null"));
          root.appendChild( preelem);
          // The default identity transformer serializes the DOM unchanged to the manifest file.
          Transformer transform = TransformerFactory.newInstance().newTransformer();
          Source source = new DOMSource( doc);
          Result result = new StreamResult( f);
          transform.transform( source, result);
        }
      }
