package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.FieldAdmin;
import com.lanvebex.enovia.uielements.xml.FieldsAdmin;
import com.lanvebex.enovia.uielements.xml.FormAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Form administration installer will install form information read from Form
 * XML file. This forms will be installed in database for further processing of
 * information read from XML file. This class extends class install.
 *
 */
public class FormInstall extends Install {

    /**
     * argIndex, formMQL and listFormArg are static, so every FormInstall instance shares one
     * command buffer; installForm and setOrderInForm reset all three before building, and two
     * forms can never be built at the same time.
     */
    private static int         argIndex     = 1;
    private static StringBuilder formMQL    = new StringBuilder();
    private static List<String> listFormArg = new ArrayList<String>();
    /**
     * fieldOrder is set while fields are scanned and cleared only after the ordering command runs,
     * so if an exception interrupts a form it stays true for the next form this instance installs.
     */
    private Boolean             fieldOrder   = false;

    /**
     * Constructor initialize super class object
     */
    public FormInstall() {
        super(Helper.UIElement.FORM);
    }

    /**
     * This method installs the forms read from the given XML file into the
     * database.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param baseDirectory , base directory of the installation
     * @param xmlFile , XML file containing the forms
     * @param names , installation arguments
     * @param installedElements , elements to install in service pack mode
     * @param logWriter , used to log
     * @throws InstallerException , will be thrown in case of any failure.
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
                final String message = "Forms file not found:--------------" + xmlFile.getName()
                        + "--------------";
                logWriter.format("%-10s %-20s\n", "WARNING:", message);
                throw new InstallerException(message);
            }
            logWriter.format("%-10s %-20s\n", "INFO:", "Installing Forms:--------------"
                    + xmlFile.getName() + "--------------");
            final List<FormAdmin> formAdmins = Helper.getUIElement(xmlFile).getForm();
            if (formAdmins == null || formAdmins.isEmpty()) {
                logWriter.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
            } else {
                // names[5] selects the mode, so names must hold at least six entries; any value
                // but SERVICE_PACK (any case) installs every form in the file.
                if (!names[5].equalsIgnoreCase("SERVICE_PACK")) {
                    for (FormAdmin formAdmin : formAdmins) {
                        installForm(context, names, logWriter, formAdmin);
                    }
                } else {
                    for (FormAdmin formAdmin : formAdmins) {
                        // In service pack mode a form is installed only when installedElements
                        // lists its symbolic name; the others are skipped without logging.
                        if (installedElements.getForm(formAdmin.getSymbolicName()) != null) {
                            installForm(context, names, logWriter, formAdmin);
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw new InstallerException(e);
        } catch (Exception e) {
            // If xmlFile were null the first catch would already have handled it, so getPath here
            // always has a file to report.
            final String message = "Error in processing file : " + xmlFile.getPath();
            throw new InstallerException(message + "\n" + e.getMessage());
        }
    }

    /**
     * Installs one form: renames an existing form whose symbolic name maps to other names, then
     * builds and runs the add or modify command.
     */
    private void installForm(final Context context, final String[] names, final PrintStream logWriter,
            FormAdmin formAdmin) throws InstallerException {
        // Resets the shared static buffers so arguments from the previous form never leak into
        // this command, whose placeholders start again at $1.
        argIndex = 1;
        formMQL = new StringBuilder();
        listFormArg = new ArrayList<String>();
        try {
            Boolean isDataExist = false;
            isDataExist = checkIfFormExists(formAdmin);
            List<String> nameList = Installer.NAME_WITH_SYMBOLIC_NAME.get(formAdmin.getSymbolicName());
            if (nameList != null && !nameList.isEmpty()) {
                // A rename happens only when the form is registered under its symbolic name but
                // the XML name is not among the registered names; the last registered name is
                // treated as the current one.
                if (!nameList.contains(formAdmin.getName())) {
                    StringBuilder modifyForm = new StringBuilder();
                    modifyForm.append("modify form $1 $2 name $3");
                    List<String> listModifyForm = new ArrayList<String>();
                    listModifyForm.add(nameList.get(nameList.size() - 1));
                    listModifyForm.add("web");
                    listModifyForm.add(formAdmin.getName());
                    Helper.mqlCommand(context, modifyForm.toString(), logWriter,
                            listModifyForm.toArray(new String[listModifyForm.size()]));
                }
            }
            getDataAndExecuteMQL(context, logWriter, formAdmin, isDataExist, names, nameList);
        } catch (Exception e) {
            final String message = "Error in processing form : " + formAdmin.getSymbolicName();
            throw new InstallerException(message + "\n" + e.getMessage());
        }
    }

    /**
     * This method is used to check if form already exist into database or not by
     * checking forms registered by symbolic name.
     *
     * @param formAdmin , FormAdmin object to get form information
     * @return whether the form exists.
     */
    private boolean checkIfFormExists(FormAdmin formAdmin) {
        // Existence is decided only by the symbolic-name registry held in Installer, not by
        // querying the database, so an unregistered form with the same name is sent an add
        // command.
        boolean formExists = Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(formAdmin.getSymbolicName());
        return formExists;
    }

    /**
     * This method will pull data from XML file and build respective mql
     * command. Once mql command is generated, it will be executed on the matrix
     * Database.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param logWriter , used to Log
     * @param formAdmin , contains information read from XML into FormAdmin object
     * @param isDataExist, specify whether Form exist or not.
     * @param names , installation arguments
     * @param nameList , names registered for the form's symbolic name
     * @throws InstallerException , will be thrown in case of any failure.
     */
    private void getDataAndExecuteMQL(final Context context, final PrintStream logWriter,
            final FormAdmin formAdmin, final Boolean isDataExist, final String[] names, List<String> nameList)
            throws InstallerException {
        try {
            final Map<String, String> mapForm = new HashMap<String, String>();
            List<String> printFields = new ArrayList<String>();
            if (isDataExist) {
                // Lists the form's current fields separated by '|', so each XML field can be sent
                // as field modify when it already exists and as a plain field entry otherwise.
                final String mqlCommand = "print form  $1 select field dump $2";
                List<String> argList = new ArrayList<>();
                argList.add(formAdmin.getName());
                argList.add("|");
                printFields = Helper.split(MqlUtil.mqlCommand(context, mqlCommand,
                        true, argList.toArray(new String[argList.size()])), "|");
            }
            // fieldSet later gets the XML field names too, and its size caps the order values
            // accepted; duplicate names count once.
            Set<String> fieldSet = new HashSet<String>();
            fieldSet.addAll(printFields);

            if (!Helper.isNullOrEmpty(formAdmin.getDescription())) {
                // Keys are lowercased because each one is written straight into the command as an
                // MQL keyword ahead of its placeholder.
                mapForm.put("Description".toLowerCase(), formAdmin.getDescription());
            }
            if (!Helper.isNullOrEmpty(formAdmin.getType())) {
                mapForm.put("type".toLowerCase(), formAdmin.getType());
            }
            if (isDataExist) {
                logWriter.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Form:", formAdmin.getName());
                // The first two placeholders are always the form name and "web", matching the two
                // arguments inserted at positions 0 and 1 below.
                formMQL.append("modify form ").append("$").append(argIndex++).append(" $").append(argIndex++)
                        .append(' ');
            } else {
                logWriter.format("%-10s %-20s%-20s\n", "INFO:", "Adding Form:", formAdmin.getName());
                formMQL.append("add form ").append("$").append(argIndex++).append(" $").append(argIndex++)
                        .append(' ');
            }
            listFormArg.add(0, formAdmin.getName());
            listFormArg.add(1, "web");
            // HashMap iteration order is unspecified, but each keyword and its argument are
            // appended together, so placeholders and arguments stay paired.
            if (!mapForm.isEmpty()) {
                for (Map.Entry<String, String> entry : mapForm.entrySet()) {
                    formMQL.append(entry.getKey());
                    formMQL.append(" $").append(argIndex++).append(' ');
                    listFormArg.add(entry.getValue());
                }
            }
            final FieldsAdmin fieldsAdmins = formAdmin.getFields();
            List<Integer> fieldOrderList = new ArrayList<Integer>();
            List<FieldAdmin> sortedFields = new ArrayList<FieldAdmin>();
            List<String> allFieldName = new ArrayList<String>();
            if (null != fieldsAdmins) {
                final List<FieldAdmin> fieldAdmins = fieldsAdmins.getField();
                if (fieldAdmins != null) {
                    for (FieldAdmin fieldAdmin : fieldAdmins) {
                        allFieldName.add(fieldAdmin.getName());
                        // Any one field with an order turns on the second ordering pass for the
                        // whole form.
                        if (null != fieldAdmin.getOrder() && !fieldOrder) {
                            fieldOrder = true;
                        }
                        if (null != fieldAdmin.getOrder()) {
                            fieldOrderList.add(fieldAdmin.getOrder());
                            sortedFields.add(fieldAdmin);
                        }
                        if (printFields.contains(fieldAdmin.getName())) {
                            logWriter.format("%-10s %-25s%-20s\n", "INFO:", "Modifying field:",
                                    fieldAdmin.getName());
                            // Arguments are appended in the same order as their placeholders; each
                            // helper below advances argIndex and adds exactly the arguments it
                            // writes, and the two must stay in step.
                            formMQL.append(" field modify name $");
                        } else {
                            logWriter.format("%-10s %-25s%-20s\n", "INFO:", "Adding field:",
                                    fieldAdmin.getName());
                            formMQL.append(" field name $");
                        }
                        formMQL.append(argIndex++).append(" ");
                        listFormArg.add(fieldAdmin.getName());
                        mqlCommandSetItem(fieldAdmin);
                        mqlCommandSetSetting(fieldAdmin);
                        mqlCommandAccesss(context, fieldAdmin, logWriter);
                    }
                }

                // This and the command run below happen only when the form has a fields element; a
                // form without one produces no add or modify command and is not registered.
                mqlCommandSetHidden(formAdmin, formMQL);

                argIndex = Helper.setCommonPropertyValues(context, logWriter, formMQL, formAdmin.getName(),
                        names, listFormArg, argIndex);
                Helper.mqlCommand(context, formMQL.toString(), logWriter,
                        listFormArg.toArray(new String[listFormArg.size()]));

                // Ordering is a separate second command, because field order values are set only
                // after every field is created in the first one.
                if (fieldOrder) {
                    // Sorting is stable for equal orders: fields sharing an order value keep their
                    // XML sequence.
                    sortedFields = sortFieldList(fieldOrderList, sortedFields);
                    fieldSet.addAll(allFieldName);
                    // setOrderInForm replaces the shared buffers, so the same mqlCommand call now
                    // runs the ordering command instead of the first one.
                    setOrderInForm(context, formAdmin, fieldSet, sortedFields, logWriter);
                    Helper.mqlCommand(context, formMQL.toString(), logWriter,
                            listFormArg.toArray(new String[listFormArg.size()]));
                    fieldOrder = false;
                }

                // Registration happens for a new form, or after a rename where the XML name was
                // not yet registered.
                if ((nameList != null && !nameList.contains(formAdmin.getName()))
                        || !isDataExist) {
                    registrationForForm(context, logWriter, formAdmin);
                }
            }
        } catch (Exception e) {
            throw new InstallerException(e);
        }
    }

    /**
     * Starts a fresh modify command that only sets field order values, using the same two leading
     * arguments as the main command.
     */
    private void setOrderInForm(Context context, FormAdmin formAdmin, Set<String> fieldSet,
            List<FieldAdmin> sortedFields, PrintStream logWriter) throws InstallerException {
        argIndex = 1;
        formMQL = new StringBuilder();
        listFormArg = new ArrayList<String>();
        logWriter.format("%-10s %-20s\n", "INFO:", "Modifying fields order.");
        formMQL.append("modify form ").append("$").append(argIndex++).append(" $").append(argIndex++)
                .append(' ');
        listFormArg.add(0, formAdmin.getName());
        listFormArg.add(1, "web");
        orderForFieldInForm(context, sortedFields, fieldSet, logWriter);
    }

    /**
     * Returns the fields ordered by ascending order value. For orders [3,1,3] it yields fields at
     * positions 1,0,2; visitedIndex keeps a duplicate value from picking the same field twice. The
     * nested scan is quadratic in the number of ordered fields.
     */
    private List<FieldAdmin> sortFieldList(List<Integer> fieldOrderList, List<FieldAdmin> sortedFields) {
        List<Integer> sortedList = new ArrayList<Integer>();
        sortedList.addAll(fieldOrderList);
        List<FieldAdmin> fieldAdminlist = new ArrayList<FieldAdmin>();
        Collections.sort(sortedList);
        List<Integer> visitedIndex = new ArrayList<Integer>();
        for (int i = 0; i < sortedList.size(); i++) {
            for (int j = 0; j < fieldOrderList.size(); j++) {
                if (fieldOrderList.get(j).equals(sortedList.get(i))) {
                    if (!visitedIndex.contains(j)) {
                        visitedIndex.add(j);
                        fieldAdminlist.add(sortedFields.get(j));
                        break;
                    }
                }
            }
        }
        return fieldAdminlist;
    }

    /**
     * This method will perform registration of Form.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param logWriter , used to log
     * @param formAdmin , contains Form information
     * @throws InstallerException , will thrown in case of any failure
     */
    public static void registrationForForm(Context context, PrintStream logWriter,
            FormAdmin formAdmin) throws InstallerException {
        try {
            List<String> regValueList = new ArrayList<String>();
            regValueList.add(formAdmin.getSymbolicName());
            // Registration arguments are the symbolic name, the mapping program name and the
            // actual form name, in that order.
            regValueList.add("eServiceSchemaVariableMapping.tcl");
            regValueList.add(formAdmin.getName());
            Helper.registration(context, logWriter, regValueList, "Form");
        } catch (Exception e) {
            throw new InstallerException("Error in registartion of form" + "\n" + e.getMessage());
        }
    }

    /**
     * This method will process the Hidden element and fill respective
     * data into mql Command .
     *
     * @param formAdmin , contains information parsed from XML in FormAdmin object.
     * @param formMQL2 , MQL command to be build
     * @throws InstallerException , will be thrown in case of any failure.
     */
    private void mqlCommandSetHidden(FormAdmin formAdmin, StringBuilder formMQL2) throws InstallerException {
        try {
            // A null hidden flag writes nothing, so an existing form keeps its current hidden
            // state.
            if (null != formAdmin.isHidden()) {
                if (formAdmin.isHidden()) {
                    formMQL2.append(" hidden");
                } else {
                    formMQL2.append(" !hidden");
                }
            }
        } catch (Exception e) {
            throw new InstallerException("Error in processing hidden field of form" + "\n" + e.getMessage());
        }
    }

    /**
     * This method process field admin the fields element of form. And creates
     * MQL command based on that.
     *
     * @param fieldAdmin , contains information of fields read from XML file
     * @return , int update Index value.
     * @throws InstallerException , will be thrown in case of any failure
     */
    private int mqlCommandSetItem(final FieldAdmin fieldAdmin) throws InstallerException {
        try {
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getLabel(), "label");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getHref(), "href");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getAlt(), "Alt");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getRange(), "range");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getUpdate(), "update");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getBusinessobject(), "businessobject");
            argIndex = Helper.mqlCommandItem(listFormArg, formMQL, argIndex, fieldAdmin.getRelationship(),
                    "relationship");
        } catch (Exception e) {
            final String message = "Error in processing field : " + fieldAdmin.getName();
            throw new InstallerException(message + "\n" + e.getMessage());
        }
        return argIndex;
    }

    /**
     * This method process Access element to get Roles, Users, Associations and Groups information .
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param fieldAdmin , contains information of fields read from XML file
     * @param logWriter , used to log
     * @throws InstallerException , will be thrown in case of any failure
     */
    private void mqlCommandAccesss(final Context context, final FieldAdmin fieldAdmin, final PrintStream logWriter)
            throws InstallerException {
        try {
            if (null != fieldAdmin.getAccess()) {
                mqlCommandSetAccess(context, fieldAdmin.getAccess().getRole(), "role", logWriter);
                mqlCommandSetAccess(context, fieldAdmin.getAccess().getUser(), "user", logWriter);
                mqlCommandSetAccess(context, fieldAdmin.getAccess().getAssociation(), "association", logWriter);
                mqlCommandSetAccess(context, fieldAdmin.getAccess().getGroup(), "group", logWriter);
            }
        } catch (Exception e) {
            final String message = "Error in processing field's " + fieldAdmin.getName() + "access.";
            throw new InstallerException(message + "\n" + e.getMessage());
        }
    }

    /**
     * This method adds the valid access entries of the given type to the MQL command.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param accessList , contains list of access
     * @param type , kind of access entries (role, user, association or group)
     * @param logWriter , used to log
     * @throws InstallerException , will be thrown in case of any failure
     */
    private void mqlCommandSetAccess(final Context context, final List<String> accessList, String type,
            final PrintStream logWriter) throws InstallerException {
        List<String> validRole = Helper.getValidUserRoleGroup(context, accessList, type, logWriter);
        if (!validRole.isEmpty()) {
            for (int index = 0; index < validRole.size(); index++) {
                // Every access kind, including roles, groups and associations, is written with the
                // same "user" keyword; only names returned by Helper.getValidUserRoleGroup are
                // added.
                formMQL.append(" user").append(" $").append(argIndex++);
                listFormArg.add(validRole.get(index));
            }
        }
    }

    /**
     * This method will process to get Setting information from Setting element.
     *
     * @param fieldAdmin , contains field information from XML file.
     * @throws InstallerException , will be thrown in case of any failure
     */
    private void mqlCommandSetSetting(final FieldAdmin fieldAdmin) throws InstallerException {
        try {
            SettingsAdmin settings = fieldAdmin.getSettings();
            List<SettingAdmin> nonEmptyList = new ArrayList<SettingAdmin>();
            if (settings != null) {
                // Settings with no setting list fail here with a NullPointerException if
                // getSetting returns null, which surfaces as an InstallerException for that field.
                if (!settings.getSetting().isEmpty()) {
                    List<SettingAdmin> settingNameVal = settings.getSetting();
                    if (!settingNameVal.isEmpty()) {
                        for (int arrInd = 0; arrInd < settingNameVal.size(); arrInd++) {
                            // Each setting takes two placeholders, name then cleaned value, added
                            // in the same order.
                            formMQL.append(" setting $").append(argIndex++).append(" $").append(argIndex++);
                            listFormArg.add(settingNameVal.get(arrInd).getName());
                            listFormArg.add(Helper.clean(settingNameVal.get(arrInd).getValue()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            final String message = "Error in processing field's " + fieldAdmin.getName() + "setting";
            throw new InstallerException(message + "\n" + e.getMessage());
        }
    }

    /**
     * This method order field into Form.
     *
     * @param context , contains information of thread which connects to Matrix
     *            Database
     * @param fieldAdmins , list of FieldAdmin object
     * @param allFieldName , names of all fields of the form.
     * @param logWriter , used to log
     * @throws InstallerException , will be thrown in case of any failure.
     */
    private void orderForFieldInForm(final Context context, final List<FieldAdmin> fieldAdmins,
            final Set<String> allFieldName, final PrintStream logWriter)
            throws InstallerException {

        try {
            if (!fieldAdmins.isEmpty()) {
                for (FieldAdmin fieldAdminTmp : fieldAdmins) {
                    // An order larger than the number of distinct known field names is skipped
                    // with a warning; zero and negative values pass this check and are sent
                    // unchanged.
                    if ((fieldAdminTmp.getOrder().intValue()) <= allFieldName.size()) {
                        logWriter.format("%-10s %-20s %-20s %-10s %-5s\n", "INFO:", "Order of field",
                                fieldAdminTmp.getName(), ':', fieldAdminTmp.getOrder());
                        formMQL.append(" field mod name $").append(argIndex++).append(" order $")
                                .append(argIndex++);
                        listFormArg.add(fieldAdminTmp.getName());
                        listFormArg.add(Integer.toString(fieldAdminTmp.getOrder().intValue()));
                    } else {
                        logWriter.format("%-10s %-20s\n", "WARNING:", "Order of field "
                                + fieldAdminTmp.getName() + " is greater than number of fields in form.");
                    }
                }
            }
        } catch (Exception e) {
            throw new InstallerException("Error during ordering field's " + "\n" + e.getMessage());
        }
    }
}
