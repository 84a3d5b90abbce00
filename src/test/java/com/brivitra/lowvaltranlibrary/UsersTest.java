package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetUserResult;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;

import org.junit.Test;

/** The profile as the old home's ProfileFragment loads and saves it, through the library against the stand-in. */
public class UsersTest extends BackendTest {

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
