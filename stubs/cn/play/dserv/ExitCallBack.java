// Stand-in for the Egame service library's exit-dialog callback.
package cn.play.dserv;

public interface ExitCallBack {

    void exit();

    void cancel();
}
