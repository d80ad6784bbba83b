/*
 * Facts about the host app's package.
 */
package com.jalrono.lib.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.pm.PackageInfoCompat

object PackageUtils {
    @JvmStatic
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /**
     * On API 28 and above, the long code also carries versionCodeMajor in its high 32 bits.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * Reads the manifest's debuggable flag; the mask is applied before the != 0 check.
     */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
