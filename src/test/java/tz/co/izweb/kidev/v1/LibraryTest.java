/*
 * These Robolectric tests check four things: that SessionManager login state persists, logout and
 * redirect behaviour, the LoginDevActivity form, Request against a local HTTP server, and Helper's
 * network check. JUnit builds a fresh instance for each test, so every test starts logged out with
 * new app, login and session fields. The started helper pops the next activity intent that the
 * application recorded, so each call checks one launch in order.
 */
package tz.co.izweb.kidev.v1;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import retrofit.http.*;
import tz.co.izweb.kidev.v1.Activities.*;
import tz.co.izweb.kidev.v1.Auth.*;
import tz.co.izweb.kidev.v1.Http.*;
import tz.co.izweb.kidev.v1.Utils.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    public static class AppLogin extends Activity {}

    interface Users {
        @GET("/users/{id}")
        User get(@Path("id") int id);
    }

    static class User {
        int id;
    }

    /**
     * These are the flags expected when checkLogin redirects. Together they replace the whole task
     * rather than stacking on it.
     */
    static final int CLEARED = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect logoutUser and checkLogin(false) to open this activity's class.
     */
    Activity login = Robolectric.buildActivity(AppLogin.class).setup().get();
    SessionManager session = new SessionManager(app, login){};

    /**
     * The intent must have every flag in flags, but it may carry extra ones. For example,
     * NEW_TASK|CLEAR_TASK|X masked with CLEARED still equals CLEARED.
     */
    Intent started(Class<?> c, int flags){
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, c), i.getComponent());
        assertEquals(flags, i.getFlags() & flags);
        return i;
    }

    @Test
    public void loginSessionIsSaved(){
        assertFalse(session.isLoggedIn());
        assertEquals(0, session.getUserID());
        session.createLoginSession(42);
        // A second instance sees the id, so the login is stored rather than held in the first
        // object.
        SessionManager other = new SessionManager(app, login){};
        assertTrue(other.isLoggedIn());
        assertEquals(42, other.getUserID());
    }

    @Test
    public void logoutClearsAndOpensLogin(){
        session.createLoginSession(42);
        session.logoutUser(login);
        assertFalse(session.isLoggedIn());
        assertEquals(0, session.getUserID());
        started(AppLogin.class, FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void checkLoginOpensAppLoginOnlyWhenLoggedOut(){
        // The false argument opens the app's own login activity. The true argument, used below,
        // opens LoginDevActivity.
        session.checkLogin(false);
        started(AppLogin.class, CLEARED);
        session.createLoginSession(42);
        session.checkLogin(false);
        // Once logged in, checkLogin starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginDevActivityLogsIn(){
        ComponentName home = new ComponentName(app, AppLogin.class);
        // Registering AppLogin as the launcher gives getLaunchIntentForPackage a target.
        // LoginDevActivity opens that target after login.
        IntentFilter launcher = new IntentFilter(ACTION_MAIN);
        launcher.addCategory(CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, launcher);
        session.checkLogin(true);
        Intent i = started(LoginDevActivity.class, CLEARED);
        Activity dev = Robolectric.buildActivity(LoginDevActivity.class, i).setup().get();
        // The content root's first child is the form layout: child 0 is the field and child 1 is
        // the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
        EditText field = (EditText) form.getChildAt(0);
        form.getChildAt(1).performClick();
        assertNotNull(field.getError());
        assertFalse(session.isLoggedIn());
        field.setText("42");
        form.getChildAt(1).performClick();
        assertEquals(42, session.getUserID());
        assertTrue(session.isLoggedIn());
        assertEquals(home, shadowOf(dev).getNextStartedActivity().getComponent());
        assertTrue(dev.isFinishing());
    }

    @Test
    public void requestGetsJson() throws Exception {
        // This is a one-slot array so the handler lambda can record the request path.
        String[] path = new String[1];
        // Port 0 makes the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            path[0] = x.getRequestURI().getPath();
            // The length 8 is the byte count of the body {"id":7}.
            x.sendResponseHeaders(200, 8);
            x.getResponseBody().write("{\"id\":7}".getBytes());
            x.close();
        });
        server.start();
        User user = new Request("http://127.0.0.1:" + server.getAddress().getPort())
                .getBaseUrlBuilder().create(Users.class).get(7);
        server.stop(0);
        assertEquals("/users/7", path[0]);
        assertEquals(7, user.id);
    }

    @Test
    public void networkAvailableOnlyWithActiveNetwork(){
        Helper helper = new Helper(app);
        assertTrue(helper.isNetworkAvailable());
        // With no active network info, the check must report no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(helper.isNetworkAvailable());
    }
}
