package com.wellalin.shaktibrowser;

import java.util.List;

/**
 * Lists the bookmarks, newest first, the same way HistoryActivity lists the visited pages.
 */
public class BookmarksActivity extends HistoryActivity {

    @Override
    List<DataHelper> getall() {
        return dh.getallbookmarks();
    }

    @Override
    void removeall() {
        dh.removeallbookmarks();
    }
}
