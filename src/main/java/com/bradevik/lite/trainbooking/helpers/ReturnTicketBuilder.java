/*
 * The constructor sets the four station fields, and each setter fills one field and returns the
 * builder for chaining. build hands back the single ReturnTicketInfo.
 */
package com.bradevik.lite.trainbooking.helpers;

import com.bradevik.lite.trainbooking.model.ReturnTicketInfo;

/** Builds the ReturnTicketInfo of a return-ticket search. */
public class ReturnTicketBuilder {
    /**
     * One instance per builder. build returns it without copying, so calling build twice gives the
     * same object and a setter called after build changes it.
     */
    private final ReturnTicketInfo info = new ReturnTicketInfo();

    /**
     * Fields with no setter call keep whatever ReturnTicketInfo starts them at.
     */
    public ReturnTicketBuilder(String source, String destination, String sourceCode, String destinationCode) {
        info.source = source;
        info.destination = destination;
        info.sourceCode = sourceCode;
        info.destinationCode = destinationCode;
    }

    public ReturnTicketBuilder setFirstTicketDoj(String doj) {
        info.firstTicketDoj = doj;
        return this;
    }

    public ReturnTicketBuilder setReturnTicket(boolean returnTicket) {
        info.returnTicket = returnTicket;
        return this;
    }

    public ReturnTicketBuilder setManualSearch(boolean manualSearch) {
        info.manualSearch = manualSearch;
        return this;
    }

    public ReturnTicketBuilder setReturnTrainNumber(String number) {
        info.returnTrainNumber = number;
        return this;
    }

    public ReturnTicketBuilder setReturnTrainName(String name) {
        info.returnTrainName = name;
        return this;
    }

    public ReturnTicketBuilder setReturnTicketData(String data) {
        info.returnTicketData = data;
        return this;
    }

    public ReturnTicketInfo build() {
        return info;
    }
}
