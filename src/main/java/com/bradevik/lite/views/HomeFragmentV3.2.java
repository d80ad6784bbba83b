/*
 * Builds parts of a home screen from JSON. parseOffers reads offers and button ads, drops offers
 * whose service name is excluded for the current utmSource or by adConfig, keeps the rest in
 * filteredOffers and shows the hotel widget for the searched destination. handleBookingResult
 * turns a successful booking-status response into bookingDetails, refreshes the account,
 * transaction and upcoming-trip views, and shows the hotel widget for the first journey.
 * parseOffers needs adConfig set before it runs, and journeyDate whenever destinationStation is
 * set.
 */
package com.bradevik.lite.views;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.data.api.ApiResponse2;
import com.bradevik.lite.hotels.TripDetails;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.lite.trainbooking.model.PreBookingStatus;
import com.bradevik.models.AdButton;
import com.bradevik.models.OfferItem;
import com.bradevik.models.SearchStation;
import com.bradevik.models.configmodels.FareConfig;
import com.bradevik.models.configmodels.HomeBannerConfig;
import com.bradevik.models.configmodels.HomeLayoutConfig2;
import com.bradevik.models.configmodels.HomeTrainServiceConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {

    ViewGroup adContainer;
    SearchStation destinationStation;
    Calendar journeyDate;
    RecyclerView homeServicesRecycler, homeTrainServiceRecycler;
    private boolean isCityListMode = false;
    /**
     * Wall-clock millis of the last successful booking-status parse; only handleBookingResult
     * writes it.
     */
    private long lastCacheFetchTime ;

    public PreBookingStatus bookingDetails;
    private String utmSource;
    private String launchCountKey;
    private HomeBannerConfig adConfig;
    private HomeTrainServiceConfig serviceConfig;
    private HomeLayoutConfig2 homeLayoutConfig;
    private LinearLayout bannerContainer;
    private FareConfig bannerConfig;
    /**
     * Offers left after exclusion filtering, replaced wholesale on every parseOffers call.
     */
    private List filteredOffers;



    private void parseOffers(JSONObject jsonobj) {
        JSONArray jsonOfferList;
        JSONArray buttonAdList;
        // If either "Offers" or "ButtonAds" is missing or not an array, the whole parse stops
        // before anything is filtered or shown.
        try {
            jsonobj.optBoolean("showWhyBookInHeader", true);
            jsonOfferList = jsonobj.getJSONArray("Offers");
            buttonAdList = jsonobj.getJSONArray("ButtonAds");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        if (jsonOfferList == null) return;

        final ArrayList<AdButton> adButtonArray = new ArrayList<>();
        // A malformed ad entry is skipped alone; the other entries are still built.
        for (int i = 0; i < buttonAdList.length(); i++) {
            try {
                adButtonArray.add(new AdButton(buttonAdList.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // services hidden for the current UTM source
        ArrayList<String> excludeList = new ArrayList<>();
        // The remote config maps a UTM source to service names, e.g. {"src":["Hotels"]} with
        // utmSource "src" hides offers named "Hotels"; any failure here leaves the exclude list
        // empty.
        try {
            String jsonstring = AppConfigHolder.getInstance().getRemoteConfig().getString("HideServicesForUtmSourceConfig");
            JSONObject jobj = new JSONObject(jsonstring);

            if(jobj.has(utmSource)){
                JSONArray jarray = jobj.getJSONArray(utmSource);
                if(jarray.length()>0) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<String>>() {}.getType();
                    excludeList = gson.fromJson( jarray.toString(), listType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad config's excluded service is added even when the remote config lookup failed, so
        // it still takes effect.
        if(adConfig.isEnabled()&&!adConfig.getExcludedService().isEmpty()){
            excludeList.add(adConfig.getExcludedService());
        }

        ArrayList<OfferItem> offerList = new ArrayList<>();
        // A malformed offer is dropped, while an error inside the name check keeps the offer
        // instead of excluding it.
        for (int i = 0; i < jsonOfferList.length(); i++) {
            try {
                OfferItem offerItem = new OfferItem(jsonOfferList.getJSONObject(i));
                try {
                    if(excludeList.contains(offerItem.getServiceName())) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                offerList.add(offerItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        filteredOffers=offerList;

        TripDetails tripDetails=null;
        // With no destination the widget is called with null; otherwise the date is sent as local
        // date-time to the second, with no zone.
        if(destinationStation!=null){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            String formattedDate = format.format(journeyDate.getTime());
            tripDetails=new TripDetails(formattedDate,destinationStation.getStationCode(),"TRAIN");
        }
        showHotelWidget(tripDetails);

        // The flight carousel loads only after filteredOffers is set, so it sees the filtered
        // list.
        if(adConfig.isEnabled()){
            loadFlightOfferCarousel();
        }
    }


    private void handleBookingResult(ApiResponse2 result) {
        // Non-success statuses leave bookingDetails and lastCacheFetchTime unchanged.
        switch (result.getStatus()) {
            case SUCCESS:

                try {
                    JSONObject jsonobj = (JSONObject) result.getData();
                    bookingDetails = new PreBookingStatus(jsonobj.getJSONObject("data"));
                    updateAccountVerificationCard();
                    showRecentTransactions();
                    showUpcomingTrips();
                    // Stamped only after the three view refreshes return; an exception in any of
                    // them skips it and the hotel widget.
                    lastCacheFetchTime = System.currentTimeMillis();
                    if(!bookingDetails.getJourneys().isEmpty()){
                        // Only the first journey is used; whichever of the two methods calls
                        // showHotelWidget last decides the trip shown.
                        TripDetails tripDetails = new TripDetails(((JourneyStop) bookingDetails.getJourneys().get(0)).journeyDate,
                                ((JourneyStop) bookingDetails.getJourneys().get(0)).stationCode,"TRAIN");
                        showHotelWidget(tripDetails);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
