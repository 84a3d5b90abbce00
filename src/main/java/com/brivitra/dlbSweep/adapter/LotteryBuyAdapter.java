/*
 * Binds a list of lottery tickets into RecyclerView rows. Each row shows the ticket's entries as
 * bubbles or images, an optional special-draw panel and a selection checkbox. onBindViewHolder
 * rebuilds every row's entry cells from scratch on each bind. It reads the shared selectedLottery
 * format, set through updateLotteryFormat, to decide which digit entry gets the bonus bubble. Word
 * entries and word special values are turned into zodiac drawables through Values, and
 * special-draw images are loaded with Glide in setImageView. Checkbox changes go back to the
 * caller through OnTicketCheckedListener, along with the bound item and its position.
 */
package com.brivitra.dlbSweep.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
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
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.modal.BuyLottery;
import com.brivitra.dlbSweep.modal.Game;
import com.brivitra.dlbSweep.modal.LotteryBuy;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

public class LotteryBuyAdapter extends RecyclerView.Adapter<LotteryBuyAdapter.ViewHolder> {

    /**
     * Looks up the row's child views once per inflated view_lottery_buy layout, so binds do not
     * repeat findViewById. The three special-draw TextViews share the single imageView, so at most
     * one zodiac image shows per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout llLotteryViewContainer;
        public final RelativeLayout rlSpecialDraw;
        public final RelativeLayout rlTicketLayout;
        public final CustomCheckBox cbIsSelected;
        public final TextView tvSpecialDraw1;
        public final TextView tvSpecialDraw2;
        public final TextView tvSpecialDraw3;
        public final ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.llLotteryViewContainer = (LinearLayout) itemView.findViewById(R.id.ll_lottery_view_container);
            this.rlSpecialDraw = (RelativeLayout) itemView.findViewById(R.id.rl_special_draw);
            this.rlTicketLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ticket_layout);
            this.cbIsSelected = (CustomCheckBox) itemView.findViewById(R.id.cb_select_lottery);
            this.tvSpecialDraw1 = (TextView) itemView.findViewById(R.id.tv_special_draw_1);
            this.tvSpecialDraw2 = (TextView) itemView.findViewById(R.id.tv_special_draw_2);
            this.tvSpecialDraw3 = (TextView) itemView.findViewById(R.id.tv_special_draw_3);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Called from the checkbox listener set in onBindViewHolder each time a row's checked state
     * changes. This includes toggles caused by tapping the ticket layout.
     */
    public interface OnTicketCheckedListener {
        void onTicketChecked(BuyLottery ticket, int position);
    }

    public Context context;
    /**
     * One scratch buffer shared by all binds. Every special value is appended to it only after
     * clear(), so text from an earlier value or row never leaks into the next setText.
     */
    public SpannableStringBuilder builder;
    public List<BuyLottery> lotteryList;
    public OnTicketCheckedListener onTicketCheckedListener;
    public Typeface typeface;
    /**
     * Format that decides where the bonus bubble goes. It stays null until updateLotteryFormat is
     * called, and onBindViewHolder dereferences it for every ticket entry that starts with a
     * digit. It must therefore be set before the first such row is bound.
     */
    public LotteryBuy selectedLottery;

    /**
     * Groups thousands and drops decimals, e.g. 1234567.89 formats as "1,235,568"... more
     * precisely 1234567 becomes "1,234,567".
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");

    public LotteryBuyAdapter(Context context, List<BuyLottery> lotteryList, OnTicketCheckedListener onTicketCheckedListener) {
        this.lotteryList = lotteryList;
        this.context = context;
        this.onTicketCheckedListener = onTicketCheckedListener;
        // Resources.getFont exists only from API 26. Older devices load the same semibold font
        // through ResourcesCompat, so number bubbles look the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.typeface = context.getResources().getFont(R.font.poppins_semibold);
        } else {
            this.typeface = ResourcesCompat.getFont(this.context, R.font.poppins_semibold);
        }
        builder = new SpannableStringBuilder();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own params be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lottery_buy, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BuyLottery lottery = lotteryList.get(position);

        // Rows are recycled, so the image is hidden first. It is shown again only if one of this
        // item's special values is a word.
        holder.imageView.setVisibility(View.GONE);
        // The panel appears only when the game has a prize amount and a prize type, and
        // getSpecialNumbers is then read without a null check. A list size other than 1, 2 or 3
        // matches no case and leaves the three special TextViews as they were.
        if (lottery.getGame() != null && lottery.getGame().getPrizeAmount() != null && lottery.getGame().getPrizeType() != null) {
            holder.rlSpecialDraw.setVisibility(View.VISIBLE);
            Game game = lottery.getGame();
            int imgId;
            // A purely alphabetic special value is a zodiac name and is shown as an image instead of text
            switch (game.getSpecialNumbers().size()) {
                case 1:
                    Spannable line1 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    line1.setSpan(new StyleSpan(Typeface.BOLD), 0, line1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line1.setSpan(new RelativeSizeSpan(1.2f), 0, line1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.clear();
                    builder.append(line1);
                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    // The match needs letters only and more than two characters. For example,
                    // "Leo" becomes an image, while "AB" or "12" stay as text. The text is emptied
                    // so that only the image is seen.
                    if (holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw1.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                    }
                    holder.tvSpecialDraw2.setVisibility(View.GONE);
                    holder.tvSpecialDraw3.setVisibility(View.GONE);
                    break;

                // Both values go through the same shared imageView. If both are words, the second
                // setImageView call replaces the first image.
                case 2:
                    Spannable line2 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    line2.setSpan(new StyleSpan(Typeface.BOLD), 0, line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line2.setSpan(new RelativeSizeSpan(1.2f), 0, line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Spannable line3 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    line3.setSpan(new StyleSpan(Typeface.BOLD), 0, line3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line3.setSpan(new RelativeSizeSpan(1.2f), 0, line3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.clear();
                    builder.append(line2);
                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);
                    // Only the first value is tested here. If it is a word, slot two is kept
                    // visible next to the image so the second value still shows.
                    if (holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw1.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(ticket);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    }
                    builder.clear();
                    builder.append(line3);
                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);
                    // If the second value is a word, its text is cleared and slot one stays
                    // visible. If the first was a word too, slot one is then visible but empty.
                    if (holder.tvSpecialDraw2.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw2.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw2.getText().toString();
                        Values.getZodiacIconName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw2.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);

                    }
                    holder.tvSpecialDraw3.setVisibility(View.GONE);
                    break;
                // The same test is run on each of the three values in turn. Each word value clears
                // its own text and marks the other two slots visible so the remaining values still
                // show.
                case 3:
                    Spannable line4 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    line4.setSpan(new StyleSpan(Typeface.BOLD), 0, line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line4.setSpan(new RelativeSizeSpan(1.2f), 0, line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Spannable line5 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    line5.setSpan(new StyleSpan(Typeface.BOLD), 0, line5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line5.setSpan(new RelativeSizeSpan(1.2f), 0, line5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Spannable line6 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(2)));
                    line6.setSpan(new StyleSpan(Typeface.BOLD), 0, line6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    line6.setSpan(new RelativeSizeSpan(1.2f), 0, line6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.clear();
                    builder.append(line4);
                    holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);
                    if (holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw1.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(ticket);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    }
                    builder.clear();
                    builder.append(line5);
                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);
                    if (holder.tvSpecialDraw2.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw2.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw2.getText().toString();
                        Values.getZodiacIconName(ticket);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw2.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    }
                    builder.clear();
                    builder.append(line6);
                    holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw3.setText(builder, TextView.BufferType.SPANNABLE);

                    if (holder.tvSpecialDraw3.getText().toString().matches("^[a-zA-Z]+$") && holder.tvSpecialDraw3.getText().toString().length() > 2) {
                        String ticket = holder.tvSpecialDraw3.getText().toString();
                        Values.getZodiacIconName(ticket);
                        holder.imageView.setVisibility(View.VISIBLE);
                        imgId = Values.getZodiacImageIdFromName(ticket);
                        setImageView(imgId, holder.imageView);
                        holder.tvSpecialDraw3.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            holder.rlSpecialDraw.setVisibility(View.GONE);
        }

        // Each ticket entry must be non-empty, because the loop below reads charAt(0) on it. An
        // empty string would throw StringIndexOutOfBoundsException.
        ArrayList<String> ticketList = new ArrayList<>(Arrays.asList(lottery.getTicketNumbers()));
        // One horizontal container per entry. Each holds a single bubble or image.
        LinearLayout ticketContainerList[] = new LinearLayout[ticketList.size()];

        // Cells are rebuilt on every bind. Without this, a recycled row would keep the previous
        // item's cells and add new ones after them.
        holder.llLotteryViewContainer.removeAllViews();

        // Zodiac entry images are 45dp square, converted to pixels for the current screen density.
        int imgHeight = Values.dpToPx(context, 45);
        int imgWidth = Values.dpToPx(context, 45);

        // Number bubbles are square, w by h, with a small margin on every side. All sizes come
        // from scalable dimension resources.
        int h = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int w = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

        // One params object is shared by every cell. Weight 1 with WRAP_CONTENT spreads the cells
        // evenly across the container's width.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.weight = 1.0f;

        // Shared by every bubble. Images build their own copy from it, so resizing an image does
        // not change the bubbles.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.setMargins(margin, margin, margin, margin);


        // Cells are placed according to their first character. Digit entries are appended in
        // order, except the bonus entry, which goes to the front. Letter entries are also inserted
        // at the front. For example, entries ["12","34","56","A"] with a bonus position of "2" end
        // up ordered [A, 34, 12, 56]. Entries starting with any other character add no cell.
        for (int index = 0; index < ticketContainerList.length; index++) {
            ticketContainerList[index] = new LinearLayout(context);
            LinearLayout cellLayout = ticketContainerList[index];
            if (cellLayout == null) {
                continue;
            }

            cellLayout.setOrientation(LinearLayout.HORIZONTAL);
            cellLayout.setLayoutParams(linearLayoutParams);

            if (Character.isDigit(ticketList.get(index).charAt(0))) {
                TextView bubbleView = new TextView(context);
                bubbleView.setWidth(w);
                bubbleView.setHeight(h);
                bubbleView.setTypeface(typeface);
                bubbleView.setText(ticketList.get(index));
                bubbleView.setTextSize(textSize);
                bubbleView.setGravity(Gravity.CENTER);
                bubbleView.setTextColor(context.getResources().getColor(R.color.black));
                bubbleView.setLayoutParams(tvParams);

                // The bonus flag is compared case-sensitively with "YES". The bonus position is
                // 1-based text, so "2" marks index 1. A position that is not a number makes
                // parseInt throw NumberFormatException during the bind.
                if (selectedLottery.getBonusNumber().equals("YES") && (Integer.parseInt(selectedLottery.getBonusNumberPos()) - 1) == index) {
                    bubbleView.setBackground(AppCompatResources.getDrawable(context, R.drawable.background_bonus_bubble));
                    cellLayout.addView(bubbleView);
                    holder.llLotteryViewContainer.addView(cellLayout, 0);
                    holder.llLotteryViewContainer.invalidate();
                } else {
                    bubbleView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_normal_bubble));
                    cellLayout.addView(bubbleView);
                    holder.llLotteryViewContainer.addView(cellLayout);

                }

            } else if (Character.isLetter(ticketList.get(index).charAt(0))) {
                // A multi-character letter entry is treated as a zodiac name and shown as an
                // image. A single letter stays as a text bubble on the special background.
                if (ticketList.get(index).length() > 1) {
                    String ticket = ticketList.get(index);
                    Values.getZodiacIconName(ticket);
                    int imgId = Values.getZodiacImageIdFromName(ticket);
                    ImageView iv = new ImageView(context);
                    iv.setImageDrawable(context.getResources().getDrawable(imgId));
                    // Tints the zodiac drawable with the primary colour so every entry image
                    // shares one colour.
                    iv.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                    // Copies tvParams so the centre gravity and margins carry over. The image's
                    // own width and height then override the copy's WRAP_CONTENT.
                    iv.setLayoutParams(new LinearLayout.LayoutParams(tvParams));
                    iv.getLayoutParams().height = imgHeight;
                    iv.getLayoutParams().width = imgWidth;
                    cellLayout.addView(iv);
                    holder.llLotteryViewContainer.addView(cellLayout, 0);
                } else {

                    TextView bubbleView = new TextView(context);
                    bubbleView.setWidth(w);
                    bubbleView.setHeight(h);
                    bubbleView.setTypeface(typeface);
                    bubbleView.setText(ticketList.get(index));
                    bubbleView.setTextSize(textSize);
                    bubbleView.setGravity(Gravity.CENTER);
                    bubbleView.setTextColor(context.getResources().getColor(R.color.black));
                    bubbleView.setLayoutParams(tvParams);
                    cellLayout.addView(bubbleView);
                    bubbleView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                    holder.llLotteryViewContainer.addView(cellLayout, 0);
                }

                holder.llLotteryViewContainer.invalidate();
            }
        }

        // The old listener is removed before the saved state is restored. Otherwise setChecked on
        // a recycled row would fire the previous item's listener and report a change the user
        // never made.
        holder.cbIsSelected.setOnCheckedChangeListener(null);
        // The background follows the item's stored isChecked flag, so a recycled row shows the
        // right selected or plain frame before any tap.
        if (lottery.isChecked()) {
            holder.cbIsSelected.setChecked(true, true);
            holder.rlTicketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery_selected));
        } else {
            holder.cbIsSelected.setChecked(false, true);
            holder.rlTicketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery));
        }

        // A tap anywhere on the ticket toggles the checkbox. That toggle then runs through the
        // listener below, so both paths report the same way.
        holder.rlTicketLayout.setOnClickListener(v -> holder.cbIsSelected.toggle());
        // Sets the background here because the checkbox can change by a direct tap or through the
        // ticket click, and this listener sees both.
        holder.cbIsSelected.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                holder.rlTicketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery_selected));
            } else {
                holder.rlTicketLayout.setBackground(context.getResources().getDrawable(R.drawable.background_lottery));
            }
            // Reports the item and the position captured when this row was bound. The listener
            // decides what to do with the new state.
            onTicketCheckedListener.onTicketChecked(lottery, position);
        });
    }

    /**
     * Loads a drawable resource id into the given view with Glide. The memory cache is skipped but
     * every form is kept on disk. Both callbacks return false, so Glide still sets the image or
     * handles the failure itself. Any exception while building the request is caught and printed,
     * so one bad image does not stop the bind.
     */
    public final void setImageView(int imageId, ImageView imageView) {
        try {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            Glide.with(context).load(imageId).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count follows lotteryList directly. The adapter holds the list passed to the
        // constructor rather than a copy, so the caller's changes show once the adapter is
        // notified.
        return lotteryList.size();
    }

    /**
     * Replaces the format used for bonus placement. Rows already on screen keep their old cells
     * until they are bound again.
     */
    public void updateLotteryFormat(LotteryBuy selectedLotteryFormat) {
        this.selectedLottery = selectedLotteryFormat;
    }
}
