package ir.lorrilix.passenger.models;

/**
 * Mutable public fields with getters under other names: getCost returns credit and getPaymentType
 * returns paymentMethod.
 */
public class ServiceModel {

    public String paymentMethod;
    public int credit;
    public int discountAmount;
    public boolean costPaid;

    public ServiceModel(String paymentMethod, int credit, int discountAmount, boolean costPaid) {
        this.paymentMethod = paymentMethod;
        this.credit = credit;
        this.discountAmount = discountAmount;
        this.costPaid = costPaid;
    }

    public String getPaymentType() {
        return paymentMethod;
    }

    public int getCost() {
        return credit;
    }

    public int getDiscount() {
        return discountAmount;
    }

    public boolean isCostPaid() {
        return costPaid;
    }
}
