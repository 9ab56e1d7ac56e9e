package com.lanvebex.enovia.variant.testServer;

public class ProductObject extends ServerObject {
}
