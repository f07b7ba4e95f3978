/*
 * Runs as a JUnit test under Robolectric, started either by a test runner or by main, which exits
 * with 0 only when play passes. play installs the billing service, launches MainActivity and reads
 * input lines until standard input ends; call turns each line into a reflective method call, and
 * report prints what changed on the simulated phone. report and open recurse: each started
 * activity is built, and a purchase screen that finishes has its result handed to the game before
 * report runs again. The fields remember what has already been printed or answered, so old toasts,
 * an unchanged banner and an answered request are not repeated.
 */
package lc.lcsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.PlayStoreBillingService;

import lc.lcsdk.ads.BannerLc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the phone and the Unity host. It launches MainActivity on a phone with the Play
 * Store, then makes each standard-input line one call of the game's C# side, as
 * AndroidJavaClass.CallStatic (or a call on a new AndroidJavaObject, or on the running activity
 * for "activity ..."), and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private MainActivity game;
    /**
     * Toasts already printed; report prints only when ShadowToast's count has grown, and then only
     * the latest text, e.g. going from 1 to 3 prints just the third.
     */
    private int toastsSeen = 0;
    /**
     * Last banner line printed; a line is printed again only when it differs.
     */
    private String bannerSeen;
    /**
     * The purchase request already answered, compared by identity, so a request that
     * getLastIntentSenderRequest still returns later gets only one onActivityResult.
     */
    private ShadowActivity.IntentSenderRequest answered;

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(UnityHost.class).wasSuccessful() ? 0 : 1);
    }

    /** Makes the Play Store's billing service (the stand-in) available, as on a phone with the Play Store. */
    static void installPlayStore() {
        Application app = RuntimeEnvironment.getApplication();
        // The bind intent is the billing BIND action limited to the Play Store's package; the
        // ResolveInfo lets the package manager resolve it, and bindService hands back the binder
        // registered below.
        Intent bind = new Intent(PlayStoreBillingService.BIND).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = PlayStoreBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The binder comes from a service built here in the same process; owned purchases are
        // static, so every service instance and every test sees the same ones.
        IBinder binder = Robolectric.setupService(PlayStoreBillingService.class).onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), binder);
    }

    @Test
    public void play() throws Exception {
        installPlayStore();
        System.out.println("> launch MainActivity");
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines are skipped, and words are split on runs of whitespace, e.g. "
            // IabManager payItem gold " becomes IabManager, payItem, gold.
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line.trim());
                call(line.trim().split("\\s+"));
                report();
            }
        }
    }

    private void call(String[] words) throws Exception {
        Class<?> target;
        try {
            // "activity" targets the running MainActivity's class; any other first word is a class
            // under lc.lcsdk, e.g. "IabManager payItem gold" calls
            // lc.lcsdk.IabManager.payItem("gold").
            target = words[0].equals("activity") ? game.getClass() : Class.forName("lc.lcsdk." + words[0]);
        } catch (ClassNotFoundException e) {
            System.out.println("no such class: " + words[0]);
            return;
        }
        // A one-word line finds nothing, because the name is empty and the wanted argument count
        // is -1, so it ends in "no such method".
        String name = words.length > 1 ? words[1] : "";
        // getMethods lists public methods only, inherited ones included; the first with the right
        // name and argument count is called, so which of two overloads with the same count runs
        // depends on reflection's order.
        for (Method method : target.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == words.length - 2) {
                Object[] args = new Object[words.length - 2];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    String word = words[i + 2];
                    // int and boolean parameters are parsed from the word, and every other type
                    // gets the word itself; Integer.valueOf throws on a word such as "ten", and
                    // Boolean.valueOf gives false for any word but "true" in any case.
                    args[i] = types[i] == int.class ? Integer.valueOf(word)
                            : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                // Static methods run with no target; instance methods run on the game for
                // "activity" and otherwise on a new object from the class's public no-argument
                // constructor.
                Object on = Modifier.isStatic(method.getModifiers()) ? null
                        : words[0].equals("activity") ? game : target.getConstructor().newInstance();
                Object result = method.invoke(on, args);
                // A void call prints nothing, and a null result prints "returned: null".
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + result);
                }
                return;
            }
        }
        System.out.println("no such method: " + words[0] + "." + name + " with " + (words.length - 2) + " arguments");
    }

    /** Lets the main looper and the billing threads run, then prints toasts and started activities. */
    private void report() throws Exception {
        // Three rounds of idling the main looper, with 100 ms sleeps between them, give work
        // posted from other threads time to reach the main looper and run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reads the static BannerLc.curAdView; while it is null no banner line is printed.
        String banner = BannerLc.curAdView == null ? null : "banner " + BannerLc.curAdView.getAdUnitId()
                + (BannerLc.curAdView.getVisibility() == View.VISIBLE ? " shown" : " hidden") + " at the bottom of the game";
        if (banner != null && !banner.equals(bannerSeen)) {
            System.out.println(bannerSeen = banner);
        }
        // Keeps taking starts until none is left, including activities started while open handles
        // an earlier one.
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                started != null; started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            System.out.println("activity started: " + started);
            open(started);
        }
    }

    /** Opens a started screen that this phone has, and hands a purchase screen's answer back to the game. */
    private void open(Intent started) throws Exception {
        // An intent without a component names no screen to build, so it is printed but not opened.
        if (started.getComponent() == null) {
            return;
        }
        // Class.forName throws for a screen that is not on the classpath, which ends play.
        Class<?> screen = Class.forName(started.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup().get();
        System.out.println(screen.getSimpleName() + (shown.isFinishing() ? " opened and finished" : " is open"));
        ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
        // A purchase screen answers during setup and finishes at once; an unfinished screen, a
        // missing request or a request already answered passes no result on.
        if (shown.isFinishing() && request != null && request != answered) {
            answered = request;
            // Any code other than RESULT_OK is printed as canceled; PurchaseActivity answers
            // RESULT_CANCELED with response code 1.
            int code = shadowOf(shown).getResultCode();
            System.out.println("answer to request " + request.requestCode + ": "
                    + (code == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED (unpaid)"));
            game.onActivityResult(request.requestCode, code, shadowOf(shown).getResultIntent());
            // Reports again so that whatever the game did with the answer, such as toasts or more
            // started screens, is printed before the next input line.
            report();
        }
    }
}
