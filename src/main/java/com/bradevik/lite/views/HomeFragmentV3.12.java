/*
 * Relays insurance choices made elsewhere in the app into the trains SDK, shows a rating sheet,
 * and looks up nearby stations off the main thread. Sticky EventBus events are handled on the main
 * thread, turned into SDK insurance actions, then removed. NearbyStationTask queries station data
 * in the background and shows a live-station tile for the first result.
 */
package com.bradevik.lite.views;

import android.os.AsyncTask;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.helpers.ratingbottomsheet.RatingBottomSheetHelper;
import com.bradevik.lite.multimodal.helpers.StationCityLookup;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.models.eventbus.FcfInsuranceEvent;
import com.bradevik.models.eventbus.InsuranceSelectionEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragmentV3 extends BaseHomeFragment implements TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
  TrainsSdkEventPublisher eventPublisher;
  TrainSdkManager trainSdkManager;

  private boolean isOffersShown;
  boolean isRatingPromptPending;
  boolean futureJourneyShown;




  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FcfInsuranceEvent event) {
    // Any source other than "SRP" falls back to PaymentsPage, including a null source, since
    // equals is called on the literal.
    InsuranceSource source = InsuranceSource.PaymentsPage;
    if("SRP".equals(event.getSource())){
      source = InsuranceSource.SRP;
    }
    updateInsuranceSelection(event.isSelected(), source, SelectedInsuranceType.FCF);
    // Removing the sticky event stops it from being delivered again when a subscriber registers
    // later.
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(InsuranceSelectionEvent event) {

    // Maps the boolean selection onto the SDK's last-action enum, for example false gives
    // UNSELECTED.
    LastUserActionOnInsurance lastUserAction = LastUserActionOnInsurance.UNSELECTED;

    if (event.isSelected()){
      lastUserAction = LastUserActionOnInsurance.SELECTED;
    }
    // Boolean.TRUE.equals treats a null flag as false, so a null flag takes the single-insurance
    // path.
    if (Boolean.TRUE.equals(event.isMultipleInsuranceFlow())){
      trainSdkManager.getInsuranceManager().handleMultipleInsuranceSelectionFromAppVariantB(InsuranceSource.HomeTnc,event.isSelected());

    }else{
    eventPublisher.post(new TrainsSdkEvent<>(
      new InsuranceUserAction(event.isSelected(),InsuranceSource.FCPage,SelectedInsuranceType.TRAVEL_GUARANTEE,true, lastUserAction,false, false)));
    }
    EventBus.getDefault().removeStickyEvent(event);
  }




  public void showRatingSheet(boolean fromForegroundDetection) {

    // A tracking failure is swallowed so that the rating sheet is still shown.
    try {
      AppController.getInstance().trackEvent("Rate", "RateMainActivity", "Rate");
    } catch (Exception e) {
    }
    isOffersShown = true;
    RatingBottomSheetHelper.show(requireActivity(), "HomeScreen");
  }

  public class NearbyStationTask extends AsyncTask<Void, Void, ArrayList<StationCityListItem>>
  {
    double longitude;
    double latitude;

    public NearbyStationTask(double latitude, double longitude)
    {
      super();
      this.latitude = latitude;
      this.longitude = longitude;
    }

    @Override
    protected ArrayList<StationCityListItem> doInBackground(Void... voids)
    {
      // The lookup is closed after the query, once the result list has been taken.
      final StationCityLookup stationCityLookup = new StationCityLookup(getActivity());
      ArrayList<StationCityListItem> arrayList = stationCityLookup.getNearbyStations(AppData.stationListSource, latitude, longitude);

      stationCityLookup.close();
      return arrayList;
    }


    @Override
    protected void onPostExecute(ArrayList<StationCityListItem> s)
    {

      try{
        super.onPostExecute(s);
        // Only the first station is shown and an empty list shows nothing; any exception,
        // including from a null list, is printed and otherwise ignored.
        if(s.size()>0){
          showLiveStationTile(s.get(0));
        }
      }catch (Exception e){
        e.printStackTrace();
      }

    }

  }

}
