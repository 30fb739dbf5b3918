// Stand-in for the Tapdaq mediation SDK, the host that loads ad adapters: it keeps each registered adapter
// under its network id, hands it this service listener and hears which networks finished initialising.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;

import com.tapdaq.sdk.common.TMAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Tapdaq {
    private static final Tapdaq sInstance = new Tapdaq();
    private final Map<Integer, TMAdapter> mAdapters = new HashMap<>();
    private final Set<Integer> mInitialised = new HashSet<>();

    public static Tapdaq getInstance() {
        return sInstance;
    }

    public void registerAdapter(Context context, TMAdapter adapter) {
        adapter.mServiceListener = this;
        mAdapters.put(adapter.getID(), adapter);
        mInitialised.remove(adapter.getID());
    }

    public TMAdapter getAdapter(int id) {
        return mAdapters.get(id);
    }

    public boolean isInitialised(int id) {
        return mInitialised.contains(id);
    }

    public void onInitSuccess(Activity activity, int id) {
        mInitialised.add(id);
    }
}
