// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserGenderType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The whole "cloud" lives in this object: accounts, tokens, devices, SMS codes and push channels.
 * Every answer is posted to the main thread and goes to whichever listener is set when it runs.
 */
public class GizWifiSDK {

    private static GizWifiSDK instance;

    private static class Account {
        String uid;
        String userName;
        String password;
        String phone;
        String name;
        GizUserGenderType gender = GizUserGenderType.GizUserGenderUnknown;
        String channelID;
    }

    private final SecureRandom random = new SecureRandom();
    private volatile boolean started;
    private volatile GizWifiSDKListener listener;
    /** Bumped by reset(), so answers posted before it are dropped. */
    private volatile int epoch;

    private final Map<String, Account> accounts = new LinkedHashMap<>();      // uid -> account
    private final Map<String, String> tokens = new HashMap<>();               // token -> uid
    private final Map<String, GizWifiDevice> devices = new LinkedHashMap<>(); // did -> device
    private final List<GizWifiDevice> waitingDevices = new ArrayList<>();
    private final Map<String, String> sentCodes = new HashMap<>();            // phone -> code
    private List<GizWifiDevice> lastDevices = new ArrayList<>();
    /** The uid and product keys of the last discovery asked for, reused by later refreshes. */
    private String discoveryUid;
    private List<String> discoveryKeys;

    private GizWifiSDK() {
    }

    public static synchronized GizWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new GizWifiSDK();
        }
        return instance;
    }

    /**
     * Context, appID, appSecret and productKeys are all ignored here and nothing is checked or
     * posted; the call only sets started, whereas the real SDK initializes its cloud connection
     * with the app ID and secret.
     */
    public synchronized void startWithAppID(Context context, String appID, String appSecret, List<String> productKeys) {
        started = true;
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    /** The devices of the last discovery, as a new list. */
    public synchronized List<GizWifiDevice> getDeviceList() {
        return new ArrayList<>(lastDevices);
    }

    // ---- accounts ----

    public synchronized void userLogin(String userName, String password) {
        GizWifiErrorCode result = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR;
        String uid = null;
        String token = null;
        if (!started) {
            result = GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED;
        } else if (userName != null && password != null) {
            for (Account a : accounts.values()) {
                if ((userName.equals(a.userName) || userName.equals(a.phone)) && password.equals(a.password)) {
                    result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
                    uid = a.uid;
                    token = newToken(a);
                    break;
                }
            }
        }
        postLogin(result, uid, token);
    }

    /** Creates a new anonymous account on every call. */
    public synchronized void userLoginAnonymous() {
        if (!started) {
            postLogin(GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED, null, null);
            return;
        }
        Account a = newAccount(null, null, null);
        postLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, a.uid, newToken(a));
    }

    public synchronized void getUserInfo(String token) {
        GizWifiErrorCode result = check(token);
        final GizUserInfo info;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Account a = accountOf(token);
            info = new GizUserInfo(a.userName, a.phone, a.name, a.gender);
        } else {
            info = null;
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didGetUserInfo(r, info);
        });
    }

    /** "Sends" a fresh 6-digit code to the phone; getSentCode(phone) reads it. */
    public synchronized void requestSendPhoneSMSCode(String appSecret, String phone) {
        GizWifiErrorCode result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        String token = null;
        if (!started) {
            result = GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED;
        } else if (isEmpty(appSecret) || isEmpty(phone)) {
            result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
        } else {
            sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            token = randomId();
        }
        final GizWifiErrorCode r = result;
        final String t = token;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didRequestSendPhoneSMSCode(r, t);
        });
    }

    /** Needs the code last sent to that phone; then stores the name and gender of userInfo. */
    public synchronized void changeUserInfo(String token, String phone, String code,
                                            GizUserAccountType accountType, GizUserInfo userInfo) {
        GizWifiErrorCode result = check(token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            String sent = phone == null ? null : sentCodes.get(phone);
            if (sent == null || !sent.equals(code)) {
                result = GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID;
            } else {
                sentCodes.remove(phone);
                Account a = accountOf(token);
                if (userInfo != null) {
                    if (userInfo.getName() != null) a.name = userInfo.getName();
                    if (userInfo.getUserGender() != null) a.gender = userInfo.getUserGender();
                }
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didChangeUserInfo(r);
        });
    }

    public synchronized void changeUserPassword(String token, String oldPassword, String newPassword) {
        GizWifiErrorCode result = check(token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Account a = accountOf(token);
            if (a.password == null || !a.password.equals(oldPassword)) {
                result = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR;
            } else if (isEmpty(newPassword)) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else {
                a.password = newPassword;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didChangeUserPassword(r);
        });
    }

    /** Keeps one push channel per user; a new bind replaces the old one. */
    public synchronized void channelIDBind(String token, String channelID, String alias, GizPushType pushType) {
        GizWifiErrorCode result = check(token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (isEmpty(channelID) || pushType == null) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else {
                accountOf(token).channelID = channelID;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didChannelIDBind(r);
        });
    }

    /** Drops the user's channel if it is this one; a channel not bound is left alone. */
    public synchronized void channelIDUnBind(String token, String channelID) {
        GizWifiErrorCode result = check(token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Account a = accountOf(token);
            if (isEmpty(channelID)) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else if (channelID.equals(a.channelID)) {
                a.channelID = null;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didChannelIDUnBind(r);
        });
    }

    // ---- devices ----

    /** The user's bound devices plus unbound online ones, of those product keys (null/empty = all). */
    public synchronized void getBoundDevices(String uid, String token, List<String> productKeys) {
        GizWifiErrorCode result = check(uid, token);
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            postDiscovered(result, new ArrayList<GizWifiDevice>());
            return;
        }
        discoveryUid = uid;
        discoveryKeys = productKeys == null ? null : new ArrayList<>(productKeys);
        postDiscovered(result, discover());
    }

    public synchronized void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret) {
        GizWifiErrorCode result = check(uid, token);
        GizWifiDevice device = null;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            for (GizWifiDevice d : devices.values()) {
                if (d.getMacAddress().equalsIgnoreCase(String.valueOf(mac)) && d.productKey.equals(productKey)) {
                    device = d;
                }
            }
            if (isEmpty(productSecret)) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else if (device == null) {
                result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
            }
        }
        bind(result, uid, device, device == null ? null : device.getDid());
    }

    /** qrText is "product_key=<pk>&did=<did>", as getQRCodeText gives. */
    public synchronized void bindDeviceByQRCode(String uid, String token, String qrText) {
        GizWifiErrorCode result = check(uid, token);
        String did = null;
        GizWifiDevice device = null;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : String.valueOf(qrText).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
            String productKey = fields.get("product_key");
            did = fields.get("did");
            if (isEmpty(productKey) || isEmpty(did)) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else {
                device = devices.get(did);
                if (device == null || !device.productKey.equals(productKey)) {
                    device = null;
                    result = GizWifiErrorCode.GIZ_SDK_DEVICE_DID_INVALID;
                }
            }
        }
        bind(result, uid, device, did);
    }

    public synchronized void unbindDevice(String uid, String token, final String did) {
        GizWifiErrorCode result = check(uid, token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            GizWifiDevice device = did == null ? null : devices.get(did);
            if (device == null) {
                result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
            } else if (!uid.equals(device.ownerUid)) {
                result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_BOUND;
            } else {
                device.ownerUid = null;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didUnbindDevice(r, did);
        });
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            refreshDiscovery(uid);
        }
    }

    /**
     * Puts the first device waiting for configuration onto the network (online, unbound), then
     * refreshes the last discovery. With none waiting it answers GIZ_SDK_DEVICE_CONFIG_TIMEOUT.
     */
    public synchronized void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode,
                                                 String softAPSSIDPrefix, int timeout, List<GizWifiGAgentType> types) {
        // No Wi-Fi setup happens in this stub: key, softAPSSIDPrefix, timeout and types are
        // ignored and ssid is only checked for emptiness, whereas the real SDK sends the network
        // credentials to the device and waits up to timeout for it to join.
        GizWifiErrorCode result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        GizWifiDevice device = null;
        if (!started) {
            result = GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED;
        } else if (isEmpty(ssid) || mode == null) {
            result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
        } else if (waitingDevices.isEmpty()) {
            result = GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT;
        } else {
            device = waitingDevices.remove(0);
            device.netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
            device.ownerUid = null;
            devices.put(device.getDid(), device);
        }
        final GizWifiErrorCode r = result;
        final String mac = device == null ? null : device.getMacAddress();
        final String did = device == null ? null : device.getDid();
        final String productKey = device == null ? null : device.productKey;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didSetDeviceOnboarding(r, mac, did, productKey);
        });
        if (device != null) {
            refreshDiscovery(discoveryUid);
        }
    }

    // ---- calls from GizWifiDevice ----

    synchronized GizWifiDevice findDevice(String did) {
        return did == null ? null : devices.get(did);
    }

    synchronized void subscribe(final GizWifiDevice device, boolean subscribe) {
        GizWifiErrorCode result = checkDevice(device);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            device.subscribed = subscribe;
            if (subscribe && device.netStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {
                device.netStatus = GizWifiDeviceNetStatus.GizDeviceControlled;
            } else if (!subscribe && device.netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
                device.netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
            }
        }
        final GizWifiErrorCode r = result;
        final boolean now = device.subscribed;
        post(() -> {
            GizWifiDeviceListener l = device.listener;
            if (l != null) l.didSetSubscribe(r, device, now);
        });
    }

    synchronized void reportStatus(GizWifiDevice device) {
        GizWifiErrorCode result = checkDevice(device);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && !reachable(device)) {
            result = GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY;
        }
        postData(result, device, 0);
    }

    synchronized void write(GizWifiDevice device, ConcurrentHashMap<String, Object> data, int sn) {
        GizWifiErrorCode result = checkDevice(device);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (data == null || data.isEmpty()) {
                result = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else if (!reachable(device)) {
                result = GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY;
            } else {
                device.dataPoints.putAll(data);
            }
        }
        postData(result, device, sn);
    }

    synchronized void setCustomInfo(final GizWifiDevice device, String remark, String alias) {
        GizWifiErrorCode result = checkDevice(device);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (!device.isBind()) {
                result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_BOUND;
            } else {
                if (remark != null) device.remark = remark;
                if (alias != null) device.alias = alias;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiDeviceListener l = device.listener;
            if (l != null) l.didSetCustomInfo(r, device);
        });
    }

    // ---- stand-in only: for tests and the README, not part of the real SDK ----

    /** Stand-in only. Empties the world and drops the SDK listener; keeps the started state. */
    public static void reset() {
        GizWifiSDK sdk = sharedInstance();
        synchronized (sdk) {
            sdk.epoch++;
            sdk.listener = null;
            sdk.accounts.clear();
            sdk.tokens.clear();
            sdk.devices.clear();
            sdk.waitingDevices.clear();
            sdk.sentCodes.clear();
            sdk.lastDevices = new ArrayList<>();
            sdk.discoveryUid = null;
            sdk.discoveryKeys = null;
        }
    }

    /** Stand-in only. Returns the new account's uid. */
    public synchronized String addAccount(String userName, String password, String phone) {
        for (Account a : accounts.values()) {
            if (userName != null && userName.equals(a.userName)) {
                throw new IllegalStateException("account exists: " + userName);
            }
        }
        return newAccount(userName, password, phone).uid;
    }

    /** Stand-in only. ownerUid null = unbound; did is "did_" + mac without colons. */
    public synchronized GizWifiDevice addDevice(String mac, String productKey, String productName,
                                                String ownerUid, GizWifiDeviceNetStatus netStatus) {
        GizWifiDevice device = new GizWifiDevice(didOf(mac), mac, productKey, productName, ownerUid, netStatus);
        devices.put(device.getDid(), device);
        return device;
    }

    /** Stand-in only. A device waiting for setDeviceOnboarding: offline and unlisted until then. */
    public synchronized GizWifiDevice addWaitingDevice(String mac, String productKey, String productName) {
        GizWifiDevice device = new GizWifiDevice(didOf(mac), mac, productKey, productName, null,
                GizWifiDeviceNetStatus.GizDeviceOffline);
        waitingDevices.add(device);
        return device;
    }

    /** Stand-in only. The appliance changes a data point (null removes it); a subscribed reachable device reports it. */
    public synchronized void changeDeviceData(String did, String name, Object value) {
        GizWifiDevice device = devices.get(did);
        if (device == null) {
            throw new IllegalArgumentException("unknown did: " + did);
        }
        if (value == null) {
            device.dataPoints.remove(name);
        } else {
            device.dataPoints.put(name, value);
        }
        if (device.subscribed && reachable(device)) {
            postData(GizWifiErrorCode.GIZ_SDK_SUCCESS, device, 0);
        }
    }

    /** Stand-in only. Sets the net status and reports it through didUpdateNetStatus. */
    public synchronized void changeDeviceNetStatus(String did, final GizWifiDeviceNetStatus status) {
        final GizWifiDevice device = devices.get(did);
        if (device == null) {
            throw new IllegalArgumentException("unknown did: " + did);
        }
        device.netStatus = status;
        post(() -> {
            GizWifiDeviceListener l = device.listener;
            if (l != null) l.didUpdateNetStatus(device, status);
        });
    }

    /** Stand-in only. The last code sent to that phone, or null. */
    public synchronized String getSentCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Stand-in only. The push channel bound for that user, or null. */
    public synchronized String getChannelID(String uid) {
        Account a = accounts.get(uid);
        return a == null ? null : a.channelID;
    }

    /** Stand-in only. "product_key=<pk>&did=<did>", or null for an unknown did. */
    public synchronized String getQRCodeText(String did) {
        GizWifiDevice device = devices.get(did);
        return device == null ? null : "product_key=" + device.productKey + "&did=" + device.getDid();
    }

    // ---- internals ----

    private void bind(GizWifiErrorCode result, String uid, GizWifiDevice device, final String did) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (device.ownerUid != null && !device.ownerUid.equals(uid)) {
                result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_BOUND_BY_OTHER;
            } else {
                device.ownerUid = uid;
            }
        }
        final GizWifiErrorCode r = result;
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didBindDevice(r, did);
        });
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            refreshDiscovery(uid);
        }
    }

    /** A fresh didDiscovered for uid with the product keys of the last discovery. */
    private void refreshDiscovery(String uid) {
        discoveryUid = uid;
        postDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, discover());
    }

    private List<GizWifiDevice> discover() {
        List<GizWifiDevice> found = new ArrayList<>();
        for (GizWifiDevice d : devices.values()) {
            if (discoveryKeys != null && !discoveryKeys.isEmpty() && !discoveryKeys.contains(d.productKey)) {
                continue;
            }
            boolean mine = d.ownerUid != null && d.ownerUid.equals(discoveryUid);
            boolean freeOnline = d.ownerUid == null && reachable(d);
            if (mine || freeOnline) {
                found.add(d);
            }
        }
        return found;
    }

    /** A successful discovery becomes getDeviceList() when it is delivered. */
    private void postDiscovered(final GizWifiErrorCode result, final List<GizWifiDevice> found) {
        post(() -> {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                synchronized (GizWifiSDK.this) {
                    lastDevices = new ArrayList<>(found);
                }
            }
            GizWifiSDKListener l = listener;
            if (l != null) l.didDiscovered(result, new ArrayList<>(found));
        });
    }

    private void postLogin(final GizWifiErrorCode result, final String uid, final String token) {
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l != null) l.didUserLogin(result, uid, token);
        });
    }

    /** Success: {"data": copy of the data points}; failure: an empty map. */
    private void postData(final GizWifiErrorCode result, final GizWifiDevice device, final int sn) {
        final ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            dataMap.put("data", device.copyData());
        }
        post(() -> {
            GizWifiDeviceListener l = device.listener;
            if (l != null) l.didReceiveData(result, device, dataMap, sn);
        });
    }

    private void post(final Runnable r) {
        final int postedIn = epoch;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (postedIn == epoch) r.run();
        });
    }

    private GizWifiErrorCode check(String token) {
        if (!started) return GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED;
        return accountOf(token) == null ? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID : GizWifiErrorCode.GIZ_SDK_SUCCESS;
    }

    /** The token must be valid and belong to uid. */
    private GizWifiErrorCode check(String uid, String token) {
        GizWifiErrorCode result = check(token);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && !accountOf(token).uid.equals(uid)) {
            result = GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
        }
        return result;
    }

    private GizWifiErrorCode checkDevice(GizWifiDevice device) {
        if (!started) return GizWifiErrorCode.GIZ_SDK_NOT_INITIALIZED;
        return devices.get(device.getDid()) == device ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_SDK_DEVICE_DID_INVALID;
    }

    private static boolean reachable(GizWifiDevice d) {
        return d.netStatus == GizWifiDeviceNetStatus.GizDeviceOnline || d.netStatus == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private Account accountOf(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    private Account newAccount(String userName, String password, String phone) {
        Account a = new Account();
        a.uid = randomId();
        a.userName = userName;
        a.password = password;
        a.phone = phone;
        a.name = userName;
        accounts.put(a.uid, a);
        return a;
    }

    private String newToken(Account a) {
        String token = randomId();
        tokens.put(token, a.uid);
        return token;
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String didOf(String mac) {
        return "did_" + mac.replace(":", "");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
