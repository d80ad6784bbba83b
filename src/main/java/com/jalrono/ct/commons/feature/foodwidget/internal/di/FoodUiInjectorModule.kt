/*
 * Declares FoodUiInjectorModule as an abstract class with no members.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.di

abstract class FoodUiInjectorModule
