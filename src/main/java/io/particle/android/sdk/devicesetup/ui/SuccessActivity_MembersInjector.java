/*
 * Supplies a SuccessActivity with its ParticleCloud field from a Dagger provider. The provider is
 * held from construction, queried once per injectMembers call, and its value is written through
 * the static setter.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;

import javax.inject.Provider;

public final class SuccessActivity_MembersInjector implements MembersInjector<SuccessActivity> {

  private final Provider<ParticleCloud> particleCloudProvider;

  public SuccessActivity_MembersInjector(Provider<ParticleCloud> particleCloudProvider) {
    this.particleCloudProvider = particleCloudProvider;
  }

  public static MembersInjector<SuccessActivity> create(Provider<ParticleCloud> particleCloudProvider) {
    return new SuccessActivity_MembersInjector(particleCloudProvider);
  }

  @Override
  public void injectMembers(SuccessActivity instance) {
    injectParticleCloud(instance, particleCloudProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private.
   */
  public static void injectParticleCloud(SuccessActivity instance, ParticleCloud particleCloud) {
    instance.particleCloud = particleCloud;
  }
}
