package com.lanvebex.enovia.versioning.core.codegen;
public class ENOVersioningRevisionSequenceManager {}
