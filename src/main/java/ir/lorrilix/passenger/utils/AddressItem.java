package ir.lorrilix.passenger.utils;

public class AddressItem {
    public String address;
    public String name;
    public String placeName;
    public double lat;
    public double lon;
    public String poiId;

    public AddressItem(String address, double lat, double lon, String poiId, String placeName) {
        this.address = address;
        // name starts as a copy of address. placeName is passed separately and may differ.
        this.name = address;
        this.lat = lat;
        this.lon = lon;
        this.poiId = poiId;
        this.placeName = placeName;
    }
}
