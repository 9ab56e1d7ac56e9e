/*
 * Populates a tenant from an exported briefcase, given as a directory or a zip file, by running
 * MQL imports for admin definitions, business objects, connections, workspaces and flat-table
 * data. mxMain parses the options and chooses a full run or a delta run. A full run creates the
 * tenant and imports everything; by default free business objects and connections are imported by
 * a pool of ImportThread workers whose results come back through a shared blocking queue. A delta
 * run compares stamped inventories of a source briefcase and the current briefcase, deletes
 * entries missing from the source, and builds a delta directory holding only changed entries,
 * which is then imported. In both modes each import step first writes a rewritten temp copy of the
 * export file into the briefcase directory, imports it with triggers off, and then deletes it.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.calnera.util.MxJAXPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.Version;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Command-line tool: the constructor only declares the options and mxMain does the work, so one
 * instance serves one run, and its fields hold that run's directories and verbosity.
 */
public class PopulateFromTenantBriefcase extends TenantBriefcaseBase {

    /**
     * getFile uses these two markers to drop whole ownershipList blocks when asked. They match
     * anywhere in a line, and the start marker has no closing bracket so that it also matches a
     * tag that carries attributes.
     */
    private static final String OWNERSHIPLIST_XML_START_TAG = "<ownershipList";
    private static final String OWNERSHIPLIST_XML_END_TAG = "</ownershipList>";

    /**
     * Built in the constructor and filled by process() in mxMain; the mode methods read the parsed
     * values from it afterwards.
     */
    private StdArgs                    argsSpec = null;

    /**
     * Set by mxMainNormal to the extraction directory or the given directory, and by mxMainDelta
     * to the source path.
     */
    private File                       _bdir    = null; // directory to briefcase
    /**
     * Only assigned in delta mode, where it points at the briefcase that the tenant was last
     * populated from.
     */
    private File                       _cdir    = null; // directory to current

    /**
     * Re-read from the arguments at the start of each mode method; every verbose() call checks it.
     */
    private boolean                    _verbose = false;

    public static Object dummy = new Object();

    /**
     * Only registers the accepted options; the context and args parameters are not read here,
     * because parsing happens in mxMain.
     */
    public PopulateFromTenantBriefcase(Context context, String... args) {
        this.argsSpec = new StdArgs(PopulateFromTenantBriefcase.class);
        this.argsSpec.addString("tenantName", "tenant name", true);
        // A path ending in "zip" is extracted next to the zip; any other path must be an existing
        // directory (see mxMainNormal).
        this.argsSpec.addString("source", "briefcase path", true); // briefcase
                                                                   // path or
                                                                   // briefcase
                                                                   // file
        this.argsSpec.addBoolean("verbose", "verbose", false);
        // A non-empty value switches mxMain to delta mode, which compares the source against this
        // briefcase.
        this.argsSpec.addString("current", "current briefcase path", false); // delta
                                                                             // update
        this.argsSpec.addBoolean("no_optimization", "turn off pcs optimization", false);       
    }

    /**
     * Returns without doing anything if the arguments fail to parse, and refuses to run inside a
     * tenant context. Otherwise it dispatches on whether "current" was given.
     */
    public void mxMain(Context context, String... args) throws Exception {
        if (!this.argsSpec.process(args)) {
            return;
        }
        // Later steps add or modify tenants and push a per-tenant user, so the tool must start
        // from a non-tenant context.
        if (context.isTenant()) {
            throw new MatrixException("cannot be run in tenant context");
        }
        // The default "" means the option was absent, which selects a full populate into a new
        // tenant.
        if (((String) argsSpec.getValue("current", "")).length() == 0) {
            mxMainNormal(context, args);
        } else {
            mxMainDelta(context, args);
        }
    }

    /**
     * Full populate. It resolves the briefcase directory, checks the manifest version before
     * anything is changed, creates the tenant, and imports under the tenant's creator user. It
     * then stamps the tenant with the briefcase id and date.
     */
    public void mxMainNormal(Context context, String... args) throws Exception {
        // input args
        String source = (String) this.argsSpec.getValue("source", "");
        String tenantName = (String) this.argsSpec.getValue("tenantName", "");
        _verbose = (Boolean) this.argsSpec.getValue("verbose", false);
        boolean noOptimization = (Boolean) this.argsSpec.getValue("no_optimization", false);
        
        // source can be a directory that contains files to be imported
        // or a zip file that needs to be unzipped into a directory, and files
        // are to be inside the directory
        File sourceFile = new File(source);
        // check for directory or file that contains admin
        if (sourceFile.exists() == false) {
            // The existence check comes first, so a missing zip and a missing directory both fail
            // here before anything is created.
            throw new Exception(source + " doesn't exist.");
        } else if (source.endsWith("zip")) {
            // The target directory is the zip path without its last four characters; for example
            // "/data/brief.zip" extracts into "/data/brief".
            String lzname = sourceFile.getName();
            _bdir = new File(sourceFile.getParentFile(), lzname.substring(0, lzname.length() - 4));
            // The code refuses to extract into an existing directory, so files left from an
            // earlier extraction never mix with the new content.
            if (_bdir.exists()) {
                throw new Exception(_bdir.getCanonicalPath() + " already exist. Please use this dir to extract.");
            }
            _bdir.mkdir();
            // unzip writes every entry directly into _bdir and rejects entries whose canonical
            // path falls outside it.
            unzip(sourceFile, _bdir); // unzip into directory
        } else if (sourceFile.isDirectory()) {
            // The directory is used in place: getFile writes temp copies into it and the import
            // steps delete them again, so the directory must be writable.
            _bdir = sourceFile;
        } else {
            throw new Exception("invalid source: " + source);
        }
        // verify briefcase manifest and get id
        String id = checkInfoFile(_bdir);

        // create tenant
        String tenantUid = createTenant(context, tenantName);
        // setupExecutor here is paired with removeExecutor in the finally block below; the
        // executor exists only while the imports run.
        ImportTenantHistory.setupExecutor(context);

        // These are system-wide inivars set to FALSE before any import; they are set through the
        // caller's context, before the push below.
        MQLCommand.exec(context, "set system inivar set $1 $2;", new String[] { "MX_RESTRICT_ADMINNAME", "FALSE" });
        MQLCommand.exec(context, "set system inivar set $1 $2;", new String[] { "MX_RESTRICT_OBJECTNAME", "FALSE" });
        // The imports run as the tenant's creator user "creator@@<tenantName>". The pop in finally
        // restores the caller's user even when an import throws, so the properties below are
        // written by the original user.
        MQLCommand.exec(context, "push context user $1", new String[] { "creator@@" + tenantName });
        try {
            // no_optimization selects the purely sequential importAll; by default importAllFast
            // imports free business objects and connections in parallel.
            if (noOptimization) {
                importAll(context, _bdir, false);
            } else {
                importAllFast(context, _bdir, false);
            }
        } finally {
            MQLCommand.exec(context, "pop context", new String[] {});
            ImportTenantHistory.removeExecutor(context);
        }
        
        // mxMainDelta later compares this property with the id of its "current" briefcase, so this
        // value ties the tenant to the briefcase it came from.
        MQLCommand.exec(context, "add property $1 on tenant $2 value $3;", new String[] { "TENANTBRIEFCASE_ID",
                tenantName, id });

        // Pattern of month/day/year and 24-hour time, formatted in the JVM's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        String currentDate = dateFormat.format(new Date());

        MQLCommand.exec(context, "add property $1 on tenant $2 value $3;", new String[] { "TENANTBRIEFCASE_DATE",
                tenantName, currentDate });
        // File content of the FCS stores is not imported here; the printed tenant uid tells the
        // operator which folder to fill by hand.
        System.out.println("FCS files need to be deposited to folder " + tenantUid
                + " under the appropriate store/location path");
    }

    /**
     * Delta populate into an existing tenant. Both paths must exist and hold a manifest; the
     * source is not unzipped. The tenant must currently carry the id of the "current" briefcase.
     * Afterwards the tenant's id and date properties are overwritten with the source's values.
     */
    public void mxMainDelta(Context context, String... args) throws Exception {
        // input args
        String source = (String) this.argsSpec.getValue("source", "");
        String current = (String) this.argsSpec.getValue("current", "");
        String tenantName = (String) this.argsSpec.getValue("tenantName", "");
        _verbose = (Boolean) this.argsSpec.getValue("verbose", false);

         _bdir = new File(source);
        // check for directory or file that contains admin
        if (_bdir.exists() == false) {
            throw new Exception(source + " doesn't exist.");
        } 
        _cdir = new File(current);
        // check for directory or file that contains admin
        if (_cdir.exists() == false) {
            throw new Exception(current + " doesn't exist.");
        }
        // verify briefcase manifest and get id
        System.out.println("Checking source:");
        // Both manifests must match the runtime version; the source id becomes the tenant's new
        // briefcase id.
        String id = checkInfoFile(_bdir);
        System.out.println("Checking current briefcase:");
        String currentid = checkInfoFile(_cdir);
        
        // The dump output is compared with the manifest id as an exact string. A mismatch stops
        // the run before any object is deleted or imported.
        String s = MQLCommand.exec(context, "print tenant $1 select $2 dump;", new String[] { tenantName, "property[TENANTBRIEFCASE_ID].value" });
        if (!currentid.equals(s)) {
            throw new Exception("mismatch current briefcase: system=" + s + " briefcase=" + currentid);
        }
        // Printed in the final message only; unlike createTenant, this does not create anything.
        String tenantUid = printTenantUid(context, tenantName);
        ImportTenantHistory.setupExecutor(context);

        MQLCommand.exec(context, "set system inivar set $1 $2;", new String[] { "MX_RESTRICT_ADMINNAME", "FALSE" });
        MQLCommand.exec(context, "set system inivar set $1 $2;", new String[] { "MX_RESTRICT_OBJECTNAME", "FALSE" });
        MQLCommand.exec(context, "push context user $1", new String[] { "creator@@" + tenantName });
        try {
            // createDeltaDir runs inside the pushed user context and already deletes removed
            // objects while it builds the directory. importAll then imports only the delta, and
            // delta=true adds -update to the flat-table import.
            importAll(context, createDeltaDir(context, _bdir, _cdir), true);
        } finally {
            MQLCommand.exec(context, "pop context", new String[] {});
            ImportTenantHistory.removeExecutor(context);
        }        
        // mod rather than add, because a previous populate already created both properties.
        MQLCommand.exec(context, "mod property $1 on tenant $2 value $3;", new String[] { "TENANTBRIEFCASE_ID",
                tenantName, id });

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        String currentDate = dateFormat.format(new Date());

        MQLCommand.exec(context, "mod property $1 on tenant $2 value $3;", new String[] { "TENANTBRIEFCASE_DATE",
                tenantName, currentDate });
        System.out.println("FCS files need to be deposited to folder " + tenantUid
                + " under the appropriate store/location path");
    }

    /**
     * list tenant returns nothing for an unknown name. In that case the tenant is added as active
     * and its tenantuid returned; an existing name throws, so a full populate never writes into an
     * existing tenant.
     */
    private String createTenant(Context context, String tenantName) throws Exception {
        String s = MQLCommand.exec(context, "list tenant $1", new String[] { tenantName }).trim();
        if (s.isEmpty()) {
            MQLCommand.exec(context, "add tenant $1 active", new String[] { tenantName });
            return MQLCommand.exec(context, "print tenant $1 select $2 dump", new String[] { tenantName, "tenantuid" });
        } else {
            throw new Exception("tenant " + tenantName + " already exist.");
        }
    }

    /**
     * Sequential import. Admin kinds are imported in the order of allAdmin with retries, then free
     * business objects, linked business objects in two passes, connections, workspaces, and
     * finally flat-table data.
     */
    private void importAll(Context context, File bdir, boolean delta) throws Exception {
        // MX_PRESERVE_RELATIONSHIPS is switched on before any import starts.
        MQLCommand.exec(context, "set system inivar set $1 $2;",
                new String[] { "MX_PRESERVE_RELATIONSHIPS", "true" }); // turn
                                                                       // on
                                                                       // this
                                                                       // ini
                                                                       // variable
        // for admin object import
        System.setProperty("javax.xml.accessExternalDTD", "file");
        // Exported XML refers to ematrixml.dtd. Copying it into the briefcase directory, together
        // with allowing the "file" protocol for external DTDs, lets the parser resolve it locally.
        copyEMatrixDTD(context, bdir.getAbsolutePath());

        // * Import admin and retry on failures
        String[] allAdmin = new String[] { "attribute", "role", "person", "type", "rel", "pathtype", "linktype",
                "rule", "interface", "command", "channel", "page", "portal", "form", "menu", "table", "expression",
                "format", "policy", "program", "application" };

        // scanBriefcase pre-creates a list for every kind used below, so none of the get calls
        // returns null even when a kind has no files.
        Map<String, List<String>> briefcase = scanBriefcase(bdir);

        for (String aa : allAdmin) {
            // import admins
            List<String> sl = briefcase.get(aa);

            // Each pass imports every remaining file and collects the failures for the next pass.
            // Passes repeat while the previous pass had at least one success. For example, with
            // files A, B and C where B fails first but succeeds once C is in, pass one leaves [B]
            // and pass two empties the list. A pass with no success ends the loop with the
            // failures still in sl.
            List<String> retry = new ArrayList<String>();
            boolean success = true;
            while (sl.size() > 0 && success) {
                success = false;
                for (String filepath : sl) {
                    boolean r = importAdmin(context, bdir, aa, filepath);
                    if (r) {
                        success = true;
                    } else {
                        retry.add(filepath);
                    }
                }
                // sl is the list stored in the briefcase map, so it is cleared and refilled in
                // place instead of being replaced.
                sl.clear();
                if (retry.size() > 0) {
                    sl.addAll(retry);
                    retry.clear();
                }
            }
            // import remaining items in skip mode
            if (sl.size() > 0) {
                for (String filepath : sl) {
                    if (filepath.endsWith(".his")) {
                        importByHistorySkip(context, bdir, aa, filepath);
                    }
                }
            }
        }

        // * Import bus without relationship (free bus)
        List<String> busfiles = briefcase.get("freebus");
        // Free business objects are imported with ownership lists kept (nooc false), one file at a
        // time.
        for (String filepath : busfiles) {
            importBus(context, bdir, filepath, false);
        }

        List<String> retryBus = new ArrayList<String>();
        // import bus with relationship (linked bus)
        List<String> linkedfiles = briefcase.get("linkedbus");
        // The first pass strips ownershipList blocks. importBus returns true only when a block was
        // actually removed, and only those files are imported again in full below, after every
        // linked file has had its first pass.
        for (String filepath : linkedfiles) {
            boolean success = importBus(context, bdir, filepath, true);
            if (success) {
                retryBus.add(filepath);
            }
        }
        for (String filepath : retryBus) {
            importBus(context, bdir, filepath, false);
        }

        // Connections are imported after all business objects; importConnection also turns history
        // off for each command.
        List<String> connfiles = briefcase.get("conn");
        for (String filepath : connfiles) {
            importConnection(context, bdir, filepath);
        }

        // prepare ws files
        List<String> wsfiles = briefcase.get("ws");
        // The returned temp files are deliberately left on disk: their "ws_" prefix makes scanWS
        // pick them up below.
        for (String filepath : wsfiles) {
            getFile(bdir, filepath, false);
        }

        // import ws cleanly
        List<String> wss = scanWS(bdir);
        // scanWS also returns the "ws_" copies kept by importAdmin for person exports. importWS
        // deletes each file after a successful import.
        for (String ws : wss) {
            importWS(context, ws);
        }

        // Import FlatTable data

    importFlattable(context, bdir, delta);
    }

    /**
     * Same steps and order as importAll, except that free business objects and connections are
     * handed to five worker threads. The main thread waits for one queue result per file before it
     * starts the next phase.
     */
    private void importAllFast(Context context, File bdir, boolean delta) throws Exception {
        MQLCommand.exec(context, "set system inivar set $1 $2;",
                new String[] { "MX_PRESERVE_RELATIONSHIPS", "true" }); // turn
                                                                       // on
                                                                       // this
                                                                       // ini
                                                                       // variable
        // for admin object import
        System.setProperty("javax.xml.accessExternalDTD", "file");
        copyEMatrixDTD(context, bdir.getAbsolutePath());

        // * Import admin and retry on failures
        String[] allAdmin = new String[] { "attribute", "role", "person", "type", "rel", "pathtype", "linktype",
                "rule", "interface", "command", "channel", "page", "portal", "form", "menu", "table", "expression",
                "format", "policy", "program", "application" };

        Map<String, List<String>> briefcase = scanBriefcase(bdir);

        for (String aa : allAdmin) {
            // import admins
            List<String> sl = briefcase.get(aa);

            List<String> retry = new ArrayList<String>();
            boolean success = true;
            while (sl.size() > 0 && success) {
                success = false;
                for (String filepath : sl) {
                    boolean r = importAdmin(context, bdir, aa, filepath);
                    if (r) {
                        success = true;
                    } else {
                        retry.add(filepath);
                    }
                }
                sl.clear();
                if (retry.size() > 0) {
                    sl.addAll(retry);
                    retry.clear();
                }
            }
            // import remaining items in skip mode
            if (sl.size() > 0) {
                for (String filepath : sl) {
                    if (filepath.endsWith(".his")) {
                        importByHistorySkip(context, bdir, aa, filepath);
                    }
                }
            }
        }

        // Holds at most 25 results that the main thread has not yet taken.
        final BlockingQueue<Object> bQueue = new ArrayBlockingQueue<Object>(25);
        // One pool of five threads is used for both the free business object phase and the
        // connection phase.
        ExecutorService executorService = Executors.newFixedThreadPool(5);

        // * Import bus without relationship (free bus)
        List<String> busfiles = briefcase.get("freebus");
        // cnt is the number of results still expected; the loop below takes exactly one queue
        // entry per submitted file.
        int cnt = busfiles.size();
        for (String filepath : busfiles) {
            executorService.execute(new ImportThread(context, this, bQueue, "bus", bdir, filepath));
        }
        while (cnt > 0) {
            Object result = bQueue.take();
            // The first Exception result interrupts all workers, waits until they have stopped,
            // prints the message and rethrows it. Results still queued are dropped, and no later
            // phase runs.
            if (result instanceof Exception) { // if error, stop immediately
                executorService.shutdownNow();
                // awaitTermination waits up to one minute per call; the loop keeps waiting, with
                // three-second pauses, until the pool has fully terminated.
                while (!executorService.awaitTermination(1, TimeUnit.MINUTES))
                    Thread.sleep(3000);
                System.out.println("Exception:" + ((Exception) result).getMessage());
                throw (Exception) result;
            }
            cnt--;
        }

        // import bus with relationship (linked bus)
        List<String> linkedfiles = briefcase.get("linkedbus");
        List<String> retryBus = new ArrayList<String>();
        for (String filepath : linkedfiles) {
            // Linked business objects stay sequential here, with the same two-pass rule as in
            // importAll.
            boolean success = importBus(context, bdir, filepath, true);
            if (success) {
                retryBus.add(filepath);
            }
        }
        for (String filepath : retryBus) {
            importBus(context, bdir, filepath, false);
        }

        List<String> connfiles = briefcase.get("conn");
        // cnt is reused for the connection phase, which starts only after every business object
        // import has finished.
        cnt = connfiles.size();
        for (String filepath : connfiles) {
            executorService.execute(new ImportThread(context, this, bQueue, "connection", bdir, filepath));
        }
        while (cnt > 0) {
            Object result = bQueue.take();
            if (result instanceof Exception) { // if error, stop immediately
                executorService.shutdownNow();
                while (!executorService.awaitTermination(1, TimeUnit.MINUTES))
                    Thread.sleep(3000);
                System.out.println("Exception:" + ((Exception) result).getMessage());
                throw (Exception) result;
            }
            cnt--;
        }

        // prepare ws files
        List<String> wsfiles = briefcase.get("ws");
        for (String filepath : wsfiles) {
            getFile(bdir, filepath, false);
        }

        // import ws cleanly
        List<String> wss = scanWS(bdir);
        for (String ws : wss) {
            importWS(context, ws);
        }

        // Import FlatTable data

    importFlattable(context, bdir, delta);
    }

    /**
     * Runs ImportFlatTableData through MQL's java command. For example, bdir "/data/brief" with
     * verbose and delta set gives "java ...ImportFlatTableData -path /data/brief -verbose
     * -update".
     */
    private void importFlattable(Context context, File bdir, boolean delta) throws Exception {
        String cmd = "java com.lanvebex.enovia.platform.tenant.shared.ImportFlatTableData -path "
                + bdir.getAbsolutePath() + (_verbose ? " -verbose" : "") + (delta ? " -update" : "");
        verbose(cmd);
        execWithoutTrigger(context, cmd, false);
    }

    /**
     * Final attempt for a history file that kept failing. Unlike importAdmin, an exception here is
     * not caught and stops the whole import.
     */
    private void importByHistorySkip(Context context, File bdir, String aa, String filepath) throws Exception {
        System.out.println(String.format("Warning: importing %s %s in skip mode.", aa, filepath));
        String cmd = "java com.lanvebex.enovia.platform.tenant.shared.ImportTenantHistory -skiponerror -filepath "
                + filepath;
        verbose(cmd);
        execWithoutTrigger(context, cmd, false);
    }

    /**
     * Returns false on any failure so the caller can retry in a later pass. A .his file goes
     * through ImportTenantHistory, a .xml file through an overwrite import, and any other
     * extension counts as success without doing anything.
     */
    private boolean importAdmin(Context context, File bdir, String aa, String filepath) throws Exception {
        boolean r = true;
        if (filepath.endsWith(".his")) {
            try {
                String cmd = "java com.lanvebex.enovia.platform.tenant.shared.ImportTenantHistory -filepath "
                        + filepath;
                verbose(cmd);
                execWithoutTrigger(context, cmd, false);
            } catch (Exception e) {
                verbose(e.getMessage());
                r = false;

            }
        } else if (filepath.endsWith(".xml")) {
            try {
                File f = getFile(bdir, filepath, false);
                // For example, kind "attribute" gives: import attribute * overwrite from file
                // "<canonical temp path>". The quotes keep paths that contain spaces intact.
                String cmd = "import " + aa + " * overwrite from file \"" + f.getCanonicalPath() + "\"";
                verbose(cmd);
                try {
                    execWithoutTrigger(context, cmd, false);
                } finally {
                    // Temp copies of person exports are named "ws_..." by getFile and are kept so
                    // that scanWS imports them as workspaces later. All other temp copies are
                    // removed even when the import failed.
                    if (!f.getName().startsWith("ws"))
                        f.delete();
                }
            } catch (Exception e) {
                verbose(e.getMessage());
                r = false;
            }
        }
        return r;
    }

    /**
     * Imports one business object file through a rewritten temp copy. linked=true strips
     * ownershipList blocks. The return value is true only when something was stripped (temp name
     * "tempmod_..."), which tells the caller to import the original again with ownerships.
     */
    public boolean importBus(Context context, File bdir, String filepath, boolean linked) throws Exception {
        boolean result = false;
        File f = getFile(bdir, filepath, linked);
        String cmd = "import bus * * * bulk preserve force !relationship from file \""
                + f.getCanonicalPath() + "\"";
        verbose(cmd);
        execWithoutTrigger(context, cmd, false);
        // getFile chooses the "tempmod_" prefix exactly when it removed an ownership block, so the
        // file name carries that flag back to this method.
        if (f.getName().startsWith("tempmod")) {
            result = true;
        }
        f.delete();
        return result;
    }

    /**
     * Imports one connection file with both history and triggers off. An exception from the import
     * propagates to the caller, which in importAllFast arrives through the worker thread.
     */
    public void importConnection(Context context, File bdir, String filepath) throws Exception {
        File f = getFile(bdir, filepath, false);
        String cmd = "import connection * bulk from file \"" + f.getCanonicalPath() + "\"";
        verbose(cmd);
        execWithoutTrigger(context, cmd, true);
        f.delete();
    }

    /**
     * ws is the canonical path found by scanWS. The file is deleted only after the import
     * succeeds.
     */
    private void importWS(Context context, String ws) throws Exception {
        File f = new File(ws);
        String cmd = "import workspace * overwrite from file \"" + ws + "\"";
        verbose(cmd);
        execWithoutTrigger(context, cmd, false);
        f.delete();
    }

    /**
     * Groups files named export_<kind>_... by kind, using the text between the first and second
     * underscore. For example "export_attribute_3.xml" has its underscores at positions 6 and 16,
     * so substring(7,16) gives "attribute". Kinds that are not listed are ignored. A name starting
     * with "export" that has no second underscore makes indexOf return -1, and substring then
     * throws.
     */
    private Map<String, List<String>> scanBriefcase(File bdir) throws Exception {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        result.put("attribute", new ArrayList<String>());
        result.put("role", new ArrayList<String>());
        result.put("person", new ArrayList<String>());
        result.put("interface", new ArrayList<String>());
        result.put("command", new ArrayList<String>());
        result.put("channel", new ArrayList<String>());
        result.put("page", new ArrayList<String>());
        result.put("portal", new ArrayList<String>());
        result.put("form", new ArrayList<String>());
        result.put("menu", new ArrayList<String>());
        result.put("table", new ArrayList<String>());
        result.put("expression", new ArrayList<String>());
        result.put("policy", new ArrayList<String>());
        result.put("program", new ArrayList<String>());
        result.put("application", new ArrayList<String>());
        result.put("freebus", new ArrayList<String>());
        result.put("linkedbus", new ArrayList<String>());
        result.put("conn", new ArrayList<String>());
        result.put("ws", new ArrayList<String>());
        result.put("type", new ArrayList<String>());
        result.put("rel", new ArrayList<String>());
        result.put("pathtype", new ArrayList<String>());
        result.put("linktype", new ArrayList<String>());
        result.put("format", new ArrayList<String>());
        result.put("rule", new ArrayList<String>());
        // listFiles returns null if bdir is not a readable directory, and it has no guaranteed
        // order, so files of the same kind are imported in whatever order the file system lists
        // them.
        File[] bfs = bdir.listFiles();
        for (File f : bfs) {
            if (f.getName().startsWith("export")) {
                int p1 = indexOf(f.getName(), "_", 2);
                String objType = f.getName().substring(7, p1);
                switch (objType) {
                case "attribute":
                    result.get("attribute").add(f.getCanonicalPath());
                    break;
                case "role":
                    result.get("role").add(f.getCanonicalPath());
                    break;
                case "person":
                    result.get("person").add(f.getCanonicalPath());
                    break;
                case "type":
                    result.get("type").add(f.getCanonicalPath());
                    break;
                case "rel":
                    result.get("rel").add(f.getCanonicalPath());
                    break;
                case "pathtype":
                    result.get("pathtype").add(f.getCanonicalPath());
                    break;
                case "linktype":
                    result.get("linktype").add(f.getCanonicalPath());
                    break;
                case "format":
                    result.get("format").add(f.getCanonicalPath());
                    break;
                case "interface":
                    result.get("interface").add(f.getCanonicalPath());
                    break;
                case "rule":
                    result.get("rule").add(f.getCanonicalPath());
                    break;
                case "command":
                    result.get("command").add(f.getCanonicalPath());
                    break;
                case "channel":
                    result.get("channel").add(f.getCanonicalPath());
                    break;
                case "page":
                    result.get("page").add(f.getCanonicalPath());
                    break;
                case "portal":
                    result.get("portal").add(f.getCanonicalPath());
                    break;
                case "form":
                    result.get("form").add(f.getCanonicalPath());
                    break;
                case "menu":
                    result.get("menu").add(f.getCanonicalPath());
                    break;
                case "table":
                    result.get("table").add(f.getCanonicalPath());
                    break;
                case "expression":
                    result.get("expression").add(f.getCanonicalPath());
                    break;
                case "policy":
                    result.get("policy").add(f.getCanonicalPath());
                    break;
                case "program":
                    result.get("program").add(f.getCanonicalPath());
                    break;
                case "application":
                    result.get("application").add(f.getCanonicalPath());
                    break;
                case "freebus":
                    result.get("freebus").add(f.getCanonicalPath());
                    break;
                case "linkedbus":
                    result.get("linkedbus").add(f.getCanonicalPath());
                    break;
                case "conn":
                    result.get("conn").add(f.getCanonicalPath());
                    break;
                case "ws":
                    result.get("ws").add(f.getCanonicalPath());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects the "ws_" temp copies that getFile wrote for person and workspace exports; the
     * originals keep their "export_" names and are not included.
     */
    private List<String> scanWS(File bdir) throws Exception {
        List<String> result = new ArrayList<String>();
        File[] bfs = bdir.listFiles();
        for (File f : bfs) {
            if (f.getName().startsWith("ws_")) {
                result.add(f.getCanonicalPath());
            }
        }
        return result;
    }

    /**
     * Writes each zip entry as a file directly under ofile and creates no parent directories, so
     * the archive is expected to have a flat layout.
     */
    private void unzip(File ifile, File ofile) throws Exception {
        byte[] buffer = new byte[1024 * 1024];
        ZipInputStream ins = new ZipInputStream(new FileInputStream(ifile));
        String basePath = ofile.getCanonicalPath() + File.separator;
        ZipEntry entry = ins.getNextEntry();
        while (entry != null) {
            String fname = entry.getName();
            File f2 = new File(ofile + File.separator + fname);
            // An entry such as "../x.xml" resolves outside basePath and aborts the extraction,
            // closing the stream before the throw.
            if (!f2.getCanonicalPath().startsWith(basePath)) {
                ins.close();
                throw new Exception("invalid zip entry: " + fname);
            }
            FileOutputStream out = new FileOutputStream(f2);
            int count;
            // read returns -1 at the end of the current entry, so this loop copies exactly one
            // entry.
            while ((count = ins.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            entry = ins.getNextEntry();
        }
        ins.closeEntry();
        ins.close();

    }

    /**
     * Parses tenantbriefcasemanifest.xml, prints its fields, and requires its version to equal the
     * running system's version string; it returns the manifest id. A missing manifest makes parse
     * throw.
     */
    private String checkInfoFile(File bdir) throws Exception {
        File f = new File(bdir, "tenantbriefcasemanifest.xml");
        String v = Version.getVersionString();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(f);
        doc.getDocumentElement().normalize();
        Element builcaseInfoElement = doc.getDocumentElement();
        String version = MxJAXPUtils.getElementValue(builcaseInfoElement, "version");
        String date = MxJAXPUtils.getElementValue(builcaseInfoElement, "date");
        String desc = MxJAXPUtils.getElementValue(builcaseInfoElement, "description");
        String tenant = MxJAXPUtils.getElementValue(builcaseInfoElement, "tenant");
        String id = MxJAXPUtils.getElementValue(builcaseInfoElement, "id");
        String predecessor = MxJAXPUtils.getElementValue(builcaseInfoElement, "predecessor");

        System.out.println("Briefcase version:" + version);
        System.out.println("Briefcase date:" + date);
        System.out.println("Briefcase description:" + desc);
        System.out.println("Briefcase tenant:" + tenant);
        System.out.println("Briefcase id:" + id);
        System.out.println("Briefcase predecessor:" + predecessor);

        // Exact string comparison, so any difference in the version text rejects the briefcase.
        if (!v.equals(version)) {
            throw new Exception(
                    "Error - mismatch version. Please use a matching version of briefcase to populate in this system.");
        }
        return id;
    }

    /**
     * Returns the index of the ctr-th occurrence of delim, or -1 if there are fewer occurrences.
     * For example indexOf("a_b_c", "_", 2) first finds 1, then searches from 2 and returns 3. A
     * ctr of 1 or less returns the first occurrence.
     */
    public static int indexOf(String s, String delim, int ctr) {
        int result = s.indexOf(delim);
        while (--ctr > 0 && result != -1) {
            result = s.indexOf(delim, result + 1);
        }
        return result;
    }

    /**
     * Runs cmd with triggers off, plus history off when asked. On failure it throws a
     * MatrixException carrying the error text; on success it returns the result. Both have their
     * last character removed, so a result ending in a newline comes back without it.
     */
    public static String execWithoutTrigger(Context context, String cmd, boolean historyOff) throws MatrixException {
        MQLCommand mql = new MQLCommand();
        boolean ok;
        if (historyOff) {
            ok = mql.executeCommand(context, "history off;trigger off;" + cmd, true);
        } else {
            ok = mql.executeCommand(context, "trigger off;" + cmd, true);
        }
        if (!ok) {
            String error = mql.getError();
            int length = error.length();
            if (length > 0) { // strip the trailing character
                error = error.substring(0, length - 1);
            }
            throw new MatrixException(error);
        }
        String result = mql.getResult();
        int length = result.length();
        if (length > 0) { // strip the trailing character
            result = result.substring(0, length - 1);
        }
        return result;
    }

    /**
     * Copies filepath line by line into a temp file in bdir. readLine rejoins the lines with "\n",
     * and reading and writing both use the platform default charset. The prefix records what
     * happened: "tempmod_" when ownership blocks were dropped, "ws_" for person or workspace
     * exports, "temp_" otherwise.
     */
    public static File getFile(File bdir, String filepath, boolean nooc) throws Exception {
        File f = new File(filepath);
        BufferedReader bin = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
        StringBuffer buff = new StringBuffer();
        boolean mod = false;
        try {
            String inLine = null;
            boolean skipOwLine = false;
            String lineFeed = "\n";
            while ((inLine = bin.readLine()) != null) {
                // Dropping starts on the start-tag line and ends after the end-tag line. For
                // example the lines "<a>", "<ownershipList>", "<o/>", "</ownershipList>", "<b>"
                // leave "<a>\n<b>\n". A block that opens and closes on one line drops just that
                // line.
                if (nooc && inLine.indexOf(OWNERSHIPLIST_XML_START_TAG) != -1) {
                    skipOwLine = true;
                    mod = true;
                }
                if (!skipOwLine) { // check for oc condition
                    buff.append(inLine);
                    buff.append(lineFeed);
                }
                if (inLine.indexOf(OWNERSHIPLIST_XML_END_TAG) != -1) {
                    skipOwLine = false;
                }
            }
	    } finally {
	        if (bin != null) {
	            bin.close();
	        }
	    }
        String pre = "temp_";
        if (mod) {
            pre = "tempmod_";
        } else if (f.getName().startsWith("export_person") || f.getName().startsWith("export_ws")) {
            pre = "ws_";
        }
        // createTempFile inserts a unique number between prefix and suffix, so repeated copies of
        // the same export never collide.
        File temp = File.createTempFile(pre, ".xml", bdir);
        FileOutputStream out = new FileOutputStream(temp);
        out.write(buff.toString().getBytes());
        out.close();
        return temp;
    }

    /**
     * Prints only when the verbose option was set for this run.
     */
    private void verbose(String s) {
        if (_verbose)
            System.out.println(s);
    }
    
    /**
     * Builds "delta_<millis>" inside the source directory, so the source must be writable. The
     * order of steps matters: the admin, business object and connection steps also delete removed
     * objects from the system right away, before the caller imports the delta.
     */
    private File createDeltaDir(Context context, File sdir, File cdir) throws Exception {
        File ddir = new File(sdir, "delta_" + System.currentTimeMillis());
        ddir.mkdir();

        deltaAdmin(context, sdir, cdir, ddir);
        deltaBO(context, sdir, cdir, ddir);
        deltaConn(context, sdir, cdir, ddir);
        deltaFlattable(context, sdir, cdir, ddir);
        
        return ddir;
    }

    /**
     * Keys are "<element>_<name>" and values are stamps from inventory_admin.xml. A key with the
     * same stamp in both maps is unchanged, a key with a different stamp or present only in the
     * source is a change, and a key present only in the current map is a delete. For example
     * current {attribute_A:1, attribute_B:2} and source {attribute_A:1, attribute_C:5} give
     * changes {attribute_C} and deletes {attribute_B}.
     */
    private void deltaAdmin(Context context, File sdir, File cdir, File ddir) throws Exception {
        Map<String, String> cmap = readAdminMap(cdir, "inventory_admin.xml");
        Map<String, String> smap = readAdminMap(sdir, "inventory_admin.xml");
        
        // create a list of sources that can be ignored
        // compare each entry in the smap with the cmap
        Set<String> changes = new HashSet<String>();
        List<String> deletes = new ArrayList<String>();
        List<String> nochanges = new ArrayList<String>();
        List<String> exists = new ArrayList<String>();
        for (String k : smap.keySet()) {
            if (cmap.containsKey(k)) {
                if (cmap.get(k).equals(smap.get(k))) {
                    nochanges.add(k);
                } else {
                    changes.add(k);
                }
                exists.add(k);
            } else {
                changes.add(k);
            }
        }
        // remove nochanges from smap, and remove exist in cmap
        for (String k : nochanges) {
            smap.remove(k);
        }
        // Removing every shared key leaves in cmap only the entries absent from the source, which
        // become the deletes.
        for (String k : exists) {
            cmap.remove(k);
        }
        for (String k : cmap.keySet()) {
            deletes.add(k);
        }
        // copy changes to the delta directory
        // and delete objects from system
        for (String ch : changes) {
            // For each changed key the source must hold a file "export_" +
            // stripUnsafeCharacters(key) + ".xml". Files.copy throws if that file is missing or if
            // the target already exists.
            String fileName = "export_" + stripUnsafeCharacters(ch) + ".xml";
            File sf = new File(sdir, fileName);
            File df = new File(ddir, fileName);
            java.nio.file.Files.copy(sf.toPath(), df.toPath());
        }
        for (String d : deletes) {
            // The split is at the first underscore, so "attribute_My_Attr" deletes attribute
            // "My_Attr" while keeping the later underscore in the name.
            int p = d.indexOf("_");
            deleteObject(context, d.substring(0, p), d.substring(p + 1));
        }
    }

    /**
     * Same classification over inventory_bus.xml. Here the keys are the element texts, and
     * extractBus matches them against each businessObject's <physicalid> value, so the two must
     * carry the same ids.
     */
    private void deltaBO(Context context, File sdir, File cdir, File ddir) throws Exception {
        Map<String, String> cmap = readInstanceMap(cdir, "inventory_bus.xml");
        Map<String, String> smap = readInstanceMap(sdir, "inventory_bus.xml");

        // create a list of sources that can be ignored
        // compare each entry in the smap with the cmap
        Set<String> changes = new HashSet<String>();
        List<String> deletes = new ArrayList<String>();
        List<String> nochanges = new ArrayList<String>();
        List<String> exists = new ArrayList<String>();
        for (String k : smap.keySet()) {
            if (cmap.containsKey(k)) {
                if (cmap.get(k).equals(smap.get(k))) {
                    nochanges.add(k);
                } else {
                    changes.add(k);
                }
                exists.add(k);
            } else {
                changes.add(k);
            }
        }
        // remove nochanges from smap, and remove exist in cmap
        for (String k : nochanges) {
            smap.remove(k);
        }
        for (String k : exists) {
            cmap.remove(k);
        }
        for (String k : cmap.keySet()) {
            deletes.add(k);
        }
        // open the import file and remove unwanted instances
        Map<String, List<String>> briefcase = scanBriefcase(sdir);
        // The files are named export_freebus_1.xml and export_linkedbus_1.xml, so scanBriefcase on
        // the delta directory sorts them back into the free and linked groups.
        extractBus(ddir, briefcase.get("freebus"), true, changes);
        extractBus(ddir, briefcase.get("linkedbus"), false, changes);
        // delete objects from system
        for (String d : deletes) {
            // Issues delete bus "<key>" for every id present only in the current inventory;
            // failures are ignored by deleteObject.
            deleteObject(context, "bus", d);
        }
    }

    /**
     * Copies every *_raw.csv file from the source unchanged; the current directory is not
     * consulted for flat-table data.
     */
    private void deltaFlattable(Context context, File sdir, File cdir, File ddir) throws Exception {
        File[] files = sdir.listFiles();
        for (File f : files) {
            if (f.getName().endsWith("_raw.csv")) {
                File sf = new File(sdir, f.getName());
                File df = new File(ddir, f.getName());
                java.nio.file.Files.copy(sf.toPath(), df.toPath());
            }
        }
    }

    /**
     * Errors are swallowed, so an object that is already gone does not stop the delta run.
     */
    private void deleteObject(Context context, String type, String name) throws Exception {
        String cmd = "delete " + type + " \"" + name + "\"";
        verbose(cmd);
        try {
            execWithoutTrigger(context, cmd, false);
        } catch (Exception e) {
        } // ignore delete error
    }
    
    /**
     * Same classification as deltaBO over inventory_conn.xml. Keys that are unchanged or new go to
     * extractConn, and keys found only in the current inventory are deleted as connections.
     */
    private void deltaConn(Context context, File sdir, File cdir, File ddir) throws Exception {
        Map<String, String> cmap = readInstanceMap(cdir, "inventory_conn.xml");
        Map<String, String> smap = readInstanceMap(sdir, "inventory_conn.xml");

        // create a list of sources that can be ignored
        // compare each entry in the smap with the cmap
        Set<String> changes = new HashSet<String>();
        List<String> deletes = new ArrayList<String>();
        List<String> nochanges = new ArrayList<String>();
        List<String> exists = new ArrayList<String>();
        for (String k : smap.keySet()) {
            if (cmap.containsKey(k)) {
                if (cmap.get(k).equals(smap.get(k))) {
                    nochanges.add(k);
                } else {
                    changes.add(k);
                }
                exists.add(k);
            } else {
                changes.add(k);
            }
        }
        // remove nochanges from smap, and remove exist in cmap
        for (String k : nochanges) {
            smap.remove(k);
        }
        for (String k : exists) {
            cmap.remove(k);
        }
        for (String k : cmap.keySet()) {
            deletes.add(k);
        }
        // open the import file and remove unwanted instances
        Map<String, List<String>> briefcase = scanBriefcase(sdir);
        extractConn(ddir, briefcase.get("conn"), changes);
        // delete objects from system
        for (String d : deletes) {
            deleteObject(context, "connection", d);
        }
    }

    /**
     * Merges all files of one group into a single output. The output holds the text before the
     * first <businessObject line of the first file, then only the blocks whose physicalid is in
     * whitelist, then the text after the last block of the last file. Tags are matched only at the
     * start of a line. An empty list creates no file.
     */
    private void extractBus(File ddir, List<String> busfiles, boolean free, Set<String> whitelist) throws Exception {
        if (busfiles.size() > 0) {
            PrintWriter pw = new PrintWriter(new File(ddir, "export_" + (free ? "free" : "linked") + "bus_1.xml"));
            BufferedReader br = null;
            String line = null;
            StringBuffer buff = null;
            boolean firsttime = true;
            String physicalid = "";
            for (String fname : busfiles) {
                br = new BufferedReader(new FileReader(fname));
                buff = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("<businessObject ")) {
                        // Only the first file's header is written; later files' headers are
                        // discarded when their first block resets buff.
                        if (firsttime) {
                            pw.write(buff.toString());
                            firsttime = false;
                        }
                        // reset buff and save line
                        buff = new StringBuffer();
                        buff.append(line);
                        buff.append('\n');
                    } else if (line.startsWith("</businessObject>")) {
                        // save line and write buff to pw
                        buff.append(line);
                        buff.append('\n');
                        if (whitelist.contains(physicalid)) {
                            pw.write(buff.toString());
                        }
                        // reset buff
                        buff = new StringBuffer();
                    } else { // normal line
                        // Every physicalid line inside a block overwrites the value, so the last
                        // one before the closing tag decides membership.
                        if (line.startsWith("<physicalid>") && line.endsWith("</physicalid>")) {
                            physicalid = line.substring("<physicalid>".length(),
                                    line.length() - "</physicalid>".length());
                        }
                        buff.append(line);
                        buff.append('\n');
                    }
                }
                br.close();
            }
            // buff now holds what followed the last closing tag of the last file (for example the
            // root end tag). Trailing text of earlier files is dropped when buff is re-created for
            // the next file.
            pw.write(buff.toString());
            pw.close();
        }
    }

    /**
     * Same streaming filter as extractBus, over relationship blocks, into export_conn_1.xml.
     */
    private void extractConn(File ddir, List<String> connfiles, Set<String> whitelist) throws Exception {
        if (connfiles.size() > 0) {
            PrintWriter pw = new PrintWriter(new File(ddir, "export_conn_1.xml"));
            BufferedReader br = null;
            String line = null;
            StringBuffer buff = null;
            boolean firsttime = true;
            boolean phFound = false; // avoid subsequent physicalid tag
            String physicalid = "";
            for (String fname : connfiles) {
                br = new BufferedReader(new FileReader(fname));
                buff = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("<relationship ")) {
                        if (firsttime) {
                            pw.write(buff.toString());
                            firsttime = false;
                        }
                        // reset buff and save line
                        buff = new StringBuffer();
                        buff.append(line);
                        buff.append('\n');
                    } else if (line.startsWith("</relationship>")) {
                        // save line and write buff to pw
                        buff.append(line);
                        buff.append('\n');
                        if (whitelist.contains(physicalid)) {
                            pw.write(buff.toString());
                        }
                        // reset buff
                        buff = new StringBuffer();
                        phFound = false;
                    } else { // normal line
                        // phFound is cleared only at a closing </relationship>, so within one
                        // block the first physicalid line decides membership.
                        if (line.startsWith("<physicalid>") && line.endsWith("</physicalid>") && !phFound) {
                            physicalid = line.substring("<physicalid>".length(),
                                    line.length() - "</physicalid>".length());
                            phFound = true;
                        }
                        buff.append(line);
                        buff.append('\n');
                    }
                }
                br.close();
            }
            pw.write(buff.toString());
            pw.close();
        }
    }
    
    /**
     * SAX-reads an admin inventory into key to stamp. Any exception, including a missing file, is
     * swallowed and gives a partial or empty map. An empty current map turns every source entry
     * into a change; an empty source map turns every current entry into a delete.
     */
    private Map<String, String> readAdminMap(File bdir, String inventory) {
        Map<String, String> cmap = new HashMap<String, String>();
        try {
            File f = new File(bdir, inventory);
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // do not resolve external entities
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = saxFactory.newSAXParser();
            saxParser.parse(f, new DefaultHandler() {
                String _type = "";
                String _stamp = "";

                public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException {
                    // The root element and elements ending in "_ws" clear both values, so their
                    // text is never recorded.
                    if ("inventory".equals(qName) || qName.endsWith("_ws")) {
                        _stamp = "";
                        _type = "";
                    } else {
                        _stamp = attributes.getValue("stamp");
                        if (_stamp == null) {
                            _stamp = "";
                        }
                        _type = qName;
                    }                    
                }

                public void characters(char ch[], int start, int length) throws SAXException {
                    // For example <attribute stamp="s1">Weight</attribute> records
                    // attribute_Weight with value s1. Elements with no stamp attribute record
                    // nothing.
                    String key = _type + "_" + new String(ch, start, length);
                    if (!"".equals(_stamp)) {
                        cmap.put(key, _stamp);
                    }
                }
            });
        } catch (Exception e) {
            // ignore exception
        }
        return cmap;
    }

    /**
     * Reads a bus or connection inventory into element text to stamp. Unlike readAdminMap, a read
     * failure is rethrown and aborts the delta run.
     */
    private Map<String, String> readInstanceMap(File bdir, String inventory) {
        Map<String, String> cmap = new HashMap<String, String>();
        try {
            File f = new File(bdir, inventory);
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // do not resolve external entities
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = saxFactory.newSAXParser();
            saxParser.parse(f, new DefaultHandler() {
                String _stamp = "";

                public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException {
                    if ("bus".equals(qName) || "conn".equals(qName)) {
                        // Only bus and conn elements take a stamp; any other start tag clears it,
                        // so their text is not recorded.
                        _stamp = attributes.getValue("stamp");
                    } else {
                        _stamp = "";
                    }
                }

                public void characters(char ch[], int start, int length) throws SAXException {
                    // For example <bus stamp="s2">ID1</bus> records ID1 with value s2; this text
                    // is the id that extractBus and extractConn look up.
                    String key = new String(ch, start, length);
                    if (!"".equals(_stamp)) {
                        cmap.put(key, _stamp);
                    }
                }
            });
        } catch (Exception e) {
            // inventory cannot be read
            throw new RuntimeException(e);
        }
        return cmap;
    }    
    
    /**
     * Same query that createTenant returns after adding a tenant, used here for an existing one.
     */
    private String printTenantUid(Context context, String tenantName) throws Exception {
        return MQLCommand.exec(context, "print tenant $1 select $2 dump", new String[] { tenantName, "tenantuid" });
    }
    
    /**
     * Copies <MATRIXINSTALL>/<MX_ARCH>/xml/ematrixml.dtd into todir. An existing copy is kept, so
     * repeated runs over the same directory do not fail in Files.copy.
     */
    public static void copyEMatrixDTD(Context ctx, String todir) throws Exception {
        String ematrixhome = Environment.getValue(ctx, "MATRIXINSTALL") + File.separator;
        String arch = Environment.getValue(ctx, "MX_ARCH");
        File xmlpath = new File(ematrixhome + arch, "xml");
        File dtd = new File(xmlpath, "ematrixml.dtd");
        File f = new File(todir, "ematrixml.dtd");
        if (!f.exists()) {
            java.nio.file.Files.copy(dtd.toPath(), f.toPath());
        }
    }
}
