/*
 * Checks a workitem's planning fields whenever one of them is edited in the customization tab, and
 * warns the user when they conflict. It works like the type-20 handler but reacts to event type
 * 40. It reads aliases from the customization model and values from the customization view that
 * are passed to its constructor; the owning view supplies only tracing and date parsing. The
 * attribute that raised the event picks one of five checks: end against start, start against end,
 * actual start against actual end, actual end against actual start, or duration against the
 * planned dates. A conflict is reported as a localized message from WorkItemsRB.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
* AttributsManager class as listener to manage interactions between view and model
* in the customization tab of workitems
*/
class WINtbkViewClosure28 extends AttributsManager {
  /**
   * the customization model
   */
  private final AttributsCustoModel modelAttribut;
  /**
   *  Component IDs
   */
  private final String[] comps;
  /**
   *  Name of model
   */
  private final String mname;
  /**
   *  the customization view
   */
  private final AttributCustoView viewAttribut;
  /**
   *  The owning view
   */
  private final WINtbkView view;
  /**
   * Constructor
   * @param view
   *                The owning view
   * @param aType
   *                type of occurrence
   * @param modelAttribut
   *                the customization model
   * @param comps
   *                Component ID
   * @param mname
   *                Name of model
   * @param viewAttribut
   *                the customization view
   */
  WINtbkViewClosure28(WINtbkView view, int aType, AttributsCustoModel modelAttribut, String[] comps, String mname, AttributCustoView viewAttribut ) { super(aType); this.view = view; this.modelAttribut = modelAttribut;  this.comps=comps;  this.mname=mname; this.viewAttribut = viewAttribut;}
  /**
   * Dispatches on the edited attribute. The branches are exclusive and tested in the order end,
   * start, actual start, actual end, duration, so each event runs at most one check. The alias
   * lookups use only comps[0], while the whole comps array selects the modified node.
   */
  public void attributPerformed(attributEvent myEvent) {
    // The trace line is written before the event type is tested, so every call is logged,
    // including calls that are then ignored.
    view.WINtbkTrace.println("+++++ WINtbkView.getOurAttributsManager:attributPerformed +++++");
    AttributInterface source   = (AttributInterface) myEvent.getSource();
    // The source's string form must equal an attribute's alias for that attribute's branch to run.
    String sourceAlias = myEvent.getSource().toString();
    String myEndAlias = null;
    String myStartAlias = null;
    String myActStartAlias = null;
    String myActEndAlias = null;
    String myDurationAlias = null;
    // Events of any other type pass through with no action.
    if (myEvent.getType() ==  40) {
      // Each lookup runs twice, once to test and once to read. A missing attribute leaves its
      // alias null, and because equals(null) is false, its branch is never taken.
      if (modelAttribut.getAttributeIDL("V_end_date",comps[0],mname)!= null)
        myEndAlias = modelAttribut.getAttributeIDL("V_end_date",comps[0],mname).alias;
      if (modelAttribut.getAttributeIDL("V_start_date",comps[0],mname)!= null)
        myStartAlias = modelAttribut.getAttributeIDL("V_start_date",comps[0],mname).alias;
      if (modelAttribut.getAttributeIDL("V_actual_start_date",comps[0],mname)!= null)
        myActStartAlias = modelAttribut.getAttributeIDL("V_actual_start_date",comps[0],mname).alias;
      if (modelAttribut.getAttributeIDL("V_actual_end_date",comps[0],mname)!= null)
        myActEndAlias = modelAttribut.getAttributeIDL("V_actual_end_date",comps[0],mname).alias;
      if (modelAttribut.getAttributeIDL("V_duration",comps[0],mname)!= null)
        myDurationAlias = modelAttribut.getAttributeIDL("V_duration",comps[0],mname).alias;
      if(sourceAlias.equals(myEndAlias)) {
        // The modified node set is requested with false as the second argument, and only its first
        // node is read.
        Node node = viewAttribut.getModifyXNode(comps,false).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        Date myCurrentStartDate;
        String curStartDate=nodeW.getValue("V_start_date");
        myCurrentStartDate=view.getDate(curStartDate);
        // If the view yields no start date, the handler stops without a message.
        if (myCurrentStartDate == null)
          return;
        Calendar cal = Calendar.getInstance();
        cal.setTime(myCurrentStartDate);
        // Hour, minute and second are cleared before comparing, so the test is close to a
        // comparison by day; milliseconds are kept.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date myDate1 =  cal.getTime();
        Date myCurrentEndDate;
        String curEndDate=nodeW.getValue("V_end_date");
        myCurrentEndDate=view.getDate(curEndDate);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(myCurrentEndDate);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        Date myDate2 =  cal1.getTime();
        // Warns only when start is strictly after end: start day 12 with end day 10 warns, while
        // equal days do not. A stored start of exactly "-1" suppresses the warning.
        if((!nodeW.getValue("V_start_date").equals("-1")) && (myDate1.after(myDate2)))
          CommonSupport.sendNonAckMessage(1,
              EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
      } else  if(sourceAlias.equals(myStartAlias)) {
        // Start date edited: the same comparison, except that here the end date may be missing and
        // the "-1" test applies to the end value.
        Node node = viewAttribut.getModifyXNode(comps,false).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        String curStartDate=nodeW.getValue("V_start_date");
        Date myCurrentStartDate=view.getDate(curStartDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(myCurrentStartDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date myDate1 =  cal.getTime();
        String curEndDate=nodeW.getValue("V_end_date");
        Date myCurrentEndDate=view.getDate(curEndDate);
        if (myCurrentEndDate == null)
          return;
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(myCurrentEndDate);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        Date myDate2 =  cal2.getTime();
        if((!nodeW.getValue("V_end_date").equals("-1")) && (myDate1.after(myDate2)))
          CommonSupport.sendNonAckMessage(1,
              EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
      } else  if(sourceAlias.equals(myActStartAlias)) {
        Node node = viewAttribut.getModifyXNode(comps,false).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        // Actual start edited: the comparison runs only when the stored actual end string is not
        // empty.
        if(!nodeW.getValue("V_actual_end_date").equals("")) {
          String curStartDate=nodeW.getValue("V_actual_start_date");
          Date myCurrentStartDate=view.getDate(curStartDate);
          Calendar cal = Calendar.getInstance();
          cal.setTime(myCurrentStartDate);
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          Date myDate1 =  cal.getTime();
          String curEndDate=nodeW.getValue("V_actual_end_date");
          Date myCurrentEndDate=view.getDate(curEndDate);
          Calendar cal2 = Calendar.getInstance();
          cal2.setTime(myCurrentEndDate);
          cal2.set(Calendar.HOUR_OF_DAY, 0);
          cal2.set(Calendar.MINUTE, 0);
          cal2.set(Calendar.SECOND, 0);
          Date myDate2 =  cal2.getTime();
          if((!nodeW.getValue("V_actual_end_date").equals("-1")) && (myDate1.after(myDate2))) {
            CommonSupport.sendNonAckMessage(1,
                EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
          }
        }
      } else  if(sourceAlias.equals(myActEndAlias)) {
        // Actual end edited: an actual start date is required, and a stored actual start of "-1"
        // suppresses the warning.
        Node node = viewAttribut.getModifyXNode(comps,false).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        String curStartDate=nodeW.getValue("V_actual_start_date");
        Date myCurrentStartDate=view.getDate(curStartDate);
        if (myCurrentStartDate == null)
          return;
        Calendar cal = Calendar.getInstance();
        cal.setTime(myCurrentStartDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date myDate1 =  cal.getTime();
        String curEndDate=nodeW.getValue("V_actual_end_date");
        Date myCurrentEndDate=view.getDate(curEndDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(myCurrentEndDate);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        Date myDate2 =  cal2.getTime();
        if((!nodeW.getValue("V_actual_start_date").equals("-1")) && (myDate1.after(myDate2))) {
          CommonSupport.sendNonAckMessage(1,
              EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
        }
      } else if(sourceAlias.equals(myDurationAlias)) {
        // Duration edited: there is no separate sign pre-check here, so an invalid value gets the
        // general duration message once, from the try below.
        Node node = viewAttribut.getModifyXNode(comps,false).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        //Obtain the current start date and end date
        Date myCurrentStartDate= view.getDate(nodeW.getValue("V_start_date"));
        Date myCurrentEndDate= view.getDate(nodeW.getValue("V_end_date"));
        try {//check if the duration is correct wrt the dates
          // A non-negative whole number goes on to the date check. A negative one takes the else
          // branch and a non-numeric one reaches the catch; both send the general duration
          // message.
          if((Integer.parseInt(nodeW.getValue("V_duration")) >= 0 && !nodeW.getValue("V_duration").equals("-"))) {
            int dur=Integer.parseInt(nodeW.getValue("V_duration"));
            // If either date is missing, the check ends silently, after the duration has already
            // been accepted.
            if (myCurrentStartDate == null || myCurrentEndDate == null)
              return;
            GregorianCalendar newEndDate= new GregorianCalendar();
            newEndDate.setTime(myCurrentStartDate);
            GregorianCalendar curEndDate= new GregorianCalendar();
            curEndDate.setTime(myCurrentEndDate);
            // The projected end is start plus dur-1 days, counting the start day. For example,
            // start day 5 with duration 1 stays on day 5; if the current end is day 4, the second
            // message is sent.
            newEndDate.add(Calendar.DATE, dur-1);
            // The after test is strict and compares the full stored times, because no time fields
            // are cleared in this branch.
            if(newEndDate.after(curEndDate)) {
              CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
            }
          } else {
            CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
          }
        } catch(NumberFormatException NFE1) {
          CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
        }
      }
    }
  }
}
