package com.lanvebex.enovia.variant.category.model;

public interface CatListener extends java.util.EventListener {
}
