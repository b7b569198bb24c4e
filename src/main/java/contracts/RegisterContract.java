package contracts;

public interface RegisterContract<V> {
    /**
     * Six String parameters in a fixed order; swapping name and family, or phone and callerNumber,
     * still compiles.
     */
    void register(String phone, String callerNumber, String name, String family, String gender, String email);
}
