package tz.co.izweb.kidev.v1.Auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import tz.co.izweb.kidev.v1.Activities.LoginDevActivity;

/**
 * Abstract class to handle user sessions
 */
public abstract class SessionManager {
    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    Activity loginActivity;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "KiDevPref";

    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_USER = "user_id";
    /**
     * Preferences and a single editor are opened once here, so every write below goes through the
     * same editor and is saved only on commit.
     */
    public SessionManager(Context context, Activity loginActivity){
        this._context = context;
        this.loginActivity = loginActivity;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     * @param user_id id of the logged in user
     */
    public void createLoginSession(int user_id){
        editor.putBoolean(IS_LOGIN, true);
        editor.putInt(KEY_USER,user_id);
        // commit writes synchronously, so isLoggedIn and getUserID see the new values as soon as
        // this returns.
        editor.commit();
    }

    /**
     * Clear session details
     */
    public void logoutUser(Activity loginActivity){
        // Clearing removes every key in the KiDevPref file, not only the login flag and user id.
        editor.clear();
        editor.commit();

        //Login activity
        Intent i = new Intent(_context,loginActivity.getClass());

        //old activity stack number
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //newly creation is a new task
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //go to the login activity
        _context.startActivity(i);
    }

    public int getUserID(){
        // Returns 0 when no user is stored, e.g. before the first login or after logout.
        return pref.getInt(KEY_USER,0);
    }

    /**
     *
     * @param system true to redirect to the default Login Activity
     */
    public void checkLogin( boolean system){
        if(!this.isLoggedIn()){
            //user is not logged in redirect to login activity
            Intent i;
            if(system){
                i = new Intent(_context,LoginDevActivity.class);
            }else {
                 i = new Intent(_context, loginActivity.getClass());
            }
            // NEW_TASK lets a non-activity context start the activity; with CLEAR_TASK the old
            // back stack is dropped.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //closing all activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            _context.startActivity(i);
        }
    }

    /**
     * Quick check for login
     */
    public boolean isLoggedIn(){
        // False when the flag was never written or was cleared by logoutUser.
        return  pref.getBoolean(IS_LOGIN, false);
    }

}
