package com.lanvebex.enovia.periodicreview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>ExecuteCallable</code> Retention annotation determines at what point the annotation is
 * discarded. <code>CLASS</code> Annotations are to be recorded in the class file by the compiler
 * but <i>do</i> not need to be retained by the VM at run time (default). RUNTIME = available at run
 * time to be accessed via reflection.
 *
 * The <code>ExecuteCallable</code> Target annotation indicates the kinds of program element where
 * an annotation type is applicable. The <code>ExecuteCallable</code> Target is <code>METHOD</code>.
 * This can be applied to a method declaration.
 *
 * For an annotation type for which a Target meta-annotation is not present, a default set of
 * targets is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ExecuteCallable
{
}
