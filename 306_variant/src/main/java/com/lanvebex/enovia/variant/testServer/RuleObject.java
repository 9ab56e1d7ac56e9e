package com.lanvebex.enovia.variant.testServer;

public class RuleObject extends ServerObject {
}
