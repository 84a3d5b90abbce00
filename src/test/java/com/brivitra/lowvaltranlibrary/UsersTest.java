package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.ChangePinResult;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetUserResult;
import com.brivitra.lowvaltranlibrary.beans.LoginResult;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;
import com.brivitra.lowvaltranlibrary.beans.RegistrationResult;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;

import org.junit.Test;

import java.util.Base64;

/** Registration, documents, OTP, PIN, login and profile, through the library against the stand-in. */
public class UsersTest extends BackendTest {

    private CommonResult send(CommonRequest request) {
        return await(done -> new CommonHelper("", context).sendRequestAsync(request, done::accept));
    }

    private RegistrationResult register(String mobile) {
        CommonRequest request = request("01", null);
        request.setMobileNo(mobile);
        request.setFName("Kamala");
        request.setLName("Silva");
        request.setNic("881234567V");
        return await(done -> new RegisterHelper(context, "").registerAsync(request, done::accept));
    }

    private CommonResult upload(String user, String nicFront) {
        CommonRequest request = request("20", user);
        request.setNicFront(nicFront);
        return await(done -> new ImageUploadHelper(context, "").uploadImageAsync(request, done::accept));
    }

    @Test
    public void registerAndUploadDocuments() {
        RegistrationResult registered = register("0761234567");
        assertEquals("Success", registered.getStatus());
        assertEquals("kamala1", registered.getMessage());
        assertEquals("Success", upload("kamala1", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})).getStatus());
        assertEquals("No document image was sent", upload("kamala1", null).getStatus());
        assertEquals("E032", register("0761234567").getMessage());
    }

    private VerificationResult verify(String user, String otp, String newUserName) {
        CommonRequest request = request("02", user);
        request.setOtp(otp);
        request.setNewUserName(newUserName);
        request.setLoginStatus("02");
        return await(done -> new OTPHelper(context, "").requestOtpAsync(request, done::accept));
    }

    private String wallet(String user) {
        return send(request("22", user)).getData();
    }

    private void login(String user, String pin) {
        CommonRequest request = request("06", user);
        request.setPinNumber(pin);
        LoginResult result = await(done -> new LoginHelper(context, "").loginAsync(request, done::accept));
    }

    @Test
    public void otpPinAndLogin() {
        register("0761234567");
        CommonResult resent = await(done -> new ResendOTPHelper(context, "").resendOTPAsync(request("03", "kamala1"), done::accept));
        assertEquals("Success", resent.getStatus());
        String otp = smsNumber("0761234567");
        assertEquals("The OTP is not correct", verify("kamala1", otp.equals("000000") ? "111111" : "000000", "kamalas").getStatus());
        assertEquals("Success", verify("kamala1", otp, "kamalas").getStatus());
        assertEquals("E054", wallet("kamalas"));

        CommonRequest pin = request("04", "kamalas");
        pin.setPinNumber("2468");
        await(done -> new SetPinHelper(context, "").setPinAsync(pin, done::accept));
        assertEquals("{\"balance\":\"0.00\"}", wallet("kamalas"));

        CommonRequest change = request("05", "kamalas");
        change.setOldPinNumber("1111");
        change.setPinNumber("1357");
        ChangePinResult wrong = await(done -> new PinChangeHelper(context, "").changePinAsync(change, done::accept));
        assertEquals("The current PIN is not correct", wrong.getMessage());
        change.setOldPinNumber("2468");
        ChangePinResult changed = await(done -> new PinChangeHelper(context, "").changePinAsync(change, done::accept));
        assertEquals("Success", changed.getMessage());

        LogoutResult out = await(done -> new LogoutHelper(context, "").logoutAsync(request("07", "kamalas"), done::accept));
        assertEquals("Success", out.getStatus());
        assertEquals("E054", wallet("kamalas"));
        login("kamalas", "2468");
        assertEquals("E054", wallet("kamalas"));
        login("kamalas", "1357");
        assertEquals("{\"balance\":\"0.00\"}", wallet("kamalas"));
    }

    @Test
    public void profileByCaretAndJson() {
        String user = signUp("0751234567");
        GetUserResult got = await(done -> new GetUserHelper(context, "").getUserAsync("00011", "", done::accept));
        assertEquals("Nimal", got.getProfile().getFname());
        assertEquals("0751234567", got.getProfile().getMobileNo());

        ProfileBean changed = new ProfileBean("0751234567", "Nimal", "Fernando", "901234567V");
        CommonResult updated = await(done -> new UpdateProfileHelper(context, "").updateProfileAsync("00011", "", changed, done::accept));
        assertEquals("Success", updated.getData());
        assertNotEquals(-1, send(request("08", user)).getData().indexOf("\"lastName\":\"Fernando\""));
    }
}
