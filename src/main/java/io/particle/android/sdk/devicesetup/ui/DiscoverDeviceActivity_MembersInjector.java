/*
 * Supplies a DiscoverDeviceActivity with five collaborators: a WifiFacade, a ParticleCloud, a
 * DiscoverProcessWorker, a SoftAPConfigRemover and a CommandClientFactory. The constructor keeps
 * one Provider for each, and injectMembers resolves all five at injection time. Each static inject
 * method instead sets a single field from an object that is ready. The fields are assigned
 * directly, so they must stay reachable from this package.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

public final class DiscoverDeviceActivity_MembersInjector implements MembersInjector<DiscoverDeviceActivity> {
  private final Provider<WifiFacade> wifiFacadeProvider;

  private final Provider<ParticleCloud> sparkCloudProvider;

  private final Provider<DiscoverProcessWorker> discoverProcessWorkerProvider;

  private final Provider<SoftAPConfigRemover> softAPConfigRemoverProvider;

  private final Provider<CommandClientFactory> commandClientFactoryProvider;

  public DiscoverDeviceActivity_MembersInjector(Provider<WifiFacade> wifiFacadeProvider,
      Provider<ParticleCloud> sparkCloudProvider,
      Provider<DiscoverProcessWorker> discoverProcessWorkerProvider,
      Provider<SoftAPConfigRemover> softAPConfigRemoverProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider) {
    this.wifiFacadeProvider = wifiFacadeProvider;
    this.sparkCloudProvider = sparkCloudProvider;
    this.discoverProcessWorkerProvider = discoverProcessWorkerProvider;
    this.softAPConfigRemoverProvider = softAPConfigRemoverProvider;
    this.commandClientFactoryProvider = commandClientFactoryProvider;
  }

  /**
   * Forwards the same five parameters, in the same order, to the constructor.
   */
  public static MembersInjector<DiscoverDeviceActivity> create(Provider<WifiFacade> wifiFacadeProvider,
      Provider<ParticleCloud> sparkCloudProvider,
      Provider<DiscoverProcessWorker> discoverProcessWorkerProvider,
      Provider<SoftAPConfigRemover> softAPConfigRemoverProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider) {
    return new DiscoverDeviceActivity_MembersInjector(wifiFacadeProvider,
        sparkCloudProvider,
        discoverProcessWorkerProvider,
        softAPConfigRemoverProvider,
        commandClientFactoryProvider);
  }

  @Override
  public void injectMembers(DiscoverDeviceActivity instance) {
    // Fields are filled in the order of the get() calls; if one get() throws, the fields before it
    // keep their new values and the rest keep their old ones.
    instance.wifiFacade = wifiFacadeProvider.get();
    instance.sparkCloud = sparkCloudProvider.get();
    // The worker is fetched at each injection; under an unscoped binding each activity instance
    // receives its own worker.
    instance.discoverProcessWorker = discoverProcessWorkerProvider.get();
    instance.softAPConfigRemover = softAPConfigRemoverProvider.get();
    instance.commandClientFactory = commandClientFactoryProvider.get();
  }

  public static void injectWifiFacade(DiscoverDeviceActivity instance, WifiFacade wifiFacadeProvider) {
    instance.wifiFacade = wifiFacadeProvider;
  }

  public static void injectSparkCloud(DiscoverDeviceActivity instance,
      ParticleCloud sparkCloudProvider) {
    instance.sparkCloud = sparkCloudProvider;
  }

  /**
   * Takes the worker object itself despite the parameter's name and stores it unchanged, null
   * included.
   */
  public static void injectDiscoverProcessWorker(DiscoverDeviceActivity instance,
      DiscoverProcessWorker discoverProcessWorkerProvider) {
    instance.discoverProcessWorker = discoverProcessWorkerProvider;
  }

  public static void injectSoftAPConfigRemover(DiscoverDeviceActivity instance,
      SoftAPConfigRemover softAPConfigRemoverProvider) {
    instance.softAPConfigRemover = softAPConfigRemoverProvider;
  }

  public static void injectCommandClientFactory(DiscoverDeviceActivity instance,
      CommandClientFactory commandClientFactoryProvider) {
    instance.commandClientFactory = commandClientFactoryProvider;
  }
}
