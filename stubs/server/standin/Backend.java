// Backend stand-in (stubs/server): the passenger server's state and answers, kept in memory; the real server dispatches drivers.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** State and logic of the stand-in; REST answers, socket answers and the driver's side of a travel. */
public class Backend {

    static final Gson GSON = new Gson();

    final String baseUrl;
    final Random random = new Random();
    final List<JsonObject> received = new CopyOnWriteArrayList<>();
    final JsonObject config = new JsonObject();
    final Map<String, JsonObject> usersByPhone = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    final List<JsonObject> cities = new ArrayList<>();
    final List<JsonObject> landmarks = new ArrayList<>();
    final Map<String, JsonObject> places = new LinkedHashMap<>();
    final Map<String, JsonObject> taxis = new LinkedHashMap<>();
    final List<JsonObject> serviceTypes = new ArrayList<>();
    final Map<String, JsonObject> travels = new LinkedHashMap<>();
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    final Map<String, JsonObject> discountCodes = new LinkedHashMap<>();
    final List<JsonObject> cancelReasons = new ArrayList<>();
    final List<JsonObject> supportTopics = new ArrayList<>();
    final List<JsonObject> commentTags = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    int nextId = 1;
    /** Sends a socket event to the sockets of one customer: (customerId, event + payload). */
    BiConsumer<String, JsonObject> pusher = (c, e) -> { };

    public Backend(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    public synchronized void reset() {
        received.clear();
        usersByPhone.clear(); codes.clear(); places.clear(); taxis.clear(); travels.clear(); payments.clear();
        feedbacks.clear(); cities.clear(); landmarks.clear(); serviceTypes.clear(); discountCodes.clear();
        cancelReasons.clear(); supportTopics.clear(); commentTags.clear();
        for (String k : new ArrayList<>(config.keySet())) config.remove(k);

        city("1", "کیش", "Kish", 26.5428, 54.0122);
        city("2", "تهران", "Tehran", 35.6892, 51.3890);
        city("3", "شیراز", "Shiraz", 29.5918, 52.5837);
        landmark("1", "Kish Airport", 26.5261, 53.9803);
        landmark("1", "Mir Mohanna Mall", 26.5355, 54.0196);
        landmark("1", "Damoon Mall", 26.5376, 54.0168);
        landmark("1", "Greek Ship", 26.5659, 53.9185);
        landmark("1", "Marjan Beach", 26.5425, 54.0317);
        landmark("1", "Kish Harbour", 26.5565, 54.0255);
        landmark("2", "Azadi Square", 35.6997, 51.3380);
        landmark("2", "Milad Tower", 35.7448, 51.3753);
        landmark("2", "Tajrish Square", 35.8044, 51.4337);
        landmark("2", "Tehran Grand Bazaar", 35.6725, 51.4216);
        landmark("2", "Mehrabad Airport", 35.6892, 51.3134);
        landmark("3", "Hafezieh", 29.6259, 52.5482);
        landmark("3", "Karim Khan Citadel", 29.6172, 52.5414);
        landmark("3", "Eram Garden", 29.6357, 52.5253);

        serviceType("eco", "اقتصادی", "Economy", "normal", 8000, 2500, 500, true);
        serviceType("vip", "ویژه", "VIP", "normal", 15000, 4000, 800, true);
        serviceType("delivery", "پیک", "Delivery", "delivery", 6000, 2000, 300, false);

        discount("WELCOME", 20, 10000);
        discount("KISH5000", 0, 5000);

        reason("cr1", "راننده دیر کرد", "Driver was late");
        reason("cr2", "منصرف شدم", "Changed my mind");
        reason("cr3", "مبدا اشتباه بود", "Wrong origin");

        topic("st1", "پرداخت", "Payment", "مشکل در پرداخت", "A problem with a payment");
        topic("st2", "راننده", "Driver", "رفتار راننده", "About the driver");
        topic("st3", "برنامه", "App", "مشکل در برنامه", "A problem with the app");

        String[][] tags = {{"1", "Rude driver"}, {"1", "Unsafe driving"}, {"2", "Late arrival"}, {"2", "Dirty car"},
                {"3", "Long route"}, {"4", "Good driving"}, {"5", "Polite driver"}, {"5", "Clean car"}};
        for (String[] t : tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("_id", "tag" + (commentTags.size() + 1));
            tag.addProperty("star", Integer.parseInt(t[0]));
            tag.add("mtext", text(t[1], t[1]));
            tag.addProperty("date", today());
            tag.addProperty("time", now("HH:mm"));
            commentTags.add(tag);
        }

        JsonObject update = new JsonObject();
        update.addProperty("result", "no_update");
        update.addProperty("message", "");
        update.addProperty("url", baseUrl + "/download/passenger.apk");
        update.addProperty("package_name", "ir.hi.passenger");
        config.add("checkupdate", update);
        config.addProperty("apk_size", 64 * 1024);
        JsonObject map = new JsonObject();
        map.addProperty("name", "mapbox");
        map.addProperty("url", baseUrl + "/styles/streets.json");
        config.add("client_map", map);
        config.addProperty("someone_else", true);
        config.addProperty("multicity", false);
        config.addProperty("ad_gif", "images/searching.gif");
        JsonObject colors = new JsonObject();
        colors.addProperty("primary", "#f5c400");
        colors.addProperty("secondary", "#222222");
        colors.addProperty("primary_text_color", "#000000");
        colors.addProperty("secondary_text_color", "#ffffff");
        config.add("colors", colors);
        config.addProperty("customer_notification_inbox", true);
        config.addProperty("customer_cancellation_reason", true);
        config.addProperty("customer_sos_request", true);
        config.addProperty("has_over_load", true);
        config.addProperty("call_dispatcher", true);
        config.addProperty("reservation", true);
        config.addProperty("support_phone", "02100000000");
        config.addProperty("secret", "local-secret");
        JsonArray social = new JsonArray();
        social.add(banner("Instagram", "https://instagram.com/hitaxi", "images/instagram.png", 1));
        social.add(banner("Telegram", "https://t.me/hitaxi", "images/telegram.png", 2));
        config.add("social_media", social);
        JsonObject about = new JsonObject();
        about.addProperty("logo", "images/logo.png");
        about.addProperty("text", "Hi Taxi: taxis and deliveries in your city.");
        about.addProperty("page_url", baseUrl + "/about");
        about.addProperty("company_page_url", baseUrl + "/company");
        config.add("about_us", about);
    }

    // ---------------------------------------------------------------- seed helpers

    void city(String id, String fa, String en, double lat, double lng) {
        JsonObject c = new JsonObject();
        c.addProperty("_id", id);
        c.add("mname", text(fa, en));
        JsonArray centroid = new JsonArray();
        centroid.add(lng);
        centroid.add(lat);
        c.add("centroid", centroid);
        cities.add(c);
    }

    void landmark(String cityId, String name, double lat, double lng) {
        JsonObject p = place(lat, lng, name);
        p.addProperty("city_id", cityId);
        landmarks.add(p);
    }

    void serviceType(String id, String fa, String en, String type, int base, int perKm, int perMinute, boolean reservation) {
        JsonObject s = new JsonObject();
        s.addProperty("_id", id);
        s.add("mname", text(fa, en));
        s.addProperty("service_title", id);
        s.addProperty("type", type);
        s.addProperty("image_url", "images/services/" + id + ".png");
        s.addProperty("marker_url", "images/markers/" + id + ".png");
        s.addProperty("has_reservation", reservation);
        s.addProperty("ignored", false);
        s.addProperty("base_cost", base);
        s.addProperty("km_cost", perKm);
        s.addProperty("minute_cost", perMinute);
        JsonObject hurry = new JsonObject();
        hurry.addProperty("active", true);
        JsonArray values = new JsonArray();
        values.add(0); values.add(2000); values.add(5000); values.add(10000);
        hurry.add("values", values);
        s.add("hurry", hurry);
        JsonArray options = new JsonArray();
        options.add(option("stop_time", "توقف", "Stop time", "list", new int[]{0, 5, 10, 15}, perMinute));
        options.add(option("two_way", "رفت و برگشت", "Round trip", "boolean", new int[]{1}, 0));
        options.add(option("air_conditioner", "کولر", "Air conditioner", "boolean", new int[]{1}, 2000));
        if (!"delivery".equals(type))
            options.add(option("over_load", "بار اضافه", "Overload", "boolean", new int[]{1}, 5000));
        s.add("options", options);
        serviceTypes.add(s);
    }

    JsonObject option(String id, String fa, String en, String type, int[] values, int unitCost) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("en_title", en);
        o.add("mtitle", text(fa, en));
        o.addProperty("type", type);
        o.addProperty("active_icon_path", "images/options/" + id + ".png");
        JsonArray data = new JsonArray();
        for (int v : values) {
            JsonObject d = new JsonObject();
            d.addProperty("_id", id + "_" + v);
            d.addProperty("value", v);
            d.addProperty("cost", v * unitCost);
            d.add("mtext", "list".equals(type) ? text(v + "", v + " min") : text(fa, en));
            data.add(d);
        }
        o.add("data", data);
        return o;
    }

    void discount(String code, int percent, int max) {
        JsonObject d = new JsonObject();
        d.addProperty("discount_id", "d_" + code.toLowerCase(Locale.ROOT));
        d.addProperty("code", code);
        d.addProperty("percent", percent);
        d.addProperty("max", max);
        discountCodes.put(code.toUpperCase(Locale.ROOT), d);
    }

    void reason(String id, String fa, String en) {
        JsonObject r = new JsonObject();
        r.addProperty("_id", id);
        r.add("mtext", text(fa, en));
        cancelReasons.add(r);
    }

    void topic(String id, String fa, String en, String faText, String enText) {
        JsonObject t = new JsonObject();
        t.addProperty("_id", id);
        t.add("mtitle", text(fa, en));
        t.add("mexplanation", text(faText, enText));
        supportTopics.add(t);
    }

    static JsonObject banner(String title, String address, String logo, int priority) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("address", address);
        b.addProperty("logo", logo);
        b.addProperty("explanation", title);
        b.addProperty("priority", priority);
        return b;
    }

    static JsonObject text(String fa, String en) {
        JsonObject t = new JsonObject();
        t.addProperty("fa", fa);
        t.addProperty("en", en);
        t.addProperty("ar", en);
        t.addProperty("ku", fa);
        return t;
    }

    // ---------------------------------------------------------------- small helpers

    String newId(String prefix) {
        return prefix + (nextId++) + Integer.toHexString(random.nextInt(0xfff) + 0x1000);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static JsonObject ok(boolean result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    static JsonObject wrap(JsonObject inner) {
        JsonObject o = new JsonObject();
        o.add("result", inner);
        return o;
    }

    static JsonObject refuse(String message) {
        JsonObject o = ok(false);
        o.addProperty("message", message);
        return o;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String today() {
        return persian(Calendar.getInstance());
    }

    /** Gregorian to Persian (Jalali) date as yyyy/MM/dd. */
    static String persian(Calendar c) {
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    JsonObject nearestCity(double lat, double lng) {
        JsonObject best = null;
        double bestD = 60000;
        for (JsonObject c : cities) {
            JsonArray ce = c.getAsJsonArray("centroid");
            double d = distance(lat, lng, ce.get(1).getAsDouble(), ce.get(0).getAsDouble());
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    JsonObject cityById(String id) {
        for (JsonObject c : cities) if (c.get("_id").getAsString().equals(id)) return c;
        return null;
    }

    static String cityName(JsonObject city) {
        return city.getAsJsonObject("mname").get("en").getAsString();
    }

    JsonObject place(double lat, double lng, String name) {
        String id = String.format(Locale.US, "pl_%.5f_%.5f", lat, lng);
        JsonObject p = places.get(id);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("_id", id);
            p.addProperty("place_name", name);
            JsonArray loc = new JsonArray();
            loc.add(lng);
            loc.add(lat);
            p.add("loc", loc);
            places.put(id, p);
        }
        return p;
    }

    /** The address of a point: the nearest landmark of its city and the distance to it; null when out of every city. */
    JsonObject placeAt(double lat, double lng) {
        JsonObject city = nearestCity(lat, lng);
        if (city == null) return null;
        JsonObject near = null;
        double best = Double.MAX_VALUE;
        for (JsonObject l : landmarks) {
            if (!l.get("city_id").getAsString().equals(city.get("_id").getAsString())) continue;
            JsonArray loc = l.getAsJsonArray("loc");
            double d = distance(lat, lng, loc.get(1).getAsDouble(), loc.get(0).getAsDouble());
            if (d < best) {
                best = d;
                near = l;
            }
        }
        String name = near == null ? cityName(city)
                : best < 60 ? near.get("place_name").getAsString()
                : cityName(city) + ", " + Math.round(best) + " m from " + near.get("place_name").getAsString();
        JsonObject p = place(lat, lng, name);
        p.addProperty("city_id", city.get("_id").getAsString());
        return p;
    }

    JsonObject user(JsonObject body) {
        String id = str(body, "customer_id"), token = str(body, "token");
        if (id == null || token == null || token.isEmpty()) return null;
        for (JsonObject u : usersByPhone.values())
            if (u.get("_id").getAsString().equals(id) && token.equals(u.get("token").getAsString()))
                return u;
        return null;
    }

    JsonObject userById(String id) {
        for (JsonObject u : usersByPhone.values()) if (u.get("_id").getAsString().equals(id)) return u;
        return null;
    }

    JsonObject service(String idOrTitle) {
        for (JsonObject s : serviceTypes)
            if (s.get("_id").getAsString().equals(idOrTitle) || s.get("service_title").getAsString().equals(idOrTitle))
                return s;
        return null;
    }

    void record(String channel, String name, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("channel", channel);
        r.addProperty("name", name);
        r.add("payload", payload == null ? new JsonObject() : payload);
        r.addProperty("time", System.currentTimeMillis());
        received.add(r);
    }

    public List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    // ---------------------------------------------------------------- REST

    /** Answers a REST call on api/passenger/<method>; null for an unknown method. */
    public synchronized JsonObject rest(String method, JsonObject body, Map<String, String> headers) {
        record("rest", method, body);
        JsonObject u = user(body);
        switch (method) {
            case "user_request": return userRequest(body);
            case "verify_code": return verifyCode(body);
            case "resend_code": return resendCode(body);
            case "app_options": return appOptions(u);
            case "check_update": return checkUpdate(u, body);
            case "current_city": return currentCity(body);
            case "cities": return citiesList();
            case "around_taxies": return aroundTaxis(body, null);
            case "around_taxies_by_service": return aroundTaxis(body, str(body, "service_type_id"));
            case "center_marker_address": return centerAddress(body);
            case "auto_complete_search": return search(u, body);
            case "service_types": return serviceTypesAt(body);
            case "service_type": return serviceTypeById(body);
            case "travel_cost": return travelCost(body);
            case "check_discount_code": return checkDiscount(body);
        }
        if (u == null) return wrapIfNeeded(method, refuse("invalid token"));
        switch (method) {
            case "user_info": return userInfo(u);
            case "change_user_info": return changeUserInfo(u, body);
            case "push_id": u.addProperty("player_id", str(body, "player_id")); return ok(true);
            case "select_city": return selectCity(u, body);
            case "favorites": return wrap(favoritesAnswer(u));
            case "add_favorite": return addFavorite(u, body);
            case "remove_favorite": return removeFavorite(u, body);
            case "save_travel": return saveTravel(u, body);
            case "update_travel": return updateTravel(u, body);
            case "travel_info": return travelInfo(u, body);
            case "cancel_reasons": return cancelReasonsList();
            case "cancel_travel": return cancelTravelReason(u, body);
            case "secure_call": return secureCall(u, body);
            case "travels": return travelsList(u, body, false);
            case "scheduled_travels": return travelsList(u, body, true);
            case "cancel_scheduled_travel": return cancelScheduled(u, body);
            case "edit_scheduled_travel": return editScheduled(u, body);
            case "comment_tags": return commentTagsList();
            case "comment_info": return commentInfo(u, body);
            case "send_comment": return sendComment(u, body);
            case "wallet": return walletOf(u, true);
            case "first_payment": return firstPayment(u, body);
            case "verify_payment": return verifyPayment(u, body);
            case "transactions": return transactions(u, body);
            case "notifications": return notifications(u, body);
            case "newer_notifications": return newerNotifications(u, body);
            case "support_list": return supportList();
            case "send_feedback": return sendFeedback(u, body);
            case "about_us": return aboutUs();
            case "invite_code": return inviteCode(u);
            default:
                if (method.startsWith("change_language/")) return changeLanguage(u, body, headers);
                return null;
        }
    }

    static JsonObject wrapIfNeeded(String method, JsonObject refusal) {
        switch (method) {
            case "favorites": case "add_favorite": case "remove_favorite": case "save_travel": case "update_travel":
            case "travel_info": case "cancel_scheduled_travel": case "comment_tags": case "user_info": case "about_us":
            case "invite_code":
                return wrap(refusal);
            case "edit_scheduled_travel": {
                JsonObject r = new JsonObject();
                refusal.addProperty("update_result", false);
                r.add("data", refusal);
                return r;
            }
            default:
                return refusal;
        }
    }

    // sign-in

    /** A mobile number in the form 989xxxxxxxxx, from 09…, 9…, +989… or a doubled 98 prefix. */
    static String phone(String raw) {
        if (raw == null) return null;
        String p = raw.replaceAll("\\D", "");
        if (p.startsWith("0")) p = "98" + p.substring(1);
        else if (p.startsWith("9") && p.length() == 10) p = "98" + p;
        if (p.startsWith("9898") && p.length() == 14) p = p.substring(2);
        return p;
    }

    JsonObject userRequest(JsonObject body) {
        String phone = phone(str(body, "phone_number"));
        JsonObject r = new JsonObject();
        r.addProperty("terms_link", baseUrl + "/terms");
        if (phone == null || !phone.matches("989\\d{9}")) {
            r.addProperty("result", false);
            r.addProperty("message", "invalid phone number");
            return wrap(r);
        }
        JsonObject u = usersByPhone.get(phone);
        String name = str(body, "name");
        if (u == null && (name == null || name.trim().isEmpty())) {
            r.addProperty("result", false);
            r.addProperty("is_registered", false);
            r.addProperty("message", "not registered");
            return wrap(r);
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("_id", newId("cu"));
            u.addProperty("phone_number", phone);
            u.addProperty("token", "");
            u.addProperty("wallet", 0);
            u.addProperty("invite_code", "HI" + (1000 + usersByPhone.size()));
            u.addProperty("city_id", "");
            u.addProperty("language", "fa");
            u.add("favorites", new JsonArray());
            u.add("transactions", new JsonArray());
            u.add("messages", new JsonArray());
            u.addProperty("last_seen_message", "");
            usersByPhone.put(phone, u);
            String caller = str(body, "caller_number");
            for (JsonObject inviter : usersByPhone.values())
                if (caller != null && !caller.isEmpty() && caller.equalsIgnoreCase(str(inviter, "invite_code")) && inviter != u)
                    credit(inviter, 5000, "Invite reward for " + phone);
            message(u, "Welcome", "Welcome to Hi Taxi, " + name.trim() + "!");
        }
        if (name != null && !name.trim().isEmpty()) {
            u.addProperty("name", name.trim());
            u.addProperty("family", str(body, "family") == null ? "" : str(body, "family"));
            u.addProperty("sex", str(body, "sex") == null ? "" : str(body, "sex"));
            u.addProperty("email", str(body, "email") == null ? "" : str(body, "email"));
        }
        sendCode(phone);
        r.addProperty("result", true);
        r.addProperty("is_registered", true);
        r.addProperty("message", "code sent");
        return wrap(r);
    }

    void sendCode(String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[stand-in SMS] verification code for " + phone + ": " + code);
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone(phone));
    }

    JsonObject verifyCode(JsonObject body) {
        String phone = phone(str(body, "phone_number")), code = str(body, "code");
        JsonObject u = phone == null ? null : usersByPhone.get(phone);
        if (u == null || code == null || !code.equals(codes.get(phone)))
            return wrap(refuse("wrong code"));
        codes.remove(phone);
        u.addProperty("token", newId("tk") + Long.toHexString(random.nextLong()));
        JsonObject r = profile(u);
        r.addProperty("result", true);
        r.addProperty("customer_id", u.get("_id").getAsString());
        r.addProperty("phone", phone);
        r.addProperty("token", u.get("token").getAsString());
        r.addProperty("session_id", newId("se"));
        return wrap(r);
    }

    JsonObject resendCode(JsonObject body) {
        String phone = phone(str(body, "phone_number"));
        if (phone == null || !usersByPhone.containsKey(phone)) return wrap(refuse("not registered"));
        sendCode(phone);
        JsonObject r = ok(true);
        r.addProperty("message", "code sent");
        return wrap(r);
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"_id", "phone_number", "name", "family", "sex", "email", "invite_code",
                "language", "address", "blood_group", "emergency_phone_number"})
            p.addProperty(k, str(u, k) == null ? "" : str(u, k));
        p.addProperty("wallet", u.get("wallet").getAsInt());
        String city = str(u, "city_id");
        p.addProperty("city_id", city == null || !city.matches("\\d+") ? 0 : Integer.parseInt(city));
        p.addProperty("role", 1);
        p.addProperty("avatar", "images/avatars/customer.png");
        return p;
    }

    JsonObject appOptions(JsonObject u) {
        JsonObject r = appOption();
        r.addProperty("result", true);
        r.addProperty("terms_link", baseUrl + "/terms");
        return wrap(r);
    }

    JsonObject appOption() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"customer_notification_inbox", "customer_cancellation_reason", "customer_sos_request",
                "has_over_load", "colors", "call_dispatcher", "reservation", "checkupdate", "social_media"})
            o.add(k, config.get(k).deepCopy());
        return o;
    }

    JsonObject checkUpdate(JsonObject u, JsonObject body) {
        JsonObject data = new JsonObject();
        JsonObject travel = u == null ? null : activeTravel(u);
        data.addProperty("travel_id", travel == null ? "" : travel.get("_id").getAsString());
        data.add("client_map", config.get("client_map").deepCopy());
        data.addProperty("new_customer_message", u != null && unread(u) > 0);
        data.addProperty("someone_else", config.get("someone_else").getAsBoolean());
        JsonObject city = u == null ? null : cityById(str(u, "city_id"));
        if (city == null && u != null && !cities.isEmpty()) city = cities.get(0); // no city chosen yet: the service's first city
        if (city != null) data.add("city", city.deepCopy());
        data.addProperty("ad_gif", config.get("ad_gif").getAsString());
        data.add("colors", config.get("colors").deepCopy());
        data.addProperty("multicity", config.get("multicity").getAsBoolean());
        data.add("checkupdate", config.get("checkupdate").deepCopy());
        JsonObject r = ok(true);
        r.addProperty("message", "current_version " + str(body, "current_version") + ": "
                + config.getAsJsonObject("checkupdate").get("result").getAsString());
        r.add("data", data);
        return r;
    }

    // user

    JsonObject userInfo(JsonObject u) {
        JsonObject r = ok(true);
        r.add("user", profile(u));
        JsonObject support = new JsonObject();
        support.addProperty("passenger_support", config.get("support_phone").getAsString());
        r.add("support_data", support);
        return wrap(r);
    }

    JsonObject changeUserInfo(JsonObject u, JsonObject body) {
        String name = str(body, "name"), family = str(body, "family"), email = str(body, "email");
        if (name == null || name.trim().length() < 2 || family == null || family.trim().length() < 2)
            return refuse("name and family are required");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return refuse("invalid email");
        for (String k : new String[]{"name", "family", "address", "email", "sex", "blood_group", "emergency_phone_number"})
            if (body.has(k)) u.addProperty(k, str(body, k));
        return ok(true);
    }

    JsonObject changeLanguage(JsonObject u, JsonObject body, Map<String, String> headers) {
        String lang = str(body, "language") != null ? str(body, "language") : headers == null ? null : headers.get("accept-language");
        if (lang != null && lang.length() >= 2) u.addProperty("language", lang.substring(0, 2));
        JsonObject r = ok(true);
        JsonObject data = new JsonObject();
        data.addProperty("language", u.get("language").getAsString());
        r.add("data", data);
        return r;
    }

    // cities and places

    JsonObject currentCity(JsonObject body) {
        JsonObject c = nearestCity(num(body, "lat"), num(body, "lng"));
        JsonObject r = ok(c != null);
        if (c != null) r.add("data", c.deepCopy());
        else {
            JsonObject e = new JsonObject();
            e.addProperty("message", "out of service area");
            r.add("error", e);
        }
        return r;
    }

    JsonObject selectCity(JsonObject u, JsonObject body) {
        JsonObject c = cityById(str(body, "city_id"));
        if (c == null) return refuse("unknown city");
        u.addProperty("city_id", c.get("_id").getAsString());
        JsonObject r = ok(true);
        r.add("data", c.deepCopy());
        return r;
    }

    JsonObject citiesList() {
        JsonObject r = ok(true);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : cities) list.add(c.deepCopy());
        data.add("cities", list);
        r.add("data", data);
        return r;
    }

    JsonObject centerAddress(JsonObject body) {
        JsonObject p = placeAt(num(body, "lat"), num(body, "lan"));
        if (p == null) return wrap(refuse("out of area"));
        JsonObject r = ok(true);
        r.addProperty("place_name", p.get("place_name").getAsString());
        r.addProperty("place_id", p.get("_id").getAsString());
        r.addProperty("city_id", p.get("city_id").getAsString());
        return wrap(r);
    }

    JsonObject search(JsonObject u, JsonObject body) {
        String text = str(body, "text");
        double lat = num(body, "lat"), lng = num(body, "lan");
        List<JsonObject> found = new ArrayList<>();
        if (text != null && !text.trim().isEmpty()) {
            String q = text.trim().toLowerCase(Locale.ROOT);
            List<JsonObject> pool = new ArrayList<>(landmarks);
            if (u != null) for (JsonElement f : u.getAsJsonArray("favorites")) pool.add(f.getAsJsonObject());
            for (JsonObject p : pool) {
                String name = str(p, "place_name") + " " + (str(p, "fav_place_name") == null ? "" : str(p, "fav_place_name"));
                if (name.toLowerCase(Locale.ROOT).contains(q)) found.add(p);
            }
            found.sort((a, b) -> Double.compare(distanceTo(a, lat, lng), distanceTo(b, lat, lng)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : found) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", p.get("_id").getAsString());
            item.addProperty("place_name", p.get("place_name").getAsString());
            item.add("loc", p.get("loc").deepCopy());
            item.addProperty("distance", Math.round(distanceTo(p, lat, lng)));
            list.add(item);
        }
        JsonObject r = ok(true);
        r.add("places", list);
        return wrap(r);
    }

    static double distanceTo(JsonObject p, double lat, double lng) {
        JsonArray loc = p.getAsJsonArray("loc");
        return distance(lat, lng, loc.get(1).getAsDouble(), loc.get(0).getAsDouble());
    }

    // favourites

    JsonArray favoritesOf(JsonObject u) {
        return u.getAsJsonArray("favorites").deepCopy();
    }

    JsonObject favoritesAnswer(JsonObject u) {
        JsonObject r = new JsonObject();
        r.add("result", favoritesOf(u));
        return r;
    }

    JsonObject addFavorite(JsonObject u, JsonObject body) {
        String name = str(body, "fav_place_name");
        double lat = num(body, "fav_lat"), lng = num(body, "fav_lan");
        if (name == null || name.trim().isEmpty()) return wrap(refuse("a name is required"));
        JsonObject at = placeAt(lat, lng);
        if (at == null) return wrap(refuse("out of area"));
        JsonArray favs = u.getAsJsonArray("favorites");
        String id = str(body, "place_id");
        JsonObject fav = null;
        for (JsonElement f : favs) if (id != null && id.equals(str(f.getAsJsonObject(), "_id"))) fav = f.getAsJsonObject();
        if (fav == null) {
            fav = new JsonObject();
            fav.addProperty("_id", id != null && !id.isEmpty() ? id : newId("fav"));
            favs.add(fav);
        }
        fav.addProperty("city_id", at.get("city_id").getAsString());
        fav.addProperty("place_name", at.get("place_name").getAsString());
        JsonArray loc = new JsonArray();
        loc.add(lng);
        loc.add(lat);
        fav.add("loc", loc);
        fav.addProperty("fav_place_name", name.trim());
        JsonObject r = ok(true);
        r.addProperty("_id", fav.get("_id").getAsString());
        return wrap(r);
    }

    JsonObject removeFavorite(JsonObject u, JsonObject body) {
        String id = str(body, "place_id");
        JsonArray favs = u.getAsJsonArray("favorites");
        for (int i = 0; i < favs.size(); i++)
            if (favs.get(i).getAsJsonObject().get("_id").getAsString().equals(id)) {
                favs.remove(i);
                return wrap(ok(true));
            }
        return wrap(refuse("no such favourite"));
    }

    // taxis and services

    /** Taxis near a point: those it already placed within 3 km, topped up to a number that depends on the point. */
    JsonObject aroundTaxis(JsonObject body, String serviceId) {
        double lat = num(body, "lat"), lng = num(body, "lan");
        if (nearestCity(lat, lng) == null) return wrap(refuse("out of area"));
        int wanted = 3 + (int) Math.floorMod(Math.round(lat * 1000) * 31 + Math.round(lng * 1000), 4L);
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject t : taxis.values())
            if (!t.has("travel_id") && distance(lat, lng, num(t, "location_lat"), num(t, "location_lan")) < 3000) near.add(t);
        Random placer = new Random(Math.round(lat * 1e4) * 31 + Math.round(lng * 1e4));
        while (near.size() < wanted)
            near.add(spawnTaxi(lat, lng, serviceTypes.get(near.size() % serviceTypes.size()), placer));
        JsonArray list = new JsonArray();
        for (JsonObject t : near)
            if (serviceId == null || serviceId.equals(str(t, "service_type_id"))) list.add(t.deepCopy());
        JsonObject r = ok(list.size() > 0);
        r.add("taxis_list", list);
        return wrap(r);
    }

    JsonObject spawnTaxi(double lat, double lng, JsonObject s, Random placer) {
        double angle = placer.nextDouble() * 2 * Math.PI, metres = 200 + placer.nextDouble() * 1500;
        JsonObject t = new JsonObject();
        t.addProperty("_id", newId("tx"));
        t.addProperty("location_lat", lat + metres * Math.cos(angle) / 111320.0);
        t.addProperty("location_lan", lng + metres * Math.sin(angle) / (111320.0 * Math.cos(Math.toRadians(lat))));
        t.addProperty("service_type", s.get("service_title").getAsString());
        t.addProperty("service_type_id", s.get("_id").getAsString());
        t.addProperty("marker_url", s.get("marker_url").getAsString());
        taxis.put(t.get("_id").getAsString(), t);
        return t;
    }

    JsonObject publicService(JsonObject s) {
        JsonObject c = s.deepCopy();
        c.remove("base_cost");
        c.remove("km_cost");
        c.remove("minute_cost");
        return c;
    }

    JsonObject serviceTypesAt(JsonObject body) {
        JsonObject city = nearestCity(num(body, "source_lat"), num(body, "source_lan"));
        JsonObject r = ok(city != null);
        JsonArray list = new JsonArray();
        if (city != null)
            for (JsonObject s : serviceTypes) {
                JsonObject c = publicService(s);
                c.addProperty("city_id", city.get("_id").getAsString());
                list.add(c);
            }
        r.add("data", list);
        return r;
    }

    JsonObject serviceTypeById(JsonObject body) {
        JsonObject s = service(str(body, "service_type_id"));
        JsonObject r = ok(s != null);
        if (s != null) r.add("data", publicService(s));
        return r;
    }

    /** Cost from the distance (origin, second destination, destination), the service's rates, the options and the hurry value. */
    int cost(JsonObject body) {
        JsonObject s = service(str(body, "service_type_id"));
        if (s == null) s = service(str(body, "service_type"));
        if (s == null) return -1;
        double sLat = num(body, "source_lat"), sLng = num(body, "source_lan");
        double dLat = num(body, "destination_lat"), dLng = num(body, "destination_lan");
        double sdLat = num(body, "second_destination_lat"), sdLng = num(body, "second_destination_lan");
        double metres = sdLat != 0 || sdLng != 0
                ? distance(sLat, sLng, dLat, dLng) + distance(dLat, dLng, sdLat, sdLng)
                : distance(sLat, sLng, dLat, dLng);
        double km = metres / 1000.0;
        double total = s.get("base_cost").getAsInt() + km * s.get("km_cost").getAsInt();
        boolean twoWay = false;
        JsonArray options = body.has("options") && body.get("options").isJsonArray() ? body.getAsJsonArray("options") : new JsonArray();
        for (JsonElement e : options) {
            JsonObject chosen = e.getAsJsonObject();
            for (JsonElement oe : s.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                if (!o.get("_id").getAsString().equals(str(chosen, "_id"))) continue;
                for (JsonElement de : o.getAsJsonArray("data")) {
                    JsonObject d = de.getAsJsonObject();
                    if (!picked(o, d, chosen)) continue;
                    if ("two_way".equals(o.get("_id").getAsString())) twoWay = true;
                    total += d.get("cost").getAsInt();
                }
            }
        }
        if (twoWay) total += km * s.get("km_cost").getAsInt() * 0.8;
        total += num(body, "hurrySelectedValue");
        return (int) (Math.ceil(total / 500.0) * 500);
    }

    /** The value of a service option that the app chose: by its data_id, or a yes/no option sent by its _id alone. */
    static boolean picked(JsonObject option, JsonObject value, JsonObject chosen) {
        String dataId = str(chosen, "data_id");
        return dataId == null ? "boolean".equals(option.get("type").getAsString()) : value.get("_id").getAsString().equals(dataId);
    }

    JsonObject travelCost(JsonObject body) {
        if (nearestCity(num(body, "source_lat"), num(body, "source_lan")) == null
                || nearestCity(num(body, "destination_lat"), num(body, "destination_lan")) == null)
            return wrap(refuse("out of area"));
        int cost = cost(body);
        if (cost < 0) return wrap(refuse("unknown service type"));
        JsonObject r = ok(true);
        r.addProperty("travel_cost", cost);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MINUTE, 30);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, 7);
        r.addProperty("min_reservation_time_boundary", new SimpleDateFormat("HH:mm", Locale.US).format(min.getTime()));
        r.addProperty("min_reservation_date_boundary", persian(min));
        r.addProperty("max_reservation_date_boundary", persian(max));
        r.addProperty("reservation_message", "Reservations from 30 minutes to 7 days ahead");
        return wrap(r);
    }

    int discountFor(String code, int cost) {
        JsonObject d = code == null ? null : discountCodes.get(code.trim().toUpperCase(Locale.ROOT));
        if (d == null || cost <= 0) return -1;
        int amount = d.get("percent").getAsInt() > 0 ? cost * d.get("percent").getAsInt() / 100 : d.get("max").getAsInt();
        return Math.min(Math.min(amount, d.get("max").getAsInt()), cost);
    }

    JsonObject checkDiscount(JsonObject body) {
        String code = str(body, "discount_code");
        int amount = discountFor(code, (int) num(body, "travel_cost"));
        JsonObject r = ok(amount >= 0);
        if (amount >= 0) {
            JsonObject d = new JsonObject();
            d.addProperty("discount_id", discountCodes.get(code.trim().toUpperCase(Locale.ROOT)).get("discount_id").getAsString());
            d.addProperty("discount_amount", amount);
            r.add("data", d);
        } else {
            JsonObject e = new JsonObject();
            e.addProperty("message", "invalid discount code");
            r.add("error", e);
        }
        return r;
    }

    // travels

    JsonObject activeTravel(JsonObject u) {
        JsonObject found = null;
        for (JsonObject t : travels.values())
            if (t.get("customer_id").getAsString().equals(u.get("_id").getAsString()) && isActive(t)) found = t;
        return found;
    }

    static boolean isActive(JsonObject t) {
        return !List.of("finished", "finish_commented", "customer_canceled", "taxi_canceled", "support_canceled",
                "taxi_not_found", "customer_reserved", "taxi_picked_travel", "none").contains(t.get("state").getAsString());
    }

    JsonObject saveTravel(JsonObject u, JsonObject body) {
        JsonObject active = activeTravel(u);
        if (active != null) {
            JsonObject r = ok(false);
            JsonObject data = new JsonObject();
            data.addProperty("message", "you already have a travel");
            data.addProperty("travel_id", active.get("_id").getAsString());
            r.add("data", data);
            return wrap(r);
        }
        JsonObject s = service(str(body, "service_type_id"));
        if (s == null) s = service(str(body, "service_type"));
        if (s == null) return wrap(refuse("unknown service type"));
        JsonObject source = placeAt(num(body, "source_lat"), num(body, "source_lan"));
        JsonObject dest = placeAt(num(body, "destination_lat"), num(body, "destination_lan"));
        if (source == null || dest == null) return wrap(refuse("out of area"));
        JsonObject someone = body.has("someone_else") && body.get("someone_else").isJsonObject() ? body.getAsJsonObject("someone_else") : null;
        boolean forOther = someone != null && bool(someone, "is_active");
        if (forOther && "delivery".equals(str(s, "type"))) return wrap(refuse("delivery for someone else is not allowed"));
        boolean scheduled = bool(body, "scheduled");
        if (scheduled && (str(body, "pick_up_date") == null || str(body, "pick_up_date").isEmpty()))
            return wrap(refuse("pick_up_date is required"));
        String paymentType = "wallet".equals(str(body, "payment_type")) ? "wallet" : "cash";
        int cost = cost(body);
        String discountCode = str(body, "discount_code");
        int discount = Math.max(0, discountFor(discountCode, cost));

        JsonObject t = new JsonObject();
        String id = newId("tr");
        t.addProperty("_id", id);
        t.addProperty("customer_id", u.get("_id").getAsString());
        t.addProperty("travel_code", String.valueOf(100000 + nextId * 7));
        t.addProperty("state", scheduled ? "customer_reserved" : "searching");
        for (String k : new String[]{"source_lat", "source_lan", "destination_lat", "destination_lan", "second_destination_lat",
                "second_destination_lan"})
            t.addProperty(k, num(body, k));
        t.addProperty("source_place", source.get("place_name").getAsString());
        t.addProperty("source_place_id", source.get("_id").getAsString());
        t.addProperty("destination_place", dest.get("place_name").getAsString());
        t.addProperty("destination_place_id", dest.get("_id").getAsString());
        if (num(body, "second_destination_lat") != 0) {
            JsonObject second = placeAt(num(body, "second_destination_lat"), num(body, "second_destination_lan"));
            t.addProperty("second_destination_place", second == null ? "" : second.get("place_name").getAsString());
        } else t.addProperty("second_destination_place", "");
        t.addProperty("service_type", s.get("service_title").getAsString());
        t.addProperty("service_type_id", s.get("_id").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("_id", s.get("_id").getAsString());
        info.add("mname", s.get("mname").deepCopy());
        info.addProperty("name", s.getAsJsonObject("mname").get("en").getAsString());
        info.addProperty("type", s.get("type").getAsString());
        info.addProperty("service_title", s.get("service_title").getAsString());
        info.add("hurry", s.get("hurry").deepCopy());
        t.add("service_info", info);
        t.addProperty("cost", cost);
        t.addProperty("discount_code", discount > 0 ? discountCode : "");
        t.addProperty("discount_amount", discount);
        t.addProperty("payment_type", paymentType);
        JsonObject receiver = new JsonObject();
        receiver.addProperty("full_name", str(body, "full_name") == null ? "" : str(body, "full_name"));
        receiver.addProperty("phone_number", str(body, "phone_number") == null ? "" : str(body, "phone_number"));
        receiver.addProperty("address", str(body, "address") == null ? "" : str(body, "address"));
        receiver.addProperty("info", str(body, "info") == null ? "" : str(body, "info"));
        receiver.addProperty("afterpay", bool(body, "afterpay"));
        t.add("receiver", receiver);
        JsonObject hurry = new JsonObject();
        hurry.addProperty("active", false);
        hurry.addProperty("selectedValue", 0);
        t.add("hurry", hurry);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduled", scheduled);
        schedule.addProperty("pick_up_date", scheduled ? str(body, "pick_up_date") : "");
        schedule.addProperty("cancellation_date", "");
        t.add("schedule", schedule);
        t.add("options", enrichOptions(s, body.get("options")));
        if (forOther) t.add("someone_else", someone.deepCopy());
        t.addProperty("secure_call", true);
        t.addProperty("share_link", baseUrl + "/share/" + id);
        t.addProperty("is_arrived", false);
        t.addProperty("is_paid", false);
        t.addProperty("full_date", persian(Calendar.getInstance()) + " " + now("HH:mm"));
        t.addProperty("readable_date", persian(Calendar.getInstance()));
        t.addProperty("time", now("HH:mm"));
        t.addProperty("travel_rate", 0);
        travels.put(id, t);
        JsonObject r = ok(true);
        r.addProperty("travel_id", id);
        r.addProperty("message", scheduled ? "reserved" : "saved");
        return wrap(r);
    }

    JsonArray enrichOptions(JsonObject service, JsonElement chosen) {
        JsonArray out = new JsonArray();
        if (chosen == null || !chosen.isJsonArray()) return out;
        for (JsonElement e : chosen.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement oe : service.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                if (!o.get("_id").getAsString().equals(str(c, "_id"))) continue;
                for (JsonElement de : o.getAsJsonArray("data")) {
                    JsonObject d = de.getAsJsonObject();
                    if (!picked(o, d, c)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("_id", o.get("_id").getAsString());
                    item.addProperty("data_id", d.get("_id").getAsString());
                    item.add("data_mtext", d.get("mtext").deepCopy());
                    item.add("mtitle", o.get("mtitle").deepCopy());
                    item.addProperty("type", o.get("type").getAsString());
                    item.addProperty("value", d.get("value").getAsInt());
                    item.addProperty("active_icon_path", o.get("active_icon_path").getAsString());
                    out.add(item);
                }
            }
        }
        return out;
    }

    JsonObject ownTravel(JsonObject u, String id) {
        JsonObject t = id == null ? null : travels.get(id);
        return t != null && t.get("customer_id").getAsString().equals(u.get("_id").getAsString()) ? t : null;
    }

    JsonObject updateTravel(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        if (t == null) t = activeTravel(u);
        if (t == null) return travelCost(body);
        JsonObject s = service(t.get("service_type_id").getAsString());
        JsonObject req = body.deepCopy();
        for (String k : new String[]{"source_lat", "source_lan", "destination_lat", "destination_lan"}) req.add(k, t.get(k));
        req.addProperty("service_type_id", t.get("service_type_id").getAsString());
        int cost = cost(req);
        t.addProperty("cost", cost);
        t.addProperty("second_destination_lat", num(req, "second_destination_lat"));
        t.addProperty("second_destination_lan", num(req, "second_destination_lan"));
        if (req.has("options")) t.add("options", enrichOptions(s, req.get("options")));
        JsonObject r = ok(true);
        r.addProperty("travel_cost", cost);
        r.addProperty("travel_id", t.get("_id").getAsString());
        return wrap(r);
    }

    JsonObject taxiOf(JsonObject t) {
        String taxiId = str(t, "taxi_id");
        return taxiId == null ? null : taxis.get(taxiId);
    }

    JsonObject taxiData(JsonObject t) {
        JsonObject taxi = taxiOf(t);
        if (taxi == null) return new JsonObject();
        JsonObject d = new JsonObject();
        for (String k : new String[]{"driver_name", "driver_phone_number", "driver_avatar", "model", "car_color", "car_plate_type",
                "car_code", "car_code_base", "driver_rate"})
            d.add(k, taxi.get(k));
        d.addProperty("remaning_time", bool(t, "is_arrived") ? minutesOfTravel(t) : minutesToSource(t));
        d.add("receiver", t.get("receiver").deepCopy());
        d.addProperty("location_lat", num(taxi, "location_lat"));
        d.addProperty("location_lan", num(taxi, "location_lan"));
        return d;
    }

    int minutesToSource(JsonObject t) {
        JsonObject taxi = taxiOf(t);
        if (taxi == null) return 0;
        double m = distance(num(taxi, "location_lat"), num(taxi, "location_lan"), num(t, "source_lat"), num(t, "source_lan"));
        return (int) Math.ceil(m / 500.0);
    }

    int minutesOfTravel(JsonObject t) {
        double m = distance(num(t, "source_lat"), num(t, "source_lan"), num(t, "destination_lat"), num(t, "destination_lan"));
        return (int) Math.ceil(m / 500.0);
    }

    JsonObject travelData(JsonObject t) {
        JsonObject d = t.deepCopy();
        d.addProperty("driver_time_distance", minutesToSource(t));
        d.addProperty("travel_time_distance", minutesOfTravel(t));
        return d;
    }

    JsonObject travelInfo(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        if (t == null) return wrap(refuse("no such travel"));
        JsonObject r = ok(true);
        r.add("travel_data", travelData(t));
        r.add("taxi_data", taxiData(t));
        r.addProperty("wallet", u.get("wallet").getAsInt());
        return wrap(r);
    }

    JsonObject cancelReasonsList() {
        JsonObject r = ok(true);
        JsonArray list = new JsonArray();
        for (JsonObject c : cancelReasons) list.add(c.deepCopy());
        r.add("data", list);
        return r;
    }

    JsonObject cancelTravelReason(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        if (t == null) return refuse("no such travel");
        t.addProperty("cancel_reason_id", str(body, "reason_id"));
        t.addProperty("cancel_text", str(body, "text"));
        return ok(true);
    }

    JsonObject secureCall(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        if (t == null || taxiOf(t) == null || !bool(t, "secure_call")) return refuse("no driver to call");
        if (config.has("secure_call_line") && !config.get("secure_call_line").getAsBoolean()) return refuse("the call line is busy");
        t.addProperty("secure_call_requested", str(body, "phone_number"));
        System.out.println("[stand-in] connecting " + str(body, "phone_number") + " to the driver of " + t.get("_id").getAsString());
        return ok(true);
    }

    JsonObject travelDetail(JsonObject t) {
        JsonObject d = t.deepCopy();
        JsonObject taxi = taxiOf(t);
        if (taxi != null)
            for (String k : new String[]{"driver_name", "driver_phone_number", "driver_avatar", "model", "car_color", "car_plate_type",
                    "car_code", "car_code_base"})
                d.add(k, taxi.get(k));
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, 7);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MINUTE, 30);
        d.addProperty("max_reservation_date_boundary", persian(max));
        d.addProperty("min_reservation_date_boundary", persian(min));
        d.addProperty("min_reservation_time_boundary", new SimpleDateFormat("HH:mm", Locale.US).format(min.getTime()));
        d.addProperty("reservation_message", "Reservations from 30 minutes to 7 days ahead");
        int stop = 0;
        for (JsonElement o : t.getAsJsonArray("options")) {
            JsonObject oo = o.getAsJsonObject();
            if ("stop_time".equals(str(oo, "_id"))) stop = oo.get("value").getAsInt();
            if ("two_way".equals(str(oo, "_id"))) d.addProperty("is_two_way", true);
            if ("air_conditioner".equals(str(oo, "_id"))) d.addProperty("air_conditioner_on", true);
            if ("over_load".equals(str(oo, "_id"))) d.addProperty("has_over_load", true);
        }
        d.addProperty("stop_time", stop + " min");
        d.addProperty("stop_time_value", stop);
        return d;
    }

    JsonObject travelsList(JsonObject u, JsonObject body, boolean reserved) {
        int page = Math.max(1, (int) num(body, "page")), perPage = (int) num(body, "per_page");
        if (perPage <= 0) perPage = 10;
        List<JsonObject> mine = new ArrayList<>();
        int finished = 0, canceled = 0, total = 0;
        for (JsonObject t : travels.values()) {
            if (!t.get("customer_id").getAsString().equals(u.get("_id").getAsString())) continue;
            String s = t.get("state").getAsString();
            boolean isReserved = "customer_reserved".equals(s) || "taxi_picked_travel".equals(s);
            if (reserved == isReserved && (reserved || !isActive(t))) mine.add(t);
            if (!isReserved) total++;
            if (s.startsWith("finish")) finished++;
            if (s.endsWith("canceled")) canceled++;
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) list.add(travelDetail(mine.get(i)));
        JsonObject r = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("final_travels_list", list);
        JsonObject counts = new JsonObject();
        counts.addProperty("total", total);
        counts.addProperty("finished", finished);
        counts.addProperty("canceled", canceled);
        data.add("customer_travels_count", counts);
        r.add("data", data);
        return r;
    }

    JsonObject cancelScheduled(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        if (t == null || !"customer_reserved".equals(t.get("state").getAsString())) return wrap(refuse("no such reservation"));
        t.addProperty("state", "customer_canceled");
        t.getAsJsonObject("schedule").addProperty("cancellation_date", persian(Calendar.getInstance()) + " " + now("HH:mm"));
        return wrap(ok(true));
    }

    JsonObject editScheduled(JsonObject u, JsonObject body) {
        JsonObject t = ownTravel(u, str(body, "travel_id"));
        String date = str(body, "pick_up_date");
        JsonObject data = new JsonObject();
        boolean valid = t != null && "customer_reserved".equals(t.get("state").getAsString())
                && date != null && date.matches("\\d{4}/\\d{2}/\\d{2} \\d{1,2}:\\d{2}");
        if (valid) t.getAsJsonObject("schedule").addProperty("pick_up_date", date);
        data.addProperty("result", valid);
        data.addProperty("update_result", valid);
        data.addProperty("message", valid ? "updated" : "cannot change this reservation");
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    // comment

    JsonObject commentTagsList() {
        JsonObject r = ok(true);
        JsonArray list = new JsonArray();
        for (JsonObject t : commentTags) list.add(t.deepCopy());
        r.add("tags", list);
        return wrap(r);
    }

    JsonObject lastTravelWithTaxi(JsonObject u, String id) {
        JsonObject t = ownTravel(u, id);
        if (t != null) return t;
        for (JsonObject x : travels.values())
            if (x.get("customer_id").getAsString().equals(u.get("_id").getAsString()) && taxiOf(x) != null) t = x;
        return t;
    }

    JsonObject commentInfo(JsonObject u, JsonObject body) {
        JsonObject t = lastTravelWithTaxi(u, str(body, "travel_id"));
        JsonObject r = ok(t != null && taxiOf(t) != null);
        if (t != null && taxiOf(t) != null) r.add("taxi_data", taxiData(t));
        return r;
    }

    JsonObject sendComment(JsonObject u, JsonObject body) {
        JsonObject t = lastTravelWithTaxi(u, str(body, "travel_id"));
        if (t == null) return refuse("no travel to rate");
        int rate = (int) num(body, "rate");
        if (rate < 1 || rate > 5) return refuse("rate must be 1 to 5");
        t.addProperty("travel_rate", rate);
        JsonObject comment = body.deepCopy();
        comment.remove("token");
        t.add("comment", comment);
        if ("finished".equals(t.get("state").getAsString())) t.addProperty("state", "finish_commented");
        return ok(true);
    }

    // wallet

    JsonObject walletOf(JsonObject u, boolean result) {
        JsonObject r = ok(result);
        JsonObject w = new JsonObject();
        w.addProperty("money", u.get("wallet").getAsInt());
        r.add("wallet_data", w);
        return r;
    }

    void credit(JsonObject u, int amount, String description) {
        u.addProperty("wallet", u.get("wallet").getAsInt() + amount);
        JsonObject tr = new JsonObject();
        tr.addProperty("_id", newId("tn"));
        tr.addProperty("amount", Math.abs(amount));
        tr.addProperty("turnover_type", amount >= 0 ? "increase" : "decrease");
        tr.addProperty("description", description);
        tr.add("mdescription", text(description, description));
        tr.addProperty("full_date", persian(Calendar.getInstance()) + " " + now("HH:mm"));
        tr.addProperty("readable_date", persian(Calendar.getInstance()));
        tr.addProperty("time", now("HH:mm"));
        u.getAsJsonArray("transactions").add(tr);
    }

    JsonObject firstPayment(JsonObject u, JsonObject body) {
        int amount = (int) num(body, "amount");
        JsonObject r = ok(amount >= 100);
        if (amount < 100) {
            r.addProperty("payment_result", "the amount is below the minimum");
            return r;
        }
        String id = newId("pay");
        JsonObject p = new JsonObject();
        p.addProperty("transaction_id", id);
        p.addProperty("customer_id", u.get("_id").getAsString());
        p.addProperty("amount", amount);
        p.addProperty("description", str(body, "description"));
        p.addProperty("paid", false);
        p.addProperty("credited", false);
        payments.put(id, p);
        r.addProperty("payment_result", baseUrl + "/gateway/pay?transaction_id=" + id);
        r.addProperty("transaction_id", id);
        return r;
    }

    JsonObject verifyPayment(JsonObject u, JsonObject body) {
        JsonObject p = payments.get(str(body, "transaction_id"));
        if (p == null || !p.get("customer_id").getAsString().equals(u.get("_id").getAsString()) || !bool(p, "paid"))
            return walletOf(u, false);
        if (!bool(p, "credited")) {
            p.addProperty("credited", true);
            credit(u, p.get("amount").getAsInt(), "Online top-up " + p.get("transaction_id").getAsString());
        }
        return walletOf(u, true);
    }

    JsonObject transactions(JsonObject u, JsonObject body) {
        int page = Math.max(1, (int) num(body, "page")), perPage = (int) num(body, "per_page");
        if (perPage <= 0) perPage = 15;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("transactions")) list.add(e.getAsJsonObject());
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) out.add(list.get(i).deepCopy());
        JsonObject r = ok(true);
        r.add("transactions", out);
        r.addProperty("count", list.size());
        return r;
    }

    // messages

    void message(JsonObject u, String title, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("_id", newId("ms"));
        m.addProperty("title", title);
        m.addProperty("text", text);
        m.addProperty("full_date", persian(Calendar.getInstance()) + " " + now("HH:mm"));
        m.addProperty("seen", false);
        u.getAsJsonArray("messages").add(m);
    }

    int unread(JsonObject u) {
        int n = 0;
        for (JsonElement m : u.getAsJsonArray("messages")) if (!bool(m.getAsJsonObject(), "seen")) n++;
        return n;
    }

    JsonObject notifications(JsonObject u, JsonObject body) {
        int page = Math.max(1, (int) num(body, "page")), perPage = (int) num(body, "per_page");
        if (perPage <= 0) perPage = 10;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("messages")) list.add(e.getAsJsonObject());
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) out.add(list.get(i).deepCopy());
        JsonObject r = ok(true);
        r.add("data", out);
        return r;
    }

    JsonObject newerNotifications(JsonObject u, JsonObject body) {
        String last = str(body, "last_pushed_message");
        JsonArray messages = u.getAsJsonArray("messages");
        int index = -1;
        for (int i = 0; i < messages.size(); i++)
            if (messages.get(i).getAsJsonObject().get("_id").getAsString().equals(last)) index = i;
        JsonObject r = new JsonObject();
        if (index < 0) {
            r.addProperty("result", false);
            JsonObject e = new JsonObject();
            e.addProperty("code", 404);
            e.addProperty("message", "unknown message");
            r.add("error", e);
            return r;
        }
        int marked = 0;
        for (int i = 0; i <= index; i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (!bool(m, "seen")) marked++;
            m.addProperty("seen", true);
        }
        u.addProperty("last_seen_message", last);
        r.addProperty("result", true);
        JsonObject data = new JsonObject();
        data.addProperty("seen", marked);
        data.addProperty("unread", unread(u));
        r.add("data", data);
        return r;
    }

    JsonObject supportList() {
        JsonObject r = ok(true);
        r.addProperty("passenger_phone", config.get("support_phone").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject t : supportTopics) list.add(t.deepCopy());
        r.add("messages", list);
        return r;
    }

    JsonObject sendFeedback(JsonObject u, JsonObject body) {
        String text = str(body, "explanation");
        boolean known = false;
        for (JsonObject t : supportTopics) known |= t.get("_id").getAsString().equals(str(body, "message_id"));
        if (!known || text == null || text.trim().isEmpty()) return refuse("topic and text are required");
        JsonObject f = body.deepCopy();
        f.remove("token");
        feedbacks.add(f);
        return ok(true);
    }

    JsonObject aboutUs() {
        JsonObject r = config.getAsJsonObject("about_us").deepCopy();
        r.addProperty("result", true);
        return wrap(r);
    }

    JsonObject inviteCode(JsonObject u) {
        String code = u.get("invite_code").getAsString();
        JsonObject r = ok(true);
        JsonObject data = new JsonObject();
        data.addProperty("invite_code", code);
        data.addProperty("primary_invite_code_message", "Invite your friends with code " + code + ": you get 5000 credit when they sign up.");
        data.addProperty("share_invite_code_message", "Sign up in Hi Taxi with my invite code " + code + " " + baseUrl + "/invite/" + code);
        r.add("data", data);
        return wrap(r);
    }

    // ---------------------------------------------------------------- socket side

    /** Answers of the socket requests; the returned objects are the ack arguments. */
    public synchronized Object[] socket(String event, JsonObject data) {
        record("socket", event, data);
        JsonObject u = user(data);
        switch (event) {
            case "customer-connected":
            case "customer_socket_id":
            case "customer_closed_reconnect":
                return new Object[0];
            case "customer_opened_reconnect":
            case "customer_app_open":
                return new Object[]{initState(u, data)};
            case "customer_check_travel": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null && u != null) t = activeTravel(u);
                JsonObject r = ok(t != null);
                r.add("travel_data", t == null ? none() : travelData(t));
                r.add("taxi_data", t == null ? new JsonObject() : taxiData(t));
                return new Object[]{r};
            }
            case "customer_confirm_travel": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                boolean okay = t != null && List.of("searching", "taxi_not_found", "taxi_founded").contains(t.get("state").getAsString());
                if (okay) t.addProperty("state", "taxi_founded");
                return new Object[]{wrap(ok(okay))};
            }
            case "customer_cancel_travel": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null || !isActive(t) || "travel_started".equals(t.get("state").getAsString()))
                    return new Object[]{false};
                t.addProperty("state", "customer_canceled");
                t.addProperty("feedback", str(data, "feedback"));
                releaseTaxi(t);
                return new Object[]{true};
            }
            case "customer_finalize_travel": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null || !isActive(t)) return new Object[]{false};
                JsonObject req = new JsonObject();
                for (String k : new String[]{"source_lat", "source_lan", "destination_lat", "destination_lan", "service_type_id"})
                    req.add(k, t.get(k));
                req.addProperty("second_destination_lat", num(data, "second_destination_lat"));
                req.addProperty("second_destination_lan", num(data, "second_destination_lan"));
                if (data.has("options")) req.add("options", data.get("options"));
                req.addProperty("hurrySelectedValue", num(data, "hurrySelectedValue"));
                int cost = cost(req);
                t.addProperty("cost", cost);
                t.addProperty("second_destination_lat", num(data, "second_destination_lat"));
                t.addProperty("second_destination_lan", num(data, "second_destination_lan"));
                if (data.has("options")) t.add("options", enrichOptions(service(t.get("service_type_id").getAsString()), data.get("options")));
                JsonObject hurry = t.getAsJsonObject("hurry");
                hurry.addProperty("active", num(data, "hurrySelectedValue") > 0);
                hurry.addProperty("selectedValue", (int) num(data, "hurrySelectedValue"));
                if (data.has("discount_code") && !str(data, "discount_code").isEmpty()) applyDiscount(t, str(data, "discount_code"));
                return new Object[]{true};
            }
            case "customer_check_discount":
            case "customer_apply_discount": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null) return new Object[]{false};
                return new Object[]{applyDiscount(t, str(data, "discount_code"))};
            }
            case "customer_change_payment_type": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null) t = u == null ? null : activeTravel(u);
                String type = str(data, "payment_type");
                boolean okay = t != null && ("cash".equals(type)
                        || "wallet".equals(type) && u.get("wallet").getAsInt() >= t.get("cost").getAsInt() - t.get("discount_amount").getAsInt());
                if (okay) t.addProperty("payment_type", type);
                JsonObject r = ok(okay);
                if (u != null) r.addProperty("wallet", u.get("wallet").getAsInt());
                return new Object[]{r};
            }
            case "customer_taxi_location": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null && u != null) t = activeTravel(u);
                JsonObject taxi = t == null ? null : taxiOf(t);
                JsonObject r = ok(taxi != null);
                if (taxi != null) {
                    JsonObject loc = new JsonObject();
                    loc.addProperty("location_lat", num(taxi, "location_lat"));
                    loc.addProperty("location_lan", num(taxi, "location_lan"));
                    r.add("taxi_location", loc);
                }
                return new Object[]{r};
            }
            case "customer_sos_request": {
                JsonObject t = u == null ? null : ownTravel(u, str(data, "travel_id"));
                if (t == null && u != null) t = activeTravel(u);
                if (t == null) return new Object[]{false};
                t.addProperty("sos", true);
                System.out.println("[stand-in] SOS for travel " + t.get("_id").getAsString());
                return new Object[]{true};
            }
            default:
                return new Object[0];
        }
    }

    boolean applyDiscount(JsonObject t, String code) {
        int amount = discountFor(code, t.get("cost").getAsInt());
        if (amount < 0) return false;
        t.addProperty("discount_code", code);
        t.addProperty("discount_amount", amount);
        return true;
    }

    static JsonObject none() {
        JsonObject d = new JsonObject();
        d.addProperty("state", "none");
        d.addProperty("_id", "");
        return d;
    }

    JsonObject initState(JsonObject u, JsonObject data) {
        JsonObject r = new JsonObject();
        String secret = str(data, "secret");
        boolean trusted = secret != null && secret.equals(config.get("secret").getAsString());
        r.addProperty("result", trusted && u != null);
        r.add("client_map", config.get("client_map").deepCopy());
        r.add("appoption", appOption());
        JsonObject t = null;
        if (u != null) {
            t = ownTravel(u, str(data, "travel_id"));
            if (t == null) t = activeTravel(u);
        }
        r.add("travel_data", t == null ? none() : travelData(t));
        r.add("taxi_data", t == null ? new JsonObject() : taxiData(t));
        return r;
    }

    // ---------------------------------------------------------------- the driver's side (control calls)

    static final String[] DRIVERS = {"Ali Rezaei", "Reza Karimi", "Hossein Ahmadi", "Mehdi Moradi"};
    static final String[] CARS = {"Peugeot 405", "Samand", "Pride 131", "Toyota Corolla"};
    static final String[] COLOURS = {"white", "silver", "black", "blue"};

    /**
     * Plays the driver's side of a travel (the customer's active one when travelId is null):
     * confirm, move, arrive, start, finish, cancel, not_found, put_off, support_cancel, offline; emits the socket event.
     * accept takes a reservation (customer_reserved) for the driver: taxi_picked_travel, with the driver and car.
     */
    public synchronized JsonObject driver(String action, String travelId, JsonObject args) {
        JsonObject t = travelId == null ? null : travels.get(travelId);
        if (t == null)
            for (JsonObject x : travels.values()) if (isActive(x)) t = x;
        if (t == null) return refuse("no travel");
        JsonObject u = userById(t.get("customer_id").getAsString());
        String event;
        switch (action) {
            case "accept":
                if (!"customer_reserved".equals(str(t, "state"))) return refuse("no reservation");
            case "confirm": {
                JsonObject taxi = null;
                double best = Double.MAX_VALUE;
                for (JsonObject x : taxis.values()) {
                    if (x.has("travel_id") || !t.get("service_type").getAsString().equals(str(x, "service_type"))) continue;
                    double d = distance(num(x, "location_lat"), num(x, "location_lan"), num(t, "source_lat"), num(t, "source_lan"));
                    if (d < best) {
                        best = d;
                        taxi = x;
                    }
                }
                if (taxi == null)
                    taxi = spawnTaxi(num(t, "source_lat"), num(t, "source_lan"), service(t.get("service_type_id").getAsString()), random);
                int n = taxis.size();
                taxi.addProperty("travel_id", t.get("_id").getAsString());
                taxi.addProperty("driver_name", DRIVERS[n % DRIVERS.length]);
                taxi.addProperty("driver_phone_number", "0912" + String.format(Locale.US, "%07d", 1000000 + n * 7919 % 9000000));
                taxi.addProperty("driver_avatar", "images/drivers/" + taxi.get("_id").getAsString() + ".png");
                taxi.addProperty("model", CARS[n % CARS.length]);
                taxi.addProperty("car_color", COLOURS[n % COLOURS.length]);
                taxi.addProperty("car_plate_type", "iran");
                taxi.addProperty("car_code", String.format(Locale.US, "%02dب%03d", 10 + n * 7 % 90, 100 + n * 37 % 900));
                taxi.addProperty("car_code_base", String.format(Locale.US, "%02d", 10 + n * 13 % 90));
                taxi.addProperty("driver_rate", 4);
                t.addProperty("taxi_id", taxi.get("_id").getAsString());
                t.addProperty("state", "accept".equals(action) ? "taxi_picked_travel" : "taxi_confirmed");
                event = t.get("state").getAsString();
                break;
            }
            case "move": {
                JsonObject taxi = taxiOf(t);
                if (taxi == null) return refuse("no taxi");
                double lat = args != null && args.has("lat") ? num(args, "lat") : num(taxi, "location_lat");
                double lng = args != null && args.has("lan") ? num(args, "lan") : num(taxi, "location_lan");
                if (args == null || !args.has("lat")) {
                    String stage = bool(t, "is_arrived") || "travel_started".equals(str(t, "state")) ? "destination" : "source";
                    lat += (num(t, stage + "_lat") - lat) / 2;
                    lng += (num(t, stage + "_lan") - lng) / 2;
                }
                taxi.addProperty("location_lat", lat);
                taxi.addProperty("location_lan", lng);
                event = "taxi_tracking_activate";
                break;
            }
            case "arrive":
                t.addProperty("is_arrived", true);
                if (taxiOf(t) != null) {
                    taxiOf(t).addProperty("location_lat", num(t, "source_lat"));
                    taxiOf(t).addProperty("location_lan", num(t, "source_lan"));
                }
                event = "taxi_arrived";
                break;
            case "start":
                t.addProperty("state", "travel_started");
                t.addProperty("is_arrived", true);
                event = "travel_started";
                break;
            case "finish": {
                t.addProperty("state", "finished");
                JsonObject taxi = taxiOf(t);
                if (taxi != null) {
                    taxi.addProperty("location_lat", num(t, "destination_lat"));
                    taxi.addProperty("location_lan", num(t, "destination_lan"));
                }
                int due = t.get("cost").getAsInt() - t.get("discount_amount").getAsInt();
                if (!bool(t, "is_paid") && "wallet".equals(str(t, "payment_type")) && u != null && u.get("wallet").getAsInt() >= due) {
                    credit(u, -due, "Travel " + t.get("travel_code").getAsString());
                    t.addProperty("is_paid", true);
                }
                releaseTaxi(t);
                event = "travel_finished";
                break;
            }
            case "pay": {
                if (bool(t, "is_paid")) return refuse("already paid");
                int due = t.get("cost").getAsInt() - t.get("discount_amount").getAsInt();
                if ("wallet".equals(str(t, "payment_type")) && u != null && u.get("wallet").getAsInt() >= due)
                    credit(u, -due, "Travel " + t.get("travel_code").getAsString());
                t.addProperty("is_paid", true);
                event = "travel_is_paid";
                break;
            }
            case "cancel":
                t.addProperty("state", "taxi_canceled");
                releaseTaxi(t);
                event = "taxi_canceled_travel";
                break;
            case "support_cancel":
                t.addProperty("state", "support_canceled");
                releaseTaxi(t);
                event = "support_canceled_travel";
                break;
            case "put_off":
                t.addProperty("state", "put_off_searching");
                releaseTaxi(t);
                event = "taxi_put_off_travel";
                break;
            case "not_found":
                t.addProperty("state", "taxi_not_found");
                event = "taxi_not_found";
                break;
            case "offline":
                event = "taxi_get_offline";
                break;
            default:
                return refuse("unknown action " + action);
        }
        JsonObject payload = ok(true);
        payload.add("travel_data", travelData(t));
        payload.add("taxi_data", taxiData(t));
        if ("taxi_tracking_activate".equals(event)) {
            JsonObject loc = new JsonObject();
            loc.addProperty("location_lat", num(taxiOf(t), "location_lat"));
            loc.addProperty("location_lan", num(taxiOf(t), "location_lan"));
            payload.add("taxi_location", loc);
        }
        pusher.accept(t.get("customer_id").getAsString(), event(event, payload));
        JsonObject r = ok(true);
        r.addProperty("event", event);
        r.add("payload", payload);
        return r;
    }

    static JsonObject event(String name, JsonObject payload) {
        JsonObject e = new JsonObject();
        e.addProperty("event", name);
        e.add("payload", payload);
        return e;
    }

    void releaseTaxi(JsonObject t) {
        JsonObject taxi = taxiOf(t);
        if (taxi != null) taxi.remove("travel_id");
    }

    /** Marks a payment at the gateway as paid (only a test's or a try's own call does this). */
    public synchronized JsonObject payTransaction(String transactionId) {
        JsonObject p = payments.get(transactionId);
        if (p == null) return refuse("no such transaction");
        p.addProperty("paid", true);
        return ok(true);
    }

    public synchronized JsonObject gatewayStatus(String transactionId) {
        JsonObject p = payments.get(transactionId);
        return p == null ? refuse("no such transaction") : p.deepCopy();
    }

    /** Merges keys into the config (update flags, client_map, options, …). */
    public synchronized JsonObject configure(JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (e.getValue().isJsonObject() && config.has(e.getKey()) && config.get(e.getKey()).isJsonObject())
                for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet())
                    config.getAsJsonObject(e.getKey()).add(inner.getKey(), inner.getValue());
            else config.add(e.getKey(), e.getValue());
        }
        return config.deepCopy();
    }

    /** Sends a message to the message box of a customer (by phone or id). */
    public synchronized JsonObject addMessage(String customer, String title, String text) {
        JsonObject u = usersByPhone.get(customer);
        if (u == null) u = userById(customer);
        if (u == null) return refuse("no such customer");
        message(u, title, text);
        return ok(true);
    }

    public synchronized JsonObject state() {
        JsonObject s = new JsonObject();
        JsonObject users = new JsonObject();
        for (Map.Entry<String, JsonObject> e : usersByPhone.entrySet()) users.add(e.getKey(), e.getValue().deepCopy());
        s.add("users", users);
        JsonObject tr = new JsonObject();
        for (Map.Entry<String, JsonObject> e : travels.entrySet()) tr.add(e.getKey(), e.getValue().deepCopy());
        s.add("travels", tr);
        JsonObject pays = new JsonObject();
        for (Map.Entry<String, JsonObject> e : payments.entrySet()) pays.add(e.getKey(), e.getValue().deepCopy());
        s.add("payments", pays);
        s.add("codes", GSON.toJsonTree(codes));
        s.add("feedbacks", GSON.toJsonTree(feedbacks));
        s.add("config", config.deepCopy());
        return s;
    }

    static JsonObject parse(String s) {
        if (s == null || s.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
