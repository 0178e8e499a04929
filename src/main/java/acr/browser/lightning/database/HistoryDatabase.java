package acr.browser.lightning.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The browser's history database. Only what the app's injector wires: the rest of the browser is not part of this project. */
@Singleton
public class HistoryDatabase extends SQLiteOpenHelper {
    @Inject
    public HistoryDatabase(Context context) {
        // Opens "history.db" at schema version 1. Raising that number makes SQLiteOpenHelper call
        // onUpgrade on existing databases.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
