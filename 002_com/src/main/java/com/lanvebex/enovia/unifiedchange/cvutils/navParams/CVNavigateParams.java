package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraphFactory;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Collects the input PIDs, the deduplicated navigation primitives, the named patterns and the
 * requested attributes, and turns them into one CVNavigate JSON request.
 */
public class CVNavigateParams {

    protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

    protected Set<String> inputPids;
    /**
     * Maps each primitive to itself so that an equal primitive built later can be swapped for the
     * registered instance and its id. Insertion order fixes the order of the "primitives" array.
     */
    protected Map<NavigatePrimitive<?>, NavigatePrimitive<?>> primitivesPerParams;
    /**
     * Reverse index by id, used by patterns to turn their stored ids back into primitives.
     */
    protected Map<Integer, NavigatePrimitive<?>> primitivesPerIds;
    protected Map<String, NavigatePattern> patterns;
    protected Set<String> attributes;

    /**
     * Ids start at 1 and are unique only within this instance, which is why merge has to renumber
     * primitives taken from another instance.
     */
    private int primitiveIdCounter = 0;

    /**
     * Creates an empty CVNavigateParameters description.
     */
    public CVNavigateParams() {
        inputPids = new HashSet<>();
        primitivesPerParams = new LinkedHashMap<>();
        primitivesPerIds = new LinkedHashMap<>();
        patterns = new HashMap<>();
        attributes = new LinkedHashSet<>();
    }

    /**
     * Adds PID to the input for CVNavigate
     *
     * @param pids
     */
    public void addPid(String... pids) {
        // An empty varargs call leaves the set unchanged. A null array still throws.
        if (pids.length == 0) {
            return;
        }

        inputPids.addAll(Arrays.asList(pids));
    }

    /**
     * Adds PID to the input for CVNavigate
     *
     * @param pids
     */
    public void addPid(Collection<String> pids) {
        // A null collection throws here rather than being ignored.
        if (pids.size() == 0) {
            return;
        }

        inputPids.addAll(pids);
    }


    /**
     * Adds attributes to requested results.
     *
     * @param attribute
     */
    public void addAttribute(String... attribute) {
        if (attribute.length == 0) {
            return;
        }

        attributes.addAll(Arrays.asList(attribute));
    }

    public void addAttribute(Collection<String> attribute) {
        if (attribute.size() == 0) {
            return;
        }

        attributes.addAll(attribute);
    }

    /**
     * Merge the given CVNavigateParam into this current params.
     *
     * @param source
     */
    public void merge(CVNavigateParams source) {
        // add input ids
        inputPids.addAll(source.inputPids);

        // add requested attributes
        attributes.addAll(source.attributes);

        // loop through source primitives to update current ones
        Map<Integer, Integer> primitiveIdsCorrespondence = new HashMap<>();
        // Primitives already present keep this instance's id. New ones are given a fresh id from
        // this counter. Every source id is recorded so that the source patterns can be rewritten.
        // For example, source id 1 equal to local id 3 maps 1 to 3, and a new source id 2 may
        // become 4.
        for (NavigatePrimitive<?> primitive : source.primitivesPerParams.keySet()) {
            if (primitivesPerParams.containsKey(primitive)) {
                primitiveIdsCorrespondence.put(primitive.getId(), primitivesPerParams.get(primitive).getId());
            } else {
                int previousId = primitive.getId();
                // This changes the source's primitive in place. The source's own id maps then no
                // longer agree with its objects.
                primitive.setId(getNextPrimitiveId());
                primitivesPerParams.put(primitive, primitive);
                primitivesPerIds.put(primitive.getId(), primitive);

                primitiveIdsCorrespondence.put(previousId, primitive.getId());
            }
        }

        // copy patterns and update primitives Ids
        for (Map.Entry<String, NavigatePattern> pattern : source.patterns.entrySet()) {
            String patternName = pattern.getKey();
            NavigatePattern patternValue = pattern.getValue();

            // When both sides have a pattern with the same name, the local one wins. The skipped
            // source pattern keeps its old ids.
            if (patterns.containsKey(patternName)) {
                // do not replace a pattern with the same name
                continue;
            }

            // Ids must be remapped before the pattern is registered, because its ids still refer
            // to the source's numbering. The pattern object is moved, not copied, so it now
            // belongs to this instance.
            patternValue.updatePathIds(primitiveIdsCorrespondence);
            patternValue.setOwnerNavigate(this);
            patterns.put(patternName, patternValue);
        }
    }

    /**
     * Create a new Pattern with the given name.
     *
     * @param patternName
     * @return
     */
    public NavigatePattern.PatternBuilder createPattern(String patternName) {
        NavigatePattern.PatternBuilder pattern = new NavigatePattern.PatternBuilder(this, patternName);
        return pattern;
    }

    /**
     * Gets the JSON input described by this {@link CVNavigateParams}.
     *
     * @param context
     * @return
     */
    public ChangeJsonObjectBuilder getJsonInput(Context context) {
        ChangeJsonObjectBuilder json = new ChangeJsonObjectBuilder();

        // the initial physical ids
        json.add("input_physical_ids", inputPids);

        // the primitives
        json.addJsonObject("primitives",
                primitivesPerParams.keySet().stream().map(prim -> prim.getJsonInput()).collect(Collectors.toList()));

        // the patterns
        ChangeJsonObjectBuilder patternsJson = new ChangeJsonObjectBuilder();
        // Patterns are kept in a HashMap, so their order in the JSON is not defined. The flags
        // loop below uses the same iteration.
        for (NavigatePattern pattern : patterns.values()) {
            patternsJson.add(pattern.getPatternName(), pattern.getJsonInput());
        }
        json.add("patterns", patternsJson);

        // the requested attributes
        json.add("attributes", attributes);

        // the wanted pattern flags
        ChangeJsonObjectBuilder flags = new ChangeJsonObjectBuilder();
        for (NavigatePattern pattern : patterns.values()) {
            flags.add(pattern.getPatternName(), pattern.getJsonFlagInput());
        }
        json.add("patternFlags", flags);

        // the version
        json.add("version", 3);

        // label
        json.add("label", getLabel(context));

        return json;
    }

    /**
     * Queries the database based on the JSON input that is built with the information of the current
     * {@link CVNavigateParams}.
     *
     * @param context
     * @return
     * @throws Exception
     */
    public Map<String, CVNavigateGraph> query(Context context) throws Exception {
        _log.trace("CV Navigate query starts");
    	// Build Input
        CVNavigate cvNavigate;

        // The request is built once and logged at trace level, including the label with the user
        // name.
        String jsonInputS = this.getJsonInput(context).toString();
        _log.trace("jsonInput : {}", jsonInputS);
        String jsonOutputS = "";

        // The request is sent as UTF-8 bytes. The stream is closed once run returns or throws.
        try (InputStream input = new ByteArrayInputStream(jsonInputS.getBytes(StandardCharsets.UTF_8))) {
            cvNavigate = new CVNavigate(context);
            jsonOutputS = cvNavigate.run(input);
        }

        _log.trace("jsonOutput : {}", jsonOutputS);
        
        // read Output
        JsonObject jsonOutput = Json.createReader(new StringReader(jsonOutputS)).readObject();

        // create the graph
        Map<String, CVNavigateGraph> retour = CVNavigateGraphFactory.buildGraphCollection(jsonOutput, patterns);
        _log.trace("CV Navigate query end");
        return retour;
    }

    /**
     * Generates the next primitive Id.
     *
     * @return
     */
    protected int getNextPrimitiveId() {
        primitiveIdCounter++;
        return primitiveIdCounter;
    }

    /**
     * Generates CVNavigate label
     * 
     * @param context : context to get user
     * @return
     */
    private String getLabel(Context context) {
        String queryName = "ChangeCommonCVNavigate";
        String userName = context.getUser();
        // The label is precise only to the minute, in the server's local time. For example, 5
        // March 2024 14:07 gives "05032024_14:07".
        String dateStr = new SimpleDateFormat("ddMMyyyy_HH:mm").format(Calendar.getInstance().getTime());
        return queryName + "-" + userName + "-" + dateStr;
    }

}
