/*
 * Shows one ongoing download-progress notification and removes it when the download ends. Callers
 * use the shared INSTANCE and call updateNotify repeatedly with a percent. Each call stores the
 * NotificationManager in a shared field, creates the channel on Android 8.0 and later if it is
 * missing, and reposts under a fixed id so the new notification replaces the previous one. A
 * percent of 100 cancels instead, and close only does anything after updateNotify has stored the
 * manager.
 */
package com.jz.jzlive.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.jz.jzlive.R
import com.jz.jzlive.ui.splash.SplashActivity

class DownloadNotify {

    companion object {
        /**
         * A single shared instance matters because close on a separate instance would find its own
         * manager still null and cancel nothing.
         */
        val INSTANCE by lazy { DownloadNotify() }
    }

    private val CHANNELID = "jzlive_download"
    /**
     * Fixed id: each notify replaces the same notification, and cancel in close targets it.
     */
    private val NOTIFY_ID = 92015
    var notificationManager: NotificationManager? = null

    /**
     * 更新显示进度
     */
    fun updateNotify(context: Context, percent: Int) {
        // At 100 no full bar is posted; the notification simply disappears, and if no earlier call
        // stored the manager nothing is cancelled.
        if (percent == 100) {
            close()
            return
        }
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //Android 8.0之后需要初始化通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context)
        }
        val notificationIntent = Intent(context, SplashActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every progress
        // update rather than creating new ones.
        val contentIntent =
            PendingIntent.getActivity(
                context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val builder = NotificationCompat.Builder(context, CHANNELID)
        builder
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setOngoing(true)//设置不可以取消，左右滑动也不行
            .setShowWhen(false)//不显示时间
            .setContentTitle("正在下载更新...")
            .setProgress(100, percent, false)//更新进度条
            .setContentIntent(contentIntent)//点击跳转
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) //在锁屏上可显示
        val notification = builder.build()
        builder.setPublicVersion(notification)
        notification.visibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.notify(NOTIFY_ID, notification)
    }

    /**
     * 下载完成后调用关闭通知
     */
    fun close() {
        if (notificationManager != null) notificationManager!!.cancel(NOTIFY_ID)
    }

    private fun createChannel(context: Context) {
        //渠道不存在时才创建
        if (NotificationManagerCompat.from(context).getNotificationChannel(CHANNELID) == null) {
            //获取渠道名称
            val channel_name: CharSequence = context.getString(R.string.app_name)
            //获取渠道描述
            val desc = context.getString(R.string.app_name)
            // 通知渠道的重要性级别，可以通过NotificationManager的常量设置相应的级别。
            // .IMPORTANCE_NONE 关闭通知、
            // .IMPORTANCE_MIN 开启通知，不会弹出，但没有提示音，状态栏不显示
            // .IMPORTANCE_LOW 开启通知，不会弹出，不发出提示音，状态栏中显示
            // .IMPORTANCE_DEFAULT 开启通知，不会弹出，发出提示音，状态栏中显示
            // .IMPORTANCE_HIGH 开启通知，会弹出，发出提示音，状态栏中显示。机主也可以设置该app通知为IMPORTANCE_NONE等级，用于屏蔽该应用的所有通知
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(CHANNELID, channel_name, importance)
            channel.description = desc
            channel.enableVibration(false)//禁止震动
            channel.enableLights(false)//禁止灯光
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
    }
}
