package geo;

/**
 * Map point together with the native map object drawn for it. mapObject stays null until setMarker
 * is called.
 */
public class AnimatedPoint {

    public double latitude;
    public double longitude;
    public String iconName;
    /**
     * MapMarker changes this to "center".
     */
    public String anchor = "bottom";
    public float rotation;
    public Object mapObject;

    public AnimatedPoint(String iconName, double latitude, double longitude) {
        this.iconName = iconName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setMarker(Object marker) {
        mapObject = marker;
    }

    public Object getMapObject() {
        return mapObject;
    }
}
