/*
 * Holds a splash ad with its AdInfo and listener, plus two static counters that every splash
 * request in a round shares. reset clears both counters before a round. Each source that loads
 * calls getAndSetRaced to learn whether it came first. Each source that fails calls
 * incrementAndGet with the round's request count to learn whether it was the last.
 */
package com.lannevel.union.sdk.model;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.qq.e.ads.splash.SplashAD;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告。多个开屏来源一轮竞速：第一个加载成功的交给外部，全部失败时只回调一次错误
 */
public class UnionSplashAdImpl implements UnionSplashAd {
    /**
     * Static and atomic, so all instances and threads see one value until reset.
     */
    private static final AtomicInteger raced = new AtomicInteger();
    private static final AtomicInteger failCount = new AtomicInteger();

    private AdInfo adInfo;
    private SplashAD splashAD;
    private TTSplashAd ttSplashAd;
    private UnionSplashAdInteractionListener listener;

    /**
     * source 是平台名，上报信息里已带有
     */
    public UnionSplashAdImpl(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(TTSplashAd ad, AdInfo adInfo) {
        this.adInfo = adInfo;
        ttSplashAd = ad;
    }

    /**
     * 设置竞速标记并返回原值：一轮中第一个加载成功的得到0
     */
    public static int getAndSetRaced(int value) {
        // Example: two sources each pass 1; the first gets 0 and wins, the second gets 1.
        return raced.getAndSet(value);
    }

    /**
     * 记一次失败，一轮的失败数达到请求数时返回true
     */
    public static boolean incrementAndGet(int reqCount) {
        // The test is equality, not at-least: with reqCount 3 the calls return false, false, true,
        // and a fourth call returns false again.
        return failCount.incrementAndGet() == reqCount;
    }

    /**
     * 新一轮开屏请求前调用
     */
    public static void reset() {
        raced.set(0);
        failCount.set(0);
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public SplashAD getSplashAD() {
        return splashAD;
    }

    @Override
    public void setSplashAd(SplashAD splashAD) {
        this.splashAD = splashAD;
    }

    @Override
    public UnionSplashAdInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(UnionSplashAdInteractionListener listener) {
        this.listener = listener;
    }
}
