// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One appliance. GizWifiSDK owns the state and changes it; the calls here go through the SDK,
 * whose answers reach the listener set on this device at delivery time.
 */
public class GizWifiDevice implements Parcelable {

    private final String did;
    private final String macAddress;
    volatile String productKey;
    volatile String productName;
    volatile String alias = "";
    volatile String remark = "";
    volatile String ownerUid;
    volatile GizWifiDeviceNetStatus netStatus;
    volatile boolean subscribed;
    final ConcurrentHashMap<String, Object> dataPoints = new ConcurrentHashMap<>();
    volatile GizWifiDeviceListener listener;

    GizWifiDevice(String did, String macAddress, String productKey, String productName,
                  String ownerUid, GizWifiDeviceNetStatus netStatus) {
        this.did = did;
        this.macAddress = macAddress;
        this.productKey = productKey;
        this.productName = productName;
        this.ownerUid = ownerUid;
        this.netStatus = netStatus;
    }

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getAlias() {
        return alias;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isBind() {
        return ownerUid != null;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    /** Null removes the listener. */
    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void setSubscribe(String productSecret, boolean subscribed) {
        GizWifiSDK.sharedInstance().subscribe(this, subscribed);
    }

    public void setSubscribe(boolean subscribed) {
        GizWifiSDK.sharedInstance().subscribe(this, subscribed);
    }

    public void getDeviceStatus() {
        GizWifiSDK.sharedInstance().reportStatus(this);
    }

    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        GizWifiSDK.sharedInstance().write(this, data, sn);
    }

    /** A null argument leaves that field as it is. */
    public void setCustomInfo(String remark, String alias) {
        GizWifiSDK.sharedInstance().setCustomInfo(this, remark, alias);
    }

    /** The report's "data" entry: a fresh copy of the data points. */
    ConcurrentHashMap<String, Object> copyData() {
        return new DataMap(dataPoints);
    }

    @Override
    public String toString() {
        return "GizWifiDevice [did=" + did + ", mac=" + macAddress + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(macAddress);
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(alias);
        dest.writeString(remark);
        dest.writeString(ownerUid);
        dest.writeString(netStatus.name());
        dest.writeInt(subscribed ? 1 : 0);
    }

    /**
     * Reads back the SDK's own instance for that did, so listeners set on it are shared. A did
     * the SDK no longer knows gives a detached copy.
     */
    public static final Parcelable.Creator<GizWifiDevice> CREATOR = new Parcelable.Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            String did = in.readString();
            String mac = in.readString();
            String productKey = in.readString();
            String productName = in.readString();
            String alias = in.readString();
            String remark = in.readString();
            String owner = in.readString();
            GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.valueOf(in.readString());
            boolean subscribed = in.readInt() == 1;
            GizWifiDevice known = GizWifiSDK.sharedInstance().findDevice(did);
            if (known != null) {
                return known;
            }
            GizWifiDevice copy = new GizWifiDevice(did, mac, productKey, productName, owner, netStatus);
            copy.alias = alias;
            copy.remark = remark;
            copy.subscribed = subscribed;
            return copy;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };

    /**
     * A ConcurrentHashMap whose toString is JSON text, so Gson (strict or lenient) parses it even
     * when a String value holds spaces, '#' or commas.
     */
    private static class DataMap extends ConcurrentHashMap<String, Object> {
        private static final long serialVersionUID = 1L;

        DataMap(Map<String, Object> source) {
            super(source);
        }

        @Override
        public String toString() {
            // Unlike ConcurrentHashMap's own toString, which joins unquoted key=value pairs with
            // ", ", this writes every key and every non-number, non-boolean value as a quoted,
            // escaped JSON string.
            StringBuilder sb = new StringBuilder("{");
            Iterator<Map.Entry<String, Object>> it = entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> e = it.next();
                quote(sb, e.getKey());
                sb.append(':');
                Object v = e.getValue();
                if (v instanceof Number || v instanceof Boolean) {
                    sb.append(v);
                } else {
                    quote(sb, String.valueOf(v));
                }
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            return sb.append('}').toString();
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
