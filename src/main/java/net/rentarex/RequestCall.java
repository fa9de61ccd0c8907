/*
 * Contract for running a request and reporting its results to an OkGo callback.
 */
package net.rentarex;

import com.lzy.okgo.callback.Callback;

public interface RequestCall {
    public void execute(Callback callback);
}
