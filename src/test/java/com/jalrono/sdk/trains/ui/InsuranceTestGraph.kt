/*
 * Builds a real trains SDK dependency graph for Robolectric tests and adds helpers that read and
 * tap Compose semantics. Constructing InsuranceTestGraph builds the component and at once
 * registers a listener, so every InsuranceUserAction published afterwards lands in received in
 * delivery order. newInsuranceViewModel wires an InsuranceViewModel by hand from the same remote
 * config, callback, application and component. A test can therefore drive the view model and then
 * read both the component's insurance state manager and received. The ComposeView extensions work
 * on the merged semantics tree, where a clickable row carries the texts of its children.
 */
package com.jalrono.sdk.trains.ui

import android.app.Activity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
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
import com.jalrono.sdk.trains.ui.internal.di.DaggerTrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.di.InsuranceModule
import com.jalrono.sdk.trains.ui.internal.di.TrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel_Factory
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/**
 * The trains SDK graph of the insurance tests: no remote config, an app callback that does
 * nothing, the insurance actions the app receives, and insurance view models whose eligibility
 * source answers nothing.
 */
internal class InsuranceTestGraph {
    /**
     * Filled only by the listener registered in init, in the order the publisher delivers events;
     * nothing clears it, so it holds every action published while the graph exists.
     */
    val received = mutableListOf<InsuranceUserAction>()

    /**
     * Returns null for every key, so each config that newInsuranceViewModel builds from it gets no
     * remote values.
     */
    private val remoteConfig = object : TrainSdkRemoteConfig {
        override fun getJSONObject(key: String): JSONObject? = null
    }

    /**
     * Every method is empty, so terms links and switch notices sent to the app go nowhere; tests
     * observe outcomes through received and the state manager instead.
     */
    private val callback = object : TrainSdkCallback {
        override fun openAssuredTnc(activity: Activity, redirectionUrl: String, insuranceType: SelectedInsuranceType, isMultipleInsuranceFlow: Boolean) {}
        override fun openFlexTnc(activity: Activity, insuranceType: InsuranceEnum, isMultipleInsuranceFlow: Boolean) {}
        override fun openTravelGuranteeTnc(activity: Activity, redirectionUrl: String, isMultipleInsuranceFlow: Boolean) {}
        override fun openFcfTnc(activity: Activity, redirectionUrl: String) {}
        override fun setInsuranceSwitched(isInsuranceSwitched: Boolean) {}
        override fun setTgPersonalisedType(tgPersonalisedType: String?) {}
    }

    /**
     * The Robolectric application backs both the component and the shared preferences passed to
     * the view model.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The event context lambda drops every analytics name and value; the SupervisorJob keeps one
     * failed child coroutine from cancelling the others in the scope, and Dispatchers.Main runs
     * them on the main looper.
     */
    val component: TrainsSDKComponent = DaggerTrainsSDKComponent.builder().application(app).trainSdkRemoteConfig(remoteConfig)
        .trainSdkCallback(callback).trainsSdkConfiguration(TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK))
        .trainsSdkEventContext(TrainsSdkEventContext { _, _ -> }).coroutineScope(CoroutineScope(SupervisorJob() + Dispatchers.Main)).build()

    /**
     * Registered during construction, so only events published after the graph exists reach
     * received.
     */
    init {
        component.trainsSdkEventPublisher().register(InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) { received.add(trainsSdkEvent.data) }
            })
    }

    /**
     * Both flows are emptyFlow, which completes without emitting, so the view model never gets
     * eligibility, content or urgency nudge data from this repository; tests set insurance state
     * through intents.
     */
    fun newInsuranceViewModel(): InsuranceViewModel {
        val repo = object : InsuranceEligibilityRepository {
            override fun getInsuranceEligibilityAndContent(insuranceEligibilityRequest: InsuranceEligibilityRequest, insuranceContentRequest: Map<String, InsuranceContentRequest>): Flow<DataWrapper<InsuranceEligibilityAndContentCombinedFilled>> = emptyFlow()
            override fun getInsuranceUrgencyNudgeData(request: InsuranceUrgencyNudgesRequest): Flow<DataWrapper<InsuranceUrgencyNudgesResult>> = emptyFlow()
        }
        return newInsuranceViewModel(repo)
    }

    /** An insurance view model whose eligibility and content come from repo. */
    fun newInsuranceViewModel(repo: InsuranceEligibilityRepository): InsuranceViewModel {
        // m gives access to InsuranceModule's companion providers, which are called here by hand
        // in the order InsuranceViewModel_Factory.newInstance takes its parameters.
        val m = InsuranceModule.Companion
        // sm goes both to the view model and to the urgency nudge helper, so both use this one
        // instance.
        val sm = component.insuranceStateManager()
        // Configs come from the remote config that answers null, shared preferences from the
        // application, and the multiple-insurance and pre-opt managers from component; the urgency
        // nudge config provider is called twice, once for the helper and once for the view model.
        return InsuranceViewModel_Factory.newInstance(repo, m.provideFlexConfig(remoteConfig), m.provideAssuredAndAssuredMaxConfig(remoteConfig),
            m.provideFreeCancellationConfig(remoteConfig), m.provideTravelGuaranteeConfig(remoteConfig), sm,
            m.provideDefaultAssuredSharedPreference(m.provideAssuredSharedPreference(app)), m.provideFreeCancellationSharedPreference(app),
            m.provideTgSharedPreference(app), m.provideFlexSharedPreference(app), TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK),
            m.provideMultipleInsuranceConfig(remoteConfig), component.multipleInsuranceFeatureManager(), callback, m.provideTwidOnFcfConfig(remoteConfig),
            m.provideInsuranceUrgencyNudgeHelper(m.providInsuranceUrgencyNudgeRemoteConfig(remoteConfig), sm),
            m.providInsuranceUrgencyNudgeRemoteConfig(remoteConfig), component.insurancePreOptManager())
    }
}

/** The merged semantics nodes of a Compose view: a clickable row carries its children's texts. */
internal fun ComposeView.mergedNodes(): List<SemanticsNode> =
    (getChildAt(0) as RootForTest?)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

/**
 * Text holds a list of annotated strings; a node without Text yields an empty list rather than
 * null.
 */
internal fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/**
 * Flattens the texts of all merged nodes in tree order, so a text shown twice appears twice.
 */
internal fun ComposeView.texts(): List<String> = mergedNodes().flatMap { it.texts() }

/** Taps the tap target that shows the text. */
internal fun ComposeView.clickText(text: String) =
    mergedNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().contains(text) }
        .config[SemanticsActions.OnClick].action!!.invoke()

/** Taps the last tap target of the view (the info line of a terms sheet). */
internal fun ComposeView.clickLastTapTarget() =
    mergedNodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()
