// Part of the legacy Places stand-in (play-services-places, removed): the items a lookup answered,
// with its status (the real buffers are data buffers).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

abstract class ResultBuffer<T> implements Result {
    private final Status status;
    private final List<T> items;

    ResultBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public void release() {
    }
}
