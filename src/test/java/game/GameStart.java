/*
 * Prints a transcript while it runs: each command echoed after >, each query's return value, each
 * activity started and each new message the game received. Commands run on the test thread, and
 * settle after each one lets posted and background work land before the next.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.NativeGame;
import stub.PayServer;

/**
 * The program's start: launches MainActivity as Android does, with the pay server's stand-in, then
 * plays the native game from the file -Dgame.commands, one "CppToJava CMD PARAM" or
 * "CppToJavaGetStr CMD PARAM" a line. Run: mvn -q test -Dtest=GameStart -Dgame.commands=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Index of the first NativeGame call not yet printed, so each settle prints only the new ones.
     */
    private int seen;

    @Test
    public void play() throws Exception {
        PayServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("game.commands")), StandardCharsets.UTF_8)) {
            // Splitting into at most three parts keeps spaces in the param: CppToJava 120 room 42
            // gives command 120 and param room 42.
            String[] words = line.trim().split(" ", 3);
            // Blank lines and lines starting with # are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            int command = Integer.parseInt(words[1]);
            String param = words.length > 2 ? words[2] : "";
            // Any first word other than CppToJavaGetStr runs as CppToJava.
            if (words[0].equals("CppToJavaGetStr")) {
                System.out.println("returns \"" + AndroidApi.CppToJavaGetStr(command, param) + "\"");
            } else {
                AndroidApi.CppToJava(command, param);
            }
            settle();
        }
    }

    /** Lets the game's work finish, starts the app's activities as Android would, and prints what happened. */
    private void settle() throws Exception {
        // Thirty rounds of idling with 10 ms sleeps give background threads about 300 ms to post
        // their results to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started " + started);
            // An intent without a component, such as the install intent, is only printed; others
            // are built and set up as Android would start them.
            if (started.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            }
        }
        List<String> calls = NativeGame.calls();
        for (; seen < calls.size(); seen++) {
            System.out.println("game <- " + calls.get(seen));
        }
    }
}
