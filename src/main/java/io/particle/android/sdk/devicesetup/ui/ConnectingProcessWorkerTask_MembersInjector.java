/*
 * Injects a ParticleCloud into a ConnectingProcessWorkerTask: injectMembers takes one from the
 * stored Provider, while injectSparkCloud assigns an instance the caller already holds.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;

import javax.inject.Provider;

public final class ConnectingProcessWorkerTask_MembersInjector implements MembersInjector<ConnectingProcessWorkerTask> {
  private final Provider<ParticleCloud> sparkCloudProvider;

  public ConnectingProcessWorkerTask_MembersInjector(Provider<ParticleCloud> sparkCloudProvider) {
    this.sparkCloudProvider = sparkCloudProvider;
  }

  public static MembersInjector<ConnectingProcessWorkerTask> create(
      Provider<ParticleCloud> sparkCloudProvider) {
    return new ConnectingProcessWorkerTask_MembersInjector(sparkCloudProvider);
  }

  @Override
  public void injectMembers(ConnectingProcessWorkerTask instance) {
    // Each call makes a new get(), so injecting the same task twice replaces its sparkCloud with
    // whatever the Provider returns at that moment.
    instance.sparkCloud = sparkCloudProvider.get();
  }

  public static void injectSparkCloud(
      ConnectingProcessWorkerTask instance, ParticleCloud sparkCloudProvider) {
    instance.sparkCloud = sparkCloudProvider;
  }
}
