// Stand-in for the ehoo billing SDK's result listener.
package com.alderel.app;

public interface OnPayListener {

    boolean onPostPayResult(ResultBean result);
}
