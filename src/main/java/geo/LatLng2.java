package geo;

public class LatLng2 {

    public double latitude;
    public double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This keeps equals
     * consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng2)) return false;
        LatLng2 that = (LatLng2) o;
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        // Formatted as "lat,lng", for example "35.7,51.4".
        return latitude + "," + longitude;
    }
}
