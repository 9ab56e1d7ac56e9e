/*
 * Turns a TCL script of business-object commands into AppBus admin entries and then asks Helper to
 * generate the APPBUS XML in the output directory. readTCLAndGenrateXML scans for "set lList_"
 * blocks and joins each backslash-continued "{mql add/modify businessobject" command into one
 * string. It hands that string to createTriggerBlock, which parses the type, name and revision,
 * the description, policy, vault and owner values, and the "$attribute_" name/value pairs.
 * "{CHANGE_STATE}" entries are read instead as brace-wrapped type, name, revision and state lines.
 * Every AppBusAdmin is looked up or created in the shared Installer.UIElement_2 holder through
 * getAppBus, and XML generation runs once, after the whole file is read.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.AppBusAdmin;
import com.lanvebex.enovia.uielements.xml.AttributeAdmin;
import com.lanvebex.enovia.uielements.xml.AttributesAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

/**
 * generate the AppBus
 *
 */
public class GenerateAppBusXML extends GenerateXML {
    /**
     * Binds this generator to the APPBUS element kind through the superclass constructor.
     */
    public GenerateAppBusXML() {
        super(Helper.UIElement.APPBUS);
    }

    /**
     * Reads TCL file and generates XML for AppBus admin object
     * 
     * @param File
     *            tclUIElementFile
     * @param File
     *            xmlUIElementDir
     * @param PrintStream
     *            logListener
     * @throws InstallerException
     */
    @Override
    protected void readTCLAndGenrateXML(final File tclUIElementFile,
                                    final File xmlUIElementDir, final PrintStream logListener)
                    throws InstallerException {
        // Any failure, whether I/O, an index error while parsing, or an InstallerException from a
        // helper, is rewrapped here as a single InstallerException carrying the file path and the
        // original message.
        try {
            // Read the tcl file and parse some value
            // Craft the xml and place it in input dir
            String lineContent;
            // FileReader uses the platform default charset; the finally block below closes the
            // reader even when parsing throws.
            BufferedReader buff = new BufferedReader(new FileReader(
                            tclUIElementFile));
            try {
                while (null != (lineContent = buff.readLine())) {
                    // Lines before the first "set lList_" line are ignored. After it, the inner
                    // loop reads to the end of the file, so the outer loop ends as soon as the
                    // inner one does.
                    if (lineContent.trim().startsWith("set lList_")) {
                        AppBusAdmin appBus = null;
                        Boolean changeState = false;
                        while (null != (lineContent = buff.readLine())) {
                            // A CHANGE_STATE entry spans five lines: the marker, then the type,
                            // name and revision each in braces (read by the helper), then the
                            // state in braces (read just below).
                            if (lineContent.trim().contains("{CHANGE_STATE}")) {
                                changeState = true;
                                appBus = getAppBusForChengeStateByNameAndRev(
                                                buff, logListener);
                                lineContent = buff.readLine().trim();
                                // Takes the text between the first '{' and the first '}', so
                                // "{Complete}" yields "Complete"; a line without braces throws and
                                // ends processing through the outer catch.
                                String value = lineContent
                                                .substring(
                                                                lineContent.indexOf('{') + 1,
                                                                lineContent.indexOf('}'));
                                appBus.setState(value);
                                changeState = false;
                                // Skips the trim and command checks for the marker line, because
                                // the lines that followed it have already been consumed.
                                continue;
                            }
                            // Trim _the content only once_ to make usable
                            lineContent = lineContent.trim();

                            // Drops the final character of each collected line, the continuation
                            // backslash, so `... "A" \` contributes `... "A" ` and the pieces join
                            // with single spaces.
                            if (lineContent.startsWith("{mql modify businessobject")
                                            || lineContent.startsWith("{mql add businessobject")) {
                                StringBuilder wblsrcBuffNew = new StringBuilder();
                                wblsrcBuffNew.append(lineContent.substring(0, lineContent.length() - 1));
                                while (null != (lineContent = buff.readLine())) {
                                    lineContent = lineContent.trim();
                                    // A line ending in "} \" closes the command and is not
                                    // appended; the joined text is parsed at that point. If the
                                    // file ends first, the collected command is never parsed.
                                    if (lineContent.endsWith("} \\")) {
                                        createTriggerBlock(logListener, buff, lineContent, appBus,
                                                        changeState, wblsrcBuffNew);
                                        break;
                                    } else {
                                        wblsrcBuffNew.append(lineContent
                                                        .substring(0,
                                                                        lineContent.length() - 1));
                                    }
                                }
                            } else if (lineContent.startsWith("set lList_")) {
                                // Inside a nested "set lList_" block, lines that are not
                                // businessobject commands are skipped. A CHANGE_STATE entry sets
                                // the state and then breaks back to the enclosing loop.
                                while (null != (lineContent = buff.readLine())) {
                                    lineContent = lineContent.trim();
                                    if (lineContent.contains("{CHANGE_STATE}")) {
                                        appBus = getAppBusForChengeStateByNameAndRev(
                                                        buff, logListener);
                                        lineContent = buff.readLine().trim();
                                        String value = lineContent
                                                        .substring(
                                                                        lineContent.indexOf('{') + 1,
                                                                        lineContent.indexOf('}'));
                                        appBus.setState(value);
                                        changeState = false;
                                        break;

                                    }
                                    if (!lineContent.startsWith("{mql modify businessobject")
                                                    && !lineContent.startsWith("{mql add businessobject")) {
                                        continue;
                                    }
                                    StringBuilder wblsrcBuff = new StringBuilder();

                                    wblsrcBuff.append(lineContent.substring(0,
                                                    lineContent.length() - 1));
                                    while (null != (lineContent = buff.readLine())) {
                                        lineContent = lineContent.trim();
                                        if (lineContent.endsWith("} \\")) {
                                            createTriggerBlock(logListener, buff, lineContent, appBus,
                                                            changeState, wblsrcBuff);
                                            break;
                                        } else if (!Helper
                                                        .isNullOrEmpty(lineContent)) {
                                            wblsrcBuff.append(lineContent
                                                            .substring(0, lineContent.length()
                                                                            - 1));
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // Runs once, after every command in the file has been registered.
                Helper.genrateXMLFile(xmlUIElementDir, Helper.UIElement.APPBUS);
            } finally {
                buff.close();
            }

        } catch (Exception e) {
            throw new InstallerException("Error in processing file: "
                            + tclUIElementFile.getPath() + "\n" + e.getMessage());
        }

    }

    /**
     * createTriggerBlock: fills the AppBus described by the collected
     * businessobject command with its basic values and attributes
     * 
     * @param PrintStream
     *            logListener
     * @param BufferedReader
     *            buff
     * @param String
     *            lineContent
     * @param AppBusAdmin
     *            appBus
     * @param Boolean
     *            changeState
     * @param StringBuilder
     *            wblsrcBuff
     * @throws InstallerException
     */
    private void createTriggerBlock(final PrintStream logListener,
                    final BufferedReader buff, final String lineContent,AppBusAdmin appBus, Boolean changeState,
                    StringBuilder wblsrcBuff) throws InstallerException {

        String wblsrc;
        // Get trigger content
        wblsrc = wblsrcBuff.toString();
        // The appBus argument is replaced by the object found or created for the command's own
        // type, name and revision, so the caller's value does not affect which entry is filled.
        appBus = setTypeNameRevForAppBus(logListener, wblsrc);
        // Each field word is matched only outside quoted text, so a value that holds "owner" does
        // not trigger that lookup.
        if (indexOfKeyword(wblsrc, "description") >= 0) {
            wblsrc = setBasicValues(wblsrc, appBus, "description");
        }
        if (indexOfKeyword(wblsrc, "policy") >= 0) {
            wblsrc = setBasicValues(wblsrc, appBus, "policy");
        }
        if (indexOfKeyword(wblsrc, "vault") >= 0) {
            wblsrc = setBasicValues(wblsrc, appBus, "vault");
        }
        if (indexOfKeyword(wblsrc, "owner") >= 0) {
            wblsrc = setBasicValues(wblsrc, appBus, "owner");
        }
        // For example, `"$attribute_Weight" "10"` splits on `" "` into the pieces
        // `$attribute_Weight` and `10`; the name loses its first character and becomes
        // `attribute_Weight`, and the value is taken from the next piece.
        if (wblsrc.contains("\"$attribute_")) {
            String str[] = wblsrc.split("\" \"");
            AttributeAdmin attr;
            String attrName, attrValue;
            for (int i = 0; i < str.length; i++) {
                if (str[i].contains("$attribute_")) {
                    if (str[i].contains("$")) {
                        attrName = str[i].substring(1, str[i].length());
                    } else {
                        attrName = str[i].substring(0, str[i].length());
                    }
                    attrValue = str[i + 1];
                    // For an escaped dollar such as `\$x`, the backslash sits at index 0, so the
                    // pre-increment starts the substring at 1 and keeps `$x`.
                    if (attrValue.startsWith("\\$")) {
                        int index = attrValue.indexOf('\\');
                        attrValue = attrValue.substring(++index,
                                        attrValue.length());
                    }
                    // The last value piece still carries its closing quote and any text after it,
                    // so it is cut at the first quote.
                    if (attrValue.contains("\"")) {
                        attrValue = attrValue.substring(0, attrValue.indexOf("\""));
                    }
                    AttributesAdmin attributes = appBus.getAttributes();
                    List<AttributeAdmin> attributeList = attributes
                                    .getAttribute();
                    attr = new AttributeAdmin();
                    attr.setName(attrName);
                    attr.setValue(attrValue);
                    // An existing attribute with the same name, ignoring case, is removed first,
                    // so a later command's value replaces an earlier one; the break stops
                    // iterating immediately after the removal.
                    if (null != attributeList && !attributeList.isEmpty()) {
                        for (AttributeAdmin a : attributeList) {
                            if (a.getName().equalsIgnoreCase(attr.getName())) {
                                attributeList.remove(a);
                                break;
                            }
                        }
                    }
                    attributes.setAttribute(attr);
                }
            }
        }

    }

    /**
     * setTypeNameRevForAppBus: setTypeNameRevForAppBus method
     * 
     * @param String
     *            lineContent
     * @param PrintStream
     *            logListener
     * @return AppBusAdmin
     * @throws InstallerException
     */
    private AppBusAdmin setTypeNameRevForAppBus(final PrintStream logListener, String lineContent)
                    throws InstallerException {

        String typeName;
        String revision;
        String name;
        try {
            // Splitting `{mql modify businessobject "$type_Part" "P-1" "A" description "x"` on
            // space-quote gives str[1] `$type_Part"`, str[2] `P-1"` and str[3] `A" description`.
            // Each piece is cut at its last quote and loses its first character when it holds a
            // '$', giving type_Part, P-1 and A.
            String str[] = lineContent.split(" \"");

            // Set the type name version
            String type = str[1];
            if (type.contains("$")) {
                typeName = type.substring(1, type.lastIndexOf('"'));
            } else {
                typeName = type.substring(0, type.lastIndexOf('"'));
            }
            String nameTemp = str[2];
            if (nameTemp.contains("$")) {
                name = nameTemp.substring(1, nameTemp.lastIndexOf('"'));
            } else {
                name = nameTemp.substring(0, nameTemp.lastIndexOf('"'));
            }
            String revTemp = str[3];
            if (revTemp.contains("$")) {
                revision = revTemp.substring(1, revTemp.lastIndexOf('"'));
            } else {
                revision = revTemp.substring(0, revTemp.lastIndexOf('"'));
            }
            // getAppBus returns null for an empty name; setName then throws, and the exception is
            // reported below as an InstallerException.
            AppBusAdmin appbus = getAppBus(typeName, name, revision);
            appbus.setName(name);
            appbus.setRev(revision);
            appbus.setType(typeName);
            // Logs the name and revision, each quoted and padded to 20 columns.
            logListener.format("%-10s %-20s%-20s%-20s\n", "INFO:", "Processing AppBus:",
                            "'" + name + "'", "'" + revision + "'");
            return appbus;

        } catch (Exception e) {
            throw new InstallerException(
                            "Error in processing retrieving Type name rev for appBus"
                                            + "\n" + e.getMessage());
        }
    }

    /**
     * setBasicValues: setBasicValues method
     * 
     * @param String
     *            wblsrc
     * @param AppBusAdmin
     *            appBus
     * @param String
     *            field
     * @return String
     * @throws InstallerException
     */
    private String setBasicValues(String wblsrc, AppBusAdmin appBus, String field) throws InstallerException {

        String value;
        try {
            // Skips the keyword and the one character after it, then takes the text between the
            // next pair of quotes. For example, `policy "$policy_EC Part"` yields `$policy_EC
            // Part`, which becomes `policy_EC Part` once the first character is dropped.
            String str = wblsrc.substring(
                            indexOfKeyword(wblsrc, field) + 1 + field.length(),
                            wblsrc.length());
            int index = str.indexOf('"');
            value = str.substring(index + 1,
                            str.indexOf('"',
                                            index + 1));
            if (value.contains("$")) {
                value = value.substring(1, value.length());
            } else {
                value = value.substring(0, value.length());
            }
            // An empty quoted value leaves the corresponding field unchanged.
            if (value.length() != 0 && field.equalsIgnoreCase("policy")) {
                appBus.setPolicy(value);
            }
            if (value.length() != 0 && field.equalsIgnoreCase("description")) {
                appBus.setDescription(value);
            }
            if (value.length() != 0 && field.equalsIgnoreCase("vault")) {
                appBus.setVault(value);
            }
            if (value.length() != 0 && field.equalsIgnoreCase("owner")) {
                appBus.setOwner(value);
            }

        } catch (Exception e) {
            throw new InstallerException(
                            "Error in processing retrieving policy or description or vault or owner for appBus :"
                                            + appBus.getName() + " " + appBus.getRev() + "\n" + e.getMessage());
        }

        // Returns the input text unchanged, so each keyword search in createTriggerBlock works on
        // the same full command.
        return wblsrc;
    }

    /**
     * Flips a quote flag at every '"' and returns the first position outside quotes where the
     * field word begins, or -1 if there is none. In `"owner x" owner "y"` the first occurrence is
     * quoted, so 10 is returned; because the match is a prefix match, an unquoted "ownership"
     * would also match.
     */
    private int indexOfKeyword(String text, String field) {
        boolean inQuote = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '"') {
                inQuote = !inQuote;
            } else if (!inQuote && text.startsWith(field, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getAppBusForChengeStateByNameAndRev: getAppBusForChengeStateByNameAndRev
     * method
     * 
     * @param BufferedReader
     *            buff
     * @param PrintStream
     *            logListener
     * @return AppBusAdmin
     * @throws IOException
     */
    private AppBusAdmin getAppBusForChengeStateByNameAndRev(BufferedReader buff,
                    final PrintStream logListener) throws IOException {
        AppBusAdmin appBus = null;
        String field;
        String lineContent;
        appBus = new AppBusAdmin();
        String value;
        String revision;
        // Reads the three brace-wrapped lines that follow the marker, in this order: type, name,
        // revision.
        lineContent = buff.readLine().trim();
        field = lineContent.substring(lineContent.indexOf('{') + 1, lineContent.indexOf('}'));
        lineContent = buff.readLine().trim();
        value = lineContent.substring(lineContent.indexOf('{') + 1, lineContent.indexOf('}'));
        lineContent = buff.readLine().trim();
        revision = lineContent.substring(lineContent.indexOf('{') + 1, lineContent.indexOf('}'));
        appBus = getAppBus(field, value, revision);
        appBus.setName(value);
        appBus.setRev(revision);
        appBus.setType(field);
        logListener.format("%-10s %-20s%-20s%-20s\n", "INFO:", "Processing AppBus:",
                        "'" + value + "'", "'" + revision + "'");
        return appBus;
    }

    /**
     * getAppBus: getAppBus method
     * 
     * @param String
     *            type
     * @param String
     *            name
     * @param String
     *            rev
     * @return AppBusAdmin, or null if the name is empty
     */
    private AppBusAdmin getAppBus(String type, String name, String rev) {
        // The shared holder collects every AppBus built from the file; an empty name returns null
        // without touching it.
        Uielement uiElement = Installer.UIElement_2;
        AppBusAdmin appBus;
        if (name.equalsIgnoreCase("")) {
            return null;
        }
        // When no entry matches the type, name and revision, a new empty AppBusAdmin is registered
        // with the holder, and the caller fills in its type, name and revision after this returns.
        appBus = uiElement.getAppBus(type, name, rev);
        if (null == appBus) {
            appBus = new AppBusAdmin();
            uiElement.setAppBus(appBus);
        }
        return appBus;
    }

}
