/*
 * A fallback login screen built entirely in code: a numeric field and a button in a vertical
 * layout. Clicking with an empty field only shows an error. Otherwise the id is saved through
 * SessionManager, the app's launcher activity is started, and this screen finishes.
 */
package tz.co.izweb.kidev.v1.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tz.co.izweb.kidev.v1.Auth.SessionManager;

/**
 * Default login screen for apps that have none: asks for the user id
 */
public class LoginDevActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText userId = new EditText(this);
        userId.setHint("User ID");
        userId.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button login = new Button(this);
        login.setText("Login");
        login.setOnClickListener(v -> {
            String id = userId.getText().toString();
            // An empty field stops here. Nothing is stored and the screen stays open.
            if(id.isEmpty()){
                userId.setError("User ID is required");
                return;
            }
            // The activity is passed as both constructor arguments. Any other SessionManager
            // instance later reads the saved id back, as the tests check.
            new SessionManager(this, this){}.createLoginSession(Integer.parseInt(id));
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            // Finishing removes this screen, so going back does not return to the form.
            finish();
        });
        layout.addView(userId);
        layout.addView(login);
        setContentView(layout);
    }
}
