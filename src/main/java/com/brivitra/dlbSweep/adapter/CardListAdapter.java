/*
 * Shows saved cards as selectable payment rows. Each row gets a brand logo chosen from the card
 * type code, a highlight when its item is flagged as selected, a masked number and an account type
 * label. Selection state is read from each item on every bind and is never changed here. A tap
 * reports the row's position and check image through OnCardSelectListener, and the caller must
 * update the items and notify the adapter.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.VerifiedAC;

import java.util.List;

 // adapter class for select card when multiple cards are available.
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount and binding read it directly, so it
     * must not be null.
     */
    public List<VerifiedAC> cardList;
    public OnCardSelectListener cardSelectListener;

    public CardListAdapter(List<VerifiedAC> cardList, OnCardSelectListener cardSelectListener) {
        this.cardList = cardList;
        this.cardSelectListener = cardSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_payment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Uses the holder's adapter position, which matches the position argument during a normal
        // bind.
        VerifiedAC verifiedAC = cardList.get(holder.getAdapterPosition());

        // set the relevant card logo
        switch (verifiedAC.getCardType()) {
            // The type code picks the logo background: "1" sets background_visa, "2"
            // background_master and "3" background_amex. A null code makes the String switch throw
            // NullPointerException. Any other code sets nothing here, so a reused view keeps its
            // earlier background.
            case "1":
                holder.ivCardLogo.setBackground(holder.ivCardLogo.getResources().getDrawable(R.drawable.background_visa));
                break;
            case "2":
                holder.ivCardLogo.setBackground(holder.ivCardLogo.getResources().getDrawable(R.drawable.background_master));
                break;
            case "3":
                holder.ivCardLogo.setBackground(holder.ivCardLogo.getResources().getDrawable(R.drawable.background_amex));
                break;
        }

        // select the relevant selected card
        if (verifiedAC.getIsSelected()) {
            // Both branches reset the container and the check image, because a recycled holder
            // would otherwise keep the previous card's selected look.
            holder.cardContainer.setBackground(holder.cardContainer.getResources().getDrawable(R.drawable.background_rounded_stroke_blue));
            holder.ivSelected.setImageResource(R.drawable.background_ellipse_selected);
        } else {
            holder.cardContainer.setBackground(holder.cardContainer.getResources().getDrawable(R.drawable.rounded_corner_light_blue));
            holder.ivSelected.setImageResource(R.drawable.background_ellipse);
        }

        holder.tvCardNumber.setText(verifiedAC.getMaskedNumber());
        // The label comes from getAccountType, which is separate from the getCardType code used
        // for the logo.
        holder.tvCardType.setText(verifiedAC.getAccountType());

        // Position is read when the tap happens, not at bind time, so it follows later moves.
        // RecyclerView gives NO_POSITION (-1) while the row awaits removal or layout.
        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSelectListener.onCardSelect(holder.getAdapterPosition(), holder.ivSelected);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvCardType, tvCardNumber;
        public final ImageView ivCardLogo, ivSelected;
        public final RelativeLayout cardContainer;

        public ViewHolder(View view) {
            super(view);
            // Found once per holder; the ids must exist in view_card_payment.
            ivCardLogo = view.findViewById(R.id.iv_card_logo);
            ivSelected = view.findViewById(R.id.iv_check_selected);
            cardContainer = view.findViewById(R.id.rl_card_container);
            tvCardNumber = view.findViewById(R.id.tv_card_number);
            tvCardType = view.findViewById(R.id.tv_card_type);
        }
    }

    public interface OnCardSelectListener {
        void onCardSelect(int position, ImageView check);
    }
}
