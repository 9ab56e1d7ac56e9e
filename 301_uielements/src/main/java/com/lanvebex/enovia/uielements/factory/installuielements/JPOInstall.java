package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.JpoAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * JPO administration installer will install JPO information read from JPO
 * XML file. This JPOs will be installed in database for further processing of
 * information read from XML file. This class extends class install.
 *
 */
public class JPOInstall extends Install {

    /**
     * Like the form installer, the builder and argument list are static and shared, and installJPO
     * resets them for each program.
     */
    private static int         argIndex     = 1;
    private static StringBuilder jpoMQL     = new StringBuilder();
    private static List<String> listJPOArg  = new ArrayList<String>();
    /**
     * _emptyJPOs is static and is set for each program from the seventh entry of names, and is
     * false when names has no seventh entry.
     */
    private static boolean      _emptyJPOs   = false;

    /**
     * Constructor initialize super class object
     */
    public JPOInstall() {
        super(Helper.UIElement.JPO);
    }

    /**
     * This method installs the JPOs read from the given XML file into the
     * database.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param baseDirectory , directory used to locate the JPO sources
     * @param xmlFile , XML file containing the JPOs
     * @param names , installation arguments
     * @param installedElements , elements to install in service pack mode
     * @param logWriter , used to log
     * @throws InstallerException
     */
    @Override
    protected void installUIElements(final Context context, final File baseDirectory,
            final File xmlFile, final String[] names, final Uielement installedElements,
            final PrintStream logWriter) throws InstallerException {
        try {
            if (xmlFile == null) {
                throw new IllegalArgumentException("XML file should not be null");
            }
            if (!xmlFile.exists()) {
                final String message = "JPOs file not found:--------------" + xmlFile.getName()
                        + "--------------";
                logWriter.format("%-10s %-20s\n", "WARNING:", message);
                throw new InstallerException(message);
            }
            logWriter.format("%-10s %-20s\n", "INFO:", "Installing JPOs:--------------"
                    + xmlFile.getName() + "--------------");
            final List<JpoAdmin> jpoAdmins = Helper.getUIElement(xmlFile).getJpo();
            // Unlike forms, a null JPO list is not handled and ends in the generic exception
            // branch.
            if (jpoAdmins.isEmpty()) {
                logWriter.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
            } else {
                // The list of installed programs is read once and then extended after each
                // install, so a name repeated in the XML is treated as existing the second time.
                List<String> listJPO = getInstalledJPOs(context);
                if (!names[5].equalsIgnoreCase("SERVICE_PACK")) {
                    for (JpoAdmin jpoAdmin : jpoAdmins) {
                        installJPO(context, baseDirectory, names, logWriter, listJPO,
                                jpoAdmin);
                    }
                } else {
                    for (JpoAdmin jpoAdmin : jpoAdmins) {
                        // In service pack mode a JPO is installed only if installedElements lists
                        // it by name.
                        final JpoAdmin jpo = installedElements.getJpo(jpoAdmin.getName());
                        if (jpo != null) {
                            installJPO(context, baseDirectory, names, logWriter, listJPO,
                                    jpoAdmin);
                        }
                    }
                }
            }
        }
        catch (IllegalArgumentException e) {
            throw new InstallerException(e);
        }
        catch (Exception e) {
            logWriter.format("%-10s %-20s\n", "ERROR:", e.getMessage());
            throw new InstallerException(e);
        }
    }

    private void installJPO(final Context context, final File baseDirectory, final String[] names,
            final PrintStream logWriter, List<String> listJPO, JpoAdmin jpoAdmin) {
        argIndex = 1;
        listJPOArg = new ArrayList<String>();
        jpoMQL = new StringBuilder();
        if (names.length > 6) {
            _emptyJPOs = names[6].equalsIgnoreCase("true");
        } else {
            _emptyJPOs = false;
        }
        try {
            Boolean isDataExist = false;
            isDataExist = checkIfJPOExists(jpoAdmin, listJPO);
            getDataAndExecuteMQL(context, logWriter, baseDirectory, jpoAdmin, isDataExist, names);
            if (!listJPO.contains(jpoAdmin.getName())) {
                listJPO.add(jpoAdmin.getName());
            }
        }
        catch (Exception e) {
            // Failures for one JPO are logged and swallowed so the remaining JPOs are still
            // installed.
            logWriter.format("%-10s %-20s\n", "ERROR:", e.getLocalizedMessage());
        }
    }

    /**
     * This method is used to check if JPO already exist into database or not by
     * checking the list of installed JPOs.
     *
     * @param jpoAdmin , JPOAdmin object to get JPO information
     * @param listJPO , names of installed JPOs
     * @return whether the JPO exists.
     */
    private boolean checkIfJPOExists(final JpoAdmin jpoAdmin, List<String> listJPO) {
        boolean jpoExists = listJPO.contains(jpoAdmin.getName());
        return jpoExists;
    }

    /**
     * This method will pull data from XML file and build respective mql
     * command. Once mql command is generated, it will be executed on the matrix
     * Database.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param logWriter , used to Log
     * @param baseDirectory , directory used to locate the JPO sources
     * @param jpoAdmin , contains information read from XML into JPOAdmin object
     * @param isDataExist, specify whether JPO exist or not.
     * @param names , installation arguments
     * @throws InstallerException , will be thrown in case of any failure.
     */
    private  void getDataAndExecuteMQL(final Context context, final PrintStream logWriter,
            final File baseDirectory, final JpoAdmin jpoAdmin, final Boolean isDataExist,
            final String[] names) throws InstallerException {
        try {
            if (isDataExist) {
                // An existing program is changed only with forceInstall; otherwise only a warning
                // is logged and nothing runs.
                if (jpoAdmin.isForceInstall()) {
                    logWriter.format("%-10s %-20s%-20s\n", "INFO:", "Modifying JPO:", jpoAdmin.getName());
                    jpoMQL.append("modify program ").append("$").append(argIndex++).append(' ');
                    listJPOArg.add(0, jpoAdmin.getName());
                    // Modifying writes no common properties, so application, version and installer
                    // properties stay as first installed.
                    generateCommand(baseDirectory, jpoAdmin);
                    Helper.mqlCommand(context, jpoMQL.toString(), logWriter, listJPOArg.toArray(new String[listJPOArg.size()]));
                } else {
                    logWriter.format("%-10s %-20s\n", "WARNING:", "forceInstall of "
                            + jpoAdmin.getName()
                            + " jpo is false,to install this JPO change the forceInstall field of JPO in XML file.");
                }
            } else {
                logWriter.format("%-10s %-20s%-20s\n", "INFO:", "Adding JPO:", jpoAdmin.getName());
                jpoMQL.append("add program ").append("$").append(argIndex++).append(' ');
                listJPOArg.add(0, jpoAdmin.getName());
                generateCommand(baseDirectory, jpoAdmin);
                argIndex = setCommonPropertyValues(context, logWriter, jpoMQL, jpoAdmin.getName(), names, listJPOArg, argIndex);
                Helper.mqlCommand(context, jpoMQL.toString(), logWriter, listJPOArg.toArray(new String[listJPOArg.size()]));
            }

        }
        catch (Exception e) {
            final String message = "Error in processing JPO : " + jpoAdmin.getName();
            throw new InstallerException(message + "\n" + e.getMessage());
        }
    }

    private void generateCommand(File baseDirectory, JpoAdmin jpoAdmin) throws IOException {
        // In empty mode the program is created as java with empty code and immediate execution,
        // ignoring the XML type, source file, description and execute settings.
        if (_emptyJPOs) {
            jpoMQL.append(" $").append(argIndex++).append(" ");
            listJPOArg.add("java");
            jpoMQL.append(" code $").append(argIndex++).append(" ");
            listJPOArg.add("");
            jpoMQL.append(" execute $").append(argIndex++).append(" ");
            listJPOArg.add("immediate");
        } else {
            // getType must not be null here, because toString is called before the emptiness
            // check.
            if (!Helper.isNullOrEmpty(jpoAdmin.getType().toString())) {
                jpoMQL.append(" $").append(argIndex++).append(" ");
                listJPOArg.add(jpoAdmin.getType().toString());
            }
            // The file clause is written only if the source exists; otherwise the program is added
            // or modified without code and no warning is logged.
            if (new File(getPath(baseDirectory, jpoAdmin.getName())).exists()) {
                jpoMQL.append(" file $").append(argIndex++).append(" ");
                listJPOArg.add(getPath(baseDirectory, jpoAdmin.getName()));
            }
            if (!Helper.isNullOrEmpty(jpoAdmin.getDescription())) {
                jpoMQL.append(" description $").append(argIndex++).append(" ");
                listJPOArg.add(jpoAdmin.getDescription());
            }
            if (null != jpoAdmin.getExecute()) {
                // A named execute user takes precedence; immediate or deferred is written only
                // when no user is given.
                if (!Helper.isNullOrEmpty(jpoAdmin.getExecute().getUser())) {
                    jpoMQL.append(" execute user  $").append(argIndex++).append(" ");
                    listJPOArg.add(jpoAdmin.getExecute().getUser());
                } else {
                    jpoMQL.append(" execute $").append(argIndex++).append(" ");
                    if (jpoAdmin.getExecute().isImmediate()) {
                        listJPOArg.add("immediate");
                    } else {
                        listJPOArg.add("deferred");
                    }
                }
            }
        }
    }

    /**
     * This method will generate mql command for common property values and
     * update the string builder object with this command.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param logWriter , used to Log
     * @param builder , object of StringBulider containing values
     * @param name , name of the administration object.
     * @param names , installation arguments (application, version, installer)
     * @param list , contains list of argument for mql command
     * @param argIndex , argIndex is parameter for command argument.
     * @return , updated Index value.
     * @throws InstallerException , will be thrown in case of any failure.
     */
    public static int setCommonPropertyValues(final Context context, final PrintStream logWriter,
            final StringBuilder builder, final String name,
            final String[] names, final List<String> list, final int argIndex)
            throws InstallerException {
        int index = argIndex;
        try {
            // Adds four property/value pairs, eight placeholders; from argIndex 5 it returns 13.
            builder.append(" property $").append(index++).append(" value $").append(index++);
            list.add("application");
            list.add(names[1]);
            builder.append(" property $").append(index++).append(" value $").append(index++);
            list.add("version");
            list.add(names[2]);
            builder.append(" property $").append(index++).append(" value $").append(index++);
            list.add("installer");

            // names must hold at least three entries; a missing or empty fourth one falls back to
            // ENOVIAEngineering as the installer value.
            if (names.length == 3 || Helper.isNullOrEmpty(names[3])) {
                list.add("ENOVIAEngineering");
            } else {
                list.add(names[3]);
            }
            builder.append(" property $").append(index++).append(" value $").append(index++);
            list.add("installed date");
            list.add(Helper.getDate());
        }
        catch (Exception e) {
            throw new InstallerException("Error in processing Common Property values." + "\n" + e.getMessage());
        }
        return index;
    }

    private String getPath(File baseDirectory, String name) throws IOException {
        //the JPO sources are stored in the JPOSrc directory
        String path = baseDirectory.getCanonicalPath() + "/../../JPOSrc/";
        // Dots in the program name become directories. For a.b.Util the path ends in
        // JPOSrc/a/b/Util_mxJPO.java, two levels above the base directory.
        path = path + name.replaceAll("[.]","/") + "_mxJPO.java";
        return path;
    }

    /**
     * This method gives list of installed JPOs.
     *
     * @param ctx : context
     * @throws InstallerException : thrown if the JPOs could not be listed.
     */
    private List<String> getInstalledJPOs(final Context ctx) throws InstallerException {
        try {
            // Output is split on newlines, so each installed program name is one list entry,
            // compared exactly with the XML names.
            java.util.List<String> jpos = Helper.split(MqlUtil.mqlCommand(ctx, "list program $1 ", true, new String[]{"*"}), "\n");
            return jpos;
        }
        catch (Exception e) {
           throw new InstallerException(e);
        }
    }
}
