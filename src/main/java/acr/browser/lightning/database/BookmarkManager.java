package acr.browser.lightning.database;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The browser's bookmarks. Only what the app's injector wires: the rest of the browser is not part of this project. */
@Singleton
public class BookmarkManager {
    private final Context context;

    /**
     * Dagger passes AppModule's application context, so this singleton holds no screen's Context.
     */
    @Inject
    public BookmarkManager(Context context) {
        this.context = context;
    }
}
