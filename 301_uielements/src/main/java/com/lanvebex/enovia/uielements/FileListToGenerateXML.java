package com.lanvebex.enovia.uielements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class responsibility is to find out and process the program utilities
 * and the programs that are present in the install program sections of
 * Build.TCL for each version listed in AppInfo.rul. The programs found are
 * added to the File List Collection.
 * 
 *
 */
public class FileListToGenerateXML {

    /**
     * List File java objects that is need to be processed to generate XML.
     */
    private List<File> fileList = new ArrayList<File>();

    /**
     * Holds the root location.
     * 
     * @param file : Root file that contains Build.TCL and Programs.
     * @throws InstallerException
     */
    public FileListToGenerateXML(File file) throws InstallerException
    {
        listFilesForFolder(file);
    }

    private void listFilesForFolder(final File file) throws InstallerException
    {

        // An empty list, including when AppInfo.rul is absent, means no version tags are scanned,
        // so only the two utility scripts can be collected.
        List<String> versionList = getVersionList(file);
        InstallProgramsFileList(file, versionList);

    }

    /**
     * Open AppInfo.rul in AppInstall. Read the versions mentioned in VERSION_LIST
     * tag.
     * 
     * @param file
     * @return the versions found
     * @throws InstallerException
     */
    private List<String> getVersionList(File file) throws InstallerException
    {
        String versionListTag = "[VERSION_LIST]";
        String fileLoc = file.getPath() + File.separatorChar + "AppInstall/AppInfo/AppInfo.rul";
        List<String> versionList = new ArrayList<String>();
        File newFile = new File(fileLoc);
        if (newFile.exists())
        {
            try (BufferedReader bReader = new BufferedReader(new FileReader(newFile)))
            {
                String line;
                // Counter acts as a flag: -1 means outside the version section, 0 or more means
                // inside it. Every line after the tag is taken as a version until a blank line
                // ends the section.
                Integer count = -1;
                while ((line = bReader.readLine()) != null)
                {
                    // The tag match ignores case and surrounding whitespace, so "[version_list]"
                    // also opens a section. A repeated tag only raises the counter and keeps
                    // collecting.
                    if (line.trim().equalsIgnoreCase(versionListTag))
                    {
                        count++;
                        continue;
                    }

                    if (line.trim().equals(""))
                    {
                        count = -1;
                        continue;
                    }

                    if (count > -1)
                    {
                        versionList.add(line.trim());
                        continue;
                    }
                }
            }
            catch (Exception e)
            {
                // Any read failure is reported as this one message, and the original cause is
                // dropped.
                throw new InstallerException("Unable to open file AppInfo.rul.");
            }
        }
        return versionList;
    }

    /**
     * Open Build.TCL in Programs. Get the list of Programs to Build, Generate &
     * Validate.
     * 
     * @param file
     * @param versionList
     * @return the given version list
     * @throws InstallerException
     */
    private List<String> InstallProgramsFileList(File file, List<String> versionList) throws InstallerException
    {

        // Build.tcl is re-read once per tag, so a file listing N versions is opened 3 times N
        // times.
        final String buildLoc = file.getPath() + File.separatorChar + "AppInstall/Programs/Build.tcl";
        File appBusFile = new File(file.getPath() + File.separatorChar + "AppInstall/Programs/ProgramUtility.tcl");
        // The utility scripts are added first and unconditionally when present, so they precede
        // any program taken from Build.tcl in the returned order.
        if (appBusFile.exists())
        {
            fileList.add(appBusFile);
        }

        appBusFile = new File(file.getPath() + File.separatorChar + "AppInstall/Programs/CustomProgramUtility.tcl");
        if (appBusFile.exists())
        {
            fileList.add(appBusFile);
        }

        final String PRE_TAG = "lPreInstallPrograms";
        final String INSTALL_TAG = "lInstallPrograms";
        final String POST_TAG = "lPostInstallPrograms";

        File newFile = new File(buildLoc);
        if (newFile.exists())
        {
            for (String versionTag : versionList)
            {
                List<String> checkList = new ArrayList<String>();
                // For version "V1", the tags are lPreInstallProgramsV1, lInstallProgramsV1 and
                // lPostInstallProgramsV1, and they are scanned in that order.
                checkList.add(PRE_TAG + versionTag);
                checkList.add(INSTALL_TAG + versionTag);
                checkList.add(POST_TAG + versionTag);
                for (String tag : checkList)
                {
                    try (BufferedReader bReader = new BufferedReader(new FileReader(newFile)))
                    {
                        String line;
                        Integer count = -1;
                        while ((line = bReader.readLine()) != null)
                        {
                            // Matching uses contains, so a tag such as lInstallProgramsV1 also
                            // matches a line holding lInstallProgramsV10[. Both "tag[" and "tag ["
                            // open a list.
                            if (line.trim().contains(tag + '[') || line.trim().contains(tag + ' ' + '['))
                            {
                                count++;
                                continue;
                            }

                            // Only a line that is exactly "]" after trimming closes the list. A
                            // bracket sharing a line with a program entry does not close it.
                            if (line.trim().equals("]"))
                            {
                                count = -1;
                                continue;
                            }

                            if (count > -1)
                            {
                                // Every non-blank line inside the list is resolved to a file, and
                                // a missing file aborts the whole scan.
                                if (!line.trim().isEmpty())
                                {
                                    fileList.add(getProgramName(file, line.trim()));
                                }
                                continue;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Installer.logFile.format("%-10s %-20s\n", "ERROR:", e.getLocalizedMessage());
                        throw new InstallerException("ERROR: " + e.getLocalizedMessage());
                    }
                }
            }
        }
        return versionList;
    }

    /**
     * Remove the directory variable, quotes and line continuations from each raw
     * line. After which we get the program that contains UI elements.
     * 
     * @param file
     * @param program
     * @return the program file
     * @throws InstallerException
     */
    private File getProgramName(File file, String program) throws InstallerException
    {
        // Removal order matters. For example "\"$sFullDir/emxFoo.tcl\" \\" becomes "emxFoo.tcl\"
        // \\", then "emxFoo.tcl", and the last step strips any stray quotes.
        program = program.replace("\"$sFullDir/", "");
        program = program.replace("\" \\", "");
        program = program.replace("\"\\", "");
        program = program.replace("\"", "");
        // The remaining path is resolved against the application root, not against the Programs
        // folder.
        File newFile = new File(file.getPath() + File.separatorChar + program);
        if (!newFile.exists())
        {
            throw new InstallerException(newFile.getName() + " Program not Found");
        }
        return newFile;
    }

    /**
     * Prints each path to standard output and returns the live internal list, not a copy.
     */
    public List<File> getProgramFileList()
    {
        System.out.println("Programs To Be Processed : ");
        for (File file : this.fileList)
        {
            System.out.println(file.getAbsolutePath());
        }
        return this.fileList;
    }

}
