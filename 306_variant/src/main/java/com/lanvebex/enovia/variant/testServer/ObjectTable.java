package com.lanvebex.enovia.variant.testServer;

public class ObjectTable {
}
