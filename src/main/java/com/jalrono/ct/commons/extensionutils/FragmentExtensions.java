/*
 * Lets Java get a fragment's lifecycle-bound coroutine scope, whose coroutines are cancelled when
 * the fragment itself, not its view, is destroyed.
 */
package com.jalrono.ct.commons.extensionutils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

/** Kotlin extension helpers of fragments, for Java callers. */
public final class FragmentExtensions {
    private FragmentExtensions() {
    }

    public static LifecycleCoroutineScope getLifecycleScope(Fragment fragment) {
        return LifecycleOwnerKt.getLifecycleScope(fragment);
    }
}
