/*
 * Shows the result of one lottery ticket, which arrives as a serialized LotteryWin in the
 * launching Intent. onCreate sets up the toolbar, font, span builder and analytics tracker, then
 * calls populateResultViews. That method fills the header, the win or lose panels and the prize
 * total, then calls populateWinningNumbers and then populateUserTicket. The order matters:
 * populateWinningNumbers writes the bonus number, letter and zodiac slots on lotteryWin and drops
 * the letter and zodiac from the winning list, and populateUserTicket matches the user's entries
 * against that result. onResume sends an analytics screen view each time the screen comes back.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.lannofen.AppConstants;
import com.lannofen.ApiClient;
import com.lannofen.LotteryLookup;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.modal.LotteryWin;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.util.DateTime;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Objects;

public class LotteryWinActivity extends BaseActivity  {


    /**
     * The result being shown. populateWinningNumbers changes it in place by filling its bonus,
     * letter and zodiac slots and removing entries from its winning list, and populateUserTicket
     * then reads those changes.
     */
    public LotteryWin lotteryWin;

    /**
     * Only populateUserTicket adds to this, once for each user cell that matches. Nothing resets
     * it, so a second run of populateUserTicket would add on top of the first count.
     */
    public int matchedCount=0;
    /**
     * Holds the user's cells. populateUserTicket empties it with removeAllViews before adding, so
     * rebuilding does not duplicate rows.
     */
    public LinearLayout userNumberContainer;
    /**
     * Holds the drawn-number cells. populateWinningNumbers empties it with removeAllViews before
     * adding them again.
     */
    public LinearLayout winningNumberContainer;

    /**
     * Analytics tracker taken from the application in onCreate and used by onResume.
     */
    public Tracker dlbSweepRepository;
    /**
     * Shown or hidden first in populateResultViews and then again in populateWinningNumbers,
     * depending on whether the game has special numbers.
     */
    public RelativeLayout specialDrawWinningLayout;
    /**
     * Its visibility is set in populateResultViews and can be hidden again by populateUserTicket
     * when the ticket carries no special numbers.
     */
    public RelativeLayout userSpecialDrawLayout;

    /**
     * A "#,##0" pattern adds grouping commas and drops decimals. For example, 1500000.0 prints as
     * "1,500,000" and 1234.6 rounds to "1,235".
     */
    public NumberFormat amountFormat;

    /**
     * The main prize, counted only when it is not a jackpot, plus every special amount whose prize
     * type is "1". It is filled once in populateResultViews.
     */
    public double totalWinnings=0.0;

    /**
     * Shared by every special-prize line in both populate methods. It is cleared before each line
     * is built so the previous line's text and spans do not carry over.
     */
    public SpannableStringBuilder resultBuilder;

    /**
     * Applied to every number and letter cell that is built at runtime.
     */
    public Typeface poppinsTypeface;

    /**
     * A scratch field that is pointed at a fresh TextView for each cell. Holding it does not keep
     * earlier cells alive beyond what their parents already hold.
     */
    public TextView numberTextView;

    /**
     * Shows the match summary that populateUserTicket writes at its end.
     */
    public TextView matchingNumbersText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call in this class.
        setContentView(R.layout.activity_lottery_win);

        Toolbar toolbar = findViewById(R.id.toolbar_gradient);

        // Once the toolbar is the action bar, getSupportActionBar returns its wrapper, which the
        // lines below configure.
        setSupportActionBar(toolbar);

        // The heading goes into the toolbar's own title TextView, so the action bar title is
        // cleared. requireNonNull fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        // Shows the up arrow. Home and title display stay enabled, but the title text itself is
        // empty.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The heading view is looked up inside the toolbar rather than the whole layout.
        TextView  msgHeading = toolbar.findViewById(R.id.toolbar_title);

        // Resources.getFont exists only from API 26, so older devices load the font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            poppinsTypeface = this.getResources().getFont(R.font.poppins_semibold);
        } else {
            // Load font for older versions if necessary
            poppinsTypeface = ResourcesCompat.getFont(this, R.font.poppins_semibold);
        }

        // Created before populateResultViews runs, because the special-prize lines append into it.
        resultBuilder = new SpannableStringBuilder();

        // The cast requires the manifest to use DlbApplication as the application class, or it
        // throws ClassCastException.
        DlbApplication application = (DlbApplication) getApplication();
        dlbSweepRepository = application.getDefaultTracker();

        // The Intent must carry a LotteryWin under this key. getSerializableExtra returns null
        // when the extra is absent, and every populate step would then fail on its first getter.
        lotteryWin = (LotteryWin) getIntent().getSerializableExtra(AppConstants.EXTRA_LOTTERY_WIN);

        msgHeading.setText("Lottery Results");

        // Runs last in onCreate, because it uses poppinsTypeface, resultBuilder and the toolbar
        // set up above.
        populateResultViews();
    }

    @Override
    public void onResume() {
        // The screen name is set each time before sending, so the hit is tagged even if the
        // tracker's screen name was changed elsewhere.
        super.onResume();

        // Runs on every resume, so each return to the screen is tracked again and sends a screen
        // view.
        dlbSweepRepository.setScreenName("QR Result Activity");
        dlbSweepRepository.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Looks up the static views and fills in name, draw number, date, the headline text, the win
     * or lose panels and the total prize. It then builds both number rows by calling
     * populateWinningNumbers and then populateUserTicket.
     */
    public final void populateResultViews() {
        
        TextView lotteryName = findViewById(R.id.tv_lottery_name);
        TextView drawName = findViewById(R.id.tv_draw_number);
        TextView date = findViewById(R.id.tv_date);
        TextView price = findViewById(R.id.tv_price);
        TextView win = findViewById(R.id.tv_win);
        TextView winning = findViewById(R.id.tv_winning);
        TextView congrats = findViewById(R.id.tv_congrats);
        TextView lose = findViewById(R.id.tv_lose);
        TextView fundDetails = findViewById(R.id.tv_fund_details);
        TextView youHaveWinnerText = findViewById(R.id.tv_you_have_winner);

        RelativeLayout winnerLayout = findViewById(R.id.rl_winner);
        specialDrawWinningLayout = findViewById(R.id.rl_special_draw_winning);

        userSpecialDrawLayout = findViewById(R.id.rl_user_special_draw);

        matchingNumbersText = findViewById(R.id.tv_matching_numbers);

        Button cancelButton = findViewById(R.id.btn_cancel);

        winningNumberContainer = findViewById(R.id.ll_winning_number_container);
        userNumberContainer = findViewById(R.id.ll_user_number_container);

        // The cancel button only closes this activity through onCancelClick.
        cancelButton.setOnClickListener(this::onCancelClick);

        // The formatter must exist before the prize text below and the special-prize lines in the
        // later methods use it.
        amountFormat = new DecimalFormat("#,##0");

        // The first and last name parts are joined with one space and passed through
        // ApiClient.toTitleCase.
        lotteryName.setText(ApiClient.toTitleCase(String.format("%s %s", lotteryWin.getLotteryFName(), lotteryWin.getLotteryLName())));
        // Produces text such as "Draw No: 1234".
        drawName.setText(String.format("%s: %s", "Draw No", lotteryWin.getDrawnumber()));
        // Rewrites the draw date from a slash-separated year/month/day pattern into a day, short
        // month name, year pattern.
        date.setText(DateTime.convertDateTimeFormat(lotteryWin.getDrawDate(), "yyyy/MM/dd", "dd MMM yyyy"));

        // The special-draw sections are shown only when the game exists and it carries a
        // special-number list.
        if(lotteryWin.getGame()!=null && lotteryWin.getGame().getSpecialNumbers()!=null){

            specialDrawWinningLayout.setVisibility(View.VISIBLE);
            userSpecialDrawLayout.setVisibility(View.VISIBLE);

            // The headline depends on two flags. If both main and special are won, it shows the
            // combined amounts. If only the main prize is won, it says "You Have Won". If only the
            // special prize is won, it names the special draw. If neither is won, the layout's own
            // text stays.
            if(lotteryWin.isWinningTickets() && lotteryWin.getGame().getHasWinning()){

                SpecialWin specialWin = lotteryWin.getGame();

                double totalSec = 0.0;

                // The amount and type lists are read as parallel lists indexed by amount position.
                // The type list must therefore be at least as long as the amount list, or get(i)
                // throws.
                for (int i = 0; i < specialWin.getWinningPrizeAmount().size(); i++) {

                    // Only prize type "1" amounts are summed. For example, amounts ["5000","2000"]
                    // with types ["1","2"] give totalSec 5000.
                    if (specialWin.getWinningPrizeType().get(i).equals("1")) {

                        double a= Double.parseDouble(specialWin.getWinningPrizeAmount().get(i));

                        totalSec+=a;

                    }

                }

                // getWinningPrize must parse as a number. A main prize of "100000" with totalSec
                // 5000 shows "You've won Rs. 100,000 and a special prize of" and then "Rs. 5,000"
                // on the next line.
                youHaveWinnerText.setText("You've won "+ String.format("Rs. %s", amountFormat.format(Double.parseDouble(lotteryWin.getWinningPrize())))+" and a special prize of\n"+ String.format("Rs. %s", amountFormat.format(totalSec)));

            }else if(lotteryWin.isWinningTickets()){

                youHaveWinnerText.setText("You Have Won");

            }else if(lotteryWin.getGame().getHasWinning()){

                youHaveWinnerText.setText("You Have Won a Special Draw");

            }

        }else{
            specialDrawWinningLayout.setVisibility(View.GONE);
            userSpecialDrawLayout.setVisibility(View.GONE);
        }

        // Either a main win or a special win shows the winner panels. This check needs only a
        // game, not its special numbers, so the winner panel can show while the special sections
        // stay hidden.
        if(lotteryWin.isWinningTickets() || (lotteryWin.getGame()!=null && lotteryWin.getGame().getHasWinning())){

            winnerLayout.setVisibility(View.VISIBLE);
            win.setVisibility(View.VISIBLE);
            congrats.setVisibility(View.VISIBLE);
            lose.setVisibility(View.GONE);
            fundDetails.setVisibility(View.GONE);

        }else{

            winnerLayout.setVisibility(View.GONE);
            win.setVisibility(View.GONE);
            congrats.setVisibility(View.GONE);
            lose.setVisibility(View.VISIBLE);
            fundDetails.setVisibility(View.VISIBLE);

        }

        // A jackpot main prize is left out of the total. For a jackpot-only win, totalWinnings
        // stays 0.0 unless special amounts add to it.
        if (lotteryWin.isWinningTickets() && !lotteryWin.isJackpot()) {
            totalWinnings = Double.parseDouble(lotteryWin.getWinningPrize());
        }

        // Adds the same type "1" special amounts that the headline summed. Here a game with a
        // special win is enough; special numbers are not required.
        if(lotteryWin.getGame()!=null && lotteryWin.getGame().getHasWinning()){

            SpecialWin specialWin = lotteryWin.getGame();

            for (int i = 0; i < specialWin.getWinningPrizeAmount().size(); i++) {

                if (specialWin.getWinningPrizeType().get(i).equals("1")) {

                    double a= Double.parseDouble(specialWin.getWinningPrizeAmount().get(i));

                    totalWinnings+=a;

                }

            }

        }

        // For example, a main prize of 100000 (not a jackpot) plus a 5000 special gives "Rs.
        // 105,000".
        price.setText(String.format("Rs. %s", amountFormat.format(totalWinnings)));


        // Must run before populateUserTicket, which compares the user's entries against the bonus,
        // letter and zodiac slots this call fills.
        populateWinningNumbers();


        populateUserTicket();

    }

    /**
     * Builds the drawn-result row from lotteryWin's winning list. Digit entries become normal
     * bubbles, and the zodiac icon, letter and bonus get their own cells. It then trims the list
     * and renders the game's special-number prize lines.
     */
    public final void populateWinningNumbers(){

        // Move the numbers at the flagged positions into their special slots
        if(lotteryWin.getPosition().getBonusNumber().equals("YES")){

            // Positions in the data count from 1, so "7" selects list index 6. A non-numeric
            // position throws NumberFormatException, and an index past the list end throws
            // IndexOutOfBoundsException.
            int pos= Integer.parseInt(lotteryWin.getPosition().getBonusNumberPos())-1;

            lotteryWin.setBonusNumber(lotteryWin.getAllWinningNumbers().get(pos));

        }

        // The letter is copied into its slot here and removed from the list further down.
        if(lotteryWin.getPosition().getEnglishLetter().equals("YES")){

            int pos= Integer.parseInt(lotteryWin.getPosition().getEnglishLetterPos())-1;

            lotteryWin.setEnLetter(lotteryWin.getAllWinningNumbers().get(pos));

        }

        // The zodiac is copied into its slot here and removed from the list further down, like the
        // letter.
        if(lotteryWin.getPosition().getZodiac().equals("YES")){

            int pos= Integer.parseInt(lotteryWin.getPosition().getZodiacPos())-1;

            lotteryWin.setZodiac(lotteryWin.getAllWinningNumbers().get(pos));

        }

        // Despite the name, this is the winning list and not the user's numbers.
        List<String> userNumbers = lotteryWin.getAllWinningNumbers();

        int size = userNumbers.size();

        // Holds one slot per entry. Skipped entries still get a RelativeLayout, but it is never
        // added to the row.
        RelativeLayout[] layoutArray = new RelativeLayout[size];

        winningNumberContainer.removeAllViews();

        // Convert desired size from dp to pixels
        int desiredWidth = LotteryLookup.dpToPx(this, 35);
        int desiredHeight = LotteryLookup.dpToPx(this, 35);
        int width = getResources().getDimensionPixelSize(R.dimen._27sdp);
        int height = getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSize = getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = getResources().getDimensionPixelSize(R.dimen._2sdp);

        // Create LayoutParams for each number cell
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Width 0 with weight 1 splits the row width equally among all cells. Every cell shares
        // this one params object.
        parentLayoutParams.width=0;
        parentLayoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        parentLayoutParams.gravity= Gravity.CENTER;
        parentLayoutParams.weight=1;

        // Create centered LayoutParams for the number views
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // In RelativeLayout, -1 is the TRUE value for a rule, so each view is centred in its cell.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

        for (int i = 0; i < size; i++) {

            layoutArray[i]=new RelativeLayout(this);

            if(layoutArray[i]!=null){

                layoutArray[i].setLayoutParams(parentLayoutParams);

                // Only entries whose first character is a digit get a normal bubble, which leaves
                // the letter and zodiac to their own cells. An empty entry would throw
                // StringIndexOutOfBoundsException here.
                if(Character.isDigit(userNumbers.get(i).charAt(0))){

                    // The bonus position is skipped here because the bonus is appended last with
                    // the special bubble.
                    if(lotteryWin.getPosition().getBonusNumber().equals("YES") && Integer.parseInt(lotteryWin.getPosition().getBonusNumberPos())-1==i){
                        continue;
                    }

                    numberTextView=null;
                    numberTextView = new TextView(this);

                    numberTextView.setWidth(width);
                    numberTextView.setHeight(height);
                    numberTextView.setText(userNumbers.get(i));
                    numberTextView.setTypeface(poppinsTypeface);
                    numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_normal_bubble));
                    numberTextView.setTextSize(textSize);
                    numberTextView.setGravity(Gravity.CENTER);
                    numberTextView.setTextColor(getResources().getColor(R.color.black));
                    numberTextView.setLayoutParams(layoutParams);

                    layoutArray[i].addView(numberTextView);

                    // Digit cells are added in list order.
                    winningNumberContainer.addView(layoutArray[i]);
                }

            }

        }

        // Inserted at index 0, so the letter sits ahead of every digit cell.
        if(!lotteryWin.getEnLetter().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            numberTextView=null;
            numberTextView = new TextView(this);

            numberTextView.setWidth(width);
            numberTextView.setHeight(height);
            numberTextView.setText(lotteryWin.getEnLetter());
            numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_special_bubble));
            numberTextView.setTextSize(textSize);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setTypeface(poppinsTypeface);
            numberTextView.setTextColor(getResources().getColor(R.color.black));
            numberTextView.setLayoutParams(layoutParams);

            layout.addView(numberTextView);
            winningNumberContainer.addView(layout,0);

            winningNumberContainer.invalidate();

        }

        // Also inserted at index 0 after the letter, so the row ends up as zodiac, letter, digits,
        // then bonus.
        if(!lotteryWin.getZodiac().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            // The icon resource is looked up with the upper-cased zodiac text.
            int id=LotteryLookup.zodiacIconRes(lotteryWin.getZodiac().toUpperCase());

            ImageView imageView = new ImageView(this);
            imageView.setBackground(getResources().getDrawable(id));
            imageView.setColorFilter(getResources().getColor(R.color.colorPrimary));
            // A copy of the shared params keeps its centring rule, while the width and height set
            // below change only this image and not the text cells.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));

            imageView.getLayoutParams().height=desiredHeight;
            imageView.getLayoutParams().width=desiredWidth;

            layout.addView(imageView);

            winningNumberContainer.addView(layout,0);

        }

        if(!lotteryWin.getBonusNumber().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            numberTextView=null;
            numberTextView = new TextView(this);

            numberTextView.setWidth(width);
            numberTextView.setHeight(height);
            numberTextView.setText(lotteryWin.getBonusNumber());
            numberTextView.setTypeface(poppinsTypeface);
            numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_special_bubble));
            numberTextView.setTextSize(textSize);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setTextColor(getResources().getColor(R.color.black));
            numberTextView.setLayoutParams(layoutParams);

            layout.addView(numberTextView);
            // Adding at index getChildCount places the bonus cell after all others.
            winningNumberContainer.addView(layout,winningNumberContainer.getChildCount());

            winningNumberContainer.invalidate();

        }

        // Removes the first entry equal to the letter and then the zodiac. This leaves the number
        // entries, including the bonus value, for the contains test in populateUserTicket.
        lotteryWin.getAllWinningNumbers().remove(lotteryWin.getEnLetter());
        lotteryWin.getAllWinningNumbers().remove(lotteryWin.getZodiac());

        // Renders the game's special numbers, each with its prize, in up to three lines.
        if(lotteryWin.getGame()!=null && lotteryWin.getGame().getSpecialNumbers()!=null){

            specialDrawWinningLayout.setVisibility(View.VISIBLE);

            SpecialWin specialWin = lotteryWin.getGame();

            TextView specialPrizeText1 = findViewById(R.id.tv_special_draw_winning_1);
            TextView specialPrizeText2 = findViewById(R.id.tv_special_draw_winning_2);
            TextView specialPrizeText3 = findViewById(R.id.tv_special_draw_winning_3);

            int specialDrawSize=specialWin.getSpecialNumbers().size();

            // Only sizes 1 to 3 are handled. Any other size leaves the three lines as the layout
            // declares them.
            switch (specialDrawSize) {

                case 1:

                    Spannable wordtoSpan1 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(0)));
                    wordtoSpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The line reads like "For Rs.5,000 Price " followed by the number in bold at
                    // 1.2 times size. Here the amount is always parsed as a number, whatever its
                    // prize type.
                    String specialDrawPrice1="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1);
                    resultBuilder.append(wordtoSpan1);

                    specialPrizeText1.setVisibility(View.VISIBLE);
                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);
                    specialPrizeText2.setVisibility(View.GONE);
                    specialPrizeText3.setVisibility(View.GONE);

                    break;

                case 2:

                    Spannable wordtoSpan1_1 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(0)));
                    wordtoSpan1_1.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1_1.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan2_2 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(1)));
                    wordtoSpan2_2.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan2_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan2_2.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan2_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String specialDrawPrice1_1="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1_1);
                    resultBuilder.append(wordtoSpan1_1);

                    specialPrizeText1.setVisibility(View.VISIBLE);
                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice2_2="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(1)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice2_2);
                    resultBuilder.append(wordtoSpan2_2);

                    specialPrizeText2.setVisibility(View.VISIBLE);
                    specialPrizeText2.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    specialPrizeText3.setVisibility(View.GONE);

                    break;

                case 3:

                    Spannable wordtoSpan1_11 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(0)));
                    wordtoSpan1_11.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1_11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1_11.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1_11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan2_22 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(1)));
                    wordtoSpan2_22.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan2_22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan2_22.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan2_22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan3_33 = new SpannableString(String.format("%s", specialWin.getSpecialNumbers().get(2)));
                    wordtoSpan3_33.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan3_33.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan3_33.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan3_33.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String specialDrawPrice1_11="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1_11);
                    resultBuilder.append(wordtoSpan1_11);

                    specialPrizeText1.setVisibility(View.VISIBLE);
                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice2_22="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(1)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice2_22);
                    resultBuilder.append(wordtoSpan2_22);

                    specialPrizeText2.setVisibility(View.VISIBLE);
                    specialPrizeText2.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice3_33="";

                    // Only the third line checks the prize type. Type "1" is formatted as rupees,
                    // and any other type prints the amount text as given after "For ".
                    if(specialWin.getPrizeType().get(2).equals("1")){
                        specialDrawPrice3_33="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(2)))+" Price ";
                    }else{
                        specialDrawPrice3_33="For "+specialWin.getPrizeAmount().get(2);
                    }

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice3_33);
                    resultBuilder.append(wordtoSpan3_33);

                    specialPrizeText3.setVisibility(View.VISIBLE);
                    specialPrizeText3.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    break;

            }

        }else{

            specialDrawWinningLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Builds the user's ticket row in the same order as the drawn row. It dims each entry that
     * does not match and counts the matches into matchedCount. It then renders the user's special
     * numbers, highlighting exact positional matches, and writes the match summary.
     */
    @SuppressLint("SetTextI18n")
    public final void populateUserTicket() {

        // populateWinningNumbers must already have run, because the matching below reads its
        // filled slots and its trimmed winning list.
        List<String> userNumbers = lotteryWin.getUserNumbers();
        int size = userNumbers.size();

        // Holds one slot per user entry. The slot for the bonus position is created but never
        // added.
        RelativeLayout[] layoutArray = new RelativeLayout[size];

        userNumberContainer.removeAllViews();

        // Convert desired size from dp to pixels
        int desiredWidth = LotteryLookup.dpToPx(this, 35);
        int desiredHeight = LotteryLookup.dpToPx(this, 35);
        int width = getResources().getDimensionPixelSize(R.dimen._27sdp);
        int height = getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSize = getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = getResources().getDimensionPixelSize(R.dimen._2sdp);

        // Create LayoutParams for each number cell
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        parentLayoutParams.width=0;
        parentLayoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        parentLayoutParams.gravity= Gravity.CENTER;
        parentLayoutParams.weight=1;

        // Create centered LayoutParams for the number views
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

        for (int i = 0; i < size; i++) {

            layoutArray[i]=new RelativeLayout(this);

            if(layoutArray[i]!=null){

                layoutArray[i].setLayoutParams(parentLayoutParams);

                // The bonus position is dropped here and drawn last with the special bubble.
                // Unlike the drawn row, there is no digit test, so every other entry gets a
                // bubble.
                if(lotteryWin.getPosition().getBonusNumber().equals("YES") && Integer.parseInt(lotteryWin.getPosition().getBonusNumberPos())-1==i){
                    continue;
                }

                numberTextView=null;
                numberTextView = new TextView(this);

                numberTextView.setWidth(width);
                numberTextView.setHeight(height);
                numberTextView.setTypeface(poppinsTypeface);
                numberTextView.setText(userNumbers.get(i));

                // This is a membership test, not a positional one. User ["12","34","99"] against
                // winning ["12","34","56"] counts 2 and dims "99" to 0.3 alpha. A duplicated user
                // number that matches is counted twice.
                if(lotteryWin.getAllWinningNumbers().contains(userNumbers.get(i))){
                    matchedCount+=1;
                }else{
                    numberTextView.setAlpha(0.3f);
                }

                numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_normal_bubble));
                numberTextView.setTextSize(textSize);
                numberTextView.setGravity(Gravity.CENTER);
                numberTextView.setTextColor(getResources().getColor(R.color.black));
                numberTextView.setLayoutParams(layoutParams);

                layoutArray[i].addView(numberTextView);

                userNumberContainer.addView(layoutArray[i]);

            }

        }

        // The letter cell goes at index 0, like the drawn row, and counts only on an exact,
        // case-sensitive string match.
        if(!lotteryWin.getUserEnLetter().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            numberTextView=null;
            numberTextView = new TextView(this);

            numberTextView.setWidth(width);
            numberTextView.setHeight(height);
            numberTextView.setTypeface(poppinsTypeface);
            numberTextView.setText(lotteryWin.getUserEnLetter());

            if(lotteryWin.getUserEnLetter().equals(lotteryWin.getEnLetter())){
                matchedCount+=1;
            }else{
                numberTextView.setAlpha(0.3f);
            }

            numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_special_bubble));
            numberTextView.setTextSize(textSize);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setTextColor(getResources().getColor(R.color.black));
            numberTextView.setLayoutParams(layoutParams);

            layout.addView(numberTextView);
            userNumberContainer.addView(layout,0);

            userNumberContainer.invalidate();

        }

        if(!lotteryWin.getUserZodiac().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            // Upper-casing is used only for the icon lookup. The match test below compares the
            // original strings.
            int id=LotteryLookup.zodiacIconRes(lotteryWin.getUserZodiac().toUpperCase());

            ImageView imageView = new ImageView(this);
            imageView.setBackground(getResources().getDrawable(id));
            imageView.setColorFilter(getResources().getColor(R.color.colorPrimary));
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));

            if(!lotteryWin.getUserZodiac().equals(lotteryWin.getZodiac())){
                imageView.setAlpha(0.3f);
            }else{
                matchedCount+=1;
            }

            imageView.getLayoutParams().height=desiredHeight;
            imageView.getLayoutParams().width=desiredWidth;

            layout.addView(imageView);

            // Inserted at index 0 after the letter, so the user row also starts zodiac, then
            // letter.
            userNumberContainer.addView(layout,0);

        }

        if(!lotteryWin.getUserBonusNumber().isEmpty()){

            RelativeLayout layout=new RelativeLayout(this);
            layout.setLayoutParams(parentLayoutParams);

            numberTextView=null;
            numberTextView = new TextView(this);

            numberTextView.setWidth(width);
            numberTextView.setHeight(height);
            numberTextView.setTypeface(poppinsTypeface);
            numberTextView.setText(lotteryWin.getUserBonusNumber());

            // The bonus matches only if it equals the bonus slot filled by populateWinningNumbers,
            // and its cell is appended last.
            if(lotteryWin.getUserBonusNumber().equals(lotteryWin.getBonusNumber())){
                matchedCount+=1;
            }else{
                numberTextView.setAlpha(0.3f);
            }

            numberTextView.setBackground(getResources().getDrawable(R.drawable.ic_background_special_bubble));
            numberTextView.setTextSize(textSize);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setTextColor(getResources().getColor(R.color.black));
            numberTextView.setLayoutParams(layoutParams);

            layout.addView(numberTextView);
            userNumberContainer.addView(layout,userNumberContainer.getChildCount());

            userNumberContainer.invalidate();

        }

        // The user special lines need both the user's and the game's special-number lists. The
        // prize amounts come from the game at the same index.
        if(lotteryWin.getGame()!=null && lotteryWin.getSpecialNumbers()!=null && lotteryWin.getGame().getSpecialNumbers()!=null){

            userSpecialDrawLayout.setVisibility(View.VISIBLE);

            SpecialWin specialWin = lotteryWin.getGame();

            TextView specialPrizeText1 = findViewById(R.id.tv_special_draw_1);
            TextView specialPrizeText2 = findViewById(R.id.tv_special_draw_2);
            TextView specialPrizeText3 = findViewById(R.id.tv_special_draw_3);

            int userSpecialDrawSize=lotteryWin.getSpecialNumbers().size();

            // Switches on the user's count, but reads the game's prize lists at the same indexes.
            // Those lists must therefore have at least as many entries.
            switch (userSpecialDrawSize) {

                case 1:

                    Spannable wordtoSpan1 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(0)));

                    wordtoSpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String specialDrawPrice1="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1);
                    resultBuilder.append(wordtoSpan1);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        // A line turns yellow only when the user's special number equals the
                        // game's at the same index.
                        if(lotteryWin.getSpecialNumbers().get(0).equals(lotteryWin.getGame().getSpecialNumbers().get(0))){
                            specialPrizeText1.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    specialPrizeText2.setVisibility(View.GONE);
                    specialPrizeText3.setVisibility(View.GONE);

                    break;

                case 2:

                    Spannable wordtoSpan1_11 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(0)));

                    wordtoSpan1_11.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1_11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1_11.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1_11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan2_22 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(1)));

                    wordtoSpan2_22.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan2_22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan2_22.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan2_22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String specialDrawPrice1_11="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1_11);
                    resultBuilder.append(wordtoSpan1_11);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        if(lotteryWin.getSpecialNumbers().get(0).equals(lotteryWin.getGame().getSpecialNumbers().get(0))){
                            specialPrizeText1.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice2_22="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(1)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice2_22);
                    resultBuilder.append(wordtoSpan2_22);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        if(lotteryWin.getSpecialNumbers().get(1).equals(lotteryWin.getGame().getSpecialNumbers().get(1))){
                            specialPrizeText2.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText2.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    specialPrizeText3.setVisibility(View.GONE);

                    break;

                case 3:

                    Spannable wordtoSpan1_1 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(0)));

                    wordtoSpan1_1.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan1_1.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan2_2 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(1)));

                    wordtoSpan2_2.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan2_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan2_2.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan2_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable wordtoSpan3_3 = new SpannableString(String.format("%s", lotteryWin.getSpecialNumbers().get(2)));

                    wordtoSpan3_3.setSpan(new StyleSpan(Typeface.BOLD), 0, wordtoSpan3_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan3_3.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan3_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String specialDrawPrice1_1="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(0)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice1_1);
                    resultBuilder.append(wordtoSpan1_1);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        if(lotteryWin.getSpecialNumbers().get(0).equals(lotteryWin.getGame().getSpecialNumbers().get(0))){
                            specialPrizeText1.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText1.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice2_2="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(1)))+" Price ";

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice2_2);
                    resultBuilder.append(wordtoSpan2_2);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        if(lotteryWin.getSpecialNumbers().get(1).equals(lotteryWin.getGame().getSpecialNumbers().get(1))){
                            specialPrizeText2.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText2.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    String specialDrawPrice3_3="";

                    // As on the drawn side, only the third line uses the prize type. Non-"1"
                    // amounts are printed as text.
                    if(specialWin.getPrizeType().get(2).equals("1")){
                        specialDrawPrice3_3="For Rs."+amountFormat.format(Double.parseDouble(specialWin.getPrizeAmount().get(2)))+" Price ";
                    }else{
                        specialDrawPrice3_3="For "+specialWin.getPrizeAmount().get(2);
                    }

                    resultBuilder.clear();
                    resultBuilder.append(specialDrawPrice3_3);
                    resultBuilder.append(wordtoSpan3_3);

                    if(lotteryWin.getGame().getSpecialNumbers()!=null){

                        if(lotteryWin.getSpecialNumbers().get(2).equals(lotteryWin.getGame().getSpecialNumbers().get(2))){
                            specialPrizeText3.setTextColor(getResources().getColor(R.color.yellow_1));
                        }

                    }

                    specialPrizeText3.setText(resultBuilder, TextView.BufferType.SPANNABLE);

                    break;

            }

        }else{

            userSpecialDrawLayout.setVisibility(View.GONE);

        }

        // Only a ticket flagged as winning gets the count text. One match reads "1 number is
        // matched on your winning ticket." and three read "3 numbers are matched on your winning
        // ticket.". A ticket not flagged as winning gets the no-match message even when
        // matchedCount is above zero.
        if(lotteryWin.isWinningTickets() && matchedCount!=0){

            matchingNumbersText.setText(new StringBuilder().append(matchedCount > 1 ? matchedCount+" numbers are" : matchedCount+" number is").append(" matched on your winning ticket.").toString());

        }else{

            matchingNumbersText.setText("Your ticket did not match any winning numbers");

        }

    }

    /**
     * Bound to the cancel button and closes the activity.
     */
    private void onCancelClick(View view){

        finish();

    }

}
