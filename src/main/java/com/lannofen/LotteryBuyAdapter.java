/*
 * Binds a list of BuyLottery tickets into RecyclerView rows. Each row shows an optional
 * special-draw header, a row of number bubbles or icons built in code, and a checkbox for
 * selecting the ticket. onBindViewHolder reads the ticket's Game to fill the header, builds fresh
 * LinearLayout cells from its ticket numbers, and reads the adapter-wide selectedBuy to mark a
 * bonus position. Tapping the row toggles the checkbox, whose listener restyles the row and
 * reports the lottery and its position to the OnLotterySelectedListener. setSelectedBuy must be
 * called before any row with a digit entry is bound, and every bind reuses the one typeface and
 * SpannableStringBuilder made in the constructor.
 */
package com.lannofen;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.BuyLottery;
import com.brivitra.dlbSweep.modal.Game;
import com.brivitra.dlbSweep.modal.LotteryBuy;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

public class LotteryBuyAdapter extends RecyclerView.Adapter<LotteryBuyAdapter.LotteryViewHolder> {

    /**
     * Held by reference as passed in; getItemCount and every bind read this list directly.
     */
    public List<BuyLottery> lotteries;
    public Context context;

    public OnLotterySelectedListener listener;

    /**
     * Supplies the bonus flag, compared with "YES", and a 1-based bonus position string that
     * onBindViewHolder parses with Integer.parseInt.
     */
    public LotteryBuy selectedBuy;

    public NumberFormat numberFormat = new DecimalFormat("#,##0");

    /**
     * Loaded once in the constructor and applied to every number and special bubble TextView.
     */
    public Typeface typeface;

    /**
     * One scratch builder shared by all binds and all three special-draw slots; each use clears it
     * first, so text from an earlier row or slot is not appended to.
     */
    public SpannableStringBuilder spannableBuilder;


    public LotteryBuyAdapter(Context context, List<BuyLottery> lotteries, OnLotterySelectedListener listener) {
        this.lotteries = lotteries;
        this.context = context;
        this.listener = listener;

        // Resources.getFont exists only from API 26 (O). Older devices load the same font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = context.getResources().getFont(R.font.poppins_semibold);
        } else {
            typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold);
        }

        spannableBuilder = new SpannableStringBuilder();

    }

    /**
     * Does not rebind anything, so rows that are already bound keep their old bonus styling until
     * the RecyclerView binds them again.
     */
    public void setSelectedBuy(LotteryBuy selectedBuy) {
        this.selectedBuy = selectedBuy;
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lottery_buy, parent, false);
        return new LotteryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        final BuyLottery lottery = lotteries.get(position);

        // Holders are recycled, so the icon is hidden on every bind and only a letters-only
        // special draw below makes it visible again.
        holder.image.setVisibility(View.GONE);
        // The header shows only when the game, its prize amount and its prize type are all
        // non-null; otherwise the whole special-draw layout is hidden.
        if (lottery.getGame() != null && lottery.getGame().getPrizeAmount() != null && lottery.getGame().getPrizeType() != null) {

            holder.specialDrawLayout.setVisibility(View.VISIBLE);

            Game gm = lottery.getGame();
            // Counts 1 to 3 fill that many text slots and hide the rest. Any other count touches
            // none of the three views, so they keep whatever text and visibility the recycled
            // holder last had.
            switch (gm.getSpecialNumbers().size()) {
                case 1:

                    // Formatting with %s turns the element into text whatever its type, and the
                    // two spans then cover the whole string.
                    Spannable spanString = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(0)));
                    // make it bold and magnify it
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The append of the empty string adds nothing, so the builder ends up holding
                    // just this span string.
                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString);

                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    // A value made only of ASCII letters and longer than two characters is shown
                    // as an icon instead of text. For example "7" and "AB" stay as text, while
                    // "ABC" is looked up through LotteryLookup.zodiacIconRes.
                    if (holder.specialDraw1.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw1.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw1.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            // Loads the resource id through Glide into the row's single shared
                            // ImageView.
                            loadImage(zodiacIconRes, holder.image);

                            // The slot's text is cleared so only the icon shows, but the slot
                            // itself stays visible.
                            holder.specialDraw1.setText("");
                        }
                    }

                    // These are hidden explicitly because a recycled holder may still show them
                    // from a row with more special numbers.
                    holder.specialDraw2.setVisibility(View.GONE);
                    holder.specialDraw3.setVisibility(View.GONE);

                    break;
                case 2:
                    Spannable spanString2 = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(0)));
                    // make it bold and magnify it
                    spanString2.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString2.setSpan(new RelativeSizeSpan(1.2f), 0, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spanString3 = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(1)));
                    // make it bold and magnify it
                    spanString3.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString3.setSpan(new RelativeSizeSpan(1.2f), 0, spanString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString2);

                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    // Same letters-only, longer-than-two test as in case 1. A match here also
                    // makes slot 2 visible, which the lines that follow do again anyway.
                    if (holder.specialDraw1.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw1.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw1.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            loadImage(zodiacIconRes, holder.image);

                            holder.specialDraw1.setText("");
                            holder.specialDraw2.setVisibility(View.VISIBLE);
                        }
                    }

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString3);

                    holder.specialDraw2.setVisibility(View.VISIBLE);
                    holder.specialDraw2.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    // The row has only one ImageView, so if both slots hold names, this second
                    // load replaces the icon from the first slot.
                    if (holder.specialDraw2.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw2.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw2.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            loadImage(zodiacIconRes, holder.image);

                            holder.specialDraw2.setText("");
                            holder.specialDraw1.setVisibility(View.VISIBLE);
                        }
                    }

                    // With two special numbers the third slot is hidden, in case the recycled
                    // holder showed it before.
                    holder.specialDraw3.setVisibility(View.GONE);

                    break;
                case 3:
                    Spannable spanString4 = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(0)));
                    // make it bold and magnify it
                    spanString4.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString4.setSpan(new RelativeSizeSpan(1.2f), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spanString5 = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(1)));
                    // make it bold and magnify it
                    spanString5.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString5.setSpan(new RelativeSizeSpan(1.2f), 0, spanString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spanString6 = new SpannableString(
                            String.format("%s", gm.getSpecialNumbers().get(2)));
                    // make it bold and magnify it
                    spanString6.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString6.setSpan(new RelativeSizeSpan(1.2f), 0, spanString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString4);

                    holder.specialDraw1.setVisibility(View.VISIBLE);
                    holder.specialDraw1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    // Each of the three slots is tested in turn; every match loads into the same
                    // ImageView, so the last matching slot decides which icon is shown.
                    if (holder.specialDraw1.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw1.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw1.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            loadImage(zodiacIconRes, holder.image);

                            holder.specialDraw1.setText("");
                            holder.specialDraw2.setVisibility(View.VISIBLE);
                            holder.specialDraw3.setVisibility(View.VISIBLE);
                        }
                    }

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString5);

                    holder.specialDraw2.setVisibility(View.VISIBLE);
                    holder.specialDraw2.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    if (holder.specialDraw2.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw2.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw2.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            loadImage(zodiacIconRes, holder.image);

                            holder.specialDraw2.setText("");
                            holder.specialDraw1.setVisibility(View.VISIBLE);
                            holder.specialDraw3.setVisibility(View.VISIBLE);
                        }
                    }

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spanString6);

                    holder.specialDraw3.setVisibility(View.VISIBLE);
                    holder.specialDraw3.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

                    // The third slot goes through the same letters-only, longer-than-two test as
                    // the first two.
                    if (holder.specialDraw3.getText().toString().matches("^[a-zA-Z]+$")) {
                        if (holder.specialDraw3.getText().toString().length() > 2) {
                            String zodiacName = holder.specialDraw3.getText().toString();

                            LotteryLookup.zodiacIconName(zodiacName);
                            int zodiacIconRes = LotteryLookup.zodiacIconRes(zodiacName);

                            holder.image.setVisibility(View.VISIBLE);

                            loadImage(zodiacIconRes, holder.image);

                            holder.specialDraw3.setText("");
                            holder.specialDraw1.setVisibility(View.VISIBLE);
                            holder.specialDraw2.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
            }

        } else {
            holder.specialDrawLayout.setVisibility(View.GONE);
        }

        // Wraps the ticket's number array so that its size and elements can be read by index.
        List<String> ticketNumbers = Arrays.asList(lottery.getTicketNumbers());

        int numberCount = ticketNumbers.size();

        // Declare container layout
        LinearLayout cellLayouts[];
        // One cell is allocated per entry, including entries that are skipped further down.
        cellLayouts = new LinearLayout[numberCount];

        // Clears the cells left by the ticket this recycled holder showed before, so rebinding
        // does not stack a second set of bubbles.
        holder.containerLayout.removeAllViews();


        // Common Parameters
        int imageHeight = LotteryLookup.dpToPx(context, 45);
        // Icon cells use these pixel sizes from LotteryLookup.dpToPx, while text bubbles use the
        // dimension resources below.
        int imageWidth = LotteryLookup.dpToPx(context, 45);

        int textViewWidth = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textViewHeight = context.getResources().getDimensionPixelSize(R.dimen._27sdp);

        int textSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

        // Declare container layout parameters
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // These lines restate the values the constructor already set, then add centering and a
        // weight of 1. One instance is shared by every cell in this bind.
        llParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        llParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        llParams.gravity = Gravity.CENTER;
        // A weight of 1 on each cell gives every cell an equal share of the space left over along
        // the container's orientation.
        llParams.weight = 1;

        // Declare sub layout parameters
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared by every text bubble in this bind; icon views take a copy instead, so that
        // changing their size does not resize the bubbles.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);

        // Iterate through the number list

        for (int i = 0; i < numberCount; i++) {

            // Initialize the current layout
            cellLayouts[i] = new LinearLayout(context);
            // Each cell is a horizontal LinearLayout that holds exactly one bubble or icon.
            if (cellLayouts[i] != null) {
                cellLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                cellLayouts[i].setLayoutParams(llParams);
            }

            // Number bubble
            if (Character.isDigit(ticketNumbers.get(i).charAt(0))) {
                // Create the bubble text view
                TextView numberBubble = new TextView(context);
                numberBubble.setWidth(textViewWidth);
                numberBubble.setHeight(textViewHeight);
                numberBubble.setTypeface(typeface);
                numberBubble.setText(ticketNumbers.get(i));
                numberBubble.setTextSize(textSize);
                numberBubble.setGravity(Gravity.CENTER);
                numberBubble.setTextColor(context.getResources().getColor(R.color.black));
                numberBubble.setLayoutParams(layoutParams);

                // The bonus test runs only when the flag equals "YES", thanks to short-circuit &&;
                // the position is 1-based, so "3" marks index 2. A non-numeric position throws
                // NumberFormatException.
                if (selectedBuy.getBonusNumber().equals("YES") && Integer.parseInt(selectedBuy.getBonusNumberPos()) - 1 == i) {
                    numberBubble.setBackground(ContextCompat.getDrawable(context, R.drawable.background_bonus_bubble));
                    // Unlike a normal number, a bonus bubble does not hit continue, so it falls
                    // through and is inserted at the front of the container.
                    cellLayouts[i].addView(numberBubble);

                } else {
                    numberBubble.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_normal_bubble));
                    cellLayouts[i].addView(numberBubble);

                    // Normal numbers are appended in order
                    holder.containerLayout.addView(cellLayouts[i]);
                    // Skips the insert at index 0 below, which only bonus, icon and special cells
                    // reach.
                    continue;

                }
            } else if (Character.isLetter(ticketNumbers.get(i).charAt(0))) {


                // Letter entries longer than one character become icons; a single letter becomes a
                // special-styled bubble.
                if (ticketNumbers.get(i).length() > 1) {

                    String imageName = ticketNumbers.get(i);

                    LotteryLookup.zodiacIconName(imageName);
                    int imageId = LotteryLookup.zodiacIconRes(imageName);

                    ImageView imgView = new ImageView(context);
                    imgView.setBackground(context.getResources().getDrawable(imageId));
                    imgView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                    // The copy constructor gives this view its own params, so setting the height
                    // and width below does not change the shared layoutParams.
                    imgView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                    imgView.getLayoutParams().height = imageHeight;
                    imgView.getLayoutParams().width = imageWidth;

                    cellLayouts[i].addView(imgView);
                } else {


                    // Create the bubble text view
                    TextView numberBubble = new TextView(context);
                    numberBubble.setWidth(textViewWidth);
                    numberBubble.setHeight(textViewHeight);
                    numberBubble.setTypeface(typeface);
                    numberBubble.setText(ticketNumbers.get(i));
                    numberBubble.setTextSize(textSize);
                    numberBubble.setGravity(Gravity.CENTER);
                    numberBubble.setTextColor(context.getResources().getColor(R.color.black));
                    numberBubble.setLayoutParams(layoutParams);

                    // The background is set after the view is added; it still shows, because it is
                    // applied before the view is drawn.
                    cellLayouts[i].addView(numberBubble);

                    numberBubble.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_special_bubble));

                }

            } else {
                // Entries that start with neither a digit nor a letter add no view at all, and
                // their allocated cell stays unused.
                continue;
            }


            // Put the bubble at the front and re-render the container
            holder.containerLayout.addView(cellLayouts[i], 0);
            // Prepended cells end up ahead of the appended numbers and in reverse list order. For
            // example, entries A, 05, 17, X with no bonus give A, then A 05, then A 05 17, and
            // finally X A 05 17.
            holder.containerLayout.invalidate();

        }

        // Detaches the old listener first, so setting the checked state from the model does not
        // call onLotterySelected for a recycled row.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (lottery.isChecked()) {
            // The checked state and the row background are restored from lottery.isChecked() on
            // every bind.
            holder.checkBox.setChecked(true, true);
            holder.ticketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery_selected));
        } else {
            holder.checkBox.setChecked(false, true);
            holder.ticketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery));
        }

        // A tap anywhere on the ticket toggles the checkbox, and that toggle goes through the
        // listener attached below.
        holder.ticketLayout.setOnClickListener(v -> {
            holder.checkBox.toggle();
        });

        // Attached last, so only toggles made after binding reach onLotteryCheckedChanged; the
        // lambda keeps the position this bind was made for.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onLotteryCheckedChanged(holder, lottery, position, buttonView, isChecked));
    }


    /**
     * Loads a drawable resource id through Glide, tied to the adapter's context. It caches on disk
     * with DiskCacheStrategy.ALL and skips the memory cache. Both listener callbacks return false,
     * so Glide carries on with its default handling of the result. Any exception thrown while
     * building the request is caught and its stack trace printed.
     */
    public final void loadImage(int imageRef, ImageView target) {
        try {
            final RequestOptions optionsFinal = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);

            Glide.with(context)
                    .load(imageRef)
                    .apply(optionsFinal)
                    .listener((new RequestListener<Drawable>() {


                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }))
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the row background to match the new checked state and then reports the lottery and
     * position. It does not change lottery.isChecked(), which is the flag later binds read to pick
     * the background.
     */
    private void onLotteryCheckedChanged(LotteryViewHolder holder, BuyLottery lottery, int position, CustomCheckBox buttonView, boolean isChecked) {
        holder.ticketLayout.setBackground(context.getResources().getDrawable((isChecked) ? R.drawable.background_lottery_selected : R.drawable.background_lottery));

        listener.onLotterySelected(lottery, position);
    }

    /**
     * Static helper with the same effect as the row click listener: toggling the holder's checkbox
     * fires its change listener.
     */
    public static void onTicketClick(LotteryViewHolder holder, View view) {
        holder.checkBox.toggle();
    }

    /**
     * Receives each user toggle of a row, with the bound BuyLottery and the adapter position
     * captured when the row was bound.
     */
    public interface OnLotterySelectedListener {
        void onLotterySelected(BuyLottery lottery, int position);
    }

    /**
     * Looks up each row view once when the holder is created, so that binds do not repeat the
     * findViewById calls.
     */
    public static class LotteryViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout containerLayout;
        public final RelativeLayout specialDrawLayout;
        public final RelativeLayout ticketLayout;
        public final CustomCheckBox checkBox;
        public final TextView specialDraw1;
        public final TextView specialDraw2;
        public final TextView specialDraw3;
        public final ImageView image;

        public LotteryViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.ll_lottery_view_container);
            specialDrawLayout = itemView.findViewById(R.id.rl_special_draw);
            ticketLayout = itemView.findViewById(R.id.rl_ticket_layout);
            checkBox = itemView.findViewById(R.id.cb_select_lottery);
            specialDraw1 = itemView.findViewById(R.id.tv_special_draw_1);
            specialDraw2 = itemView.findViewById(R.id.tv_special_draw_2);
            specialDraw3 = itemView.findViewById(R.id.tv_special_draw_3);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
