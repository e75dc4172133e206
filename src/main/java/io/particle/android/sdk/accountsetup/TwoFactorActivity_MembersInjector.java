/*
 * Gives a TwoFactorActivity its ParticleCloud for Dagger. create wraps a provider, and
 * injectMembers takes one value per call. That value goes into the sparkCloud field through the
 * static injectSparkCloud.
 */
package io.particle.android.sdk.accountsetup;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;

import javax.inject.Provider;

public final class TwoFactorActivity_MembersInjector implements MembersInjector<TwoFactorActivity> {
  private final Provider<ParticleCloud> sparkCloudProvider;

  public TwoFactorActivity_MembersInjector(Provider<ParticleCloud> sparkCloudProvider) {
    this.sparkCloudProvider = sparkCloudProvider;
  }

  @Override
  public void injectMembers(TwoFactorActivity instance) {
    // The provider is queried on each injection, not once at construction.
    injectSparkCloud(instance, sparkCloudProvider.get());
  }

  public static MembersInjector<TwoFactorActivity> create(Provider<ParticleCloud> sparkCloudProvider) {
    return new TwoFactorActivity_MembersInjector(sparkCloudProvider);
  }

  public static void injectSparkCloud(TwoFactorActivity instance, ParticleCloud sparkCloud) {
    instance.sparkCloud = sparkCloud;
  }
}
