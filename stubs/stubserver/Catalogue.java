// Working replacement for the app's API hosts: the stub API server's catalogue, read from catalogue.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue data file (stubserver/catalogue.json on the class path), read once into
 * resources with their chapters, anchors, labels and the lists that refer to them by id.
 */
final class Catalogue {

    /** Chapter ids are the resource id times this plus the section (1-based). */
    static final long CHAPTER_ID_FACTOR = 1000L;
    /** Every placeholder chapter plays this many seconds. */
    static final int CHAPTER_SECONDS = 1;

    final JsonObject root;
    final Map<Long, Res> resources = new LinkedHashMap<>();
    /** Resources taken offline: in no list, and their pages and chapters answer 11002. */
    final Map<Long, Res> offline = new LinkedHashMap<>();
    final Map<Long, JsonObject> anchors = new LinkedHashMap<>();
    final Map<Long, JsonObject> labels = new LinkedHashMap<>();
    final Map<Long, Long> labelTypeOfLabel = new LinkedHashMap<>();

    static final class Res {
        long id;
        int resourceType;
        String name;
        String desc;
        long[] labels;
        long anchor;
        long[] authors;
        long[] painters;
        boolean vip;
        String freeChapters;
        int price;
        boolean interaction;
        boolean curriculum;
        int multilingual;
        String ageDesc;
        /** A curriculum resource's completion score (knowledge, intelligence, parentSuggest), or null. */
        JsonObject score;
        /** Starts at the catalogue's figure and grows with every play upload. */
        long playCount;
        List<String> chapters = new ArrayList<>();

        boolean isFreeSection(int section) {
            if (!vip) {
                return true;
            }
            for (long s : parseSections(freeChapters)) {
                if (s == section) {
                    return true;
                }
            }
            return false;
        }

        long chapterId(int section) {
            return id * CHAPTER_ID_FACTOR + section;
        }
    }

    Catalogue(InputStream in) {
        root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("anchors")) {
            JsonObject a = e.getAsJsonObject();
            anchors.put(a.get("userId").getAsLong(), a);
        }
        for (JsonElement e : root.getAsJsonArray("labelTypes")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement l : t.getAsJsonArray("labels")) {
                labels.put(l.getAsJsonObject().get("id").getAsLong(), l.getAsJsonObject());
                labelTypeOfLabel.put(l.getAsJsonObject().get("id").getAsLong(), t.get("id").getAsLong());
            }
        }
        for (JsonElement e : root.getAsJsonArray("resources")) {
            JsonObject o = e.getAsJsonObject();
            Res r = new Res();
            r.id = o.get("id").getAsLong();
            r.resourceType = o.get("resourceType").getAsInt();
            r.name = o.get("name").getAsString();
            r.desc = str(o, "desc");
            r.labels = longs(o, "labels");
            r.anchor = o.has("anchor") ? o.get("anchor").getAsLong() : 0;
            r.authors = longs(o, "authors");
            r.painters = longs(o, "painters");
            r.vip = o.has("vip") && o.get("vip").getAsBoolean();
            r.freeChapters = str(o, "freeChapters");
            r.price = o.has("price") ? o.get("price").getAsInt() : 0;
            r.interaction = o.has("interaction") && o.get("interaction").getAsInt() == 1;
            r.curriculum = o.has("curriculum") && o.get("curriculum").getAsInt() == 1;
            r.multilingual = o.has("multilingual") ? o.get("multilingual").getAsInt() : 0;
            r.ageDesc = str(o, "ageDesc");
            r.playCount = o.has("playCount") ? o.get("playCount").getAsLong() : 0;
            r.score = o.has("score") ? o.getAsJsonObject("score") : null;
            for (JsonElement c : o.getAsJsonArray("chapters")) {
                r.chapters.add(c.getAsString());
            }
            (o.has("offline") && o.get("offline").getAsBoolean() ? offline : resources).put(r.id, r);
        }
    }

    static Catalogue load() {
        InputStream in = Catalogue.class.getResourceAsStream("/stubserver/catalogue.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/catalogue.json is not on the class path");
        }
        return new Catalogue(in);
    }

    Res resource(long id) {
        return resources.get(id);
    }

    /** The resource and section of a chapter id, or null. */
    Res resourceOfChapter(long chapterId) {
        Res r = resources.get(chapterId / CHAPTER_ID_FACTOR);
        if (r == null) {
            return null;
        }
        int section = (int) (chapterId % CHAPTER_ID_FACTOR);
        return section >= 1 && section <= r.chapters.size() ? r : null;
    }

    JsonArray array(String name) {
        return root.getAsJsonArray(name);
    }

    JsonObject find(String arrayName, String idField, long id) {
        for (JsonElement e : root.getAsJsonArray(arrayName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField) && o.get(idField).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    /** "1-2,5" gives 1, 2, 5, as the app's PriceInfoHelper reads it. */
    static List<Long> parseSections(String s) {
        List<Long> out = new ArrayList<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String part : s.split(",")) {
            part = part.trim();
            if (part.contains("-")) {
                String[] se = part.split("-");
                for (long i = Long.parseLong(se[0].trim()); i <= Long.parseLong(se[1].trim()); i++) {
                    out.add(i);
                }
            } else if (!part.isEmpty()) {
                out.add(Long.parseLong(part));
            }
        }
        return out;
    }

    static long[] longs(JsonObject o, String name) {
        if (!o.has(name)) {
            return new long[0];
        }
        JsonArray a = o.getAsJsonArray(name);
        long[] out = new long[a.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.get(i).getAsLong();
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
