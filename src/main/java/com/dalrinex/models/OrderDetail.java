/*
 * Carries the data of a single order as a mutable holder: a flat set of mostly String fields, a
 * few numeric ones, and references to nested billing, boarding, button, item, passenger and
 * merchant-label objects. No method computes, converts or checks anything; each one only returns
 * or overwrites one field, so the fields are the whole state and they may be set in any order.
 * Anything never set keeps its Java default, null for objects and lists, 0 for the int and long
 * fields. The nested classes are inner, not static, so each of their instances is bound to an
 * enclosing OrderDetail.
 */
package com.dalrinex.models;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and a fresh instance starts
 * with every field at its default.
 */
public class OrderDetail {

    /**
     * BillingInfo is an inner class, so the object stored here has to be created from an
     * OrderDetail instance, written as order.new BillingInfo().
     */
    private BillingInfo billingInfo;
    private String bookingId;

    /**
     * The getter and setter expose this as bordingPointDetail, so code that reads or writes it by
     * property name must use that exact spelling.
     */
    private BordingDetail bordingPointDetail;

    /**
     * Null until setButtons is called, so readers must handle null separately from an empty list.
     */
    private List<Buttons> buttons;
    private String cabType;
    /**
     * Plain int, so an unset charge reads as 0 and cannot be told apart from a real zero charge,
     * and fractions cannot be held.
     */
    private int cancellationCharge;

    /**
     * Dates and times in this class are kept as text exactly as given; nothing parses them, checks
     * their format or checks that check-out follows check-in.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * The only long field; it starts at 0 when never set, so a 0 cannot be told apart from an
     * unset time.
     */
    private long completedTime;
    private String customerId;

    private String dealBy;
    private String dealTitle;
    private String dealSummary;
    /**
     * Kept alongside the single dealBy, dealTitle and dealSummary strings; nothing in the class
     * ties the list to those fields or keeps them consistent.
     */
    private List<Deal> deals;
    private String deliveryLocation;
    private String destination;
    private String domain;
    private String drop;

    private String eventDate;
    private String eventDuration;
    private String eventName;
    private String eventVenue;
    private String externalOrderId;

    private String fulfieldBy;
    private String hotelAddress;
    private String hotelName;
    private List<Item> items;
    /**
     * Coordinates are strings with no numeric parsing or range check, so any text, including a
     * non-number, is accepted.
     */
    private String latitude;
    private String longitude;

    private String movie;
    /**
     * The guest count is a String while ticketCount is an int, so the guest count needs parsing
     * before any arithmetic and may hold non-numeric text.
     */
    private String noOfGuests;
    private String operator;
    private String orderId;
    private String orderStatus;
    /**
     * Two spare strings that this class gives no meaning; their content depends entirely on
     * whoever fills them.
     */
    private String otherParam1;
    private String otherParam2;
    private String oyoInvoiceId;

    private List<Passenger> passengerList;
    private String phoneNumber;
    private String pickupAddress;
    private String pickupLocation;
    private String pickupTime;
    private PoweredBy poweredBy;

    private String repeatMessage;
    private String screen;
    private String seats;
    private String showDate;
    private String showTime;
    private String source;

    private String theatre;
    /**
     * Defaults to 0, and no check stops a negative value.
     */
    private int ticketCount;
    private String travelAgent;
    private String travelTime;
    private String uniqueId;

    /**
     * Getters return fields directly, with no copy and no default substitution, so an unset String
     * or list comes back as null.
     */
    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public String getBookingId() {
        return bookingId;
    }

    public BordingDetail getBordingPointDetail() {
        return bordingPointDetail;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * order's buttons.
     */
    public List<Buttons> getButtons() {
        return buttons;
    }

    public String getCabType() {
        return cabType;
    }

    /**
     * Returns 0 both when the charge was set to zero and when it was never set.
     */
    public int getCancellationCharge() {
        return cancellationCharge;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDealBy() {
        return dealBy;
    }

    public String getDealSummary() {
        return dealSummary;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public String getDestination() {
        return destination;
    }

    public String getDomain() {
        return domain;
    }

    public String getDrop() {
        return drop;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDuration() {
        return eventDuration;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public String getExternalOrderId() {
        return externalOrderId;
    }

    public String getFulfieldBy() {
        return fulfieldBy;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelName() {
        return hotelName;
    }

    /**
     * Same reference as the one last passed to setItems; edits made through either are seen by the
     * other.
     */
    public List<Item> getItems() {
        return items;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMovie() {
        return movie;
    }

    public String getNoOfGuests() {
        return noOfGuests;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOtherParam1() {
        return otherParam1;
    }

    public String getOtherParam2() {
        return otherParam2;
    }

    public String getOyoInvoiceId() {
        return oyoInvoiceId;
    }

    /**
     * Returns the live passenger list, or null if none was set; nothing here copies or locks it.
     */
    public List<Passenger> getPassengerList() {
        return passengerList;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public PoweredBy getPoweredBy() {
        return poweredBy;
    }

    public String getRepeatMessage() {
        return repeatMessage;
    }

    public String getScreen() {
        return screen;
    }

    public String getSeats() {
        return seats;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getSource() {
        return source;
    }

    public String getTheatre() {
        return theatre;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public String getTravelAgent() {
        return travelAgent;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Setters assign their argument as is, with no null check, trimming or validation, and a later
     * call simply replaces the earlier value.
     */
    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBordingPointDetail(BordingDetail bordingPointDetail) {
        this.bordingPointDetail = bordingPointDetail;
    }

    /**
     * Keeps the caller's list rather than a copy, so the caller still shares it after this call.
     */
    public void setButtons(List<Buttons> buttons) {
        this.buttons = buttons;
    }

    public void setCabType(String cabType) {
        this.cabType = cabType;
    }

    /**
     * Any int is accepted, negatives included.
     */
    public void setCancellationCharge(int cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    /**
     * Takes any long; the class attaches no unit or epoch to it.
     */
    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDealBy(String dealBy) {
        this.dealBy = dealBy;
    }

    public void setDealSummary(String dealSummary) {
        this.dealSummary = dealSummary;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDrop(String drop) {
        this.drop = drop;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public void setFulfieldBy(String fulfieldBy) {
        this.fulfieldBy = fulfieldBy;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * Stores the given list reference; passing null puts the items back in the unset state.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public void setNoOfGuests(String noOfGuests) {
        this.noOfGuests = noOfGuests;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOtherParam1(String otherParam1) {
        this.otherParam1 = otherParam1;
    }

    public void setOtherParam2(String otherParam2) {
        this.otherParam2 = otherParam2;
    }

    public void setOyoInvoiceId(String oyoInvoiceId) {
        this.oyoInvoiceId = oyoInvoiceId;
    }

    /**
     * Stores the given list reference, so later changes to that list show up in this order.
     */
    public void setPassengerList(List<Passenger> passengerList) {
        this.passengerList = passengerList;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setPoweredBy(PoweredBy poweredBy) {
        this.poweredBy = poweredBy;
    }

    public void setRepeatMessage(String repeatMessage) {
        this.repeatMessage = repeatMessage;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTheatre(String theatre) {
        this.theatre = theatre;
    }

    /**
     * No lower bound: zero or negative counts are stored as given.
     */
    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setTravelAgent(String travelAgent) {
        this.travelAgent = travelAgent;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    /**
     * uniqueId has no link inside this class to orderId, bookingId or externalOrderId; each is set
     * separately.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Inner class, so constructing one needs an enclosing OrderDetail and each instance keeps a
     * hidden reference to it; it is not attached to that order's billingInfo field until
     * setBillingInfo is called.
     */
    public class BillingInfo {
        private String amount;
        private String appliedPromocode;
        private String creditEarned;
        /**
         * creditUsed is an int while amount and creditEarned are strings, so combining them means
         * parsing the strings first.
         */
        private int creditUsed;
        private String paymentMethod;
        private String paymentStatus;

        public String getAmount() {
            return amount;
        }

        public String getAppliedPromocode() {
            return appliedPromocode;
        }

        public String getCreditEarned() {
            return creditEarned;
        }

        public int getCreditUsed() {
            return creditUsed;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        /**
         * Amount is kept as text; no currency, rounding or number format is enforced.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAppliedPromocode(String appliedPromocode) {
            this.appliedPromocode = appliedPromocode;
        }

        public void setCreditEarned(String creditEarned) {
            this.creditEarned = creditEarned;
        }

        public void setCreditUsed(int creditUsed) {
            this.creditUsed = creditUsed;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }
    }

    /**
     * Inner class for the boarding point; every field is a String, time included, and none are
     * parsed.
     */
    public class BordingDetail {
        private String address;
        private String code;
        private String contactNumber;
        private String landMark;
        private String name;
        private String time;

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getLandMark() {
            return landMark;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public void setLandMark(String landMark) {
            this.landMark = landMark;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Inner class describing one button as action, name and value strings; nothing here interprets
     * the action.
     */
    public class Buttons {
        private String action;
        private String name;
        private String value;

        public String getAction() {
            return action;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Line item whose price and quantity are both strings; this class never multiplies them, so a
     * total such as quantity "2" at "150" giving 300 must be worked out by the caller after
     * parsing.
     */
    public class Item {

        private String name;
        private String pricePerItem;
        private String quantity;

        public String getName() {
            return name;
        }

        public String getPricePerItem() {
            return pricePerItem;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPricePerItem(String pricePerItem) {
            this.pricePerItem = pricePerItem;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * Inner class for one passenger; age is an int defaulting to 0, so an unset age reads as 0.
     */
    public class Passenger {
        private int age;
        private String gender;
        /**
         * Stored as isCancelled but exposed through isCancelled() and setCancelled(), so
         * bean-style tools see the property as cancelled.
         */
        private boolean isCancelled;
        private String name;
        private String operatorPNR;
        private String seatFare;
        private String seatNumber;

        public int getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getOperatorPNR() {
            return operatorPNR;
        }

        public String getSeatFare() {
            return seatFare;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * Sets the flag for this passenger only; the enclosing order's orderStatus is not touched.
         */
        public void setCancelled(boolean cancelled) {
            isCancelled = cancelled;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperatorPNR(String operatorPNR) {
            this.operatorPNR = operatorPNR;
        }

        public void setSeatFare(String seatFare) {
            this.seatFare = seatFare;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }
    }

    /**
     * Inner class with two strings, a color and a merchant; neither is validated, so the color
     * text is kept in whatever form it is given.
     */
    public class PoweredBy {
        private String color;
        private String merchant;

        public String getColor() {
            return color;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }
    }
}
