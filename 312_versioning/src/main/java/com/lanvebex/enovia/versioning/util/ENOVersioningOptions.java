package com.lanvebex.enovia.versioning.util;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Versioning option object: authoring options, output attributes, output
 * formats, prefix management.
 */
public class ENOVersioningOptions {
    static final String START_ELEMENT = "\t * ";

    static final String NOT_SET_TRUE = " is not set (default true).\n";
    static final String NOT_SET_FALSE = " is not set (default false).\n";

    static final String SET_TRUE = " is set to true.\n";
    static final String SET_FALSE = " is set to false.\n";

    static final String SET_TRUE_FROZEN = " is frozen to true.\n";
    static final String SET_FALSE_FROZEN = " is frozen to false.\n";
    
    static final String END_OF_LINE = ".\n";

    public static final String VALUE_FALSE = "0";
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_GRAPH_FORMAT = "graph";
    public static final String VALUE_ATTRIBUTES_FORMAT = "attributes";

    /*
     * Authoring options
     */
    public enum ENOVersioningAuthoringOption {
        KEEP_OWNER(0x01),
        KEEP_ORGANIZATION(0x02),
        KEEP_COLLAB_SPACE(0x04),
        KEEP_EXPLICIT_SOV(0x08),
        KEEP_RESERVATION(0x10),
        WITH_CONFIGURATION(0x20),
        KEEP_MATURITY(0x40),
        KEEP_LOGICALID(0x80),
        KEEP_UPDATE_STAMP(0x100), 
        SET_DERIVED_FROM(0x200), 
        WITH_INITIALIZATION_BL(0x400), 
        WITH_FILE_COPY(0x800),
        WITH_ENTERPRISE_NUMBER(0x1000), 
        WITH_SUBSCRIPTION(0x2000), 
        WITH_POST_TREATMENT(0x4000);

        /**
         * One distinct bit per option, so options combine in an int mask; a new option needs an
         * unused power of two.
         */
        private int _nValue = 0;

        ENOVersioningAuthoringOption (int value)
        {
            _nValue = value;
        }

        public int getAuthoringOptionValue () {
            return _nValue;
        }

        /**
         * Is this authoring option a global one?
         * It includes WITH_CONFIGURATION and WITH_INITIALIZATION_BL.
         */
        public boolean isGlobalAuthoringOption () {
            // Global options are WITH_CONFIGURATION and WITH_INITIALIZATION_BL; every other value
            // returns false.
            return this == WITH_CONFIGURATION || this == WITH_INITIALIZATION_BL;
        }

        /**
         * Translate a versioning option to string.
         */
        @Override
        public String toString ()
        {
            switch (this) {
            case KEEP_OWNER :       return "Owner of ancestor or source";
            case KEEP_ORGANIZATION :return "Preserve Organization of ancestor or source";
            case KEEP_COLLAB_SPACE :return "Preserve Collaboration Space of ancestor or source (ie project basic attribute)";
            case KEEP_EXPLICIT_SOV :return "Preserve Explicit Secondary Ownership of ancestor or source";
            case KEEP_RESERVATION : return "Preserve Reservation of ancestor or source";
            case WITH_CONFIGURATION : return "Replicate variant configuration information";
            case KEEP_MATURITY : return "Preserve maturity of ancestor or source";
            case KEEP_LOGICALID : return "Preserve Logical id from ancestor";
            case KEEP_UPDATE_STAMP : return "Preserve update stamp of source";
            case SET_DERIVED_FROM : return "Set for Reference & Representation (IRPC domain) the 'is derived from' information";
            case WITH_INITIALIZATION_BL : return "Execute Initialization BL in context of DUPLICATION";
            case WITH_FILE_COPY : return "Replicate at clone or revise file stream";
            case WITH_ENTERPRISE_NUMBER : return "Inherit Enterprise Item Number (EIN) from ancestor";
            case WITH_SUBSCRIPTION : return "Report subscription at clone or revise";
            case WITH_POST_TREATMENT : return "Post-treatment activation for CAD-Representation";
            default  : return "unknown";
            }
        }
    }

    /**
     * This static is defining the default value for all Authoring options.
     * Authoring Options are reset to the default value following new instance or resetOptions() call.
     */
    private static final int DEFAULT_AUTHORING_OPTION_VALUES = ENOVersioningAuthoringOption.WITH_CONFIGURATION._nValue;

    /*
     * Authoring options
     */
    private int _nAuthoringOptionSet = 0;
    /**
     * Three parallel bit masks indexed by ENOVersioningAuthoringOption values. Value holds the
     * current boolean. Set marks options explicitly assigned, whose value then wins over defaults
     * during merges. Lock marks frozen options that setters and merges never change.
     */
    private int _nAuthoringOptionValue = DEFAULT_AUTHORING_OPTION_VALUES;
    private int _nAuthoringOptionLock = 0;

    /*
     * Output formatting
     */
    private EnumSet<ENOVersioningFormatOption> _outputOptions = EnumSet.of (ENOVersioningFormatOption.WITH_FID,
                                                                            ENOVersioningFormatOption.WITH_DEFAULT_ATTRIBUTES);

    /**
     * Output format of the request.
     */
    public enum ENOVersioningFormatOutput { 
        REQUEST_OUTPUT_FORMAT,
        GRAPH_OUTPUT_FORMAT
    }

    /*
     * Format Options
     */
    public enum ENOVersioningFormatOption {
        WITH_THUMBNAIL,
        WITH_ISLASTVERSION,
        WITH_COPY_FROM,
        WITH_VERSION_MODE,
        WITH_VERSION_PATH,
        WITH_DISPLAY_NAME,
        WITH_DESCRIPTION,
        WITH_UPDATE_INPUT_ATTRIBUTES,
        WITH_ADJACENT_VERSION,
        WITH_FID,
        WITH_REQUEST_INPUT,
        WITH_OBJECT_DETAIL,
        WITH_NLS_INFOS,
        WITH_UPDATED_OBJECTS,
        WITH_KERNEL_FORMAT,
        WITH_UPDATED_INFORMATION,
        WITH_VERSION_CONTENTS,
        AS_VERSION_CONTENT,
        
        WITH_NO_ATTRIBUTES,
        WITH_DEFAULT_ATTRIBUTES,
        WITH_SYSTEM_ATTRIBUTES,
        WITH_UPDATED_TASKS,
        WITH_ATTRIBUTES,

        WITH_COUNT
    }

    /*
     * Output format origin: request format/attribute or graph format
     */
    private ENOVersioningFormatOutput _nOutputFormat = ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT;

    protected String   _sPrefix = null;
    protected int      _nExpandDepth = 1;
    /**
     * Defaults to the mask for "ALL"; updateFormatOptions treats this value as not yet chosen.
     */
    protected int      _nIntentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList( "ALL" );

    protected GraphSubsetMode subsetMode = null;

    /**
     * List of relationship types used for partial filtering in clone or revise.
     */
    private Set<String> _relTypesOutSubclauses = null;

    /**
     * List of excluded composee types to not clone or revise with the 'HasComposee' tree
     */
    private Set<String> _excludedComposeeTypes = new HashSet<>();

    /**
     * Partial clone flag, see isPartialClone and isPartialCloneLegacy.
     */
    private boolean _partialRelClone = false;

    public ENOVersioningOptions () { }

    /**
     * Copies authoring bits, prefix, format output and format options, with the EnumSet duplicated
     * so later changes here do not affect the parent. Expand depth, intent mask, subset mode,
     * relationship types, excluded composee types and the partial-clone flag keep their field
     * defaults. A null parent gives the same state as the no-argument constructor.
     */
    public ENOVersioningOptions (ENOVersioningOptions parent)
    {
        if (parent != null) {
            _nAuthoringOptionSet = parent._nAuthoringOptionSet;
            _nAuthoringOptionValue = parent._nAuthoringOptionValue;
            _nAuthoringOptionLock = parent._nAuthoringOptionLock;
            _sPrefix = parent._sPrefix;
            _outputOptions = EnumSet.copyOf (parent._outputOptions);
            _nOutputFormat = parent._nOutputFormat;
        }
    }

    /**
     * Create versioning options from a bit mask of tags.
     */
    public ENOVersioningOptions(int tags) {
        // Tag bits map onto unrelated option bits. For example, tags 0x80 turns on
        // WITH_INITIALIZATION_BL, whose own mask is 0x400. Any bit not tested below is ignored.
        if ((tags & 0x200) != 0)
            setOuputFormat( ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT );
        else 
            setOuputFormat( ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT );
        if ((tags & 0x80) != 0)
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);
        if ((tags & 0x40) != 0)
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
        if ((tags & 0x1) != 0) 
            setFormatOptionValue(ENOVersioningFormatOption.WITH_COPY_FROM, true);
        if ((tags & 0x2) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_THUMBNAIL, true);
        if ((tags & 0x4) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ISLASTVERSION, true);
        if ((tags & 0x1000) != 0) 
            setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES, true);
        if ((tags & 0x10) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ADJACENT_VERSION, true);
        if ((tags & 0x100) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_REQUEST_INPUT, true);
        if ((tags & 0x800) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS, true);
        if ((tags & 0x8000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION, true);
        if ((tags & 0x2000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL, true);
        if ((tags & 0x4000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS, true);
        if ((tags & 0x10000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_KERNEL_FORMAT, true);
        if ((tags & 0x20000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_VERSION_MODE, true);
        if ((tags & 0x40000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_VERSION_PATH, true);
        if ((tags & 0x80000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_VERSION_CONTENTS, true);
        // Bit 0x400000 sets the same option as 0x20000, so either bit alone enables
        // WITH_VERSION_MODE.
        if ((tags & 0x400000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_VERSION_MODE, true);
        if ((tags & 0x8) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
        if ((tags & 0x400) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        // Bit 0x20 turns WITH_FID off; every other tag bit only turns an option on. WITH_FID and
        // WITH_DEFAULT_ATTRIBUTES stay on from the field initializer unless cleared here.
        if ((tags & 0x20) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_FID, false);
        if ((tags & 0x100000) != 0)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS, true);
    }

    /**
     * Create versioning options from input string value
     */
    public ENOVersioningOptions (String output, String copyFrom, String thumb, String last, String sysAttrs, String attrs, String inputAttrs, String adjacent, String updatedObjects,
            String nlsInfos, String fileCopy, String semanticStrings, String duplicateSuffix, String bizLogic) {
        // The prefix is stored as given, null included; toStringAuthoringOptions reports null and
        // empty differently.
        setPrefix( duplicateSuffix );

        if (thumb != null)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_THUMBNAIL, "1".equals(thumb));
        if (last != null)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ISLASTVERSION, "1".equals(last));

        // Both attribute flags are cleared before the inputs are tested. With sysAttrs and attrs
        // both absent or not "1", neither flag is on, and WITH_DEFAULT_ATTRIBUTES alone decides
        // the exposition flag.
        setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, false);
        setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, false);
        // sysAttrs takes priority over attrs: "1" here enables both flags. attrs = "1" enables
        // only WITH_SYSTEM_ATTRIBUTES. getAttributeExpostionFormatOption maps these to 111 and 71.
        if (sysAttrs != null && "1".equals(sysAttrs)) {
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
            setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        } else if (attrs != null && "1".equals(attrs)) {
            setFormatOptionValue (ENOVersioningFormatOption.WITH_ATTRIBUTES, false);
            setFormatOptionValue (ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        }

        if (inputAttrs != null) 
            setFormatOptionValue ( ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES, "1".equals(inputAttrs));

        if (adjacent != null) 
            setFormatOptionValue ( ENOVersioningFormatOption.WITH_ADJACENT_VERSION, "1".equals(adjacent));

        if (nlsInfos != null)
            setFormatOptionValue (ENOVersioningFormatOption.WITH_NLS_INFOS, "1".equals(nlsInfos));

        // updatedObjects is three-valued. null or "0" leaves WITH_UPDATED_OBJECTS off and turns
        // WITH_UPDATED_INFORMATION on. "1" turns objects on and information off. Any other
        // non-null value turns both on.
        boolean updated = true;
        if (updatedObjects != null && !VALUE_FALSE.equals(updatedObjects)) {
            setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_OBJECTS, true);
            if (VALUE_TRUE.equals(updatedObjects))
                updated = false;
        }
        setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_INFORMATION, updated);

        if (copyFrom != null) 
            setFormatOptionValue (ENOVersioningFormatOption.WITH_COPY_FROM, "1".equals(copyFrom));

        // Unlike the format flags above, a null or non-"1" value does not leave the default alone.
        // It explicitly sets the option to false and marks it as set, so updateAuthoringOptions
        // will not overwrite it later.
        if (fileCopy != null && "1".equals(fileCopy))
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
        else
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, false);

        // Same rule as file copy: the option is always marked as set here, to true only for "1".
        if (bizLogic != null && "1".equals(bizLogic))
            setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);
        else
            setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, false);

        if (semanticStrings != null) 
            setIntentMask( semanticStrings );

        // Output values other than "graph" or "attributes" leave the format at its field default,
        // REQUEST_OUTPUT_FORMAT.
        if (output != null) {
            if (output.equals( VALUE_GRAPH_FORMAT ))
                setOuputFormat( ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT );
            else if (output.equals( VALUE_ATTRIBUTES_FORMAT ))
                setOuputFormat( ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT );
        }
    }

    /**
     * Same parsing as the previous constructor, plus the subset mode and the updated-tasks flag. A
     * null mode leaves subsetMode as null.
     */
    public ENOVersioningOptions (String outputFormat, String copyFrom, String thumb, String last, String sysAttrs, String attrs, String inputAttrs, String adjacent, String updatedObjects,
            String nlsInfos, String fileCopy, String semanticStrings, GraphSubsetMode mode, String duplicateSuffix, String updatedTask, String bizLogic) {
        setPrefix( duplicateSuffix );
        if (thumb != null)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_THUMBNAIL, "1".equals(thumb));
        if (last != null)
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ISLASTVERSION, "1".equals(last));

        setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, false);
        setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, false);
        if (sysAttrs != null && "1".equals(sysAttrs)) {
            setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
            setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        } else if (attrs != null && "1".equals(attrs)) {
            setFormatOptionValue (ENOVersioningFormatOption.WITH_ATTRIBUTES, false);
            setFormatOptionValue (ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        }

        if (inputAttrs != null) 
            setFormatOptionValue ( ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES, "1".equals(inputAttrs));

        if (adjacent != null) 
            setFormatOptionValue ( ENOVersioningFormatOption.WITH_ADJACENT_VERSION, "1".equals(adjacent));

        if (nlsInfos != null)
            setFormatOptionValue (ENOVersioningFormatOption.WITH_NLS_INFOS, "1".equals(nlsInfos));

        boolean updated = true;
        if (updatedObjects != null && !VALUE_FALSE.equals(updatedObjects)) {
            setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_OBJECTS, true);
            if (VALUE_TRUE.equals(updatedObjects))
                updated = false;
        }
        setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_INFORMATION, updated);

        if (copyFrom != null) 
            setFormatOptionValue (ENOVersioningFormatOption.WITH_COPY_FROM, "1".equals(copyFrom));

        if (fileCopy != null && "1".equals(fileCopy))
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
        else
            setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, false);

        if (bizLogic != null && "1".equals(bizLogic))
            setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);
        else
            setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, false);

        if (semanticStrings != null) 
            setIntentMask( semanticStrings );

        if (mode != null)
            setSubsetMode( mode );

        if (outputFormat != null) {
            if (outputFormat.equals( VALUE_GRAPH_FORMAT ))
                setOuputFormat( ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT );
            else if (outputFormat.equals( VALUE_ATTRIBUTES_FORMAT ))
                setOuputFormat( ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT );
        }

        // Applied last, so the order relative to the other flags has no effect on it. A null value
        // leaves WITH_UPDATED_TASKS unchanged.
        if (updatedTask != null)
            setFormatOptionValue( ENOVersioningFormatOption.WITH_UPDATED_TASKS, "1".equals( updatedTask ));
    }


    /**
     * Update the authoring and format options with the given options.
     */
    public void updateOptions (ENOVersioningOptions fromRecursive) {
        if (fromRecursive != null) {
            updateAuthoringOptions (fromRecursive);
            updateFormatOptions (fromRecursive);
        }
    }

    /**
     * Update the incoming options with input values from options.
     * Intent Mask: use the one from the incoming parameter if the default value is not set
     */
    public void updateFormatOptions( ENOVersioningOptions fromRecursive ) {
        if (null == fromRecursive)
            return;
        // Format options are merged by union. The source can enable flags here but can never clear
        // one, so a flag removed on this instance comes back if the source has it.
        _outputOptions.addAll( fromRecursive._outputOptions );
        // The intent mask is taken from the source only while this instance still holds the "ALL"
        // mask. A mask explicitly set to the same value as "ALL" is indistinguishable from the
        // default, so it is also replaced.
        if (_nIntentMask == ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList( "ALL" ))
            _nIntentMask = fromRecursive._nIntentMask;
    }

    /**
     * Update the incoming options with input values from options.
     * Frozen or already set options are kept; the others take the value set in the given options.
     */
    public void updateAuthoringOptions (ENOVersioningOptions fromRecursive) {
        if (fromRecursive != null) {
            // Scans all 32 bits of the int, not just the 15 defined options, so any set bit in the
            // source is copied too. Lock and set bits are checked first; an option frozen or set
            // explicitly here always keeps its own value.
            for (int i = 0; i < 32; i++) {
                final int mask = 1 << i;

                // if option already set by a higher level ENOVersioningOption, don't touch
                if ((_nAuthoringOptionLock & mask) != 0)
                    continue;
                // An explicitly set option here wins over the source. Only options still at their
                // default can be overwritten, and only by options the source has explicitly set.
                // Unset options in the source are ignored even if their default bit differs.
                if ((_nAuthoringOptionSet & mask) != 0)
                    continue;

                // check source if options is set
                if ((fromRecursive._nAuthoringOptionSet & mask) != 0) {
                    // copy the value to this options
                    if ((fromRecursive._nAuthoringOptionValue & mask) != 0)
                        _nAuthoringOptionValue |= mask;
                    else if ((_nAuthoringOptionValue & mask) != 0)
                        _nAuthoringOptionValue ^= mask;
                }
            }
            // prefix
            if (_sPrefix == null)
                _sPrefix = fromRecursive._sPrefix;
        }
    }

    /**
     * Reset the ENOVersioningOption options to default. 
     * Authoring options are reset to DEFAULT_AUTHORING_OPTION_VALUES.
     */
    public ENOVersioningOptions resetOptions () {
        _nAuthoringOptionSet = 0;
        _nAuthoringOptionValue = DEFAULT_AUTHORING_OPTION_VALUES;
        _nAuthoringOptionLock = 0;
        _sPrefix = null;
        _outputOptions = EnumSet.of (ENOVersioningFormatOption.WITH_FID, ENOVersioningFormatOption.WITH_DEFAULT_ATTRIBUTES);
        // Resets output to REQUEST_OUTPUT_FORMAT, as a new instance starts. Subset mode,
        // relationship types, excluded composee types and the
        // partial-clone flag are not reset.
        _nOutputFormat = ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT; 

        _nExpandDepth = 1;
        _nIntentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList( "ALL" );
        return this;
    }

    /**
     * Return the prefix.
     */
    public String getPrefix () {
        return _sPrefix;
    }

    /**
     * Set the prefix.
     */
    public ENOVersioningOptions setPrefix (String value) {
        _sPrefix = value;
        return this;
    }

    /**
     * Set the subset mode (range or clause selection)
     */
    public ENOVersioningOptions setSubsetMode (GraphSubsetMode mode) {
        this.subsetMode = mode;
        return this;
    }

    /**
     * Get the subset mode for clause or range selection.
     */
    public GraphSubsetMode getGraphSubsetMode() {
        return subsetMode;
    }

    /**
     * Set the partialClone flag meaning relationship trees are going to be filtered with these _relTypesOutSubclauses.
     */
    public void setPartialClone () {
        _partialRelClone = true;
    }

    /**
     * Is this partial clone mode set with relationship types?
     */
    public boolean isPartialClone () {
        // Requires both the flag and a non-empty type set. The flag with a null set counts instead
        // as isPartialCloneLegacy. The flag with an empty, non-null set makes both methods return
        // false.
        return _partialRelClone && null != _relTypesOutSubclauses  && !_relTypesOutSubclauses.isEmpty();
    }

    /**
     * Is this partial clone mode, set with no relationship type?
     */
    public boolean isPartialCloneLegacy () {
        return _partialRelClone && null == _relTypesOutSubclauses;
    }

    /**
     * Add a set of relationship types to use for partial filtering in clone or revise activity.
     */
    public void addRelTypesOutSubclauses ( Set<String> relTypes )  {
        if (null == relTypes)
            return;
        // Created lazily, because a null set is what distinguishes the legacy partial-clone mode.
        if (null == _relTypesOutSubclauses)
            _relTypesOutSubclauses = new HashSet<>(  );
        _relTypesOutSubclauses.addAll( relTypes );
    }

    /**
     * Get the list of relationship types to use for partial filtering in clone or revise activity.
     */
    public Set<String> getRelTypesOutSubclauses() {
        // Returns the live set, or null when no types were added; callers must handle null.
        return _relTypesOutSubclauses;
    }

    /**
     * Add a set of composee types to exclude from navigation when reconstructing objects
     */
    public void addComposeeTypesToExclude (Set<String> types) {
        if (null != types)
            _excludedComposeeTypes.addAll( types );
    }

    /**
     * Get the set of composee types to exclude from navigation when reconstructing objects
     */
    public Set<String> getComposeeTypesToExclude () {
        // Returns the live set; changes made by callers are visible to this instance.
        return _excludedComposeeTypes;
    }

    /**
     * Is this option has been set to a value of the current option?
     */
    public boolean isAuthoringOptionValueSet (ENOVersioningAuthoringOption option) {
        return (_nAuthoringOptionSet & option.getAuthoringOptionValue ()) != 0;
    }

    /**
     * Is this option has been frozen for the current option?
     */
    public boolean isAuthoringOptionFrozen (ENOVersioningAuthoringOption option) {
        return (_nAuthoringOptionLock & option.getAuthoringOptionValue ()) != 0;
    }

    /**
     * Freeze or unfreeze the current option. 
     * A frozen option cannot be set or unset.
     */
    public ENOVersioningOptions setAuthoringOptionFrozen (ENOVersioningAuthoringOption option, boolean freeze) {
        final int mask = option.getAuthoringOptionValue ();  
        if (freeze)
            _nAuthoringOptionLock |= mask;
        else if ((_nAuthoringOptionLock & mask) != 0)
            _nAuthoringOptionLock ^= mask;
        return this;
    }

    /**
     * Unset a value for a current option. 
     * Returns null if the option is frozen.
     */
    public ENOVersioningOptions unsetAuthoringOptionValue (ENOVersioningAuthoringOption option) {
        final int mask = option.getAuthoringOptionValue ();  
        // A frozen option is left untouched and null is returned, so chained calls fail on a
        // frozen option. Unsetting clears the value bit to 0, even for WITH_CONFIGURATION whose
        // default is 1.
        if ((_nAuthoringOptionLock & mask) == 0) {
            if ((_nAuthoringOptionSet & mask) != 0)
                _nAuthoringOptionSet ^= mask;
            if ((_nAuthoringOptionValue & mask) != 0)
                _nAuthoringOptionValue ^= mask;
            return this;
        }
        return null;
    }

    /**
     * Return this authoring option.
     */
    public boolean getAuthoringOptionValue (ENOVersioningAuthoringOption option) {
        final int mask = option.getAuthoringOptionValue (); 
        return (_nAuthoringOptionValue & mask) != 0;
    }

    /**
     * Set this current option value.
     * Returns null if the option is frozen.
     */
    public ENOVersioningOptions setAuthoringOptionValue (ENOVersioningAuthoringOption option, boolean value) {
        final int mask = option.getAuthoringOptionValue ();  
        // Frozen options return null without change. Otherwise the option is marked as set, which
        // is what lets it take precedence in updateAuthoringOptions and
        // computeAuthoringOptionValue.
        if ((_nAuthoringOptionLock & mask) == 0) {
            _nAuthoringOptionSet |= mask;
            if (value)
                _nAuthoringOptionValue |= mask;
            else if ((_nAuthoringOptionValue & mask) != 0)
                _nAuthoringOptionValue ^= mask;
            return this;
        }
        return null;
    }

    /**
     * Compute authoring option value with arguments. 
     * The first options where the value is set win, checked in order resultOptionAuthoring,
     * otherOptionAuthoring, OptionAuthoring; if none is set, DEFAULT_AUTHORING_OPTION_VALUES is used.
     * @return boolean of the option with the correct value.
     */
    public static boolean computeAuthoringOptionValue (ENOVersioningAuthoringOption authoringKeep, 
            ENOVersioningOptions OptionAuthoring,
            ENOVersioningOptions otherOptionAuthoring,
            ENOVersioningOptions resultOptionAuthoring) {
        // Start from the class default, so WITH_CONFIGURATION yields true and every other option
        // false when no argument has it set. A set option in an earlier argument wins even when
        // its value is false.
        boolean value = (DEFAULT_AUTHORING_OPTION_VALUES & authoringKeep._nValue) != 0;
        if (resultOptionAuthoring != null && resultOptionAuthoring.isAuthoringOptionValueSet (authoringKeep))
            value = resultOptionAuthoring.getAuthoringOptionValue (authoringKeep);
        else if (otherOptionAuthoring != null && otherOptionAuthoring.isAuthoringOptionValueSet (authoringKeep))
            value = otherOptionAuthoring.getAuthoringOptionValue (authoringKeep);
        else if (OptionAuthoring != null && OptionAuthoring.isAuthoringOptionValueSet (authoringKeep))
            value = OptionAuthoring.getAuthoringOptionValue (authoringKeep);
        return value;
    }

    /**
     * Get the output format REQUEST_OUTPUT_FORMAT or GRAPH_OUTPUT_FORMATS.
     */
    public ENOVersioningFormatOutput getOuputFormat (){
        return _nOutputFormat;
    }

    /**
     * Set the output format using REQUEST_OUTPUT_FORMAT or GRAPH_OUTPUT_FORMATS.
     */
    public ENOVersioningOptions setOuputFormat (ENOVersioningFormatOutput outputFormat) {
        _nOutputFormat = outputFormat;
        return this;
    }

    /**
     * Get the nIntentMask value.
     */
    public int getIntentMask () {
        return _nIntentMask;
    }

    /**
     * Set the nIntentMask value.
     */
    public ENOVersioningOptions setIntentMask (int nIntentMask)	{
        _nIntentMask = nIntentMask;
        return this;
    }

    /**
     * Compute the IntentList value corresponding to the list and return it.
     */
    public int setIntentMask (String sIntentList) {
        _nIntentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList (sIntentList);
        return _nIntentMask;
    }

    /**
     * Reset IntentMask value to 0.
     */
    public int resetIntentMask () {
        // 0 differs from the "ALL" default, so after a reset updateFormatOptions no longer copies
        // a source mask.
        _nIntentMask = 0;
        return _nIntentMask;
    }

    /**
     * Based on input option, add or remove semantic types.
     */
    public int UpdateSemanticIntentMask (ENOVersioningSemanticRelationType intentOption, boolean intentValue) {
        _nIntentMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask (_nIntentMask, intentOption, intentValue);
        return _nIntentMask;
    }

    /**
     * Set the expand depth.
     */
    public ENOVersioningOptions setDefaultExpandDepth (int nExpandDepth) {
        // Negative depths are ignored and the previous depth is kept; 0 is accepted.
        if (nExpandDepth >= 0 ) 
            _nExpandDepth = nExpandDepth;
        return this;
    }

    /**
     * Get the expand depth.
     */
    public int getDefaultExpandDepth () {
        return _nExpandDepth;
    }

    /**
     * Return the set of enabled format options.
     */
    public EnumSet<ENOVersioningFormatOption> getFormatOptions()
    {
        // Returns the live set, so changes through it alter this instance's options.
        return _outputOptions;
    }
    /**
     * Return a particular format option value.
     */
    public boolean getFormatOptionValue (ENOVersioningFormatOption formatOption)
    {
        return _outputOptions.contains( formatOption );
    }

    /**
     * Set the option using input formatting output flag.
     */
    public ENOVersioningOptions setFormatOptionValue (ENOVersioningFormatOption formatOption, boolean flag) {
        if (flag)
            _outputOptions.add( formatOption );
        else 
            _outputOptions.remove( formatOption );
        return this;
    }

    /**
     * Convert the enabled options into expansion string flag formatting;
     */
    public int getAttributeExpostionFormatOption () {
        int flag  = 0;
        // Precedence is WITH_ATTRIBUTES first, then system, then default attributes. This yields
        // 111, 71, 1 or 0 when none of these three flags is enabled.
        if (getFormatOptionValue( ENOVersioningFormatOption.WITH_ATTRIBUTES ))
            flag = 111;
        else if (getFormatOptionValue( ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES))
            flag = 71;
        else if (getFormatOptionValue( ENOVersioningFormatOption.WITH_DEFAULT_ATTRIBUTES ))
            flag = 1;
        return flag;
    }

    /**
     * Returns the full list of relevant options: authoring options and output format optinos.
     * Call subsequently toStringAuthoringOptions and toStringFormatOptions.
     */
    @Override
    public String toString () {
        StringBuilder sb = new StringBuilder("\n");

        toStringAuthoringOptions(sb);
        toStringFormatOptions(sb);
        sb.append("Expand default depth: " + _nExpandDepth + "\n");
        return sb.toString();
    }

    /**
     * print internal format options
     */
    public void toStringFormatOptions (StringBuilder sb) {
        sb.append("Output format: ").append(_nOutputFormat.toString()).append( END_OF_LINE );
        sb.append("Format options: ").append(_outputOptions.toString());
        sb.append (ENOVersioningSemanticRelationType.toStringIntentInMask (_nIntentMask));
    }

    /**
     * print internal versioning options
     */
    public void toStringAuthoringOptions (StringBuilder sb) {
        if (_sPrefix == null)
            sb.append("No duplication string defined").append( END_OF_LINE );
        else if (_sPrefix.isEmpty())
            sb.append("Empty duplication String").append( END_OF_LINE );
        else
            sb.append("Duplication String: \"").append(_sPrefix).append("\"").append( END_OF_LINE );

        sb.append("Authoring options:\n");
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_OWNER);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_ORGANIZATION);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_RESERVATION);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.WITH_CONFIGURATION);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_MATURITY);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_LOGICALID);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.SET_DERIVED_FROM);
        toStringAuthoringOptions (sb, ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.WITH_FILE_COPY);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.WITH_SUBSCRIPTION);
        toStringAuthoringOptions(sb, ENOVersioningAuthoringOption.WITH_POST_TREATMENT);
    }

    /**
     * print a versioning options, its current value and indicate if frozen. 
     */
    public void toStringAuthoringOptions (StringBuilder sb, ENOVersioningAuthoringOption option) {
        final int mask = option.getAuthoringOptionValue ();  
        // An unset option shows its default value. The frozen state is reported only for set
        // options, so an option frozen but never set prints as "not set".
        if ((_nAuthoringOptionSet & mask) == 0) {
            if ((_nAuthoringOptionValue & mask) != 0)
                sb.append(START_ELEMENT).append(option.toString()).append( NOT_SET_TRUE );
            else
                sb.append(START_ELEMENT).append(option.toString()).append( NOT_SET_FALSE );
        }
        else {
            // option is set
            if ((_nAuthoringOptionLock & mask) != 0) {
                if ((_nAuthoringOptionValue & mask) != 0)
                    sb.append(START_ELEMENT).append(option.toString()).append( SET_TRUE_FROZEN );
                else
                    sb.append(START_ELEMENT).append(option.toString()).append( SET_FALSE_FROZEN );
            } 
            else  if ((_nAuthoringOptionValue & mask) != 0){
                sb.append(START_ELEMENT).append(option.toString()).append( SET_TRUE );
            } else {
                sb.append(START_ELEMENT).append(option.toString()).append( SET_FALSE );
            }        
        }
    }
}
