/*
 * Checks that a ride order parsed from JSON keeps its nested data through a round trip of Java
 * object serialization. The order has an option list and a vehicle with a model, built by
 * JsonHelper. It is written to a byte array and read back, and two nested values are compared. Any
 * non-null object the write reaches that is not Serializable would make writeObject throw
 * NotSerializableException.
 */
package ir.lorrilix.passenger.models;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ir.lorrilix.passenger.utils.JsonHelper;

public class RideOrderTest {

    @Test
    public void anOrderWithOptionsAndAVehiclePassesThroughJavaSerialization() throws Exception {
        // The JSON nests an option with value 3 and a vehicle model colored white, and those are
        // the two values the asserts compare after the copy.
        RideOrder order = JsonHelper.fromJsonObject(new JSONObject("{\"_id\":\"t1\",\"cost\":12000,"
                + "\"options\":[{\"_id\":\"o1\",\"data_id\":\"d1\",\"value\":3,\"data_mtext\":{\"en\":\"Pet\"}}],"
                + "\"vehicle\":{\"model\":{\"name\":\"Pride\",\"color\":\"white\"}},\"hurry\":{\"active\":true}}"),
                RideOrder.class);
        // The whole object graph goes into memory only, so no file or stream outside this test is
        // involved.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(order);
        }
        // The copy is read from the same bytes, so the asserts check deserialized objects and not
        // the original instance.
        RideOrder copy = (RideOrder) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(3, copy.getOptions().get(0).getValue());
        assertEquals("white", copy.getVehicle().getModel().getColor());
    }
}
