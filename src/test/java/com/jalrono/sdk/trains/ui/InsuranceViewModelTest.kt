package com.jalrono.sdk.trains.ui

import android.app.Activity
import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.di.DaggerTrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.di.InsuranceModule
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel_Factory
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import com.bradevik.lite.AppTestBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class InsuranceViewModelTest : AppTestBase() {
    @Test
    fun selectingThenClearingFlexReachesStateManagerAndApp() {
        val received = mutableListOf<InsuranceUserAction>()
        val remoteConfig = object : TrainSdkRemoteConfig { override fun getJSONObject(key: String): JSONObject? = null }
        val callback = object : TrainSdkCallback {
            override fun openAssuredTnc(activity: Activity, redirectionUrl: String, insuranceType: SelectedInsuranceType, isMultipleInsuranceFlow: Boolean) {}
            override fun openFlexTnc(activity: Activity, insuranceType: InsuranceEnum, isMultipleInsuranceFlow: Boolean) {}
            override fun openTravelGuranteeTnc(activity: Activity, redirectionUrl: String, isMultipleInsuranceFlow: Boolean) {}
            override fun openFcfTnc(activity: Activity, redirectionUrl: String) {}
            override fun setInsuranceSwitched(isInsuranceSwitched: Boolean) {}
            override fun setTgPersonalisedType(tgPersonalisedType: String?) {}
        }
        val app = RuntimeEnvironment.getApplication()
        val component = DaggerTrainsSDKComponent.builder().application(app).trainSdkRemoteConfig(remoteConfig)
            .trainSdkCallback(callback).trainsSdkConfiguration(TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK))
            .trainsSdkEventContext(TrainsSdkEventContext { _, _ -> }).coroutineScope(CoroutineScope(SupervisorJob() + Dispatchers.Main)).build()
        component.trainsSdkEventPublisher().register(InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) { received.add(trainsSdkEvent.data) }
            })
        val repo = object : InsuranceEligibilityRepository {
            override fun getInsuranceEligibilityAndContent(insuranceEligibilityRequest: InsuranceEligibilityRequest, insuranceContentRequest: Map<String, InsuranceContentRequest>): Flow<DataWrapper<InsuranceEligibilityAndContentCombinedFilled>> = emptyFlow()
            override fun getInsuranceUrgencyNudgeData(request: InsuranceUrgencyNudgesRequest): Flow<DataWrapper<InsuranceUrgencyNudgesResult>> = emptyFlow()
        }
        val m = InsuranceModule.Companion
        val sm = component.insuranceStateManager()
        val vm = InsuranceViewModel_Factory.newInstance(repo, m.provideFlexConfig(remoteConfig), m.provideAssuredAndAssuredMaxConfig(remoteConfig),
            m.provideFreeCancellationConfig(remoteConfig), m.provideTravelGuaranteeConfig(remoteConfig), sm,
            m.provideDefaultAssuredSharedPreference(m.provideAssuredSharedPreference(app)), m.provideFreeCancellationSharedPreference(app),
            m.provideTgSharedPreference(app), m.provideFlexSharedPreference(app), TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK),
            m.provideMultipleInsuranceConfig(remoteConfig), component.multipleInsuranceFeatureManager(), callback, m.provideTwidOnFcfConfig(remoteConfig),
            m.provideInsuranceUrgencyNudgeHelper(m.providInsuranceUrgencyNudgeRemoteConfig(remoteConfig), sm),
            m.providInsuranceUrgencyNudgeRemoteConfig(remoteConfig), component.insurancePreOptManager())
        vm.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FLEX,
            GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed, InsuranceSource.OnPageCard))
        waitFor { sm.insuranceState.value[SelectedInsuranceType.FLEX] == true }
        vm.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FLEX,
            GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected, InsuranceSource.OnPageCard))
        waitFor { sm.insuranceState.value[SelectedInsuranceType.FLEX] == false }
        waitFor { received.size >= 2 }
        assertEquals(LastUserActionOnInsurance.SELECTED, received.first { it.selectedInsuranceType == SelectedInsuranceType.FLEX }.lastUserAction)
        assertEquals(LastUserActionOnInsurance.DESELECTED, received.last { it.selectedInsuranceType == SelectedInsuranceType.FLEX }.lastUserAction)
    }
}
