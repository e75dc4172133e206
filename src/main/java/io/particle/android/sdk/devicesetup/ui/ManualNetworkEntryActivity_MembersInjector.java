/*
 * Injects a ManualNetworkEntryActivity with a WifiFacade and a CommandClientFactory. Construction
 * only stores the two Providers; injectMembers resolves them at injection time, WifiFacade first.
 * The static methods assign one field each from a supplied object, so a caller can set or replace
 * a single dependency without a Provider.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

public final class ManualNetworkEntryActivity_MembersInjector implements MembersInjector<ManualNetworkEntryActivity> {
  private final Provider<WifiFacade> wifiFacadeProvider;

  private final Provider<CommandClientFactory> commandClientFactoryProvider;

  public ManualNetworkEntryActivity_MembersInjector(Provider<WifiFacade> wifiFacadeProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider) {
    this.wifiFacadeProvider = wifiFacadeProvider;
    this.commandClientFactoryProvider = commandClientFactoryProvider;
  }

  /**
   * Takes the same two parameters in the same order as the constructor.
   */
  public static MembersInjector<ManualNetworkEntryActivity> create(Provider<WifiFacade> wifiFacadeProvider,
      Provider<CommandClientFactory> commandClientFactoryProvider) {
    return new ManualNetworkEntryActivity_MembersInjector(wifiFacadeProvider,
        commandClientFactoryProvider);
  }

  @Override
  public void injectMembers(ManualNetworkEntryActivity instance) {
    // get() runs on every call, so repeated injection can put new objects in place when the
    // bindings are unscoped.
    instance.wifiFacade = wifiFacadeProvider.get();
    instance.commandClientFactory = commandClientFactoryProvider.get();
  }

  public static void injectWifiFacade(ManualNetworkEntryActivity instance,
      WifiFacade wifiFacadeProvider) {
    instance.wifiFacade = wifiFacadeProvider;
  }

  public static void injectCommandClientFactory(ManualNetworkEntryActivity instance,
      CommandClientFactory commandClientFactoryProvider) {
    instance.commandClientFactory = commandClientFactoryProvider;
  }
}
