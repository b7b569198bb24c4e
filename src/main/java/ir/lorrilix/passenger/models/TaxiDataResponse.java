package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxiDataResponse {
    @Expose
    @SerializedName("taxi_data")
    public CarInfo taxiData = new CarInfo();

    @Expose
    @SerializedName("result")
    public boolean result;

    public String getModel() {
        return this.taxiData.getModelAndColor();
    }

    public String getColor() {
        return this.taxiData.getDriverAvatar();
    }

    public String getPlate() {
        return this.taxiData.getDriverName();
    }

    public boolean isResult() {
        return result;
    }

    public CarInfo getTaxiData() {
        return taxiData;
    }

}
