package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.failure;
import static stub.StubServer.success;

/**
 * The app's own tracker: a tracking token is handed out, and the events and locations
 * sent with it are kept in the order they arrive.
 */
public class TrackingCalls {

    /** One event of TrackerDorleLor: its name, its message (the app's JSON) and who sent it. */
    public static class Event {
        public final String eventName;
        public final JsonElement message;
        public final String trackingToken;
        public final String userId;

        Event(String eventName, JsonElement message, String trackingToken, String userId) {
            this.eventName = eventName;
            this.message = message;
            this.trackingToken = trackingToken;
            this.userId = userId;
        }
    }

    private final StubServer stub;
    /** Tracking token to the user id it was issued to ("0" before login). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> locations = Collections.synchronizedList(new ArrayList<>());

    TrackingCalls(StubServer stub) {
        this.stub = stub;
    }

    TrackingCalls register() {
        stub.route("track-event/token", this::token);
        stub.route("track-event/save", this::save);
        stub.route("location-tracker", this::location);
        return this;
    }

    /** The events received, oldest first. */
    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The locations received, oldest first, each with the fields the app sent. */
    public List<Map<String, String>> locations() {
        synchronized (locations) {
            return new ArrayList<>(locations);
        }
    }

    /** A new tracking token, tied to the signed-in user if any. */
    private Object token(StubServer.Call call) {
        byte[] bytes = new byte[16];
        stub.random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("t");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), call.user == null ? "0" : String.valueOf(call.user.id));
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("token", token.toString());
        return success("Tracking token", object);
    }

    /** An event with its name and a JSON message is stored with the token it came with. */
    private Object save(StubServer.Call call) {
        String eventName = call.param("eventName");
        String token = call.param("trackingToken");
        if (eventName.isEmpty()) {
            return failure(400, "The event name is missing");
        }
        JsonElement message;
        try {
            message = JsonParser.parseString(call.param("message"));
        } catch (RuntimeException notJson) {
            return failure(400, "The event message is not JSON");
        }
        // Events sent before the app has its first token come with none; they are kept all the same.
        events.add(new Event(eventName, message, token, tokens.getOrDefault(token, "0")));
        return success("Event saved", null);
    }

    /** The user's location, kept with the token it came with. */
    private Object location(StubServer.Call call) {
        String token = call.param("trackingToken");
        Map<String, String> location = new LinkedHashMap<>();
        for (String field : new String[]{"address", "address1", "city", "state", "country", "landmark", "latitude",
                "longitude", "pincode", "user_id"}) {
            location.put(field, call.param(field));
        }
        location.put("trackingToken", token);
        locations.add(location);
        return success("Location saved", null);
    }
}
