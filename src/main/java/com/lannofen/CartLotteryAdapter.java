/*
 * Binds a list of Cart records to RecyclerView rows that show a lottery name, a formatted draw
 * date, optional special-draw numbers and the ticket's numbers as bubbles or icons. For each row,
 * onBindViewHolder uses Gson to parse the cart's template JSON into a LotteryBuy and, when
 * present, its game JSON into a Game, then rebuilds the ticket container from scratch. The ticket
 * string is split into tokens. Digit tokens become text bubbles, multi-letter tokens become icons
 * and single letters become highlighted bubbles, and the bonus digit and every letter token are
 * inserted at the front of the row. Delete and buy-more taps go to the two listener interfaces
 * given to the constructor, and when the context is a CartClaimActivity the buy-more control is
 * hidden and never wired.
 */
package com.lannofen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.feature.claim.CartClaimActivity;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.Game;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.util.DateTime;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class CartLotteryAdapter extends RecyclerView.Adapter<CartLotteryAdapter.CartViewHolder> {
    public Context context;
    /**
     * Backing list read by position in onBindViewHolder and sized in getItemCount; the adapter
     * keeps the caller's list reference, so changes to it show only after the adapter is notified.
     */
    public List<Cart> carts;
    public CartRemoveListener removeListener;
    public BuyMoreListener buyMoreListener;
    /**
     * Loaded once in the constructor and applied to every ticket-number TextView, so the font is
     * not resolved on each bind.
     */
    public Typeface typeface;
    /**
     * One parser for both the cart template (LotteryBuy) and game (Game) JSON strings on every
     * bind.
     */
    public Gson gson;
    public NumberFormat numberFormat;

    /**
     * One builder reused for all special-draw labels; each use clears it first, so only one number
     * is in it when setText is called.
     */
    public SpannableStringBuilder spannableBuilder;


    /**
     * The context must resolve the font and dimension resources used here and in binding; it is
     * also tested with instanceof CartClaimActivity to decide whether buy more is offered.
     */
    public CartLotteryAdapter(List<Cart> carts, Context context, CartRemoveListener cartRemoveListener, BuyMoreListener buyMoreListener) {

        this.gson = new Gson();
        this.numberFormat = new DecimalFormat("#,##0");

        this.carts = carts;
        this.context = context;
        this.removeListener = cartRemoveListener;
        this.buyMoreListener = buyMoreListener;

        // Resources.getFont exists from API 26 (O). Older devices load the font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.typeface = context.getResources().getFont(R.font.poppins_semibold);
        } else {
            this.typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold);
        }

        this.spannableBuilder = new SpannableStringBuilder();

    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout root's params be resolved.
        View v = LayoutInflater.from(context).inflate(R.layout.view_cart_lottery, parent, false);
        CartViewHolder cartViewHolder = new CartViewHolder(v);
        return cartViewHolder;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        Cart cart = carts.get(position);
        // The template must be valid LotteryBuy JSON; its bonus fields decide below which digit
        // token gets the special bubble.
        LotteryBuy lotteryBuy = gson.fromJson(cart.getTemplate(), LotteryBuy.class);

        // Holders are recycled, so the previous cart's ticket views are dropped here; without this
        // each rebind would add another set of bubbles.
        holder.gsContainer.removeAllViews();

        // A missing game and the literal text "null" both mean no special draw, so the whole
        // special block is hidden.
        if (cart.getGame() != null && !cart.getGame().equals("null")) {
            holder.specialDrawLayout.setVisibility(View.VISIBLE);

            Game specialDraw = gson.fromJson(cart.getGame(), Game.class);

            // Only lists of one, two or three numbers are handled; for any other size no case
            // runs, so the three labels keep the visibility and text from the holder's last
            // binding.
            switch (specialDraw.getSpecialNumbers().size()) {
                case 1:
                    // Each number is made bold and 1.2 times the label's text size across its full
                    // length.
                    Spannable spanSpecial = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(0)));
                    spanSpecial.setSpan(new StyleSpan(Typeface.BOLD), 0, spanSpecial.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanSpecial.setSpan(new RelativeSizeSpan(1.2f), 0, spanSpecial.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanSpecial);
                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    // Labels beyond the list size are set GONE, so a holder last bound with more
                    // numbers hides the extra ones.
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    holder.specialDraw2.setVisibility(View.GONE);
                    holder.specialDraw3.setVisibility(View.GONE);
                    break;
                case 2:
                    Spannable span1Special = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(0)));
                    span1Special.setSpan(new StyleSpan(Typeface.BOLD), 0, span1Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span1Special.setSpan(new RelativeSizeSpan(1.2f), 0, span1Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable span2Special = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(1)));
                    span2Special.setSpan(new StyleSpan(Typeface.BOLD), 0, span2Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span2Special.setSpan(new RelativeSizeSpan(1.2f), 0, span2Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(span1Special);
                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(span2Special);
                    holder.specialDraw2.setVisibility(View.VISIBLE);
                    holder.specialDraw2.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    holder.specialDraw3.setVisibility(View.GONE);
                    break;
                case 3:
                    Spannable span1Special2 = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(0)));
                    span1Special2.setSpan(new StyleSpan(Typeface.BOLD), 0, span1Special2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span1Special2.setSpan(new RelativeSizeSpan(1.2f), 0, span1Special2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable span2Special2 = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(1)));
                    span2Special2.setSpan(new StyleSpan(Typeface.BOLD), 0, span2Special2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span2Special2.setSpan(new RelativeSizeSpan(1.2f), 0, span2Special2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable span3Special = new SpannableString(String.format("%s", specialDraw.getSpecialNumbers().get(2)));
                    span3Special.setSpan(new StyleSpan(Typeface.BOLD), 0, span3Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span3Special.setSpan(new RelativeSizeSpan(1.2f), 0, span3Special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(span1Special2);
                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(span2Special2);
                    holder.specialDraw2.setVisibility(View.VISIBLE);
                    holder.specialDraw2.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(span3Special);
                    holder.specialDraw3.setVisibility(View.VISIBLE);
                    holder.specialDraw3.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    break;
            }
        } else {
            holder.specialDrawLayout.setVisibility(View.GONE);
        }

        holder.lotteryName.setText(cart.getLotteryName());
        // Reformats the yyyy-MM-dd draw date into weekday name, two-digit day, short month name
        // and four-digit year through DateTime.convertDateTimeFormat.
        holder.drawDate.setText(DateTime.convertDateTimeFormat(cart.getDrawDate(), "yyyy-MM-dd", "EEEE, dd MMM yyyy"));

        // On the claim screen the holder already hides this control and no listener is attached
        // here either.
        if (!(context instanceof CartClaimActivity)) {
            holder.buyMore.setOnClickListener(this::onBuyMoreClick);
        }
        // The lambda captures this bind's cart, so a tap reports the id of the cart currently
        // shown in the row.
        holder.deleteIcon.setOnClickListener(view1 -> onDeleteClick(cart, view1));

        // Brackets and spaces are stripped before splitting on commas, so "[12, 34, AB]" becomes
        // the tokens 12, 34 and AB; an empty token, as from "[]", makes the charAt(0) checks below
        // throw StringIndexOutOfBoundsException.
        List<String> luckyNumbers = Arrays.asList(cart.getTicketNumbers().replace("[", "").replace("]", "").replace(" ", "").split(","));
        int luckyNumbersSize = luckyNumbers.size();

        // One horizontal wrapper per token; each holds a single bubble or icon and is what gets
        // added to gsContainer.
        LinearLayout[] horizontalLinearLayout = new LinearLayout[luckyNumbersSize];

        // Icon size for multi-letter tokens, converted from 45 dp through LotteryLookup; text
        // bubbles use the _27sdp dimension instead.
        int imageWidth = LotteryLookup.dpToPx(context, 45);
        int imageHeight = LotteryLookup.dpToPx(context, 45);

        int textViewWidth = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textViewHeight = context.getResources().getDimensionPixelSize(R.dimen._27sdp);

        int textSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);

        // Margin on every side of each bubble and icon.
        int pDim = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

        // One params object is shared by every wrapper in this bind; weight 1 gives each an equal
        // share of spare space along gsContainer's orientation.
        LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsLL.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParamsLL.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParamsLL.gravity = Gravity.CENTER;
        layoutParamsLL.weight = 1;

        // Shared by all text bubbles in this bind; the image branch copies it so that its size
        // change does not reach them.
        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsImage.gravity = Gravity.CENTER;
        layoutParamsImage.setMargins(pDim, pDim, pDim, pDim);

        // Digit tokens are appended in order, while the bonus digit and every letter token are
        // inserted at index 0, so later front insertions end up further left. With tokens 12, 34,
        // 56, AB and bonus position 2: 12 is added, 34 goes in front, 56 is appended, then the AB
        // icon goes in front, giving AB, 34, 12, 56.
        for (int i = 0; i < luckyNumbersSize; i++) {
            horizontalLinearLayout[i] = new LinearLayout(context);
            if (horizontalLinearLayout[i] != null) {
                horizontalLinearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
                horizontalLinearLayout[i].setLayoutParams(layoutParamsLL);

                // Only the first character picks the branch; a token starting with anything other
                // than a digit or letter gets a wrapper that is never added.
                if (Character.isDigit(luckyNumbers.get(i).charAt(0))) {

                    TextView textViewNumber = new TextView(context);

                    textViewNumber.setWidth(textViewWidth);
                    textViewNumber.setHeight(textViewHeight);
                    textViewNumber.setText(luckyNumbers.get(i));
                    textViewNumber.setTypeface(typeface);
                    textViewNumber.setTextSize(textSize);
                    textViewNumber.setGravity(Gravity.CENTER);
                    textViewNumber.setTextColor(context.getResources().getColor(R.color.black));
                    textViewNumber.setLayoutParams(layoutParamsImage);

                    // The special number goes first in the container
                    if (lotteryBuy.getBonusNumber().equals("YES") && Integer.parseInt(lotteryBuy.getBonusNumberPos()) - 1 == i) {

                        // bonusNumberPos is one-based, so a position of 3 matches i equal to 2;
                        // parseInt runs only when bonusNumber is exactly YES, because && stops at
                        // a false first test.
                        textViewNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_special_bubble));
                        horizontalLinearLayout[i].addView(textViewNumber);
                        holder.gsContainer.addView(horizontalLinearLayout[i], 0);
                        holder.gsContainer.invalidate();
                        // continue skips the append below, so the bonus bubble is added once, at
                        // the front.
                        continue;
                    } else {
                        // Every other digit token gets the normal bubble and is appended after the
                        // entries added before it.
                        textViewNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_normal_bubble));
                    }
                    horizontalLinearLayout[i].addView(textViewNumber);
                    holder.gsContainer.addView(horizontalLinearLayout[i]);
                } else if (Character.isLetter(luckyNumbers.get(i).charAt(0))) {
                    // Multi-letter tokens are codes mapped to an icon resource by
                    // LotteryLookup.zodiacIconRes; single letters are shown as text.
                    if (luckyNumbers.get(i).length() > 1) {
                        String code = luckyNumbers.get(i);
                        LotteryLookup.zodiacIconName(code);
                        int resId = LotteryLookup.zodiacIconRes(code);

                        ImageView imageView = new ImageView(context);

                        imageView.setBackground(context.getResources().getDrawable(resId));
                        imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsImage));

                        // getLayoutParams() returns this image's own copy of layoutParamsImage, so
                        // these 45dp sizes apply only to this image.
                        imageView.getLayoutParams().height = imageHeight;
                        imageView.getLayoutParams().width = imageWidth;

                        horizontalLinearLayout[i].addView(imageView);
                        // Icons go to the front of the row, ahead of all entries added so far.
                        holder.gsContainer.addView(horizontalLinearLayout[i], 0);
                        holder.gsContainer.invalidate();
                    } else {
                        // A single letter is drawn as a text bubble with the special background
                        // and, like the bonus digit, is inserted at the front.
                        TextView textViewNumber = new TextView(context);

                        textViewNumber.setWidth(textViewWidth);
                        textViewNumber.setHeight(textViewHeight);
                        textViewNumber.setTypeface(typeface);
                        textViewNumber.setText(luckyNumbers.get(i));
                        textViewNumber.setTextSize(textSize);
                        textViewNumber.setGravity(Gravity.CENTER);
                        textViewNumber.setTextColor(context.getResources().getColor(R.color.black));
                        textViewNumber.setLayoutParams(layoutParamsImage);

                        horizontalLinearLayout[i].addView(textViewNumber);

                        textViewNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_special_bubble));
                        holder.gsContainer.addView(horizontalLinearLayout[i], 0);
                        holder.gsContainer.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list directly; an empty list shows no rows.
        return carts.size();
    }

    /**
     * Ignores the clicked view and the row; the listener learns only that buy more was pressed.
     */
    private void onBuyMoreClick(View view) {
        buyMoreListener.onBuyMore();
    }

    /**
     * Passes only the cart id on; the adapter itself does not remove the cart from carts or notify
     * any change.
     */
    private void onDeleteClick(Cart cart, View view) {
        removeListener.onRemove(cart.getId());
    }

    /**
     * Receives the id of the cart whose delete icon was tapped.
     */
    public interface CartRemoveListener {
        void onRemove(int cartId);
    }

    public interface BuyMoreListener {
        void onBuyMore();
    }

    /**
     * Looks up each row's views once per inflated item, so binding does not repeat findViewById;
     * it is an inner class because it reads the adapter's context.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        public final TextView lotteryName;
        public final TextView drawDate;
        public final ImageView deleteIcon;
        public final TextView buyMore;
        public final LinearLayout gsContainer;

        public final RelativeLayout specialDrawLayout;
        public final TextView specialDraw1;
        public final TextView specialDraw2;
        public final TextView specialDraw3;

        public CartViewHolder(View itemView) {
            super(itemView);

            lotteryName = itemView.findViewById(R.id.tv_lottery_name);
            drawDate = itemView.findViewById(R.id.tv_draw_date);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            buyMore = itemView.findViewById(R.id.tv_buy_more);
            gsContainer = itemView.findViewById(R.id.ll_gs_container);

            specialDrawLayout = itemView.findViewById(R.id.rl_special_draw);
            specialDraw1 = itemView.findViewById(R.id.tv_special_draw_1);
            specialDraw2 = itemView.findViewById(R.id.tv_special_draw_2);
            specialDraw3 = itemView.findViewById(R.id.tv_special_draw_3);

            // On the claim screen buy more stays hidden for the holder's lifetime, matching
            // onBindViewHolder, which never attaches its listener there.
            if (context instanceof CartClaimActivity) {
                buyMore.setVisibility(View.GONE);
            }
        }
    }
}
