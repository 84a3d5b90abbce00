/*
 * Binds saved cart entries to rows that show a lottery name, a formatted draw date, up to three
 * highlighted special numbers and a row of ticket-number cells built at bind time. Each Cart
 * carries JSON strings: the template is read as a LotteryBuy for its bonus settings, and the game,
 * when present, is read as a Game for its special numbers. Taps on delete and buy-more are passed
 * to the two callback interfaces given to the constructor. When the context is a
 * CartClaimActivity, buy-more is hidden and gets no listener. The Gson instance, typeface and
 * SpannableStringBuilder are created once and shared by every bind.
 */
package com.brivitra.dlbSweep.adapter;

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

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.common.Values;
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

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the list the caller later changes is the one that
     * getItemCount and binding read.
     */
    public List<Cart> cartList;
    public Context context;
    public Gson gson = new Gson();
    /**
     * Groups thousands with commas and drops decimals, so 1234567.8 becomes "1,234,568".
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");
    public OnDeleteItemClick onDeleteItemClick;
    public OnBuyMoreClick buyMoreClick;
    /**
     * Loaded once in the constructor and applied to every ticket-number text bubble.
     */
    public Typeface typeface;
    /**
     * One builder is reused for all special-number views across binds, so each use clears it first
     * to keep earlier text from carrying over.
     */
    public SpannableStringBuilder builder;

    public CartListAdapter(List<Cart> cartList, Context context, OnDeleteItemClick onDeleteItemClick, OnBuyMoreClick buyMoreClick) {
        this.cartList = cartList;
        this.context = context;
        this.onDeleteItemClick = onDeleteItemClick;
        this.buyMoreClick = buyMoreClick;
        // API 26 and above can read font resources directly, and older releases load the same font
        // through ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.typeface = context.getResources().getFont(R.font.poppins_semibold);
        } else {
            this.typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold);
        }
        this.builder = new SpannableStringBuilder();
    }

    /**
     * Receives the Cart id of the row whose delete icon was tapped.
     */
    public interface OnDeleteItemClick {
        void onDeleteClick(int id);
    }

    /**
     * Fired from a row's buy-more view and carries no row data.
     */
    public interface OnBuyMoreClick {
        void onBuyMoreClick();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cart_lottery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Cart cart = cartList.get(position);
        // The template JSON supplies the bonus flag and bonus position used when styling ticket
        // numbers below.
        LotteryBuy lotteryBuy = gson.fromJson(cart.getTemplate(), LotteryBuy.class);

        // Rows are recycled, so cells added by an earlier bind are removed before new ones are
        // built.
        holder.lllotteryViewContainer.removeAllViews();

        // Special numbers view
        if (cart.getGame() != null && !cart.getGame().equals("null")) {
            // Reached only when the game JSON is neither null nor the literal four-letter string
            // "null".
            holder.rlSpecialDraw.setVisibility(View.VISIBLE);
            Game game = gson.fromJson(cart.getGame(), Game.class);
            // One to three special numbers fill that many draw views, each bold at 1.2 times
            // normal size, and hide the unused ones. Any other count, including zero, leaves all
            // three views unchanged.
            switch (game.getSpecialNumbers().size()) {
                case 1:
                    Spannable span = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new RelativeSizeSpan(1.2f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Clearing first keeps the shared builder holding only this number before it
                    // is set on the view.
                    builder.clear();
                    builder.append("");
                    builder.append(span);

                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);
                    holder.tvSpecialDraw2.setVisibility(View.GONE);
                    holder.tvSpecialDraw3.setVisibility(View.GONE);

                    break;

                case 2:
                    Spannable spannable1 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    spannable1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable1.setSpan(new RelativeSizeSpan(1.2f), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannable2 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    spannable2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable2.setSpan(new RelativeSizeSpan(1.2f), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.clear();
                    builder.append("");
                    builder.append(spannable1);

                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    builder.clear();
                    builder.append("");
                    builder.append(spannable2);

                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);
                    holder.tvSpecialDraw3.setVisibility(View.GONE);

                    break;

                case 3:
                    Spannable sp1 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    sp1.setSpan(new StyleSpan(Typeface.BOLD), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp1.setSpan(new RelativeSizeSpan(1.2f), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable sp2 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    sp2.setSpan(new StyleSpan(Typeface.BOLD), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(new RelativeSizeSpan(1.2f), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable sp3 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(2)));
                    sp3.setSpan(new StyleSpan(Typeface.BOLD), 0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp3.setSpan(new RelativeSizeSpan(1.2f), 0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.clear();
                    builder.append("");
                    builder.append(sp1);

                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    builder.clear();
                    builder.append("");
                    builder.append(sp2);

                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);

                    builder.clear();
                    builder.append("");
                    builder.append(sp3);

                    holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw3.setText(builder, TextView.BufferType.SPANNABLE);

                    break;

                default:
                    break;
            }
        } else {
            holder.rlSpecialDraw.setVisibility(View.GONE);
        }

        holder.tvLotteryName.setText(cart.getLotteryName());
        // The stored draw date is parsed with the pattern yyyy-MM-dd and shown as weekday,
        // two-digit day, short month name and four-digit year.
        holder.tvDrawDate.setText(DateTime.convertDateTimeFormat(cart.getDrawDate(), "yyyy-MM-dd", "EEEE, dd MMM yyyy"));

        // On the claim screen the holder has already hidden buy-more, so no listener is attached
        // there.
        if (!(context instanceof CartClaimActivity)) {
            holder.tvBuymore.setOnClickListener(view -> buyMoreClick.onBuyMoreClick());
        }

        // Captures this bind's cart, and each rebind replaces the listener, so the reported id
        // always belongs to the row being shown.
        holder.ivDelete.setOnClickListener(view -> onDeleteItemClick.onDeleteClick(cart.getId()));

        // The ticket list is stored as a bracketed, comma-separated string. For example "[12, 34,
        // A]" becomes "12,34,A" and then the tokens 12, 34 and A, one cell each. An empty string
        // yields a single empty token, and charAt(0) below then throws.
        String ticketNumbersCsv = cart.getTicketNumbers().replace("[", "").replace("]", "").replace(" ", "");
        String[] val = ticketNumbersCsv.split(",");
        List<String> values = Arrays.asList(val);
        LinearLayout[] linearLayouts = new LinearLayout[values.size()];

        //ticket number logo size
        int logoHeight = Values.dpToPx(context, 45);
        int logoWidth = Values.dpToPx(context, 45);

        //ticket number bubble sizes
        int bubbleWidth = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int bubbleHeight = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

        // These params are shared by every token cell. Weight 1 gives each cell an equal share of
        // the container's spare space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;

        // Shared by all bubble text views, so changing it changes the margins and gravity of every
        // bubble in the row.
        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.gravity = Gravity.CENTER;
        textViewParam.setMargins(margin, margin, margin, margin);

        // Digit tokens become bubbles appended in order, except the bonus bubble, which is
        // inserted at the front. Letter tokens are also inserted at index 0, so a later front
        // insertion lands before an earlier one. With tokens 1, 2 and A and no bonus, the row
        // reads A, 1, 2. A token starting with any other character gets a cell that is never
        // added.
        for (int i = 0; i < linearLayouts.length; i++) {
            linearLayouts[i] = new LinearLayout(context);

            if (linearLayouts[i] != null) {
                linearLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                linearLayouts[i].setLayoutParams(layoutParams);

                if (Character.isDigit(values.get(i).charAt(0))) {
                    TextView textView = new TextView(context);
                    textView.setWidth(bubbleWidth);
                    textView.setHeight(bubbleHeight);
                    textView.setText(values.get(i));
                    textView.setTypeface(typeface);
                    textView.setTextSize(textSize);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                    textView.setLayoutParams(textViewParam);

                    // The bonus position is 1-based and is parsed only when the flag equals "YES",
                    // because && short-circuits. A position of "3" marks token index 2, which gets
                    // the special background and moves to the front.
                    if (lotteryBuy.getBonusNumber().equals("YES") && Integer.parseInt(lotteryBuy.getBonusNumberPos()) - 1 == i) {
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                        linearLayouts[i].addView(textView);
                        holder.lllotteryViewContainer.addView(linearLayouts[i], 0);
                        holder.lllotteryViewContainer.invalidate();
                    } else {
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_normal_bubble));
                        linearLayouts[i].addView(textView);
                        holder.lllotteryViewContainer.addView(linearLayouts[i]);
                    }
                } else if (Character.isLetter(values.get(i).charAt(0))) {
                    // Multi-letter tokens are taken as zodiac names and drawn as an icon. A single
                    // letter is drawn as a special-background bubble.
                    if(values.get(i).length()>1){
                        String zodiac = values.get(i);
                        Values.getZodiacIconName(zodiac);

                        // The drawable id is looked up from the zodiac name and becomes the image
                        // view's background.
                        int zodiacImageId = Values.getZodiacImageIdFromName(zodiac);

                        ImageView imageView = new ImageView(context);

                        imageView.setBackground(context.getResources().getDrawable(zodiacImageId));
                        imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

                        // Copies the shared bubble params so that the 45dp size set next changes
                        // only this image and not the text bubbles.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(textViewParam));
                        imageView.getLayoutParams().height = logoHeight;
                        imageView.getLayoutParams().width = logoWidth;

                        linearLayouts[i].addView(imageView);

                        holder.lllotteryViewContainer.addView(linearLayouts[i], 0);
                    }else{
                        TextView textView = new TextView(context);
                        textView.setWidth(bubbleWidth);
                        textView.setHeight(bubbleHeight);
                        textView.setTypeface(typeface);
                        textView.setText(values.get(i));

                        textView.setTextSize(textSize);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(context.getResources().getColor(R.color.black));
                        textView.setLayoutParams(textViewParam);

                        linearLayouts[i].addView(textView);
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                        holder.lllotteryViewContainer.addView(linearLayouts[i], 0);
                    }

                    holder.lllotteryViewContainer.invalidate();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Declared as an inner class rather than static so it can read the adapter's context and
     * decide whether to hide buy-more.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout lllotteryViewContainer;
        public final TextView tvLotteryName;
        public final TextView tvDrawDate;
        public final TextView tvBuymore;
        public final ImageView ivDelete;
        public final RelativeLayout rlSpecialDraw;
        public final TextView tvSpecialDraw1;
        public final TextView tvSpecialDraw2;
        public final TextView tvSpecialDraw3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvLotteryName = itemView.findViewById(R.id.tv_lottery_name);
            tvDrawDate = itemView.findViewById(R.id.tv_draw_date);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvBuymore = itemView.findViewById(R.id.tv_buy_more);
            lllotteryViewContainer = itemView.findViewById(R.id.ll_gs_container);
            rlSpecialDraw = itemView.findViewById(R.id.rl_special_draw);
            tvSpecialDraw1 = itemView.findViewById(R.id.tv_special_draw_1);
            tvSpecialDraw2 = itemView.findViewById(R.id.tv_special_draw_2);
            tvSpecialDraw3 = itemView.findViewById(R.id.tv_special_draw_3);

            // Hidden once when the holder is created. Binding never makes it visible again, so it
            // stays hidden for every row this holder shows.
            if (context instanceof CartClaimActivity) {
                tvBuymore.setVisibility(View.GONE);
            }
        }
    }
}
