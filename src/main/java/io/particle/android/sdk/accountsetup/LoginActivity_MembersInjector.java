/*
 * Sets the ParticleCloud field of a LoginActivity from a provider. Each injectMembers call takes a
 * value from the provider and passes it to injectSparkCloud, which writes the field directly.
 */
package io.particle.android.sdk.accountsetup;

import dagger.MembersInjector;

import io.particle.android.sdk.cloud.ParticleCloud;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    private final Provider<ParticleCloud> sparkCloudProvider;

    public LoginActivity_MembersInjector(Provider<ParticleCloud> sparkCloudProvider) {
        this.sparkCloudProvider = sparkCloudProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<ParticleCloud> sparkCloudProvider) {
        return new LoginActivity_MembersInjector(sparkCloudProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // The provider is asked on every call, so the provider decides whether instances are
        // shared.
        injectSparkCloud(instance, sparkCloudProvider.get());
    }

    public static void injectSparkCloud(LoginActivity instance, ParticleCloud sparkCloud) {
        instance.sparkCloud = sparkCloud;
    }
}
