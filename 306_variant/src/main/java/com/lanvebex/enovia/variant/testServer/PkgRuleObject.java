package com.lanvebex.enovia.variant.testServer;

public class PkgRuleObject extends RuleObject {
}
