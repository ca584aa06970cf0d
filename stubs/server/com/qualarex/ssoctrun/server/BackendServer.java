// Stand-in for the app's backend (its real server cannot be had): a small in-memory server on
// okhttp's MockWebServer with one Dispatcher, answering every endpoint RunApi calls from the data
// stored through those calls. Operator data (activities, rewards, carousels, versions, weather) comes
// from data.json beside this file and from operatorData(). Used by the tests and the start.
package com.qualarex.ssoctrun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer extends Dispatcher {
    static final String DATA_FILE = "stubs/server/com/qualarex/ssoctrun/server/data.json";
    private static final Set<String> INT_KEYS = new HashSet<>(Arrays.asList("gender", "status", "isdefault", "privilege", "accounttype"));

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();

    // tables: Id -> row, in insertion order
    private final Map<String, JsonObject> members = new LinkedHashMap<>(), records = new LinkedHashMap<>(),
            addresses = new LinkedHashMap<>(), rewards = new LinkedHashMap<>(), exchanges = new LinkedHashMap<>(),
            groups = new LinkedHashMap<>(), memberships = new LinkedHashMap<>(), friends = new LinkedHashMap<>(),
            activities = new LinkedHashMap<>(), joins = new LinkedHashMap<>(), works = new LinkedHashMap<>(),
            comments = new LinkedHashMap<>(), likes = new LinkedHashMap<>(), carousels = new LinkedHashMap<>(),
            versions = new LinkedHashMap<>(), weather = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    /** "model/id" (lower case) -> URLs of the files uploaded for that entity */
    private final Map<String, List<String>> uploads = new HashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    // the request being answered
    private String method, base;
    private List<String> seg;
    private Map<String, String> query, form;
    private RecordedRequest req;

    public BackendServer start() throws IOException {
        File data = new File(DATA_FILE);
        if (data.exists()) {
            JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String kind : all.keySet()) {
                if (kind.startsWith("_")) continue;
                for (JsonElement e : all.getAsJsonArray(kind)) {
                    operatorData(kind, e.toString());
                }
            }
        }
        server.setDispatcher(this);
        server.start();
        return this;
    }

    public String hostName() {
        return server.getHostName();
    }

    public int port() {
        return server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The last SMS code the server sent to this phone number. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Data only an operator enters: kind is activities, rewards, carousels, versions or weather. */
    public synchronized void operatorData(String kind, String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        switch (kind.toLowerCase(Locale.ROOT)) {
            case "activities": insert(activities, o); break;
            case "rewards": insert(rewards, o); break;
            case "carousels": insert(carousels, o); break;
            case "versions": insert(versions, o); break;
            case "weather": weather.put(s(o, "CurrentCity"), o); break;
            default: throw new IllegalArgumentException(kind);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        req = request;
        String[] line = request.getRequestLine().split(" ");
        method = line[0].toUpperCase(Locale.ROOT);
        HttpUrl url = HttpUrl.parse(line[1].startsWith("/") ? server.url("/") + line[1].substring(1) : line[1]);
        base = url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port()) + "/";
        seg = new ArrayList<>(url.pathSegments());
        seg.remove("");
        query = new HashMap<>();
        for (String n : url.queryParameterNames()) query.put(n.toLowerCase(Locale.ROOT), url.queryParameter(n));
        form = new HashMap<>();
        String type = request.getHeader("Content-Type");
        Buffer body = request.getBody();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(dec(pair.substring(0, eq)).toLowerCase(Locale.ROOT), dec(pair.substring(eq + 1)));
            }
        }
        try {
            Object out = route(type, body);
            if (out instanceof MockResponse) return (MockResponse) out;
            if (out instanceof Collection) out = array((Collection<?>) out);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(out == null ? "null" : out.toString());
        } catch (Fail f) {
            return new MockResponse().setResponseCode(f.code).setBody("{\"Message\":\"" + f.getMessage() + "\"}");
        }
    }

    private Object route(String type, Buffer body) {
        if (is("GET", "files", "*", "*", "*")) {
            String key = String.join("/", seg.subList(1, 4));
            if (!fileBytes.containsKey(key)) throw new Fail(404, "no file");
            return new MockResponse().setHeader("Content-Type", fileTypes.get(key)).setBody(new Buffer().write(fileBytes.get(key)));
        }
        if (is("GET", "member", "weather", "*")) return need(weather.get(seg.get(2)));
        if (is("POST", "token")) return token();
        if (is("POST", "api", "members", "register")) return register();
        if (is("GET", "api", "users", "userexists")) return obj("Result", findByPhone(q("PhoneNumber")) != null);
        if (is("GET", "api", "users", "requestcode")) {
            codes.put(q("phoneNumber"), String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            return new JsonObject();
        }
        if (is("POST", "api", "users", "validatecode")) {
            if (f("Code") == null || !f("Code").equals(codes.get(f("PhoneNumber")))) throw new Fail(400, "wrong code");
            return new JsonObject();
        }
        String me = tokens.get(String.valueOf(req.getHeader("Authorization")).toLowerCase(Locale.ROOT));
        if (me == null) throw new Fail(401, "Authorization has been denied for this request.");

        if (is("GET", "api", "members", "userinfo")) {
            JsonObject out = member(members.get(me), me);
            out.add("RongCloudToken", members.get(me).get("RongCloudToken"));
            return out;
        }
        if (is("GET", "api", "members", "search")) return searchMembers(or(q("MemberId"), me));
        if (is("GET", "api", "members", "*")) return member(need(members.get(seg.get(2))), me);
        if (is("PATCH", "api", "members", "*")) {
            patch(need(members.get(seg.get(2))), body);
            return new JsonObject();
        }

        if (is("POST", "api", "records")) return record(newRecord());
        if (is("GET", "api", "records", "search")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : newestFirst(recordsOf(q("MemberId")))) out.add(record(r));
            return out;
        }
        if (is("GET", "api", "records", "summary")) {
            if (q("IsWeek") == null) return Collections.singletonList(totals(recordsOf(q("MemberId")), ""));
            return totals(recordsOf(q("MemberId")), weekStart());
        }
        if (is("GET", "api", "report", "summary")) {
            String m = q("MemberId");
            return obj("Score", points(m), "FriendCount", friendsOf(m).size(), "GroupCount", where(memberships, "MemberId", m).size());
        }
        if (is("POST", "api", "files", "upload")) return upload(type, body);

        if (is("GET", "api", "shippingaddresses", "search")) {
            List<JsonObject> out = where(addresses, "MemberId", q("MemberId"));
            if (q("Status") != null) out = where(out, "Status", q("Status"));
            return out;
        }
        if (is("POST", "api", "shippingaddresses", "setdefault")) {
            JsonObject a = need(addresses.get(f("Id")));
            for (JsonObject o : where(addresses, "MemberId", s(a, "MemberId"))) o.addProperty("IsDefault", o == a);
            return a;
        }
        if (is("POST", "api", "shippingaddresses")) {
            return insert(addresses, obj("MemberId", f("MemberId"), "Name", f("Name"), "PhoneNumber", f("PhoneNumber"),
                    "Region", f("Region"), "Address", f("Address"), "Status", num(or(f("Status"), "1")), "IsDefault", false));
        }
        if (is("PATCH", "api", "shippingaddresses", "*")) return patch(need(addresses.get(seg.get(2))), body);

        if (is("GET", "api", "rewards")) return rewards.values();
        if (is("POST", "api", "rewardinmembers")) return exchange(need(rewards.get(f("RewardId"))), f("MemberId"));
        if (is("GET", "api", "rewardinmembers", "search")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : newestFirst(where(exchanges, "MemberId", q("MemberId")))) {
                JsonObject x = e.deepCopy();
                x.add("Reward", rewards.get(s(e, "RewardId")));
                out.add(x);
            }
            return out;
        }

        if (is("POST", "api", "usergroups")) return createGroup();
        if (is("GET", "api", "usergroups", "*")) return group(need(groups.get(seg.get(2))));
        if (is("PATCH", "api", "usergroups", "*")) return group(patch(need(groups.get(seg.get(2))), body));
        if (is("GET", "api", "memberinusergroups", "search")) return searchMemberships(me);
        if (is("POST", "api", "memberinusergroups", "join")) return joinToggle(f("MemberId"), need(groups.get(f("UserGroupId"))));
        if (is("GET", "api", "memberinusergroups", "setdefault")) {
            JsonObject row = need(memberships.get(q("MemberInUserGroupId")));
            for (JsonObject o : where(memberships, "MemberId", s(row, "MemberId"))) o.addProperty("IsDefault", o == row ? 1 : 0);
            return membership(row, me);
        }
        if (is("GET", "api", "rankings", "usergroup")) return ranking(need(groups.get(q("Id"))));

        if (is("POST", "api", "friendinmembers")) {
            JsonObject row = obj("Id", or(f("Id"), null), "MemberId", f("MemberId"), "FriendId", f("FriendId"), "Status", num(or(f("Status"), "0")));
            need(members.get(f("FriendId")));
            return friendRow(insert(friends, row), me);
        }
        if (is("GET", "api", "friendinmembers", "search")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : where(where(friends, "FriendId", q("FriendId")), "Status", q("Status"))) out.add(friendRow(r, me));
            return out;
        }
        if (is("PATCH", "api", "friendinmembers", "*")) return friendRow(patch(need(friends.get(seg.get(2))), body), me);

        if (is("GET", "api", "activities")) {
            if (q("Id") != null) return activity(need(activities.get(q("Id"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : activities.values()) out.add(activity(a));
            return out;
        }
        if (is("GET", "api", "activities", "search")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where(activities, "Status", q("Status"))) out.add(activity(a));
            return out;
        }
        if (is("POST", "api", "memberinactivities", "join")) {
            JsonObject j = new JsonParser().parse(body.readUtf8()).getAsJsonObject();
            need(activities.get(s(j, "ActivityId")));
            if (where(where(joins, "MemberId", s(j, "MemberId")), "ActivityId", s(j, "ActivityId")).isEmpty()) insert(joins, j);
            return new JsonObject();
        }
        if (is("GET", "api", "memberinactivities", "search")) {
            List<JsonObject> out = where(where(joins, "MemberId", q("MemberId")), "ActivityId", q("ActivityId"));
            return out.isEmpty() ? null : out;
        }

        if (is("POST", "api", "works")) {
            need(members.get(f("MemberId")));
            return work(insert(works, obj("Content", f("Content"), "MemberId", f("MemberId"), "Status", 1)), me);
        }
        if (is("GET", "api", "works", "search")) {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> found = q("Status") == null ? new ArrayList<>(works.values()) : where(works, "Status", q("Status"));
            if (q("MemberId") != null) found = where(found, "MemberId", q("MemberId"));
            for (JsonObject w : newestFirst(found)) out.add(work(w, me));
            return out;
        }
        if (is("GET", "api", "works", "*")) return work(need(works.get(seg.get(2))), me);
        if (is("PATCH", "api", "works", "*")) {
            patch(need(works.get(seg.get(2))), body);
            return new JsonObject();
        }
        if (is("POST", "api", "workcomments")) {
            need(works.get(f("WorkId")));
            insert(comments, obj("WorkId", f("WorkId"), "MemberId", f("MemberId"), "Content", f("Content")));
            return new JsonObject();
        }
        if (is("GET", "api", "workcomments", "search")) return commentsOf(q("WorkId"), me);
        if (is("POST", "api", "memberlikeinworks", "toggle")) {
            need(works.get(f("WorkId")));
            List<JsonObject> mine = where(where(likes, "MemberId", f("MemberId")), "WorkId", f("WorkId"));
            if (mine.isEmpty()) insert(likes, obj("MemberId", f("MemberId"), "WorkId", f("WorkId")));
            else likes.remove(s(mine.get(0), "Id"));
            return obj("Count", where(likes, "WorkId", f("WorkId")).size());
        }
        if (is("GET", "api", "memberlikeinworks", "search")) {
            List<JsonObject> out = where(where(likes, "MemberId", q("MemberId")), "WorkId", q("WorkId"));
            return out.isEmpty() ? null : out;
        }

        if (is("GET", "api", "carousels")) return q("Id") != null ? need(carousels.get(q("Id"))) : carousels.values();
        if (is("GET", "api", "versions", "last")) {
            JsonObject last = null;
            for (JsonObject v : versions.values()) {
                if (q("type") == null || q("type").equals(s(v, "Type"))) last = v;
            }
            return need(last);
        }
        throw new Fail(404, "No HTTP resource was found that matches the request URI.");
    }

    // ---- members and sign-in ----

    private Object token() {
        JsonObject m = findByPhone(f("username"));
        if (!"password".equals(f("grant_type")) || m == null || !s(m, "Password").equals(f("password"))) {
            throw new Fail(400, "The user name or password is incorrect.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put("bearer " + token, s(m, "Id"));
        return obj("access_token", token, "token_type", "bearer", "expires_in", 1209599);
    }

    private Object register() {
        String phone = or(f("PhoneNumber"), f("MobileNumber"));
        if (phone == null || f("Password") == null || !f("Password").equals(f("ConfirmPassword"))) throw new Fail(400, "invalid");
        if (findByPhone(phone) != null) throw new Fail(400, "The phone number is already taken.");
        JsonObject m = obj("Id", null, "UserName", f("UserName"), "Name", f("Name"), "MobileNumber", f("MobileNumber"),
                "PhoneNumber", phone, "Email", f("Email"), "Password", f("Password"), "AccountType", num(or(f("AccountType"), "0")),
                "Gender", num(or(f("Gender"), "0")), "ImageUrl", or(f("Avatar"), "").trim().isEmpty() ? null : f("Avatar"));
        insert(members, m);
        m.addProperty("RongCloudToken", UUID.randomUUID().toString());
        return member(m, null);
    }

    private JsonObject findByPhone(String phone) {
        for (JsonObject m : members.values()) {
            if (phone != null && (phone.equals(s(m, "PhoneNumber")) || phone.equals(s(m, "MobileNumber")))) return m;
        }
        return null;
    }

    private JsonObject member(JsonObject m, String me) {
        JsonObject out = m.deepCopy();
        out.remove("Password");
        out.remove("RongCloudToken");
        String id = s(m, "Id");
        List<String> images = uploads.get("members/" + id.toLowerCase(Locale.ROOT));
        if (images != null) out.addProperty("ImageUrl", images.get(images.size() - 1));
        out.addProperty("TotalDistance", round2(sum(recordsOf(id), "TotalDistance")));
        if (me != null) out.addProperty("FriendStatus", friendStatus(me, id));
        return out;
    }

    /** Status of the latest request between a and b: 0 pending, 1 refused, 2 friends; 10 none. */
    private int friendStatus(String a, String b) {
        int status = 10;
        for (JsonObject r : friends.values()) {
            if (a.equals(s(r, "MemberId")) && b.equals(s(r, "FriendId")) || b.equals(s(r, "MemberId")) && a.equals(s(r, "FriendId"))) {
                status = r.get("Status").getAsInt();
            }
        }
        return status;
    }

    private List<String> friendsOf(String me) {
        List<String> out = new ArrayList<>();
        for (String id : members.keySet()) {
            if (!id.equals(me) && friendStatus(me, id) == 2) out.add(id);
        }
        return out;
    }

    private Set<String> groupIdsOf(String memberId) {
        Set<String> out = new HashSet<>();
        for (JsonObject r : where(memberships, "MemberId", memberId)) out.add(s(r, "UserGroupId"));
        return out;
    }

    private List<JsonObject> searchMembers(String me) {
        List<String> ids = new ArrayList<>();
        String keyword = q("Keyword"), phones = q("PhoneList");
        if (keyword != null || phones != null) {
            List<String> list = phones == null ? null : Arrays.asList(phones.replace(" ", "").split(","));
            String k = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
            for (JsonObject m : members.values()) {
                boolean hit = list != null ? list.contains(s(m, "PhoneNumber")) || list.contains(s(m, "MobileNumber"))
                        : (or(s(m, "UserName"), "") + "\n" + or(s(m, "Name"), "") + "\n" + or(s(m, "PhoneNumber"), "")).toLowerCase(Locale.ROOT).contains(k);
                if (hit && !s(m, "Id").equals(me)) ids.add(s(m, "Id"));
            }
        } else if (q("GroupId") != null) {
            for (String id : friendsOf(me)) {
                if (!groupIdsOf(id).contains(q("GroupId"))) ids.add(id);
            }
        } else if ("2".equals(q("Status"))) {
            ids = friendsOf(me);
        } else {
            Set<String> mine = groupIdsOf(me);
            for (String id : members.keySet()) {
                Set<String> theirs = groupIdsOf(id);
                theirs.retainAll(mine);
                if (!id.equals(me) && !theirs.isEmpty() && friendStatus(me, id) != 2) ids.add(id);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) out.add(member(members.get(id), me));
        return out;
    }

    // ---- records, points, files ----

    private JsonObject newRecord() {
        need(members.get(f("MemberId")));
        JsonObject r = obj("Id", f("Id"), "StartPoint", f("StartPoint"), "EndPoint", f("EndPoint"), "MemberId", f("MemberId"),
                "CreatedDate", date(f("CreatedDate")));
        for (String k : new String[]{"TotalDuration", "TotalDistance", "TotalConsumption", "TotalIntegral", "AverageSpeed"}) {
            r.addProperty(k, Double.parseDouble(or(f(k), "0")));
        }
        return insert(records, r);
    }

    /** TotalIntegral and AverageSpeed go out whole: the app reads them as int in some classes. */
    private JsonObject record(JsonObject r) {
        JsonObject out = r.deepCopy();
        out.addProperty("TotalIntegral", Math.round(r.get("TotalIntegral").getAsDouble()));
        out.addProperty("AverageSpeed", Math.round(r.get("AverageSpeed").getAsDouble()));
        List<String> images = uploads.get("records/" + s(r, "Id").toLowerCase(Locale.ROOT));
        out.addProperty("ImageUrl", images == null ? null : images.get(images.size() - 1));
        out.add("Member", member(members.get(s(r, "MemberId")), null));
        return out;
    }

    private List<JsonObject> recordsOf(String memberId) {
        return where(records, "MemberId", memberId);
    }

    private JsonObject totals(List<JsonObject> list, String since) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject r : list) {
            if (s(r, "CreatedDate").compareTo(since) >= 0) in.add(r);
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"TotalDistance", "TotalDuration", "TotalConsumption", "TotalIntegral"}) {
            out.addProperty(k, round2(sum(in, k)));
        }
        return out;
    }

    private String weekStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** Points earned by running (whole TotalIntegral per record) less those spent on rewards. */
    private long points(String memberId) {
        long p = 0;
        for (JsonObject r : recordsOf(memberId)) p += Math.round(r.get("TotalIntegral").getAsDouble());
        for (JsonObject e : where(exchanges, "MemberId", memberId)) p -= e.get("Point").getAsLong();
        return p;
    }

    private JsonObject exchange(JsonObject reward, String memberId) {
        need(members.get(memberId));
        long point = Long.parseLong(s(reward, "Point"));
        if (reward.get("Number").getAsInt() <= 0) throw new Fail(400, "sold out");
        if (points(memberId) < point) throw new Fail(400, "not enough points");
        reward.addProperty("Number", reward.get("Number").getAsInt() - 1);
        return insert(exchanges, obj("RewardId", s(reward, "Id"), "MemberId", memberId, "Point", point));
    }

    private Object upload(String type, Buffer body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (!b.find()) throw new Fail(400, "not multipart");
        String all = body.readString(StandardCharsets.ISO_8859_1);
        Map<String, String> text = new HashMap<>();
        List<String[]> files = new ArrayList<>();
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            if (!name.find()) continue;
            if (file.find()) files.add(new String[]{file.group(1), ct.find() ? ct.group(1) : "application/octet-stream", content});
            else text.put(name.group(1).toLowerCase(Locale.ROOT), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        String model = text.get("model"), id = text.get("id");
        if (model == null || id == null || files.isEmpty()) throw new Fail(400, "Model, Id and a file are needed");
        String owner = (model + "/" + id).toLowerCase(Locale.ROOT);
        List<String> urls = uploads.get(owner);
        if (urls == null) uploads.put(owner, urls = new ArrayList<>());
        for (String[] f : files) {
            String key = model + "/" + id + "/" + (fileBytes.size() + 1) + "-" + f[0].replaceAll("[^A-Za-z0-9._-]", "_");
            fileBytes.put(key, f[2].getBytes(StandardCharsets.ISO_8859_1));
            fileTypes.put(key, f[1]);
            urls.add(base + "files/" + key);
        }
        return new JsonObject();
    }

    // ---- groups ----

    private Object createGroup() {
        need(members.get(f("MemberId")));
        if (f("Name") == null || groups.containsKey(f("Id"))) throw new Fail(400, "invalid group");
        JsonObject g = insert(groups, obj("Id", f("Id"), "MemberId", f("MemberId"), "Name", f("Name"), "Introduce", f("Introduce"), "Slogan", f("Slogan")));
        insert(memberships, obj("MemberId", f("MemberId"), "UserGroupId", s(g, "Id"), "Privilege", 1, "IsDefault", 0));
        return group(g);
    }

    private JsonObject group(JsonObject g) {
        JsonObject out = g.deepCopy();
        List<String> images = uploads.get("usergroups/" + s(g, "Id").toLowerCase(Locale.ROOT));
        out.addProperty("ImageUrl", images == null ? null : images.get(images.size() - 1));
        return out;
    }

    private JsonObject membership(JsonObject row, String me) {
        JsonObject out = row.deepCopy();
        out.add("Member", member(members.get(s(row, "MemberId")), me));
        out.add("UserGroup", group(groups.get(s(row, "UserGroupId"))));
        return out;
    }

    private List<JsonObject> searchMemberships(String me) {
        List<JsonObject> rows;
        if (q("UserGroupId") != null) {
            rows = where(memberships, "UserGroupId", q("UserGroupId"));
            if (q("RowId") != null && !"0".equals(q("RowId"))) {
                int at = rows.indexOf(memberships.get(q("RowId")));
                rows = rows.subList(at + 1, rows.size());
            }
            if (q("PageSize") != null) rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(q("PageSize"))));
        } else {
            rows = where(memberships, "MemberId", q("MemberId"));
            if (q("IsDefault") != null) rows = where(rows, "IsDefault", q("IsDefault"));
            rows.sort((a, b) -> b.get("IsDefault").getAsInt() - a.get("IsDefault").getAsInt()); // the pinned group first
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(membership(r, me));
        return out;
    }

    /** Join when not a member, else leave. */
    private JsonObject joinToggle(String memberId, JsonObject g) {
        need(members.get(memberId));
        List<JsonObject> mine = where(where(memberships, "MemberId", memberId), "UserGroupId", s(g, "Id"));
        if (mine.isEmpty()) insert(memberships, obj("MemberId", memberId, "UserGroupId", s(g, "Id"), "Privilege", 0, "IsDefault", 0));
        else memberships.remove(s(mine.get(0), "Id"));
        return obj("Count", where(memberships, "UserGroupId", s(g, "Id")).size());
    }

    /** Groups ranked by their members' total distance; the asked group comes first. */
    private List<JsonObject> ranking(JsonObject asked) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            double score = 0;
            for (JsonObject r : where(memberships, "UserGroupId", s(g, "Id"))) score += sum(recordsOf(s(r, "MemberId")), "TotalDistance");
            all.add(obj("Id", s(g, "Id"), "Name", s(g, "Name"), "Score", round2(score)));
        }
        all.sort((a, b) -> Double.compare(b.get("Score").getAsDouble(), a.get("Score").getAsDouble()));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("Rank", i + 1);
            if (s(all.get(i), "Id").equals(s(asked, "Id"))) out.add(0, all.get(i));
            else out.add(all.get(i));
        }
        return out;
    }

    // ---- friends, activities, works ----

    private JsonObject friendRow(JsonObject row, String me) {
        JsonObject out = row.deepCopy();
        out.add("Member", member(members.get(s(row, "MemberId")), me));
        return out;
    }

    private JsonObject activity(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.addProperty("Join", where(joins, "ActivityId", s(a, "Id")).size());
        return out;
    }

    private JsonObject work(JsonObject w, String me) {
        JsonObject out = w.deepCopy();
        List<String> images = uploads.get("works/" + s(w, "Id").toLowerCase(Locale.ROOT));
        out.add("ImageUrlList", array(images == null ? Collections.emptyList() : images));
        out.add("WorkComments", array(commentsOf(s(w, "Id"), me)));
        out.addProperty("Like", where(likes, "WorkId", s(w, "Id")).size());
        out.addProperty("IsLike", !where(where(likes, "WorkId", s(w, "Id")), "MemberId", me).isEmpty());
        out.add("Member", member(members.get(s(w, "MemberId")), me));
        return out;
    }

    private List<JsonObject> commentsOf(String workId, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(comments, "WorkId", workId)) {
            JsonObject x = c.deepCopy();
            x.add("Member", member(members.get(s(c, "MemberId")), me));
            out.add(x);
        }
        return out;
    }

    // ---- helpers ----

    /** Applies a JSON Patch array; values come as strings and are coerced to the stored kind. */
    private JsonObject patch(JsonObject row, Buffer body) {
        for (JsonElement e : new JsonParser().parse(body.readUtf8()).getAsJsonArray()) {
            JsonObject op = e.getAsJsonObject();
            String key = s(op, "path").replaceFirst("^/", "");
            for (String k : new ArrayList<>(row.keySet())) {
                if (k.equalsIgnoreCase(key)) key = k;
            }
            if (key.equalsIgnoreCase("Id")) continue;
            if ("remove".equalsIgnoreCase(s(op, "op"))) {
                row.remove(key);
                continue;
            }
            JsonElement v = op.get("value");
            String str = v == null || v.isJsonNull() ? null : v.getAsString();
            if (str == null || "null".equals(str)) row.add(key, JsonNull.INSTANCE);
            else if (INT_KEYS.contains(key.toLowerCase(Locale.ROOT))) row.add(key, num(str));
            else if (key.toLowerCase(Locale.ROOT).contains("date")) row.addProperty(key, date(str));
            else row.addProperty(key, str);
        }
        return row;
    }

    private JsonObject insert(Map<String, JsonObject> table, JsonObject row) {
        if (s(row, "Id") == null || s(row, "Id").isEmpty()) row.addProperty("Id", UUID.randomUUID().toString());
        if (s(row, "CreatedDate") == null) row.addProperty("CreatedDate", date(null));
        table.put(s(row, "Id"), row);
        return row;
    }

    private static List<JsonObject> where(Map<String, JsonObject> table, String key, String value) {
        return where(table.values(), key, value);
    }

    private static List<JsonObject> where(Iterable<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (value != null && value.equals(s(r, key))) out.add(r);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort((a, b) -> s(b, "CreatedDate").compareTo(s(a, "CreatedDate")));
        return out;
    }

    private static JsonArray array(Collection<?> items) {
        JsonArray out = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) out.add((JsonElement) o);
            else out.add((String) o);
        }
        return out;
    }

    private static double sum(List<JsonObject> rows, String key) {
        double total = 0;
        for (JsonObject r : rows) total += r.get(key).getAsDouble();
        return total;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Dates go out as yyyy-MM-ddTHH:mm:ss whatever form they came in; null means now. */
    static String date(String in) {
        if (in == null) return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?").matcher(in);
        if (!m.lookingAt()) return in;
        int[] p = new int[6];
        for (int i = 0; i < 6; i++) p[i] = m.group(i + 1) == null ? 0 : Integer.parseInt(m.group(i + 1));
        return String.format(Locale.ROOT, "%04d-%02d-%02dT%02d:%02d:%02d", p[0], p[1], p[2], p[3], p[4], p[5]);
    }

    private static JsonPrimitive num(String s) {
        double d = Double.parseDouble(s.trim());
        return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static <T> T need(T found) {
        if (found == null) throw new Fail(404, "not found");
        return found;
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String q(String name) {
        return query.get(name.toLowerCase(Locale.ROOT));
    }

    private String f(String name) {
        return form.get(name.toLowerCase(Locale.ROOT));
    }

    /** Method and path segments, without regard to case; "*" matches any one segment. */
    private boolean is(String m, String... path) {
        if (!m.equals(method) || path.length != seg.size()) return false;
        for (int i = 0; i < path.length; i++) {
            if (!path[i].equals("*") && !path[i].equalsIgnoreCase(seg.get(i))) return false;
        }
        return true;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
