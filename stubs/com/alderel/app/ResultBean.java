// Stand-in for the ehoo billing SDK's payment result.
package com.alderel.app;

public class ResultBean {

    private final boolean mSuccess;

    public ResultBean(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
