/*
 * Fills the seven dependency fields of a ConnectingActivity from Dagger providers. The constructor
 * and create only store one Provider per dependency; injectMembers later calls get() on each and
 * writes the result straight into the activity's field. The static inject methods each set one
 * field from an object the caller already holds, for code that needs to set a single dependency.
 * Because every field is written directly, each target field in ConnectingActivity must stay
 * visible to this package.
 */
package io.particle.android.sdk.devicesetup.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.devicesetup.setupsteps.SetupStepsFactory;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

public final class ConnectingActivity_MembersInjector implements MembersInjector<ConnectingActivity> {
  /**
   * Each Provider is final and is read only in injectMembers; whether get() returns a shared
   * object or a new one depends on the binding that supplied the Provider, not on this class.
   */
  private final Provider<SoftAPConfigRemover> softAPConfigRemoverProvider;

  private final Provider<WifiFacade> wifiFacadeProvider;

  private final Provider<ApConnector> apConnectorProvider;

  private final Provider<CommandClientFactory> commandClientFactoryProvider;

  private final Provider<SetupStepsFactory> setupStepsFactoryProvider;

  private final Provider<ParticleCloud> sparkCloudProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectingActivity_MembersInjector(Provider<SoftAPConfigRemover> softAPConfigRemoverProvider,
      Provider<WifiFacade> wifiFacadeProvider,
      Provider<ApConnector> apConnectorProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider,
      Provider<SetupStepsFactory> setupStepsFactoryProvider,
      Provider<ParticleCloud> sparkCloudProvider,
      Provider<Gson> gsonProvider) {
    this.softAPConfigRemoverProvider = softAPConfigRemoverProvider;
    this.wifiFacadeProvider = wifiFacadeProvider;
    this.apConnectorProvider = apConnectorProvider;
    this.commandClientFactoryProvider = commandClientFactoryProvider;
    this.setupStepsFactoryProvider = setupStepsFactoryProvider;
    this.sparkCloudProvider = sparkCloudProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Takes the same seven parameters in the same order as the constructor and only forwards them to
   * it.
   */
  public static MembersInjector<ConnectingActivity> create(
      Provider<SoftAPConfigRemover> softAPConfigRemoverProvider,
      Provider<WifiFacade> wifiFacadeProvider,
      Provider<ApConnector> apConnectorProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider,
      Provider<SetupStepsFactory> setupStepsFactoryProvider,
      Provider<ParticleCloud> sparkCloudProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectingActivity_MembersInjector(softAPConfigRemoverProvider,
        wifiFacadeProvider,
        apConnectorProvider,
        commandClientFactoryProvider,
        setupStepsFactoryProvider,
        sparkCloudProvider,
        gsonProvider);
  }

  @Override
  public void injectMembers(ConnectingActivity instance) {
    instance.softAPConfigRemover = softAPConfigRemoverProvider.get();
    instance.wifiFacade = wifiFacadeProvider.get();
    instance.apConnector = apConnectorProvider.get();
    instance.commandClientFactory = commandClientFactoryProvider.get();
    instance.setupStepsFactory = setupStepsFactoryProvider.get();
    instance.sparkCloud = sparkCloudProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Although its name ends in Provider, the parameter is the SoftAPConfigRemover itself, and it is
   * stored as given, null included; the other static inject methods work the same way.
   */
  public static void injectSoftAPConfigRemover(
      ConnectingActivity instance, SoftAPConfigRemover softAPConfigRemoverProvider) {
    instance.softAPConfigRemover = softAPConfigRemoverProvider;
  }

  public static void injectWifiFacade(ConnectingActivity instance, WifiFacade wifiFacadeProvider) {
    instance.wifiFacade = wifiFacadeProvider;
  }

  public static void injectApConnector(ConnectingActivity instance, ApConnector apConnectorProvider) {
    instance.apConnector = apConnectorProvider;
  }

  public static void injectCommandClientFactory(ConnectingActivity instance,
      CommandClientFactory commandClientFactoryProvider) {
    instance.commandClientFactory = commandClientFactoryProvider;
  }

  public static void injectSetupStepsFactory(ConnectingActivity instance,
      SetupStepsFactory setupStepsFactoryProvider) {
    instance.setupStepsFactory = setupStepsFactoryProvider;
  }

  public static void injectSparkCloud(ConnectingActivity instance,
      ParticleCloud sparkCloudProvider) {
    instance.sparkCloud = sparkCloudProvider;
  }

  public static void injectGson(ConnectingActivity instance, Gson gsonProvider) {
    instance.gson = gsonProvider;
  }
}
