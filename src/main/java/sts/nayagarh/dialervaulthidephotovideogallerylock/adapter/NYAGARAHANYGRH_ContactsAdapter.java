/*
 * Shows a list of Contact objects in a RecyclerView, each row with the contact's name and a round
 * letter avatar. onCreateViewHolder inflates a row, onBindViewHolder hands the contact and the
 * click listener to MyViewHolder.bind, and taps are reported back through OnItemClickListener.
 * swap replaces the contents of the held list in place and redraws every row.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Contact;

public class NYAGARAHANYGRH_ContactsAdapter extends RecyclerView.Adapter<NYAGARAHANYGRH_ContactsAdapter.MyViewHolder> {
    private final OnItemClickListener listener;
    Context context;
    /**
     * The caller's list is kept by reference, so swap changes that same list object.
     */
    private List<Contact> contacts;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_contact_name;
        ImageView img_contact;

        MyViewHolder(View view) {
            super(view);
            txt_contact_name = itemView.findViewById(R.id.txt_contact_name);
            img_contact = itemView.findViewById(R.id.img_contact);
        }

        public void bind(final Contact contact, final OnItemClickListener onItemClickListener) {
            txt_contact_name.setText(contact.get_name());
            // The avatar shows the name's first character, so the name must be non-null and
            // non-empty. The colour key is a fixed string, so every avatar gets the same colour.
            TextDrawable drawable = TextDrawable.builder().buildRound(contact.get_name().substring(0, 1), ColorGenerator.MATERIAL.getColor("#60ffa4"));
            img_contact.setImageDrawable(drawable);
            // Rebinding replaces the listener, so a recycled row reports the contact it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(contact);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Contact contact);
    }

    public NYAGARAHANYGRH_ContactsAdapter(List<Contact> contacts, OnItemClickListener onItemClickListener) {
        this.contacts = contacts;
        this.listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(contacts.get(position), this.listener);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nyagarahanygrh_contact_list_row, viewGroup, false));
    }

    /**
     * Clears before copying, so passing the held list itself leaves it empty. notifyDataSetChanged
     * redraws all rows because no finer change is reported.
     */
    public void swap(List<Contact> list) {
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }
}
