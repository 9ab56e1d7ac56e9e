package com.lanvebex.enovia.variant.category.view;

public interface CatAttachView {
}
