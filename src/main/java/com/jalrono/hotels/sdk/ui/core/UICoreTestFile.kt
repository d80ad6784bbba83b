/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.jalrono.hotels.sdk.ui.core

class UICoreTestFile
