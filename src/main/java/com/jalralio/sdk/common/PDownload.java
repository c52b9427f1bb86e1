/*
 * Downloads an update APK through the system DownloadManager into the public Downloads folder
 * under a fixed name, then installs it. download deletes any old copy, enqueues the request,
 * remembers its id and registers a completion receiver. On each completion broadcast, checkStatus
 * looks up that id. Success notifies the listener, launches the installer and unregisters the
 * receiver, while failure notifies the listener, shows a toast and unregisters. One instance
 * tracks one download, because a new call overwrites downloadId, listener and savePath.
 */
package com.jalralio.sdk.common;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class PDownload {
    /**
     * The same name is used for the download destination and for the installer lookup, so they
     * must stay identical.
     */
    private static final String apk_name = "更新包.apk";
    private DownloadManager mDownloadManager;
    private long downloadId;
    private DownloadListener listener;
    private File savePath;

    public interface DownloadListener {
        void onSuccess();

        void onFailure();
    }

    public void download(Context context, String url, DownloadListener listener) {
        this.listener = listener;
        // This is the same directory that setDestinationInExternalPublicDir writes to, so
        // installAPK opens the file that was downloaded.
        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Toast.makeText(context, "正在通知栏下载中", Toast.LENGTH_SHORT).show();
        File file = new File(savePath, apk_name);
        // Removing the old copy lets the new download take the exact fixed name instead of being
        // renamed.
        if (file.exists()) {
            file.delete();
        }
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedOverRoaming(false);
        // 下载后保存的文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk_name);
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        // 设置下载中或完成后显示的通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("更新版本");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        // Only this id is checked later; the receiver stays registered until a broadcast finds it
        // successful or failed.
        downloadId = mDownloadManager.enqueue(request);

        // 创建接收下载完成后的通知广播
        IntentFilter completeFilter = new IntentFilter();
        completeFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // 注册广播接收下载完成
        context.registerReceiver(mReceiver, completeFilter);

    }

    /**
     * 下载状态的广播接收者
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast's own download id is not read; checkStatus always queries downloadId.
            if (intent != null
                    && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                checkStatus(context);
            }

        }
    };

    public void showNoticeDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("更新")
                .setMessage("检测到新版本，请立即更新!")
                .setPositiveButton("更新", onClickListener);
        // With no cancel and only a positive button, the user can leave the dialog only through
        // onClickListener.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 检查下载状态
     */
    private void checkStatus(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        // 通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        // If the download's row is gone, nothing is reported and the receiver stays registered,
        // though the cursor is still closed.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Paused, pending and running statuses leave everything as is and wait for a later
            // broadcast.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    // 正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 完成
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // The listener hears of success before the installer starts.
                    installAPK(context);
                    context.unregisterReceiver(mReceiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    if (listener != null) {
                        listener.onFailure();
                    }
                    Toast.makeText(context, "下载失败,请重新重新下载", Toast.LENGTH_SHORT).show();
                    context.unregisterReceiver(mReceiver);
                    break;
            }
        }
        cursor.close();
    }

    private void installAPK(Context context) {
        File apkFile = new File(savePath, apk_name);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的authorities值, 参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    apkFile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);

    }
}
