package tz.co.izweb.kidev.v1.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Class containing helper methods
 */
public class Helper {
    private Context _context;
    public Helper(Context context){
        this._context = context;
    }
    /**
     * Method checking whether Internet connection is available or not
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only shows that some network is active; it does not prove that Internet hosts are
        // reachable.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
