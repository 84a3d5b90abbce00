/*
 * Lets the user create a new lottery plan or edit an existing one by choosing a repeat type, a
 * lottery from the list for that repeat type, and a count. initViews wires the views and, when a
 * plan id arrives in the intent, loads that plan and fills the form. setRepeatType is the only
 * path that rebuilds the spinner, through populateLotteries. saveLotteryPlan inserts or updates
 * through DBAccessManager, then returns result code 1 to the caller. The static perform/apply
 * helpers are the entry points that the button, label and dialog callbacks use to reach the
 * instance methods.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannofen.DBAccessManager;
import com.lannofen.KeyboardUtils;
import com.lannofen.RepeatPickerDialog;
import com.brivitra.dlbSweep.common.MyToast;
import com.brivitra.dlbSweep.modal.Lottery;
import com.brivitra.dlbSweep.modal.LotteryPlan;

import java.util.List;

public class NewLotteryPlanActivity extends SecureActivity {

    /**
     * Forwards a Save click to saveLotteryPlan; the other static helpers below likewise route the
     * cancel click, repeat-label click and dialog pick into their instance methods.
     */
    public static void performSave(NewLotteryPlanActivity activity) {
        activity.saveLotteryPlan();
    }

    public static void performOpenRepeatPicker(NewLotteryPlanActivity activity) {
        activity.showRepeatPicker();
    }

    public static void performCancel(NewLotteryPlanActivity activity) {
        activity.closeActivity();
    }

    public static void applyPickedRepeat(NewLotteryPlanActivity activity, int type) {
        activity.setRepeatType(type);
    }

    public final String logTag = "NewLotteryPlanActivity";
    /**
     * Index 0 is always the placeholder. Until a repeat type is set, the array holds only the
     * placeholder, so no lottery can be picked and save is refused.
     */
    public String[] lotteryNames = new String[]{"- Select Lottery -"};
    public EditText lotteryCountInput;
    public TextView repeatLabel;
    public Spinner lotterySpinner;
    /**
     * -1 means no repeat chosen yet; setRepeatType maps 0 to 3 to the every-day, every-week,
     * every-month and none labels.
     */
    public int repeatType=-1;
    public Button saveButton, cancelButton;
    /**
     * Stays null for a new plan; a non-null value sends saveLotteryPlan down the update path
     * instead of insert.
     */
    public LotteryPlan lotteryPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lottery_plan);
        initViews();
    }

    //<editor-fold defaultstate="collapsed" desc="CUSTOM METHODS">

    public final void initViews() {
        // The default of -1 marks create mode; any other id is looked up as an existing plan.
        int planIdToEdit = getIntent().getIntExtra("selected_plan_id", -1);

        repeatLabel = findViewById(R.id.tvRepeatWeekly);
        lotteryCountInput = findViewById(R.id.etLotteryCount);
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);

        lotterySpinner = findViewById(R.id.spinnerLottery);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.my_lite_spinner_layout, lotteryNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        lotterySpinner.setAdapter(adapter);
        // Selections need no handling here because saveLotteryPlan reads the spinner's current
        // item when it runs.
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        repeatLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performOpenRepeatPicker(NewLotteryPlanActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCancel(NewLotteryPlanActivity.this);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSave(NewLotteryPlanActivity.this);
            }
        });

        //Check if a plan already exists
        if (planIdToEdit != -1) {
            // setRepeatType must run before the name search, because it rebuilds lotteryNames for
            // the plan's repeat type. If the stored lottery's name is not in that list, the
            // spinner stays on the placeholder and save is refused until the user picks one.
            lotteryPlan = DBAccessManager.getInstance(this).getLotteryPlan(planIdToEdit);
            setRepeatType(lotteryPlan.getRepeatDay());


            String lotteryName = Lottery.getLotteryName(lotteryPlan.getLotteryType());
            for (int i = 0; i < lotteryNames.length; i++) {
                if (lotteryName.equals(lotteryNames[i])) {
                    lotterySpinner.setSelection(i);
                    break;
                }
            }
            lotteryCountInput.setText(String.valueOf(lotteryPlan.getLotteryCount()));
        }

    }

    public final void saveLotteryPlan() {
        //Hide keyboard if presented
        KeyboardUtils.hide(NewLotteryPlanActivity.this, lotteryCountInput);

        // ArrayAdapter item ids equal positions, so an id above 0 excludes the placeholder. A
        // repeatType of -1 means no repeat was chosen. The count is checked here for being
        // non-empty and must also parse as a whole number.
        if (repeatType > -1 && lotterySpinner.getSelectedItemId() > 0 && !lotteryCountInput.getText().toString().isEmpty()) {
            int lotteryCount;
            try {
                // Text that passed the empty check can still fail here, for example "12a" or
                // "3000000000", which is outside int range; both show the same fill-data toast and
                // leave the form open.
                lotteryCount = Integer.parseInt(String.valueOf(lotteryCountInput.getText()));
            } catch (NumberFormatException e) {
                MyToast.showToast(NewLotteryPlanActivity.this, MyToast.MyMessage.FILL_DATA);
                return;
            }
            if (lotteryPlan == null) {
                //Create
                LotteryPlan lp = new LotteryPlan();
                lp.setRepeatDay(repeatType);
                // The stored lottery type is found again from the spinner's display name, so the
                // names that populateLotteries produces must match what Lottery.indexOfLotteryName
                // expects.
                lp.setLotteryType(Lottery.indexOfLotteryName(lotterySpinner.getSelectedItem().toString()));
                lp.setLotteryCount(lotteryCount);
                DBAccessManager.getInstance(NewLotteryPlanActivity.this).insertLotteryPlan(lp);
            } else {
                //Update
                lotteryPlan.setRepeatDay(repeatType);
                lotteryPlan.setLotteryType(Lottery.indexOfLotteryName(lotterySpinner.getSelectedItem().toString()));
                lotteryPlan.setLotteryCount(lotteryCount);
                DBAccessManager.getInstance(NewLotteryPlanActivity.this).updateLotteryPlan(lotteryPlan);
            }

            // Result code 1 and the "result" extra tell the caller that a plan was stored; the
            // cancel path finishes without setting any result.
            Intent i = new Intent();
            i.putExtra("result", "1");
            setResult(1, i);
            finish();
        } else {
            MyToast.showToast(NewLotteryPlanActivity.this, MyToast.MyMessage.FILL_DATA);
        }
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Besides the label, this rebuilds the lottery list. For example, type 2 shows the every_month
     * string and loads that type's lotteries, while -1 or any value above 3 shows "Not Set". Any
     * earlier lottery choice is lost.
     */
    public final void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        String repeatText;
        switch (this.repeatType) {
            case 0:
                repeatText = getResources().getString(R.string.every_day);
                break;
            case 1:
                repeatText = getResources().getString(R.string.every_week);
                break;
            case 2:
                repeatText = getResources().getString(R.string.every_month);
                break;
            case 3:
                repeatText = getResources().getString(R.string.none);
                break;
            default:
                repeatText = "Not Set";
        }
        populateLotteries(repeatType);
        repeatLabel.setText(repeatText);
    }

    public final void showRepeatPicker() {
        // The dialog opens on the current repeatType. Cancelling keeps the current type; a pick
        // goes through applyPickedRepeat to setRepeatType.
        new RepeatPickerDialog(NewLotteryPlanActivity.this, repeatType) {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRepeatPicked(int type) {
                applyPickedRepeat(NewLotteryPlanActivity.this, type);
            }
        }.show();
    }

    public final void populateLotteries(int repeatType) {
        List<Lottery> lotteries = LotteryPlan.createLotteryList(repeatType);
        // One extra slot for the placeholder: with 3 lotteries the array has 4 entries, and the
        // names fill positions 1 to 3. The loop bound length - 1 equals lotteries.size().
        lotteryNames = new String[lotteries.size() + 1];
        lotteryNames[0] = "- Select Lottery -";
        for (int i = 0; i < lotteryNames.length - 1; i++) {
            Lottery l = lotteries.get(i);
            lotteryNames[i + 1] = l.getName();
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.my_lite_spinner_layout, lotteryNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        // Setting a new adapter resets the spinner to position 0, the placeholder.
        lotterySpinner.setAdapter(adapter);
    }
    //</editor-fold>

}
