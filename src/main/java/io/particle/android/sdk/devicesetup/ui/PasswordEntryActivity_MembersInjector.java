/*
 * Provides a PasswordEntryActivity with a Gson instance, either from the stored Provider in
 * injectMembers or directly through injectGson.
 */
package io.particle.android.sdk.devicesetup.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordEntryActivity_MembersInjector implements MembersInjector<PasswordEntryActivity> {
  private final Provider<Gson> gsonProvider;

  public PasswordEntryActivity_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<PasswordEntryActivity> create(Provider<Gson> gsonProvider) {
    return new PasswordEntryActivity_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(PasswordEntryActivity instance) {
    // The Gson is fetched at injection time, not when this injector is built, so the Provider only
    // has to be able to supply it at that point.
    instance.gson = gsonProvider.get();
  }

  public static void injectGson(PasswordEntryActivity instance, Gson gsonProvider) {
    instance.gson = gsonProvider;
  }
}
