package com.lanvebex.enovia.versioning.util;

/**
 * Selects which part of an object's version graph is kept; each value below names the subset
 * collected, and NONE applies no subset.
 */
public enum GraphSubsetMode {
    NONE,
    ANCESTOR, // collect all ancestors from object
    DESCENDANT, // collect all descendant from object
    ASCENDANT, // collect all ancestor and descendant from object
    FULL_BRANCH, // collect all branches from all root objects of object
    ROOTS,       // collect only root objects of object => object without ancestor
    MAIN_ROOT,   // collect only the main root object of object, i.e. root object with the smallest version
    SUCCESSORS,  // collect objects matching pids passed as parameters but following a similar successor graph (revision or effectivity based)
    DICO_CONFIG  // retains only objects related (ascendant or descendant) to artifacts of type PDD that have a version config eff with an expression applicable to the selected VPLM user Intent
}
