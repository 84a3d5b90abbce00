/*
 * Shows the payment accounts as selectable rows in a RecyclerView, each with a bank logo, masked
 * number and bank name. The adapter holds the caller's list by reference and reads each item's
 * selected flag on every bind, but never changes that flag itself. A tap only reports the row's
 * position and its check image to the OnAccountSelectListener. The caller must update the items
 * and notify the adapter before the highlight moves.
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
import com.squareup.picasso.Picasso;

import java.util.List;

// adapter class for selecting the account when multiple accounts are available for payments.
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in. getItemCount and binding read it directly, so it must
     * not be null, and any change to it needs a notify call on the adapter.
     */
    public List<VerifiedAC> accountList;
    public OnAccountSelectListener accountSelectListener;

    public AccountListAdapter(List<VerifiedAC> accountList, OnAccountSelectListener accountSelectListener) {
        this.accountList = accountList;
        this.accountSelectListener = accountSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached to it, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account_payment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Index comes from the holder rather than the position argument; during a normal bind both
        // name the same row.
        VerifiedAC verifiedAC = accountList.get(holder.getAdapterPosition());

        // need to highlight the selected option.
        if (verifiedAC.getIsSelected()) {
            // Both branches set the container background and the check image because holders are
            // reused. Without the else branch, a recycled row would keep the highlight of the item
            // it showed before.
            holder.accContainer.setBackground(holder.accContainer.getResources().getDrawable(R.drawable.background_rounded_stroke_blue));
            holder.ivSelected.setImageResource(R.drawable.background_ellipse_selected);
        } else {
            holder.accContainer.setBackground(holder.accContainer.getResources().getDrawable(R.drawable.rounded_corner_light_blue));
            holder.ivSelected.setImageResource(R.drawable.background_ellipse);
        }

        // set the account details
        Picasso.get().load(verifiedAC.getBankUrl()).placeholder(R.drawable.progress_anim).fit().into(holder.ivAccLogo);
        // Logo, number and name are all rewritten on each bind, so a reused holder shows only the
        // current item.
        holder.tvAccNumber.setText(verifiedAC.getMaskedNumber());
        holder.tvBankName.setText(verifiedAC.getBankName());

        // on account select
        holder.accContainer.setOnClickListener(view -> accountSelectListener.onAccountSelect(holder.getAdapterPosition(), holder.ivSelected));

    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvBankName, tvAccNumber;
        public final ImageView ivAccLogo, ivSelected;
        public final RelativeLayout accContainer;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding never searches the layout again.
            // These ids must exist in view_account_payment or the fields stay null.
            ivAccLogo = view.findViewById(R.id.iv_account_logo);
            ivSelected = view.findViewById(R.id.iv_check_selected);
            accContainer = view.findViewById(R.id.rl_card_container);
            tvAccNumber = view.findViewById(R.id.tv_acc_number);
            tvBankName = view.findViewById(R.id.tv_bank_name);
        }
    }

    /**
     * Gets the position read at click time, which follows moves made after binding, plus that
     * row's check ImageView. RecyclerView reports NO_POSITION (-1) if the row is pending removal
     * or layout.
     */
    public interface OnAccountSelectListener {
        void onAccountSelect(int position, ImageView check);
    }
}
