/*
 * Filters and sorts a list of trains and shows the result in a RecyclerView through
 * TrainListAdapterV3, with tatkal-only, AC-only and best-available switches. Each switch updates
 * filterParams, clears the adapter at once and posts a rebuild 50 ms later, which then shows
 * either a no-results card or a snackbar. getSortedandFilteredTrainList does the core work: it
 * sorts a copy of allTrains, trims and filters it by class, quota, prediction, time slot, station,
 * train number and AC/non-AC, and puts Tejas trains first when config asks for it. Two network
 * calls add data: a Train + Train count that reveals a results card, and a ratings request whose
 * answer is written into allTrains by position and then pushed into the adapter.
 */
package com.bradevik.lite.trainbooking.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppConfigHolder;
import com.bradevik.lite.app.AppConstants;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.helpers.Helper;
import com.bradevik.lite.multimodal.helpers.navigator.MultiTrainNavigator;
import com.bradevik.lite.multimodal.models.MultiModeModel;
import com.bradevik.lite.trainbooking.helpers.TrainListAdapterV3;
import com.bradevik.lite.trainbooking.helpers.TrainListCallback;
import com.bradevik.lite.trainbooking.model.AvailabilityCache;
import com.bradevik.lite.trainbooking.model.BookingFlags;
import com.bradevik.lite.trainbooking.model.ScreenType;
import com.bradevik.lite.trainbooking.model.SearchParams;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainSortParam;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.lite.views.UtilSnackbar;
import com.bradevik.models.ClassCacheEntry;
import com.bradevik.models.SelectedClassFilter;
import com.bradevik.models.configmodels.AppConfigModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoTrainsFoundView extends LinearLayout {
    /**
     * Kept as it is until a Train + Train response reports at least one result; resultsCountView
     * then shows that count.
     */
    LinearLayout resultsLayout;
    TextView resultsCountView;
    private ConstraintLayout trainPlusCard;
    /**
     * Replaced on every rebuildAdapter call and null before the first one, which is why
     * showNoResultsMessage and setTrainRatings test it first.
     */
    private TrainListAdapterV3 adapter;
    private  AppCompatActivity activity;
    private RecyclerView trainsRecyclerView;
    private  String journeyDate;
    /**
     * Master list that sorting never reorders, because sorting runs on a copy. setTrainRatings
     * writes into it by position, so its order must match the order the ratings request was built
     * from.
     */
    private  ArrayList<TrainNew> allTrains;
    /**
     * Result of the last filter pass handed to the adapter; it holds trimmed train objects, not
     * the ones in allTrains, when filtering is enabled.
     */
    private  ArrayList<TrainNew> filteredTrains;
    /**
     * A non-empty selectedClasses takes priority over the tatkal, AC-entry and best-available
     * trimming for every train that lists classes.
     */
    private  SelectedClassFilter classFilter;
    private  String fromCode;
    private  String toCode;
    private  String fromName;
    private String toName;
    private  AppConfigModel appConfig;

    boolean pendingRefresh = false;
    private  boolean bestAvailableMsgShown = false;
    /**
     * Reset to false at the start of each filter pass and set to true whenever a time, station,
     * number, AC or non-AC filter is set or an entry is removed.
     */
    boolean hasActiveFilters = false;

    /**
     * Changed by the switch handlers and read on every filter pass; all of its filters combine
     * with AND.
     */
    private  TrainFilterParam filterParams = new TrainFilterParam();

    /**
     * Only the first true flag applies, in this order: availability, duration, departure
     * ascending, departure descending, arrival ascending, arrival descending. If none is set, the
     * copy keeps the order of allTrains.
     */
    private  TrainSortParam sortParams = new TrainSortParam();

    public static String generalQuota = "GN";

    /**
     * Each listener passes the switch state to its handler, which records it in filterParams and
     * schedules a delayed rebuild.
     */
    CompoundButton.OnCheckedChangeListener tatkalListener = (buttonView, isChecked) -> {
        NoTrainsFoundView.this.onTatkalToggled(buttonView, isChecked);
    };

    CompoundButton.OnCheckedChangeListener bestAvailableListener = (buttonView, isChecked) -> {
        NoTrainsFoundView.this.onBestAvailableToggled(buttonView, isChecked);
    };

    CompoundButton.OnCheckedChangeListener acListener = (buttonView, isChecked) -> {
        NoTrainsFoundView.this.onAcToggled(buttonView, isChecked);
    };

    /**
     * Only calls super: setTrains assigns allTrains, appConfig, classFilter, activity and
     * trainsRecyclerView, and must run before any filter, rebuild or request.
     */
    public NoTrainsFoundView(Context context) {
        super(context);
    }

    /**
     * Shows the trains of a search: binds the quick-filter switches and the list, builds the list
     * and asks for the trains' ratings.
     */
    public void setTrains(AppCompatActivity activity, ArrayList<TrainNew> trains, String journeyDate, String fromCode,
                          String fromName, String toCode, String toName, SelectedClassFilter classFilter, AppConfigModel appConfig) {
        this.activity = activity;
        this.allTrains = trains;
        this.journeyDate = journeyDate;
        this.fromCode = fromCode;
        this.fromName = fromName;
        this.toCode = toCode;
        this.toName = toName;
        this.classFilter = classFilter;
        this.appConfig = appConfig;
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.no_trains_found_view, this);
        resultsLayout = findViewById(R.id.resultsLayout);
        resultsCountView = findViewById(R.id.resultsCountView);
        trainPlusCard = findViewById(R.id.trainPlusCard);
        trainsRecyclerView = findViewById(R.id.trainsRecyclerView);
        trainsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((CompoundButton) findViewById(R.id.switchTatkal)).setOnCheckedChangeListener(tatkalListener);
        ((CompoundButton) findViewById(R.id.switchAc)).setOnCheckedChangeListener(acListener);
        ((CompoundButton) findViewById(R.id.switchBestAvailable)).setOnCheckedChangeListener(bestAvailableListener);
        rebuildAdapter();
        getTrainPlusTrainCount();
        if (!allTrains.isEmpty()) {
            getTrainRatings();
        }
    }
    TrainListCallback listCallback = new TrainListCallback() {
    };

    /**
     * Sorts a copy of allTrains, then keeps each train that passes every check. Tejas trains can
     * be moved to the front. It also writes the class_station_time text into tvFilterMsg, so the
     * view hierarchy must already be inflated.
     */
    private ArrayList<TrainNew> getSortedandFilteredTrainList() {
        // An empty list returns the allTrains instance itself rather than a new list, and
        // tvFilterMsg is left as it was.
        if(allTrains.size()==0) return allTrains;
        String classStationTime = getResources().getString(R.string.class_station_time);
        // Sorting this shallow copy leaves allTrains in the order used for the ratings request
        // body.
        ArrayList<TrainNew> sourceList = new ArrayList(allTrains);
        if (sortParams.byAvailability) {
            getResources().getString(R.string.availability);
            // The comparator reads only its second argument. It returns 0 when any of t1's classes
            // has a cached status starting with AVAILABLE or "AVL ", and -1 otherwise, including
            // when a lookup throws.
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew train, TrainNew t1) {
                    for (int i = 0; i < t1.Classes.size(); i++) {
                        try {
                            String status = t1.AvailCache.get(t1.Classes.get(i)).getAvailabilityStatus();
                            if(status.startsWith("AVAILABLE") || status.startsWith("AVL ")) {
                                return 0;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            return -1;
                        }
                    }
                    return -1;
                }
            });
        } else if (sortParams.byDuration) {
            getResources().getString(R.string.Duration);
            // Ascending by DurationInMinutes, so the shortest journey comes first.
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew t1, TrainNew t2) {
                    return t1.DurationInMinutes.compareTo(t2.DurationInMinutes);
                }
            });
        } else if (sortParams.byDepartureAsc) {
            getResources().getString(R.string.Departure);
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew t1, TrainNew t2) {
                    return t1.DepartureInMinutes.compareTo(t2.DepartureInMinutes);
                }
            });
        } else if (sortParams.byDepartureDesc) {
            getResources().getString(R.string.Departure);
            // The arguments are swapped to give descending order, so the latest departure comes
            // first.
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew t1, TrainNew t2) {
                    return t2.DepartureInMinutes.compareTo(t1.DepartureInMinutes);
                }
            });
        } else if (sortParams.byArrivalAsc) {
            getResources().getString(R.string.Arrival);
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew t1, TrainNew t2) {
                    return t1.ArrivalInMinutes.compareTo(t2.ArrivalInMinutes);
                }
            });
        } else if (sortParams.byArrivalDesc) {
            getResources().getString(R.string.Arrival);
            Collections.sort(sourceList, new Comparator<TrainNew>() {
                @Override
                public int compare(TrainNew t1, TrainNew t2) {
                    return t2.ArrivalInMinutes.compareTo(t1.ArrivalInMinutes);
                }
            });
        }

        // Read from global config on every pass, so a config change takes effect at the next
        // rebuild.
        boolean isTejasOntop = AppConfigHolder.getInstance().getConfig().getBoolean("ShowTejasOnTop");
        hasActiveFilters = false;
        ArrayList<TrainNew> filteredTrainList = new ArrayList<>();
        ArrayList<TrainNew> tejasTrainList = new ArrayList<>();
        // Holds the sorted trains at the same indices as sourceList, so temp.get(i) below refers
        // to the same train even after sourceList is remapped.
        ArrayList<TrainNew> temp = new ArrayList<>(sourceList);

        // Only when filtering is enabled, each train goes through TrainCloneMapper before its
        // Classes and classCacheList are trimmed in the loop below.
        if (appConfig.isFilterEnabled()) {
            sourceList = sourceList.stream().map(new TrainCloneMapper()).collect(Collectors.toCollection(ArrayList::new));
        }

        // A train is kept only if all eight checks below hold, and each check counts as passed
        // when its filter is not set.
        for (int i = 0; i < sourceList.size(); i++) {
            boolean classMatches = false;

            // Example: Classes [SL, 3A, 2A] with selection [3A] is not disjoint, so the train
            // matches and Classes becomes [3A]. With selection [1A] it is disjoint, classMatches
            // stays false and the train is dropped.
            if(classFilter.selectedClasses.size() > 0 && sourceList.get(i).Classes.size() > 0){
                if (Collections.disjoint(sourceList.get(i).Classes, classFilter.selectedClasses)) {
                    classMatches = false;
                }else {
                    classMatches = true;
                    sourceList.get(i).Classes.retainAll(classFilter.selectedClasses);

                    // Takes the six-day list from the same-position train in temp, i.e. the sorted
                    // list before TrainCloneMapper.
                    sourceList.get(i).sixDaysAvailList = temp.get(i).sixDaysAvailList;
                    // Removes cache entries whose class is outside the selection.
                    Iterator<ClassCacheEntry> iterator = sourceList.get(i).classCacheList.iterator();
                    while (iterator.hasNext()){
                        ClassCacheEntry classCacheEntry1 = iterator.next();
                        if (!classFilter.selectedClasses.contains(classCacheEntry1.travelClass) && (!classCacheEntry1.quota.equalsIgnoreCase("GN") || !classCacheEntry1.quota.equalsIgnoreCase("TQ") || !classCacheEntry1.quota.equalsIgnoreCase("LD"))) {
                            iterator.remove();
                        }
                    }
                }

            } else  if (!appConfig.isFilterEnabled()) {
                classMatches = true;
            } else if (filterParams.tatkalOnly || filterParams.bestAvailable || filterParams.acOnly) {
                Iterator<ClassCacheEntry> iterator = sourceList.get(i).classCacheList.iterator();
                while (iterator.hasNext()){
                    ClassCacheEntry classCacheEntry1 = iterator.next();
                    // Example: with tatkalOnly, entries SL/GN and SL/TQ become just SL/TQ.
                    if (filterParams.tatkalOnly && !classCacheEntry1.quota.equalsIgnoreCase("TQ")) {
                        iterator.remove();
                        hasActiveFilters = true;
                    }else if (filterParams.acOnly && !classCacheEntry1.travelClass.equals("1A") && !classCacheEntry1.travelClass.equals("2A") && !classCacheEntry1.travelClass.equals("3A") && !classCacheEntry1.travelClass.equals("EV") && !classCacheEntry1.travelClass.equals("EA") && !classCacheEntry1.travelClass.equals("EC")  && !classCacheEntry1.travelClass.equals("FC")  && !classCacheEntry1.travelClass.equals("3E") && !classCacheEntry1.travelClass.equals("CC")) {
                        iterator.remove();
                        hasActiveFilters = true;
                    }else  if (filterParams.bestAvailable) {
                        AvailabilityCache ac = sourceList.get(i).AvailCache.get(classCacheEntry1.travelClass);
                        AvailabilityCache avt = sourceList.get(i).AvailCacheTatkal.get(classCacheEntry1.travelClass);
                        if((ac != null && ac.getPredictionStatus() != null && !ac.getPredictionStatus().equalsIgnoreCase("Confirm") && !classCacheEntry1.quota.equalsIgnoreCase("TQ")) || (avt != null && avt.getPredictionStatus() != null && !avt.getPredictionStatus().equalsIgnoreCase("Confirm") && classCacheEntry1.quota.equalsIgnoreCase("TQ"))){
                            iterator.remove();
                            hasActiveFilters = true;
                        }
                    }
                }

                // The train survives only if some cache entry is left, so tatkal-only hides trains
                // with no TQ entry.
                classMatches = sourceList.get(i).classCacheList.size() > 0;
            }else{
                classMatches = true;
            }
            // Time slots include the exact hour at their upper end (e.g. 11:00), the evening slot runs to 23:59
            boolean departureTimeMatches;
            // Only the first set departure slot is checked. DepartureTime must be text of the form
            // hour:minute, or parseInt or the [1] index throws and the whole pass fails. Example:
            // 10:59 and 11:00 are morning, and 11:01 is not.
            if (filterParams.departureMorning) {
                int hour = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[1]);
                departureTimeMatches = hour >= 5 && (hour < 11 || (hour == 11 && minute == 0));
                hasActiveFilters = true;
            } else if (filterParams.departureAfternoon) {
                int hour = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[1]);
                departureTimeMatches = hour >= 11 && (hour < 17 || (hour == 17 && minute == 0));
                hasActiveFilters = true;
            } else if (filterParams.departureEvening) {
                int hour = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[0]);
                Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[1]);
                // 17:00 to 23:59 in whole hours, so 17:00 counts as evening here and also as
                // afternoon above.
                departureTimeMatches = hour >= 17 && hour <= 23;
                hasActiveFilters = true;
            } else if (filterParams.departureNight) {
                int hour = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).DepartureTime.split(":")[1]);
                // Covers 00:00 through 05:00, with 05:00 itself included.
                departureTimeMatches = hour >= 0 && (hour < 5 || (hour == 5 && minute == 0));
                hasActiveFilters = true;
            } else {
                departureTimeMatches = true;
            }


            // Uses ArrivalTime with the same slot boundaries and parsing requirements as
            // departure.
            boolean arrivalTimeMatches;
            if (filterParams.arrivalMorning) {
                int hour = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[1]);
                arrivalTimeMatches = hour >= 5 && (hour < 11 || (hour == 11 && minute == 0));
                hasActiveFilters = true;
            }  else if (filterParams.arrivalAfternoon) {
                int hour = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[1]);
                arrivalTimeMatches = hour >= 11 && (hour < 17 || (hour == 17 && minute == 0));
                hasActiveFilters = true;
            } else if (filterParams.arrivalEvening) {
                int hour = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[0]);
                Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[1]);
                arrivalTimeMatches = hour >= 17 && hour <= 23;
                hasActiveFilters = true;
            } else if (filterParams.arrivalNight) {
                int hour = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[0]);
                int minute = Integer.parseInt(sourceList.get(i).ArrivalTime.split(":")[1]);
                arrivalTimeMatches = hour >= 0 && (hour < 5 || (hour == 5 && minute == 0));
                hasActiveFilters = true;
            } else {
                arrivalTimeMatches = true;
            }


            boolean fromStationMatches;
            // An empty station set means no restriction; otherwise the train's FromStnCode must be
            // in the set.
            if (filterParams.fromStations.size() > 0) {
                fromStationMatches = filterParams.fromStations.contains(sourceList.get(i).FromStnCode);
                hasActiveFilters = true;
            } else {
                fromStationMatches = true;
            }

            boolean toStationMatches;
            if (filterParams.toStations.size() > 0) {
                toStationMatches = filterParams.toStations.contains(sourceList.get(i).ToStnCode);
                hasActiveFilters = true;
            } else {
                toStationMatches = true;
            }

            boolean trainNumberMatches;
            if (filterParams.trainNumbers.size() > 0) {
                trainNumberMatches = filterParams.trainNumbers.contains(sourceList.get(i).TrainNumber);
                hasActiveFilters = true;
            } else {
                trainNumberMatches = true;
            }

            boolean sleepMatches;
            // Passes when Classes contains SL, 2S or FC. FC is also in the AC list, so a train
            // with FC passes both filters.
            if (filterParams.nonAcOnly) {
                sleepMatches = sourceList.get(i).Classes.contains("SL") || sourceList.get(i).Classes.contains("2S") || sourceList.get(i).Classes.contains("FC");
                hasActiveFilters = true;
            } else {
                sleepMatches = true;
            }

            boolean climatisedseat;
            // Checks the train-level Classes, which retainAll above has already cut down to the
            // selected classes when a class selection is active.
            if (filterParams.acOnly) {
                climatisedseat = sourceList.get(i).Classes.contains("1A") || sourceList.get(i).Classes.contains("2A") || sourceList.get(i).Classes.contains("3A")  || sourceList.get(i).Classes.contains("EV") || sourceList.get(i).Classes.contains("EA") || sourceList.get(i).Classes.contains("EC") || sourceList.get(i).Classes.contains("FC") || sourceList.get(i).Classes.contains("3E") || sourceList.get(i).Classes.contains("CC");
                hasActiveFilters = true;
            } else {
                climatisedseat = true;
            }



            if (departureTimeMatches && arrivalTimeMatches && fromStationMatches && toStationMatches && sleepMatches && climatisedseat && trainNumberMatches && classMatches) {
                // Tejas trains are set aside only when the config flag is on; otherwise they stay
                // in sorted position.
                if (isTejasOntop && sourceList.get(i).IsTejas) {
                    tejasTrainList.add(sourceList.get(i));
                }else{
                    filteredTrainList.add(sourceList.get(i));
                }
            }
        }
        // Tejas trains go to the head in their sorted order. Example: sorted [A, T1, B, T2], with
        // T1 and T2 Tejas, gives [T1, T2, A, B].
        filteredTrainList.addAll(0, tejasTrainList);
        ((TextView) findViewById(R.id.tvFilterMsg)).setText(classStationTime);
        return filteredTrainList;
    }

    private void getTrainPlusTrainCount() {
        // The URL template is filled with origin, destination, date, the fixed class SL, the
        // language code and the app version. The response arrives at onTrainPlusResponse.
        String url = String.format(AppConstants.getTrainPlusTrainAlternateUrl(),fromCode, toCode, journeyDate,"SL", Helper.getLanguageCode(), AppData.appVersion);
        JsonObjectRequest mRequest = new JsonObjectRequest(0, url, null, this::onTrainPlusResponse, NoTrainsFoundView::onTrainPlusError);
        AppController.getInstance().addToRequestQueue(mRequest, "GetTrainPlusTrainAlternate");
    }

    /**
     * Failures are ignored, so the results card simply stays as it was.
     */
    private static void onTrainPlusError(VolleyError error) {
    }

    /**
     * Parses with class SL. Only a positive count reveals the card and attaches its click handler.
     * Example: 4 results gives "Train + Train | 4 Results", and 0 leaves everything unchanged.
     */
    private void onTrainPlusResponse(JSONObject response) {
        MultiModeModel model = new MultiModeModel(response, "SL");
        int count = model.getResults().size();
        if (count > 0) {
            resultsCountView.setText(MessageFormat.format("Train + Train | {0} Results", count));
            resultsLayout.setVisibility(View.VISIBLE);
            trainPlusCard.setOnClickListener(this::onTrainPlusClicked);
        }
    }

    private void onTrainPlusClicked(View view) {
        // Source and destination are logged as "Name - CODE". A logging failure is only printed,
        // so the code after the try still runs.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Source", fromName + " - " + fromCode);
            bundle.putString("Destination", toName + " - " + toCode);
            bundle.putString("Doj", journeyDate);
            AppController.getInstance().logEvent("TrainListMultiModeAltClick", bundle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the train + train listing of the same route, date and class as the count.
        new MultiTrainNavigator(TrainSdkManager.getInstance(), activity).searchAlternates(
                new MultiTrainNavigator.AltSearchStationInfo(fromCode, fromName, toCode, toName), journeyDate, "SL", generalQuota);
    }


    /**
     * Sends all train numbers in allTrains order as a JSON array. The overridden getHeaders() supplies a
     * JSON Content-Type header, and the response is matched back to allTrains by position.
     */
    private void getTrainRatings() {
        JSONArray body = new JSONArray();
        for (int index = 0; index < allTrains.size(); index++) {
            body.put(allTrains.get(index).TrainNumber);
        }

        String url = String.format(AppConstants.getTrainRatingsUrl(), AppData.appVersion);
        JsonArrayRequest mRequest = new JsonArrayRequest(1, url, body, this::onTrainRatingsResponse, NoTrainsFoundView::onTrainRatingsError) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(mRequest, "getTrainRatings");

    }

    /**
     * Failures are ignored, so trains keep whatever rating fields they already had.
     */
    private static void onTrainRatingsError(VolleyError error) {
    }

    /**
     * Any exception from applying ratings is printed and swallowed, so the current list stays on
     * screen.
     */
    private void onTrainRatingsResponse(JSONArray response) {
        try {
            setTrainRatings(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-results card only when filtering is enabled, an adapter exists and it has no
     * items.
     */
    private void showNoResultsMessage() {
        if (!appConfig.isFilterEnabled() || adapter == null || adapter.getItemCount() > 0) return;
        findViewById(R.id.filterMsgCard).setVisibility(View.VISIBLE);
        findViewById(R.id.btnResetSelection).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.filterErrorMsg)).setText(getResources().getString(R.string.no_train_found_based_on_your_filter_selection));
    }

    private void refreshTrainList() {
        rebuildAdapter();
        showNoResultsMessage();
    }

    /**
     * Highlights the label and logs an event when the switch turns on. When it turns off, it greys
     * the label and hides the message card. Clearing the adapter empties the list at once, and the
     * rebuild runs 50 ms later on the Handler of the calling thread.
     */
    private void onTatkalToggled(CompoundButton buttonView,  boolean isChecked) {
        if (isChecked) {
            ((TextView) findViewById(R.id.tvQuota)).setTextColor(getResources().getColor(R.color.myPrimaryColor));
            Bundle bundle = new Bundle();
            bundle.putString("ScreenType", "NO_TRAINS_SRP");
            AppController.getInstance().logEvent("FilterSwitchTatkalOnlyApplied", bundle, false);
        } else {
            ((TextView) findViewById(R.id.tvQuota)).setTextColor(getResources().getColor(R.color.GREY_9));
            findViewById(R.id.filterMsgCard).setVisibility(View.GONE);
        }
        filterParams.tatkalOnly = isChecked;

        trainsRecyclerView.setAdapter(null);
        new Handler().postDelayed(NoTrainsFoundView.this::refreshTrainList, 50);
    }

    /**
     * Rating i is applied to allTrains.get(i), so the response must list trains in request order.
     * The inner try lets one bad entry fail without stopping the rest. Text "null" in any rating
     * field becomes "-".
     */
    private void setTrainRatings(JSONArray ratingArray) {
        try {
            for (int i = 0; i < ratingArray.length(); i++) {
                try {
                    JSONObject ratingObject = ratingArray.getJSONObject(i);
                    String overAllRating = ratingObject.getString("Rating").replace("null", "-");
                    if (overAllRating == null || overAllRating.equals("null")) {
                        continue;
                    }
                    allTrains.get(i).RatingOverAll = overAllRating;
                    allTrains.get(i).CleanlinessRating = ratingObject.getString("CleanlinessRating").replace("null", "-");
                    allTrains.get(i).PunctualityRating = ratingObject.getString("PunctualityRating").replace("null", "-");
                    allTrains.get(i).FoodRating = ratingObject.getString("FoodRating").replace("null", "-");
                    allTrains.get(i).RatingCount = ratingObject.getString("RatingCount").replace("null", "-");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Re-filters so the new ratings reach the existing adapter through updateList instead
            // of a full rebuild.
            if (adapter != null && adapter instanceof TrainListAdapterV3)
                ((TrainListAdapterV3) adapter).updateList(getSortedandFilteredTrainList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after the delayed best-available toggle: it colours the label and logs when enabled,
     * rebuilds, then shows the snackbar if any trains remain or the no-results card otherwise.
     */
    private void refreshBestAvailable() {
        if (filterParams.bestAvailable) {
            ((TextView) findViewById(R.id.tvBestAvailable)).setTextColor(getResources().getColor(R.color.myPrimaryColor));
            Bundle bundle = new Bundle();
            bundle.putString("ScreenType", "NO_TRAINS_SRP");
            AppController.getInstance().logEvent("FilterSwitchBestAvailApplied", bundle, false);
        } else {
            ((TextView) findViewById(R.id.tvBestAvailable)).setTextColor(getResources().getColor(R.color.GREY_9));
        }

        rebuildAdapter();
        if (filterParams.bestAvailable && adapter != null && adapter.getItemCount() > 0) {
            showBestAvailableMessage();
        } else {
            showNoResultsMessage();
        }
    }

    /**
     * Unlike the other handlers, the enabled-state highlight and analytics event come from
     * refreshBestAvailable after the 50 ms delay, not from here.
     */
    private void onBestAvailableToggled(CompoundButton buttonView, boolean isChecked) {

        filterParams.bestAvailable = isChecked;

        trainsRecyclerView.setAdapter(null);
        if (!isChecked) {
            ((TextView) findViewById(R.id.tvBestAvailable)).setTextColor(getResources().getColor(R.color.GREY_9));
            findViewById(R.id.filterMsgCard).setVisibility(View.GONE);
        }
        new Handler().postDelayed(NoTrainsFoundView.this::refreshBestAvailable, 50);
    }

    /**
     * Does the same as refreshTrainList: rebuild, then show the no-results card if the list is
     * empty.
     */
    private void refreshTrainListAfterAcToggle() {
        rebuildAdapter();

        showNoResultsMessage();
    }

    /**
     * Same flow as the tatkal handler, but it sets acOnly, which trims cache entries and also
     * applies the train-level AC class check.
     */
    private void onAcToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((TextView) findViewById(R.id.tvfilter)).setTextColor(getResources().getColor(R.color.myPrimaryColor));
            Bundle bundle = new Bundle();
            bundle.putString("ScreenType", "NO_TRAINS_SRP");
            AppController.getInstance().logEvent("FilterSwitchOnlyAcApplied", bundle, false);
        } else {
            ((TextView) findViewById(R.id.tvfilter)).setTextColor(getResources().getColor(R.color.GREY_9));
            findViewById(R.id.filterMsgCard).setVisibility(View.GONE);
        }

        filterParams.acOnly = isChecked;

        trainsRecyclerView.setAdapter(null);
        new Handler().postDelayed(NoTrainsFoundView.this::refreshTrainListAfterAcToggle, 50);
    }

    /**
     * Creates a new adapter on each call, with the fixed quota GN, flow FLOW_4, booking flags and
     * empty item callbacks. It receives both the filtered list and allTrains, and any scroll state
     * from the previous adapter is lost.
     */
    private void rebuildAdapter() {
        filteredTrains = getSortedandFilteredTrainList();

        adapter = new TrainListAdapterV3(activity, filteredTrains, journeyDate, "GN", trainsRecyclerView, allTrains, "FLOW_4",
                new SearchParams(fromCode, fromName, toCode, toName),
                new BookingFlags(true, true, ScreenType.NO_TRAINS_SRP),
                new TrainListAdapterV3.TrainItemListener() {
                    @Override
                    public void onAction(String key, String value, TrainListAdapterV3.ActionInfo info) {
                    }

                    @Override
                    public void onItemClick(int position) {
                    }
                });
        // Item animations are switched off and nested scrolling is disabled on the list.
        trainsRecyclerView.setItemAnimator(null);
        trainsRecyclerView.setItemViewCacheSize(5);
        trainsRecyclerView.setAdapter(adapter);
        trainsRecyclerView.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled( trainsRecyclerView,false);
    }

    /**
     * The counter is kept in the TrainSearch preferences, so the snackbar appears on the first
     * three qualifying rebuilds across sessions and never after. The count goes up before the
     * message shows, and apply writes it to storage asynchronously.
     */
    private void showBestAvailableMessage() {
        SharedPreferences trainflowPrefs = activity.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
        SharedPreferences.Editor trainflowEditor = trainflowPrefs.edit();
        int bestAvailFilterMsgCount = trainflowPrefs.getInt("bestAvailableFilterMsgCount", 0);
        if (bestAvailFilterMsgCount < 3) {
            trainflowEditor.putInt("bestAvailableFilterMsgCount", bestAvailFilterMsgCount + 1);
            trainflowEditor.apply();
            UtilSnackbar.show(findViewById(R.id.trainsResultRL), getResources().getString(R.string.showing_best_available_options));
            bestAvailableMsgShown = true;
        }
    }

}
