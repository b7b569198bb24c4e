package callbacks;

import ir.lorrilix.passenger.models.TripRequest;

/**
 * Cost-calculation contract. extras carries any values beyond the fixed parameters.
 */
public interface CostCalculator {
    void calculateCost(String id, String code, String discountCode, int type, TripRequest request, int index, Object... extras);

    void detach();
}
