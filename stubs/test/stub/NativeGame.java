// Stand-in for the native game (libgame and its native AndroidApi.sayHello): a Robolectric shadow of
// AndroidApi that keeps, in order, each (command, text) the Java side sends to the game.
package stub;

import com.fenvelix.fish2.online.AndroidApi;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AndroidApi.class)
public class NativeGame {
    private static final List<String> calls = new ArrayList<>();

    /** Each call the game received, as "command:text". */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    @Implementation
    protected static synchronized String sayHello(int iCommand, String javaSay) {
        calls.add(iCommand + ":" + javaSay);
        return "";
    }

    @Resetter
    public static synchronized void reset() {
        calls.clear();
    }
}
