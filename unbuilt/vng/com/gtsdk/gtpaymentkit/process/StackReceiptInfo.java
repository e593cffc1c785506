/*
 * Keeps two in-memory receipt lists under "gtPendingReceipt" and "gtVerifyReceipt", and writes a
 * list to the cache through PaymentUtils.saveListToCache whenever a change asks to save.
 * Construction loads both stored lists, or a legacy "gtverifydata" list when both are empty, into
 * the pending list. A receipt is held at most once across the two lists, because add refuses
 * anything that contains already finds in either one. RetryReceipt uses the pending list as its
 * timer queue through getFirstUpdateTime and popAllAtTime.
 */
package vng.com.gtsdk.gtpaymentkit.process;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.gtpaymentkit.helper.PaymentUtils;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

class StackReceiptInfo {
    private static StackReceiptInfo instance = null;

    /**
     * Creates the instance under a class lock and checks again inside it, so concurrent first
     * calls build only one instance.
     */
    public static StackReceiptInfo getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (StackReceiptInfo.class) {
                if (Objects.isNull(instance)) {
                    instance = new StackReceiptInfo();
                }
            }
        }

        return instance;
    }

    private StackReceiptInfo() {
        // Both lists exist before load runs, so addAll can append to them and
        // getReceiptListFromKey never needs to create them.
        mapReceiptInfo.put("gtPendingReceipt", new ArrayList<>());
        mapReceiptInfo.put("gtVerifyReceipt", new ArrayList<>());
        load();
    }

    private void load() {
        String jsonPending = Utils.loadString("gtPendingReceipt");
        String jsonVerify = Utils.loadString("gtVerifyReceipt");
        String jsonPendingOld = Utils.loadString("gtverifydata");

        Type listType = new TypeToken<ArrayList<ReceiptInfo>>() {
        }.getType();

        Gson gson = new Gson();
        // Both stored lists are merged into the pending list, which is then saved under the
        // pending key; the verify list stays empty in memory. The legacy key is read only when
        // both new keys are empty.
        if (!TextUtils.isEmpty(jsonPending) || !TextUtils.isEmpty(jsonVerify)) {
            ArrayList<ReceiptInfo> itemPending = gson.fromJson(jsonPending, listType);
            ArrayList<ReceiptInfo> itemVerify = gson.fromJson(jsonVerify, listType);

            addAll("gtPendingReceipt", itemPending);
            addAll("gtPendingReceipt", itemVerify);

        } else if (!TextUtils.isEmpty(jsonPendingOld)) {
            ArrayList<ReceiptInfo> itemPending = gson.fromJson(jsonPendingOld, listType);
            addAll("gtPendingReceipt", itemPending);
        }

        Log.d("GoogleIAPService: ", "get Data: " + gson.toJson(mapReceiptInfo));
    }

    private final HashMap<String, ArrayList<ReceiptInfo>> mapReceiptInfo = new HashMap<>();

    /**
     * Adds each item without saving, skips duplicates silently, and saves once at the end. It
     * returns true even when every item was skipped, and false without saving when the list has no
     * items.
     */
    public boolean addAll(String key, ArrayList<ReceiptInfo> dataInfos) {
        if (invalidKey(key) || !Utils.hasItems(dataInfos)) return false;
        for (ReceiptInfo dataInfo : dataInfos) {
            add(key, dataInfo, false);
        }
        save(key);
        return true;
    }

    public boolean add(String key, ReceiptInfo dataInfo) {
        return add(key, dataInfo, true);
    }

    /**
     * contains checks both lists, so a receipt held under "gtVerifyReceipt" cannot also be added
     * to the pending list.
     */
    public boolean add(String key, ReceiptInfo dataInfo, boolean can_save) {
        if (invalidKey(key) || Objects.isNull(dataInfo) || contains(dataInfo)) return false;
        addReceipt(key, dataInfo, can_save);
        return true;
    }

    private void addReceipt(String key, ReceiptInfo dataInfo, boolean can_save) {
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (!dataInfos.contains(dataInfo)) {
            dataInfos.add(dataInfo);
            mapReceiptInfo.put(key, dataInfos);
            if (can_save) save(key);
        }
    }

    /**
     * Removes and returns every receipt with getTimeUpdate() at or before Utils.getTimeStamp().
     * For example, with items at 100, 200 and 300 and a timestamp of 250, it returns the first
     * two, keeps 300, and saves. The timestamp is read again for each item.
     */
    public ArrayList<ReceiptInfo> popAllAtTime(String key) {
        if (invalidKey(key)) return new ArrayList<>();
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (!Utils.hasItems(dataInfos)) return new ArrayList<>();
        ArrayList<ReceiptInfo> dataStackRemoves = new ArrayList<>();
        for (int i = 0; i < dataInfos.size(); i++) {
            ReceiptInfo data = dataInfos.get(i);
            if (data.getTimeUpdate() <= Long.parseLong(Utils.getTimeStamp())) {
                dataStackRemoves.add(data);
            }
        }
        dataInfos.removeAll(dataStackRemoves);
        save(key);
        return dataStackRemoves;
    }

    /**
     * Returns null for an invalid key or an empty list; an out-of-range index on a non-empty list
     * throws.
     */
    public ReceiptInfo get(String key, int index) {
        if (invalidKey(key)) return null;
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (!Utils.hasItems(dataInfos)) return null;
        return dataInfos.get(index);
    }

    public boolean remove(String key, ReceiptInfo dataInfo) {
        return remove(key, dataInfo, true);
    }

    public boolean remove(String key, ReceiptInfo dataInfo, boolean can_save) {
        if (invalidKey(key) || Objects.isNull(dataInfo) || !contains(key, dataInfo))
            return false;
        removeReceipt(key, dataInfo, can_save);
        return true;
    }

    private void removeReceipt(String key, ReceiptInfo dataInfo, boolean can_save) {
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (dataInfos.contains(dataInfo)) {
            dataInfos.remove(dataInfo);
            mapReceiptInfo.put(key, dataInfos);
            if (can_save) save(key);
        }
    }

    /**
     * Sorts the stored list itself in ascending update time, so its order changes for later saves
     * too, and returns the earliest item. Collections.sort is stable, so ties keep their earlier
     * order.
     */
    public ReceiptInfo getFirstUpdateTime(String key) {
        if (invalidKey(key)) return null;
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (!Utils.hasItems(dataInfos)) return null;
        Collections.sort(dataInfos, new Comparator<ReceiptInfo>() {
            @Override
            public int compare(ReceiptInfo receiptInfo, ReceiptInfo t1) {
                return Long.compare(receiptInfo.getTimeUpdate(), t1.getTimeUpdate());
            }
        });
        return dataInfos.get(0);
    }

    public boolean hasItems(String key) {
        return Utils.hasItems(getReceiptListFromKey(key));
    }

    private void save(String key) {
        if (invalidKey(key)) return;
        PaymentUtils.saveListToCache(getReceiptListFromKey(key), key);
    }

    private ArrayList<ReceiptInfo> getReceiptListFromKey(String key) {
        if (invalidKey(key)) return new ArrayList<>();
        ArrayList<ReceiptInfo> receiptInfos = mapReceiptInfo.get(key);
        if (Objects.isNull(receiptInfos)) {
            receiptInfos = new ArrayList<>();
            mapReceiptInfo.put(key, receiptInfos);
        }
        return receiptInfos;
    }

    public boolean contains(ReceiptInfo dataInfo) {
        return contains("gtPendingReceipt", dataInfo) || contains("gtVerifyReceipt", dataInfo);
    }

    /**
     * Builds a probe receipt with only "productID" set, so the result depends on how
     * ReceiptInfo.equals compares it with the stored receipts.
     */
    public boolean contains(String feature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productID", feature);
        return contains(new ReceiptInfo(params));
    }

    public boolean contains(String key, ReceiptInfo dataInfo) {
        if (invalidKey(key)) return false;
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        return Utils.hasItems(dataInfos) && dataInfos.contains(dataInfo);
    }

    private boolean invalidKey(String key) {
        // && binds tighter than ||, so a key is invalid when it is empty, or when it is neither of
        // the two list keys.
        return Utils.isTextEmpty(key) || !key.equals("gtPendingReceipt") && !key.equals("gtVerifyReceipt");
    }

    /**
     * The pending list is searched first, so a pending receipt wins when both lists hold the same
     * sku.
     */
    public ReceiptInfo getReceiptInfo(String sku) {
        ReceiptInfo dataInfo = getReceiptInfo("gtPendingReceipt", sku);
        if (!Objects.isNull(dataInfo)) return dataInfo;
        dataInfo = getReceiptInfo("gtVerifyReceipt", sku);
        if (!Objects.isNull(dataInfo)) return dataInfo;
        return null;
    }

    private ReceiptInfo getReceiptInfo(String key, String sku) {
        if (invalidKey(key)) return null;
        ArrayList<ReceiptInfo> dataInfos = getReceiptListFromKey(key);
        if (!Utils.hasItems(dataInfos)) return null;
        for (ReceiptInfo dataInfo : dataInfos) {
            // Null entries are skipped and the first receipt whose getSkuID equals sku is
            // returned.
            if (!Objects.isNull(dataInfo) && dataInfo.getSkuID().equals(sku)) return dataInfo;
        }
        return null;
    }
}
