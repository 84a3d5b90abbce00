/*
 * Builds the header that RequestMessages puts before its caret-separated body. It concatenates
 * version, action code, trace number, timestamp, zero-padded service ID, zero-padded account
 * number and a run of zeros. One shared instance comes from a synchronized lazy getInstance.
 */
package com.brivitra.lowvaltranlibrary.comm;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class PacketHeader {
    private static PacketHeader theInstance = null;

    public static synchronized PacketHeader getInstance() {
        if (theInstance == null) {
            theInstance = new PacketHeader();
        }
        return theInstance;
    }

    public String buildHeader(Context context, String action, String serviceId, String accNo, String posId) {
        String ver = ConstantList.MESSAGE_FORMAT_VERSION;
        String mti = action;
        String traceNo = CommonUtils.getInstance().nextTraceNumber(context);
        String date = CommonUtils.getInstance().getCurrentTimestamp();
        String servId = CommonUtils.getInstance().zeroPad(serviceId, 6);
        String accountNo = CommonUtils.getInstance().zeroPad(accNo, 11);
        String pId = "00000000000000000000";
        // Header fields are joined with no separator, unlike the body that RequestMessages appends
        // with '^'.
        return ver + mti + traceNo + date + servId + accountNo + pId;
    }
}
