/*
 * Fills the two injectable fields of a SelectNetworkActivity from Dagger providers. The providers
 * are held from construction, and each injectMembers call asks each provider for a value with
 * get() and hands it to the matching static setter, which writes the field directly. The static
 * setters can also be called on their own to set just one field.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

public final class SelectNetworkActivity_MembersInjector implements MembersInjector<SelectNetworkActivity> {

  private final Provider<WifiFacade> wifiFacadeProvider;

  private final Provider<CommandClientFactory> commandClientFactoryProvider;

  public SelectNetworkActivity_MembersInjector(Provider<WifiFacade> wifiFacadeProvider,
                                               Provider<CommandClientFactory> commandClientFactoryProvider) {
    this.wifiFacadeProvider = wifiFacadeProvider;
    this.commandClientFactoryProvider = commandClientFactoryProvider;
  }

  public static MembersInjector<SelectNetworkActivity> create(Provider<WifiFacade> wifiFacadeProvider,
                                                              Provider<CommandClientFactory> commandClientFactoryProvider) {
    return new SelectNetworkActivity_MembersInjector(wifiFacadeProvider, commandClientFactoryProvider);
  }

  @Override
  public void injectMembers(SelectNetworkActivity instance) {
    // The wifi facade is set before the command client factory, so if a provider's get() throws,
    // the later field stays unset.
    injectWifiFacade(instance, wifiFacadeProvider.get());
    injectCommandClientFactory(instance, commandClientFactoryProvider.get());
  }

  /**
   * Assigns with no null check, so a null value is stored as is.
   */
  public static void injectWifiFacade(SelectNetworkActivity instance, WifiFacade wifiFacade) {
    instance.wifiFacade = wifiFacade;
  }

  public static void injectCommandClientFactory(SelectNetworkActivity instance,
                                                CommandClientFactory commandClientFactory) {
    instance.commandClientFactory = commandClientFactory;
  }
}
