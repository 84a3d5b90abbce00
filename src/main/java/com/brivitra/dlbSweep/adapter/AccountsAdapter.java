/*
 * Lists saved accounts in a RecyclerView, showing the masked number, bank name and nickname, with
 * a delete icon on each row. The caller's list is held by reference. A tap on the icon hands the
 * bound VerifiedAC object, not its position, to OnImageViewClicked. The adapter itself removes
 * nothing; the list change and notify call are left to whoever receives the callback.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.VerifiedAC;

import java.util.List;

// adapter for account listing
public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountHolder> {

    public List<VerifiedAC> accountList;
    public OnImageViewClicked imageViewClicked;

    public AccountsAdapter(List<VerifiedAC> accountList, OnImageViewClicked imageViewClicked) {
        this.accountList = accountList;
        this.imageViewClicked = imageViewClicked;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View accountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account, parent, false);
        return new AccountHolder(accountView);
    }

    @Override
    public void onBindViewHolder(final AccountHolder holder, int position) {

        // Declared final so the click handler below captures and delivers this exact item.
        final VerifiedAC verifiedAC = accountList.get(holder.getAdapterPosition());

        holder.tvAccountNumber.setText(verifiedAC.getMaskedNumber());
        holder.tvBankName.setText(verifiedAC.getBankName());
        holder.tvNickname.setText(verifiedAC.getNickName());

        // A fresh listener is set on every bind, replacing the one left from the holder's previous
        // item. This way a recycled row always reports the item it currently shows.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewClicked.onImageViewClicked(verifiedAC);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read straight from the caller's list, so the count changes only when that list does.
        return accountList.size();
    }

    public class AccountHolder extends RecyclerView.ViewHolder {

        public final TextView tvBankName, tvNickname, tvAccountNumber;
        public final ImageView ivDelete;

        public AccountHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; the ids must exist in view_account.
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            tvNickname = itemView.findViewById(R.id.tv_nick_name);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnImageViewClicked {
        void onImageViewClicked(VerifiedAC verifiedAC);
    }
}
