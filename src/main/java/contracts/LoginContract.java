package contracts;

public interface LoginContract<V> {
    /**
     * The phone travels as a String, so leading zeros and formatting reach the implementation
     * unchanged.
     */
    void submitPhoneNumber(String phone);
}
