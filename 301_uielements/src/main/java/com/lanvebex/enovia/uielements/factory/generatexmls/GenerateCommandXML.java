package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.AccessAdmin;
import com.lanvebex.enovia.uielements.xml.CommandAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For converting a TCL command file to its respective XML 
 */
public class GenerateCommandXML extends GenerateXML {
  /**
   * Constructor to invoke super class constructor for loading properties 
   */
  public GenerateCommandXML() {
    super(Helper.UIElement.COMMAND);
  }
  
/**
   * processes each command tcl file and converts into command xml
   *   
   * @param   tclFile         Tcl File path for installing UI Elements in the 3DS E-matrix System
   * @param   XMLFile         XML file path for installing UI Elements in the 3DS E-matrix System 
   * @param   out             PrintStream object to make print Logs 
   * @throws  InstallerException which handles the exceptions 
   */
  @Override
  protected void readTCLAndGenrateXML(File tclFile, File XMLFile, PrintStream out) throws InstallerException {
    
    // The file is opened twice: the first reader is used up by the helpers that find the argument
    // name and element list, so block parsing needs a second reader starting at the top.
    try (FileInputStream inputStream = new FileInputStream(tclFile);
         BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));) {
  
      String line = null;
      String set = null;
      HashMap<String, Integer> settings   = new HashMap<>();
      //Extracts the array argument name from tclFile and helps in installing  UI Elements in E-matrix System    
      String argument_name     = Helper.extractingArgumentName(bufferReader ,tclFile);
      //Extracts the list of UI Elements to be installed with respect to the tclFile
      Map<String, Integer> uiElementToInstall = Helper.extractingListOfUIElementsToInstall(bufferReader, settings, argument_name,tclFile);
      try (FileInputStream file = new FileInputStream(tclFile);
           BufferedReader reader = new BufferedReader(new InputStreamReader(file))) {  
        // Starts non-null so a "]" met before any "{property=" still closes a block; it becomes
        // null after each block.
        CommandAdmin commandAdmin = new CommandAdmin();
        while (( line = reader.readLine()) != null) {
          line = Helper.trim(line);
          if (line.startsWith("set") && line.endsWith("\\")) {
            set = null;
            String[] setSplit = line.split(" ");
            // to get the element name from the set xyz [list \
            for (int i = 0; i < setSplit.length; i++) {
              if (setSplit[i].equals("set")) {
                // Assumes a token follows "set"; if "set" were last, this would throw and abort
                // the file.
                String element = setSplit[i + 1];
                // for some setting names there are additional spaces that's why considering only set and element name here.
                if (element.contains("\\")) {
                  element = element.substring(0,element.indexOf("\\")).trim(); 
                }
                if (uiElementToInstall.containsKey(element)) {
                  // if the same element comes more than once that we can catch here
                  int elementCount = uiElementToInstall.get(element);
                  uiElementToInstall.put(element,++elementCount);
                  List<String> content = new ArrayList<>();
                  // The inner loop consumes the shared reader up to "set <argument_name>" or end
                  // of file, so the outer loop never sees those lines again.
                  while ((line = reader.readLine()) != null) {
                    line = Helper.trim(line);
                    // getCommand returns null for an empty name, and the setSymbolicName call
                    // would then throw NullPointerException.
                    if (line.startsWith("{property=") && uiElementToInstall.containsKey(element)) {
                      String symbolicName = Helper.getValue(line);
                      commandAdmin = getCommand(symbolicName, out);
                      commandAdmin.setSymbolicName(symbolicName);
                      continue;
                    }
                    else if (line.endsWith("]") && commandAdmin != null) {
                      // crearing setting block
                      SettingsAdmin settingsAdmin = commandAdmin.getSettings();
                      List<SettingAdmin> settingList = settingsAdmin.getSetting();
                      // crearing user block
                      AccessAdmin accessAdmin = commandAdmin.getAccess();
                      List<String> roleList = accessAdmin.getRole();
                      if (uiElementToInstall.containsKey(element)) {
                        // processing the lines inside this block
                        for (String commandLine : content) {
                          createCommandBlock(commandLine, commandAdmin, settingsAdmin, settingList, accessAdmin, 
                              roleList, out);
                        }
                        // set the block to Command
                        commandAdmin.setSettings(settingsAdmin);
                        commandAdmin.setAccess(accessAdmin);
                      }
                      content.clear();
                      // Nulling the command means later lines up to the next "{property=" are
                      // collected but not applied by another "]".
                      commandAdmin = null;
                      continue;
                    }
                    else if (line.startsWith("set") && line.endsWith("\\") && !line.startsWith("set " + argument_name)) {
                      setSplit = line.split(" ");
                      // to get the element name from the set xyz [list \
                      for (int j = 0; j < setSplit.length; j++) {
                        if (setSplit[j].equals("set")) {
                          element = setSplit[j + 1];
                          if (element.contains("\\")) {
                            element = element.substring(0,element.indexOf("\\")).trim();
                          }
                          if (uiElementToInstall.containsKey(element)) {
                            elementCount = uiElementToInstall.get(element);
                            elementCount++;
                            // The first header already counted once, so reaching 2 means the
                            // element block is repeated.
                            if (elementCount > 1) out.println("Command block for element "+ element +" came more than one time");
                            uiElementToInstall.put(element,elementCount);
                            break;
                          }
                        }
                      }
                      continue;
                    }
                    // once the element reached to next element in file
                    else if (line.startsWith("set " + argument_name)) {
                      break;
                    }
                    if (uiElementToInstall.containsKey(element)) {
                      content.add(line);
                    }
                  }
                }
              }
            }
          }
        }
      // generating xml file for the Command xml
      Helper.genrateXMLFile(XMLFile, Helper.UIElement.COMMAND);
      }
    }
    catch(Exception exception) {
      // Every exception, including a rewrapped line error, is reported with the file path only.
      String errorMessage = "Error in processing file: "+tclFile.getPath();
      throw new InstallerException(errorMessage+"\n"+exception.getMessage());
    }
  }
  /**
   * Method to parse the commands of a UI Element
   * @param line
   *             which has UI Element commands
   * @param commandAdmin
   *                     instance of CommandAdmin to feed the command properties
   * @param settingsAdmin
   *                     settings block of that command
   * @param settingList
   *                     list of settings of that command
   * @param accessAdmin
   *                     access block to feed access / user of that command
   * @param userList
   *                     list of users of that command
   * @param out
   *            PrintStream object to make print Logs 
  */
  private void createCommandBlock(String line, CommandAdmin commandAdmin, SettingsAdmin settingsAdmin, 
      List<SettingAdmin> settingList, AccessAdmin accessAdmin, List<String> userList, PrintStream out) throws InstallerException {
    try {
      if (line.startsWith("{name=")) {
        String name = Helper.getValue(line);
        String earlierName = commandAdmin.getName();
        // A rename is logged only when a different name was already set, which happens when the
        // same command is defined again.
        if (earlierName != null && !name.equals(earlierName)) 
          out.format("%-10s %-20s%-20s\n", "INFO:", "Earlier Name:", earlierName);
        commandAdmin.setName(name);
      }
      else if (line.startsWith("{description=")) {
        String description = Helper.getValue(line);
        commandAdmin.setDescription(Helper.clean(description));
      }
      else if (line.startsWith("{label=")) {
        String label = Helper.getValue(line);
        commandAdmin.setLabel(Helper.clean(label));
      }
      else if (line.startsWith("{href=")) {
        String href = Helper.getValue(line);
        commandAdmin.setHref(Helper.clean(href));
      }
      else if (line.startsWith("{alt=")) {
        String alt = Helper.getValue(line);
        commandAdmin.setAlt(Helper.clean(alt));
      }
      else if(line.startsWith("{file=")) {
        String file = Helper.getValue(line);
        String appFilePath ="AppInstall/Programs/" ;
        // Keeps the path after the last "AppInstall/Programs/"; "x/AppInstall/Programs/a/b.jsp"
        // becomes "a/b.jsp". If the marker is missing, the path is kept as it is.
        int appFilePathIndex = file.lastIndexOf(appFilePath);
        if (appFilePathIndex >= 0) {
          file = file.substring(appFilePathIndex+appFilePath.length(),file.length());
        }
        commandAdmin.setFile(Helper.clean(file));
      }
      else if (line.startsWith("{setting[")) {
        Helper.setSettingInXML(line, settingsAdmin, settingList);
      }
      else if (line.startsWith("{remove setting")) {
        Helper.removeSetting(line, settingList, out);
      }
      else if (line.startsWith("{user=") || line.startsWith("{add user")) {
        Helper.setUserInXML(line, accessAdmin, userList, out);
      }
      else if (line.startsWith("{remove user")) {
        Helper.removeUser(line, userList, out);
      }
      else {
        Helper.printUnprocessedLine(line, out);
      }
    }
    catch (Exception exception) { 
      // Any error on one line is rewrapped with the command's symbolic name and aborts the whole
      // file.
      String errorMessage = "Error in processing command: "+commandAdmin.getSymbolicName();
      throw new InstallerException(errorMessage+"\n"+exception.getMessage());
    }
  }  
  /**
   * To get the instance of commandAdmin once object is initialized with specified javaclass
   * if not initialized then it will generate
   * @param javaclass
   *            which is simbolic name of that 
   * @param out
   *            PrinsStream object
   * @return to return the instance of the command class
   */
  private CommandAdmin getCommand(String javaclass, PrintStream out) {
    CommandAdmin commandAdmin = null;
    Uielement element = Installer.UIElement_2;
    // An empty symbolic name gives null instead of registering a blank command.
    if (javaclass.equalsIgnoreCase("")) return null;
    commandAdmin = element.getCommand(javaclass);
    if (null == commandAdmin) {
      commandAdmin = new CommandAdmin();
      // New commands are registered in the shared model at once, so later calls with the same name
      // return this instance.
      element.setCommand(commandAdmin);
    }
    out.format("%-10s %-20s%-20s\n", "INFO:", "Processing Command:", javaclass);
    return commandAdmin;
  }
}
