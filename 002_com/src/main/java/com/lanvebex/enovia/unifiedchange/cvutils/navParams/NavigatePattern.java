/*
 * Describes a named navigation pattern as an ordered list of primitive ids, each with a repeat
 * count, where the ids point into the primitive registry of an owning CVNavigateParams. The nested
 * PatternBuilder creates or reuses primitives in that owner, records id and count for each step,
 * and build() stores the finished pattern in the owner under its name. A pattern turns into a JSON
 * array of {id, iter} steps plus a fixed flag object, and getPrimitivePath turns its ids back into
 * primitives through the owner. During merge, updatePathIds followed by setOwnerNavigate moves a
 * pattern into other params.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NavigatePattern {

    protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

    /**
     * Params whose primitivesPerIds resolves the ids in primitivePatterns; this starts as the
     * builder's owner and is replaced by setOwnerNavigate when the pattern is merged into other
     * params.
     */
    private CVNavigateParams ownerNavigate;

    private final String patternName;
    /**
     * Maps each primitive id to its repeat count in the order the steps were added; being a
     * LinkedHashMap keeps that order for the JSON and for getPrimitivePath. Adding an id a second
     * time overwrites its count but keeps its first position.
     */
    private LinkedHashMap<Integer, Integer> primitivePatterns;

    private NavigatePattern(PatternBuilder pb) {
        this.patternName = pb.patternName;
        // Takes the builder's map itself rather than a copy, so steps added through the builder
        // after build() still change this pattern.
        this.primitivePatterns = pb.primitivePatterns;

        this.ownerNavigate = pb.cvNavigateOwner;
    }

    /**
     *
     * @return the pattern name.
     */
    public final String getPatternName() {
        return patternName;
    }

    /**
     * Returns the builded predicate path described for this path.
     *
     * @return
     */
    public final List<NavigatePrimitive<?>> getPrimitivePath() {
        // Expands each entry into that many copies of the primitive found in the owner: {1→1, 2→3}
        // gives [p1, p2, p2, p2]. An id the owner does not know adds null entries, and a count of
        // zero or less adds nothing.
        _log.trace("getPrimitivePath start for pattern {}", patternName);
        List<NavigatePrimitive<?>> retour = new ArrayList<>();
        for (Map.Entry<Integer, Integer> primitiveEntry : primitivePatterns.entrySet()) {
            NavigatePrimitive<?> primitive = ownerNavigate.primitivesPerIds.get(primitiveEntry.getKey());
            int iterations = primitiveEntry.getValue();

            for (int i = 0; i < iterations; i++) {
                _log.trace("primitive id : {}", primitiveEntry.getKey());
                retour.add(primitive);
            }
        }
        _log.trace("getPrimitivePath end for pattern {}", patternName);
        return retour;
    }

    public final ChangeJsonArrayBuilder getJsonInput() {
        // Emits one object per step in path order, built by getJsonPrimitiveForPattern.
        ChangeJsonArrayBuilder patterns = new ChangeJsonArrayBuilder();
        for (Map.Entry<Integer, Integer> primitive : primitivePatterns.entrySet()) {
            patterns.add(getJsonPrimitiveForPattern(primitive.getKey(), primitive.getValue()));
        }

        return patterns;
    }

    public ChangeJsonObjectBuilder getJsonFlagInput() {
        ChangeJsonObjectBuilder flags = new ChangeJsonObjectBuilder();
        // Every pattern requests the same single flag, returnPaths, whatever its steps are.
        flags.add("flags", Arrays.asList("returnPaths"));

        return flags;
    }

    protected void updatePathIds(Map<Integer, Integer> ids) {
        // Rebuilds the map with each old id replaced through the old-to-new table, keeping step
        // order and counts: {1→1, 2→3} with {1→4, 2→5} becomes {4→1, 5→3}. Two old ids that map to
        // one new id collapse into a single entry, and an old id missing from the table becomes a
        // null key.
        LinkedHashMap<Integer, Integer> updatedPrimitives = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> primitiveEntry : primitivePatterns.entrySet()) {
            int previousId = primitiveEntry.getKey();
            int iterations = primitiveEntry.getValue();
            updatedPrimitives.put(ids.get(previousId), iterations);
        }
        this.primitivePatterns = updatedPrimitives;
    }

    /**
     * @param ownerNavigate
     *            the ownerNavigate to set
     */
    protected void setOwnerNavigate(CVNavigateParams ownerNavigate) {
        // merge calls this after updatePathIds, so the remapped ids are resolved in the receiving
        // params' primitivesPerIds and not in the source's.
        this.ownerNavigate = ownerNavigate;
    }

    private ChangeJsonObjectBuilder getJsonPrimitiveForPattern(int primitive,
            int iterations) {
        ChangeJsonObjectBuilder jsonPrimitive = new ChangeJsonObjectBuilder();

        jsonPrimitive.add("id", primitive);

        // A count of 1 is the default and leaves iter out: id 2 with count 1 gives {"id":2}, and
        // with count 3 gives {"id":2,"iter":3}.
        if (iterations != 1) {
            jsonPrimitive.add("iter", iterations);
        }

        return jsonPrimitive;
    }

    /**
     * Builds a pattern step by step against an owner params. Each add method registers its
     * primitive in the owner straight away, so the owner's primitive maps and id counter change
     * even if build() is never called.
     */
    public static class PatternBuilder {

        private CVNavigateParams cvNavigateOwner;

        private String patternName;
        private LinkedHashMap<Integer, Integer> primitivePatterns;

        protected PatternBuilder(CVNavigateParams cvNavigateOwner, String patternName) {
            this.primitivePatterns = new LinkedHashMap<>();
            this.cvNavigateOwner = cvNavigateOwner;
            this.patternName = patternName;
        }

        public NavigatePattern.PatternBuilder addNavigateFromRelationship(String relationship) {
            // The shorter overloads default to a filter from an empty RelFilterBuilder and a count
            // of 1.
            return addNavigateFromRelationship(relationship, new RelationshipFilter.RelFilterBuilder().build(), 1);
        }

        public NavigatePattern.PatternBuilder addNavigateFromRelationship(String relationship, int iterations) {
            return addNavigateFromRelationship(relationship, new RelationshipFilter.RelFilterBuilder().build(), iterations);
        }

        public NavigatePattern.PatternBuilder addNavigateFromRelationship(String relationship, RelationshipFilter relFilter) {
            return addNavigateFromRelationship(relationship, relFilter, 1);
        }

        public NavigatePattern.PatternBuilder addNavigateFromRelationship(String relationship,
                RelationshipFilter relFilter,
                int iterations) {
            NavigatePrimitiveFromRel potentialPrimitive = new NavigatePrimitiveFromRel(relationship, relFilter);
            NavigatePrimitive<?> addedPrimitive;

            // Primitives are deduplicated through the owner's primitivesPerParams using their
            // equals and hashCode. An equal primitive already registered is reused with its id;
            // otherwise this one takes the next id and goes into both owner maps, so its id can be
            // resolved later.
            if (cvNavigateOwner.primitivesPerParams.containsKey(potentialPrimitive)) {
                addedPrimitive = cvNavigateOwner.primitivesPerParams.get(potentialPrimitive);
            } else {
                potentialPrimitive.setId(cvNavigateOwner.getNextPrimitiveId());
                cvNavigateOwner.primitivesPerParams.put(potentialPrimitive, potentialPrimitive);
                cvNavigateOwner.primitivesPerIds.put(potentialPrimitive.getId(), potentialPrimitive);
                addedPrimitive = potentialPrimitive;
            }

            this.primitivePatterns.put(addedPrimitive.getId(), iterations);

            return this;
        }

        public NavigatePattern.PatternBuilder addNavigateToRelationship(String relationship) {
            return addNavigateToRelationship(relationship, new RelationshipFilter.RelFilterBuilder().build(), 1);
        }

        public NavigatePattern.PatternBuilder addNavigateToRelationship(String relationship, int iterations) {
            return addNavigateToRelationship(relationship, new RelationshipFilter.RelFilterBuilder().build(), iterations);
        }

        public NavigatePattern.PatternBuilder addNavigateToRelationship(String relationship, RelationshipFilter relFilter) {
            return addNavigateToRelationship(relationship, relFilter, 1);
        }

        public NavigatePattern.PatternBuilder addNavigateToRelationship(String relationship,
                RelationshipFilter relFilter,
                int iterations) {
            // Registers the step the same way as addNavigateFromRelationship, but with a
            // to-direction primitive. Because each primitive's equals checks its concrete class, a
            // from primitive and a to primitive on the same relationship get separate ids.
            NavigatePrimitiveToRel potentialPrimitive = new NavigatePrimitiveToRel(relationship, relFilter);
            NavigatePrimitive<?> addedPrimitive;
            if (cvNavigateOwner.primitivesPerParams.containsKey(potentialPrimitive)) {
                addedPrimitive = cvNavigateOwner.primitivesPerParams.get(potentialPrimitive);
            } else {
                potentialPrimitive.setId(cvNavigateOwner.getNextPrimitiveId());
                cvNavigateOwner.primitivesPerParams.put(potentialPrimitive, potentialPrimitive);
                cvNavigateOwner.primitivesPerIds.put(potentialPrimitive.getId(), potentialPrimitive);
                addedPrimitive = potentialPrimitive;
            }

            this.primitivePatterns.put(addedPrimitive.getId(), iterations);

            return this;
        }

        public NavigatePattern.PatternBuilder addNavigateFromPath(String path) {
            return addNavigateFromPath(path, 1);
        }

        public NavigatePattern.PatternBuilder addNavigateFromPath(String path, int iterations) {
            // Path primitives take no filter argument; they are deduplicated and given ids in the
            // owner just as relationship primitives are.
            NavigatePrimitiveFromPath potentialPrimitive = new NavigatePrimitiveFromPath(path);
            NavigatePrimitive<?> addedPrimitive;
            if (cvNavigateOwner.primitivesPerParams.containsKey(potentialPrimitive)) {
                addedPrimitive = cvNavigateOwner.primitivesPerParams.get(potentialPrimitive);
            } else {
                potentialPrimitive.setId(cvNavigateOwner.getNextPrimitiveId());
                cvNavigateOwner.primitivesPerParams.put(potentialPrimitive, potentialPrimitive);
                cvNavigateOwner.primitivesPerIds.put(potentialPrimitive.getId(), potentialPrimitive);
                addedPrimitive = potentialPrimitive;
            }

            this.primitivePatterns.put(addedPrimitive.getId(), iterations);

            return this;
        }

        public NavigatePattern.PatternBuilder addNavigateToPath(String path) {
            return addNavigateToPath(path, 1);
        }

        public NavigatePattern.PatternBuilder addNavigateToPath(String path, int iterations) {
            NavigatePrimitiveToPath potentialPrimitive = new NavigatePrimitiveToPath(path);
            NavigatePrimitive<?> addedPrimitive;
            if (cvNavigateOwner.primitivesPerParams.containsKey(potentialPrimitive)) {
                addedPrimitive = cvNavigateOwner.primitivesPerParams.get(potentialPrimitive);
            } else {
                potentialPrimitive.setId(cvNavigateOwner.getNextPrimitiveId());
                cvNavigateOwner.primitivesPerParams.put(potentialPrimitive, potentialPrimitive);
                cvNavigateOwner.primitivesPerIds.put(potentialPrimitive.getId(), potentialPrimitive);
                addedPrimitive = potentialPrimitive;
            }

            this.primitivePatterns.put(addedPrimitive.getId(), iterations);

            return this;
        }

        /**
         * Registers the built pattern in its owner navigate params.
         */
        public void build() {
            NavigatePattern pattern = new NavigatePattern(this);

            // Stores the pattern under patternName in the owner's pattern map, replacing any
            // earlier pattern with that name.
            cvNavigateOwner.patterns.put(patternName, pattern);
        }

    }

}
