/*
 * Lists saved cards in a RecyclerView for management. Each row shows a logo chosen from the card
 * type code, the masked number and an account type label, plus a delete icon. The caller's list is
 * held by reference. Tapping the icon hands the bound VerifiedAC object to OnImageViewClicked, and
 * the adapter changes nothing itself.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.VerifiedAC;

import java.util.List;

 // adapter class for manage saved cards
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardHolder> {

    public List<VerifiedAC> cardList;
    public OnImageViewClicked imageViewClicked;

    public CardsAdapter(List<VerifiedAC> cardList, OnImageViewClicked imageViewClicked) {
        this.cardList = cardList;
        this.imageViewClicked = imageViewClicked;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);
        return new CardHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        // Final so the delete handler captures this exact item rather than a position that might
        // shift later.
        final VerifiedAC verifiedAC = cardList.get(holder.getAdapterPosition());

        // set the relevant card logo
        switch (verifiedAC.getCardType()) {
            // The mapping is the same as for payment rows: "1" gives background_visa, "2"
            // background_master and "3" background_amex. A null code throws NullPointerException
            // in the String switch, and any other code sets no background, leaving whatever the
            // reused view had.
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

        holder.tvCardNumber.setText(verifiedAC.getMaskedNumber());
        holder.tvCardType.setText(verifiedAC.getAccountType());

        // Replaced on every bind, so a recycled row reports only the card it currently shows.
        holder.ivDelete.setOnClickListener(view -> imageViewClicked.onImageViewClicked(verifiedAC));

    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public class CardHolder extends RecyclerView.ViewHolder {

        public final TextView tvCardType, tvCardNumber;
        /**
         * The view at iv_card_logo must be an AppCompatImageView, or the assignment in the
         * constructor fails with ClassCastException.
         */
        public final AppCompatImageView ivCardLogo;
        public final ImageView ivDelete;

        public CardHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; the ids must exist in view_card.
            ivCardLogo = itemView.findViewById(R.id.iv_card_logo);
            tvCardNumber = itemView.findViewById(R.id.tv_card_number);
            tvCardType = itemView.findViewById(R.id.tv_card_type);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnImageViewClicked {
        void onImageViewClicked(VerifiedAC verifiedAC);
    }
}
