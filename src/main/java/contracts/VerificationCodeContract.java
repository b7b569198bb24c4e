package contracts;

public interface VerificationCodeContract<V> {
    /**
     * Both methods take the phone, so an implementation does not need to store it between calls.
     */
    void resendCode(String phone);

    void verifyCode(String phone, String code);
}
