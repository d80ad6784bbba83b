package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Insurance eligibility of the booking review's insurance section: for each plan asked for that
 * the data knows, the premium for the request's travellers and the refund on the request's fare,
 * beside what IRCTC alone would refund (the fare less its cancellation charge of the class).
 * A plan for waitlisted tickets only is offered when the data's availability of the train, class,
 * quota and date is a waitlist; part of a plan's refund may come as a travel voucher.
 */
final class OnpageRoutes {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StubServer server) {
        server.route("/insurance/api/v1/eligibility", request -> {
            if (request.body == null || request.body.isEmpty()) {
                return StubServer.Response.error(400, "an eligibility request is needed");
            }
            JSONObject body = new JSONObject(request.body);
            JSONObject prebook = body.getJSONObject("insurancePrebookingInfo");
            int travellers = prebook.getJSONArray("travellers").length();
            double fare = prebook.getJSONObject("fareInfo").getDouble("totalFare");
            JSONObject premiums = new JSONObject(StubServer.data("onpage/premiums.json"));
            // Without insurance IRCTC keeps its per-traveller cancellation charge of the class.
            double irctcCharge = travellers * premiums.getJSONObject("irctcCancellationCharge").optDouble(prebook.getString("travelClass"), 0);
            // The booking's class on its date as the data's availability has it (type 3: waitlist).
            boolean waitlisted = TrainRoutes.dayStatus(new JSONObject(StubServer.data("trains/availability.json")), prebook.getString("trainNumber"),
                    prebook.getString("travelClass"), prebook.getString("quota"), LocalDate.parse(prebook.getString("journeyDate"), DMY)).getString("type").equals("3");
            JSONArray plans = body.getJSONArray("insurancePlans");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < plans.length(); i++) {
                String type = plans.getJSONObject(i).getString("insuranceType");
                JSONObject premium = premiums.optJSONObject(type);
                if (premium == null || premium.optBoolean("waitlistedOnly") && !waitlisted) {
                    continue;
                }
                double perTraveller = premium.getDouble("perTravellerCharge");
                double refund = fare * premium.getDouble("refundShareOfFare");
                double voucher = fare * premium.optDouble("voucherShareOfFare", 0);
                answer.put(new JSONObject()
                        .put("insuranceType", type)
                        .put("insurancePlanName", premium.getString("insurancePlanName"))
                        .put("insuranceCharges", new JSONObject()
                                .put("perTravellerCharge", perTraveller)
                                .put("totalRefundValue", refund)
                                .put("totalCharge", perTraveller * travellers)
                                .put("totalIrctcCancellationCharge", irctcCharge)
                                .put("totalIrctcRefundValue", fare - irctcCharge)
                                .put("showIrctcCancellationCharges", false)
                                .put("totalPromotionalRefundValue", JSONObject.NULL)
                                .put("totalFare", fare)
                                .put("refundToOriginalSource", refund - voucher)
                                .put("refundAsCoupon", voucher == 0 ? JSONObject.NULL : voucher)));
            }
            return StubServer.Response.json(new JSONObject().put("data", new JSONObject().put("insurancePremiums", answer)).toString());
        });
    }
}
