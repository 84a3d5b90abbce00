package com.lannofen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivitra.dlbSweep.AddBankAccountActivity;
import com.brivitra.dlbSweep.BaseActivity;
import com.brivitra.dlbSweep.PinActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.VerifyAccountActivity;
import com.brivitra.dlbSweep.adapter.AccountsAdapter;
import com.brivitra.dlbSweep.adapter.PendingAccountsAdapter;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.PaymentInstrumentRemoveHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Accounts tab of PaymentMethodsActivity, the sibling of PaymentCardsFragment: verified bank
 * accounts from the service (request "19", payment method 3; removed through request "32") and
 * accounts added but not yet verified, read from the local repository (a tap opens their
 * verification). The host screen shows the progress while the service answers.
 */
public class PaymentMethodAccountsFragment extends Fragment implements CommonHelper.ServiceCompleteListener,
        AccountsAdapter.OnImageViewClicked, PaymentInstrumentRemoveHelper.InstrumentRemoveComplete {

    public BaseActivity context;
    public CommonHelper commonHelper;
    public PaymentInstrumentRemoveHelper instrumentRemoveHelper;
    public DBAccessManager accountRepository;

    public List<VerifiedAC> verifiedAccounts = new ArrayList<>();
    public List<Account> pendingAccounts = new ArrayList<>();
    public AccountsAdapter verifiedAccountsAdapter;
    public PendingAccountsAdapter pendingAccountsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_method_accounts, container, false);
        context = (BaseActivity) requireActivity();
        commonHelper = new CommonHelper("", context);
        instrumentRemoveHelper = new PaymentInstrumentRemoveHelper("", context);
        accountRepository = DBAccessManager.getInstance(context);

        RecyclerViewEmptySupport verifiedList = rootView.findViewById(R.id.rv_verified_accounts_list);
        RecyclerViewEmptySupport pendingList = rootView.findViewById(R.id.rv_pending_account_list);
        verifiedList.setLayoutManager(new LinearLayoutManager(context));
        pendingList.setLayoutManager(new LinearLayoutManager(context));
        verifiedList.setEmptyView(rootView.findViewById(R.id.list_empty_1));
        pendingList.setEmptyView(rootView.findViewById(R.id.list_empty_2));

        verifiedAccountsAdapter = new AccountsAdapter(verifiedAccounts, this);
        pendingAccountsAdapter = new PendingAccountsAdapter(pendingAccounts, this::openVerifyAccount);
        verifiedList.setAdapter(verifiedAccountsAdapter);
        pendingList.setAdapter(pendingAccountsAdapter);

        rootView.findViewById(R.id.btn_add_account).setOnClickListener(
                view -> startActivity(new Intent(context, AddBankAccountActivity.class)));
        return rootView;
    }

    /**
     * Reloads both lists when the screen returns, which picks up accounts added or verified in
     * other activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAccounts();
    }

    public void refreshAccounts() {
        CommonRequest request = ApiClient.getInstance().buildRequest(context, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        request.setPaymentMethod(3);
        context.showLoading();
        commonHelper.sendRequestAsync(request, this);

        pendingAccounts.clear();
        pendingAccounts.addAll(accountRepository.getPendingAccounts());
        pendingAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceComplete(CommonResult commonResult) {
        context.dismissLoading();
        verifiedAccounts.clear();
        if (commonResult.getStatus().equals("Success")) {
            verifiedAccounts.addAll(ApiClient.fromJsonList(commonResult.getData(), VerifiedAC[].class));
        } else if (commonResult.getData().equals("E054")) {
            DialogUtils.showErrorDialog(context, commonResult.getStatus(), this::navigateToPin);
        }
        verifiedAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageViewClicked(VerifiedAC verifiedAccount) {
        DialogUtils.showYesNoDialog(context, getResources().getString(R.string.WARNING_REMOVE_PAYMENT),
                dialog -> removeVerifiedAccount(verifiedAccount.getToken()), NoOpCallbacks::noOp);
    }

    public final void removeVerifiedAccount(String token) {
        CommonRequest request = ApiClient.getInstance().buildRequest(context, ConstantList.REMOVE_INSTRUMENT_TRAN);
        request.setToken(token);
        context.showLoading();
        instrumentRemoveHelper.removeInstrumentAsync(request, this);
    }

    @Override
    public void onRemoveComplete(CommonResult commonResult) {
        context.dismissLoading();
        if (commonResult.getStatus().equals("Success")) {
            DialogUtils.showSuccessDialog(context, "Account is successfully deleted.", dialog -> refreshAccounts());
        } else {
            DialogUtils.showErrorDialog(context, commonResult.getStatus(), dialog -> refreshAccounts());
        }
    }

    private void openVerifyAccount(int index) {
        Intent intent = new Intent(context, VerifyAccountActivity.class);
        intent.putExtra("account_obj", pendingAccounts.get(index));
        startActivity(intent);
    }

    private void navigateToPin(DialogHandle dialog) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Objects.requireNonNull(getActivity()).finish();
        startActivity(intent);
    }
}
