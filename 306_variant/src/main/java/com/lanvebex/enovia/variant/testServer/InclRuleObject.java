package com.lanvebex.enovia.variant.testServer;

public class InclRuleObject extends RuleObject {
}
