/*
 * Compares the business objects and connections that MQL queries return outside any tenant with
 * those the same queries return inside each tenant, reports rows missing from a tenant, and can
 * copy them in. mxMain reads the options through processCmdLine, builds one bus query and one
 * connection query, and dumps the global results to sorted files in the workspace before switching
 * tenants. For each tenant, pushTenant switches the shared Context in, the same queries are dumped
 * again, and the report writers look up each global row's key in the tenant file. Repair exports a
 * row while popTenant has stepped back out of the tenant, then imports it inside.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Scanner;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class UpgradeCheck {

    /**
     * Option definitions shared by all instances; the static block registers them and
     * processCmdLine reads them back.
     */
    protected static  StdArgs          _stdargs  = new StdArgs(UpgradeCheck.class);

    /**
     * Filled by processCmdLine; after it runs, the vault, type and relationship lists hold at
     * least one entry, which makeQueryString relies on.
     */
    StringList                         _tenants;
    StringList                         _vaults;
    StringList                         _types;
    StringList                         _rels;

    /**
     * Date placed between double quotes in the where clause of both queries as modified >= "...".
     */
    String                             _modDate      = "";

    /**
     * _boOnly skips the connection passes and _connOnly skips the business object passes; with
     * both set, mxMain runs neither.
     */
    boolean                            _boOnly       = false;
    boolean                            _connOnly     = false;
    /**
     * When set, each missing row is also copied from the global side into the tenant.
     */
    boolean                            _repair       = false;

    /**
     * Directory for the dump files, the report and the exported XML; filled from the environment
     * when no directory option is given.
     */
    String                             _workDir      = "";
    String                             _podPassword  = "";

    String                             _report       = "";

    /**
     * Prefix for every dump and XML file written to the workspace, so files such as
     * UPG_CHK_globalBOs share one naming pattern.
     */
    String                             _filePrefix  = "UPG_CHK_";

    /**
     * Report target; _useSystemOut tells mxMain whether the stream is a file it must close or
     * System.out, which it leaves open.
     */
    PrintStream                        _rptOut       = null;
    boolean                            _useSystemOut = true;




    static {
        // Defaults registered here; processCmdLine also passes its own fallbacks to getValue and
        // getValueList.
        _stdargs.addStringList("tenant", "Only run against these tenants", false)
                        .setDefault("*");
        
        _stdargs.addStringList("vault", "Vault List", false)
                        .setDefault("*");
        
        _stdargs.addStringList("type", "Only these types", false)
                        .setDefault("*");
        
        _stdargs.addStringList("relationship", "Only these relationships", false)
                        .setDefault("*");
        
        _stdargs.addString("after", "Only modified after date", false)
                        .setDefault("1900/01/01@12:00:00:GMT");
        
        _stdargs.addBoolean("businessObjects", "Only check BusinessObjects", false)
                        .setDefault(false);
        
        _stdargs.addBoolean("connections", "Only check connections", false)
                        .setDefault(false);
        
        _stdargs.addBoolean("repair", "Repair any problems", false)
                        .setDefault(false);
        
        _stdargs.addString("directory", "Operating directory", false)
                        .setDefault("");
        
        _stdargs.addString("password", "POD Password", false)
                        .setDefault("");
        
        _stdargs.addString("report", "Report name", false)
                        .setDefault("");
        
        
    }

 
    /**
     * Runs options, global dumps, per tenant dumps and reports, then cleanup. The global files are
     * made before any tenant switch, so they reflect the context the caller entered with. If
     * processCmdLine returns false the method ends with nothing written.
     */
    public void mxMain(Context ctx,String... args) throws Exception {

        if (!processCmdLine(ctx, args)) {
            return;
        }

        String type_list = makeQueryString(_types);
        String vault_list = makeQueryString(_vaults);
        String rel_list = makeQueryString(_rels);

        // Example with type Part, vault * and the default date: temp query bus "Part" * * vault
        // "*" where 'modified >= "1900/01/01@12:00:00:GMT"' select modified.generic dump |, giving
        // rows of type|name|revision|modified.
        StringBuilder boQuery = new StringBuilder("temp query bus ");

        boQuery.append(type_list + " * * vault ");
        boQuery.append(vault_list + " ");
        boQuery.append("where 'modified >= \"");
        boQuery.append(_modDate + "\"'");
        boQuery.append(" select modified.generic dump |");

        // Connection rows are read by position later: relationship type, from type, name,
        // revision, to type, name, revision, then the modified value.
        StringBuilder connQuery = new StringBuilder("query connection type ");

        connQuery.append(rel_list + " vault ");
        connQuery.append(vault_list + " ");
        connQuery.append("where 'modified >= \"");
        connQuery.append(_modDate + "\"'");
        connQuery.append(" select from.type from.name from.revision to.type to.name to.revision modified.generic dump |");

        File origBOFile = null, origConnFile = null;
        if (!_connOnly) {
            origBOFile = processBusinessObjects(ctx, boQuery.toString(), "globalBOs");
        }
        if (!_boOnly) {
            origConnFile = processConnections(ctx, connQuery.toString(), "globalRels");
        }
       
        File boFile = null, connFile = null;

        // try-with-resources closes the pushTenant result, resetting the context out of the tenant
        // even when a report or repair throws.
        for (String tenant : _tenants) {
            try (AutoCloseable tn = pushTenant(ctx, tenant, _podPassword)) {
                
                _rptOut.printf("Tenant : %s\n",tenant);

                if (!_connOnly) {
                    boFile = processBusinessObjects(ctx, boQuery.toString(), tenant + "BOs");
                    writeBOReport(ctx, origBOFile, boFile, tenant);
                }

                if (!_boOnly) {
                    connFile = processConnections(ctx, connQuery.toString(), tenant + "Rels");
                    writeRelReport(ctx, origConnFile, connFile, tenant);
                }

                _rptOut.printf("\n");
                
                // Tenant dumps are deleted after each tenant; the global files stay until the loop
                // ends because every tenant is compared against them.
                if (boFile != null) {
                    boFile.delete();
                }
                if (connFile != null) {
                    connFile.delete();
                }
                
            }

        }

        if (origBOFile != null) {
            origBOFile.delete();
        }
        
        if (origConnFile != null) {
            origConnFile.delete();
        }
        
        // Only a report file opened by processCmdLine is closed; System.out must stay open.
        if (_rptOut != null && !_useSystemOut) {
            _rptOut.close();
        }
        
        

    }

    /**
     * Runs the bus query, keeps one string per output line, sorts them by String.compareTo and
     * writes them to _workDir/UPG_CHK_<designator>, returning that File. The sort puts global and
     * tenant dumps in the same order, though findLineInFile scans the whole file and does not
     * depend on it.
     */
    private File processBusinessObjects(Context ctx, String boQuery, String outFileDesignator) throws Exception {

        StringList boList = new StringList();

        // An empty query result still yields one empty string from split, which becomes an empty
        // line in the file.
        String lines[] = MQLCommand.exec(ctx, boQuery).split("\\n");
        for (String bo : lines) {
            boList.add(bo);
        }

        Collections.sort(boList, new Comparator<String>() {

            @Override
            public int compare(String a, String b) {
                int retval = 0;

                retval = a.compareTo(b);

                return retval;
            }

        });

        
        String outFileName = _workDir + File.separator + _filePrefix +  outFileDesignator;
        File file = writeDataFile(outFileName, boList);
       
        return file;

    }

    /**
     * Same steps as processBusinessObjects for the connection query; the two differ only in the
     * query text the caller passes.
     */
    private File processConnections(Context ctx, String connQuery, String outFileDesignator) throws Exception {

        StringList relList = new StringList();

        String lines[] = MQLCommand.exec(ctx, connQuery).split("\\n");
        for (String rel : lines) {
            relList.add(rel);
        }

        Collections.sort(relList, new Comparator<String>() {

            @Override
            public int compare(String a, String b) {
                int retval = 0;

                retval = a.compareTo(b);

                return retval;
            }

        });

        
        String outFileName = _workDir + File.separator + _filePrefix + outFileDesignator;
        File file = writeDataFile(outFileName, relList);
       
        return file;

    }

    /**
     * Reads every option into the fields, fills in empty lists and the work directory, and opens
     * the report stream. Returns false only when StdArgs rejects the arguments, leaving the fields
     * at their initial values.
     */
    private boolean processCmdLine(Context ctx, String... args) throws Exception {

        if (!_stdargs.process(args)) {
            return false;
        }

        _tenants = _stdargs.getValueList("tenant", "____DEFAULT___STRING____!!!!@@@");
        _vaults = _stdargs.getValueList("vault", "*");
        _types = _stdargs.getValueList("type", "*");
        _rels = _stdargs.getValueList("relationship", "*");
        _modDate = _stdargs.getValue("after", "1900/01/01@12:00:00:GMT");
        _boOnly = _stdargs.getValue("businessObjects", false);
        _connOnly = _stdargs.getValue("connections", false);
        _repair = _stdargs.getValue("repair", false);
        _workDir = _stdargs.getValue("directory","");
        _podPassword = _stdargs.getValue("password","");
        _report = _stdargs.getValue("report","");
        
        // With no directory given, the workspace is built from ADL_IMAGE and the image directory
        // variables; if ADL_IMAGE is unset, the non-Windows image directory variable is used.
        if (_workDir.equals("")) {
            if ("WINDOWS".equals(System.getenv("ADL_IMAGE"))) {
                _workDir = System.getenv("ADL_IMAGE_DOS_DIR");
            } else {
                _workDir = System.getenv("ADL_IMAGE_DIR");
            }
            // The workspace subpath is joined with File.separator, like the other paths.
            _workDir = _workDir + File.separator + "ENOKernelDevTools.tst" + File.separator + "Data.d" + File.separator + "workspace";
        
        }

        if (_tenants.size() == 0) {

            // No tenant given: use every active tenant
            String[] tenants = MQLCommand.exec(ctx, "list tenant * select name active dump |").split("\\n");

            // Each row is name|active; a row counts as active when TRUE appears anywhere in it,
            // and the name is the text before the first '|', so acme|TRUE gives acme.
            for (String tenant : tenants) {

                if (tenant.contains("TRUE")) {
                    String tenantName = tenant.substring(0, tenant.indexOf('|'));
                    _tenants.add(tenantName);
                }
            }

        }

        // A lone * keeps makeQueryString from receiving an empty list and matches everything in
        // the query.
        if (_vaults.size() == 0) {
            _vaults.add("*");
        }

        if (_types.size() == 0) {
            _types.add("*");
        }

        if (_rels.size() == 0) {
            _rels.add("*");
        }

        
        String reportFileName = "";
        // The report file goes under the work directory and FileOutputStream replaces any existing
        // file of that name; without a report name System.out is used.
        if (!_report.equals("")) {
            
            reportFileName = _workDir + File.separator + _report;
            
            _rptOut =  new PrintStream(new FileOutputStream(reportFileName));
            
            _useSystemOut = false;
        }
        else {
            _rptOut = System.out;
        }
        
        if (!_useSystemOut)
            System.out.println("Writing data to : " + reportFileName);
        
        return true;
    }


    /**
     * Generate quoted comma delimited List for use in MQL query
     * @param typeWildCards
     * @return the quoted list
     */
    static private String makeQueryString(StringList typeWildCards) {

        StringBuilder queryString = new StringBuilder();

        queryString.append("\"");
        for (String item : typeWildCards) {
            queryString.append(item + ",");
        }
        // Drops the trailing comma, so [Part, Doc*] becomes "Part,Doc*"; on an empty list
        // lastIndexOf returns -1 and deleteCharAt throws, which is why processCmdLine never leaves
        // these lists empty.
        queryString.deleteCharAt(queryString.lastIndexOf(","));
        queryString.append("\"");

        return queryString.toString();
    }

    /**
     * Switch out of the Tenant; closing the result switches back into it
     * @param ctx
     * @param tenant
     * @param password
     * @throws MatrixException
     */

    public AutoCloseable popTenant(Context ctx, String tenant, String password) throws MatrixException {
        // Leaves the tenant by logging in as creator@@ with nothing after the separator; the
        // returned closer logs back into creator@@tenant with the same password. It is called only
        // from the repair methods, which run while pushTenant has the context inside the tenant.
        ctx.resetContext(String.format("creator@@"), password, "");
        return () -> ctx.resetContext(String.format("%s@@%s", "creator", tenant), password, "");
    }

    /**
     * Switch into the Tenant; closing the result switches back out of it
     * @param ctx
     * @param tenant
     * @param password
     * @throws MatrixException
     */
    public AutoCloseable pushTenant(Context ctx, String tenant, String password) throws MatrixException {
        // Mirror of popTenant: enters creator@@tenant and the closer returns to creator@@. Calls
        // must nest, since each closer assumes the context it undoes.
        ctx.resetContext(String.format("%s@@%s", "creator", tenant), password, "");
        return () -> ctx.resetContext(String.format("creator@@"), password, "");
    }

    /**
     * Lists each global row whose key, the text before the last '|', has no matching key in the
     * tenant dump, and repairs it when _repair is set. For Part|P-1|A|<modified> the key is
     * Part|P-1|A, so rows that differ only in the modified value are not reported.
     */
    private void writeBOReport(Context ctx, File globalBOList, File tenantBOList, String tenant) throws Exception {

        // The line by line scan runs only when at least one global row is missing from the
        // tenant dump.
        if (hasMissingLines(globalBOList, tenantBOList)) {
            
            _rptOut.printf("Missing BOs : \n");

            Scanner scanGlobal = new Scanner(globalBOList);
            int lineNum = 0;

            String globalline = "";
            String entry = "";

            while (scanGlobal.hasNextLine()) {
                globalline = scanGlobal.nextLine();

                if (!findLineInFile(tenantBOList, globalline.substring(0, globalline.lastIndexOf("|")))) {

                    String[] boEntry = globalline.split("\\|");
                    // Columns 0 to 3 are type, name, revision and modified, printed indented as
                    // "Part" "P-1" A - <modified>.
                    String rptLine = String.format("     \"%s\" \"%s\" %s - %s\n", boEntry[0], boEntry[1], boEntry[2], boEntry[3]);
                    _rptOut.print(rptLine);

                    if (_repair) {
                       String repairLine = String.format("Repairing \"%s\" \"%s\" %s\n", boEntry[0], boEntry[1], boEntry[2]);
                       _rptOut.print(repairLine);
                       
                       // Runs while the context is inside the tenant, which fixBusinessObject
                       // needs for its import.
                       fixBusinessObject(ctx,tenant,boEntry[0], boEntry[1], boEntry[2]);
                    }

                }

            }

            scanGlobal.close();
        }
        else
        {
            _rptOut.printf("\tNo missing BOs\n");
        }
    }

    /**
     * Connection counterpart of writeBOReport; the key is the relationship type and both end
     * objects, so a connection counts as present when any tenant row joins the same two objects
     * with the same type.
     */
    private void writeRelReport(Context ctx, File globalRelList, File tenantRelList, String tenant) throws Exception {

        // Same check as the BO report: the scan runs only when at least one global connection
        // row is missing from the tenant dump.
        if (hasMissingLines(globalRelList, tenantRelList)) {
            
            _rptOut.printf("Missing Rels : \n");

            Scanner scanGlobal = new Scanner(globalRelList);
            int lineNum = 0;

            String globalline = "";
            String entry = "";

            while (scanGlobal.hasNextLine()) {
                globalline = scanGlobal.nextLine();

                if (!findLineInFile(tenantRelList, globalline.substring(0, globalline.lastIndexOf('|')))) {
                    String[] boEntry = globalline.split("\\|");
                    String rptLine = String.format("     \"%s\" from \"%s\" \"%s\" %s to \"%s\" \"%s\" %s - %s\n", boEntry[0], boEntry[1], boEntry[2], boEntry[3], boEntry[4], boEntry[5], boEntry[6],
                                    boEntry[7]);
                    _rptOut.print(rptLine);
                    
                    if (_repair) {
                        String repairLine = String.format("Repairing - \"%s\" from \"%s\" \"%s\" %s to \"%s\" \"%s\" %s - %s\n", 
                                        boEntry[0], 
                                        boEntry[1], 
                                        boEntry[2], 
                                        boEntry[3], 
                                        boEntry[4], 
                                        boEntry[5], 
                                        boEntry[6],
                                        boEntry[7]);
                        _rptOut.print(repairLine);
                        
                        // Passes the whole split row so fixConnection can read the type from index
                        // 0 and the two ends from indexes 1 to 6.
                        fixConnection(ctx, tenant, boEntry);
                     }

                }
            }

            scanGlobal.close();
        }
        else
        {
            _rptOut.printf("\tNo missing Connections\n");

        }
    }

    /**
     * Writes each string followed by the platform line separator to fileName, replacing any
     * existing file, and returns the File. The finally block closes the writer again; closing an
     * already closed BufferedWriter has no effect, and a failure there is only printed.
     */
    private File writeDataFile(String fileName, StringList data) throws Exception {

        File tempFile = null;

        BufferedWriter bw = null;

        try {

            // On a write failure the exception is printed and passed on to the caller.
            tempFile = new File(fileName);

            FileWriter fw = new FileWriter(tempFile);

            bw = new BufferedWriter(fw);

            for (String boName : data) {
                bw.write(boName);
                bw.newLine();
            }

            bw.close();

        } catch (Exception e) {

            e.printStackTrace();
            throw e;

        } finally {

            try {
                if (bw != null) {
                    bw.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tempFile;
    }

  
    /**
     * Opens and scans the tenant file from the start on every call, so a report costs one full
     * tenant scan per global row. Tenant lines without a '|' never match.
     */
    private Boolean findLineInFile(File BOs, String bo) throws Exception {
        Boolean retval = false;
        Scanner scanTenant = new Scanner(BOs);

        while (scanTenant.hasNextLine()) {

            String checkline = scanTenant.nextLine();

            // An equality test on the key: the text before the last '|' of a tenant line must
            // match the key exactly.
            int bar = checkline.lastIndexOf('|');
            if (bar >= 0 && checkline.substring(0, bar).equals(bo)) {
                retval = true;
                break;
            }
        }
        scanTenant.close();

        return retval;

    }

    /**
     * Stops at the first global row whose key is absent from the tenant file and returns true;
     * false means every keyed row was found. Global lines without a '|' are skipped here.
     */
    private boolean hasMissingLines(File global, File tenant) throws Exception {
        Scanner scan = new Scanner(global);
        try {
            while (scan.hasNextLine()) {
                String line = scan.nextLine();
                int bar = line.lastIndexOf('|');
                if (bar >= 0 && !findLineInFile(tenant, line.substring(0, bar))) {
                    return true;
                }
            }
        } finally {
            // The scanner is closed both on the early return and on an exception from
            // findLineInFile.
            scan.close();
        }
        return false;
    }
    
    /**
     * Copies ematrixml.dtd from <MATRIXINSTALL>/<MX_ARCH>/xml, read through the Context
     * environment, into destDir; an existing copy is kept, so repeated repairs copy it once.
     */
    public static void copyDtdFile(Context ctx, String destDir ) throws Exception {
        String matrixInstall = Environment.getValue(ctx,"MATRIXINSTALL");
        String matrixArch    = Environment.getValue(ctx,"MX_ARCH");
   
        String matrixPath = matrixInstall + File.separator + matrixArch;
        
        File   xmlFile = new File(matrixPath, "xml");
        File   sourceFile = new File(xmlFile, "ematrixml.dtd");
        File   destFile = new File(destDir, "ematrixml.dtd");
   
        if (!destFile.exists()) {
           Files.copy(sourceFile.toPath(), destFile.toPath());
        }
        
             
     }
    
    
    /**
     * Exports the object from the global side and imports it into the tenant. The caller's context
     * is inside the tenant, so popTenant steps out only for the export, and the import runs after
     * the closer has switched back in. Every repair reuses the same UPG_CHK_globalBO.xml file
     * name.
     */
    private void fixBusinessObject(Context ctx, String tenant, String type, String name, String revision) throws Exception {
        String xmlFile =  _workDir + File.separator + _filePrefix + "globalBO.xml";
        
        // The !relationship clause leaves the object's connections out of the export; connections
        // are handled separately by fixConnection.
        String boQuery = String.format("export bus \"%s\" \"%s\" %s xml !relationship into file %s", type, name, revision,xmlFile);


        // Copy the DTD file to the workspace
        
        copyDtdFile(ctx,_workDir);
        
        try (AutoCloseable tn = popTenant(ctx, tenant, _podPassword)) {

        
            MQLCommand.exec(ctx,boQuery);
            
        }    
                    
        
        String importQuery = String.format("import bus \"%s\" \"%s\" %s from file %s", type, name, revision,xmlFile);
        
        MQLCommand.exec(ctx,importQuery);
        
        
    }
    
    /**
     * Copies a missing connection only when both end objects already exist in the tenant context;
     * otherwise nothing is done, though the report has already printed the Repairing line.
     */
    private void fixConnection(Context ctx, String tenant, String[] data) throws Exception {
        
        // Do both the from and to object exist?
        Boolean fromExists = doesBusinessObjectExist(ctx,data[1],data[2],data[3]);  // Check the From Object
        
        Boolean toExists = doesBusinessObjectExist(ctx,data[4],data[5],data[6]); // Check the TO Object
        
        if (fromExists && toExists) { 
        
            String xmlFile =  _workDir + File.separator + _filePrefix + "globalRel.xml";
            
            // Looks up, on the global side, the from object whose data[0] connection leads to the
            // to object, selecting that connection's physicalid; the dump puts it after type, name
            // and revision, hence index 3 below.
            String relQuery = String.format("temp query bus \"%s\" \"%s\" %s where 'from[%s].to.type == \"%s\" and from[%s].to.name == \"%s\" and from[%s].to.revision == %s' select from[%s].physicalid dump |",
                            data[1], data[2], data[3], 
                            data[0], 
                            data[4], 
                            data[0], 
                            data[5], 
                            data[0],
                            data[6],
                            data[0]);

            // Declared outside the try so the physicalid is still available for the import after
            // the context has returned to the tenant.
            String tmpResult[];
  
            // Copy the DTD file to the workspace    
            copyDtdFile(ctx,_workDir);
            try (AutoCloseable tn = popTenant(ctx, tenant, _podPassword)) {

           
                MQLCommand relQueryCmd = new MQLCommand();
                relQueryCmd.executeCommand(ctx, relQuery);
                
                String tmp = relQueryCmd.getResult().trim();
                
                tmpResult = tmp.split("\\|");
              
                String exportString = String.format("export connection \"%s\" where physicalid==%s xml into file %s",data[0],tmpResult[3],xmlFile);
                MQLCommand.exec(ctx,exportString);
     
            }
                      
            // The import runs inside the tenant, using the physicalid found on the global side.
            String relImportString = String.format("import connection %s from file %s", tmpResult[3], xmlFile);
         
            MQLCommand.exec(ctx,relImportString);
            
        }
        
    }
    
    
    /**
     * A temp query with no select prints one row per match, so any non-blank output means the
     * object exists in the current context; called inside the tenant, it checks the tenant's
     * objects.
     */
    private Boolean doesBusinessObjectExist(Context ctx,String type, String name, String rev) throws Exception {
        Boolean exists = false;
        String query = String.format("temp query bus \"%s\" \"%s\" %s",type,name,rev);
  
        MQLCommand queryCmd = new MQLCommand();
        queryCmd.executeCommand(ctx,query);
        
        String result  = queryCmd.getResult().trim();
        
        if (!result.equals("")) {
            exists = true;
        }
        
        return exists;
     
    }

}
