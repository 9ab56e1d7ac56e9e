package com.lanvebex.enovia.variant.testServer;

public class SpecRuleObject extends RuleObject {
}
