package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.envelope;
import static stub.StubServer.failure;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The location and address calls: reverse geocoding, the serviceability check, and the signed-in
 * user's saved addresses (one of them the default).
 * <p>
 * These paths are the app's own choice, made in module.address.AddressRepository and
 * core.utitlity.GeoCodeUtils, under the backend's /userapi/ naming:
 * <ul>
 * <li>GET userapi/geocode?latlng=lat,lng: reverse geocoding, in Google Geocoding's shape (no
 * envelope), standing in for the outside geocoding service</li>
 * <li>POST userapi/address/eligibility: is the point (or, without one, the pin code) served</li>
 * <li>GET userapi/address/default, GET userapi/address/all</li>
 * <li>POST userapi/address/set-default, add, update, delete, validate</li>
 * </ul>
 * Everything is computed from the hubs and their localities in the catalogue's "hubs" key: a
 * point is in a locality when it lies within "addresses.serviceRadiusKm" of it (the nearest one
 * wins), and a locality's hub serves it.
 */
class AddressCalls {

    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final String PIN_CODE = "[1-9][0-9]{5}";

    /** One saved address of a user. */
    static class Address {
        final int id;
        final int userId;
        String building;
        String street;
        String landmark;
        String city;
        String state;
        String pincode;
        Double lat;
        Double lng;
        String placeId;
        int hubId;
        boolean isDefault;

        Address(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** One served locality with its hub. */
    private static class Locality {
        final int hubId;
        final String name;
        final String city;
        final String state;
        final String pincode;
        final double lat;
        final double lng;

        Locality(int hubId, String name, String city, String state, String pincode, double lat, double lng) {
            this.hubId = hubId;
            this.name = name;
            this.city = city;
            this.state = state;
            this.pincode = pincode;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private final StubServer stub;
    private final List<Locality> localities = new ArrayList<>();
    private final double radiusKm;
    private final String country;
    /** Saved addresses by user id, in the order they were added. */
    final Map<Integer, List<Address>> addresses = new ConcurrentHashMap<>();
    private int nextAddressId = 1;

    AddressCalls(StubServer stub) {
        this.stub = stub;
        JsonObject settings = stub.catalogue.has("addresses") ? stub.catalogue.getAsJsonObject("addresses") : new JsonObject();
        radiusKm = settings.has("serviceRadiusKm") ? settings.get("serviceRadiusKm").getAsDouble() : 5;
        country = settings.has("country") ? settings.get("country").getAsString() : "India";
        if (stub.catalogue.has("hubs")) {
            for (JsonElement hubElement : stub.catalogue.getAsJsonArray("hubs")) {
                JsonObject hub = hubElement.getAsJsonObject();
                for (JsonElement localityElement : hub.getAsJsonArray("localities")) {
                    JsonObject locality = localityElement.getAsJsonObject();
                    localities.add(new Locality(hub.get("id").getAsInt(), locality.get("name").getAsString(),
                            hub.get("city").getAsString(), hub.get("state").getAsString(),
                            locality.get("pincode").getAsString(), locality.get("lat").getAsDouble(),
                            locality.get("lng").getAsDouble()));
                }
            }
        }
    }

    void register() {
        stub.route("userapi/geocode", this::geocode);
        stub.route("userapi/address/eligibility", this::eligibility);
        stub.route("userapi/address/default", this::defaultAddress);
        stub.route("userapi/address/all", this::all);
        stub.route("userapi/address/set-default", this::setDefault);
        stub.route("userapi/address/add", this::add);
        stub.route("userapi/address/update", this::update);
        stub.route("userapi/address/delete", this::delete);
        stub.route("userapi/address/validate", this::validate);
    }

    /**
     * Reverse geocoding: the point itself, described by the nearest locality within the radius
     * (sub-locality, city, state, pin code), or by its coordinates alone when none is that near.
     */
    private Object geocode(StubServer.Call call) {
        double[] point = parsePoint(call.param("latlng"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (point == null) {
            reply.put("status", "INVALID_REQUEST");
            reply.put("results", new ArrayList<>());
            return reply;
        }
        Locality locality = nearest(point[0], point[1]);
        List<Object> components = new ArrayList<>();
        String formatted;
        if (locality != null) {
            components.add(component(locality.name, "sublocality_level_1", "sublocality", "political"));
            components.add(component(locality.city, "locality", "political"));
            components.add(component(locality.state, "administrative_area_level_1", "political"));
            components.add(component(country, "country", "political"));
            components.add(component(locality.pincode, "postal_code"));
            formatted = locality.name + ", " + locality.city + ", " + locality.state + " " + locality.pincode + ", " + country;
        } else {
            components.add(component(country, "country", "political"));
            formatted = String.format("%.4f, %.4f, %s", point[0], point[1], country);
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", point[0]);
        location.put("lng", point[1]);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("location", location);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("address_components", components);
        result.put("formatted_address", formatted);
        result.put("geometry", geometry);
        result.put("place_id", String.format("place-%.5f,%.5f", point[0], point[1]));
        List<Object> results = new ArrayList<>();
        results.add(result);
        reply.put("status", "OK");
        reply.put("results", results);
        return reply;
    }

    /**
     * Served: the hub id (object.hubid). Not served: object lists the served localities by name.
     */
    private Object eligibility(StubServer.Call call) {
        Locality locality = localityOf(parseDouble(call.param("latitude")), parseDouble(call.param("longitude")), call.param("pincode"));
        if (locality == null) {
            List<String> served = new ArrayList<>();
            for (Locality each : localities) {
                served.add(each.name + ", " + each.city);
            }
            return envelope("failure", 404, "Home services are unavailable at this location", served);
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("hubid", locality.hubId);
        object.put("locality", locality.name);
        object.put("city", locality.city);
        return success("We serve " + locality.name + ", " + locality.city, object);
    }

    /** The default address, or no object when the user has none. */
    private Object defaultAddress(StubServer.Call call) {
        Address address = defaultOf(requireUser(call));
        return address == null ? success("No saved address", null) : success("", addressObject(address));
    }

    private Object all(StubServer.Call call) {
        return success("", addressList(requireUser(call)));
    }

    private Object setDefault(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Address chosen = find(user, call.param("addressid"));
        if (chosen == null) {
            return failure(404, "No such address");
        }
        synchronized (this) {
            for (Address address : addressesOf(user)) {
                address.isDefault = address == chosen;
            }
        }
        return success("Default address changed", addressList(user));
    }

    /** Saves a new address; a user's first address becomes the default. */
    private Object add(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Address address;
        synchronized (this) {
            address = new Address(nextAddressId++, user.id);
            address.isDefault = addressesOf(user).isEmpty();
            addressesOf(user).add(address);
        }
        fill(address, call);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("address_id", address.id);
        object.put("hub_id", address.hubId);
        return success("Address saved", object);
    }

    private Object update(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Address address = find(user, call.param("addressid"));
        if (address == null) {
            return failure(404, "No such address");
        }
        fill(address, call);
        return success("Address updated", null);
    }

    /** Deleting the default makes the oldest remaining address the default. */
    private Object delete(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Address address = find(user, call.param("addressid"));
        if (address == null) {
            return failure(404, "No such address");
        }
        synchronized (this) {
            List<Address> list = addressesOf(user);
            list.remove(address);
            if (address.isDefault && !list.isEmpty()) {
                list.get(0).isDefault = true;
            }
        }
        return success("Address deleted", addressList(user));
    }

    /** The lines the user types and the location picked must be there, and the pin code valid. */
    private Object validate(StubServer.Call call) {
        requireUser(call);
        if (call.param("address").trim().isEmpty()) {
            return failure(406, "Please enter the house or flat number and building name");
        }
        if (call.param("address1").trim().isEmpty()) {
            return failure(406, "Please enter the street or locality");
        }
        if (call.param("landmark").trim().isEmpty() || parseDouble(call.param("latitude")) == null
                || parseDouble(call.param("longitude")) == null) {
            return failure(406, "Please pick your location on the map");
        }
        String pincode = call.param("pincode");
        if (!pincode.isEmpty() && !pincode.matches(PIN_CODE)) {
            return failure(406, "Please enter a valid pin code");
        }
        return success("Address is valid", null);
    }

    /** The address lines, location and coordinates of an add or update call; the hub follows. */
    private void fill(Address address, StubServer.Call call) {
        address.building = call.param("address");
        address.street = call.param("address1");
        address.landmark = call.param("landmark");
        address.city = call.param("city");
        address.state = call.param("state");
        address.pincode = call.param("pincode");
        address.lat = parseDouble(call.param("latitude"));
        address.lng = parseDouble(call.param("longitude"));
        address.placeId = call.param("placeId");
        Locality locality = localityOf(address.lat, address.lng, address.pincode);
        address.hubId = locality == null ? 0 : locality.hubId;
    }

    private List<Address> addressesOf(StubServer.User user) {
        return addresses.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** The user's default address; null when the user has none. */
    Address defaultOf(StubServer.User user) {
        for (Address address : addressesOf(user)) {
            if (address.isDefault) {
                return address;
            }
        }
        return null;
    }

    /** The user's saved address with this id; null when it is not theirs. */
    Address find(StubServer.User user, String id) {
        for (Address address : addressesOf(user)) {
            if (String.valueOf(address.id).equals(id)) {
                return address;
            }
        }
        return null;
    }

    private List<Object> addressList(StubServer.User user) {
        List<Object> list = new ArrayList<>();
        for (Address address : addressesOf(user)) {
            list.add(addressObject(address));
        }
        return list;
    }

    /** An address as the app's module.address.Address reads it; no geoCode without coordinates. */
    private static Map<String, Object> addressObject(Address address) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("id", address.id);
        object.put("user_id", address.userId);
        object.put("hub_id", address.hubId);
        object.put("isDefault", address.isDefault);
        object.put("address", address.building);
        object.put("address1", address.street);
        object.put("landmark", address.landmark);
        object.put("city", address.city);
        object.put("state", address.state);
        object.put("pincode", address.pincode);
        StringBuilder display = new StringBuilder();
        for (String part : new String[]{address.building, address.street, address.landmark}) {
            if (part != null && !part.trim().isEmpty()) {
                display.append(display.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        object.put("addressToDisplay", display.toString());
        if (address.lat != null && address.lng != null) {
            Map<String, Object> geoCode = new LinkedHashMap<>();
            geoCode.put("lat", String.valueOf(address.lat));
            geoCode.put("lng", String.valueOf(address.lng));
            geoCode.put("placeId", address.placeId);
            object.put("geoCode", geoCode);
        }
        return object;
    }

    /** By coordinates when there are both, else by pin code; null when not served. */
    private Locality localityOf(Double lat, Double lng, String pincode) {
        if (lat != null && lng != null) {
            return nearest(lat, lng);
        }
        for (Locality locality : localities) {
            if (locality.pincode.equals(pincode)) {
                return locality;
            }
        }
        return null;
    }

    /** The nearest locality within the service radius, or null. */
    private Locality nearest(double lat, double lng) {
        Locality best = null;
        double bestKm = radiusKm;
        for (Locality locality : localities) {
            double km = distanceKm(lat, lng, locality.lat, locality.lng);
            if (km <= bestKm) {
                best = locality;
                bestKm = km;
            }
        }
        return best;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> component(String name, String... types) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("long_name", name);
        component.put("short_name", name);
        component.put("types", types);
        return component;
    }

    private static double[] parsePoint(String latlng) {
        String[] parts = latlng.split(",");
        if (parts.length != 2) {
            return null;
        }
        Double lat = parseDouble(parts[0]);
        Double lng = parseDouble(parts[1]);
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    /** Null for an empty, "null" or unreadable value. */
    private static Double parseDouble(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
