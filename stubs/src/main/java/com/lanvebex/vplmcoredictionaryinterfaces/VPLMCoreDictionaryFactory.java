/* Stand-in for the PLM platform's core dictionary factory: the in-memory store has no dictionary, so getDictionary answers null. */
package com.lanvebex.vplmcoredictionaryinterfaces;

public class VPLMCoreDictionaryFactory {

    private VPLMCoreDictionaryFactory() {
    }

    public static VPLMCoreDictionaryFactory createInstance() {
        return new VPLMCoreDictionaryFactory();
    }

    public IVPLMCoreDictionary getDictionary() {
        return null;
    }
}
