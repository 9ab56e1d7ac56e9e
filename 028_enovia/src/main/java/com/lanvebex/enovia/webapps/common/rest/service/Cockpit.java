/*
 * Serves three JSON dashboard endpoints under /cockpit. The issue cockpit is computed here from a
 * database query; the route and home-page cockpits are assembled from JSON returned by JPO.invoke
 * calls. For issues, getIssueCockpit builds a where clause from the user and the optional
 * filterGlobal value, fetches the matching Issue objects with their state, priority, problem type
 * and per-state duration and start selects, and tallies them into count and duration matrices. The
 * private get...Data helpers turn those matrices into chart series, writing into JsonArrayBuilder
 * arguments owned by the caller. The helpers share one index convention: positions 0 to 4 mean
 * Create, Assign, Active, Review and Closed in stateNameArray, in the series visibility flags, in
 * the counter rows and in colorsArray. The timeline helper reads the first issue as the earliest
 * one, so the query result must be sorted by origination date before it is called.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.BPSJsonObjectBuilder;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAX-RS resource whose public methods are each a GET under this path and return their JSON as a
 * string body. authenticate, taken from RestService, turns the servlet request into the database
 * context that every query, resource lookup and JPO call here uses.
 */
@Path("/cockpit")
public class Cockpit extends RestService
{
    
    private JsonObjectBuilder jsonObjectBuilder = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
    private JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
    private static final Logger logger = LoggerFactory.getLogger(Cockpit.class);
    /**
     * Chart colors indexed by state position, from 0 Create to 4 Closed. Every series builder
     * picks colorsArray[state], so a state keeps the same color across the priority, progress,
     * problem-type, duration and timeline widgets.
     */
    public String colorsArray[] = {"#6699bb","#cc0000","#ff7f00","#009c00","#AAB8BE"};
    /**
     * Returns the issue cockpit: header, filters, five widgets and a URL to the detailed table.
     * filterGlobal is matched against the internal values 'In Work', 'Not Complete' and
     * 'Completed'. Null, empty, 'All' or any other value leaves the query unrestricted by state,
     * and a non-empty value is still echoed back as the selected filter.
     */
    @Path("/issues")
    @GET
    public Response getIssueCockpit(@Context HttpServletRequest req, @QueryParam("filterGlobal") String filterGlobal) throws Exception
    {
        logger.debug("req:" + req + "  filters:" + filterGlobal);
        // Only a present GET request is served; any other request reaches the else branch, which
        // logs and throws instead of returning a response.
        if (req != null && req.getMethod().equals("GET"))
        {
            //filters can be modified/calculated here
            matrix.db.Context context = authenticate(req);
            String widgetFilter = "";
            String strWhere = null;
            String strGlobalFilter = filterGlobal;
            StringList objectSelects = new StringList();
            // This language code drives every resource-bundle lookup below, so all labels in the
            // response follow the user's locale.
            String language = context.getLocale().getLanguage();
            StringBuilder issueWhere = new StringBuilder();
            int queryLimit = 100;
            //To show/hide the series.
            Boolean series[] = {true,true,true,true,true};
            // The where clause accepts an issue if any of four conditions holds. The user owns it;
            // or it has an Assigned Issue connection whose from-side is the user; or the from-side
            // of that connection has a Group Member connection whose to-side is the user; or the
            // user's name is in the Co-Owner attribute, matched as a list split on '~'. The whole
            // disjunction is parenthesised so that the state conditions appended below are ANDed
            // with all of it.
            issueWhere.append("((owner == '" + context.getUser() + "') ||");
            // Relationship names are resolved from their symbolic names through
            // PropertyUtil.getSchemaProperty each time they are used, so the clause follows
            // whatever names the schema maps them to.
            issueWhere.append(" ((to[" + PropertyUtil.getSchemaProperty(context, "relationship_AssignedIssue"));
            issueWhere.append("] == TRUE").append(") && ");
            issueWhere.append(" (to[" + PropertyUtil.getSchemaProperty(context, "relationship_AssignedIssue"));
            issueWhere.append("].from == '" + context.getUser() + "')) ||" );
            issueWhere.append(" ((to[" +  PropertyUtil.getSchemaProperty(context, "relationship_AssignedIssue"));
            issueWhere.append("] == TRUE").append(") && ");
            issueWhere.append(" (to[" + PropertyUtil.getSchemaProperty(context, "relationship_AssignedIssue"));
            issueWhere.append("].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_GroupMember") );
            issueWhere.append("].to == '" + context.getUser() + "')) || ");
            issueWhere.append( "( '" + context.getUser() + "' matchlist " );
            issueWhere.append(" attribute[" + DomainConstants.ATTRIBUTE_CO_OWNER  + "] ");
            issueWhere.append(" \"~\") )");
            
            // The filter narrows the query by state and turns off chart series, where series[i] is
            // the visibility flag for state position i. For example, 'In Work' keeps only Assign
            // and Active issues, so flags 0, 3 and 4 become false and the priority, progress and
            // problem-type widgets show just those two series.
            if(UIUtil.isNotNullAndNotEmpty(strGlobalFilter)){
            	if("In Work".equals(strGlobalFilter)){
            		issueWhere.append(" && ((current == " + DomainConstants.STATE_ISSUE_ASSIGN + ")");
                    issueWhere.append(" || (current == " + DomainConstants.STATE_ISSUE_ACTIVE + "))");
                    series[0] = false;
                    series[3] = false;
                    series[4] = false;
            	}else if("Not Complete".equals(strGlobalFilter)){
            		// 'Not Complete' keeps every state except Closed, so only the Closed series is
            		// hidden.
            		issueWhere.append(" &&  current != " + DomainConstants.STATE_ISSUE_CLOSE);
                    series[4] = false;
            	}else if("Completed".equals(strGlobalFilter)){
            		 // 'Completed' keeps Closed issues only, which leaves Closed as the single
            		 // visible series.
            		 issueWhere.append(" && current == " + DomainConstants.STATE_ISSUE_CLOSE);
                     series[0] = false;
                     series[1] = false;
                     series[2] = false;
                     series[3] = false;
            	}
            }else{
            	// Normalised to empty so that the detailed URL and getHeaderAndFilter never
            	// receive null; with an empty value no filter entry is marked as selected.
            	strGlobalFilter = "";
            }
            if (UIUtil.isNullOrEmpty(strWhere))
            {
                strWhere = "*";
            }  
            // These builders are filled by the helper methods and are only built further down,
            // when the widgets are assembled. When no issue matches they stay empty, and every
            // widget is then sent collapsed.
            JsonObjectBuilder header = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
            JsonArrayBuilder filters = Json.createArrayBuilder();
            JsonArrayBuilder widgetPrioritySeries = Json.createArrayBuilder();
            JsonArrayBuilder widgetStateSeries = Json.createArrayBuilder();
            JsonArrayBuilder widgetProblemTypeSeries = Json.createArrayBuilder();
            JsonArrayBuilder widgetDurationSeries = Json.createArrayBuilder();
            JsonArrayBuilder durationStatesArray = Json.createArrayBuilder();
            JsonArrayBuilder timeLineSeries = Json.createArrayBuilder();
            JsonArrayBuilder timeLineBarArray = Json.createArrayBuilder();
            // Distinct problem-type values seen in the result. After sorting, an entry's position
            // is the column index used in barCounter and the order of the problem-type chart's
            // points.
            List<String> problemTypes = new ArrayList<String>();
            List<String> timelineDates = new ArrayList<String>();
            List<String> timelineCategories = new ArrayList<String>();
            
            //Preparing and i18N widget labels
            String attrLabelPriority        = EnoviaResourceBundle.getProperty(context, "Components","emxComponents.Form.Label.Priority",language);
            String attrLabelCurrent         = EnoviaResourceBundle.getProperty(context, "Components","emxFramework.Basic.State",language);
            String attrLabelProblemType     = EnoviaResourceBundle.getProperty(context, "Components","emxComponents.Form.Label.ProblemType",language);
            String priorityLabel            = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.String.IssuesByPriority",language);
            String issueProgressLabel       = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.String.IssueProgress",language);
            String problemTypeLabel         = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.String.IssuesByProblemType",language);
            String durationByStateLabel     = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.String.DurationByState",language);
            String timeLineLabel            = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.String.Timeline",language);
            String policyIssueLabel         = EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Policy.Issue",language);
            
            // Each row pairs the internal state name, which is compared with the current select,
            // with its localized label. The row index is the shared state position, so reordering
            // rows would misalign the counters, the visibility flags and the colors.
            String[][] stateNameArray = { {"Create",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.State.Issue.Create",language)},
                                         {"Assign",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.State.Issue.Assign",language)},
                                         {"Active",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.State.Issue.Active",language)},
                                         {"Review",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.State.Issue.Review",language)},
                                         {"Closed",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.State.Issue.Closed",language)}};
            // Rows pair the internal priority value, sent as each data point's filter, with its
            // label. Row i matches counters column i+1 and durations column i. The last row labels
            // the column that collects every priority other than Urgent, High, Medium and Low.
            String[][] priorityNameArray = {   {"Urgent",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range.Priority.Urgent",language)},
                                        {"High",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range.Priority.High",language)},
                                        {"Medium",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range.Priority.Medium",language)},
                                        {"Low",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range.Priority.Low",language)},
                                        {"Pre-assigned",EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range.Priority.Pre-assigned",language)}};
            String attributePriority      = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
            String attributeProblemType     = PropertyUtil.getSchemaProperty(context, "attribute_ProblemType");
            
            //Array of objects to get as response.
            objectSelects.add(DomainObject.SELECT_ID);
            objectSelects.add(DomainObject.SELECT_NAME);
            objectSelects.add(DomainObject.SELECT_OWNER);

            objectSelects.add(DomainObject.SELECT_CURRENT);
            objectSelects.add("originated");
            objectSelects.add("attribute[" + attributePriority + "]");
            objectSelects.add("attribute[" + attributeProblemType + "]");
            // The four duration selects feed the duration widget and the five start selects feed
            // the timeline. Closed has no duration select because the duration widget covers only
            // the first four states.
            objectSelects.add("state[Create]" + ".duration");
            objectSelects.add("state[Assign]" + ".duration");
            objectSelects.add("state[Active]" + ".duration");
            objectSelects.add("state[Review]" + ".duration");
            objectSelects.add("state[Create]" + ".start");
            objectSelects.add("state[Assign]" + ".start");
            objectSelects.add("state[Active]" + ".start");
            objectSelects.add("state[Review]" + ".start");
            //get the last state date when the object closed
            objectSelects.add("state[Closed]" + ".start");
            
            String issueType = PropertyUtil.getSchemaProperty(context, "type_Issue");
            
            // The where expression is converted for an MQL query on the issue type before
            // findObjects runs it in the context's vault with the selects above.
            String userWhereClause = FrameworkUtil.getWhereExpressionForMql(context, issueWhere.toString(), issueType);
            // Each result is a map keyed by the select strings, which is why the loops below read
            // values back with exactly the same strings.
            MapList issues  = DomainObject.findObjects(context, issueType, context.getVault().getName(),userWhereClause,objectSelects);

            //This function returns the header values, filter if any and the counts of total issues.
            getHeaderAndFilter(context, language, issues.size(), header, filters, strGlobalFilter);
            //Now the logic for widget.
            int widgetHeightScaled = 0;
              // With no issues the tally and all helper calls are skipped, so every series builder
              // stays empty and the height stays 0.
              if(issues.size() > 0){
                  
                  // Ascending origination order is required, because getTimeLineCounterInfo takes
                  // issues.get(0) as the earliest origination date and starts its buckets there.
                  issues.sort("originated", "ascending","date");
              
                  //The counts in the matrix are as follow
                  //                  0.Total, 1.Urgent.   2.High.  3.Medium   4.Low.
                  //
                  // Create(State0)       
                  // Assign(State1)       
                  // Active(State2)        
                  // Review(State3)       
                  // Closed(State4)       
                  //
                  //The duration in the matrix are as follow, for each state (excluding Closed state)
                  //                         1.Urgent  2.High.  3.Medium   4.Low.
                  //
                  // Create(State0)       
                  // Assign(State1)       
                  // Active(State2)        
                  // Review(State3)       
                  getTimeLineCounterInfo(stateNameArray,  issues, timeLineSeries, timeLineBarArray);
                  //counter for each state and any additional information under the state.
                  int counters[][] = new int[5][11];
                  //Duration will be displayed for first four states
                  BigDecimal durations[][] = new BigDecimal[4][5];             
                  //First fill the durations with zero
                  for(int rowCount = 0; rowCount < 4; rowCount++){
                      // Slots of a new BigDecimal array start as null, so every cell is set to
                      // zero before the tally loop adds to it.
                      for(int colCount = 0; colCount < 5; colCount++){
                          durations[rowCount][colCount] = new BigDecimal("0");
                      }
                  }
                      
                  // Per issue, counters[state][0] counts the total in the current state, and
                  // counters[state][urgency] counts the same by priority (1 Urgent to 4 Low, 5 any
                  // other value). counters[row][urgency+5], columns 6 to 10, counts issues that
                  // have a non-empty duration at that row's state, whatever their current state.
                  // durations[row][urgency-1] sums those durations.
                  for (int count = 0; count < issues.size(); count++){
                      Map issue = (Map) issues.get(count);
                      // 5 is the fallback for a priority matching none of the four literals, such
                      // as Pre-assigned. It maps to counters column 5, to duration count column 10
                      // and to durations column 4.
                      int urgency = 5;
                      String current      = (String) issue.get(DomainConstants.SELECT_CURRENT);
                      String priority     = (String) issue.get("attribute[" + attributePriority + "]");
                      String problemType  = (String) issue.get("attribute[" + attributeProblemType + "]");
                      
                      String durationAtCreate = (String) issue.get("state[Create]" + ".duration");
                      String durationAtAssign = (String) issue.get("state[Assign]" + ".duration");
                      String durationAtActive = (String) issue.get("state[Active]" + ".duration");
                      String durationAtReview = (String) issue.get("state[Review]" + ".duration");
                      
                      BigDecimal duration1 = new BigDecimal("0");
                      BigDecimal duration2 = new BigDecimal("0");
                      BigDecimal duration3 = new BigDecimal("0");
                      BigDecimal duration4 = new BigDecimal("0");
                      
                      // The linear lookup keeps one entry per distinct value. The order here is
                      // first-seen and is replaced by the sort after the loop.
                      if(problemTypes.indexOf(problemType) == -1){
                          problemTypes.add(problemType);
                      }
                      if(priority.equals("Urgent")){
                          urgency = 1;
                      }else if(priority.equals("High")){
                          urgency = 2;
                      }else if(priority.equals("Medium")){
                          urgency = 3;
                      }else if(priority.equals("Low")){
                          urgency = 4;
                      }
                      
                      // An issue whose current state is none of the five names adds to no counter
                      // row, but its durations below are still summed.
                      if(current.equals("Create")){
                          //For completing the Total row
                          counters[0][0]++;
                          counters[0][urgency]++;
                          
                      }else if(current.equals("Assign")){
                          counters[1][0]++;
                          counters[1][urgency]++;
                      }else if(current.equals("Active")){
                          counters[2][0]++;
                          counters[2][urgency]++;
                      }else if(current.equals("Review")){
                          counters[3][0]++;
                          counters[3][urgency]++;
                      }else if(current.equals("Closed")){
                          counters[4][0]++;
                          counters[4][urgency]++;
                      }
                      // Worked example: a High issue (urgency 2), now in Active, with a Create
                      // duration of 3600 and an empty Assign duration. It adds 1 to counters[2][0]
                      // and counters[2][2], 1 to counters[0][7], and 3600 to durations[0][1].
                      // durations[1][1] gets zero added and counters[1][7] is unchanged, so the
                      // empty value does not lower that average.
                      if(UIUtil.isNotNullAndNotEmpty(durationAtCreate)){
                          duration1 = new BigDecimal(durationAtCreate);
                          counters[0][urgency+5]++;
                      }
                      if(UIUtil.isNotNullAndNotEmpty(durationAtAssign)){
                          duration2 = new BigDecimal(durationAtAssign);
                          counters[1][urgency+5]++;
                      }
                      if(UIUtil.isNotNullAndNotEmpty(durationAtActive)){
                          duration3 = new BigDecimal(durationAtActive);
                          counters[2][urgency+5]++;
                      }
                      if(UIUtil.isNotNullAndNotEmpty(durationAtReview)){
                          duration4 = new BigDecimal(durationAtReview);
                          counters[3][urgency+5]++;
                      }
                      //Summing the duration on the 'urgency' at each state
                      durations[0][urgency-1] = durations[0][urgency-1].add(duration1);
                      durations[1][urgency-1] = durations[1][urgency-1].add(duration2);
                      durations[2][urgency-1] = durations[2][urgency-1].add(duration3);
                      durations[3][urgency-1] = durations[3][urgency-1].add(duration4);
                      
                  }
                  //Sort the problemType
                  Collections.sort(problemTypes);
                      
              //     Count for the problem type
                  int[][] barCounter = new int[5][problemTypes.size()];
                  // This second pass runs after sorting, so problemTypeIndex refers to the final
                  // order that getProblemTypeData iterates over.
                  for(int count = 0; count < issues.size(); count++){
                      Map issue = (Map) issues.get(count);
                      
                      String current      = (String) issue.get(DomainConstants.SELECT_CURRENT);
                      // Every value met here was added to problemTypes in the first pass, so an
                      // index is found for each issue.
                      int problemTypeIndex = problemTypes.indexOf((String) issue.get("attribute[" + attributeProblemType + "]"));
                      
                      if(current.equals("Create")){
                          barCounter[0][problemTypeIndex]++;
                      }else if(current.equals("Assign")){
                          barCounter[1][problemTypeIndex]++;
                      }else if(current.equals("Active")){
                          barCounter[2][problemTypeIndex]++;
                      }else if(current.equals("Review")){
                          barCounter[3][problemTypeIndex]++;
                      }else if(current.equals("Closed")){
                          barCounter[4][problemTypeIndex]++;
                      }
                  }
                  
                  // The priority, progress and problem-type series honour the visibility flags.
                  // The duration data and the timeline data ignore them and always cover all of
                  // their states.
                  getPriorityTypeData(series, stateNameArray, counters, priorityNameArray, widgetPrioritySeries);
                  getStateData(series, stateNameArray, counters, widgetStateSeries);
                  
                  getProblemTypeData(context, series, stateNameArray, barCounter, problemTypes, language, widgetProblemTypeSeries);
                  
                  // getDurationData rewrites durations in place, from sums to averages in days, so
                  // it must run after the tally loop is complete.
                  getDurationData(stateNameArray, counters, durations, priorityNameArray, widgetDurationSeries, durationStatesArray);
                  //get the heights now
                  widgetHeightScaled = 40 + (problemTypes.size() * 25);
                  if(widgetHeightScaled < 140){
                      widgetHeightScaled = 140;
                  }
              }
            //Now the widget def
              String issueCockpitDetailedURL = "../common/emxIndentedTable.jsp?massPromoteDemote=true&relationships=&filterGlobal=" + 
                                                strGlobalFilter + "&toolbar=IssueToolBar" +
                                    "&selection=multiple&table=IssueList" +
                                    "&freezePane=Name,Edit,NewWindow" +
                                    "&program=emxCommonIssue:getIssuescockpitItems&header=emxFramework.String.IssuesSummary&suiteKey=Framework";
              
              //ByPriority
              JsonObjectBuilder widgetByPriority = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              widgetByPriority.add("label",priorityLabel);
              JsonArray finalWidgetPrioritySeries = widgetPrioritySeries.build();
              widgetByPriority.add("series",finalWidgetPrioritySeries);
              widgetByPriority.add("selectLabel", attrLabelPriority);
              widgetByPriority.add("name", "Priority");
              widgetByPriority.add("type", "bar");
              widgetByPriority.add("view", "expanded");
              widgetByPriority.add("filterable", true);
              // An empty series means this chart has no data, so 'view' is added again as
              // collapsed. With a standard JsonObjectBuilder, a later value for the same name
              // replaces the earlier one.
              if(finalWidgetPrioritySeries.size() == 0){
                  widgetByPriority.add("view", "collapsed");
              }
              
              //Progress
              JsonObjectBuilder widgetByState = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              widgetByState.add("label",issueProgressLabel);
              JsonArray finalWidgetStateSeries = widgetStateSeries.build();
              widgetByState.add("series",finalWidgetStateSeries);
              widgetByState.add("selectLabel",attrLabelCurrent);
              widgetByState.add("name", "Status");
              widgetByState.add("type", "funnel");
              widgetByState.add("view", "expanded");
              // The progress widget is a funnel with one point per visible state in state order,
              // labelled with the localized Issue policy name.
              widgetByState.add("funnelLabel", policyIssueLabel);
              widgetByState.add("filterable", true);
              if(finalWidgetStateSeries.size() == 0){
                  widgetByState.add("view", "collapsed");
              }
              
              //ByProblemType
              JsonObjectBuilder widgetByProblemType = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              widgetByProblemType.add("label", problemTypeLabel);
              JsonArray finalWidgetProblemTypeSeries = widgetProblemTypeSeries.build();
              widgetByProblemType.add("series",finalWidgetProblemTypeSeries);
              widgetByProblemType.add("selectLabel", attrLabelProblemType);
              widgetByProblemType.add("name", "ProblemType");
              widgetByProblemType.add("type", "bar");
              widgetByProblemType.add("view", "expanded");
              widgetByProblemType.add("filterable", true);
              if(finalWidgetProblemTypeSeries.size() == 0){
                  widgetByProblemType.add("view", "collapsed");
              }
              
              //Duration by state
              JsonObjectBuilder widgetByDuration  = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              
              widgetByDuration.add("label",durationByStateLabel);
              // The x-axis categories are the priority labels written by getDurationData, so the
              // i-th value of every duration series sits under priority i.
              JsonArray durationX = durationStatesArray.build();
              JsonArray finalwidgetDurationSeries = widgetDurationSeries.build();
              widgetByDuration.add("series",finalwidgetDurationSeries);
              widgetByDuration.add("name", "Duration");
              widgetByDuration.add("type", "bar");
              widgetByDuration.add("xAxisCategories",durationX);
              widgetByDuration.add("view", "expanded");
              
              if(finalwidgetDurationSeries.size() == 0){
                  widgetByDuration.add("view", "collapsed");
              }
              
             //Timeline
              JsonObjectBuilder widgetByTimeLine = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              
              JsonArray finalTimeLineSeries = timeLineSeries.build();
              JsonArray timeLineBarArrayFinal = timeLineBarArray.build();
              widgetByTimeLine.add("label",timeLineLabel);
              widgetByTimeLine.add("series",finalTimeLineSeries);
              widgetByTimeLine.add("name", "Timeline");
              widgetByTimeLine.add("type", "column");
              // The categories are the bucket labels, 'week/year' or 'month/year', in
              // chronological order, one per value in each timeline series.
              widgetByTimeLine.add("xAxisCategories", timeLineBarArrayFinal);
              widgetByTimeLine.add("view", "expanded");
              
              if(finalTimeLineSeries.size() == 0){
                  widgetByTimeLine.add("view", "collapsed");
              }
  
              // The order of the adds is the order the client receives: priority, progress,
              // problem type, duration, timeline.
              JsonArrayBuilder widgets = Json.createArrayBuilder();
              widgets.add(widgetByPriority);
              widgets.add(widgetByState);
              widgets.add(widgetByProblemType);
              widgets.add(widgetByDuration);
              widgets.add(widgetByTimeLine);
  
              //Now return the parent object, along with header, widget and filter 
              JsonObjectBuilder issueCockpit = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
              issueCockpit.add("header",header.build());
              issueCockpit.add("filters", filters.build());
              issueCockpit.add("widgets", widgets.build());
              issueCockpit.add("detailedURL", issueCockpitDetailedURL);
              
              // The response body is the string form of this object, built once here; the debug
              // lines that follow do not feed the response.
              JsonObject issueDataObject = issueCockpit.build();
              logger.debug("----------Starting Debug--------------");
              logger.debug("issueDataObject: " + issueCockpit.build());
              logger.debug("Response.ok(): " + Response.ok());
              logger.debug("cockpit:" + Response.ok(issueCockpit.build()));
              logger.debug("Response.ok(issueDataObject.toString()).build()===:" + Response.ok(issueDataObject.toString()).build());
              return Response.ok(issueDataObject.toString()).build();
        } else {
            logger.error("Only GET type of request can be processed.");
            throw new Exception("Invalid service call!");
        }
    }
    
    /**
     * Fills the caller's header with the hide-panel label and a localized issue-count sentence,
     * and appends two filter descriptors to filters. Each descriptor pairs localized display
     * strings (filterValues) with the internal values (filterActual) that the client sends back,
     * position by position.
     */
    private void getHeaderAndFilter(matrix.db.Context context, String language, int issueCount, JsonObjectBuilder header, JsonArrayBuilder filters,  String strGlobalFilter) throws Exception {
		StringBuilder sb = new StringBuilder();
		String hidePanelText = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.HidePanel", language);
		String filter = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.Filter", language);
        String allValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.All", language);
        String inWorkValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.InWork", language);
        String notCompleteValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.NotComplete", language);
        String completedValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.Completed", language);
        String view = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.View", language);
        String basicValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.Basic", language);
        String advancedValue = EnoviaResourceBundle.getProperty(
                context, "Framework", "emxFramework.String.Advanced", language);
       
		String issue = null;
		// The count is wrapped in a span of class numberIssue and substituted into the message.
		// Exactly one issue switches to the singular message key, and zero uses a plain string
		// with no count.
		if(issueCount > 0){
        	String[] s = new String[1];
        	s[0] = "<span class=\"numberIssue\">"+issueCount+"</span>";
			issue = MessageUtil.getMessage(context, null, "emxFramework.String.ThereAreIssues",
					s,null,
	                context.getLocale(), "emxFrameworkStringResource");
			if(issueCount == 1){
				issue = MessageUtil.getMessage(context, null, "emxFramework.String.ThereIsOneIssue",
						s,null,
		                context.getLocale(), "emxFrameworkStringResource");
			}
		}else{
			issue = EnoviaResourceBundle.getProperty(
	                context, "Framework", "emxFramework.String.ThereIsNoIssue", language);
		}
		
		
		// headerString carries the count sentence built above, including its span markup.
		header.add("hidePanelLabel", hidePanelText);
		header.add("headerString", issue);
		
		
		//Filters
		JsonArrayBuilder filterActualArrayBuilder = null;
        JsonArrayBuilder filterDisplayArrayBuilder = null;
        //Filter 1
        JsonObjectBuilder filter1 = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        filter1.add("filterLabel", filter);
        JsonArrayBuilder filterActualArrayBuilder1 = Json.createArrayBuilder();
        filterActualArrayBuilder1.add(allValue);filterActualArrayBuilder1.add(inWorkValue);filterActualArrayBuilder1.add(notCompleteValue);filterActualArrayBuilder1.add(completedValue);
        filter1.add("filterValues", filterActualArrayBuilder1.build());
        JsonArrayBuilder filterDisplayArrayBuilder1 = Json.createArrayBuilder();
        // These internal values are the exact strings getIssueCockpit compares filterGlobal
        // against. 'All' matches none of them and so applies no state restriction.
        filterDisplayArrayBuilder1.add("All"); filterDisplayArrayBuilder1.add("In Work"); filterDisplayArrayBuilder1.add("Not Complete"); filterDisplayArrayBuilder1.add("Completed");
        filter1.add("filterActual", filterDisplayArrayBuilder1.build());
        // Only a non-empty filter is marked selected; getIssueCockpit passes an empty string when
        // none was given.
        if(UIUtil.isNotNullAndNotEmpty(strGlobalFilter)){
        	filter1.add("selected", strGlobalFilter);
        }
        JsonObject finalFilter1 = filter1.build();
        
        //Filter 2
        JsonObjectBuilder filter2 = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        filter2.add("filterLabel", view);
        JsonArrayBuilder filterActualArrayBuilder2 = Json.createArrayBuilder();
        filterActualArrayBuilder2.add(basicValue);filterActualArrayBuilder2.add(advancedValue);
        filter2.add("filterValues", filterActualArrayBuilder2.build());
        JsonArrayBuilder filterDisplayArrayBuilder2 = Json.createArrayBuilder();
        // In the view filter, the Basic choice carries an empty internal value and Advanced
        // carries Details.
        filterDisplayArrayBuilder2.add("");filterDisplayArrayBuilder2.add("Details");
        filter2.add("filterActual", filterDisplayArrayBuilder2.build());
        JsonObject finalFilter2 = filter2.build();
        
        // The view filter is added before the status filter, so filters[0] is the view filter and
        // filters[1] is the status filter.
        filters.add(finalFilter2);
        filters.add(finalFilter1);
		
		
	}
    /**
     * Adds one series per visible state to seriesLevel, each holding one point per priority row. y
     * is counters[state][level+1], name is the localized priority and filter is the internal
     * value. With five priority rows, level 4 reads column 5, the count of issues whose priority
     * matched none of the four literals.
     */
    private void getPriorityTypeData(Boolean[] seriesList, String stateArray[][], int counters[][], String priorityArray[][], JsonArrayBuilder seriesLevel) throws Exception {
        JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
         for(int priorityCount = 0; priorityCount < seriesList.length; priorityCount++ )
            {
                if(seriesList[priorityCount]){
                    JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                    obj.add("name", stateArray[priorityCount][1]);
                    obj.add("color", colorsArray[priorityCount]);
                    JsonArrayBuilder data = Json.createArrayBuilder();
                    for(int levelCount = 0; levelCount < priorityArray.length; levelCount++){
                        JsonObjectBuilder childObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                        // For example, with state 2 (Active) and level 0, y is counters[2][1], the
                        // number of Active issues whose priority is Urgent.
                        childObj.add("y", counters[priorityCount][levelCount +1]);
                        childObj.add("name", priorityArray[levelCount][1]);
                        childObj.add("filter", priorityArray[levelCount][0]);
                        data.add(childObj);
                    }
                obj.add("data", data);
                seriesLevel.add(obj);
                }
            }
    }
    /**
     * Adds one point per visible state to seriesLevel, with y taken from the total column
     * counters[state][0]. The internal state name goes in filter, next to the localized label in
     * name.
     */
    private void getStateData(Boolean[] seriesList, String stateArray[][], int counters[][], JsonArrayBuilder seriesLevel) throws Exception {
        JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
         for(int stateCount = 0; stateCount < seriesList.length; stateCount++ )
            {
             if(seriesList[stateCount]){
                 JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                 obj.add("y", counters[stateCount][0]);
                 obj.add("name", stateArray[stateCount][1]);
                 obj.add("filter", stateArray[stateCount][0]);
                 obj.add("color", colorsArray[stateCount]);
                 seriesLevel.add(obj);
             }
            }
    }
    /**
     * Adds one series per visible state, with one point per problem type in the sorted
     * problemTypes order. y is barCounter[state][type], name is the value localized through the
     * Problem Type range, and filter is the raw attribute value.
     */
    private void getProblemTypeData(matrix.db.Context context, Boolean[] seriesList, String stateArray[][], int barCounter[][], 
    		List<String> problemTypes, String language, JsonArrayBuilder problemTypeSeries) throws Exception {
        JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        JsonArrayBuilder data = Json.createArrayBuilder();
        JsonObjectBuilder childObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        
        for(int stateCount = 0; stateCount < seriesList.length; stateCount++ )
            {
                if(seriesList[stateCount]){
                    JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                    obj.add("name", stateArray[stateCount][1]);
                    obj.add("color", colorsArray[stateCount]);
                    JsonArrayBuilder data1 = Json.createArrayBuilder();
                    for(int problemCount = 0; problemCount < problemTypes.size(); problemCount++){
                    	// The label is looked up inside the state loop, so the same localization
                    	// runs again for every visible state.
                    	String problemType = EnoviaResourceBundle.getRangeI18NString(context, "Problem Type", problemTypes.get(problemCount), language); 
                        JsonObjectBuilder childObj1 = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                        childObj1.add("y", barCounter[stateCount][problemCount]);
                        childObj1.add("name", problemType);
                        childObj1.add("filter", problemTypes.get(problemCount));
                        data1.add(childObj1);
                    }
                    obj.add("data", data1);
                    problemTypeSeries.add(obj);
                }
            }
    }
    /**
     * Converts the duration sums to average days in place. It then writes one series per state,
     * from Review down to Create, into durationSeries, and writes the priority labels into
     * durationStatesArray as the x-axis.
     */
    private void getDurationData(String stateArray[][], int counters[][], BigDecimal durations[][], 
    		String priorityArray[][], JsonArrayBuilder durationSeries, JsonArrayBuilder durationStatesArray) throws Exception {
     //First turn the summed durations (in seconds) into average days
        BigDecimal secondsPerDay = new BigDecimal("86400");
        for(int rowCount = 0; rowCount < 4; rowCount++){
            for(int colCount = 0; colCount < 5; colCount++){
                BigDecimal a = durations[rowCount][colCount];
                BigDecimal b = new BigDecimal("0");
                // The division happens only where counters column col+6, the number of issues that
                // contributed a duration to this cell, is non-zero. A cell with a zero count also
                // has a zero sum, because a sum only grows when that counter does, so it stays
                // zero.
                if(a != b && counters[rowCount][colCount + 6] != 0 ){
                    // The average per issue is rounded up to whole seconds, then rounded up again
                    // to whole days. A sum of 90000 seconds from 2 issues gives 45000, and 45000 /
                    // 86400 ≈ 0.52 becomes 1, so any non-zero average shows at least one day.
                    durations[rowCount][colCount] = durations[rowCount][colCount].divide(new BigDecimal(counters[rowCount][colCount + 6]), 0, RoundingMode.UP);
                    durations[rowCount][colCount] = durations[rowCount][colCount].divide(secondsPerDay, 0, RoundingMode.UP);
                }
            }
        }
        JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        JsonArrayBuilder data = Json.createArrayBuilder();
        
        // Starts at length-2, index 3 (Review), and counts down, so Closed, which has no duration
        // row, is skipped and the series appear in reverse state order.
        for(int stateCount = stateArray.length-2; stateCount >= 0; stateCount-- )
            {
                JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                obj.add("name", stateArray[stateCount][1]);
                obj.add("color", colorsArray[stateCount]);
                JsonArrayBuilder data1 = Json.createArrayBuilder();
                // The inner bound is the state count, five, which equals the five duration columns
                // (four priorities plus the fallback), so each series carries one value per
                // priority label.
                for(int priorityCount = 0; priorityCount < stateArray.length; priorityCount++){
                    data1.add(durations[stateCount][priorityCount]);
                }
                obj.add("data", data1);
                durationSeries.add(obj);
            }
        
            for(int priorityCount = 0; priorityCount < priorityArray.length; priorityCount++){
                durationStatesArray.add(priorityArray[priorityCount][1]);
            }
    }
    /**
     * Builds the timeline: chronological buckets from the earliest origination date to now, and
     * for each of the five states a series counting how many issues were in that state as of each
     * bucket. It requires a non-empty list sorted by originated ascending, because the first
     * element fixes the start.
     */
    private void getTimeLineCounterInfo(String stateArray[][], MapList issues,  JsonArrayBuilder seriesLevel, JsonArrayBuilder timeLineBarArray) throws Exception {
                
                List<String> timelineCategories = new ArrayList<String>();
                    List<Integer> weekList = new ArrayList<Integer>();
                    List<Integer> yearList = new ArrayList<Integer>();
                    
                    Map issue = (Map) issues.get(0);
                    String originationDate = (String)issue.get("originated");
                    Calendar currentCal = Calendar.getInstance();
                    Calendar calOr = Calendar.getInstance();
                    Calendar calStart = Calendar.getInstance();
                
                    Boolean showByMonth = false;
                    // All dates are parsed with the matrix date format in Locale.US. A value that
                    // does not match throws ParseException out of the method and so out of the
                    // endpoint.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
                        calOr.setTime(dateFormat.parse(originationDate));
                        calStart.setTime(dateFormat.parse(originationDate));
                        // Buckets step 7 days from the origination date until they pass the
                        // current time. The do-while always yields at least one bucket, even when
                        // the origin is not before now. Each bucket records its week number and
                        // year for the comparison below.
                        do {
                            int week = calOr.get(Calendar.WEEK_OF_YEAR);
                            int year = calOr.get(Calendar.YEAR);
                            weekList.add(week);
                            yearList.add(year);
                            timelineCategories.add(week + "/" + year);
                            calOr.add(Calendar.DATE, 7);
                        } while (calOr.before(currentCal));
                        
                        //Logic to change the bar names if the array size > 15
                        if(timelineCategories.size() > 15){
                            //Change it to per month
                            showByMonth = true;
                            // More than 15 weekly buckets are regrouped into monthly ones. For
                            // example, an origin 20 weeks back gives about 21 weekly buckets,
                            // which become about five months. weekList then holds month numbers,
                            // and the comparison reads months instead of weeks when showByMonth is
                            // set.
                            timelineCategories = new ArrayList<String>();
                            weekList = new ArrayList<Integer>();
                            yearList = new ArrayList<Integer>();
                            calOr.setTime(dateFormat.parse(originationDate));
                            do{
                                // Calendar.MONTH is 0-based, hence the +1, which matches the +1
                                // applied to state dates in the comparison.
                                int month = calOr.get(Calendar.MONTH) + 1;
                                int year = calOr.get(Calendar.YEAR);
                                timelineCategories.add(month + "/" + year);
                                weekList.add(month);
                                yearList.add(year);
                                calOr.add(Calendar.MONTH, 1);
                            } while (calOr.before(currentCal));
                        }
                     // One row per bucket and one column per state position.
                     int counter[][] = new int[weekList.size()][5];
                     for(int rowCount = 0; rowCount < weekList.size(); rowCount++){
                         for(int colCount = 0; colCount < 5; colCount++){
                             counter[rowCount][colCount] = 0;
                         }
                     }
                     int totalStates = 0;
                     //The states and their position.
                     //0. Create
                     //1. Assign
                     //2. Active
                     //3. Review
                     //4. Closed
                     for(int i = 0; i < issues.size(); i++){
                         issue = (Map) issues.get(i);
                         String  stateDateArray[] = new String[5];
                             stateDateArray[0] = (String)issue.get("state[Create]" + ".start");
                             stateDateArray[1] = (String)issue.get("state[Assign]" + ".start");
                             stateDateArray[2] = (String)issue.get("state[Active]" + ".start");
                             stateDateArray[3] = (String)issue.get("state[Review]" + ".start");
                             stateDateArray[4] = (String)issue.get("state[Closed]" + ".start");
                            totalStates = stateDateArray.length;
                            //Compare.
                            for(int bar = 0; bar < timelineCategories.size(); bar++){
                                int year   = yearList.get(bar);
                                int week   = weekList.get(bar);
                                // For each bucket, the states are scanned from Closed back to
                                // Create, and the first one whose start date falls in or before
                                // the bucket is counted before the scan stops. An issue therefore
                                // adds at most one to a bucket, for its furthest state reached by
                                // then, and adds nothing before its first start date.
                                searchLoop:
                                for(int state = stateDateArray.length-1; state >=0 ; state--){
                                    if(UIUtil.isNotNullAndNotEmpty(stateDateArray[state])){
                                        //Compare with the timelineCategories;
                                        Calendar calState = Calendar.getInstance();
                                        calState.setTime(dateFormat.parse(stateDateArray[state]));
                                        int stateDateYear   = calState.get(Calendar.YEAR);
                                        int stateDateWeek   = calState.get(Calendar.WEEK_OF_YEAR);
                                        
                                        if(showByMonth ){
                                        	stateDateWeek = calState.get(Calendar.MONTH) + 1;
                                        }
                                           
                                        // Within the same year, week (or month) numbers are
                                        // compared; a different year counts only when the state
                                        // date's year is earlier. Example: Create started in week
                                        // 10 and Assign in week 12 of one year. The week-11 bucket
                                        // skips Assign and counts Create, while the week-13 bucket
                                        // counts Assign.
                                        if(stateDateYear == year){
                                            if(stateDateWeek <= week){
                                                counter[bar][state] = counter[bar][state] + 1;
                                                break searchLoop;
                                            }
                                        }else if(stateDateYear <= year){
                                            counter[bar][state] = counter[bar][state] + 1;
                                            break searchLoop;
                                        }
                                    }
                                }
                            }
                     }
                     // Bucket labels go to the caller's category array in the same order as the
                     // data values below.
                     for(int i = 0; i < timelineCategories.size(); i++){
                         timeLineBarArray.add(timelineCategories.get(i));
                     }
                    
                     JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                     JsonArrayBuilder data = Json.createArrayBuilder();
                         // totalStates is 5 after any iteration of the issue loop, so one series
                         // per state is emitted, each holding one count per bucket. Unlike the
                         // priority and problem-type charts, this ignores the visibility flags.
                         for(int stateCount = 0; stateCount < totalStates; stateCount++ )
                            {
                             JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                             obj.add("name", stateArray[stateCount][1]);
                             obj.add("color", colorsArray[stateCount]);
                             JsonArrayBuilder data1 = Json.createArrayBuilder();
                             for(int levelCount = 0; levelCount < timelineCategories.size(); levelCount++){
                                 data1.add(counter[levelCount][stateCount]);
                             }
                             obj.add("data", data1);
                             seriesLevel.add(obj);
                            }
    }
                
         /**
          * Returns localized calendar names as three arrays: full month names January to December,
          * day names starting with Sunday, and three-letter month names. The route and home-page
          * endpoints attach it as monthDaysNamesObj.
          */
         private JsonObject getI18NCalendarNames(matrix.db.Context context, String language) throws Exception{
             JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
             
             //get the i18N month names,
             JsonArrayBuilder monthArray = Json.createArrayBuilder();
             monthArray.add(i18nNow.getCalendarI18NString("January", language));
             monthArray.add(i18nNow.getCalendarI18NString("February", language));
             monthArray.add(i18nNow.getCalendarI18NString("March", language));
             monthArray.add(i18nNow.getCalendarI18NString("April", language));
             monthArray.add(i18nNow.getCalendarI18NString("May", language));
             monthArray.add(i18nNow.getCalendarI18NString("June", language));    
             monthArray.add(i18nNow.getCalendarI18NString("July", language));
             monthArray.add(i18nNow.getCalendarI18NString("August", language));
             monthArray.add(i18nNow.getCalendarI18NString("September", language));
             monthArray.add(i18nNow.getCalendarI18NString("October", language));
             monthArray.add(i18nNow.getCalendarI18NString("November", language));
             monthArray.add(i18nNow.getCalendarI18NString("December", language));
            
             JsonArrayBuilder daysArray = Json.createArrayBuilder();
             daysArray.add(i18nNow.getCalendarI18NString("Sunday", language));
             daysArray.add(i18nNow.getCalendarI18NString("Monday", language));
             daysArray.add(i18nNow.getCalendarI18NString("Tuesday", language)); 
             daysArray.add(i18nNow.getCalendarI18NString("Wednesday", language));
             daysArray.add(i18nNow.getCalendarI18NString("Thursday", language));
             daysArray.add(i18nNow.getCalendarI18NString("Friday", language));
             daysArray.add(i18nNow.getCalendarI18NString("Saturday", language)); 
             
             JsonArrayBuilder monthShortNameArray = Json.createArrayBuilder();
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Jan", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Feb", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Mar", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Apr", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("May", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Jun", language));    
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Jul", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Aug", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Sep", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Oct", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Nov", language));
             monthShortNameArray.add(i18nNow.getCalendarI18NString("Dec", language));
             
             parentObj.add("monthArray", monthArray);
             parentObj.add("daysArray", daysArray);
             parentObj.add("monthShortNameArray", monthShortNameArray);
             return parentObj.build();
                 }
    
    
  //-------------------------------------------------------------------------------------------------------------------
  //------------------------- R o u t e   C o c k p i t -----------------------------------------------------------------
  //-------------------------------------------------------------------------------------------------------------------
    @Path("/routes")
    @GET
    public Response getRouteCockpit(@Context HttpServletRequest req, @QueryParam("filterGlobal") String filterGlobal)
            throws Exception {
        logger.debug("req:" + req + "  filters:" + filterGlobal);
        // The route cockpit data comes entirely from the getRouteWidgetJsonData method of
        // emxDashboardRoutes, invoked with an empty packed map and no string arguments. This
        // method only adds the calendar names to that result.
        if (req != null && req.getMethod().equals("GET")) {
            //filters can be modified/calculated here
            matrix.db.Context context = authenticate(req);
                String language = context.getLocale().getLanguage();
                String[] methodargs = new String[] {};
                String functionName = "getRouteWidgetJsonData";
                String destClass = "emxDashboardRoutes";
                 //call Route Jpo
                 HashMap<String, Object> inputMap = new HashMap<String,Object>();
                 
                 JsonObject routeDataObject = (JsonObject) JPO.invoke(context, destClass, methodargs, functionName,
                         JPO.packArgs(inputMap), JsonObject.class);
                 
                 JsonObject monthDaysNamesObj = getI18NCalendarNames(context, language);
                 
                 logger.debug("routeDataObject:" + routeDataObject);
                 logger.debug("monthDaysNamesObj:" + monthDaysNamesObj);
                 // A JsonObject cannot be changed, so the result is copied into a builder in order
                 // to add monthDaysNamesObj before serialising.
                 JsonObjectBuilder finalRouteCockpit = FrameworkUtil.getBuilderObjectClone(routeDataObject); 
                 finalRouteCockpit.add("monthDaysNamesObj", monthDaysNamesObj);
                 return Response.ok(finalRouteCockpit.build().toString()).build();
        } else {
            logger.error("Only GET type of request can be processed.");
            throw new Exception("Invalid service call!");
        }
    }
    
  //-------------------------------------------------------------------------------------------------------------------
  //------------------------- H o m e - p a g e   C o c k p i t -----------------------------------------------------
  //-------------------------------------------------------------------------------------------------------------------
    @Path("/homePage")
    @GET
    public Response getHomePageCockpit(@Context HttpServletRequest req, @QueryParam("filterGlobal") String filterGlobal)
            throws Exception {
        // Assembles the home page from the getUserDashboardData results of the document, issue and
        // route classes, plus three task widgets when the program suite is available. The header
        // carries the hide-panel label and the restore-default-view label.
        if (req != null && req.getMethod().equals("GET")) {
            //filters can be modified/calculated here
            matrix.db.Context context = authenticate(req);
                String language = context.getLocale().getLanguage();
                // get labels
                String headerString = EnoviaResourceBundle.getProperty(
                        context, "Framework", "emxFramework.String.HidePanel", language);
                String headerFlyoutString = EnoviaResourceBundle.getProperty(
                        context, "Framework", "emxFramework.String.RestoreDefaultView", language);
                int count = 0;
                boolean programCentral = false ; 
                // Program widgets require the suite to be registered and, in that case, the
                // license check to pass. An exception from either call clears the flag instead of
                // failing the request.
                try {
                	programCentral = (FrameworkUtil.isSuiteRegistered(context,"appVersionProgramCentral",false,null,null) );
                    if(programCentral == true) {
                        FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{ "ENO_PRF_TP", "ENO_PGE_TP" });
                    }
                }
                catch (Exception ex) {
                	programCentral = false;
                }
                HashMap<String, Object> programMap = new HashMap<String,Object>();
                // The same programMap is passed to every invoke, so the randomize entry added
                // later reaches only the program call, which runs after the others.
                programMap.put("languageStr", language);

                JsonArray widgetToBeAdded = null;
                JsonArray tasksByDate = null;
                
                JsonObjectBuilder headerObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                headerObj.add("hidePanelLabel", headerString);
                headerObj.add("headerString", headerFlyoutString);
                JsonObject header = headerObj.build();

                JsonArrayBuilder widgetArray = Json.createArrayBuilder();
                String destClassDocument = "emxDashboardDocuments";
                JsonObject documentDataObject = (JsonObject) JPO.invoke(context, destClassDocument, new String[0], "getUserDashboardData",
                        JPO.packArgs(programMap), JsonObject.class);
                JsonObject documentWidget = documentDataObject;

                String destClassIssue = "emxDashboardIssues";
                JsonObject issueDataObject = (JsonObject) JPO.invoke(context, destClassIssue, new String[0], "getUserDashboardData",
                        JPO.packArgs(programMap), JsonObject.class);
                JsonObject issueWidget = issueDataObject;
                
                String destClassRoute = "emxDashboardRoutes";
                JsonObject routeDataObject = (JsonObject) JPO.invoke(context, destClassRoute, new String[0], "getUserDashboardData",
                        JPO.packArgs(programMap), JsonObject.class);
                JsonObject routeWidget = routeDataObject;
                                
                // A failure in the program call clears the flag, so the page is still returned,
                // without task widgets.
                if(programCentral == true) {
                    try {
                    	String destClassProgram = "emxProgramUI";
                    	programMap.put("randomize", "TasksByDate");
                        tasksByDate = (JsonArray) JPO.invoke(context, destClassProgram, new String[0], "getUserDashboardData",
                        		JPO.packArgs(programMap), JsonArray.class);
                    }
                    catch (Exception ex) {
                    	programCentral = false;
                    }
                }
                // Documents always come first. When the program call succeeds it must return at
                // least three elements, since the first three are added without a size check.
                widgetArray.add(documentWidget);
                if(programCentral == true) {
                    widgetArray.add(tasksByDate.get(0));
                    widgetArray.add(tasksByDate.get(1));
                    widgetArray.add(tasksByDate.get(2));
                }
                //If there are no issue assigned, don't include this
                if(("true").equalsIgnoreCase(issueWidget.getString("hasIssuesAssigned"))){
                    widgetArray.add(issueWidget);
                }
                //If there are no Route assigned, don't include this
                if(("true").equalsIgnoreCase(routeWidget.getString("hasInboxTaskAssigned"))){
                    widgetArray.add(routeWidget);
                }

                String listHeaderLabel = EnoviaResourceBundle.getProperty(
                        context, "Framework", "emxFramework.String.AssignedItems", language);
                //Now create the destination Json
                JsonObjectBuilder parentObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                parentObj.add("header", header);
                parentObj.add("widgets", widgetArray.build());
                parentObj.add("labelAssignedItems", listHeaderLabel);
                // Calendar names are attached as in the route cockpit, so the client has localized
                // month and day names for the widgets.
                parentObj.add("monthDaysNamesObj", getI18NCalendarNames(context, language));
                return Response.ok(parentObj.build().toString()).build();
        } else {
            // Unlike the other two endpoints, this branch throws without logging.
            throw new Exception("Invalid service call!");
        }
    }    

}
