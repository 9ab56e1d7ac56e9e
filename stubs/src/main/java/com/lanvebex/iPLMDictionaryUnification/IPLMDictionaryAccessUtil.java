/* Stand-in for the PLM platform's dictionary access helper: the protection levels of attributes. */
package com.lanvebex.iPLMDictionaryUnification;

public class IPLMDictionaryAccessUtil {

    public enum IPLMDictionaryProtection {
        FREE, USER, EXTERNALIN, EXTERNAL, INTERNAL, PRIVATE;

        /** The level of that rank; an unknown rank is the freest. */
        public static IPLMDictionaryProtection fromInt(int rank) {
            return rank >= 0 && rank < values().length ? values()[rank] : FREE;
        }
    }
}
