package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelAdmin;
import com.lanvebex.enovia.uielements.xml.ItemAdmin;
import com.lanvebex.enovia.uielements.xml.ItemsAdmin;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Objective: this class extends GenerateXML class and provides the behavior for
 *   creating Channel elements xml from Channel elements tcl files
 *
 */

public class GenerateChannelXML extends GenerateXML {
  
  /**
   * Constructor invokes super class constructor to load properties 
   */
  public GenerateChannelXML() {
    super(Helper.UIElement.CHANNEL);
  }
  
// Constant for start of Height field in Channel in TCL file  
  private static final String HEIGHT = "{height=";
  /**
   * processes each channel tcl file and converts into Channel xml
   *   
   * @param tclFile Channel Tcl which need to process and doing XML Generation
   * @param XMLFile Channel XML for Updating the Channel XML
   * @param out PrintStream to print required messages during XML generation
   * @throws InstallerException which encompasses Exception if Any
   */
  
  @Override
  protected void readTCLAndGenrateXML(File tclFile, File XMLFile, PrintStream out) throws InstallerException {
    
    // The file is read twice: the first reader is consumed by the argument-name and element-list
    // helpers, so the block pass below needs a fresh stream from the start of the file.
    try (FileInputStream inputStream = new FileInputStream(tclFile);
         BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));) {
      
      String trimmedLine = null;
      String set = null;
      HashMap<String, Integer> settings   = new HashMap<>();
      String argument_name     = Helper.extractingArgumentName(bufferReader ,tclFile);
      // Each key is an element name to install; its count is raised every time a "set <name> ...
      // \" header for it is met, so a count above one marks a repeated block.
      Map<String, Integer> uiElementToInstall = Helper.extractingListOfUIElementsToInstall(bufferReader, settings, argument_name,tclFile);
      try (FileInputStream file = new FileInputStream(tclFile);
           BufferedReader reader = new BufferedReader(new InputStreamReader(file))) { 
        // Starts non-null so a "]" line seen before any "{property=" line still takes the closing
        // branch; after each closed block it is set to null.
        ChannelAdmin channel = new ChannelAdmin();
        while (( trimmedLine = reader.readLine()) != null) {
          trimmedLine = Helper.trim(trimmedLine);
          // Only "set ... \" lines open a block; every other top-level line is skipped.
          if (trimmedLine.startsWith("set") && trimmedLine.endsWith("\\")) {
            set = null;
            String[] setSplit = trimmedLine.split(" ");
            // to get the element name from the set ck_xyz [list \
            for (int i = 0; i < setSplit.length; i++) {
              if (setSplit[i].equals("set")) {
                // Assumes "set" is never the last token; a line ending in "set" with nothing after
                // it would throw ArrayIndexOutOfBoundsException and abort the whole file.
                String element = setSplit[i + 1];
// for some setting names there are additional spaces that's why considering only set and element name here.
                if (element.contains("\\")) {
                  // A token like "ck_xyz\" is cut at the backslash, so "ck_xyz\" and "ck_xyz" name
                  // the same element.
                  element = element.substring(0,element.indexOf("\\")).trim(); 
                }
                if (uiElementToInstall.containsKey(element)) {
// if the same element comes more than once that we can catch here
                  int elementCount = uiElementToInstall.get(element);
                  uiElementToInstall.put(element,++elementCount);
                  List<String> content = new ArrayList<>();
// for creating the block for this channel element inside channel 
                  while ((trimmedLine = reader.readLine()) != null) {
                    trimmedLine = Helper.trim(trimmedLine);
                    // Looks up or creates the channel in the shared Installer.UIElement_2 model;
                    // an empty symbolic name makes getChannel return null, and the next call then
                    // throws NullPointerException.
                    if (trimmedLine.startsWith("{property=") && uiElementToInstall.containsKey(element)) {
                      String symbolicName = Helper.getValue(trimmedLine);
                      channel = getChannel(symbolicName, out);
                      channel.setSymbolicName(symbolicName);
                      continue;
                    }
                    else if (trimmedLine.endsWith("]") && channel != null) {
// crearing setting block
                      SettingsAdmin settingsAdmin = channel.getSettings();
                      List<SettingAdmin> settingList = settingsAdmin.getSetting();
// crearing item block
                      ItemsAdmin itemsAdmin = channel.getItems();
                      List<ItemAdmin> itemList = itemsAdmin.getItem();
                      if (uiElementToInstall.containsKey(element)) {
// processing the lines inside this block
                        for (String line : content) {
                          createChannelBlock(line, channel, settingsAdmin, settingList, itemsAdmin, 
                              itemList, out);
                        }
//set the block to channel
                        channel.setSettings(settingsAdmin);
                        channel.setItems(itemsAdmin);
                      }
                      // Clearing content and nulling channel keeps lines of this block from
                      // leaking into the next one; until a new "{property=" line arrives, a later
                      // "]" is treated as plain content.
                      content.clear();
                      channel = null;
                      continue;
                    }
                    else if (trimmedLine.startsWith("set") && trimmedLine.endsWith("\\") && !trimmedLine.startsWith("set " + argument_name)) {
                      setSplit = trimmedLine.split(" ");
                      // to get the element name from the set ck_xyz [list \
                      for (int j = 0; j < setSplit.length; j++) {
                        if (setSplit[j].equals("set")) {
                          element = setSplit[j + 1];
                          if (element.contains("\\")) {
                            element = element.substring(0,element.indexOf("\\")).trim();
                          }
                          if (uiElementToInstall.containsKey(element)) {
                            elementCount = uiElementToInstall.get(element);
                            elementCount++;
                            // The count was raised once already when the element was first met, so
                            // a second header takes it to 2 or more and prints this warning.
                            if (elementCount > 1) out.println("Channel block for the element " + element + " came more than one time");
                            uiElementToInstall.put(element,elementCount);
                            break;
                          }
                        }
                      }
                      continue;
                    }
                    else if (trimmedLine.startsWith("set " + argument_name)) {
                      break;
                    }
                    // Lines of elements not in the install list are dropped.
                    if (uiElementToInstall.containsKey(element)) {
                      content.add(trimmedLine);
                    }
                  }
                }
              }
            }
          }
        }
// generating xml file for the Channel xml
        Helper.genrateXMLFile(XMLFile, Helper.UIElement.CHANNEL);
      }
    }
    catch(Exception exception) {
      // Any failure, including a parse error from createChannelBlock, is reported against the
      // whole file path, and the original stack trace is lost.
      String errorMessage = "Error in processing file: "+tclFile.getPath();
      throw new InstallerException(errorMessage+"\n"+exception.getMessage());
    }
  }
  /**
   * Private Method                                              PRIVATE
   * For Removing the child from the child list in XML
   * @param tclLine which has the remove child information
   * @param itemList List of Items from xml from which child to be removed from
   * @param out PrintStream to print messages during generating XML
   */
  private void removeChildFromXML(String tclLine, List<ItemAdmin> itemList, PrintStream out) {
    String children = Helper.getValue(tclLine);
    if (null != itemList && !itemList.isEmpty()) {
      for (ItemAdmin item : itemList) {
        if (children.equalsIgnoreCase(item.getSymbolicName())) {
          out.format("%-10s %-20s%-20s\n", "WARNING:", "Removing Child:", item.getSymbolicName());
          // Removing inside the for-each loop is allowed only because of the return right after;
          // without it the next iteration would throw ConcurrentModificationException. Only the
          // first match, ignoring case, is removed.
          itemList.remove(item);
          return ;
        }
      }
    }
  }
  /**
   * Private Method                                                PRIVATE
   * For Adding the commands from TCL to XML on top of the UI command
   * @param line TCL line which has the command information Eg {command} {
   * @param itemsAdmin ItemsAdmin for addingitem
   * @param itemList ItemList for checking  command adding is duplicate or not
   * @throws InstallerException which encompasses Exception if Any
   */
  private void addCommandInXML(String line, ItemsAdmin itemsAdmin, List<ItemAdmin> itemList) throws InstallerException {
    try {
      ItemAdmin item = new ItemAdmin();
      // For "{command=X} {set order=3}", value is "X} {set order=3}", channelName is "X" and place
      // is "3".
      String value = line.substring(Helper.indexOf(line, '=') + 1, line.length());
      String channelName = value.substring(0, Helper.indexOf(value, '}')).trim();
      String place = new String();
      // The order text is taken only when "} {set order=" occurs before the last "}", so the
      // substring bounds stay valid.
      if (line.contains("} {set order=") && line.contains("} {set order=") && line.contains("}") && line.indexOf("} {set order=") < line.lastIndexOf('}')) {
        place = line.substring(line.indexOf("} {set order=") + "} {set order=".length(), line.lastIndexOf('}'));
      }
      if (null == itemList || itemList.isEmpty()) {
        if (!Helper.isNullOrEmpty(place)) {
          item.setPlace(place);
        }
        item.setSymbolicName(channelName);
        itemsAdmin.setItem(item);
      }
      else {
        // The flag is true when the item is absent: a match, ignoring case, only updates place and
        // adds nothing, so a command never appears twice under the same name.
        Boolean isItemAlreadyPresent = true;
        for (ItemAdmin itemAdmin : itemList) {
          if (channelName.equalsIgnoreCase(itemAdmin.getSymbolicName())) {
            if (!Helper.isNullOrEmpty(place)) {
              itemAdmin.setPlace(place);
            }
            isItemAlreadyPresent = false; 
          }
        }
        if (isItemAlreadyPresent) {
          item.setSymbolicName(channelName);
          itemsAdmin.setItem(item);
        }
      }
    }
    catch (Exception exception) { 
      String errorMessage = "Error in processing line: "+line;
      throw new InstallerException(errorMessage+"\n"+exception.getMessage());
    }
  }
  /**
   *Private Method                                                  PRIVATE
   * @param symbolicName symbolic name of the channel to look up or create
   * @param out PrintStream to print messages during generating XML
   * @return returns a ChannelAdmin instance once intitialized
   */
  private ChannelAdmin getChannel(String symbolicName, PrintStream out) {
    ChannelAdmin channel = null;
    Uielement element = Installer.UIElement_2;
    // An empty name gives null rather than a new channel, so nothing blank is registered in the
    // model.
    if (symbolicName.equalsIgnoreCase("")) return null;
    channel = element.getChannel(symbolicName);
    if (null == channel) {
      channel = new ChannelAdmin();
      // A new channel is registered in the shared model before it is filled, so fields set later
      // land on the registered instance.
      element.setChannel(channel);
    }
    out.format("%-10s %-20s%-20s\n", "INFO:", "Processing Channel:", symbolicName);
    return channel;
  }
  /**
   * Private Method                                               PRIVATE
   * For Assigning the channel properties from TCL Line 
   * @param line line TCL line which has the property information Eg {label=
   * @param channel Channel instance to be initialized
   * @param settingsAdmin SettingsAdmin instance to be initialized
   * @param settingList SettingList list of settings for adding or removing
   * @param itemsAdmin ItemsAdmin items to be created in XML
   * @param itemList ItemList list of items to be added or removed
   * @param out PrintStream to print messages during generating XML
   * @throws InstallerException which encompasses Exception if Any
   */
  private void createChannelBlock(String line, ChannelAdmin channel, SettingsAdmin settingsAdmin, 
      List<SettingAdmin> settingList, ItemsAdmin itemsAdmin, List<ItemAdmin> itemList, PrintStream out) throws InstallerException {
    try {
      if (line.startsWith("{name=")) {
        String name = Helper.getValue(line);
        channel.setName(name);
      }
      else if (line.startsWith(HEIGHT)) {
        // A non-numeric height throws NumberFormatException, which is rewrapped with the channel's
        // symbolic name; other exceptions pass up unchanged.
        int height = Integer.parseInt(Helper.getValue(line));
        channel.setHeight(height);
      }
      else if (line.startsWith("{description=")) {
        String description = Helper.clean(Helper.getValue(line));
        channel.setDescription(description);
      }
      else if (line.startsWith("{label=")) {
        String label = Helper.clean(Helper.getValue(line));
        channel.setLabel(label);
      }
      else if (line.startsWith("{href=")) {
        String href = Helper.clean(Helper.getValue(line));
        channel.setHref(href);
      }
      else if (line.startsWith("{alt=")) {
        String alt = Helper.clean(Helper.getValue(line));
        channel.setAlt(alt);
      }
      else if (line.startsWith("{setting[")) {
        Helper.setSettingInXML(line, settingsAdmin, settingList);
      }
      else if (line.startsWith("{remove setting")) {
        Helper.removeSetting(line, settingList, out);
      }
      else if (line.startsWith("{command") || line.startsWith("{add command")) {
        addCommandInXML(line, itemsAdmin, itemList);
      }
      else if (line.startsWith("{remove command")) {
        removeChildFromXML(line, itemList, out);
      }
      else {
        Helper.printUnprocessedLine(line, out);
      }
    }
    catch(NumberFormatException exception) {
      String errorMessage = "Error in processing channel: "+channel.getSymbolicName();
      throw new InstallerException(errorMessage+"\n"+exception.getMessage());
    }
  }
}
