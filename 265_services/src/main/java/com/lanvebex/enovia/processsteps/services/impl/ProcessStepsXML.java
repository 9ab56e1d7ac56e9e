/*
 * Builds a process-steps XML file for one policy from its states and Check triggers, and writes it
 * to disk. The constructor runs the whole job. generateXMLForPolicy reads the policy's triggers,
 * types, states and state_ properties, then picks one type. generateXMLForType builds a fresh DOM
 * with processview, referenceview and steps elements. For each state, getXMLForState adds a step,
 * and getXMLForCheckTrigger adds one prereq per active revision of each Check trigger on that
 * state. The methods share the DOM through instance fields, so _DOCUMENT, _STEPS and _PREREQS must
 * be set before the helpers that append to them run.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.ProcessStepsConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.TriggerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessStepsXML implements ProcessStepsConstants
    {
    /**
     * Each element field holds the node of that kind created most recently; every add call
     * overwrites it, so only _DOCUMENT, _STEPS and _PREREQS carry state that other methods depend
     * on.
     */
    private Element _ACCESS_MASK = null;
    private Element _ACTION      = null;
    private CDATASection _CDATA  = null;
    private Document _DOCUMENT   = null;
    private Element _HREF        = null;
    private Element _IMAGE       = null;
    private Element _LABEL       = null;
    private Element _PREREQ      = null;
    private Element _PREREQS     = null;
    private Element _STEP        = null;
    private Element _STEPS       = null;
    private Element _TRIGGER     = null;
    private Element _VIEW        = null;
    private Element _PROCESSVIEW = null;
    private Element _REFVIEW     = null;
    
    /**
     * All work happens during construction. A MatrixException is printed and swallowed, so the
     * object is still created even if no file was written, while the other checked exceptions
     * propagate to the caller.
     */
    public ProcessStepsXML(Context context, String policyName, String policyXMLLocation, String typeName) throws Exception 
        {
        try {
            generateXMLForPolicy(context, policyName, policyXMLLocation, typeName);
            }
        catch (MatrixException e) {
            System.out.println();
            e.printStackTrace();
            }
        }
    
   private void addACCESSMASKSection(Element parent) throws DOMException {
       _ACCESS_MASK = _DOCUMENT.createElement("accessmask");
       addCDATASection(_ACCESS_MASK);
       parent.appendChild(_ACCESS_MASK);
       }
    
    /**
     * Builds an empty action block with href, label, image and accessmask children in that order,
     * each holding only a placeholder CDATA node.
     */
    private void addActionSection(Element parent) throws DOMException {
       _ACTION = _DOCUMENT.createElement("action");
       addHREFSection(_ACTION);
       addLABELSection(_ACTION);
       addIMAGESection(_ACTION);
       addACCESSMASKSection(_ACTION);
       parent.appendChild(_ACTION);
       }
    
    /**
     * Every placeholder element gets a CDATA section holding a single space, so it is written with
     * a CDATA child instead of as an empty element.
     */
    private void addCDATASection(Element parent) throws DOMException {
       _CDATA = _DOCUMENT.createCDATASection(" ");
       parent.appendChild(_CDATA);
       }
    
    private void addHREFSection(Element parent) throws DOMException {
       _HREF = _DOCUMENT.createElement("href");
       addCDATASection(_HREF);
       parent.appendChild(_HREF);
       }
    
    private void addIMAGESection(Element parent) throws DOMException {
      _IMAGE = _DOCUMENT.createElement("image");
      addCDATASection(_IMAGE);
      parent.appendChild(_IMAGE);
      }
    
    private void addLABELSection(Element parent) throws DOMException {
      _LABEL = _DOCUMENT.createElement("label");
      addCDATASection(_LABEL);
      parent.appendChild(_LABEL);
      }
    
    /**
     * Appends to the current step's _PREREQS, so getXMLForState must have created that element
     * first. The post-increment writes the incoming number and returns the next one: called with
     * 3, the prereq gets sequence 3 and the method returns 4.
     */
    private int addPREREQSection(String triggerName, int sequence, String revision) throws DOMException {
      _PREREQ = _DOCUMENT.createElement("prereq");
      _PREREQS.appendChild(_PREREQ);
      _PREREQ.setAttribute("sequence", String.valueOf(sequence++));
      _PREREQ.setAttribute("title", "");
      _PREREQ.setAttribute("type",  "trigger");
      _PREREQ.setAttribute("role",  "");
      _PREREQ.setAttribute("accessmethod", "");
      // add the trigger section
      addTriggerSection(triggerName, revision, _PREREQ);
      // add the action section
      addActionSection(_PREREQ);
      // add the view section
      addViewSection(_PREREQ);
      return sequence;
      }
    
    private void addTriggerSection(String name, String revision, Element parent) throws DOMException {
         _TRIGGER = _DOCUMENT.createElement("trigger");
         parent.appendChild(_TRIGGER);
         // The trigger type is fixed; only name and revision vary, which ties each prereq to one
         // revision of one trigger program.
         _TRIGGER.setAttribute("type", "type_eServiceProgramParameters");
         _TRIGGER.setAttribute("name", name );
         _TRIGGER.setAttribute("revision", revision);
    }
    
    /**
     * A view block holds only href and label placeholders, unlike the action block.
     */
    private void addViewSection(Element parent) throws DOMException {
        _VIEW = _DOCUMENT.createElement("view");
        addHREFSection(_VIEW);
        addLABELSection(_VIEW);
        parent.appendChild(_VIEW);
    }
    
   @SuppressWarnings({ "rawtypes", "unchecked" })
private void generateXMLForPolicy(Context context, String policyName, String policyXMLLocation, String typeName) throws FrameworkException, MatrixException, ParserConfigurationException, DOMException, TransformerFactoryConfigurationError, TransformerConfigurationException, TransformerException
       {
        // variable initialization
        StringList typeList = null;
        
        System.out.println("---- Executing function for policy ---- "+policyName);
        ArrayList policyTriggerList = TriggerUtil.getPolicyTriggersList(context, policyName);
        
        // The $1 and $2 arguments fill in the policy name and the dump separator, and the
        // single-line result is split back on that separator.
        String strInfo = MQLCommand.exec(context, "print policy $1 select type dump $2", new String[]{policyName, "|"});
        typeList = FrameworkUtil.split(strInfo, "|");
        strInfo = MQLCommand.exec(context, "print policy $1 select state dump $2", new String[]{policyName, "|"});
        StringList stateList = FrameworkUtil.split(strInfo, "|");
        strInfo = MQLCommand.exec(context, "print policy $1 select property dump $2", new String[]{policyName, "|"});
        StringList propertyList = FrameworkUtil.split(strInfo, "|");
        Map statusMap = new HashMap();

        // map each state name to its symbolic name taken from the policy properties
        for(Iterator itr = propertyList.iterator(); itr.hasNext();)
            {
            String property = (String) itr.next();
            String[] arrayStatus = {};
            if( property.startsWith("state_"))
                {
                // Splitting on "value" turns a property such as "state_Review value Review" into
                // "state_Review " and " Review". After trimming, statusMap maps the state name
                // Review to the symbolic name state_Review, which getXMLForState writes into its
                // attributes.
                arrayStatus = property.split("value");
                if( null!= arrayStatus)
                    statusMap.put(arrayStatus[1].trim(), arrayStatus[0].trim());
                }
           }
        
        // The policy alias is used both in the output file name and in the steps element's policy
        // attribute.
        String policyAlias = FrameworkUtil.getAliasForAdmin(context, "policy", policyName , true);
         
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = dbf.newDocumentBuilder();
        
        System.out.println("---- Target Location for XML ---- "+policyXMLLocation);  
        String filePath = policyAlias + "_Process_Steps.xml";
        // An explicitly given type takes precedence; otherwise only the first type the policy
        // lists is used, and with neither, no file is written.
        if(null!= typeName && !typeName.isEmpty())
            {
            System.out.println("---- Type specified for the policy ---- "+typeName);  
            generateXMLForType(context, policyTriggerList, stateList, statusMap, policyAlias, builder, policyXMLLocation, filePath, typeName);
            }
        else if(null!= typeList && !typeList.isEmpty())
            {
            String type = (String) typeList.get(0);    // Take the first out of the type list.
            System.out.println("---- Default types found for the policy ---- "+type);  
            generateXMLForType(context, policyTriggerList, stateList, statusMap, policyAlias, builder, policyXMLLocation, filePath, type);
            }
        else
            System.out.println("---- No types found associated with the policy ---- ");  
        }

   @SuppressWarnings("rawtypes")
private void generateXMLForType(Context context, List policyTriggerList, StringList stateList, Map statusMap, String policyAlias, DocumentBuilder builder, String policyXMLLocation, String filePath, Object obj) throws FrameworkException, DOMException, TransformerFactoryConfigurationError, TransformerConfigurationException, TransformerException
{
    String typeName = null;
    System.out.println("---- Processing for Type ---- "+obj);
    // A new document is made per call, so elements from an earlier run do not carry over into this
    // file.
    _DOCUMENT = builder.newDocument();
    
    typeName = FrameworkUtil.getAliasForAdmin(context, "type", obj.toString() , true);
     // Root element <processview>
    _PROCESSVIEW = _DOCUMENT.createElement("processview");
    _DOCUMENT.appendChild(_PROCESSVIEW);
    _PROCESSVIEW.setAttribute("basekey", "");
    _PROCESSVIEW.setAttribute("registeredsuite", "");
    // define <referenceview>
    _REFVIEW = _DOCUMENT.createElement("referenceview");
    _PROCESSVIEW.appendChild(_REFVIEW);
    addHREFSection(_REFVIEW);
    // define <steps>
    _STEPS = _DOCUMENT.createElement("steps");
    _PROCESSVIEW.appendChild(_STEPS);
    _STEPS.setAttribute("type", typeName);
    _STEPS.setAttribute("policy", policyAlias);
    _STEPS.setAttribute("program", "");
    
    // Steps are numbered from 1 in the order the policy returns its states. Each getXMLForState
    // call raises the number by exactly one, and prereq numbering is tracked separately inside
    // each step.
    int sequence = 1 ;  // start with 1
    for(int i=0 ; i < stateList.size() ; i++)
        sequence = getXMLForState(context, policyTriggerList, stateList, statusMap, sequence, i);

    // write the DOM object to the file
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
     
    Transformer transformer = transformerFactory.newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // This output key is the Apache XSLT extension for indent width; it only takes effect with a
    // transformer that honours it.
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    DOMSource source = new DOMSource(_DOCUMENT);
    // The final path is the target directory, the platform separator, then
    // alias_Process_Steps.xml.
    filePath = policyXMLLocation + File.separator + filePath;
    StreamResult result = new StreamResult(new File(filePath));
     
    transformer.transform(source, result); 
    
    System.out.println("----- File saved! ----- "+filePath);  
    }

@SuppressWarnings({ "rawtypes", "unchecked" })
private void getXMLForCheckTrigger(Context context,String triggerName) throws FrameworkException, DOMException
{
    String obj = null;
    String revision = null;
    System.out.println("---- Processing for Check Trigger ---- " + triggerName);
    
    
    Map triggerProgramMap = null;
    List fourthTriggerList = new ArrayList();
    // Each map in the returned list carries the revision's object id under "id", which is then
    // used to read the revision and current state.
    List triggerProgramList = TriggerUtil.getRevisionInfo(context, triggerName);
    
    for (Iterator itr1 = triggerProgramList.iterator(); itr1.hasNext(); )
        {
        triggerProgramMap = (Map) itr1.next();
        obj = (String)triggerProgramMap.get("id");
        revision = DomainObject.newInstance(context, obj).getInfo(context, "revision");
        String current = DomainObject.newInstance(context, obj).getInfo(context, "current");
        // Only revisions whose current state is exactly "Active" become prereqs; the others are
        // logged and skipped.
        if ("Active".equals(current))
              {
              System.out.println("---- Check Trigger : Revision is active ---- " + triggerName+":"+revision);
              fourthTriggerList.add(revision);
              }
        else
          System.out.println("---- Check Trigger : Revision is inactive ---- " + triggerName+":"+revision);   
       }
    
    // Prerequisite numbering continues after the prereqs already in the step. Revisions appear in
    // the order TriggerUtil returns them.
    int sequence = _PREREQS.getChildNodes().getLength() + 1 ;  // continue after existing prereqs
    // For example, if an earlier trigger on this step already added two prereqs, the count gives
    // 3, so this trigger's two active revisions become prereqs 3 and 4.
    for (Iterator itr = fourthTriggerList.iterator(); itr.hasNext(); )
       {
        revision = (String) itr.next();
        
        System.out.println("---- Processing for Check Trigger Revision ---- " + revision);
        sequence = addPREREQSection(triggerName, sequence, revision);
       }
    return ;
}

@SuppressWarnings({ "rawtypes", "unchecked" })
private int getXMLForState(Context context, List policyTriggerList, StringList stateList, Map statusMap, int sequence, int sz) throws DOMException, FrameworkException
    {
    String TargetState = "";
    String stateNm = (String)stateList.get(sz);
    System.out.println("---- Processing for State ---- "+stateNm);
    // The last state has no successor, so its TargetState stays empty.
    if (sz < stateList.size()-1)
       TargetState = (String)stateList.get(sz+1);
    
    String stateSymbolicName = (String)statusMap.get(stateNm);
    // The successor's name is replaced by its symbolic name; a lookup that finds nothing ends up
    // as an empty targetstate attribute.
    TargetState = (String)statusMap.get(TargetState);
    
    _STEP = _DOCUMENT.createElement("step");
    _STEPS.appendChild(_STEP);
    _STEP.setAttribute("sequence", String.valueOf(sequence++));
    _STEP.setAttribute("title", "");
    _STEP.setAttribute("type", "state");
    _STEP.setAttribute("state", stateSymbolicName);
    _STEP.setAttribute("targetstate", TargetState == null ? "" : TargetState);
    _STEP.setAttribute("role", "");
    _STEP.setAttribute("appendtasks", "");
    _STEP.setAttribute("appendtriggers", Boolean.TRUE.toString());
    _STEP.setAttribute("method", "");
    
    // Define PREREQS element
    _PREREQS = _DOCUMENT.createElement("prereqs");
    _STEP.appendChild(_PREREQS);
     
    // loop through the policy trigger list
    List checkTriggerList = new ArrayList();    // store check trigger names in an arraylist
    for (Iterator itr = policyTriggerList.iterator(); itr.hasNext(); )
        {
        String policyTrigger = (String) itr.next();
        // split the trigger values
        StringList strList1 = FrameworkUtil.split(policyTrigger, ";");
        String policyTriggerState = (String) strList1.get(0);
        String timingTriggerValue = (String) strList1.get(2);
        String triggerName = (String) strList1.get(4);
        // collect the check triggers defined on this state
        if ("Check".equals(timingTriggerValue) && stateNm.equals(policyTriggerState))
           checkTriggerList.add(triggerName);
       }
    
    // Triggers are handled in list order, so a trigger name that appears twice for this state adds
    // its prereqs twice.
    for (Iterator itr = checkTriggerList.iterator(); itr.hasNext(); )
        {
        String triggerName = (String) itr.next();
        getXMLForCheckTrigger(context, triggerName);
        }
    // The value returned is the input plus one, since only the step itself consumed a number.
    return sequence;
    }
     
   }   // end of class process steps xml
