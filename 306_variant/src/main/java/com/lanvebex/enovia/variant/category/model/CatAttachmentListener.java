package com.lanvebex.enovia.variant.category.model;

public interface CatAttachmentListener extends java.util.EventListener {
}
