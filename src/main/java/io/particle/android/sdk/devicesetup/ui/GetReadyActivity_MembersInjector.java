/*
 * Gives a GetReadyActivity its ParticleCloud and SoftAPConfigRemover. The constructor and create
 * store one Provider for each. injectMembers calls get() on both, cloud first, and writes the
 * results into the activity's fields. The two static methods set either field alone from an object
 * the caller already has.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.utils.SoftAPConfigRemover;

import javax.inject.Provider;

public final class GetReadyActivity_MembersInjector implements MembersInjector<GetReadyActivity> {
  private final Provider<ParticleCloud> sparkCloudProvider;

  private final Provider<SoftAPConfigRemover> softAPConfigRemoverProvider;

  public GetReadyActivity_MembersInjector(Provider<ParticleCloud> sparkCloudProvider,
      Provider<SoftAPConfigRemover> softAPConfigRemoverProvider) {
    this.sparkCloudProvider = sparkCloudProvider;
    this.softAPConfigRemoverProvider = softAPConfigRemoverProvider;
  }

  public static MembersInjector<GetReadyActivity> create(Provider<ParticleCloud> sparkCloudProvider,
      Provider<SoftAPConfigRemover> softAPConfigRemoverProvider) {
    return new GetReadyActivity_MembersInjector(sparkCloudProvider, softAPConfigRemoverProvider);
  }

  @Override
  public void injectMembers(GetReadyActivity instance) {
    // No null check is made, so a Provider that returns null leaves the field null with no error.
    instance.sparkCloud = sparkCloudProvider.get();
    instance.softAPConfigRemover = softAPConfigRemoverProvider.get();
  }

  public static void injectSparkCloud(GetReadyActivity instance, ParticleCloud sparkCloudProvider) {
    instance.sparkCloud = sparkCloudProvider;
  }

  public static void injectSoftAPConfigRemover(GetReadyActivity instance,
      SoftAPConfigRemover softAPConfigRemoverProvider) {
    instance.softAPConfigRemover = softAPConfigRemoverProvider;
  }
}
