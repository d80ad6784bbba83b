package com.jalrono.ct.commons.feature.dynamicoffers;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage;

import java.util.EnumMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * The dynamic offers strip of a page: whether it shows (observeOffers) and the strip itself. The
 * home's copy has no offers source, so every page reports "no strip".
 */
public class DynamicOffersFeature {
    private final Map<DynamicOffersPage, MutableLiveData<Boolean>> shown = new EnumMap<>(DynamicOffersPage.class);

    private MutableLiveData<Boolean> state(DynamicOffersPage page) {
        MutableLiveData<Boolean> data = shown.get(page);
        if (data == null) {
            data = new MutableLiveData<>();
            shown.put(page, data);
        }
        return data;
    }

    public void fetchOffers(CoroutineScope scope, DynamicOffersPage page) {
        state(page).setValue(false);
    }

    public void observeOffers(LifecycleOwner owner, DynamicOffersPage page, Function1<Boolean, Unit> onChange) {
        state(page).observe(owner, onChange::invoke);
    }

    public void showMessageStrip(DynamicOffersPage page, FragmentManager fragmentManager, int containerId) {
    }

    public void removeMessageStrip(FragmentManager fragmentManager) {
    }
}
