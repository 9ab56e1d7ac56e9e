/*
 * Checks a workitem's planning fields whenever one of them is edited in the customization tab, and
 * warns the user when they conflict. For each event of type 20, it uses the owning view's model
 * attributes to look up the aliases of five attributes for the first component: start date, end
 * date, actual start date, actual end date and duration. It matches the event source against those
 * aliases and reads the current values from the first node of the view's modified data. Dates are
 * parsed by the view and compared with their time of day mostly cleared. A conflict is reported as
 * a localized message from WorkItemsRB.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
* AttributsManager class as listener to manage interactions between view and model
* in the customization tab of workitems
*/
class WINtbkViewClosure27 extends AttributsManager {
  /**
   *  Component IDs
   */
  private final String[] comps;
  /**
   *  Name of model
   */
  private final String mname;
  /**
   *  The customization view
   */
  private final WINtbkView view;
  /**
   * Constructor
   * @param view
   *                 The customization view
   * @param aType
   *                 type of occurrence
   * @param comps
   *                 Component ID
   * @param mname
   *                 Name of model
   */
  WINtbkViewClosure27(WINtbkView view, int aType, String[] comps, String mname ) { super(aType); this.view = view; this.comps=comps;  this.mname=mname; }
  /**
   * Dispatches on which attribute raised the event. The branches are exclusive and tested in the
   * order end, start, actual start, actual end, duration, so each event runs at most one check.
   * Only comps[0] is used for the alias lookups, while the whole comps array selects the modified
   * node.
   */
  public void attributPerformed(attributEvent myEvent) {
    AttributInterface source   = (AttributInterface) myEvent.getSource();
    // The source's string form is what gets compared with the aliases, so it must equal the alias
    // of the attribute being edited for any branch to run.
    String sourceAlias = myEvent.getSource().toString();
    String myEndAlias = null;
    String myStartAlias = null;
    String myActStartAlias = null;
    String myActEndAlias = null;
    String myDurationAlias = null;
    // Events of any other type pass through with no action.
    if (myEvent.getType() == 20) {
      // Each lookup runs twice, once to test for null and once to read the alias. An attribute
      // missing from the model leaves its alias null, and because equals(null) is false, its
      // branch below is never taken.
      if (view.myModelAttribut.getAttributeIDL("V_end_date",comps[0],mname)!= null)
        myEndAlias = view.myModelAttribut.getAttributeIDL("V_end_date",comps[0],mname).alias;
      if (view.myModelAttribut.getAttributeIDL("V_start_date",comps[0],mname)!= null)
        myStartAlias = view.myModelAttribut.getAttributeIDL("V_start_date",comps[0],mname).alias;
      if (view.myModelAttribut.getAttributeIDL("V_actual_start_date",comps[0],mname)!= null)
        myActStartAlias = view.myModelAttribut.getAttributeIDL("V_actual_start_date",comps[0],mname).alias;
      if (view.myModelAttribut.getAttributeIDL("V_actual_end_date",comps[0],mname)!= null)
        myActEndAlias = view.myModelAttribut.getAttributeIDL("V_actual_end_date",comps[0],mname).alias;
      if (view.myModelAttribut.getAttributeIDL("V_duration",comps[0],mname)!= null)
        myDurationAlias = view.myModelAttribut.getAttributeIDL("V_duration",comps[0],mname).alias;
      // End date edited: the new end is compared with the current start date.
      if(sourceAlias.equals(myEndAlias)) {
       // Only the first node of the modified set is examined, and WITreeNode reads its fields by
       // attribute name.
       Node node = view.myViewAttribut.getModifyXNode(comps).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        Date myCurrentStartDate;
        String curStartDate=nodeW.getValue("V_start_date");
        myCurrentStartDate=view.getDate(curStartDate);
        // If the view yields no start date, there is nothing to compare and the handler stops
        // without a message.
        if (myCurrentStartDate == null)
          return;
        Calendar cal = Calendar.getInstance();
        cal.setTime(myCurrentStartDate);
        // Hour, minute and second are cleared before comparing, so the test is close to a
        // comparison by day; milliseconds are left as they are.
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
        // Warns only when start is strictly after end, so equal days pass: start day 12 with end
        // day 10 warns, while start day 10 with end day 10 does not. A stored start value of
        // exactly "-1" suppresses the warning.
        if((!nodeW.getValue("V_start_date").equals("-1")) && (myDate1.after(myDate2)))
          CommonSupport.sendNonAckMessage(1,
              EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
      } else if(sourceAlias.equals(myStartAlias)) {
        // Start date edited: same comparison, but here the end date is the one allowed to be
        // missing, and the "-1" test applies to the end value.
        Node node = view.myViewAttribut.getModifyXNode(comps).Nodes[0];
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
        Node node = view.myViewAttribut.getModifyXNode(comps).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        // Actual start edited: the check runs only when an actual end value is present, meaning
        // its stored string is not empty.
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
      } else if(sourceAlias.equals(myActEndAlias)) {
        // Actual end edited: an actual start date is needed, and a stored actual start of "-1"
        // suppresses the warning.
        Node node = view.myViewAttribut.getModifyXNode(comps).Nodes[0];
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
        // Duration edited: the sign and format of the value are checked first, then the value is
        // checked against the planned dates.
        Node node = view.myViewAttribut.getModifyXNode(comps).Nodes[0];
        WITreeNode nodeW=new WITreeNode(node);
        //Should have only positive integers
        try {
          // A negative or non-numeric duration gets the general duration message here. The check
          // below parses the same value again and sends the same message, so such a value produces
          // it twice.
          if((Integer.parseInt(nodeW.getValue("V_duration")) < 0)) {
            CommonSupport.sendNonAckMessage(1,
                EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
          }
        } catch(NumberFormatException NFE) {
          CommonSupport.sendNonAckMessage(1,
              EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
        }
        //Obtain the current start date and end date
        Date myCurrentStartDate= view.getDate(nodeW.getValue("V_start_date"));
        // Both dates are read before the second parse, but a missing date only ends the handler
        // once the duration has parsed as non-negative.
        Date myCurrentEndDate= view.getDate(nodeW.getValue("V_end_date"));
        try {//check if the duration is correct wrt the dates
          if((Integer.parseInt(nodeW.getValue("V_duration")) >= 0 && !nodeW.getValue("V_duration").equals("-"))) {
            int dur=Integer.parseInt(nodeW.getValue("V_duration"));
            if (myCurrentStartDate == null || myCurrentEndDate == null)
              return;
            GregorianCalendar newEndDate= new GregorianCalendar();
            newEndDate.setTime(myCurrentStartDate);
            GregorianCalendar curEndDate= new GregorianCalendar();
            curEndDate.setTime(myCurrentEndDate);
            // The projected end is start plus dur-1 days, so the start day counts as the first
            // day. For example, start day 10 with duration 3 gives day 12; if the current end is
            // day 11, the projected end is after it and the second message is sent. Times of day
            // are not cleared in this comparison.
            newEndDate.add(Calendar.DATE, dur-1);
            if(newEndDate.after(curEndDate)) {
              CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
            }
          } else {
            // Reached when the duration parses but is negative.
            CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
          }
        } catch(NumberFormatException NFE1) {
          CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
        }

        }
    }

  }
}
