/*
 * Process-wide singleton holding per-policyId state for loading and showing ads: a lifecycle
 * status, a repeated-load counter, the current AdBoxAd, a show-timeout timer and the slotId being
 * shown. Every map is keyed by policyId, and a missing key reads as no status, a count of zero, or
 * a null ad, timer or slot. The boolean helpers combine these: a load is allowed from no status,
 * NONE or SHOWING, and showing needs LOADED or LOADED_IN_SHOW with no slotId recorded as showing.
 * It also owns a fixed pool of five threads, handed out by getThreadPool.
 */
package com.ads.tuyooads.channel;

import android.text.TextUtils;

import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusManager {

    public enum PolicyIdStatus{
        //空闲中
        NONE,
        //加载中
        LOADING,
        //已加载
        LOADED,
        //展示中
        SHOWING,
        //展示中加载中
        LOADING_IN_SHOW,
        //展示中已加载
        LOADED_IN_SHOW
    }

    /**
     * 记录广告状态
     * key ===> policyId
     * value ===> 广告状态枚举
     */
    private final Map<String, PolicyIdStatus>policyIdMap = new HashMap<>();


    /**
     * 记录请求次数
     * key ===> policyId
     * value ===> 记录请求次数
     */
    private Map<String, Integer> frequencyCountMap = new HashMap<>();

    /**
     * 记录需要执行加载动作的adbox广告
     * key ===> policyId
     * value ===> adbox广告信息model（+广告对象）
     */
    private final Map<String, AdBoxAd> adBoxAdMap = new HashMap<>();

    /**
     * 记录展示超时Timer
     * key ===> policyId
     * value ===> Timer计时器
     */
    private final Map<String, ADBoxTimer> showTimeoutMap = new HashMap<>();

    /**
     * 记录当前展示广告的slotId
     * key ===> policyId
     * value ===> 广告对应的slotId
     */
    private final Map<String, String> showSlotIdMap = new HashMap<>();


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StatusManager statusManager;

    private final ExecutorService threadPool;

    private StatusManager(){
        this.threadPool = Executors.newFixedThreadPool(5);
    }

    public static StatusManager getInstance() {
        if (statusManager == null) {
            synchronized (StatusManager.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (statusManager == null) {
                    statusManager = new StatusManager();
                }
            }
        }
        return statusManager;
    }

    public ExecutorService getThreadPool(){
        return threadPool;
    }

    public void setPolicyIdStatus(String policyId, PolicyIdStatus status){
        SDKLog.i("============ adbox set policyId: " + policyId
                + ", status: [" + policyIdMap.get(policyId) + " to " + status + "]");
        // The log shows the old and new status before the put, with "null" for a unit seen for the
        // first time.
        policyIdMap.put(policyId, status);
    }

    public PolicyIdStatus getPolicyIdStatus(String policyId){
        return policyIdMap.get(policyId);
    }

    public void setAdBoxAdMap(String policyId, AdBoxAd ad){
        adBoxAdMap.put(policyId, ad);
    }

    public AdBoxAd getAdBoxAdMap(String policyId){
        return adBoxAdMap.get(policyId);
    }

    public boolean isPolicyIdIdle(String policyId){
        // Differs from isPolicyIdCanLoad only in that SHOWING does not count as idle.
        return getPolicyIdStatus(policyId) == null
                || PolicyIdStatus.NONE == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdCanLoad(String policyId){
        return getPolicyIdStatus(policyId) == null
                || PolicyIdStatus.NONE == getPolicyIdStatus(policyId)
                || PolicyIdStatus.SHOWING == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoading(String policyId){
        return getPolicyIdStatus(policyId) != null
                && (PolicyIdStatus.LOADING == getPolicyIdStatus(policyId)
                || PolicyIdStatus.LOADING_IN_SHOW == getPolicyIdStatus(policyId));
    }

    public boolean isPolicyIdCanShow(String policyId){
        // The status alone is not enough: for example LOADED with a slotId recorded in
        // showSlotIdMap returns false.
        return getPolicyIdStatus(policyId) != null
                && (PolicyIdStatus.LOADED == getPolicyIdStatus(policyId)
                || PolicyIdStatus.LOADED_IN_SHOW == getPolicyIdStatus(policyId))
                && !isAdShowing(policyId);
    }

    public boolean isPolicyIdShowing(String policyId){
        return getPolicyIdStatus(policyId) != null
                && PolicyIdStatus.SHOWING == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoadingInShow(String policyId){
        return getPolicyIdStatus(policyId) != null
                && PolicyIdStatus.LOADING_IN_SHOW == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoadedInShow(String policyId){
        return getPolicyIdStatus(policyId) != null
                && PolicyIdStatus.LOADED_IN_SHOW == getPolicyIdStatus(policyId);
    }

    public boolean isAdShowing(String policyId){
        // A unit counts as showing as long as a non-null slotId is stored, so clearing it means
        // putting null.
        return getShowSlotIdMap(policyId) != null;
    }

    public int getFrequencyCount(String policyId){
        return frequencyCountMap.get(policyId) != null
                ? frequencyCountMap.get(policyId) : 0;
    }

    public boolean isUnderFrequencyLimit(String policyId){
        // Unlike getFrequencyCount, a missing key gives false. The result is true only after
        // resetFrequencyCount or addFrequencyCount has stored a value below 2.
        return frequencyCountMap.get(policyId) != null
                && frequencyCountMap.get(policyId) < 2;
    }

    public void resetFrequencyCount(String policyId){
        frequencyCountMap.put(policyId, 0);
    }

    public void addFrequencyCount(String policyId){
        // For example a fresh key becomes 1, and after resetFrequencyCount two calls give 2.
        frequencyCountMap.put(policyId, getFrequencyCount(policyId) + 1);
    }

    public void setShowTimeout(String policyId, ADBoxTimer timer){
        showTimeoutMap.put(policyId, timer);
    }

    public void cancelShowTimeout(String policyId){
        ADBoxTimer timer = showTimeoutMap.get(policyId);
        if (timer != null){
            timer.cancelAdTimer();
            // The entry is set to null rather than removed; later gets return null either way, so
            // a second cancel does nothing.
            showTimeoutMap.put(policyId, null);
        }
    }

    public void setShowSlotIdMap(String policyId, String slotId){
        showSlotIdMap.put(policyId, slotId);
    }

    public String getShowSlotIdMap(String policyId){
        return showSlotIdMap.get(policyId);
    }

    public String addStatusTag(String policyId, String errMsg){
        if (!TextUtils.isEmpty(policyId)
                && !TextUtils.isEmpty(errMsg)) {
            // For example "timeout" with status LOADING becomes "timeout[Current slotId status:
            // LOADING]". A unit with no status shows "null", and an empty message or policyId is
            // returned unchanged.
            errMsg += "[Current slotId status: "
                    + StatusManager.getInstance().getPolicyIdStatus(policyId) + "]";
        }
        return errMsg;
    }

}
