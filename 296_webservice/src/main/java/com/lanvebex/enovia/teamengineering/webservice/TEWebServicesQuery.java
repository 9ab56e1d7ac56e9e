/*
 * Serves two read-only GET endpoints that look up team-engineering data through parameterized MQL
 * commands. Each request rejects empty query parameters, then opens an authenticated Matrix
 * context and runs one command with it. It turns the command output into JSON and closes the
 * context in a finally block. An MQL failure does not produce an error response: it is logged at
 * trace level, and the reply is an empty result. Both replies are sent with no-cache so clients do
 * not reuse stale lookups.
 */
package com.lanvebex.enovia.teamengineering.webservice;

import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** Class to handle WebService */
@Path("")
public class TEWebServicesQuery extends RestService {
  /** Trace Log */
  private static final XLogger _log = XLoggerFactory.getXLogger(TEWebServicesQuery.class);
  /** JSon Builder Factory */
  private static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);

  /**
   * Details : Used to query for the properties of a project.
   *
   * @return Response : HTTP response
   * <pre>{@code
   *       {
   *           "name": "Project-0010",
   *           "solution": "",
   *           "family": "",
   *           "maturity": ""
   *       },
   * }</pre>
   * @throws JsonWebApplicationException if an error occurs
   *     <ul>
   *       <li>http 400 & code JHG231000, if parameter <strong>project</strong> is empty
   *       <li>http 400 & code JHG231000, if no context is available
   *     </ul>
   * */
  @Path("/getpropertiesfromprj")
  @GET
  @Consumes({"application/json", "application/ds-json"})
  @Produces({"application/json", "application/ds-json"})
  public Response getPropertiesFromPrj(@Context HttpServletRequest request,
      @DefaultValue("") @QueryParam("project") String project) {
    declareServiceName("/vplmte/getpropertiesfromprj");
    _log.entry(project);
    _log.trace("--> TEWebServicesQuery::getPropertiesFromPrj({})", project);
    // The @DefaultValue("") makes a missing parameter arrive as an empty string rather than null,
    // so this check rejects it before any context is opened.
    if (project.isEmpty()) {
      _log.error("Empty prj input detected");
      throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "Empty prj input detected");
    }

    matrix.db.Context ctx = null;
    String results[] = null;
    try {
      ctx = this.getAuthenticatedContext(request, true);
      if (null == ctx) {
        throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "No Context");
      }
      MQLCommand mqlCommand = new MQLCommand();
      // The placeholders $1 to $6 are filled in order from the array below: the role name, four
      // select expressions, and then the "|" dump delimiter.
      String testMQL = "print role $1 select $2 $3 $4 $5 dump $6";
      String name = "name";
      String solution = "property[SOLUTION].value";
      String family = "property[FAMILY].value";
      String maturity = "maturity";
      String dumpdelim = "|";
      try {
        mqlCommand.executeCommand(ctx, testMQL, new String[] {project, name, solution, family, maturity, dumpdelim});
        // A command counts as successful only when its error text is empty; otherwise the
        // exception thrown here is caught just below, so results stays null.
        if (mqlCommand.getError().isEmpty()) {
          // The split pattern escapes the pipe because split takes a regex. For example,
          // "Project-0010|Team|F1|Released" yields four fields. Trailing empty fields are dropped,
          // so "Project-0010|Team||" yields only two.
          results = mqlCommand.getResult().trim().split("\\|");
        } else {
          throw new MatrixException("Error while querying project properties");
        }

      } catch (MatrixException mex) {
        // The failure is only logged, and execution continues with results null, which leads to an
        // empty JSON array.
        _log.trace("Error : {}", mqlCommand.getError());
      }
    } finally {
      // The context is closed on every path, including when the command or the JSON work throws.
      if (ctx != null) {
        ctx.close();
      }
    }
    JsonObjectBuilder jsonPrj = JSON_BUILDER_FACTORY.createObjectBuilder();
    JsonArrayBuilder jsonInstances = Json.createArrayBuilder();
    // Nothing is added when results is null, empty, or has a blank first field, so the body is
    // then "[]".
    if (null != results && results.length != 0 && !results[0].trim().isEmpty()) {
      jsonPrj.add("name", results[0]);
      // Solution, family and maturity are copied only when exactly four fields came back and the
      // solution value equals "Team". In any other case the name is sent with three empty strings.
      if (results.length == 4 && "Team".equals(results[1])) {
        jsonPrj.add("solution", results[1]);
        jsonPrj.add("family", results[2]);
        jsonPrj.add("maturity", results[3]);
      } else {
        jsonPrj.add("solution", "");
        jsonPrj.add("family", "");
        jsonPrj.add("maturity", "");
      }
      jsonInstances.add(jsonPrj);
    }

    _log.trace("<-- TEWebServices.getPropertiesFromPrj({})", jsonInstances);
    _log.exit();
    final CacheControl cc = new CacheControl();
    cc.setNoCache(true);
    // The body is the serialized array, which holds at most one project object.
    return Response.ok(jsonInstances.build().toString()).cacheControl(cc).build();

  }

  /**
   * Details : Used to query for the projects of a business object.
   *
   * @return Response : HTTP response
   * <pre>{@code
   *       {
   *           "Projects": "Project-0002",
   *       },
   * }</pre>
   * @throws JsonWebApplicationException if an error occurs
   *     <ul>
   *       <li>http 400 & code JHG231000, if parameter <strong>type</strong>, <strong>name</strong> or
   *           <strong>revision</strong> is empty
   *       <li>http 400 & code JHG231000, if no context is available
   *     </ul>
   * */
  @Path("/getbusprjov")
  @GET
  @Consumes({"application/json", "application/ds-json"})
  @Produces({"application/json", "application/ds-json"})
  public Response getBusPrjOV(@Context HttpServletRequest request,
      @DefaultValue("") @QueryParam("type") String type, @DefaultValue("") @QueryParam("name") String name,
      @DefaultValue("") @QueryParam("revision") String revision) {
    declareServiceName("/vplmte/getbusprjov");
    _log.entry(type);
    _log.entry(name);
    _log.entry(revision);
    _log.trace("--> TEWebServices.getBusPrjOV({},{},{})", type, name, revision);
    // The checks run in the order type, name, revision, so the first empty one decides the error
    // message.
    if (type.isEmpty()) {
      _log.error("Empty type input detected");
      throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "Empty type input detected");
    }
    if (name.isEmpty()) {
      _log.error("Empty name input detected");
      throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "Empty name input detected");
    }
    if (revision.isEmpty()) {
      _log.error("Empty revision input detected");
      throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "Empty revision input detected");
    }
    matrix.db.Context ctx = null;
    try {
      ctx = this.getAuthenticatedContext(request, true);
      if (null == ctx) {
        throw new JsonWebApplicationException(Response.Status.BAD_REQUEST, "JHG231000", "No Context");
      }
      MQLCommand mqlCommand = new MQLCommand();
      // Placeholders $1 to $5 take type, name, revision and the two select expressions. The dump
      // text is returned without being parsed.
      String testMQL = "print bus $1 $2 $3 select $4 $5 dump";
      String selectExpProject = "project";
      String selectOwnProject = "ownership.project";
      // Because projects starts as an empty string, a failed query still answers {"Projects": ""}
      // instead of an error.
      String projects = "";
      try {
        mqlCommand.executeCommand(ctx, testMQL, new String[] {type, name, revision, selectExpProject, selectOwnProject});
        if (mqlCommand.getError().isEmpty()) {
          projects = mqlCommand.getResult().trim();
        } else {
          throw new MatrixException("Error while querying object properties");
        }
      } catch (MatrixException mex) {
        // As in getPropertiesFromPrj, an MQL failure is only traced, and the method goes on to
        // build a normal response.
        _log.trace("Error : {}", mqlCommand.getError());
      }
      _log.trace("Projects {}", projects);
      JsonObjectBuilder jsonPrj = JSON_BUILDER_FACTORY.createObjectBuilder();
      // The whole trimmed dump output, holding both selected values, is stored as one string under
      // a single key.
      jsonPrj.add("Projects", projects);
      _log.trace("<-- TEWebServices.getBusPrjOV({})", jsonPrj);
      _log.exit();
      final CacheControl cc = new CacheControl();
      cc.setNoCache(true);
      // The response is returned from inside the try block, so the finally block closes the
      // context after the response has been built.
      return Response.ok(jsonPrj.build().toString()).cacheControl(cc).build();
    } finally {
      if (ctx != null) {
        ctx.close();
      }
    }
  }
}
