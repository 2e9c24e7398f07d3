package net.prinoren.helper;

import android.app.Application;

/**
 * The Application, registered in the manifest. It gives every screen the stored settings.
 */
public class AppController extends Application {
    private static AppController instance;
    private SessionManager session;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        session = new SessionManager(this);
    }

    public SessionManager getSession() {
        return session;
    }
}
