// Stand-in for Google Play Games (not the real SDK): keeps unlocked achievement ids and gives the
// intent for the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /** Every achievement id unlocked so far, in unlock order. */
    public static final Set<String> unlockedAchievementIds = new LinkedHashSet<>();

    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        final Task<Intent> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)));
        return task;
    }

    public void unlock(String id) {
        // Recorded in this process only, and nothing reaches Play Games.
        unlockedAchievementIds.add(id);
        System.out.println("Play Games achievement unlocked: " + id);
    }
}
