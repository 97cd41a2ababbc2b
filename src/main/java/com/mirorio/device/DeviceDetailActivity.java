/*
 * Shows one bound device handed over by the caller and lets the user rename or unbind it. The
 * device arrives as the Parcelable extra "GizWifiDevice", and without it the screen closes at
 * once. Renaming goes from the top bar's end button to setCustomInfo and reports back through the
 * device listener. Deletion goes from a confirm dialog to the SDK's unbindDevice and reports back
 * through the SDK listener, which closes the screen on success.
 */
package com.mirorio.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.mirorio.listener.MiroRioWifiDeviceListener;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_device_detail)
public class DeviceDetailActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    // 设备图标
    @ViewInject(R.id.iv_device)
    private ImageView iv_device;
    // 设备名称
    @ViewInject(R.id.et_device_name)
    private EditText et_device_name;

    @ViewInject(R.id.btn_delete_device)
    private Button btn_delete_device;

    /**
     * Set only from the intent extra. Every later method assumes it is non-null, which the early
     * return in onCreate ensures.
     */
    private GizWifiDevice device;
    private SpUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = getIntent().getParcelableExtra("GizWifiDevice");
        if (device == null) {
            finish();
            // Returning here keeps initTopBar, initListener and updateUI from running with a null
            // device.
            return;
        }

        spUtil = new SpUtil(this);

        initTopBar();
        initListener();
        updateUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(R.id.btn_delete_device)
    private void deleteDevice(View view) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(R.string.delete_device_tips);
        dialog.setPositiveBtn(R.string.confirm);
        dialog.setNegativeBtn(R.string.cancel);
        dialog.setOnPositiveButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the saved user id and token, and the outcome arrives in didUnbindDevice.
                GizWifiSDK.sharedInstance().unbindDevice(spUtil.getUid(), spUtil.getToken(), device.getDid());
            }
        });
        dialog.show();
    }

    /**
     * Shows the alias when it is non-empty and otherwise falls back to the product name.
     */
    private void updateUI() {
        if (!TextUtils.isEmpty(device.getAlias())) {
            et_device_name.setText(device.getAlias());
        } else {
            et_device_name.setText(device.getProductName());
        }
    }

    private void initTopBar() {
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tsb_top_bar.getBtnEnd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text is passed as the second argument. The result arrives in
                // didSetCustomInfo, which only shows a toast and does not refresh the field.
                device.setCustomInfo("", et_device_name.getText().toString());
            }
        });
    }

    private void initListener() {
        GizWifiSDK.sharedInstance().setListener(new MiroRioWifiSDKListener(this) {
            @Override
            public void didUnbindDevice(final GizWifiErrorCode result, final String did) {
                super.didUnbindDevice(result, did);
                // Posted so the toasts and finish run on the main thread.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // There are three outcomes. A matching did with success shows a toast and
                        // closes the screen. A matching did with failure shows a toast and stays.
                        // Any other did shows the data error toast.
                        if (device.getDid().equals(did)) {
                            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                                ToastUtil.show(DeviceDetailActivity.this, R.string.delete_device_success);
                                finish();
                            } else {
                                ToastUtil.show(DeviceDetailActivity.this, R.string.delete_device_fail);
                            }
                        } else {
                            ToastUtil.show(DeviceDetailActivity.this, R.string.data_error);
                        }
                    }
                });

            }
        });

        device.setListener(new MiroRioWifiDeviceListener(this) {
            @Override
            public void didSetCustomInfo(final GizWifiErrorCode result, GizWifiDevice device) {
                super.didSetCustomInfo(result, device);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                            ToastUtil.show(DeviceDetailActivity.this, R.string.modify_device_name_success);
                        } else {
                            ToastUtil.show(DeviceDetailActivity.this, R.string.modify_device_name_fail);
                        }
                    }
                });
            }
        });
    }
}
