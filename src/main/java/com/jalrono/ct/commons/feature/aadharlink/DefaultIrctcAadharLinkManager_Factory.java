/*
 * Dagger factory that builds a fresh DefaultIrctcAadharLinkManager on each get through its
 * no-argument constructor, injecting and caching nothing.
 */
package com.jalrono.ct.commons.feature.aadharlink;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class DefaultIrctcAadharLinkManager_Factory implements Factory<DefaultIrctcAadharLinkManager> {
  @Override
  public DefaultIrctcAadharLinkManager get() {
    return newInstance();
  }

  public static DefaultIrctcAadharLinkManager newInstance() {
    return new DefaultIrctcAadharLinkManager();
  }
}
