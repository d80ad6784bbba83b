/*
 * Models one row of an availability list. A row is either a date row wrapping a TrainAvailability,
 * an action row that shows or hides next or previous dates, or a header. The constructor used sets
 * the flags that decide the row kind. position is -1 for rows without a date, except the
 * previous-date actions, which use 0. Only selected, count and the wrapped availability can change
 * after construction.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainAvailabilityListItem implements Parcelable {
    private int position = 0;
    private String title = "Next Dates";
    private boolean selected = false;
    private boolean headerItem, showNextDates, hideNextDates, showPreviousDate, hidePreviousDate;
    private boolean invalidAction = false;
    private int count = 0;
    private TrainAvailability trainAvailability = null;

    /**
     * Date row; showPreviousDate and hidePreviousDate keep their false defaults.
     */
    public TrainAvailabilityListItem(TrainAvailability trainAvailability, int position)
    {
        this.trainAvailability = trainAvailability;
        this.position = position;
        this.selected = false;
        this.title = "";
        this.headerItem = false;
        this.showNextDates = false;
        this.hideNextDates = false;
        this.invalidAction = false;
    }

    /**
     * Action row. action must be non-null because equals is called on it. Only exact,
     * case-sensitive matches set a flag: SHOW_PREVIOUS_DATE sets showPreviousDate and position 0,
     * while any other text, such as show_next_dates, sets invalidAction.
     */
    public TrainAvailabilityListItem(String title, String action)
    {
        this.title = title;
        this.position = -1;
        this.trainAvailability = null;
        this.headerItem = false;
        this.showNextDates = false;
        this.hideNextDates = false;
        this.showPreviousDate = false;
        this.hidePreviousDate = false;
        this.invalidAction = false;

        if (action.equals("SHOW_NEXT_DATES"))
        {
            this.showNextDates = true;
        }
        else if (action.equals("HIDE_NEXT_DATES"))
        {
            this.hideNextDates = true;
        }
        else if (action.equals("SHOW_PREVIOUS_DATE"))
        {
            this.position = 0;
            this.showPreviousDate = true;
        }
        else if (action.equals("HIDE_PREVIOUS_DATE"))
        {
            this.position = 0;
            this.hidePreviousDate = true;
        }
        else
        {
            this.invalidAction = true;
        }
    }

    /**
     * Header row, the only kind that has headerItem set to true.
     */
    public TrainAvailabilityListItem(String title)
    {
        this.title = title;
        this.headerItem = true;
        this.position = -1;
        this.trainAvailability = null;
        this.showNextDates = false;
        this.hideNextDates = false;
        this.invalidAction = false;
    }

    public int getPosition()
    {
        return position;
    }

    public int getCount()
    {
        return count;
    }

    public String getTitle()
    {
        return title;
    }

    public TrainAvailability getTrainAvailability()
    {
        return trainAvailability;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isShowNextDates()
    {
        return showNextDates;
    }

    public boolean isHideNextDates()
    {
        return hideNextDates;
    }

    public boolean isHeaderItem()
    {
        return headerItem;
    }

    public boolean isShowPreviousDate()
    {
        return showPreviousDate;
    }

    public boolean isHidePreviousDate()
    {
        return hidePreviousDate;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setCount(int count)
    {
        // count is changed only here and is not written to a Parcel.
        this.count = count;
    }

    public void setTrainAvailability(TrainAvailability trainAvailability) { this.trainAvailability = trainAvailability; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel format leaves out count, so a copy read back has it 0. The read order in
        // the Parcel constructor must match this write order.
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.headerItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showNextDates ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideNextDates ? (byte) 1 : (byte) 0);
        dest.writeByte(this.invalidAction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPreviousDate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidePreviousDate ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.trainAvailability, flags);
    }

    protected TrainAvailabilityListItem(Parcel in) {
        this.position = in.readInt();
        this.title = in.readString();
        this.selected = in.readByte() != 0;
        this.headerItem = in.readByte() != 0;
        this.showNextDates = in.readByte() != 0;
        this.hideNextDates = in.readByte() != 0;
        this.invalidAction = in.readByte() != 0;
        this.showPreviousDate = in.readByte() != 0;
        this.hidePreviousDate = in.readByte() != 0;
        // The wrapped availability is nested through its own Parcel format, and a null one reads
        // back as null.
        this.trainAvailability = in.readParcelable(TrainAvailability.class.getClassLoader());
    }

    public static final Creator<TrainAvailabilityListItem> CREATOR = new Creator<TrainAvailabilityListItem>() {
        @Override
        public TrainAvailabilityListItem createFromParcel(Parcel source) {
            return new TrainAvailabilityListItem(source);
        }

        @Override
        public TrainAvailabilityListItem[] newArray(int size) {
            return new TrainAvailabilityListItem[size];
        }
    };
}
