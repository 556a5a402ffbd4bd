package com.example.statisti_lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the statistics library (its service can't be had here): it records each event it
 * is sent, as [page, event] or [page, event, params].
 */
public class StatistiUtils {
    public static final List<List<String>> events = new ArrayList<>();

    public static void onStats(String page, String event) {
        events.add(Arrays.asList(page, event));
    }

    public static void onStats(String page, String event, String params) {
        events.add(Arrays.asList(page, event, params));
    }
}
