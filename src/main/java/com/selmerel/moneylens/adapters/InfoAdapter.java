/*
 * Binds a list of Information records to RecyclerView rows built from the custom_row layout and
 * passes row taps to a listener. onCreateViewHolder inflates a row, and the holder looks up its
 * five views once and caches them; onBindViewHolder then has the holder copy one record's fields
 * into those views. A tap goes from the holder's click listener through getDelegate to
 * itemSelected, carrying the tapped record, so whatever was passed to setDelegate receives it.
 */
package com.selmerel.moneylens.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.moneylens.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held weakly so the adapter does not keep its listener alive; once the listener is collected,
     * get() yields null.
     */
    WeakReference<InfoAdapterDelegate> delegate;
    /**
     * Starts as an empty list; the constructor replaces it with the caller's list, which is kept
     * by reference, not copied.
     */
    List<Information> data = Collections.emptyList();

    /*
    Parameters:
      ctc - An Android context.
      data - The data to feed to the adapter.
  */

    public InfoAdapter(Context ctc, List<Information> data) {
        inflater = LayoutInflater.from(ctc);
        this.data = data;
    }

    public interface InfoAdapterDelegate {
        void itemSelected(Object item);
    }

    /*
      Returns the delegate, null if not set.
    */
    public InfoAdapterDelegate getDelegate() {
        if(this.delegate == null) {
            return null;
        }
        // Also null once the weakly held listener has been garbage collected.
        return this.delegate.get();
    }

    /*
        Set the delegate
      Parameters:
       delegate: the delegate, held through a _WeakReference_

    */
    public void setDelegate(InfoAdapterDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * Returns the raw Information record typed as Object; position must lie between 0 and
     * getItemCount()-1, or List.get throws.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding is left to the holder, which reads the record at this position from the
        // adapter's list.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        ImageView listIcon;
        TextView descriptionText;
        TextView chooseText;
        TextView price;

        public MyViewHolder(View itemView) {
            super(itemView);

            listIcon = (ImageView) itemView.findViewById(R.id.listIcon);
            titleText = (TextView) itemView.findViewById(R.id.optionTextView);
            descriptionText = (TextView) itemView.findViewById(R.id.descriptionTextView);
            chooseText = (TextView) itemView.findViewById(R.id.chooseTextView);
            price = (TextView) itemView.findViewById(R.id.priceTextView);

            // The whole row reacts to taps, and the holder itself is the listener.
            itemView.setOnClickListener(this);

        }

        public void update(int position) {
            Information current = data.get(position);
            titleText.setText(current.title);
            descriptionText.setText(current.description);
            chooseText.setText(current.choose);
            price.setText(current.price);
            // iconId must be a drawable resource id, because it is passed to setImageResource.
            listIcon.setImageResource(current.iconId);
        }

        public void onClick(View view) {
            // getPosition gives the holder's current position, so the record sent is the one this
            // row shows now.
            getDelegate().itemSelected(data.get(getPosition()));
        }
    }

}
