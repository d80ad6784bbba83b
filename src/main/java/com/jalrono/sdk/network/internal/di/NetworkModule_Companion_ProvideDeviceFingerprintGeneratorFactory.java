/*
 * Supplies DeviceFingerprintGenerator with no inputs, so create always hands out one shared
 * factory instance.
 */
package com.jalrono.sdk.network.internal.di;

import com.jalrono.sdk.network.internal.interceptors.signature.DeviceFingerprintGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_Companion_ProvideDeviceFingerprintGeneratorFactory implements Factory<DeviceFingerprintGenerator> {
  @Override
  public DeviceFingerprintGenerator get() {
    return provideDeviceFingerprintGenerator();
  }

  public static NetworkModule_Companion_ProvideDeviceFingerprintGeneratorFactory create() {
    // The holder class initializes INSTANCE on the first call to create, and the JVM's class
    // initialization rules make that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static DeviceFingerprintGenerator provideDeviceFingerprintGenerator() {
    // Throws NullPointerException when the companion method returns null, so no caller receives a
    // null generator.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideDeviceFingerprintGenerator());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_Companion_ProvideDeviceFingerprintGeneratorFactory INSTANCE = new NetworkModule_Companion_ProvideDeviceFingerprintGeneratorFactory();
  }
}
