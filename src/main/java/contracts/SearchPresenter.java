package contracts;

public interface SearchPresenter {
    /**
     * Longitude comes before latitude in this signature.
     */
    void search(String text, double lng, double lat);

    void cancelSearch();

    void detach();
}
