/*
 * Collects every value a request to the server may carry, such as user details, device details,
 * payment, ticket and draw data, OTP and complaint fields. Callers fill only the fields one
 * request needs through setters. The object is Serializable, and its Gson annotations control how
 * it maps to JSON. When Gson writes it, each field name becomes the JSON key and null strings are
 * skipped by default, but every int and boolean is always written. An unset number therefore reads
 * the same as 0.
 */
package com.brivitra.lowvaltranlibrary.beans;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization requires each field to be serializable, so the lists must use a serializable
 * List implementation such as ArrayList.
 */
public class CommonRequest implements Serializable {
    /**
     * Fixed so that objects serialized before a change to the field set can still be read;
     * changing it makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 8888663628934821717L;

    private String traceNo;
    private String pinNumber;
    private String fName;
    private String lName;
    private String drivingLicenNumber;
    private String expiryDate;
    private String nic;
    private String mobileNo;
    private String userName;
    private String dateString;
    private String bonusNumber;
    private String date;
    private String amount;
    private String passport;
    private String passportNumber;
    private String securityCode;

    private String osType;
    private String osVersion;
    private String pushId;
    private String brand;
    private String model;
    private String email;
    private String nickName;
    private String zodiac;
    private String enLetter;
    private String messageVersion;

    private String uuid;
    private String token;

    /**
     * Unset ints such as this one stay 0, so 0 must not be a meaningful value unless callers
     * always set it.
     */
    private int topUpType;
    private String serialNo;

    private String toAccount;
    private String bankBranch;
    private String bankCode;

    private String accountNo;
    private String accountNumber;
    private String refNo;
    private String agentCode;

    private String ticketSerialNumber;
    private String luckyNumbers;


    /**
     * Under Gson the key is this field name as spelled, checkoutTickects, so renaming the field
     * changes the request format.
     */
    private List<String> checkoutTickects;
    private List<String> numbers;
    private List<String> specialNumbers;

    /**
     * These ints default to 0; deviceType and buildNumber also form the toString output.
     */
    private int deviceType;
    private int buildNumber;
    private int repeatId;
    private int onBoardingStep;


    private String txnHistType;
    private int offset;
    private int associationType;
    private String redeemType;
    private String signedTerms;

    /**
     * Boolean fields named isX keep that prefix as their key under Gson, for example
     * isWinningTickets, while their setters drop it.
     */
    private boolean isWinningTickets;

    private String accountType;
    private String manualPayment;
    /**
     * Two separate fields that differ only in case; setDrawnumber writes only the lowercase one.
     */
    private String drawnumber;
    private String drawNumber;

    private String txnType;

    private boolean isSearch;

    private boolean isManualClaimed;
    private boolean isForgotPin;
    private String ticketName;
    private String loginStatus;
    private String refreshStatus;
    private int purchaseStatus;

    private String oldPinNumber;

    private String ticketCount;

    @SerializedName("challengeUUID")
    @Expose
    private String challengeUUID;

    private int otpType;
    private String otp;
    private String winSerialNo;
    private int paymentMethod;
    private String complaintType;
    private String complaintReference;
    private String description;
    private String txnDate;
    private String txnId;
    private String accountHolderName;
    private String nicFront;
    private String nicBack;
    private String profileImgURL;
    private String nameOnCard;
    private String product;
    private String proofAccount;
    private String newUserName;
    private String driveLc;
    private String requestType;
    /**
     * Explicitly false, the same value a boolean field takes by default.
     */
    private boolean hasChallengeId = false;


    public void setRefreshStatus(String refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    /**
     * Stores the caller's list itself and does not copy it, so later changes to that list show up
     * in this request.
     */
    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public void setDrawnumber(String drawnumber) {
        this.drawnumber = drawnumber;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setOtpType(int otpType) {
        this.otpType = otpType;
    }

    /**
     * Offset in the parameter name is only a local name; it sets offset, which stays 0 when never
     * set.
     */
    public void setOffset(int Offset) {
        this.offset = Offset;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public void setNicBack(String nic_back) {
        this.nicBack = nic_back;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Like setNumbers, keeps a reference to the given list.
     */
    public void setSpecialNumbers(List<String> specialNumbers) {
        this.specialNumbers = specialNumbers;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    /**
     * Writes agentCode; the method name starts with a lowercase a, so callers must use exactly
     * setagentCode.
     */
    public void setagentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHasChallengeId(boolean hasChallengeId) {
        this.hasChallengeId = hasChallengeId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setProfileImgURL(String profileImgURL) {
        this.profileImgURL = profileImgURL;
    }

    public void setTxnHistType(String txnHistType) {
        this.txnHistType = txnHistType;
    }


    /**
     * Sets isManualClaimed; the setter name drops the is prefix.
     */
    public void setManualClaimed(boolean manualClaimed) {
        isManualClaimed = manualClaimed;
    }

    public void setTicketSerialNumber(String ticketSerialNumber) {
        this.ticketSerialNumber = ticketSerialNumber;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setNicFront(String nic_front) {
        this.nicFront = nic_front;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAssociationType(int associationType) {
        this.associationType = associationType;
    }

    /**
     * Writes the field checkoutTickects, whose spelling differs from this method name.
     */
    public void setCheckoutTickets(List<String> checkoutTickects) {
        this.checkoutTickects = checkoutTickects;
    }

    public void setTopUpType(int topUpType) {
        this.topUpType = topUpType;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setChallengeUUID(String challengeUUID) {
        this.challengeUUID = challengeUUID;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Writes accountNumber only; accountNo is a separate field set by setAccountNo.
     */
    public void setAccountNumber(String account_number) {
        this.accountNumber = account_number;
    }

    /**
     * Writes the field driveLc, so the key under Gson is driveLc, not drive_lc.
     */
    public void setDrive_lc(String drive_lc) {
        this.driveLc = drive_lc;
    }

    /**
     * Writes isWinningTickets.
     */
    public void setWinningTickets(boolean winningTickets) {
        isWinningTickets = winningTickets;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setEnLetter(String enLetter) {
        this.enLetter = enLetter;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }


    public void setLuckyNumbers(String luckyNumbers) {
        this.luckyNumbers = luckyNumbers;
    }

    public void setBonusNumber(String bonusNumber) {
        this.bonusNumber = bonusNumber;
    }

    public void setSignedTerms(String signedTerms) {
        this.signedTerms = signedTerms;
    }

    /**
     * Writes isSearch.
     */
    public void setSearch(boolean search) {
        isSearch = search;
    }

    public void setOnBoardingStep(int onBoardingStep) {
        this.onBoardingStep = onBoardingStep;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    /**
     * Separate from setAccountNumber; each writes only its own field.
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setNewUserName(String newUserName) {
        this.newUserName = newUserName;
    }

    public void setManualPayment(String manualPayment) {
        this.manualPayment = manualPayment;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }


    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    /**
     * Writes isForgotPin.
     */
    public void setForgotPin(boolean forgotPin) {
        isForgotPin = forgotPin;
    }

    public void setProofAccount(String proofAccount) {
        this.proofAccount = proofAccount;
    }

    /**
     * Joins deviceType and buildNumber as text; the empty string forces string concatenation, so
     * deviceType 2 and buildNumber 15 give "215" instead of the sum 17.
     */
    @Override
    public String toString(){
        return deviceType+""+buildNumber;
    }


    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    /**
     * Also changes the toString output.
     */
    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setOldPinNumber(String oldPinNumber) {
        this.oldPinNumber = oldPinNumber;
    }

    public void setWinSerialNo(String winSerialNo) {
        this.winSerialNo = winSerialNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setComplaintReference(String complaintReference) {
        this.complaintReference = complaintReference;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRepeatId(int repeatId) {
        this.repeatId = repeatId;
    }

    /**
     * Like the other setters, it accepts null and does no validation.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
