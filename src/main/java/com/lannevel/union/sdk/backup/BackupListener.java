/*
 * The callback the network helpers use when a load fails. Unless isCallError returns true, they
 * call onBackupList with their own source key instead of the caller's onError.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 填充失败时的补余回调
 */
public interface BackupListener {

    /**
     * 自售补余、 config补余
     */
    void onBackup(String source, String extView);

    /**
     * 首补
     */
    void onAdxBackup(String extView);

    /**
     * 全链路补余
     */
    void onBackupList(String extView);

    void setAdxBackupSdkList(List<String> backupSdkList, UnionRewardVideoAd uad);

    // 判断是否有问题
    boolean isCallError();
}
