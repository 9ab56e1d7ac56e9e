package com.lanvebex.enovia.made_from.factory;

import com.lanvebex.enovia.made_from.itf.MustBeMadeFrom;
import com.lanvebex.enovia.made_from.itf.MustBeMadeFromPublic;

/**
 * Factory to return a new implementation instance of 
 * MustBeMadeFrom and MustBeMadeFromPublic
 *
 */
public interface MadeFromFactory {

  // Implementation classes

  /**
   * Implementation class name for MustBeMadeFrom interface
   */
  static final String MBMF_IMPL = "com.lanvebex.enovia.made_from.mdl.implementations.MustBeMadeFromImpl";

  /**
   * Implementation class name for MustBeMadeFromPublic interface
   */
  static final String MBMF_PUBLIC_IMPL = "com.lanvebex.enovia.made_from.mdl.implementations.MustBeMadeFromPublicImpl";

  /**
   * @return instance of class implementation for <code>MustBeMadeFrom</code>
   * @throws Exception
   */
  static MustBeMadeFrom getInstance() throws Exception {
      // The class is loaded by name at runtime, so there is no compile-time dependency on it. A
      // missing class, absent no-arg constructor or wrong type fails only here, as an Exception or
      // ClassCastException. Each call builds a new instance.
      return (MustBeMadeFrom) Class.forName(MBMF_IMPL).getDeclaredConstructor().newInstance();
  }

  /**
   * @return instance of class implementation for
   *         <code>MustBeMadeFromPublic</code>
   * @throws Exception
   */
  static MustBeMadeFromPublic getPublicInstance() throws Exception {
      // This behaves like getInstance: a name that fails to resolve or cast fails at call time,
      // and every call returns a fresh object.
      return (MustBeMadeFromPublic) Class.forName(MBMF_PUBLIC_IMPL).getDeclaredConstructor().newInstance();
  }
}
