package com.lanvebex.enovia.platform.tenant.shared;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StdArgs;

/**
 * Imports raw Flat Tables Data into the current tenant
 */
public class ImportFlatTableData
{
    /**
     * Filename markers before "_raw.csv" that give the flat table kind, such as "name_d__raw.csv".
     */
    private static final String S_TYPE = "_s_";
    private static final String D_TYPE = "_d_";
    private static final String M_TYPE = "_m_";
    private static final String F_TYPE = "_f_";
    
    /**
     * Each kind word is inserted directly into the MQL command, so each ends with a space; the
     * singleton kind adds no word.
     */
    private static final String S_TYPE_STR = ""; // using empty string to make 'transition flattabletype' easier
    private static final String D_TYPE_STR = "detail ";
    private static final String M_TYPE_STR = "master ";
    private static final String F_TYPE_STR = "file ";
    
    private StdArgs argsSpec = null;
    private String _tenantOid = "";
    private boolean _verbose = false;
    private boolean _update = false;
    
    /**
     * Constructor.
     * @param context
     * @param args
     */
    public ImportFlatTableData(Context context, String ... args)
    {
        this.argsSpec = new StdArgs(ImportFlatTableData.class);
        this.argsSpec.addString("path", "briefcase path", true);
        this.argsSpec.addBoolean("update", "update", false);
        this.argsSpec.addBoolean("verbose", "verbose", false);
    }
    
    /**
     * Main entry point.
     * @param context the eMatrix <code>Context</code> object
     * @param args holds input arguments.
     * @throws Exception
     */
    public void mxMain(Context context, String... args)
        throws Exception
    {
        // parse the arguments
        if(!this.argsSpec.process(args)) return;
        String path = (String)this.argsSpec.getValue("path", "");        
        this._update = (Boolean)this.argsSpec.getValue("update", false);
        this._verbose = (Boolean)this.argsSpec.getValue("verbose", false);
        
        // validate the path
        File dir = new File(path);
        if(!dir.exists())
        {
            throw new Exception(dir + " doesn't exist.");
        }
        
        // scan the directory for flattable data files
        Map<String, Map<String, String> > fileMap = scanPath(dir);        
        // Every imported row is rewritten to belong to the tenant of the current context.
        this._tenantOid = getCurrentTenantOid(context);        
        // Kinds are imported in a fixed order: singleton, detail, master, file.
        importFiles(context, this._tenantOid, S_TYPE_STR, fileMap.get(S_TYPE), dir);   
        importFiles(context, this._tenantOid, D_TYPE_STR, fileMap.get(D_TYPE), dir);   
        importFiles(context, this._tenantOid, M_TYPE_STR, fileMap.get(M_TYPE), dir);   
        importFiles(context, this._tenantOid, F_TYPE_STR, fileMap.get(F_TYPE), dir);   
    }

    private void importFiles(Context context, String tenantOid, String type, 
    		Map<String,String> fileMap,File dir) throws Exception
    {
        Iterator<String> itr = fileMap.keySet().iterator();  
       
        while(itr.hasNext())
        {
        	String flatTableName = itr.next();
        	String rawFile = fileMap.get(flatTableName);
        	File srcFile = new File(rawFile);
          
        	File trfFile = new File(dir,srcFile.getName()+"_stripped");
        	boolean delete = true;
            switch(type)
            {
                // Singleton and master files share one layout; detail files have their own;
                // file-kind data is passed on unchanged.
                case S_TYPE_STR:
                case M_TYPE_STR:
                    processSingleOrMasterFile(context,srcFile.getAbsolutePath(), trfFile, tenantOid);
                    break;
                case D_TYPE_STR:
                    processDetailFile(context, srcFile.getAbsolutePath(), trfFile, tenantOid);
                    break;
                case F_TYPE_STR:
                    // The raw file is imported as it is and must not be deleted after the import.
                    trfFile = srcFile;
                    delete = false;
                    break;
                default:
                    break;
            }

            String update = "";
            if(this._update)
            {
                update = " update ";
            }
            
            if(_verbose)
            {
            	System.out.println(
            			String.format("transition flattabletype %s %s%sfilename %s",                                   
	                    flatTableName,
	                    type,
	                    update,
	                    trfFile.getAbsolutePath()    
            		)	            
	            );	
            }
            
            // Only the table name and path are bound; the kind word and the update keyword are
            // appended to the command text.
            String mqlcmd = 
            	"transition flattabletype $1 " + type + "filename $2" + update;
            MQLCommand.exec(context,mqlcmd,new String[] {
                flatTableName,
                trfFile.getAbsolutePath()
            });  
            
            // delete the intermediate stripped file
	        if(delete)
	        {
	            // The stripped file is temporary and is removed once the import has run.
	            trfFile.delete();
	        }
          
        }
    }
        
    /*
     *      Scan the path for flattable data.
     *         * @param path the data directory to be scanned.
     *         * @return a Map containing the Type_ID breakdown for each Flat Table Data file in the directory.
     *         
     */     
    private Map<String, Map<String, String> > scanPath(File path)
        throws Exception
    {
        Map<String, Map<String, String> > typeMap = new HashMap<>();
        typeMap.put(S_TYPE, new HashMap<String, String>());
        typeMap.put(D_TYPE, new HashMap<String, String>());
        typeMap.put(M_TYPE, new HashMap<String, String>());
        typeMap.put(F_TYPE, new HashMap<String, String>());

        // scan the directory for data files
        for(File file : path.listFiles())
        {
            // only interested in data files
            if(!file.getName().endsWith("_raw.csv"))
            {
                continue;
            }

            // parse the file name for type and flat table type ID
            int pos = file.getName().length() - "_raw.csv".length();
            // Names shorter than the marker fail here with an index error instead of being
            // skipped.
            String type = file.getName().substring(pos - 2, pos + 1);
            String fkey = file.getName().substring(0, pos - 2);

            switch(type)
            {
                case S_TYPE:
                    // A later file with the same key and kind replaces the earlier path.
                    typeMap.get(S_TYPE).put(fkey, file.getCanonicalPath());
                    break;
                case D_TYPE:
                    typeMap.get(D_TYPE).put(fkey, file.getCanonicalPath());
                    break;
                case M_TYPE:
                    typeMap.get(M_TYPE).put(fkey, file.getCanonicalPath());
                    break;
                case F_TYPE:
                    typeMap.get(F_TYPE).put(fkey, file.getCanonicalPath());
                    break;
                default:
                    // ignore the file
                    break;
            }
        }

        return(typeMap);
    }

    /*
     *      Import a singleton or master data file into a corresponding flat table.
     *         * The data file is parsed and the second and third fields of each line are
     *         * replaced by the current tenant oid. A new intermediate data file holding the
     *         * stripped data values is created and then used to import the data into the database.
     *         *
     *         * The tenant information is replaced so that any tenant the data was exported from is
     *         * normalized and all tenant data are equivalent with respect to tenancy for import.
     */
    private void processSingleOrMasterFile(Context context,String srcFile, File trfFile, String tenantOid)
        throws Exception
    {
        final String pattern = "";
        final String delim = ",";
        try(BufferedWriter bw = new BufferedWriter(new FileWriter(trfFile));
                BufferedReader br = new BufferedReader(new FileReader(srcFile))){
            String line;
            int first,second,third;
            while((line = br.readLine()) != null)
            {
                first = line.indexOf(delim);
                second = line.indexOf(delim, first + 1);
                third = line.indexOf(delim, second + 1);
                // Lines with fewer than three commas are dropped; otherwise the second and third
                // fields are replaced by one tenant OID field, so "a,b,c,d" becomes "a,T,d".
                if(third >= 0)
                {
                    bw.write(line.substring(0,first)+delim+
                    		tenantOid+delim+
                    		line.substring(third + 1) + '\n');
                }
            }            
        }
    }
    
    /**
     * Import a detail data file into a corresponding flat table.
     * @param context the eMatrix <code>Context</code> object
     * @param srcFile is the full path to the raw flat file data
     * @param trfFile is the file receiving the stripped data
     * @param tenantOid is the oid of the current tenant
     * @throws Exception 
     *
     * The data file is parsed; the first and fourth fields of each line are dropped and the
     * current tenant oid is inserted after the second and third fields. A new intermediate
     * data file holding the stripped data values is created and then used to import the data
     * into the database.
     */
    private void processDetailFile(Context context,String srcFile, 
    		File trfFile, String tenantOid) throws Exception
    {
        final String pattern = "";
        final String delim = ",";
        
        try(BufferedWriter bw = new BufferedWriter(new FileWriter(trfFile));
                BufferedReader br = new BufferedReader(new FileReader(srcFile))){
            
            String line;  
            int first,second,third, fourth;
            while((line = br.readLine()) != null)
            {
                first = line.indexOf(delim);
                second = line.indexOf(delim, first + 1);
                third = line.indexOf(delim, second + 1);
                fourth = line.indexOf(delim, third + 1);
                // Lines with fewer than four commas are dropped; "a,b,c,d,e" becomes "b,c,T,e".
                if(fourth >= 0)
                {
                	String first2Sec = line.substring(first+1, second);
                	String sec2Third = line.substring(second+1, third);
                    bw.write(first2Sec+delim+sec2Third+delim+tenantOid+delim+
                    		line.substring(fourth + 1) + '\n');
                }                
            }
 
        }     
    }
        
    /*
     *      Retrieve the OID of the ACTIVE tenant in the current context.
     *         *
     *         * @param context is the eMatrix <code>Context</code> object
     *         * @return the OID of the ACTIVE tenant in the current context.
     *         
     */
    private String getCurrentTenantOid(Context context)
        throws Exception
    {
        // get the OID for the tenant in the current context
        String mqlcmd = "print context select tenant.oid dump";
        String results = MQLCommand.exec(context,mqlcmd,new String[0]);        
            
        // The output is trimmed so a trailing newline does not end up in the rewritten rows.
        return(results.trim());
    }
}
