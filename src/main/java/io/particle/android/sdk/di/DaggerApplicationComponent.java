/*
 * Builds and holds the object graph for the app's account and device-setup screens. The public
 * Builder takes a required application module and an optional cloud module, then creates the root
 * component. The root component keeps four lazily created, cached providers, for Application,
 * Context, ParticleCloud and Gson. Each call to activityComponentBuilder returns a builder for an
 * inner subcomponent, which takes an optional AP module. That subcomponent fills fields on
 * activities, a fragment and a worker task through per-type member injectors. Wi-Fi objects are
 * rebuilt from the AP module on every request, while the cloud client, Gson and Context come from
 * the root's shared providers.
 */
package io.particle.android.sdk.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.particle.android.sdk.accountsetup.LoginActivity;
import io.particle.android.sdk.accountsetup.LoginActivity_MembersInjector;
import io.particle.android.sdk.accountsetup.PasswordResetActivity;
import io.particle.android.sdk.accountsetup.PasswordResetActivity_MembersInjector;
import io.particle.android.sdk.accountsetup.TwoFactorActivity;
import io.particle.android.sdk.accountsetup.TwoFactorActivity_MembersInjector;
import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.devicesetup.ui.ConnectToApFragment;
import io.particle.android.sdk.devicesetup.ui.ConnectToApFragment_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.ConnectingActivity;
import io.particle.android.sdk.devicesetup.ui.ConnectingActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.ConnectingProcessWorkerTask;
import io.particle.android.sdk.devicesetup.ui.ConnectingProcessWorkerTask_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.DiscoverDeviceActivity;
import io.particle.android.sdk.devicesetup.ui.DiscoverDeviceActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.GetReadyActivity;
import io.particle.android.sdk.devicesetup.ui.GetReadyActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.ManualNetworkEntryActivity;
import io.particle.android.sdk.devicesetup.ui.ManualNetworkEntryActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.PasswordEntryActivity;
import io.particle.android.sdk.devicesetup.ui.PasswordEntryActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.SelectNetworkActivity;
import io.particle.android.sdk.devicesetup.ui.SelectNetworkActivity_MembersInjector;
import io.particle.android.sdk.devicesetup.ui.SuccessActivity;
import io.particle.android.sdk.devicesetup.ui.SuccessActivity_MembersInjector;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every provider field is wrapped by DoubleCheck. Its module method therefore runs at most once
   * per component, on the first get(), and later calls return that same cached instance.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<Context> providesContextProvider;

  private Provider<ParticleCloud> providesParticleCloudProvider;

  private Provider<Gson> providesGsonProvider;

  /**
   * The constructor is private, so Builder.build is the only way in, and it has already checked or
   * defaulted both modules.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * None of these four providers depends on another, since each factory receives only its module.
   * Their order here does not matter, and nothing is created until the first get().
   */
  private void initialize(final Builder builder) {
    this.providesApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationFactory.create(builder.applicationModule));

    this.providesContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesContextFactory.create(builder.applicationModule));

    this.providesParticleCloudProvider =
        DoubleCheck.provider(
            CloudModule_ProvidesParticleCloudFactory.create(builder.cloudModule));

    this.providesGsonProvider =
        DoubleCheck.provider(
            CloudModule_ProvidesGsonFactory.create(builder.cloudModule));
  }

  @Override
  public ActivityInjectorComponent.Builder activityComponentBuilder() {
    // The builder is a non-static inner class, so the subcomponent it produces reads this
    // component's cached providers directly. Each call gives a fresh builder.
    return new ActivityInjectorComponentBuilder();
  }

  @Override
  public Application getApplication() {
    // DoubleCheck caching means repeated calls on one component return the same Application
    // object. The same holds for the three getters below.
    return providesApplicationProvider.get();
  }

  @Override
  public Context getContext() {
    return providesContextProvider.get();
  }

  @Override
  public ParticleCloud getParticleCloud() {
    return providesParticleCloudProvider.get();
  }

  @Override
  public Gson getGson() {
    return providesGsonProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private CloudModule cloudModule;

    private Builder() {}

    /**
     * Without an application module, build throws IllegalStateException with that module's class
     * name. A missing cloud module is replaced by a default new CloudModule().
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (cloudModule == null) {
        this.cloudModule = new CloudModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull rejects a null argument at once, so a null module fails here rather than at
      // build time.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder cloudModule(CloudModule cloudModule) {
      this.cloudModule = Preconditions.checkNotNull(cloudModule);
      return this;
    }
  }

  /**
   * Being an inner class, it is tied to the enclosing root component, and all subcomponents it
   * builds share that root's singletons.
   */
  private final class ActivityInjectorComponentBuilder implements ActivityInjectorComponent.Builder {
    private ApModule apModule;

    private ActivityInjectorComponentBuilder() {}

    @Override
    public ActivityInjectorComponentBuilder apModule(ApModule apModule) {
      this.apModule = Preconditions.checkNotNull(apModule);
      return this;
    }

    @Override
    public ActivityInjectorComponent build() {
      // As in the root builder, an unset AP module falls back to new ApModule(), so this build
      // never fails for a missing module.
      if (apModule == null) {
        this.apModule = new ApModule();
      }
      return new ActivityInjectorComponentImpl(this);
    }
  }

  /**
   * Holds only the AP module and caches nothing itself. Anything created here is new for each
   * injection; only the root's four providers yield shared objects.
   */
  private final class ActivityInjectorComponentImpl implements ActivityInjectorComponent {
    private ApModule apModule;

    private ActivityInjectorComponentImpl(ActivityInjectorComponentBuilder builder) {
      initialize(builder);
    }

    // Unscoped: each call builds a new instance from the module
    private WifiFacade getWifiFacade() {
      return ApModule_ProvidesWifiFacadeFactory.proxyProvidesWifiFacade(
          apModule, providesContextProvider.get());
    }

    /**
     * Every call makes a new SoftAPConfigRemover wrapping its own new WifiFacade. A facade
     * injected next to it is therefore a different object from the remover's.
     */
    private SoftAPConfigRemover getSoftAPConfigRemover() {
      return ApModule_ProvidesSoftApConfigRemoverFactory.proxyProvidesSoftApConfigRemover(
          apModule, providesContextProvider.get(), getWifiFacade());
    }

    /**
     * Each connector gets a new remover and a new facade, so one call creates two WifiFacade
     * instances. Context comes from the root's cached provider.
     */
    private ApConnector getApConnector() {
      return ApModule_ProvidesApConnectorFactory.proxyProvidesApConnector(
          apModule,
          providesContextProvider.get(),
          getSoftAPConfigRemover(),
          getWifiFacade());
    }

    /**
     * This must run before any inject call, because the private getters and the proxy calls below
     * read apModule.
     */
    private void initialize(final ActivityInjectorComponentBuilder builder) {
      this.apModule = builder.apModule;
    }

    /**
     * Every public inject method forwards to a private helper that sets the fields and returns the
     * same instance; the return value is dropped here.
     */
    @Override
    public void inject(GetReadyActivity activity) {
      injectGetReadyActivity(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    @Override
    public void inject(PasswordResetActivity activity) {
      injectPasswordResetActivity(activity);
    }

    @Override
    public void inject(SuccessActivity activity) {
      injectSuccessActivity(activity);
    }

    @Override
    public void inject(DiscoverDeviceActivity activity) {
      injectDiscoverDeviceActivity(activity);
    }

    @Override
    public void inject(ConnectingActivity activity) {
      injectConnectingActivity(activity);
    }

    @Override
    public void inject(PasswordEntryActivity activity) {
      injectPasswordEntryActivity(activity);
    }

    @Override
    public void inject(ManualNetworkEntryActivity activity) {
      injectManualNetworkEntryActivity(activity);
    }

    @Override
    public void inject(SelectNetworkActivity activity) {
      injectSelectNetworkActivity(activity);
    }

    @Override
    public void inject(ConnectToApFragment fragment) {
      injectConnectToApFragment(fragment);
    }

    @Override
    public void inject(ConnectingProcessWorkerTask task) {
      injectConnectingProcessWorkerTask(task);
    }

    @Override
    public void inject(TwoFactorActivity activity) {
      injectTwoFactorActivity(activity);
    }

    /**
     * The ParticleCloud comes from the root's DoubleCheck provider, so every screen injected
     * through this component shares one cloud client.
     */
    private GetReadyActivity injectGetReadyActivity(GetReadyActivity instance) {
      GetReadyActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      GetReadyActivity_MembersInjector.injectSoftAPConfigRemover(instance, getSoftAPConfigRemover());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      return instance;
    }

    private PasswordResetActivity injectPasswordResetActivity(PasswordResetActivity instance) {
      PasswordResetActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      return instance;
    }

    private SuccessActivity injectSuccessActivity(SuccessActivity instance) {
      SuccessActivity_MembersInjector.injectParticleCloud(instance, providesParticleCloudProvider.get());
      return instance;
    }

    /**
     * Two separate WifiFacade objects end up in this activity: one set directly and one inside the
     * injected SoftAPConfigRemover.
     */
    private DiscoverDeviceActivity injectDiscoverDeviceActivity(DiscoverDeviceActivity instance) {
      DiscoverDeviceActivity_MembersInjector.injectWifiFacade(instance, getWifiFacade());
      DiscoverDeviceActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      // The discover process worker and the command client factory come straight from the AP
      // module. No other dependency is passed, and a new one is made on each injection.
      DiscoverDeviceActivity_MembersInjector.injectDiscoverProcessWorker(instance, ApModule_ProvidesDiscoverProcessWorkerFactory.proxyProvidesDiscoverProcessWorker(apModule));
      DiscoverDeviceActivity_MembersInjector.injectSoftAPConfigRemover(instance, getSoftAPConfigRemover());
      DiscoverDeviceActivity_MembersInjector.injectCommandClientFactory(instance, ApModule_ProvidesCommandClientFactoryFactory.proxyProvidesCommandClientFactory(apModule));
      return instance;
    }

    /**
     * Each getter call here builds new objects. The remover call makes one WifiFacade, the direct
     * call makes one, and getApConnector makes two (its remover's plus its own), so four
     * WifiFacade instances are created for one activity.
     */
    private ConnectingActivity injectConnectingActivity(ConnectingActivity instance) {
      ConnectingActivity_MembersInjector.injectSoftAPConfigRemover(instance, getSoftAPConfigRemover());
      ConnectingActivity_MembersInjector.injectWifiFacade(instance, getWifiFacade());
      ConnectingActivity_MembersInjector.injectApConnector(instance, getApConnector());
      ConnectingActivity_MembersInjector.injectCommandClientFactory(instance, ApModule_ProvidesCommandClientFactoryFactory.proxyProvidesCommandClientFactory(apModule));
      ConnectingActivity_MembersInjector.injectSetupStepsFactory(instance, ApModule_ProvidesSetupStepsFactoryFactory.proxyProvidesSetupStepsFactory(apModule));
      ConnectingActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      ConnectingActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
      return instance;
    }

    /**
     * Only the root's shared Gson instance is set here; this activity gets no cloud client or
     * Wi-Fi objects.
     */
    private PasswordEntryActivity injectPasswordEntryActivity(PasswordEntryActivity instance) {
      PasswordEntryActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
      return instance;
    }

    private ManualNetworkEntryActivity injectManualNetworkEntryActivity(ManualNetworkEntryActivity instance) {
      // The facade and command client factory are both new objects for this instance, not shared
      // with other screens.
      ManualNetworkEntryActivity_MembersInjector.injectWifiFacade(instance, getWifiFacade());
      ManualNetworkEntryActivity_MembersInjector.injectCommandClientFactory(instance, ApModule_ProvidesCommandClientFactoryFactory.proxyProvidesCommandClientFactory(apModule));
      return instance;
    }

    private SelectNetworkActivity injectSelectNetworkActivity(SelectNetworkActivity instance) {
      SelectNetworkActivity_MembersInjector.injectWifiFacade(instance, getWifiFacade());
      SelectNetworkActivity_MembersInjector.injectCommandClientFactory(instance, ApModule_ProvidesCommandClientFactoryFactory.proxyProvidesCommandClientFactory(apModule));
      return instance;
    }

    /**
     * The ApConnector holds its own facade and remover. The facade set next on the fragment is yet
     * another separate instance.
     */
    private ConnectToApFragment injectConnectToApFragment(ConnectToApFragment instance) {
      ConnectToApFragment_MembersInjector.injectApConnector(instance, getApConnector());
      ConnectToApFragment_MembersInjector.injectWifiFacade(instance, getWifiFacade());
      return instance;
    }

    /**
     * The worker task receives the same root-level ParticleCloud as the activities, since it is
     * injected through the same subcomponent.
     */
    private ConnectingProcessWorkerTask injectConnectingProcessWorkerTask(ConnectingProcessWorkerTask instance) {
      ConnectingProcessWorkerTask_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      return instance;
    }

    private TwoFactorActivity injectTwoFactorActivity(TwoFactorActivity instance) {
      // Like the other account screens, this activity receives only the shared cloud client.
      TwoFactorActivity_MembersInjector.injectSparkCloud(instance, providesParticleCloudProvider.get());
      return instance;
    }
  }
}
