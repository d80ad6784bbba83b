package com.jalrono.sdk.trains.ui
