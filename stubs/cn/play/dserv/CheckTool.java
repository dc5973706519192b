// Stand-in for the Egame service library's exit dialog and more-games page: a plain yes/no dialog and a browser intent.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class CheckTool {

    public static final String MORE_GAMES_URL = "https://www.example.com/more-games";

    public static void exit(Context context, final ExitCallBack cb) {
        new AlertDialog.Builder(context).setMessage("Exit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.exit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.cancel();
                    }
                }).show();
    }

    public static void more(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("CheckTool", "no browser for " + MORE_GAMES_URL);
        }
    }
}
