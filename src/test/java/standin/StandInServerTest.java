package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import testsupport.StandIn;

public class StandInServerTest {

    @Test
    public void signsInOverRestAndPlaysATravelOverTheSocket() throws Exception {
        StandIn standIn = StandIn.start();
        JsonObject login = new JsonObject();
        login.addProperty("phone_number", "989121234567");
        login.addProperty("name", "");
        assertEquals("not registered", standIn.rest("user_request", login).getAsJsonObject("result").get("message").getAsString());

        JsonObject user = standIn.signIn("989121234567", "Sara", "Ahmadi");
        assertTrue(user.get("result").getAsBoolean());
        String customer = user.get("customer_id").getAsString(), token = user.get("token").getAsString();

        JsonObject order = new JsonObject();
        order.addProperty("customer_id", customer);
        order.addProperty("token", token);
        order.addProperty("source_lat", 26.5355);
        order.addProperty("source_lan", 54.0196);
        order.addProperty("destination_lat", 26.5261);
        order.addProperty("destination_lan", 53.9803);
        order.addProperty("service_type_id", "eco");
        order.addProperty("payment_type", "cash");
        JsonObject saved = standIn.rest("save_travel", order).getAsJsonObject("result");
        assertTrue(saved.get("result").getAsBoolean());
        String travelId = saved.get("travel_id").getAsString();

        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        Socket socket = IO.socket(standIn.url, options);
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(10);
        socket.on("taxi_confirmed", args -> answers.add(args[0]));
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                JSONObject open = new JSONObject().put("customer_id", customer).put("token", token)
                        .put("travel_id", travelId).put("secret", "local-secret");
                socket.emit("customer_opened_reconnect", open, (Ack) ack -> answers.add(ack[0]));
            } catch (Exception e) {
                answers.add(e);
            }
        });
        socket.connect();
        try {
            JSONObject init = (JSONObject) answers.poll(10, TimeUnit.SECONDS);
            assertTrue(init.getBoolean("result"));
            assertEquals("searching", init.getJSONObject("travel_data").getString("state"));
            assertEquals("local-secret", standIn.lastReceived("customer_opened_reconnect").get("secret").getAsString());

            socket.emit("customer_confirm_travel", new JSONObject().put("customer_id", customer).put("token", token)
                    .put("travel_id", travelId), (Ack) ack -> answers.add(ack[0]));
            assertTrue(((JSONObject) answers.poll(10, TimeUnit.SECONDS)).getJSONObject("result").getBoolean("result"));

            assertEquals("taxi_confirmed", standIn.driver("confirm", travelId).get("event").getAsString());
            JSONObject confirmed = (JSONObject) answers.poll(10, TimeUnit.SECONDS);
            assertEquals(travelId, confirmed.getJSONObject("travel_data").getString("_id"));
            assertFalse(confirmed.getJSONObject("taxi_data").getString("driver_name").isEmpty());
        } finally {
            socket.disconnect();
        }
    }
}
