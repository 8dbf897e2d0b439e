package com.wellalin.shaktibrowser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Lists the visited pages, newest first. Tapping one opens it in EbrowseActivity; the clear button
 * empties the list.
 */
public class HistoryActivity extends AppCompatActivity {
    DatabaseHandler dh;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        dh = new DatabaseHandler(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showlist();
    }

    //rows to list; BookmarksActivity lists the bookmarks instead
    List<DataHelper> getall() {
        return dh.getallhistory();
    }

    void removeall() {
        dh.removeallhistory();
    }

    private void showlist() {
        recyclerView.setAdapter(new HistoryRecyclerAdaptor(this, getall()));
    }

    //the clear button
    public void clearall(View v) {
        removeall();
        showlist();
    }
}
