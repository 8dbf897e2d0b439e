/*
 * Shows a list of DataHelper page records in a RecyclerView, one single_item row each with its
 * title and url. onBindViewHolder tags each row view with its record. The click listener, set once
 * per ViewHolder, reads that tag and opens EbrowseActivity with the record's url under PAGEURL, so
 * a recycled row opens the record it currently shows.
 */
package com.wellalin.shaktibrowser;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class HistoryRecyclerAdaptor extends RecyclerView.Adapter<HistoryRecyclerAdaptor.ViewHolder> {

    /**
     * Both fields are static, so every instance and holder shares them, and each new adapter
     * replaces the list and context that older ones read.
     */
    static List<DataHelper> dlist;
    static Context context;

    public HistoryRecyclerAdaptor(Context context,List<DataHelper> dlist){

        HistoryRecyclerAdaptor.context=context;
        HistoryRecyclerAdaptor.dlist=dlist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView rtitle;
        public TextView rpageurl;

        public ViewHolder(View v) {
            super(v);
            rtitle = v.findViewById(R.id.page_title);
            rpageurl = v.findViewById(R.id.page_url);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataHelper dh = (DataHelper) v.getTag();
                    Intent intent = new Intent(context, EbrowseActivity.class); //passing page url to EbrowseACtivity
                    intent.putExtra("PAGEURL", dh.getPageurl());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public HistoryRecyclerAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout parameters on the row's root element in
        // the XML are not applied.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryRecyclerAdaptor.ViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(dlist.get(i));
        viewHolder.rtitle.setText(dlist.get(i).getTitle());
        viewHolder.rpageurl.setText(dlist.get(i).getPageurl());


    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it reflects whichever list was set
        // last.
        return dlist.size();
    }
}
