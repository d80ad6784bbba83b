/*
 * Declares FoodUiInjectorModule as an abstract class with no members.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.di

import dagger.Module

@Module
abstract class FoodUiInjectorModule
