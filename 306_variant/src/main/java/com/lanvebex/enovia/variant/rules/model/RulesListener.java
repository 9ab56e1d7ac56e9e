package com.lanvebex.enovia.variant.rules.model;

public interface RulesListener extends java.util.EventListener {
}
