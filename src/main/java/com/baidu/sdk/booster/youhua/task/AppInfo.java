/*
 * Describes one package found by the running-app scan: its name, label, icon, process ids, running
 * services and the flags that decide whether it may be stopped. Entries are filled from a running
 * process or a running service, either fully with label and icon via the loadFrom methods or with
 * only name and running state via the set methods. applyPolicy then derives keep and killable from
 * RunningAppManager. isComplete tells the scanner whether the label and icon were loaded.
 */
package com.baidu.sdk.booster.youhua.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.baidu.sdk.booster.youhua.task.running.RunningAppManager;
import com.baidu.sdk.booster.youhua.trash.InputMethodHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable {

    /**
     * 应用包名
     */
    public String packageName;
    /**
     * app进程ID列表
     */
    public ArrayList pids = new ArrayList();

    /**
     * 应用名称
     */
    public String label;
    /**
     * 应用版本
     */
    public String version = "0.0";
    /**
     * 应用图标
     */
    public Drawable icon;

    /**
     * 应用正在运行的服务
     */
    public ArrayList services = new ArrayList();

    public boolean hidden = false;

    public boolean system;

    public boolean locked = false;

    public boolean running;

    public int priority = 0;

    public boolean self = false;

    public int score = 0;

    /**
     * Set by applyPolicy from RunningAppManager.isWhitelisted; with running type 0 it alone
     * decides killable.
     */
    public boolean keep = false;

    /**
     * whether killable
     */
    public boolean killable;

    /**
     * pids is a raw list, so the int is boxed and contains compares by value; a pid seen through
     * both a process and a service is stored once.
     */
    public void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    public void applyPolicy(Context context, RunningAppManager manager) {
        int runningType = manager.getRunningType(packageName);
        keep = RunningAppManager.isWhitelisted(context, packageName,
                system);
        // Running type 1 forces killable false and -1 forces it true; any other value, such as the
        // default 0, gives killable = !keep, so a whitelisted package with type 0 is not killable.
        if (runningType == 1) {
            // 通常允许运行
            killable = false;
        } else if (runningType == -1) {
            // 通常不允许运行
            killable = true;
        } else {
            // 受默认策略的控制
            if (keep) {
                killable = false;
            } else {
                killable = true;
            }
        }
    }

    public void loadFromProcess(PackageManager pm,
            ApplicationInfo appInfo, ActivityManager.RunningAppProcessInfo proc) {
        setProcessInfo(appInfo.packageName, proc);
        this.label = appInfo.loadLabel(pm).toString();
        this.icon = appInfo.loadIcon(pm);
        this.system = InputMethodHelper.isSystemFlagSet(appInfo.flags);
    }

    public void loadFromService(PackageManager pm, ApplicationInfo appInfo,
            ActivityManager.RunningServiceInfo service) {
        setServiceInfo(appInfo.packageName, service);
        label = appInfo.loadLabel(pm).toString();
        icon = appInfo.loadIcon(pm);
        system = InputMethodHelper.isSystemFlagSet(appInfo.flags);
    }

    public void setProcessInfo(String pkgName,
            ActivityManager.RunningAppProcessInfo proc) {
        this.packageName = pkgName;
        // True only for importance from IMPORTANCE_FOREGROUND to IMPORTANCE_VISIBLE inclusive; a
        // service or background process (300, 400) does not count as running here.
        this.running = proc.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && proc.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public void setServiceInfo(String pkgName,
            ActivityManager.RunningServiceInfo service) {
        this.packageName = pkgName;
        this.running = service.foreground;
    }

    public boolean isComplete() {
        // When the scanner asked for full app info, it neither reports nor counts an entry for
        // which this is false.
        return packageName != null && label != null && icon != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(packageName).append("(").append(label).append(")")
                .append(score);
        return sb.toString();
    }
}
