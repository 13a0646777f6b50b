// Stand-in for the channel game SDK (plain, no network).
// Events go to the registered receivers' @Subscribe(event = N) methods on the main thread, after the call returns.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean inited;
    private boolean paid;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (params.get("gameParams") == null) {
            post(2, "no gameParams");
            return;
        }
        inited = true;
        post(1, null);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(13, null);
    }

    // The player always stays.
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(16, null);
    }

    // Billing answers unpaid (the player left) unless a test has called setPaid(true).
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(paid ? 7 : 8, new OrderInfo((String) params.get("amount"), (String) params.get("cpOrderId")));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        roleData = params;
    }

    /** The last params given to submitRoleData. */
    public SDKParams getRoleData() {
        return roleData;
    }

    /** For tests only: whether pay answers paid (7) instead of unpaid (8). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s == null || s.event() != event) {
                            continue;
                        }
                        m.setAccessible(true);
                        try {
                            if (m.getParameterTypes().length == 0) {
                                m.invoke(receiver);
                            } else {
                                m.invoke(receiver, arg);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
