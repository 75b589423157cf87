/*
 * Requests device identifiers through the mdid SDK: init sets up the library entry and starts the
 * SDK with this object as callback, and the SDK answers through OnSupport, which packs OAID, VAID
 * and AAID into an APPIDS for _listener.
 */
package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.common.utils.LogUtil;

public class MiitHelper13 extends BaseMiiHelper implements IIdentifierListener {
    @Override
    public void init(Context context) throws Exception {
        JLibrary.InitEntry(context);
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void getDeviceIds(Context context) {
        long timeStart = System.currentTimeMillis();
        int errCode = DirectCall(context);
        long timeUsed = System.currentTimeMillis() - timeStart;
        // Logs the integer code returned by DirectCall under this class's simple name.
        LogUtil.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));

    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        return 0;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier ends the callback without notifying _listener; isSupport is not checked.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();//获取OAID
        String vaid = idSupplier.getVAID();//获取VAID
        String aaid = idSupplier.getAAID();//获取AAID
        // The identifiers are delivered only when a listener is set; otherwise they are dropped.
        if (_listener != null) {
            APPIDS appids = new APPIDS();
            appids.setAAID(aaid);
            appids.setOAID(oaid);
            appids.setVAID(vaid);
            _listener.onCatch(appids);
        }
    }
}
