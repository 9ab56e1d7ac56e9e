package com.lanvebex.enovia.variant.testServer;

public class CatObject extends ServerObject {
}
