package com.lanvebex.enovia.variant.testServer;

public class SpecObject extends ServerObject {
}
