/*
 * Supplies a PasswordResetActivity with a ParticleCloud for Dagger. create wraps a provider, and
 * injectMembers takes one value from it per call. That value is written into the activity's
 * sparkCloud field through the static injectSparkCloud.
 */
package io.particle.android.sdk.accountsetup;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;

import javax.inject.Provider;

public final class PasswordResetActivity_MembersInjector implements MembersInjector<PasswordResetActivity> {
  private final Provider<ParticleCloud> sparkCloudProvider;

  public PasswordResetActivity_MembersInjector(Provider<ParticleCloud> sparkCloudProvider) {
    this.sparkCloudProvider = sparkCloudProvider;
  }

  @Override
  public void injectMembers(PasswordResetActivity instance) {
    // get() runs on every injection; whether activities share one cloud depends on the provider's
    // binding.
    injectSparkCloud(instance, sparkCloudProvider.get());
  }

  public static MembersInjector<PasswordResetActivity> create(Provider<ParticleCloud> sparkCloudProvider) {
    return new PasswordResetActivity_MembersInjector(sparkCloudProvider);
  }

  public static void injectSparkCloud(PasswordResetActivity instance, ParticleCloud sparkCloud) {
    instance.sparkCloud = sparkCloud;
  }
}
