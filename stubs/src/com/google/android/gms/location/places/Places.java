// Stand-in for the legacy Google Places API of play-services-places (com.google.android.gms.location
// .places), removed from Google's repository and shut down by Google. GEO_DATA_API is a real Api
// whose client does nothing; GeoDataApi answers from the app's replacement server (the system
// property "bradevik.api.base", paths /api/places/...), as the Places service once did.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Places {
    public static final Api<Api.ApiOptions.NotRequiredOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NotRequiredOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                               Api.ApiOptions.NotRequiredOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient();
                }
            }, new Api.ClientKey<>());
    /** Its client is never used here: nothing asks for the current place. */
    public static final Api<Api.ApiOptions.NotRequiredOptions> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NotRequiredOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                               Api.ApiOptions.NotRequiredOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient();
                }
            }, new Api.ClientKey<>());
    /**
     * A class instance here, where the library's Places.GeoDataApi is an interface backed by
     * Google Play services.
     */
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    /** Needs no Google Play services connection: the lookups go to the replacement server. */
    static final class LocalClient implements Api.Client {
        private boolean connected;

        public int getMinApkVersion() { return 0; }
        public Intent getSignInIntent() { return null; }
        public IBinder getServiceBrokerBinder() { return null; }
        /**
         * Names a package other than com.google.android.gms, which is the endpoint that Google
         * Play services clients report.
         */
        public String getEndpointPackageName() { return "com.bradevik.lite"; }
        public String getLastDisconnectMessage() { return null; }
        public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        /**
         * Reports connected at once, without binding to Google Play services or calling the
         * progress callbacks, unlike the real Places client.
         */
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { connected = true; }
        public void disconnect() { connected = false; }
        public void disconnect(String reason) { connected = false; }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        public boolean providesSignIn() { return false; }
        public boolean requiresAccount() { return false; }
        public boolean requiresGooglePlayServices() { return false; }
        public boolean requiresSignIn() { return false; }
        public Feature[] getAvailableFeatures() { return new Feature[0]; }
        public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
