/*
 * Acts as a Function that maps a train to a copy. Classes gets a new list holding the same
 * elements, and classCacheList gets new entries rebuilt from each source entry's travel class and
 * quota. All other fields are assigned directly, so any objects among them, such as the
 * availability caches and the six-day list, stay shared with the source train.
 */
package com.bradevik.lite.trainbooking.views;

import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.models.ClassCacheEntry;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * A copy of a train whose class list and class-cache list are its own, so the results filter can
 * trim them without touching the search's trains.
 */
public class TrainCloneMapper implements Function<TrainNew, TrainNew> {
    @Override
    public TrainNew apply(TrainNew train) {
        TrainNew copy = new TrainNew();
        copy.TrainNumber = train.TrainNumber;
        copy.TrainName = train.TrainName;
        copy.FromStnCode = train.FromStnCode;
        copy.ToStnCode = train.ToStnCode;
        copy.DepartureTime = train.DepartureTime;
        copy.ArrivalTime = train.ArrivalTime;
        copy.Duration = train.Duration;
        copy.DepartureInMinutes = train.DepartureInMinutes;
        copy.ArrivalInMinutes = train.ArrivalInMinutes;
        copy.DurationInMinutes = train.DurationInMinutes;
        // A new list over the same elements, so removing classes from the copy leaves the source's
        // list intact.
        copy.Classes = new ArrayList<>(train.Classes);
        copy.classCacheList = new ArrayList<>();
        // Entries are rebuilt rather than shared, so changes made to a copy's entries do not reach
        // the source.
        for (ClassCacheEntry entry : train.classCacheList) {
            copy.classCacheList.add(new ClassCacheEntry(entry.travelClass, entry.quota));
        }
        copy.AvailCache = train.AvailCache;
        copy.AvailCacheTatkal = train.AvailCacheTatkal;
        copy.sixDaysAvailList = train.sixDaysAvailList;
        copy.IsTejas = train.IsTejas;
        copy.RatingOverAll = train.RatingOverAll;
        copy.CleanlinessRating = train.CleanlinessRating;
        copy.PunctualityRating = train.PunctualityRating;
        copy.FoodRating = train.FoodRating;
        copy.RatingCount = train.RatingCount;
        return copy;
    }
}
