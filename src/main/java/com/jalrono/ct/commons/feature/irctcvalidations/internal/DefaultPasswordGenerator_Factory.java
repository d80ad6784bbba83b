/*
 * Dagger factory that builds a new DefaultPasswordGenerator on each get through its no-argument
 * constructor, injecting and caching nothing.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class DefaultPasswordGenerator_Factory implements Factory<DefaultPasswordGenerator> {
  @Override
  public DefaultPasswordGenerator get() {
    return newInstance();
  }

  public static DefaultPasswordGenerator newInstance() {
    return new DefaultPasswordGenerator();
  }
}
