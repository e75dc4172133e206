/*
 * Hands a ConnectToApFragment its ApConnector and WifiFacade. injectMembers takes one value from
 * each Provider and passes it to the static setters, which write the fragment's package-visible
 * fields directly. The static setters can also be called with values obtained some other way.
 */
package io.particle.android.sdk.devicesetup.ui;

import dagger.MembersInjector;

import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

/**
 * Sets the ap connector and wifi facade fields on a ConnectToApFragment from their providers.
 */
public final class ConnectToApFragment_MembersInjector implements MembersInjector<ConnectToApFragment> {

  private final Provider<ApConnector> apConnectorProvider;

  private final Provider<WifiFacade> wifiFacadeProvider;

  public ConnectToApFragment_MembersInjector(Provider<ApConnector> apConnectorProvider,
                                             Provider<WifiFacade> wifiFacadeProvider) {
    this.apConnectorProvider = apConnectorProvider;
    this.wifiFacadeProvider = wifiFacadeProvider;
  }

  public static MembersInjector<ConnectToApFragment> create(Provider<ApConnector> apConnectorProvider,
                                                            Provider<WifiFacade> wifiFacadeProvider) {
    return new ConnectToApFragment_MembersInjector(apConnectorProvider, wifiFacadeProvider);
  }

  @Override
  public void injectMembers(ConnectToApFragment instance) {
    // Each call asks both providers again, so whether the fragment gets a shared or a new instance
    // is decided by the providers.
    injectApConnector(instance, apConnectorProvider.get());
    injectWifiFacade(instance, wifiFacadeProvider.get());
  }

  public static void injectApConnector(ConnectToApFragment instance, ApConnector apConnector) {
    instance.apConnector = apConnector;
  }

  public static void injectWifiFacade(ConnectToApFragment instance, WifiFacade wifiFacade) {
    instance.wifiFacade = wifiFacade;
  }
}
