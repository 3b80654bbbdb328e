package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the Baidu search stand-in (not served): the places that geocoding and POI search answer
 * from. They are read once from the plain data file stubs/places.json (the system property
 * {@code stub.places} names another file).
 */
public final class PlaceStore {

    private static final double EARTH_RADIUS_M = 6371000d;
    private static List<Place> places;

    private PlaceStore() {
    }

    /** One entry of places.json. */
    static class Place {
        String uid;
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> loaded = null;
            File file = new File(System.getProperty("stub.places", "stubs/places.json"));
            if (file.isFile()) {
                try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()),
                        StandardCharsets.UTF_8)) {
                    loaded = new Gson().fromJson(reader, new TypeToken<List<Place>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            places = loaded == null ? new ArrayList<>() : loaded;
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(h)));
    }

    /**
     * Places whose name or address holds the keyword (all when it is empty) and, when radius is
     * above 0, that lie within radius metres of center; nearest first, one page of them.
     */
    public static List<PoiInfo> search(LatLng center, String keyword, int radius, int pageNum, int pageSize) {
        List<PoiInfo> found = new ArrayList<>();
        if (center == null) {
            return found;
        }
        for (Place place : places()) {
            if (keyword != null && !keyword.isEmpty()
                    && !contains(place.name, keyword) && !contains(place.address, keyword)) {
                continue;
            }
            LatLng location = new LatLng(place.lat, place.lng);
            double d = distance(center, location);
            if (radius > 0 && d > radius) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.uid = place.uid;
            info.name = place.name;
            info.address = place.address;
            info.city = place.city;
            info.location = location;
            found.add(info);
        }
        Collections.sort(found, Comparator.comparingDouble(info -> distance(center, info.location)));
        List<PoiInfo> page = new ArrayList<>();
        int size = pageSize > 0 ? pageSize : 10;
        int from = Math.max(0, pageNum) * size;
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
