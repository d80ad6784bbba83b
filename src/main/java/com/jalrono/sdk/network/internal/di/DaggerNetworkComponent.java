/*
 * Builds the network object graph from a single NetworkModule. The builder insists on the module,
 * and the component then connects the factories for configuration, interceptors and the OkHttp
 * client. initialize links the providers once, so every client build pulls the configuration,
 * token provider and each interceptor through that chain. The other accessors call the static
 * provide methods directly, so Gson, converter factories, the Retrofit factory and the signature
 * updater are created again on each call. okHttpClient is the only accessor that returns a Lazy,
 * so each returned Lazy builds at most one client.
 */
package com.jalrono.sdk.network.internal.di;

import com.google.gson.Gson;
import com.jalrono.sdk.network.api.config.HttpRequestSignatureConfigurator;
import com.jalrono.sdk.network.api.config.NetworkConfiguration;
import com.jalrono.sdk.network.internal.interceptors.signature.HttpRequestSignatureInterceptor;
import com.jalrono.sdk.network.internal.retrofit.RetrofitFactory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

public final class DaggerNetworkComponent {
  /**
   * The private constructor means the graph can only be obtained through builder.
   */
  private DaggerNetworkComponent() {
  }

  public static NetworkComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each builder holds one module, and build cannot succeed until networkModule has been called
   * with a non-null value.
   */
  private static final class Builder implements NetworkComponent.Builder {
    private NetworkModule networkModule;

    @Override
    public Builder networkModule(NetworkModule networkModule) {
      // Rejects null at once, so the builder never holds a null module.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public NetworkComponent build() {
      // Throws if networkModule was never called, so the component is never built without its
      // module.
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new NetworkComponentImpl(networkModule);
    }
  }

  private static final class NetworkComponentImpl implements NetworkComponent {
    private final NetworkModule networkModule;

    private final NetworkComponentImpl networkComponentImpl = this;

    /**
     * The provider fields are filled once in initialize and, apart from the signature interceptor
     * provider, are not wrapped for caching, so each get on them builds its object again.
     */
    private Provider provideNetworkConfigurationProvider;

    private Provider provideOkHttpClientProvider;

    private Provider provideTokenProvider;

    private Provider provideHttpLoggingInterceptorProvider;

    private Provider provideAuthTokenInterceptorProvider;

    private Provider provideRetryInterceptorProvider;

    private Provider provideHeadersInterceptorProvider;

    private Provider provideHttpRequestSignatureInterceptorProvider;

    private NetworkComponentImpl(NetworkModule networkModuleParam) {
      this.networkModule = networkModuleParam;
      // The providers are linked inside the constructor, so every accessor can rely on them being
      // set.
      initialize(networkModuleParam);
    }

    private Gson gson() {
      // Reads the configuration straight from the module and passes it to the Gson factory, giving
      // a new Gson on each call.
      return NetworkModule_ProvideGsonFactory.provideGson(NetworkModule_ProvideNetworkConfigurationFactory.provideNetworkConfiguration(networkModule));
    }

    private HttpRequestSignatureInterceptor httpRequestSignatureInterceptor() {
      // Returns the single signature interceptor that the OkHttp client provider also uses.
      return (HttpRequestSignatureInterceptor) provideHttpRequestSignatureInterceptorProvider.get();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NetworkModule networkModuleParam) {
      // The configuration and token providers are created first because the interceptor providers
      // take them as inputs. The OkHttp client provider is created last because it takes all the
      // others.
      this.provideNetworkConfigurationProvider = NetworkModule_ProvideNetworkConfigurationFactory.create(networkModuleParam);
      this.provideHttpLoggingInterceptorProvider = NetworkModule_ProvideHttpLoggingInterceptorFactory.create(provideNetworkConfigurationProvider);
      this.provideTokenProvider = NetworkModule_ProvideTokenProviderFactory.create(networkModuleParam);
      this.provideAuthTokenInterceptorProvider = NetworkModule_Companion_ProvideAuthTokenInterceptorFactory.create(provideTokenProvider, provideNetworkConfigurationProvider);
      this.provideRetryInterceptorProvider = NetworkModule_ProvideRetryInterceptorFactory.create(provideNetworkConfigurationProvider);
      this.provideHeadersInterceptorProvider = NetworkModule_ProvideHeadersInterceptorFactory.create(provideNetworkConfigurationProvider);
      this.provideHttpRequestSignatureInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHttpRequestSignatureInterceptorFactory.create(provideNetworkConfigurationProvider, NetworkModule_ProvideDeviceFingerprintGeneratorFactory.create()));
      // The curl logging and timeout interceptors come from factories that take no inputs. This
      // line only links providers; no client exists until a Lazy from okHttpClient is first read.
      this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(provideNetworkConfigurationProvider, provideHttpLoggingInterceptorProvider, NetworkModule_ProvidesCurlLoggingInterceptorFactory.create(), NetworkModule_ProvidesTimeOutInterceptorFactory.create(), provideAuthTokenInterceptorProvider, provideRetryInterceptorProvider, provideHeadersInterceptorProvider, provideHttpRequestSignatureInterceptorProvider);
    }

    @Override
    public NetworkConfiguration networkConfiguration() {
      return NetworkModule_ProvideNetworkConfigurationFactory.provideNetworkConfiguration(networkModule);
    }

    @Override
    public Lazy<OkHttpClient> okHttpClient() {
      // Each call wraps the provider in a new DoubleCheck, so a client is built on the first get
      // of that Lazy and reused only through that same Lazy.
      return DoubleCheck.lazy(provideOkHttpClientProvider);
    }

    @Override
    public List<Converter.Factory> converterFactory() {
      // Builds a new Gson and a new converter factory list on every call, both from the module's
      // current configuration.
      return NetworkModule_ProvideConverterFactoriesFactory.provideConverterFactories(gson(), NetworkModule_ProvideNetworkConfigurationFactory.provideNetworkConfiguration(networkModule));
    }

    @Override
    public RetrofitFactory retrofitFactory() {
      return NetworkModule_ProvideRetrofitFactoryFactory.provideRetrofitFactory();
    }

    @Override
    public HttpRequestSignatureConfigurator getSignatureParamsUpdater() {
      // The updater is built around the signature interceptor shared with the OkHttp client.
      return NetworkModule_ProvideParamsUpdaterFactory.provideParamsUpdater(httpRequestSignatureInterceptor());
    }
  }
}
