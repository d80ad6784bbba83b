/*
 * Static front door of the SDK: the public static methods store the caller's context or listener
 * in static fields and then pass the work to CyveriaManager, ReferralCodeStore, ConversionEvents,
 * WordOfMouth or ApiClient. Results come back through the protected notify methods, which call
 * whichever listener is stored. Several of them clear their listener after one call, so each
 * request needs its own registration. The listener must be stored before the manager call starts,
 * because the reply can arrive only through that field. UserDetails keeps profile values in static
 * fields until Update sends them all in one call.
 */
package com.cyveria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;

import com.cyveria.wom.ReferrerDetails;
import com.cyveria.wom.WordOfMouth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class CyveriaAPI extends AVEnums {

    /**
     * Single shared object, handed to UserInstance callbacks and used by notifyInit for the
     * instance method hasReferrer.
     */
    protected static CyveriaAPI instance = new CyveriaAPI();
    public static String productID = null, productName = null, productURL = null, productImageURL = null, storeName = null;
    /**
     * Starts as Premium.No; this class never changes it.
     */
    public static Premium isPremiumUser = Premium.No;

    public static Bitmap CR_CampaignImage = null;
    public static Bitmap CR_CampaignBGImage = null;
    public static Bitmap WOM_CampaignImage = null;
    public static Bitmap WOM_CampaignBGImage = null;
    public static Bitmap ReferrerImage = null;

    /**
     * Image paths that the three-argument startActvity passes to WordOfMouth.startActivity;
     * setInstagramImagePath sets the first one.
     */
    protected static String instagramImagePath = null;
    protected static String whatsAppImagePathUnused = null;
    public static String TwitterImagePath = null;
    public static String WhatsAppImagePath = null;

    /**
     * Filled by setBroadcastReferrerString from the click ID part of an "avclk" referrer value.
     */
    public static String avclkID = null;
    public static String referralCode_From_InstallReferrer = null;
    public static long Campaign_Launch_Delay = 100;
    protected static String launchMessage = null;

    /**
     * Listener slots stay null until the matching public method registers one, and a notify method
     * with an empty slot does nothing.
     */
    protected static UserInstance userInstance;
    protected static UserEarningsListner userEarningsListner;
    protected static RewardedDetailsListner rewardedDetailsListner;
    protected static ReferrerRewardListner referrerRewardListner;
    protected static ConversionEventListner conversionEventListner;
    protected static FriendRewardListner friendRewardListner;
    protected static ReferrerDetailsListner referrerDetailsListner;
    protected static UserCouponsListener userCouponsListener;
    protected static RewardClaimed rewardClaimedListner;
    protected static UserRewardDetailsListener userRewardDetailsListener;
    private static CustomLinkListner customLinkListner;
    /**
     * Set to true by claimRewardOnSignUp; notifyRewardClaimed clears it only when a RewardClaimed
     * listener is registered.
     */
    protected static boolean signUpRewardPending = false;

    /**
     * setCampaignHandler fills the banner slot first and the popup slot second;
     * notifyCampaignReady gives both the same details.
     */
    public static CampaignReadyListner campaignListner_Banner;
    public static CampaignReadyListner campaignListner_Popup;
    public static CampaignReadyListner growthHackReadyListner;
    public static CampaignTermsListner CampaignTermsListner;
    public static SubmitReferralCodeListner submitReferralCodeListner;
    public static UpdateReferrerKeyListner udpateReferrerKeyListner;
    public static UpdateUserDetailsListner udpateUserDetailsListner;
    public static InitListner InitListner;

    /**
     * Every field is static, so all UserDetails objects share one set of values, and each setter
     * returns the shared singleton so calls can be chained.
     */
    public static class UserDetails {
        private static String email = null, name = null, storeId = null, pfImage = null, usercountry = null, userstate = null,
                usercity = null, phone = null, pushId = null; protected static boolean userAlreadyExists, isUserExistsSetByOwner = false;
        /**
         * The Context argument is not used. Only the owner flag is reset, so profile values set in
         * an earlier chain stay and are sent again by the next Update.
         */
        static UserDetails userDetails = new UserDetails(); public static UserDetails setInstance(Context mContext) {
            isUserExistsSetByOwner = false; return userDetails;
        }
        /**
         * Stores the listener so that notifyUserDetailsUpdated can report the result once and then
         * clear it.
         */
        public void Update(UpdateUserDetailsListner mUpdateUserDetailsListner) {
            udpateUserDetailsListner = mUpdateUserDetailsListner;
            CyveriaManager.updateUserDetails(email, name, storeId, pfImage, usercity, userstate, usercountry, phone, pushId);
        } public void Update() {
            CyveriaManager.updateUserDetails(email, name, storeId, pfImage, usercity, userstate, usercountry, phone, pushId);
        }
        public UserDetails setUseridInStore(String id) {
            storeId = id; return userDetails;
        }
        public UserDetails setUserEmail(String id) {
            email = id; return userDetails;
        }
        public UserDetails setUserName(String id) {
            name = id; return userDetails;
        }
        public UserDetails setProfileImage(String id) {
            pfImage = id; return userDetails;
        }
        public UserDetails setCity(String usercity) {
            UserDetails.usercity = usercity; return userDetails;
        }
        /**
         * Stores its argument as the user's state, which Update passes between city and country.
         */
        public UserDetails setState(String app_id) {
            userstate = app_id; return userDetails;
        }
        public UserDetails setCountry(String mcountry) {
            usercountry = mcountry; return userDetails;
        }
        public UserDetails setPhoneNumber(String id) {
            phone = id; return userDetails;
        }
        public UserDetails setPushRegID(String id) {
            pushId = id; return userDetails;
        }
        /**
         * Records the caller's value and marks it as set by the owner; setInstance clears that
         * mark again.
         */
        public UserDetails isExistingUser(boolean id) {
            userAlreadyExists = id; isUserExistsSetByOwner = true; return userDetails;
        }
    } public interface UserInstance {
        void onInstance(CyveriaAPI av);
    } protected static void notifyUserInstance() {
        if (userInstance != null) {
            userInstance.onInstance(instance); userInstance = null;
        }
    } public interface CampaignReadyListnerSDK {
        void onCampaignReady(String campaignDetails);
    } public interface InitListner {
        void onInit(boolean result, JSONObject response);
    } public interface UpdateReferrerKeyListner {
        void onSuccess(boolean success);
    } public interface UpdateUserDetailsListner {
        void onSuccess(boolean success);
    } public interface RewardClaimed {
        void OnResponse(boolean result, String message);
    } public interface UserEarningsListner {
        void showUserEarnings(String message);
    } public interface CampaignReadyListner {
        void onCampaignReady(CampaignDetails details);
    } public interface FriendRewardListner {
        void onFriendReward(JSONObject rewardObject);
    } public interface RewardedDetailsListner {
        void setUserReawardDetails(UserRewardDetails userRewardDetails);
    } public interface ReferrerDetailsListner {
        void onReferrerDetailsReady(ReferrerDetails referrerDetails);
    } public interface ReferrerRewardListner {
        void onReferrerReward(JSONObject rewardObject);
    } public interface CustomLinkListner {
        void onCustomLinkSaved(boolean result);
    } public interface CampaignTermsListner {
        void onSuccess(boolean result, String message);
    } public interface UserCouponsListener {
        void onResponse(boolean result, List<CouponDetails> coupons);
    } public interface UserRewardDetailsListener {
        void onRewardDetails(JSONObject object);
    } public interface SubmitReferralCodeListner {
        void onResponse(boolean mSuccess);
    } protected static void notifyCampaignReady(final CampaignDetails campaignDetails) {
        try {
            if (CyveriaManager.activity != null) {
                CyveriaManager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each slot is cleared right after its call, so one set of details reaches
                        // each registered handler exactly once.
                        if (campaignListner_Banner != null) {
                            campaignListner_Banner.onCampaignReady(campaignDetails); campaignListner_Banner = null;
                        } if (campaignListner_Popup != null) {
                            campaignListner_Popup.onCampaignReady(campaignDetails); campaignListner_Popup = null;
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    } protected static void notifyGrowthHackReady(final CampaignDetails campaignDetails) {
        try {
            if (CyveriaManager.activity != null) {
                CyveriaManager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (growthHackReadyListner != null) {
                            growthHackReadyListner.onCampaignReady(campaignDetails); growthHackReadyListner = null;
                            if (campaignDetails != null) {
                                CyveriaManager.updateCampaignStatus(campaignDetails.CampaignId, false);
                            }
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    } protected static void notifyRewardedDetails(UserRewardDetails details) {
        if (rewardedDetailsListner != null) {
            rewardedDetailsListner.setUserReawardDetails(details);
        }
    } protected static void notifyUserEarnings(String text) {
        if (userEarningsListner != null) {
            userEarningsListner.showUserEarnings(text);
        }
    } protected static void notifyReferrerReward(JSONObject response) {
        if (referrerRewardListner != null) {
            referrerRewardListner.onReferrerReward(response);
        }
    } protected static void notifyCustomLinkSaved(boolean result) {
        if (customLinkListner != null) {
            customLinkListner.onCustomLinkSaved(result); customLinkListner = null;
        }
    } protected static void notifyCampaignTerms(boolean result, String message) {
        if (CampaignTermsListner != null) {
            CampaignTermsListner.onSuccess(result, message);
        }
    } protected static void notifyUserCoupons(boolean result, List<CouponDetails> couponDetailsList) {
        if (userCouponsListener != null) {
            userCouponsListener.onResponse(result, couponDetailsList); userCouponsListener = null;
        }
    } protected static void notifyInit(boolean result, JSONObject response) {
        if (InitListner != null) {
            if (result && response != null) {
                try {
                    if (!response.has("hasReferrer")) response.put("hasReferrer", instance.hasReferrer());
                    if (!response.has("isExistingUser")) response.put("isExistingUser", isExistingUser());
                    if (!response.has("friendReferralCode")) response.put("friendReferralCode", getFriendReferralCode());
                } catch (Exception ignored) {
                }
            } InitListner.onInit(result, response); InitListner = null;
        }
    } protected static void notifyFriendReward(final JSONObject response) {
        if (friendRewardListner != null) {
            friendRewardListner.onFriendReward(response);
        }
    } protected static void notifyReferrerKeyUpdated(boolean susccess) {
        if (udpateReferrerKeyListner != null) {
            udpateReferrerKeyListner.onSuccess(susccess); udpateReferrerKeyListner = null;
        }
    } protected static void notifyRewardClaimed(boolean success, String message) {
        if (rewardClaimedListner != null) {
            rewardClaimedListner.OnResponse(success, message); signUpRewardPending = false;
        }
    } protected static void notifyRewardDetails(JSONObject object) {
        if (userRewardDetailsListener != null) {
            userRewardDetailsListener.onRewardDetails(object);
        }
    } protected static void notifyReferralCodeSubmitted(boolean success) {
        if (submitReferralCodeListner != null) {
            submitReferralCodeListner.onResponse(success); submitReferralCodeListner = null;
        }
    } protected static void notifyUserDetailsUpdated(boolean success) {
        if (udpateUserDetailsListner != null) {
            udpateUserDetailsListner.onSuccess(success); udpateUserDetailsListner = null;
        }
    }

    public static void ClickedCampaign(String campaignId) {
        CyveriaManager.clickedCampaign(campaignId);
    }

    public static void ViewedCampaign(String campaignId) {
        CyveriaManager.viewedCampaign(campaignId);
    }

    /**
     * Sends the reward JSON as the single string parameter of a ReedemReward request. The
     * RedeemListner is handed straight to the request task, so no static slot is involved.
     */
    public static void Redeem(JSONObject rewardObject, RedeemListner listner) {
        ApiClient apiClient = new ApiClient(CyveriaManager.context);
        AVUtils.RequestType requestType = AVUtils.RequestType.ReedemReward;
        String[] params = {rewardObject.toString()};
        new ApiClient.RequestTask(apiClient, requestType, listner).execute(params);
    }

    /**
     * A second call before notifyUserInstance fires replaces the waiting callback, so only the
     * latest caller is answered.
     */
    public static void getInstance(Context mContext, UserInstance userInstance) {
        CyveriaManager.context = mContext; CyveriaAPI.userInstance = userInstance;
        // The callback waits while there is neither a referral code nor a user key and initialisation is pending
        if (TextUtils.isEmpty(ReferralCodeStore.getReferralCode()) && TextUtils.isEmpty(instance.getUserKey()) && InitState.pending) {
        } else notifyUserInstance();
    }

    public static boolean hasGetAccountsPermission(Context mContext) {
        return AVUtils.hasPermission(mContext, "android.permission.GET_ACCOUNTS");
    }

    /**
     * Passes the marker "copyclicked" with no component, so WordOfMouth.startActivity receives it
     * together with the stored image paths.
     */
    public static void copiedToClipBoard(Context mContext) {
        startActvity("copyclicked", null, mContext);
    }

    /**
     * Context and listener are stored before the check starts, so notifyReferrerReward can find
     * the listener when the result arrives.
     */
    public static void checkReferrerReward(Context context, ReferrerRewardListner listener) {
        CyveriaManager.context = context; referrerRewardListner = listener; CyveriaManager.checkReferrerReward();
    }

    /**
     * Only registers the listener; the result arrives through InvokeSaveConversionEvent, which
     * keeps the listener for later events.
     */
    public static void onSuccessfullConversion(Context context, ConversionEventListner listener) {
        CyveriaManager.context = context; conversionEventListner = listener;
    }

    public static void InvokeSaveConversionEvent(JSONObject response) {
        if (conversionEventListner != null) {
            conversionEventListner.onConversionEventSuccess(response);
        }
    }

    /**
     * Only the listener is stored; the context argument is not used and no request is started.
     */
    public static void checkFriendReward(Context context, FriendRewardListner listener) {
        friendRewardListner = listener;
    }

    public static void getUserEarnings(CampaignDetails mCampaignDetails, UserEarningsListner mUserEarningsListner) {
        userEarningsListner = mUserEarningsListner; CyveriaManager.getUserEarnings(mCampaignDetails);
    }

    public static void remindLater(CampaignDetails mCampaignDetails) {
        CyveriaManager.remindLater(mCampaignDetails);
    }

    public static void onStop() {
        CyveriaManager.onStop();
    }

    /**
     * Same as the four-argument form, with no extra parameter object.
     */
    public static void saveConversionEvent(String conversionType, String eventName, String valueName) {
        ConversionEvents.save(conversionType, eventName, valueName, null);
    }

    public static void saveConversionEvent(String conversionType, String eventName, String valueName, JSONObject paramJsonObj) {
        ConversionEvents.save(conversionType, eventName, valueName, paramJsonObj);
    }

    /**
     * The listener is stored before the fetch so notifyRewardedDetails can deliver to it; the user
     * key goes straight to the manager.
     */
    public static void GetUserRewardDetails(RewardedDetailsListner listener, String userkey) {
        rewardedDetailsListner = listener; CyveriaManager.fetchRewardedDetails(userkey);
    }

    /**
     * The listener and referral code are stored before the claim runs, so notifyRewardClaimed and
     * the code store already hold them. An exception here is swallowed and gives the listener no
     * reply.
     */
    public static void claimRewardOnInstall(Context context, String referralcode, RewardClaimed listener) {
        try {
            rewardClaimedListner = listener; ReferralCodeStore.setReferralCode(referralcode); WordOfMouth.claimReward(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Records a Signup conversion with no event or value name, then marks the sign-up reward as
     * pending until notifyRewardClaimed clears it.
     */
    public static void claimRewardOnSignUp(Context context, RewardClaimed listener) {
        try {
            rewardClaimedListner = listener; saveConversionEvent(AVUtils.ConversionType.Signup.toString(), null, null); signUpRewardPending = true;
        } catch (Exception ignored) {
        }
    }

    public static void init(Context context, String appKey) {
        CyveriaManager.init(context, appKey);
    }

    /**
     * Same as init with an app key, but passes null as the key.
     */
    public static void init(Context context) {
        CyveriaManager.init(context, null);
    }

    public static void acceptReward(JSONObject rewardObject) {
        CyveriaManager.acceptReward(rewardObject);
    }

    /**
     * Fills the banner slot when it is empty and the popup slot otherwise. For example, with three
     * calls before any campaign is ready, the first is the banner and the third replaces the
     * second in the popup slot.
     */
    public static void setCampaignHandler(Activity activity, GH campaignType, CampaignReadyListner campaignReadyListner) {
        if (campaignListner_Banner == null) {
            campaignListner_Banner = campaignReadyListner;
        } else {
            campaignListner_Popup = campaignReadyListner;
        } CyveriaManager.setCampaignHandler(activity, campaignType);
    }

    public static void setGrowthhackHandler(Activity activity, GH campaignType, CampaignReadyListner campaignReadyListner) {
        // Sets the requested flag before loading, so the load started here already sees a pending
        // growth-hack request.
        growthHackReadyListner = campaignReadyListner; GrowthHackState.requested = true; CyveriaManager.loadCampaigns(activity, campaignType.name(), true);
    }

    public static void LogOut(Context mContext) {
        try {
            CyveriaManager.logOut(mContext);
        } catch (Exception ignored) {
        }
    }

    /**
     * The listener is stored before the fetch so InvokeWelcomeScreen can deliver the details.
     */
    public static void setReferrerDetailsHandler(ReferrerDetailsListner listener) {
        referrerDetailsListner = listener; CyveriaManager.fetchReferrerDetails();
    }

    /**
     * One-shot: clears both the listener and the manager's cached referrer details, so a new
     * registration starts a fresh fetch result.
     */
    public static void InvokeWelcomeScreen(ReferrerDetails referrerDetails) {
        try {
            if (referrerDetailsListner != null) {
                referrerDetailsListner.onReferrerDetailsReady(referrerDetails);
                referrerDetailsListner = null; CyveriaManager.ReferrerCache.details = null;
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * The listener is stored before the request and is not cleared by notifyCampaignTerms.
     */
    public static void getCampaignTerms(String CampaignId, CampaignTermsListner mCampaignTermsListner) {
        CampaignTermsListner = mCampaignTermsListner; CyveriaManager.getCampaignTerms(CampaignId);
    }

    public static void setLaunchBarPopup(PopupWindow popupWindow) {
        AVUtils.LaunchBar.popup = popupWindow;
    }

    public static void setLaunchBarDialog(Dialog dialogWindow) {
        AVUtils.LaunchBar.dialog = dialogWindow;
    }

    /**
     * The parameter has the same name as the static field, so the class name is used to assign the
     * field.
     */
    public static void SubmitReferralCode(String referralCode, SubmitReferralCodeListner submitReferralCodeListner) {
        CyveriaAPI.submitReferralCodeListner = submitReferralCodeListner; CyveriaManager.submitReferralCode(referralCode);
    }

    public static void getUserRewardDetails(UserRewardDetailsListener userRewardDetailsListener) {
        CyveriaAPI.userRewardDetailsListener = userRewardDetailsListener; CyveriaManager.fetchUserRewardDetails();
    }

    public static void setReferrerKey(String mReferrerKey, UpdateReferrerKeyListner listener) {
        udpateReferrerKeyListner = listener; CyveriaManager.setReferrerKey(mReferrerKey);
    }

    /**
     * Reads the stored "useremailid" preference instead of device accounts, and returns null when
     * there is no context or the stored value is empty.
     */
    public static String getEmailIdFromAccounts(Context context) {
        if (context != null) {
            String email = new PreferenceStore(context).getString("useremailid");
            if (!TextUtils.isEmpty(email)) {
                return email;
            }
        } return null;
    }

    /**
     * The listener is stored before the request; notifyUserCoupons answers it once.
     */
    public static void getUserCoupons(UserCouponsListener listener) {
        userCouponsListener = listener; CyveriaManager.getUserCoupons();
    }

    public static boolean isNetworkAvailable(Context context) {
        return AVUtils.isNetworkAvailable(context);
    }

    public static int getScreenOrientation(Activity activity) {
        return AVUtils.getScreenOrientation(activity);
    }

    /**
     * The listener is stored before the save; notifyCustomLinkSaved answers it once.
     */
    public static void setCustomLink(String customLink, CustomLinkListner listner) {
        customLinkListner = listner; CyveriaManager.setCustomLink(customLink);
    }

    /**
     * Sets the flag that AVUtils uses for logging; false turns logging off.
     */
    public static void enableLogs(boolean logs) {
        AVUtils.logsEnabled = logs;
    }

    public static void setInstagramImagePath(String imagePath) {
        instagramImagePath = imagePath;
    }

    /**
     * Hands over all four stored image paths; whatever they hold at call time is used.
     */
    public static void startActvity(String packageName, ComponentName componentName, Context mContext) {
        WordOfMouth.startActivity(packageName, componentName, mContext, instagramImagePath, whatsAppImagePathUnused, TwitterImagePath, WhatsAppImagePath);
    }

    /**
     * Calls WordOfMouth.startActivity with null for each of the four image path arguments.
     */
    public static void startActvity(String packageName, ComponentName componentName, Context mContext, List<String> imagePath, List<String> paramsList) {
        WordOfMouth.startActivity(packageName, componentName, mContext, null, null, null, null);
    }

    /**
     * Needs a non-empty app key and user details whose "emailid" is present, not null and not
     * empty. For example, {"emailid":""} fails: a log line is written and notifyInit(false, null)
     * answers the listener once. Otherwise the details are stored in AVUtils before the manager
     * init runs.
     */
    public static void initWithAppKey(Context context, String appKey, JSONObject userDetails, InitListner initListner) {
        try {
            InitListner = initListner;
            if (TextUtils.isEmpty(appKey) || userDetails == null || (userDetails != null && (!userDetails.has("emailid") || userDetails.isNull("emailid") || TextUtils.isEmpty(userDetails.getString("emailid"))))) {
                Log.i("CyveRia: ", "Init Failed, missing required parameters Appkey or UserEmail");
                notifyInit(false, null);
            } else {
                AVUtils.initUserDetails = userDetails; CyveriaManager.init(context, appKey);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers the device only after setDebug has switched on debug mode; otherwise it does
     * nothing.
     */
    public static void RegisterDebugDevice() {
        try {
            if (AVUtils.debugMode) {
                CyveriaManager.registerDebugDevice();
            }
        } catch (Exception mException) {
        }
    }

    /**
     * Returns null when the manager has no context or the preference read throws.
     */
    public String getUserKey() {
        try {
            if (CyveriaManager.context != null)
                return new PreferenceStore(CyveriaManager.context).getString("userkey");
        } catch (Exception mException) {
        } return null;
    }

    /**
     * Wrapper that turns any exception from the manager into false.
     */
    public static boolean isAttributionConfirmed() {
        boolean result = false;
        try {
            result = CyveriaManager.isAttributionConfirmed();
        } catch (Exception ignored) {
        } return result;
    }

    /**
     * Wrapper that returns null if the manager throws.
     */
    public static String getAttributionSetting() {
        String result = null;
        try {
            result = CyveriaManager.getAttributionSetting();
        } catch (Exception ignored) {
        } return result;
    }

    /**
     * Reads the stored "isreferrereduser" flag, and is false when no context is set or the read
     * fails.
     */
    public boolean hasReferrer() {
        try {
            if (CyveriaManager.context != null) {
                return new PreferenceStore(CyveriaManager.context).getBoolean("isreferrereduser");
            }
        } catch (Exception mException) {
        } return false;
    }

    /**
     * Wrapper that turns any exception into false; notifyInit uses it to fill "isExistingUser".
     */
    public static boolean isExistingUser() {
        boolean result = false;
        try {
            result = CyveriaManager.isExistingUser();
        } catch (Exception ignored) {
        } return result;
    }

    /**
     * Wrapper that returns null on exception; notifyInit uses it to fill "friendReferralCode".
     */
    public static String getFriendReferralCode() {
        String result = null;
        try {
            result = CyveriaManager.getFriendReferralCode();
        } catch (Exception ignored) {
        } return result;
    }

    public static void setDebug() {
        AVUtils.debugMode = true;
    }

    public static String getSDKVersion() {
        String version = null;
        try {
            version = AVUtils.sdkVersion;
        } catch (Exception ignored) {
        } return version;
    }

    /**
     * Returns whatever launchMessage holds, null until it is assigned.
     */
    public static String getLaunchMessage() {
        return launchMessage;
    }

    // Parses "avclk=<clickId>-<referralCode>" out of the install referrer
    public static void setBroadcastReferrerString(Context context, String referrer) {
        // A null or empty referrer is ignored, and nothing is stored.
        if (referrer != null && referrer.length() != 0) {
            String inputStringDecodeUTF8 = null;
            try {
                // The whole string is URL-decoded first; a malformed escape throws
                // IllegalArgumentException and the method returns before storing anything.
                inputStringDecodeUTF8 = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                return;
            }
            try {
                Log.i("CyveRiaSDK : ", "Referrer Details from broadcast: " + inputStringDecodeUTF8);
                String[] referralTokens = inputStringDecodeUTF8.split("&");
                for (String referralToken : referralTokens) {
                    // Splitting on "=" and requiring at least two parts skips "avclk" entries with
                    // no value. With "avclk=a=b", only "a" is taken.
                    String[] tokenParts = referralToken.split("=");
                    if (tokenParts.length > 1 && tokenParts[0].equals("avclk")) {
                        if (!TextUtils.isEmpty(tokenParts[1])) {
                            // For "avclk=123-ABC", this gives ["123","ABC"], so avclkID is "123",
                            // the install referral code is "ABC", "123" is saved as statsid and
                            // sent as the referrer key.
                            String[] statsIDAndReferralCode = tokenParts[1].trim().split("-");
                            // With "avclk=-ABC", the first part is empty, so this block is
                            // skipped, but the code is still saved below.
                            if (statsIDAndReferralCode.length > 0 && !TextUtils.isEmpty(statsIDAndReferralCode[0])) {
                                CyveriaAPI.avclkID = statsIDAndReferralCode[0].trim();
                                if (statsIDAndReferralCode.length > 1) {
                                    CyveriaAPI.referralCode_From_InstallReferrer = statsIDAndReferralCode[1].trim();
                                }
                                new PreferenceStore(context).putString("statsid", statsIDAndReferralCode[0].trim());
                                Log.i("CyveRiaSDK : ", "AV Received Referrer " + inputStringDecodeUTF8);
                                Log.i("CyveRiaSDK : ", "AV Received ClickID " + avclkID);
                                // Replaces any stored UpdateReferrerKeyListner with one that only
                                // logs success, so an earlier caller of setReferrerKey gets no
                                // reply.
                                CyveriaAPI.setReferrerKey(statsIDAndReferralCode[0], new CyveriaAPI.UpdateReferrerKeyListner() {
                                    @Override
                                    public void onSuccess(boolean success) {
                                        try {
                                            if (success) Log.i("CyveRiaSDK : ", "AV Updated ClickID");
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            }
                            // Saves the referral code even when the click ID part was empty, so a
                            // referral code can be stored without a statsid.
                            if (statsIDAndReferralCode.length > 1) {
                                if (!TextUtils.isEmpty(statsIDAndReferralCode[1])) {
                                    new PreferenceStore(context).putString("referralcode", statsIDAndReferralCode[1].trim());
                                    Log.i("CyveRiaSDK : ", "AV Received ReferralCode " + statsIDAndReferralCode[1]);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
