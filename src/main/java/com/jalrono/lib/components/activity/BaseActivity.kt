/*
 * Base of the SDK features' activities.
 */
package com.jalrono.lib.components.activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
