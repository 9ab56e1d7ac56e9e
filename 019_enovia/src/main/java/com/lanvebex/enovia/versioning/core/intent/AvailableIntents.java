/*
 * Computes which semantic relation intents a content object allows, leaving the result in
 * decodedProperty once the constructor returns. Sources are tried in a fixed order: global flag,
 * null object, type operators, policy operators, then defaults chosen from data tags. The first
 * source that does not decode to UNKNOWN wins. The winning step prunes intents by the last-primary
 * and last-secondary status. The flag, type and policy steps also call updateTags, which changes
 * the tags of the ContentBO passed in, so constructing this object mutates its argument.
 */
package com.lanvebex.enovia.versioning.core.intent;

import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// compute the intents for nlv based on type+global flag
// + current status of version (last ?)
public class AvailableIntents {
    /**
     * This is the result. Each source that is tried overwrites it, so after a fallthrough it holds
     * the later source's decoding.
     */
    public NLVPropReader decodedProperty = null;

    private ContentBO _contentBO = null;
    private boolean _isLastPrimary = false;
    private boolean _isLastSecondary = false;

    protected final static XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    public AvailableIntents(final ContentBO contentBO, final boolean isLastPrimary, final boolean isLastSecondary) {
        _contentBO = contentBO;
        _isLastPrimary = isLastPrimary;
        _isLastSecondary = isLastSecondary;

        // The flag is tried first, so a usable global flag overrides the type and policy settings
        // of every object.
        if (onFlag()) {
            return;
        } else if (onNull()) {
            return;
        } else {
            if (onType()) {
                return;
            } else if (onPolicy()) {
                return;
            } else {
                onDataTag();
                return;
            }
        }
    }

    private boolean onFlag() {
        final String flag = Flags.getVersionGraphModeToAllType();
        if (null != flag) {
            _log.trace("NLV property on flag: {}", flag);
            decodedProperty = new NLVPropReader(flag);
            // A flag that decodes to UNKNOWN, such as blank or "none", falls through to the next
            // source.
            if (decodedProperty.intents.contains(ENOVersioningSemanticRelationType.UNKNOWN)) {
                return false;
            }

            onLast();
            updateTags();
            return true;
        }
        return false;
    }

    private boolean onNull() {
        if (null == _contentBO) {
            // With no content object the result is EVOLUTION plus LAST, with no last-status
            // pruning and no tag update.
            decodedProperty = new NLVPropReader("EVOLUTION");
            return true;
        }
        return false;
    }

    private boolean onType() {
        final ENOVersioningType type = _contentBO.getType();

        // MIB-tagged objects skip the type operators and go on to the policy.
        if ((null == type) || _contentBO.tags.contains(DataTag.MIB)) {
            return false;
        } else {
            decodedProperty = new NLVPropReader(type.getTypeOperators());
            _log.trace("property on type: {}", decodedProperty.intents);

            if (decodedProperty.intents.contains(ENOVersioningSemanticRelationType.UNKNOWN)) {
                return false;
            }

            // onDoubleIndex runs before onLast. SECONDARY is added only when the version is last
            // secondary, so onLast never has to undo it.
            onDoubleIndex();
            onLast();
            updateTags();
            return true;
        }
    }

    private boolean onPolicy() {
        final ENOVersioningPolicy policy = _contentBO.getPolicy();

        if (null != policy) {
            decodedProperty = new NLVPropReader(policy.getTypeOperators());
            _log.trace("NLV property on policy: {}", decodedProperty.intents);

            if (decodedProperty.intents.contains(ENOVersioningSemanticRelationType.UNKNOWN)) {
                return false;
            }

            onDoubleIndex();
            onLast();
            updateTags();
            return true;
        }
        return false;
    }

    private boolean onDataTag() {
        // Defaults start from EVOLUTION and LAST. onLast then drops EVOLUTION when the version is
        // not last primary, but LAST stays.
        decodedProperty = new NLVPropReader("EVOLUTION");
        onLast();

        // The early returns here and below skip onIRPC and onDoubleIndex. A NoRevision object ends
        // with exactly {LAST, NEW, DUPLICATE}.
        if (onNoRevision()) {
            return true; // No Revision + NEW DUPLICATE
        }
        if (onModelManuf()) {
            return true;
        }
        // default
        decodedProperty.intents.add(ENOVersioningSemanticRelationType.LAST);
        // IMPORT is added directly. NLVPropReader's accepted set would drop it when parsing a
        // property string.
        decodedProperty.intents.add(ENOVersioningSemanticRelationType.IMPORT);
        decodedProperty.intents.add(ENOVersioningSemanticRelationType.NEW);
        decodedProperty.intents.add(ENOVersioningSemanticRelationType.DUPLICATE);

        onIRPC();
        onDoubleIndex();
        return true;
    }

    // ///////////////////////////////////////////
    // Various cases
    // ///////////////////////////////////////////

    private void onDoubleIndex() {
        // MajorMinor objects always get LAST_SECONDARY. Any other object is stripped of both
        // secondary intents, whatever its source allowed.
        if (_contentBO.tags.contains(DataTag.MajorMinor)) {
            decodedProperty.intents.add(ENOVersioningSemanticRelationType.LAST_SECONDARY);

            if (_isLastSecondary) {
                decodedProperty.intents.add(ENOVersioningSemanticRelationType.SECONDARY);
            }

        } else {
            // remove the property for any object non-MajorMinor
            decodedProperty.intents.remove(ENOVersioningSemanticRelationType.SECONDARY);
            decodedProperty.intents.remove(ENOVersioningSemanticRelationType.LAST_SECONDARY);
        }
    }

    /**
     * EVOLUTION requires the last primary version, and SECONDARY the last secondary version. LAST
     * is never removed here.
     */
    private void onLast() {
        if (!_isLastPrimary) {
            decodedProperty.intents.remove(ENOVersioningSemanticRelationType.EVOLUTION);
        }
        if (!_isLastSecondary) {
            decodedProperty.intents.remove(ENOVersioningSemanticRelationType.SECONDARY);
        }
    }

    private boolean onNoRevision() {
        if (_contentBO.tags.contains(DataTag.NoRevision)) {
            decodedProperty.intents.remove(ENOVersioningSemanticRelationType.EVOLUTION);
            decodedProperty.intents.add(ENOVersioningSemanticRelationType.NEW);
            decodedProperty.intents.add(ENOVersioningSemanticRelationType.DUPLICATE);
            return true;
        }
        return false;
    }

    private boolean onModelManuf() {
        if (_contentBO.tags.contains(DataTag.Model) || _contentBO.tags.contains(DataTag.Products)
                || _contentBO.tags.contains(DataTag.MPMaster) || _contentBO.tags.contains(DataTag.ManufPlan)) {

            // Add the semantics properties of the type

            for (final ENOVersioningSemanticRelationType s : _contentBO.getType().getSemantics()) {
                decodedProperty.intents.add(s);
            }
            // Without last-primary status, EVOLUTION was already removed by onLast, so LAST then
            // comes only from the reader's EVOLUTION rule.
            if (_isLastPrimary) {
                decodedProperty.intents.add(ENOVersioningSemanticRelationType.LAST);
            }

            // Model can have Fore relations
            if (_contentBO.tags.contains(DataTag.Model) || _contentBO.tags.contains(DataTag.Products)) {
                decodedProperty.intents.add(ENOVersioningSemanticRelationType.FORE);
            }
            return true;
        }
        return false;
    }

    private void onIRPC() {
        if (_contentBO.tags.contains(DataTag.IRPC)) {
            decodedProperty.intents.add(ENOVersioningSemanticRelationType.STUDY);
        }
    }

    /**
     * NLVPropReader never sets isNLV and isHybrid together, so at most one branch runs, and it
     * swaps one tag for the other.
     */
    private void updateTags() {
        if (decodedProperty.isNLV) {
            _contentBO.tags.add(DataTag.NLV);
            _contentBO.tags.remove(DataTag.Hybrid);
        }
        if (decodedProperty.isHybrid) {
            _contentBO.tags.add(DataTag.Hybrid);
            _contentBO.tags.remove(DataTag.NLV);
        }
    }
}
