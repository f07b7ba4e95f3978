// Stand-in for Google Play Games (not the real SDK): keeps submitted scores and gives the intent
// for the all-leaderboards screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    /** The last score submitted to each leaderboard id. */
    public static final Map<String, Long> submittedScores = new LinkedHashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        final Task<Intent> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS)));
        return task;
    }

    public void submitScore(String leaderboardId, long score) {
        // Keeps the last score; Play Games leaderboards keep the best.
        submittedScores.put(leaderboardId, score);
        System.out.println("Play Games score " + score + " submitted to " + leaderboardId);
    }
}
