// Stand-in for ActiveAndroid's com.activeandroid.app.Application, served by no registry: an
// Application that opens the database in onCreate.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
