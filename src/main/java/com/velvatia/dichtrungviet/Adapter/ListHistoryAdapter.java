package com.velvatia.dichtrungviet.Adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatia.dichtrungviet.Model.History;
import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.activity.HistoryActivity;

import java.util.ArrayList;

/**
 * Adapter for history rows. It keeps the caller's list object, so changes to that list show only
 * after notifyDataSetChanged.
 */
public class ListHistoryAdapter extends RecyclerView.Adapter<ListHistoryAdapter.ViewHolder> {
    private ArrayList<History> list;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private HistoryActivity context;
    // data is passed into the constructor
    public ListHistoryAdapter(ArrayList<History> list, HistoryActivity context) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts must be non-null. Texts longer than 15 characters show their first 15 plus
        // "...": a 20-character text shows 15 characters, then the ellipsis.
        if(list.get(position).getTextIn().length()>15) {
            holder.mTextIN.setText(list.get(position).getTextIn().subSequence(0, 15)+"...");
        }
        else{
            holder.mTextIN.setText(list.get(position).getTextIn());
        }

        if(list.get(position).getTextOut().length()>15){
            holder.mTextOut.setText(list.get(position).getTextOut().subSequence(0,15)+"...");
        }
        else{
            holder.mTextOut.setText(list.get(position).getTextOut());
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextIN, mTextOut;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextIN = itemView.findViewById(R.id.textin);
            mTextOut = itemView.findViewById(R.id.textout);
            itemView.setOnClickListener(this);
            // A long press asks for confirmation, then the activity deletes the row by its
            // database id and reloads the list.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Xóa dòng này");
                    builder.setCancelable(false);
                    // The positive button "Không" only closes the dialog; the negative button
                    // "Đồng ý" deletes the row.
                    builder.setPositiveButton("Không", null);
                    builder.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the button is pressed, not when the dialog
                            // opened.
                            context.XoaLichSuXem(list.get(getAdapterPosition()).getId());
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returning true consumes the long press, so lifting the finger does not also
                    // click the row.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) while a layout update is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    History getItem(int position) {
        return list.get(position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
