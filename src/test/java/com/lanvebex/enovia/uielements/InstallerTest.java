/*
 * Exercises the installer's command-line entry and its service-pack selection against real files
 * in a JUnit temporary folder. Each test builds an application tree with write: an AppInfo.rul
 * version list, a Build.tcl program list and TCL programs, or a UIElements_HF.xml of releases. It
 * then gets a schema from schema() and calls Installer.main or getUIElementsToInstall. Finally it
 * inspects the XML written next to the programs, or the elements returned. The schema comes from
 * the JAXB-bound Uielement class and is loosened so any unbounded list may be absent. Refusals are
 * checked through the InstallerException message.
 */
package com.lanvebex.enovia.uielements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanvebex.enovia.uielements.xml.Uielement;

/**
 * The installer main: -g turns the TCL programs of an application (listed in its Build.tcl for the versions of
 * its AppInfo.rul) into UI element XML files and checks them against the schema; -v checks one XML file.
 */
public class InstallerTest {

    /**
     * The rule gives each test a fresh root folder and deletes it afterwards, so fixed names such
     * as app or UIElement.xsd do not clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Joins the lines with newlines and adds a trailing one, creating missing parent folders
     * first; write(f, "a", "b") stores "a\nb\n" as UTF-8. An existing file is truncated, which is
     * what lets the validate test rewrite Broken.xml.
     */
    private static void write(File file, String... lines) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The schema of the UI element XML, each list optional (a file holds one kind of element). */
    private File schema() throws Exception {
        // newFile throws if the name already exists in the folder, so schema() can be called at
        // most once per test.
        File xsd = folder.newFile("UIElement.xsd");
        // Every call of createOutput is answered with a result on the same file, so the generated
        // schema ends up in xsd whatever file name JAXB suggests.
        JAXBContext.newInstance(Uielement.class).generateSchema(new SchemaOutputResolver() {
            @Override
            public Result createOutput(String namespace, String suggestedFileName) {
                StreamResult result = new StreamResult(xsd);
                // The system id has to be set, because JAXB does not accept a Result without one.
                result.setSystemId(xsd);
                return result;
            }
        });
        String text = new String(Files.readAllBytes(xsd.toPath()), StandardCharsets.UTF_8);
        // For each xs:element tag that ends in maxOccurs="unbounded"/> and has no minOccurs before
        // that, minOccurs="0" is inserted. For example, a tag ending maxOccurs="unbounded"/>
        // becomes one ending minOccurs="0" maxOccurs="unbounded"/>. The tempered group
        // (?:(?!minOccurs)[^>])*? keeps the match inside one tag, and it skips tags that already
        // carry minOccurs.
        Files.write(xsd.toPath(), text.replaceAll("(<xs:element (?:(?!minOccurs)[^>])*?) maxOccurs=\"unbounded\"/>",
                "$1 minOccurs=\"0\" maxOccurs=\"unbounded\"/>").getBytes(StandardCharsets.UTF_8));
        return xsd;
    }

    @Test
    public void generateWritesTheListedElementsOfTheTclProgramsAsXml() throws Exception {
        // The folder mirrors the layout the installer reads, with AppInstall/AppInfo/AppInfo.rul
        // and AppInstall/Programs.
        File app = folder.newFolder("app");
        // The [VERSION_LIST] section names the single version V1, which pairs with the
        // lInstallProgramsV1 list in Build.tcl.
        write(new File(app, "AppInstall/AppInfo/AppInfo.rul"), "[VERSION_LIST]", "V1", "");
        // Build.tcl lists the two programs by their path under $sFullDir.
        write(new File(app, "AppInstall/Programs/Build.tcl"), "set lInstallProgramsV1 [list \\",
                "    \"$sFullDir/AppInstall/Programs/emxGenCommand.tcl\" \\",
                "    \"$sFullDir/AppInstall/Programs/emxGenMenu.tcl\" \\", "]");
        // Only cmdGen is in lList_GenCommands, so command_GenNotListed must not reach Command.xml.
        // Target Location is set and then removed, so it must not appear either.
        write(new File(app, "AppInstall/Programs/emxGenCommand.tcl"), "tcl;", "eval {", "set cmdGen \\", "    [list \\",
                "        {property=command_GenCommand} \\", "        {name=GenCommand} \\",
                "        {label=emxFramework.Command.Gen} \\", "        {file=emxGenIcon.gif} \\",
                "        {description=\"Opens <the> list\"} \\",
                "        {setting[Registered Suite]=Framework} \\", "        {setting[Target Location]=popup} \\",
                "        {remove setting \"Target Location\"} \\", "        {user=Employee} \\", "    ]",
                "set cmdNotListed \\", "    [list \\", "        {property=command_GenNotListed} \\", "    ]",
                "set lList_GenCommands [list \\", "    $cmdGen \\", "]", "}");
        // The menu adds the command, then a submenu, then the same command again with set order=2,
        // and finally removes the submenu. Only the command child, with order 2, is expected in
        // Menu.xml.
        write(new File(app, "AppInstall/Programs/emxGenMenu.tcl"), "set menuGen \\", "    [list \\",
                "        {property=menu_GenMenu} \\", "        {command=command_GenCommand} \\",
                "        {menu=menu_GenSub} \\", "        {{command=command_GenCommand} {set order=2}} \\",
                "        {remove menu=menu_GenSub} \\", "    ]", "set lList_GenMenus [list $menuGen]");

        // -g takes the application folder and then the schema path. Command.xml and Menu.xml are
        // written into AppInstall/Programs.
        Installer.main(new String[] {"-g", app.getPath(), schema().getPath()});

        String commands = new String(Files.readAllBytes(new File(app, "AppInstall/Programs/Command.xml").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(commands, commands.contains("<command name=\"GenCommand\" symbolicName=\"command_GenCommand\">"));
        // A description holding angle brackets is written inside CDATA rather than escaped.
        assertTrue(commands, commands.contains("<description><![CDATA[Opens <the> list]]></description>"));
        assertTrue(commands, commands.contains("<label>emxFramework.Command.Gen</label>"));
        // A file path without the programs folder is kept as it is.
        assertTrue(commands, commands.contains("<file>emxGenIcon.gif</file>"));
        assertTrue(commands, commands.contains("<setting name=\"Registered Suite\" value=\"Framework\"/>"));
        assertFalse(commands, commands.contains("Target Location"));
        // The user entry comes out as a role element.
        assertTrue(commands, commands.contains("<role>Employee</role>"));
        assertFalse(commands, commands.contains("command_GenNotListed"));
        // Without a name entry the menu takes its symbolic name after the first underscore.
        String menus = new String(Files.readAllBytes(new File(app, "AppInstall/Programs/Menu.xml").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(menus, menus.contains("<menu name=\"GenMenu\" symbolicName=\"menu_GenMenu\">"));
        assertTrue(menus, menus.contains("<child symbolicName=\"command_GenCommand\" type=\"Command\" order=\"2\"/>"));
        assertFalse(menus, menus.contains("menu_GenSub"));
    }

    @Test
    public void validateRefusesAFileThatBreaksTheSchemaAndWrongArguments() throws Exception {
        File xsd = schema();
        File xml = folder.newFile("Broken.xml");
        // color is not an attribute of command in the generated schema, so validation must fail
        // with a message starting with "Validation failed".
        write(xml, "<uielement><command name=\"A\" color=\"red\"/></uielement>");
        try {
            Installer.main(new String[] {"-v", xml.getPath(), xsd.getPath()});
            fail("a command with an unknown attribute passed");
        } catch (InstallerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Validation failed"));
        }
        // Rewritten with only name and symbolicName, the same file validates, so this main call
        // must return without throwing.
        write(xml, "<uielement><command name=\"A\" symbolicName=\"command_A\"/></uielement>");
        Installer.main(new String[] {"-v", xml.getPath(), xsd.getPath()});

        try {
            // The files are valid, yet any action other than -g or -v is refused with the message
            // asserted below.
            Installer.main(new String[] {"-x", xml.getPath(), xsd.getPath()});
            fail("an unknown action passed");
        } catch (InstallerException e) {
            assertEquals("The action does not match to -g or -v for generate or validate xml respectively.", e.getMessage());
        }
    }

    /** A service pack takes the elements of the releases after the build's level, read from the checked release file. */
    @Test
    public void aServicePackTakesTheElementsOfTheLaterReleases() throws Exception {
        File app = folder.newFolder("ENOApp");
        // The schema is copied into a sibling ENOUIInstaller/AppInstall/Programs folder, since
        // getUIElementsToInstall gets no schema path among its arguments.
        File xsd = new File(folder.getRoot(), "ENOUIInstaller/AppInstall/Programs/UIElement.xsd");
        xsd.getParentFile().mkdirs();
        Files.copy(schema().toPath(), xsd.toPath());
        // Two releases, each holding one command: Old at HF1 and New at HF2.
        write(new File(app, "AppInstall/Programs/UIElements_HF.xml"), "<uielement>",
                "<release level=\"HF1\"><command name=\"Old\" symbolicName=\"command_Old\"/></release>",
                "<release level=\"HF2\"><command name=\"New\" symbolicName=\"command_New\"/></release>", "</uielement>");

        // With the build level R1HF1 and the mode SERVICE_PACK, only the release after HF1 counts.
        // The expected result is the single command New. The context argument is null.
        Uielement elements = new Installer().getUIElementsToInstall(null,
                new String[] {app.getPath(), "ENOApp", "V1", "", "R1HF1", "SERVICE_PACK"});

        assertEquals(1, elements.getCommand().size());
        assertEquals("New", elements.getCommand().get(0).getName());
    }
}
