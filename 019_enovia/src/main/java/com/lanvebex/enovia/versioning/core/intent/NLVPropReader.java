/*
 * Parses a comma-separated availability property into a set of semantic relation intents plus
 * three flags. Null, blank or "none" yields {UNKNOWN}, the marker AvailableIntents uses to fall
 * through to its next source. "ALL" yields every accepted value except FORE. Other strings are
 * matched token by token against the enum names. STOREGRAPH sets isHybrid, and any unrecognised
 * name collapses the set to EVOLUTION. EVOLUTION always brings in LAST, and isNLV and hasGraph are
 * derived last.
 */
package com.lanvebex.enovia.versioning.core.intent;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.EnumSet;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NLVPropReader {
    /**
     * Raw EnumSet that AvailableIntents edits in place after parsing.
     */
    public EnumSet intents = null;
    public boolean isHybrid = false;
    public boolean isNLV = false;;
    public boolean hasGraph = false;

    protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    private static final String INTENT_ALL = "ALL";

    /**
     * Only these values survive string parsing. UNKNOWN, STOREGRAPH and names such as IMPORT are
     * absent.
     */
    private static EnumSet accepted = EnumSet
            .of(
                    ENOVersioningSemanticRelationType.EVOLUTION,
                    ENOVersioningSemanticRelationType.LAST,
                    ENOVersioningSemanticRelationType.LAST_SECONDARY,
                    ENOVersioningSemanticRelationType.SECONDARY,
                    ENOVersioningSemanticRelationType.NEW,
                    ENOVersioningSemanticRelationType.DUPLICATE,
                    ENOVersioningSemanticRelationType.NONE,
                    ENOVersioningSemanticRelationType.STUDY,
                    ENOVersioningSemanticRelationType.FIX,
                    ENOVersioningSemanticRelationType.DERIVATIVE,
                    ENOVersioningSemanticRelationType.INTEGRATE,
                    ENOVersioningSemanticRelationType.SPINOFF,
                    ENOVersioningSemanticRelationType.FORE);

    /**
     * Unlike the string constructor, this leaves isNLV and hasGraph false.
     */
    public NLVPropReader() {
        this.intents = EnumSet.of(ENOVersioningSemanticRelationType.UNKNOWN);
    }

    public NLVPropReader(final NLVPropReader original) {
        // EnumSet.clone gives an independent set, so later edits to the copy leave the original
        // unchanged.
        this.intents = original.intents.clone();
        this.isHybrid = original.isHybrid;
        this.isNLV = original.isNLV;
        this.hasGraph = original.hasGraph;
    }

    public NLVPropReader(final String prop) {
        _log.trace("--> NLVPropReader({})", prop);

        // The trimmed form is used only for the keyword checks. Splitting uses prop, and each
        // token is trimmed separately.
        final String cleanProp = (null == prop) ? null : prop.trim();

        // A whitespace-only string passes this test but trims to empty in the next branch; both
        // give {UNKNOWN}.
        if ((null == prop) || prop.isEmpty()) {
            _log.trace("IPML.NonLinearVersioningAvailabilityProperty is null");
            this.intents = EnumSet.of(ENOVersioningSemanticRelationType.UNKNOWN);

        } else if (cleanProp.isEmpty() || "none".equalsIgnoreCase(cleanProp)) {
            _log.trace("IPML.NonLinearVersioningAvailabilityProperty is not set or set to NONE");
            this.intents = EnumSet.of(ENOVersioningSemanticRelationType.UNKNOWN);

        } else if (INTENT_ALL.equalsIgnoreCase(cleanProp)) {
            this.intents = EnumSet.copyOf(accepted);
            // enforce the structural properties
            this.intents.remove(ENOVersioningSemanticRelationType.FORE);

        } else {
            boolean unknown = false;
            this.intents = EnumSet.noneOf(ENOVersioningSemanticRelationType.class);
            // valueOf is exact and case-sensitive. For example, " EVOLUTION , STUDY" gives
            // {EVOLUTION, STUDY}, which becomes {EVOLUTION, STUDY, LAST} below.
            for (final String value : prop.split(",")) {
                try {
                    final ENOVersioningSemanticRelationType propValue = ENOVersioningSemanticRelationType
                            .valueOf(value.trim());
                    if (ENOVersioningSemanticRelationType.STOREGRAPH == propValue) {
                        this.isHybrid = true;
                    } else {
                        // Known enum names outside accepted are silently dropped rather than
                        // treated as unknown.
                        if (accepted.contains(propValue)) {
                            this.intents.add(propValue);
                        }
                    }
                } catch (final IllegalArgumentException e) {
                    unknown = true;
                    break;
                }
            }
            // Parsing stops at the first bad token. For example, "STUDY,foo" discards STUDY and
            // ends as {EVOLUTION, LAST}.
            if (unknown) {
                this.intents = EnumSet.of(ENOVersioningSemanticRelationType.EVOLUTION);
            }
        }

        // mandatory
        if (this.intents.contains(ENOVersioningSemanticRelationType.EVOLUTION)) {
            this.intents.add(ENOVersioningSemanticRelationType.LAST);
        }

        // {UNKNOWN} is non-empty, so an unset property still gives isNLV true. "STOREGRAPH" alone
        // gives empty intents, isHybrid true, isNLV false and hasGraph true.
        this.isNLV = !this.isHybrid && !this.intents.isEmpty();
        this.hasGraph = this.isHybrid || this.isNLV;

        if (_log.isTraceEnabled()) {
            _log.trace("<-- NLVPropReader({} hybrid:{})", this.intents, this.isHybrid);
        }
    }
}
