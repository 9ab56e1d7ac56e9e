/*
 * Defines the versioning intents and converts them between ordinals, long and short string codes,
 * int bit masks and enum sets, and supplies a default set of authoring options per intent. Each
 * constant's ordinal is its bit position in an intent mask. InitSemanticIntentMask and
 * UpdateSemanticIntentMask build masks, the two SetSemanticIntentMaskFromIntentList overloads fold
 * strings or lists into them, and CheckIntentMask, xintentMaskToEnumSet and toStringIntentInMask
 * read them back. getAssociatedBehavior builds an ENOVersioningOptions when none is cached and
 * keeps it in a static map shared by all callers. toString is overridden to return the short code,
 * so name() and toString() give different text.
 */
package com.lanvebex.enovia.versioning.util;

import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * enum ENOVersioningSemanticRelationType - define the various versioning operation supported. This information is used to initialize the semantic relationship typology
 */
public enum ENOVersioningSemanticRelationType {
   /**
    * Ordinals run from NONE at 0 to ALL at 24 and serve as mask bit positions, cache keys and the
    * index for convertIntegerToSemanticVersionType, so inserting or reordering constants changes
    * every stored mask and integer code.
    */
   NONE,
   EVOLUTION,
   DERIVATIVE,
   FIX,
   INTEGRATE,
   STUDY,
   SPINOFF,
   PSTUDY,  // Perpetual Study
   LAST_SECONDARY,
   FORE,
   LAST,
   SECONDARY,
   NEW,
   DUPLICATE,
   IMPORT,
   SPLIT,
   MAJOR,
   MINOR,
   FIRST,
   CREATE,
   PROMOTE,
   DEMOTE,
   UNKNOWN,
   STOREGRAPH,
   ALL;

   // Obtain the long and the short name for intents
   public static final String SEMANTIC_EVOLUTION_LONG      = "EVOLUTION";
   public static final String SEMANTIC_DERIVATIVE_LONG     = "DERIVATIVE";
   public static final String SEMANTIC_FIX_LONG            = "FIX";
   public static final String SEMANTIC_INTEGRATE_LONG      = "INTEGRATE";
   public static final String SEMANTIC_STUDY_LONG          = "STUDY";
   public static final String SEMANTIC_SPINOFF_LONG        = "SPINOFF";
   public static final String SEMANTIC_PSTUDY_LONG         = "PSTUDY";
   public static final String SEMANTIC_DUPLICATE_LONG      = "DUPLICATE";
   public static final String SEMANTIC_SECONDARY_LONG      = "SECONDARY";
   public static final String SEMANTIC_LAST_LONG           = "LAST";
   public static final String SEMANTIC_LAST_SECONDARY_LONG = "LAST_SECONDARY";
   public static final String SEMANTIC_EVOLUTION_SHORT     = "E";
   public static final String SEMANTIC_DERIVATIVE_SHORT    = "D";
   public static final String SEMANTIC_FIX_SHORT           = "F";
   public static final String SEMANTIC_INTEGRATE_SHORT     = "I";
   public static final String SEMANTIC_STUDY_SHORT         = "S";
   public static final String SEMANTIC_SPINOFF_SHORT       = "SO";
   public static final String SEMANTIC_PSTUDY_SHORT        = "PS";
   public static final String SEMANTIC_FORE_SHORT          = "FORE";
   public static final String SEMANTIC_LAST_SHORT          = "LAST";
   public static final String SEMANTIC_NONE_SHORT          = "NONE";
   public static final String SEMANTIC_NEW_SHORT           = "NEW";
   public static final String SEMANTIC_DUPLICATE_SHORT     = "DUP";
   public static final String SEMANTIC_LAST_SECONDARY_SHORT= "L_S";
   public static final String SEMANTIC_IMPORT_SHORT        = "IMPORT";
   public static final String SEMANTIC_FIRST_SHORT         = "FIRST";
   public static final String SEMANTIC_CREATE_SHORT        = "CREATE";
   public static final String SEMANTIC_PROMOTE_SHORT       = "PROMOTE";
   public static final String SEMANTIC_DEMOTE_SHORT        = "DEMOTE";
   public static final String SEMANTIC_UNKNOWN_SHORT       = "?";
   public static final String SEMANTIC_ALL_SHORT           = "ALL";

   // Bit mask to choose intent in graph request
   public static final int INTENT_MASK_ALL = 0x00FFFFFF;
   /**
    * INTENT_MASK_ALL sets bits 0 to 23, which covers every ordinal from NONE to STOREGRAPH but not
    * ALL's own bit 24; INTENT_MASK_NONE is the empty mask that builders start from.
    */
   public static final int INTENT_MASK_NONE= 0x00000000;

   /**
    * getNlsInformation joins the prefix, the constant's name() and a suffix such as
    * SEMANTIC_NLS_TITLE into a key looked up in this resource file.
    */
   public static final String SEMANTIC_NLS_FILE  = "VersionGraphIntentResources";
   public static final String SEMANTIC_NLS_PREFIX = "VersionGraph.Intent.";
   public static final String SEMANTIC_NLS_TITLE  = ".Title";
   public static final String SEMANTIC_NLS_SHORT  = ".Short";
   public static final String SEMANTIC_NLS_DETAIL = ".Description";

   /**
    * Keyed by ordinal and shared by every thread; the stored options object is handed out as is,
    * so callers that modify it change the defaults seen by all later callers.
    */
   private static Map<Integer, ENOVersioningOptions> _cacheIntentDefaultBehavior = new ConcurrentHashMap<Integer, ENOVersioningOptions>();

   /**
    * Returns a new fixed-size list of the seven user-facing intents; Arrays.asList rejects add and
    * remove with UnsupportedOperationException.
    */
   public static List<ENOVersioningSemanticRelationType> getAllIntents()
   {
      return Arrays.asList(EVOLUTION, DERIVATIVE, FIX, INTEGRATE, STUDY, SPINOFF, PSTUDY);
   }

   /**
    * Builds the default authoring options for this intent: a common baseline, then per-intent
    * overrides, then frozen flags, and stores the result in the cache so later calls return the
    * same object.
    */
   public ENOVersioningOptions getAssociatedBehavior()
   {
      ENOVersioningOptions intentBehavior = _cacheIntentDefaultBehavior.get(this.ordinal());
      if (null == intentBehavior) {
         // The lock is the enum constant itself, so builds for different intents do not block each
         // other.
         synchronized (this) {
            // we will add it in cache
            intentBehavior = new ENOVersioningOptions();

            // default all is the same
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_OWNER,            false);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,     true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,     true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,     true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_LOGICALID,        true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL,false);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP,     true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_RESERVATION,      false);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_MATURITY,         false);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY,        true);
            intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT,   false);
            intentBehavior.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.SET_DERIVED_FROM);
            intentBehavior.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_SUBSCRIPTION);
            intentBehavior.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION);
            intentBehavior.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT);

            // Overrides the baseline per intent; constants without a case, such as EVOLUTION,
            // PSTUDY, LAST or SECONDARY, keep the baseline unchanged.
            switch (this) {
               case INTEGRATE:
               case ALL:
               case MAJOR:
               case MINOR:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,             false);
                  // falls through to the FIRST rules
               case FIRST:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_LOGICALID,                false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,        false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP,             false);
                  break;
               // FIX differs from the baseline only by dropping the enterprise number, so it keeps
               // ownership context and the logical id.
               case FIX:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,        false);
                  break;
               case NONE:
               case SPLIT:      // not sure ... just we don't clear ID but we want the new family and new ID.
               case DERIVATIVE:
               case STUDY:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,        false);
                  break;
               case SPINOFF:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL,         true);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,         false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_LOGICALID,                 false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION,             false);
                  break;
               case DUPLICATE:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL,         true);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,         false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_LOGICALID,                 false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION,             false);
                  break;
               // NEW matches SPINOFF and DUPLICATE except that KEEP_LOGICALID stays at its
               // baseline value of true.
               case NEW:
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV,             false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL,         true);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER,         false);
                  intentBehavior.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION,             false);
                  break;
                  // default: adopt default rule
            }

            // Freezing runs after the switch for every intent, so these four options keep whatever
            // value the baseline and overrides gave them.
            intentBehavior.setAuthoringOptionFrozen(ENOVersioningAuthoringOption.KEEP_LOGICALID, true);
            intentBehavior.setAuthoringOptionFrozen(ENOVersioningAuthoringOption.SET_DERIVED_FROM, true);
            intentBehavior.setAuthoringOptionFrozen(ENOVersioningAuthoringOption.WITH_SUBSCRIPTION, true);
            intentBehavior.setAuthoringOptionFrozen(ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
            _cacheIntentDefaultBehavior.put(this.ordinal(), intentBehavior);
         }
      }
      return intentBehavior;
   }

   /**
    * Builds the key from name(), not toString(); for example FIX with ".Title" gives
    * "VersionGraph.Intent.FIX.Title", read in the locale held by the context.
    */
   public String getNlsInformation(Context context, String livingNls)
   {
      String fullNls = SEMANTIC_NLS_PREFIX + this.name() + livingNls;
      return EnoviaResourceBundle.getProperty(context, SEMANTIC_NLS_FILE, context.getLocale(), fullNls);
   }

   /**
    * @param value
    * @return a valid enum associated to the integer
    * @throws IndexOutOfBoundsException
    */
   public static ENOVersioningSemanticRelationType convertIntegerToSemanticVersionType(int value)
         throws IndexOutOfBoundsException
   {
      // values() is indexed directly, so a value below 0 or above 24 throws
      // ArrayIndexOutOfBoundsException, a subclass of the declared IndexOutOfBoundsException.
      ENOVersioningSemanticRelationType enumFromIndex = ENOVersioningSemanticRelationType.values()[value];
      return enumFromIndex;
   }

   /**
    * @param value
    * @return a semance version type associated to the STRING.
    *
    */
   public static ENOVersioningSemanticRelationType convertStringToSemanticVersionType(String value)
   {
      // Input is trimmed and upper-cased in Locale.US, so " so " maps to SPINOFF; a null value
      // throws on trim. Strings such as "ALL", "SPLIT", "MAJOR", "MINOR" or "STOREGRAPH" have no
      // case and fall to UNKNOWN.
      switch (value.trim().toUpperCase(Locale.US)) {
         case SEMANTIC_EVOLUTION_LONG:
         case SEMANTIC_EVOLUTION_SHORT:   return EVOLUTION;
         case SEMANTIC_DERIVATIVE_LONG:
         case SEMANTIC_DERIVATIVE_SHORT:  return DERIVATIVE;
         case SEMANTIC_FIX_LONG:
         case SEMANTIC_FIX_SHORT:         return FIX;
         case SEMANTIC_INTEGRATE_LONG:
         case SEMANTIC_INTEGRATE_SHORT:   return INTEGRATE;
         case SEMANTIC_STUDY_LONG:
         case SEMANTIC_STUDY_SHORT:       return STUDY;
         case SEMANTIC_PSTUDY_LONG:
         case SEMANTIC_PSTUDY_SHORT:      return PSTUDY;
         case SEMANTIC_SPINOFF_LONG:
         case SEMANTIC_SPINOFF_SHORT:     return SPINOFF;
         case SEMANTIC_FORE_SHORT:        return FORE;
         case SEMANTIC_NEW_SHORT:         return NEW;
         case SEMANTIC_DUPLICATE_LONG:
         case SEMANTIC_DUPLICATE_SHORT:   return DUPLICATE;
         case SEMANTIC_IMPORT_SHORT:      return IMPORT;
         case SEMANTIC_LAST_SHORT:        return LAST;
         case SEMANTIC_SECONDARY_LONG:    return SECONDARY;
         case SEMANTIC_LAST_SECONDARY_LONG:
         case SEMANTIC_LAST_SECONDARY_SHORT:  return LAST_SECONDARY;
         case SEMANTIC_FIRST_SHORT:       return FIRST;
         case SEMANTIC_CREATE_SHORT:      return CREATE;
         case SEMANTIC_PROMOTE_SHORT:     return PROMOTE;
         case SEMANTIC_DEMOTE_SHORT:      return DEMOTE;
         case SEMANTIC_NONE_SHORT:        return NONE;
         default:                         return UNKNOWN;
      }
   }

   /**
    * @param semanticType
    * @return the short string code of the type, the evolution code when null.
    *
    */
   public static String convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType semanticType)
   {
      // A null type is reported as "E", the evolution short code, instead of failing.
      if (null == semanticType) {
         return SEMANTIC_EVOLUTION_SHORT;
      }
      return semanticType.toString();
   }

   /**
    * ToString of enum convert this into the "short" string code
    *
    * The function do not use the NLS value for translation.
    */
   @Override
   public String toString()
   {
      // Several constants share a code: SPLIT yields "D" like DERIVATIVE, MINOR yields "SECONDARY"
      // like SECONDARY, and MAJOR, UNKNOWN, STOREGRAPH and ALL all yield "?". Passing the result
      // back to convertStringToSemanticVersionType therefore gives DERIVATIVE, SECONDARY and
      // UNKNOWN for those constants.
      String shortCode;
      switch (this) {
         case EVOLUTION:
            shortCode = SEMANTIC_EVOLUTION_SHORT; break;
         case DERIVATIVE:
         case SPLIT:
            shortCode = SEMANTIC_DERIVATIVE_SHORT; break;
         case FIX:
            shortCode = SEMANTIC_FIX_SHORT; break;
         case INTEGRATE:
            shortCode = SEMANTIC_INTEGRATE_SHORT; break;
         case STUDY:
            shortCode = SEMANTIC_STUDY_SHORT; break;
         case PSTUDY:
            shortCode = SEMANTIC_PSTUDY_SHORT; break;
         case SPINOFF:
            shortCode = SEMANTIC_SPINOFF_SHORT; break;
         case FORE:
            shortCode = SEMANTIC_FORE_SHORT; break;
         case NEW:
            shortCode = SEMANTIC_NEW_SHORT; break;
         case DUPLICATE:
            shortCode = SEMANTIC_DUPLICATE_SHORT; break;
         case IMPORT:
            shortCode = SEMANTIC_IMPORT_SHORT; break;
         case LAST:
            shortCode = SEMANTIC_LAST_SHORT; break;
         case SECONDARY:
         case MINOR: // Nothing can be done, it is a secondary version in any case
            shortCode = SEMANTIC_SECONDARY_LONG; break;
         case LAST_SECONDARY:
            shortCode = SEMANTIC_LAST_SECONDARY_SHORT; break;
         case FIRST:
            shortCode = SEMANTIC_FIRST_SHORT; break;
         case CREATE:
            shortCode = SEMANTIC_CREATE_SHORT; break;
         case PROMOTE:
            shortCode = SEMANTIC_PROMOTE_SHORT; break;
         case DEMOTE:
            shortCode = SEMANTIC_DEMOTE_SHORT; break;
         case NONE:
            shortCode = SEMANTIC_NONE_SHORT; break;
         default:
            shortCode = SEMANTIC_UNKNOWN_SHORT; break;
      }
      return shortCode;
   }

   public static int InitSemanticIntentMask(ENOVersioningSemanticRelationType initialIntent)
   {
      // ALL expands to the full mask; any other intent becomes its single bit, for example FIX
      // with ordinal 3 gives 1 << 3 = 8. A null intent throws when its ordinal is read.
      return (initialIntent == ENOVersioningSemanticRelationType.ALL) ? INTENT_MASK_ALL : (INTENT_MASK_NONE | (1 << initialIntent.ordinal()));
   }

   /**
    * PUblic functin to update the mask ... no filter performed there ...
    *
    * @param intentMask : mask to update
    * @param intentToModify : value to analyze
    * @param inverted : if true it removes from the list. Otherwise, it add to the list
    */
   public static int UpdateSemanticIntentMask(int intentMask, ENOVersioningSemanticRelationType intentToModify, boolean inverted)
   {
      int until = intentMask;
      // Any constant is accepted, including ALL, whose bit 24 lies outside INTENT_MASK_ALL.
      int intentInMask = 1 << intentToModify.ordinal();
      if (inverted) {   // signal intent to void, so we will remove
         // The bit is tested before the XOR because XOR on a clear bit would set it; for example
         // removing FIX from 10 (EVOLUTION and FIX) gives 10 ^ 8 = 2, while removing it from 2
         // leaves 2.
         if ((until & intentInMask) != 0) {  // so remove it from original mask
            until ^= intentInMask;
         }
      } else {
         until |= intentInMask;
      }
      return until;
   }

   /**
    * Generktion of a full mask based on a string list of intent
    *
    * @param listOfIntent : filter with the string corresponding to intent, in long or short format
    * @return the mask, or the empty mask when an intent is unknown
    */
   public static int SetSemanticIntentMaskFromIntentList(String listOfIntent)
   {
      int until = INTENT_MASK_NONE;
      // Only the whole string "ALL", in any case, selects the full mask; "[ALL]" goes through the
      // split, and its "ALL" token maps to UNKNOWN, giving the empty mask.
      if (ENOVersioningSemanticRelationType.SEMANTIC_ALL_SHORT.equalsIgnoreCase(listOfIntent)) {
         until = INTENT_MASK_ALL;
      } else {
         // Splits on '[', ',' or ']', so "[E, FIX]" gives "", "E" and " FIX"; the empty piece is
         // skipped and the rest set bits 1 and 3, giving 10. A null string throws here.
         String[] listNlsIntent = listOfIntent.split("\\[|,|\\]");
         for (String nlsIntent : listNlsIntent) {
            if (!nlsIntent.trim().isEmpty()) {
               ENOVersioningSemanticRelationType intentValue = ENOVersioningSemanticRelationType
                     .convertStringToSemanticVersionType(nlsIntent);
               // One unrecognised token discards every bit gathered so far and the whole result is
               // the empty mask.
               if (intentValue == ENOVersioningSemanticRelationType.UNKNOWN) {
                  return INTENT_MASK_NONE;
               }
               until = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(until, intentValue, false);
            }
         }
      }
      return until;
   }

   /**
    * Generktion of a full mask based on a list of intent
    *
    * @param listOfIntent : the mask is filtered thanks to list value
    * @return the mask
    */
   public static int SetSemanticIntentMaskFromIntentList( List<ENOVersioningSemanticRelationType> listOfIntent )
   {
      int until = INTENT_MASK_NONE;
      // A null or empty list gives the empty mask; an ALL element adds only bit 24, not the full
      // mask.
      if ((listOfIntent == null) || (listOfIntent.isEmpty())) {
         return until;
      }

      for (ENOVersioningSemanticRelationType intentValue : listOfIntent) {
         until = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(until, intentValue, false);
      }
      return until;
   }

   /**
    * Folds related bits into one member: the SPLIT bit adds DERIVATIVE and the MINOR bit adds
    * SECONDARY, so a mask of only 1 << 15 yields {DERIVATIVE}. Bits for MAJOR, UNKNOWN, STOREGRAPH
    * and ALL never add a member.
    */
   public static EnumSet<ENOVersioningSemanticRelationType> xintentMaskToEnumSet(int intentMask)
   {
      EnumSet<ENOVersioningSemanticRelationType> enumSetForMask = EnumSet.noneOf(ENOVersioningSemanticRelationType.class);
      if ((intentMask & (1 << NONE.ordinal())) != 0 ){
         enumSetForMask.add(NONE);
      }
      if ((intentMask & (1 << EVOLUTION.ordinal())) != 0 ){
         enumSetForMask.add(EVOLUTION);
      }
      if (((intentMask & (1 << DERIVATIVE.ordinal())) != 0 ) ||
          ((intentMask & (1 << SPLIT.ordinal())) != 0 )) {
         enumSetForMask.add(DERIVATIVE);
      }
      if ((intentMask & (1 << INTEGRATE.ordinal())) != 0 ){
         enumSetForMask.add(INTEGRATE);
      }
      if ((intentMask & (1 << STUDY.ordinal())) != 0 ){
         enumSetForMask.add(STUDY);
      }
      if ((intentMask & (1 << FIX.ordinal())) != 0 ){
         enumSetForMask.add(FIX);
      }
      if ((intentMask & (1 << SPINOFF.ordinal())) != 0 ){
         enumSetForMask.add(SPINOFF);
      }
      if ((intentMask & (1 << PSTUDY.ordinal())) != 0 ){
         enumSetForMask.add(PSTUDY);
      }
      if ((intentMask & (1 << FORE.ordinal())) != 0 ){
         enumSetForMask.add(FORE);
      }
      if ((intentMask & (1 << LAST.ordinal())) != 0 ){
         enumSetForMask.add(LAST);
      }
      if (((intentMask & (1 << SECONDARY.ordinal())) != 0 ) ||
          ((intentMask & (1 << MINOR.ordinal())) != 0 )) {
         enumSetForMask.add(SECONDARY);
      }
      if ((intentMask & (1 << NEW.ordinal())) != 0 ){
         enumSetForMask.add(NEW);
      }
      if ((intentMask & (1 << DUPLICATE.ordinal())) != 0 ){
         enumSetForMask.add(DUPLICATE);
      }
      if ((intentMask & (1 << IMPORT.ordinal())) != 0 ){
         enumSetForMask.add(IMPORT);
      }
      if ((intentMask & (1 << LAST_SECONDARY.ordinal())) != 0 ){
         enumSetForMask.add(LAST_SECONDARY);
      }
      if ((intentMask & (1 << FIRST.ordinal())) != 0 ){
         enumSetForMask.add(FIRST);
      }
      if ((intentMask & (1 << CREATE.ordinal())) != 0 ){
         enumSetForMask.add(CREATE);
      }
      if ((intentMask & (1 << PROMOTE.ordinal())) != 0 ){
         enumSetForMask.add(PROMOTE);
      }
      if ((intentMask & (1 << DEMOTE.ordinal())) != 0 ){
         enumSetForMask.add(DEMOTE);
      }
      return enumSetForMask;
   }

   public static boolean CheckIntentMask(int intentMask, ENOVersioningSemanticRelationType intentToTest)
   {
      // Tests the single bit with no folding, so CheckIntentMask(1 << 15, DERIVATIVE) is false
      // although xintentMaskToEnumSet reports DERIVATIVE for that mask, and
      // CheckIntentMask(INTENT_MASK_ALL, ALL) is false because bit 24 is outside the full mask.
      return ((intentMask & (1 << intentToTest.ordinal())) != 0 ); /* sign is set */
   }

   /**
    * Prints the intents set in the mask
    *
    * @param intentMask
    */
   public static void DisplayIntentInMask(int intentMask)
   {
      // The returned text already ends in a newline, so println leaves a blank line after it.
      System.out.println(toStringIntentInMask(intentMask));
   }

   /**
    * Lists the intents set in the mask
    *
    * @param intentMask
    */
   public static String toStringIntentInMask(int intentMask)
   {
      // Lists labels in a fixed order with the same SPLIT and MINOR folding as
      // xintentMaskToEnumSet; for example mask 10 gives "Intent mask: <10> + EVOLUTION + FIX"
      // followed by a newline.
      StringBuilder until = new StringBuilder();
      until.append("Intent mask: <").append(intentMask).append(">");
      if ((intentMask & (1 << NONE.ordinal())) != 0 ){
         until.append(" + NONE");
      }
      if ((intentMask & (1 << EVOLUTION.ordinal())) != 0 ){
         until.append(" + EVOLUTION");
      }
      if (((intentMask & (1 << DERIVATIVE.ordinal())) != 0 ) ||
          ((intentMask & (1 << SPLIT.ordinal())) != 0 )) {
         until.append(" + DERIVATIVE");
      }
      if ((intentMask & (1 << INTEGRATE.ordinal())) != 0 ){
         until.append(" + INTEGRATE");
      }
      if ((intentMask & (1 << STUDY.ordinal())) != 0 ){
         until.append(" + STUDY");
      }
      if ((intentMask & (1 << FIX.ordinal())) != 0 ){
         until.append(" + FIX");
      }
      if ((intentMask & (1 << SPINOFF.ordinal())) != 0 ){
         until.append(" + SPINOFF");
      }
      if ((intentMask & (1 << PSTUDY.ordinal())) != 0 ){
         until.append(" + PSTUDY");
      }
      if ((intentMask & (1 << FORE.ordinal())) != 0 ){
         until.append(" + FORE");
      }
      if ((intentMask & (1 << LAST.ordinal())) != 0 ){
         // LAST is labelled "LAST EVOLUTION" here, unlike its short code "LAST".
         until.append(" + LAST EVOLUTION");
      }
      if (((intentMask & (1 << SECONDARY.ordinal())) != 0 ) ||
          ((intentMask & (1 << MINOR.ordinal())) != 0 )) {
         until.append(" + SECONDARY");
      }
      if ((intentMask & (1 << NEW.ordinal())) != 0 ){
         until.append(" + NEW");
      }
      if ((intentMask & (1 << DUPLICATE.ordinal())) != 0 ){
         until.append(" + DUPLICATE");
      }
      if ((intentMask & (1 << LAST_SECONDARY.ordinal())) != 0 ){
         until.append(" + LAST SECONDARY");
      }
      if ((intentMask & (1 << FIRST.ordinal())) != 0 ){
         until.append(" + FIRST");
      }
      if ((intentMask & (1 << CREATE.ordinal())) != 0 ){
         until.append(" + CREATE");
      }
      if ((intentMask & (1 << PROMOTE.ordinal())) != 0 ){
         until.append(" + PROMOTE");
      }
      if ((intentMask & (1 << DEMOTE.ordinal())) != 0 ){
         until.append(" + DEMOTE");
      }
      until.append("\n");
      return until.toString();
   }
}
