package com.bradevik.lite.trainsdk;

/**
 * The trains SDK's remote config as the app's SDK screens hold it. MultiTrainNavigator makes one
 * and asks it nothing; the values themselves reach the SDK through TrainSdkManager's graph.
 */
public class TrainSdkRemoteConfigManager {
}
